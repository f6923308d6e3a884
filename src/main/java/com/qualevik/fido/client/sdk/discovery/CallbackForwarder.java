/*
 * Fans one caller-supplied callback out to the separate listener interfaces used during UAF
 * authentication. Each constructor takes a different callback type and stores it in the fields for
 * the interfaces that type implements, leaving the rest null. Every forwarding method checks its
 * field and does nothing when it is null. For example, onUserLockWarning on a forwarder built from
 * IUafAuthenticationCallback is dropped, and onServerData never reaches the caller, so the
 * serverDataCallback it carries is not invoked here.
 */
package com.qualevik.fido.client.sdk.discovery;

import android.os.Bundle;

import com.qualevik.fido.client.sdk.core.AuthenticationCallback;
import com.qualevik.fido.client.sdk.core.BackupAuthenticatorInfo;
import com.qualevik.fido.client.sdk.core.IAuthenticationListener;
import com.qualevik.fido.client.sdk.core.IChooseAccount;
import com.qualevik.fido.client.sdk.core.IChooseAccountCallback;
import com.qualevik.fido.client.sdk.core.IChooseAuthenticator;
import com.qualevik.fido.client.sdk.core.IChooseAuthenticatorCallback;
import com.qualevik.fido.client.sdk.core.IChooseBackupAuthenticator;
import com.qualevik.fido.client.sdk.core.IDisplayTransaction;
import com.qualevik.fido.client.sdk.core.IDisplayTransactionCallback;
import com.qualevik.fido.client.sdk.core.IExternalUafAuthenticationCallback;
import com.qualevik.fido.client.sdk.core.IServerDataAuthenticate;
import com.qualevik.fido.client.sdk.core.IServerDataAuthenticateCallback;
import com.qualevik.fido.client.sdk.core.IUafAuthenticationCallback;
import com.qualevik.fido.client.sdk.core.IUafAuthenticationExCallback;
import com.qualevik.fido.client.sdk.core.IUserLockWarningListener;
import com.qualevik.fido.client.sdk.model.AccountInfo;
import com.qualevik.fido.client.sdk.model.Authenticator;
import com.qualevik.fido.client.sdk.model.Transaction;
import com.qualevik.fido.client.sdk.ui.PagedUIAuthenticators;

public class CallbackForwarder implements IAuthenticationListener, IChooseAccount, IChooseAuthenticator,
		IChooseBackupAuthenticator, IDisplayTransaction, IExternalUafAuthenticationCallback,
		IServerDataAuthenticate, IUserLockWarningListener {

	/**
	 * Each field holds the same callback object as the others, seen through one interface. A null
	 * field marks an event the wrapped callback type cannot handle.
	 */
	private IAuthenticationListener authAttemptListener;
	private IUserLockWarningListener userLockListener;
	private IDisplayTransaction transactionListener;
	private IChooseAuthenticator authenticatorChooser;
	private IChooseAccount accountListener;
	private IChooseBackupAuthenticator backupChooser;
	private IExternalUafAuthenticationCallback uafCallback;
	private IServerDataAuthenticate serverDataListener;

	/**
	 * The basic callback type fills only the account, authenticator-choice, completion and
	 * transaction fields; server data, backup choice, attempt failure and lock warnings stay null.
	 */
	public CallbackForwarder(IUafAuthenticationCallback callback) {
		this.accountListener = callback;
		this.authenticatorChooser = callback;
		this.uafCallback = callback;
		this.transactionListener = callback;
	}

	/**
	 * The extended type also handles server data and backup-authenticator choice, but not attempt
	 * failures or lock warnings.
	 */
	public CallbackForwarder(IUafAuthenticationExCallback callback) {
		this.accountListener = callback;
		this.authenticatorChooser = callback;
		this.uafCallback = callback;
		this.transactionListener = callback;
		this.serverDataListener = callback;
		this.backupChooser = callback;
	}

	/**
	 * This type fills all eight fields, so every event is forwarded.
	 */
	public CallbackForwarder(AuthenticationCallback callback) {
		this.accountListener = callback;
		this.authenticatorChooser = callback;
		this.uafCallback = callback;
		this.transactionListener = callback;
		this.serverDataListener = callback;
		this.backupChooser = callback;
		this.authAttemptListener = callback;
		this.userLockListener = callback;
	}

	@Override
	public void onUafAuthenticationComplete(String ufoResponse) {
		// A forwarder built from any constructor delivers completion and failure, since every
		// constructor sets uafCallback.
		if (uafCallback != null) {
			uafCallback.onUafAuthenticationComplete(ufoResponse);
		}
	}

	@Override
	public void onUafAuthenticationFailed(com.qualevik.fido.client.sdk.core.Error error) {
		if (uafCallback != null) {
			uafCallback.onUafAuthenticationFailed(error);
		}
	}

	@Override
	public void onServerData(String serverData, IServerDataAuthenticateCallback serverDataCallback) {
		if (serverDataListener != null) {
			serverDataListener.onServerData(serverData, serverDataCallback);
		}
	}

	@Override
	public void displayTransaction(Transaction transaction, IDisplayTransactionCallback transactionCallback) {
		if (transactionListener != null) {
			transactionListener.displayTransaction(transaction, transactionCallback);
		}
	}

	@Override
	public void chooseAccount(AccountInfo[] accounts, IChooseAccountCallback chooseAccountCallback) {
		if (accountListener != null) {
			accountListener.chooseAccount(accounts, chooseAccountCallback);
		}
	}

	@Override
	public void chooseAuthenticator(Authenticator[][] authenticators, IChooseAuthenticatorCallback callback) {
		if (authenticatorChooser != null) {
			authenticatorChooser.chooseAuthenticator(authenticators, callback);
		}
	}

	/**
	 * Paged authenticator lists use the same chooser as chooseAuthenticator, so they are forwarded
	 * in exactly the cases where that method is.
	 */
	@Override
	public void onPagedUIAuthenticatorsReady(PagedUIAuthenticators uiAuthenticators) {
		if (authenticatorChooser != null) {
			authenticatorChooser.onPagedUIAuthenticatorsReady(uiAuthenticators);
		}
	}

	/**
	 * Forwarded only when built from the extended or AuthenticationCallback type.
	 */
	@Override
	public void onChooseBackupAuthenticator(BackupAuthenticatorInfo authenticatorInfo) {
		if (backupChooser != null) {
			backupChooser.onChooseBackupAuthenticator(authenticatorInfo);
		}
	}

	/**
	 * Attempt failures and lock warnings reach the caller only through the AuthenticationCallback
	 * constructor.
	 */
	@Override
	public void onAuthenticationAttemptFailed(Authenticator auth, Bundle info) {
		if (authAttemptListener != null) {
			authAttemptListener.onAuthenticationAttemptFailed(auth, info);
		}
	}

	@Override
	public void onUserLockWarning() {
		if (userLockListener != null) {
			userLockListener.onUserLockWarning();
		}
	}
}
