/*
 * Opens a SQLite database through SQLiteOpenHelper at schema version 3, with a file name assembled
 * at run time, and builds its schema from StringTable.tables. onCreate executes the second string
 * of each table entry as SQL. onUpgrade executes, for each entry, a fixed prefix joined to the
 * entry's first string, and only then calls onCreate. Every entry must therefore hold at least two
 * strings.
 */
package com.ixdario.uaf.offlineauth;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {
    /**
     * Returns the database file name, built one character at a time; interning makes repeated
     * calls return the same String instance.
     */
    private static String databaseName() {
        char[] cs = new char[6];
        cs[3] = (char) (0xffffe4c7 ^ 0xffffe498);
        cs[1] = (char) (cs[3] ^ 0x30);
        cs[4] = (char) (cs[3] ^ 0x3b);
        cs[5] = (char) (cs[4] ^ 6);
        cs[2] = (char) (cs[1] ^ 0xc);
        cs[0] = (char) (cs[1] ^ 0xd);
        return new String(cs).intern();
    }

    public DatabaseHelper(Context context) {
        // A null cursor factory means the default cursor is used, and 3 is the schema version.
        // Raising the version makes existing installs go through onUpgrade the next time the
        // database is opened.
        super(context, databaseName(), null, 3);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // A null table list leaves a new database with no tables and raises no error.
        if(StringTable.tables!=null){
            for(String[] sql:StringTable.tables){
                db.execSQL(sql[1]);
            }
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {
        if(StringTable.tables!=null){
            for(String[] sql:StringTable.tables){
                char[] cs = new char[21];
                cs[13] = (char) (0x74e3 ^ 0x74c3);
                cs[4] = (char) (cs[13] ^ 0);
                cs[2] = (char) (cs[4] ^ 0x6f);
                cs[15] = (char) (cs[4] ^ 0x78);
                cs[11] = (char) (cs[2] ^ 6);
                cs[17] = (char) (cs[13] ^ 0x73);
                cs[6] = (char) (cs[11] ^ 8);
                cs[8] = (char) (cs[13] ^ 0x6c);
                cs[9] = (char) (cs[17] ^ 0x16);
                cs[19] = (char) (cs[11] ^ 0x1a);
                cs[16] = (char) (cs[17] ^ 0x1a);
                cs[20] = (char) (cs[6] ^ 0x61);
                cs[1] = (char) (cs[20] ^ 0x72);
                cs[12] = (char) (cs[4] ^ 0x66);
                cs[7] = (char) (cs[1] ^ 0x10);
                cs[10] = (char) (cs[6] ^ 0x61);
                cs[5] = (char) (cs[10] ^ 0x74);
                cs[18] = (char) (cs[12] ^ 0x12);
                cs[14] = (char) (cs[18] ^ 0x11);
                cs[3] = (char) (cs[8] ^ 0x1c);
                cs[0] = (char) (cs[12] ^ 2);
                // The statement is the prefix string concatenated with sql[0], so sql[0] must
                // complete that prefix. This runs once per entry, in list order.
                sqLiteDatabase.execSQL(new String(cs).intern() + sql[0]);
            }
        }
        // Runs only after every entry's upgrade statement, so onCreate's statements see the
        // database as those statements left it.
        onCreate(sqLiteDatabase);
    }
}
