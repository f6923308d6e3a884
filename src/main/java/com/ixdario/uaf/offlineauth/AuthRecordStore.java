/*
 * Stores key/value authentication records in a local SQLite table reached through DatabaseHelper,
 * with insert, single lookup, full listing, update and delete. Table names, column names and SQL
 * fragments are not literals; each method rebuilds its strings on every call from char arrays
 * filled by XOR chains, then interns them. Values spliced into WHERE text pass through escapeSql,
 * while inserted and updated column values go through ContentValues. saveRecord calls findRecord
 * first and inserts only on a miss, stamping each new row with nowTimestamp. closeDatabase
 * releases the helper when the caller is done.
 */
package com.ixdario.uaf.offlineauth;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AuthRecordStore {

    /**
     * One formatter is built once in the static block and shared by every nowTimestamp call on
     * every instance.
     */
    private static final SimpleDateFormat timestampFormat;

    // 本地存储的数据库句柄
    private DatabaseHelper dbHelper;

    static {
        // 时间格式
        char[] patternChars = new char[16];
        // Fills the 16 pattern characters in a fixed order. The first slot comes from an XOR of
        // two constants, and every later slot XORs an already-filled slot with a constant.
        // Reordering these lines would read a slot that is still '\0' and change the pattern.
        patternChars[15] = (char) (0x52a0 ^ 0x52cd);
        patternChars[11] = (char) (patternChars[15] ^ 0x25);
        patternChars[0] = (char) (patternChars[11] ^ 0x31);
        patternChars[5] = (char) (patternChars[11] ^ 5);
        patternChars[12] = (char) (patternChars[15] ^ 0x25);
        patternChars[2] = (char) (patternChars[15] ^ 0x14);
        patternChars[6] = (char) (patternChars[11] ^ 5);
        patternChars[10] = (char) (patternChars[6] ^ 0x6d);
        patternChars[1] = (char) (patternChars[2] ^ 0);
        patternChars[8] = (char) (patternChars[1] ^ 0x1d);
        patternChars[14] = (char) (patternChars[11] ^ 0x25);
        patternChars[7] = (char) (patternChars[8] ^ 0x49);
        patternChars[3] = (char) (patternChars[1] ^ 0);
        patternChars[13] = (char) (patternChars[8] ^ 0x5e);
        patternChars[9] = (char) (patternChars[11] ^ 0x2c);
        patternChars[4] = (char) (patternChars[0] ^ 0x54);
        // Interning lets repeated builds of the same text share one String instance; the formatter
        // keeps this pattern for the life of the class.
        String pattern = new String(patternChars).intern();
        timestampFormat = new SimpleDateFormat(pattern);
    }

    /**
     * The constructor only creates the helper; each method then asks the helper for a database
     * through getReadableDatabase.
     */
    public AuthRecordStore(Context context) {
        dbHelper = new DatabaseHelper(context);
    }

    /**
     * 删除一条认证信息
     *
     * @param userName 用户名
     * @param appKey   业务标识
     * @return 返回是否删除成功
     */
    public boolean deleteRecord(String userName, String appKey) {
        // Builds the WHERE clause by splicing the escaped user name and app key between three
        // computed fragments, and passes no selection args. It reports success when at least one
        // row was removed, so deleting a record that does not exist returns false.
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        // 表名
        char[] tableChars = new char[18];
        // The table name is rebuilt on each call by the same slot-by-slot XOR scheme, so this
        // chain and the ones in the other methods have to yield the same text for all of them to
        // address one table.
        tableChars[5] = (char) (0xffff9e7c ^ 0xffff9e15);
        tableChars[3] = (char) (tableChars[5] ^ 6);
        tableChars[8] = (char) (tableChars[3] ^ 0x30);
        tableChars[0] = (char) (tableChars[5] ^ 0xf);
        tableChars[6] = (char) (tableChars[0] ^ 0x12);
        tableChars[12] = (char) (tableChars[6] ^ 0x19);
        tableChars[16] = (char) (tableChars[5] ^ 6);
        tableChars[9] = (char) (tableChars[3] ^ 0x1f);
        tableChars[1] = (char) (tableChars[5] ^ 8);
        tableChars[15] = (char) (tableChars[6] ^ 0x1d);
        tableChars[7] = (char) (tableChars[3] ^ 0xa);
        tableChars[11] = (char) (tableChars[3] ^ 0);
        tableChars[13] = (char) (tableChars[3] ^ 0);
        tableChars[2] = (char) (tableChars[7] ^ 0x13);
        tableChars[14] = (char) (tableChars[9] ^ 4);
        tableChars[10] = (char) (tableChars[16] ^ 0x1d);
        tableChars[4] = (char) (tableChars[9] ^ 2);
        tableChars[17] = (char) (tableChars[9] ^ 0x1e);
        String table = new String(tableChars).intern();

        // 删除条件的各段
        char[] prefixChars = new char[6];
        // These three fragments surround the two values in this order: prefix, escaped userName,
        // middle, escaped appKey, then the single-character suffix. The concatenation below has to
        // keep that order.
        prefixChars[1] = (char) (0x73ba ^ 0x73c3);
        prefixChars[5] = (char) (prefixChars[1] ^ 0x5e);
        prefixChars[2] = (char) (prefixChars[1] ^ 9);
        prefixChars[0] = (char) (prefixChars[1] ^ 0xd);
        prefixChars[4] = (char) (prefixChars[0] ^ 0x49);
        prefixChars[3] = (char) (prefixChars[0] ^ 0x11);
        String wherePrefix = new String(prefixChars).intern();

        char[] middleChars = new char[20];
        middleChars[12] = (char) (0x23e5 ^ 0x238c);
        middleChars[15] = (char) (middleChars[12] ^ 0x36);
        middleChars[9] = (char) (middleChars[12] ^ 4);
        middleChars[2] = (char) (middleChars[15] ^ 0x3e);
        middleChars[10] = (char) (middleChars[15] ^ 0x30);
        middleChars[7] = (char) (middleChars[12] ^ 0x1b);
        middleChars[14] = (char) (middleChars[7] ^ 0x1c);
        middleChars[3] = (char) (middleChars[7] ^ 0x1c);
        middleChars[0] = (char) (middleChars[2] ^ 0x46);
        middleChars[19] = (char) (middleChars[10] ^ 0x48);
        middleChars[6] = (char) (middleChars[10] ^ 0x1f);
        middleChars[8] = (char) (middleChars[3] ^ 1);
        middleChars[18] = (char) (middleChars[2] ^ 0x5c);
        middleChars[5] = (char) (middleChars[7] ^ 0x52);
        middleChars[11] = (char) (middleChars[8] ^ 0x1b);
        middleChars[13] = (char) (middleChars[2] ^ 0xe);
        middleChars[1] = (char) (middleChars[3] ^ 0x4e);
        middleChars[4] = (char) (middleChars[15] ^ 0x3b);
        middleChars[17] = (char) (middleChars[1] ^ 0x44);
        middleChars[16] = (char) (middleChars[15] ^ 0x36);
        String whereMiddle = new String(middleChars).intern();

        char[] suffixChars = {(char) (0x722b ^ 0x720c)};
        // A null userName or appKey makes escapeSql return null, and string concatenation then
        // writes the four letters null into the clause rather than an SQL NULL test.
        int rows = db.delete(table, wherePrefix + escapeSql(userName) + whereMiddle + escapeSql(appKey) + new String(suffixChars).intern(), null);

        // SQLiteDatabase.delete returns the number of affected rows, so duplicate rows matching
        // both values are all removed and the method still yields true.
        return rows > 0;
    }

    /**
     * 保存一条认证信息
     *
     * @param record 认证数据
     * @return 返回是否保存成功
     */
    public boolean saveRecord(AuthRecord record) {

        // Passes the record's value as userName and its key as facetId. If a row is found, the
        // method returns true without inserting, so saving the same pair twice never creates a
        // duplicate and never refreshes the stored time.
        AuthRecord oldRecord = findRecord(record.getValue(), record.getKey());
        if (oldRecord != null) {
            return true;
        }

        ContentValues values = new ContentValues();

        // Each column name is computed at call time by its own XOR chain and must equal a column
        // name in the table, or the insert fails.
        char[] keyColumnChars = new char[12];
        keyColumnChars[4] = (char) (0x54b3 ^ 0x54dc);
        keyColumnChars[11] = (char) (keyColumnChars[4] ^ 0xb);
        keyColumnChars[0] = (char) (keyColumnChars[11] ^ 0x14);
        keyColumnChars[10] = (char) (keyColumnChars[4] ^ 6);
        keyColumnChars[3] = (char) (keyColumnChars[4] ^ 2);
        keyColumnChars[9] = (char) (keyColumnChars[4] ^ 0x30);
        keyColumnChars[5] = (char) (keyColumnChars[11] ^ 0x10);
        keyColumnChars[8] = (char) (keyColumnChars[4] ^ 1);
        keyColumnChars[6] = (char) (keyColumnChars[4] ^ 6);
        keyColumnChars[1] = (char) (keyColumnChars[8] ^ 0x1c);
        keyColumnChars[2] = (char) (keyColumnChars[9] ^ 0x30);
        keyColumnChars[7] = (char) (keyColumnChars[10] ^ 6);
        values.put(new String(keyColumnChars).intern(), record.getKey());

        char[] valueColumnChars = new char[4];
        valueColumnChars[3] = (char) (0x4962 ^ 0x4907);
        valueColumnChars[0] = (char) (valueColumnChars[3] ^ 0x11);
        valueColumnChars[2] = (char) (valueColumnChars[0] ^ 4);
        valueColumnChars[1] = (char) (valueColumnChars[3] ^ 0x1c);
        values.put(new String(valueColumnChars).intern(), record.getValue());

        char[] timeColumnChars = new char[4];
        timeColumnChars[0] = (char) (0x1576 ^ 0x1502);
        timeColumnChars[2] = (char) (timeColumnChars[0] ^ 0x19);
        timeColumnChars[1] = (char) (timeColumnChars[2] ^ 4);
        timeColumnChars[3] = (char) (timeColumnChars[1] ^ 0xc);
        // The stored time is the current moment formatted with the shared pattern, so the column
        // receives text rather than a number.
        values.put(new String(timeColumnChars).intern(), nowTimestamp());

        SQLiteDatabase db = dbHelper.getReadableDatabase();

        // 表名
        char[] tableChars = new char[18];
        tableChars[12] = (char) (0x2367 ^ 0x230a);
        tableChars[13] = (char) (tableChars[12] ^ 2);
        tableChars[8] = (char) (tableChars[12] ^ 0x32);
        tableChars[7] = (char) (tableChars[12] ^ 8);
        tableChars[2] = (char) (tableChars[7] ^ 0x13);
        tableChars[10] = (char) (tableChars[2] ^ 4);
        tableChars[0] = (char) (tableChars[8] ^ 0x39);
        tableChars[9] = (char) (tableChars[12] ^ 0x1d);
        tableChars[16] = (char) (tableChars[0] ^ 9);
        tableChars[6] = (char) (tableChars[13] ^ 0x1b);
        tableChars[15] = (char) (tableChars[2] ^ 0x1f);
        tableChars[3] = (char) (tableChars[8] ^ 0x30);
        tableChars[14] = (char) (tableChars[0] ^ 0x12);
        tableChars[4] = (char) (tableChars[12] ^ 0x1f);
        tableChars[1] = (char) (tableChars[8] ^ 0x3e);
        tableChars[11] = (char) (tableChars[4] ^ 0x1d);
        tableChars[17] = (char) (tableChars[1] ^ 0xf);
        tableChars[5] = (char) (tableChars[0] ^ 0xf);

        // SQLiteDatabase.insert returns the new row ID, or -1 on error, and ret > 0 turns that
        // into the boolean result.
        long ret = db.insert(new String(tableChars).intern(), null, values);

        return ret > 0;
    }

    /**
     * 查询所有认证数据
     *
     * @return 所有认证数据
     */
    public List<AuthRecord> findAll() {

        // The query is the computed select fragment followed directly by the computed table name,
        // with no WHERE clause, so every row is returned.
        StringBuffer sql = new StringBuffer();

        char[] selectChars = new char[14];
        selectChars[0] = (char) (0x28d8 ^ 0x28ab);
        selectChars[8] = (char) (selectChars[0] ^ 0x53);
        selectChars[2] = (char) (selectChars[8] ^ 0x4c);
        selectChars[6] = (char) (selectChars[2] ^ 0x4c);
        selectChars[9] = (char) (selectChars[2] ^ 0xa);
        selectChars[7] = (char) (selectChars[9] ^ 0x4c);
        selectChars[13] = (char) (selectChars[6] ^ 0);
        selectChars[3] = (char) (selectChars[13] ^ 0x45);
        selectChars[10] = (char) (selectChars[3] ^ 0x17);
        selectChars[1] = (char) (selectChars[10] ^ 0x17);
        selectChars[4] = (char) (selectChars[0] ^ 0x10);
        selectChars[12] = (char) (selectChars[0] ^ 0x1e);
        selectChars[11] = (char) (selectChars[2] ^ 3);
        selectChars[5] = (char) (selectChars[13] ^ 0x54);
        sql.append(new String(selectChars).intern());

        char[] tableChars = new char[18];
        tableChars[5] = (char) (0xfffff741 ^ 0xfffff728);
        tableChars[10] = (char) (tableChars[5] ^ 0x1b);
        tableChars[16] = (char) (tableChars[10] ^ 0x1d);
        tableChars[13] = (char) (tableChars[10] ^ 0x1d);
        tableChars[12] = (char) (tableChars[5] ^ 4);
        tableChars[2] = (char) (tableChars[16] ^ 0x19);
        tableChars[7] = (char) (tableChars[2] ^ 0x13);
        tableChars[11] = (char) (tableChars[7] ^ 0xa);
        tableChars[0] = (char) (tableChars[13] ^ 9);
        tableChars[15] = (char) (tableChars[16] ^ 6);
        tableChars[8] = (char) (tableChars[0] ^ 0x39);
        tableChars[3] = (char) (tableChars[5] ^ 6);
        tableChars[6] = (char) (tableChars[3] ^ 0x1b);
        tableChars[14] = (char) (tableChars[13] ^ 0x1b);
        tableChars[1] = (char) (tableChars[2] ^ 0x17);
        tableChars[4] = (char) (tableChars[8] ^ 0x2d);
        tableChars[17] = (char) (tableChars[2] ^ 0x18);
        tableChars[9] = (char) (tableChars[4] ^ 2);
        sql.append(new String(tableChars).intern());

        // An empty array is passed for bind args because the SQL text has no placeholders.
        Cursor cursor = dbHelper.getReadableDatabase().rawQuery(sql.toString(), new String[]{});
        int count = cursor.getCount();

        List<AuthRecord> records = new ArrayList<AuthRecord>();
        // Walks exactly getCount rows, starting from the first. On an empty table the loop is
        // skipped and an empty list, not null, is returned.
        if (count != 0) {
            cursor.moveToFirst();

            for (int i = 0; i < count; i++) {
                // Columns are read by position: index 1 becomes the key and index 2 the value.
                // These indexes depend on the column order the table was created with, and the
                // local variable names do not change that mapping.
                String facetId = cursor.getString(1);
                String name = cursor.getString(2);

                AuthRecord record = new AuthRecord();
                record.setKey(facetId);
                record.setValue(name);

                records.add(record);

                cursor.moveToNext();
            }
        }

        // Closes the cursor once all rows are copied into AuthRecord objects, which hold plain
        // strings and remain usable after the close.
        if (cursor != null) {
            cursor.close();
        }

        return records;
    }

    /**
     * @param userName 用户名
     * @return 符合条件的认证数据
     */
    public AuthRecord findRecord(String userName, String facetId) {

        // Appends the select fragment, the table name, the first condition with the escaped
        // facetId, the second condition with the escaped userName and the one-character suffix,
        // then runs the result as raw SQL.
        StringBuffer sql = new StringBuffer();

        char[] selectChars = new char[14];
        selectChars[13] = (char) (0xffff8312 ^ 0xffff8332);
        selectChars[12] = (char) (selectChars[13] ^ 0x4d);
        selectChars[4] = (char) (selectChars[13] ^ 0x43);
        selectChars[11] = (char) (selectChars[13] ^ 0x4f);
        selectChars[1] = (char) (selectChars[12] ^ 8);
        selectChars[0] = (char) (selectChars[13] ^ 0x53);
        selectChars[7] = (char) (selectChars[12] ^ 0x47);
        selectChars[8] = (char) (selectChars[11] ^ 0x4f);
        selectChars[10] = (char) (selectChars[13] ^ 0x52);
        selectChars[3] = (char) (selectChars[0] ^ 0x16);
        selectChars[5] = (char) (selectChars[4] ^ 0x17);
        selectChars[6] = (char) (selectChars[1] ^ 0x45);
        selectChars[9] = (char) (selectChars[5] ^ 0x12);
        selectChars[2] = (char) (selectChars[12] ^ 1);
        sql.append(new String(selectChars).intern());

        char[] tableChars = new char[18];
        tableChars[8] = (char) (0xffffbba9 ^ 0xffffbbf6);
        tableChars[7] = (char) (tableChars[8] ^ 0x3a);
        tableChars[9] = (char) (tableChars[8] ^ 0x2f);
        tableChars[2] = (char) (tableChars[9] ^ 6);
        tableChars[11] = (char) (tableChars[9] ^ 0x1f);
        tableChars[6] = (char) (tableChars[11] ^ 0x1b);
        tableChars[14] = (char) (tableChars[7] ^ 0x11);
        tableChars[13] = (char) (tableChars[11] ^ 0);
        tableChars[1] = (char) (tableChars[11] ^ 0xe);
        tableChars[0] = (char) (tableChars[13] ^ 9);
        tableChars[4] = (char) (tableChars[8] ^ 0x2d);
        tableChars[3] = (char) (tableChars[14] ^ 0x1b);
        tableChars[5] = (char) (tableChars[6] ^ 0x1d);
        tableChars[12] = (char) (tableChars[6] ^ 0x19);
        tableChars[15] = (char) (tableChars[12] ^ 4);
        tableChars[10] = (char) (tableChars[0] ^ 0x14);
        tableChars[16] = (char) (tableChars[3] ^ 0);
        tableChars[17] = (char) (tableChars[13] ^ 1);
        sql.append(new String(tableChars).intern());

        // 查询条件的各段
        char[] firstConditionChars = new char[21];
        // Both condition fragments are rebuilt per call. facetId follows the first and userName
        // follows the second, so the argument order at the call site decides which value lands in
        // which condition.
        firstConditionChars[12] = (char) (0x5a72 ^ 0x5a06);
        firstConditionChars[3] = (char) (firstConditionChars[12] ^ 0x11);
        firstConditionChars[9] = (char) (firstConditionChars[12] ^ 0x1b);
        firstConditionChars[14] = (char) (firstConditionChars[12] ^ 0x1b);
        firstConditionChars[15] = (char) (firstConditionChars[3] ^ 0xb);
        firstConditionChars[16] = (char) (firstConditionChars[3] ^ 0x3a);
        firstConditionChars[5] = (char) (firstConditionChars[16] ^ 0x3a);
        firstConditionChars[6] = (char) (firstConditionChars[5] ^ 0x45);
        firstConditionChars[18] = (char) (firstConditionChars[9] ^ 0xb);
        firstConditionChars[7] = (char) (firstConditionChars[12] ^ 4);
        firstConditionChars[11] = (char) (firstConditionChars[7] ^ 0x1f);
        firstConditionChars[13] = (char) (firstConditionChars[14] ^ 6);
        firstConditionChars[4] = (char) (firstConditionChars[3] ^ 0x17);
        firstConditionChars[17] = (char) (firstConditionChars[6] ^ 0x49);
        firstConditionChars[19] = (char) (firstConditionChars[15] ^ 0x53);
        firstConditionChars[0] = (char) (firstConditionChars[7] ^ 0x50);
        firstConditionChars[2] = (char) (firstConditionChars[15] ^ 6);
        firstConditionChars[1] = (char) (firstConditionChars[17] ^ 0x1e);
        firstConditionChars[20] = (char) (firstConditionChars[11] ^ 0x48);
        firstConditionChars[8] = (char) (firstConditionChars[9] ^ 0x1d);
        firstConditionChars[10] = (char) (firstConditionChars[9] ^ 2);
        sql.append(new String(firstConditionChars).intern()).append(escapeSql(facetId));

        char[] secondConditionChars = new char[12];
        secondConditionChars[5] = (char) (0x2556 ^ 0x2576);
        secondConditionChars[3] = (char) (secondConditionChars[5] ^ 0x4e);
        secondConditionChars[6] = (char) (secondConditionChars[3] ^ 0x1a);
        secondConditionChars[10] = (char) (secondConditionChars[6] ^ 0x49);
        secondConditionChars[9] = (char) (secondConditionChars[10] ^ 0x58);
        secondConditionChars[1] = (char) (secondConditionChars[5] ^ 0);
        secondConditionChars[8] = (char) (secondConditionChars[5] ^ 0x50);
        secondConditionChars[0] = (char) (secondConditionChars[3] ^ 0x49);
        secondConditionChars[4] = (char) (secondConditionChars[6] ^ 0x10);
        secondConditionChars[11] = (char) (secondConditionChars[6] ^ 0x53);
        secondConditionChars[7] = (char) (secondConditionChars[1] ^ 0x59);
        secondConditionChars[2] = (char) (secondConditionChars[1] ^ 0x41);
        sql.append(new String(secondConditionChars).intern()).append(escapeSql(userName));

        char[] suffixChars = {(char) (0x4728 ^ 0x470f)};
        sql.append(new String(suffixChars).intern());

        // Example: with two matching rows, getCount is 2 but only the first row is read, so later
        // duplicates are ignored; with no match, the method returns null.
        Cursor cursor = dbHelper.getReadableDatabase().rawQuery(sql.toString(), new String[]{});
        int count = cursor.getCount();
        AuthRecord authInfo = null;
        if (count != 0) {
            cursor.moveToFirst();

            // Same positional reads as findAll: column 1 goes into the key and column 2 into the
            // value.
            String k = cursor.getString(1);
            String v = cursor.getString(2);

            authInfo = new AuthRecord();
            authInfo.setKey(k);
            authInfo.setValue(v);
        }

        if (cursor != null) {
            cursor.close();
        }

        return authInfo;
    }

    /**
     * 更新已存储的认证数据
     *
     * @param record 更新的数据
     * @return 返回是否保存成功
     */
    public boolean updateRecord(AuthRecord record) {

        // Changes only the value column of rows whose key matches record.getKey(); the time column
        // keeps whatever saveRecord wrote.
        ContentValues values = new ContentValues();

        char[] valueColumnChars = new char[4];
        valueColumnChars[0] = (char) (0xffffaf5c ^ 0xffffaf28);
        valueColumnChars[1] = (char) (valueColumnChars[0] ^ 0xd);
        valueColumnChars[2] = (char) (valueColumnChars[1] ^ 9);
        valueColumnChars[3] = (char) (valueColumnChars[1] ^ 0x1c);
        values.put(new String(valueColumnChars).intern(), record.getValue());
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        // 表名
        char[] tableChars = new char[18];
        tableChars[9] = (char) (0x4a55 ^ 0x4a25);
        tableChars[15] = (char) (tableChars[9] ^ 0x19);
        tableChars[10] = (char) (tableChars[15] ^ 0x1b);
        tableChars[11] = (char) (tableChars[9] ^ 0x1f);
        tableChars[17] = (char) (tableChars[10] ^ 0x1c);
        tableChars[8] = (char) (tableChars[9] ^ 0x2f);
        tableChars[7] = (char) (tableChars[10] ^ 0x17);
        tableChars[16] = (char) (tableChars[8] ^ 0x30);
        tableChars[13] = (char) (tableChars[17] ^ 1);
        tableChars[3] = (char) (tableChars[16] ^ 0);
        tableChars[0] = (char) (tableChars[9] ^ 0x16);
        tableChars[14] = (char) (tableChars[0] ^ 0x12);
        tableChars[4] = (char) (tableChars[14] ^ 6);
        tableChars[12] = (char) (tableChars[3] ^ 2);
        tableChars[2] = (char) (tableChars[10] ^ 4);
        tableChars[5] = (char) (tableChars[14] ^ 0x1d);
        tableChars[1] = (char) (tableChars[7] ^ 4);
        tableChars[6] = (char) (tableChars[15] ^ 0x1d);
        String table = new String(tableChars).intern();

        // 更新条件的前缀
        char[] prefixChars = new char[14];
        // The prefix, the escaped key and a one-character suffix form the whole WHERE clause.
        // There is no user-name term, so every row with that key is updated.
        prefixChars[1] = (char) (0x71b3 ^ 0x71c1);
        prefixChars[4] = (char) (prefixChars[1] ^ 0x1d);
        prefixChars[12] = (char) (prefixChars[1] ^ 0x4f);
        prefixChars[9] = (char) (prefixChars[1] ^ 0x2d);
        prefixChars[11] = (char) (prefixChars[1] ^ 0x16);
        prefixChars[2] = (char) (prefixChars[4] ^ 0);
        prefixChars[10] = (char) (prefixChars[9] ^ 0x36);
        prefixChars[7] = (char) (prefixChars[1] ^ 0x1d);
        prefixChars[13] = (char) (prefixChars[11] ^ 0x43);
        prefixChars[3] = (char) (prefixChars[1] ^ 0x1f);
        prefixChars[6] = (char) (prefixChars[12] ^ 0x54);
        prefixChars[8] = (char) (prefixChars[3] ^ 3);
        prefixChars[5] = (char) (prefixChars[8] ^ 0x1a);
        prefixChars[0] = (char) (prefixChars[5] ^ 4);
        String wherePrefix = new String(prefixChars).intern();

        char[] suffixChars = {(char) (0x7b92 ^ 0x7bb5)};
        // Returns true only when at least one row changed. When no row has that key, nothing is
        // inserted and the method returns false, so new records must go through saveRecord.
        int rows = db.update(table, values, wherePrefix + escapeSql(record.getKey()) + new String(suffixChars).intern(), null);

        return rows > 0;
    }

    /**
     * 关闭数据库
     */
    public void closeDatabase() {
        // Closes the database held by the helper; call it after the last operation on this store.
        dbHelper.close();
    }

    /**
     * @return 当前时间
     */
    public static String nowTimestamp() {
        // Formats the current system time with the shared pattern built in the static block.
        return timestampFormat.format(new Date());
    }

    /**
     * Doubles each single quote, so a value like it's becomes it''s inside a quoted SQL literal.
     * null stays null, and the caller's concatenation then writes the text null.
     */
    private static String escapeSql(String s) {
        return s == null ? null : s.replace("'", "''");
    }

}
