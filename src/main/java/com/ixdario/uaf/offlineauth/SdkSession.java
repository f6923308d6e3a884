/*
 * Holds process-wide state for the authentication SDK in one eagerly created singleton, which is
 * reached through getInstance. Callers store and read back the app context, init configuration,
 * authenticator store, record store, versions, extras and session key. Almost everything is a
 * plain getter and setter with no checks. The exceptions are setExtras, which never stores null,
 * and connectApi, which builds and connects a SafetyNet API client at most once. connectApi reads
 * appContext, so setAppContext has to be called before it.
 */
package com.ixdario.uaf.offlineauth;

import android.content.Context;
import android.os.Bundle;

import com.qualevik.fido.client.sdk.core.IFidoSdk;
import com.qualevik.fido.client.sdk.model.Version;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.safetynet.SafetyNet;

/**
 * Encapsulate session data in a singleton.
 */
public class SdkSession {

    // Singleton instance
    private static SdkSession instance = new SdkSession();

    /**
     * Built once in the constructor and has no setter, so it stays the same for the whole process.
     */
    private String keyName;

    private com.qualevik.fido.client.sdk.matching.AuthenticatorSelector fidoClient;
    /**
     * Volatile, so a change made by one thread through setInitialized is seen by threads that read
     * it later through isInitialized.
     */
    private volatile boolean initialized = false;
    private com.qualevik.fido.client.sdk.init.InitConfig initConfig;
    private Context appContext;
    private AuthenticatorStore config;
    private RecordStore recordStore;
    private String sessionKey;

    private IFidoSdk.AuthenticatorChoiceUI choiceUi = IFidoSdk.AuthenticatorChoiceUI.Standard;
    private Version sdkVersion;
    private Version[] supportedVersions;
    private Bundle extras;
    private com.qualevik.sdk.authenticator.ClassProvider authenticator;

    private String origin;

    private GoogleApiClient apiClient;
    private boolean apiStarted;

    /**
     * The instance is created when the class loads, so this never returns null and every caller
     * shares the same session state.
     */
    public static SdkSession getInstance() {
        return instance;
    }

    private SdkSession() {
        // Assembles the key name from a seven-char buffer. Each character is derived by XOR from
        // an earlier one, so the assignments must stay in this order.
        char[] cs = new char[7];
        cs[5] = (char) (0x561e ^ 0x567a);
        cs[1] = (char) (cs[5] ^ 5);
        cs[4] = (char) (cs[5] ^ 0x37);
        cs[0] = (char) (cs[4] ^ 0x17);
        cs[3] = (char) (cs[5] ^ 0xa);
        cs[6] = (char) (cs[1] ^ 0xa);
        cs[2] = (char) (cs[1] ^ 0xe);
        keyName = new String(cs).intern();
    }

    public IFidoSdk.AuthenticatorChoiceUI getChoiceUi() {
        return choiceUi;
    }

    public boolean isApiStarted() { return apiStarted;}

    public com.qualevik.fido.client.sdk.init.InitConfig getInitConfig() {
        return initConfig;
    }

    public void setInitConfig(com.qualevik.fido.client.sdk.init.InitConfig initConfig) {
        this.initConfig = initConfig;
    }

    public Context getAppContext() {
        return appContext;
    }

    public void setAppContext(Context context) {
        appContext = context;
    }

    public String getSessionKey() {
        return sessionKey;
    }

    public void setSessionKey(String key) {
        sessionKey = key;
    }

    public AuthenticatorStore getConfig() {
        return config;
    }

    public void setConfig(AuthenticatorStore config) {
        this.config = config;
    }

    public RecordStore getRecordStore() {
        return recordStore;
    }

    public void setRecordStore(RecordStore recordStore) {
        this.recordStore = recordStore;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }

    public String getKeyName() {
        return keyName;
    }

    public Version getSdkVersion() {
        return sdkVersion;
    }

    public void setSdkVersion(Version sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public Version[] getSupportedVersions() {
        return supportedVersions;
    }

    public void setSupportedVersions(Version[] supportedVersions) {
        this.supportedVersions = supportedVersions;
    }

    public Bundle getExtras() {
        return extras;
    }

    public void setExtras(Bundle extras) {
        // Replaces null with an empty Bundle, so a value stored through this setter is never null;
        // until setExtras is called at all, getExtras still returns null.
        if (extras == null) {
            this.extras = new Bundle();
        } else {
            this.extras = extras;
        }
    }

    public com.qualevik.fido.client.sdk.matching.AuthenticatorSelector getFidoClient() {
        return fidoClient;
    }

    public void setFidoClient(com.qualevik.fido.client.sdk.matching.AuthenticatorSelector fidoClient) {
        this.fidoClient = fidoClient;
    }

    public GoogleApiClient getApiClient() {
        return apiClient;
    }

    public void setApiClient(GoogleApiClient apiClient) {
        this.apiClient = apiClient;
    }

    /**
     * Builds a client with the SafetyNet API and the given listeners, and starts connecting it.
     * The listeners only take effect on the first call; later calls do nothing.
     */
    public void connectApi(GoogleApiClient.ConnectionCallbacks connectionCallbacks,
                           GoogleApiClient.OnConnectionFailedListener onConnectionFailedListener) {
        // apiStarted is never reset in this class, so after the first call a new client is never
        // built, even if the connection failed.
        if (!apiStarted) {
            // The Builder reads appContext here, so the app context must be set before this method
            // is called.
            SdkSession.getInstance().setApiClient(new GoogleApiClient.Builder(appContext)
                    .addApi(SafetyNet.API)
                    .addConnectionCallbacks(connectionCallbacks)
                    .addOnConnectionFailedListener(onConnectionFailedListener)
                    .build());
            // connect() only starts the connection. The result is reported later through the
            // callbacks and the failure listener, so the client may not be connected when this
            // method returns.
            SdkSession.getInstance().getApiClient().connect();
            // The flag is raised as soon as connect() is called, not when the connection succeeds,
            // so it shows that an attempt was made, not that the client is usable.
            apiStarted = true;
        }
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public String getOrigin() {
        return origin;
    }

    public void setChoiceUi(IFidoSdk.AuthenticatorChoiceUI choiceUi) {
        this.choiceUi = choiceUi;
    }

    public void setAuthenticator(com.qualevik.sdk.authenticator.ClassProvider authenticator) {
        this.authenticator = authenticator;
    }

    public com.qualevik.sdk.authenticator.ClassProvider getAuthenticator() {
        return authenticator;
    }
}
