/*
 * Detects whether the device's enrolled fingerprints have changed since a key-store key was made,
 * by trying to set up an encryption cipher with that key and watching for Android's
 * permanent-invalidation error. The constructor looks up a key store, a key generator and a
 * cipher, using names built at run time from XOR'd character constants. process checks the
 * platform level, the fingerprint hardware and the enrolled prints, then defers to initCipher.
 * When the key is absent and the preference value is not blank, initCipher calls createKey, so a
 * later call has a key whose invalidation it can detect.
 */
package com.telletro.boc.authapp.task;

import android.annotation.TargetApi;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyPermanentlyInvalidatedException;
import android.security.keystore.KeyProperties;

import com.ixdario.uaf.offlineauth.PreferenceHelper;
import com.ixdario.uaf.offlineauth.UafSdkManager;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

/**
 * Holds the crypto objects across calls, so one instance can run process repeatedly and keep the
 * first key it sees or makes.
 */
public class IsFingerPrintChangedTask {

    /**
     * Assigned in the constructor, then replaced and loaded by initCipher; createKey loads
     * whatever instance this field holds at that moment.
     */
    private KeyStore keyStore;
    private KeyGenerator keyGenerator;
    private Cipher cipher;
    /**
     * Set only by createKey or by the first successful lookup in initCipher; cipher.init uses the
     * key just looked up, not this field.
     */
    private SecretKey secretKey;
    private Context context;

    public IsFingerPrintChangedTask(Context context){
        this.context = context;
        try {
            // Each lookup sits in its own try, so a failure only prints a trace and leaves that
            // one field null while the other lookups still run.
            char[] chars = new char[15];
            chars[8] = (char) (0x22a8 ^ 0x22cd);
            chars[13] = (char) (chars[8] ^ 0x17);
            chars[1] = (char) (chars[13] ^ 0x1c);
            chars[10] = (char) (chars[8] ^ 0x36);
            chars[9] = (char) (chars[13] ^ 0xb);
            chars[6] = (char) (chars[1] ^ 0xa);
            chars[11] = (char) (chars[9] ^ 0xd);
            chars[3] = (char) (chars[10] ^ 0x21);
            chars[2] = (char) (chars[13] ^ 0x16);
            chars[7] = (char) (chars[10] ^ 0x18);
            chars[12] = (char) (chars[6] ^ 0xb);
            chars[0] = (char) (chars[11] ^ 0x35);
            chars[4] = (char) (chars[7] ^ 0x24);
            chars[5] = (char) (chars[10] ^ 0x3a);
            chars[14] = (char) (chars[7] ^ 0x2e);
            keyStore = KeyStore.getInstance(new String(chars).intern());
        } catch (KeyStoreException e) {
            e.printStackTrace();
        }

        try {
            // The algorithm name and the provider name are each built here from XOR'd constants
            // and handed to KeyGenerator.getInstance together.
            char[] algorithmChars = new char[3];
            algorithmChars[0] = (char) (0x6309 ^ 0x6348);
            algorithmChars[1] = (char) (algorithmChars[0] ^ 4);
            algorithmChars[2] = (char) (algorithmChars[0] ^ 0x12);
            String algorithm = new String(algorithmChars).intern();
            char[] providerChars = new char[15];
            providerChars[3] = (char) (0xffffe491 ^ 0xffffe4e3);
            providerChars[5] = (char) (providerChars[3] ^ 0x1b);
            providerChars[7] = (char) (providerChars[3] ^ 0x39);
            providerChars[13] = (char) (providerChars[7] ^ 0x39);
            providerChars[8] = (char) (providerChars[3] ^ 0x17);
            providerChars[4] = (char) (providerChars[5] ^ 6);
            providerChars[9] = (char) (providerChars[5] ^ 0x10);
            providerChars[6] = (char) (providerChars[8] ^ 1);
            providerChars[0] = (char) (providerChars[7] ^ 0xa);
            providerChars[1] = (char) (providerChars[5] ^ 7);
            providerChars[2] = (char) (providerChars[4] ^ 0xb);
            providerChars[14] = (char) (providerChars[2] ^ 1);
            providerChars[10] = (char) (providerChars[3] ^ 0x21);
            providerChars[12] = (char) (providerChars[1] ^ 1);
            providerChars[11] = (char) (providerChars[5] ^ 0x1d);
            keyGenerator = KeyGenerator.getInstance(algorithm, new String(providerChars).intern());
        } catch (NoSuchAlgorithmException | NoSuchProviderException e) {
            e.printStackTrace();
        }

        try {
            char[] chars = new char[20];
            chars[1] = (char) (0x784e ^ 0x780b);
            chars[7] = (char) (chars[1] ^ 0x6a);
            chars[17] = (char) (chars[1] ^ 0x2c);
            chars[0] = (char) (chars[1] ^ 4);
            chars[15] = (char) (chars[17] ^ 0xd);
            chars[9] = (char) (chars[15] ^ 0x2f);
            chars[3] = (char) (chars[17] ^ 0x46);
            chars[19] = (char) (chars[0] ^ 0x26);
            chars[12] = (char) (chars[3] ^ 0x18);
            chars[8] = (char) (chars[1] ^ 0x15);
            chars[4] = (char) (chars[8] ^ 0x13);
            chars[2] = (char) (chars[19] ^ 0x34);
            chars[6] = (char) (chars[0] ^ 2);
            chars[10] = (char) (chars[3] ^ 0x6c);
            chars[18] = (char) (chars[10] ^ 0x2d);
            chars[16] = (char) (chars[2] ^ 0x37);
            chars[14] = (char) (chars[8] ^ 0x31);
            chars[5] = (char) (chars[12] ^ 0x75);
            chars[13] = (char) (chars[7] ^ 0x7f);
            chars[11] = (char) (chars[7] ^ 0x7c);
            // The cipher transformation is also built from XOR'd constants; initCipher later
            // initialises this instance in encrypt mode.
            cipher = Cipher.getInstance(new String(chars).intern());
        } catch (NoSuchAlgorithmException | NoSuchPaddingException e) {
            e.printStackTrace();
        }
    }

    /**
     * To initialize the cipher to a encryption state.
     *
     * @return true if the stored key has been permanently invalidated
     */
    @TargetApi(Build.VERSION_CODES.M)
    public boolean initCipher() {
        try {
            char[] storeChars = new char[15];
            storeChars[12] = (char) (0x72d7 ^ 0x72b8);
            storeChars[2] = (char) (storeChars[12] ^ 0xb);
            storeChars[0] = (char) (storeChars[12] ^ 0x2e);
            storeChars[4] = (char) (storeChars[0] ^ 0x2e);
            storeChars[8] = (char) (storeChars[0] ^ 0x24);
            storeChars[11] = (char) (storeChars[8] ^ 0x11);
            storeChars[9] = (char) (storeChars[0] ^ 0x38);
            storeChars[6] = (char) (storeChars[11] ^ 0x10);
            storeChars[1] = (char) (storeChars[2] ^ 0xa);
            storeChars[7] = (char) (storeChars[9] ^ 0x32);
            storeChars[10] = (char) (storeChars[0] ^ 0x12);
            storeChars[14] = (char) (storeChars[9] ^ 0x1c);
            storeChars[13] = (char) (storeChars[2] ^ 0x16);
            storeChars[3] = (char) (storeChars[14] ^ 0x17);
            storeChars[5] = (char) (storeChars[7] ^ 0x22);
            // A fresh key-store instance replaces the constructor's one, and it must be loaded
            // before getKey can read any entries.
            keyStore = KeyStore.getInstance(new String(storeChars).intern());
            keyStore.load(null);
            char[] aliasChars = new char[11];
            aliasChars[0] = (char) (0xffffd48d ^ 0xffffd4e9);
            aliasChars[9] = (char) (aliasChars[0] ^ 1);
            aliasChars[7] = (char) (aliasChars[9] ^ 0x3a);
            aliasChars[3] = (char) (aliasChars[7] ^ 0x3e);
            aliasChars[10] = (char) (aliasChars[3] ^ 0x18);
            aliasChars[6] = (char) (aliasChars[7] ^ 0x2b);
            aliasChars[8] = (char) (aliasChars[10] ^ 0x12);
            aliasChars[5] = (char) (aliasChars[6] ^ 0x18);
            aliasChars[4] = (char) (aliasChars[8] ^ 0x1e);
            aliasChars[1] = (char) (aliasChars[5] ^ 9);
            aliasChars[2] = (char) (aliasChars[8] ^ 0xd);
            // The alias is built from XOR'd constants, and a null password is passed to getKey; a
            // missing entry yields null rather than an exception.
            SecretKey secretKey = (SecretKey) keyStore.getKey(new String(aliasChars).intern(), null);
            if (secretKey == null) {
                // A key is only generated when the app context is set and the stored preference
                // value is not blank, so with no such value no key is ever made and process keeps
                // returning false.
                if(UafSdkManager.getAppContext() != null) {
                    String fioKey =  PreferenceHelper.getFioKey();
                    if(!PreferenceHelper.isNullOrBlank(fioKey)){
                        createKey();
                    }
                }
                // A run that has just made the key reports no change, because there was no earlier
                // key that could have been invalidated.
                return false;
            }else {
                // Only the first key found is kept, so later lookups never overwrite the field.
                if (this.secretKey == null)
                    this.secretKey = secretKey;
            }
            // For a key that requires user authentication, Android throws
            // KeyPermanentlyInvalidatedException here once the enrolled biometrics have changed,
            // and that exception drives the true result.
            cipher.init(Cipher.ENCRYPT_MODE, secretKey);
        } catch (KeyPermanentlyInvalidatedException e)
        {
            // This is the only route to true, and it means the key is invalid for good, not that
            // this attempt failed.
            return true;
        }
        catch (KeyStoreException | CertificateException | UnrecoverableKeyException | IOException
                | NoSuchAlgorithmException | InvalidKeyException e) {

            // Any other key-store or cipher failure counts as no change, so it cannot be told
            // apart from a valid key.
            return false;
        }
        return false;
    }

    /*
    * To check if Fingerprint is changed or not
    * True means fingerprint is changed
    * False means fingerprint is not changed
     */
    public boolean process(){
        // The fingerprint and key-store APIs used here need API level 23 or higher; on older
        // devices the result is always false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            char[] serviceChars = new char[11];
            serviceChars[0] = (char) (0xffffb1f2 ^ 0xffffb194);
            serviceChars[9] = (char) (serviceChars[0] ^ 8);
            serviceChars[10] = (char) (serviceChars[0] ^ 0x12);
            serviceChars[8] = (char) (serviceChars[0] ^ 0xf);
            serviceChars[1] = (char) (serviceChars[8] ^ 0);
            serviceChars[3] = (char) (serviceChars[10] ^ 0x13);
            serviceChars[6] = (char) (serviceChars[8] ^ 0x19);
            serviceChars[7] = (char) (serviceChars[6] ^ 2);
            serviceChars[2] = (char) (serviceChars[3] ^ 9);
            serviceChars[4] = (char) (serviceChars[3] ^ 2);
            serviceChars[5] = (char) (serviceChars[0] ^ 0x14);
            // The system service name is built from XOR'd constants, and the result is cast to
            // FingerprintManager.
            FingerprintManager fingerprintManager = (FingerprintManager) this.context.getSystemService(new String(serviceChars).intern());
            // Missing service, missing hardware and no enrolled prints all yield false, so true
            // can only come from initCipher.
            if (fingerprintManager == null)
                return false;
            try {
                if (!fingerprintManager.isHardwareDetected())
                    return false;
                if (!fingerprintManager.hasEnrolledFingerprints()) {
                    return false;
                }
                // For example, with hardware present, one print enrolled and a key that was made
                // before a new print was added, initCipher hits the invalidation exception and
                // this returns true.
                return initCipher();
            }
            catch(SecurityException e)
            {
                // A SecurityException from the fingerprint calls is treated as no change.
                e.printStackTrace();
                return false;
            }
        }
        else{
            return false;
        }
    }

    /**
     * Generates a new key in the key store that requires user authentication.
     */
    private void createKey() {
        try {

            // This repeats the platform check because createKey is reached from initCipher, which
            // only declares a target API and does not check it.
            if (Build.VERSION.SDK_INT >= 23) {
                // The key store must be loaded before the generator can store the new key under
                // its alias.
                keyStore.load(null);
                char[] aliasChars = new char[11];
                aliasChars[3] = (char) (0xffffdf4f ^ 0xffffdf2e);
                aliasChars[6] = (char) (aliasChars[3] ^ 0x15);
                aliasChars[9] = (char) (aliasChars[3] ^ 4);
                aliasChars[7] = (char) (aliasChars[3] ^ 0x3e);
                aliasChars[8] = (char) (aliasChars[3] ^ 0xa);
                aliasChars[4] = (char) (aliasChars[8] ^ 0x1e);
                aliasChars[0] = (char) (aliasChars[4] ^ 0x11);
                aliasChars[2] = (char) (aliasChars[7] ^ 0x39);
                aliasChars[10] = (char) (aliasChars[2] ^ 0x1f);
                aliasChars[5] = (char) (aliasChars[2] ^ 0xa);
                aliasChars[1] = (char) (aliasChars[0] ^ 1);
                String keyName = new String(aliasChars).intern();
                char[] blockModeChars = new char[3];
                blockModeChars[1] = (char) (0x6cd0 ^ 0x6c92);
                blockModeChars[0] = (char) (blockModeChars[1] ^ 1);
                blockModeChars[2] = (char) (blockModeChars[1] ^ 1);
                String blockMode = new String(blockModeChars).intern();
                char[] paddingChars = new char[12];
                paddingChars[10] = (char) (0x4c55 ^ 0x4c3b);
                paddingChars[1] = (char) (paddingChars[10] ^ 0x25);
                paddingChars[11] = (char) (paddingChars[1] ^ 0x2c);
                paddingChars[2] = (char) (paddingChars[11] ^ 0x24);
                paddingChars[5] = (char) (paddingChars[10] ^ 0x3e);
                paddingChars[4] = (char) (paddingChars[10] ^ 0x59);
                paddingChars[6] = (char) (paddingChars[1] ^ 0x2a);
                paddingChars[3] = (char) (paddingChars[1] ^ 0x18);
                paddingChars[0] = (char) (paddingChars[2] ^ 0x13);
                paddingChars[9] = (char) (paddingChars[4] ^ 0x5e);
                paddingChars[7] = (char) (paddingChars[10] ^ 0xa);
                paddingChars[8] = (char) (paddingChars[0] ^ 0x34);
                String padding = new String(paddingChars).intern();
                // The key can both encrypt and decrypt, and it requires user authentication, which
                // is what lets Android invalidate it when the enrolled prints change; the alias,
                // block mode and padding are all built from XOR'd constants just above.
                KeyGenParameterSpec keyGenParameterSpec = new KeyGenParameterSpec.Builder(keyName,KeyProperties.PURPOSE_ENCRYPT |KeyProperties.PURPOSE_DECRYPT )
                        .setBlockModes(blockMode).setUserAuthenticationRequired(true).setEncryptionPaddings(padding).build();
                keyGenerator.init(keyGenParameterSpec);
                // The provider stores the generated key under the alias, and the field keeps a
                // reference to it as well.
                secretKey = keyGenerator.generateKey();
            }
        } catch (NoSuchAlgorithmException | InvalidAlgorithmParameterException | CertificateException | IOException e) {
            e.printStackTrace();
        }
    }

}
