/*
 * Shows a transaction; BaseAuthProcessor verifies the user only after the callback completes.
 */
package com.qualevik.fido.client.sdk.core;

import com.qualevik.fido.client.sdk.model.Transaction;

public interface IDisplayTransaction {

	void displayTransaction(Transaction transaction, IDisplayTransactionCallback callback);
}
