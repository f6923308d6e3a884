/*
 * Decodes a first message, and optionally a second, through a codec primed with a record holding a
 * public key read from the input Bundle. The decoded parts go into the result Bundle as URL-safe
 * Base64 strings. process runs processResponse first, then passes its attestation as the signature
 * input for the second message when one is given. All decoding goes through execute, which creates
 * the codec and the key record on first use and keeps them in fields, so one instance reuses that
 * record across calls.
 */
package com.ixdario.uaf.offlineauth;

import android.os.Bundle;
import android.util.Base64;

import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.X509EncodedKeySpec;

public class OfflineProcessorImpl implements OfflineProcessor {
    /**
     * Created lazily by the first execute call and kept for the life of this object.
     */
    private MessageCodec processor;
    /**
     * Record saved into the codec before each parse. It is built once, with the key from the first
     * call, and afterwards only its signature changes.
     */
    private PublicKeyRecord request;
    /**
     * Starts at 0 and is post-incremented only when the record is created, so the first record
     * gets id 0.
     */
    private int counter;

    /**
     * The first message is always processed. The second is processed only when sign is non-null,
     * using the attestation decoded from the first as its signature input, so the two steps must
     * run in this order.
     */
    @Override
    public void process(byte[] prereg, byte[] sign, Bundle data, Bundle result) throws Exception {
        SignedMessage response = processResponse(prereg, data, result);
        if (sign != null) {
            SignedMessage opaque = execute(sign, response.getAttestation(), parsePublicKey(data));
            // Key under which the second decoded payload is stored.
            char[] resultKey = signResultKey((0x56d29e41 ^ 0x558ba07) + 120);
            // NO_WRAP drops line breaks, and URL_SAFE uses - and _ in place of + and /.
            result.putString(new String(resultKey).intern(), Base64.encodeToString(opaque.getPayload(), Base64.NO_WRAP|Base64.URL_SAFE));
        }
    }

    /**
     * Parses prereg with a signature input taken from data, then writes a fixed flag, the
     * attestation, the payload and the signature to result. Nothing is written if execute throws,
     * because every put comes after it.
     */
    private SignedMessage processResponse(byte[] prereg, Bundle data, Bundle result) throws Exception {
        char[] inputKey = inputSignatureKey(54 - 467990922 ^ 0xfc8bce61);
        // parsePublicKey runs on every call, but execute stores the key only when it creates the
        // record.
        SignedMessage response = execute(prereg, data.getByteArray(new String(inputKey).intern()), parsePublicKey(data));
        char[] flagKeyChars = resultFlagKey(403940367 - -887492284 - 14);
        String flagKey = new String(flagKeyChars).intern();
        // Fixed five-character flag value, built fresh on each call.
        char[] flagValue = new char[5];
        flagValue[2] = (char) (0x4403 ^ 0x4446);
        flagValue[1] = (char) (flagValue[2] ^ 1);
        flagValue[3] = (char) (flagValue[1] ^ 9);
        flagValue[4] = (char) (flagValue[2] ^ 0x74);
        flagValue[0] = (char) (flagValue[3] ^ 0xe);
        result.putString(flagKey, new String(flagValue).intern());
        char[] attestationKeyChars = attestationKey(1554946648 - 1070964605 - 121);
        result.putString(new String(attestationKeyChars).intern(), Base64.encodeToString(response.getAttestation(), Base64.NO_WRAP|Base64.URL_SAFE));
        char[] messageKeyChars = messageKey(2018497340 - 822561858 - 43);
        result.putString(new String(messageKeyChars).intern(), Base64.encodeToString(response.getPayload(), Base64.NO_WRAP|Base64.URL_SAFE));
        char[] signatureKeyChars = signatureKey(-69 - 1791521979 ^ 0xe5bfee46);
        result.putString(new String(signatureKeyChars).intern(), Base64.encodeToString(response.getSignature(), Base64.NO_WRAP|Base64.URL_SAFE));
        return response;
    }

    /**
     * On first use, fetches the codec by name and creates the record from the next counter value,
     * 8 random bytes and the given key. Every call then sets hmac as the record's signature, saves
     * the record into the codec and parses message. A parse result that is not a SignedMessage
     * throws ClassCastException.
     */
    private SignedMessage execute(byte[] message, byte[] hmac, PublicKey key) throws Exception {
        if(processor == null) {
            char[] codecName = new char[5];
            codecName[4] = (char) (0xffffd139 ^ 0xffffd108);
            codecName[2] = (char) (codecName[4] ^ 0x74);
            codecName[3] = (char) (codecName[4] ^ 0x7c);
            codecName[0] = (char) (codecName[2] ^ 6);
            codecName[1] = (char) (codecName[2] ^ 1);
            processor = CodecFactory.getCodec(new String(codecName).intern());
            // Created only together with the codec, so a key passed on a later call is not stored.
            request = new PublicKeyRecord(counter++, randomBytes(8), key);
        }
        request.setSignature(hmac);
        processor.save(request);
        return (SignedMessage) processor.parse(message);
    }

    /**
     * Fills a new array of the given length from a SecureRandom whose algorithm name is built
     * below. getInstance throws NoSuchAlgorithmException if the platform lacks that algorithm.
     */
    private byte[] randomBytes(int length) throws GeneralSecurityException {
        byte[] bytes = new byte[length];
        char[] algorithm = new char[8];
        algorithm[3] = (char) (0x71c8 ^ 0x71f9);
        algorithm[7] = (char) (algorithm[3] ^ 0x76);
        algorithm[4] = (char) (algorithm[3] ^ 0x61);
        algorithm[0] = (char) (algorithm[7] ^ 0x14);
        algorithm[6] = (char) (algorithm[3] ^ 0x7f);
        algorithm[5] = (char) (algorithm[0] ^ 1);
        algorithm[2] = (char) (algorithm[4] ^ 0x11);
        algorithm[1] = (char) (algorithm[2] ^ 9);
        SecureRandom.getInstance(new String(algorithm).intern()).nextBytes(bytes);
        return bytes;
    }

    /**
     * Reads encoded key bytes from data under a three-character name and decodes them as an X.509
     * SubjectPublicKeyInfo. generatePublic throws InvalidKeySpecException if the bytes do not fit
     * the key algorithm.
     */
    private PublicKey parsePublicKey(Bundle data) throws Exception {
        char[] keyName = new char[3];
        keyName[2] = (char) (0xa26 ^ 0xa4d);
        keyName[1] = (char) (keyName[2] ^ 0xe);
        keyName[0] = (char) (keyName[1] ^ 1);
        byte[] _retByteArray = data.getByteArray(new String(keyName).intern());
        char[] algorithm = new char[3];
        algorithm[0] = (char) (0xfffff60d ^ 0xfffff65f);
        algorithm[2] = (char) (algorithm[0] ^ 0x13);
        algorithm[1] = (char) (algorithm[2] ^ 0x12);
        return KeyFactory.getInstance(new String(algorithm).intern()).generatePublic(new X509EncodedKeySpec(_retByteArray));
    }

    // The helpers below rebuild the characters of a bundle key from a seed value.

    private char[] signResultKey(int seed) {
        // Slot 12 comes from the seed, and every other slot is chained from it. A different seed
        // therefore changes the whole 19-character name.
        char[] chars = new char[19];
        chars[12] = (char) (0x2490 ^ seed);
        chars[9] = (char) (chars[12] ^ 0x4f);
        chars[17] = (char) (chars[9] ^ 7);
        chars[16] = (char) (chars[12] ^ 0x47);
        chars[2] = (char) (chars[17] ^ 0x16);
        chars[7] = (char) (chars[2] ^ 0x5e);
        chars[8] = (char) (chars[17] ^ 2);
        chars[18] = (char) (chars[12] ^ 0x57);
        chars[1] = (char) (chars[18] ^ 0x18);
        chars[3] = (char) (chars[8] ^ 0x10);
        chars[6] = (char) (chars[16] ^ 0xc);
        chars[0] = (char) (chars[18] ^ 0x1a);
        chars[4] = (char) (chars[12] ^ 0x5b);
        chars[14] = (char) (chars[0] ^ 6);
        chars[5] = (char) (chars[17] ^ 0x14);
        chars[10] = (char) (chars[14] ^ 0x11);
        chars[11] = (char) (chars[0] ^ 2);
        chars[15] = (char) (chars[2] ^ 2);
        chars[13] = (char) (chars[5] ^ 4);
        return chars;
    }

    /**
     * Sixteen-character key for the fixed flag. All of its characters derive from the seed through
     * slot 15.
     */
    private char[] resultFlagKey(int seed) {
        char[] chars = new char[16];
        chars[15] = (char) (0xffffb2d9 ^ seed);
        chars[5] = (char) (chars[15] ^ 0x16);
        chars[14] = (char) (chars[15] ^ 0x2d);
        chars[8] = (char) (chars[5] ^ 1);
        chars[1] = (char) (chars[15] ^ 5);
        chars[0] = (char) (chars[15] ^ 7);
        chars[6] = (char) (chars[0] ^ 6);
        chars[4] = (char) (chars[0] ^ 0x16);
        chars[7] = (char) (chars[6] ^ 0x4b);
        chars[9] = (char) (chars[14] ^ 0x2a);
        chars[10] = (char) (chars[7] ^ 0x46);
        chars[12] = (char) (chars[8] ^ 0x1e);
        chars[13] = (char) (chars[8] ^ 0x16);
        chars[2] = (char) (chars[9] ^ 0x13);
        chars[11] = (char) (chars[14] ^ 0x2c);
        chars[3] = (char) (chars[14] ^ 0x3d);
        return chars;
    }

    /**
     * Twelve-character result key for the first message's signature.
     */
    private char[] signatureKey(int seed) {
        char[] chars = new char[12];
        chars[3] = (char) (0x6532 ^ seed);
        chars[7] = (char) (chars[3] ^ 0x5a);
        chars[11] = (char) (chars[7] ^ 0x45);
        chars[8] = (char) (chars[3] ^ 0x17);
        chars[9] = (char) (chars[11] ^ 0xf);
        chars[6] = (char) (chars[9] ^ 1);
        chars[5] = (char) (chars[9] ^ 0x16);
        chars[10] = (char) (chars[8] ^ 6);
        chars[2] = (char) (chars[9] ^ 0x14);
        chars[4] = (char) (chars[6] ^ 0x10);
        chars[0] = (char) (chars[10] ^ 6);
        chars[1] = (char) (chars[5] ^ 0x13);
        return chars;
    }

    /**
     * Ten-character result key under which the first message's attestation is stored.
     */
    private char[] attestationKey(int seed) {
        char[] chars = new char[10];
        chars[7] = (char) (0xfffffa4c ^ seed);
        chars[8] = (char) (chars[7] ^ 0x47);
        chars[0] = (char) (chars[8] ^ 0xa);
        chars[4] = (char) (chars[7] ^ 0x5b);
        chars[6] = (char) (chars[8] ^ 0xc);
        chars[2] = (char) (chars[4] ^ 5);
        chars[1] = (char) (chars[4] ^ 0x14);
        chars[9] = (char) (chars[2] ^ 6);
        chars[5] = (char) (chars[6] ^ 0x17);
        chars[3] = (char) (chars[0] ^ 0x17);
        return chars;
    }

    /**
     * Seven-character name of the Bundle entry that supplies the first message's signature input.
     */
    private char[] inputSignatureKey(int seed) {
        char[] chars = new char[7];
        chars[3] = (char) (0xffffc8be ^ seed);
        chars[6] = (char) (chars[3] ^ 5);
        chars[4] = (char) (chars[6] ^ 0x58);
        chars[0] = (char) (chars[3] ^ 0x12);
        chars[1] = (char) (chars[0] ^ 5);
        chars[2] = (char) (chars[6] ^ 0x19);
        chars[5] = (char) (chars[4] ^ 0x47);
        return chars;
    }

    /**
     * Twelve-character result key for the first payload. As in the other helpers, one seeded slot
     * feeds the rest in a fixed order.
     */
    private char[] messageKey(int seed) {
        char[] chars = new char[12];
        chars[3] = (char) (0xffff86bb ^ seed);
        chars[8] = (char) (chars[3] ^ 0x10);
        chars[7] = (char) (chars[3] ^ 0x5a);
        chars[0] = (char) (chars[3] ^ 0x17);
        chars[5] = (char) (chars[7] ^ 0x5c);
        chars[2] = (char) (chars[3] ^ 4);
        chars[10] = (char) (chars[7] ^ 0x5a);
        chars[6] = (char) (chars[10] ^ 0x11);
        chars[11] = (char) (chars[0] ^ 2);
        chars[1] = (char) (chars[10] ^ 0x15);
        chars[9] = (char) (chars[2] ^ 0x11);
        chars[4] = (char) (chars[10] ^ 1);
        return chars;
    }
}
