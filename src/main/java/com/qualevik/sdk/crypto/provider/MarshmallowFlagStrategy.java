/*
 * Provider strategy supported only on API 23 devices that KeyManager reports as hardware backed;
 * its bundle token is sixteen interned characters.
 */
package com.qualevik.sdk.crypto.provider;

import android.os.Build;

import com.qualevik.sdk.crypto.KeyManager;

public class MarshmallowFlagStrategy extends AbstractCryptoProvider {
    @Override
    public boolean isSupported() {
        // Exact equality excludes API 24 and later, and && skips the KeyManager lookup on every
        // other level; MarshmallowNoFlagStrategy covers the same level with the flag negated.
        return Build.VERSION.SDK_INT == Build.VERSION_CODES.M &&
                KeyManager.getInstance().isHardwareBacked();
    }

    @Override
    protected String generateBundleToken() {
        // The chain is seeded at index 9, and each entry is derived from one assigned before it.
        char[] chars = new char[16];
        chars[9] = (char) (0x3d96 ^ 0x3df3);
        chars[15] = (char) (chars[9] ^ 0);
        chars[12] = (char) (chars[15] ^ 0x11);
        chars[5] = (char) (chars[15] ^ 4);
        chars[0] = (char) (chars[5] ^ 0x29);
        chars[4] = (char) (chars[0] ^ 0x3f);
        chars[8] = (char) (chars[5] ^ 0x2a);
        chars[6] = (char) (chars[15] ^ 0x17);
        chars[3] = (char) (chars[8] ^ 0x2f);
        chars[13] = (char) (chars[15] ^ 0xa);
        chars[1] = (char) (chars[0] ^ 0x29);
        chars[7] = (char) (chars[0] ^ 0x2d);
        chars[2] = (char) (chars[1] ^ 0x13);
        chars[10] = (char) (chars[0] ^ 0x31);
        chars[11] = (char) (chars[12] ^ 7);
        chars[14] = (char) (chars[4] ^ 5);
        return new String(chars).intern();
    }
}
