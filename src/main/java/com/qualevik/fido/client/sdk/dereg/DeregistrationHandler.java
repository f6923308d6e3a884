/*
 * Carries a UAF deregistration request from the SDK to the deregistration activity and relays the
 * outcome back. deregister stores the caller's callback and trims the request's authenticator list
 * to the ones this handler knows. It then either reports success at once or serializes the request
 * and starts UafClientDeregisterActivity with it. Before launching, the handler registers itself
 * in DeregistrationCallbackRegistry, so the activity's result reaches onUafDeregistrationComplete
 * or onUafDeregistrationFailed, which forward it to the stored callback. Because the callback is a
 * single field, a later deregister call replaces the one stored by an earlier call. Processing
 * errors are passed on as their own Error, and any other throwable is reported as
 * UNEXPECTED_ERROR.
 */
package com.qualevik.fido.client.sdk.dereg;

import android.content.Intent;

import com.qualevik.fido.client.sdk.discovery.IntentClient;
import com.qualevik.fido.client.sdk.discovery.DeregistrationOperation.DeregistrationCallback;
import com.qualevik.fido.client.sdk.discovery.UafOperation.ErrorCallback;
import com.qualevik.fido.client.sdk.core.Error;
import com.qualevik.fido.client.sdk.core.IUafDeregistrationCallback;
import com.qualevik.fido.client.sdk.exception.UafProcessingException;
import com.qualevik.fido.client.sdk.model.DeregisterAuthenticator;
import com.qualevik.fido.client.sdk.model.DeregistrationRequest;
import com.qualevik.fido.client.sdk.uaf.intent.UafIntents;
import com.ixdario.uaf.offlineauth.SdkSession;
import com.ixdario.uaf.offlineauth.SdkLogger;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * One instance is both the deregister handler and the IUafDeregistrationCallback the activity
 * reports to, so the same object follows a deregistration from request to outcome.
 */
public class DeregistrationHandler extends AbstractDeregisterHandler implements IUafDeregistrationCallback {

	/**
	 * Serializes the already filtered request and hands it to the activity. It throws
	 * UafProcessingException with UNSUPPORTED_VERSION when no protocol version can be chosen, and
	 * deregister turns that into an error callback.
	 */
	protected void sendDeregistrationRequest(com.qualevik.fido.client.sdk.discovery.DeregistrationRequest deregistrationData) {

		// Builds a debug label in a 68-char array, where each char is an XOR of a constant with a
		// char set earlier, and logs it with this handler's id appended.
		char[] chars = new char[68];
		chars[10] = (char) (0x21b5 ^ 0x21dc);
		chars[16] = (char) (chars[10] ^ 0);
		chars[34] = (char) (chars[16] ^ 0xc);
		chars[3] = (char) (chars[34] ^ 1);
		chars[21] = (char) (chars[10] ^ 0xc);
		chars[60] = (char) (chars[21] ^ 0xc);
		chars[49] = (char) (chars[60] ^ 0x28);
		chars[40] = (char) (chars[34] ^ 0x1d);
		chars[64] = (char) (chars[34] ^ 0x2c);
		chars[20] = (char) (chars[21] ^ 0x17);
		chars[47] = (char) (chars[16] ^ 0x49);
		chars[67] = (char) (chars[64] ^ 0x69);
		chars[45] = (char) (chars[40] ^ 0x19);
		chars[52] = (char) (chars[64] ^ 0x2a);
		chars[42] = (char) (chars[47] ^ 0x45);
		chars[28] = (char) (chars[20] ^ 0x1f);
		chars[63] = (char) (chars[64] ^ 0x69);
		chars[8] = (char) (chars[16] ^ 0xc);
		chars[17] = (char) (chars[63] ^ 0x4f);
		chars[57] = (char) (chars[45] ^ 0x15);
		chars[65] = (char) (chars[57] ^ 0x30);
		chars[46] = (char) (chars[47] ^ 0x4c);
		chars[0] = (char) (chars[46] ^ 0x3f);
		chars[36] = (char) (chars[10] ^ 0x1d);
		chars[14] = (char) (chars[40] ^ 0x19);
		chars[58] = (char) (chars[28] ^ 0x4d);
		chars[12] = (char) (chars[40] ^ 0xc);
		chars[39] = (char) (chars[47] ^ 0x45);
		chars[13] = (char) (chars[16] ^ 0x1b);
		chars[53] = (char) (chars[12] ^ 0x18);
		chars[44] = (char) (chars[36] ^ 0x1a);
		chars[9] = (char) (chars[40] ^ 0x1f);
		chars[61] = (char) (chars[45] ^ 0x15);
		chars[1] = (char) (chars[28] ^ 8);
		chars[43] = (char) (chars[67] ^ 0x52);
		chars[2] = (char) (chars[1] ^ 0xb);
		chars[31] = (char) (chars[9] ^ 0x14);
		chars[24] = (char) (chars[57] ^ 0x11);
		chars[6] = (char) (chars[63] ^ 0x45);
		chars[11] = (char) (chars[8] ^ 0x16);
		chars[26] = (char) (chars[9] ^ 0x13);
		chars[66] = (char) (chars[64] ^ 0x73);
		chars[33] = (char) (chars[31] ^ 0x14);
		chars[23] = (char) (chars[65] ^ 0x31);
		chars[51] = (char) (chars[36] ^ 0x54);
		chars[54] = (char) (chars[40] ^ 0x11);
		chars[19] = (char) (chars[64] ^ 0x69);
		chars[35] = (char) (chars[60] ^ 0x49);
		chars[7] = (char) (chars[57] ^ 6);
		chars[48] = (char) (chars[52] ^ 0x36);
		chars[25] = (char) (chars[12] ^ 7);
		chars[50] = (char) (chars[9] ^ 0x21);
		chars[37] = (char) (chars[40] ^ 0x17);
		chars[41] = (char) (chars[25] ^ 7);
		chars[59] = (char) (chars[60] ^ 0x1e);
		chars[32] = (char) (chars[42] ^ 4);
		chars[56] = (char) (chars[35] ^ 0x4e);
		chars[22] = (char) (chars[40] ^ 9);
		chars[29] = (char) (chars[2] ^ 0xb);
		chars[15] = (char) (chars[23] ^ 1);
		chars[30] = (char) (chars[63] ^ 0x53);
		chars[5] = (char) (chars[35] ^ 0x44);
		chars[38] = (char) (chars[66] ^ 0x1a);
		chars[4] = (char) (chars[2] ^ 0x4e);
		chars[62] = (char) (chars[11] ^ 0x1b);
		chars[27] = (char) (chars[60] ^ 0x49);
		chars[18] = (char) (chars[50] ^ 0x28);
		chars[55] = (char) (chars[3] ^ 1);
		SdkLogger.d(new String(chars).intern() + this.getHandler().getId());

		// Builds the model request from the inner message of the discovery request, and this model
		// request is what gets serialized below.
		DeregistrationRequest request = new DeregistrationRequest(deregistrationData.request);

		// The version is picked from the handler's discovery data. getHandler() must therefore be
		// an IntentClient here, or the cast throws ClassCastException, which deregister reports as
		// UNEXPECTED_ERROR.
		request.header.upv = UafIntents.selectUafVersion(((IntentClient)getHandler()).getDiscoveryData());

		// A null version stops the send before this handler is registered or any activity is
		// started.
		if (null == request.header.upv) {
			throw new UafProcessingException(Error.UNSUPPORTED_VERSION);
		}

		// The JSON is framed by a one-char prefix and a one-char suffix, each computed by XOR of
		// two constants. The framed string is both what gets logged and what the activity
		// receives.
		String json = new Gson().toJson(request);
		char[] prefixChars = {(char) (0xffffe9ba ^ 0xffffe9e1)};
		String prefix = new String(prefixChars).intern();
		char[] suffixChars = {(char) (0x5974 ^ 0x5929)};
		String requestString = prefix + json + new String(suffixChars).intern();
		// A second debug label, 32 chars long, is built the same XOR way and logged ahead of the
		// full request string.
		char[] logChars = new char[32];
		logChars[7] = (char) (0x7481 ^ 0x74f5);
		logChars[16] = (char) (logChars[7] ^ 0x11);
		logChars[29] = (char) (logChars[7] ^ 0x11);
		logChars[24] = (char) (logChars[16] ^ 0);
		logChars[4] = (char) (logChars[7] ^ 0x13);
		logChars[21] = (char) (logChars[16] ^ 0x11);
		logChars[8] = (char) (logChars[29] ^ 0x17);
		logChars[26] = (char) (logChars[24] ^ 0x16);
		logChars[31] = (char) (logChars[24] ^ 0x45);
		logChars[5] = (char) (logChars[8] ^ 0x1b);
		logChars[13] = (char) (logChars[5] ^ 7);
		logChars[17] = (char) (logChars[4] ^ 0x16);
		logChars[3] = (char) (logChars[26] ^ 0x16);
		logChars[11] = (char) (logChars[24] ^ 0xc);
		logChars[30] = (char) (logChars[8] ^ 0x48);
		logChars[28] = (char) (logChars[3] ^ 2);
		logChars[19] = (char) (logChars[3] ^ 0);
		logChars[6] = (char) (logChars[8] ^ 1);
		logChars[1] = (char) (logChars[13] ^ 0xb);
		logChars[18] = (char) (logChars[29] ^ 0x10);
		logChars[12] = (char) (logChars[31] ^ 0x4f);
		logChars[25] = (char) (logChars[17] ^ 2);
		logChars[10] = (char) (logChars[25] ^ 7);
		logChars[0] = (char) (logChars[29] ^ 0x21);
		logChars[23] = (char) (logChars[30] ^ 0x57);
		logChars[20] = (char) (logChars[17] ^ 2);
		logChars[2] = (char) (logChars[1] ^ 0x17);
		logChars[22] = (char) (logChars[11] ^ 0x49);
		logChars[27] = (char) (logChars[2] ^ 0x13);
		logChars[14] = (char) (logChars[12] ^ 0x4f);
		logChars[9] = (char) (logChars[29] ^ 4);
		logChars[15] = (char) (logChars[13] ^ 0x1c);
		SdkLogger.d(new String(logChars).intern() + requestString);

		// Registering before startActivity puts this handler in place to receive the result the
		// activity reports.
		DeregistrationCallbackRegistry.getInstance().register(this);

		// Launch the deregistration activity
		Intent intent = new Intent(SdkSession.getInstance().getAppContext(), UafClientDeregisterActivity.class);
		// The activity gets the framed request string, not the model object.
		intent.putExtra(UafClientDeregisterActivity.EXTRA_DEREGISTRATION_REQUEST, requestString);
		// The activity is given exactly one client identifier, this handler's id, so only this
		// client takes part.
		String[] uafClientIdentifiers = new String[] { getHandler().getId() };
		intent.putExtra(UafClientDeregisterActivity.EXTRA_UAF_CLIENT_IDENTIFIERS,
				uafClientIdentifiers);
		// The start is made from the application context rather than from an Activity, and Android
		// requires FLAG_ACTIVITY_NEW_TASK for that.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		SdkSession.getInstance().getAppContext().startActivity(intent);
	}

	/**
	 * Returns true when the request should be sent and false when none of its authenticators
	 * belong to this handler. Entries whose AAID getHandler() cannot resolve are dropped, and the
	 * survivors keep their order; for example, AAIDs [A, B, C] with only A and C known leave [A,
	 * C]. A null aaid or a null authenticators array throws NullPointerException, which deregister
	 * reports as UNEXPECTED_ERROR.
	 */
	protected boolean filterAuthenticators(com.qualevik.fido.client.sdk.discovery.DeregistrationRequest deregistrationData) {

		List<DeregisterAuthenticator> authenticators = new ArrayList<DeregisterAuthenticator>();

		for (DeregisterAuthenticator authenticator : deregistrationData.request.authenticators) {

			// An empty AAID deregisters all authenticators, so nothing is filtered
			if (authenticator.aaid.equals("")) {
				return true;
			} else {
				if (getHandler().getAuthenticator(authenticator.aaid) != null) {
					authenticators.add(authenticator);
				}
			}
		}

		// This also covers an empty authenticators array. When it returns false, deregister
		// reports success without starting the activity.
		if (authenticators.size() == 0) {
			return false;
		}

		// The filtered array is written back into the caller's request object, so
		// sendDeregistrationRequest reads the trimmed list and the caller sees the change.
		deregistrationData.request.authenticators =
				authenticators.toArray(new DeregisterAuthenticator[authenticators.size()]);

		return true;
	}

	@Override
	public void cancelAuthenticationUI() {}

	/**
	 * Ignores results delivered this way. The outcome arrives through onUafDeregistrationComplete
	 * or onUafDeregistrationFailed instead.
	 */
	@Override
	public void dispatch(int requestCode, String resultData, ErrorCallback errorCallback) { }

	/**
	 * Set on each deregister call and read by both completion methods. It is null until the first
	 * deregister, so a completion arriving earlier would throw NullPointerException.
	 */
	private DeregistrationCallback callback;
	@Override
	public void deregister(com.qualevik.fido.client.sdk.discovery.DeregistrationRequest deregistrationData, DeregistrationCallback callback) {
		// Stored before any step can fail, so both catch blocks and the later asynchronous
		// completion report to this same callback.
		this.callback = callback;
		try {
			if (filterAuthenticators(deregistrationData)) {
				sendDeregistrationRequest(deregistrationData);
			} else {
				// Nothing on this client matches the request, so the caller is told the
				// deregistration succeeded.
				callback.onSuccess();
			}
		} catch (UafProcessingException e) {
			char[] chars = new char[31];
			chars[12] = (char) (0xffffa515 ^ 0xffffa57a);
			chars[11] = (char) (chars[12] ^ 6);
			chars[29] = (char) (chars[12] ^ 0x4f);
			chars[14] = (char) (chars[12] ^ 0x4f);
			chars[22] = (char) (chars[29] ^ 0);
			chars[24] = (char) (chars[14] ^ 0x52);
			chars[16] = (char) (chars[14] ^ 0x41);
			chars[2] = (char) (chars[16] ^ 0x13);
			chars[27] = (char) (chars[2] ^ 0);
			chars[17] = (char) (chars[27] ^ 0x1b);
			chars[9] = (char) (chars[14] ^ 0x41);
			chars[19] = (char) (chars[16] ^ 4);
			chars[6] = (char) (chars[12] ^ 0x1c);
			chars[26] = (char) (chars[16] ^ 0xe);
			chars[18] = (char) (chars[27] ^ 0x1e);
			chars[21] = (char) (chars[12] ^ 0x41);
			chars[23] = (char) (chars[9] ^ 0x24);
			chars[7] = (char) (chars[22] ^ 0x54);
			chars[13] = (char) (chars[24] ^ 0x1c);
			chars[30] = (char) (chars[7] ^ 0x2f);
			chars[8] = (char) (chars[11] ^ 0x1b);
			chars[20] = (char) (chars[2] ^ 0x16);
			chars[3] = (char) (chars[21] ^ 0x4b);
			chars[4] = (char) (chars[8] ^ 0x15);
			chars[5] = (char) (chars[9] ^ 8);
			chars[10] = (char) (chars[16] ^ 0x15);
			chars[28] = (char) (chars[27] ^ 0x48);
			chars[1] = (char) (chars[3] ^ 0);
			chars[0] = (char) (chars[24] ^ 0x36);
			chars[25] = (char) (chars[18] ^ 0x1e);
			chars[15] = (char) (chars[7] ^ 0x12);
			String message = new String(chars).intern();
			char[] suffixChars = {(char) (0x10a0 ^ 0x10fd)};
			SdkLogger.e(message + e.getError() + new String(suffixChars).intern());
			callback.onError(e.getError());
		} catch (Throwable e) {
			char[] chars = new char[48];
			chars[39] = (char) (0x50f1 ^ 0x5098);
			chars[1] = (char) (chars[39] ^ 0x11);
			chars[22] = (char) (chars[39] ^ 0x49);
			chars[35] = (char) (chars[1] ^ 0x1d);
			chars[34] = (char) (chars[1] ^ 0x1c);
			chars[13] = (char) (chars[1] ^ 0x17);
			chars[36] = (char) (chars[34] ^ 0x16);
			chars[0] = (char) (chars[13] ^ 0x2a);
			chars[31] = (char) (chars[0] ^ 0x2b);
			chars[37] = (char) (chars[36] ^ 0x17);
			chars[28] = (char) (chars[31] ^ 0x1c);
			chars[10] = (char) (chars[28] ^ 6);
			chars[11] = (char) (chars[0] ^ 0x2d);
			chars[29] = (char) (chars[36] ^ 0x1f);
			chars[20] = (char) (chars[35] ^ 9);
			chars[16] = (char) (chars[11] ^ 0x48);
			chars[25] = (char) (chars[16] ^ 0x52);
			chars[9] = (char) (chars[29] ^ 0x4d);
			chars[5] = (char) (chars[9] ^ 0x54);
			chars[27] = (char) (chars[22] ^ 0x4f);
			chars[19] = (char) (chars[31] ^ 7);
			chars[7] = (char) (chars[16] ^ 0x4f);
			chars[41] = (char) (chars[1] ^ 0xc);
			chars[30] = (char) (chars[9] ^ 0x49);
			chars[23] = (char) (chars[37] ^ 0x15);
			chars[12] = (char) (chars[31] ^ 0x1c);
			chars[42] = (char) (chars[0] ^ 0x37);
			chars[15] = (char) (chars[35] ^ 0xb);
			chars[18] = (char) (chars[37] ^ 0xd);
			chars[6] = (char) (chars[22] ^ 0x49);
			chars[44] = (char) (chars[42] ^ 6);
			chars[43] = (char) (chars[28] ^ 0x13);
			chars[46] = (char) (chars[16] ^ 0x4f);
			chars[38] = (char) (chars[23] ^ 0x17);
			chars[8] = (char) (chars[46] ^ 1);
			chars[17] = (char) (chars[20] ^ 0x1b);
			chars[21] = (char) (chars[31] ^ 0xb);
			chars[47] = (char) (chars[35] ^ 0xb);
			chars[26] = (char) (chars[44] ^ 0x12);
			chars[3] = (char) (chars[7] ^ 0xa);
			chars[2] = (char) (chars[3] ^ 6);
			chars[32] = (char) (chars[35] ^ 2);
			chars[40] = (char) (chars[44] ^ 7);
			chars[14] = (char) (chars[25] ^ 5);
			chars[33] = (char) (chars[1] ^ 0x58);
			chars[45] = (char) (chars[40] ^ 0x1a);
			chars[4] = (char) (chars[32] ^ 0x17);
			chars[24] = (char) (chars[1] ^ 0x1d);
			SdkLogger.e(new String(chars).intern());
			SdkLogger.e(SdkLogger.getStackTraceString(e));
			callback.onError(Error.UNEXPECTED_ERROR);
		}
	}

	@Override
	public void onUafDeregistrationComplete() {
		char[] chars = new char[52];
		chars[51] = (char) (0xffffead7 ^ 0xffffeaf9);
		chars[33] = (char) (chars[51] ^ 0x68);
		chars[9] = (char) (chars[51] ^ 0x47);
		chars[48] = (char) (chars[9] ^ 0xd);
		chars[26] = (char) (chars[33] ^ 0x34);
		chars[35] = (char) (chars[33] ^ 0x25);
		chars[6] = (char) (chars[51] ^ 0x5c);
		chars[45] = (char) (chars[48] ^ 7);
		chars[11] = (char) (chars[48] ^ 0x10);
		chars[46] = (char) (chars[6] ^ 0x17);
		chars[25] = (char) (chars[26] ^ 0x17);
		chars[41] = (char) (chars[9] ^ 0x49);
		chars[8] = (char) (chars[51] ^ 0x49);
		chars[49] = (char) (chars[51] ^ 0x4b);
		chars[28] = (char) (chars[35] ^ 2);
		chars[7] = (char) (chars[8] ^ 2);
		chars[16] = (char) (chars[8] ^ 8);
		chars[1] = (char) (chars[49] ^ 0x24);
		chars[2] = (char) (chars[7] ^ 0x23);
		chars[36] = (char) (chars[16] ^ 3);
		chars[19] = (char) (chars[8] ^ 8);
		chars[4] = (char) (chars[48] ^ 0);
		chars[22] = (char) (chars[48] ^ 1);
		chars[37] = (char) (chars[33] ^ 0x2f);
		chars[17] = (char) (chars[33] ^ 0x28);
		chars[18] = (char) (chars[17] ^ 0x4e);
		chars[43] = (char) (chars[6] ^ 7);
		chars[40] = (char) (chars[36] ^ 0x18);
		chars[32] = (char) (chars[45] ^ 0x22);
		chars[44] = (char) (chars[37] ^ 0xa);
		chars[13] = (char) (chars[33] ^ 0x27);
		chars[14] = (char) (chars[22] ^ 0x11);
		chars[5] = (char) (chars[11] ^ 0x11);
		chars[24] = (char) (chars[51] ^ 0x5a);
		chars[39] = (char) (chars[18] ^ 0x4e);
		chars[34] = (char) (chars[40] ^ 0x54);
		chars[38] = (char) (chars[44] ^ 6);
		chars[50] = (char) (chars[37] ^ 0xd);
		chars[30] = (char) (chars[37] ^ 0x49);
		chars[27] = (char) (chars[25] ^ 0xb);
		chars[42] = (char) (chars[35] ^ 0x10);
		chars[29] = (char) (chars[28] ^ 0xd);
		chars[12] = (char) (chars[36] ^ 0x1e);
		chars[3] = (char) (chars[4] ^ 0x44);
		chars[20] = (char) (chars[14] ^ 0x1a);
		chars[31] = (char) (chars[22] ^ 0x30);
		chars[10] = (char) (chars[4] ^ 0x17);
		chars[21] = (char) (chars[11] ^ 0x54);
		chars[15] = (char) (chars[38] ^ 0xc);
		chars[47] = (char) (chars[32] ^ 0x24);
		chars[23] = (char) (chars[1] ^ 0x39);
		chars[0] = (char) (chars[27] ^ 0x3b);
		SdkLogger.d(new String(chars).intern());
		callback.onSuccess();
	}

	@Override
	public void onUafDeregistrationFailed(int errorCode, String errorMessage) {
		char[] chars = new char[56];
		chars[45] = (char) (0x769b ^ 0x76f7);
		chars[39] = (char) (chars[45] ^ 2);
		chars[35] = (char) (chars[39] ^ 0xd);
		chars[41] = (char) (chars[39] ^ 0x4e);
		chars[34] = (char) (chars[35] ^ 0x43);
		chars[44] = (char) (chars[34] ^ 0x49);
		chars[23] = (char) (chars[41] ^ 0x58);
		chars[37] = (char) (chars[44] ^ 0);
		chars[15] = (char) (chars[44] ^ 0);
		chars[43] = (char) (chars[23] ^ 0x19);
		chars[5] = (char) (chars[34] ^ 0x45);
		chars[16] = (char) (chars[5] ^ 0xa);
		chars[52] = (char) (chars[37] ^ 0xd);
		chars[53] = (char) (chars[5] ^ 0);
		chars[32] = (char) (chars[44] ^ 0x28);
		chars[14] = (char) (chars[16] ^ 0x1b);
		chars[50] = (char) (chars[16] ^ 0x2c);
		chars[49] = (char) (chars[5] ^ 0x45);
		chars[30] = (char) (chars[39] ^ 0x4e);
		chars[36] = (char) (chars[43] ^ 0xd);
		chars[38] = (char) (chars[45] ^ 9);
		chars[13] = (char) (chars[39] ^ 0xf);
		chars[9] = (char) (chars[34] ^ 0x49);
		chars[24] = (char) (chars[15] ^ 0x1d);
		chars[10] = (char) (chars[13] ^ 0x12);
		chars[6] = (char) (chars[13] ^ 0x13);
		chars[26] = (char) (chars[44] ^ 0x1b);
		chars[33] = (char) (chars[45] ^ 0x2a);
		chars[18] = (char) (chars[52] ^ 0x44);
		chars[12] = (char) (chars[37] ^ 0x1b);
		chars[22] = (char) (chars[12] ^ 0x17);
		chars[48] = (char) (chars[49] ^ 0xe);
		chars[21] = (char) (chars[34] ^ 0);
		chars[42] = (char) (chars[45] ^ 0xa);
		chars[51] = (char) (chars[14] ^ 0x1b);
		chars[29] = (char) (chars[16] ^ 3);
		chars[1] = (char) (chars[37] ^ 0x28);
		chars[54] = (char) (chars[30] ^ 0x1a);
		chars[25] = (char) (chars[26] ^ 0x17);
		chars[28] = (char) (chars[14] ^ 0x15);
		chars[40] = (char) (chars[16] ^ 0x1b);
		chars[20] = (char) (chars[1] ^ 0x2f);
		chars[8] = (char) (chars[40] ^ 0x13);
		chars[0] = (char) (chars[54] ^ 0x6f);
		chars[55] = (char) (chars[12] ^ 0x52);
		chars[47] = (char) (chars[37] ^ 0xd);
		chars[11] = (char) (chars[53] ^ 0x11);
		chars[7] = (char) (chars[16] ^ 0xa);
		chars[2] = (char) (chars[15] ^ 0x2f);
		chars[31] = (char) (chars[11] ^ 0x21);
		chars[3] = (char) (chars[22] ^ 0x45);
		chars[17] = (char) (chars[55] ^ 0x4e);
		chars[4] = (char) (chars[44] ^ 0xd);
		chars[27] = (char) (chars[16] ^ 1);
		chars[19] = (char) (chars[52] ^ 0xb);
		chars[46] = (char) (chars[8] ^ 2);
		String message = new String(chars).intern();
		char[] separatorChars = new char[11];
		separatorChars[10] = (char) (0x3ac8 ^ 0x3ae8);
		separatorChars[9] = (char) (separatorChars[10] ^ 0x1a);
		separatorChars[8] = (char) (separatorChars[9] ^ 0x5f);
		separatorChars[1] = (char) (separatorChars[8] ^ 0x45);
		separatorChars[7] = (char) (separatorChars[9] ^ 0x5d);
		separatorChars[2] = (char) (separatorChars[8] ^ 0x28);
		separatorChars[3] = (char) (separatorChars[7] ^ 2);
		separatorChars[6] = (char) (separatorChars[1] ^ 0x41);
		separatorChars[5] = (char) (separatorChars[8] ^ 0x16);
		separatorChars[0] = (char) (separatorChars[2] ^ 0x61);
		separatorChars[4] = (char) (separatorChars[0] ^ 0x5f);
		SdkLogger.e(message + errorCode + new String(separatorChars).intern() + errorMessage);
		callback.onError(new Error(errorCode, errorMessage));
	}
}
