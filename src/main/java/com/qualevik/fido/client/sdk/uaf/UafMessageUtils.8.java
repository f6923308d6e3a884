package com.qualevik.fido.client.sdk.uaf;

public class UafMessageUtils {

    // Each table below is derived from the seed by a chain of XOR steps over its own entries.
    private static char[] xorDecodeTableOne(int seed) {
        char[] chars = new char[26];
        // Only the low 16 bits survive the char cast, so the 0xFFFF prefix of the constant has no
        // effect. For seed 0x0000FFFF, this entry becomes 0x0D4B.
        chars[20] = (char) (seed ^ 0xFFFFF2B4);
        chars[16] = (char) (chars[20] ^ 0x1C);
        // The XOR constants along a chain combine. If chars[20] holds v, then chars[16] is v^0x1C
        // and this entry is v^0x0C. Every entry is therefore the seed XOR a fixed value, and
        // changing the seed's low 16 bits by d changes every entry by XOR d.
        chars[14] = (char) (chars[16] ^ 0x10);
        chars[25] = (char) (chars[16] ^ 0x17);
        chars[9] = (char) (chars[25] ^ 0x07);
        chars[24] = (char) (chars[14] ^ 0x06);
        chars[2] = (char) (chars[25] ^ 0x03);
        chars[15] = (char) (chars[9] ^ 0x1D);
        chars[21] = (char) (chars[14] ^ 0x1B);
        chars[1] = (char) (chars[15] ^ 0x1B);
        chars[5] = (char) (chars[2] ^ 0x0C);
        chars[11] = (char) (chars[9] ^ 0x0C);
        chars[4] = (char) (chars[16] ^ 0x1D);
        chars[13] = (char) (chars[2] ^ 0x19);
        chars[7] = (char) (chars[5] ^ 0x0F);
        chars[8] = (char) (chars[21] ^ 0x5C);
        chars[18] = (char) (chars[20] ^ 0x4B);
        chars[6] = (char) (chars[4] ^ 0x0B);
        chars[0] = (char) (chars[20] ^ 0x06);
        chars[3] = (char) (chars[21] ^ 0x5C);
        chars[22] = (char) (chars[14] ^ 0x1A);
        chars[12] = (char) (chars[11] ^ 0x0B);
        chars[19] = (char) (chars[3] ^ 0x58);
        chars[10] = (char) (chars[20] ^ 0x01);
        chars[23] = (char) (chars[13] ^ 0x1D);
        chars[17] = (char) (chars[9] ^ 0x11);
        return chars;
    }

    /**
     * Like the other builders, this returns a new array on each call, and its contents depend only
     * on the seed.
     */
    private static char[] xorDecodeTableTwo(int seed) {
        char[] chars = new char[34];
        chars[31] = (char) (seed ^ 0xFFFF93D1);
        chars[6] = (char) (chars[31] ^ 0x1D);
        chars[28] = (char) (chars[31] ^ 0x0F);
        chars[21] = (char) (chars[6] ^ 0x1F);
        chars[26] = (char) (chars[31] ^ 0x3C);
        chars[15] = (char) (chars[26] ^ 0x3C);
        chars[12] = (char) (chars[21] ^ 0x05);
        chars[20] = (char) (chars[28] ^ 0x00);
        chars[29] = (char) (chars[28] ^ 0x12);
        chars[25] = (char) (chars[28] ^ 0x41);
        chars[8] = (char) (chars[28] ^ 0x00);
        chars[23] = (char) (chars[6] ^ 0x17);
        chars[10] = (char) (chars[29] ^ 0x16);
        chars[1] = (char) (chars[21] ^ 0x2D);
        chars[5] = (char) (chars[1] ^ 0x24);
        chars[13] = (char) (chars[31] ^ 0x1D);
        chars[7] = (char) (chars[28] ^ 0x12);
        chars[24] = (char) (chars[8] ^ 0x4F);
        chars[14] = (char) (chars[1] ^ 0x61);
        chars[32] = (char) (chars[5] ^ 0x5F);
        chars[4] = (char) (chars[32] ^ 0x77);
        chars[27] = (char) (chars[25] ^ 0x45);
        chars[19] = (char) (chars[21] ^ 0x1A);
        chars[17] = (char) (chars[8] ^ 0x15);
        chars[16] = (char) (chars[20] ^ 0x0E);
        chars[33] = (char) (chars[13] ^ 0x53);
        chars[3] = (char) (chars[27] ^ 0x45);
        chars[18] = (char) (chars[14] ^ 0x00);
        // Both chars[18] and chars[11] end up equal to chars[14], because each step XORs with
        // 0x00.
        chars[11] = (char) (chars[18] ^ 0x00);
        chars[2] = (char) (chars[15] ^ 0x28);
        chars[22] = (char) (chars[20] ^ 0x08);
        chars[30] = (char) (chars[8] ^ 0x0E);
        chars[9] = (char) (chars[3] ^ 0x47);
        chars[0] = (char) (chars[2] ^ 0x13);
        return chars;
    }

    private static char[] xorDecodeTableThree(int seed) {
        char[] chars = new char[27];
        // This constant has no high bits set, but the cast still keeps only the seed's low 16
        // bits, just as in the other builders.
        chars[1] = (char) (seed ^ 0x5802);
        chars[25] = (char) (chars[1] ^ 0x54);
        chars[26] = (char) (chars[25] ^ 0x1A);
        chars[16] = (char) (chars[1] ^ 0x1A);
        chars[3] = (char) (chars[16] ^ 0x15);
        chars[10] = (char) (chars[25] ^ 0x48);
        chars[20] = (char) (chars[10] ^ 0x17);
        chars[21] = (char) (chars[26] ^ 0x4E);
        chars[2] = (char) (chars[1] ^ 0x18);
        chars[6] = (char) (chars[1] ^ 0x0A);
        chars[17] = (char) (chars[1] ^ 0x0F);
        chars[11] = (char) (chars[6] ^ 0x12);
        chars[24] = (char) (chars[16] ^ 0x1C);
        chars[18] = (char) (chars[20] ^ 0x45);
        chars[19] = (char) (chars[6] ^ 0x08);
        chars[15] = (char) (chars[2] ^ 0x17);
        chars[23] = (char) (chars[2] ^ 0x02);
        chars[22] = (char) (chars[16] ^ 0x13);
        chars[4] = (char) (chars[15] ^ 0x0D);
        chars[7] = (char) (chars[17] ^ 0x41);
        chars[8] = (char) (chars[1] ^ 0x1D);
        chars[14] = (char) (chars[18] ^ 0x64);
        chars[0] = (char) (chars[25] ^ 0x73);
        chars[12] = (char) (chars[10] ^ 0x17);
        chars[13] = (char) (chars[17] ^ 0x13);
        chars[9] = (char) (chars[23] ^ 0x11);
        chars[5] = (char) (chars[24] ^ 0x01);
        return chars;
    }

    private static char[] xorDecodeTableFour(int seed) {
        char[] chars = new char[26];
        chars[3] = (char) (seed ^ 0xFFFFC02D);
        chars[24] = (char) (chars[3] ^ 0x2A);
        // chars[22] and chars[24] both come from chars[3] with the same constant, so they always
        // hold the same value.
        chars[22] = (char) (chars[3] ^ 0x2A);
        chars[14] = (char) (chars[22] ^ 0x1B);
        chars[4] = (char) (chars[24] ^ 0x7E);
        chars[11] = (char) (chars[14] ^ 0x1C);
        chars[13] = (char) (chars[4] ^ 0x65);
        chars[15] = (char) (chars[24] ^ 0x69);
        chars[23] = (char) (chars[4] ^ 0x7E);
        chars[8] = (char) (chars[14] ^ 0x2C);
        chars[0] = (char) (chars[15] ^ 0x43);
        chars[21] = (char) (chars[23] ^ 0x7D);
        chars[18] = (char) (chars[3] ^ 0x43);
        chars[5] = (char) (chars[8] ^ 0x29);
        chars[2] = (char) (chars[14] ^ 0x31);
        // XORing chars[24] with 0x2A again cancels the earlier 0x2A, so chars[1] always equals
        // chars[3].
        chars[1] = (char) (chars[24] ^ 0x2A);
        chars[16] = (char) (chars[21] ^ 0x43);
        chars[10] = (char) (chars[3] ^ 0x5E);
        chars[7] = (char) (chars[5] ^ 0x60);
        chars[25] = (char) (chars[18] ^ 0x60);
        chars[6] = (char) (chars[7] ^ 0x60);
        chars[9] = (char) (chars[15] ^ 0x5E);
        chars[19] = (char) (chars[7] ^ 0x5E);
        chars[12] = (char) (chars[5] ^ 0x6A);
        chars[20] = (char) (chars[23] ^ 0x20);
        chars[17] = (char) (chars[7] ^ 0x40);
        return chars;
    }

    private static char[] xorDecodeTableFive(int seed) {
        char[] chars = new char[26];
        chars[5] = (char) (seed ^ 0x145A);
        chars[9] = (char) (chars[5] ^ 0x12);
        chars[2] = (char) (chars[5] ^ 0x0C);
        chars[24] = (char) (chars[5] ^ 0x08);
        chars[12] = (char) (chars[9] ^ 0x5D);
        // chars[16] is a plain copy of chars[9], since XOR with 0x00 changes nothing.
        chars[16] = (char) (chars[9] ^ 0x00);
        chars[13] = (char) (chars[9] ^ 0x12);
        chars[20] = (char) (chars[9] ^ 0x10);
        chars[7] = (char) (chars[16] ^ 0x1D);
        chars[25] = (char) (chars[20] ^ 0x0D);
        chars[4] = (char) (chars[13] ^ 0x05);
        chars[14] = (char) (chars[5] ^ 0x05);
        chars[0] = (char) (chars[25] ^ 0x0D);
        chars[1] = (char) (chars[24] ^ 0x06);
        chars[15] = (char) (chars[4] ^ 0x0B);
        chars[8] = (char) (chars[4] ^ 0x4A);
        chars[23] = (char) (chars[16] ^ 0x12);
        chars[11] = (char) (chars[20] ^ 0x08);
        chars[17] = (char) (chars[23] ^ 0x4F);
        chars[21] = (char) (chars[16] ^ 0x30);
        chars[10] = (char) (chars[25] ^ 0x0A);
        chars[3] = (char) (chars[5] ^ 0x4F);
        chars[22] = (char) (chars[20] ^ 0x0B);
        chars[19] = (char) (chars[21] ^ 0x26);
        chars[6] = (char) (chars[5] ^ 0x0E);
        chars[18] = (char) (chars[12] ^ 0x4A);
        return chars;
    }

    private static char[] xorDecodeTableSix(int seed) {
        char[] chars = new char[31];
        chars[8] = (char) (seed ^ 0x0FC8);
        chars[26] = (char) (chars[8] ^ 0x53);
        chars[28] = (char) (chars[26] ^ 0x50);
        chars[16] = (char) (chars[8] ^ 0x16);
        chars[22] = (char) (chars[8] ^ 0x1B);
        chars[12] = (char) (chars[28] ^ 0x18);
        chars[30] = (char) (chars[22] ^ 0x46);
        chars[13] = (char) (chars[28] ^ 0x15);
        chars[9] = (char) (chars[13] ^ 0x45);
        chars[1] = (char) (chars[28] ^ 0x13);
        chars[14] = (char) (chars[12] ^ 0x09);
        chars[19] = (char) (chars[28] ^ 0x07);
        chars[27] = (char) (chars[16] ^ 0x10);
        chars[3] = (char) (chars[12] ^ 0x06);
        chars[20] = (char) (chars[12] ^ 0x01);
        chars[11] = (char) (chars[16] ^ 0x45);
        chars[25] = (char) (chars[20] ^ 0x06);
        chars[24] = (char) (chars[8] ^ 0x1D);
        chars[2] = (char) (chars[16] ^ 0x0A);
        chars[15] = (char) (chars[13] ^ 0x01);
        // chars[7] is built exactly as chars[3] was on the line before chars[20], so the two
        // always match.
        chars[7] = (char) (chars[12] ^ 0x06);
        chars[5] = (char) (chars[27] ^ 0x14);
        chars[10] = (char) (chars[16] ^ 0x04);
        chars[21] = (char) (chars[1] ^ 0x17);
        chars[6] = (char) (chars[21] ^ 0x1D);
        chars[23] = (char) (chars[6] ^ 0x49);
        chars[4] = (char) (chars[11] ^ 0x54);
        chars[17] = (char) (chars[10] ^ 0x13);
        chars[0] = (char) (chars[28] ^ 0x50);
        chars[18] = (char) (chars[10] ^ 0x41);
        chars[29] = (char) (chars[22] ^ 0x1E);
        return chars;
    }

    private static char[] xorDecodeTableSeven(int seed) {
        char[] chars = new char[23];
        chars[9] = (char) (seed ^ 0x777B);
        chars[19] = (char) (chars[9] ^ 0x03);
        chars[10] = (char) (chars[9] ^ 0x02);
        chars[11] = (char) (chars[19] ^ 0x44);
        chars[15] = (char) (chars[19] ^ 0x0C);
        // chars[5] is a copy of chars[10], because XOR with 0x00 leaves it unchanged.
        chars[5] = (char) (chars[10] ^ 0x00);
        chars[14] = (char) (chars[15] ^ 0x1C);
        chars[4] = (char) (chars[5] ^ 0x28);
        chars[12] = (char) (chars[9] ^ 0x10);
        chars[21] = (char) (chars[11] ^ 0x58);
        chars[13] = (char) (chars[15] ^ 0x01);
        chars[0] = (char) (chars[19] ^ 0x31);
        chars[8] = (char) (chars[10] ^ 0x04);
        chars[20] = (char) (chars[14] ^ 0x11);
        chars[17] = (char) (chars[20] ^ 0x0C);
        chars[7] = (char) (chars[5] ^ 0x16);
        // chars[21] is chars[11]^0x58, so XORing with 0x58 again makes chars[16] equal chars[11].
        chars[16] = (char) (chars[21] ^ 0x58);
        chars[6] = (char) (chars[13] ^ 0x1A);
        chars[18] = (char) (chars[21] ^ 0x16);
        chars[22] = (char) (chars[14] ^ 0x54);
        chars[1] = (char) (chars[13] ^ 0x28);
        chars[2] = (char) (chars[12] ^ 0x31);
        chars[3] = (char) (chars[18] ^ 0x4E);
        return chars;
    }

    private static char[] xorDecodeTableEight(int seed) {
        char[] chars = new char[26];
        chars[13] = (char) (seed ^ 0xFFFFB508);
        chars[23] = (char) (chars[13] ^ 0x00);
        chars[20] = (char) (chars[13] ^ 0x02);
        chars[24] = (char) (chars[20] ^ 0x0A);
        chars[11] = (char) (chars[24] ^ 0x02);
        chars[15] = (char) (chars[23] ^ 0x0E);
        chars[2] = (char) (chars[11] ^ 0x06);
        chars[14] = (char) (chars[13] ^ 0x05);
        chars[1] = (char) (chars[15] ^ 0x00);
        chars[16] = (char) (chars[11] ^ 0x18);
        chars[25] = (char) (chars[2] ^ 0x03);
        chars[5] = (char) (chars[20] ^ 0x02);
        chars[19] = (char) (chars[5] ^ 0x04);
        chars[3] = (char) (chars[1] ^ 0x41);
        chars[22] = (char) (chars[2] ^ 0x05);
        chars[8] = (char) (chars[1] ^ 0x41);
        chars[18] = (char) (chars[24] ^ 0x0D);
        chars[17] = (char) (chars[5] ^ 0x4F);
        chars[12] = (char) (chars[13] ^ 0x4F);
        chars[21] = (char) (chars[11] ^ 0x28);
        chars[6] = (char) (chars[25] ^ 0x01);
        chars[10] = (char) (chars[14] ^ 0x00);
        chars[7] = (char) (chars[22] ^ 0x06);
        chars[4] = (char) (chars[18] ^ 0x00);
        chars[9] = (char) (chars[6] ^ 0x1C);
        chars[0] = (char) (chars[17] ^ 0x4D);
        return chars;
    }

    private static char[] xorDecodeTableNine(int seed) {
        char[] chars = new char[30];
        chars[29] = (char) (seed ^ 0xFFFF97DD);
        chars[5] = (char) (chars[29] ^ 0x4F);
        chars[13] = (char) (chars[29] ^ 0x45);
        chars[6] = (char) (chars[5] ^ 0x1D);
        chars[19] = (char) (chars[13] ^ 0x0B);
        chars[14] = (char) (chars[5] ^ 0x1D);
        chars[16] = (char) (chars[14] ^ 0x06);
        chars[12] = (char) (chars[13] ^ 0x15);
        chars[20] = (char) (chars[16] ^ 0x54);
        chars[28] = (char) (chars[6] ^ 0x48);
        chars[9] = (char) (chars[12] ^ 0x1E);
        chars[2] = (char) (chars[16] ^ 0x07);
        chars[23] = (char) (chars[5] ^ 0x4F);
        chars[11] = (char) (chars[13] ^ 0x0A);
        chars[3] = (char) (chars[23] ^ 0x00);
        chars[25] = (char) (chars[14] ^ 0x0B);
        chars[18] = (char) (chars[3] ^ 0x4F);
        chars[26] = (char) (chars[9] ^ 0x1E);
        chars[4] = (char) (chars[9] ^ 0x08);
        chars[21] = (char) (chars[28] ^ 0x55);
        chars[0] = (char) (chars[4] ^ 0x46);
        chars[7] = (char) (chars[25] ^ 0x59);
        chars[15] = (char) (chars[11] ^ 0x0E);
        chars[27] = (char) (chars[14] ^ 0x17);
        chars[22] = (char) (chars[21] ^ 0x09);
        chars[17] = (char) (chars[13] ^ 0x0C);
        chars[1] = (char) (chars[23] ^ 0x49);
        chars[8] = (char) (chars[26] ^ 0x11);
        chars[10] = (char) (chars[8] ^ 0x41);
        chars[24] = (char) (chars[4] ^ 0x12);
        return chars;
    }

    private static char[] xorDecodeTableTen(int seed) {
        char[] chars = new char[23];
        chars[13] = (char) (seed ^ 0x5DD0);
        chars[6] = (char) (chars[13] ^ 0x1A);
        chars[9] = (char) (chars[6] ^ 0x14);
        chars[17] = (char) (chars[13] ^ 0x00);
        chars[21] = (char) (chars[13] ^ 0x11);
        chars[10] = (char) (chars[13] ^ 0x0C);
        chars[0] = (char) (chars[6] ^ 0x26);
        chars[4] = (char) (chars[17] ^ 0x24);
        chars[12] = (char) (chars[4] ^ 0x3A);
        chars[5] = (char) (chars[6] ^ 0x16);
        chars[22] = (char) (chars[12] ^ 0x57);
        chars[18] = (char) (chars[17] ^ 0x07);
        chars[1] = (char) (chars[5] ^ 0x24);
        chars[2] = (char) (chars[9] ^ 0x21);
        chars[7] = (char) (chars[4] ^ 0x3E);
        chars[19] = (char) (chars[5] ^ 0x01);
        chars[8] = (char) (chars[17] ^ 0x08);
        chars[15] = (char) (chars[18] ^ 0x06);
        chars[3] = (char) (chars[19] ^ 0x44);
        chars[16] = (char) (chars[0] ^ 0x75);
        chars[14] = (char) (chars[17] ^ 0x1D);
        chars[20] = (char) (chars[10] ^ 0x00);
        chars[11] = (char) (chars[7] ^ 0x53);
        return chars;
    }

    private static char[] xorDecodeTableEleven(int seed) {
        char[] chars = new char[23];
        chars[21] = (char) (seed ^ 0xFFFF8008);
        chars[18] = (char) (chars[21] ^ 0x04);
        chars[8] = (char) (chars[18] ^ 0x4F);
        chars[9] = (char) (chars[8] ^ 0x5D);
        // chars[5] repeats the derivation of chars[18], so the two always hold the same value.
        chars[5] = (char) (chars[21] ^ 0x04);
        chars[20] = (char) (chars[5] ^ 0x0D);
        chars[12] = (char) (chars[21] ^ 0x4B);
        chars[0] = (char) (chars[5] ^ 0x02);
        chars[4] = (char) (chars[21] ^ 0x01);
        chars[16] = (char) (chars[18] ^ 0x24);
        chars[10] = (char) (chars[12] ^ 0x4A);
        chars[3] = (char) (chars[5] ^ 0x4F);
        chars[6] = (char) (chars[4] ^ 0x0B);
        chars[7] = (char) (chars[18] ^ 0x0F);
        chars[11] = (char) (chars[4] ^ 0x0F);
        chars[2] = (char) (chars[20] ^ 0x01);
        chars[13] = (char) (chars[11] ^ 0x04);
        chars[1] = (char) (chars[16] ^ 0x2A);
        chars[22] = (char) (chars[0] ^ 0x07);
        chars[17] = (char) (chars[22] ^ 0x0A);
        chars[15] = (char) (chars[8] ^ 0x5E);
        chars[14] = (char) (chars[22] ^ 0x10);
        chars[19] = (char) (chars[18] ^ 0x03);
        return chars;
    }

    private static char[] xorDecodeTableTwelve(int seed) {
        char[] chars = new char[23];
        chars[22] = (char) (seed ^ 0x7540);
        // chars[10], chars[14], chars[18] and chars[4] are all plain copies of chars[22], since
        // each step XORs with 0x00.
        chars[10] = (char) (chars[22] ^ 0x00);
        chars[14] = (char) (chars[10] ^ 0x00);
        chars[8] = (char) (chars[22] ^ 0x4A);
        chars[18] = (char) (chars[14] ^ 0x00);
        chars[19] = (char) (chars[18] ^ 0x01);
        chars[6] = (char) (chars[8] ^ 0x41);
        chars[1] = (char) (chars[19] ^ 0x0A);
        chars[11] = (char) (chars[10] ^ 0x0F);
        chars[16] = (char) (chars[18] ^ 0x17);
        // chars[15] is a copy of chars[1], so anything derived from either one shares the same
        // base.
        chars[15] = (char) (chars[1] ^ 0x00);
        chars[5] = (char) (chars[19] ^ 0x04);
        chars[13] = (char) (chars[15] ^ 0x0E);
        chars[17] = (char) (chars[1] ^ 0x41);
        chars[2] = (char) (chars[16] ^ 0x1E);
        chars[21] = (char) (chars[1] ^ 0x26);
        chars[20] = (char) (chars[17] ^ 0x45);
        chars[12] = (char) (chars[16] ^ 0x5D);
        chars[4] = (char) (chars[22] ^ 0x00);
        chars[3] = (char) (chars[10] ^ 0x4A);
        chars[9] = (char) (chars[20] ^ 0x18);
        chars[7] = (char) (chars[8] ^ 0x40);
        chars[0] = (char) (chars[6] ^ 0x0C);
        return chars;
    }
}
