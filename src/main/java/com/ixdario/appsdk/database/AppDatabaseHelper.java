/*
 * Supplies a SQLite open helper whose database file sits under the app's external files directory,
 * at a path built at runtime from character arrays. The same helper runs two SQL statements, also
 * built from character arrays, when the file is first created. The constructor computes the path
 * once through buildDatabasePath, which calls buildSuffixChars for the trailing part, and hands it
 * to SQLiteOpenHelper with schema version 1. The framework later calls onCreate when the opened
 * file has no schema yet, and onUpgrade only when the stored version is lower than the one given
 * to the constructor. No state is kept on the instance beyond what the superclass holds.
 */
package com.ixdario.appsdk.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Extends SQLiteOpenHelper, so nothing touches the disk at construction. The file is opened or
 * created lazily on the first getReadableDatabase or getWritableDatabase call, and the callbacks
 * below run from inside that call.
 */
public class AppDatabaseHelper extends SQLiteOpenHelper {

    /**
     * The Context serves the superclass and also resolves the external files directory. The path
     * can be computed here, before super runs, only because buildDatabasePath is static and reads
     * nothing from the instance.
     */
    public AppDatabaseHelper(Context context) {
        // A null cursor factory selects the default cursor implementation. Version 1 is recorded
        // in the file after onCreate succeeds. Because the computed name normally starts with the
        // external files directory, an absolute path, the helper opens the file there rather than
        // in the app's default database folder.
        super(context, buildDatabasePath(context), null, 1);
    }

    /**
     * Joins three pieces in order: the external files directory as text, a ten-character part
     * built inline, and a twelve-character part from buildSuffixChars. Nothing is cached, so every
     * constructor call repeats the whole computation and queries the directory again.
     */
    private static String buildDatabasePath(Context context) {
        // getExternalFilesDir(null) returns the app's top-level external files directory and may
        // return null when shared storage is unavailable. In that case String.valueOf yields the
        // four letters null instead of throwing, and the resulting path no longer begins with a
        // separator.
        String str = String.valueOf(context.getExternalFilesDir(null));

        // All ten slots are assigned exactly once below, so no default zero character is left in
        // this part of the path.
        char[] nameChars = new char[10];
        // This is the only slot filled from literal constants. The cast to char keeps the low 16
        // bits of the int result, and the other nine slots are reached from this one through XOR
        // chains.
        nameChars[5] = (char) (0xffffb0ea ^ 0xffffb088);
        // Each following slot is an earlier slot XORed with a small constant, so every character
        // here equals slot 5 XORed with some fixed value. A line moved above the line that fills
        // the slot it reads would read zero instead and silently change the path.
        nameChars[8] = (char) (nameChars[5] ^ 7);
        nameChars[6] = (char) (nameChars[5] ^ 3);
        // XOR with zero copies the value, so slots 4 and 6 hold the same character.
        nameChars[4] = (char) (nameChars[6] ^ 0);
        nameChars[7] = (char) (nameChars[5] ^ 17);
        nameChars[0] = (char) (nameChars[5] ^ 77);
        nameChars[3] = (char) (nameChars[6] ^ 21);
        // Slot 7 is slot 5 XOR 17, and 17 XOR 92 is 77, so this slot works out to slot 5 XOR 77,
        // the same character as slot 0.
        nameChars[9] = (char) (nameChars[7] ^ 92);
        // 17 XOR 18 is 3, so slot 2 equals slot 5 XOR 3, which matches slots 6 and 4.
        nameChars[2] = (char) (nameChars[7] ^ 18);
        // 77 XOR 75 is 6, so slot 1 ends up as slot 5 XOR 6.
        nameChars[1] = (char) (nameChars[0] ^ 75);
        // intern returns the pooled instance for this content, so repeated calls share one String
        // rather than keeping a new copy each time. The value only feeds the concatenation at the
        // end of the method.
        String name = (new String(nameChars)).intern();

        // In Java subtraction binds tighter than XOR, so the argument is (105 - 593309688) XORed
        // with the hex constant, in 32-bit int arithmetic. buildSuffixChars then keeps only the
        // low 16 bits of its own XOR with this value.
        char[] extChars = buildSuffixChars(105 - 593309688 ^ 0xa9d36b54);
        // Wraps the twelve chars returned by buildSuffixChars. That array is freshly allocated on
        // each call, so no other code holds a reference to it.
        String ext = (new String(extChars)).intern();

        // Plain concatenation inserts no separator between the directory and the name, so any
        // separator must come from the characters built above. Changing either array changes which
        // file is opened, and a file created under the earlier path stays where it was.
        return str + name + ext;
    }

    /**
     * Runs only when the opened file has no schema version yet, inside a transaction that
     * SQLiteOpenHelper wraps around it. If either execSQL throws, the transaction rolls back and
     * version 1 is not recorded, so the next open calls onCreate again.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Buffer for the first SQL statement, 284 chars long. Any slot not assigned below keeps
        // the char default of zero and becomes part of the statement text.
        char[] tableChars = new char[284];
        // The single slot taken from constants. The other slots derive from it directly or through
        // slots derived from it, so each character of the statement is this char XORed with a
        // fixed per-slot value.
        tableChars[183] = (char) (0x786a ^ 0x783e);
        // Each later line reads a slot that must already be filled. Moving a line above its source
        // would read zero and alter the statement, and nothing checks the text before it reaches
        // execSQL.
        tableChars[70] = (char) (tableChars[183] ^ 26);
        tableChars[152] = (char) (tableChars[183] ^ 27);
        tableChars[5] = (char) (tableChars[183] ^ 17);
        tableChars[43] = (char) (tableChars[70] ^ 110);
        tableChars[115] = (char) (tableChars[183] ^ 12);
        tableChars[196] = (char) (tableChars[152] ^ 14);
        tableChars[206] = (char) (tableChars[196] ^ 14);
        tableChars[149] = (char) (tableChars[5] ^ 12);
        tableChars[108] = (char) (tableChars[149] ^ 29);
        tableChars[36] = (char) (tableChars[115] ^ 17);
        tableChars[19] = (char) (tableChars[196] ^ 97);
        tableChars[119] = (char) (tableChars[206] ^ 10);
        tableChars[83] = (char) (tableChars[119] ^ 16);
        tableChars[2] = (char) (tableChars[83] ^ 16);
        tableChars[52] = (char) (tableChars[183] ^ 31);
        // XOR with zero copies the value, so slot 225 repeats slot 2; the same holds wherever the
        // constant in this list is 0.
        tableChars[225] = (char) (tableChars[2] ^ 0);
        tableChars[209] = (char) (tableChars[183] ^ 7);
        tableChars[181] = (char) (tableChars[52] ^ 25);
        tableChars[223] = (char) (tableChars[119] ^ 101);
        tableChars[10] = (char) (tableChars[19] ^ 108);
        tableChars[146] = (char) (tableChars[19] ^ 107);
        tableChars[63] = (char) (tableChars[181] ^ 0);
        tableChars[41] = (char) (tableChars[52] ^ 14);
        tableChars[263] = (char) (tableChars[63] ^ 29);
        // Slot 43 is slot 70 XOR 110, and XORing by 110 again cancels out. So slot 80 holds the
        // same character as slot 70 and, through the zero XOR further down, as slot 61.
        tableChars[80] = (char) (tableChars[43] ^ 110);
        tableChars[17] = (char) (tableChars[146] ^ 4);
        // Slot 5 is slot 183 XOR 17, and XORing by 17 again cancels, so slot 279 equals slot 183.
        // Slot 4, a zero XOR of slot 183, matches them both.
        tableChars[279] = (char) (tableChars[5] ^ 17);
        tableChars[29] = (char) (tableChars[2] ^ 49);
        tableChars[98] = (char) (tableChars[80] ^ 26);
        tableChars[44] = (char) (tableChars[209] ^ 3);
        tableChars[283] = (char) (tableChars[279] ^ 111);
        tableChars[217] = (char) (tableChars[17] ^ 4);
        tableChars[259] = (char) (tableChars[149] ^ 121);
        tableChars[68] = (char) (tableChars[36] ^ 29);
        tableChars[30] = (char) (tableChars[10] ^ 35);
        tableChars[96] = (char) (tableChars[41] ^ 0);
        tableChars[175] = (char) (tableChars[44] ^ 20);
        tableChars[28] = (char) (tableChars[10] ^ 57);
        tableChars[197] = (char) (tableChars[152] ^ 26);
        tableChars[50] = (char) (tableChars[41] ^ 28);
        tableChars[47] = (char) (tableChars[98] ^ 25);
        tableChars[37] = (char) (tableChars[96] ^ 11);
        tableChars[208] = (char) (tableChars[63] ^ 23);
        tableChars[59] = (char) (tableChars[223] ^ 111);
        tableChars[228] = (char) (tableChars[115] ^ 13);
        tableChars[131] = (char) (tableChars[152] ^ 3);
        tableChars[67] = (char) (tableChars[83] ^ 27);
        tableChars[15] = (char) (tableChars[67] ^ 110);
        tableChars[161] = (char) (tableChars[197] ^ 25);
        tableChars[145] = (char) (tableChars[10] ^ 8);
        tableChars[3] = (char) (tableChars[28] ^ 52);
        tableChars[251] = (char) (tableChars[5] ^ 1);
        tableChars[266] = (char) (tableChars[47] ^ 1);
        tableChars[162] = (char) (tableChars[209] ^ 115);
        tableChars[148] = (char) (tableChars[266] ^ 8);
        tableChars[276] = (char) (tableChars[146] ^ 10);
        tableChars[135] = (char) (tableChars[279] ^ 18);
        tableChars[21] = (char) (tableChars[251] ^ 28);
        tableChars[61] = (char) (tableChars[70] ^ 0);
        tableChars[54] = (char) (tableChars[148] ^ 29);
        tableChars[244] = (char) (tableChars[145] ^ 0);
        tableChars[118] = (char) (tableChars[217] ^ 5);
        tableChars[151] = (char) (tableChars[98] ^ 23);
        tableChars[216] = (char) (tableChars[54] ^ 29);
        tableChars[277] = (char) (tableChars[59] ^ 26);
        tableChars[247] = (char) (tableChars[208] ^ 0);
        tableChars[120] = (char) (tableChars[37] ^ 26);
        tableChars[274] = (char) (tableChars[47] ^ 8);
        tableChars[264] = (char) (tableChars[277] ^ 1);
        tableChars[74] = (char) (tableChars[263] ^ 1);
        tableChars[218] = (char) (tableChars[47] ^ 109);
        tableChars[60] = (char) (tableChars[181] ^ 27);
        tableChars[4] = (char) (tableChars[183] ^ 0);
        tableChars[226] = (char) (tableChars[68] ^ 18);
        tableChars[168] = (char) (tableChars[115] ^ 20);
        tableChars[260] = (char) (tableChars[135] ^ 106);
        tableChars[51] = (char) (tableChars[135] ^ 102);
        tableChars[14] = (char) (tableChars[17] ^ 9);
        tableChars[182] = (char) (tableChars[197] ^ 20);
        tableChars[160] = (char) (tableChars[209] ^ 18);
        tableChars[164] = (char) (tableChars[175] ^ 1);
        tableChars[66] = (char) (tableChars[19] ^ 101);
        tableChars[141] = (char) (tableChars[217] ^ 123);
        tableChars[241] = (char) (tableChars[175] ^ 7);
        tableChars[255] = (char) (tableChars[228] ^ 0);
        tableChars[191] = (char) (tableChars[135] ^ 10);
        tableChars[132] = (char) (tableChars[15] ^ 0);
        tableChars[269] = (char) (tableChars[217] ^ 14);
        tableChars[76] = (char) (tableChars[145] ^ 8);
        tableChars[134] = (char) (tableChars[247] ^ 0);
        tableChars[99] = (char) (tableChars[182] ^ 109);
        tableChars[248] = (char) (tableChars[182] ^ 0);
        tableChars[144] = (char) (tableChars[37] ^ 29);
        tableChars[34] = (char) (tableChars[134] ^ 1);
        tableChars[97] = (char) (tableChars[274] ^ 29);
        tableChars[92] = (char) (tableChars[43] ^ 112);
        tableChars[38] = (char) (tableChars[67] ^ 26);
        tableChars[133] = (char) (tableChars[216] ^ 0);
        tableChars[202] = (char) (tableChars[217] ^ 103);
        tableChars[171] = (char) (tableChars[2] ^ 117);
        tableChars[27] = (char) (tableChars[60] ^ 40);
        tableChars[189] = (char) (tableChars[98] ^ 17);
        tableChars[147] = (char) (tableChars[145] ^ 27);
        tableChars[81] = (char) (tableChars[206] ^ 6);
        tableChars[130] = (char) (tableChars[47] ^ 12);
        tableChars[126] = (char) (tableChars[70] ^ 26);
        tableChars[190] = (char) (tableChars[120] ^ 21);
        tableChars[240] = (char) (tableChars[171] ^ 117);
        tableChars[211] = (char) (tableChars[134] ^ 26);
        tableChars[278] = (char) (tableChars[241] ^ 15);
        tableChars[187] = (char) (tableChars[175] ^ 100);
        tableChars[258] = (char) (tableChars[211] ^ 127);
        tableChars[245] = (char) (tableChars[29] ^ 84);
        tableChars[194] = (char) (tableChars[99] ^ 105);
        tableChars[39] = (char) (tableChars[278] ^ 9);
        tableChars[46] = (char) (tableChars[19] ^ 105);
        tableChars[157] = (char) (tableChars[63] ^ 114);
        tableChars[236] = (char) (tableChars[183] ^ 17);
        tableChars[40] = (char) (tableChars[3] ^ 6);
        tableChars[77] = (char) (tableChars[99] ^ 96);
        tableChars[22] = (char) (tableChars[196] ^ 8);
        tableChars[109] = (char) (tableChars[38] ^ 13);
        tableChars[243] = (char) (tableChars[266] ^ 2);
        tableChars[221] = (char) (tableChars[168] ^ 13);
        tableChars[75] = (char) (tableChars[36] ^ 28);
        tableChars[35] = (char) (tableChars[241] ^ 99);
        tableChars[86] = (char) (tableChars[236] ^ 101);
        tableChars[138] = (char) (tableChars[35] ^ 108);
        tableChars[165] = (char) (tableChars[247] ^ 3);
        tableChars[16] = (char) (tableChars[99] ^ 98);
        tableChars[127] = (char) (tableChars[209] ^ 115);
        tableChars[87] = (char) (tableChars[16] ^ 1);
        tableChars[150] = (char) (tableChars[47] ^ 30);
        tableChars[136] = (char) (tableChars[243] ^ 15);
        tableChars[200] = (char) (tableChars[225] ^ 101);
        tableChars[203] = (char) (tableChars[264] ^ 116);
        tableChars[250] = (char) (tableChars[41] ^ 101);
        tableChars[84] = (char) (tableChars[258] ^ 101);
        tableChars[280] = (char) (tableChars[119] ^ 101);
        tableChars[23] = (char) (tableChars[70] ^ 29);
        tableChars[142] = (char) (tableChars[136] ^ 109);
        tableChars[117] = (char) (tableChars[27] ^ 77);
        tableChars[101] = (char) (tableChars[96] ^ 6);
        tableChars[9] = (char) (tableChars[134] ^ 7);
        tableChars[113] = (char) (tableChars[263] ^ 27);
        tableChars[188] = (char) (tableChars[5] ^ 23);
        tableChars[173] = (char) (tableChars[44] ^ 112);
        tableChars[140] = (char) (tableChars[132] ^ 0);
        tableChars[281] = (char) (tableChars[189] ^ 117);
        tableChars[32] = (char) (tableChars[59] ^ 103);
        tableChars[213] = (char) (tableChars[251] ^ 10);
        tableChars[177] = (char) (tableChars[182] ^ 30);
        tableChars[89] = (char) (tableChars[175] ^ 27);
        tableChars[239] = (char) (tableChars[196] ^ 18);
        tableChars[199] = (char) (tableChars[23] ^ 7);
        tableChars[57] = (char) (tableChars[200] ^ 117);
        tableChars[230] = (char) (tableChars[208] ^ 17);
        tableChars[212] = (char) (tableChars[17] ^ 6);
        tableChars[78] = (char) (tableChars[199] ^ 116);
        tableChars[122] = (char) (tableChars[187] ^ 102);
        tableChars[242] = (char) (tableChars[216] ^ 11);
        tableChars[163] = (char) (tableChars[241] ^ 7);
        tableChars[90] = (char) (tableChars[236] ^ 17);
        tableChars[13] = (char) (tableChars[269] ^ 12);
        tableChars[267] = (char) (tableChars[274] ^ 101);
        tableChars[56] = (char) (tableChars[27] ^ 32);
        tableChars[275] = (char) (tableChars[30] ^ 41);
        tableChars[205] = (char) (tableChars[161] ^ 30);
        tableChars[204] = (char) (tableChars[57] ^ 5);
        tableChars[0] = (char) (tableChars[191] ^ 15);
        tableChars[85] = (char) (tableChars[267] ^ 12);
        tableChars[253] = (char) (tableChars[245] ^ 102);
        tableChars[155] = (char) (tableChars[187] ^ 114);
        tableChars[33] = (char) (tableChars[133] ^ 13);
        tableChars[94] = (char) (tableChars[120] ^ 116);
        tableChars[178] = (char) (tableChars[83] ^ 26);
        tableChars[159] = (char) (tableChars[275] ^ 3);
        tableChars[179] = (char) (tableChars[183] ^ 4);
        tableChars[12] = (char) (tableChars[96] ^ 101);
        tableChars[137] = (char) (tableChars[3] ^ 20);
        tableChars[42] = (char) (tableChars[168] ^ 30);
        tableChars[129] = (char) (tableChars[149] ^ 12);
        tableChars[100] = (char) (tableChars[205] ^ 114);
        tableChars[55] = (char) (tableChars[129] ^ 101);
        tableChars[272] = (char) (tableChars[117] ^ 12);
        tableChars[64] = (char) (tableChars[150] ^ 22);
        tableChars[282] = (char) (tableChars[27] ^ 72);
        tableChars[116] = (char) (tableChars[27] ^ 53);
        tableChars[198] = (char) (tableChars[146] ^ 7);
        tableChars[170] = (char) (tableChars[239] ^ 115);
        tableChars[227] = (char) (tableChars[279] ^ 21);
        tableChars[48] = (char) (tableChars[54] ^ 24);
        tableChars[82] = (char) (tableChars[29] ^ 37);
        tableChars[261] = (char) (tableChars[44] ^ 112);
        tableChars[65] = (char) (tableChars[23] ^ 30);
        tableChars[1] = (char) (tableChars[230] ^ 6);
        tableChars[24] = (char) (tableChars[221] ^ 21);
        tableChars[262] = (char) (tableChars[50] ^ 13);
        tableChars[79] = (char) (tableChars[92] ^ 5);
        tableChars[158] = (char) (tableChars[138] ^ 30);
        tableChars[224] = (char) (tableChars[262] ^ 16);
        tableChars[31] = (char) (tableChars[277] ^ 117);
        tableChars[45] = (char) (tableChars[50] ^ 11);
        tableChars[153] = (char) (tableChars[251] ^ 18);
        tableChars[112] = (char) (tableChars[264] ^ 116);
        tableChars[233] = (char) (tableChars[261] ^ 12);
        tableChars[231] = (char) (tableChars[68] ^ 116);
        tableChars[222] = (char) (tableChars[194] ^ 9);
        tableChars[121] = (char) (tableChars[97] ^ 7);
        tableChars[195] = (char) (tableChars[86] ^ 102);
        tableChars[270] = (char) (tableChars[52] ^ 10);
        tableChars[214] = (char) (tableChars[191] ^ 19);
        tableChars[232] = (char) (tableChars[92] ^ 96);
        tableChars[111] = (char) (tableChars[80] ^ 11);
        tableChars[237] = (char) (tableChars[14] ^ 18);
        tableChars[8] = (char) (tableChars[75] ^ 20);
        tableChars[252] = (char) (tableChars[188] ^ 23);
        tableChars[49] = (char) (tableChars[78] ^ 114);
        tableChars[246] = (char) (tableChars[54] ^ 11);
        tableChars[128] = (char) (tableChars[126] ^ 6);
        tableChars[93] = (char) (tableChars[79] ^ 16);
        tableChars[235] = (char) (tableChars[276] ^ 15);
        tableChars[265] = (char) (tableChars[198] ^ 13);
        tableChars[103] = (char) (tableChars[189] ^ 12);
        tableChars[124] = (char) (tableChars[150] ^ 1);
        // Slot 115 is slot 183 XOR 12, so XORing by 12 again brings slot 18 back to the value of
        // slot 183.
        tableChars[18] = (char) (tableChars[115] ^ 12);
        tableChars[125] = (char) (tableChars[92] ^ 3);
        tableChars[114] = (char) (tableChars[269] ^ 0);
        tableChars[71] = (char) (tableChars[263] ^ 0);
        tableChars[210] = (char) (tableChars[202] ^ 127);
        tableChars[273] = (char) (tableChars[195] ^ 2);
        tableChars[11] = (char) (tableChars[194] ^ 0);
        tableChars[268] = (char) (tableChars[63] ^ 0);
        tableChars[95] = (char) (tableChars[114] ^ 17);
        tableChars[184] = (char) (tableChars[198] ^ 5);
        tableChars[249] = (char) (tableChars[28] ^ 57);
        tableChars[271] = (char) (tableChars[16] ^ 2);
        tableChars[73] = (char) (tableChars[141] ^ 16);
        tableChars[88] = (char) (tableChars[31] ^ 112);
        tableChars[69] = (char) (tableChars[115] ^ 120);
        tableChars[26] = (char) (tableChars[130] ^ 97);
        tableChars[185] = (char) (tableChars[34] ^ 11);
        tableChars[7] = (char) (tableChars[0] ^ 23);
        tableChars[257] = (char) (tableChars[69] ^ 116);
        tableChars[20] = (char) (tableChars[233] ^ 105);
        tableChars[62] = (char) (tableChars[227] ^ 2);
        tableChars[72] = (char) (tableChars[41] ^ 17);
        tableChars[238] = (char) (tableChars[205] ^ 13);
        tableChars[215] = (char) (tableChars[216] ^ 23);
        tableChars[58] = (char) (tableChars[187] ^ 116);
        tableChars[207] = (char) (tableChars[76] ^ 15);
        tableChars[110] = (char) (tableChars[80] ^ 30);
        tableChars[254] = (char) (tableChars[115] ^ 25);
        tableChars[102] = (char) (tableChars[243] ^ 2);
        tableChars[104] = (char) (tableChars[257] ^ 17);
        tableChars[53] = (char) (tableChars[237] ^ 17);
        tableChars[105] = (char) (tableChars[212] ^ 7);
        tableChars[192] = (char) (tableChars[51] ^ 0);
        tableChars[234] = (char) (tableChars[269] ^ 101);
        tableChars[139] = (char) (tableChars[189] ^ 17);
        tableChars[186] = (char) (tableChars[267] ^ 110);
        tableChars[180] = (char) (tableChars[181] ^ 23);
        tableChars[167] = (char) (tableChars[242] ^ 26);
        tableChars[123] = (char) (tableChars[88] ^ 25);
        tableChars[201] = (char) (tableChars[132] ^ 16);
        tableChars[143] = (char) (tableChars[59] ^ 111);
        tableChars[6] = (char) (tableChars[44] ^ 112);
        tableChars[166] = (char) (tableChars[247] ^ 4);
        tableChars[193] = (char) (tableChars[145] ^ 0);
        tableChars[176] = (char) (tableChars[105] ^ 5);
        tableChars[169] = (char) (tableChars[76] ^ 24);
        tableChars[219] = (char) (tableChars[163] ^ 22);
        tableChars[172] = (char) (tableChars[223] ^ 12);
        tableChars[229] = (char) (tableChars[111] ^ 9);
        tableChars[174] = (char) (tableChars[182] ^ 18);
        tableChars[106] = (char) (tableChars[200] ^ 116);
        tableChars[25] = (char) (tableChars[151] ^ 16);
        tableChars[256] = (char) (tableChars[11] ^ 9);
        tableChars[91] = (char) (tableChars[101] ^ 26);
        tableChars[154] = (char) (tableChars[53] ^ 0);
        tableChars[107] = (char) (tableChars[18] ^ 11);
        tableChars[156] = (char) (tableChars[151] ^ 26);
        tableChars[220] = (char) (tableChars[71] ^ 10);
        // Builds the first statement from the filled array and runs it. execSQL takes a single
        // statement without bind arguments and throws SQLException on invalid text, which ends
        // onCreate before the second buffer is even built.
        db.execSQL((new String(tableChars)).intern());

        // Buffer for the second statement, 286 chars, filled the same way: one slot from
        // constants, the rest by XOR from slots assigned above them. Unassigned slots stay zero.
        char[] indexChars = new char[286];
        // Slot 240 is the root of this chain; the cast keeps the low 16 bits of the XOR of the two
        // literals.
        indexChars[240] = (char) (0x1860 ^ 0x183f);
        indexChars[276] = (char) (indexChars[240] ^ 26);
        // Same expression as slot 276, slot 240 XOR 26, so slots 43 and 276 hold the same
        // character.
        indexChars[43] = (char) (indexChars[240] ^ 26);
        indexChars[65] = (char) (indexChars[43] ^ 23);
        // Slots 92 and 239 are both slot 276 XOR 17 and therefore match.
        indexChars[92] = (char) (indexChars[276] ^ 17);
        indexChars[60] = (char) (indexChars[65] ^ 6);
        indexChars[206] = (char) (indexChars[65] ^ 2);
        indexChars[238] = (char) (indexChars[60] ^ 17);
        indexChars[101] = (char) (indexChars[60] ^ 120);
        indexChars[239] = (char) (indexChars[276] ^ 17);
        indexChars[275] = (char) (indexChars[240] ^ 27);
        indexChars[45] = (char) (indexChars[92] ^ 116);
        indexChars[142] = (char) (indexChars[101] ^ 12);
        indexChars[105] = (char) (indexChars[92] ^ 29);
        indexChars[176] = (char) (indexChars[101] ^ 127);
        indexChars[181] = (char) (indexChars[176] ^ 3);
        indexChars[59] = (char) (indexChars[176] ^ 6);
        indexChars[119] = (char) (indexChars[240] ^ 115);
        indexChars[282] = (char) (indexChars[59] ^ 117);
        indexChars[173] = (char) (indexChars[101] ^ 28);
        indexChars[245] = (char) (indexChars[65] ^ 28);
        indexChars[47] = (char) (indexChars[119] ^ 126);
        indexChars[249] = (char) (indexChars[101] ^ 105);
        indexChars[237] = (char) (indexChars[142] ^ 110);
        indexChars[75] = (char) (indexChars[60] ^ 116);
        indexChars[62] = (char) (indexChars[176] ^ 26);
        indexChars[66] = (char) (indexChars[176] ^ 22);
        indexChars[218] = (char) (indexChars[105] ^ 13);
        indexChars[198] = (char) (indexChars[240] ^ 30);
        indexChars[224] = (char) (indexChars[105] ^ 5);
        indexChars[184] = (char) (indexChars[92] ^ 21);
        indexChars[7] = (char) (indexChars[47] ^ 6);
        indexChars[128] = (char) (indexChars[59] ^ 1);
        indexChars[280] = (char) (indexChars[239] ^ 24);
        indexChars[79] = (char) (indexChars[238] ^ 9);
        // Same expression as slot 101, slot 60 XOR 120, so slots 235 and 101 are equal.
        indexChars[235] = (char) (indexChars[60] ^ 120);
        indexChars[0] = (char) (indexChars[60] ^ 23);
        indexChars[171] = (char) (indexChars[238] ^ 17);
        indexChars[223] = (char) (indexChars[60] ^ 21);
        indexChars[25] = (char) (indexChars[65] ^ 1);
        indexChars[122] = (char) (indexChars[206] ^ 4);
        indexChars[204] = (char) (indexChars[198] ^ 109);
        indexChars[279] = (char) (indexChars[204] ^ 121);
        indexChars[82] = (char) (indexChars[238] ^ 11);
        indexChars[244] = (char) (indexChars[176] ^ 28);
        indexChars[77] = (char) (indexChars[128] ^ 1);
        indexChars[153] = (char) (indexChars[0] ^ 0);
        indexChars[208] = (char) (indexChars[249] ^ 10);
        indexChars[80] = (char) (indexChars[45] ^ 0);
        indexChars[104] = (char) (indexChars[142] ^ 108);
        indexChars[33] = (char) (indexChars[237] ^ 110);
        indexChars[4] = (char) (indexChars[104] ^ 24);
        indexChars[88] = (char) (indexChars[176] ^ 115);
        indexChars[175] = (char) (indexChars[77] ^ 117);
        indexChars[157] = (char) (indexChars[101] ^ 126);
        indexChars[187] = (char) (indexChars[119] ^ 99);
        indexChars[137] = (char) (indexChars[80] ^ 102);
        indexChars[229] = (char) (indexChars[128] ^ 21);
        indexChars[12] = (char) (indexChars[279] ^ 117);
        indexChars[31] = (char) (indexChars[65] ^ 51);
        indexChars[109] = (char) (indexChars[184] ^ 30);
        indexChars[54] = (char) (indexChars[280] ^ 7);
        indexChars[63] = (char) (indexChars[79] ^ 2);
        indexChars[273] = (char) (indexChars[275] ^ 8);
        indexChars[150] = (char) (indexChars[77] ^ 17);
        indexChars[138] = (char) (indexChars[128] ^ 21);
        indexChars[222] = (char) (indexChars[282] ^ 101);
        indexChars[121] = (char) (indexChars[75] ^ 101);
        // Same expression as slot 198, slot 240 XOR 30, so slots 3 and 198 match.
        indexChars[3] = (char) (indexChars[240] ^ 30);
        indexChars[91] = (char) (indexChars[204] ^ 115);
        indexChars[211] = (char) (indexChars[198] ^ 18);
        indexChars[250] = (char) (indexChars[62] ^ 8);
        indexChars[213] = (char) (indexChars[12] ^ 127);
        indexChars[95] = (char) (indexChars[63] ^ 11);
        indexChars[147] = (char) (indexChars[184] ^ 5);
        indexChars[141] = (char) (indexChars[82] ^ 26);
        indexChars[27] = (char) (indexChars[171] ^ 57);
        indexChars[13] = (char) (indexChars[244] ^ 6);
        indexChars[5] = (char) (indexChars[63] ^ 11);
        indexChars[217] = (char) (indexChars[5] ^ 22);
        indexChars[53] = (char) (indexChars[95] ^ 101);
        indexChars[83] = (char) (indexChars[235] ^ 101);
        indexChars[216] = (char) (indexChars[122] ^ 11);
        indexChars[19] = (char) (indexChars[181] ^ 112);
        indexChars[225] = (char) (indexChars[171] ^ 116);
        indexChars[143] = (char) (indexChars[77] ^ 101);
        indexChars[227] = (char) (indexChars[238] ^ 0);
        indexChars[103] = (char) (indexChars[150] ^ 7);
        indexChars[220] = (char) (indexChars[204] ^ 12);
        indexChars[64] = (char) (indexChars[122] ^ 23);
        indexChars[163] = (char) (indexChars[103] ^ 15);
        indexChars[233] = (char) (indexChars[239] ^ 116);
        indexChars[230] = (char) (indexChars[66] ^ 16);
        indexChars[226] = (char) (indexChars[77] ^ 17);
        indexChars[161] = (char) (indexChars[250] ^ 4);
        indexChars[117] = (char) (indexChars[217] ^ 11);
        indexChars[256] = (char) (indexChars[128] ^ 21);
        indexChars[15] = (char) (indexChars[222] ^ 101);
        indexChars[185] = (char) (indexChars[176] ^ 7);
        indexChars[221] = (char) (indexChars[225] ^ 114);
        indexChars[179] = (char) (indexChars[43] ^ 26);
        indexChars[118] = (char) (indexChars[0] ^ 23);
        indexChars[49] = (char) (indexChars[220] ^ 109);
        indexChars[73] = (char) (indexChars[77] ^ 26);
        indexChars[131] = (char) (indexChars[27] ^ 40);
        indexChars[263] = (char) (indexChars[0] ^ 99);
        indexChars[262] = (char) (indexChars[225] ^ 12);
        indexChars[22] = (char) (indexChars[208] ^ 6);
        indexChars[46] = (char) (indexChars[230] ^ 5);
        indexChars[56] = (char) (indexChars[43] ^ 28);
        indexChars[210] = (char) (indexChars[216] ^ 26);
        indexChars[38] = (char) (indexChars[15] ^ 105);
        indexChars[191] = (char) (indexChars[31] ^ 36);
        indexChars[44] = (char) (indexChars[104] ^ 30);
        indexChars[40] = (char) (indexChars[239] ^ 0);
        indexChars[265] = (char) (indexChars[227] ^ 10);
        indexChars[242] = (char) (indexChars[153] ^ 6);
        indexChars[28] = (char) (indexChars[216] ^ 62);
        indexChars[107] = (char) (indexChars[147] ^ 10);
        indexChars[100] = (char) (indexChars[198] ^ 21);
        indexChars[234] = (char) (indexChars[79] ^ 124);
        indexChars[57] = (char) (indexChars[104] ^ 108);
        indexChars[212] = (char) (indexChars[107] ^ 29);
        indexChars[194] = (char) (indexChars[28] ^ 65);
        indexChars[207] = (char) (indexChars[137] ^ 20);
        indexChars[168] = (char) (indexChars[88] ^ 97);
        indexChars[162] = (char) (indexChars[185] ^ 21);
        indexChars[94] = (char) (indexChars[104] ^ 28);
        indexChars[84] = (char) (indexChars[229] ^ 16);
        indexChars[164] = (char) (indexChars[179] ^ 127);
        indexChars[41] = (char) (indexChars[273] ^ 9);
        indexChars[29] = (char) (indexChars[73] ^ 33);
        // Same expression as slot 57, slot 104 XOR 108, so slots 26 and 57 are equal.
        indexChars[26] = (char) (indexChars[104] ^ 108);
        indexChars[50] = (char) (indexChars[175] ^ 97);
        indexChars[160] = (char) (indexChars[22] ^ 27);
        indexChars[261] = (char) (indexChars[244] ^ 127);
        indexChars[58] = (char) (indexChars[238] ^ 4);
        indexChars[174] = (char) (indexChars[142] ^ 12);
        indexChars[145] = (char) (indexChars[4] ^ 116);
        indexChars[189] = (char) (indexChars[47] ^ 114);
        indexChars[146] = (char) (indexChars[107] ^ 29);
        indexChars[155] = (char) (indexChars[27] ^ 59);
        indexChars[267] = (char) (indexChars[26] ^ 97);
        indexChars[113] = (char) (indexChars[58] ^ 4);
        indexChars[69] = (char) (indexChars[263] ^ 110);
        indexChars[52] = (char) (indexChars[103] ^ 26);
        indexChars[139] = (char) (indexChars[105] ^ 28);
        indexChars[205] = (char) (indexChars[0] ^ 99);
        indexChars[111] = (char) (indexChars[128] ^ 13);
        indexChars[130] = (char) (indexChars[212] ^ 1);
        indexChars[251] = (char) (indexChars[101] ^ 96);
        indexChars[129] = (char) (indexChars[237] ^ 110);
        indexChars[259] = (char) (indexChars[223] ^ 21);
        indexChars[192] = (char) (indexChars[210] ^ 4);
        indexChars[98] = (char) (indexChars[26] ^ 101);
        indexChars[144] = (char) (indexChars[101] ^ 0);
        indexChars[203] = (char) (indexChars[47] ^ 98);
        indexChars[248] = (char) (indexChars[113] ^ 23);
        indexChars[246] = (char) (indexChars[49] ^ 9);
        indexChars[1] = (char) (indexChars[28] ^ 51);
        indexChars[231] = (char) (indexChars[26] ^ 108);
        indexChars[165] = (char) (indexChars[128] ^ 16);
        indexChars[178] = (char) (indexChars[111] ^ 18);
        indexChars[197] = (char) (indexChars[117] ^ 30);
        indexChars[110] = (char) (indexChars[216] ^ 11);
        indexChars[108] = (char) (indexChars[141] ^ 0);
        indexChars[169] = (char) (indexChars[110] ^ 1);
        indexChars[270] = (char) (indexChars[179] ^ 13);
        indexChars[219] = (char) (indexChars[100] ^ 31);
        indexChars[149] = (char) (indexChars[75] ^ 127);
        indexChars[133] = (char) (indexChars[248] ^ 30);
        indexChars[271] = (char) (indexChars[178] ^ 14);
        indexChars[89] = (char) (indexChars[103] ^ 12);
        indexChars[170] = (char) (indexChars[133] ^ 0);
        indexChars[11] = (char) (indexChars[184] ^ 4);
        indexChars[159] = (char) (indexChars[197] ^ 102);
        indexChars[16] = (char) (indexChars[47] ^ 28);
        indexChars[124] = (char) (indexChars[267] ^ 7);
        indexChars[114] = (char) (indexChars[245] ^ 110);
        indexChars[209] = (char) (indexChars[104] ^ 15);
        indexChars[200] = (char) (indexChars[239] ^ 24);
        indexChars[126] = (char) (indexChars[173] ^ 98);
        indexChars[35] = (char) (indexChars[33] ^ 105);
        indexChars[172] = (char) (indexChars[191] ^ 101);
        indexChars[190] = (char) (indexChars[220] ^ 114);
        indexChars[193] = (char) (indexChars[250] ^ 13);
        indexChars[106] = (char) (indexChars[220] ^ 101);
        indexChars[215] = (char) (indexChars[29] ^ 32);
        indexChars[9] = (char) (indexChars[114] ^ 98);
        indexChars[68] = (char) (indexChars[4] ^ 17);
        indexChars[115] = (char) (indexChars[43] ^ 17);
        indexChars[97] = (char) (indexChars[279] ^ 1);
        indexChars[2] = (char) (indexChars[11] ^ 0);
        indexChars[17] = (char) (indexChars[142] ^ 111);
        indexChars[87] = (char) (indexChars[7] ^ 120);
        indexChars[257] = (char) (indexChars[104] ^ 25);
        indexChars[42] = (char) (indexChars[224] ^ 11);
        indexChars[18] = (char) (indexChars[63] ^ 26);
        indexChars[272] = (char) (indexChars[59] ^ 20);
        indexChars[241] = (char) (indexChars[173] ^ 99);
        indexChars[102] = (char) (indexChars[171] ^ 116);
        indexChars[284] = (char) (indexChars[139] ^ 124);
        indexChars[247] = (char) (indexChars[276] ^ 101);
        indexChars[76] = (char) (indexChars[4] ^ 26);
        indexChars[186] = (char) (indexChars[91] ^ 22);
        indexChars[30] = (char) (indexChars[79] ^ 57);
        indexChars[195] = (char) (indexChars[250] ^ 5);
        indexChars[85] = (char) (indexChars[68] ^ 16);
        indexChars[120] = (char) (indexChars[54] ^ 5);
        indexChars[123] = (char) (indexChars[226] ^ 27);
        indexChars[136] = (char) (indexChars[68] ^ 0);
        indexChars[156] = (char) (indexChars[250] ^ 4);
        indexChars[266] = (char) (indexChars[15] ^ 116);
        indexChars[32] = (char) (indexChars[193] ^ 32);
        indexChars[268] = (char) (indexChars[256] ^ 13);
        indexChars[281] = (char) (indexChars[203] ^ 100);
        indexChars[264] = (char) (indexChars[276] ^ 17);
        indexChars[70] = (char) (indexChars[45] ^ 116);
        indexChars[252] = (char) (indexChars[172] ^ 0);
        indexChars[67] = (char) (indexChars[169] ^ 24);
        indexChars[177] = (char) (indexChars[280] ^ 8);
        indexChars[34] = (char) (indexChars[69] ^ 102);
        indexChars[48] = (char) (indexChars[203] ^ 121);
        indexChars[180] = (char) (indexChars[149] ^ 16);
        indexChars[37] = (char) (indexChars[40] ^ 116);
        indexChars[236] = (char) (indexChars[133] ^ 108);
        indexChars[166] = (char) (indexChars[223] ^ 4);
        indexChars[23] = (char) (indexChars[133] ^ 31);
        indexChars[135] = (char) (indexChars[32] ^ 40);
        indexChars[81] = (char) (indexChars[170] ^ 25);
        indexChars[20] = (char) (indexChars[186] ^ 12);
        indexChars[260] = (char) (indexChars[284] ^ 9);
        indexChars[140] = (char) (indexChars[233] ^ 108);
        indexChars[202] = (char) (indexChars[102] ^ 0);
        indexChars[228] = (char) (indexChars[77] ^ 19);
        indexChars[269] = (char) (indexChars[168] ^ 97);
        indexChars[125] = (char) (indexChars[33] ^ 105);
        indexChars[6] = (char) (indexChars[105] ^ 105);
        indexChars[116] = (char) (indexChars[198] ^ 4);
        indexChars[196] = (char) (indexChars[17] ^ 10);
        indexChars[199] = (char) (indexChars[129] ^ 117);
        indexChars[253] = (char) (indexChars[259] ^ 16);
        indexChars[188] = (char) (indexChars[178] ^ 5);
        indexChars[51] = (char) (indexChars[65] ^ 0);
        indexChars[78] = (char) (indexChars[66] ^ 9);
        indexChars[277] = (char) (indexChars[144] ^ 106);
        indexChars[158] = (char) (indexChars[2] ^ 28);
        indexChars[74] = (char) (indexChars[128] ^ 0);
        indexChars[258] = (char) (indexChars[230] ^ 25);
        indexChars[61] = (char) (indexChars[101] ^ 99);
        indexChars[201] = (char) (indexChars[110] ^ 0);
        indexChars[71] = (char) (indexChars[146] ^ 115);
        indexChars[55] = (char) (indexChars[209] ^ 6);
        indexChars[232] = (char) (indexChars[207] ^ 6);
        indexChars[86] = (char) (indexChars[157] ^ 23);
        indexChars[285] = (char) (indexChars[83] ^ 114);
        indexChars[274] = (char) (indexChars[202] ^ 0);
        indexChars[72] = (char) (indexChars[41] ^ 11);
        indexChars[14] = (char) (indexChars[22] ^ 15);
        indexChars[8] = (char) (indexChars[224] ^ 13);
        indexChars[112] = (char) (indexChars[227] ^ 21);
        indexChars[148] = (char) (indexChars[50] ^ 10);
        indexChars[90] = (char) (indexChars[135] ^ 20);
        indexChars[254] = (char) (indexChars[90] ^ 21);
        indexChars[214] = (char) (indexChars[76] ^ 7);
        indexChars[278] = (char) (indexChars[248] ^ 19);
        indexChars[36] = (char) (indexChars[115] ^ 16);
        indexChars[99] = (char) (indexChars[268] ^ 20);
        indexChars[182] = (char) (indexChars[207] ^ 23);
        indexChars[134] = (char) (indexChars[205] ^ 0);
        indexChars[127] = (char) (indexChars[196] ^ 22);
        indexChars[151] = (char) (indexChars[220] ^ 105);
        indexChars[283] = (char) (indexChars[100] ^ 100);
        indexChars[152] = (char) (indexChars[275] ^ 23);
        indexChars[39] = (char) (indexChars[213] ^ 17);
        indexChars[93] = (char) (indexChars[39] ^ 23);
        indexChars[154] = (char) (indexChars[226] ^ 11);
        indexChars[132] = (char) (indexChars[108] ^ 21);
        indexChars[21] = (char) (indexChars[218] ^ 28);
        indexChars[167] = (char) (indexChars[224] ^ 10);
        indexChars[24] = (char) (indexChars[285] ^ 111);
        indexChars[96] = (char) (indexChars[280] ^ 108);
        indexChars[10] = (char) (indexChars[258] ^ 0);
        indexChars[243] = (char) (indexChars[0] ^ 0);
        indexChars[255] = (char) (indexChars[225] ^ 102);
        indexChars[183] = (char) (indexChars[261] ^ 98);
        // Runs only after the first statement has succeeded, so anything that statement created
        // already exists at this point. Like the first, the text is interned and passed straight
        // to execSQL.
        db.execSQL((new String(indexChars)).intern());
    }

    // Builds the 12-character file name suffix from the given seed.
    private static char[] buildSuffixChars(int seed) {
        // All twelve slots are assigned below, and each derived slot leads back to slot 11 through
        // XOR. The returned array is therefore the seed-dependent char XORed with fixed per-slot
        // values, so a different seed flips the same bits in every character.
        char[] suffixChars = new char[12];
        // The XOR with the seed and the cast to char keep only the low 16 bits. Seeds that differ
        // only above bit 15 therefore yield the same twelve characters.
        suffixChars[11] = (char) (0xffffbb47 ^ seed);
        // The chain starts from slot 11 and depends on this order; a slot read before it is set
        // still holds zero.
        suffixChars[6] = (char) (suffixChars[11] ^ 11);
        suffixChars[7] = (char) (suffixChars[6] ^ 4);
        // Slots 7 and 8 are slot 6 XOR 4 and slot 6 XOR 12, so slot 8 equals slot 7 XOR 8.
        suffixChars[8] = (char) (suffixChars[6] ^ 12);
        suffixChars[9] = (char) (suffixChars[8] ^ 75);
        suffixChars[2] = (char) (suffixChars[7] ^ 30);
        suffixChars[5] = (char) (suffixChars[8] ^ 17);
        suffixChars[4] = (char) (suffixChars[9] ^ 113);
        // Same expression as slot 5, slot 8 XOR 17, so slots 3 and 5 are equal.
        suffixChars[3] = (char) (suffixChars[8] ^ 17);
        suffixChars[10] = (char) (suffixChars[9] ^ 74);
        suffixChars[1] = (char) (suffixChars[3] ^ 27);
        // Slot 0 differs from slot 11 only in the lowest bit.
        suffixChars[0] = (char) (suffixChars[11] ^ 1);
        // Returns a new array on each call; the caller owns it and turns it into a String.
        return suffixChars;
    }

    /**
     * SQLiteOpenHelper calls this only when the version passed to the constructor is greater than
     * the one stored in the file. onCreate does not run again for an existing file, so an existing
     * database can take in schema changes only through this method. With version 1 passed to
     * super, this method is not reached.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
