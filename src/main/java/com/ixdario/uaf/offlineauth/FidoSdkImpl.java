/*
 * Implements IFidoSdk as a facade over one handler object per concern, each created when the
 * instance is built. Asynchronous calls forward to their handler and return that same handler cast
 * to IUafClientOperation, so the caller controls the operation it just started. The cast throws
 * ClassCastException if a handler's class does not implement that interface. The constructor
 * stores the app context in the SdkSession singleton, and later calls such as the locator and
 * AuthError's default message read it from there. Overloads without a filter use
 * UnregisteredEmbedded, and those without a policy pass null.
 */
package com.ixdario.uaf.offlineauth;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.qualevik.fido.client.sdk.core.AuthenticationCallback;
import com.qualevik.fido.client.sdk.core.Error;
import com.qualevik.fido.client.sdk.core.IFidoSdk;
import com.qualevik.fido.client.sdk.core.ILocationListener;
import com.qualevik.fido.client.sdk.core.INotifyUafResultCallback;
import com.qualevik.fido.client.sdk.core.IUafAuthenticationCallback;
import com.qualevik.fido.client.sdk.core.IUafAuthenticationExCallback;
import com.qualevik.fido.client.sdk.core.IUafCheckForRegistrationsCallback;
import com.qualevik.fido.client.sdk.core.IUafCheckPolicyCallback;
import com.qualevik.fido.client.sdk.core.IUafClientOperation;
import com.qualevik.fido.client.sdk.core.IUafDeregistrationCallback;
import com.qualevik.fido.client.sdk.core.IUafDiscoverCallback;
import com.qualevik.fido.client.sdk.core.IUafInitialiseCallback;
import com.qualevik.fido.client.sdk.core.IUafRegistrationCallback;
import com.qualevik.fido.client.sdk.core.IUafRegistrationExCallback;
import com.qualevik.fido.client.sdk.core.NotifyResultCallback;
import com.qualevik.fido.client.sdk.core.OOTPGenerationCallback;
import com.qualevik.fido.client.sdk.core.OOTPGenerationParams;
import com.qualevik.fido.client.sdk.exception.UafProcessingException;
import com.qualevik.fido.client.sdk.model.Authenticator;
import com.qualevik.fido.client.sdk.model.AuthenticatorReg;
import com.qualevik.fido.client.sdk.model.DiscoveryData;

import java.util.List;

public class FidoSdkImpl implements IFidoSdk {
    /**
     * Obtained from UafSdk.getInstance() rather than constructed, so every FidoSdkImpl shares the
     * initialiser's state and its initialised flag.
     */
    private com.qualevik.fido.client.sdk.init.SdkInitialiser initialiser = com.qualevik.fido.client.sdk.init.UafSdk.getInstance();
    private com.qualevik.fido.client.sdk.reg.UafRegistrationOperation registrar = new com.qualevik.fido.client.sdk.reg.RegistrationOperation();
    /**
     * Also handed to the OOTP generator in generateOOTP, so OOTP generation goes through the same
     * authentication handler instance as authenticate.
     */
    private com.qualevik.fido.client.sdk.auth.AuthenticationApi authenticator = new com.qualevik.fido.client.sdk.auth.AuthenticationHandler();
    private com.qualevik.fido.client.sdk.dereg.DeregistrationManager deregistrar = new com.qualevik.fido.client.sdk.dereg.DeregistrationManager();
    private OperationDispatcher notifyHandler = new OfflineUafClient();
    private com.qualevik.fido.client.sdk.k.CheckPolicyHandler checkPolicyHandler = new com.qualevik.fido.client.sdk.k.CheckPolicyOperation();
    private DiscoveryProvider discoveryHandler = new DiscoverOperation();
    private com.qualevik.fido.client.sdk.k.RegistrationChecker registrationChecker = new com.qualevik.fido.client.sdk.k.CheckForRegistrationsOperation();
    /**
     * The same handler serves both unlock and getLockStatus, so a lock status read after unlock
     * reflects the change made through it.
     */
    private com.qualevik.fido.client.sdk.state.LockStateHandler lockStateHandler = new com.qualevik.fido.client.sdk.state.EmbeddedLockHandler();
    private com.qualevik.fido.client.sdk.state.ReenrolStateHandler reenrolStateHandler = new com.qualevik.fido.client.sdk.state.EmbeddedReenrolHandler();
    private AuthenticatorLookup unsupportedAuthFinder = new OfflineAuthenticatorProvider();
    private com.qualevik.fido.client.sdk.state.StatusHandler statusHandler = new com.qualevik.fido.client.sdk.state.StatusBundleBuilder();
    private com.qualevik.fido.client.sdk.dereg.DeregistrationApi resetHandler = new com.qualevik.fido.client.sdk.dereg.UafDeregistrationManager();
    /**
     * Backs both the hasValidKeys and getKeys overloads. Overloads with an aaid call the ...For
     * variants to narrow results to that authenticator.
     */
    private com.qualevik.fido.client.sdk.state.AuthenticatorRepository keyStateHandler = new com.qualevik.fido.client.sdk.state.KeyValidityChecker();
    private OotpGenerator ootpGenerator = new OfflineOtpOperation();

    /**
     * Every later call that needs a Context reads it from SdkSession, so constructing this class
     * is what makes the context available.
     */
    public FidoSdkImpl(Context appContext) {
        if (appContext != null) {
            SdkSession.getInstance().setAppContext(appContext);
        } else {
            // Builds the exception message one character at a time, each derived by XOR from an
            // earlier element, so the assignment order matters.
            char[] chars = new char[22];
            chars[13] = (char) (0xe24 ^ 0xe50);
            chars[15] = (char) (chars[13] ^ 0x1d);
            chars[12] = (char) (chars[13] ^ 0xc);
            chars[17] = (char) (chars[15] ^ 0x49);
            chars[20] = (char) (chars[17] ^ 0x4c);
            chars[3] = (char) (chars[13] ^ 6);
            chars[0] = (char) (chars[3] ^ 0x13);
            chars[10] = (char) (chars[0] ^ 0x15);
            chars[6] = (char) (chars[15] ^ 0xd);
            chars[5] = (char) (chars[6] ^ 0xd);
            chars[8] = (char) (chars[13] ^ 0x1b);
            chars[16] = (char) (chars[17] ^ 0x53);
            chars[4] = (char) (chars[20] ^ 3);
            chars[2] = (char) (chars[15] ^ 0xd);
            chars[1] = (char) (chars[13] ^ 0x1a);
            chars[7] = (char) (chars[0] ^ 0x22);
            chars[21] = (char) (chars[7] ^ 0x2f);
            chars[19] = (char) (chars[10] ^ 1);
            chars[11] = (char) (chars[1] ^ 0xb);
            chars[14] = (char) (chars[10] ^ 0x54);
            chars[9] = (char) (chars[6] ^ 0xa);
            chars[18] = (char) (chars[12] ^ 0x16);
            String message = new String(chars).intern();

            // A null context fails immediately with NullPointerException instead of failing later
            // inside a handler.
            throw new NullPointerException(message);
        }
    }

    @Override
    public void setAuthenticatorChoiceUI(AuthenticatorChoiceUI callback) {
        // Stored on the session singleton, so the UI set here is what getAuthenticatorChoiceUI
        // returns for every instance in the process.
        SdkSession.getInstance().setChoiceUi(callback);
    }

    @Override
    public AuthenticatorChoiceUI getAuthenticatorChoiceUI() {
        return SdkSession.getInstance().getChoiceUi();
    }

    @Override
    public void unlock(String appId, String aaid, String username) {
        lockStateHandler.unlock(appId, aaid, username);
    }

    @Override
    public void reenrol(String appId, String aaid, String username) {
        reenrolStateHandler.reenrol(appId, aaid, username);
    }

    @Override
    public LockStatus getLockStatus(String appId) {
        return lockStateHandler.getLockStatus(appId);
    }

    @Override
    public IUafClientOperation initialise(IUafInitialiseCallback caller) {
        // No bundle and no authenticator class provider; the three-argument overload is the only
        // way to pass both.
        initialiser.initialise(null, null, caller);
        return (IUafClientOperation) initialiser;
    }

    @Override
    public boolean isInitialised() {
        return initialiser.isInitialised();
    }

    @Override
    public boolean isInitialisedWithWarnings() {
        // Casts the initialiser to UafSdk, so this and getInitialiseWarnings throw
        // ClassCastException if getInstance() returns another SdkInitialiser implementation.
        return ((com.qualevik.fido.client.sdk.init.UafSdk) initialiser).isInitialisedWithWarnings();
    }

    @Override
    public List<Error> getInitialiseWarnings() {
        return ((com.qualevik.fido.client.sdk.init.UafSdk) initialiser).getInitialiseWarnings();
    }

    @Override
    public IUafClientOperation initialise(Bundle bundle, IUafInitialiseCallback callback) {
        initialiser.initialise(bundle, null, callback);
        return (IUafClientOperation) initialiser;
    }

    @Override
    public IUafClientOperation initialise(Bundle bundle, com.qualevik.sdk.authenticator.ClassProvider authClassProvider, IUafInitialiseCallback callback) {
        initialiser.initialise(bundle, authClassProvider, callback);
        return (IUafClientOperation) initialiser;
    }

    @Override
    public IUafClientOperation register(final String facetId, final IUafRegistrationCallback callback) {
        // Plain registration goes through register with a null policy. Both Ex overloads use
        // registerEx, and only the three-argument one carries a policy.
        registrar.register(facetId, null, callback);
        return (IUafClientOperation) registrar;
    }

    @Override
    public IUafClientOperation register(final String facetId, final IUafRegistrationExCallback callback) {
        registrar.registerEx(facetId, null, callback);
        return (IUafClientOperation) registrar;
    }

    @Override
    public IUafClientOperation register(final String facetId, final Bundle policy, final
    IUafRegistrationExCallback callback) {
        registrar.registerEx(facetId, policy, callback);
        return (IUafClientOperation) registrar;
    }

    @Override
    public IUafClientOperation notifyUafResult(final String message, final short statusCode) {
        // Passes a null callback, so the caller gets the operation handle but no result
        // notification.
        notifyHandler.dispatch(message, statusCode, null);
        return (IUafClientOperation) notifyHandler;
    }

    @Override
    public IUafClientOperation notifyUafResult(final String message, final short statusCode,
                                               final INotifyUafResultCallback callback) {
        notifyHandler.dispatch(message, statusCode, callback);
        return (IUafClientOperation) notifyHandler;
    }

    @Override
    public IUafClientOperation notifyUafResult(final String message, final short statusCode,
                                               final NotifyResultCallback callback) {
        // Same dispatch call as above; only the callback type differs, so OperationDispatcher must
        // offer a matching overload.
        notifyHandler.dispatch(message, statusCode, callback);
        return (IUafClientOperation) notifyHandler;
    }

    @Override
    public IUafClientOperation authenticate(final String facetId, final IUafAuthenticationCallback callback) {
        // Delegates to the filter overload with UnregisteredEmbedded; the other default overloads
        // below follow the same pattern for their callback types.
        return authenticate(facetId, AuthenticatorFilter.UnregisteredEmbedded, callback);
    }

    @Override
    public IUafClientOperation authenticate(final String facetId, final AuthenticatorFilter filter, final IUafAuthenticationCallback callback) {
        // The policy is null on every filter-only authenticate overload. Only the Bundle-taking
        // overloads forward a policy.
        authenticator.startAuthentication(facetId, null, filter, callback);
        return (IUafClientOperation) authenticator;
    }

    @Override
    public IUafClientOperation authenticate(String facetId, IUafAuthenticationExCallback callback) {
        return authenticate(facetId, AuthenticatorFilter.UnregisteredEmbedded, callback);
    }

    @Override
    public IUafClientOperation authenticate(String facetId, AuthenticatorFilter filter, IUafAuthenticationExCallback callback) {
        authenticator.startAuthentication(facetId, null, filter, callback);
        return (IUafClientOperation) authenticator;
    }

    @Override
    public IUafClientOperation authenticate(final String facetId, final AuthenticationCallback callback) {
        return authenticate(facetId, AuthenticatorFilter.UnregisteredEmbedded, callback);
    }

    @Override
    public IUafClientOperation authenticate(final String facetId, final AuthenticatorFilter filter, final AuthenticationCallback callback) {
        authenticator.startAuthentication(facetId, null, filter, callback);
        return (IUafClientOperation) authenticator;
    }

    @Override
    public IUafClientOperation authenticate(final String facetId, final Bundle policy, final AuthenticationCallback callback) {
        return authenticate(facetId, policy, AuthenticatorFilter.UnregisteredEmbedded, callback);
    }

    @Override
    public IUafClientOperation authenticate(final String facetId, final Bundle policy, final AuthenticatorFilter filter, final AuthenticationCallback callback) {
        authenticator.startAuthentication(facetId, policy, filter, callback);
        return (IUafClientOperation) authenticator;
    }

    @Override
    public IUafClientOperation generateOOTP(OOTPGenerationParams ootpGenerationParams, OOTPGenerationCallback callback) {
        // Dereferences ootpGenerationParams for app ID, username, filter and mode, so a null
        // params object throws NullPointerException before any generation starts.
        ootpGenerator.generateOotp(authenticator, ootpGenerationParams.getAppID(), ootpGenerationParams.getUsername(), ootpGenerationParams.getAuthenticatorFilter(), ootpGenerationParams.getMode(), callback);
        return (IUafClientOperation) ootpGenerator;
    }

    @Override
    public int getOOTPTimeToLive() {
        // Reports the generator's counter value as the time to live, with no conversion.
        return ootpGenerator.getOotpCounter();
    }

    @Override
    public IUafClientOperation deregister(String aaid, IUafDeregistrationCallback callback) {
        deregistrar.deregister(aaid, callback);
        return (IUafClientOperation) deregistrar;
    }

    @Override
    public IUafClientOperation discover(IUafDiscoverCallback callback) {
        // Only registers the callback and returns the handle; results arrive asynchronously,
        // unlike discover(), which returns DiscoveryData directly or throws
        // UafProcessingException.
        discoveryHandler.registerCallback(callback);
        return (IUafClientOperation) discoveryHandler;
    }

    @Override
    public DiscoveryData discover() throws UafProcessingException {
        return discoveryHandler.discover();
    }

    @Override
    public IUafClientOperation checkPolicy(final String facetId, final IUafCheckPolicyCallback callback) {
        // A null filter here is what separates this overload from the filtered one below.
        checkPolicyHandler.checkPolicy(facetId, null, callback);
        return (IUafClientOperation) checkPolicyHandler;
    }

    @Override
    public IUafClientOperation checkPolicy(final String facetId, final AuthenticatorFilter filter, final IUafCheckPolicyCallback callback) {
        checkPolicyHandler.checkPolicy(facetId, filter, callback);
        return (IUafClientOperation) checkPolicyHandler;
    }

    @Override
    public IUafClientOperation checkForRegistrations(String appId, String aaid, String username, IUafCheckForRegistrationsCallback callback) {
        registrationChecker.checkForRegistrations(appId, aaid, username, callback);
        return (IUafClientOperation) registrationChecker;
    }

    @Override
    public Authenticator[] checkForUnsupportedAuthenticators(String[] facetIds) {
        return unsupportedAuthFinder.lookupAuthenticators(facetIds);
    }

    @Override
    public AuthenticatorReg[] getMatchingAuthenticatorList(String appId, String aaid, String username) {
        // Both lookups take the same three keys. This one returns a flat array, while
        // getMatchingAuthenticators returns the results as an array of arrays.
        return registrationChecker.getMatchingAuthenticatorList(appId, aaid, username);
    }

    @Override
    public AuthenticatorReg[][] getMatchingAuthenticators(String appId, String aaid, String username) {
        return registrationChecker.getMatchingAuthenticators(appId, aaid, username);
    }

    @Override
    public boolean isRegistered(String appId, String aaid, String username) {
        return registrationChecker.isRegistered(appId, aaid, username);
    }

    @Override
    public boolean isSdkAuthenticator(String aaid) {
        return registrationChecker.isSdkAuthenticator(aaid);
    }

    @Override
    public Bundle getStatus() {
        return statusHandler.getStatus();
    }

    @Override
    public void reset(@NonNull final IUafDeregistrationCallback caller) {
        // Deregisters everything, while the other two reset overloads call deregisterByIds with an
        // app ID and either a null or a given aaid.
        resetHandler.deregisterAll(caller);
    }

    @Override
    public void reset(String appId, @NonNull final IUafDeregistrationCallback caller) {
        // Passes null for aaid, so only the app ID is given to the handler.
        resetHandler.deregisterByIds(appId, null, caller);
    }

    @Override
    public void reset(String appId, String aaid, @NonNull IUafDeregistrationCallback caller) {
        resetHandler.deregisterByIds(appId, aaid, caller);
    }

    @Override
    public boolean hasValidKeys(String appId) {
        return keyStateHandler.hasValidKey(appId);
    }

    @Override
    public boolean hasValidKeys(String appId, String aaid) {
        return keyStateHandler.hasValidKeyFor(appId, aaid);
    }

    @Override
    public com.qualevik.fido.client.sdk.state.AaidKeyList getKeys(String appId) {
        return keyStateHandler.getAuthenticators(appId);
    }

    @Override
    public com.qualevik.fido.client.sdk.state.AaidKeyList getKeys(String appId, String aaid) {
        return keyStateHandler.getAuthenticatorsFor(appId, aaid);
    }

    @Override
    public boolean startLocator(ILocationListener locationListener) {
        // Starts the LocationTracker singleton with the session context, so a listener registered
        // here stays active across instances until stopLocator is called.
        com.qualevik.fido.client.sdk.attestation.LocationTracker.getInstance().start(SdkSession.getInstance().getAppContext(), locationListener);
        // Returns false only when the tracker's latitude equals Float.MAX_VALUE widened to double
        // (3.4028234663852886E38). Any other latitude, real or not, counts as a successful start.
        return (com.qualevik.fido.client.sdk.attestation.LocationTracker.getInstance().getLatitude() != 3.4028234663852886E38);
    }

    @Override
    public void stopLocator() {
        // Stops the same singleton tracker with the session context; there is no per-listener
        // stop.
        com.qualevik.fido.client.sdk.attestation.LocationTracker.getInstance().stop(SdkSession.getInstance().getAppContext());
    }
}
