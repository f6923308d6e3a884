/*
 * Handles FIDO UAF deregistration requests by removing stored authenticator keys on a background
 * thread and reporting the outcome through a callback. deregister starts a DeregisterTask, whose
 * background step walks the request's authenticators and chooses one of three removal paths for
 * each. Each path looks up AuthenticatorRecord entries in the session configuration and passes
 * them to KeyDeregistration.deregister. The first error stops the walk and becomes the Error
 * returned to the main thread, which then calls either onSuccess or onError.
 */
package com.qualevik.fido.client.sdk.dereg;

import android.os.AsyncTask;

import com.qualevik.fido.client.sdk.core.Error;
import com.qualevik.fido.client.sdk.discovery.DeregistrationRequest;
import com.qualevik.fido.client.sdk.discovery.DeregistrationOperation;
import com.qualevik.fido.client.sdk.discovery.UafOperation;
import com.qualevik.fido.client.sdk.exception.UafProcessingException;
import com.qualevik.fido.client.sdk.model.DeregisterAuthenticator;
import com.ixdario.uaf.offlineauth.AuthenticatorRecord;
import com.ixdario.uaf.offlineauth.AuthenticatorRegistry;
import com.ixdario.uaf.offlineauth.SdkLogger;
import com.ixdario.uaf.offlineauth.SdkSession;

public class Deregistration extends AbstractDeregisterHandler
{
	/**
	 * Holds the most recently started task. It is cleared when that task finishes or is cancelled.
	 * A second deregister call replaces the reference without cancelling the earlier task.
	 */
	private DeregisterTask task;
	
	/**
	 * Requests that arrive through dispatch get no work and no callback from this class.
	 */
	@Override
	public void dispatch(int requestId, String requestMessage, UafOperation.ErrorCallback callback) {
		// Intentionally empty
	}

	@Override
	public void deregister(DeregistrationRequest request, DeregistrationOperation.DeregistrationCallback callback) {

		// The request and callback are stored in the task, so several tasks could run at once,
		// each reporting to its own callback.
		task = new DeregisterTask(request, callback);
		// AsyncTask runs doInBackground on a worker thread and then onPostExecute on the main
		// thread, so the callback is invoked on the main thread.
		task.execute();
	}

	
	/**
	 * Carries one request and its callback across the thread switch. The result travels as an
	 * Error value instead of a thrown exception.
	 */
	private class DeregisterTask extends AsyncTask<Void, Void, Error> {

		private DeregistrationRequest request;
		private DeregistrationOperation.DeregistrationCallback callback;
		
		DeregisterTask(DeregistrationRequest request, DeregistrationOperation.DeregistrationCallback callback) {
			this.request = request;
			this.callback = callback;
		}

		@Override
		protected Error doInBackground(Void... args) {
			// Runs off the main thread, so the configuration and registry lookups below never
			// block the UI.
			return deregisterInBackground(args);
		}
		
		@Override
		protected void onPostExecute(Error result) {
			// onPostExecute is not called for a cancelled task; onCancelled handles that case
			// instead.
			handleResult(result);
		}

	    /**
	     * Returns NO_ERROR unless an exception escapes one of the removal paths. The first
	     * exception ends the loop, so authenticators later in the list are not processed. For
	     * example, with entries [A, B], a failure on A leaves B untouched.
	     */
	    protected Error deregisterInBackground(Void... args) { 
	    	
	    	Error result = Error.NO_ERROR;

			try {

				// Each entry is routed by its aaid and keyID. An empty aaid removes everything
				// found for the app id. A known aaid with an empty keyID removes all of that
				// aaid's keys. A known aaid with a keyID removes only that key. An aaid missing
				// from AuthenticatorRegistry is skipped without error.
				for (DeregisterAuthenticator authenticator : request.request.authenticators) {
					// Comparing with equals means a null aaid throws NullPointerException, which
					// is caught below and reported as UNEXPECTED_ERROR.
					if (authenticator.aaid.equals("")) {
						deregisterAllForAaid(request, authenticator);
						
					} else if (AuthenticatorRegistry.getInstance().getEntry(authenticator.aaid) != null) {
						// keyID is only checked once the registry knows the aaid, so an unknown
						// aaid never reaches a key lookup.
						if (authenticator.keyID.equals("")) {
							deregisterAllKeys(request, authenticator);
						} else {
							deregisterKey(request, authenticator);
						}
					}
				}

			} catch (UafProcessingException e) {

				// Builds a fixed log prefix one character at a time from XOR'd constants. Each
				// character is derived from characters set earlier, so the order of these
				// assignments must be kept.
				char[] message = new char[31];
				message[0] = (char) (0x783a ^ 0x787e);
				message[1] = (char) (message[0] ^ 0x21);
				message[7] = (char) (message[0] ^ 0x30);
				message[22] = (char) (message[0] ^ 0x64);
				message[8] = (char) (message[1] ^ 0x17);
				message[23] = (char) (message[22] ^ 0x65);
				message[2] = (char) (message[22] ^ 0x52);
				message[24] = (char) (message[0] ^ 0x36);
				message[29] = (char) (message[2] ^ 0x52);
				message[28] = (char) (message[22] ^ 0x1a);
				message[12] = (char) (message[0] ^ 0x2b);
				message[25] = (char) (message[22] ^ 0x52);
				message[30] = (char) (message[23] ^ 0x1e);
				message[20] = (char) (message[30] ^ 0x3f);
				message[15] = (char) (message[25] ^ 0x14);
				message[26] = (char) (message[12] ^ 0);
				message[18] = (char) (message[20] ^ 8);
				message[11] = (char) (message[7] ^ 0x1d);
				message[14] = (char) (message[23] ^ 0x65);
				message[5] = (char) (message[24] ^ 0x1b);
				message[6] = (char) (message[26] ^ 0x1c);
				message[10] = (char) (message[22] ^ 0x54);
				message[27] = (char) (message[8] ^ 0);
				message[17] = (char) (message[2] ^ 0x1b);
				message[13] = (char) (message[12] ^ 1);
				message[19] = (char) (message[29] ^ 0x45);
				message[21] = (char) (message[15] ^ 0x48);
				message[16] = (char) (message[22] ^ 0x41);
				message[9] = (char) (message[12] ^ 0xe);
				message[3] = (char) (message[7] ^ 0x11);
				message[4] = (char) (message[9] ^ 6);
				String prefix = new String(message).intern();
				String errorText = String.valueOf(e.getError());
				char[] suffix = {(char) (0x418 ^ 0x445)};
				// The log line is the prefix, then the error's string form, then a one-character
				// suffix.
				SdkLogger.error(prefix+errorText+new String(suffix).intern());
				// The exception's own Error is passed to the caller, so a specific UAF failure
				// reaches onError unchanged.
				result = e.getError();
				
			} 
			catch (Throwable t) {
				
				// Builds the fixed log message for unexpected failures the same way, each
				// character derived from one set before it.
				char[] message = new char[48];
				message[43] = (char) (0xffffa481 ^ 0xffffa4e0);
				message[7] = (char) (message[43] ^ 0xe);
				message[9] = (char) (message[43] ^ 0x41);
				message[10] = (char) (message[9] ^ 0x54);
				message[23] = (char) (message[43] ^ 0x11);
				message[44] = (char) (message[9] ^ 0x54);
				message[16] = (char) (message[10] ^ 0x54);
				message[14] = (char) (message[7] ^ 0x18);
				message[32] = (char) (message[10] ^ 0x13);
				message[46] = (char) (message[9] ^ 0x4f);
				message[11] = (char) (message[43] ^ 9);
				message[21] = (char) (message[46] ^ 0xa);
				message[33] = (char) (message[9] ^ 0);
				message[20] = (char) (message[9] ^ 0x4c);
				message[37] = (char) (message[32] ^ 2);
				message[5] = (char) (message[21] ^ 0x11);
				message[15] = (char) (message[14] ^ 0x19);
				message[36] = (char) (message[21] ^ 0x17);
				message[6] = (char) (message[10] ^ 0x1d);
				message[45] = (char) (message[36] ^ 0x1b);
				message[26] = (char) (message[36] ^ 0x14);
				message[3] = (char) (message[15] ^ 0xb);
				message[34] = (char) (message[36] ^ 0x16);
				message[42] = (char) (message[45] ^ 0x1b);
				message[12] = (char) (message[9] ^ 0x52);
				message[13] = (char) (message[3] ^ 0xa);
				message[0] = (char) (message[23] ^ 0x35);
				message[39] = (char) (message[26] ^ 0xf);
				message[41] = (char) (message[7] ^ 0x1b);
				message[38] = (char) (message[26] ^ 1);
				message[8] = (char) (message[34] ^ 0xa);
				message[31] = (char) (message[41] ^ 0x1a);
				message[28] = (char) (message[23] ^ 2);
				message[27] = (char) (message[28] ^ 0x1d);
				message[22] = (char) (message[44] ^ 0x54);
				message[47] = (char) (message[42] ^ 0x1c);
				message[2] = (char) (message[26] ^ 5);
				message[4] = (char) (message[34] ^ 0x14);
				message[25] = (char) (message[4] ^ 2);
				message[17] = (char) (message[20] ^ 0x1b);
				message[30] = (char) (message[10] ^ 0x1d);
				message[19] = (char) (message[46] ^ 6);
				message[18] = (char) (message[2] ^ 0xb);
				message[24] = (char) (message[10] ^ 0x11);
				message[35] = (char) (message[0] ^ 0x20);
				message[29] = (char) (message[5] ^ 0x19);
				message[40] = (char) (message[24] ^ 0x16);
				message[1] = (char) (message[37] ^ 0x1d);
				SdkLogger.error(new String(message).intern());
				// The stack trace is logged separately, because the message above carries no
				// detail about the Throwable.
				SdkLogger.error(SdkLogger.getStackTrace(t));
				// Catching Throwable means even runtime errors and Errors become an onError call
				// instead of crashing the worker thread.
				result = Error.UNEXPECTED_ERROR;
			}
	    	
	        return result;
	    }
	    
	    /**
	     * Runs on the main thread. A code of 0 is reported as success; any other code goes to
	     * onError with the same Error.
	     */
	    protected void handleResult(Error result) {

	    	// The task reference is cleared before the callback runs, so a callback that starts a
	    	// new deregistration keeps its own task.
	    	task = null;

	    	if (result.getCode() == 0) {
	        	callback.onSuccess();
	        } else {
	        	callback.onError(result);
	        }
	    }

	    @Override
	    protected void onCancelled() {
	    	
	    	// A cancelled task clears the reference and invokes neither onSuccess nor onError on
	    	// its callback.
	    	task = null;
	    }
	}
	
	
	/**
	 * Removes one key only if a configuration record's getAaid value equals the request's keyID.
	 * Otherwise nothing happens and no error is raised. An empty lookup result also leads to no
	 * removal.
	 */
	private void deregisterKey(DeregistrationRequest deregRequest, DeregisterAuthenticator authenticator) throws Exception {
		
		boolean canRemove = false;
		// The lookup is given the request's aaid and the app id, and it returns every matching
		// record.
		AuthenticatorRecord[] records = SdkSession.getInstance().getConfig().findByAaidAndKey(authenticator.aaid, deregRequest.appId);
		
		for (AuthenticatorRecord authenticatorRecord : records) {
			
			if (authenticatorRecord.getAaid().equals(authenticator.keyID)) {
				canRemove = true;
			}
		}

		if (canRemove) {
			
			// When more than one record matched, the key is removed with KEEP; a single record
			// uses COULD_DELETE. For example, 3 records give KEEP and 1 record gives COULD_DELETE.
			DeregistrationType depth = (records.length > 1 ? DeregistrationType.KEEP : DeregistrationType.COULD_DELETE);
			
			// findKeyHandle scans with the same comparison that set canRemove, so here it always
			// finds a record and returns its token.
			KeyDeregistration.deregister(authenticator.aaid, authenticator.keyID, findKeyHandle(records, authenticator.keyID), depth);
		}
	}

	/**
	 * Returns the token of the first record whose getAaid equals keyID. If no record matches, it
	 * returns a fixed string built below. Both null and empty arrays return that fixed string.
	 */
	protected String findKeyHandle(AuthenticatorRecord[] records, String keyID) {
		// Builds the fixed return value from XOR'd constants, each character derived from one set
		// earlier.
		char[] fallback = new char[8];
		fallback[4] = (char) (0xffffbc5d ^ 0xffffbc2a);
		fallback[0] = (char) (fallback[4] ^ 0x24);
		fallback[6] = (char) (fallback[4] ^ 5);
		fallback[1] = (char) (fallback[6] ^ 0x1d);
		fallback[2] = (char) (fallback[6] ^ 0x14);
		fallback[7] = (char) (fallback[6] ^ 0x17);
		fallback[3] = (char) (fallback[1] ^ 0x1b);
		fallback[5] = (char) (fallback[4] ^ 0x16);
		String token = new String(fallback).intern();

		for (AuthenticatorRecord authenticatorRecord : records) {

			// The break keeps the first match when several records share the keyID.
			if (authenticatorRecord.getAaid().equals(keyID)) {
				token = authenticatorRecord.getToken();
				break;
			}
		}
		
		return token;
	}
	
	/**
	 * Removes every key stored for a known aaid under the request's app id. Each key is removed
	 * with COULD_DELETE, whatever the number of records.
	 */
	private void deregisterAllKeys(DeregistrationRequest deregRequest, DeregisterAuthenticator authenticator) throws Exception {
    	
		// Builds the debug text placed before the aaid in the log line.
		char[] prefix = new char[49];
		prefix[4] = (char) (0x721d ^ 0x7270);
		prefix[3] = (char) (prefix[4] ^ 8);
		prefix[40] = (char) (prefix[3] ^ 0x11);
		prefix[8] = (char) (prefix[4] ^ 0x19);
		prefix[39] = (char) (prefix[40] ^ 0x1d);
		prefix[22] = (char) (prefix[3] ^ 0xe);
		prefix[9] = (char) (prefix[3] ^ 0xa);
		prefix[14] = (char) (prefix[22] ^ 0xe);
		prefix[12] = (char) (prefix[9] ^ 0xa);
		prefix[35] = (char) (prefix[4] ^ 8);
		prefix[15] = (char) (prefix[9] ^ 0x1b);
		prefix[43] = (char) (prefix[14] ^ 0x24);
		prefix[47] = (char) (prefix[35] ^ 0x5f);
		prefix[42] = (char) (prefix[40] ^ 0x54);
		prefix[16] = (char) (prefix[42] ^ 0x45);
		prefix[34] = (char) (prefix[47] ^ 0x4e);
		prefix[0] = (char) (prefix[22] ^ 0x2a);
		prefix[17] = (char) (prefix[39] ^ 0x49);
		prefix[24] = (char) (prefix[40] ^ 0xd);
		prefix[30] = (char) (prefix[16] ^ 0xa);
		prefix[23] = (char) (prefix[24] ^ 0x1c);
		prefix[20] = (char) (prefix[3] ^ 9);
		prefix[27] = (char) (prefix[8] ^ 0x15);
		prefix[33] = (char) (prefix[30] ^ 0xe);
		prefix[25] = (char) (prefix[42] ^ 0x53);
		prefix[5] = (char) (prefix[25] ^ 3);
		prefix[26] = (char) (prefix[17] ^ 0);
		prefix[2] = (char) (prefix[0] ^ 0x35);
		prefix[38] = (char) (prefix[9] ^ 0x18);
		prefix[10] = (char) (prefix[4] ^ 0x4d);
		prefix[13] = (char) (prefix[12] ^ 9);
		prefix[28] = (char) (prefix[42] ^ 0x53);
		prefix[19] = (char) (prefix[25] ^ 0x1f);
		prefix[1] = (char) (prefix[9] ^ 0x1b);
		prefix[44] = (char) (prefix[2] ^ 0x35);
		prefix[21] = (char) (prefix[0] ^ 0x61);
		prefix[48] = (char) (prefix[38] ^ 0x57);
		prefix[41] = (char) (prefix[25] ^ 0x1b);
		prefix[6] = (char) (prefix[0] ^ 0x35);
		prefix[32] = (char) (prefix[35] ^ 0xc);
		prefix[46] = (char) (prefix[39] ^ 0x2d);
		prefix[37] = (char) (prefix[10] ^ 0);
		prefix[45] = (char) (prefix[30] ^ 0x26);
		prefix[31] = (char) (prefix[3] ^ 6);
		prefix[11] = (char) (prefix[21] ^ 0x44);
		prefix[7] = (char) (prefix[6] ^ 0x54);
		prefix[18] = (char) (prefix[7] ^ 0x41);
		prefix[36] = (char) (prefix[42] ^ 0x44);
		prefix[29] = (char) (prefix[0] ^ 0x32);
		String prefixText = new String(prefix).intern();
		String aaid = authenticator.aaid;
		// Builds the debug text placed between the aaid and the app id.
		char[] separator = new char[13];
		separator[3] = (char) (0x5eb ^ 0x58f);
		separator[10] = (char) (separator[3] ^ 0x20);
		separator[5] = (char) (separator[10] ^ 5);
		separator[9] = (char) (separator[10] ^ 0xd);
		separator[11] = (char) (separator[9] ^ 0x73);
		separator[0] = (char) (separator[11] ^ 0x1a);
		separator[8] = (char) (separator[9] ^ 0x69);
		separator[1] = (char) (separator[5] ^ 0x20);
		separator[6] = (char) (separator[0] ^ 0x50);
		separator[2] = (char) (separator[3] ^ 0xa);
		separator[4] = (char) (separator[0] ^ 0);
		separator[12] = (char) (separator[1] ^ 0x41);
		separator[7] = (char) (separator[9] ^ 0x39);
		SdkLogger.debug(prefixText+aaid+new String(separator).intern()+deregRequest.appId);

		// An empty result leaves the loop with nothing to do, and the request still counts as
		// successful.
		AuthenticatorRecord[] records = SdkSession.getInstance().getConfig().findByAaidAndKey(authenticator.aaid, deregRequest.appId);
		
		for (int i = 0; i < records.length; i++) {
			
	    	// The request's aaid goes first, and each record supplies its own getAaid value and
	    	// token as the key and handle.
	    	KeyDeregistration.deregister(authenticator.aaid, records[i].getAaid(), records[i].getToken(), DeregistrationType.COULD_DELETE);
		}
	}
	
	/**
	 * Handles entries whose aaid is empty. Records are found by app id alone through findByUserId,
	 * so keys from any model can be removed.
	 */
	private void deregisterAllForAaid(DeregistrationRequest deregRequest, DeregisterAuthenticator authenticator) throws Exception {

		// Builds the debug text placed before the app id, one character at a time from XOR'd
		// constants.
		char[] message = new char[66];
		message[29] = (char) (0x2e1c ^ 0x2e3c);
		message[27] = (char) (message[29] ^ 0x4f);
		message[7] = (char) (message[29] ^ 0);
		message[64] = (char) (message[27] ^ 0x55);
		message[43] = (char) (message[7] ^ 0x41);
		message[56] = (char) (message[29] ^ 0x54);
		message[35] = (char) (message[27] ^ 0x1a);
		message[4] = (char) (message[7] ^ 0x4d);
		message[62] = (char) (message[4] ^ 0x24);
		message[52] = (char) (message[4] ^ 0x1d);
		message[51] = (char) (message[29] ^ 0x50);
		message[15] = (char) (message[51] ^ 4);
		message[60] = (char) (message[35] ^ 5);
		message[10] = (char) (message[51] ^ 0x50);
		message[41] = (char) (message[52] ^ 0x19);
		message[30] = (char) (message[4] ^ 0xc);
		message[46] = (char) (message[62] ^ 0x3b);
		message[11] = (char) (message[64] ^ 0x5e);
		message[17] = (char) (message[43] ^ 0x41);
		message[40] = (char) (message[7] ^ 0x54);
		message[6] = (char) (message[10] ^ 0x54);
		message[1] = (char) (message[46] ^ 6);
		message[37] = (char) (message[43] ^ 9);
		message[21] = (char) (message[4] ^ 0x4d);
		message[42] = (char) (message[46] ^ 0x11);
		message[25] = (char) (message[60] ^ 3);
		message[50] = (char) (message[17] ^ 0x41);
		message[31] = (char) (message[42] ^ 0xf);
		message[33] = (char) (message[30] ^ 0x41);
		message[13] = (char) (message[40] ^ 0x18);
		message[3] = (char) (message[56] ^ 0x11);
		message[8] = (char) (message[17] ^ 0x54);
		message[55] = (char) (message[41] ^ 0x49);
		message[45] = (char) (message[40] ^ 0x1b);
		message[34] = (char) (message[42] ^ 2);
		message[59] = (char) (message[42] ^ 2);
		message[38] = (char) (message[59] ^ 4);
		message[58] = (char) (message[62] ^ 0x69);
		message[53] = (char) (message[37] ^ 0xd);
		message[20] = (char) (message[35] ^ 0x19);
		message[19] = (char) (message[3] ^ 9);
		message[49] = (char) (message[34] ^ 0xc);
		message[63] = (char) (message[42] ^ 0x27);
		message[48] = (char) (message[35] ^ 0x55);
		message[16] = (char) (message[31] ^ 9);
		message[9] = (char) (message[4] ^ 2);
		message[2] = (char) (message[35] ^ 1);
		message[28] = (char) (message[21] ^ 0x4e);
		message[32] = (char) (message[52] ^ 0x1c);
		message[54] = (char) (message[33] ^ 0x44);
		message[0] = (char) (message[21] ^ 0x61);
		message[24] = (char) (message[35] ^ 0xc);
		message[65] = (char) (message[59] ^ 0x41);
		message[36] = (char) (message[29] ^ 0x54);
		message[39] = (char) (message[64] ^ 0x54);
		message[12] = (char) (message[40] ^ 0x11);
		message[26] = (char) (message[19] ^ 0x4c);
		message[23] = (char) (message[32] ^ 9);
		message[47] = (char) (message[6] ^ 7);
		message[14] = (char) (message[52] ^ 0x15);
		message[61] = (char) (message[4] ^ 0x1d);
		message[44] = (char) (message[31] ^ 0x18);
		message[22] = (char) (message[51] ^ 0x1b);
		message[57] = (char) (message[32] ^ 3);
		message[5] = (char) (message[54] ^ 0x14);
		message[18] = (char) (message[6] ^ 0x15);
		SdkLogger.debug(new String(message).intern()+deregRequest.appId);

		AuthenticatorRecord[] records = SdkSession.getInstance().getConfig().findByUserId(deregRequest.appId);
		
		for (int i = 0; i < records.length; i++) {
			
	    	// Since the request carried no aaid, each record's getModel value takes its place as
	    	// the first argument.
	    	KeyDeregistration.deregister(records[i].getModel(), records[i].getAaid(), records[i].getToken(), DeregistrationType.COULD_DELETE);
		}
	}
	
	/**
	 * No authentication UI is shown by this handler, so there is nothing to dismiss.
	 */
	@Override
	public void cancelAuthenticationUI() {
		// Intentionally empty
	}
}
