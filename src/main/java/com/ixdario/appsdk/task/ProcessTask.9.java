package com.ixdario.appsdk.task;

/**
 * Every helper here returns a new array on each call, so callers may change the result without
 * affecting later calls. The chars depend only on the seed and the constants written in the
 * helper. No seed is rejected: any int yields a full-length array and nothing is thrown.
 */
public class ProcessTask {

    // Each helper below rebuilds an encoded character array from the given seed.
    private static char[] decodeChars6(int seed) {
        char[] chars = new char[6];
        chars[4] = ((char)(seed ^ 20150));
        // XOR is its own inverse, so the gap between two linked slots is fixed whatever the seed.
        // Here chars[2] ^ chars[4] is always 4. The seed changes every char together but never
        // these offsets.
        chars[2] = ((char)(chars[4] ^ 4));
        chars[3] = ((char)(chars[4] ^ 1));
        // XOR with 0 copies the value, so chars[1] always equals chars[4].
        chars[1] = ((char)(chars[4] ^ 0));
        chars[0] = ((char)(chars[2] ^ 9));
        chars[5] = ((char)(chars[1] ^ 23));
        return chars;
    }

    private char[] decodeChars15(int seed) {
        char[] chars = new char[15];
        // The cast to char keeps only the low 16 bits. The upper 0xffff of this constant therefore
        // only flips bits that are discarded, and the result equals (char)(seed ^ 0x9823). For
        // example, seeds 0 and 0x10000 give the same chars[1].
        chars[1] = ((char)(seed ^ 0xffff9823));
        chars[4] = ((char)(chars[1] ^ 38));
        chars[8] = ((char)(chars[1] ^ 22));
        chars[3] = ((char)(chars[8] ^ 11));
        chars[9] = ((char)(chars[3] ^ 29));
        chars[13] = ((char)(chars[1] ^ 0));
        chars[12] = ((char)(chars[3] ^ 0));
        chars[7] = ((char)(chars[4] ^ 7));
        chars[0] = ((char)(chars[7] ^ 56));
        chars[5] = ((char)(chars[13] ^ 18));
        chars[14] = ((char)(chars[8] ^ 0));
        chars[11] = ((char)(chars[13] ^ 28));
        chars[10] = ((char)(chars[14] ^ 21));
        chars[2] = ((char)(chars[9] ^ 28));
        chars[6] = ((char)(chars[11] ^ 9));
        return chars;
    }

    private char[] decodeChar1(int seed) {
        char[] chars = new char[1];
        // With one slot there is no chain. The single char is just the low 16 bits of seed XOR
        // 0x74E3, so distinct seeds that share their low 16 bits map to the same char.
        chars[0] = ((char)(seed ^ 0x74E3));
        return chars;
    }

    private static char[] decodeChars10(int seed) {
        char[] chars = new char[10];
        // The anchor here is chars[0], not the last slot. Each helper picks its own anchor index,
        // and the remaining slots are filled in whatever order their sources become available.
        chars[0] = ((char)(seed ^ 0xFFFF80B9));
        chars[9] = ((char)(chars[0] ^ 0));
        chars[4] = ((char)(chars[9] ^ 8));
        chars[6] = ((char)(chars[0] ^ 11));
        chars[2] = ((char)(chars[6] ^ 28));
        chars[5] = ((char)(chars[9] ^ 8));
        chars[3] = ((char)(chars[4] ^ 13));
        chars[1] = ((char)(chars[0] ^ 13));
        chars[8] = ((char)(chars[9] ^ 1));
        chars[7] = ((char)(chars[4] ^ 27));
        return chars;
    }

    private static char[] decodeChars5(int seed) {
        char[] chars = new char[5];
        chars[3] = ((char)(seed ^ 0x163E));
        chars[2] = ((char)(chars[3] ^ 23));
        chars[4] = ((char)(chars[3] ^ 2));
        chars[0] = ((char)(chars[4] ^ 35));
        chars[1] = ((char)(chars[4] ^ 2));
        return chars;
    }

    private char[] decodeChars92(int seed) {
        char[] chars = new char[9];
        chars[4] = ((char)(seed ^ 25371));
        chars[7] = ((char)(chars[4] ^ 20));
        chars[6] = ((char)(chars[7] ^ 8));
        chars[0] = ((char)(chars[4] ^ 0x17));
        chars[3] = ((char)(chars[4] ^ 29));
        chars[8] = ((char)(chars[6] ^ 1));
        chars[2] = ((char)(chars[6] ^ 28));
        chars[1] = ((char)(chars[3] ^ 29));
        chars[5] = ((char)(chars[7] ^ 0x2F));
        return chars;
    }

    private char[] decodeChars32(int seed) {
        char[] chars = new char[3];
        chars[2] = ((char)(seed ^ 0xFFFFD100));
        chars[0] = ((char)(chars[2] ^ 53));
        chars[1] = ((char)(chars[0] ^ 55));
        return chars;
    }

    private static char[] decodeChars45(int seed) {
        char[] chars = new char[45];
        // This is the longest chain. Many slots depend on others several steps back; chars[27],
        // for example, needs chars[9], which needs chars[22], which needs the anchor chars[33].
        // Any edit has to keep each source assigned before its first use.
        chars[33] = ((char)(seed ^ 0xFFFF8AFC));
        chars[16] = ((char)(chars[33] ^ 10));
        chars[41] = ((char)(chars[16] ^ 6));
        chars[21] = ((char)(chars[16] ^ 69));
        chars[0] = ((char)(chars[21] ^ 102));
        chars[8] = ((char)(chars[0] ^ 41));
        chars[22] = ((char)(chars[33] ^ 0x1D));
        chars[18] = ((char)(chars[8] ^ 58));
        chars[31] = ((char)(chars[16] ^ 3));
        chars[15] = ((char)(chars[41] ^ 21));
        chars[28] = ((char)(chars[33] ^ 28));
        chars[32] = ((char)(chars[31] ^ 20));
        chars[3] = ((char)(chars[28] ^ 31));
        chars[40] = ((char)(chars[0] ^ 47));
        // Slots 44, 6 and 17 are all chars[0] ^ 102, so these three always hold the same char.
        chars[44] = ((char)(chars[0] ^ 102));
        chars[30] = ((char)(chars[18] ^ 117));
        chars[38] = ((char)(chars[31] ^ 20));
        chars[13] = ((char)(chars[3] ^ 9));
        chars[1] = ((char)(chars[33] ^ 0x0E));
        chars[25] = ((char)(chars[8] ^ 31));
        chars[6] = ((char)(chars[0] ^ 102));
        chars[36] = ((char)(chars[13] ^ 22));
        chars[37] = ((char)(chars[22] ^ 23));
        chars[35] = ((char)(chars[3] ^ 76));
        chars[4] = ((char)(chars[3] ^ 9));
        chars[20] = ((char)(chars[13] ^ 3));
        chars[2] = ((char)(chars[37] ^ 12));
        chars[5] = ((char)(chars[1] ^ 5));
        chars[24] = ((char)(chars[40] ^ 26));
        chars[23] = ((char)(chars[32] ^ 23));
        chars[12] = ((char)(chars[13] ^ 6));
        chars[29] = ((char)(chars[37] ^ 0));
        chars[14] = ((char)(chars[0] ^ 47));
        chars[42] = ((char)(chars[14] ^ 12));
        chars[34] = ((char)(chars[32] ^ 31));
        chars[39] = ((char)(chars[21] ^ 86));
        chars[11] = ((char)(chars[1] ^ 4));
        chars[43] = ((char)(chars[24] ^ 83));
        chars[9] = ((char)(chars[22] ^ 82));
        chars[26] = ((char)(chars[23] ^ 10));
        chars[17] = ((char)(chars[0] ^ 102));
        chars[10] = ((char)(chars[42] ^ 23));
        chars[7] = ((char)(chars[21] ^ 84));
        chars[19] = ((char)(chars[41] ^ 2));
        chars[27] = ((char)(chars[9] ^ 78));
        return chars;
    }

    private char[] decodeChars31(int seed) {
        char[] chars = new char[31];
        // The anchor constant is written in decimal here, unlike most helpers. The 16-bit
        // truncation from the cast still applies the same way.
        chars[12] = ((char)(seed ^ 16348));
        chars[13] = ((char)(chars[12] ^ 11));
        chars[2] = ((char)(chars[12] ^ 2));
        chars[23] = ((char)(chars[2] ^ 2));
        chars[22] = ((char)(chars[23] ^ 23));
        chars[16] = ((char)(chars[22] ^ 17));
        chars[28] = ((char)(chars[12] ^ 22));
        chars[25] = ((char)(chars[23] ^ 21));
        chars[20] = ((char)(chars[16] ^ 17));
        chars[19] = ((char)(chars[12] ^ 10));
        chars[29] = ((char)(chars[2] ^ 2));
        chars[3] = ((char)(chars[23] ^ 12));
        chars[9] = ((char)(chars[3] ^ 28));
        chars[21] = ((char)(chars[28] ^ 83));
        chars[8] = ((char)(chars[21] ^ 97));
        chars[27] = ((char)(chars[25] ^ 30));
        chars[5] = ((char)(chars[27] ^ 0x1A));
        chars[30] = ((char)(chars[21] ^ 26));
        chars[24] = ((char)(chars[2] ^ 20));
        chars[15] = ((char)(chars[13] ^ 7));
        chars[10] = ((char)(chars[12] ^ 17));
        chars[11] = ((char)(chars[20] ^ 26));
        chars[7] = ((char)(chars[30] ^ 72));
        chars[26] = ((char)(chars[5] ^ 27));
        chars[0] = ((char)(chars[3] ^ 27));
        chars[4] = ((char)(chars[3] ^ 26));
        chars[6] = ((char)(chars[12] ^ 0));
        chars[17] = ((char)(chars[25] ^ 17));
        chars[1] = ((char)(chars[27] ^ 11));
        chars[18] = ((char)(chars[28] ^ 7));
        chars[14] = ((char)(chars[27] ^ 26));
        return chars;
    }

    private static char[] decodeChars19(int seed) {
        char[] chars = new char[19];
        chars[10] = ((char)(seed ^ 0x5A13));
        chars[6] = ((char)(chars[10] ^ 3));
        chars[15] = ((char)(chars[10] ^ 21));
        chars[2] = ((char)(chars[6] ^ 28));
        chars[16] = ((char)(chars[6] ^ 0));
        chars[3] = ((char)(chars[16] ^ 16));
        chars[7] = ((char)(chars[16] ^ 83));
        chars[12] = ((char)(chars[16] ^ 22));
        chars[1] = ((char)(chars[6] ^ 1));
        chars[11] = ((char)(chars[16] ^ 33));
        chars[18] = ((char)(chars[1] ^ 72));
        chars[0] = ((char)(chars[18] ^ 74));
        chars[17] = ((char)(chars[16] ^ 7));
        chars[5] = ((char)(chars[0] ^ 3));
        chars[4] = ((char)(chars[6] ^ 22));
        chars[8] = ((char)(chars[10] ^ 4));
        chars[14] = ((char)(chars[0] ^ 5));
        chars[13] = ((char)(chars[11] ^ 35));
        chars[9] = ((char)(chars[18] ^ 87));
        return chars;
    }

    private char[] decodeChars8First(int seed) {
        char[] chars = new char[8];
        chars[4] = ((char)(seed ^ 0x6A50));
        chars[0] = ((char)(chars[4] ^ 13));
        chars[6] = ((char)(chars[4] ^ 3));
        chars[7] = ((char)(chars[6] ^ 8));
        chars[5] = ((char)(chars[7] ^ 4));
        chars[2] = ((char)(chars[0] ^ 17));
        chars[1] = ((char)(chars[5] ^ 0));
        chars[3] = ((char)(chars[2] ^ 22));
        return chars;
    }

    private char[] decodeChars42(int seed) {
        char[] chars = new char[4];
        chars[3] = ((char)(seed ^ 0xFFFF86D5));
        chars[1] = ((char)(chars[3] ^ 11));
        chars[0] = ((char)(chars[3] ^ 22));
        chars[2] = ((char)(chars[1] ^ 12));
        return chars;
    }

    private static char[] decodeChars352(int seed) {
        char[] chars = new char[35];
        // chars[23] copies the anchor (XOR 0), and several later slots such as 34, 24, 17 and 30
        // are derived from chars[23]. They therefore track chars[13] exactly as if they read it
        // directly.
        chars[13] = ((char)(seed ^ 0xFFFF9AA4));
        chars[23] = ((char)(chars[13] ^ 0));
        chars[9] = ((char)(chars[13] ^ 82));
        chars[22] = ((char)(chars[9] ^ 28));
        chars[8] = ((char)(chars[22] ^ 28));
        chars[34] = ((char)(chars[23] ^ 68));
        // chars[24] and chars[30] both come from chars[23] ^ 65, so they always match.
        chars[24] = ((char)(chars[23] ^ 65));
        chars[17] = ((char)(chars[23] ^ 73));
        chars[1] = ((char)(chars[13] ^ 72));
        chars[25] = ((char)(chars[22] ^ 27));
        chars[19] = ((char)(chars[1] ^ 72));
        chars[4] = ((char)(chars[34] ^ 15));
        chars[15] = ((char)(chars[8] ^ 23));
        chars[11] = ((char)(chars[34] ^ 10));
        chars[33] = ((char)(chars[11] ^ 11));
        chars[18] = ((char)(chars[34] ^ 0));
        chars[3] = ((char)(chars[15] ^ 6));
        chars[27] = ((char)(chars[19] ^ 72));
        chars[10] = ((char)(chars[25] ^ 16));
        chars[20] = ((char)(chars[22] ^ 13));
        chars[0] = ((char)(chars[15] ^ 6));
        chars[7] = ((char)(chars[17] ^ 28));
        chars[30] = ((char)(chars[23] ^ 65));
        chars[26] = ((char)(chars[13] ^ 84));
        chars[5] = ((char)(chars[8] ^ 82));
        chars[28] = ((char)(chars[9] ^ 82));
        chars[6] = ((char)(chars[17] ^ 10));
        chars[32] = ((char)(chars[6] ^ 15));
        chars[2] = ((char)(chars[27] ^ 13));
        chars[16] = ((char)(chars[33] ^ 28));
        chars[14] = ((char)(chars[16] ^ 18));
        chars[29] = ((char)(chars[19] ^ 70));
        chars[21] = ((char)(chars[13] ^ 65));
        chars[12] = ((char)(chars[11] ^ 26));
        chars[31] = ((char)(chars[20] ^ 10));
        return chars;
    }

    private static char[] decodeChars13First(int seed) {
        char[] chars = new char[13];
        chars[3] = ((char)(seed ^ 0x3CB1));
        chars[9] = ((char)(chars[3] ^ 24));
        chars[1] = ((char)(chars[3] ^ 27));
        chars[2] = ((char)(chars[1] ^ 1));
        chars[4] = ((char)(chars[3] ^ 17));
        chars[11] = ((char)(chars[4] ^ 0));
        chars[0] = ((char)(chars[1] ^ 44));
        chars[8] = ((char)(chars[2] ^ 15));
        chars[5] = ((char)(chars[0] ^ 45));
        chars[7] = ((char)(chars[9] ^ 58));
        chars[12] = ((char)(chars[11] ^ 22));
        chars[10] = ((char)(chars[11] ^ 16));
        chars[6] = ((char)(chars[2] ^ 26));
        return chars;
    }

    private char[] decodeChars8Second(int seed) {
        char[] chars = new char[8];
        // chars[3] copies chars[6], and chars[1] and chars[2] are both chars[6] ^ 6. So within any
        // result, slots 1 and 2 are equal and slots 3 and 6 are equal.
        chars[6] = ((char)(seed ^ 0xFFFFB7E5));
        chars[3] = ((char)(chars[6] ^ 0));
        chars[1] = ((char)(chars[6] ^ 6));
        chars[4] = ((char)(chars[3] ^ 21));
        chars[5] = ((char)(chars[3] ^ 17));
        chars[2] = ((char)(chars[6] ^ 6));
        chars[0] = ((char)(chars[5] ^ 21));
        chars[7] = ((char)(chars[6] ^ 1));
        return chars;
    }

    private static char[] decodeChars7(int seed) {
        char[] chars = new char[7];
        chars[5] = ((char)(seed ^ 0xFFFF9DE4));
        chars[2] = ((char)(chars[5] ^ 23));
        chars[0] = ((char)(chars[2] ^ 17));
        chars[6] = ((char)(chars[2] ^ 3));
        chars[3] = ((char)(chars[5] ^ 53));
        chars[4] = ((char)(chars[2] ^ 21));
        chars[1] = ((char)(chars[4] ^ 21));
        return chars;
    }

    private char[] decodeChars6Second(int seed) {
        char[] chars = new char[6];
        chars[0] = ((char)(seed ^ 0x2AD6));
        chars[3] = ((char)(chars[0] ^ 25));
        chars[5] = ((char)(chars[0] ^ 9));
        chars[1] = ((char)(chars[5] ^ 22));
        chars[2] = ((char)(chars[0] ^ 28));
        chars[4] = ((char)(chars[0] ^ 19));
        return chars;
    }

    private char[] decodeChar1Second(int seed) {
        char[] chars = new char[1];
        // This one-char helper uses a different constant from the one above, so the same seed
        // gives different chars from the two.
        chars[0] = ((char)(seed ^ 0x5B04));
        return chars;
    }

    private static char[] decodeChars13Second(int seed) {
        char[] chars = new char[13];
        // chars[6] and chars[3] are both chars[12] ^ 7 and so are always equal. Later slots read
        // either one interchangeably.
        chars[12] = ((char)(seed ^ 0xFFFFFC0C));
        chars[6] = ((char)(chars[12] ^ 7));
        chars[3] = ((char)(chars[12] ^ 7));
        chars[4] = ((char)(chars[3] ^ 17));
        chars[2] = ((char)(chars[12] ^ 29));
        chars[9] = ((char)(chars[3] ^ 24));
        chars[10] = ((char)(chars[3] ^ 1));
        chars[0] = ((char)(chars[4] ^ 38));
        chars[1] = ((char)(chars[6] ^ 27));
        chars[11] = ((char)(chars[6] ^ 17));
        chars[5] = ((char)(chars[9] ^ 2));
        chars[8] = ((char)(chars[0] ^ 34));
        chars[7] = ((char)(chars[8] ^ 55));
        return chars;
    }

    private static char[] decodeChars5First(int seed) {
        char[] chars = new char[5];
        chars[1] = ((char)(seed ^ 0xFFFFE473));
        chars[3] = ((char)(chars[1] ^ 0));
        chars[4] = ((char)(chars[3] ^ 2));
        chars[0] = ((char)(chars[3] ^ 33));
        chars[2] = ((char)(chars[4] ^ 21));
        return chars;
    }

    private char[] decodeChars5Second(int seed) {
        char[] chars = new char[5];
        chars[0] = ((char)(seed ^ 0x7510));
        chars[4] = ((char)(chars[0] ^ 31));
        chars[2] = ((char)(chars[4] ^ 0));
        chars[3] = ((char)(chars[2] ^ 27));
        chars[1] = ((char)(chars[2] ^ 7));
        return chars;
    }

    private static char[] decodeChars18(int seed) {
        char[] chars = new char[18];
        // chars[9] copies the anchor, so chars[9] ^ 85 in chars[4] is the same as chars[16] ^ 85.
        // Either slot can serve as the source without changing the output.
        chars[16] = ((char)(seed ^ 0xFFFF9372));
        chars[12] = ((char)(chars[16] ^ 68));
        chars[9] = ((char)(chars[16] ^ 0));
        chars[15] = ((char)(chars[16] ^ 78));
        chars[14] = ((char)(chars[16] ^ 105));
        chars[2] = ((char)(chars[14] ^ 44));
        chars[10] = ((char)(chars[2] ^ 35));
        chars[5] = ((char)(chars[10] ^ 50));
        chars[7] = ((char)(chars[12] ^ 68));
        chars[3] = ((char)(chars[10] ^ 37));
        chars[6] = ((char)(chars[9] ^ 69));
        chars[0] = ((char)(chars[15] ^ 11));
        chars[13] = ((char)(chars[9] ^ 79));
        chars[1] = ((char)(chars[14] ^ 49));
        chars[17] = ((char)(chars[7] ^ 26));
        chars[11] = ((char)(chars[6] ^ 12));
        chars[4] = ((char)(chars[9] ^ 85));
        chars[8] = ((char)(chars[13] ^ 68));
        return chars;
    }

}
