package com.ixdario.appsdk.task;

/**
 * Holds fixed-length text decoders. Each returns a freshly allocated char array that the caller
 * owns, and none of them touches shared state.
 */
public class ProcessTask
{
   // Each decodeText method rebuilds an obfuscated string from its key by chained XORs.
   private char[] decodeText13(int xorKey) {
      char[] text = new char[13];
      // Only this line reads the key. Every later slot is a chain of XORs back to it, so each
      // output char equals the key's low 16 bits XORed with a constant of that slot. A wrong key
      // therefore garbles every char by the same mask and never throws.
      text[1] = (char) (0xFFFFDFD5 ^ xorKey);
      text[4] = (char) (text[1] ^ 10);
      text[9] = (char) (text[4] ^ 9);
      text[0] = (char) (text[1] ^ 44);
      text[3] = (char) (text[0] ^ 55);
      text[10] = (char) (text[0] ^ 54);
      text[2] = (char) (text[9] ^ 2);
      text[11] = (char) (text[1] ^ 10);
      text[5] = (char) (text[1] ^ 1);
      text[8] = (char) (text[4] ^ 4);
      text[6] = (char) (text[2] ^ 0x001A);
      text[12] = (char) (text[0] ^ 48);
      text[7] = (char) (text[3] ^ 34);
      return text;
   }

    /**
     * Static, like several decoders here. The instance decoders do not read any fields either, so
     * being static or not does not change the result.
     */
    private static char[] decodeText9(int xorKey) {
        char[] text = new char[9];
        // The cast to char keeps only the low 16 bits. Bits 16 and up of the key never reach the
        // output, so keys 0x000101A6 and 0x000001A6 decode identically.
        text[2] = (char) (0x01A6 ^ xorKey);
        text[4] = (char) (text[2] ^ 0x0017);
        text[7] = (char) (text[2] ^ 0x0076);
        text[8] = (char) (text[2] ^ 0x0005);
        text[3] = (char) (text[7] ^ 0x0003);
        text[1] = (char) (text[3] ^ 113);
        text[5] = (char) (text[8] ^ 1);
        text[6] = (char) (text[4] ^ 18);
        text[0] = (char) (text[3] ^ 0x0071);
        return text;
    }

    private static char[] decodeText30(int xorKey) {
        char[] text = new char[30];
        text[21] = (char) (0x1DD5 ^ xorKey);
        // XOR with 0 copies the char, so slots 17 and 21 always hold the same value. Later lines
        // may take either one as a source.
        text[17] = (char) (text[21] ^ 0);
        text[24] = (char) (text[17] ^ 0x53);
        text[6] = (char) (text[24] ^ 0x53);
        text[25] = (char) (text[21] ^ 0x50);
        text[15] = (char) (text[25] ^ 3);
        text[4] = (char) (text[21] ^ 0x45);
        text[8] = (char) (text[6] ^ 0x4F);
        text[28] = (char) (text[4] ^ 0x16);
        text[11] = (char) (text[4] ^ 0x17);
        text[18] = (char) (text[28] ^ 0x26);
        text[1] = (char) (text[28] ^ 0x12);
        text[27] = (char) (text[21] ^ 0x4E);
        text[23] = (char) (text[25] ^ 0x15);
        text[19] = (char) (text[25] ^ 0x11);
        text[2] = (char) (text[1] ^ 8);
        text[26] = (char) (text[27] ^ 1);
        text[16] = (char) (text[26] ^ 28);
        text[20] = (char) (text[4] ^ 3);
        text[13] = (char) (text[24] ^ 16);
        text[12] = (char) (text[17] ^ 0x4F);
        text[3] = (char) (text[4] ^ 9);
        text[5] = (char) (text[11] ^ 0x16);
        text[9] = (char) (text[26] ^ 0x4F);
        text[10] = (char) (text[16] ^ 3);
        text[14] = (char) (text[6] ^ 0x45);
        text[7] = (char) (text[11] ^ 6);
        text[22] = (char) (text[16] ^ 1);
        text[0] = (char) (text[28] ^ 0x35);
        text[29] = (char) (text[1] ^ 4);
        return text;
    }

/**
 * Two-char decoder. The second char differs from the first only in the bits of 13.
 */
private char[] decodeText2a(int xorKey) {
        char[] text = new char[2];
        text[0] = (char) (0x51EF ^ xorKey);
        text[1] = (char) (text[0] ^ 13);
        return text;
}

/**
 * Assignment starts at slot 1, not slot 0. Slots 0, 2 and 3 are all derived from it, so slot 1
 * must come first.
 */
private static char[] decodeText4(int xorKey) {
        char[] text = new char[4];
        text[1] = (char) (0x44D3 ^ xorKey);
        text[0] = (char) (text[1] ^ 52);
     text[3] = (char) (text[1] ^ 29);
        text[2] = (char) (text[1] ^ 1);
        return text;
}

private static char[] decodeText2b(int xorKey) {
        char[] text = new char[2];
        text[1] = (char) (0x6955 ^ xorKey);
        text[0] = (char) (text[1] ^ 0x001F);
        return text;
}

private char[] decodeText6(int xorKey) {
        char[] text = new char[6];
        // The literal is a negative int whose upper 16 bits are all ones. After the char cast,
        // this is the same as XORing the key's low 16 bits with 0xB35C only if the key's upper
        // bits are ignored, which the cast guarantees. Here the effective constant is 0x8CA3.
        text[5] = (char) (0xFFFF8CA3 ^ xorKey);
        text[2] = (char) (text[5] ^ 19);
        text[0] = (char) (text[2] ^ 0x0009);
        text[1] = (char) (text[2] ^ 4);
        text[3] = (char) (text[2] ^ 5);
        // Another XOR with 0, so slots 4 and 1 are equal.
        text[4] = (char) (text[1] ^ 0);
        return text;
}

private char[] decodeText2c(int xorKey) {
        char[] text = new char[2];
        text[1] = (char) (0xFFFFA328 ^ xorKey);
        text[0] = (char) (text[1] ^ 13);
        return text;
}

/**
 * A single char is just the key's low 16 bits XORed with 0x76D0. No other slot depends on it.
 */
private char[] decodeText1(int xorKey) {
        char[] text = new char[1];
text[0] = (char) (0x76D0 ^ xorKey);
        return text;
}

private char[] decodeText9b(int xorKey) {
        char[] text = new char[9];
        // The chain is seeded at the last slot. Every other index is reached through slot 8,
        // directly or via slots 7, 2, 6 and 3.
        text[8] = (char) (0xFFFFBF24 ^ xorKey);
        text[1] = (char) (text[8] ^ 0x0011);
        text[7] = (char) (text[8] ^ 0x0008);
        text[5] = (char) (text[8] ^ 17);
        text[2] = (char) (text[8] ^ 4);
        text[4] = (char) (text[7] ^ 25);
        text[6] = (char) (text[2] ^ 8);
        text[3] = (char) (text[6] ^ 0x001B);
        text[0] = (char) (text[3] ^ 0x0001);
        return text;
}

private static char[] decodeText9c(int xorKey) {
        char[] text = new char[9];
        text[0] = (char) (0xFFFF8D9F ^ xorKey);
        text[3] = (char) (text[0] ^ 0x0071);
        // Slots 5, 1 and 6 are plain copies of earlier slots through XOR with 0.
        text[5] = (char) (text[0] ^ 0);
        text[1] = (char) (text[5] ^ 0);
        text[8] = (char) (text[1] ^ 1);
        text[6] = (char) (text[8] ^ 0);
        text[4] = (char) (text[0] ^ 0x0013);
        text[2] = (char) (text[5] ^ 0x0004);
        text[7] = (char) (text[2] ^ 0x0076);
        return text;
}

private static char[] decodeText9d(int xorKey) {
        char[] text = new char[9];
        text[2] = (char) (0x703F ^ xorKey);
        text[8] = (char) (text[2] ^ 6);
        text[7] = (char) (text[2] ^ 0x0076);
        text[4] = (char) (text[2] ^ 23);
        text[0] = (char) (text[8] ^ 2);
        text[5] = (char) (text[8] ^ 0x0002);
        text[1] = (char) (text[7] ^ 0x0072);
        text[3] = (char) (text[5] ^ 0x0071);
        text[6] = (char) (text[1] ^ 0x0001);
        return text;
}

private static char[] decodeText17(int xorKey) {
        char[] text = new char[17];
        text[3] = (char) (0x02F4 ^ xorKey);
        text[7] = (char) (text[3] ^ 18);
        text[1] = (char) (text[3] ^ 0x0013);
        text[5] = (char) (text[3] ^ 4);
        text[13] = (char) (text[1] ^ 0x0013);
        text[16] = (char) (text[5] ^ 0x0000);
        text[9] = (char) (text[13] ^ 0x0028);
        text[10] = (char) (text[16] ^ 0x000B);
        text[6] = (char) (text[13] ^ 32);
        text[14] = (char) (text[16] ^ 11);
        text[2] = (char) (text[6] ^ 36);
        text[15] = (char) (text[2] ^ 0x0006);
        text[12] = (char) (text[9] ^ 0x003D);
        text[11] = (char) (text[16] ^ 0x0016);
        text[0] = (char) (text[16] ^ 0x0006);
        text[4] = (char) (text[6] ^ 53);
        text[8] = (char) (text[12] ^ 0x0019);
        return text;
}

private char[] decodeText2d(int xorKey) {
        char[] text = new char[2];
        text[0] = (char) (0x7137 ^ xorKey);
        text[1] = (char) (text[0] ^ 0x000D);
        return text;
}

private char[] decodeText15(int xorKey) {
        char[] text = new char[15];
        text[11] = (char) (0xFFFFB72B ^ xorKey);
        text[2] = (char) (text[11] ^ 43);
        text[1] = (char) (text[2] ^ 0x001C);
        text[13] = (char) (text[2] ^ 27);
        text[12] = (char) (text[13] ^ 0x0015);
        text[7] = (char) (text[1] ^ 7);
        text[4] = (char) (text[13] ^ 55);
        text[9] = (char) (text[12] ^ 0x000F);
        text[8] = (char) (text[12] ^ 4);
        text[3] = (char) (text[1] ^ 0x001D);
        text[6] = (char) (text[8] ^ 0x000B);
        text[0] = (char) (text[12] ^ 11);
        text[14] = (char) (text[13] ^ 0x0015);
        text[5] = (char) (text[7] ^ 0x001B);
        text[10] = (char) (text[4] ^ 55);
        return text;
}

private char[] decodeText2e(int xorKey) {
        char[] text = new char[2];
        text[1] = (char) (0xFFFF887A ^ xorKey);
        text[0] = (char) (text[1] ^ 0x000D);
        return text;
}

private char[] decodeText10(int xorKey) {
        char[] text = new char[10];
        text[9] = (char) (0x70AF ^ xorKey);
        text[0] = (char) (text[9] ^ 0x0002);
        text[3] = (char) (text[9] ^ 0x0017);
        text[6] = (char) (text[9] ^ 0x0000);
        text[8] = (char) (text[3] ^ 27);
        text[4] = (char) (text[3] ^ 0x0006);
        text[2] = (char) (text[9] ^ 0x001D);
        text[5] = (char) (text[2] ^ 54);
        text[1] = (char) (text[0] ^ 25);
        text[7] = (char) (text[1] ^ 0x000A);
        return text;
}

/**
 * The method name does not match the length. This decoder always returns 37 chars, so callers must
 * not assume 8.
 */
private char[] decodeText8(int xorKey) {
        char[] text = new char[37];
        // Slot 30 seeds the chain. Slots 16 and 25 both come from slot 36 XOR 0x0005, so they are
        // always equal. The same holds for 17 and 13, and for 35 and 5.
        text[30] = (char) (0x35C7 ^ xorKey);
        text[26] = (char) (text[30] ^ 0x0054);
        text[24] = (char) (text[30] ^ 0x0052);
        text[31] = (char) (text[30] ^ 0x0046);
        text[36] = (char) (text[30] ^ 68);
        text[16] = (char) (text[36] ^ 0x0005);
        text[25] = (char) (text[36] ^ 0x0005);
        text[27] = (char) (text[16] ^ 0x0008);
        text[28] = (char) (text[27] ^ 6);
        text[11] = (char) (text[25] ^ 0x0004);
        text[9] = (char) (text[16] ^ 0x0015);
        text[15] = (char) (text[9] ^ 0x0017);
        text[1] = (char) (text[16] ^ 0x0004);
        text[6] = (char) (text[30] ^ 0x007F);
        text[18] = (char) (text[6] ^ 0x0030);
        text[33] = (char) (text[16] ^ 0x0008);
        text[22] = (char) (text[30] ^ 80);
        text[32] = (char) (text[31] ^ 0x0007);
        text[23] = (char) (text[27] ^ 12);
        text[34] = (char) (text[11] ^ 0x0009);
        text[0] = (char) (text[1] ^ 23);
        text[7] = (char) (text[23] ^ 0x0024);
        text[21] = (char) (text[33] ^ 38);
        text[35] = (char) (text[21] ^ 42);
        text[20] = (char) (text[25] ^ 0x003E);
        text[5] = (char) (text[21] ^ 42);
        text[19] = (char) (text[33] ^ 27);
        text[14] = (char) (text[28] ^ 0x0006);
        text[3] = (char) (text[15] ^ 0x000C);
        text[17] = (char) (text[34] ^ 0x0018);
        text[2] = (char) (text[23] ^ 0x0008);
        text[13] = (char) (text[34] ^ 0x0018);
        text[10] = (char) (text[36] ^ 0x000C);
        text[4] = (char) (text[7] ^ 53);
        text[12] = (char) (text[11] ^ 0x000B);
        text[8] = (char) (text[25] ^ 0x0014);
        text[29] = (char) (text[18] ^ 1);
        return text;
}

private static char[] decodeText29(int xorKey) {
        char[] text = new char[29];
        // Slot 0 seeds the chain, and all 29 slots are set before returning. Lines may be
        // regrouped only if every source slot is still assigned earlier.
        text[0] = (char) (0x58E6 ^ xorKey);
        text[3] = (char) (text[0] ^ 8);
        text[6] = (char) (text[0] ^ 28);
        text[1] = (char) (text[0] ^ 26);
        text[4] = (char) (text[6] ^ 27);
        text[17] = (char) (text[6] ^ 0x0011);
        text[24] = (char) (text[17] ^ 0x0003);
        text[9] = (char) (text[4] ^ 0x004E);
        text[18] = (char) (text[17] ^ 0x0044);
        text[12] = (char) (text[6] ^ 1);
        text[22] = (char) (text[17] ^ 22);
        text[25] = (char) (text[22] ^ 82);
        text[11] = (char) (text[25] ^ 0x0045);
        text[15] = (char) (text[3] ^ 15);
        text[14] = (char) (text[6] ^ 7);
        text[20] = (char) (text[17] ^ 1);
        text[26] = (char) (text[25] ^ 0x004F);
        text[19] = (char) (text[6] ^ 0x0012);
        text[16] = (char) (text[18] ^ 69);
        text[13] = (char) (text[25] ^ 0x0055);
        text[5] = (char) (text[4] ^ 47);
        text[23] = (char) (text[4] ^ 11);
        text[2] = (char) (text[24] ^ 0x0024);
        text[10] = (char) (text[20] ^ 0x0017);
        text[27] = (char) (text[1] ^ 6);
        text[28] = (char) (text[4] ^ 0x001A);
        text[7] = (char) (text[20] ^ 0x0011);
        text[8] = (char) (text[19] ^ 0x000F);
        text[21] = (char) (text[9] ^ 0x0054);
        return text;
}

private static char[] decodeText7(int xorKey) {
        char[] text = new char[7];
        text[0] = (char) (0xFFFF9083 ^ xorKey);
        // Slots 6 and 5 both come from slot 0 XOR 3, so they are always equal.
        text[6] = (char) (text[0] ^ 3);
        text[5] = (char) (text[0] ^ 3);
        text[2] = (char) (text[5] ^ 28);
        text[1] = (char) (text[2] ^ 0x001D);
        text[4] = (char) (text[5] ^ 0x0016);
        text[3] = (char) (text[6] ^ 16);
        return text;
}

private static char[] decodeText12(int xorKey) {
        char[] text = new char[12];
        text[5] = (char) (0x4157 ^ xorKey);
        text[8] = (char) (text[5] ^ 0x002A);
        text[1] = (char) (text[8] ^ 0x0021);
        text[4] = (char) (text[5] ^ 1);
        text[0] = (char) (text[4] ^ 0x001D);
        text[7] = (char) (text[0] ^ 0x0017);
        text[3] = (char) (text[1] ^ 0x0015);
        text[6] = (char) (text[8] ^ 0x0037);
        text[10] = (char) (text[1] ^ 0x0011);
        text[2] = (char) (text[8] ^ 0x0037);
        text[11] = (char) (text[3] ^ 0x0011);
        text[9] = (char) (text[6] ^ 0x0012);
        return text;
}

private static char[] decodeText4b(int xorKey) {
        char[] text = new char[4];
        // Same layout as decodeText4 but with a different constant. Slot 1 is the seed, and slot 0
        // is reached through slot 2.
        text[1] = (char) (0x355C ^ xorKey);
        text[2] = (char) (text[1] ^ 1);
        text[0] = (char) (text[2] ^ 53);
        text[3] = (char) (text[1] ^ 29);
        return text;
}

private static char[] decodeText13b(int xorKey) {
        char[] text = new char[13];
        // Seeded at slot 5. Slots 9, 4, 8 and 12 form the spine that the remaining slots branch
        // from.
        text[5] = (char) (0xFFFFE252 ^ xorKey);
        text[9] = (char) (text[5] ^ 2);
        text[11] = (char) (text[5] ^ 0x000B);
        text[4] = (char) (text[9] ^ 9);
        text[8] = (char) (text[4] ^ 4);
        text[2] = (char) (text[8] ^ 15);
        text[12] = (char) (text[4] ^ 0x0016);
        text[6] = (char) (text[8] ^ 21);
        text[0] = (char) (text[9] ^ 47);
        text[10] = (char) (text[2] ^ 27);
        text[7] = (char) (text[6] ^ 34);
        text[3] = (char) (text[12] ^ 0x0007);
        text[1] = (char) (text[12] ^ 0x001C);
        return text;
}

private char[] decodeText15b(int xorKey) {
        char[] text = new char[15];
        // Seeded at slot 7. Slots 1 and 11 each feed several later slots, so they must stay near
        // the top.
        text[7] = (char) (0xFFFFB4F7 ^ xorKey);
        text[1] = (char) (text[7] ^ 0x0021);
        text[11] = (char) (text[1] ^ 28);
        text[8] = (char) (text[7] ^ 55);
        text[0] = (char) (text[11] ^ 0x0005);
        text[3] = (char) (text[1] ^ 29);
        text[14] = (char) (text[1] ^ 0x0016);
        text[12] = (char) (text[7] ^ 60);
        text[4] = (char) (text[7] ^ 7);
        text[5] = (char) (text[11] ^ 14);
        text[2] = (char) (text[14] ^ 10);
        text[9] = (char) (text[11] ^ 0x001C);
        text[6] = (char) (text[9] ^ 0x0015);
        text[10] = (char) (text[6] ^ 0x0016);
        text[13] = (char) (text[4] ^ 0x0026);
        return text;
}
}
