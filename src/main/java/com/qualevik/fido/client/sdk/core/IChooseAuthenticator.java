/*
 * The caller picks among authenticator sets, each inner array being one set, and answers through
 * the callback, or receives the paged UI.
 */
package com.qualevik.fido.client.sdk.core;

import com.qualevik.fido.client.sdk.model.Authenticator;
import com.qualevik.fido.client.sdk.ui.PagedUIAuthenticators;

public interface IChooseAuthenticator {

	void chooseAuthenticator(Authenticator[][] authenticators, IChooseAuthenticatorCallback callback);

	void onPagedUIAuthenticatorsReady(PagedUIAuthenticators authenticators);
}
