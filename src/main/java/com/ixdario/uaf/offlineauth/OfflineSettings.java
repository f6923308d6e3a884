/*
 * Reads and writes string values through SecurePrefs under storage keys that are rebuilt character
 * by character on every call, so no key is ever a literal in the code. Reader methods also pass
 * SecurePrefs a fallback value, which is either empty, a single character or a short string built
 * the same way. There are two exceptions: readSettingForKey and writeSettingForKey pass a key the
 * caller supplies, and readSystemSetting reads the Android system settings table instead of
 * SecurePrefs. The class holds no state and each method stands alone, so calls may come in any
 * order.
 */
package com.ixdario.uaf.offlineauth;

import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;

// Keys and default values are assembled at runtime from XOR'd characters.
public class OfflineSettings {
    /**
     * Returns the stored value under a fixed built key, or an empty string when SecurePrefs falls
     * back to its default.
     */
    public static String readSettingOne(Context context) {
        char[] keyChars = new char[21];
        // Seeds the chain. The two constants share their upper bits, so the XOR cancels them and
        // leaves a code point below 0x100, which the char cast keeps unchanged.
        keyChars[0] = (char) (0xffffc387 ^ 0xffffc3d1);
        keyChars[7] = (char) (keyChars[0] ^ 0x18);
        keyChars[18] = (char) (keyChars[7] ^ 5);
        keyChars[4] = (char) (keyChars[18] ^ 0x3e);
        keyChars[12] = (char) (keyChars[7] ^ 0x2a);
        keyChars[8] = (char) (keyChars[4] ^ 0x16);
        keyChars[5] = (char) (keyChars[8] ^ 2);
        keyChars[3] = (char) (keyChars[0] ^ 0x22);
        keyChars[6] = (char) (keyChars[3] ^ 0x18);
        keyChars[9] = (char) (keyChars[3] ^ 0x16);
        keyChars[2] = (char) (keyChars[7] ^ 0x3c);
        keyChars[13] = (char) (keyChars[0] ^ 0x33);
        keyChars[14] = (char) (keyChars[18] ^ 0x27);
        keyChars[10] = (char) (keyChars[6] ^ 0x21);
        keyChars[16] = (char) (keyChars[4] ^ 0x14);
        keyChars[11] = (char) (keyChars[13] ^ 0xa);
        keyChars[19] = (char) (keyChars[4] ^ 0x10);
        keyChars[15] = (char) (keyChars[6] ^ 0x33);
        keyChars[20] = (char) (keyChars[10] ^ 0x34);
        keyChars[17] = (char) (keyChars[14] ^ 0x1f);
        keyChars[1] = (char) (keyChars[19] ^ 0xc);
        // intern returns the pooled instance of the same characters; the key's value is not
        // changed.
        String key = new String(keyChars).intern();
        // The empty fallback is built from a zero-length char array, not a literal.
        return SecurePrefs.getSecureString(context, key, new String(new char[0]).intern());
    }

    /**
     * Stores value under a key built by its own XOR chain. This chain starts from slot 5 and
     * derives the other slots in a different order.
     */
    public static void writeSettingOne(Context context, String value) {
        char[] keyChars = new char[21];
        keyChars[5] = (char) (0x59d3 ^ 0x59b2);
        keyChars[3] = (char) (keyChars[5] ^ 0x15);
        keyChars[20] = (char) (keyChars[5] ^ 0x18);
        keyChars[15] = (char) (keyChars[20] ^ 0x26);
        keyChars[2] = (char) (keyChars[5] ^ 0x13);
        keyChars[14] = (char) (keyChars[3] ^ 0x18);
        keyChars[18] = (char) (keyChars[20] ^ 0x32);
        // XOR with 0 copies slot 5 into slot 16 unchanged.
        keyChars[16] = (char) (keyChars[5] ^ 0);
        keyChars[7] = (char) (keyChars[16] ^ 0x2f);
        keyChars[8] = (char) (keyChars[16] ^ 2);
        keyChars[12] = (char) (keyChars[3] ^ 0x10);
        keyChars[13] = (char) (keyChars[20] ^ 0x1c);
        keyChars[11] = (char) (keyChars[12] ^ 0xb);
        keyChars[17] = (char) (keyChars[12] ^ 0x17);
        keyChars[10] = (char) (keyChars[15] ^ 0x12);
        keyChars[9] = (char) (keyChars[10] ^ 0x2f);
        keyChars[4] = (char) (keyChars[11] ^ 0x1a);
        keyChars[0] = (char) (keyChars[12] ^ 0x32);
        keyChars[19] = (char) (keyChars[15] ^ 0x3a);
        keyChars[1] = (char) (keyChars[10] ^ 0x24);
        keyChars[6] = (char) (keyChars[2] ^ 0x1e);
        String key = new String(keyChars).intern();
        // Writes straight through; whatever SecurePrefs does with null or empty values applies
        // here unchanged.
        SecurePrefs.putSecureString(context, key, value);
    }

    /**
     * Builds a 23-character key and a 7-character fallback, each seeded from its own constant
     * pair.
     */
    public static String readSettingTwo(Context context) {
        char[] keyChars = new char[23];
        keyChars[13] = (char) (0xfffff8c1 ^ 0xfffff8a4);
        keyChars[22] = (char) (keyChars[13] ^ 9);
        // Slots 6, 14 and 22 are all slot 13 XOR 9, so those three positions always hold the same
        // character.
        keyChars[6] = (char) (keyChars[13] ^ 9);
        keyChars[5] = (char) (keyChars[22] ^ 0xd);
        keyChars[16] = (char) (keyChars[5] ^ 2);
        keyChars[20] = (char) (keyChars[16] ^ 0xd);
        keyChars[7] = (char) (keyChars[20] ^ 0x20);
        keyChars[3] = (char) (keyChars[13] ^ 0x11);
        keyChars[15] = (char) (keyChars[13] ^ 0x3a);
        keyChars[10] = (char) (keyChars[5] ^ 0x2c);
        keyChars[18] = (char) (keyChars[16] ^ 2);
        // XOR with 0 makes slot 21 a copy of slot 13.
        keyChars[21] = (char) (keyChars[13] ^ 0);
        keyChars[4] = (char) (keyChars[10] ^ 0x38);
        keyChars[14] = (char) (keyChars[13] ^ 9);
        keyChars[8] = (char) (keyChars[7] ^ 0x2d);
        keyChars[17] = (char) (keyChars[4] ^ 0x1d);
        keyChars[2] = (char) (keyChars[22] ^ 0x1e);
        keyChars[0] = (char) (keyChars[16] ^ 0x35);
        keyChars[19] = (char) (keyChars[3] ^ 0x1a);
        keyChars[1] = (char) (keyChars[0] ^ 0x3f);
        keyChars[12] = (char) (keyChars[0] ^ 0x32);
        keyChars[9] = (char) (keyChars[22] ^ 0xe);
        keyChars[11] = (char) (keyChars[5] ^ 0xe);
        String key = new String(keyChars).intern();
        // The fallback is built separately, seeded from slot 2, and is returned only when no value
        // is stored under the key.
        char[] defaultChars = new char[7];
        defaultChars[2] = (char) (0xffff859b ^ 0xffff85fa);
        // Slots 3 and 4 are both slot 6 XOR 2, so they match.
        defaultChars[6] = (char) (defaultChars[2] ^ 0xd);
        defaultChars[1] = (char) (defaultChars[6] ^ 4);
        defaultChars[3] = (char) (defaultChars[6] ^ 2);
        defaultChars[0] = (char) (defaultChars[1] ^ 0xb);
        defaultChars[5] = (char) (defaultChars[1] ^ 0xd);
        defaultChars[4] = (char) (defaultChars[6] ^ 2);
        return SecurePrefs.getSecureString(context, key, new String(defaultChars).intern());
    }

    /**
     * Stores str under a 23-character key whose chain starts at slot 13.
     */
    public static void writeSettingTwo(Context context, String str) {
        char[] keyChars = new char[23];
        keyChars[13] = (char) (0x2e37 ^ 0x2e52);
        keyChars[3] = (char) (keyChars[13] ^ 0x11);
        keyChars[16] = (char) (keyChars[13] ^ 6);
        keyChars[6] = (char) (keyChars[3] ^ 0x18);
        keyChars[15] = (char) (keyChars[6] ^ 0x33);
        keyChars[19] = (char) (keyChars[16] ^ 0xd);
        keyChars[14] = (char) (keyChars[6] ^ 0);
        keyChars[5] = (char) (keyChars[3] ^ 0x15);
        keyChars[11] = (char) (keyChars[14] ^ 3);
        keyChars[7] = (char) (keyChars[3] ^ 0x3a);
        keyChars[8] = (char) (keyChars[11] ^ 0xc);
        keyChars[21] = (char) (keyChars[15] ^ 0x3a);
        keyChars[2] = (char) (keyChars[13] ^ 0x17);
        keyChars[12] = (char) (keyChars[8] ^ 7);
        keyChars[0] = (char) (keyChars[5] ^ 0x37);
        keyChars[22] = (char) (keyChars[8] ^ 0xf);
        keyChars[20] = (char) (keyChars[8] ^ 0xd);
        keyChars[17] = (char) (keyChars[7] ^ 0x26);
        keyChars[10] = (char) (keyChars[22] ^ 0x21);
        keyChars[1] = (char) (keyChars[20] ^ 7);
        keyChars[18] = (char) (keyChars[1] ^ 8);
        keyChars[4] = (char) (keyChars[5] ^ 0x14);
        keyChars[9] = (char) (keyChars[15] ^ 0x3d);
        String key = new String(keyChars).intern();
        SecurePrefs.putSecureString(context, key, str);
    }

    /**
     * Reads a value under a 39-character key and falls back to an 8-character built string. No
     * writer for this key is defined in this class.
     */
    public static String readSettingThree(Context context) {
        char[] keyChars = new char[39];
        // The seed again comes from two constants with equal upper bits. Slots 36 and 34 later
        // copy slots 18 and 20 by XOR with 0.
        keyChars[18] = (char) (0x7d7c ^ 0x7d08);
        keyChars[9] = (char) (keyChars[18] ^ 0x16);
        keyChars[8] = (char) (keyChars[18] ^ 0x17);
        keyChars[23] = (char) (keyChars[8] ^ 0xa);
        keyChars[11] = (char) (keyChars[18] ^ 0x1b);
        keyChars[3] = (char) (keyChars[11] ^ 0x1b);
        keyChars[32] = (char) (keyChars[11] ^ 0x1e);
        keyChars[13] = (char) (keyChars[8] ^ 6);
        keyChars[5] = (char) (keyChars[23] ^ 8);
        keyChars[37] = (char) (keyChars[32] ^ 0x38);
        keyChars[20] = (char) (keyChars[9] ^ 7);
        keyChars[22] = (char) (keyChars[9] ^ 0x16);
        keyChars[6] = (char) (keyChars[13] ^ 9);
        keyChars[7] = (char) (keyChars[3] ^ 0x3a);
        keyChars[15] = (char) (keyChars[6] ^ 0x33);
        keyChars[35] = (char) (keyChars[5] ^ 0x12);
        keyChars[30] = (char) (keyChars[32] ^ 0x23);
        keyChars[25] = (char) (keyChars[15] ^ 0x3e);
        keyChars[36] = (char) (keyChars[18] ^ 0);
        keyChars[1] = (char) (keyChars[9] ^ 0xb);
        keyChars[21] = (char) (keyChars[18] ^ 0x1a);
        keyChars[16] = (char) (keyChars[20] ^ 0x24);
        keyChars[0] = (char) (keyChars[1] ^ 0x3f);
        keyChars[34] = (char) (keyChars[20] ^ 0);
        keyChars[26] = (char) (keyChars[37] ^ 0x3d);
        keyChars[38] = (char) (keyChars[16] ^ 0x25);
        keyChars[17] = (char) (keyChars[15] ^ 0x2a);
        keyChars[24] = (char) (keyChars[6] ^ 0xf);
        keyChars[33] = (char) (keyChars[18] ^ 1);
        keyChars[10] = (char) (keyChars[8] ^ 0x2e);
        keyChars[12] = (char) (keyChars[13] ^ 1);
        keyChars[2] = (char) (keyChars[12] ^ 0x16);
        keyChars[27] = (char) (keyChars[35] ^ 0x1a);
        keyChars[29] = (char) (keyChars[7] ^ 0x20);
        keyChars[31] = (char) (keyChars[10] ^ 0x28);
        keyChars[14] = (char) (keyChars[11] ^ 3);
        keyChars[4] = (char) (keyChars[37] ^ 0x3c);
        keyChars[19] = (char) (keyChars[32] ^ 0x19);
        keyChars[28] = (char) (keyChars[5] ^ 0xe);
        String key = new String(keyChars).intern();
        // The fallback chain starts from slot 3, and slots 5 and 1 each feed several other slots.
        char[] defaultChars = new char[8];
        defaultChars[3] = (char) (0xfffff189 ^ 0xfffff1bd);
        defaultChars[6] = (char) (defaultChars[3] ^ 3);
        defaultChars[5] = (char) (defaultChars[3] ^ 2);
        defaultChars[7] = (char) (defaultChars[3] ^ 0xc);
        defaultChars[1] = (char) (defaultChars[5] ^ 4);
        defaultChars[4] = (char) (defaultChars[1] ^ 7);
        defaultChars[0] = (char) (defaultChars[5] ^ 7);
        defaultChars[2] = (char) (defaultChars[5] ^ 5);
        // Returns either the stored string or the 8-character fallback.
        return SecurePrefs.getSecureString(context, key, new String(defaultChars).intern());
    }

    /**
     * Reads a named entry from the system-wide Settings.System table through the content resolver.
     * When the entry is absent, Settings.System.getString returns null rather than a default.
     */
    public static String readSystemSetting(Context context) {
        ContentResolver contentResolver = context.getContentResolver();
        // The setting name is 10 characters, built by the same XOR chaining and seeded at slot 0.
        char[] nameChars = new char[10];
        nameChars[0] = (char) (0xffffc93c ^ 0xffffc95d);
        nameChars[1] = (char) (nameChars[0] ^ 0xf);
        nameChars[4] = (char) (nameChars[1] ^ 1);
        nameChars[8] = (char) (nameChars[4] ^ 6);
        nameChars[5] = (char) (nameChars[1] ^ 7);
        nameChars[3] = (char) (nameChars[1] ^ 0x1c);
        nameChars[9] = (char) (nameChars[4] ^ 0xb);
        nameChars[2] = (char) (nameChars[5] ^ 0xd);
        // XOR with 0 copies slot 9 into slot 6.
        nameChars[6] = (char) (nameChars[9] ^ 0);
        nameChars[7] = (char) (nameChars[3] ^ 0x2d);
        return Settings.System.getString(contentResolver, new String(nameChars).intern());
    }

    /**
     * Passes the caller's key through unchanged, with an empty fallback. The key is whatever the
     * caller gives, so a null key reaches SecurePrefs as is.
     */
    public static String readSettingForKey(Context context, String key) {
        return SecurePrefs.getSecureString(context, key, new String(new char[0]).intern());
    }

    /**
     * The counterpart of readSettingForKey, with no key building or checking.
     */
    public static void writeSettingForKey(Context context, String key, String value) {
        SecurePrefs.putSecureString(context, key, value);
    }

    /**
     * Reads under a 24-character key and falls back to a one-character string.
     */
    public static String readSettingFive(Context context) {
        char[] keyChars = new char[24];
        keyChars[3] = (char) (0xffffef50 ^ 0xffffef24);
        keyChars[23] = (char) (keyChars[3] ^ 0x11);
        keyChars[11] = (char) (keyChars[23] ^ 0xa);
        keyChars[22] = (char) (keyChars[11] ^ 0x1f);
        keyChars[17] = (char) (keyChars[22] ^ 5);
        keyChars[6] = (char) (keyChars[3] ^ 0x18);
        keyChars[12] = (char) (keyChars[6] ^ 8);
        keyChars[9] = (char) (keyChars[6] ^ 0xe);
        keyChars[10] = (char) (keyChars[3] ^ 0x39);
        keyChars[18] = (char) (keyChars[10] ^ 0x39);
        keyChars[7] = (char) (keyChars[11] ^ 0x21);
        keyChars[2] = (char) (keyChars[18] ^ 6);
        // XOR with 0 copies slot 17 into slot 4.
        keyChars[4] = (char) (keyChars[17] ^ 0);
        keyChars[20] = (char) (keyChars[6] ^ 0x38);
        keyChars[8] = (char) (keyChars[2] ^ 0x11);
        keyChars[16] = (char) (keyChars[20] ^ 0x35);
        keyChars[1] = (char) (keyChars[2] ^ 0x1b);
        keyChars[21] = (char) (keyChars[17] ^ 0xc);
        keyChars[0] = (char) (keyChars[22] ^ 0x26);
        keyChars[13] = (char) (keyChars[21] ^ 0x1c);
        keyChars[19] = (char) (keyChars[23] ^ 0xd);
        keyChars[14] = (char) (keyChars[7] ^ 0x22);
        keyChars[15] = (char) (keyChars[17] ^ 0x2a);
        keyChars[5] = (char) (keyChars[3] ^ 0x15);
        String key = new String(keyChars).intern();
        // The single fallback character comes from two constants whose upper byte is equal, so it
        // falls below 0x100.
        return SecurePrefs.getSecureString(context, key, new String(new char[] {(char) (0x43d ^ 0x47f)}).intern());
    }

    /**
     * The parameter named key is the value to store. The storage key is key1, built below from a
     * chain seeded at slot 6.
     */
    public static void writeSettingFive(Context context, String key) {
        char[] keyChars = new char[24];
        keyChars[6] = (char) (0x61a8 ^ 0x61c4);
        keyChars[1] = (char) (keyChars[6] ^ 5);
        keyChars[7] = (char) (keyChars[1] ^ 0x27);
        keyChars[3] = (char) (keyChars[6] ^ 0x18);
        keyChars[11] = (char) (keyChars[7] ^ 0x21);
        keyChars[10] = (char) (keyChars[11] ^ 0x22);
        keyChars[8] = (char) (keyChars[10] ^ 0x2e);
        keyChars[21] = (char) (keyChars[3] ^ 0xd);
        keyChars[4] = (char) (keyChars[3] ^ 1);
        keyChars[9] = (char) (keyChars[11] ^ 0xd);
        keyChars[0] = (char) (keyChars[10] ^ 0x1b);
        keyChars[19] = (char) (keyChars[9] ^ 0xa);
        keyChars[22] = (char) (keyChars[0] ^ 0x26);
        keyChars[17] = (char) (keyChars[22] ^ 5);
        keyChars[18] = (char) (keyChars[9] ^ 0x16);
        keyChars[16] = (char) (keyChars[21] ^ 0x18);
        keyChars[5] = (char) (keyChars[0] ^ 0x37);
        keyChars[20] = (char) (keyChars[1] ^ 0x3d);
        keyChars[14] = (char) (keyChars[7] ^ 0x22);
        keyChars[15] = (char) (keyChars[1] ^ 0x36);
        keyChars[2] = (char) (keyChars[10] ^ 0x3f);
        keyChars[23] = (char) (keyChars[21] ^ 0x1c);
        keyChars[12] = (char) (keyChars[1] ^ 0xd);
        keyChars[13] = (char) (keyChars[8] ^ 6);
        String key1 = new String(keyChars).intern();
        // Stores the caller's string under the built key1.
        SecurePrefs.putSecureString(context, key1, key);
    }

    /**
     * Reads under a 22-character key, with a 4-character built fallback.
     */
    public static String readSettingSix(Context context) {
        char[] keyChars = new char[22];
        keyChars[17] = (char) (0xffff9f66 ^ 0xffff9f16);
        // Slots 21 and 12 are both slot 17 XOR 0x14, so they are equal.
        keyChars[21] = (char) (keyChars[17] ^ 0x14);
        keyChars[4] = (char) (keyChars[17] ^ 5);
        keyChars[16] = (char) (keyChars[21] ^ 5);
        keyChars[12] = (char) (keyChars[17] ^ 0x14);
        keyChars[6] = (char) (keyChars[4] ^ 0x19);
        keyChars[20] = (char) (keyChars[4] ^ 0x1c);
        keyChars[11] = (char) (keyChars[20] ^ 6);
        keyChars[14] = (char) (keyChars[11] ^ 3);
        keyChars[15] = (char) (keyChars[14] ^ 0x33);
        keyChars[0] = (char) (keyChars[6] ^ 0x3a);
        keyChars[5] = (char) (keyChars[6] ^ 0xd);
        keyChars[10] = (char) (keyChars[6] ^ 0x21);
        keyChars[2] = (char) (keyChars[10] ^ 0x3f);
        keyChars[9] = (char) (keyChars[11] ^ 0xd);
        keyChars[7] = (char) (keyChars[5] ^ 0x2f);
        keyChars[13] = (char) (keyChars[12] ^ 1);
        keyChars[8] = (char) (keyChars[5] ^ 2);
        keyChars[3] = (char) (keyChars[7] ^ 0x3a);
        keyChars[1] = (char) (keyChars[2] ^ 0x1b);
        keyChars[19] = (char) (keyChars[21] ^ 0x3b);
        keyChars[18] = (char) (keyChars[0] ^ 0x26);
        String key = new String(keyChars).intern();
        // Fallback slots 0 and 1 are both slot 3 XOR 2, and slot 2 is derived from slot 0, so slot
        // 0 must be set first.
        char[] defaultChars = new char[4];
        defaultChars[3] = (char) (0x307f ^ 0x304c);
        defaultChars[0] = (char) (defaultChars[3] ^ 2);
        defaultChars[1] = (char) (defaultChars[3] ^ 2);
        defaultChars[2] = (char) (defaultChars[0] ^ 1);
        return SecurePrefs.getSecureString(context, key, new String(defaultChars).intern());
    }

    /**
     * Reads under a 15-character key and falls back to one built character.
     */
    public static String readSettingSeven(Context context) {
        char[] keyChars = new char[15];
        keyChars[12] = (char) (0x55c ^ 0x534);
        keyChars[1] = (char) (keyChars[12] ^ 7);
        // Slots 13, 6 and 10 are produced by XORing 0x30 once or twice starting from slot 4.
        // Because a second XOR with 0x30 undoes the first, slots 10 and 4 are equal.
        keyChars[4] = (char) (keyChars[1] ^ 0x30);
        keyChars[13] = (char) (keyChars[4] ^ 0x30);
        keyChars[2] = (char) (keyChars[4] ^ 0x39);
        keyChars[7] = (char) (keyChars[1] ^ 4);
        keyChars[10] = (char) (keyChars[13] ^ 0x30);
        keyChars[9] = (char) (keyChars[13] ^ 1);
        keyChars[11] = (char) (keyChars[1] ^ 0x1c);
        keyChars[8] = (char) (keyChars[11] ^ 0x16);
        keyChars[0] = (char) (keyChars[11] ^ 0);
        keyChars[6] = (char) (keyChars[4] ^ 0x30);
        keyChars[5] = (char) (keyChars[8] ^ 0x11);
        keyChars[14] = (char) (keyChars[1] ^ 0x18);
        keyChars[3] = (char) (keyChars[9] ^ 0x1a);
        String key = new String(keyChars).intern();
        // The fallback is one character whose constants share their upper bits.
        return SecurePrefs.getSecureString(context, key, new String(new char[] {(char) (0xfffffb39 ^ 0xfffffb77)}).intern());
    }

    /**
     * Stores value under a 15-character key seeded at slot 5. Its chain runs in a different order
     * from the one in readSettingSeven.
     */
    public static void writeSettingSeven(Context context, String value) {
        char[] keyChars = new char[15];
        keyChars[5] = (char) (0x66a4 ^ 0x66d0);
        keyChars[0] = (char) (keyChars[5] ^ 7);
        keyChars[14] = (char) (keyChars[5] ^ 3);
        keyChars[4] = (char) (keyChars[14] ^ 0x28);
        keyChars[10] = (char) (keyChars[14] ^ 0x28);
        keyChars[6] = (char) (keyChars[10] ^ 0x30);
        keyChars[7] = (char) (keyChars[6] ^ 4);
        keyChars[1] = (char) (keyChars[4] ^ 0x30);
        keyChars[9] = (char) (keyChars[14] ^ 0x19);
        keyChars[8] = (char) (keyChars[5] ^ 0x11);
        // XOR with 0 makes slot 11 a copy of slot 0.
        keyChars[11] = (char) (keyChars[0] ^ 0);
        keyChars[13] = (char) (keyChars[11] ^ 0x1c);
        keyChars[12] = (char) (keyChars[1] ^ 7);
        keyChars[2] = (char) (keyChars[0] ^ 0x15);
        keyChars[3] = (char) (keyChars[8] ^ 0x11);
        String key = new String(keyChars).intern();
        // Passes the built key and the caller's value straight to SecurePrefs.
        SecurePrefs.putSecureString(context, key, value);
    }
}
