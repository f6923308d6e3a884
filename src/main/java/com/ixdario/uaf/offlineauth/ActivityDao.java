/*
 * Stores bookmarks in one SQLite table with two kinds of row. Event rows hold activity_id, a
 * locale and the event as Gson JSON; key-only rows hold just item_key with a null locale. Every
 * lookup goes through query, which reads id, key and data in rowid order and rebuilds each row
 * with read. Event operations match rows that have a locale and key operations match rows whose
 * locale is null, so deletes and single lookups keep the two kinds apart.
 */
package com.ixdario.uaf.offlineauth;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.brilalix.com.data.ActivityDetailData;
import com.brilalix.com.data.ResultData;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * The bookmarks kept on the device: events (one row per locale, with the event's data) and items
 * saved by key alone (promotions, by id or name).
 */
public class ActivityDao {

    static final String DB = "bookmarks.db";
    static final String TABLE = "bookmark";
    /**
     * The order matches the byLocale array in saveAllLocales: index 0 is en_US, 1 is zh_HK and 2
     * is zh_CN.
     */
    private static final String[] LOCALES = {"en_US", "zh_HK", "zh_CN"};

    private final Helper helper;
    private final Gson gson = new Gson();

    static class Helper extends SQLiteOpenHelper {
        Helper(Context context) {
            super(context, DB, null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE + " (activity_id INTEGER, item_key TEXT, locale TEXT, data TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    public ActivityDao(Context context) {
        helper = new Helper(context);
    }

    public void close() {
        helper.close();
    }

    /**
     * A row with JSON data yields the full stored event. A key-only row yields a bare object with
     * the id column and with the item key as its name.
     */
    private ActivityDetailData read(Cursor c) {
        String data = c.getString(2);
        if (data != null) {
            return gson.fromJson(data, ActivityDetailData.class);
        }
        ActivityDetailData d = new ActivityDetailData();
        d.setActivityId(c.getLong(0));
        d.setActivityName(c.getString(1));
        return d;
    }

    private List<ActivityDetailData> query(String where, String... args) {
        List<ActivityDetailData> list = new ArrayList<ActivityDetailData>();
        // This column order is what read's indexes rely on: 0 is the id, 1 the key, 2 the data.
        Cursor c = helper.getReadableDatabase().query(TABLE, new String[]{"activity_id", "item_key", "data"}, where, args, null, null, "rowid");
        try {
            while (c.moveToNext()) {
                list.add(read(c));
            }
        } finally {
            c.close();
        }
        return list;
    }

    /** The events bookmarked, in the locale, followed by the items saved by key. */
    public List<ActivityDetailData> queryActivities(String locale) {
        // Returns the locale's event rows plus every key-only row, in the order they were
        // inserted.
        return query("locale = ? OR locale IS NULL", locale);
    }

    public ActivityDetailData findActivity(long activityId, String locale) {
        // Matches event rows only, since key rows have a null locale, and returns the first by
        // rowid.
        List<ActivityDetailData> list = query("activity_id = ? AND locale = ?", String.valueOf(activityId), locale);
        return list.isEmpty() ? null : list.get(0);
    }

    public ActivityDetailData findActivityByKey(String key) {
        // locale IS NULL keeps event rows out, because their item_key also holds the event name.
        List<ActivityDetailData> list = query("item_key = ? AND locale IS NULL", key);
        return list.isEmpty() ? null : list.get(0);
    }

    public boolean hasActivity(String key) {
        return findActivityByKey(key) != null;
    }

    /** Bookmarks an event in every locale it has. */
    public boolean saveAllLocales(ResultData<ActivityDetailData> result) {
        if (result == null) {
            return false;
        }
        // A null locale entry is skipped, and any existing row for that locale stays in place.
        ActivityDetailData[] byLocale = {result.getEn_US(), result.getZh_HK(), result.getZh_CN()};
        SQLiteDatabase db = helper.getWritableDatabase();
        boolean saved = false;
        db.beginTransaction();
        try {
            for (int i = 0; i < LOCALES.length; i++) {
                ActivityDetailData d = byLocale[i];
                if (d == null) {
                    continue;
                }
                // Deleting before inserting for each locale means saving again replaces rows
                // instead of duplicating them.
                db.delete(TABLE, "activity_id = ? AND locale = ?", new String[]{String.valueOf(d.getActivityId()), LOCALES[i]});
                ContentValues v = new ContentValues();
                v.put("activity_id", d.getActivityId());
                v.put("item_key", d.getActivityName());
                v.put("locale", LOCALES[i]);
                v.put("data", gson.toJson(d));
                // Returns true if at least one insert succeeded; for example, only zh_HK present
                // and inserted gives true.
                saved |= db.insert(TABLE, null, v) != -1;
            }
            // The transaction makes all locales commit together, or none if an exception escapes.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return saved;
    }

    /** Bookmarks an item by its key alone. */
    public boolean saveLocalizedNames(String key) {
        // Duplicates are refused: an existing key returns false without writing.
        if (key == null || hasActivity(key)) {
            return false;
        }
        ContentValues v = new ContentValues();
        v.put("item_key", key);
        return helper.getWritableDatabase().insert(TABLE, null, v) != -1;
    }

    public boolean deleteByKey(String key) {
        return helper.getWritableDatabase().delete(TABLE, "item_key = ? AND locale IS NULL", new String[]{key}) > 0;
    }

    public boolean deleteActivity(long activityId) {
        // Removes the event in every locale but never a key-only row, even one with the same id.
        return helper.getWritableDatabase().delete(TABLE, "activity_id = ? AND locale IS NOT NULL", new String[]{String.valueOf(activityId)}) > 0;
    }
}
