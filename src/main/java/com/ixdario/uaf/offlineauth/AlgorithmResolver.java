/*
 * Maps one accepted algorithm name to a result name for each of three kinds: cipher, digest and
 * signature. Each static method builds three strings in a local char array at run time: a
 * comparison name, a result name and an error prefix. It compares the caller's name with exact,
 * case-sensitive equals. On a match it returns the interned result; otherwise it throws
 * NoSuchAlgorithmException whose message is the prefix followed by the rejected name. The methods
 * share no state and need no particular call order.
 */
package com.ixdario.uaf.offlineauth;

import java.security.NoSuchAlgorithmException;

/**
 * Holds only static methods, and each of them accepts exactly one input name and rejects every
 * other.
 */
public class AlgorithmResolver {
    /**
     * Returns the cipher-side name for the single accepted input. A null algo throws
     * NullPointerException at the equals call, before any result string is built.
     */
    public static String resolveCipherName(String algo) throws NoSuchAlgorithmException {
        // Each element is the XOR of an element assigned earlier with a small constant, so these
        // statements must keep their order. Moving one above its source would read the array's
        // default zero char. The seed XORs two constants whose shared high bits cancel, and the
        // char cast keeps only the low 16 bits.
        char[] keyData = new char[10];
        keyData[6] = (char) (0xffffdf03 ^ 0xffffdf62);
        keyData[9] = (char) (keyData[6] ^ 0x57);
        keyData[8] = (char) (keyData[9] ^ 3);
        keyData[0] = (char) (keyData[9] ^ 0x79);
        keyData[7] = (char) (keyData[8] ^ 7);
        keyData[3] = (char) (keyData[0] ^ 0x1f);
        keyData[5] = (char) (keyData[7] ^ 0x5a);
        keyData[1] = (char) (keyData[9] ^ 0x79);
        keyData[4] = (char) (keyData[1] ^ 0x1c);
        keyData[2] = (char) (keyData[0] ^ 0x1b);
        // intern() returns the pooled instance, so repeated calls hand back the same String
        // object. The comparison itself still uses equals, not identity.
        if (algo.equals(new String(keyData).intern())) {
            // A new array replaces the old one because the result name has a different length from
            // the ten-char comparison name.
            keyData = new char[9];
            keyData[0] = (char) (0xffffd08a ^ 0xffffd0f9);
            keyData[8] = (char) (keyData[0] ^ 0x42);
            keyData[5] = (char) (keyData[8] ^ 4);
            keyData[6] = (char) (keyData[8] ^ 7);
            keyData[7] = (char) (keyData[6] ^ 0x44);
            keyData[2] = (char) (keyData[0] ^ 0x10);
            keyData[4] = (char) (keyData[0] ^ 0x41);
            keyData[3] = (char) (keyData[6] ^ 0x46);
            keyData[1] = (char) (keyData[6] ^ 0x53);
            return new String(keyData).intern();
        }
        // Reached for every non-matching input, including the empty string. The message is the
        // 19-char built prefix with the rejected name appended verbatim.
        keyData = new char[19];
        keyData[12] = (char) (0xffff8321 ^ 0xffff8353);
        keyData[18] = (char) (keyData[12] ^ 0x52);
        keyData[2] = (char) (keyData[12] ^ 0x52);
        keyData[9] = (char) (keyData[12] ^ 0x1e);
        keyData[7] = (char) (keyData[18] ^ 0);
        keyData[14] = (char) (keyData[7] ^ 0x54);
        keyData[15] = (char) (keyData[7] ^ 0x48);
        keyData[17] = (char) (keyData[12] ^ 0x48);
        keyData[10] = (char) (keyData[14] ^ 0x13);
        keyData[5] = (char) (keyData[7] ^ 0x43);
        keyData[3] = (char) (keyData[10] ^ 0x14);
        keyData[11] = (char) (keyData[7] ^ 0x4f);
        keyData[4] = (char) (keyData[9] ^ 0x19);
        keyData[0] = (char) (keyData[18] ^ 0x6e);
        keyData[16] = (char) (keyData[15] ^ 5);
        keyData[1] = (char) (keyData[18] ^ 0x4f);
        keyData[8] = (char) (keyData[3] ^ 0x12);
        keyData[6] = (char) (keyData[11] ^ 7);
        keyData[13] = (char) (keyData[14] ^ 0x1d);
        throw new NoSuchAlgorithmException(new String(keyData).intern() + algo);
    }

    /**
     * Same scheme as resolveCipherName for digest names, with its own comparison name, result and
     * error prefix built from different seeds.
     */
    public static String resolveDigestName(String algo) throws NoSuchAlgorithmException {
        char[] keyData = new char[10];
        keyData[3] = (char) (0xffffbe2a ^ 0xffffbe7a);
        keyData[1] = (char) (keyData[3] ^ 0x1f);
        keyData[5] = (char) (keyData[3] ^ 0x38);
        keyData[9] = (char) (keyData[5] ^ 0x5e);
        keyData[4] = (char) (keyData[1] ^ 0x1c);
        keyData[2] = (char) (keyData[4] ^ 7);
        keyData[6] = (char) (keyData[5] ^ 9);
        keyData[0] = (char) (keyData[1] ^ 0);
        keyData[8] = (char) (keyData[5] ^ 0x5d);
        keyData[7] = (char) (keyData[4] ^ 0x61);
        // An exact match returns a ten-char result. Any other input falls through to the exception
        // below.
        if (algo.equals(new String(keyData).intern())) {
            keyData = new char[10];
            keyData[3] = (char) (0x5cbc ^ 0x5cdf);
            keyData[1] = (char) (keyData[3] ^ 0xe);
            keyData[9] = (char) (keyData[1] ^ 0x5b);
            keyData[5] = (char) (keyData[1] ^ 0x25);
            keyData[7] = (char) (keyData[1] ^ 0x5f);
            keyData[8] = (char) (keyData[1] ^ 0x58);
            keyData[0] = (char) (keyData[5] ^ 0);
            keyData[4] = (char) (keyData[9] ^ 0x65);
            keyData[2] = (char) (keyData[0] ^ 0x29);
            keyData[6] = (char) (keyData[1] ^ 0x2c);
            return new String(keyData).intern();
        }
        keyData = new char[19];
        keyData[12] = (char) (0x6635 ^ 0x6647);
        keyData[0] = (char) (keyData[12] ^ 0x3c);
        keyData[14] = (char) (keyData[0] ^ 0x3a);
        keyData[4] = (char) (keyData[0] ^ 0x3b);
        keyData[13] = (char) (keyData[14] ^ 0x1d);
        keyData[1] = (char) (keyData[0] ^ 0x21);
        keyData[5] = (char) (keyData[1] ^ 0xc);
        keyData[2] = (char) (keyData[1] ^ 0x4f);
        keyData[10] = (char) (keyData[5] ^ 4);
        keyData[3] = (char) (keyData[1] ^ 0x1c);
        keyData[7] = (char) (keyData[4] ^ 0x55);
        keyData[6] = (char) (keyData[5] ^ 0xb);
        keyData[9] = (char) (keyData[4] ^ 0x19);
        keyData[16] = (char) (keyData[7] ^ 0x4d);
        keyData[8] = (char) (keyData[1] ^ 0xe);
        keyData[11] = (char) (keyData[1] ^ 0);
        keyData[18] = (char) (keyData[0] ^ 0x6e);
        keyData[17] = (char) (keyData[9] ^ 0x56);
        keyData[15] = (char) (keyData[7] ^ 0x48);
        throw new NoSuchAlgorithmException(new String(keyData).intern() + algo);
    }

    /**
     * Same scheme again for signature names. Here the result array has seven chars, shorter than
     * the ten-char comparison name.
     */
    public static String resolveSignatureName(String algo) throws NoSuchAlgorithmException {
        char[] keyData = new char[10];
        keyData[9] = (char) (0xffff8091 ^ 0xffff80a7);
        keyData[5] = (char) (keyData[9] ^ 0x5e);
        keyData[2] = (char) (keyData[5] ^ 0x3c);
        keyData[1] = (char) (keyData[2] ^ 0x1b);
        keyData[8] = (char) (keyData[2] ^ 0x61);
        keyData[7] = (char) (keyData[1] ^ 0x7d);
        keyData[3] = (char) (keyData[8] ^ 0x65);
        keyData[0] = (char) (keyData[1] ^ 0);
        keyData[6] = (char) (keyData[8] ^ 0x54);
        keyData[4] = (char) (keyData[7] ^ 0x61);
        if (algo.equals(new String(keyData).intern())) {
            keyData = new char[7];
            keyData[4] = (char) (0x16f ^ 0x15d);
            keyData[0] = (char) (keyData[4] ^ 0x61);
            keyData[6] = (char) (keyData[4] ^ 4);
            keyData[2] = (char) (keyData[4] ^ 0x73);
            keyData[1] = (char) (keyData[4] ^ 0x7a);
            keyData[5] = (char) (keyData[2] ^ 0x74);
            keyData[3] = (char) (keyData[1] ^ 0x65);
            return new String(keyData).intern();
        }
        // Rejected names get a 19-char prefix, as in the other two methods, so all three error
        // messages have the same shape: prefix, then the caller's input.
        keyData = new char[19];
        keyData[2] = (char) (0xfffff75d ^ 0xfffff77d);
        keyData[0] = (char) (keyData[2] ^ 0x6e);
        keyData[4] = (char) (keyData[2] ^ 0x55);
        keyData[15] = (char) (keyData[2] ^ 0x48);
        keyData[9] = (char) (keyData[0] ^ 0x22);
        keyData[17] = (char) (keyData[9] ^ 0x56);
        keyData[1] = (char) (keyData[17] ^ 0x55);
        keyData[10] = (char) (keyData[2] ^ 0x47);
        keyData[6] = (char) (keyData[0] ^ 0x26);
        keyData[7] = (char) (keyData[4] ^ 0x55);
        keyData[8] = (char) (keyData[4] ^ 0x14);
        keyData[13] = (char) (keyData[15] ^ 1);
        keyData[3] = (char) (keyData[1] ^ 0x1c);
        keyData[5] = (char) (keyData[2] ^ 0x43);
        keyData[16] = (char) (keyData[8] ^ 0xc);
        keyData[12] = (char) (keyData[17] ^ 0x48);
        keyData[11] = (char) (keyData[9] ^ 3);
        keyData[18] = (char) (keyData[16] ^ 0x4d);
        keyData[14] = (char) (keyData[8] ^ 0x15);
        throw new NoSuchAlgorithmException(new String(keyData).intern() + algo);
    }
}
