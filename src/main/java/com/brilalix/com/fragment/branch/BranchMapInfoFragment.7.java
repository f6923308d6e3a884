package com.brilalix.com.fragment.branch;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import com.brilalix.com.data.BranchData;
import java.util.List;

public class BranchMapInfoFragment extends Fragment {

    public interface BranchListener {
        void onBranchesLoaded(List<BranchData> list);
    }

    // True when the bundle is null or contains none of the expected argument keys.
    public static final boolean isArgsInvalid(Bundle bundle) {
        // A null bundle skips every key and falls through to return true below. Otherwise the
        // eight keys are tried in a fixed order, and each one is built only after the one before
        // it is found absent. The first key that is present ends the search with false, so a
        // bundle with at least one key never pays for building the later strings.
        if (bundle != null) {
            // Each key is assembled one char at a time: a single starting char comes from XORing
            // two constants, and every later char is an already-written slot XORed with a mask. A
            // slot read before it is written is still 0, so moving one of these lines above the
            // line it depends on silently changes the key.
            char[] key1 = new char[19];
            // Both constants share the same upper bits, which cancel in the XOR. The (char) cast
            // then keeps only the low 16 bits of the int result.
            key1[15] = (char) (0xffffd038 ^ 0xffffd054);
            key1[4] = (char) (key1[15] ^ 1);
            key1[7] = (char) (key1[15] ^ 0x18);
            key1[14] = (char) (key1[15] ^ 4);
            key1[16] = (char) (key1[7] ^ 0x1d);
            key1[9] = (char) (key1[7] ^ 0x16);
            key1[1] = (char) (key1[14] ^ 0x1a);
            key1[3] = (char) (key1[1] ^ 0x15);
            key1[12] = (char) (key1[1] ^ 0x1c);
            key1[2] = (char) (key1[12] ^ 0xf);
            key1[13] = (char) (key1[2] ^ 2);
            key1[11] = (char) (key1[12] ^ 0xf);
            key1[17] = (char) (key1[16] ^ 0x1a);
            key1[10] = (char) (key1[11] ^ 0x13);
            key1[5] = (char) (key1[13] ^ 6);
            key1[8] = (char) (key1[3] ^ 0x38);
            key1[18] = (char) (key1[12] ^ 0x1a);
            key1[6] = (char) (key1[11] ^ 0xf);
            key1[0] = (char) (key1[7] ^ 0x12);
            // Bundle.containsKey matches keys by equality, so the answer is the same with or
            // without intern(). Interning only makes the JVM reuse one String instance for each
            // key.
            if (!bundle.containsKey(new String(key1).intern())) {
                char[] key2 = new char[15];
                key2[6] = (char) (0x73c8 ^ 0x73a6);
                key2[3] = (char) (key2[6] ^ 9);
                // XOR with 0 copies the char, so slots 6 and 14 of this key always hold the same
                // character.
                key2[14] = (char) (key2[6] ^ 0);
                key2[4] = (char) (key2[6] ^ 3);
                key2[9] = (char) (key2[3] ^ 0x15);
                key2[10] = (char) (key2[6] ^ 0xb);
                key2[1] = (char) (key2[6] ^ 0x1c);
                key2[8] = (char) (key2[1] ^ 0x2d);
                key2[2] = (char) (key2[1] ^ 0x13);
                key2[0] = (char) (key2[8] ^ 0x39);
                key2[12] = (char) (key2[14] ^ 7);
                key2[13] = (char) (key2[3] ^ 8);
                key2[5] = (char) (key2[6] ^ 0xb);
                key2[7] = (char) (key2[5] ^ 0x11);
                key2[11] = (char) (key2[6] ^ 9);
                // Checked only when the first key is absent.
                if (!bundle.containsKey(new String(key2).intern())) {
                    char[] key3 = new char[17];
                    key3[0] = (char) (0xffffb39e ^ 0xffffb3f8);
                    key3[12] = (char) (key3[0] ^ 0xd);
                    key3[15] = (char) (key3[0] ^ 0x12);
                    key3[11] = (char) (key3[0] ^ 8);
                    key3[5] = (char) (key3[0] ^ 3);
                    key3[10] = (char) (key3[0] ^ 7);
                    key3[9] = (char) (key3[0] ^ 4);
                    key3[7] = (char) (key3[10] ^ 0x15);
                    key3[6] = (char) (key3[12] ^ 5);
                    key3[4] = (char) (key3[15] ^ 0x19);
                    key3[14] = (char) (key3[6] ^ 1);
                    key3[3] = (char) (key3[5] ^ 2);
                    key3[16] = (char) (key3[6] ^ 0xb);
                    key3[13] = (char) (key3[14] ^ 1);
                    key3[2] = (char) (key3[11] ^ 0xf);
                    key3[8] = (char) (key3[12] ^ 0x34);
                    key3[1] = (char) (key3[14] ^ 0x1d);
                    if (!bundle.containsKey(new String(key3).intern())) {
                        char[] key4 = new char[35];
                        key4[10] = (char) (0x64a6 ^ 0x64c9);
                        key4[15] = (char) (key4[10] ^ 0xc);
                        key4[4] = (char) (key4[15] ^ 0xe);
                        key4[11] = (char) (key4[4] ^ 0);
                        key4[20] = (char) (key4[15] ^ 0x10);
                        key4[12] = (char) (key4[11] ^ 0);
                        key4[8] = (char) (key4[10] ^ 0x30);
                        key4[24] = (char) (key4[11] ^ 4);
                        key4[5] = (char) (key4[15] ^ 6);
                        key4[18] = (char) (key4[20] ^ 0x1f);
                        key4[17] = (char) (key4[5] ^ 4);
                        key4[6] = (char) (key4[18] ^ 2);
                        key4[27] = (char) (key4[5] ^ 0x3a);
                        key4[0] = (char) (key4[18] ^ 0xa);
                        key4[13] = (char) (key4[6] ^ 0xb);
                        key4[23] = (char) (key4[11] ^ 0x1b);
                        key4[29] = (char) (key4[10] ^ 0xa);
                        key4[21] = (char) (key4[29] ^ 0);
                        key4[32] = (char) (key4[5] ^ 0xa);
                        key4[34] = (char) (key4[4] ^ 6);
                        key4[3] = (char) (key4[13] ^ 2);
                        key4[19] = (char) (key4[6] ^ 0x31);
                        key4[22] = (char) (key4[8] ^ 0x2d);
                        key4[28] = (char) (key4[22] ^ 0x1c);
                        key4[26] = (char) (key4[28] ^ 0xb);
                        key4[30] = (char) (key4[34] ^ 0x1f);
                        key4[25] = (char) (key4[10] ^ 0xc);
                        key4[14] = (char) (key4[19] ^ 0x2d);
                        key4[1] = (char) (key4[15] ^ 0x11);
                        key4[31] = (char) (key4[25] ^ 0x14);
                        key4[9] = (char) (key4[17] ^ 2);
                        key4[7] = (char) (key4[21] ^ 0x11);
                        key4[16] = (char) (key4[9] ^ 0xa);
                        key4[2] = (char) (key4[21] ^ 4);
                        key4[33] = (char) (key4[2] ^ 0x13);
                        // Keys are built and checked in order of nesting, not by length: 19, 15,
                        // 17, 35, 43, 29, 23 and 27 chars.
                        if (!bundle.containsKey(new String(key4).intern())) {
                            char[] key5 = new char[43];
                            key5[15] = (char) (0x3b14 ^ 0x3b77);
                            key5[30] = (char) (key5[15] ^ 0x17);
                            key5[11] = (char) (key5[15] ^ 0xe);
                            key5[25] = (char) (key5[11] ^ 0xe);
                            key5[0] = (char) (key5[11] ^ 0xb);
                            key5[28] = (char) (key5[15] ^ 0xd);
                            key5[22] = (char) (key5[15] ^ 0x11);
                            key5[20] = (char) (key5[15] ^ 0x10);
                            key5[3] = (char) (key5[25] ^ 4);
                            key5[8] = (char) (key5[0] ^ 0x39);
                            key5[6] = (char) (key5[15] ^ 0xd);
                            key5[36] = (char) (key5[30] ^ 0x17);
                            key5[35] = (char) (key5[3] ^ 0x38);
                            key5[4] = (char) (key5[36] ^ 0xe);
                            key5[37] = (char) (key5[6] ^ 1);
                            key5[12] = (char) (key5[0] ^ 0xb);
                            key5[33] = (char) (key5[30] ^ 6);
                            key5[40] = (char) (key5[12] ^ 4);
                            key5[19] = (char) (key5[8] ^ 0);
                            key5[1] = (char) (key5[11] ^ 0x1f);
                            key5[41] = (char) (key5[15] ^ 0x10);
                            key5[18] = (char) (key5[11] ^ 1);
                            key5[24] = (char) (key5[0] ^ 0xf);
                            key5[23] = (char) (key5[11] ^ 0x1b);
                            key5[27] = (char) (key5[28] ^ 0x31);
                            key5[13] = (char) (key5[28] ^ 0xb);
                            key5[38] = (char) (key5[3] ^ 0xa);
                            key5[2] = (char) (key5[6] ^ 0xf);
                            key5[29] = (char) (key5[27] ^ 0x3a);
                            key5[14] = (char) (key5[35] ^ 0x2d);
                            key5[7] = (char) (key5[41] ^ 7);
                            key5[34] = (char) (key5[19] ^ 0x34);
                            key5[21] = (char) (key5[1] ^ 0x17);
                            key5[31] = (char) (key5[38] ^ 0x1a);
                            key5[17] = (char) (key5[34] ^ 0xa);
                            key5[10] = (char) (key5[0] ^ 9);
                            key5[42] = (char) (key5[4] ^ 0x19);
                            key5[26] = (char) (key5[7] ^ 0x11);
                            key5[9] = (char) (key5[23] ^ 0x15);
                            key5[16] = (char) (key5[19] ^ 0x36);
                            key5[39] = (char) (key5[21] ^ 9);
                            key5[5] = (char) (key5[23] ^ 0x13);
                            key5[32] = (char) (key5[2] ^ 0xe);
                            if (!bundle.containsKey(new String(key5).intern())) {
                                char[] key6 = new char[29];
                                key6[21] = (char) (0x2c69 ^ 0x2c36);
                                key6[12] = (char) (key6[21] ^ 0);
                                key6[10] = (char) (key6[21] ^ 0x32);
                                key6[1] = (char) (key6[21] ^ 0x2d);
                                key6[9] = (char) (key6[1] ^ 0);
                                key6[5] = (char) (key6[9] ^ 0x17);
                                key6[22] = (char) (key6[21] ^ 0x31);
                                key6[2] = (char) (key6[22] ^ 0xf);
                                key6[3] = (char) (key6[2] ^ 6);
                                key6[18] = (char) (key6[12] ^ 0x3c);
                                key6[11] = (char) (key6[10] ^ 0xf);
                                key6[7] = (char) (key6[21] ^ 0x2b);
                                key6[23] = (char) (key6[18] ^ 6);
                                key6[15] = (char) (key6[1] ^ 0);
                                key6[27] = (char) (key6[11] ^ 0x10);
                                key6[20] = (char) (key6[7] ^ 7);
                                key6[14] = (char) (key6[18] ^ 6);
                                key6[24] = (char) (key6[15] ^ 6);
                                key6[19] = (char) (key6[20] ^ 0x16);
                                key6[28] = (char) (key6[21] ^ 0x34);
                                key6[25] = (char) (key6[12] ^ 0x28);
                                key6[6] = (char) (key6[18] ^ 0xd);
                                key6[26] = (char) (key6[19] ^ 0xa);
                                key6[4] = (char) (key6[2] ^ 0xc);
                                key6[13] = (char) (key6[23] ^ 0x16);
                                key6[17] = (char) (key6[21] ^ 0x36);
                                key6[0] = (char) (key6[22] ^ 8);
                                key6[8] = (char) (key6[22] ^ 0x31);
                                key6[16] = (char) (key6[1] ^ 4);
                                if (!bundle.containsKey(new String(key6).intern())) {
                                    char[] key7 = new char[23];
                                    key7[16] = (char) (0xffffb5e7 ^ 0xffffb593);
                                    key7[4] = (char) (key7[16] ^ 0x16);
                                    key7[15] = (char) (key7[16] ^ 0x15);
                                    key7[18] = (char) (key7[16] ^ 0x2b);
                                    key7[2] = (char) (key7[15] ^ 0);
                                    key7[7] = (char) (key7[16] ^ 3);
                                    key7[1] = (char) (key7[16] ^ 0x11);
                                    key7[14] = (char) (key7[18] ^ 0);
                                    key7[12] = (char) (key7[15] ^ 0x14);
                                    key7[6] = (char) (key7[16] ^ 0x2b);
                                    key7[17] = (char) (key7[2] ^ 0xc);
                                    key7[8] = (char) (key7[14] ^ 0x36);
                                    key7[9] = (char) (key7[17] ^ 0x19);
                                    key7[0] = (char) (key7[2] ^ 0xf);
                                    key7[13] = (char) (key7[1] ^ 0x11);
                                    key7[11] = (char) (key7[6] ^ 0x30);
                                    key7[3] = (char) (key7[8] ^ 0x1b);
                                    key7[5] = (char) (key7[0] ^ 0x17);
                                    key7[19] = (char) (key7[9] ^ 0x1b);
                                    key7[21] = (char) (key7[19] ^ 3);
                                    key7[10] = (char) (key7[17] ^ 5);
                                    key7[20] = (char) (key7[14] ^ 0x31);
                                    key7[22] = (char) (key7[14] ^ 0x26);
                                    if (!bundle.containsKey(new String(key7).intern())) {
                                        char[] key8 = new char[27];
                                        key8[12] = (char) (0x2335 ^ 0x236a);
                                        key8[3] = (char) (key8[12] ^ 0);
                                        key8[17] = (char) (key8[3] ^ 0x36);
                                        key8[14] = (char) (key8[17] ^ 6);
                                        key8[23] = (char) (key8[3] ^ 0x3e);
                                        key8[10] = (char) (key8[12] ^ 0x31);
                                        key8[25] = (char) (key8[17] ^ 0xa);
                                        key8[9] = (char) (key8[10] ^ 0xb);
                                        key8[18] = (char) (key8[3] ^ 0x31);
                                        key8[24] = (char) (key8[10] ^ 0);
                                        key8[11] = (char) (key8[10] ^ 0x1a);
                                        key8[26] = (char) (key8[24] ^ 6);
                                        key8[19] = (char) (key8[25] ^ 4);
                                        key8[13] = (char) (key8[17] ^ 0xb);
                                        key8[0] = (char) (key8[3] ^ 0x3e);
                                        key8[2] = (char) (key8[24] ^ 9);
                                        key8[16] = (char) (key8[14] ^ 4);
                                        key8[6] = (char) (key8[11] ^ 0x15);
                                        key8[4] = (char) (key8[3] ^ 0x39);
                                        key8[21] = (char) (key8[25] ^ 1);
                                        key8[15] = (char) (key8[24] ^ 1);
                                        key8[5] = (char) (key8[21] ^ 0x10);
                                        key8[1] = (char) (key8[23] ^ 0x13);
                                        key8[20] = (char) (key8[1] ^ 0x2d);
                                        key8[22] = (char) (key8[24] ^ 0x1c);
                                        key8[7] = (char) (key8[11] ^ 0x13);
                                        key8[8] = (char) (key8[21] ^ 0xf);
                                        if (!bundle.containsKey(new String(key8).intern())) {
                                            // Reached only when the bundle is non-null and none of
                                            // the eight keys is present.
                                            return true;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // At least one key was found, so the arguments count as valid even if the other keys
            // are absent.
            return false;
        }
        // A missing bundle is treated the same as a bundle with no recognised key.
        return true;
    }

    // Builds a 41-character table derived from the given seed.
    private char[] buildKeyPartA(int seed) {
        char[] chars = new char[41];
        // This is the only line that uses the seed. Every other char is chars[11] XORed with a
        // fixed chain of masks, so the whole table depends on this one value. The cast keeps only
        // the low 16 bits, so two seeds that differ only above bit 15 produce the same table. XOR
        // spreads a change in the seed to every slot: seed ^ 1 flips bit 0 of all 41 chars
        // compared with seed.
        chars[11] = (char) (0xfffff6ba ^ seed);
        // Each slot reads only slots that were written above it. That is why the lines appear in
        // this scrambled order, and it must be kept if any line is moved.
        chars[13] = (char) (chars[11] ^ 0x1e);
        chars[12] = (char) (chars[11] ^ 4);
        chars[0] = (char) (chars[13] ^ 0x12);
        chars[1] = (char) (chars[12] ^ 7);
        chars[40] = (char) (chars[11] ^ 0x23);
        chars[31] = (char) (chars[0] ^ 0x24);
        chars[9] = (char) (chars[40] ^ 0x2b);
        chars[35] = (char) (chars[40] ^ 0xd);
        chars[8] = (char) (chars[1] ^ 0x1e);
        chars[24] = (char) (chars[40] ^ 0x1d);
        chars[4] = (char) (chars[24] ^ 0x3c);
        chars[10] = (char) (chars[24] ^ 0x21);
        chars[39] = (char) (chars[13] ^ 0x3c);
        chars[26] = (char) (chars[4] ^ 0x2c);
        chars[30] = (char) (chars[8] ^ 0x23);
        chars[7] = (char) (chars[9] ^ 0x4b);
        chars[16] = (char) (chars[11] ^ 2);
        chars[3] = (char) (chars[24] ^ 0x21);
        chars[14] = (char) (chars[0] ^ 0x12);
        chars[27] = (char) (chars[12] ^ 0x26);
        chars[22] = (char) (chars[35] ^ 6);
        chars[38] = (char) (chars[31] ^ 0xc);
        chars[6] = (char) (chars[7] ^ 0x4a);
        chars[37] = (char) (chars[9] ^ 0x31);
        chars[29] = (char) (chars[40] ^ 0x1c);
        chars[23] = (char) (chars[1] ^ 0x3d);
        chars[17] = (char) (chars[39] ^ 0x21);
        chars[21] = (char) (chars[16] ^ 0x2c);
        chars[19] = (char) (chars[13] ^ 0x32);
        chars[34] = (char) (chars[38] ^ 6);
        chars[32] = (char) (chars[39] ^ 0x10);
        chars[33] = (char) (chars[30] ^ 0x1f);
        chars[25] = (char) (chars[24] ^ 0xc);
        chars[2] = (char) (chars[26] ^ 0x27);
        chars[20] = (char) (chars[1] ^ 0x2d);
        chars[18] = (char) (chars[0] ^ 0x4f);
        chars[28] = (char) (chars[14] ^ 0x32);
        chars[36] = (char) (chars[34] ^ 0xe);
        chars[5] = (char) (chars[38] ^ 0x20);
        chars[15] = (char) (chars[16] ^ 6);
        return chars;
    }

    // Builds a 26-character table derived from the given seed.
    private char[] buildKeyPartB(int seed) {
        char[] chars = new char[26];
        // Only the low 16 bits of 0xffffbea4 ^ seed survive the cast. Every other slot is this
        // char XORed with fixed masks, so replacing seed with seed ^ d XORs all 26 chars with the
        // low 16 bits of d.
        chars[13] = (char) (0xffffbea4 ^ seed);
        // Each slot reads only slots assigned above it, so the order of these lines must be kept.
        chars[6] = (char) (chars[13] ^ 0x10);
        chars[23] = (char) (chars[6] ^ 0x2d);
        chars[5] = (char) (chars[13] ^ 0x1d);
        chars[1] = (char) (chars[6] ^ 0xa);
        chars[12] = (char) (chars[13] ^ 0x1a);
        chars[24] = (char) (chars[23] ^ 0xc);
        chars[10] = (char) (chars[12] ^ 0x1a);
        chars[25] = (char) (chars[13] ^ 0x23);
        chars[3] = (char) (chars[25] ^ 0x25);
        chars[17] = (char) (chars[3] ^ 6);
        chars[22] = (char) (chars[12] ^ 0x38);
        chars[14] = (char) (chars[17] ^ 0x5a);
        chars[7] = (char) (chars[5] ^ 0x47);
        chars[9] = (char) (chars[22] ^ 0x38);
        chars[21] = (char) (chars[24] ^ 0x6b);
        chars[19] = (char) (chars[12] ^ 1);
        chars[8] = (char) (chars[6] ^ 0xd);
        chars[11] = (char) (chars[17] ^ 0x11);
        chars[20] = (char) (chars[25] ^ 0x39);
        chars[18] = (char) (chars[19] ^ 6);
        chars[4] = (char) (chars[14] ^ 0x41);
        chars[2] = (char) (chars[11] ^ 1);
        chars[16] = (char) (chars[21] ^ 0x4d);
        chars[15] = (char) (chars[22] ^ 0x37);
        chars[0] = (char) (chars[18] ^ 8);
        return chars;
    }
}
