/*
 * Writes ASN.1 values to the wrapped stream as a one-byte tag, then a definite length, then the
 * contents. A length under 128 takes a single byte.
 */
package com.ixdario.uaf.offlineauth;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes ASN.1 values as tag, definite length and contents.
 */
public class AsnOutputStream extends FilterOutputStream {

    public AsnOutputStream(OutputStream out) {
        super(out);
    }

    void writeLength(int length) throws IOException {
        if (length < 128) {
            out.write(length);
            return;
        }
        int size = LengthEncoder.encodeLength(length) - 1;
        out.write(0x80 | size);
        // Emits the length big-endian in size bytes. Each write keeps only the low eight bits of
        // its shifted value.
        for (int shift = (size - 1) * 8; shift >= 0; shift -= 8) {
            out.write(length >>> shift);
        }
    }

    void write(int tag, byte[] contents) throws IOException {
        out.write(tag);
        writeLength(contents.length);
        out.write(contents);
    }
}
