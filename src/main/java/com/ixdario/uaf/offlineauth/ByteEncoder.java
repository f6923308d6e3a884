package com.ixdario.uaf.offlineauth;

import android.util.Base64;

/**
 * Text form of encrypted bytes (AesEncryptor's output, URL-encoded afterwards by UriEncryptor).
 */
public class ByteEncoder {
    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
