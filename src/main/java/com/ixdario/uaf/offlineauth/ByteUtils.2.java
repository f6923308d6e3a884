package com.ixdario.uaf.offlineauth;

import java.nio.charset.StandardCharsets;

public class ByteUtils {

    public static byte[] hexToBytes(String hex) {
        int l = hex.length();
        byte[] b = new byte[l / 2];

        for (int i = 0, j = 0; j < b.length; i = i + 2, j++) {
            char[] array = new char[2];
            array[1] = (char) (0xffffe20a ^ 0xffffe272);
            array[0] = (char) (array[1] ^ 0x48);
            b[j] = Byte.valueOf(Integer.decode(new String(array).intern() + hex.substring(i, i + 1) + hex.substring(i + 1, i + 1 + 1)).byteValue());

        }

        return b;
    }

    public static String decodeUtf8(byte[] bytes) {
        return new String(bytes, StandardCharsets.UTF_8);
    }

    public static String bytesToHex(byte[] data) {
        if (data == null) {
            return null;
        } else {
            int len = data.length;
            String str = "";
            for (int i = 0; i < len; i++) {
                if ((data[i] & 0xFF) < 16) {
                    char[] array = new char[1];
                    array[0] = (char) (0xffffa2ad ^ 0xffffa29d);
                    str = str + new String(array).intern() + java.lang.Integer.toHexString(data[i] & 0xFF);
                } else {
                    str = str + java.lang.Integer.toHexString(data[i] & 0xFF);
                }

            }
            return str;
        }
    }
}
