/*
 * Provider strategy supported on API 24 and later when KeyManager reports hardware backing; unlike
 * MarshmallowFlagStrategy it uses an open-ended level check. Its bundle token is twenty-four
 * interned characters.
 */
package com.qualevik.sdk.crypto.provider;

import com.qualevik.sdk.crypto.KeyManager;

public class NougatFlagStrategy extends AbstractCryptoProvider {
    @Override
    public boolean isSupported() {
        // isNougatOrLater runs first, so below API 24 KeyManager.getInstance is never called; on
        // an API 23 device this returns false while MarshmallowFlagStrategy may return true.
        return AndroidVersion.isNougatOrLater() && KeyManager.getInstance().isHardwareBacked();
    }

    @Override
    protected String generateBundleToken() {
        // Seeded at index 22 from two constants; every other entry reads one that is already set.
        char[] chars = new char[24];
        chars[22] = (char) (0xffffc708 ^ 0xffffc76d);
        chars[14] = (char) (chars[22] ^ 0x17);
        chars[8] = (char) (chars[22] ^ 0x2e);
        chars[11] = (char) (chars[22] ^ 0x16);
        chars[12] = (char) (chars[8] ^ 0x3f);
        chars[10] = (char) (chars[22] ^ 0x1c);
        chars[5] = (char) (chars[10] ^ 0x18);
        chars[19] = (char) (chars[22] ^ 0);
        chars[7] = (char) (chars[22] ^ 0);
        chars[18] = (char) (chars[12] ^ 0);
        chars[2] = (char) (chars[10] ^ 0xb);
        chars[20] = (char) (chars[7] ^ 0x16);
        chars[9] = (char) (chars[12] ^ 0x11);
        chars[17] = (char) (chars[9] ^ 0x11);
        chars[3] = (char) (chars[22] ^ 1);
        chars[23] = (char) (chars[10] ^ 0x1d);
        chars[0] = (char) (chars[8] ^ 3);
        chars[1] = (char) (chars[7] ^ 4);
        chars[15] = (char) (chars[9] ^ 0);
        chars[21] = (char) (chars[7] ^ 0x11);
        chars[16] = (char) (chars[9] ^ 0x24);
        chars[13] = (char) (chars[23] ^ 0xb);
        chars[4] = (char) (chars[5] ^ 0x16);
        chars[6] = (char) (chars[15] ^ 0x17);
        return new String(chars).intern();
    }
}
