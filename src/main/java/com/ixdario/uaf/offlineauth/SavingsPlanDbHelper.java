package com.ixdario.uaf.offlineauth;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The database of the saved monthly-savings plans (see OfflineAuthStore).
 */
public class SavingsPlanDbHelper extends SQLiteOpenHelper {

    static final String DB = "savings_plans.db";
    static final String TABLE = "plan";

    public SavingsPlanDbHelper(Context context) {
        super(context, DB, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, data TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Opens the database once, creating it if needed, and closes it. */
    public void ensureCreated() {
        getWritableDatabase();
        close();
    }
}
