/*
 * Declares deregistration of a DeregistrationRequest, with the outcome reported to
 * DeregistrationCallback as onSuccess or onError.
 */
package com.qualevik.fido.client.sdk.discovery;

import com.qualevik.fido.client.sdk.core.Error;

public interface DeregistrationOperation extends UafOperation {
   void deregister(DeregistrationRequest deregistrationRequest, DeregistrationOperation.DeregistrationCallback converterCallback);

   public interface DeregistrationCallback {
	  void onError(Error error);

	  void onSuccess();
   }
}
