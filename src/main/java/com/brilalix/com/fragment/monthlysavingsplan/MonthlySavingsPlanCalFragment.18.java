package com.brilalix.com.fragment.monthlysavingsplan;
import com.brilalix.com.fragment.BaseContentFragment;

public class MonthlySavingsPlanCalFragment extends BaseContentFragment {

    /**
     * Every helper in this holder is a pure function of its int argument and keeps no state
     * between calls. Whether a helper is static or not does not change its result.
     */
    static class CalViewHolder {

        // Each helper below rebuilds a char array from the given key: one element is the key
        // XORed with a fixed constant, the others are derived from it by further XORs.

        private char[] decodeXorChunk01(int from) {
            char[] letters = new char[6];
            letters[0] = (char) (from ^ 0x74A7);
            letters[2] = (char) (letters[0] ^ 0x001C);
            // XOR with zero copies the value, so letters[5] always equals letters[0].
            letters[5] = (char) (letters[0] ^ 0x0000);
            letters[1] = (char) (letters[0] ^ 0x0007);
            letters[4] = (char) (letters[1] ^ 0x001F);
            letters[3] = (char) (letters[1] ^ 0x0017);
            return letters;
        }

        private char[] decodeXorChunk02(int from) {
            char[] letters = new char[6];
            // Only the low 16 bits survive the char cast, so this behaves like XOR with 0xEEF3,
            // and key bits above bit 15 are dropped. For example, keys 0x12345 and 0x2345 give the
            // same array.
            letters[1] = (char) (from ^ 0xFFFFEEF3);
            letters[5] = (char) (letters[1] ^ 0x0007);
            letters[2] = (char) (letters[1] ^ 0x001B);
            letters[0] = (char) (letters[1] ^ 7);
            letters[4] = (char) (letters[2] ^ 4);
            letters[3] = (char) (letters[5] ^ 0x0010);
            return letters;
        }

        private static char[] decodeXorChunk03(int from) {
            char[] letters = new char[6];
            letters[2] = (char) (from ^ 0x69CB);
            letters[1] = (char) (letters[2] ^ 0x0008);
            letters[3] = (char) (letters[1] ^ 5);
            letters[0] = (char) (letters[2] ^ 5);
            letters[4] = (char) (letters[0] ^ 0x000B);
            letters[5] = (char) (letters[3] ^ 0x000B);
            return letters;
        }

        private char[] decodeXorChunk04(int from) {
            char[] letters = new char[17];
            letters[7] = (char) (from ^ 0x0758);
            letters[1] = (char) (letters[7] ^ 0x001B);
            letters[9] = (char) (letters[1] ^ 0x0017);
            letters[16] = (char) (letters[1] ^ 0x000B);
            letters[13] = (char) (letters[16] ^ 0x001D);
            letters[15] = (char) (letters[9] ^ 0x0007);
            letters[11] = (char) (letters[7] ^ 0x000E);
            letters[5] = (char) (letters[9] ^ 3);
            letters[4] = (char) (letters[15] ^ 0x000D);
            letters[6] = (char) (letters[16] ^ 0x0016);
            letters[3] = (char) (letters[7] ^ 0x0010);
            letters[12] = (char) (letters[16] ^ 0x001C);
            letters[2] = (char) (letters[5] ^ 0x001C);
            letters[8] = (char) (letters[9] ^ 0x001B);
            letters[0] = (char) (letters[12] ^ 0x000A);
            letters[10] = (char) (letters[2] ^ 2);
            letters[14] = (char) (letters[1] ^ 0x000C);
            return letters;
        }

        private char[] decodeXorChunk05(int from) {
            char[] letters = new char[22];
            // The sign-extended constant reduces to its low 16 bits, 0xAFE3, once the result is
            // cast to char.
            letters[9] = (char) (from ^ 0xFFFFAFE3);
            letters[16] = (char) (letters[9] ^ 0x0010);
            letters[13] = (char) (letters[9] ^ 0x000B);
            letters[14] = (char) (letters[16] ^ 0x002A);
            letters[19] = (char) (letters[14] ^ 0x003E);
            letters[15] = (char) (letters[19] ^ 0x0012);
            letters[5] = (char) (letters[13] ^ 0x001A);
            letters[4] = (char) (letters[9] ^ 0x000A);
            letters[18] = (char) (letters[15] ^ 0x001E);
            letters[1] = (char) (letters[18] ^ 0x0015);
            letters[3] = (char) (letters[4] ^ 0x001B);
            letters[7] = (char) (letters[5] ^ 0x0018);
            letters[21] = (char) (letters[14] ^ 0x0026);
            letters[20] = (char) (letters[16] ^ 7);
            letters[8] = (char) (letters[20] ^ 0);
            letters[10] = (char) (letters[19] ^ 0x0015);
            letters[6] = (char) (letters[8] ^ 0x0013);
            letters[11] = (char) (letters[5] ^ 1);
            letters[12] = (char) (letters[20] ^ 0);
            letters[0] = (char) (letters[8] ^ 0x0017);
            letters[2] = (char) (letters[9] ^ 0x0015);
            letters[17] = (char) (letters[20] ^ 0x001F);
            return letters;
        }

        private char[] decodeXorChunk06(int from) {
            char[] letters = new char[8];
            letters[1] = (char) (from ^ 0xFFFFB939);
            letters[2] = (char) (letters[1] ^ 0x0008);
            letters[4] = (char) (letters[1] ^ 0x0017);
            letters[7] = (char) (letters[4] ^ 7);
            letters[3] = (char) (letters[7] ^ 5);
            letters[0] = (char) (letters[3] ^ 8);
            letters[5] = (char) (letters[1] ^ 0x0016);
            letters[6] = (char) (letters[4] ^ 0x001B);
            return letters;
        }

        private char[] decodeXorChunk07(int from) {
            char[] letters = new char[6];
            letters[0] = (char) (from ^ 0x79d3);
            letters[1] = (char) (letters[0] ^ 0x002b);
            letters[3] = (char) (letters[0] ^ 0x002b);
            letters[5] = (char) (letters[3] ^ 0x0011);
            letters[2] = (char) (letters[0] ^ 0x0036);
            letters[4] = (char) (letters[2] ^ 0x0005);
            return letters;
        }

        private static char[] decodeXorChunk08(int from) {
            char[] letters = new char[3];
            letters[2] = (char) (from ^ 0xef8);
            letters[0] = (char) (letters[2] ^ 0x0003);
            letters[1] = (char) (letters[2] ^ 0x0006);
            return letters;
        }

        private char[] decodeXorChunk09(int from) {
            // A single-element result, so the output depends on the low 16 bits of the key alone.
            char[] letters = new char[1];
            letters[0] = (char) (from ^ 0xFFFF82A7);
            return letters;
        }

        private static char[] decodeXorChunk10(int from) {
            char[] letters = new char[3];
            letters[2] = (char) (from ^ 0xFFFFA6F0);
            letters[0] = (char) (letters[2] ^ 0x0017);
            letters[1] = (char) (letters[2] ^ 0x0015);
            return letters;
        }

        private static char[] decodeXorChunk11(int from) {
            char[] letters = new char[6];
            letters[1] = (char) (from ^ 0x685D);
            letters[0] = (char) (letters[1] ^ 0x000D);
            letters[4] = (char) (letters[1] ^ 6);
            letters[3] = (char) (letters[0] ^ 8);
            letters[5] = (char) (letters[1] ^ 0x000E);
            letters[2] = (char) (letters[3] ^ 0x000D);
            return letters;
        }

        private static char[] decodeXorChunk12(int from) {
            char[] letters = new char[7];
            letters[2] = (char) (from ^ 0xFFFF8579);
            // letters[5], letters[4] and letters[1] all end up equal to letters[2]. That is
            // because 0x1c XORed in twice cancels out. letters[6] also equals letters[2], since
            // its two XORs with 1 cancel as well.
            letters[5] = (char) (letters[2] ^ 0);
            letters[0] = (char) (letters[2] ^ 1);
            letters[3] = (char) (letters[2] ^ 0x001c);
            letters[4] = (char) (letters[3] ^ 0x001c);
            letters[1] = (char) (letters[3] ^ 0x001c);
            letters[6] = (char) (letters[0] ^ 1);
            return letters;
        }

        private char[] decodeXorChunk13(int from) {
            char[] letters = new char[14];
            letters[4] = (char) (from ^ 0x70CF);
            letters[0] = (char) (letters[4] ^ 0x33);
            letters[7] = (char) (letters[0] ^ 0x38);
            letters[11] = (char) (letters[4] ^ 0x1E);
            letters[9] = (char) (letters[11] ^ 0x1D);
            letters[13] = (char) (letters[9] ^ 0x18);
            letters[2] = (char) (letters[7] ^ 0x000E);
            letters[1] = (char) (letters[2] ^ 0x000F);
            letters[8] = (char) (letters[11] ^ 0x0010);
            letters[3] = (char) (letters[1] ^ 0x000A);
            letters[5] = (char) (letters[0] ^ 0x0036);
            letters[10] = (char) (letters[1] ^ 0x001E);
            letters[6] = (char) (letters[2] ^ 7);
            letters[12] = (char) (letters[13] ^ 0x0018);
            return letters;
        }

        private char[] decodeXorChunk14(int from) {
            // Always returns a new, empty array. The key is never read.
            char[] letters = new char[0];
            return letters;
        }

        private static char[] decodeXorChunk15(int from) {
            char[] letters = new char[6];
            letters[2] = (char) (from ^ 0xffffa469);
            letters[4] = (char) (letters[2] ^ 0x0000000e);
            letters[1] = (char) (letters[4] ^ 6);
            letters[3] = (char) (letters[4] ^ 3);
            letters[0] = (char) (letters[3] ^ 8);
            letters[5] = (char) (letters[4] ^ 8);
            return letters;
        }

        private char[] decodeXorChunk16(int from) {
            char[] letters = new char[15];
            letters[6] = (char) (from ^ 0x4DB1);
            letters[13] = (char) (letters[6] ^ 0x001B);
            letters[2] = (char) (letters[13] ^ 0x001F);
            letters[10] = (char) (letters[2] ^ 5);
            letters[9] = (char) (letters[13] ^ 0x000D);
            letters[14] = (char) (letters[13] ^ 1);
            letters[11] = (char) (letters[2] ^ 4);
            letters[7] = (char) (letters[11] ^ 6);
            letters[12] = (char) (letters[13] ^ 6);
            letters[1] = (char) (letters[7] ^ 0x000A);
            letters[8] = (char) (letters[11] ^ 0x001D);
            letters[4] = (char) (letters[6] ^ 0x001B);
            letters[5] = (char) (letters[12] ^ 7);
            letters[3] = (char) (letters[9] ^ 1);
            letters[0] = (char) (letters[3] ^ 6);
            return letters;
        }

        private char[] decodeXorChunk17(int from) {
            char[] letters = new char[28];
            letters[21] = (char) (from ^ 0x6825);
            letters[12] = (char) (letters[21] ^ 1);
            letters[2] = (char) (letters[21] ^ 3);
            letters[17] = (char) (letters[12] ^ 0x001B);
            letters[11] = (char) (letters[12] ^ 6);
            // XOR with zero makes letters[16] a copy of letters[11]. The same applies to
            // letters[13] from letters[17] and letters[18] from letters[4].
            letters[16] = (char) (letters[11] ^ 0);
            letters[4] = (char) (letters[12] ^ 0x001D);
            letters[0] = (char) (letters[12] ^ 0x0017);
            letters[9] = (char) (letters[17] ^ 6);
            letters[3] = (char) (letters[12] ^ 6);
            letters[8] = (char) (letters[0] ^ 6);
            letters[13] = (char) (letters[17] ^ 0);
            letters[27] = (char) (letters[21] ^ 0x000A);
            letters[24] = (char) (letters[16] ^ 0x0019);
            letters[1] = (char) (letters[24] ^ 0x0015);
            letters[25] = (char) (letters[12] ^ 0x0013);
            letters[19] = (char) (letters[4] ^ 1);
            letters[7] = (char) (letters[19] ^ 2);
            letters[22] = (char) (letters[21] ^ 6);
            letters[26] = (char) (letters[16] ^ 6);
            letters[23] = (char) (letters[22] ^ 0x0018);
            letters[18] = (char) (letters[4] ^ 0);
            letters[5] = (char) (letters[12] ^ 6);
            letters[20] = (char) (letters[8] ^ 0x003c);
            letters[10] = (char) (letters[1] ^ 0x0016);
            letters[6] = (char) (letters[18] ^ 0x000E);
            letters[15] = (char) (letters[27] ^ 0x000C);
            letters[14] = (char) (letters[25] ^ 3);
            return letters;
        }

        private static char[] decodeXorChunk18(int from) {
            char[] letters = new char[6];
            letters[0] = (char) (from ^ 0xFFFFFFB2);
            letters[2] = (char) (letters[0] ^ 0x0005);
            letters[3] = (char) (letters[0] ^ 8);
            letters[4] = (char) (letters[0] ^ 0x000B);
            letters[1] = (char) (letters[4] ^ 6);
            letters[5] = (char) (letters[1] ^ 0x000E);
            return letters;
        }

        private char[] decodeXorChunk19(int from) {
            char[] letters = new char[23];
            letters[19] = (char) (from ^ 0x225D);
            // The decimal 20 here and the 15 on later lines are ordinary XOR masks. Mixing decimal
            // and hex literals does not change the arithmetic.
            letters[2] = (char) (letters[19] ^ 20);
            letters[0] = (char) (letters[19] ^ 2);
            letters[11] = (char) (letters[2] ^ 0x002A);
            letters[8] = (char) (letters[0] ^ 0x0010);
            letters[13] = (char) (letters[8] ^ 0x0016);
            letters[4] = (char) (letters[13] ^ 1);
            letters[3] = (char) (letters[11] ^ 0x003D);
            letters[1] = (char) (letters[0] ^ 15);
            letters[18] = (char) (letters[1] ^ 0x001A);
            letters[16] = (char) (letters[1] ^ 0x001E);
            letters[12] = (char) (letters[19] ^ 0x0013);
            letters[14] = (char) (letters[2] ^ 1);
            letters[15] = (char) (letters[1] ^ 0x0019);
            letters[22] = (char) (letters[19] ^ 4);
            letters[9] = (char) (letters[13] ^ 12);
            letters[20] = (char) (letters[0] ^ 15);
            letters[10] = (char) (letters[15] ^ 1);
            letters[21] = (char) (letters[0] ^ 0x0016);
            letters[7] = (char) (letters[2] ^ 0x001A);
            letters[6] = (char) (letters[14] ^ 4);
            letters[17] = (char) (letters[20] ^ 2);
            letters[5] = (char) (letters[8] ^ 0x0016);
            return letters;
        }

        private char[] decodeXorChunk20(int from) {
            // Always returns a new, empty array regardless of the key.
            char[] letters = new char[0];
            return letters;
        }

        private static char[] decodeXorChunk21(int from) {
            char[] letters = new char[4];
            // letters[1] and letters[3] are zero-XOR copies of letters[2]. letters[0] differs from
            // them only in the lowest bit.
            letters[2] = (char) (from ^ 0xFFFFF7CF);
            letters[3] = (char) (letters[2] ^ 0);
            letters[0] = (char) (letters[2] ^ 1);
            letters[1] = (char) (letters[3] ^ 0);
            return letters;
        }

        private static char[] decodeXorChunk22(int from) {
            char[] letters = new char[9];
            // Every element except letters[0] ends up equal to letters[6]. letters[2] and
            // letters[7] get back there because their two XORs with 1 cancel.
            letters[6] = (char) (from ^ 0xFFFFA54F);
            letters[1] = (char) (letters[6] ^ 0x0000);
            letters[4] = (char) (letters[6] ^ 0);
            letters[8] = (char) (letters[1] ^ 0x0000);
            letters[0] = (char) (letters[4] ^ 1);
            letters[3] = (char) (letters[4] ^ 0x0000);
            letters[5] = (char) (letters[8] ^ 0x0000);
            letters[2] = (char) (letters[0] ^ 1);
            letters[7] = (char) (letters[0] ^ 1);
            return letters;
        }

        private static char[] decodeXorChunk23(int from) {
            char[] letters = new char[6];
            letters[0] = (char) (from ^ 0xFFFFCB2E);
            letters[1] = (char) (letters[0] ^ 0x000D);
            letters[4] = (char) (letters[0] ^ 0x000B);
            letters[3] = (char) (letters[1] ^ 5);
            letters[2] = (char) (letters[3] ^ 0x000D);
            letters[5] = (char) (letters[4] ^ 8);
            return letters;
        }

        private char[] decodeXorChunk24(int from) {
            char[] letters = new char[6];
            letters[4] = (char) (from ^ 0x44FD);
            letters[1] = (char) (letters[4] ^ 0x0018);
            letters[3] = (char) (letters[1] ^ 0);
            letters[5] = (char) (letters[1] ^ 0x0011);
            letters[0] = (char) (letters[3] ^ 0x002B);
            letters[2] = (char) (letters[5] ^ 0x000C);
            return letters;
        }

        private static char[] decodeXorChunk25(int from) {
            char[] letters = new char[27];
            // The largest result here, at 27 chars. Masks such as 0x47 and 0x48 flip bits above
            // the low five, so results can span a wider range than in the smaller helpers.
            letters[21] = (char) (from ^ 0x9AA);
            letters[7] = (char) (letters[21] ^ 0x002D);
            letters[16] = (char) (letters[7] ^ 0x0025);
            letters[10] = (char) (letters[21] ^ 0x000D);
            letters[0] = (char) (letters[16] ^ 0x0047);
            letters[2] = (char) (letters[7] ^ 0x002A);
            letters[14] = (char) (letters[2] ^ 0x0016);
            letters[19] = (char) (letters[10] ^ 0x000C);
            letters[24] = (char) (letters[2] ^ 0x000F);
            letters[15] = (char) (letters[21] ^ 5);
            letters[25] = (char) (letters[16] ^ 5);
            letters[26] = (char) (letters[19] ^ 1);
            letters[20] = (char) (letters[15] ^ 0x000D);
            letters[11] = (char) (letters[25] ^ 0x001F);
            letters[4] = (char) (letters[25] ^ 0x000C);
            letters[5] = (char) (letters[0] ^ 0x0048);
            letters[22] = (char) (letters[10] ^ 0x003F);
            letters[3] = (char) (letters[14] ^ 0x001D);
            letters[18] = (char) (letters[0] ^ 0x0042);
            letters[1] = (char) (letters[14] ^ 0x002A);
            letters[17] = (char) (letters[21] ^ 0x22);
            letters[12] = (char) (letters[7] ^ 32);
            // 0x000008 is simply 8, and the leading zeros have no effect.
            letters[9] = (char) (letters[20] ^ 0x000008);
            letters[23] = (char) (letters[4] ^ 4);
            // XOR with zero makes letters[13] a copy of letters[9].
            letters[13] = (char) (letters[9] ^ 0);
            letters[8] = (char) (letters[24] ^ 2);
            letters[6] = (char) (letters[19] ^ 0x000E);
            return letters;
        }

        private char[] decodeXorChunk26(int from) {
            // Always returns a new, empty array regardless of the key.
            char[] letters = new char[0];
            return letters;
        }

        private char[] decodeXorChunk27(int from) {
            char[] letters = new char[1];
            letters[0] = (char) (from ^ 0x0B32);
            return letters;
        }

        private static char[] decodeXorChunk28(int from) {
            char[] letters = new char[5];
            letters[2] = (char) (from ^ 0xffffc8ae);
            // letters[3] always equals letters[2]. The remaining elements are derived from it in a
            // chain, so each one depends on the one set just before it.
            letters[3] = (char) (letters[2] ^ 0);
            letters[0] = (char) (letters[3] ^ 0x001D);
            letters[1] = (char) (letters[0] ^ 0x001C);
            letters[4] = (char) (letters[1] ^ 20);
            return letters;
        }

        private char[] decodeXorChunk29(int from) {
            char[] letters = new char[5];
            letters[4] = (char) (from ^ 0x289E);
            letters[2] = (char) (letters[4] ^ 0x001D);
            letters[3] = (char) (letters[2] ^ 0x000A);
            letters[1] = (char) (letters[4] ^ 6);
            letters[0] = (char) (letters[2] ^ 0x0008);
            return letters;
        }

        private char[] decodeXorChunk30(int from) {
            // Always returns a new, empty array regardless of the key.
            char[] letters = new char[0];
            return letters;
        }

        private static char[] decodeXorChunk31(int from) {
            char[] letters = new char[5];
            letters[1] = (char) (from ^ 0x4e85);
            letters[0] = (char) (letters[1] ^ 0x001c);
            letters[2] = (char) (letters[0] ^ 0x001D);
            letters[4] = (char) (letters[2] ^ 0x0015);
            letters[3] = (char) (letters[4] ^ 0x0015);
            return letters;
        }

        private static char[] decodeXorChunk32(int from) {
            char[] letters = new char[4];
            letters[2] = (char) (from ^ 0x631F);
            letters[0] = (char) (letters[2] ^ 0x001D);
            letters[1] = (char) (letters[2] ^ 0x0001);
            letters[3] = (char) (letters[2] ^ 0);
            return letters;
        }

        private static char[] decodeXorChunk33(int from) {
            char[] letters = new char[2];
            letters[1] = (char) (from ^ 0x47b8);
            letters[0] = (char) (letters[1] ^ 0x0002);
            return letters;
        }

        private char[] decodeXorChunk34(int from) {
            // Always returns a new, empty array regardless of the key.
            char[] letters = new char[0];
            return letters;
        }

        private char[] decodeXorChunk35(int from) {
            char[] letters = new char[11];
            letters[2] = (char) (from ^ 0xffffb729);
            letters[4] = (char) (letters[2] ^ 7);
            letters[8] = (char) (letters[2] ^ 3);
            letters[0] = (char) (letters[2] ^ 0x0011);
            letters[9] = (char) (letters[0] ^ 0x001E);
            letters[1] = (char) (letters[9] ^ 0x0018);
            letters[5] = (char) (letters[8] ^ 2);
            // XOR with zero makes letters[10] a copy of letters[4].
            letters[10] = (char) (letters[4] ^ 0);
            letters[6] = (char) (letters[5] ^ 0x0017);
            letters[7] = (char) (letters[0] ^ 0x001D);
            letters[3] = (char) (letters[4] ^ 15);
            return letters;
        }

        private char[] decodeXorChunk36(int from) {
            char[] letters = new char[17];
            letters[15] = (char) (from ^ 0xffffc0da);
            letters[14] = (char) (letters[15] ^ 0x001C);
            letters[9] = (char) (letters[15] ^ 0x0007);
            letters[4] = (char) (letters[14] ^ 0x0011);
            letters[16] = (char) (letters[14] ^ 0x0007);
            letters[1] = (char) (letters[4] ^ 0x001D);
            letters[12] = (char) (letters[16] ^ 0x001C);
            letters[0] = (char) (letters[16] ^ 0x0016);
            letters[3] = (char) (letters[4] ^ 0x0016);
            letters[2] = (char) (letters[16] ^ 3);
            letters[5] = (char) (letters[16] ^ 0x001F);
            letters[13] = (char) (letters[0] ^ 0x000B);
            letters[10] = (char) (letters[5] ^ 0x001E);
            letters[6] = (char) (letters[3] ^ 0x0016);
            letters[7] = (char) (letters[14] ^ 0x0017);
            letters[11] = (char) (letters[5] ^ 1);
            letters[8] = (char) (letters[3] ^ 7);
            return letters;
        }

        private char[] decodeXorChunk37(int from) {
            char[] letters = new char[5];
            letters[3] = (char) (from ^ 0xFFFF9D04);
            letters[1] = (char) (letters[3] ^ 0x000F);
            // letters[0], letters[2] and letters[4] are all zero-XOR copies of letters[3]. Only
            // letters[1] differs from them.
            letters[4] = (char) (letters[3] ^ 0);
            letters[2] = (char) (letters[4] ^ 0);
            letters[0] = (char) (letters[4] ^ 0);
            return letters;
        }

        private char[] decodeXorChunk38(int from) {
            // Always returns a new, empty array regardless of the key.
            char[] letters = new char[0];
            return letters;
        }
    }

}
