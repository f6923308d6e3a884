package com.ixdario.appsdk.task;

/**
 * Each decodeChars helper rebuilds an obfuscated char array: the key is XORed
 * with a fixed seed for one slot, and every other slot is derived from it by XOR.
 */
public class ProcessTask  {

    /**
     * The cast to char keeps only the low 16 bits of the int XOR. That makes -10421 act as 0xD74B
     * (65536 - 10421 = 55115), which is the method's suffix. Bits of n above bit 15 are dropped,
     * so n and n + 65536 return the same array.
     */
    private char[] decodeCharsD74B(int n) {
        char[] arrc = new char[13];
        arrc[9] = (char)(-10421 ^ n);
        arrc[2] = (char)(arrc[9] ^ 2);
        arrc[8] = (char)(arrc[2] ^ 15);
        arrc[5] = (char)(arrc[8] ^ 15);
        arrc[12] = (char)(arrc[9] ^ 31);
        arrc[7] = (char)(arrc[9] ^ 58);
        arrc[4] = (char)(arrc[9] ^ 9);
        arrc[1] = (char)(arrc[2] ^ 1);
        arrc[6] = (char)(arrc[1] ^ 27);
        arrc[11] = (char)(arrc[1] ^ 10);
        arrc[0] = (char)(arrc[8] ^ 34);
        arrc[10] = (char)(arrc[11] ^ 16);
        arrc[3] = (char)(arrc[12] ^ 7);
        return arrc;
    }

    /**
     * A positive seed maps straight to the suffix: 30696 is 0x77E8.
     */
    private char[] decodeChars77E8(int n) {
        char[] arrc = new char[15];
        arrc[6] = (char)(30696 ^ n);
        arrc[13] = (char)(arrc[6] ^ 21);
        arrc[7] = (char)(arrc[13] ^ 33);
        arrc[12] = (char)(arrc[13] ^ 29);
        arrc[2] = (char)(arrc[7] ^ 61);
        arrc[0] = (char)(arrc[2] ^ 5);
        // XOR with 0 copies the slot, so slots 11 and 2 always hold the same char.
        arrc[11] = (char)(arrc[2] ^ 0);
        arrc[10] = (char)(arrc[0] ^ 26);
        arrc[1] = (char)(arrc[12] ^ 29);
        arrc[4] = (char)(arrc[11] ^ 58);
        arrc[14] = (char)(arrc[10] ^ 21);
        arrc[9] = (char)(arrc[4] ^ 38);
        arrc[3] = (char)(arrc[6] ^ 8);
        arrc[8] = (char)(arrc[12] ^ 11);
        arrc[5] = (char)(arrc[12] ^ 15);
        return arrc;
    }

    /**
     * Slot 0 is slot 2 ^ 53, and slot 1 is slot 2 ^ 53 ^ 55, which equals slot 2 ^ 2. For example,
     * slot 2 = 0x0040 gives slot 0 = 0x0075 and slot 1 = 0x0042.
     */
    private static char[] decodeChars66A4(int n) {
        char[] arrc = new char[3];
        arrc[2] = (char)(26276 ^ n);
        arrc[0] = (char)(arrc[2] ^ 53);
        arrc[1] = (char)(arrc[0] ^ 55);
        return arrc;
    }

    private char[] decodeCharsF995(int n) {
        char[] arrc = new char[14];
        // -1643 keeps low bits 0xF995 (65536 - 1643 = 63893). Slot 5 copies slot 13.
        arrc[11] = (char)(-1643 ^ n);
        arrc[8] = (char)(arrc[11] ^ 10);
        arrc[13] = (char)(arrc[8] ^ 13);
        arrc[0] = (char)(arrc[8] ^ 2);
        arrc[5] = (char)(arrc[13] ^ 0);
        arrc[1] = (char)(arrc[13] ^ 27);
        arrc[3] = (char)(arrc[11] ^ 1);
        arrc[12] = (char)(arrc[11] ^ 6);
        arrc[10] = (char)(arrc[12] ^ 27);
        arrc[2] = (char)(arrc[8] ^ 23);
        arrc[6] = (char)(arrc[0] ^ 21);
        arrc[7] = (char)(arrc[10] ^ 29);
        arrc[4] = (char)(arrc[7] ^ 12);
        arrc[9] = (char)(arrc[10] ^ 21);
        return arrc;
    }

    /**
     * Each slot ends up as (seed ^ n) XOR a fixed constant built along its chain. So n flips the
     * same bits in all 49 slots. A wrong n still returns a full array of the wrong chars and never
     * fails.
     */
    private static char[] decodeCharsE5FE(int n) {
        char[] arrc = new char[49];
        // -6658 keeps low bits 0xE5FE (65536 - 6658 = 58878). Slots 34 and 5 are copies, of slots
        // 10 and 31.
        arrc[12] = (char)(-6658 ^ n);
        arrc[40] = (char)(arrc[12] ^ 29);
        arrc[10] = (char)(arrc[12] ^ 64);
        arrc[34] = (char)(arrc[10] ^ 0);
        arrc[31] = (char)(arrc[10] ^ 65);
        arrc[47] = (char)(arrc[31] ^ 29);
        arrc[0] = (char)(arrc[34] ^ 77);
        arrc[25] = (char)(arrc[31] ^ 65);
        arrc[23] = (char)(arrc[0] ^ 13);
        arrc[22] = (char)(arrc[31] ^ 10);
        arrc[13] = (char)(arrc[34] ^ 74);
        arrc[44] = (char)(arrc[23] ^ 13);
        arrc[16] = (char)(arrc[0] ^ 10);
        arrc[3] = (char)(arrc[13] ^ 74);
        arrc[18] = (char)(arrc[40] ^ 93);
        arrc[36] = (char)(arrc[25] ^ 79);
        arrc[43] = (char)(arrc[18] ^ 79);
        arrc[7] = (char)(arrc[44] ^ 13);
        arrc[6] = (char)(arrc[22] ^ 14);
        arrc[5] = (char)(arrc[31] ^ 0);
        arrc[33] = (char)(arrc[31] ^ 10);
        arrc[41] = (char)(arrc[23] ^ 3);
        arrc[15] = (char)(arrc[10] ^ 65);
        arrc[35] = (char)(arrc[31] ^ 26);
        arrc[48] = (char)(arrc[18] ^ 87);
        arrc[1] = (char)(arrc[35] ^ 26);
        arrc[2] = (char)(arrc[16] ^ 4);
        arrc[45] = (char)(arrc[23] ^ 26);
        arrc[29] = (char)(arrc[13] ^ 74);
        arrc[32] = (char)(arrc[34] ^ 92);
        arrc[30] = (char)(arrc[25] ^ 77);
        arrc[20] = (char)(arrc[2] ^ 1);
        arrc[8] = (char)(arrc[7] ^ 1);
        arrc[24] = (char)(arrc[48] ^ 13);
        arrc[46] = (char)(arrc[40] ^ 28);
        arrc[37] = (char)(arrc[31] ^ 9);
        arrc[21] = (char)(arrc[7] ^ 7);
        arrc[26] = (char)(arrc[1] ^ 14);
        arrc[28] = (char)(arrc[21] ^ 4);
        arrc[27] = (char)(arrc[8] ^ 28);
        arrc[17] = (char)(arrc[23] ^ 10);
        arrc[4] = (char)(arrc[3] ^ 64);
        arrc[39] = (char)(arrc[29] ^ 111);
        arrc[19] = (char)(arrc[35] ^ 22);
        arrc[14] = (char)(arrc[40] ^ 1);
        arrc[38] = (char)(arrc[37] ^ 72);
        arrc[9] = (char)(arrc[1] ^ 4);
        arrc[42] = (char)(arrc[14] ^ 52);
        arrc[11] = (char)(arrc[4] ^ 15);
        return arrc;
    }

    /**
     * -17233 keeps low bits 0xBCAF (65536 - 17233 = 48303). Slot 1 copies slot 3, so those two
     * always match.
     */
    private char[] decodeCharsBCAF(int n) {
        char[] arrc = new char[4];
        arrc[0] = (char)(-17233 ^ n);
        arrc[3] = (char)(arrc[0] ^ 5);
        arrc[1] = (char)(arrc[3] ^ 0);
        arrc[2] = (char)(arrc[0] ^ 16);
        return arrc;
    }

    private char[] decodeChars76A7(int n) {
        char[] arrc = new char[9];
        arrc[5] = (char)(30375 ^ n);
        arrc[1] = (char)(arrc[5] ^ 59);
        arrc[3] = (char)(arrc[1] ^ 29);
        arrc[7] = (char)(arrc[3] ^ 9);
        arrc[4] = (char)(arrc[7] ^ 20);
        arrc[6] = (char)(arrc[4] ^ 28);
        arrc[0] = (char)(arrc[4] ^ 23);
        arrc[8] = (char)(arrc[7] ^ 9);
        arrc[2] = (char)(arrc[1] ^ 0);
        return arrc;
    }

    private static char[] decodeChars3005(int n) {
        char[] arrc = new char[9];
        arrc[7] = (char)(12293 ^ n);
        arrc[4] = (char)(arrc[7] ^ 97);
        arrc[0] = (char)(arrc[7] ^ 114);
        arrc[5] = (char)(arrc[4] ^ 19);
        arrc[3] = (char)(arrc[0] ^ 113);
        arrc[1] = (char)(arrc[4] ^ 19);
        arrc[8] = (char)(arrc[0] ^ 0);
        arrc[2] = (char)(arrc[0] ^ 4);
        arrc[6] = (char)(arrc[8] ^ 1);
        return arrc;
    }

    private static char[] decodeCharsC7CC(int n) {
        char[] arrc = new char[9];
        // -14388 keeps low bits 0xC7CC. Slots 0, 1 and 5 all come from slot 5 ^ 0, so they are
        // always equal.
        arrc[5] = (char)(-14388 ^ n);
        arrc[6] = (char)(arrc[5] ^ 1);
        arrc[1] = (char)(arrc[5] ^ 0);
        arrc[4] = (char)(arrc[5] ^ 19);
        arrc[7] = (char)(arrc[4] ^ 97);
        arrc[0] = (char)(arrc[5] ^ 0);
        arrc[2] = (char)(arrc[6] ^ 5);
        arrc[3] = (char)(arrc[1] ^ 113);
        arrc[8] = (char)(arrc[7] ^ 113);
        return arrc;
    }

    private char[] decodeChars5897(int n) {
        char[] arrc = new char[31];
        arrc[24] = (char)(22679 ^ n);
        arrc[10] = (char)(arrc[24] ^ 7);
        arrc[22] = (char)(arrc[10] ^ 6);
        arrc[28] = (char)(arrc[10] ^ 7);
        arrc[13] = (char)(arrc[22] ^ 28);
        arrc[11] = (char)(arrc[13] ^ 6);
        arrc[3] = (char)(arrc[10] ^ 29);
        arrc[6] = (char)(arrc[22] ^ 23);
        arrc[17] = (char)(arrc[28] ^ 18);
        arrc[15] = (char)(arrc[22] ^ 27);
        arrc[29] = (char)(arrc[3] ^ 12);
        arrc[19] = (char)(arrc[10] ^ 27);
        arrc[4] = (char)(arrc[19] ^ 28);
        arrc[27] = (char)(arrc[10] ^ 26);
        arrc[26] = (char)(arrc[11] ^ 7);
        arrc[30] = (char)(arrc[26] ^ 85);
        arrc[20] = (char)(arrc[3] ^ 27);
        arrc[12] = (char)(arrc[13] ^ 11);
        arrc[0] = (char)(arrc[10] ^ 6);
        arrc[5] = (char)(arrc[29] ^ 17);
        arrc[23] = (char)(arrc[3] ^ 12);
        arrc[25] = (char)(arrc[0] ^ 2);
        arrc[2] = (char)(arrc[24] ^ 20);
        arrc[9] = (char)(arrc[15] ^ 28);
        arrc[16] = (char)(arrc[25] ^ 19);
        arrc[1] = (char)(arrc[24] ^ 22);
        arrc[14] = (char)(arrc[11] ^ 28);
        arrc[8] = (char)(arrc[25] ^ 49);
        arrc[21] = (char)(arrc[20] ^ 82);
        arrc[18] = (char)(arrc[30] ^ 78);
        arrc[7] = (char)(arrc[22] ^ 0);
        return arrc;
    }

    private char[] decodeCharsA4EB(int n) {
        char[] arrc = new char[15];
        // -23317 keeps low bits 0xA4EB (65536 - 23317 = 42219).
        arrc[12] = (char)(-23317 ^ n);
        arrc[9] = (char)(arrc[12] ^ 29);
        arrc[6] = (char)(arrc[12] ^ 8);
        // This is the same expression as slot 9, so slots 1 and 9 always match. Slot 13 then
        // copies slot 1.
        arrc[1] = (char)(arrc[12] ^ 29);
        arrc[13] = (char)(arrc[1] ^ 0);
        arrc[0] = (char)(arrc[12] ^ 4);
        // Slot 9 is slot 12 ^ 29, so this is slot 12 ^ 29 ^ 29, which always equals slot 12.
        arrc[3] = (char)(arrc[9] ^ 29);
        arrc[8] = (char)(arrc[0] ^ 15);
        arrc[14] = (char)(arrc[12] ^ 11);
        arrc[5] = (char)(arrc[8] ^ 4);
        arrc[11] = (char)(arrc[5] ^ 14);
        arrc[10] = (char)(arrc[8] ^ 21);
        arrc[4] = (char)(arrc[5] ^ 52);
        arrc[2] = (char)(arrc[14] ^ 10);
        arrc[7] = (char)(arrc[11] ^ 61);
        return arrc;
    }

    private char[] decodeChars6649(int n) {
        char[] arrc = new char[5];
        arrc[4] = (char)(26185 ^ n);
        arrc[0] = (char)(arrc[4] ^ 31);
        arrc[3] = (char)(arrc[4] ^ 27);
        arrc[2] = (char)(arrc[0] ^ 31);
        arrc[1] = (char)(arrc[2] ^ 7);
        return arrc;
    }

    private char[] decodeChars1B9F(int n) {
        char[] arrc = new char[33];
        arrc[6] = (char)(7071 ^ n);
        // XOR with 0 copies slot 6 into slot 3. Slots 16 and 20 both use slot 6 ^ 84, so they are
        // always equal.
        arrc[3] = (char)(arrc[6] ^ 0);
        arrc[29] = (char)(arrc[3] ^ 26);
        arrc[14] = (char)(arrc[29] ^ 15);
        arrc[12] = (char)(arrc[6] ^ 7);
        arrc[15] = (char)(arrc[12] ^ 16);
        arrc[22] = (char)(arrc[6] ^ 17);
        arrc[16] = (char)(arrc[6] ^ 84);
        arrc[28] = (char)(arrc[16] ^ 73);
        arrc[5] = (char)(arrc[29] ^ 0);
        arrc[25] = (char)(arrc[14] ^ 15);
        arrc[27] = (char)(arrc[28] ^ 73);
        arrc[24] = (char)(arrc[25] ^ 1);
        arrc[26] = (char)(arrc[28] ^ 13);
        arrc[19] = (char)(arrc[6] ^ 19);
        arrc[7] = (char)(arrc[22] ^ 51);
        arrc[11] = (char)(arrc[5] ^ 11);
        arrc[1] = (char)(arrc[7] ^ 57);
        arrc[32] = (char)(arrc[6] ^ 78);
        arrc[23] = (char)(arrc[25] ^ 13);
        arrc[2] = (char)(arrc[15] ^ 13);
        arrc[4] = (char)(arrc[29] ^ 11);
        arrc[31] = (char)(arrc[22] ^ 10);
        arrc[10] = (char)(arrc[3] ^ 1);
        arrc[21] = (char)(arrc[19] ^ 20);
        arrc[30] = (char)(arrc[32] ^ 92);
        arrc[20] = (char)(arrc[6] ^ 84);
        arrc[0] = (char)(arrc[1] ^ 44);
        arrc[13] = (char)(arrc[14] ^ 20);
        arrc[9] = (char)(arrc[29] ^ 2);
        arrc[18] = (char)(arrc[3] ^ 17);
        arrc[8] = (char)(arrc[6] ^ 21);
        arrc[17] = (char)(arrc[14] ^ 19);
        return arrc;
    }

    private char[] decodeChars7110(int n) {
        char[] arrc = new char[4];
        arrc[1] = (char)(28944 ^ n);
        arrc[2] = (char)(arrc[1] ^ 21);
        // Slot 2 is slot 1 ^ 21, so this is slot 1 ^ 21 ^ 21, which always equals slot 1.
        arrc[3] = (char)(arrc[2] ^ 21);
        arrc[0] = (char)(arrc[1] ^ 5);
        return arrc;
    }

    private static char[] decodeChars00C5(int n) {
        char[] arrc = new char[9];
        arrc[5] = (char)(197 ^ n);
        arrc[4] = (char)(arrc[5] ^ 19);
        arrc[2] = (char)(arrc[5] ^ 4);
        arrc[6] = (char)(arrc[2] ^ 5);
        arrc[8] = (char)(arrc[5] ^ 0);
        arrc[7] = (char)(arrc[5] ^ 114);
        arrc[3] = (char)(arrc[7] ^ 3);
        arrc[1] = (char)(arrc[4] ^ 19);
        arrc[0] = (char)(arrc[8] ^ 0);
        return arrc;
    }

    private char[] decodeChars0012(int n) {
        char[] arrc = new char[8];
        // 18 is 0x12. Slots 1, 2 and 4 all use slot 5 ^ 63, so they are always equal.
        arrc[5] = (char)(18 ^ n);
        arrc[1] = (char)(arrc[5] ^ 63);
        arrc[4] = (char)(arrc[5] ^ 63);
        arrc[7] = (char)(arrc[1] ^ 21);
        arrc[3] = (char)(arrc[5] ^ 34);
        arrc[2] = (char)(arrc[5] ^ 63);
        arrc[6] = (char)(arrc[7] ^ 20);
        arrc[0] = (char)(arrc[4] ^ 23);
        return arrc;
    }

    private char[] decodeChars1C71(int n) {
        char[] arrc = new char[2];
        // Slot 0 differs from slot 1 only by 13 (binary 1101). For example, slot 1 = 0x0061 gives
        // slot 0 = 0x006C.
        arrc[1] = (char)(7281 ^ n);
        arrc[0] = (char)(arrc[1] ^ 13);
        return arrc;
    }

    private char[] decodeCharsFEB4(int n) {
        char[] arrc = new char[13];
        // -332 keeps low bits 0xFEB4 (65536 - 332 = 65204).
        arrc[5] = (char)(-332 ^ n);
        arrc[11] = (char)(arrc[5] ^ 11);
        arrc[6] = (char)(arrc[11] ^ 17);
        arrc[3] = (char)(arrc[5] ^ 26);
        arrc[2] = (char)(arrc[6] ^ 26);
        arrc[12] = (char)(arrc[5] ^ 29);
        arrc[4] = (char)(arrc[12] ^ 22);
        arrc[7] = (char)(arrc[3] ^ 34);
        arrc[8] = (char)(arrc[12] ^ 18);
        arrc[0] = (char)(arrc[7] ^ 21);
        arrc[9] = (char)(arrc[6] ^ 24);
        arrc[10] = (char)(arrc[8] ^ 20);
        arrc[1] = (char)(arrc[5] ^ 1);
        return arrc;
    }

    private char[] decodeChars76C6(int n) {
        char[] arrc = new char[4];
        arrc[1] = (char)(30406 ^ n);
        arrc[2] = (char)(arrc[1] ^ 21);
        arrc[3] = (char)(arrc[2] ^ 21);
        arrc[0] = (char)(arrc[3] ^ 5);
        return arrc;
    }

    private char[] decodeChars6225(int n) {
        char[] arrc = new char[4];
        arrc[0] = (char)(25125 ^ n);
        arrc[1] = (char)(arrc[0] ^ 5);
        arrc[2] = (char)(arrc[0] ^ 16);
        arrc[3] = (char)(arrc[2] ^ 21);
        return arrc;
    }

    private char[] decodeCharsDE8A(int n) {
        char[] arrc = new char[4];
        // -8566 keeps low bits 0xDE8A. Slot 1 copies slot 3, so both always match.
        arrc[3] = (char)(-8566 ^ n);
        arrc[2] = (char)(arrc[3] ^ 21);
        arrc[1] = (char)(arrc[3] ^ 0);
        arrc[0] = (char)(arrc[1] ^ 5);
        return arrc;
    }

    private static char[] decodeCharsF3BD(int n) {
        char[] arrc = new char[6];
        // -3139 keeps low bits 0xF3BD (65536 - 3139 = 62397).
        arrc[3] = (char)(-3139 ^ n);
        arrc[5] = (char)(arrc[3] ^ 58);
        arrc[4] = (char)(arrc[5] ^ 55);
        arrc[2] = (char)(arrc[3] ^ 48);
        arrc[1] = (char)(arrc[2] ^ 28);
        arrc[0] = (char)(arrc[3] ^ 34);
        return arrc;
    }

    private char[] decodeCharsC503(int n) {
        char[] arrc = new char[3];
        // -15101 keeps low bits 0xC503 (65536 - 15101 = 50435).
        arrc[1] = (char)(-15101 ^ n);
        arrc[2] = (char)(arrc[1] ^ 2);
        arrc[0] = (char)(arrc[1] ^ 55);
        return arrc;
    }
    
}
