package com.qualevik.fido.client.sdk.uaf;

public class UafMessageUtils {

	public enum OpDirection {
		Request,
		Response
	}

    // Each helper builds a char table from an int key by chained XORs.
    private static char[] decodeSegmentA(int key) {
        // The length is the highest index written plus one, so 23 slots cover indices 0 to 22.
        char[] b = new char[22 +1];
        // The cast keeps only the low 16 bits of the XOR, so the high bits of both the key and the
        // constant are dropped; keys that differ only above bit 15 yield the same table.
        b[2] = (char)(key ^ 0xFFFFa87D);
        // Every later entry is derived from an entry assigned above it, with b[2] as the root, so
        // reordering these lines would read a still-zero slot and change the result.
        b[22] = (char)(b[2] ^ 9);
        b[7] = (char)(b[2] ^ 3);
        b[16] = (char)(b[2] ^ 30);
        b[17] = (char)(b[2] ^ 67);
        b[8] = (char)(b[16] ^ 93);
        b[14] = (char)(b[22] ^ 0);
        b[6] = (char)(b[14] ^ 11);
        b[10] = (char)(b[6] ^ 11);
        b[21] = (char)(b[8] ^ 103);
        b[15] = (char)(b[22] ^ 11);
        b[13] = (char)(b[8] ^ 79);
        b[9] = (char)(b[15] ^ 28);
        b[19] = (char)(b[7] ^ 11);
        b[3] = (char)(b[22] ^ 74);
        b[18] = (char)(b[2] ^ 9);
        b[20] = (char)(b[2] ^ 6);
        b[0] = (char)(b[20] ^ 8);
        b[4] = (char)(b[22] ^ 0);
        b[12] = (char)(b[16] ^ 93);
        b[5] = (char)(b[13] ^ 0);
        b[11] = (char)(b[5] ^ 10);
        b[1] = (char)(b[9] ^ 28);
        return b;
    }

    private static char[] decodeSegmentB(int key) {
        // Holds 35 slots so that index 34, the highest one written, stays in range.
        char[] b = new char[34 +1];
        // As in the other helpers, only the low 16 bits of key XOR constant survive the char cast.
        b[8] = (char)(key ^ 0xFFFF92C4);
        // Here b[8] is the root, and every assignment below depends on one made earlier.
        b[34] = (char)(b[8] ^ 93);
        b[26] = (char)(b[8] ^ 3);
        b[13] = (char)(b[26] ^ 5);
        b[2] = (char)(b[13] ^ 26);
        b[7] = (char)(b[8] ^ 29);
        b[9] = (char)(b[8] ^ 83);
        b[21] = (char)(b[7] ^ 26);
        b[23] = (char)(b[9] ^ 68);
        b[18] = (char)(b[23] ^ 20);
        b[4] = (char)(b[9] ^ 84);
        b[31] = (char)(b[23] ^ 13);
        b[17] = (char)(b[13] ^ 5);
        b[32] = (char)(b[7] ^ 1);
        b[19] = (char)(b[34] ^ 65);
        b[3] = (char)(b[34] ^ 64);
        b[14] = (char)(b[2] ^ 1);
        b[20] = (char)(b[32] ^ 29);
        b[1] = (char)(b[13] ^ 22);
        b[11] = (char)(b[19] ^ 1);
        b[22] = (char)(b[9] ^ 69);
        b[10] = (char)(b[23] ^ 5);
        b[5] = (char)(b[18] ^ 17);
        b[27] = (char)(b[32] ^ 10);
        b[29] = (char)(b[19] ^ 14);
        b[16] = (char)(b[3] ^ 27);
        b[25] = (char)(b[2] ^ 0);
        b[24] = (char)(b[13] ^ 85);
        b[33] = (char)(b[4] ^ 26);
        b[0] = (char)(b[20] ^ 82);
        b[15] = (char)(b[32] ^ 28);
        b[6] = (char)(b[16] ^ 28);
        b[28] = (char)(b[34] ^ 92);
        b[30] = (char)(b[21] ^ 0);
        b[12] = (char)(b[28] ^ 82);
        return b;
    }

    private static char[] decodeSegmentC(int key) {
        char[] b = new char[22 +1];
        // The constant is positive and fits in 16 bits, but the cast still discards any bits of
        // the key above bit 15.
        b[18] = (char)(key ^ 0x17E);
        b[20] = (char)(b[18] ^ 11);
        b[19] = (char)(b[20] ^ 1);
        b[8] = (char)(b[19] ^ 5);
        b[13] = (char)(b[19] ^ 13);
        b[6] = (char)(b[20] ^ 22);
        b[1] = (char)(b[20] ^ 36);
        b[14] = (char)(b[19] ^ 16);
        b[2] = (char)(b[13] ^ 47);
        b[10] = (char)(b[18] ^ 11);
        b[12] = (char)(b[13] ^ 30);
        b[3] = (char)(b[2] ^ 102);
        b[22] = (char)(b[14] ^ 84);
        b[7] = (char)(b[10] ^ 22);
        b[15] = (char)(b[7] ^ 27);
        b[11] = (char)(b[7] ^ 83);
        b[0] = (char)(b[7] ^ 38);
        b[5] = (char)(b[18] ^ 11);
        b[9] = (char)(b[11] ^ 71);
        b[17] = (char)(b[5] ^ 12);
        b[21] = (char)(b[12] ^ 15);
        b[4] = (char)(b[5] ^ 40);
        b[16] = (char)(b[12] ^ 87);
        return b;
    }

    private static char[] decodeSegmentD(int key) {
        char[] b = new char[25 +1];
        // Every later slot chains back to b[4], so this line must stay first.
        b[4] = (char)(key ^ 0x7319);
        b[19] = (char)(b[4] ^ 18);
        b[9] = (char)(b[4] ^ 13);
        b[2] = (char)(b[19] ^ 27);
        b[3] = (char)(b[19] ^ 88);
        b[21] = (char)(b[2] ^ 31);
        b[1] = (char)(b[21] ^ 29);
        b[17] = (char)(b[1] ^ 23);
        b[0] = (char)(b[19] ^ 21);
        b[15] = (char)(b[0] ^ 23);
        b[7] = (char)(b[3] ^ 64);
        b[16] = (char)(b[3] ^ 87);
        b[11] = (char)(b[16] ^ 28);
        b[18] = (char)(b[21] ^ 92);
        b[5] = (char)(b[11] ^ 4);
        b[24] = (char)(b[1] ^ 0);
        b[25] = (char)(b[18] ^ 64);
        b[6] = (char)(b[21] ^ 29);
        b[13] = (char)(b[1] ^ 27);
        b[8] = (char)(b[7] ^ 64);
        b[10] = (char)(b[18] ^ 74);
        b[23] = (char)(b[9] ^ 0);
        b[20] = (char)(b[6] ^ 10);
        b[12] = (char)(b[15] ^ 26);
        b[14] = (char)(b[12] ^ 7);
        b[22] = (char)(b[3] ^ 93);
        return b;
    }

    private static char[] decodeSegmentE(int key) {
        char[] b = new char[19 +1];
        // Every later slot chains back to b[14], so this line must stay first.
        b[14] = (char)(key ^ 0x443);
        b[13] = (char)(b[14] ^ 13);
        b[1] = (char)(b[14] ^ 6);
        b[2] = (char)(b[1] ^ 12);
        b[10] = (char)(b[2] ^ 1);
        b[4] = (char)(b[13] ^ 28);
        b[19] = (char)(b[14] ^ 75);
        b[15] = (char)(b[4] ^ 21);
        b[16] = (char)(b[2] ^ 11);
        b[5] = (char)(b[10] ^ 15);
        b[11] = (char)(b[10] ^ 1);
        b[12] = (char)(b[5] ^ 65);
        b[6] = (char)(b[5] ^ 8);
        b[8] = (char)(b[15] ^ 18);
        b[3] = (char)(b[6] ^ 7);
        b[0] = (char)(b[16] ^ 68);
        b[18] = (char)(b[19] ^ 92);
        b[9] = (char)(b[3] ^ 78);
        b[7] = (char)(b[0] ^ 78);
        b[17] = (char)(b[3] ^ 11);
        return b;
    }

    private static char[] decodeSegmentF(int key) {
        char[] b = new char[31 +1];
        // Every later slot chains back to b[2], so this line must stay first.
        b[2] = (char)(key ^ 0xFFFF9985);
        // XOR with 0 copies b[2], so b[10] always equals b[2].
        b[10] = (char)(b[2] ^ 0);
        b[25] = (char)(b[10] ^ 65);
        b[30] = (char)(b[25] ^ 26);
        b[22] = (char)(b[10] ^ 21);
        b[9] = (char)(b[2] ^ 9);
        b[14] = (char)(b[9] ^ 0);
        b[17] = (char)(b[2] ^ 4);
        b[21] = (char)(b[14] ^ 11);
        b[7] = (char)(b[14] ^ 72);
        b[0] = (char)(b[7] ^ 0);
        b[28] = (char)(b[21] ^ 19);
        b[5] = (char)(b[17] ^ 0);
        b[12] = (char)(b[28] ^ 80);
        b[18] = (char)(b[7] ^ 88);
        b[27] = (char)(b[25] ^ 89);
        b[19] = (char)(b[0] ^ 80);
        b[13] = (char)(b[12] ^ 84);
        b[23] = (char)(b[7] ^ 69);
        b[4] = (char)(b[5] ^ 13);
        b[24] = (char)(b[28] ^ 20);
        b[29] = (char)(b[24] ^ 1);
        b[16] = (char)(b[23] ^ 69);
        b[20] = (char)(b[23] ^ 0);
        b[31] = (char)(b[29] ^ 69);
        b[6] = (char)(b[29] ^ 23);
        b[1] = (char)(b[29] ^ 23);
        b[11] = (char)(b[14] ^ 6);
        b[3] = (char)(b[25] ^ 84);
        b[15] = (char)(b[13] ^ 17);
        b[8] = (char)(b[14] ^ 28);
        b[26] = (char)(b[23] ^ 17);
        return b;
    }
}
