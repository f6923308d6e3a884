/*
 * In BaseAuthProcessor, a failure ends the step as a user cancellation and the message is only
 * logged.
 */
package com.qualevik.fido.client.sdk.core;

import com.qualevik.fido.client.sdk.model.Transaction;

public interface IDisplayTransactionCallback {

	void onDisplayTransactionComplete(Transaction transaction);

	void onDisplayTransactionFailed(String errorMessage);
}
