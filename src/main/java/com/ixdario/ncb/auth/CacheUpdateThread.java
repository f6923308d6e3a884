/*
 * Fetches a value for one account from the server and caches it in SharedPreferences, with the
 * local clock as the fallback. run builds a JSON body holding accountKey and one fixed field,
 * posts it to Utils2.appId plus a path computed at runtime, and reads one string field from the
 * reply. If the body cannot be built, the reply is empty or the field is missing or empty,
 * saveTimestamp stores the formatted local time instead. Both paths end in storeResult, which
 * writes to a preferences file whose name SuffixHasher derives from accountKey.
 */
package com.ixdario.ncb.auth;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

import com.ixdario.ncb.http.HttpRequester;
import com.ixdario.ncb.storage.SuffixHasher;
import com.ixdario.ncb.storage.Utils2;

public class CacheUpdateThread extends Thread {

    /**
     * Read only by storeResult, to open the preferences file.
     */
    public Context context;
    /**
     * Used twice: it is sent as a request field, and it is the input from which the preferences
     * file name is derived.
     */
    public String accountKey;

    public CacheUpdateThread(Context context, String accountKey) {
        this.context = context;
        this.accountKey = accountKey;
    }

    /**
     * Fallback used when no server value is available: it formats the current time and passes it
     * to the same storeResult path as a server value. The cache therefore still gets written
     * unless storeResult itself returns early.
     */
    public final void saveTimestamp() {
        // decodeChars XORs the argument into its seed character, so changing either constant in
        // this expression changes every character of the pattern.
        String format = new String(decodeChars((0x319596c8 ^ 0x915488c) - 53)).intern();
        // Creating a new SimpleDateFormat on each call avoids sharing that class, which is not
        // thread-safe, between threads. It formats with the default locale and time zone.
        final SimpleDateFormat sdf = new SimpleDateFormat(format);
        long timestamp = System.currentTimeMillis();
        storeResult(sdf.format(new Date(timestamp)));
    }

    @Override
    public void run() {
        // The thread is built without a Runnable, so Thread.run here does nothing.
        super.run();

        // body stays null if building the JSON throws, and the check below turns that into the
        // local-time fallback with no network call.
        String body = null;
        try {
            JSONObject jsonObject = new JSONObject();
            // The key is built by a chain of XORs from keyChars[0], and order matters: keyChars[3]
            // reads keyChars[4], so the assignment of keyChars[4] must come first.
            char[] keyChars = new char[5];
            keyChars[0] = (char) (0xffffe72f ^ 0xffffe749);
            keyChars[1] = (char) (keyChars[0] ^ 0xf);
            keyChars[4] = (char) (keyChars[0] ^ 2);
            keyChars[3] = (char) (keyChars[4] ^ 0x2d);
            keyChars[2] = (char) (keyChars[3] ^ 0x26);
            jsonObject.put(new String(keyChars).intern(), accountKey);
            // The extra field's key and value are both fixed; only the accountKey field changes
            // between calls.
            char[] extraKeyChars = new char[8];
            extraKeyChars[4] = (char) (0x6f37 ^ 0x6f63);
            extraKeyChars[2] = (char) (extraKeyChars[4] ^ 0x20);
            extraKeyChars[3] = (char) (extraKeyChars[4] ^ 0x3c);
            extraKeyChars[7] = (char) (extraKeyChars[3] ^ 0xd);
            extraKeyChars[1] = (char) (extraKeyChars[7] ^ 0x10);
            extraKeyChars[0] = (char) (extraKeyChars[1] ^ 0x14);
            extraKeyChars[6] = (char) (extraKeyChars[3] ^ 0x18);
            extraKeyChars[5] = (char) (extraKeyChars[3] ^ 0x11);
            char[] extraValueChars = new char[2];
            extraValueChars[1] = (char) (0x6ff0 ^ 0x6fc3);
            extraValueChars[0] = (char) (extraValueChars[1] ^ 3);
            jsonObject.put(new String(extraKeyChars).intern(), new String(extraValueChars).intern());
            body = jsonObject.toString();
        } catch (Exception ignore) {
        }

        if (body == null) {
            saveTimestamp();
            return;
        }

        HttpRequester httpRequester = new HttpRequester();
        // Every element derives from pathChars[13], directly or through a chain. Each assignment
        // reads only elements set earlier, such as [18] copying [13] and [20] reading [18], so
        // reordering these lines corrupts the path.
        char[] pathChars = new char[24];
        pathChars[13] = (char) (0xffff9984 ^ 0xffff99f0);
        pathChars[18] = (char) (pathChars[13] ^ 0);
        pathChars[16] = (char) (pathChars[13] ^ 0x10);
        pathChars[20] = (char) (pathChars[18] ^ 0x20);
        pathChars[23] = (char) (pathChars[16] ^ 1);
        pathChars[0] = (char) (pathChars[16] ^ 0x4b);
        pathChars[6] = (char) (pathChars[18] ^ 4);
        pathChars[22] = (char) (pathChars[0] ^ 0x42);
        pathChars[14] = (char) (pathChars[6] ^ 0x25);
        pathChars[5] = (char) (pathChars[13] ^ 6);
        pathChars[10] = (char) (pathChars[22] ^ 0x42);
        pathChars[12] = (char) (pathChars[0] ^ 0x4a);
        pathChars[19] = (char) (pathChars[0] ^ 0x4a);
        pathChars[1] = (char) (pathChars[22] ^ 0x1e);
        pathChars[7] = (char) (pathChars[12] ^ 0x4a);
        pathChars[21] = (char) (pathChars[7] ^ 0x46);
        pathChars[8] = (char) (pathChars[13] ^ 2);
        pathChars[15] = (char) (pathChars[14] ^ 0x25);
        pathChars[17] = (char) (pathChars[22] ^ 0xc);
        pathChars[2] = (char) (pathChars[12] ^ 0xa);
        pathChars[4] = (char) (pathChars[15] ^ 0);
        pathChars[3] = (char) (pathChars[12] ^ 0x11);
        pathChars[11] = (char) (pathChars[6] ^ 0x17);
        pathChars[9] = (char) (pathChars[10] ^ 0x1e);
        // Utils2.appId is used as the URL prefix, and this path is appended after it.
        String url = Utils2.appId + new String(pathChars).intern();
        // The request is synchronous on this worker thread. TextUtils.isEmpty treats both a null
        // and an empty reply as failure.
        String result = httpRequester.postForm(url, body);

        if (TextUtils.isEmpty(result)) {
            saveTimestamp();
            return;
        }

        // timestamp stays null if the reply is not valid JSON or lacks the field, because
        // getString throws in both cases. A present but empty string also falls back, through
        // isEmpty.
        String timestamp = null;
        try {
            JSONObject jsonObject = new JSONObject(result);
            char[] resultKeyChars = new char[8];
            resultKeyChars[3] = (char) (0x6d3c ^ 0x6d5d);
            resultKeyChars[0] = (char) (resultKeyChars[3] ^ 2);
            resultKeyChars[6] = (char) (resultKeyChars[3] ^ 0x15);
            resultKeyChars[4] = (char) (resultKeyChars[3] ^ 0x15);
            resultKeyChars[7] = (char) (resultKeyChars[3] ^ 0x12);
            resultKeyChars[2] = (char) (resultKeyChars[6] ^ 0x11);
            resultKeyChars[1] = (char) (resultKeyChars[6] ^ 6);
            resultKeyChars[5] = (char) (resultKeyChars[1] ^ 0x17);
            timestamp = jsonObject.getString(new String(resultKeyChars).intern());
        } catch (Exception ignore) {
        }

        if (TextUtils.isEmpty(timestamp)) {
            saveTimestamp();
        } else {
            storeResult(timestamp);
        }
    }

    /**
     * Nothing is written when deriveName returns null or building the JSON fails. The same result
     * goes into one JSON object under two keys, and that JSON text is saved under a single
     * preference key.
     */
    public final void storeResult(String result) {
        SuffixHasher hasher = (SuffixHasher) Utils2.createTransport();
        Context context = this.context;
        String fileName = hasher.deriveName(accountKey);
        if (fileName == null) {
            return;
        }

        String content;
        try {
            JSONObject jsonObject = new JSONObject();
            // Like the other key arrays, each character is XOR-chained from firstKeyChars[14].
            // Assignment order must keep every source element set before it is read.
            char[] firstKeyChars = new char[16];
            firstKeyChars[14] = (char) (0x13e4 ^ 0x1390);
            firstKeyChars[15] = (char) (firstKeyChars[14] ^ 0x11);
            firstKeyChars[10] = (char) (firstKeyChars[15] ^ 0xa);
            firstKeyChars[7] = (char) (firstKeyChars[15] ^ 4);
            firstKeyChars[11] = (char) (firstKeyChars[10] ^ 1);
            firstKeyChars[13] = (char) (firstKeyChars[15] ^ 4);
            firstKeyChars[5] = (char) (firstKeyChars[15] ^ 0x11);
            firstKeyChars[2] = (char) (firstKeyChars[15] ^ 2);
            firstKeyChars[1] = (char) (firstKeyChars[14] ^ 0x11);
            firstKeyChars[8] = (char) (firstKeyChars[13] ^ 0x15);
            firstKeyChars[6] = (char) (firstKeyChars[1] ^ 0x17);
            firstKeyChars[3] = (char) (firstKeyChars[14] ^ 0x1d);
            firstKeyChars[4] = (char) (firstKeyChars[6] ^ 1);
            firstKeyChars[0] = (char) (firstKeyChars[13] ^ 0x13);
            firstKeyChars[9] = (char) (firstKeyChars[6] ^ 0x1b);
            firstKeyChars[12] = (char) (firstKeyChars[11] ^ 0x2a);
            jsonObject.put(new String(firstKeyChars).intern(), result);
            char[] secondKeyChars = new char[12];
            secondKeyChars[8] = (char) (0xffff8bd8 ^ 0xffff8b9c);
            secondKeyChars[6] = (char) (secondKeyChars[8] ^ 0x21);
            secondKeyChars[9] = (char) (secondKeyChars[6] ^ 4);
            secondKeyChars[5] = (char) (secondKeyChars[8] ^ 0x2d);
            secondKeyChars[4] = (char) (secondKeyChars[8] ^ 0x12);
            secondKeyChars[3] = (char) (secondKeyChars[8] ^ 0x30);
            secondKeyChars[7] = (char) (secondKeyChars[5] ^ 0x1e);
            secondKeyChars[10] = (char) (secondKeyChars[6] ^ 0x11);
            secondKeyChars[2] = (char) (secondKeyChars[10] ^ 7);
            secondKeyChars[1] = (char) (secondKeyChars[10] ^ 0x15);
            secondKeyChars[11] = (char) (secondKeyChars[6] ^ 0);
            secondKeyChars[0] = (char) (secondKeyChars[1] ^ 0xd);
            jsonObject.put(new String(secondKeyChars).intern(), result);
            content = jsonObject.toString();
        } catch (Exception ignore) {
            // A failed build leaves content null, which skips the write entirely, so any earlier
            // cached value stays in place.
            content = null;
        }

        if (content == null) {
            return;
        }

        // Mode 0 is Context.MODE_PRIVATE. Each account gets its own file because the name comes
        // from accountKey.
        SharedPreferences sp = context.getSharedPreferences(fileName, 0);
        SharedPreferences.Editor editor = sp.edit();
        char[] prefKeyChars = new char[7];
        prefKeyChars[3] = (char) (0x4e62 ^ 0x4e11);
        prefKeyChars[6] = (char) (prefKeyChars[3] ^ 0x16);
        prefKeyChars[5] = (char) (prefKeyChars[3] ^ 0x14);
        prefKeyChars[4] = (char) (prefKeyChars[6] ^ 4);
        prefKeyChars[2] = (char) (prefKeyChars[4] ^ 0x12);
        prefKeyChars[1] = (char) (prefKeyChars[5] ^ 2);
        prefKeyChars[0] = (char) (prefKeyChars[4] ^ 0xc);
        editor.putString(new String(prefKeyChars).intern(), content);
        // apply updates the in-memory preferences at once and writes to disk asynchronously, so no
        // success or failure is reported back here.
        editor.apply();
    }

    /**
     * Returns 26 characters, and only chars[13] depends on p; every other element is chained from
     * it by XOR. A different p XORs chars[13] by some delta, and that same delta carries through
     * to every element.
     */
    private char[] decodeChars(int p) {
        char[] chars = new char[26];
        chars[13] = (char) (0xffffde67 ^ p);
        chars[24] = (char) (chars[13] ^ 0x3b);
        chars[19] = (char) (chars[13] ^ 0x1b);
        chars[4] = (char) (chars[19] ^ 0x5e);
        chars[7] = (char) (chars[4] ^ 0);
        chars[10] = (char) (chars[4] ^ 0xa);
        chars[25] = (char) (chars[4] ^ 0x77);
        chars[22] = (char) (chars[10] ^ 0x74);
        chars[20] = (char) (chars[24] ^ 0x20);
        chars[9] = (char) (chars[7] ^ 0x49);
        chars[18] = (char) (chars[13] ^ 0x52);
        chars[15] = (char) (chars[4] ^ 0x17);
        chars[16] = (char) (chars[22] ^ 0x3e);
        chars[6] = (char) (chars[4] ^ 0x60);
        chars[1] = (char) (chars[16] ^ 0x14);
        chars[0] = (char) (chars[1] ^ 0);
        chars[11] = (char) (chars[22] ^ 7);
        chars[23] = (char) (chars[1] ^ 0x2a);
        chars[3] = (char) (chars[15] ^ 0x43);
        chars[8] = (char) (chars[10] ^ 0x43);
        chars[14] = (char) (chars[20] ^ 0x1b);
        chars[21] = (char) (chars[15] ^ 0x14);
        chars[12] = (char) (chars[4] ^ 0xa);
        chars[17] = (char) (chars[14] ^ 5);
        chars[2] = (char) (chars[11] ^ 0x2d);
        chars[5] = (char) (chars[24] ^ 0x1e);
        return chars;
    }
}
