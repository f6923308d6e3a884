package com.ixdario.uaf.offlineauth;

import android.support.annotation.NonNull;

import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * RSA/AES envelope codec. The saved PublicKeyRecord carries the server's RSA public key and a
 * session secret (its signature bytes). Each message is encrypted with an AES-128 key taken from
 * SHA-256 of that secret: the payload is IV followed by the AES/CBC ciphertext, the attestation is
 * the AES key wrapped with the RSA key (OAEP), and the signature is HMAC-SHA256 of the payload
 * under the AES key. Messages parsed under the same record share one AES key.
 */
public class RsaAesEncryptor implements MessageCodec {

    private final SecureRandom random = new SecureRandom();
    private PublicKeyRecord record;

    @Override
    public void save(@NonNull KeyData keyData) {
        record = (PublicKeyRecord) keyData;
    }

    @Override
    public OfflineAuthMessage parse(@NonNull byte[] bytes) {
        if (record == null) {
            throw new IllegalStateException("No key record saved");
        }
        try {
            byte[] secret = record.getSignature();
            if (secret == null) {
                secret = new byte[16];
                random.nextBytes(secret);
            }
            byte[] key = Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(secret), 16);
            SecretKeySpec aesKey = new SecretKeySpec(key, "AES");

            byte[] iv = new byte[16];
            random.nextBytes(iv);
            Cipher aes = Cipher.getInstance("AES/CBC/PKCS5Padding");
            aes.init(Cipher.ENCRYPT_MODE, aesKey, new IvParameterSpec(iv));
            byte[] cipherText = aes.doFinal(bytes);
            byte[] payload = new byte[iv.length + cipherText.length];
            System.arraycopy(iv, 0, payload, 0, iv.length);
            System.arraycopy(cipherText, 0, payload, iv.length, cipherText.length);

            Cipher rsa = Cipher.getInstance("RSA/ECB/OAEPWithSHA-1AndMGF1Padding");
            rsa.init(Cipher.ENCRYPT_MODE, record.getPublicKey());
            byte[] wrappedKey = rsa.doFinal(key);

            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key, "HmacSHA256"));
            byte[] signature = mac.doFinal(payload);

            return new SignedMessage(payload, wrappedKey, signature);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
