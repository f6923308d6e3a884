/*
 * Registers the user with each authenticator ID from getAaids() in turn, and can later deregister
 * the entries that registration reached. register() starts the loop: registerCurrent builds an ASM
 * register request, startRegistration sends it to UafAsmRegisterActivity as JSON, and the answer
 * returns through onUafRegistrationComplete or onUafRegistrationFailed. A successful answer is
 * handled by RegistrationTask off the main thread, and its onPostExecute advances registerIndex
 * and calls registerCurrent again until every ID is done. dispatch() runs a second loop from index
 * 0 in the same style through deregisterCurrent, startDeregistration and the deregistration
 * callbacks. Both loops keep their position and callback in instance fields, because each step
 * ends in an activity launch and the next step starts only when that activity reports back.
 */
package com.qualevik.fido.client.sdk.reg;

import android.content.Intent;
import android.os.AsyncTask;

import com.qualevik.fido.client.sdk.discovery.AsmAuthenticatorEntry;
import com.qualevik.fido.client.sdk.discovery.AuthenticatorGroup;
import com.qualevik.fido.client.sdk.discovery.AuthenticatorMetadata;
import com.qualevik.fido.client.sdk.discovery.RegistrationOperation;
import com.qualevik.fido.client.sdk.discovery.RegistrationContext;
import com.qualevik.fido.client.sdk.discovery.UafOperation;
import com.qualevik.fido.client.sdk.discovery.ResultHolder;
import com.qualevik.fido.client.sdk.core.IExternalUafRegistrationCallback;
import com.qualevik.fido.client.sdk.core.IUafDeregistrationCallback;
import com.qualevik.fido.client.sdk.dereg.DeregistrationCallbackRegistry;
import com.qualevik.fido.client.sdk.dereg.UafAsmDeregisterActivity;
import com.qualevik.fido.client.sdk.exception.UafProcessingException;
import com.qualevik.fido.client.sdk.tlv.TlvTag;
import com.qualevik.fido.client.sdk.model.AsmAuthenticatorInfo;
import com.qualevik.fido.client.sdk.model.Authenticator;
import com.qualevik.fido.client.sdk.model.DeregisterAsmRequest;
import com.qualevik.fido.client.sdk.model.DeregisterIn;
import com.qualevik.fido.client.sdk.model.RegisterAsmRequest;
import com.qualevik.fido.client.sdk.model.RegisterAsmResponse;
import com.qualevik.fido.client.sdk.model.RegisterIn;
import com.qualevik.fido.client.sdk.model.RegistrationRequest;
import com.qualevik.fido.client.sdk.model.Version;
import com.qualevik.fido.client.sdk.uaf.UafMessageUtils;
import com.qualevik.fido.client.sdk.uaf.intent.UafIntents;
import com.ixdario.uaf.offlineauth.AsmRequestFactory;
import com.ixdario.uaf.offlineauth.AsmVersionSelector;
import com.ixdario.uaf.offlineauth.KeyValueStore;
import com.ixdario.uaf.offlineauth.SdkLogger;
import com.ixdario.uaf.offlineauth.SdkSession;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the callback target for both the register and the deregister ASM activities. Entries
 * from getEntries() and IDs from getAaids() are read with the same index throughout, so position i
 * in one is taken to describe position i in the other.
 */
public class RegistrationFlow extends RegistrationProcessor<AuthenticatorMetadata> 
	implements IExternalUafRegistrationCallback, IUafDeregistrationCallback {

	// A higher value marks a preferred attestation type
	private static final Map<Integer, Integer> ATTESTATION_PRIORITY = new HashMap<>(3);
	static {
		// The int cast makes every key box to Integer. selectAttestationType also casts to int
		// before lookup, and it has to: a short key would box to Short, never equal an Integer
		// key, and make get() return null.
		ATTESTATION_PRIORITY.put((int)TlvTag.TAG_ATTESTATION_ECDAA.id, 1);
		ATTESTATION_PRIORITY.put((int)TlvTag.TAG_ATTESTATION_BASIC_SURROGATE.id, 2);
		ATTESTATION_PRIORITY.put((int)TlvTag.TAG_ATTESTATION_BASIC_FULL.id, 3);
	}
	/**
	 * One Gson instance serves three paths: request objects become JSON in startRegistration and
	 * startDeregistration, and the ASM's JSON reply becomes a RegisterAsmResponse in
	 * RegistrationTask.
	 */
	private Gson gson = new Gson();
	
	/**
	 * Receives the outcome of a deregistration pass started by dispatch. Registration errors go to
	 * getListener() instead. It is set only in dispatch, so the deregistration paths expect
	 * dispatch to have run first.
	 */
	private UafOperation.ErrorCallback callback;
	/**
	 * Position in both getEntries() and getAaids() of the entry now being deregistered. dispatch
	 * resets it to 0 at the start of each pass.
	 */
	private int deregisterIndex = 0;
	/**
	 * Position of the authenticator now being registered. It moves forward only in onPostExecute
	 * after a success. A deregistration pass visits indexes 0 up to and including this value.
	 */
	private int registerIndex = 0;
	
	/**
	 * Holds the task that handles the latest ASM response. It is cleared in both onPostExecute and
	 * onCancelled, so it is non-null only while a task is pending.
	 */
	private RegistrationTask currentTask;
	
	@Override
	public void register(AuthenticatorGroup group, RegistrationContext uafOperation, RegistrationOperation.RegistrationCallback callback) {
		// The superclass setup runs before registerCurrent, which reads the session, the ID list
		// and the listener back through the inherited getters.
		super.register(group, uafOperation, callback);
		registerCurrent();
	}
	
	@Override
    public void dispatch(int requestCode, String requestMessage, UafOperation.ErrorCallback callback) {
        // Each pass starts from the first entry. The callback is kept in a field because the later
        // steps of the pass arrive asynchronously through onUafDeregistrationComplete and
        // onUafDeregistrationFailed.
        deregisterIndex = 0;
        this.callback = callback;
        deregisterCurrent();
    }
	
	@Override
	public void onUafRegistrationComplete(String response) {
		// Each char of the debug text is derived by XOR, either from a constant or from a slot
		// assigned earlier. The assignments therefore depend on their order and must not be
		// reordered.
		char[] message = new char[49];
		message[43] = (char) (0x7143 ^ 0x7126);
		message[19] = (char) (message[43] ^ 0x11);
		message[7] = (char) (message[43] ^ 0xc);
		message[23] = (char) (message[43] ^ 0x1d);
		message[1] = (char) (message[19] ^ 0x35);
		message[28] = (char) (message[7] ^ 8);
		message[29] = (char) (message[23] ^ 0x14);
		message[14] = (char) (message[29] ^ 3);
		message[15] = (char) (message[14] ^ 1);
		message[13] = (char) (message[1] ^ 0x28);
		message[30] = (char) (message[15] ^ 0x4e);
		message[44] = (char) (message[7] ^ 0xc);
		message[10] = (char) (message[29] ^ 0x1e);
		message[48] = (char) (message[29] ^ 0x42);
		message[24] = (char) (message[10] ^ 6);
		message[21] = (char) (message[19] ^ 0x54);
		message[41] = (char) (message[13] ^ 0xa);
		message[32] = (char) (message[15] ^ 0x2f);
		message[33] = (char) (message[23] ^ 0x3e);
		message[37] = (char) (message[41] ^ 0x2e);
		message[8] = (char) (message[1] ^ 0x32);
		message[12] = (char) (message[7] ^ 0x1d);
		message[25] = (char) (message[29] ^ 9);
		message[46] = (char) (message[48] ^ 0x4b);
		message[36] = (char) (message[28] ^ 0x32);
		message[42] = (char) (message[19] ^ 0x17);
		message[22] = (char) (message[12] ^ 0x11);
		message[47] = (char) (message[42] ^ 7);
		message[31] = (char) (message[41] ^ 0x36);
		message[18] = (char) (message[47] ^ 0xd);
		message[11] = (char) (message[10] ^ 0x13);
		message[3] = (char) (message[19] ^ 0x54);
		message[35] = (char) (message[8] ^ 0x32);
		message[38] = (char) (message[46] ^ 0x45);
		message[16] = (char) (message[41] ^ 0x43);
		message[9] = (char) (message[25] ^ 0x11);
		message[6] = (char) (message[7] ^ 0xe);
		message[39] = (char) (message[15] ^ 0x1d);
		message[40] = (char) (message[11] ^ 0x14);
		message[27] = (char) (message[31] ^ 0x3b);
		message[0] = (char) (message[31] ^ 0);
		message[2] = (char) (message[29] ^ 0x2a);
		message[45] = (char) (message[39] ^ 0x17);
		message[20] = (char) (message[15] ^ 6);
		message[5] = (char) (message[45] ^ 1);
		message[34] = (char) (message[28] ^ 0x41);
		message[26] = (char) (message[6] ^ 0x15);
		message[4] = (char) (message[15] ^ 0x1c);
		message[17] = (char) (message[32] ^ 0x36);
		SdkLogger.debug(new String(message).intern());
		// The raw JSON is stored before any parsing, under the ASM identifier rather than the
		// AAID. Every completion through the same ASM therefore writes under the same key.
		KeyValueStore.getInstance().put(getAuthenticatorInfo().getId(), response);
		// Kept in currentTask so the pending work stays reachable until onPostExecute or
		// onCancelled clears the field.
		currentTask = new RegistrationTask(response);
        // execute() returns at once. doInBackground runs on a worker thread, and onPostExecute
        // runs back on the main thread, where it continues the registration loop.
        currentTask.execute();
	}
	
	@Override
	public void onUafRegistrationFailed(com.qualevik.fido.client.sdk.core.Error e) {
		// Builds the log prefix one char at a time. The separator and the one-char suffix below
		// are built the same way and joined around the current AAID and the error.
		char[] prefix = new char[31];
		prefix[15] = (char) (0xffff973a ^ 0xffff9754);
		prefix[22] = (char) (prefix[15] ^ 0xa);
		prefix[2] = (char) (prefix[22] ^ 0x29);
		prefix[10] = (char) (prefix[22] ^ 0x16);
		prefix[21] = (char) (prefix[10] ^ 0x17);
		prefix[25] = (char) (prefix[10] ^ 0x33);
		prefix[7] = (char) (prefix[10] ^ 0x1b);
		prefix[11] = (char) (prefix[22] ^ 5);
		prefix[0] = (char) (prefix[25] ^ 0);
		prefix[19] = (char) (prefix[15] ^ 7);
		prefix[9] = (char) (prefix[11] ^ 0x15);
		prefix[27] = (char) (prefix[15] ^ 0x27);
		prefix[29] = (char) (prefix[22] ^ 0x5e);
		prefix[1] = (char) (prefix[9] ^ 0x27);
		prefix[6] = (char) (prefix[1] ^ 0x34);
		prefix[8] = (char) (prefix[25] ^ 0x32);
		prefix[17] = (char) (prefix[29] ^ 0x5c);
		prefix[24] = (char) (prefix[8] ^ 0x53);
		prefix[23] = (char) (prefix[21] ^ 0x4b);
		prefix[13] = (char) (prefix[9] ^ 0x1d);
		prefix[14] = (char) (prefix[15] ^ 1);
		prefix[26] = (char) (prefix[22] ^ 0x25);
		prefix[3] = (char) (prefix[13] ^ 0x49);
		prefix[28] = (char) (prefix[10] ^ 0x36);
		prefix[20] = (char) (prefix[6] ^ 0xb);
		prefix[18] = (char) (prefix[15] ^ 0xf);
		prefix[12] = (char) (prefix[22] ^ 0x10);
		prefix[30] = (char) (prefix[15] ^ 0x4e);
		prefix[4] = (char) (prefix[9] ^ 6);
		prefix[5] = (char) (prefix[7] ^ 0xc);
		prefix[16] = (char) (prefix[28] ^ 0x64);
		char[] separator = new char[10];
		separator[8] = (char) (0x821 ^ 0x801);
		separator[1] = (char) (separator[8] ^ 0);
		separator[5] = (char) (separator[8] ^ 0x4f);
		separator[2] = (char) (separator[8] ^ 0x65);
		separator[4] = (char) (separator[1] ^ 0x52);
		separator[6] = (char) (separator[8] ^ 0x52);
		separator[3] = (char) (separator[6] ^ 0);
		separator[0] = (char) (separator[5] ^ 0x43);
		separator[7] = (char) (separator[0] ^ 0x16);
		separator[9] = (char) (separator[7] ^ 0x61);
		char[] suffix = {(char) (0x7d8b ^ 0x7dd6)};
		SdkLogger.error(new String(prefix).intern() + getCurrentAuthenticatorId() + new String(separator).intern() + e + new String(suffix).intern());
		
		// The failure is reported to the listener wrapped with the current authenticator by
		// toError. Nothing here advances registerIndex, so the loop stops at the failed ID.
		getListener().onError(toError(e));
	}
	
	@Override
	public void onUafDeregistrationComplete() {
		// Builds the debug text in the same order-dependent way as the other log messages.
		char[] message = new char[29];
		message[17] = (char) (0xfffff646 ^ 0xfffff628);
		message[27] = (char) (message[17] ^ 0xa);
		message[19] = (char) (message[27] ^ 0x17);
		message[8] = (char) (message[27] ^ 3);
		message[1] = (char) (message[19] ^ 0x20);
		message[10] = (char) (message[27] ^ 0x17);
		message[12] = (char) (message[17] ^ 0x1c);
		message[2] = (char) (message[19] ^ 0x3e);
		message[11] = (char) (message[27] ^ 0x10);
		message[18] = (char) (message[2] ^ 0x6d);
		message[13] = (char) (message[11] ^ 0x15);
		message[0] = (char) (message[1] ^ 0x12);
		message[9] = (char) (message[18] ^ 0x49);
		message[24] = (char) (message[1] ^ 0x36);
		message[5] = (char) (message[9] ^ 0xc);
		message[26] = (char) (message[5] ^ 0);
		message[28] = (char) (message[1] ^ 0x7d);
		message[6] = (char) (message[0] ^ 0x33);
		message[25] = (char) (message[19] ^ 0x17);
		message[14] = (char) (message[8] ^ 0x13);
		message[22] = (char) (message[28] ^ 0x4d);
		message[16] = (char) (message[13] ^ 0xe);
		message[7] = (char) (message[25] ^ 1);
		message[21] = (char) (message[2] ^ 0x2e);
		message[23] = (char) (message[24] ^ 0);
		message[15] = (char) (message[7] ^ 0xc);
		message[20] = (char) (message[1] ^ 0x26);
		message[4] = (char) (message[28] ^ 0x6a);
		message[3] = (char) (message[20] ^ 0x55);
		SdkLogger.debug(new String(message).intern());
		
		// The ASM reported success, so the pass moves on. deregisterNext either sends the next
		// request or ends the pass.
		deregisterNext();
	}

	@Override
	public void onUafDeregistrationFailed(int errorCode, String errorMessageWithStackTrace) {
		// Builds a log prefix and a separator, then logs them around the ASM's error code and
		// message.
		char[] prefix = new char[54];
		prefix[7] = (char) (0x3393 ^ 0x33f6);
		prefix[19] = (char) (prefix[7] ^ 0xa);
		prefix[44] = (char) (prefix[7] ^ 0);
		prefix[36] = (char) (prefix[19] ^ 0x3c);
		prefix[4] = (char) (prefix[36] ^ 0x37);
		prefix[43] = (char) (prefix[44] ^ 9);
		prefix[5] = (char) (prefix[44] ^ 0);
		prefix[21] = (char) (prefix[36] ^ 0x73);
		prefix[29] = (char) (prefix[4] ^ 8);
		prefix[35] = (char) (prefix[43] ^ 0x2d);
		prefix[34] = (char) (prefix[44] ^ 0x45);
		prefix[13] = (char) (prefix[44] ^ 4);
		prefix[11] = (char) (prefix[44] ^ 0x11);
		prefix[30] = (char) (prefix[7] ^ 0x45);
		prefix[9] = (char) (prefix[34] ^ 0x49);
		prefix[3] = (char) (prefix[29] ^ 0x4c);
		prefix[42] = (char) (prefix[7] ^ 0xc);
		prefix[39] = (char) (prefix[3] ^ 0);
		prefix[23] = (char) (prefix[29] ^ 0x14);
		prefix[0] = (char) (prefix[44] ^ 0x30);
		prefix[15] = (char) (prefix[9] ^ 0);
		prefix[38] = (char) (prefix[29] ^ 0x1f);
		prefix[52] = (char) (prefix[36] ^ 0x69);
		prefix[48] = (char) (prefix[7] ^ 0x26);
		prefix[45] = (char) (prefix[11] ^ 0x10);
		prefix[22] = (char) (prefix[36] ^ 0x36);
		prefix[25] = (char) (prefix[43] ^ 9);
		prefix[40] = (char) (prefix[43] ^ 0xa);
		prefix[16] = (char) (prefix[3] ^ 0x4f);
		prefix[2] = (char) (prefix[39] ^ 0x66);
		prefix[31] = (char) (prefix[9] ^ 0x3c);
		prefix[46] = (char) (prefix[25] ^ 0x4b);
		prefix[41] = (char) (prefix[19] ^ 0xe);
		prefix[6] = (char) (prefix[3] ^ 0x52);
		prefix[47] = (char) (prefix[31] ^ 0x75);
		prefix[28] = (char) (prefix[35] ^ 0x20);
		prefix[1] = (char) (prefix[0] ^ 0x14);
		prefix[49] = (char) (prefix[6] ^ 0x1d);
		prefix[14] = (char) (prefix[4] ^ 0x10);
		prefix[32] = (char) (prefix[52] ^ 0x7b);
		prefix[8] = (char) (prefix[6] ^ 0x15);
		prefix[37] = (char) (prefix[38] ^ 0x3e);
		prefix[51] = (char) (prefix[44] ^ 0);
		prefix[50] = (char) (prefix[7] ^ 1);
		prefix[24] = (char) (prefix[15] ^ 0x1d);
		prefix[18] = (char) (prefix[29] ^ 0x4c);
		prefix[53] = (char) (prefix[47] ^ 0);
		prefix[33] = (char) (prefix[42] ^ 0x2f);
		prefix[17] = (char) (prefix[45] ^ 0xa);
		prefix[10] = (char) (prefix[41] ^ 0x12);
		prefix[20] = (char) (prefix[45] ^ 0xa);
		prefix[12] = (char) (prefix[23] ^ 0xa);
		prefix[27] = (char) (prefix[35] ^ 0x2f);
		prefix[26] = (char) (prefix[11] ^ 6);
		char[] separator = new char[11];
		separator[4] = (char) (0xfffff2a8 ^ 0xfffff2db);
		separator[9] = (char) (separator[4] ^ 0x49);
		separator[7] = (char) (separator[9] ^ 0x5d);
		separator[6] = (char) (separator[7] ^ 6);
		separator[10] = (char) (separator[9] ^ 0x1a);
		separator[2] = (char) (separator[9] ^ 0x77);
		separator[8] = (char) (separator[9] ^ 0x5f);
		separator[0] = (char) (separator[10] ^ 0xc);
		separator[3] = (char) (separator[0] ^ 0x49);
		separator[1] = (char) (separator[2] ^ 0x6d);
		separator[5] = (char) (separator[4] ^ 0);
		SdkLogger.error(new String(prefix).intern() + errorCode + new String(separator).intern() + errorMessageWithStackTrace);
		
		// Ends the pass: the ASM's code and message are repackaged as an Error for the dispatch
		// callback. deregisterNext is not called, so later entries are not visited.
		callback.onError(new com.qualevik.fido.client.sdk.core.Error(errorCode, errorMessageWithStackTrace));
	}
	
	/**
	 * Builds and sends the deregister request for the entry at deregisterIndex, using the ASM data
	 * found for the AAID at the same index. An entry without a key ID is passed over through
	 * deregisterNext. Every failure ends the pass through the dispatch callback, not the
	 * registration listener.
	 */
	protected void deregisterCurrent() {
		
		try {
			@SuppressWarnings("unchecked")
			RegisteredAuthenticator<AuthenticatorMetadata> regAuth = (RegisteredAuthenticator<AuthenticatorMetadata>)getEntries().get(deregisterIndex);
			
			// A skip recurses through deregisterNext into this method again, so a run of keyless
			// entries is walked in one synchronous call chain, with no activity launched.
			if (regAuth.keyId == null) {
				// No key ID, so we cannot deregister
				deregisterNext();
			} else {
				
				// Uses the same index as the entry above, which relies on entries and AAIDs lining
				// up one to one.
				AsmAuthenticatorInfo authInfo = ((AsmAuthenticatorEntry)getAuthenticatorInfo()).findAuthenticator(getAaids()[deregisterIndex]);
				Version uafProtocolVersion;
				// When the feature is on, the version comes from the header of the server's
				// registration message. Otherwise AsmVersionSelector picks one from this
				// authenticator's info.
				if(UafIntents.isFeatureEnabled()) {
				    uafProtocolVersion = ((RegistrationRequest)getSession().getCurrentMessage()).header.upv;
				} else {
				    uafProtocolVersion = AsmVersionSelector.selectVersion(authInfo);
				}

		        DeregisterIn deregisterIn = new DeregisterIn();
		        // The raw key ID from the registered entry is encoded by uafEncodeKeyId before it
		        // goes into the request.
		        deregisterIn.keyID = UafMessageUtils.uafEncodeKeyId(regAuth.keyId);
		        deregisterIn.appID = getSession().appId;

			    // The factory's wrapper is unwrapped with getRequest() and cast. Any other runtime
			    // type would throw ClassCastException, which the Throwable branch reports as
			    // UNEXPECTED_ERROR.
			    DeregisterAsmRequest asmRequest = (DeregisterAsmRequest) AsmRequestFactory.createDeregisterRequest(authInfo.authenticatorIndex, uafProtocolVersion, deregisterIn).getRequest();
				startDeregistration(asmRequest);
			}
		} catch (UafProcessingException e) {
			// Logs the error code between a built prefix and a one-char suffix, then passes the
			// same error to the dispatch callback.
			char[] prefix = new char[22];
			prefix[8] = (char) (0x3b83 ^ 0x3bea);
			prefix[21] = (char) (prefix[8] ^ 0x32);
			prefix[4] = (char) (prefix[21] ^ 0x2f);
			prefix[13] = (char) (prefix[4] ^ 0x54);
			prefix[10] = (char) (prefix[13] ^ 0x45);
			prefix[1] = (char) (prefix[4] ^ 0x16);
			prefix[14] = (char) (prefix[8] ^ 0x2c);
			prefix[9] = (char) (prefix[1] ^ 0xe);
			prefix[2] = (char) (prefix[13] ^ 0x4f);
			prefix[6] = (char) (prefix[13] ^ 0x46);
			prefix[7] = (char) (prefix[10] ^ 4);
			prefix[15] = (char) (prefix[1] ^ 0x10);
			prefix[16] = (char) (prefix[7] ^ 0x13);
			prefix[12] = (char) (prefix[15] ^ 0x5c);
			prefix[17] = (char) (prefix[12] ^ 0x41);
			prefix[5] = (char) (prefix[2] ^ 0x4f);
			prefix[19] = (char) (prefix[5] ^ 0x1a);
			prefix[3] = (char) (prefix[19] ^ 0x48);
			prefix[18] = (char) (prefix[17] ^ 0x1d);
			prefix[11] = (char) (prefix[15] ^ 0x16);
			prefix[20] = (char) (prefix[5] ^ 0);
			prefix[0] = (char) (prefix[16] ^ 0x33);
			char[] suffix = {(char) (0x39af ^ 0x39f2)};
			SdkLogger.error(new String(prefix).intern() + e.getError() + new String(suffix).intern());
			
			callback.onError(e.getError());
		} catch (Throwable t) {
			// Any other failure, such as an index past the end of the AAID array, is logged with
			// its stack trace and reported to the dispatch callback as UNEXPECTED_ERROR.
			char[] message = new char[44];
			message[0] = (char) (0xffffd9b0 ^ 0xffffd9f5);
			message[21] = (char) (message[0] ^ 0x20);
			message[10] = (char) (message[0] ^ 0x31);
			message[31] = (char) (message[10] ^ 0x54);
			message[11] = (char) (message[0] ^ 0x2d);
			message[15] = (char) (message[11] ^ 6);
			message[28] = (char) (message[11] ^ 1);
			message[18] = (char) (message[0] ^ 0x2d);
			message[5] = (char) (message[15] ^ 0x1a);
			message[13] = (char) (message[18] ^ 7);
			message[19] = (char) (message[28] ^ 0);
			message[30] = (char) (message[15] ^ 9);
			message[29] = (char) (message[21] ^ 0xb);
			message[9] = (char) (message[30] ^ 0x47);
			message[8] = (char) (message[31] ^ 0x4e);
			message[27] = (char) (message[10] ^ 0);
			message[17] = (char) (message[31] ^ 0x57);
			message[16] = (char) (message[15] ^ 0x4e);
			message[36] = (char) (message[17] ^ 4);
			message[41] = (char) (message[13] ^ 6);
			message[7] = (char) (message[27] ^ 0x1b);
			message[32] = (char) (message[17] ^ 5);
			message[3] = (char) (message[10] ^ 0x11);
			message[20] = (char) (message[19] ^ 5);
			message[4] = (char) (message[11] ^ 0x18);
			message[12] = (char) (message[20] ^ 0x1e);
			message[38] = (char) (message[9] ^ 0x52);
			message[42] = (char) (message[30] ^ 8);
			message[43] = (char) (message[0] ^ 0x2b);
			message[6] = (char) (message[41] ^ 0);
			message[14] = (char) (message[32] ^ 5);
			message[33] = (char) (message[21] ^ 0);
			message[34] = (char) (message[33] ^ 2);
			message[37] = (char) (message[6] ^ 0x1d);
			message[26] = (char) (message[42] ^ 0x1d);
			message[2] = (char) (message[0] ^ 0x26);
			message[1] = (char) (message[10] ^ 0xc);
			message[23] = (char) (message[11] ^ 9);
			message[22] = (char) (message[42] ^ 0x4f);
			message[35] = (char) (message[12] ^ 0x1b);
			message[39] = (char) (message[41] ^ 8);
			message[25] = (char) (message[33] ^ 0xa);
			message[24] = (char) (message[36] ^ 0x11);
			message[40] = (char) (message[36] ^ 7);
			SdkLogger.error(new String(message).intern());
			SdkLogger.error(SdkLogger.getStackTrace(t));
			
			callback.onError(com.qualevik.fido.client.sdk.core.Error.UNEXPECTED_ERROR);
		}
	}

	/**
	 * Skip to the next entry to deregister
	 */
	protected void deregisterNext() {
		// Example: with registerIndex 1 and three AAIDs, the pass handles indexes 0 and 1. Index 2
		// then fails the first test and the pass ends.
		deregisterIndex++;
		// Both limits are needed. After a full registration of three AAIDs, registerIndex is 3, so
		// index 3 passes the first test but not the second, and no lookup is made past the end of
		// the arrays.
		if (deregisterIndex <= registerIndex && deregisterIndex < getAaids().length) {
			deregisterCurrent();
		} else {
			char[] message = new char[20];
			message[4] = (char) (0x6240 ^ 0x6201);
			message[17] = (char) (message[4] ^ 0x24);
			message[6] = (char) (message[17] ^ 0xa);
			message[0] = (char) (message[6] ^ 0x2e);
			message[10] = (char) (message[0] ^ 2);
			message[5] = (char) (message[17] ^ 7);
			message[14] = (char) (message[4] ^ 0x2d);
			message[19] = (char) (message[0] ^ 0x6f);
			message[1] = (char) (message[6] ^ 0x3c);
			message[2] = (char) (message[5] ^ 0x2f);
			message[12] = (char) (message[2] ^ 0x20);
			message[13] = (char) (message[1] ^ 0x23);
			message[15] = (char) (message[1] ^ 0x36);
			message[11] = (char) (message[1] ^ 0x3c);
			message[16] = (char) (message[11] ^ 0x1b);
			message[7] = (char) (message[19] ^ 0x5c);
			message[18] = (char) (message[7] ^ 0x16);
			message[3] = (char) (message[7] ^ 0x52);
			message[8] = (char) (message[0] ^ 0x35);
			message[9] = (char) (message[6] ^ 0x4f);
			SdkLogger.debug(new String(message).intern());
			
			// A null error is how this class tells the dispatch callback that the pass has
			// finished. Failures pass a non-null Error instead.
			callback.onError(null);
		}
	}
	
	protected void startDeregistration(DeregisterAsmRequest deregisterRequest) {
		// Builds a log prefix, to which the ASM identifier is appended in the debug line below.
		char[] prefix = new char[57];
		prefix[9] = (char) (0x55ea ^ 0x558d);
		prefix[34] = (char) (prefix[9] ^ 2);
		prefix[46] = (char) (prefix[34] ^ 9);
		prefix[48] = (char) (prefix[46] ^ 0x39);
		prefix[16] = (char) (prefix[46] ^ 5);
		prefix[10] = (char) (prefix[48] ^ 0x3c);
		prefix[54] = (char) (prefix[16] ^ 0x24);
		prefix[44] = (char) (prefix[10] ^ 7);
		prefix[32] = (char) (prefix[34] ^ 4);
		prefix[56] = (char) (prefix[10] ^ 0x49);
		prefix[29] = (char) (prefix[10] ^ 0xc);
		prefix[4] = (char) (prefix[44] ^ 0x4e);
		prefix[14] = (char) (prefix[34] ^ 4);
		prefix[19] = (char) (prefix[29] ^ 0x45);
		prefix[55] = (char) (prefix[48] ^ 0x6f);
		prefix[15] = (char) (prefix[29] ^ 0x11);
		prefix[13] = (char) (prefix[9] ^ 0x15);
		prefix[2] = (char) (prefix[34] ^ 0xb);
		prefix[1] = (char) (prefix[19] ^ 0x45);
		prefix[6] = (char) (prefix[19] ^ 0x45);
		prefix[12] = (char) (prefix[9] ^ 0x13);
		prefix[49] = (char) (prefix[44] ^ 0x2f);
		prefix[22] = (char) (prefix[34] ^ 0x14);
		prefix[36] = (char) (prefix[4] ^ 0x54);
		prefix[27] = (char) (prefix[46] ^ 0x4c);
		prefix[0] = (char) (prefix[1] ^ 0x36);
		prefix[33] = (char) (prefix[1] ^ 2);
		prefix[38] = (char) (prefix[32] ^ 0x41);
		prefix[40] = (char) (prefix[33] ^ 0x1f);
		prefix[42] = (char) (prefix[13] ^ 0x17);
		prefix[45] = (char) (prefix[46] ^ 0xd);
		prefix[17] = (char) (prefix[29] ^ 0xa);
		prefix[18] = (char) (prefix[33] ^ 9);
		prefix[41] = (char) (prefix[56] ^ 0x54);
		prefix[21] = (char) (prefix[49] ^ 0x24);
		prefix[53] = (char) (prefix[27] ^ 0x73);
		prefix[26] = (char) (prefix[13] ^ 6);
		prefix[11] = (char) (prefix[36] ^ 7);
		prefix[7] = (char) (prefix[29] ^ 0x17);
		prefix[20] = (char) (prefix[2] ^ 0x1c);
		prefix[39] = (char) (prefix[9] ^ 2);
		prefix[31] = (char) (prefix[19] ^ 0x53);
		prefix[50] = (char) (prefix[22] ^ 0x37);
		prefix[35] = (char) (prefix[42] ^ 0x45);
		prefix[5] = (char) (prefix[46] ^ 8);
		prefix[24] = (char) (prefix[7] ^ 0x17);
		prefix[25] = (char) (prefix[45] ^ 0x12);
		prefix[47] = (char) (prefix[1] ^ 0x45);
		prefix[43] = (char) (prefix[6] ^ 0x17);
		prefix[52] = (char) (prefix[45] ^ 0x20);
		prefix[23] = (char) (prefix[42] ^ 0x10);
		prefix[8] = (char) (prefix[6] ^ 0);
		prefix[3] = (char) (prefix[33] ^ 3);
		prefix[30] = (char) (prefix[17] ^ 0x1c);
		prefix[28] = (char) (prefix[50] ^ 0x2b);
		prefix[51] = (char) (prefix[14] ^ 0x41);
		prefix[37] = (char) (prefix[56] ^ 0x4f);
		SdkLogger.debug(new String(prefix).intern() + getAuthenticatorInfo().getId());
		// The request is serialized once, and the same string is used both for the debug log and
		// for the intent extra.
		String requestJson = gson.toJson(deregisterRequest);
		char[] jsonPrefix = new char[32];
		jsonPrefix[31] = (char) (0x6d74 ^ 0x6d54);
		jsonPrefix[23] = (char) (jsonPrefix[31] ^ 0x4d);
		jsonPrefix[26] = (char) (jsonPrefix[31] ^ 0x53);
		jsonPrefix[16] = (char) (jsonPrefix[31] ^ 0x45);
		jsonPrefix[29] = (char) (jsonPrefix[31] ^ 0x45);
		jsonPrefix[17] = (char) (jsonPrefix[23] ^ 0x1c);
		jsonPrefix[27] = (char) (jsonPrefix[31] ^ 0x41);
		jsonPrefix[12] = (char) (jsonPrefix[23] ^ 2);
		jsonPrefix[14] = (char) (jsonPrefix[27] ^ 0x41);
		jsonPrefix[19] = (char) (jsonPrefix[29] ^ 0);
		jsonPrefix[13] = (char) (jsonPrefix[27] ^ 0xf);
		jsonPrefix[30] = (char) (jsonPrefix[16] ^ 0x5f);
		jsonPrefix[8] = (char) (jsonPrefix[16] ^ 0x17);
		jsonPrefix[22] = (char) (jsonPrefix[17] ^ 0x51);
		jsonPrefix[6] = (char) (jsonPrefix[14] ^ 0x53);
		jsonPrefix[18] = (char) (jsonPrefix[30] ^ 0x4f);
		jsonPrefix[25] = (char) (jsonPrefix[27] ^ 0x12);
		jsonPrefix[24] = (char) (jsonPrefix[25] ^ 0x16);
		jsonPrefix[5] = (char) (jsonPrefix[16] ^ 0xc);
		jsonPrefix[3] = (char) (jsonPrefix[6] ^ 0x16);
		jsonPrefix[2] = (char) (jsonPrefix[5] ^ 0x1b);
		jsonPrefix[1] = (char) (jsonPrefix[19] ^ 0);
		jsonPrefix[10] = (char) (jsonPrefix[19] ^ 0x11);
		jsonPrefix[15] = (char) (jsonPrefix[8] ^ 0);
		jsonPrefix[11] = (char) (jsonPrefix[25] ^ 0x1a);
		jsonPrefix[28] = (char) (jsonPrefix[2] ^ 0x15);
		jsonPrefix[4] = (char) (jsonPrefix[14] ^ 0x47);
		jsonPrefix[7] = (char) (jsonPrefix[17] ^ 5);
		jsonPrefix[20] = (char) (jsonPrefix[5] ^ 0x1a);
		jsonPrefix[21] = (char) (jsonPrefix[23] ^ 0x19);
		jsonPrefix[9] = (char) (jsonPrefix[23] ^ 0xc);
		jsonPrefix[0] = (char) (jsonPrefix[4] ^ 0x23);
		SdkLogger.debug(new String(jsonPrefix).intern() + requestJson);

		// Registered before the activity starts, so the callback target is in place when the
		// activity reports its result.
		DeregistrationCallbackRegistry.getInstance().register(this);

	    Intent intent = new Intent(SdkSession.getInstance().getAppContext(), UafAsmDeregisterActivity.class);
	    
	    // The activity receives only the request JSON and the ASM identifier; the identifier tells
	    // it which ASM should handle the request.
	    intent.putExtra(UafAsmDeregisterActivity.EXTRA_DEREGISTER_ASM_REQUEST, requestJson);
	    intent.putExtra(UafAsmDeregisterActivity.EXTRA_UAF_ASM_IDENTIFIER, getAuthenticatorInfo().getId());
	    // Android requires FLAG_ACTIVITY_NEW_TASK when startActivity is called on a Context that
	    // is not an Activity.
	    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

	    SdkSession.getInstance().getAppContext().startActivity(intent);
	}

	/**
	 * Builds the ASM register request for the AAID at registerIndex and launches it. A
	 * UafProcessingException, including the one raised for a missing version, reaches the listener
	 * with its own error. Anything else becomes UNEXPECTED_ERROR.
	 */
	protected void registerCurrent() {
		
		try {
			
			AsmAuthenticatorInfo authInfo = getCurrentAuthenticatorInfo();
			Version uafProtocolVersion = null;
			// The version is chosen the same way as in deregisterCurrent: the message header when
			// the feature is on, otherwise the ASM-based selection.
			if(UafIntents.isFeatureEnabled()) {
				uafProtocolVersion = ((RegistrationRequest)getSession().getCurrentMessage()).header.upv;
			} else {
				uafProtocolVersion = AsmVersionSelector.selectVersion(authInfo);
			}

			// Thrown rather than reported directly, so the catch below logs it and reports it like
			// any other processing failure.
			if (uafProtocolVersion == null) {
				throw new UafProcessingException(com.qualevik.fido.client.sdk.core.Error.UNSUPPORTED_VERSION);
			}
			RegisterIn registerIn = new RegisterIn();
			// The app ID, username and final challenge are read from the session on every pass.
			// Across the loop only the authenticator info and the attestation type vary per AAID.
			registerIn.appID = getSession().appId;
			registerIn.username = ((RegistrationRequest)getSession().getCurrentMessage()).username;
			registerIn.finalChallenge = getSession().finalChallenge;
			// Picks the highest-priority attestation type this authenticator lists; see
			// selectAttestationType.
			registerIn.attestationType = selectAttestationType(authInfo);
			// The factory result is unwrapped and cast as in deregisterCurrent. A type mismatch
			// lands in the Throwable branch.
			RegisterAsmRequest asmRequest = (RegisterAsmRequest) AsmRequestFactory.createRegisterRequest(authInfo.authenticatorIndex, uafProtocolVersion, registerIn).getRequest();
			startRegistration(asmRequest);
			
		} catch (UafProcessingException e) {
			// Builds the log prefix. The listener then receives the exception's own error, and
			// registerIndex is left where it is.
			char[] prefix = new char[29];
			prefix[17] = (char) (0xffffdcc1 ^ 0xffffdca4);
			prefix[6] = (char) (prefix[17] ^ 2);
			prefix[10] = (char) (prefix[6] ^ 2);
			prefix[12] = (char) (prefix[17] ^ 0x45);
			prefix[28] = (char) (prefix[6] ^ 0x3c);
			prefix[16] = (char) (prefix[6] ^ 0xb);
			prefix[13] = (char) (prefix[17] ^ 3);
			prefix[5] = (char) (prefix[10] ^ 0);
			prefix[2] = (char) (prefix[6] ^ 0x2a);
			prefix[18] = (char) (prefix[17] ^ 1);
			prefix[1] = (char) (prefix[6] ^ 0x34);
			prefix[11] = (char) (prefix[6] ^ 0x15);
			prefix[4] = (char) (prefix[13] ^ 0x14);
			prefix[20] = (char) (prefix[6] ^ 0x47);
			prefix[24] = (char) (prefix[16] ^ 3);
			prefix[22] = (char) (prefix[6] ^ 0x15);
			prefix[25] = (char) (prefix[1] ^ 0x21);
			prefix[7] = (char) (prefix[13] ^ 0xf);
			prefix[0] = (char) (prefix[18] ^ 0x25);
			prefix[23] = (char) (prefix[25] ^ 0);
			prefix[9] = (char) (prefix[10] ^ 0x11);
			prefix[3] = (char) (prefix[23] ^ 0x52);
			prefix[19] = (char) (prefix[5] ^ 0x4b);
			prefix[14] = (char) (prefix[25] ^ 0x13);
			prefix[26] = (char) (prefix[24] ^ 0x55);
			prefix[8] = (char) (prefix[16] ^ 0x1f);
			prefix[15] = (char) (prefix[10] ^ 0xc);
			prefix[21] = (char) (prefix[8] ^ 0x36);
			prefix[27] = (char) (prefix[2] ^ 0x6d);
			char[] suffix = {(char) (0xffff9962 ^ 0xffff993f)};
			SdkLogger.error(new String(prefix).intern() + e.getError() + new String(suffix).intern());
			
			getListener().onError(e.getError());
		} catch (Throwable t) {
			// Reached, for example, by an empty attestationTypes array or a listed type missing
			// from ATTESTATION_PRIORITY. The failure is logged with its stack trace and reported
			// as UNEXPECTED_ERROR.
			char[] message = new char[50];
			message[43] = (char) (0x12b0 ^ 0x12c4);
			message[17] = (char) (message[43] ^ 3);
			message[4] = (char) (message[17] ^ 7);
			message[27] = (char) (message[43] ^ 0x1b);
			message[30] = (char) (message[4] ^ 0x19);
			message[24] = (char) (message[17] ^ 0x12);
			message[7] = (char) (message[43] ^ 0x1b);
			message[3] = (char) (message[27] ^ 0xa);
			message[47] = (char) (message[7] ^ 6);
			message[32] = (char) (message[17] ^ 0x10);
			message[45] = (char) (message[27] ^ 0xe);
			message[16] = (char) (message[4] ^ 0x50);
			message[26] = (char) (message[7] ^ 9);
			message[19] = (char) (message[30] ^ 0);
			message[29] = (char) (message[30] ^ 4);
			message[21] = (char) (message[45] ^ 4);
			message[33] = (char) (message[45] ^ 0x41);
			message[40] = (char) (message[30] ^ 0xe);
			message[48] = (char) (message[32] ^ 8);
			message[12] = (char) (message[45] ^ 0x13);
			message[8] = (char) (message[7] ^ 1);
			message[44] = (char) (message[7] ^ 0x1d);
			message[10] = (char) (message[29] ^ 0x19);
			message[42] = (char) (message[33] ^ 0x53);
			message[0] = (char) (message[27] ^ 0x2a);
			message[13] = (char) (message[42] ^ 0x1c);
			message[18] = (char) (message[27] ^ 7);
			message[41] = (char) (message[45] ^ 8);
			message[22] = (char) (message[43] ^ 0x54);
			message[6] = (char) (message[12] ^ 0x1b);
			message[36] = (char) (message[40] ^ 0x2a);
			message[23] = (char) (message[17] ^ 7);
			message[38] = (char) (message[19] ^ 0x1b);
			message[25] = (char) (message[18] ^ 0x1a);
			message[31] = (char) (message[13] ^ 1);
			message[5] = (char) (message[17] ^ 3);
			message[15] = (char) (message[40] ^ 9);
			message[49] = (char) (message[32] ^ 9);
			message[34] = (char) (message[19] ^ 0x28);
			message[2] = (char) (message[38] ^ 0x11);
			message[11] = (char) (message[19] ^ 1);
			message[14] = (char) (message[2] ^ 0x14);
			message[9] = (char) (message[45] ^ 0x41);
			message[20] = (char) (message[30] ^ 5);
			message[46] = (char) (message[20] ^ 0x18);
			message[35] = (char) (message[11] ^ 0x3b);
			message[1] = (char) (message[21] ^ 0x1d);
			message[37] = (char) (message[11] ^ 0x48);
			message[28] = (char) (message[41] ^ 0x1b);
			message[39] = (char) (message[44] ^ 0x17);
			SdkLogger.error(new String(message).intern());
			SdkLogger.error(SdkLogger.getStackTrace(t));
			
			getListener().onError(com.qualevik.fido.client.sdk.core.Error.UNEXPECTED_ERROR);
		}
	}
	
	/**
	 * Returns the listed type with the highest ATTESTATION_PRIORITY; on a tie the earlier type is
	 * kept, because the comparison is strict. Example: for [ECDAA, BASIC_FULL], priority 3 beats
	 * 1, so BASIC_FULL is returned. With a single listed type, no lookup happens, so that type is
	 * returned as is.
	 */
	private short selectAttestationType(AsmAuthenticatorInfo authInfo) {
		// Element 0 is read unconditionally, so an empty array throws
		// ArrayIndexOutOfBoundsException.
		short attestationType = authInfo.attestationTypes[0];
		
		for(int i = 1; i < authInfo.attestationTypes.length; i++) {
			// get() returns null for a type not in the map, and calling intValue() on that null
			// throws NullPointerException.
			if(ATTESTATION_PRIORITY.get((int)authInfo.attestationTypes[i]).intValue() > ATTESTATION_PRIORITY.get((int)attestationType).intValue()) {
				attestationType = authInfo.attestationTypes[i];
			}
		}
		
		return attestationType;
	}

	/**
	 * Call the ASM to start the registration transaction.
	 * @param asmRequest The register request to be sent to the ASM
	 */
	protected void startRegistration(RegisterAsmRequest asmRequest) {
		// Builds the debug prefix char by char; the ASM identifier is appended to it, and the
		// request JSON is logged on the next debug line.
		char[] prefix = new char[55];
		prefix[48] = (char) (0x6756 ^ 0x6710);
		prefix[42] = (char) (prefix[48] ^ 0x28);
		prefix[39] = (char) (prefix[48] ^ 0x32);
		prefix[28] = (char) (prefix[48] ^ 0x35);
		prefix[45] = (char) (prefix[48] ^ 0x66);
		prefix[23] = (char) (prefix[48] ^ 0x35);
		prefix[2] = (char) (prefix[42] ^ 0);
		prefix[13] = (char) (prefix[23] ^ 7);
		prefix[38] = (char) (prefix[45] ^ 0x58);
		prefix[9] = (char) (prefix[13] ^ 7);
		prefix[7] = (char) (prefix[45] ^ 0x47);
		prefix[26] = (char) (prefix[9] ^ 0x1e);
		prefix[8] = (char) (prefix[2] ^ 7);
		prefix[16] = (char) (prefix[8] ^ 7);
		prefix[18] = (char) (prefix[45] ^ 0x52);
		prefix[5] = (char) (prefix[45] ^ 0x52);
		prefix[12] = (char) (prefix[8] ^ 8);
		prefix[50] = (char) (prefix[2] ^ 0x2f);
		prefix[19] = (char) (prefix[2] ^ 0xb);
		prefix[27] = (char) (prefix[50] ^ 0x24);
		prefix[49] = (char) (prefix[45] ^ 0);
		prefix[43] = (char) (prefix[23] ^ 0x12);
		prefix[47] = (char) (prefix[19] ^ 0x24);
		prefix[22] = (char) (prefix[7] ^ 2);
		prefix[4] = (char) (prefix[45] ^ 0);
		prefix[34] = (char) (prefix[4] ^ 0x54);
		prefix[10] = (char) (prefix[9] ^ 7);
		prefix[3] = (char) (prefix[38] ^ 0x1c);
		prefix[21] = (char) (prefix[9] ^ 6);
		prefix[53] = (char) (prefix[26] ^ 0x57);
		prefix[52] = (char) (prefix[38] ^ 0x35);
		prefix[54] = (char) (prefix[16] ^ 0x4e);
		prefix[31] = (char) (prefix[19] ^ 2);
		prefix[1] = (char) (prefix[52] ^ 0x28);
		prefix[14] = (char) (prefix[39] ^ 0x1d);
		prefix[35] = (char) (prefix[22] ^ 0xa);
		prefix[15] = (char) (prefix[10] ^ 0x1b);
		prefix[51] = (char) (prefix[53] ^ 0x69);
		prefix[40] = (char) (prefix[13] ^ 0x11);
		prefix[41] = (char) (prefix[43] ^ 0x13);
		prefix[6] = (char) (prefix[21] ^ 0x10);
		prefix[25] = (char) (prefix[5] ^ 0x52);
		prefix[32] = (char) (prefix[4] ^ 0x45);
		prefix[24] = (char) (prefix[21] ^ 1);
		prefix[44] = (char) (prefix[39] ^ 0x18);
		prefix[29] = (char) (prefix[52] ^ 0x3e);
		prefix[46] = (char) (prefix[40] ^ 0x30);
		prefix[30] = (char) (prefix[54] ^ 0x41);
		prefix[36] = (char) (prefix[38] ^ 0x58);
		prefix[11] = (char) (prefix[51] ^ 0x21);
		prefix[20] = (char) (prefix[28] ^ 2);
		prefix[33] = (char) (prefix[1] ^ 0x45);
		prefix[0] = (char) (prefix[25] ^ 0x73);
		prefix[37] = (char) (prefix[12] ^ 4);
		prefix[17] = (char) (prefix[3] ^ 0x44);
		SdkLogger.debug(new String(prefix).intern() + getAuthenticatorInfo().getId());
		// Serialized once and reused for both the debug log and the intent extra.
		String requestJSON = gson.toJson(asmRequest);
		char[] jsonPrefix = new char[30];
		jsonPrefix[14] = (char) (0x3496 ^ 0x34f3);
		jsonPrefix[19] = (char) (jsonPrefix[14] ^ 0x11);
		jsonPrefix[4] = (char) (jsonPrefix[19] ^ 7);
		jsonPrefix[18] = (char) (jsonPrefix[14] ^ 0x16);
		jsonPrefix[27] = (char) (jsonPrefix[4] ^ 0x16);
		jsonPrefix[2] = (char) (jsonPrefix[14] ^ 2);
		jsonPrefix[12] = (char) (jsonPrefix[2] ^ 0x47);
		jsonPrefix[7] = (char) (jsonPrefix[12] ^ 0x41);
		jsonPrefix[22] = (char) (jsonPrefix[2] ^ 2);
		jsonPrefix[1] = (char) (jsonPrefix[2] ^ 2);
		jsonPrefix[29] = (char) (jsonPrefix[4] ^ 0x53);
		jsonPrefix[9] = (char) (jsonPrefix[29] ^ 0x49);
		jsonPrefix[16] = (char) (jsonPrefix[29] ^ 0x55);
		jsonPrefix[28] = (char) (jsonPrefix[16] ^ 0x4f);
		jsonPrefix[15] = (char) (jsonPrefix[29] ^ 0x51);
		jsonPrefix[10] = (char) (jsonPrefix[15] ^ 0x1e);
		jsonPrefix[26] = (char) (jsonPrefix[9] ^ 0xe);
		jsonPrefix[25] = (char) (jsonPrefix[10] ^ 0xe);
		jsonPrefix[0] = (char) (jsonPrefix[15] ^ 0x23);
		jsonPrefix[24] = (char) (jsonPrefix[22] ^ 0x16);
		jsonPrefix[3] = (char) (jsonPrefix[1] ^ 0xc);
		jsonPrefix[17] = (char) (jsonPrefix[16] ^ 0x10);
		jsonPrefix[23] = (char) (jsonPrefix[26] ^ 0x14);
		jsonPrefix[8] = (char) (jsonPrefix[14] ^ 0x11);
		jsonPrefix[21] = (char) (jsonPrefix[16] ^ 0x18);
		jsonPrefix[5] = (char) (jsonPrefix[2] ^ 0x13);
		jsonPrefix[13] = (char) (jsonPrefix[12] ^ 0x52);
		jsonPrefix[6] = (char) (jsonPrefix[16] ^ 7);
		jsonPrefix[11] = (char) (jsonPrefix[24] ^ 0x1d);
		jsonPrefix[20] = (char) (jsonPrefix[5] ^ 0x54);
		SdkLogger.debug(new String(jsonPrefix).intern() + requestJSON);

		// Registered before the activity starts, so the activity can deliver
		// onUafRegistrationComplete or onUafRegistrationFailed to this flow.
		CallbackRegistry.getInstance().register(this);

	    Intent intent = new Intent(SdkSession.getInstance().getAppContext(), UafAsmRegisterActivity.class);

	    // Same extras layout as the deregister path: the request JSON plus the ASM identifier.
	    intent.putExtra(UafAsmRegisterActivity.EXTRA_REGISTER_ASM_REQUEST, requestJSON);
	    intent.putExtra(UafAsmRegisterActivity.EXTRA_UAF_ASM_IDENTIFIER, getAuthenticatorInfo().getId());
	    // Needed because startActivity is called on the context from SdkSession, not on an
	    // Activity.
	    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

	    SdkSession.getInstance().getAppContext().startActivity(intent);
	}
	
	/*
	 * Utility methods
	 */
	@SuppressWarnings("unchecked")
	protected RegisteredAuthenticator<AuthenticatorMetadata> getCurrentRegistration() {
		// Returns the entry at registerIndex. The unchecked cast assumes every entry is a
		// RegisteredAuthenticator of AuthenticatorMetadata.
		return (RegisteredAuthenticator<AuthenticatorMetadata>) this.getEntries().get(registerIndex);
	}
	
	protected String getCurrentAuthenticatorId() {
		// Returns the AAID at registerIndex, the same position getCurrentRegistration reads.
		return getAaids()[registerIndex];
	}
	
	protected AsmAuthenticatorInfo getCurrentAuthenticatorInfo() {
		// Looks up the current AAID in the ASM entry. The cast assumes getAuthenticatorInfo()
		// returns an AsmAuthenticatorEntry.
		return ((AsmAuthenticatorEntry)getAuthenticatorInfo()).findAuthenticator(getCurrentAuthenticatorId());
	}
	
	protected Authenticator getAuthenticator() {
		// Returns the authenticator data of the current entry, which toError attaches to errors.
		return getCurrentRegistration().entry.getItem().getAuthenticatorInfo();
	}
	
	protected com.qualevik.fido.client.sdk.core.Error toError(com.qualevik.fido.client.sdk.core.Error e) {
		// The wrapped error names whichever authenticator sits at registerIndex at the moment of
		// the call.
		return new com.qualevik.fido.client.sdk.core.Error(e, getAuthenticator());
	}
	
	
	/**
	 * Handles one ASM register response off the main thread. Then, on the main thread, it either
	 * registers the next AAID or reports the outcome to the listener.
	 */
	protected class RegistrationTask extends AsyncTask<Void, Void, com.qualevik.fido.client.sdk.core.Error> {

		private String responseJson;
		RegistrationTask(String responseJson) {
			this.responseJson = responseJson;
		}

		@Override
		protected com.qualevik.fido.client.sdk.core.Error doInBackground(Void... preAuth) {
			// Starts as NO_ERROR and is replaced only when sendRegisterRequest throws: by the
			// thrown error's code, or by UNEXPECTED_ERROR.
			com.qualevik.fido.client.sdk.core.Error result = com.qualevik.fido.client.sdk.core.Error.NO_ERROR;
			try {
				sendRegisterRequest();
			} catch (UafProcessingException e) {
				// Logs the processing error between a built prefix and suffix, and the error
				// becomes the task's result.
				char[] prefix = new char[38];
				prefix[19] = (char) (0x1ec2 ^ 0x1ead);
				prefix[34] = (char) (prefix[19] ^ 0x1d);
				prefix[35] = (char) (prefix[34] ^ 0x48);
				prefix[23] = (char) (prefix[19] ^ 0xe);
				prefix[1] = (char) (prefix[35] ^ 0x53);
				prefix[4] = (char) (prefix[19] ^ 3);
				prefix[25] = (char) (prefix[19] ^ 3);
				prefix[5] = (char) (prefix[1] ^ 0);
				prefix[3] = (char) (prefix[5] ^ 8);
				prefix[10] = (char) (prefix[3] ^ 4);
				prefix[26] = (char) (prefix[34] ^ 0x17);
				prefix[32] = (char) (prefix[35] ^ 0x48);
				prefix[9] = (char) (prefix[35] ^ 0x48);
				prefix[0] = (char) (prefix[19] ^ 0x29);
				prefix[18] = (char) (prefix[9] ^ 0x1b);
				prefix[27] = (char) (prefix[3] ^ 5);
				prefix[31] = (char) (prefix[10] ^ 0x17);
				prefix[36] = (char) (prefix[26] ^ 0x45);
				prefix[16] = (char) (prefix[23] ^ 0);
				prefix[30] = (char) (prefix[18] ^ 0x2c);
				prefix[21] = (char) (prefix[31] ^ 0x52);
				prefix[14] = (char) (prefix[23] ^ 0x15);
				prefix[12] = (char) (prefix[34] ^ 0x1b);
				prefix[37] = (char) (prefix[16] ^ 0x3a);
				prefix[15] = (char) (prefix[32] ^ 0);
				prefix[33] = (char) (prefix[12] ^ 6);
				prefix[24] = (char) (prefix[5] ^ 0);
				prefix[2] = (char) (prefix[35] ^ 0x54);
				prefix[7] = (char) (prefix[4] ^ 9);
				prefix[11] = (char) (prefix[10] ^ 2);
				prefix[8] = (char) (prefix[21] ^ 0);
				prefix[20] = (char) (prefix[25] ^ 2);
				prefix[13] = (char) (prefix[23] ^ 0x12);
				prefix[28] = (char) (prefix[25] ^ 0x42);
				prefix[29] = (char) (prefix[18] ^ 0x49);
				prefix[17] = (char) (prefix[9] ^ 6);
				prefix[6] = (char) (prefix[29] ^ 0x53);
				prefix[22] = (char) (prefix[6] ^ 0x15);
				char[] suffix = {(char) (0xffffd44d ^ 0xffffd410)};
				SdkLogger.error(new String(prefix).intern() + e.getError() + new String(suffix).intern());
				
				result = e.getError();
			} catch (Throwable t) {
				// Any other failure, such as malformed JSON rejected by Gson, is logged with its
				// stack trace and becomes UNEXPECTED_ERROR.
				char[] message = new char[46];
				message[34] = (char) (0xffffff64 ^ 0xffffff01);
				message[33] = (char) (message[34] ^ 0x17);
				message[25] = (char) (message[33] ^ 0x1b);
				message[43] = (char) (message[25] ^ 6);
				message[31] = (char) (message[43] ^ 0xa);
				message[12] = (char) (message[31] ^ 0x17);
				message[10] = (char) (message[33] ^ 6);
				message[11] = (char) (message[12] ^ 0x1a);
				message[19] = (char) (message[34] ^ 0x17);
				message[38] = (char) (message[34] ^ 0x11);
				message[37] = (char) (message[19] ^ 1);
				message[18] = (char) (message[11] ^ 0x1d);
				message[35] = (char) (message[37] ^ 0x14);
				message[9] = (char) (message[37] ^ 0x53);
				message[16] = (char) (message[43] ^ 0x4f);
				message[2] = (char) (message[16] ^ 0x43);
				message[5] = (char) (message[38] ^ 0);
				message[0] = (char) (message[18] ^ 0x30);
				message[6] = (char) (message[38] ^ 0x1d);
				message[21] = (char) (message[9] ^ 0x4e);
				message[17] = (char) (message[31] ^ 1);
				message[41] = (char) (message[34] ^ 0x11);
				message[3] = (char) (message[37] ^ 0x16);
				message[42] = (char) (message[0] ^ 0x2c);
				message[8] = (char) (message[41] ^ 0x1a);
				message[30] = (char) (message[0] ^ 0x36);
				message[7] = (char) (message[2] ^ 0xc);
				message[29] = (char) (message[34] ^ 0xc);
				message[4] = (char) (message[2] ^ 0x13);
				message[24] = (char) (message[7] ^ 9);
				message[26] = (char) (message[6] ^ 7);
				message[27] = (char) (message[5] ^ 0x15);
				message[32] = (char) (message[24] ^ 0x46);
				message[20] = (char) (message[24] ^ 0xf);
				message[22] = (char) (message[4] ^ 0x17);
				message[23] = (char) (message[7] ^ 0x4f);
				message[15] = (char) (message[6] ^ 7);
				message[1] = (char) (message[24] ^ 0x1e);
				message[28] = (char) (message[27] ^ 0xd);
				message[14] = (char) (message[2] ^ 0x14);
				message[39] = (char) (message[11] ^ 0x1a);
				message[45] = (char) (message[41] ^ 0x5a);
				message[36] = (char) (message[43] ^ 6);
				message[13] = (char) (message[18] ^ 0x1a);
				message[44] = (char) (message[0] ^ 0x2b);
				message[40] = (char) (message[36] ^ 8);
				SdkLogger.error(new String(message).intern());
				SdkLogger.error(SdkLogger.getStackTrace(t));
				
				result = com.qualevik.fido.client.sdk.core.Error.UNEXPECTED_ERROR;
			}

			return result;
		}

		@Override
		protected void onPostExecute(com.qualevik.fido.client.sdk.core.Error error) {
			// Cleared first, so no task reference remains whichever branch follows.
			currentTask = null;
			
			// Builds the debug text that marks the end of the background step.
			char[] message = new char[34];
			message[25] = (char) (0xffff9d67 ^ 0xffff9d13);
			message[27] = (char) (message[25] ^ 0x11);
			message[2] = (char) (message[25] ^ 0x1a);
			message[22] = (char) (message[27] ^ 0x15);
			message[9] = (char) (message[27] ^ 0x37);
			message[4] = (char) (message[2] ^ 2);
			message[1] = (char) (message[4] ^ 5);
			message[10] = (char) (message[2] ^ 0xb);
			message[26] = (char) (message[27] ^ 0x45);
			message[19] = (char) (message[1] ^ 6);
			message[8] = (char) (message[9] ^ 0x72);
			message[7] = (char) (message[25] ^ 0x11);
			message[14] = (char) (message[7] ^ 0x11);
			message[30] = (char) (message[25] ^ 0x17);
			message[15] = (char) (message[22] ^ 2);
			message[33] = (char) (message[10] ^ 0);
			message[13] = (char) (message[25] ^ 7);
			message[23] = (char) (message[9] ^ 0x3d);
			message[32] = (char) (message[1] ^ 0x1d);
			message[11] = (char) (message[15] ^ 0x15);
			message[18] = (char) (message[1] ^ 0);
			message[20] = (char) (message[32] ^ 0x1a);
			message[24] = (char) (message[30] ^ 0x10);
			message[16] = (char) (message[4] ^ 0xd);
			message[5] = (char) (message[26] ^ 0x49);
			message[12] = (char) (message[30] ^ 0xa);
			message[0] = (char) (message[1] ^ 0x2f);
			message[29] = (char) (message[24] ^ 0x16);
			message[31] = (char) (message[14] ^ 1);
			message[6] = (char) (message[10] ^ 0x16);
			message[21] = (char) (message[16] ^ 0x41);
			message[3] = (char) (message[7] ^ 4);
			message[17] = (char) (message[7] ^ 0x11);
			message[28] = (char) (message[11] ^ 0x1f);
			SdkLogger.debug(new String(message).intern());

			/*
			 * Re-iterate over same code loop
			 */
			if (error.getCode() == 0) {
				// A code of 0 counts as success, and this is the only place the index advances.
				// Example: with two AAIDs, success at 0 moves to 1 and registers again; success at
				// 1 moves to 2, which equals the length, so the listener receives the entries.
				registerIndex++;
				if (registerIndex < getAaids().length) {
					registerCurrent();
				} else {
				    // Every AAID has now succeeded, so all of getEntries() is handed over, wrapped
				    // in a ResultHolder together with the session index.
				    getListener().onAuthenticatorsFound(getSession().index, new ResultHolder<>(getEntries()));
				}
			} else {
				// Logs the failing AAID and error. The wrapped error then goes to the listener,
				// and registerIndex stays on the failed AAID, which a later dispatch pass will
				// include.
				char[] prefix = new char[35];
				prefix[20] = (char) (0x3aa9 ^ 0x3ac7);
				prefix[13] = (char) (prefix[20] ^ 0x1d);
				prefix[33] = (char) (prefix[13] ^ 0x49);
				prefix[27] = (char) (prefix[20] ^ 0x40);
				prefix[8] = (char) (prefix[27] ^ 0xe);
				prefix[28] = (char) (prefix[8] ^ 0);
				prefix[16] = (char) (prefix[27] ^ 0x4f);
				prefix[23] = (char) (prefix[13] ^ 1);
				prefix[15] = (char) (prefix[27] ^ 0x5c);
				prefix[19] = (char) (prefix[33] ^ 0x55);
				prefix[4] = (char) (prefix[20] ^ 2);
				prefix[17] = (char) (prefix[20] ^ 0x1a);
				prefix[10] = (char) (prefix[8] ^ 0x45);
				prefix[24] = (char) (prefix[20] ^ 0x1c);
				prefix[26] = (char) (prefix[13] ^ 1);
				prefix[9] = (char) (prefix[8] ^ 0x52);
				prefix[25] = (char) (prefix[17] ^ 0x1b);
				prefix[14] = (char) (prefix[33] ^ 0x4e);
				prefix[30] = (char) (prefix[33] ^ 0x7b);
				prefix[11] = (char) (prefix[8] ^ 0x47);
				prefix[6] = (char) (prefix[26] ^ 1);
				prefix[5] = (char) (prefix[30] ^ 0x28);
				prefix[21] = (char) (prefix[5] ^ 0x49);
				prefix[3] = (char) (prefix[6] ^ 0x12);
				prefix[34] = (char) (prefix[15] ^ 0x52);
				prefix[12] = (char) (prefix[33] ^ 0x53);
				prefix[22] = (char) (prefix[14] ^ 0x11);
				prefix[1] = (char) (prefix[17] ^ 0x1d);
				prefix[2] = (char) (prefix[14] ^ 0x1a);
				prefix[0] = (char) (prefix[3] ^ 0x27);
				prefix[32] = (char) (prefix[19] ^ 0x2b);
				prefix[31] = (char) (prefix[4] ^ 0x25);
				prefix[29] = (char) (prefix[26] ^ 0x33);
				prefix[7] = (char) (prefix[0] ^ 0x23);
				prefix[18] = (char) (prefix[20] ^ 7);
				char[] separator = new char[8];
				separator[5] = (char) (0xffffe3b9 ^ 0xffffe383);
				separator[4] = (char) (separator[5] ^ 0x48);
				separator[3] = (char) (separator[4] ^ 0x1d);
				separator[0] = (char) (separator[4] ^ 0x37);
				separator[6] = (char) (separator[4] ^ 0x52);
				separator[7] = (char) (separator[3] ^ 0x34);
				separator[2] = (char) (separator[6] ^ 0x52);
				separator[1] = (char) (separator[0] ^ 0x37);
				char[] suffix = {(char) (0xffff9916 ^ 0xffff994b)};
				SdkLogger.error(new String(prefix).intern() + getCurrentAuthenticatorId() + new String(separator).intern() + error + new String(suffix).intern());
				
				getListener().onError(toError(error));
			}
		}

		@Override
		protected void onCancelled() {
			// A cancelled task gets onCancelled in place of onPostExecute, so the reference is
			// cleared here too, and the loop does not advance.
			currentTask = null;
		}

		/**
		 * Parses the ASM JSON and lets AsmRegistrationHandler apply it to a list that holds only
		 * the current entry. Exceptions from either step reach doInBackground's catches.
		 */
		protected void sendRegisterRequest() throws Exception {
		    EntryHandler handler = null;
			/* Deserialize responseJson and handle each element. */
	        RegisterAsmResponse registrationResponse = gson.fromJson(responseJson, RegisterAsmResponse.class);
	        // Gson returns null for a null or empty JSON string, so in that case the handler is
	        // built with a null response.
	        handler = new AsmRegistrationHandler(registrationResponse);

	        // The capacity of 1 matches the single entry that each response is applied to.
	        List<RegisteredAuthenticator<AuthenticatorMetadata>> entries = new ArrayList<>(1);
	        entries.add(getCurrentRegistration());

	        handler.handle(entries);
		}
	}
	
}
