/*
 * Reads branch, region and feature records from a SQLite file on the device and turns each result
 * row into a BranchData, RegionData or FeatureData object. All state is static: the application
 * context, which has to be set through setAppContext before the first query, and one shared
 * SQLiteDatabase handle that getDatabase opens on demand from a path in the database directory.
 * Each method that runs rawQuery builds its SQL text and column names at run time from character
 * arrays, copies the cursor rows into a list and, in a finally block, closes the cursor and the
 * shared database, so the next query opens the file again. Most branch lookups funnel into
 * queryBranches with a condition map, and every branch row runs its own feature query through
 * queryFeatures. Most methods report an empty result or a failed query as null; the two that merge
 * several lookups return a list that may be empty.
 */
package com.brilalix.com.manager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import com.brilalix.com.AppConfig;
import com.brilalix.com.util.Logger2;
import android.database.Cursor;
import com.brilalix.com.data.RegionData;
import java.util.ArrayList;
import java.util.List;
import com.brilalix.com.data.BranchData;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import com.brilalix.com.data.FeatureData;

/**
 * All three fields are static and the instance methods work only on that static state, so the
 * object from getInstance carries no data of its own; every caller shares one context and one
 * database handle.
 */
public class BranchDatabase {
    /**
     * Set through setAppContext and read by getDatabasePath each time the file is opened, which
     * happens at the start of every query; it has to be set before the first query or FileManager
     * receives a null context.
     */
    private static Context appContext;
    /**
     * The one connection used by all queries. getDatabase reuses it while it is open, and
     * closeDatabase clears it at the end of every query, so between queries it is normally null.
     */
    private static SQLiteDatabase database;
    /**
     * Created lazily by getInstance under the class lock and kept for the life of the class.
     */
    private static BranchDatabase instance;

    /**
     * Private, so instances come only from getInstance; it sets nothing because every field is
     * static.
     */
    private BranchDatabase() {
    }

    /**
     * Synchronized on the class, so two threads calling it at once still receive the same object;
     * the lock covers only the creation of the instance, not getDatabase or closeDatabase.
     */
    public static synchronized BranchDatabase getInstance() {
        if (instance == null) {
            instance = new BranchDatabase();
        }
        return instance;
    }

    /**
     * Stores the reference as given, in a static field that lives as long as the class;
     * getDatabasePath hands it to FileManager.getInstance on each call.
     */
    public static void setAppContext(Context context) {
        appContext = context;
    }

    // Database directory, a separator and the file name chosen by the build mode
    private static String getDatabasePath() {
        // The directory from getDbDir is used twice: as the start of the path and, when the name
        // builders give nothing, as the folder that newestDatabaseFile searches.
        FileManager fileManager = FileManager.getInstance(appContext);
        StringBuilder pathBuilder = new StringBuilder().append(fileManager.getDbDir());
        // A single character placed between the directory and the file name; the directory text is
        // used as getDbDir returns it.
        char[] separatorChars = {(char) (0xffff9dc0 ^ 0xffff9def)};
        StringBuilder withSeparator = pathBuilder.append(new String(separatorChars).intern());
        String fileName;
        // AppConfig.previewMode selects which pair of builders is used, here for the file name and
        // in getDatabase for the log suffix; each builder is called with a fixed int worked out
        // from constant arithmetic.
        if (AppConfig.previewMode) {
            char[] nameChars = previewDatabaseFileNameChars(1403920282 - 1172431251 - 119);
            fileName = new String(nameChars).intern();
        } else {
            char[] nameChars = databaseFileNameChars(1264138012 - 1040258840 - 37);
            fileName = new String(nameChars).intern();
        }
        // The builders at the end of the class return empty arrays for any key, so in the shown
        // code this fallback supplies the name in both modes; a non-empty name from a builder
        // would be used as it stands and skip the directory scan.
        if (fileName.length() == 0) {
            // the name builders' piece is missing: open the database file that the splash saved last
            fileName = newestDatabaseFile(fileManager.getDbDir());
        }
        // Result is directory, separator, file name. Example: a directory text D and a newest file
        // app.db give D, the separator, then app.db. When newestDatabaseFile finds nothing the
        // name is empty and the path ends with the separator.
        return withSeparator.append(fileName).toString();
    }

    /**
     * Opens the file only when there is no handle or the last one is closed, so repeated calls
     * during one query reuse the connection. openDatabase throws SQLiteException when the path
     * cannot be opened; every method here that calls this does so inside a try that catches
     * Exception and turns the failure into a null result.
     */
    public static SQLiteDatabase getDatabase() throws SQLiteException {
        if (database == null || !database.isOpen()) {
            // Only NO_LOCALIZED_COLLATORS is passed, so the file is opened read-write
            // (OPEN_READWRITE is zero), is not created when missing, and gets no localized
            // collator, which means it needs no android_metadata table.
            database = SQLiteDatabase.openDatabase(
                getDatabasePath(),
                null,
                SQLiteDatabase.NO_LOCALIZED_COLLATORS
            );
        }

        // Runs on every call, including calls that reuse an already open handle, so a query that
        // maps several branch rows logs this line once per feature lookup as well.
        if (database != null) {
            // The tag and message are filled into fixed-size arrays at run time: one seed
            // character comes from XORing two constants and each further slot is an earlier slot
            // XORed with a small number, so the assignment order has to stay as it is.
            char[] tagChars = new char[12];
            tagChars[6] = (char) (0xffffa832 ^ 0xffffa876);
            tagChars[2] = (char) (tagChars[6] ^ 0x25);
            tagChars[5] = (char) (tagChars[2] ^ 9);
            tagChars[7] = (char) (tagChars[6] ^ 6);
            tagChars[9] = (char) (tagChars[2] ^ 0);
            tagChars[10] = (char) (tagChars[5] ^ 6);
            tagChars[1] = (char) (tagChars[7] ^ 0x30);
            tagChars[3] = (char) (tagChars[7] ^ 0x2c);
            tagChars[4] = (char) (tagChars[3] ^ 0xd);
            tagChars[8] = (char) (tagChars[9] ^ 0x2c);
            tagChars[0] = (char) (tagChars[2] ^ 0x23);
            tagChars[11] = (char) (tagChars[1] ^ 0x15);
            String tag = new String(tagChars).intern();
            StringBuilder messageBuilder = new StringBuilder();
            // Twenty-one message slots are filled the same way, starting from slot 6; every later
            // line reads only slots already set above it.
            char[] messageChars = new char[21];
            messageChars[6] = (char) (0xffffb076 ^ 0xffffb002);
            messageChars[17] = (char) (messageChars[6] ^ 0x54);
            messageChars[8] = (char) (messageChars[17] ^ 0x42);
            messageChars[14] = (char) (messageChars[8] ^ 5);
            messageChars[0] = (char) (messageChars[8] ^ 0xd);
            messageChars[12] = (char) (messageChars[0] ^ 0x55);
            messageChars[4] = (char) (messageChars[14] ^ 0x23);
            messageChars[3] = (char) (messageChars[4] ^ 0x2a);
            messageChars[15] = (char) (messageChars[4] ^ 0x21);
            messageChars[7] = (char) (messageChars[15] ^ 4);
            messageChars[2] = (char) (messageChars[3] ^ 0xb);
            messageChars[9] = (char) (messageChars[8] ^ 3);
            messageChars[16] = (char) (messageChars[17] ^ 0x54);
            messageChars[5] = (char) (messageChars[16] ^ 0x15);
            messageChars[20] = (char) (messageChars[14] ^ 0x5d);
            messageChars[11] = (char) (messageChars[8] ^ 7);
            messageChars[18] = (char) (messageChars[4] ^ 0x20);
            messageChars[1] = (char) (messageChars[15] ^ 0x15);
            messageChars[19] = (char) (messageChars[0] ^ 0xd);
            messageChars[13] = (char) (messageChars[14] ^ 0x47);
            messageChars[10] = (char) (messageChars[3] ^ 0x1d);
            StringBuilder messageWithPrefix = messageBuilder.append(new String(messageChars).intern());
            // The suffix comes from the builder for the current mode; both builders return empty
            // arrays, so the logged text is the 21-character message alone.
            String suffix;
            if (AppConfig.previewMode) {
                char[] suffixChars = previewLogSuffixChars((0x1447875f ^ 0x101b3125) - 104);
                suffix = new String(suffixChars).intern();
            } else {
                char[] suffixChars = logSuffixChars(1054539061 - 543895735 - 126);
                suffix = new String(suffixChars).intern();
            }
            // Written through Logger2.debug with the 12-character tag; the query methods further
            // down log through Logger2.d instead.
            Logger2.debug(tag, messageWithPrefix.append(suffix).toString());
        }
        return database;
    }

    /**
     * Called from the finally block of every method that runs rawQuery, so no connection stays
     * open between queries. A throw from close is swallowed and leaves the field holding its old
     * reference.
     */
    public static void closeDatabase() {
        if (database != null) {
            try {
                database.close();
                // Cleared only after a successful close, so the next getDatabase call opens a
                // fresh connection.
                database = null;
            } catch (Exception e) {
                // Ignore closing errors
            }
        }
    }

    /**
     * 查詢所有地區
     * @return List<RegionData> 查詢到的地區；沒有資料或查詢出錯時回傳 null
     */
    public List<RegionData> queryRegions() {
        // The query text is assembled in a 317-slot array; slots are set in an order that differs
        // from their index order, and each line reads a slot set on an earlier line, so moving a
        // line can read a slot that is still zero.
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
        // intern returns the pooled copy, so each call yields the same String instance for this
        // text.
        String query = new String(chars).intern();
        Cursor cursor = null;
        List<RegionData> regionList;
        try {
            // 取得地區名子列表
            cursor = getDatabase().rawQuery(query, null);
            // A null cursor skips straight to the null return after this block.
            if (cursor != null) {
                // getCount sizes the list up front; for an SQLite cursor it makes the cursor count
                // its rows before the first move.
                regionList = new ArrayList<>(cursor.getCount());
                // moveToFirst is false for zero rows, which skips the loop and leads to the empty
                // check below.
                if (cursor.moveToFirst()) {
                    do {
                        RegionData region = new RegionData();
                        // Each column name is rebuilt from its own small array on every row and
                        // looked up again with getColumnIndex, so the cost grows with rows times
                        // columns.
                        char[] chars2 = new char[2];
                        chars2[0] = (char) (0xffffce19 ^ 0xffffce70);
                        chars2[1] = (char) (chars2[0] ^ 0xd);
                        // getColumnIndex gives -1 for a name the result does not have, and reading
                        // index -1 throws; the catch below then returns null for the whole list,
                        // not a partial one.
                        int columnIndex = cursor.getColumnIndex(new String(chars2).intern());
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
                        // The second integer column fills setRegionId, separate from the row id
                        // read just above.
                        region.setRegionId(cursor.getInt(columnIndex));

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
                        // The next three string columns fill the district name for En, Zht and Zhs
                        // in that order; getString returns null for a SQL NULL.
                        region.setDistrictNameEn(cursor.getString(columnIndex));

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
                        // The following three string columns fill the region name, again in the
                        // order En, Zht, Zhs.
                        region.setRegionNameEn(cursor.getString(columnIndex));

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
                        // The last column is read with getInt, so a SQL NULL order becomes 0
                        // rather than an error.
                        region.setDisplayOrder(cursor.getInt(columnIndex));

                        // Rows are kept in the order the cursor returns them; no sorting is done
                        // in Java.
                        regionList.add(region);

                    } while (cursor.moveToNext());
                }
                // An empty list is reported as null, the same value a failure gives, so callers
                // cannot tell the two apart.
                if (regionList.isEmpty()) {
                    return null;
                }
                return regionList;
            }
            return null;
        } catch (Exception ignored) {
            return null;
        } finally {
            if (cursor != null)
                cursor.close();
            // Runs after every return above, so each call opens and closes the file once.
            closeDatabase();
        }
    }

    /**
     * Common utility function to query the branch database.
     *
     * @param conditions The map of parameters to construct the query clause.
     * @param orderKeys  The keys used to build the ordering clause.
     * @return The list of result branches, or null when nothing matches.
     */
    public List<BranchData> queryBranches(HashMap<String, String> conditions, List<String> orderKeys) {
        // The condition text and the argument list start empty and are extended in the same loop,
        // which keeps the n-th placeholder written into the text lined up with the n-th bound
        // argument.
        char[] ch = new char[0];
        String sql = new String(ch).intern();
        List<String> argList = new LinkedList<>();

        // With a null map nothing is written, not even ordering, because the ordering code sits
        // inside this block; the query then runs as the fixed head and tail alone.
        if (conditions != null) {
            // HashMap iteration order is unspecified, so conditions can appear in any order in the
            // text; since arguments are added in the same pass, binding still matches.
            Iterator<String> iter = conditions.keySet().iterator();
            char[] clauseStartChars = new char[7];
            clauseStartChars[2] = (char)(0xffffde82 ^ 0xffffdeea);
            clauseStartChars[5] = (char)(clauseStartChars[2] ^ 0xd);
            clauseStartChars[0] = (char)(clauseStartChars[5] ^ 0x45);
            clauseStartChars[6] = (char)(clauseStartChars[0] ^ 0);
            clauseStartChars[3] = (char)(clauseStartChars[5] ^ 0);
            clauseStartChars[4] = (char)(clauseStartChars[6] ^ 0x52);
            clauseStartChars[1] = (char)(clauseStartChars[6] ^ 0x57);
            // The fixed start is put in front only when at least one condition is written; an
            // empty map leaves sql empty.
            String clauseStart = new String(clauseStartChars).intern();
            String conditionSeparator = "";
            // Each entry becomes a grouped text search, a single column condition, or nothing at
            // all.
            while (iter.hasNext()) {
                String key = iter.next();
                // Every value has to be non-null, because value.equals is called on it below and
                // this part of the method runs outside any try block.
                String value = conditions.get(key);
                char[] likeKeyChars = new char[7];
                likeKeyChars[2] = (char)(0x1981 ^ 0x19f8);
                likeKeyChars[0] = (char)(likeKeyChars[2] ^ 0x12);
                likeKeyChars[6] = (char)(likeKeyChars[2] ^ 0x1d);
                likeKeyChars[4] = (char)(likeKeyChars[2] ^ 0x16);
                likeKeyChars[1] = (char)(likeKeyChars[2] ^ 0x1c);
                likeKeyChars[3] = (char)(likeKeyChars[1] ^ 0x12);
                likeKeyChars[5] = (char)(likeKeyChars[6] ^ 0x16);
                char[] noChars = new char[0];
                String empty = new String(noChars).intern();
                // The special key is 7 characters long, so keys of any other length, such as the
                // 11-character keys used elsewhere in this class, never reach this branch. An
                // empty value fails here and also fails the next branch, so that entry adds
                // nothing.
                if (key.equals(new String(likeKeyChars).intern())
                        && !value.equals(empty)) {
                    // Search the value in several text columns at once
                    List<String> textColumns = new ArrayList<>();
                    // Six column names are collected in a fixed order; the loop after them writes
                    // one condition and binds one argument per column, so this single entry grows
                    // argList by six.
                    char[] firstColumnChars = new char[8];
                    firstColumnChars[2] = (char)(0xffff83d5 ^ 0xffff83b8);
                    firstColumnChars[1] = (char)(firstColumnChars[2] ^ 0xc);
                    firstColumnChars[7] = (char)(firstColumnChars[1] ^ 0x12);
                    firstColumnChars[4] = (char)(firstColumnChars[7] ^ 0x2c);
                    firstColumnChars[5] = (char)(firstColumnChars[1] ^ 0x1b);
                    firstColumnChars[6] = (char)(firstColumnChars[5] ^ 0x12);
                    firstColumnChars[3] = (char)(firstColumnChars[6] ^ 0xd);
                    firstColumnChars[0] = (char)(firstColumnChars[3] ^ 0xb);
                    textColumns.add(new String(firstColumnChars).intern());
                    char[] secondColumnChars = new char[8];
                    secondColumnChars[3] = (char)(0x1caa ^ 0x1ccf);
                    secondColumnChars[1] = (char)(secondColumnChars[3] ^ 0x4);
                    secondColumnChars[6] = (char)(secondColumnChars[1] ^ 0x9);
                    secondColumnChars[5] = (char)(secondColumnChars[6] ^ 0x12);
                    secondColumnChars[0] = (char)(secondColumnChars[3] ^ 0xb);
                    secondColumnChars[4] = (char)(secondColumnChars[3] ^ 0x3a);
                    secondColumnChars[2] = (char)(secondColumnChars[3] ^ 0x8);
                    secondColumnChars[7] = (char)(secondColumnChars[2] ^ 0x19);
                    textColumns.add(new String(secondColumnChars).intern());
                    char[] thirdColumnChars = new char[7];
                    thirdColumnChars[3] = (char)(0xfffffcf0 ^ 0xfffffc95);
                    thirdColumnChars[0] = (char)(thirdColumnChars[3] ^ 0xb);
                    thirdColumnChars[6] = (char)(thirdColumnChars[3] ^ 0xb);
                    thirdColumnChars[2] = (char)(thirdColumnChars[3] ^ 0x8);
                    thirdColumnChars[1] = (char)(thirdColumnChars[6] ^ 0xf);
                    thirdColumnChars[5] = (char)(thirdColumnChars[3] ^ 0);
                    thirdColumnChars[4] = (char)(thirdColumnChars[6] ^ 0x31);
                    textColumns.add(new String(thirdColumnChars).intern());
                    char[] fourthColumnChars = new char[11];
                    fourthColumnChars[1] = (char)(0xfffff62b ^ 0xfffff64f);
                    fourthColumnChars[10] = (char)(fourthColumnChars[1] ^ 0x17);
                    fourthColumnChars[4] = (char)(fourthColumnChars[10] ^ 0x16);
                    fourthColumnChars[7] = (char)(fourthColumnChars[1] ^ 0x3b);
                    fourthColumnChars[6] = (char)(fourthColumnChars[1] ^ 0x17);
                    fourthColumnChars[2] = (char)(fourthColumnChars[7] ^ 0x3b);
                    fourthColumnChars[3] = (char)(fourthColumnChars[2] ^ 0x16);
                    fourthColumnChars[0] = (char)(fourthColumnChars[1] ^ 0x5);
                    fourthColumnChars[5] = (char)(fourthColumnChars[7] ^ 0x2c);
                    fourthColumnChars[8] = (char)(fourthColumnChars[3] ^ 0x8);
                    fourthColumnChars[9] = (char)(fourthColumnChars[4] ^ 0xd);
                    textColumns.add(new String(fourthColumnChars).intern());
                    char[] fifthColumnChars = new char[11];
                    fifthColumnChars[9] = (char)(0x7859 ^ 0x7831);
                    fifthColumnChars[6] = (char)(fifthColumnChars[9] ^ 0x1b);
                    fifthColumnChars[10] = (char)(fifthColumnChars[9] ^ 0x1c);
                    fifthColumnChars[2] = (char)(fifthColumnChars[10] ^ 0x10);
                    fifthColumnChars[8] = (char)(fifthColumnChars[10] ^ 0xe);
                    fifthColumnChars[5] = (char)(fifthColumnChars[10] ^ 0x7);
                    fifthColumnChars[3] = (char)(fifthColumnChars[5] ^ 0x1);
                    fifthColumnChars[4] = (char)(fifthColumnChars[6] ^ 0x16);
                    fifthColumnChars[0] = (char)(fifthColumnChars[4] ^ 0x4);
                    fifthColumnChars[7] = (char)(fifthColumnChars[10] ^ 0x2b);
                    fifthColumnChars[1] = (char)(fifthColumnChars[9] ^ 0xc);
                    textColumns.add(new String(fifthColumnChars).intern());
                    char[] sixthColumnChars = new char[10];
                    sixthColumnChars[3] = (char)(0xffffc59c ^ 0xffffc5ee);
                    sixthColumnChars[7] = (char)(sixthColumnChars[3] ^ 0x2d);
                    sixthColumnChars[8] = (char)(sixthColumnChars[3] ^ 0x17);
                    sixthColumnChars[5] = (char)(sixthColumnChars[3] ^ 0x1);
                    sixthColumnChars[6] = (char)(sixthColumnChars[3] ^ 0x1);
                    sixthColumnChars[4] = (char)(sixthColumnChars[7] ^ 0x3a);
                    sixthColumnChars[9] = (char)(sixthColumnChars[7] ^ 0x31);
                    sixthColumnChars[2] = (char)(sixthColumnChars[5] ^ 0x17);
                    sixthColumnChars[0] = (char)(sixthColumnChars[5] ^ 0x12);
                    sixthColumnChars[1] = (char)(sixthColumnChars[4] ^ 0x1);
                    textColumns.add(new String(sixthColumnChars).intern());

                    // likeSubString starts empty; comparing it with an empty string is how the
                    // loop tells the first column from the rest.
                    char[] likeStartChars = new char[0];
                    String likeSubString = new String(likeStartChars).intern();
                    for (String column : textColumns) {
                        char[] likeEmptyChars = new char[0];
                        String separator;
                        // The first column gets no separator; each later one is preceded by the
                        // 4-character separator, so six columns give five separators.
                        if (likeSubString.equals(new String(likeEmptyChars).intern())) {
                            separator = "";
                        } else {
                            char[] separatorChars = new char[4];
                            separatorChars[0] = (char)(0xffffa73f ^ 0xffffa71f);
                            separatorChars[2] = (char)(separatorChars[0] ^ 0x52);
                            separatorChars[1] = (char)(separatorChars[2] ^ 0x1d);
                            separatorChars[3] = (char)(separatorChars[0] ^ 0);
                            separator = new String(separatorChars).intern();
                        }
                        char[] columnSuffixChars = new char[7];
                        columnSuffixChars[6] = (char)(0x5d67 ^ 0x5d58);
                        columnSuffixChars[1] = (char)(columnSuffixChars[6] ^ 0x53);
                        columnSuffixChars[2] = (char)(columnSuffixChars[6] ^ 0x56);
                        columnSuffixChars[3] = (char)(columnSuffixChars[2] ^ 0x2);
                        columnSuffixChars[0] = (char)(columnSuffixChars[6] ^ 0x1f);
                        columnSuffixChars[4] = (char)(columnSuffixChars[1] ^ 0x9);
                        columnSuffixChars[5] = (char)(columnSuffixChars[1] ^ 0x4c);
                        // Each column name is followed by the same 7-character suffix, giving six
                        // matching pieces joined in column order.
                        likeSubString += separator + column + new String(columnSuffixChars).intern();
                        // One bound argument per searched column
                        char[] argPrefixChars = {(char)(0x5a4d ^ 0x5a68)};
                        String argPrefix = new String(argPrefixChars).intern();
                        // The bound argument is the caller's value with one fixed character before
                        // and one after. Example: a value of abc becomes a 5-character argument,
                        // abc in the middle, and the same argument is added once for each of the
                        // six columns.
                        char[] argSuffixChars = {(char)(0xffff811a ^ 0xffff813f)};
                        argList.add(argPrefix + value + new String(argSuffixChars).intern());
                    }
                    // The six column pieces are wrapped in a single pair of grouping characters
                    // and joined to earlier conditions with the current separator, which is still
                    // empty if this is the first written condition.
                    char[] groupStartChars = new char[1];
                    groupStartChars[0] = (char)(0x68d1 ^ 0x68f9);
                    char[] groupEndChars = new char[1];
                    groupEndChars[0] = (char)(0x1ea4 ^ 0x1e8d);
                    sql += conditionSeparator + new String(groupStartChars).intern() + likeSubString + new String(groupEndChars).intern();
                } else if (!key.equals(empty) && !value.equals(empty)) {
                    char[] keyValueSeparatorChars = new char[1];
                    keyValueSeparatorChars[0] = (char)(0x2216 ^ 0x222b);
                    // Example: key bocbranchid with value 12 appends the key, a one-character
                    // operator and a ? placeholder to the text, and adds 12 to argList.
                    sql += conditionSeparator + key + new String(keyValueSeparatorChars).intern() + "?";
                    argList.add(value);
                }

                // Once a condition has been written, the separator goes before the next one, so
                // none trails the last entry.
                if (sql.length() > 0) {
                    // Set only once some condition exists, so entries skipped at the start of the
                    // loop leave the separator empty and the first written condition has nothing
                    // in front of it.
                    char[] conditionSeparatorChars = new char[5];
                    conditionSeparatorChars[4] = (char)(0x59bb ^ 0x599b);
                    conditionSeparatorChars[0] = (char)(conditionSeparatorChars[4] ^ 0);
                    conditionSeparatorChars[2] = (char)(conditionSeparatorChars[4] ^ 0x4e);
                    conditionSeparatorChars[1] = (char)(conditionSeparatorChars[4] ^ 0x41);
                    conditionSeparatorChars[3] = (char)(conditionSeparatorChars[2] ^ 0xa);
                    conditionSeparator = new String(conditionSeparatorChars).intern();
                }
            }

            // The fixed start is added only when at least one condition was written, so an empty
            // map, or one whose entries were all skipped, gives no condition clause.
            if (sql.length() > 0) {
                sql = clauseStart + sql;
            }

            // An empty order list counts the same as null and adds nothing.
            if (orderKeys != null && orderKeys.size() > 0) {
                char[] orderClauseChars = new char[6];
                orderClauseChars[4] = (char)(0x2f96 ^ 0x2fb6);
                orderClauseChars[1] = (char)(orderClauseChars[4] ^ 0x41);
                orderClauseChars[3] = (char)(orderClauseChars[4] ^ 0x44);
                orderClauseChars[2] = (char)(orderClauseChars[3] ^ 0xa);
                orderClauseChars[0] = (char)(orderClauseChars[4] ^ 0);
                orderClauseChars[5] = (char)(orderClauseChars[4] ^ 0x8);

                // The order clause start goes after the conditions, or on its own when there are
                // none, so ordering works with an empty condition set as long as the map itself is
                // not null.
                String orderedSql = sql + new String(orderClauseChars).intern();
                String subArg = new String(new char[]{}).intern();
                // Each key is written after a fixed 12-character prefix, directly into the SQL
                // text and unbound like the condition keys; keys after the first are joined with a
                // 4-character separator.
                for (String key : orderKeys) {
                    String separator;
                    // subArg is empty only before the first key, which is how the first item gets
                    // no separator.
                    if (!subArg.equals(new String(new char[]{}).intern())) {
                        char[] orderSeparatorChars = new char[4];
                        orderSeparatorChars[1] = (char)(0xffffb524 ^ 0xffffb54b);
                        orderSeparatorChars[3] = (char)(orderSeparatorChars[1] ^ 0x4f);
                        orderSeparatorChars[0] = (char)(orderSeparatorChars[1] ^ 0x4f);
                        orderSeparatorChars[2] = (char)(orderSeparatorChars[1] ^ 0x1d);
                        separator = new String(orderSeparatorChars).intern();
                    } else {
                        separator = "";
                    }
                    char[] orderItemChars = new char[12];
                    orderItemChars[2] = (char)(0xfffff652 ^ 0xfffff631);
                    orderItemChars[5] = (char)(orderItemChars[2] ^ 0x2);
                    orderItemChars[10] = (char)(orderItemChars[2] ^ 0x7);
                    orderItemChars[1] = (char)(orderItemChars[2] ^ 0xc);
                    orderItemChars[9] = (char)(orderItemChars[5] ^ 0x8);
                    orderItemChars[0] = (char)(orderItemChars[9] ^ 0xb);
                    orderItemChars[8] = (char)(orderItemChars[9] ^ 0x1);
                    orderItemChars[7] = (char)(orderItemChars[10] ^ 0x7);
                    orderItemChars[11] = (char)(orderItemChars[0] ^ 0x5f);
                    orderItemChars[6] = (char)(orderItemChars[1] ^ 0x1);
                    orderItemChars[3] = (char)(orderItemChars[2] ^ 0x1);
                    orderItemChars[4] = (char)(orderItemChars[7] ^ 0x11);
                    subArg += separator + new String(orderItemChars).intern() + key;
                }
                char[] orderClauseEndChars = new char[1];
                orderClauseEndChars[0] = (char)(0xffffe84b ^ 0xffffe862);
                // One closing character ends the list. Example: keys a and b give the order start,
                // prefix then a, separator, prefix then b, and the closing character.
                sql = orderedSql + subArg + new String(orderClauseEndChars).intern();
            }
        }

        // Keeps the order of argList; with nothing bound the array is empty rather than null.
        String[] args = argList.toArray(new String[argList.size()]);
        // The 216-character query head is built the same way as the other texts; sql and a
        // 23-character tail follow it in that order.
        char[] queryChars = new char[216];
        queryChars[108] = (char)(0x1de7 ^ 0x1d89);
        queryChars[47] = (char)(queryChars[108] ^ 0x4e);
        queryChars[70] = (char)(queryChars[47] ^ 0x4e);
        queryChars[178] = (char)(queryChars[47] ^ 0xc);
        queryChars[86] = (char)(queryChars[70] ^ 0x1a);
        queryChars[103] = (char)(queryChars[108] ^ 0xb);
        queryChars[121] = (char)(queryChars[108] ^ 0x1a);
        queryChars[80] = (char)(queryChars[178] ^ 0x4d);
        queryChars[69] = (char)(queryChars[86] ^ 0x54);
        queryChars[157] = (char)(queryChars[70] ^ 0x1b);
        queryChars[159] = (char)(queryChars[121] ^ 0x2b);
        queryChars[126] = (char)(queryChars[157] ^ 0x11);
        queryChars[21] = (char)(queryChars[70] ^ 0xa);
        queryChars[173] = (char)(queryChars[121] ^ 6);
        queryChars[92] = (char)(queryChars[86] ^ 0x11);
        queryChars[154] = (char)(queryChars[103] ^ 0);
        queryChars[35] = (char)(queryChars[157] ^ 0x11);
        queryChars[52] = (char)(queryChars[173] ^ 6);
        queryChars[212] = (char)(queryChars[92] ^ 4);
        queryChars[22] = (char)(queryChars[121] ^ 0x58);
        queryChars[167] = (char)(queryChars[103] ^ 0xc);
        queryChars[89] = (char)(queryChars[126] ^ 0xa);
        queryChars[94] = (char)(queryChars[103] ^ 0x1f);
        queryChars[43] = (char)(queryChars[126] ^ 0x3b);
        queryChars[181] = (char)(queryChars[108] ^ 8);
        queryChars[40] = (char)(queryChars[173] ^ 0x1b);
        queryChars[68] = (char)(queryChars[86] ^ 0x58);
        queryChars[9] = (char)(queryChars[212] ^ 0x4d);
        queryChars[156] = (char)(queryChars[212] ^ 0xe);
        queryChars[44] = (char)(queryChars[35] ^ 0xd);
        queryChars[65] = (char)(queryChars[22] ^ 0x59);
        queryChars[34] = (char)(queryChars[68] ^ 0xc);
        queryChars[203] = (char)(queryChars[173] ^ 0x1a);
        queryChars[14] = (char)(queryChars[21] ^ 6);
        queryChars[104] = (char)(queryChars[173] ^ 1);
        queryChars[74] = (char)(queryChars[157] ^ 0x2a);
        queryChars[214] = (char)(queryChars[121] ^ 0x17);
        queryChars[128] = (char)(queryChars[157] ^ 0x10);
        queryChars[118] = (char)(queryChars[203] ^ 0x37);
        queryChars[122] = (char)(queryChars[47] ^ 0xc);
        queryChars[191] = (char)(queryChars[21] ^ 0x1e);
        queryChars[164] = (char)(queryChars[89] ^ 1);
        queryChars[98] = (char)(queryChars[22] ^ 0xc);
        queryChars[107] = (char)(queryChars[181] ^ 3);
        queryChars[10] = (char)(queryChars[86] ^ 0x54);
        queryChars[171] = (char)(queryChars[178] ^ 0x43);
        queryChars[0] = (char)(queryChars[69] ^ 0x53);
        queryChars[77] = (char)(queryChars[154] ^ 0x49);
        queryChars[149] = (char)(queryChars[21] ^ 0xb);
        queryChars[125] = (char)(queryChars[167] ^ 0xd);
        queryChars[190] = (char)(queryChars[156] ^ 0x30);
        queryChars[53] = (char)(queryChars[118] ^ 0x36);
        queryChars[28] = (char)(queryChars[92] ^ 0xa);
        queryChars[163] = (char)(queryChars[0] ^ 0x53);
        queryChars[188] = (char)(queryChars[203] ^ 0x1d);
        queryChars[81] = (char)(queryChars[103] ^ 8);
        queryChars[25] = (char)(queryChars[163] ^ 0x45);
        queryChars[140] = (char)(queryChars[81] ^ 3);
        queryChars[179] = (char)(queryChars[214] ^ 0x43);
        queryChars[155] = (char)(queryChars[35] ^ 0xc);
        queryChars[105] = (char)(queryChars[122] ^ 0x5f);
        queryChars[73] = (char)(queryChars[164] ^ 0xa);
        queryChars[51] = (char)(queryChars[103] ^ 2);
        queryChars[189] = (char)(queryChars[69] ^ 0x52);
        queryChars[78] = (char)(queryChars[122] ^ 0xc);
        queryChars[61] = (char)(queryChars[28] ^ 0xe);
        queryChars[31] = (char)(queryChars[53] ^ 0);
        queryChars[146] = (char)(queryChars[212] ^ 0x19);
        queryChars[96] = (char)(queryChars[203] ^ 0x1b);
        queryChars[127] = (char)(queryChars[190] ^ 0x2d);
        queryChars[75] = (char)(queryChars[25] ^ 0);
        queryChars[135] = (char)(queryChars[107] ^ 0x49);
        queryChars[32] = (char)(queryChars[118] ^ 0x3b);
        queryChars[18] = (char)(queryChars[149] ^ 0xc);
        queryChars[148] = (char)(queryChars[127] ^ 0x52);
        queryChars[57] = (char)(queryChars[35] ^ 1);
        queryChars[102] = (char)(queryChars[65] ^ 7);
        queryChars[91] = (char)(queryChars[53] ^ 4);
        queryChars[120] = (char)(queryChars[104] ^ 0x1b);
        queryChars[136] = (char)(queryChars[154] ^ 0x45);
        queryChars[37] = (char)(queryChars[140] ^ 0x1d);
        queryChars[16] = (char)(queryChars[127] ^ 0x13);
        queryChars[141] = (char)(queryChars[51] ^ 2);
        queryChars[139] = (char)(queryChars[10] ^ 0x4f);
        queryChars[84] = (char)(queryChars[69] ^ 0x5a);
        queryChars[49] = (char)(queryChars[125] ^ 0xb);
        queryChars[72] = (char)(queryChars[139] ^ 2);
        queryChars[172] = (char)(queryChars[214] ^ 0x16);
        queryChars[177] = (char)(queryChars[28] ^ 0x1b);
        queryChars[197] = (char)(queryChars[57] ^ 0x16);
        queryChars[160] = (char)(queryChars[69] ^ 0x45);
        queryChars[38] = (char)(queryChars[37] ^ 7);
        queryChars[117] = (char)(queryChars[31] ^ 0x1a);
        queryChars[182] = (char)(queryChars[91] ^ 0xb);
        queryChars[145] = (char)(queryChars[10] ^ 0x41);
        queryChars[161] = (char)(queryChars[81] ^ 3);
        queryChars[50] = (char)(queryChars[22] ^ 0x42);
        queryChars[42] = (char)(queryChars[44] ^ 0x1d);
        queryChars[152] = (char)(queryChars[161] ^ 7);
        queryChars[101] = (char)(queryChars[37] ^ 0x17);
        queryChars[199] = (char)(queryChars[126] ^ 0x16);
        queryChars[144] = (char)(queryChars[14] ^ 4);
        queryChars[56] = (char)(queryChars[73] ^ 1);
        queryChars[115] = (char)(queryChars[72] ^ 8);
        queryChars[88] = (char)(queryChars[84] ^ 0x5a);
        queryChars[180] = (char)(queryChars[34] ^ 0x4f);
        queryChars[4] = (char)(queryChars[115] ^ 6);
        queryChars[64] = (char)(queryChars[140] ^ 0x1a);
        queryChars[67] = (char)(queryChars[144] ^ 3);
        queryChars[83] = (char)(queryChars[0] ^ 0x2c);
        queryChars[147] = (char)(queryChars[157] ^ 0x59);
        queryChars[193] = (char)(queryChars[32] ^ 0x17);
        queryChars[114] = (char)(queryChars[118] ^ 0x2d);
        queryChars[192] = (char)(queryChars[102] ^ 0x1a);
        queryChars[58] = (char)(queryChars[35] ^ 0x48);
        queryChars[123] = (char)(queryChars[40] ^ 0x49);
        queryChars[60] = (char)(queryChars[38] ^ 0x18);
        queryChars[208] = (char)(queryChars[161] ^ 3);
        queryChars[170] = (char)(queryChars[53] ^ 1);
        queryChars[93] = (char)(queryChars[103] ^ 0x3a);
        queryChars[169] = (char)(queryChars[14] ^ 7);
        queryChars[210] = (char)(queryChars[58] ^ 0x6e);
        queryChars[66] = (char)(queryChars[125] ^ 0);
        queryChars[187] = (char)(queryChars[42] ^ 0x1b);
        queryChars[132] = (char)(queryChars[135] ^ 0x56);
        queryChars[198] = (char)(queryChars[35] ^ 6);
        queryChars[201] = (char)(queryChars[181] ^ 8);
        queryChars[46] = (char)(queryChars[192] ^ 0x44);
        queryChars[165] = (char)(queryChars[164] ^ 9);
        queryChars[8] = (char)(queryChars[121] ^ 0x10);
        queryChars[19] = (char)(queryChars[146] ^ 0x10);
        queryChars[27] = (char)(queryChars[180] ^ 6);
        queryChars[97] = (char)(queryChars[161] ^ 0x42);
        queryChars[45] = (char)(queryChars[96] ^ 0x17);
        queryChars[36] = (char)(queryChars[103] ^ 0xc);
        queryChars[90] = (char)(queryChars[144] ^ 7);
        queryChars[23] = (char)(queryChars[28] ^ 0x4f);
        queryChars[215] = (char)(queryChars[84] ^ 0x12);
        queryChars[41] = (char)(queryChars[43] ^ 0x3c);
        queryChars[211] = (char)(queryChars[181] ^ 0x14);
        queryChars[30] = (char)(queryChars[120] ^ 0x37);
        queryChars[100] = (char)(queryChars[94] ^ 0x1e);
        queryChars[195] = (char)(queryChars[93] ^ 0x7f);
        queryChars[99] = (char)(queryChars[77] ^ 0x4d);
        queryChars[184] = (char)(queryChars[136] ^ 0x43);
        queryChars[76] = (char)(queryChars[67] ^ 0xb);
        queryChars[13] = (char)(queryChars[25] ^ 6);
        queryChars[59] = (char)(queryChars[50] ^ 0x4e);
        queryChars[82] = (char)(queryChars[21] ^ 1);
        queryChars[87] = (char)(queryChars[115] ^ 0x49);
        queryChars[106] = (char)(queryChars[178] ^ 0x73);
        queryChars[204] = (char)(queryChars[14] ^ 0x42);
        queryChars[109] = (char)(queryChars[212] ^ 0x4d);
        queryChars[62] = (char)(queryChars[57] ^ 0x11);
        queryChars[3] = (char)(queryChars[80] ^ 4);
        queryChars[207] = (char)(queryChars[62] ^ 0x1b);
        queryChars[162] = (char)(queryChars[81] ^ 0x41);
        queryChars[6] = (char)(queryChars[52] ^ 0x54);
        queryChars[71] = (char)(queryChars[127] ^ 0x13);
        queryChars[133] = (char)(queryChars[149] ^ 7);
        queryChars[196] = (char)(queryChars[27] ^ 0);
        queryChars[111] = (char)(queryChars[207] ^ 0xe);
        queryChars[151] = (char)(queryChars[121] ^ 0x12);
        queryChars[33] = (char)(queryChars[4] ^ 0x4f);
        queryChars[130] = (char)(queryChars[88] ^ 0x53);
        queryChars[48] = (char)(queryChars[182] ^ 0xa);
        queryChars[116] = (char)(queryChars[123] ^ 0x53);
        queryChars[194] = (char)(queryChars[89] ^ 0x42);
        queryChars[153] = (char)(queryChars[81] ^ 0xe);
        queryChars[129] = (char)(queryChars[198] ^ 0x11);
        queryChars[24] = (char)(queryChars[58] ^ 0x5e);
        queryChars[26] = (char)(queryChars[14] ^ 5);
        queryChars[17] = (char)(queryChars[56] ^ 0xa);
        queryChars[55] = (char)(queryChars[92] ^ 0x10);
        queryChars[54] = (char)(queryChars[41] ^ 0x17);
        queryChars[112] = (char)(queryChars[197] ^ 0x17);
        queryChars[113] = (char)(queryChars[54] ^ 0x10);
        queryChars[174] = (char)(queryChars[57] ^ 0x3a);
        queryChars[119] = (char)(queryChars[21] ^ 0x1e);
        queryChars[185] = (char)(queryChars[199] ^ 0x17);
        queryChars[137] = (char)(queryChars[114] ^ 2);
        queryChars[168] = (char)(queryChars[130] ^ 0x10);
        queryChars[202] = (char)(queryChars[61] ^ 2);
        queryChars[29] = (char)(queryChars[55] ^ 0x1b);
        queryChars[176] = (char)(queryChars[43] ^ 0x37);
        queryChars[138] = (char)(queryChars[43] ^ 0x37);
        queryChars[110] = (char)(queryChars[66] ^ 0x44);
        queryChars[12] = (char)(queryChars[75] ^ 0xa);
        queryChars[209] = (char)(queryChars[90] ^ 0x41);
        queryChars[186] = (char)(queryChars[44] ^ 1);
        queryChars[63] = (char)(queryChars[199] ^ 0x1b);
        queryChars[131] = (char)(queryChars[156] ^ 0x30);
        queryChars[95] = (char)(queryChars[172] ^ 0x1d);
        queryChars[134] = (char)(queryChars[93] ^ 0x2c);
        queryChars[39] = (char)(queryChars[18] ^ 0x11);
        queryChars[150] = (char)(queryChars[127] ^ 0x14);
        queryChars[85] = (char)(queryChars[177] ^ 0x1c);
        queryChars[200] = (char)(queryChars[109] ^ 0x4d);
        queryChars[5] = (char)(queryChars[211] ^ 6);
        queryChars[7] = (char)(queryChars[31] ^ 0);
        queryChars[206] = (char)(queryChars[65] ^ 7);
        queryChars[20] = (char)(queryChars[52] ^ 0x1d);
        queryChars[11] = (char)(queryChars[22] ^ 0x4e);
        queryChars[79] = (char)(queryChars[31] ^ 7);
        queryChars[183] = (char)(queryChars[121] ^ 0x1d);
        queryChars[1] = (char)(queryChars[115] ^ 0);
        queryChars[158] = (char)(queryChars[5] ^ 6);
        queryChars[143] = (char)(queryChars[121] ^ 0x54);
        queryChars[205] = (char)(queryChars[81] ^ 0xb);
        queryChars[15] = (char)(queryChars[28] ^ 0x1d);
        queryChars[2] = (char)(queryChars[112] ^ 8);
        queryChars[142] = (char)(queryChars[184] ^ 0x4f);
        queryChars[124] = (char)(queryChars[0] ^ 0x12);
        queryChars[166] = (char)(queryChars[146] ^ 0x1e);
        queryChars[175] = (char)(queryChars[128] ^ 0x1f);
        queryChars[213] = (char)(queryChars[171] ^ 1);
        String query = new String(queryChars).intern();
        // The tail is appended after the conditions and ordering, so those always sit between head
        // and tail.
        char[] querySuffixChars = new char[23];
        querySuffixChars[19] = (char)(0x66e6 ^ 0x6694);
        querySuffixChars[21] = (char)(querySuffixChars[19] ^ 0x17);
        querySuffixChars[9] = (char)(querySuffixChars[19] ^ 0x52);
        querySuffixChars[11] = (char)(querySuffixChars[21] ^ 0xc);
        querySuffixChars[10] = (char)(querySuffixChars[11] ^ 0xd);
        querySuffixChars[22] = (char)(querySuffixChars[11] ^ 0x1b);
        querySuffixChars[20] = (char)(querySuffixChars[11] ^ 0xd);
        querySuffixChars[16] = (char)(querySuffixChars[10] ^ 0x1d);
        querySuffixChars[3] = (char)(querySuffixChars[16] ^ 0x1d);
        querySuffixChars[4] = (char)(querySuffixChars[19] ^ 0x17);
        querySuffixChars[17] = (char)(querySuffixChars[11] ^ 0x36);
        querySuffixChars[6] = (char)(querySuffixChars[21] ^ 0x45);
        querySuffixChars[15] = (char)(querySuffixChars[4] ^ 4);
        querySuffixChars[0] = (char)(querySuffixChars[6] ^ 0);
        querySuffixChars[18] = (char)(querySuffixChars[10] ^ 0xb);
        querySuffixChars[8] = (char)(querySuffixChars[6] ^ 0x59);
        querySuffixChars[5] = (char)(querySuffixChars[22] ^ 0);
        querySuffixChars[13] = (char)(querySuffixChars[5] ^ 2);
        querySuffixChars[2] = (char)(querySuffixChars[4] ^ 0x17);
        querySuffixChars[12] = (char)(querySuffixChars[4] ^ 0x16);
        querySuffixChars[1] = (char)(querySuffixChars[17] ^ 0x30);
        querySuffixChars[7] = (char)(querySuffixChars[12] ^ 0x11);
        querySuffixChars[14] = (char)(querySuffixChars[4] ^ 9);

        // Final text is head, clause, tail; with no conditions and no ordering the middle part is
        // empty and every branch row is read.
        query += sql + new String(querySuffixChars).intern();
        char[] tagChars = new char[3];
        tagChars[1] = (char)(0x5433 ^ 0x5462);
        tagChars[0] = (char)(tagChars[1] ^ 0x2);
        tagChars[2] = (char)(tagChars[0] ^ 0x1f);
        // The log line is a fixed 7-character prefix followed by the full query text.
        char[] messagePrefixChars = new char[7];
        messagePrefixChars[6] = (char)(0x2e18 ^ 0x2e38);
        messagePrefixChars[2] = (char)(messagePrefixChars[6] ^ 0x6c);
        messagePrefixChars[0] = (char)(messagePrefixChars[6] ^ 0x73);
        messagePrefixChars[5] = (char)(messagePrefixChars[0] ^ 0x69);
        messagePrefixChars[1] = (char)(messagePrefixChars[6] ^ 0x71);
        messagePrefixChars[4] = (char)(messagePrefixChars[5] ^ 0xb);
        messagePrefixChars[3] = (char)(messagePrefixChars[5] ^ 0x19);
        // The text with its ? placeholders is logged before running; the bound values are not part
        // of it.
        Logger2.d(new String(tagChars).intern(), new String(messagePrefixChars).intern() + query);

        // The cursor is declared outside the try so the finally block can close it on every path.
        Cursor cursor = null;
        try {
            // SQLite fills the ? placeholders from args in order, which is why the loop above
            // keeps text and arguments in step.
            cursor = getDatabase().rawQuery(query, args);
            if (cursor != null) {
                // Presized with getCount, as in queryRegions.
                List<BranchData> result = new ArrayList<>(cursor.getCount());
                if (cursor.moveToFirst()) {
                    do {
                        // readBranch maps the current row and runs one feature query for it, so a
                        // result of n branches leads to n further queries.
                        result.add(readBranch(cursor));
                    } while (cursor.moveToNext());
                }
                // An empty list falls through to the null return at the end of the method.
                if (!result.isEmpty())
                    return result;
            }
        } catch (Exception ignored) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            // Runs after the return inside the try as well, so the connection is closed on every
            // path.
            closeDatabase();
        }
        // Reached for no rows, a null cursor or any exception; all three give null.
        return null;
    }

    /**
     * Queries the branches for all the keywords
     * @param keyWords list of keywords
     * @return branch list
     */
    public List<BranchData> queryBranchesForAll(ArrayList<String> keyWords) {
        // The list only grows, so this method returns an empty list, never null, when no keyword
        // matches.
        List<BranchData> result = new ArrayList<>();
        // keyWords must not be null. Each keyword is looked up on its own through queryByText,
        // that is, matched exactly as a bank branch id; null or empty keywords return null there
        // and add nothing.
        for (String keyword : keyWords) {
            List<BranchData> list = queryByText(keyword);
            if (list != null) {
                // Results are joined in keyword order with no merging, so a branch found by two
                // keywords appears twice.
                result.addAll(list);
            }
        }
        return result;

    }

    /**
     *  Queries the branches under the region and keywords.
     * @param regionData RegionData data
     * @param keyWords query keywords
     * @return branch list
     */
    public List<BranchData> queryBranchesByRegion(RegionData regionData, ArrayList<String> keyWords) {
        // The region id is turned into text for binding; for example an id of 7 becomes the string
        // 7. regionData must not be null.
        char[] noChars = new char[0];
        String regionId = new String(noChars).intern() + regionData.getId();
        List<BranchData> result = new ArrayList<>();
        // One query per keyword, and each query opens and closes the database through
        // queryByConditions.
        for (String keyWord : keyWords) {
            // A new map per keyword holds two entries, the keyword and the region id, under two
            // fixed 11-character keys.
            HashMap<String, String> map = new HashMap<>();
            char[] keywordKeyChars = new char[11];
            keywordKeyChars[2] = (char)(0xffffb09c ^ 0xffffb0ff);
            keywordKeyChars[0] = (char)(keywordKeyChars[2] ^ 1);
            keywordKeyChars[7] = (char)(keywordKeyChars[2] ^ 0);
            keywordKeyChars[9] = (char)(keywordKeyChars[0] ^ 0xb);
            keywordKeyChars[10] = (char)(keywordKeyChars[9] ^ 0xd);
            keywordKeyChars[6] = (char)(keywordKeyChars[9] ^ 7);
            keywordKeyChars[8] = (char)(keywordKeyChars[7] ^ 0xb);
            keywordKeyChars[3] = (char)(keywordKeyChars[2] ^ 1);
            keywordKeyChars[5] = (char)(keywordKeyChars[0] ^ 3);
            keywordKeyChars[4] = (char)(keywordKeyChars[3] ^ 0x10);
            keywordKeyChars[1] = (char)(keywordKeyChars[0] ^ 0xd);
            // Neither key has the 7-character length of the text-search key in queryBranches, so
            // both become plain conditions with a ? placeholder and the keyword has to equal its
            // column value exactly. An empty keyword is dropped there, leaving only the region
            // condition, so it adds every branch of the region.
            map.put(new String(keywordKeyChars).intern(), keyWord);
            char[] regionKeyChars = new char[11];
            regionKeyChars[2] = (char)(0x31b4 ^ 0x31c7);
            regionKeyChars[3] = (char)(regionKeyChars[2] ^ 7);
            regionKeyChars[5] = (char)(regionKeyChars[3] ^ 0x1d);
            regionKeyChars[1] = (char)(regionKeyChars[5] ^ 0);
            regionKeyChars[0] = (char)(regionKeyChars[1] ^ 0xd);
            regionKeyChars[6] = (char)(regionKeyChars[1] ^ 0xa);
            regionKeyChars[4] = (char)(regionKeyChars[6] ^ 0x11);
            regionKeyChars[10] = (char)(regionKeyChars[0] ^ 0);
            regionKeyChars[8] = (char)(regionKeyChars[4] ^ 0x2d);
            regionKeyChars[7] = (char)(regionKeyChars[8] ^ 0x2b);
            regionKeyChars[9] = (char)(regionKeyChars[2] ^ 0x1a);
            map.put(new String(regionKeyChars).intern(), regionId);
            // A keyword without matches returns null and is skipped, so the combined list may be
            // empty but is never null.
            List<BranchData> list = queryByConditions(map);
            if (list != null) {
                result.addAll(list);
            }
        }
        return result;
    }

	/**
	 * Runs one fixed query with the region id as its only bound argument and maps each row through
	 * readBranch; no rows, a null cursor or any exception give null.
	 */
	public List<BranchData> queryBranchesByRegion(RegionData data) {

		Cursor cursor = null;
		// new String() is empty, so the single argument is just the id as text; the query text
		// needs exactly one placeholder for it.
		final String[] args = new String[] { new String().intern() + data.getId() };
		// A 319-character query text built slot by slot; each line reads a slot set on an earlier
		// line, so the order of the assignments cannot be changed.
		final char[] as = new char[319];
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
		final String validateCharSeq = new String(as).intern();

		// A 3-character tag and a 7-character message prefix for the log line.
		final char[] as1 = new char[3];
		as1[2] = (char) (0xffffde20 ^ 0xffffde6c);
		as1[1] = (char) (as1[2] ^ 0x1d);
		as1[0] = (char) (as1[2] ^ 0x1f);
		final String str = new String(as1).intern();

		final char[] as2 = new char[7];
		as2[2] = (char) (0xffffc006 ^ 0xffffc04a);
		as2[5] = (char) (as2[2] ^ 0x76);
		as2[3] = (char) (as2[2] ^ 0x6f);
		as2[0] = (char) (as2[3] ^ 0x70);
		as2[6] = (char) (as2[5] ^ 0x1a);
		as2[4] = (char) (as2[5] ^ 8);
		as2[1] = (char) (as2[3] ^ 0x72);
		String str1 = new String(as2).intern();

		// One character joins the query text and the id in the log line.
		final char[] as3 = { (char) (0x437b ^ 0x435b) };

		// The log line is prefix, query text, joining character and id, written before the query
		// runs.
		Logger2.d(str, str1 + validateCharSeq + new String(as3).intern() + data.getId());

		try {
			cursor = getDatabase().rawQuery(validateCharSeq, args);
			if (cursor != null) {
				// Same loop as in queryBranches: readBranch per row, including its feature lookup.
				List<BranchData> lst = new ArrayList<BranchData>(cursor.getCount());
				if (cursor.moveToFirst()) {

					do {
						lst.add(readBranch(cursor));
					} while (cursor.moveToNext());
				}

				// Only a non-empty list is returned from inside the try; every other outcome ends
				// at the null return below.
				if (!lst.isEmpty()) {

					return lst;
				}
			}
		} catch (Exception e) {
			// a failed query yields null, like an empty result
		} finally {
			if (cursor != null) {

				cursor.close();
			}
			// Closes the shared connection on every path, including the return inside the try.
			closeDatabase();
		}

		return null;
	}

	/**
	 * Maps the cursor's current row, without moving it, into a BranchData and then looks up that
	 * branch's features. The cursor has to hold every column read here; a missing one gives index
	 * -1, the read fails, and the calling method's catch then returns null for the whole query.
	 */
	private BranchData readBranch(Cursor cursor) {
		BranchData branch = new BranchData();

		// The same variable is reassigned for each column name, each time to a new array sized to
		// that name.
		char[] chars = new char[2];
		chars[1] = (char) (0xffffc846 ^ 0xffffc822);
		chars[0] = (char) (chars[1] ^ 0xd);
		// The id is kept in a local because it is reused at the end as the argument to
		// queryFeatures.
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
		// This integer column fills setBocbranchid, the value that queryByText matches on, kept
		// apart from the row id.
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
		// Region and district ids are read as integers from two separate columns.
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
		// The two coordinates are read with getDouble, so a SQL NULL becomes 0.0 rather than an
		// error.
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
		// The next three string columns fill the name for En, Zht and Zhs; a SQL NULL gives a null
		// name.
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
		// Addresses follow the same three-language pattern and are among the six fields that
		// queryBranches(String) searches.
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
		// Phone and fax are read as strings; the phone also decides the branch flag below.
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
		// Office hours come last, again in three languages.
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
		// The empty-string literal makes a null or empty phone give false; a phone of one space
		// still counts as a branch.
		branch.setIsBranch(str != null && !str.equals("".intern()));

		// The row id, turned into text, is the argument to queryFeatures; this second query runs
		// while the caller's cursor is still on this row.
		List<FeatureData> features = queryFeatures("".intern() + id);
		// An empty or failed feature lookup leaves the feature list as BranchData starts it.
		if (features != null && !features.isEmpty()) {
			branch.setFeatureList(features);
		}

		return branch;
	}

	/**
	 * Reads every row of a fixed 94-character query, run without arguments, into FeatureData
	 * objects; null when the cursor is null, has no rows, or any exception occurs.
	 */
	public List<FeatureData> loadFeatures() {
		List<FeatureData> features = null;
		Cursor cursor = null;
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
		// Built slot by slot like the other query texts; slots are set in dependency order, not
		// index order.
		String sql = new String(chars).intern();
		try {
			SQLiteDatabase db = getDatabase();
			// rawQuery with null arguments, so this text is run exactly as built.
			cursor = db.rawQuery(sql, null);

			if (cursor != null) {
				features = new ArrayList<FeatureData>(cursor.getCount());
				if (cursor.moveToFirst()) {
					do {
						FeatureData tmpData = new FeatureData();
						// Five columns per row: an integer id and four strings for code and the
						// name in three languages, each name rebuilt on every row.
						char[] columnChars = new char[2];
						columnChars[0] = (char) (0xfffff639 ^ 0xfffff650);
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
				// Returning inside the try still runs the finally block, so the connection is
				// closed on this path too.
				if (features.isEmpty()) {
					return null;
				}
			}
		} catch (Exception e) {
			// A failure discards any rows read so far.
			return null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			closeDatabase();
		}
		// A non-empty list here; a null cursor also reaches this line, leaving features null.
		return features;
	}
	private static BranchDatabase ins;
	
    /**
     * Builds a 13-character array from b: slot 9 is 0x1fb7 XORed with b, cut to 16 bits by the
     * char cast, and each other slot is an earlier slot XORed with a fixed number. So every slot
     * equals slot 9 XORed with a constant, b shifts all characters together, and bits of b above
     * the low 16 have no effect.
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
        // The assignment order matters, since each line reads a slot set by an earlier line.
        return output;
    }

    /**
     * Same scheme with 13 slots seeded at slot 10; the cast drops the upper 16 bits of 0xffffcc2e
     * ^ b, so the result equals seeding with 0xcc2e XOR the low 16 bits of b.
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
        output[12] = (char)(output[0] ^ 0);
        output[6] = (char)(output[1] ^ 14);
        output[2] = (char)(output[10] ^ 77);
        output[3] = (char)(output[7] ^ 49);
        return output;
    }

    /**
     * Same scheme with 21 slots seeded at slot 7 from b XOR 46716; every slot is that seed XORed
     * with a constant, so the output depends on b only through the low 16 bits.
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

    /**
     * Same scheme with 21 slots seeded at slot 4 from b XOR 15858, each later slot derived from
     * one set before it.
     */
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
	 * Runs a fixed 174-character query with code as its single bound argument and maps each row
	 * into FeatureData; no rows, a null cursor or any exception give null.
	 */
	public List<FeatureData> queryFeatures(String code) {
		// the query text is assembled at runtime
		char[] cs = new char[174];
		// Slots are filled from a single seed in dependency order; each line reads a slot set
		// above it.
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
		// Bound as a string; readBranch passes the branch row id in text form, for example 12
		// becomes the string 12.
		String[] args = new String[]{code};
		Cursor c = null;
		// Stays null unless a non-null cursor comes back, so a null cursor also reaches the final
		// return as null.
		List<FeatureData> list = null;
        try {
        	c = getDatabase().rawQuery(sql, args);
        	if (c != null) {
        		// Presized with getCount before the first move.
        		list = new ArrayList<FeatureData>(c.getCount());
                if (c.moveToFirst()) {
                    do {
                        FeatureData feature = new FeatureData();
                        // The same five columns as loadFeatures, with each name rebuilt for every
                        // row.
                        char[] cs1 = new char[2];
                        cs1[0] = (char) (0x1001 ^ 0x1068);
                        cs1[1] = (char) (cs1[0] ^ 0xd);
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
                // An empty list is turned into null, matching the other query methods.
                if (list.isEmpty()) {
                	list = null;
                }
        	}
        } catch (Exception e) {
        	// A failure discards any rows read before it.
        	list = null;
        } finally{
            if (c != null) {
                c.close();
            }
            // Closes the shared connection on every path, as the other query methods do.
            closeDatabase();
        }
        return list;
    }

    // its piece is missing from the first commit
    private static char[] databaseFileNameChars(int key) {
        // Ignores key and returns an empty array, so in non-preview mode getDatabasePath takes the
        // newestDatabaseFile fallback.
        return new char[0];
    }

    // its piece is missing from the first commit
    private static char[] logSuffixChars(int key) {
        // Ignores key; the empty result leaves the non-preview log message in getDatabase without
        // a suffix.
        return new char[0];
    }

    // its piece is missing from the first commit
    private static char[] previewDatabaseFileNameChars(int key) {
        // Ignores key and returns an empty array, so in preview mode the file name also comes from
        // newestDatabaseFile.
        return new char[0];
    }

    // its piece is missing from the first commit
    private static char[] previewLogSuffixChars(int key) {
        // Ignores key; the preview log message in getDatabase gets no suffix either.
        return new char[0];
    }

    /**
     * Picks, among regular files in dir whose names contain no hyphen, the one with the latest
     * modification time and returns its bare name, or an empty string when there is none.
     */
    private static String newestDatabaseFile(String dir) {
        String name = "";
        // Long.MIN_VALUE lets the first candidate win even with a lastModified of 0, which File
        // reports when the time cannot be read.
        long newest = Long.MIN_VALUE;
        // listFiles returns null when dir does not exist, is not a directory or cannot be read;
        // that case ends with the empty name.
        java.io.File[] files = new java.io.File(dir).listFiles();
        if (files != null) {
            for (java.io.File f : files) {
                // Names containing a hyphen are passed over, which includes SQLite side files such
                // as journal, WAL and shared-memory files named after the database. The strict
                // comparison keeps the first file seen when two share a time, and listFiles
                // guarantees no order.
                if (f.isFile() && !f.getName().contains("-") && f.lastModified() > newest) {
                    newest = f.lastModified();
                    name = f.getName();
                }
            }
        }
        // An empty name leaves getDatabasePath pointing at the directory, which cannot be opened
        // as a database; the query that asked for it then returns null.
        return name;
    }

    /**
     * Branches whose name or address in any language contains the text, case ignored; an empty or
     * null text gives every branch. Null when nothing matches.
     */
    public List<BranchData> queryBranches(String text) {
        // Loads every branch first, with no condition and no ordering, and filters in memory; each
        // branch in that load also runs its own feature query.
        List<BranchData> all = queryBranches(null, null);
        // A null full list, from no rows or a failure, is passed straight through, as is the whole
        // list for null or blank text.
        if (all == null || text == null || text.trim().length() == 0) {
            return all;
        }
        // toLowerCase uses the default locale for both needle and fields, so they are lowered the
        // same way. Example: text "  Central " becomes the needle central and matches a nameEn of
        // Central Plaza.
        String needle = text.trim().toLowerCase();
        List<BranchData> result = new ArrayList<>();
        for (BranchData branch : all) {
            // Six fields are tested, three names and three addresses; phone, fax and office hours
            // are not searched.
            String[] fields = {branch.getNameEn(), branch.getNameZht(), branch.getNameZhs(), branch.getAddressEn(),
                    branch.getAddressZht(), branch.getAddressZhs()};
            for (String field : fields) {
                if (field != null && field.toLowerCase().contains(needle)) {
                    result.add(branch);
                    // break stops at the first matching field, so a branch is added once even when
                    // several of its fields match.
                    break;
                }
            }
        }
        // Turns an empty match list into null, like the database methods do.
        return result.isEmpty() ? null : result;
    }

    /**
     * The branch with the given code: the tablet finder reads the same argument with queryByText,
     * so this is the same lookup by bank branch id.
     */
    public List<BranchData> queryByCode(String code) {
        // A null or empty code gives null before any database work, since queryByText checks that
        // first.
        return queryByText(code);
    }

    /** Branches matching all the given column values. */
    public List<BranchData> queryByConditions(HashMap<String, String> conditions) {
        // No ordering is requested; a null or empty map gives the query with no conditions, which
        // reads every branch.
        return queryBranches(conditions, null);
    }

    /** The branch with the given bank branch id (the id that queuing and bookings use); null when none. */
    public List<BranchData> queryByText(String branchId) {
        // Returns before any database work for null or empty input.
        if (branchId == null || branchId.length() == 0) {
            return null;
        }
        HashMap<String, String> conditions = new HashMap<>();
        // The key is a plain 11-character literal, so queryBranches treats it as a column
        // condition with a ? placeholder, never as the 7-character text-search key. Example:
        // branchId 105 binds 105 against that column and must match it exactly.
        conditions.put("bocbranchid", branchId);
        return queryByConditions(conditions);
    }
}
