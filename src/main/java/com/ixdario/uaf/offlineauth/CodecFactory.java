/*
 * Maps an algorithm name to a MessageCodec. Exactly one name is accepted, and it yields a new
 * RsaAesEncryptor on every call. Every other name ends in NoSuchAlgorithmException. The input is
 * compared first by hash code and then by full equality against a string rebuilt from chars.
 */
package com.ixdario.uaf.offlineauth;

import java.security.NoSuchAlgorithmException;

/**
 * Factory class to return the correct codec based on the algorithm.
 */
public class CodecFactory {

    public static MessageCodec getCodec(String algorithm) throws NoSuchAlgorithmException {
        // The hash test is a cheap pre-filter; a different name that shares the hash still fails
        // the equals test below and falls through to the exception. A null algorithm throws
        // NullPointerException here.
        if (algorithm.hashCode() == 63970440) {
            // supported algorithm name, assembled at runtime
            char[] chars = new char[5];
            // Every later char is XORed from chars[2], so this line must stay first.
            chars[2] = (char) (0x5bd0 ^ 0x5b95);
            chars[3] = (char) (chars[2] ^ 8);
            chars[1] = (char) (chars[2] ^ 1);
            chars[4] = (char) (chars[2] ^ 0x74);
            chars[0] = (char) (chars[2] ^ 6);
            if (algorithm.equals(new String(chars).intern())) {
                return new RsaAesEncryptor();
            }
        }
        // error message, assembled at runtime
        char[] message = new char[27];
        message[1] = (char) (0x2b6f ^ 0x2b01);
        message[21] = (char) (message[1] ^ 3);
        message[6] = (char) (message[21] ^ 0xa);
        message[3] = (char) (message[21] ^ 8);
        message[17] = (char) (message[6] ^ 0x15);
        message[12] = (char) (message[3] ^ 0x45);
        message[20] = (char) (message[3] ^ 0xd);
        message[0] = (char) (message[12] ^ 0x75);
        message[13] = (char) (message[0] ^ 0x34);
        message[23] = (char) (message[3] ^ 0x2c);
        message[16] = (char) (message[12] ^ 0x4f);
        message[10] = (char) (message[20] ^ 0xd);
        message[4] = (char) (message[16] ^ 0xc);
        message[24] = (char) (message[16] ^ 0x2b);
        message[25] = (char) (message[10] ^ 0x5f);
        message[11] = (char) (message[3] ^ 1);
        message[19] = (char) (message[11] ^ 0x10);
        message[9] = (char) (message[25] ^ 0x40);
        message[2] = (char) (message[3] ^ 0x17);
        message[7] = (char) (message[21] ^ 3);
        message[15] = (char) (message[13] ^ 6);
        message[14] = (char) (message[21] ^ 1);
        message[26] = (char) (message[10] ^ 0x45);
        message[22] = (char) (message[4] ^ 0x43);
        message[8] = (char) (message[2] ^ 0x1b);
        message[5] = (char) (message[23] ^ 0x26);
        message[18] = (char) (message[6] ^ 0xe);
        // The rejected name is appended after the built prefix, so an unknown input appears
        // verbatim in the exception message.
        throw new NoSuchAlgorithmException(new String(message).intern() + algorithm);
    }
}
