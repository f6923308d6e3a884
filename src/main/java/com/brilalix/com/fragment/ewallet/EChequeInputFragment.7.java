package com.brilalix.com.fragment.ewallet;

public class EChequeInputFragment extends EChequeDetailFragment {

    /**
     * Derives each character from the key or from an earlier character by XOR.
     */
    private char[] decodeSegmentA(int k) {
        char[] chars = new char[43];
        // This is the only line that reads k. Every later slot is this seed XORed with a fixed
        // chain of constants, so each character equals (0x47c0 ^ k ^ c) for some fixed c. A
        // different k therefore flips the same bits in all 43 characters.
        chars[7] = (char) (0x47c0 ^ k);
        chars[39] = (char) (chars[7] ^ 0x26);
        chars[41] = (char) (chars[7] ^ 0x36);
        chars[35] = (char) (chars[7] ^ 0x37);
        chars[11] = (char) (chars[7] ^ 0x37);
        chars[36] = (char) (chars[11] ^ 0x09);
        chars[23] = (char) (chars[11] ^ 0x06);
        chars[32] = (char) (chars[36] ^ 0x09);
        chars[2] = (char) (chars[11] ^ 0x0b);
        chars[3] = (char) (chars[36] ^ 0x08);
        chars[13] = (char) (chars[35] ^ 0x11);
        chars[9] = (char) (chars[3] ^ 0x0b);
        // XOR with 0x00 copies the character, so slots 27 and 39 are always equal. Slots 11 and
        // 35, and slots 21 and 37, are equal for the same reason.
        chars[27] = (char) (chars[39] ^ 0x00);
        chars[17] = (char) (chars[36] ^ 0x0b);
        chars[15] = (char) (chars[35] ^ 0x0c);
        chars[40] = (char) (chars[39] ^ 0x11);
        chars[1] = (char) (chars[3] ^ 0x05);
        chars[4] = (char) (chars[2] ^ 0x02);
        chars[33] = (char) (chars[32] ^ 0x45);
        chars[8] = (char) (chars[39] ^ 0x37);
        chars[18] = (char) (chars[17] ^ 0x5d);
        chars[14] = (char) (chars[3] ^ 0x16);
        chars[16] = (char) (chars[13] ^ 0x1a);
        chars[38] = (char) (chars[15] ^ 0x0a);
        chars[0] = (char) (chars[8] ^ 0x2b);
        chars[42] = (char) (chars[14] ^ 0x52);
        chars[31] = (char) (chars[39] ^ 0x19);
        chars[5] = (char) (chars[31] ^ 0x08);
        chars[28] = (char) (chars[3] ^ 0x44);
        chars[19] = (char) (chars[35] ^ 0x45);
        chars[20] = (char) (chars[1] ^ 0x0c);
        chars[12] = (char) (chars[33] ^ 0x73);
        chars[6] = (char) (chars[3] ^ 0x35);
        chars[22] = (char) (chars[35] ^ 0x17);
        chars[10] = (char) (chars[5] ^ 0x01);
        chars[24] = (char) (chars[12] ^ 0x3b);
        chars[29] = (char) (chars[22] ^ 0x1c);
        chars[30] = (char) (chars[4] ^ 0x0d);
        chars[34] = (char) (chars[11] ^ 0x16);
        chars[26] = (char) (chars[3] ^ 0x0a);
        chars[25] = (char) (chars[36] ^ 0x0d);
        chars[37] = (char) (chars[14] ^ 0x17);
        chars[21] = (char) (chars[14] ^ 0x17);
        return chars;
    }

    /**
     * Derives each character from the key or from an earlier character by XOR.
     */
    private char[] decodeSegmentB(int k) {
        char[] chars = new char[6];
        // The cast to char keeps only the low 16 bits of (0x23d2 ^ k), so k = 0x5 and k = 0x10005
        // produce identical arrays.
        chars[2] = (char) (0x23d2 ^ k);
        chars[4] = (char) (chars[2] ^ 0x03);
        chars[1] = (char) (chars[4] ^ 0x53);
        chars[5] = (char) (chars[2] ^ 0x4d);
        chars[0] = (char) (chars[2] ^ 0x4b);
        chars[3] = (char) (chars[1] ^ 0x4f);
        return chars;
    }

    /**
     * Derives each character from the key or from an earlier character by XOR.
     */
    private static char[] decodeSegmentC(int k) {
        char[] chars = new char[12];
        // This constant is a negative int, and its upper 16 bits are discarded by the cast. The
        // seed still depends only on the low 16 bits of k, so any key with the same low half gives
        // the same 12 characters.
        chars[1] = (char) (0xffff9d72 ^ k);
        chars[9] = (char) (chars[1] ^ 0x03);
        chars[6] = (char) (chars[9] ^ 0x1b);
        chars[3] = (char) (chars[1] ^ 0x4c);
        // Slot 0 is derived from slot 9, which must come before it. Slot 2 likewise depends on
        // slot 9, and slot 9 depends on slot 1.
        chars[0] = (char) (chars[9] ^ 0x2e);
        chars[11] = (char) (chars[6] ^ 0x0d);
        chars[4] = (char) (chars[9] ^ 0x2c);
        chars[5] = (char) (chars[0] ^ 0x20);
        chars[8] = (char) (chars[11] ^ 0x1e);
        chars[10] = (char) (chars[0] ^ 0x33);
        chars[2] = (char) (chars[9] ^ 0x03);
        chars[7] = (char) (chars[1] ^ 0x09);
        return chars;
    }

    /**
     * Derives each character from the key or from an earlier character by XOR.
     */
    private static char[] decodeSegmentD(int k) {
        char[] chars = new char[13];
        // This is the only place k enters. The other 12 slots are fixed XOR offsets from this
        // seed.
        chars[2] = (char) (0x2a0a ^ k);
        chars[7] = (char) (chars[2] ^ 0x36);
        // XOR with 0x00 makes slot 5 a copy of slot 2.
        chars[5] = (char) (chars[2] ^ 0x00);
        chars[3] = (char) (chars[7] ^ 0x32);
        chars[8] = (char) (chars[7] ^ 0x36);
        chars[12] = (char) (chars[8] ^ 0x11);
        chars[6] = (char) (chars[5] ^ 0x45);
        chars[9] = (char) (chars[12] ^ 0x18);
        chars[11] = (char) (chars[6] ^ 0x43);
        chars[0] = (char) (chars[9] ^ 0x3c);
        chars[1] = (char) (chars[6] ^ 0x4c);
        chars[10] = (char) (chars[1] ^ 0x09);
        chars[4] = (char) (chars[3] ^ 0x12);
        return chars;
    }

    /**
     * Derives each character from the key or from an earlier character by XOR.
     */
    private char[] decodeSegmentE(int k) {
        char[] chars = new char[20];
        // The upper 16 bits of the constant and of k are dropped by the char cast. Only the low
        // half of k affects the 20 characters.
        chars[3] = (char) (0xffffe576 ^ k);
        chars[5] = (char) (chars[3] ^ 0x10);
        chars[0] = (char) (chars[5] ^ 0x30);
        chars[16] = (char) (chars[5] ^ 0x18);
        chars[7] = (char) (chars[0] ^ 0x0c);
        chars[13] = (char) (chars[5] ^ 0x07);
        chars[14] = (char) (chars[5] ^ 0x14);
        chars[6] = (char) (chars[7] ^ 0x2c);
        chars[8] = (char) (chars[7] ^ 0x27);
        chars[17] = (char) (chars[16] ^ 0x08);
        chars[4] = (char) (chars[8] ^ 0x1f);
        chars[1] = (char) (chars[3] ^ 0x26);
        chars[18] = (char) (chars[6] ^ 0x0b);
        chars[10] = (char) (chars[1] ^ 0x36);
        chars[9] = (char) (chars[0] ^ 0x35);
        chars[15] = (char) (chars[14] ^ 0x06);
        chars[11] = (char) (chars[6] ^ 0x11);
        chars[12] = (char) (chars[4] ^ 0x37);
        chars[2] = (char) (chars[8] ^ 0x06);
        chars[19] = (char) (chars[17] ^ 0x11);
        return chars;
    }

    /**
     * Derives each character from the key or from an earlier character by XOR.
     */
    private char[] decodeSegmentF(int k) {
        char[] chars = new char[42];
        // The single seed for all 42 slots. Slot 7 and slot 40 both derive from it directly, and
        // most of the others chain from those two.
        chars[12] = (char) (0x2db9 ^ k);
        chars[40] = (char) (chars[12] ^ 0x23);
        chars[7] = (char) (chars[12] ^ 0x01);
        chars[24] = (char) (chars[7] ^ 0x3e);
        chars[31] = (char) (chars[7] ^ 0x26);
        chars[33] = (char) (chars[24] ^ 0x4c);
        chars[21] = (char) (chars[33] ^ 0x4e);
        chars[8] = (char) (chars[7] ^ 0x11);
        chars[18] = (char) (chars[12] ^ 0x69);
        chars[9] = (char) (chars[18] ^ 0x55);
        chars[34] = (char) (chars[7] ^ 0x30);
        chars[19] = (char) (chars[9] ^ 0x4f);
        chars[20] = (char) (chars[19] ^ 0x49);
        chars[35] = (char) (chars[8] ^ 0x2a);
        chars[16] = (char) (chars[33] ^ 0x4e);
        chars[37] = (char) (chars[35] ^ 0x05);
        chars[15] = (char) (chars[40] ^ 0x19);
        chars[23] = (char) (chars[35] ^ 0x08);
        chars[10] = (char) (chars[20] ^ 0x0d);
        chars[11] = (char) (chars[16] ^ 0x0b);
        chars[32] = (char) (chars[10] ^ 0x1d);
        chars[39] = (char) (chars[20] ^ 0x10);
        chars[30] = (char) (chars[40] ^ 0x00);
        chars[4] = (char) (chars[8] ^ 0x2f);
        chars[13] = (char) (chars[24] ^ 0x18);
        chars[38] = (char) (chars[8] ^ 0x17);
        chars[1] = (char) (chars[40] ^ 0x11);
        chars[14] = (char) (chars[32] ^ 0x0b);
        chars[22] = (char) (chars[39] ^ 0x0f);
        chars[2] = (char) (chars[21] ^ 0x00);
        chars[0] = (char) (chars[14] ^ 0x1a);
        chars[17] = (char) (chars[19] ^ 0x47);
        chars[41] = (char) (chars[16] ^ 0x0b);
        chars[6] = (char) (chars[41] ^ 0x34);
        chars[3] = (char) (chars[8] ^ 0x27);
        chars[28] = (char) (chars[38] ^ 0x31);
        chars[25] = (char) (chars[19] ^ 0x49);
        chars[5] = (char) (chars[6] ^ 0x34);
        chars[29] = (char) (chars[25] ^ 0x04);
        chars[27] = (char) (chars[14] ^ 0x52);
        chars[26] = (char) (chars[37] ^ 0x08);
        chars[36] = (char) (chars[39] ^ 0x15);
        return chars;
    }

    /**
     * Derives each character from the key or from an earlier character by XOR.
     */
    private char[] decodeSegmentG(int k) {
        char[] chars = new char[35];
        // Only this line reads k. Slots 24, 3 and 10 all become seed ^ 0x01, so those three are
        // always equal, and slots 2 and 31 (seed ^ 0x0b) match too.
        chars[25] = (char) (0x5223 ^ k);
        chars[24] = (char) (chars[25] ^ 0x01);
        chars[3] = (char) (chars[25] ^ 0x01);
        chars[14] = (char) (chars[3] ^ 0x16);
        chars[19] = (char) (chars[14] ^ 0x52);
        chars[6] = (char) (chars[25] ^ 0x34);
        chars[28] = (char) (chars[24] ^ 0x10);
        chars[4] = (char) (chars[28] ^ 0x18);
        chars[9] = (char) (chars[3] ^ 0x0b);
        chars[11] = (char) (chars[4] ^ 0x09);
        chars[2] = (char) (chars[25] ^ 0x0b);
        chars[12] = (char) (chars[11] ^ 0x36);
        chars[34] = (char) (chars[28] ^ 0x4a);
        chars[7] = (char) (chars[2] ^ 0x3c);
        chars[21] = (char) (chars[28] ^ 0x11);
        chars[15] = (char) (chars[9] ^ 0x06);
        chars[18] = (char) (chars[14] ^ 0x48);
        chars[32] = (char) (chars[6] ^ 0x36);
        chars[30] = (char) (chars[19] ^ 0x49);
        chars[26] = (char) (chars[6] ^ 0x35);
        chars[16] = (char) (chars[24] ^ 0x0a);
        chars[22] = (char) (chars[12] ^ 0x30);
        chars[29] = (char) (chars[32] ^ 0x15);
        chars[10] = (char) (chars[25] ^ 0x01);
        chars[23] = (char) (chars[22] ^ 0x0c);
        chars[13] = (char) (chars[30] ^ 0x1d);
        chars[33] = (char) (chars[24] ^ 0x49);
        chars[1] = (char) (chars[16] ^ 0x0f);
        chars[27] = (char) (chars[1] ^ 0x32);
        chars[20] = (char) (chars[18] ^ 0x5e);
        chars[0] = (char) (chars[25] ^ 0x0d);
        chars[31] = (char) (chars[25] ^ 0x0b);
        chars[5] = (char) (chars[24] ^ 0x01);
        chars[8] = (char) (chars[33] ^ 0x6e);
        chars[17] = (char) (chars[25] ^ 0x02);
        return chars;
    }

    /**
     * Derives each character from the key or from an earlier character by XOR.
     */
    private char[] decodeSegmentH(int k) {
        char[] chars = new char[20];
        // All 20 characters are fixed XOR offsets from this one seed. Slots 11 and 19 both come
        // from slot 16 ^ 0x19, so they are always equal.
        chars[10] = (char) (0x2f39 ^ k);
        chars[16] = (char) (chars[10] ^ 0x18);
        chars[11] = (char) (chars[16] ^ 0x19);
        chars[19] = (char) (chars[16] ^ 0x19);
        chars[0] = (char) (chars[16] ^ 0x28);
        chars[17] = (char) (chars[0] ^ 0x20);
        chars[5] = (char) (chars[11] ^ 0x01);
        chars[8] = (char) (chars[0] ^ 0x2b);
        chars[6] = (char) (chars[5] ^ 0x10);
        chars[13] = (char) (chars[11] ^ 0x06);
        chars[15] = (char) (chars[13] ^ 0x15);
        chars[14] = (char) (chars[8] ^ 0x0f);
        chars[2] = (char) (chars[17] ^ 0x0d);
        chars[9] = (char) (chars[17] ^ 0x15);
        chars[7] = (char) (chars[17] ^ 0x2c);
        chars[12] = (char) (chars[11] ^ 0x32);
        chars[1] = (char) (chars[5] ^ 0x36);
        chars[4] = (char) (chars[17] ^ 0x14);
        chars[3] = (char) (chars[9] ^ 0x15);
        chars[18] = (char) (chars[12] ^ 0x28);
        return chars;
    }

    /**
     * Derives each character from the key or from an earlier character by XOR.
     */
    private static char[] decodeSegmentI(int k) {
        char[] chars = new char[20];
        chars[10] = (char) (0xfffffd8d ^ k);
        chars[6] = (char) (chars[10] ^ 0x10);
        chars[9] = (char) (chars[10] ^ 0x05);
        chars[3] = (char) (chars[9] ^ 0x15);
        chars[1] = (char) (chars[3] ^ 0x26);
        chars[5] = (char) (chars[6] ^ 0x10);
        chars[15] = (char) (chars[3] ^ 0x02);
        chars[7] = (char) (chars[5] ^ 0x3c);
        chars[4] = (char) (chars[6] ^ 0x14);
        chars[8] = (char) (chars[15] ^ 0x09);
        chars[12] = (char) (chars[4] ^ 0x37);
        chars[18] = (char) (chars[10] ^ 0x1b);
        chars[17] = (char) (chars[9] ^ 0x15);
        chars[0] = (char) (chars[12] ^ 0x03);
        chars[2] = (char) (chars[6] ^ 0x0d);
        chars[16] = (char) (chars[2] ^ 0x05);
        chars[14] = (char) (chars[9] ^ 0x11);
        chars[19] = (char) (chars[12] ^ 0x32);
        chars[13] = (char) (chars[2] ^ 0x1a);
        chars[11] = (char) (chars[19] ^ 0x00);
        return chars;
    }

    /**
     * Derives each character from the key or from an earlier character by XOR.
     */
    private static char[] decodeSegmentJ(int k) {
        char[] chars = new char[12];
        // The seed goes in slot 0, and slots 8, 2, 6, 7 and 10 read it directly. Those lines must
        // stay after this one.
        chars[0] = (char) (0x6711 ^ k);
        chars[8] = (char) (chars[0] ^ 0x26);
        chars[2] = (char) (chars[0] ^ 0x2d);
        chars[6] = (char) (chars[0] ^ 0x35);
        chars[3] = (char) (chars[2] ^ 0x4c);
        chars[11] = (char) (chars[3] ^ 0x59);
        chars[1] = (char) (chars[6] ^ 0x18);
        chars[5] = (char) (chars[2] ^ 0x0d);
        chars[7] = (char) (chars[0] ^ 0x24);
        chars[10] = (char) (chars[0] ^ 0x33);
        chars[4] = (char) (chars[8] ^ 0x24);
        chars[9] = (char) (chars[3] ^ 0x4f);
        return chars;
    }

    /**
     * Derives each character from the key or from an earlier character by XOR.
     */
    private char[] decodeSegmentP(int k) {
        char[] chars = new char[26];
        // This is the only use of k. Slot 11 copies slot 5 through an XOR with 0x00, so those two
        // are always equal.
        chars[18] = (char) (0x34cd ^ k);
        chars[12] = (char) (chars[18] ^ 0x73);
        chars[22] = (char) (chars[18] ^ 0x4f);
        chars[15] = (char) (chars[22] ^ 0x06);
        chars[13] = (char) (chars[12] ^ 0x27);
        chars[4] = (char) (chars[18] ^ 0x4c);
        chars[5] = (char) (chars[22] ^ 0x0a);
        chars[10] = (char) (chars[13] ^ 0x10);
        chars[6] = (char) (chars[18] ^ 0x71);
        chars[11] = (char) (chars[5] ^ 0x00);
        chars[14] = (char) (chars[13] ^ 0x06);
        chars[24] = (char) (chars[10] ^ 0x5e);
        chars[25] = (char) (chars[22] ^ 0x4f);
        chars[8] = (char) (chars[13] ^ 0x37);
        chars[21] = (char) (chars[18] ^ 0x52);
        chars[20] = (char) (chars[10] ^ 0x16);
        chars[0] = (char) (chars[6] ^ 0x39);
        chars[1] = (char) (chars[22] ^ 0x0e);
        chars[7] = (char) (chars[21] ^ 0x20);
        chars[3] = (char) (chars[11] ^ 0x01);
        chars[17] = (char) (chars[0] ^ 0x0f);
        chars[9] = (char) (chars[20] ^ 0x1d);
        chars[23] = (char) (chars[25] ^ 0x52);
        chars[2] = (char) (chars[10] ^ 0x0a);
        chars[16] = (char) (chars[22] ^ 0x01);
        chars[19] = (char) (chars[10] ^ 0x01);
        return chars;
    }

    /**
     * Derives each character from the key or from an earlier character by XOR.
     */
    private char[] decodeSegmentL(int k) {
        char[] chars = new char[14];
        // Only the low 16 bits of (0xffff86e9 ^ k) survive the cast. The 14 characters are fixed
        // offsets from that seed.
        chars[1] = (char) (0xffff86e9 ^ k);
        chars[4] = (char) (chars[1] ^ 0x59);
        chars[0] = (char) (chars[1] ^ 0x1b);
        chars[12] = (char) (chars[4] ^ 0x54);
        chars[8] = (char) (chars[12] ^ 0x59);
        chars[13] = (char) (chars[4] ^ 0x47);
        chars[9] = (char) (chars[1] ^ 0x72);
        chars[10] = (char) (chars[13] ^ 0x5b);
        chars[3] = (char) (chars[8] ^ 0x15);
        chars[11] = (char) (chars[10] ^ 0x03);
        chars[5] = (char) (chars[13] ^ 0x53);
        chars[7] = (char) (chars[9] ^ 0x3c);
        chars[6] = (char) (chars[3] ^ 0x04);
        chars[2] = (char) (chars[0] ^ 0x4b);
        return chars;
    }

    /**
     * Derives each character from the key or from an earlier character by XOR.
     */
    private static char[] decodeSegmentM(int k) {
        char[] chars = new char[20];
        // Slots 3 and 6 both become slot 12 ^ 0x23, so they are always equal. Slot 12 must be
        // assigned before either of them.
        chars[15] = (char) (0xffffafeb ^ k);
        chars[12] = (char) (chars[15] ^ 0x21);
        chars[8] = (char) (chars[15] ^ 0x09);
        chars[2] = (char) (chars[12] ^ 0x2e);
        chars[3] = (char) (chars[12] ^ 0x23);
        chars[5] = (char) (chars[8] ^ 0x1b);
        chars[7] = (char) (chars[5] ^ 0x3c);
        chars[16] = (char) (chars[12] ^ 0x2b);
        chars[9] = (char) (chars[2] ^ 0x18);
        chars[6] = (char) (chars[12] ^ 0x23);
        chars[4] = (char) (chars[6] ^ 0x14);
        chars[1] = (char) (chars[15] ^ 0x24);
        chars[18] = (char) (chars[7] ^ 0x27);
        chars[11] = (char) (chars[7] ^ 0x3d);
        chars[14] = (char) (chars[6] ^ 0x04);
        chars[19] = (char) (chars[3] ^ 0x11);
        chars[0] = (char) (chars[2] ^ 0x2d);
        chars[17] = (char) (chars[11] ^ 0x11);
        chars[10] = (char) (chars[16] ^ 0x18);
        chars[13] = (char) (chars[16] ^ 0x1f);
        return chars;
    }

    /**
     * Derives each character from the key or from an earlier character by XOR.
     */
    private char[] decodeSegmentN(int k) {
        char[] chars = new char[20];
        // Slots 11 and 19 relate through slot 5, so the order 11, then 5, then 19 must be kept.
        // Slots 3 and 17 are both slot 18 ^ 0x0b and are always equal.
        chars[10] = (char) (0x1303 ^ k);
        chars[11] = (char) (chars[10] ^ 0x01);
        chars[18] = (char) (chars[11] ^ 0x1a);
        chars[16] = (char) (chars[10] ^ 0x18);
        chars[4] = (char) (chars[16] ^ 0x1c);
        chars[17] = (char) (chars[18] ^ 0x0b);
        chars[7] = (char) (chars[17] ^ 0x2c);
        chars[1] = (char) (chars[17] ^ 0x26);
        chars[5] = (char) (chars[11] ^ 0x01);
        chars[15] = (char) (chars[18] ^ 0x09);
        chars[2] = (char) (chars[7] ^ 0x21);
        chars[13] = (char) (chars[15] ^ 0x15);
        chars[12] = (char) (chars[2] ^ 0x2e);
        chars[19] = (char) (chars[5] ^ 0x01);
        chars[9] = (char) (chars[7] ^ 0x39);
        chars[14] = (char) (chars[5] ^ 0x14);
        chars[0] = (char) (chars[7] ^ 0x0c);
        chars[6] = (char) (chars[5] ^ 0x10);
        chars[3] = (char) (chars[18] ^ 0x0b);
        chars[8] = (char) (chars[7] ^ 0x27);
        return chars;
    }

    /**
     * Derives each character from the key or from an earlier character by XOR.
     */
    private char[] decodeSegmentO(int k) {
        char[] chars = new char[47];
        // This seed feeds 47 slots, the longest chain here. Slots 11 and 31, and slots 15 and 40,
        // are pairs joined by XOR with 0x00.
        chars[4] = (char) (0xffff94e0 ^ k);
        chars[35] = (char) (chars[4] ^ 0x1e);
        chars[37] = (char) (chars[4] ^ 0x02);
        chars[29] = (char) (chars[35] ^ 0x1d);
        chars[16] = (char) (chars[29] ^ 0x01);
        chars[45] = (char) (chars[35] ^ 0x1e);
        chars[46] = (char) (chars[16] ^ 0x02);
        chars[41] = (char) (chars[16] ^ 0x1d);
        chars[44] = (char) (chars[41] ^ 0x06);
        chars[13] = (char) (chars[16] ^ 0x1a);
        chars[31] = (char) (chars[45] ^ 0x09);
        // Slots 23 and 20 are both slot 37 ^ 0x1c, and slots 27 and 19 are both slot 41 ^ 0x16, so
        // each pair always holds the same character.
        chars[23] = (char) (chars[37] ^ 0x1c);
        chars[32] = (char) (chars[13] ^ 0x10);
        chars[27] = (char) (chars[41] ^ 0x16);
        chars[14] = (char) (chars[45] ^ 0x1e);
        chars[42] = (char) (chars[4] ^ 0x4c);
        chars[5] = (char) (chars[14] ^ 0x17);
        chars[33] = (char) (chars[5] ^ 0x36);
        chars[22] = (char) (chars[46] ^ 0x03);
        chars[0] = (char) (chars[35] ^ 0x1a);
        chars[36] = (char) (chars[44] ^ 0x1c);
        chars[1] = (char) (chars[14] ^ 0x13);
        chars[21] = (char) (chars[0] ^ 0x1a);
        chars[12] = (char) (chars[29] ^ 0x3c);
        chars[40] = (char) (chars[16] ^ 0x07);
        chars[11] = (char) (chars[31] ^ 0x00);
        chars[7] = (char) (chars[36] ^ 0x3b);
        chars[43] = (char) (chars[46] ^ 0x02);
        chars[2] = (char) (chars[14] ^ 0x1c);
        chars[15] = (char) (chars[40] ^ 0x00);
        chars[28] = (char) (chars[33] ^ 0x30);
        chars[26] = (char) (chars[37] ^ 0x0a);
        chars[19] = (char) (chars[41] ^ 0x16);
        chars[38] = (char) (chars[46] ^ 0x0b);
        chars[25] = (char) (chars[29] ^ 0x4f);
        chars[20] = (char) (chars[37] ^ 0x1c);
        chars[8] = (char) (chars[20] ^ 0x31);
        chars[6] = (char) (chars[26] ^ 0x35);
        chars[3] = (char) (chars[20] ^ 0x16);
        chars[24] = (char) (chars[11] ^ 0x5f);
        chars[9] = (char) (chars[1] ^ 0x0e);
        chars[34] = (char) (chars[4] ^ 0x18);
        chars[39] = (char) (chars[40] ^ 0x49);
        chars[30] = (char) (chars[11] ^ 0x01);
        chars[17] = (char) (chars[36] ^ 0x0e);
        chars[18] = (char) (chars[9] ^ 0x4f);
        chars[10] = (char) (chars[46] ^ 0x08);
        return chars;
    }

    /**
     * k is ignored. Every call returns a new zero-length array, so callers never share an
     * instance, and indexing the result always throws.
     */
    private static char[] emptyCharArray(int k) {
        return new char[0];
    }
}
