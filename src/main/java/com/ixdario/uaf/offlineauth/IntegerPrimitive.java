/*
 * ASN.1 INTEGER element that stores a BigInteger as the bytes from toByteArray, writes them under
 * tag 2, and compares or hashes by those bytes.
 */
package com.ixdario.uaf.offlineauth;

import java.io.IOException;
import java.math.BigInteger;

/**
 * An integer primitive holding the two's-complement bytes of a BigInteger.
 */
public class IntegerPrimitive extends AsnPrimitive {
    private final byte[] encoded;

    public IntegerPrimitive(BigInteger value) {
        // toByteArray gives the minimal big-endian two's-complement form, so equal values always
        // give equal byte arrays.
        this.encoded = value.toByteArray();
    }

    public BigInteger toBigInteger() {
        return new BigInteger(this.encoded);
    }

    @Override
    int encodedLength() {
        // Counts the length field reported by LengthEncoder, one more byte, and the content bytes.
        return LengthEncoder.encodeLength(encoded.length) + 1 + encoded.length;
    }

    @Override
    void encodeTo(AsnOutputStream s) throws IOException {
        s.write(2, encoded);
    }

    @Override
    public int hashCode() {
        int value = 0;
        for (int i = 0; i != encoded.length; i++) {
            // Each byte is shifted by 0 to 3 bits by position and XORed in, so {0x01, 0x01} hashes
            // to 1 ^ 2 = 3.
            value ^= (encoded[i] & 0xff) << (i % 4);
        }
        return value;
    }

    @Override
    boolean equalsPrimitive(AsnPrimitive other) {
        if (!(other instanceof IntegerPrimitive)) {
            return false;
        }

        IntegerPrimitive i = (IntegerPrimitive) other;
        // Byte-for-byte comparison is enough because the encoding of a given value is unique.
        return ByteUtils.bytesEqual(this.encoded, i.encoded);
    }

    @Override
    public String toString() {
        return this.toBigInteger().toString();
    }
}
