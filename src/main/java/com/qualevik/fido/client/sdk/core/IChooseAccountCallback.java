/*
 * Answers IChooseAccount; BaseAuthProcessor treats a null account as a user cancellation.
 */
package com.qualevik.fido.client.sdk.core;

import com.qualevik.fido.client.sdk.model.AccountInfo;

public interface IChooseAccountCallback {

	void onChooseAccountComplete(AccountInfo account);

	void onChooseAccountFailed(String errorMessage);
}
