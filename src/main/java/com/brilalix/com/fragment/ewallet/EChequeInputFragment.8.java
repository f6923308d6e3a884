package com.brilalix.com.fragment.ewallet;

import java.util.List;

/**
 * This type adds only the upload task list, a completion callback type and the char-array
 * builders; every builder returns a new array on each call and never returns null.
 */
public class EChequeInputFragment extends EChequeDetailFragment {
    /**
     * Holds UploadTask instances; nothing in this class creates, reads or fills the list, so it
     * stays null until other code assigns it.
     */
    protected List<EChequeInputFragment.UploadTask> tasks;

    /**
     * This interface is package-private, so only types in this package can implement it.
     */
    interface Callback {
        void onComplete();
    }

    // The decodeChars* methods build a char array from the given value through chained XORs.
    private char[] decodeCharsA(int buildTag) {
        char[] chars = new char[20];
        // The XOR is done on int and the cast keeps only the low 16 bits. So buildTag 70000 and
        // 4464 (70000 - 65536) yield identical arrays.
        chars[3] = (char) (buildTag ^ 15683);
        chars[15] = (char) (chars[3] ^ 2);
        chars[17] = (char) (chars[15] ^ 2);
        chars[4] = (char) (chars[3] ^ 20);
        chars[11] = (char) (chars[3] ^ 17);
        chars[16] = (char) (chars[11] ^ 25);
        chars[6] = (char) (chars[15] ^ 2);
        chars[18] = (char) (chars[6] ^ 11);
        chars[0] = (char) (chars[6] ^ 32);
        chars[7] = (char) (chars[11] ^ 61);
        chars[14] = (char) (chars[0] ^ 36);
        chars[12] = (char) (chars[11] ^ 50);
        chars[1] = (char) (chars[4] ^ 50);
        chars[9] = (char) (chars[3] ^ 21);
        chars[10] = (char) (chars[0] ^ 48);
        chars[13] = (char) (chars[15] ^ 21);
        chars[8] = (char) (chars[6] ^ 11);
        // XOR with 0 copies the value, so slots 19 and 11 always hold the same char.
        chars[19] = (char) (chars[11] ^ 0);
        chars[5] = (char) (chars[14] ^ 20);
        chars[2] = (char) (chars[3] ^ 13);
        return chars;
    }

    /**
     * Because every step is an XOR, each slot ends up equal to (char)(buildTag ^ some fixed
     * constant). A different buildTag changes every slot, while the array length stays 43.
     */
    private char[] decodeCharsB(int buildTag) {
        char[] chars = new char[43];
        chars[28] = (char) (buildTag ^ 765);
        chars[23] = (char) (chars[28] ^ 67);
        chars[17] = (char) (chars[23] ^ 4);
        chars[35] = (char) (chars[17] ^ 2);
        chars[27] = (char) (chars[35] ^ 17);
        chars[34] = (char) (chars[28] ^ 83);
        chars[22] = (char) (chars[27] ^ 6);
        chars[0] = (char) (chars[34] ^ 27);
        chars[10] = (char) (chars[17] ^ 3);
        chars[20] = (char) (chars[35] ^ 8);
        chars[4] = (char) (chars[27] ^ 24);
        chars[41] = (char) (chars[22] ^ 22);
        chars[11] = (char) (chars[27] ^ 17);
        chars[29] = (char) (chars[22] ^ 6);
        chars[38] = (char) (chars[22] ^ 17);
        // XOR with 0 makes slot 33 a copy of slot 28, the seed slot.
        chars[33] = (char) (chars[28] ^ 0);
        chars[39] = (char) (chars[11] ^ 17);
        chars[13] = (char) (chars[20] ^ 25);
        chars[6] = (char) (chars[0] ^ 57);
        chars[25] = (char) (chars[41] ^ 5);
        chars[37] = (char) (chars[23] ^ 6);
        chars[24] = (char) (chars[25] ^ 9);
        chars[30] = (char) (chars[20] ^ 20);
        chars[26] = (char) (chars[39] ^ 26);
        chars[19] = (char) (chars[34] ^ 83);
        chars[8] = (char) (chars[25] ^ 34);
        chars[1] = (char) (chars[6] ^ 48);
        chars[12] = (char) (chars[28] ^ 115);
        chars[21] = (char) (chars[37] ^ 0);
        chars[7] = (char) (chars[37] ^ 55);
        chars[14] = (char) (chars[17] ^ 21);
        chars[9] = (char) (chars[19] ^ 79);
        chars[18] = (char) (chars[21] ^ 95);
        chars[36] = (char) (chars[12] ^ 63);
        chars[31] = (char) (chars[39] ^ 4);
        chars[42] = (char) (chars[6] ^ 113);
        chars[5] = (char) (chars[39] ^ 17);
        chars[15] = (char) (chars[26] ^ 7);
        chars[2] = (char) (chars[23] ^ 13);
        chars[40] = (char) (chars[20] ^ 8);
        chars[3] = (char) (chars[21] ^ 1);
        chars[16] = (char) (chars[2] ^ 0);
        chars[32] = (char) (chars[21] ^ 0);
        return chars;
    }

    /**
     * The array length is fixed at 12 whatever buildTag is; only the contents depend on it.
     */
    private char[] decodeCharsC(int buildTag) {
        char[] chars = new char[12];
        // A negative constant has all of its upper 16 bits set, but the cast drops them. Only its
        // low 16 bits (36554 for -28982) affect the result.
        chars[1] = (char) (buildTag ^ -28982);
        chars[11] = (char) (chars[1] ^ 30);
        chars[6] = (char) (chars[11] ^ 106);
        chars[8] = (char) (chars[6] ^ 36);
        chars[4] = (char) (chars[8] ^ 28);
        chars[5] = (char) (chars[6] ^ 56);
        chars[7] = (char) (chars[4] ^ 21);
        chars[10] = (char) (chars[5] ^ 65);
        chars[0] = (char) (chars[6] ^ 111);
        chars[9] = (char) (chars[8] ^ 21);
        chars[3] = (char) (chars[4] ^ 5);
        chars[2] = (char) (chars[7] ^ 27);
        return chars;
    }

    /**
     * Slot 32 is the seed here. Every later slot depends on it through one or more XOR steps, so
     * the order of lines must keep each source assigned before its use.
     */
    private char[] decodeCharsD(int buildTag) {
        char[] chars = new char[39];
        chars[32] = (char) (buildTag ^ 444);
        chars[19] = (char) (chars[32] ^ 76);
        chars[9] = (char) (chars[19] ^ 79);
        chars[18] = (char) (chars[9] ^ 85);
        chars[28] = (char) (chars[32] ^ 9);
        chars[21] = (char) (chars[32] ^ 5);
        chars[5] = (char) (chars[9] ^ 10);
        chars[29] = (char) (chars[18] ^ 26);
        chars[37] = (char) (chars[21] ^ 13);
        chars[36] = (char) (chars[18] ^ 95);
        chars[4] = (char) (chars[29] ^ 76);
        chars[17] = (char) (chars[21] ^ 14);
        chars[6] = (char) (chars[37] ^ 53);
        chars[23] = (char) (chars[36] ^ 9);
        chars[2] = (char) (chars[9] ^ 1);
        chars[10] = (char) (chars[19] ^ 68);
        // XOR with 0 makes slot 31 a copy of slot 28.
        chars[31] = (char) (chars[28] ^ 0);
        chars[38] = (char) (chars[10] ^ 68);
        chars[14] = (char) (chars[31] ^ 23);
        chars[27] = (char) (chars[32] ^ 28);
        chars[22] = (char) (chars[5] ^ 9);
        chars[11] = (char) (chars[37] ^ 1);
        chars[16] = (char) (chars[17] ^ 9);
        chars[13] = (char) (chars[2] ^ 26);
        chars[26] = (char) (chars[17] ^ 30);
        chars[20] = (char) (chars[14] ^ 16);
        chars[35] = (char) (chars[23] ^ 24);
        chars[0] = (char) (chars[38] ^ 72);
        chars[7] = (char) (chars[20] ^ 48);
        chars[12] = (char) (chars[10] ^ 55);
        chars[34] = (char) (chars[10] ^ 7);
        chars[15] = (char) (chars[27] ^ 25);
        chars[30] = (char) (chars[36] ^ 22);
        chars[3] = (char) (chars[13] ^ 16);
        chars[1] = (char) (chars[27] ^ 17);
        chars[8] = (char) (chars[17] ^ 36);
        chars[33] = (char) (chars[35] ^ 17);
        chars[24] = (char) (chars[6] ^ 113);
        chars[25] = (char) (chars[11] ^ 17);
        return chars;
    }

    private char[] decodeCharsE(int buildTag) {
        char[] chars = new char[20];
        chars[8] = (char) (buildTag ^ 16061);
        chars[10] = (char) (chars[8] ^ 27);
        chars[0] = (char) (chars[10] ^ 48);
        chars[13] = (char) (chars[10] ^ 7);
        chars[19] = (char) (chars[13] ^ 6);
        chars[14] = (char) (chars[0] ^ 36);
        chars[6] = (char) (chars[10] ^ 16);
        chars[15] = (char) (chars[0] ^ 34);
        chars[2] = (char) (chars[14] ^ 9);
        chars[3] = (char) (chars[15] ^ 2);
        chars[9] = (char) (chars[15] ^ 23);
        chars[17] = (char) (chars[19] ^ 17);
        chars[16] = (char) (chars[3] ^ 8);
        chars[7] = (char) (chars[16] ^ 36);
        chars[4] = (char) (chars[2] ^ 25);
        chars[5] = (char) (chars[3] ^ 16);
        chars[12] = (char) (chars[6] ^ 35);
        chars[18] = (char) (chars[3] ^ 11);
        chars[1] = (char) (chars[7] ^ 10);
        chars[11] = (char) (chars[3] ^ 17);
        return chars;
    }

    private char[] decodeCharsF(int buildTag) {
        char[] chars = new char[20];
        chars[18] = (char) (buildTag ^ 32599);
        chars[12] = (char) (chars[18] ^ 40);
        chars[19] = (char) (chars[12] ^ 50);
        chars[2] = (char) (chars[12] ^ 46);
        chars[15] = (char) (chars[19] ^ 19);
        chars[11] = (char) (chars[15] ^ 19);
        chars[6] = (char) (chars[2] ^ 13);
        chars[14] = (char) (chars[18] ^ 15);
        chars[8] = (char) (chars[12] ^ 40);
        chars[5] = (char) (chars[12] ^ 51);
        chars[13] = (char) (chars[5] ^ 7);
        chars[9] = (char) (chars[2] ^ 24);
        chars[7] = (char) (chars[9] ^ 57);
        chars[1] = (char) (chars[13] ^ 49);
        chars[10] = (char) (chars[8] ^ 27);
        chars[4] = (char) (chars[9] ^ 1);
        chars[0] = (char) (chars[1] ^ 6);
        chars[16] = (char) (chars[5] ^ 24);
        chars[3] = (char) (chars[14] ^ 4);
        chars[17] = (char) (chars[3] ^ 0);
        return chars;
    }

    private char[] decodeCharsG(int buildTag) {
        char[] chars = new char[20];
        // As with the other negative constants, only the low 16 bits of -14869 matter after the
        // cast.
        chars[15] = (char) (buildTag ^ -14869);
        chars[17] = (char) (chars[15] ^ 2);
        chars[13] = (char) (chars[17] ^ 23);
        chars[0] = (char) (chars[15] ^ 34);
        chars[4] = (char) (chars[0] ^ 52);
        chars[12] = (char) (chars[13] ^ 52);
        chars[14] = (char) (chars[12] ^ 39);
        chars[8] = (char) (chars[14] ^ 15);
        chars[7] = (char) (chars[0] ^ 12);
        chars[3] = (char) (chars[4] ^ 20);
        chars[2] = (char) (chars[15] ^ 15);
        chars[1] = (char) (chars[4] ^ 50);
        chars[19] = (char) (chars[0] ^ 49);
        chars[6] = (char) (chars[13] ^ 23);
        chars[9] = (char) (chars[19] ^ 4);
        chars[16] = (char) (chars[14] ^ 12);
        // XOR with 0 makes slot 18 a copy of slot 8.
        chars[18] = (char) (chars[8] ^ 0);
        chars[11] = (char) (chars[6] ^ 17);
        chars[5] = (char) (chars[4] ^ 4);
        chars[10] = (char) (chars[19] ^ 1);
        return chars;
    }

    /**
     * This is the longest builder, at 68 slots, all seeded from slot 19. An edit to one mask
     * changes that slot and every slot derived from it further down.
     */
    private char[] decodeCharsH(int buildTag) {
        char[] chars = new char[68];
        // Only the low 16 bits of -7269 survive the cast, as in the other negative-constant seeds.
        chars[19] = (char) (buildTag ^ -7269);
        chars[38] = (char) (chars[19] ^ 3);
        chars[65] = (char) (chars[38] ^ 10);
        chars[52] = (char) (chars[38] ^ 18);
        chars[33] = (char) (chars[52] ^ 19);
        chars[46] = (char) (chars[38] ^ 5);
        chars[51] = (char) (chars[38] ^ 53);
        chars[39] = (char) (chars[33] ^ 71);
        chars[32] = (char) (chars[65] ^ 2);
        chars[45] = (char) (chars[33] ^ 2);
        chars[53] = (char) (chars[52] ^ 6);
        chars[57] = (char) (chars[19] ^ 69);
        chars[40] = (char) (chars[46] ^ 23);
        chars[58] = (char) (chars[51] ^ 58);
        chars[47] = (char) (chars[19] ^ 10);
        chars[41] = (char) (chars[51] ^ 59);
        chars[34] = (char) (chars[58] ^ 29);
        chars[42] = (char) (chars[34] ^ 17);
        chars[4] = (char) (chars[45] ^ 9);
        chars[60] = (char) (chars[53] ^ 82);
        chars[2] = (char) (chars[60] ^ 78);
        chars[49] = (char) (chars[53] ^ 23);
        chars[63] = (char) (chars[19] ^ 19);
        chars[64] = (char) (chars[42] ^ 4);
        chars[6] = (char) (chars[4] ^ 61);
        chars[55] = (char) (chars[39] ^ 78);
        chars[13] = (char) (chars[34] ^ 0);
        chars[10] = (char) (chars[45] ^ 1);
        chars[9] = (char) (chars[6] ^ 62);
        chars[27] = (char) (chars[47] ^ 7);
        chars[28] = (char) (chars[53] ^ 23);
        chars[5] = (char) (chars[57] ^ 69);
        chars[61] = (char) (chars[33] ^ 14);
        chars[20] = (char) (chars[13] ^ 6);
        chars[26] = (char) (chars[19] ^ 17);
        chars[25] = (char) (chars[20] ^ 82);
        chars[31] = (char) (chars[27] ^ 13);
        chars[44] = (char) (chars[46] ^ 7);
        chars[62] = (char) (chars[63] ^ 24);
        chars[43] = (char) (chars[5] ^ 69);
        chars[8] = (char) (chars[5] ^ 38);
        chars[11] = (char) (chars[32] ^ 11);
        chars[59] = (char) (chars[31] ^ 22);
        chars[50] = (char) (chars[32] ^ 10);
        chars[1] = (char) (chars[11] ^ 4);
        chars[24] = (char) (chars[9] ^ 85);
        chars[30] = (char) (chars[44] ^ 8);
        chars[29] = (char) (chars[39] ^ 0);
        chars[3] = (char) (chars[51] ^ 55);
        chars[21] = (char) (chars[65] ^ 30);
        chars[17] = (char) (chars[55] ^ 9);
        chars[37] = (char) (chars[44] ^ 11);
        chars[14] = (char) (chars[55] ^ 28);
        chars[18] = (char) (chars[8] ^ 99);
        chars[16] = (char) (chars[37] ^ 1);
        chars[7] = (char) (chars[57] ^ 114);
        chars[23] = (char) (chars[45] ^ 23);
        chars[12] = (char) (chars[3] ^ 55);
        chars[66] = (char) (chars[29] ^ 73);
        chars[36] = (char) (chars[64] ^ 65);
        chars[54] = (char) (chars[16] ^ 7);
        chars[35] = (char) (chars[40] ^ 28);
        chars[48] = (char) (chars[59] ^ 23);
        chars[22] = (char) (chars[7] ^ 61);
        chars[56] = (char) (chars[8] ^ 36);
        chars[67] = (char) (chars[29] ^ 68);
        chars[15] = (char) (chars[45] ^ 12);
        chars[0] = (char) (chars[15] ^ 1);
        return chars;
    }

    /**
     * Both slots are always equal, because the second is the first XOR 0.
     */
    private char[] decodeCharsI(int buildTag) {
        char[] chars = new char[2];
        chars[0] = (char) (buildTag ^ 19368);
        chars[1] = (char) (chars[0] ^ 0);
        return chars;
    }

    /**
     * The argument is ignored, and a new zero-length array is returned every time.
     */
    private static char[] emptyChars(int unused) {
        return new char[0];
    }

    private char[] decodeCharsJ(int buildTag) {
        char[] chars = new char[20];
        // The constant 47354 already exceeds the 16-bit char range, but only its low 16 bits
        // matter once the result is cast.
        chars[4] = (char) (buildTag ^ 47354);
        chars[5] = (char) (chars[4] ^ 4);
        chars[18] = (char) (chars[4] ^ 31);
        chars[11] = (char) (chars[4] ^ 5);
        chars[13] = (char) (chars[11] ^ 6);
        chars[10] = (char) (chars[11] ^ 1);
        chars[1] = (char) (chars[11] ^ 55);
        chars[12] = (char) (chars[1] ^ 5);
        chars[14] = (char) (chars[10] ^ 20);
        chars[16] = (char) (chars[1] ^ 46);
        chars[15] = (char) (chars[10] ^ 18);
        chars[19] = (char) (chars[16] ^ 25);
        chars[9] = (char) (chars[1] ^ 51);
        chars[2] = (char) (chars[9] ^ 24);
        chars[17] = (char) (chars[18] ^ 11);
        chars[3] = (char) (chars[4] ^ 20);
        chars[8] = (char) (chars[4] ^ 31);
        chars[6] = (char) (chars[9] ^ 21);
        chars[7] = (char) (chars[15] ^ 46);
        chars[0] = (char) (chars[5] ^ 48);
        return chars;
    }

    private char[] decodeCharsK(int buildTag) {
        char[] chars = new char[21];
        chars[2] = (char) (buildTag ^ 14307);
        chars[18] = (char) (chars[2] ^ 2);
        chars[15] = (char) (chars[18] ^ 80);
        chars[7] = (char) (chars[15] ^ 84);
        chars[12] = (char) (chars[15] ^ 0);
        chars[4] = (char) (chars[15] ^ 72);
        chars[11] = (char) (chars[2] ^ 23);
        chars[5] = (char) (chars[11] ^ 4);
        chars[0] = (char) (chars[5] ^ 12);
        chars[3] = (char) (chars[2] ^ 17);
        chars[16] = (char) (chars[12] ^ 69);
        chars[20] = (char) (chars[12] ^ 89);
        chars[8] = (char) (chars[18] ^ 51);
        chars[10] = (char) (chars[11] ^ 1);
        chars[14] = (char) (chars[0] ^ 30);
        chars[19] = (char) (chars[10] ^ 16);
        chars[9] = (char) (chars[5] ^ 14);
        chars[6] = (char) (chars[12] ^ 78);
        chars[1] = (char) (chars[0] ^ 8);
        chars[13] = (char) (chars[6] ^ 7);
        // XOR with 0 makes slot 17 a copy of slot 0.
        chars[17] = (char) (chars[0] ^ 0);
        return chars;
    }

    private char[] decodeCharsL(int buildTag) {
        char[] chars = new char[34];
        chars[19] = (char) (buildTag ^ 18045);
        chars[29] = (char) (chars[19] ^ 79);
        chars[26] = (char) (chars[29] ^ 1);
        chars[17] = (char) (chars[19] ^ 71);
        chars[28] = (char) (chars[26] ^ 45);
        chars[14] = (char) (chars[17] ^ 21);
        chars[18] = (char) (chars[19] ^ 26);
        chars[31] = (char) (chars[26] ^ 11);
        chars[7] = (char) (chars[28] ^ 17);
        chars[11] = (char) (chars[28] ^ 38);
        chars[20] = (char) (chars[28] ^ 46);
        chars[1] = (char) (chars[19] ^ 65);
        chars[9] = (char) (chars[17] ^ 8);
        chars[5] = (char) (chars[14] ^ 23);
        chars[24] = (char) (chars[26] ^ 6);
        chars[13] = (char) (chars[28] ^ 55);
        chars[22] = (char) (chars[28] ^ 49);
        chars[3] = (char) (chars[13] ^ 16);
        chars[30] = (char) (chars[24] ^ 12);
        chars[8] = (char) (chars[29] ^ 44);
        chars[33] = (char) (chars[18] ^ 4);
        chars[10] = (char) (chars[7] ^ 54);
        chars[15] = (char) (chars[5] ^ 12);
        chars[23] = (char) (chars[28] ^ 32);
        chars[32] = (char) (chars[29] ^ 66);
        chars[27] = (char) (chars[32] ^ 89);
        chars[12] = (char) (chars[3] ^ 55);
        chars[21] = (char) (chars[23] ^ 6);
        chars[16] = (char) (chars[22] ^ 28);
        chars[6] = (char) (chars[32] ^ 124);
        chars[2] = (char) (chars[29] ^ 1);
        chars[25] = (char) (chars[10] ^ 5);
        chars[0] = (char) (chars[5] ^ 13);
        chars[4] = (char) (chars[3] ^ 8);
        return chars;
    }

    /**
     * This always returns an empty array whatever buildTag is, unlike the other instance builders.
     */
    private char[] decodeCharsAlt(int buildTag) {
        return new char[0];
    }

    /**
     * This builder is static while the other builders with content are instance methods. None of
     * them reads instance state, so the difference only affects how they are called.
     */
    private static char[] decodeCharsM(int buildTag) {
        char[] chars = new char[20];
        chars[2] = (char) (buildTag ^ 19776);
        chars[6] = (char) (chars[2] ^ 13);
        chars[14] = (char) (chars[6] ^ 4);
        chars[15] = (char) (chars[6] ^ 2);
        chars[3] = (char) (chars[14] ^ 4);
        chars[0] = (char) (chars[15] ^ 34);
        chars[9] = (char) (chars[6] ^ 21);
        chars[18] = (char) (chars[2] ^ 6);
        chars[11] = (char) (chars[6] ^ 17);
        chars[5] = (char) (chars[2] ^ 29);
        chars[8] = (char) (chars[0] ^ 43);
        chars[10] = (char) (chars[0] ^ 48);
        chars[19] = (char) (chars[8] ^ 26);
        // Slot 17 repeats slot 6's mask against slot 2 (2 ^ 13), so the two slots always hold the
        // same char.
        chars[17] = (char) (chars[2] ^ 13);
        chars[1] = (char) (chars[3] ^ 38);
        chars[4] = (char) (chars[11] ^ 5);
        chars[7] = (char) (chars[17] ^ 44);
        chars[12] = (char) (chars[17] ^ 35);
        chars[16] = (char) (chars[11] ^ 25);
        chars[13] = (char) (chars[5] ^ 7);
        return chars;
    }
}
