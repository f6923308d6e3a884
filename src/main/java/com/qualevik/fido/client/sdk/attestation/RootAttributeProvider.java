/*
 * Adds a device root-status attribute to an attestation extension bundle when a configuration flag
 * enables it. getExtensionBundle reads that flag from the shared ConfigStore, then isRooted runs a
 * RootBeer check using the application context from SdkSession. The flag key, its default and the
 * result key are produced at runtime by XOR chains in the two private helpers.
 */
package com.qualevik.fido.client.sdk.attestation;

import android.os.Bundle;

import com.qualevik.fido.client.sdk.discovery.OperationRequest;
import com.ixdario.uaf.offlineauth.SdkSession;
import com.scottyab.rootbeer.RootBeer;

public class RootAttributeProvider implements BundleProvider {

    /**
     * Obtained once from ProcessorHub in the constructor; read only for the enable flag.
     */
    ConfigStore config;

    public RootAttributeProvider() {
        config = ProcessorHub.getProcessor();
    }

    /**
     * Returns null when disabled; otherwise a bundle with one string entry, "true" or "false".
     */
    @Override
    public Bundle getExtensionBundle(OperationRequest req) {
        String isEnabledStr;
        boolean isEnabled;

        // The seed feeds every character of the key, so changing the arithmetic changes which
        // setting is read.
        char[] keyChars = enabledKeyChars(1845575758 - 549749786 - 21);
        String key = new String(keyChars).intern();
        char[] defaultChars = new char[5];
        // Five-character default passed along with the key; Boolean.parseBoolean treats anything
        // other than "true" in any case as false.
        defaultChars[1] = (char) (0xffffd362 ^ 0xffffd303);
        defaultChars[4] = (char) (defaultChars[1] ^ 4);
        defaultChars[2] = (char) (defaultChars[1] ^ 0xd);
        defaultChars[0] = (char) (defaultChars[1] ^ 7);
        defaultChars[3] = (char) (defaultChars[4] ^ 0x16);
        isEnabledStr = config.getExtensionValue(key, new String(defaultChars).intern());
        isEnabled = Boolean.parseBoolean(isEnabledStr);

        if (!isEnabled) {
            return null;
        } else {
            // Holds the negation of isRooted(), so the stored value is "true" when RootBeer
            // reports no root and "false" when it reports root.
            Boolean isRoot = !isRooted();

            Bundle bundle = new Bundle();
            // The key and value are stored together as one string entry.
            char[] resultKey = resultKeyChars(337001196 + 529820586 + 88);
            bundle.putString(new String(resultKey).intern(), isRoot.toString());
            return bundle;
        }

    }

    /**
     * Creates a new RootBeer instance on every call, with no caching, so each bundle request runs
     * the full check again.
     */
    public boolean isRooted() {
        boolean retVal;
        RootBeer rootBeer = new RootBeer(SdkSession.getInstance().getAppContext());
        retVal = rootBeer.isRooted();
        return retVal;
    }

    /**
     * Builds the 24-character enable key: one element comes from the seed and a constant, and each
     * later element is an XOR of one assigned earlier.
     */
    private char[] enabledKeyChars(int seed) {
        char[] chars = new char[24];
        chars[22] = (char) (0xffffbc7c ^ seed);
        chars[6] = (char) (chars[22] ^ 0xc);
        chars[17] = (char) (chars[6] ^ 0x1b);
        chars[12] = (char) (chars[17] ^ 0x5a);
        chars[20] = (char) (chars[12] ^ 0x46);
        chars[1] = (char) (chars[17] ^ 0x1b);
        chars[3] = (char) (chars[1] ^ 0x41);
        chars[13] = (char) (chars[3] ^ 0x46);
        chars[11] = (char) (chars[3] ^ 0x45);
        chars[16] = (char) (chars[12] ^ 0x42);
        chars[4] = (char) (chars[3] ^ 0x4a);
        chars[15] = (char) (chars[6] ^ 0xe);
        chars[2] = (char) (chars[1] ^ 2);
        chars[18] = (char) (chars[11] ^ 3);
        chars[10] = (char) (chars[1] ^ 0xb);
        chars[0] = (char) (chars[6] ^ 0xc);
        chars[21] = (char) (chars[4] ^ 1);
        chars[23] = (char) (chars[17] ^ 0x1f);
        chars[7] = (char) (chars[20] ^ 6);
        chars[5] = (char) (chars[21] ^ 4);
        chars[19] = (char) (chars[6] ^ 0x2c);
        chars[8] = (char) (chars[15] ^ 0x4f);
        chars[14] = (char) (chars[6] ^ 0xa);
        chars[9] = (char) (chars[16] ^ 0x1f);
        return chars;
    }

    /**
     * Builds the 33-character result key by the same chained XOR, so the statement order must be
     * kept.
     */
    private char[] resultKeyChars(int seed) {
        char[] chars = new char[33];
        chars[21] = (char) (0xffffa6c0 ^ seed);
        chars[8] = (char) (chars[21] ^ 0);
        chars[24] = (char) (chars[8] ^ 0x4f);
        chars[31] = (char) (chars[21] ^ 0x4d);
        chars[2] = (char) (chars[21] ^ 0x43);
        chars[12] = (char) (chars[31] ^ 0x4d);
        chars[20] = (char) (chars[31] ^ 6);
        chars[32] = (char) (chars[31] ^ 8);
        chars[14] = (char) (chars[32] ^ 0xe);
        chars[22] = (char) (chars[8] ^ 0x46);
        chars[6] = (char) (chars[21] ^ 0x41);
        chars[28] = (char) (chars[14] ^ 0x26);
        chars[18] = (char) (chars[22] ^ 6);
        chars[11] = (char) (chars[24] ^ 0xa);
        chars[30] = (char) (chars[12] ^ 0x4b);
        chars[3] = (char) (chars[32] ^ 0x45);
        chars[23] = (char) (chars[6] ^ 0xa);
        chars[15] = (char) (chars[11] ^ 0x18);
        chars[16] = (char) (chars[12] ^ 0x5e);
        chars[13] = (char) (chars[14] ^ 0x17);
        chars[4] = (char) (chars[32] ^ 0xf);
        chars[10] = (char) (chars[28] ^ 0x27);
        chars[7] = (char) (chars[14] ^ 0xb);
        chars[26] = (char) (chars[32] ^ 0x1f);
        chars[1] = (char) (chars[11] ^ 4);
        chars[0] = (char) (chars[23] ^ 6);
        chars[5] = (char) (chars[18] ^ 0xf);
        chars[29] = (char) (chars[28] ^ 0x2b);
        chars[9] = (char) (chars[3] ^ 0x5d);
        chars[25] = (char) (chars[21] ^ 0x42);
        chars[17] = (char) (chars[3] ^ 0x41);
        chars[19] = (char) (chars[9] ^ 0);
        chars[27] = (char) (chars[20] ^ 0xd);
        return chars;
    }
}
