/*
 * Builds stores and sessions around a key that KeyLoader finds by the alias KeyManager reports,
 * leaving subclasses to decide support and produce a token string. createSession first makes sure
 * the authentication bundle has a string under one runtime-built key, filling it from
 * generateBundleToken when it is missing, and then passes that bundle to the session. createStore
 * ignores the bundle. Nothing stops callers from using the two factory methods in either order.
 */
package com.qualevik.sdk.crypto.provider;

import android.content.Context;
import android.os.Bundle;

import com.qualevik.sdk.crypto.CryptoStore;
import com.qualevik.sdk.crypto.KeyManager;
import com.qualevik.sdk.crypto.CryptoSession;
import com.ixdario.uaf.offlineauth.EncryptedFileStorage;
import com.ixdario.uaf.offlineauth.OfflineKeyPairManager;

/**
 * Subclasses supply isSupported and generateBundleToken. The store and the session share the key
 * alias taken from KeyManager.
 */
public abstract class AbstractCryptoProvider implements CryptoProvider {
	/**
	 * Called only from createSession, and only when the bundle has no string under the key built
	 * by unmaskCharsAlt; the result is stored under the key built by unmaskChars.
	 */
	protected abstract String generateBundleToken();

	@Override
	public CryptoStore createStore(Context context, Bundle authenticationContext) throws Exception {

		// The one alias chooses both the store handle and the key passed below, so the two always
		// come from the same lookup.
		String alias = KeyManager.getInstance().getCipherAlgorithm();
		// getStoreHandle runs before loadKey, and if either throws, the exception reaches the
		// caller before any storage object is built.
		return new EncryptedFileStorage(context, KeyLoader.getStoreHandle(alias), KeyLoader.loadKey(context, alias));

	}

	@Override
	public CryptoSession createSession(Context context, Bundle authenticationContext) throws Exception {
		// A null bundle is swapped for an empty one so the lookup and put below can run, and in
		// that case a token is always generated.
		if (authenticationContext == null) {
			authenticationContext = new Bundle();
		}

		// Bundle keys are built at runtime from masked character arrays
		if (authenticationContext.getString(new String(unmaskCharsAlt(2070450120 - 1010727172 + 122)).intern()) == null) {
			// The mask is built only from constants, so the key string is the same on every call.
			char[] chars = unmaskChars(1943103420 - 1118910568 - 11); String key = new String(chars).intern(); 
			// When the caller passed a bundle, that same object is changed, so the token stays in
			// the caller's bundle after this returns.
			authenticationContext.putString(key, generateBundleToken());
		}

		// The alias is read again on every call, so the session and the store use whatever cipher
		// algorithm KeyManager reports at that moment.
		String alias = KeyManager.getInstance().getCipherAlgorithm();
		// The session gets the bundle that now holds the token entry.
		return new OfflineKeyPairManager(context, KeyLoader.getStoreHandle(alias), KeyLoader.loadKey(context, alias),
				authenticationContext);

	}
	/**
	 * Each method fills a 22-char array: one slot is the mask XOR a constant, and every other slot
	 * is a slot set earlier XOR a constant. The order of the assignments matters, because a slot
	 * read before it is set would still be zero. The result depends only on the mask.
	 */
	private char[] unmaskChars(int mask) 
{ char[] chars = new char[22]; chars[14] = (char)(0x2F3B ^ mask); chars[21] = (char)(chars[14] ^ 0x17); chars[15] = (char)(chars[21] ^ 0x11); chars[19] = (char)(chars[15] ^ 0xD); chars[12] = (char)(chars[15] ^ 0x4); chars[8] = (char)(chars[12] ^ 0x5E); chars[0] = (char)(chars[21] ^ 0xE); chars[18] = (char)(chars[19] ^ 0xD); chars[6] = (char)(chars[14] ^ 0x0); chars[3] = (char)(chars[21] ^ 0x16); chars[16] = (char)(chars[12] ^ 0x9); chars[2] = (char)(chars[15] ^ 0xD); chars[7] = (char)(chars[12] ^ 0x15); chars[9] = (char)(chars[0] ^ 0x1B); chars[4] = (char)(chars[6] ^ 0x6); chars[11] = (char)(chars[7] ^ 0xA); chars[10] = (char)(chars[4] ^ 0x6); chars[1] = (char)(chars[15] ^ 0x11); chars[20] = (char)(chars[14] ^ 0x2); chars[5] = (char)(chars[8] ^ 0x41); chars[17] = (char)(chars[0] ^ 0x45); chars[13] = (char)(chars[0] ^ 0xE); return chars; } private char[] unmaskCharsAlt(int mask) { char[] chars = new char[22]; chars[2] = (char)(0x1747 ^ mask); chars[6] = (char)(chars[2] ^ 0xB); chars[13] = (char)(chars[6] ^ 0x17); chars[20] = (char)(chars[6] ^ 0x2); chars[7] = (char)(chars[13] ^ 0x0); chars[8] = (char)(chars[7] ^ 0x4B); chars[9] = (char)(chars[13] ^ 0x15); chars[11] = (char)(chars[9] ^ 0x1F); chars[4] = (char)(chars[7] ^ 0x11); chars[14] = (char)(chars[7] ^ 0x17); chars[0] = (char)(chars[8] ^ 0x45); chars[16] = (char)(chars[4] ^ 0xD); chars[10] = (char)(chars[0] ^ 0x19); chars[12] = (char)(chars[16] ^ 0x9); chars[3] = (char)(chars[20] ^ 0x3); chars[17] = (char)(chars[9] ^ 0x5E); chars[19] = (char)(chars[13] ^ 0x1C); chars[5] = (char)(chars[7] ^ 0xA); chars[1] = (char)(chars[14] ^ 0x17); chars[15] = (char)(chars[0] ^ 0x1F); chars[18] = (char)(chars[8] ^ 0x5A); chars[21] = (char)(chars[19] ^ 0x1C); return chars; } }
