package com.qualevik.fido.client.sdk.reg;

import com.qualevik.fido.client.sdk.core.IFidoSdk;
import com.ixdario.uaf.offlineauth.SdkSession;

public class RegistrationFactory {

	/**
	 * Standard gets RegistrationSession. Any other value, including null, gets RegistrationProcess.
	 */
	public static RegistrationDispatcher createHandler() {
		if (SdkSession.getInstance().getChoiceUi() == IFidoSdk.AuthenticatorChoiceUI.Standard) {
			return new RegistrationSession();
		} else {
			return new RegistrationProcess();
		}
	}
}
