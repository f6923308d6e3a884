package com.ixdario.appsdk.task;

/**
 * The helpers are pure functions of their seed. Nothing validates the result: a different seed
 * still returns an array of the same length, only with different contents.
 */
public class ProcessTask {

    // Each helper below rebuilds a masked char array from a seed by a fixed chain of XORs.

    private char[] xorChars7bdd(final int seed) {
        // Each of the 25 slots is assigned exactly once. Dropping a line leaves that slot as '\0'
        // and shortens nothing.
        final char chars[] = new char[25];
        // Only the low 16 bits survive the char cast, so seeds that differ only above bit 15 give
        // the same array. Every later slot is read from a slot set on an earlier line. Moving a
        // line above the one that writes its source would read the default '\0' instead.
        chars[3] = (char) ((31709 ^ seed));
        chars[23] = (char) (chars[3] ^ 6);
        chars[0] = (char) (chars[23] ^ 13);
        chars[4] = (char) (chars[0] ^ 12);
        chars[24] = (char) (chars[3] ^ 74);
        chars[15] = (char) (chars[24] ^ 84);
        chars[17] = (char) (chars[0] ^ 22);
        chars[12] = (char) (chars[17] ^ 17);
        chars[2] = (char) (chars[15] ^ 16);
        chars[11] = (char) (chars[0] ^ 20);
        chars[16] = (char) (chars[11] ^ 31);
        chars[14] = (char) (chars[24] ^ 3);
        chars[8] = (char) (chars[2] ^ 20);
        chars[9] = (char) (chars[24] ^ 64);
        chars[18] = (char) (chars[14] ^ 72);
        chars[10] = (char) (chars[3] ^ 6);
        chars[19] = (char) (chars[4] ^ 78);
        chars[1] = (char) (chars[16] ^ 12);
        chars[7] = (char) (chars[24] ^ 74);
        chars[22] = (char) (chars[18] ^ 28);
        chars[13] = (char) (chars[15] ^ 5);
        chars[20] = (char) (chars[10] ^ 14);
        chars[5] = (char) (chars[7] ^ 73);
        chars[21] = (char) (chars[19] ^ 85);
        chars[6] = (char) (chars[4] ^ 10);
        return chars;
    }

    private static char[] xorChars592c(final int seed) {
        final char chars[] = new char[97];
        // Same scheme over 97 slots. The trailing hex comments only restate the decimal masks.
        chars[67] = (char) ((22828 ^ seed));
        chars[6] = (char) (chars[67] ^ 0x14);
        chars[87] = (char) (chars[6] ^ 0x11);
        chars[25] = (char) (chars[6] ^ 0x47);
        chars[24] = (char) (chars[6] ^ 0x49);
        chars[57] = (char) (chars[87] ^ 0x4e);
        chars[89] = (char) (chars[24] ^ 0x4d);
        chars[15] = (char) (chars[25] ^ 0x00);
        chars[36] = (char) (chars[87] ^ 0x54);
        chars[58] = (char) (chars[57] ^ 0x1f);
        chars[92] = (char) (chars[25] ^ 0x4d);
        chars[19] = (char) (chars[57] ^ 0x55);
        chars[23] = (char) (chars[25] ^ 0x13);
        chars[22] = (char) (chars[19] ^ 0x55);
        chars[93] = (char) (chars[36] ^ 0x4e);
        chars[53] = (char) (chars[67] ^ 0x15);
        chars[8] = (char) (chars[25] ^ 0x51);
        chars[62] = (char) (chars[57] ^ 0x16);
        chars[2] = (char) (chars[19] ^ 0xe);
        chars[61] = (char) (chars[57] ^ 0x49);
        chars[43] = (char) (chars[19] ^ 1);
        chars[46] = (char) (chars[67] ^ 0x12);
        chars[76] = (char) (chars[8] ^ 0x51);
        chars[17] = (char) (chars[87] ^ 0x15);
        chars[73] = (char) (chars[23] ^ 0x48);
        chars[47] = (char) (chars[15] ^ 0x43);
        chars[91] = (char) (chars[46] ^ 10); // 0xa
        chars[90] = (char) (chars[46] ^ 23); // 0x17
        chars[27] = (char) (chars[91] ^ 0x00);
        chars[96] = (char) (chars[91] ^ 0x14);
        chars[33] = (char) (chars[57] ^ 10); // 0xa
        chars[82] = (char) (chars[15] ^ 112); // 0x70
        chars[88] = (char) (chars[82] ^ 32); // 0x20
        chars[30] = (char) (chars[8] ^ 0x01);
        chars[84] = (char) (chars[33] ^ 87); // 0x57
        chars[55] = (char) (chars[53] ^ 28); // 0x1c
        chars[28] = (char) (chars[27] ^ 0x07);
        chars[11] = (char) (chars[19] ^ 0x01);
        chars[63] = (char) (chars[76] ^ 2);
        chars[44] = (char) (chars[24] ^ 88); // 0x58
        chars[51] = (char) (chars[57] ^ 115); // 0x73
        chars[45] = (char) (chars[53] ^ 13); // 0xd
        chars[26] = (char) (chars[28] ^ 3);
        chars[81] = (char) (chars[91] ^ 29); // 0x1d
        chars[64] = (char) (chars[84] ^ 69); // 0x45
        chars[21] = (char) (chars[87] ^ 86); // 0x56
        chars[54] = (char) (chars[44] ^ 17); // 0x11
        chars[40] = (char) (chars[96] ^ 9);
        chars[18] = (char) (chars[92] ^ 0x05);
        chars[38] = (char) (chars[88] ^ 19); // 0x13
        chars[94] = (char) (chars[21] ^ 81); // 0x51
        chars[39] = (char) (chars[81] ^ 0x01);
        chars[95] = (char) (chars[18] ^ 72); // 0x48
        chars[4] = (char) (chars[33] ^ 93); // 0x5d
        chars[3] = (char) (chars[43] ^ 29); // 0x1d
        chars[72] = (char) (chars[26] ^ 57); // 0x39
        chars[50] = (char) (chars[4] ^ 31); // 0x1f
        chars[80] = (char) (chars[62] ^ 73); // 0x49
        chars[20] = (char) (chars[3] ^ 0x01);
        chars[32] = (char) (chars[39] ^ 0x4f);
        chars[79] = (char) (chars[23] ^ 0x76);
        chars[59] = (char) (chars[8] ^ 66); // 0x42
        chars[1] = (char) (chars[38] ^ 67); // 0x43
        chars[12] = (char) (chars[30] ^ 80); // 0x50
        chars[83] = (char) (chars[23] ^ 84); // 0x54
        chars[66] = (char) (chars[4] ^ 8);
        chars[37] = (char) (chars[21] ^ 0x00);
        chars[75] = (char) (chars[76] ^ 71); // 0x47
        chars[7] = (char) (chars[43] ^ 28); // 0x1c
        chars[68] = (char) (chars[79] ^ 50); // 0x32
        chars[10] = (char) (chars[17] ^ 14);
        chars[71] = (char) (chars[27] ^ 29); // 0x1d
        chars[9] = (char) (chars[62] ^ 0x45);
        chars[49] = (char) (chars[81] ^ 0x1b);
        chars[29] = (char) (chars[87] ^ 27); // 0x1b
        chars[77] = (char) (chars[28] ^ 84); // 0x54
        chars[13] = (char) (chars[2] ^ 91); // 0x5b
        chars[48] = (char) (chars[39] ^ 1);
        chars[42] = (char) (chars[38] ^ 4);
        chars[52] = (char) (chars[19] ^ 1);
        chars[56] = (char) (chars[13] ^ 24); // 0x18
        chars[41] = (char) (chars[80] ^ 0x0d);
        chars[5] = (char) (chars[15] ^ 116); // 0x74
        chars[74] = (char) (chars[91] ^ 0x19);
        chars[78] = (char) (chars[47] ^ 0x43);
        chars[85] = (char) (chars[26] ^ 4);
        chars[65] = (char) (chars[19] ^ 29); // 0x1d
        chars[86] = (char) (chars[58] ^ 0x56);
        chars[70] = (char) (chars[45] ^ 26); // 0x1a
        chars[14] = (char) (chars[80] ^ 30); // 0x1e
        chars[0] = (char) (chars[27] ^ 18); // 0x12
        chars[69] = (char) (chars[18] ^ 15); // 0xf
        chars[34] = (char) (chars[74] ^ 13); // 0xd
        chars[60] = (char) (chars[90] ^ 0x50);
        chars[16] = (char) (chars[81] ^ 0x19);
        chars[31] = (char) (chars[16] ^ 0x4f);
        chars[35] = (char) (chars[55] ^ 84); // 0x54
        return chars;
    }

    private static char[] xorChars2f75(final int seed) {
        final char chars[] = new char[5];
        chars[1] = (char) ((12149 ^ seed));
        // chars[3] equals chars[1]. So chars[4] is chars[1] ^ 2 and chars[2] is chars[1] ^ 0x17.
        chars[3] = (char) (chars[1] ^ 0x0);
        chars[0] = (char) (chars[1] ^ 0x21);
        chars[4] = (char) (chars[3] ^ 2);
        chars[2] = (char) (chars[3] ^ 0x17);
        return chars;
    }

    private char[] xorChars6ba7(final int seed) {
        final char chars[] = new char[9];
        chars[5] = (char) ((27559 ^ seed));
        chars[1] = (char) (chars[5] ^ 59);
        chars[3] = (char) (chars[1] ^ 29);
        chars[6] = (char) (chars[1] ^ 28);
        chars[0] = (char) (chars[6] ^ 11);
        chars[4] = (char) (chars[0] ^ 23);
        // chars[2] copies chars[4].
        chars[2] = (char) (chars[4] ^ 0x0);
        chars[7] = (char) (chars[3] ^ 9);
        chars[8] = (char) (chars[5] ^ 38);
        return chars;
    }

    private static char[] xorChars8a55(final int seed) {
        final char chars[] = new char[9];
        // The int XOR is negative, but the cast keeps only the low 16 bits shown in the hex
        // comment. Later steps mix in small masks and stay inside the char range.
        chars[2] = (char) ((-30123 ^ seed)); // 0xffff8a55
        chars[8] = (char) (chars[2] ^ 7);
        chars[0] = (char) (chars[2] ^ 4);
        chars[3] = (char) (chars[2] ^ 117);
        chars[1] = (char) (chars[3] ^ 113);
        chars[6] = (char) (chars[1] ^ 1);
        chars[5] = (char) (chars[6] ^ 1);
        chars[4] = (char) (chars[0] ^ 19);
        chars[7] = (char) (chars[1] ^ 114);
        return chars;
    }

    private static char[] xorChars2388(final int seed) {
        final char chars[] = new char[9];
        chars[4] = (char) ((9096 ^ seed));
        chars[1] = (char) (chars[4] ^ 19);
        // Slots 7 and 5 both take chars[4] ^ 16, and slots 6 and 8 both take chars[1] ^ 3, so each
        // pair always holds equal values.
        chars[7] = (char) (chars[4] ^ 16);
        chars[3] = (char) (chars[4] ^ 98);
        chars[5] = (char) (chars[4] ^ 16);
        chars[6] = (char) (chars[1] ^ 3);
        chars[8] = (char) (chars[1] ^ 3);
        chars[2] = (char) (chars[1] ^ 1);
        chars[0] = (char) (chars[7] ^ 3);
        return chars;
    }

    private static char[] xorCharsF1db(final int seed) {
        final char chars[] = new char[8];
        chars[1] = (char) ((-3621 ^ seed)); // 0xfffff1db
        chars[6] = (char) (chars[1] ^ 6);
        chars[2] = (char) (chars[6] ^ 6);
        chars[4] = (char) (chars[6] ^ 21);
        chars[7] = (char) (chars[4] ^ 20);
        chars[3] = (char) (chars[2] ^ 6);
        chars[0] = (char) (chars[6] ^ 4);
        chars[5] = (char) (chars[0] ^ 21);
        return chars;
    }

    private char[] xorChars48a8(final int seed) {
        final char chars[] = new char[13];
        chars[2] = (char) ((18600 ^ seed));
        chars[6] = (char) (chars[2] ^ 26);
        chars[12] = (char) (chars[6] ^ 7);
        chars[0] = (char) (chars[12] ^ 48);
        chars[5] = (char) (chars[0] ^ 45);
        chars[4] = (char) (chars[12] ^ 22);
        chars[7] = (char) (chars[5] ^ 56);
        chars[11] = (char) (chars[6] ^ 17);
        chars[3] = (char) (chars[12] ^ 7);
        chars[8] = (char) (chars[5] ^ 15);
        chars[1] = (char) (chars[8] ^ 14);
        chars[10] = (char) (chars[0] ^ 54);
        chars[9] = (char) (chars[5] ^ 2);
        return chars;
    }

    private char[] xorChars505d(final int seed) {
        final char chars[] = new char[13];
        chars[4] = (char) ((20573 ^ seed));
        chars[12] = (char) (chars[4] ^ 22);
        chars[0] = (char) (chars[12] ^ 48);
        chars[6] = (char) (chars[0] ^ 55);
        chars[10] = (char) (chars[0] ^ 54);
        chars[8] = (char) (chars[10] ^ 20);
        chars[1] = (char) (chars[8] ^ 14);
        chars[7] = (char) (chars[8] ^ 55);
        chars[2] = (char) (chars[7] ^ 56);
        chars[3] = (char) (chars[4] ^ 17);
        chars[5] = (char) (chars[6] ^ 26);
        chars[9] = (char) (chars[2] ^ 2);
        chars[11] = (char) (chars[5] ^ 11);
        return chars;
    }

    private char[] xorCharsDf5f(final int seed) {
        final char chars[] = new char[9];
        chars[1] = (char) ((-8353 ^ seed)); // 0xffffdf5f
        chars[3] = (char) (chars[1] ^ 23);
        chars[5] = (char) (chars[1] ^ 17);
        chars[6] = (char) (chars[1] ^ 46);
        chars[0] = (char) (chars[1] ^ 22);
        chars[8] = (char) (chars[5] ^ 13);
        chars[2] = (char) (chars[1] ^ 6);
        chars[4] = (char) (chars[2] ^ 6);
        chars[7] = (char) (chars[1] ^ 0);
        return chars;
    }

    private char[] xorCharsAe83(final int seed) {
        final char chars[] = new char[4];
        chars[1] = (char) ((-20861 ^ seed)); // 0xffffae83
        chars[3] = (char) (chars[1] ^ 11);
        chars[0] = (char) (chars[3] ^ 22);
        chars[2] = (char) (chars[1] ^ 12);
        return chars;
    }

    private char[] xorCharsA6be(final int seed) {
        final char chars[] = new char[4];
        chars[2] = (char) ((-22850 ^ seed)); // 0xffffa6be
        chars[0] = (char) (chars[2] ^ 16);
        chars[1] = (char) (chars[0] ^ 5);
        chars[3] = (char) (chars[2] ^ 21);
        return chars;
    }

    private char[] xorCharsE202(final int seed) {
        final char chars[] = new char[21];
        chars[8] = (char) ((-7678 ^ seed)); // 0xffffe202
        chars[19] = (char) (chars[8] ^ 95);
        // 95 and 0x5f are the same mask, so chars[6] always equals chars[8]. chars[4] and
        // chars[20] both copy chars[11].
        chars[6] = (char) (chars[19] ^ 0x5f);
        chars[11] = (char) (chars[6] ^ 69);
        chars[12] = (char) (chars[11] ^ 65);
        chars[17] = (char) (chars[19] ^ 83);
        chars[3] = (char) (chars[6] ^ 10);
        chars[18] = (char) (chars[17] ^ 26);
        chars[4] = (char) (chars[11] ^ 0x00);
        chars[1] = (char) (chars[4] ^ 85);
        chars[14] = (char) (chars[12] ^ 21);
        chars[16] = (char) (chars[8] ^ 69);
        chars[7] = (char) (chars[18] ^ 31);
        chars[9] = (char) (chars[3] ^ 12);
        chars[0] = (char) (chars[3] ^ 14);
        chars[15] = (char) (chars[6] ^ 13);
        chars[13] = (char) (chars[3] ^ 26);
        chars[2] = (char) (chars[8] ^ 17);
        chars[10] = (char) (chars[7] ^ 24);
        chars[20] = (char) (chars[4] ^ 0x00);
        chars[5] = (char) (chars[16] ^ 83);
        return chars;
    }

    private static char[] xorChars6181(final int seed) {
        final char chars[] = new char[13];
        chars[5] = (char) ((24961 ^ seed));
        chars[7] = (char) (chars[5] ^ 56);
        // 56 ^ 56 cancels, so chars[2] equals chars[5].
        chars[2] = (char) (chars[7] ^ 56);
        chars[10] = (char) (chars[5] ^ 27);
        chars[12] = (char) (chars[7] ^ 37);
        chars[9] = (char) (chars[7] ^ 58);
        chars[11] = (char) (chars[2] ^ 11);
        chars[1] = (char) (chars[2] ^ 1);
        chars[3] = (char) (chars[5] ^ 26);
        chars[0] = (char) (chars[1] ^ 44);
        chars[8] = (char) (chars[7] ^ 55);
        chars[6] = (char) (chars[7] ^ 34);
        chars[4] = (char) (chars[8] ^ 4);
        return chars;
    }

    private char[] xorChars38da(final int seed) {
        final char chars[] = new char[7];
        chars[5] = (char) ((14554 ^ seed));
        chars[6] = (char) (chars[5] ^ 8);
        chars[4] = (char) (chars[6] ^ 12);
        chars[3] = (char) (chars[4] ^ 29);
        chars[1] = (char) (chars[4] ^ 7);
        chars[2] = (char) (chars[4] ^ 13);
        chars[0] = (char) (chars[2] ^ 1);
        return chars;
    }

    private char[] xorCharsC9db(final int seed) {
        final char chars[] = new char[12];
        chars[4] = (char) ((-13861 ^ seed)); // 0xffffc9db
        chars[11] = (char) (chars[4] ^ 29);
        chars[7] = (char) (chars[4] ^ 18);
        chars[5] = (char) (chars[4] ^ 7);
        chars[10] = (char) (chars[7] ^ 14);
        chars[2] = (char) (chars[4] ^ 20);
        chars[3] = (char) (chars[5] ^ 29);
        // Slots 0 and 6 both take chars[3] ^ 27, chars[9] copies chars[3], and chars[8] repeats
        // chars[5] (both chars[4] ^ 7).
        chars[0] = (char) (chars[3] ^ 27);
        chars[6] = (char) (chars[3] ^ 27);
        chars[9] = (char) (chars[3] ^ 0);
        chars[1] = (char) (chars[3] ^ 12);
        chars[8] = (char) (chars[4] ^ 7);
        return chars;
    }

    private char[] xorChars55e0(final int seed) {
        final char chars[] = new char[12];
        chars[8] = (char) ((21984 ^ seed));
        chars[7] = (char) (chars[8] ^ 32);
        chars[1] = (char) (chars[8] ^ 55);
        chars[10] = (char) (chars[7] ^ 16);
        chars[3] = (char) (chars[10] ^ 26);
        chars[5] = (char) (chars[7] ^ 1);
        chars[2] = (char) (chars[1] ^ 28);
        chars[0] = (char) (chars[3] ^ 4);
        chars[9] = (char) (chars[2] ^ 14);
        chars[4] = (char) (chars[2] ^ 60);
        chars[6] = (char) (chars[9] ^ 15);
        chars[11] = (char) (chars[7] ^ 5);
        return chars;
    }

    private static char[] xorCharsB203(final int seed) {
        final char chars[] = new char[10];
        chars[5] = (char) ((-19965 ^ seed)); // 0xffffb203
        chars[8] = (char) (chars[5] ^ 23);
        // chars[0] copies chars[5]. chars[1] copies chars[3], which is chars[5] ^ 22 ^ 17 =
        // chars[5] ^ 7.
        chars[0] = (char) (chars[5] ^ 0);
        chars[4] = (char) (chars[0] ^ 6);
        chars[9] = (char) (chars[5] ^ 22);
        chars[6] = (char) (chars[4] ^ 54);
        chars[3] = (char) (chars[9] ^ 17);
        chars[2] = (char) (chars[8] ^ 5);
        chars[1] = (char) (chars[3] ^ 0);
        chars[7] = (char) (chars[8] ^ 11);
        return chars;
    }

    // Throws any throwable without the compiler requiring it to be declared.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast is erased at run time, so the original throwable leaves unchanged,
        // checked or not. The method never returns normally. The RuntimeException return type lets
        // a caller write "throw rethrow(e)", so the compiler sees that path end.
        throw (T) thrown;
    }
}
