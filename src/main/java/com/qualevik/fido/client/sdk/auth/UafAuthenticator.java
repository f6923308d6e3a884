/*
 * Runs UAF authentication across the current AAIDs one at a time, reporting either one combined
 * success or the first failure to the listener. authenticate() picks a protocol version, fills an
 * AuthenticateIn from the context, builds an ASM authenticate request and starts
 * UafAsmAuthenticateActivity with it as JSON, after registering this object with
 * AuthCallbackDispatcher. The outcome returns through onUafAuthenticationComplete or
 * onUafAuthenticationFailed. A completed payload is parsed and signed by AuthenticateTask off the
 * main thread. Its result then either advances currentIndex and relaunches for the next AAID, or
 * ends the run. currentIndex and authTask are shared by all of these steps, so one run must finish
 * before another starts.
 */
package com.qualevik.fido.client.sdk.auth;

import android.content.Intent;
import android.os.AsyncTask;

import com.qualevik.fido.client.sdk.core.Error;
import com.qualevik.fido.client.sdk.core.IExternalUafAuthenticationCallback;
import com.qualevik.fido.client.sdk.discovery.AuthContext;
import com.qualevik.fido.client.sdk.discovery.AuthenticationOperation;
import com.qualevik.fido.client.sdk.discovery.AuthenticatorGroup;
import com.qualevik.fido.client.sdk.discovery.AuthenticatorMetadata;
import com.qualevik.fido.client.sdk.discovery.AsmAuthenticatorEntry;
import com.qualevik.fido.client.sdk.discovery.ResultHolder;
import com.qualevik.fido.client.sdk.exception.UafProcessingException;
import com.qualevik.fido.client.sdk.model.AsmAuthenticatorInfo;
import com.qualevik.fido.client.sdk.model.AuthenticateAsmRequest;
import com.qualevik.fido.client.sdk.model.AuthenticateAsmResponse;
import com.qualevik.fido.client.sdk.model.AuthenticateIn;
import com.qualevik.fido.client.sdk.model.AuthenticationRequest;
import com.qualevik.fido.client.sdk.model.Authenticator;
import com.qualevik.fido.client.sdk.model.Version;
import com.qualevik.fido.client.sdk.uaf.intent.UafIntents;
import com.ixdario.uaf.offlineauth.AsmRequestFactory;
import com.ixdario.uaf.offlineauth.AsmVersionSelector;
import com.ixdario.uaf.offlineauth.KeyValueStore;
import com.ixdario.uaf.offlineauth.SdkLogger;
import com.ixdario.uaf.offlineauth.SdkSession;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * Class to handle authentication
 */
@SuppressWarnings("WeakerAccess")
public class UafAuthenticator extends AbstractAuthenticationOperation<AuthenticatorMetadata> implements IExternalUafAuthenticationCallback {

	/** JSON serializer class */
	private Gson gson = new Gson();

	/** AsyncTask to authenticate an authenticator */
	private AuthenticateTask authTask;

	/**
	 * Position shared by getAaids() and getHandlers(): getCurrentAaid() and getCurrentHandler()
	 * both read slot currentIndex, so AAID i is paired with handler i. Only onAuthenticationResult
	 * changes it, and only after a success.
	 */
	private int currentIndex = 0;

	/**
	 * The group, context and listener are not set here; they arrive later through
	 * authenticate(grp, context, listener), which must run before anything that reads them.
	 */
	public UafAuthenticator() {
		super();
	}

	//**********************************************************************************************
	// AbstractAuthenticationOperation methods
	//**********************************************************************************************

	@Override
	public void authenticate(AuthenticatorGroup grp, final AuthContext context, AuthenticationOperation.AuthenticationCallback2 listener) {
		// The superclass must store the group, context and listener first, because authenticate()
		// reads them through getContext2(), getAuthenticatorInfo() and getListener().
		super.authenticate(grp, context, listener);
		// Starts with the AAID at currentIndex and returns once the activity has been launched.
		// The outcome arrives later through the callback methods, so the listener has not been
		// called yet when this method returns.
		authenticate();
	}

	//**********************************************************************************************
	// IExternalUafAuthenticationCallback methods
	//**********************************************************************************************

	@Override
	public void onUafAuthenticationComplete(String payload) {
		// A debug message is assembled in a char array. Each slot is XORed from a constant or from
		// a slot filled earlier, so the order of these assignments matters.
		char[] messageChars = new char[51];
		messageChars[44] = (char) (0x430a ^ 0x4369);
		messageChars[46] = (char) (messageChars[44] ^ 6);
		messageChars[19] = (char) (messageChars[46] ^ 0x12);
		messageChars[49] = (char) (messageChars[44] ^ 7);
		messageChars[14] = (char) (messageChars[46] ^ 0x11);
		messageChars[26] = (char) (messageChars[44] ^ 0x17);
		messageChars[10] = (char) (messageChars[19] ^ 3);
		messageChars[2] = (char) (messageChars[46] ^ 0x23);
		messageChars[42] = (char) (messageChars[46] ^ 0x10);
		messageChars[15] = (char) (messageChars[10] ^ 0x1d);
		messageChars[5] = (char) (messageChars[44] ^ 0x16);
		messageChars[32] = (char) (messageChars[42] ^ 0x55);
		messageChars[36] = (char) (messageChars[42] ^ 0x55);
		messageChars[27] = (char) (messageChars[36] ^ 0x45);
		messageChars[45] = (char) (messageChars[42] ^ 0x10);
		messageChars[29] = (char) (messageChars[44] ^ 0xd);
		messageChars[37] = (char) (messageChars[2] ^ 7);
		messageChars[20] = (char) (messageChars[49] ^ 0xd);
		messageChars[11] = (char) (messageChars[36] ^ 0x49);
		messageChars[23] = (char) (messageChars[11] ^ 0x49);
		messageChars[16] = (char) (messageChars[23] ^ 0x4f);
		messageChars[39] = (char) (messageChars[23] ^ 0x6d);
		messageChars[13] = (char) (messageChars[39] ^ 0x2c);
		messageChars[7] = (char) (messageChars[14] ^ 0x1c);
		messageChars[25] = (char) (messageChars[29] ^ 0x16);
		messageChars[9] = (char) (messageChars[20] ^ 7);
		messageChars[28] = (char) (messageChars[32] ^ 0x52);
		messageChars[34] = (char) (messageChars[45] ^ 0x24);
		messageChars[43] = (char) (messageChars[14] ^ 0x17);
		messageChars[1] = (char) (messageChars[26] ^ 0x35);
		messageChars[30] = (char) (messageChars[32] ^ 0x41);
		messageChars[48] = (char) (messageChars[1] ^ 0x24);
		messageChars[38] = (char) (messageChars[1] ^ 0x12);
		messageChars[17] = (char) (messageChars[42] ^ 0x1b);
		messageChars[22] = (char) (messageChars[11] ^ 1);
		messageChars[18] = (char) (messageChars[17] ^ 0x4e);
		messageChars[24] = (char) (messageChars[44] ^ 6);
		messageChars[50] = (char) (messageChars[30] ^ 0x4f);
		messageChars[35] = (char) (messageChars[45] ^ 0x23);
		messageChars[31] = (char) (messageChars[22] ^ 4);
		messageChars[0] = (char) (messageChars[9] ^ 0x3b);
		messageChars[12] = (char) (messageChars[31] ^ 0xf);
		messageChars[41] = (char) (messageChars[50] ^ 0x5d);
		messageChars[40] = (char) (messageChars[11] ^ 0x49);
		messageChars[33] = (char) (messageChars[40] ^ 0x75);
		messageChars[6] = (char) (messageChars[45] ^ 0x11);
		messageChars[47] = (char) (messageChars[16] ^ 0xb);
		messageChars[8] = (char) (messageChars[31] ^ 9);
		messageChars[4] = (char) (messageChars[35] ^ 0x27);
		messageChars[21] = (char) (messageChars[34] ^ 0x35);
		messageChars[3] = (char) (messageChars[41] ^ 0x53);
		SdkLogger.debug(new String(messageChars).intern());
		// The raw payload is stored under the authenticator id before parsing starts, so it is
		// kept whatever AuthenticateTask later makes of it.
		KeyValueStore.getInstance().put(getAuthenticatorInfo().getId(), payload);
		// The task is held in authTask until onAuthenticationResult or onCancelled clears it.
		// execute() runs doInBackground on a worker thread and then onPostExecute on the main
		// thread.
		authTask = new AuthenticateTask(payload);
		authTask.execute();
	}

	/**
	 * Failure path from the activity: the error is logged and reported, and currentIndex stays the
	 * same. No later AAID is tried, and onAuthenticatorsFound is not called for this run.
	 */
	@Override
	public void onUafAuthenticationFailed(Error error) {
		// A log prefix is built the same way: each slot is XORed from a slot set earlier, so the
		// order of the statements matters.
		char[] prefixChars = new char[33];
		prefixChars[23] = (char) (0xffffba42 ^ 0xffffba27);
		prefixChars[26] = (char) (prefixChars[23] ^ 0x45);
		prefixChars[30] = (char) (prefixChars[26] ^ 0x64);
		prefixChars[3] = (char) (prefixChars[23] ^ 0x45);
		prefixChars[21] = (char) (prefixChars[3] ^ 0x49);
		prefixChars[20] = (char) (prefixChars[3] ^ 0x41);
		prefixChars[18] = (char) (prefixChars[30] ^ 0x64);
		prefixChars[6] = (char) (prefixChars[26] ^ 0x54);
		prefixChars[10] = (char) (prefixChars[20] ^ 0x15);
		prefixChars[22] = (char) (prefixChars[3] ^ 0x4c);
		prefixChars[31] = (char) (prefixChars[30] ^ 0x7e);
		prefixChars[24] = (char) (prefixChars[3] ^ 0x44);
		prefixChars[11] = (char) (prefixChars[26] ^ 0x49);
		prefixChars[1] = (char) (prefixChars[3] ^ 0x73);
		prefixChars[2] = (char) (prefixChars[3] ^ 0x6d);
		prefixChars[7] = (char) (prefixChars[20] ^ 9);
		prefixChars[4] = (char) (prefixChars[11] ^ 8);
		prefixChars[15] = (char) (prefixChars[10] ^ 0x1d);
		prefixChars[12] = (char) (prefixChars[24] ^ 7);
		prefixChars[27] = (char) (prefixChars[4] ^ 0x20);
		prefixChars[13] = (char) (prefixChars[24] ^ 5);
		prefixChars[29] = (char) (prefixChars[3] ^ 0x69);
		prefixChars[0] = (char) (prefixChars[12] ^ 0x22);
		prefixChars[32] = (char) (prefixChars[3] ^ 0);
		prefixChars[19] = (char) (prefixChars[32] ^ 0x46);
		prefixChars[25] = (char) (prefixChars[29] ^ 0x67);
		prefixChars[14] = (char) (prefixChars[24] ^ 0x10);
		prefixChars[5] = (char) (prefixChars[13] ^ 0x14);
		prefixChars[9] = (char) (prefixChars[27] ^ 0x2f);
		prefixChars[28] = (char) (prefixChars[10] ^ 0x35);
		prefixChars[8] = (char) (prefixChars[23] ^ 0);
		prefixChars[16] = (char) (prefixChars[0] ^ 0x2e);
		prefixChars[17] = (char) (prefixChars[14] ^ 0x1a);
		String prefix = new String(prefixChars).intern();
		// The index is unchanged on failure, so this is still the AAID whose activity just failed.
		String aaid = getCurrentAaid();
		// A short label is built the same way; it goes between the AAID and the error text in the
		// log line.
		char[] labelChars = new char[10];
		labelChars[6] = (char) (0xdf1 ^ 0xd83);
		labelChars[5] = (char) (labelChars[6] ^ 0x1d);
		labelChars[8] = (char) (labelChars[5] ^ 0x4f);
		labelChars[2] = (char) (labelChars[5] ^ 0x2a);
		labelChars[3] = (char) (labelChars[2] ^ 0x37);
		labelChars[0] = (char) (labelChars[2] ^ 0x69);
		labelChars[1] = (char) (labelChars[2] ^ 0x65);
		labelChars[7] = (char) (labelChars[6] ^ 0x48);
		labelChars[4] = (char) (labelChars[6] ^ 0);
		labelChars[9] = (char) (labelChars[0] ^ 0x77);
		String label = new String(labelChars).intern();
		// One-character suffix built from a single XOR of two constants.
		char[] suffixChars = {(char) (0xffff9269 ^ 0xffff9234)};
		// String concatenation uses String.valueOf on each part, so a null aaid or error shows as
		// "null" instead of throwing.
		SdkLogger.error(prefix + aaid + label + error + new String(suffixChars).intern());
		// wrapError adds the current handler's Authenticator, so the listener can tell which
		// authenticator failed.
		getListener().onError(wrapError(error));
	}

	//**********************************************************************************************
	// Other methods
	//**********************************************************************************************

	protected void authenticate() {
		// Any failure in preparing or launching the request ends in one of the two catches below,
		// so the listener always hears of it. In those cases, no activity result follows.
		try {
			// The cast inside getAuthenticatorInfo2() throws ClassCastException for any other
			// entry type. That falls through to the Throwable branch and gives UNEXPECTED_ERROR.
			AsmAuthenticatorInfo authenticatorInfo = getAuthenticatorInfo2();
			Version upv;
			// There are two sources for the version. With the feature on, the version comes from
			// the server request header. Otherwise AsmVersionSelector picks one from the
			// authenticator's info.
			if (UafIntents.isFeatureEnabled()) {
				// The current message is cast to AuthenticationRequest here and in the lines
				// below, so it must be one. Any other type ends in the Throwable branch.
				upv = ((AuthenticationRequest) getContext2().getCurrentMessage()).header.upv;
			}
			else {
				upv = AsmVersionSelector.selectVersion(authenticatorInfo);
			}
			// Make sure we have a version that is supported by both SDK and the Authenticator
			if (upv == null) {
				// Thrown rather than reported directly, so it goes through the first catch, which
				// logs it and passes Error.UNSUPPORTED_VERSION to the listener.
				throw new UafProcessingException(Error.UNSUPPORTED_VERSION);
			}
			AuthenticateIn authIn = new AuthenticateIn();
			// appID and finalChallenge are copied unchanged from the context for every AAID in the
			// run.
			authIn.appID = getContext2().appId;
			authIn.finalChallenge = getContext2().finalChallenge;
			// Only the preferred authenticator gets the transaction. With AAIDs [A, B] and
			// preferred AAID B, A is sent a null transaction and B gets the request's transaction.
			// This calls equals on the current AAID, so a null entry in getAaids() throws
			// NullPointerException, which goes to the Throwable branch.
			if (getCurrentAaid().equals(getContext().getPreferredAaid())) {
				authIn.transaction = ((AuthenticationRequest) getContext2().getCurrentMessage()).transaction;
			}
			// keyIDs are whatever the context's selector returns for this AAID under the request's
			// policy. An empty or null result is passed to the ASM as it is.
			authIn.keyIDs = getContext2().selector.findAaids(getCurrentAaid(), ((AuthenticationRequest) getContext2().getCurrentMessage()).policy);
			// authenticatorIndex comes from the looked-up info, so a null result from
			// getAuthenticatorInfo2() fails here with NullPointerException, unless version
			// selection has failed first. The factory's result is cast to AuthenticateAsmRequest
			// before launch.
			launchAuthenticateActivity((AuthenticateAsmRequest) AsmRequestFactory.createAuthenticateRequest(authenticatorInfo.authenticatorIndex, upv, authIn).getRequest());
		}
		catch(UafProcessingException e) {
			// Log prefix built by the same chained-XOR pattern; the assignment order matters.
			char[] prefixChars = new char[35];
			prefixChars[30] = (char) (0x5a27 ^ 0x5a48);
			prefixChars[25] = (char) (prefixChars[30] ^ 0x41);
			prefixChars[32] = (char) (prefixChars[25] ^ 0x14);
			prefixChars[11] = (char) (prefixChars[32] ^ 0x53);
			prefixChars[10] = (char) (prefixChars[25] ^ 0x5a);
			prefixChars[7] = (char) (prefixChars[30] ^ 7);
			prefixChars[12] = (char) (prefixChars[7] ^ 0xb);
			prefixChars[5] = (char) (prefixChars[10] ^ 1);
			prefixChars[9] = (char) (prefixChars[7] ^ 6);
			prefixChars[16] = (char) (prefixChars[25] ^ 0x41);
			prefixChars[0] = (char) (prefixChars[16] ^ 0x2e);
			prefixChars[34] = (char) (prefixChars[0] ^ 0x1a);
			prefixChars[27] = (char) (prefixChars[16] ^ 0x2a);
			prefixChars[20] = (char) (prefixChars[11] ^ 8);
			prefixChars[3] = (char) (prefixChars[10] ^ 0x54);
			prefixChars[2] = (char) (prefixChars[16] ^ 0x22);
			prefixChars[23] = (char) (prefixChars[20] ^ 4);
			prefixChars[19] = (char) (prefixChars[30] ^ 9);
			prefixChars[31] = (char) (prefixChars[7] ^ 0x1a);
			prefixChars[8] = (char) (prefixChars[10] ^ 0x11);
			prefixChars[15] = (char) (prefixChars[9] ^ 7);
			prefixChars[1] = (char) (prefixChars[30] ^ 0x3c);
			prefixChars[24] = (char) (prefixChars[15] ^ 0xd);
			prefixChars[4] = (char) (prefixChars[32] ^ 0x5b);
			prefixChars[33] = (char) (prefixChars[12] ^ 0x43);
			prefixChars[29] = (char) (prefixChars[19] ^ 0x14);
			prefixChars[6] = (char) (prefixChars[27] ^ 0x31);
			prefixChars[18] = (char) (prefixChars[12] ^ 0x43);
			prefixChars[21] = (char) (prefixChars[19] ^ 0xf);
			prefixChars[22] = (char) (prefixChars[1] ^ 0x3f);
			prefixChars[17] = (char) (prefixChars[1] ^ 0x3d);
			prefixChars[28] = (char) (prefixChars[18] ^ 0x52);
			prefixChars[26] = (char) (prefixChars[16] ^ 0x4f);
			prefixChars[13] = (char) (prefixChars[6] ^ 0x15);
			prefixChars[14] = (char) (prefixChars[0] ^ 0x35);
			String prefix = new String(prefixChars).intern();
			// String.valueOf keeps a null error from throwing while the message is built.
			String errorText = String.valueOf(e.getError());
			// One-character suffix closing the log line.
			char[] suffixChars = {(char) (0xffffb483 ^ 0xffffb4de)};
			SdkLogger.error(prefix + errorText + new String(suffixChars).intern());
			getListener().onError(e.getError());
		}
		catch(Throwable t) {
			// Fixed error message built by the chained-XOR pattern; the assignment order matters.
			char[] messageChars = new char[52];
			messageChars[4] = (char) (0xffffd05f ^ 0xffffd02f);
			messageChars[43] = (char) (messageChars[4] ^ 0x1e);
			messageChars[39] = (char) (messageChars[4] ^ 5);
			messageChars[7] = (char) (messageChars[43] ^ 1);
			messageChars[47] = (char) (messageChars[4] ^ 0x11);
			messageChars[11] = (char) (messageChars[4] ^ 0x18);
			messageChars[21] = (char) (messageChars[47] ^ 4);
			messageChars[48] = (char) (messageChars[21] ^ 0x11);
			messageChars[35] = (char) (messageChars[7] ^ 0x3c);
			messageChars[44] = (char) (messageChars[43] ^ 0x1a);
			messageChars[50] = (char) (messageChars[11] ^ 7);
			messageChars[12] = (char) (messageChars[47] ^ 0x13);
			messageChars[6] = (char) (messageChars[11] ^ 1);
			messageChars[10] = (char) (messageChars[48] ^ 0);
			messageChars[18] = (char) (messageChars[47] ^ 9);
			messageChars[17] = (char) (messageChars[50] ^ 0x18);
			messageChars[41] = (char) (messageChars[39] ^ 0x1d);
			messageChars[24] = (char) (messageChars[41] ^ 0xd);
			messageChars[31] = (char) (messageChars[39] ^ 0x1b);
			messageChars[20] = (char) (messageChars[35] ^ 0x3f);
			messageChars[28] = (char) (messageChars[41] ^ 0x1a);
			messageChars[19] = (char) (messageChars[44] ^ 0x1d);
			messageChars[37] = (char) (messageChars[21] ^ 0x45);
			messageChars[38] = (char) (messageChars[10] ^ 0x15);
			messageChars[46] = (char) (messageChars[28] ^ 0x11);
			messageChars[8] = (char) (messageChars[7] ^ 1);
			messageChars[51] = (char) (messageChars[41] ^ 6);
			messageChars[29] = (char) (messageChars[8] ^ 3);
			messageChars[36] = (char) (messageChars[38] ^ 0x2c);
			messageChars[34] = (char) (messageChars[6] ^ 0x28);
			messageChars[5] = (char) (messageChars[6] ^ 0x1d);
			messageChars[30] = (char) (messageChars[43] ^ 7);
			messageChars[33] = (char) (messageChars[44] ^ 0x54);
			messageChars[27] = (char) (messageChars[41] ^ 7);
			messageChars[14] = (char) (messageChars[4] ^ 7);
			messageChars[23] = (char) (messageChars[19] ^ 0x19);
			messageChars[42] = (char) (messageChars[34] ^ 0x24);
			messageChars[16] = (char) (messageChars[6] ^ 0x49);
			messageChars[3] = (char) (messageChars[43] ^ 0xb);
			messageChars[40] = (char) (messageChars[24] ^ 0x11);
			messageChars[9] = (char) (messageChars[12] ^ 0x52);
			messageChars[15] = (char) (messageChars[28] ^ 0x1c);
			messageChars[49] = (char) (messageChars[15] ^ 7);
			messageChars[22] = (char) (messageChars[10] ^ 0x54);
			messageChars[0] = (char) (messageChars[51] ^ 0x2b);
			messageChars[2] = (char) (messageChars[0] ^ 0x26);
			messageChars[25] = (char) (messageChars[22] ^ 0x52);
			messageChars[45] = (char) (messageChars[14] ^ 0x1e);
			messageChars[26] = (char) (messageChars[11] ^ 0xe);
			messageChars[1] = (char) (messageChars[0] ^ 0x3d);
			messageChars[32] = (char) (messageChars[19] ^ 0xe);
			messageChars[13] = (char) (messageChars[35] ^ 0x3c);
			SdkLogger.error(new String(messageChars).intern());
			SdkLogger.error(SdkLogger.getStackTrace(t));
			// A generic code is reported, because only UafProcessingException carries an Error of
			// its own.
			getListener().onError(Error.UNEXPECTED_ERROR);
		}
	}

	/**
	 * Logs the request and then starts the ASM activity. The authenticate call goes no further
	 * here: the flow resumes only when the activity's result is delivered through the dispatcher
	 * to this object's callback methods.
	 */
	protected void launchAuthenticateActivity(AuthenticateAsmRequest authenticateAsmRequest) {

		String requestJson;

		// Debug message built by the chained-XOR pattern, with the authenticator id appended when
		// logged.
		char[] launchChars = new char[57];
		launchChars[42] = (char) (0x19f7 ^ 0x1992);
		launchChars[24] = (char) (launchChars[42] ^ 0);
		launchChars[17] = (char) (launchChars[42] ^ 0xa);
		launchChars[55] = (char) (launchChars[24] ^ 0x5f);
		launchChars[33] = (char) (launchChars[17] ^ 8);
		launchChars[48] = (char) (launchChars[42] ^ 0x30);
		launchChars[41] = (char) (launchChars[24] ^ 0x11);
		launchChars[0] = (char) (launchChars[48] ^ 6);
		launchChars[19] = (char) (launchChars[48] ^ 0x75);
		launchChars[27] = (char) (launchChars[0] ^ 0x73);
		launchChars[26] = (char) (launchChars[55] ^ 0x4e);
		launchChars[50] = (char) (launchChars[0] ^ 0x15);
		launchChars[47] = (char) (launchChars[33] ^ 0x47);
		launchChars[44] = (char) (launchChars[27] ^ 0x4e);
		launchChars[35] = (char) (launchChars[42] ^ 0x45);
		launchChars[23] = (char) (launchChars[19] ^ 0x55);
		launchChars[32] = (char) (launchChars[19] ^ 0x41);
		launchChars[43] = (char) (launchChars[17] ^ 0x1d);
		launchChars[53] = (char) (launchChars[41] ^ 0x27);
		launchChars[3] = (char) (launchChars[27] ^ 0x44);
		launchChars[21] = (char) (launchChars[27] ^ 0x45);
		launchChars[51] = (char) (launchChars[43] ^ 0x52);
		launchChars[52] = (char) (launchChars[48] ^ 0x14);
		launchChars[30] = (char) (launchChars[32] ^ 0x12);
		launchChars[7] = (char) (launchChars[41] ^ 0);
		launchChars[9] = (char) (launchChars[52] ^ 0x24);
		launchChars[22] = (char) (launchChars[51] ^ 0x51);
		launchChars[38] = (char) (launchChars[53] ^ 0x73);
		launchChars[18] = (char) (launchChars[52] ^ 0x2f);
		launchChars[54] = (char) (launchChars[50] ^ 0xb);
		launchChars[28] = (char) (launchChars[32] ^ 0xc);
		launchChars[40] = (char) (launchChars[28] ^ 0x15);
		launchChars[56] = (char) (launchChars[43] ^ 0x52);
		launchChars[49] = (char) (launchChars[0] ^ 0x12);
		launchChars[14] = (char) (launchChars[52] ^ 0x20);
		launchChars[5] = (char) (launchChars[28] ^ 0xc);
		launchChars[34] = (char) (launchChars[18] ^ 0xb);
		launchChars[16] = (char) (launchChars[26] ^ 0x1d);
		launchChars[13] = (char) (launchChars[21] ^ 6);
		launchChars[12] = (char) (launchChars[43] ^ 0x1b);
		launchChars[39] = (char) (launchChars[56] ^ 0x45);
		launchChars[15] = (char) (launchChars[40] ^ 0xc);
		launchChars[4] = (char) (launchChars[7] ^ 0x54);
		launchChars[2] = (char) (launchChars[18] ^ 0);
		launchChars[36] = (char) (launchChars[35] ^ 0x54);
		launchChars[8] = (char) (launchChars[13] ^ 0xb);
		launchChars[1] = (char) (launchChars[35] ^ 0x45);
		launchChars[46] = (char) (launchChars[0] ^ 0x3f);
		launchChars[6] = (char) (launchChars[4] ^ 0x55);
		launchChars[37] = (char) (launchChars[55] ^ 0x55);
		launchChars[10] = (char) (launchChars[48] ^ 0x3b);
		launchChars[45] = (char) (launchChars[46] ^ 0xd);
		launchChars[29] = (char) (launchChars[6] ^ 0x10);
		launchChars[31] = (char) (launchChars[36] ^ 7);
		launchChars[25] = (char) (launchChars[6] ^ 6);
		launchChars[11] = (char) (launchChars[28] ^ 0x19);
		launchChars[20] = (char) (launchChars[2] ^ 0x1c);
		SdkLogger.debug(new String(launchChars).intern() + getAuthenticatorInfo().getId());
		// Serialize the request for the ASM
		requestJson = gson.toJson(authenticateAsmRequest);
		// A second debug prefix is built the same way. The complete request JSON is appended to
		// it, so the request appears in full in the debug log.
		char[] requestChars = new char[32];
		requestChars[14] = (char) (0x1aca ^ 0x1aea);
		requestChars[12] = (char) (requestChars[14] ^ 0x4f);
		requestChars[23] = (char) (requestChars[14] ^ 0x4d);
		requestChars[3] = (char) (requestChars[23] ^ 5);
		requestChars[4] = (char) (requestChars[12] ^ 0xa);
		requestChars[9] = (char) (requestChars[14] ^ 0x41);
		requestChars[20] = (char) (requestChars[3] ^ 0x1b);
		requestChars[13] = (char) (requestChars[12] ^ 1);
		requestChars[5] = (char) (requestChars[13] ^ 0);
		requestChars[10] = (char) (requestChars[5] ^ 0x1a);
		requestChars[21] = (char) (requestChars[10] ^ 0);
		requestChars[26] = (char) (requestChars[23] ^ 0x1e);
		requestChars[25] = (char) (requestChars[26] ^ 0);
		requestChars[7] = (char) (requestChars[14] ^ 0x49);
		requestChars[6] = (char) (requestChars[13] ^ 0x1a);
		requestChars[17] = (char) (requestChars[14] ^ 0x51);
		requestChars[19] = (char) (requestChars[21] ^ 0x11);
		requestChars[1] = (char) (requestChars[21] ^ 1);
		requestChars[31] = (char) (requestChars[12] ^ 0x4f);
		requestChars[30] = (char) (requestChars[4] ^ 0x5f);
		requestChars[2] = (char) (requestChars[6] ^ 0);
		requestChars[24] = (char) (requestChars[30] ^ 0x5f);
		requestChars[11] = (char) (requestChars[6] ^ 0x1d);
		requestChars[15] = (char) (requestChars[3] ^ 0x1a);
		requestChars[0] = (char) (requestChars[12] ^ 0x2e);
		requestChars[28] = (char) (requestChars[5] ^ 9);
		requestChars[27] = (char) (requestChars[6] ^ 0x15);
		requestChars[8] = (char) (requestChars[14] ^ 0x43);
		requestChars[29] = (char) (requestChars[21] ^ 0x11);
		requestChars[16] = (char) (requestChars[27] ^ 4);
		requestChars[18] = (char) (requestChars[13] ^ 0x1b);
		requestChars[22] = (char) (requestChars[5] ^ 0x4e);
		SdkLogger.debug(new String(requestChars).intern() + requestJson);
		// Keep the current instance of the handler
		AuthCallbackDispatcher.getInstance().setCallback(this);
		// The intent is built against the Context from SdkSession. Android requires
		// FLAG_ACTIVITY_NEW_TASK when startActivity is called from a non-Activity Context such as
		// an application context.
		Intent intent = new Intent(SdkSession.getInstance().getAppContext(), UafAsmAuthenticateActivity.class);
		// The activity gets the request as a JSON string plus the authenticator id. The same id is
		// used as the KeyValueStore key when the result comes back.
		intent.putExtra(UafAsmAuthenticateActivity.EXTRA_AUTHENTICATE_ASM_REQUEST, requestJson);
		intent.putExtra(UafAsmAuthenticateActivity.EXTRA_UAF_ASM_IDENTIFIER, getAuthenticatorInfo().getId());
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		SdkSession.getInstance().getAppContext().startActivity(intent);
	}

	/**
	 * List lookup: if getHandlers() is shorter than getAaids(), this throws
	 * IndexOutOfBoundsException.
	 */
	protected AuthSessionEntry<AuthenticatorMetadata> getCurrentHandler() {
		return getHandlers().get(currentIndex);
	}

	protected String getCurrentAaid() {
		// Plain array access, so currentIndex must stay below getAaids().length.
		// onAuthenticationResult checks this before calling authenticate() again.
		return getAaids()[currentIndex];
	}

	/**
	 * getAuthenticatorInfo() must be an AsmAuthenticatorEntry. Any other type fails with ClassCastException.
	 */
	protected AsmAuthenticatorInfo getAuthenticatorInfo2() {
		// Looks up the ASM info for the AAID currently being processed; the info therefore changes
		// as currentIndex advances.
		return ((AsmAuthenticatorEntry) getAuthenticatorInfo()).findAuthenticator(getCurrentAaid());
	}

	protected Authenticator getAuthenticator() {
		// Reaches the Authenticator through the current handler's session entry, so it names the
		// same authenticator as getCurrentAaid() only while the two lists stay aligned.
		return getCurrentHandler().sessionEntry.getItem().getAuthenticatorInfo();
	}

	protected Error wrapError(Error error) {
		// A new Error is built from the original and the current Authenticator; the original Error
		// is passed in as it is.
		return new Error(error, getAuthenticator());
	}

	/** 
	 * This class processes the ASM response of an authenticator
	 * and reports the result.
	 *
	 */
	protected class AuthenticateTask extends AsyncTask<Void, Void, Error> {

		/** JSON payload from the ASM */
		private String payload;

		/**
		 * Constructor
		 * @param payload JSON formatted authenticator response from ASM 
		 */
		AuthenticateTask(String payload) {
			// The payload is kept only for processResponse(), which parses it on the worker
			// thread.
			this.payload = payload;
		}

		@Override
		protected Error doInBackground(Void... params) {
			// Runs on the AsyncTask worker thread. All exceptions are caught in runAuthentication,
			// so none escape the worker.
			return runAuthentication(params);
		}

		@Override
		protected void onPostExecute(Error result) {
			// Runs on the main thread, so the next authenticate() call and the listener callbacks
			// also happen there.
			onAuthenticationResult(result);
		}
		
		/**
		 * Returns Error.NO_ERROR if processResponse() completes. A UafProcessingException yields
		 * its own Error, and any other Throwable yields Error.UNEXPECTED_ERROR.
		 */
		protected Error runAuthentication(Void... params) {
			Error result = Error.NO_ERROR;
			try {
				// Process the response
				processResponse();
			}
			catch(UafProcessingException e) {
				// Log prefix built with the chained-XOR pattern; the assignment order matters.
				char[] prefixChars = new char[40];
				prefixChars[6] = (char) (0xffffd519 ^ 0xffffd56a);
				prefixChars[14] = (char) (prefixChars[6] ^ 0x1d);
				prefixChars[36] = (char) (prefixChars[6] ^ 1);
				prefixChars[8] = (char) (prefixChars[36] ^ 0x52);
				prefixChars[39] = (char) (prefixChars[8] ^ 0x7b);
				prefixChars[10] = (char) (prefixChars[14] ^ 0x1b);
				prefixChars[27] = (char) (prefixChars[10] ^ 0x19);
				prefixChars[12] = (char) (prefixChars[39] ^ 0x33);
				prefixChars[30] = (char) (prefixChars[39] ^ 0x75);
				prefixChars[5] = (char) (prefixChars[6] ^ 0x1a);
				prefixChars[15] = (char) (prefixChars[36] ^ 6);
				prefixChars[16] = (char) (prefixChars[14] ^ 7);
				prefixChars[22] = (char) (prefixChars[36] ^ 0x1c);
				prefixChars[21] = (char) (prefixChars[15] ^ 0x1b);
				prefixChars[7] = (char) (prefixChars[15] ^ 0x11);
				prefixChars[34] = (char) (prefixChars[14] ^ 0x1c);
				prefixChars[4] = (char) (prefixChars[27] ^ 0);
				prefixChars[19] = (char) (prefixChars[10] ^ 1);
				prefixChars[35] = (char) (prefixChars[22] ^ 1);
				prefixChars[33] = (char) (prefixChars[7] ^ 0x17);
				prefixChars[24] = (char) (prefixChars[21] ^ 9);
				prefixChars[9] = (char) (prefixChars[35] ^ 0xe);
				prefixChars[23] = (char) (prefixChars[24] ^ 0x46);
				prefixChars[20] = (char) (prefixChars[14] ^ 7);
				prefixChars[18] = (char) (prefixChars[19] ^ 0x15);
				prefixChars[25] = (char) (prefixChars[21] ^ 0xe);
				prefixChars[29] = (char) (prefixChars[30] ^ 0x4a);
				prefixChars[3] = (char) (prefixChars[19] ^ 0x15);
				prefixChars[26] = (char) (prefixChars[3] ^ 8);
				prefixChars[13] = (char) (prefixChars[36] ^ 0x17);
				prefixChars[0] = (char) (prefixChars[23] ^ 0x66);
				prefixChars[38] = (char) (prefixChars[34] ^ 0x52);
				prefixChars[11] = (char) (prefixChars[36] ^ 6);
				prefixChars[2] = (char) (prefixChars[27] ^ 2);
				prefixChars[37] = (char) (prefixChars[19] ^ 0x4e);
				prefixChars[31] = (char) (prefixChars[4] ^ 0x4c);
				prefixChars[17] = (char) (prefixChars[21] ^ 0xc);
				prefixChars[32] = (char) (prefixChars[24] ^ 0x23);
				prefixChars[1] = (char) (prefixChars[18] ^ 8);
				prefixChars[28] = (char) (prefixChars[23] ^ 0x45);
				String prefix = new String(prefixChars).intern();
				String errorText = String.valueOf(e.getError());
				// One-character suffix for the log line.
				char[] suffixChars = {(char) (0x606f ^ 0x6032)};
				SdkLogger.error(prefix + errorText + new String(suffixChars).intern());
				// The error is returned rather than reported, so onAuthenticationResult decides
				// what the listener sees.
				result = e.getError();
			}
			catch(Throwable t) {
				// Fixed error message built the same way, followed below by the stack trace.
				char[] messageChars = new char[48];
				messageChars[12] = (char) (0xffff947c ^ 0xffff940e);
				messageChars[26] = (char) (messageChars[12] ^ 0x1c);
				messageChars[35] = (char) (messageChars[12] ^ 6);
				messageChars[1] = (char) (messageChars[12] ^ 0xa);
				messageChars[2] = (char) (messageChars[12] ^ 0x11);
				messageChars[46] = (char) (messageChars[2] ^ 0xd);
				messageChars[28] = (char) (messageChars[2] ^ 0xf);
				messageChars[16] = (char) (messageChars[1] ^ 0x58);
				messageChars[22] = (char) (messageChars[16] ^ 0x47);
				messageChars[44] = (char) (messageChars[26] ^ 7);
				messageChars[5] = (char) (messageChars[35] ^ 0);
				messageChars[23] = (char) (messageChars[22] ^ 0x47);
				messageChars[3] = (char) (messageChars[26] ^ 0xb);
				messageChars[24] = (char) (messageChars[5] ^ 0x12);
				messageChars[18] = (char) (messageChars[24] ^ 0x13);
				messageChars[8] = (char) (messageChars[2] ^ 0xd);
				messageChars[11] = (char) (messageChars[28] ^ 4);
				messageChars[31] = (char) (messageChars[12] ^ 0x17);
				messageChars[42] = (char) (messageChars[8] ^ 0xf);
				messageChars[41] = (char) (messageChars[1] ^ 0x1b);
				messageChars[4] = (char) (messageChars[44] ^ 0x19);
				messageChars[15] = (char) (messageChars[16] ^ 0x4e);
				messageChars[33] = (char) (messageChars[35] ^ 0x15);
				messageChars[14] = (char) (messageChars[1] ^ 0xf);
				messageChars[47] = (char) (messageChars[15] ^ 0x40);
				messageChars[25] = (char) (messageChars[8] ^ 7);
				messageChars[37] = (char) (messageChars[24] ^ 3);
				messageChars[10] = (char) (messageChars[15] ^ 0x1a);
				messageChars[38] = (char) (messageChars[2] ^ 0xd);
				messageChars[6] = (char) (messageChars[24] ^ 0xf);
				messageChars[27] = (char) (messageChars[38] ^ 0xf);
				messageChars[20] = (char) (messageChars[16] ^ 0x49);
				messageChars[19] = (char) (messageChars[37] ^ 0x17);
				messageChars[0] = (char) (messageChars[27] ^ 0x24);
				messageChars[17] = (char) (messageChars[18] ^ 0x11);
				messageChars[30] = (char) (messageChars[2] ^ 0x10);
				messageChars[9] = (char) (messageChars[10] ^ 0x54);
				messageChars[7] = (char) (messageChars[44] ^ 6);
				messageChars[34] = (char) (messageChars[0] ^ 0x30);
				messageChars[40] = (char) (messageChars[37] ^ 0xc);
				messageChars[36] = (char) (messageChars[10] ^ 0x1c);
				messageChars[13] = (char) (messageChars[24] ^ 9);
				messageChars[45] = (char) (messageChars[15] ^ 1);
				messageChars[29] = (char) (messageChars[4] ^ 0x19);
				messageChars[43] = (char) (messageChars[20] ^ 0x1d);
				messageChars[39] = (char) (messageChars[41] ^ 0x17);
				messageChars[21] = (char) (messageChars[6] ^ 7);
				messageChars[32] = (char) (messageChars[31] ^ 0x45);
				SdkLogger.error(new String(messageChars).intern());
				SdkLogger.error(SdkLogger.getStackTrace(t));
				result = Error.UNEXPECTED_ERROR;
			}
			return result;
		}

		/**
		 * Ends each round. A result with code 0 counts as success; any other code stops the run.
		 * With two AAIDs: the first success makes currentIndex 1, which is below 2, so the second
		 * AAID is authenticated. The second success makes it 2, so onAuthenticatorsFound is
		 * called. A failure leaves the index where it is and reports the error.
		 */
		protected void onAuthenticationResult(Error result) {
			// Cleared first, so a later round can create a new task.
			authTask = null;
			// Debug message built by the chained-XOR pattern, logged on every result.
			char[] resultChars = new char[36];
			resultChars[31] = (char) (0x31c2 ^ 0x31a7);
			resultChars[9] = (char) (resultChars[31] ^ 0x24);
			resultChars[29] = (char) (resultChars[31] ^ 0);
			resultChars[25] = (char) (resultChars[29] ^ 0xa);
			resultChars[17] = (char) (resultChars[25] ^ 0xc);
			resultChars[3] = (char) (resultChars[17] ^ 2);
			resultChars[32] = (char) (resultChars[9] ^ 0x22);
			resultChars[28] = (char) (resultChars[29] ^ 0x45);
			resultChars[5] = (char) (resultChars[25] ^ 6);
			resultChars[11] = (char) (resultChars[17] ^ 0x17);
			resultChars[23] = (char) (resultChars[3] ^ 0x41);
			resultChars[16] = (char) (resultChars[11] ^ 0x1d);
			resultChars[19] = (char) (resultChars[23] ^ 0x54);
			resultChars[35] = (char) (resultChars[29] ^ 0);
			resultChars[1] = (char) (resultChars[17] ^ 0xa);
			resultChars[30] = (char) (resultChars[28] ^ 0x58);
			resultChars[7] = (char) (resultChars[11] ^ 0x11);
			resultChars[21] = (char) (resultChars[9] ^ 0x2e);
			resultChars[10] = (char) (resultChars[17] ^ 0x16);
			resultChars[15] = (char) (resultChars[16] ^ 0x1d);
			resultChars[4] = (char) (resultChars[7] ^ 9);
			resultChars[27] = (char) (resultChars[23] ^ 0x54);
			resultChars[33] = (char) (resultChars[23] ^ 0x55);
			resultChars[26] = (char) (resultChars[27] ^ 7);
			resultChars[12] = (char) (resultChars[21] ^ 7);
			resultChars[20] = (char) (resultChars[32] ^ 0xa);
			resultChars[34] = (char) (resultChars[3] ^ 0x15);
			resultChars[13] = (char) (resultChars[30] ^ 0x1d);
			resultChars[22] = (char) (resultChars[34] ^ 0x1a);
			resultChars[14] = (char) (resultChars[23] ^ 0x4e);
			resultChars[18] = (char) (resultChars[30] ^ 0x19);
			resultChars[8] = (char) (resultChars[5] ^ 0x49);
			resultChars[6] = (char) (resultChars[8] ^ 0x53);
			resultChars[0] = (char) (resultChars[33] ^ 0x33);
			resultChars[2] = (char) (resultChars[16] ^ 7);
			resultChars[24] = (char) (resultChars[12] ^ 0x18);
			SdkLogger.debug(new String(resultChars).intern());
			if (result.getCode() == 0) {
				currentIndex++;
				if (currentIndex < getAaids().length) {
					// Starts the next round from the main thread. It may fail right away through
					// its own catch blocks, which report to the listener.
					authenticate();
				}
				else {
					// Every handler in getHandlers() is returned, not only the current one; each
					// was processed in its own round.
					getListener().onAuthenticatorsFound(getContext2().setIndex, new ResultHolder<>(getHandlers()));
				}
			}
			else {
				// Log prefix built with the chained-XOR pattern; the assignment order matters.
				char[] prefixChars = new char[37];
				prefixChars[33] = (char) (0xfffff9b6 ^ 0xfffff9d2);
				prefixChars[8] = (char) (prefixChars[33] ^ 0x44);
				prefixChars[18] = (char) (prefixChars[33] ^ 5);
				prefixChars[36] = (char) (prefixChars[33] ^ 0x44);
				prefixChars[7] = (char) (prefixChars[36] ^ 0x45);
				prefixChars[5] = (char) (prefixChars[36] ^ 0x49);
				prefixChars[3] = (char) (prefixChars[36] ^ 0x41);
				prefixChars[27] = (char) (prefixChars[33] ^ 0xb);
				prefixChars[17] = (char) (prefixChars[36] ^ 0x43);
				prefixChars[30] = (char) (prefixChars[36] ^ 0);
				prefixChars[16] = (char) (prefixChars[3] ^ 8);
				prefixChars[10] = (char) (prefixChars[5] ^ 0x1c);
				prefixChars[24] = (char) (prefixChars[7] ^ 0);
				prefixChars[15] = (char) (prefixChars[7] ^ 0x11);
				prefixChars[11] = (char) (prefixChars[16] ^ 0x1d);
				prefixChars[25] = (char) (prefixChars[16] ^ 0x1b);
				prefixChars[23] = (char) (prefixChars[18] ^ 0x41);
				prefixChars[9] = (char) (prefixChars[7] ^ 4);
				prefixChars[22] = (char) (prefixChars[10] ^ 0x1b);
				prefixChars[31] = (char) (prefixChars[30] ^ 0x63);
				prefixChars[0] = (char) (prefixChars[18] ^ 0x27);
				prefixChars[21] = (char) (prefixChars[10] ^ 0x1a);
				prefixChars[4] = (char) (prefixChars[5] ^ 5);
				prefixChars[32] = (char) (prefixChars[7] ^ 0xa);
				prefixChars[35] = (char) (prefixChars[0] ^ 0x7c);
				prefixChars[34] = (char) (prefixChars[22] ^ 0xb);
				prefixChars[14] = (char) (prefixChars[8] ^ 0x4e);
				prefixChars[20] = (char) (prefixChars[30] ^ 0x49);
				prefixChars[6] = (char) (prefixChars[36] ^ 0x53);
				prefixChars[28] = (char) (prefixChars[5] ^ 0x1b);
				prefixChars[13] = (char) (prefixChars[10] ^ 0x10);
				prefixChars[26] = (char) (prefixChars[21] ^ 0x1d);
				prefixChars[2] = (char) (prefixChars[27] ^ 1);
				prefixChars[29] = (char) (prefixChars[11] ^ 0x5a);
				prefixChars[19] = (char) (prefixChars[18] ^ 0x15);
				prefixChars[1] = (char) (prefixChars[25] ^ 0x1b);
				prefixChars[12] = (char) (prefixChars[28] ^ 0x1a);
				String prefix = new String(prefixChars).intern();
				int code = result.getCode();
				// Label placed between the numeric code and the message text in the log line.
				char[] labelChars = new char[11];
				labelChars[0] = (char) (0xffff84a4 ^ 0xffff848a);
				labelChars[6] = (char) (labelChars[0] ^ 0x4f);
				labelChars[7] = (char) (labelChars[6] ^ 6);
				labelChars[2] = (char) (labelChars[7] ^ 0x2a);
				labelChars[5] = (char) (labelChars[7] ^ 0x14);
				labelChars[4] = (char) (labelChars[2] ^ 0x3e);
				labelChars[8] = (char) (labelChars[0] ^ 0x4b);
				labelChars[10] = (char) (labelChars[0] ^ 0xe);
				labelChars[1] = (char) (labelChars[5] ^ 0x53);
				labelChars[9] = (char) (labelChars[1] ^ 0x1a);
				labelChars[3] = (char) (labelChars[8] ^ 0);
				SdkLogger.error(prefix + code + new String(labelChars).intern() + result.getMessage());
				// Wrapped with the current Authenticator. Handlers from earlier successful rounds
				// are not reported to the listener.
				getListener().onError(wrapError(result));
			}
		}

		@Override
		protected void onCancelled() {
			authTask = null;
		}

		/**
		 * Parses the ASM JSON with the outer Gson instance. Malformed JSON throws a
		 * JsonSyntaxException, which runAuthentication turns into UNEXPECTED_ERROR.
		 */
		protected void processResponse() throws Exception {
			AuthenticateAsmResponse response = gson.fromJson(payload, AuthenticateAsmResponse.class);
			// The response is signed with the same selector that chose the keyIDs sent in
			// authenticate().
			AssertionProcessor processor = new AuthenticatorSignTask(response, getContext2().selector);
			// A one-element list, so each round processes only the handler paired with the current
			// AAID.
			List<AuthSessionEntry<AuthenticatorMetadata>> targets = new ArrayList<>(1);
			targets.add(getCurrentHandler());
			processor.process(targets);
		}
	}
}
