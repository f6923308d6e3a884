package com.brilalix.com.manager;
import android.os.AsyncTask;
import java.util.HashMap;

public class CertificateChecker {

    /**
     * Static, so a single map is shared by every instance of the class. It is not assigned here,
     * so it stays null until something stores a map in it.
     */
    private static HashMap<String, Boolean> cache;

    /**
     * The table builders are static and depend only on their seed argument. The same seed always
     * yields an equal table, and none of them reads instance state such as callback.
     */
    static class CertificateLoadTask2 extends AsyncTask {
        private Callback callback;

        // Each table is derived from the seed by chained XORs over fixed offsets.
        private static char[] buildCharTableA(int seed) {
            char[] chars = new char[88];
            // Only this first slot depends on the seed. The (char) cast keeps the low 16 bits, so
            // the 0xFFFF prefix of the constant and bits 16 to 31 of the seed have no effect. For
            // example, seed 0x12345678 gives 0x5678 ^ 0xAAB2 = 0xFCCA here. Seeds that differ only
            // above bit 15 build identical tables.
            chars[67] = (char)(0xFFFFAAB2 ^ seed);
            chars[83] = (char)(chars[67] ^ 0x16);
            chars[19] = (char)(chars[83] ^ 0xA);
            chars[11] = (char)(chars[19] ^ 0x1B);
            chars[3] = (char)(chars[19] ^ 0x1);
            chars[60] = (char)(chars[83] ^ 0x6);
            chars[34] = (char)(chars[83] ^ 0x6);
            chars[18] = (char)(chars[83] ^ 0x1);
            chars[27] = (char)(chars[11] ^ 0x6);
            chars[15] = (char)(chars[11] ^ 0x7);
            chars[58] = (char)(chars[83] ^ 0x3);
            // XOR with 0x0 copies the slot, so chars[45] always equals chars[67].
            chars[45] = (char)(chars[67] ^ 0x0);
            chars[43] = (char)(chars[58] ^ 0x12);
            chars[0] = (char)(chars[19] ^ 0x2B);
            chars[64] = (char)(chars[58] ^ 0x15);
            chars[57] = (char)(chars[34] ^ 0xA);
            chars[4] = (char)(chars[60] ^ 0xF);
            chars[48] = (char)(chars[27] ^ 0x1);
            chars[23] = (char)(chars[48] ^ 0x12);
            chars[59] = (char)(chars[57] ^ 0x0);
            chars[77] = (char)(chars[4] ^ 0x0);
            chars[32] = (char)(chars[11] ^ 0x4E);
            chars[51] = (char)(chars[4] ^ 0x43);
            chars[16] = (char)(chars[58] ^ 0xD);
            chars[85] = (char)(chars[45] ^ 0x3);
            chars[2] = (char)(chars[16] ^ 0x1C);
            chars[22] = (char)(chars[16] ^ 0x29);
            chars[35] = (char)(chars[64] ^ 0x16);
            chars[71] = (char)(chars[60] ^ 0x6);
            chars[14] = (char)(chars[23] ^ 0x0);
            chars[63] = (char)(chars[27] ^ 0x17);
            chars[62] = (char)(chars[3] ^ 0x1A);
            chars[66] = (char)(chars[23] ^ 0x8);
            chars[8] = (char)(chars[59] ^ 0x2A);
            chars[74] = (char)(chars[45] ^ 0x16);
            chars[79] = (char)(chars[51] ^ 0xF);
            chars[31] = (char)(chars[51] ^ 0x4B);
            chars[46] = (char)(chars[79] ^ 0x6C);
            chars[21] = (char)(chars[83] ^ 0xB);
            chars[1] = (char)(chars[43] ^ 0x1B);
            chars[38] = (char)(chars[35] ^ 0xC);
            chars[28] = (char)(chars[2] ^ 0x18);
            chars[69] = (char)(chars[79] ^ 0xE);
            chars[29] = (char)(chars[77] ^ 0x19);
            chars[39] = (char)(chars[38] ^ 0xF);
            chars[30] = (char)(chars[63] ^ 0xB);
            chars[26] = (char)(chars[59] ^ 0xE);
            chars[82] = (char)(chars[23] ^ 0x41);
            chars[87] = (char)(chars[27] ^ 0xB);
            chars[6] = (char)(chars[62] ^ 0x15);
            chars[25] = (char)(chars[77] ^ 0x7);
            chars[17] = (char)(chars[77] ^ 0x4C);
            chars[61] = (char)(chars[82] ^ 0x41);
            chars[52] = (char)(chars[69] ^ 0xE);
            chars[41] = (char)(chars[23] ^ 0x2);
            chars[50] = (char)(chars[46] ^ 0x6C);
            chars[84] = (char)(chars[38] ^ 0x4);
            chars[44] = (char)(chars[52] ^ 0x45);
            chars[80] = (char)(chars[45] ^ 0x1A);
            chars[81] = (char)(chars[69] ^ 0x5D);
            chars[86] = (char)(chars[43] ^ 0x0);
            chars[65] = (char)(chars[22] ^ 0xE);
            chars[33] = (char)(chars[14] ^ 0x41);
            chars[5] = (char)(chars[3] ^ 0x1);
            chars[73] = (char)(chars[5] ^ 0x3D);
            chars[47] = (char)(chars[5] ^ 0x6);
            chars[13] = (char)(chars[48] ^ 0x27);
            chars[49] = (char)(chars[8] ^ 0x37);
            chars[9] = (char)(chars[5] ^ 0xA);
            chars[53] = (char)(chars[45] ^ 0x10);
            chars[68] = (char)(chars[57] ^ 0x1D);
            chars[37] = (char)(chars[41] ^ 0x17);
            chars[24] = (char)(chars[28] ^ 0xC);
            chars[56] = (char)(chars[39] ^ 0x12);
            chars[20] = (char)(chars[47] ^ 0x20);
            chars[10] = (char)(chars[18] ^ 0x16);
            chars[36] = (char)(chars[27] ^ 0x0);
            chars[75] = (char)(chars[84] ^ 0x1E);
            chars[72] = (char)(chars[48] ^ 0x7);
            chars[55] = (char)(chars[67] ^ 0x1);
            chars[54] = (char)(chars[60] ^ 0x6);
            chars[78] = (char)(chars[82] ^ 0x54);
            chars[70] = (char)(chars[65] ^ 0x2B);
            chars[42] = (char)(chars[61] ^ 0x0);
            chars[12] = (char)(chars[64] ^ 0x0);
            chars[76] = (char)(chars[58] ^ 0x13);
            chars[40] = (char)(chars[4] ^ 0x5);
            chars[7] = (char)(chars[11] ^ 0x10);
            // Each call builds a fresh array, so a caller may modify the result without affecting
            // later calls with the same seed.
            return chars;
        }

        /**
         * Ignores the seed and returns a new zero-length array on every call. It is not a shared
         * instance.
         */
        private static char[] buildEmptyCharTable(int seed) {
            return new char[0];
        }

        private static char[] buildCharTableB(int seed) {
            char[] chars = new char[71];
            // The constant here has no high bits set, unlike the other tables. Only the low 16
            // bits of seed ^ 0x6CA5 survive the cast, so the outcome is the same either way.
            chars[39] = (char)(0x6CA5 ^ seed);
            // Editing one XOR constant changes its own slot and every slot chained from it. For
            // example, changing 0x45 here also moves chars[16], chars[12], chars[41] and all slots
            // derived from them further down.
            chars[33] = (char)(chars[39] ^ 0x45);
            chars[16] = (char)(chars[33] ^ 0x4B);
            // XOR with 0x0 copies the slot, so chars[63] always equals chars[39].
            chars[63] = (char)(chars[39] ^ 0x0);
            chars[12] = (char)(chars[16] ^ 0x18);
            chars[48] = (char)(chars[39] ^ 0xB);
            chars[35] = (char)(chars[48] ^ 0xB);
            chars[10] = (char)(chars[33] ^ 0x52);
            chars[32] = (char)(chars[16] ^ 0x51);
            chars[41] = (char)(chars[12] ^ 0x7);
            chars[30] = (char)(chars[39] ^ 0xB);
            chars[29] = (char)(chars[33] ^ 0x55);
            chars[47] = (char)(chars[16] ^ 0x2);
            chars[26] = (char)(chars[12] ^ 0x14);
            chars[5] = (char)(chars[41] ^ 0x1B);
            chars[55] = (char)(chars[48] ^ 0x1A);
            chars[61] = (char)(chars[29] ^ 0x1A);
            chars[8] = (char)(chars[30] ^ 0x2D);
            chars[57] = (char)(chars[8] ^ 0x22);
            chars[15] = (char)(chars[8] ^ 0x30);
            chars[11] = (char)(chars[41] ^ 0x0);
            chars[44] = (char)(chars[29] ^ 0x18);
            chars[54] = (char)(chars[61] ^ 0x1D);
            chars[9] = (char)(chars[12] ^ 0x16);
            chars[69] = (char)(chars[48] ^ 0x43);
            chars[60] = (char)(chars[57] ^ 0x35);
            chars[42] = (char)(chars[32] ^ 0x74);
            chars[37] = (char)(chars[15] ^ 0x53);
            chars[14] = (char)(chars[15] ^ 0x12);
            chars[22] = (char)(chars[60] ^ 0x16);
            chars[51] = (char)(chars[63] ^ 0x45);
            chars[25] = (char)(chars[30] ^ 0x5);
            chars[43] = (char)(chars[5] ^ 0xE);
            chars[28] = (char)(chars[54] ^ 0x1D);
            chars[7] = (char)(chars[16] ^ 0xF);
            chars[70] = (char)(chars[47] ^ 0x57);
            chars[31] = (char)(chars[8] ^ 0x27);
            chars[56] = (char)(chars[33] ^ 0x6E);
            chars[65] = (char)(chars[37] ^ 0x54);
            chars[27] = (char)(chars[28] ^ 0x1D);
            chars[21] = (char)(chars[11] ^ 0x1A);
            chars[68] = (char)(chars[35] ^ 0x15);
            chars[20] = (char)(chars[37] ^ 0x69);
            chars[24] = (char)(chars[39] ^ 0x6);
            chars[62] = (char)(chars[25] ^ 0x28);
            chars[4] = (char)(chars[37] ^ 0x4C);
            chars[40] = (char)(chars[33] ^ 0x52);
            chars[59] = (char)(chars[35] ^ 0x0);
            chars[13] = (char)(chars[20] ^ 0x1D);
            chars[45] = (char)(chars[57] ^ 0x4);
            chars[6] = (char)(chars[48] ^ 0xF);
            chars[17] = (char)(chars[43] ^ 0x41);
            chars[53] = (char)(chars[69] ^ 0x48);
            chars[2] = (char)(chars[69] ^ 0x5A);
            chars[0] = (char)(chars[5] ^ 0x2B);
            chars[58] = (char)(chars[22] ^ 0x2F);
            chars[3] = (char)(chars[7] ^ 0xA);
            chars[66] = (char)(chars[32] ^ 0x77);
            chars[46] = (char)(chars[7] ^ 0x44);
            chars[50] = (char)(chars[41] ^ 0x1B);
            chars[1] = (char)(chars[5] ^ 0x0);
            chars[18] = (char)(chars[3] ^ 0xA);
            chars[52] = (char)(chars[43] ^ 0x2);
            chars[19] = (char)(chars[28] ^ 0x0);
            chars[36] = (char)(chars[30] ^ 0x1A);
            chars[64] = (char)(chars[22] ^ 0x30);
            chars[67] = (char)(chars[12] ^ 0x12);
            chars[38] = (char)(chars[54] ^ 0x11);
            chars[34] = (char)(chars[62] ^ 0x30);
            chars[23] = (char)(chars[67] ^ 0x0);
            chars[49] = (char)(chars[41] ^ 0x0);
            return chars;
        }

        private static char[] buildCharTableC(int seed) {
            char[] chars = new char[73];
            // The seed enters only here. The slot is XORed with 0xFFFF92A1 and cast to char, so
            // only the low 16 bits are used.
            chars[40] = (char)(0xFFFF92A1 ^ seed);
            // Every other slot in this table traces back to chars[40] through chains like 40 -> 72
            // -> 33 -> 10. Changing the seed therefore flips the same bits in every slot.
            chars[72] = (char)(chars[40] ^ 0x6);
            chars[33] = (char)(chars[72] ^ 0x48);
            chars[10] = (char)(chars[33] ^ 0x52);
            chars[6] = (char)(chars[40] ^ 0xF);
            chars[49] = (char)(chars[72] ^ 0xB);
            chars[9] = (char)(chars[6] ^ 0x4);
            chars[61] = (char)(chars[72] ^ 0x7);
            chars[18] = (char)(chars[6] ^ 0x5);
            chars[22] = (char)(chars[33] ^ 0x62);
            chars[50] = (char)(chars[6] ^ 0x4);
            chars[21] = (char)(chars[18] ^ 0xA);
            chars[69] = (char)(chars[61] ^ 0x1F);
            chars[68] = (char)(chars[33] ^ 0x0);
            chars[32] = (char)(chars[69] ^ 0x4A);
            chars[39] = (char)(chars[32] ^ 0x54);
            chars[65] = (char)(chars[33] ^ 0x45);
            chars[56] = (char)(chars[72] ^ 0x5);
            chars[57] = (char)(chars[68] ^ 0x45);
            chars[25] = (char)(chars[40] ^ 0x5);
            chars[62] = (char)(chars[72] ^ 0x5);
            chars[14] = (char)(chars[25] ^ 0xA);
            chars[20] = (char)(chars[50] ^ 0x2C);
            chars[52] = (char)(chars[49] ^ 0x17);
            chars[24] = (char)(chars[40] ^ 0xD);
            chars[43] = (char)(chars[72] ^ 0x48);
            chars[16] = (char)(chars[10] ^ 0x19);
            chars[63] = (char)(chars[9] ^ 0x45);
            chars[47] = (char)(chars[63] ^ 0x42);
            chars[59] = (char)(chars[21] ^ 0x8);
            chars[29] = (char)(chars[57] ^ 0x10);
            chars[53] = (char)(chars[61] ^ 0x4F);
            chars[55] = (char)(chars[61] ^ 0xE);
            chars[2] = (char)(chars[6] ^ 0x16);
            chars[1] = (char)(chars[61] ^ 0x0);
            chars[41] = (char)(chars[29] ^ 0x1A);
            chars[37] = (char)(chars[61] ^ 0xC);
            chars[54] = (char)(chars[6] ^ 0xF);
            chars[27] = (char)(chars[14] ^ 0x13);
            chars[15] = (char)(chars[22] ^ 0x31);
            chars[48] = (char)(chars[59] ^ 0x46);
            chars[13] = (char)(chars[10] ^ 0x26);
            chars[58] = (char)(chars[24] ^ 0x43);
            chars[31] = (char)(chars[39] ^ 0xA);
            chars[19] = (char)(chars[6] ^ 0xE);
            chars[60] = (char)(chars[72] ^ 0x1A);
            chars[67] = (char)(chars[50] ^ 0x11);
            chars[17] = (char)(chars[69] ^ 0x50);
            chars[34] = (char)(chars[49] ^ 0x40);
            chars[4] = (char)(chars[43] ^ 0x4C);
            chars[26] = (char)(chars[15] ^ 0x14);
            chars[12] = (char)(chars[43] ^ 0x53);
            chars[46] = (char)(chars[22] ^ 0x23);
            chars[70] = (char)(chars[60] ^ 0x13);
            chars[45] = (char)(chars[14] ^ 0x13);
            chars[8] = (char)(chars[47] ^ 0x21);
            chars[36] = (char)(chars[26] ^ 0x47);
            chars[71] = (char)(chars[29] ^ 0x1);
            chars[44] = (char)(chars[19] ^ 0x8);
            chars[64] = (char)(chars[62] ^ 0xE);
            chars[5] = (char)(chars[33] ^ 0x4F);
            chars[30] = (char)(chars[53] ^ 0x4E);
            chars[3] = (char)(chars[46] ^ 0xF);
            chars[28] = (char)(chars[55] ^ 0xE);
            chars[42] = (char)(chars[60] ^ 0x6);
            chars[11] = (char)(chars[22] ^ 0x36);
            chars[7] = (char)(chars[16] ^ 0xF);
            chars[0] = (char)(chars[25] ^ 0x2F);
            chars[35] = (char)(chars[33] ^ 0x12);
            chars[38] = (char)(chars[7] ^ 0x5);
            chars[23] = (char)(chars[26] ^ 0x6);
            chars[66] = (char)(chars[3] ^ 0x1C);
            chars[51] = (char)(chars[67] ^ 0x6);
            // The 73 writes match the array length of 73. Keep the source-before-use order when
            // adding or moving lines.
            return chars;
        }

        private static char[] buildCharTableD(int seed) {
            char[] chars = new char[52];
            // Same pattern as the other tables: one seed-dependent slot, reduced to 16 bits by the
            // cast. Every other slot is chained from it by XOR.
            chars[33] = (char)(0xFFFFFEEE ^ seed);
            // Chained XOR means each slot equals chars[33] XOR a fixed mask. For example,
            // chars[48] = chars[33] ^ 0x58 ^ 0x17 = chars[33] ^ 0x4F. Any two slots therefore
            // differ by a constant that does not depend on the seed.
            chars[42] = (char)(chars[33] ^ 0x58);
            chars[48] = (char)(chars[42] ^ 0x17);
            chars[0] = (char)(chars[42] ^ 0x3C);
            chars[8] = (char)(chars[48] ^ 0x2C);
            chars[1] = (char)(chars[48] ^ 0x0);
            chars[44] = (char)(chars[0] ^ 0x21);
            chars[35] = (char)(chars[44] ^ 0x57);
            chars[13] = (char)(chars[48] ^ 0x3B);
            chars[3] = (char)(chars[35] ^ 0x5C);
            chars[23] = (char)(chars[3] ^ 0xF);
            chars[49] = (char)(chars[23] ^ 0xF);
            chars[43] = (char)(chars[13] ^ 0x37);
            chars[16] = (char)(chars[1] ^ 0x4);
            chars[31] = (char)(chars[23] ^ 0x5);
            chars[39] = (char)(chars[35] ^ 0x46);
            chars[12] = (char)(chars[35] ^ 0x41);
            chars[14] = (char)(chars[48] ^ 0xE);
            chars[25] = (char)(chars[39] ^ 0x1F);
            chars[51] = (char)(chars[23] ^ 0x5F);
            chars[27] = (char)(chars[35] ^ 0x40);
            chars[38] = (char)(chars[8] ^ 0x2C);
            chars[19] = (char)(chars[13] ^ 0x3B);
            chars[29] = (char)(chars[31] ^ 0x11);
            chars[50] = (char)(chars[42] ^ 0x55);
            chars[5] = (char)(chars[3] ^ 0x1);
            chars[18] = (char)(chars[5] ^ 0xB);
            chars[34] = (char)(chars[51] ^ 0x1D);
            chars[2] = (char)(chars[13] ^ 0x23);
            chars[37] = (char)(chars[50] ^ 0x4A);
            chars[22] = (char)(chars[23] ^ 0x23);
            chars[41] = (char)(chars[38] ^ 0xA);
            chars[46] = (char)(chars[39] ^ 0x0);
            chars[30] = (char)(chars[22] ^ 0x2C);
            chars[47] = (char)(chars[30] ^ 0x7);
            chars[40] = (char)(chars[5] ^ 0x4F);
            chars[28] = (char)(chars[2] ^ 0x18);
            chars[6] = (char)(chars[5] ^ 0xE);
            chars[36] = (char)(chars[0] ^ 0x64);
            chars[26] = (char)(chars[25] ^ 0xC);
            chars[4] = (char)(chars[50] ^ 0x41);
            chars[21] = (char)(chars[18] ^ 0xA);
            chars[7] = (char)(chars[28] ^ 0xB);
            chars[24] = (char)(chars[5] ^ 0xC);
            chars[11] = (char)(chars[47] ^ 0x1D);
            chars[45] = (char)(chars[31] ^ 0x14);
            chars[32] = (char)(chars[34] ^ 0x19);
            chars[20] = (char)(chars[7] ^ 0x2D);
            chars[17] = (char)(chars[0] ^ 0x64);
            chars[15] = (char)(chars[5] ^ 0x1C);
            chars[9] = (char)(chars[51] ^ 0x5B);
            chars[10] = (char)(chars[35] ^ 0x40);
            // The 52 writes match the array length of 52.
            return chars;
        }

    }

}
