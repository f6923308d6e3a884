package com.ixdario.uaf.common;

import java.nio.ByteBuffer;

/**
 * One UAF TLV tag read from a little-endian buffer: the tag, then (in parseByteArray) a two-byte
 * length and that many value bytes.
 */
public class TLVTag {

    public final short tag;
    public short length;

    public TLVTag(short tag) {
        this.tag = tag;
    }

    public static short readTag(ByteBuffer buffer) {
        return buffer.getShort();
    }

    /**
     * Reads the length and the value that follow the tag; the buffer must be little-endian.
     */
    public byte[] parseByteArray(ByteBuffer buffer) {
        length = buffer.getShort();
        byte[] value = new byte[length & 0xffff];
        buffer.get(value);
        return value;
    }
}
