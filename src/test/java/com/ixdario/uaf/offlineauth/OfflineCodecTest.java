/*
 * Tests two parts of the codec in Robolectric. The first builds an EcdsaSignature from an RSA
 * modulus and exponent and compares its DER output with the tail of the key's X.509 encoding and
 * with a hand-built short-form case. The second plays the server side: RsaAesEncryptor is given a
 * PublicKeyRecord through save, then parse turns plaintext into SignedMessage objects. The test
 * unwraps the shared key from the attestation with RSA-OAEP, checks the HMAC-SHA256 signature over
 * the payload, and decrypts the payload as a 16-byte IV followed by AES-CBC ciphertext.
 */
package com.ixdario.uaf.offlineauth;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.interfaces.RSAPublicKey;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class OfflineCodecTest {

    /**
     * Returns the last length bytes of the array. It throws if length is greater than
     * bytes.length.
     */
    private static byte[] tail(byte[] bytes, int length) {
        return Arrays.copyOfRange(bytes, bytes.length - length, bytes.length);
    }

    /** The registration assertion encodes an RSA key as SEQUENCE { modulus, exponent }. */
    @Test
    public void encodesRsaPublicKeyAsDerSequence() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        RSAPublicKey key = (RSAPublicKey) generator.generateKeyPair().getPublic();

        // For a 2048-bit key the modulus alone is longer than 127 bytes, so this output uses
        // long-form lengths, unlike the nine-byte case below.
        byte[] der = new EcdsaSignature(key.getModulus(), key.getPublicExponent()).encode("DER");

        // X.509 SubjectPublicKeyInfo ends with exactly this PKCS#1 structure (long-form lengths).
        assertArrayEquals(tail(key.getEncoded(), der.length), der);
        // Short form, and a leading zero that keeps 128 positive.
        assertArrayEquals(new byte[]{0x30, 0x07, 0x02, 0x02, 0x00, (byte) 0x80, 0x02, 0x01, 0x05},
                new EcdsaSignature(BigInteger.valueOf(128), BigInteger.valueOf(5)).encode("DER"));
        // Two instances built from the same integers must be equal, so equality compares values,
        // not identity.
        assertEquals(new EcdsaSignature(BigInteger.ONE, BigInteger.TEN),
                new EcdsaSignature(BigInteger.ONE, BigInteger.TEN));
    }

    /** The server holding the RSA private key can open and check what the codec produces. */
    @Test
    public void codecEnvelopeOpensWithPrivateKey() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair pair = generator.generateKeyPair();
        PublicKeyRecord record = new PublicKeyRecord(pair.getPublic());
        record.setSignature(new byte[16]);
        MessageCodec codec = new RsaAesEncryptor();
        // save runs before any parse, so the codec holds the record's public key when it encrypts.
        codec.save(record);

        byte[] plain = "extension data".getBytes("UTF-8");
        SignedMessage first = (SignedMessage) codec.parse(plain);
        SignedMessage second = (SignedMessage) codec.parse(plain);

        // The padding must match the one the codec uses to wrap the key, or doFinal fails.
        Cipher rsa = Cipher.getInstance("RSA/ECB/OAEPWithSHA-1AndMGF1Padding");
        rsa.init(Cipher.DECRYPT_MODE, pair.getPrivate());
        byte[] key = rsa.doFinal(first.getAttestation());
        rsa.init(Cipher.DECRYPT_MODE, pair.getPrivate());
        // Messages under one record share the key, so the last attestation opens them all.
        assertArrayEquals(key, rsa.doFinal(second.getAttestation()));

        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(key, "HmacSHA256"));
        // One raw key is both the HMAC-SHA256 key and the AES key. The MAC covers the whole
        // payload, IV included.
        assertArrayEquals(mac.doFinal(first.getPayload()), first.getSignature());

        byte[] payload = first.getPayload();
        Cipher aes = Cipher.getInstance("AES/CBC/PKCS5Padding");
        aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"),
                new IvParameterSpec(Arrays.copyOf(payload, 16)));
        assertArrayEquals(plain, aes.doFinal(Arrays.copyOfRange(payload, 16, payload.length)));
        // Both messages share one key, so their payloads differ only because each message gets its
        // own IV or ciphertext.
        assertTrue(!Arrays.equals(first.getPayload(), second.getPayload()));
    }
}
