package com.qualevik.fido.client.sdk.init;

import com.qualevik.fido.client.sdk.model.Version;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Parcelable;

import com.qualevik.fido.client.sdk.core.Error;
import com.qualevik.fido.client.sdk.core.IUafClientOperation;
import com.qualevik.fido.client.sdk.core.IUafInitialiseCallback;
import com.qualevik.fido.client.sdk.discovery.EmbeddedManager;
import com.qualevik.fido.client.sdk.uaf.intent.UafIntents;
import com.qualevik.sdk.authenticator.ClassProvider;
import com.qualevik.sdk.authenticator.DefaultClassProvider;
import com.qualevik.sdk.authenticator.SdkInitializer;
import com.ixdario.uaf.offlineauth.AsmRequestFactory;
import com.ixdario.uaf.offlineauth.SdkLogger;
import com.ixdario.uaf.offlineauth.SdkSession;

import java.util.ArrayList;
import java.util.List;

/**
 * Initialises the SDK once per process: verifies the licence (CharTableDecoder), sets up the
 * embedded authenticators through the class provider, then lets InitialiseSdkActivity discover
 * the ASMs and UAF clients installed on the device. InitialiseSdkActivity reports back through
 * onInitialised / onError.
 */
public class UafSdk implements SdkInitialiser, IUafClientOperation {

	private static final UafSdk instance = new UafSdk();

	private boolean initialised = false;
	private boolean initialising = false;
	private IUafInitialiseCallback callback;
	private final List<Error> warnings = new ArrayList<>();

	public static UafSdk getInstance() {
		return instance;
	}

	@Override
	public synchronized void initialise(Bundle options, ClassProvider classProvider, IUafInitialiseCallback callback) {
		if (initialised) {
			callback.onUafInitialiseFailed(Error.SDK_ALREADY_INITIALISED.getCode(), Error.SDK_ALREADY_INITIALISED.getMessage());
			return;
		}
		if (initialising) {
			callback.onUafInitialiseFailed(Error.SDK_INITIALISING.getCode(), Error.SDK_INITIALISING.getMessage());
			return;
		}
		Context context = SdkSession.getInstance().getAppContext();
		// The licence is read from the app's assets; without a valid one the SDK stays uninitialised.
		CharTableDecoder licence = new CharTableDecoder(context, null);
		Error result = licence.verifyLicense();
		if (result.getCode() != Error.NO_ERROR.getCode()) {
			callback.onUafInitialiseFailed(result.getCode(), result.getMessage());
			return;
		}
		if (licence.isExpiringSoon()) {
			warnings.add(Error.LICENSE_EXPIRED);
		}
		start(options, classProvider, callback);
	}

	/**
	 * The steps after a verified licence: session settings, embedded authenticators, then the
	 * discovery of external ASMs and clients.
	 */
	void start(Bundle options, ClassProvider classProvider, IUafInitialiseCallback callback) {
		initialising = true;
		this.callback = callback;
		final SdkSession session = SdkSession.getInstance();
		final Context context = session.getAppContext();
		session.setInitConfig(new InitConfig(null));
		// The UAF versions the embedded authenticators declare (AuthenticatorData); ASM requests speak 1.0 as AsmDiscovery does.
		session.setSupportedVersions(new Version[] {new Version(1, 0), new Version(1, 1)});
		session.setSdkVersion(new Version(1, 0));
		// The stores of registrations and counters, and the policy matcher that reg/auth read from the session.
		session.setConfig(new com.ixdario.uaf.offlineauth.AuthenticatorDatabase(context));
		session.setRecordStore(new com.ixdario.uaf.offlineauth.OfflineAuthDatabase(context));
		com.qualevik.fido.client.sdk.matching.DefaultAuthenticatorSelector selector = new com.qualevik.fido.client.sdk.matching.DefaultAuthenticatorSelector();
		selector.setStore(session.getConfig());
		session.setFidoClient(selector);
		if (options != null) {
			session.setExtras(options);
		}
		final ClassProvider provider = classProvider != null ? classProvider : new DefaultClassProvider();
		session.setAuthenticator(provider);
		// Crypto setup first, then the embedded authenticators (SdkInitializer does both in turn).
		SdkInitializer.getInstance().initialize(context, options, provider, new SdkInitializer.InitCallback() {
			@Override
			public void onSuccess() {
				EmbeddedManager.start();
				discoverExternal(context);
			}

			@Override
			public void onFailure(Throwable t) {
				SdkLogger.error(SdkLogger.getStackTrace(t));
				UafSdk.this.onError(Error.UNEXPECTED_ERROR);
			}
		});
	}

	private void discoverExternal(Context context) {
		PackageManager pm = context.getPackageManager();
		List<ResolveInfo> asms = pm.queryIntentActivities(
				AsmRequestFactory.createGetInfoRequest(SdkSession.getInstance().getSdkVersion()).toIntent(), 0);
		List<ResolveInfo> clients = new ArrayList<>();
		for (ResolveInfo info : pm.queryIntentActivities(UafIntents.createEmptyIntent(), 0)) {
			// The SDK's own activities answer the same intent; only other packages are clients.
			if (!context.getPackageName().equals(info.activityInfo.packageName)) {
				clients.add(info);
			}
		}
		if (asms.isEmpty() && clients.isEmpty()) {
			onInitialised();
			return;
		}
		Intent intent = new Intent(context, InitialiseSdkActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra(InitialiseSdkActivity.ASM_LIST_EXTRA, asms.toArray(new Parcelable[0]));
		intent.putExtra(InitialiseSdkActivity.CLIENT_LIST_EXTRA, clients.toArray(new Parcelable[0]));
		context.startActivity(intent);
	}

	public synchronized void onInitialised() {
		initialising = false;
		initialised = true;
		SdkSession.getInstance().setInitialized(true);
		IUafInitialiseCallback cb = callback;
		callback = null;
		if (cb != null) {
			cb.onUafInitialiseComplete();
		}
	}

	public synchronized void onError(Error error) {
		initialising = false;
		IUafInitialiseCallback cb = callback;
		callback = null;
		if (cb != null) {
			cb.onUafInitialiseFailed(error.getCode(), error.getMessage());
		}
	}

	@Override
	public boolean isInitialised() {
		return initialised;
	}

	public boolean isInitialisedWithWarnings() {
		return initialised && !warnings.isEmpty();
	}

	public List<Error> getInitialiseWarnings() {
		return warnings;
	}
}
