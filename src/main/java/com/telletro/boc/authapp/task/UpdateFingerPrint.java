/*
 * Records the device's fingerprint enrolment in one of two ways, picked by API level and
 * manufacturer. On API 23 and up, the constructor fetches a KeyStore and a KeyGenerator, and
 * process() generates a secret key under the given alias that needs user authentication. This
 * happens only when a permission is granted and fingerprint hardware with enrolled fingers is
 * present. Below API 23 on a matching manufacturer, it uses the Spass SDK and writes each
 * registered finger's unique ID, encrypted through a CryptoSession, to a private app file. Errors
 * are printed and swallowed, so process() does not throw the exceptions it catches.
 */
package com.telletro.boc.authapp.task;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.support.v4.app.ActivityCompat;
import android.util.SparseArray;

import com.qualevik.sdk.crypto.CryptoSession;
import com.qualevik.sdk.crypto.SecurityFactoryProvider;
import com.samsung.android.sdk.SsdkUnsupportedException;
import com.samsung.android.sdk.pass.Spass;
import com.samsung.android.sdk.pass.SpassFingerprint;

import java.io.FileOutputStream;
import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.cert.CertificateException;

import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

public class UpdateFingerPrint {

    private final String tag;

    private final String keyAlias;

    private Context context;
    /**
     * Set only in the constructor and only on API 23 and up; stays null on older devices or when
     * no matching algorithm or provider exists.
     */
    private KeyGenerator keyGenerator = null;
    private KeyStore keyStore;
    /**
     * Receives the generated key, which also stays in the KeyStore under keyAlias; nothing in this
     * class reads the field back.
     */
    private SecretKey secretKey;
    private final boolean enabled;

    public UpdateFingerPrint (Context context, String keyAlias, boolean enabled) {

        char[] tagChars = new char[7];
        tagChars[4] = (char) (0x273a ^ 0x274f);
        tagChars[2] = (char) (tagChars[4] ^ 0x18);
        tagChars[1] = (char) (tagChars[4] ^ 0x14);
        tagChars[5] = (char) (tagChars[4] ^ 0x1b);
        tagChars[3] = (char) (tagChars[5] ^ 0x1d);
        tagChars[0] = (char) (tagChars[1] ^ 0x12);
        tagChars[6] = (char) (tagChars[3] ^ 0x14);
        this.tag = new String(tagChars).intern();

        this.context = context;
        this.keyAlias = keyAlias;
        this.enabled = enabled;

        // Below API 23 the keystore and generator are never created, which is why process() uses
        // the Spass path there instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            try {
                keyStore = KeyStore.getInstance(keyStoreType());
            } catch (KeyStoreException e) {
                e.printStackTrace();
                keyStore = null;
            }

            try {
                // Asks for the algorithm from a named provider, so a missing provider fails here
                // with NoSuchProviderException and leaves keyGenerator null.
                keyGenerator = KeyGenerator.getInstance(keyAlgorithm(), keyProvider());
            } catch (NoSuchAlgorithmException | NoSuchProviderException e) {
                e.printStackTrace();
                keyGenerator = null;
            }
        }
    }

    public void process() {

        // The two branches exclude each other: this one needs API below 23 and a manufacturer
        // match, the other needs API 23 or higher. Older devices from other makers do nothing.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M && Build.MANUFACTURER.toLowerCase().matches(manufacturerPattern())) {

            try{

                Spass spass = new Spass();

                // initialize must come before isFeatureEnabled; an unsupported device throws
                // SsdkUnsupportedException, which the catch below absorbs.
                spass.initialize(this.context);

                boolean isFeatureEnabled_fingerprint = spass.isFeatureEnabled(3);

                if (isFeatureEnabled_fingerprint) {

                    SpassFingerprint spassFingerprint = new SpassFingerprint(this.context);

                    if (spassFingerprint.hasRegisteredFinger()) {

                        // Save fingerprint id
                        saveFingerprintIds();
                    }
                }
            } catch (SsdkUnsupportedException | UnsupportedOperationException e) {
                e.printStackTrace();
            }

        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            try {

                // The seed expression is 787531462; permissionChars XORs it into the first
                // character and the char cast keeps only the low 16 bits. Every other character
                // derives from that one, so changing the seed changes the whole permission name.
                if (ActivityCompat.checkSelfPermission(this.context, new String(permissionChars(1734060735 - 946529279 + 6)).intern()) == PackageManager.PERMISSION_GRANTED) {

                    // getSystemService can return null, which the next condition checks before any
                    // method call.
                    FingerprintManager fingerprintManager = (FingerprintManager) this.context.getSystemService(fingerprintServiceName());

                    if (fingerprintManager != null && fingerprintManager.isHardwareDetected() && fingerprintManager.hasEnrolledFingerprints()) {

                        // A key is made only when hardware is present and at least one fingerprint
                        // is enrolled; otherwise process() ends without changes.
                        createFingerprintKey();

                    }
                }
            } catch (SecurityException e) {
                e.printStackTrace();
            }
        }
    }

    private void createFingerprintKey() {

        try {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                // Loading with a null stream initialises the store without reading a file. The key
                // spec then allows both encryption and decryption and needs user authentication,
                // with the block mode and padding from the helpers below.
                keyStore.load(null);

                // Set the alias of the entry in Android KeyStore where the key will appear
                // and the constraints (purposes) in the constructor of the Builder
                keyGenerator.init(

                        new KeyGenParameterSpec.Builder(this.keyAlias,
                                KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)

                                .setBlockModes(blockMode())
                                .setUserAuthenticationRequired(true)
                                .setEncryptionPaddings(encryptionPadding())
                                .build());

                // Generate the key
                secretKey = keyGenerator.generateKey();
            }

        } catch (NoSuchAlgorithmException | InvalidAlgorithmParameterException | CertificateException | IOException e) {
            e.printStackTrace();
        }
    }

    private void saveFingerprintIds() {

        try {

            // MODE_PRIVATE replaces any file of this name, so each run overwrites the IDs saved by
            // an earlier run.
            FileOutputStream fileOutputStream_Fingerprint = this.context.openFileOutput(fingerprintIdsFileName(), Context.MODE_PRIVATE);

            SpassFingerprint spassFingerprint = new SpassFingerprint(this.context);

            // getRegisteredFingerprintUniqueID is called once for this check and again for the
            // loop; a null result skips the writing and closing below.
            if (spassFingerprint.getRegisteredFingerprintUniqueID() != null) {

                SparseArray registeredIds = spassFingerprint.getRegisteredFingerprintUniqueID();

                // Reads every registered entry by index, in ascending key order.
                for (int i = 0; i <= registeredIds.size() - 1; i++) {

                    // Each ID's toString() text is encrypted on its own. A null result is skipped,
                    // so a failed encryption just leaves that finger out. Ciphertexts are written
                    // back to back with no separator or length, so three IDs give one run of three
                    // blobs.
                    byte[] encrypedKeyUniqueId = this.encryptData(encryptionKeyAlias(), registeredIds.valueAt(i).toString().getBytes());

                    if (encrypedKeyUniqueId != null){

                        fileOutputStream_Fingerprint.write(encrypedKeyUniqueId);
                    }
                }

                fileOutputStream_Fingerprint.close();
            }
        } catch (UnsupportedOperationException | IOException e){
            e.printStackTrace();
        }
    }

    /**
     * Registers p_keyAlias on every call, then returns km.encrypt's output for p_data. Any
     * exception gives null.
     */
    private byte[] encryptData(final String p_keyAlias, byte[] p_data) {

        try {

            // A fresh session and registration are made on each call, so saving n finger IDs
            // creates n sessions.
            CryptoSession km = SecurityFactoryProvider.createProvider(this.context, new Bundle());
            km.register(p_keyAlias, new Bundle());

            return km.encrypt(p_keyAlias, p_data);

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Builds the fifteen-character keystore type passed to KeyStore.getInstance in the
     * constructor.
     */
    private static String keyStoreType() {
        char[] cs = new char[15];
        cs[12] = (char) (0xffffaf1c ^ 0xffffaf73);
        cs[6] = (char) (cs[12] ^ 0xb);
        cs[7] = (char) (cs[12] ^ 0x24);
        cs[3] = (char) (cs[7] ^ 0x39);
        cs[2] = (char) (cs[3] ^ 0x16);
        cs[4] = (char) (cs[2] ^ 0xb);
        cs[5] = (char) (cs[7] ^ 0x22);
        cs[13] = (char) (cs[2] ^ 0x16);
        cs[11] = (char) (cs[6] ^ 0x10);
        cs[9] = (char) (cs[6] ^ 0x1d);
        cs[10] = (char) (cs[4] ^ 0x3c);
        cs[14] = (char) (cs[4] ^ 0xa);
        cs[1] = (char) (cs[3] ^ 0x1c);
        cs[0] = (char) (cs[5] ^ 0x28);
        cs[8] = (char) (cs[13] ^ 0x17);
        return new String(cs).intern();
    }

    /**
     * Builds the three-character algorithm name given to KeyGenerator.getInstance alongside
     * keyProvider().
     */
    private static String keyAlgorithm() {
        char[] cs = new char[3];
        cs[0] = (char) (0x2984 ^ 0x29c5);
        cs[1] = (char) (cs[0] ^ 4);
        cs[2] = (char) (cs[0] ^ 0x12);
        return new String(cs).intern();
    }

    /**
     * Builds the fifteen-character provider name; it must exist on the device or the generator
     * stays null.
     */
    private static String keyProvider() {
        char[] cs = new char[15];
        cs[13] = (char) (0xffff9cc2 ^ 0xffff9cb0);
        cs[11] = (char) (cs[13] ^ 6);
        cs[3] = (char) (cs[11] ^ 6);
        cs[7] = (char) (cs[3] ^ 0x39);
        cs[10] = (char) (cs[13] ^ 0x21);
        cs[14] = (char) (cs[3] ^ 0x17);
        cs[6] = (char) (cs[3] ^ 0x16);
        cs[4] = (char) (cs[10] ^ 0x3c);
        cs[8] = (char) (cs[11] ^ 0x11);
        cs[9] = (char) (cs[8] ^ 0x1c);
        cs[1] = (char) (cs[3] ^ 0x1c);
        cs[0] = (char) (cs[14] ^ 0x24);
        cs[12] = (char) (cs[14] ^ 0xa);
        cs[2] = (char) (cs[11] ^ 0x10);
        cs[5] = (char) (cs[10] ^ 0x3a);
        return new String(cs).intern();
    }

    /**
     * Builds a seven-character regular expression matched against the whole lowercased
     * manufacturer name.
     */
    private static String manufacturerPattern() {
        char[] cs = new char[7];
        cs[0] = (char) (0x7b7f ^ 0x7b0c);
        cs[6] = (char) (cs[0] ^ 0x14);
        cs[3] = (char) (cs[6] ^ 0x14);
        cs[4] = (char) (cs[3] ^ 6);
        cs[2] = (char) (cs[0] ^ 0x1e);
        cs[1] = (char) (cs[2] ^ 0xc);
        cs[5] = (char) (cs[6] ^ 9);
        return new String(cs).intern();
    }

    /**
     * Builds the eleven-character service name used with getSystemService; the result is cast to
     * FingerprintManager.
     */
    private static String fingerprintServiceName() {
        char[] cs = new char[11];
        cs[1] = (char) (0x1e0c ^ 0x1e65);
        cs[6] = (char) (cs[1] ^ 0x19);
        cs[8] = (char) (cs[1] ^ 0);
        cs[5] = (char) (cs[6] ^ 2);
        cs[2] = (char) (cs[6] ^ 0x1e);
        cs[3] = (char) (cs[6] ^ 0x17);
        cs[7] = (char) (cs[1] ^ 0x1b);
        cs[10] = (char) (cs[1] ^ 0x1d);
        cs[0] = (char) (cs[3] ^ 1);
        cs[9] = (char) (cs[2] ^ 0);
        cs[4] = (char) (cs[2] ^ 0xb);
        return new String(cs).intern();
    }

    /**
     * Builds the three-character block mode given to setBlockModes; it must be one the chosen
     * algorithm supports, or generateKey fails.
     */
    private static String blockMode() {
        char[] cs = new char[3];
        cs[2] = (char) (0xfffff4ae ^ 0xfffff4ed);
        cs[0] = (char) (cs[2] ^ 0);
        cs[1] = (char) (cs[2] ^ 1);
        return new String(cs).intern();
    }

    /**
     * Builds the twelve-character padding name given to setEncryptionPaddings in the key spec.
     */
    private static String encryptionPadding() {
        char[] cs = new char[12];
        cs[5] = (char) (0x27ed ^ 0x27bd);
        cs[11] = (char) (cs[5] ^ 0x37);
        cs[1] = (char) (cs[11] ^ 0x2c);
        cs[4] = (char) (cs[5] ^ 0x67);
        cs[6] = (char) (cs[4] ^ 0x56);
        cs[8] = (char) (cs[6] ^ 5);
        cs[0] = (char) (cs[8] ^ 0x34);
        cs[2] = (char) (cs[8] ^ 0x27);
        cs[7] = (char) (cs[1] ^ 0x2f);
        cs[3] = (char) (cs[8] ^ 0x37);
        cs[10] = (char) (cs[0] ^ 0x3e);
        cs[9] = (char) (cs[11] ^ 0xe);
        return new String(cs).intern();
    }

    /**
     * Builds the eight-character name of the private file that saveFingerprintIds overwrites.
     */
    private static String fingerprintIdsFileName() {
        char[] cs = new char[8];
        cs[0] = (char) (0x2e06 ^ 0x2e53);
        cs[4] = (char) (cs[0] ^ 0x20);
        cs[1] = (char) (cs[0] ^ 0x3b);
        cs[7] = (char) (cs[4] ^ 0x31);
        cs[3] = (char) (cs[0] ^ 0x24);
        cs[2] = (char) (cs[1] ^ 7);
        cs[5] = (char) (cs[7] ^ 0x21);
        cs[6] = (char) (cs[3] ^ 0x38);
        return new String(cs).intern();
    }

    /**
     * Builds the twelve-character alias that encryptData registers and encrypts under for every
     * finger ID.
     */
    private static String encryptionKeyAlias() {
        char[] cs = new char[12];
        cs[9] = (char) (0x3d9c ^ 0x3df7);
        cs[1] = (char) (cs[9] ^ 0x19);
        cs[10] = (char) (cs[9] ^ 0xe);
        cs[0] = (char) (cs[9] ^ 0x1b);
        cs[8] = (char) (cs[0] ^ 0x2f);
        cs[11] = (char) (cs[0] ^ 9);
        cs[4] = (char) (cs[9] ^ 0x34);
        cs[6] = (char) (cs[4] ^ 0x36);
        cs[7] = (char) (cs[9] ^ 4);
        cs[2] = (char) (cs[10] ^ 0);
        cs[5] = (char) (cs[2] ^ 3);
        cs[3] = (char) (cs[4] ^ 0x39);
        return new String(cs).intern();
    }

    /**
     * Returns the raw 34-character array rather than a String; the caller wraps and interns it.
     * Only cs[3] reads the seed, and every later entry is XORed from an earlier one.
     */
    private static char[] permissionChars(int seed) {
        char[] cs = new char[34];
        cs[3] = (char) (0xffffc6b4 ^ seed);
        cs[19] = (char) (cs[3] ^ 0x27);
        cs[21] = (char) (cs[19] ^ 0x10);
        cs[8] = (char) (cs[21] ^ 0x35);
        cs[15] = (char) (cs[21] ^ 0x2c);
        cs[31] = (char) (cs[19] ^ 0x1c);
        cs[9] = (char) (cs[8] ^ 0x15);
        cs[33] = (char) (cs[31] ^ 0x1d);
        cs[29] = (char) (cs[15] ^ 0x39);
        cs[28] = (char) (cs[8] ^ 0x22);
        cs[4] = (char) (cs[15] ^ 6);
        cs[0] = (char) (cs[4] ^ 0xe);
        cs[25] = (char) (cs[15] ^ 0x27);
        cs[13] = (char) (cs[0] ^ 0x12);
        cs[11] = (char) (cs[31] ^ 0x24);
        cs[22] = (char) (cs[33] ^ 0xb);
        cs[10] = (char) (cs[4] ^ 0x1d);
        cs[26] = (char) (cs[31] ^ 0xe);
        cs[17] = (char) (cs[21] ^ 0x2b);
        cs[24] = (char) (cs[13] ^ 0x3a);
        cs[1] = (char) (cs[17] ^ 0);
        cs[32] = (char) (cs[15] ^ 0x27);
        cs[23] = (char) (cs[31] ^ 0xf);
        cs[5] = (char) (cs[33] ^ 0x3d);
        cs[30] = (char) (cs[9] ^ 0x37);
        cs[7] = (char) (cs[30] ^ 0x7c);
        cs[14] = (char) (cs[15] ^ 0x1a);
        cs[2] = (char) (cs[30] ^ 0x36);
        cs[18] = (char) (cs[15] ^ 0x47);
        cs[12] = (char) (cs[25] ^ 0x27);
        cs[6] = (char) (cs[17] ^ 0xa);
        cs[27] = (char) (cs[3] ^ 0x37);
        cs[20] = (char) (cs[4] ^ 0x3c);
        cs[16] = (char) (cs[0] ^ 0xe);
        return cs;
    }
}
