/*
 * Keeps per-user records as one JSON array, encrypted by SecureUtil under a fixed alias and stored
 * as a string in private SharedPreferences. Every public method except saveValue reads the stored
 * string, decrypts it unless it equals a marker string, parses it as a JSONArray, and scans
 * records by comparing one field with user and another with info. saveRecords rewrites the array:
 * it keeps records it does not replace, passes the ids of replaced ones to the OtpStore and two
 * file deleters, appends new records, and stores info through saveValue. hasRecord and findRecord
 * only read, and removeRecord filters and rewrites. Every preference name, key, JSON field name
 * and log message is built at call time from characters derived by XOR.
 */
package com.ixdario.ncb.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.ixdario.ncb.beans.Pair;
import com.ixdario.ncb.contract.AccountStore;
import com.ixdario.ncb.log.LogBuilder;
import com.ixdario.ncb.provider.ServiceLocator;
import com.ixdario.ncb.utils.SecureUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 安全存储SP实现类
 */
public class SecureSpStore implements AccountStore {
    /**
     * Alias passed to every encryptUtf8ToBase64URL and decryptbase64URLToUtf8 call in this class,
     * so writes and reads here all use one key alias.
     */
    public static final SecureUtil.AliasCollection storeAlias = SecureUtil.AliasCollection.FIO_INFO_SAVE;

    /**
     * Replaces stored records of user with one new record per position of args, each holding user,
     * info, args[i], key[i] and sym[i]. In one pass it reads, filters, cleans up, appends and
     * re-encrypts the array. The write happens only if every step through encryption succeeds.
     * saveValue is called just before the write.
     */
    public void saveRecords(Context context, String user, String info, String[] args, String[] key, String[] sym) {
        // A null context or array, or an empty user or info, makes the call a no-op. The length
        // test rejects only when args differs from sym and sym also differs from key. The append
        // loop indexes key and sym by the positions of args, so callers must pass key and sym at
        // least as long as args. Otherwise the loop throws, the catch logs it and nothing is
        // written.
        if (null == context || TextUtils.isEmpty(user) || TextUtils.isEmpty(info) || null == args || null == key || null == sym
                || (args.length != sym.length && sym.length != key.length)) {
            return;
        }

        // The preferences name and keys come from the char helpers below. Their integer arguments
        // are constant expressions, so each call rebuilds the same string. The same
        // SharedPreferences object is used for the read here and the write at the end.
        SharedPreferences sharedPreferences = context.getSharedPreferences(new String(savePrefsNameChars(5 - 446383289 ^ 0xad01cae9)).intern(), Context.MODE_PRIVATE);
        // If no array is stored yet, getString returns the two-char default built by
        // saveDefaultChars.
        String authValue = sharedPreferences.getString(new String(saveReadKeyChars((0x42bf35bd ^ 0x41889724) - 80)).intern(), new String(saveDefaultChars(1566389621 - 638979840 - 32)).intern());

        // A stored value equal to the marker from saveEmptyMarkerChars is parsed as JSON directly.
        // Any other value is treated as ciphertext and decrypted first.
        if (!new String(saveEmptyMarkerChars(-119 - 367142411 ^ 0xc17a68a1)).intern().equals(authValue)) {
            authValue = SecureUtil.decryptbase64URLToUtf8(authValue, storeAlias);
        }

        // Stays null unless the new array is fully built and encrypted. The check after the try
        // uses this to skip the write.
        String remainResult = null;

        try {
            // Ids of records that are being dropped. They are handed to the OtpStore and the file
            // deleters so data tied to those records can be cleaned up.
            List<String> removedIds = new ArrayList<>();
            // The array to write: surviving records in their stored order, followed by the new
            // records.
            JSONArray result = new JSONArray();
            JSONArray array = new JSONArray(authValue);

            // keep other users' records, collect the ids of the records being replaced
            for (int i = 0; i < array.length(); i++) {
                // getJSONObject throws if an element is not an object. The throw aborts the whole
                // save through the catch.
                JSONObject obj = array.getJSONObject(i);
                // Records whose user field differs from user are copied unchanged, whatever sym
                // holds.
                if (!obj.getString(new String(recordUserFieldChars(2017602273 - 1614255054 - 125)).intern()).equals(user)) {
                    result.put(obj);
                } else if (sym.length == 2) {
                    removedIds.add(obj.getString(new String(pairedIdFieldChars((0x11e9b35 ^ 0x60e4ad02) + 18)).intern()));
                } else {
                    // Otherwise a record of this user survives only if its info field equals info
                    // and its sym field differs from sym[0]. Example with sym = {"a"}: a record
                    // for the same info with sym "b" is kept. One with sym "a", or one with a
                    // different info, is dropped.
                    if (obj.getString(new String(recordInfoFieldChars(98 - 2099064769 ^ 0xd5d04b04)).intern()).equals(info)
                            && !sym[0].equals(obj.getString(new String(recordSymFieldChars(765945698 - -567149065 - 47)).intern()))) {
                        result.put(obj);
                        continue;
                    }
                    // A dropped record must carry the id field built by removedIdFieldChars.
                    // getString throws if the field is absent, which aborts the save.
                    removedIds.add(obj.getString(new String(removedIdFieldChars(1236106073 - 708408042 - 47)).intern()));
                }
            }

            // Cleanup runs before the new array is written. If a later step throws, these removals
            // have already happened while the stored array is left as it was.
            if (removedIds.size() > 0) {
                ((OtpStore) ServiceLocator.getRepository()).removeExcept(context, removedIds);
                // Each removed id is passed to deleteLegacyFile on two FileDeleter objects
                // obtained from Utils2. That makes two calls per id.
                Iterator<String> iterator = removedIds.iterator();

                while (iterator.hasNext()) {
                    String removedId = iterator.next();
                    ((FileDeleter) Utils2.createSession()).deleteLegacyFile(context, removedId);
                    ((FileDeleter) Utils2.createTransport()).deleteLegacyFile(context, removedId);
                }
            }

            // Appends one record per element of args, all tagged with the same user and info. An
            // empty args array appends nothing, so the call then only drops records.
            for (int i = 0; i < args.length; i++) {
                JSONObject record = new JSONObject();
                record.put(new String(userFieldChars(477548828 + 1294079615 - 86)).intern(), user);
                record.put(new String(infoFieldChars(1554036007 - 368544338 - 31)).intern(), info);
                record.put(new String(argsFieldChars(2027311399 - 536603906 - 84)).intern(), args[i]);
                record.put(new String(keyFieldChars(-96 - 393930838 ^ 0xf874060c)).intern(), key[i]);
                record.put(new String(symFieldChars(1020722452 - 622498509 - 118)).intern(), sym[i]);
                result.put(record);
            }
            // Serialises and encrypts the whole array. If encryption returns null, remainResult
            // becomes null and the write is skipped.
            remainResult = result.toString();
            remainResult = SecureUtil.encryptUtf8ToBase64URL(remainResult, storeAlias);
        } catch (Exception e) {
            // Any exception here is logged with the message from saveErrorChars and leaves
            // remainResult null, so nothing is written. Causes include a bad parse, a missing
            // field, an index past key or sym, or a failing cleanup call.
            LogBuilder.appendError(e, LogBuilder.newBuilder(new String(saveErrorChars((0x5d4eaa2b ^ 0x53c5042e) - 47)).intern()));
        }

        if (null == remainResult) {
            return;
        }

        // info is stored through saveValue under its own key before the array is written. Both
        // writes use apply, so each is committed to disk asynchronously.
        saveValue(context, info);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // The array is written under the key from saveWriteKeyChars, which is built by a different
        // helper from the one used for the read at the top.
        editor.putString(new String(saveWriteKeyChars(32 - 314177469 ^ 0x9d5b2264)).intern(), remainResult);
        editor.apply();
    }

    /**
     * Answers whether a stored record pairs user with info. Unlike saveRecords, it builds the
     * preferences name, key, default, marker, field names and log message inline, with XOR chains
     * instead of helper methods.
     */
    public boolean hasRecord(Context context, String user, String info) {
        // Invalid input answers false without reading storage.
        if (null == context || TextUtils.isEmpty(user) || TextUtils.isEmpty(info)) {
            return false;
        }

        // Builds the preferences name from one seeded char. Each other position is an XOR of an
        // already set position, so the order of these assignments matters. Reading a position
        // before it is set would use a zero char.
        char[] chars = new char[8];
        chars[5] = (char) (0xffff8a4d ^ 0xffff8a23);
        chars[0] = (char) (chars[5] ^ 8);
        chars[1] = (char) (chars[5] ^ 7);
        chars[4] = (char) (chars[1] ^ 0x36);
        chars[3] = (char) (chars[0] ^ 9);
        chars[7] = (char) (chars[3] ^ 0xd);
        chars[2] = (char) (chars[0] ^ 2);
        chars[6] = (char) (chars[3] ^ 0xc);
        SharedPreferences sharedPreferences = context.getSharedPreferences(new String(chars).intern(), Context.MODE_PRIVATE);

        // The key is built the same way, with 13 chars seeded from position 2.
        char[] chars1 = new char[13];
        chars1[2] = (char) (0x21e8 ^ 0x219c);
        chars1[4] = (char) (chars1[2] ^ 0x11);
        chars1[9] = (char) (chars1[4] ^ 4);
        chars1[11] = (char) (chars1[4] ^ 0xa);
        chars1[0] = (char) (chars1[11] ^ 0xe);
        chars1[8] = (char) (chars1[4] ^ 6);
        chars1[10] = (char) (chars1[9] ^ 0x15);
        chars1[5] = (char) (chars1[10] ^ 0x1a);
        chars1[1] = (char) (chars1[10] ^ 1);
        chars1[6] = (char) (chars1[2] ^ 0);
        chars1[3] = (char) (chars1[2] ^ 0x1c);
        chars1[7] = (char) (chars1[11] ^ 6);
        chars1[12] = (char) (chars1[8] ^ 0x11);
        String prefsKey = new String(chars1).intern();
        char[] chars2 = new char[2];
        chars2[0] = (char) (0xffffe384 ^ 0xffffe3df);
        chars2[1] = (char) (chars2[0] ^ 6);
        // Reads the stored string; when the key is missing, the inline two-char default is
        // returned.
        String authJson = sharedPreferences.getString(prefsKey, new String(chars2).intern());

        char[] chars3 = new char[2];
        chars3[1] = (char) (0xffffad31 ^ 0xffffad6c);
        chars3[0] = (char) (chars3[1] ^ 6);
        // Same rule as saveRecords: a value equal to the built marker is parsed without
        // decryption.
        if (!new String(chars3).intern().equals(authJson)) {
            authJson = SecureUtil.decryptbase64URLToUtf8(authJson, storeAlias);
        }

        try {
            JSONArray array = new JSONArray(authJson);
            // Returns on the first matching record; later records are never examined.
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);

                char[] chars4 = new char[11];
                chars4[7] = (char) (0x42d5 ^ 0x42ba);
                chars4[4] = (char) (chars4[7] ^ 0x30);
                chars4[2] = (char) (chars4[7] ^ 0xb);
                chars4[10] = (char) (chars4[2] ^ 0);
                chars4[3] = (char) (chars4[10] ^ 0xb);
                chars4[5] = (char) (chars4[3] ^ 9);
                chars4[1] = (char) (chars4[7] ^ 6);
                chars4[8] = (char) (chars4[4] ^ 0);
                chars4[6] = (char) (chars4[1] ^ 0);
                chars4[9] = (char) (chars4[10] ^ 0xd);
                chars4[0] = (char) (chars4[10] ^ 2);
                // getString throws when any of the three fields is absent. That ends the scan in
                // the catch and answers false, even if a later record would have matched.
                String authenticatorId = obj.getString(new String(chars4).intern());

                char[] chars5 = new char[13];
                chars5[5] = (char) (0xffffaf26 ^ 0xffffaf47);
                chars5[12] = (char) (chars5[5] ^ 4);
                chars5[2] = (char) (chars5[12] ^ 1);
                chars5[11] = (char) (chars5[12] ^ 0x15);
                chars5[8] = (char) (chars5[5] ^ 9);
                chars5[3] = (char) (chars5[5] ^ 0xe);
                chars5[0] = (char) (chars5[3] ^ 9);
                chars5[1] = (char) (chars5[5] ^ 8);
                chars5[7] = (char) (chars5[8] ^ 0x1c);
                chars5[6] = (char) (chars5[2] ^ 0x11);
                chars5[9] = (char) (chars5[1] ^ 0x1d);
                chars5[4] = (char) (chars5[5] ^ 0x3e);
                chars5[10] = (char) (chars5[12] ^ 0x1c);
                String appKey = obj.getString(new String(chars5).intern());

                char[] chars6 = new char[11];
                chars6[10] = (char) (0xffffc5c9 ^ 0xffffc5ad);
                chars6[0] = (char) (chars6[10] ^ 2);
                chars6[2] = (char) (chars6[10] ^ 0);
                chars6[8] = (char) (chars6[2] ^ 0x3b);
                chars6[6] = (char) (chars6[0] ^ 3);
                chars6[4] = (char) (chars6[0] ^ 0x39);
                chars6[3] = (char) (chars6[0] ^ 9);
                chars6[1] = (char) (chars6[8] ^ 0x36);
                chars6[5] = (char) (chars6[10] ^ 0xf);
                chars6[9] = (char) (chars6[10] ^ 0xd);
                chars6[7] = (char) (chars6[4] ^ 0x26);
                String staKen = obj.getString(new String(chars6).intern());

                // A record counts only when all three fields read are non-empty. The third is
                // checked for emptiness but never compared.
                if (!TextUtils.isEmpty(authenticatorId) && !TextUtils.isEmpty(staKen) && !TextUtils.isEmpty(appKey)) {
                    if (authenticatorId.equals(user) && appKey.equals(info)) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            // The log message is assembled only on this failure path and passed to LogBuilder with
            // the exception.
            char[] chars4 = new char[40];
            chars4[19] = (char) (0xfffff305 ^ 0xfffff371);
            chars4[20] = (char) (chars4[19] ^ 0x15);
            chars4[3] = (char) (chars4[20] ^ 0x13);
            chars4[31] = (char) (chars4[19] ^ 0xc);
            chars4[26] = (char) (chars4[31] ^ 0xa);
            chars4[5] = (char) (chars4[19] ^ 6);
            chars4[8] = (char) (chars4[31] ^ 0x11);
            chars4[17] = (char) (chars4[8] ^ 0x2d);
            chars4[2] = (char) (chars4[20] ^ 0x13);
            chars4[16] = (char) (chars4[26] ^ 0x15);
            chars4[24] = (char) (chars4[16] ^ 0x22);
            chars4[13] = (char) (chars4[5] ^ 0x17);
            chars4[23] = (char) (chars4[31] ^ 0x58);
            chars4[37] = (char) (chars4[17] ^ 0x2b);
            chars4[9] = (char) (chars4[2] ^ 1);
            chars4[33] = (char) (chars4[26] ^ 0x17);
            chars4[29] = (char) (chars4[37] ^ 0xffffff63);
            chars4[21] = (char) (chars4[20] ^ 0x5950);
            chars4[32] = (char) (chars4[26] ^ 0x11);
            chars4[30] = (char) (chars4[16] ^ 0x22);
            chars4[7] = (char) (chars4[19] ^ 0x54);
            chars4[1] = (char) (chars4[32] ^ 6);
            chars4[0] = (char) (chars4[16] ^ 0x3c);
            chars4[34] = (char) (chars4[8] ^ 0x19);
            chars4[28] = (char) (chars4[13] ^ 0x17);
            chars4[6] = (char) (chars4[31] ^ 0x25);
            chars4[12] = (char) (chars4[6] ^ 0x2b);
            chars4[25] = (char) (chars4[31] ^ 0xa);
            chars4[18] = (char) (chars4[20] ^ 0);
            chars4[35] = (char) (chars4[18] ^ 0x15);
            chars4[22] = (char) (chars4[17] ^ 0xffff8d61);
            chars4[27] = (char) (chars4[33] ^ 0xa);
            chars4[38] = (char) (chars4[21] ^ 0x595f);
            chars4[39] = (char) (chars4[8] ^ 0x53);
            chars4[11] = (char) (chars4[24] ^ 0x24);
            chars4[14] = (char) (chars4[13] ^ 0x37);
            chars4[15] = (char) (chars4[32] ^ 6);
            chars4[10] = (char) (chars4[26] ^ 0x3a);
            chars4[36] = (char) (chars4[12] ^ 0x1f);
            chars4[4] = (char) (chars4[36] ^ 6);
            LogBuilder.appendError(e, LogBuilder.newBuilder(new String(chars4).intern()));
        }
        // Reached when no record matches, or when the stored value could not be parsed or a record
        // lacked a field.
        return false;
    }

    /**
     * Finds the record for user and info. It returns a Pair of the fourth field read and then the
     * third field read. It returns null when input is invalid, nothing matches or reading fails.
     */
    public Pair<String, String> findRecord(Context context, String user, String info) {
        if (null == context || TextUtils.isEmpty(user) || TextUtils.isEmpty(info)) {
            return null;
        }

        // Preferences name, key, default and marker are built inline, as in hasRecord.
        char[] chars = new char[8];
        chars[6] = (char) (0x43b2 ^ 0x43d1);
        chars[0] = (char) (chars[6] ^ 5);
        chars[2] = (char) (chars[0] ^ 2);
        chars[1] = (char) (chars[0] ^ 0xf);
        chars[7] = (char) (chars[1] ^ 0xb);
        chars[3] = (char) (chars[6] ^ 0xc);
        chars[4] = (char) (chars[7] ^ 0x3d);
        chars[5] = (char) (chars[3] ^ 1);
        SharedPreferences sharedPreferences = context.getSharedPreferences(new String(chars).intern(), Context.MODE_PRIVATE);

        char[] chars1 = new char[13];
        chars1[4] = (char) (0x239b ^ 0x23fe);
        chars1[8] = (char) (chars1[4] ^ 6);
        chars1[10] = (char) (chars1[8] ^ 0x17);
        chars1[1] = (char) (chars1[8] ^ 0x16);
        chars1[7] = (char) (chars1[4] ^ 0xc);
        chars1[6] = (char) (chars1[10] ^ 0);
        chars1[5] = (char) (chars1[10] ^ 0x1a);
        chars1[9] = (char) (chars1[8] ^ 2);
        chars1[12] = (char) (chars1[1] ^ 7);
        chars1[3] = (char) (chars1[8] ^ 0xb);
        chars1[11] = (char) (chars1[3] ^ 7);
        chars1[2] = (char) (chars1[11] ^ 0x1b);
        chars1[0] = (char) (chars1[4] ^ 4);
        String prefsKey = new String(chars1).intern();
        char[] chars2 = new char[2];
        chars2[1] = (char) (0xffffb8b0 ^ 0xffffb8ed);
        chars2[0] = (char) (chars2[1] ^ 6);
        String authJson = sharedPreferences.getString(prefsKey, new String(chars2).intern());

        char[] chars3 = new char[2];
        chars3[1] = (char) (0x1ffe ^ 0x1fa3);
        chars3[0] = (char) (chars3[1] ^ 6);
        // A value equal to the marker skips decryption; anything else is decrypted with
        // storeAlias.
        if (!new String(chars3).intern().equals(authJson)) {
            authJson = SecureUtil.decryptbase64URLToUtf8(authJson, storeAlias);
        }

        try {
            JSONArray array = new JSONArray(authJson);
            // Scans in stored order and returns the first match. Every record up to the match must
            // carry all four fields, since a missing one throws and aborts the lookup.
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);

                char[] chars4 = new char[11];
                chars4[4] = (char) (0x3650 ^ 0x360f);
                chars4[5] = (char) (chars4[4] ^ 0x39);
                chars4[9] = (char) (chars4[4] ^ 0x36);
                chars4[0] = (char) (chars4[9] ^ 0xf);
                chars4[6] = (char) (chars4[4] ^ 0x36);
                chars4[3] = (char) (chars4[5] ^ 9);
                chars4[8] = (char) (chars4[6] ^ 0x36);
                chars4[10] = (char) (chars4[6] ^ 0xd);
                chars4[1] = (char) (chars4[9] ^ 0);
                chars4[7] = (char) (chars4[4] ^ 0x30);
                chars4[2] = (char) (chars4[3] ^ 0xb);
                String authenticatorId = obj.getString(new String(chars4).intern());

                char[] chars5 = new char[13];
                chars5[10] = (char) (0x3ff1 ^ 0x3f88);
                chars5[9] = (char) (chars5[10] ^ 0xd);
                chars5[11] = (char) (chars5[10] ^ 9);
                chars5[2] = (char) (chars5[10] ^ 0x1d);
                chars5[0] = (char) (chars5[10] ^ 0x1f);
                chars5[1] = (char) (chars5[11] ^ 0x19);
                chars5[5] = (char) (chars5[11] ^ 0x11);
                chars5[4] = (char) (chars5[0] ^ 0x39);
                chars5[12] = (char) (chars5[5] ^ 4);
                chars5[3] = (char) (chars5[5] ^ 0xe);
                chars5[8] = (char) (chars5[10] ^ 0x11);
                chars5[6] = (char) (chars5[2] ^ 0x11);
                chars5[7] = (char) (chars5[5] ^ 0x15);
                String appKey = obj.getString(new String(chars5).intern());

                char[] chars6 = new char[11];
                chars6[4] = (char) (0x49d9 ^ 0x4986);
                chars6[5] = (char) (chars6[4] ^ 0x34);
                chars6[6] = (char) (chars6[4] ^ 0x3a);
                chars6[9] = (char) (chars6[4] ^ 0x36);
                chars6[10] = (char) (chars6[9] ^ 0xd);
                chars6[0] = (char) (chars6[5] ^ 0xd);
                chars6[1] = (char) (chars6[5] ^ 2);
                chars6[8] = (char) (chars6[9] ^ 0x36);
                chars6[3] = (char) (chars6[0] ^ 9);
                chars6[7] = (char) (chars6[6] ^ 0x1c);
                chars6[2] = (char) (chars6[1] ^ 0xd);
                String encryptKen = obj.getString(new String(chars6).intern());

                char[] chars7 = new char[9];
                chars7[0] = (char) (0x23c0 ^ 0x23a6);
                chars7[5] = (char) (chars7[0] ^ 7);
                chars7[1] = (char) (chars7[0] ^ 0xf);
                chars7[8] = (char) (chars7[0] ^ 2);
                chars7[7] = (char) (chars7[5] ^ 8);
                chars7[4] = (char) (chars7[1] ^ 0x36);
                chars7[3] = (char) (chars7[7] ^ 6);
                chars7[6] = (char) (chars7[3] ^ 0xe);
                chars7[2] = (char) (chars7[8] ^ 0);
                String staKen = obj.getString(new String(chars7).intern());

                // All four values must be non-empty. A record matching user and info but with an
                // empty third or fourth value is passed over, and the scan moves on to later
                // records.
                if (!TextUtils.isEmpty(authenticatorId) && !TextUtils.isEmpty(encryptKen) && !TextUtils.isEmpty(appKey) && !TextUtils.isEmpty(staKen)) {
                    if (authenticatorId.equals(user) && appKey.equals(info)) {
                        // The Pair holds the last field read first and the one read before it
                        // second. Callers depend on that order.
                        return new Pair<>(staKen, encryptKen);
                    }
                }
            }
        } catch (Exception e) {
            // The failure message is assembled only here, then the method falls through to return
            // null.
            char[] chars4 = new char[36];
            chars4[26] = (char) (0xffffda77 ^ 0xffffda32);
            chars4[2] = (char) (chars4[26] ^ 0x37);
            chars4[13] = (char) (chars4[26] ^ 0x20);
            chars4[29] = (char) (chars4[26] ^ 0x20);
            chars4[21] = (char) (chars4[29] ^ 0x17);
            chars4[10] = (char) (chars4[2] ^ 0x13);
            chars4[30] = (char) (chars4[13] ^ 0x15);
            chars4[35] = (char) (chars4[13] ^ 0x5f);
            chars4[33] = (char) (chars4[13] ^ 0xa);
            chars4[32] = (char) (chars4[21] ^ 0x1b);
            chars4[20] = (char) (chars4[21] ^ 0x37);
            chars4[8] = (char) (chars4[29] ^ 0x17);
            chars4[27] = (char) (chars4[30] ^ 8);
            chars4[5] = (char) (chars4[21] ^ 0);
            chars4[17] = (char) (chars4[13] ^ 0x5954);
            chars4[7] = (char) (chars4[29] ^ 0x45);
            chars4[28] = (char) (chars4[7] ^ 0x43);
            chars4[12] = (char) (chars4[20] ^ 0xe);
            chars4[16] = (char) (chars4[7] ^ 0x44);
            chars4[24] = (char) (chars4[26] ^ 0x37);
            chars4[25] = (char) (chars4[10] ^ 0xffffff6d);
            chars4[4] = (char) (chars4[7] ^ 0x4f);
            chars4[0] = (char) (chars4[29] ^ 0x3e);
            chars4[18] = (char) (chars4[24] ^ 0xffff8d57);
            chars4[34] = (char) (chars4[27] ^ 0x16);
            chars4[11] = (char) (chars4[21] ^ 0x16);
            chars4[19] = (char) (chars4[5] ^ 0x52);
            chars4[6] = (char) (chars4[28] ^ 0x3e);
            chars4[14] = (char) (chars4[13] ^ 0x1c);
            chars4[22] = (char) (chars4[17] ^ 0x5943);
            chars4[15] = (char) (chars4[28] ^ 0x2a);
            chars4[23] = (char) (chars4[33] ^ 0);
            chars4[3] = (char) (chars4[0] ^ 0x29);
            chars4[9] = (char) (chars4[4] ^ 0xa);
            chars4[31] = (char) (chars4[25] ^ 0xffffff78);
            chars4[1] = (char) (chars4[15] ^ 0x2c);
            LogBuilder.appendError(e, LogBuilder.newBuilder(new String(chars4).intern()));
        }

        return null;
    }

    /**
     * Deletes every stored record whose user and info fields equal the arguments, then re-encrypts
     * and writes what remains. It does no OtpStore or file cleanup and leaves the value written by
     * saveValue untouched.
     */
    public void removeRecord(Context context, String user, String info) {
        if (null == context || TextUtils.isEmpty(user) || TextUtils.isEmpty(info)) {
            return;
        }

        // Uses the static helper family. Those helpers only compute chars and read no instance
        // state.
        SharedPreferences sharedPreferences = context.getSharedPreferences(new String(removePrefsNameChars((0x61d9603a ^ 0x207ec7ed) - 88)).intern(), Context.MODE_PRIVATE);
        String authJson = sharedPreferences.getString(new String(removeReadKeyChars(1608199231 - 1339159537 - 17)).intern(), new String(removeDefaultChars(1706065416 - 66453445 + 32)).intern());

        // Same marker rule as the other methods: only a value different from the marker is
        // decrypted.
        if (!new String(removeEmptyMarkerChars(82 - 1857241369 ^ 0x8d2092f9)).intern().equals(authJson)) {
            authJson = SecureUtil.decryptbase64URLToUtf8(authJson, storeAlias);
        }

        String afterRemove = null;

        try {
            JSONArray result = new JSONArray();
            JSONArray array = new JSONArray(authJson);

            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);

                // All three fields must exist on every record; a missing one throws and aborts the
                // removal.
                String authenticatorId = obj.getString(new String(removeUserFieldChars((0x7fbf4ad5 ^ 0x5d5072a2) - 90)).intern());
                String appKey = obj.getString(new String(removeInfoFieldChars((0x5c0779b1 ^ 0x2b513356) + 0)).intern());
                String staKen = obj.getString(new String(removeThirdFieldChars((0x7a2f2b0 ^ 0x45831c77) + 65)).intern());

                // Records with an empty value in any of the three fields are not copied. A removal
                // therefore also drops such records for every user.
                if (!TextUtils.isEmpty(authenticatorId) && !TextUtils.isEmpty(staKen) && !TextUtils.isEmpty(appKey)) {

                    // A record is kept when either its user or its info differs; only a match on
                    // both drops it. Several matching records are all dropped, and no match
                    // rewrites the same records.
                    if (!authenticatorId.equals(user) || !appKey.equals(info)) {
                        result.put(obj);
                    }
                }
            }
            afterRemove = result.toString();
            // If encryption returns null, afterRemove is null and the write below is skipped.
            afterRemove = SecureUtil.encryptUtf8ToBase64URL(afterRemove, storeAlias);
        } catch (Exception e) {
            // On any exception the message from removeErrorChars is logged and the stored array
            // stays unchanged.
            LogBuilder.appendError(e, LogBuilder.newBuilder(new String(removeErrorChars((0x11a9228a ^ 0x14aa89e7) - 66)).intern()));
        }

        if (null == afterRemove) {
            return;
        }

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(new String(removeWriteKeyChars(-107 - 1343680771 ^ 0xbcd6ca6e)).intern(), afterRemove);
        editor.apply();
    }

    /**
     * Stores content under its own key and preferences name, encrypted with storeAlias. It is
     * public and is also called by saveRecords with info just before the array is written.
     */
    public void saveValue(Context context, String content) {
        // Empty or null content stores this zero-length string as is, without encryption,
        // overwriting any earlier value.
        String finalValue = new String(new char[0]).intern();
        if (!TextUtils.isEmpty(content)) {
            finalValue = SecureUtil.encryptUtf8ToBase64URL(content, storeAlias);

            // If encryption fails, nothing is written and the previous value stays in place.
            if (null == finalValue) {
                return;
            }
        }
        char[] chars1 = new char[8];
        chars1[7] = (char) (0xfffffc5b ^ 0xfffffc39);
        chars1[0] = (char) (chars1[7] ^ 4);
        chars1[5] = (char) (chars1[0] ^ 8);
        chars1[2] = (char) (chars1[7] ^ 6);
        chars1[1] = (char) (chars1[2] ^ 0xd);
        chars1[3] = (char) (chars1[2] ^ 0xb);
        chars1[4] = (char) (chars1[7] ^ 0x3d);
        chars1[6] = (char) (chars1[4] ^ 0x3c);
        // Callers must pass a non-null context, since it is used without a check. saveRecords
        // calls this only after its own null check.
        SharedPreferences.Editor sharedPreferencesEditor = context.getSharedPreferences(new String(chars1).intern(), Context.MODE_PRIVATE).edit();
        char[] chars2 = new char[4];
        chars2[1] = (char) (0xffffbdef ^ 0xffffbd8e);
        chars2[3] = (char) (chars2[1] ^ 0x15);
        chars2[0] = (char) (chars2[3] ^ 0x18);
        chars2[2] = (char) (chars2[1] ^ 0x12);
        sharedPreferencesEditor.putString(new String(chars2).intern(), finalValue);

        sharedPreferencesEditor.apply();
    }

    /**
     * Builds the key saveRecords writes the array under. Position 10 is seeded by XOR of a
     * constant with i, and every other position is an XOR of an already set one, so the result
     * depends only on i.
     */
    private char[] saveWriteKeyChars(int i) {
        char[] chars = new char[13];
        // The char cast keeps only the low 16 bits of each XOR, so high bits in constants or in i
        // do not reach the string.
        chars[10] = (char) (0x2a73 ^ i);
        chars[3] = (char) (chars[10] ^ 0x1c);
        chars[2] = (char) (chars[10] ^ 0);
        chars[1] = (char) (chars[10] ^ 1);
        chars[0] = (char) (chars[3] ^ 9);
        chars[12] = (char) (chars[0] ^ 0x13);
        chars[11] = (char) (chars[1] ^ 0x1a);
        chars[8] = (char) (chars[2] ^ 0x17);
        chars[5] = (char) (chars[1] ^ 0x1b);
        chars[9] = (char) (chars[11] ^ 0xe);
        chars[4] = (char) (chars[12] ^ 0x17);
        chars[6] = (char) (chars[11] ^ 0x1b);
        chars[7] = (char) (chars[2] ^ 0x1d);
        return chars;
    }

    /**
     * Builds the two-char marker that tells saveRecords a stored value needs no decryption. The
     * second char is seeded and the first is that char XOR 6.
     */
    private char[] saveEmptyMarkerChars(int i) {
        char[] chars = new char[2];
        chars[1] = (char) (0xffffb182 ^ i);
        chars[0] = (char) (chars[1] ^ 6);
        return chars;
    }

    /**
     * Builds the key removeRecord reads the array from. It is static like the other remove helpers
     * and uses no fields.
     */
    private static char[] removeReadKeyChars(int i) {
        char[] chars = new char[13];
        chars[8] = (char) (0x385e ^ i);
        chars[12] = (char) (chars[8] ^ 0x11);
        chars[1] = (char) (chars[12] ^ 7);
        chars[11] = (char) (chars[1] ^ 0x1a);
        chars[5] = (char) (chars[8] ^ 0xd);
        chars[10] = (char) (chars[1] ^ 1);
        chars[6] = (char) (chars[11] ^ 0x1b);
        chars[4] = (char) (chars[6] ^ 0x11);
        chars[0] = (char) (chars[12] ^ 0x13);
        chars[3] = (char) (chars[1] ^ 0x1d);
        chars[7] = (char) (chars[0] ^ 8);
        chars[9] = (char) (chars[7] ^ 8);
        chars[2] = (char) (chars[0] ^ 0x15);
        return chars;
    }

    /**
     * Field name under which saveRecords stores args[i] in each new record.
     */
    private char[] argsFieldChars(int i) {
        char[] chars = new char[11];
        chars[4] = (char) (0x638e ^ i);
        chars[8] = (char) (chars[4] ^ 0);
        chars[7] = (char) (chars[4] ^ 0x26);
        chars[3] = (char) (chars[7] ^ 0x16);
        chars[9] = (char) (chars[3] ^ 6);
        chars[10] = (char) (chars[8] ^ 0x3b);
        chars[1] = (char) (chars[7] ^ 0x10);
        chars[5] = (char) (chars[8] ^ 0x34);
        chars[6] = (char) (chars[10] ^ 1);
        chars[0] = (char) (chars[3] ^ 9);
        chars[2] = (char) (chars[3] ^ 0xb);
        return chars;
    }

    /**
     * Field whose value saveRecords collects as a removed id when sym does not have two entries.
     */
    private char[] removedIdFieldChars(int i) {
        char[] chars = new char[11];
        chars[1] = (char) (0x829 ^ i);
        chars[7] = (char) (chars[1] ^ 6);
        chars[10] = (char) (chars[7] ^ 0xb);
        chars[3] = (char) (chars[1] ^ 6);
        chars[9] = (char) (chars[10] ^ 0xd);
        chars[2] = (char) (chars[1] ^ 0xd);
        chars[0] = (char) (chars[2] ^ 2);
        chars[8] = (char) (chars[7] ^ 0x30);
        chars[5] = (char) (chars[0] ^ 0);
        chars[4] = (char) (chars[2] ^ 0x3b);
        chars[6] = (char) (chars[9] ^ 0);
        return chars;
    }

    /**
     * Preferences name saveRecords uses for both the read and the write of the array.
     */
    private char[] savePrefsNameChars(int i) {
        char[] chars = new char[8];
        chars[4] = (char) (0x71fa ^ i);
        chars[3] = (char) (chars[4] ^ 0x30);
        chars[1] = (char) (chars[3] ^ 6);
        chars[5] = (char) (chars[3] ^ 1);
        chars[6] = (char) (chars[5] ^ 0xd);
        chars[0] = (char) (chars[3] ^ 9);
        chars[2] = (char) (chars[1] ^ 0xd);
        chars[7] = (char) (chars[1] ^ 0xb);
        return chars;
    }

    /**
     * Third field removeRecord reads. It is only tested for being non-empty, never compared.
     */
    private static char[] removeThirdFieldChars(int i) {
        char[] chars = new char[11];
        chars[9] = (char) (0xffffef61 ^ i);
        chars[7] = (char) (chars[9] ^ 0x10);
        chars[8] = (char) (chars[7] ^ 0x26);
        chars[5] = (char) (chars[8] ^ 0x34);
        chars[10] = (char) (chars[7] ^ 0x1d);
        chars[0] = (char) (chars[5] ^ 0xd);
        chars[2] = (char) (chars[0] ^ 2);
        chars[4] = (char) (chars[5] ^ 0x34);
        chars[6] = (char) (chars[9] ^ 0xc);
        chars[1] = (char) (chars[6] ^ 0xc);
        chars[3] = (char) (chars[8] ^ 0x30);
        return chars;
    }

    /**
     * Field removeRecord compares against info.
     */
    private static char[] removeInfoFieldChars(int i) {
        char[] chars = new char[13];
        chars[5] = (char) (0x4a86 ^ i);
        chars[7] = (char) (chars[5] ^ 0x15);
        chars[9] = (char) (chars[5] ^ 0x15);
        chars[3] = (char) (chars[9] ^ 0x1b);
        chars[8] = (char) (chars[7] ^ 0x1c);
        chars[12] = (char) (chars[3] ^ 0xa);
        chars[11] = (char) (chars[12] ^ 0x15);
        chars[0] = (char) (chars[11] ^ 0x16);
        chars[4] = (char) (chars[11] ^ 0x2f);
        chars[6] = (char) (chars[9] ^ 1);
        chars[1] = (char) (chars[3] ^ 6);
        chars[10] = (char) (chars[5] ^ 0x18);
        chars[2] = (char) (chars[7] ^ 0x10);
        return chars;
    }

    /**
     * Default saveRecords receives from getString when no array is stored yet.
     */
    private char[] saveDefaultChars(int i) {
        char[] chars = new char[2];
        chars[1] = (char) (0x2608 ^ i);
        chars[0] = (char) (chars[1] ^ 6);
        return chars;
    }

    /**
     * Log message for removeRecord failures, built only inside its catch. Many positions derive
     * from earlier ones, so the assignment order must stay as written.
     */
    private static char[] removeErrorChars(int i) {
        char[] chars = new char[39];
        chars[5] = (char) (0xffffab59 ^ i);
        chars[36] = (char) (chars[5] ^ 0x1d);
        chars[17] = (char) (chars[36] ^ 0);
        chars[27] = (char) (chars[36] ^ 0x1d);
        chars[28] = (char) (chars[17] ^ 0xffffff63);
        chars[13] = (char) (chars[27] ^ 0x17);
        chars[18] = (char) (chars[27] ^ 0);
        chars[20] = (char) (chars[5] ^ 0x5943);
        chars[3] = (char) (chars[17] ^ 0x1d);
        chars[30] = (char) (chars[5] ^ 0xa);
        chars[21] = (char) (chars[3] ^ 0xffff8d57);
        chars[12] = (char) (chars[30] ^ 0xc);
        chars[33] = (char) (chars[36] ^ 0x1f);
        chars[8] = (char) (chars[20] ^ 0x5955);
        chars[24] = (char) (chars[28] ^ 0xffffff7e);
        chars[25] = (char) (chars[17] ^ 0x1d);
        chars[29] = (char) (chars[28] ^ 0xffffff49);
        chars[38] = (char) (chars[33] ^ 0x4a);
        chars[10] = (char) (chars[33] ^ 0x1c);
        chars[4] = (char) (chars[12] ^ 0x1b);
        chars[19] = (char) (chars[25] ^ 6);
        chars[37] = (char) (chars[5] ^ 0x1c);
        chars[1] = (char) (chars[25] ^ 0x17);
        chars[22] = (char) (chars[33] ^ 0x50);
        chars[2] = (char) (chars[22] ^ 0x52);
        chars[16] = (char) (chars[18] ^ 2);
        chars[35] = (char) (chars[10] ^ 5);
        chars[7] = (char) (chars[2] ^ 0x52);
        chars[0] = (char) (chars[10] ^ 0x37);
        chars[26] = (char) (chars[10] ^ 3);
        chars[15] = (char) (chars[5] ^ 0x17);
        chars[23] = (char) (chars[13] ^ 0x20);
        chars[6] = (char) (chars[7] ^ 0x7d);
        chars[32] = (char) (chars[18] ^ 0x17);
        chars[31] = (char) (chars[0] ^ 0x38);
        chars[9] = (char) (chars[1] ^ 0);
        chars[34] = (char) (chars[28] ^ 0xffffff78);
        chars[14] = (char) (chars[6] ^ 0xf);
        chars[11] = (char) (chars[30] ^ 0x1d);
        return chars;
    }

    /**
     * Marker removeRecord compares the stored value with before deciding whether to decrypt.
     */
    private static char[] removeEmptyMarkerChars(int i) {
        char[] chars = new char[2];
        chars[0] = (char) (0x2d9b ^ i);
        chars[1] = (char) (chars[0] ^ 6);
        return chars;
    }

    /**
     * Key saveRecords reads the stored array from at the start of a save.
     */
    private char[] saveReadKeyChars(int i) {
        char[] chars = new char[13];
        chars[12] = (char) (0xffffa23b ^ i);
        chars[7] = (char) (chars[12] ^ 0x1b);
        chars[0] = (char) (chars[12] ^ 0x13);
        chars[5] = (char) (chars[0] ^ 0xf);
        chars[10] = (char) (chars[12] ^ 6);
        chars[9] = (char) (chars[5] ^ 0xf);
        chars[6] = (char) (chars[12] ^ 6);
        chars[1] = (char) (chars[7] ^ 0x1c);
        chars[11] = (char) (chars[7] ^ 6);
        chars[4] = (char) (chars[0] ^ 4);
        chars[8] = (char) (chars[6] ^ 0x17);
        chars[3] = (char) (chars[6] ^ 0x1c);
        chars[2] = (char) (chars[12] ^ 6);
        return chars;
    }

    /**
     * Key removeRecord writes the filtered, re-encrypted array under.
     */
    private static char[] removeWriteKeyChars(int i) {
        char[] chars = new char[13];
        chars[11] = (char) (0xffffc493 ^ i);
        chars[2] = (char) (chars[11] ^ 0x1b);
        chars[4] = (char) (chars[11] ^ 0xa);
        chars[0] = (char) (chars[11] ^ 0xe);
        chars[12] = (char) (chars[0] ^ 0x13);
        chars[3] = (char) (chars[12] ^ 0x1a);
        chars[1] = (char) (chars[12] ^ 7);
        chars[5] = (char) (chars[11] ^ 1);
        chars[10] = (char) (chars[2] ^ 0);
        chars[8] = (char) (chars[5] ^ 0xd);
        chars[6] = (char) (chars[10] ^ 0);
        chars[7] = (char) (chars[8] ^ 0xa);
        chars[9] = (char) (chars[1] ^ 0x14);
        return chars;
    }

    /**
     * Field name for info in each new record written by saveRecords.
     */
    private char[] infoFieldChars(int i) {
        char[] chars = new char[11];
        chars[2] = (char) (0x2ad2 ^ i);
        chars[9] = (char) (chars[2] ^ 0xd);
        chars[8] = (char) (chars[9] ^ 0x36);
        chars[5] = (char) (chars[8] ^ 0x39);
        chars[10] = (char) (chars[8] ^ 0x3b);
        chars[7] = (char) (chars[9] ^ 6);
        chars[0] = (char) (chars[5] ^ 0);
        chars[4] = (char) (chars[0] ^ 0x39);
        chars[3] = (char) (chars[5] ^ 9);
        chars[6] = (char) (chars[0] ^ 0xf);
        chars[1] = (char) (chars[3] ^ 6);
        return chars;
    }

    /**
     * Field read as the removed id when sym has exactly two entries.
     */
    private char[] pairedIdFieldChars(int i) {
        char[] chars = new char[11];
        chars[9] = (char) (0x3620 ^ i);
        chars[8] = (char) (chars[9] ^ 0x36);
        chars[7] = (char) (chars[8] ^ 0x30);
        chars[6] = (char) (chars[9] ^ 0);
        chars[4] = (char) (chars[6] ^ 0x36);
        chars[0] = (char) (chars[6] ^ 0xf);
        chars[3] = (char) (chars[6] ^ 6);
        chars[5] = (char) (chars[8] ^ 0x39);
        chars[1] = (char) (chars[5] ^ 0xf);
        chars[10] = (char) (chars[0] ^ 2);
        chars[2] = (char) (chars[8] ^ 0x3b);
        return chars;
    }

    /**
     * Field name for key[i] in each new record.
     */
    private char[] keyFieldChars(int i) {
        char[] chars = new char[9];
        chars[5] = (char) (0x1127 ^ i);
        chars[7] = (char) (chars[5] ^ 8);
        chars[1] = (char) (chars[7] ^ 0);
        chars[4] = (char) (chars[1] ^ 0x36);
        chars[0] = (char) (chars[5] ^ 7);
        chars[8] = (char) (chars[4] ^ 0x3b);
        chars[3] = (char) (chars[7] ^ 6);
        chars[2] = (char) (chars[5] ^ 5);
        chars[6] = (char) (chars[4] ^ 0x3e);
        return chars;
    }

    /**
     * Field name for user in each new record. The seed sits at position 0 and the other thirteen
     * chars are XOR offsets from it or from each other.
     */
    private char[] userFieldChars(int i) {
        char[] chars = new char[14];
        chars[0] = (char) (0xffffe723 ^ i);
        chars[10] = (char) (chars[0] ^ 0xb);
        chars[12] = (char) (chars[10] ^ 4);
        chars[4] = (char) (chars[12] ^ 0x36);
        chars[6] = (char) (chars[12] ^ 0x1c);
        chars[9] = (char) (chars[12] ^ 6);
        chars[3] = (char) (chars[6] ^ 0x1a);
        chars[13] = (char) (chars[4] ^ 0x3b);
        chars[11] = (char) (chars[3] ^ 0x30);
        chars[7] = (char) (chars[13] ^ 0x17);
        chars[2] = (char) (chars[13] ^ 0);
        chars[8] = (char) (chars[9] ^ 0x1b);
        chars[1] = (char) (chars[4] ^ 0x36);
        chars[5] = (char) (chars[4] ^ 0x3c);
        return chars;
    }

    /**
     * Field compared against user while saveRecords filters existing records.
     */
    private char[] recordUserFieldChars(int i) {
        char[] chars = new char[14];
        chars[0] = (char) (0xffff96f0 ^ i);
        chars[7] = (char) (chars[0] ^ 0x15);
        chars[13] = (char) (chars[0] ^ 2);
        chars[5] = (char) (chars[13] ^ 7);
        chars[1] = (char) (chars[7] ^ 0x1a);
        chars[8] = (char) (chars[7] ^ 7);
        chars[6] = (char) (chars[0] ^ 0x13);
        chars[2] = (char) (chars[7] ^ 0x17);
        chars[10] = (char) (chars[13] ^ 9);
        chars[3] = (char) (chars[8] ^ 0x1b);
        chars[4] = (char) (chars[13] ^ 0x3b);
        chars[9] = (char) (chars[8] ^ 0x1b);
        chars[11] = (char) (chars[0] ^ 0x39);
        chars[12] = (char) (chars[5] ^ 0xa);
        return chars;
    }

    /**
     * Preferences name removeRecord reads from and writes to.
     */
    private static char[] removePrefsNameChars(int i) {
        char[] chars = new char[8];
        chars[7] = (char) (0xffffa71d ^ i);
        chars[0] = (char) (chars[7] ^ 4);
        chars[2] = (char) (chars[0] ^ 2);
        chars[6] = (char) (chars[0] ^ 5);
        chars[5] = (char) (chars[2] ^ 0xa);
        chars[3] = (char) (chars[5] ^ 1);
        chars[1] = (char) (chars[0] ^ 0xf);
        chars[4] = (char) (chars[7] ^ 0x3d);
        return chars;
    }

    /**
     * Field compared against info in the general branch of saveRecords.
     */
    private char[] recordInfoFieldChars(int i) {
        char[] chars = new char[11];
        chars[8] = (char) (0xffff9bfa ^ i);
        chars[5] = (char) (chars[8] ^ 0x39);
        chars[0] = (char) (chars[8] ^ 0x39);
        chars[9] = (char) (chars[0] ^ 0xf);
        chars[7] = (char) (chars[8] ^ 0x30);
        chars[3] = (char) (chars[5] ^ 9);
        chars[4] = (char) (chars[9] ^ 0x36);
        chars[10] = (char) (chars[4] ^ 0x3b);
        chars[6] = (char) (chars[10] ^ 0xd);
        chars[1] = (char) (chars[5] ^ 0xf);
        chars[2] = (char) (chars[1] ^ 0xd);
        return chars;
    }

    /**
     * Field compared against sym[0] in the general branch of saveRecords.
     */
    private char[] recordSymFieldChars(int i) {
        char[] chars = new char[13];
        chars[10] = (char) (0x6945 ^ i);
        chars[0] = (char) (chars[10] ^ 0x1f);
        chars[7] = (char) (chars[0] ^ 0x12);
        chars[8] = (char) (chars[7] ^ 0x1c);
        chars[5] = (char) (chars[0] ^ 7);
        chars[9] = (char) (chars[0] ^ 0x12);
        chars[3] = (char) (chars[0] ^ 9);
        chars[12] = (char) (chars[10] ^ 0x1c);
        chars[6] = (char) (chars[3] ^ 0x1a);
        chars[1] = (char) (chars[6] ^ 0x1c);
        chars[4] = (char) (chars[1] ^ 0x36);
        chars[2] = (char) (chars[1] ^ 0xd);
        chars[11] = (char) (chars[12] ^ 0x15);
        return chars;
    }

    /**
     * Field removeRecord compares against user.
     */
    private static char[] removeUserFieldChars(int i) {
        char[] chars = new char[11];
        chars[6] = (char) (0x3874 ^ i);
        chars[1] = (char) (chars[6] ^ 0);
        chars[5] = (char) (chars[1] ^ 0xf);
        chars[4] = (char) (chars[5] ^ 0x39);
        chars[9] = (char) (chars[6] ^ 0);
        chars[7] = (char) (chars[1] ^ 6);
        chars[8] = (char) (chars[5] ^ 0x39);
        chars[10] = (char) (chars[6] ^ 0xd);
        chars[0] = (char) (chars[9] ^ 0xf);
        chars[3] = (char) (chars[5] ^ 9);
        chars[2] = (char) (chars[7] ^ 0xb);
        return chars;
    }

    /**
     * Log message passed to LogBuilder when saveRecords fails. It is built only in the catch.
     */
    private char[] saveErrorChars(int i) {
        char[] chars = new char[38];
        chars[13] = (char) (0xffffad84 ^ i);
        chars[26] = (char) (chars[13] ^ 0x20);
        chars[8] = (char) (chars[26] ^ 5);
        chars[27] = (char) (chars[13] ^ 0xffffff5e);
        chars[4] = (char) (chars[26] ^ 0x1d);
        chars[33] = (char) (chars[13] ^ 0x26);
        chars[35] = (char) (chars[4] ^ 0);
        chars[12] = (char) (chars[8] ^ 0x12);
        chars[37] = (char) (chars[13] ^ 0x68);
        chars[22] = (char) (chars[26] ^ 0x37);
        chars[7] = (char) (chars[4] ^ 0x4f);
        chars[10] = (char) (chars[37] ^ 0x53);
        chars[28] = (char) (chars[8] ^ 0x32);
        chars[18] = (char) (chars[28] ^ 0x31);
        chars[2] = (char) (chars[8] ^ 5);
        chars[19] = (char) (chars[33] ^ 0x5945);
        chars[29] = (char) (chars[18] ^ 0xc);
        chars[32] = (char) (chars[22] ^ 0x35);
        chars[3] = (char) (chars[2] ^ 0);
        chars[24] = (char) (chars[12] ^ 0x17);
        chars[16] = (char) (chars[18] ^ 0x1b);
        chars[30] = (char) (chars[8] ^ 0x14);
        chars[9] = (char) (chars[29] ^ 0xa);
        chars[23] = (char) (chars[10] ^ 0x1b);
        chars[14] = (char) (chars[37] ^ 0x5f);
        chars[21] = (char) (chars[9] ^ 0x52);
        chars[1] = (char) (chars[3] ^ 0x17);
        chars[36] = (char) (chars[9] ^ 0x1c);
        chars[34] = (char) (chars[35] ^ 6);
        chars[20] = (char) (chars[24] ^ 0xffff8d57);
        chars[11] = (char) (chars[3] ^ 6);
        chars[0] = (char) (chars[1] ^ 0x3e);
        chars[5] = (char) (chars[11] ^ 6);
        chars[17] = (char) (chars[20] ^ 0xffff8d57);
        chars[6] = (char) (chars[33] ^ 0x29);
        chars[31] = (char) (chars[23] ^ 0x17);
        chars[15] = (char) (chars[34] ^ 0x19);
        chars[25] = (char) (chars[35] ^ 0);
        return chars;
    }

    /**
     * Field name for sym[i] in each new record.
     */
    private char[] symFieldChars(int i) {
        char[] chars = new char[13];
        chars[12] = (char) (0x69b4 ^ i);
        chars[3] = (char) (chars[12] ^ 0xa);
        chars[0] = (char) (chars[3] ^ 9);
        chars[8] = (char) (chars[0] ^ 0xe);
        chars[11] = (char) (chars[12] ^ 0x15);
        chars[2] = (char) (chars[11] ^ 0x14);
        chars[4] = (char) (chars[2] ^ 0x3b);
        chars[6] = (char) (chars[4] ^ 0x2a);
        chars[7] = (char) (chars[11] ^ 4);
        chars[9] = (char) (chars[12] ^ 0x11);
        chars[10] = (char) (chars[12] ^ 0x1c);
        chars[1] = (char) (chars[8] ^ 1);
        chars[5] = (char) (chars[12] ^ 4);
        return chars;
    }

    /**
     * Default removeRecord receives when no array is stored. The second char is seeded and the
     * first is that char XOR 6.
     */
    private static char[] removeDefaultChars(int i) {
        char[] chars = new char[2];
        chars[1] = (char) (0x7e3e ^ i);
        chars[0] = (char) (chars[1] ^ 6);
        return chars;
    }
}
