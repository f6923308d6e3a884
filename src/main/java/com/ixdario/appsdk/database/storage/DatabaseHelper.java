/*
 * Opens a SQLite database through Android's SQLiteOpenHelper at schema version 1. Both the
 * database file name and the setup statement are assembled at run time from XOR'd character values
 * rather than kept as literals. The constructor hands the name built by decode to the parent
 * class. When the database does not exist yet, the framework calls onCreate, which runs the one
 * statement it assembles. onUpgrade is empty, so raising the version number leaves the existing
 * schema untouched.
 */
package com.ixdario.appsdk.database.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {
    /**
     * Package-private, so only code in this package can create the helper. The null argument
     * selects the default cursor factory, and 1 is the schema version reported to
     * SQLiteOpenHelper.
     */
    DatabaseHelper(Context context) {
        // The key is the XOR of two constants plus 109, and it is passed to decode. The returned
        // chars become the database name, interned so that equal names share one String instance.
        super(context, new String(decode((0x38673196 ^ 0x63169518) + 109)).intern(), null, 1);
    }

    /**
     * The framework calls this only when the database file does not exist yet, and passes a db
     * already open for writing.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // The statement given to execSQL is the whole array, so its text is always exactly 214
        // characters long.
        char[] arr = new char[214];
        // This is the seed of the chain. It XORs two sign-extended constants, and the char cast
        // keeps only the low 16 bits of the result.
        arr[114] = (char) (0xffff8d49 ^ 0xffff8d05);
        // Each later entry XORs an entry set earlier with a constant, so the order of these
        // statements matters. Moving a line above the entry it reads would make it read a zero
        // char and change the text.
        arr[204] = (char) (arr[114] ^ 2);
        arr[112] = (char) (arr[114] ^ 0x19);
        arr[148] = (char) (arr[204] ^ 0x1e);
        arr[130] = (char) (arr[114] ^ 0x18);
        arr[132] = (char) (arr[130] ^ 0x1a);
        // An XOR with 0 copies an earlier character, so repeated characters trace back to one
        // source entry.
        arr[172] = (char) (arr[130] ^ 0);
        arr[209] = (char) (arr[148] ^ 5);
        arr[64] = (char) (arr[132] ^ 1);
        arr[184] = (char) (arr[130] ^ 0x11);
        arr[25] = (char) (arr[184] ^ 0x16);
        arr[59] = (char) (arr[25] ^ 0xa);
        arr[149] = (char) (arr[25] ^ 0x16);
        arr[127] = (char) (arr[204] ^ 0x1a);
        arr[166] = (char) (arr[148] ^ 0x1f);
        arr[197] = (char) (arr[209] ^ 0x1b);
        arr[30] = (char) (arr[130] ^ 0x26);
        arr[170] = (char) (arr[166] ^ 0xa);
        // Entries are not filled in index order. The index on the left sets the position in the
        // text, while the entry on the right together with the constant sets the value.
        arr[131] = (char) (arr[184] ^ 0x65);
        // Constants above 0x1f flip higher bits as well, so one source entry can produce
        // characters far apart in value.
        arr[213] = (char) (arr[172] ^ 0x6f);
        arr[81] = (char) (arr[64] ^ 3);
        arr[88] = (char) (arr[25] ^ 6);
        arr[72] = (char) (arr[25] ^ 0x1d);
        arr[134] = (char) (arr[130] ^ 0);
        arr[76] = (char) (arr[166] ^ 0);
        arr[138] = (char) (arr[172] ^ 0x18);
        arr[108] = (char) (arr[132] ^ 1);
        arr[39] = (char) (arr[149] ^ 1);
        arr[42] = (char) (arr[170] ^ 0xb);
        arr[102] = (char) (arr[132] ^ 0x1c);
        arr[150] = (char) (arr[172] ^ 0x74);
        arr[74] = (char) (arr[25] ^ 0x73);
        arr[105] = (char) (arr[170] ^ 9);
        arr[188] = (char) (arr[114] ^ 0xb);
        arr[137] = (char) (arr[170] ^ 0x10);
        arr[38] = (char) (arr[25] ^ 0x1a);
        arr[210] = (char) (arr[127] ^ 0x18);
        arr[160] = (char) (arr[102] ^ 0x11);
        arr[207] = (char) (arr[127] ^ 0x74);
        arr[73] = (char) (arr[134] ^ 0);
        arr[67] = (char) (arr[166] ^ 0xc);
        arr[58] = (char) (arr[81] ^ 9);
        arr[133] = (char) (arr[166] ^ 0);
        arr[18] = (char) (arr[81] ^ 0x18);
        arr[79] = (char) (arr[105] ^ 2);
        arr[151] = (char) (arr[81] ^ 0x18);
        arr[201] = (char) (arr[88] ^ 0xd);
        arr[135] = (char) (arr[134] ^ 0x74);
        arr[95] = (char) (arr[127] ^ 0x11);
        arr[212] = (char) (arr[184] ^ 0x6c);
        arr[169] = (char) (arr[160] ^ 0x17);
        arr[144] = (char) (arr[25] ^ 0x10);
        arr[92] = (char) (arr[67] ^ 0x17);
        arr[123] = (char) (arr[169] ^ 0x1d);
        arr[120] = (char) (arr[133] ^ 0x1d);
        arr[11] = (char) (arr[58] ^ 0);
        arr[163] = (char) (arr[79] ^ 0x1e);
        arr[29] = (char) (arr[38] ^ 0x22);
        arr[156] = (char) (arr[76] ^ 0x6f);
        arr[104] = (char) (arr[160] ^ 2);
        arr[13] = (char) (arr[92] ^ 0x1d);
        arr[147] = (char) (arr[92] ^ 0xd);
        arr[154] = (char) (arr[133] ^ 0x1b);
        arr[119] = (char) (arr[149] ^ 0);
        arr[118] = (char) (arr[92] ^ 4);
        arr[182] = (char) (arr[188] ^ 0x6b);
        arr[48] = (char) (arr[163] ^ 0x70);
        arr[203] = (char) (arr[120] ^ 0x72);
        arr[9] = (char) (arr[148] ^ 0x12);
        arr[125] = (char) (arr[95] ^ 0xb);
        arr[36] = (char) (arr[13] ^ 0x69);
        arr[110] = (char) (arr[213] ^ 0x1b);
        arr[103] = (char) (arr[184] ^ 0);
        arr[75] = (char) (arr[64] ^ 1);
        arr[83] = (char) (arr[103] ^ 0x65);
        arr[177] = (char) (arr[154] ^ 0x74);
        arr[57] = (char) (arr[92] ^ 0x1f);
        arr[194] = (char) (arr[147] ^ 0xd);
        arr[109] = (char) (arr[74] ^ 0x74);
        arr[84] = (char) (arr[127] ^ 1);
        arr[12] = (char) (arr[209] ^ 0x75);
        arr[139] = (char) (arr[108] ^ 3);
        arr[15] = (char) (arr[81] ^ 0x6c);
        arr[71] = (char) (arr[160] ^ 6);
        arr[143] = (char) (arr[120] ^ 0xa);
        arr[31] = (char) (arr[38] ^ 0x2c);
        arr[87] = (char) (arr[109] ^ 5);
        arr[199] = (char) (arr[137] ^ 1);
        arr[82] = (char) (arr[31] ^ 0x29);
        arr[116] = (char) (arr[123] ^ 0x69);
        arr[23] = (char) (arr[73] ^ 7);
        arr[47] = (char) (arr[125] ^ 0x1c);
        arr[7] = (char) (arr[102] ^ 6);
        arr[35] = (char) (arr[207] ^ 0x44);
        arr[101] = (char) (arr[127] ^ 0x74);
        arr[66] = (char) (arr[133] ^ 1);
        arr[183] = (char) (arr[130] ^ 0x19);
        // This is another copy by XOR with 0. arr[157] always equals arr[39], which was set
        // earlier from arr[149].
        arr[157] = (char) (arr[39] ^ 0);
        arr[179] = (char) (arr[212] ^ 0x7c);
        arr[187] = (char) (arr[170] ^ 4);
        arr[152] = (char) (arr[64] ^ 0xa);
        arr[93] = (char) (arr[204] ^ 7);
        arr[86] = (char) (arr[152] ^ 0xc);
        arr[24] = (char) (arr[179] ^ 1);
        arr[56] = (char) (arr[163] ^ 0x70);
        arr[14] = (char) (arr[160] ^ 5);
        arr[153] = (char) (arr[112] ^ 0xd);
        arr[89] = (char) (arr[75] ^ 0xb);
        arr[211] = (char) (arr[143] ^ 0x14);
        arr[193] = (char) (arr[13] ^ 0x11);
        arr[168] = (char) (arr[66] ^ 0x6e);
        arr[122] = (char) (arr[7] ^ 0);
        arr[54] = (char) (arr[183] ^ 0x1f);
        arr[142] = (char) (arr[201] ^ 0x1d);
        arr[128] = (char) (arr[170] ^ 0);
        arr[8] = (char) (arr[57] ^ 0xa);
        arr[111] = (char) (arr[168] ^ 0x6e);
        arr[171] = (char) (arr[188] ^ 0x1f);
        arr[162] = (char) (arr[72] ^ 7);
        arr[96] = (char) (arr[133] ^ 0x1c);
        arr[22] = (char) (arr[135] ^ 0x69);
        arr[52] = (char) (arr[207] ^ 0x6d);
        arr[21] = (char) (arr[54] ^ 0xa);
        arr[65] = (char) (arr[170] ^ 0xc);
        arr[175] = (char) (arr[150] ^ 0x6f);
        arr[208] = (char) (arr[93] ^ 7);
        arr[51] = (char) (arr[193] ^ 0x11);
        arr[50] = (char) (arr[132] ^ 0x1c);
        arr[60] = (char) (arr[184] ^ 0x65);
        arr[43] = (char) (arr[73] ^ 0);
        arr[191] = (char) (arr[39] ^ 0x10);
        arr[140] = (char) (arr[23] ^ 0x7f);
        arr[68] = (char) (arr[169] ^ 6);
        arr[155] = (char) (arr[81] ^ 0x60);
        // A small constant such as 4 flips only low bits, so the result stays close in value to
        // its source entry.
        arr[100] = (char) (arr[134] ^ 4);
        arr[124] = (char) (arr[39] ^ 0xb);
        arr[4] = (char) (arr[73] ^ 0);
        arr[41] = (char) (arr[139] ^ 5);
        arr[53] = (char) (arr[137] ^ 0x14);
        arr[159] = (char) (arr[124] ^ 0x1c);
        arr[78] = (char) (arr[92] ^ 0x74);
        arr[129] = (char) (arr[64] ^ 0x17);
        arr[113] = (char) (arr[64] ^ 3);
        arr[61] = (char) (arr[79] ^ 0xf);
        arr[202] = (char) (arr[160] ^ 0x17);
        arr[178] = (char) (arr[9] ^ 0xc);
        arr[90] = (char) (arr[191] ^ 0x78);
        arr[189] = (char) (arr[156] ^ 0x65);
        arr[69] = (char) (arr[171] ^ 0x1d);
        arr[62] = (char) (arr[139] ^ 0x19);
        arr[206] = (char) (arr[163] ^ 4);
        arr[91] = (char) (arr[170] ^ 0x65);
        arr[34] = (char) (arr[172] ^ 0x26);
        arr[195] = (char) (arr[78] ^ 0xc);
        arr[17] = (char) (arr[39] ^ 0xb);
        arr[19] = (char) (arr[168] ^ 0);
        arr[106] = (char) (arr[128] ^ 0x65);
        arr[55] = (char) (arr[143] ^ 1);
        arr[20] = (char) (arr[31] ^ 0x20);
        arr[37] = (char) (arr[149] ^ 0x6d);
        arr[141] = (char) (arr[148] ^ 0x70);
        arr[45] = (char) (arr[129] ^ 0x1f);
        arr[107] = (char) (arr[160] ^ 0xd);
        arr[26] = (char) (arr[127] ^ 0x74);
        arr[85] = (char) (arr[91] ^ 0x6e);
        arr[167] = (char) (arr[45] ^ 9);
        arr[40] = (char) (arr[21] ^ 0x78);
        arr[44] = (char) (arr[195] ^ 0x69);
        arr[32] = (char) (arr[66] ^ 0x2d);
        arr[200] = (char) (arr[73] ^ 0x11);
        arr[146] = (char) (arr[111] ^ 0x1a);
        arr[181] = (char) (arr[113] ^ 0);
        arr[174] = (char) (arr[53] ^ 0xf);
        arr[176] = (char) (arr[54] ^ 6);
        arr[115] = (char) (arr[129] ^ 0x74);
        arr[164] = (char) (arr[106] ^ 0x74);
        arr[63] = (char) (arr[96] ^ 7);
        arr[186] = (char) (arr[34] ^ 0x21);
        arr[126] = (char) (arr[45] ^ 0x67);
        arr[145] = (char) (arr[116] ^ 0x7f);
        arr[5] = (char) (arr[74] ^ 0x65);
        arr[94] = (char) (arr[172] ^ 0x19);
        arr[16] = (char) (arr[104] ^ 0xf);
        arr[99] = (char) (arr[152] ^ 8);
        arr[190] = (char) (arr[128] ^ 0x65);
        arr[77] = (char) (arr[204] ^ 0x1a);
        arr[192] = (char) (arr[201] ^ 0x1d);
        arr[121] = (char) (arr[29] ^ 0x2a);
        arr[6] = (char) (arr[87] ^ 0x71);
        arr[196] = (char) (arr[18] ^ 7);
        arr[173] = (char) (arr[77] ^ 0x74);
        arr[49] = (char) (arr[19] ^ 0x70);
        arr[136] = (char) (arr[32] ^ 0x2d);
        arr[198] = (char) (arr[178] ^ 0x6e);
        arr[165] = (char) (arr[69] ^ 0xc);
        arr[27] = (char) (arr[142] ^ 0x36);
        arr[33] = (char) (arr[193] ^ 0x37);
        arr[2] = (char) (arr[169] ^ 0x11);
        arr[185] = (char) (arr[106] ^ 0x73);
        arr[98] = (char) (arr[82] ^ 0xd);
        // A dependency can be as short as one line: arr[97] reads arr[98], which is assigned just
        // above.
        arr[97] = (char) (arr[98] ^ 0x15);
        arr[161] = (char) (arr[145] ^ 0xd);
        arr[80] = (char) (arr[185] ^ 6);
        arr[1] = (char) (arr[115] ^ 0x7e);
        arr[28] = (char) (arr[54] ^ 0x36);
        arr[205] = (char) (arr[85] ^ 1);
        arr[0] = (char) (arr[203] ^ 0x63);
        arr[46] = (char) (arr[32] ^ 0x26);
        arr[180] = (char) (arr[110] ^ 0x6c);
        arr[10] = (char) (arr[49] ^ 0x1c);
        arr[117] = (char) (arr[125] ^ 1);
        arr[70] = (char) (arr[210] ^ 1);
        arr[3] = (char) (arr[154] ^ 0x15);
        // This is the last assignment, and the array is complete only from here on.
        arr[158] = (char) (arr[185] ^ 0x16);
        // execSQL throws SQLException on text it cannot run. SQLiteOpenHelper runs onCreate inside
        // a transaction, so such a failure leaves the version unset, and the next open calls
        // onCreate again.
        db.execSQL(new String(arr).intern());
    }

    // Rebuilds the obfuscated database name from the given key.
    private static char[] decode(int key) {
        // The name is always 13 chars long. chars[1] comes from the key, and each other slot is
        // derived from it through a chain of XORs with constants. A different key therefore XORs
        // every char with the same difference.
        char[] chars = new char[13];
        // Only the low 16 bits of the XOR survive the char cast, so any higher bits of the key
        // have no effect.
        chars[1] = (char) (0xffffa492 ^ key);
        chars[3] = (char) (chars[1] ^ 6);
        chars[4] = (char) (chars[1] ^ 0x1a);
        chars[12] = (char) (chars[4] ^ 0x11);
        chars[10] = (char) (chars[12] ^ 0x4c);
        // chars[7] depends on chars[10], which in turn depends on chars[12], so these three lines
        // have to stay in this order.
        chars[7] = (char) (chars[10] ^ 0x4b);
        chars[0] = (char) (chars[7] ^ 3);
        chars[11] = (char) (chars[10] ^ 0x4a);
        chars[8] = (char) (chars[4] ^ 0xb);
        chars[6] = (char) (chars[7] ^ 0xe);
        // An XOR with 0 makes chars[5] an exact copy of chars[11].
        chars[5] = (char) (chars[11] ^ 0);
        chars[2] = (char) (chars[8] ^ 0x1c);
        chars[9] = (char) (chars[4] ^ 0x10);
        return chars;
    }

    /**
     * Left empty. When a higher version number is passed to the constructor, the database keeps
     * its old tables and data, and onCreate is not run again.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
