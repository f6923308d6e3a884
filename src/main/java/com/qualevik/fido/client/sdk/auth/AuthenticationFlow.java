/*
 * Carries a UAF authentication step from the chosen keys to a server reply and back into the
 * authenticator. Once keys are known, proceedAfterKeys either asks the app callback to choose an
 * account or launches an AuthenticationTask. That task signs on a worker thread and, back on the
 * main thread, turns the result into a one-element JSON array sent through callback.onServerData,
 * with this object as the reply handler. onServerAuthenticateComplete then branches on the
 * returned status: restart the session and continue, parse response extensions into a Bundle and
 * start the session with it, or reset the session and report an error. The inherited keyList and
 * the current step are shared by all of these calls, and authTask tracks the task in flight.
 */
package com.qualevik.fido.client.sdk.auth;

import android.os.AsyncTask;
import android.os.Bundle;

import com.qualevik.fido.client.sdk.attestation.ConfigStore;
import com.qualevik.fido.client.sdk.attestation.ProcessorHub;
import com.qualevik.fido.client.sdk.core.IServerDataAuthenticateCallback;
import com.qualevik.fido.client.sdk.exception.UafProcessingException;
import com.qualevik.fido.client.sdk.model.AccountInfo;
import com.qualevik.fido.client.sdk.model.AuthenticationResponse;
import com.qualevik.fido.client.sdk.uaf.UafMessageUtils;
import com.qualevik.sdk.authenticator.Authenticator;
import com.qualevik.sdk.authenticator.AuthenticatorSession;
import com.ixdario.uaf.offlineauth.SdkLogger;
import com.ixdario.uaf.offlineauth.SecureStore;

import java.util.ArrayList;
import java.util.List;

/**
 * Overrides the BaseAuthProcessor hooks getCurrentAuthenticator, buildBundle, proceedAfterKeys and
 * finishWithError. Implementing IServerDataAuthenticateCallback lets this instance be passed to
 * both chooseAccount and onServerData, so their answers come back to this object.
 */
public class AuthenticationFlow extends BaseAuthProcessor implements IServerDataAuthenticateCallback {

	private com.google.gson.Gson gson = new com.google.gson.GsonBuilder().disableHtmlEscaping().create();

	/**
	 * Task currently running for this flow. A fresh instance is assigned just before each execute,
	 * and handleResult and onCancelled set it back to null.
	 */
	private AuthenticationTask authTask;

	/**
	 * Delegates to startAuthenticationFlow, so the cast there throws ClassCastException if the
	 * current step holds another kind of authenticator.
	 */
	@Override
	protected Authenticator getCurrentAuthenticator() {
		return startAuthenticationFlow();
	}

	/**
	 * Receives the account picked through callback.chooseAccount. A null account is treated as the
	 * user backing out; any other value narrows keyList to that account and starts signing.
	 */
	@Override
	public void onChooseAccountComplete(AccountInfo accountInfo) {
		if (accountInfo == null) {
			// The log text is assembled one char at a time. The first entry comes from two
			// constants and each later entry is XORed from one already set, so the assignments
			// cannot be reordered without changing the text; every message in this class is built
			// the same way.
			char[] chars = new char[32];
			chars[8] = (char) (0x6eab ^ 0x6ec8);
			chars[14] = (char) (chars[8] ^ 0x43);
			chars[5] = (char) (chars[14] ^ 0x43);
			chars[29] = (char) (chars[5] ^ 0xa);
			chars[4] = (char) (chars[8] ^ 0x43);
			chars[20] = (char) (chars[8] ^ 0xd);
			chars[30] = (char) (chars[5] ^ 0xc);
			chars[24] = (char) (chars[30] ^ 0xa);
			chars[1] = (char) (chars[14] ^ 0x53);
			chars[19] = (char) (chars[4] ^ 0x55);
			chars[7] = (char) (chars[14] ^ 0x4e);
			chars[3] = (char) (chars[19] ^ 7);
			chars[22] = (char) (chars[20] ^ 0x4e);
			chars[21] = (char) (chars[30] ^ 0x1b);
			chars[16] = (char) (chars[3] ^ 0x11);
			chars[13] = (char) (chars[4] ^ 0x44);
			chars[12] = (char) (chars[14] ^ 0x45);
			chars[15] = (char) (chars[8] ^ 2);
			chars[18] = (char) (chars[13] ^ 0xb);
			chars[26] = (char) (chars[13] ^ 1);
			chars[0] = (char) (chars[7] ^ 0x3b);
			chars[17] = (char) (chars[15] ^ 2);
			chars[11] = (char) (chars[1] ^ 0x1f);
			chars[9] = (char) (chars[3] ^ 0x17);
			chars[25] = (char) (chars[30] ^ 3);
			chars[6] = (char) (chars[1] ^ 0x12);
			chars[10] = (char) (chars[9] ^ 9);
			chars[23] = (char) (chars[9] ^ 0x16);
			chars[27] = (char) (chars[24] ^ 6);
			chars[2] = (char) (chars[6] ^ 4);
			chars[28] = (char) (chars[15] ^ 0x15);
			chars[31] = (char) (chars[24] ^ 0xb);
			// intern() returns the pooled String for this text, so repeated calls share one
			// instance.
			SdkLogger.error(new String(chars).intern());
			// finishWithError notifies the listener with USER_CANCELLED and then resets the
			// authenticator session, so no task is started on this path.
			finishWithError(com.qualevik.fido.client.sdk.core.Error.USER_CANCELLED);
		}
		else {
			try {
				char[] chars = new char[23];
				chars[21] = (char) (0xffffee76 ^ 0xffffee4c);
				chars[19] = (char) (chars[21] ^ 0x54);
				chars[8] = (char) (chars[19] ^ 0xb);
				chars[22] = (char) (chars[21] ^ 0x1a);
				chars[3] = (char) (chars[22] ^ 0x52);
				chars[12] = (char) (chars[19] ^ 0xa);
				chars[14] = (char) (chars[12] ^ 5);
				chars[4] = (char) (chars[12] ^ 0x44);
				chars[13] = (char) (chars[3] ^ 0x52);
				chars[9] = (char) (chars[21] ^ 0x59);
				chars[20] = (char) (chars[14] ^ 0x15);
				chars[5] = (char) (chars[19] ^ 0x1d);
				chars[10] = (char) (chars[13] ^ 0x54);
				chars[17] = (char) (chars[19] ^ 1);
				chars[1] = (char) (chars[22] ^ 0x53);
				chars[18] = (char) (chars[9] ^ 0x16);
				chars[7] = (char) (chars[22] ^ 0x4c);
				chars[16] = (char) (chars[8] ^ 6);
				chars[2] = (char) (chars[10] ^ 0x11);
				chars[6] = (char) (chars[9] ^ 6);
				chars[0] = (char) (chars[8] ^ 0x30);
				chars[15] = (char) (chars[12] ^ 7);
				chars[11] = (char) (chars[3] ^ 0x17);
				// The chosen user name is appended to the debug text as it is.
				SdkLogger.debug(new String(chars).intern() + accountInfo.getUserName());
				// After filtering, executeRequest signs with keyList.get(0). An empty result
				// therefore fails inside the task, is caught by its Throwable handler and surfaces
				// as UNEXPECTED_ERROR, rather than failing here.
				keyList = getContext2().selector.filterByAccount(keyList, accountInfo);
				// An AsyncTask may be executed only once, so each run needs a new instance;
				// doInBackground then runs off the main thread and onPostExecute runs back on it.
				authTask = new AuthenticationTask();
				authTask.execute();
			} catch (UafProcessingException e) {
				char[] chars = new char[40];
				chars[12] = (char) (0x672c ^ 0x6742);
				chars[33] = (char) (chars[12] ^ 0x1c);
				chars[20] = (char) (chars[12] ^ 0xb);
				chars[1] = (char) (chars[20] ^ 0xd);
				chars[7] = (char) (chars[12] ^ 0xf);
				chars[10] = (char) (chars[1] ^ 7);
				chars[38] = (char) (chars[7] ^ 0x41);
				chars[21] = (char) (chars[38] ^ 0x54);
				chars[16] = (char) (chars[33] ^ 0x1d);
				chars[14] = (char) (chars[20] ^ 0x45);
				chars[29] = (char) (chars[1] ^ 0xc);
				chars[36] = (char) (chars[1] ^ 0x1a);
				chars[30] = (char) (chars[14] ^ 0xe);
				chars[35] = (char) (chars[29] ^ 0xb);
				chars[9] = (char) (chars[20] ^ 6);
				chars[19] = (char) (chars[9] ^ 0xf);
				chars[0] = (char) (chars[29] ^ 0x27);
				chars[15] = (char) (chars[7] ^ 2);
				chars[6] = (char) (chars[21] ^ 0x54);
				chars[31] = (char) (chars[21] ^ 0x54);
				chars[17] = (char) (chars[15] ^ 0xe);
				chars[37] = (char) (chars[16] ^ 0x55);
				chars[24] = (char) (chars[6] ^ 0x46);
				chars[26] = (char) (chars[30] ^ 0x47);
				chars[32] = (char) (chars[33] ^ 0x37);
				chars[8] = (char) (chars[14] ^ 0x43);
				chars[23] = (char) (chars[32] ^ 0x65);
				chars[28] = (char) (chars[20] ^ 0);
				chars[11] = (char) (chars[28] ^ 0x10);
				chars[13] = (char) (chars[19] ^ 0x18);
				chars[2] = (char) (chars[26] ^ 6);
				chars[34] = (char) (chars[26] ^ 0x1b);
				chars[3] = (char) (chars[10] ^ 0);
				chars[5] = (char) (chars[1] ^ 0xd);
				chars[18] = (char) (chars[12] ^ 0x1e);
				chars[22] = (char) (chars[15] ^ 6);
				chars[27] = (char) (chars[5] ^ 9);
				chars[39] = (char) (chars[11] ^ 0x2e);
				chars[25] = (char) (chars[35] ^ 0xe);
				chars[4] = (char) (chars[33] ^ 1);
				String prefix = new String(chars).intern();
				// String.valueOf accepts a null getError and yields "null" instead of throwing.
				String errorText = String.valueOf(e.getError());
				char[] suffix = {(char) (0x1b2e ^ 0x1b73)};
				SdkLogger.error(prefix + errorText + new String(suffix).intern());
				// wrapError converts the Error before it reaches the listener.
				getListener().onError(wrapError(e.getError()));
			}
			catch (Exception e) {
				char[] chars = new char[34];
				chars[14] = (char) (0xffffd90b ^ 0xffffd92b);
				chars[5] = (char) (chars[14] ^ 0x45);
				chars[2] = (char) (chars[14] ^ 0x4f);
				chars[21] = (char) (chars[2] ^ 0x1b);
				chars[30] = (char) (chars[14] ^ 0x49);
				chars[16] = (char) (chars[21] ^ 0x1b);
				chars[7] = (char) (chars[5] ^ 4);
				chars[15] = (char) (chars[5] ^ 6);
				chars[4] = (char) (chars[14] ^ 0x53);
				chars[26] = (char) (chars[21] ^ 0x17);
				chars[33] = (char) (chars[14] ^ 0xe);
				chars[27] = (char) (chars[7] ^ 4);
				chars[19] = (char) (chars[26] ^ 0xf);
				chars[6] = (char) (chars[7] ^ 0x41);
				chars[12] = (char) (chars[4] ^ 0x1d);
				chars[11] = (char) (chars[33] ^ 0x5b);
				chars[17] = (char) (chars[7] ^ 0xc);
				chars[25] = (char) (chars[17] ^ 0x15);
				chars[31] = (char) (chars[19] ^ 3);
				chars[23] = (char) (chars[30] ^ 0x49);
				chars[28] = (char) (chars[30] ^ 0x19);
				chars[10] = (char) (chars[31] ^ 0);
				chars[3] = (char) (chars[4] ^ 0x1c);
				chars[24] = (char) (chars[15] ^ 6);
				chars[20] = (char) (chars[3] ^ 0xa);
				chars[18] = (char) (chars[27] ^ 0x15);
				chars[29] = (char) (chars[21] ^ 0);
				chars[13] = (char) (chars[5] ^ 0x11);
				chars[1] = (char) (chars[12] ^ 6);
				chars[8] = (char) (chars[30] ^ 0xa);
				chars[32] = (char) (chars[29] ^ 0x1a);
				chars[22] = (char) (chars[2] ^ 0xa);
				chars[0] = (char) (chars[15] ^ 0x20);
				chars[9] = (char) (chars[30] ^ 0xa);
				SdkLogger.error(new String(chars).intern());
				// stackTrace turns the exception into text, so the full trace follows the summary
				// line in the error log.
				SdkLogger.error(SdkLogger.stackTrace(e));
				getListener().onError(wrapError(com.qualevik.fido.client.sdk.core.Error.UNEXPECTED_ERROR));
			}
		}
	}

	/**
	 * The base bundle is built first so putAuthData adds to it; an entry put under a key the base
	 * already used would replace that value.
	 */
	@Override
	protected Bundle buildBundle() throws Exception {
		Bundle bundle = super.buildBundle();
		putAuthData(bundle);
		return bundle;
	}

	/**
	 * Adds the stored byte array to the bundle when the looked-up value is set.
	 */
	protected void putAuthData(Bundle bundle) throws Exception {
		// The processor from ProcessorHub is consulted only to see whether an extension value
		// exists under the decoded key name.
		ConfigStore o = ProcessorHub.getProcessor();
		// The seed is a constant expression, so keyChars yields the same key name on every call.
		char[] keyName = keyChars((0x8255991 ^ 0x793892a1) + 106);
		// Only presence matters. A null result, which is also the default passed in, skips the
		// entry, and the returned value itself is not used.
		if (o.getExtensionValue(new String(keyName).intern(), (String) null) != null) {
			// Three-char bundle key; each char is XORed from the one set just before it in this
			// block.
			char[] entryName = new char[3];
			entryName[1] = (char) (0xffffbf2f ^ 0xffffbf4a);
			entryName[0] = (char) (entryName[1] ^ 1);
			entryName[2] = (char) (entryName[0] ^ 0xf);
			// The bytes from SecureStore.loadDek are stored under that key. An exception from
			// loading propagates out of buildBundle, which declares throws Exception.
			byte[] dek = SecureStore.loadDek();
			bundle.putByteArray(new String(entryName).intern(), dek);
		}
	}

	/**
	 * Decides how signing starts once keys are known. With exactly one key it signs directly; with
	 * zero or several keys it hands the account list to the app and waits for
	 * onChooseAccountComplete.
	 */
	@Override
	protected void proceedAfterKeys() {
		char[] chars = new char[53];
		chars[2] = (char) (0x5ea8 ^ 0x5edc);
		chars[31] = (char) (chars[2] ^ 0x15);
		chars[43] = (char) (chars[31] ^ 0);
		chars[11] = (char) (chars[31] ^ 8);
		chars[13] = (char) (chars[43] ^ 0xf);
		chars[41] = (char) (chars[11] ^ 8);
		chars[33] = (char) (chars[43] ^ 0x15);
		chars[49] = (char) (chars[43] ^ 3);
		chars[29] = (char) (chars[43] ^ 0x41);
		chars[35] = (char) (chars[2] ^ 6);
		chars[5] = (char) (chars[13] ^ 0);
		chars[50] = (char) (chars[2] ^ 0x18);
		chars[4] = (char) (chars[49] ^ 7);
		chars[10] = (char) (chars[41] ^ 0x15);
		chars[15] = (char) (chars[5] ^ 0xd);
		chars[32] = (char) (chars[41] ^ 0x11);
		chars[38] = (char) (chars[33] ^ 0x10);
		chars[9] = (char) (chars[10] ^ 0x15);
		chars[42] = (char) (chars[38] ^ 0x44);
		chars[26] = (char) (chars[35] ^ 0x36);
		chars[25] = (char) (chars[42] ^ 0x61);
		chars[45] = (char) (chars[43] ^ 0);
		chars[22] = (char) (chars[49] ^ 7);
		chars[14] = (char) (chars[11] ^ 0x49);
		chars[20] = (char) (chars[22] ^ 0);
		chars[19] = (char) (chars[25] ^ 0x2d);
		chars[16] = (char) (chars[15] ^ 0xc);
		chars[8] = (char) (chars[38] ^ 7);
		chars[18] = (char) (chars[33] ^ 4);
		chars[0] = (char) (chars[26] ^ 5);
		chars[6] = (char) (chars[2] ^ 0);
		chars[27] = (char) (chars[11] ^ 6);
		chars[12] = (char) (chars[31] ^ 0xe);
		chars[39] = (char) (chars[25] ^ 0x20);
		chars[40] = (char) (chars[14] ^ 0x54);
		chars[47] = (char) (chars[0] ^ 0x2d);
		chars[1] = (char) (chars[41] ^ 0x14);
		chars[7] = (char) (chars[6] ^ 0x1d);
		chars[28] = (char) (chars[39] ^ 0x32);
		chars[24] = (char) (chars[32] ^ 0x50);
		chars[34] = (char) (chars[13] ^ 0x1b);
		chars[51] = (char) (chars[27] ^ 0xa);
		chars[37] = (char) (chars[15] ^ 0x43);
		chars[17] = (char) (chars[51] ^ 8);
		chars[30] = (char) (chars[40] ^ 0x17);
		chars[23] = (char) (chars[39] ^ 0x4f);
		chars[3] = (char) (chars[37] ^ 0x48);
		chars[52] = (char) (chars[8] ^ 0x4d);
		chars[44] = (char) (chars[35] ^ 4);
		chars[46] = (char) (chars[1] ^ 0x1c);
		chars[48] = (char) (chars[0] ^ 0x20);
		chars[21] = (char) (chars[5] ^ 0x1a);
		chars[36] = (char) (chars[0] ^ 0x24);
		// Entry log for this hook, written before the key count is checked.
		SdkLogger.debug(new String(chars).intern());
		// Example: three matching keys give size 3, so the app is asked to choose from their
		// converted account list. An empty keyList also takes this branch, and the app receives
		// whatever toAccountInfos makes of it.
		if (keyList.size() != 1) {
			// this is passed as the callback, so the pick returns to onChooseAccountComplete on
			// this same instance.
			getContext2().callback.chooseAccount(getContext2().selector.toAccountInfos(keyList), this);
		} else {
			// With a single key no choice is needed, and the task signs with keyList.get(0).
			authTask = new AuthenticationTask();
			authTask.execute();
		}
	}

	/**
	 * Reports the error to the listener first, then resets the authenticator by starting it with
	 * no server data and false. The completion callback is empty, so nothing waits for the reset
	 * to finish.
	 */
	@Override
	protected void finishWithError(com.qualevik.fido.client.sdk.core.Error error) {
		getListener().onError(error);
		startAuthentication(null, false, new Authenticator.CompletionCallback() {
			@Override
			public void onComplete() {
			}
		});
	}

	/**
	 * Handles the server's answer to the JSON sent by sendServerData; the short status picks the
	 * branch. Every branch logs first, and every branch except the one for 1501 calls
	 * startAuthentication before deciding what to do next.
	 */
	@Override
	public void onServerAuthenticateComplete(String serverData, short error) {

		switch (error) {
		// Status 1200 restarts the session with the server data and true. chooseAccountOrContinue
		// runs only from the completion callback, so it is ordered after the restart.
		case 1200: {
			char[] chars = new char[43];
			chars[12] = (char) (0xffffad92 ^ 0xffffadfb);
			chars[35] = (char) (chars[12] ^ 0x1a);
			chars[39] = (char) (chars[35] ^ 0x1f);
			chars[0] = (char) (chars[12] ^ 0x28);
			chars[3] = (char) (chars[12] ^ 0x3a);
			chars[8] = (char) (chars[35] ^ 0x1b);
			chars[21] = (char) (chars[3] ^ 0x3c);
			chars[2] = (char) (chars[0] ^ 0x2e);
			chars[29] = (char) (chars[2] ^ 0x4f);
			chars[16] = (char) (chars[35] ^ 0x1a);
			chars[23] = (char) (chars[2] ^ 0x1f);
			chars[7] = (char) (chars[21] ^ 0x1b);
			chars[31] = (char) (chars[16] ^ 0x1c);
			chars[42] = (char) (chars[0] ^ 0x6f);
			chars[41] = (char) (chars[2] ^ 0x16);
			chars[38] = (char) (chars[2] ^ 0x1a);
			chars[24] = (char) (chars[8] ^ 4);
			chars[37] = (char) (chars[41] ^ 0x1f);
			chars[18] = (char) (chars[38] ^ 0x1b);
			chars[20] = (char) (chars[35] ^ 0x10);
			chars[27] = (char) (chars[31] ^ 0x10);
			chars[26] = (char) (chars[2] ^ 0x1b);
			chars[25] = (char) (chars[0] ^ 0x24);
			chars[33] = (char) (chars[26] ^ 0x17);
			chars[10] = (char) (chars[21] ^ 1);
			chars[11] = (char) (chars[39] ^ 0x18);
			chars[4] = (char) (chars[37] ^ 0x46);
			chars[14] = (char) (chars[8] ^ 9);
			chars[36] = (char) (chars[0] ^ 0x32);
			chars[40] = (char) (chars[11] ^ 0x18);
			chars[30] = (char) (chars[35] ^ 0);
			chars[17] = (char) (chars[33] ^ 0xc);
			chars[22] = (char) (chars[25] ^ 8);
			chars[13] = (char) (chars[8] ^ 0xb);
			chars[28] = (char) (chars[3] ^ 0x37);
			chars[5] = (char) (chars[16] ^ 8);
			chars[32] = (char) (chars[31] ^ 0x16);
			chars[15] = (char) (chars[35] ^ 7);
			chars[19] = (char) (chars[20] ^ 0x43);
			chars[9] = (char) (chars[7] ^ 0x11);
			chars[34] = (char) (chars[38] ^ 0x10);
			chars[1] = (char) (chars[37] ^ 0x22);
			chars[6] = (char) (chars[38] ^ 0);
			SdkLogger.debug(new String(chars).intern());
			// Here the server data and the true flag reach the authenticator, unlike the reset
			// calls elsewhere, which pass null and false.
			startAuthentication(serverData, true, new Authenticator.CompletionCallback() {
				@Override
				public void onComplete() {
					chooseAccountOrContinue();
				}
			});
			break;
		}
		// Status 1493 resets the session with no data and reports USER_LOCKOUT inside the
		// completion callback. The listener hears of it after the reset, the reverse of
		// finishWithError's order.
		case 1493: {
			char[] chars = new char[62];
			chars[6] = (char) (0x6f0e ^ 0x6f7b);
			chars[51] = (char) (chars[6] ^ 7);
			chars[26] = (char) (chars[6] ^ 0x55);
			chars[52] = (char) (chars[26] ^ 0);
			chars[59] = (char) (chars[51] ^ 0x19);
			chars[48] = (char) (chars[51] ^ 0x13);
			chars[56] = (char) (chars[59] ^ 7);
			chars[41] = (char) (chars[52] ^ 0x54);
			chars[30] = (char) (chars[56] ^ 0xd);
			chars[3] = (char) (chars[41] ^ 0x27);
			chars[27] = (char) (chars[3] ^ 0x31);
			chars[11] = (char) (chars[3] ^ 0x27);
			chars[23] = (char) (chars[41] ^ 0x18);
			chars[8] = (char) (chars[51] ^ 0x1a);
			chars[0] = (char) (chars[51] ^ 0x33);
			chars[29] = (char) (chars[30] ^ 2);
			chars[28] = (char) (chars[8] ^ 0xd);
			chars[10] = (char) (chars[29] ^ 0xd);
			chars[13] = (char) (chars[30] ^ 2);
			chars[58] = (char) (chars[51] ^ 0x11);
			chars[44] = (char) (chars[30] ^ 0xf);
			chars[46] = (char) (chars[44] ^ 7);
			chars[61] = (char) (chars[59] ^ 0xf);
			chars[15] = (char) (chars[10] ^ 0x1a);
			chars[33] = (char) (chars[11] ^ 0x11);
			chars[31] = (char) (chars[10] ^ 0x1b);
			chars[57] = (char) (chars[0] ^ 0x2e);
			chars[34] = (char) (chars[29] ^ 0x43);
			chars[2] = (char) (chars[28] ^ 0xa);
			chars[43] = (char) (chars[8] ^ 0xd);
			chars[50] = (char) (chars[31] ^ 0x1a);
			chars[35] = (char) (chars[30] ^ 0x15);
			chars[20] = (char) (chars[57] ^ 9);
			chars[12] = (char) (chars[20] ^ 0xf);
			chars[22] = (char) (chars[61] ^ 0xd);
			chars[4] = (char) (chars[59] ^ 0x4b);
			chars[49] = (char) (chars[4] ^ 0x54);
			chars[25] = (char) (chars[10] ^ 0xa);
			chars[16] = (char) (chars[41] ^ 0x1d);
			chars[18] = (char) (chars[6] ^ 0x1b);
			chars[42] = (char) (chars[27] ^ 0xa);
			chars[53] = (char) (chars[2] ^ 6);
			chars[47] = (char) (chars[12] ^ 0xa);
			chars[32] = (char) (chars[3] ^ 0x20);
			chars[17] = (char) (chars[57] ^ 0);
			chars[40] = (char) (chars[2] ^ 0x1a);
			chars[36] = (char) (chars[56] ^ 4);
			chars[37] = (char) (chars[42] ^ 0xd);
			chars[21] = (char) (chars[47] ^ 2);
			chars[1] = (char) (chars[58] ^ 0x27);
			chars[45] = (char) (chars[52] ^ 0x54);
			chars[24] = (char) (chars[18] ^ 0xb);
			chars[7] = (char) (chars[1] ^ 0x30);
			chars[54] = (char) (chars[23] ^ 0x1f);
			chars[19] = (char) (chars[23] ^ 0x4c);
			chars[9] = (char) (chars[31] ^ 0x10);
			chars[55] = (char) (chars[42] ^ 0x48);
			chars[38] = (char) (chars[1] ^ 0x64);
			chars[39] = (char) (chars[9] ^ 4);
			chars[14] = (char) (chars[6] ^ 0x14);
			chars[5] = (char) (chars[18] ^ 0xf);
			chars[60] = (char) (chars[46] ^ 0xc);
			SdkLogger.error(new String(chars).intern());
			// This is the same reset call finishWithError makes, but here the error is raised from
			// the completion callback.
			startAuthentication(null, false, new Authenticator.CompletionCallback() {
				@Override
				public void onComplete() {
					getListener().onError(wrapError(com.qualevik.fido.client.sdk.core.Error.USER_LOCKOUT));
				}
			});
			break;
		}
		// Status 1501 logs a fixed line and then the raw server data behind a short prefix. It
		// calls verifyFingerprint on the current session with a null second argument, then
		// processes the server data unless allowsRetry says a retry is allowed.
		case 1501: {
			char[] chars = new char[52];
			chars[30] = (char) (0x3cc4 ^ 0x3cac);
			chars[50] = (char) (chars[30] ^ 0xd);
			chars[21] = (char) (chars[30] ^ 9);
			chars[18] = (char) (chars[21] ^ 0xf);
			chars[33] = (char) (chars[30] ^ 0x48);
			chars[38] = (char) (chars[21] ^ 0x41);
			chars[22] = (char) (chars[38] ^ 0x49);
			chars[20] = (char) (chars[33] ^ 0x46);
			chars[16] = (char) (chars[22] ^ 0);
			chars[32] = (char) (chars[20] ^ 7);
			chars[13] = (char) (chars[50] ^ 6);
			chars[15] = (char) (chars[18] ^ 0x1a);
			chars[8] = (char) (chars[15] ^ 0x1c);
			chars[25] = (char) (chars[22] ^ 0xd);
			chars[26] = (char) (chars[8] ^ 0x48);
			chars[39] = (char) (chars[21] ^ 0);
			chars[45] = (char) (chars[38] ^ 0x41);
			chars[14] = (char) (chars[18] ^ 0xf);
			chars[46] = (char) (chars[32] ^ 8);
			chars[35] = (char) (chars[46] ^ 0x1a);
			chars[31] = (char) (chars[32] ^ 0x41);
			chars[37] = (char) (chars[22] ^ 0x1b);
			chars[11] = (char) (chars[8] ^ 0x1c);
			chars[42] = (char) (chars[22] ^ 1);
			chars[48] = (char) (chars[21] ^ 0x14);
			chars[6] = (char) (chars[14] ^ 0x14);
			chars[2] = (char) (chars[14] ^ 0xe);
			chars[36] = (char) (chars[8] ^ 0xd);
			chars[1] = (char) (chars[32] ^ 0x25);
			chars[17] = (char) (chars[25] ^ 0xb);
			chars[27] = (char) (chars[1] ^ 0x33);
			chars[49] = (char) (chars[27] ^ 5);
			chars[29] = (char) (chars[50] ^ 0x11);
			chars[34] = (char) (chars[20] ^ 0x13);
			chars[43] = (char) (chars[50] ^ 0x45);
			chars[24] = (char) (chars[38] ^ 0x45);
			chars[10] = (char) (chars[2] ^ 1);
			chars[12] = (char) (chars[22] ^ 0);
			chars[51] = (char) (chars[31] ^ 0xe);
			chars[4] = (char) (chars[20] ^ 0x46);
			chars[5] = (char) (chars[37] ^ 0x13);
			chars[44] = (char) (chars[2] ^ 9);
			chars[9] = (char) (chars[25] ^ 1);
			chars[0] = (char) (chars[21] ^ 0x20);
			chars[28] = (char) (chars[27] ^ 0x1e);
			chars[41] = (char) (chars[29] ^ 0);
			chars[7] = (char) (chars[32] ^ 0x15);
			chars[3] = (char) (chars[34] ^ 0x26);
			chars[40] = (char) (chars[35] ^ 6);
			chars[19] = (char) (chars[46] ^ 0x49);
			chars[47] = (char) (chars[6] ^ 0x19);
			chars[23] = (char) (chars[11] ^ 0x18);
			SdkLogger.debug(new String(chars).intern());
			char[] prefix = new char[15];
			prefix[12] = (char) (0x9f3 ^ 0x996);
			prefix[3] = (char) (prefix[12] ^ 0x36);
			prefix[7] = (char) (prefix[12] ^ 0x16);
			prefix[11] = (char) (prefix[12] ^ 0x16);
			prefix[2] = (char) (prefix[11] ^ 0x1c);
			prefix[9] = (char) (prefix[3] ^ 0x3c);
			prefix[0] = (char) (prefix[12] ^ 0x24);
			prefix[14] = (char) (prefix[12] ^ 0x45);
			prefix[1] = (char) (prefix[2] ^ 0x2b);
			prefix[6] = (char) (prefix[2] ^ 0xa);
			prefix[10] = (char) (prefix[3] ^ 0x3d);
			prefix[8] = (char) (prefix[6] ^ 0x15);
			prefix[4] = (char) (prefix[12] ^ 0x45);
			prefix[5] = (char) (prefix[10] ^ 0x1c);
			prefix[13] = (char) (prefix[8] ^ 0x4a);
			SdkLogger.debug(new String(prefix).intern() + serverData);
			// startAuthenticationFlow only fetches the current session here; it starts nothing
			// itself.
			verifyFingerprint(startAuthenticationFlow(), null);
			// When allowsRetry returns true, the server data is not passed on from this path and
			// processServerData is not called.
			if (!allowsRetry()) {
				processServerData(serverData);
			}
			break;
		}
		// Any other status, for example 0 or a negative short, is logged as an int after the
		// message. The session is then reset with no data, and UNEXPECTED_ERROR is reported once
		// the reset completes.
		default: {
			char[] chars = new char[44];
			chars[20] = (char) (0xffffa901 ^ 0xffffa967);
			chars[34] = (char) (chars[20] ^ 0x14);
			chars[9] = (char) (chars[20] ^ 3);
			chars[28] = (char) (chars[34] ^ 0x1b);
			chars[23] = (char) (chars[9] ^ 9);
			chars[39] = (char) (chars[20] ^ 9);
			chars[1] = (char) (chars[34] ^ 0x36);
			chars[24] = (char) (chars[23] ^ 9);
			chars[10] = (char) (chars[24] ^ 0xb);
			chars[37] = (char) (chars[23] ^ 0x4c);
			chars[14] = (char) (chars[10] ^ 0xf);
			chars[36] = (char) (chars[24] ^ 0x17);
			chars[40] = (char) (chars[14] ^ 5);
			chars[19] = (char) (chars[20] ^ 0x46);
			chars[16] = (char) (chars[37] ^ 0x49);
			chars[29] = (char) (chars[37] ^ 0x54);
			chars[41] = (char) (chars[29] ^ 0x11);
			chars[15] = (char) (chars[34] ^ 6);
			chars[6] = (char) (chars[20] ^ 0x13);
			chars[43] = (char) (chars[1] ^ 0x64);
			chars[13] = (char) (chars[24] ^ 6);
			chars[12] = (char) (chars[40] ^ 0xd);
			chars[42] = (char) (chars[10] ^ 0x54);
			chars[3] = (char) (chars[34] ^ 0x21);
			chars[4] = (char) (chars[39] ^ 0x4f);
			chars[8] = (char) (chars[34] ^ 0x1a);
			chars[21] = (char) (chars[13] ^ 2);
			chars[11] = (char) (chars[16] ^ 0x1d);
			chars[32] = (char) (chars[40] ^ 1);
			chars[31] = (char) (chars[36] ^ 0x52);
			chars[27] = (char) (chars[15] ^ 3);
			chars[5] = (char) (chars[29] ^ 0x15);
			chars[22] = (char) (chars[6] ^ 0x1c);
			chars[35] = (char) (chars[21] ^ 0xe);
			chars[7] = (char) (chars[12] ^ 0x1d);
			chars[38] = (char) (chars[29] ^ 0x17);
			chars[30] = (char) (chars[29] ^ 0x1c);
			chars[25] = (char) (chars[19] ^ 0x44);
			chars[17] = (char) (chars[32] ^ 0xa);
			chars[33] = (char) (chars[21] ^ 0x13);
			chars[18] = (char) (chars[27] ^ 0x19);
			chars[26] = (char) (chars[8] ^ 0x48);
			chars[0] = (char) (chars[25] ^ 0x25);
			chars[2] = (char) (chars[35] ^ 0);
			SdkLogger.error(new String(chars).intern() + (int) error);
			startAuthentication(null, false, new Authenticator.CompletionCallback() {
				@Override
				public void onComplete() {
					getListener().onError(wrapError(com.qualevik.fido.client.sdk.core.Error.UNEXPECTED_ERROR));
				}
			});
			break;
		}
		}
	}

	/**
	 * Turns the server reply into response extensions for the current authenticator's getAaid
	 * value and starts the session with the resulting Bundle. onServerAuthenticateComplete reaches
	 * it after status 1501 when no retry is allowed.
	 */
	protected void processServerData(String serverData) {
		try {
			char[] chars = new char[67];
			chars[36] = (char) (0x7cd9 ^ 0x7cf9);
			chars[17] = (char) (chars[36] ^ 0x55);
			chars[4] = (char) (chars[36] ^ 0x4d);
			chars[45] = (char) (chars[36] ^ 0x48);
			chars[8] = (char) (chars[17] ^ 1);
			chars[51] = (char) (chars[4] ^ 0xc);
			chars[35] = (char) (chars[4] ^ 0xa);
			chars[16] = (char) (chars[36] ^ 0x54);
			chars[60] = (char) (chars[16] ^ 0x54);
			chars[44] = (char) (chars[4] ^ 0x19);
			chars[27] = (char) (chars[17] ^ 0x14);
			chars[30] = (char) (chars[27] ^ 0x41);
			chars[7] = (char) (chars[36] ^ 0);
			chars[34] = (char) (chars[51] ^ 0xf);
			chars[23] = (char) (chars[51] ^ 4);
			chars[24] = (char) (chars[4] ^ 0x1f);
			chars[47] = (char) (chars[4] ^ 3);
			chars[26] = (char) (chars[17] ^ 0x11);
			chars[25] = (char) (chars[36] ^ 0);
			chars[18] = (char) (chars[4] ^ 0x1f);
			chars[14] = (char) (chars[23] ^ 4);
			chars[58] = (char) (chars[25] ^ 0x54);
			chars[52] = (char) (chars[51] ^ 0x15);
			chars[29] = (char) (chars[18] ^ 0x13);
			chars[65] = (char) (chars[35] ^ 0x5d);
			chars[21] = (char) (chars[27] ^ 0x14);
			chars[0] = (char) (chars[29] ^ 0x20);
			chars[37] = (char) (chars[7] ^ 0x61);
			chars[55] = (char) (chars[18] ^ 0x52);
			chars[64] = (char) (chars[25] ^ 0x64);
			chars[63] = (char) (chars[21] ^ 0x3c);
			chars[3] = (char) (chars[25] ^ 0x45);
			chars[10] = (char) (chars[0] ^ 0x61);
			chars[12] = (char) (chars[60] ^ 0x45);
			chars[20] = (char) (chars[52] ^ 0x54);
			chars[48] = (char) (chars[17] ^ 1);
			chars[40] = (char) (chars[26] ^ 0x37);
			chars[49] = (char) (chars[0] ^ 0x28);
			chars[31] = (char) (chars[40] ^ 0x26);
			chars[59] = (char) (chars[60] ^ 0x48);
			chars[13] = (char) (chars[58] ^ 0x17);
			chars[11] = (char) (chars[24] ^ 0);
			chars[1] = (char) (chars[7] ^ 0x54);
			chars[57] = (char) (chars[14] ^ 8);
			chars[56] = (char) (chars[12] ^ 0x12);
			chars[54] = (char) (chars[16] ^ 6);
			chars[33] = (char) (chars[60] ^ 0x49);
			chars[22] = (char) (chars[59] ^ 0x1b);
			chars[66] = (char) (chars[52] ^ 0x54);
			chars[28] = (char) (chars[4] ^ 0x19);
			chars[50] = (char) (chars[45] ^ 0xb);
			chars[2] = (char) (chars[34] ^ 0x1a);
			chars[15] = (char) (chars[29] ^ 0x11);
			chars[46] = (char) (chars[34] ^ 0xb);
			chars[61] = (char) (chars[17] ^ 0x34);
			chars[42] = (char) (chars[0] ^ 0x20);
			chars[9] = (char) (chars[16] ^ 0x1b);
			chars[6] = (char) (chars[15] ^ 4);
			chars[19] = (char) (chars[11] ^ 0x17);
			chars[38] = (char) (chars[9] ^ 0x2b);
			chars[39] = (char) (chars[66] ^ 0x4f);
			chars[43] = (char) (chars[30] ^ 0x55);
			chars[53] = (char) (chars[66] ^ 0x4f);
			chars[5] = (char) (chars[64] ^ 0x34);
			chars[41] = (char) (chars[19] ^ 0x45);
			chars[62] = (char) (chars[59] ^ 0x29);
			chars[32] = (char) (chars[37] ^ 0x32);
			// The getAaid value is logged first, then read again from currentAuthenticatorModel
			// for the parse call and once more in the catch block.
			SdkLogger.debug(new String(chars).intern() + currentAuthenticatorModel().getAaid());
			// parseResponseExtensions receives the raw server string and the getAaid value; any
			// exception it throws skips start and lands in the catch below.
			Bundle bundle = ProcessorHub.getProcessor().parseResponseExtensions(serverData, currentAuthenticatorModel().getAaid());
			// start(bundle) moves the authenticator on, and it runs only if parsing succeeded.
			startAuthenticationFlow().start(bundle);
		} catch (Exception e) {
			char[] chars = new char[66];
			chars[65] = (char) (0x7835 ^ 0x7815);
			chars[35] = (char) (chars[65] ^ 0x4f);
			chars[62] = (char) (chars[35] ^ 0x26);
			chars[61] = (char) (chars[65] ^ 0x61);
			chars[18] = (char) (chars[35] ^ 7);
			chars[26] = (char) (chars[18] ^ 0xd);
			chars[32] = (char) (chars[61] ^ 0x26);
			chars[22] = (char) (chars[18] ^ 0x48);
			chars[30] = (char) (chars[35] ^ 6);
			chars[14] = (char) (chars[30] ^ 0x1e);
			chars[4] = (char) (chars[30] ^ 0x19);
			chars[57] = (char) (chars[35] ^ 0x1b);
			chars[60] = (char) (chars[57] ^ 0x35);
			chars[45] = (char) (chars[60] ^ 0x33);
			chars[28] = (char) (chars[62] ^ 0x39);
			chars[25] = (char) (chars[32] ^ 0x13);
			chars[2] = (char) (chars[45] ^ 0x11);
			chars[8] = (char) (chars[45] ^ 0x1c);
			chars[36] = (char) (chars[35] ^ 0x4f);
			chars[20] = (char) (chars[8] ^ 2);
			chars[29] = (char) (chars[35] ^ 0x1b);
			chars[59] = (char) (chars[26] ^ 0x45);
			chars[1] = (char) (chars[60] ^ 0x39);
			chars[5] = (char) (chars[26] ^ 0x11);
			chars[3] = (char) (chars[1] ^ 0x1d);
			chars[6] = (char) (chars[62] ^ 0x20);
			chars[0] = (char) (chars[26] ^ 0x20);
			chars[9] = (char) (chars[59] ^ 0);
			chars[63] = (char) (chars[18] ^ 0x2c);
			chars[42] = (char) (chars[0] ^ 0x37);
			chars[53] = (char) (chars[3] ^ 0);
			chars[50] = (char) (chars[36] ^ 0x54);
			chars[7] = (char) (chars[30] ^ 6);
			chars[21] = (char) (chars[0] ^ 0x20);
			chars[54] = (char) (chars[3] ^ 0x45);
			chars[31] = (char) (chars[65] ^ 0x4e);
			chars[15] = (char) (chars[60] ^ 0x2f);
			chars[40] = (char) (chars[0] ^ 0x23);
			chars[49] = (char) (chars[61] ^ 0x31);
			chars[43] = (char) (chars[63] ^ 0x29);
			chars[27] = (char) (chars[54] ^ 0x4d);
			chars[19] = (char) (chars[25] ^ 0x1d);
			chars[11] = (char) (chars[8] ^ 6);
			chars[23] = (char) (chars[7] ^ 0xe);
			chars[46] = (char) (chars[15] ^ 0xb);
			chars[55] = (char) (chars[40] ^ 0x11);
			chars[64] = (char) (chars[0] ^ 0x7f);
			chars[48] = (char) (chars[19] ^ 8);
			chars[13] = (char) (chars[53] ^ 0xa);
			chars[33] = (char) (chars[9] ^ 0);
			chars[52] = (char) (chars[54] ^ 0x52);
			chars[58] = (char) (chars[26] ^ 0xd);
			chars[17] = (char) (chars[20] ^ 0x1b);
			chars[24] = (char) (chars[29] ^ 0);
			chars[37] = (char) (chars[0] ^ 0x35);
			chars[38] = (char) (chars[57] ^ 0x11);
			chars[51] = (char) (chars[29] ^ 1);
			chars[47] = (char) (chars[31] ^ 0xd);
			chars[34] = (char) (chars[20] ^ 0x18);
			chars[41] = (char) (chars[23] ^ 0xe);
			chars[10] = (char) (chars[29] ^ 0);
			chars[56] = (char) (chars[60] ^ 0x28);
			chars[39] = (char) (chars[18] ^ 0x1a);
			chars[44] = (char) (chars[15] ^ 0x4e);
			chars[16] = (char) (chars[4] ^ 0x50);
			chars[12] = (char) (chars[64] ^ 0x48);
			SdkLogger.error(new String(chars).intern() + currentAuthenticatorModel().getAaid());
			SdkLogger.error(SdkLogger.stackTrace(e));
			getListener().onError(wrapError(com.qualevik.fido.client.sdk.core.Error.UNEXPECTED_ERROR));
		}
	}

	/**
	 * Only reads the authenticator held by the current step's sessionEntry item and casts it; it
	 * starts nothing, and callers invoke start or verifyFingerprint on the result themselves.
	 */
	protected AuthenticatorSession startAuthenticationFlow() {
		// currentStep() and its sessionEntry must be non-null; a null at either point throws
		// NullPointerException before the cast.
		return (AuthenticatorSession) currentStep().sessionEntry.getItem().getAuthenticator();
	}

	// Decodes the characters of a lookup key from the given seed.
	private char[] keyChars(int seed) {
		// Twenty-six key characters. Only chars[25] depends on the seed, and every other entry is
		// XORed from one already set, so the whole key follows from the seed.
		char[] chars = new char[26];
		// Each entry works out to chars[25] XOR a fixed constant, so XORing the seed with some
		// value d changes every character by the low 16 bits of d.
		chars[25] = (char) (0xffffcbf4 ^ seed);
		chars[0] = (char) (chars[25] ^ 0xd);
		chars[22] = (char) (chars[25] ^ 6);
		chars[21] = (char) (chars[22] ^ 0x2b);
		chars[15] = (char) (chars[22] ^ 7);
		chars[5] = (char) (chars[15] ^ 0xe);
		chars[14] = (char) (chars[25] ^ 0xa);
		chars[1] = (char) (chars[15] ^ 0);
		chars[12] = (char) (chars[0] ^ 0x4d);
		chars[23] = (char) (chars[25] ^ 0xf);
		chars[20] = (char) (chars[15] ^ 0xc);
		chars[19] = (char) (chars[14] ^ 1);
		chars[16] = (char) (chars[23] ^ 0x12);
		chars[10] = (char) (chars[22] ^ 0xc);
		chars[17] = (char) (chars[20] ^ 0x4d);
		chars[24] = (char) (chars[1] ^ 6);
		chars[9] = (char) (chars[17] ^ 0x5d);
		chars[8] = (char) (chars[25] ^ 0x40);
		chars[18] = (char) (chars[24] ^ 0xd);
		chars[7] = (char) (chars[12] ^ 0x40);
		chars[4] = (char) (chars[24] ^ 0xd);
		chars[11] = (char) (chars[8] ^ 0x45);
		chars[13] = (char) (chars[19] ^ 4);
		chars[6] = (char) (chars[14] ^ 0xb);
		chars[3] = (char) (chars[9] ^ 0x5d);
		chars[2] = (char) (chars[0] ^ 0xe);
		return chars;
	}

	/**
	 * Non-static inner task, so it can read keyList, currentStep and getContext2 of the enclosing
	 * flow and clear its authTask. The Error result carries the outcome from the worker thread to
	 * the main thread.
	 */
	protected class AuthenticationTask extends AsyncTask<Void, Void, com.qualevik.fido.client.sdk.core.Error> {

		/*
		 * (non-Javadoc)
		 * 
		 * @see android.os.AsyncTask#doInBackground(Params[])
		 */
		@Override
		protected com.qualevik.fido.client.sdk.core.Error doInBackground(Void... params) {
			// Runs on the AsyncTask worker thread, so executeRequest does its signing off the main
			// thread.
			return executeRequest(params);
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
		 */
		@Override
		protected void onPostExecute(com.qualevik.fido.client.sdk.core.Error result) {
			// Runs on the main thread after doInBackground returns; the server hand-off and
			// listener notifications start from here.
			handleResult(result);
		}

		/**
		 * Returns NO_ERROR on success, the exception's own error for UafProcessingException, and
		 * UNEXPECTED_ERROR for any other Throwable, so it never throws to doInBackground.
		 */
		protected com.qualevik.fido.client.sdk.core.Error executeRequest(Void... params) {
			try {
				// Signs with the context's finalChallenge, the first key's getAaid value decoded
				// by uafDecodeKeyId, and that key's token. keyList must hold at least one entry,
				// and keys after the first are ignored.
				AssertionProcessor processor = new SignAssertionProcessor(getContext2().finalChallenge, UafMessageUtils
						.uafDecodeKeyId(keyList.get(0).getAaid()), keyList.get(0).getToken());

				// The processor takes a list of steps; here the list holds only the current step,
				// the same step whose assertion buildResponseJson later reads.
				List uafProcessingSteps = new ArrayList<>(1);
				uafProcessingSteps.add(currentStep());

				// process runs on this worker thread, and anything it throws is caught below.
				processor.process(uafProcessingSteps);
			}
			catch (UafProcessingException e) {
				char[] chars = new char[39];
				chars[13] = (char) (0xffffa526 ^ 0xffffa542);
				chars[34] = (char) (chars[13] ^ 0xb);
				chars[4] = (char) (chars[13] ^ 0x44);
				chars[28] = (char) (chars[13] ^ 0);
				chars[14] = (char) (chars[28] ^ 5);
				chars[37] = (char) (chars[13] ^ 0x44);
				chars[27] = (char) (chars[28] ^ 1);
				chars[15] = (char) (chars[14] ^ 0x15);
				chars[26] = (char) (chars[15] ^ 0x18);
				chars[30] = (char) (chars[26] ^ 0x4c);
				chars[10] = (char) (chars[13] ^ 0x16);
				chars[6] = (char) (chars[26] ^ 0xd);
				chars[2] = (char) (chars[30] ^ 0x4e);
				chars[7] = (char) (chars[14] ^ 0x11);
				chars[25] = (char) (chars[27] ^ 0xc);
				chars[0] = (char) (chars[13] ^ 0x37);
				chars[38] = (char) (chars[30] ^ 0x7b);
				chars[31] = (char) (chars[28] ^ 0x21);
				chars[11] = (char) (chars[10] ^ 0x17);
				chars[19] = (char) (chars[11] ^ 4);
				chars[32] = (char) (chars[19] ^ 0x13);
				chars[8] = (char) (chars[32] ^ 6);
				chars[35] = (char) (chars[8] ^ 6);
				chars[23] = (char) (chars[31] ^ 0x23);
				chars[20] = (char) (chars[19] ^ 0x12);
				chars[21] = (char) (chars[7] ^ 0x1b);
				chars[1] = (char) (chars[11] ^ 0);
				chars[12] = (char) (chars[37] ^ 0);
				chars[18] = (char) (chars[20] ^ 7);
				chars[29] = (char) (chars[34] ^ 0x41);
				chars[17] = (char) (chars[32] ^ 0x52);
				chars[16] = (char) (chars[14] ^ 0);
				chars[5] = (char) (chars[15] ^ 0x17);
				chars[24] = (char) (chars[11] ^ 4);
				chars[9] = (char) (chars[18] ^ 1);
				chars[33] = (char) (chars[4] ^ 0x52);
				chars[22] = (char) (chars[20] ^ 0x53);
				chars[36] = (char) (chars[6] ^ 0x5b);
				chars[3] = (char) (chars[7] ^ 0x14);
				String prefix = new String(chars).intern();
				String errorText = String.valueOf(e.getError());
				char[] suffix = {(char) (0x69d9 ^ 0x6984)};
				SdkLogger.error(prefix + errorText + new String(suffix).intern());
				return e.getError();
			}
			catch (Throwable e) {
				char[] chars = new char[47];
				chars[39] = (char) (0xffffb3b6 ^ 0xffffb3c2);
				chars[13] = (char) (chars[39] ^ 0x1b);
				chars[26] = (char) (chars[13] ^ 1);
				chars[31] = (char) (chars[39] ^ 4);
				chars[3] = (char) (chars[31] ^ 0x15);
				chars[41] = (char) (chars[39] ^ 0x54);
				chars[20] = (char) (chars[13] ^ 6);
				chars[27] = (char) (chars[13] ^ 0xb);
				chars[24] = (char) (chars[13] ^ 0x1c);
				chars[18] = (char) (chars[31] ^ 5);
				chars[5] = (char) (chars[13] ^ 0x1b);
				chars[1] = (char) (chars[18] ^ 0xd);
				chars[6] = (char) (chars[13] ^ 6);
				chars[17] = (char) (chars[26] ^ 0xa);
				chars[16] = (char) (chars[39] ^ 0x54);
				chars[14] = (char) (chars[3] ^ 0x12);
				chars[22] = (char) (chars[24] ^ 0x14);
				chars[36] = (char) (chars[5] ^ 0x54);
				chars[32] = (char) (chars[14] ^ 3);
				chars[7] = (char) (chars[26] ^ 1);
				chars[40] = (char) (chars[5] ^ 0x15);
				chars[8] = (char) (chars[39] ^ 0x1a);
				chars[15] = (char) (chars[22] ^ 9);
				chars[4] = (char) (chars[5] ^ 4);
				chars[23] = (char) (chars[14] ^ 0x57);
				chars[19] = (char) (chars[24] ^ 1);
				chars[10] = (char) (chars[20] ^ 0x1d);
				chars[43] = (char) (chars[23] ^ 0x41);
				chars[37] = (char) (chars[22] ^ 3);
				chars[25] = (char) (chars[32] ^ 0x11);
				chars[44] = (char) (chars[4] ^ 3);
				chars[45] = (char) (chars[19] ^ 0x19);
				chars[35] = (char) (chars[4] ^ 0x15);
				chars[2] = (char) (chars[14] ^ 0x14);
				chars[12] = (char) (chars[2] ^ 0x11);
				chars[42] = (char) (chars[13] ^ 0x1b);
				chars[34] = (char) (chars[45] ^ 0x19);
				chars[38] = (char) (chars[34] ^ 0x13);
				chars[0] = (char) (chars[40] ^ 0x24);
				chars[11] = (char) (chars[26] ^ 6);
				chars[33] = (char) (chars[7] ^ 0x1a);
				chars[28] = (char) (chars[36] ^ 0);
				chars[30] = (char) (chars[45] ^ 0xa);
				chars[9] = (char) (chars[33] ^ 0x55);
				chars[29] = (char) (chars[0] ^ 0x26);
				chars[21] = (char) (chars[15] ^ 0);
				chars[46] = (char) (chars[10] ^ 0x5a);
				SdkLogger.error(new String(chars).intern());
				SdkLogger.error(SdkLogger.stackTrace(e));
				return com.qualevik.fido.client.sdk.core.Error.UNEXPECTED_ERROR;
			}
			// Reached only when process returns normally.
			return com.qualevik.fido.client.sdk.core.Error.NO_ERROR;
		}

		/**
		 * Clears authTask before anything else so the flow no longer points at the finished task.
		 * A result code of 0 then sends the response to the server; any other code is logged with
		 * its message and passed, wrapped, to finishWithError.
		 */
		protected void handleResult(com.qualevik.fido.client.sdk.core.Error result) {
			authTask = null;

			char[] chars = new char[30];
			chars[16] = (char) (0x15f0 ^ 0x1591);
			chars[25] = (char) (chars[16] ^ 4);
			chars[19] = (char) (chars[25] ^ 0xa);
			chars[12] = (char) (chars[19] ^ 0x4f);
			chars[3] = (char) (chars[19] ^ 0xb);
			chars[22] = (char) (chars[25] ^ 0x45);
			chars[17] = (char) (chars[22] ^ 0);
			chars[20] = (char) (chars[12] ^ 0x53);
			chars[6] = (char) (chars[3] ^ 5);
			chars[5] = (char) (chars[20] ^ 0x30);
			chars[1] = (char) (chars[5] ^ 0x26);
			chars[29] = (char) (chars[3] ^ 1);
			chars[13] = (char) (chars[1] ^ 0x21);
			chars[10] = (char) (chars[16] ^ 0x13);
			chars[26] = (char) (chars[1] ^ 6);
			chars[23] = (char) (chars[16] ^ 4);
			chars[0] = (char) (chars[26] ^ 0x30);
			chars[24] = (char) (chars[19] ^ 0x17);
			chars[8] = (char) (chars[16] ^ 0x15);
			chars[4] = (char) (chars[22] ^ 0);
			chars[21] = (char) (chars[25] ^ 0x11);
			chars[9] = (char) (chars[0] ^ 0x26);
			chars[14] = (char) (chars[3] ^ 5);
			chars[7] = (char) (chars[4] ^ 0x50);
			chars[27] = (char) (chars[12] ^ 0x55);
			chars[2] = (char) (chars[14] ^ 0xf);
			chars[15] = (char) (chars[27] ^ 1);
			chars[28] = (char) (chars[17] ^ 0x54);
			chars[18] = (char) (chars[10] ^ 2);
			chars[11] = (char) (chars[20] ^ 0x16);
			// A fixed debug line marks the end of the task before the result is checked.
			SdkLogger.debug(new String(chars).intern());

			// Success is judged by getCode() being 0, not by identity with the NO_ERROR constant.
			if (result.getCode() == 0) {
				sendServerData();
			} else {
				char[] prefixChars = new char[31];
				prefixChars[1] = (char) (0xffff8838 ^ 0xffff885d);
				prefixChars[11] = (char) (prefixChars[1] ^ 0);
				prefixChars[28] = (char) (prefixChars[11] ^ 0);
				prefixChars[4] = (char) (prefixChars[11] ^ 0x45);
				prefixChars[26] = (char) (prefixChars[28] ^ 0xa);
				prefixChars[15] = (char) (prefixChars[4] ^ 0x54);
				prefixChars[21] = (char) (prefixChars[26] ^ 0);
				prefixChars[9] = (char) (prefixChars[15] ^ 1);
				prefixChars[7] = (char) (prefixChars[1] ^ 0x15);
				prefixChars[17] = (char) (prefixChars[11] ^ 0x45);
				prefixChars[14] = (char) (prefixChars[26] ^ 0xe);
				prefixChars[19] = (char) (prefixChars[1] ^ 0x17);
				prefixChars[5] = (char) (prefixChars[26] ^ 0xc);
				prefixChars[12] = (char) (prefixChars[5] ^ 0x43);
				prefixChars[6] = (char) (prefixChars[26] ^ 0xe);
				prefixChars[29] = (char) (prefixChars[6] ^ 0x5b);
				prefixChars[10] = (char) (prefixChars[21] ^ 0x1d);
				prefixChars[22] = (char) (prefixChars[12] ^ 0x52);
				prefixChars[16] = (char) (prefixChars[1] ^ 4);
				prefixChars[3] = (char) (prefixChars[4] ^ 0x44);
				prefixChars[8] = (char) (prefixChars[7] ^ 4);
				prefixChars[24] = (char) (prefixChars[14] ^ 0x41);
				prefixChars[13] = (char) (prefixChars[11] ^ 1);
				prefixChars[23] = (char) (prefixChars[10] ^ 0x5c);
				prefixChars[27] = (char) (prefixChars[11] ^ 1);
				prefixChars[2] = (char) (prefixChars[5] ^ 0xd);
				prefixChars[25] = (char) (prefixChars[24] ^ 0x63);
				prefixChars[0] = (char) (prefixChars[12] ^ 0x73);
				prefixChars[20] = (char) (prefixChars[11] ^ 0x17);
				prefixChars[30] = (char) (prefixChars[9] ^ 0x55);
				prefixChars[18] = (char) (prefixChars[21] ^ 0xa);
				String prefix = new String(prefixChars).intern();
				int code = result.getCode();
				char[] separator = new char[11];
				separator[7] = (char) (0x267a ^ 0x261d);
				separator[5] = (char) (separator[7] ^ 0x14);
				separator[9] = (char) (separator[5] ^ 0x49);
				separator[0] = (char) (separator[7] ^ 0x49);
				separator[4] = (char) (separator[0] ^ 0x5d);
				separator[8] = (char) (separator[0] ^ 0x4b);
				separator[10] = (char) (separator[5] ^ 0x53);
				separator[2] = (char) (separator[7] ^ 0x2a);
				separator[3] = (char) (separator[10] ^ 0x45);
				separator[1] = (char) (separator[8] ^ 0x45);
				separator[6] = (char) (separator[2] ^ 0x2c);
				// The error line reads as the prefix, the numeric code, a separator and the
				// error's message.
				SdkLogger.error(prefix + code + new String(separator).intern() + result.getMessage());
				// finishWithError notifies the listener with the wrapped result and then resets
				// the session.
				finishWithError(wrapError(result));
			}
		}

		/**
		 * Serialises the signed response and hands it to the app through callback.onServerData.
		 * AuthenticationFlow.this is needed because a plain this here would be the task; the
		 * server's reply comes back to onServerAuthenticateComplete.
		 */
		protected void sendServerData() {
			try {
				// The JSON is built before any logging, so a build failure skips both debug lines
				// and goes straight to the catch.
				String authenticationResponse = buildResponseJson();
				char[] chars = new char[30];
				chars[20] = (char) (0x1cd7 ^ 0x1c84);
				chars[12] = (char) (chars[20] ^ 0x73);
				chars[0] = (char) (chars[20] ^ 0x79);
				chars[5] = (char) (chars[20] ^ 0x10);
				chars[29] = (char) (chars[0] ^ 0);
				chars[8] = (char) (chars[5] ^ 0x17);
				chars[26] = (char) (chars[5] ^ 0x69);
				chars[3] = (char) (chars[8] ^ 0x7e);
				chars[18] = (char) (chars[0] ^ 0x67);
				chars[2] = (char) (chars[26] ^ 0);
				chars[15] = (char) (chars[8] ^ 0);
				chars[7] = (char) (chars[15] ^ 4);
				chars[21] = (char) (chars[29] ^ 0x79);
				chars[27] = (char) (chars[8] ^ 0x7e);
				chars[1] = (char) (chars[3] ^ 0);
				chars[6] = (char) (chars[29] ^ 0x6b);
				chars[25] = (char) (chars[0] ^ 0xa);
				chars[9] = (char) (chars[12] ^ 0x75);
				chars[17] = (char) (chars[9] ^ 0x75);
				chars[19] = (char) (chars[15] ^ 0x11);
				chars[4] = (char) (chars[7] ^ 0x70);
				chars[10] = (char) (chars[6] ^ 0x13);
				chars[28] = (char) (chars[7] ^ 0x7a);
				chars[14] = (char) (chars[17] ^ 0x61);
				chars[24] = (char) (chars[1] ^ 0x6f);
				chars[23] = (char) (chars[2] ^ 0x6d);
				chars[11] = (char) (chars[7] ^ 0x15);
				chars[16] = (char) (chars[23] ^ 6);
				chars[22] = (char) (chars[19] ^ 4);
				chars[13] = (char) (chars[0] ^ 0x6e);
				SdkLogger.debug(new String(chars).intern());
				// The full JSON is written to the debug log after a fixed heading line.
				SdkLogger.debug(authenticationResponse);
				getContext2().callback.onServerData(authenticationResponse, AuthenticationFlow.this);
			} catch (Exception e) {
				char[] chars = new char[57];
				chars[37] = (char) (0x15ec ^ 0x158f);
				chars[53] = (char) (chars[37] ^ 2);
				chars[54] = (char) (chars[53] ^ 0x15);
				chars[42] = (char) (chars[53] ^ 4);
				chars[44] = (char) (chars[37] ^ 0);
				chars[41] = (char) (chars[54] ^ 0);
				chars[3] = (char) (chars[53] ^ 4);
				chars[12] = (char) (chars[42] ^ 0x17);
				chars[43] = (char) (chars[12] ^ 0x52);
				chars[18] = (char) (chars[43] ^ 0x48);
				chars[25] = (char) (chars[44] ^ 0x17);
				chars[0] = (char) (chars[18] ^ 0x2d);
				chars[15] = (char) (chars[12] ^ 0x1c);
				chars[22] = (char) (chars[44] ^ 0x43);
				chars[30] = (char) (chars[22] ^ 0x49);
				chars[13] = (char) (chars[25] ^ 0x1b);
				chars[46] = (char) (chars[25] ^ 4);
				chars[55] = (char) (chars[54] ^ 0x15);
				chars[51] = (char) (chars[25] ^ 0x54);
				chars[17] = (char) (chars[30] ^ 0x1e);
				chars[32] = (char) (chars[17] ^ 0x10);
				chars[14] = (char) (chars[43] ^ 0x57);
				chars[27] = (char) (chars[43] ^ 0x4d);
				chars[29] = (char) (chars[18] ^ 0x1c);
				chars[50] = (char) (chars[12] ^ 0x17);
				chars[48] = (char) (chars[41] ^ 1);
				chars[40] = (char) (chars[29] ^ 0x15);
				chars[8] = (char) (chars[46] ^ 0x1e);
				chars[31] = (char) (chars[14] ^ 0x19);
				chars[1] = (char) (chars[32] ^ 0x1f);
				chars[11] = (char) (chars[41] ^ 0x1c);
				chars[47] = (char) (chars[41] ^ 0);
				chars[4] = (char) (chars[17] ^ 7);
				chars[23] = (char) (chars[0] ^ 0x24);
				chars[52] = (char) (chars[32] ^ 3);
				chars[10] = (char) (chars[14] ^ 3);
				chars[2] = (char) (chars[41] ^ 0x17);
				chars[16] = (char) (chars[37] ^ 0x43);
				chars[45] = (char) (chars[30] ^ 8);
				chars[5] = (char) (chars[40] ^ 0x15);
				chars[9] = (char) (chars[22] ^ 0);
				chars[21] = (char) (chars[45] ^ 4);
				chars[19] = (char) (chars[15] ^ 7);
				chars[20] = (char) (chars[40] ^ 0xd);
				chars[28] = (char) (chars[48] ^ 5);
				chars[36] = (char) (chars[0] ^ 0x65);
				chars[7] = (char) (chars[11] ^ 7);
				chars[34] = (char) (chars[41] ^ 0);
				chars[6] = (char) (chars[36] ^ 0x49);
				chars[33] = (char) (chars[54] ^ 0x54);
				chars[24] = (char) (chars[12] ^ 6);
				chars[56] = (char) (chars[13] ^ 0x41);
				chars[26] = (char) (chars[47] ^ 0x11);
				chars[38] = (char) (chars[46] ^ 2);
				chars[35] = (char) (chars[34] ^ 0x1b);
				chars[49] = (char) (chars[7] ^ 0x1d);
				chars[39] = (char) (chars[37] ^ 6);
				SdkLogger.error(new String(chars).intern());
				SdkLogger.error(SdkLogger.stackTrace(e));
				finishWithError(wrapError(com.qualevik.fido.client.sdk.core.Error.UNEXPECTED_ERROR));
			}
		}

		/**
		 * Called instead of onPostExecute when the task is cancelled. Only the reference is
		 * cleared, so no result or error reaches the listener from here.
		 */
		@Override
		protected void onCancelled() {
			authTask = null;
		}

		/**
		 * Builds one AuthenticationResponse from the current message, the finalChallenge and a
		 * one-element list holding the current step's assertion. Wrapping it in an array makes
		 * Gson emit a JSON array, for example [{...}] holding a single object.
		 */
		protected String buildResponseJson() throws Exception {

			char[] chars = new char[27];
			chars[15] = (char) (0x7c3e ^ 0x7c5a);
			chars[22] = (char) (chars[15] ^ 0x17);
			chars[4] = (char) (chars[22] ^ 7);
			chars[19] = (char) (chars[15] ^ 0x44);
			chars[21] = (char) (chars[4] ^ 0x11);
			chars[9] = (char) (chars[22] ^ 3);
			chars[8] = (char) (chars[15] ^ 5);
			chars[23] = (char) (chars[4] ^ 7);
			chars[7] = (char) (chars[21] ^ 6);
			chars[13] = (char) (chars[8] ^ 4);
			chars[0] = (char) (chars[15] ^ 0x27);
			chars[12] = (char) (chars[8] ^ 0x13);
			chars[10] = (char) (chars[8] ^ 0x15);
			chars[25] = (char) (chars[4] ^ 0x13);
			chars[2] = (char) (chars[13] ^ 0);
			chars[3] = (char) (chars[4] ^ 0x15);
			chars[6] = (char) (chars[10] ^ 0x54);
			chars[26] = (char) (chars[9] ^ 0x15);
			chars[18] = (char) (chars[9] ^ 0x11);
			chars[1] = (char) (chars[23] ^ 1);
			chars[16] = (char) (chars[7] ^ 2);
			chars[20] = (char) (chars[22] ^ 0x1e);
			chars[17] = (char) (chars[26] ^ 0x11);
			chars[5] = (char) (chars[9] ^ 0x15);
			chars[24] = (char) (chars[13] ^ 4);
			chars[14] = (char) (chars[10] ^ 0x54);
			chars[11] = (char) (chars[12] ^ 7);
			// A fixed debug line is written before the response is assembled.
			SdkLogger.debug(new String(chars).intern());

			// The cast throws ClassCastException if the current message is of another type;
			// sendServerData catches that as a generic exception.
			AuthenticationResponse[] response = {AuthenticationResponseBuilder.buildResponse((com.qualevik.fido.client.sdk.model.AuthenticationRequest) getContext2().getCurrentMessage(), getContext2().finalChallenge,
					java.util.Collections.singletonList(currentStep().assertion))};

			// Serialising the one-element array yields the JSON array text that sendServerData
			// logs and passes to onServerData.
			return gson.toJson(response);
		}
	}
}
