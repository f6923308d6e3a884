package com.brilalix.com.manager;

import android.os.AsyncTask;
import com.brilalix.com.data.CertificateAddress;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * Both fields are static, so every CertificateChecker instance and every task shares the same
 * cache and the same set of pending hosts, per class loader.
 */
public class CertificateChecker {

    private static HashMap<String, Boolean> cache;
    private static Set<String> pendingHosts;

	/**
	 * This is a static nested class, so it holds no reference to an outer CertificateChecker and
	 * can reach the shared state only through the static fields.
	 */
	static class CertificateLoadTask2 extends AsyncTask {

	    private Callback callback;

	    private List<CertificateAddress> addresses;

		// Each decoder rebuilds an obfuscated character table from a seed.
		private static char[] decodeChars1(int seed) {

			// A new 73-slot array is built on every call, with exactly one assignment per slot.
			char[] chars = new char[73];
			// Only this line reads the seed. Every later slot is this value XORed with fixed
			// constants along a chain, so each char equals the low 16 bits of seed XOR a per-slot
			// constant. Flipping one seed bit flips that same bit in every slot.
			chars[48] = (char) (0x5db1 ^ seed);
			chars[24] = (char) (chars[48] ^ 0x43);
			chars[10] = (char) (chars[24] ^ 0x11);
			chars[16] = (char) (chars[24] ^ 8);
			chars[18] = (char) (chars[10] ^ 0x16);
			chars[50] = (char) (chars[18] ^ 1);
			chars[22] = (char) (chars[16] ^ 0x29);
			chars[51] = (char) (chars[16] ^ 0x19);
			chars[2] = (char) (chars[24] ^ 0x14);
			chars[57] = (char) (chars[10] ^ 0x17);
			chars[35] = (char) (chars[10] ^ 0x43);
			chars[19] = (char) (chars[51] ^ 0x1d);
			chars[23] = (char) (chars[50] ^ 4);
			chars[71] = (char) (chars[16] ^ 0x1f);
			chars[8] = (char) (chars[23] ^ 0x22);
			chars[21] = (char) (chars[50] ^ 0xb);
			chars[38] = (char) (chars[2] ^ 0x16);
			chars[67] = (char) (chars[18] ^ 0x10);
			chars[60] = (char) (chars[50] ^ 0x17);
			chars[25] = (char) (chars[2] ^ 0x1c);
			// XOR with 0 copies chars[71] unchanged, so slots 52 and 71 always hold the same char.
			// The same holds for the other "^ 0" lines.
			chars[52] = (char) (chars[71] ^ 0);
			chars[17] = (char) (chars[2] ^ 0x57);
			chars[40] = (char) (chars[57] ^ 0xb);
			chars[42] = (char) (chars[2] ^ 3);
			chars[41] = (char) (chars[21] ^ 1);
			chars[32] = (char) (chars[21] ^ 0x54);
			chars[0] = (char) (chars[48] ^ 0x64);
			chars[6] = (char) (chars[35] ^ 0x50);
			chars[65] = (char) (chars[25] ^ 0xe);
			chars[20] = (char) (chars[10] ^ 0x3b);
			chars[54] = (char) (chars[2] ^ 0x19);
			chars[13] = (char) (chars[0] ^ 0x10);
			chars[47] = (char) (chars[40] ^ 0xc);
			chars[33] = (char) (chars[54] ^ 0x4e);
			chars[9] = (char) (chars[25] ^ 0xe);
			chars[37] = (char) (chars[25] ^ 8);
			chars[61] = (char) (chars[57] ^ 0xa);
			chars[53] = (char) (chars[0] ^ 0x64);
			chars[1] = (char) (chars[8] ^ 0x2c);
			chars[68] = (char) (chars[13] ^ 0x74);
			chars[34] = (char) (chars[16] ^ 0x48);
			chars[56] = (char) (chars[38] ^ 0xc);
			chars[5] = (char) (chars[37] ^ 0xc);
			chars[15] = (char) (chars[23] ^ 0x12);
			chars[43] = (char) (chars[47] ^ 0x42);
			chars[44] = (char) (chars[35] ^ 0x56);
			chars[31] = (char) (chars[54] ^ 0xa);
			chars[45] = (char) (chars[23] ^ 0x13);
			chars[66] = (char) (chars[5] ^ 0x1d);
			chars[27] = (char) (chars[40] ^ 0x1c);
			chars[36] = (char) (chars[48] ^ 0);
			chars[29] = (char) (chars[41] ^ 0x1a);
			chars[28] = (char) (chars[20] ^ 0x26);
			chars[26] = (char) (chars[68] ^ 0x47);
			chars[7] = (char) (chars[25] ^ 0xf);
			chars[39] = (char) (chars[68] ^ 0x4e);
			chars[46] = (char) (chars[5] ^ 0xe);
			chars[11] = (char) (chars[48] ^ 0x54);
			chars[4] = (char) (chars[50] ^ 9);
			chars[12] = (char) (chars[26] ^ 0x14);
			chars[62] = (char) (chars[61] ^ 2);
			chars[55] = (char) (chars[27] ^ 0x13);
			chars[30] = (char) (chars[23] ^ 0xf);
			chars[58] = (char) (chars[48] ^ 0);
			chars[3] = (char) (chars[65] ^ 0xb);
			chars[63] = (char) (chars[54] ^ 0x4e);
			chars[49] = (char) (chars[63] ^ 0x43);
			chars[69] = (char) (chars[53] ^ 0x50);
			chars[64] = (char) (chars[36] ^ 0x43);
			chars[70] = (char) (chars[32] ^ 0x5b);
			chars[72] = (char) (chars[15] ^ 0x1b);
			chars[59] = (char) (chars[49] ^ 5);
			chars[14] = (char) (chars[43] ^ 0x41);

			// The array is created inside this call, so a caller may overwrite it without
			// affecting later calls for the same seed.
			return chars;

		}

		/**
		 * This decoder has the same scheme as decodeChars1: one seed-dependent slot, then a chain
		 * of XORs over 105 slots.
		 */
		private static char[] decodeChars2(int seed) {

			// There are 105 assignments for 105 slots. Every read below refers to a slot filled by
			// an earlier line, so the order of lines must be kept.
			char[] chars = new char[105];
			// The constant has its top 16 bits set, but the char cast keeps only the low 16 bits
			// of the XOR, so those high bits never reach the result. For example, (char)
			// (0xffff0000 ^ 0x1234) is 0x1234. Only the low 16 bits of seed matter here too.
			chars[23] = (char) (0xffffda1e ^ seed);
			chars[30] = (char) (chars[23] ^ 0xf);
			chars[9] = (char) (chars[30] ^ 0xb);
			chars[42] = (char) (chars[23] ^ 0x41);
			chars[100] = (char) (chars[23] ^ 0x5c);
			chars[61] = (char) (chars[42] ^ 0x4f);
			chars[6] = (char) (chars[100] ^ 0x5c);
			chars[103] = (char) (chars[9] ^ 0x55);
			chars[85] = (char) (chars[42] ^ 0x47);
			chars[63] = (char) (chars[9] ^ 1);
			chars[28] = (char) (chars[42] ^ 0x4f);
			chars[26] = (char) (chars[100] ^ 0x5a);
			chars[5] = (char) (chars[61] ^ 0);
			chars[0] = (char) (chars[28] ^ 0x2b);
			chars[92] = (char) (chars[103] ^ 0x5c);
			chars[43] = (char) (chars[28] ^ 1);
			chars[1] = (char) (chars[103] ^ 0x5f);
			chars[69] = (char) (chars[5] ^ 0xa);
			chars[95] = (char) (chars[85] ^ 0x14);
			chars[41] = (char) (chars[0] ^ 0x37);
			chars[97] = (char) (chars[26] ^ 0x1d);
			chars[15] = (char) (chars[43] ^ 0x1d);
			chars[47] = (char) (chars[0] ^ 0x21);
			chars[27] = (char) (chars[61] ^ 0x1d);
			chars[78] = (char) (chars[100] ^ 0x58);
			chars[24] = (char) (chars[95] ^ 0x10);
			chars[89] = (char) (chars[43] ^ 0xb);
			chars[8] = (char) (chars[5] ^ 0x2c);
			chars[13] = (char) (chars[61] ^ 0x3b);
			chars[86] = (char) (chars[5] ^ 0xa);
			chars[60] = (char) (chars[97] ^ 0x16);
			chars[58] = (char) (chars[8] ^ 0x34);
			chars[76] = (char) (chars[8] ^ 0x22);
			chars[3] = (char) (chars[92] ^ 2);
			chars[101] = (char) (chars[61] ^ 0x52);
			chars[68] = (char) (chars[69] ^ 6);
			chars[50] = (char) (chars[1] ^ 0x1b);
			chars[88] = (char) (chars[26] ^ 0x35);
			chars[4] = (char) (chars[89] ^ 9);
			chars[79] = (char) (chars[101] ^ 0x4e);
			chars[74] = (char) (chars[68] ^ 0xa);
			chars[98] = (char) (chars[89] ^ 0);
			chars[48] = (char) (chars[9] ^ 1);
			chars[54] = (char) (chars[95] ^ 0x16);
			chars[32] = (char) (chars[92] ^ 0x56);
			chars[39] = (char) (chars[43] ^ 0x1c);
			chars[18] = (char) (chars[50] ^ 0x10);
			chars[38] = (char) (chars[89] ^ 0);
			chars[17] = (char) (chars[69] ^ 0x45);
			chars[72] = (char) (chars[43] ^ 7);
			chars[22] = (char) (chars[43] ^ 0x2c);
			chars[84] = (char) (chars[86] ^ 0x4b);
			chars[52] = (char) (chars[103] ^ 0x10);
			chars[75] = (char) (chars[38] ^ 6);
			chars[71] = (char) (chars[78] ^ 0x11);
			chars[70] = (char) (chars[88] ^ 0x20);
			chars[33] = (char) (chars[1] ^ 0x4f);
			chars[2] = (char) (chars[3] ^ 0x19);
			chars[25] = (char) (chars[47] ^ 0xe);
			chars[80] = (char) (chars[8] ^ 0xf);
			chars[35] = (char) (chars[4] ^ 3);
			chars[104] = (char) (chars[92] ^ 0x45);
			chars[44] = (char) (chars[48] ^ 1);
			chars[20] = (char) (chars[26] ^ 0x2e);
			chars[82] = (char) (chars[44] ^ 0x16);
			chars[77] = (char) (chars[1] ^ 0x1b);
			chars[53] = (char) (chars[24] ^ 1);
			chars[34] = (char) (chars[50] ^ 0x3a);
			chars[57] = (char) (chars[26] ^ 8);
			chars[62] = (char) (chars[97] ^ 0x1b);
			chars[59] = (char) (chars[53] ^ 0xc);
			chars[51] = (char) (chars[54] ^ 0xa);
			chars[45] = (char) (chars[44] ^ 0);
			chars[12] = (char) (chars[59] ^ 0x1d);
			chars[31] = (char) (chars[32] ^ 0x5e);
			chars[99] = (char) (chars[41] ^ 0x53);
			chars[7] = (char) (chars[4] ^ 8);
			chars[83] = (char) (chars[57] ^ 0x1b);
			chars[102] = (char) (chars[95] ^ 0x53);
			chars[90] = (char) (chars[83] ^ 7);
			chars[93] = (char) (chars[43] ^ 0x1a);
			chars[96] = (char) (chars[43] ^ 7);
			chars[16] = (char) (chars[93] ^ 0x1f);
			chars[10] = (char) (chars[69] ^ 0x17);
			chars[37] = (char) (chars[68] ^ 0);
			chars[21] = (char) (chars[93] ^ 0x1a);
			chars[40] = (char) (chars[54] ^ 0x11);
			chars[49] = (char) (chars[52] ^ 0);
			chars[46] = (char) (chars[18] ^ 0);
			chars[94] = (char) (chars[37] ^ 0x4d);
			chars[36] = (char) (chars[99] ^ 0);
			chars[73] = (char) (chars[38] ^ 3);
			chars[64] = (char) (chars[82] ^ 0x16);
			chars[87] = (char) (chars[39] ^ 6);
			chars[55] = (char) (chars[64] ^ 0x45);
			chars[56] = (char) (chars[22] ^ 0x26);
			chars[66] = (char) (chars[0] ^ 0x64);
			chars[11] = (char) (chars[20] ^ 0x3d);
			chars[19] = (char) (chars[87] ^ 0x1b);
			chars[14] = (char) (chars[54] ^ 4);
			chars[91] = (char) (chars[98] ^ 0x10);
			chars[29] = (char) (chars[90] ^ 6);
			chars[67] = (char) (chars[22] ^ 0x6a);
			chars[65] = (char) (chars[74] ^ 0xd);
			chars[81] = (char) (chars[28] ^ 6);

			return chars;

		}

		/**
		 * This is the degenerate case of the scheme: with a single slot there is no chain.
		 */
		private static char[] decodeChars3(int seed) {

			// The char cast drops the constant's upper 16 bits, so only the low 16 bits of seed
			// affect the one returned char.
			return new char[]{(char) (0xffffaec1 ^ seed)};

		}

		/**
		 * This decoder has the same scheme over 83 slots, with the seed entering only at
		 * chars[74].
		 */
		private static char[] decodeChars4(int seed) {

			char[] chars = new char[83];
			chars[74] = (char) (0x1660 ^ seed);
			chars[16] = (char) (chars[74] ^ 0x4b);
			chars[45] = (char) (chars[16] ^ 7);
			chars[11] = (char) (chars[16] ^ 0x1f);
			chars[41] = (char) (chars[11] ^ 0x30);
			chars[18] = (char) (chars[45] ^ 8);
			chars[62] = (char) (chars[45] ^ 0x18);
			// XOR with 0 makes slot 70 a copy of slot 74, so both always hold the same char.
			chars[70] = (char) (chars[74] ^ 0);
			chars[35] = (char) (chars[74] ^ 0x12);
			chars[13] = (char) (chars[18] ^ 0x30);
			chars[23] = (char) (chars[70] ^ 0x41);
			chars[60] = (char) (chars[35] ^ 0x42);
			chars[65] = (char) (chars[13] ^ 0x32);
			chars[48] = (char) (chars[45] ^ 8);
			chars[63] = (char) (chars[60] ^ 0x1f);
			chars[76] = (char) (chars[62] ^ 0x1b);
			chars[52] = (char) (chars[16] ^ 8);
			chars[39] = (char) (chars[41] ^ 0x30);
			chars[8] = (char) (chars[76] ^ 0x2c);
			chars[33] = (char) (chars[23] ^ 0x41);
			chars[4] = (char) (chars[8] ^ 0x2f);
			chars[42] = (char) (chars[63] ^ 0);
			chars[34] = (char) (chars[76] ^ 0x4c);
			chars[50] = (char) (chars[60] ^ 5);
			chars[47] = (char) (chars[35] ^ 0x53);
			chars[28] = (char) (chars[47] ^ 0xe);
			chars[75] = (char) (chars[76] ^ 0xb);
			chars[0] = (char) (chars[42] ^ 0x2b);
			chars[1] = (char) (chars[50] ^ 0x1a);
			chars[51] = (char) (chars[33] ^ 0x43);
			chars[40] = (char) (chars[62] ^ 0x54);
			chars[31] = (char) (chars[18] ^ 0);
			chars[71] = (char) (chars[74] ^ 0x46);
			chars[46] = (char) (chars[23] ^ 0xe);
			chars[26] = (char) (chars[18] ^ 3);
			chars[6] = (char) (chars[0] ^ 0x25);
			chars[79] = (char) (chars[45] ^ 5);
			chars[37] = (char) (chars[60] ^ 3);
			chars[21] = (char) (chars[42] ^ 1);
			chars[66] = (char) (chars[26] ^ 6);
			chars[64] = (char) (chars[45] ^ 0x4c);
			chars[73] = (char) (chars[76] ^ 0x1d);
			chars[12] = (char) (chars[37] ^ 0);
			chars[54] = (char) (chars[65] ^ 3);
			chars[44] = (char) (chars[1] ^ 1);
			chars[57] = (char) (chars[16] ^ 0xf);
			chars[19] = (char) (chars[73] ^ 0x1d);
			chars[14] = (char) (chars[74] ^ 0x41);
			chars[59] = (char) (chars[45] ^ 0xd);
			chars[82] = (char) (chars[76] ^ 0x51);
			chars[81] = (char) (chars[70] ^ 0xd);
			chars[30] = (char) (chars[47] ^ 0xf);
			chars[55] = (char) (chars[30] ^ 0xa);
			chars[10] = (char) (chars[74] ^ 0x52);
			chars[49] = (char) (chars[71] ^ 0x35);
			chars[38] = (char) (chars[28] ^ 0xa);
			chars[58] = (char) (chars[57] ^ 0x29);
			chars[29] = (char) (chars[0] ^ 0x31);
			chars[61] = (char) (chars[28] ^ 0x4f);
			chars[67] = (char) (chars[64] ^ 0x4c);
			chars[43] = (char) (chars[13] ^ 0x23);
			chars[27] = (char) (chars[34] ^ 0x51);
			chars[22] = (char) (chars[12] ^ 0x31);
			chars[77] = (char) (chars[0] ^ 0x29);
			chars[69] = (char) (chars[21] ^ 0xb);
			chars[5] = (char) (chars[61] ^ 0x4f);
			chars[78] = (char) (chars[39] ^ 0x15);
			chars[32] = (char) (chars[4] ^ 0x56);
			chars[53] = (char) (chars[23] ^ 4);
			chars[56] = (char) (chars[21] ^ 0xb);
			chars[17] = (char) (chars[6] ^ 0x41);
			chars[25] = (char) (chars[19] ^ 4);
			chars[68] = (char) (chars[41] ^ 0x37);
			chars[36] = (char) (chars[30] ^ 0x4e);
			chars[24] = (char) (chars[45] ^ 0xf);
			chars[9] = (char) (chars[61] ^ 0x45);
			chars[72] = (char) (chars[60] ^ 0x1f);
			chars[80] = (char) (chars[60] ^ 0x1e);
			chars[3] = (char) (chars[42] ^ 1);
			chars[2] = (char) (chars[43] ^ 0);
			chars[20] = (char) (chars[22] ^ 0xb);
			chars[7] = (char) (chars[61] ^ 0x44);
			chars[15] = (char) (chars[29] ^ 6);

			return chars;

		}

		/**
		 * This decoder has the same scheme over 62 slots, with the seed entering only at
		 * chars[57].
		 */
		private static char[] decodeChars5(int seed) {

			// There are 62 assignments for 62 slots, filled in dependency order from chars[57]
			// outward.
			char[] chars = new char[62];
			// Because every other slot derives from this one by XOR with constants, each of the 62
			// chars depends only on the low 16 bits of seed.
			chars[57] = (char) (0x1415 ^ seed);
			chars[1] = (char) (chars[57] ^ 0xe);
			chars[61] = (char) (chars[57] ^ 0x5f);
			chars[12] = (char) (chars[57] ^ 0x12);
			// This slot gets the same constant from chars[57] as chars[1] does, so slots 1 and 28
			// always match.
			chars[28] = (char) (chars[57] ^ 0xe);
			chars[18] = (char) (chars[12] ^ 0x17);
			chars[21] = (char) (chars[12] ^ 0x1d);
			chars[33] = (char) (chars[1] ^ 0x4f);
			chars[49] = (char) (chars[12] ^ 4);
			chars[23] = (char) (chars[21] ^ 0xf);
			chars[14] = (char) (chars[33] ^ 0x41);
			chars[24] = (char) (chars[61] ^ 0x5d);
			chars[50] = (char) (chars[18] ^ 0xd);
			chars[53] = (char) (chars[28] ^ 0x4f);
			chars[38] = (char) (chars[33] ^ 0x50);
			chars[25] = (char) (chars[53] ^ 0x4b);
			chars[34] = (char) (chars[14] ^ 0x42);
			chars[37] = (char) (chars[38] ^ 5);
			chars[2] = (char) (chars[25] ^ 0x1c);
			chars[26] = (char) (chars[33] ^ 0x47);
			chars[7] = (char) (chars[34] ^ 0x47);
			chars[10] = (char) (chars[38] ^ 2);
			chars[43] = (char) (chars[38] ^ 0x14);
			chars[36] = (char) (chars[61] ^ 0x1e);
			chars[41] = (char) (chars[24] ^ 0x17);
			chars[35] = (char) (chars[23] ^ 0x53);
			chars[20] = (char) (chars[50] ^ 0x20);
			chars[45] = (char) (chars[25] ^ 6);
			chars[39] = (char) (chars[23] ^ 5);
			chars[3] = (char) (chars[23] ^ 0xf);
			chars[15] = (char) (chars[24] ^ 0x10);
			chars[16] = (char) (chars[23] ^ 0xa);
			chars[27] = (char) (chars[24] ^ 0x11);
			chars[31] = (char) (chars[25] ^ 0xf);
			chars[30] = (char) (chars[24] ^ 0xd);
			chars[51] = (char) (chars[10] ^ 6);
			chars[56] = (char) (chars[50] ^ 4);
			chars[40] = (char) (chars[12] ^ 0x12);
			chars[29] = (char) (chars[30] ^ 0x1b);
			chars[17] = (char) (chars[51] ^ 0x54);
			chars[55] = (char) (chars[39] ^ 0xb);
			chars[19] = (char) (chars[33] ^ 0x4f);
			chars[22] = (char) (chars[19] ^ 0x2d);
			chars[5] = (char) (chars[25] ^ 4);
			chars[44] = (char) (chars[37] ^ 0x55);
			chars[4] = (char) (chars[27] ^ 0x1e);
			chars[11] = (char) (chars[45] ^ 0x19);
			chars[46] = (char) (chars[30] ^ 0xf);
			chars[9] = (char) (chars[24] ^ 6);
			chars[42] = (char) (chars[11] ^ 0x11);
			chars[13] = (char) (chars[45] ^ 0x39);
			chars[60] = (char) (chars[23] ^ 0x4c);
			chars[32] = (char) (chars[25] ^ 0x51);
			chars[48] = (char) (chars[33] ^ 0);
			chars[47] = (char) (chars[36] ^ 0x50);
			chars[6] = (char) (chars[13] ^ 0x35);
			chars[58] = (char) (chars[18] ^ 0xd);
			chars[54] = (char) (chars[26] ^ 3);
			chars[52] = (char) (chars[23] ^ 9);
			chars[8] = (char) (chars[42] ^ 0x26);
			chars[0] = (char) (chars[16] ^ 0x2f);
			chars[59] = (char) (chars[29] ^ 0x1b);

			return chars;

		}
	}

}
