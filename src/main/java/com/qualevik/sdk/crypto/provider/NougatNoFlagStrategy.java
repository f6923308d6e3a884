/*
 * Provider strategy supported on API 24 and later when KeyManager reports no hardware backing,
 * pairing with NougatFlagStrategy the way the Marshmallow pair splits API 23. Its bundle token has
 * twenty-four interned characters.
 */
package com.qualevik.sdk.crypto.provider;

import com.qualevik.sdk.crypto.KeyManager;

public class NougatNoFlagStrategy extends AbstractCryptoProvider {
    @Override
    public boolean isSupported() {
        // Short-circuits below API 24 without touching KeyManager; on a hardware-backed device,
        // FlagStrategy and NougatFlagStrategy can both report support while this one does not.
        return AndroidVersion.isNougatOrLater() && !KeyManager.getInstance().isHardwareBacked();
    }

    @Override
    protected String generateBundleToken() {
        // The chain is seeded at index 14; reordering the assignments would make them read unset
        // zero chars.
        char[] chars = new char[24];
        chars[14] = (char) (0x77d0 ^ 0x77a2);
        chars[5] = (char) (chars[14] ^ 0x13);
        chars[17] = (char) (chars[14] ^ 6);
        chars[10] = (char) (chars[17] ^ 0xd);
        chars[20] = (char) (chars[5] ^ 0x12);
        chars[22] = (char) (chars[5] ^ 4);
        chars[0] = (char) (chars[10] ^ 0x2a);
        chars[23] = (char) (chars[17] ^ 0x10);
        chars[15] = (char) (chars[0] ^ 0x36);
        chars[21] = (char) (chars[22] ^ 0x11);
        chars[7] = (char) (chars[14] ^ 0x17);
        chars[18] = (char) (chars[5] ^ 0x15);
        chars[12] = (char) (chars[0] ^ 0x27);
        chars[3] = (char) (chars[21] ^ 0);
        chars[19] = (char) (chars[0] ^ 0x36);
        chars[1] = (char) (chars[15] ^ 0xa);
        chars[16] = (char) (chars[0] ^ 0x12);
        chars[9] = (char) (chars[14] ^ 0x17);
        chars[4] = (char) (chars[16] ^ 0x36);
        chars[8] = (char) (chars[19] ^ 0x2e);
        chars[11] = (char) (chars[0] ^ 0x20);
        chars[13] = (char) (chars[18] ^ 0x1b);
        chars[6] = (char) (chars[5] ^ 0x13);
        chars[2] = (char) (chars[12] ^ 0x12);
        return new String(chars).intern();
    }
}
