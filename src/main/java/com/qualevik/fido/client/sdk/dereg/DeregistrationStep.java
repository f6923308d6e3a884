/*
 * Looks up stored authenticator entries in the shared ConfigStore, turns their Bundle keys into a
 * deregistration request, and hands that request to a DeregistrationManager, reporting the outcome
 * through the supplied AttestationCallback. run assembles a lookup key, fetches the matching
 * Bundle, and completes at once with a null Bundle when nothing matches; otherwise
 * buildDeregisterRequest splits each key and feeds the parts to DeregistrationRequestBuilder. The
 * deregistering flag is shared between run and the anonymous deregistration callback: it is set
 * just before deregister() is called and cleared in both completion methods. While it is set, a
 * run whose Bundle is non-empty returns without calling any callback. Exceptions raised while
 * building the request are logged and passed to callback.onError.
 */
package com.qualevik.fido.client.sdk.dereg;

import com.ixdario.uaf.offlineauth.SdkLogger;
import android.os.Bundle;

import com.qualevik.fido.client.sdk.attestation.AttestationCallback;
import com.qualevik.fido.client.sdk.attestation.AttestationListener;
import com.qualevik.fido.client.sdk.attestation.ConfigStore;
import com.qualevik.fido.client.sdk.attestation.ProcessorHub;
import com.qualevik.fido.client.sdk.core.IUafDeregistrationCallback;
import com.qualevik.fido.client.sdk.discovery.OperationRequest;
import com.qualevik.fido.client.sdk.exception.UafProcessingException;
import com.qualevik.fido.client.sdk.model.DeregisterAuthenticator;

import java.util.ArrayList;

public class DeregistrationStep implements AttestationListener {

	/**
	 * Fetched once, when the instance is created, so every run on this instance queries the same
	 * store.
	 */
	private ConfigStore store = ProcessorHub.getProcessor();
	/**
	 * True from just before deregister() is called until one of the two completion methods runs;
	 * while it is true, a run with a non-empty Bundle leaves its caller with no completion call at
	 * all.
	 */
	private boolean deregistering = false;

	@Override
	public void run(OperationRequest request,
			AttestationCallback callback) {
		// Deregisters the authenticators whose keys are stored in the Bundle.

		try{
			// The lookup key is put together from four pieces: a base string produced by
			// decodeChars from a computed seed and then edited with replace, followed by three
			// pieces whose characters are derived by XOR.
			char[] baseChars = decodeChars(1927843981 - 324031164 - 110);
			String base = new String(baseChars).intern();
			char[] targetChars = {(char) (0xffff83b2 ^ 0xffff839c)};
			String target = new String(targetChars).intern();
			char[] replacementChars = new char[2];
			replacementChars[0] = (char) (0x5db2 ^ 0x5dee);
			replacementChars[1] = (char) (replacementChars[0] ^ 0x72);
			// String.replace swaps every occurrence of the one-character target for the
			// two-character replacement; if base holds no such character it is used unchanged.
			String replaced = base.replace(target, new String(replacementChars).intern());
			char[] headChars = {(char) (0x5ed4 ^ 0x5e8a)};
			String head = new String(headChars).intern();
			// Characters are filled out of index order, each one derived from an index set
			// earlier; XOR with 0 copies a character. Any reordering must keep each source index
			// assigned before it is read, or the array's default zero character would be used
			// instead.
			char[] middleChars = new char[10];
			middleChars[1] = (char) (0x6b11 ^ 0x6b3f);
			middleChars[2] = (char) (middleChars[1] ^ 0);
			middleChars[7] = (char) (middleChars[1] ^ 4);
			middleChars[6] = (char) (middleChars[2] ^ 0);
			middleChars[8] = (char) (middleChars[6] ^ 0x72);
			middleChars[0] = (char) (middleChars[6] ^ 0x72);
			middleChars[4] = (char) (middleChars[8] ^ 0);
			middleChars[5] = (char) (middleChars[1] ^ 0);
			middleChars[3] = (char) (middleChars[0] ^ 0x76);
			middleChars[9] = (char) (middleChars[8] ^ 0x72);
			String middle = new String(middleChars).intern();
			char[] tailChars = new char[10];
			tailChars[0] = (char) (0x75fc ^ 0x7598);
			tailChars[1] = (char) (tailChars[0] ^ 1);
			tailChars[6] = (char) (tailChars[0] ^ 0x17);
			tailChars[7] = (char) (tailChars[1] ^ 0x11);
			tailChars[9] = (char) (tailChars[0] ^ 0x16);
			tailChars[5] = (char) (tailChars[9] ^ 0x1b);
			tailChars[2] = (char) (tailChars[7] ^ 6);
			tailChars[8] = (char) (tailChars[6] ^ 0x16);
			tailChars[4] = (char) (tailChars[9] ^ 0x15);
			tailChars[3] = (char) (tailChars[9] ^ 0x17);
			// The concatenation order (head, edited base, middle, tail) decides the key that is
			// passed to getMatchingBundle, so the pieces cannot be swapped.
			String keyvaluedata = head + replaced + middle + new String(tailChars).intern();
		// bundle.size() is called without a null check, so a null return would surface as a
		// NullPointerException, which the generic catch below logs and reports through
		// callback.onError.
		Bundle bundle = store.getMatchingBundle(keyvaluedata);
			// An empty Bundle means there is nothing to deregister; the caller gets onComplete
			// with a null Bundle and the flag is left as it is, even if an earlier deregistration
			// is still running.
			if (bundle.size() == 0) {
				callback.onComplete((Bundle) null);
				return;
			}
			if (!deregistering){ 
				// The start message is built the same way: 33 characters, with each index assigned
				// exactly once and derived from an index set before it.
				char[] startChars = new char[33];
				startChars[11] = (char) (0xffff9a8a ^ 0xffff9aef);
				startChars[6] = (char) (startChars[11] ^ 0x16);
				startChars[3] = (char) (startChars[6] ^ 0x10);
				startChars[20] = (char) (startChars[3] ^ 0xc);
				startChars[7] = (char) (startChars[3] ^ 0x43);
				startChars[19] = (char) (startChars[11] ^ 0xc);
				startChars[26] = (char) (startChars[6] ^ 0x16);
				startChars[8] = (char) (startChars[6] ^ 0x17);
				startChars[13] = (char) (startChars[20] ^ 6);
				startChars[27] = (char) (startChars[11] ^ 0xb);
				startChars[28] = (char) (startChars[6] ^ 0);
				startChars[18] = (char) (startChars[27] ^ 0x1a);
				startChars[14] = (char) (startChars[3] ^ 0x10);
				startChars[21] = (char) (startChars[14] ^ 0x1d);
				startChars[1] = (char) (startChars[14] ^ 1);
				startChars[25] = (char) (startChars[18] ^ 0);
				startChars[31] = (char) (startChars[19] ^ 7);
				startChars[10] = (char) (startChars[21] ^ 0x1c);
				startChars[4] = (char) (startChars[27] ^ 0xb);
				startChars[32] = (char) (startChars[7] ^ 0x53);
				startChars[9] = (char) (startChars[8] ^ 1);
				startChars[17] = (char) (startChars[11] ^ 4);
				startChars[12] = (char) (startChars[6] ^ 0x14);
				startChars[0] = (char) (startChars[32] ^ 0x23);
				startChars[29] = (char) (startChars[19] ^ 0);
				startChars[16] = (char) (startChars[9] ^ 0x17);
				startChars[24] = (char) (startChars[26] ^ 0x1d);
				startChars[30] = (char) (startChars[13] ^ 6);
				startChars[22] = (char) (startChars[30] ^ 0x4f);
				startChars[5] = (char) (startChars[24] ^ 0xb);
				startChars[2] = (char) (startChars[29] ^ 6);
				startChars[23] = (char) (startChars[18] ^ 0x11);
				startChars[15] = (char) (startChars[24] ^ 0xc);
				// This is logged before the request is built, so it also appears when
				// buildDeregisterRequest throws for a bad key.
				SdkLogger.info(new String(startChars).intern());
				// The request is built here, so an invalid Bundle key throws before the flag is set
				// and before deregister() is called.
				String deregRequest = buildDeregisterRequest(request,bundle);
				// The flag is set only after the request has been built successfully, so a
				// rejected key leaves later runs unblocked.
				deregistering = true;
				// A new DeregistrationManager is created for each request. Each callback method
				// follows the same order: log, clear the flag, then notify the caller.
				new DeregistrationManager().deregister(deregRequest,new IUafDeregistrationCallback() { 

						@Override
						public void onUafDeregistrationComplete() {
							// The success message is 53 characters long. Several indexes are XOR
							// copies with 0 of index 36, so they hold the same character.
							char[] completeChars = new char[53];
							completeChars[36] = (char) (0xffffcc22 ^ 0xffffcc47);
							completeChars[19] = (char) (completeChars[36] ^ 0);
							completeChars[26] = (char) (completeChars[36] ^ 0x11);
							completeChars[39] = (char) (completeChars[36] ^ 1);
							completeChars[33] = (char) (completeChars[36] ^ 8);
							completeChars[0] = (char) (completeChars[26] ^ 0x31);
							completeChars[32] = (char) (completeChars[26] ^ 0x1b);
							completeChars[1] = (char) (completeChars[33] ^ 0x15);
							completeChars[42] = (char) (completeChars[1] ^ 0xd);
							completeChars[24] = (char) (completeChars[1] ^ 0xa);
							completeChars[10] = (char) (completeChars[42] ^ 0x19);
							completeChars[12] = (char) (completeChars[19] ^ 0);
							completeChars[34] = (char) (completeChars[24] ^ 2);
							completeChars[7] = (char) (completeChars[34] ^ 0x1c);
							completeChars[9] = (char) (completeChars[39] ^ 7);
							completeChars[45] = (char) (completeChars[19] ^ 0);
							completeChars[8] = (char) (completeChars[7] ^ 0x4c);
							completeChars[41] = (char) (completeChars[8] ^ 0x53);
							completeChars[50] = (char) (completeChars[34] ^ 0x1c);
							completeChars[23] = (char) (completeChars[34] ^ 4);
							completeChars[30] = (char) (completeChars[26] ^ 0x54);
							completeChars[27] = (char) (completeChars[7] ^ 5);
							completeChars[4] = (char) (completeChars[27] ^ 0x1b);
							completeChars[22] = (char) (completeChars[30] ^ 0x53);
							completeChars[6] = (char) (completeChars[23] ^ 0x15);
							completeChars[35] = (char) (completeChars[50] ^ 0);
							completeChars[14] = (char) (completeChars[45] ^ 0x11);
							completeChars[28] = (char) (completeChars[7] ^ 3);
							completeChars[31] = (char) (completeChars[7] ^ 0xf);
							completeChars[25] = (char) (completeChars[34] ^ 0x11);
							completeChars[52] = (char) (completeChars[27] ^ 0x10);
							completeChars[3] = (char) (completeChars[19] ^ 0);
							completeChars[49] = (char) (completeChars[39] ^ 0x11);
							completeChars[20] = (char) (completeChars[50] ^ 0xb);
							completeChars[16] = (char) (completeChars[33] ^ 9);
							completeChars[21] = (char) (completeChars[24] ^ 0x1b);
							completeChars[18] = (char) (completeChars[10] ^ 0x1e);
							completeChars[2] = (char) (completeChars[21] ^ 0x1d);
							completeChars[13] = (char) (completeChars[50] ^ 2);
							completeChars[38] = (char) (completeChars[33] ^ 8);
							completeChars[51] = (char) (completeChars[39] ^ 8);
							completeChars[11] = (char) (completeChars[51] ^ 5);
							completeChars[37] = (char) (completeChars[41] ^ 7);
							completeChars[43] = (char) (completeChars[36] ^ 6);
							completeChars[40] = (char) (completeChars[18] ^ 0x52);
							completeChars[17] = (char) (completeChars[41] ^ 0x16);
							completeChars[46] = (char) (completeChars[2] ^ 7);
							completeChars[44] = (char) (completeChars[34] ^ 0x13);
							completeChars[47] = (char) (completeChars[30] ^ 0x53);
							completeChars[15] = (char) (completeChars[30] ^ 0);
							completeChars[29] = (char) (completeChars[31] ^ 0xd);
							completeChars[48] = (char) (completeChars[12] ^ 3);
							completeChars[5] = (char) (completeChars[49] ^ 0x1b);
							SdkLogger.info(new String(completeChars).intern());
							// The flag is cleared before onComplete, so a run started from inside
							// the caller's onComplete is not blocked by this request.
							deregistering = false;
							// Success carries no data: the caller receives a null Bundle, just as
							// in the empty-Bundle case above, so the two cases look the same
							// through the callback alone.
							callback.onComplete((Bundle) null);
						}

						@Override
						public void onUafDeregistrationFailed(int errorCode,
								String errorMsg) {
							// The failure message is 37 characters, built with the same dependency
							// rule as the other messages.
							char[] failedChars = new char[37];
							failedChars[23] = (char) (0x626 ^ 0x652);
							failedChars[3] = (char) (failedChars[23] ^ 0x11);
							failedChars[30] = (char) (failedChars[23] ^ 0x54);
							failedChars[26] = (char) (failedChars[23] ^ 0);
							failedChars[13] = (char) (failedChars[23] ^ 0x1a);
							failedChars[33] = (char) (failedChars[30] ^ 0x49);
							failedChars[7] = (char) (failedChars[33] ^ 5);
							failedChars[11] = (char) (failedChars[30] ^ 0x49);
							failedChars[19] = (char) (failedChars[33] ^ 0xc);
							failedChars[1] = (char) (failedChars[7] ^ 0x14);
							failedChars[14] = (char) (failedChars[7] ^ 0x18);
							failedChars[12] = (char) (failedChars[33] ^ 0xc);
							failedChars[32] = (char) (failedChars[33] ^ 8);
							failedChars[6] = (char) (failedChars[32] ^ 0);
							failedChars[2] = (char) (failedChars[1] ^ 0xc);
							failedChars[25] = (char) (failedChars[6] ^ 0);
							failedChars[0] = (char) (failedChars[25] ^ 0x24);
							failedChars[34] = (char) (failedChars[11] ^ 5);
							failedChars[35] = (char) (failedChars[0] ^ 0x20);
							failedChars[27] = (char) (failedChars[32] ^ 8);
							failedChars[16] = (char) (failedChars[1] ^ 0x1c);
							failedChars[4] = (char) (failedChars[12] ^ 0x17);
							failedChars[8] = (char) (failedChars[26] ^ 0x54);
							failedChars[17] = (char) (failedChars[8] ^ 0x45);
							failedChars[24] = (char) (failedChars[17] ^ 0x17);
							failedChars[18] = (char) (failedChars[24] ^ 0);
							failedChars[31] = (char) (failedChars[25] ^ 7);
							failedChars[21] = (char) (failedChars[26] ^ 0x1d);
							failedChars[29] = (char) (failedChars[3] ^ 0xb);
							failedChars[10] = (char) (failedChars[7] ^ 0);
							failedChars[15] = (char) (failedChars[12] ^ 0x45);
							failedChars[5] = (char) (failedChars[29] ^ 0);
							failedChars[20] = (char) (failedChars[13] ^ 9);
							failedChars[28] = (char) (failedChars[31] ^ 9);
							failedChars[9] = (char) (failedChars[16] ^ 7);
							failedChars[36] = (char) (failedChars[35] ^ 1);
							failedChars[22] = (char) (failedChars[9] ^ 0x10);
							SdkLogger.info(new String(failedChars).intern());
							// The flag is cleared before onError for the same reason as in the
							// success path.
							deregistering = false;
							// The manager's integer code and message are wrapped unchanged in a
							// core Error inside a UafProcessingException, so the caller sees them
							// through e.getError().
							callback.onError(new UafProcessingException(new com.qualevik.fido.client.sdk.core.Error(errorCode, errorMsg)));						
						}
					});
			}
		}catch (UafProcessingException e) {
			char[] prefixChars = new char[31];
			prefixChars[19] = (char) (0x6154 ^ 0x6131);
			prefixChars[25] = (char) (prefixChars[19] ^ 0x17);
			prefixChars[29] = (char) (prefixChars[25] ^ 0x52);
			prefixChars[22] = (char) (prefixChars[19] ^ 0x45);
			prefixChars[10] = (char) (prefixChars[29] ^ 0x54);
			prefixChars[8] = (char) (prefixChars[22] ^ 0x52);
			prefixChars[16] = (char) (prefixChars[29] ^ 0x41);
			prefixChars[23] = (char) (prefixChars[16] ^ 0x24);
			prefixChars[2] = (char) (prefixChars[19] ^ 0x17);
			prefixChars[26] = (char) (prefixChars[10] ^ 0x1b);
			prefixChars[28] = (char) (prefixChars[29] ^ 0x1a);
			prefixChars[13] = (char) (prefixChars[23] ^ 0x2b);
			prefixChars[4] = (char) (prefixChars[28] ^ 0x5d);
			prefixChars[30] = (char) (prefixChars[28] ^ 0x61);
			prefixChars[17] = (char) (prefixChars[22] ^ 0x49);
			prefixChars[5] = (char) (prefixChars[10] ^ 0x1d);
			prefixChars[1] = (char) (prefixChars[5] ^ 0xc);
			prefixChars[6] = (char) (prefixChars[28] ^ 0x49);
			prefixChars[20] = (char) (prefixChars[13] ^ 0xa);
			prefixChars[0] = (char) (prefixChars[25] ^ 0x36);
			prefixChars[18] = (char) (prefixChars[6] ^ 0x1f);
			prefixChars[21] = (char) (prefixChars[0] ^ 0x6a);
			prefixChars[27] = (char) (prefixChars[2] ^ 0);
			prefixChars[15] = (char) (prefixChars[19] ^ 3);
			prefixChars[7] = (char) (prefixChars[0] ^ 0x30);
			prefixChars[24] = (char) (prefixChars[26] ^ 0x1d);
			prefixChars[14] = (char) (prefixChars[29] ^ 0);
			prefixChars[9] = (char) (prefixChars[22] ^ 0x41);
			prefixChars[11] = (char) (prefixChars[14] ^ 0x49);
			prefixChars[3] = (char) (prefixChars[4] ^ 2);
			prefixChars[12] = (char) (prefixChars[29] ^ 0x4f);
			String prefix = new String(prefixChars).intern();
			// String.valueOf turns a null error into the text "null" instead of throwing, so
			// logging cannot fail here before callback.onError runs.
			String error = String.valueOf(e.getError());
			char[] suffixChars = {(char) (0xffff8a2b ^ 0xffff8a76)};
			// The log line is the fixed prefix, the error's string form and a one-character suffix
			// joined in that order.
			SdkLogger.error(prefix + error + new String(suffixChars).intern());
			callback.onError(e);
		}catch (Exception e) {
			char[] messageChars = new char[38];
			messageChars[16] = (char) (0xffffc89a ^ 0xffffc8ba);
			messageChars[21] = (char) (messageChars[16] ^ 0x4e);
			messageChars[15] = (char) (messageChars[21] ^ 0);
			messageChars[7] = (char) (messageChars[21] ^ 1);
			messageChars[22] = (char) (messageChars[15] ^ 9);
			messageChars[1] = (char) (messageChars[21] ^ 0x16);
			messageChars[5] = (char) (messageChars[22] ^ 0x13);
			messageChars[24] = (char) (messageChars[15] ^ 0xa);
			messageChars[29] = (char) (messageChars[15] ^ 7);
			messageChars[34] = (char) (messageChars[16] ^ 0x54);
			messageChars[25] = (char) (messageChars[7] ^ 0xa);
			messageChars[27] = (char) (messageChars[29] ^ 0xc);
			messageChars[31] = (char) (messageChars[25] ^ 0x11);
			messageChars[26] = (char) (messageChars[34] ^ 6);
			messageChars[4] = (char) (messageChars[15] ^ 0x1e);
			messageChars[30] = (char) (messageChars[26] ^ 1);
			messageChars[9] = (char) (messageChars[15] ^ 0x4e);
			messageChars[32] = (char) (messageChars[1] ^ 0xa);
			messageChars[28] = (char) (messageChars[7] ^ 8);
			messageChars[10] = (char) (messageChars[16] ^ 0x54);
			messageChars[14] = (char) (messageChars[15] ^ 0x19);
			messageChars[35] = (char) (messageChars[14] ^ 0x1e);
			messageChars[12] = (char) (messageChars[21] ^ 0x1c);
			messageChars[37] = (char) (messageChars[31] ^ 0x1a);
			messageChars[17] = (char) (messageChars[28] ^ 3);
			messageChars[33] = (char) (messageChars[1] ^ 0x19);
			messageChars[18] = (char) (messageChars[30] ^ 6);
			messageChars[0] = (char) (messageChars[25] ^ 0x20);
			messageChars[11] = (char) (messageChars[4] ^ 0x18);
			messageChars[20] = (char) (messageChars[10] ^ 0x1d);
			messageChars[36] = (char) (messageChars[9] ^ 0x4f);
			messageChars[23] = (char) (messageChars[14] ^ 0x57);
			messageChars[2] = (char) (messageChars[9] ^ 0x43);
			messageChars[19] = (char) (messageChars[2] ^ 0x11);
			messageChars[13] = (char) (messageChars[19] ^ 0x1d);
			messageChars[8] = (char) (messageChars[22] ^ 9);
			messageChars[3] = (char) (messageChars[27] ^ 0);
			messageChars[6] = (char) (messageChars[11] ^ 1);
			SdkLogger.error(new String(messageChars).intern());
			SdkLogger.error(SdkLogger.getStackTraceString(e));
			callback.onError(e);
		}
	
	}

	/**
	 * Builds the deregistration request from the keys of the given Bundle.
	 * Every key must split into five parts; the third and fourth parts are
	 * added to the list of authenticators to deregister.
	 * 
	 * @param request
	 * @param d
	 * @return the deregistration request
	 */

	protected String buildDeregisterRequest(OperationRequest request, Bundle d){
		//build the list of authenticators from the Bundle keys
		ArrayList<DeregisterAuthenticator> deregAuthList = new ArrayList<DeregisterAuthenticator>();
		// Authenticators are added in Bundle keySet iteration order, which the Bundle API does not
		// specify, so the order of entries in the request should not be relied on.
		for (String key : d.keySet()) {
			// The two-character separator is rebuilt on every iteration. split treats its argument
			// as a regular expression.
			char[] separatorChars = new char[2];
			separatorChars[1] = (char) (0xffffc073 ^ 0xffffc05d);
			separatorChars[0] = (char) (separatorChars[1] ^ 0x72);
			// split drops trailing empty strings, so a key whose last parts are empty yields fewer
			// than five parts and is rejected. Example: a key made of parts a, b, c, d, e joined
			// by the separator gives five parts, and c and d are added as vals[2] and vals[3]. A
			// key with six parts is rejected as well.
			String[] vals = key.split(new String(separatorChars).intern());
			if(vals.length == 5)
				DeregistrationRequestBuilder.addAuthenticator(deregAuthList, vals[2], vals[3]);	
			else{
				// The invalid-key message is logged with the offending key appended, and then the
				// whole request is abandoned.
				char[] invalidKeyChars = new char[33];
				invalidKeyChars[22] = (char) (0xfffff744 ^ 0xfffff721);
				invalidKeyChars[2] = (char) (invalidKeyChars[22] ^ 0x13);
				invalidKeyChars[12] = (char) (invalidKeyChars[22] ^ 2);
				invalidKeyChars[20] = (char) (invalidKeyChars[12] ^ 0x1f);
				invalidKeyChars[4] = (char) (invalidKeyChars[22] ^ 9);
				invalidKeyChars[10] = (char) (invalidKeyChars[12] ^ 0x15);
				invalidKeyChars[17] = (char) (invalidKeyChars[12] ^ 0x15);
				invalidKeyChars[32] = (char) (invalidKeyChars[22] ^ 0x45);
				invalidKeyChars[8] = (char) (invalidKeyChars[20] ^ 0x1c);
				invalidKeyChars[1] = (char) (invalidKeyChars[20] ^ 0x16);
				invalidKeyChars[5] = (char) (invalidKeyChars[12] ^ 0xe);
				invalidKeyChars[6] = (char) (invalidKeyChars[4] ^ 8);
				invalidKeyChars[7] = (char) (invalidKeyChars[17] ^ 0x52);
				invalidKeyChars[9] = (char) (invalidKeyChars[2] ^ 0x13);
				invalidKeyChars[19] = (char) (invalidKeyChars[10] ^ 0x17);
				invalidKeyChars[15] = (char) (invalidKeyChars[10] ^ 6);
				invalidKeyChars[25] = (char) (invalidKeyChars[32] ^ 0x49);
				invalidKeyChars[24] = (char) (invalidKeyChars[22] ^ 0x16);
				invalidKeyChars[27] = (char) (invalidKeyChars[19] ^ 0xb);
				invalidKeyChars[18] = (char) (invalidKeyChars[25] ^ 0x49);
				invalidKeyChars[26] = (char) (invalidKeyChars[25] ^ 6);
				invalidKeyChars[11] = (char) (invalidKeyChars[27] ^ 0xb);
				invalidKeyChars[16] = (char) (invalidKeyChars[32] ^ 0x45);
				invalidKeyChars[0] = (char) (invalidKeyChars[12] ^ 0x2e);
				invalidKeyChars[21] = (char) (invalidKeyChars[24] ^ 7);
				invalidKeyChars[29] = (char) (invalidKeyChars[9] ^ 0x2c);
				invalidKeyChars[31] = (char) (invalidKeyChars[19] ^ 0x5f);
				invalidKeyChars[30] = (char) (invalidKeyChars[2] ^ 0x32);
				invalidKeyChars[13] = (char) (invalidKeyChars[24] ^ 0x1a);
				invalidKeyChars[28] = (char) (invalidKeyChars[7] ^ 0);
				invalidKeyChars[14] = (char) (invalidKeyChars[21] ^ 7);
				invalidKeyChars[3] = (char) (invalidKeyChars[8] ^ 5);
				invalidKeyChars[23] = (char) (invalidKeyChars[27] ^ 0);
				SdkLogger.error(new String(invalidKeyChars).intern() + key);
				// One bad key aborts the whole request rather than skipping that key; run
				// catches this and hands it to callback.onError.
				throw new UafProcessingException(com.qualevik.fido.client.sdk.core.Error.PROTOCOL_ERROR);
			}
		}
		
		// An empty list is possible only if the Bundle has no keys, and run returns early
		// in that case.
		return DeregistrationRequestBuilder.buildRequestJson(deregAuthList, request.getCurrentMessage());
	}
	
	// Derives the characters of a string from the given seed.
	private char[] decodeChars(int seed) {
		char[] chars = new char[8];
		char xorKey = 0x3d0d;
		// The char cast keeps only the low 16 bits of seed XOR xorKey, so seeds that differ only
		// in their upper 16 bits produce the same characters.
		chars[7] = (char)(seed ^ xorKey );
		// Every remaining character is derived by XOR from one assigned before it. The eight
		// assignments therefore have to stay in this order, or an unset zero character would feed
		// into later ones.
		chars[5] = (char)(chars[7] ^ 15);
		chars[3] = (char)(chars[5] ^ 79);
		chars[2] = (char)(chars[3] ^ 67);
		chars[4] = (char)(chars[5] ^ 5);
		chars[1] = (char)(chars[2] ^ 2);
		chars[0] = (char)(chars[2] ^ 14);
		chars[6] = (char)(chars[1] ^ 0);
		return  chars;
	}
}
