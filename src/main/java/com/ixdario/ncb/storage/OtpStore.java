/*
 * Keeps a set of entries, each a string key mapped to a string value and an int number, as a JSON
 * array held as one string in private SharedPreferences. Each method opens the preferences and
 * reads the stored string. Unless that string equals a plain marker value, it is decrypted with
 * SecureUtil under saveAlias, and the text is then parsed as a JSON array. put merges one entry in
 * and removeExcept drops the listed keys; both then encrypt the whole array again under the same
 * alias and save it with apply, while find only scans for a key. No state is kept between calls
 * apart from the preferences themselves, since every call rebuilds its map from storage.
 */
package com.ixdario.ncb.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.Nullable;

import com.ixdario.ncb.beans.Pair;
import com.ixdario.ncb.contract.Repository;
import com.ixdario.ncb.log.LogBuilder;
import com.ixdario.ncb.utils.SecureUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Besides the constant alias the class holds no fields, so any instance works from whatever is
 * currently in storage on each call.
 */
public class OtpStore implements Repository {
    /**
     * All three methods pass this same alias to SecureUtil, so the decrypt step on reading uses
     * the alias that the encrypt step used on saving.
     */
    public static final SecureUtil.AliasCollection saveAlias = SecureUtil.AliasCollection.OTP_SAVE;

    /**
     * Inserts or replaces the entry for key. It reads all stored entries into a map, adds the new
     * one and writes the full set back. Example: stored a→("x",1) and b→("y",2);
     * put(ctx,"a","z",5) leaves a→("z",5) and b→("y",2) and saves a two-element array. If the
     * stored text yields null after decryption, or any node fails to parse, nothing is written and
     * the new entry is not kept.
     */
    public void put(Context context, String key, String value, int number) {
        // The map is keyed by entry key, so duplicate keys in the stored array collapse to the
        // last one read, and the caller's entry replaces any stored one.
        Map<String, Entry> otpMap = new HashMap<>();
        // The preference file name is assembled one char at a time from XOR'd constants. Each char
        // after the first is derived from one set before it, so the order of these assignments
        // matters.
        char[] prefNameChars = new char[8];
        prefNameChars[1] = (char) (0x609e ^ 0x60f7);
        prefNameChars[0] = (char) (prefNameChars[1] ^ 0xf);
        prefNameChars[5] = (char) (prefNameChars[0] ^ 8);
        prefNameChars[6] = (char) (prefNameChars[0] ^ 5);
        prefNameChars[7] = (char) (prefNameChars[0] ^ 4);
        prefNameChars[3] = (char) (prefNameChars[5] ^ 1);
        prefNameChars[4] = (char) (prefNameChars[6] ^ 0x3c);
        prefNameChars[2] = (char) (prefNameChars[0] ^ 2);
        // MODE_PRIVATE keeps the file readable only by this app. Within a process,
        // getSharedPreferences returns the same instance for the same name, so the edit below
        // updates what later reads through that instance see.
        SharedPreferences pre = context.getSharedPreferences(new String(prefNameChars).intern(), Context.MODE_PRIVATE);
        // Builds the preference key that the stored string is read from, using the same chain of
        // XOR'd chars.
        char[] prefKeyChars = new char[4];
        prefKeyChars[3] = (char) (0xffff9c10 ^ 0xffff9c75);
        prefKeyChars[1] = (char) (prefKeyChars[3] ^ 0xb);
        prefKeyChars[2] = (char) (prefKeyChars[1] ^ 0xd);
        prefKeyChars[0] = (char) (prefKeyChars[2] ^ 0xc);
        // getString returns this default when nothing is stored yet, and it then goes through the
        // marker test below like any stored value.
        char[] defaultChars = new char[2];
        defaultChars[1] = (char) (0x552e ^ 0x5573);
        defaultChars[0] = (char) (defaultChars[1] ^ 6);
        String otpString = pre.getString(new String(prefKeyChars).intern(), new String(defaultChars).intern());
        // Marker text: a stored string equal to it is parsed as JSON directly, without decryption.
        char[] plainMarkerChars = new char[2];
        plainMarkerChars[0] = (char) (0x485 ^ 0x4de);
        plainMarkerChars[1] = (char) (plainMarkerChars[0] ^ 6);
        // Anything other than the plain marker value is stored encrypted
        if (!new String(plainMarkerChars).intern().equals(otpString)) {
            // The decrypted text replaces the raw string; the check below handles a null result.
            otpString = SecureUtil.decryptbase64URLToUtf8(otpString, saveAlias);
        }
        // A null here ends the call before any parsing, leaving storage untouched.
        if (otpString == null) {
            return;
        }
        // A JSONException from any node, such as a missing field or a wrong type, jumps to the
        // catch before the write, so the merge is all-or-nothing.
        try {
            // The text must be a top-level JSON array; anything else throws JSONException.
            JSONArray array = new JSONArray(otpString);
            // The length is read once, since the array is not changed inside the loop.
            for (int i = 0, len = array.length(); i < len; i++) {
                JSONObject node = array.getJSONObject(i);
                char[] keyFieldChars = new char[5];
                keyFieldChars[1] = (char) (0xffffdd26 ^ 0xffffdd4f);
                keyFieldChars[4] = (char) (keyFieldChars[1] ^ 0xd);
                keyFieldChars[3] = (char) (keyFieldChars[4] ^ 0x2d);
                keyFieldChars[0] = (char) (keyFieldChars[4] ^ 0x22);
                keyFieldChars[2] = (char) (keyFieldChars[1] ^ 6);
                // The key, value and number field names are rebuilt for each node. getString and
                // getInt throw when a field is absent, which aborts the whole method.
                String entryKey = node.getString(new String(keyFieldChars).intern());
                char[] valueFieldChars = new char[4];
                valueFieldChars[2] = (char) (0xffffec0e ^ 0xffffec6b);
                valueFieldChars[3] = (char) (valueFieldChars[2] ^ 1);
                valueFieldChars[0] = (char) (valueFieldChars[3] ^ 0x37);
                valueFieldChars[1] = (char) (valueFieldChars[3] ^ 1);
                String entryValue = node.getString(new String(valueFieldChars).intern());
                char[] numberFieldChars = new char[14];
                numberFieldChars[0] = (char) (0xffff91a6 ^ 0xffff91f5);
                numberFieldChars[8] = (char) (numberFieldChars[0] ^ 0x37);
                numberFieldChars[7] = (char) (numberFieldChars[0] ^ 0x3f);
                numberFieldChars[9] = (char) (numberFieldChars[0] ^ 0x1f);
                numberFieldChars[2] = (char) (numberFieldChars[8] ^ 1);
                numberFieldChars[13] = (char) (numberFieldChars[9] ^ 0x38);
                numberFieldChars[12] = (char) (numberFieldChars[7] ^ 5);
                numberFieldChars[3] = (char) (numberFieldChars[8] ^ 0);
                numberFieldChars[1] = (char) (numberFieldChars[9] ^ 0x29);
                numberFieldChars[10] = (char) (numberFieldChars[7] ^ 5);
                numberFieldChars[4] = (char) (numberFieldChars[2] ^ 0x33);
                numberFieldChars[11] = (char) (numberFieldChars[8] ^ 9);
                numberFieldChars[6] = (char) (numberFieldChars[11] ^ 4);
                numberFieldChars[5] = (char) (numberFieldChars[3] ^ 5);
                // getInt throws if the field is missing or cannot be read as an int.
                int entryNumber = node.getInt(new String(numberFieldChars).intern());
                // A later node with the same key replaces an earlier one in the map.
                otpMap.put(entryKey, new Entry(entryValue, entryNumber));
            }
            // Added after the loop so the caller's value wins over a stored entry with the same
            // key.
            otpMap.put(key, new Entry(value, number));
            // The output array is built from the map, so its element order follows HashMap
            // iteration, not the stored order.
            JSONArray saveArray = new JSONArray();
            // Each map entry becomes one JSON object with three fields: entry key, value and
            // number.
            for (Map.Entry<String, Entry> entry : otpMap.entrySet()) {
                JSONObject node = new JSONObject();
                char[] keyFieldChars = new char[5];
                keyFieldChars[4] = (char) (0x54c ^ 0x528);
                keyFieldChars[1] = (char) (keyFieldChars[4] ^ 0xd);
                keyFieldChars[3] = (char) (keyFieldChars[1] ^ 0x20);
                keyFieldChars[0] = (char) (keyFieldChars[1] ^ 0x2f);
                keyFieldChars[2] = (char) (keyFieldChars[0] ^ 0x29);
                // The field names for writing are assembled here, separately from the ones used
                // for reading.
                node.put(new String(keyFieldChars).intern(), entry.getKey());
                char[] valueFieldChars = new char[4];
                valueFieldChars[2] = (char) (0xffffa43e ^ 0xffffa45b);
                valueFieldChars[1] = (char) (valueFieldChars[2] ^ 0);
                valueFieldChars[0] = (char) (valueFieldChars[2] ^ 0x36);
                valueFieldChars[3] = (char) (valueFieldChars[1] ^ 1);
                node.put(new String(valueFieldChars).intern(), entry.getValue().value);
                char[] numberFieldChars = new char[14];
                numberFieldChars[7] = (char) (0xffffa493 ^ 0xffffa4ff);
                numberFieldChars[10] = (char) (numberFieldChars[7] ^ 5);
                numberFieldChars[13] = (char) (numberFieldChars[10] ^ 0x1d);
                numberFieldChars[12] = (char) (numberFieldChars[13] ^ 0x1d);
                numberFieldChars[0] = (char) (numberFieldChars[10] ^ 0x3a);
                numberFieldChars[5] = (char) (numberFieldChars[10] ^ 8);
                numberFieldChars[11] = (char) (numberFieldChars[13] ^ 0x19);
                numberFieldChars[8] = (char) (numberFieldChars[7] ^ 8);
                numberFieldChars[6] = (char) (numberFieldChars[8] ^ 0xd);
                numberFieldChars[9] = (char) (numberFieldChars[11] ^ 0x21);
                numberFieldChars[1] = (char) (numberFieldChars[13] ^ 0x11);
                numberFieldChars[2] = (char) (numberFieldChars[11] ^ 8);
                numberFieldChars[3] = (char) (numberFieldChars[10] ^ 0xd);
                numberFieldChars[4] = (char) (numberFieldChars[11] ^ 0x3b);
                // The number is written as a JSON int, which the read loop later fetches with
                // getInt.
                node.put(new String(numberFieldChars).intern(), entry.getValue().number);
                saveArray.put(node);
            }
            // The whole array is serialized and encrypted as one string under saveAlias, so later
            // reads send it through decryptbase64URLToUtf8.
            String saveOtpString = SecureUtil.encryptUtf8ToBase64URL(saveArray.toString(), saveAlias);
            // apply updates the in-memory preferences at once and writes to disk in the
            // background, so reads through this instance see the new value immediately.
            SharedPreferences.Editor editor = pre.edit();
            char[] saveKeyChars = new char[4];
            saveKeyChars[3] = (char) (0x95e ^ 0x93b);
            saveKeyChars[1] = (char) (saveKeyChars[3] ^ 0xb);
            saveKeyChars[0] = (char) (saveKeyChars[1] ^ 1);
            saveKeyChars[2] = (char) (saveKeyChars[0] ^ 0xc);
            editor.putString(new String(saveKeyChars).intern(), saveOtpString);
            editor.apply();
        } catch (JSONException e) {
            // A parse or put failure is only printed: the caller gets no signal and the stored
            // text keeps its previous content.
            e.printStackTrace();
        }
    }

    /**
     * Returns the value and number of the first stored node whose key equals key. It returns null
     * when nothing matches, when the text decrypts to null, or when parsing fails. Example: stored
     * a→("x",1) and b→("y",2); find(ctx,"b") gives Pair("y",2), and find(ctx,"c") gives null.
     * Nothing is written back.
     */
    @Nullable
    public Pair<String, Integer> find(Context context, String key) {
        char[] prefNameChars = new char[8];
        prefNameChars[3] = (char) (0x565e ^ 0x5631);
        prefNameChars[1] = (char) (prefNameChars[3] ^ 6);
        prefNameChars[6] = (char) (prefNameChars[3] ^ 0xc);
        prefNameChars[0] = (char) (prefNameChars[6] ^ 5);
        prefNameChars[5] = (char) (prefNameChars[3] ^ 1);
        prefNameChars[4] = (char) (prefNameChars[6] ^ 0x3c);
        prefNameChars[7] = (char) (prefNameChars[4] ^ 0x3d);
        prefNameChars[2] = (char) (prefNameChars[3] ^ 0xb);
        // Opens private preferences by a name built from this method's own XOR'd constants.
        SharedPreferences pre = context.getSharedPreferences(new String(prefNameChars).intern(), Context.MODE_PRIVATE);
        char[] prefKeyChars = new char[4];
        prefKeyChars[2] = (char) (0xe1d ^ 0xe7e);
        prefKeyChars[3] = (char) (prefKeyChars[2] ^ 6);
        prefKeyChars[1] = (char) (prefKeyChars[3] ^ 0xb);
        prefKeyChars[0] = (char) (prefKeyChars[3] ^ 0xa);
        char[] defaultChars = new char[2];
        defaultChars[1] = (char) (0xffffb85b ^ 0xffffb806);
        defaultChars[0] = (char) (defaultChars[1] ^ 6);
        String otpString = pre.getString(new String(prefKeyChars).intern(), new String(defaultChars).intern());
        char[] plainMarkerChars = new char[2];
        plainMarkerChars[0] = (char) (0xffffe578 ^ 0xffffe523);
        plainMarkerChars[1] = (char) (plainMarkerChars[0] ^ 6);
        // Same marker test as in put: only text equal to the marker skips decryption.
        if (!new String(plainMarkerChars).intern().equals(otpString)) {
            otpString = SecureUtil.decryptbase64URLToUtf8(otpString, saveAlias);
        }
        // A null plain text means there is nothing to search, so the result is null.
        if (otpString == null) {
            return null;
        }
        // Any Exception, not only JSONException, is caught below, so a failure in parsing or in a
        // field read turns into a logged null result.
        try {
            JSONArray array = new JSONArray(otpString);
            // All three fields of a node are read before its key is compared. A malformed node
            // that comes before the match therefore throws and ends the search with null.
            for (int i = 0; i < array.length(); i++) {
                JSONObject node = array.getJSONObject(i);
                char[] keyFieldChars = new char[5];
                keyFieldChars[2] = (char) (0xffffb800 ^ 0xffffb86f);
                keyFieldChars[4] = (char) (keyFieldChars[2] ^ 0xb);
                keyFieldChars[0] = (char) (keyFieldChars[2] ^ 0x29);
                keyFieldChars[3] = (char) (keyFieldChars[2] ^ 0x26);
                keyFieldChars[1] = (char) (keyFieldChars[0] ^ 0x2f);
                String entryKey = node.getString(new String(keyFieldChars).intern());
                char[] valueFieldChars = new char[4];
                valueFieldChars[2] = (char) (0x2ce4 ^ 0x2c81);
                valueFieldChars[3] = (char) (valueFieldChars[2] ^ 1);
                valueFieldChars[0] = (char) (valueFieldChars[3] ^ 0x37);
                valueFieldChars[1] = (char) (valueFieldChars[2] ^ 0);
                String entryValue = node.getString(new String(valueFieldChars).intern());
                char[] numberFieldChars = new char[14];
                numberFieldChars[3] = (char) (0xffffb4e3 ^ 0xffffb487);
                numberFieldChars[10] = (char) (numberFieldChars[3] ^ 0xd);
                numberFieldChars[11] = (char) (numberFieldChars[3] ^ 9);
                numberFieldChars[2] = (char) (numberFieldChars[3] ^ 1);
                numberFieldChars[13] = (char) (numberFieldChars[10] ^ 0x1d);
                numberFieldChars[6] = (char) (numberFieldChars[2] ^ 0xc);
                numberFieldChars[12] = (char) (numberFieldChars[3] ^ 0xd);
                numberFieldChars[5] = (char) (numberFieldChars[3] ^ 5);
                numberFieldChars[1] = (char) (numberFieldChars[12] ^ 0xc);
                numberFieldChars[0] = (char) (numberFieldChars[11] ^ 0x3e);
                numberFieldChars[4] = (char) (numberFieldChars[12] ^ 0x3f);
                numberFieldChars[8] = (char) (numberFieldChars[11] ^ 9);
                numberFieldChars[7] = (char) (numberFieldChars[1] ^ 9);
                numberFieldChars[9] = (char) (numberFieldChars[6] ^ 0x25);
                int entryNumber = node.getInt(new String(numberFieldChars).intern());
                // Exact, case-sensitive equals. getString returns a non-null string or throws, so
                // a null key argument never matches.
                if (entryKey.equals(key)) {
                    return new Pair<>(entryValue, entryNumber);
                }
            }
        } catch (Exception e) {
            // The log message is assembled from XOR'd constants, and LogBuilder.appendError
            // attaches the caught exception to it.
            char[] messageChars = new char[41];
            messageChars[35] = (char) (0xffff974c ^ 0xffff973c);
            messageChars[13] = (char) (messageChars[35] ^ 0x50);
            messageChars[40] = (char) (messageChars[13] ^ 0x1a);
            messageChars[5] = (char) (messageChars[35] ^ 0x1b);
            messageChars[15] = (char) (messageChars[40] ^ 0x53bc);
            messageChars[25] = (char) (messageChars[5] ^ 0x659d);
            messageChars[33] = (char) (messageChars[15] ^ 0x53e5);
            messageChars[14] = (char) (messageChars[13] ^ 0xffff906d);
            messageChars[36] = (char) (messageChars[5] ^ 0x1f);
            messageChars[1] = (char) (messageChars[25] ^ 0x6595);
            messageChars[31] = (char) (messageChars[36] ^ 0x31);
            messageChars[37] = (char) (messageChars[36] ^ 0x1d);
            messageChars[10] = (char) (messageChars[5] ^ 4);
            messageChars[12] = (char) (messageChars[36] ^ 0x29);
            messageChars[39] = (char) (messageChars[33] ^ 0xd);
            messageChars[16] = (char) (messageChars[10] ^ 0x5b37);
            messageChars[29] = (char) (messageChars[1] ^ 0x5e5b);
            messageChars[32] = (char) (messageChars[29] ^ 0x5e40);
            messageChars[20] = (char) (messageChars[33] ^ 6);
            messageChars[3] = (char) (messageChars[20] ^ 0);
            messageChars[34] = (char) (messageChars[5] ^ 0xe);
            messageChars[27] = (char) (messageChars[10] ^ 0x73df);
            messageChars[26] = (char) (messageChars[16] ^ 0xaa2);
            messageChars[23] = (char) (messageChars[20] ^ 0x11);
            messageChars[9] = (char) (messageChars[5] ^ 0x19);
            messageChars[28] = (char) (messageChars[39] ^ 0x5f6c);
            messageChars[0] = (char) (messageChars[9] ^ 0x29);
            messageChars[8] = (char) (messageChars[23] ^ 6);
            messageChars[30] = (char) (messageChars[37] ^ 0x45);
            messageChars[11] = (char) (messageChars[25] ^ 0x6584);
            messageChars[7] = (char) (messageChars[12] ^ 0x38);
            messageChars[22] = (char) (messageChars[0] ^ 0x34);
            messageChars[17] = (char) (messageChars[7] ^ 0x50cd);
            messageChars[21] = (char) (messageChars[28] ^ 0x5f2f);
            messageChars[6] = (char) (messageChars[25] ^ 0x65d6);
            messageChars[4] = (char) (messageChars[34] ^ 6);
            messageChars[18] = (char) (messageChars[37] ^ 0x19);
            messageChars[38] = (char) (messageChars[7] ^ 0xa);
            messageChars[2] = (char) (messageChars[21] ^ 0x45);
            messageChars[24] = (char) (messageChars[31] ^ 0x35);
            messageChars[19] = (char) (messageChars[7] ^ 0x17);
            LogBuilder.appendError(e, LogBuilder.newBuilder(new String(messageChars).intern()));
        }
        // Reached after a full scan with no match or after a logged failure.
        return null;
    }

    /**
     * Rewrites storage without the entries whose keys appear in keys and keeps all others.
     * Example: stored a, b and c with keys ["b"] saves a and c. A listed key that is not stored
     * has no effect, and if every stored key is listed the saved array is empty.
     */
    public void removeExcept(Context context, List<String> keys) {
        // A null or empty list returns before storage is read, so it never triggers a rewrite.
        if (keys == null || keys.size() == 0) {
            return;
        }
        // Collects only the entries to keep; duplicate stored keys still collapse to the last one
        // read.
        Map<String, Entry> otpMap = new HashMap<>();
        char[] prefNameChars = new char[8];
        prefNameChars[7] = (char) (0xffffbbab ^ 0xffffbbc9);
        prefNameChars[2] = (char) (prefNameChars[7] ^ 6);
        prefNameChars[3] = (char) (prefNameChars[7] ^ 0xd);
        prefNameChars[5] = (char) (prefNameChars[7] ^ 0xc);
        prefNameChars[4] = (char) (prefNameChars[5] ^ 0x31);
        prefNameChars[1] = (char) (prefNameChars[5] ^ 7);
        prefNameChars[6] = (char) (prefNameChars[5] ^ 0xd);
        prefNameChars[0] = (char) (prefNameChars[3] ^ 9);
        SharedPreferences pre = context.getSharedPreferences(new String(prefNameChars).intern(), Context.MODE_PRIVATE);
        char[] prefKeyChars = new char[4];
        prefKeyChars[2] = (char) (0xffff95fa ^ 0xffff9599);
        prefKeyChars[1] = (char) (prefKeyChars[2] ^ 0xd);
        prefKeyChars[3] = (char) (prefKeyChars[2] ^ 6);
        prefKeyChars[0] = (char) (prefKeyChars[1] ^ 1);
        char[] defaultChars = new char[2];
        defaultChars[1] = (char) (0xffffb532 ^ 0xffffb56f);
        defaultChars[0] = (char) (defaultChars[1] ^ 6);
        // Read, marker test and decryption follow the same steps as put and find.
        String otpString = pre.getString(new String(prefKeyChars).intern(), new String(defaultChars).intern());
        char[] plainMarkerChars = new char[2];
        plainMarkerChars[1] = (char) (0x9c ^ 0xc1);
        plainMarkerChars[0] = (char) (plainMarkerChars[1] ^ 6);
        if (!new String(plainMarkerChars).intern().equals(otpString)) {
            otpString = SecureUtil.decryptbase64URLToUtf8(otpString, saveAlias);
        }
        // A null plain text ends the call without writing.
        if (otpString == null) {
            return;
        }
        try {
            JSONArray array = new JSONArray(otpString);
            for (int i = 0, len = array.length(); i < len; i++) {
                JSONObject node = array.getJSONObject(i);
                char[] keyFieldChars = new char[5];
                keyFieldChars[0] = (char) (0x3697 ^ 0x36d1);
                keyFieldChars[3] = (char) (keyFieldChars[0] ^ 0xf);
                keyFieldChars[4] = (char) (keyFieldChars[0] ^ 0x22);
                keyFieldChars[2] = (char) (keyFieldChars[4] ^ 0xb);
                keyFieldChars[1] = (char) (keyFieldChars[2] ^ 6);
                String entryKey = node.getString(new String(keyFieldChars).intern());
                char[] valueFieldChars = new char[4];
                valueFieldChars[1] = (char) (0x5e9b ^ 0x5efe);
                valueFieldChars[0] = (char) (valueFieldChars[1] ^ 0x36);
                valueFieldChars[3] = (char) (valueFieldChars[0] ^ 0x37);
                valueFieldChars[2] = (char) (valueFieldChars[1] ^ 0);
                String entryValue = node.getString(new String(valueFieldChars).intern());
                char[] numberFieldChars = new char[14];
                numberFieldChars[8] = (char) (0xffffe4df ^ 0xffffe4bb);
                numberFieldChars[6] = (char) (numberFieldChars[8] ^ 0xd);
                numberFieldChars[9] = (char) (numberFieldChars[8] ^ 0x28);
                numberFieldChars[4] = (char) (numberFieldChars[8] ^ 0x32);
                numberFieldChars[3] = (char) (numberFieldChars[8] ^ 0);
                numberFieldChars[11] = (char) (numberFieldChars[3] ^ 9);
                numberFieldChars[1] = (char) (numberFieldChars[11] ^ 8);
                numberFieldChars[7] = (char) (numberFieldChars[11] ^ 1);
                numberFieldChars[2] = (char) (numberFieldChars[7] ^ 9);
                numberFieldChars[12] = (char) (numberFieldChars[4] ^ 0x3f);
                numberFieldChars[0] = (char) (numberFieldChars[4] ^ 5);
                numberFieldChars[13] = (char) (numberFieldChars[12] ^ 0x1d);
                numberFieldChars[5] = (char) (numberFieldChars[8] ^ 5);
                numberFieldChars[10] = (char) (numberFieldChars[1] ^ 0xc);
                int entryNumber = node.getInt(new String(numberFieldChars).intern());
                // List.contains compares with equals, so matching is exact. It scans the list
                // linearly, so each node costs up to keys.size() comparisons.
                if (!keys.contains(entryKey)) {
                    otpMap.put(entryKey, new Entry(entryValue, entryNumber));
                }
            }
            // Rebuilds the array from the kept entries only, with order following HashMap
            // iteration.
            JSONArray saveArray = new JSONArray();
            for (Map.Entry<String, Entry> entry : otpMap.entrySet()) {
                JSONObject node = new JSONObject();
                char[] keyFieldChars = new char[5];
                keyFieldChars[2] = (char) (0xfffff5a9 ^ 0xfffff5c6);
                keyFieldChars[3] = (char) (keyFieldChars[2] ^ 0x26);
                keyFieldChars[0] = (char) (keyFieldChars[3] ^ 0xf);
                keyFieldChars[1] = (char) (keyFieldChars[2] ^ 6);
                keyFieldChars[4] = (char) (keyFieldChars[2] ^ 0xb);
                node.put(new String(keyFieldChars).intern(), entry.getKey());
                char[] valueFieldChars = new char[4];
                valueFieldChars[1] = (char) (0xffff995d ^ 0xffff9938);
                valueFieldChars[0] = (char) (valueFieldChars[1] ^ 0x36);
                valueFieldChars[2] = (char) (valueFieldChars[0] ^ 0x36);
                valueFieldChars[3] = (char) (valueFieldChars[0] ^ 0x37);
                node.put(new String(valueFieldChars).intern(), entry.getValue().value);
                char[] numberFieldChars = new char[14];
                numberFieldChars[8] = (char) (0xffffc16c ^ 0xffffc108);
                numberFieldChars[9] = (char) (numberFieldChars[8] ^ 0x28);
                numberFieldChars[10] = (char) (numberFieldChars[8] ^ 0xd);
                numberFieldChars[4] = (char) (numberFieldChars[9] ^ 0x1a);
                numberFieldChars[6] = (char) (numberFieldChars[9] ^ 0x25);
                numberFieldChars[11] = (char) (numberFieldChars[9] ^ 0x21);
                numberFieldChars[0] = (char) (numberFieldChars[8] ^ 0x37);
                numberFieldChars[5] = (char) (numberFieldChars[6] ^ 8);
                numberFieldChars[2] = (char) (numberFieldChars[8] ^ 1);
                numberFieldChars[1] = (char) (numberFieldChars[4] ^ 0x33);
                numberFieldChars[12] = (char) (numberFieldChars[10] ^ 0);
                numberFieldChars[3] = (char) (numberFieldChars[6] ^ 0xd);
                numberFieldChars[7] = (char) (numberFieldChars[3] ^ 8);
                numberFieldChars[13] = (char) (numberFieldChars[9] ^ 0x38);
                node.put(new String(numberFieldChars).intern(), entry.getValue().number);
                saveArray.put(node);
            }
            // The array is encrypted again as a whole under saveAlias and written back even when
            // no entry was removed.
            String saveOtpString = SecureUtil.encryptUtf8ToBase64URL(saveArray.toString(), saveAlias);
            SharedPreferences.Editor editor = pre.edit();
            char[] saveKeyChars = new char[4];
            saveKeyChars[0] = (char) (0x41f7 ^ 0x4198);
            saveKeyChars[2] = (char) (saveKeyChars[0] ^ 0xc);
            saveKeyChars[1] = (char) (saveKeyChars[2] ^ 0xd);
            saveKeyChars[3] = (char) (saveKeyChars[1] ^ 0xb);
            editor.putString(new String(saveKeyChars).intern(), saveOtpString);
            // Background persistence, as in put.
            editor.apply();
        } catch (JSONException e) {
            // As in put, a JSON failure leaves the stored text as it was.
            e.printStackTrace();
        }
    }

    /**
     * Holds one stored entry. Its fields are public and mutable, and put and removeExcept read
     * them directly when building JSON.
     */
    public static class Entry {
        /**
         * Written under the node's value field and read back with getString.
         */
        public String value;
        /**
         * Written as a JSON int and read back with getInt.
         */
        public int    number;

        public Entry(String value, int number) {
            this.value = value;
            this.number = number;
        }
    }
}
