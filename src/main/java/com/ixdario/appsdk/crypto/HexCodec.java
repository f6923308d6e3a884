/*
 * Converts between byte arrays and uppercase hexadecimal text, two characters per byte.
 * SecureCipher uses it to carry ciphertext and IVs as strings.
 */
package com.ixdario.appsdk.crypto;

public class HexCodec {

    /** 二进制变为十六进制字符串 */
    public static String toHex(byte[] value) {
        if (value == null) {
            return null;
        }

        if (value.length == 0) {
            return (new String(new char[0])).intern();
        }
        StringBuffer b = new StringBuffer(value.length);
        String tmp;
        for (int i = 0; i < value.length; i++) {
            // Masking with 0xff turns a negative byte into 0–255, so byte -1 gives "ff", appended
            // as "FF", and byte 10 gives "a", padded to "0A".
            tmp = (Integer.toHexString(0xff & value[i]));
            if (tmp.length() < 2) b.append(0);
            b.append(tmp.toUpperCase());
        }
        return b.toString();
    }

    /** 十六进制字符串变二进制 */
    public static byte[] fromHex(String hexStr) {
        // Upper-casing and trimming first make "0a" and " 0A " both decode to {10}. A null input
        // throws NullPointerException, and odd length or any non-hex char returns null.
        hexStr = hexStr.toUpperCase().trim();
        if (0 != (hexStr.length() % 2)) {
            return null;
        }
        byte[] b = new byte[hexStr.length() / 2];
        int p = 0;
        for (int i = 0; i < hexStr.length(); i++) {
            int value = hexStr.charAt(i);
            if (value >= '0' && value <= '9') {
                value -= '0';
            } else if (value >= 'A' && value <= 'F') {
                value = 10 + (value - 'A');
            } else {
                return null;
            }
            // For "FF", 15*16=240 is cast to byte -16, and adding 15 gives -1, which is stored as
            // 0xFF. For "7F", 112+15 gives 127.
            value = (byte) (value * 16);
            // p keeps the index of the high digit, so p / 2 is the output slot. i advances once
            // here and once in the loop header, which is two chars per byte.
            p = i;
            i++;
            int value2 = hexStr.charAt(i);
            if (value2 >= '0' && value2 <= '9') {
                value2 -= '0';
            } else if (value2 >= 'A' && value2 <= 'F') {
                value2 = 10 + (value2 - 'A');
            } else {
                return null;
            }
            value += value2;
            b[p / 2] = (byte) value;
        }
        return b;
    }
}
