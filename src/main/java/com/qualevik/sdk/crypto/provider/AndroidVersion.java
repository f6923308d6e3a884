/*
 * Static API level checks against Build.VERSION.SDK_INT, used by the provider strategies'
 * isSupported methods, plus an X500Principal built once when the class is initialized.
 */
package com.qualevik.sdk.crypto.provider;

import android.os.Build;

import javax.security.auth.x500.X500Principal;

public class AndroidVersion {
    /**
     * Set only in the static initializer; the X500Principal constructor throws
     * IllegalArgumentException on text it cannot parse as a distinguished name, which would
     * surface as a class initialization error on first use of AndroidVersion.
     */
    private static final X500Principal issuerPrincipal;

    /**
     * True on API 24 and on every later level.
     */
    public static boolean isNougatOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    /**
     * True on API 23 and later; PreMarshmallowStrategy negates it.
     */
    public static boolean isMarshmallowOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    static {
        // Each entry is XOR-derived from one filled earlier, so moving a line ahead of its source
        // would make it read a zero char.
        char[] chars = new char[31];
        chars[10] = (char) (0x42b2 ^ 0x4292);
        chars[14] = (char) (chars[10] ^ 0x55);
        chars[15] = (char) (chars[14] ^ 0x12);
        chars[29] = (char) (chars[10] ^ 0x75);
        chars[3] = (char) (chars[15] ^ 0x26);
        chars[26] = (char) (chars[14] ^ 0x59);
        chars[7] = (char) (chars[14] ^ 0x1a);
        chars[9] = (char) (chars[26] ^ 0x48);
        chars[28] = (char) (chars[9] ^ 0x59);
        chars[21] = (char) (chars[15] ^ 3);
        chars[0] = (char) (chars[14] ^ 0x36);
        chars[4] = (char) (chars[29] ^ 0x3b);
        chars[5] = (char) (chars[26] ^ 0x48);
        chars[25] = (char) (chars[3] ^ 0x25);
        chars[12] = (char) (chars[28] ^ 0x58);
        chars[24] = (char) (chars[29] ^ 0x3c);
        chars[19] = (char) (chars[10] ^ 0x61);
        chars[23] = (char) (chars[28] ^ 0x52);
        chars[1] = (char) (chars[3] ^ 0xf);
        chars[27] = (char) (chars[7] ^ 0x2c);
        chars[22] = (char) (chars[14] ^ 7);
        chars[11] = (char) (chars[12] ^ 0x21);
        chars[13] = (char) (chars[19] ^ 0x23);
        chars[17] = (char) (chars[13] ^ 0x2d);
        chars[6] = (char) (chars[22] ^ 0);
        chars[30] = (char) (chars[4] ^ 0x3d);
        chars[18] = (char) (chars[28] ^ 0);
        chars[8] = (char) (chars[5] ^ 0xd);
        chars[20] = (char) (chars[18] ^ 0x53);
        chars[2] = (char) (chars[20] ^ 0x53);
        chars[16] = (char) (chars[18] ^ 0x11);
        String key = new String(chars).intern();
        issuerPrincipal = new X500Principal(key);
    }

}
