/*
 * Static helpers for reading offline authentication input. The first fetches a mandatory string
 * from an Android Bundle and fails with the key name in its message when the value is absent. The
 * second translates one of two fixed two-character keys into a matching seven-character label.
 * Both build their fixed texts at call time from XORed character values, and neither keeps any
 * state.
 */
package com.ixdario.uaf.offlineauth;

import android.os.Bundle;

import com.qualevik.sdk.authenticator.util.BundleUtils;

public class OfflineAuthKeys {

    /**
     * Reads a required string value from the bundle.
     *
     * @param key the key to look up
     * @param bundle the bundle to read from
     * @return the value stored under key
     * @throws RuntimeException if the bundle holds no value for key
     */
    public static String getBundleStringOrThrow(String key, Bundle bundle) {
        // Any null result from the lookup, whatever its cause, leads to the exception below, so
        // callers never receive null.
        String _retStr = BundleUtils.getString(bundle, key, null);
        if(_retStr != null)
            return _retStr ;
        else {
            // Builds a 33-character message prefix. Each slot depends on slots set before it, so
            // the order of these assignments must be kept.
            char[] prefix = new char[33];
            prefix[32] = (char) (0xffff8f27 ^ 0xffff8f07);
            prefix[5] = (char) (prefix[32] ^ 0x4e);
            prefix[20] = (char) (prefix[32] ^ 0x70);
            prefix[11] = (char) (prefix[32] ^ 0x44);
            prefix[14] = (char) (prefix[20] ^ 0x3f);
            prefix[21] = (char) (prefix[14] ^ 0x4f);
            prefix[24] = (char) (prefix[21] ^ 0x52);
            prefix[4] = (char) (prefix[20] ^ 0x39);
            prefix[23] = (char) (prefix[21] ^ 0x41);
            prefix[8] = (char) (prefix[14] ^ 2);
            prefix[28] = (char) (prefix[5] ^ 0x1a);
            prefix[0] = (char) (prefix[8] ^ 0x20);
            prefix[26] = (char) (prefix[32] ^ 0x4d);
            prefix[16] = (char) (prefix[8] ^ 0x14);
            prefix[1] = (char) (prefix[14] ^ 6);
            prefix[15] = (char) (prefix[8] ^ 0x1f);
            prefix[22] = (char) (prefix[8] ^ 0x1d);
            prefix[27] = (char) (prefix[32] ^ 0x45);
            prefix[29] = (char) (prefix[11] ^ 1);
            prefix[17] = (char) (prefix[14] ^ 0x4f);
            prefix[18] = (char) (prefix[22] ^ 0x23);
            prefix[30] = (char) (prefix[29] ^ 0x17);
            prefix[9] = (char) (prefix[29] ^ 4);
            prefix[31] = (char) (prefix[14] ^ 0x43);
            prefix[25] = (char) (prefix[1] ^ 8);
            prefix[13] = (char) (prefix[18] ^ 0x27);
            prefix[12] = (char) (prefix[18] ^ 0x32);
            prefix[10] = (char) (prefix[0] ^ 0x23);
            prefix[19] = (char) (prefix[15] ^ 0x20);
            prefix[2] = (char) (prefix[31] ^ 0x5f);
            prefix[3] = (char) (prefix[27] ^ 0x16);
            prefix[6] = (char) (prefix[17] ^ 0x47);
            prefix[7] = (char) (prefix[13] ^ 0x54);
            String prefixText = new String(prefix).intern();
            // The message is the prefix, then the requested key, then one closing character. A
            // missing key named x therefore reads as prefix + x + that character.
            char[] suffix = {(char) (0x2a69 ^ 0x2a47)};
            throw new RuntimeException(prefixText + key + new String(suffix).intern());
        }
    }

    /**
     * Maps one of two known short keys to its label.
     *
     * @param key the short key
     * @return the label, or null if the key is null or not known
     */
    public static String resolveLabel(String key) {
        // Null maps to null rather than throwing, which matches the result for an unknown key.
        if(key == null)
            return null;
        // First accepted key, two characters long, rebuilt on each call. equals is case-sensitive,
        // so only an exact match selects the first label.
        char[] firstKey = new char[2];
        firstKey[1] = (char) (0xffffdd0b ^ 0xffffdd3a);
        firstKey[0] = (char) (firstKey[1] ^ 0x79);
        if (key.equals(new String(firstKey).intern())) {
            char[] label = new char[7];
            label[5] = (char) (0xfffffa03 ^ 0xfffffa36);
            label[0] = (char) (label[5] ^ 0x66);
            label[1] = (char) (label[0] ^ 0x1b);
            label[3] = (char) (label[1] ^ 0x65);
            label[6] = (char) (label[3] ^ 0x1b);
            label[4] = (char) (label[1] ^ 0x7a);
            label[2] = (char) (label[5] ^ 0x74);
            return new String(label).intern();
        }
        // Second accepted key, reached only when the first did not match. It returns a different
        // seven-character label.
        char[] secondKey = new char[2];
        secondKey[1] = (char) (0x4aed ^ 0x4adf);
        secondKey[0] = (char) (secondKey[1] ^ 0x7a);
        if (key.equals(new String(secondKey).intern())) {
            char[] label = new char[7];
            label[5] = (char) (0xffffb416 ^ 0xffffb427);
            label[3] = (char) (label[5] ^ 0x1c);
            label[2] = (char) (label[3] ^ 0x6c);
            label[4] = (char) (label[5] ^ 4);
            label[1] = (char) (label[4] ^ 0x7d);
            label[6] = (char) (label[1] ^ 0x7a);
            label[0] = (char) (label[6] ^ 0x61);
            return new String(label).intern();
        }
        // Any key matching neither of the two yields null.
        return null;
    }
}
