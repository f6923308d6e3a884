package com.ixdario.uaf.offlineauth;

/**
 * Sizes of DER definite-length fields.
 */
public class LengthEncoder {

    /**
     * Returns how many bytes the length field for a content of the given length takes: one byte
     * below 128, else one byte giving the count followed by the length in big-endian bytes.
     */
    public static int encodeLength(int length) {
        if (length < 128) {
            return 1;
        }
        int size = 1;
        int value = length;
        while ((value >>>= 8) != 0) {
            size++;
        }
        return 1 + size;
    }
}
