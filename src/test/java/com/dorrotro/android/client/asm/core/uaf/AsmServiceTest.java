/*
 * Exercises AsmService through its binder interface under Robolectric with the main looper paused.
 * The setup gives the process uid a package and binds a fresh service for each test. Each JSON
 * request goes through send, which runs sendRequest on its own thread while the test thread idles
 * the main looper and, when a gesture screen starts, submits the given pattern. gestureIndex finds
 * the authenticator titled "Gesture" through GetInfo. The first test registers, authenticates and
 * deregisters with that index, reading the assertions as little-endian TLV; the second checks the
 * status codes for a wrong pattern and for malformed requests.
 */
package com.dorrotro.android.client.asm.core.uaf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.os.Process;
import android.util.Base64;

import org.robolectric.RuntimeEnvironment;

import com.dorrotro.android.uaf.asm.service.IUafAsmService;
import com.ixdario.asm.gesture.authui.GestureActivity;
import com.ixdario.uaf.protocol.v1.schema.KeyRegistrationData;
import com.ixdario.uaf.protocol.v1.schema.SignData;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

/**
 * A UAF client binds AsmService and talks JSON to it; the gesture authenticator's pattern screen
 * is answered the way a user would draw it.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(application = Application.class)
public class AsmServiceTest {

    /**
     * Every Register, Authenticate and Deregister sends this same appID, which ties the later
     * operations to the key registered first.
     */
    private static final String APP_ID = "https://rp.example/facets";
    /**
     * Replaced for each test by bind, so no proxy is carried over from one test to the next.
     */
    private IUafAsmService asm;

    @Before
    public void bind() {
        Application app = RuntimeEnvironment.application;
        // Maps the test process's uid to this app's package name, so a package lookup by the
        // calling uid has an answer.
        shadowOf(app.getPackageManager()).setPackagesForUid(Process.myUid(), app.getPackageName());
        // setupService creates the service and runs onCreate; asInterface on an in-process binder
        // returns the local Stub, so sendRequest runs on whichever thread calls it.
        IBinder binder = Robolectric.setupService(AsmService.class).onBind(new Intent());
        asm = IUafAsmService.Stub.asInterface(binder);
    }

    /** Sends the request from a binder-like thread and draws the pattern when the screen opens. */
    private JSONObject send(String request, String pattern) throws Exception {
        // The caller thread hands its reply or its throwable back through these; join in the loop
        // makes the values visible to the test thread.
        AtomicReference<String> answer = new AtomicReference<>();
        AtomicReference<Throwable> failure = new AtomicReference<>();
        // sendRequest can block until the pattern screen answers; running it here leaves the test
        // thread free to idle the main looper and play the user.
        Thread caller = new Thread(() -> {
            try {
                answer.set(asm.sendRequest(request));
            } catch (Throwable t) {
                failure.set(t);
            }
        });
        caller.start();
        Application app = RuntimeEnvironment.application;
        // Polling stops after 20 seconds even if the caller thread is still running.
        long end = System.currentTimeMillis() + 20000;
        while (caller.isAlive() && System.currentTimeMillis() < end) {
            // Runs whatever has been posted to the main thread so far, so work that the service
            // queued there can go ahead.
            shadowOf(Looper.getMainLooper()).idle();
            // getNextStartedActivity removes the intent it returns, so each started screen is
            // answered at most once.
            Intent started = shadowOf(app).getNextStartedActivity();
            // With a null pattern no screen is expected; a started intent is still removed and
            // then ignored.
            if (started != null && pattern != null) {
                // The screen is built from the very intent the service started, so it carries that
                // request's extras; setup takes it through create, start and resume before the
                // pattern is submitted.
                GestureActivity screen = Robolectric.buildActivity(GestureActivity.class, started).setup().get();
                screen.submit(pattern);
            }
            // Waits at most 20 ms, then loops back to idle the looper again.
            caller.join(20);
        }
        // Anything thrown by sendRequest, such as a RemoteException, fails the test with that
        // throwable as its cause.
        if (failure.get() != null) {
            throw new AssertionError(failure.get());
        }
        // The reply text is parsed as JSON; tests read statusCode and responseData from it.
        return new JSONObject(answer.get());
    }

    /**
     * Builds an ASM request at asmVersion 1.0. args is spliced in as raw JSON text and the key is
     * left out when it is null, e.g. request("Register", 0, "{}") gives
     * {"requestType":"Register","asmVersion":{"major":1,"minor":0},"authenticatorIndex":0,"args":{}}.
     */
    private static String request(String type, int index, String args) {
        return "{\"requestType\":\"" + type + "\",\"asmVersion\":{\"major\":1,\"minor\":0},\"authenticatorIndex\":" + index
                + (args == null ? "" : ",\"args\":" + args) + "}";
    }

    /**
     * The gesture authenticator's index is looked up rather than assumed; GetInfo carries no
     * authenticatorIndex and needs no pattern.
     */
    private int gestureIndex() throws Exception {
        JSONArray authenticators = send("{\"requestType\":\"GetInfo\",\"asmVersion\":{\"major\":1,\"minor\":0}}", null)
                .getJSONObject("responseData").getJSONArray("Authenticators");
        for (int i = 0; i < authenticators.length(); i++) {
            // The first authenticator whose title is "Gesture" wins.
            if ("Gesture".equals(authenticators.getJSONObject(i).getString("title"))) {
                return authenticators.getJSONObject(i).getInt("authenticatorIndex");
            }
        }
        // Fails with the whole list, so the message shows which titles were found.
        throw new AssertionError("no gesture authenticator in " + authenticators);
    }

    @Test
    public void registerAuthenticateDeregisterWithGesture() throws Exception {
        int index = gestureIndex();

        // Registers alice with the pattern 1235; the same pattern answers the Authenticate screen
        // below.
        JSONObject reg = send(request("Register", index, "{\"appID\":\"" + APP_ID
                + "\",\"username\":\"alice\",\"finalChallenge\":\"ZmNw\",\"attestationType\":15880}"), "1235");
        assertEquals(0, reg.getInt("statusCode"));
        // The assertion comes back as URL-safe base64.
        byte[] regAssertion = Base64.decode(reg.getJSONObject("responseData").getString("assertion"), Base64.URL_SAFE);
        // REG_ASSERTION { KRD {...}, SURROGATE {SIGNATURE} }: read the KRD back with the protocol parser
        ByteBuffer buf = ByteBuffer.wrap(regAssertion).order(ByteOrder.LITTLE_ENDIAN);
        // Each TLV header is a 2-byte tag followed by a 2-byte length, both little-endian; the
        // outer tag is checked first.
        assertEquals(0x3E01, buf.getShort());
        // The outer length is read only to move the buffer past it.
        buf.getShort();
        assertEquals(0x3E03, buf.getShort());
        // The inner length sizes the array, so exactly the KRD bytes are copied and the surrogate
        // signature after them stays unread.
        byte[] krdBytes = new byte[buf.getShort()];
        buf.get(krdBytes);
        KeyRegistrationData krd = new KeyRegistrationData().parseTLVBytes(krdBytes);
        // The parsed KRD must report sign algorithm 2, a 32-byte key ID and a public key longer
        // than 64 bytes.
        assertEquals(2, krd.getSignAlgorithm());
        assertEquals(32, krd.getKeyID().length);
        assertTrue(krd.getPubKey().length > 64);

        // Authenticate uses the same appID and the same pattern as the registration, and sends no
        // username.
        JSONObject auth = send(request("Authenticate", index, "{\"appID\":\"" + APP_ID + "\",\"finalChallenge\":\"ZmNw\"}"), "1235");
        assertEquals(0, auth.getInt("statusCode"));
        ByteBuffer ab = ByteBuffer.wrap(Base64.decode(auth.getJSONObject("responseData").getString("assertion"), Base64.URL_SAFE))
                .order(ByteOrder.LITTLE_ENDIAN);
        // Same tag-length layout as the registration assertion, with 0x3E02 outside and 0x3E04
        // around the signed data.
        assertEquals(0x3E02, ab.getShort());
        ab.getShort();
        assertEquals(0x3E04, ab.getShort());
        byte[] signed = new byte[ab.getShort()];
        ab.get(signed);
        SignData signData = new SignData().fromTLVBytes(signed);
        // The key ID in the signed data must equal the one registered, which ties this assertion
        // to that key.
        assertTrue(Arrays.equals(krd.getKeyID(), signData.getKeyID()));
        // Requires the sign counter to be at least the registration counter: a registration
        // counter of 1 needs a sign counter above 0.
        assertTrue(signData.getSignCounter() > krd.getRegisterCounter() - 1);

        // Deregister gets a null pattern, so it must reach status 0 without any screen being
        // answered.
        assertEquals(0, send(request("Deregister", index, "{\"appID\":\"" + APP_ID + "\",\"keyID\":\"\"}"), null).getInt("statusCode"));
        // no key left: the ASM refuses without asking the user
        assertEquals(0x02, send(request("Authenticate", index, "{\"appID\":\"" + APP_ID + "\",\"finalChallenge\":\"ZmNw\"}"), null).getInt("statusCode"));
    }

    @Test
    public void wrongPatternIsDeniedAndRequestsAreValidated() throws Exception {
        int index = gestureIndex();
        // Registers bob with 9876; this call's status is not checked, and the next Authenticate
        // answers with a different pattern.
        send(request("Register", index, "{\"appID\":\"" + APP_ID + "\",\"username\":\"bob\",\"finalChallenge\":\"ZmNw\"}"), "9876");
        // A wrong pattern, 1111 against the registered 9876, must end with status 0x02.
        assertEquals(0x02, send(request("Authenticate", index, "{\"appID\":\"" + APP_ID + "\",\"finalChallenge\":\"ZmNw\"}"), "1111").getInt("statusCode"));

        // The next four requests, each wrong in its own way, must all come back as JSON with
        // status 0x01: requestType Shutdown, asmVersion major 2, authenticatorIndex 99 (which no
        // authenticator is expected to have), and text that is not JSON.
        assertEquals(0x01, send(request("Shutdown", index, "{}"), null).getInt("statusCode"));
        assertEquals(0x01, send("{\"requestType\":\"Register\",\"asmVersion\":{\"major\":2,\"minor\":0},\"authenticatorIndex\":" + index + ",\"args\":{}}", null).getInt("statusCode"));
        assertEquals(0x01, send(request("Register", 99, "{}"), null).getInt("statusCode"));
        assertEquals(0x01, send("not json", null).getInt("statusCode"));
        // Passes only when the reply has responseData, i.e. GetInfo is answered even without
        // asmVersion.
        assertFalse(send("{\"requestType\":\"GetInfo\"}", null).has("responseData") == false);
    }
}
