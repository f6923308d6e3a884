/*
 * Detects whether the Samsung fingerprints enrolled on the device have changed since a baseline
 * was stored. process checks Samsung Pass support and that a finger is enrolled, then calls
 * hasFingerprintChanged. On a first run with no stored file, saveFingerprintIds writes the
 * encrypted unique ID of each enrolled fingerprint, but only once a FIO key preference is set.
 * Later runs read a stored file in chunks, decrypt each chunk through a CryptoSession key, and
 * report a change when any currently enrolled ID is absent from the decrypted text. Every failure
 * path yields false, never an exception.
 */
package com.telletro.boc.authapp.task;

import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;

import com.qualevik.sdk.crypto.CryptoSession;
import com.qualevik.sdk.crypto.SecurityFactoryProvider;
import com.ixdario.uaf.offlineauth.PreferenceHelper;
import com.ixdario.uaf.offlineauth.UafSdkManager;
import com.samsung.android.sdk.SsdkUnsupportedException;
import com.samsung.android.sdk.pass.Spass;
import com.samsung.android.sdk.pass.SpassFingerprint;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class IsFingerPrintChangedSamsungTask {
    private final String label;
    private Context context;

    public IsFingerPrintChangedSamsungTask(Context context){
        char[] chars = new char[7];
        chars[1] = (char) (0xfffff82f ^ 0xfffff84e);
        chars[2] = (char) (chars[1] ^ 0xc);
        chars[4] = (char) (chars[1] ^ 0x14);
        chars[3] = (char) (chars[2] ^ 0x1e);
        chars[6] = (char) (chars[2] ^ 0xa);
        chars[5] = (char) (chars[4] ^ 0x1b);
        chars[0] = (char) (chars[5] ^ 0x1d);
        label = new String(chars).intern();
        this.context = context;
    }

    /**
     * Returns the decrypted bytes, or null when the key id is not registered or any exception
     * occurs; the session is created from the field context.
     */
    private byte[] decryptFromStore(final String keyid, final byte[] appIdHash,
                                    final Context context) {
        try {
            CryptoSession keyProvider = SecurityFactoryProvider.createProvider(this.context, new Bundle());

            if (keyProvider.isRegistered(keyid)) {
                return keyProvider.decrypt(keyid, appIdHash);
            } else {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Registers the key id on every call and then encrypts with it; returns null if either step
     * throws.
     */
    private byte[] encryptToStore(final String keyid, final byte[] appIdHash) {

        byte[] signature = null;
        try {
            CryptoSession keyProvider = SecurityFactoryProvider.createProvider(this.context, new Bundle());
            keyProvider.register(keyid, new Bundle());
            signature = keyProvider.encrypt(keyid, appIdHash);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return signature;
    }

    /**
     * Writes one encrypted block per enrolled fingerprint ID; IO and unsupported-operation errors
     * are printed and swallowed, leaving whatever was written so far.
     */
    private void saveFingerprintIds() {
        try {
            char[] fileNameChars = new char[8];
            fileNameChars[6] = (char) (0xfffff8c5 ^ 0xfffff88c);
            fileNameChars[4] = (char) (fileNameChars[6] ^ 0x3c);
            fileNameChars[1] = (char) (fileNameChars[4] ^ 0x1b);
            fileNameChars[7] = (char) (fileNameChars[6] ^ 0xd);
            fileNameChars[0] = (char) (fileNameChars[6] ^ 0x1c);
            fileNameChars[3] = (char) (fileNameChars[7] ^ 0x35);
            fileNameChars[2] = (char) (fileNameChars[7] ^ 0x2d);
            fileNameChars[5] = (char) (fileNameChars[2] ^ 0xc);
            // MODE_PRIVATE replaces any earlier content of the file.
            FileOutputStream fos = this.context.openFileOutput(new String(fileNameChars).intern(), Context.MODE_PRIVATE);
            SpassFingerprint spassFingerprint = new SpassFingerprint(this.context);
            if (spassFingerprint.getRegisteredFingerprintUniqueID() != null) {
                SparseArray registeredIds = spassFingerprint.getRegisteredFingerprintUniqueID();
                for (int i = 0; i < registeredIds.size(); i++) {
                    // Key name characters depend on earlier slots, so the assignment order must be
                    // kept.
                    char[] keyChars = new char[12];
                    keyChars[4] = (char) (0x71e1 ^ 0x71be);
                    keyChars[8] = (char) (keyChars[4] ^ 0);
                    keyChars[2] = (char) (keyChars[4] ^ 0x3a);
                    keyChars[1] = (char) (keyChars[2] ^ 0x17);
                    keyChars[0] = (char) (keyChars[1] ^ 2);
                    keyChars[10] = (char) (keyChars[2] ^ 0);
                    keyChars[6] = (char) (keyChars[2] ^ 0xc);
                    keyChars[7] = (char) (keyChars[1] ^ 0x1d);
                    keyChars[11] = (char) (keyChars[8] ^ 0x26);
                    keyChars[9] = (char) (keyChars[10] ^ 0xe);
                    keyChars[3] = (char) (keyChars[7] ^ 9);
                    keyChars[5] = (char) (keyChars[2] ^ 3);
                    // Each ID is encrypted on its own, and the encrypted blocks are written back
                    // to back with no length or separator between them; a null block is skipped.
                    byte[] encryptedBytes = encryptToStore(new String(keyChars).intern(), registeredIds.valueAt(i).toString().getBytes());
                    if (encryptedBytes != null) {
                        fos.write(encryptedBytes);
                    }
                }
                fos.close();
            }
        } catch (UnsupportedOperationException | IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when Samsung Pass is available, the feature queried with code 3 is
     * enabled, at least one finger is enrolled and hasFingerprintChanged reports a change.
     */
    public boolean process() {
        boolean isCheckSupported;
        try {
            Spass mSpass = new Spass();
            mSpass.initialize(this.context);
            isCheckSupported = mSpass.isFeatureEnabled(3);
            if (isCheckSupported) {
                SpassFingerprint mSpassFingerprint = new SpassFingerprint(this.context);
                if (mSpassFingerprint.hasRegisteredFinger()) {
                    return hasFingerprintChanged();
                }
                return false;
            }
            return false;
        } catch (SsdkUnsupportedException | UnsupportedOperationException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Absence of the stored file means no baseline, so the result is false, and a baseline is
     * written when possible.
     */
    private boolean hasFingerprintChanged() {
        try {
            char[] fileNameChars = new char[8];
            fileNameChars[6] = (char) (0xffffeae4 ^ 0xffffeaad);
            fileNameChars[7] = (char) (fileNameChars[6] ^ 0xd);
            fileNameChars[5] = (char) (fileNameChars[6] ^ 0x2c);
            fileNameChars[1] = (char) (fileNameChars[6] ^ 0x27);
            fileNameChars[3] = (char) (fileNameChars[7] ^ 0x35);
            fileNameChars[4] = (char) (fileNameChars[5] ^ 0x10);
            fileNameChars[2] = (char) (fileNameChars[1] ^ 7);
            fileNameChars[0] = (char) (fileNameChars[5] ^ 0x30);
            boolean exists = this.context.getFileStreamPath(new String(fileNameChars).intern()).exists();
            if (!exists) {
                // Without an app context or a non-blank FIO key, nothing is saved and the next
                // call will again find no file.
                if (UafSdkManager.getAppContext() == null) {
                    return false;
                }
                if (PreferenceHelper.isNullOrBlank(PreferenceHelper.getFioKey())) {
                    return false;
                }
                saveFingerprintIds();
                return false;
            }
            Context inFileContext = this.context;
            char[] inputFileChars = new char[8];
            inputFileChars[2] = (char) (0xffffd1d7 ^ 0xffffd1be);
            inputFileChars[4] = (char) (inputFileChars[2] ^ 0x1c);
            inputFileChars[1] = (char) (inputFileChars[2] ^ 7);
            inputFileChars[6] = (char) (inputFileChars[2] ^ 0x20);
            inputFileChars[5] = (char) (inputFileChars[2] ^ 0xc);
            inputFileChars[3] = (char) (inputFileChars[2] ^ 0x18);
            inputFileChars[0] = (char) (inputFileChars[3] ^ 0x24);
            inputFileChars[7] = (char) (inputFileChars[3] ^ 0x35);
            FileInputStream fis = inFileContext.openFileInput(new String(inputFileChars).intern());
            // The file is read in 256-byte chunks, and each chunk is decrypted separately with the
            // key built below.
            byte[] inputReading = new byte[256];
            String decryptedReading = "";
            while (fis.read(inputReading) != -1) {
                char[] keyChars = new char[12];
                keyChars[6] = (char) (0x6cef ^ 0x6c86);
                keyChars[1] = (char) (keyChars[6] ^ 0x1b);
                keyChars[9] = (char) (keyChars[1] ^ 0x19);
                keyChars[5] = (char) (keyChars[9] ^ 0xd);
                keyChars[3] = (char) (keyChars[9] ^ 0xd);
                keyChars[0] = (char) (keyChars[1] ^ 2);
                keyChars[10] = (char) (keyChars[1] ^ 0x17);
                keyChars[11] = (char) (keyChars[5] ^ 0x1f);
                keyChars[2] = (char) (keyChars[5] ^ 3);
                keyChars[7] = (char) (keyChars[5] ^ 9);
                keyChars[4] = (char) (keyChars[0] ^ 0x2f);
                keyChars[8] = (char) (keyChars[4] ^ 0);
                byte[] decryptedBytes = decryptFromStore(new String(keyChars).intern(), inputReading, this.context);
                if (decryptedBytes != null) {
                    // A one-character separator follows each decrypted chunk so text from adjacent
                    // chunks does not run together.
                    char[] separator = {(char) (0x39ed ^ 0x39e7)};
                    decryptedReading = decryptedReading + new String(decryptedBytes) + new String(separator).intern();
                }
            }
            fis.close();
            SpassFingerprint mSpassFingerprint = new SpassFingerprint(this.context);
            // Uses a substring test: with stored text holding IDs 12 and 34, a current set of 12,
            // 34 and 56 returns true because 56 is missing, while an empty enrolled set returns
            // false.
            if (mSpassFingerprint.getRegisteredFingerprintUniqueID() != null) {
                for (int i = 0; i < mSpassFingerprint.getRegisteredFingerprintUniqueID().size(); i++) {
                    if (!decryptedReading.contains(mSpassFingerprint.getRegisteredFingerprintUniqueID().valueAt(i).toString())) {
                        return true;
                    }
                }
                return false;
            }
            return false;
        } catch (UnsupportedOperationException e) {
            return false;
        } catch (Exception e1) {
            e1.printStackTrace();
            return false;
        }
    }
}
