/*
 * Small byte and string helpers used by the encoding code: content comparison of byte arrays,
 * conversion between byte arrays and hex text, and UTF-8 decoding. ArrayIterator walks an array in
 * order with one forward cursor and refuses removal. The hex helpers run in opposite directions,
 * though hexToBytes drops an odd trailing digit and bytesToHex pads each byte to two digits.
 */
package com.ixdario.uaf.offlineauth;

import java.util.Iterator;
import java.util.NoSuchElementException;
import java.nio.charset.StandardCharsets;

/**
 * Final, with static helpers and a nested iterator; it keeps no state of its own.
 */
public final class ByteUtils {
    //Null-safe element-by-element comparison of two byte arrays.
    public static boolean bytesEqual(byte[] array1, byte[] array2) {
        // Same reference, including both null, counts as equal before any element is read.
        if (array1 == array2)
            return true;
        if (array1 == null || array2 == null)
            return false;
        if (array1.length != array2.length)
            return false;
        // Runs only after the lengths are known to match, so indexing array2 by array1's bounds
        // cannot overflow.
        for (int i = 0; i != array1.length; i++) {
            if (array1[i] != array2[i])
                return false;
        }
        return true;
    }

    /**
     * Iterates the given array itself, not a copy, so changes to the array after construction show
     * up in later next calls.
     */
    public static class ArrayIterator<T> implements Iterator<T> {
        private final T[] items;
        /**
         * Index of the next element to return; it only grows and stays between 0 and items.length.
         */
        private int index = 0;

        public ArrayIterator(T[] items) {
            this.items = items;
        }

        @Override
        public boolean hasNext() {
            return index < items.length;
        }

        @Override
        public T next() {
            // Once the cursor reaches the end, every further call throws instead of returning, and
            // the message carries the current index.
            if (index == items.length) {
                char[] chars1 = new char[17];
                chars1[14] = (char) (13620 ^ 13639);
                chars1[5] = (char) (chars1[14] ^ 21);
                chars1[8] = (char) (chars1[14] ^ 31);
                chars1[9] = (char) (chars1[14] ^ 22);
                chars1[11] = (char) (chars1[8] ^ 9);
                chars1[15] = (char) (chars1[8] ^ 86);
                chars1[16] = (char) (chars1[15] ^ 26);
                chars1[2] = (char) (chars1[8] ^ 24);
                chars1[1] = (char) (chars1[2] ^ 1);
                chars1[3] = (char) (chars1[2] ^ 84);
                chars1[7] = (char) (chars1[9] ^ 0);
                chars1[10] = (char) (chars1[16] ^ 77);
                chars1[0] = (char) (chars1[16] ^ 111);
                chars1[13] = (char) (chars1[15] ^ 78);
                chars1[4] = (char) (chars1[11] ^ 10);
                chars1[12] = (char) (chars1[2] ^ 26);
                chars1[6] = (char) (chars1[8] ^ 76);
                final String MESSAGE = new String(chars1).intern() + index;

                throw new NoSuchElementException(MESSAGE);
            }
            // Returns the current element and then advances the cursor; for a two-element array,
            // calls return items[0], then items[1], then throw.
            return items[index++];
        }

        @Override
        public void remove() {
            // Removal is never supported; each call throws UnsupportedOperationException with a
            // fixed message.
            char[] chars1 = new char[36];
            chars1[15] = (char) (30765 ^ 30785);
            chars1[9] = (char) (chars1[15] ^ 1);
            chars1[8] = (char) (chars1[15] ^ 9);
            chars1[26] = (char) (chars1[8] ^ 69);
            chars1[24] = (char) (chars1[9] ^ 2);
            chars1[2] = (char) (chars1[8] ^ 11);
            chars1[27] = (char) (chars1[2] ^ 15);
            chars1[21] = (char) (chars1[26] ^ 0);
            chars1[16] = (char) (chars1[26] ^ 69);
            chars1[25] = (char) (chars1[21] ^ 77);
            chars1[28] = (char) (chars1[9] ^ 3);
            chars1[7] = (char) (chars1[8] ^ 23);
            chars1[34] = (char) (chars1[7] ^ 11);
            chars1[30] = (char) (chars1[8] ^ 36);
            chars1[14] = (char) (chars1[15] ^ 9);
            chars1[23] = (char) (chars1[25] ^ 31);
            chars1[13] = (char) (chars1[8] ^ 69);
            chars1[6] = (char) (chars1[2] ^ 78);
            chars1[20] = (char) (chars1[13] ^ 84);
            chars1[18] = (char) (chars1[21] ^ 69);
            chars1[5] = (char) (chars1[9] ^ 25);
            chars1[22] = (char) (chars1[23] ^ 20);
            chars1[19] = (char) (chars1[27] ^ 15);
            chars1[4] = (char) (chars1[8] ^ 10);
            chars1[0] = (char) (chars1[2] ^ 45);
            chars1[33] = (char) (chars1[23] ^ 19);
            chars1[35] = (char) (chars1[7] ^ 92);
            chars1[29] = (char) (chars1[16] ^ 69);
            chars1[17] = (char) (chars1[5] ^ 25);
            chars1[3] = (char) (chars1[20] ^ 26);
            chars1[1] = (char) (chars1[5] ^ 21);
            chars1[12] = (char) (chars1[24] ^ 10);
            chars1[32] = (char) (chars1[23] ^ 0);
            chars1[11] = (char) (chars1[20] ^ 2);
            chars1[31] = (char) (chars1[35] ^ 92);
            chars1[10] = (char) (chars1[29] ^ 79);
            final String MESSAGE = new String(chars1).intern();
            throw new UnsupportedOperationException(MESSAGE);
        }
    }


    /**
     * Reads the input as pairs of hex digits, two chars per output byte; a null input fails on
     * hex.length().
     */
    public static byte[] hexToBytes(String hex) {
        int l = hex.length();
        // Integer division drops a trailing odd char, so "0a1" yields one byte from "0a" and the
        // final "1" is ignored.
        byte[] b = new byte[l / 2];

        // i walks the string two chars at a time while j walks the output, so pair k always lands
        // in b[k].
        for (int i = 0, j = 0; j < b.length; i = i + 2, j++) {
            char[] array = new char[2];
            array[1] = (char) (0xffffe20a ^ 0xffffe272);
            array[0] = (char) (array[1] ^ 0x48);
            // Integer.decode parses a fixed two-char prefix followed by the two digits of this
            // pair; byteValue keeps the low 8 bits, so a pair worth 255 becomes the byte -1. A
            // non-hex pair makes decode throw NumberFormatException.
            b[j] = Byte.valueOf(Integer.decode(new String(array).intern() + hex.substring(i, i + 1) + hex.substring(i + 1, i + 1 + 1)).byteValue());

        }

        return b;
    }

    public static String decodeUtf8(byte[] bytes) {
        return new String(bytes, StandardCharsets.UTF_8);
    }

    /**
     * Null input gives null and an empty array gives an empty string.
     */
    public static String bytesToHex(byte[] data) {
        if (data == null) {
            return null;
        } else {
            int len = data.length;
            String str = "";
            for (int i = 0; i < len; i++) {
                // Masking with 0xFF turns the signed byte into 0..255, so -85 is read as 171,
                // which Integer.toHexString prints as "ab".
                if ((data[i] & 0xFF) < 16) {
                    char[] array = new char[1];
                    array[0] = (char) (0xffffa2ad ^ 0xffffa29d);
                    str = str + new String(array).intern() + java.lang.Integer.toHexString(data[i] & 0xFF);
                } else {
                    // Values of 16 or more already print as two lowercase hex digits, so no
                    // padding is added and each byte still contributes exactly two chars.
                    str = str + java.lang.Integer.toHexString(data[i] & 0xFF);
                }

            }
            return str;
        }
    }
}
