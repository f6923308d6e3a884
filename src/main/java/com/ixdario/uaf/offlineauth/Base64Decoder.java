/*
 * Decodes Base64URL text into bytes on the given stream, gathering six bits per character in an
 * int and writing a byte whenever eight are waiting.
 */
package com.ixdario.uaf.offlineauth;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Strict Base64URL decoder (RFC 4648 section 5, padding optional): any character outside the
 * alphabet, or a dangling single character, is an error.
 */
public class Base64Decoder {

    private static final String ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_";

    public void decode(String data, OutputStream out) throws IOException {
        int end = data.length();
        while (end > 0 && data.charAt(end - 1) == '=') {
            end--;
        }
        // With trailing '=' removed, a remainder of one character carries only six bits, too few
        // for any byte.
        if (end % 4 == 1) {
            throw new IOException("invalid base64url length");
        }
        int buffer = 0;
        int bits = 0;
        for (int i = 0; i < end; i++) {
            int value = ALPHABET.indexOf(data.charAt(i));
            if (value < 0) {
                throw new IOException("invalid base64url character at " + i);
            }
            buffer = (buffer << 6) | value;
            bits += 6;
            if (bits >= 8) {
                bits -= 8;
                // The oldest eight waiting bits sit just above the leftover bits; e.g. 'QQ' gives
                // 16, then 1040, and 1040 >> 4 writes 65 while four spare bits are dropped.
                out.write((buffer >> bits) & 0xff);
            }
        }
    }
}
