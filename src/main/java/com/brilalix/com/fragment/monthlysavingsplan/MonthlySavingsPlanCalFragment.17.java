package com.brilalix.com.fragment.monthlysavingsplan;
import android.widget.ScrollView;
import com.brilalix.com.fragment.BaseContentFragment;
import java.util.ArrayList;

public class MonthlySavingsPlanCalFragment extends BaseContentFragment {
    /**
     * Holds a ScrollView reference, three tag lists, and a set of helpers that each build a
     * fixed-length char array from a single int seed.
     */
    static class CalViewHolder {
        private ScrollView scrollView;

        /**
         * The three lists start out empty rather than null, so code can iterate over them or add
         * to them before anything has filled them.
         */
        private ArrayList<String> tagList = new ArrayList<>();
        private ArrayList<String> editableFieldTags = new ArrayList<>();
        private ArrayList<String> allTags = new ArrayList<>();

        /**
         * Each decode helper XORs the seed with a 16-bit mask to fill one anchor slot. It then
         * fills every other slot by XORing an already-filled slot with a constant. The (char) cast
         * keeps only the low 16 bits, so seeds that differ only above bit 15 give the same array.
         */
        private static char[] decodeTenCharsA(int i) {
            char[] result = new char[10];
            // This anchor slot is read, directly or through a chain, by every later line, so it
            // has to be assigned first.
            result[0] = (char) (i ^ 0xC34E);
            result[4] = (char) (result[0] ^ 0x4);
            result[9] = (char) (result[4] ^ 0x4);
            result[5] = (char) (result[4] ^ 0xD);
            result[2] = (char) (result[0] ^ 0x15);
            result[3] = (char) (result[2] ^ 0x12);
            result[1] = (char) (result[2] ^ 0x8);
            result[7] = (char) (result[2] ^ 0x1E);
            // 0x18 ^ 0x1 folds to 0x19. Stacked constants always combine into one XOR, so merging
            // them leaves the output unchanged.
            result[6] = (char) (result[1] ^ 0x18 ^ 0x1);
            result[8] = (char) (result[0] ^ 0x6);
            return result;
        }

        private static char[] decodeTenCharsB(int i) {
            char[] result = new char[10];
            // The anchor is slot 6 here, not slot 0. The anchor index varies between helpers, and
            // no helper fills its array in index order.
            result[6] = (char) (i ^ 0x560E);
            result[0] = (char) (result[6] ^ 0x4);
            result[9] = (char) (result[6] ^ 0x4);
            result[1] = (char) (result[0] ^ 0x1D);
            // 0x9 ^ 0xE is 0x7, so result[3] is result[9] ^ 0x7.
            result[3] = (char) (result[9] ^ 0x9 ^ 0xE);
            result[7] = (char) (result[6] ^ 0xF);
            result[4] = (char) (result[0] ^ 0x4);
            result[2] = (char) (result[4] ^ 0x10 ^ 0x1);
            result[5] = (char) (result[9] ^ 0x9);
            result[8] = (char) (result[0] ^ 0x6);
            return result;
        }

        /**
         * Although this is an instance method, it reads no field. Its output depends only on the
         * seed, just like the static helpers.
         */
        private char[] decodeEightCharsA(int i) {
            char[] result = new char[8];
            result[3] = (char) (i ^ 0x74B3);
            // 0x23 ^ 0x3A = 0x19, so result[6] is result[3] ^ 0x19.
            result[6] = (char) (result[3] ^ 0x23 ^ 0x3A);
            result[0] = (char) (result[6] ^ 0x11);
            result[7] = (char) (result[0] ^ 0xD);
            result[4] = (char) (result[6] ^ 0x1B);
            result[2] = (char) (result[6] ^ 0x4);
            result[1] = (char) (result[6] ^ 0x2C ^ 0x20);
            result[5] = (char) (result[0] ^ 0xB);
            return result;
        }

        private static char[] decodeSixCharsA(int i) {
            char[] result = new char[6];
            result[1] = (char) (i ^ 0x4518);
            // 0x55 ^ 0x1 ^ 0x5A folds to 0x0E.
            result[5] = (char) (result[1] ^ 0x55 ^ 0x1 ^ 0x5A);
            result[2] = (char) (result[1] ^ 0x8);
            result[3] = (char) (result[1] ^ 0x5);
            result[0] = (char) (result[5] ^ 0x3);
            result[4] = (char) (result[5] ^ 0x8);
            return result;
        }

        /**
         * Ignores its argument and always returns a newly allocated zero-length array.
         */
        private char[] emptyCharsA(int i) {
            return new char[0];
        }

        private static char[] decodeSixCharsB(int i) {
            char[] result = new char[6];
            result[5] = (char) (i ^ 0x5049);
            result[3] = (char) (result[5] ^ 0xB);
            result[1] = (char) (result[5] ^ 0xE);
            result[4] = (char) (result[3] ^ 0x3);
            result[2] = (char) (result[3] ^ 0xD);
            result[0] = (char) (result[4] ^ 0x20 ^ 0x2B);
            return result;
        }

        private static char[] decodeEightCharsB(int i) {
            char[] result = new char[8];
            result[5] = (char) (i ^ 0xFC8A);
            result[1] = (char) (result[5] ^ 0x20 ^ 0x36);
            result[6] = (char) (result[5] ^ 0x1A);
            result[2] = (char) (result[6] ^ 0x4);
            result[3] = (char) (result[6] ^ 0x19);
            result[7] = (char) (result[2] ^ 0x18);
            result[0] = (char) (result[7] ^ 0xD);
            result[4] = (char) (result[7] ^ 0xC ^ 0xB);
            return result;
        }

        private static char[] decodeSevenChars(int i) {
            char[] result = new char[7];
            result[3] = (char) (i ^ 0xF7F2);
            result[2] = (char) (result[3] ^ 0x1C);
            result[0] = (char) (result[3] ^ 0x1D);
            // XOR with 0x0 copies the source unchanged, so result[4] always equals result[2], and
            // result[6] always equals result[1].
            result[4] = (char) (result[2] ^ 0x0);
            result[1] = (char) (result[0] ^ 0x1);
            result[6] = (char) (result[1] ^ 0x0);
            result[5] = (char) (result[0] ^ 0x1);
            return result;
        }

        private static char[] decodeOneChar(int i) {
            // Single-slot variant: the seed XORed with the mask is the entire result.
            return new char[]{(char) (i ^ 0x3C0A)};
        }

        private char[] decodeOneCharB(int i) {
            return new char[]{(char) (i ^ 0x9741)};
        }

        private static char[] decodeSixCharsC(int i) {
            char[] result = new char[6];
            result[0] = (char) (i ^ 0xBBB7);
            result[3] = (char) (result[0] ^ 0x8);
            result[5] = (char) (result[3] ^ 0xB);
            result[1] = (char) (result[0] ^ 0xD);
            result[2] = (char) (result[0] ^ 0x5);
            result[4] = (char) (result[2] ^ 0xE);
            return result;
        }

        private char[] decodeFiveChars(int i) {
            char[] result = new char[5];
            result[0] = (char) (i ^ 0xE5C1);
            result[3] = (char) (result[0] ^ 0x75);
            result[4] = (char) (result[0] ^ 0x6);
            result[1] = (char) (result[3] ^ 0x2 ^ 0x8);
            result[2] = (char) (result[4] ^ 0x71);
            return result;
        }

        private static char[] decodeFourCharsA(int i) {
            char[] result = new char[4];
            result[0] = (char) (i ^ 0x3BF7);
            result[2] = (char) (result[0] ^ 0x1);
            result[3] = (char) (result[0] ^ 0x1);
            // All three non-anchor slots are result[0] ^ 0x1, so they always hold the same char.
            result[1] = (char) (result[0] ^ 0x1);
            return result;
        }

        private char[] emptyCharsB(int i) {
            return new char[0];
        }

        private static char[] decodeThreeChars(int i) {
            char[] result = new char[3];
            result[0] = (char) (i ^ 0xCB90);
            result[1] = (char) (result[0] ^ 0x5);
            // 0x5 ^ 0x0 is 0x5, so result[2] always equals result[1].
            result[2] = (char) (result[0] ^ 0x5 ^ 0x0);
            return result;
        }

        private static char[] decodeSixCharsD(int i) {
            char[] result = new char[6];
            result[4] = (char) (i ^ 0xB064);
            result[2] = (char) (result[4] ^ 0xE);
            result[5] = (char) (result[4] ^ 0x8);
            result[0] = (char) (result[4] ^ 0x9 ^ 0x2);
            result[3] = (char) (result[2] ^ 0xD);
            result[1] = (char) (result[4] ^ 0x6);
            return result;
        }

        private static char[] decodeSixCharsE(int i) {
            char[] result = new char[6];
            result[5] = (char) (i ^ 0x5A29);
            result[4] = (char) (result[5] ^ 0x8);
            result[0] = (char) (result[5] ^ 0x3);
            result[1] = (char) (result[0] ^ 0xD);
            result[2] = (char) (result[5] ^ 0x6);
            result[3] = (char) (result[4] ^ 0x3);
            return result;
        }

        private char[] emptyCharsC(int i) {
            return new char[0];
        }

        private char[] decodeFiveCharsB(int i) {
            char[] result = new char[5];
            // The two masks fold to 0x87D7 (0x638D ^ 0xE45A), and that single value is what
            // actually gets applied to the seed.
            result[4] = (char) (i ^ 0x638D ^ 0xE45A);
            result[0] = (char) (result[4] ^ 0x0);
            result[1] = (char) (result[4] ^ 0xF);
            result[3] = (char) (result[1] ^ 0xF);
            result[2] = (char) (result[3] ^ 0x0);
            return result;
        }

        private static char[] decodeSixCharsF(int i) {
            char[] result = new char[6];
            result[3] = (char) (i ^ 0x2295);
            // The six constants fold step by step: 0xA ^ 0xD = 0x7, then ^ 0xC = 0xB, ^ 0x9 = 0x2,
            // ^ 0x7 = 0x5, ^ 0x0 = 0x5. So result[1] is result[3] ^ 0x5.
            result[1] = (char) (result[3] ^ 0xA ^ 0xD ^ 0xC ^ 0x9 ^ 0x7 ^ 0x0);
            result[5] = (char) (result[1] ^ 0xE);
            result[0] = (char) (result[5] ^ 0x3);
            result[2] = (char) (result[5] ^ 0x6);
            result[4] = (char) (result[3] ^ 0x3);
            return result;
        }

        private char[] emptyCharsD(int i) {
            return new char[0];
        }

        private char[] decodeFifteenCharsA(int i) {
            char[] result = new char[15];
            // Slot 12 is the anchor. Several slots below, such as result[1] and result[9], derive
            // from result[8], and result[8] is itself a plain copy of this slot.
            result[12] = (char) (i ^ 0x7940);
            result[0] = (char) (result[12] ^ 0xC);
            result[7] = (char) (result[12] ^ 0x1B);
            result[4] = (char) (result[7] ^ 0x1D);
            result[10] = (char) (result[4] ^ 0x1A);
            result[6] = (char) (result[7] ^ 0x6);
            result[13] = (char) (result[4] ^ 0x0);
            result[14] = (char) (result[0] ^ 0xB);
            result[11] = (char) (result[0] ^ 0x11);
            result[8] = (char) (result[12] ^ 0x0);
            result[5] = (char) (result[7] ^ 0x1C);
            result[9] = (char) (result[8] ^ 0xB);
            result[1] = (char) (result[8] ^ 0x11);
            result[3] = (char) (result[6] ^ 0x17);
            result[2] = (char) (result[4] ^ 0x1F);
            return result;
        }

        private static char[] decodeFourCharsB(int i) {
            char[] result = new char[4];
            result[1] = (char) (i ^ 0x763);
            // result[2] and result[3] are exact copies of result[1], and result[0] differs from it
            // only in the lowest bit.
            result[2] = (char) (result[1] ^ 0x0);
            result[0] = (char) (result[2] ^ 0x1);
            result[3] = (char) (result[1] ^ 0x0);
            return result;
        }

        private static char[] decodeFifteenCharsB(int i) {
            char[] result = new char[15];
            result[6] = (char) (i ^ 0x2A34);
            result[14] = (char) (result[6] ^ 0x1A);
            result[1] = (char) (result[6] ^ 0xC);
            result[9] = (char) (result[1] ^ 0x1A);
            result[10] = (char) (result[9] ^ 0x17);
            result[5] = (char) (result[10] ^ 0x1B);
            result[7] = (char) (result[1] ^ 0xF ^ 0x5);
            result[13] = (char) (result[7] ^ 0x1D);
            result[3] = (char) (result[1] ^ 0x1B);
            result[2] = (char) (result[6] ^ 0xA ^ 0x2 ^ 0xC);
            result[4] = (char) (result[7] ^ 0x1D);
            result[11] = (char) (result[6] ^ 0x0);
            result[12] = (char) (result[5] ^ 0x7);
            result[0] = (char) (result[5] ^ 0xB);
            // 0x0 ^ 0xB ^ 0x0 reduces to 0xB.
            result[8] = (char) (result[9] ^ 0x0 ^ 0xB ^ 0x0);
            return result;
        }

        private static char[] decodeFourCharsC(int i) {
            char[] result = new char[4];
            result[3] = (char) (i ^ 0x8B69);
            result[0] = (char) (result[3] ^ 0x1D);
            result[2] = (char) (result[3] ^ 0x0);
            result[1] = (char) (result[3] ^ 0x0 ^ 0x0 ^ 0x0 ^ 0x1);
            return result;
        }

        private static char[] decodeNineteenChars(int i) {
            char[] result = new char[19];
            // This helper has the deepest dependency chains. result[3] comes from result[18],
            // which comes from result[0], then result[14], then result[5], then this anchor. Every
            // link must be written before the next one reads it.
            result[10] = (char) (i ^ 0x2D20);
            result[5] = (char) (result[10] ^ 0x43);
            result[14] = (char) (result[5] ^ 0x52);
            result[8] = (char) (result[14] ^ 0x1C);
            result[0] = (char) (result[14] ^ 0x48);
            result[11] = (char) (result[5] ^ 0x4F);
            result[4] = (char) (result[0] ^ 0x4A);
            result[1] = (char) (result[14] ^ 0x52);
            result[13] = (char) (result[4] ^ 0x4);
            result[12] = (char) (result[0] ^ 0x54);
            result[16] = (char) (result[14] ^ 0x52);
            result[17] = (char) (result[5] ^ 0x1D);
            result[9] = (char) (result[4] ^ 0x50);
            result[15] = (char) (result[5] ^ 0x49);
            result[7] = (char) (result[13] ^ 0x32 ^ 0x29);
            result[6] = (char) (result[14] ^ 0xC ^ 0x13);
            result[2] = (char) (result[9] ^ 0x45);
            result[18] = (char) (result[0] ^ 0x1A);
            result[3] = (char) (result[18] ^ 0x58);
            return result;
        }

        private char[] decodeFourteenChars(int i) {
            char[] result = new char[14];
            result[3] = (char) (i ^ 0xF6DC);
            result[6] = (char) (result[3] ^ 0x2);
            result[9] = (char) (result[3] ^ 0x3);
            result[10] = (char) (result[9] ^ 0x17);
            result[13] = (char) (result[6] ^ 0x18 ^ 0x1);
            result[11] = (char) (result[3] ^ 0x4 ^ 0x1A);
            result[7] = (char) (result[10] ^ 0x1F);
            result[12] = (char) (result[7] ^ 0x8);
            result[0] = (char) (result[12] ^ 0x30);
            result[2] = (char) (result[3] ^ 0x5);
            result[1] = (char) (result[0] ^ 0x39);
            result[5] = (char) (result[9] ^ 0x6);
            result[8] = (char) (result[6] ^ 0x0 ^ 0xC);
            result[4] = (char) (result[10] ^ 0x14);
            return result;
        }

        private static char[] decodeSixCharsG(int i) {
            char[] result = new char[6];
            result[0] = (char) (i ^ 0xEB22);
            result[5] = (char) (result[0] ^ 0x3);
            result[4] = (char) (result[5] ^ 0x8);
            result[2] = (char) (result[0] ^ 0x5);
            result[3] = (char) (result[4] ^ 0x3);
            result[1] = (char) (result[2] ^ 0x8);
            return result;
        }

        private static char[] decodeElevenCharsA(int i) {
            char[] result = new char[11];
            result[8] = (char) (i ^ 0xEE83);
            // 0x1 ^ 0x1 ^ 0x1 ^ 0x0 ^ 0x0 folds to 0x1. Most other slots here XOR only with 0x0,
            // so they are unchanged copies of result[8]. Only result[3] and result[7] differ, by
            // 0x1C.
            result[0] = (char) (result[8] ^ 0x1 ^ 0x1 ^ 0x1 ^ 0x0 ^ 0x0);
            result[4] = (char) (result[8] ^ 0x0 ^ 0x0);
            result[1] = (char) (result[4] ^ 0x0 ^ 0x0 ^ 0x0);
            result[3] = (char) (result[8] ^ 0x1C ^ 0x0);
            result[9] = (char) (result[4] ^ 0x0 ^ 0x0 ^ 0x0);
            result[10] = (char) (result[8] ^ 0x0 ^ 0x0);
            result[6] = (char) (result[9] ^ 0x0 ^ 0x0);
            result[7] = (char) (result[1] ^ 0x1C);
            result[5] = (char) (result[4] ^ 0x0 ^ 0x0 ^ 0x0);
            result[2] = (char) (result[1] ^ 0x0 ^ 0x0);
            return result;
        }

        private char[] decodeFiveCharsC(int i) {
            char[] result = new char[5];
            result[1] = (char) (i ^ 0xD35E);
            // result[2] and result[3] both equal result[1] ^ 0xF, and result[4] and result[0] copy
            // result[3].
            result[2] = (char) (result[1] ^ 0xF);
            result[3] = (char) (result[1] ^ 0xF);
            result[4] = (char) (result[3] ^ 0x0);
            result[0] = (char) (result[4] ^ 0x0);
            return result;
        }

        private static char[] decodeNineCharsA(int i) {
            char[] result = new char[9];
            result[8] = (char) (i ^ 0x4366);
            result[2] = (char) (result[8] ^ 0x1E);
            result[6] = (char) (result[2] ^ 0x5);
            result[0] = (char) (result[8] ^ 0xB);
            result[4] = (char) (result[6] ^ 0x10);
            result[1] = (char) (result[8] ^ 0x16);
            result[5] = (char) (result[4] ^ 0x11);
            result[7] = (char) (result[8] ^ 0x1C);
            result[3] = (char) (result[6] ^ 0x7);
            return result;
        }

        private static char[] decodeSixCharsH(int i) {
            char[] result = new char[6];
            result[2] = (char) (i ^ 0x710);
            result[5] = (char) (result[2] ^ 0x6);
            result[4] = (char) (result[5] ^ 0x8);
            result[1] = (char) (result[5] ^ 0xE);
            result[0] = (char) (result[4] ^ 0x3 ^ 0x8);
            result[3] = (char) (result[0] ^ 0x8);
            return result;
        }

        private char[] decodeFiveCharsD(int i) {
            char[] result = new char[5];
            // 0x9E6F ^ 0xB9E3 folds to 0x278C.
            result[0] = (char) (i ^ 0x9E6F ^ 0xB9E3);
            result[4] = (char) (result[0] ^ 0x15);
            result[3] = (char) (result[4] ^ 0x17);
            result[2] = (char) (result[4] ^ 0x1D);
            result[1] = (char) (result[2] ^ 0x1B);
            return result;
        }

        private char[] emptyCharsE(int i) {
            return new char[0];
        }

        private static char[] decodeFiveCharsE(int i) {
            char[] result = new char[5];
            result[2] = (char) (i ^ 0xFC30);
            result[3] = (char) (result[2] ^ 0x0);
            result[1] = (char) (result[3] ^ 0x1C);
            result[4] = (char) (result[2] ^ 0x0);
            // 0x0 ^ 0x1 is 0x1. result[3] and result[4] are plain copies of the anchor result[2].
            result[0] = (char) (result[2] ^ 0x0 ^ 0x1);
            return result;
        }

        private static char[] decodeFourCharsD(int i) {
            char[] result = new char[4];
            result[2] = (char) (i ^ 0x5DFD);
            result[0] = (char) (result[2] ^ 0x1D);
            result[1] = (char) (result[0] ^ 0x1C);
            result[3] = (char) (result[1] ^ 0x1);
            return result;
        }

        private static char[] decodeSixCharsI(int i) {
            char[] result = new char[6];
            result[2] = (char) (i ^ 0xF290);
            result[3] = (char) (result[2] ^ 0xD);
            result[4] = (char) (result[3] ^ 0x3);
            result[5] = (char) (result[4] ^ 0x8);
            result[1] = (char) (result[3] ^ 0x9 ^ 0xC);
            result[0] = (char) (result[2] ^ 0x5);
            return result;
        }

        private char[] emptyCharsF(int i) {
            return new char[0];
        }

        private static char[] decodeElevenCharsB(int i) {
            char[] result = new char[11];
            result[1] = (char) (i ^ 0x21E9);
            result[5] = (char) (result[1] ^ 0x0 ^ 0x0);
            result[4] = (char) (result[1] ^ 0x0 ^ 0x0);
            result[8] = (char) (result[5] ^ 0x0);
            result[2] = (char) (result[8] ^ 0x0 ^ 0x0);
            result[0] = (char) (result[5] ^ 0x1 ^ 0x0);
            // result[0] is result[5] ^ 0x1, so flipping the same bit again makes result[9] equal
            // result[5].
            result[9] = (char) (result[0] ^ 0x0 ^ 0x1);
            result[10] = (char) (result[5] ^ 0x0);
            result[7] = (char) (result[10] ^ 0x1C);
            result[3] = (char) (result[7] ^ 0x0 ^ 0x0);
            result[6] = (char) (result[10] ^ 0x0 ^ 0x0);
            return result;
        }

        /**
         * Unlike the other empty helpers this one is static, but it likewise ignores i and returns
         * a new empty array.
         */
        private static char[] emptyCharsG2(int i) {
            return new char[0];
        }

        private static char[] decodeSixCharsJ(int i) {
            char[] result = new char[6];
            result[1] = (char) (i ^ 0xC28D);
            // 2 ^ 0x0 ^ 0x4 folds to 0x6.
            result[4] = (char) (result[1] ^ 2 ^ 0x0 ^ 0x4);
            result[0] = (char) (result[4] ^ 0xB);
            result[5] = (char) (result[0] ^ 0x3);
            // 0xE ^ 0x6 folds to 0x8.
            result[3] = (char) (result[0] ^ 0xE ^ 0x6);
            result[2] = (char) (result[5] ^ 0x6);
            return result;
        }

        private char[] decodeNineCharsB(int i) {
            char[] result = new char[9];
            // 0xD728 ^ 0xE503 folds to 0x322B.
            result[7] = (char) (i ^ 0xD728 ^ 0xE503);
            result[4] = (char) (result[7] ^ 0xC);
            result[6] = (char) (result[4] ^ 0x1C);
            result[5] = (char) (result[6] ^ 0x17);
            result[8] = (char) (result[7] ^ 0x5);
            result[1] = (char) (result[6] ^ 0x12 ^ 0x10);
            result[2] = (char) (result[4] ^ 0x2 ^ 0x5);
            result[3] = (char) (result[7] ^ 0xC);
            result[0] = (char) (result[7] ^ 0x11);
            return result;
        }

        private static char[] decodeSixCharsK(int i) {
            char[] result = new char[6];
            result[4] = (char) (i ^ 0xF17F);
            result[1] = (char) (result[4] ^ 0x1F);
            result[5] = (char) (result[1] ^ 0x7);
            // XOR with 0x0 makes result[0] an exact copy of result[5].
            result[0] = (char) (result[5] ^ 0x0);
            result[2] = (char) (result[0] ^ 0x1C);
            result[3] = (char) (result[1] ^ 0x17);
            return result;
        }

        private char[] decodeEighteenChars(int i) {
            char[] result = new char[18];
            result[13] = (char) (i ^ 0x7859);
            result[7] = (char) (result[13] ^ 0x4);
            // 0x8 ^ 0xA folds to 0x2.
            result[1] = (char) (result[13] ^ 0x8 ^ 0xA);
            result[4] = (char) (result[13] ^ 0x1D);
            result[17] = (char) (result[4] ^ 0xE);
            result[12] = (char) (result[13] ^ 0x18);
            result[8] = (char) (result[13] ^ 0x13);
            result[2] = (char) (result[4] ^ 0x4);
            result[10] = (char) (result[7] ^ 0x7);
            result[14] = (char) (result[17] ^ 0x4);
            result[16] = (char) (result[13] ^ 0x3);
            result[3] = (char) (result[13] ^ 0x15);
            // 0x1B ^ 0x1E folds to 0x5, and further down 0x3E ^ 0x14 folds to 0x2A.
            result[0] = (char) (result[13] ^ 0x1B ^ 0x1E);
            result[6] = (char) (result[10] ^ 0x3E ^ 0x14);
            result[15] = (char) (result[13] ^ 0x1A);
            result[11] = (char) (result[8] ^ 0x17);
            // 0x1D ^ 0x1C ^ 0x0 folds to 0x1, so result[5] differs from result[11] only in the
            // lowest bit.
            result[5] = (char) (result[11] ^ 0x1D ^ 0x1C ^ 0x0);
            result[9] = (char) (result[12] ^ 0x1A);
            return result;
        }

        private char[] decodeSixCharsL(int i) {
            char[] result = new char[6];
            // 0xAF1F ^ 0xEE9E folds to 0x4181.
            result[4] = (char) (i ^ 0xAF1F ^ 0xEE9E);
            // 0x30 ^ 0x43 folds to 0x73.
            result[5] = (char) (result[4] ^ 0x30 ^ 0x43);
            result[0] = (char) (result[4] ^ 0x75);
            result[3] = (char) (result[5] ^ 0x71);
            // 0x23 ^ 0x5C folds to 0x7F.
            result[2] = (char) (result[0] ^ 0x23 ^ 0x5C);
            // 0x3 ^ 0x2 ^ 0x0 folds to 0x1.
            result[1] = (char) (result[3] ^ 0x3 ^ 0x2 ^ 0x0);
            return result;
        }
    }
}
