/*
 * Reads a certificate chain stored in a Bundle as a JSON array of URL-safe Base64 strings and
 * returns the public key of the first certificate. The chain also goes to a signature callback,
 * together with a backup certificate taken from the SDK's initialization Bundle. getPublicKey2 is
 * the entry point: it creates the callback lazily, looks up the chain and calls resolvePublicKey.
 * resolvePublicKey chains parseCertificateChain, extractPublicKey and loadBackupCertificate.
 * Bundle keys, the certificate type and the log text come from char arrays built at run time, some
 * seeded by an int argument.
 */
package com.ixdario.uaf.offlineauth;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Base64;
import android.util.Log;

import com.google.gson.Gson;

import java.io.ByteArrayInputStream;
import java.security.PublicKey;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

public class PublicKeyLoader {
    /**
     * Created on the first getPublicKey2 call and kept for later calls. resolvePublicKey relies on
     * it already being set.
     */
    private SignatureCallback verifier;

    /**
     * Returns null when extra has no chain under the built key. Otherwise it returns the key of
     * the chain's first certificate, and parsing or certificate errors propagate as exceptions.
     */
    public PublicKey getPublicKey2(Bundle extra) throws Exception {
        if (verifier == null) {
            OfflineAuthCertVerifier certVerifier = new OfflineAuthCertVerifier();
            // The argument is a constant int expression folded at compile time. buildKey22 XORs it
            // into its first char.
            certVerifier.setBundleKey(new String(buildKey22(1103710601 + 4883796 + 32)).intern());
            verifier = certVerifier;
        }

        // Builds the Bundle key naming the stored chain. As with the other built strings, each
        // element XORs an earlier one, so statement order matters.
        char[] keyData = new char[12];
        keyData[0] = (char) (0xffffc8ae ^ 0xffffc8c1);
        keyData[2] = (char) (keyData[0] ^ 0x1b);
        keyData[5] = (char) (keyData[0] ^ 0xa);
        keyData[10] = (char) (keyData[0] ^ 6);
        keyData[8] = (char) (keyData[2] ^ 0x1c);
        keyData[4] = (char) (keyData[0] ^ 0x24);
        keyData[9] = (char) (keyData[8] ^ 9);
        keyData[1] = (char) (keyData[9] ^ 0xe);
        keyData[3] = (char) (keyData[0] ^ 0x1f);
        keyData[11] = (char) (keyData[0] ^ 1);
        keyData[7] = (char) (keyData[5] ^ 0x26);
        keyData[6] = (char) (keyData[10] ^ 0x10);
        String certChainKey = new String(keyData).intern();

        // null is passed as the default, and the null branch below then returns null.
        String oldPublicKey = com.qualevik.sdk.authenticator.util.BundleUtils.getString(extra, certChainKey, null);

        if (oldPublicKey != null) {
            PublicKey pubKey = resolvePublicKey(oldPublicKey);
            return pubKey;
        } else {
            return null;
        }
    }

    private PublicKey resolvePublicKey(String oldPublicKey) throws Exception {
        // The key is extracted before any verification, so it always comes from the first
        // certificate whatever the callback later does.
        byte[][] rawCerts = parseCertificateChain(oldPublicKey);
        PublicKey pubKey = extractPublicKey(rawCerts);

        // The callback runs only when the SDK bundle carries a backup certificate.
        byte[][] rawBackupCert = loadBackupCertificate();
        if (rawBackupCert != null) {
            // Passes the chain, the one-element backup array and the SDK bundle to the callback.
            // If the callback throws, the exception propagates and no key is returned.
            verifier.onSignatureResult(rawCerts, rawBackupCert, com.qualevik.sdk.authenticator.SdkInitializer.getInstance().getBundle());
        } else {
            // With no backup certificate, this path builds a log tag and message at run time and
            // logs a warning. It then falls through and returns the key without calling the
            // callback.
            char[] keyData = new char[4];
            keyData[1] = (char) (0xffffce7e ^ 0xffffce3f);
            keyData[2] = (char) (keyData[1] ^ 0xe);
            keyData[3] = (char) (keyData[1] ^ 0xf);
            keyData[0] = (char) (keyData[3] ^ 0xa);
            String tag = new String(keyData).intern();
            keyData = new char[34];
            keyData[30] = (char) (0x5a91 ^ 0x5af8);
            keyData[18] = (char) (keyData[30] ^ 0xf);
            keyData[12] = (char) (keyData[18] ^ 0x46);
            keyData[27] = (char) (keyData[18] ^ 0x16);
            keyData[5] = (char) (keyData[18] ^ 0x32);
            keyData[13] = (char) (keyData[27] ^ 0x13);
            keyData[15] = (char) (keyData[5] ^ 0x26);
            keyData[24] = (char) (keyData[30] ^ 0x49);
            keyData[28] = (char) (keyData[13] ^ 0x13);
            keyData[4] = (char) (keyData[28] ^ 0x3f);
            keyData[23] = (char) (keyData[12] ^ 0x45);
            keyData[33] = (char) (keyData[23] ^ 0x4b);
            keyData[29] = (char) (keyData[18] ^ 0xa);
            keyData[14] = (char) (keyData[12] ^ 0x45);
            keyData[32] = (char) (keyData[12] ^ 0x44);
            keyData[9] = (char) (keyData[33] ^ 0x41);
            keyData[25] = (char) (keyData[15] ^ 1);
            keyData[11] = (char) (keyData[5] ^ 0x20);
            keyData[26] = (char) (keyData[29] ^ 0x19);
            keyData[22] = (char) (keyData[4] ^ 0x3b);
            keyData[20] = (char) (keyData[11] ^ 0x17);
            keyData[21] = (char) (keyData[5] ^ 0x35);
            keyData[31] = (char) (keyData[27] ^ 0x15);
            keyData[7] = (char) (keyData[13] ^ 0x43);
            keyData[1] = (char) (keyData[26] ^ 0x1a);
            keyData[8] = (char) (keyData[29] ^ 0x1e);
            keyData[0] = (char) (keyData[15] ^ 0x3c);
            keyData[6] = (char) (keyData[8] ^ 0x22);
            keyData[19] = (char) (keyData[12] ^ 0x49);
            keyData[2] = (char) (keyData[21] ^ 0x41);
            keyData[3] = (char) (keyData[24] ^ 0x6f);
            keyData[17] = (char) (keyData[33] ^ 0x47);
            keyData[16] = (char) (keyData[11] ^ 0);
            keyData[10] = (char) (keyData[27] ^ 0x1f);
            String msg = new String(keyData).intern();
            Log.w(tag, msg);
        }

        return pubKey;
    }

    private PublicKey extractPublicKey(@NonNull byte[][] rawCerts) throws Exception {
        // Because ^ binds more loosely than - and +, the argument is (-120 - 1468547897) XORed
        // with the constant. Only its low 16 bits survive the char cast in buildKey5.
        String certType = new String(buildKey5(-120 - 1468547897 ^ 0x92954449)).intern();
        CertificateFactory factory = CertificateFactory.getInstance(certType);
        // Only rawCerts[0] is read, so an empty JSON array gives a zero-length chain and this
        // index throws ArrayIndexOutOfBoundsException. The cast assumes the factory returns an
        // X509Certificate.
        X509Certificate cert = (X509Certificate) factory.generateCertificate(new ByteArrayInputStream(rawCerts[0]));
        return cert.getPublicKey();
    }

    private byte[][] parseCertificateChain(@NonNull String oldPublicKey) {
        Gson gson = new Gson();
        // Gson maps the JSON array straight to String[]. Each element is decoded with URL_SAFE,
        // which uses '-' and '_', unlike the DEFAULT alphabet in loadBackupCertificate.
        String[] base64Certs = gson.fromJson(oldPublicKey, String[].class);
        byte[][] rawCerts = new byte[base64Certs.length][];
        int index = 0;
        // Output order follows the JSON array order, so the first certificate stays at index 0.
        for (String base64Cert : base64Certs) {
            byte[] rawCert = Base64.decode(base64Cert, Base64.URL_SAFE);
            rawCerts[index++] = rawCert;
        }
        return rawCerts;
    }

    /**
     * Returns null when the SDK bundle lacks the entry. Otherwise it returns a one-element array
     * holding the decoded certificate.
     */
    private byte[][] loadBackupCertificate() {
        byte[][] rawBackupCert = null;
        Bundle initProps = com.qualevik.sdk.authenticator.SdkInitializer.getInstance().getBundle();
        // A constant argument, folded at compile time, seeds buildKey26.
        String bkey = new String(buildKey26(2038733413 - 783615452 + 92)).intern();
        String backupCert = com.qualevik.sdk.authenticator.util.BundleUtils.getString(initProps, bkey, null);
        if (backupCert != null) {
            byte[][] raw = new byte[1][];
            raw[0] = Base64.decode(backupCert, Base64.DEFAULT);
            rawBackupCert = raw;
        }
        return rawBackupCert;
    }

    /**
     * Seeds one char from a constant XOR enc and derives the rest from it, so a different enc
     * changes every char. The char cast drops all but the low 16 bits.
     */
    private char[] buildKey5(int enc) {
        char[] keyData = new char[5];
        keyData[2] = (char) (0xfffff833 ^ enc);
        keyData[4] = (char) (keyData[2] ^ 0xc);
        keyData[1] = (char) (keyData[4] ^ 0x17);
        keyData[3] = (char) (keyData[4] ^ 9);
        keyData[0] = (char) (keyData[2] ^ 0x6d);
        return keyData;
    }

    /**
     * Same scheme with 22 chars. The result becomes the callback's bundle key.
     */
    private char[] buildKey22(int enc) {
        char[] keyData = new char[22];
        keyData[14] = (char) (0xffffce89 ^ enc);
        keyData[7] = (char) (keyData[14] ^ 0x1a);
        keyData[12] = (char) (keyData[7] ^ 0x40);
        keyData[13] = (char) (keyData[14] ^ 0x1b);
        keyData[10] = (char) (keyData[13] ^ 0xb);
        keyData[4] = (char) (keyData[10] ^ 0);
        keyData[1] = (char) (keyData[10] ^ 0xb);
        keyData[19] = (char) (keyData[1] ^ 4);
        keyData[11] = (char) (keyData[12] ^ 0x45);
        keyData[20] = (char) (keyData[7] ^ 0x27);
        keyData[5] = (char) (keyData[1] ^ 0xe);
        keyData[3] = (char) (keyData[7] ^ 0x40);
        keyData[8] = (char) (keyData[12] ^ 0);
        keyData[9] = (char) (keyData[12] ^ 0x5d);
        keyData[21] = (char) (keyData[9] ^ 0x17);
        keyData[0] = (char) (keyData[4] ^ 7);
        keyData[16] = (char) (keyData[19] ^ 0x45);
        keyData[15] = (char) (keyData[4] ^ 0x14);
        keyData[18] = (char) (keyData[10] ^ 0x14);
        keyData[17] = (char) (keyData[21] ^ 0x17);
        keyData[2] = (char) (keyData[19] ^ 6);
        keyData[6] = (char) (keyData[1] ^ 0);
        return keyData;
    }

    /**
     * Same scheme with 26 chars. The result is the key for the backup certificate in the SDK
     * bundle.
     */
    private char[] buildKey26(int enc) {
        char[] keyData = new char[26];
        keyData[16] = (char) (0xffff9495 ^ enc);
        keyData[14] = (char) (keyData[16] ^ 0x1f);
        keyData[24] = (char) (keyData[16] ^ 2);
        keyData[10] = (char) (keyData[24] ^ 0x16);
        keyData[3] = (char) (keyData[10] ^ 0x4a);
        keyData[9] = (char) (keyData[24] ^ 1);
        keyData[15] = (char) (keyData[24] ^ 6);
        keyData[13] = (char) (keyData[3] ^ 0x41);
        keyData[7] = (char) (keyData[14] ^ 1);
        keyData[19] = (char) (keyData[13] ^ 0);
        keyData[18] = (char) (keyData[15] ^ 6);
        keyData[2] = (char) (keyData[24] ^ 0x1f);
        keyData[21] = (char) (keyData[15] ^ 0);
        keyData[25] = (char) (keyData[9] ^ 7);
        keyData[12] = (char) (keyData[14] ^ 0x41);
        keyData[17] = (char) (keyData[14] ^ 0x41);
        keyData[8] = (char) (keyData[14] ^ 0x41);
        keyData[0] = (char) (keyData[16] ^ 0x13);
        keyData[22] = (char) (keyData[9] ^ 0x30);
        keyData[6] = (char) (keyData[12] ^ 0x41);
        keyData[11] = (char) (keyData[22] ^ 0x28);
        keyData[23] = (char) (keyData[25] ^ 0x11);
        keyData[5] = (char) (keyData[2] ^ 0xc);
        keyData[20] = (char) (keyData[19] ^ 0);
        keyData[1] = (char) (keyData[20] ^ 0);
        keyData[4] = (char) (keyData[7] ^ 0xa);
        return keyData;
    }
}
