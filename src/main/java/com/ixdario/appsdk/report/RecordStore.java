package com.ixdario.appsdk.report;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ixdario.appsdk.debug.api.Type;

/**
 * Keeps the SDK's reports: how long client discovery / operations took, failures, events and the
 * mode (auto / manual) the client was chosen in.
 */
public class RecordStore extends SQLiteOpenHelper {

    private static RecordStore instance;
    private Type mode = Type.AUTO;

    private RecordStore(Context context) {
        super(context, "appsdk_report.db", null, 1);
    }

    public static synchronized RecordStore getInstance(Context context) {
        if (instance == null) {
            instance = new RecordStore(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE record (id INTEGER PRIMARY KEY AUTOINCREMENT, kind TEXT, type TEXT, mode TEXT, time INTEGER, created INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void setMode(Type mode) {
        this.mode = mode;
    }

    public void insertDiscovery(long time, String type) {
        insert("discovery", time, type);
    }

    public void insertFailure(long time, String type) {
        insert("failure", time, type);
    }

    public void recordEvent(long time, String type) {
        insert("event", time, type);
    }

    private void insert(String kind, long time, String type) {
        ContentValues values = new ContentValues();
        values.put("kind", kind);
        values.put("type", type);
        values.put("mode", mode.toString());
        values.put("time", time);
        values.put("created", System.currentTimeMillis());
        getWritableDatabase().insert("record", null, values);
    }
}
