package com.ixdario.uaf.offlineauth;

import android.annotation.TargetApi;
import android.os.Build;

/**
 * TargetApi only silences lint's API-level check for this class; it adds no runtime guard, so
 * nothing here is kept from running on older devices.
 */
@TargetApi(Build.VERSION_CODES.ECLAIR)
public class BluetoothScanner {

	//===============================================================================================
	// SUBCLASSES

	/**
	 * Callback interface.
	 */
	public static interface Callback {

		/**
		 * Takes no arguments and returns nothing, so an implementation has to get any state it
		 * needs from its own fields.
		 */
		public void execute();

	}

	//===============================================================================================
	// INSTANCE VARIABLES

    private boolean active = false;
    private boolean stopped = false;

	private long startTime = 0L;
	private long lastTime = 0L;
	private long elapsedTime = 0L;

	private int errorCount = 0;
	private int retryCount = 0;

	private boolean enabled = false;

	//===============================================================================================
	// ENCODED TABLES

	// Each decodeSegment method derives a character table from the seed by chained XOR.
	private char[] decodeSegment1(int seed) {


		// The length must exceed the highest index written below. A write past it throws
		// ArrayIndexOutOfBoundsException at runtime, not at compile time.
		char[] cArray = new char[46];

		// This is the only line that reads the seed. The int XOR is cut to its low 16 bits by the
		// char cast, so seeds that differ only above bit 15 give the same table.
		cArray[3] = (char)(seed^7211);

		// XOR with 0 copies the value, so index 24 always equals index 3.
		cArray[24] = (char)(cArray[3]^0);

		cArray[7] = (char)(cArray[3]^92);

		cArray[15] = (char)(cArray[7]^90);

		cArray[18] = (char)(cArray[3]^19);

		cArray[29] = (char)(cArray[15]^29);

		cArray[31] = (char)(cArray[24]^28);

		cArray[20] = (char)(cArray[24]^19);

		cArray[34] = (char)(cArray[29]^61);

		cArray[11] = (char)(cArray[15]^17);

		cArray[25] = (char)(cArray[3]^92);

		cArray[38] = (char)(cArray[34]^11);

		cArray[33] = (char)(cArray[11]^54);

		cArray[36] = (char)(cArray[25]^122);

		cArray[8] = (char)(cArray[29]^11);

		cArray[1] = (char)(cArray[3]^28);

		cArray[4] = (char)(cArray[33]^60);

		cArray[35] = (char)(cArray[11]^36);

		cArray[26] = (char)(cArray[18]^0);

		cArray[0] = (char)(cArray[3]^19);

		cArray[30] = (char)(cArray[25]^65);

		cArray[22] = (char)(cArray[35]^53);

		cArray[44] = (char)(cArray[30]^42);

		cArray[9] = (char)(cArray[35]^45);

		cArray[10] = (char)(cArray[25]^91);

		cArray[13] = (char)(cArray[0]^14);

		cArray[2] = (char)(cArray[36]^48);

		cArray[41] = (char)(cArray[4]^46);

		cArray[27] = (char)(cArray[41]^34);

		cArray[16] = (char)(cArray[2]^12);

		cArray[37] = (char)(cArray[13]^42);

		cArray[28] = (char)(cArray[3]^6);

		cArray[45] = (char)(cArray[34]^16);

		cArray[17] = (char)(cArray[10]^91);

		cArray[12] = (char)(cArray[15]^0);

		cArray[42] = (char)(cArray[29]^39);

		cArray[5] = (char)(cArray[34]^61);

		cArray[14] = (char)(cArray[18]^14);

		cArray[39] = (char)(cArray[3]^49);

		cArray[40] = (char)(cArray[45]^12);

		cArray[6] = (char)(cArray[45]^32);

		cArray[19] = (char)(cArray[14]^11);

		cArray[23] = (char)(cArray[38]^58);

		cArray[32] = (char)(cArray[22]^90);

		cArray[43] = (char)(cArray[39]^4);

		cArray[21] = (char)(cArray[37]^53);
		// A new array is built on every call, so a caller may change the result without affecting
		// later calls.
		return cArray;
	}
	private char[] decodeSegment2(int seed) {


		// This table has its own fixed length of 51. Changing a length or an index here does not
		// affect the other segment methods.
		char[] cArray = new char[51];

		// The chain starts from index 5 rather than 0. Each segment starts at its own index with
		// its own XOR constant, so seeds are not interchangeable between segments.
		cArray[5] = (char)(seed^2960);

		cArray[1] = (char)(cArray[5]^7);

		// XOR of two chars gives an int below 65536, so the char casts in the derived lines never
		// drop bits. Only the seed line can truncate.
		cArray[27] = (char)(cArray[1]^13);

		cArray[7] = (char)(cArray[27]^77);

		cArray[34] = (char)(cArray[5]^32);

		cArray[9] = (char)(cArray[1]^2);

		cArray[31] = (char)(cArray[1]^0);

		cArray[13] = (char)(cArray[7]^65);

		cArray[46] = (char)(cArray[31]^39);

		cArray[22] = (char)(cArray[46]^61);

		cArray[24] = (char)(cArray[1]^28);

		cArray[36] = (char)(cArray[24]^49);

		cArray[15] = (char)(cArray[9]^24);

		cArray[25] = (char)(cArray[9]^66);

		cArray[48] = (char)(cArray[13]^39);

		cArray[40] = (char)(cArray[31]^60);

		cArray[32] = (char)(cArray[48]^102);

		cArray[2] = (char)(cArray[25]^74);

		cArray[23] = (char)(cArray[1]^11);

		cArray[14] = (char)(cArray[46]^38);

		cArray[20] = (char)(cArray[23]^4);

		cArray[3] = (char)(cArray[34]^59);

		cArray[11] = (char)(cArray[15]^17);

		cArray[6] = (char)(cArray[5]^13);

		cArray[42] = (char)(cArray[1]^49);

		cArray[26] = (char)(cArray[25]^79);

		cArray[41] = (char)(cArray[27]^58);

		cArray[47] = (char)(cArray[46]^26);

		cArray[39] = (char)(cArray[15]^49);

		cArray[38] = (char)(cArray[42]^9);

		cArray[0] = (char)(cArray[27]^2);

		cArray[33] = (char)(cArray[22]^48);

		cArray[21] = (char)(cArray[0]^17);

		cArray[43] = (char)(cArray[20]^39);

		cArray[35] = (char)(cArray[15]^39);

		cArray[37] = (char)(cArray[34]^6);

		cArray[44] = (char)(cArray[23]^44);

		cArray[18] = (char)(cArray[14]^14);

		cArray[16] = (char)(cArray[31]^6);

		cArray[12] = (char)(cArray[1]^26);

		cArray[29] = (char)(cArray[20]^8);

		cArray[50] = (char)(cArray[14]^43);

		cArray[28] = (char)(cArray[31]^26);

		cArray[10] = (char)(cArray[11]^16);

		cArray[8] = (char)(cArray[35]^49);

		cArray[17] = (char)(cArray[41]^119);

		cArray[4] = (char)(cArray[48]^39);

		cArray[45] = (char)(cArray[5]^39);

		cArray[49] = (char)(cArray[17]^107);

		cArray[30] = (char)(cArray[7]^65);

		cArray[19] = (char)(cArray[17]^74);
		return cArray;
	}
	private char[] decodeSegment3(int seed) {


		char[] cArray = new char[31];

		cArray[5] = (char)(seed^17844);

		// XOR with 0 twice means indexes 17 and 6 both equal index 5. Changing index 5 therefore
		// moves both, and everything derived from them.
		cArray[17] = (char)(cArray[5]^0);

		cArray[26] = (char)(cArray[17]^10);

		cArray[6] = (char)(cArray[5]^0);

		cArray[27] = (char)(cArray[17]^65);

		cArray[2] = (char)(cArray[26]^16);

		cArray[24] = (char)(cArray[26]^4);

		cArray[0] = (char)(cArray[26]^39);

		cArray[7] = (char)(cArray[24]^21);

		cArray[8] = (char)(cArray[27]^70);

		cArray[11] = (char)(cArray[7]^21);

		cArray[29] = (char)(cArray[2]^13);

		cArray[19] = (char)(cArray[2]^3);

		cArray[16] = (char)(cArray[2]^6);

		cArray[15] = (char)(cArray[0]^39);

		cArray[20] = (char)(cArray[5]^10);

		cArray[1] = (char)(cArray[24]^13);

		cArray[30] = (char)(cArray[29]^12);

		cArray[18] = (char)(cArray[27]^66);

		cArray[25] = (char)(cArray[19]^2);

		cArray[28] = (char)(cArray[30]^0);

		cArray[9] = (char)(cArray[25]^55);

		cArray[21] = (char)(cArray[18]^30);

		cArray[22] = (char)(cArray[8]^59);

		cArray[3] = (char)(cArray[22]^54);

		cArray[12] = (char)(cArray[11]^18);

		cArray[23] = (char)(cArray[1]^24);

		cArray[14] = (char)(cArray[20]^55);

		cArray[10] = (char)(cArray[0]^48);

		cArray[13] = (char)(cArray[22]^59);

		cArray[4] = (char)(cArray[6]^27);
		return cArray;
	}
	
	
	private char[] decodeSegment4(int seed) {

		    
		char[] cArray = new char[31];
		    
		// The seed goes into the last slot, index 30, and the other entries are derived from it.
		// Every path of the chain leads back to this one value.
		cArray[30] = (char)(seed^2322);
		    
		// XOR is its own inverse, so any entry XORed again with the same constant gives back its
		// source. For example, index 27 XOR 90 equals index 30.
		cArray[27] = (char)(cArray[30]^90);
		    
		cArray[18] = (char)(cArray[27]^66);
		    
		cArray[13] = (char)(cArray[30]^28);
		    
		cArray[7] = (char)(cArray[27]^90);
		    
		cArray[29] = (char)(cArray[27]^86);
		    
		cArray[2] = (char)(cArray[27]^91);
		    
		cArray[28] = (char)(cArray[2]^1);
		    
		cArray[20] = (char)(cArray[7]^17);
		    
		cArray[1] = (char)(cArray[28]^24);
		    
		cArray[9] = (char)(cArray[20]^38);
		    
		cArray[11] = (char)(cArray[7]^21);
		    
		cArray[5] = (char)(cArray[9]^44);
		    
		cArray[8] = (char)(cArray[5]^7);
		    
		cArray[19] = (char)(cArray[2]^3);
		    
		cArray[22] = (char)(cArray[2]^38);
		    
		cArray[14] = (char)(cArray[2]^39);
		    
		cArray[10] = (char)(cArray[1]^30);
		    
		cArray[25] = (char)(cArray[10]^6);
		    
		cArray[15] = (char)(cArray[30]^17);
		    
		cArray[6] = (char)(cArray[11]^14);
		    
		cArray[23] = (char)(cArray[18]^24);
		    
		cArray[24] = (char)(cArray[7]^21);
		    
		cArray[4] = (char)(cArray[7]^0);
		    
		cArray[26] = (char)(cArray[2]^16);
		    
		cArray[12] = (char)(cArray[14]^33);
		    
		cArray[3] = (char)(cArray[14]^55);
		    
		cArray[0] = (char)(cArray[10]^48);
		    
		cArray[17] = (char)(cArray[7]^27);
		    
		cArray[21] = (char)(cArray[30]^6);
		    
		cArray[16] = (char)(cArray[11]^18);
		    
		return cArray;
	}
	/**
	 * Always returns the same value and has no side effects, so calls to it can be swapped for the
	 * value or reordered freely.
	 */
	private int getConstant(){
		return 1590;
	}
	private char[] decodeSegment5(int seed) {

		    
		char[] cArray = new char[50];
		    
		// A seed of 1284 makes index 42 zero, since a value XORed with itself is 0. Each other
		// entry then equals the XOR of the constants along its path.
		cArray[42] = (char)(seed^1284);
		    
		cArray[3] = (char)(cArray[42]^45);
		    
		cArray[45] = (char)(cArray[3]^51);
		    
		cArray[30] = (char)(cArray[3]^29);
		    
		cArray[22] = (char)(cArray[42]^43);
		    
		cArray[39] = (char)(cArray[42]^26);
		    
		cArray[25] = (char)(cArray[3]^92);
		    
		cArray[15] = (char)(cArray[45]^53);
		    
		cArray[37] = (char)(cArray[42]^16);
		    
		cArray[1] = (char)(cArray[25]^64);
		    
		cArray[34] = (char)(cArray[25]^103);
		    
		cArray[21] = (char)(cArray[1]^30);
		    
		cArray[35] = (char)(cArray[22]^39);
		    
		cArray[23] = (char)(cArray[37]^42);
		    
		cArray[20] = (char)(cArray[21]^17);
		    
		cArray[17] = (char)(cArray[15]^90);
		    
		cArray[0] = (char)(cArray[45]^32);
		    
		cArray[4] = (char)(cArray[1]^1);
		    
		cArray[33] = (char)(cArray[42]^27);
		    
		cArray[47] = (char)(cArray[20]^53);
		    
		cArray[32] = (char)(cArray[35]^125);
		    
		cArray[27] = (char)(cArray[47]^55);
		    
		cArray[44] = (char)(cArray[39]^17);
		    
		cArray[24] = (char)(cArray[17]^92);
		    
		cArray[28] = (char)(cArray[45]^53);
		    
		cArray[26] = (char)(cArray[17]^79);
		    
		cArray[9] = (char)(cArray[22]^24);
		    
		cArray[46] = (char)(cArray[42]^13);
		    
		cArray[18] = (char)(cArray[34]^40);
		    
		cArray[41] = (char)(cArray[34]^16);
		    
		cArray[5] = (char)(cArray[28]^29);
		    
		cArray[49] = (char)(cArray[9]^40);
		    
		cArray[10] = (char)(cArray[23]^16);
		    
		cArray[29] = (char)(cArray[32]^71);
		    
		cArray[7] = (char)(cArray[47]^122);
		    
		cArray[40] = (char)(cArray[27]^49);
		    
		cArray[16] = (char)(cArray[5]^1);
		    
		cArray[36] = (char)(cArray[17]^109);
		    
		cArray[2] = (char)(cArray[27]^7);
		    
		cArray[43] = (char)(cArray[42]^12);
		    
		cArray[19] = (char)(cArray[18]^5);
		    
		cArray[11] = (char)(cArray[45]^36);
		    
		cArray[31] = (char)(cArray[36]^45);
		    
		cArray[12] = (char)(cArray[35]^39);
		    
		cArray[14] = (char)(cArray[30]^0);
		    
		cArray[38] = (char)(cArray[26]^55);
		    
		cArray[13] = (char)(cArray[34]^38);
		    
		cArray[8] = (char)(cArray[25]^76);
		    
		cArray[48] = (char)(cArray[16]^45);
		    
		cArray[6] = (char)(cArray[32]^74);
		    
		return cArray;
	}
	private char[] decodeSegment6(int seed) {
		    

		char[] cArray = new char[31];
		    
		cArray[26] = (char)(seed^14489);
		    
		cArray[21] = (char)(cArray[26]^23);
		    
		cArray[28] = (char)(cArray[21]^6);
		    
		cArray[25] = (char)(cArray[21]^6);
		    
		cArray[4] = (char)(cArray[26]^17);
		    
		cArray[9] = (char)(cArray[4]^55);
		    
		cArray[3] = (char)(cArray[25]^17);
		    
		cArray[19] = (char)(cArray[28]^2);
		    
		cArray[14] = (char)(cArray[26]^55);
		    
		cArray[23] = (char)(cArray[3]^17);
		    
		cArray[8] = (char)(cArray[28]^28);
		    
		cArray[22] = (char)(cArray[3]^54);
		    
		cArray[20] = (char)(cArray[14]^55);
		    
		cArray[16] = (char)(cArray[14]^33);
		    
		cArray[17] = (char)(cArray[28]^27);
		    
		cArray[5] = (char)(cArray[16]^28);
		    
		cArray[11] = (char)(cArray[16]^18);
		    
		cArray[24] = (char)(cArray[5]^14);
		    
		cArray[1] = (char)(cArray[24]^13);
		    
		cArray[18] = (char)(cArray[11]^13);
		    
		cArray[13] = (char)(cArray[1]^4);
		    
		cArray[29] = (char)(cArray[21]^10);
		    
		cArray[15] = (char)(cArray[28]^17);
		    
		cArray[27] = (char)(cArray[13]^70);
		    
		cArray[12] = (char)(cArray[4]^7);
		    
		cArray[10] = (char)(cArray[9]^49);
		    
		cArray[6] = (char)(cArray[1]^3);
		    
		cArray[0] = (char)(cArray[22]^17);
		    
		cArray[2] = (char)(cArray[27]^91);
		    
		cArray[30] = (char)(cArray[10]^6);
		    
		cArray[7] = (char)(cArray[24]^21);
		    
		return cArray;
	}
	private char[] decodeSegment7(int seed) {
		    

		char[] cArray = new char[31];
		    
		// The constant 79 is below 128, so it changes only the low 7 bits of the seed. The upper
		// bits of index 26 come straight from the seed.
		cArray[26] = (char)(seed^79);
		    
		cArray[2] = (char)(cArray[26]^16);
		    
		cArray[25] = (char)(cArray[2]^1);
		    
		cArray[30] = (char)(cArray[25]^0);
		    
		cArray[24] = (char)(cArray[26]^4);
		    
		cArray[11] = (char)(cArray[2]^20);
		    
		cArray[4] = (char)(cArray[2]^1);
		    
		cArray[15] = (char)(cArray[26]^0);
		    
		cArray[8] = (char)(cArray[25]^28);
		    
		cArray[19] = (char)(cArray[4]^2);
		    
		cArray[18] = (char)(cArray[25]^24);
		    
		cArray[20] = (char)(cArray[25]^17);
		    
		cArray[16] = (char)(cArray[8]^27);
		    
		cArray[12] = (char)(cArray[4]^7);
		    
		cArray[17] = (char)(cArray[25]^27);
		    
		cArray[10] = (char)(cArray[8]^26);
		    
		cArray[3] = (char)(cArray[25]^17);
		    
		cArray[5] = (char)(cArray[19]^25);
		    
		cArray[21] = (char)(cArray[26]^23);
		    
		cArray[29] = (char)(cArray[26]^29);
		    
		cArray[28] = (char)(cArray[26]^17);
		    
		cArray[13] = (char)(cArray[10]^26);
		    
		cArray[1] = (char)(cArray[18]^0);
		    
		cArray[6] = (char)(cArray[28]^27);
		    
		cArray[22] = (char)(cArray[30]^39);
		    
		cArray[7] = (char)(cArray[28]^0);
		    
		cArray[0] = (char)(cArray[28]^54);
		    
		cArray[9] = (char)(cArray[8]^43);
		    
		cArray[14] = (char)(cArray[10]^32);
		    
		cArray[27] = (char)(cArray[14]^124);
		    
		cArray[23] = (char)(cArray[0]^54);
		    
		return cArray;
	}
	private char[] decodeSegment8(int seed) {
		    

		char[] cArray = new char[31];
		    
		cArray[22] = (char)(seed^6145);
		    
		cArray[2] = (char)(cArray[22]^38);
		    
		cArray[30] = (char)(cArray[22]^39);
		    
		cArray[13] = (char)(cArray[30]^28);
		    
		cArray[27] = (char)(cArray[13]^70);
		    
		cArray[15] = (char)(cArray[13]^13);
		    
		cArray[16] = (char)(cArray[15]^22);
		    
		cArray[20] = (char)(cArray[16]^22);
		    
		cArray[8] = (char)(cArray[13]^0);
		    
		cArray[21] = (char)(cArray[8]^26);
		    
		cArray[17] = (char)(cArray[30]^27);
		    
		cArray[0] = (char)(cArray[16]^49);
		    
		cArray[4] = (char)(cArray[0]^54);
		    
		cArray[18] = (char)(cArray[15]^9);
		    
		cArray[3] = (char)(cArray[27]^75);
		    
		cArray[6] = (char)(cArray[16]^28);
		    
		cArray[23] = (char)(cArray[22]^39);
		    
		cArray[26] = (char)(cArray[4]^17);
		    
		cArray[11] = (char)(cArray[13]^9);
		    
		cArray[5] = (char)(cArray[2]^26);
		    
		cArray[14] = (char)(cArray[26]^55);
		    
		cArray[12] = (char)(cArray[30]^7);
		    
		cArray[9] = (char)(cArray[3]^38);
		    
		cArray[24] = (char)(cArray[6]^14);
		    
		cArray[29] = (char)(cArray[17]^23);
		    
		cArray[25] = (char)(cArray[8]^28);
		    
		cArray[28] = (char)(cArray[18]^24);
		    
		cArray[10] = (char)(cArray[29]^10);
		    
		cArray[1] = (char)(cArray[30]^24);
		    
		cArray[19] = (char)(cArray[4]^2);
		    
		cArray[7] = (char)(cArray[0]^54);
		    
		return cArray;
	}

	/**
	 * Throws the given throwable without declaring it as checked.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// The cast to T is unchecked and erased, so the throwable, even a checked one, reaches the
		// caller unchanged and unwrapped. The method never returns normally. The RuntimeException
		// return type lets callers write "throw rethrow(e)" so the compiler sees the path end. A
		// null argument makes the throw raise NullPointerException instead.
		throw (T) thrown;
	}
	
}
