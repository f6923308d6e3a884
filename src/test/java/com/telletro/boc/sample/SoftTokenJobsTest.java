/*
 * Drives the soft-token screen's jobs end to end: passcode registration, deregistration, offline
 * and online OTPs, V1 and V2 authentication from the sample, policy and key checks, a changed
 * fingerprint and a passcode lockout. setUp starts the SDK through UafSdkManager with a class
 * provider that swaps in WeakListScreen. It starts a server accepting the discovered AAIDs, resets
 * the event bus and opens the soft-token screen the way the sample's OTP button does. start()
 * builds each screen and records its controller in the static started list, so tearDown can finish
 * them all and destroy the finished ones before the next test. Capture screens that the SDK starts
 * are taken from the application's queue of started intents, not from the screen that asked for
 * them.
 */
package com.telletro.boc.sample;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.ixdario.uaf.offlineauth.FioUafHelper;
import com.ixdario.uaf.offlineauth.OfflineAuthLauncher;
import com.ixdario.uaf.offlineauth.PreferenceHelper;
import com.ncb.com.R;
import com.qualevik.fido.client.sdk.core.IFidoSdk;
import com.qualevik.fido.client.sdk.init.SdkTestAccess;
import com.qualevik.fido.testing.InMemoryAndroidKeyStore;
import com.telletro.boc.RpTestSupport;
import com.telletro.boc.sotp.ui.AuthenticationActivity;
import com.telletro.boc.sotp.ui.OfflineAuthenticationActivity;
import com.telletro.boc.sotp.ui.PreAuthentication;
import com.telletro.rpserver.RelyingPartyServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The soft-token screen's jobs against the relying-party stand-in, with the SDK started past its
 * licence the way SdkJobsTest does; the passcode is typed into the SDK's capture screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SoftTokenJobsTest {

    private RelyingPartyServer server;
    private SoftTokenMainActivity main;

    @Before
    public void setUp() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        InMemoryAndroidKeyStore.install();
        RpTestSupport.resetSdkManager(context);
        // withWeakList wraps the module's class provider so the SDK uses WeakListScreen wherever
        // the module names CustomRegisterPasscodeFragment.
        IFidoSdk sdk = SdkTestAccess.startThroughManager(context, SoftTokenJobsTest::withWeakList);
        String[] aaids = new String[sdk.discover().getAvailableAuthenticators().length];
        for (int i = 0; i < aaids.length; i++) {
            aaids[i] = sdk.discover().getAvailableAuthenticators()[i].getAaid();
        }
        server = RpTestSupport.startServer(context, aaids);
        // The list is static and outlives each test, so it is emptied before any screen of this
        // test starts; otherwise tearDown would handle the previous test's screens again.
        started.clear();
        // Reset after the SDK and server are up but before any screen starts, so only this test's
        // screens register receivers on the bus.
        RpTestSupport.resetEventBus();
        // The soft-token screen as the sample's start opens it.
        MainActivity sample = Robolectric.setupActivity(MainActivity.class);
        sample.otp(null);
        // main goes through start() like every other screen, so tearDown finishes it too.
        main = (SoftTokenMainActivity) start(shadowOf(sample).getNextStartedActivity());
    }

    /** The module's passcode registration screen, answering the weak-passcode list (its extra's name is hidden) as the server would. */
    public static class WeakListScreen extends com.telletro.boc.sotp.fragment.CustomRegisterPasscodeFragment {
        @Override
        public String getExtraString(String name, String defaultValue) {
            // An empty default marks the lookup of the weak-passcode list, which gets "111111";
            // every other lookup gets its own default, so typing 111111 at registration is refused
            // as too weak.
            return "".equals(defaultValue) ? "111111" : defaultValue;
        }
    }

    /** The module's class provider, with its passcode registration screen answering the weak list. */
    private static com.qualevik.sdk.authenticator.ClassProvider withWeakList(com.qualevik.sdk.authenticator.ClassProvider module) {
        // Only getClassForFactor changes anything; the other three methods return the module's
        // answer unchanged.
        return new com.qualevik.sdk.authenticator.DefaultClassProvider() {
            public Class<?> getClassForType(com.qualevik.sdk.authenticator.Authenticator.Type type) {
                return module.getClassForType(type);
            }
            public Class<?> getClassForFactor(com.qualevik.sdk.authenticator.Authenticator.Factor factor, com.qualevik.sdk.authenticator.Authenticator.Type type) {
                Class<?> screen = module.getClassForFactor(factor, type);
                // Compared by identity, so only the exact CustomRegisterPasscodeFragment class is
                // replaced, not a subclass.
                return screen == com.telletro.boc.sotp.fragment.CustomRegisterPasscodeFragment.class ? WeakListScreen.class : screen;
            }
            public Class<?> getAlternateClassForFactor(com.qualevik.sdk.authenticator.Authenticator.Factor factor, com.qualevik.sdk.authenticator.Authenticator.Type type) {
                return module.getAlternateClassForFactor(factor, type);
            }
            public Class<?> getClassForFactorNamed(com.qualevik.sdk.authenticator.Authenticator.Factor factor, com.qualevik.sdk.authenticator.Authenticator.Type type, String name) {
                return module.getClassForFactorNamed(factor, type, name);
            }
        };
    }

    @After
    public void tearDown() {
        // Every recorded screen is finished first, so destroyFinished then takes all of them down,
        // after the capture screens' delayed close has run.
        for (org.robolectric.android.controller.ActivityController<? extends Activity> screen : started) {
            screen.get().finish();
        }
        destroyFinished();
        server.stop();
        // The SDK is reset after the server stops, leaving the next setUp to start both afresh.
        SdkTestAccess.reset();
    }

    /**
     * Shared by the static helpers and cleared in setUp; each entry is a controller already taken
     * through setup().
     */
    private static final java.util.List<org.robolectric.android.controller.ActivityController<? extends Activity>> started = new java.util.ArrayList<>();

    private static Activity start(Intent intent) throws Exception {
        // setup() takes the screen through create, start, resume and visible before it is
        // returned, so it is live and can start other screens.
        started.add(Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                .setup());
        return started.get(started.size() - 1).get();
    }

    /**
     * Destroys the screens that have finished, as Android does (their event receivers go with
     * them); capture screens close after their post-capture delay (at most 3.5 s), which passes first.
     */
    private static void destroyFinished() {
        // Runs the main looper's tasks due within 3.5 s first, so capture screens waiting on their
        // delayed close are finishing before the loop checks them.
        ShadowLooper.idleMainLooper(3500, java.util.concurrent.TimeUnit.MILLISECONDS);
        for (org.robolectric.android.controller.ActivityController<? extends Activity> screen : started) {
            // Only screens that are finishing and not yet destroyed are taken down; screens still
            // open stay as they are.
            if (screen.get().isFinishing() && !screen.get().isDestroyed()) {
                // Taken down in Android's order: pause, then stop, then destroy, which unregisters
                // their event receivers.
                screen.pause().stop().destroy();
            }
        }
    }

    private static Intent next(Activity from) throws Exception {
        // Polls with peek so the intent stays queued; getNextStartedActivity then removes it.
        RpTestSupport.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        return shadowOf(from).getNextStartedActivity();
    }

    /** Runs the screen that main started (it needs no input) and hands its result back to main. */
    private Activity runFlow() throws Exception {
        Intent intent = next(main);
        Activity flow = start(intent);
        RpTestSupport.waitFor(flow::isFinishing);
        // The flow's result is handed to main under the intent that started it, as a real return
        // would deliver it.
        shadowOf(main).receiveResult(intent, shadowOf(flow).getResultCode(), shadowOf(flow).getResultIntent());
        return flow;
    }

    /**
     * Set by startRegistration and read by register, which waits for reg to finish and hands its
     * result to main under regIntent.
     */
    private Intent regIntent;
    private Activity reg;

    /** Starts a registration with a passcode from the soft-token screen up to the SDK's capture screen for the new passcode. */
    private FragmentActivity startRegistration() throws Exception {
        ((EditText) main.findViewById(R.id.cinEditText)).setText("12345678");
        ((EditText) main.findViewById(R.id.channelEditText)).setText("MB");
        ((EditText) main.findViewById(R.id.authTypeEditText)).setText("1");
        main.registration(null);
        // main first starts a screen that needs no input; only after its result reaches main does
        // main start the registration screen read on the next line.
        runFlow();
        regIntent = next(main);
        reg = start(regIntent);
        // The SDK starts its capture screen through the application context, not through reg, so
        // the intent is taken from the application's queue.
        RpTestSupport.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return (FragmentActivity) start(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    private static void enterNewPasscode(FragmentActivity capture, String passcode) {
        ((TextView) capture.findViewById(R.id.pin)).setText(passcode);
        ((TextView) capture.findViewById(R.id.confirm)).setText(passcode);
        // The same passcode goes into both fields so the confirmation matches; an Enter key-up on
        // the confirm field submits them.
        capture.findViewById(R.id.confirm).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
    }

    /** Registers with a passcode; the registration result may be altered on its way back to the screen. */
    private void register(java.util.function.UnaryOperator<Intent> onTheWay) throws Exception {
        // "135790" is also the passcode that enterPasscode types, so the later authentications use
        // the registered passcode.
        enterNewPasscode(startRegistration(), "135790");
        Intent intent = regIntent;
        RpTestSupport.waitFor(reg::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(reg).getResultCode());
        // The result reaches main only after onTheWay has had the chance to change it, so main
        // sends the changed version to the relying party.
        shadowOf(main).receiveResult(intent, Activity.RESULT_OK, onTheWay.apply(shadowOf(reg).getResultIntent()));
        // The screen says at once that it sends the result, then shows the relying party's answer.
        RpTestSupport.waitFor(() -> ShadowToast.shownToastCount() >= 2);
    }

    private void register() throws Exception {
        register(java.util.function.UnaryOperator.identity());
    }

    /** The registration result with one character of each UAF assertion's signature changed. */
    private static Intent withBadSignature(Intent result) {
        // A copy of the result, so the original is left as it is; extras the loop does not rewrite
        // are carried over unchanged.
        Intent out = new Intent(result);
        for (String key : result.getExtras().keySet()) {
            String json;
            try {
                // Each extra is tried as URL-safe Base64; one that does not decode, or is not a
                // string, throws and is skipped.
                json = new String(android.util.Base64.decode(result.getStringExtra(key), android.util.Base64.URL_SAFE));
            } catch (RuntimeException notBase64) {
                continue;
            }
            // Only the decoded body with a callbackUrl is rewritten; that field's value is itself
            // a JSON array of UAF messages and is parsed a second time.
            if (json.contains("callbackUrl")) {
                com.google.gson.JsonObject body = new com.google.gson.JsonParser().parse(json).getAsJsonObject();
                com.google.gson.JsonArray uaf = new com.google.gson.JsonParser().parse(body.get("callbackUrl").getAsString()).getAsJsonArray();
                // Only the assertions of the first UAF message in the array are changed.
                for (com.google.gson.JsonElement a : uaf.get(0).getAsJsonObject().getAsJsonArray("assertions")) {
                    String assertion = a.getAsJsonObject().get("assertion").getAsString();
                    // Example: a 100-character assertion gives at = 92; the character there
                    // becomes 'B' if it was 'A', otherwise 'A', so it always differs while the
                    // length and every other character stay the same.
                    int at = assertion.length() - 8;
                    a.getAsJsonObject().addProperty("assertion", assertion.substring(0, at)
                            + (assertion.charAt(at) == 'A' ? 'B' : 'A') + assertion.substring(at + 1));
                }
                // The changed array is written back as a string, and the body is re-encoded
                // URL-safe without line breaks under the same key.
                body.addProperty("callbackUrl", uaf.toString());
                out.putExtra(key, android.util.Base64.encodeToString(body.toString().getBytes(),
                        android.util.Base64.URL_SAFE | android.util.Base64.NO_WRAP));
            }
        }
        return out;
    }

    @Test
    public void aWeakPasscodeIsRefusedAtRegistrationWithTheModulesMessage() throws Exception {
        FragmentActivity capture = startRegistration();
        enterNewPasscode(capture, "111111");
        // One idle lets the weak-passcode check run and put its message on the screen.
        ShadowLooper.idleMainLooper();

        assertEquals(capture.getString(R.string.reg_error_passcode_is_too_weak),
                ((TextView) capture.findViewById(R.id.regerrormsg)).getText().toString());
        // Neither the capture screen nor the registration screen finishes, so another passcode can
        // be entered.
        assertFalse(capture.isFinishing() || reg.isFinishing());
        assertNull(PreferenceHelper.getFioKey());
    }

    @Test
    public void aRegistrationWithABadSignatureIsRefusedByTheRelyingPartyAndReported() throws Exception {
        register(SoftTokenJobsTest::withBadSignature);

        // The server stored no registration and the app kept no FIO key; the latest toast carries
        // the server's refusal text.
        assertEquals(0, server.getRegistrations().size());
        assertNull(PreferenceHelper.getFioKey());
        assertEquals("Attestation signature is not valid", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void registrationWithAPasscodeIsConfirmedByTheRelyingParty() throws Exception {
        register();
        assertNotNull(PreferenceHelper.getFioKey());
        assertEquals(1, server.getRegistrations().size());
        // The launcher's registered check agrees with the stored FIO key and the server's single
        // registration.
        assertTrue(OfflineAuthLauncher.isRegistered(main));
    }

    private static com.telletro.boc.authapp.model.Error error(Activity flow) {
        android.os.Bundle extras = shadowOf(flow).getResultIntent().getExtras();
        for (String key : extras.keySet()) {
            // Returns the first extra that is the app's Error, or null when the result holds none.
            if (extras.get(key) instanceof com.telletro.boc.authapp.model.Error) {
                return (com.telletro.boc.authapp.model.Error) extras.get(key);
            }
        }
        return null;
    }

    @Test
    public void deregistrationRemovesTheRegistrationFromTheDevice() throws Exception {
        register();
        main.deregistration(null);
        Activity dereg = runFlow();

        assertEquals(Activity.RESULT_OK, shadowOf(dereg).getResultCode());
        assertNull(PreferenceHelper.getFioKey());
        assertFalse(OfflineAuthLauncher.isRegistered(main));
    }

    @Test
    public void theServersLockCodeIsReportedAsALockedAccountAndTheRegistrationIsReset() throws Exception {
        register();
        // Built but not taken through setup, so onError runs on a screen whose onCreate never ran.
        AuthenticationActivity auth = Robolectric.buildActivity(AuthenticationActivity.class).get();

        // Code 615 from the server ends the screen with USER_ACCOUNT_LOCKED; the registration
        // reset happens afterwards, hence the wait for the FIO key to clear.
        auth.onError(new com.telletro.boc.authapp.model.Error(615, "locked by the server"));
        RpTestSupport.waitFor(() -> PreferenceHelper.getFioKey() == null);

        assertEquals(com.telletro.boc.authapp.model.Error.USER_ACCOUNT_LOCKED.getCode(), shadowOf(auth).getResultCode());
        assertEquals(com.telletro.boc.authapp.model.Error.USER_ACCOUNT_LOCKED.getCode(), error(auth).getCode());
        assertNull(PreferenceHelper.getFioKey());
        // The soft-token screen shows the code with the app's own message.
        main.onActivityResult(21, shadowOf(auth).getResultCode(), shadowOf(auth).getResultIntent());
        assertTrue(ShadowToast.getTextOfLatestToast().contains(com.telletro.boc.authapp.model.Error.USER_ACCOUNT_LOCKED.getMessage()));
    }

    @Test
    public void anAuthenticationStartedWithoutItsModeEndsWithAnErrorResult() throws Exception {
        register();
        AuthenticationActivity auth = Robolectric.buildActivity(AuthenticationActivity.class,
                new Intent().putExtra("unrelated", "")).get();

        // Called directly on an unstarted screen; with no mode extra it sets EMPTY_USAGE_CODE's
        // code as the result code and finishes.
        auth.onUafInitialiseComplete();

        assertEquals(com.telletro.boc.authapp.model.Error.EMPTY_USAGE_CODE.getCode(), shadowOf(auth).getResultCode());
        assertTrue(auth.isFinishing());
    }

    @Test
    public void aRegistrationStartedWithoutItsRequestInfoEndsWithAnErrorResult() throws Exception {
        com.telletro.boc.sotp.ui.RegistrationActivity reg = Robolectric.buildActivity(
                com.telletro.boc.sotp.ui.RegistrationActivity.class, new Intent().putExtra("unrelated", "")).get();

        // Without the request info in its intent, the registration screen sets result code 901 and
        // finishes.
        reg.onUafInitialiseComplete();

        assertEquals(901, shadowOf(reg).getResultCode());
        assertTrue(reg.isFinishing());
    }

    @Test
    public void preAuthenticationHandsTheTransactionOnAndBackCancelsIt() throws Exception {
        main.retrieveTransactionOTPPre(null);
        Intent intent = next(main);
        PreAuthentication pre = (PreAuthentication) start(intent);

        // transaction(null) hands the transaction on to OfflineAuthenticationActivity, started
        // from pre.
        pre.transaction(null);
        Intent auth = next(pre);
        assertEquals(OfflineAuthenticationActivity.class.getName(), auth.getComponent().getClassName());

        pre.onBackPressed();
        // Back cancels with the SDK's USER_CANCELLED code, both as the result code and as the
        // error among the extras; this is the SDK's Error type, not the app's.
        assertEquals(com.qualevik.fido.client.sdk.core.Error.USER_CANCELLED.getCode(), shadowOf(pre).getResultCode());
        assertEquals(com.qualevik.fido.client.sdk.core.Error.USER_CANCELLED.getCode(), error(pre).getCode());
    }

    /** Types the passcode into the capture screen that the SDK starts for the OTP screen. */
    private static void enterPasscode(Activity otpScreen) throws Exception {
        // The SDK starts the capture screen through the application context, so its intent is
        // taken from the application's queue.
        RpTestSupport.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Activity capture = start(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        TextView pin = (TextView) capture.findViewById(R.id.pin);
        pin.setText("135790");
        pin.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        // Returns once the OTP screen finishes or the SDK queues another capture screen, so a flow
        // with a second step can call this again.
        RpTestSupport.waitFor(() -> otpScreen.isFinishing() || shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
    }

    /** The six-digit OTP among the screen's result extras, or null. */
    private static String otp(Activity otpScreen) {
        android.os.Bundle extras = shadowOf(otpScreen).getResultIntent().getExtras();
        for (String key : extras.keySet()) {
            // String.valueOf turns any extra into text, so only a value of exactly six digits
            // matches; the first matching key is used.
            if (String.valueOf(extras.get(key)).matches("\\d{6}")) {
                return extras.getString(key);
            }
        }
        return null;
    }

    @Test
    public void offlineOtpAfterARegistrationIsGivenOnThePasscode() throws Exception {
        register();
        IFidoSdk sdk = com.ixdario.uaf.offlineauth.UafSdkManager.getFidoSdk();
        // The session token is passed where isRegistered takes the AAID.
        String aaid = PreferenceHelper.getSessionToken();
        // The registration counts for its own FIO key (user name) and account id (appID) only.
        assertTrue(sdk.isRegistered(aaid, PreferenceHelper.getFioKey(), PreferenceHelper.getAccountId()));
        // Changing only the FIO key makes isRegistered false.
        assertFalse(sdk.isRegistered(aaid, "another-fio-key", PreferenceHelper.getAccountId()));
        // Changing only the app ID makes it false as well.
        assertFalse(sdk.isRegistered(aaid, PreferenceHelper.getFioKey(), "https://127.0.0.1/other"));

        main.retrieveTransactionOTP(null); // transaction-online switch off
        Activity otpScreen = start(next(main));
        // With the online switch off, the OTP screen is the offline one, and a single passcode
        // entry completes it.
        assertEquals(OfflineAuthenticationActivity.class, otpScreen.getClass());
        enterPasscode(otpScreen);

        assertEquals(Activity.RESULT_OK, shadowOf(otpScreen).getResultCode());
        assertNotNull(otp(otpScreen));
    }

    @Test
    public void onlineOtpAuthenticatesTheServersTransactionAndItsBioStep() throws Exception {
        register();
        ((android.widget.ToggleButton) main.findViewById(R.id.txnOnlineIndSwitch)).setChecked(true);
        main.retrieveTransactionOTP(null);
        Activity otpScreen = start(next(main));
        // With the switch on, the OTP screen is AuthenticationActivity, which asks for the
        // passcode twice.
        assertEquals(AuthenticationActivity.class, otpScreen.getClass());
        enterPasscode(otpScreen); // the transaction the server issued for the FIO key
        enterPasscode(otpScreen); // its bio step

        assertEquals(Activity.RESULT_OK, shadowOf(otpScreen).getResultCode());
        assertNotNull(otp(otpScreen));
    }

    /** Runs the sample's authentication (V1 or V2): the transaction, then its bio step, each on the passcode. */
    private Activity authenticateFromTheSample(MainActivity sample, java.util.function.Consumer<MainActivity> job) throws Exception {
        job.accept(sample);
        Intent intent = next(sample);
        Activity auth = start(intent);
        enterPasscode(auth);
        enterPasscode(auth);
        RpTestSupport.waitFor(auth::isFinishing);
        shadowOf(sample).receiveResult(intent, shadowOf(auth).getResultCode(), shadowOf(auth).getResultIntent());
        return auth;
    }

    /** The response that an authentication screen hands back (its only text extra). */
    private static String response(Activity auth) {
        android.os.Bundle extras = shadowOf(auth).getResultIntent().getExtras();
        // Takes the first String extra; the key order of a Bundle is not fixed, so this relies on
        // the result holding exactly one.
        return extras.keySet().stream().filter(key -> extras.get(key) instanceof String).map(extras::getString).findFirst().orElse(null);
    }

    /** The sign counters the relying party has accepted, summed over its registrations. */
    private long acceptedSignatures() {
        // The sum rises when the relying party accepts another signature, which is how the V2 post
        // is checked below.
        return server.getRegistrations().values().stream().mapToLong(r -> r.signCounter).sum();
    }

    @Test
    public void authenticationV1ThenV2FromTheSampleAndTheV2ResponseIsPostedToTheRelyingParty() throws Exception {
        register();
        MainActivity sample = Robolectric.setupActivity(MainActivity.class);
        // Baseline, so the toast assertions count only this test's toasts.
        int toasts = ShadowToast.shownToastCount();
        Activity v1 = authenticateFromTheSample(sample, s -> s.retrieveTransaction(null));

        assertEquals(com.telletro.boc.authapp.ui.AuthenticationActivity.class, v1.getClass());
        assertEquals(Activity.RESULT_OK, shadowOf(v1).getResultCode());
        // V1 sends the bio step's response too and hands back the relying party's answer, which the
        // sample confirms; it keeps nothing for "Post V2 response", which says so.
        assertEquals(1200L, (long) new com.ixdario.uaf.offlineauth.JsonConverter().fromJson(response(v1),
                com.telletro.boc.authapp.model.FioAuthenticationResponseResponse.class).getFidoBioResponseCode());
        // V1's result, once handed to the sample, adds exactly one toast: the confirmation.
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        String confirmed = ShadowToast.getTextOfLatestToast();
        // Nothing is kept from V1, so posting the V2 response adds one toast that says so.
        sample.retrieveTransactionV2Post(null);
        assertEquals(toasts + 2, ShadowToast.shownToastCount());

        Activity v2 = authenticateFromTheSample(sample, s -> s.retrieveTransactionV2(null));
        assertEquals(com.telletro.boc.authapp.ui.AuthenticationV2Activity.class, v2.getClass());
        // After V2's result reaches the sample, the latest toast text is still the one V1's
        // confirmation showed.
        assertEquals(confirmed, ShadowToast.getTextOfLatestToast());

        // V2 hands the signed bio response back unsent; the sample keeps it, and "Post V2 response"
        // sends it to the relying party, which accepts its signature.
        long accepted = acceptedSignatures();
        toasts = ShadowToast.shownToastCount();
        sample.retrieveTransactionV2Post(null);
        // Polls until the server's summed counter rises, which shows the posted response was
        // accepted.
        RpTestSupport.waitFor(() -> acceptedSignatures() > accepted);

        assertTrue(acceptedSignatures() > accepted);
        // The post added no toast, so the sample had a kept V2 response to send.
        assertEquals(toasts, ShadowToast.shownToastCount()); // no "nothing to post" toast
    }

    @Test
    public void authenticationV2StartedWithNoExtrasRunsItsTransaction() throws Exception {
        register();
        // An explicit intent with no extras: the V2 screen still runs its transaction and bio
        // step, each on the passcode.
        Activity v2 = start(new Intent(RuntimeEnvironment.getApplication(), com.telletro.boc.authapp.ui.AuthenticationV2Activity.class));
        enterPasscode(v2);
        enterPasscode(v2);
        RpTestSupport.waitFor(v2::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(v2).getResultCode());
    }

    /** Runs the auth-app screen that the sample started for a job needing no input; its result goes back to the sample. */
    private static Activity runFromTheSample(MainActivity sample) throws Exception {
        Intent intent = next(sample);
        Activity screen = start(intent);
        RpTestSupport.waitFor(screen::isFinishing);
        shadowOf(sample).receiveResult(intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        return screen;
    }

    @Test
    public void checkPolicyFromTheSampleFindsTheRelyingPartysPolicyOnTheDevice() throws Exception {
        register();
        MainActivity sample = Robolectric.setupActivity(MainActivity.class);
        sample.policyChecking(null);
        Activity policy = runFromTheSample(sample);

        assertEquals(com.telletro.boc.authapp.ui.CheckPolicyActivity.class, policy.getClass());
        assertEquals(Activity.RESULT_OK, shadowOf(policy).getResultCode());
        // At least one extra of the result is Boolean.TRUE, the policy found on the device.
        assertTrue(shadowOf(policy).getResultIntent().getExtras().keySet().stream()
                .anyMatch(key -> Boolean.TRUE.equals(shadowOf(policy).getResultIntent().getExtras().get(key))));
    }

    @Test
    public void getFioKeyFromTheSampleShowsTheRegisteredKey() throws Exception {
        register();
        MainActivity sample = Robolectric.setupActivity(MainActivity.class);
        sample.getFioKey(null);
        Activity key = runFromTheSample(sample);

        assertEquals(Activity.RESULT_OK, shadowOf(key).getResultCode());
        // The toast shows exactly the stored FIO key.
        assertEquals(PreferenceHelper.getFioKey(), ShadowToast.getTextOfLatestToast());
    }

    /** The device's key store after another fingerprint is enrolled: keys bound to the user's authentication are invalidated. */
    public static class EnrolmentChangedStore extends InMemoryAndroidKeyStore.Store {
        @Override
        public java.security.Key engineGetKey(String alias, char[] password) {
            // Every key lookup throws KeyPermanentlyInvalidatedException, the exception the
            // platform raises for a key that a new enrolment invalidated.
            return EnrolmentChangedStore.<RuntimeException>raise(new android.security.keystore.KeyPermanentlyInvalidatedException());
        }

        @SuppressWarnings("unchecked")
        private static <T extends Throwable> java.security.Key raise(Throwable t) throws T {
            throw (T) t;
        }
    }

    @Test
    public void aChangedFingerprintIsReportedAndStopsAuthentication() throws Exception {
        register();
        // The permission, detected hardware and one enrolled fingerprint are all set so that the
        // fingerprint status check can run.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.USE_FINGERPRINT);
        org.robolectric.shadows.ShadowFingerprintManager fingerprints = org.robolectric.shadow.api.Shadow.extract(
                RuntimeEnvironment.getApplication().getSystemService(android.hardware.fingerprint.FingerprintManager.class));
        fingerprints.setIsHardwareDetected(true);
        fingerprints.setDefaultFingerprints(1);
        MainActivity sample = Robolectric.setupActivity(MainActivity.class);
        // The first check keeps a key bound to the enrolled fingerprints; while they stay, nothing changed.
        sample.fingerprintStatus(null);
        assertFalse(FioUafHelper.isFingerprintChanged(sample));
        String unchanged = ShadowToast.getTextOfLatestToast();

        // The AndroidKeyStore provider is replaced by name, so every later key store lookup gets
        // EnrolmentChangedStore while AES key generation still uses the in-memory generator.
        java.security.Security.removeProvider("AndroidKeyStore");
        java.security.Security.addProvider(new java.security.Provider("AndroidKeyStore", 1.0, "after a new enrolment") {
            {
                put("KeyStore.AndroidKeyStore", EnrolmentChangedStore.class.getName());
                put("KeyGenerator.AES", InMemoryAndroidKeyStore.AesGenerator.class.getName());
            }
        });
        // The finally block reinstalls the in-memory store even when an assertion fails, so later
        // tests get a working key store.
        try {
            sample.fingerprintStatus(null);
            // After the change, the status toast differs from the unchanged one.
            assertFalse(unchanged.equals(ShadowToast.getTextOfLatestToast()));
            sample.retrieveTransaction(null);
            Activity auth = runFromTheSample(sample);
            // The authentication ends with FINGERPRINT_CHANGED's code as its result code.
            assertEquals(com.telletro.boc.authapp.model.Error.FINGERPRINT_CHANGED.getCode(), shadowOf(auth).getResultCode());
        } finally {
            InMemoryAndroidKeyStore.install();
        }
    }

    @Test
    public void theFifthWrongPasscodeEndsTheOtpScreenAsALockedAccountAndResetsTheRegistration() throws Exception {
        register();
        destroyFinished(); // as Android would: the closed registration screens leave the SDK's event bus
        main.retrieveTransactionOTP(null);
        Intent intent = next(main);
        OfflineAuthenticationActivity otpScreen = (OfflineAuthenticationActivity) start(intent);
        RpTestSupport.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        // The SDK's capture screen, taken from the application's queue.
        Activity capture = start(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // At most five wrong passcodes; the loop stops early once the capture screen finishes.
        for (int attempt = 0; attempt < 5 && !capture.isFinishing(); attempt++) {
            TextView pin = (TextView) capture.findViewById(R.id.pin);
            pin.setText("000000");
            pin.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
            // After each attempt either the capture screen closes or its pin field is cleared for
            // the next try.
            RpTestSupport.waitFor(() -> capture.isFinishing() || ((TextView) capture.findViewById(R.id.pin)).getText().length() == 0);
        }
        // The SDK's lock reaches the screen as USER_ACCOUNT_LOCKED: it unlocks, and the registration
        // is reset, so the user has to register again.
        RpTestSupport.waitFor(() -> otpScreen.isFinishing() && PreferenceHelper.getFioKey() == null);

        // The lock reaches the OTP screen as USER_ACCOUNT_LOCKED's code, and the launcher no
        // longer reports a registration.
        assertEquals(com.telletro.boc.authapp.model.Error.USER_ACCOUNT_LOCKED.getCode(), shadowOf(otpScreen).getResultCode());
        assertNull(PreferenceHelper.getFioKey());
        assertFalse(OfflineAuthLauncher.isRegistered(main));
        shadowOf(main).receiveResult(intent, shadowOf(otpScreen).getResultCode(), shadowOf(otpScreen).getResultIntent());
        assertTrue(ShadowToast.getTextOfLatestToast().contains(com.telletro.boc.authapp.model.Error.USER_ACCOUNT_LOCKED.getMessage()));
    }
}
