/*
 * Stores ParsedRecord rows in a local SQLite database and reads them back, guarding every database
 * use with one ReentrantLock. Each method takes the lock, opens a writable database through the
 * inherited helper, does its work, then closes the database and releases the lock in a finally
 * block, so no connection stays open between calls. Records go into rows through toContentValues.
 * They come out through fromCursor, which keeps the stored strings as they are, or through
 * fromCursorDecrypted, which Base64URL-decodes the value and count columns and passes them through
 * a ByteProcessor. isOpen ties these together: when the helper reports an upgrade, it reads every
 * row through the decoding path, writes each record back through deleteRecord and clears the
 * upgrade flag.
 */
package com.ixdario.uaf.offlineauth;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.qualevik.fido.client.sdk.uaf.UafMessageUtils;
import com.qualevik.sdk.crypto.ByteProcessor;
import com.qualevik.sdk.crypto.ByteProcessorFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Implements RecordStore on top of AuthDatabaseHelper, which supplies getWritableDatabase. The
 * lock is a per-instance field, so it orders only the calls made on this instance; two instances
 * over the same database are not ordered against each other.
 */
public class OfflineAuthDatabase extends AuthDatabaseHelper
                                 implements RecordStore {
    /**
     * Orders database work across this instance's methods. Because it is reentrant, a thread that
     * already holds it can take it again; loadAll releases it only after checking
     * isHeldByCurrentThread.
     */
    private ReentrantLock lock = new ReentrantLock();
    /**
     * Kept from the constructor and returned by getContext, which isOpen uses to create the
     * ByteProcessor for reading stored values.
     */
    private Context context;


    /**
     * The same Context goes to the helper's constructor and into the field, so the helper and this
     * class work against one Context.
     */
    public OfflineAuthDatabase(Context context) {
        super(context);
        this.context = context;

    }

    /**
     * Protected, so subclasses can reach the Context without touching the field.
     */
    protected Context getContext() {
        return this.context;
    }

    @Override
    public boolean saveRecord(ParsedRecord rec) {
        // Built before the lock is taken, since it depends only on rec and not on the database.
        ContentValues vals = toContentValues(rec);
        SQLiteDatabase db = null;
        long res = -1;
        try {
            // The lock is taken inside the try. If getWritableDatabase throws, db stays null, the
            // close is skipped and the lock is still released.
            lock.lock();
            db = getWritableDatabase();

            // The table name is assembled from character codes on each call and interned, so
            // repeated calls share one String instance.
            char[] tableChars = new char[8];
            tableChars[1] = (char) (0xffff8ba0 ^ 0xffff8bcf);
            tableChars[3] = (char) (tableChars[1] ^ 1);
            tableChars[6] = (char) (tableChars[1] ^ 0x1d);
            tableChars[7] = (char) (tableChars[3] ^ 0x1d);
            tableChars[4] = (char) (tableChars[1] ^ 0x1b);
            tableChars[5] = (char) (tableChars[3] ^ 0xb);
            tableChars[2] = (char) (tableChars[5] ^ 0x10);
            tableChars[0] = (char) (tableChars[4] ^ 0x17);
            String table = new String(tableChars).intern();

            // SQLiteDatabase.insert returns the new row ID, or -1 when the insert fails.
            res = db.insert(table, null, vals);
            // A failed insert gives false: res = -1 returns false, and res = 7 returns true.
            return (res > 0);

        } finally {
            // Closes only when the open succeeded; db is still null if getWritableDatabase threw.
            if (db != null) {
                db.close();
            }

            // Released after the database is closed, so another caller on this instance can't open
            // it while this one still holds it.
            lock.unlock();
        }
    }

    /**
     * Builds the values and the where clause outside the lock. Under the lock it runs
     * SQLiteDatabase.update with rec's label, value and count on the rows the clause selects, and
     * returns true when at least one row changed.
     */
    @Override
    public boolean deleteRecord(ParsedRecord rec) {
        ContentValues vals = toContentValues(rec);
        // The where clause text is built before the lock is taken because it needs nothing from
        // the database.
        char[] whereChars = new char[7];
        whereChars[1] = (char) (0x17b9 ^ 0x17d0);
        whereChars[4] = (char) (whereChars[1] ^ 0x54);
        whereChars[3] = (char) (whereChars[4] ^ 0x1d);
        whereChars[6] = (char) (whereChars[4] ^ 2);
        whereChars[0] = (char) (whereChars[6] ^ 0x60);
        whereChars[5] = (char) (whereChars[6] ^ 0x1f);
        whereChars[2] = (char) (whereChars[5] ^ 0x44);
        String where = new String(whereChars).intern();
        // The type is bound as a string argument rather than written into the clause text, so type
        // 3 is passed as "3".
        String[] whereargs = { Integer.toString(rec.getType()) };
        SQLiteDatabase db = null;
        long res = -1;
        try {
            lock.lock();
            db = getWritableDatabase();
            char[] stabChars = new char[8];
            stabChars[3] = (char) (0x6f7b ^ 0x6f15);
            stabChars[6] = (char) (stabChars[3] ^ 0x1c);
            stabChars[5] = (char) (stabChars[3] ^ 0xb);
            stabChars[2] = (char) (stabChars[3] ^ 0x1b);
            stabChars[1] = (char) (stabChars[6] ^ 0x1d);
            stabChars[7] = (char) (stabChars[6] ^ 1);
            stabChars[4] = (char) (stabChars[6] ^ 6);
            stabChars[0] = (char) (stabChars[4] ^ 0x17);
            String stab = new String(stabChars).intern();
            // update returns the number of rows changed; with no matching rows it returns 0, and
            // the method returns false.
            res = db.update(stab, vals, where, whereargs);

            return (res > 0);

        } finally {
            if (db != null) {
                db.close();
            }

            lock.unlock();
        }

    }

    /**
     * Removes every row of the table by passing a null where clause, then logs the number of
     * removed rows that delete reports.
     */
    @Override
    public void deleteAllRecords() {
        SQLiteDatabase db = null;
        try {
            lock.lock();
            db = getWritableDatabase();

            char[] stabChars = new char[8];
            stabChars[1] = (char) (0x269 ^ 0x206);
            stabChars[6] = (char) (stabChars[1] ^ 0x1d);
            stabChars[4] = (char) (stabChars[1] ^ 0x1b);
            stabChars[7] = (char) (stabChars[4] ^ 7);
            stabChars[3] = (char) (stabChars[7] ^ 0x1d);
            stabChars[5] = (char) (stabChars[1] ^ 0xa);
            stabChars[2] = (char) (stabChars[5] ^ 0x10);
            stabChars[0] = (char) (stabChars[4] ^ 0x17);
            String stab = new String(stabChars).intern();
            // With a null where clause, SQLiteDatabase.delete removes all rows and returns how
            // many it removed; the empty argument array binds nothing.
            int res = db.delete(stab, null, new String[0]);

            // The log message is built on every call, after the delete has finished.
            char[] msg = new char[36];
            msg[28] = (char) (0xffffd85d ^ 0xffffd838);
            msg[35] = (char) (msg[28] ^ 0x45);
            msg[22] = (char) (msg[28] ^ 0x37);
            msg[3] = (char) (msg[35] ^ 0x41);
            msg[19] = (char) (msg[28] ^ 0);
            msg[6] = (char) (msg[19] ^ 6);
            msg[33] = (char) (msg[35] ^ 0x44);
            msg[12] = (char) (msg[33] ^ 0x16);
            msg[26] = (char) (msg[22] ^ 0x72);
            msg[34] = (char) (msg[28] ^ 0x5f);
            msg[32] = (char) (msg[12] ^ 0x17);
            msg[13] = (char) (msg[3] ^ 0x12);
            msg[2] = (char) (msg[33] ^ 1);
            msg[30] = (char) (msg[22] ^ 0x37);
            msg[10] = (char) (msg[32] ^ 0x11);
            msg[20] = (char) (msg[34] ^ 0x14);
            msg[18] = (char) (msg[6] ^ 0xf);
            msg[24] = (char) (msg[13] ^ 4);
            msg[1] = (char) (msg[3] ^ 0xd);
            msg[31] = (char) (msg[24] ^ 3);
            msg[29] = (char) (msg[2] ^ 9);
            msg[15] = (char) (msg[22] ^ 0x26);
            msg[25] = (char) (msg[18] ^ 0x1f);
            msg[7] = (char) (msg[1] ^ 3);
            msg[17] = (char) (msg[19] ^ 7);
            msg[4] = (char) (msg[30] ^ 0x17);
            msg[9] = (char) (msg[13] ^ 0x1d);
            msg[14] = (char) (msg[13] ^ 0x53);
            msg[16] = (char) (msg[3] ^ 0);
            msg[0] = (char) (msg[22] ^ 0x11);
            msg[21] = (char) (msg[13] ^ 0x53);
            msg[11] = (char) (msg[0] ^ 0x26);
            msg[8] = (char) (msg[10] ^ 1);
            msg[23] = (char) (msg[4] ^ 0x1d);
            msg[5] = (char) (msg[23] ^ 0x4f);
            msg[27] = (char) (msg[13] ^ 0x17);
            // The count is appended to the debug message, so deleting 5 rows logs the message
            // followed by 5.
            SdkLogger.debug(new String(msg).intern() + res);
        } finally {
            if (db != null) {
                db.close();
            }

            lock.unlock();
        }
    }

    /**
     * Runs a text query built from a fixed prefix, the label and a one-character suffix, and
     * collects all matching rows through fromCursor. It returns null when nothing matches, throws
     * when more than one row matches, and otherwise returns the single match. A null label makes
     * label.replace throw inside the try, so the finally blocks still close the database and
     * release the lock.
     */
    @Override
    public ParsedRecord findRecord(String label) {

        // Every matching row is collected before any decision is made, so the duplicate check
        // below sees the whole result.
        List<ParsedRecord> res = new ArrayList<ParsedRecord>();

        // The query prefix is built before the lock is taken; only the label part changes between
        // calls.
        char[] queryChars = new char[37];
        queryChars[17] = (char) (0xffff949c ^ 0xffff94f2);
        queryChars[20] = (char) (queryChars[17] ^ 0x1c);
        queryChars[25] = (char) (queryChars[20] ^ 0x37);
        queryChars[3] = (char) (queryChars[20] ^ 0x37);
        queryChars[7] = (char) (queryChars[3] ^ 0x6f);
        queryChars[21] = (char) (queryChars[7] ^ 0x59);
        queryChars[36] = (char) (queryChars[3] ^ 0x62);
        queryChars[5] = (char) (queryChars[17] ^ 0x3a);
        queryChars[33] = (char) (queryChars[3] ^ 0x65);
        queryChars[16] = (char) (queryChars[36] ^ 0x52);
        queryChars[8] = (char) (queryChars[16] ^ 0x55);
        queryChars[31] = (char) (queryChars[33] ^ 0x49);
        queryChars[4] = (char) (queryChars[3] ^ 6);
        queryChars[1] = (char) (queryChars[4] ^ 6);
        queryChars[30] = (char) (queryChars[17] ^ 0xf);
        queryChars[6] = (char) (queryChars[20] ^ 0x52);
        queryChars[14] = (char) (queryChars[8] ^ 0x43);
        queryChars[23] = (char) (queryChars[6] ^ 0x77);
        queryChars[18] = (char) (queryChars[33] ^ 0x54);
        queryChars[32] = (char) (queryChars[1] ^ 0x21);
        queryChars[29] = (char) (queryChars[16] ^ 0x14);
        queryChars[11] = (char) (queryChars[20] ^ 0x3d);
        queryChars[26] = (char) (queryChars[11] ^ 0x1d);
        queryChars[12] = (char) (queryChars[5] ^ 0x19);
        queryChars[0] = (char) (queryChars[30] ^ 0x32);
        queryChars[28] = (char) (queryChars[17] ^ 0x4e);
        queryChars[9] = (char) (queryChars[20] ^ 0x34);
        queryChars[34] = (char) (queryChars[8] ^ 0x1d);
        queryChars[10] = (char) (queryChars[29] ^ 0x33);
        queryChars[24] = (char) (queryChars[31] ^ 0x21);
        queryChars[35] = (char) (queryChars[11] ^ 0x6f);
        queryChars[22] = (char) (queryChars[21] ^ 0x53);
        queryChars[13] = (char) (queryChars[17] ^ 0x4e);
        queryChars[19] = (char) (queryChars[20] ^ 0x17);
        queryChars[27] = (char) (queryChars[24] ^ 0xd);
        queryChars[15] = (char) (queryChars[32] ^ 0xb);
        queryChars[2] = (char) (queryChars[4] ^ 0xf);
        String query = new String(queryChars).intern();

        SQLiteDatabase db = null;

        try {
            lock.lock();
            db = getWritableDatabase();
            Cursor cursor = null;
            try {
                // Each single quote in the label is doubled, which is SQL's escape for a quote
                // inside a string literal, so O'Neil becomes O''Neil. No bind arguments are
                // passed.
                cursor = db.rawQuery(query + label.replace("'", "''")
                        + new String(new char[] {(char) (0xffffbbdd ^ 0xffffbbfa),})
                        .intern(), null);
                // moveToFirst returns false on an empty result, so the loop never runs and res
                // stays empty.
                if (cursor.moveToFirst()) {
                    do {
                        res.add(fromCursor(cursor));

                    } while (cursor.moveToNext());
                }

            } finally {
                // The inner finally closes the cursor before the outer one closes the database the
                // cursor came from.
                if (cursor != null) {
                    cursor.close();
                }
            }

        } finally {
            if (db != null) {
                db.close();
            }

            lock.unlock();
        }

        // Checked after the lock is released, because from here on only the local list is read.
        if (res.size() == 0) {
            return null;
        }

        // More than one row for a label is an error. The exception message ends with the label, so
        // the log shows which label had duplicates.
        if (res.size() > 1) {
            char[] msg = new char[46];
            msg[38] = (char) (0x13f0 ^ 0x1398);
            msg[30] = (char) (msg[38] ^ 7);
            msg[20] = (char) (msg[30] ^ 0x1d);
            msg[1] = (char) (msg[20] ^ 0x1d);
            msg[42] = (char) (msg[1] ^ 0x26);
            msg[2] = (char) (msg[1] ^ 0x1d);
            msg[10] = (char) (msg[38] ^ 7);
            msg[7] = (char) (msg[10] ^ 0xe);
            msg[40] = (char) (msg[38] ^ 0x29);
            msg[25] = (char) (msg[1] ^ 0x1b);
            msg[26] = (char) (msg[20] ^ 0);
            msg[39] = (char) (msg[26] ^ 0x52);
            msg[18] = (char) (msg[40] ^ 0x35);
            msg[45] = (char) (msg[25] ^ 0x54);
            msg[14] = (char) (msg[38] ^ 0xb);
            msg[12] = (char) (msg[42] ^ 0x2c);
            msg[32] = (char) (msg[1] ^ 1);
            msg[9] = (char) (msg[32] ^ 0x4e);
            msg[16] = (char) (msg[1] ^ 0x1a);
            msg[28] = (char) (msg[25] ^ 0x54);
            msg[43] = (char) (msg[39] ^ 0x64);
            msg[34] = (char) (msg[25] ^ 0x54);
            msg[21] = (char) (msg[12] ^ 0x16);
            msg[6] = (char) (msg[9] ^ 0x48);
            msg[22] = (char) (msg[12] ^ 0x45);
            msg[33] = (char) (msg[1] ^ 0xb);
            msg[44] = (char) (msg[38] ^ 0x52);
            msg[37] = (char) (msg[26] ^ 6);
            msg[31] = (char) (msg[42] ^ 0x3c);
            msg[27] = (char) (msg[42] ^ 0x30);
            msg[0] = (char) (msg[9] ^ 0x6d);
            msg[17] = (char) (msg[6] ^ 6);
            msg[36] = (char) (msg[32] ^ 7);
            msg[8] = (char) (msg[17] ^ 0);
            msg[24] = (char) (msg[27] ^ 0x17);
            msg[19] = (char) (msg[36] ^ 0xc);
            msg[41] = (char) (msg[32] ^ 0x2f);
            msg[35] = (char) (msg[16] ^ 2);
            msg[4] = (char) (msg[34] ^ 0);
            msg[13] = (char) (msg[21] ^ 0x53);
            msg[15] = (char) (msg[36] ^ 6);
            msg[5] = (char) (msg[8] ^ 0x1a);
            msg[23] = (char) (msg[35] ^ 0x12);
            msg[29] = (char) (msg[20] ^ 0x14);
            msg[11] = (char) (msg[0] ^ 0x23);
            msg[3] = (char) (msg[26] ^ 0x17);
            throw new RuntimeException(new String(msg).intern() + label);
        }

        // Exactly one row remains here, returned as fromCursor built it, with the raw value and
        // count strings.
        return res.get(0);

    }

    /**
     * Opens and closes the database once, then reads the helper's upgrade flag. When the flag is
     * set, it reads every stored record through loadAll with a ByteProcessor, passes each to
     * deleteRecord, clears the flag and returns true. Otherwise it returns false and does nothing
     * more.
     */
    @Override
    public boolean isOpen() {
        SQLiteDatabase db = null;

        try {
            lock.lock();
            // The database is opened here only so that whatever the helper does on opening has run
            // before isUpgraded is read; nothing is read or written.
            db = getWritableDatabase();

        } finally {
            if (db != null) {
                db.close();
            }

            lock.unlock();
        }

        // Read outside the lock, which covers only the open and close above.
        boolean res = AuthDatabaseHelper.isUpgraded();

        if (res) {
            // Created from the stored Context; loadAll uses it to turn each stored value and count
            // back into text.
            ByteProcessor processor = ByteProcessorFactory.create(getContext());
            try {
                // loadAll takes and releases the lock itself, and so does each deleteRecord call.
                // The lock is therefore not held across the whole loop, and other calls on this
                // instance may run between records.
                ParsedRecord[] records = loadAll(processor);
                for(ParsedRecord record : records) {
                    // Each record goes through toContentValues, so its value and count are written
                    // back as decimal strings to the rows that match its type.
                    deleteRecord(record);
                }
            } catch (Exception e) {
                // On any failure while reading or writing records, the loop stops and the error
                // and stack trace are logged; the method still clears the flag and returns true.
                char[] msg = new char[26];
                msg[16] = (char) (0xffffd192 ^ 0xffffd1e6);
                msg[1] = (char) (msg[16] ^ 0x15);
                msg[15] = (char) (msg[1] ^ 0x11);
                msg[13] = (char) (msg[16] ^ 6);
                msg[6] = (char) (msg[15] ^ 0x50);
                msg[10] = (char) (msg[16] ^ 0x10);
                msg[8] = (char) (msg[13] ^ 0x1d);
                msg[14] = (char) (msg[6] ^ 0x59);
                msg[0] = (char) (msg[13] ^ 0x34);
                msg[5] = (char) (msg[1] ^ 5);
                msg[12] = (char) (msg[14] ^ 0x1a);
                msg[18] = (char) (msg[6] ^ 0x44);
                msg[4] = (char) (msg[1] ^ 4);
                msg[3] = (char) (msg[14] ^ 0x15);
                msg[20] = (char) (msg[13] ^ 6);
                msg[19] = (char) (msg[3] ^ 0xd);
                msg[17] = (char) (msg[20] ^ 0x54);
                msg[9] = (char) (msg[0] ^ 0x66);
                msg[23] = (char) (msg[4] ^ 4);
                msg[24] = (char) (msg[13] ^ 1);
                msg[22] = (char) (msg[6] ^ 0x42);
                msg[11] = (char) (msg[1] ^ 4);
                msg[21] = (char) (msg[11] ^ 4);
                msg[25] = (char) (msg[12] ^ 6);
                msg[7] = (char) (msg[5] ^ 0x10);
                msg[2] = (char) (msg[11] ^ 0xc);
                SdkLogger.error(new String(msg).intern());
                SdkLogger.error(SdkLogger.getStackTrace(e));
            }
            // Cleared whether or not every record was handled, so a later call returns false and
            // does not repeat the pass.
            AuthDatabaseHelper.setUpgraded(false);
            return true;
        }

        return false;
    }


    /**
     * Reads all rows with a fixed query and converts each through fromCursorDecrypted. Any
     * exception from the query or from a row propagates to the caller after the finally block
     * closes the cursor and the database. With no rows it returns an empty array.
     */
    private ParsedRecord[] loadAll(ByteProcessor processor) throws Exception {
        List<ParsedRecord> results = new ArrayList<ParsedRecord>();
        char[] queryChars = new char[22];
        queryChars[6] = (char) (0xffffc89a ^ 0xffffc8ba);
        queryChars[11] = (char) (queryChars[6] ^ 0x6f);
        queryChars[18] = (char) (queryChars[6] ^ 0x54);
        queryChars[13] = (char) (queryChars[6] ^ 0);
        queryChars[8] = (char) (queryChars[18] ^ 0x54);
        queryChars[16] = (char) (queryChars[18] ^ 1);
        queryChars[10] = (char) (queryChars[6] ^ 0x72);
        queryChars[19] = (char) (queryChars[13] ^ 0x45);
        queryChars[9] = (char) (queryChars[10] ^ 0x14);
        queryChars[21] = (char) (queryChars[19] ^ 0x16);
        queryChars[2] = (char) (queryChars[18] ^ 0x38);
        queryChars[15] = (char) (queryChars[9] ^ 0x29);
        queryChars[7] = (char) (queryChars[2] ^ 0x66);
        queryChars[5] = (char) (queryChars[8] ^ 0x74);
        queryChars[1] = (char) (queryChars[5] ^ 0x11);
        queryChars[0] = (char) (queryChars[5] ^ 7);
        queryChars[17] = (char) (queryChars[7] ^ 0x44);
        queryChars[4] = (char) (queryChars[15] ^ 0x2c);
        queryChars[20] = (char) (queryChars[0] ^ 0x21);
        queryChars[12] = (char) (queryChars[5] ^ 0x19);
        queryChars[3] = (char) (queryChars[13] ^ 0x65);
        queryChars[14] = (char) (queryChars[1] ^ 0x26);
        String query = new String(queryChars).intern();

        Cursor cursor = null;
        SQLiteDatabase db = null;
        try {
            lock.lock();
            db = getWritableDatabase();
            // No bind arguments: the query text is complete as built above.
            cursor = db.rawQuery(query, null);
            if (cursor.moveToFirst()) {
                do {
                    // A row that fails to decode ends the whole read, and the rows already read
                    // are discarded with the list.
                    results.add(fromCursorDecrypted(cursor, processor));
                } while (cursor.moveToNext());
            }
        }
        finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();

            }
            // Unlocks only if this thread holds the lock; calling unlock without holding it would
            // throw IllegalMonitorStateException from the finally block.
            if (lock.isHeldByCurrentThread()) {
                lock.unlock();
            }
        }
        // The array is sized from the list, so toArray fills and returns that same array.
        return results.toArray(new ParsedRecord[results.size()]);
    }

    /**
     * Builds the column-to-value map used by saveRecord and deleteRecord: the label as it is, and
     * the value and count as decimal strings. The type is not put in the map; deleteRecord uses it
     * only in its where clause.
     */
    private ContentValues toContentValues(ParsedRecord rec) {
        ContentValues res = new ContentValues();
        char[] cs = new char[4];
        cs[1] = (char) (0xda4 ^ 0xdc5);
        cs[3] = (char) (cs[1] ^ 5);
        cs[0] = (char) (cs[1] ^ 0);
        cs[2] = (char) (cs[1] ^ 8);
        // Column names are assembled from character codes at run time and interned, so repeated
        // calls share one String instance per name.
        String s = new String(cs).intern();
        res.put(s, rec.getLabel());
        cs = new char[20];
        cs[1] = (char) (0xffff8ac6 ^ 0xffff8aa3);
        cs[8] = (char) (cs[1] ^ 0x11);
        cs[18] = (char) (cs[1] ^ 0);
        cs[5] = (char) (cs[8] ^ 0);
        cs[19] = (char) (cs[5] ^ 6);
        cs[4] = (char) (cs[5] ^ 7);
        cs[0] = (char) (cs[8] ^ 6);
        cs[17] = (char) (cs[19] ^ 6);
        cs[15] = (char) (cs[19] ^ 7);
        cs[2] = (char) (cs[17] ^ 0x13);
        cs[7] = (char) (cs[1] ^ 4);
        cs[6] = (char) (cs[19] ^ 0);
        cs[11] = (char) (cs[2] ^ 9);
        cs[13] = (char) (cs[19] ^ 0x11);
        cs[3] = (char) (cs[1] ^ 0xc);
        cs[14] = (char) (cs[2] ^ 8);
        cs[10] = (char) (cs[7] ^ 0xe);
        cs[16] = (char) (cs[3] ^ 7);
        cs[12] = (char) (cs[1] ^ 0x3a);
        cs[9] = (char) (cs[16] ^ 7);
        s = new String(cs).intern();
        // new Integer(...).toString() gives the plain decimal form, so 42 becomes "42" and -1
        // becomes "-1".
        res.put(s, new Integer(rec.getValue()).toString());
        cs = new char[17];
        cs[8] = (char) (0x6087 ^ 0x60e2);
        cs[1] = (char) (cs[8] ^ 0xc);
        cs[13] = (char) (cs[1] ^ 7);
        cs[7] = (char) (cs[8] ^ 0x17);
        cs[10] = (char) (cs[1] ^ 0xa);
        cs[16] = (char) (cs[10] ^ 0x11);
        cs[15] = (char) (cs[1] ^ 0xc);
        cs[3] = (char) (cs[1] ^ 7);
        cs[11] = (char) (cs[1] ^ 6);
        cs[0] = (char) (cs[3] ^ 0x1d);
        cs[12] = (char) (cs[16] ^ 7);
        cs[14] = (char) (cs[10] ^ 0x17);
        cs[2] = (char) (cs[7] ^ 0x15);
        cs[4] = (char) (cs[14] ^ 0x15);
        cs[9] = (char) (cs[2] ^ 0x38);
        cs[5] = (char) (cs[4] ^ 0x15);
        cs[6] = (char) (cs[10] ^ 0x16);
        s = new String(cs).intern();
        // The count is stored the same way as the value, so both read back as strings through
        // setRawValue and setRawCount.
        res.put(s, new Integer(rec.getCount()).toString());

        return res;
    }

    /**
     * Rebuilds a ParsedRecord from the cursor's current row without moving the cursor. The type is
     * read as an int and passed to the constructor; the label, value and count are read as strings
     * and passed as stored.
     */
    private ParsedRecord fromCursor(Cursor cursor) {
        char[] cs = new char[3];
        cs[2] = (char) (0xffffb03f ^ 0xffffb05b);
        cs[0] = (char) (cs[2] ^ 0x3b);
        cs[1] = (char) (cs[2] ^ 0xd);
        String s = new String(cs).intern();
        // getColumnIndex looks up each column by name in this result set, so the order of columns
        // in the query does not matter.
        int type = cursor.getInt(cursor.getColumnIndex(s));
        ParsedRecord res = new ParsedRecord(type);
        cs = new char[4];
        cs[2] = (char) (0x5171 ^ 0x5118);
        cs[1] = (char) (cs[2] ^ 8);
        cs[3] = (char) (cs[1] ^ 5);
        cs[0] = (char) (cs[1] ^ 0);
        s = new String(cs).intern();
        // The label is read back as written by toContentValues, with no conversion.
        res.setLabel(cursor.getString(cursor.getColumnIndex(s)));
        cs = new char[20];
        cs[3] = (char) (0xffffc02e ^ 0xffffc047);
        cs[7] = (char) (cs[3] ^ 8);
        cs[11] = (char) (cs[3] ^ 7);
        cs[17] = (char) (cs[11] ^ 0x1a);
        cs[8] = (char) (cs[3] ^ 0x1d);
        cs[0] = (char) (cs[7] ^ 0x13);
        cs[19] = (char) (cs[17] ^ 6);
        cs[18] = (char) (cs[3] ^ 0xc);
        cs[14] = (char) (cs[19] ^ 0x1d);
        cs[4] = (char) (cs[19] ^ 1);
        cs[2] = (char) (cs[11] ^ 9);
        cs[13] = (char) (cs[14] ^ 0xc);
        cs[9] = (char) (cs[7] ^ 8);
        cs[12] = (char) (cs[19] ^ 0x2d);
        cs[10] = (char) (cs[7] ^ 0xe);
        cs[5] = (char) (cs[8] ^ 0);
        cs[16] = (char) (cs[5] ^ 0x1a);
        cs[6] = (char) (cs[16] ^ 0x1c);
        cs[1] = (char) (cs[11] ^ 0xb);
        cs[15] = (char) (cs[0] ^ 7);
        s = new String(cs).intern();
        // The value string is handed over unparsed; a value saved as 42 comes back as "42".
        res.setRawValue(cursor.getString(cursor.getColumnIndex(s)));
        cs = new char[17];
        cs[1] = (char) (0x6adc ^ 0x6ab5);
        cs[15] = (char) (cs[1] ^ 0xc);
        cs[4] = (char) (cs[1] ^ 8);
        cs[5] = (char) (cs[15] ^ 0x11);
        cs[8] = (char) (cs[5] ^ 0x11);
        cs[9] = (char) (cs[5] ^ 0x2b);
        cs[3] = (char) (cs[4] ^ 0xf);
        cs[12] = (char) (cs[4] ^ 0x14);
        cs[7] = (char) (cs[1] ^ 0x1b);
        cs[14] = (char) (cs[12] ^ 1);
        cs[6] = (char) (cs[3] ^ 0x1b);
        cs[10] = (char) (cs[4] ^ 2);
        cs[13] = (char) (cs[1] ^ 7);
        cs[16] = (char) (cs[14] ^ 6);
        cs[11] = (char) (cs[5] ^ 0x1b);
        cs[0] = (char) (cs[15] ^ 0x16);
        cs[2] = (char) (cs[8] ^ 2);
        s = new String(cs).intern();
        // The count string is likewise passed to setRawCount unparsed.
        res.setRawCount(cursor.getString(cursor.getColumnIndex(s)));
        return res;
    }

    /**
     * Uses the same row layout as fromCursor, but expects the value and count columns to hold
     * Base64URL text. Each is decoded to bytes, passed through processor.process and turned back
     * into a String; any failure in decoding or processing is thrown to loadAll.
     */
    private ParsedRecord fromCursorDecrypted(Cursor cursor, ByteProcessor processor) throws Exception {
        char[] cs = new char[3];
        cs[1] = (char) (0xffffc7f2 ^ 0xffffc79b);
        cs[0] = (char) (cs[1] ^ 0x36);
        cs[2] = (char) (cs[1] ^ 0xd);
        String s = new String(cs).intern();
        // The type and label are read exactly as in fromCursor; only the value and count go
        // through the processor.
        int type = cursor.getInt(cursor.getColumnIndex(s));
        ParsedRecord res = new ParsedRecord(type);
        cs = new char[4];
        cs[0] = (char) (0xffff8a77 ^ 0xffff8a16);
        cs[3] = (char) (cs[0] ^ 5);
        cs[2] = (char) (cs[3] ^ 0xd);
        cs[1] = (char) (cs[3] ^ 5);
        s = new String(cs).intern();
        res.setLabel(cursor.getString(cursor.getColumnIndex(s)));
        cs = new char[20];
        cs[15] = (char) (0x2b16 ^ 0x2b63);
        cs[18] = (char) (cs[15] ^ 0x10);
        cs[8] = (char) (cs[18] ^ 0x11);
        cs[9] = (char) (cs[15] ^ 0x1c);
        cs[11] = (char) (cs[18] ^ 0xb);
        cs[12] = (char) (cs[9] ^ 0x36);
        cs[13] = (char) (cs[18] ^ 6);
        cs[10] = (char) (cs[11] ^ 1);
        cs[0] = (char) (cs[15] ^ 7);
        cs[1] = (char) (cs[8] ^ 0x11);
        cs[6] = (char) (cs[11] ^ 0x1c);
        cs[14] = (char) (cs[18] ^ 0xa);
        cs[3] = (char) (cs[0] ^ 0x1b);
        cs[17] = (char) (cs[1] ^ 0x11);
        cs[4] = (char) (cs[10] ^ 0x1c);
        cs[5] = (char) (cs[3] ^ 0x1d);
        cs[2] = (char) (cs[13] ^ 4);
        cs[19] = (char) (cs[0] ^ 0);
        cs[7] = (char) (cs[19] ^ 0x13);
        cs[16] = (char) (cs[7] ^ 0xf);
        s = new String(cs).intern();
        // decodeBase64URL turns the stored text into bytes before process sees them.
        byte[] val = processor.process(
                UafMessageUtils.decodeBase64URL(cursor.getString(cursor.getColumnIndex(s))));
        // new String(byte[]) decodes the processed bytes with the platform default charset.
        res.setRawValue(new String(val));
        cs = new char[17];
        cs[3] = (char) (0x3f2c ^ 0x3f42);
        cs[7] = (char) (cs[3] ^ 0x1c);
        cs[4] = (char) (cs[7] ^ 0x13);
        cs[14] = (char) (cs[7] ^ 6);
        cs[0] = (char) (cs[3] ^ 0x1d);
        cs[13] = (char) (cs[0] ^ 0x1d);
        cs[10] = (char) (cs[13] ^ 0xd);
        cs[8] = (char) (cs[3] ^ 0xb);
        cs[5] = (char) (cs[8] ^ 0x11);
        cs[2] = (char) (cs[14] ^ 0x13);
        cs[1] = (char) (cs[8] ^ 0xc);
        cs[6] = (char) (cs[4] ^ 0x14);
        cs[11] = (char) (cs[2] ^ 8);
        cs[12] = (char) (cs[0] ^ 6);
        cs[16] = (char) (cs[2] ^ 0x15);
        cs[15] = (char) (cs[10] ^ 6);
        cs[9] = (char) (cs[2] ^ 0x38);
        s = new String(cs).intern();
        byte[] count = processor.process(
                UafMessageUtils.decodeBase64URL(cursor.getString(cursor.getColumnIndex(s))));
        // setRawCount gets the processed count text, in the same way as the value above.
        res.setRawCount(new String(count));
        return res;
    }
}
