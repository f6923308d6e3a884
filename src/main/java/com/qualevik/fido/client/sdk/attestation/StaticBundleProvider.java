/*
 * Returns one fixed string entry in a new bundle on every call. Both the key and the value are
 * built at run time from XOR chains whose starting character comes from an integer seed.
 */
package com.qualevik.fido.client.sdk.attestation;

import android.os.Bundle;

import com.qualevik.fido.client.sdk.discovery.OperationRequest;

public class StaticBundleProvider implements BundleProvider {
    @Override
    public Bundle getExtensionBundle(OperationRequest request) {
        Bundle bundle = new Bundle();
        // A fresh bundle per call, so a caller changing it does not affect later results.
        bundle.putString(new String(buildKey(1666725330 - 488649772 - 43)).intern(), new String(buildValue(999450372 - 742542635 - 93)).intern());
        return bundle;
    }

    /**
     * Eight characters. Index 4 comes from the seed, and the rest are chained from earlier
     * entries, so order matters.
     */
    private char[] buildValue(int seed){
        char[] value = new char[8];
        value[4] = (char) (0x194c ^ seed);
        value[6] = (char) (value[4] ^ 5);
        value[3] = (char) (value[4] ^ 0x1e);
        value[5] = (char) (value[6] ^ 0x1b);
        value[2] = (char) (value[6] ^ 0);
        value[0] = (char) (value[5] ^ 0x1c);
        value[1] = (char) (value[4] ^ 0x1e);
        value[7] = (char) (value[5] ^ 0x1b);
        return value;
    }

    /**
     * Twenty characters, built the same way from the seed, starting at index 4.
     */
    private char[] buildKey(int seed){
        char[] key = new char[20];
        key[4] = (char) (0x11f ^ seed);
        key[7] = (char) (key[4] ^ 0xa);
        key[12] = (char) (key[7] ^ 0x40);
        key[16] = (char) (key[4] ^ 0x17);
        key[17] = (char) (key[7] ^ 7);
        key[13] = (char) (key[12] ^ 0x58);
        key[3] = (char) (key[4] ^ 0x4a);
        key[19] = (char) (key[13] ^ 0x18);
        key[6] = (char) (key[19] ^ 1);
        key[18] = (char) (key[13] ^ 0x19);
        key[15] = (char) (key[3] ^ 0x5c);
        key[0] = (char) (key[17] ^ 0xa);
        key[2] = (char) (key[3] ^ 0x43);
        key[10] = (char) (key[0] ^ 7);
        key[11] = (char) (key[18] ^ 4);
        key[9] = (char) (key[6] ^ 0x1c);
        key[1] = (char) (key[11] ^ 4);
        key[14] = (char) (key[10] ^ 1);
        key[8] = (char) (key[9] ^ 0x5d);
        key[5] = (char) (key[8] ^ 0x4f);
        return key;
    }
}
