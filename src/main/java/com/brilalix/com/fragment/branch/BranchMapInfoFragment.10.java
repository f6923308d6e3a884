package com.brilalix.com.fragment.branch;

import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.widget.ScrollView;
import android.widget.TextView;
import com.brilalix.com.data.BranchData;
import com.brilalix.com.widget.BranchServcieInfoLayout;
import com.google.android.gms.maps.model.LatLng;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Per-instance state lives in the protected fields. Only loadTask and defaultLocation are static
 * and shared by every instance.
 */
public class BranchMapInfoFragment extends Fragment {

	/**
	 * Static, so one task reference is shared by all instances of this fragment. Assigning it from
	 * one instance replaces the reference another instance stored.
	 */
	public static AsyncTask<Void, Void, List<BranchData>> loadTask;
	protected static final LatLng defaultLocation;
	protected List<BranchData> branches;
	protected BranchData selectedBranch;
	protected BranchServcieInfoLayout serviceInfoLayout;
	/**
	 * Starts empty rather than null, so lookups and puts work before any branch list is set.
	 */
	protected HashMap<String, BranchData> branchMap = new HashMap<String, BranchData>();
	protected TextView bookLink;
	protected boolean apptValueAvailable;
	/**
	 * A new instance starts enabled and collapsed.
	 */
	protected boolean enabled = true;
	protected boolean expanded = false;
	protected ScrollView scrollView;
	/**
	 * Starts empty rather than null for each new instance.
	 */
	protected ArrayList<String> bookmarkedIds = new ArrayList<String>();

	// Each helper rebuilds an encoded character array from a seed key by chained XOR steps.
	class BranchLoadTask extends AsyncTask<Void, Void, List<BranchData>> {

		/**
		 * Order matters here. Every line after the first reads a slot filled on an earlier line.
		 * Moving a line above the one that fills its source reads the default zero char and
		 * silently gives a wrong array.
		 */
		private char[] xorTable29a(int key) {
			char[] result = new char[29];
			// Only this seed slot uses key, and every other slot XORs a fixed offset onto it. So
			// each result[i] equals a fixed constant XOR (key & 0xffff), and changing key flips
			// the same bits in all 29 chars.
			result[26] = (char) (0x1c7b ^ key);
			result[14] = (char) (result[26] ^ 0xa);
			result[15] = (char) (result[14] ^ 0x17);
			result[24] = (char) (result[26] ^ 0x1b);
			result[4] = (char) (result[15] ^ 0x1f);
			result[23] = (char) (result[15] ^ 0x17);
			result[6] = (char) (result[15] ^ 0x1c);
			result[16] = (char) (result[24] ^ 0x2);
			result[27] = (char) (result[24] ^ 0x6);
			result[25] = (char) (result[16] ^ 0x1);
			result[12] = (char) (result[4] ^ 0x32);
			result[3] = (char) (result[16] ^ 0x11);
			result[8] = (char) (result[27] ^ 0x2d);
			result[9] = (char) (result[14] ^ 0x17);
			result[10] = (char) (result[24] ^ 0x19);
			result[28] = (char) (result[9] ^ 0x19);
			result[13] = (char) (result[9] ^ 0x1);
			result[21] = (char) (result[28] ^ 0x34);
			result[11] = (char) (result[9] ^ 0x10);
			result[2] = (char) (result[23] ^ 0x4);
			result[7] = (char) (result[8] ^ 0x2b);
			result[5] = (char) (result[7] ^ 0x11);
			result[18] = (char) (result[25] ^ 0x14);
			result[1] = (char) (result[6] ^ 0x1c);
			// XOR with 0x0 copies the slot, so result[19] always equals result[14].
			result[19] = (char) (result[14] ^ 0x0);
			result[17] = (char) (result[24] ^ 0x1d);
			result[20] = (char) (result[12] ^ 0x2c);
			result[22] = (char) (result[17] ^ 0x7);
			result[0] = (char) (result[19] ^ 0x3);
			return result;
		}

		private char[] xorTable21(int key) {
			char[] result = new char[21];
			// Same scheme as the other helpers. Slot 13 is the only key-dependent seed, and all 20
			// other chars are fixed XOR offsets from it.
			result[13] = (char) (0x6197 ^ key);
			result[15] = (char) (result[13] ^ 0x7);
			result[2] = (char) (result[15] ^ 0x1);
			result[10] = (char) (result[2] ^ 0xf);
			result[14] = (char) (result[10] ^ 0x27);
			// Zero offsets make result[4] equal result[10] and result[11] equal result[2].
			result[4] = (char) (result[10] ^ 0x0);
			result[16] = (char) (result[10] ^ 0x14);
			result[19] = (char) (result[2] ^ 0x43);
			result[3] = (char) (result[14] ^ 0x23);
			result[17] = (char) (result[13] ^ 0x6);
			result[20] = (char) (result[2] ^ 0x50);
			result[11] = (char) (result[2] ^ 0x0);
			result[8] = (char) (result[3] ^ 0x27);
			result[1] = (char) (result[11] ^ 0x4e);
			result[9] = (char) (result[4] ^ 0x13);
			result[12] = (char) (result[8] ^ 0x21);
			result[7] = (char) (result[19] ^ 0x54);
			result[6] = (char) (result[20] ^ 0x5c);
			result[5] = (char) (result[13] ^ 0x1a);
			result[0] = (char) (result[17] ^ 0x55);
			result[18] = (char) (result[10] ^ 0x5);
			return result;
		}

		private char[] xorTable10a(int key) {
			char[] result = new char[10];
			// The (char) cast keeps only the low 16 bits, so the 0xffff prefix drops out. This
			// line equals 0xbef9 ^ (key & 0xffff), and keys that differ only above bit 15 yield
			// identical arrays.
			result[5] = (char) (0xffffbef9 ^ key);
			result[2] = (char) (result[5] ^ 0x11);
			result[0] = (char) (result[5] ^ 0xc);
			result[8] = (char) (result[0] ^ 0x8);
			// XOR with 0x0 makes result[1] a copy of result[5].
			result[1] = (char) (result[5] ^ 0x0);
			result[6] = (char) (result[2] ^ 0x12);
			result[4] = (char) (result[0] ^ 0x19);
			result[7] = (char) (result[5] ^ 0xd);
			result[3] = (char) (result[6] ^ 0x62);
			result[9] = (char) (result[0] ^ 0x19);
			return result;
		}

		private char[] xorTable20(int key) {
			char[] result = new char[20];
			// As with every seed here, only the low 16 bits of the constant and of key reach the
			// char.
			result[5] = (char) (0xffffe29c ^ key);
			result[17] = (char) (result[5] ^ 0x17);
			result[13] = (char) (result[17] ^ 0xf);
			result[16] = (char) (result[13] ^ 0xe);
			result[3] = (char) (result[5] ^ 0xb);
			// result[11] and result[16] are both result[13] ^ 0xe, so they always hold the same
			// char.
			result[11] = (char) (result[13] ^ 0xe);
			result[1] = (char) (result[16] ^ 0xa);
			result[2] = (char) (result[5] ^ 0x18);
			result[7] = (char) (result[3] ^ 0x52);
			result[9] = (char) (result[11] ^ 0x16);
			result[8] = (char) (result[11] ^ 0x2);
			result[12] = (char) (result[5] ^ 0x1a);
			result[0] = (char) (result[3] ^ 0x1c);
			result[4] = (char) (result[13] ^ 0x3);
			result[19] = (char) (result[1] ^ 0x5b);
			result[6] = (char) (result[0] ^ 0x54);
			result[10] = (char) (result[16] ^ 0x23);
			result[14] = (char) (result[9] ^ 0xd);
			result[18] = (char) (result[4] ^ 0x4f);
			result[15] = (char) (result[12] ^ 0xa);
			return result;
		}

		private char[] xorTable23a(int key) {
			char[] result = new char[23];
			// Seed for all 23 chars. Derived slots reference result[9], result[8] and result[20]
			// only after those are assigned, so this ordering must be kept.
			result[0] = (char) (0xffffa4ad ^ key);
			result[9] = (char) (result[0] ^ 0x1a);
			result[18] = (char) (result[9] ^ 0x2b);
			result[21] = (char) (result[0] ^ 0x2);
			result[22] = (char) (result[21] ^ 0x15);
			result[1] = (char) (result[0] ^ 0xb);
			result[20] = (char) (result[9] ^ 0x1a);
			result[2] = (char) (result[9] ^ 0x15);
			result[8] = (char) (result[9] ^ 0x1d);
			result[3] = (char) (result[8] ^ 0x1b);
			result[4] = (char) (result[8] ^ 0xb);
			result[19] = (char) (result[2] ^ 0xe);
			result[15] = (char) (result[4] ^ 0x3);
			// Zero offset, so result[16] always equals result[9].
			result[16] = (char) (result[9] ^ 0x0);
			result[6] = (char) (result[0] ^ 0x31);
			result[10] = (char) (result[20] ^ 0x6);
			result[14] = (char) (result[20] ^ 0x31);
			result[12] = (char) (result[18] ^ 0x2a);
			result[11] = (char) (result[18] ^ 0x30);
			result[7] = (char) (result[3] ^ 0x5);
			result[5] = (char) (result[4] ^ 0x1b);
			result[17] = (char) (result[11] ^ 0x2);
			result[13] = (char) (result[6] ^ 0x2b);
			return result;
		}

		private char[] xorTable45(int key) {
			char[] result = new char[45];
			// Seed slot for all 45 chars, and the high 0xffff bits are discarded by the cast.
			result[16] = (char) (0xffff8034 ^ key);
			result[18] = (char) (result[16] ^ 0x20);
			result[44] = (char) (result[18] ^ 0x38);
			result[26] = (char) (result[18] ^ 0x74);
			result[1] = (char) (result[16] ^ 0x6);
			result[10] = (char) (result[1] ^ 0x13);
			result[43] = (char) (result[16] ^ 0x18);
			// Zero offsets tie slots together: result[33] equals result[10], result[9] equals
			// result[32], and result[12] equals result[35].
			result[33] = (char) (result[10] ^ 0x0);
			result[32] = (char) (result[10] ^ 0x13);
			result[9] = (char) (result[32] ^ 0x0);
			result[22] = (char) (result[18] ^ 0x6e);
			result[4] = (char) (result[1] ^ 0x1c);
			result[41] = (char) (result[10] ^ 0xf);
			result[17] = (char) (result[22] ^ 0x5b);
			result[39] = (char) (result[4] ^ 0x53);
			result[31] = (char) (result[9] ^ 0x30);
			result[24] = (char) (result[16] ^ 0x57);
			result[7] = (char) (result[31] ^ 0x27);
			result[15] = (char) (result[18] ^ 0x35);
			result[42] = (char) (result[33] ^ 0x14);
			result[8] = (char) (result[41] ^ 0x2c);
			result[14] = (char) (result[31] ^ 0x6);
			result[36] = (char) (result[7] ^ 0xd);
			result[25] = (char) (result[16] ^ 0x46);
			result[20] = (char) (result[18] ^ 0x27);
			result[13] = (char) (result[9] ^ 0x1a);
			result[27] = (char) (result[22] ^ 0x54);
			result[6] = (char) (result[33] ^ 0x12);
			result[38] = (char) (result[20] ^ 0x4e);
			result[35] = (char) (result[1] ^ 0x11);
			result[37] = (char) (result[41] ^ 0x4e);
			result[34] = (char) (result[13] ^ 0x6);
			result[11] = (char) (result[18] ^ 0x3a);
			result[12] = (char) (result[35] ^ 0x0);
			result[21] = (char) (result[1] ^ 0x19);
			result[29] = (char) (result[42] ^ 0x14);
			result[0] = (char) (result[7] ^ 0x2a);
			result[40] = (char) (result[15] ^ 0x41);
			result[3] = (char) (result[11] ^ 0xf);
			result[23] = (char) (result[6] ^ 0x53);
			result[5] = (char) (result[36] ^ 0x1);
			result[2] = (char) (result[22] ^ 0x5d);
			result[30] = (char) (result[27] ^ 0x1c);
			result[28] = (char) (result[33] ^ 0x4);
			result[19] = (char) (result[12] ^ 0x2);
			return result;
		}

		private char[] xorTable32(int key) {
			char[] result = new char[32];
			// Seed for all 32 chars. Each later line reads only slots filled above it, which is
			// what keeps the chain well-defined.
			result[0] = (char) (0xffffd179 ^ key);
			result[27] = (char) (result[0] ^ 0xb);
			result[25] = (char) (result[0] ^ 0xd);
			result[20] = (char) (result[25] ^ 0x11);
			result[14] = (char) (result[27] ^ 0x20);
			result[13] = (char) (result[0] ^ 0x23);
			result[17] = (char) (result[27] ^ 0xc);
			result[23] = (char) (result[14] ^ 0x26);
			result[29] = (char) (result[23] ^ 0x8);
			result[3] = (char) (result[25] ^ 0x11);
			result[4] = (char) (result[0] ^ 0xc);
			result[8] = (char) (result[23] ^ 0x2d);
			result[6] = (char) (result[25] ^ 0x59);
			result[9] = (char) (result[17] ^ 0x2c);
			result[2] = (char) (result[4] ^ 0x3);
			result[22] = (char) (result[14] ^ 0x2b);
			result[31] = (char) (result[2] ^ 0x5f);
			result[10] = (char) (result[23] ^ 0x22);
			result[18] = (char) (result[6] ^ 0x49);
			result[30] = (char) (result[31] ^ 0x13);
			result[7] = (char) (result[3] ^ 0x52);
			result[11] = (char) (result[8] ^ 0x1c);
			result[5] = (char) (result[27] ^ 0x1c);
			result[24] = (char) (result[25] ^ 0xb);
			result[1] = (char) (result[29] ^ 0xe);
			result[21] = (char) (result[29] ^ 0xa);
			result[19] = (char) (result[0] ^ 0x2c);
			result[12] = (char) (result[24] ^ 0x48);
			result[26] = (char) (result[3] ^ 0x1a);
			result[16] = (char) (result[14] ^ 0x65);
			result[28] = (char) (result[24] ^ 0xb);
			result[15] = (char) (result[27] ^ 0x5e);
			return result;
		}

		private char[] xorTable13(int key) {
			char[] result = new char[13];
			// Seed for all 13 chars. result[8] later copies result[5] through a zero offset.
			result[7] = (char) (0x4eb3 ^ key);
			result[4] = (char) (result[7] ^ 0x1b);
			result[12] = (char) (result[4] ^ 0x9);
			result[6] = (char) (result[12] ^ 0x16);
			result[3] = (char) (result[6] ^ 0x18);
			result[1] = (char) (result[12] ^ 0x9);
			result[5] = (char) (result[3] ^ 0xc);
			result[10] = (char) (result[4] ^ 0x7);
			result[2] = (char) (result[5] ^ 0x9);
			result[8] = (char) (result[5] ^ 0x0);
			result[9] = (char) (result[6] ^ 0x4);
			result[11] = (char) (result[3] ^ 0x7);
			result[0] = (char) (result[11] ^ 0x1);
			return result;
		}

		private char[] xorTable10b(int key) {
			char[] result = new char[10];
			// Seed for all 10 chars, with every other slot a fixed XOR distance from result[7].
			result[7] = (char) (0x255a ^ key);
			result[6] = (char) (result[7] ^ 0xb);
			result[8] = (char) (result[7] ^ 0x5);
			result[5] = (char) (result[8] ^ 0x3);
			result[3] = (char) (result[8] ^ 0x6c);
			result[9] = (char) (result[6] ^ 0x7);
			result[0] = (char) (result[9] ^ 0x8);
			result[2] = (char) (result[3] ^ 0x70);
			result[4] = (char) (result[5] ^ 0x2);
			result[1] = (char) (result[9] ^ 0x4);
			return result;
		}

		private char[] xorTable35a(int key) {
			char[] result = new char[35];
			// Seed for all 35 chars. result[12] copies this slot, and result[25] and result[9] are
			// both this ^ 0xe, so those three pairs stay equal.
			result[4] = (char) (0xffffbffc ^ key);
			result[25] = (char) (result[4] ^ 0xe);
			result[22] = (char) (result[4] ^ 0x1f);
			result[29] = (char) (result[22] ^ 0x17);
			result[10] = (char) (result[29] ^ 0xa);
			result[0] = (char) (result[22] ^ 0x14);
			result[12] = (char) (result[4] ^ 0x0);
			result[23] = (char) (result[25] ^ 0x15);
			result[11] = (char) (result[29] ^ 0x8);
			result[8] = (char) (result[0] ^ 0x39);
			result[24] = (char) (result[4] ^ 0x4);
			result[3] = (char) (result[23] ^ 0x11);
			result[19] = (char) (result[12] ^ 0x32);
			result[16] = (char) (result[19] ^ 0x36);
			result[14] = (char) (result[3] ^ 0x15);
			result[34] = (char) (result[22] ^ 0x19);
			result[21] = (char) (result[16] ^ 0xc);
			result[28] = (char) (result[12] ^ 0x3);
			result[6] = (char) (result[0] ^ 0x8);
			result[26] = (char) (result[14] ^ 0x17);
			result[33] = (char) (result[29] ^ 0x17);
			result[9] = (char) (result[4] ^ 0xe);
			result[18] = (char) (result[4] ^ 0x1);
			result[17] = (char) (result[10] ^ 0xe);
			result[27] = (char) (result[11] ^ 0x32);
			result[2] = (char) (result[11] ^ 0xc);
			result[20] = (char) (result[17] ^ 0x12);
			result[5] = (char) (result[8] ^ 0x3a);
			result[1] = (char) (result[27] ^ 0x2d);
			result[13] = (char) (result[6] ^ 0xb);
			result[30] = (char) (result[9] ^ 0x17);
			result[31] = (char) (result[18] ^ 0x1b);
			result[32] = (char) (result[31] ^ 0x18);
			result[15] = (char) (result[24] ^ 0xa);
			result[7] = (char) (result[16] ^ 0x1d);
			return result;
		}

		private char[] xorTable29b(int key) {
			char[] result = new char[29];
			// Seed for all 29 chars. Several slots end up equal: 4 and 10, 15 and 27, 13 and 20
			// (both result[26] ^ 0x1c), and 5 and 19 (both result[15] ^ 0x17).
			result[10] = (char) (0xcae ^ key);
			result[4] = (char) (result[10] ^ 0x0);
			result[2] = (char) (result[10] ^ 0xc);
			result[26] = (char) (result[2] ^ 0xe);
			result[27] = (char) (result[4] ^ 0x1f);
			result[23] = (char) (result[27] ^ 0x17);
			result[15] = (char) (result[27] ^ 0x0);
			result[6] = (char) (result[26] ^ 0x1);
			result[24] = (char) (result[26] ^ 0x1b);
			result[16] = (char) (result[10] ^ 0x1b);
			result[20] = (char) (result[26] ^ 0x1c);
			result[0] = (char) (result[23] ^ 0x3);
			result[18] = (char) (result[24] ^ 0x17);
			result[7] = (char) (result[6] ^ 0x1a);
			result[11] = (char) (result[18] ^ 0x1);
			result[13] = (char) (result[26] ^ 0x1c);
			result[21] = (char) (result[20] ^ 0x2c);
			result[3] = (char) (result[4] ^ 0xa);
			result[12] = (char) (result[18] ^ 0x3c);
			result[9] = (char) (result[10] ^ 0x1f);
			result[8] = (char) (result[15] ^ 0x2d);
			result[28] = (char) (result[10] ^ 0x6);
			result[22] = (char) (result[0] ^ 0x8);
			result[19] = (char) (result[15] ^ 0x17);
			result[1] = (char) (result[22] ^ 0x1c);
			result[14] = (char) (result[27] ^ 0x17);
			result[25] = (char) (result[22] ^ 0x19);
			result[5] = (char) (result[15] ^ 0x17);
			result[17] = (char) (result[24] ^ 0x1d);
			return result;
		}

		private char[] xorTable4(int key) {
			char[] result = new char[4];
			// Only result[1] depends on key. result[2] and result[3] are both result[1] ^ 0x19, so
			// the two middle chars are always identical.
			result[1] = (char) (0x60ca ^ key);
			result[2] = (char) (result[1] ^ 0x19);
			result[3] = (char) (result[1] ^ 0x19);
			result[0] = (char) (result[3] ^ 0x2);
			return result;
		}

		private char[] xorTable23b(int key) {
			char[] result = new char[23];
			// Seed for all 23 chars. result[0] and result[20] are both result[13] ^ 0x1a and so
			// always match.
			result[4] = (char) (0x1db8 ^ key);
			result[13] = (char) (result[4] ^ 0x16);
			result[0] = (char) (result[13] ^ 0x1a);
			result[3] = (char) (result[13] ^ 0x6);
			result[7] = (char) (result[4] ^ 0x15);
			result[6] = (char) (result[3] ^ 0x2d);
			result[9] = (char) (result[7] ^ 0x3);
			result[22] = (char) (result[3] ^ 0xb);
			result[11] = (char) (result[9] ^ 0x1b);
			result[2] = (char) (result[22] ^ 0x18);
			result[10] = (char) (result[13] ^ 0x1c);
			result[17] = (char) (result[13] ^ 0x19);
			result[8] = (char) (result[6] ^ 0x36);
			result[1] = (char) (result[8] ^ 0xc);
			result[16] = (char) (result[22] ^ 0xd);
			result[5] = (char) (result[1] ^ 0x1c);
			result[12] = (char) (result[9] ^ 0x1);
			result[21] = (char) (result[17] ^ 0x1);
			result[20] = (char) (result[13] ^ 0x1a);
			result[19] = (char) (result[13] ^ 0x1b);
			result[15] = (char) (result[12] ^ 0x14);
			result[18] = (char) (result[5] ^ 0x26);
			result[14] = (char) (result[11] ^ 0x30);
			return result;
		}

		private char[] xorTable35b(int key) {
			char[] result = new char[35];
			// Seed for all 35 chars. Several pairs always match: 5 and 13 (both result[0] ^ 0x3),
			// 6 and 28 (both result[26] ^ 0xb), 16 and 24, and 32 and 10. result[29] equals
			// result[26] because both are result[34] ^ 0xe.
			result[0] = (char) (0x3df4 ^ key);
			result[18] = (char) (result[0] ^ 0xa);
			result[34] = (char) (result[0] ^ 0xd);
			result[26] = (char) (result[34] ^ 0xe);
			result[5] = (char) (result[0] ^ 0x3);
			result[17] = (char) (result[5] ^ 0x4);
			result[2] = (char) (result[26] ^ 0x4);
			result[6] = (char) (result[26] ^ 0xb);
			result[1] = (char) (result[34] ^ 0x19);
			result[23] = (char) (result[2] ^ 0x17);
			result[27] = (char) (result[2] ^ 0x3e);
			result[19] = (char) (result[0] ^ 0x39);
			result[33] = (char) (result[26] ^ 0x17);
			result[3] = (char) (result[33] ^ 0x15);
			result[22] = (char) (result[23] ^ 0x4);
			// result[26] was already result[34] ^ 0xe, so this slot duplicates it. Changing either
			// offset alone breaks that equality.
			result[29] = (char) (result[34] ^ 0xe);
			result[20] = (char) (result[22] ^ 0x1);
			result[30] = (char) (result[23] ^ 0x2);
			result[4] = (char) (result[23] ^ 0x1b);
			result[13] = (char) (result[0] ^ 0x3);
			result[15] = (char) (result[2] ^ 0x2);
			result[21] = (char) (result[18] ^ 0x9);
			result[14] = (char) (result[21] ^ 0x17);
			result[24] = (char) (result[17] ^ 0x8);
			result[16] = (char) (result[24] ^ 0x0);
			result[28] = (char) (result[26] ^ 0xb);
			result[8] = (char) (result[1] ^ 0x2d);
			result[9] = (char) (result[20] ^ 0x10);
			result[12] = (char) (result[5] ^ 0x8);
			result[25] = (char) (result[0] ^ 0x5);
			result[10] = (char) (result[22] ^ 0x1d);
			result[7] = (char) (result[33] ^ 0x6);
			result[11] = (char) (result[24] ^ 0x4);
			result[32] = (char) (result[10] ^ 0x0);
			result[31] = (char) (result[33] ^ 0x5);
			return result;
		}
	}
}
