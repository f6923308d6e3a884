/*
 * Implements the key/value store on top of the Trust command interface held by HyprTrustManager,
 * while encryption and decryption still go through the injected symmetric cipher and secret key.
 * The constructor refuses to build an instance unless the manager was initialized and its install
 * succeeded, then settles the logging flag. load, save, remove and exists2 each log a fixed prefix
 * plus the key and pass the key to the matching trust command. Values travel through unchanged,
 * without the secret key.
 */
package com.ixdario.uaf.offlineauth;

import android.os.Bundle;
import android.util.Log;

import com.qualevik.sdk.crypto.SymmetricCipher;
import com.qualevik.sdk.crypto.exception.CryptoImplementationNotAvailableException;
import com.qualevik.sdk.crypto.CryptoStore;

import javax.crypto.SecretKey;

/**
 * Storage backed by the Trust command interface; encryption uses a symmetric crypt key.
 */
public class TrustBackedStorage implements CryptoStore {
    /**
     * Used only by encrypt and decrypt. The storage methods do not touch it.
     */
    private SymmetricCipher cryptor;
    private SecretKey secretKey;
    /**
     * Combines the manager's debug flag with this constructor's bundle. Once set it is never
     * changed for the life of the instance.
     */
    private boolean loggingEnabled;

    /**
     * Construction requires HyprTrustManager.initialize to have been called and its install to have
     * reported success. Otherwise it throws, so no instance ever exists without usable trust
     * commands.
     */
    public TrustBackedStorage(SymmetricCipher cryptor, SecretKey secretKey, Bundle bundle) throws CryptoImplementationNotAvailableException {
        // The fields are assigned before the checks, but if a check below throws, the caller never
        // receives the object.
        this.cryptor = cryptor;
        this.secretKey = secretKey;

        // First guard: initialize has not been called. The exception text is a fixed 55-character
        // string, and each entry is XOR-derived from one set earlier.
        if (!HyprTrustManager.getInstance().isInitialized()) {
            char[] decode = new char[55];
            decode[28] = (char) (0xffffaa6d ^ 0xffffaa06);
            decode[43] = (char) (decode[28] ^ 2);
            decode[31] = (char) (decode[43] ^ 8);
            decode[36] = (char) (decode[31] ^ 0x15);
            decode[46] = (char) (decode[36] ^ 0);
            decode[29] = (char) (decode[43] ^ 0x49);
            decode[27] = (char) (decode[28] ^ 0x19);
            decode[0] = (char) (decode[46] ^ 0x20);
            decode[54] = (char) (decode[36] ^ 0x5a);
            decode[44] = (char) (decode[0] ^ 0x3a);
            decode[12] = (char) (decode[54] ^ 0xe);
            decode[30] = (char) (decode[54] ^ 0x46);
            decode[39] = (char) (decode[36] ^ 0x11);
            decode[52] = (char) (decode[43] ^ 0xc);
            decode[48] = (char) (decode[43] ^ 8);
            decode[32] = (char) (decode[30] ^ 0x1b);
            decode[35] = (char) (decode[43] ^ 6);
            decode[17] = (char) (decode[52] ^ 0x11);
            decode[37] = (char) (decode[30] ^ 0x48);
            decode[49] = (char) (decode[30] ^ 4);
            decode[15] = (char) (decode[28] ^ 0x12);
            decode[2] = (char) (decode[15] ^ 0x1c);
            decode[40] = (char) (decode[15] ^ 0x1c);
            decode[10] = (char) (decode[0] ^ 0x35);
            decode[51] = (char) (decode[46] ^ 0xe);
            decode[50] = (char) (decode[35] ^ 6);
            decode[19] = (char) (decode[54] ^ 0xe);
            decode[9] = (char) (decode[0] ^ 0x3a);
            decode[42] = (char) (decode[43] ^ 0x49);
            decode[23] = (char) (decode[29] ^ 0x4d);
            decode[45] = (char) (decode[52] ^ 0xc);
            decode[16] = (char) (decode[9] ^ 0x1e);
            decode[8] = (char) (decode[10] ^ 0x13);
            decode[38] = (char) (decode[45] ^ 0xb);
            decode[20] = (char) (decode[43] ^ 0xf);
            decode[6] = (char) (decode[38] ^ 0x16);
            decode[1] = (char) (decode[12] ^ 0x48);
            decode[18] = (char) (decode[37] ^ 0x4f);
            decode[21] = (char) (decode[29] ^ 0x52);
            decode[33] = (char) (decode[12] ^ 0);
            decode[13] = (char) (decode[2] ^ 6);
            decode[14] = (char) (decode[21] ^ 0);
            decode[26] = (char) (decode[35] ^ 0);
            decode[25] = (char) (decode[49] ^ 0x1b);
            decode[53] = (char) (decode[36] ^ 0x10);
            decode[5] = (char) (decode[32] ^ 0xb);
            decode[24] = (char) (decode[20] ^ 3);
            decode[3] = (char) (decode[6] ^ 0x54);
            decode[22] = (char) (decode[6] ^ 0x15);
            decode[11] = (char) (decode[6] ^ 0x18);
            decode[4] = (char) (decode[10] ^ 4);
            decode[41] = (char) (decode[22] ^ 0xf);
            decode[7] = (char) (decode[38] ^ 7);
            decode[34] = (char) (decode[4] ^ 0xb);
            decode[47] = (char) (decode[33] ^ 0x49);
            throw new CryptoImplementationNotAvailableException(new String(decode).intern());
        }
        // Second guard: initialize ran, but installSuccess has not run, either because install
        // threw or because it has not reported back yet. It raises a different fixed 65-character
        // message.
        if (!HyprTrustManager.getInstance().isAvailable()) {
            char[] decode = new char[65];
            decode[20] = (char) (0xffffb917 ^ 0xffffb978);
            decode[26] = (char) (decode[20] ^ 0xd);
            decode[29] = (char) (decode[26] ^ 0x42);
            decode[42] = (char) (decode[29] ^ 0x45);
            decode[33] = (char) (decode[42] ^ 0xd);
            decode[50] = (char) (decode[42] ^ 0x1c);
            decode[32] = (char) (decode[50] ^ 0xd);
            decode[13] = (char) (decode[32] ^ 7);
            decode[28] = (char) (decode[42] ^ 0);
            decode[40] = (char) (decode[33] ^ 0x10);
            decode[0] = (char) (decode[42] ^ 0x31);
            decode[51] = (char) (decode[26] ^ 0x12);
            decode[34] = (char) (decode[33] ^ 0x48);
            decode[14] = (char) (decode[42] ^ 0x45);
            decode[31] = (char) (decode[14] ^ 0x49);
            decode[27] = (char) (decode[20] ^ 3);
            decode[24] = (char) (decode[28] ^ 0x11);
            decode[55] = (char) (decode[33] ^ 0xe);
            decode[38] = (char) (decode[33] ^ 0x48);
            decode[47] = (char) (decode[34] ^ 0);
            decode[19] = (char) (decode[28] ^ 6);
            decode[12] = (char) (decode[33] ^ 1);
            decode[62] = (char) (decode[26] ^ 0x10);
            decode[53] = (char) (decode[29] ^ 0x4f);
            decode[10] = (char) (decode[28] ^ 0);
            decode[2] = (char) (decode[14] ^ 0x49);
            decode[39] = (char) (decode[55] ^ 3);
            decode[60] = (char) (decode[38] ^ 0x57);
            decode[59] = (char) (decode[33] ^ 0xd);
            decode[30] = (char) (decode[24] ^ 3);
            decode[58] = (char) (decode[40] ^ 0x15);
            decode[45] = (char) (decode[34] ^ 0x41);
            decode[57] = (char) (decode[28] ^ 4);
            decode[36] = (char) (decode[51] ^ 0x18);
            decode[6] = (char) (decode[57] ^ 4);
            decode[18] = (char) (decode[13] ^ 0x53);
            decode[23] = (char) (decode[60] ^ 0x16);
            decode[4] = (char) (decode[14] ^ 0);
            decode[52] = (char) (decode[55] ^ 0x12);
            decode[56] = (char) (decode[4] ^ 0x52);
            decode[43] = (char) (decode[60] ^ 5);
            decode[21] = (char) (decode[53] ^ 2);
            decode[35] = (char) (decode[2] ^ 0x1d);
            decode[5] = (char) (decode[2] ^ 0xd);
            decode[48] = (char) (decode[28] ^ 6);
            decode[49] = (char) (decode[38] ^ 0x52);
            decode[16] = (char) (decode[21] ^ 2);
            decode[1] = (char) (decode[43] ^ 0x1a);
            decode[11] = (char) (decode[55] ^ 0x46);
            decode[44] = (char) (decode[2] ^ 7);
            decode[3] = (char) (decode[12] ^ 0x1a);
            decode[15] = (char) (decode[0] ^ 0x3a);
            decode[7] = (char) (decode[59] ^ 0x13);
            decode[25] = (char) (decode[56] ^ 0x1b);
            decode[8] = (char) (decode[48] ^ 0xa);
            decode[54] = (char) (decode[44] ^ 0x4e);
            decode[61] = (char) (decode[15] ^ 1);
            decode[41] = (char) (decode[28] ^ 0x11);
            decode[64] = (char) (decode[57] ^ 0x4f);
            decode[22] = (char) (decode[13] ^ 3);
            decode[37] = (char) (decode[0] ^ 0x31);
            decode[63] = (char) (decode[44] ^ 5);
            decode[9] = (char) (decode[3] ^ 0x10);
            decode[46] = (char) (decode[0] ^ 0x38);
            decode[17] = (char) (decode[19] ^ 0x17);
            throw new CryptoImplementationNotAvailableException(new String(decode).intern());
        }
        // Past both checks, installSuccess has already stored the trust commands that the storage
        // methods below rely on.
        this.loggingEnabled = HyprTrustManager.getInstance().isDebugEnabled();

        // The bundle can only turn logging on, never off. With the manager flag false and the
        // bundle flag true, logging is on. With the manager flag true and the bundle flag false,
        // logging stays on because the bundle is not read.
        if ((bundle != null) && (!loggingEnabled)) {
            loggingEnabled = bundle.getBoolean(HyprTrustManager.DEBUG_BUNDLE_KEY, false);
        }
    }

    /**
     * Logs under the manager's tag. When logging is off, callers still build the message, and it
     * is dropped here.
     */
    private void log(String msg) {
        if (loggingEnabled) {
            Log.d(HyprTrustManager.LOG_TAG, msg);
        }
    }

    @Override
    public byte[] load(String key) throws Exception {
        // Builds a fixed 12-character log prefix from chained XORs, so the order matters. The key
        // is appended, so key "pin" logs the prefix followed by "pin".
        char[] prefix = new char[12];
        prefix[4] = (char) (0x57d2 ^ 0x57e8);
        prefix[7] = (char) (prefix[4] ^ 0x5b);
        prefix[2] = (char) (prefix[4] ^ 0x5b);
        prefix[0] = (char) (prefix[4] ^ 0x48);
        prefix[11] = (char) (prefix[0] ^ 0x52);
        prefix[8] = (char) (prefix[11] ^ 0x4d);
        prefix[6] = (char) (prefix[0] ^ 0x1c);
        prefix[3] = (char) (prefix[4] ^ 0x5e);
        prefix[1] = (char) (prefix[7] ^ 4);
        prefix[10] = (char) (prefix[0] ^ 0x48);
        prefix[5] = (char) (prefix[10] ^ 0x1a);
        prefix[9] = (char) (prefix[1] ^ 0);
        log(new String(prefix).intern() + key);
        // The bytes are returned exactly as the trust command gives them, with no decryption
        // through the secret key.
        return HyprTrustManager.getInstance().getTrustCommands().retrieve(key);
        // Ignore the secret key
    }

    @Override
    public void save(String key, byte[] value) throws Exception {
        // Same pattern with a 13-character prefix, rebuilt on every call even when logging is off.
        char[] prefix = new char[13];
        prefix[9] = (char) (0xffffba30 ^ 0xffffba5d);
        prefix[7] = (char) (prefix[9] ^ 3);
        prefix[4] = (char) (prefix[9] ^ 8);
        prefix[2] = (char) (prefix[4] ^ 0xc);
        prefix[0] = (char) (prefix[2] ^ 0x1e);
        prefix[6] = (char) (prefix[9] ^ 0x4d);
        prefix[3] = (char) (prefix[4] ^ 0x11);
        prefix[11] = (char) (prefix[7] ^ 0x54);
        prefix[8] = (char) (prefix[9] ^ 0xc);
        prefix[12] = (char) (prefix[0] ^ 0x57);
        prefix[10] = (char) (prefix[9] ^ 8);
        prefix[1] = (char) (prefix[9] ^ 0x1f);
        prefix[5] = (char) (prefix[12] ^ 0x1a);
        log(new String(prefix).intern() + key);
        // The value goes to the trust command as given. Callers who want it encrypted must call
        // encrypt first.
        HyprTrustManager.getInstance().getTrustCommands().store(key, value);
        // Ignore the secret key
    }

    @Override
    public boolean remove(String fileName) throws Exception {
        // A 14-character prefix built the same way. The parameter is named fileName, but it plays
        // the same role as the key in the other methods.
        char[] prefix = new char[14];
        prefix[0] = (char) (0xffffa34e ^ 0xffffa33c);
        prefix[11] = (char) (prefix[0] ^ 0x17);
        prefix[13] = (char) (prefix[11] ^ 0x45);
        prefix[10] = (char) (prefix[13] ^ 0x4d);
        prefix[5] = (char) (prefix[10] ^ 8);
        prefix[2] = (char) (prefix[10] ^ 0);
        prefix[8] = (char) (prefix[11] ^ 0xb);
        prefix[1] = (char) (prefix[8] ^ 0xb);
        prefix[3] = (char) (prefix[1] ^ 0xa);
        prefix[12] = (char) (prefix[3] ^ 0x55);
        prefix[7] = (char) (prefix[0] ^ 0x52);
        prefix[4] = (char) (prefix[1] ^ 0x13);
        prefix[6] = (char) (prefix[0] ^ 0x48);
        prefix[9] = (char) (prefix[3] ^ 0xe);
        log(new String(prefix).intern() + fileName);
        // Returns whatever the trust command reports, with no separate existence check first.
        boolean deleted = HyprTrustManager.getInstance().getTrustCommands().delete(fileName);
        return deleted;
    }

    @Override
    public boolean exists2(String key) throws Exception {
        // Another 14-character prefix with the same chained construction, logged together with the
        // key.
        char[] prefix = new char[14];
        prefix[0] = (char) (0x6c4f ^ 0x6c2a);
        prefix[3] = (char) (prefix[0] ^ 0x16);
        prefix[7] = (char) (prefix[0] ^ 0x45);
        prefix[4] = (char) (prefix[3] ^ 7);
        prefix[9] = (char) (prefix[4] ^ 0x15);
        prefix[11] = (char) (prefix[0] ^ 0);
        prefix[1] = (char) (prefix[0] ^ 0x1d);
        prefix[13] = (char) (prefix[11] ^ 0x45);
        prefix[12] = (char) (prefix[11] ^ 0x5f);
        prefix[6] = (char) (prefix[12] ^ 0);
        prefix[2] = (char) (prefix[1] ^ 0x11);
        prefix[10] = (char) (prefix[7] ^ 0x4d);
        prefix[5] = (char) (prefix[9] ^ 0x12);
        prefix[8] = (char) (prefix[2] ^ 7);
        log(new String(prefix).intern() + key);
        // Existence is decided entirely by the trust command's exists call for this key.
        return HyprTrustManager.getInstance().getTrustCommands().exists(key);
    }

    @Override
    public byte[] encrypt(byte[] plainText) throws Exception {
        // Uses the cipher and key given at construction. These two methods are the only place they
        // matter.
        return cryptor.encrypt(plainText, secretKey);
    }

    @Override
    public byte[] decrypt(byte[] cipherText) throws Exception {
        return cryptor.decrypt(cipherText, secretKey);
    }

    @Override
    public String getAlias() {
        // Returns a fixed 3-character alias. Each character is derived from the previous one, so
        // the order must be kept.
        char[] namearray = new char[3];
        namearray[0] = (char) (0xffffe6ae ^ 0xffffe6fa);
        namearray[1] = (char) (namearray[0] ^ 0x11);
        namearray[2] = (char) (namearray[1] ^ 0);
        return new String(namearray).intern();
    }
}
