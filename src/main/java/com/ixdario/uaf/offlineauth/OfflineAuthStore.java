/*
 * Stores each AuthInfo as one JSON string in the data column of SavingsPlanDbHelper.TABLE, using
 * Gson in both directions. The row id doubles as the record's status: insertRecord writes it back
 * into the passed object, queryAll overwrites the parsed status with it, and deleteById takes it.
 * close releases the helper's database.
 */
package com.ixdario.uaf.offlineauth;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;

import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * The monthly-savings plans saved on the device. Each plan is an AuthInfo whose status holds the
 * id of its row.
 */
public class OfflineAuthStore {

    private final SavingsPlanDbHelper helper;
    private final Gson gson = new Gson();

    public OfflineAuthStore(Context context) {
        helper = new SavingsPlanDbHelper(context);
    }

    /**
     * queryNumEntries returns a long; the cast is exact only up to Integer.MAX_VALUE rows.
     */
    public int countRecords() {
        return (int) DatabaseUtils.queryNumEntries(helper.getReadableDatabase(), SavingsPlanDbHelper.TABLE);
    }

    /** Saves the plan; true when it was stored. */
    public boolean insertRecord(AuthInfo record) {
        if (record == null) {
            return false;
        }
        ContentValues v = new ContentValues();
        // The JSON still holds the status the record had before this insert.
        v.put("data", gson.toJson(record));
        long id = helper.getWritableDatabase().insert(SavingsPlanDbHelper.TABLE, null, v);
        // insert reports failure as -1 instead of throwing, and the record's status is then left
        // as it was.
        if (id == -1) {
            return false;
        }
        record.setStatus((int) id);
        return true;
    }

    /** The plans in the order saved. */
    public ArrayList<AuthInfo> queryAll() {
        ArrayList<AuthInfo> list = new ArrayList<AuthInfo>();
        Cursor c = helper.getReadableDatabase().query(SavingsPlanDbHelper.TABLE, new String[]{"id", "data"}, null, null, null, null, "id");
        try {
            while (c.moveToNext()) {
                AuthInfo info = gson.fromJson(c.getString(1), AuthInfo.class);
                // The serialized status is replaced by the row id.
                info.setStatus(c.getInt(0));
                list.add(info);
            }
        } finally {
            // Runs even when Gson throws on a malformed row, so the cursor is not leaked.
            c.close();
        }
        return list;
    }

    public boolean deleteById(int id) {
        // True only when a row matched; an unknown id gives false.
        return helper.getWritableDatabase().delete(SavingsPlanDbHelper.TABLE, "id = ?", new String[]{String.valueOf(id)}) > 0;
    }

    public void close() {
        helper.close();
    }
}
