/*
 * Persists byte values as files in the app's private files directory, one file per key. Values are
 * encrypted on save and decrypted on load through the injected cipher and secret key. The same key
 * also serves the in-memory encrypt and decrypt methods, so anything written here reads back only
 * with that key.
 */
package com.ixdario.uaf.offlineauth;

import android.content.Context;

import com.qualevik.sdk.crypto.SymmetricCipher;
import com.qualevik.sdk.crypto.CryptoStore;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import javax.crypto.SecretKey;

/**
 * File backed storage mechanism encrypted with a symmetric crypt key.
 */
public class EncryptedFileStorage implements CryptoStore {
    private Context context;
    private SymmetricCipher cryptor;
    private SecretKey secretKey;

    /**
     * Keeps the references only and validates nothing, so a null cipher or key first shows up as
     * an exception from load, save, encrypt or decrypt.
     */
    public EncryptedFileStorage(Context context, SymmetricCipher cryptor, SecretKey secKey) {
        this.context = context;
        this.cryptor = cryptor;
        this.secretKey = secKey;
    }

    @Override
    public byte[] load(String key) throws Exception {
        // The key is used directly as a file name. Context.openFileInput throws
        // FileNotFoundException when no such file exists and rejects names that contain a path
        // separator.
        FileInputStream fis = context.openFileInput(key);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        cryptor.decryptStream(fis, baos, secretKey);
        return baos.toByteArray();
    }

    @Override
    public void save(String key, byte[] value) throws Exception {
        // MODE_PRIVATE replaces any existing file of that name, so saving twice under one key
        // keeps only the second value.
        FileOutputStream fos = context.openFileOutput(key, Context.MODE_PRIVATE);
        ByteArrayInputStream bais = new ByteArrayInputStream(value);
        cryptor.encryptStream(bais, fos, secretKey);
    }

    @Override
    public boolean remove(String key) {
        return context.deleteFile(key);
    }

    @Override
    public boolean exists2(String key) {
        // Looks in getFilesDir, the directory that openFileOutput writes to and deleteFile removes
        // from, so its answer matches save and remove.
        return new File(context.getFilesDir(), key).exists();
    }

    @Override
    public byte[] encrypt(byte[] plainText) throws Exception {
        return cryptor.encrypt(plainText, secretKey);
    }

    @Override
    public byte[] decrypt(byte[] cipherText) throws Exception {
        return cryptor.decrypt(cipherText, secretKey);
    }

    @Override
    public String getAlias() {
        char[] namearray = new char[8];
        namearray[2] = (char) (0x7136 ^ 0x7150);
        namearray[5] = (char) (namearray[2] ^ 7);
        namearray[7] = (char) (namearray[2] ^ 3);
        namearray[4] = (char) (namearray[7] ^ 0x12);
        namearray[0] = (char) (namearray[7] ^ 0x36);
        namearray[1] = (char) (namearray[0] ^ 0x3c);
        namearray[6] = (char) (namearray[7] ^ 0x17);
        namearray[3] = (char) (namearray[6] ^ 6);
        return new String(namearray).intern();
    }
}
