/*
 * Stores authenticator records in a SQLite database reached through the OfflineAuthDbHelper base
 * class, implementing AuthenticatorStore. Every public operation except isEmpty takes the
 * instance's ReentrantLock, opens the writable database and runs one insert, update, delete or raw
 * query. It then closes the cursor and the database in finally blocks before releasing the lock.
 * Rows become AuthenticatorRecord objects through readRecord, and records become column values
 * through toContentValues. Lookup queries are assembled as text, with each caller value passed
 * through escapeQuoted and placed between fixed fragments. isEmpty also runs a one-time pass after
 * a schema upgrade that re-reads rows through a ByteProcessor and saves them again with remove.
 */
package com.ixdario.uaf.offlineauth;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.qualevik.fido.client.sdk.uaf.UafMessageUtils;
import com.qualevik.sdk.crypto.ByteProcessor;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Two threads sharing one instance never interleave their open, query and close steps, because all
 * SQL here runs under the instance's own lock. Separate instances each have their own lock and do
 * not exclude each other.
 */
public class AuthenticatorDatabase extends OfflineAuthDbHelper implements AuthenticatorStore {

	/**
	 * Kept so that getContext can hand it to ByteProcessorFactory.create during the post-upgrade
	 * pass in isEmpty.
	 */
	private Context context;

	/**
	 * Per-instance lock. Every locking method releases it in a finally block after closing the
	 * database, so an exception during a query still frees it.
	 */
	private ReentrantLock lock = new ReentrantLock();

	/**
	 * The same Context goes to the helper base class and is kept for getContext.
	 */
	public AuthenticatorDatabase(Context context) {
		super(context);
		this.context = context;
	}

	protected Context getContext() {
		return context;
	}

	@Override
	public boolean add(AuthenticatorRecord record) {

		// Values are mapped before the lock is taken. A record whose registration date is null
		// fails here with a NullPointerException, before any database work.
		ContentValues contentValues = toContentValues(record);
		SQLiteDatabase db = null;
		try {
			// Acquired inside try, so the matching unlock in finally runs on every exit path,
			// including a failing getWritableDatabase.
			lock.lock();
			db = getWritableDatabase();
			// The table name is built at run time from XOR-combined char constants. Slot 0 is the
			// seed and every other slot is derived from it, so changing the seed constant changes
			// all four characters.
			char[] tableChars = new char[4];
			tableChars[0] = (char) (0x506c ^ 0x5007);
			tableChars[3] = (char) (tableChars[0] ^ 0x18);
			tableChars[2] = (char) (tableChars[0] ^ 0x12);
			tableChars[1] = (char) (tableChars[0] ^ 0xe);
			// intern() returns the pooled copy of the name, so repeated calls reuse one String
			// instance.
			long result = db.insert(new String(tableChars).intern(), null,
					contentValues);

			// insert returns the new row id, or -1 when SQLite rejects the row, so only a positive
			// id counts as success. toContentValues puts no sequence, so the record's own sequence
			// plays no part in the insert.
			return (result > 0);
		} finally {
			// db is still null if getWritableDatabase threw, and the check keeps close from being
			// called on it.
			if (db != null) {
				db.close();
			}
			lock.unlock();
		}
	}

	/**
	 * Updates the rows picked by a where clause whose only bound argument is the record's
	 * sequence, writing the record's current field values. Returns true when at least one row
	 * changed. No row is deleted. isEmpty relies on this to store records again after an upgrade.
	 */
	@Override
	public boolean remove(AuthenticatorRecord record) {

		// Mapping happens before the lock, so a null registration date fails before the database
		// is opened.
		ContentValues contentValues = toContentValues(record);
		// The where clause is assembled like the table names. Its placeholders have to line up
		// with whereArgs, which holds exactly one value.
		char[] whereChars = new char[7];
		whereChars[3] = (char) (0xffffe5f9 ^ 0xffffe5d9);
		whereChars[6] = (char) (whereChars[3] ^ 0x1f);
		whereChars[1] = (char) (whereChars[3] ^ 0x49);
		whereChars[4] = (char) (whereChars[6] ^ 2);
		whereChars[5] = (char) (whereChars[1] ^ 0x49);
		whereChars[0] = (char) (whereChars[4] ^ 0x62);
		whereChars[2] = (char) (whereChars[4] ^ 0x59);
		String whereClause = new String(whereChars).intern();
		// The sequence is bound as decimal text; a sequence of 42 is passed as "42".
		String[] whereArgs = { Integer.toString(record.getSequence()) };
		SQLiteDatabase db = null;
		boolean result;
		try {
			lock.lock();
			db = getWritableDatabase();
			// The table name is rebuilt on each call with its own seed constant, independent of
			// the one built in add.
			char[] tableChars = new char[4];
			tableChars[3] = (char) (0xffffb34a ^ 0xffffb339);
			tableChars[1] = (char) (tableChars[3] ^ 0x16);
			tableChars[2] = (char) (tableChars[1] ^ 0x1c);
			tableChars[0] = (char) (tableChars[2] ^ 0x12);
			// update returns how many rows it changed. A sequence that matches nothing gives 0 and
			// so a false result rather than an exception.
			int changed = db.update(new String(tableChars).intern(),
					contentValues, whereClause, whereArgs);
			if (changed > 0) {
				result = true;
			} else {
				result = false;
			}
		} finally {
			if (db != null) {
				db.close();
			}
			lock.unlock();
		}
		// result is assigned only inside try. If update throws, the exception leaves the method
		// after the finally block has closed the database and unlocked.
		return result;
	}

	/**
	 * Runs one fixed query with no bound arguments and turns every cursor row into a record
	 * through readRecord. An empty result gives an empty array, not null.
	 */
	@Override
	public AuthenticatorRecord[] getAll() {

		List<AuthenticatorRecord> records = new ArrayList<AuthenticatorRecord>();
		// The 18-character query text is assembled in dependency order from the seed in slot 6. A
		// slot can only be computed after the slot it is XORed with has been filled.
		char[] queryChars = new char[18];
		queryChars[6] = (char) (0x7df3 ^ 0x7dd3);
		queryChars[0] = (char) (queryChars[6] ^ 0x73);
		queryChars[16] = (char) (queryChars[0] ^ 0x2a);
		queryChars[5] = (char) (queryChars[16] ^ 0x2d);
		queryChars[7] = (char) (queryChars[6] ^ 0xa);
		queryChars[12] = (char) (queryChars[16] ^ 0x34);
		queryChars[8] = (char) (queryChars[16] ^ 0x59);
		queryChars[2] = (char) (queryChars[5] ^ 0x18);
		queryChars[4] = (char) (queryChars[5] ^ 0x17);
		queryChars[15] = (char) (queryChars[12] ^ 0x28);
		queryChars[17] = (char) (queryChars[2] ^ 0x3f);
		queryChars[1] = (char) (queryChars[6] ^ 0x65);
		queryChars[11] = (char) (queryChars[5] ^ 0x1b);
		queryChars[14] = (char) (queryChars[4] ^ 0x28);
		queryChars[3] = (char) (queryChars[16] ^ 0x3c);
		queryChars[10] = (char) (queryChars[8] ^ 0x72);
		queryChars[13] = (char) (queryChars[5] ^ 0x74);
		queryChars[9] = (char) (queryChars[15] ^ 0x23);
		final String QUERY = new String(queryChars).intern();
		SQLiteDatabase db = null;
		Cursor cursor;
		try {
			lock.lock();
			// A writable handle is opened even for this read. It is closed right after the cursor,
			// so each record is fully copied out by readRecord before the method returns.
			db = this.getWritableDatabase();
			cursor = db.rawQuery(QUERY, null);
			try {
				// moveToFirst is false for an empty cursor, so the do-while body never runs on
				// zero rows. Otherwise it reads the current row before each moveToNext.
				if (cursor.moveToFirst()) {
					do {
						records.add(readRecord(cursor));
					} while (cursor.moveToNext());
				}
			} finally {
				// The inner finally closes the cursor before the outer finally closes the
				// database, so the cursor is never left open on a closed database.
				if (cursor != null) {
					cursor.close();
				}
			}
		} finally {
			// The database is closed before unlock, so the next thread to take the lock opens its
			// own handle.
			if (db != null) {
				db.close();
			}
			lock.unlock();
		}
		// toArray fills the pre-sized array, so the result has exactly records.size() entries in
		// cursor order.
		AuthenticatorRecord[] records1 = new AuthenticatorRecord[records.size()];
		return records.toArray(records1);
	}

	/**
	 * Builds the query as a fixed head, the escaped userId and one closing character, then reads
	 * every matching row with readRecord. The value is spliced into the text rather than bound. So
	 * escapeQuoted doubles, inside userId, every occurrence of the same character that is appended
	 * right after it. A userId holding one such character reaches the query holding two.
	 */
	@Override
	public AuthenticatorRecord[] findByUserId(String userId) {

		List<AuthenticatorRecord> records = new ArrayList<AuthenticatorRecord>();
		// The 35-character head is fixed text, so only userId changes between calls. Slots are
		// filled from the seed in slot 16 outward.
		char[] headChars = new char[35];
		headChars[16] = (char) (0xffff98f6 ^ 0xffff988f);
		headChars[19] = (char) (headChars[16] ^ 0x2e);
		headChars[25] = (char) (headChars[16] ^ 0x18);
		headChars[5] = (char) (headChars[19] ^ 3);
		headChars[9] = (char) (headChars[16] ^ 0x3f);
		headChars[17] = (char) (headChars[19] ^ 0x24);
		headChars[4] = (char) (headChars[5] ^ 0x17);
		headChars[12] = (char) (headChars[5] ^ 0x19);
		headChars[11] = (char) (headChars[4] ^ 0xc);
		headChars[23] = (char) (headChars[9] ^ 3);
		headChars[6] = (char) (headChars[17] ^ 0x53);
		headChars[32] = (char) (headChars[17] ^ 0x4e);
		headChars[2] = (char) (headChars[5] ^ 0x18);
		headChars[33] = (char) (headChars[16] ^ 0x59);
		headChars[20] = (char) (headChars[25] ^ 0x29);
		headChars[1] = (char) (headChars[2] ^ 9);
		headChars[8] = (char) (headChars[19] ^ 0x77);
		headChars[10] = (char) (headChars[17] ^ 0x21);
		headChars[0] = (char) (headChars[9] ^ 0x15);
		headChars[14] = (char) (headChars[0] ^ 0x38);
		headChars[29] = (char) (headChars[2] ^ 0x25);
		headChars[31] = (char) (headChars[29] ^ 0x49);
		headChars[21] = (char) (headChars[14] ^ 0x2e);
		headChars[24] = (char) (headChars[11] ^ 0x6f);
		headChars[34] = (char) (headChars[24] ^ 7);
		headChars[28] = (char) (headChars[5] ^ 0xb);
		headChars[26] = (char) (headChars[28] ^ 0x2f);
		headChars[18] = (char) (headChars[9] ^ 0x66);
		headChars[7] = (char) (headChars[8] ^ 0xa);
		headChars[15] = (char) (headChars[11] ^ 0x2a);
		headChars[22] = (char) (headChars[17] ^ 0x21);
		headChars[30] = (char) (headChars[9] ^ 0x22);
		headChars[3] = (char) (headChars[17] ^ 0x36);
		headChars[13] = (char) (headChars[0] ^ 0x73);
		headChars[27] = (char) (headChars[1] ^ 0x35);
		String head = new String(headChars).intern();
		// This single character is used twice: as the character escapeQuoted doubles inside userId
		// and as the text appended after it.
		char[] tailChars = {(char) (0xffffebf6 ^ 0xffffebd1)};
		// The order head, escaped value, closing character is what makes the escaping line up.
		// Moving the closing character elsewhere would break the pairing.
		final String QUERY = head + escapeQuoted(userId, tailChars[0])
				+ new String(tailChars).intern();
		SQLiteDatabase db = null;
		Cursor cursor;
		try {
			// The query string is complete before the lock is taken, so the locked section covers
			// only database work.
			lock.lock();
			db = getWritableDatabase();
			cursor = db.rawQuery(QUERY, null);
			try {
				if (cursor.moveToFirst()) {
					do {
						records.add(readRecord(cursor));
					} while (cursor.moveToNext());
				}
			} finally {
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
		AuthenticatorRecord[] records1 = new AuthenticatorRecord[records.size()];
		return records.toArray(records1);
	}

	/**
	 * Same pattern with two values. The parts in order are the head, the escaped userId, a
	 * fragment, connecting text, another fragment, the escaped aaid and one closing character.
	 * Each value is escaped against the first character of the text that follows it:
	 * afterUserIdChars[0] for userId and tailChars[0] for aaid.
	 */
	@Override
	public AuthenticatorRecord[] findByUserIdAndAaid(String userId, String aaid) {

		List<AuthenticatorRecord> records = new ArrayList<AuthenticatorRecord>();
		char[] headChars = new char[35];
		headChars[14] = (char) (0xffffe708 ^ 0xffffe763);
		headChars[3] = (char) (headChars[14] ^ 0x2e);
		headChars[33] = (char) (headChars[3] ^ 0x65);
		headChars[31] = (char) (headChars[3] ^ 0x65);
		headChars[34] = (char) (headChars[33] ^ 7);
		headChars[2] = (char) (headChars[31] ^ 0x6c);
		headChars[6] = (char) (headChars[14] ^ 0x4b);
		headChars[5] = (char) (headChars[6] ^ 0x74);
		headChars[16] = (char) (headChars[34] ^ 0x5e);
		headChars[28] = (char) (headChars[14] ^ 0x34);
		headChars[27] = (char) (headChars[16] ^ 9);
		headChars[22] = (char) (headChars[33] ^ 0x72);
		headChars[1] = (char) (headChars[22] ^ 0x17);
		headChars[18] = (char) (headChars[33] ^ 0);
		headChars[24] = (char) (headChars[14] ^ 0x4b);
		headChars[4] = (char) (headChars[24] ^ 0x63);
		headChars[15] = (char) (headChars[18] ^ 0x45);
		headChars[8] = (char) (headChars[31] ^ 0);
		headChars[13] = (char) (headChars[5] ^ 0x74);
		headChars[19] = (char) (headChars[13] ^ 0x77);
		headChars[11] = (char) (headChars[16] ^ 0x36);
		headChars[26] = (char) (headChars[8] ^ 0x50);
		headChars[32] = (char) (headChars[5] ^ 0x69);
		headChars[29] = (char) (headChars[22] ^ 0x3b);
		headChars[20] = (char) (headChars[24] ^ 0x68);
		headChars[25] = (char) (headChars[4] ^ 0x22);
		headChars[17] = (char) (headChars[11] ^ 0x3c);
		headChars[30] = (char) (headChars[3] ^ 0x21);
		headChars[9] = (char) (headChars[34] ^ 0x61);
		headChars[0] = (char) (headChars[29] ^ 0x3a);
		headChars[21] = (char) (headChars[22] ^ 0x17);
		headChars[10] = (char) (headChars[22] ^ 0);
		headChars[7] = (char) (headChars[25] ^ 0x4b);
		headChars[23] = (char) (headChars[10] ^ 0x17);
		headChars[12] = (char) (headChars[8] ^ 0x6d);
		String head = new String(headChars).intern();
		// afterUserId starts with the character userId is escaped against, so slot 0 of this array
		// has to stay the first character appended after the value.
		char[] afterUserIdChars = new char[6];
		afterUserIdChars[3] = (char) (0x1a1f ^ 0x1a51);
		afterUserIdChars[5] = (char) (afterUserIdChars[3] ^ 0x6e);
		afterUserIdChars[1] = (char) (afterUserIdChars[3] ^ 0x6e);
		afterUserIdChars[4] = (char) (afterUserIdChars[1] ^ 0x64);
		afterUserIdChars[2] = (char) (afterUserIdChars[3] ^ 0xf);
		afterUserIdChars[0] = (char) (afterUserIdChars[4] ^ 0x63);
		String afterUserId = new String(afterUserIdChars).intern();
		char[] betweenChars = new char[8];
		betweenChars[0] = (char) (0xffffb1f1 ^ 0xffffb184);
		betweenChars[5] = (char) (betweenChars[0] ^ 0x14);
		betweenChars[6] = (char) (betweenChars[0] ^ 0x18);
		betweenChars[4] = (char) (betweenChars[5] ^ 0xf);
		betweenChars[3] = (char) (betweenChars[4] ^ 0x1c);
		betweenChars[1] = (char) (betweenChars[6] ^ 0x1e);
		betweenChars[7] = (char) (betweenChars[3] ^ 0x17);
		betweenChars[2] = (char) (betweenChars[6] ^ 8);
		String between = new String(betweenChars).intern();
		char[] beforeAaidChars = new char[4];
		beforeAaidChars[0] = (char) (0x46ba ^ 0x469a);
		beforeAaidChars[2] = (char) (beforeAaidChars[0] ^ 0);
		beforeAaidChars[3] = (char) (beforeAaidChars[0] ^ 7);
		beforeAaidChars[1] = (char) (beforeAaidChars[3] ^ 0x1a);
		String beforeAaid = new String(beforeAaidChars).intern();
		char[] tailChars = {(char) (0x1612 ^ 0x1635)};
		// Fragments are concatenated in a fixed order. Swapping between and beforeAaid, or the two
		// values, would change which character each value is escaped against.
		final String QUERY = head + escapeQuoted(userId, afterUserIdChars[0]) + afterUserId
				+ between + beforeAaid + escapeQuoted(aaid, tailChars[0])
				+ new String(tailChars).intern();
		SQLiteDatabase db = null;
		// Unlike getAll and findByUserId, the cursor is declared as null up front and closed in
		// the same finally as the database. If rawQuery fails, it stays null and only the database
		// is closed.
		Cursor cursor = null;
		try {
			lock.lock();
			db = this.getWritableDatabase();
			cursor = db.rawQuery(QUERY, null);

			// Each row is copied into a record while the cursor is still open, because the cursor
			// is closed in finally.
			if (cursor.moveToFirst()) {
				do {
					records.add(readRecord(cursor));
				} while (cursor.moveToNext());
			}
		} finally {
			// Close order on every path is the cursor, then the database, then the lock.
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
			lock.unlock();
		}
		AuthenticatorRecord[] records1 = new AuthenticatorRecord[records.size()];
		return records.toArray(records1);
	}

	/**
	 * Matches on aaid and key. The query holds the head, the escaped aaid, afterAaid, connecting
	 * text, beforeKey, the escaped key, afterKey, beforeTail and a five-character tail. aaid is
	 * escaped against afterAaidChars[0] and key against afterKeyChars[0], the first character
	 * appended after each value. No match gives an empty array.
	 */
	@Override
	public AuthenticatorRecord[] findByAaidAndKey(String aaid, String key) {
		List<AuthenticatorRecord> records = new ArrayList<AuthenticatorRecord>();

		char[] headChars = new char[33];
		headChars[11] = (char) (0x5234 ^ 0x527b);
		headChars[16] = (char) (headChars[11] ^ 0x36);
		headChars[26] = (char) (headChars[16] ^ 0x18);
		headChars[23] = (char) (headChars[26] ^ 0x24);
		headChars[19] = (char) (headChars[16] ^ 0x2e);
		headChars[15] = (char) (headChars[19] ^ 0x32);
		headChars[17] = (char) (headChars[19] ^ 0x24);
		headChars[4] = (char) (headChars[17] ^ 0x30);
		headChars[12] = (char) (headChars[17] ^ 0x3e);
		headChars[8] = (char) (headChars[26] ^ 0x41);
		headChars[25] = (char) (headChars[19] ^ 0x36);
		headChars[29] = (char) (headChars[17] ^ 0x53);
		headChars[32] = (char) (headChars[16] ^ 0x5e);
		headChars[6] = (char) (headChars[25] ^ 0x41);
		headChars[27] = (char) (headChars[26] ^ 8);
		headChars[22] = (char) (headChars[23] ^ 0x17);
		headChars[28] = (char) (headChars[22] ^ 0x36);
		headChars[31] = (char) (headChars[25] ^ 0x41);
		headChars[7] = (char) (headChars[23] ^ 0x6f);
		headChars[2] = (char) (headChars[32] ^ 0x6b);
		headChars[18] = (char) (headChars[26] ^ 0x41);
		headChars[0] = (char) (headChars[4] ^ 0x10);
		headChars[13] = (char) (headChars[28] ^ 0x44);
		headChars[20] = (char) (headChars[0] ^ 0x1b);
		headChars[14] = (char) (headChars[19] ^ 0x3c);
		headChars[24] = (char) (headChars[0] ^ 0x73);
		headChars[10] = (char) (headChars[7] ^ 0x78);
		headChars[5] = (char) (headChars[11] ^ 0x1b);
		headChars[9] = (char) (headChars[2] ^ 0xa);
		headChars[30] = (char) (headChars[12] ^ 0x70);
		headChars[1] = (char) (headChars[0] ^ 0x16);
		headChars[21] = (char) (headChars[30] ^ 0x78);
		headChars[3] = (char) (headChars[26] ^ 0x24);
		String head = new String(headChars).intern();
		char[] afterAaidChars = new char[6];
		afterAaidChars[0] = (char) (0xc8d ^ 0xcaa);
		afterAaidChars[2] = (char) (afterAaidChars[0] ^ 0x66);
		afterAaidChars[1] = (char) (afterAaidChars[2] ^ 0x61);
		afterAaidChars[4] = (char) (afterAaidChars[0] ^ 0x63);
		afterAaidChars[3] = (char) (afterAaidChars[2] ^ 0xf);
		afterAaidChars[5] = (char) (afterAaidChars[3] ^ 0x6e);
		String afterAaid = new String(afterAaidChars).intern();
		char[] betweenChars = new char[6];
		betweenChars[4] = (char) (0x6516 ^ 0x657f);
		betweenChars[5] = (char) (betweenChars[4] ^ 0xd);
		betweenChars[2] = (char) (betweenChars[5] ^ 0x14);
		betweenChars[3] = (char) (betweenChars[4] ^ 0x36);
		betweenChars[1] = (char) (betweenChars[5] ^ 0x14);
		betweenChars[0] = (char) (betweenChars[4] ^ 8);
		String between = new String(betweenChars).intern();
		char[] beforeKeyChars = new char[4];
		beforeKeyChars[0] = (char) (0xffffaa52 ^ 0xffffaa72);
		beforeKeyChars[1] = (char) (beforeKeyChars[0] ^ 0x1d);
		beforeKeyChars[2] = (char) (beforeKeyChars[0] ^ 0);
		beforeKeyChars[3] = (char) (beforeKeyChars[0] ^ 7);
		String beforeKey = new String(beforeKeyChars).intern();
		// afterKey is eleven characters long, and only its slot 0 takes part in escaping key.
		char[] afterKeyChars = new char[11];
		afterKeyChars[3] = (char) (0xfffff683 ^ 0xfffff6d1);
		afterKeyChars[8] = (char) (afterKeyChars[3] ^ 0x10);
		afterKeyChars[6] = (char) (afterKeyChars[3] ^ 0);
		afterKeyChars[5] = (char) (afterKeyChars[6] ^ 0x17);
		afterKeyChars[10] = (char) (afterKeyChars[6] ^ 0x72);
		afterKeyChars[1] = (char) (afterKeyChars[8] ^ 0x62);
		afterKeyChars[4] = (char) (afterKeyChars[5] ^ 1);
		afterKeyChars[7] = (char) (afterKeyChars[10] ^ 0);
		afterKeyChars[9] = (char) (afterKeyChars[7] ^ 0x79);
		afterKeyChars[0] = (char) (afterKeyChars[10] ^ 7);
		afterKeyChars[2] = (char) (afterKeyChars[10] ^ 0x6f);
		String afterKey = new String(afterKeyChars).intern();
		char[] beforeTailChars = new char[11];
		beforeTailChars[6] = (char) (0x543 ^ 0x527);
		beforeTailChars[0] = (char) (beforeTailChars[6] ^ 7);
		beforeTailChars[9] = (char) (beforeTailChars[0] ^ 0x17);
		beforeTailChars[5] = (char) (beforeTailChars[6] ^ 1);
		beforeTailChars[3] = (char) (beforeTailChars[9] ^ 0x15);
		beforeTailChars[7] = (char) (beforeTailChars[9] ^ 0x2b);
		beforeTailChars[8] = (char) (beforeTailChars[7] ^ 0x3b);
		beforeTailChars[4] = (char) (beforeTailChars[9] ^ 0);
		beforeTailChars[1] = (char) (beforeTailChars[8] ^ 0x16);
		beforeTailChars[10] = (char) (beforeTailChars[7] ^ 0x32);
		beforeTailChars[2] = (char) (beforeTailChars[7] ^ 0x3a);
		String beforeTail = new String(beforeTailChars).intern();
		char[] tailChars = new char[5];
		tailChars[0] = (char) (0xffff8881 ^ 0xffff88a1);
		tailChars[3] = (char) (tailChars[0] ^ 0x73);
		tailChars[1] = (char) (tailChars[0] ^ 0x64);
		tailChars[4] = (char) (tailChars[3] ^ 0x10);
		tailChars[2] = (char) (tailChars[1] ^ 1);
		// Segment order matters. Reordering the pieces would put a value in front of the wrong
		// fragment and break the pairing between each value and the character it is escaped
		// against.
		String QUERY = head + escapeQuoted(aaid, afterAaidChars[0]) + afterAaid + between
				+ beforeKey + escapeQuoted(key, afterKeyChars[0]) + afterKey
				+ beforeTail + new String(tailChars).intern();

		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			lock.lock();
			// The whole query is built before the lock, so a slow string build never holds other
			// threads back.
			db = this.getWritableDatabase();
			cursor = db.rawQuery(QUERY, null);

			if (cursor.moveToFirst()) {
				do {
					records.add(readRecord(cursor));
				} while (cursor.moveToNext());
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
			lock.unlock();
		}
		AuthenticatorRecord[] records1 = new AuthenticatorRecord[records.size()];
		return records.toArray(records1);

	}

	/**
	 * Combines three filters in one query. userId, aaid and key are each escaped against the first
	 * character of the fragment that follows them: afterUserIdChars[0], afterAaidChars[0] and
	 * afterKeyChars[0]. Every matching row goes through readRecord, and no match gives an empty
	 * array.
	 */
	@Override
	public AuthenticatorRecord[] findByUserIdAndAaidAndKey(String userId,
			String aaid, String key) {
		List<AuthenticatorRecord> records = new ArrayList<AuthenticatorRecord>();

		char[] headChars = new char[33];
		headChars[22] = (char) (0x6a43 ^ 0x6a11);
		headChars[13] = (char) (headChars[22] ^ 0x72);
		headChars[20] = (char) (headChars[13] ^ 0x68);
		headChars[27] = (char) (headChars[20] ^ 0x21);
		headChars[7] = (char) (headChars[20] ^ 0x62);
		headChars[5] = (char) (headChars[7] ^ 0x7e);
		headChars[14] = (char) (headChars[5] ^ 0x3f);
		headChars[17] = (char) (headChars[14] ^ 0x18);
		headChars[6] = (char) (headChars[13] ^ 0);
		headChars[11] = (char) (headChars[17] ^ 0x3c);
		headChars[8] = (char) (headChars[22] ^ 0x72);
		headChars[30] = (char) (headChars[7] ^ 0x17);
		headChars[16] = (char) (headChars[13] ^ 0x59);
		headChars[3] = (char) (headChars[17] ^ 0x36);
		headChars[9] = (char) (headChars[6] ^ 0x66);
		headChars[21] = (char) (headChars[17] ^ 0x36);
		headChars[15] = (char) (headChars[20] ^ 0x2d);
		headChars[24] = (char) (headChars[8] ^ 0);
		headChars[25] = (char) (headChars[5] ^ 0x35);
		headChars[19] = (char) (headChars[22] ^ 5);
		headChars[12] = (char) (headChars[17] ^ 0x3e);
		headChars[2] = (char) (headChars[24] ^ 0x6c);
		headChars[0] = (char) (headChars[24] ^ 0x73);
		headChars[32] = (char) (headChars[6] ^ 7);
		headChars[26] = (char) (headChars[9] ^ 0x27);
		headChars[31] = (char) (headChars[2] ^ 0x6c);
		headChars[1] = (char) (headChars[26] ^ 0x24);
		headChars[4] = (char) (headChars[6] ^ 0x63);
		headChars[18] = (char) (headChars[11] ^ 0x6f);
		headChars[10] = (char) (headChars[14] ^ 0x39);
		headChars[23] = (char) (headChars[18] ^ 0x65);
		headChars[29] = (char) (headChars[18] ^ 0);
		headChars[28] = (char) (headChars[29] ^ 0x44);
		String head = new String(headChars).intern();
		char[] afterUserIdChars = new char[6];
		afterUserIdChars[1] = (char) (0xa39 ^ 0xa19);
		afterUserIdChars[2] = (char) (afterUserIdChars[1] ^ 0x61);
		afterUserIdChars[5] = (char) (afterUserIdChars[1] ^ 0);
		afterUserIdChars[0] = (char) (afterUserIdChars[5] ^ 7);
		afterUserIdChars[4] = (char) (afterUserIdChars[2] ^ 5);
		afterUserIdChars[3] = (char) (afterUserIdChars[2] ^ 0xf);
		String afterUserId = new String(afterUserIdChars).intern();
		char[] betweenUserIdAndAaidChars = new char[6];
		betweenUserIdAndAaidChars[0] = (char) (0xffffcfd1 ^ 0xffffcfb0);
		betweenUserIdAndAaidChars[3] = (char) (betweenUserIdAndAaidChars[0] ^ 0x3e);
		betweenUserIdAndAaidChars[5] = (char) (betweenUserIdAndAaidChars[0] ^ 5);
		betweenUserIdAndAaidChars[1] = (char) (betweenUserIdAndAaidChars[0] ^ 0x11);
		betweenUserIdAndAaidChars[4] = (char) (betweenUserIdAndAaidChars[3] ^ 0x36);
		betweenUserIdAndAaidChars[2] = (char) (betweenUserIdAndAaidChars[3] ^ 0x2f);
		String betweenUserIdAndAaid = new String(betweenUserIdAndAaidChars).intern();
		char[] beforeAaidChars = new char[4];
		beforeAaidChars[3] = (char) (0x25af ^ 0x2588);
		beforeAaidChars[2] = (char) (beforeAaidChars[3] ^ 7);
		beforeAaidChars[1] = (char) (beforeAaidChars[3] ^ 0x1a);
		beforeAaidChars[0] = (char) (beforeAaidChars[3] ^ 7);
		String beforeAaid = new String(beforeAaidChars).intern();
		char[] afterAaidChars = new char[6];
		afterAaidChars[3] = (char) (0x6951 ^ 0x691f);
		afterAaidChars[5] = (char) (afterAaidChars[3] ^ 0x6e);
		afterAaidChars[4] = (char) (afterAaidChars[3] ^ 0xa);
		afterAaidChars[1] = (char) (afterAaidChars[5] ^ 0);
		afterAaidChars[2] = (char) (afterAaidChars[3] ^ 0xf);
		afterAaidChars[0] = (char) (afterAaidChars[3] ^ 0x69);
		String afterAaid = new String(afterAaidChars).intern();
		char[] betweenAaidAndKeyChars = new char[8];
		betweenAaidAndKeyChars[7] = (char) (0xffffc3cf ^ 0xffffc3aa);
		betweenAaidAndKeyChars[2] = (char) (betweenAaidAndKeyChars[7] ^ 0);
		betweenAaidAndKeyChars[3] = (char) (betweenAaidAndKeyChars[7] ^ 0x17);
		betweenAaidAndKeyChars[0] = (char) (betweenAaidAndKeyChars[7] ^ 0x10);
		betweenAaidAndKeyChars[5] = (char) (betweenAaidAndKeyChars[0] ^ 0x14);
		betweenAaidAndKeyChars[6] = (char) (betweenAaidAndKeyChars[7] ^ 8);
		betweenAaidAndKeyChars[4] = (char) (betweenAaidAndKeyChars[6] ^ 3);
		betweenAaidAndKeyChars[1] = (char) (betweenAaidAndKeyChars[6] ^ 0x1e);
		String betweenAaidAndKey = new String(betweenAaidAndKeyChars).intern();
		char[] beforeKeyChars = new char[4];
		beforeKeyChars[2] = (char) (0xffffb4f1 ^ 0xffffb4d1);
		beforeKeyChars[3] = (char) (beforeKeyChars[2] ^ 7);
		beforeKeyChars[0] = (char) (beforeKeyChars[3] ^ 7);
		beforeKeyChars[1] = (char) (beforeKeyChars[0] ^ 0x1d);
		String beforeKey = new String(beforeKeyChars).intern();
		char[] afterKeyChars = new char[11];
		afterKeyChars[7] = (char) (0x1fb1 ^ 0x1f91);
		afterKeyChars[3] = (char) (afterKeyChars[7] ^ 0x72);
		afterKeyChars[8] = (char) (afterKeyChars[7] ^ 0x62);
		afterKeyChars[5] = (char) (afterKeyChars[8] ^ 7);
		afterKeyChars[1] = (char) (afterKeyChars[3] ^ 0x72);
		afterKeyChars[9] = (char) (afterKeyChars[1] ^ 0x79);
		afterKeyChars[0] = (char) (afterKeyChars[5] ^ 0x62);
		afterKeyChars[10] = (char) (afterKeyChars[1] ^ 0);
		afterKeyChars[2] = (char) (afterKeyChars[7] ^ 0x6f);
		afterKeyChars[4] = (char) (afterKeyChars[2] ^ 0xb);
		afterKeyChars[6] = (char) (afterKeyChars[9] ^ 0xb);
		String afterKey = new String(afterKeyChars).intern();
		char[] beforeTailChars = new char[11];
		beforeTailChars[2] = (char) (0x39a8 ^ 0x39cd);
		beforeTailChars[4] = (char) (beforeTailChars[2] ^ 0x11);
		beforeTailChars[5] = (char) (beforeTailChars[2] ^ 0);
		beforeTailChars[9] = (char) (beforeTailChars[4] ^ 0);
		beforeTailChars[1] = (char) (beforeTailChars[9] ^ 6);
		beforeTailChars[8] = (char) (beforeTailChars[9] ^ 0x10);
		beforeTailChars[6] = (char) (beforeTailChars[8] ^ 0);
		beforeTailChars[3] = (char) (beforeTailChars[5] ^ 4);
		beforeTailChars[7] = (char) (beforeTailChars[2] ^ 0x3a);
		beforeTailChars[10] = (char) (beforeTailChars[6] ^ 9);
		beforeTailChars[0] = (char) (beforeTailChars[4] ^ 0x17);
		String beforeTail = new String(beforeTailChars).intern();
		char[] tailChars = new char[5];
		tailChars[4] = (char) (0xffffe3ad ^ 0xffffe3ee);
		tailChars[2] = (char) (tailChars[4] ^ 6);
		tailChars[1] = (char) (tailChars[2] ^ 1);
		tailChars[0] = (char) (tailChars[4] ^ 0x63);
		tailChars[3] = (char) (tailChars[2] ^ 0x16);
		// Eleven pieces alternate between fixed text and escaped values. A null value is escaped
		// to null, which concatenation writes as the letters null.
		String QUERY = head + escapeQuoted(userId, afterUserIdChars[0]) + afterUserId
				+ betweenUserIdAndAaid + beforeAaid + escapeQuoted(aaid, afterAaidChars[0])
				+ afterAaid + betweenAaidAndKey + beforeKey
				+ escapeQuoted(key, afterKeyChars[0]) + afterKey + beforeTail
				+ new String(tailChars).intern();

		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			lock.lock();
			db = this.getWritableDatabase();
			cursor = db.rawQuery(QUERY, null);

			if (cursor.moveToFirst()) {
				do {
					records.add(readRecord(cursor));
				} while (cursor.moveToNext());
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
			lock.unlock();
		}
		AuthenticatorRecord[] records1 = new AuthenticatorRecord[records.size()];
		return records.toArray(records1);

	}

	/**
	 * Deletes every row picked by a where clause bound to userId and aaid in that order, then logs
	 * how many rows went. Both values are bound arguments rather than spliced text, so they are
	 * not escaped the way the find methods escape theirs. Calling it again for the same pair logs
	 * 0.
	 */
	@Override
	public void setStatus(String userId, String aaid) {

		SQLiteDatabase db = null;
		try {
			lock.lock();
			db = getWritableDatabase();
			char[] tableChars = new char[4];
			tableChars[2] = (char) (0xffffdb37 ^ 0xffffdb4e);
			tableChars[1] = (char) (tableChars[2] ^ 0x1c);
			tableChars[3] = (char) (tableChars[2] ^ 0xa);
			tableChars[0] = (char) (tableChars[2] ^ 0x12);
			String table = new String(tableChars).intern();
			// The 23-character where clause must use its placeholders in the same order as the
			// argument array, userId first and aaid second.
			char[] whereChars = new char[23];
			whereChars[3] = (char) (0x6b7f ^ 0x6b1b);
			whereChars[20] = (char) (whereChars[3] ^ 0x59);
			whereChars[21] = (char) (whereChars[20] ^ 0x1d);
			whereChars[8] = (char) (whereChars[3] ^ 0x44);
			whereChars[19] = (char) (whereChars[3] ^ 0x44);
			whereChars[11] = (char) (whereChars[19] ^ 0x64);
			whereChars[14] = (char) (whereChars[8] ^ 0x45);
			whereChars[22] = (char) (whereChars[8] ^ 0x1f);
			whereChars[4] = (char) (whereChars[21] ^ 0);
			whereChars[17] = (char) (whereChars[22] ^ 0x56);
			whereChars[15] = (char) (whereChars[20] ^ 0x44);
			whereChars[16] = (char) (whereChars[15] ^ 0x26);
			whereChars[13] = (char) (whereChars[4] ^ 0x4b);
			whereChars[12] = (char) (whereChars[15] ^ 0x59);
			whereChars[2] = (char) (whereChars[13] ^ 2);
			whereChars[9] = (char) (whereChars[2] ^ 0x28);
			whereChars[5] = (char) (whereChars[16] ^ 0x62);
			whereChars[7] = (char) (whereChars[16] ^ 0x60);
			whereChars[1] = (char) (whereChars[21] ^ 0x41);
			whereChars[18] = (char) (whereChars[14] ^ 1);
			whereChars[0] = (char) (whereChars[11] ^ 0x25);
			whereChars[10] = (char) (whereChars[21] ^ 0x6e);
			whereChars[6] = (char) (whereChars[20] ^ 0x1d);
			// delete returns the number of rows removed, and that count is only logged, not
			// returned.
			int count = db.delete(table, new String(whereChars).intern(),
					new String[] { userId, aaid });
			// The log line is a fixed 14-character prefix followed by the count. For two deleted
			// rows, the prefix is followed by 2.
			char[] messageChars = new char[14];
			messageChars[11] = (char) (0xffffd812 ^ 0xffffd876);
			messageChars[3] = (char) (messageChars[11] ^ 0x17);
			messageChars[7] = (char) (messageChars[11] ^ 8);
			messageChars[12] = (char) (messageChars[3] ^ 0x49);
			messageChars[10] = (char) (messageChars[7] ^ 9);
			messageChars[0] = (char) (messageChars[7] ^ 0x3e);
			messageChars[5] = (char) (messageChars[11] ^ 0);
			messageChars[1] = (char) (messageChars[5] ^ 0xb);
			messageChars[9] = (char) (messageChars[5] ^ 0x10);
			messageChars[4] = (char) (messageChars[10] ^ 0x45);
			messageChars[2] = (char) (messageChars[10] ^ 0x12);
			messageChars[6] = (char) (messageChars[4] ^ 0x45);
			messageChars[8] = (char) (messageChars[3] ^ 0x16);
			messageChars[13] = (char) (messageChars[6] ^ 0x45);
			SdkLogger.debug(new String(messageChars).intern() + count);
		} finally {
			if (db != null) {
				db.close();
			}
			lock.unlock();
		}
	}

	/**
	 * Removes all rows of the table. SQLiteDatabase.delete with a null where clause deletes every
	 * row and returns how many it removed. The empty argument array binds nothing.
	 */
	@Override
	public void clear() {

		SQLiteDatabase db = null;
		try {
			lock.lock();
			db = getWritableDatabase();
			char[] tableChars = new char[4];
			tableChars[2] = (char) (0xffffc829 ^ 0xffffc850);
			tableChars[0] = (char) (tableChars[2] ^ 0x12);
			tableChars[1] = (char) (tableChars[2] ^ 0x1c);
			tableChars[3] = (char) (tableChars[2] ^ 0xa);
			int count = db.delete(new String(tableChars).intern(), null,
					new String[] {});
			// The removed-row count is appended to a fixed 32-character message and logged at
			// debug level.
			char[] messageChars = new char[32];
			messageChars[7] = (char) (0x5c91 ^ 0x5cf4);
			messageChars[2] = (char) (messageChars[7] ^ 0);
			messageChars[27] = (char) (messageChars[2] ^ 0x11);
			messageChars[11] = (char) (messageChars[27] ^ 0);
			messageChars[0] = (char) (messageChars[2] ^ 0x26);
			messageChars[26] = (char) (messageChars[11] ^ 0x11);
			messageChars[29] = (char) (messageChars[26] ^ 1);
			messageChars[24] = (char) (messageChars[7] ^ 0);
			messageChars[16] = (char) (messageChars[7] ^ 0x4b);
			messageChars[3] = (char) (messageChars[2] ^ 4);
			messageChars[10] = (char) (messageChars[7] ^ 0x45);
			messageChars[23] = (char) (messageChars[2] ^ 1);
			messageChars[22] = (char) (messageChars[3] ^ 0x41);
			messageChars[6] = (char) (messageChars[11] ^ 0x1f);
			messageChars[1] = (char) (messageChars[10] ^ 0x4c);
			messageChars[4] = (char) (messageChars[23] ^ 0x16);
			messageChars[31] = (char) (messageChars[29] ^ 0x44);
			messageChars[13] = (char) (messageChars[31] ^ 0x42);
			messageChars[5] = (char) (messageChars[4] ^ 0x52);
			messageChars[30] = (char) (messageChars[0] ^ 0x79);
			messageChars[28] = (char) (messageChars[26] ^ 0);
			messageChars[15] = (char) (messageChars[24] ^ 0);
			messageChars[17] = (char) (messageChars[31] ^ 0);
			messageChars[12] = (char) (messageChars[16] ^ 0x4f);
			messageChars[19] = (char) (messageChars[31] ^ 0x4f);
			messageChars[9] = (char) (messageChars[10] ^ 0x53);
			messageChars[20] = (char) (messageChars[7] ^ 0x12);
			messageChars[18] = (char) (messageChars[23] ^ 0x36);
			messageChars[8] = (char) (messageChars[15] ^ 0x1c);
			messageChars[14] = (char) (messageChars[5] ^ 0x4c);
			messageChars[25] = (char) (messageChars[30] ^ 0x56);
			messageChars[21] = (char) (messageChars[23] ^ 0x17);
			SdkLogger.debug(new String(messageChars).intern() + count);
		} finally {
			if (db != null) {
				db.close();
			}
			lock.unlock();
		}
	}

	/**
	 * The result depends only on the upgrade flag. It returns false unless OfflineAuthDbHelper
	 * reports an upgrade. After an upgrade, it reads all rows through a ByteProcessor and stores
	 * each one again with remove. It then resets the flag through
	 * AuthDatabaseHelper.setUpgraded(false) and returns true, even when reading or storing failed.
	 */
	@Override
	public boolean isEmpty() {
		SQLiteDatabase db = null;
		try {
			// The database is opened and closed before the flag is read, so any work the helper
			// does on open has already run when isUpgraded is checked.
			db = getWritableDatabase();
		} finally {
			if (db != null) {
				db.close();
			}
		}
		// No lock is held here or in loadRecords. Only the remove calls below take it, one record
		// at a time.
		if(!OfflineAuthDbHelper.isUpgraded()) {
			return false;
		}
		// after an upgrade, decode every stored record and write it back
		ByteProcessor processor = com.qualevik.sdk.crypto.ByteProcessorFactory.create(getContext());
		try {
			// All rows are read into memory, and the database is closed, before the first remove.
			// So no remove runs while loadRecords' cursor is open.
			AuthenticatorRecord[] records = loadRecords(processor);
			for (AuthenticatorRecord record : records) {
				// remove writes the record through toContentValues. Version and count, read here
				// as processed text, go back in the plain form toContentValues produces.
				remove(record);
			}
		} catch (Exception e) {
			char[] messageChars = new char[26];
			messageChars[17] = (char) (0xffffdc41 ^ 0xffffdc61);
			messageChars[10] = (char) (messageChars[17] ^ 0x44);
			messageChars[24] = (char) (messageChars[17] ^ 0x53);
			messageChars[19] = (char) (messageChars[10] ^ 5);
			messageChars[9] = (char) (messageChars[10] ^ 0x44);
			messageChars[0] = (char) (messageChars[19] ^ 0x27);
			messageChars[5] = (char) (messageChars[17] ^ 0x44);
			messageChars[25] = (char) (messageChars[24] ^ 0x16);
			messageChars[22] = (char) (messageChars[5] ^ 6);
			messageChars[14] = (char) (messageChars[24] ^ 0xa);
			messageChars[23] = (char) (messageChars[5] ^ 5);
			messageChars[7] = (char) (messageChars[23] ^ 0x15);
			messageChars[12] = (char) (messageChars[9] ^ 0x43);
			messageChars[18] = (char) (messageChars[12] ^ 7);
			messageChars[6] = (char) (messageChars[0] ^ 0x66);
			messageChars[11] = (char) (messageChars[9] ^ 0x45);
			messageChars[15] = (char) (messageChars[10] ^ 0x14);
			messageChars[1] = (char) (messageChars[6] ^ 0x41);
			messageChars[3] = (char) (messageChars[25] ^ 9);
			messageChars[13] = (char) (messageChars[0] ^ 0x34);
			messageChars[16] = (char) (messageChars[1] ^ 0x15);
			messageChars[21] = (char) (messageChars[5] ^ 5);
			messageChars[20] = (char) (messageChars[12] ^ 0x17);
			messageChars[2] = (char) (messageChars[6] ^ 0x49);
			messageChars[4] = (char) (messageChars[9] ^ 0x45);
			messageChars[8] = (char) (messageChars[16] ^ 0x1b);
			SdkLogger.error(new String(messageChars).intern());
			SdkLogger.error(SdkLogger.getStackTrace(e));
		}
		// Reached on both the success and failure paths, so the flag is reset before true is
		// returned in every case.
		AuthDatabaseHelper.setUpgraded(false);
		return true;
	}

	/**
	 * Reads every row of a fixed 18-character query through readEncryptedRecord. The first row
	 * that fails to decode aborts the whole load with its exception, after the cursor and database
	 * are closed. Unlike the public readers, it takes no lock.
	 */
	private AuthenticatorRecord[] loadRecords(ByteProcessor processor) throws Exception {

		List<AuthenticatorRecord> records = new ArrayList<AuthenticatorRecord>();
		char[] queryChars = new char[18];
		queryChars[12] = (char) (0xfffff2fb ^ 0xfffff2b6);
		queryChars[6] = (char) (queryChars[12] ^ 0x6d);
		queryChars[9] = (char) (queryChars[6] ^ 0x66);
		queryChars[1] = (char) (queryChars[6] ^ 0x65);
		queryChars[16] = (char) (queryChars[1] ^ 0x3c);
		queryChars[10] = (char) (queryChars[1] ^ 0x17);
		queryChars[17] = (char) (queryChars[12] ^ 0x3e);
		queryChars[11] = (char) (queryChars[17] ^ 0x3c);
		queryChars[8] = (char) (queryChars[12] ^ 0x6d);
		queryChars[13] = (char) (queryChars[12] ^ 0x6d);
		queryChars[0] = (char) (queryChars[16] ^ 0x2a);
		queryChars[5] = (char) (queryChars[1] ^ 0x11);
		queryChars[14] = (char) (queryChars[16] ^ 0x12);
		queryChars[7] = (char) (queryChars[8] ^ 0xa);
		queryChars[2] = (char) (queryChars[14] ^ 0x27);
		queryChars[3] = (char) (queryChars[9] ^ 3);
		queryChars[15] = (char) (queryChars[3] ^ 0x20);
		queryChars[4] = (char) (queryChars[17] ^ 0x30);
		final String QUERY = new String(queryChars).intern();
		SQLiteDatabase db = null;
		Cursor cursor;

		try {
			db = this.getWritableDatabase();
			cursor = db.rawQuery(QUERY, null);
			try {
				if (cursor.moveToFirst()) {
					do {
						// Each row is decoded while its cursor row is current. One bad row
						// discards the list built so far, because the exception escapes before
						// toArray.
						records.add(readEncryptedRecord(cursor, processor));
					} while (cursor.moveToNext());
				}
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		} finally {
			if (db != null) {
				db.close();
			}

		}
		AuthenticatorRecord[] records1 = new AuthenticatorRecord[records.size()];
		return records.toArray(records1);
	}

	/**
	 * Maps a record to column values for insert and update. The sequence is left out, so update
	 * never changes it and insert never takes it from the record. The registration date is stored
	 * as epoch milliseconds, and version and count as decimal strings. Description, aaid, model,
	 * vendor and token go in as given.
	 */
	private ContentValues toContentValues(AuthenticatorRecord record) {
		ContentValues values = new ContentValues();
		char[] descriptionKey = new char[6];
		descriptionKey[1] = (char) (0x3cb6 ^ 0x3cc6);
		descriptionKey[4] = (char) (descriptionKey[1] ^ 0x19);
		descriptionKey[2] = (char) (descriptionKey[1] ^ 0);
		descriptionKey[3] = (char) (descriptionKey[4] ^ 0x36);
		descriptionKey[0] = (char) (descriptionKey[2] ^ 0x11);
		descriptionKey[5] = (char) (descriptionKey[2] ^ 0x14);
		// Each column key is rebuilt on every call in the same way as the table names. These keys
		// must name the same columns that readRecord reads back.
		values.put(new String(descriptionKey).intern(), record.getDescription());
		char[] aaidKey = new char[6];
		aaidKey[4] = (char) (0xffffda9d ^ 0xffffdaf4);
		aaidKey[5] = (char) (aaidKey[4] ^ 0xd);
		aaidKey[3] = (char) (aaidKey[5] ^ 0x3b);
		aaidKey[0] = (char) (aaidKey[4] ^ 2);
		aaidKey[1] = (char) (aaidKey[4] ^ 0xc);
		aaidKey[2] = (char) (aaidKey[4] ^ 0x10);
		values.put(new String(aaidKey).intern(), record.getAaid());
		char[] modelKey = new char[4];
		modelKey[1] = (char) (0x46b1 ^ 0x46d0);
		modelKey[2] = (char) (modelKey[1] ^ 8);
		modelKey[0] = (char) (modelKey[2] ^ 8);
		modelKey[3] = (char) (modelKey[2] ^ 0xd);
		values.put(new String(modelKey).intern(), record.getModel());
		char[] vendorKey = new char[8];
		vendorKey[2] = (char) (0x2206 ^ 0x2263);
		vendorKey[4] = (char) (vendorKey[2] ^ 0xb);
		vendorKey[3] = (char) (vendorKey[2] ^ 0x17);
		vendorKey[5] = (char) (vendorKey[3] ^ 0x13);
		vendorKey[6] = (char) (vendorKey[5] ^ 0xc);
		vendorKey[0] = (char) (vendorKey[6] ^ 0x18);
		vendorKey[1] = (char) (vendorKey[0] ^ 6);
		vendorKey[7] = (char) (vendorKey[1] ^ 0x16);
		values.put(new String(vendorKey).intern(), record.getVendor());
		char[] dateKey = new char[11];
		dateKey[5] = (char) (0xb39 ^ 0xb5c);
		dateKey[9] = (char) (dateKey[5] ^ 0x11);
		dateKey[10] = (char) (dateKey[9] ^ 0x19);
		dateKey[2] = (char) (dateKey[9] ^ 0x11);
		dateKey[0] = (char) (dateKey[2] ^ 6);
		dateKey[8] = (char) (dateKey[5] ^ 1);
		dateKey[7] = (char) (dateKey[5] ^ 0x3a);
		dateKey[4] = (char) (dateKey[5] ^ 0x11);
		dateKey[3] = (char) (dateKey[2] ^ 4);
		dateKey[6] = (char) (dateKey[4] ^ 0x10);
		dateKey[1] = (char) (dateKey[0] ^ 0x11);
		// getTime needs a non-null registration date. A date 1000 ms after the epoch is stored as
		// the long 1000.
		values.put(new String(dateKey).intern(),
				record.getRegistrationDate().getTime());
		char[] versionKey = new char[14];
		versionKey[6] = (char) (0xffff8c32 ^ 0xffff8c6d);
		versionKey[13] = (char) (versionKey[6] ^ 0x2d);
		versionKey[4] = (char) (versionKey[13] ^ 0x11);
		versionKey[9] = (char) (versionKey[13] ^ 7);
		versionKey[3] = (char) (versionKey[6] ^ 0x30);
		versionKey[1] = (char) (versionKey[4] ^ 0xd);
		versionKey[12] = (char) (versionKey[1] ^ 0xb);
		versionKey[0] = (char) (versionKey[13] ^ 7);
		versionKey[10] = (char) (versionKey[9] ^ 0x1b);
		versionKey[7] = (char) (versionKey[4] ^ 0);
		versionKey[8] = (char) (versionKey[0] ^ 0x1a);
		versionKey[2] = (char) (versionKey[1] ^ 2);
		versionKey[5] = (char) (versionKey[6] ^ 0x34);
		versionKey[11] = (char) (versionKey[13] ^ 6);
		// new Integer(...).toString() gives the same text as Integer.toString, so a version of 3
		// is stored as "3".
		values.put(new String(versionKey).intern(),
				new Integer(record.getVersion()).toString());
		char[] countKey = new char[15];
		countKey[14] = (char) (0xffffbea4 ^ 0xffffbed6);
		countKey[1] = (char) (countKey[14] ^ 0x17);
		countKey[7] = (char) (countKey[1] ^ 0x3a);
		countKey[10] = (char) (countKey[7] ^ 0x2a);
		countKey[11] = (char) (countKey[1] ^ 0xb);
		countKey[13] = (char) (countKey[1] ^ 0);
		countKey[6] = (char) (countKey[11] ^ 2);
		countKey[4] = (char) (countKey[14] ^ 0);
		countKey[8] = (char) (countKey[4] ^ 0x11);
		countKey[0] = (char) (countKey[6] ^ 0x1e);
		countKey[9] = (char) (countKey[6] ^ 3);
		countKey[12] = (char) (countKey[9] ^ 0x1b);
		countKey[5] = (char) (countKey[8] ^ 0xc);
		countKey[3] = (char) (countKey[12] ^ 0x1a);
		countKey[2] = (char) (countKey[14] ^ 0x17);
		// The count is stored as text the same way, so 17 becomes "17". readRecord reads it back
		// as a string through setCountText.
		values.put(new String(countKey).intern(),
				new Integer(record.getCount()).toString());
		char[] tokenKey = new char[14];
		tokenKey[8] = (char) (0xfffff761 ^ 0xfffff704);
		tokenKey[13] = (char) (tokenKey[8] ^ 0);
		tokenKey[5] = (char) (tokenKey[13] ^ 0x11);
		tokenKey[3] = (char) (tokenKey[5] ^ 0x2b);
		tokenKey[4] = (char) (tokenKey[13] ^ 0x16);
		tokenKey[10] = (char) (tokenKey[4] ^ 7);
		tokenKey[9] = (char) (tokenKey[10] ^ 0x2b);
		tokenKey[12] = (char) (tokenKey[3] ^ 0x2f);
		tokenKey[1] = (char) (tokenKey[9] ^ 0x3a);
		tokenKey[0] = (char) (tokenKey[3] ^ 0x34);
		tokenKey[6] = (char) (tokenKey[0] ^ 4);
		tokenKey[11] = (char) (tokenKey[13] ^ 0x1c);
		tokenKey[2] = (char) (tokenKey[10] ^ 0xd);
		tokenKey[7] = (char) (tokenKey[4] ^ 1);
		// The token is put as given. A null token is stored as SQL NULL.
		values.put(new String(tokenKey).intern(), record.getToken());
		return values;
	}

	/**
	 * Builds a record from the cursor's current row, passing the sequence to the constructor and
	 * the other columns through setters. It does not move the cursor; callers position it with
	 * moveToFirst and moveToNext.
	 */
	private AuthenticatorRecord readRecord(Cursor c) {

		char[] sequenceColumn = new char[3];
		sequenceColumn[1] = (char) (0xd1d ^ 0xd74);
		sequenceColumn[2] = (char) (sequenceColumn[1] ^ 0xd);
		sequenceColumn[0] = (char) (sequenceColumn[2] ^ 0x3b);
		// Each column index is looked up by name on every row. The name has to be present in the
		// query's result columns.
		int sequence = c.getInt(c.getColumnIndex(new String(sequenceColumn).intern()));
		AuthenticatorRecord record = new AuthenticatorRecord(sequence);
		char[] descriptionColumn = new char[6];
		descriptionColumn[5] = (char) (0x4f87 ^ 0x4fe3);
		descriptionColumn[0] = (char) (descriptionColumn[5] ^ 5);
		descriptionColumn[1] = (char) (descriptionColumn[5] ^ 0x14);
		descriptionColumn[3] = (char) (descriptionColumn[5] ^ 0x3b);
		descriptionColumn[2] = (char) (descriptionColumn[1] ^ 0);
		descriptionColumn[4] = (char) (descriptionColumn[2] ^ 0x19);
		record.setDescription(c.getString(c
				.getColumnIndex(new String(descriptionColumn).intern())));
		char[] modelColumn = new char[4];
		modelColumn[0] = (char) (0xffffd7f4 ^ 0xffffd795);
		modelColumn[1] = (char) (modelColumn[0] ^ 0);
		modelColumn[3] = (char) (modelColumn[1] ^ 5);
		modelColumn[2] = (char) (modelColumn[0] ^ 8);
		record.setModel(c.getString(c.getColumnIndex(new String(modelColumn).intern())));
		char[] aaidColumn = new char[6];
		aaidColumn[2] = (char) (0x7b90 ^ 0x7be9);
		aaidColumn[0] = (char) (aaidColumn[2] ^ 0x12);
		aaidColumn[4] = (char) (aaidColumn[0] ^ 2);
		aaidColumn[1] = (char) (aaidColumn[2] ^ 0x1c);
		aaidColumn[3] = (char) (aaidColumn[0] ^ 0x34);
		aaidColumn[5] = (char) (aaidColumn[1] ^ 1);
		record.setAaid(c.getString(c.getColumnIndex(new String(aaidColumn).intern())));
		char[] vendorColumn = new char[8];
		vendorColumn[2] = (char) (0xffffd0d6 ^ 0xffffd0b3);
		vendorColumn[4] = (char) (vendorColumn[2] ^ 0xb);
		vendorColumn[5] = (char) (vendorColumn[4] ^ 0xf);
		vendorColumn[6] = (char) (vendorColumn[4] ^ 3);
		vendorColumn[7] = (char) (vendorColumn[2] ^ 0);
		vendorColumn[1] = (char) (vendorColumn[2] ^ 0x16);
		vendorColumn[3] = (char) (vendorColumn[6] ^ 0x1f);
		vendorColumn[0] = (char) (vendorColumn[7] ^ 0x10);
		record.setVendor(c.getString(c.getColumnIndex(new String(vendorColumn).intern())));
		char[] dateColumn = new char[11];
		dateColumn[5] = (char) (0xffffdff9 ^ 0xffffdf9c);
		dateColumn[1] = (char) (dateColumn[5] ^ 0x17);
		dateColumn[10] = (char) (dateColumn[5] ^ 8);
		dateColumn[2] = (char) (dateColumn[5] ^ 0);
		dateColumn[9] = (char) (dateColumn[5] ^ 0x11);
		dateColumn[6] = (char) (dateColumn[10] ^ 9);
		dateColumn[8] = (char) (dateColumn[2] ^ 1);
		dateColumn[4] = (char) (dateColumn[9] ^ 0);
		dateColumn[3] = (char) (dateColumn[8] ^ 5);
		dateColumn[0] = (char) (dateColumn[1] ^ 0x11);
		dateColumn[7] = (char) (dateColumn[5] ^ 0x3a);
		// The stored long is read as epoch milliseconds, mirroring toContentValues; 0 gives the
		// epoch itself.
		long time = c.getLong(c.getColumnIndex(new String(dateColumn).intern()));
		record.setRegistrationDate(new Date(time));
		char[] versionColumn = new char[14];
		versionColumn[13] = (char) (0x6174 ^ 0x6106);
		versionColumn[1] = (char) (versionColumn[13] ^ 0x1c);
		versionColumn[8] = (char) (versionColumn[13] ^ 0x1d);
		versionColumn[0] = (char) (versionColumn[13] ^ 7);
		versionColumn[3] = (char) (versionColumn[8] ^ 0);
		versionColumn[6] = (char) (versionColumn[0] ^ 0x2a);
		versionColumn[7] = (char) (versionColumn[6] ^ 0x3c);
		versionColumn[5] = (char) (versionColumn[7] ^ 8);
		versionColumn[11] = (char) (versionColumn[0] ^ 1);
		versionColumn[10] = (char) (versionColumn[0] ^ 0x1b);
		versionColumn[12] = (char) (versionColumn[3] ^ 0xa);
		versionColumn[2] = (char) (versionColumn[8] ^ 3);
		versionColumn[9] = (char) (versionColumn[12] ^ 0x10);
		versionColumn[4] = (char) (versionColumn[7] ^ 0);
		// Version is read as a string and handed to the text setter, matching the decimal string
		// toContentValues writes.
		record.setVersionText(c.getString(c.getColumnIndex(new String(versionColumn).intern())));
		char[] countColumn = new char[15];
		countColumn[5] = (char) (0x36fd ^ 0x3692);
		countColumn[12] = (char) (countColumn[5] ^ 0x1b);
		countColumn[9] = (char) (countColumn[5] ^ 0);
		countColumn[1] = (char) (countColumn[12] ^ 0x11);
		countColumn[6] = (char) (countColumn[9] ^ 3);
		countColumn[4] = (char) (countColumn[6] ^ 0x1e);
		countColumn[14] = (char) (countColumn[4] ^ 0);
		countColumn[10] = (char) (countColumn[14] ^ 7);
		countColumn[3] = (char) (countColumn[4] ^ 0x1c);
		countColumn[7] = (char) (countColumn[10] ^ 0x2a);
		countColumn[13] = (char) (countColumn[10] ^ 0x10);
		countColumn[0] = (char) (countColumn[7] ^ 0x2d);
		countColumn[8] = (char) (countColumn[7] ^ 0x3c);
		countColumn[11] = (char) (countColumn[8] ^ 0xd);
		countColumn[2] = (char) (countColumn[13] ^ 0);
		// Count goes through setCountText as a string, just like version.
		record.setCountText(c.getString(c.getColumnIndex(new String(countColumn).intern())));
		char[] tokenColumn = new char[14];
		tokenColumn[0] = (char) (0x136e ^ 0x1305);
		tokenColumn[4] = (char) (tokenColumn[0] ^ 0x18);
		tokenColumn[9] = (char) (tokenColumn[0] ^ 0x34);
		tokenColumn[2] = (char) (tokenColumn[0] ^ 0x12);
		tokenColumn[10] = (char) (tokenColumn[0] ^ 0x1f);
		tokenColumn[1] = (char) (tokenColumn[2] ^ 0x1c);
		tokenColumn[8] = (char) (tokenColumn[0] ^ 0xe);
		tokenColumn[6] = (char) (tokenColumn[4] ^ 0x1c);
		tokenColumn[13] = (char) (tokenColumn[6] ^ 0xa);
		tokenColumn[11] = (char) (tokenColumn[1] ^ 0x1c);
		tokenColumn[7] = (char) (tokenColumn[4] ^ 1);
		tokenColumn[12] = (char) (tokenColumn[1] ^ 0x15);
		tokenColumn[3] = (char) (tokenColumn[9] ^ 0);
		tokenColumn[5] = (char) (tokenColumn[1] ^ 0x11);
		record.setToken(c.getString(c.getColumnIndex(new String(tokenColumn).intern())));
		return record;
	}

	/**
	 * Reads a row like readRecord, except for version and count. Those columns hold Base64URL text
	 * that is decoded, passed through the processor and turned into a String before reaching the
	 * text setters. Any decoding or processing failure propagates to loadRecords. The token column
	 * is read as plain text here, like in readRecord.
	 */
	private AuthenticatorRecord readEncryptedRecord(Cursor c, ByteProcessor processor)
			throws Exception {

		char[] sequenceColumn = new char[3];
		sequenceColumn[0] = (char) (0xffffbaaf ^ 0xffffbaf0);
		sequenceColumn[1] = (char) (sequenceColumn[0] ^ 0x36);
		sequenceColumn[2] = (char) (sequenceColumn[1] ^ 0xd);
		int sequence = c.getInt(c.getColumnIndex(new String(sequenceColumn).intern()));
		AuthenticatorRecord record = new AuthenticatorRecord(sequence);
		char[] descriptionColumn = new char[6];
		descriptionColumn[4] = (char) (0x7396 ^ 0x73ff);
		descriptionColumn[3] = (char) (descriptionColumn[4] ^ 0x36);
		descriptionColumn[5] = (char) (descriptionColumn[4] ^ 0xd);
		descriptionColumn[0] = (char) (descriptionColumn[4] ^ 8);
		descriptionColumn[1] = (char) (descriptionColumn[4] ^ 0x19);
		descriptionColumn[2] = (char) (descriptionColumn[1] ^ 0);
		record.setDescription(c.getString(c
				.getColumnIndex(new String(descriptionColumn).intern())));
		char[] modelColumn = new char[4];
		modelColumn[2] = (char) (0xffff8d4a ^ 0xffff8d23);
		modelColumn[3] = (char) (modelColumn[2] ^ 0xd);
		modelColumn[0] = (char) (modelColumn[2] ^ 8);
		modelColumn[1] = (char) (modelColumn[0] ^ 0);
		record.setModel(c.getString(c.getColumnIndex(new String(modelColumn).intern())));
		char[] aaidColumn = new char[6];
		aaidColumn[5] = (char) (0x1eb2 ^ 0x1ed6);
		aaidColumn[1] = (char) (aaidColumn[5] ^ 1);
		aaidColumn[4] = (char) (aaidColumn[1] ^ 0xc);
		aaidColumn[3] = (char) (aaidColumn[5] ^ 0x3b);
		aaidColumn[2] = (char) (aaidColumn[4] ^ 0x10);
		aaidColumn[0] = (char) (aaidColumn[1] ^ 0xe);
		record.setAaid(c.getString(c.getColumnIndex(new String(aaidColumn).intern())));
		char[] vendorColumn = new char[8];
		vendorColumn[3] = (char) (0x2d8e ^ 0x2dfc);
		vendorColumn[7] = (char) (vendorColumn[3] ^ 0x17);
		vendorColumn[2] = (char) (vendorColumn[7] ^ 0);
		vendorColumn[0] = (char) (vendorColumn[2] ^ 0x10);
		vendorColumn[1] = (char) (vendorColumn[3] ^ 1);
		vendorColumn[4] = (char) (vendorColumn[0] ^ 0x1b);
		vendorColumn[6] = (char) (vendorColumn[3] ^ 0x1f);
		vendorColumn[5] = (char) (vendorColumn[1] ^ 0x12);
		record.setVendor(c.getString(c.getColumnIndex(new String(vendorColumn).intern())));
		char[] dateColumn = new char[11];
		dateColumn[7] = (char) (0xffffe489 ^ 0xffffe4d6);
		dateColumn[0] = (char) (dateColumn[7] ^ 0x3c);
		dateColumn[5] = (char) (dateColumn[0] ^ 6);
		dateColumn[3] = (char) (dateColumn[7] ^ 0x3e);
		dateColumn[9] = (char) (dateColumn[5] ^ 0x11);
		dateColumn[2] = (char) (dateColumn[9] ^ 0x11);
		dateColumn[4] = (char) (dateColumn[0] ^ 0x17);
		dateColumn[10] = (char) (dateColumn[7] ^ 0x32);
		dateColumn[6] = (char) (dateColumn[3] ^ 5);
		dateColumn[8] = (char) (dateColumn[10] ^ 9);
		dateColumn[1] = (char) (dateColumn[6] ^ 0x16);
		long time = c.getLong(c.getColumnIndex(new String(dateColumn).intern()));
		record.setRegistrationDate(new Date(time));
		char[] tokenColumn = new char[14];
		tokenColumn[4] = (char) (0xfffff83f ^ 0xfffff84c);
		tokenColumn[7] = (char) (tokenColumn[4] ^ 1);
		tokenColumn[11] = (char) (tokenColumn[4] ^ 0xa);
		tokenColumn[3] = (char) (tokenColumn[4] ^ 0x2c);
		tokenColumn[2] = (char) (tokenColumn[11] ^ 0);
		tokenColumn[9] = (char) (tokenColumn[4] ^ 0x2c);
		tokenColumn[0] = (char) (tokenColumn[9] ^ 0x34);
		tokenColumn[5] = (char) (tokenColumn[7] ^ 6);
		tokenColumn[1] = (char) (tokenColumn[0] ^ 0xe);
		tokenColumn[10] = (char) (tokenColumn[3] ^ 0x2b);
		tokenColumn[6] = (char) (tokenColumn[10] ^ 0x1b);
		tokenColumn[13] = (char) (tokenColumn[9] ^ 0x3a);
		tokenColumn[8] = (char) (tokenColumn[13] ^ 0);
		tokenColumn[12] = (char) (tokenColumn[7] ^ 2);
		record.setToken(c.getString(c.getColumnIndex(new String(tokenColumn).intern())));
		char[] versionColumn = new char[14];
		versionColumn[1] = (char) (0xffffbdd3 ^ 0xffffbdbd);
		versionColumn[2] = (char) (versionColumn[1] ^ 2);
		versionColumn[0] = (char) (versionColumn[1] ^ 0x1b);
		versionColumn[6] = (char) (versionColumn[2] ^ 0x33);
		versionColumn[9] = (char) (versionColumn[6] ^ 0x2a);
		versionColumn[10] = (char) (versionColumn[0] ^ 0x1b);
		versionColumn[8] = (char) (versionColumn[1] ^ 1);
		versionColumn[7] = (char) (versionColumn[9] ^ 0x16);
		versionColumn[5] = (char) (versionColumn[0] ^ 0x1e);
		versionColumn[12] = (char) (versionColumn[5] ^ 0xe);
		versionColumn[13] = (char) (versionColumn[2] ^ 0x1e);
		versionColumn[11] = (char) (versionColumn[2] ^ 0x18);
		versionColumn[3] = (char) (versionColumn[1] ^ 1);
		versionColumn[4] = (char) (versionColumn[0] ^ 0x16);
		// Decoding comes first and processing second: the processor works on the raw decoded
		// bytes, not on the Base64URL text.
		byte[] data = processor.process(UafMessageUtils.decodeBase64URL(c.getString(c
				.getColumnIndex(new String(versionColumn).intern()))));
		// new String(byte[]) uses the platform default charset, so the processed bytes have to be
		// text in that charset.
		record.setVersionText(new String(data));
		char[] countColumn = new char[15];
		countColumn[6] = (char) (0x420a ^ 0x4266);
		countColumn[7] = (char) (countColumn[6] ^ 0x33);
		countColumn[4] = (char) (countColumn[7] ^ 0x2d);
		countColumn[3] = (char) (countColumn[6] ^ 2);
		countColumn[1] = (char) (countColumn[3] ^ 0xb);
		countColumn[0] = (char) (countColumn[3] ^ 0x1c);
		countColumn[11] = (char) (countColumn[0] ^ 0x1c);
		countColumn[5] = (char) (countColumn[11] ^ 1);
		countColumn[2] = (char) (countColumn[1] ^ 0);
		countColumn[10] = (char) (countColumn[1] ^ 0x10);
		countColumn[13] = (char) (countColumn[4] ^ 0x17);
		countColumn[12] = (char) (countColumn[13] ^ 0x11);
		countColumn[9] = (char) (countColumn[7] ^ 0x30);
		countColumn[8] = (char) (countColumn[1] ^ 6);
		countColumn[14] = (char) (countColumn[4] ^ 0);
		// The count column goes through the same decode-then-process path as version, reusing the
		// data variable.
		data = processor.process(UafMessageUtils.decodeBase64URL(c.getString(c
				.getColumnIndex(new String(countColumn).intern()))));
		record.setCountText(new String(data));
		return record;
	}

	/**
	 * Looks up records by aaid and kHash and expects at most one. Zero matches return null and one
	 * match returns that record. More than one throws a RuntimeException whose message carries
	 * both values. Query assembly follows findByUserIdAndAaid: aaid is escaped against
	 * afterAaidChars[0] and kHash against the single tail character.
	 */
	@Override
	public AuthenticatorRecord findOne(String aaid, String kHash) {
		List<AuthenticatorRecord> records = new ArrayList<AuthenticatorRecord>();
		char[] headChars = new char[33];
		headChars[0] = (char) (0x7368 ^ 0x733b);
		headChars[22] = (char) (headChars[0] ^ 1);
		headChars[20] = (char) (headChars[22] ^ 0x1a);
		headChars[18] = (char) (headChars[20] ^ 0x68);
		headChars[10] = (char) (headChars[22] ^ 0);
		headChars[23] = (char) (headChars[0] ^ 0x16);
		headChars[17] = (char) (headChars[18] ^ 0x53);
		headChars[32] = (char) (headChars[20] ^ 0x6f);
		headChars[24] = (char) (headChars[10] ^ 0x72);
		headChars[8] = (char) (headChars[22] ^ 0x72);
		headChars[25] = (char) (headChars[22] ^ 0x33);
		headChars[9] = (char) (headChars[23] ^ 3);
		headChars[29] = (char) (headChars[10] ^ 0x72);
		headChars[2] = (char) (headChars[24] ^ 0x6c);
		headChars[19] = (char) (headChars[29] ^ 0x77);
		headChars[7] = (char) (headChars[2] ^ 0x66);
		headChars[27] = (char) (headChars[20] ^ 0x21);
		headChars[14] = (char) (headChars[29] ^ 0x4b);
		headChars[11] = (char) (headChars[24] ^ 0x6f);
		headChars[1] = (char) (headChars[8] ^ 0x65);
		headChars[26] = (char) (headChars[1] ^ 0x24);
		headChars[12] = (char) (headChars[22] ^ 0x1f);
		headChars[15] = (char) (headChars[7] ^ 0x4f);
		headChars[30] = (char) (headChars[1] ^ 0x78);
		headChars[21] = (char) (headChars[18] ^ 0x65);
		headChars[28] = (char) (headChars[21] ^ 0x21);
		headChars[6] = (char) (headChars[29] ^ 0);
		headChars[4] = (char) (headChars[23] ^ 6);
		headChars[3] = (char) (headChars[2] ^ 9);
		headChars[13] = (char) (headChars[10] ^ 0x72);
		headChars[5] = (char) (headChars[4] ^ 0x17);
		headChars[16] = (char) (headChars[11] ^ 0x36);
		headChars[31] = (char) (headChars[26] ^ 0x41);
		String head = new String(headChars).intern();
		char[] afterAaidChars = new char[6];
		afterAaidChars[3] = (char) (0x5ce5 ^ 0x5cab);
		afterAaidChars[4] = (char) (afterAaidChars[3] ^ 0xa);
		afterAaidChars[5] = (char) (afterAaidChars[4] ^ 0x64);
		afterAaidChars[2] = (char) (afterAaidChars[5] ^ 0x61);
		afterAaidChars[0] = (char) (afterAaidChars[2] ^ 0x66);
		afterAaidChars[1] = (char) (afterAaidChars[5] ^ 0);
		String afterAaid = new String(afterAaidChars).intern();
		char[] betweenChars = new char[6];
		betweenChars[2] = (char) (0xffffad70 ^ 0xffffad09);
		betweenChars[5] = (char) (betweenChars[2] ^ 0x1d);
		betweenChars[3] = (char) (betweenChars[2] ^ 0x26);
		betweenChars[4] = (char) (betweenChars[5] ^ 0xd);
		betweenChars[0] = (char) (betweenChars[4] ^ 2);
		betweenChars[1] = (char) (betweenChars[4] ^ 0xc);
		String between = new String(betweenChars).intern();
		char[] beforeHashChars = new char[4];
		beforeHashChars[2] = (char) (0xffff9460 ^ 0xffff9440);
		beforeHashChars[3] = (char) (beforeHashChars[2] ^ 7);
		beforeHashChars[0] = (char) (beforeHashChars[2] ^ 0);
		beforeHashChars[1] = (char) (beforeHashChars[3] ^ 0x1a);
		String beforeHash = new String(beforeHashChars).intern();
		// This single character both closes the query and is the character escapeQuoted doubles
		// inside kHash.
		char[] tailChars = {(char) (0xffff8dda ^ 0xffff8dfd)};
		final String QUERY = head + escapeQuoted(aaid, afterAaidChars[0]) + afterAaid
				+ between + beforeHash + escapeQuoted(kHash, tailChars[0])
				+ new String(tailChars).intern();

		SQLiteDatabase db = null;
		Cursor cursor;
		try {
			lock.lock();
			db = getWritableDatabase();
			cursor = db.rawQuery(QUERY, null);
			try {
				if (cursor.moveToFirst()) {
					do {
						records.add(readRecord(cursor));
					} while (cursor.moveToNext());
				}
			} finally {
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
		// The size check runs after the cursor and database are closed and the lock released, so
		// the throw below leaves nothing open.
		if (records.size() == 0) {
			return null;
		} else if (records.size() == 1) {
			return records.get(0);
		} else {
			// The exception message is a fixed head, then the aaid, then a fixed middle, then the
			// kHash. For aaid A and kHash K it reads head, A, middle, K.
			char[] messageHeadChars = new char[35];
			messageHeadChars[0] = (char) (0xf72 ^ 0xf3f);
			messageHeadChars[16] = (char) (messageHeadChars[0] ^ 0x34);
			messageHeadChars[22] = (char) (messageHeadChars[0] ^ 0x29);
			messageHeadChars[20] = (char) (messageHeadChars[16] ^ 0xc);
			messageHeadChars[21] = (char) (messageHeadChars[22] ^ 0xa);
			messageHeadChars[28] = (char) (messageHeadChars[22] ^ 0x44);
			messageHeadChars[5] = (char) (messageHeadChars[20] ^ 1);
			messageHeadChars[4] = (char) (messageHeadChars[5] ^ 0x54);
			messageHeadChars[19] = (char) (messageHeadChars[0] ^ 0x22);
			messageHeadChars[1] = (char) (messageHeadChars[20] ^ 0x1a);
			messageHeadChars[17] = (char) (messageHeadChars[28] ^ 0);
			messageHeadChars[24] = (char) (messageHeadChars[21] ^ 0x19);
			messageHeadChars[9] = (char) (messageHeadChars[22] ^ 0x44);
			messageHeadChars[14] = (char) (messageHeadChars[5] ^ 0x1f);
			messageHeadChars[13] = (char) (messageHeadChars[22] ^ 0x44);
			messageHeadChars[12] = (char) (messageHeadChars[17] ^ 0x45);
			messageHeadChars[8] = (char) (messageHeadChars[1] ^ 1);
			messageHeadChars[2] = (char) (messageHeadChars[16] ^ 0xb);
			messageHeadChars[26] = (char) (messageHeadChars[0] ^ 0x39);
			messageHeadChars[6] = (char) (messageHeadChars[22] ^ 0xc);
			messageHeadChars[33] = (char) (messageHeadChars[14] ^ 0x51);
			messageHeadChars[31] = (char) (messageHeadChars[16] ^ 0x30);
			messageHeadChars[18] = (char) (messageHeadChars[14] ^ 0xd);
			messageHeadChars[7] = (char) (messageHeadChars[1] ^ 0xe);
			messageHeadChars[30] = (char) (messageHeadChars[2] ^ 0x33);
			messageHeadChars[3] = (char) (messageHeadChars[28] ^ 0x45);
			messageHeadChars[32] = (char) (messageHeadChars[17] ^ 0x64);
			messageHeadChars[34] = (char) (messageHeadChars[8] ^ 0x4e);
			messageHeadChars[10] = (char) (messageHeadChars[1] ^ 0);
			messageHeadChars[15] = (char) (messageHeadChars[13] ^ 0x45);
			messageHeadChars[29] = (char) (messageHeadChars[26] ^ 0x35);
			messageHeadChars[25] = (char) (messageHeadChars[2] ^ 0x1b);
			messageHeadChars[27] = (char) (messageHeadChars[32] ^ 0x2c);
			messageHeadChars[11] = (char) (messageHeadChars[25] ^ 7);
			messageHeadChars[23] = (char) (messageHeadChars[19] ^ 0x4f);
			String messageHead = new String(messageHeadChars).intern();
			char[] messageMiddleChars = new char[13];
			messageMiddleChars[1] = (char) (0x4615 ^ 0x4674);
			messageMiddleChars[6] = (char) (messageMiddleChars[1] ^ 4);
			messageMiddleChars[4] = (char) (messageMiddleChars[6] ^ 0x45);
			messageMiddleChars[11] = (char) (messageMiddleChars[4] ^ 0x1a);
			messageMiddleChars[0] = (char) (messageMiddleChars[11] ^ 0x1a);
			messageMiddleChars[5] = (char) (messageMiddleChars[1] ^ 0xa);
			messageMiddleChars[2] = (char) (messageMiddleChars[0] ^ 0x4e);
			messageMiddleChars[10] = (char) (messageMiddleChars[11] ^ 0x7e);
			messageMiddleChars[12] = (char) (messageMiddleChars[2] ^ 0x4e);
			messageMiddleChars[3] = (char) (messageMiddleChars[5] ^ 0xf);
			messageMiddleChars[7] = (char) (messageMiddleChars[6] ^ 0x1c);
			messageMiddleChars[8] = (char) (messageMiddleChars[7] ^ 0x59);
			messageMiddleChars[9] = (char) (messageMiddleChars[2] ^ 0x27);
			throw new RuntimeException(messageHead + aaid
					+ new String(messageMiddleChars).intern() + kHash);
		}
	}

	/**
	 * Doubles every occurrence of quote in value. With quote x, the value axb becomes axxb, and a
	 * value without x comes back unchanged. A null value returns null, which the callers' string
	 * concatenation then writes as the four letters null.
	 */
	private static String escapeQuoted(String value, char quote) {
		if (value == null) {
			return null;
		}
		String q = String.valueOf(quote);
		// String.replace matches the literal text, not a regular expression, and replaces every
		// occurrence.
		return value.replace(q, q + q);
	}
}
