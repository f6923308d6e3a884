package com.brilalix.com.manager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.brilalix.com.data.BranchData;
import com.brilalix.com.data.FeatureData;

import java.util.ArrayList;
import java.util.List;

public class BranchDatabase {
	// Database fields
	private static SQLiteDatabase database;
	private static BranchDatabase instance;

	/**
	 * Fills one BranchData from the row the cursor is on now; it never moves or closes the cursor,
	 * which stays with the caller.
	 */
	private BranchData readBranch(Cursor cursor) {
		BranchData branch = new BranchData();

		char[] chars = new char[2];
		// The two constants share their upper bits, so the XOR cancels them and the cast to char
		// keeps only the low 16 bits.
		chars[1] = (char) (0xffffc846 ^ 0xffffc822);
		chars[0] = (char) (chars[1] ^ 0xd);
		// The id is kept in a local because the feature lookup at the end of this method needs it
		// again.
		int id = cursor.getInt(cursor.getColumnIndex(new String(chars).intern()));
		branch.setId(id);
		chars = new char[11];
		chars[7] = (char) (0xffffe078 ^ 0xffffe01b);
		chars[5] = (char) (chars[7] ^ 2);
		chars[4] = (char) (chars[5] ^ 0x13);
		chars[2] = (char) (chars[4] ^ 0x11);
		chars[9] = (char) (chars[7] ^ 0xa);
		chars[3] = (char) (chars[2] ^ 1);
		chars[10] = (char) (chars[3] ^ 6);
		chars[8] = (char) (chars[4] ^ 0x1a);
		chars[0] = (char) (chars[5] ^ 3);
		chars[1] = (char) (chars[2] ^ 0xc);
		chars[6] = (char) (chars[4] ^ 0x1c);
		branch.setBocbranchid(cursor.getInt(cursor.getColumnIndex(new String(chars).intern())));
		chars = new char[9];
		chars[4] = (char) (0xffff9d05 ^ 0xffff9d6a);
		chars[8] = (char) (chars[4] ^ 0xb);
		chars[3] = (char) (chars[4] ^ 6);
		chars[0] = (char) (chars[3] ^ 0x1b);
		chars[2] = (char) (chars[8] ^ 3);
		chars[1] = (char) (chars[3] ^ 0xc);
		chars[6] = (char) (chars[8] ^ 0x3b);
		chars[5] = (char) (chars[4] ^ 1);
		chars[7] = (char) (chars[0] ^ 0x1b);
		branch.setRegionId(cursor.getInt(cursor.getColumnIndex(new String(chars).intern())));
		chars = new char[11];
		chars[8] = (char) (0x36ef ^ 0x36b0);
		chars[9] = (char) (chars[8] ^ 0x36);
		chars[0] = (char) (chars[8] ^ 0x3b);
		chars[1] = (char) (chars[9] ^ 0);
		chars[3] = (char) (chars[9] ^ 0x1d);
		chars[7] = (char) (chars[0] ^ 0x10);
		chars[2] = (char) (chars[0] ^ 0x17);
		chars[5] = (char) (chars[2] ^ 0x1a);
		chars[4] = (char) (chars[2] ^ 1);
		chars[10] = (char) (chars[4] ^ 0x16);
		chars[6] = (char) (chars[1] ^ 0xa);
		branch.setDistrictId(cursor.getInt(cursor.getColumnIndex(new String(chars).intern())));
		chars = new char[10];
		chars[2] = (char) (0x4655 ^ 0x463b);
		chars[8] = (char) (chars[2] ^ 0xa);
		chars[7] = (char) (chars[2] ^ 0x1b);
		chars[3] = (char) (chars[8] ^ 3);
		chars[0] = (char) (chars[7] ^ 0x19);
		chars[6] = (char) (chars[0] ^ 0x18);
		chars[1] = (char) (chars[2] ^ 1);
		chars[5] = (char) (chars[8] ^ 0xd);
		chars[4] = (char) (chars[6] ^ 0);
		chars[9] = (char) (chars[2] ^ 0xb);
		branch.setLongtitude(cursor.getDouble(cursor.getColumnIndex(new String(chars).intern())));
		chars = new char[8];
		chars[1] = (char) (0xffffdb8e ^ 0xffffdbef);
		chars[7] = (char) (chars[1] ^ 4);
		chars[0] = (char) (chars[1] ^ 0xd);
		chars[2] = (char) (chars[1] ^ 0x15);
		chars[6] = (char) (chars[0] ^ 8);
		chars[3] = (char) (chars[7] ^ 0xc);
		chars[4] = (char) (chars[3] ^ 0x1d);
		chars[5] = (char) (chars[7] ^ 0x10);
		branch.setLatitude(cursor.getDouble(cursor.getColumnIndex(new String(chars).intern())));

		chars = new char[7];
		chars[3] = (char) (0xffff8473 ^ 0xffff8416);
		chars[6] = (char) (chars[3] ^ 0xb);
		chars[5] = (char) (chars[3] ^ 0);
		chars[0] = (char) (chars[3] ^ 0xb);
		chars[1] = (char) (chars[0] ^ 0xf);
		chars[2] = (char) (chars[3] ^ 8);
		chars[4] = (char) (chars[0] ^ 0x31);
		branch.setNameEn(cursor.getString(cursor.getColumnIndex(new String(chars).intern())));
		chars = new char[8];
		chars[7] = (char) (0x2ff1 ^ 0x2f85);
		chars[1] = (char) (chars[7] ^ 0x15);
		chars[5] = (char) (chars[7] ^ 0xe);
		chars[3] = (char) (chars[7] ^ 0x11);
		chars[2] = (char) (chars[1] ^ 0xc);
		chars[4] = (char) (chars[7] ^ 0x2b);
		chars[0] = (char) (chars[4] ^ 0x31);
		chars[6] = (char) (chars[4] ^ 0x37);
		branch.setNameZht(cursor.getString(cursor.getColumnIndex(new String(chars).intern())));
		chars = new char[8];
		chars[1] = (char) (0x6839 ^ 0x6858);
		chars[4] = (char) (chars[1] ^ 0x3e);
		chars[5] = (char) (chars[4] ^ 0x25);
		chars[3] = (char) (chars[5] ^ 0x1f);
		chars[7] = (char) (chars[4] ^ 0x2c);
		chars[6] = (char) (chars[1] ^ 9);
		chars[2] = (char) (chars[3] ^ 8);
		chars[0] = (char) (chars[6] ^ 6);
		branch.setNameZhs(cursor.getString(cursor.getColumnIndex(new String(chars).intern())));

		chars = new char[10];
		chars[6] = (char) (0x4226 ^ 0x4255);
		chars[7] = (char) (chars[6] ^ 0x2c);
		chars[0] = (char) (chars[7] ^ 0x3e);
		chars[4] = (char) (chars[0] ^ 4);
		chars[1] = (char) (chars[6] ^ 0x17);
		chars[9] = (char) (chars[6] ^ 0x1d);
		chars[5] = (char) (chars[4] ^ 0x16);
		chars[8] = (char) (chars[0] ^ 4);
		chars[3] = (char) (chars[9] ^ 0x1c);
		chars[2] = (char) (chars[5] ^ 0x17);
		branch.setAddressEn(cursor.getString(cursor.getColumnIndex(new String(chars).intern())));
		chars = new char[11];
		chars[3] = (char) (0xfffff017 ^ 0xfffff065);
		chars[10] = (char) (chars[3] ^ 6);
		chars[4] = (char) (chars[10] ^ 0x11);
		chars[1] = (char) (chars[4] ^ 1);
		chars[5] = (char) (chars[3] ^ 1);
		chars[6] = (char) (chars[5] ^ 0);
		chars[0] = (char) (chars[3] ^ 0x13);
		chars[7] = (char) (chars[4] ^ 0x3a);
		chars[8] = (char) (chars[0] ^ 0x1b);
		chars[9] = (char) (chars[10] ^ 0x1c);
		chars[2] = (char) (chars[4] ^ 1);
		branch.setAddressZht(cursor.getString(cursor.getColumnIndex(new String(chars).intern())));
		chars = new char[11];
		chars[0] = (char) (0x5918 ^ 0x5979);
		chars[4] = (char) (chars[0] ^ 4);
		chars[3] = (char) (chars[0] ^ 0x13);
		chars[9] = (char) (chars[3] ^ 0x1a);
		chars[2] = (char) (chars[0] ^ 5);
		chars[8] = (char) (chars[9] ^ 0x12);
		chars[6] = (char) (chars[4] ^ 0x16);
		chars[5] = (char) (chars[6] ^ 0);
		chars[1] = (char) (chars[5] ^ 0x17);
		chars[10] = (char) (chars[4] ^ 0x16);
		chars[7] = (char) (chars[1] ^ 0x3b);
		branch.setAddressZhs(cursor.getString(cursor.getColumnIndex(new String(chars).intern())));

		chars = new char[5];
		chars[1] = (char) (0x6d45 ^ 0x6d2d);
		chars[3] = (char) (chars[1] ^ 6);
		chars[4] = (char) (chars[3] ^ 0xb);
		chars[2] = (char) (chars[4] ^ 0xa);
		chars[0] = (char) (chars[4] ^ 0x15);
		// The phone value read here is the one tested below to decide the branch flag.
		branch.setPhone(cursor.getString(cursor.getColumnIndex(new String(chars).intern())));
		chars = new char[3];
		chars[1] = (char) (0xfffffeaf ^ 0xfffffece);
		chars[0] = (char) (chars[1] ^ 7);
		chars[2] = (char) (chars[0] ^ 0x1e);
		branch.setFax(cursor.getString(cursor.getColumnIndex(new String(chars).intern())));

		chars = new char[13];
		chars[8] = (char) (0xffffe075 ^ 0xffffe000);
		chars[11] = (char) (chars[8] ^ 0x10);
		chars[0] = (char) (chars[11] ^ 0xa);
		chars[6] = (char) (chars[11] ^ 0xd);
		chars[7] = (char) (chars[11] ^ 0xa);
		chars[12] = (char) (chars[0] ^ 1);
		chars[9] = (char) (chars[0] ^ 0x1d);
		chars[4] = (char) (chars[8] ^ 0x16);
		chars[5] = (char) (chars[11] ^ 0);
		chars[1] = (char) (chars[5] ^ 3);
		chars[2] = (char) (chars[8] ^ 0x13);
		chars[3] = (char) (chars[12] ^ 7);
		chars[10] = (char) (chars[0] ^ 0x30);
		branch.setOfficehourEn(cursor.getString(cursor.getColumnIndex(new String(chars).intern())));
		chars = new char[14];
		chars[12] = (char) (0xffffb6de ^ 0xffffb6b6);
		chars[8] = (char) (chars[12] ^ 0x1d);
		chars[3] = (char) (chars[12] ^ 1);
		chars[7] = (char) (chars[12] ^ 7);
		chars[5] = (char) (chars[3] ^ 0xc);
		chars[6] = (char) (chars[7] ^ 7);
		chars[10] = (char) (chars[7] ^ 0x30);
		chars[2] = (char) (chars[7] ^ 9);
		chars[9] = (char) (chars[10] ^ 0x2d);
		chars[1] = (char) (chars[3] ^ 0xf);
		chars[11] = (char) (chars[12] ^ 0x12);
		chars[4] = (char) (chars[10] ^ 0x3c);
		chars[13] = (char) (chars[1] ^ 0x12);
		chars[0] = (char) (chars[1] ^ 9);
		branch.setOfficehourZht(cursor.getString(cursor.getColumnIndex(new String(chars).intern())));
		chars = new char[14];
		chars[1] = (char) (0xffffbf1c ^ 0xffffbf7a);
		chars[9] = (char) (chars[1] ^ 0x14);
		chars[10] = (char) (chars[1] ^ 0x39);
		chars[2] = (char) (chars[10] ^ 0x39);
		chars[0] = (char) (chars[9] ^ 0x1d);
		chars[4] = (char) (chars[10] ^ 0x3c);
		chars[8] = (char) (chars[1] ^ 0x13);
		chars[3] = (char) (chars[2] ^ 0xf);
		chars[11] = (char) (chars[0] ^ 0x15);
		chars[7] = (char) (chars[0] ^ 0);
		chars[5] = (char) (chars[4] ^ 6);
		chars[13] = (char) (chars[7] ^ 0x1c);
		chars[6] = (char) (chars[2] ^ 0xe);
		chars[12] = (char) (chars[1] ^ 0xe);
		branch.setOfficehourZhs(cursor.getString(cursor.getColumnIndex(new String(chars).intern())));

		// Entries with a non-empty phone number are marked as branches
		String str = branch.getPhone();
		// A null phone and an empty string both give false.
		branch.setIsBranch(str != null && !str.equals("".intern()));

		// The int id is turned into its decimal text, so id 42 is passed as "42".
		List<FeatureData> features = queryFeatures("".intern() + id);
		// The feature list is set only when at least one feature comes back; otherwise BranchData
		// keeps whatever list it starts with.
		if (features != null && !features.isEmpty()) {
			branch.setFeatureList(features);
		}

		return branch;
	}

	/**
	 * Reads every feature row into a list. Returns null when the query yields no rows, when the
	 * cursor is null, or when any exception is thrown, and never returns an empty list.
	 */
	public List<FeatureData> loadFeatures() {
		List<FeatureData> features = null;
		Cursor cursor = null;
		// The query text is built one character at a time, each derived from an earlier slot, so
		// all 94 slots must be set and the order of the lines below must hold.
		char[] chars = new char[94];
		chars[9] = (char) (0xffff86aa ^ 0xffff86c3);
		chars[75] = (char) (chars[9] ^ 0x49);
		chars[83] = (char) (chars[9] ^ 0x1a);
		chars[64] = (char) (chars[75] ^ 0x55);
		chars[18] = (char) (chars[64] ^ 0x10);
		chars[63] = (char) (chars[75] ^ 0x54);
		chars[80] = (char) (chars[18] ^ 0x4b);
		chars[84] = (char) (chars[9] ^ 0x19);
		chars[58] = (char) (chars[83] ^ 0x1e);
		chars[32] = (char) (chars[18] ^ 3);
		chars[48] = (char) (chars[83] ^ 0x1e);
		chars[85] = (char) (chars[80] ^ 0x42);
		chars[6] = (char) (chars[18] ^ 0x45);
		chars[70] = (char) (chars[32] ^ 9);
		chars[1] = (char) (chars[85] ^ 9);
		chars[39] = (char) (chars[18] ^ 0x1f);
		chars[41] = (char) (chars[80] ^ 0x5a);
		chars[21] = (char) (chars[70] ^ 9);
		chars[5] = (char) (chars[80] ^ 0x5a);
		chars[34] = (char) (chars[75] ^ 0x4e);
		chars[16] = (char) (chars[34] ^ 1);
		chars[61] = (char) (chars[58] ^ 8);
		chars[87] = (char) (chars[5] ^ 0xd);
		chars[15] = (char) (chars[1] ^ 6);
		chars[25] = (char) (chars[85] ^ 1);
		chars[76] = (char) (chars[87] ^ 0x1b);
		chars[73] = (char) (chars[25] ^ 8);
		chars[52] = (char) (chars[5] ^ 0x1c);
		chars[56] = (char) (chars[58] ^ 0x1f);
		chars[27] = (char) (chars[9] ^ 0x36);
		chars[53] = (char) (chars[15] ^ 0x10);
		chars[31] = (char) (chars[70] ^ 0x4f);
		chars[91] = (char) (chars[70] ^ 0xb);
		chars[79] = (char) (chars[53] ^ 0x15);
		chars[3] = (char) (chars[39] ^ 0x1f);
		chars[37] = (char) (chars[70] ^ 0xa);
		chars[54] = (char) (chars[91] ^ 0x44);
		chars[77] = (char) (chars[18] ^ 0x1c);
		chars[19] = (char) (chars[34] ^ 0x42);
		chars[46] = (char) (chars[18] ^ 0xb);
		chars[43] = (char) (chars[15] ^ 0x43);
		chars[2] = (char) (chars[46] ^ 2);
		chars[92] = (char) (chars[32] ^ 3);
		chars[23] = (char) (chars[43] ^ 0x4e);
		chars[0] = (char) (chars[76] ^ 0x11);
		chars[71] = (char) (chars[15] ^ 0x11);
		chars[67] = (char) (chars[32] ^ 0x46);
		chars[90] = (char) (chars[77] ^ 0xb);
		chars[59] = (char) (chars[54] ^ 0);
		chars[4] = (char) (chars[75] ^ 0x43);
		chars[11] = (char) (chars[54] ^ 0xc);
		chars[38] = (char) (chars[9] ^ 0x36);
		chars[93] = (char) (chars[23] ^ 0x1c);
		chars[28] = (char) (chars[4] ^ 6);
		chars[82] = (char) (chars[38] ^ 0x36);
		chars[29] = (char) (chars[63] ^ 0x1a);
		chars[40] = (char) (chars[85] ^ 4);
		chars[45] = (char) (chars[4] ^ 0x4d);
		chars[44] = (char) (chars[77] ^ 0x1f);
		chars[17] = (char) (chars[82] ^ 0xd);
		chars[24] = (char) (chars[34] ^ 0xf);
		chars[7] = (char) (chars[85] ^ 0xa);
		chars[68] = (char) (chars[4] ^ 5);
		chars[81] = (char) (chars[31] ^ 0x44);
		chars[20] = (char) (chars[91] ^ 0x44);
		chars[88] = (char) (chars[28] ^ 0x3a);
		chars[72] = (char) (chars[4] ^ 7);
		chars[10] = (char) (chars[27] ^ 0x3b);
		chars[74] = (char) (chars[27] ^ 0x2d);
		chars[69] = (char) (chars[93] ^ 0x52);
		chars[13] = (char) (chars[64] ^ 0x13);
		chars[30] = (char) (chars[79] ^ 0x4a);
		chars[57] = (char) (chars[44] ^ 9);
		chars[35] = (char) (chars[79] ^ 7);
		chars[49] = (char) (chars[9] ^ 0xc);
		chars[66] = (char) (chars[46] ^ 0xb);
		chars[14] = (char) (chars[40] ^ 0x46);
		chars[51] = (char) (chars[76] ^ 0x18);
		chars[89] = (char) (chars[38] ^ 0x30);
		chars[36] = (char) (chars[93] ^ 0x1f);
		chars[86] = (char) (chars[29] ^ 0xf);
		chars[12] = (char) (chars[16] ^ 0x4f);
		chars[26] = (char) (chars[6] ^ 0x45);
		chars[78] = (char) (chars[9] ^ 0x49);
		chars[22] = (char) (chars[21] ^ 0x48);
		chars[62] = (char) (chars[82] ^ 8);
		chars[50] = (char) (chars[22] ^ 0x71);
		chars[65] = (char) (chars[66] ^ 0x17);
		chars[8] = (char) (chars[5] ^ 0x5a);
		chars[42] = (char) (chars[8] ^ 2);
		chars[47] = (char) (chars[30] ^ 0x4d);
		chars[60] = (char) (chars[6] ^ 0x66);
		chars[55] = (char) (chars[7] ^ 0);
		chars[33] = (char) (chars[90] ^ 0x5c);
		String sql = new String(chars).intern();
		try {
			SQLiteDatabase db = getDatabase();
			// No selection arguments are passed, so the query text must not need any bound
			// arguments.
			cursor = db.rawQuery(sql, null);

			// If the cursor is null the list is never created, and the method returns null.
			if (cursor != null) {
				// getCount sizes the list up front; a count of 0 gives an empty list, which is
				// turned into null below.
				features = new ArrayList<FeatureData>(cursor.getCount());
				// moveToFirst is false when there are no rows, which skips the loop and leaves the
				// list empty.
				if (cursor.moveToFirst()) {
					do {
						FeatureData tmpData = new FeatureData();
						// Column names are rebuilt on every row; each lookup has to resolve to a
						// column in the query result.
						char[] columnChars = new char[2];
						columnChars[0] = (char) (0xfffff639 ^ 0xfffff650);
						// columnChars[1] depends on columnChars[0], so that assignment must come
						// first.
						columnChars[1] = (char) (columnChars[0] ^ 0xd);
						tmpData.setId(cursor.getInt(cursor.getColumnIndex(new String(columnChars).intern())));
						columnChars = new char[4];
						columnChars[0] = (char) (0x612a ^ 0x6149);
						columnChars[2] = (char) (columnChars[0] ^ 7);
						columnChars[1] = (char) (columnChars[0] ^ 0xc);
						columnChars[3] = (char) (columnChars[1] ^ 0xa);
						tmpData.setCode(cursor.getString(cursor.getColumnIndex(new String(columnChars).intern())));
						columnChars = new char[7];
						columnChars[1] = (char) (0x497a ^ 0x491b);
						columnChars[5] = (char) (columnChars[1] ^ 4);
						columnChars[0] = (char) (columnChars[1] ^ 0xf);
						columnChars[4] = (char) (columnChars[5] ^ 0x3a);
						columnChars[2] = (char) (columnChars[4] ^ 0x32);
						columnChars[3] = (char) (columnChars[5] ^ 0);
						columnChars[6] = (char) (columnChars[5] ^ 0xb);
						tmpData.setNameEn(cursor.getString(cursor.getColumnIndex(new String(columnChars).intern())));
						columnChars = new char[8];
						columnChars[7] = (char) (0xffffbb25 ^ 0xffffbb51);
						columnChars[4] = (char) (columnChars[7] ^ 0x2b);
						columnChars[0] = (char) (columnChars[4] ^ 0x31);
						columnChars[5] = (char) (columnChars[0] ^ 0x14);
						columnChars[6] = (char) (columnChars[7] ^ 0x1c);
						columnChars[1] = (char) (columnChars[7] ^ 0x15);
						columnChars[2] = (char) (columnChars[0] ^ 3);
						columnChars[3] = (char) (columnChars[7] ^ 0x11);
						tmpData.setNameZht(cursor.getString(cursor.getColumnIndex(new String(columnChars).intern())));
						columnChars = new char[8];
						columnChars[6] = (char) (0xffffe49d ^ 0xffffe4f5);
						columnChars[2] = (char) (columnChars[6] ^ 5);
						columnChars[3] = (char) (columnChars[2] ^ 8);
						columnChars[1] = (char) (columnChars[6] ^ 9);
						columnChars[4] = (char) (columnChars[1] ^ 0x3e);
						columnChars[0] = (char) (columnChars[4] ^ 0x31);
						columnChars[7] = (char) (columnChars[1] ^ 0x12);
						columnChars[5] = (char) (columnChars[7] ^ 9);
						tmpData.setNameZhs(cursor.getString(cursor.getColumnIndex(new String(columnChars).intern())));
						features.add(tmpData);
					} while (cursor.moveToNext());
				}
				// An empty result is reported as null, the same as a failure, so callers only need
				// one null check.
				if (features.isEmpty()) {
					return null;
				}
			}
		} catch (Exception e) {
			// Any exception, including one from a column lookup, drops the rows read so far and
			// returns null instead of a partial list.
			return null;
		} finally {
			// The finally block runs on every path, including the early returns above, so the
			// cursor is always closed when one was opened.
			if (cursor != null) {
				cursor.close();
			}
			// The database is closed after each load, even when the query failed or returned
			// nothing.
			closeDatabase();
		}
		return features;
	}

}
