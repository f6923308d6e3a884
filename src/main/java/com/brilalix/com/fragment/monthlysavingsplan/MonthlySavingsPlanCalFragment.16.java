package com.brilalix.com.fragment.monthlysavingsplan;

import com.brilalix.com.fragment.BaseContentFragment;

public class MonthlySavingsPlanCalFragment extends BaseContentFragment{

	/**
	 * Holds the char-array builders and the calculation state for this fragment. Each decodeChars
	 * method takes an int seed and returns a new array whose length is fixed by the method. The
	 * static and instance variants differ only in whether they need a holder instance to call.
	 */
	static class CalViewHolder {
		// Each decodeChars method rebuilds a char array from a seed through chained XOR steps.
		private char[] decodeCharsA_t(int seed) {
			char[] creds = new char[17];
			creds[15] = (char)(seed ^ 13560);
			creds[1] = (char)(creds[15] ^ 0);
			creds[2] = (char)(creds[1] ^ 27);
			creds[3] = (char)(creds[1] ^ 17);
			creds[10] = (char)(creds[2] ^ 28);
			creds[9] = (char)(creds[1] ^ 0);
			creds[16] = (char)(creds[3] ^ 1);
			creds[8] = (char)(creds[9] ^ 1);
			creds[13] = (char)(creds[15] ^ 20);
			creds[5] = (char)(creds[2] ^ 49);
			creds[14] = (char)(creds[10] ^ 30);
			creds[4] = (char)(creds[15] ^ 6);
			creds[6] = (char)(creds[5] ^ 45);
			creds[11] = (char)(creds[9] ^ 27);
			creds[12] = (char)(creds[1] ^ 3);
			creds[0] = (char)(creds[6] ^ 20);
			creds[7] = (char)(creds[9] ^ 16);
			return creds;
		}
		
		private char[] decodeCharsB_t(int seed) {
			// The seed is ignored; this always returns a new zero-length array.
			char[] creds = new char[0];
			return creds;
		}
		
		private static char[] decodeCharsC_t(int seed) {
			char[] creds = new char[3];
			// The negative constant has its high 16 bits set, but the char cast drops them, so
			// only its low 16 bits affect the output. The same holds for every negative constant
			// below.
			creds[2] = (char)(seed ^ -30540);
			creds[1] = (char)(creds[2] ^ 6);
			creds[0] = (char)(creds[2] ^ 3);
			return creds;
		}
		
		private char[] decodeCharsD_t(int seed) {
			// Like decodeCharsB_t, this ignores the seed and returns a zero-length array.
			char[] creds = new char[0];
			return creds;
		}
		
		private static char[] decodeCharsE_t(int seed) {
			char[] creds = new char[3];
			creds[0] = (char)(seed ^ 3915);
			creds[2] = (char)(creds[0] ^ 23);
			creds[1] = (char)(creds[2] ^ 21);
			return creds;
		}
		
		private char[] decodeCharsF_t(int seed) {
			char[] creds = new char[5];
			creds[3] = (char)(seed ^ -31847);
			creds[2] = (char)(creds[3] ^ 30);
			creds[1] = (char)(creds[2] ^ 13);
			// XOR with 0 copies a slot, so creds[4] always equals creds[3].
			creds[4] = (char)(creds[3] ^ 0);
			creds[0] = (char)(creds[4] ^ 19);
			return creds;
		}
		
		private char[] decodeCharsG_t(int seed) {
			char[] creds = new char[6];
			creds[1] = (char)(seed ^ 5608);
			creds[4] = (char)(creds[1] ^ 3);
			creds[0] = (char)(creds[1] ^ 118);
			creds[2] = (char)(creds[0] ^ 127);
			creds[3] = (char)(creds[2] ^ 8);
			creds[5] = (char)(creds[3] ^ 113);
			return creds;
		}
		
		private static char[] decodeCharsH_t(int seed) {
			char[] creds = new char[10];
			creds[1] = (char)(seed ^ 9592);
			// Every slot is creds[1] XOR 0, so all ten chars are identical. Editing the constant
			// on one line breaks that equality for that slot only.
			creds[6] = (char)(creds[1] ^ 0);
			creds[9] = (char)(creds[1] ^ 0);
			creds[0] = (char)(creds[9] ^ 0);
			creds[2] = (char)(creds[1] ^ 0);
			creds[4] = (char)(creds[6] ^ 0);
			creds[7] = (char)(creds[1] ^ 0);
			creds[3] = (char)(creds[0] ^ 0);
			creds[8] = (char)(creds[3] ^ 0);
			creds[5] = (char)(creds[3] ^ 0);
			return creds;
		}
		
		private char[] decodeCharsI_t(int seed) {
			char[] creds = new char[6];
			creds[0] = (char)(seed ^ 16277);
			creds[4] = (char)(creds[0] ^ 51);
			creds[5] = (char)(creds[4] ^ 9);
			creds[2] = (char)(creds[5] ^ 12);
			creds[1] = (char)(creds[5] ^ 17);
			creds[3] = (char)(creds[1] ^ 0);
			return creds;
		}
		
		private char[] decodeCharsJ_t(int seed) {
			// Like decodeCharsB_t, this ignores the seed and returns a zero-length array.
			char[] creds = new char[0];
			return creds;
		}
		
		private char[] decodeCharsK_t(int seed) {
			char[] creds = new char[6];
			creds[5] = (char)(seed ^ 7199);
			creds[2] = (char)(creds[5] ^ 121);
			creds[1] = (char)(creds[5] ^ 112);
			creds[4] = (char)(creds[1] ^ 3);
			creds[3] = (char)(creds[2] ^ 8);
			creds[0] = (char)(creds[3] ^ 119);
			return creds;
		}
		
		private char[] decodeCharsL_t(int seed) {
			char[] creds = new char[5];
			creds[0] = (char)(seed ^ -19587);
			creds[1] = (char)(creds[0] ^ 127);
			creds[4] = (char)(creds[0] ^ 6);
			creds[3] = (char)(creds[0] ^ 117);
			creds[2] = (char)(creds[0] ^ 119);
			return creds;
		}
		
		private char[] decodeCharsM_t(int seed) {
			char[] creds = new char[14];
			creds[9] = (char)(seed ^ 27337);
			creds[5] = (char)(creds[9] ^ 6);
			creds[10] = (char)(creds[9] ^ 23);
			creds[0] = (char)(creds[9] ^ 48);
			creds[1] = (char)(creds[5] ^ 15);
			creds[7] = (char)(creds[1] ^ 1);
			creds[6] = (char)(creds[7] ^ 9);
			creds[13] = (char)(creds[7] ^ 16);
			creds[4] = (char)(creds[10] ^ 20);
			creds[3] = (char)(creds[9] ^ 3);
			creds[12] = (char)(creds[4] ^ 3);
			creds[8] = (char)(creds[4] ^ 14);
			creds[11] = (char)(creds[8] ^ 16);
			creds[2] = (char)(creds[4] ^ 5);
			return creds;
		}
		
		private static char[] decodeCharsN_t(int seed) {
			char[] creds = new char[6];
			creds[4] = (char)(seed ^ 16914);
			creds[0] = (char)(creds[4] ^ 11);
			creds[3] = (char)(creds[0] ^ 8);
			creds[1] = (char)(creds[0] ^ 13);
			creds[5] = (char)(creds[1] ^ 14);
			creds[2] = (char)(creds[3] ^ 13);
			return creds;
		}
		
		private static char[] decodeCharsO_t(int seed) {
			char[] creds = new char[11];
			creds[9] = (char)(seed ^ -7430);
			creds[4] = (char)(creds[9] ^ 13);
			creds[6] = (char)(creds[4] ^ 20);
			creds[3] = (char)(creds[9] ^ 11);
			creds[8] = (char)(creds[3] ^ 17);
			creds[7] = (char)(creds[6] ^ 31);
			creds[10] = (char)(creds[9] ^ 29);
			creds[1] = (char)(creds[10] ^ 24);
			creds[5] = (char)(creds[4] ^ 1);
			creds[2] = (char)(creds[4] ^ 17);
			creds[0] = (char)(creds[2] ^ 22);
			return creds;
		}
		
		private char[] decodeCharsP_t(int seed) {
			char[] creds = new char[5];
			creds[1] = (char)(seed ^ 5932);
			creds[4] = (char)(creds[1] ^ 15);
			creds[2] = (char)(creds[4] ^ 0);
			creds[0] = (char)(creds[2] ^ 0);
			creds[3] = (char)(creds[4] ^ 0);
			return creds;
		}
		
		private static char[] decodeCharsQ_t(int seed) {
			char[] creds = new char[6];
			creds[3] = (char)(seed ^ -18378);
			creds[2] = (char)(creds[3] ^ 13);
			creds[5] = (char)(creds[3] ^ 11);
			creds[0] = (char)(creds[2] ^ 5);
			creds[4] = (char)(creds[5] ^ 8);
			creds[1] = (char)(creds[5] ^ 14);
			return creds;
		}
		
		private char[] decodeCharsR_t(int seed) {
			char[] creds = new char[23];
			creds[4] = (char)(seed ^ -22792);
			creds[19] = (char)(creds[4] ^ 2);
			creds[12] = (char)(creds[19] ^ 3);
			creds[2] = (char)(creds[19] ^ 29);
			creds[1] = (char)(creds[19] ^ 21);
			creds[20] = (char)(creds[12] ^ 15);
			creds[14] = (char)(creds[4] ^ 10);
			creds[5] = (char)(creds[4] ^ 27);
			creds[6] = (char)(creds[1] ^ 25);
			creds[21] = (char)(creds[14] ^ 23);
			creds[17] = (char)(creds[14] ^ 16);
			creds[10] = (char)(creds[14] ^ 9);
			creds[16] = (char)(creds[20] ^ 18);
			creds[22] = (char)(creds[6] ^ 24);
			creds[3] = (char)(creds[21] ^ 6);
			creds[11] = (char)(creds[6] ^ 0);
			creds[13] = (char)(creds[1] ^ 27);
			creds[15] = (char)(creds[16] ^ 44);
			creds[18] = (char)(creds[11] ^ 12);
			creds[0] = (char)(creds[2] ^ 21);
			creds[8] = (char)(creds[2] ^ 18);
			creds[9] = (char)(creds[11] ^ 0);
			// creds[7] and creds[10] are both creds[14] ^ 9, so they always hold the same char.
			creds[7] = (char)(creds[14] ^ 9);
			return creds;
		}
		
		private static char[] decodeCharsS_t(int seed) {
			char[] creds = new char[16];
			creds[14] = (char)(seed ^ 19044);
			creds[0] = (char)(creds[14] ^ 7);
			creds[1] = (char)(creds[14] ^ 29);
			creds[4] = (char)(creds[0] ^ 74);
			creds[12] = (char)(creds[0] ^ 95);
			creds[15] = (char)(creds[0] ^ 26);
			creds[10] = (char)(creds[12] ^ 11);
			creds[5] = (char)(creds[12] ^ 69);
			creds[2] = (char)(creds[10] ^ 11);
			creds[9] = (char)(creds[0] ^ 91);
			creds[13] = (char)(creds[0] ^ 26);
			creds[3] = (char)(creds[14] ^ 69);
			creds[7] = (char)(creds[9] ^ 0);
			creds[6] = (char)(creds[9] ^ 3);
			creds[11] = (char)(creds[7] ^ 2);
			creds[8] = (char)(creds[2] ^ 9);
			return creds;
		}
		
		private char[] decodeCharsT_t(int seed) {
			char[] creds = new char[3];
			creds[0] = (char)(seed ^ -8697);
			creds[1] = (char)(creds[0] ^ 73);
			creds[2] = (char)(creds[0] ^ 2);
			return creds;
		}
		
		private char[] decodeCharsU_t(int seed) {
			char[] creds = new char[15];
			creds[1] = (char)(seed ^ -14754);
			creds[10] = (char)(creds[1] ^ 13);
			creds[2] = (char)(creds[10] ^ 5);
			creds[4] = (char)(creds[2] ^ 31);
			creds[3] = (char)(creds[10] ^ 22);
			creds[11] = (char)(creds[4] ^ 27);
			creds[8] = (char)(creds[10] ^ 28);
			creds[5] = (char)(creds[4] ^ 1);
			creds[9] = (char)(creds[4] ^ 13);
			creds[14] = (char)(creds[3] ^ 13);
			creds[0] = (char)(creds[11] ^ 17);
			creds[12] = (char)(creds[11] ^ 29);
			creds[6] = (char)(creds[5] ^ 26);
			creds[7] = (char)(creds[14] ^ 28);
			creds[13] = (char)(creds[5] ^ 1);
			return creds;
		}
		
		private char[] decodeCharsV_t(int seed) {
			char[] creds = new char[12];
			creds[1] = (char)(seed ^ 10304);
			creds[9] = (char)(creds[1] ^ 30);
			creds[3] = (char)(creds[1] ^ 6);
			creds[5] = (char)(creds[1] ^ 0);
			creds[10] = (char)(creds[3] ^ 1);
			creds[11] = (char)(creds[9] ^ 9);
			creds[8] = (char)(creds[10] ^ 20);
			creds[2] = (char)(creds[9] ^ 9);
			creds[4] = (char)(creds[9] ^ 25);
			creds[7] = (char)(creds[9] ^ 26);
			creds[0] = (char)(creds[3] ^ 43);
			creds[6] = (char)(creds[4] ^ 27);
			return creds;
		}
		
		private static char[] decodeCharsW_t(int seed) {
			char[] creds = new char[2];
			creds[1] = (char)(seed ^ -17824);
			creds[0] = (char)(creds[1] ^ 2);
			return creds;
		}
		
		private static char[] decodeCharsX_t(int seed) {
			char[] creds = new char[5];
			creds[2] = (char)(seed ^ 19298);
			creds[4] = (char)(creds[2] ^ 0);
			creds[0] = (char)(creds[2] ^ 1);
			creds[1] = (char)(creds[2] ^ 28);
			creds[3] = (char)(creds[2] ^ 0);
			return creds;
		}
		
		private static char[] decodeCharsY_t(int seed) {
			char[] creds = new char[6];
			creds[3] = (char)(seed ^ -19823);
			creds[5] = (char)(creds[3] ^ 11);
			creds[2] = (char)(creds[5] ^ 6);
			creds[0] = (char)(creds[5] ^ 3);
			creds[4] = (char)(creds[0] ^ 11);
			creds[1] = (char)(creds[5] ^ 14);
			return creds;
		}
		
		private char[] decodeCharsZ_t(int seed) {
			char[] creds = new char[4];
			creds[1] = (char)(seed ^ -29992);
			creds[2] = (char)(creds[1] ^ 90);
			creds[3] = (char)(creds[2] ^ 75);
			creds[0] = (char)(creds[3] ^ 2);
			return creds;
		}
		
		private static char[] decodeCharsAA_t(int seed) {
			char[] creds = new char[6];
			creds[4] = (char)(seed ^ -11897);
			creds[0] = (char)(creds[4] ^ 11);
			creds[3] = (char)(creds[4] ^ 3);
			creds[2] = (char)(creds[4] ^ 14);
			creds[5] = (char)(creds[2] ^ 6);
			creds[1] = (char)(creds[3] ^ 5);
			return creds;
		}
		
		private static char[] decodeCharsBB_t(int seed) {
			char[] creds = new char[5];
			creds[2] = (char)(seed ^ -20704);
			creds[3] = (char)(creds[2] ^ 0);
			creds[0] = (char)(creds[3] ^ 1);
			creds[4] = (char)(creds[2] ^ 0);
			creds[1] = (char)(creds[0] ^ 29);
			return creds;
		}
		
		private static char[] decodeCharsCC_t(int seed) {
			char[] creds = new char[2];
			creds[0] = (char)(seed ^ 3140);
			creds[1] = (char)(creds[0] ^ 2);
			return creds;
		}
		
		private char[] decodeCharsDD_t(int seed) {
			char[] creds = new char[14];
			creds[3] = (char)(seed ^ 22117);
			creds[4] = (char)(creds[3] ^ 0);
			creds[11] = (char)(creds[3] ^ 30);
			creds[10] = (char)(creds[3] ^ 20);
			creds[6] = (char)(creds[3] ^ 2);
			creds[1] = (char)(creds[11] ^ 20);
			creds[8] = (char)(creds[3] ^ 14);
			creds[0] = (char)(creds[8] ^ 61);
			creds[12] = (char)(creds[0] ^ 48);
			creds[7] = (char)(creds[0] ^ 56);
			creds[9] = (char)(creds[10] ^ 23);
			creds[13] = (char)(creds[10] ^ 15);
			creds[5] = (char)(creds[3] ^ 5);
			creds[2] = (char)(creds[7] ^ 14);
			return creds;
		}
		
		private static char[] decodeCharsEE_t(int seed) {
			char[] creds = new char[1];
			// A single char taken straight from the seed, with no chain to keep in order.
			creds[0] = (char)(seed ^ 13409);
			return creds;
		}
		
		private char[] decodeCharsFF_t(int seed) {
			char[] creds = new char[9];
			creds[6] = (char)(seed ^ 1345);
			creds[5] = (char)(creds[6] ^ 1);
			creds[8] = (char)(creds[6] ^ 27);
			creds[0] = (char)(creds[6] ^ 16);
			creds[3] = (char)(creds[8] ^ 28);
			creds[4] = (char)(creds[6] ^ 16);
			creds[1] = (char)(creds[4] ^ 29);
			creds[2] = (char)(creds[8] ^ 30);
			creds[7] = (char)(creds[3] ^ 0);
			return creds;
		}
		

		private char[] decodeCharsGG_t(int seed) {
			char[] creds = new char[5];
			creds[0] = (char)(seed ^ 6856);
			creds[3] = (char)(creds[0] ^ 0);
			creds[2] = (char)(creds[0] ^ 0);
			creds[4] = (char)(creds[2] ^ 0);
			creds[1] = (char)(creds[3] ^ 15);
			return creds;
		}
		
		private static char[] decodeCharsHH_t(int seed) {
			char[] creds = new char[6];
			creds[0] = (char)(seed ^ 28011);
			// Slots 1 to 5 all resolve to creds[0] ^ 1, so they are always equal to each other and
			// differ from creds[0] only in the lowest bit.
			creds[1] = (char)(creds[0] ^ 1);
			creds[4] = (char)(creds[0] ^ 1);
			creds[3] = (char)(creds[1] ^ 0);
			creds[2] = (char)(creds[0] ^ 1);
			creds[5] = (char)(creds[2] ^ 0);
			return creds;
		}
		
		private static char[] decodeCharsII_t(int seed) {
			char[] creds = new char[7];
			creds[2] = (char)(seed ^ 11751);
			creds[5] = (char)(creds[2] ^ 0);
			creds[4] = (char)(creds[5] ^ 0);
			creds[6] = (char)(creds[5] ^ 0);
			creds[3] = (char)(creds[6] ^ 28);
			creds[1] = (char)(creds[2] ^ 0);
			creds[0] = (char)(creds[4] ^ 1);
			return creds;
		}
		
		private static char[] decodeCharsJJ_t(int seed) {
			char[] creds = new char[10];
			creds[7] = (char)(seed ^ 23701);
			// As in decodeCharsH_t, every XOR here is with 0, so all ten chars equal creds[7].
			creds[4] = (char)(creds[7] ^ 0);
			creds[2] = (char)(creds[4] ^ 0);
			creds[6] = (char)(creds[4] ^ 0);
			creds[8] = (char)(creds[4] ^ 0);
			creds[0] = (char)(creds[7] ^ 0);
			creds[9] = (char)(creds[0] ^ 0);
			creds[5] = (char)(creds[9] ^ 0);
			creds[1] = (char)(creds[4] ^ 0);
			creds[3] = (char)(creds[2] ^ 0);
			return creds;
		}
		
		private char[] decodeCharsKK_t(int seed) {
			// Like decodeCharsB_t, this ignores the seed and returns a zero-length array.
			char[] creds = new char[0];
			return creds;
		}
		
		private static char[] decodeCharsLL_t(int seed) {
			char[] creds = new char[11];
			creds[8] = (char)(seed ^ 11254);
			creds[4] = (char)(creds[8] ^ 0);
			creds[3] = (char)(creds[4] ^ 28);
			// XORing 28 twice cancels out, so creds[6] and creds[9] equal creds[8]. The whole
			// array holds only three distinct values: creds[8], creds[8] ^ 28 and creds[8] ^ 1.
			creds[6] = (char)(creds[3] ^ 28);
			creds[9] = (char)(creds[3] ^ 28);
			creds[2] = (char)(creds[9] ^ 0);
			creds[5] = (char)(creds[2] ^ 0);
			creds[1] = (char)(creds[5] ^ 0);
			creds[0] = (char)(creds[9] ^ 1);
			creds[7] = (char)(creds[2] ^ 28);
			creds[10] = (char)(creds[9] ^ 0);
			return creds;
		}
		
		private char[] decodeCharsMM_t(int seed) {
			char[] creds = new char[10];
			creds[8] = (char)(seed ^ -4100);
			creds[1] = (char)(creds[8] ^ 27);
			creds[7] = (char)(creds[1] ^ 22);
			creds[3] = (char)(creds[1] ^ 26);
			creds[5] = (char)(creds[1] ^ 20);
			creds[6] = (char)(creds[1] ^ 25);
			creds[2] = (char)(creds[8] ^ 19);
			creds[0] = (char)(creds[6] ^ 4);
			creds[9] = (char)(creds[3] ^ 7);
			creds[4] = (char)(creds[7] ^ 15);
			return creds;
		}
		
		/**
		 * These five fields are static, so every CalViewHolder shares one copy. A value written
		 * through one holder is seen by all the others and outlives any single holder.
		 */
		private static double baseValueA;
		private static double baseValueB;
		/**
		 * These three start at -1, while baseValueA and baseValueB start at the default 0.
		 */
		private static double clubBalance = -1;
		private static double annualReturn = -1;
		private static double expectedBalance = -1;
		
		/**
		 * Instance fields start at 0 for each new holder, independent of the shared static values
		 * above.
		 */
		private double balanceA = 0;
		private double annualRate = 0;
		private double balanceC = 0;
		private double balanceD = 0;
		private double balanceE = 0;
		private double balanceF = 0;
		
		/**
		 * Starts false for each new holder; it is not shared between instances.
		 */
		private boolean calculated = false;

	}
	
}
