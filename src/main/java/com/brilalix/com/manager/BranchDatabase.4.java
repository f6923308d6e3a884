package com.brilalix.com.manager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.brilalix.com.data.BranchData;
import com.brilalix.com.data.RegionData;
import com.brilalix.com.util.Logger2;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs branch lookups against a single SQLite database held in static fields, so every instance
 * shares the same connection state.
 */
public class BranchDatabase {

	private static SQLiteDatabase database;

	private static BranchDatabase instance;

	/**
	 * Returns the branches for the given region, or null when the query fails, yields no cursor or
	 * matches no rows; callers never receive an empty list.
	 */
	public List<BranchData> queryBranchesByRegion(RegionData data) {

		Cursor cursor = null;
		// The region id goes in as a bind argument, not spliced into the SQL, and is turned into
		// text by string concatenation. A null data throws here, outside the try, so it reaches
		// the caller instead of becoming null.
		final String[] args = new String[] { new String().intern() + data.getId() };
		// Builds the SQL text one char at a time; the array length fixes the statement length at
		// 319 chars.
		final char[] as = new char[319];
		// This seed is the only absolute value; every later slot is XORed from a slot set earlier,
		// so lines cannot be reordered, and a slot read before it is written contributes char 0 to
		// everything derived from it.
		as[58] = (char) (0xffffb1fe ^ 0xffffb1d2);
		as[124] = (char) (as[58] ^ 0x4d);
		as[53] = (char) (as[124] ^ 8);
		as[177] = (char) (as[124] ^ 9);
		as[103] = (char) (as[58] ^ 0x49);
		as[297] = (char) (as[103] ^ 0xa);
		as[99] = (char) (as[103] ^ 4);
		as[122] = (char) (as[58] ^ 0);
		as[306] = (char) (as[99] ^ 5);
		as[146] = (char) (as[297] ^ 0x17);
		as[313] = (char) (as[146] ^ 0x27);
		as[286] = (char) (as[122] ^ 0x45);
		as[245] = (char) (as[177] ^ 0x1c);
		as[80] = (char) (as[245] ^ 0x15);
		as[110] = (char) (as[103] ^ 0x45);
		as[45] = (char) (as[124] ^ 5);
		as[242] = (char) (as[53] ^ 0);
		as[194] = (char) (as[313] ^ 0x2c);
		as[257] = (char) (as[313] ^ 0x39);
		as[309] = (char) (as[45] ^ 0x14);
		as[314] = (char) (as[194] ^ 0x1c);
		as[298] = (char) (as[110] ^ 0x52);
		as[161] = (char) (as[146] ^ 0x1d);
		as[295] = (char) (as[110] ^ 0x1f);
		as[210] = (char) (as[122] ^ 0xc);
		as[183] = (char) (as[53] ^ 0xf);
		as[41] = (char) (as[306] ^ 7);
		as[241] = (char) (as[161] ^ 0x11);
		as[156] = (char) (as[80] ^ 9);
		as[87] = (char) (as[306] ^ 0x48);
		as[299] = (char) (as[245] ^ 0x10);
		as[292] = (char) (as[45] ^ 0x44);
		as[140] = (char) (as[110] ^ 0x4e);
		as[51] = (char) (as[257] ^ 1);
		as[96] = (char) (as[99] ^ 0x12);
		as[84] = (char) (as[194] ^ 9);
		as[147] = (char) (as[309] ^ 0x5c);
		as[223] = (char) (as[96] ^ 0x53);
		as[174] = (char) (as[286] ^ 0x1b);
		as[92] = (char) (as[53] ^ 0xc);
		as[6] = (char) (as[177] ^ 0x48);
		as[26] = (char) (as[299] ^ 3);
		as[201] = (char) (as[45] ^ 5);
		as[291] = (char) (as[6] ^ 0x44);
		as[89] = (char) (as[194] ^ 0x1d);
		as[240] = (char) (as[210] ^ 0x53);
		as[136] = (char) (as[26] ^ 0x47);
		as[317] = (char) (as[223] ^ 0x45);
		as[57] = (char) (as[89] ^ 0xb);
		as[219] = (char) (as[297] ^ 7);
		as[293] = (char) (as[210] ^ 0x1d);
		as[0] = (char) (as[51] ^ 0x14);
		as[28] = (char) (as[96] ^ 0x1c);
		as[18] = (char) (as[0] ^ 0x10);
		as[144] = (char) (as[140] ^ 8);
		as[115] = (char) (as[87] ^ 0x49);
		as[207] = (char) (as[219] ^ 0x1a);
		as[175] = (char) (as[57] ^ 0x3a);
		as[173] = (char) (as[87] ^ 0x59);
		as[4] = (char) (as[313] ^ 0x3c);
		as[192] = (char) (as[122] ^ 0x56);
		as[227] = (char) (as[210] ^ 0x49);
		as[186] = (char) (as[192] ^ 0x1f);
		as[61] = (char) (as[317] ^ 4);
		as[32] = (char) (as[99] ^ 5);
		as[24] = (char) (as[240] ^ 1);
		as[189] = (char) (as[207] ^ 7);
		as[7] = (char) (as[45] ^ 0xd);
		as[141] = (char) (as[286] ^ 0xc);
		as[250] = (char) (as[313] ^ 0x31);
		as[255] = (char) (as[291] ^ 0);
		as[275] = (char) (as[223] ^ 9);
		as[94] = (char) (as[173] ^ 0xf);
		as[42] = (char) (as[306] ^ 0x10);
		as[182] = (char) (as[18] ^ 5);
		as[247] = (char) (as[173] ^ 0x17);
		as[264] = (char) (as[92] ^ 4);
		as[200] = (char) (as[313] ^ 0x2d);
		as[68] = (char) (as[314] ^ 0x43);
		as[154] = (char) (as[207] ^ 0x11);
		as[199] = (char) (as[210] ^ 0x42);
		as[75] = (char) (as[136] ^ 0x45);
		as[190] = (char) (as[18] ^ 0x11);
		as[48] = (char) (as[189] ^ 0x19);
		as[142] = (char) (as[141] ^ 0x49);
		as[10] = (char) (as[219] ^ 0x48);
		as[217] = (char) (as[32] ^ 0x44);
		as[205] = (char) (as[122] ^ 0xc);
		as[276] = (char) (as[6] ^ 0);
		as[196] = (char) (as[48] ^ 0x4c);
		as[258] = (char) (as[103] ^ 0x17);
		as[81] = (char) (as[103] ^ 8);
		as[288] = (char) (as[68] ^ 0x58);
		as[249] = (char) (as[245] ^ 0x15);
		as[130] = (char) (as[45] ^ 0x17);
		as[283] = (char) (as[144] ^ 0x15);
		as[21] = (char) (as[18] ^ 7);
		as[5] = (char) (as[292] ^ 0x54);
		as[43] = (char) (as[293] ^ 0x62);
		as[281] = (char) (as[68] ^ 0x48);
		as[118] = (char) (as[201] ^ 0x3e);
		as[79] = (char) (as[92] ^ 0xb);
		as[11] = (char) (as[110] ^ 0x42);
		as[14] = (char) (as[53] ^ 0xb);
		as[305] = (char) (as[28] ^ 0x4f);
		as[73] = (char) (as[45] ^ 1);
		as[274] = (char) (as[141] ^ 0);
		as[202] = (char) (as[205] ^ 0x4e);
		as[108] = (char) (as[141] ^ 0xb);
		as[83] = (char) (as[43] ^ 0);
		as[300] = (char) (as[18] ^ 6);
		as[224] = (char) (as[199] ^ 0xb);
		as[273] = (char) (as[108] ^ 0x1c);
		as[251] = (char) (as[24] ^ 0x11);
		as[187] = (char) (as[249] ^ 9);
		as[213] = (char) (as[45] ^ 5);
		as[226] = (char) (as[10] ^ 0);
		as[20] = (char) (as[161] ^ 0xc);
		as[310] = (char) (as[130] ^ 0x1f);
		as[246] = (char) (as[247] ^ 0x42);
		as[105] = (char) (as[241] ^ 7);
		as[289] = (char) (as[154] ^ 0x3c);
		as[172] = (char) (as[182] ^ 9);
		as[100] = (char) (as[201] ^ 5);
		as[121] = (char) (as[283] ^ 7);
		as[165] = (char) (as[205] ^ 0x4f);
		as[294] = (char) (as[288] ^ 0x54);
		as[222] = (char) (as[118] ^ 0x3a);
		as[106] = (char) (as[80] ^ 0x3e);
		as[171] = (char) (as[314] ^ 7);
		as[126] = (char) (as[210] ^ 0x44);
		as[261] = (char) (as[26] ^ 0x47);
		as[212] = (char) (as[124] ^ 0x13);
		as[145] = (char) (as[53] ^ 8);
		as[270] = (char) (as[189] ^ 0x14);
		as[170] = (char) (as[24] ^ 0x17);
		as[17] = (char) (as[51] ^ 9);
		as[220] = (char) (as[292] ^ 0x45);
		as[301] = (char) (as[275] ^ 0x5b);
		as[304] = (char) (as[146] ^ 1);
		as[166] = (char) (as[103] ^ 3);
		as[307] = (char) (as[270] ^ 8);
		as[178] = (char) (as[270] ^ 0x15);
		as[253] = (char) (as[293] ^ 0x62);
		as[90] = (char) (as[165] ^ 0xe);
		as[101] = (char) (as[32] ^ 0);
		as[148] = (char) (as[317] ^ 0x45);
		as[151] = (char) (as[80] ^ 7);
		as[38] = (char) (as[6] ^ 0x54);
		as[282] = (char) (as[5] ^ 0x1d);
		as[269] = (char) (as[255] ^ 1);
		as[243] = (char) (as[166] ^ 8);
		as[82] = (char) (as[273] ^ 0x17);
		as[69] = (char) (as[249] ^ 0x41);
		as[133] = (char) (as[304] ^ 0x11);
		as[104] = (char) (as[187] ^ 0x1b);
		as[266] = (char) (as[177] ^ 0xb);
		as[36] = (char) (as[219] ^ 1);
		as[102] = (char) (as[133] ^ 0x1a);
		as[29] = (char) (as[261] ^ 0x4e);
		as[237] = (char) (as[298] ^ 0x52);
		as[74] = (char) (as[82] ^ 0x3a);
		as[277] = (char) (as[317] ^ 4);
		as[280] = (char) (as[110] ^ 0);
		as[139] = (char) (as[84] ^ 0x15);
		as[143] = (char) (as[84] ^ 0x5a);
		as[76] = (char) (as[14] ^ 0xc);
		as[123] = (char) (as[139] ^ 0x4f);
		as[16] = (char) (as[14] ^ 3);
		as[285] = (char) (as[143] ^ 0x52);
		as[185] = (char) (as[200] ^ 0x11);
		as[113] = (char) (as[185] ^ 7);
		as[27] = (char) (as[253] ^ 0x36);
		as[160] = (char) (as[139] ^ 0x30);
		as[55] = (char) (as[83] ^ 0x2a);
		as[107] = (char) (as[57] ^ 0);
		as[179] = (char) (as[90] ^ 0x4d);
		as[215] = (char) (as[142] ^ 0x4f);
		as[54] = (char) (as[183] ^ 0x12);
		as[191] = (char) (as[189] ^ 0x2a);
		as[290] = (char) (as[275] ^ 0x40);
		as[30] = (char) (as[295] ^ 0x60);
		as[31] = (char) (as[148] ^ 0x49);
		as[248] = (char) (as[255] ^ 0x16);
		as[228] = (char) (as[24] ^ 0x1c);
		as[244] = (char) (as[286] ^ 0xa);
		as[193] = (char) (as[276] ^ 0x48);
		as[239] = (char) (as[175] ^ 0x36);
		as[263] = (char) (as[257] ^ 0x14);
		as[93] = (char) (as[30] ^ 0);
		as[168] = (char) (as[115] ^ 0xc);
		as[114] = (char) (as[213] ^ 0x13);
		as[254] = (char) (as[289] ^ 0x36);
		as[284] = (char) (as[76] ^ 0x1a);
		as[134] = (char) (as[245] ^ 7);
		as[195] = (char) (as[80] ^ 0x4d);
		as[197] = (char) (as[140] ^ 7);
		as[209] = (char) (as[273] ^ 0x1f);
		as[120] = (char) (as[273] ^ 0x1a);
		as[279] = (char) (as[292] ^ 0x44);
		as[98] = (char) (as[123] ^ 0);
		as[278] = (char) (as[26] ^ 9);
		as[181] = (char) (as[195] ^ 0x43);
		as[40] = (char) (as[43] ^ 0x36);
		as[265] = (char) (as[285] ^ 0x1c);
		as[128] = (char) (as[309] ^ 0x15);
		as[211] = (char) (as[114] ^ 0x30);
		as[268] = (char) (as[193] ^ 0x2e);
		as[67] = (char) (as[187] ^ 0xd);
		as[150] = (char) (as[241] ^ 0x1b);
		as[39] = (char) (as[28] ^ 0x1d);
		as[260] = (char) (as[140] ^ 3);
		as[235] = (char) (as[299] ^ 7);
		as[127] = (char) (as[248] ^ 0);
		as[3] = (char) (as[134] ^ 0x16);
		as[315] = (char) (as[75] ^ 0x17);
		as[169] = (char) (as[282] ^ 0xa);
		as[22] = (char) (as[249] ^ 0x4d);
		as[109] = (char) (as[118] ^ 0x73);
		as[302] = (char) (as[290] ^ 0x49);
		as[71] = (char) (as[268] ^ 0x27);
		as[204] = (char) (as[284] ^ 0x1c);
		as[180] = (char) (as[314] ^ 0x4f);
		as[63] = (char) (as[226] ^ 0x49);
		as[311] = (char) (as[186] ^ 4);
		as[231] = (char) (as[133] ^ 0x1b);
		as[15] = (char) (as[71] ^ 0x13);
		as[155] = (char) (as[279] ^ 1);
		as[95] = (char) (as[290] ^ 1);
		as[159] = (char) (as[275] ^ 0x5b);
		as[112] = (char) (as[205] ^ 0x44);
		as[229] = (char) (as[286] ^ 0x49);
		as[157] = (char) (as[217] ^ 0x4f);
		as[232] = (char) (as[141] ^ 0);
		as[198] = (char) (as[81] ^ 0x1e);
		as[272] = (char) (as[207] ^ 7);
		as[230] = (char) (as[31] ^ 0x41);
		as[44] = (char) (as[212] ^ 0x1b);
		as[137] = (char) (as[246] ^ 0x50);
		as[308] = (char) (as[79] ^ 0x1d);
		as[271] = (char) (as[231] ^ 7);
		as[259] = (char) (as[268] ^ 0x29);
		as[91] = (char) (as[126] ^ 9);
		as[138] = (char) (as[141] ^ 0xd);
		as[132] = (char) (as[191] ^ 0x25);
		as[131] = (char) (as[106] ^ 0);
		as[62] = (char) (as[212] ^ 6);
		as[188] = (char) (as[226] ^ 0x4f);
		as[70] = (char) (as[232] ^ 0xb);
		as[64] = (char) (as[138] ^ 0x1c);
		as[1] = (char) (as[272] ^ 0x10);
		as[49] = (char) (as[197] ^ 6);
		as[37] = (char) (as[7] ^ 0x1a);
		as[318] = (char) (as[295] ^ 0x4d);
		as[236] = (char) (as[246] ^ 0x54);
		as[65] = (char) (as[241] ^ 1);
		as[77] = (char) (as[27] ^ 0x45);
		as[33] = (char) (as[87] ^ 0);
		as[256] = (char) (as[64] ^ 0x54);
		as[72] = (char) (as[189] ^ 0x18);
		as[13] = (char) (as[185] ^ 0);
		as[221] = (char) (as[27] ^ 0x1b);
		as[162] = (char) (as[45] ^ 0xa);
		as[111] = (char) (as[87] ^ 0x4d);
		as[8] = (char) (as[36] ^ 0xd);
		as[56] = (char) (as[63] ^ 0xd);
		as[117] = (char) (as[276] ^ 0x53);
		as[176] = (char) (as[237] ^ 0x5a);
		as[214] = (char) (as[127] ^ 0x1c);
		as[78] = (char) (as[43] ^ 0x7f);
		as[97] = (char) (as[121] ^ 0x58);
		as[225] = (char) (as[148] ^ 0x44);
		as[19] = (char) (as[191] ^ 0x37);
		as[252] = (char) (as[185] ^ 0xb);
		as[303] = (char) (as[294] ^ 0x42);
		as[312] = (char) (as[200] ^ 0xb);
		as[119] = (char) (as[114] ^ 8);
		as[2] = (char) (as[210] ^ 0x4c);
		as[66] = (char) (as[183] ^ 2);
		as[287] = (char) (as[303] ^ 1);
		as[296] = (char) (as[314] ^ 0x4f);
		as[12] = (char) (as[22] ^ 0x43);
		as[167] = (char) (as[27] ^ 0xf);
		as[238] = (char) (as[242] ^ 0xd);
		as[135] = (char) (as[293] ^ 0x11);
		as[50] = (char) (as[221] ^ 0x1c);
		as[9] = (char) (as[119] ^ 0x56);
		as[85] = (char) (as[81] ^ 5);
		as[60] = (char) (as[219] ^ 4);
		as[47] = (char) (as[170] ^ 0x45);
		as[34] = (char) (as[166] ^ 0x46);
		as[152] = (char) (as[123] ^ 0x46);
		as[163] = (char) (as[64] ^ 0x58);
		as[316] = (char) (as[250] ^ 0xa);
		as[233] = (char) (as[75] ^ 9);
		as[35] = (char) (as[50] ^ 0xa);
		as[153] = (char) (as[221] ^ 0x1b);
		as[203] = (char) (as[278] ^ 0xd);
		as[88] = (char) (as[131] ^ 0x7f);
		as[158] = (char) (as[28] ^ 0x1a);
		as[46] = (char) (as[188] ^ 0x43);
		as[184] = (char) (as[294] ^ 0x49);
		as[149] = (char) (as[152] ^ 0x46);
		as[206] = (char) (as[246] ^ 0x46);
		as[208] = (char) (as[252] ^ 7);
		as[234] = (char) (as[19] ^ 0xd);
		as[216] = (char) (as[9] ^ 0x44);
		as[52] = (char) (as[224] ^ 0x1d);
		as[262] = (char) (as[227] ^ 0x2b);
		as[125] = (char) (as[296] ^ 0x44);
		as[86] = (char) (as[168] ^ 0x1d);
		as[164] = (char) (as[179] ^ 0xc);
		as[23] = (char) (as[174] ^ 0x52);
		as[129] = (char) (as[199] ^ 0x11);
		as[267] = (char) (as[24] ^ 0x1a);
		as[116] = (char) (as[258] ^ 1);
		as[59] = (char) (as[195] ^ 0xc);
		as[25] = (char) (as[171] ^ 0xd);
		as[218] = (char) (as[152] ^ 0x11);
		// This exact text is both logged and executed, so any edit to the chain changes the query
		// itself, and its placeholders must match the single entry in args.
		final String validateCharSeq = new String(as).intern();

		// Three-char log tag, built the same way: slot 2 is the seed and slots 0 and 1 derive from
		// it, so slot 2 must be assigned first.
		final char[] as1 = new char[3];
		as1[2] = (char) (0xffffde20 ^ 0xffffde6c);
		as1[1] = (char) (as1[2] ^ 0x1d);
		as1[0] = (char) (as1[2] ^ 0x1f);
		final String str = new String(as1).intern();

		// Seven-char prefix placed before the SQL in the log message; slot 2 seeds slot 3, which
		// seeds slots 0 and 1, and slot 5 seeds slots 4 and 6.
		final char[] as2 = new char[7];
		as2[2] = (char) (0xffffc006 ^ 0xffffc04a);
		as2[5] = (char) (as2[2] ^ 0x76);
		as2[3] = (char) (as2[2] ^ 0x6f);
		as2[0] = (char) (as2[3] ^ 0x70);
		as2[6] = (char) (as2[5] ^ 0x1a);
		as2[4] = (char) (as2[5] ^ 8);
		as2[1] = (char) (as2[3] ^ 0x72);
		String str1 = new String(as2).intern();

		// One-char separator placed between the SQL and the id in the log line.
		final char[] as3 = { (char) (0x437b ^ 0x435b) };

		// Logs before the query runs, so the statement and id are recorded even when the query
		// then fails.
		Logger2.d(str, str1 + validateCharSeq + new String(as3).intern() + data.getId());

		try {
			// Any exception from here on, including one thrown by readBranch partway through the
			// rows, is caught below, and the partial list is dropped.
			cursor = getDatabase().rawQuery(validateCharSeq, args);
			if (cursor != null) {
				// Sizes the list to the row count so it does not grow while being filled.
				List<BranchData> lst = new ArrayList<BranchData>(cursor.getCount());
				// moveToFirst is false for a cursor with no rows, leaving the list empty.
				if (cursor.moveToFirst()) {

					do {
						lst.add(readBranch(cursor));
					} while (cursor.moveToNext());
				}

				// An empty result falls through to the final null, so "no rows" and "failure" look
				// the same to the caller.
				if (!lst.isEmpty()) {

					return lst;
				}
			}
		} catch (Exception e) {
			// a failed query yields null, like an empty result
		} finally {
			// Runs on every exit, including the successful return above, so each BranchData must
			// already hold its values before the cursor closes.
			if (cursor != null) {

				cursor.close();
			}
			// closeDatabase also runs after every call, whether it succeeds or fails, so each
			// lookup fetches the database again through getDatabase.
			closeDatabase();
		}

		// Reached when the cursor is null, the result is empty or an exception was swallowed.
		return null;
	}
}
