/*
 * Shared base for the authentication, registration and deregistration operations. It extends
 * IUafCancellableClientOperation and adds dispatch, which takes an int, a string and an
 * ErrorCallback.
 */
package com.qualevik.fido.client.sdk.discovery;

import com.qualevik.fido.client.sdk.core.Error;
import com.qualevik.fido.client.sdk.core.IUafCancellableClientOperation;

public interface UafOperation extends IUafCancellableClientOperation {
   void dispatch(int i, String str, UafOperation.ErrorCallback errorCallback);

   public interface ErrorCallback {
	  void onError(Error error);
   }
}
