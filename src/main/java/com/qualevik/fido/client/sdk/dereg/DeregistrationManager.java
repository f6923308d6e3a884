/*
 * Runs one UAF deregistration across every registered client, one after another. deregister checks
 * the SDK session, validates the message, wraps the most preferred request, then next() hands it
 * to each client in turn. A client's success calls onComplete, which moves to the next client, and
 * its error stops the chain and reports the failure. The static current points at the running
 * manager and is cleared on completion or failure.
 */
package com.qualevik.fido.client.sdk.dereg;

import com.qualevik.fido.client.sdk.core.Error;
import com.qualevik.fido.client.sdk.core.IUafClientOperation;
import com.qualevik.fido.client.sdk.core.IUafDeregistrationCallback;
import com.qualevik.fido.client.sdk.discovery.ClientRegistry;
import com.qualevik.fido.client.sdk.discovery.DeregistrationOperation;
import com.qualevik.fido.client.sdk.discovery.UafClient;
import com.qualevik.fido.client.sdk.exception.UafProcessingException;
import com.qualevik.fido.client.sdk.model.DeregistrationRequest;
import com.qualevik.fido.client.sdk.model.Operation;
import com.qualevik.fido.client.sdk.model.UafProtocolMessageBase;
import com.qualevik.fido.client.sdk.uaf.UafMessageUtils;
import com.ixdario.uaf.offlineauth.SdkSession;

import java.util.List;

/**
 * Processes a UAF deregistration request: validates it, then hands it to each registered UafClient
 * (embedded, ASM, external) in turn. Clients and the deregistration activities report back through
 * onComplete / onError of the manager that is running.
 */
public class DeregistrationManager implements IUafClientOperation {

	/**
	 * Shared by all instances; starting a second run overwrites it, and getInstance returns null
	 * when no run is active.
	 */
	private static DeregistrationManager current;

	private IUafDeregistrationCallback callback;
	private List<UafClient> clients;
	private com.qualevik.fido.client.sdk.discovery.DeregistrationRequest request;
	private int index;

	public static DeregistrationManager getInstance() {
		return current;
	}

	public void deregister(String uafMessage, IUafDeregistrationCallback callback) {
		// Stored before the session check because onError reads callback.
		this.callback = callback;
		if (!SdkSession.getInstance().isInitialized()) {
			onError(Error.SDK_NOT_INITIALISED);
			return;
		}
		current = this;
		try {
			UafProtocolMessageBase[] messages = UafMessageUtils.validateUafMessage(uafMessage, UafMessageUtils.OpDirection.Request, Operation.Dereg);
			DeregistrationRequest message = (DeregistrationRequest) messages[UafMessageUtils.getMostPreferredMessageIndex(messages)];
			request = new com.qualevik.fido.client.sdk.discovery.DeregistrationRequest(message.header.appID, message);
		} catch (UafProcessingException e) {
			onError(e.getError());
			return;
		}
		clients = ClientRegistry.getInstance().getAllClients();
		index = 0;
		next();
	}

	private void next() {
		// A null or empty client list completes at once with no client called.
		if (clients == null || index >= clients.size()) {
			IUafDeregistrationCallback cb = callback;
			// Cleared before the callback runs, so a new run started inside the callback keeps its
			// own current.
			current = null;
			cb.onUafDeregistrationComplete();
			return;
		}
		clients.get(index).deregister(request, new DeregistrationOperation.DeregistrationCallback() {
			@Override
			public void onError(Error error) {
				DeregistrationManager.this.onError(error);
			}

			@Override
			public void onSuccess() {
				onComplete();
			}
		});
	}

	/** The current client finished: go on with the next one. */
	public void onComplete() {
		index++;
		next();
	}

	public void onError(Error error) {
		// Only cleared when this manager is current, so a newer run's pointer survives. Clients
		// after the failing one are never called.
		if (current == this) {
			current = null;
		}
		callback.onUafDeregistrationFailed(error.getCode(), error.getMessage());
	}
}
