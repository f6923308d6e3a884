/*
 * Runs one FIDO UAF registration request in two phases. `register` and `registerEx` wrap the
 * client callback and call `startRegistration`. That method refuses new work while `inProgress` is
 * set, builds a fresh `RegistrationContext` and starts a `RegistrationTask`. The task's background
 * step validates the message, fills the context with the request, app id and final challenge, and
 * picks matching authenticator groups. On the main thread it then checks the retry counter and
 * either reports failure or hands the context and groups to a `RegistrationDispatcher` from
 * `RegistrationFactory`. The `inProgress` flag is cleared on each result, failure and cancel path
 * shown, and `cancelAuthenticationUI` reaches the UI only through the stored dispatcher.
 */
package com.qualevik.fido.client.sdk.reg;

import android.os.AsyncTask;
import android.os.Bundle;

import com.qualevik.fido.client.sdk.attestation.ProcessorHub;
import com.qualevik.fido.client.sdk.auth.RetryCounter;
import com.qualevik.fido.client.sdk.core.IUafCancellableClientOperation;
import com.qualevik.fido.client.sdk.core.IUafRegistrationCallback;
import com.qualevik.fido.client.sdk.core.IUafRegistrationExCallback;
import com.qualevik.fido.client.sdk.discovery.CallbackAdapter;
import com.qualevik.fido.client.sdk.exception.UafProcessingException;
import com.qualevik.fido.client.sdk.matching.AuthenticatorGroups;
import com.qualevik.fido.client.sdk.matching.AuthenticatorSelector;
import com.qualevik.fido.client.sdk.model.Operation;
import com.qualevik.fido.client.sdk.model.RegistrationRequest;
import com.qualevik.fido.client.sdk.model.UafProtocolMessageBase;
import com.qualevik.fido.client.sdk.uaf.UafMessageUtils;
import com.qualevik.fido.client.sdk.uaf.intent.UafClientManager;
import com.ixdario.uaf.offlineauth.AuthenticatorRegistry;
import com.ixdario.uaf.offlineauth.KeyValueStore;
import com.ixdario.uaf.offlineauth.SdkLogger;
import com.ixdario.uaf.offlineauth.SdkSession;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * Implementation of {@link IUafCancellableClientOperation} and {@link UafRegistrationOperation}
 */
public class RegistrationOperation implements IUafCancellableClientOperation, UafRegistrationOperation {

	private Gson gson = new GsonBuilder().disableHtmlEscaping().create();
	/**
	 * Guards against overlapping registrations: set just before the task executes and cleared when
	 * a result, failure or cancel is delivered. While it is true, `startRegistration` only logs
	 * and drops the new request.
	 */
	private boolean inProgress = false;
	/**
	 * The task currently running, or null. It is nulled by `initSession`, by
	 * `onRegistrationResult` and by `onCancelled`, but nothing in this class cancels it.
	 */
	private RegistrationTask registrationTask;
	
	/**
	 * Set only once the background phase succeeds and dispatch begins. Until then
	 * `cancelAuthenticationUI` has nothing to forward to.
	 */
	private RegistrationDispatcher dispatcher;
	/**
	 * Replaced for each request by `initSession`. The background phase writes messages, index,
	 * extras, appId and finalChallenge into it, and the main-thread phase reads its retry counter
	 * and callback.
	 */
	private com.qualevik.fido.client.sdk.discovery.RegistrationContext session;

	/**
	 * Same flow as `register`, but it passes `reset = true`, which `initSession` stores as
	 * `adosSupported` on the new context. A null callback throws a `NullPointerException` straight
	 * to the caller, and no session or task is created.
	 */
	@Override
	public void registerEx(String uafData, Bundle extras, IUafRegistrationExCallback callback) {
		if (callback != null) {
			startRegistration(uafData, extras, new CallbackAdapter(callback), true);
		} else {
			// The exception text is assembled one character at a time. Each entry is derived by
			// XOR from an entry set earlier, so the assignments only work in this order, and the
			// result is interned.
			char[] chars = new char[28];
			chars[25] = (char) (0xffffe2aa ^ 0xffffe2df);
			chars[19] = (char) (chars[25] ^ 0x1e);
			chars[14] = (char) (chars[25] ^ 0x19);
			chars[0] = (char) (chars[19] ^ 0x19);
			chars[24] = (char) (chars[0] ^ 0x1c);
			chars[6] = (char) (chars[14] ^ 0x1e);
			chars[20] = (char) (chars[24] ^ 0x4e);
			chars[1] = (char) (chars[6] ^ 0x17);
			chars[26] = (char) (chars[20] ^ 0x4c);
			chars[2] = (char) (chars[1] ^ 2);
			chars[18] = (char) (chars[2] ^ 4);
			chars[17] = (char) (chars[19] ^ 0xa);
			chars[23] = (char) (chars[0] ^ 0x52);
			chars[12] = (char) (chars[24] ^ 0x2d);
			chars[7] = (char) (chars[17] ^ 0);
			chars[16] = (char) (chars[12] ^ 0x21);
			chars[10] = (char) (chars[19] ^ 4);
			chars[15] = (char) (chars[17] ^ 0xd);
			chars[5] = (char) (chars[18] ^ 0x17);
			chars[11] = (char) (chars[12] ^ 0x2d);
			chars[8] = (char) (chars[6] ^ 6);
			chars[3] = (char) (chars[24] ^ 7);
			chars[22] = (char) (chars[25] ^ 6);
			chars[13] = (char) (chars[7] ^ 0);
			chars[21] = (char) (chars[14] ^ 5);
			chars[9] = (char) (chars[21] ^ 0);
			chars[27] = (char) (chars[0] ^ 0x1e);
			chars[4] = (char) (chars[25] ^ 6);
			String exceptionMessage = new String(chars).intern();
			throw new NullPointerException(exceptionMessage);
		}
	}

	/**
	 * Wraps the plain registration callback and passes `reset = false`. With a null callback it
	 * throws before any state changes, so `inProgress` and the current session are untouched.
	 */
	@Override
	public void register(String uafData, Bundle extras, IUafRegistrationCallback callback) {
		if (callback != null) {
			startRegistration(uafData, extras, new CallbackAdapter(callback), false);
		} else {
			// As in `registerEx`, each character depends on one assigned before it, so reordering
			// these lines changes the message.
			char[] chars = new char[28];
			chars[7] = (char) (0x43e9 ^ 0x4388);
			chars[16] = (char) (chars[7] ^ 3);
			chars[8] = (char) (chars[16] ^ 0x16);
			chars[17] = (char) (chars[16] ^ 3);
			chars[20] = (char) (chars[8] ^ 0x54);
			chars[0] = (char) (chars[7] ^ 0x13);
			chars[18] = (char) (chars[8] ^ 0x17);
			chars[13] = (char) (chars[17] ^ 0);
			chars[2] = (char) (chars[8] ^ 0x13);
			chars[15] = (char) (chars[0] ^ 0x1e);
			chars[27] = (char) (chars[15] ^ 0);
			chars[25] = (char) (chars[13] ^ 0x14);
			chars[10] = (char) (chars[16] ^ 0xd);
			chars[6] = (char) (chars[10] ^ 0x1d);
			chars[22] = (char) (chars[10] ^ 0x1c);
			chars[1] = (char) (chars[25] ^ 0x10);
			chars[12] = (char) (chars[7] ^ 0x22);
			chars[26] = (char) (chars[13] ^ 0xd);
			chars[3] = (char) (chars[27] ^ 5);
			chars[9] = (char) (chars[1] ^ 0xc);
			chars[23] = (char) (chars[20] ^ 0);
			chars[5] = (char) (chars[22] ^ 7);
			chars[21] = (char) (chars[5] ^ 0x1d);
			chars[11] = (char) (chars[0] ^ 0x1c);
			chars[14] = (char) (chars[12] ^ 0x2f);
			chars[24] = (char) (chars[16] ^ 0xc);
			chars[19] = (char) (chars[6] ^ 0x19);
			chars[4] = (char) (chars[5] ^ 7);
			String exceptionMessage = new String(chars).intern();
			throw new NullPointerException(exceptionMessage);
		}
	}

	/**
	 * Splits the work across threads. `doInBackground` runs parsing and authenticator selection on
	 * a worker thread, and `onPostExecute` delivers the outcome on the main thread. `AsyncTask`
	 * makes the background writes to `session` and `result` visible to the main-thread step.
	 */
	private class RegistrationTask extends AsyncTask<Void, Void, com.qualevik.fido.client.sdk.core.Error> {

		private final String message;
		private final Bundle extras;
		/**
		 * Holds the authenticator groups that selection produced. It is passed to the dispatcher
		 * only when the returned error code is 0.
		 */
		private AuthenticatorGroups result;

		RegistrationTask(String message, Bundle extras) {
			this.message = message;
			this.extras = extras;
		}

		@Override
		protected com.qualevik.fido.client.sdk.core.Error doInBackground(Void... params) {
			return processRegistration(params);
		}

		@Override
		protected void onPostExecute(com.qualevik.fido.client.sdk.core.Error error) {
			onRegistrationResult(error);
		}

		/**
		 * Returns the `NO_ERROR` value unless something in the try block throws. A
		 * `UafProcessingException` yields its own error code, and any other `Throwable` becomes
		 * `UNEXPECTED_ERROR` with the stack trace logged. No exception escapes the try block to
		 * the worker thread.
		 */
		protected com.qualevik.fido.client.sdk.core.Error processRegistration(Void... voids) {
			com.qualevik.fido.client.sdk.core.Error sdkError;

			AuthenticatorSelector selector = SdkSession.getInstance().getFidoClient();
			// The debug line is a fixed prefix followed by the raw incoming request text.
			char[] chars = new char[10];
			chars[8] = (char) (0x664b ^ 0x6671);
			chars[0] = (char) (chars[8] ^ 0x68);
			chars[6] = (char) (chars[0] ^ 0x37);
			chars[1] = (char) (chars[0] ^ 0x37);
			chars[3] = (char) (chars[1] ^ 0xc);
			chars[5] = (char) (chars[3] ^ 0x1d);
			chars[7] = (char) (chars[8] ^ 0x48);
			chars[4] = (char) (chars[3] ^ 0x1a);
			chars[2] = (char) (chars[3] ^ 0xe);
			chars[9] = (char) (chars[4] ^ 0x53);
			SdkLogger.debug(new String(chars).intern() + message);
			try {
				sdkError = com.qualevik.fido.client.sdk.core.Error.NO_ERROR;
				// Checks the message as a registration request travelling in the request direction
				// and returns the protocol messages it contains.
				UafProtocolMessageBase[] regRequestMsg = UafMessageUtils.validateUafMessage(message, UafMessageUtils.OpDirection.Request, Operation.Reg, true);
				// Exactly one message is accepted. For example, an array of two entries logs an
				// error and throws `PROTOCOL_ERROR`, which the first catch block below turns into
				// the return value.
				if (regRequestMsg.length != 1) {
					char[] errorChars = new char[46];
					errorChars[23] = (char) (0x277b ^ 0x271e);
					errorChars[21] = (char) (errorChars[23] ^ 0x45);
					errorChars[27] = (char) (errorChars[23] ^ 2);
					errorChars[26] = (char) (errorChars[23] ^ 4);
					errorChars[3] = (char) (errorChars[27] ^ 6);
					errorChars[2] = (char) (errorChars[3] ^ 0x17);
					errorChars[10] = (char) (errorChars[23] ^ 8);
					errorChars[15] = (char) (errorChars[2] ^ 0x19);
					errorChars[0] = (char) (errorChars[21] ^ 0x69);
					errorChars[32] = (char) (errorChars[26] ^ 0xf);
					errorChars[17] = (char) (errorChars[32] ^ 0x4e);
					errorChars[4] = (char) (errorChars[23] ^ 9);
					errorChars[30] = (char) (errorChars[32] ^ 0x4e);
					errorChars[6] = (char) (errorChars[2] ^ 0x12);
					errorChars[20] = (char) (errorChars[32] ^ 0x28);
					errorChars[7] = (char) (errorChars[20] ^ 0x66);
					errorChars[43] = (char) (errorChars[17] ^ 0x53);
					errorChars[9] = (char) (errorChars[3] ^ 0x14);
					errorChars[31] = (char) (errorChars[3] ^ 8);
					errorChars[14] = (char) (errorChars[43] ^ 0x53);
					errorChars[24] = (char) (errorChars[7] ^ 0x53);
					errorChars[11] = (char) (errorChars[7] ^ 0x42);
					errorChars[33] = (char) (errorChars[27] ^ 0x47);
					errorChars[12] = (char) (errorChars[0] ^ 0x2c);
					errorChars[1] = (char) (errorChars[43] ^ 0x1d);
					errorChars[29] = (char) (errorChars[12] ^ 0x16);
					errorChars[39] = (char) (errorChars[27] ^ 2);
					errorChars[25] = (char) (errorChars[21] ^ 0x53);
					errorChars[13] = (char) (errorChars[14] ^ 0x52);
					errorChars[8] = (char) (errorChars[24] ^ 0x1d);
					errorChars[18] = (char) (errorChars[21] ^ 0x75);
					errorChars[40] = (char) (errorChars[29] ^ 2);
					errorChars[44] = (char) (errorChars[27] ^ 0x13);
					errorChars[34] = (char) (errorChars[33] ^ 0x54);
					errorChars[38] = (char) (errorChars[26] ^ 0x13);
					errorChars[41] = (char) (errorChars[15] ^ 0x1a);
					errorChars[36] = (char) (errorChars[3] ^ 4);
					errorChars[22] = (char) (errorChars[17] ^ 0x4d);
					errorChars[19] = (char) (errorChars[0] ^ 8);
					errorChars[42] = (char) (errorChars[29] ^ 0x16);
					errorChars[16] = (char) (errorChars[12] ^ 3);
					errorChars[37] = (char) (errorChars[32] ^ 0x4e);
					errorChars[35] = (char) (errorChars[25] ^ 0x1b);
					errorChars[28] = (char) (errorChars[26] ^ 4);
					errorChars[5] = (char) (errorChars[18] ^ 0x3c);
					errorChars[45] = (char) (errorChars[31] ^ 0x47);
					SdkLogger.error(new String(errorChars).intern());
					throw new UafProcessingException(com.qualevik.fido.client.sdk.core.Error.PROTOCOL_ERROR);
				}
				// This cast succeeds only if the returned array's runtime type is
				// `RegistrationRequest[]`. Otherwise a `ClassCastException` lands in the
				// `Throwable` catch and becomes `UNEXPECTED_ERROR`.
				session.messages = (RegistrationRequest[]) regRequestMsg;
				// Messages and index are stored before `getCurrentMessage` is called on the line
				// below. With a single message, any valid preferred index points at entry 0.
				session.messageIndex = UafMessageUtils.getMostPreferredMessageIndex(session.messages);
				session.extras = extras;
				RegistrationRequest request = (RegistrationRequest)session.getCurrentMessage();

				UafMessageUtils.processOneShotMessage(request);

				ProcessorHub.process(request.header.exts);//Process Request Extensions

				// A non-empty appID from the request header wins. A null or zero-length one, for
				// example `""`, falls back to the facet id derived from the application context.
				if (null != request.header.appID && 0 != request.header.appID.length()){
					session.appId = request.header.appID;
				} else {
					session.appId = UafMessageUtils.getFacetId(SdkSession.getInstance().getAppContext());
				}
				// Depends on `session.appId` being settled above, since the challenge combines
				// that id with the request challenge using the non-escaping Gson instance.
				session.finalChallenge = UafMessageUtils.createFinalChallenge(session.appId, request.challenge, gson);

				// Chooses groups from every registered authenticator using the request policy and
				// the resolved appId, with the last two arguments null. The next line then keeps
				// only groups compatible with the request's UAF version.
				result = selector.selectAuthenticators(AuthenticatorRegistry.getInstance().getAllAuthenticators(), request.policy, session.appId, null, null);
				result = selector.filterByUafVersion(result, request);
				// An empty result after both filters means nothing can register, so the task
				// returns `NO_SUITABLE_AUTHENTICATOR` instead of dispatching.
				if (result.getGroups().length == 0) {
					char[] errorChars = new char[33];
					errorChars[8] = (char) (0x41f0 ^ 0x4192);
					errorChars[29] = (char) (errorChars[8] ^ 0x17);
					errorChars[12] = (char) (errorChars[8] ^ 3);
					errorChars[21] = (char) (errorChars[12] ^ 0);
					errorChars[18] = (char) (errorChars[12] ^ 0x15);
					errorChars[27] = (char) (errorChars[8] ^ 4);
					errorChars[0] = (char) (errorChars[27] ^ 0x28);
					errorChars[3] = (char) (errorChars[8] ^ 0x11);
					errorChars[4] = (char) (errorChars[21] ^ 0x14);
					errorChars[15] = (char) (errorChars[27] ^ 0xe);
					errorChars[19] = (char) (errorChars[15] ^ 1);
					errorChars[31] = (char) (errorChars[18] ^ 0x10);
					errorChars[17] = (char) (errorChars[27] ^ 8);
					errorChars[13] = (char) (errorChars[27] ^ 0x13);
					errorChars[25] = (char) (errorChars[13] ^ 6);
					errorChars[28] = (char) (errorChars[13] ^ 0x1a);
					errorChars[1] = (char) (errorChars[0] ^ 0x21);
					errorChars[30] = (char) (errorChars[19] ^ 7);
					errorChars[26] = (char) (errorChars[8] ^ 0x42);
					errorChars[6] = (char) (errorChars[13] ^ 1);
					errorChars[9] = (char) (errorChars[0] ^ 0x22);
					errorChars[20] = (char) (errorChars[9] ^ 0xf);
					errorChars[7] = (char) (errorChars[3] ^ 0x12);
					errorChars[2] = (char) (errorChars[9] ^ 0x4c);
					errorChars[14] = (char) (errorChars[21] ^ 0x15);
					errorChars[23] = (char) (errorChars[1] ^ 0);
					errorChars[24] = (char) (errorChars[14] ^ 6);
					errorChars[10] = (char) (errorChars[27] ^ 3);
					errorChars[5] = (char) (errorChars[4] ^ 0x1c);
					errorChars[11] = (char) (errorChars[25] ^ 0x53);
					errorChars[16] = (char) (errorChars[6] ^ 0x11);
					errorChars[32] = (char) (errorChars[20] ^ 0x4d);
					errorChars[22] = (char) (errorChars[21] ^ 0x15);
					SdkLogger.error(new String(errorChars).intern());
					throw new UafProcessingException(com.qualevik.fido.client.sdk.core.Error.NO_SUITABLE_AUTHENTICATOR);
				}

			} catch (UafProcessingException e) {
				// Logs a fixed prefix, the error value and a one-character suffix. The exception's
				// own error becomes the task result, so callers see the specific protocol or
				// authenticator failure.
				char[] prefixChars = new char[29];
				prefixChars[21] = (char) (0x1c86 ^ 0x1cc3);
				prefixChars[11] = (char) (prefixChars[21] ^ 0x2b);
				prefixChars[25] = (char) (prefixChars[21] ^ 0x37);
				prefixChars[8] = (char) (prefixChars[25] ^ 6);
				prefixChars[18] = (char) (prefixChars[8] ^ 0x10);
				prefixChars[5] = (char) (prefixChars[11] ^ 0x1a);
				prefixChars[22] = (char) (prefixChars[25] ^ 0);
				prefixChars[2] = (char) (prefixChars[8] ^ 0x13);
				prefixChars[6] = (char) (prefixChars[22] ^ 0);
				prefixChars[9] = (char) (prefixChars[6] ^ 0x1b);
				prefixChars[27] = (char) (prefixChars[9] ^ 0x49);
				prefixChars[20] = (char) (prefixChars[9] ^ 0x49);
				prefixChars[15] = (char) (prefixChars[5] ^ 0x1d);
				prefixChars[7] = (char) (prefixChars[5] ^ 0x15);
				prefixChars[16] = (char) (prefixChars[25] ^ 0x1e);
				prefixChars[17] = (char) (prefixChars[2] ^ 2);
				prefixChars[19] = (char) (prefixChars[6] ^ 0x5c);
				prefixChars[28] = (char) (prefixChars[8] ^ 0x2f);
				prefixChars[12] = (char) (prefixChars[19] ^ 0xe);
				prefixChars[24] = (char) (prefixChars[15] ^ 6);
				prefixChars[26] = (char) (prefixChars[22] ^ 0x48);
				prefixChars[23] = (char) (prefixChars[24] ^ 0x1d);
				prefixChars[13] = (char) (prefixChars[24] ^ 9);
				prefixChars[10] = (char) (prefixChars[22] ^ 0x1d);
				prefixChars[3] = (char) (prefixChars[20] ^ 0x49);
				prefixChars[0] = (char) (prefixChars[5] ^ 0x26);
				prefixChars[14] = (char) (prefixChars[28] ^ 0x3a);
				prefixChars[1] = (char) (prefixChars[24] ^ 0xa);
				prefixChars[4] = (char) (prefixChars[15] ^ 0x1a);
				String prefix = new String(prefixChars).intern();
				String errorText = String.valueOf(e.getError());
				char[] suffixChars = {(char) (0x11c1 ^ 0x119c)};
				SdkLogger.error(prefix + errorText + new String(suffixChars).intern());
				sdkError = e.getError();
			} catch (Throwable e) {
				// Any other failure, including runtime exceptions from the utilities or casts
				// above, is logged with its stack trace and reported as `UNEXPECTED_ERROR`.
				char[] errorChars = new char[36];
				errorChars[18] = (char) (0x4c7a ^ 0x4c0f);
				errorChars[7] = (char) (errorChars[18] ^ 0x1a);
				errorChars[23] = (char) (errorChars[18] ^ 0x55);
				errorChars[6] = (char) (errorChars[7] ^ 6);
				errorChars[5] = (char) (errorChars[6] ^ 0x1d);
				errorChars[13] = (char) (errorChars[18] ^ 0x1a);
				errorChars[22] = (char) (errorChars[18] ^ 0x12);
				errorChars[19] = (char) (errorChars[7] ^ 0x1d);
				errorChars[1] = (char) (errorChars[7] ^ 0x17);
				errorChars[30] = (char) (errorChars[23] ^ 0x52);
				errorChars[12] = (char) (errorChars[7] ^ 0x1d);
				errorChars[8] = (char) (errorChars[18] ^ 0x1b);
				errorChars[0] = (char) (errorChars[8] ^ 0x2b);
				errorChars[11] = (char) (errorChars[6] ^ 1);
				errorChars[28] = (char) (errorChars[12] ^ 1);
				errorChars[9] = (char) (errorChars[5] ^ 0x54);
				errorChars[27] = (char) (errorChars[19] ^ 0x1b);
				errorChars[3] = (char) (errorChars[7] ^ 0xa);
				errorChars[32] = (char) (errorChars[0] ^ 0x31);
				errorChars[14] = (char) (errorChars[13] ^ 0x18);
				errorChars[2] = (char) (errorChars[7] ^ 0xc);
				errorChars[35] = (char) (errorChars[23] ^ 0x4e);
				errorChars[15] = (char) (errorChars[18] ^ 0x1b);
				errorChars[24] = (char) (errorChars[19] ^ 0);
				errorChars[20] = (char) (errorChars[14] ^ 0x1e);
				errorChars[31] = (char) (errorChars[7] ^ 0xe);
				errorChars[25] = (char) (errorChars[30] ^ 0x17);
				errorChars[10] = (char) (errorChars[15] ^ 0x1a);
				errorChars[33] = (char) (errorChars[8] ^ 7);
				errorChars[34] = (char) (errorChars[10] ^ 0x1b);
				errorChars[4] = (char) (errorChars[24] ^ 2);
				errorChars[21] = (char) (errorChars[5] ^ 0x1a);
				errorChars[17] = (char) (errorChars[20] ^ 0xd);
				errorChars[29] = (char) (errorChars[14] ^ 3);
				errorChars[16] = (char) (errorChars[18] ^ 0x55);
				errorChars[26] = (char) (errorChars[27] ^ 0xe);
				SdkLogger.error(new String(errorChars).intern());
				SdkLogger.error(SdkLogger.getStackTrace(e));
				sdkError = com.qualevik.fido.client.sdk.core.Error.UNEXPECTED_ERROR;
			}
			return sdkError;
		}


		/**
		 * Runs on the main thread after the background phase. The task reference is dropped first,
		 * and the retry counter is checked before the background error.
		 */
		protected void onRegistrationResult(com.qualevik.fido.client.sdk.core.Error error) {
			registrationTask = null;

			char[] chars = new char[47];
			chars[9] = (char) (0xfffff2f9 ^ 0xfffff290);
			chars[14] = (char) (chars[9] ^ 0);
			chars[27] = (char) (chars[14] ^ 0);
			chars[18] = (char) (chars[9] ^ 0x1b);
			chars[38] = (char) (chars[27] ^ 0x1d);
			chars[6] = (char) (chars[38] ^ 6);
			chars[31] = (char) (chars[9] ^ 6);
			chars[11] = (char) (chars[27] ^ 7);
			chars[3] = (char) (chars[18] ^ 0x1b);
			chars[29] = (char) (chars[31] ^ 0xe);
			chars[44] = (char) (chars[6] ^ 7);
			chars[2] = (char) (chars[18] ^ 0x15);
			chars[37] = (char) (chars[29] ^ 0x12);
			chars[43] = (char) (chars[2] ^ 4);
			chars[28] = (char) (chars[44] ^ 0x16);
			chars[25] = (char) (chars[44] ^ 0x1b);
			chars[30] = (char) (chars[43] ^ 0x17);
			chars[46] = (char) (chars[27] ^ 0xc);
			chars[4] = (char) (chars[44] ^ 6);
			chars[32] = (char) (chars[18] ^ 0);
			chars[12] = (char) (chars[28] ^ 0x43);
			chars[34] = (char) (chars[46] ^ 0x45);
			chars[8] = (char) (chars[4] ^ 7);
			chars[21] = (char) (chars[44] ^ 0);
			chars[0] = (char) (chars[31] ^ 0x3d);
			chars[22] = (char) (chars[46] ^ 0x11);
			chars[1] = (char) (chars[3] ^ 0xc);
			chars[41] = (char) (chars[44] ^ 0xd);
			chars[23] = (char) (chars[43] ^ 0xb);
			chars[35] = (char) (chars[38] ^ 4);
			chars[24] = (char) (chars[41] ^ 0x1d);
			chars[15] = (char) (chars[44] ^ 0x19);
			chars[39] = (char) (chars[38] ^ 0x54);
			chars[40] = (char) (chars[35] ^ 0x15);
			chars[10] = (char) (chars[11] ^ 1);
			chars[13] = (char) (chars[10] ^ 9);
			chars[33] = (char) (chars[0] ^ 0x21);
			chars[16] = (char) (chars[25] ^ 0x1a);
			chars[17] = (char) (chars[9] ^ 0xc);
			chars[20] = (char) (chars[24] ^ 4);
			chars[36] = (char) (chars[39] ^ 0x4f);
			chars[42] = (char) (chars[44] ^ 0x10);
			chars[45] = (char) (chars[37] ^ 7);
			chars[7] = (char) (chars[0] ^ 0x33);
			chars[5] = (char) (chars[33] ^ 7);
			chars[19] = (char) (chars[24] ^ 0x45);
			chars[26] = (char) (chars[2] ^ 0x13);
			SdkLogger.debug(new String(chars).intern());

			// A retry count of zero means USER_LOCKED_ON_SERVER, whatever the background result
			// was. This branch clears inProgress before the client callback.
			if (session.session.getCount() == 0) {
				inProgress = false;
				session.callback.onUafRegistrationFailed(com.qualevik.fido.client.sdk.core.Error.USER_LOCKED_ON_SERVER);
			} else {
				// Code 0 leads to dispatch. `inProgress` stays true here and is cleared later by
				// one of the dispatcher callbacks.
				if (error.getCode() == 0) {
					dispatchRegistration();
				}
				else {
					// Builds a log line from a prefix, the numeric error code, a fixed middle part
					// and the error message.
					char[] prefixChars = new char[35];
					prefixChars[12] = (char) (0x455a ^ 0x4534);
					prefixChars[22] = (char) (prefixChars[12] ^ 0xb);
					prefixChars[25] = (char) (prefixChars[22] ^ 0xa);
					prefixChars[29] = (char) (prefixChars[22] ^ 0x26);
					prefixChars[24] = (char) (prefixChars[22] ^ 0x17);
					prefixChars[27] = (char) (prefixChars[29] ^ 0x6d);
					prefixChars[13] = (char) (prefixChars[25] ^ 0x1b);
					prefixChars[1] = (char) (prefixChars[29] ^ 0x2a);
					prefixChars[16] = (char) (prefixChars[1] ^ 8);
					prefixChars[14] = (char) (prefixChars[27] ^ 0x47);
					prefixChars[30] = (char) (prefixChars[14] ^ 6);
					prefixChars[3] = (char) (prefixChars[14] ^ 0x1d);
					prefixChars[5] = (char) (prefixChars[30] ^ 0x1d);
					prefixChars[4] = (char) (prefixChars[3] ^ 0x11);
					prefixChars[15] = (char) (prefixChars[16] ^ 2);
					prefixChars[2] = (char) (prefixChars[14] ^ 5);
					prefixChars[9] = (char) (prefixChars[1] ^ 0x1d);
					prefixChars[20] = (char) (prefixChars[16] ^ 0x12);
					prefixChars[0] = (char) (prefixChars[20] ^ 0x35);
					prefixChars[11] = (char) (prefixChars[0] ^ 0x23);
					prefixChars[19] = (char) (prefixChars[5] ^ 0);
					prefixChars[32] = (char) (prefixChars[29] ^ 0x26);
					prefixChars[21] = (char) (prefixChars[32] ^ 0x45);
					prefixChars[6] = (char) (prefixChars[22] ^ 0x45);
					prefixChars[33] = (char) (prefixChars[30] ^ 0x55);
					prefixChars[7] = (char) (prefixChars[30] ^ 0xe);
					prefixChars[8] = (char) (prefixChars[21] ^ 0x55);
					prefixChars[26] = (char) (prefixChars[0] ^ 0x34);
					prefixChars[23] = (char) (prefixChars[29] ^ 0x31);
					prefixChars[28] = (char) (prefixChars[27] ^ 0xe);
					prefixChars[10] = (char) (prefixChars[23] ^ 0x1a);
					prefixChars[34] = (char) (prefixChars[3] ^ 0x54);
					prefixChars[31] = (char) (prefixChars[16] ^ 5);
					prefixChars[17] = (char) (prefixChars[7] ^ 0x15);
					prefixChars[18] = (char) (prefixChars[30] ^ 0);
					String prefix = new String(prefixChars).intern();
					int code = error.getCode();
					char[] middleChars = new char[11];
					middleChars[7] = (char) (0x7356 ^ 0x7331);
					middleChars[1] = (char) (middleChars[7] ^ 0x47);
					middleChars[4] = (char) (middleChars[1] ^ 0x53);
					middleChars[2] = (char) (middleChars[4] ^ 0x3e);
					middleChars[3] = (char) (middleChars[2] ^ 0x28);
					middleChars[0] = (char) (middleChars[4] ^ 0x5d);
					middleChars[8] = (char) (middleChars[4] ^ 0x16);
					middleChars[9] = (char) (middleChars[0] ^ 0x14);
					middleChars[10] = (char) (middleChars[1] ^ 0);
					middleChars[6] = (char) (middleChars[1] ^ 0x41);
					middleChars[5] = (char) (middleChars[1] ^ 0x53);
					SdkLogger.error(prefix + code + new String(middleChars).intern() + error.getMessage());
					// The flag is cleared before the client is notified, so a callback that
					// immediately starts another registration is not rejected as busy.
					inProgress = false;
					session.callback.onUafRegistrationFailed(error);
				}
			}
		}

		/**
		 * The new dispatcher is stored in the field so that `cancelAuthenticationUI` can reach it.
		 * It receives the filled context and the selected groups.
		 */
		private void dispatchRegistration() {
			dispatcher = RegistrationFactory.createHandler();
			dispatcher.register(session, result, new RegistrationCallback() {

				@Override
				public void onCancel() {
					inProgress = false;
				}

				@Override
				public void onUafRegistrationComplete(String response) {
					inProgress = false;
					session.callback.onUafRegistrationComplete(response);
				}

				@Override
				public void onUafRegistrationFailed(com.qualevik.fido.client.sdk.core.Error error) {
					inProgress = false;
					session.callback.onUafRegistrationFailed(error);
				}

			});
		}

		@Override
		protected void onCancelled() {
			inProgress = false;
			registrationTask = null;
		}
	}

	/**
	 * The shared entry point for both public methods. Three debug lines are logged first; the
	 * first and third each repeat one seed character 22 times, before and after the second.
	 */
	private void startRegistration(final String message, final Bundle extras, final CallbackAdapter callback, boolean reset) {
		char[] firstChars = new char[22];
		firstChars[9] = (char) (0x1bc5 ^ 0x1bef);
		firstChars[5] = (char) (firstChars[9] ^ 0);
		firstChars[10] = (char) (firstChars[5] ^ 0);
		firstChars[8] = (char) (firstChars[9] ^ 0);
		firstChars[6] = (char) (firstChars[10] ^ 0);
		firstChars[15] = (char) (firstChars[6] ^ 0);
		firstChars[13] = (char) (firstChars[5] ^ 0);
		firstChars[7] = (char) (firstChars[10] ^ 0);
		firstChars[2] = (char) (firstChars[5] ^ 0);
		firstChars[21] = (char) (firstChars[13] ^ 0);
		firstChars[3] = (char) (firstChars[5] ^ 0);
		firstChars[4] = (char) (firstChars[13] ^ 0);
		firstChars[19] = (char) (firstChars[2] ^ 0);
		firstChars[18] = (char) (firstChars[4] ^ 0);
		firstChars[12] = (char) (firstChars[3] ^ 0);
		firstChars[20] = (char) (firstChars[4] ^ 0);
		firstChars[1] = (char) (firstChars[12] ^ 0);
		firstChars[0] = (char) (firstChars[7] ^ 0);
		firstChars[14] = (char) (firstChars[15] ^ 0);
		firstChars[17] = (char) (firstChars[13] ^ 0);
		firstChars[11] = (char) (firstChars[1] ^ 0);
		firstChars[16] = (char) (firstChars[4] ^ 0);
		SdkLogger.debug(new String(firstChars).intern());
		char[] secondChars = new char[22];
		secondChars[1] = (char) (0xffff8741 ^ 0xffff8705);
		secondChars[5] = (char) (secondChars[1] ^ 5);
		secondChars[7] = (char) (secondChars[1] ^ 0x64);
		secondChars[18] = (char) (secondChars[7] ^ 0x74);
		secondChars[8] = (char) (secondChars[1] ^ 0x16);
		secondChars[14] = (char) (secondChars[8] ^ 0x17);
		secondChars[0] = (char) (secondChars[18] ^ 7);
		secondChars[3] = (char) (secondChars[1] ^ 0x64);
		secondChars[20] = (char) (secondChars[0] ^ 1);
		secondChars[15] = (char) (secondChars[1] ^ 0x16);
		secondChars[10] = (char) (secondChars[14] ^ 2);
		secondChars[17] = (char) (secondChars[0] ^ 0);
		secondChars[19] = (char) (secondChars[0] ^ 0x12);
		secondChars[9] = (char) (secondChars[15] ^ 0x17);
		secondChars[2] = (char) (secondChars[19] ^ 0xa);
		secondChars[21] = (char) (secondChars[8] ^ 6);
		secondChars[4] = (char) (secondChars[2] ^ 0x1e);
		secondChars[13] = (char) (secondChars[2] ^ 0x1f);
		secondChars[16] = (char) (secondChars[1] ^ 0x64);
		secondChars[6] = (char) (secondChars[9] ^ 3);
		secondChars[11] = (char) (secondChars[13] ^ 0x1d);
		secondChars[12] = (char) (secondChars[4] ^ 6);
		SdkLogger.debug(new String(secondChars).intern());
		char[] thirdChars = new char[22];
		thirdChars[19] = (char) (0xffff8331 ^ 0xffff831b);
		thirdChars[21] = (char) (thirdChars[19] ^ 0);
		thirdChars[3] = (char) (thirdChars[21] ^ 0);
		thirdChars[18] = (char) (thirdChars[3] ^ 0);
		thirdChars[8] = (char) (thirdChars[18] ^ 0);
		thirdChars[16] = (char) (thirdChars[21] ^ 0);
		thirdChars[7] = (char) (thirdChars[3] ^ 0);
		thirdChars[2] = (char) (thirdChars[8] ^ 0);
		thirdChars[20] = (char) (thirdChars[2] ^ 0);
		thirdChars[13] = (char) (thirdChars[8] ^ 0);
		thirdChars[1] = (char) (thirdChars[18] ^ 0);
		thirdChars[5] = (char) (thirdChars[1] ^ 0);
		thirdChars[9] = (char) (thirdChars[1] ^ 0);
		thirdChars[6] = (char) (thirdChars[8] ^ 0);
		thirdChars[4] = (char) (thirdChars[16] ^ 0);
		thirdChars[0] = (char) (thirdChars[7] ^ 0);
		thirdChars[14] = (char) (thirdChars[18] ^ 0);
		thirdChars[12] = (char) (thirdChars[7] ^ 0);
		thirdChars[17] = (char) (thirdChars[0] ^ 0);
		thirdChars[11] = (char) (thirdChars[19] ^ 0);
		thirdChars[15] = (char) (thirdChars[1] ^ 0);
		thirdChars[10] = (char) (thirdChars[18] ^ 0);
		SdkLogger.debug(new String(thirdChars).intern());

		// When busy, the request is only logged. For example, a second `register` call made while
		// the first task is still running gets no callback at all.
		if (!inProgress) {
			char[] idleChars = new char[35];
			idleChars[26] = (char) (0xfffff826 ^ 0xfffff806);
			idleChars[28] = (char) (idleChars[26] ^ 0x48);
			idleChars[24] = (char) (idleChars[28] ^ 0xf);
			idleChars[10] = (char) (idleChars[24] ^ 0x47);
			idleChars[0] = (char) (idleChars[26] ^ 0x61);
			idleChars[22] = (char) (idleChars[24] ^ 0x4b);
			idleChars[30] = (char) (idleChars[10] ^ 0x41);
			idleChars[3] = (char) (idleChars[24] ^ 9);
			idleChars[19] = (char) (idleChars[24] ^ 0xe);
			idleChars[1] = (char) (idleChars[28] ^ 0x1b);
			idleChars[17] = (char) (idleChars[0] ^ 0x2f);
			idleChars[21] = (char) (idleChars[22] ^ 0x4b);
			idleChars[31] = (char) (idleChars[22] ^ 0x48);
			idleChars[18] = (char) (idleChars[31] ^ 0xa);
			idleChars[32] = (char) (idleChars[24] ^ 0x49);
			idleChars[34] = (char) (idleChars[3] ^ 0x40);
			idleChars[9] = (char) (idleChars[32] ^ 0x45);
			idleChars[33] = (char) (idleChars[19] ^ 0x47);
			idleChars[5] = (char) (idleChars[28] ^ 0x48);
			idleChars[8] = (char) (idleChars[30] ^ 0x12);
			idleChars[27] = (char) (idleChars[10] ^ 0x41);
			idleChars[25] = (char) (idleChars[10] ^ 0x4f);
			idleChars[11] = (char) (idleChars[5] ^ 0x4e);
			idleChars[15] = (char) (idleChars[19] ^ 0x1b);
			idleChars[14] = (char) (idleChars[24] ^ 0x47);
			idleChars[29] = (char) (idleChars[32] ^ 0x4b);
			idleChars[6] = (char) (idleChars[11] ^ 0x1a);
			idleChars[7] = (char) (idleChars[30] ^ 0);
			idleChars[4] = (char) (idleChars[7] ^ 2);
			idleChars[12] = (char) (idleChars[10] ^ 0x4f);
			idleChars[13] = (char) (idleChars[0] ^ 0x35);
			idleChars[2] = (char) (idleChars[4] ^ 0x1a);
			idleChars[20] = (char) (idleChars[28] ^ 6);
			idleChars[23] = (char) (idleChars[3] ^ 0x4e);
			idleChars[16] = (char) (idleChars[24] ^ 0x12);
			SdkLogger.debug(new String(idleChars).intern());
			// A null message is rejected here with a callback and no session change. An empty
			// string passes this check.
			if (validateRequest(message, callback)) {
				// If the SDK is not initialized, the client is told `SDK_NOT_INITIALISED`
				// synchronously, `inProgress` stays false, and the previous session object is left
				// in place.
				if (SdkSession.getInstance().isInitialized()) {
					// The context must exist before the task is created, because the background
					// phase writes into `session` at once. The `inProgress` guard keeps a running
					// task from having its session replaced.
					initSession(callback, reset);
					registrationTask = new RegistrationTask(message, extras);
					// The flag is set before `execute` so it is already true by the time
					// `onPostExecute` can run. `AsyncTask` expects `execute` to be called from the
					// main thread.
					inProgress = true;
					registrationTask.execute();
				} else {
					callback.onUafRegistrationFailed(com.qualevik.fido.client.sdk.core.Error.SDK_NOT_INITIALISED);
				}
			}
		} else {
			// Debug message for the busy case, assembled the same way as the others: each
			// character is derived by XOR from one assigned earlier.
			char[] busyChars = new char[31];
			busyChars[25] = (char) (0x2a82 ^ 0x2af6);
			busyChars[13] = (char) (busyChars[25] ^ 0x1a);
			busyChars[12] = (char) (busyChars[13] ^ 0x1b);
			busyChars[19] = (char) (busyChars[25] ^ 0x54);
			busyChars[21] = (char) (busyChars[12] ^ 0x1a);
			busyChars[24] = (char) (busyChars[25] ^ 0x1b);
			busyChars[4] = (char) (busyChars[19] ^ 0x43);
			busyChars[18] = (char) (busyChars[25] ^ 0x58);
			busyChars[23] = (char) (busyChars[18] ^ 0x42);
			busyChars[20] = (char) (busyChars[18] ^ 0x48);
			busyChars[7] = (char) (busyChars[23] ^ 0xf);
			busyChars[17] = (char) (busyChars[4] ^ 4);
			busyChars[27] = (char) (busyChars[4] ^ 0xa);
			busyChars[1] = (char) (busyChars[27] ^ 0x1a);
			busyChars[10] = (char) (busyChars[12] ^ 0x55);
			busyChars[2] = (char) (busyChars[27] ^ 0x10);
			busyChars[15] = (char) (busyChars[24] ^ 6);
			busyChars[30] = (char) (busyChars[2] ^ 0x57);
			busyChars[14] = (char) (busyChars[18] ^ 0x42);
			busyChars[11] = (char) (busyChars[25] ^ 6);
			busyChars[29] = (char) (busyChars[30] ^ 0x49);
			busyChars[5] = (char) (busyChars[4] ^ 0x43);
			busyChars[9] = (char) (busyChars[30] ^ 0x45);
			busyChars[0] = (char) (busyChars[20] ^ 0x25);
			busyChars[28] = (char) (busyChars[0] ^ 0x2f);
			busyChars[6] = (char) (busyChars[19] ^ 0x54);
			busyChars[8] = (char) (busyChars[27] ^ 0x1a);
			busyChars[22] = (char) (busyChars[10] ^ 0);
			busyChars[26] = (char) (busyChars[15] ^ 1);
			busyChars[16] = (char) (busyChars[4] ^ 0xd);
			busyChars[3] = (char) (busyChars[2] ^ 0x17);
			SdkLogger.debug(new String(busyChars).intern());
		}
	}

	/**
	 * Returns false and reports `UNEXPECTED_ERROR` only for a null message. Any non-null string,
	 * empty or not, is left for `validateUafMessage` to judge.
	 */
	private boolean validateRequest(String message, CallbackAdapter callback) {
		if (message == null) {
			char[] chars = new char[29];
			chars[7] = (char) (0xffffca30 ^ 0xffffca59);
			chars[27] = (char) (chars[7] ^ 5);
			chars[11] = (char) (chars[27] ^ 5);
			chars[3] = (char) (chars[7] ^ 1);
			chars[20] = (char) (chars[3] ^ 0x1c);
			chars[28] = (char) (chars[3] ^ 4);
			chars[13] = (char) (chars[28] ^ 2);
			chars[15] = (char) (chars[7] ^ 0xc);
			chars[6] = (char) (chars[15] ^ 0x11);
			chars[22] = (char) (chars[13] ^ 7);
			chars[8] = (char) (chars[3] ^ 0xb);
			chars[23] = (char) (chars[3] ^ 0x1b);
			chars[24] = (char) (chars[13] ^ 0x4e);
			chars[10] = (char) (chars[24] ^ 0x54);
			chars[9] = (char) (chars[22] ^ 8);
			chars[17] = (char) (chars[10] ^ 1);
			chars[14] = (char) (chars[28] ^ 0x3e);
			chars[21] = (char) (chars[8] ^ 0x43);
			chars[18] = (char) (chars[11] ^ 0xc);
			chars[26] = (char) (chars[17] ^ 0);
			chars[2] = (char) (chars[18] ^ 0x11);
			chars[16] = (char) (chars[23] ^ 2);
			chars[4] = (char) (chars[28] ^ 9);
			chars[5] = (char) (chars[9] ^ 0xf);
			chars[25] = (char) (chars[15] ^ 0xb);
			chars[1] = (char) (chars[7] ^ 0x1c);
			chars[19] = (char) (chars[6] ^ 7);
			chars[0] = (char) (chars[24] ^ 0x41);
			chars[12] = (char) (chars[14] ^ 0x3d);
			SdkLogger.error(new String(chars).intern());
			callback.onUafRegistrationFailed(com.qualevik.fido.client.sdk.core.Error.UNEXPECTED_ERROR);
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Resets per-request state before a task starts: the old task and dispatcher references are
	 * dropped and a new context is created. The same adapter serves as both `callback` and
	 * `chooser`. The `RetryCounter` created here is what `onRegistrationResult` checks for a zero
	 * count. It also resets the `UafClientManager` singleton and clears the `KeyValueStore`
	 * singleton, which affects any other code that uses them.
	 */
	private void initSession(CallbackAdapter callback, boolean reset) {
		registrationTask = null;
		dispatcher = null;
		session = new com.qualevik.fido.client.sdk.discovery.RegistrationContext();
		session.callback = callback;
		session.adosSupported = reset;
		session.chooser = callback;
		session.session = new RetryCounter();
		UafClientManager.getInstance().reset();
		KeyValueStore.getInstance().clear();
	}

	/**
	 * Forwards only when a dispatcher exists. During the background phase it does nothing and does
	 * not cancel the running `AsyncTask`.
	 */
	@Override
	public void cancelAuthenticationUI() {
		if (null != dispatcher) {
			dispatcher.cancelAuthenticationUI();
		}
	}
}
