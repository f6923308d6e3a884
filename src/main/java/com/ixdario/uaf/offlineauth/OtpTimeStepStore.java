/*
 * Keeps an integer setting that arrives as a string in an Android Bundle and is saved in
 * AuthStorage, with a static in-memory copy to avoid repeated storage reads. storeFromBundle
 * writes to storage and to the cache, readStoredInt loads from storage only when the cache is
 * empty, and clearStored empties the cache so the next read goes back to storage. Each method gets
 * its storage from SecureStorageFactory using the application context held by SdkSession.
 */
package com.ixdario.uaf.offlineauth;

import android.os.Bundle;

public class OtpTimeStepStore {

    /**
     * Null means nothing has been stored or loaded since the start or the last clearStored, so
     * readStoredInt goes to storage on its next call.
     */
    private static String cachedValue = null;

    /**
     * Does nothing when the bundle is null or has no string under the key, so an earlier stored or
     * cached value stays unchanged.
     */
    public static void storeFromBundle(Bundle extras)
            throws Exception {

        if (extras != null) {
            char[] chars = new char[12];
            chars[4] = (char) (22801 ^ 22853);
            chars[10] = (char) (chars[4] ^ 49);
            chars[9] = (char) (chars[10] ^ 17);
            chars[6] = (char) (chars[10] ^ 8);
            chars[3] = (char) (chars[4] ^ 36);
            chars[11] = (char) (chars[9] ^ 4);
            chars[0] = (char) (chars[4] ^ 59);
            chars[7] = (char) (chars[3] ^ 21);
            chars[2] = (char) (chars[6] ^ 25);
            chars[8] = (char) (chars[6] ^ 62);
            chars[1] = (char) (chars[4] ^ 59);
            chars[5] = (char) (chars[3] ^ 25);
            final String BUNDLE_KEY = new String(chars).intern();
            String value = extras.getString(BUNDLE_KEY);

            if (value != null) {
                AuthStorage storage = SecureStorageFactory.getFactory(SdkSession.getInstance().getAppContext());
                char[] chars1 = new char[16];
                chars1[0] = (char) (-27249 ^ -27168);
                chars1[9] = (char) (chars1[0] ^ 1);
                chars1[13] = (char) (chars1[9] ^ 24);
                chars1[8] = (char) (chars1[0] ^ 38);
                chars1[11] = (char) (chars1[9] ^ 11);
                chars1[5] = (char) (chars1[11] ^ 12);
                chars1[15] = (char) (chars1[11] ^ 9);
                chars1[10] = (char) (chars1[15] ^ 24);
                chars1[14] = (char) (chars1[10] ^ 21);
                chars1[1] = (char) (chars1[8] ^ 38);
                chars1[2] = (char) (chars1[5] ^ 29);
                chars1[12] = (char) (chars1[15] ^ 30);
                chars1[4] = (char) (chars1[9] ^ 58);
                chars1[6] = (char) (chars1[8] ^ 36);
                chars1[7] = (char) (chars1[6] ^ 8);
                chars1[3] = (char) (chars1[13] ^ 6);
                final String STORE_KEY = new String(chars1).intern();
                // Storage is written before the cache is set, so if putString throws, the cache
                // still holds its previous value.
                storage.putString(STORE_KEY, value);
                cachedValue = value;
            }
        }
    }

    /**
     * The first call, or the first call after clearStored, reads storage through getEncryptedValue
     * with a fallback string; later calls return the cached value.
     */
    public static int readStoredInt()
            throws Exception {

        if (cachedValue == null) {
            AuthStorage storage = SecureStorageFactory.getFactory(SdkSession.getInstance().getAppContext());
            char[] chars = new char[16];
            chars[12] = (char) (-2875 ^ -2889);
            chars[15] = (char) (chars[12] ^ 30);
            chars[14] = (char) (chars[12] ^ 19);
            chars[1] = (char) (chars[14] ^ 14);
            chars[9] = (char) (chars[15] ^ 2);
            chars[5] = (char) (chars[15] ^ 5);
            chars[10] = (char) (chars[1] ^ 27);
            chars[11] = (char) (chars[5] ^ 12);
            chars[4] = (char) (chars[1] ^ 59);
            chars[2] = (char) (chars[12] ^ 6);
            chars[0] = (char) (chars[2] ^ 27);
            chars[3] = (char) (chars[5] ^ 25);
            chars[7] = (char) (chars[10] ^ 17);
            chars[13] = (char) (chars[14] ^ 23);
            chars[6] = (char) (chars[13] ^ 27);
            chars[8] = (char) (chars[4] ^ 29);
            String STORE_KEY = new String(chars).intern();
            char[] chars1 = new char[2];
            chars1[1] = (char) (22994 ^ 23010);
            chars1[0] = (char) (chars1[1] ^ 6);
            final String DEFAULT_FALLBACK_VALUE = new String(chars1).intern();
            // The fallback is cached like a real stored value, so a storage miss is not retried
            // until clearStored runs.
            cachedValue = storage.getEncryptedValue(STORE_KEY, DEFAULT_FALLBACK_VALUE);
        }
        // Parsing happens on every call, so a stored string that is not a decimal int makes every
        // call throw NumberFormatException.
        return Integer.parseInt(cachedValue);
    }

    public static void clearStored()
            throws Exception {

        AuthStorage storage = SecureStorageFactory.getFactory(SdkSession.getInstance().getAppContext());
        char[] chars = new char[16];
        chars[9] = (char) (15331 ^ 15245);
        chars[10] = (char) (chars[9] ^ 26);
        chars[12] = (char) (chars[10] ^ 6);
        chars[14] = (char) (chars[10] ^ 21);
        chars[5] = (char) (chars[14] ^ 8);
        chars[6] = (char) (chars[9] ^ 3);
        chars[3] = (char) (chars[12] ^ 2);
        chars[2] = (char) (chars[14] ^ 21);
        chars[7] = (char) (chars[14] ^ 4);
        chars[0] = (char) (chars[7] ^ 10);
        chars[8] = (char) (chars[10] ^ 61);
        chars[13] = (char) (chars[3] ^ 6);
        chars[11] = (char) (chars[5] ^ 12);
        chars[4] = (char) (chars[9] ^ 58);
        chars[1] = (char) (chars[11] ^ 10);
        chars[15] = (char) (chars[4] ^ 56);
        final String STORE_KEY = new String(chars).intern();
        storage.isEnabled(STORE_KEY);
        // Setting the cache to null is what makes the next readStoredInt read from storage again.
        cachedValue = null;
    }
}
