package com.brilalix.com.manager;
import android.os.AsyncTask;
import java.util.HashMap;

/**
 * Holds only static state and a static nested task, so nothing here needs an instance of this
 * class.
 */
public class CertificateChecker {


    /**
     * Static, so a single map is shared by every caller in the process; a String key maps to a
     * Boolean result.
     */
    private static HashMap<String, Boolean> cache;

    /**
     * A static nested class, so the task keeps no hidden reference to an enclosing
     * CertificateChecker.
     */
    static class CertificateLoadTask2 extends AsyncTask {
        private AppSdkClient callback;

        // Each of the following rebuilds the characters of an encoded string
        // from a seed, every character derived from earlier ones by XOR.
        private static char[] decodeWith137b(int d) {
            char[] r = new char[54];
            // Every later slot is this seed XOR a fixed constant, so a different d changes all 54
            // characters at once. The result is only meaningful for the one seed the caller
            // passes.
            r[10] = (char)(d ^ 4987);
            r[8] = (char)(r[10] ^ 49);
            r[41] = (char)(r[8] ^ 47);
            r[12] = (char)(r[41] ^ 31);
            r[36] = (char)(r[41] ^ 76);
            r[24] = (char)(r[36] ^ 67);
            r[51] = (char)(r[8] ^ 39);
            r[30] = (char)(r[8] ^ 45);
            r[40] = (char)(r[8] ^ 54);
            r[5] = (char)(r[12] ^ 28);
            r[0] = (char)(r[41] ^ 40);
            r[4] = (char)(r[51] ^ 8);
            r[45] = (char)(r[24] ^ 19);
            r[27] = (char)(r[40] ^ 7);
            r[47] = (char)(r[4] ^ 13);
            r[20] = (char)(r[40] ^ 60);
            r[18] = (char)(r[5] ^ 11);
            r[26] = (char)(r[41] ^ 11);
            r[15] = (char)(r[36] ^ 83);
            r[48] = (char)(r[41] ^ 8);
            r[13] = (char)(r[48] ^ 48);
            r[42] = (char)(r[47] ^ 21);
            r[9] = (char)(r[47] ^ 4);
            r[35] = (char)(r[42] ^ 69);
            r[28] = (char)(r[42] ^ 27);
            r[31] = (char)(r[4] ^ 8);
            r[6] = (char)(r[31] ^ 5);
            r[43] = (char)(r[40] ^ 56);
            r[44] = (char)(r[30] ^ 15);
            r[23] = (char)(r[31] ^ 5);
            r[29] = (char)(r[24] ^ 22);
            r[38] = (char)(r[15] ^ 22);
            r[33] = (char)(r[4] ^ 76);
            r[25] = (char)(r[40] ^ 30);
            r[46] = (char)(r[10] ^ 82);
            r[1] = (char)(r[43] ^ 34);
            r[37] = (char)(r[30] ^ 28);
            r[53] = (char)(r[27] ^ 76);
            r[49] = (char)(r[35] ^ 85);
            r[52] = (char)(r[45] ^ 93);
            r[22] = (char)(r[18] ^ 38);
            r[17] = (char)(r[44] ^ 65);
            r[14] = (char)(r[30] ^ 15);
            r[19] = (char)(r[9] ^ 10);
            r[3] = (char)(r[46] ^ 78);
            r[21] = (char)(r[43] ^ 35);
            r[39] = (char)(r[25] ^ 24);
            r[32] = (char)(r[19] ^ 85);
            r[50] = (char)(r[27] ^ 23);
            r[11] = (char)(r[48] ^ 16);
            r[7] = (char)(r[27] ^ 22);
            r[2] = (char)(r[11] ^ 3);
            r[34] = (char)(r[40] ^ 86);
            r[16] = (char)(r[43] ^ 38);
            return r;
        }

        private static char[] decodeWithE340(int d) {
            char[] r = new char[1];
            r[0] = (char)(d ^ 58176);
            return r;
        }

        private static char[] decodeWithBf8(int d) {
            // Longest chain at 77 characters. The same rules apply: order matters, and the whole
            // array depends on the single seed.
            char[] r = new char[77];
            r[37] = (char)(d ^ 3064);
            r[72] = (char)(r[37] ^ 5);
            r[19] = (char)(r[37] ^ 11);
            r[43] = (char)(r[19] ^ 14);
            r[4] = (char)(r[37] ^ 8);
            r[3] = (char)(r[72] ^ 15);
            r[32] = (char)(r[72] ^ 91);
            // XOR with 0 copies the source, so slots 64 and 19 always hold the same character.
            r[64] = (char)(r[19] ^ 0);
            r[55] = (char)(r[72] ^ 19);
            r[44] = (char)(r[43] ^ 5);
            r[7] = (char)(r[4] ^ 8);
            r[13] = (char)(r[37] ^ 48);
            r[29] = (char)(r[64] ^ 26);
            r[20] = (char)(r[19] ^ 38);
            r[48] = (char)(r[43] ^ 15);
            r[67] = (char)(r[19] ^ 12);
            r[63] = (char)(r[3] ^ 8);
            r[24] = (char)(r[4] ^ 15);
            r[30] = (char)(r[37] ^ 10);
            r[6] = (char)(r[37] ^ 5);
            r[5] = (char)(r[24] ^ 12);
            r[59] = (char)(r[19] ^ 14);
            r[74] = (char)(r[19] ^ 10);
            r[34] = (char)(r[6] ^ 66);
            r[36] = (char)(r[13] ^ 116);
            r[56] = (char)(r[24] ^ 23);
            r[35] = (char)(r[55] ^ 67);
            // Slots 62, 57 and 66 all come from slot 36 through XOR with 0, so all four are always
            // equal.
            r[62] = (char)(r[36] ^ 0);
            r[39] = (char)(r[30] ^ 25);
            r[17] = (char)(r[6] ^ 65);
            r[15] = (char)(r[43] ^ 18);
            r[57] = (char)(r[36] ^ 0);
            r[14] = (char)(r[57] ^ 65);
            r[76] = (char)(r[64] ^ 81);
            r[53] = (char)(r[57] ^ 67);
            r[75] = (char)(r[37] ^ 73);
            r[31] = (char)(r[67] ^ 7);
            r[8] = (char)(r[74] ^ 38);
            r[38] = (char)(r[39] ^ 24);
            r[21] = (char)(r[13] ^ 58);
            r[27] = (char)(r[32] ^ 72);
            r[50] = (char)(r[6] ^ 13);
            r[0] = (char)(r[21] ^ 42);
            r[61] = (char)(r[39] ^ 27);
            r[1] = (char)(r[36] ^ 79);
            r[25] = (char)(r[17] ^ 75);
            r[18] = (char)(r[30] ^ 10);
            r[12] = (char)(r[39] ^ 4);
            r[2] = (char)(r[35] ^ 70);
            r[47] = (char)(r[72] ^ 8);
            r[42] = (char)(r[7] ^ 11);
            r[23] = (char)(r[76] ^ 95);
            r[65] = (char)(r[43] ^ 19);
            r[10] = (char)(r[29] ^ 7);
            r[66] = (char)(r[62] ^ 0);
            r[26] = (char)(r[37] ^ 3);
            r[41] = (char)(r[2] ^ 27);
            r[9] = (char)(r[62] ^ 69);
            r[51] = (char)(r[59] ^ 4);
            r[71] = (char)(r[35] ^ 127);
            r[68] = (char)(r[19] ^ 10);
            r[58] = (char)(r[42] ^ 41);
            r[45] = (char)(r[21] ^ 78);
            r[52] = (char)(r[1] ^ 79);
            r[46] = (char)(r[45] ^ 83);
            r[11] = (char)(r[1] ^ 27);
            r[70] = (char)(r[31] ^ 16);
            r[33] = (char)(r[42] ^ 79);
            r[54] = (char)(r[50] ^ 9);
            r[40] = (char)(r[7] ^ 10);
            r[49] = (char)(r[53] ^ 4);
            r[16] = (char)(r[9] ^ 14);
            r[28] = (char)(r[27] ^ 29);
            r[22] = (char)(r[71] ^ 12);
            r[69] = (char)(r[58] ^ 52);
            r[73] = (char)(r[33] ^ 77);
            r[60] = (char)(r[12] ^ 26);
            return r;
        }

        private static char[] decodeWith9759(int d) {
            // 62 characters, seeded at slot 20.
            char[] r = new char[62];
            r[20] = (char)(d ^ 38745);
            r[13] = (char)(r[20] ^ 29);
            r[37] = (char)(r[13] ^ 33);
            r[43] = (char)(r[20] ^ 45);
            r[24] = (char)(r[43] ^ 7);
            r[29] = (char)(r[24] ^ 22);
            r[11] = (char)(r[20] ^ 61);
            r[50] = (char)(r[24] ^ 10);
            r[4] = (char)(r[50] ^ 5);
            r[8] = (char)(r[29] ^ 54);
            r[61] = (char)(r[29] ^ 75);
            r[0] = (char)(r[50] ^ 45);
            r[33] = (char)(r[0] ^ 100);
            r[42] = (char)(r[0] ^ 33);
            r[6] = (char)(r[61] ^ 95);
            r[28] = (char)(r[37] ^ 26);
            r[36] = (char)(r[33] ^ 0);
            r[57] = (char)(r[33] ^ 65);
            r[23] = (char)(r[36] ^ 65);
            r[14] = (char)(r[28] ^ 14);
            r[52] = (char)(r[14] ^ 9);
            r[35] = (char)(r[13] ^ 101);
            r[56] = (char)(r[14] ^ 12);
            r[18] = (char)(r[11] ^ 16);
            r[21] = (char)(r[42] ^ 11);
            r[10] = (char)(r[61] ^ 76);
            r[31] = (char)(r[29] ^ 17);
            r[12] = (char)(r[23] ^ 18);
            r[40] = (char)(r[43] ^ 5);
            r[49] = (char)(r[12] ^ 4);
            r[9] = (char)(r[36] ^ 69);
            r[51] = (char)(r[36] ^ 84);
            r[60] = (char)(r[18] ^ 73);
            r[16] = (char)(r[56] ^ 6);
            r[46] = (char)(r[35] ^ 80);
            r[26] = (char)(r[12] ^ 20);
            r[22] = (char)(r[20] ^ 11);
            r[48] = (char)(r[40] ^ 65);
            r[7] = (char)(r[33] ^ 68);
            r[3] = (char)(r[42] ^ 11);
            r[41] = (char)(r[52] ^ 28);
            r[25] = (char)(r[8] ^ 40);
            r[44] = (char)(r[16] ^ 75);
            r[15] = (char)(r[4] ^ 31);
            r[59] = (char)(r[29] ^ 27);
            r[19] = (char)(r[25] ^ 4);
            // Same source and constant as the line above, so slots 19 and 1 are always equal.
            r[1] = (char)(r[25] ^ 4);
            r[32] = (char)(r[59] ^ 84);
            r[5] = (char)(r[7] ^ 11);
            r[53] = (char)(r[28] ^ 79);
            r[39] = (char)(r[59] ^ 10);
            r[55] = (char)(r[39] ^ 11);
            r[17] = (char)(r[26] ^ 71);
            r[27] = (char)(r[4] ^ 30);
            r[30] = (char)(r[20] ^ 39);
            r[45] = (char)(r[57] ^ 12);
            r[58] = (char)(r[42] ^ 12);
            r[38] = (char)(r[24] ^ 19);
            r[2] = (char)(r[40] ^ 22);
            r[54] = (char)(r[42] ^ 1);
            r[47] = (char)(r[12] ^ 3);
            r[34] = (char)(r[57] ^ 66);
            return r;
        }

        private static char[] decodeWithB177(int d) {
            // As in the other one-character forms, any d above 0xFFFF loses its high bits in the
            // cast before the result is stored.
            char[] r = new char[1];
            r[0] = (char)(d ^ 45431);
            return r;
        }

        private static char[] decodeWith3f4e(int d) {
            // The key 16206 fits in 16 bits, so for d from 0 to 65535 each d gives a distinct
            // character.
            char[] r = new char[1];
            r[0] = (char)(d ^ 16206);
            return r;
        }

        private static char[] decodeWithE5e8(int d) {
            // 52 characters, seeded at slot 11.
            char[] r = new char[52];
            r[11] = (char)(d ^ 58856);
            r[21] = (char)(r[11] ^ 26);
            r[27] = (char)(r[11] ^ 6);
            r[19] = (char)(r[11] ^ 27);
            r[20] = (char)(r[27] ^ 59);
            r[18] = (char)(r[20] ^ 45);
            r[22] = (char)(r[20] ^ 11);
            r[33] = (char)(r[21] ^ 78);
            r[17] = (char)(r[11] ^ 84);
            r[0] = (char)(r[27] ^ 54);
            r[28] = (char)(r[18] ^ 11);
            r[45] = (char)(r[17] ^ 80);
            r[36] = (char)(r[27] ^ 82);
            r[50] = (char)(r[21] ^ 67);
            // XOR with 0 makes slot 49 a copy of slot 21. Slots 1 and 7 below are copies of 5 and
            // 31 in the same way.
            r[49] = (char)(r[21] ^ 0);
            r[46] = (char)(r[21] ^ 26);
            r[5] = (char)(r[50] ^ 66);
            r[47] = (char)(r[46] ^ 29);
            r[10] = (char)(r[49] ^ 28);
            r[35] = (char)(r[10] ^ 67);
            r[51] = (char)(r[17] ^ 30);
            r[31] = (char)(r[36] ^ 68);
            r[24] = (char)(r[49] ^ 13);
            r[25] = (char)(r[28] ^ 4);
            r[6] = (char)(r[25] ^ 10);
            r[12] = (char)(r[27] ^ 1);
            r[1] = (char)(r[5] ^ 0);
            r[9] = (char)(r[21] ^ 11);
            r[2] = (char)(r[6] ^ 22);
            r[39] = (char)(r[25] ^ 31);
            r[37] = (char)(r[19] ^ 8);
            r[42] = (char)(r[20] ^ 49);
            r[13] = (char)(r[10] ^ 38);
            r[44] = (char)(r[27] ^ 23);
            r[23] = (char)(r[19] ^ 14);
            r[43] = (char)(r[47] ^ 10);
            r[29] = (char)(r[12] ^ 6);
            r[48] = (char)(r[23] ^ 14);
            r[7] = (char)(r[31] ^ 0);
            r[8] = (char)(r[37] ^ 36);
            r[41] = (char)(r[2] ^ 18);
            r[38] = (char)(r[29] ^ 26);
            r[3] = (char)(r[17] ^ 78);
            r[14] = (char)(r[41] ^ 4);
            r[16] = (char)(r[49] ^ 5);
            r[4] = (char)(r[45] ^ 28);
            r[30] = (char)(r[35] ^ 95);
            r[32] = (char)(r[17] ^ 26);
            r[34] = (char)(r[22] ^ 97);
            r[15] = (char)(r[8] ^ 48);
            r[40] = (char)(r[31] ^ 68);
            r[26] = (char)(r[46] ^ 19);
            return r;
        }

        private static char[] decodeWith1352(int d) {
            char[] r = new char[13];
            // Example of the shared rule: slot 9 is (d ^ 4946) ^ 21, which equals d ^ (4946 ^ 21).
            // Each slot is therefore d XOR one folded constant.
            r[11] = (char)(d ^ 4946);
            r[9] = (char)(r[11] ^ 21);
            r[10] = (char)(r[11] ^ 44);
            r[1] = (char)(r[11] ^ 8);
            r[8] = (char)(r[9] ^ 24);
            r[5] = (char)(r[11] ^ 4);
            r[6] = (char)(r[9] ^ 7);
            r[2] = (char)(r[1] ^ 7);
            r[3] = (char)(r[2] ^ 78);
            r[7] = (char)(r[5] ^ 16);
            r[12] = (char)(r[9] ^ 4);
            r[0] = (char)(r[11] ^ 65);
            r[4] = (char)(r[5] ^ 23);
            return r;
        }

        private static char[] decodeWith81e2(int d) {
            // 54 characters, seeded at slot 38.
            char[] r = new char[54];
            r[38] = (char)(d ^ 33250);
            r[3] = (char)(r[38] ^ 11);
            r[52] = (char)(r[3] ^ 67);
            r[30] = (char)(r[52] ^ 67);
            r[32] = (char)(r[52] ^ 23);
            r[47] = (char)(r[38] ^ 4);
            r[36] = (char)(r[52] ^ 13);
            // Slot 19 below is built the same way (slot 38 XOR 10), so slots 1 and 19 always
            // match. Slots 18 and 48 match in the same way through XOR 1.
            r[1] = (char)(r[38] ^ 10);
            r[24] = (char)(r[47] ^ 2);
            r[21] = (char)(r[36] ^ 78);
            r[49] = (char)(r[47] ^ 5);
            r[18] = (char)(r[38] ^ 1);
            r[8] = (char)(r[52] ^ 110);
            r[2] = (char)(r[36] ^ 87);
            r[17] = (char)(r[3] ^ 78);
            r[11] = (char)(r[32] ^ 78);
            r[25] = (char)(r[38] ^ 14);
            // XOR with 0, so slot 9 always equals slot 38.
            r[9] = (char)(r[38] ^ 0);
            r[45] = (char)(r[3] ^ 30);
            r[28] = (char)(r[45] ^ 31);
            r[5] = (char)(r[30] ^ 1);
            r[14] = (char)(r[24] ^ 2);
            r[20] = (char)(r[32] ^ 115);
            r[34] = (char)(r[28] ^ 76);
            r[7] = (char)(r[11] ^ 16);
            r[35] = (char)(r[9] ^ 87);
            r[37] = (char)(r[1] ^ 29);
            r[31] = (char)(r[17] ^ 68);
            r[10] = (char)(r[34] ^ 81);
            r[39] = (char)(r[3] ^ 29);
            r[51] = (char)(r[20] ^ 45);
            r[0] = (char)(r[34] ^ 103);
            r[27] = (char)(r[18] ^ 22);
            r[15] = (char)(r[51] ^ 23);
            r[50] = (char)(r[3] ^ 11);
            r[42] = (char)(r[38] ^ 17);
            r[29] = (char)(r[47] ^ 20);
            r[13] = (char)(r[7] ^ 48);
            r[19] = (char)(r[38] ^ 10);
            r[23] = (char)(r[17] ^ 65);
            r[40] = (char)(r[13] ^ 33);
            r[41] = (char)(r[17] ^ 76);
            r[33] = (char)(r[3] ^ 78);
            r[4] = (char)(r[27] ^ 30);
            r[44] = (char)(r[30] ^ 15);
            r[6] = (char)(r[23] ^ 0);
            r[16] = (char)(r[6] ^ 10);
            r[48] = (char)(r[38] ^ 1);
            r[53] = (char)(r[10] ^ 76);
            r[46] = (char)(r[18] ^ 68);
            r[43] = (char)(r[38] ^ 40);
            r[12] = (char)(r[11] ^ 7);
            r[26] = (char)(r[39] ^ 20);
            r[22] = (char)(r[39] ^ 49);
            return r;
        }
    }

}
