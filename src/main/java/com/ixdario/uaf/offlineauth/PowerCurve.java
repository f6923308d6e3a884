/*
 * Turns a measured value and a retry count into a score through a configurable power curve.
 * compute divides the value by the retry count. Ratios under 1 are raised to the tenth power, and
 * larger ones go through coefficient * ratio^exponent + offset. Each call logs its inputs and then
 * its result through LogManager. A zero value returns -1 at once, without logging. The three curve
 * parameters are set only at construction.
 */
package com.ixdario.uaf.offlineauth;

public class PowerCurve
        implements PowerFunction {

    private double coefficient;     // Amplitude of power curve.
    private double exponent;        // Exponent used in power curve.
    private double offset;          // Power curve offset.

    /**
     * No range checks are made; a negative coefficient, exponent or offset is accepted and bends
     * or shifts the curve accordingly.
     */
    public PowerCurve(double coefficient, double exponent, double offset) {
        this.coefficient = coefficient;
        this.exponent = exponent;
        this.offset = offset;
    }

    @Override
    public double compute(int maxRetries, double valueInMillis) {

        // Each path below overwrites this initial zero before it is returned.
        double result = 0;

        // A zero value yields -1.
        if (valueInMillis == 0) {
            // Returned before any logging or division, so a zero value never reaches the division,
            // even with zero retries.
            return -1;
        }

        // Builds the log tag for the input message from character constants at run time.
        char[] c =
            new char[29];
        c[26] = (char)(0xffffb2e4^0xffffb290);
        c[24] = (char)(c[26] ^ 24);
        c[17] = (char)(c[24] ^ 15);
        c[8] = (char)(c[24] ^ 24);
        c[15] = (char)(c[24] ^ 13);
        c[13] = (char)(c[17] ^ 16);
        c[27] = (char)(c[24] ^ 3);
        c[1] = (char)(c[24] ^ 25);
        c[14] = (char)(c[1] ^ 1);
        c[5] = (char)(c[8] ^ 50);
        c[2] = (char)(c[5] ^ 52);
        c[18] = (char)(c[13] ^ 22);
        c[9] = (char)(c[14] ^ 17);
        c[20] = (char)(c[14] ^ 21);
        c[0] = (char)(c[1] ^ 54);
        c[6] = (char)(c[26] ^ 29);
        c[16] = (char)(c[18] ^ 11);
        c[23] = (char)(c[15] ^ 20);
        c[10] = (char)(c[23] ^ 17);
        c[22] = (char)(c[20] ^ 2);
        c[19] = (char)(c[14] ^ 55);
        c[21] = (char)(c[18] ^ 9);
        c[28] = (char)(c[24] ^ 30);
        c[3] = (char)(c[23] ^ 3);
        c[4] = (char)(c[16] ^ 11);
        c[11] = (char)(c[27] ^ 43);
        c[12] = (char)(c[3] ^ 31);
        c[7] = (char)(c[9] ^ 17);
        c[25] = (char)(c[24] ^ 13);
        String tag = new String(c).intern();

        // Builds the matching format string the same way; it receives the value and the retry
        // count.
        char[] c1 = new char[59];
        c1[25] = (char)(0x73ae^0x73ca);
        c1[14] = (char)(c1[25] ^ 23);
        c1[50] = (char)(c1[25] ^ 19);
        c1[22] = (char)(c1[50] ^ 22);
        c1[18] = (char)(c1[25] ^ 7);
        c1[30] = (char)(c1[18] ^ 14);
        c1[16] = (char)(c1[25] ^ 5);
        c1[21] = (char)(c1[25] ^ 6);
        c1[29] = (char)(c1[30] ^ 77);
        c1[2] = (char)(c1[14] ^ 31);
        c1[10] = (char)(c1[14] ^ 20);
        c1[6] = (char)(c1[21] ^ 3);
        c1[46] = (char)(c1[6] ^ 21);
        c1[45] = (char)(c1[46] ^ 84);
        c1[31] = (char)(c1[18] ^ 49);
        c1[42] = (char)(c1[25] ^ 5);
        c1[41] = (char)(c1[45] ^ 0);
        c1[15] = (char)(c1[16] ^ 21);
        c1[47] = (char)(c1[16] ^ 25);
        c1[52] = (char)(c1[41] ^ 82);
        c1[9] = (char)(c1[50] ^ 25);
        c1[23] = (char)(c1[45] ^ 83);
        c1[27] = (char)(c1[6] ^ 14);
        c1[20] = (char)(c1[18] ^ 67);
        c1[55] = (char)(c1[31] ^ 52);
        c1[19] = (char)(c1[6] ^ 4);
        c1[1] = (char)(c1[20] ^ 65);
        c1[51] = (char)(c1[20] ^ 69);
        c1[56] = (char)(c1[52] ^ 82);
        c1[12] = (char)(c1[22] ^ 5);
        c1[35] = (char)(c1[29] ^ 0);
        c1[54] = (char)(c1[31] ^ 61);
        c1[49] = (char)(c1[15] ^ 27);
        c1[57] = (char)(c1[49] ^ 74);
        c1[40] = (char)(c1[15] ^ 7);
        c1[32] = (char)(c1[27] ^ 28);
        c1[28] = (char)(c1[35] ^ 78);
        c1[4] = (char)(c1[52] ^ 7);
        c1[3] = (char)(c1[49] ^ 12);
        c1[8] = (char)(c1[4] ^ 28);
        c1[33] = (char)(c1[54] ^ 28);
        c1[11] = (char)(c1[9] ^ 78);
        c1[43] = (char)(c1[3] ^ 13);
        c1[38] = (char)(c1[30] ^ 77);
        c1[17] = (char)(c1[6] ^ 15);
        c1[5] = (char)(c1[1] ^ 13);
        c1[48] = (char)(c1[32] ^ 35);
        c1[53] = (char)(c1[1] ^ 65);
        c1[44] = (char)(c1[19] ^ 1);
        c1[58] = (char)(c1[17] ^ 29);
        c1[36] = (char)(c1[11] ^ 79);
        c1[7] = (char)(c1[15] ^ 0);
        c1[13] = (char)(c1[7] ^ 29);
        c1[0] = (char)(c1[40] ^ 16);
        c1[39] = (char)(c1[3] ^ 70);
        c1[37] = (char)(c1[40] ^ 21);
        c1[24] = (char)(c1[56] ^ 69);
        c1[26] = (char)(c1[38] ^ 0);
        c1[34] = (char)(c1[26] ^ 73);
        LogManager.info(tag, new String(c1).intern(), valueInMillis, maxRetries);

        // Ratio of the value to the retry count.
        double averageResponseTime = ((valueInMillis * 1.0) / maxRetries);
        // The two branches meet at a ratio of 1 only when coefficient + offset equals 1. Just
        // below 1 the result is close to 1, while at exactly 1 it is coefficient + offset. A
        // negative ratio also takes the first branch and becomes positive, so -2 gives 1024. A NaN
        // value fails this test and yields NaN.
        if (averageResponseTime < 1) {

            // Below 1 the ratio is raised to the 10th power.
            result = Math.pow(averageResponseTime, 10);

        } else {

            // Otherwise the power curve is applied.
            result = (coefficient * Math.pow(averageResponseTime, exponent)) + offset;

        }

        // Builds the tag and format for the result message from character constants at run time.
        char[] c2 = new char[29];
        c2[4] = (char)(0xffff8e10^0xffff8e75);
        c2[17] = (char)(c2[4] ^ 6);
        c2[21] = (char)(c2[4] ^ 9);
        c2[25] = (char)(c2[17] ^ 2);
        c2[6] = (char)(c2[17] ^ 10);
        c2[20] = (char)(c2[6] ^ 8);
        c2[23] = (char)(c2[4] ^ 16);
        c2[15] = (char)(c2[23] ^ 20);
        c2[26] = (char)(c2[20] ^ 21);
        c2[14] = (char)(c2[6] ^ 29);
        c2[7] = (char)(c2[6] ^ 29);
        c2[19] = (char)(c2[4] ^ 38);
        c2[12] = (char)(c2[17] ^ 10);
        c2[8] = (char)(c2[6] ^ 29);
        c2[10] = (char)(c2[12] ^ 13);
        c2[3] = (char)(c2[25] ^ 23);
        c2[18] = (char)(c2[3] ^ 19);
        c2[1] = (char)(c2[25] ^ 20);
        c2[22] = (char)(c2[19] ^ 32);
        c2[5] = (char)(c2[25] ^ 39);
        c2[24] = (char)(c2[10] ^ 8);
        c2[2] = (char)(c2[20] ^ 19);
        c2[9] = (char)(c2[24] ^ 9);
        c2[27] = (char)(c2[18] ^ 10);
        c2[0] = (char)(c2[19] ^ 0);
        c2[16] = (char)(c2[15] ^ 15);
        c2[28] = (char)(c2[6] ^ 27);
        c2[11] = (char)(c2[19] ^ 7);
        c2[13] = (char)(c2[1] ^ 6);
        String resultTag =  new String(c2).intern();
        char[] c3 = new char[26];
        c3[6] = (char)(0x31a4^0x31d7);
        c3[20] = (char)(c3[6] ^ 16);
        c3[8] = (char)(c3[6] ^ 26);
        c3[5] = (char)(c3[8] ^ 59);
        c3[23] = (char)(c3[20] ^ 67);
        c3[1] = (char)(c3[6] ^ 5);
        c3[18] = (char)(c3[6] ^ 18);
        c3[12] = (char)(c3[18] ^ 18);
        c3[25] = (char)(c3[20] ^ 16);
        c3[2] = (char)(c3[23] ^ 71);
        c3[0] = (char)(c3[5] ^ 51);
        c3[13] = (char)(c3[20] ^ 67);
        c3[11] = (char)(c3[0] ^ 68);
        c3[3] = (char)(c3[2] ^ 71);
        c3[14] = (char)(c3[3] ^ 68);
        c3[10] = (char)(c3[11] ^ 5);
        c3[9] = (char)(c3[12] ^ 73);
        c3[17] = (char)(c3[11] ^ 81);
        c3[4] = (char)(c3[14] ^ 9);
        c3[21] = (char)(c3[13] ^ 69);
        c3[19] = (char)(c3[13] ^ 78);
        c3[7] = (char)(c3[19] ^ 29);
        c3[15] = (char)(c3[4] ^ 4);
        c3[24] = (char)(c3[20] ^ 70);
        c3[22] = (char)(c3[14] ^ 94);
        c3[16] = (char)(c3[18] ^ 18);
        String resultFormat = new String(c3)
                .intern();
        // Logs the original value together with the computed result before returning it.
        LogManager.info(resultTag, resultFormat, valueInMillis, result);

        return result;
    }
}
