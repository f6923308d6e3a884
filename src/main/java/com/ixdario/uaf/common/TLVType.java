/*
 * Keeps an ordered list of tag-length-value segments and serializes them as little-endian records.
 * Segments are appended with addTLVSegment, looked up by tag, or flattened in insertion order by
 * getTLVBytes.
 */
package com.ixdario.uaf.common;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class TLVType {
    public static final int LENGTH_SIZE = 2;
    public static final int TAG_SIZE = 2;


    /**
     * A synchronizedList guards only single calls, so the methods that iterate also lock on the
     * list itself.
     */
    public List<TLVSegment> tlvs = Collections.synchronizedList(new ArrayList<TLVSegment>());

    public void addTLVSegment(short tag, short len, byte[] val) {
        TLVSegment segment = new TLVSegment(tag, len, val);
        synchronized (tlvs) {
            tlvs.add(segment);
        }
    }

    public void addTLVSegment(short tag, byte[] val) {
        // The length is the array length cast to short. A null array throws NullPointerException.
        addTLVSegment(tag, (short) val.length, val);
    }

    /**
     * Returns the data array of the first segment whose tag matches, or null when no segment
     * matches.
     */
    public byte[] getValueOfTag(short id) {
        synchronized (tlvs) {
            for (TLVSegment segment : tlvs) {
                if (id == segment.tag) {
                    return segment.data;
                }
            }
        }
        return null;
    }
    public byte[] getTLVBytes() throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        synchronized (tlvs) {
            for (TLVSegment segment : tlvs) {
                // The buffer size uses the stored length, not the data size. For example, tag
                // 0x2e0b with length 3 gives 7 bytes: 0b 2e 03 00, then the data. Data longer than
                // length makes put throw BufferOverflowException. Shorter or null data leaves the
                // remaining bytes zero.
                int storageSize = TAG_SIZE + LENGTH_SIZE + segment.length;
                ByteBuffer buffer = ByteBuffer.wrap(new byte[storageSize]).order(ByteOrder.LITTLE_ENDIAN);
                buffer.putShort(segment.tag).putShort(segment.length)
                        .put(segment.data != null ? segment.data : new byte[0]);
                bos.write(buffer.array());
            }
        }
        return bos.toByteArray();
    }

    public static class TLVSegment {
        public short tag;
        public short length;
        public byte[] data;

        public TLVSegment(short tag, short length, byte[] data) {
            this.tag = tag;
            this.length = length;
            this.data = data;
        }
    }
}
