/*
 * Resolves symmetric key material for a single accepted alias. loadKey checks a static per-alias
 * cache when KeyManager enables caching; when caching is off or the cache misses, it validates the
 * alias, asks OfflineKeyManager to load or create the key, and caches the result if allowed.
 * clearCache empties that cache. getStoreHandle applies its own alias check and returns a freshly
 * configured AesCipher. Both methods map a null alias to KeyManager.CIPHER_ALGORITHM and throw
 * RuntimeException with a message ending in the rejected alias.
 */
package com.qualevik.sdk.crypto.provider;

import android.content.Context;

import com.qualevik.sdk.crypto.KeyManager;
import com.qualevik.sdk.crypto.SymmetricCipher;
import com.ixdario.uaf.offlineauth.AesCipher;
import com.ixdario.uaf.offlineauth.OfflineKeyManager;

import java.util.HashMap;
import java.util.Map;

import javax.crypto.SecretKey;

public class KeyLoader {
    /**
     * Static, so one cache is shared by every caller in the process; entries are added only by
     * loadKey and removed only through clearCache.
     */
    private static Map<String, SecretKey> keyCache = new HashMap<>();

    /**
     * Drops every cached key, so the next loadKey reads the key again.
     */
    static void clearCache() {
        // References already handed out by loadKey stay valid; only later lookups are affected.
        keyCache.clear();
    }

    public static SecretKey loadKey(Context context, String alias) {
        // If this stays null, whether because caching is off or the alias is absent, control goes
        // into the load path below.
        SecretKey key = null;

        // The cache is read only when KeyManager has caching enabled. Otherwise every call loads
        // the key again.
        if (KeyManager.getInstance().isCacheEnabled()) {
            key = keyCache.get(alias);
        }

        if (key == null) {
            // A null alias falls back to KeyManager.CIPHER_ALGORITHM before it is validated.
            if (alias == null) {
                alias = KeyManager.CIPHER_ALGORITHM;
            }

            // The accepted name is rebuilt from XOR constants on every miss; alias is non-null
            // here, so equals cannot throw.
            char[] aliasChars = new char[3];
            aliasChars[2] = (char) (0x25b8 ^ 0x25eb);
            aliasChars[1] = (char) (aliasChars[2] ^ 0x16);
            aliasChars[0] = (char) (aliasChars[2] ^ 0x12);
            if (!alias.equals(new String(aliasChars).intern())) {
                // Message prefix for the rejection; the offending alias is concatenated after it.
                char[] chars = new char[31];
                chars[6] = (char) (0xffffb0ba ^ 0xffffb0dd);
                chars[29] = (char) (chars[6] ^ 0x5d);
                chars[26] = (char) (chars[29] ^ 0x4e);
                chars[17] = (char) (chars[26] ^ 0x11);
                chars[19] = (char) (chars[26] ^ 0x54);
                chars[3] = (char) (chars[19] ^ 0x45);
                chars[8] = (char) (chars[19] ^ 0x49);
                chars[1] = (char) (chars[29] ^ 0x54);
                chars[23] = (char) (chars[17] ^ 0xa);
                chars[14] = (char) (chars[29] ^ 0x53);
                chars[9] = (char) (chars[23] ^ 0x15);
                chars[0] = (char) (chars[29] ^ 0x6f);
                chars[2] = (char) (chars[9] ^ 8);
                chars[5] = (char) (chars[0] ^ 0x3a);
                chars[4] = (char) (chars[9] ^ 0x19);
                chars[12] = (char) (chars[19] ^ 0);
                chars[7] = (char) (chars[6] ^ 9);
                chars[15] = (char) (chars[4] ^ 0x13);
                chars[30] = (char) (chars[3] ^ 0x45);
                chars[22] = (char) (chars[9] ^ 0x1d);
                chars[16] = (char) (chars[12] ^ 0x48);
                chars[10] = (char) (chars[19] ^ 0x45);
                chars[24] = (char) (chars[17] ^ 0x17);
                chars[13] = (char) (chars[6] ^ 4);
                chars[11] = (char) (chars[0] ^ 0x31);
                chars[27] = (char) (chars[13] ^ 0xb);
                chars[21] = (char) (chars[3] ^ 9);
                chars[20] = (char) (chars[24] ^ 0x13);
                chars[25] = (char) (chars[0] ^ 0x3c);
                chars[28] = (char) (chars[29] ^ 0x57);
                chars[18] = (char) (chars[22] ^ 0x15);
                // Unchecked, so loadKey declares no throws; a rejected alias leaves the cache
                // unchanged.
                throw new RuntimeException(
                        new String(chars).intern() + alias);
            }

            // A new OfflineKeyManager is created on each miss; context is used only here, so cache
            // hits never touch it.
            OfflineKeyManager offlineKeyManager = new OfflineKeyManager();
            key = offlineKeyManager.loadOrCreateKey(context);

            // store key in cache
            if (KeyManager.getInstance().isCacheEnabled()) {
                // Keyed by the alias after the null fallback, so later calls passing that alias
                // get this same SecretKey object.
                keyCache.put(alias, key);
            }
        }

        return key;
    }

    /**
     * @return a cipher handle for this alias for encrypting and decrypting byte arrays.
     */
    public static SymmetricCipher getStoreHandle(String alias)  {

        // No cache or KeyManager flag is involved here; each accepted call builds a new AesCipher.
        if (alias == null) {
            alias = KeyManager.CIPHER_ALGORITHM;
        }
        // A separate three-character comparison, built from its own constants.
        char[] aliasChars = new char[3];
        aliasChars[1] = (char) (0x32c4 ^ 0x3281);
        aliasChars[2] = (char) (aliasChars[1] ^ 0x16);
        aliasChars[0] = (char) (aliasChars[1] ^ 4);
        if (alias.equals(new String(aliasChars).intern())) {
            AesCipher cipher = new AesCipher();
            // Seven characters are handed to setDigest before the cipher is returned, so callers
            // receive it already configured.
            char[] chars = new char[7];
            chars[5] = (char) (0x7276 ^ 0x7243);
            chars[3] = (char) (chars[5] ^ 0x18);
            chars[0] = (char) (chars[5] ^ 0x66);
            chars[1] = (char) (chars[3] ^ 0x65);
            chars[6] = (char) (chars[1] ^ 0x7e);
            chars[4] = (char) (chars[5] ^ 7);
            chars[2] = (char) (chars[3] ^ 0x6c);
            String key = new String(chars).intern();
            cipher.setDigest(key);
            return cipher;
        }
        // Reached only when the alias did not match; builds the message that precedes the alias.
        char[] charso = new char[31];
        charso[22] = (char) (0xffffd93b ^ 0xffffd95c);
        charso[30] = (char) (charso[22] ^ 0x47);
        charso[25] = (char) (charso[22] ^ 0xe);
        charso[28] = (char) (charso[25] ^ 4);
        charso[19] = (char) (charso[30] ^ 0);
        charso[6] = (char) (charso[19] ^ 0x47);
        charso[9] = (char) (charso[30] ^ 0x5a);
        charso[16] = (char) (charso[22] ^ 0xf);
        charso[18] = (char) (charso[6] ^ 0x15);
        charso[1] = (char) (charso[25] ^ 7);
        charso[8] = (char) (charso[28] ^ 4);
        charso[23] = (char) (charso[22] ^ 8);
        charso[4] = (char) (charso[18] ^ 0x11);
        charso[0] = (char) (charso[8] ^ 0x3c);
        charso[12] = (char) (charso[23] ^ 0x4f);
        charso[3] = (char) (charso[12] ^ 0x45);
        charso[13] = (char) (charso[9] ^ 0x19);
        charso[27] = (char) (charso[16] ^ 0);
        charso[29] = (char) (charso[9] ^ 0x40);
        charso[5] = (char) (charso[19] ^ 0x4f);
        charso[26] = (char) (charso[27] ^ 0x1c);
        charso[15] = (char) (charso[5] ^ 0x1f);
        charso[10] = (char) (charso[8] ^ 0xc);
        charso[24] = (char) (charso[1] ^ 0x1c);
        charso[14] = (char) (charso[12] ^ 0x49);
        charso[2] = (char) (charso[24] ^ 0);
        charso[7] = (char) (charso[25] ^ 7);
        charso[11] = (char) (charso[26] ^ 0x10);
        charso[20] = (char) (charso[12] ^ 0x41);
        charso[21] = (char) (charso[19] ^ 0x4c);
        charso[17] = (char) (charso[29] ^ 0x5f);
        String keyo = new String(charso).intern();
        throw new RuntimeException(keyo + alias);
    }

}
