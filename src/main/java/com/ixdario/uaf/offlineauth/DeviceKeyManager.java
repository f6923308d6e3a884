/*
 * Keeps secret bytes on the device under a key-store key pair. The three-argument constructor
 * decrypts Base64 input strings with the private key under the caller's alias. saveIfSupported
 * re-encrypts the primary value with the public key under the constructor-built keyAlias and
 * writes it to an app-private file, and loadAndDecrypt reads that file back and decrypts it with
 * the matching private key. The key-store type, cipher transformation, alias and file names are
 * assembled at runtime from XOR'd character constants. OtpGenerator creates an instance with the
 * no-argument constructor and calls only loadAndDecrypt on it. Saving and loading both take the
 * app context from SdkSession.
 */
package com.ixdario.uaf.offlineauth;

import android.content.Context;
import android.os.Build;
import android.util.Base64;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.PublicKey;

import javax.crypto.Cipher;

public class DeviceKeyManager {

    /**
     * Plain bytes decrypted from encryptedPrimary. It is null when the alias is absent, when
     * decryption fails, or after the no-argument constructor, and it is the only value ever saved.
     */
    private byte[] primaryData;
    /**
     * Plain bytes decrypted from the optional encryptedSecondary; null when none was given or on
     * any failure. It is exposed through getSecondaryData and never saved.
     */
    private byte[] secondaryData;
    /**
     * Alias of the entry used to save and load the file; it is built from characters in the
     * constructor, not taken from the alias argument.
     */
    private String keyAlias;
    /**
     * Set in both constructors; the save and load methods assemble their file names locally.
     */
    private final String fileName;

    /**
     * Only builds keyAlias and fileName, so the data fields stay null and saveIfSupported does
     * nothing on such an instance.
     */
    public DeviceKeyManager() {
        // Each slot after the first is XOR'd from an earlier slot, so the assignment order must be
        // kept.
        char[] aliasChars = new char[12];
        aliasChars[6] = (char) (0xffffec55 ^ 0xffffec06);
        aliasChars[3] = (char) (aliasChars[6] ^ 3);
        aliasChars[4] = (char) (aliasChars[3] ^ 0xf);
        aliasChars[11] = (char) (aliasChars[6] ^ 0xa);
        aliasChars[8] = (char) (aliasChars[3] ^ 0xf);
        aliasChars[2] = (char) (aliasChars[8] ^ 0xb);
        aliasChars[9] = (char) (aliasChars[3] ^ 0x1b);
        aliasChars[5] = (char) (aliasChars[11] ^ 0xb);
        aliasChars[0] = (char) (aliasChars[9] ^ 0x1b);
        aliasChars[7] = (char) (aliasChars[5] ^ 0x13);
        aliasChars[10] = (char) (aliasChars[4] ^ 0x1a);
        aliasChars[1] = (char) (aliasChars[11] ^ 0x16);
        this.keyAlias = new String(aliasChars).intern();
        char[] fileNameChars = new char[9];
        fileNameChars[8] = (char) (0xffffea52 ^ 0xffffea22);
        fileNameChars[0] = (char) (fileNameChars[8] ^ 0x15);
        fileNameChars[4] = (char) (fileNameChars[0] ^ 0x17);
        fileNameChars[3] = (char) (fileNameChars[0] ^ 0x35);
        fileNameChars[6] = (char) (fileNameChars[4] ^ 0x3d);
        fileNameChars[7] = (char) (fileNameChars[0] ^ 0x11);
        fileNameChars[1] = (char) (fileNameChars[6] ^ 0x21);
        fileNameChars[5] = (char) (fileNameChars[0] ^ 0);
        fileNameChars[2] = (char) (fileNameChars[4] ^ 0x11);
        this.fileName = new String(fileNameChars).intern();
    }

    /**
     * Decryption problems never leave the constructor: each failure prints its stack trace and
     * leaves the affected value null.
     */
    public DeviceKeyManager(String encryptedPrimary, String encryptedSecondary, String alias) {
        char[] aliasChars = new char[12];
        aliasChars[0] = (char) (0xffffabbe ^ 0xffffabee);
        aliasChars[1] = (char) (aliasChars[0] ^ 0x1f);
        aliasChars[6] = (char) (aliasChars[0] ^ 3);
        aliasChars[8] = (char) (aliasChars[1] ^ 0x10);
        aliasChars[4] = (char) (aliasChars[0] ^ 0xf);
        aliasChars[3] = (char) (aliasChars[1] ^ 0x1f);
        aliasChars[2] = (char) (aliasChars[8] ^ 0xb);
        aliasChars[9] = (char) (aliasChars[1] ^ 4);
        aliasChars[7] = (char) (aliasChars[1] ^ 0xe);
        aliasChars[5] = (char) (aliasChars[4] ^ 0xd);
        aliasChars[10] = (char) (aliasChars[2] ^ 0x11);
        aliasChars[11] = (char) (aliasChars[9] ^ 0x12);
        this.keyAlias = new String(aliasChars).intern();
        char[] fileNameChars = new char[9];
        fileNameChars[8] = (char) (0xffffc860 ^ 0xffffc810);
        fileNameChars[5] = (char) (fileNameChars[8] ^ 0x15);
        fileNameChars[3] = (char) (fileNameChars[5] ^ 0x35);
        fileNameChars[0] = (char) (fileNameChars[3] ^ 0x35);
        fileNameChars[6] = (char) (fileNameChars[3] ^ 0x1f);
        fileNameChars[1] = (char) (fileNameChars[5] ^ 0xb);
        fileNameChars[2] = (char) (fileNameChars[0] ^ 6);
        fileNameChars[4] = (char) (fileNameChars[6] ^ 0x3d);
        fileNameChars[7] = (char) (fileNameChars[4] ^ 6);
        this.fileName = new String(fileNameChars).intern();
        try {
            // Assembles the key-store type name passed to KeyStore.getInstance below.
            char[] keyStoreTypeChars = new char[15];
            keyStoreTypeChars[1] = (char) (0xe24 ^ 0xe4a);
            keyStoreTypeChars[6] = (char) (keyStoreTypeChars[1] ^ 0xa);
            keyStoreTypeChars[4] = (char) (keyStoreTypeChars[6] ^ 0xb);
            keyStoreTypeChars[9] = (char) (keyStoreTypeChars[6] ^ 0x1d);
            keyStoreTypeChars[3] = (char) (keyStoreTypeChars[6] ^ 0x16);
            keyStoreTypeChars[13] = (char) (keyStoreTypeChars[6] ^ 0x16);
            keyStoreTypeChars[14] = (char) (keyStoreTypeChars[3] ^ 0x17);
            keyStoreTypeChars[7] = (char) (keyStoreTypeChars[9] ^ 0x32);
            keyStoreTypeChars[2] = (char) (keyStoreTypeChars[14] ^ 1);
            keyStoreTypeChars[0] = (char) (keyStoreTypeChars[14] ^ 0x24);
            keyStoreTypeChars[8] = (char) (keyStoreTypeChars[3] ^ 0x17);
            keyStoreTypeChars[11] = (char) (keyStoreTypeChars[6] ^ 0x10);
            keyStoreTypeChars[12] = (char) (keyStoreTypeChars[0] ^ 0x2e);
            keyStoreTypeChars[5] = (char) (keyStoreTypeChars[12] ^ 6);
            keyStoreTypeChars[10] = (char) (keyStoreTypeChars[4] ^ 0x3c);
            KeyStore keyStore = KeyStore.getInstance(new String(keyStoreTypeChars).intern());
            // load(null) initialises a key store that needs no input stream or password.
            keyStore.load(null);
            // If the alias is missing, both values stay null and no error is reported.
            if (keyStore.containsAlias(alias)) {
                PrivateKey privateKey = (PrivateKey) keyStore.getKey(alias, null);
                try {
                    // A null encryptedPrimary throws here and is caught below, giving a null
                    // primaryData.
                    byte[] encrRandomVal = Base64.decode(encryptedPrimary.getBytes(),
                            Base64.NO_WRAP);
                    // A failure here only nulls primaryData; the secondary value is still
                    // attempted.
                    this.primaryData = RsaKeyManager.decrypt(encrRandomVal, privateKey);
                } catch (Exception e) {
                    e.printStackTrace();
                    this.primaryData = null;
                }
                // The secondary value is optional, and the two-argument constructor passes null
                // here.
                if (encryptedSecondary != null) {
                    try {
                        byte[] encrRandomVal = Base64.decode(encryptedSecondary.getBytes(),
                                Base64.NO_WRAP);
                        this.secondaryData = RsaKeyManager.decrypt(encrRandomVal, privateKey);
                    } catch (Exception e) {
                        e.printStackTrace();
                        this.secondaryData = null;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.primaryData = null;
            this.secondaryData = null;
        }
    }

    public DeviceKeyManager(String encryptedPrimary, String alias) {
        // Delegates with no secondary value, so getSecondaryData returns null afterwards.
        this(encryptedPrimary, null, alias);
    }

    /**
     * Below API level 23, or with a null primaryData, it returns without writing; otherwise it
     * throws whatever encryptAndStore throws.
     */
    public void saveIfSupported() throws Exception {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && this.primaryData != null) {
            encryptAndStore();
        }
    }

    private void encryptAndStore() throws Exception {
        char[] keyStoreTypeChars = new char[15];
        keyStoreTypeChars[7] = (char) (0x72b8 ^ 0x72f3);
        keyStoreTypeChars[1] = (char) (keyStoreTypeChars[7] ^ 0x25);
        keyStoreTypeChars[2] = (char) (keyStoreTypeChars[7] ^ 0x2f);
        keyStoreTypeChars[11] = (char) (keyStoreTypeChars[1] ^ 0x1a);
        keyStoreTypeChars[4] = (char) (keyStoreTypeChars[7] ^ 0x24);
        keyStoreTypeChars[0] = (char) (keyStoreTypeChars[7] ^ 0xa);
        keyStoreTypeChars[14] = (char) (keyStoreTypeChars[11] ^ 0x11);
        keyStoreTypeChars[8] = (char) (keyStoreTypeChars[7] ^ 0x2e);
        keyStoreTypeChars[10] = (char) (keyStoreTypeChars[7] ^ 0x18);
        keyStoreTypeChars[6] = (char) (keyStoreTypeChars[1] ^ 0xa);
        keyStoreTypeChars[5] = (char) (keyStoreTypeChars[0] ^ 0x28);
        keyStoreTypeChars[3] = (char) (keyStoreTypeChars[4] ^ 0x1d);
        keyStoreTypeChars[12] = (char) (keyStoreTypeChars[1] ^ 1);
        keyStoreTypeChars[9] = (char) (keyStoreTypeChars[11] ^ 0xd);
        keyStoreTypeChars[13] = (char) (keyStoreTypeChars[11] ^ 6);
        KeyStore keyStore = KeyStore.getInstance(new String(keyStoreTypeChars).intern());
        keyStore.load(null);
        // getCertificate returns null when keyAlias has no entry, so a missing key pair surfaces
        // here as a NullPointerException.
        PublicKey publicKey = keyStore.getCertificate(keyAlias).getPublicKey();

        // Assembles the cipher transformation; loadAndDecrypt builds its own copy, and the two
        // must agree for the saved file to decrypt.
        char[] transformationChars = new char[20];
        transformationChars[3] = (char) (0xffff860a ^ 0xffff8625);
        transformationChars[11] = (char) (transformationChars[3] ^ 0x7c);
        transformationChars[19] = (char) (transformationChars[11] ^ 0x34);
        transformationChars[16] = (char) (transformationChars[3] ^ 0x4b);
        transformationChars[9] = (char) (transformationChars[19] ^ 0x2c);
        transformationChars[12] = (char) (transformationChars[19] ^ 0x56);
        transformationChars[2] = (char) (transformationChars[12] ^ 0x70);
        transformationChars[13] = (char) (transformationChars[11] ^ 3);
        transformationChars[7] = (char) (transformationChars[13] ^ 0x7f);
        transformationChars[15] = (char) (transformationChars[2] ^ 0x25);
        transformationChars[1] = (char) (transformationChars[11] ^ 0);
        transformationChars[6] = (char) (transformationChars[15] ^ 0x26);
        transformationChars[0] = (char) (transformationChars[15] ^ 0x36);
        transformationChars[5] = (char) (transformationChars[1] ^ 0x10);
        transformationChars[14] = (char) (transformationChars[12] ^ 0x50);
        transformationChars[8] = (char) (transformationChars[11] ^ 3);
        transformationChars[4] = (char) (transformationChars[9] ^ 0xe);
        transformationChars[10] = (char) (transformationChars[3] ^ 0x6c);
        transformationChars[17] = (char) (transformationChars[10] ^ 0x2a);
        transformationChars[18] = (char) (transformationChars[4] ^ 0x2b);
        Cipher cipher = Cipher.getInstance(new String(transformationChars).intern());
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);

        // The whole primary value is encrypted in one doFinal call, so any size limit of the
        // transformation applies to all of it.
        byte[] encryptedData = cipher.doFinal(primaryData);

        // Without an app context the ciphertext is discarded and the method returns normally, so
        // nothing is saved.
        if (SdkSession.getInstance().getAppContext() != null) {
            Context context = SdkSession.getInstance().getAppContext();
            char[] fileNameChars = new char[9];
            fileNameChars[3] = (char) (0x2c3 ^ 0x293);
            fileNameChars[0] = (char) (fileNameChars[3] ^ 0x35);
            fileNameChars[7] = (char) (fileNameChars[3] ^ 0x24);
            fileNameChars[6] = (char) (fileNameChars[0] ^ 0x2a);
            fileNameChars[4] = (char) (fileNameChars[3] ^ 0x22);
            fileNameChars[2] = (char) (fileNameChars[4] ^ 0x11);
            fileNameChars[5] = (char) (fileNameChars[3] ^ 0x35);
            fileNameChars[1] = (char) (fileNameChars[3] ^ 0x3e);
            fileNameChars[8] = (char) (fileNameChars[0] ^ 0x15);
            // MODE_PRIVATE replaces any earlier file of the same name, so each save overwrites the
            // previous one.
            FileOutputStream outputStream = context.openFileOutput(
                    new String(fileNameChars).intern(), Context.MODE_PRIVATE);
            outputStream.write(encryptedData);
            outputStream.close();
        }
    }

    /**
     * Undoes encryptAndStore using the private key under keyAlias and the file written there. It
     * throws if the key store, app context or file is missing, and OtpGenerator catches that and
     * falls back to a random OTP.
     */
    public byte[] loadAndDecrypt() throws Exception {
        char[] keyStoreTypeChars = new char[15];
        keyStoreTypeChars[5] = (char) (0x74bd ^ 0x74d4);
        keyStoreTypeChars[0] = (char) (keyStoreTypeChars[5] ^ 0x28);
        keyStoreTypeChars[2] = (char) (keyStoreTypeChars[5] ^ 0xd);
        keyStoreTypeChars[6] = (char) (keyStoreTypeChars[5] ^ 0xd);
        keyStoreTypeChars[1] = (char) (keyStoreTypeChars[0] ^ 0x2f);
        keyStoreTypeChars[9] = (char) (keyStoreTypeChars[6] ^ 0x1d);
        keyStoreTypeChars[13] = (char) (keyStoreTypeChars[5] ^ 0x1b);
        keyStoreTypeChars[3] = (char) (keyStoreTypeChars[2] ^ 0x16);
        keyStoreTypeChars[4] = (char) (keyStoreTypeChars[6] ^ 0xb);
        keyStoreTypeChars[14] = (char) (keyStoreTypeChars[3] ^ 0x17);
        keyStoreTypeChars[10] = (char) (keyStoreTypeChars[3] ^ 0x21);
        keyStoreTypeChars[11] = (char) (keyStoreTypeChars[10] ^ 0x27);
        keyStoreTypeChars[12] = (char) (keyStoreTypeChars[13] ^ 0x1d);
        keyStoreTypeChars[8] = (char) (keyStoreTypeChars[12] ^ 0xa);
        keyStoreTypeChars[7] = (char) (keyStoreTypeChars[4] ^ 0x24);
        KeyStore keyStore = KeyStore.getInstance(new String(keyStoreTypeChars).intern());
        keyStore.load(null);
        // Fetched with a null password, as in the constructor; it must be the pair of the public
        // key used when saving.
        PrivateKey privateKey = (PrivateKey) keyStore.getKey(keyAlias, null);

        // Unlike encryptAndStore, this does not check for null, so a missing context fails at
        // openFileInput.
        Context context = SdkSession.getInstance().getAppContext();
        char[] fileNameChars = new char[9];
        fileNameChars[6] = (char) (0xfffff6fc ^ 0xfffff6b3);
        fileNameChars[4] = (char) (fileNameChars[6] ^ 0x3d);
        fileNameChars[0] = (char) (fileNameChars[4] ^ 0x17);
        fileNameChars[5] = (char) (fileNameChars[4] ^ 0x17);
        fileNameChars[8] = (char) (fileNameChars[6] ^ 0x3f);
        fileNameChars[7] = (char) (fileNameChars[5] ^ 0x11);
        fileNameChars[2] = (char) (fileNameChars[7] ^ 0x17);
        fileNameChars[3] = (char) (fileNameChars[8] ^ 0x20);
        fileNameChars[1] = (char) (fileNameChars[5] ^ 0xb);
        // Must resolve to the same name encryptAndStore wrote, even though it is assembled
        // independently.
        FileInputStream fileInputStream = context.openFileInput(new String(fileNameChars).intern());
        // The buffer is sized from available() and filled by a single read call.
        byte[] encryptedData = new byte[fileInputStream.available()];
        fileInputStream.read(encryptedData);
        fileInputStream.close();

        char[] transformationChars = new char[20];
        transformationChars[13] = (char) (0xdc2 ^ 0xd92);
        transformationChars[2] = (char) (transformationChars[13] ^ 0x11);
        transformationChars[6] = (char) (transformationChars[13] ^ 0x12);
        transformationChars[12] = (char) (transformationChars[13] ^ 0x61);
        transformationChars[19] = (char) (transformationChars[2] ^ 0x26);
        transformationChars[7] = (char) (transformationChars[13] ^ 0x7f);
        transformationChars[5] = (char) (transformationChars[13] ^ 0x13);
        transformationChars[0] = (char) (transformationChars[5] ^ 0x11);
        transformationChars[1] = (char) (transformationChars[0] ^ 1);
        transformationChars[10] = (char) (transformationChars[5] ^ 0);
        transformationChars[4] = (char) (transformationChars[0] ^ 0x17);
        transformationChars[14] = (char) (transformationChars[12] ^ 0x50);
        transformationChars[11] = (char) (transformationChars[0] ^ 1);
        transformationChars[8] = (char) (transformationChars[6] ^ 0x12);
        transformationChars[17] = (char) (transformationChars[11] ^ 0x3a);
        transformationChars[18] = (char) (transformationChars[6] ^ 0x2c);
        transformationChars[9] = (char) (transformationChars[19] ^ 0x2c);
        transformationChars[15] = (char) (transformationChars[10] ^ 0x27);
        transformationChars[3] = (char) (transformationChars[13] ^ 0x7f);
        transformationChars[16] = (char) (transformationChars[17] ^ 0xd);
        Cipher cipher = Cipher.getInstance(new String(transformationChars).intern());
        cipher.init(Cipher.DECRYPT_MODE, privateKey);

        // Yields the primaryData bytes that were encrypted when saving.
        byte[] dataBytes = cipher.doFinal(encryptedData);
        return dataBytes;
    }

    /**
     * Null unless the three-argument constructor received a secondary value and decrypted it.
     */
    public byte[] getSecondaryData() {
        return secondaryData;
    }
}
