/*
 * Provider strategy supported only below API 23, regardless of hardware backing; its bundle token
 * is eighteen interned characters.
 */
package com.qualevik.sdk.crypto.provider;

public class PreMarshmallowStrategy extends AbstractCryptoProvider {
    @Override
    public boolean isSupported() {
        // As the negation of isMarshmallowOrLater, this is false on every level where the
        // Marshmallow and Nougat strategies can be true, and KeyManager is never consulted.
        return !AndroidVersion.isMarshmallowOrLater();
    }

    @Override
    protected String generateBundleToken() {
        char[] chars = new char[18];
        // Seeded at index 3; each later entry XORs one already assigned.
        chars[3] = (char) (0xffffbe55 ^ 0xffffbe21);
        chars[11] = (char) (chars[3] ^ 0x11);
        chars[9] = (char) (chars[3] ^ 0x1b);
        chars[14] = (char) (chars[9] ^ 0x1b);
        chars[7] = (char) (chars[14] ^ 0x11);
        chars[10] = (char) (chars[7] ^ 0x2e);
        chars[8] = (char) (chars[10] ^ 5);
        chars[4] = (char) (chars[8] ^ 0x39);
        chars[15] = (char) (chars[11] ^ 0xa);
        chars[5] = (char) (chars[15] ^ 0xe);
        chars[16] = (char) (chars[4] ^ 5);
        chars[2] = (char) (chars[5] ^ 7);
        chars[17] = (char) (chars[4] ^ 0x12);
        chars[12] = (char) (chars[10] ^ 0x32);
        chars[1] = (char) (chars[15] ^ 0);
        chars[13] = (char) (chars[14] ^ 7);
        chars[6] = (char) (chars[13] ^ 1);
        chars[0] = (char) (chars[13] ^ 0x20);
        return new String(chars).intern();
    }
}
