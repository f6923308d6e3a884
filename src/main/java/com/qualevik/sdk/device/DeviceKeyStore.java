/*
 * Wraps a named crypto provider so a key can be set up once and then used to sign caller-supplied
 * bytes, with results reported through a DeviceCallback. The constructor turns the flag bits into
 * a settings Bundle and hands it to SecurityFactoryProvider. Unless bit 0x2 is set, it then prunes
 * broken entries from the platform key store and registers the key if the provider does not know
 * it. On some devices it first runs a probe with a throwaway key. authenticate relies on state
 * left by earlier calls: the bytes from setData, the key registered by the constructor, and the
 * protected signature field when present.
 */
package com.qualevik.sdk.device;

import android.app.KeyguardManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.security.keystore.KeyInfo;
import android.security.keystore.KeyPermanentlyInvalidatedException;
import android.security.keystore.UserNotAuthenticatedException;
import android.support.annotation.RequiresApi;
import android.util.Log;

import com.qualevik.sdk.crypto.CryptoSession;
import com.qualevik.sdk.crypto.SecurityFactoryProvider;
import com.ixdario.uaf.offlineauth.AuthenticatorFactory;
import com.ixdario.uaf.offlineauth.BiometricAuthenticator;
import com.ixdario.uaf.offlineauth.DeviceUtils;

import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.spec.InvalidKeySpecException;
import java.util.Enumeration;
import java.util.UUID;

/**
 * Each instance is bound to one key name and one provider, both fixed in the constructor.
 * Construction can therefore delete key store entries and register keys as a side effect.
 */
public class DeviceKeyStore {

	/**
	 * Holds the bytes to sign; authenticate rejects null or empty.
	 */
	private byte[] data;
	/**
	 * Alias under which the provider registers, looks up and signs. Every lookup in this class,
	 * except the alias scan, uses this one name.
	 */
	private String keyName;
	/**
	 * Provider built in the constructor from cryptoName and the settings Bundle. Every key
	 * operation except the raw key store scans goes through it, so it must be set before any other
	 * method runs.
	 */
	protected CryptoSession keyHandler;
	/**
	 * Passed on to the provider factory and the authenticator factory, and used to reach system
	 * services.
	 */
	Context context;
	/**
	 * Read by authenticate on Marshmallow and later. When it is null, signing falls back to the
	 * provider's sign2 for keyName. When it is set, it must already be initialised for signing.
	 */
	protected Signature signature;
	/**
	 * Raw bit mask from the caller. 0x2 skips the key store setup, 0x4, 0x8 and 0x40 become
	 * boolean settings, and 0x10 picks the variant of the pin string. enrollKey reads it again
	 * through getFlags.
	 */
	private int flags;
	/**
	 * Set only in the constructor, from the provider's lookup after pruning. It stays false when
	 * bit 0x2 ends construction early.
	 */
	private boolean keyMissing = false;



	/**
	 * Order matters here. The settings are built first, the provider is created from them, and
	 * only then are pruning, lookup and registration done through that provider. Any exception
	 * from the factory or from registration propagates to the caller, and no instance is returned.
	 */
	public DeviceKeyStore(Context context, String keyName, String cryptoName, int flags, Bundle extras) throws Exception {

		this.context = context;
		this.keyName = keyName;
		this.flags = flags;


		// Holds one of two fixed strings, chosen by bit 0x10 of flags, and is stored in settings
		// under the key from pinFlagKeyChars.
		String pinFlag;

		// With bit 0x10 set, a two-character string is built: the first character comes from the
		// XOR of two constants, and the second from XORing the first.
		if ((flags & 0x10) != 0) {
			char[] c = new char[2];
			c[0] = (char) (0x3c84 ^ 0x3cc1);
			c[1] = (char)(c[0] ^ 0x6);
			pinFlag = new String(c).intern();
		}
		else {
			// With bit 0x10 clear, a three-character string is built. Index 1 is computed first
			// because the other two indices are derived from it.
			char[] c = new char[3];
			c[1] = (char) (0xff0 ^ 0xfa3);
			c[2] = (char)(c[1] ^ 0x12);
			c[0] = (char)(c[1] ^ 0x1);
			pinFlag = new String(c).intern();
		}

		// Each boolean tests one independent bit. For example, flags 0x44 gives
		// useApplicationPassword and pinRequired true and invalidated false, and bit 0x10 is
		// clear, so the three-character pin string is used.
		boolean useApplicationPassword = ((flags & 0x4) != 0);
		boolean pinRequired = ((flags & 0x40) != 0);
		boolean invalidated = ((flags & 0x8) != 0);

		// Every setting the provider receives goes into this Bundle, which is also reused by
		// enrollKey and register.
		Bundle settings = new Bundle();

		// Each helper takes an int that it XORs with its own constant to get a seed character,
		// then derives the rest of the name by XOR. The argument expressions must stay exactly as
		// written, or the Bundle keys change.
		char[] c = applicationPasswordKeyChars(52 - 952224457 ^ 0xe8e94c2f);
		settings.putBoolean(new String(c).intern(), useApplicationPassword);
		char[] cj = pinRequiredKeyChars((0x531f98a6 ^ 0x5d8612a7)+103);
		settings.putBoolean(new String(cj).intern(), pinRequired);
		char[] ch = invalidatedKeyChars(321106036-(-659774829)-110);
		settings.putBoolean(new String(ch).intern(), invalidated);
		char[] ck = pinFlagKeyChars(1035161455-962349081+83);
		// Only this entry is a String; the other three are booleans.
		settings.putString(new String(ck).intern(), pinFlag);

		// putAll runs after the flag-derived entries, so an extras entry with the same key
		// replaces the value computed from flags. A null extras leaves the four flag entries as
		// they are.
		if (extras != null) {
			settings.putAll(extras);
		}


		// The provider is chosen by cryptoName and configured once. Later changes to settings are
		// not passed back to it except by the explicit register calls below.
		keyHandler = SecurityFactoryProvider.createNamedProvider(context, cryptoName, settings);


		// Bit 0x2 yields a usable provider but skips pruning, the lookup and registration, so
		// keyMissing stays false and no key is created here.
		if ((flags & 0x2) != 0) {
			return;
		}

		// Pruning runs before the lookup, so the lookup happens only after any deletions made
		// there.
		removeInvalidKeys();
		// An exception from isRegistered here is not caught and ends the constructor.
		keyMissing = !keyHandler.isRegistered(keyName);

		if (keyMissing) {

			// The manufacturer name is lowercased so that the containment test below does not
			// depend on letter case.
			String manufacturer = DeviceUtils.getManufacturer().toLowerCase();

			char[] cm = new char[6];
			cm[1] = (char) (0x20c1 ^ 0x20b4);
			cm[3] = (char)(cm[1] ^ 0x2);
			cm[5] = (char)(cm[1] ^ 0x1c);
			cm[2] = (char)(cm[5] ^ 0x8);
			cm[0] = (char)(cm[5] ^ 0x1);
			cm[4] = (char)(cm[1] ^ 0x10);

			// The probe path through enrollKey is taken only when all three conditions hold.
			// Otherwise the key is registered directly with the same settings.
			if (manufacturer.contains(new String(cm).intern()) && useApplicationPassword && pinRequired) {
				enrollKey(keyName, settings);
			}
			else {
				keyHandler.register(keyName, settings);
			}
		}
	}

	/**
	 * Runs a probe against a throwaway key before creating the real one. Probe failures are logged
	 * and ignored, so the real key is still registered. Exceptions from the two register calls or
	 * from hasKey propagate to the constructor.
	 */
	private void enrollKey(String keyName, Bundle settings) throws Exception {

		// Builds the four-character log tag, starting from index 2, from which the other indices
		// are derived.
		char[] ct = new char[4];
		ct[2] = (char) (0xfffff84d ^ 0xfffff802);
		ct[1] = (char)(ct[2] ^ 0xe);
		ct[0] = (char)(ct[1] ^ 0x5);
		ct[3] = (char)(ct[1] ^ 0xf);
		String tag = new String(ct).intern();

		// Builds the thirteen-character info message. Index 12 is the seed, and each later index
		// depends on indices already set.
		char[] cs = new char[13];
		cs[12] = (char) (0x3389 ^ 0x33a7);
		cs[3] = (char) (cs[12] ^ 0x79);
		cs[4] = (char)(cs[3] ^ 0x12);
		cs[5] = (char)(cs[4] ^ 0xc);
		cs[1] = (char)(cs[12] ^ 0x7b);
		cs[11] = (char)(cs[3] ^ 0x3f);
		cs[0] = (char)(cs[4] ^ 0xd);
		cs[10] = (char)(cs[4] ^ 0x26);
		cs[8] = (char)(cs[10] ^ 0x2);
		cs[2] = (char)(cs[1] ^ 0x14);
		cs[6] = (char)(cs[12] ^ 0xe);
		cs[9] = (char)(cs[3] ^ 0x23);
		cs[7] = (char)(cs[2] ^ 0x11);
		String message = new String(cs).intern();


		// Written to the platform log directly, not through DeviceUtils.
		Log.i(tag, message);

		// A temporary key is registered and probed before the real key is created
		String tempKeyName = UUID.randomUUID().toString();

		// The random UUID gives an alias that cannot clash with keyName, and the temporary key
		// gets the same settings as the real one.
		keyHandler.register(tempKeyName, settings);

		try {

			Signature sig = null;
			// A Signature for the temporary key is requested only on Marshmallow or later and only
			// when flag bit 0x8 is set. In every other case sig stays null when passed to the
			// probe.
			if (DeviceUtils.isAtLeastMarshmallow() && (getFlags() & 0x8) != 0) {
				sig = keyHandler.getSignature(tempKeyName);
			}

			// The factory receives the full flag mask. When it returns null, no probe runs at all.
			BiometricAuthenticator authenticator = AuthenticatorFactory.create(context, getFlags());
			if (authenticator != null) {
				authenticator.probeSignature(sig);
			}
		}
		catch(Exception e) {

			// Builds a seventeen-character prefix for the log line. Only the message of the caught
			// exception is logged; the stack trace is not.
			char[] cx = new char[17];
			cx[5] = (char) (0x18e9 ^ 0x18c9);
			cx[6] = (char)(cx[5] ^ 0x65);
			cx[3] = (char)(cx[6] ^ 0x26);
			cx[10] = (char)(cx[3] ^ 0x13);
			cx[11] = (char)(cx[6] ^ 0x31);
			cx[4] = (char)(cx[10] ^ 0x18);
			cx[0] = (char)(cx[10] ^ 0x20);
			cx[9] = (char)(cx[10] ^ 0x15);
			cx[14] = (char)(cx[5] ^ 0x4e);
			cx[2] = (char)(cx[9] ^ 0x11);
			cx[16] = (char)(cx[14] ^ 0x4e);
			cx[15] = (char)(cx[2] ^ 0x4e);
			cx[7] = (char)(cx[16] ^ 0x58);
			cx[8] = (char)(cx[15] ^ 0x59);
			cx[12] = (char)(cx[2] ^ 0x1d);
			cx[13] = (char)(cx[3] ^ 0xc);
			cx[1] = (char)(cx[12] ^ 0x8);
			String prefix = new String(cx).intern();

			DeviceUtils.logInfo(prefix + e.getMessage());
		}

		// Queried after the probe, whether or not the probe succeeded, and before the real key is
		// registered.
		keyHandler.hasKey(tempKeyName);
		// Registers the real key under keyName with the same settings used for the temporary key.
		keyHandler.register(keyName, settings);
	}

	/**
	 * Asks the provider whether keyName is registered. Any exception is logged and reported as
	 * false, so callers cannot tell a missing key from a failed lookup.
	 */
	public boolean keyExists() {
		try {
			return keyHandler.isRegistered(keyName);
		}
		catch (Exception e) {

			// Builds the nineteen-character log prefix. Index 4 is the seed, and every other index
			// is derived from an index set before it.
			char[] co = new char[19];
			co[4] = (char) (0x7939 ^ 0x795c);
			co[12] = (char)(co[4] ^ 0x15);
			co[16] = (char)(co[4] ^ 0xb);
			co[9] = (char)(co[4] ^ 0x1d);
			co[5] = (char)(co[9] ^ 0x1);
			co[3] = (char)(co[12] ^ 0x3b);
			co[0] = (char)(co[4] ^ 0x2d);
			co[11] = (char)(co[5] ^ 0x1c);
			co[14] = (char)(co[12] ^ 0x19);
			co[15] = (char)(co[3] ^ 0x24);
			co[8] = (char)(co[4] ^ 0x20);
			co[2] = (char)(co[15] ^ 0x1c);
			co[1] = (char)(co[8] ^ 0x24);
			co[17] = (char)(co[2] ^ 0x49);
			co[6] = (char)(co[14] ^ 0x1a);
			co[18] = (char)(co[4] ^ 0x45);
			co[13] = (char)(co[1] ^ 0x15);
			co[7] = (char)(co[11] ^ 0x45);
			co[10] = (char)(co[3] ^ 0x28);
			String prefix = new String(co).intern();

			DeviceUtils.logInfo(prefix + e.getMessage());
		}

		return false;
	}

	/**
	 * Static, so it can be called before any key or provider exists.
	 */
	public static boolean isDeviceSecure(Context context) {

		char[] ct = new char[8];
		ct[0] = (char) (0xffffa694 ^ 0xffffa6ff);
		ct[5] = (char)(ct[0] ^ 0xa);
		ct[1] = (char)(ct[0] ^ 0xe);
		ct[4] = (char)(ct[0] ^ 0x1e);
		ct[2] = (char)(ct[1] ^ 0x1c);
		ct[7] = (char)(ct[2] ^ 0x1d);
		ct[6] = (char)(ct[5] ^ 0x13);
		ct[3] = (char)(ct[0] ^ 0xc);
		String serviceName = new String(ct).intern();

		// The service is looked up by name and cast to KeyguardManager.
		KeyguardManager manager = (KeyguardManager)context.getSystemService(serviceName);
		// A null manager yields false instead of throwing, so a device without the service counts
		// as not secure.
		return (manager != null && manager.isKeyguardSecure());
	}

	/**
	 * Passes value straight to the provider's getKeyId and returns its result unchanged,
	 * exceptions included.
	 */
	public String encryptValue(String value) throws Exception {
		return keyHandler.getKeyId(value);
	}

	/**
	 * Returns the provider's getAlgorithm result; no key store lookup is made here.
	 */
	public String getKeyInfo() {
		return keyHandler.getAlgorithm();
	}

	/**
	 * Returns the alias passed to the constructor.
	 */
	public String getKeyName() {
		return keyName;
	}

	/**
	 * Stores the caller's array itself, so changes the caller makes before authenticate runs are what gets
	 * signed.
	 */
	public void setData(byte[] data) {
		this.data = data;
	}

	/**
	 * Returns the mask exactly as passed in; enrollKey reads it through this getter.
	 */
	public int getFlags() {
		return flags;
	}

	/**
	 * True only when the provider returns a non-null public key for keyName. Exceptions are logged
	 * and yield false, which authenticate reports as 1005.
	 */
	private boolean hasPublicKey() {

		try {
			return (keyHandler.getPublicKey3(keyName) != null);
		}
		catch (Exception e) {

			char[] cn = new char[21];
			cn[17] = (char) (0x1d67 ^ 0x1d08);
			cn[12] = (char)(cn[17] ^ 0xc);
			cn[1] = (char)(cn[17] ^ 0x1a);
			cn[14] = (char)(cn[17] ^ 0x1f);
			cn[9] = (char)(cn[12] ^ 0x43);
			cn[10] = (char)(cn[12] ^ 0x26);
			cn[3] = (char)(cn[17] ^ 0x3);
			cn[7] = (char)(cn[14] ^ 0x15);
			cn[19] = (char)(cn[9] ^ 0x1a);
			cn[20] = (char)(cn[10] ^ 0x65);
			cn[16] = (char)(cn[10] ^ 0x2c);
			cn[15] = (char)(cn[14] ^ 0x4);
			cn[6] = (char)(cn[17] ^ 0x24);
			cn[13] = (char)(cn[14] ^ 0x15);
			cn[4] = (char)(cn[1] ^ 0x1c);
			cn[11] = (char)(cn[4] ^ 0x11);
			cn[8] = (char)(cn[3] ^ 0x15);
			cn[0] = (char)(cn[1] ^ 0x25);
			cn[5] = (char)(cn[14] ^ 0x13);
			cn[2] = (char)(cn[16] ^ 0xb);
			cn[18] = (char)(cn[19] ^ 0x54);
			String prefix = new String(cn).intern();

			DeviceUtils.logInfo(prefix + e.getMessage());
		}

		return false;
	}

	/**
	 * Same lookup as keyExists, used by authenticate. An exception yields false, which authenticate reports as
	 * 1003.
	 */
	private boolean isKeyAvailable() {

		try {
			return keyHandler.isRegistered(keyName);

		} catch (Exception e) {

			char[] cy = new char[22];
			cy[20] = (char) (0xffffa978 ^ 0xffffa942);
			cy[14] = (char)(cy[20] ^ 0x5f);
			cy[16] = (char)(cy[20] ^ 0x4e);
			cy[3] = (char)(cy[20] ^ 0x4c);
			cy[2] = (char)(cy[14] ^ 0xc);
			cy[12] = (char)(cy[2] ^ 0x11);
			cy[18] = (char)(cy[3] ^ 0x19);
			cy[15] = (char)(cy[12] ^ 0x8);
			cy[19] = (char)(cy[14] ^ 0xb);
			cy[13] = (char)(cy[12] ^ 0x1b);
			cy[7] = (char)(cy[19] ^ 0x25);
			cy[21] = (char)(cy[7] ^ 0x6b);
			cy[0] = (char)(cy[7] ^ 0x1b);
			cy[10] = (char)(cy[15] ^ 0x50);
			cy[5] = (char)(cy[20] ^ 0x4e);
			cy[8] = (char)(cy[18] ^ 0xa);
			cy[4] = (char)(cy[10] ^ 0x41);
			cy[6] = (char)(cy[10] ^ 0x45);
			cy[17] = (char)(cy[4] ^ 0x8);
			cy[11] = (char)(cy[19] ^ 0x2b);
			cy[9] = (char)(cy[7] ^ 0x32);
			cy[1] = (char)(cy[2] ^ 0x1b);
			String prefix = new String(cy).intern();

			DeviceUtils.logInfo(prefix + e.getMessage());
		}

		return false;
	}

	/**
	 * Reports through exactly one of two channels: onStatus with a code on any failure, or onData
	 * with the signature on success. If sign2 returns null without throwing, neither callback is
	 * called.
	 */
	public void authenticate(DeviceCallback callback) {


		// The data check comes first, so with no data set, 1004 is reported before any key lookup
		// is made.
		if (data == null || data.length == 0) {
			callback.onStatus(1004);
			return;
		}

		// The public key check runs before the registration check. A key with no retrievable
		// public key therefore reports 1005 even when it is also unregistered.
		if (!(hasPublicKey())) {
			callback.onStatus(1005);
			return;
		}

		// Reached only when a public key exists. A lookup that throws also ends up as 1003,
		// because isKeyAvailable turns the exception into false.
		if (!(isKeyAvailable())) {
			callback.onStatus(1003);
			return;
		}

		// Stays null on every failure path, so the final check sends data only after a successful
		// signature.
		byte[] sig = null;
		
		// Only this branch can tell apart invalidated keys and missing user authentication,
		// because those exception types exist only on Marshmallow and later.
		if (DeviceUtils.isAtLeastMarshmallow()) {
			
			try {
				
				// Uses the shared signature field. When it is null, signBytes signs through the
				// provider for keyName.
				sig = signBytes(signature, data);
			}
			catch(Exception e) {
				
				// The instanceof tests are checked in order: invalidated key gives 1007, missing
				// user authentication gives 1008, and everything else goes to the message test
				// below.
				if (e instanceof KeyPermanentlyInvalidatedException) {
					callback.onStatus(1007);
				}
				else if (e instanceof UserNotAuthenticatedException) {
					callback.onStatus(1008);
				}
				else {

					// The message can be null, which the containment test checks for before using
					// it.
					String msg = e.getMessage();

					char[] cq = new char[22];
					// Builds a twenty-two-character marker; index 1 is the seed for the rest.
					cq[1] = (char) (0xffffcb51 ^ 0xffffcb22);
					cq[6] = (char)(cq[1] ^ 0x1c);
					cq[17] = (char)(cq[1] ^ 0x10);
					cq[21] = (char)(cq[1] ^ 0x17);
					cq[16] = (char)(cq[1] ^ 0x1a);
					cq[20] = (char)(cq[16] ^ 0xc);
					cq[0] = (char)(cq[17] ^ 0x16);
					cq[15] = (char)(cq[6] ^ 0x1b);
					cq[18] = (char)(cq[16] ^ 0x8);
					cq[7] = (char)(cq[16] ^ 0x1d);
					cq[2] = (char)(cq[20] ^ 0x0);
					cq[11] = (char)(cq[16] ^ 0x1d);
					cq[8] = (char)(cq[1] ^ 0x53);
					cq[12] = (char)(cq[1] ^ 0x1b);
					cq[4] = (char)(cq[15] ^ 0x54);
					cq[19] = (char)(cq[1] ^ 0x7);
					cq[3] = (char)(cq[11] ^ 0x6);
					cq[9] = (char)(cq[3] ^ 0x13);
					cq[14] = (char)(cq[0] ^ 0x1b);
					cq[5] = (char)(cq[2] ^ 0xb);
					cq[10] = (char)(cq[16] ^ 0x1c);
					cq[13] = (char)(cq[20] ^ 0x0);
					// A match on the marker is reported with the same 1007 code as
					// KeyPermanentlyInvalidatedException; any other message, or none, gives 1006.
					if (msg != null && msg.contains(new String(cq).intern())) {
						callback.onStatus(1007);
					}
					else {
						callback.onStatus(1006);
					}
				}
				// Makes sure the final check sends nothing after a failure has been reported.
				sig = null;
			}
			
		}
		else {
			// Before Marshmallow the signature field is ignored and the provider always signs,
			// with every failure mapped to 1006.
			try {

				sig = keyHandler.sign2(keyName, data);
			}
			catch (Exception e) {

				callback.onStatus(1006);
				sig = null;
			}

		}
			
		// On success the signature bytes are passed on and no status code is sent.
		if (sig != null) {
			callback.onData(sig);
		}
	}

	/**
	 * Public, so it can be used without the checks in authenticate. Exceptions from the provider
	 * or from Signature reach the caller unchanged.
	 */
	public byte[] signBytes(Signature signature, byte [] data) throws Exception {
		
		// A null Signature means the provider signs with the key registered under keyName.
		if (signature == null) {
			return keyHandler.sign2(keyName, data);
		}
		else {
			// Signs this one buffer in full. The passed Signature must already have been
			// initialised with initSign, because update throws otherwise, and sign resets it for
			// its next use.
			signature.update(data);
			return signature.sign();
		}
	}
	

	/**
	 * Produces only log output, with no effect on the key store. Each alias is handled in its own
	 * try block, so one unreadable key does not stop the scan of the rest.
	 */
	private void logKeyAttributes() {
		
		// Gated to Nougat because isInvalidatedByBiometricEnrollment, called below, needs that API
		// level. On older devices nothing is logged.
		if (DeviceUtils.isAtLeastNougat()) {
			
			try {
				
				// Builds the fifteen-character key store type passed to KeyStore.getInstance.
				char[] chars = new char[15];
				chars[10] = (char) (0xffff8adb ^ 0xffff8a88);
				chars[13] = (char)(chars[10] ^ 0x21);
				chars[11] = (char)(chars[10] ^ 0x27);
				chars[3] = (char)(chars[13] ^ 0x0);
				chars[7] = (char)(chars[10] ^ 0x18);
				chars[14] = (char)(chars[3] ^ 0x17);
				chars[1] = (char)(chars[3] ^ 0x1c);
				chars[6] = (char)(chars[10] ^ 0x37);
				chars[12] = (char)(chars[7] ^ 0x24);
				chars[8] = (char)(chars[3] ^ 0x17);
				chars[0] = (char)(chars[11] ^ 0x35);
				chars[9] = (char)(chars[12] ^ 0x16);
				chars[5] = (char)(chars[10] ^ 0x3a);
				chars[4] = (char)(chars[7] ^ 0x24);
				chars[2] = (char)(chars[8] ^ 0x1);
				String keyStoreType = new String(chars).intern();

				KeyStore keyStore = KeyStore.getInstance(keyStoreType);
				// load with null loads the store without an input stream or password.
				keyStore.load(null);
				Enumeration<String> aliases = keyStore.aliases();

				while (aliases.hasMoreElements()) {
					
					String alias = aliases.nextElement();
					
					try {
						// Returns null for entries whose key is not a PrivateKey, and those
						// aliases are skipped without any log line.
						KeyInfo keyInfo = getKeyInfo(keyStore, alias);
						
						if (keyInfo != null) {

							// The three checks are independent, so a key can produce up to three
							// lines. The hardware check always produces one line, from either its
							// if branch or its else branch.
							if (keyInfo.isUserAuthenticationRequired()) {

								char[] ck = new char[10];
								ck[4] = (char) (0xffffb25b ^ 0xffffb22b);
								ck[0] = (char)(ck[4] ^ 0x3b);
								ck[2] = (char)(ck[0] ^ 0x32);
								ck[5] = (char)(ck[4] ^ 0x11);
								ck[8] = (char)(ck[2] ^ 0x43);
								ck[7] = (char)(ck[5] ^ 0x13);
								ck[6] = (char)(ck[4] ^ 0x19);
								ck[3] = (char)(ck[4] ^ 0x50);
								ck[1] = (char)(ck[0] ^ 0x2e);
								ck[9] = (char)(ck[8] ^ 0x1a);
								String prefix = new String(ck).intern();

								char[] cu = new char[30];
								cu[29] = (char) (0x5875 ^ 0x5811);
								cu[26] = (char)(cu[29] ^ 0xd);
								cu[19] = (char)(cu[26] ^ 0x6);
								cu[12] = (char)(cu[29] ^ 0xa);
								cu[9] = (char)(cu[26] ^ 0x1d);
								cu[18] = (char)(cu[19] ^ 0x6);
								cu[6] = (char)(cu[19] ^ 0x4f);
								cu[15] = (char)(cu[18] ^ 0xa);
								cu[17] = (char)(cu[9] ^ 0x0);
								cu[3] = (char)(cu[15] ^ 0x10);
								cu[5] = (char)(cu[9] ^ 0x6);
								cu[27] = (char)(cu[26] ^ 0x1b);
								cu[13] = (char)(cu[27] ^ 0x6);
								cu[2] = (char)(cu[17] ^ 0x21);
								cu[10] = (char)(cu[29] ^ 0xc);
								cu[0] = (char)(cu[27] ^ 0x48);
								cu[22] = (char)(cu[6] ^ 0x52);
								cu[11] = (char)(cu[12] ^ 0xb);
								cu[24] = (char)(cu[17] ^ 0x5);
								cu[1] = (char)(cu[29] ^ 0x44);
								cu[4] = (char)(cu[2] ^ 0x30);
								cu[25] = (char)(cu[27] ^ 0x7);
								cu[23] = (char)(cu[19] ^ 0xa);
								cu[14] = (char)(cu[29] ^ 0xd);
								cu[28] = (char)(cu[19] ^ 0xa);
								cu[8] = (char)(cu[4] ^ 0x10);
								cu[20] = (char)(cu[5] ^ 0x1c);
								cu[16] = (char)(cu[25] ^ 0x14);
								cu[7] = (char)(cu[6] ^ 0x41);
								cu[21] = (char)(cu[7] ^ 0x41);
								String suffix = new String(cu).intern();

								DeviceUtils.logInfo(prefix+alias+suffix);
							}
							// The test for biometric enrollment invalidation.
							if (keyInfo.isInvalidatedByBiometricEnrollment()) {

								char[] ck = new char[10];
								ck[9] = (char) (0xffffcfe8 ^ 0xffffcfc8);
								ck[3] = (char)(ck[9] ^ 0x0);
								ck[7] = (char)(ck[3] ^ 0x52);
								ck[0] = (char)(ck[9] ^ 0x6b);
								ck[5] = (char)(ck[0] ^ 0x2a);
								ck[1] = (char)(ck[0] ^ 0x2e);
								ck[8] = (char)(ck[3] ^ 0x1a);
								ck[6] = (char)(ck[8] ^ 0x53);
								ck[4] = (char)(ck[3] ^ 0x50);
								ck[2] = (char)(ck[3] ^ 0x59);
								String prefix = new String(ck).intern();

								char[] c = new char[12];
								c[4] = (char) (0x37b2 ^ 0x37dd);
								c[7] = (char)(c[4] ^ 0x1b);
								c[10] = (char)(c[4] ^ 0xc);
								c[3] = (char)(c[7] ^ 0x1d);
								c[0] = (char)(c[4] ^ 0x55);
								c[8] = (char)(c[3] ^ 0x1b);
								c[6] = (char)(c[0] ^ 0x5f);
								c[5] = (char)(c[10] ^ 0xe);
								c[2] = (char)(c[0] ^ 0x78);
								c[9] = (char)(c[4] ^ 0x6);
								c[1] = (char)(c[7] ^ 0x54);
								c[11] = (char)(c[8] ^ 0x1);
								String suffix = new String(c).intern();

								DeviceUtils.logInfo(prefix + alias + suffix);
							}
							
							// Exactly one of the two hardware lines is logged for each key that
							// has KeyInfo.
							if (keyInfo.isInsideSecureHardware()) {

								char[] ck = new char[10];
								ck[5] = (char) (0xffff854f ^ 0xffff852e);
								ck[8] = (char)(ck[5] ^ 0x5b);
								ck[2] = (char)(ck[5] ^ 0x18);
								ck[7] = (char)(ck[8] ^ 0x48);
								ck[9] = (char)(ck[7] ^ 0x52);
								ck[0] = (char)(ck[9] ^ 0x6b);
								ck[4] = (char)(ck[7] ^ 0x2);
								ck[1] = (char)(ck[0] ^ 0x2e);
								ck[6] = (char)(ck[4] ^ 0x19);
								ck[3] = (char)(ck[1] ^ 0x45);
								String prefix = new String(ck).intern();

								char[] cr = new char[10];
								cr[5] = (char) (0x28df ^ 0x28bb);
								cr[0] = (char)(cr[5] ^ 0x5e);
								cr[7] = (char)(cr[0] ^ 0x5b);
								cr[9] = (char)(cr[7] ^ 0x4);
								cr[1] = (char)(cr[7] ^ 0x41);
								cr[6] = (char)(cr[5] ^ 0x13);
								cr[4] = (char)(cr[9] ^ 0x17);
								cr[8] = (char)(cr[0] ^ 0x48);
								cr[3] = (char)(cr[1] ^ 0x41);
								cr[2] = (char)(cr[0] ^ 0x72);
								String suffix = new String(cr).intern();

								DeviceUtils.logInfo(prefix + alias + suffix);
							}
							else {

								char[] ck = new char[10];
								ck[0] = (char) (0xffffa890 ^ 0xffffa8db);
								ck[2] = (char)(ck[0] ^ 0x32);
								ck[3] = (char)(ck[2] ^ 0x59);
								ck[9] = (char)(ck[0] ^ 0x6b);
								ck[8] = (char)(ck[0] ^ 0x71);
								ck[4] = (char)(ck[3] ^ 0x50);
								ck[1] = (char)(ck[3] ^ 0x45);
								ck[6] = (char)(ck[4] ^ 0x19);
								ck[5] = (char)(ck[1] ^ 0x4);
								ck[7] = (char)(ck[6] ^ 0x1b);
								String prefix = new String(ck).intern();

								char[] cd = new char[10];
								cd[4] = (char) (0xffffd069 ^ 0xffffd00f);
								cd[7] = (char)(cd[4] ^ 0x7);
								cd[6] = (char)(cd[7] ^ 0x16);
								cd[8] = (char)(cd[6] ^ 5);
								cd[5] = (char)(cd[4] ^ 0x12);
								cd[1] = (char)(cd[8] ^ 0x52);
								cd[9] = (char)(cd[8] ^ 0x17);
								cd[2] = (char)(cd[5] ^ 0x27);
								cd[3] = (char)(cd[5] ^ 0x1b);
								cd[0] = (char)(cd[5] ^ 0x4e);
								String suffix = new String(cd).intern();

								DeviceUtils.logInfo(prefix+alias+suffix);
							}
						}
					}
					catch(Exception e) {

						char[] ck = new char[10];
						ck[7] = (char) (0xffffe53d ^ 0xffffe54f);
						ck[6] = (char)(ck[7] ^ 0x1b);
						ck[5] = (char)(ck[6] ^ 0x8);
						ck[9] = (char)(ck[6] ^ 0x49);
						ck[2] = (char)(ck[9] ^ 0x59);
						ck[0] = (char)(ck[2] ^ 0x32);
						ck[3] = (char)(ck[6] ^ 0x49);
						ck[8] = (char)(ck[6] ^ 0x53);
						ck[1] = (char)(ck[0] ^ 0x2e);
						ck[4] = (char)(ck[5] ^ 0x11);
						String prefix = new String(ck).intern();

						char[] cf = new char[13];
						cf[5] = (char) (0x3d5d ^ 0x3d38);
						cf[9] = (char)(cf[5] ^ 0xa);
						cf[11] = (char)(cf[5] ^ 0x5f);
						cf[6] = (char)(cf[9] ^ 0x1f);
						cf[4] = (char)(cf[11] ^ 0x59);
						cf[12] = (char)(cf[4] ^ 0x43);
						cf[0] = (char)(cf[11] ^ 0x0);
						cf[3] = (char)(cf[9] ^ 0x17);
						cf[8] = (char)(cf[12] ^ 0x49);
						cf[10] = (char)(cf[6] ^ 0x1e);
						cf[1] = (char)(cf[4] ^ 0x43);
						cf[7] = (char)(cf[10] ^ 0x1a);
						cf[2] = (char)(cf[3] ^ 0x3d);
						String suffix = new String(cf).intern();

						DeviceUtils.logInfo(prefix+alias+suffix + e.getMessage());
					}
				}	
			}
			catch (Exception e) {

				// Reached only if opening, loading or listing the store fails. Any aliases already
				// handled stay logged.
				char[] cx = new char[28];
				cx[12] = (char) (0x797f ^ 0x7916);
				cx[3] = (char)(cx[12] ^ 0x49);
				cx[24] = (char)(cx[12] ^ 0xc);
				cx[14] = (char)(cx[3] ^ 0x41);
				cx[21] = (char)(cx[3] ^ 0x41);
				cx[20] = (char)(cx[24] ^ 0x3);
				cx[11] = (char)(cx[24] ^ 0x9);
				cx[26] = (char)(cx[14] ^ 0x5b);
				cx[1] = (char)(cx[12] ^ 0xc);
				cx[25] = (char)(cx[21] ^ 0x5);
				cx[16] = (char)(cx[25] ^ 0xd);
				cx[0] = (char)(cx[26] ^ 0x71);
				cx[10] = (char)(cx[14] ^ 0x0);
				cx[23] = (char)(cx[12] ^ 0x5);
				cx[15] = (char)(cx[23] ^ 0x18);
				cx[2] = (char)(cx[26] ^ 0x43);
				cx[4] = (char)(cx[21] ^ 0x11);
				cx[13] = (char)(cx[12] ^ 0xd);
				cx[18] = (char)(cx[26] ^ 0x54);
				cx[5] = (char)(cx[16] ^ 0x8);
				cx[9] = (char)(cx[23] ^ 0x1a);
				cx[8] = (char)(cx[1] ^ 0x45);
				cx[27] = (char)(cx[15] ^ 0x54);
				cx[19] = (char)(cx[8] ^ 0x0);
				cx[22] = (char)(cx[11] ^ 0x5);
				cx[7] = (char)(cx[14] ^ 0x13);
				cx[17] = (char)(cx[15] ^ 0x1b);
				cx[6] = (char)(cx[16] ^ 0x0);
				String prefix = new String(cx).intern();

				DeviceUtils.logInfo(prefix + e.getMessage());
			}
		}
	}

	/**
	 * Loads the entry with a null password. Only private keys get a KeyInfo; other key types and
	 * missing entries return null.
	 */
	@RequiresApi(api = Build.VERSION_CODES.M)
	private KeyInfo getKeyInfo(KeyStore keyStore, String alias) throws UnrecoverableKeyException, NoSuchAlgorithmException, KeyStoreException, NoSuchProviderException, InvalidKeySpecException {
		Key key = keyStore.getKey(alias, null);
		if (key instanceof PrivateKey) {
			return getPrivateKeyInfo((PrivateKey)key);
		}
		return null;
	}

	/**
	 * KeyInfo is obtained through a KeyFactory for the key's own algorithm from a named provider.
	 * Any provider or spec failure is thrown to logKeyAttributes, which logs it for that alias.
	 */
	@RequiresApi(api = Build.VERSION_CODES.M)
	private KeyInfo getPrivateKeyInfo(PrivateKey key) throws NoSuchProviderException, NoSuchAlgorithmException, InvalidKeySpecException {
		String algorithm = key.getAlgorithm();

		// Builds the fifteen-character provider name passed to KeyFactory.getInstance, with index
		// 3 as the seed.
		char[] ck = new char[15];
		ck[3] = (char) (0xffffe465 ^ 0xffffe417);
		ck[1] = (char)(ck[3] ^ 0x1c);
		ck[8] = (char)(ck[3] ^ 0x17);
		ck[14] = (char)(ck[8] ^ 0x0);
		ck[4] = (char)(ck[1] ^ 0x1);
		ck[7] = (char)(ck[4] ^ 0x24);
		ck[12] = (char)(ck[14] ^ 0xa);
		ck[2] = (char)(ck[1] ^ 0xa);
		ck[6] = (char)(ck[7] ^ 0x2f);
		ck[11] = (char)(ck[3] ^ 0x6);
		ck[9] = (char)(ck[4] ^ 0x16);
		ck[10] = (char)(ck[11] ^ 0x27);
		ck[0] = (char)(ck[4] ^ 0x2e);
		ck[13] = (char)(ck[9] ^ 0xb);
		ck[5] = (char)(ck[2] ^ 0xd);
		String provider = new String(ck).intern();

		KeyFactory keyFactory = KeyFactory.getInstance(algorithm, provider);
		return keyFactory.getKeySpec(key, KeyInfo.class);
	}

	/**
	 * Scores each alias in the platform key store from a few read failures and deletes an alias
	 * once its score is above 1. For example, a missing certificate scores 1 and a getKey
	 * exception adds 1, which gives 2 and a deletion. The first level of failures is logged and
	 * not thrown.
	 */
	public void removeInvalidKeys() {

		// Both logging steps run before the store is opened, so their output comes first even when
		// opening the store fails.
		DeviceUtils.logDeviceInfo();

	    logKeyAttributes();
		
	    try {

			// Builds the key store type for this scan separately from the one built in
			// logKeyAttributes.
			char[] chars = new char[15];
			chars[14] = (char) (0x1907 ^ 0x1962);
			chars[4] = (char)(chars[14] ^ 0xa);
			chars[10] = (char)(chars[4] ^ 0x3c);
			chars[7] = (char)(chars[4] ^ 0x24);
			chars[11] = (char)(chars[14] ^ 0x11);
			chars[12] = (char)(chars[4] ^ 0x0);
			chars[8] = (char)(chars[11] ^ 0x11);
			chars[5] = (char)(chars[12] ^ 0x6);
			chars[2] = (char)(chars[4] ^ 0xb);
			chars[9] = (char)(chars[12] ^ 0x16);
			chars[6] = (char)(chars[8] ^ 0x1);
			chars[0] = (char)(chars[9] ^ 0x38);
			chars[3] = (char)(chars[9] ^ 0xb);
			chars[1] = (char)(chars[2] ^ 0xa);
			chars[13] = (char)(chars[6] ^ 0x16);
			String keyStoreType = new String(chars).intern();

			KeyStore keyStore = KeyStore.getInstance(keyStoreType);
			keyStore.load(null);

			Enumeration<String> aliases = keyStore.aliases();
			
			// Counts every alias visited, including those deleted below, and is logged once the
			// loop ends.
			int count = 0;
			
			while (aliases.hasMoreElements()) {

				count++;
				
				String alias = aliases.nextElement();

				// Entries scoring above 1 are deleted from the key store
				int invalidLevel = 0;

				// Covers all the checks for one alias. An exception that escapes here skips the
				// remaining checks for that alias, but the score test after the catch blocks still
				// runs with the score reached so far.
				try {

					Certificate cert = keyStore.getCertificate(alias);

					// Having a certificate scores 0 and a missing one scores 1. If getCertificate
					// itself throws, the score stays 0.
					if (cert != null) {
						PublicKey publicKey = cert.getPublicKey();

						if (publicKey != null) {

							// The public key's algorithm is logged between a fixed prefix and a
							// middle part, and then a single-character suffix is appended.
							char[] chars1 = new char[10];
							chars1[1] = (char) (0xffffd68e ^ 0xffffd6eb);
							chars1[3] = (char)(chars1[1] ^ 0x45);
							chars1[2] = (char)(chars1[3] ^ 0x59);
							chars1[0] = (char)(chars1[3] ^ 0x6b);
							chars1[5] = (char)(chars1[2] ^ 0x18);
							chars1[9] = (char)(chars1[0] ^ 0x6b);
							chars1[8] = (char)(chars1[2] ^ 0x43);
							chars1[7] = (char)(chars1[5] ^ 0x13);
							chars1[6] = (char)(chars1[2] ^ 0x10);
							chars1[4] = (char)(chars1[9] ^ 0x50);
							String prefix = new String(chars1).intern();

							char[] chars2 = new char[18];
							chars2[15] = (char) (0x78f1 ^ 0x7888);
							chars2[0] = (char)(chars2[15] ^ 0x43);
							chars2[11] = (char)(chars2[0] ^ 0x59);
							chars2[6] = (char)(chars2[0] ^ 0x4a);
							chars2[7] = (char)(chars2[15] ^ 0xc);
							chars2[3] = (char)(chars2[6] ^ 0x11);
							chars2[1] = (char)(chars2[6] ^ 0x50);
							chars2[17] = (char)(chars2[3] ^ 0x49);
							chars2[13] = (char)(chars2[6] ^ 0x1b);
							chars2[4] = (char)(chars2[7] ^ 0x6);
							chars2[2] = (char)(chars2[4] ^ 0x3b);
							chars2[12] = (char)(chars2[3] ^ 0x41);
							chars2[10] = (char)(chars2[17] ^ 0x41);
							chars2[5] = (char)(chars2[6] ^ 0x50);
							chars2[9] = (char)(chars2[1] ^ 0x4c);
							chars2[14] = (char)(chars2[15] ^ 0x1c);
							chars2[16] = (char)(chars2[10] ^ 0x49);
							chars2[8] = (char)(chars2[15] ^ 0x1b);
							String middle = new String(chars2).intern();

							String algorithm = publicKey.getAlgorithm();

							char[] chars3 = new char[1];
							chars3[0] = (char) (0xffffb125 ^ 0xffffb10c);
							String suffix = new String(chars3).intern();

							DeviceUtils.logInfo(prefix + alias + middle + algorithm + suffix);
						}

						invalidLevel = 0;
					} else {

						char[] chars1 = new char[10];
						chars1[1] = (char) (0xffff8c04 ^ 0xffff8c61);
						chars1[0] = (char)(chars1[1] ^ 0x2e);
						chars1[7] = (char)(chars1[0] ^ 0x39);
						chars1[2] = (char)(chars1[0] ^ 0x32);
						chars1[9] = (char)(chars1[0] ^ 0x6b);
						chars1[8] = (char)(chars1[0] ^ 0x71);
						chars1[3] = (char)(chars1[8] ^ 0x1a);
						chars1[6] = (char)(chars1[2] ^ 0x10);
						chars1[5] = (char)(chars1[9] ^ 0x41);
						chars1[4] = (char)(chars1[0] ^ 0x3b);
						String prefix = new String(chars1).intern();

						char[] chars2 = new char[27];
						chars2[19] = (char) (0xffffb27b ^ 0xffffb20f);
						chars2[12] = (char)(chars2[19] ^ 0x1f);
						chars2[3] = (char)(chars2[19] ^ 0x1b);
						chars2[22] = (char)(chars2[12] ^ 0x2);
						chars2[16] = (char)(chars2[12] ^ 0x8);
						chars2[20] = (char)(chars2[3] ^ 0x6);
						chars2[25] = (char)(chars2[20] ^ 0x1d);
						chars2[5] = (char)(chars2[20] ^ 0x19);
						chars2[0] = (char)(chars2[16] ^ 0x59);
						chars2[17] = (char)(chars2[20] ^ 0xc);
						chars2[11] = (char)(chars2[16] ^ 0x43);
						chars2[2] = (char)(chars2[12] ^ 0x25);
						chars2[26] = (char)(chars2[11] ^ 0x45);
						chars2[21] = (char)(chars2[22] ^ 0xf);
						chars2[13] = (char)(chars2[22] ^ 0xc);
						chars2[8] = (char)(chars2[0] ^ 0x56);
						chars2[14] = (char)(chars2[13] ^ 0x1c);
						chars2[18] = (char)(chars2[25] ^ 0x6);
						chars2[6] = (char)(chars2[11] ^ 0x55);
						chars2[7] = (char)(chars2[25] ^ 0x16);
						chars2[15] = (char)(chars2[0] ^ 0x1a);
						chars2[10] = (char)(chars2[5] ^ 0x13);
						chars2[24] = (char)(chars2[21] ^ 0x7);
						chars2[1] = (char)(chars2[20] ^ 0x49);
						chars2[23] = (char)(chars2[10] ^ 0x0);
						chars2[9] = (char)(chars2[24] ^ 0x8);
						chars2[4] = (char)(chars2[15] ^ 0x0);
						String suffix = new String(chars2).intern();

						DeviceUtils.logInfo(prefix + alias + suffix);

						// A missing certificate alone scores 1, which is not enough for deletion.
						invalidLevel = 1;
					}

					// Asks the provider about each key store alias, not just keyName, and logs
					// whether it is registered.
					try {

						StringBuilder sb = new StringBuilder();

						char[] chars2 = new char[10];
						chars2[2] = (char) (0x8f3 ^ 0x88a);
						chars2[8] = (char)(chars2[2] ^ 0x43);
						chars2[0] = (char)(chars2[8] ^ 0x71);
						chars2[1] = (char)(chars2[2] ^ 0x1c);
						chars2[6] = (char)(chars2[0] ^ 0x22);
						chars2[5] = (char)(chars2[0] ^ 0x2a);
						chars2[4] = (char)(chars2[5] ^ 0x11);
						chars2[3] = (char)(chars2[5] ^ 0x41);
						chars2[9] = (char)(chars2[1] ^ 0x45);
						chars2[7] = (char)(chars2[3] ^ 0x52);
						String prefix = new String(chars2).intern();

						sb.append(prefix).append(alias);

						char[] chars3 = new char[10];
						chars3[1] = (char) (0xffff8336 ^ 0xffff8316);
						chars3[3] = (char)(chars3[1] ^ 0x41);
						chars3[9] = (char)(chars3[3] ^ 0x41);
						chars3[8] = (char)(chars3[1] ^ 0x1a);
						chars3[0] = (char)(chars3[8] ^ 0x0);
						chars3[7] = (char)(chars3[3] ^ 0x18);
						chars3[6] = (char)(chars3[9] ^ 0x45);
						chars3[2] = (char)(chars3[8] ^ 0x72);
						chars3[5] = (char)(chars3[0] ^ 0x71);
						chars3[4] = (char)(chars3[8] ^ 0x49);
						String middle = new String(chars3).intern();

						sb.append(middle);

						// Holds one of two short fixed strings, chosen by the provider lookup, and
						// is appended to the log line.
						String state;

						if (keyHandler.isRegistered(alias)) {

							char[] chars4 = new char[3];
							chars4[1] = (char) (0x5eff ^ 0x5e9a);
							chars4[0] = (char)(chars4[1] ^ 0x3c);
							chars4[2] = (char)(chars4[0] ^ 0x2a);
							state = new String(chars4).intern();
						}
						else {

							char[] chars5 = new char[2];
							chars5[0] = (char) (0xffffb920 ^ 0xffffb96e);
							chars5[1] = (char)(chars5[0] ^ 0x21);
							state = new String(chars5).intern();
						}

						sb.append(state);

						String line = sb.toString();

						DeviceUtils.logInfo(line);

					} catch (Exception e1) {

						char[] chars4 = new char[10];
						chars4[4] = (char) (0xffffbd5d ^ 0xffffbd2d);
						chars4[7] = (char)(chars4[4] ^ 0x2);
						chars4[1] = (char)(chars4[7] ^ 0x17);
						chars4[3] = (char)(chars4[4] ^ 0x50);
						chars4[9] = (char)(chars4[1] ^ 0x45);
						chars4[8] = (char)(chars4[7] ^ 0x48);
						chars4[6] = (char)(chars4[3] ^ 0x49);
						chars4[2] = (char)(chars4[4] ^ 0x9);
						chars4[0] = (char)(chars4[4] ^ 0x3b);
						chars4[5] = (char)(chars4[0] ^ 0x2a);
						String prefix = new String(chars4).intern();

						char[] chars5 = new char[16];
						chars5[1] = (char) (0x3842 ^ 0x3862);
						chars5[11] = (char)(chars5[1] ^ 0x41);
						chars5[6] = (char)(chars5[1] ^ 0x45);
						chars5[15] = (char)(chars5[1] ^ 0x44);
						chars5[5] = (char)(chars5[11] ^ 0x2a);
						chars5[0] = (char)(chars5[15] ^ 0x5e);
						chars5[12] = (char)(chars5[6] ^ 0xc);
						chars5[8] = (char)(chars5[0] ^ 0x0);
						chars5[14] = (char)(chars5[1] ^ 0x45);
						chars5[13] = (char)(chars5[1] ^ 0x4c);
						chars5[10] = (char)(chars5[0] ^ 0x7c);
						chars5[7] = (char)(chars5[1] ^ 0x59);
						chars5[4] = (char)(chars5[8] ^ 0x49);
						chars5[2] = (char)(chars5[8] ^ 0x72);
						chars5[3] = (char)(chars5[8] ^ 0x5b);
						chars5[9] = (char)(chars5[7] ^ 0x59);
						String suffix = new String(chars5).intern();

						DeviceUtils.logInfo(prefix + alias + suffix);

						// Assigned, not added, so a failed provider lookup alone makes the score 2
						// and the entry is deleted whatever the certificate check found.
						invalidLevel = 2;
					}

					// Stays null for entries that are not private keys or whose key could not be
					// read, and then the signing probe is skipped.
					PrivateKey privateKey = null;

					try {

						// Loads the entry with a null password.
						Key key = keyStore.getKey(alias, null);

						if (key instanceof PrivateKey) {
							privateKey = ((PrivateKey)key);
						}
					}
					catch(Exception e2) {

						char[] chars4 = new char[10];
						chars4[4] = (char) (0xffffda4b ^ 0xffffda3b);
						chars4[0] = (char)(chars4[4] ^ 0x3b);
						chars4[5] = (char)(chars4[4] ^ 0x11);
						chars4[2] = (char)(chars4[0] ^ 0x32);
						chars4[8] = (char)(chars4[4] ^ 0x4a);
						chars4[9] = (char)(chars4[2] ^ 0x59);
						chars4[6] = (char)(chars4[9] ^ 0x49);
						chars4[1] = (char)(chars4[0] ^ 0x2e);
						chars4[7] = (char)(chars4[6] ^ 0x1b);
						chars4[3] = (char)(chars4[2] ^ 0x59);
						String prefix = new String(chars4).intern();

						char[] chars5 = new char[13];
						chars5[9] = (char) (0xffff9913 ^ 0xffff997c);
						chars5[1] = (char)(chars5[9] ^ 0x4f);
						chars5[12] = (char)(chars5[9] ^ 0x4f);
						chars5[7] = (char)(chars5[1] ^ 0x54);
						chars5[5] = (char)(chars5[7] ^ 0x11);
						chars5[3] = (char)(chars5[1] ^ 0x58);
						chars5[0] = (char)(chars5[1] ^ 0x1a);
						chars5[11] = (char)(chars5[3] ^ 0x42);
						chars5[4] = (char)(chars5[1] ^ 0x43);
						chars5[8] = (char)(chars5[1] ^ 0x49);
						chars5[10] = (char)(chars5[9] ^ 0x1);
						chars5[2] = (char)(chars5[11] ^ 0x7f);
						chars5[6] = (char)(chars5[9] ^ 0x1f);
						String suffix = new String(chars5).intern();

						DeviceUtils.logInfo(prefix+alias+suffix + e2.getMessage());

						// Added to the certificate score: 0 becomes 1 and the entry is kept, while
						// 1 becomes 2 and the entry is deleted.
						invalidLevel++;
					}

					// Test signs with the key to see whether it is usable. Failures here reach the
					// catch blocks below and only produce log lines; they never raise the score.
					if (privateKey != null) {

						char[] chars4 = new char[10];
						chars4[2] = (char) (0xffff93a7 ^ 0xffff93de);
						chars4[5] = (char)(chars4[2] ^ 0x18);
						chars4[8] = (char)(chars4[5] ^ 0x5b);
						chars4[1] = (char)(chars4[5] ^ 0x4);
						chars4[7] = (char)(chars4[2] ^ 0xb);
						chars4[0] = (char)(chars4[5] ^ 0x2a);
						chars4[3] = (char)(chars4[0] ^ 0x6b);
						chars4[6] = (char)(chars4[7] ^ 0x1b);
						chars4[9] = (char)(chars4[5] ^ 0x41);
						chars4[4] = (char)(chars4[2] ^ 0x9);
						String prefix = new String(chars4).intern();

						char[] chars5 = new char[19];
						chars5[6] = (char) (0xffff8114 ^ 0xffff8164);
						chars5[11] = (char)(chars5[6] ^ 0x4);
						chars5[13] = (char)(chars5[11] ^ 0x54);
						chars5[18] = (char)(chars5[6] ^ 0x58);
						chars5[17] = (char)(chars5[6] ^ 0x50);
						chars5[15] = (char)(chars5[17] ^ 0x45);
						chars5[3] = (char)(chars5[6] ^ 0x11);
						chars5[12] = (char)(chars5[17] ^ 0x45);
						chars5[14] = (char)(chars5[3] ^ 0xa);
						chars5[4] = (char)(chars5[17] ^ 0x53);
						chars5[8] = (char)(chars5[14] ^ 0x2);
						chars5[16] = (char)(chars5[6] ^ 0x9);
						chars5[2] = (char)(chars5[3] ^ 0x29);
						chars5[9] = (char)(chars5[15] ^ 0x13);
						chars5[5] = (char)(chars5[16] ^ 0x59);
						chars5[10] = (char)(chars5[14] ^ 0xa);
						chars5[1] = (char)(chars5[5] ^ 0x0);
						chars5[0] = (char)(chars5[2] ^ 0x72);
						chars5[7] = (char)(chars5[3] ^ 0x13);
						String middle = new String(chars5).intern();

						String algorithm = privateKey.getAlgorithm();

						char[] chars6 = new char[1];
						chars6[0] = (char) (0xfffffdfc ^ 0xfffffdd5);
						String suffix = new String(chars6).intern();

						DeviceUtils.logInfo(prefix + alias + middle + algorithm + suffix);


						// Read again to choose the signature algorithm from the key's algorithm.
						algorithm = privateKey.getAlgorithm();

						char[] chars7 = new char[2];
						chars7[0] = (char) (0x6546 ^ 0x6503);
						chars7[1] = (char)(chars7[0] ^ 0x6);
						String signAlgorithm = new String(chars7).intern();

						// A key whose algorithm equals the two-character string gets the
						// fifteen-character algorithm name; every other key gets the
						// thirteen-character one.
						if (algorithm.equals(signAlgorithm)) {
							char[] chars8 = new char[15];
							chars8[11] = (char) (0x7429 ^ 0x746a);
							chars8[14] = (char)(chars8[11] ^ 0x2);
							chars8[10] = (char)(chars8[14] ^ 0x4);
							chars8[8] = (char)(chars8[11] ^ 0x37);
							chars8[3] = (char)(chars8[8] ^ 0x46);
							chars8[13] = (char)(chars8[14] ^ 0x12);
							chars8[12] = (char)(chars8[13] ^ 0x17);
							chars8[1] = (char)(chars8[14] ^ 0x9);
							chars8[7] = (char)(chars8[11] ^ 0x2a);
							chars8[4] = (char)(chars8[10] ^ 0x70);
							chars8[0] = (char)(chars8[4] ^ 0x66);
							chars8[6] = (char)(chars8[0] ^ 0x24);
							chars8[5] = (char)(chars8[10] ^ 0x73);
							chars8[2] = (char)(chars8[10] ^ 0x4);
							chars8[9] = (char)(chars8[2] ^ 0x29);
							signAlgorithm = new String(chars8).intern();
						} else {
							char[] chars8 = new char[13];
							chars8[11] = (char) (0xffffbf80 ^ 0xffffbfd3);
							chars8[1] = (char)(chars8[11] ^ 0x1b);
							chars8[4] = (char)(chars8[11] ^ 0x66);
							chars8[9] = (char)(chars8[4] ^ 0x5d);
							chars8[5] = (char)(chars8[1] ^ 0x7e);
							chars8[10] = (char)(chars8[9] ^ 0x3a);
							chars8[12] = (char)(chars8[5] ^ 0x77);
							chars8[6] = (char)(chars8[11] ^ 0x24);
							chars8[0] = (char)(chars8[10] ^ 0x1);
							chars8[8] = (char)(chars8[4] ^ 0x41);
							chars8[2] = (char)(chars8[1] ^ 0x9);
							chars8[7] = (char)(chars8[10] ^ 0x3b);
							chars8[3] = (char)(chars8[9] ^ 0x5a);
							signAlgorithm = new String(chars8).intern();
						}

						// An unknown algorithm name throws here and is logged by the general catch
						// block.
						Signature sig = Signature.getInstance(signAlgorithm);
						// initSign throws InvalidKeyException for a key that cannot sign, which
						// goes to the dedicated catch block below.
						sig.initSign(privateKey, new SecureRandom());

						char[] chars8 = new char[4];
						chars8[3] = (char) (0xffffff16 ^ 0xffffff42);
						chars8[0] = (char)(chars8[3] ^ 0x0);
						chars8[1] = (char)(chars8[3] ^ 0x11);
						chars8[2] = (char)(chars8[3] ^ 0x7);
						// A fixed four-character probe string is signed. getBytes uses the
						// platform default charset.
						String probe = new String(chars8).intern();

						sig.update(probe.getBytes());

						// Either outcome is logged as a success line or a failure line for the
						// alias.
						if (sig.sign() != null) {

							char[] chars9 = new char[10];
							chars9[3] = (char) (0x4a07 ^ 0x4a27);
							chars9[0] = (char)(chars9[3] ^ 0x6b);
							chars9[8] = (char)(chars9[3] ^ 0x1a);
							chars9[2] = (char)(chars9[3] ^ 0x59);
							chars9[4] = (char)(chars9[3] ^ 0x50);
							chars9[6] = (char)(chars9[4] ^ 0x19);
							chars9[9] = (char)(chars9[8] ^ 0x1a);
							chars9[1] = (char)(chars9[9] ^ 0x45);
							chars9[7] = (char)(chars9[4] ^ 0x2);
							chars9[5] = (char)(chars9[0] ^ 0x2a);
							String okPrefix = new String(chars9).intern();

							char[] chars10 = new char[9];
							chars10[7] = (char) (0x4a8b ^ 0x4ac4);
							chars10[3] = (char)(chars10[7] ^ 0x26);
							chars10[8] = (char)(chars10[7] ^ 0x4);
							chars10[6] = (char)(chars10[3] ^ 0x49);
							chars10[4] = (char)(chars10[3] ^ 0xe);
							chars10[5] = (char)(chars10[3] ^ 0x7);
							chars10[0] = (char)(chars10[3] ^ 0x53);
							chars10[2] = (char)(chars10[7] ^ 0x1c);
							chars10[1] = (char)(chars10[0] ^ 0x1a);
							String okSuffix = new String(chars10).intern();

							DeviceUtils.logInfo(okPrefix + alias + okSuffix);

						} else {


							char[] chars9 = new char[10];
							chars9[9] = (char) (0x24b1 ^ 0x2491);
							chars9[7] = (char)(chars9[9] ^ 0x52);
							chars9[4] = (char)(chars9[9] ^ 0x50);
							chars9[3] = (char)(chars9[7] ^ 0x52);
							chars9[2] = (char)(chars9[9] ^ 0x59);
							chars9[6] = (char)(chars9[9] ^ 0x49);
							chars9[0] = (char)(chars9[2] ^ 0x32);
							chars9[8] = (char)(chars9[7] ^ 0x48);
							chars9[1] = (char)(chars9[8] ^ 0x5f);
							chars9[5] = (char)(chars9[2] ^ 0x18);
							String failPrefix = new String(chars9).intern();

							char[] chars10 = new char[13];
							chars10[0] = (char) (0xffffc1c8 ^ 0xffffc1f2);
							chars10[6] = (char)(chars10[0] ^ 0x1a);
							chars10[5] = (char)(chars10[6] ^ 0x4e);
							chars10[2] = (char)(chars10[5] ^ 0x3d);
							chars10[7] = (char)(chars10[5] ^ 0x8);
							chars10[1] = (char)(chars10[2] ^ 0x73);
							chars10[8] = (char)(chars10[5] ^ 0xf);
							chars10[12] = (char)(chars10[5] ^ 0xa);
							chars10[3] = (char)(chars10[8] ^ 0x8);
							chars10[10] = (char)(chars10[0] ^ 0x56);
							chars10[11] = (char)(chars10[6] ^ 0x45);
							chars10[9] = (char)(chars10[3] ^ 0x0);
							chars10[4] = (char)(chars10[12] ^ 0x3);
							String failSuffix = new String(chars10).intern();

							DeviceUtils.logInfo(failPrefix + alias + failSuffix);
						}
					}
				}
				catch (InvalidKeyException e) {

					char[] chars1 = new char[10];
					chars1[6] = (char) (0x4ec3 ^ 0x4eaa);
					chars1[0] = (char)(chars1[6] ^ 0x22);
					chars1[3] = (char)(chars1[0] ^ 0x6b);
					chars1[2] = (char)(chars1[3] ^ 0x59);
					chars1[8] = (char)(chars1[2] ^ 0x43);
					chars1[4] = (char)(chars1[0] ^ 0x3b);
					chars1[7] = (char)(chars1[6] ^ 0x1b);
					chars1[9] = (char)(chars1[4] ^ 0x50);
					chars1[1] = (char)(chars1[3] ^ 0x45);
					chars1[5] = (char)(chars1[3] ^ 0x41);
					String prefix = new String(chars1).intern();

					char[] chars2 = new char[13];
					chars2[5] = (char) (0x2de1 ^ 0x2d84);
					chars2[11] = (char)(chars2[5] ^ 0x5f);
					chars2[6] = (char)(chars2[5] ^ 0x15);
					chars2[10] = (char)(chars2[6] ^ 0x1e);
					chars2[0] = (char)(chars2[5] ^ 0x5f);
					chars2[9] = (char)(chars2[11] ^ 0x55);
					chars2[1] = (char)(chars2[6] ^ 0x50);
					chars2[12] = (char)(chars2[11] ^ 0x1a);
					chars2[8] = (char)(chars2[0] ^ 0x53);
					chars2[4] = (char)(chars2[0] ^ 0x59);
					chars2[3] = (char)(chars2[11] ^ 0x42);
					chars2[2] = (char)(chars2[0] ^ 0x7f);
					chars2[7] = (char)(chars2[8] ^ 0x1d);
					String suffix = new String(chars2).intern();

					DeviceUtils.logInfo(prefix + alias + suffix + e.getMessage());

				}
				catch(Exception e) {

					// A null message skips the marker test and falls through to the generic line,
					// which logs "null" as the message.
					String message = e.getMessage();

					// Builds a twenty-six-character marker. Messages that contain it get a fixed
					// explanatory line in place of the raw message.
					char[] chars1 = new char[26];
					chars1[14] = (char) (0x6dad ^ 0x6dd8);
					chars1[20] = (char)(chars1[14] ^ 0x1c);
					chars1[19] = (char)(chars1[14] ^ 0x1);
					chars1[8] = (char)(chars1[14] ^ 0x55);
					chars1[17] = (char)(chars1[8] ^ 0x45);
					chars1[25] = (char)(chars1[8] ^ 0x44);
					chars1[22] = (char)(chars1[19] ^ 0x15);
					chars1[7] = (char)(chars1[25] ^ 0x16);
					chars1[0] = (char)(chars1[8] ^ 0x6b);
					chars1[15] = (char)(chars1[25] ^ 0x10);
					chars1[5] = (char)(chars1[20] ^ 0x1a);
					chars1[18] = (char)(chars1[19] ^ 0x1a);
					chars1[6] = (char)(chars1[20] ^ 0xc);
					chars1[13] = (char)(chars1[25] ^ 0x5);
					chars1[24] = (char)(chars1[18] ^ 0xb);
					chars1[10] = (char)(chars1[13] ^ 0xe);
					chars1[12] = (char)(chars1[0] ^ 0x6b);
					chars1[21] = (char)(chars1[20] ^ 0xa);
					chars1[1] = (char)(chars1[19] ^ 0x11);
					chars1[16] = (char)(chars1[22] ^ 0x9);
					chars1[11] = (char)(chars1[19] ^ 0x0);
					chars1[3] = (char)(chars1[25] ^ 0x44);
					chars1[9] = (char)(chars1[16] ^ 0x6);
					chars1[4] = (char)(chars1[8] ^ 0x55);
					chars1[23] = (char)(chars1[24] ^ 0x11);
					chars1[2] = (char)(chars1[24] ^ 0x1c);

					if (message != null && message.contains(new String(chars1).intern())) {

						char[] chars2 = new char[10];
						chars2[7] = (char) (0x7a5d ^ 0x7a2f);
						chars2[1] = (char)(chars2[7] ^ 0x17);
						chars2[8] = (char)(chars2[1] ^ 0x5f);
						chars2[4] = (char)(chars2[7] ^ 0x2);
						chars2[2] = (char)(chars2[4] ^ 0x9);
						chars2[6] = (char)(chars2[1] ^ 0xc);
						chars2[0] = (char)(chars2[4] ^ 0x3b);
						chars2[9] = (char)(chars2[6] ^ 0x49);
						chars2[3] = (char)(chars2[9] ^ 0x0);
						chars2[5] = (char)(chars2[8] ^ 0x5b);
						String prefix = new String(chars2).intern();

						char[] chars3 = new char[41];
						chars3[30] = (char) (0x7061 ^ 0x7004);
						chars3[33] = (char)(chars3[30] ^ 0xc);
						chars3[8] = (char)(chars3[30] ^ 0x31);
						chars3[20] = (char)(chars3[8] ^ 0x21);
						chars3[18] = (char)(chars3[30] ^ 0x0);
						chars3[35] = (char)(chars3[18] ^ 0x4);
						chars3[13] = (char)(chars3[30] ^ 0xe);
						chars3[34] = (char)(chars3[20] ^ 0x16);
						chars3[26] = (char)(chars3[33] ^ 0x8);
						chars3[0] = (char)(chars3[33] ^ 0x53);
						chars3[31] = (char)(chars3[8] ^ 0x3a);
						chars3[28] = (char)(chars3[13] ^ 0x1f);
						chars3[40] = (char)(chars3[18] ^ 0x4b);
						chars3[2] = (char)(chars3[33] ^ 0x3a);
						chars3[10] = (char)(chars3[0] ^ 0x53);
						chars3[27] = (char)(chars3[0] ^ 0x4f);
						chars3[6] = (char)(chars3[30] ^ 0x5f);
						chars3[23] = (char)(chars3[33] ^ 0xc);
						chars3[37] = (char)(chars3[40] ^ 0x47);
						chars3[39] = (char)(chars3[31] ^ 0x0);
						chars3[4] = (char)(chars3[35] ^ 0x6);
						chars3[1] = (char)(chars3[33] ^ 0x49);
						chars3[12] = (char)(chars3[23] ^ 0x45);
						chars3[11] = (char)(chars3[40] ^ 0x5d);
						chars3[24] = (char)(chars3[40] ^ 0x5d);
						chars3[14] = (char)(chars3[39] ^ 0xb);
						chars3[21] = (char)(chars3[28] ^ 0x1d);
						chars3[5] = (char)(chars3[11] ^ 0x1d);
						chars3[3] = (char)(chars3[28] ^ 0x1d);
						chars3[38] = (char)(chars3[37] ^ 0x6);
						chars3[22] = (char)(chars3[2] ^ 0x21);
						chars3[7] = (char)(chars3[34] ^ 0x43);
						chars3[16] = (char)(chars3[20] ^ 0x55);
						chars3[19] = (char)(chars3[30] ^ 0x14);
						chars3[36] = (char)(chars3[1] ^ 0x54);
						chars3[25] = (char)(chars3[11] ^ 0x53);
						chars3[9] = (char)(chars3[20] ^ 0x1d);
						chars3[32] = (char)(chars3[21] ^ 0x1d);
						chars3[15] = (char)(chars3[7] ^ 0x59);
						chars3[29] = (char)(chars3[1] ^ 0x48);
						chars3[17] = (char)(chars3[14] ^ 0x17);
						String suffix = new String(chars3).intern();

						DeviceUtils.logInfo(prefix + alias + suffix);
					}
					else {

						char[] chars2 = new char[10];
						chars2[9] = (char) (0xffffee92 ^ 0xffffeeb2);
						chars2[1] = (char)(chars2[9] ^ 0x45);
						chars2[6] = (char)(chars2[1] ^ 0xc);
						chars2[5] = (char)(chars2[6] ^ 0x8);
						chars2[3] = (char)(chars2[6] ^ 0x49);
						chars2[0] = (char)(chars2[6] ^ 0x22);
						chars2[8] = (char)(chars2[0] ^ 0x71);
						chars2[7] = (char)(chars2[8] ^ 0x48);
						chars2[2] = (char)(chars2[6] ^ 0x10);
						chars2[4] = (char)(chars2[9] ^ 0x50);
						String prefix = new String(chars2).intern();

						char[] chars3 = new char[13];
						chars3[5] = (char) (0x35ce ^ 0x35ab);
						chars3[12] = (char)(chars3[5] ^ 0x45);
						chars3[11] = (char)(chars3[5] ^ 0x5f);
						chars3[8] = (char)(chars3[5] ^ 0xc);
						chars3[0] = (char)(chars3[12] ^ 0x1a);
						chars3[1] = (char)(chars3[11] ^ 0x1a);
						chars3[2] = (char)(chars3[1] ^ 0x65);
						chars3[4] = (char)(chars3[11] ^ 0x59);
						chars3[7] = (char)(chars3[2] ^ 0x31);
						chars3[9] = (char)(chars3[8] ^ 0x6);
						chars3[3] = (char)(chars3[5] ^ 0x1d);
						chars3[6] = (char)(chars3[4] ^ 0x13);
						chars3[10] = (char)(chars3[5] ^ 0xb);
						String suffix = new String(chars3).intern();

						DeviceUtils.logInfo(prefix + alias + suffix + e.getMessage());
					}
				}

				// The only path to deletion. Scores of 0 and 1 keep the entry.
				if (invalidLevel > 1) {

					char[] chars4 = new char[4];
					chars4[2] = (char) (0xffffbc69 ^ 0xffffbc26);
					chars4[3] = (char)(chars4[2] ^ 0x1);
					chars4[1] = (char)(chars4[3] ^ 0xf);
					chars4[0] = (char)(chars4[2] ^ 0xb);
					String tag = new String(chars4).intern();

					char[] chars5 = new char[10];
					chars5[8] = (char) (0x7789 ^ 0x77b3);
					chars5[7] = (char)(chars5[8] ^ 0x48);
					chars5[9] = (char)(chars5[8] ^ 0x1a);
					chars5[3] = (char)(chars5[9] ^ 0x0);
					chars5[2] = (char)(chars5[9] ^ 0x59);
					chars5[1] = (char)(chars5[2] ^ 0x1c);
					chars5[4] = (char)(chars5[7] ^ 0x2);
					chars5[6] = (char)(chars5[2] ^ 0x10);
					chars5[5] = (char)(chars5[7] ^ 0x13);
					chars5[0] = (char)(chars5[2] ^ 0x32);
					String prefix = new String(chars5).intern();

					char[] chars6 = new char[26];
					chars6[13] = (char) (0xffffcc7a ^ 0xffffcc08);
					chars6[19] = (char)(chars6[13] ^ 0x52);
					chars6[25] = (char)(chars6[19] ^ 0xe);
					chars6[1] = (char)(chars6[13] ^ 0x52);
					chars6[12] = (char)(chars6[13] ^ 0x52);
					chars6[23] = (char)(chars6[25] ^ 0x0);
					chars6[24] = (char)(chars6[23] ^ 0x0);
					chars6[20] = (char)(chars6[19] ^ 0x4b);
					chars6[14] = (char)(chars6[1] ^ 0x45);
					chars6[0] = (char)(chars6[20] ^ 0x51);
					chars6[17] = (char)(chars6[19] ^ 0x56);
					chars6[10] = (char)(chars6[14] ^ 0x11);
					chars6[11] = (char)(chars6[12] ^ 0x4f);
					chars6[2] = (char)(chars6[19] ^ 0x61);
					chars6[7] = (char)(chars6[14] ^ 0x15);
					chars6[8] = (char)(chars6[20] ^ 0x1f);
					chars6[4] = (char)(chars6[23] ^ 0x5a);
					chars6[22] = (char)(chars6[14] ^ 0x1c);
					chars6[16] = (char)(chars6[19] ^ 0x4f);
					chars6[5] = (char)(chars6[20] ^ 0xe);
					chars6[21] = (char)(chars6[8] ^ 0x11);
					chars6[6] = (char)(chars6[22] ^ 0x14);
					chars6[3] = (char)(chars6[2] ^ 0x35);
					chars6[9] = (char)(chars6[5] ^ 0x45);
					chars6[18] = (char)(chars6[4] ^ 0x11);
					chars6[15] = (char)(chars6[16] ^ 0x2);
					String suffix = new String(chars6).intern();

					// The deletion is recorded in the platform log before the entry is removed.
					Log.i(tag, prefix + alias + suffix);

					// Removes the entry from the platform key store and from no other place.
					keyStore.deleteEntry(alias);
				}
			}

			char[] chars7 = new char[11];
			chars7[2] = (char) (0xffffbdf7 ^ 0xffffbd8e);
			chars7[6] = (char)(chars7[2] ^ 0xc);
			chars7[9] = (char)(chars7[2] ^ 0x43);
			chars7[0] = (char)(chars7[2] ^ 0x32);
			chars7[4] = (char)(chars7[2] ^ 0x1a);
			chars7[7] = (char)(chars7[6] ^ 0x1b);
			chars7[8] = (char)(chars7[0] ^ 0x3f);
			chars7[10] = (char)(chars7[0] ^ 0x6b);
			chars7[5] = (char)(chars7[4] ^ 0xc);
			chars7[3] = (char)(chars7[6] ^ 0x55);
			chars7[1] = (char)(chars7[10] ^ 0x45);
			String countPrefix = new String(chars7).intern();

			// The total includes aliases that were deleted.
			DeviceUtils.logInfo(countPrefix+count);

		}
	    catch (Exception e) {

			// Builds the twenty-eight-character prefix used if opening, loading or listing the
			// store fails; per-alias failures never reach here.
			char[] chars = new char[28];
			chars[4] = (char) (0xffffb1e0 ^ 0xffffb190);
			chars[22] = (char)(chars[4] ^ 0x19);
			chars[9] = (char)(chars[4] ^ 0x6);
			chars[8] = (char)(chars[9] ^ 0x56);
			chars[2] = (char)(chars[4] ^ 0x9);
			chars[1] = (char)(chars[2] ^ 0x1c);
			chars[20] = (char)(chars[9] ^ 0x10);
			chars[18] = (char)(chars[8] ^ 0x4e);
			chars[21] = (char)(chars[2] ^ 0x18);
			chars[26] = (char)(chars[18] ^ 0x54);
			chars[13] = (char)(chars[20] ^ 0x2);
			chars[25] = (char)(chars[1] ^ 0x1);
			chars[11] = (char)(chars[18] ^ 0x2);
			chars[15] = (char)(chars[21] ^ 0x15);
			chars[19] = (char)(chars[9] ^ 0x56);
			chars[7] = (char)(chars[8] ^ 0x52);
			chars[3] = (char)(chars[20] ^ 0x46);
			chars[14] = (char)(chars[13] ^ 0x5);
			chars[27] = (char)(chars[13] ^ 0x44);
			chars[10] = (char)(chars[14] ^ 0x0);
			chars[12] = (char)(chars[10] ^ 0x8);
			chars[17] = (char)(chars[12] ^ 0x6);
			chars[6] = (char)(chars[26] ^ 0x53);
			chars[5] = (char)(chars[3] ^ 0x41);
			chars[16] = (char)(chars[13] ^ 0xd);
			chars[24] = (char)(chars[16] ^ 0xc);
			chars[23] = (char)(chars[13] ^ 0x8);
			chars[0] = (char)(chars[18] ^ 0x25);
			String prefix = new String(chars).intern();

			DeviceUtils.logInfo(prefix + e.getMessage());
	    }
	}

	/**
	 * Returns the thirty-character Bundle key for the invalidation setting. The argument sets the
	 * seed character at index 21, and every other character is derived from that seed by XOR.
	 */
	private static char[] invalidatedKeyChars(int i) {


		char[] c = new char[30];
		c[21] = (char) (0xd07 ^ i);
		c[13] = (char)(c[21] ^ 0x1);
		c[16] = (char)(c[13] ^ 0x5b);
		c[6] = (char)(c[13] ^ 0x1a);
		c[9] = (char)(c[6] ^ 0x1d);
		c[15] = (char)(c[21] ^ 0x11);
		c[28] = (char)(c[9] ^ 0x11);
		c[19] = (char)(c[13] ^ 0xc);
		c[20] = (char)(c[15] ^ 0x15);
		c[24] = (char)(c[28] ^ 0xc);
		c[5] = (char)(c[9] ^ 0x0);
		c[3] = (char)(c[15] ^ 0x4b);
		c[17] = (char)(c[24] ^ 0xc);
		c[2] = (char)(c[13] ^ 0xc);
		c[22] = (char)(c[2] ^ 0x16);
		c[14] = (char)(c[22] ^ 0x1c);
		c[0] = (char)(c[9] ^ 0x19);
		c[10] = (char)(c[9] ^ 0x6);
		c[29] = (char)(c[22] ^ 0x1b);
		c[11] = (char)(c[6] ^ 0x16);
		c[27] = (char)(c[11] ^ 0x1c);
		c[4] = (char)(c[28] ^ 0x13);
		c[8] = (char)(c[3] ^ 0x4b);
		c[18] = (char)(c[10] ^ 0x6);
		c[1] = (char)(c[2] ^ 0x1c);
		c[12] = (char)(c[28] ^ 0x4d);
		c[7] = (char)(c[6] ^ 0x1f);
		c[25] = (char)(c[13] ^ 0x17);
		c[26] = (char)(c[16] ^ 0x44);
		c[23] = (char)(c[12] ^ 0x0);


		return c;
	}

	/**
	 * Returns the forty-character Bundle key for the pin-required setting. The seed is index 26,
	 * taken from the argument XORed with a constant.
	 */
	private static char[] pinRequiredKeyChars(int i) {


		char[] c = new char[40];
		// The high bits of the constant are dropped by the char cast, so only the low sixteen bits
		// of the XOR end up in the seed character.
		c[26] = (char) (0xffff8a07 ^ i);
		c[13] = (char)(c[26] ^ 0xd);
		c[38] = (char)(c[13] ^ 0x16);
		c[39] = (char)(c[26] ^ 0xa);
		c[15] = (char)(c[39] ^ 0xa);
		c[25] = (char)(c[15] ^ 0x1d);
		c[32] = (char)(c[26] ^ 0x19);
		c[24] = (char)(c[13] ^ 0xc);
		c[36] = (char)(c[38] ^ 0x10);
		c[29] = (char)(c[15] ^ 0x41);
		c[8] = (char)(c[26] ^ 0xa);
		c[18] = (char)(c[15] ^ 0x1b);
		c[7] = (char)(c[24] ^ 0x1e);
		c[19] = (char)(c[39] ^ 0x17);
		c[14] = (char)(c[25] ^ 0x1b);
		c[10] = (char)(c[14] ^ 0x1d);
		c[6] = (char)(c[10] ^ 0x1b);
		c[31] = (char)(c[39] ^ 0xb);
		c[35] = (char)(c[39] ^ 0xc);
		c[23] = (char)(c[29] ^ 0x4b);
		c[1] = (char)(c[8] ^ 0x0);
		c[28] = (char)(c[31] ^ 0x2);
		c[2] = (char)(c[35] ^ 0x10);
		c[17] = (char)(c[8] ^ 0x0);
		c[16] = (char)(c[25] ^ 0x1f);
		c[4] = (char)(c[23] ^ 0x15);
		c[37] = (char)(c[15] ^ 0xe);
		c[22] = (char)(c[24] ^ 0x40);
		c[30] = (char)(c[16] ^ 0x4);
		c[5] = (char)(c[26] ^ 0x1d);
		c[12] = (char)(c[26] ^ 0x41);
		c[3] = (char)(c[5] ^ 0x5c);
		c[9] = (char)(c[5] ^ 0x0);
		c[34] = (char)(c[13] ^ 0xe);
		c[0] = (char)(c[4] ^ 0x1b);
		c[21] = (char)(c[36] ^ 0x7);
		c[11] = (char)(c[9] ^ 0xb);
		c[27] = (char)(c[21] ^ 0xf);
		c[20] = (char)(c[6] ^ 0x6);
		c[33] = (char)(c[3] ^ 0x4f);


		return c;
	}

	/**
	 * Returns the thirty-six-character Bundle key for the application password setting, seeded at
	 * index 24 from the argument.
	 */
	private static char[] applicationPasswordKeyChars(int i) {


		char[] c = new char[36];
		c[24] = (char) (0x792d ^ i);
		c[16] = (char)(c[24] ^ 0x1);
		c[15] = (char)(c[16] ^ 0x1c);
		c[34] = (char)(c[15] ^ 0x11);
		c[5] = (char)(c[15] ^ 0x6);
		c[7] = (char)(c[5] ^ 0x2);
		c[12] = (char)(c[24] ^ 0x47);
		c[27] = (char)(c[15] ^ 0x5a);
		c[8] = (char)(c[5] ^ 0x17);
		c[32] = (char)(c[27] ^ 0x47);
		c[19] = (char)(c[27] ^ 0x5a);
		c[35] = (char)(c[34] ^ 0x1);
		c[11] = (char)(c[16] ^ 0x11);
		c[0] = (char)(c[24] ^ 0x2);
		c[9] = (char)(c[16] ^ 0x1a);
		c[3] = (char)(c[32] ^ 0x47);
		c[2] = (char)(c[32] ^ 0x10);
		c[22] = (char)(c[8] ^ 0x4);
		c[1] = (char)(c[15] ^ 0x11);
		c[18] = (char)(c[2] ^ 0x17);
		c[33] = (char)(c[35] ^ 0x16);
		c[21] = (char)(c[16] ^ 0xb);
		c[6] = (char)(c[22] ^ 0xe);
		c[20] = (char)(c[7] ^ 0x19);
		c[30] = (char)(c[15] ^ 0x5);
		c[28] = (char)(c[35] ^ 0x16);
		c[25] = (char)(c[20] ^ 0x6);
		c[29] = (char)(c[6] ^ 0xa);
		c[14] = (char)(c[16] ^ 0x1d);
		c[31] = (char)(c[30] ^ 0x4);
		c[4] = (char)(c[29] ^ 0x15);
		c[26] = (char)(c[14] ^ 0x1b);
		c[10] = (char)(c[6] ^ 0x1b);
		c[13] = (char)(c[19] ^ 0x15);
		c[23] = (char)(c[28] ^ 0x6);
		c[17] = (char)(c[15] ^ 0x11);


		return c;
	}

	/**
	 * Returns the twenty-two-character Bundle key under which the pin string is stored, seeded at
	 * index 16 from the argument.
	 */
	private static char[] pinFlagKeyChars(int i) {


		char[] c = new char[22];
		c[16] = (char) (0x7c6 ^ i);
		c[18] = (char)(c[16] ^ 0x6);
		c[17] = (char)(c[16] ^ 0x1d);
		c[6] = (char)(c[17] ^ 0x1d);
		c[14] = (char)(c[6] ^ 0x3);
		c[11] = (char)(c[17] ^ 0xb);
		c[3] = (char)(c[11] ^ 0x57);
		c[19] = (char)(c[6] ^ 0x1b);
		c[20] = (char)(c[11] ^ 0x11);
		c[15] = (char)(c[16] ^ 0x8);
		c[1] = (char)(c[16] ^ 0xa);
		c[13] = (char)(c[1] ^ 0x4);
		c[10] = (char)(c[14] ^ 0x18);
		c[2] = (char)(c[11] ^ 0x0);
		c[4] = (char)(c[17] ^ 0x2);
		c[5] = (char)(c[18] ^ 0x1b);
		c[12] = (char)(c[2] ^ 0x57);
		c[21] = (char)(c[20] ^ 0x5);
		c[7] = (char)(c[4] ^ 0x0);
		c[8] = (char)(c[17] ^ 0x17);
		c[0] = (char)(c[17] ^ 0x19);
		c[9] = (char)(c[0] ^ 0x19);


		return c;
	}

	/**
	 * Returns a fixed two-character string, built on each call and interned, so every call returns
	 * the same instance. It does not read any key, the provider or the flags.
	 */
	public String getAttestationInfo() {
		char[] c = new char[2];
		c[0] = (char) (0xffffbc51 ^ 0xffffbc1e);
		c[1] = (char)(c[0] ^ 0x1c);
		return new String(c).intern();
	}

}
