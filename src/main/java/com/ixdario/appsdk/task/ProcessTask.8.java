package com.ixdario.appsdk.task;

/**
 * Every helper here is a pure function of its key. None reads or writes a field, so the static and
 * instance variants behave the same and can run concurrently. No key is rejected: any int yields a
 * fully filled array, and a wrong key gives wrong characters rather than an exception.
 */
public class ProcessTask {

    // Each decode helper rebuilds a fixed-length char array from the given key through chained XORs.
    private char[] decodeSixChars(int key) {
        char[] cs = new char[6];
        // The char cast keeps only the low 16 bits, so the constant's set high bits and any key
        // bits above 15 are dropped. For example, keys 0x12345 and 0x2345 give the same cs[1].
        cs[1] = (char) (0xfffffef4 ^ key);
        cs[3] = (char) (cs[1] ^ 5);
        cs[5] = (char) (cs[3] ^ 0xb);
        cs[4] = (char) (cs[5] ^ 1);
        cs[2] = (char) (cs[5] ^ 0x1d);
        cs[0] = (char) (cs[3] ^ 7);
        return cs;
    }

    private char[] decodeFifteenCharsA(int key) {
        char[] cs = new char[15];
        // Only this seed slot touches the key; every other slot is the seed XOR a fixed mask.
        // Changing the key by XOR with d changes every character by XOR with d. Here cs[14] =
        // cs[7] ^ 0x1b ^ 0xe = cs[7] ^ 0x15, the same value as cs[12].
        cs[7] = (char) (0x754b ^ key);
        cs[5] = (char) (cs[7] ^ 0x1b);
        cs[14] = (char) (cs[5] ^ 0xe);
        cs[12] = (char) (cs[7] ^ 0x15);
        cs[4] = (char) (cs[5] ^ 0x2c);
        cs[2] = (char) (cs[14] ^ 0xe);
        cs[11] = (char) (cs[14] ^ 0x25);
        cs[10] = (char) (cs[12] ^ 0x15);
        cs[8] = (char) (cs[2] ^ 0xa);
        cs[0] = (char) (cs[8] ^ 0xf);
        cs[1] = (char) (cs[7] ^ 7);
        cs[9] = (char) (cs[2] ^ 1);
        cs[6] = (char) (cs[1] ^ 0x1d);
        cs[3] = (char) (cs[7] ^ 0x1a);
        cs[13] = (char) (cs[0] ^ 0x1e);
        return cs;
    }

    /**
     * This static helper follows the same rules as the instance ones: the seed is cs[0] and the
     * other two slots chain from it.
     */
    private static char[] decodeThreeCharsA(int key) {
        char[] cs = new char[3];
        cs[0] = (char) (0x4ca6 ^ key);
        cs[2] = (char) (cs[0] ^ 0x35);
        cs[1] = (char) (cs[2] ^ 2);
        return cs;
    }

    private char[] decodeThirteenCharsA(int key) {
        char[] cs = new char[13];
        cs[0] = (char) (0x5920 ^ key);
        cs[4] = (char) (cs[0] ^ 0x26);
        cs[1] = (char) (cs[4] ^ 0xa);
        cs[9] = (char) (cs[4] ^ 9);
        cs[6] = (char) (cs[9] ^ 0x18);
        cs[7] = (char) (cs[9] ^ 0x3a);
        cs[8] = (char) (cs[0] ^ 0x22);
        cs[12] = (char) (cs[6] ^ 7);
        cs[10] = (char) (cs[6] ^ 1);
        cs[3] = (char) (cs[10] ^ 1);
        cs[5] = (char) (cs[4] ^ 0xb);
        cs[2] = (char) (cs[7] ^ 0x38);
        cs[11] = (char) (cs[7] ^ 0x33);
        return cs;
    }

    private char[] decodeFourCharsA(int key) {
        char[] cs = new char[4];
        cs[2] = (char) (0xffff8ba4 ^ key);
        cs[0] = (char) (cs[2] ^ 2);
        cs[1] = (char) (cs[0] ^ 0xf);
        cs[3] = (char) (cs[0] ^ 9);
        return cs;
    }

    private char[] decodeThirtyThreeChars(int key) {
        char[] cs = new char[33];
        cs[19] = (char) (0x2277 ^ key);
        cs[7] = (char) (cs[19] ^ 0x1d);
        cs[11] = (char) (cs[7] ^ 0x1a);
        cs[32] = (char) (cs[19] ^ 0x55);
        cs[27] = (char) (cs[11] ^ 0x19);
        cs[22] = (char) (cs[19] ^ 0x1b);
        cs[6] = (char) (cs[22] ^ 0x11);
        cs[20] = (char) (cs[27] ^ 3);
        cs[0] = (char) (cs[32] ^ 0x48);
        cs[16] = (char) (cs[27] ^ 0x12);
        cs[14] = (char) (cs[6] ^ 0x11);
        cs[23] = (char) (cs[16] ^ 0xe);
        cs[10] = (char) (cs[32] ^ 0x4e);
        cs[15] = (char) (cs[20] ^ 0x1b);
        cs[29] = (char) (cs[32] ^ 0x5f);
        cs[24] = (char) (cs[11] ^ 0x18);
        cs[8] = (char) (cs[23] ^ 0x2c);
        cs[17] = (char) (cs[20] ^ 0x13);
        cs[28] = (char) (cs[22] ^ 1);
        cs[4] = (char) (cs[7] ^ 1);
        // XOR with 0 makes cs[5] a copy of cs[14]; cs[18] below is another copy of it.
        cs[5] = (char) (cs[14] ^ 0);
        cs[9] = (char) (cs[29] ^ 0x10);
        cs[13] = (char) (cs[20] ^ 0x1c);
        cs[26] = (char) (cs[22] ^ 0x11);
        cs[31] = (char) (cs[23] ^ 0x19);
        cs[25] = (char) (cs[8] ^ 0x13);
        cs[12] = (char) (cs[5] ^ 0x11);
        cs[21] = (char) (cs[26] ^ 0x45);
        cs[3] = (char) (cs[23] ^ 4);
        cs[30] = (char) (cs[14] ^ 7);
        cs[2] = (char) (cs[22] ^ 0x13);
        cs[1] = (char) (cs[9] ^ 0x10);
        cs[18] = (char) (cs[14] ^ 0);
        return cs;
    }

    private char[] decodeFifteenCharsB(int key) {
        char[] cs = new char[15];
        cs[14] = (char) (0xffffafba ^ key);
        // XOR with 0 makes cs[12] equal to the seed cs[14], and cs[2] later equals cs[5] the same
        // way.
        cs[12] = (char) (cs[14] ^ 0);
        cs[5] = (char) (cs[12] ^ 0xe);
        cs[8] = (char) (cs[12] ^ 4);
        cs[2] = (char) (cs[5] ^ 0);
        cs[10] = (char) (cs[12] ^ 0x15);
        cs[11] = (char) (cs[10] ^ 0x30);
        cs[6] = (char) (cs[5] ^ 1);
        cs[9] = (char) (cs[12] ^ 0xf);
        cs[0] = (char) (cs[14] ^ 0xb);
        cs[1] = (char) (cs[11] ^ 0x37);
        cs[3] = (char) (cs[1] ^ 0x1d);
        cs[13] = (char) (cs[5] ^ 0x1b);
        cs[7] = (char) (cs[12] ^ 0x15);
        cs[4] = (char) (cs[7] ^ 0x37);
        return cs;
    }

    private static char[] decodeThirteenCharsB(int key) {
        char[] cs = new char[13];
        cs[12] = (char) (0x718e ^ key);
        cs[6] = (char) (cs[12] ^ 7);
        cs[7] = (char) (cs[12] ^ 0x25);
        cs[10] = (char) (cs[7] ^ 0x23);
        cs[5] = (char) (cs[10] ^ 0x1b);
        cs[3] = (char) (cs[10] ^ 1);
        cs[9] = (char) (cs[10] ^ 0x19);
        cs[0] = (char) (cs[3] ^ 0x37);
        cs[2] = (char) (cs[10] ^ 0x1b);
        cs[4] = (char) (cs[3] ^ 0x11);
        cs[1] = (char) (cs[7] ^ 0x39);
        cs[11] = (char) (cs[7] ^ 0x33);
        cs[8] = (char) (cs[0] ^ 0x22);
        return cs;
    }

    private char[] decodeNineCharsA(int key) {
        char[] cs = new char[9];
        cs[1] = (char) (0xfffffba3 ^ key);
        cs[6] = (char) (cs[1] ^ 0x1d);
        cs[5] = (char) (cs[1] ^ 0x31);
        cs[4] = (char) (cs[5] ^ 0x31);
        cs[0] = (char) (cs[5] ^ 0x26);
        cs[2] = (char) (cs[0] ^ 0x17);
        cs[3] = (char) (cs[1] ^ 0x1d);
        cs[7] = (char) (cs[3] ^ 0xb);
        cs[8] = (char) (cs[1] ^ 0x17);
        return cs;
    }

    private char[] decodeFifteenCharsC(int key) {
        char[] cs = new char[15];
        cs[11] = (char) (0x354c ^ key);
        cs[9] = (char) (cs[11] ^ 0x1c);
        cs[4] = (char) (cs[9] ^ 0x26);
        cs[8] = (char) (cs[4] ^ 0x30);
        cs[5] = (char) (cs[9] ^ 0x12);
        cs[2] = (char) (cs[4] ^ 0x3a);
        cs[6] = (char) (cs[9] ^ 0x15);
        cs[3] = (char) (cs[9] ^ 0x1d);
        cs[7] = (char) (cs[3] ^ 0x3c);
        cs[14] = (char) (cs[6] ^ 3);
        cs[10] = (char) (cs[4] ^ 0x25);
        cs[1] = (char) (cs[6] ^ 0x15);
        cs[13] = (char) (cs[3] ^ 0x1d);
        cs[12] = (char) (cs[14] ^ 0xb);
        cs[0] = (char) (cs[8] ^ 0xf);
        return cs;
    }

    private char[] decodeSingleCharA(int key) {
        // A one-element result is just the low 16 bits of the constant XOR the key. No chaining is
        // involved, so only the key's low 16 bits decide it.
        return new char[]{(char) (0x6ec7 ^ key)};
    }

    private char[] decodeFourteenChars(int key) {
        char[] cs = new char[14];
        cs[9] = (char) (0xffffa0fe ^ key);
        cs[4] = (char) (cs[9] ^ 4);
        cs[2] = (char) (cs[4] ^ 0x11);
        cs[7] = (char) (cs[9] ^ 8);
        cs[0] = (char) (cs[4] ^ 4);
        cs[13] = (char) (cs[9] ^ 0xf);
        cs[5] = (char) (cs[4] ^ 0xb);
        cs[1] = (char) (cs[9] ^ 0x14);
        cs[12] = (char) (cs[5] ^ 1);
        cs[11] = (char) (cs[0] ^ 8);
        cs[8] = (char) (cs[13] ^ 0xd);
        cs[3] = (char) (cs[5] ^ 6);
        cs[10] = (char) (cs[3] ^ 0x1c);
        cs[6] = (char) (cs[8] ^ 0x17);
        return cs;
    }

    private char[] decodeFifteenCharsD(int key) {
        char[] cs = new char[15];
        cs[7] = (char) (0xe87 ^ key);
        cs[8] = (char) (cs[7] ^ 0x37);
        cs[10] = (char) (cs[8] ^ 0x15);
        cs[5] = (char) (cs[10] ^ 0x11);
        cs[4] = (char) (cs[7] ^ 7);
        cs[12] = (char) (cs[7] ^ 0x3c);
        cs[0] = (char) (cs[8] ^ 0xf);
        cs[11] = (char) (cs[8] ^ 0xa);
        cs[3] = (char) (cs[10] ^ 0x1e);
        cs[14] = (char) (cs[4] ^ 0x30);
        cs[2] = (char) (cs[0] ^ 5);
        cs[9] = (char) (cs[10] ^ 3);
        cs[6] = (char) (cs[3] ^ 8);
        cs[13] = (char) (cs[7] ^ 0x21);
        cs[1] = (char) (cs[13] ^ 0);
        return cs;
    }

    private char[] decodeFifteenCharsE(int key) {
        char[] cs = new char[15];
        cs[5] = (char) (0xffff8864 ^ key);
        cs[13] = (char) (cs[5] ^ 0x1b);
        // XOR with 0 makes cs[10] a copy of cs[13], and cs[2] below is a copy of the seed cs[5].
        cs[10] = (char) (cs[13] ^ 0);
        cs[0] = (char) (cs[5] ^ 5);
        cs[12] = (char) (cs[0] ^ 0xb);
        cs[1] = (char) (cs[5] ^ 0x1c);
        cs[8] = (char) (cs[10] ^ 0x11);
        cs[14] = (char) (cs[5] ^ 0xe);
        cs[4] = (char) (cs[8] ^ 0x26);
        cs[11] = (char) (cs[12] ^ 0x25);
        cs[3] = (char) (cs[1] ^ 0x1d);
        cs[7] = (char) (cs[3] ^ 0x1a);
        cs[9] = (char) (cs[4] ^ 0x2d);
        cs[6] = (char) (cs[12] ^ 0xf);
        // cs[5] is the seed, so this slot and the seed always match for any key.
        cs[2] = (char) (cs[5] ^ 0);
        return cs;
    }

    private char[] decodeThirteenCharsC(int key) {
        char[] cs = new char[13];
        cs[3] = (char) (0x39f8 ^ key);
        cs[7] = (char) (cs[3] ^ 0x1c);
        cs[4] = (char) (cs[7] ^ 0x21);
        cs[6] = (char) (cs[7] ^ 0x11);
        cs[1] = (char) (cs[6] ^ 0x10);
        cs[10] = (char) (cs[7] ^ 0x39);
        cs[2] = (char) (cs[1] ^ 0x1c);
        cs[12] = (char) (cs[1] ^ 0xa);
        cs[0] = (char) (cs[7] ^ 0x18);
        cs[8] = (char) (cs[2] ^ 0xa);
        cs[9] = (char) (cs[12] ^ 0xd);
        cs[11] = (char) (cs[9] ^ 0x11);
        cs[5] = (char) (cs[10] ^ 0x2e);
        return cs;
    }

    private static char[] decodeNineCharsB(int key) {
        char[] cs = new char[9];
        cs[4] = (char) (0x631c ^ key);
        cs[8] = (char) (cs[4] ^ 0x67);
        cs[0] = (char) (cs[4] ^ 0x13);
        // cs[7] and cs[3] below use the same source and the same mask, so they always hold equal
        // characters.
        cs[7] = (char) (cs[8] ^ 5);
        cs[3] = (char) (cs[8] ^ 5);
        cs[2] = (char) (cs[7] ^ 0x75);
        cs[6] = (char) (cs[2] ^ 5);
        cs[5] = (char) (cs[4] ^ 0x13);
        cs[1] = (char) (cs[8] ^ 0x74);
        return cs;
    }

    private static char[] decodeNineCharsC(int key) {
        char[] cs = new char[9];
        cs[7] = (char) (0x1ddd ^ key);
        cs[8] = (char) (cs[7] ^ 0x71);
        cs[3] = (char) (cs[8] ^ 0x71);
        cs[4] = (char) (cs[7] ^ 0x62);
        cs[5] = (char) (cs[7] ^ 0x71);
        // XOR with 0 makes cs[1] a copy of cs[5]. cs[8] reaches cs[3] and cs[3] reaches cs[0]
        // through the same mask 0x71 that links cs[7] to cs[8], so cs[0] and cs[8] are equal, and
        // cs[3] and cs[5] both equal cs[7] ^ 0x71.
        cs[1] = (char) (cs[5] ^ 0);
        cs[6] = (char) (cs[1] ^ 1);
        cs[2] = (char) (cs[6] ^ 5);
        cs[0] = (char) (cs[3] ^ 0x71);
        return cs;
    }

    private char[] decodeTwoChars(int key) {
        char[] cs = new char[2];
        // The second slot is the seed, and the first is derived from it, so the write order is
        // reversed from the index order.
        cs[1] = (char) (0x23e2 ^ key);
        cs[0] = (char) (cs[1] ^ 0xd);
        return cs;
    }

    private static char[] decodeFiveChars(int key) {
        char[] cs = new char[5];
        cs[1] = (char) (0xffffa9bf ^ key);
        // XOR with 0 makes cs[2] a copy of the seed cs[1]; the remaining slots chain from cs[2].
        cs[2] = (char) (cs[1] ^ 0);
        cs[0] = (char) (cs[2] ^ 0x11);
        cs[3] = (char) (cs[2] ^ 0x39);
        cs[4] = (char) (cs[2] ^ 0x34);
        return cs;
    }

    private static char[] decodeNineCharsD(int key) {
        char[] cs = new char[9];
        cs[2] = (char) (0xffff9341 ^ key);
        cs[3] = (char) (cs[2] ^ 0x75);
        cs[8] = (char) (cs[2] ^ 6);
        cs[7] = (char) (cs[3] ^ 3);
        cs[0] = (char) (cs[8] ^ 2);
        cs[5] = (char) (cs[2] ^ 4);
        cs[4] = (char) (cs[0] ^ 0x13);
        cs[6] = (char) (cs[5] ^ 1);
        cs[1] = (char) (cs[4] ^ 0x13);
        return cs;
    }

    private char[] decodeFourCharsB(int key) {
        char[] cs = new char[4];
        cs[0] = (char) (0x5ee4 ^ key);
        cs[2] = (char) (cs[0] ^ 0x10);
        cs[1] = (char) (cs[2] ^ 0x15);
        cs[3] = (char) (cs[0] ^ 5);
        return cs;
    }

    private char[] decodeFifteenCharsF(int key) {
        char[] cs = new char[15];
        cs[1] = (char) (0x4547 ^ key);
        cs[11] = (char) (cs[1] ^ 0x37);
        cs[8] = (char) (cs[11] ^ 0x21);
        cs[2] = (char) (cs[8] ^ 0xa);
        cs[4] = (char) (cs[2] ^ 0x2c);
        cs[3] = (char) (cs[11] ^ 0x2a);
        cs[12] = (char) (cs[4] ^ 0x22);
        cs[10] = (char) (cs[11] ^ 0x30);
        cs[6] = (char) (cs[10] ^ 0x1a);
        cs[7] = (char) (cs[4] ^ 0x37);
        cs[5] = (char) (cs[11] ^ 0x2b);
        cs[13] = (char) (cs[8] ^ 0x11);
        cs[14] = (char) (cs[10] ^ 0x15);
        // XOR with 0 makes cs[9] a copy of cs[6]. cs[0] is written last because it reads cs[14].
        cs[9] = (char) (cs[6] ^ 0);
        cs[0] = (char) (cs[14] ^ 0xb);
        return cs;
    }

    private char[] decodeSingleCharB(int key) {
        // Like the other one-element helper, only the key's low 16 bits matter, because the cast
        // discards the constant's high bits.
        return new char[]{(char) (0xffffef47 ^ key)};
    }

    private static char[] decodeThreeCharsB(int key) {
        char[] cs = new char[3];
        cs[0] = (char) (0xffffd256 ^ key);
        cs[2] = (char) (cs[0] ^ 0x35);
        cs[1] = (char) (cs[0] ^ 0x37);
        return cs;
    }

    private static char[] decodeTwentyEightChars(int key) {
        char[] cs = new char[28];
        cs[22] = (char) (0xffffd393 ^ key);
        cs[16] = (char) (cs[22] ^ 3);
        cs[0] = (char) (cs[16] ^ 0x10);
        cs[4] = (char) (cs[16] ^ 0x12);
        // XOR with 0 makes cs[1] equal to cs[4], and cs[26] and cs[18] below are likewise copies
        // of cs[4] and cs[13].
        cs[1] = (char) (cs[4] ^ 0);
        cs[13] = (char) (cs[16] ^ 4);
        cs[9] = (char) (cs[1] ^ 0x16);
        cs[8] = (char) (cs[22] ^ 0x11);
        cs[24] = (char) (cs[16] ^ 5);
        cs[11] = (char) (cs[13] ^ 0x1c);
        cs[14] = (char) (cs[11] ^ 0xa);
        cs[26] = (char) (cs[4] ^ 0);
        cs[27] = (char) (cs[1] ^ 1);
        cs[3] = (char) (cs[26] ^ 0x17);
        cs[20] = (char) (cs[14] ^ 0x17);
        cs[18] = (char) (cs[13] ^ 0);
        cs[15] = (char) (cs[0] ^ 0x47);
        cs[19] = (char) (cs[8] ^ 0x45);
        cs[23] = (char) (cs[0] ^ 0x12);
        cs[7] = (char) (cs[15] ^ 0x72);
        cs[17] = (char) (cs[0] ^ 6);
        cs[10] = (char) (cs[18] ^ 3);
        cs[12] = (char) (cs[19] ^ 0x4e);
        cs[2] = (char) (cs[27] ^ 0x10);
        cs[6] = (char) (cs[27] ^ 0x44);
        cs[25] = (char) (cs[19] ^ 0x4e);
        cs[21] = (char) (cs[2] ^ 0x11);
        cs[5] = (char) (cs[14] ^ 2);
        return cs;
    }

}
