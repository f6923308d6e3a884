package com.qualevik.fido.client.sdk.reg;

import com.qualevik.fido.client.sdk.core.IFidoSdk;
import com.ixdario.uaf.offlineauth.SdkSession;

public class RegistrationFactory {

	/**
	 * Standard gets RegistrationFlow4. Any other value, including null, gets RegistrationProcess.
	 */
	public static RegistrationDispatcher createHandler() {
		if (SdkSession.getInstance().getChoiceUi() == IFidoSdk.AuthenticatorChoiceUI.Standard) {
			return new RegistrationFlow4();
		} else {
			return new RegistrationProcess();
		}
	}
}
