/*
 * Registers and authenticates through IFidoSdk with the pattern authenticator and with the
 * fingerprint one, playing the user on CaptureActivity. For the pattern it sends touch strokes to
 * the PatternCollect view; for the fingerprint it has Robolectric's fingerprint shadow report
 * success or failure. register and authenticate each send a one-request message naming a single
 * aaid and answer every choice with the first entry. Results land in the shared response and error
 * slots, which assertCompleted waits on. Every capture screen built is kept, so stop can run it
 * through pause, stop and destroy before the SDK is reset.
 */
package com.qualevik.fido.client.sdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.qualevik.fido.client.sdk.core.Error;
import com.qualevik.fido.client.sdk.core.IChooseAccountCallback;
import com.qualevik.fido.client.sdk.core.IChooseAuthenticatorCallback;
import com.qualevik.fido.client.sdk.core.IDisplayTransactionCallback;
import com.qualevik.fido.client.sdk.core.IFidoSdk;
import com.qualevik.fido.client.sdk.core.IUafAuthenticationCallback;
import com.qualevik.fido.client.sdk.core.IUafRegistrationCallback;
import com.qualevik.fido.client.sdk.init.SdkTestAccess;
import com.qualevik.fido.client.sdk.model.AccountInfo;
import com.qualevik.fido.client.sdk.model.Authenticator;
import com.qualevik.fido.client.sdk.model.Transaction;
import com.qualevik.fido.testing.InMemoryAndroidKeyStore;
import com.qualevik.sdk.authenticator.R;
import com.qualevik.sdk.authenticator.capture.CaptureActivity;
import com.qualevik.sdk.authenticator.pattern.PatternCollect;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * Registration and authentication through IFidoSdk with the pattern authenticator (drawn on the
 * SDK's capture screen) and the fingerprint authenticator (Robolectric's sensor with one enrolled
 * finger). The SDK is started past the licence (SdkTestAccess) and left uninitialised afterwards.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PatternAndFingerprintTest {
    static final String HEADER = "{\"upv\":{\"major\":1,\"minor\":0},\"appID\":\"https://127.0.0.1/facets\",\"serverData\":\"sd\",\"op\":";

    /**
     * Controllers are kept rather than only the activities, because the teardown lifecycle calls
     * are made on the controller.
     */
    final List<ActivityController<CaptureActivity>> screens = new ArrayList<>();
    /**
     * Shared by both operations of a test. register and authenticate clear response before
     * sending, but error is never cleared, so a failure in the first step stays visible to the
     * second.
     */
    final String[] response = {null};
    final Error[] error = {null};
    /**
     * Shadow of the application's fingerprint service; start configures it and the fingerprint
     * test drives its results.
     */
    ShadowFingerprintManager sensor;
    IFidoSdk sdk;

    /** The fingerprint authenticator the device offers is kept per process, with its first context. */
    static void forgetDeviceAuthenticator() throws Exception {
        // Clears the factory's single instance so the next use builds it again with the current
        // test's context. It runs before the SDK starts and again after the reset in stop.
        java.lang.reflect.Field instance = com.ixdario.uaf.offlineauth.AuthenticatorFactory.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Before
    public void start() throws Exception {
        SdkTestAccess.reset();
        forgetDeviceAuthenticator();
        // The sensor is set to report hardware and one enrolled fingerprint before the SDK is
        // started.
        sensor = Shadow.extract(RuntimeEnvironment.application.getSystemService(Context.FINGERPRINT_SERVICE));
        sensor.setIsHardwareDetected(true);
        sensor.setDefaultFingerprints(1);
        InMemoryAndroidKeyStore.install();
        sdk = SdkTestAccess.startPastLicence(RuntimeEnvironment.application);
    }

    @After
    public void stop() throws Exception {
        for (ActivityController<CaptureActivity> screen : screens) {
            screen.pause().stop().destroy();
        }
        SdkTestAccess.reset();
        forgetDeviceAuthenticator();
    }

    /**
     * Returns the first discovered authenticator with exactly this user verification value. The
     * failure message gives the value in hex, for example 0x80 in the pattern test.
     */
    private String aaid(long userVerification) throws Exception {
        for (Authenticator a : sdk.discover().getAvailableAuthenticators()) {
            if (a.getUserVerification() == userVerification) {
                return a.getAaid();
            }
        }
        throw new AssertionError("no authenticator verifying 0x" + Long.toHexString(userVerification));
    }

    private void register(String aaid) {
        // Cleared so assertCompleted waits for this operation's response rather than the previous
        // one.
        response[0] = null;
        sdk.register("[{\"header\":" + HEADER + "\"Reg\"},\"challenge\":\"Y2hhbGxlbmdlLXJlZy0xMjM0NTY3ODkwYWJjZGVm\",\"username\":\"frank\","
                + "\"policy\":{\"accepted\":[[{\"aaid\":[\"" + aaid + "\"]}]]}}]", new IUafRegistrationCallback() {
                    public void chooseAuthenticator(Authenticator[][] sets, IChooseAuthenticatorCallback callback) {
                        callback.onChooseAuthenticatorComplete(sets[0]);
                    }
                    public void onPagedUIAuthenticatorsReady(PagedUIAuthenticators authenticators) { }
                    public void onUafRegistrationComplete(String uafResponse) { response[0] = uafResponse; }
                    public void onUafRegistrationFailed(Error e) { error[0] = e; }
                });
    }

    private void authenticate(String aaid) {
        response[0] = null;
        sdk.authenticate("[{\"header\":" + HEADER + "\"Auth\"},\"challenge\":\"Y2hhbGxlbmdlLWF1dGgtMTIzNDU2Nzg5MGFiY2RlZg\","
                + "\"policy\":{\"accepted\":[[{\"aaid\":[\"" + aaid + "\"]}]]}}]", new IUafAuthenticationCallback() {
                    public void chooseAccount(AccountInfo[] accounts, IChooseAccountCallback callback) {
                        callback.onChooseAccountComplete(accounts[0]);
                    }
                    public void chooseAuthenticator(Authenticator[][] sets, IChooseAuthenticatorCallback callback) {
                        callback.onChooseAuthenticatorComplete(sets[0]);
                    }
                    public void onPagedUIAuthenticatorsReady(PagedUIAuthenticators authenticators) { }
                    public void displayTransaction(Transaction transaction, IDisplayTransactionCallback callback) {
                        callback.onDisplayTransactionComplete(transaction);
                    }
                    public void onUafAuthenticationComplete(String uafResponse) { response[0] = uafResponse; }
                    public void onUafAuthenticationFailed(Error e) { error[0] = e; }
                });
    }

    /** The capture screen the SDK started, set up as Android would. */
    private CaptureActivity captureScreen() throws Exception {
        final Intent[] started = {null};
        // Uses PasscodeScreensTest's polling, about 5 s at most, and consumes any other started
        // activity on the way.
        PasscodeScreensTest.waitFor(() -> (started[0] = Shadows.shadowOf(RuntimeEnvironment.application).getNextStartedActivity()) != null
                && CaptureActivity.class.getName().equals(started[0].getComponent().getClassName()));
        assertNotNull("no capture screen: " + error[0], started[0]);
        ActivityController<CaptureActivity> screen = Robolectric.buildActivity(CaptureActivity.class, started[0]).setup();
        screens.add(screen);
        return screen.get();
    }

    private void assertCompleted(String op) throws Exception {
        // op is the operation name the response must carry, "Reg" or "Auth"; either kind must also
        // contain "assertions".
        PasscodeScreensTest.waitFor(() -> response[0] != null || error[0] != null);
        assertNotNull(op + " failed: " + error[0], response[0]);
        assertTrue(response[0].contains("\"op\":\"" + op + "\"") && response[0].contains("assertions"));
    }

    /** Lets the SDK's workers and the screen's sensor request run. */
    private static void idle() throws InterruptedException {
        // Twenty rounds of a looper pass plus a 50 ms sleep, about 1 s, with no condition to stop
        // early.
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
    }

    /**
     * Depth-first; returns the first PatternCollect found, or null if the tree has none.
     */
    private static PatternCollect patternView(View view) {
        if (view instanceof PatternCollect) {
            return (PatternCollect) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            PatternCollect found = patternView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Draws through the dots (1-9, rows of three) with one stroke on a 300x300 pattern view. */
    private static void draw(CaptureActivity screen, int... dots) {
        PatternCollect view = patternView(screen.getWindow().getDecorView());
        // Lays the view out at 300x300 so each dot sits in a 100x100 cell; the coordinates below
        // aim at cell centres.
        view.layout(0, 0, 300, 300);
        // Runs one more time than there are dots: a down on the first dot, a move to each
        // following dot, and an up repeated on the last dot, whose index Math.min keeps in range.
        for (int i = 0; i <= dots.length; i++) {
            int dot = dots[Math.min(i, dots.length - 1)] - 1;
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == dots.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // Dot n maps to index n-1, column index%3 and row index/3, giving the point
            // (50+100*column, 50+100*row); dot 5 gives index 4, column 1, row 1, so (150, 150).
            // For 1, 2, 5, 4 the stroke goes down at (50,50), moves to (150,50), (150,150) and
            // (50,150), and lifts at (50,150).
            MotionEvent event = MotionEvent.obtain(0, 0, action, 50 + 100 * (dot % 3), 50 + 100 * (dot / 3), 0);
            view.onTouchEvent(event);
            event.recycle();
        }
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void aPatternDrawnTwiceRegistersAndOnlyTheSamePatternAuthenticates() throws Exception {
        // 0x80 is the verification value this test looks up for the pattern authenticator.
        String aaid = aaid(0x80);
        register(aaid);
        CaptureActivity screen = captureScreen();
        // The first stroke alone gives no response; drawing the same stroke again completes
        // registration.
        draw(screen, 1, 2, 5, 4);
        assertTrue(response[0] == null);
        draw(screen, 1, 2, 5, 4);
        assertCompleted("Reg");

        authenticate(aaid);
        screen = captureScreen();
        // 1, 2, 5, 6 shares its first three dots with the registered pattern but ends at (250,150)
        // instead of (50,150). It must show the failure message and keep the screen open.
        draw(screen, 1, 2, 5, 6);
        assertTrue(PasscodeScreensTest.shows(screen.getWindow().getDecorView(), screen.getString(R.string.pattern_verify_failed)));
        assertTrue(response[0] == null && error[0] == null && !screen.isFinishing());
        draw(screen, 1, 2, 5, 4);
        assertCompleted("Auth");
    }

    @Test
    public void theEnrolledFingerRegistersAndAuthenticatesAndAnUnknownOneDoesNot() throws Exception {
        // Verification value 2 is what this test looks up for the fingerprint authenticator.
        String aaid = aaid(2);
        register(aaid);
        captureScreen();
        // idle gives the screen time to start its sensor request; nothing may complete before the
        // shadow reports a result.
        idle();
        assertTrue(response[0] == null && error[0] == null);
        sensor.authenticationSucceeds();
        assertCompleted("Reg");

        authenticate(aaid);
        CaptureActivity screen = captureScreen();
        idle();
        // A failed read is followed by one looper pass and must leave the screen open with no
        // result, so the next success still completes the same authentication.
        sensor.authenticationFails();
        ShadowLooper.idleMainLooper();
        assertTrue(response[0] == null && error[0] == null && !screen.isFinishing());
        sensor.authenticationSucceeds();
        assertCompleted("Auth");
    }
}
