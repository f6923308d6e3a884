/*
 * Decides whether a peer's version reaches MIN_VERSION. The version string is read either from a
 * config response or from a protocol message extension. parseOrDefault saves each version string
 * it finds through SecureStore, and it falls back to the stored string when none is found. The
 * minimum, the config key and the extension id are each built from a seeded XOR chain of
 * characters.
 */
package com.ixdario.uaf.offlineauth;

import com.qualevik.fido.client.sdk.model.Extension;
import com.qualevik.fido.client.sdk.model.UafProtocolMessageBase;

/**
 * Checks versions against a minimum supported version
 */
public class VersionCheck {

    /**
     * Built once in the static block. If the decoded text did not parse as four numbers,
     * DottedVersion would throw and class initialization would fail.
     */
    public static final DottedVersion MIN_VERSION;

    static {
        char[] textChars = decodeNameChars(1522861059 - 19251300 + 61);

        MIN_VERSION = new DottedVersion(new String(textChars).intern());
    }

    /**
     * Returns null for a null response. Otherwise it reads the config value under the decoded key,
     * with a null default, and hands it to parseOrDefault.
     */
    public static DottedVersion fromResponse(
            com.qualevik.fido.client.sdk.attestation.ConfigStore response) {
        if (response == null) {
            return null;
        }

        String version;
        version = response.getConfigValue(new String(decodeConfigKeyChars((0x3a2001c9 ^ 0x688f4783) - 65)).intern(),
                (String) null);

        return parseOrDefault(version);
    }

    public static DottedVersion fromMessage(
            UafProtocolMessageBase message) {
        String version = null;

        // A null message or a header without extensions returns null directly, without falling
        // back to the stored version.
        if ((message == null) ||
            (message.header.exts == null)) {
            return null;
        }

        // Only the first extension whose id matches is used. If none matches, version stays null
        // and parseOrDefault falls back.
        for (Extension ext : message.header.exts) {
            if (ext.id.equals(new String(decodeExtensionIdChars(
                    1316810071 - 66849364 + 66)).intern())) {
                version = ext.data;
                break;
            }
        }
        return parseOrDefault(version);
    }

    private static DottedVersion parseOrDefault(String s) {
        // Records whether the caller supplied a string, so that only a freshly found value is
        // saved and a loaded one is not written back.
        boolean flag = s != null;
        if (s == null) {
            // Fall back to the version stored from an earlier message.
            s = SecureStore.loadIdxVersion();
        }
        if (s == null) {
            return null;
        }
        if (flag) {
            SecureStore.saveIdxVersion(s);
        }
        return new DottedVersion(s);
    }

    /**
     * A missing or unreadable version yields false, because meetsMinimum rejects null.
     */
    public static boolean isSupported(
            com.qualevik.fido.client.sdk.attestation.ConfigStore response) {
        return meetsMinimum(fromResponse(response));
    }

    public static boolean isSupported(UafProtocolMessageBase message) {
        return meetsMinimum(fromMessage(message));
    }

    /**
     * Four equal numbers give 0 and pass, whatever the remainders are. Only a version below the
     * minimum at its first differing number fails.
     */
    public static boolean meetsMinimum(DottedVersion version) {
        return (version != null) && (version.compareTo(MIN_VERSION) >= 0);
    }

    /* Builds the characters of the extension id holding the version. */
    private static char[] decodeExtensionIdChars(int seed) {
        // Only card[12] uses the seed. The other 25 characters are XORs of characters already set,
        // so the assignment order must be kept.
        char[] card = new char[26];
        card[12] = (char) (0xffffe32b ^ seed);
        card[9] = (char) (card[12] ^ 0x07);
        card[11] = (char) (card[12] ^ 0x0B);
        card[16] = (char) (card[12] ^ 0x17);
        card[10] = (char) (card[11] ^ 0x01);
        card[6] = (char) (card[16] ^ 0x16);
        card[3] = (char) (card[11] ^ 0x4B);
        card[13] = (char) (card[11] ^ 0x11);
        card[2] = (char) (card[3] ^ 0x43);
        card[21] = (char) (card[10] ^ 0x16);
        card[22] = (char) (card[12] ^ 0x1D);
        card[18] = (char) (card[13] ^ 0x5A);
        card[24] = (char) (card[22] ^ 0x1C);
        card[17] = (char) (card[21] ^ 0x0A);
        card[5] = (char) (card[11] ^ 0x04);
        card[25] = (char) (card[5] ^ 0x0F);
        card[23] = (char) (card[24] ^ 0x06);
        card[15] = (char) (card[13] ^ 0x00);
        card[7] = (char) (card[2] ^ 0x03);
        card[14] = (char) (card[25] ^ 0x07);
        card[4] = (char) (card[5] ^ 0x05);
        card[8] = (char) (card[15] ^ 0x5A);
        card[0] = (char) (card[16] ^ 0x1A);
        card[19] = (char) (card[17] ^ 0x0E);
        card[1] = (char) (card[22] ^ 0x1C);
        card[20] = (char) (card[15] ^ 0x11);
        return card;
    }

    /* Builds the characters of the key used to read the version from a response. */
    private static char[] decodeConfigKeyChars(int seed) {
        // chars[7] alone takes the seed, and the remaining characters follow from it by XOR in the
        // order shown.
        char[] chars = new char[26];
        chars[7] = (char) (0x4667 ^ seed);
        chars[8] = (char) (chars[7] ^ 0x40);
        chars[0] = (char) (chars[8] ^ 0x4D);
        chars[25] = (char) (chars[8] ^ 0x40);
        chars[18] = (char) (chars[25] ^ 0x40);
        chars[17] = (char) (chars[0] ^ 0x1B);
        chars[20] = (char) (chars[17] ^ 0x1D);
        chars[22] = (char) (chars[0] ^ 0x10);
        chars[3] = (char) (chars[20] ^ 0x4B);
        chars[9] = (char) (chars[7] ^ 0x07);
        chars[24] = (char) (chars[9] ^ 0x06);
        chars[10] = (char) (chars[17] ^ 0x1C);
        chars[16] = (char) (chars[25] ^ 0x17);
        chars[5] = (char) (chars[17] ^ 0x19);
        chars[11] = (char) (chars[24] ^ 0x0A);
        chars[2] = (char) (chars[11] ^ 0x08);
        chars[23] = (char) (chars[22] ^ 0x1A);
        chars[19] = (char) (chars[20] ^ 0x13);
        chars[15] = (char) (chars[0] ^ 0x17);
        chars[14] = (char) (chars[9] ^ 0x00);
        chars[13] = (char) (chars[17] ^ 0x0C);
        chars[4] = (char) (chars[14] ^ 0x0D);
        chars[6] = (char) (chars[24] ^ 0x00);
        chars[1] = (char) (chars[4] ^ 0x0B);
        chars[21] = (char) (chars[7] ^ 0x1C);
        chars[12] = (char) (chars[17] ^ 0x16);
        return chars;
    }

    /* Builds the characters of the minimum version. */
    private static char[] decodeNameChars(int seed) {
        // m[3] comes from the seed and the other six characters chain from it. The result must
        // parse as four dotted numbers for MIN_VERSION to build.
        char[] m = new char[7];
        m[3] = (char) (0x43F2 ^ seed);
        m[4] = (char) (m[3] ^ 0x0000001E);
        m[5] = (char) (m[4] ^ 0x0000001E);
        m[2] = (char) (m[5] ^ 0x0000001D);
        m[0] = (char) (m[4] ^ 0x00000004);
        m[1] = (char) (m[5] ^ 0x00000000);
        m[6] = (char) (m[2] ^ 0x00000004);
        return m;
    }

}
