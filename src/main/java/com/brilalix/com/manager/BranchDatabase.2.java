package com.brilalix.com.manager;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import com.brilalix.com.data.RegionData;

import java.util.ArrayList;
import java.util.List;

/**
 * 分行資料庫
 */
public class BranchDatabase {
    private static BranchDatabase instance;
    private static SQLiteDatabase database;

    /**
     * 查詢所有地區
     * @return List<RegionData> 查詢到的地區；沒有資料或查詢出錯時回傳 null
     */
    public List<RegionData> queryRegions() {
        char[] chars = new char[317];
        chars[281] = (char) (0x4666 ^ 0x4614);
        chars[179] = (char) (chars[281] ^ 0x1a);
        chars[141] = (char) (chars[179] ^ 6);
        chars[138] = (char) (chars[141] ^ 9);
        chars[226] = (char) (chars[141] ^ 0xb);
        chars[312] = (char) (chars[281] ^ 0x1d);
        chars[32] = (char) (chars[179] ^ 0x37);
        chars[211] = (char) (chars[141] ^ 0x1d);
        chars[245] = (char) (chars[211] ^ 0x53);
        chars[120] = (char) (chars[245] ^ 0x53);
        chars[67] = (char) (chars[312] ^ 0x4f);
        chars[38] = (char) (chars[226] ^ 0x45);
        chars[266] = (char) (chars[141] ^ 7);
        chars[225] = (char) (chars[281] ^ 0x16);
        chars[36] = (char) (chars[245] ^ 0x41);
        chars[204] = (char) (chars[266] ^ 7);
        chars[46] = (char) (chars[179] ^ 0x1c);
        chars[258] = (char) (chars[179] ^ 0x1a);
        chars[130] = (char) (chars[204] ^ 0xb);
        chars[270] = (char) (chars[141] ^ 7);
        chars[289] = (char) (chars[46] ^ 0x10);
        chars[313] = (char) (chars[270] ^ 0x1b);
        chars[310] = (char) (chars[266] ^ 0x10);
        chars[238] = (char) (chars[281] ^ 0);
        chars[113] = (char) (chars[312] ^ 1);
        chars[232] = (char) (chars[245] ^ 0x4d);
        chars[98] = (char) (chars[113] ^ 6);
        chars[229] = (char) (chars[38] ^ 0x46);
        chars[24] = (char) (chars[229] ^ 0x4a);
        chars[103] = (char) (chars[120] ^ 0x53);
        chars[218] = (char) (chars[310] ^ 9);
        chars[35] = (char) (chars[36] ^ 0x41);
        chars[187] = (char) (chars[67] ^ 0x4d);
        chars[205] = (char) (chars[46] ^ 0x15);
        chars[122] = (char) (chars[103] ^ 0);
        chars[279] = (char) (chars[179] ^ 0x48);
        chars[84] = (char) (chars[187] ^ 0x32);
        chars[152] = (char) (chars[98] ^ 0x1a);
        chars[243] = (char) (chars[141] ^ 0xa);
        chars[183] = (char) (chars[138] ^ 0x15);
        chars[264] = (char) (chars[281] ^ 0x17);
        chars[242] = (char) (chars[289] ^ 0x44);
        chars[147] = (char) (chars[264] ^ 0x3a);
        chars[237] = (char) (chars[179] ^ 0x1c);
        chars[197] = (char) (chars[36] ^ 0x13);
        chars[142] = (char) (chars[187] ^ 0x32);
        chars[125] = (char) (chars[46] ^ 0x1a);
        chars[195] = (char) (chars[35] ^ 0x53);
        chars[97] = (char) (chars[264] ^ 0x1f);
        chars[58] = (char) (chars[46] ^ 0x5a);
        chars[167] = (char) (chars[32] ^ 0x3a);
        chars[135] = (char) (chars[289] ^ 0x44);
        chars[74] = (char) (chars[24] ^ 0x58);
        chars[234] = (char) (chars[138] ^ 0x23);
        chars[132] = (char) (chars[147] ^ 0x7f);
        chars[77] = (char) (chars[245] ^ 0x43);
        chars[68] = (char) (chars[77] ^ 2);
        chars[109] = (char) (chars[183] ^ 0x1b);
        chars[192] = (char) (chars[147] ^ 0x2c);
        chars[274] = (char) (chars[167] ^ 0x45);
        chars[283] = (char) (chars[98] ^ 0xd);
        chars[112] = (char) (chars[226] ^ 0x3a);
        chars[104] = (char) (chars[197] ^ 0x16);
        chars[215] = (char) (chars[211] ^ 0x17);
        chars[252] = (char) (chars[237] ^ 0x54);
        chars[199] = (char) (chars[179] ^ 0xf);
        chars[105] = (char) (chars[218] ^ 0x19);
        chars[240] = (char) (chars[226] ^ 6);
        chars[69] = (char) (chars[38] ^ 0x53);
        chars[83] = (char) (chars[197] ^ 0x17);
        chars[293] = (char) (chars[77] ^ 4);
        chars[311] = (char) (chars[113] ^ 0x31);
        chars[134] = (char) (chars[311] ^ 0x2c);
        chars[188] = (char) (chars[112] ^ 0x3a);
        chars[308] = (char) (chars[38] ^ 0x4c);
        chars[277] = (char) (chars[238] ^ 0x1b);
        chars[224] = (char) (chars[308] ^ 0x1e);
        chars[114] = (char) (chars[232] ^ 0xc);
        chars[115] = (char) (chars[122] ^ 0x4d);
        chars[15] = (char) (chars[74] ^ 6);
        chars[315] = (char) (chars[130] ^ 0);
        chars[72] = (char) (chars[187] ^ 4);
        chars[10] = (char) (chars[243] ^ 0);
        chars[300] = (char) (chars[204] ^ 0x42);
        chars[139] = (char) (chars[270] ^ 0);
        chars[254] = (char) (chars[167] ^ 0x45);
        chars[271] = (char) (chars[229] ^ 2);
        chars[1] = (char) (chars[289] ^ 1);
        chars[169] = (char) (chars[83] ^ 0xc);
        chars[121] = (char) (chars[104] ^ 0x48);
        chars[25] = (char) (chars[218] ^ 0x50);
        chars[198] = (char) (chars[35] ^ 0x45);
        chars[86] = (char) (chars[115] ^ 5);
        chars[123] = (char) (chars[192] ^ 1);
        chars[85] = (char) (chars[311] ^ 0x25);
        chars[209] = (char) (chars[35] ^ 0x5a);
        chars[214] = (char) (chars[72] ^ 0x47);
        chars[250] = (char) (chars[300] ^ 0x43);
        chars[60] = (char) (chars[211] ^ 0x12);
        chars[164] = (char) (chars[197] ^ 1);
        chars[154] = (char) (chars[310] ^ 0x17);
        chars[96] = (char) (chars[238] ^ 0x2d);
        chars[13] = (char) (chars[86] ^ 0xc);
        chars[28] = (char) (chars[86] ^ 6);
        chars[194] = (char) (chars[109] ^ 8);
        chars[107] = (char) (chars[250] ^ 0x1b);
        chars[304] = (char) (chars[183] ^ 0x16);
        chars[249] = (char) (chars[308] ^ 5);
        chars[196] = (char) (chars[58] ^ 0xe);
        chars[127] = (char) (chars[293] ^ 0xa);
        chars[200] = (char) (chars[283] ^ 0xc);
        chars[91] = (char) (chars[310] ^ 0x57);
        chars[29] = (char) (chars[69] ^ 0x12);
        chars[180] = (char) (chars[283] ^ 0x11);
        chars[301] = (char) (chars[205] ^ 0x41);
        chars[11] = (char) (chars[215] ^ 0x48);
        chars[251] = (char) (chars[254] ^ 0x4e);
        chars[222] = (char) (chars[122] ^ 0x7f);
        chars[268] = (char) (chars[238] ^ 0x1c);
        chars[248] = (char) (chars[194] ^ 6);
        chars[219] = (char) (chars[226] ^ 9);
        chars[291] = (char) (chars[242] ^ 0x52);
        chars[87] = (char) (chars[215] ^ 0x10);
        chars[178] = (char) (chars[86] ^ 0x12);
        chars[136] = (char) (chars[83] ^ 0x17);
        chars[184] = (char) (chars[91] ^ 0);
        chars[163] = (char) (chars[315] ^ 4);
        chars[41] = (char) (chars[121] ^ 0x5f);
        chars[31] = (char) (chars[240] ^ 6);
        chars[81] = (char) (chars[112] ^ 0x3e);
        chars[286] = (char) (chars[229] ^ 4);
        chars[259] = (char) (chars[77] ^ 6);
        chars[56] = (char) (chars[226] ^ 0x45);
        chars[133] = (char) (chars[114] ^ 0);
        chars[235] = (char) (chars[136] ^ 0x1b);
        chars[239] = (char) (chars[123] ^ 0x1b);
        chars[22] = (char) (chars[138] ^ 0xe);
        chars[160] = (char) (chars[120] ^ 0x1b);
        chars[303] = (char) (chars[31] ^ 0x4b);
        chars[247] = (char) (chars[24] ^ 0x49);
        chars[27] = (char) (chars[313] ^ 0x5c);
        chars[117] = (char) (chars[139] ^ 0x36);
        chars[157] = (char) (chars[125] ^ 0xb);
        chars[8] = (char) (chars[225] ^ 0x4a);
        chars[55] = (char) (chars[107] ^ 0x58);
        chars[265] = (char) (chars[277] ^ 0xe);
        chars[272] = (char) (chars[41] ^ 0x53);
        chars[18] = (char) (chars[167] ^ 0xc);
        chars[93] = (char) (chars[139] ^ 8);
        chars[95] = (char) (chars[152] ^ 0x17);
        chars[159] = (char) (chars[93] ^ 0x1b);
        chars[182] = (char) (chars[25] ^ 0);
        chars[51] = (char) (chars[31] ^ 0);
        chars[220] = (char) (chars[252] ^ 0x41);
        chars[202] = (char) (chars[69] ^ 0x1d);
        chars[131] = (char) (chars[117] ^ 0x31);
        chars[228] = (char) (chars[132] ^ 0);
        chars[193] = (char) (chars[229] ^ 0x46);
        chars[306] = (char) (chars[147] ^ 0x2c);
        chars[208] = (char) (chars[130] ^ 0x3a);
        chars[275] = (char) (chars[188] ^ 0x17);
        chars[6] = (char) (chars[38] ^ 0);
        chars[45] = (char) (chars[46] ^ 0x17);
        chars[295] = (char) (chars[163] ^ 0xe);
        chars[155] = (char) (chars[55] ^ 0x4d);
        chars[307] = (char) (chars[130] ^ 0x15);
        chars[174] = (char) (chars[138] ^ 6);
        chars[126] = (char) (chars[235] ^ 8);
        chars[90] = (char) (chars[123] ^ 0x16);
        chars[62] = (char) (chars[120] ^ 0x16);
        chars[54] = (char) (chars[107] ^ 0x1a);
        chars[118] = (char) (chars[113] ^ 0x14);
        chars[236] = (char) (chars[225] ^ 0x17);
        chars[148] = (char) (chars[96] ^ 0x3a);
        chars[76] = (char) (chars[83] ^ 0xc);
        chars[260] = (char) (chars[205] ^ 0x41);
        chars[106] = (char) (chars[1] ^ 0x16);
        chars[246] = (char) (chars[311] ^ 0xd);
        chars[231] = (char) (chars[160] ^ 7);
        chars[40] = (char) (chars[157] ^ 0xc);
        chars[150] = (char) (chars[45] ^ 0x4f);
        chars[267] = (char) (chars[41] ^ 0x1c);
        chars[12] = (char) (chars[104] ^ 0x44);
        chars[39] = (char) (chars[271] ^ 0);
        chars[80] = (char) (chars[91] ^ 0x40);
        chars[256] = (char) (chars[222] ^ 0x37);
        chars[223] = (char) (chars[234] ^ 0x2b);
        chars[92] = (char) (chars[248] ^ 9);
        chars[2] = (char) (chars[93] ^ 0xd);
        chars[37] = (char) (chars[209] ^ 9);
        chars[292] = (char) (chars[306] ^ 0x16);
        chars[257] = (char) (chars[225] ^ 1);
        chars[156] = (char) (chars[260] ^ 0x4d);
        chars[119] = (char) (chars[156] ^ 5);
        chars[191] = (char) (chars[289] ^ 0xc);
        chars[280] = (char) (chars[211] ^ 0x1c);
        chars[162] = (char) (chars[27] ^ 0xe);
        chars[165] = (char) (chars[136] ^ 0x52);
        chars[173] = (char) (chars[195] ^ 0x1d);
        chars[151] = (char) (chars[256] ^ 0x48);
        chars[64] = (char) (chars[247] ^ 0x1f);
        chars[216] = (char) (chars[286] ^ 0xb);
        chars[88] = (char) (chars[98] ^ 0x44);
        chars[70] = (char) (chars[96] ^ 0x7f);
        chars[128] = (char) (chars[306] ^ 0x16);
        chars[124] = (char) (chars[37] ^ 0x5d);
        chars[255] = (char) (chars[199] ^ 0x10);
        chars[206] = (char) (chars[105] ^ 4);
        chars[288] = (char) (chars[159] ^ 0x5a);
        chars[298] = (char) (chars[37] ^ 0x1a);
        chars[102] = (char) (chars[216] ^ 0x1a);
        chars[244] = (char) (chars[114] ^ 0x4d);
        chars[168] = (char) (chars[242] ^ 0x47);
        chars[227] = (char) (chars[54] ^ 0x1c);
        chars[282] = (char) (chars[182] ^ 0x44);
        chars[100] = (char) (chars[168] ^ 0x47);
        chars[33] = (char) (chars[293] ^ 2);
        chars[59] = (char) (chars[15] ^ 0x1c);
        chars[261] = (char) (chars[249] ^ 0xd);
        chars[71] = (char) (chars[28] ^ 0xa);
        chars[207] = (char) (chars[243] ^ 1);
        chars[305] = (char) (chars[119] ^ 1);
        chars[269] = (char) (chars[105] ^ 0x36);
        chars[116] = (char) (chars[67] ^ 0x45);
        chars[140] = (char) (chars[173] ^ 1);
        chars[296] = (char) (chars[243] ^ 0xa);
        chars[57] = (char) (chars[295] ^ 0xb);
        chars[73] = (char) (chars[37] ^ 0);
        chars[210] = (char) (chars[90] ^ 0xc);
        chars[48] = (char) (chars[103] ^ 0x4e);
        chars[19] = (char) (chars[168] ^ 8);
        chars[4] = (char) (chars[56] ^ 0x43);
        chars[290] = (char) (chars[88] ^ 2);
        chars[82] = (char) (chars[183] ^ 0x1f);
        chars[263] = (char) (chars[205] ^ 0x13);
        chars[89] = (char) (chars[156] ^ 0x4d);
        chars[181] = (char) (chars[295] ^ 0x43);
        chars[287] = (char) (chars[104] ^ 0x1d);
        chars[145] = (char) (chars[257] ^ 8);
        chars[212] = (char) (chars[286] ^ 0x4e);
        chars[161] = (char) (chars[280] ^ 0x1b);
        chars[0] = (char) (chars[211] ^ 0);
        chars[241] = (char) (chars[206] ^ 0x19);
        chars[175] = (char) (chars[282] ^ 9);
        chars[137] = (char) (chars[304] ^ 1);
        chars[108] = (char) (chars[228] ^ 0x52);
        chars[99] = (char) (chars[83] ^ 0x16);
        chars[5] = (char) (chars[2] ^ 0x18);
        chars[52] = (char) (chars[228] ^ 0x7f);
        chars[153] = (char) (chars[141] ^ 0x40);
        chars[50] = (char) (chars[281] ^ 0x1f);
        chars[9] = (char) (chars[200] ^ 0);
        chars[190] = (char) (chars[40] ^ 0x13);
        chars[299] = (char) (chars[249] ^ 0xd);
        chars[21] = (char) (chars[259] ^ 0x3a);
        chars[101] = (char) (chars[270] ^ 8);
        chars[17] = (char) (chars[22] ^ 0xe);
        chars[16] = (char) (chars[29] ^ 4);
        chars[314] = (char) (chars[130] ^ 1);
        chars[43] = (char) (chars[86] ^ 0x1a);
        chars[158] = (char) (chars[312] ^ 0x30);
        chars[189] = (char) (chars[36] ^ 0x3e);
        chars[186] = (char) (chars[289] ^ 5);
        chars[75] = (char) (chars[90] ^ 0x16);
        chars[309] = (char) (chars[315] ^ 4);
        chars[78] = (char) (chars[116] ^ 0x11);
        chars[176] = (char) (chars[198] ^ 0);
        chars[26] = (char) (chars[35] ^ 0x44);
        chars[23] = (char) (chars[210] ^ 0xc);
        chars[273] = (char) (chars[275] ^ 0x4f);
        chars[42] = (char) (chars[295] ^ 0x1b);
        chars[278] = (char) (chars[308] ^ 8);
        chars[65] = (char) (chars[277] ^ 1);
        chars[47] = (char) (chars[101] ^ 0x3e);
        chars[262] = (char) (chars[268] ^ 0x40);
        chars[316] = (char) (chars[17] ^ 0x15);
        chars[284] = (char) (chars[167] ^ 0x17);
        chars[7] = (char) (chars[278] ^ 0);
        chars[44] = (char) (chars[265] ^ 0xe);
        chars[230] = (char) (chars[7] ^ 0x16);
        chars[30] = (char) (chars[222] ^ 0x32);
        chars[66] = (char) (chars[198] ^ 0x11);
        chars[111] = (char) (chars[287] ^ 0xd);
        chars[276] = (char) (chars[9] ^ 0x47);
        chars[79] = (char) (chars[24] ^ 0x73);
        chars[297] = (char) (chars[218] ^ 0x2f);
        chars[63] = (char) (chars[17] ^ 0x38);
        chars[14] = (char) (chars[125] ^ 0x40);
        chars[20] = (char) (chars[23] ^ 0xa);
        chars[185] = (char) (chars[238] ^ 0x1c);
        chars[34] = (char) (chars[286] ^ 0xc);
        chars[172] = (char) (chars[103] ^ 0x7f);
        chars[144] = (char) (chars[97] ^ 0x1b);
        chars[233] = (char) (chars[257] ^ 0x45);
        chars[177] = (char) (chars[238] ^ 0x2d);
        chars[49] = (char) (chars[242] ^ 0x41);
        chars[129] = (char) (chars[80] ^ 0x31);
        chars[201] = (char) (chars[281] ^ 0x1d);
        chars[253] = (char) (chars[86] ^ 0x1a);
        chars[171] = (char) (chars[197] ^ 0x1c);
        chars[3] = (char) (chars[60] ^ 4);
        chars[143] = (char) (chars[60] ^ 0xf);
        chars[294] = (char) (chars[69] ^ 0x1a);
        chars[166] = (char) (chars[210] ^ 0x1a);
        chars[213] = (char) (chars[281] ^ 0x16);
        chars[217] = (char) (chars[35] ^ 0x53);
        chars[285] = (char) (chars[232] ^ 0x4d);
        chars[110] = (char) (chars[214] ^ 0x4d);
        chars[53] = (char) (chars[103] ^ 0x45);
        chars[149] = (char) (chars[123] ^ 0x1c);
        chars[221] = (char) (chars[18] ^ 0x10);
        chars[203] = (char) (chars[103] ^ 0x7f);
        chars[302] = (char) (chars[51] ^ 1);
        chars[94] = (char) (chars[55] ^ 0x41);
        chars[146] = (char) (chars[303] ^ 0x4b);
        chars[61] = (char) (chars[99] ^ 0x1e);
        chars[170] = (char) (chars[200] ^ 6);
        String query = new String(chars).intern();
        // Declared outside the try so the finally block can close it on every path, including when
        // rawQuery or a column read throws.
        Cursor cursor = null;
        List<RegionData> regionList;
        try {
            // 取得地區名子列表
            cursor = getDatabase().rawQuery(query, null);
            // If the cursor is null, nothing is read and the method returns null, the same as for
            // an error.
            if (cursor != null) {
                // The row count is used as the initial capacity. For example, 18 rows give a list
                // sized 18, so the adds below never grow it. With 0 rows the list starts empty and
                // the method ends up returning null.
                regionList = new ArrayList<>(cursor.getCount());
                // moveToFirst() is false on an empty result. The do/while body then never runs,
                // which keeps it from reading columns at an invalid position.
                if (cursor.moveToFirst()) {
                    do {
                        RegionData region = new RegionData();
                        // The column name is rebuilt on every row. chars2[0] is the seed and
                        // chars2[1] is derived from it, so the two lines must stay in this order.
                        // If the name does not match a result column, getColumnIndex returns -1
                        // and the following getInt throws. The catch below then turns the whole
                        // query into a null result, not a partly filled list.
                        char[] chars2 = new char[2];
                        chars2[0] = (char) (0xffffce19 ^ 0xffffce70);
                        chars2[1] = (char) (chars2[0] ^ 0xd);
                        int columnIndex = cursor.getColumnIndex(new String(chars2).intern());
                        // The column index is looked up again for each row and each field. Only
                        // the name has to match the query, not its position in the select list.
                        region.setId(cursor.getInt(columnIndex));

                        char[] chars3 = new char[9];
                        chars3[5] = (char) (0xffffa312 ^ 0xffffa37c);
                        chars3[4] = (char) (chars3[5] ^ 1);
                        chars3[0] = (char) (chars3[4] ^ 0x1d);
                        chars3[8] = (char) (chars3[5] ^ 0xa);
                        chars3[2] = (char) (chars3[0] ^ 0x15);
                        chars3[1] = (char) (chars3[8] ^ 1);
                        chars3[3] = (char) (chars3[0] ^ 0x1b);
                        chars3[7] = (char) (chars3[4] ^ 6);
                        chars3[6] = (char) (chars3[0] ^ 0x2d);
                        columnIndex = cursor.getColumnIndex(new String(chars3).intern());
                        region.setRegionId(cursor.getInt(columnIndex));

                        // 16-char column name seeded from chars4[10]. The assignment order follows
                        // the XOR dependencies, not the index order.
                        char[] chars4 = new char[16];
                        chars4[10] = (char) (0xffffaa32 ^ 0xffffaa53);
                        chars4[13] = (char) (chars4[10] ^ 0x3e);
                        chars4[11] = (char) (chars4[10] ^ 0xc);
                        chars4[6] = (char) (chars4[10] ^ 2);
                        chars4[14] = (char) (chars4[10] ^ 4);
                        chars4[7] = (char) (chars4[13] ^ 0x2b);
                        chars4[2] = (char) (chars4[10] ^ 0x12);
                        chars4[15] = (char) (chars4[14] ^ 0xb);
                        chars4[0] = (char) (chars4[2] ^ 0x17);
                        chars4[5] = (char) (chars4[13] ^ 0x36);
                        chars4[1] = (char) (chars4[11] ^ 4);
                        chars4[8] = (char) (chars4[2] ^ 0x2c);
                        chars4[3] = (char) (chars4[7] ^ 0);
                        chars4[9] = (char) (chars4[14] ^ 0xb);
                        chars4[4] = (char) (chars4[11] ^ 0x1f);
                        chars4[12] = (char) (chars4[10] ^ 4);
                        columnIndex = cursor.getColumnIndex(new String(chars4).intern());
                        region.setDistrictNameEn(cursor.getString(columnIndex));

                        // 17-char column name seeded from chars5[10]. chars5[5] depends on
                        // chars5[16], so it has to stay after that line.
                        char[] chars5 = new char[17];
                        chars5[10] = (char) (0x1f51 ^ 0x1f30);
                        chars5[4] = (char) (chars5[10] ^ 0x13);
                        chars5[11] = (char) (chars5[4] ^ 0x1f);
                        chars5[3] = (char) (chars5[10] ^ 0x15);
                        chars5[6] = (char) (chars5[3] ^ 0x17);
                        chars5[13] = (char) (chars5[3] ^ 0x2b);
                        chars5[2] = (char) (chars5[10] ^ 0x12);
                        chars5[0] = (char) (chars5[11] ^ 9);
                        chars5[14] = (char) (chars5[4] ^ 8);
                        chars5[15] = (char) (chars5[0] ^ 0xc);
                        chars5[16] = (char) (chars5[13] ^ 0x2b);
                        chars5[8] = (char) (chars5[0] ^ 0x3b);
                        chars5[12] = (char) (chars5[8] ^ 0x3a);
                        chars5[7] = (char) (chars5[6] ^ 0x17);
                        chars5[1] = (char) (chars5[0] ^ 0xd);
                        chars5[9] = (char) (chars5[0] ^ 0xa);
                        chars5[5] = (char) (chars5[16] ^ 0x1d);
                        columnIndex = cursor.getColumnIndex(new String(chars5).intern());
                        region.setDistrictNameZht(cursor.getString(columnIndex));

                        // 17-char column name seeded from chars6[12]. Several entries chain
                        // through chars6[3] and chars6[13], so those two lines must come first.
                        char[] chars6 = new char[17];
                        chars6[12] = (char) (0x4e6e ^ 0x4e0b);
                        chars6[13] = (char) (chars6[12] ^ 0x3a);
                        chars6[3] = (char) (chars6[13] ^ 0x2b);
                        chars6[5] = (char) (chars6[12] ^ 0xc);
                        chars6[10] = (char) (chars6[5] ^ 8);
                        chars6[15] = (char) (chars6[3] ^ 0x1c);
                        chars6[0] = (char) (chars6[3] ^ 0x10);
                        chars6[8] = (char) (chars6[0] ^ 0x3b);
                        chars6[11] = (char) (chars6[5] ^ 4);
                        chars6[9] = (char) (chars6[15] ^ 6);
                        chars6[14] = (char) (chars6[13] ^ 0x25);
                        chars6[2] = (char) (chars6[9] ^ 0x1d);
                        chars6[6] = (char) (chars6[11] ^ 0xe);
                        chars6[7] = (char) (chars6[3] ^ 0);
                        chars6[1] = (char) (chars6[6] ^ 0xa);
                        chars6[4] = (char) (chars6[13] ^ 0x2d);
                        chars6[16] = (char) (chars6[3] ^ 7);
                        columnIndex = cursor.getColumnIndex(new String(chars6).intern());
                        region.setDistrictNameZhs(cursor.getString(columnIndex));

                        // 14-char column name seeded from chars7[7]. chars7[0] depends on
                        // chars7[13], which depends on chars7[3], so that chain keeps its order.
                        char[] chars7 = new char[14];
                        chars7[7] = (char) (0x5d05 ^ 0x5d6b);
                        chars7[2] = (char) (chars7[7] ^ 9);
                        chars7[8] = (char) (chars7[2] ^ 6);
                        chars7[11] = (char) (chars7[7] ^ 0x31);
                        chars7[5] = (char) (chars7[2] ^ 9);
                        chars7[12] = (char) (chars7[2] ^ 2);
                        chars7[1] = (char) (chars7[8] ^ 4);
                        chars7[3] = (char) (chars7[8] ^ 8);
                        chars7[4] = (char) (chars7[8] ^ 0xe);
                        chars7[13] = (char) (chars7[3] ^ 7);
                        chars7[9] = (char) (chars7[7] ^ 3);
                        chars7[10] = (char) (chars7[11] ^ 0x3a);
                        chars7[0] = (char) (chars7[13] ^ 0x1c);
                        chars7[6] = (char) (chars7[7] ^ 0x31);
                        columnIndex = cursor.getColumnIndex(new String(chars7).intern());
                        region.setRegionNameEn(cursor.getString(columnIndex));

                        // 15-char column name seeded from chars8[6]. Most entries derive from
                        // chars8[8] or chars8[3], so those are set early.
                        char[] chars8 = new char[15];
                        chars8[6] = (char) (0x329b ^ 0x32c4);
                        chars8[8] = (char) (chars8[6] ^ 0x3e);
                        chars8[11] = (char) (chars8[8] ^ 0x3e);
                        chars8[3] = (char) (chars8[8] ^ 8);
                        chars8[13] = (char) (chars8[8] ^ 9);
                        chars8[12] = (char) (chars8[3] ^ 0x13);
                        chars8[7] = (char) (chars8[13] ^ 6);
                        chars8[2] = (char) (chars8[3] ^ 0xe);
                        chars8[9] = (char) (chars8[11] ^ 0x32);
                        chars8[1] = (char) (chars8[3] ^ 0xc);
                        chars8[0] = (char) (chars8[8] ^ 0x13);
                        chars8[14] = (char) (chars8[7] ^ 0x1a);
                        chars8[5] = (char) (chars8[13] ^ 6);
                        chars8[4] = (char) (chars8[5] ^ 1);
                        chars8[10] = (char) (chars8[1] ^ 0);
                        columnIndex = cursor.getColumnIndex(new String(chars8).intern());
                        region.setRegionNameZht(cursor.getString(columnIndex));

                        // 15-char column name seeded from chars9[11]. chars9[12], chars9[8],
                        // chars9[2] and chars9[9] all hang off chars9[7], which must be set before
                        // them.
                        char[] chars9 = new char[15];
                        chars9[11] = (char) (0xffffa520 ^ 0xffffa57f);
                        chars9[0] = (char) (chars9[11] ^ 0x2d);
                        chars9[1] = (char) (chars9[11] ^ 0x3a);
                        chars9[3] = (char) (chars9[11] ^ 0x36);
                        chars9[13] = (char) (chars9[0] ^ 0x1a);
                        chars9[10] = (char) (chars9[11] ^ 0x3a);
                        chars9[7] = (char) (chars9[13] ^ 6);
                        chars9[12] = (char) (chars9[7] ^ 0x14);
                        chars9[5] = (char) (chars9[3] ^ 7);
                        chars9[8] = (char) (chars9[7] ^ 0xf);
                        chars9[14] = (char) (chars9[5] ^ 0x1d);
                        chars9[2] = (char) (chars9[7] ^ 9);
                        chars9[6] = (char) (chars9[13] ^ 0x37);
                        chars9[9] = (char) (chars9[7] ^ 3);
                        chars9[4] = (char) (chars9[0] ^ 0x1d);
                        columnIndex = cursor.getColumnIndex(new String(chars9).intern());
                        region.setRegionNameZhs(cursor.getString(columnIndex));

                        // 13-char column name seeded from chars10[0]. chars10[3] depends on
                        // chars10[5], and chars10[4] and chars10[6] depend on chars10[7], so they
                        // come last.
                        char[] chars10 = new char[13];
                        chars10[0] = (char) (0xffffa9f9 ^ 0xffffa99d);
                        chars10[9] = (char) (chars10[0] ^ 0x16);
                        chars10[8] = (char) (chars10[9] ^ 0x1d);
                        chars10[1] = (char) (chars10[0] ^ 0xd);
                        chars10[12] = (char) (chars10[1] ^ 0x1b);
                        chars10[7] = (char) (chars10[8] ^ 0x30);
                        chars10[10] = (char) (chars10[8] ^ 0xb);
                        chars10[11] = (char) (chars10[1] ^ 0xc);
                        chars10[5] = (char) (chars10[9] ^ 0x13);
                        chars10[6] = (char) (chars10[7] ^ 0x26);
                        chars10[2] = (char) (chars10[0] ^ 0x17);
                        chars10[4] = (char) (chars10[7] ^ 0x33);
                        chars10[3] = (char) (chars10[5] ^ 0x11);
                        columnIndex = cursor.getColumnIndex(new String(chars10).intern());
                        // The display order is stored as read from the row. Rows keep whatever
                        // order the query returns, and no sorting happens here.
                        region.setDisplayOrder(cursor.getInt(columnIndex));

                        // A region is added only after all eight fields have been read. An
                        // exception in the middle of a row never leaves a half-filled RegionData
                        // in a returned list.
                        regionList.add(region);

                    } while (cursor.moveToNext());
                }
                // An empty result returns null, not an empty list. As the method doc says, callers
                // get null both for "no rows" and for any failure, and they must check for null
                // before iterating.
                if (regionList.isEmpty()) {
                    return null;
                }
                return regionList;
            }
            return null;
        } catch (Exception ignored) {
            // Any exception while querying or reading, such as a missing column or a closed
            // database, is swallowed. Rows already collected are dropped and the caller sees null.
            return null;
        } finally {
            // The cursor is closed before closeDatabase() because it reads through that database.
            // The finally block runs after every return above, including the early null returns
            // and the exception path.
            if (cursor != null)
                cursor.close();
            // This runs on every call regardless of outcome, so the database is handed to
            // closeDatabase() after each query and the next call obtains it again through
            // getDatabase().
            closeDatabase();
        }
    }

}
