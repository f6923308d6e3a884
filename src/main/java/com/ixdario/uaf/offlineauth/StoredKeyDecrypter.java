/*
 * Decrypts bytes with a key from OfflineKeyManager, choosing between two AesCipher instances by
 * where the key came from. If getKey returns an existing key, storedCipher is used; otherwise the
 * key comes from loadOrCreateKey and freshCipher is used. The key and that choice are fixed on the
 * first process call and reused afterward. Only freshCipher is given a digest setting, in the
 * constructor.
 */
package com.ixdario.uaf.offlineauth;

import android.content.Context;

import com.qualevik.sdk.crypto.ByteProcessor;

import javax.crypto.SecretKey;

public class StoredKeyDecrypter implements ByteProcessor {

    private Context context;
    private OfflineKeyManager keyProvider;
    private AesCipher storedCipher;
    private AesCipher freshCipher;
    /**
     * Meaningful only after loadKey has set key; true means the key came from getKey.
     */
    private boolean fromStore;
    private SecretKey key;

    public StoredKeyDecrypter(Context context) {
        this.context = context;
        this.keyProvider = new OfflineKeyManager();
        this.storedCipher = new AesCipher();
        this.freshCipher = new AesCipher();

        char[] array = new char[7];
        array[1] = (char) (0x118a ^ 0x11c2);
        array[0] = (char) (array[1] ^ 0x1b);
        array[2] = (char) (array[1] ^ 9);
        array[5] = (char) (array[1] ^ 0x7d);
        array[6] = (char) (array[1] ^ 0x7e);
        array[4] = (char) (array[1] ^ 0x7a);
        array[3] = (char) (array[5] ^ 0x18);
        // Digest name assembled from a seven-character array; storedCipher keeps its default.
        freshCipher.setDigest(new String(array).intern());
    }

    /**
     * Decrypt the given data.
     *
     * @param b the data to be decrypted.
     * @return the decrypted data.
     */
    @Override
    public byte[] process(byte[] b) throws Exception {
        byte[] d;
        loadKey();
        // The cipher must match the key's origin, so this branch relies on loadKey having set
        // fromStore in the same call.
        if (fromStore) {
            d = storedCipher.decrypt(b, key);
        } else {

            d = freshCipher.decrypt(b, key);
        }
        return d;
    }

    /**
     * Runs the lookup only while key is null. If loadOrCreateKey also returns null, key stays null
     * and the next process call repeats the lookup.
     */
    private void loadKey() {
        if (key == null) {
            key = keyProvider.getKey(context);
            if (key != null) {
                fromStore = true;
            } else {

                key = keyProvider.loadOrCreateKey(context);
                fromStore = false;
            }
        }
    }
}
