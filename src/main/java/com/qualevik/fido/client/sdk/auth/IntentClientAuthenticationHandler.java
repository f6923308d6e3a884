package com.qualevik.fido.client.sdk.auth;

import android.content.Intent;

import com.google.gson.Gson;
import com.qualevik.fido.client.sdk.core.Error;
import com.qualevik.fido.client.sdk.core.IExternalUafAuthenticationCallback;
import com.qualevik.fido.client.sdk.discovery.AuthContext;
import com.qualevik.fido.client.sdk.discovery.AuthenticationOperation;
import com.qualevik.fido.client.sdk.discovery.AuthenticatorGroup;
import com.qualevik.fido.client.sdk.discovery.AuthenticatorMetadata;
import com.qualevik.fido.client.sdk.discovery.ResultHolder;
import com.qualevik.fido.client.sdk.model.AuthenticationRequest;
import com.qualevik.fido.client.sdk.model.AuthenticationResponse;
import com.ixdario.uaf.offlineauth.SdkLogger;
import com.ixdario.uaf.offlineauth.SdkSession;

/**
 * Authenticates through another UAF client on the device (an IntentClient): the request goes to
 * that client through UafClientAuthenticateActivity, and the client's authentication response
 * gives each entry its assertion. The twin of UafAuthenticator, which talks to an ASM.
 */
public class IntentClientAuthenticationHandler extends AbstractAuthenticationOperation<AuthenticatorMetadata> implements IExternalUafAuthenticationCallback {

	private Gson gson = new Gson();

	@Override
	public void authenticate(AuthenticatorGroup group, AuthContext context, AuthenticationOperation.AuthenticationCallback2 listener) {
		super.authenticate(group, context, listener);
		// The base has already reported an AAID it could not resolve.
		if (getListener() == null) {
			return;
		}
		try {
			AuthenticationRequest[] requests = {(AuthenticationRequest) getContext2().getCurrentMessage()};
			String requestJson = gson.toJson(requests);
			// Set before the launch, as the activity reports through AuthCallbackDispatcher.
			AuthCallbackDispatcher.getInstance().setCallback(this);
			Intent intent = new Intent(SdkSession.getInstance().getAppContext(), UafClientAuthenticateActivity.class);
			intent.putExtra(UafClientAuthenticateActivity.EXTRA_AUTHENTICATION_REQUEST, requestJson);
			intent.putExtra(UafClientAuthenticateActivity.EXTRA_UAF_CLIENT_IDENTIFIER, getAuthenticatorInfo().getId());
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			SdkSession.getInstance().getAppContext().startActivity(intent);
		} catch (Throwable t) {
			SdkLogger.error(SdkLogger.getStackTrace(t));
			getListener().onError(Error.UNEXPECTED_ERROR);
		}
	}

	@Override
	public void onUafAuthenticationComplete(String uafResponse) {
		try {
			AuthenticationResponse[] responses = gson.fromJson(uafResponse, AuthenticationResponse[].class);
			new AssertionVerificationTask(responses[0], getContext2().selector).process(getHandlers());
		} catch (Throwable t) {
			SdkLogger.error(SdkLogger.getStackTrace(t));
			getListener().onError(Error.UNEXPECTED_ERROR);
			return;
		}
		getListener().onAuthenticatorsFound(getContext2().setIndex, new ResultHolder<AuthSessionEntry>(getHandlers()));
	}

	@Override
	public void onUafAuthenticationFailed(Error error) {
		getListener().onError(error);
	}
}
