/*
 * Persists favourite type and id pairs in one SQLite table, which SQLiteOpenHelper creates on
 * first use. add, remove, find and getAll each fetch the database from the helper, and close
 * releases it. Duplicates are kept out only because add calls find before inserting; the table has
 * no constraint.
 */
package com.ixdario.uaf.offlineauth;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The favourite promotions kept on the device (FavoriteRecord records: type and id).
 */
public class FavoriteStore {

    static final String DB = "favourites.db";
    static final String TABLE = "favourite";

    private final SQLiteOpenHelper helper;

    public FavoriteStore(Context context) {
        // Schema version 1. onCreate runs only when the database file does not yet exist.
        helper = new SQLiteOpenHelper(context, DB, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + TABLE + " (type TEXT, id TEXT)");
            }

            // Left empty, so raising the version number would keep the existing table unchanged.
            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /** Removes a favourite; true when one was removed. */
    public boolean remove(String type, String id) {
        return helper.getWritableDatabase().delete(TABLE, "type = ? AND id = ?", new String[]{type, id}) > 0;
    }

    /** Adds a favourite; true when it was stored. */
    public boolean add(FavoriteRecord record) {
        // A null record, a null id or a pair that is already stored returns false and writes
        // nothing.
        if (record == null || record.getId() == null || find(record.getType(), record.getId()) != null) {
            return false;
        }
        ContentValues v = new ContentValues();
        v.put("type", record.getType());
        v.put("id", record.getId());
        // insert returns -1 on failure and the new rowid otherwise.
        return helper.getWritableDatabase().insert(TABLE, null, v) != -1;
    }

    /** The favourite of the type and id, or null. */
    public FavoriteRecord find(String type, String id) {
        Cursor c = helper.getReadableDatabase().query(TABLE, new String[]{"type", "id"}, "type = ? AND id = ?",
                new String[]{type, id}, null, null, null);
        try {
            // Only the first matching row is read, which relies on add keeping pairs unique.
            return c.moveToNext() ? record(c) : null;
        } finally {
            c.close();
        }
    }

    /** All favourites, oldest first. */
    public List<FavoriteRecord> getAll() {
        List<FavoriteRecord> list = new ArrayList<FavoriteRecord>();
        // Ordering by the implicit rowid returns rows in insertion order.
        Cursor c = helper.getReadableDatabase().query(TABLE, new String[]{"type", "id"}, null, null, null, null, "rowid");
        try {
            while (c.moveToNext()) {
                list.add(record(c));
            }
        } finally {
            c.close();
        }
        return list;
    }

    /**
     * Indexes 0 and 1 follow the type, id column order that every query requests.
     */
    private static FavoriteRecord record(Cursor c) {
        FavoriteRecord r = new FavoriteRecord();
        r.setType(c.getString(0));
        r.setId(c.getString(1));
        return r;
    }

    public void close() {
        helper.close();
    }
}
