/*
 * Provider strategy whose support depends only on KeyManager reporting hardware backing, on any
 * API level; its bundle token is ten interned characters.
 */
package com.qualevik.sdk.crypto.provider;

import com.qualevik.sdk.crypto.KeyManager;

public class FlagStrategy extends AbstractCryptoProvider {
    @Override
    public boolean isSupported() {
        // Reads the KeyManager singleton on every call rather than caching the answer.
        return KeyManager.getInstance().isHardwareBacked();
    }

    @Override
    protected String generateBundleToken() {
        char[] chars = new char[10];
        chars[3] = (char) (0x32ab ^ 0x32cf);
        chars[0] = (char) (chars[3] ^ 0x2c);
        chars[1] = (char) (chars[0] ^ 0x29);
        chars[6] = (char) (chars[3] ^ 0x16);
        chars[7] = (char) (chars[1] ^ 4);
        chars[5] = (char) (chars[3] ^ 5);
        chars[8] = (char) (chars[3] ^ 0x2b);
        chars[2] = (char) (chars[3] ^ 0x16);
        chars[4] = (char) (chars[3] ^ 0x13);
        chars[9] = (char) (chars[2] ^ 0x21);
        return new String(chars).intern();
    }
}
