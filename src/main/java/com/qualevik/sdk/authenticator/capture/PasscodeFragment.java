/*
 * Captures a passcode and runs one of three flows, enroll, change or verify, on one of two paths
 * chosen by getType(). On the STANDARD path, enrollment salts the passcode, hashes it with scrypt
 * and writes it to per-user AuthStorage, and a change is refused. On every other type, enroll and
 * change go through an OfflineAuthHandler built for the user; its output bytes are handed to the
 * capture methods. Verification goes to the handler only for ADOS and is matched locally for every
 * other type. The latest handler is kept in session so shouldHandle can check returned Bundles
 * against it. The protected entry points catch every exception, report it and fail with a delay,
 * so callers get a boolean or a MatchResult.
 */
package com.qualevik.sdk.authenticator.capture;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.qualevik.sdk.authenticator.Authenticator;
import com.qualevik.sdk.authenticator.R;
import com.qualevik.sdk.authenticator.util.MessageHelper;
import com.ixdario.uaf.offlineauth.AuthHandlerFactory;
import com.ixdario.uaf.offlineauth.AuthStorage;
import com.ixdario.uaf.offlineauth.OfflineAuthHandler;
import com.ixdario.uaf.offlineauth.SecureStorageFactory;
import com.lambdaworks.crypto.SCrypt;

import java.security.SecureRandom;
import java.util.Arrays;

/**
 * Subclasses supply the layout through createContentView and can override the message resource
 * getters to change the texts shown on success or failure.
 */
public abstract class PasscodeFragment extends CaptureFragment {

	/**
	 * Outcome of verify, where MATCH_FAILED means an exception was caught. The ordinal of NO_MATCH
	 * (2) is written into the fail Bundle in doVerify, so reordering these constants changes the
	 * number that readers of that Bundle see.
	 */
	public enum MatchResult {
		MATCH_ON_SERVER,
		EMPTY_PASSCODE,
		NO_MATCH,
		MATCH,
		MATCH_FAILED
	}
		
	/**
	 * Set by registerTouchListener when the view is created; subclasses read it through
	 * getCallback.
	 */
	private PasscodeStore callback;

	/**
	 * Nothing in this class reassigns it; every capture and failure call reads it through
	 * getDelay.
	 */
	private Delay delay = Delay.DEFAULT;
	/**
	 * Replaced on every non-local enroll, change or verify. shouldHandle checks results against
	 * the latest one, and stays null on the purely local path.
	 */
	private OfflineAuthHandler session;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// The listener is registered before the content view is built, so the callback already
		// exists when the subclass layout code runs.
		registerTouchListener();
		return createContentView(inflater, container, savedInstanceState);
	}

	protected abstract View createContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState);

	/**
	 * Overridable hook; the default installs a PasscodeCapture bound to this fragment as the
	 * callback.
	 */
	protected void registerTouchListener() {
		// Register a handler to receive the passcode input
		setCallback(new PasscodeCapture(this));
	}

	/**
	 * Assembles a fixed 26-character key one char at a time, each char XORed from an earlier one.
	 * It is interned so every call returns the same String instance.
	 */
	@Override
	protected String getAttemptsKey() {
		char[] chars = new char[26];
		chars[17] = (char) (0x4ee6 ^ 0x4e82);
		chars[20] = (char) (chars[17] ^ 0xb);
		chars[18] = (char) (chars[20] ^ 0xa);
		chars[10] = (char) (chars[18] ^ 0x3a);
		chars[6] = (char) (chars[20] ^ 0x2b);
		chars[16] = (char) (chars[6] ^ 0x2b);
		chars[19] = (char) (chars[6] ^ 7);
		chars[14] = (char) (chars[6] ^ 0x37);
		chars[23] = (char) (chars[17] ^ 0x10);
		chars[25] = (char) (chars[17] ^ 0x16);
		chars[8] = (char) (chars[25] ^ 0x3d);
		chars[22] = (char) (chars[18] ^ 0xb);
		chars[9] = (char) (chars[14] ^ 0x3d);
		chars[0] = (char) (chars[23] ^ 0x24);
		chars[5] = (char) (chars[0] ^ 0xf);
		chars[11] = (char) (chars[17] ^ 0x34);
		chars[21] = (char) (chars[8] ^ 0x3a);
		chars[3] = (char) (chars[0] ^ 0x16);
		chars[12] = (char) (chars[18] ^ 4);
		chars[4] = (char) (chars[10] ^ 0xc);
		chars[1] = (char) (chars[14] ^ 0x21);
		chars[2] = (char) (chars[4] ^ 0x16);
		chars[15] = (char) (chars[20] ^ 0xc);
		chars[13] = (char) (chars[18] ^ 0x16);
		chars[7] = (char) (chars[6] ^ 5);
		chars[24] = (char) (chars[6] ^ 0x21);
		return new String(chars).intern();
	}

	protected int getEnrollFailedString() {
		return R.string.passcode_enroll_failed;
	}
	
	protected int getEnrollCompleteString() {
		return R.string.passcode_enroll_complete;
	}

	protected int getVerifyFailedString() {
		return R.string.passcode_verify_failed;
	}
	
	protected int getVerifyCompleteString() {
		return R.string.passcode_verify_complete;
	}

	protected PasscodeStore getCallback() {
		return callback;
	}
	
	protected void setCallback(PasscodeStore callback) {
		this.callback = callback;
	}
	
	/**
	 * Returns true once doEnroll has handed the work to the capture methods, not when enrollment
	 * is confirmed. Any exception is reported and turned into failure code 2002 and false; for
	 * example, a null passcode throws at getBytes in storePasscode.
	 */
	protected boolean enroll(String passcode) {
	
		try {
			
			beginEnroll();
			
			doEnroll(passcode);
			
			return true;
			
		} catch (Exception e) {
			
			reportError(e, getEnrollFailedString());
			
			failWithDelay(2002, e.getLocalizedMessage(), getDelay());
			
			return false;
		}
	}
	
	/**
	 * Uses the same error handling and code 2002 as enroll. For the STANDARD type doChangePasscode
	 * always throws, so that path always shows the enroll-failed message and returns false.
	 */
	protected boolean changePasscode(String currentPasscode, String newPasscode) {

		try {
			
			beginEnroll();
			
			doChangePasscode(currentPasscode, newPasscode);
			
			return true;
			
		} catch (Exception e) {
			
			reportError(e, getEnrollFailedString());
			
			failWithDelay(2002, e.getLocalizedMessage(), getDelay());
			
			return false;
		}
	}

	protected void beginEnroll() {
		
		showMessageResource(R.string.passcode_enroll, false);
	}
	
	protected void beginVerify() {
		
		showMessageResource(R.string.passcode_verify, false);
	}

	private void doEnroll(String passcode) throws Exception {
		
		// Only STANDARD stays on the device; every other type is enrolled through an
		// OfflineAuthHandler.
		if (getType() == Authenticator.Type.STANDARD) {
			
			// Store passcode in the device
			storePasscode(passcode);

			// Capture starts only after storePasscode returns; if storing throws, no capture
			// starts and enroll reports the failure instead.
			startCapture(getEnrollCompleteString(), getEnrollFailedString(), getDelay());
			
		} else {
			
			// Stored in the field so shouldHandle can later check the capture result against
			// this handler.
			session = AuthHandlerFactory.createHandler(getUserName());
			
			// Enroll with the passcode
			byte[] data = session.process(passcode, getExtraBundle(), true);

			// The last argument of process is true for enrollment and false for verification
			// throughout this class.
			startCaptureWithData(data, getEnrollCompleteString(), getEnrollFailedString(), getDelay());
		}
	}

	private void doChangePasscode(String currentPasscode, String newPasscode) throws Exception {
		
		if (getType() == Authenticator.Type.STANDARD) {
			
			// A passcode change is not supported for the STANDARD type. A fixed message is
			// assembled and thrown as UnsupportedOperationException, which changePasscode catches.
			char[] chars = new char[58];
			chars[6] = (char) (0xffff8b8c ^ 0xffff8bfe);
			chars[23] = (char) (chars[6] ^ 0x16);
			chars[24] = (char) (chars[6] ^ 0x1d);
			chars[34] = (char) (chars[23] ^ 0x14);
			chars[32] = (char) (chars[34] ^ 3);
			chars[3] = (char) (chars[24] ^ 1);
			chars[9] = (char) (chars[24] ^ 0xe);
			chars[43] = (char) (chars[34] ^ 0x19);
			chars[4] = (char) (chars[9] ^ 5);
			chars[42] = (char) (chars[6] ^ 0);
			chars[28] = (char) (chars[43] ^ 7);
			chars[7] = (char) (chars[28] ^ 0xa);
			chars[26] = (char) (chars[34] ^ 3);
			chars[33] = (char) (chars[3] ^ 0x1b);
			chars[46] = (char) (chars[32] ^ 0x53);
			chars[10] = (char) (chars[28] ^ 0x1b);
			chars[15] = (char) (chars[42] ^ 6);
			chars[41] = (char) (chars[3] ^ 0xb);
			chars[1] = (char) (chars[42] ^ 6);
			chars[8] = (char) (chars[42] ^ 0x52);
			chars[44] = (char) (chars[28] ^ 8);
			chars[40] = (char) (chars[7] ^ 0x12);
			chars[25] = (char) (chars[10] ^ 0x10);
			chars[38] = (char) (chars[23] ^ 0x10);
			chars[36] = (char) (chars[4] ^ 0xb);
			chars[39] = (char) (chars[6] ^ 0x52);
			chars[27] = (char) (chars[15] ^ 0x54);
			chars[57] = (char) (chars[38] ^ 0x18);
			chars[51] = (char) (chars[23] ^ 0x16);
			chars[0] = (char) (chars[24] ^ 0x3c);
			chars[11] = (char) (chars[15] ^ 0);
			chars[18] = (char) (chars[28] ^ 0xf);
			chars[12] = (char) (chars[1] ^ 0x1c);
			chars[5] = (char) (chars[1] ^ 0x15);
			chars[52] = (char) (chars[27] ^ 0x45);
			chars[30] = (char) (chars[18] ^ 0x15);
			chars[48] = (char) (chars[33] ^ 0x1b);
			chars[21] = (char) (chars[9] ^ 0x13);
			chars[20] = (char) (chars[12] ^ 7);
			chars[56] = (char) (chars[7] ^ 0xb);
			chars[50] = (char) (chars[9] ^ 0x41);
			chars[31] = (char) (chars[30] ^ 0x54);
			chars[54] = (char) (chars[44] ^ 8);
			chars[14] = (char) (chars[33] ^ 0x1b);
			chars[29] = (char) (chars[4] ^ 0xb);
			chars[2] = (char) (chars[27] ^ 0x41);
			chars[37] = (char) (chars[9] ^ 0x13);
			chars[17] = (char) (chars[27] ^ 0x43);
			chars[53] = (char) (chars[17] ^ 6);
			chars[16] = (char) (chars[51] ^ 0x1b);
			chars[49] = (char) (chars[6] ^ 0x16);
			chars[45] = (char) (chars[21] ^ 0xb);
			chars[22] = (char) (chars[54] ^ 0x4e);
			chars[55] = (char) (chars[42] ^ 0);
			chars[19] = (char) (chars[38] ^ 0);
			chars[35] = (char) (chars[43] ^ 0x19);
			chars[47] = (char) (chars[49] ^ 5);
			chars[13] = (char) (chars[20] ^ 0xa);
			String message = new String(chars).intern();
			throw new UnsupportedOperationException(message);
			
		} else {
			
			// One handler serves both process calls below and stays in session, so shouldHandle
			// checks the result against the handler that produced both.
			session = AuthHandlerFactory.createHandler(getUserName());
			
			// First we must verify the current passcode
			byte[] verifyData = session.process(currentPasscode, getExtraBundle(), false);
			
			// Now enroll with the new passcode
			byte[] enrollData = session.process(newPasscode, getExtraBundle(), true);

			// The enrollment data for the new passcode and the verification data for the current
			// one go to capture together in a single call.
			startCaptureWithNonce(enrollData, verifyData, getEnrollCompleteString(), getEnrollFailedString(), getDelay());
		}
	}
		
	/**
	 * Writes 64 random salt bytes followed by the 32-byte scrypt output (N=64, r=4, p=1), 96 bytes
	 * in all, as Base64. matchesStoredPasscode splits on the same 64/32 boundary and repeats the
	 * same parameters and the same getBytes call. If one side changes without the other, every
	 * stored hash fails to match.
	 */
	private void storePasscode(String passcode) throws Exception {
		
		// Generate a salt
		SecureRandom random = new SecureRandom();
		byte[] salt = new byte[64];
		random.nextBytes(salt);
		
		// Derive the key
		byte[] dk = SCrypt.scrypt(passcode.getBytes(), salt, 64, 4, 1, 32);

		// Concatenate the salt and hashed value together
		byte[] store = new byte[salt.length + dk.length];
		System.arraycopy(salt, 0, store, 0, salt.length);
		System.arraycopy(dk, 0, store, salt.length, dk.length);
		
		// Store locally
		AuthStorage state = SecureStorageFactory.loadFactory(getContext(), getUserName());
		// The entry name comes from storageKeyChars, fed with the seed computed on this line.
		char[] key = storageKeyChars((0x78ad879a ^ 0x774304d3) - 120);
		state.putString(new String(key).intern(), Base64.encodeToString(store, 0));
	}

	/**
	 * Any exception from doVerify is reported and failed with code 2001, and MATCH_FAILED is
	 * returned. A stored value that does not decode to at least 96 bytes is one such exception.
	 */
	protected MatchResult verify(String passcode) {

		try {
			
			return doVerify(passcode);
			
		} catch (Exception e) {
			
			reportError(e, getVerifyFailedString());
			
			failWithDelay(2001, e.getLocalizedMessage(), getDelay());
			
			return MatchResult.MATCH_FAILED;
		}
	}

	/**
	 * The returned MatchResult tells the caller which path ran. On the local paths a capture call
	 * is already made before returning.
	 */
	private MatchResult doVerify(String passcode) throws Exception {
		
		// Check if passcode has been entered
		if ((passcode == null) || (passcode.length() == 0)) {
			return MatchResult.EMPTY_PASSCODE;
		}
		
		// Server-side matching?
		if (getType() == Authenticator.Type.ADOS) {
			
			beginVerify();
			
			session = AuthHandlerFactory.createHandler(getUserName());
			
			byte[] data = session.process(passcode, getExtraBundle(), false);
			
			startCaptureWithData(data, getVerifyCompleteString(), getVerifyFailedString(), getDelay());
			
			// MATCH_ON_SERVER means only that the data was handed to capture; the match outcome is
			// not known at this point.
			return MatchResult.MATCH_ON_SERVER;

		} else if (matchesStoredPasscode(passcode)) {
			
			// On a local match, a fixed-name entry is removed through MessageHelper before
			// captureIfActive reports completion.
			Context context = getContext();
			char[] chars = new char[26];
			chars[16] = (char) (0x45c9 ^ 0x45a6);
			chars[1] = (char) (chars[16] ^ 0x3d);
			chars[11] = (char) (chars[1] ^ 2);
			chars[5] = (char) (chars[11] ^ 0xf);
			chars[6] = (char) (chars[1] ^ 0x16);
			chars[4] = (char) (chars[16] ^ 0x3c);
			chars[24] = (char) (chars[1] ^ 0x37);
			chars[15] = (char) (chars[5] ^ 0x3c);
			chars[0] = (char) (chars[1] ^ 2);
			chars[13] = (char) (chars[4] ^ 0x20);
			chars[3] = (char) (chars[0] ^ 0x16);
			chars[19] = (char) (chars[16] ^ 0x2c);
			chars[10] = (char) (chars[5] ^ 0);
			chars[14] = (char) (chars[11] ^ 0x23);
			chars[23] = (char) (chars[13] ^ 7);
			chars[22] = (char) (chars[24] ^ 0xb);
			chars[8] = (char) (chars[11] ^ 0x1f);
			chars[25] = (char) (chars[22] ^ 0x1c);
			chars[20] = (char) (chars[23] ^ 0x1b);
			chars[18] = (char) (chars[6] ^ 0x21);
			chars[12] = (char) (chars[15] ^ 2);
			chars[9] = (char) (chars[15] ^ 0x2d);
			chars[7] = (char) (chars[3] ^ 7);
			chars[21] = (char) (chars[22] ^ 0x1b);
			chars[17] = (char) (chars[8] ^ 0x2b);
			chars[2] = (char) (chars[25] ^ 0x37);
			MessageHelper.remove(context, new String(chars).intern());
			
			captureIfActive(getVerifyCompleteString(), getVerifyFailedString(), getDelay());
			
			return MatchResult.MATCH;
			
		} else {
			
			// On a mismatch, the NO_MATCH ordinal is put into a Bundle under a fixed key and
			// passed to startCaptureWithBundle, and NO_MATCH is returned.
			Bundle failData = new Bundle();
			char[] chars = new char[9];
			chars[5] = (char) (0x3a2f ^ 0x3a6c);
			chars[1] = (char) (chars[5] ^ 0x31);
			chars[3] = (char) (chars[5] ^ 0x2c);
			chars[4] = (char) (chars[5] ^ 0x31);
			chars[8] = (char) (chars[1] ^ 0x17);
			chars[6] = (char) (chars[5] ^ 0x2c);
			chars[7] = (char) (chars[3] ^ 0xb);
			chars[2] = (char) (chars[4] ^ 0);
			chars[0] = (char) (chars[6] ^ 0xa);
			failData.putInt(new String(chars).intern(), MatchResult.NO_MATCH.ordinal());
			
			startCaptureWithBundle(failData, getDelay());
			
			return MatchResult.NO_MATCH;
		}
	}

	/**
	 * Accepts every result while session is null. When a handler exists and its verify rejects the
	 * result, this method logs an error, writes a fixed string value into result under a fixed key
	 * and returns false. The caller therefore sees both the rejection and the marker in the
	 * Bundle.
	 */
	@Override
	protected boolean shouldHandle(Bundle result) {
		
		if (session != null) {
			
			if (!session.verify(getExtraBundle(), result)) {
				
				char[] tagChars = new char[4];
				tagChars[1] = (char) (0x5a68 ^ 0x5a29);
				tagChars[2] = (char) (tagChars[1] ^ 0xe);
				tagChars[0] = (char) (tagChars[1] ^ 5);
				tagChars[3] = (char) (tagChars[1] ^ 0xf);
				String tag = new String(tagChars).intern();
				char[] messageChars = new char[41];
				messageChars[29] = (char) (0xffffebde ^ 0xffffebbf);
				messageChars[37] = (char) (messageChars[29] ^ 8);
				messageChars[22] = (char) (messageChars[37] ^ 0x1d);
				messageChars[38] = (char) (messageChars[29] ^ 0xd);
				messageChars[4] = (char) (messageChars[37] ^ 0x19);
				messageChars[30] = (char) (messageChars[38] ^ 0x18);
				messageChars[9] = (char) (messageChars[22] ^ 0x1b);
				messageChars[10] = (char) (messageChars[30] ^ 0x10);
				messageChars[15] = (char) (messageChars[9] ^ 0x1b);
				messageChars[11] = (char) (messageChars[22] ^ 0x11);
				messageChars[2] = (char) (messageChars[9] ^ 0x3f);
				messageChars[1] = (char) (messageChars[29] ^ 0x33);
				messageChars[8] = (char) (messageChars[4] ^ 0x13);
				messageChars[36] = (char) (messageChars[8] ^ 2);
				messageChars[35] = (char) (messageChars[36] ^ 7);
				messageChars[34] = (char) (messageChars[15] ^ 0x54);
				messageChars[14] = (char) (messageChars[9] ^ 0x1a);
				messageChars[0] = (char) (messageChars[4] ^ 0x23);
				messageChars[20] = (char) (messageChars[1] ^ 0x33);
				messageChars[23] = (char) (messageChars[8] ^ 0xb);
				messageChars[24] = (char) (messageChars[23] ^ 0xd);
				messageChars[19] = (char) (messageChars[9] ^ 0x4f);
				messageChars[18] = (char) (messageChars[1] ^ 0x3e);
				messageChars[6] = (char) (messageChars[36] ^ 0x12);
				messageChars[5] = (char) (messageChars[15] ^ 0x15);
				messageChars[28] = (char) (messageChars[10] ^ 7);
				messageChars[3] = (char) (messageChars[24] ^ 0x45);
				messageChars[32] = (char) (messageChars[38] ^ 3);
				messageChars[27] = (char) (messageChars[34] ^ 0x49);
				messageChars[7] = (char) (messageChars[0] ^ 0x20);
				messageChars[31] = (char) (messageChars[18] ^ 5);
				messageChars[17] = (char) (messageChars[11] ^ 4);
				messageChars[16] = (char) (messageChars[28] ^ 0x16);
				messageChars[13] = (char) (messageChars[23] ^ 5);
				messageChars[12] = (char) (messageChars[38] ^ 0x4c);
				messageChars[21] = (char) (messageChars[11] ^ 0x10);
				messageChars[40] = (char) (messageChars[13] ^ 9);
				messageChars[25] = (char) (messageChars[29] ^ 0xf);
				messageChars[39] = (char) (messageChars[0] ^ 0x36);
				messageChars[33] = (char) (messageChars[12] ^ 0x4e);
				messageChars[26] = (char) (messageChars[15] ^ 0);
				Log.e(tag, new String(messageChars).intern());
				char[] keyChars = new char[14];
				keyChars[4] = (char) (0xffffc47e ^ 0xffffc42d);
				keyChars[2] = (char) (keyChars[4] ^ 0x27);
				keyChars[3] = (char) (keyChars[2] ^ 0x1c);
				keyChars[6] = (char) (keyChars[3] ^ 9);
				keyChars[9] = (char) (keyChars[4] ^ 0x20);
				keyChars[13] = (char) (keyChars[6] ^ 4);
				keyChars[7] = (char) (keyChars[6] ^ 0x15);
				keyChars[11] = (char) (keyChars[4] ^ 0x3c);
				keyChars[8] = (char) (keyChars[13] ^ 0x10);
				keyChars[1] = (char) (keyChars[13] ^ 0x10);
				keyChars[0] = (char) (keyChars[6] ^ 0);
				keyChars[12] = (char) (keyChars[8] ^ 0x11);
				keyChars[5] = (char) (keyChars[9] ^ 7);
				keyChars[10] = (char) (keyChars[1] ^ 0x36);
				String key = new String(keyChars).intern();
				char[] valueChars = new char[4];
				valueChars[0] = (char) (0xffffbd57 ^ 0xffffbd66);
				valueChars[1] = (char) (valueChars[0] ^ 1);
				valueChars[2] = (char) (valueChars[0] ^ 1);
				valueChars[3] = (char) (valueChars[1] ^ 4);
				result.putString(key, new String(valueChars).intern());
				
				return false;
			}
		}
		
		return true;
	}

	/**
	 * Tries two stored forms in order. First it compares a plain stored value with equals, then it
	 * checks the salted scrypt hash. It returns false when neither entry exists or neither
	 * matches.
	 */
	private boolean matchesStoredPasscode(String passcode) throws Exception {
		
		// Look for the plain stored value first
		AuthStorage state = SecureStorageFactory.loadFactory(getContext(), getUserName());
		// Each lookup name is built by its own helper from its own seed.
		char[] plainKey = plainKeyChars(58 - 904598727 ^ 0xb7dd646e);
		String value = state.getString(new String(plainKey).intern());
		
		if ((value != null) && passcode.equals(value)) {
			return true;
		}
		
		// Now look for the salted scrypt hash
        state = SecureStorageFactory.loadFactory(getContext(), getUserName());
        char[] hashKey = hashKeyChars(1557943482 + 488323719 + 126);
        value = state.getString(new String(hashKey).intern());
		
		// With no hash entry there is nothing local to compare against, so the passcode cannot
		// match.
		if (value == null) {
			return false;
		}
		
		// Flag 0 is Base64.DEFAULT, the same flag used when encoding. Input that is not valid
		// Base64, or that decodes to fewer than 96 bytes, throws here or in arraycopy, and verify
		// turns that into MATCH_FAILED.
		byte[] decoded = Base64.decode(value, 0);
		
		byte[] salt = new byte[64];
		byte[] stored = new byte[32];
		System.arraycopy(decoded, 0, salt, 0, salt.length);
		System.arraycopy(decoded, salt.length, stored, 0, stored.length);
		
		// Generate a hash for the passcode entered
		byte[] dk = SCrypt.scrypt(passcode.getBytes(), salt, 64, 4, 1, 32);
		
		// Both arrays are 32 bytes, because the last scrypt argument sets the output length.
		if (Arrays.equals(stored, dk)) {
			return true;
		}
		
		return false;
	}

	/**
	 * It is public and non-final, so a subclass can override the delay used by every capture and
	 * failure call.
	 */
	public Delay getDelay() {
		return delay;
	}

	/**
	 * Builds a 14-char lookup name. The seed is XORed into one char, and every other char is XORed
	 * from an earlier one. Because XOR carries any change through the chain, a different seed
	 * changes every char.
	 */
	private char[] storageKeyChars(int seed) {
		char[] chars = new char[14];
		chars[5] = (char) (0xffff82a1 ^ seed);
		chars[13] = (char) (chars[5] ^ 0x42);
		chars[10] = (char) (chars[5] ^ 0x1f);
		chars[8] = (char) (chars[13] ^ 0x41);
		chars[3] = (char) (chars[5] ^ 0x1e);
		chars[6] = (char) (chars[3] ^ 0xf);
		chars[7] = (char) (chars[3] ^ 0x1d);
		chars[1] = (char) (chars[10] ^ 0xe);
		chars[9] = (char) (chars[13] ^ 0x51);
		chars[0] = (char) (chars[13] ^ 0x56);
		chars[2] = (char) (chars[1] ^ 0xe);
		chars[4] = (char) (chars[0] ^ 0x4a);
		chars[11] = (char) (chars[8] ^ 0x17);
		chars[12] = (char) (chars[0] ^ 1);
		return chars;
	}

	/**
	 * Same chain scheme as storageKeyChars with different constants and a different seeded char,
	 * giving a 14-char name.
	 */
	private char[] hashKeyChars(int seed) {
		char[] chars = new char[14];
		chars[6] = (char) (0xffff8fde ^ seed);
		chars[7] = (char) (chars[6] ^ 0x12);
		chars[5] = (char) (chars[7] ^ 3);
		chars[8] = (char) (chars[5] ^ 3);
		chars[12] = (char) (chars[7] ^ 0x16);
		chars[1] = (char) (chars[12] ^ 4);
		chars[11] = (char) (chars[7] ^ 0x17);
		chars[13] = (char) (chars[11] ^ 0x56);
		chars[3] = (char) (chars[1] ^ 0xf);
		chars[10] = (char) (chars[8] ^ 0x1c);
		chars[0] = (char) (chars[10] ^ 0xb);
		chars[9] = (char) (chars[13] ^ 0x51);
		chars[2] = (char) (chars[11] ^ 0xb);
		chars[4] = (char) (chars[2] ^ 0x41);
		return chars;
	}

	/**
	 * Same chain scheme, giving a 13-char name; only the seed comes from the caller.
	 */
	private char[] plainKeyChars(int seed) {
		char[] chars = new char[13];
		chars[4] = (char) (0xffff8f33 ^ seed);
		chars[8] = (char) (chars[4] ^ 0x5d);
		chars[1] = (char) (chars[4] ^ 0x4f);
		chars[11] = (char) (chars[8] ^ 0x17);
		chars[12] = (char) (chars[4] ^ 0x4b);
		chars[6] = (char) (chars[12] ^ 4);
		chars[2] = (char) (chars[11] ^ 0xb);
		chars[7] = (char) (chars[8] ^ 0);
		chars[9] = (char) (chars[6] ^ 2);
		chars[3] = (char) (chars[6] ^ 0xf);
		chars[0] = (char) (chars[3] ^ 0xa);
		chars[5] = (char) (chars[9] ^ 0x13);
		chars[10] = (char) (chars[0] ^ 0xb);
		return chars;
	}
}
