/*
 * Discovers authenticators by sending a GetInfo intent to each resolved ASM activity in turn and
 * recording what each one reports. start runs a background task that sends the first request to
 * the resolver at currentIndex. Each reply comes back through onResult, which parses it, registers
 * a client and its authenticators, moves currentIndex forward and sends the next request. After
 * every resolver has been tried, finished is set, and the next send clears started and reports to
 * the callback through onFailure with a null message and error. The started flag gates both
 * processing and sending, so replies that arrive before start or after the pass ends are ignored.
 */
package com.qualevik.fido.client.sdk.discovery;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;

import com.qualevik.fido.client.sdk.model.AsmAuthenticatorInfo;
import com.qualevik.fido.client.sdk.model.AsmRequest;
import com.qualevik.fido.client.sdk.model.Authenticator;
import com.qualevik.fido.client.sdk.model.GetInfoAsmResponse;
import com.qualevik.fido.client.sdk.model.Version;
import com.qualevik.fido.client.sdk.uaf.UafActivity;
import com.ixdario.uaf.offlineauth.AuthenticatorRegistry;
import com.ixdario.uaf.offlineauth.AuthIntentLogger;
import com.ixdario.uaf.offlineauth.AsmRequestFactory;
import com.ixdario.uaf.offlineauth.SdkLogger;

public class AsmDiscovery implements DiscoveryOperation {

	/**
	 * Resolvers in the order they are queried; currentIndex indexes into this array.
	 */
	private ResolveInfo[] asmResolvers;
	/**
	 * Position of the resolver whose reply is awaited. A reply is credited to
	 * asmResolvers[currentIndex] as it stands when the reply arrives, and the index only grows.
	 */
	private int currentIndex = 0;
	/**
	 * True from start until the pass ends, the task is cancelled or an error occurs. While it is
	 * true, start does not send a second request.
	 */
	private boolean started = false;
	/**
	 * Set once the last resolver has been handled or none exist. Nothing here resets it, so an
	 * instance makes a single pass over its resolvers.
	 */
	private Boolean finished = false;
	private UafActivity uafConnector;
	private DiscoveryCallback callback;
	/**
	 * Maps an AAID to a stored value; registration below checks that value against the client id.
	 */
	private AuthRecordStore aaidResolver = new AuthenticatorPreferences();
	com.google.gson.Gson gson = new com.google.gson.Gson();

	public AsmDiscovery(ResolveInfo[] asmResolvers) {
		this.asmResolvers = asmResolvers;
	}

	@Override
	public void start(UafActivity uafConnector, DiscoveryCallback callback) {
		// These are stored even when discovery is already running, so a repeated start sends later
		// results to the new connector and callback without sending another request.
		this.uafConnector = uafConnector;
		this.callback = callback;

		if (!started) {
			started = true;
			// The first request is sent from the task's doInBackground instead of the calling
			// thread.
			new DiscoveryTask().execute();
		}
	}

	/**
	 * Handle a response from the ASM, then continue with the next request.
	 */
	@Override
	public void onResult(String response, com.qualevik.fido.client.sdk.core.Error uafError) {
		// Try to parse and store response
		processAsmResponse(response);

		// Continue
		sendGetInfoRequest();
	}

	/**
	 * Parse GetInfoAsmResponse and store authenticators in authenticator store.
	 */
	protected void processAsmResponse(String response) {
		// Replies that arrive when discovery is not running are dropped without moving the index.
		if (started) {
			// Parse response
			GetInfoAsmResponse infoResp = null;
			// A parse exception leaves infoResp null, so a malformed reply goes down the same path
			// as an empty one. It is logged with null and the index still advances, so one bad ASM
			// does not stall the rest.
			try {
				infoResp = gson.fromJson(response, GetInfoAsmResponse.class);
			} catch (com.google.gson.JsonParseException e) {
				// Malformed replies are handled like a missing reply
			}
			// Only continue if ready
			if (infoResp != null && infoResp.responseData != null) {

				// Every authenticator this ASM reported; all of them are grouped under one client
				// built for the current resolver.
				AsmAuthenticatorInfo[] infos = infoResp.responseData.Authenticators;

				// Create Asm client
				UafClient client = new AsmAuthenticatorEntry(infos, asmResolvers[currentIndex]);

				// Add client to registry
				ClientRegistry.getInstance().register(client);

				// Iterate over authenticators in response
				for (AsmAuthenticatorInfo ainfo : infos) {
					// Each reported authenticator is wrapped as metadata and tied to the client in
					// a session entry, and the client keeps that entry.
					Authenticator metadata = new Authenticator(ainfo);
					AuthenticatorMetadata authEntry = new AuthenticatorMetadata(metadata);
					SessionEntry<AuthenticatorMetadata> session = new SessionEntry(client, authEntry);

					client.addAuthenticator(session);

					// The global registry gets the entry only if its AAID is not there yet and
					// either no stored value exists for the AAID or the client id contains that
					// value. For example, a stored value of "abc" admits only a client whose id
					// contains "abc".
					String user = aaidResolver.getValue(ainfo.aaid);
					if (AuthenticatorRegistry.getInstance().getEntry(ainfo.aaid) == null
							&& (user == null || client.getId().contains(user))) {
						// Builds a 35-character string in place and logs it with the AAID
						// appended, before the entry is added.
						char[] chars = new char[35];
						chars[2] = (char) (0xffffda27 ^ 0xffffda43);
						chars[22] = (char) (chars[2] ^ 0x10);
						chars[34] = (char) (chars[22] ^ 0x54);
						chars[15] = (char) (chars[22] ^ 0x1d);
						chars[14] = (char) (chars[22] ^ 0);
						chars[25] = (char) (chars[22] ^ 6);
						chars[8] = (char) (chars[14] ^ 0x35);
						chars[1] = (char) (chars[15] ^ 0xd);
						chars[3] = (char) (chars[8] ^ 0x61);
						chars[0] = (char) (chars[3] ^ 0x61);
						chars[16] = (char) (chars[3] ^ 0x43);
						chars[21] = (char) (chars[25] ^ 0x52);
						chars[28] = (char) (chars[15] ^ 0);
						chars[9] = (char) (chars[14] ^ 1);
						chars[11] = (char) (chars[25] ^ 0x1a);
						chars[12] = (char) (chars[2] ^ 1);
						chars[19] = (char) (chars[34] ^ 0x4f);
						chars[30] = (char) (chars[16] ^ 0x17);
						chars[17] = (char) (chars[25] ^ 0x13);
						chars[7] = (char) (chars[30] ^ 0x54);
						chars[23] = (char) (chars[7] ^ 0x4f);
						chars[26] = (char) (chars[23] ^ 0xa);
						chars[10] = (char) (chars[16] ^ 0x17);
						chars[20] = (char) (chars[34] ^ 0x52);
						chars[24] = (char) (chars[7] ^ 0);
						chars[29] = (char) (chars[2] ^ 0x17);
						chars[33] = (char) (chars[21] ^ 0x1a);
						chars[5] = (char) (chars[15] ^ 0x3a);
						chars[4] = (char) (chars[34] ^ 0x61);
						chars[6] = (char) (chars[29] ^ 0x3e);
						chars[13] = (char) (chars[25] ^ 0x1c);
						chars[27] = (char) (chars[4] ^ 0x26);
						chars[18] = (char) (chars[29] ^ 7);
						chars[32] = (char) (chars[13] ^ 0x17);
						chars[31] = (char) (chars[17] ^ 0x13);
						SdkLogger.log(new String(chars).intern() + ainfo.aaid);
						// Add to authenticator registry
						AuthenticatorRegistry.getInstance().addEntry(session);
					}
				}
				// Records the index and what it returned; the else branch records null for a
				// missing or unparsable reply.
				AuthIntentLogger.logAuthenticators(this.currentIndex, infos);
			} else {
				AuthIntentLogger.logAuthenticators(this.currentIndex, null);
			}

			// Move on to the next location if more are available
			currentIndex++;
			// With three resolvers, the third reply raises currentIndex to 3, so finished is set
			// and the following send makes no request.
			if (currentIndex < asmResolvers.length) {
				AuthIntentLogger.logCode(currentIndex);
			} else {
				// No more locations, end
				AuthIntentLogger.logDefaultMessages();
				finished = true;
			}
		}
	}

	/**
	 * Send GetInfo request to asm.
	 */
	protected void sendGetInfoRequest() {
		// Called both from the background task and after each reply. If discovery has stopped, it
		// does nothing.
		if (started) {
			try {
				// While resolvers remain, the request is sent and the method returns with started
				// still true, to wait for the reply in onResult.
				if (!finished) {
					AuthIntentLogger.logDebugHeader();
					// Asks for GetInfo with protocol version 1.0.
					Intent asmIntent = AsmRequestFactory.createGetInfoRequest(new Version(1, 0)).toIntent();

					// A null or empty resolver array means no request can go out: it logs a
					// 43-character string built in place, marks the pass finished and falls
					// through to the completion report.
					if (asmResolvers != null && asmResolvers.length > 0) {
						AuthIntentLogger.logRequestExtra(asmIntent, AsmRequest.Type.GetInfo);
						AuthIntentLogger.logActivityInfo(asmResolvers[currentIndex]);
						uafConnector.sendUafAsmIntent(AsmRequest.Type.GetInfo, asmIntent,
								asmResolvers[currentIndex]);
						return;
					} else {
						char[] chars = new char[43];
						chars[42] = (char) (0x1b7a ^ 0x1b1f);
						chars[33] = (char) (chars[42] ^ 0x11);
						chars[24] = (char) (chars[33] ^ 0x12);
						chars[28] = (char) (chars[24] ^ 2);
						chars[26] = (char) (chars[28] ^ 0x11);
						chars[21] = (char) (chars[42] ^ 0x28);
						chars[20] = (char) (chars[26] ^ 0x26);
						chars[29] = (char) (chars[21] ^ 0x6d);
						chars[7] = (char) (chars[28] ^ 0x14);
						chars[23] = (char) (chars[29] ^ 0);
						chars[11] = (char) (chars[33] ^ 0x18);
						chars[30] = (char) (chars[24] ^ 9);
						chars[15] = (char) (chars[33] ^ 0x3d);
						chars[4] = (char) (chars[15] ^ 0x2a);
						chars[14] = (char) (chars[42] ^ 0x23);
						chars[39] = (char) (chars[24] ^ 0x10);
						chars[36] = (char) (chars[42] ^ 0x45);
						chars[16] = (char) (chars[30] ^ 0x2b);
						chars[34] = (char) (chars[23] ^ 0x48);
						chars[27] = (char) (chars[4] ^ 0xd);
						chars[17] = (char) (chars[28] ^ 0x2b);
						chars[19] = (char) (chars[29] ^ 0x61);
						chars[2] = (char) (chars[29] ^ 0);
						chars[10] = (char) (chars[23] ^ 0x42);
						chars[9] = (char) (chars[4] ^ 2);
						chars[3] = (char) (chars[20] ^ 0x32);
						chars[18] = (char) (chars[27] ^ 0x4e);
						chars[6] = (char) (chars[20] ^ 0x36);
						chars[37] = (char) (chars[21] ^ 0x29);
						chars[31] = (char) (chars[2] ^ 0x4e);
						chars[8] = (char) (chars[17] ^ 0x3b);
						chars[1] = (char) (chars[37] ^ 0xb);
						chars[38] = (char) (chars[36] ^ 0x45);
						chars[35] = (char) (chars[33] ^ 0x11);
						chars[32] = (char) (chars[14] ^ 0x66);
						chars[0] = (char) (chars[27] ^ 0x20);
						chars[40] = (char) (chars[32] ^ 0x49);
						chars[5] = (char) (chars[4] ^ 0);
						chars[41] = (char) (chars[36] ^ 0x43);
						chars[25] = (char) (chars[42] ^ 0xa);
						chars[22] = (char) (chars[6] ^ 0x16);
						chars[13] = (char) (chars[14] ^ 0x66);
						chars[12] = (char) (chars[21] ^ 0x28);
						SdkLogger.log(new String(chars).intern());
						AuthIntentLogger.logDefaultMessages();

						// Don't send request again this flow
						finished = true;
					}
				}
				// Reached once the pass is finished, either after the last reply or with no
				// resolvers. Clearing started makes later replies and sends do nothing.
				started = false;
				callback.onFailure(getVersion(), null, null);
			} catch (Throwable error) {
				started = false;
				int version = getVersion();
				char[] chars = new char[43];
				chars[20] = (char) (0x5dac ^ 0x5dda);
				chars[26] = (char) (chars[20] ^ 0x1a);
				chars[14] = (char) (chars[26] ^ 5);
				chars[8] = (char) (chars[14] ^ 6);
				chars[32] = (char) (chars[26] ^ 4);
				chars[19] = (char) (chars[20] ^ 0x17);
				chars[30] = (char) (chars[32] ^ 0x1d);
				chars[22] = (char) (chars[30] ^ 0x1c);
				chars[18] = (char) (chars[26] ^ 0x4c);
				chars[1] = (char) (chars[26] ^ 0xd);
				chars[23] = (char) (chars[26] ^ 0);
				chars[17] = (char) (chars[22] ^ 0xc);
				chars[24] = (char) (chars[26] ^ 0xd);
				chars[11] = (char) (chars[20] ^ 0x13);
				chars[41] = (char) (chars[8] ^ 0x1d);
				chars[37] = (char) (chars[11] ^ 6);
				chars[6] = (char) (chars[11] ^ 0x45);
				chars[25] = (char) (chars[1] ^ 3);
				chars[15] = (char) (chars[11] ^ 0);
				chars[36] = (char) (chars[22] ^ 0);
				chars[31] = (char) (chars[26] ^ 0x18);
				chars[21] = (char) (chars[41] ^ 0x13);
				chars[5] = (char) (chars[18] ^ 0x44);
				chars[13] = (char) (chars[25] ^ 0x10);
				chars[35] = (char) (chars[24] ^ 0x15);
				chars[16] = (char) (chars[14] ^ 0x1f);
				chars[2] = (char) (chars[13] ^ 0x1b);
				chars[28] = (char) (chars[21] ^ 0x41);
				chars[12] = (char) (chars[11] ^ 0x11);
				chars[39] = (char) (chars[26] ^ 0x18);
				chars[7] = (char) (chars[30] ^ 1);
				chars[10] = (char) (chars[2] ^ 0x1b);
				chars[38] = (char) (chars[19] ^ 0);
				chars[29] = (char) (chars[37] ^ 2);
				chars[34] = (char) (chars[32] ^ 6);
				chars[40] = (char) (chars[37] ^ 0xc);
				chars[3] = (char) (chars[15] ^ 9);
				chars[33] = (char) (chars[10] ^ 0x17);
				chars[9] = (char) (chars[31] ^ 0x54);
				chars[4] = (char) (chars[2] ^ 0xc);
				chars[0] = (char) (chars[41] ^ 0x34);
				chars[42] = (char) (chars[0] ^ 0x35);
				chars[27] = (char) (chars[38] ^ 4);
				callback.onFailure(version, new String(chars).intern(), error);
			}
		}
	}

	/**
	 * Moves the first send off the thread that called start; later sends run on whatever thread
	 * delivers onResult.
	 */
	private class DiscoveryTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... voids) {
			sendGetInfoRequest();

			// Nothing else to do
			return null;
		}

		/**
		 * Clearing started on cancellation lets a later call to start launch a new task.
		 */
		@Override
		protected void onCancelled() {
			// Reset status
			started = false;
		}
	}

	/**
	 * This value is the first argument of every onFailure report made here.
	 */
	@Override
	public int getVersion() {
		return 2;
	}
}
