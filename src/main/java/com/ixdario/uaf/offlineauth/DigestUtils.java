/*
 * Computes a one-shot MessageDigest of data for the named algorithm, throwing
 * NoSuchAlgorithmException when no provider supports it.
 */
package com.ixdario.uaf.offlineauth;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DigestUtils {

    public static byte[] digest2(byte[] data, String alg) throws NoSuchAlgorithmException {
        MessageDigest digest = MessageDigest.getInstance(alg);
        return digest.digest(data);
    }

}
