/*
 * Produces numeric one-time codes from a key and a counter. The counter is HMACed as 8 big-endian
 * bytes, four hash bytes are picked at an offset taken from the last hash byte, the sign bit is
 * masked off, and the result is reduced modulo 10^digits. The constructor accepts only 6, 7 or 8
 * digits and checks up front that the MAC algorithm exists.
 */
package com.ixdario.uaf.offlineauth;

import java.nio.ByteBuffer;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;

public class HotpGenerator {
    /**
     * Equals 10 to the power of the digit count; generate reduces its result with it.
     */
    private final int modulus;
    private final String algorithm;
    private final int digits;

    /**
     * Any digit count other than 6, 7 or 8 throws IllegalArgumentException with an XOR-built
     * message. An unknown algorithm throws NoSuchAlgorithmException from the Mac.getInstance
     * check.
     */
    protected HotpGenerator(int codeDigits, String algo) throws NoSuchAlgorithmException {
        switch (codeDigits) {
            case 6:
                modulus = 1000000;
                break;
            case 7:
                modulus = 10000000;
                break;
            case 8:
                modulus = 100000000;
                break;
            default:
                {
                    char[] cs = new char[47];
                    cs[31] = (char) (0xffffd4a6 ^ 0xffffd486);
                    cs[25] = (char) (cs[31] ^ 0x45);
                    cs[43] = (char) (cs[31] ^ 0x49);
                    cs[16] = (char) (cs[31] ^ 0x4d);
                    cs[4] = (char) (cs[25] ^ 0x12);
                    cs[34] = (char) (cs[43] ^ 8);
                    cs[5] = (char) (cs[34] ^ 0xe);
                    cs[19] = (char) (cs[16] ^ 0x19);
                    cs[41] = (char) (cs[19] ^ 0x1d);
                    cs[33] = (char) (cs[34] ^ 0x41);
                    cs[30] = (char) (cs[34] ^ 0xf);
                    cs[17] = (char) (cs[16] ^ 0x18);
                    cs[46] = (char) (cs[19] ^ 0x5a);
                    cs[24] = (char) (cs[34] ^ 3);
                    cs[23] = (char) (cs[24] ^ 0x42);
                    cs[39] = (char) (cs[17] ^ 0x55);
                    cs[9] = (char) (cs[34] ^ 0xd);
                    cs[27] = (char) (cs[19] ^ 3);
                    cs[21] = (char) (cs[23] ^ 0x42);
                    cs[11] = (char) (cs[24] ^ 0xc);
                    cs[10] = (char) (cs[33] ^ 0x45);
                    cs[42] = (char) (cs[21] ^ 5);
                    cs[2] = (char) (cs[39] ^ 0x53);
                    cs[13] = (char) (cs[4] ^ 3);
                    cs[29] = (char) (cs[4] ^ 0x12);
                    cs[6] = (char) (cs[43] ^ 0x1b);
                    cs[8] = (char) (cs[4] ^ 0x57);
                    cs[1] = (char) (cs[46] ^ 0x4f);
                    cs[20] = (char) (cs[1] ^ 0x41);
                    cs[28] = (char) (cs[23] ^ 0x45);
                    cs[38] = (char) (cs[21] ^ 0x5a);
                    cs[36] = (char) (cs[1] ^ 5);
                    cs[3] = (char) (cs[43] ^ 0x1a);
                    cs[7] = (char) (cs[16] ^ 9);
                    cs[0] = (char) (cs[4] ^ 0x27);
                    cs[14] = (char) (cs[13] ^ 0x1c);
                    cs[45] = (char) (cs[46] ^ 0x5d);
                    cs[18] = (char) (cs[21] ^ 0x11);
                    cs[32] = (char) (cs[46] ^ 0x18);
                    cs[35] = (char) (cs[43] ^ 7);
                    cs[26] = (char) (cs[29] ^ 0x11);
                    cs[22] = (char) (cs[27] ^ 0x12);
                    cs[44] = (char) (cs[41] ^ 0x1d);
                    cs[12] = (char) (cs[46] ^ 0x49);
                    cs[15] = (char) (cs[24] ^ 0x42);
                    cs[40] = (char) (cs[19] ^ 0x10);
                    cs[37] = (char) (cs[13] ^ 0x54);
                    throw new IllegalArgumentException(new String(cs).intern());
                }
        }
        digits = codeDigits;
        algorithm = algo;
        // fail early if the algorithm is not available
        Mac.getInstance(algorithm);
    }

    /**
     * Creates and initializes a new Mac on every call, so no Mac state is carried between calls.
     * InvalidKeyException from init reaches the caller, while NoSuchAlgorithmException, which the
     * constructor has already ruled out, is wrapped in a RuntimeException.
     */
    public int generate(Key key, long counter) throws InvalidKeyException {
        Mac mac;
        try {
            mac = Mac.getInstance(algorithm);
            mac.init(key);
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
        // The buffer is reused: it first holds the counter as big-endian bytes for the MAC, and
        // then its first four bytes are overwritten with the selected hash bytes.
        ByteBuffer buffer = ByteBuffer.allocate(8);
        buffer.putLong(0, counter);
        byte[] hash = mac.doFinal(buffer.array());
        // The offset is in the range 0 to 15, so hash bytes up to index offset+3 are read. For
        // example, a last byte of 0x5A gives offset 10 and reads hash[10] through hash[13]. This
        // needs a hash of at least 19 bytes.
        int offset = hash[hash.length - 1] & 0xf;
        for (int i = 0; i < 4; i++) {
            buffer.put(i, hash[i + offset]);
        }
        // Masking the top bit keeps the value non-negative, so the remainder is never negative.
        // For example, 0x50EF7F19 is 1357872921, and modulo 1000000 that gives 872921.
        int binary = buffer.getInt(0) & 0x7fffffff;
        // Leading zeros are not represented, so a six-digit code can come back as a smaller
        // number, such as 4321.
        return binary % modulus;
    }
}
