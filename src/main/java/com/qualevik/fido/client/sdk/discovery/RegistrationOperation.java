/*
 * Declares registration with a selected AuthenticatorGroup and RegistrationContext. Results come
 * back through RegistrationCallback as found RegisteredAuthenticator entries, a paged UI request
 * or an Error.
 */
package com.qualevik.fido.client.sdk.discovery;

import com.qualevik.fido.client.sdk.core.Error;
import com.qualevik.fido.client.sdk.reg.RegisteredAuthenticator;
import com.qualevik.fido.client.sdk.ui.RegistrationPagedUIAuthenticator;

public interface RegistrationOperation extends UafOperation {
   void register(AuthenticatorGroup selectedGroup, RegistrationContext request, RegistrationOperation.RegistrationCallback callback);

   /**
    * register returns void, so each outcome reaches the caller through these methods.
    */
   public interface RegistrationCallback {
	  void onAuthenticatorsFound(int i, ResultHolder<RegisteredAuthenticator> root);

	  void onError(Error error);

	  void onPagedUiRequired(int i, RegistrationPagedUIAuthenticator root);
   }
}
