/*
 * Lets the caller pick an account; BaseAuthProcessor asks whenever its key count isn't one.
 */
package com.qualevik.fido.client.sdk.core;

import com.qualevik.fido.client.sdk.model.AccountInfo;

public interface IChooseAccount {

	void chooseAccount(AccountInfo[] accounts, IChooseAccountCallback callback);
}
