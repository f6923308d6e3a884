/*
 * Declares a single call that turns an AuthenticationRequest into a Transaction and reports
 * failure through UafProcessingException.
 */
package com.ixdario.uaf.offlineauth;

import com.qualevik.fido.client.sdk.exception.UafProcessingException;
import com.qualevik.fido.client.sdk.model.AuthenticationRequest;
import com.qualevik.fido.client.sdk.model.Transaction;

public abstract interface AuthTransactionHandler
{
  public abstract Transaction authenticate(AuthenticationRequest request)
    throws UafProcessingException;
}
