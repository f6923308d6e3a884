/*
 * Runs a passcode authenticator through SDK registration and then an authentication carrying a
 * text transaction, under Robolectric, by typing into the authenticator module's capture screen.
 * The SDK starts CaptureActivity itself; captureScreen finds it among the application's started
 * activities and builds it from that intent. Registration needs the passcode and its confirmation
 * to match. Authentication first goes through a TransactionDisplayer screen and then a capture
 * screen for the passcode. Each mistake is checked by searching the window for the module's
 * visible message while no result or error has come back. waitFor and shows are static and are
 * reused by PatternAndFingerprintTest.
 */
package com.qualevik.fido.client.sdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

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

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

/**
 * The passcode authenticator's screens through the SDK: registration on the capture screen (the
 * passcode entered twice), then an authentication whose transaction is shown on the SDK's
 * transaction screen and confirmed with the passcode; a wrong passcode shows the SDK's message.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PasscodeScreensTest {
    static final String APP_ID = "https://127.0.0.1/facets";
    /**
     * The header object is left open after "op": each request appends the operation in quotes and
     * the closing brace.
     */
    static final String HEADER = "{\"upv\":{\"major\":1,\"minor\":0},\"appID\":\"" + APP_ID + "\",\"serverData\":\"sd\",\"op\":";

    Activity host;
    IFidoSdk sdk;

    @Before
    public void start() throws Exception {
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SdkTestAccess.reset();
        InMemoryAndroidKeyStore.install();
        sdk = SdkTestAccess.startPastLicence(RuntimeEnvironment.application);
    }

    @After
    public void stop() {
        SdkTestAccess.reset();
    }

    /**
     * Same polling as the chooser tests but capped at 100 rounds of a looper pass plus 50 ms,
     * about 5 s. It returns without failing on timeout.
     */
    static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 100 && !done.call(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
    }

    private String passcodeAaid() throws Exception {
        for (Authenticator a : sdk.discover().getAvailableAuthenticators()) {
            // The first discovered authenticator whose user verification value is 4 is taken as
            // the passcode one.
            if (a.getUserVerification() == 4) {
                return a.getAaid();
            }
        }
        throw new AssertionError("no passcode authenticator");
    }

    /** The capture screen the SDK started (Robolectric also lists the screens started for a result). */
    private static CaptureActivity captureScreen() throws Exception {
        // Each poll takes the next started activity and keeps it, so started activities that are
        // not CaptureActivity are consumed and skipped. When the wait ends, started[0] holds the
        // last one taken, or null.
        final Intent[] started = {null};
        waitFor(() -> (started[0] = Shadows.shadowOf(RuntimeEnvironment.application).getNextStartedActivity()) != null
                && CaptureActivity.class.getName().equals(started[0].getComponent().getClassName()));
        // Covers both a timeout with nothing started and a wait that ended on some other screen.
        assertEquals(CaptureActivity.class.getName(), started[0] == null ? null : started[0].getComponent().getClassName());
        return Robolectric.buildActivity(CaptureActivity.class, started[0]).setup().get();
    }

    /**
     * After setting the text, sends an Enter key-up for the screen to act on. It then turns the
     * main looper ten times, without sleeping, so that handling runs.
     */
    private static void enter(EditText field, String passcode) throws Exception {
        field.setText(passcode);
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        for (int i = 0; i < 10; i++) {
            ShadowLooper.idleMainLooper();
        }
    }

    /**
     * Depth-first search for a TextView with exactly this text. A matching but hidden view does
     * not end the search, so a visible copy elsewhere in the tree still counts.
     */
    static boolean shows(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view.getVisibility() == View.VISIBLE;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void passcodeRegistrationThenATransactionConfirmedWithThePasscode() throws Exception {
        String aaid = passcodeAaid();
        final String[] registered = {null};
        final Error[] error = {null};
        sdk.register("[{\"header\":" + HEADER + "\"Reg\"},\"challenge\":\"Y2hhbGxlbmdlLXJlZy0xMjM0NTY3ODkwYWJjZGVm\",\"username\":\"erin\","
                + "\"policy\":{\"accepted\":[[{\"aaid\":[\"" + aaid + "\"]}]]}}]", new IUafRegistrationCallback() {
                    public void chooseAuthenticator(Authenticator[][] sets, IChooseAuthenticatorCallback callback) {
                        callback.onChooseAuthenticatorComplete(sets[0]);
                    }
                    public void onPagedUIAuthenticatorsReady(PagedUIAuthenticators authenticators) { }
                    public void onUafRegistrationComplete(String uafResponse) { registered[0] = uafResponse; }
                    public void onUafRegistrationFailed(Error e) { error[0] = e; }
                });
        CaptureActivity screen = captureScreen();
        EditText pin = (EditText) screen.findViewById(R.id.pin);
        EditText confirm = (EditText) screen.findViewById(R.id.confirm);
        // The first attempt types different confirmation digits, 258013 against 258031. The screen
        // must show the mismatch message, stay open and send nothing to the SDK.
        pin.setText("258013");
        enter(confirm, "258031");
        assertTrue(shows(screen.getWindow().getDecorView(), screen.getString(R.string.passcode_mismatch)));
        assertTrue(!screen.isFinishing() && registered[0] == null);
        // Both fields are filled again with the same passcode, which must complete registration
        // and finish the screen.
        pin.setText("258013");
        enter(confirm, "258013");
        waitFor(() -> registered[0] != null || error[0] != null);
        assertNotNull("register failed: " + error[0], registered[0]);
        assertTrue(registered[0].contains("\"op\":\"Reg\"") && screen.isFinishing());

        // The SDK's displayTransaction callback is routed to this displayer, so the transaction
        // goes through the real screen under request code 9.
        final TransactionDisplayer displayer = new TransactionDisplayer(host, 9);
        final String[] response = {null};
        // The same text used in ChooserScreensTest, base64url without padding, sent as the
        // transaction's content.
        String text = java.util.Base64.getUrlEncoder().withoutPadding().encodeToString("Pay 10.00 HKD to Carol".getBytes("UTF-8"));
        // A single accepted set naming the passcode authenticator just registered; the account and
        // authenticator choices are answered with the first entry.
        sdk.authenticate("[{\"header\":" + HEADER + "\"Auth\"},\"challenge\":\"Y2hhbGxlbmdlLWF1dGgtMTIzNDU2Nzg5MGFiY2RlZg\","
                + "\"transaction\":[{\"contentType\":\"text/plain\",\"content\":\"" + text + "\"}],"
                + "\"policy\":{\"accepted\":[[{\"aaid\":[\"" + aaid + "\"]}]]}}]", new IUafAuthenticationCallback() {
                    public void chooseAccount(AccountInfo[] accounts, IChooseAccountCallback callback) {
                        callback.onChooseAccountComplete(accounts[0]);
                    }
                    public void chooseAuthenticator(Authenticator[][] sets, IChooseAuthenticatorCallback callback) {
                        callback.onChooseAuthenticatorComplete(sets[0]);
                    }
                    public void onPagedUIAuthenticatorsReady(PagedUIAuthenticators authenticators) { }
                    public void displayTransaction(Transaction transaction, IDisplayTransactionCallback callback) {
                        displayer.displayTransaction(transaction, callback);
                    }
                    public void onUafAuthenticationComplete(String uafResponse) { response[0] = uafResponse; }
                    public void onUafAuthenticationFailed(Error e) { error[0] = e; }
                });
        // the transaction screen: the user reads it and confirms
        final ShadowActivity.IntentForResult[] shown = {null};
        // Stops on an error or on the first started-for-result screen that is the transaction
        // screen. shown[0] is assigned inside the condition, so a start of any other screen is
        // consumed and skipped.
        waitFor(() -> error[0] != null || (shown[0] = Shadows.shadowOf(host).getNextStartedActivityForResult()) != null
                && DisplayTransactionActivity.class.getName().equals(shown[0].intent.getComponent().getClassName()));
        assertNotNull("no transaction shown: " + error[0], shown[0]);
        Activity display = Robolectric.buildActivity(DisplayTransactionActivity.class, shown[0].intent).setup().get();
        // The transaction screen's views come from the SDK library's R, while the capture screen's
        // come from the authenticator module's R imported above.
        assertEquals("Pay 10.00 HKD to Carol", ((TextView) display.findViewById(com.qualevik.fidosdklib.R.id.textView_transaction)).getText().toString());
        display.findViewById(com.qualevik.fidosdklib.R.id.transaction_ok).performClick();
        // Handing the OK result back answers the SDK's transaction callback; after that a capture
        // screen for the passcode is expected.
        displayer.processActivityResult(shown[0].requestCode, Shadows.shadowOf(display).getResultCode(), Shadows.shadowOf(display).getResultIntent());

        // The registration screen was already consumed, so the next CaptureActivity taken from the
        // application's list is the one for this authentication.
        screen = captureScreen();
        pin = (EditText) screen.findViewById(R.id.pin);
        // A wrong passcode must show the failure message and leave the field enabled for a retry,
        // with neither a result nor an error yet.
        enter(pin, "111111");
        assertTrue(shows(screen.getWindow().getDecorView(), screen.getString(R.string.passcode_verify_failed)));
        assertTrue(response[0] == null && error[0] == null && pin.isEnabled());
        enter(pin, "258013");
        waitFor(() -> response[0] != null || error[0] != null);
        assertNotNull("authenticate failed: " + error[0], response[0]);
        assertTrue(response[0].contains("\"op\":\"Auth\"") && response[0].contains("assertions"));
    }
}
