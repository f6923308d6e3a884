/*
 * Drives the SDK end to end in Robolectric, through the IFidoSdk that FidoSdkFactory returns. The
 * tests cover a refused initialise, then start, discovery, policy checks, registration,
 * authentication with a transaction, deregistration, key loss and offline OTP refusal, plus direct
 * checks of the discovery tasks, the silent authenticator, device info collection and the result
 * messenger. All tests share one SDK instance and run in name order. Each later test calls
 * startedSdk, which starts the SDK only if it is not yet initialised and otherwise reuses it,
 * together with keys registered by earlier tests. Asynchronous results land in small callback
 * recorders, and waitFor polls them while it drains the main looper.
 */
package com.qualevik.fido.client.sdk.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.qualevik.fido.client.sdk.model.DiscoveryData;
import com.qualevik.fido.client.sdk.core.Error;
import com.qualevik.fido.client.sdk.core.FidoSdkFactory;
import com.qualevik.fido.client.sdk.core.IFidoSdk;
import com.qualevik.fido.client.sdk.core.IUafCheckPolicyCallback;
import com.qualevik.fido.client.sdk.core.IUafInitialiseCallback;
import com.qualevik.fido.testing.InMemoryAndroidKeyStore;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * The SDK's jobs through IFidoSdk as FidoSdkFactory hands it out. The SDK is a process-wide
 * singleton, so the licence refusal runs first (by name); the later jobs start the SDK past the
 * licence through the package-private UafSdk.start, as a licensed initialise would.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SdkJobsTest {

    /**
     * Records the initialise outcome: complete is set on success, code and message on failure.
     * code stays null until a failure, which is what lets startedSdk stop waiting early.
     */
    static class InitResult implements IUafInitialiseCallback {
        Integer code;
        String message;
        boolean complete;

        @Override
        public void onUafInitialiseComplete() {
            complete = true;
        }

        @Override
        public void onUafInitialiseFailed(int errorCode, String errorMessage) {
            code = errorCode;
            message = errorMessage;
        }
    }

    /** A self-signed test certificate: the package's signer, from which the SDK derives the app's facet ID. */
    private static final String TEST_SIGNER = "MIIBgTCCASegAwIBAgIUF0KELgwes1vAsAppPC5mXpB7N4cwCgYIKoZIzj0EAwIwFjEUMBIGA1UEAwwLdGVzdC1zaWduZXIwHhcNMjYxMjE1MDI1ODQ3WhcNMzYxMjEyMDI1ODQ3WjAWMRQwEgYDVQQDDAt0ZXN0LXNpZ25lcjBZMBMGByqGSM49AgEGCCqGSM49AwEHA0IABF042KldOckbeT/Ey+CTvar2VzH0m70QHQBoA6VgTba6ZZNtYSi0q7XxBN4NkmiiMtd1ilBqylSLa7c2upEAWTyjUzBRMB0GA1UdDgQWBBTShB0HkF1sKmu6hjTBZvzHj3JTKjAfBgNVHSMEGDAWgBTShB0HkF1sKmu6hjTBZvzHj3JTKjAPBgNVHRMBAf8EBTADAQH/MAoGCCqGSM49BAMCA0gAMEUCIQDyeXD0y/2nvd+W2tfM4IVxut5yGsaTEbgn0RsIWUSSDQIgMvMV3DW7AcgirM3Xny02Z6pe8uuq8VXVlsUV33td7zQ=";

    /** Robolectric installs the app unsigned; a device always has a signer. */
    private static void signPackage() {
        android.content.Context ctx = RuntimeEnvironment.application;
        // Edits the package info that the shadow package manager keeps, so the SDK finds a signer
        // for this package instead of none.
        android.content.pm.PackageInfo info = org.robolectric.Shadows.shadowOf(ctx.getPackageManager())
                .getInternalMutablePackageInfo(ctx.getPackageName());
        info.signatures = new android.content.pm.Signature[] {
                new android.content.pm.Signature(java.util.Base64.getDecoder().decode(TEST_SIGNER))};
    }

    private static IFidoSdk startedSdk() throws InterruptedException {
        // Runs on every call, even when the SDK is already started from an earlier test.
        InMemoryAndroidKeyStore.install();
        signPackage();
        IFidoSdk sdk = FidoSdkFactory.getFidoSdk(RuntimeEnvironment.application);
        // Only the first caller starts the SDK. Later tests reuse the initialised singleton and
        // whatever keys it already holds.
        if (!sdk.isInitialised()) {
            InitResult result = new InitResult();
            // Both leading arguments are null; only the callback is given.
            UafSdk.getInstance().start(null, null, result);
            // The embedded authenticators are set up on a worker thread that reports to the main looper.
            for (int i = 0; i < 200 && !result.complete && result.code == null; i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(50);
            }
            // The loop gives up after at most 200 rounds of 50 ms, about 10 seconds. An unfinished
            // start then fails here with the recorded code and message, which are null if nothing
            // was reported.
            assertTrue("start failed: " + result.code + " " + result.message, result.complete);
        }
        return sdk;
    }

    @Test
    public void a_initialiseWithoutLicenceIsRefusedWithTheSdksOwnError() {
        // Sorted first by name, this test runs before any other test has started the SDK, so
        // initialise reaches the licence check.
        IFidoSdk sdk = FidoSdkFactory.getFidoSdk(RuntimeEnvironment.application);
        InitResult result = new InitResult();
        sdk.initialise(result);
        // The code is boxed to compare with the Integer field, which stays null if no failure was
        // reported.
        assertEquals(Integer.valueOf(Error.LICENSE_NOT_VERIFIED.getCode()), result.code);
        assertEquals(Error.LICENSE_NOT_VERIFIED.getMessage(), result.message);
        assertTrue(!result.complete && !sdk.isInitialised());
    }

    @Test
    public void b_startedPastTheLicenceTheSdkDiscoversItsEmbeddedAuthenticators() throws Exception {
        IFidoSdk sdk = startedSdk();
        assertTrue(sdk.isInitialised());
        DiscoveryData data = sdk.discover();
        assertNotNull(data);
        // Once the SDK is started, at least one embedded authenticator must be found.
        assertTrue(data.getAvailableAuthenticators().length > 0);
    }

    @Test
    public void c_checkPolicyIsMetOnlyByAnAuthenticatorOnTheDevice() throws Exception {
        IFidoSdk sdk = startedSdk();
        // The first discovered authenticator's AAID builds a policy that only this device can
        // meet.
        String aaid = sdk.discover().getAvailableAuthenticators()[0].getAaid();
        // The value -1 means no callback yet, 0 means success, and anything else is the error
        // code. It is not reset between calls, so each checkPolicy must call back before it
        // returns for the next assertion to see its own result.
        final int[] outcome = {-1};
        IUafCheckPolicyCallback callback = new IUafCheckPolicyCallback() {
            @Override
            public void onUafCheckPolicyComplete() {
                outcome[0] = 0;
            }

            @Override
            public void onUafCheckPolicyFailed(int errorCode, String errorMessage) {
                outcome[0] = errorCode;
            }
        };
        sdk.checkPolicy("{\"accepted\":[[{\"aaid\":[\"" + aaid + "\"]}]]}", callback);
        assertEquals(0, outcome[0]);
        // Accepting only an AAID that no discovered authenticator has cannot be met.
        sdk.checkPolicy("{\"accepted\":[[{\"aaid\":[\"FFFF#0000\"]}]],\"disallowed\":[]}", callback);
        assertEquals(Error.NO_SUITABLE_AUTHENTICATOR.getCode(), outcome[0]);
        // Listed as both accepted and disallowed, the device's authenticator is refused.
        sdk.checkPolicy("{\"accepted\":[[{\"aaid\":[\"" + aaid + "\"]}]],\"disallowed\":[{\"aaid\":[\"" + aaid + "\"]}]}", callback);
        assertEquals(Error.NO_SUITABLE_AUTHENTICATOR.getCode(), outcome[0]);
        // An empty policy string is a protocol error, not a failed match.
        sdk.checkPolicy("", callback);
        assertEquals(Error.PROTOCOL_ERROR.getCode(), outcome[0]);
    }

    /** Picks the embedded authenticator that verifies no user (SILENT), so no capture screen is needed. */
    private static String silentAaid(IFidoSdk sdk) throws Exception {
        for (com.qualevik.fido.client.sdk.model.Authenticator a : sdk.discover().getAvailableAuthenticators()) {
            // Both the user-verification value and the title suffix must match for an
            // authenticator to be picked.
            if (a.getUserVerification() == 0x200 && a.getTitle().endsWith("Silent")) {
                return a.getAaid();
            }
        }
        // Fails the calling test when discovery offers no such authenticator.
        throw new AssertionError("no silent authenticator");
    }

    static class RegResult implements com.qualevik.fido.client.sdk.core.IUafRegistrationCallback {
        String response;
        Error error;

        @Override
        public void chooseAuthenticator(com.qualevik.fido.client.sdk.model.Authenticator[][] sets,
                com.qualevik.fido.client.sdk.core.IChooseAuthenticatorCallback callback) {
            // Always takes the first authenticator set offered, as a user would without a choice
            // screen.
            callback.onChooseAuthenticatorComplete(sets[0]);
        }

        @Override
        public void onPagedUIAuthenticatorsReady(com.qualevik.fido.client.sdk.ui.PagedUIAuthenticators authenticators) {
        }

        @Override
        public void onUafRegistrationComplete(String uafResponse) {
            response = uafResponse;
        }

        @Override
        public void onUafRegistrationFailed(Error e) {
            error = e;
        }
    }

    /**
     * Polls up to 200 times, 50 ms apart, about 10 seconds. Each round runs main-looper and
     * UI-thread tasks so callbacks posted there can fire. On timeout it returns quietly, leaving
     * the caller's assertion to report the failure.
     */
    private static void waitFor(java.util.concurrent.Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            ShadowLooper.idleMainLooper();
            org.robolectric.shadows.ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
            Thread.sleep(50);
        }
    }

    /**
     * The requests and the hasValidKeys, getLockStatus and getKeys lookups all use this ID, so
     * every registration in these tests is kept under one app ID.
     */
    static final String APP_ID = "https://127.0.0.1/facets";

    /**
     * Builds a one-element UAF Reg request array whose policy accepts only the given AAID. Each
     * registering test passes a different username.
     */
    private static String regRequest(String aaid, String user) {
        return "[{\"header\":{\"upv\":{\"major\":1,\"minor\":0},\"op\":\"Reg\",\"appID\":\"" + APP_ID
                + "\",\"serverData\":\"sd1\"},\"challenge\":\"Y2hhbGxlbmdlLXJlZy0xMjM0NTY3ODkwYWJjZGVm\",\"username\":\""
                + user + "\",\"policy\":{\"accepted\":[[{\"aaid\":[\"" + aaid + "\"]}]]}}]";
    }

    @Test
    public void d_registerWithTheSilentAuthenticatorGivesARegistrationResponse() throws Exception {
        final IFidoSdk sdk = startedSdk();
        String aaid = silentAaid(sdk);
        final RegResult result = new RegResult();
        sdk.register(regRequest(aaid, "alice"), result);
        waitFor(() -> result.response != null || result.error != null);
        assertNotNull("failed: " + result.error, result.response);
        assertTrue(result.response.contains("\"op\":\"Reg\"") && result.response.contains("assertions"));
        // A successful registration must leave a valid key stored for APP_ID.
        assertTrue(sdk.hasValidKeys(APP_ID));
    }

    /**
     * Runs request validation for a Reg operation directly. It returns the error that validation
     * raises, or NO_ERROR when the message passes.
     */
    private static Error refusal(String message) {
        try {
            com.qualevik.fido.client.sdk.uaf.UafMessageUtils.validateUafMessage(message,
                    com.qualevik.fido.client.sdk.uaf.UafMessageUtils.OpDirection.Request,
                    com.qualevik.fido.client.sdk.model.Operation.Reg);
            return Error.NO_ERROR;
        } catch (com.qualevik.fido.client.sdk.exception.UafProcessingException e) {
            return e.getError();
        }
    }

    @Test
    public void e_uafMessagesWithoutHeaderVersionOrOpOrWithAnUnknownVersionAreRefused() throws Exception {
        startedSdk();
        // Holds everything after the header (challenge, username and policy) and closes both the
        // object and the array.
        String body = ",\"challenge\":\"Y2hhbGxlbmdl\",\"username\":\"alice\",\"policy\":{\"accepted\":[[{\"aaid\":[\"D409#0602\"]}]]}}]";
        // A full header with version 1.0 and op Reg passes validation.
        assertEquals(Error.NO_ERROR, refusal("[{\"header\":{\"upv\":{\"major\":1,\"minor\":0},\"op\":\"Reg\"}" + body));
        assertEquals(Error.PROTOCOL_ERROR, refusal("[{\"x\":0" + body));
        assertEquals(Error.PROTOCOL_ERROR, refusal("[{\"header\":{\"op\":\"Reg\"}" + body));
        assertEquals(Error.PROTOCOL_ERROR, refusal("[{\"header\":{\"upv\":{\"major\":1,\"minor\":0}}" + body));
        // The op must match the expected Reg, so Auth is a protocol error.
        assertEquals(Error.PROTOCOL_ERROR, refusal("[{\"header\":{\"upv\":{\"major\":1,\"minor\":0},\"op\":\"Auth\"}" + body));
        // A well-formed header with an unknown version gets UNSUPPORTED_VERSION rather than
        // PROTOCOL_ERROR.
        assertEquals(Error.UNSUPPORTED_VERSION, refusal("[{\"header\":{\"upv\":{\"major\":9,\"minor\":9},\"op\":\"Reg\"}" + body));
    }

    /**
     * Records authentication results. shown keeps the transaction if one is displayed and stays
     * null otherwise.
     */
    static class AuthResult implements com.qualevik.fido.client.sdk.core.IUafAuthenticationCallback {
        String response;
        Error error;
        com.qualevik.fido.client.sdk.model.Transaction shown;

        @Override
        public void chooseAccount(com.qualevik.fido.client.sdk.model.AccountInfo[] accounts,
                com.qualevik.fido.client.sdk.core.IChooseAccountCallback callback) {
            // Takes the first account offered.
            callback.onChooseAccountComplete(accounts[0]);
        }

        @Override
        public void chooseAuthenticator(com.qualevik.fido.client.sdk.model.Authenticator[][] sets,
                com.qualevik.fido.client.sdk.core.IChooseAuthenticatorCallback callback) {
            callback.onChooseAuthenticatorComplete(sets[0]);
        }

        @Override
        public void onPagedUIAuthenticatorsReady(com.qualevik.fido.client.sdk.ui.PagedUIAuthenticators authenticators) {
        }

        @Override
        public void displayTransaction(com.qualevik.fido.client.sdk.model.Transaction transaction,
                com.qualevik.fido.client.sdk.core.IDisplayTransactionCallback callback) {
            shown = transaction;
            callback.onDisplayTransactionComplete(transaction);
        }

        @Override
        public void onUafAuthenticationComplete(String uafResponse) {
            response = uafResponse;
        }

        @Override
        public void onUafAuthenticationFailed(Error e) {
            error = e;
        }
    }

    @Test
    public void f_authenticateWithATransactionThenDeregisterRemovesTheKeys() throws Exception {
        final IFidoSdk sdk = startedSdk();
        String aaid = silentAaid(sdk);
        final RegResult reg = new RegResult();
        sdk.register(regRequest(aaid, "bob"), reg);
        waitFor(() -> reg.response != null || reg.error != null);
        assertNotNull("register failed: " + reg.error, reg.response);
        // A fresh registration leaves the app's keys unlocked.
        assertEquals(IFidoSdk.LockStatus.Unlocked, sdk.getLockStatus(APP_ID));

        // The transaction content is Base64url without padding.
        String text = java.util.Base64.getUrlEncoder().withoutPadding().encodeToString("Pay 10.00 HKD to Carol".getBytes("UTF-8"));
        final AuthResult auth = new AuthResult();
        sdk.authenticate("[{\"header\":{\"upv\":{\"major\":1,\"minor\":0},\"op\":\"Auth\",\"appID\":\"" + APP_ID
                + "\",\"serverData\":\"sd2\"},\"challenge\":\"Y2hhbGxlbmdlLWF1dGgtMTIzNDU2Nzg5MGFiY2RlZg\",\"transaction\":[{\"contentType\":\"text/plain\",\"content\":\""
                + text + "\"}],\"policy\":{\"accepted\":[[{\"aaid\":[\"" + aaid + "\"]}]]}}]", auth);
        waitFor(() -> auth.response != null || auth.error != null);
        assertNotNull("authenticate failed: " + auth.error, auth.response);
        // SILENT advertises no transaction display (tcDisplay 0) unless configured, so none is shown.
        assertTrue(auth.shown == null);
        assertTrue(auth.response.contains("\"op\":\"Auth\"") && auth.response.contains("assertions"));

        final int[] dereg = {-1};
        // Deregisters by AAID with an empty keyID string.
        sdk.deregister("[{\"header\":{\"upv\":{\"major\":1,\"minor\":0},\"op\":\"Dereg\",\"appID\":\"" + APP_ID
                + "\"},\"authenticators\":[{\"aaid\":\"" + aaid + "\",\"keyID\":\"\"}]}]",
                new com.qualevik.fido.client.sdk.core.IUafDeregistrationCallback() {
                    @Override
                    public void onUafDeregistrationComplete() {
                        dereg[0] = 0;
                    }

                    @Override
                    public void onUafDeregistrationFailed(int errorCode, String errorMessage) {
                        dereg[0] = errorCode;
                    }
                });
        waitFor(() -> dereg[0] != -1);
        assertEquals(0, dereg[0]);
        // The iterator must be empty, so no key for APP_ID remains, including keys from earlier
        // registrations under this app ID.
        assertTrue(!sdk.getKeys(APP_ID).iterator().hasNext());
    }

    @Test
    public void g_aKeyLostFromTheDeviceStoreMakesTheKeysInvalid() throws Exception {
        final IFidoSdk sdk = startedSdk();
        final RegResult reg = new RegResult();
        sdk.register(regRequest(silentAaid(sdk), "dave"), reg);
        waitFor(() -> reg.response != null || reg.error != null);
        assertNotNull("register failed: " + reg.error, reg.response);
        assertTrue(sdk.hasValidKeys(APP_ID));
        // As when the device invalidates a key: its private key goes from the store.
        java.security.KeyStore store = java.security.KeyStore.getInstance("AndroidKeyStore");
        store.load(null);
        for (String alias : java.util.Collections.list(store.aliases())) {
            // Only private-key entries are deleted; other entries are left in place.
            if (store.getKey(alias, null) instanceof java.security.PrivateKey) {
                store.deleteEntry(alias);
            }
        }
        // With the private keys gone from the store, hasValidKeys for the app must turn false even
        // though the registrations are still recorded.
        assertTrue(!sdk.hasValidKeys(APP_ID));
    }

    /**
     * Extends AuthResult, so the OTP flow reuses its account, authenticator and failure recorders.
     * otp is set only when a code is generated.
     */
    static class OtpResult extends AuthResult implements com.qualevik.fido.client.sdk.core.OOTPGenerationCallback {
        String otp;

        @Override
        public void onServerData(String serverData, com.qualevik.fido.client.sdk.core.IServerDataAuthenticateCallback callback) {
            // Passes the server data straight back with a zero short and no check.
            callback.onServerAuthenticateComplete(serverData, (short) 0);
        }

        @Override
        public void onChooseBackupAuthenticator(com.qualevik.fido.client.sdk.core.BackupAuthenticatorInfo backupInfo) {
        }

        @Override
        public void onAuthenticationAttemptFailed(com.qualevik.fido.client.sdk.model.Authenticator authenticator, android.os.Bundle info) {
        }

        @Override
        public void onOtpGenerated(String otp, String secret, com.qualevik.fido.client.sdk.model.Authenticator[] authenticators, android.os.Bundle extras) {
            this.otp = otp;
        }
    }

    @Test
    public void h_anOfflineOtpIsRefusedUntilTheServerHasSentAnOtpPolicy() throws Exception {
        final IFidoSdk sdk = startedSdk();
        final RegResult reg = new RegResult();
        sdk.register(regRequest(silentAaid(sdk), "erin"), reg);
        waitFor(() -> reg.response != null || reg.error != null);
        assertNotNull("register failed: " + reg.error, reg.response);
        final OtpResult result = new OtpResult();
        sdk.generateOOTP(new com.qualevik.fido.client.sdk.core.OOTPGenerationParams(APP_ID, "erin"), result);
        waitFor(() -> result.otp != null || result.error != null);
        assertTrue(result.otp == null);
        // Without an OTP policy from the server, the request fails through the inherited
        // onUafAuthenticationFailed with NO_SUITABLE_AUTHENTICATOR, and no code is produced.
        assertEquals(Error.NO_SUITABLE_AUTHENTICATOR.getCode(), result.error.getCode());
    }

    @Test
    public void i_anAsmDiscoveryWithNoAsmToAskReportsItsEnd() {
        // The discovery task runs at once, as a fast worker thread may.
        org.robolectric.shadows.ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        final int[] ended = {0};
        // An empty ResolveInfo array leaves no ASM to query.
        new com.qualevik.fido.client.sdk.discovery.AsmDiscovery(new android.content.pm.ResolveInfo[0])
                .start(null, (version, reason, error) -> ended[0] = version);
        // Only the end callback's first argument is checked, and it must be 2 for ASM discovery.
        assertEquals(2, ended[0]);
    }

    @Test
    public void i_aClientDiscoveryWithNoClientToAskReportsItsEnd() {
        // The discovery task runs at once, as a fast worker thread may.
        org.robolectric.shadows.ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        final int[] ended = {0};
        new com.qualevik.fido.client.sdk.discovery.DiscoveryTask(new android.content.pm.ResolveInfo[0])
                .start(null, (version, reason, error) -> ended[0] = version);
        // The same end report gives 1 for client discovery, against 2 for ASM discovery above.
        assertEquals(1, ended[0]);
    }

    @Test
    public void j_aSilentChoiceWithNoRegisteredKeyReportsOnlyItsError() throws Exception {
        startedSdk();
        final java.util.List<String> calls = new java.util.ArrayList<>();
        // The authenticator is built directly, outside the SDK flow, and called with an empty
        // argument list.
        new com.qualevik.sdk.authenticator.authenticator.SilentAuthenticator(RuntimeEnvironment.application,
                new com.qualevik.sdk.authenticator.DefaultClassProvider()).authenticateAll(
                new com.qualevik.sdk.authenticator.Authenticator.NameValuePair2[0], new android.os.Bundle(),
                new com.qualevik.sdk.authenticator.Authenticator.AuthCallback() {
                    public void onSuccess(com.qualevik.sdk.authenticator.Authenticator a, android.os.Bundle data) { calls.add("success"); }
                    public void onError(com.qualevik.sdk.authenticator.Authenticator a, int code, String message) { calls.add("error " + code); }
                    public void onMessage(com.qualevik.sdk.authenticator.Authenticator a, String message) { calls.add("message"); }
                    public void onChoices(com.qualevik.sdk.authenticator.Authenticator a, String[] choices) { calls.add("choices"); }
                });
        // Runs the callbacks posted to the main looper before checking what was called.
        ShadowLooper.idleMainLooper();
        // Exactly one call is expected, an error with code 2005, with no success, message or
        // choices alongside it.
        assertEquals(java.util.Collections.singletonList("error 2005"), calls);
    }

    @Test
    public void k_deviceInfoIsCollectedWhenThePhoneGivesNoCellList() throws Exception {
        startedSdk();
        android.app.Application app = RuntimeEnvironment.application;
        org.robolectric.Shadows.shadowOf(app).grantPermissions(android.Manifest.permission.READ_PHONE_STATE,
                android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION);
        android.telephony.TelephonyManager tm = app.getSystemService(android.telephony.TelephonyManager.class);
        org.robolectric.shadows.ShadowTelephonyManager phone = org.robolectric.Shadows.shadowOf(tm);
        phone.setSubscriberId("310260000000001");
        // One active subscription with ID 1 maps back to this TelephonyManager.
        phone.setTelephonyManagerForSubscriptionId(1, tm);
        // A null cell list is the case under test, and collection must still succeed with it.
        phone.setAllCellInfo(null);
        org.robolectric.Shadows.shadowOf(app.getSystemService(android.telephony.SubscriptionManager.class)).setActiveSubscriptionInfos(
                org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder.newBuilder().setId(1).buildSubscriptionInfo());
        com.qualevik.fido.client.sdk.attestation.DeviceInfoCollector collector = new com.qualevik.fido.client.sdk.attestation.DeviceInfoCollector();
        // The collector's setting switched on, as a server's extension would.
        java.lang.reflect.Field store = collector.getClass().getDeclaredField("store");
        store.setAccessible(true);
        // Every ConfigStore call returns the string "true", whatever the method or key.
        store.set(collector, java.lang.reflect.Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {com.qualevik.fido.client.sdk.attestation.ConfigStore.class}, (proxy, method, args) -> "true"));
        android.os.Bundle bundle = collector.getExtensionBundle(null);
        assertNotNull(bundle);
        assertEquals(1, bundle.keySet().size());
        // The single bundle entry's JSON must contain a non-empty carriers array, even with no
        // cell info.
        assertTrue(bundle.getString(bundle.keySet().iterator().next()).contains("\"carriers\":[{"));
    }

    @Test
    public void l_theAsmResultMessengerDeliversMessagesAndErrorsToItsHandler() {
        final java.util.List<Object> got = new java.util.ArrayList<>();
        // The messenger is a singleton, so the handler set here replaces any earlier one and
        // receives what it sends.
        com.qualevik.fido.client.sdk.auth.AuthMessenger messenger = com.qualevik.fido.client.sdk.auth.AuthMessenger.getInstance();
        // Each message's obj is recorded in delivery order.
        messenger.setHandler(new android.os.Handler(android.os.Looper.getMainLooper(), m -> got.add(m.obj)));
        messenger.sendMessage("0");
        messenger.sendError(Error.UNEXPECTED_ERROR);
        ShadowLooper.idleMainLooper();
        // Both arrive in send order: the string first, then the Error carried as the message
        // object.
        assertEquals(java.util.Arrays.asList("0", Error.UNEXPECTED_ERROR), got);
    }
}
