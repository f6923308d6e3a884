/*
 * Bundle provider that adds a security-status string only when a boolean setting in the shared
 * store is true. The setting's key, its default value and the output key are all built at run time
 * from XOR chains seeded by integer expressions. When the setting is not true, it returns null
 * instead of a bundle.
 */
package com.qualevik.fido.client.sdk.attestation;

import android.os.Bundle;

import com.qualevik.fido.client.sdk.discovery.OperationRequest;
import com.qualevik.fido.client.sdk.state.SecurityChecks;

public class FlagBundleProvider implements BundleProvider {
    /**
     * Captured once in the constructor. ProcessorHub never replaces its store, so this is the same
     * object that ProcessorHub.process clears and reloads, and reads see the latest load.
     */
    ConfigStore store;

    public FlagBundleProvider() {
        store = ProcessorHub.getProcessor();
    }

    @Override
    public Bundle getExtensionBundle(OperationRequest request) {
        // The seed expression feeds the first character of buildStateKey, and every other
        // character follows from it. Changing the seed changes the whole key.
        String stateKey = new String(buildStateKey(121 - 1535584273 ^ 0x91d4c9c4)).intern();
        // This five-character default is used when the store has no value. Boolean.parseBoolean
        // yields true only for "true" in any case; anything else, including null, gives false.
        char[] defaultValue = new char[5];
        defaultValue[0] = (char) (0xfffff306 ^ 0xfffff360);
        defaultValue[3] = (char) (defaultValue[0] ^ 0x15);
        defaultValue[4] = (char) (defaultValue[0] ^ 3);
        defaultValue[1] = (char) (defaultValue[3] ^ 0x12);
        defaultValue[2] = (char) (defaultValue[4] ^ 9);
        boolean warn = Boolean.parseBoolean(store.getConfigValue(stateKey, new String(defaultValue).intern()));
        if (warn){
            Bundle newBundle = new Bundle();
            // The status string from SecurityChecks is stored under the 30-character key from
            // buildFlagKey.
            String attest = SecurityChecks.getSecurityStatus();
            newBundle.putString(new String(buildFlagKey(719796698 - 696611989 - 127)).intern(), attest);
            return newBundle;
        } else {
            // Callers must accept a null bundle here rather than an empty one.
            return null;
        }
    }

    /**
     * The first character is the seed XOR-ed with a constant, and the other 29 are each derived
     * from one assigned earlier. Assignment order therefore matters, and the key is fully fixed by
     * the seed.
     */
    private char[] buildFlagKey(int seed){
        char[] key = new char[30];
        key[7] = (char) (0xffffc4a8 ^ seed);
        key[26] = (char) (key[7] ^ 6);
        key[15] = (char) (key[7] ^ 0x1d);
        key[2] = (char) (key[15] ^ 0x1e);
        key[13] = (char) (key[2] ^ 0x1f);
        key[11] = (char) (key[15] ^ 0x18);
        key[29] = (char) (key[11] ^ 0);
        key[5] = (char) (key[15] ^ 0x12);
        key[17] = (char) (key[26] ^ 7);
        key[9] = (char) (key[15] ^ 0);
        key[20] = (char) (key[11] ^ 0xe);
        key[22] = (char) (key[5] ^ 4);
        key[1] = (char) (key[7] ^ 1);
        key[6] = (char) (key[2] ^ 2);
        key[12] = (char) (key[26] ^ 0x46);
        key[16] = (char) (key[20] ^ 0x15);
        key[10] = (char) (key[9] ^ 0x17);
        key[23] = (char) (key[29] ^ 5);
        key[21] = (char) (key[6] ^ 0x41);
        key[18] = (char) (key[7] ^ 0);
        key[14] = (char) (key[13] ^ 0x17);
        key[0] = (char) (key[26] ^ 0xb);
        key[24] = (char) (key[5] ^ 0x17);
        key[4] = (char) (key[24] ^ 0x12);
        key[19] = (char) (key[22] ^ 0x16);
        key[8] = (char) (key[12] ^ 0);
        key[28] = (char) (key[13] ^ 0x11);
        key[25] = (char) (key[26] ^ 0x2b);
        key[3] = (char) (key[26] ^ 0x46);
        key[27] = (char) (key[7] ^ 0xb);
        return key;
    }

    /**
     * Same scheme as buildFlagKey, for a 21-character key. Only index 16 uses the seed directly.
     */
    private char[] buildStateKey(int seed){
        char[] key = new char[21];
        key[16] = (char) (0x11ef ^ seed);
        key[6] = (char) (key[16] ^ 0x2c);
        key[18] = (char) (key[16] ^ 0x26);
        key[7] = (char) (key[18] ^ 0xb);
        key[12] = (char) (key[6] ^ 0x41);
        key[5] = (char) (key[6] ^ 0xe);
        key[3] = (char) (key[7] ^ 0x40);
        key[17] = (char) (key[7] ^ 6);
        key[10] = (char) (key[7] ^ 0xa);
        key[14] = (char) (key[12] ^ 0x40);
        key[20] = (char) (key[17] ^ 3);
        key[13] = (char) (key[10] ^ 1);
        key[8] = (char) (key[14] ^ 0x40);
        key[0] = (char) (key[13] ^ 6);
        key[9] = (char) (key[5] ^ 0x12);
        key[4] = (char) (key[18] ^ 1);
        key[15] = (char) (key[6] ^ 0x19);
        key[11] = (char) (key[3] ^ 0x45);
        key[2] = (char) (key[7] ^ 3);
        key[1] = (char) (key[15] ^ 0x19);
        key[19] = (char) (key[14] ^ 0xd);
        return key;
    }
}
