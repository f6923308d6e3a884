/*
 * Base for registration handlers: resolves each requested AAID to a session entry and keeps the
 * results, the context, the session and the callback for subclasses to read through protected
 * getters.
 */
package com.qualevik.fido.client.sdk.reg;

import com.qualevik.fido.client.sdk.discovery.AbstractAuthenticatorHandler;
import com.qualevik.fido.client.sdk.discovery.AuthenticatorGroup;
import com.qualevik.fido.client.sdk.discovery.AuthenticatorMetadata;
import com.qualevik.fido.client.sdk.discovery.RegistrationContext;
import com.qualevik.fido.client.sdk.discovery.RegistrationOperation;
import com.qualevik.fido.client.sdk.discovery.RegistrationOperation.RegistrationCallback;
import com.qualevik.fido.client.sdk.discovery.SessionEntry;

import java.util.ArrayList;
import java.util.List;

public abstract class RegistrationProcessor<T extends AuthenticatorMetadata> extends AbstractAuthenticatorHandler implements
		RegistrationOperation {

	private RegistrationCallback listener;
	private RegistrationContext session;
	/**
	 * Grows with each register call and is never cleared here, so a second call appends to the
	 * entries from the first.
	 */
	private List<RegisteredAuthenticator<T>> entries = new ArrayList<RegisteredAuthenticator<T>>();

	@Override
	public void register(AuthenticatorGroup context, RegistrationContext session,
			RegistrationCallback listener) {
		
		for (String aaid : context.getAaids()) {
			SessionEntry authenticator = null;
			try {
				authenticator = findAuthenticator(context, aaid);

			} catch (Exception e) {
				// Returns at the first AAID that cannot be resolved; entries added for earlier
				// AAIDs stay in the list, and context, session and listener are not updated.
				listener.onError(com.qualevik.fido.client.sdk.core.Error.UNEXPECTED_ERROR);
				return;
			}

			RegisteredAuthenticator<T> entry = new RegisteredAuthenticator<T>();
			entry.entry = authenticator;
			entries.add(entry);
		}
		
		setContext(context);
		this.session = session;
		this.listener = listener;
	}

	protected RegistrationContext getSession() {
		return session;
	}

	protected RegistrationCallback getListener() {
		return listener;
	}

	protected List<RegisteredAuthenticator<T>> getEntries() {
		return entries;
	}
}
