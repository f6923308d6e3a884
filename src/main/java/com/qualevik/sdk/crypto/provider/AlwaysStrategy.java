/*
 * Provider strategy reported as supported on every device, with no API level or KeyManager check;
 * its bundle token is eight interned characters.
 */
package com.qualevik.sdk.crypto.provider;

public class AlwaysStrategy extends AbstractCryptoProvider {
    @Override
    public boolean isSupported() {
        return true;
    }

    @Override
    protected String generateBundleToken() {
        // Entry 0 is seeded from two constants, and each later assignment reads an entry that is
        // already filled, so the statement order matters.
        char[] chars = new char[8];
        chars[0] = (char) (0xffffcd78 ^ 0xffffcd2b);
        chars[4] = (char) (chars[0] ^ 0x24);
        chars[6] = (char) (chars[0] ^ 0x21);
        chars[1] = (char) (chars[0] ^ 0x3c);
        chars[7] = (char) (chars[6] ^ 0x17);
        chars[3] = (char) (chars[1] ^ 0x1b);
        chars[2] = (char) (chars[6] ^ 0x14);
        chars[5] = (char) (chars[6] ^ 0x13);
        return new String(chars).intern();
    }
}
