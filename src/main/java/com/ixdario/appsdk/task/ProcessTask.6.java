package com.ixdario.appsdk.task;

/**
 * Every method here fills a fixed-length char array from one int seed. The result depends only on
 * the seed, no seed is rejected, and each call returns a new array.
 */
public class ProcessTask
{
    // Each decodeChars method derives a character array from the seed through chained XORs.
    private static char[] decodeChars35(int seed)
    {
        char[] chars = new char[35];
        chars[15] = (char)(seed ^ 36084);
        chars[9] = (char)(chars[15] ^ 23);
        // The XORs compose: chars[20] = chars[15] ^ 23 ^ 17 = chars[15] ^ 6.
        chars[20] = (char)(chars[9] ^ 17);
        chars[14] = (char)(chars[15] ^ 14);
        chars[24] = (char)(chars[15] ^ 4);
        chars[13] = (char)(chars[20] ^ 67);
        chars[23] = (char)(chars[14] ^ 75);
        chars[21] = (char)(chars[23] ^ 65);
        chars[28] = (char)(chars[9] ^ 82);
        chars[18] = (char)(chars[9] ^ 22);
        // XOR with 0 copies, so chars[19] always equals chars[28]. Likewise chars[30] equals
        // chars[24], since both are chars[15] ^ 4.
        chars[19] = (char)(chars[28] ^ 0);
        chars[25] = (char)(chars[23] ^ 85);
        chars[10] = (char)(chars[23] ^ 69);
        chars[26] = (char)(chars[15] ^ 17);
        chars[5] = (char)(chars[21] ^ 65);
        chars[16] = (char)(chars[14] ^ 18);
        chars[2] = (char)(chars[5] ^ 69);
        chars[0] = (char)(chars[14] ^ 8);
        chars[12] = (char)(chars[14] ^ 31);
        chars[30] = (char)(chars[15] ^ 4);
        chars[22] = (char)(chars[28] ^ 78);
        chars[31] = (char)(chars[16] ^ 16);
        chars[17] = (char)(chars[25] ^ 28);
        chars[34] = (char)(chars[22] ^ 10);
        chars[11] = (char)(chars[0] ^ 13);
        chars[4] = (char)(chars[18] ^ 15);
        chars[7] = (char)(chars[14] ^ 30);
        chars[3] = (char)(chars[24] ^ 2);
        chars[1] = (char)(chars[7] ^ 29);
        chars[8] = (char)(chars[10] ^ 23);
        chars[29] = (char)(chars[11] ^ 8);
        chars[27] = (char)(chars[25] ^ 29);
        chars[32] = (char)(chars[29] ^ 10);
        chars[33] = (char)(chars[2] ^ 0);
        chars[6] = (char)(chars[29] ^ 5);
        return chars;
    }

    private char[] decodeChars14(int seed)
    {
        char[] chars = new char[14];
        chars[1] = (char)(1861 ^ seed);
        chars[8] = (char)(22 ^ chars[1]);
        chars[2] = (char)(23 ^ chars[8]);
        chars[11] = (char)(28 ^ chars[1]);
        chars[4] = (char)(12 ^ chars[11]);
        chars[12] = (char)(26 ^ chars[1]);
        chars[13] = (char)(27 ^ chars[1]);
        // This is 23 ^ chars[8], the same expression as chars[2], so chars[2] and chars[6] always
        // match.
        chars[6] = (char)(23 ^ chars[8]);
        chars[0] = (char)(8 ^ chars[11]);
        chars[10] = (char)(29 ^ chars[11]);
        chars[7] = (char)(7 ^ chars[13]);
        chars[5] = (char)(1 ^ chars[12]);
        chars[9] = (char)(4 ^ chars[4]);
        chars[3] = (char)(13 ^ chars[4]);
        return chars;
    }

    private char[] decodeChars2(int seed)
    {
        char[] chars = new char[2];
        chars[1] = (char)(5801 ^ seed);
        chars[0] = (char)(31 ^ chars[1]);
        return chars;
    }

    private char[] decodeChars2Alt(int seed)
    {
        char[] chars = new char[2];
        chars[1] = (char)(31279 ^ seed);
        chars[0] = (char)(13 ^ chars[1]);
        return chars;
    }

    private char[] decodeChars24(int seed)
    {
        char[] chars = new char[24];
        chars[0] = (char)(202 ^ seed);
        chars[11] = (char)(23 ^ chars[0]);
        chars[15] = (char)(17 ^ chars[0]);
        chars[21] = (char)(10 ^ chars[0]);
        chars[19] = (char)(16 ^ chars[0]);
        chars[1] = (char)(11 ^ chars[0]);
        // XOR with 0 copies, so chars[8] always equals chars[21].
        chars[8] = (char)(0 ^ chars[21]);
        chars[13] = (char)(2 ^ chars[19]);
        chars[6] = (char)(22 ^ chars[0]);
        chars[9] = (char)(19 ^ chars[0]);
        chars[5] = (char)(28 ^ chars[19]);
        chars[7] = (char)(13 ^ chars[1]);
        chars[3] = (char)(84 ^ chars[15]);
        chars[16] = (char)(11 ^ chars[7]);
        chars[18] = (char)(22 ^ chars[13]);
        chars[22] = (char)(78 ^ chars[15]);
        chars[17] = (char)(79 ^ chars[8]);
        chars[20] = (char)(6 ^ chars[11]);
        chars[10] = (char)(17 ^ chars[15]);
        chars[23] = (char)(72 ^ chars[16]);
        chars[12] = (char)(73 ^ chars[5]);
        chars[14] = (char)(73 ^ chars[23]);
        chars[4] = (char)(68 ^ chars[12]);
        chars[2] = (char)(18 ^ chars[9]);
        return chars;
    }

    private char[] decodeChars4(int seed)
    {
        char[] chars = new char[4];
        chars[1] = (char)(36525 ^ seed);
        chars[3] = (char)(29 ^ chars[1]);
        chars[2] = (char)(1 ^ chars[1]);
        chars[0] = (char)(52 ^ chars[1]);
        return chars;
    }

    private char[] decodeChars3(int seed)
    {
        char[] chars = new char[3];
        chars[2] = (char)(28677 ^ seed);
        chars[1] = (char)(2 ^ chars[2]);
        chars[0] = (char)(55 ^ chars[1]);
        return chars;
    }

    private static char[] decodeChars9(int seed)
    {
        char[] chars = new char[9];
        chars[2] = (char)(26868 ^ seed);
        chars[1] = (char)(4 ^ chars[2]);
        chars[8] = (char)(113 ^ chars[1]);
        // chars[7] and chars[8] are both 113 ^ chars[1], so they always hold the same char.
        chars[7] = (char)(113 ^ chars[1]);
        chars[6] = (char)(112 ^ chars[7]);
        chars[3] = (char)(0 ^ chars[7]);
        chars[4] = (char)(18 ^ chars[6]);
        chars[0] = (char)(0 ^ chars[1]);
        chars[5] = (char)(113 ^ chars[3]);
        return chars;
    }

    private char[] decodeChars3Alt(int seed)
    {
        char[] chars = new char[3];
        chars[1] = (char)(42978 ^ seed);
        chars[0] = (char)(55 ^ chars[1]);
        chars[2] = (char)(53 ^ chars[0]);
        return chars;
    }

    private static char[] decodeChars9Alt(int seed)
    {
        char[] chars = new char[9];
        // A negative constant counts only by its low 16 bits after the cast: -95 acts as 65441
        // (0xFFA1).
        chars[3] = (char)(-95 ^ seed);
        chars[8] = (char)(117 ^ chars[3]);
        chars[2] = (char)(117 ^ chars[3]);
        chars[4] = (char)(23 ^ chars[2]);
        chars[5] = (char)(4 ^ chars[8]);
        chars[0] = (char)(0 ^ chars[5]);
        chars[6] = (char)(112 ^ chars[3]);
        chars[1] = (char)(0 ^ chars[0]);
        chars[7] = (char)(114 ^ chars[1]);
        return chars;
    }

    private char[] decodeChars1(int seed)
    {
        char[] chars = new char[1];
        // This gives a single char. Any char value can be reached by choosing the seed.
        chars[0] = (char)(34705 ^ seed);
        return chars;
    }

    private char[] decodeChars3Second(int seed)
    {
        char[] chars = new char[3];
        // By the same truncation, -3288 acts as 62248 here.
        chars[0] = (char)(-3288 ^ seed);
        chars[2] = (char)(53 ^ chars[0]);
        chars[1] = (char)(55 ^ chars[0]);
        return chars;
    }

    private static char[] decodeChars3Static(int seed)
    {
        char[] chars = new char[3];
        // By the same truncation, -23709 acts as 41827 here.
        chars[2] = (char)(-23709 ^ seed);
        chars[1] = (char)(2 ^ chars[2]);
        chars[0] = (char)(53 ^ chars[2]);
        return chars;
    }

    private char[] decodeChars4Alt(int seed)
    {
        char[] chars = new char[4];
        chars[2] = (char)(24566 ^ seed);
        chars[1] = (char)(21 ^ chars[2]);
        chars[3] = (char)(0 ^ chars[1]);
        chars[0] = (char)(5 ^ chars[1]);
        return chars;
    }

    private char[] decodeChars8(int seed)
    {
        char[] chars = new char[8];
        chars[6] = (char)(34759 ^ seed);
        chars[4] = (char)(6 ^ chars[6]);
        chars[7] = (char)(23 ^ chars[6]);
        chars[2] = (char)(11 ^ chars[6]);
        chars[1] = (char)(28 ^ chars[2]);
        chars[3] = (char)(7 ^ chars[4]);
        chars[0] = (char)(25 ^ chars[6]);
        chars[5] = (char)(29 ^ chars[6]);
        return chars;
    }

    private char[] decodeChars1Alt(int seed)
    {
        char[] chars = new char[1];
        chars[0] = (char)(15276 ^ seed);
        return chars;
    }

}
