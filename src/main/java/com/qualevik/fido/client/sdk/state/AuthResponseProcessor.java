/*
 * Builds a bundle name at run time, fetches that bundle from a ConfigStore, and handles each key
 * in it as one authenticator record. Each key must split into exactly five parts on a separator.
 * The third and fourth parts (an authenticator id and a public-key hash) and the key's string
 * value go to processRecord. processRecord looks the id up in AuthenticatorRegistry, may filter it
 * against the AuthContext groups, and checks the session config for a matching key entry. It then
 * runs the authenticator's response handler on the value and, on success, adds the id to the
 * context's accepted list. getExtensionBundle always returns null, so its only result is that
 * change to the shared AuthContext, or an exception.
 */
package com.qualevik.fido.client.sdk.state;

import android.os.Bundle;

import com.qualevik.fido.client.sdk.attestation.BundleProvider;
import com.qualevik.fido.client.sdk.attestation.ConfigStore;
import com.qualevik.fido.client.sdk.attestation.ProcessorHub;
import com.qualevik.fido.client.sdk.core.IFidoSdk;
import com.qualevik.fido.client.sdk.discovery.AuthContext;
import com.qualevik.fido.client.sdk.discovery.AuthenticatorGroup;
import com.qualevik.fido.client.sdk.discovery.AuthenticatorRecord;
import com.qualevik.fido.client.sdk.discovery.OperationRequest;
import com.qualevik.fido.client.sdk.discovery.UafClient;
import com.qualevik.fido.client.sdk.exception.UafProcessingException;
import com.ixdario.uaf.offlineauth.AuthenticatorRegistry;
import com.ixdario.uaf.offlineauth.SdkLogger;
import com.ixdario.uaf.offlineauth.SdkSession;

/**
 * A BundleProvider whose getExtensionBundle works through side effects on the request it is given,
 * not through the Bundle it returns. It holds no per-call state besides the delegate, so each call
 * starts from the bundle currently held by the store.
 */
public class AuthResponseProcessor implements BundleProvider {
	
	/**
	 * Package-private store that is set once in the constructor and queried on every
	 * getExtensionBundle call for the named bundle. Nothing in this class reassigns it after
	 * construction.
	 */
	ConfigStore delegate;

	public AuthResponseProcessor() {
		// The processor is fetched from ProcessorHub when the instance is created, not on each
		// call. Any later change to what ProcessorHub returns does not reach an existing instance.
		delegate = ProcessorHub.getProcessor();
	}
	
	@Override
	public Bundle getExtensionBundle(OperationRequest request) {

		// The first piece of the bundle name comes from baseChars with a computed seed. That seed
		// feeds into every one of the eight characters baseChars returns, so changing the
		// expression changes the whole piece.
		char[] headChars = baseChars((0x4eb5a4f8 ^ 0x7a46fd9) - 93);
		String head = new String(headChars).intern();
		char[] targetChars = {(char) (0xfffff730 ^ 0xfffff71e)};
		// A one-character string built from the low 16 bits of the XOR result. The (char) cast
		// drops everything above bit 15, so for example (char) 0x12345 keeps only 0x2345.
		String target = new String(targetChars).intern();
		char[] replacementChars = new char[2];
		replacementChars[0] = (char) (0x776c ^ 0x7730);
		// The second replacement character is derived from the first, so the assignment order
		// matters. Swapping these two lines would XOR against the array's default zero and give a
		// different character.
		replacementChars[1] = (char) (replacementChars[0] ^ 0x72);
		// String.replace swaps every literal occurrence of the one-character target for the
		// two-character replacement. If the target does not occur, head comes back unchanged, and
		// each occurrence lengthens the result by one character.
		String replacedHead = head.replace(target, new String(replacementChars).intern());
		char[] leadChars = {(char) (0x386d ^ 0x3833)};
		String lead = new String(leadChars).intern();
		// Ten characters filled out of index order. Each one is derived from one already set, with
		// middleChars[3] as the root set first. Moving any line above the line that sets its
		// source would read the default zero instead.
		char[] middleChars = new char[10];
		middleChars[3] = (char) (0x2aaa ^ 0x2a80);
		middleChars[1] = (char) (middleChars[3] ^ 4);
		middleChars[0] = (char) (middleChars[1] ^ 0x72);
		middleChars[2] = (char) (middleChars[3] ^ 4);
		middleChars[6] = (char) (middleChars[0] ^ 0x72);
		middleChars[7] = (char) (middleChars[6] ^ 4);
		middleChars[8] = (char) (middleChars[1] ^ 0x72);
		middleChars[9] = (char) (middleChars[0] ^ 0x72);
		middleChars[5] = (char) (middleChars[3] ^ 4);
		middleChars[4] = (char) (middleChars[3] ^ 0x76);
		String middle = new String(middleChars).intern();
		// tailChars[2] is the root here, and the other six characters chain from it or from
		// characters derived from it. As above, the assignment order must be kept for the values
		// to come out the same.
		char[] tailChars = new char[7];
		tailChars[2] = (char) (0x734f ^ 0x732a);
		tailChars[6] = (char) (tailChars[2] ^ 9);
		tailChars[5] = (char) (tailChars[2] ^ 0xa);
		tailChars[4] = (char) (tailChars[5] ^ 0x1d);
		tailChars[0] = (char) (tailChars[2] ^ 0x17);
		tailChars[1] = (char) (tailChars[4] ^ 0x17);
		tailChars[3] = (char) (tailChars[0] ^ 0x1c);
		// The name is joined in a fixed order: lead, then the replaced head, then middle, then
		// tail. Changing that order or any piece changes which bundle getMatchingBundle is asked
		// for.
		String bundleName = lead + replacedHead + middle + new String(tailChars).intern();
		// The returned bundle is iterated directly below, so every record this method handles
		// comes from this one lookup.
		Bundle bundle = delegate.getMatchingBundle(bundleName);

		// Keys are visited in whatever order keySet yields. Records visited before a malformed key
		// have already updated the context when the exception is thrown, and keys after it are
		// never looked at.
		for(String key : bundle.keySet()) {
			char[] separatorChars = new char[2];
			// The separator is rebuilt on every iteration from the same constants, so it is
			// identical for every key. separatorChars[1] must be set before separatorChars[0],
			// which is derived from it.
			separatorChars[1] = (char) (0x51da ^ 0x51f4);
			separatorChars[0] = (char) (separatorChars[1] ^ 0x72);
			// String.split treats the separator as a regular expression and drops trailing empty
			// strings. A key with four separators and text after each one gives five parts. A key
			// that ends with the separator loses its last empty part and gives four, so it is
			// rejected below, and a key with five separators gives six, also rejected.
			String[] parts = key.split(new String(separatorChars).intern());
			// A valid key has five parts; the third and fourth identify the authenticator and its key
			if(parts.length == 5) {
				// Only parts 2 and 3 are passed on; parts 0, 1 and 4 only count toward the length
				// check. The record's message is the string stored under the full key, and the
				// request is treated as an AuthContext here.
				processRecord(parts[2], parts[3], bundle.getString(key), (AuthContext)request);
			} else {
				// An error text assembled from thirty characters. errorChars[19] is the root, and
				// each later line reads an index set earlier, so the order of these lines carries
				// the values.
				char[] errorChars = new char[30];
				errorChars[19] = (char) (0xffffd18c ^ 0xffffd1e9);
				errorChars[18] = (char) (errorChars[19] ^ 0x11);
				errorChars[11] = (char) (errorChars[18] ^ 0x1a);
				errorChars[0] = (char) (errorChars[11] ^ 0x27);
				errorChars[20] = (char) (errorChars[18] ^ 0x1a);
				errorChars[1] = (char) (errorChars[18] ^ 0x1a);
				errorChars[2] = (char) (errorChars[0] ^ 0x3f);
				errorChars[14] = (char) (errorChars[19] ^ 9);
				errorChars[27] = (char) (errorChars[2] ^ 0x32);
				errorChars[13] = (char) (errorChars[0] ^ 0x26);
				errorChars[6] = (char) (errorChars[13] ^ 0xb);
				errorChars[17] = (char) (errorChars[1] ^ 0x16);
				errorChars[23] = (char) (errorChars[14] ^ 3);
				errorChars[4] = (char) (errorChars[1] ^ 2);
				errorChars[10] = (char) (errorChars[20] ^ 0xb);
				errorChars[22] = (char) (errorChars[0] ^ 0x20);
				errorChars[3] = (char) (errorChars[11] ^ 0xf);
				errorChars[8] = (char) (errorChars[18] ^ 6);
				errorChars[21] = (char) (errorChars[2] ^ 5);
				errorChars[5] = (char) (errorChars[10] ^ 0xc);
				errorChars[7] = (char) (errorChars[2] ^ 0x56);
				errorChars[25] = (char) (errorChars[22] ^ 0x49);
				errorChars[16] = (char) (errorChars[7] ^ 0x45);
				errorChars[12] = (char) (errorChars[22] ^ 0x1b);
				errorChars[26] = (char) (errorChars[4] ^ 0x25);
				errorChars[9] = (char) (errorChars[6] ^ 1);
				errorChars[29] = (char) (errorChars[25] ^ 0);
				errorChars[24] = (char) (errorChars[26] ^ 0x27);
				errorChars[28] = (char) (errorChars[6] ^ 0x5e);
				errorChars[15] = (char) (errorChars[10] ^ 0x45);
				// The offending key is appended to the error text so the log shows exactly which
				// entry failed the five-part rule.
				SdkLogger.error(new String(errorChars).intern() + key);
				// A malformed key aborts the whole call with PROTOCOL_ERROR instead of being
				// skipped. Every remaining key goes unprocessed, while changes made for earlier
				// keys stay in the context.
				throw(new UafProcessingException(com.qualevik.fido.client.sdk.core.Error.PROTOCOL_ERROR));
			}
		}
		
		// Callers always get null back. Accepted authenticators are reported only through the
		// AuthContext passed in as the request.
		return null;
	}

	/**
	 * Handles one record and has four outcomes. It returns silently for an Embedded authenticator
	 * filtered out by the group check. It adds aaid to context.acceptedAaids when the response
	 * handler accepts msg. It only logs when the handler rejects msg. It throws UNEXPECTED_ERROR
	 * for an unknown id, a non-Embedded type, a missing key entry or a handler exception.
	 */
	private void processRecord(String aaid, String pubKeyHash, String msg, AuthContext context) {

		// A thirty-one-character log prefix. logPrefixChars[21] is set first and every other entry
		// derives from an entry already set, so the assignment order has to stay as it is.
		char[] logPrefixChars = new char[31];
		logPrefixChars[21] = (char) (0x56ad ^ 0x56de);
		logPrefixChars[25] = (char) (logPrefixChars[21] ^ 0x32);
		logPrefixChars[19] = (char) (logPrefixChars[25] ^ 0x34);
		logPrefixChars[3] = (char) (logPrefixChars[21] ^ 0x10);
		logPrefixChars[12] = (char) (logPrefixChars[25] ^ 0x33);
		logPrefixChars[22] = (char) (logPrefixChars[25] ^ 0x35);
		logPrefixChars[29] = (char) (logPrefixChars[3] ^ 0x59);
		logPrefixChars[4] = (char) (logPrefixChars[21] ^ 0x16);
		logPrefixChars[9] = (char) (logPrefixChars[4] ^ 0);
		logPrefixChars[28] = (char) (logPrefixChars[22] ^ 0x30);
		logPrefixChars[14] = (char) (logPrefixChars[19] ^ 0x19);
		logPrefixChars[23] = (char) (logPrefixChars[14] ^ 0x42);
		logPrefixChars[11] = (char) (logPrefixChars[29] ^ 0x54);
		logPrefixChars[26] = (char) (logPrefixChars[28] ^ 5);
		logPrefixChars[13] = (char) (logPrefixChars[12] ^ 0x1d);
		logPrefixChars[30] = (char) (logPrefixChars[12] ^ 0x52);
		logPrefixChars[10] = (char) (logPrefixChars[21] ^ 0x16);
		logPrefixChars[2] = (char) (logPrefixChars[22] ^ 0x1b);
		logPrefixChars[24] = (char) (logPrefixChars[30] ^ 0);
		logPrefixChars[7] = (char) (logPrefixChars[11] ^ 0x4e);
		logPrefixChars[16] = (char) (logPrefixChars[9] ^ 0x17);
		logPrefixChars[0] = (char) (logPrefixChars[23] ^ 0x7e);
		logPrefixChars[17] = (char) (logPrefixChars[19] ^ 0x10);
		logPrefixChars[8] = (char) (logPrefixChars[3] ^ 0x11);
		logPrefixChars[15] = (char) (logPrefixChars[4] ^ 0x45);
		logPrefixChars[27] = (char) (logPrefixChars[13] ^ 0x26);
		logPrefixChars[1] = (char) (logPrefixChars[26] ^ 0x33);
		logPrefixChars[20] = (char) (logPrefixChars[7] ^ 0x45);
		logPrefixChars[18] = (char) (logPrefixChars[8] ^ 3);
		logPrefixChars[6] = (char) (logPrefixChars[23] ^ 0x5d);
		logPrefixChars[5] = (char) (logPrefixChars[9] ^ 0x16);
		String logPrefix = new String(logPrefixChars).intern();
		// keyLabelChars[5] is the root for this ten-character label, which is placed between the
		// aaid and the key hash in the debug line below.
		char[] keyLabelChars = new char[10];
		keyLabelChars[5] = (char) (0x2470 ^ 0x2450);
		keyLabelChars[0] = (char) (keyLabelChars[5] ^ 0xc);
		keyLabelChars[2] = (char) (keyLabelChars[0] ^ 0x67);
		keyLabelChars[9] = (char) (keyLabelChars[5] ^ 0);
		keyLabelChars[4] = (char) (keyLabelChars[9] ^ 0x59);
		keyLabelChars[8] = (char) (keyLabelChars[4] ^ 0x43);
		keyLabelChars[6] = (char) (keyLabelChars[2] ^ 2);
		keyLabelChars[3] = (char) (keyLabelChars[8] ^ 0x5f);
		keyLabelChars[1] = (char) (keyLabelChars[0] ^ 0xc);
		keyLabelChars[7] = (char) (keyLabelChars[2] ^ 0xf);
		String keyLabel = new String(keyLabelChars).intern();
		// messageLabelChars[8] is the root. The label separates the key hash from the message text
		// in the debug line.
		char[] messageLabelChars = new char[10];
		messageLabelChars[8] = (char) (0x699 ^ 0x6a3);
		messageLabelChars[4] = (char) (messageLabelChars[8] ^ 0x54);
		messageLabelChars[9] = (char) (messageLabelChars[4] ^ 0x4e);
		messageLabelChars[0] = (char) (messageLabelChars[8] ^ 0x16);
		messageLabelChars[7] = (char) (messageLabelChars[0] ^ 0x41);
		messageLabelChars[2] = (char) (messageLabelChars[7] ^ 0x3f);
		messageLabelChars[6] = (char) (messageLabelChars[7] ^ 2);
		messageLabelChars[1] = (char) (messageLabelChars[8] ^ 0x1a);
		messageLabelChars[5] = (char) (messageLabelChars[7] ^ 9);
		messageLabelChars[3] = (char) (messageLabelChars[5] ^ 5);
		// Logs all three inputs, including the full message, before any checks run, so even
		// records that later fail or are filtered out appear in the debug log.
		SdkLogger.debug(logPrefix + aaid + keyLabel + pubKeyHash + new String(messageLabelChars).intern() + msg);

		// The registry decides the branch. A null type means the id is unknown and leads to the
		// final else. A non-null type other than Embedded leads to the unsupported-type error, and
		// only Embedded goes on to the key check.
		UafClient.ClientType entryType = AuthenticatorRegistry.getInstance().getEntryType(aaid);
		if(entryType != null) {
			if(entryType == UafClient.ClientType.Embedded) {
				// The group filter applies only when the session's choice UI is Standard. Under
				// any other setting every Embedded authenticator skips straight to the key lookup.
				if(SdkSession.getInstance().getChoiceUi() == IFidoSdk.AuthenticatorChoiceUI.Standard) {
					boolean presentInGroup = false;
					// If context.groups is null, presentInGroup stays false and the record is
					// dropped at the return below. So under the Standard UI a context without
					// groups accepts no Embedded authenticator.
					if(context.groups != null) {
						for(AuthenticatorGroup group : context.groups) {
							// The scan goes through every id of every group without stopping
							// early. The flag only ever moves from false to true, so the result is
							// the same as stopping at the first match. With groups [[A, B], [C]]
							// the id C sets the flag, and an id D leaves it false.
							for(String groupAaid : group.getAaids()) {
								// The match is an exact, case-sensitive equals on the id string.
								if(groupAaid.equals(aaid)) {
									presentInGroup = true;
								}
							}
						}
						
					}
					if(presentInGroup == false) {
						// The record is skipped without a log line or an exception, and nothing is
						// added to the context, so it does not count as a rejection.
						return;
					}
				}
				
				// The key entry is looked up by both the id and the key hash, and the returned
				// object is only tested for null here. A registered authenticator with an unknown
				// key hash therefore takes the error branch, not the handler.
				Object keyEntry = SdkSession.getInstance().getConfig().findOne(aaid, pubKeyHash);
				if(keyEntry != null) {
					boolean res = false;
					// The registry's metadata for the id is cast to AuthenticatorRecord, and its
					// response handler decides whether msg is accepted. The boolean it returns is
					// the only thing that decides acceptance.
					AuthenticatorRecord ar = (AuthenticatorRecord)AuthenticatorRegistry.getInstance().getMetadata(aaid);
					try {
						res = ar.getResponseHandler().processResponse(msg);
					} catch (Exception e) {
						// A forty-three-character message rooted at errorChars[29]. It is followed
						// in the log by the aaid and a one-character suffix built just below.
						char[] errorChars = new char[43];
						errorChars[29] = (char) (0x246 ^ 0x229);
						errorChars[34] = (char) (errorChars[29] ^ 0x1b);
						errorChars[18] = (char) (errorChars[29] ^ 0xe);
						errorChars[35] = (char) (errorChars[18] ^ 9);
						errorChars[8] = (char) (errorChars[34] ^ 0x1b);
						errorChars[12] = (char) (errorChars[35] ^ 0xd);
						errorChars[21] = (char) (errorChars[12] ^ 0xd);
						errorChars[28] = (char) (errorChars[35] ^ 0x1c);
						errorChars[30] = (char) (errorChars[29] ^ 0x1d);
						errorChars[15] = (char) (errorChars[18] ^ 0xe);
						errorChars[33] = (char) (errorChars[21] ^ 1);
						errorChars[41] = (char) (errorChars[30] ^ 0x48);
						errorChars[13] = (char) (errorChars[41] ^ 0x54);
						errorChars[17] = (char) (errorChars[33] ^ 0x49);
						errorChars[32] = (char) (errorChars[8] ^ 0x18);
						errorChars[5] = (char) (errorChars[41] ^ 0x5e);
						errorChars[22] = (char) (errorChars[21] ^ 0xd);
						errorChars[37] = (char) (errorChars[5] ^ 0x25);
						errorChars[38] = (char) (errorChars[8] ^ 0x2e);
						errorChars[36] = (char) (errorChars[22] ^ 0x45);
						errorChars[14] = (char) (errorChars[38] ^ 0x33);
						errorChars[25] = (char) (errorChars[18] ^ 8);
						errorChars[31] = (char) (errorChars[22] ^ 0x45);
						errorChars[3] = (char) (errorChars[8] ^ 3);
						errorChars[19] = (char) (errorChars[18] ^ 0x14);
						errorChars[1] = (char) (errorChars[13] ^ 0xf);
						errorChars[4] = (char) (errorChars[35] ^ 0xd);
						errorChars[16] = (char) (errorChars[34] ^ 0x18);
						errorChars[42] = (char) (errorChars[18] ^ 0x41);
						errorChars[9] = (char) (errorChars[31] ^ 0);
						errorChars[23] = (char) (errorChars[30] ^ 0x1c);
						errorChars[6] = (char) (errorChars[4] ^ 0x45);
						errorChars[24] = (char) (errorChars[31] ^ 0x54);
						errorChars[0] = (char) (errorChars[14] ^ 0x34);
						errorChars[10] = (char) (errorChars[23] ^ 0x1c);
						errorChars[7] = (char) (errorChars[38] ^ 0x35);
						errorChars[20] = (char) (errorChars[13] ^ 0x1a);
						errorChars[11] = (char) (errorChars[25] ^ 0xc);
						errorChars[39] = (char) (errorChars[7] ^ 0x3d);
						errorChars[40] = (char) (errorChars[8] ^ 0x2b);
						errorChars[2] = (char) (errorChars[10] ^ 0x1b);
						errorChars[26] = (char) (errorChars[30] ^ 0x11);
						errorChars[27] = (char) (errorChars[2] ^ 8);
						String errorMessage = new String(errorChars).intern();
						char[] suffixChars = {(char) (0x79a0 ^ 0x798e)};
						SdkLogger.error(errorMessage + aaid + new String(suffixChars).intern());
						SdkLogger.error(SdkLogger.getStackTrace(e));
						// Throwing here also ends the loop in getExtensionBundle, so keys not yet
						// visited are not processed.
						throw(new UafProcessingException(com.qualevik.fido.client.sdk.core.Error.UNEXPECTED_ERROR));
					}
					// The aaid is added once per accepted record. If two keys with the same aaid
					// are both accepted, add runs twice, and whether the list then holds both
					// depends on the collection type of acceptedAaids.
					if(res) {
						context.acceptedAaids.add(aaid);

						// A twenty-six-character debug message rooted at acceptedChars[14]. It is
						// logged without the aaid, so the accepted id has to be read from the
						// earlier debug line.
						char[] acceptedChars = new char[26];
						acceptedChars[14] = (char) (0x156 ^ 0x122);
						acceptedChars[13] = (char) (acceptedChars[14] ^ 7);
						acceptedChars[7] = (char) (acceptedChars[14] ^ 0x54);
						acceptedChars[24] = (char) (acceptedChars[14] ^ 0x10);
						acceptedChars[9] = (char) (acceptedChars[14] ^ 0x11);
						acceptedChars[25] = (char) (acceptedChars[9] ^ 0x4b);
						acceptedChars[12] = (char) (acceptedChars[7] ^ 0x45);
						acceptedChars[23] = (char) (acceptedChars[25] ^ 0x4b);
						acceptedChars[16] = (char) (acceptedChars[14] ^ 7);
						acceptedChars[8] = (char) (acceptedChars[13] ^ 1);
						acceptedChars[11] = (char) (acceptedChars[16] ^ 6);
						acceptedChars[15] = (char) (acceptedChars[13] ^ 0x53);
						acceptedChars[19] = (char) (acceptedChars[25] ^ 0x4d);
						acceptedChars[21] = (char) (acceptedChars[11] ^ 0x10);
						acceptedChars[3] = (char) (acceptedChars[23] ^ 0xb);
						acceptedChars[1] = (char) (acceptedChars[13] ^ 0x16);
						acceptedChars[22] = (char) (acceptedChars[14] ^ 0x10);
						acceptedChars[17] = (char) (acceptedChars[15] ^ 0x55);
						acceptedChars[2] = (char) (acceptedChars[15] ^ 0x45);
						acceptedChars[20] = (char) (acceptedChars[25] ^ 0x4b);
						acceptedChars[5] = (char) (acceptedChars[12] ^ 0xa);
						acceptedChars[10] = (char) (acceptedChars[20] ^ 0x14);
						acceptedChars[4] = (char) (acceptedChars[22] ^ 0x16);
						acceptedChars[0] = (char) (acceptedChars[24] ^ 0x36);
						acceptedChars[18] = (char) (acceptedChars[16] ^ 0x10);
						acceptedChars[6] = (char) (acceptedChars[5] ^ 3);
						SdkLogger.debug(new String(acceptedChars).intern());
						
					} else {
						// A rejected response is logged at debug level only. No exception is
						// thrown, nothing is added to the context, and the loop in
						// getExtensionBundle carries on with the next key.
						char[] rejectChars = new char[37];
						rejectChars[21] = (char) (0xffffad98 ^ 0xffffaded);
						rejectChars[36] = (char) (rejectChars[21] ^ 0x55);
						rejectChars[13] = (char) (rejectChars[36] ^ 0x4e);
						rejectChars[5] = (char) (rejectChars[13] ^ 0xd);
						rejectChars[2] = (char) (rejectChars[13] ^ 0x1e);
						rejectChars[22] = (char) (rejectChars[5] ^ 6);
						rejectChars[26] = (char) (rejectChars[13] ^ 3);
						rejectChars[25] = (char) (rejectChars[13] ^ 0x4e);
						rejectChars[18] = (char) (rejectChars[2] ^ 2);
						rejectChars[35] = (char) (rejectChars[21] ^ 0x4f);
						rejectChars[30] = (char) (rejectChars[21] ^ 0x55);
						rejectChars[4] = (char) (rejectChars[30] ^ 0x49);
						rejectChars[1] = (char) (rejectChars[2] ^ 5);
						rejectChars[12] = (char) (rejectChars[25] ^ 0x45);
						rejectChars[15] = (char) (rejectChars[4] ^ 6);
						rejectChars[33] = (char) (rejectChars[25] ^ 0x52);
						rejectChars[17] = (char) (rejectChars[33] ^ 0x52);
						rejectChars[6] = (char) (rejectChars[15] ^ 0xe);
						rejectChars[8] = (char) (rejectChars[15] ^ 0xa);
						rejectChars[24] = (char) (rejectChars[4] ^ 0x1d);
						rejectChars[20] = (char) (rejectChars[25] ^ 0x51);
						rejectChars[16] = (char) (rejectChars[6] ^ 0xd);
						rejectChars[32] = (char) (rejectChars[13] ^ 1);
						rejectChars[19] = (char) (rejectChars[4] ^ 0xc);
						rejectChars[23] = (char) (rejectChars[6] ^ 0x12);
						rejectChars[34] = (char) (rejectChars[5] ^ 0x43);
						rejectChars[3] = (char) (rejectChars[25] ^ 0x4c);
						rejectChars[29] = (char) (rejectChars[6] ^ 4);
						rejectChars[14] = (char) (rejectChars[21] ^ 7);
						rejectChars[27] = (char) (rejectChars[3] ^ 0xd);
						rejectChars[7] = (char) (rejectChars[13] ^ 0x1a);
						rejectChars[0] = (char) (rejectChars[15] ^ 0x2b);
						rejectChars[9] = (char) (rejectChars[4] ^ 0x49);
						rejectChars[28] = (char) (rejectChars[30] ^ 0x44);
						rejectChars[31] = (char) (rejectChars[7] ^ 0x12);
						rejectChars[11] = (char) (rejectChars[22] ^ 0);
						rejectChars[10] = (char) (rejectChars[35] ^ 0x48);
						String rejectMessage = new String(rejectChars).intern();
						// A twenty-six-character suffix rooted at rejectSuffixChars[23], placed
						// after the aaid in the rejection log line.
						char[] rejectSuffixChars = new char[26];
						rejectSuffixChars[23] = (char) (0x7176 ^ 0x7113);
						rejectSuffixChars[1] = (char) (rejectSuffixChars[23] ^ 0x45);
						rejectSuffixChars[17] = (char) (rejectSuffixChars[23] ^ 0x45);
						rejectSuffixChars[20] = (char) (rejectSuffixChars[1] ^ 0x4e);
						rejectSuffixChars[0] = (char) (rejectSuffixChars[20] ^ 0x40);
						rejectSuffixChars[6] = (char) (rejectSuffixChars[1] ^ 0x52);
						rejectSuffixChars[3] = (char) (rejectSuffixChars[1] ^ 0x45);
						rejectSuffixChars[10] = (char) (rejectSuffixChars[3] ^ 0x17);
						rejectSuffixChars[22] = (char) (rejectSuffixChars[3] ^ 0x17);
						rejectSuffixChars[5] = (char) (rejectSuffixChars[0] ^ 0x40);
						rejectSuffixChars[11] = (char) (rejectSuffixChars[20] ^ 0xb);
						rejectSuffixChars[9] = (char) (rejectSuffixChars[10] ^ 0x52);
						rejectSuffixChars[24] = (char) (rejectSuffixChars[22] ^ 0x16);
						rejectSuffixChars[2] = (char) (rejectSuffixChars[5] ^ 0x3c);
						rejectSuffixChars[18] = (char) (rejectSuffixChars[22] ^ 0x1b);
						rejectSuffixChars[14] = (char) (rejectSuffixChars[17] ^ 0x45);
						rejectSuffixChars[8] = (char) (rejectSuffixChars[14] ^ 9);
						rejectSuffixChars[12] = (char) (rejectSuffixChars[6] ^ 3);
						rejectSuffixChars[4] = (char) (rejectSuffixChars[17] ^ 0x45);
						rejectSuffixChars[13] = (char) (rejectSuffixChars[8] ^ 0x19);
						rejectSuffixChars[16] = (char) (rejectSuffixChars[6] ^ 6);
						rejectSuffixChars[21] = (char) (rejectSuffixChars[13] ^ 0x1a);
						rejectSuffixChars[7] = (char) (rejectSuffixChars[8] ^ 3);
						rejectSuffixChars[25] = (char) (rejectSuffixChars[6] ^ 0x5c);
						rejectSuffixChars[15] = (char) (rejectSuffixChars[7] ^ 0x1c);
						rejectSuffixChars[19] = (char) (rejectSuffixChars[12] ^ 0x16);
						SdkLogger.debug(rejectMessage + aaid + new String(rejectSuffixChars).intern());
					}
										
				} else {
					// A sixty-three-character error text for a record whose id is known and
					// Embedded but which has no key entry in the session config.
					// missingKeyChars[22] is the root of the chain.
					char[] missingKeyChars = new char[63];
					missingKeyChars[22] = (char) (0xffff9390 ^ 0xffff93f5);
					missingKeyChars[8] = (char) (missingKeyChars[22] ^ 0);
					missingKeyChars[55] = (char) (missingKeyChars[8] ^ 0x4b);
					missingKeyChars[42] = (char) (missingKeyChars[8] ^ 0xc);
					missingKeyChars[62] = (char) (missingKeyChars[55] ^ 0xe);
					missingKeyChars[7] = (char) (missingKeyChars[22] ^ 0x17);
					missingKeyChars[39] = (char) (missingKeyChars[8] ^ 0);
					missingKeyChars[54] = (char) (missingKeyChars[42] ^ 0xd);
					missingKeyChars[41] = (char) (missingKeyChars[42] ^ 0x1a);
					missingKeyChars[60] = (char) (missingKeyChars[39] ^ 0x21);
					missingKeyChars[11] = (char) (missingKeyChars[62] ^ 0x4f);
					missingKeyChars[25] = (char) (missingKeyChars[41] ^ 0x16);
					missingKeyChars[13] = (char) (missingKeyChars[54] ^ 0);
					missingKeyChars[21] = (char) (missingKeyChars[8] ^ 0x16);
					missingKeyChars[53] = (char) (missingKeyChars[22] ^ 0xb);
					missingKeyChars[34] = (char) (missingKeyChars[11] ^ 3);
					missingKeyChars[5] = (char) (missingKeyChars[8] ^ 0xa);
					missingKeyChars[37] = (char) (missingKeyChars[34] ^ 0x14);
					missingKeyChars[58] = (char) (missingKeyChars[54] ^ 0x25);
					missingKeyChars[26] = (char) (missingKeyChars[7] ^ 0);
					missingKeyChars[20] = (char) (missingKeyChars[13] ^ 0x44);
					missingKeyChars[28] = (char) (missingKeyChars[26] ^ 0);
					missingKeyChars[49] = (char) (missingKeyChars[26] ^ 0x52);
					missingKeyChars[35] = (char) (missingKeyChars[22] ^ 0x45);
					missingKeyChars[52] = (char) (missingKeyChars[39] ^ 0x10);
					missingKeyChars[17] = (char) (missingKeyChars[8] ^ 0x45);
					missingKeyChars[33] = (char) (missingKeyChars[26] ^ 0x1d);
					missingKeyChars[30] = (char) (missingKeyChars[41] ^ 0x16);
					missingKeyChars[44] = (char) (missingKeyChars[60] ^ 0x2a);
					missingKeyChars[24] = (char) (missingKeyChars[52] ^ 3);
					missingKeyChars[46] = (char) (missingKeyChars[42] ^ 7);
					missingKeyChars[9] = (char) (missingKeyChars[11] ^ 0x1c);
					missingKeyChars[32] = (char) (missingKeyChars[21] ^ 1);
					missingKeyChars[43] = (char) (missingKeyChars[37] ^ 0x17);
					missingKeyChars[27] = (char) (missingKeyChars[52] ^ 0x55);
					missingKeyChars[48] = (char) (missingKeyChars[41] ^ 7);
					missingKeyChars[15] = (char) (missingKeyChars[27] ^ 0x4e);
					missingKeyChars[23] = (char) (missingKeyChars[11] ^ 0x1d);
					missingKeyChars[57] = (char) (missingKeyChars[32] ^ 0x33);
					missingKeyChars[59] = (char) (missingKeyChars[53] ^ 0x27);
					missingKeyChars[29] = (char) (missingKeyChars[60] ^ 0x21);
					missingKeyChars[31] = (char) (missingKeyChars[33] ^ 1);
					missingKeyChars[40] = (char) (missingKeyChars[34] ^ 2);
					missingKeyChars[50] = (char) (missingKeyChars[58] ^ 0x27);
					missingKeyChars[3] = (char) (missingKeyChars[35] ^ 0);
					missingKeyChars[19] = (char) (missingKeyChars[39] ^ 0xa);
					missingKeyChars[4] = (char) (missingKeyChars[42] ^ 0xa);
					missingKeyChars[14] = (char) (missingKeyChars[58] ^ 0x28);
					missingKeyChars[12] = (char) (missingKeyChars[17] ^ 0x4e);
					missingKeyChars[6] = (char) (missingKeyChars[22] ^ 0x17);
					missingKeyChars[16] = (char) (missingKeyChars[33] ^ 8);
					missingKeyChars[38] = (char) (missingKeyChars[29] ^ 0x11);
					missingKeyChars[2] = (char) (missingKeyChars[12] ^ 0x17);
					missingKeyChars[10] = (char) (missingKeyChars[29] ^ 0x15);
					missingKeyChars[36] = (char) (missingKeyChars[32] ^ 0x17);
					missingKeyChars[45] = (char) (missingKeyChars[32] ^ 0x52);
					missingKeyChars[51] = (char) (missingKeyChars[41] ^ 0x1c);
					missingKeyChars[47] = (char) (missingKeyChars[48] ^ 0x1b);
					missingKeyChars[61] = (char) (missingKeyChars[3] ^ 0x1a);
					missingKeyChars[0] = (char) (missingKeyChars[29] ^ 0x2e);
					missingKeyChars[18] = (char) (missingKeyChars[19] ^ 0x1b);
					missingKeyChars[1] = (char) (missingKeyChars[5] ^ 0xa);
					missingKeyChars[56] = (char) (missingKeyChars[41] ^ 0x53);
					String missingKeyMessage = new String(missingKeyChars).intern();
					// The label placed between the aaid and the key hash in the missing-key error
					// line. missingKeyLabelChars[2] is its root.
					char[] missingKeyLabelChars = new char[10];
					missingKeyLabelChars[2] = (char) (0xffffaf11 ^ 0xffffaf5a);
					missingKeyLabelChars[4] = (char) (missingKeyLabelChars[2] ^ 0x32);
					missingKeyLabelChars[1] = (char) (missingKeyLabelChars[2] ^ 0x6b);
					missingKeyLabelChars[3] = (char) (missingKeyLabelChars[1] ^ 0x45);
					missingKeyLabelChars[6] = (char) (missingKeyLabelChars[1] ^ 0x69);
					missingKeyLabelChars[8] = (char) (missingKeyLabelChars[4] ^ 0x43);
					missingKeyLabelChars[5] = (char) (missingKeyLabelChars[2] ^ 0x6b);
					missingKeyLabelChars[9] = (char) (missingKeyLabelChars[5] ^ 0);
					missingKeyLabelChars[7] = (char) (missingKeyLabelChars[8] ^ 0x7e);
					missingKeyLabelChars[0] = (char) (missingKeyLabelChars[4] ^ 0x57);
					SdkLogger.error(missingKeyMessage + aaid + new String(missingKeyLabelChars).intern() + pubKeyHash);
					// A missing key entry aborts the whole call with UNEXPECTED_ERROR, unlike a
					// rejected response, which is only logged.
					throw(new UafProcessingException(com.qualevik.fido.client.sdk.core.Error.UNEXPECTED_ERROR));
				}
				
			} else {
				// A one-hundred-five-character error text for a registered id whose type is not
				// Embedded. unsupportedTypeChars[8] is set first, and every other index derives
				// from one set before it.
				char[] unsupportedTypeChars = new char[105];
				unsupportedTypeChars[8] = (char) (0x624 ^ 0x647);
				unsupportedTypeChars[29] = (char) (unsupportedTypeChars[8] ^ 0xc);
				unsupportedTypeChars[31] = (char) (unsupportedTypeChars[8] ^ 0x10);
				unsupportedTypeChars[4] = (char) (unsupportedTypeChars[29] ^ 0xa);
				unsupportedTypeChars[67] = (char) (unsupportedTypeChars[8] ^ 0xc);
				unsupportedTypeChars[6] = (char) (unsupportedTypeChars[8] ^ 0x17);
				unsupportedTypeChars[69] = (char) (unsupportedTypeChars[29] ^ 0x42);
				unsupportedTypeChars[86] = (char) (unsupportedTypeChars[69] ^ 0x59);
				unsupportedTypeChars[101] = (char) (unsupportedTypeChars[4] ^ 0x2c);
				unsupportedTypeChars[14] = (char) (unsupportedTypeChars[101] ^ 0x2a);
				unsupportedTypeChars[66] = (char) (unsupportedTypeChars[31] ^ 0x1d);
				unsupportedTypeChars[104] = (char) (unsupportedTypeChars[6] ^ 0x54);
				unsupportedTypeChars[74] = (char) (unsupportedTypeChars[67] ^ 0x4f);
				unsupportedTypeChars[44] = (char) (unsupportedTypeChars[104] ^ 0x4c);
				unsupportedTypeChars[33] = (char) (unsupportedTypeChars[6] ^ 6);
				unsupportedTypeChars[32] = (char) (unsupportedTypeChars[6] ^ 0x11);
				unsupportedTypeChars[15] = (char) (unsupportedTypeChars[104] ^ 0x4f);
				unsupportedTypeChars[20] = (char) (unsupportedTypeChars[6] ^ 4);
				unsupportedTypeChars[53] = (char) (unsupportedTypeChars[29] ^ 0);
				unsupportedTypeChars[62] = (char) (unsupportedTypeChars[8] ^ 6);
				unsupportedTypeChars[92] = (char) (unsupportedTypeChars[74] ^ 0x43);
				unsupportedTypeChars[38] = (char) (unsupportedTypeChars[32] ^ 0x17);
				unsupportedTypeChars[34] = (char) (unsupportedTypeChars[8] ^ 0x15);
				unsupportedTypeChars[49] = (char) (unsupportedTypeChars[8] ^ 6);
				unsupportedTypeChars[47] = (char) (unsupportedTypeChars[66] ^ 0x16);
				unsupportedTypeChars[73] = (char) (unsupportedTypeChars[32] ^ 0x36);
				unsupportedTypeChars[27] = (char) (unsupportedTypeChars[101] ^ 0x69);
				unsupportedTypeChars[0] = (char) (unsupportedTypeChars[32] ^ 0x24);
				unsupportedTypeChars[51] = (char) (unsupportedTypeChars[0] ^ 0x32);
				unsupportedTypeChars[28] = (char) (unsupportedTypeChars[73] ^ 0x27);
				unsupportedTypeChars[90] = (char) (unsupportedTypeChars[104] ^ 0x54);
				unsupportedTypeChars[71] = (char) (unsupportedTypeChars[74] ^ 0x64);
				unsupportedTypeChars[36] = (char) (unsupportedTypeChars[86] ^ 6);
				unsupportedTypeChars[99] = (char) (unsupportedTypeChars[44] ^ 0x2d);
				unsupportedTypeChars[64] = (char) (unsupportedTypeChars[38] ^ 0x13);
				unsupportedTypeChars[11] = (char) (unsupportedTypeChars[99] ^ 0x2e);
				unsupportedTypeChars[40] = (char) (unsupportedTypeChars[47] ^ 0x1d);
				unsupportedTypeChars[2] = (char) (unsupportedTypeChars[0] ^ 0x35);
				unsupportedTypeChars[10] = (char) (unsupportedTypeChars[51] ^ 7);
				unsupportedTypeChars[46] = (char) (unsupportedTypeChars[11] ^ 0xa);
				unsupportedTypeChars[78] = (char) (unsupportedTypeChars[66] ^ 0xb);
				unsupportedTypeChars[58] = (char) (unsupportedTypeChars[14] ^ 0x10);
				unsupportedTypeChars[54] = (char) (unsupportedTypeChars[32] ^ 0xb);
				unsupportedTypeChars[12] = (char) (unsupportedTypeChars[27] ^ 0x52);
				unsupportedTypeChars[103] = (char) (unsupportedTypeChars[54] ^ 0x54);
				unsupportedTypeChars[18] = (char) (unsupportedTypeChars[20] ^ 0x15);
				unsupportedTypeChars[25] = (char) (unsupportedTypeChars[28] ^ 0x1a);
				unsupportedTypeChars[60] = (char) (unsupportedTypeChars[14] ^ 0x43);
				unsupportedTypeChars[7] = (char) (unsupportedTypeChars[36] ^ 0x1b);
				unsupportedTypeChars[22] = (char) (unsupportedTypeChars[104] ^ 0x4e);
				unsupportedTypeChars[3] = (char) (unsupportedTypeChars[31] ^ 0x1b);
				unsupportedTypeChars[9] = (char) (unsupportedTypeChars[69] ^ 0x4c);
				unsupportedTypeChars[43] = (char) (unsupportedTypeChars[0] ^ 0x2e);
				unsupportedTypeChars[97] = (char) (unsupportedTypeChars[90] ^ 0x5a);
				unsupportedTypeChars[89] = (char) (unsupportedTypeChars[67] ^ 1);
				unsupportedTypeChars[61] = (char) (unsupportedTypeChars[14] ^ 1);
				unsupportedTypeChars[42] = (char) (unsupportedTypeChars[25] ^ 0x1c);
				unsupportedTypeChars[76] = (char) (unsupportedTypeChars[34] ^ 0x1b);
				unsupportedTypeChars[39] = (char) (unsupportedTypeChars[32] ^ 0);
				unsupportedTypeChars[95] = (char) (unsupportedTypeChars[40] ^ 0xa);
				unsupportedTypeChars[50] = (char) (unsupportedTypeChars[97] ^ 0x40);
				unsupportedTypeChars[59] = (char) (unsupportedTypeChars[89] ^ 0x1a);
				unsupportedTypeChars[45] = (char) (unsupportedTypeChars[39] ^ 0x45);
				unsupportedTypeChars[68] = (char) (unsupportedTypeChars[64] ^ 0xf);
				unsupportedTypeChars[57] = (char) (unsupportedTypeChars[78] ^ 0x10);
				unsupportedTypeChars[96] = (char) (unsupportedTypeChars[95] ^ 0x1d);
				unsupportedTypeChars[93] = (char) (unsupportedTypeChars[12] ^ 0x13);
				unsupportedTypeChars[1] = (char) (unsupportedTypeChars[66] ^ 0x1b);
				unsupportedTypeChars[80] = (char) (unsupportedTypeChars[51] ^ 0x17);
				unsupportedTypeChars[24] = (char) (unsupportedTypeChars[8] ^ 0xa);
				unsupportedTypeChars[19] = (char) (unsupportedTypeChars[20] ^ 3);
				unsupportedTypeChars[5] = (char) (unsupportedTypeChars[10] ^ 0x1a);
				unsupportedTypeChars[85] = (char) (unsupportedTypeChars[39] ^ 0x10);
				unsupportedTypeChars[16] = (char) (unsupportedTypeChars[11] ^ 0x1d);
				unsupportedTypeChars[48] = (char) (unsupportedTypeChars[61] ^ 0x16);
				unsupportedTypeChars[65] = (char) (unsupportedTypeChars[31] ^ 0x53);
				unsupportedTypeChars[56] = (char) (unsupportedTypeChars[57] ^ 0x18);
				unsupportedTypeChars[21] = (char) (unsupportedTypeChars[59] ^ 0x1b);
				unsupportedTypeChars[35] = (char) (unsupportedTypeChars[6] ^ 0x11);
				unsupportedTypeChars[83] = (char) (unsupportedTypeChars[90] ^ 0x54);
				unsupportedTypeChars[88] = (char) (unsupportedTypeChars[66] ^ 0xb);
				unsupportedTypeChars[70] = (char) (unsupportedTypeChars[14] ^ 0x22);
				unsupportedTypeChars[81] = (char) (unsupportedTypeChars[8] ^ 6);
				unsupportedTypeChars[52] = (char) (unsupportedTypeChars[46] ^ 0xc);
				unsupportedTypeChars[63] = (char) (unsupportedTypeChars[21] ^ 0x4f);
				unsupportedTypeChars[26] = (char) (unsupportedTypeChars[2] ^ 0x13);
				unsupportedTypeChars[100] = (char) (unsupportedTypeChars[31] ^ 0x32);
				unsupportedTypeChars[41] = (char) (unsupportedTypeChars[44] ^ 2);
				unsupportedTypeChars[23] = (char) (unsupportedTypeChars[0] ^ 0x25);
				unsupportedTypeChars[72] = (char) (unsupportedTypeChars[86] ^ 0x1b);
				unsupportedTypeChars[82] = (char) (unsupportedTypeChars[85] ^ 0x11);
				unsupportedTypeChars[79] = (char) (unsupportedTypeChars[45] ^ 0x44);
				unsupportedTypeChars[75] = (char) (unsupportedTypeChars[16] ^ 0x17);
				unsupportedTypeChars[91] = (char) (unsupportedTypeChars[82] ^ 0xd);
				unsupportedTypeChars[30] = (char) (unsupportedTypeChars[44] ^ 0x4c);
				unsupportedTypeChars[55] = (char) (unsupportedTypeChars[90] ^ 0x54);
				unsupportedTypeChars[13] = (char) (unsupportedTypeChars[41] ^ 0x4e);
				unsupportedTypeChars[87] = (char) (unsupportedTypeChars[75] ^ 0xd);
				unsupportedTypeChars[37] = (char) (unsupportedTypeChars[32] ^ 0x45);
				unsupportedTypeChars[102] = (char) (unsupportedTypeChars[36] ^ 0x36);
				unsupportedTypeChars[94] = (char) (unsupportedTypeChars[22] ^ 0x1a);
				unsupportedTypeChars[17] = (char) (unsupportedTypeChars[48] ^ 6);
				unsupportedTypeChars[84] = (char) (unsupportedTypeChars[29] ^ 0xe);
				unsupportedTypeChars[98] = (char) (unsupportedTypeChars[0] ^ 0x61);
				unsupportedTypeChars[77] = (char) (unsupportedTypeChars[24] ^ 0xb);
				String unsupportedTypeMessage = new String(unsupportedTypeChars).intern();
				// The label between the aaid and the key hash in the unsupported-type error line.
				// unsupportedTypeLabelChars[6] is its root.
				char[] unsupportedTypeLabelChars = new char[10];
				unsupportedTypeLabelChars[6] = (char) (0xffffda29 ^ 0xffffda60);
				unsupportedTypeLabelChars[8] = (char) (unsupportedTypeLabelChars[6] ^ 0x73);
				unsupportedTypeLabelChars[7] = (char) (unsupportedTypeLabelChars[8] ^ 0x7e);
				unsupportedTypeLabelChars[5] = (char) (unsupportedTypeLabelChars[8] ^ 0x1a);
				unsupportedTypeLabelChars[2] = (char) (unsupportedTypeLabelChars[8] ^ 0x71);
				unsupportedTypeLabelChars[0] = (char) (unsupportedTypeLabelChars[7] ^ 0x6a);
				unsupportedTypeLabelChars[3] = (char) (unsupportedTypeLabelChars[5] ^ 0x45);
				unsupportedTypeLabelChars[9] = (char) (unsupportedTypeLabelChars[6] ^ 0x69);
				unsupportedTypeLabelChars[1] = (char) (unsupportedTypeLabelChars[0] ^ 0xe);
				unsupportedTypeLabelChars[4] = (char) (unsupportedTypeLabelChars[7] ^ 0x3d);
				SdkLogger.error(unsupportedTypeMessage + aaid + new String(unsupportedTypeLabelChars).intern() + pubKeyHash);
				// A non-Embedded type always ends the call here with UNEXPECTED_ERROR. No group
				// check, key lookup or handler call is made for it.
				throw(new UafProcessingException(com.qualevik.fido.client.sdk.core.Error.UNEXPECTED_ERROR));
			}
		} else {
			// A seventy-three-character error text for an id the registry returns no type for.
			// unknownAaidChars[50] is the root of the chain.
			char[] unknownAaidChars = new char[73];
			unknownAaidChars[50] = (char) (0x38d ^ 0x3e3);
			unknownAaidChars[26] = (char) (unknownAaidChars[50] ^ 9);
			unknownAaidChars[70] = (char) (unknownAaidChars[26] ^ 0x23);
			unknownAaidChars[5] = (char) (unknownAaidChars[70] ^ 0x2a);
			unknownAaidChars[56] = (char) (unknownAaidChars[5] ^ 0);
			unknownAaidChars[65] = (char) (unknownAaidChars[26] ^ 0x49);
			unknownAaidChars[12] = (char) (unknownAaidChars[50] ^ 0x1c);
			unknownAaidChars[30] = (char) (unknownAaidChars[65] ^ 0xe);
			unknownAaidChars[31] = (char) (unknownAaidChars[65] ^ 0x5d);
			unknownAaidChars[10] = (char) (unknownAaidChars[50] ^ 0x1a);
			unknownAaidChars[58] = (char) (unknownAaidChars[31] ^ 7);
			unknownAaidChars[51] = (char) (unknownAaidChars[56] ^ 0x1d);
			unknownAaidChars[4] = (char) (unknownAaidChars[65] ^ 0x4b);
			unknownAaidChars[8] = (char) (unknownAaidChars[12] ^ 0x11);
			unknownAaidChars[45] = (char) (unknownAaidChars[65] ^ 0xe);
			unknownAaidChars[63] = (char) (unknownAaidChars[70] ^ 0x2a);
			unknownAaidChars[69] = (char) (unknownAaidChars[4] ^ 0x2c);
			unknownAaidChars[39] = (char) (unknownAaidChars[58] ^ 0x11);
			unknownAaidChars[55] = (char) (unknownAaidChars[31] ^ 0x53);
			unknownAaidChars[72] = (char) (unknownAaidChars[50] ^ 0x4e);
			unknownAaidChars[2] = (char) (unknownAaidChars[70] ^ 0x30);
			unknownAaidChars[52] = (char) (unknownAaidChars[5] ^ 7);
			unknownAaidChars[29] = (char) (unknownAaidChars[12] ^ 0x1d);
			unknownAaidChars[64] = (char) (unknownAaidChars[45] ^ 0x44);
			unknownAaidChars[60] = (char) (unknownAaidChars[65] ^ 0x48);
			unknownAaidChars[0] = (char) (unknownAaidChars[69] ^ 8);
			unknownAaidChars[35] = (char) (unknownAaidChars[63] ^ 0xb);
			unknownAaidChars[34] = (char) (unknownAaidChars[58] ^ 2);
			unknownAaidChars[19] = (char) (unknownAaidChars[2] ^ 7);
			unknownAaidChars[49] = (char) (unknownAaidChars[4] ^ 0);
			unknownAaidChars[44] = (char) (unknownAaidChars[72] ^ 0x4c);
			unknownAaidChars[54] = (char) (unknownAaidChars[29] ^ 1);
			unknownAaidChars[71] = (char) (unknownAaidChars[4] ^ 0x5f);
			unknownAaidChars[3] = (char) (unknownAaidChars[30] ^ 0x48);
			unknownAaidChars[14] = (char) (unknownAaidChars[0] ^ 0x22);
			unknownAaidChars[40] = (char) (unknownAaidChars[72] ^ 0x45);
			unknownAaidChars[37] = (char) (unknownAaidChars[49] ^ 0x45);
			unknownAaidChars[21] = (char) (unknownAaidChars[44] ^ 3);
			unknownAaidChars[43] = (char) (unknownAaidChars[52] ^ 6);
			unknownAaidChars[59] = (char) (unknownAaidChars[31] ^ 0x53);
			unknownAaidChars[24] = (char) (unknownAaidChars[8] ^ 0xa);
			unknownAaidChars[23] = (char) (unknownAaidChars[14] ^ 7);
			unknownAaidChars[1] = (char) (unknownAaidChars[40] ^ 0x10);
			unknownAaidChars[33] = (char) (unknownAaidChars[51] ^ 1);
			unknownAaidChars[38] = (char) (unknownAaidChars[51] ^ 1);
			unknownAaidChars[57] = (char) (unknownAaidChars[45] ^ 0x4f);
			unknownAaidChars[46] = (char) (unknownAaidChars[2] ^ 0x11);
			unknownAaidChars[6] = (char) (unknownAaidChars[34] ^ 2);
			unknownAaidChars[16] = (char) (unknownAaidChars[56] ^ 0x1c);
			unknownAaidChars[17] = (char) (unknownAaidChars[63] ^ 0x1c);
			unknownAaidChars[7] = (char) (unknownAaidChars[12] ^ 0x1b);
			unknownAaidChars[53] = (char) (unknownAaidChars[2] ^ 0x1b);
			unknownAaidChars[62] = (char) (unknownAaidChars[6] ^ 1);
			unknownAaidChars[67] = (char) (unknownAaidChars[46] ^ 0x24);
			unknownAaidChars[27] = (char) (unknownAaidChars[23] ^ 0x44);
			unknownAaidChars[13] = (char) (unknownAaidChars[2] ^ 0x54);
			unknownAaidChars[25] = (char) (unknownAaidChars[23] ^ 0xa);
			unknownAaidChars[66] = (char) (unknownAaidChars[16] ^ 0x52);
			unknownAaidChars[9] = (char) (unknownAaidChars[72] ^ 0x41);
			unknownAaidChars[18] = (char) (unknownAaidChars[63] ^ 0xb);
			unknownAaidChars[15] = (char) (unknownAaidChars[31] ^ 0x1c);
			unknownAaidChars[47] = (char) (unknownAaidChars[1] ^ 0xd);
			unknownAaidChars[11] = (char) (unknownAaidChars[46] ^ 0xa);
			unknownAaidChars[36] = (char) (unknownAaidChars[13] ^ 0x52);
			unknownAaidChars[61] = (char) (unknownAaidChars[44] ^ 3);
			unknownAaidChars[68] = (char) (unknownAaidChars[60] ^ 0x27);
			unknownAaidChars[28] = (char) (unknownAaidChars[70] ^ 0x30);
			unknownAaidChars[48] = (char) (unknownAaidChars[46] ^ 0x11);
			unknownAaidChars[32] = (char) (unknownAaidChars[57] ^ 0xa);
			unknownAaidChars[22] = (char) (unknownAaidChars[13] ^ 0x4e);
			unknownAaidChars[42] = (char) (unknownAaidChars[32] ^ 0x17);
			unknownAaidChars[41] = (char) (unknownAaidChars[35] ^ 0xb);
			unknownAaidChars[20] = (char) (unknownAaidChars[37] ^ 0x50);
			String unknownAaidMessage = new String(unknownAaidChars).intern();
			// The label between the aaid and the key hash in the unknown-id error line.
			// unknownAaidLabelChars[6] is set first.
			char[] unknownAaidLabelChars = new char[10];
			unknownAaidLabelChars[6] = (char) (0x54d0 ^ 0x5499);
			unknownAaidLabelChars[2] = (char) (unknownAaidLabelChars[6] ^ 2);
			unknownAaidLabelChars[4] = (char) (unknownAaidLabelChars[2] ^ 0x32);
			unknownAaidLabelChars[5] = (char) (unknownAaidLabelChars[4] ^ 0x59);
			unknownAaidLabelChars[9] = (char) (unknownAaidLabelChars[4] ^ 0x59);
			unknownAaidLabelChars[8] = (char) (unknownAaidLabelChars[6] ^ 0x73);
			unknownAaidLabelChars[3] = (char) (unknownAaidLabelChars[2] ^ 0x2e);
			unknownAaidLabelChars[1] = (char) (unknownAaidLabelChars[4] ^ 0x59);
			unknownAaidLabelChars[0] = (char) (unknownAaidLabelChars[4] ^ 0x57);
			unknownAaidLabelChars[7] = (char) (unknownAaidLabelChars[3] ^ 0x21);
			SdkLogger.error(unknownAaidMessage + aaid + new String(unknownAaidLabelChars).intern() + pubKeyHash);

			// An unknown aaid is a hard failure with UNEXPECTED_ERROR, not a skip, so one stray
			// key in the bundle stops the processing of every other key.
			throw(new UafProcessingException(com.qualevik.fido.client.sdk.core.Error.UNEXPECTED_ERROR));
		}
	
	}

	// Builds the first part of the bundle name from a seed value
	private char[] baseChars(int seed) {
		// chars[1] is the only entry that reads the seed. Every other entry is chars[1] XORed,
		// directly or through a chain, with fixed constants, so any change to the seed changes all
		// eight characters, while the differences between characters stay the same.
		char[] chars = new char[8];
		// The negative constant only affects bits above 15 of the XOR result, and the (char) cast
		// throws those bits away. So only the low 16 bits of the seed matter.
		chars[1] = (char) (0xffffcaab ^ seed);
		chars[7] = (char) (chars[1] ^ 1);
		chars[5] = (char) (chars[1] ^ 0xe);
		chars[6] = (char) (chars[5] ^ 0xe);
		chars[2] = (char) (chars[1] ^ 2);
		chars[4] = (char) (chars[7] ^ 0xa);
		chars[3] = (char) (chars[6] ^ 0x41);
		chars[0] = (char) (chars[2] ^ 0xe);
		return chars;
	}

}
