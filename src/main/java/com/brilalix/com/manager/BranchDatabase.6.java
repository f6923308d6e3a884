package com.brilalix.com.manager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import com.brilalix.com.data.FeatureData;

import java.util.ArrayList;
import java.util.List;

public class BranchDatabase {
	private static SQLiteDatabase database;
	private static BranchDatabase ins;
	
    /**
     * Every entry comes from the seed b through a chain of XORs, and each line reads an entry set
     * earlier, so the lines cannot be reordered. Changing b changes every character.
     */
    private static char[] xorChars1fb7(int b) {
        char[] output = new char[13];
        output[9] = (char)(0x1fb7 ^ b);
        output[12] = (char)(output[9] ^ 10);
        output[3] = (char)(output[12] ^ 61);
        output[6] = (char)(output[9] ^ 9);
        output[0] = (char)(output[6] ^ 3);
        output[2] = (char)(output[6] ^ 2);
        output[5] = (char)(output[9] ^ 26);
        output[8] = (char)(output[3] ^ 60);
        output[1] = (char)(output[6] ^ 14);
        output[4] = (char)(output[3] ^ 61);
        output[10] = (char)(output[3] ^ 113);
        output[11] = (char)(output[3] ^ 59);
        output[7] = (char)(output[2] ^ 13);
        return output;
    }

    /**
     * The cast keeps only the low 16 bits, so (char)(0xffffcc2e ^ b) equals (char)(0xcc2e ^ b).
     */
    private static char[] xorCharsCc2e(int b) {
        char[] output = new char[13];
        output[10] = (char)(0xffffcc2e ^ b);
        output[4] = (char)(output[10] ^ 76);
        output[1] = (char)(output[10] ^ 65);
        output[11] = (char)(output[4] ^ 6);
        output[0] = (char)(output[11] ^ 6);
        output[7] = (char)(output[11] ^ 10);
        output[9] = (char)(output[4] ^ 10);
        output[5] = (char)(output[9] ^ 26);
        output[8] = (char)(output[11] ^ 7);
        // XOR with 0 copies the value, so entries 12 and 0 always match.
        output[12] = (char)(output[0] ^ 0);
        output[6] = (char)(output[1] ^ 14);
        output[2] = (char)(output[10] ^ 77);
        output[3] = (char)(output[7] ^ 49);
        return output;
    }

    /**
     * This follows the same chained rule as the methods above. Entry 7 must be set first because
     * every other entry derives from it.
     */
    private static char[] xorCharsB67c(int b) {
        char[] output = new char[21];
        output[7] = (char)(b ^ 46716);
        output[12] = (char)(output[7] ^ 28);
        output[9] = (char)(output[12] ^ 26);
        output[6] = (char)(output[9] ^ 9);
        output[1] = (char)(output[7] ^ 1);
        output[4] = (char)(output[7] ^ 12);
        output[17] = (char)(output[4] ^ 21);
        output[19] = (char)(output[9] ^ 12);
        output[2] = (char)(output[1] ^ 12);
        output[13] = (char)(output[19] ^ 1);
        output[16] = (char)(output[1] ^ 10);
        output[14] = (char)(output[1] ^ 25);
        output[3] = (char)(output[19] ^ 59);
        output[0] = (char)(output[9] ^ 10);
        output[15] = (char)(output[16] ^ 12);
        output[8] = (char)(output[7] ^ 13);
        output[11] = (char)(output[16] ^ 53);
        output[20] = (char)(output[17] ^ 21);
        output[18] = (char)(output[1] ^ 65);
        output[5] = (char)(output[11] ^ 34);
        output[10] = (char)(output[20] ^ 61);
        return output;
    }

    private static char[] xorChars3df2(int b) {
        char[] output = new char[21];
        output[4] = (char)(b ^ 15858);
        output[13] = (char)(output[4] ^ 7);
        output[17] = (char)(output[4] ^ 21);
        output[12] = (char)(output[17] ^ 5);
        output[0] = (char)(output[13] ^ 7);
        output[9] = (char)(output[0] ^ 10);
        output[8] = (char)(output[0] ^ 1);
        output[2] = (char)(output[17] ^ 20);
        output[5] = (char)(output[8] ^ 17);
        output[3] = (char)(output[17] ^ 40);
        output[11] = (char)(output[2] ^ 51);
        output[19] = (char)(output[2] ^ 7);
        output[16] = (char)(output[3] ^ 58);
        output[1] = (char)(output[9] ^ 7);
        output[14] = (char)(output[8] ^ 21);
        output[18] = (char)(output[2] ^ 77);
        output[15] = (char)(output[12] ^ 27);
        output[20] = (char)(output[14] ^ 20);
        output[7] = (char)(output[1] ^ 1);
        output[6] = (char)(output[3] ^ 62);
        output[10] = (char)(output[13] ^ 58);
        return output;
    }
	
	/**
	 * Returns the matching rows, or null when there are none or any step fails. It never returns
	 * an empty list, so callers must check for null.
	 */
	public List<FeatureData> queryFeatures(String code) {
		// the query text is assembled at runtime
		char[] cs = new char[174];
		// Each slot is XORed from a slot assigned on an earlier line, so moving a line above the
		// one it reads would silently change the query.
		cs[166] = (char) (0x7505 ^ 0x752b);
		cs[154] = (char) (cs[166] ^ 0x4f);
		cs[173] = (char) (cs[166] ^ 0x73);
		cs[132] = (char) (cs[173] ^ 0x39);
		cs[84] = (char) (cs[173] ^ 0x38);
		cs[99] = (char) (cs[132] ^ 1);
		cs[29] = (char) (cs[173] ^ 0x33);
		cs[44] = (char) (cs[29] ^ 8);
		cs[83] = (char) (cs[84] ^ 0x17);
		cs[49] = (char) (cs[29] ^ 0xb);
		cs[54] = (char) (cs[166] ^ 0xe);
		cs[116] = (char) (cs[49] ^ 0x45);
		cs[68] = (char) (cs[116] ^ 0x41);
		cs[119] = (char) (cs[166] ^ 0x4a);
		cs[39] = (char) (cs[116] ^ 0x5a);
		cs[170] = (char) (cs[49] ^ 1);
		cs[0] = (char) (cs[29] ^ 0x1d);
		cs[151] = (char) (cs[173] ^ 0x2e);
		cs[146] = (char) (cs[151] ^ 0x53);
		cs[163] = (char) (cs[119] ^ 0x44);
		cs[10] = (char) (cs[146] ^ 0x44);
		cs[21] = (char) (cs[154] ^ 7);
		cs[161] = (char) (cs[151] ^ 1);
		cs[93] = (char) (cs[163] ^ 0);
		cs[92] = (char) (cs[170] ^ 1);
		cs[74] = (char) (cs[29] ^ 0xc);
		cs[165] = (char) (cs[170] ^ 2);
		cs[71] = (char) (cs[165] ^ 0x14);
		cs[75] = (char) (cs[71] ^ 0x14);
		cs[143] = (char) (cs[84] ^ 0x45);
		cs[11] = (char) (cs[29] ^ 0x42);
		cs[3] = (char) (cs[11] ^ 0x49);
		cs[149] = (char) (cs[75] ^ 2);
		cs[79] = (char) (cs[173] ^ 0x38);
		cs[14] = (char) (cs[68] ^ 0x4f);
		cs[164] = (char) (cs[39] ^ 0x18);
		cs[130] = (char) (cs[11] ^ 0x73);
		cs[121] = (char) (cs[170] ^ 6);
		cs[106] = (char) (cs[3] ^ 0x16);
		cs[96] = (char) (cs[68] ^ 2);
		cs[128] = (char) (cs[21] ^ 5);
		cs[160] = (char) (cs[54] ^ 0x45);
		cs[95] = (char) (cs[93] ^ 0xe);
		cs[159] = (char) (cs[74] ^ 6);
		cs[47] = (char) (cs[10] ^ 5);
		cs[115] = (char) (cs[74] ^ 6);
		cs[13] = (char) (cs[143] ^ 0x46);
		cs[104] = (char) (cs[166] ^ 0x48);
		cs[152] = (char) (cs[99] ^ 0x15);
		cs[98] = (char) (cs[163] ^ 0x44);
		cs[4] = (char) (cs[151] ^ 0x10);
		cs[60] = (char) (cs[106] ^ 0x31);
		cs[90] = (char) (cs[164] ^ 7);
		cs[56] = (char) (cs[47] ^ 0x13);
		cs[157] = (char) (cs[170] ^ 0xb);
		cs[137] = (char) (cs[128] ^ 0x43);
		cs[22] = (char) (cs[21] ^ 0x48);
		cs[8] = (char) (cs[83] ^ 0x5c);
		cs[153] = (char) (cs[11] ^ 0x40);
		cs[20] = (char) (cs[163] ^ 0);
		cs[77] = (char) (cs[163] ^ 0);
		cs[162] = (char) (cs[14] ^ 2);
		cs[114] = (char) (cs[56] ^ 0x1b);
		cs[140] = (char) (cs[173] ^ 0x39);
		cs[76] = (char) (cs[21] ^ 0x4a);
		cs[73] = (char) (cs[3] ^ 0x45);
		cs[32] = (char) (cs[137] ^ 0x46);
		cs[63] = (char) (cs[90] ^ 0xb);
		cs[43] = (char) (cs[60] ^ 0x62);
		cs[123] = (char) (cs[29] ^ 0x40);
		cs[42] = (char) (cs[63] ^ 0x42);
		cs[2] = (char) (cs[143] ^ 0x4c);
		cs[15] = (char) (cs[115] ^ 7);
		cs[107] = (char) (cs[157] ^ 0xa);
		cs[55] = (char) (cs[154] ^ 7);
		cs[125] = (char) (cs[152] ^ 2);
		cs[105] = (char) (cs[99] ^ 0x4b);
		cs[53] = (char) (cs[90] ^ 0x16);
		cs[28] = (char) (cs[106] ^ 0x16);
		cs[81] = (char) (cs[54] ^ 0x54);
		cs[72] = (char) (cs[14] ^ 0x4b);
		cs[112] = (char) (cs[132] ^ 1);
		cs[97] = (char) (cs[128] ^ 0xc);
		cs[88] = (char) (cs[163] ^ 0x57);
		cs[122] = (char) (cs[72] ^ 3);
		cs[135] = (char) (cs[72] ^ 0x45);
		cs[24] = (char) (cs[163] ^ 0x41);
		cs[118] = (char) (cs[152] ^ 0x1e);
		cs[134] = (char) (cs[151] ^ 0x4e);
		cs[12] = (char) (cs[106] ^ 0x53);
		cs[38] = (char) (cs[122] ^ 0x39);
		cs[70] = (char) (cs[93] ^ 0x55);
		cs[144] = (char) (cs[160] ^ 7);
		cs[131] = (char) (cs[165] ^ 0xf);
		cs[150] = (char) (cs[20] ^ 0x49);
		cs[127] = (char) (cs[157] ^ 1);
		cs[9] = (char) (cs[56] ^ 0x1b);
		cs[80] = (char) (cs[107] ^ 4);
		cs[67] = (char) (cs[12] ^ 0x45);
		cs[1] = (char) (cs[123] ^ 0x4b);
		cs[139] = (char) (cs[127] ^ 0x1c);
		cs[155] = (char) (cs[128] ^ 0x1a);
		cs[45] = (char) (cs[161] ^ 0x5c);
		cs[36] = (char) (cs[127] ^ 3);
		cs[19] = (char) (cs[22] ^ 2);
		cs[82] = (char) (cs[4] ^ 0x16);
		cs[169] = (char) (cs[152] ^ 2);
		cs[87] = (char) (cs[116] ^ 0);
		cs[126] = (char) (cs[28] ^ 4);
		cs[52] = (char) (cs[29] ^ 6);
		cs[136] = (char) (cs[146] ^ 0x1f);
		cs[27] = (char) (cs[127] ^ 0x31);
		cs[158] = (char) (cs[164] ^ 0x10);
		cs[129] = (char) (cs[96] ^ 0xb);
		cs[31] = (char) (cs[92] ^ 0x45);
		cs[78] = (char) (cs[121] ^ 4);
		cs[91] = (char) (cs[165] ^ 0x14);
		cs[133] = (char) (cs[153] ^ 0x4c);
		cs[59] = (char) (cs[139] ^ 0x52);
		cs[34] = (char) (cs[154] ^ 0xf);
		cs[58] = (char) (cs[39] ^ 0x17);
		cs[167] = (char) (cs[34] ^ 0x35);
		cs[23] = (char) (cs[80] ^ 0xf);
		cs[57] = (char) (cs[55] ^ 9);
		cs[100] = (char) (cs[115] ^ 0x44);
		cs[86] = (char) (cs[167] ^ 0x3d);
		cs[7] = (char) (cs[159] ^ 2);
		cs[142] = (char) (cs[3] ^ 0x17);
		cs[18] = (char) (cs[137] ^ 0x45);
		cs[148] = (char) (cs[32] ^ 0x48);
		cs[113] = (char) (cs[142] ^ 0x2d);
		cs[66] = (char) (cs[136] ^ 0x79);
		cs[89] = (char) (cs[134] ^ 0x55);
		cs[109] = (char) (cs[154] ^ 0x17);
		cs[26] = (char) (cs[159] ^ 1);
		cs[40] = (char) (cs[8] ^ 0x46);
		cs[30] = (char) (cs[9] ^ 0x45);
		cs[64] = (char) (cs[152] ^ 0x13);
		cs[85] = (char) (cs[49] ^ 0x45);
		cs[156] = (char) (cs[87] ^ 0x7f);
		cs[171] = (char) (cs[4] ^ 6);
		cs[65] = (char) (cs[118] ^ 6);
		cs[50] = (char) (cs[162] ^ 0x73);
		cs[41] = (char) (cs[4] ^ 0x17);
		cs[147] = (char) (cs[30] ^ 0x4a);
		cs[101] = (char) (cs[74] ^ 0x5f);
		cs[110] = (char) (cs[13] ^ 0xf);
		cs[33] = (char) (cs[71] ^ 0x5c);
		cs[25] = (char) (cs[96] ^ 0xe);
		cs[168] = (char) (cs[132] ^ 0xb);
		cs[5] = (char) (cs[101] ^ 0x49);
		cs[94] = (char) (cs[133] ^ 0x46);
		cs[17] = (char) (cs[127] ^ 0xa);
		cs[61] = (char) (cs[2] ^ 0x1e);
		cs[103] = (char) (cs[107] ^ 7);
		cs[138] = (char) (cs[55] ^ 9);
		cs[141] = (char) (cs[44] ^ 3);
		cs[16] = (char) (cs[155] ^ 0x16);
		cs[6] = (char) (cs[42] ^ 0xc);
		cs[117] = (char) (cs[15] ^ 2);
		cs[62] = (char) (cs[77] ^ 0x41);
		cs[48] = (char) (cs[77] ^ 0x4d);
		cs[108] = (char) (cs[158] ^ 0);
		cs[51] = (char) (cs[121] ^ 0x18);
		cs[145] = (char) (cs[44] ^ 0x1f);
		cs[46] = (char) (cs[106] ^ 0x1d);
		cs[35] = (char) (cs[92] ^ 4);
		cs[102] = (char) (cs[51] ^ 0x5a);
		cs[37] = (char) (cs[15] ^ 6);
		cs[124] = (char) (cs[104] ^ 4);
		cs[111] = (char) (cs[122] ^ 5);
		cs[69] = (char) (cs[110] ^ 0x1d);
		cs[120] = (char) (cs[9] ^ 0x49);
		cs[172] = (char) (cs[12] ^ 0x52);
		String sql = new String(cs).intern();
		// code is passed as a bind argument, not spliced into the SQL text. Android rejects a null
		// bind value with an exception, which the catch below turns into a null result.
		String[] args = new String[]{code};
		Cursor c = null;
		List<FeatureData> list = null;
        try {
        	// Any failure here or in the row loop falls to the catch block, and any rows already
        	// read are discarded.
        	c = b().rawQuery(sql, args);
        	if (c != null) {
        		// getCount() sizes the list so it does not grow while rows are added.
        		list = new ArrayList<FeatureData>(c.getCount());
                if (c.moveToFirst()) {
                    do {
                        FeatureData feature = new FeatureData();
                        // The column names are rebuilt on every row. intern() returns one shared
                        // String instance per distinct value.
                        char[] cs1 = new char[2];
                        cs1[0] = (char) (0x1001 ^ 0x1068);
                        cs1[1] = (char) (cs1[0] ^ 0xd);
                        // getColumnIndex returns -1 for an absent column, and getInt(-1) then
                        // throws, so a missing column yields null for the whole query.
                        feature.setId(c.getInt(c.getColumnIndex(new String(cs1).intern())));
                        char[] cs2 = new char[4];
                        cs2[2] = (char) (0x74c4 ^ 0x74a0);
                        cs2[3] = (char) (cs2[2] ^ 1);
                        cs2[0] = (char) (cs2[2] ^ 7);
                        cs2[1] = (char) (cs2[3] ^ 0xa);
                        feature.setCode(c.getString(c.getColumnIndex(new String(cs2).intern())));
                        char[] cs3 = new char[7];
                        cs3[6] = (char) (0xfffffd10 ^ 0xfffffd7e);
                        cs3[0] = (char) (cs3[6] ^ 0);
                        cs3[4] = (char) (cs3[0] ^ 0x31);
                        cs3[5] = (char) (cs3[4] ^ 0x3a);
                        cs3[3] = (char) (cs3[4] ^ 0x3a);
                        cs3[1] = (char) (cs3[3] ^ 4);
                        cs3[2] = (char) (cs3[6] ^ 3);
                        feature.setNameEn(c.getString(c.getColumnIndex(new String(cs3).intern())));
                        char[] cs4 = new char[8];
                        cs4[1] = (char) (0xffff8528 ^ 0xffff8549);
                        cs4[6] = (char) (cs4[1] ^ 9);
                        cs4[4] = (char) (cs4[1] ^ 0x3e);
                        cs4[0] = (char) (cs4[6] ^ 6);
                        cs4[5] = (char) (cs4[1] ^ 0x1b);
                        cs4[2] = (char) (cs4[4] ^ 0x32);
                        cs4[7] = (char) (cs4[4] ^ 0x2b);
                        cs4[3] = (char) (cs4[4] ^ 0x3a);
                        feature.setNameZht(c.getString(c.getColumnIndex(new String(cs4).intern())));
                        char[] cs5 = new char[8];
                        cs5[6] = (char) (0x1c69 ^ 0x1c01);
                        cs5[0] = (char) (cs5[6] ^ 6);
                        cs5[5] = (char) (cs5[0] ^ 0x14);
                        cs5[2] = (char) (cs5[0] ^ 3);
                        cs5[1] = (char) (cs5[2] ^ 0xc);
                        cs5[7] = (char) (cs5[5] ^ 9);
                        cs5[4] = (char) (cs5[7] ^ 0x2c);
                        cs5[3] = (char) (cs5[2] ^ 8);
                        feature.setNameZhs(c.getString(c.getColumnIndex(new String(cs5).intern())));
                        list.add(feature);
                    } while (c.moveToNext());
                }
                // An empty result is reported as null, the same as an error.
                if (list.isEmpty()) {
                	list = null;
                }
        	}
        } catch (Exception e) {
        	// A partial list is dropped so callers never see half a result.
        	list = null;
        } finally{
            // The cursor is closed on every path, including exceptions, before c() runs.
            if (c != null) {
                c.close();
            }
            // c() runs after the cursor is closed, whether the query succeeded or threw.
            c();
        }
        return list;
    }
}
