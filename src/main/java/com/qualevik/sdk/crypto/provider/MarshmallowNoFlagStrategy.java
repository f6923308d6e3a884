/*
 * Provider strategy supported only on API 23 when KeyManager reports no hardware backing, the
 * counterpart of MarshmallowFlagStrategy; its bundle token is sixteen interned characters.
 */
package com.qualevik.sdk.crypto.provider;

import android.os.Build;

import com.qualevik.sdk.crypto.KeyManager;

public class MarshmallowNoFlagStrategy extends AbstractCryptoProvider {
    @Override
    public boolean isSupported() {
        // On an API 23 device, this and MarshmallowFlagStrategy give opposite answers whenever
        // isHardwareBacked returns the same value to both.
        return Build.VERSION.SDK_INT == Build.VERSION_CODES.M &&
                !KeyManager.getInstance().isHardwareBacked();
    }

    @Override
    protected String generateBundleToken() {
        // Seeded at index 11; later entries XOR earlier ones, so the assignment order must be
        // kept.
        char[] chars = new char[16];
        chars[11] = (char) (0xffffb47d ^ 0xffffb40e);
        chars[8] = (char) (chars[11] ^ 0x38);
        chars[7] = (char) (chars[8] ^ 0x2e);
        chars[4] = (char) (chars[11] ^ 4);
        chars[12] = (char) (chars[8] ^ 0x3f);
        chars[3] = (char) (chars[4] ^ 3);
        chars[15] = (char) (chars[7] ^ 0);
        chars[0] = (char) (chars[3] ^ 0x27);
        chars[13] = (char) (chars[11] ^ 0x1c);
        chars[10] = (char) (chars[15] ^ 0x1c);
        chars[14] = (char) (chars[10] ^ 0xb);
        chars[6] = (char) (chars[7] ^ 0x17);
        chars[9] = (char) (chars[7] ^ 0);
        chars[1] = (char) (chars[15] ^ 0xa);
        chars[2] = (char) (chars[7] ^ 3);
        chars[5] = (char) (chars[10] ^ 0x18);
        return new String(chars).intern();
    }
}
