/*
 * Static helpers for hashing, random bytes and reading a public key out of a certificate chain.
 * hashData builds a digest algorithm name from a character array and passes it to
 * DigestUtils.digest2. randomBytes fills a new buffer from a SecureRandom named the same way.
 * certificatePublicKey uses decodeBase64Array to turn JSON text into raw certificates and parses
 * only the first one. The class holds no state.
 */
package com.ixdario.uaf.offlineauth;

import android.support.annotation.NonNull;

import com.qualevik.fido.client.sdk.uaf.UafMessageUtils;
import com.google.gson.Gson;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

public class CryptoUtils {

    // The algorithm id is not consulted; the digest algorithm is fixed.
    public static byte[] hashData(short hashingAlg, byte[] bytes) throws GeneralSecurityException {
        // Each char is XORed from one set earlier, so the order matters: cs[1] must come first,
        // and cs[6] and cs[3] must come before the chars derived from them.
        char[] cs = new char[7];
        cs[1] = (char) (0xffffc8b4 ^ 0xffffc8fc);
        cs[0] = (char) (cs[1] ^ 0x1b);
        cs[6] = (char) (cs[1] ^ 0x7e);
        cs[5] = (char) (cs[6] ^ 3);
        cs[3] = (char) (cs[6] ^ 0x1b);
        cs[2] = (char) (cs[3] ^ 0x6c);
        cs[4] = (char) (cs[3] ^ 0x1f);
        // An algorithm name no provider knows raises NoSuchAlgorithmException, which satisfies the
        // GeneralSecurityException clause.
        return DigestUtils.digest2(bytes, new String(cs).intern());
    }

    public static byte[] randomBytes(int size) throws GeneralSecurityException {
        // A size of 0 yields an empty array; a negative size throws NegativeArraySizeException
        // here, before any generator is requested.
        byte[] result = new byte[size];
        char[] cs = new char[8];
        cs[0] = (char) (0x5b44 ^ 0x5b17);
        cs[1] = (char) (cs[0] ^ 0x1b);
        cs[4] = (char) (cs[0] ^ 3);
        cs[2] = (char) (cs[0] ^ 0x12);
        cs[5] = (char) (cs[2] ^ 0x13);
        cs[7] = (char) (cs[0] ^ 0x14);
        cs[3] = (char) (cs[7] ^ 0x76);
        cs[6] = (char) (cs[2] ^ 0xf);
        // getInstance throws NoSuchAlgorithmException if the built name is not supported on the
        // device.
        SecureRandom secureRandom = SecureRandom.getInstance(new String(cs).intern());
        secureRandom.nextBytes(result);
        return result;
    }

    public static PublicKey certificatePublicKey(@NonNull String certificate) throws Exception {
        // The argument is JSON array text, and certs[0] is the only entry read, so an empty array
        // throws ArrayIndexOutOfBoundsException.
        byte[][] certs = decodeBase64Array(certificate);
        // The factory type name comes from charsFromKey, with its key computed from two XORed
        // constants minus 68.
        CertificateFactory factory = CertificateFactory.getInstance(new String(charsFromKey((0x309612ba ^ 0x34165698) - 68)).intern());
        InputStream signingCertInStream = new ByteArrayInputStream(certs[0]);
        X509Certificate signingCert = (X509Certificate) factory.generateCertificate(signingCertInStream);
        return signingCert.getPublicKey();
    }

    /**
     * Despite its name, the parameter is a JSON array of base64url strings, not one base64url
     * string; the result keeps the array's order, one decoded byte array per element.
     */
    public static byte[][] decodeBase64Array(@NonNull String base64Url) {
        Gson gson = new Gson();
        String[] arr = gson.fromJson(base64Url, String[].class);
        byte[][] result = new byte[arr.length][];
        int counter = 0;
        for (String base64 : arr) {
            result[counter++] = UafMessageUtils.decodeBase64URL(base64);
        }
        return result;
    }

    private static char[] charsFromKey(int key) {
        // Only cs[1] depends on key, and every other char is chained from it by fixed XORs, so the
        // key alone fixes the whole five-char string.
        char[] cs = new char[5];
        cs[1] = (char) (0x43f0 ^ key);
        cs[3] = (char) (cs[1] ^ 0x1e);
        cs[4] = (char) (cs[3] ^ 9);
        cs[2] = (char) (cs[1] ^ 0x1b);
        cs[0] = (char) (cs[4] ^ 0x61);
        return cs;
    }
}
