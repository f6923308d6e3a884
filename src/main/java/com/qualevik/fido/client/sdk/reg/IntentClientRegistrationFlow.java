package com.qualevik.fido.client.sdk.reg;

import android.content.Intent;

import com.google.gson.Gson;
import com.qualevik.fido.client.sdk.core.Error;
import com.qualevik.fido.client.sdk.core.IExternalUafRegistrationCallback;
import com.qualevik.fido.client.sdk.discovery.AuthenticatorGroup;
import com.qualevik.fido.client.sdk.discovery.AuthenticatorMetadata;
import com.qualevik.fido.client.sdk.discovery.RegistrationContext;
import com.qualevik.fido.client.sdk.discovery.RegistrationOperation;
import com.qualevik.fido.client.sdk.discovery.ResultHolder;
import com.qualevik.fido.client.sdk.model.RegistrationRequest;
import com.qualevik.fido.client.sdk.model.RegistrationResponse;
import com.ixdario.uaf.offlineauth.SdkLogger;
import com.ixdario.uaf.offlineauth.SdkSession;

/**
 * Registers through another UAF client on the device (an IntentClient): the request goes to that
 * client through UafClientRegisterActivity, and the client's registration response gives each
 * entry its assertion and key ID. The twin of RegistrationFlow, which talks to an ASM.
 */
public class IntentClientRegistrationFlow extends RegistrationProcessor<AuthenticatorMetadata> implements IExternalUafRegistrationCallback {

	private Gson gson = new Gson();

	@Override
	public void register(AuthenticatorGroup group, RegistrationContext session, RegistrationOperation.RegistrationCallback listener) {
		super.register(group, session, listener);
		// The base has already reported an AAID it could not resolve.
		if (getListener() == null) {
			return;
		}
		try {
			RegistrationRequest[] requests = {(RegistrationRequest) getSession().getCurrentMessage()};
			String requestJson = gson.toJson(requests);
			// Registered before the launch, as the activity reports through CallbackRegistry.
			CallbackRegistry.getInstance().register(this);
			Intent intent = new Intent(SdkSession.getInstance().getAppContext(), UafClientRegisterActivity.class);
			intent.putExtra(UafClientRegisterActivity.EXTRA_REGISTRATION_REQUEST, requestJson);
			intent.putExtra(UafClientRegisterActivity.EXTRA_UAF_CLIENT_IDENTIFIER, getAuthenticatorInfo().getId());
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			SdkSession.getInstance().getAppContext().startActivity(intent);
		} catch (Throwable t) {
			SdkLogger.error(SdkLogger.getStackTrace(t));
			getListener().onError(Error.UNEXPECTED_ERROR);
		}
	}

	@Override
	public void onUafRegistrationComplete(String uafResponse) {
		try {
			RegistrationResponse[] responses = gson.fromJson(uafResponse, RegistrationResponse[].class);
			new RegistrationResponseHandler(responses[0]).handle(getEntries());
		} catch (Throwable t) {
			SdkLogger.error(SdkLogger.getStackTrace(t));
			getListener().onError(Error.UNEXPECTED_ERROR);
			return;
		}
		getListener().onAuthenticatorsFound(getSession().index, new ResultHolder<RegisteredAuthenticator>(getEntries()));
	}

	@Override
	public void onUafRegistrationFailed(Error error) {
		getListener().onError(error);
	}
}
