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
        IFidoSdk sdk = SdkTestAccess.startPastLicence(context);
        String[] aaids = new String[sdk.discover().getAvailableAuthenticators().length];
        for (int i = 0; i < aaids.length; i++) {
            aaids[i] = sdk.discover().getAvailableAuthenticators()[i].getAaid();
        }
        server = RpTestSupport.startServer(context, aaids);
        started.clear();
        main = Robolectric.setupActivity(SoftTokenMainActivity.class);
    }

    @After
    public void tearDown() {
        server.stop();
        SdkTestAccess.reset();
    }

    private static final java.util.List<org.robolectric.android.controller.ActivityController<? extends Activity>> started = new java.util.ArrayList<>();

    private static Activity start(Intent intent) throws Exception {
        started.add(Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                .setup());
        return started.get(started.size() - 1).get();
    }

    /** Destroys the screens that have finished, as Android does (their event receivers go with them). */
    private static void destroyFinished() {
        for (org.robolectric.android.controller.ActivityController<? extends Activity> screen : started) {
            if (screen.get().isFinishing() && !screen.get().isDestroyed()) {
                screen.pause().stop().destroy();
            }
        }
    }

    private Intent next(Activity from) throws Exception {
        RpTestSupport.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        return shadowOf(from).getNextStartedActivity();
    }

    /** Runs the screen that main started (it needs no input) and hands its result back to main. */
    private Activity runFlow() throws Exception {
        Intent intent = next(main);
        Activity flow = start(intent);
        RpTestSupport.waitFor(flow::isFinishing);
        shadowOf(main).receiveResult(intent, shadowOf(flow).getResultCode(), shadowOf(flow).getResultIntent());
        return flow;
    }

    /** Registers with a passcode; the registration result may be altered on its way back to the screen. */
    private void register(java.util.function.UnaryOperator<Intent> onTheWay) throws Exception {
        ((EditText) main.findViewById(R.id.cinEditText)).setText("12345678");
        ((EditText) main.findViewById(R.id.channelEditText)).setText("MB");
        ((EditText) main.findViewById(R.id.authTypeEditText)).setText("1");
        main.registration(null);
        runFlow();
        Intent intent = next(main);
        Activity reg = start(intent);
        RpTestSupport.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        FragmentActivity capture = (FragmentActivity) start(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        ((TextView) capture.findViewById(R.id.pin)).setText("135790");
        ((TextView) capture.findViewById(R.id.confirm)).setText("135790");
        capture.findViewById(R.id.confirm).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        RpTestSupport.waitFor(reg::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(reg).getResultCode());
        shadowOf(main).receiveResult(intent, Activity.RESULT_OK, onTheWay.apply(shadowOf(reg).getResultIntent()));
        // The screen says at once that it sends the result, then shows the relying party's answer.
        RpTestSupport.waitFor(() -> ShadowToast.shownToastCount() >= 2);
    }

    private void register() throws Exception {
        register(java.util.function.UnaryOperator.identity());
    }

    /** The registration result with one character of each UAF assertion's signature changed. */
    private static Intent withBadSignature(Intent result) {
        Intent out = new Intent(result);
        for (String key : result.getExtras().keySet()) {
            String json;
            try {
                json = new String(android.util.Base64.decode(result.getStringExtra(key), android.util.Base64.URL_SAFE));
            } catch (RuntimeException notBase64) {
                continue;
            }
            if (json.contains("callbackUrl")) {
                com.google.gson.JsonObject body = new com.google.gson.JsonParser().parse(json).getAsJsonObject();
                com.google.gson.JsonArray uaf = new com.google.gson.JsonParser().parse(body.get("callbackUrl").getAsString()).getAsJsonArray();
                for (com.google.gson.JsonElement a : uaf.get(0).getAsJsonObject().getAsJsonArray("assertions")) {
                    String assertion = a.getAsJsonObject().get("assertion").getAsString();
                    int at = assertion.length() - 8;
                    a.getAsJsonObject().addProperty("assertion", assertion.substring(0, at)
                            + (assertion.charAt(at) == 'A' ? 'B' : 'A') + assertion.substring(at + 1));
                }
                body.addProperty("callbackUrl", uaf.toString());
                out.putExtra(key, android.util.Base64.encodeToString(body.toString().getBytes(),
                        android.util.Base64.URL_SAFE | android.util.Base64.NO_WRAP));
            }
        }
        return out;
    }

    @Test
    public void aRegistrationWithABadSignatureIsRefusedByTheRelyingPartyAndReported() throws Exception {
        register(SoftTokenJobsTest::withBadSignature);

        assertEquals(0, server.getRegistrations().size());
        assertNull(PreferenceHelper.getFioKey());
        assertEquals("Attestation signature is not valid", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void registrationWithAPasscodeIsConfirmedByTheRelyingParty() throws Exception {
        register();
        assertNotNull(PreferenceHelper.getFioKey());
        assertEquals(1, server.getRegistrations().size());
        assertTrue(OfflineAuthLauncher.isRegistered(main));
    }

    private static com.telletro.boc.authapp.model.Error error(Activity flow) {
        android.os.Bundle extras = shadowOf(flow).getResultIntent().getExtras();
        for (String key : extras.keySet()) {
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
        AuthenticationActivity auth = Robolectric.buildActivity(AuthenticationActivity.class).get();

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
    public void preAuthenticationHandsTheTransactionOnAndBackCancelsIt() throws Exception {
        main.retrieveTransactionOTPPre(null);
        Intent intent = next(main);
        PreAuthentication pre = (PreAuthentication) start(intent);

        pre.transaction(null);
        Intent auth = next(pre);
        assertEquals(OfflineAuthenticationActivity.class.getName(), auth.getComponent().getClassName());

        pre.onBackPressed();
        assertEquals(com.qualevik.fido.client.sdk.core.Error.USER_CANCELLED.getCode(), shadowOf(pre).getResultCode());
        assertEquals(com.qualevik.fido.client.sdk.core.Error.USER_CANCELLED.getCode(), error(pre).getCode());
    }

    /** Types the passcode into the capture screen that the SDK starts for the OTP screen. */
    private static void enterPasscode(Activity otpScreen) throws Exception {
        RpTestSupport.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Activity capture = start(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        TextView pin = (TextView) capture.findViewById(R.id.pin);
        pin.setText("135790");
        pin.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        RpTestSupport.waitFor(() -> otpScreen.isFinishing() || shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
    }

    /** The six-digit OTP among the screen's result extras, or null. */
    private static String otp(Activity otpScreen) {
        android.os.Bundle extras = shadowOf(otpScreen).getResultIntent().getExtras();
        for (String key : extras.keySet()) {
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
        String aaid = PreferenceHelper.getSessionToken();
        // The registration counts for its own FIO key (user name) and account id (appID) only.
        assertTrue(sdk.isRegistered(aaid, PreferenceHelper.getFioKey(), PreferenceHelper.getAccountId()));
        assertFalse(sdk.isRegistered(aaid, "another-fio-key", PreferenceHelper.getAccountId()));
        assertFalse(sdk.isRegistered(aaid, PreferenceHelper.getFioKey(), "https://127.0.0.1/other"));

        main.retrieveTransactionOTP(null); // transaction-online switch off
        Activity otpScreen = start(next(main));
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
        assertEquals(AuthenticationActivity.class, otpScreen.getClass());
        enterPasscode(otpScreen); // the transaction the server issued for the FIO key
        enterPasscode(otpScreen); // its bio step

        assertEquals(Activity.RESULT_OK, shadowOf(otpScreen).getResultCode());
        assertNotNull(otp(otpScreen));
    }
}
