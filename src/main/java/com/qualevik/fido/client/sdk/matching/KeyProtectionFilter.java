/*
 * Rejects authenticators that lack a given key protection bit when the configuration turns
 * enforcement on. init reads a boolean setting from the ConfigStore returned by
 * ProcessorHub.getProcessor, and matches applies that setting for each authenticator. Until init
 * runs the flag is false, and then matches accepts everything.
 */
package com.qualevik.fido.client.sdk.matching;

import android.os.Bundle;

import com.qualevik.fido.client.sdk.attestation.ConfigStore;
import com.qualevik.fido.client.sdk.attestation.ProcessorHub;
import com.qualevik.fido.client.sdk.model.Authenticator;
import com.qualevik.fido.client.sdk.model.MatchCriteria;

/**
 * Checks the key protection of an authenticator when the configuration enforces it
 */
public class KeyProtectionFilter implements AuthenticatorCheck {

    /**
     * Package-private and false by default; only init sets it.
     */
    boolean keyProtectionEnforced;

    @Override
    public void init(Bundle keyData) {

        // The setting is read once here, so a configuration change made after init has no effect
        // until init runs again.
        ConfigStore configStore = ProcessorHub.getProcessor();

        // Both arguments to getExtensionValue are built at run time: the first by buildChars from
        // a computed seed, the second from a chain of XORs that starts at a constant in entry 0.
        final char[] settingChars = buildChars(854431748 - 774959524 + 45);
        String setting = new String(settingChars).intern();
        final char[] typeChars = new char[5];
        typeChars[0] = (char) (0x7a62 ^ 0x7a04);
        typeChars[1] = (char) (typeChars[0] ^ 7);
        typeChars[3] = (char) (typeChars[0] ^ 0x15);
        typeChars[2] = (char) (typeChars[3] ^ 0x1f);
        typeChars[4] = (char) (typeChars[3] ^ 0x16);

        // Boolean.parseBoolean gives true only for the text "true" in any letter case; null or any
        // other value leaves enforcement off.
        keyProtectionEnforced = Boolean.parseBoolean(configStore.getExtensionValue(setting, new String(typeChars).intern()));
    }

    /**
     * @param authenticator the authenticator to match against
     * @param matchCriteria the match criteria that must be matched
     * @return true if the authenticator matches the criteria
     */
    @Override
    public boolean matches(Authenticator authenticator, MatchCriteria matchCriteria, Bundle keyData) {
        // All three conditions must hold for a rejection: an AAID criterion is present,
        // enforcement is on, and bit 0x2 of the key protection is clear. For example, key
        // protection 0x1 gives 0x1 & 2 = 0 and is rejected, while 0x6 gives 2 and passes.
        if (matchCriteria.aaid != null && keyProtectionEnforced && (authenticator.getKeyProtection() & 2) == 0) {
            return false;
        }
        return true;
    }

    /**
     * Entry 19 mixes in the seed and each other entry is chained by XOR from one assigned above
     * it, so the assignment order must not change.
     */
    private char[] buildChars(int seed) {
        char[] chars = new char[35];
        chars[19] = (char) (0xffffa6ff ^ seed);
        chars[9] = (char) (chars[19] ^ 1);
        chars[4] = (char) (chars[9] ^ 0x17);
        chars[12] = (char) (chars[19] ^ 0x5c);
        chars[13] = (char) (chars[9] ^ 0x18);
        chars[22] = (char) (chars[13] ^ 3);
        chars[6] = (char) (chars[13] ^ 4);
        chars[20] = (char) (chars[19] ^ 0x17);
        chars[21] = (char) (chars[19] ^ 0x5c);
        chars[2] = (char) (chars[20] ^ 8);
        chars[23] = (char) (chars[20] ^ 4);
        chars[3] = (char) (chars[4] ^ 0x4a);
        chars[30] = (char) (chars[3] ^ 0);
        chars[29] = (char) (chars[19] ^ 0x17);
        chars[10] = (char) (chars[21] ^ 0x4a);
        chars[1] = (char) (chars[30] ^ 0x41);
        chars[14] = (char) (chars[20] ^ 0);
        chars[7] = (char) (chars[10] ^ 0xa);
        chars[26] = (char) (chars[10] ^ 0x13);
        chars[0] = (char) (chars[4] ^ 7);
        chars[33] = (char) (chars[14] ^ 9);
        chars[34] = (char) (chars[29] ^ 0x1c);
        chars[11] = (char) (chars[10] ^ 0xf);
        chars[27] = (char) (chars[10] ^ 5);
        chars[17] = (char) (chars[11] ^ 0x1f);
        chars[32] = (char) (chars[14] ^ 0xb);
        chars[28] = (char) (chars[34] ^ 0xb);
        chars[18] = (char) (chars[34] ^ 0x16);
        chars[31] = (char) (chars[2] ^ 2);
        chars[8] = (char) (chars[30] ^ 0);
        chars[24] = (char) (chars[27] ^ 0x13);
        chars[25] = (char) (chars[11] ^ 0xf);
        chars[5] = (char) (chars[26] ^ 0x16);
        chars[16] = (char) (chars[8] ^ 0x5d);
        chars[15] = (char) (chars[0] ^ 0x1a);
        return chars;
    }
}
