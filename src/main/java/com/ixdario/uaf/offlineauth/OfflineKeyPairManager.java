/*
 * Manages one asymmetric key pair per alias for a CryptoSession: register creates it, and the
 * sign, encrypt, decrypt, lookup and delete methods then find it by alias. On Marshmallow or later
 * the pair is generated inside the platform key store; before that it is generated in software,
 * and its public and private encodings go to two private files encrypted through fileCrypto with
 * secretKey. Private and public key lookups try those files first and the key store second, while
 * getKeyId reads only the key store. The constructor fixes keyAlgorithm, keySize, curveName and
 * providerName, and later methods branch on keyAlgorithm. Names, option keys, file suffixes and
 * log texts are assembled character by character at run time.
 */
package com.ixdario.uaf.offlineauth;

import android.content.Context;
import android.os.Bundle;
import android.security.keystore.KeyGenParameterSpec;
import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Enumeration;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;

public class OfflineKeyPairManager implements com.qualevik.sdk.crypto.CryptoSession {
    /**
     * Set from the constructor argument; register reads its own options parameter, which shadows
     * this field.
     */
    private Bundle options;
    /**
     * Returned by getAlgorithm. It starts as the built default and is replaced by the provider
     * option whenever the constructor gets a non-null bundle.
     */
    private String providerName;
    /**
     * Passed to fileCrypto on every file read and write. A different key makes the readers fail
     * and return null, so keys already in files then look absent.
     */
    protected SecretKey secretKey;
    /**
     * When null, no key files are read or written: the readers return null, and storeKeyPair does
     * nothing.
     */
    protected com.qualevik.sdk.crypto.SymmetricCipher fileCrypto;
    /**
     * Used to open, create and delete the per-alias files in the app's private files directory.
     */
    protected Context context;
    /**
     * Chooses, in each method, between the branch keyed on the three-character name and the branch
     * keyed on the two-character name. It also names the KeyPairGenerator and KeyFactory
     * algorithm, so file keys parse only under the algorithm they were written with.
     */
    protected String keyAlgorithm;
    /**
     * Read only on the two-character branches, as the ECGenParameterSpec curve name.
     */
    protected String curveName;
    /**
     * Read only on the three-character branches, in the key store spec and by software generation.
     */
    protected int keySize;

    /**
     * Fields first get built-in defaults, and a non-null options bundle then overrides algorithm,
     * size, curve and provider. With null options the defaults stand. An algorithm option matching
     * neither accepted name makes configure throw, so the constructor fails before the provider
     * option is read.
     */
    public OfflineKeyPairManager(Context context, com.qualevik.sdk.crypto.SymmetricCipher fileCrypto, SecretKey secretKey, Bundle options) throws NoSuchAlgorithmException {
        // The three-character default algorithm; it stands when options is null.
        char[] algorithmChars = new char[3];
        algorithmChars[0] = (char) (0xcce ^ 0xc9c);
        algorithmChars[1] = (char) (algorithmChars[0] ^ 1);
        algorithmChars[2] = (char) (algorithmChars[0] ^ 0x13);
        keyAlgorithm = new String(algorithmChars).intern();
        // Same 2048 as the size option's default, so a bundle without the size key keeps this
        // value too.
        keySize = 2048;
        // Default curve name. With a bundle present, the two-character branch of configure
        // replaces it with the curve option or the second default built below.
        char[] curveChars = new char[9];
        curveChars[7] = (char) (0x2f28 ^ 0x2f5a);
        curveChars[4] = (char) (curveChars[7] ^ 0x40);
        curveChars[6] = (char) (curveChars[4] ^ 4);
        curveChars[1] = (char) (curveChars[6] ^ 0x53);
        curveChars[8] = (char) (curveChars[1] ^ 0x54);
        curveChars[5] = (char) (curveChars[7] ^ 0x47);
        curveChars[2] = (char) (curveChars[7] ^ 0x11);
        curveChars[3] = (char) (curveChars[8] ^ 0x41);
        curveChars[0] = (char) (curveChars[2] ^ 0x10);
        curveName = new String(curveChars).intern();
        // Default provider name that getAlgorithm returns when options is null.
        char[] providerChars = new char[8];
        providerChars[5] = (char) (0x2fad ^ 0x2fcc);
        providerChars[0] = (char) (providerChars[5] ^ 0x32);
        providerChars[6] = (char) (providerChars[0] ^ 0x21);
        providerChars[2] = (char) (providerChars[5] ^ 7);
        providerChars[4] = (char) (providerChars[5] ^ 0x16);
        providerChars[3] = (char) (providerChars[2] ^ 0x12);
        providerChars[1] = (char) (providerChars[4] ^ 0x18);
        providerChars[7] = (char) (providerChars[3] ^ 0x11);
        providerName = new String(providerChars).intern();

        // Assigned after the defaults; none of these arguments is checked for null here.
        this.context = context;
        this.fileCrypto = fileCrypto;
        this.secretKey = secretKey;
        this.options = options;
        // With null options configure is never called, so the constructor cannot throw.
        if (options != null) {
            // Bundle key for the algorithm option, built by the static helper from the seed
            // expression.
            String algorithmKey = new String(algorithmOptionKeyChars((0x6620877c ^ 0x4bf94e9a) + 119)).intern();
            // Local default used when the bundle has no string under algorithmKey. It must equal a
            // name configure accepts, or each bundle lacking that key makes the constructor throw.
            char[] defaultAlgorithm = new char[3];
            defaultAlgorithm[0] = (char) (0xffffc529 ^ 0xffffc57b);
            defaultAlgorithm[2] = (char) (defaultAlgorithm[0] ^ 0x13);
            defaultAlgorithm[1] = (char) (defaultAlgorithm[0] ^ 1);
            // Bundle.getString with a default returns the default when the key is absent, maps to
            // null, or maps to a non-String, so algorithm is not null here.
            String algorithm = options.getString(algorithmKey, new String(defaultAlgorithm).intern());

            // The size option defaults to 2048 and is passed on without a range check. Only the
            // three-character algorithm uses it. The seed expression is 1152723431 - 471539179 +
            // 117 = 681184369.
            int size = options.getInt(new String(keySizeOptionKeyChars(1152723431 - 471539179 + 117)).intern(), 2048);
            // The seed expression is 212158674 + 1808943969 + 88 = 2021102731, still below
            // Integer.MAX_VALUE, so there is no int overflow.
            String curveKey = new String(curveOptionKeyChars(212158674 - -1808943969 + 88)).intern();
            // Separate default for the curve option. It reaches curveName only through the
            // two-character branch of configure.
            char[] defaultCurve = new char[9];
            defaultCurve[5] = (char) (0x2b75 ^ 0x2b40);
            defaultCurve[1] = (char) (defaultCurve[5] ^ 0x50);
            defaultCurve[3] = (char) (defaultCurve[5] ^ 0x45);
            defaultCurve[6] = (char) (defaultCurve[1] ^ 0x53);
            defaultCurve[7] = (char) (defaultCurve[3] ^ 2);
            defaultCurve[2] = (char) (defaultCurve[6] ^ 0x55);
            defaultCurve[8] = (char) (defaultCurve[1] ^ 0x54);
            defaultCurve[4] = (char) (defaultCurve[1] ^ 0x57);
            defaultCurve[0] = (char) (defaultCurve[5] ^ 0x46);
            // Any string in the bundle becomes the curve name, with no check against known curves;
            // an unsupported name fails only later, at key generation.
            String name = options.getString(curveKey, new String(defaultCurve).intern());
            // configure must run before the provider option is read. On an unknown algorithm it
            // throws, and providerName keeps its built default on the half-built object.
            configure(algorithm, size, name);

            // Bundle key for the provider option. It is read only after configure has returned
            // normally.
            String providerKey = new String(providerOptionKeyChars(932674278 - 469487598 - 13)).intern();
            // Default used when the bundle lacks the provider key; it then replaces the value
            // built at the top of the constructor.
            char[] defaultProvider = new char[8];
            defaultProvider[6] = (char) (0x7324 ^ 0x7356);
            defaultProvider[1] = (char) (defaultProvider[6] ^ 0x1d);
            defaultProvider[2] = (char) (defaultProvider[6] ^ 0x14);
            defaultProvider[0] = (char) (defaultProvider[2] ^ 0x35);
            defaultProvider[3] = (char) (defaultProvider[1] ^ 0x1b);
            defaultProvider[4] = (char) (defaultProvider[3] ^ 3);
            defaultProvider[7] = (char) (defaultProvider[2] ^ 3);
            defaultProvider[5] = (char) (defaultProvider[4] ^ 0x16);
            // As with the other string options, a null or missing mapping falls back to the
            // default.
            String provider = options.getString(providerKey, new String(defaultProvider).intern());
            // Any provider option replaces the default, even one naming no installed provider.
            // Only a() hands it out; neither key generation path here uses providerName.
            providerName = provider;
        }
    }

    /**
     * Maps keyAlgorithm to a JCA signature name by comparing it with one two-character name only.
     * Every other value falls to the second name, including the three-character one that configure
     * accepts. Both sign methods use this, so it must match how the key was generated.
     */
    public String getSignatureAlgorithm() {
        // Built two-character name compared with keyAlgorithm.
        char[] expected = new char[2];
        expected[1] = (char) (0x9c2 ^ 0x981);
        expected[0] = (char) (expected[1] ^ 6);
        // equals is called on the built string, so the comparison cannot throw.
        if (new String(expected).intern().equals(keyAlgorithm)) {
            // 15-character signature name, returned on a match.
            char[] name = new char[15];
            name[9] = (char) (0x71e6 ^ 0x718e);
            name[2] = (char) (name[9] ^ 0x29);
            name[11] = (char) (name[9] ^ 0x2b);
            name[8] = (char) (name[11] ^ 0x37);
            name[12] = (char) (name[2] ^ 5);
            name[1] = (char) (name[11] ^ 0xb);
            name[14] = (char) (name[1] ^ 9);
            name[13] = (char) (name[11] ^ 0x10);
            name[0] = (char) (name[1] ^ 0x1b);
            name[4] = (char) (name[0] ^ 0x66);
            name[7] = (char) (name[8] ^ 0x1d);
            name[6] = (char) (name[9] ^ 0x1f);
            name[3] = (char) (name[4] ^ 7);
            name[5] = (char) (name[7] ^ 0x5f);
            name[10] = (char) (name[14] ^ 4);
            return new String(name).intern();
        } else {
            // 13-character name, returned for each keyAlgorithm that does not match.
            char[] name = new char[13];
            name[11] = (char) (0xffffebd2 ^ 0xffffeb81);
            name[1] = (char) (name[11] ^ 0x1b);
            name[3] = (char) (name[1] ^ 0x7a);
            name[7] = (char) (name[3] ^ 0x5b);
            name[4] = (char) (name[7] ^ 0x5c);
            name[5] = (char) (name[4] ^ 3);
            name[9] = (char) (name[1] ^ 0x20);
            name[0] = (char) (name[11] ^ 0);
            name[6] = (char) (name[5] ^ 0x41);
            name[2] = (char) (name[3] ^ 0x73);
            name[12] = (char) (name[4] ^ 0x74);
            name[8] = (char) (name[3] ^ 0x46);
            name[10] = (char) (name[4] ^ 0x67);
            return new String(name).intern();
        }
    }

    /**
     * Accepts exactly two algorithm names. For the three-character name only keySize changes and
     * curveName keeps its previous value. For the two-character name only curveName changes and
     * keySize keeps its previous value. Any other value, null included, throws
     * NoSuchAlgorithmException.
     */
    private void configure(String algorithm, int size, String curveName) throws NoSuchAlgorithmException {
        // Built three-character name that selects the sized branch.
        char[] sizedAlgorithm = new char[3];
        sizedAlgorithm[1] = (char) (0xffff9326 ^ 0xffff9375);
        sizedAlgorithm[0] = (char) (sizedAlgorithm[1] ^ 1);
        sizedAlgorithm[2] = (char) (sizedAlgorithm[1] ^ 0x12);
        // The built string is the receiver, so a null algorithm compares false and falls through
        // to the second test instead of throwing.
        if (new String(sizedAlgorithm).intern().equals(algorithm)) {
            // Stores the caller's string, which equals the built name.
            keyAlgorithm = algorithm;
            keySize = size;
        } else {
            // Built two-character name; a value equal to neither built name is rejected below.
            char[] curveAlgorithm = new char[2];
            curveAlgorithm[1] = (char) (0x71fd ^ 0x71be);
            curveAlgorithm[0] = (char) (curveAlgorithm[1] ^ 6);
            // Null-safe for the same reason as the first test.
            if (!new String(curveAlgorithm).intern().equals(algorithm)) {
                // 25-character message prefix. Each slot is derived from slots set above it,
                // starting from slot 15.
                char[] message = new char[25];
                message[15] = (char) (0x7350 ^ 0x7325);
                message[4] = (char) (message[15] ^ 7);
                message[22] = (char) (message[15] ^ 0x11);
                message[8] = (char) (message[4] ^ 0x1f);
                message[6] = (char) (message[22] ^ 0x10);
                message[18] = (char) (message[15] ^ 0x1a);
                message[21] = (char) (message[8] ^ 8);
                message[7] = (char) (message[22] ^ 0xc);
                message[23] = (char) (message[8] ^ 0x57);
                message[17] = (char) (message[22] ^ 0x14);
                message[12] = (char) (message[17] ^ 4);
                message[2] = (char) (message[8] ^ 0xa);
                message[16] = (char) (message[23] ^ 0x4a);
                message[19] = (char) (message[16] ^ 2);
                message[24] = (char) (message[8] ^ 0x4d);
                message[9] = (char) (message[21] ^ 0x45);
                message[11] = (char) (message[21] ^ 0xa);
                message[10] = (char) (message[21] ^ 0xb);
                message[3] = (char) (message[19] ^ 0x1d);
                message[1] = (char) (message[18] ^ 3);
                message[13] = (char) (message[4] ^ 0x52);
                message[0] = (char) (message[8] ^ 0x2c);
                message[14] = (char) (message[8] ^ 0x1e);
                message[20] = (char) (message[19] ^ 6);
                message[5] = (char) (message[7] ^ 1);
                // The message is a fixed prefix followed by the rejected name; a null name appears
                // as the text null.
                throw new NoSuchAlgorithmException(new String(message).intern() + algorithm);
            }
            // Reached only after a match, so keyAlgorithm never becomes null or an unaccepted
            // name.
            keyAlgorithm = algorithm;
            // The parameter shadows the field, which is why this is written out.
            this.curveName = curveName;
        }
    }

    /**
     * Creates a key pair for alias unless isRegistered(alias) already finds one. An existing key is kept and
     * options is ignored, so a key with different settings needs hasKey(alias) first. With null options
     * all three flags stay false.
     */
    @Override
    public void register(String alias, Bundle options) throws Exception {
        // isRegistered checks the private key file, then the secret key file, then the key store.
        // Finding any of the three skips generation entirely.
        if (!isRegistered(alias)) {
            // All three flags default to false, and they come from the register options, not the
            // constructor bundle.
            boolean requiresAuthentication = false;
            boolean invalidate = false;
            boolean requireHardwareKeystore = false;
            if (options != null) {
                // getBoolean with a default gives false when the key is absent or holds a
                // non-boolean value.
                requiresAuthentication = options.getBoolean(new String(authOptionKeyChars((0x2e150c1d ^ 0x60e2f7a2) + 63)).intern(), false);
            }

            if (options != null) {
                // The seed sum is 1765971974 + 10366375 + 3 = 1776338352, below Integer.MAX_VALUE,
                // so it does not overflow.
                invalidate = options.getBoolean(new String(invalidateOptionKeyChars(1765971974 + 10366375 + 3)).intern(), false);
            }

            if (options != null) {
                // This flag changes only the two-character branch of the key store path, where it
                // decides whether the 300-second window is set.
                requireHardwareKeystore = options.getBoolean(new String(hardwareKeystoreOptionKeyChars((0x7edcee64 ^ 0x33604c60) - 55)).intern(), false);
            }

            // Four-character tag for the settings log line.
            char[] tagChars = new char[4];
            tagChars[0] = (char) (0x7c91 ^ 0x7cd5);
            tagChars[2] = (char) (tagChars[0] ^ 0xb);
            tagChars[1] = (char) (tagChars[0] ^ 5);
            tagChars[3] = (char) (tagChars[0] ^ 0xa);
            String tag = new String(tagChars).intern();
            // 21-character label that precedes the algorithm in the log line.
            char[] algorithmLabel = new char[21];
            algorithmLabel[0] = (char) (0xffffc0cb ^ 0xffffc080);
            algorithmLabel[1] = (char) (algorithmLabel[0] ^ 0x2e);
            algorithmLabel[13] = (char) (algorithmLabel[0] ^ 0x24);
            algorithmLabel[19] = (char) (algorithmLabel[13] ^ 0x55);
            algorithmLabel[10] = (char) (algorithmLabel[1] ^ 0x24);
            algorithmLabel[4] = (char) (algorithmLabel[19] ^ 0x4e);
            algorithmLabel[9] = (char) (algorithmLabel[4] ^ 0x54);
            algorithmLabel[17] = (char) (algorithmLabel[19] ^ 0x52);
            algorithmLabel[7] = (char) (algorithmLabel[19] ^ 0x5f);
            algorithmLabel[18] = (char) (algorithmLabel[7] ^ 8);
            algorithmLabel[2] = (char) (algorithmLabel[9] ^ 0x59);
            algorithmLabel[14] = (char) (algorithmLabel[1] ^ 0x17);
            algorithmLabel[5] = (char) (algorithmLabel[19] ^ 0x55);
            algorithmLabel[15] = (char) (algorithmLabel[18] ^ 4);
            algorithmLabel[20] = (char) (algorithmLabel[1] ^ 0x45);
            algorithmLabel[16] = (char) (algorithmLabel[19] ^ 0x4e);
            algorithmLabel[11] = (char) (algorithmLabel[17] ^ 4);
            algorithmLabel[6] = (char) (algorithmLabel[9] ^ 0x52);
            algorithmLabel[8] = (char) (algorithmLabel[19] ^ 0);
            algorithmLabel[3] = (char) (algorithmLabel[5] ^ 0x1c);
            algorithmLabel[12] = (char) (algorithmLabel[17] ^ 0xf);
            String algorithmText = new String(algorithmLabel).intern();
            // Local copy of keyAlgorithm, used only in the log line.
            String algorithm = this.keyAlgorithm;
            // 8-character label that precedes the authentication flag.
            char[] authLabel = new char[8];
            authLabel[3] = (char) (0xffffbdca ^ 0xffffbdbf);
            authLabel[0] = (char) (authLabel[3] ^ 0x59);
            authLabel[1] = (char) (authLabel[0] ^ 0xc);
            authLabel[5] = (char) (authLabel[0] ^ 0x44);
            authLabel[6] = (char) (authLabel[3] ^ 0x4f);
            authLabel[4] = (char) (authLabel[5] ^ 0x1c);
            authLabel[7] = (char) (authLabel[5] ^ 0x48);
            authLabel[2] = (char) (authLabel[4] ^ 0x35);
            String authText = new String(authLabel).intern();
            // 33-character label that precedes the invalidate flag. Several slots copy another
            // slot unchanged through an XOR with 0.
            char[] invalidateLabel = new char[33];
            invalidateLabel[11] = (char) (0xffff8734 ^ 0xffff8751);
            invalidateLabel[20] = (char) (invalidateLabel[11] ^ 0);
            invalidateLabel[26] = (char) (invalidateLabel[11] ^ 0);
            invalidateLabel[13] = (char) (invalidateLabel[26] ^ 0xa);
            invalidateLabel[16] = (char) (invalidateLabel[11] ^ 7);
            invalidateLabel[4] = (char) (invalidateLabel[20] ^ 0x13);
            invalidateLabel[0] = (char) (invalidateLabel[4] ^ 0x5a);
            invalidateLabel[31] = (char) (invalidateLabel[0] ^ 0x16);
            invalidateLabel[21] = (char) (invalidateLabel[31] ^ 0x4e);
            invalidateLabel[3] = (char) (invalidateLabel[26] ^ 0xb);
            invalidateLabel[22] = (char) (invalidateLabel[31] ^ 0x48);
            invalidateLabel[18] = (char) (invalidateLabel[4] ^ 0x19);
            invalidateLabel[27] = (char) (invalidateLabel[22] ^ 0x1c);
            invalidateLabel[32] = (char) (invalidateLabel[31] ^ 0x1a);
            invalidateLabel[24] = (char) (invalidateLabel[4] ^ 0x15);
            invalidateLabel[10] = (char) (invalidateLabel[27] ^ 0x1a);
            invalidateLabel[5] = (char) (invalidateLabel[16] ^ 3);
            invalidateLabel[28] = (char) (invalidateLabel[0] ^ 0x5e);
            invalidateLabel[17] = (char) (invalidateLabel[26] ^ 0xc);
            invalidateLabel[2] = (char) (invalidateLabel[0] ^ 0x65);
            invalidateLabel[29] = (char) (invalidateLabel[18] ^ 0);
            invalidateLabel[19] = (char) (invalidateLabel[31] ^ 0x57);
            invalidateLabel[23] = (char) (invalidateLabel[4] ^ 0x1f);
            invalidateLabel[8] = (char) (invalidateLabel[28] ^ 0x16);
            invalidateLabel[7] = (char) (invalidateLabel[5] ^ 8);
            invalidateLabel[30] = (char) (invalidateLabel[20] ^ 9);
            invalidateLabel[14] = (char) (invalidateLabel[11] ^ 0xb);
            invalidateLabel[15] = (char) (invalidateLabel[24] ^ 0x43);
            invalidateLabel[6] = (char) (invalidateLabel[22] ^ 0x1e);
            invalidateLabel[12] = (char) (invalidateLabel[28] ^ 0x52);
            invalidateLabel[9] = (char) (invalidateLabel[22] ^ 0x13);
            invalidateLabel[1] = (char) (invalidateLabel[19] ^ 0x4d);
            invalidateLabel[25] = (char) (invalidateLabel[20] ^ 0x45);
            String invalidateText = new String(invalidateLabel).intern();
            // 21-character label that precedes the hardware flag. It is turned into a String
            // inline in the log call.
            char[] hardwareLabel = new char[21];
            hardwareLabel[14] = (char) (0xffff9bad ^ 0xffff9bcf);
            hardwareLabel[19] = (char) (hardwareLabel[14] ^ 0x58);
            hardwareLabel[3] = (char) (hardwareLabel[19] ^ 0x49);
            hardwareLabel[8] = (char) (hardwareLabel[14] ^ 0x1b);
            hardwareLabel[4] = (char) (hardwareLabel[3] ^ 0x16);
            hardwareLabel[1] = (char) (hardwareLabel[8] ^ 0x59);
            hardwareLabel[15] = (char) (hardwareLabel[3] ^ 0x19);
            hardwareLabel[16] = (char) (hardwareLabel[8] ^ 0x1c);
            hardwareLabel[0] = (char) (hardwareLabel[8] ^ 0x55);
            hardwareLabel[10] = (char) (hardwareLabel[15] ^ 0x1e);
            hardwareLabel[12] = (char) (hardwareLabel[8] ^ 0x59);
            hardwareLabel[18] = (char) (hardwareLabel[1] ^ 0x54);
            hardwareLabel[20] = (char) (hardwareLabel[8] ^ 0x59);
            hardwareLabel[5] = (char) (hardwareLabel[0] ^ 0xc);
            hardwareLabel[9] = (char) (hardwareLabel[0] ^ 0x5c);
            hardwareLabel[17] = (char) (hardwareLabel[19] ^ 0x59);
            hardwareLabel[2] = (char) (hardwareLabel[8] ^ 0xc);
            hardwareLabel[11] = (char) (hardwareLabel[9] ^ 0x1f);
            hardwareLabel[13] = (char) (hardwareLabel[3] ^ 0x1c);
            hardwareLabel[7] = (char) (hardwareLabel[10] ^ 6);
            hardwareLabel[6] = (char) (hardwareLabel[18] ^ 0x17);
            // Logs the resolved settings at debug level. It runs before generation, so the line
            // appears even when generation later throws.
            Log.d(tag, algorithmText + algorithm + authText + requiresAuthentication + invalidateText + invalidate
                    + new String(hardwareLabel).intern() + requireHardwareKeystore);

            // Built three-character name that picks the detail line: the key size on a match, the
            // curve name otherwise.
            char[] sizedAlgorithm = new char[3];
            sizedAlgorithm[0] = (char) (0xffffddc2 ^ 0xffffdd90);
            sizedAlgorithm[2] = (char) (sizedAlgorithm[0] ^ 0x13);
            sizedAlgorithm[1] = (char) (sizedAlgorithm[0] ^ 1);
            // keyAlgorithm is never null here. It starts as a built string, and configure assigns
            // only accepted names, so equals cannot throw.
            if (this.keyAlgorithm.equals(new String(sizedAlgorithm).intern())) {
                // Four-character tag for the detail line.
                char[] detailTagChars = new char[4];
                detailTagChars[0] = (char) (0xffffc161 ^ 0xffffc125);
                detailTagChars[1] = (char) (detailTagChars[0] ^ 5);
                detailTagChars[2] = (char) (detailTagChars[1] ^ 0xe);
                detailTagChars[3] = (char) (detailTagChars[2] ^ 1);
                String detailTag = new String(detailTagChars).intern();
                char[] detailChars = new char[6];
                detailChars[4] = (char) (0x21f0 ^ 0x21ca);
                detailChars[3] = (char) (detailChars[4] ^ 0x5f);
                detailChars[1] = (char) (detailChars[3] ^ 0xc);
                detailChars[0] = (char) (detailChars[1] ^ 0x3a);
                detailChars[5] = (char) (detailChars[3] ^ 0x45);
                detailChars[2] = (char) (detailChars[0] ^ 0x29);
                // Logs the configured size, even a value the generator will later reject.
                Log.d(detailTag, new String(detailChars).intern() + keySize);
            } else {
                // The else branch builds its own copy of the tag through a different chain.
                char[] detailTagChars = new char[4];
                detailTagChars[0] = (char) (0x4618 ^ 0x465c);
                detailTagChars[1] = (char) (detailTagChars[0] ^ 5);
                detailTagChars[2] = (char) (detailTagChars[0] ^ 0xb);
                detailTagChars[3] = (char) (detailTagChars[1] ^ 0xf);
                String detailTag = new String(detailTagChars).intern();
                char[] detailChars = new char[7];
                detailChars[6] = (char) (0xffffb55c ^ 0xffffb57c);
                detailChars[0] = (char) (detailChars[6] ^ 0x63);
                detailChars[2] = (char) (detailChars[6] ^ 0x52);
                detailChars[3] = (char) (detailChars[6] ^ 0x56);
                detailChars[5] = (char) (detailChars[3] ^ 0x4c);
                detailChars[1] = (char) (detailChars[2] ^ 7);
                detailChars[4] = (char) (detailChars[3] ^ 0x13);
                // Logs the curve name that generation will use on this branch.
                Log.d(detailTag, new String(detailChars).intern() + curveName);
            }

            // This choice decides where the key lives for good. When true, the pair is generated
            // inside the key store and no files are written. When false, the pair is generated in
            // software and written to files. Lookups try files first and the key store second, so
            // a file pair shadows a key store entry of the same alias.
            if (com.qualevik.sdk.crypto.provider.AndroidVersion.isMarshmallowOrLater()) {
                // Tag for the key store path log line.
                char[] keystoreTagChars = new char[4];
                keystoreTagChars[1] = (char) (0x5c82 ^ 0x5cc3);
                keystoreTagChars[2] = (char) (keystoreTagChars[1] ^ 0xe);
                keystoreTagChars[3] = (char) (keystoreTagChars[2] ^ 1);
                keystoreTagChars[0] = (char) (keystoreTagChars[3] ^ 0xa);
                String keystoreTag = new String(keystoreTagChars).intern();
                // 11-character message, logged before the key store generator is created.
                char[] keystoreChars = new char[11];
                keystoreChars[7] = (char) (0xffffb1ab ^ 0xffffb1ce);
                keystoreChars[4] = (char) (keystoreChars[7] ^ 0x11);
                keystoreChars[0] = (char) (keystoreChars[7] ^ 0x2e);
                keystoreChars[6] = (char) (keystoreChars[0] ^ 0x39);
                keystoreChars[8] = (char) (keystoreChars[0] ^ 0x71);
                keystoreChars[9] = (char) (keystoreChars[4] ^ 0x54);
                keystoreChars[1] = (char) (keystoreChars[8] ^ 0x5f);
                keystoreChars[2] = (char) (keystoreChars[6] ^ 0xb);
                keystoreChars[10] = (char) (keystoreChars[4] ^ 0x39);
                keystoreChars[3] = (char) (keystoreChars[10] ^ 0x3e);
                keystoreChars[5] = (char) (keystoreChars[4] ^ 0x1b);
                Log.d(keystoreTag, new String(keystoreChars).intern());
                // 15-character provider name. If the provider is not installed, getInstance throws
                // NoSuchProviderException and nothing is generated.
                char[] providerChars = new char[15];
                providerChars[3] = (char) (0xffff8deb ^ 0xffff8d99);
                providerChars[0] = (char) (providerChars[3] ^ 0x33);
                providerChars[13] = (char) (providerChars[3] ^ 0);
                providerChars[4] = (char) (providerChars[3] ^ 0x1d);
                providerChars[14] = (char) (providerChars[0] ^ 0x24);
                providerChars[6] = (char) (providerChars[0] ^ 0x25);
                providerChars[2] = (char) (providerChars[0] ^ 0x25);
                providerChars[12] = (char) (providerChars[6] ^ 0xb);
                providerChars[9] = (char) (providerChars[13] ^ 0xb);
                providerChars[7] = (char) (providerChars[13] ^ 0x39);
                providerChars[10] = (char) (providerChars[12] ^ 0x3c);
                providerChars[1] = (char) (providerChars[2] ^ 0xa);
                providerChars[8] = (char) (providerChars[10] ^ 0x36);
                providerChars[5] = (char) (providerChars[2] ^ 0xd);
                providerChars[11] = (char) (providerChars[8] ^ 0x11);
                // This provider name is built locally and does not depend on the providerName
                // field or the options.
                KeyPairGenerator generator = KeyPairGenerator.getInstance(this.keyAlgorithm, new String(providerChars).intern());
                // Built two-character name that selects the curve spec; any other keyAlgorithm
                // gets the sized spec.
                char[] curveAlgorithm = new char[2];
                curveAlgorithm[0] = (char) (0xffffedc1 ^ 0xffffed84);
                curveAlgorithm[1] = (char) (curveAlgorithm[0] ^ 6);
                // Each branch assigns builder, so it is non-null by the attestation step and by
                // build().
                KeyGenParameterSpec.Builder builder = null;
                // The spec's alias is the register alias. loadPrivateKey, getPublicKey3,
                // isRegistered and getKeyId later look the key up under it.
                if (this.keyAlgorithm.equals(new String(curveAlgorithm).intern())) {
                    // Purpose flags 6 are KeyProperties.PURPOSE_SIGN (4) | PURPOSE_DECRYPT (2).
                    // That covers the signing methods and decrypt(String, byte[]). PURPOSE_ENCRYPT and
                    // PURPOSE_VERIFY are not granted, so encryption in encrypt(String, byte[]) relies on
                    // the public key alone.
                    builder = new KeyGenParameterSpec.Builder(alias, 6);
                    // curveName must name a curve the provider accepts; otherwise
                    // generator.initialize(spec) throws InvalidAlgorithmParameterException.
                    builder.setAlgorithmParameterSpec(new ECGenParameterSpec(curveName));
                    // 7-character digest name. Signing with a digest outside the authorized set is
                    // refused by the key store.
                    char[] digestChars = new char[7];
                    digestChars[0] = (char) (0xffff9ce4 ^ 0xffff9cb7);
                    digestChars[3] = (char) (digestChars[0] ^ 0x7e);
                    digestChars[1] = (char) (digestChars[0] ^ 0x1b);
                    digestChars[2] = (char) (digestChars[1] ^ 9);
                    digestChars[6] = (char) (digestChars[2] ^ 0x77);
                    digestChars[4] = (char) (digestChars[0] ^ 0x61);
                    digestChars[5] = (char) (digestChars[4] ^ 7);
                    builder.setDigests(new String(digestChars).intern());
                    // When true, each use of the private key needs a recent user authentication.
                    // The window comes from the line below, or the builder default when that line
                    // is skipped, which requires authentication for every use.
                    builder.setUserAuthenticationRequired(requiresAuthentication);
                    // The 300-second authentication window is set only when
                    // requireHardwareKeystore is false. When it is true, the builder default stays
                    // in force. Either way the window matters only when requiresAuthentication is
                    // true.
                    if (!requireHardwareKeystore) {
                        // One authentication then unlocks the key for 300 seconds, five minutes,
                        // of use.
                        builder.setUserAuthenticationValidityDurationSeconds(300);
                    }
                    // Invalidation on biometric enrollment is applied only for the two-character
                    // algorithm, and only when h.b.a() holds. The other branch never sets it and
                    // never reads requireHardwareKeystore.
                    if (com.qualevik.sdk.crypto.provider.AndroidVersion.isNougatOrLater()) {
                        // Tag for the enrollment log line.
                        char[] enrollmentTagChars = new char[4];
                        enrollmentTagChars[0] = (char) (0x5fb3 ^ 0x5ff7);
                        enrollmentTagChars[2] = (char) (enrollmentTagChars[0] ^ 0xb);
                        enrollmentTagChars[3] = (char) (enrollmentTagChars[2] ^ 1);
                        enrollmentTagChars[1] = (char) (enrollmentTagChars[2] ^ 0xe);
                        String enrollmentTag = new String(enrollmentTagChars).intern();
                        // 40-character label, logged together with the invalidate flag.
                        char[] enrollmentChars = new char[40];
                        enrollmentChars[11] = (char) (0xffffb91d ^ 0xffffb97c);
                        enrollmentChars[20] = (char) (enrollmentChars[11] ^ 8);
                        enrollmentChars[36] = (char) (enrollmentChars[20] ^ 7);
                        enrollmentChars[29] = (char) (enrollmentChars[20] ^ 0xc);
                        enrollmentChars[33] = (char) (enrollmentChars[20] ^ 5);
                        enrollmentChars[24] = (char) (enrollmentChars[29] ^ 0x11);
                        enrollmentChars[39] = (char) (enrollmentChars[33] ^ 0x4c);
                        enrollmentChars[16] = (char) (enrollmentChars[24] ^ 0x16);
                        enrollmentChars[15] = (char) (enrollmentChars[29] ^ 0x45);
                        enrollmentChars[4] = (char) (enrollmentChars[20] ^ 0);
                        enrollmentChars[3] = (char) (enrollmentChars[11] ^ 0x41);
                        enrollmentChars[19] = (char) (enrollmentChars[33] ^ 0xe);
                        enrollmentChars[31] = (char) (enrollmentChars[29] ^ 0x17);
                        enrollmentChars[27] = (char) (enrollmentChars[3] ^ 0x43);
                        enrollmentChars[6] = (char) (enrollmentChars[20] ^ 0x1f);
                        enrollmentChars[17] = (char) (enrollmentChars[16] ^ 0x1b);
                        enrollmentChars[10] = (char) (enrollmentChars[11] ^ 5);
                        enrollmentChars[2] = (char) (enrollmentChars[10] ^ 0x10);
                        enrollmentChars[30] = (char) (enrollmentChars[10] ^ 0xa);
                        enrollmentChars[14] = (char) (enrollmentChars[10] ^ 0);
                        enrollmentChars[8] = (char) (enrollmentChars[2] ^ 0x18);
                        enrollmentChars[1] = (char) (enrollmentChars[27] ^ 6);
                        enrollmentChars[22] = (char) (enrollmentChars[17] ^ 0x14);
                        enrollmentChars[9] = (char) (enrollmentChars[6] ^ 0x1f);
                        enrollmentChars[23] = (char) (enrollmentChars[1] ^ 0);
                        enrollmentChars[7] = (char) (enrollmentChars[6] ^ 0x17);
                        enrollmentChars[32] = (char) (enrollmentChars[17] ^ 0x16);
                        enrollmentChars[25] = (char) (enrollmentChars[23] ^ 0x17);
                        enrollmentChars[26] = (char) (enrollmentChars[1] ^ 0xc);
                        enrollmentChars[38] = (char) (enrollmentChars[11] ^ 0x5b);
                        enrollmentChars[34] = (char) (enrollmentChars[31] ^ 0x1f);
                        enrollmentChars[13] = (char) (enrollmentChars[22] ^ 8);
                        enrollmentChars[35] = (char) (enrollmentChars[17] ^ 0x1c);
                        enrollmentChars[37] = (char) (enrollmentChars[33] ^ 0x18);
                        enrollmentChars[0] = (char) (enrollmentChars[14] ^ 0x37);
                        enrollmentChars[12] = (char) (enrollmentChars[14] ^ 0x10);
                        enrollmentChars[28] = (char) (enrollmentChars[31] ^ 0x52);
                        enrollmentChars[21] = (char) (enrollmentChars[3] ^ 0x4f);
                        enrollmentChars[18] = (char) (enrollmentChars[23] ^ 0x45);
                        enrollmentChars[5] = (char) (enrollmentChars[11] ^ 0xf);
                        Log.d(enrollmentTag, new String(enrollmentChars).intern() + invalidate);
                        // setInvalidatedByBiometricEnrollment exists from API 24, hence the Nougat
                        // check. It only has an effect on keys that require user authentication.
                        builder.setInvalidatedByBiometricEnrollment(invalidate);
                    }
                } else {
                    // Digest name for the sized spec, 7 characters like the curve branch's but
                    // built from a different chain.
                    char[] digestChars = new char[7];
                    digestChars[2] = (char) (0xffff9c8c ^ 0xffff9ccd);
                    digestChars[0] = (char) (digestChars[2] ^ 0x12);
                    digestChars[1] = (char) (digestChars[2] ^ 9);
                    digestChars[3] = (char) (digestChars[2] ^ 0x6c);
                    digestChars[5] = (char) (digestChars[0] ^ 0x66);
                    digestChars[4] = (char) (digestChars[5] ^ 7);
                    digestChars[6] = (char) (digestChars[3] ^ 0x1b);
                    // 5-character signature padding, the only one the sized key is authorized for.
                    char[] signaturePaddingChars = new char[5];
                    signaturePaddingChars[1] = (char) (0xfffffab8 ^ 0xfffffaf3);
                    signaturePaddingChars[4] = (char) (signaturePaddingChars[1] ^ 0x7a);
                    signaturePaddingChars[3] = (char) (signaturePaddingChars[4] ^ 0x62);
                    signaturePaddingChars[2] = (char) (signaturePaddingChars[1] ^ 8);
                    signaturePaddingChars[0] = (char) (signaturePaddingChars[1] ^ 0x1b);
                    // 12-character encryption padding, the only one the sized key is authorized
                    // for.
                    char[] encryptionPaddingChars = new char[12];
                    encryptionPaddingChars[5] = (char) (0x3ebf ^ 0x3eef);
                    encryptionPaddingChars[9] = (char) (encryptionPaddingChars[5] ^ 0x39);
                    encryptionPaddingChars[6] = (char) (encryptionPaddingChars[5] ^ 0x31);
                    encryptionPaddingChars[11] = (char) (encryptionPaddingChars[6] ^ 6);
                    encryptionPaddingChars[10] = (char) (encryptionPaddingChars[9] ^ 7);
                    encryptionPaddingChars[7] = (char) (encryptionPaddingChars[11] ^ 3);
                    encryptionPaddingChars[0] = (char) (encryptionPaddingChars[6] ^ 0x31);
                    encryptionPaddingChars[3] = (char) (encryptionPaddingChars[6] ^ 0x32);
                    encryptionPaddingChars[4] = (char) (encryptionPaddingChars[10] ^ 0x5f);
                    encryptionPaddingChars[8] = (char) (encryptionPaddingChars[10] ^ 0xa);
                    encryptionPaddingChars[2] = (char) (encryptionPaddingChars[7] ^ 0x27);
                    encryptionPaddingChars[1] = (char) (encryptionPaddingChars[0] ^ 0x1b);
                    // Keys of the three-character algorithm always get the configured keySize and
                    // the 300-second window. They also get exactly one signature padding and one
                    // encryption padding. Signing and decrypting must use a scheme within these
                    // authorizations, or the key store refuses the operation.
                    builder = new KeyGenParameterSpec.Builder(alias, 6).setDigests(new String(digestChars).intern()).setKeySize(keySize)
                            .setSignaturePaddings(new String(signaturePaddingChars).intern())
                            .setEncryptionPaddings(new String(encryptionPaddingChars).intern())
                            .setUserAuthenticationRequired(requiresAuthentication)
                            .setUserAuthenticationValidityDurationSeconds(300);
                }

                // Attestation is requested only when both checks hold and options carries a
                // challenge byte array. Without a challenge the log line is still written, but no
                // challenge is set on the builder.
                if (com.qualevik.sdk.crypto.provider.AndroidVersion.isNougatOrLater() && com.qualevik.sdk.crypto.KeyManager.getInstance().isAttestationPassed()) {
                    // Tag for the attestation log line.
                    char[] attestationTagChars = new char[4];
                    attestationTagChars[1] = (char) (0xfffff0c2 ^ 0xfffff083);
                    attestationTagChars[2] = (char) (attestationTagChars[1] ^ 0xe);
                    attestationTagChars[3] = (char) (attestationTagChars[1] ^ 0xf);
                    attestationTagChars[0] = (char) (attestationTagChars[3] ^ 0xa);
                    String attestationTag = new String(attestationTagChars).intern();
                    // 51-character message, logged whenever this block runs, with or without a
                    // challenge.
                    char[] attestationChars = new char[51];
                    attestationChars[17] = (char) (0xffff952c ^ 0xffff954e);
                    attestationChars[23] = (char) (attestationChars[17] ^ 0xc);
                    attestationChars[35] = (char) (attestationChars[17] ^ 0x16);
                    attestationChars[0] = (char) (attestationChars[23] ^ 0x25);
                    attestationChars[3] = (char) (attestationChars[17] ^ 0x11);
                    attestationChars[4] = (char) (attestationChars[17] ^ 0x16);
                    attestationChars[16] = (char) (attestationChars[17] ^ 3);
                    attestationChars[40] = (char) (attestationChars[23] ^ 0);
                    attestationChars[31] = (char) (attestationChars[16] ^ 0x15);
                    attestationChars[8] = (char) (attestationChars[16] ^ 0x5b);
                    attestationChars[13] = (char) (attestationChars[0] ^ 0x25);
                    attestationChars[27] = (char) (attestationChars[31] ^ 0x11);
                    attestationChars[28] = (char) (attestationChars[31] ^ 0xd);
                    attestationChars[22] = (char) (attestationChars[31] ^ 0x15);
                    attestationChars[24] = (char) (attestationChars[40] ^ 0xa);
                    attestationChars[19] = (char) (attestationChars[0] ^ 0x3d);
                    attestationChars[5] = (char) (attestationChars[16] ^ 0xe);
                    attestationChars[44] = (char) (attestationChars[31] ^ 4);
                    attestationChars[48] = (char) (attestationChars[23] ^ 0x1a);
                    attestationChars[9] = (char) (attestationChars[4] ^ 0x54);
                    attestationChars[20] = (char) (attestationChars[23] ^ 0xb);
                    attestationChars[37] = (char) (attestationChars[4] ^ 0);
                    attestationChars[39] = (char) (attestationChars[40] ^ 1);
                    attestationChars[10] = (char) (attestationChars[13] ^ 0x20);
                    attestationChars[45] = (char) (attestationChars[16] ^ 0x11);
                    attestationChars[2] = (char) (attestationChars[4] ^ 0xd);
                    attestationChars[50] = (char) (attestationChars[10] ^ 0x2a);
                    attestationChars[1] = (char) (attestationChars[48] ^ 0x11);
                    attestationChars[38] = (char) (attestationChars[9] ^ 0x49);
                    attestationChars[42] = (char) (attestationChars[13] ^ 0x1d);
                    attestationChars[18] = (char) (attestationChars[3] ^ 0x1c);
                    attestationChars[33] = (char) (attestationChars[38] ^ 0xc);
                    attestationChars[36] = (char) (attestationChars[16] ^ 0);
                    attestationChars[12] = (char) (attestationChars[1] ^ 4);
                    attestationChars[7] = (char) (attestationChars[16] ^ 4);
                    attestationChars[34] = (char) (attestationChars[16] ^ 0x12);
                    attestationChars[46] = (char) (attestationChars[24] ^ 0xb);
                    attestationChars[15] = (char) (attestationChars[17] ^ 0x42);
                    attestationChars[47] = (char) (attestationChars[34] ^ 1);
                    attestationChars[14] = (char) (attestationChars[13] ^ 0xa);
                    attestationChars[29] = (char) (attestationChars[33] ^ 0x45);
                    attestationChars[43] = (char) (attestationChars[46] ^ 0x1a);
                    attestationChars[49] = (char) (attestationChars[46] ^ 0xa);
                    attestationChars[11] = (char) (attestationChars[13] ^ 0x4e);
                    attestationChars[41] = (char) (attestationChars[12] ^ 0x41);
                    attestationChars[30] = (char) (attestationChars[8] ^ 0x5b);
                    attestationChars[26] = (char) (attestationChars[30] ^ 0xa);
                    attestationChars[25] = (char) (attestationChars[43] ^ 0x55);
                    attestationChars[32] = (char) (attestationChars[0] ^ 0x3f);
                    attestationChars[21] = (char) (attestationChars[48] ^ 0x54);
                    attestationChars[6] = (char) (attestationChars[40] ^ 0x1c);
                    Log.d(attestationTag, new String(attestationChars).intern());
                    // options may be null here, and the ternary avoids a NullPointerException on
                    // getByteArray.
                    byte[] challenge = options != null
                            ? options.getByteArray(new String(challengeOptionKeyChars((0x6469fa55 ^ 0x6043a58b) + 19)).intern())
                            : null;
                    // Without a challenge the spec gets no attestation challenge.
                    if (challenge != null) {
                        char[] challengeTagChars = new char[4];
                        challengeTagChars[0] = (char) (0x2bf6 ^ 0x2bb2);
                        challengeTagChars[3] = (char) (challengeTagChars[0] ^ 0xa);
                        challengeTagChars[1] = (char) (challengeTagChars[0] ^ 5);
                        challengeTagChars[2] = (char) (challengeTagChars[0] ^ 0xb);
                        String challengeTag = new String(challengeTagChars).intern();
                        char[] challengeChars = new char[28];
                        challengeChars[4] = (char) (0xfffff003 ^ 0xfffff077);
                        challengeChars[26] = (char) (challengeChars[4] ^ 0x1b);
                        challengeChars[5] = (char) (challengeChars[26] ^ 0);
                        challengeChars[6] = (char) (challengeChars[26] ^ 0x1d);
                        challengeChars[19] = (char) (challengeChars[26] ^ 0x1b);
                        challengeChars[7] = (char) (challengeChars[4] ^ 0x11);
                        challengeChars[21] = (char) (challengeChars[19] ^ 7);
                        challengeChars[14] = (char) (challengeChars[4] ^ 0);
                        challengeChars[23] = (char) (challengeChars[7] ^ 4);
                        challengeChars[1] = (char) (challengeChars[19] ^ 0x11);
                        challengeChars[17] = (char) (challengeChars[1] ^ 4);
                        challengeChars[16] = (char) (challengeChars[21] ^ 0x53);
                        challengeChars[27] = (char) (challengeChars[14] ^ 0x1a);
                        challengeChars[13] = (char) (challengeChars[5] ^ 6);
                        challengeChars[12] = (char) (challengeChars[26] ^ 0x18);
                        challengeChars[18] = (char) (challengeChars[17] ^ 0x15);
                        challengeChars[22] = (char) (challengeChars[4] ^ 0);
                        challengeChars[2] = (char) (challengeChars[4] ^ 0xd);
                        challengeChars[0] = (char) (challengeChars[21] ^ 0x38);
                        challengeChars[24] = (char) (challengeChars[22] ^ 0);
                        challengeChars[9] = (char) (challengeChars[5] ^ 0x4f);
                        challengeChars[8] = (char) (challengeChars[2] ^ 0x43);
                        challengeChars[20] = (char) (challengeChars[17] ^ 4);
                        challengeChars[3] = (char) (challengeChars[22] ^ 7);
                        challengeChars[10] = (char) (challengeChars[22] ^ 0x3a);
                        challengeChars[15] = (char) (challengeChars[10] ^ 0x26);
                        challengeChars[25] = (char) (challengeChars[4] ^ 0x1d);
                        challengeChars[11] = (char) (challengeChars[24] ^ 0x54);
                        Log.d(challengeTag, new String(challengeChars).intern());
                        // setAttestationChallenge also needs API 24, which the Nougat check around
                        // this block covers. The bytes are not checked for length here.
                        builder.setAttestationChallenge(challenge);
                    }
                }

                // build() checks the parameter combination, and initialize rejects a spec the
                // provider cannot use. A key made from a KeyGenParameterSpec stays in the platform
                // key store under alias. That is why the returned pair is not kept here: later
                // lookups reach it through KeyStore.
                KeyGenParameterSpec spec = builder.build();
                // initialize throws InvalidAlgorithmParameterException when the spec does not fit
                // the generator's algorithm, and no key is created.
                generator.initialize(spec);
                generator.generateKeyPair();
            } else {
                // The key pair is written to files encrypted with the file cipher
                char[] fallbackTagChars = new char[4];
                // Tag for the software-path log line.
                fallbackTagChars[2] = (char) (0xffff9d89 ^ 0xffff9dc6);
                fallbackTagChars[3] = (char) (fallbackTagChars[2] ^ 1);
                fallbackTagChars[1] = (char) (fallbackTagChars[3] ^ 0xf);
                fallbackTagChars[0] = (char) (fallbackTagChars[3] ^ 0xa);
                String fallbackTag = new String(fallbackTagChars).intern();
                // 14-character message, logged before software generation.
                char[] fallbackChars = new char[14];
                fallbackChars[13] = (char) (0x53c9 ^ 0x53ac);
                fallbackChars[5] = (char) (fallbackChars[13] ^ 0xa);
                fallbackChars[4] = (char) (fallbackChars[13] ^ 0x11);
                fallbackChars[7] = (char) (fallbackChars[4] ^ 0x11);
                fallbackChars[6] = (char) (fallbackChars[5] ^ 0x1d);
                fallbackChars[12] = (char) (fallbackChars[4] ^ 0x1a);
                fallbackChars[1] = (char) (fallbackChars[13] ^ 0);
                fallbackChars[11] = (char) (fallbackChars[13] ^ 0xa);
                fallbackChars[8] = (char) (fallbackChars[12] ^ 0x54);
                fallbackChars[2] = (char) (fallbackChars[13] ^ 0x1c);
                fallbackChars[10] = (char) (fallbackChars[11] ^ 0x21);
                fallbackChars[9] = (char) (fallbackChars[6] ^ 0x52);
                fallbackChars[0] = (char) (fallbackChars[5] ^ 0x24);
                fallbackChars[3] = (char) (fallbackChars[7] ^ 0x16);
                Log.d(fallbackTag, new String(fallbackChars).intern());
                // Uses the default provider with no key store binding. The pair survives only
                // through storeKeyPair.
                KeyPairGenerator generator = KeyPairGenerator.getInstance(keyAlgorithm);
                // Built two-character name that picks the curve spec. Any other algorithm gets
                // initialize(keySize).
                char[] curveAlgorithm = new char[2];
                curveAlgorithm[0] = (char) (0x79e ^ 0x7db);
                curveAlgorithm[1] = (char) (curveAlgorithm[0] ^ 6);
                if (this.keyAlgorithm.equals(new String(curveAlgorithm).intern())) {
                    // An unknown curveName throws InvalidAlgorithmParameterException before any
                    // file is written.
                    generator.initialize(new ECGenParameterSpec(curveName));
                } else {
                    // keySize is used as given. A size the provider rejects throws
                    // InvalidParameterException here, before any file is written.
                    generator.initialize(keySize);
                }

                // The pair exists only in memory until storeKeyPair writes it. The authentication,
                // invalidate and hardware flags do not affect this path.
                KeyPair keyPair = generator.generateKeyPair();
                // When fileCrypto is null, storeKeyPair writes nothing. The new pair is then
                // dropped and isRegistered(alias) still returns false.
                storeKeyPair(keyPair, alias);
            }
        }
    }

    @Override
    public Signature getSignature(String alias) throws Exception {
        // loadPrivateKey tries the private key file, then the key store.
        PrivateKey privateKey = loadPrivateKey(alias);
        // Null means no private key under alias in either place; callers must check before
        // signing.
        if (privateKey == null) {
            return null;
        } else {
            // The name comes from getSignatureAlgorithm, so it follows keyAlgorithm, not the key
            // actually found. A mismatch makes initSign throw.
            Signature sig = Signature.getInstance(this.getSignatureAlgorithm());
            // A fresh SecureRandom each call. For a key store key that requires authentication,
            // initSign throws UserNotAuthenticatedException when no valid authentication exists.
            sig.initSign(privateKey, new SecureRandom());
            // Returned initialized but without data; the caller feeds update and calls sign.
            return sig;
        }
    }

    @Override
    public byte[] sign2(String alias, byte[] message) throws Exception {
        // Same lookup and algorithm as getSignature, but it signs message in one step.
        PrivateKey privateKey = loadPrivateKey(alias);
        if (privateKey == null) {
            // No key gives null rather than an exception, as in getSignature.
            return null;
        } else {
            Signature sig = Signature.getInstance(this.getSignatureAlgorithm());
            sig.initSign(privateKey, new SecureRandom());
            // The whole message is fed in one update call.
            sig.update(message);
            return sig.sign();
        }
    }

    @Override
    public byte[] encrypt(String alias, byte[] message) throws Exception {
        // getPublicKey3 reads the public key file, then the key store certificate. Public key use
        // needs no user authentication.
        PublicKey publicKey = getPublicKey3(alias);
        if (publicKey == null) {
            // Null when neither a public file nor a certificate exists for alias.
            return null;
        } else {
            // Built three-character name that selects the 20-character transformation.
            char[] expected = new char[3];
            expected[1] = (char) (0x2789 ^ 0x27da);
            expected[0] = (char) (expected[1] ^ 1);
            expected[2] = (char) (expected[1] ^ 0x12);
            String ciScheme;
            if (new String(expected).intern().equals(keyAlgorithm)) {
                char[] transformation = new char[20];
                transformation[10] = (char) (0x1a43 ^ 0x1a00);
                transformation[7] = (char) (transformation[10] ^ 0x6c);
                transformation[6] = (char) (transformation[7] ^ 0x6d);
                transformation[18] = (char) (transformation[6] ^ 0x2c);
                transformation[11] = (char) (transformation[18] ^ 0x3d);
                transformation[3] = (char) (transformation[7] ^ 0);
                transformation[5] = (char) (transformation[18] ^ 0x2d);
                transformation[0] = (char) (transformation[5] ^ 0x11);
                transformation[12] = (char) (transformation[0] ^ 0x63);
                transformation[17] = (char) (transformation[0] ^ 0x3b);
                transformation[9] = (char) (transformation[5] ^ 8);
                transformation[8] = (char) (transformation[5] ^ 0x13);
                transformation[16] = (char) (transformation[3] ^ 0x4b);
                transformation[4] = (char) (transformation[9] ^ 0xe);
                transformation[13] = (char) (transformation[10] ^ 0x13);
                transformation[15] = (char) (transformation[10] ^ 0x27);
                transformation[1] = (char) (transformation[0] ^ 1);
                transformation[2] = (char) (transformation[10] ^ 2);
                transformation[14] = (char) (transformation[8] ^ 0x31);
                transformation[19] = (char) (transformation[13] ^ 0x37);
                ciScheme = new String(transformation).intern();
            } else {
                // 3-character transformation used for each other keyAlgorithm.
                char[] transformation = new char[3];
                transformation[2] = (char) (0x6ae8 ^ 0x6abb);
                transformation[0] = (char) (transformation[2] ^ 0x17);
                transformation[1] = (char) (transformation[2] ^ 0x16);
                ciScheme = new String(transformation).intern();
            }
            // doFinal takes the whole message in one call. Input longer than the transformation
            // allows throws instead of being split.
            Cipher cipher = Cipher.getInstance(ciScheme);
            // Mode 1 is Cipher.ENCRYPT_MODE.
            cipher.init(1, publicKey);
            return cipher.doFinal(message);
        }
    }

    @Override
    public byte[] decrypt(String alias, byte[] message) throws Exception {
        // The private key may live in the key store, where both specs grant decrypt purpose. A key
        // that requires authentication can make init throw.
        PrivateKey privateKey = loadPrivateKey(alias);
        if (privateKey == null) {
            return null;
        } else {
            // decrypt picks its transformation by the same keyAlgorithm test as encrypt. Changing
            // one side's transformation alone stops existing ciphertext from decrypting.
            char[] expected = new char[3];
            expected[0] = (char) (0x70c3 ^ 0x7091);
            expected[1] = (char) (expected[0] ^ 1);
            expected[2] = (char) (expected[1] ^ 0x12);
            String ciScheme;
            if (new String(expected).intern().equals(keyAlgorithm)) {
                char[] transformation = new char[20];
                transformation[13] = (char) (0xffffa33e ^ 0xffffa36e);
                transformation[10] = (char) (transformation[13] ^ 0x13);
                transformation[8] = (char) (transformation[10] ^ 0x13);
                transformation[14] = (char) (transformation[8] ^ 0x31);
                transformation[17] = (char) (transformation[8] ^ 0x39);
                transformation[4] = (char) (transformation[14] ^ 0x24);
                transformation[12] = (char) (transformation[14] ^ 0x50);
                transformation[16] = (char) (transformation[4] ^ 0x21);
                transformation[11] = (char) (transformation[8] ^ 3);
                transformation[19] = (char) (transformation[16] ^ 3);
                transformation[18] = (char) (transformation[14] ^ 0xf);
                transformation[5] = (char) (transformation[8] ^ 0x13);
                transformation[15] = (char) (transformation[4] ^ 0x21);
                transformation[0] = (char) (transformation[13] ^ 2);
                transformation[1] = (char) (transformation[12] ^ 0x62);
                transformation[2] = (char) (transformation[17] ^ 0x28);
                transformation[6] = (char) (transformation[17] ^ 0x2b);
                transformation[3] = (char) (transformation[1] ^ 0x7c);
                transformation[7] = (char) (transformation[16] ^ 0x4b);
                transformation[9] = (char) (transformation[2] ^ 0xa);
                ciScheme = new String(transformation).intern();
            } else {
                char[] transformation = new char[3];
                transformation[2] = (char) (0xffff98ce ^ 0xffff989d);
                transformation[1] = (char) (transformation[2] ^ 0x16);
                transformation[0] = (char) (transformation[2] ^ 0x17);
                ciScheme = new String(transformation).intern();
            }
            Cipher cipher = Cipher.getInstance(ciScheme);
            // Mode 2 is Cipher.DECRYPT_MODE.
            cipher.init(2, privateKey);
            // A wrong key or altered input makes doFinal throw, for example BadPaddingException,
            // instead of returning bytes.
            return cipher.doFinal(message);
        }
    }

    // Deletes the key files of the alias, or else its key store entry
    @Override
    public boolean hasKey(String alias) throws Exception {
        // 8-character suffix, appended straight to alias with no separator.
        char[] firstSuffix = new char[8];
        firstSuffix[0] = (char) (0xffffd3d6 ^ 0xffffd3f8);
        firstSuffix[3] = (char) (firstSuffix[0] ^ 0x47);
        firstSuffix[1] = (char) (firstSuffix[0] ^ 0x5e);
        firstSuffix[2] = (char) (firstSuffix[1] ^ 2);
        firstSuffix[7] = (char) (firstSuffix[1] ^ 0x15);
        firstSuffix[5] = (char) (firstSuffix[3] ^ 8);
        firstSuffix[6] = (char) (firstSuffix[2] ^ 6);
        firstSuffix[4] = (char) (firstSuffix[2] ^ 4);
        // deleteFile returns false for a missing file, so an alias held only in the key store
        // falls through to the else branch.
        if (this.context.deleteFile(alias + new String(firstSuffix).intern())) {
            // 7-character suffix for the second file, also appended straight to alias.
            char[] secondSuffix = new char[7];
            secondSuffix[3] = (char) (0x6d93 ^ 0x6df1);
            secondSuffix[2] = (char) (secondSuffix[3] ^ 0x17);
            secondSuffix[4] = (char) (secondSuffix[2] ^ 0x19);
            secondSuffix[5] = (char) (secondSuffix[3] ^ 0xb);
            secondSuffix[1] = (char) (secondSuffix[3] ^ 0x12);
            secondSuffix[0] = (char) (secondSuffix[4] ^ 0x42);
            secondSuffix[6] = (char) (secondSuffix[3] ^ 1);
            // Once the first file is gone the key store is not touched. The result is whether the
            // second file was deleted as well.
            return this.context.deleteFile(alias + new String(secondSuffix).intern());
        } else {
            // Reached when the first file did not exist or could not be deleted.
            try {
                char[] storeType = new char[15];
                storeType[0] = (char) (0x575a ^ 0x571b);
                storeType[4] = (char) (storeType[0] ^ 0x2e);
                storeType[8] = (char) (storeType[4] ^ 0xa);
                storeType[11] = (char) (storeType[8] ^ 0x11);
                storeType[6] = (char) (storeType[8] ^ 1);
                storeType[7] = (char) (storeType[8] ^ 0x2e);
                storeType[9] = (char) (storeType[7] ^ 0x32);
                storeType[3] = (char) (storeType[8] ^ 0x17);
                storeType[12] = (char) (storeType[9] ^ 0x16);
                storeType[1] = (char) (storeType[9] ^ 0x17);
                storeType[5] = (char) (storeType[3] ^ 0x1b);
                storeType[2] = (char) (storeType[7] ^ 0x2f);
                storeType[14] = (char) (storeType[0] ^ 0x24);
                storeType[10] = (char) (storeType[8] ^ 0x36);
                storeType[13] = (char) (storeType[7] ^ 0x39);
                // 15-character key store type.
                KeyStore keyStore = KeyStore.getInstance(new String(storeType).intern());
                // load(null) opens the store with no stream or password. IOException and
                // CertificateException from it are not caught and propagate.
                keyStore.load(null);
                keyStore.deleteEntry(alias);
                // Returns true whenever deleteEntry does not throw. Only NoSuchAlgorithmException
                // and KeyStoreException turn into false.
                return true;
            } catch (NoSuchAlgorithmException e) {
                return false;
            } catch (KeyStoreException e) {
                return false;
            }
        }
    }

    @Override
    public boolean isRegistered(String alias) throws Exception {
        // A public key file alone does not count; a private key file, a secret key file or a key
        // store entry does.
        if (readPrivateKey(alias) != null) {
            return true;
        } else {
            // loadSecretKey reads a third alias file. Any readable file under that suffix marks
            // the alias as registered, even without a key pair.
            if (loadSecretKey(alias) != null) {
                return true;
            } else {
                try {
                    // 15-character key store type.
                    char[] storeType = new char[15];
                    storeType[4] = (char) (0xffffe1a0 ^ 0xffffe1cf);
                    storeType[3] = (char) (storeType[4] ^ 0x1d);
                    storeType[6] = (char) (storeType[4] ^ 0xb);
                    storeType[10] = (char) (storeType[6] ^ 0x37);
                    storeType[9] = (char) (storeType[4] ^ 0x16);
                    storeType[8] = (char) (storeType[6] ^ 1);
                    storeType[2] = (char) (storeType[8] ^ 1);
                    storeType[5] = (char) (storeType[6] ^ 0xd);
                    storeType[13] = (char) (storeType[6] ^ 0x16);
                    storeType[11] = (char) (storeType[8] ^ 0x11);
                    storeType[0] = (char) (storeType[10] ^ 0x12);
                    storeType[14] = (char) (storeType[9] ^ 0x1c);
                    storeType[12] = (char) (storeType[10] ^ 0x3c);
                    storeType[7] = (char) (storeType[2] ^ 0x2f);
                    storeType[1] = (char) (storeType[14] ^ 0xb);
                    KeyStore keyStore = KeyStore.getInstance(new String(storeType).intern());
                    // Errors from load other than the two caught types propagate to the caller.
                    keyStore.load(null);
                    // aliases lists every entry in the store.
                    Enumeration<String> aliases = keyStore.aliases();

                    // Walks the alias list instead of a direct lookup. At the first equal alias it
                    // returns true only if getKey yields a key; otherwise it stops and returns
                    // false.
                    while (aliases.hasMoreElements()) {
                        String currentAlias = aliases.nextElement();
                        // The comparison is exact and case-sensitive.
                        if (currentAlias.equals(alias)) {
                            // getKey is called with a null password. An UnrecoverableKeyException
                            // is not caught and propagates.
                            if (keyStore.getKey(alias, null) != null) {
                                return true;
                            }
                            // Leaves the loop after the first equal alias, whatever getKey
                            // returned.
                            break;
                        }
                    }
                } catch (NoSuchAlgorithmException e) {
                } catch (KeyStoreException e) {
                }

                // Also reached when the store has no equal alias, or after either caught
                // exception.
                return false;
            }
        }
    }

    /**
     * Tries the file key first, then the key store. Key store errors of the two caught types give
     * null, the same result as a missing entry.
     */
    private PrivateKey loadPrivateKey(String alias) throws Exception {
        // A readable file key shadows a key store entry with the same alias.
        PrivateKey privateKey = readPrivateKey(alias);
        if (privateKey != null) {
            return privateKey;
        } else {
            try {
                // 15-character key store type.
                char[] storeType = new char[15];
                storeType[1] = (char) (0xffffdc02 ^ 0xffffdc6c);
                storeType[10] = (char) (storeType[1] ^ 0x3d);
                storeType[0] = (char) (storeType[1] ^ 0x2f);
                storeType[2] = (char) (storeType[0] ^ 0x25);
                storeType[12] = (char) (storeType[0] ^ 0x2e);
                storeType[13] = (char) (storeType[2] ^ 0x16);
                storeType[9] = (char) (storeType[10] ^ 0x2a);
                storeType[7] = (char) (storeType[12] ^ 0x24);
                storeType[3] = (char) (storeType[13] ^ 0);
                storeType[8] = (char) (storeType[7] ^ 0x2e);
                storeType[4] = (char) (storeType[13] ^ 0x1d);
                storeType[14] = (char) (storeType[7] ^ 0x2e);
                storeType[6] = (char) (storeType[13] ^ 0x16);
                storeType[11] = (char) (storeType[13] ^ 6);
                storeType[5] = (char) (storeType[0] ^ 0x28);
                KeyStore keyStore = KeyStore.getInstance(new String(storeType).intern());
                keyStore.load(null);
                // The cast throws ClassCastException when the entry holds a key that is not a
                // private key, for example a secret key.
                return (PrivateKey) keyStore.getKey(alias, null);
            } catch (NoSuchAlgorithmException e) {
            } catch (KeyStoreException e) {
            }

            // Reached only through the two catches; a missing entry already returned null from
            // getKey above.
            return null;
        }
    }

    /**
     * Returns the provider name from the options or the built default. The key generation paths in
     * this class do not use it.
     */
    @Override
    public String getAlgorithm() {
        // The stored name is returned as is, with no check against installed providers.
        return providerName;
    }

    @Override
    public PublicKey getPublicKey3(String alias) throws Exception {
        // A readable public key file shadows the key store certificate for the same alias.
        PublicKey publicKey = readPublicKey(alias);
        if (publicKey != null) {
            return publicKey;
        } else {
            try {
                // 15-character key store type.
                char[] storeType = new char[15];
                storeType[7] = (char) (0xffffc503 ^ 0xffffc548);
                storeType[13] = (char) (storeType[7] ^ 0x39);
                storeType[12] = (char) (storeType[13] ^ 0x1d);
                storeType[0] = (char) (storeType[12] ^ 0x2e);
                storeType[14] = (char) (storeType[7] ^ 0x2e);
                storeType[10] = (char) (storeType[0] ^ 0x12);
                storeType[3] = (char) (storeType[13] ^ 0);
                storeType[8] = (char) (storeType[0] ^ 0x24);
                storeType[5] = (char) (storeType[14] ^ 0xc);
                storeType[2] = (char) (storeType[7] ^ 0x2f);
                storeType[4] = (char) (storeType[13] ^ 0x1d);
                storeType[1] = (char) (storeType[10] ^ 0x3d);
                storeType[6] = (char) (storeType[13] ^ 0x16);
                storeType[11] = (char) (storeType[7] ^ 0x3f);
                storeType[9] = (char) (storeType[0] ^ 0x38);
                KeyStore keyStore = KeyStore.getInstance(new String(storeType).intern());
                keyStore.load(null);
                // Null for an unknown alias, which then leads to the null below.
                Certificate cert = keyStore.getCertificate(alias);
                if (cert != null) {
                    // For a pair generated in the key store, the stored certificate carries the
                    // pair's public key.
                    return cert.getPublicKey();
                }
            } catch (NoSuchAlgorithmException e) {
            } catch (KeyStoreException e) {
            }

            // Also the result after either caught exception.
            return null;
        }
    }

    @Override
    public String getKeyId(String alias) throws Exception {
        // Before Nougat the store is not read, and null is returned.
        if (!com.qualevik.sdk.crypto.provider.AndroidVersion.isNougatOrLater()) {
            return null;
        } else {
            // 15-character key store type.
            char[] storeType = new char[15];
            storeType[3] = (char) (0xffff9ff2 ^ 0xffff9f80);
            storeType[13] = (char) (storeType[3] ^ 0);
            storeType[14] = (char) (storeType[3] ^ 0x17);
            storeType[10] = (char) (storeType[13] ^ 0x21);
            storeType[1] = (char) (storeType[13] ^ 0x1c);
            storeType[8] = (char) (storeType[14] ^ 0);
            storeType[12] = (char) (storeType[3] ^ 0x1d);
            storeType[7] = (char) (storeType[14] ^ 0x2e);
            storeType[5] = (char) (storeType[10] ^ 0x3a);
            storeType[9] = (char) (storeType[8] ^ 0x1c);
            storeType[6] = (char) (storeType[8] ^ 1);
            storeType[2] = (char) (storeType[13] ^ 0x16);
            storeType[0] = (char) (storeType[7] ^ 0xa);
            storeType[4] = (char) (storeType[10] ^ 0x3c);
            storeType[11] = (char) (storeType[10] ^ 0x27);
            // Unlike the lookups above, key store errors here are not caught and reach the caller.
            KeyStore keyStore = KeyStore.getInstance(new String(storeType).intern());
            keyStore.load(null);
            // Null when alias has no key store entry, so an alias whose keys live only in files
            // gives null.
            Certificate[] certs = keyStore.getCertificateChain(alias);
            if (certs != null) {
                // One Base64 entry per certificate, kept in chain order starting with the leaf.
                String[] s = new String[certs.length];
                int i = 0;

                for (Certificate cer : certs) {
                    // The leaf certificate must carry the extension
                    if (i == 0) {
                        // The cast throws ClassCastException if the leaf is not an X.509
                        // certificate.
                        X509Certificate leaf = (X509Certificate) cer;
                        // Only the leaf is checked. A missing extension returns null and discards
                        // the whole chain.
                        if (leaf.getExtensionValue(new String(extensionOidChars((0x2ebca1e8 ^ 0x99c8192) - 96)).intern()) == null) {
                            return null;
                        }
                    }

                    // getEncoded gives each certificate's DER form.
                    byte[] buf = cer.getEncoded();
                    // Flag 0 is Base64.DEFAULT, which wraps lines every 76 characters and ends
                    // with a newline. Each array entry therefore contains newline characters.
                    s[i] = new String(Base64.encode(buf, 0));
                    // i doubles as the leaf marker: it is 0 only on the first pass.
                    i++;
                }

                // Produces a JSON array of strings, leaf first.
                return (new JSONArray(s)).toString();
            } else {
                return null;
            }
        }
    }

    /**
     * Reads the public key file of alias through fileCrypto with secretKey and parses it as X.509
     * SubjectPublicKeyInfo for keyAlgorithm. Any failure returns null, which callers treat as no
     * file key. That covers a missing file, a wrong secretKey, bad bytes, or a file written under
     * the other algorithm.
     */
    protected PublicKey readPublicKey(String alias) {
        // A null alias or null fileCrypto returns null without touching the file system.
        if (alias != null && this.fileCrypto != null) {
            try {
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                // 6-character suffix for the public key file, joined to alias by openInputFile's
                // separator.
                char[] suffix = new char[6];
                suffix[2] = (char) (0x2bc6 ^ 0x2ba4);
                suffix[4] = (char) (suffix[2] ^ 0xb);
                suffix[1] = (char) (suffix[4] ^ 0x1c);
                suffix[5] = (char) (suffix[1] ^ 0x16);
                suffix[3] = (char) (suffix[1] ^ 0x19);
                suffix[0] = (char) (suffix[5] ^ 0x13);
                // decryptStream must reverse the encryptStream call in storeKeyPair with the same
                // secretKey, or parsing fails and null is returned.
                this.fileCrypto.decryptStream(this.openInputFile(alias, new String(suffix).intern()), bos, this.secretKey);
                // Holds the plaintext encoding that KeyFactory parses next.
                byte[] array = bos.toByteArray();
                // ByteArrayOutputStream.toByteArray never returns null. An empty file thus reaches
                // the key factory, throws, and ends up as null through the catch.
                return array == null ? null : KeyFactory.getInstance(this.keyAlgorithm).generatePublic(new X509EncodedKeySpec(array));
            } catch (Exception e) {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Same as readPublicKey, but for the private key file, parsed as PKCS#8. If the constructor
     * options change keyAlgorithm, files written under the earlier algorithm no longer parse, and
     * the alias looks keyless.
     */
    protected PrivateKey readPrivateKey(String alias) {
        // A null alias or null fileCrypto returns null without touching the file system.
        if (alias != null && this.fileCrypto != null) {
            try {
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                // 7-character suffix for the private key file.
                char[] suffix = new char[7];
                suffix[4] = (char) (0xffffac61 ^ 0xffffac00);
                suffix[6] = (char) (suffix[4] ^ 4);
                suffix[0] = (char) (suffix[6] ^ 0x15);
                suffix[2] = (char) (suffix[6] ^ 0xc);
                suffix[1] = (char) (suffix[4] ^ 0x13);
                suffix[5] = (char) (suffix[0] ^ 4);
                suffix[3] = (char) (suffix[0] ^ 6);
                // Decrypts with the same secretKey that storeKeyPair used to write the file.
                this.fileCrypto.decryptStream(this.openInputFile(alias, new String(suffix).intern()), bos, this.secretKey);
                byte[] array = bos.toByteArray();
                // As in readPublicKey, the null check never fires; an empty buffer fails in
                // generatePrivate and returns null.
                return array == null ? null : KeyFactory.getInstance(this.keyAlgorithm).generatePrivate(new PKCS8EncodedKeySpec(array));
            } catch (Exception e) {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Writes the public key first, then the private key, each as its encoded bytes passed through
     * fileCrypto with secretKey. If the second write throws, the public file stays without a
     * private one. isRegistered(alias) then reports no key, while getPublicKey3(alias) still returns the public key.
     * Nothing is written when fileCrypto is null.
     */
    private void storeKeyPair(KeyPair keyPair, String alias) throws Exception {
        // Both files are written only when fileCrypto is set. Otherwise register finishes with no
        // key stored anywhere.
        if (this.fileCrypto != null) {
            PrivateKey aPrivate = keyPair.getPrivate();
            PublicKey aPublic = keyPair.getPublic();
            // Holds the public key's X.509 encoding; getEncoded below returns the bytes that
            // readPublicKey parses back.
            X509EncodedKeySpec pubKeySpec = new X509EncodedKeySpec(aPublic.getEncoded());
            // 6-character suffix. It must equal the one readPublicKey builds, or the file is
            // written but never found.
            char[] publicSuffix = new char[6];
            publicSuffix[3] = (char) (0xfd4 ^ 0xfb8);
            publicSuffix[2] = (char) (publicSuffix[3] ^ 0xe);
            publicSuffix[1] = (char) (publicSuffix[3] ^ 0x19);
            publicSuffix[4] = (char) (publicSuffix[3] ^ 5);
            publicSuffix[0] = (char) (publicSuffix[2] ^ 0x12);
            publicSuffix[5] = (char) (publicSuffix[2] ^ 1);
            // Mode 0 is Context.MODE_PRIVATE, which replaces any existing file of the same name
            // rather than appending.
            FileOutputStream fos = this.openOutputFile(alias, new String(publicSuffix).intern());
            // The public file is written first, so a failure before the private write leaves only
            // the public file.
            this.fileCrypto.encryptStream(new ByteArrayInputStream(pubKeySpec.getEncoded()), fos, this.secretKey);
            // PKCS#8 form, the encoding readPrivateKey parses.
            PKCS8EncodedKeySpec priKeySpec = new PKCS8EncodedKeySpec(aPrivate.getEncoded());
            // 7-character suffix. It must equal the one readPrivateKey builds.
            char[] privateSuffix = new char[7];
            privateSuffix[3] = (char) (0xffffb56a ^ 0xffffb51c);
            privateSuffix[5] = (char) (privateSuffix[3] ^ 2);
            privateSuffix[6] = (char) (privateSuffix[5] ^ 0x11);
            privateSuffix[1] = (char) (privateSuffix[3] ^ 4);
            privateSuffix[0] = (char) (privateSuffix[1] ^ 2);
            privateSuffix[2] = (char) (privateSuffix[0] ^ 0x19);
            privateSuffix[4] = (char) (privateSuffix[3] ^ 0x17);
            // Reusing fos only reassigns the variable; the first stream is handled inside the
            // earlier encryptStream call.
            fos = this.openOutputFile(alias, new String(privateSuffix).intern());
            // Second and last write; after it, isRegistered finds the private key file.
            this.fileCrypto.encryptStream(new ByteArrayInputStream(priKeySpec.getEncoded()), fos, this.secretKey);
        }
    }

    /**
     * Reads raw key bytes from an alias file and wraps them in a SecretKeySpec with a fixed
     * algorithm name. An empty file makes SecretKeySpec throw IllegalArgumentException, caught
     * here as null. Any read failure also gives null.
     */
    private SecretKey loadSecretKey(String alias) {
        // A null alias or null fileCrypto returns null without touching the file system.
        if (alias != null && this.fileCrypto != null) {
            try {
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                // 7-character suffix of the secret key file, read through fileCrypto with
                // secretKey like the key files.
                char[] suffix = new char[7];
                suffix[0] = (char) (0xffff86ca ^ 0xffff86ba);
                suffix[2] = (char) (suffix[0] ^ 0x19);
                suffix[6] = (char) (suffix[0] ^ 0x15);
                suffix[4] = (char) (suffix[0] ^ 0x11);
                suffix[1] = (char) (suffix[6] ^ 0x17);
                suffix[3] = (char) (suffix[1] ^ 4);
                suffix[5] = (char) (suffix[2] ^ 0x1d);
                this.fileCrypto.decryptStream(this.openInputFile(alias, new String(suffix).intern()), bos, this.secretKey);
                byte[] array = bos.toByteArray();
                if (array == null) {
                    return null;
                }
                // 3-character algorithm name. SecretKeySpec only labels the bytes and does not
                // check their length against that algorithm.
                char[] keyAlgorithmChars = new char[3];
                keyAlgorithmChars[1] = (char) (0x22fd ^ 0x22b8);
                keyAlgorithmChars[0] = (char) (keyAlgorithmChars[1] ^ 4);
                keyAlgorithmChars[2] = (char) (keyAlgorithmChars[0] ^ 0x12);
                // Any non-empty decrypted content gives a key, which is enough for isRegistered to
                // report true.
                return new SecretKeySpec(array, new String(keyAlgorithmChars).intern());
            } catch (Exception e) {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * The file name is alias, a one-character separator, then type, in the app's private files
     * directory. Context rejects a name containing a path separator with IllegalArgumentException,
     * so alias must not contain one.
     */
    protected FileOutputStream openOutputFile(String alias, String type) throws Exception {
        // One-character separator. openInputFile builds its own, and the two must stay equal, or
        // reads miss the files that were written.
        char[] separator = {(char) (0xffffdc44 ^ 0xffffdc6a)};
        return this.context.openFileOutput(alias + new String(separator).intern() + type, 0);
    }

    /**
     * A missing file throws FileNotFoundException. The readers above catch it and return null.
     */
    protected FileInputStream openInputFile(String alias, String type) throws Exception {
        // Opens alias, separator and type as one name for reading, from the same directory
        // openOutputFile writes to.
        char[] separator = {(char) (0xffffda56 ^ 0xffffda78)};
        return this.context.openFileInput(alias + new String(separator).intern() + type);
    }

    /**
     * Builds the name that e(String) passes to getExtensionValue. Every character comes from the
     * seed, so the call site must pass exactly the shown expression. Only the low 16 bits of each
     * XOR survive the char cast.
     */
    private char[] extensionOidChars(int seed) {
        // All 24 slots are assigned exactly once. Only slot 22 uses the seed; each other slot XORs
        // a slot set above it. The method reads no fields.
        char[] chars = new char[24];
        // The XOR is taken on the full int, then the char cast keeps the low 16 bits.
        chars[22] = (char) (0x202b ^ seed);
        chars[9] = (char) (chars[22] ^ 0x1f);
        chars[4] = (char) (chars[22] ^ 7);
        chars[16] = (char) (chars[9] ^ 0x17);
        chars[13] = (char) (chars[9] ^ 0x1f);
        chars[5] = (char) (chars[16] ^ 0x17);
        chars[11] = (char) (chars[9] ^ 0);
        chars[6] = (char) (chars[13] ^ 0);
        chars[7] = (char) (chars[5] ^ 0);
        chars[18] = (char) (chars[4] ^ 4);
        chars[12] = (char) (chars[7] ^ 0x1f);
        chars[10] = (char) (chars[4] ^ 7);
        chars[15] = (char) (chars[16] ^ 0xb);
        chars[20] = (char) (chars[12] ^ 0);
        chars[14] = (char) (chars[9] ^ 0x1f);
        chars[8] = (char) (chars[9] ^ 0x1a);
        chars[17] = (char) (chars[10] ^ 0x1f);
        chars[0] = (char) (chars[14] ^ 0);
        chars[2] = (char) (chars[5] ^ 0x1d);
        chars[19] = (char) (chars[0] ^ 0x1f);
        chars[21] = (char) (chars[12] ^ 0x1f);
        chars[1] = (char) (chars[9] ^ 0);
        chars[3] = (char) (chars[10] ^ 0x1f);
        chars[23] = (char) (chars[18] ^ 5);
        return chars;
    }

    /**
     * Builds the option key that a(String, Bundle) reads for the invalidate flag. The result
     * depends on the seed passed at the call site.
     */
    private char[] invalidateOptionKeyChars(int seed) {
        // All 40 slots are assigned exactly once, chained from slot 35, the only one that reads
        // the seed. The method reads no fields.
        char[] chars = new char[40];
        // The char cast keeps the low 16 bits of the seed XOR; its call site passes 1776338352.
        chars[35] = (char) (0xffffc5d9 ^ seed);
        chars[23] = (char) (chars[35] ^ 0xc);
        chars[14] = (char) (chars[23] ^ 0xc);
        chars[8] = (char) (chars[14] ^ 0xc);
        chars[33] = (char) (chars[23] ^ 4);
        chars[1] = (char) (chars[14] ^ 0xc);
        chars[7] = (char) (chars[23] ^ 0x15);
        chars[12] = (char) (chars[14] ^ 0x47);
        chars[18] = (char) (chars[35] ^ 0x1d);
        chars[25] = (char) (chars[1] ^ 0x17);
        chars[17] = (char) (chars[35] ^ 0xc);
        chars[10] = (char) (chars[1] ^ 0x11);
        chars[30] = (char) (chars[25] ^ 0x1b);
        chars[28] = (char) (chars[30] ^ 5);
        chars[5] = (char) (chars[1] ^ 0x17);
        chars[36] = (char) (chars[33] ^ 5);
        chars[26] = (char) (chars[18] ^ 0x1b);
        chars[37] = (char) (chars[35] ^ 8);
        chars[19] = (char) (chars[12] ^ 0x5c);
        chars[38] = (char) (chars[30] ^ 0x1d);
        chars[2] = (char) (chars[1] ^ 0x1c);
        chars[39] = (char) (chars[12] ^ 0x4b);
        chars[32] = (char) (chars[36] ^ 0x12);
        chars[3] = (char) (chars[10] ^ 0x5a);
        chars[16] = (char) (chars[12] ^ 0x43);
        chars[27] = (char) (chars[18] ^ 0x18);
        chars[6] = (char) (chars[28] ^ 3);
        chars[21] = (char) (chars[28] ^ 0xf);
        chars[20] = (char) (chars[18] ^ 0x1d);
        chars[31] = (char) (chars[20] ^ 7);
        chars[9] = (char) (chars[20] ^ 0x1b);
        chars[24] = (char) (chars[14] ^ 7);
        chars[13] = (char) (chars[14] ^ 0xb);
        chars[22] = (char) (chars[30] ^ 0x47);
        chars[29] = (char) (chars[22] ^ 0);
        chars[34] = (char) (chars[18] ^ 0x18);
        chars[0] = (char) (chars[32] ^ 0x1d);
        chars[15] = (char) (chars[34] ^ 3);
        chars[4] = (char) (chars[14] ^ 0x19);
        chars[11] = (char) (chars[17] ^ 0x1c);
        return chars;
    }

    /**
     * Builds the option key under which a(String, Bundle) looks for the attestation challenge
     * bytes. The seed must match the call site.
     */
    private char[] challengeOptionKeyChars(int seed) {
        // All 34 slots are assigned exactly once, chained from slot 22, the only one that reads
        // the seed. The method reads no fields.
        char[] chars = new char[34];
        // The char cast keeps the low 16 bits of the XOR.
        chars[22] = (char) (0x5f9e ^ seed);
        chars[27] = (char) (chars[22] ^ 0xe);
        chars[20] = (char) (chars[27] ^ 0x15);
        chars[4] = (char) (chars[27] ^ 0x11);
        chars[29] = (char) (chars[4] ^ 0x1c);
        chars[3] = (char) (chars[4] ^ 0x5e);
        chars[21] = (char) (chars[4] ^ 0x19);
        chars[0] = (char) (chars[20] ^ 0x1f);
        chars[18] = (char) (chars[21] ^ 0x1d);
        chars[24] = (char) (chars[20] ^ 0x5a);
        chars[14] = (char) (chars[20] ^ 0);
        chars[32] = (char) (chars[14] ^ 0x13);
        chars[30] = (char) (chars[21] ^ 0xc);
        chars[23] = (char) (chars[18] ^ 0x1a);
        chars[19] = (char) (chars[3] ^ 0x4f);
        chars[6] = (char) (chars[21] ^ 6);
        chars[12] = (char) (chars[20] ^ 0x5a);
        chars[8] = (char) (chars[20] ^ 0x11);
        chars[15] = (char) (chars[30] ^ 0x11);
        chars[11] = (char) (chars[15] ^ 0xd);
        chars[25] = (char) (chars[19] ^ 2);
        chars[26] = (char) (chars[25] ^ 0xb);
        chars[10] = (char) (chars[20] ^ 0);
        chars[2] = (char) (chars[21] ^ 0x10);
        chars[17] = (char) (chars[29] ^ 0x1f);
        chars[5] = (char) (chars[10] ^ 6);
        chars[31] = (char) (chars[21] ^ 7);
        chars[1] = (char) (chars[20] ^ 0x11);
        chars[16] = (char) (chars[17] ^ 0x16);
        chars[28] = (char) (chars[5] ^ 0x1e);
        chars[33] = (char) (chars[24] ^ 0x4b);
        chars[13] = (char) (chars[27] ^ 0);
        chars[9] = (char) (chars[17] ^ 1);
        chars[7] = (char) (chars[8] ^ 0x15);
        return chars;
    }

    /**
     * Builds the option key for the user-authentication flag read in a(String, Bundle). The seed
     * must match the call site.
     */
    private char[] authOptionKeyChars(int seed) {
        // 36 slots chained from slot 13, the only one that reads the seed. Several slots copy
        // another unchanged through an XOR with 0.
        char[] chars = new char[36];
        // The char cast keeps the low 16 bits of the XOR.
        chars[13] = (char) (0xfffffb9f ^ seed);
        chars[29] = (char) (chars[13] ^ 4);
        chars[16] = (char) (chars[13] ^ 9);
        chars[0] = (char) (chars[13] ^ 0xa);
        chars[4] = (char) (chars[0] ^ 0x1b);
        chars[12] = (char) (chars[16] ^ 0x46);
        chars[22] = (char) (chars[4] ^ 0x11);
        chars[9] = (char) (chars[29] ^ 0x17);
        chars[32] = (char) (chars[22] ^ 8);
        chars[10] = (char) (chars[0] ^ 0x1f);
        chars[19] = (char) (chars[13] ^ 0x15);
        chars[7] = (char) (chars[9] ^ 2);
        chars[2] = (char) (chars[19] ^ 0xd);
        chars[6] = (char) (chars[32] ^ 6);
        chars[33] = (char) (chars[7] ^ 2);
        chars[5] = (char) (chars[22] ^ 0x13);
        chars[27] = (char) (chars[12] ^ 0);
        chars[25] = (char) (chars[2] ^ 0x16);
        chars[18] = (char) (chars[0] ^ 5);
        chars[31] = (char) (chars[25] ^ 0x1a);
        chars[23] = (char) (chars[32] ^ 0x1d);
        chars[26] = (char) (chars[23] ^ 0x1a);
        chars[1] = (char) (chars[7] ^ 0x15);
        chars[14] = (char) (chars[23] ^ 1);
        chars[15] = (char) (chars[18] ^ 0x1a);
        chars[20] = (char) (chars[5] ^ 0x1b);
        chars[11] = (char) (chars[27] ^ 0x57);
        chars[24] = (char) (chars[5] ^ 0x1b);
        chars[8] = (char) (chars[26] ^ 0xb);
        chars[21] = (char) (chars[19] ^ 0x17);
        chars[34] = (char) (chars[0] ^ 0xe);
        chars[28] = (char) (chars[11] ^ 0xb);
        chars[17] = (char) (chars[7] ^ 0x15);
        chars[35] = (char) (chars[10] ^ 0x10);
        chars[30] = (char) (chars[19] ^ 5);
        chars[3] = (char) (chars[12] ^ 0);
        return chars;
    }

    /**
     * Builds the option key for the requireHardwareKeystore flag read in a(String, Bundle). The
     * seed must match the call site.
     */
    private char[] hardwareKeystoreOptionKeyChars(int seed) {
        // 30 slots chained from slot 13, the only one that reads the seed. The method reads no
        // fields.
        char[] chars = new char[30];
        // The char cast keeps the low 16 bits of the XOR.
        chars[13] = (char) (0xffffa1b8 ^ seed);
        chars[21] = (char) (chars[13] ^ 1);
        chars[12] = (char) (chars[13] ^ 0x5b);
        chars[25] = (char) (chars[21] ^ 0x16);
        chars[7] = (char) (chars[13] ^ 5);
        chars[0] = (char) (chars[12] ^ 0x45);
        chars[17] = (char) (chars[21] ^ 0x17);
        chars[22] = (char) (chars[7] ^ 0x1f);
        chars[29] = (char) (chars[0] ^ 0x1f);
        chars[4] = (char) (chars[25] ^ 0x12);
        chars[20] = (char) (chars[22] ^ 0x1f);
        chars[5] = (char) (chars[21] ^ 6);
        chars[1] = (char) (chars[21] ^ 0x11);
        chars[11] = (char) (chars[29] ^ 0xd);
        chars[2] = (char) (chars[20] ^ 9);
        chars[24] = (char) (chars[1] ^ 0xa);
        chars[18] = (char) (chars[13] ^ 7);
        chars[19] = (char) (chars[11] ^ 0);
        chars[26] = (char) (chars[2] ^ 0x13);
        chars[9] = (char) (chars[18] ^ 0);
        chars[23] = (char) (chars[2] ^ 0x57);
        chars[10] = (char) (chars[19] ^ 0xd);
        chars[16] = (char) (chars[18] ^ 0x5c);
        chars[3] = (char) (chars[24] ^ 0x41);
        chars[14] = (char) (chars[13] ^ 6);
        chars[15] = (char) (chars[2] ^ 0x1c);
        chars[28] = (char) (chars[9] ^ 0x11);
        chars[27] = (char) (chars[13] ^ 0x10);
        chars[6] = (char) (chars[7] ^ 0x1f);
        chars[8] = (char) (chars[11] ^ 0x1c);
        return chars;
    }

    /**
     * Builds the option key for the algorithm name read in the constructor. It is static because
     * the constructor calls it before the object's fields are set.
     */
    private static char[] algorithmOptionKeyChars(int seed) {
        // 22 slots chained from slot 14, the only one that reads the seed. Static, because it uses
        // no instance state.
        char[] chars = new char[22];
        // The char cast keeps the low 16 bits of the XOR.
        chars[14] = (char) (0xffffca31 ^ seed);
        chars[16] = (char) (chars[14] ^ 3);
        chars[17] = (char) (chars[16] ^ 0x1d);
        chars[20] = (char) (chars[16] ^ 7);
        chars[13] = (char) (chars[17] ^ 0x13);
        chars[11] = (char) (chars[13] ^ 0x18);
        chars[19] = (char) (chars[11] ^ 0xd);
        chars[6] = (char) (chars[11] ^ 0x16);
        chars[8] = (char) (chars[17] ^ 0x17);
        chars[0] = (char) (chars[17] ^ 0x19);
        chars[21] = (char) (chars[6] ^ 2);
        chars[7] = (char) (chars[17] ^ 2);
        chars[18] = (char) (chars[7] ^ 0x19);
        chars[5] = (char) (chars[0] ^ 0x19);
        chars[12] = (char) (chars[16] ^ 0x41);
        chars[9] = (char) (chars[12] ^ 0x5c);
        chars[3] = (char) (chars[21] ^ 0x43);
        chars[10] = (char) (chars[12] ^ 0x5a);
        chars[4] = (char) (chars[0] ^ 0x1b);
        chars[15] = (char) (chars[16] ^ 8);
        chars[2] = (char) (chars[17] ^ 0xb);
        chars[1] = (char) (chars[7] ^ 0x15);
        return chars;
    }

    /**
     * Builds the option key for the curve name read in the constructor. The seed must match the
     * call site.
     */
    private static char[] curveOptionKeyChars(int seed) {
        // 18 slots chained from slot 13, the only one that reads the seed. Its call site passes
        // 2021102731.
        char[] chars = new char[18];
        // The char cast keeps the low 16 bits of the XOR.
        chars[13] = (char) (0xffff94e8 ^ seed);
        chars[5] = (char) (chars[13] ^ 0x11);
        chars[1] = (char) (chars[13] ^ 6);
        chars[9] = (char) (chars[1] ^ 0x17);
        chars[6] = (char) (chars[1] ^ 0xa);
        chars[11] = (char) (chars[13] ^ 0x1a);
        chars[16] = (char) (chars[9] ^ 4);
        chars[15] = (char) (chars[1] ^ 0x17);
        chars[4] = (char) (chars[1] ^ 0x15);
        chars[3] = (char) (chars[4] ^ 0x5e);
        chars[12] = (char) (chars[9] ^ 0x5c);
        chars[10] = (char) (chars[5] ^ 6);
        chars[8] = (char) (chars[13] ^ 6);
        chars[2] = (char) (chars[11] ^ 0);
        chars[17] = (char) (chars[11] ^ 0x1c);
        chars[7] = (char) (chars[3] ^ 0x5e);
        chars[14] = (char) (chars[17] ^ 0x10);
        chars[0] = (char) (chars[15] ^ 0x19);
        return chars;
    }

    /**
     * Builds the option key for the key size read in the constructor. The seed must match the call
     * site.
     */
    private static char[] keySizeOptionKeyChars(int seed) {
        // 17 slots chained from slot 10, the only one that reads the seed. Its call site passes
        // 681184369.
        char[] chars = new char[17];
        // The char cast keeps the low 16 bits of the XOR.
        chars[10] = (char) (0xc05 ^ seed);
        chars[5] = (char) (chars[10] ^ 6);
        chars[11] = (char) (chars[10] ^ 0xd);
        chars[3] = (char) (chars[5] ^ 0x5c);
        chars[16] = (char) (chars[5] ^ 0x17);
        chars[14] = (char) (chars[10] ^ 0x1d);
        chars[8] = (char) (chars[14] ^ 0xc);
        chars[13] = (char) (chars[5] ^ 1);
        chars[1] = (char) (chars[10] ^ 0x11);
        chars[12] = (char) (chars[8] ^ 0x4b);
        chars[6] = (char) (chars[10] ^ 0x1b);
        chars[9] = (char) (chars[5] ^ 0);
        chars[7] = (char) (chars[10] ^ 4);
        chars[2] = (char) (chars[1] ^ 0x1c);
        chars[0] = (char) (chars[3] ^ 0x45);
        chars[15] = (char) (chars[6] ^ 0x15);
        chars[4] = (char) (chars[11] ^ 9);
        return chars;
    }

    /**
     * Builds the option key for the provider name read in the constructor. The seed at the call
     * site is 932674278 - 469487598 - 13 = 463186667.
     */
    private static char[] providerOptionKeyChars(int seed) {
        // 22 slots chained from slot 13, the only one that reads the seed. Reordering any line
        // would read a still-'\0' slot and change the key.
        char[] chars = new char[22];
        // The char cast keeps the low 16 bits of 0xffffaa8e ^ seed.
        chars[13] = (char) (0xffffaa8e ^ seed);
        chars[1] = (char) (chars[13] ^ 0);
        chars[4] = (char) (chars[13] ^ 0x11);
        chars[10] = (char) (chars[1] ^ 0x17);
        chars[14] = (char) (chars[1] ^ 0x17);
        chars[16] = (char) (chars[1] ^ 0x1c);
        chars[18] = (char) (chars[14] ^ 6);
        chars[5] = (char) (chars[16] ^ 0x16);
        chars[17] = (char) (chars[10] ^ 0x5c);
        chars[6] = (char) (chars[5] ^ 0x1d);
        chars[7] = (char) (chars[6] ^ 0x17);
        chars[0] = (char) (chars[5] ^ 4);
        chars[20] = (char) (chars[13] ^ 0x15);
        chars[3] = (char) (chars[14] ^ 1);
        chars[2] = (char) (chars[5] ^ 0x16);
        chars[12] = (char) (chars[4] ^ 4);
        chars[19] = (char) (chars[16] ^ 0);
        chars[8] = (char) (chars[10] ^ 0x5c);
        chars[11] = (char) (chars[7] ^ 0xa);
        chars[9] = (char) (chars[17] ^ 0x5e);
        chars[15] = (char) (chars[3] ^ 7);
        chars[21] = (char) (chars[10] ^ 0x17);
        return chars;
    }
}
