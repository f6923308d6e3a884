/*
 * Adapts a stream-based TextCodec to whole values. toBytes runs encrypt into an in-memory buffer
 * and returns its contents, and toText feeds a byte array to decrypt through an in-memory stream.
 * Both methods are final, so subclasses cannot override these conversions.
 */
package com.qualevik.sdk.crypto.stream;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

public abstract class TextConverter implements TextCodec {

    /**
     * {@inheritDoc}
     */
    public final byte[] toBytes(String text) throws CodecException {
        // toByteArray returns a copy of what encrypt wrote; a CodecException from encrypt
        // propagates and nothing is returned.
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        encrypt(text, os);
        return os.toByteArray();
    }

    /**
     * {@inheritDoc}
     */
    public final String toText(byte[] bytes)
            throws CodecException {
        // Null and empty input stop here with an unchecked IllegalArgumentException rather than
        // CodecException, so decrypt never sees zero bytes.
        if (bytes == null || bytes.length == 0) {
            // Message text of 38 characters, each entry XOR-derived from one filled earlier.
            char[] chars = new char[38];
            chars[20] = (char) (0x3c75 ^ 0x3c07);
            chars[31] = (char) (chars[20] ^ 0x17);
            chars[25] = (char) (chars[20] ^ 6);
            chars[9] = (char) (chars[20] ^ 0x11);
            chars[4] = (char) (chars[25] ^ 0x1b);
            chars[10] = (char) (chars[9] ^ 0xc);
            chars[35] = (char) (chars[9] ^ 0x11);
            chars[11] = (char) (chars[10] ^ 0xb);
            chars[33] = (char) (chars[4] ^ 0xe);
            chars[32] = (char) (chars[35] ^ 0x52);
            chars[15] = (char) (chars[35] ^ 7);
            chars[14] = (char) (chars[9] ^ 0xd);
            chars[26] = (char) (chars[32] ^ 0x59);
            chars[19] = (char) (chars[11] ^ 0xb);
            chars[6] = (char) (chars[9] ^ 0x43);
            chars[8] = (char) (chars[25] ^ 0x11);
            chars[16] = (char) (chars[9] ^ 0xf);
            chars[21] = (char) (chars[4] ^ 0x4f);
            chars[0] = (char) (chars[21] ^ 0x63);
            chars[12] = (char) (chars[31] ^ 0);
            chars[13] = (char) (chars[35] ^ 0x52);
            chars[36] = (char) (chars[10] ^ 0xe);
            chars[30] = (char) (chars[13] ^ 0x54);
            chars[3] = (char) (chars[9] ^ 0xd);
            chars[34] = (char) (chars[8] ^ 0x17);
            chars[18] = (char) (chars[15] ^ 0x55);
            chars[22] = (char) (chars[33] ^ 4);
            chars[29] = (char) (chars[12] ^ 0x1c);
            chars[27] = (char) (chars[20] ^ 0x52);
            chars[17] = (char) (chars[30] ^ 0x18);
            chars[7] = (char) (chars[12] ^ 1);
            chars[23] = (char) (chars[13] ^ 0x4d);
            chars[24] = (char) (chars[10] ^ 0x1f);
            chars[2] = (char) (chars[25] ^ 0x1a);
            chars[5] = (char) (chars[6] ^ 0x54);
            chars[28] = (char) (chars[5] ^ 0x16);
            chars[37] = (char) (chars[31] ^ 0x1c);
            chars[1] = (char) (chars[15] ^ 0x14);
            String key = new String(chars).intern();
            throw new IllegalArgumentException(key);
        }

        final String result;
        // ByteArrayInputStream reads the caller's array in place rather than copying it, so the
        // array should stay unchanged until decrypt returns.
        result = decrypt(new ByteArrayInputStream(bytes));
        return result;
    }
}
