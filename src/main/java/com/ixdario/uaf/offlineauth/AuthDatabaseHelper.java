/*
 * Opens the SQLite database used for offline authentication records and creates its schema the
 * first time the file is made. The constructor fixes the file name and a schema version of 2, and
 * SQLiteOpenHelper decides whether onCreate or onUpgrade runs when the database is first opened.
 * An upgrade from version 1 only raises a static flag, which other code reads through isUpgraded
 * and clears with setUpgraded. The file name and the creation statement are both assembled at run
 * time from character arrays rather than held as literals.
 */
package com.ixdario.uaf.offlineauth;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Helper to create and update device database.
 */
public class AuthDatabaseHelper extends SQLiteOpenHelper {

    /**
     * Static, so it is shared by every helper instance in the process and stays raised after the
     * helper that set it is gone, until setUpgraded changes it.
     */
    private static boolean upgraded;

    /**
     * The version passed here is what SQLiteOpenHelper compares with the stored version: a new
     * file triggers onCreate, and a file stored at version 1 triggers onUpgrade.
     */
    public AuthDatabaseHelper(Context context) {
        // The seed expression is folded to one int constant that stays within int range, and the
        // resulting name is interned so equal names share one String instance.
        super(context, new String(databaseNameChars(1635793020 - -494090839 + 89)).intern(), null, 2);
    }

    /**
     * Runs only when the database file does not exist yet, and it runs one SQL statement to build
     * the schema.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Each entry of the 122-char buffer is computed by XOR from a constant or from an entry
        // set earlier, so the assignments must keep this order; moving one above the entry it
        // reads would use the default value 0 and change the statement.
        char[] cs = new char[122];
        cs[37] = (char) (0xffffc76f ^ 0xffffc73d);
        cs[63] = (char) (cs[37] ^ 0x33);
        cs[111] = (char) (cs[63] ^ 0xf);
        cs[72] = (char) (cs[37] ^ 0x20);
        cs[31] = (char) (cs[63] ^ 0x24);
        cs[116] = (char) (cs[63] ^ 0x35);
        cs[50] = (char) (cs[31] ^ 0x11);
        cs[92] = (char) (cs[111] ^ 0x4e);
        cs[98] = (char) (cs[92] ^ 0x53);
        cs[25] = (char) (cs[37] ^ 0x36);
        cs[73] = (char) (cs[111] ^ 0xb);
        cs[1] = (char) (cs[92] ^ 0x72);
        cs[43] = (char) (cs[73] ^ 0x45);
        cs[101] = (char) (cs[116] ^ 0x3a);
        cs[121] = (char) (cs[98] ^ 0x5a);
        cs[58] = (char) (cs[98] ^ 0x36);
        cs[20] = (char) (cs[25] ^ 0x17);
        cs[107] = (char) (cs[116] ^ 0xb);
        cs[44] = (char) (cs[121] ^ 0x62);
        cs[54] = (char) (cs[73] ^ 0x26);
        cs[96] = (char) (cs[98] ^ 0x27);
        cs[9] = (char) (cs[58] ^ 7);
        cs[27] = (char) (cs[111] ^ 0x4e);
        cs[74] = (char) (cs[96] ^ 0x33);
        cs[91] = (char) (cs[92] ^ 0x52);
        cs[24] = (char) (cs[91] ^ 0x1b);
        cs[5] = (char) (cs[54] ^ 6);
        cs[65] = (char) (cs[24] ^ 0xd);
        cs[26] = (char) (cs[24] ^ 0x49);
        cs[66] = (char) (cs[92] ^ 0);
        cs[45] = (char) (cs[26] ^ 0x65);
        cs[22] = (char) (cs[107] ^ 0x77);
        cs[83] = (char) (cs[98] ^ 0x1d);
        cs[104] = (char) (cs[54] ^ 0x36);
        cs[112] = (char) (cs[20] ^ 7);
        cs[90] = (char) (cs[20] ^ 0x16);
        cs[32] = (char) (cs[98] ^ 0x34);
        cs[70] = (char) (cs[112] ^ 0x20);
        cs[52] = (char) (cs[74] ^ 0x2e);
        cs[86] = (char) (cs[43] ^ 0x4f);
        cs[84] = (char) (cs[32] ^ 0x18);
        cs[88] = (char) (cs[104] ^ 0x1b);
        cs[60] = (char) (cs[98] ^ 0x27);
        cs[56] = (char) (cs[65] ^ 0x21);
        cs[59] = (char) (cs[116] ^ 0x1a);
        cs[11] = (char) (cs[90] ^ 0x20);
        cs[41] = (char) (cs[86] ^ 0x3d);
        cs[14] = (char) (cs[96] ^ 0x3b);
        cs[64] = (char) (cs[22] ^ 0x41);
        cs[40] = (char) (cs[72] ^ 0x33);
        cs[3] = (char) (cs[11] ^ 4);
        cs[94] = (char) (cs[37] ^ 0x17);
        cs[53] = (char) (cs[65] ^ 0x2a);
        cs[30] = (char) (cs[52] ^ 0x1d);
        cs[85] = (char) (cs[59] ^ 0x2d);
        cs[105] = (char) (cs[32] ^ 0x35);
        cs[103] = (char) (cs[27] ^ 0x54);
        cs[16] = (char) (cs[86] ^ 1);
        cs[7] = (char) (cs[121] ^ 0x7d);
        cs[18] = (char) (cs[64] ^ 0xc);
        cs[15] = (char) (cs[74] ^ 0x12);
        cs[19] = (char) (cs[65] ^ 0x16);
        cs[75] = (char) (cs[65] ^ 0xd);
        cs[46] = (char) (cs[65] ^ 0x3d);
        cs[119] = (char) (cs[83] ^ 0x3a);
        cs[87] = (char) (cs[59] ^ 0x3b);
        cs[71] = (char) (cs[56] ^ 0x69);
        cs[36] = (char) (cs[119] ^ 4);
        cs[47] = (char) (cs[63] ^ 0x41);
        cs[49] = (char) (cs[16] ^ 0x3b);
        cs[2] = (char) (cs[7] ^ 0x11);
        cs[80] = (char) (cs[96] ^ 0x20);
        cs[102] = (char) (cs[92] ^ 0x41);
        cs[114] = (char) (cs[5] ^ 0x37);
        cs[89] = (char) (cs[98] ^ 7);
        cs[0] = (char) (cs[32] ^ 4);
        cs[110] = (char) (cs[40] ^ 0x34);
        cs[13] = (char) (cs[86] ^ 0xc);
        cs[68] = (char) (cs[112] ^ 0x31);
        cs[17] = (char) (cs[1] ^ 0x26);
        cs[61] = (char) (cs[15] ^ 0x59);
        cs[33] = (char) (cs[56] ^ 0);
        cs[28] = (char) (cs[74] ^ 0x2e);
        cs[48] = (char) (cs[116] ^ 0x15);
        cs[8] = (char) (cs[37] ^ 0x13);
        cs[62] = (char) (cs[84] ^ 0x3e);
        cs[117] = (char) (cs[83] ^ 0x2b);
        cs[99] = (char) (cs[65] ^ 0xd);
        cs[10] = (char) (cs[31] ^ 9);
        cs[42] = (char) (cs[121] ^ 0x70);
        cs[38] = (char) (cs[47] ^ 0x69);
        cs[51] = (char) (cs[107] ^ 0x10);
        cs[95] = (char) (cs[121] ^ 0x71);
        cs[77] = (char) (cs[84] ^ 0x2b);
        cs[55] = (char) (cs[90] ^ 0x37);
        cs[29] = (char) (cs[18] ^ 0x2b);
        cs[57] = (char) (cs[111] ^ 0x23);
        cs[82] = (char) (cs[74] ^ 8);
        cs[106] = (char) (cs[33] ^ 0x20);
        cs[113] = (char) (cs[8] ^ 0x24);
        cs[100] = (char) (cs[85] ^ 4);
        cs[81] = (char) (cs[89] ^ 0x1d);
        cs[120] = (char) (cs[28] ^ 0x69);
        cs[79] = (char) (cs[83] ^ 0xf);
        cs[6] = (char) (cs[52] ^ 0x69);
        cs[23] = (char) (cs[26] ^ 0x7f);
        cs[12] = (char) (cs[50] ^ 0x74);
        cs[39] = (char) (cs[112] ^ 0x39);
        cs[34] = (char) (cs[121] ^ 0x7b);
        cs[118] = (char) (cs[66] ^ 0x78);
        cs[93] = (char) (cs[87] ^ 0x21);
        cs[108] = (char) (cs[80] ^ 0x17);
        cs[4] = (char) (cs[10] ^ 0x18);
        cs[109] = (char) (cs[77] ^ 0x1b);
        cs[67] = (char) (cs[95] ^ 0xc);
        cs[21] = (char) (cs[55] ^ 0x72);
        cs[97] = (char) (cs[81] ^ 0x45);
        cs[35] = (char) (cs[93] ^ 0x74);
        cs[78] = (char) (cs[98] ^ 1);
        cs[115] = (char) (cs[53] ^ 0x6e);
        cs[69] = (char) (cs[23] ^ 7);
        cs[76] = (char) (cs[64] ^ 0x1a);
        // The assembled text is executed as a single statement; execSQL throws if it is not valid
        // SQL, which makes database creation fail.
        db.execSQL(new String(cs).intern());
    }

    /**
     * Records that an upgrade from version 1 happened but does not change any table; upgrades from
     * any other old version leave the flag untouched.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion == 1) {
            upgraded = true;
        }
    }

    /**
     * Reads the shared static flag, so any helper instance or caller sees the same result.
     */
    public static boolean isUpgraded() {
        return upgraded;
    }

    /**
     * Lets callers reset the flag, for example after they have acted on an upgrade, because
     * onUpgrade itself only ever sets it to true.
     */
    public static void setUpgraded(boolean upgraded) {
        AuthDatabaseHelper.upgraded = upgraded;
    }

    // Builds the characters of the database file name from the given seed.
    private static char[] databaseNameChars(int seed) {
        char[] cs = new char[11];
        // The cast to char keeps only the low 16 bits of the XOR, so the upper bits of the seed
        // have no effect, and every later character is chained from this one.
        cs[5] = (char) (0x7349 ^ seed);
        cs[10] = (char) (cs[5] ^ 7);
        cs[8] = (char) (cs[5] ^ 0x4b);
        cs[3] = (char) (cs[8] ^ 0x40);
        cs[9] = (char) (cs[5] ^ 1);
        cs[1] = (char) (cs[5] ^ 0xa);
        cs[0] = (char) (cs[1] ^ 0x2c);
        cs[2] = (char) (cs[1] ^ 0x1a);
        cs[6] = (char) (cs[9] ^ 0x16);
        cs[7] = (char) (cs[10] ^ 0x11);
        cs[4] = (char) (cs[0] ^ 0x37);
        return cs;
    }
}
