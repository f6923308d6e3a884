/*
 * Keeps two boolean flags in one JSON object, which is encrypted with the keyAlias alias and
 * stored as a single string in private SharedPreferences. deriveName ignores its argument, so
 * every method here targets the same preferences file. The two single-flag save methods read and
 * decrypt the current value through readValue and take the other flag from it with readBoolean.
 * They then rebuild the JSON with buildJson and write it back through storeEncrypted. The read
 * methods parse a JSON string the caller supplies, and a flag that is missing or can't be read
 * counts as true.
 */
package com.ixdario.ncb.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.ixdario.ncb.contract.Store;
import com.ixdario.ncb.utils.SecureUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class EncryptedPrefs extends FileDeleter implements Store {

    /**
     * The same alias is used for encryption in storeEncrypted and decryption in readValue, so
     * changing it leaves data already stored unreadable.
     */
    public static final SecureUtil.AliasCollection keyAlias = SecureUtil.AliasCollection.FIO_INFO_SAVE;

    /**
     * Stores the value as the second flag, keeping the stored first flag (true if nothing is stored).
     */
    public void saveFlag(Context ctx, boolean value) {
        // deriveName ignores its argument here, so passing null is fine; a null result from
        // Utils2.digestHex skips the save.
        String fileName = deriveName(null);
        if (fileName == null) {
            return;
        }

        String raw = readValue(ctx, fileName);
        String json;
        // TextUtils.isEmpty covers both null and empty, so the flag that is kept falls back to
        // true when nothing usable is stored.
        if (TextUtils.isEmpty(raw)) {
            json = buildJson(true, value);
        } else {
            String key = new String(new char[]{
                    (char) (0x56f6 ^ 0x5685 ^ 0x1a),
                    (char) (0x56f6 ^ 0x5685),
                    (char) (0x56f6 ^ 0x5685 ^ 0x1a ^ 0x00 ^ 0x25),
                    (char) (0x56f6 ^ 0x5685 ^ 0x1a),
                    (char) (0x56f6 ^ 0x5685 ^ 0x1a ^ 0x04),
                    (char) (0x56f6 ^ 0x5685 ^ 0x1a ^ 0x00),
                    (char) (0x56f6 ^ 0x5685 ^ 0x07),
                    (char) (0x56f6 ^ 0x5685 ^ 0x1a ^ 0x39),
            }).intern();
            // readBoolean returns true on invalid JSON or a missing key, so a damaged stored value
            // resets the kept flag to true instead of failing the save.
            boolean storedFirst = readBoolean(raw, key);
            json = buildJson(storedFirst, value);
        }
        // If buildJson returned null, storeEncrypted writes an empty string when encryption also
        // returns null, and readValue then sees nothing saved.
        storeEncrypted(ctx, fileName, json);
    }

    /**
     * Stores the value as the first flag, keeping the stored second flag (true if nothing is stored).
     */
    public void saveFlagSwapped(Context ctx, boolean value) {
        // Mirror of saveFlag: the new value goes into buildJson's first argument, and the second
        // argument is taken from the stored JSON.
        String fileName = deriveName(null);
        if (fileName == null) {
            return;
        }

        String raw = readValue(ctx, fileName);
        String json;
        if (TextUtils.isEmpty(raw)) {
            json = buildJson(value, true);
        } else {
            String key = new String(new char[]{
                    (char) (0xffffd09d ^ 0xffffd0f0 ^ 0x04 ^ 0x1d ^ 0x38 ^ 0x25),
                    (char) (0xffffd09d ^ 0xffffd0f0 ^ 0x1e),
                    (char) (0xffffd09d ^ 0xffffd0f0 ^ 0x04 ^ 0x1d ^ 0x38),
                    (char) (0xffffd09d ^ 0xffffd0f0 ^ 0x04 ^ 0x1d ^ 0x1d),
                    (char) (0xffffd09d ^ 0xffffd0f0),
                    (char) (0xffffd09d ^ 0xffffd0f0 ^ 0x04),
                    (char) (0xffffd09d ^ 0xffffd0f0 ^ 0x04 ^ 0x1d),
                    (char) (0xffffd09d ^ 0xffffd0f0 ^ 0x1e ^ 0x35),
            }).intern();
            // Same fallback as in saveFlag: the flag is true when nothing usable is stored.
            boolean storedSecond = readBoolean(raw, key);
            json = buildJson(value, storedSecond);
        }
        storeEncrypted(ctx, fileName, json);
    }

    /**
     * Reads the first flag from the given JSON, true if it cannot be read.
     */
    public final boolean readFirstFlag(String json) {
        // Reads from the caller's string rather than from preferences, so a caller must pass
        // decrypted JSON, for example the result of readValue.
        String key = new String(new char[]{
                (char) (0x0951 ^ 0x0901 ^ 0x23 ^ 0x1a),
                (char) (0x0951 ^ 0x0901 ^ 0x23),
                (char) (0x0951 ^ 0x0901 ^ 0x1c),
                (char) (0x0951 ^ 0x0901 ^ 0x39),
                (char) (0x0951 ^ 0x0901 ^ 0x23 ^ 0x1a ^ 0x04),
                (char) (0x0951 ^ 0x0901 ^ 0x39 ^ 0x1d ^ 0x1d),
                (char) (0x0951 ^ 0x0901 ^ 0x39 ^ 0x1d),
                (char) (0x0951 ^ 0x0901),
        }).intern();
        return readBoolean(json, key);
    }

    /**
     * Save both flags at once.
     */
    public void saveFlags(Context ctx, boolean stateOne, boolean stateTwo) {
        // Overwrites both flags without reading the stored value, so nothing is decrypted on this
        // path.
        String fileName = deriveName(null);
        String json = buildJson(stateOne, stateTwo);
        storeEncrypted(ctx, fileName, json);
    }

    /**
     * Writes the second argument and the first argument under two fixed keys, plus a third entry
     * with a new Utils2.generateRequestId value on each call. Returns null if a put throws
     * JSONException.
     */
    public final String buildJson(boolean first, boolean second) {
        try {
            JSONObject root = new JSONObject();
            root.put(new String(new char[]{
                            (char) (0xfffffbb5 ^ 0xfffffbc6 ^ 0x1a),
                            (char) (0xfffffbb5 ^ 0xfffffbc6),
                            (char) (0xfffffbb5 ^ 0xfffffbc6 ^ 0x3f),
                            (char) (0xfffffbb5 ^ 0xfffffbc6 ^ 0x1a ^ 0x00),
                            (char) (0xfffffbb5 ^ 0xfffffbc6 ^ 0x1a ^ 0x04),
                            (char) (0xfffffbb5 ^ 0xfffffbc6 ^ 0x1a ^ 0x04 ^ 0x04),
                            (char) (0xfffffbb5 ^ 0xfffffbc6 ^ 0x07),
                            (char) (0xfffffbb5 ^ 0xfffffbc6 ^ 0x1a ^ 0x04 ^ 0x2b),
                    }).intern(),
                    second);
            root.put(new String(new char[]{
                            (char) (0x7f89 ^ 0x7fe0 ^ 0x39 ^ 0x24 ^ 0x1d),
                            (char) (0x7f89 ^ 0x7fe0 ^ 0x39 ^ 0x24 ^ 0x1d ^ 0x25 ^ 0x3f),
                            (char) (0x7f89 ^ 0x7fe0 ^ 0x39 ^ 0x24 ^ 0x1d ^ 0x25),
                            (char) (0x7f89 ^ 0x7fe0 ^ 0x00),
                            (char) (0x7f89 ^ 0x7fe0 ^ 0x00 ^ 0x04),
                            (char) (0x7f89 ^ 0x7fe0),
                            (char) (0x7f89 ^ 0x7fe0 ^ 0x39 ^ 0x24),
                            (char) (0x7f89 ^ 0x7fe0 ^ 0x39),
                    }).intern(),
                    first);
            root.put(new String(new char[]{
                            (char) (0x243b ^ 0x2456 ^ 0x03 ^ 0x1c),
                            (char) (0x243b ^ 0x2456 ^ 0x03 ^ 0x1c ^ 0x13),
                            (char) (0x243b ^ 0x2456 ^ 0x03),
                            (char) (0x243b ^ 0x2456 ^ 0x09),
                            (char) (0x243b ^ 0x2456 ^ 0x03 ^ 0x1c ^ 0x1d),
                            (char) (0x243b ^ 0x2456),
                    }).intern(),
                    Utils2.generateRequestId());
            return root.toString();
        } catch (JSONException e) {
            // The save methods pass this null straight on to storeEncrypted.
            return null;
        }
    }

    /**
     * Reads the second flag from the given JSON, true if it cannot be read.
     */
    public final boolean readSecondFlag(String json) {
        // Same fallback as readFirstFlag: the result is true for null, invalid or incomplete JSON.
        String key = new String(new char[]{
                (char) (0x4a92 ^ 0x4ade ^ 0x38 ^ 0x1d),
                (char) (0x4a92 ^ 0x4ade ^ 0x3f),
                (char) (0x4a92 ^ 0x4ade),
                (char) (0x4a92 ^ 0x4ade ^ 0x3f ^ 0x1a),
                (char) (0x4a92 ^ 0x4ade ^ 0x25 ^ 0x04),
                (char) (0x4a92 ^ 0x4ade ^ 0x25),
                (char) (0x4a92 ^ 0x4ade ^ 0x38),
                (char) (0x4a92 ^ 0x4ade ^ 0x0a),
        }).intern();
        return readBoolean(json, key);
    }

    /**
     * Returns the decrypted string, or the empty default when the key is absent; the save methods
     * treat empty as nothing saved.
     */
    public final String readValue(Context ctx, String fileName) {
        SharedPreferences prefs = ctx.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        String keyName = new String(new char[]{
                (char) (0xffffdb80 ^ 0xffffdbec),
                (char) (0xffffdb80 ^ 0xffffdbec ^ 0x01 ^ 0x04),
                (char) (0xffffdb80 ^ 0xffffdbec ^ 0x01),
                (char) (0xffffdb80 ^ 0xffffdbec ^ 0x05),
                (char) (0xffffdb80 ^ 0xffffdbec ^ 0x05 ^ 0x1d),
        }).intern();
        String data = prefs.getString(keyName, new String(new char[0]).intern());

        String empty = new String(new char[0]).intern();
        // Decryption is skipped for the empty default, which storeEncrypted also writes when
        // encryption returns null.
        if (!empty.equals(data)) {
            data = SecureUtil.decryptbase64URLToUtf8(data, keyAlias);
        }
        return data;
    }

    public final void storeEncrypted(Context ctx, String fileName, String json) {
        String encrypted = SecureUtil.encryptUtf8ToBase64URL(json, keyAlias);
        if (encrypted == null) {
            // Falling back to empty still completes the write; afterwards both flags read back as
            // true.
            encrypted = new String(new char[0]).intern();
        }
        SharedPreferences prefs = ctx.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        // apply() writes asynchronously, but a readValue call made later in the same process still
        // sees the new value through the shared SharedPreferences instance.
        prefs.edit().putString(
                new String(new char[]{
                        (char) (0xffffd71f ^ 0xffffd76b ^ 0x18),
                        (char) (0xffffd71f ^ 0xffffd76b ^ 0x1d),
                        (char) (0xffffd71f ^ 0xffffd76b ^ 0x18 ^ 0x01),
                        (char) (0xffffd71f ^ 0xffffd76b ^ 0x1d),
                        (char) (0xffffd71f ^ 0xffffd76b),
                }).intern(),
                encrypted
        ).apply();
    }

    public final boolean readBoolean(String json, String key) {
        // Starts at true so that any exception from parsing or lookup leaves the default; for
        // example, {} with any key returns true.
        boolean result = true;
        try {
            JSONObject obj = new JSONObject(json);
            result = obj.getBoolean(key);
        } catch (Exception ignored) {
        }
        return result;
    }

    @Override
    public String deriveName(String accountId) {
        // The name depends only on this fixed string, so every account shares one file and the
        // accountId parameter is unused.
        String raw = new String(new char[]{
                (char) (0xffffa9e4 ^ 0xffffa980),
                (char) (0xffffa9e4 ^ 0xffffa980 ^ 0x01),
                (char) (0xffffa9e4 ^ 0xffffa980 ^ 0x0d ^ 0x0c ^ 0x11 ^ 0x02),
                (char) (0xffffa9e4 ^ 0xffffa980 ^ 0x0d ^ 0x04 ^ 0x04),
                (char) (0xffffa9e4 ^ 0xffffa980 ^ 0x07),
                (char) (0xffffa9e4 ^ 0xffffa980 ^ 0x0d ^ 0x0c),
                (char) (0xffffa9e4 ^ 0xffffa980 ^ 0x0d ^ 0x0c ^ 0x0c ^ 0x25),
                (char) (0xffffa9e4 ^ 0xffffa980 ^ 0x0d),
                (char) (0xffffa9e4 ^ 0xffffa980 ^ 0x0d ^ 0x04),
                (char) (0xffffa9e4 ^ 0xffffa980 ^ 0x0d ^ 0x0c ^ 0x0c),
                (char) (0xffffa9e4 ^ 0xffffa980 ^ 0x0d ^ 0x0c ^ 0x11),
        }).intern();
        return Utils2.digestHex(raw);
    }
}
