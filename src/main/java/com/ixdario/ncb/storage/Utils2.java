/*
 * Static helpers for a request layer: reading a status code from JSON replies, adding device
 * fields to request bodies, storing text in app-private files, and signing requests. Signing runs
 * signRequest, then generateRequestId for the nonce, then buildRequest to nest the fields into one
 * JSON string, then digestHex to hash that string. signRequest reads the static appId, deviceId
 * and appSecret, and putDeviceInfo reads the static context, so these must be assigned before
 * those calls. Most JSON keys, the file-name prefixes, the charset and the digest names are
 * computed at run time from char arrays rather than written as literals.
 */
package com.ixdario.ncb.storage;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import com.ixdario.ncb.http.ErrorCode;
import com.ixdario.ncb.contract.AccountStore;
import com.ixdario.ncb.contract.Reader;
import com.ixdario.ncb.contract.Store;
import com.ixdario.ncb.contract.Writer;
import com.ixdario.ncb.utils.Error;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

// String constants are assembled at runtime from XOR-derived char arrays.
public class Utils2 {
    /**
     * Shared application context that putDeviceInfo uses to get the package name; while it is
     * null, putDeviceInfo throws NullPointerException.
     */
    public static Context context;
    /**
     * deviceId, appId and appSecret are read only by signRequest, which passes them to
     * buildRequest; any that were never set go in as null.
     */
    public static String deviceId = null;
    public static String appId = null;
    public static String appSecret = null;
    public static String userToken = null;
    public static String username = null;
    public static String ecKey = null;
    // The values of these three request constants are missing from the first commit.
    public static final String EXTENSION = new String(new char[0]).intern();
    public static final String DEFAULT_CODE = new String(new char[0]).intern();
    public static final String ALTERNATE_CODE = new String(new char[0]).intern();

    // Places the two values between fixed text fragments.
    public static String fillTemplate(String first, String second) {
        // The three arrays are filled by XOR chains: one slot is seeded from two constants, and
        // every later slot is derived from a slot set earlier. Moving a statement above the one
        // that sets its source slot would give a wrong character, so the order must stay as it is.
        char[] head = new char[92];
        head[15] = (char) (0x3333 ^ 0x3345);
        head[6] = (char) (head[15] ^ 0x12);
        head[23] = (char) (head[6] ^ 0xb);
        head[89] = (char) (head[6] ^ 0x46);
        head[76] = (char) (head[15] ^ 2);
        head[83] = (char) (head[23] ^ 0x14);
        head[39] = (char) (head[6] ^ 0x48);
        head[11] = (char) (head[15] ^ 0xd);
        head[50] = (char) (head[23] ^ 8);
        head[49] = (char) (head[15] ^ 0x13);
        head[22] = (char) (head[49] ^ 0xf);
        head[41] = (char) (head[23] ^ 0);
        head[14] = (char) (head[11] ^ 0xb);
        head[62] = (char) (head[6] ^ 0x46);
        head[8] = (char) (head[83] ^ 9);
        head[1] = (char) (head[8] ^ 9);
        head[25] = (char) (head[6] ^ 0x46);
        head[60] = (char) (head[22] ^ 0x50);
        head[73] = (char) (head[1] ^ 0x12);
        head[82] = (char) (head[62] ^ 0x79);
        head[34] = (char) (head[8] ^ 0);
        head[90] = (char) (head[83] ^ 0x41);
        head[74] = (char) (head[39] ^ 0x4f);
        head[68] = (char) (head[90] ^ 0x4e);
        head[29] = (char) (head[62] ^ 0);
        head[42] = (char) (head[89] ^ 0x52);
        head[10] = (char) (head[89] ^ 0x18);
        head[36] = (char) (head[8] ^ 0x48);
        head[38] = (char) (head[6] ^ 0x19);
        head[27] = (char) (head[6] ^ 0x55);
        head[40] = (char) (head[27] ^ 0x13);
        head[64] = (char) (head[60] ^ 0x16);
        head[72] = (char) (head[50] ^ 0x13);
        head[66] = (char) (head[34] ^ 0x13);
        head[91] = (char) (head[22] ^ 0x48);
        head[47] = (char) (head[27] ^ 0x54);
        head[45] = (char) (head[66] ^ 0x43);
        head[18] = (char) (head[22] ^ 0x11);
        head[28] = (char) (head[45] ^ 0xe);
        head[87] = (char) (head[27] ^ 0x58);
        head[35] = (char) (head[36] ^ 0x18);
        head[51] = (char) (head[27] ^ 0x13);
        head[54] = (char) (head[82] ^ 0x3a);
        head[3] = (char) (head[34] ^ 0x1a);
        head[71] = (char) (head[47] ^ 0xb);
        head[32] = (char) (head[49] ^ 0xb);
        head[78] = (char) (head[3] ^ 0x1a);
        head[2] = (char) (head[78] ^ 0x50);
        head[4] = (char) (head[32] ^ 0xb);
        head[17] = (char) (head[29] ^ 0x18);
        head[53] = (char) (head[76] ^ 0x56);
        head[33] = (char) (head[53] ^ 0x4d);
        head[21] = (char) (head[71] ^ 0xf);
        head[0] = (char) (head[41] ^ 0x34);
        head[88] = (char) (head[39] ^ 0x48);
        head[79] = (char) (head[91] ^ 0x51);
        head[59] = (char) (head[28] ^ 0xe);
        head[24] = (char) (head[36] ^ 0x48);
        head[30] = (char) (head[49] ^ 8);
        head[9] = (char) (head[32] ^ 0x4c);
        head[57] = (char) (head[74] ^ 0x2a);
        head[84] = (char) (head[40] ^ 0);
        head[20] = (char) (head[2] ^ 0x4f);
        head[58] = (char) (head[82] ^ 0x1f);
        head[55] = (char) (head[68] ^ 4);
        head[67] = (char) (head[25] ^ 0x57);
        head[69] = (char) (head[3] ^ 0);
        head[86] = (char) (head[3] ^ 9);
        head[7] = (char) (head[30] ^ 8);
        head[13] = (char) (head[35] ^ 0x57);
        head[43] = (char) (head[55] ^ 0x52);
        head[61] = (char) (head[42] ^ 0x52);
        head[56] = (char) (head[62] ^ 0x52);
        head[80] = (char) (head[24] ^ 0x50);
        head[16] = (char) (head[76] ^ 0x56);
        head[63] = (char) (head[55] ^ 0xd);
        head[26] = (char) (head[2] ^ 0x18);
        head[70] = (char) (head[1] ^ 0x1e);
        head[19] = (char) (head[16] ^ 0);
        head[5] = (char) (head[78] ^ 0x13);
        head[65] = (char) (head[35] ^ 0);
        head[31] = (char) (head[86] ^ 8);
        head[81] = (char) (head[32] ^ 0x54);
        head[85] = (char) (head[11] ^ 0x1a);
        head[12] = (char) (head[49] ^ 0x47);
        head[46] = (char) (head[90] ^ 0x7e);
        head[52] = (char) (head[73] ^ 0x45);
        head[77] = (char) (head[40] ^ 0x4d);
        head[44] = (char) (head[26] ^ 0);
        head[37] = (char) (head[18] ^ 0x4b);
        head[48] = (char) (head[36] ^ 0x48);
        head[75] = (char) (head[91] ^ 0x43);
        String headText = new String(head).intern();
        char[] middle = new char[11];
        // The seed for the middle fragment is the XOR of two sign-extended constants; the cast to
        // char keeps only the low 16 bits.
        middle[9] = (char) (0xffffaa7f ^ 0xffffaa45);
        middle[7] = (char) (middle[9] ^ 0x7e);
        middle[3] = (char) (middle[9] ^ 0x51);
        middle[8] = (char) (middle[7] ^ 0x66);
        middle[1] = (char) (middle[9] ^ 0x16);
        middle[4] = (char) (middle[9] ^ 0x5f);
        middle[0] = (char) (middle[8] ^ 0);
        middle[6] = (char) (middle[0] ^ 0x6b);
        middle[5] = (char) (middle[7] ^ 0x3d);
        middle[2] = (char) (middle[3] ^ 0x49);
        middle[10] = (char) (middle[9] ^ 0x18);
        String middleText = new String(middle).intern();
        char[] tail = new char[5];
        tail[4] = (char) (0xffff8fc1 ^ 0xffff8f9c);
        tail[3] = (char) (tail[4] ^ 0x20);
        tail[0] = (char) (tail[4] ^ 0x7f);
        tail[1] = (char) (tail[0] ^ 0x5f);
        tail[2] = (char) (tail[1] ^ 0x20);
        // The two arguments are joined as head, first, middle, second, tail; Java string
        // concatenation turns a null argument into the text "null", not an exception.
        return headText + first + middleText + second + new String(tail).intern();
    }

    /**
     * Returns the integer stored under the computed key, or -1 when the input is null or empty, is
     * not valid JSON, or lacks the key. A reply whose code is really -1 therefore cannot be told
     * apart from a failure.
     */
    public static int parseCode(String json) {
        if (TextUtils.isEmpty(json)) {
            return -1;
        }
        int code = -1;
        try {
            JSONObject jsonObj = new JSONObject(json);
            {
                // The ten-character key is rebuilt on every call from a seed and XOR steps; each
                // slot depends on a slot assigned before it.
                char[] chars = new char[10]; chars[2]=(char)(0x2609^0x2668); chars[5]=(char)(chars[2]^0x12); chars[1]=(char)(chars[2]^0x15); chars[7]=(char)(chars[5]^0x1c); chars[8]=(char)(chars[2]^0x05); chars[6]=(char)(chars[5]^0x30); chars[0]=(char)(chars[1]^0x07); chars[3]=(char)(chars[8]^0x10); chars[4]=(char)(chars[7]^0x1a); chars[9]=(char)(chars[2]^0x04);
                String key = new String(chars).intern();
                // The cast unboxes the stored value, so it must be held as an Integer; a Long,
                // Double or string there raises ClassCastException, which the JSONException
                // handler below does not catch.
                code = (int) jsonObj.get(key);
            }
        } catch (JSONException e) {
            e.getMessage();
        }
        return code;
    }
    /**
     * Same lookup as parseCode, but answers only whether the code equals 1200; empty input, bad
     * JSON or a missing key all give false.
     */
    public static boolean isSuccessCode(String json) {
        if (TextUtils.isEmpty(json)) {
            return false;
        }
        boolean isSuccess = false;
        try {
            JSONObject jsonObj = new JSONObject(json);
            {
                char[] chars = new char[10]; chars[4]=(char)(0x937f^0x930a); chars[0]=(char)(chars[4]^0x06); chars[5]=(char)(chars[4]^0x06); chars[8]=(char)(chars[5]^0x17); chars[3]=(char)(chars[0]^0x07); chars[2]=(char)(chars[0]^0x12); chars[6]=(char)(chars[0]^0x30); chars[7]=(char)(chars[2]^0x0e); chars[1]=(char)(chars[7]^0x1b); chars[9]=(char)(chars[0]^0x16);
                String key = new String(chars).intern();
                int code = (int) jsonObj.get(key);
                // 1200 is the only code treated as success; isCodeEqual(json, 1200) gives the same
                // answer.
                if (code == 1200) {
                    isSuccess = true;
                }
            }
        } catch (JSONException e) {
            e.getMessage();
        }
        return isSuccess;
    }
    /**
     * Reports whether the reply code is 556, with the same false result on empty input, bad JSON
     * or a missing key.
     */
    public static boolean isRejectCode(String json) {
        if (TextUtils.isEmpty(json)) {
            return false;
        }
        boolean isReject = false;
        try {
            JSONObject jsonObj = new JSONObject(json);
            {
                char[] chars = new char[10]; chars[3]=(char)(0xd832^0xd846); chars[0]=(char)(chars[3]^0x07); chars[4]=(char)(chars[0]^0x06); chars[7]=(char)(chars[0]^0x1c); chars[5]=(char)(chars[0]^0x00); chars[8]=(char)(chars[3]^0x10); chars[2]=(char)(chars[3]^0x15); chars[6]=(char)(chars[7]^0x2c); chars[1]=(char)(chars[2]^0x15); chars[9]=(char)(chars[1]^0x11);
                String key = new String(chars).intern();
                int code = (int) jsonObj.get(key);
                if (code == 556) {
                    isReject = true;
                }
            }
        } catch (JSONException e) {
            e.getMessage();
        }
        return isReject;
    }
    /**
     * Returns the string value under the computed key, or null when the JSON is malformed or the
     * key is absent. Unlike the code checks, it does not test the input for emptiness first.
     */
    public static String getJsonString(String json) {
        String code = null;
        try {
            JSONObject jsonObj = new JSONObject(json);
            {
                char[] chars = new char[10]; chars[1]=(char)(0x61ea^0x618b); chars[8]=(char)(chars[1]^0x12); chars[0]=(char)(chars[8]^0x06); chars[3]=(char)(chars[8]^0x21); chars[5]=(char)(chars[0]^0x04); chars[9]=(char)(chars[1]^0x15); chars[7]=(char)(chars[1]^0x04); chars[6]=(char)(chars[1]^0x14); chars[2]=(char)(chars[1]^0x07); chars[4]=(char)(chars[2]^0x03);
                String key = new String(chars).intern();
                // getString throws JSONException when the key is missing, so the catch below
                // leaves code as null.
                code = jsonObj.getString(key);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return code;
    }
    /**
     * Adds device fields to the given body and returns that same object, so callers may chain it
     * or ignore the return value. The value tc is added only when non-empty, and the other four
     * fields are always added. It throws JSONException on a failed put and needs the static
     * context to be set.
     */
    public static JSONObject putDeviceInfo(JSONObject body, String tc) throws JSONException {
        // Skipping an empty tc means the key is left out entirely rather than stored with an empty
        // value.
        if (!TextUtils.isEmpty(tc)) {
            {
                char[] chars = new char[8]; chars[3]=(char)(0x296e^0x2906); chars[1]=(char)(chars[3]^0x1d); chars[6]=(char)(chars[1]^0x05); chars[0]=(char)(chars[6]^0x11); chars[7]=(char)(chars[3]^0x0d); chars[2]=(char)(chars[7]^0x11); chars[5]=(char)(chars[3]^0x11); chars[4]=(char)(chars[3]^0x3c);
                String key = new String(chars).intern();
                body.put(key, tc);
            }
        }
        // This is the first use of the static context, and it fails when context was never
        // assigned.
        String packageName = context.getPackageName();
        {
            char[] chars = new char[5]; chars[3]=(char)(0xb603^0xb64a); chars[4]=(char)(chars[3]^0x2d); chars[1]=(char)(chars[4]^0x14); chars[0]=(char)(chars[4]^0x05); chars[2]=(char)(chars[0]^0x11);
            String key = new String(chars).intern();
            body.put(key, packageName);
        }
        // Manufacturer and model come from the platform build constants, so they are fixed for the
        // life of the process.
        String MANUFACTURER = Build.MANUFACTURER;
        {
            char[] chars = new char[5]; chars[1]=(char)(0xdf09^0xdf7b); chars[2]=(char)(chars[1]^0x13); chars[3]=(char)(chars[1]^0x1c); chars[4]=(char)(chars[3]^0x0a); chars[0]=(char)(chars[2]^0x03);
            String key = new String(chars).intern();
            body.put(key, MANUFACTURER);
        }
        String MODEL = Build.MODEL;
        {
            char[] chars = new char[5]; chars[2]=(char)(0x9625^0x9641); chars[0]=(char)(chars[2]^0x09); chars[4]=(char)(chars[0]^0x01); chars[1]=(char)(chars[4]^0x03); chars[3]=(char)(chars[2]^0x01);
            String key = new String(chars).intern();
            body.put(key, MODEL);
        }
        // The SDK level is stored as text rather than as a JSON number.
        int SDK_INT = Build.VERSION.SDK_INT;
        String version = SDK_INT+new String(new char[0]).intern();
        {
            char[] chars = new char[9]; chars[8]=(char)(0x8c1f^0x8c71); chars[7]=(char)(chars[8]^0x01); chars[0]=(char)(chars[7]^0x00); chars[5]=(char)(chars[7]^0x1c); chars[3]=(char)(chars[7]^0x0a); chars[4]=(char)(chars[3]^0x17); chars[1]=(char)(chars[8]^0x1d); chars[6]=(char)(chars[1]^0x1a); chars[2]=(char)(chars[5]^0x25);
            String key = new String(chars).intern();
            body.put(key, version);
        }
        return body;

    }

    /**
     * Passes null for tc, so only the package, manufacturer, model and SDK fields are added.
     */
    public static JSONObject withDeviceInfo(JSONObject body) throws JSONException {
        return putDeviceInfo(body, null);
    }

    /**
     * Edits the body in place: it removes one computed key and writes the manufacturer under a
     * second computed key, then returns the same object.
     */
    public static JSONObject sanitizeDeviceInfo(JSONObject body) throws JSONException {
        {
            char[] chars = new char[10]; chars[0]=(char)(0xcce0^0xcc84); chars[2]=(char)(chars[0]^0x12); chars[4]=(char)(chars[0]^0x07); chars[5]=(char)(chars[0]^0x01); chars[8]=(char)(chars[0]^0x14); chars[7]=(char)(chars[4]^0x1a); chars[9]=(char)(chars[8]^0x15); chars[1]=(char)(chars[8]^0x15); chars[3]=(char)(chars[8]^0x19); chars[6]=(char)(chars[3]^0x3d);
            String key = new String(chars).intern();
            // JSONObject.remove does nothing if the key is absent, so this call is harmless on a
            // body that never had the field.
            body.remove(key);
        }
        String MANUFACTURER = Build.MANUFACTURER;
        {
            char[] chars = new char[10]; chars[4]=(char)(0x32c9^0x32aa); chars[0]=(char)(chars[4]^0x07); chars[2]=(char)(chars[4]^0x15); chars[7]=(char)(chars[0]^0x1d); chars[6]=(char)(chars[4]^0x37); chars[9]=(char)(chars[2]^0x13); chars[8]=(char)(chars[6]^0x24); chars[1]=(char)(chars[8]^0x15); chars[5]=(char)(chars[1]^0x00); chars[3]=(char)(chars[2]^0x1f);
            String key = new String(chars).intern();
            body.put(key, MANUFACTURER);
        }
        return body;

    }

    /**
     * Writes the bytes to an app-private file whose name is a computed prefix plus fileName,
     * replacing any earlier content. Being static synchronized, it shares the class lock with
     * readFile, so a read never overlaps a write. A null content returns before any file is
     * opened. Failures are only printed, so the caller gets no sign that the write failed.
     */
    public static synchronized void writeFile(Context mContext, String fileName, byte[] content) {
        if (content == null) {
            return;
        }
        FileOutputStream fos = null;
        try {
            {
                char[] chars = new char[9]; chars[4]=(char)(0xc449^0xc40a); chars[5]=(char)(chars[4]^0x22); chars[8]=(char)(chars[5]^0x04); chars[3]=(char)(chars[8]^0x08); chars[1]=(char)(chars[5]^0x04); chars[7]=(char)(chars[8]^0x0d); chars[6]=(char)(chars[4]^0x20); chars[0]=(char)(chars[5]^0x15); chars[2]=(char)(chars[5]^0x00);
                String fullName = new String(chars).intern()+fileName;
                // MODE_PRIVATE truncates an existing file, so each call replaces the stored bytes
                // rather than adding to them.
                fos = mContext.openFileOutput(fullName, Context.MODE_PRIVATE);
            }
            fos.write(content);
            fos.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The stream is closed in finally so the file handle is released even when write or
            // flush threw.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Reads the whole app-private file named by a computed prefix plus fileName and decodes it
     * with a computed charset name. On any failure, such as a missing file or an unknown charset,
     * the exception is printed and the fallback string at the end is returned, never null.
     */
    public static synchronized String readFile(Context mContext, String fileName) {
        FileInputStream fis = null;
        ByteArrayOutputStream bos = null;
        try {
            bos = new ByteArrayOutputStream();
            {
                char[] chars = new char[9]; chars[3]=(char)(0xbae7^0xba8a); chars[0]=(char)(chars[3]^0x19); chars[6]=(char)(chars[3]^0x0e); chars[2]=(char)(chars[0]^0x15); chars[8]=(char)(chars[2]^0x04); chars[5]=(char)(chars[3]^0x0c); chars[7]=(char)(chars[0]^0x1c); chars[1]=(char)(chars[2]^0x04); chars[4]=(char)(chars[6]^0x20);
                String fullName = new String(chars).intern()+fileName;
                fis = mContext.openFileInput(fullName);
            }
            // The file is read in 128-byte chunks; only the first nread bytes of each chunk are
            // copied, so a short final read adds no stale bytes.
            byte[] data = new byte[128];
            int nread = 0;
            while ((nread = fis.read(data)) != -1) {
                bos.write(data, 0, nread);
            }
            bos.flush();
            byte[] bytes = bos.toByteArray();
            String charset;
            {
                char[] chars = new char[5]; chars[3]=(char)(0x5b6a^0x5b47); chars[2]=(char)(chars[3]^0x6b); chars[1]=(char)(chars[2]^0x12); chars[0]=(char)(chars[2]^0x13); chars[4]=(char)(chars[1]^0x6c);
                charset = new String(chars).intern();
            }
            // An unsupported charset name throws here and falls through to the fallback return.
            String res = new String(bytes,charset);
            {
                char[] chars = new char[7]; chars[6]=(char)(0x831^0x811); chars[0]=(char)(chars[6]^0x7b); chars[2]=(char)(chars[0]^0x34); chars[5]=(char)(chars[6]^0x7d); chars[1]=(char)(chars[5]^0x31); chars[4]=(char)(chars[5]^0x36); chars[3]=(char)(chars[1]^0x03);
                // Built but never used; the plain content is what gets returned.
                String message = new String(chars).intern()+res;
            }
            // The finally block still runs after this return, closing both streams.
            return res;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached only after an exception; callers cannot tell a missing file from one that failed
        // to read.
        return new String(new char[0]).intern();
    }

    /**
     * Builds the string that gets signed: a payload object holding the eight arguments under
     * computed keys, nested inside an outer object under one more computed key, and serialized
     * with toString. Any exception makes it return null. digestHex then fails on that null and
     * also returns null.
     */
    public static String buildRequest(String appId, String deviceId, String appSecret, String timestamp, String nonce, String channel,
                                       String version, JSONObject extendParams) {
        String signString = null;
        try {
            JSONObject mainBody = new JSONObject();
            JSONObject payload = new JSONObject();
            {
                // Each key below is computed right before its put. Android's JSONObject keeps
                // insertion order, so the order of these puts decides the serialized text, and
                // changing it changes every signature.
                char[] chars = new char[7]; chars[4]=(char)(0x1676^0x1605); chars[3]=(char)(chars[4]^0x1d); chars[6]=(char)(chars[4]^0x1c); chars[2]=(char)(chars[3]^0x0f); chars[1]=(char)(chars[2]^0x13); chars[0]=(char)(chars[3]^0x1a); chars[5]=(char)(chars[3]^0x20);
                String key = new String(chars).intern();
                 payload.put(key, appId);
            }
            {
                char[] chars = new char[8]; chars[0]=(char)(0x8831^0x8844); chars[4]=(char)(chars[0]^0x3b); chars[7]=(char)(chars[4]^0x2b); chars[2]=(char)(chars[7]^0x00); chars[3]=(char)(chars[0]^0x07); chars[1]=(char)(chars[0]^0x06); chars[5]=(char)(chars[3]^0x13); chars[6]=(char)(chars[5]^0x0c);
                String key = new String(chars).intern();
                 payload.put(key, deviceId);
            }
            {
                char[] chars = new char[5]; chars[0]=(char)(0x5138^0x5159); chars[3]=(char)(chars[0]^0x28); chars[1]=(char)(chars[0]^0x11); chars[4]=(char)(chars[0]^0x25); chars[2]=(char)(chars[4]^0x34);
                String key = new String(chars).intern();
                 payload.put(key, nonce);
            }
            {
                char[] chars = new char[9]; chars[5]=(char)(0xab34^0xab60); chars[7]=(char)(chars[5]^0x24); chars[4]=(char)(chars[7]^0x03); chars[8]=(char)(chars[5]^0x31); chars[2]=(char)(chars[7]^0x11); chars[6]=(char)(chars[8]^0x1c); chars[3]=(char)(chars[5]^0x3a); chars[0]=(char)(chars[6]^0x0d); chars[1]=(char)(chars[5]^0x26);
                String key = new String(chars).intern();
                 payload.put(key, appSecret);
            }
            {
                char[] chars = new char[8]; chars[1]=(char)(0xc0c6^0xc0b3); chars[4]=(char)(chars[1]^0x21); chars[0]=(char)(chars[4]^0x35); chars[7]=(char)(chars[1]^0x10); chars[3]=(char)(chars[0]^0x09); chars[6]=(char)(chars[1]^0x05); chars[5]=(char)(chars[0]^0x18); chars[2]=(char)(chars[0]^0x15);
                String key = new String(chars).intern();
                 payload.put(key, timestamp);
            }
            {
                char[] chars = new char[6]; chars[3]=(char)(0x7e6d^0x7e14); chars[0]=(char)(chars[3]^0x16); chars[5]=(char)(chars[0]^0x0a); chars[4]=(char)(chars[5]^0x15); chars[2]=(char)(chars[4]^0x24); chars[1]=(char)(chars[0]^0x1f);
                String key = new String(chars).intern();
                 payload.put(key, version);
            }
            {
                char[] chars = new char[3]; chars[2]=(char)(0xa924^0xa915); chars[1]=(char)(chars[2]^0x57); chars[0]=(char)(chars[1]^0x14);
                String key = new String(chars).intern();
                 // Android's JSONObject.put drops the mapping when the value is null, so a null
                 // channel, or the null version passed by signRequest, leaves that key out of the
                 // signed text.
                 payload.put(key, channel);
            }
            {
                char[] chars = new char[7]; chars[6]=(char)(0x6d9e^0x6ded); chars[1]=(char)(chars[6]^0x16); chars[5]=(char)(chars[6]^0x16); chars[0]=(char)(chars[6]^0x17); chars[3]=(char)(chars[0]^0x0d); chars[2]=(char)(chars[6]^0x05); chars[4]=(char)(chars[2]^0x15);
                String key = new String(chars).intern();
                 // extendParams is nested as an object, so its own fields appear inside the
                 // payload instead of being flattened into it.
                 payload.put(key, extendParams);
            }
            {
                char[] chars = new char[7]; chars[0]=(char)(0xb82b^0xb848); chars[2]=(char)(chars[0]^0x0d); chars[4]=(char)(chars[2]^0x0b); chars[3]=(char)(chars[2]^0x1a); chars[1]=(char)(chars[4]^0x0a); chars[6]=(char)(chars[1]^0x1b); chars[5]=(char)(chars[2]^0x16);
                String key = new String(chars).intern();
                mainBody.put(key, payload);
            }
            // The result is compact JSON with no whitespace, which digestHex then hashes byte for
            // byte.
            signString = mainBody.toString();
        } catch (Exception e) {
        }
        return signString;
    }

    /**
     * Returns a random five-digit number followed by the current time, formatted with a computed
     * pattern in the default locale and time zone.
     */
    public static String generateRequestId() {
        {
            char[] chars = new char[8]; chars[7]=(char)(0xff0c^0xff68); chars[6]=(char)(chars[7]^0x00); chars[2]=(char)(chars[6]^0x1d); chars[4]=(char)(chars[2]^0x34); chars[3]=(char)(chars[2]^0x00); chars[1]=(char)(chars[4]^0x34); chars[5]=(char)(chars[4]^0x00); chars[0]=(char)(chars[4]^0x34);
            String pattern = new String(chars).intern();
            SimpleDateFormat format = new SimpleDateFormat(pattern);
            String dateText = format.format(new Date());
            double r1 = new SecureRandom().nextDouble();
            // nextDouble is in [0, 1), so random ranges from 0 to 89999; for example, 0.5 gives
            // 45000.
            int random = (int) (r1 * 90000d);
            // Adding 10000 moves the range to 10000 through 99999, so the prefix always has five
            // digits; 0.5 gives 55000.
            int r2 = 10000 + random;
            // Five-digit random number followed by the formatted date.
            String id = r2 + dateText;
            return id;
        }
    }
    /**
     * Wraps the error for the given code in a new Intent as one extra, under a computed key; the
     * Intent has no action or target set.
     */
    public static Intent buildErrorIntent(Context context, ErrorCode userInfo) {
        Intent intent = new Intent();
        // toError needs the context, so the Error is built from it here rather than by the caller.
        Error errorInfo = userInfo.toError(context);
        {
            char[] chars = new char[5]; chars[2]=(char)(0xbca8^0xbcda); chars[0]=(char)(chars[2]^0x17); chars[4]=(char)(chars[2]^0x00); chars[1]=(char)(chars[4]^0x00); chars[3]=(char)(chars[2]^0x1d);
            String key = new String(chars).intern();
            intent.putExtra(key, errorInfo);
        }
        return intent;
    }
    /**
     * Generalizes isSuccessCode and isRejectCode to any expected code, with the same false result
     * on empty input, bad JSON or a missing key, and the same Integer requirement for the stored
     * value.
     */
    public static boolean isCodeEqual(String result, int code) {
        if (TextUtils.isEmpty(result)) {
            return false;
        }
        boolean isEqual = false;
        try {
            JSONObject jsonObj = new JSONObject(result);
            {
                char[] chars = new char[10]; chars[0]=(char)(0xd56^0xd25); chars[8]=(char)(chars[0]^0x17); chars[5]=(char)(chars[0]^0x00); chars[6]=(char)(chars[5]^0x30); chars[2]=(char)(chars[5]^0x12); chars[4]=(char)(chars[5]^0x06); chars[1]=(char)(chars[2]^0x15); chars[3]=(char)(chars[5]^0x07); chars[7]=(char)(chars[3]^0x1b); chars[9]=(char)(chars[2]^0x04);
                String key = new String(chars).intern();
                int realCode = (int) jsonObj.get(key);
                if (realCode == code) {
                    isEqual = true;
                }
            }
        } catch (JSONException e) {
            e.getMessage();
        }
        return isEqual;
    }

    /**
     * Hashes signString with a digest algorithm named at run time, encodes the bytes with a
     * computed charset, and returns a four-character computed prefix followed by the lowercase hex
     * digest. A null signString or an unknown algorithm or charset throws inside the try, and the
     * method returns null.
     */
    public static String digestHex(String signString) {
        String key = null;
        try {
            MessageDigest instance;
            {
                char[] chars = new char[7]; chars[6]=(char)(0x1f08^0x1f3e); chars[0]=(char)(chars[6]^0x65); chars[2]=(char)(chars[0]^0x12); chars[4]=(char)(chars[0]^0x61); chars[3]=(char)(chars[4]^0x1f); chars[1]=(char)(chars[3]^0x65); chars[5]=(char)(chars[6]^0x03);
                instance = MessageDigest.getInstance(new String(chars).intern());
            }
            {
                char[] chars = new char[5]; chars[4]=(char)(0xffffe09f^0xffffe0a7); chars[0]=(char)(chars[4]^0x6d); chars[3]=(char)(chars[4]^0x15); chars[2]=(char)(chars[0]^0x13); chars[1]=(char)(chars[2]^0x12);
                instance.update(signString.getBytes(new String(chars).intern()));
            }
            StringBuilder resultBuilder = new StringBuilder();
            {
                // The prefix is appended before the digest, so the result is always four
                // characters longer than the hex text.
                char[] chars = new char[4]; chars[2]=(char)(0xffffe4ad^0xffffe4cf); chars[1]=(char)(chars[2]^0x01); chars[3]=(char)(chars[2]^0x3d); chars[0]=(char)(chars[2]^0x0c);
                resultBuilder.append(new String(chars).intern());
            }
            byte[] digest = instance.digest();
            StringBuilder builder = new StringBuilder();
            // Each byte becomes exactly two hex characters, high nibble first, so the hex part has
            // twice as many characters as the digest has bytes.
            for (int i = 0; i <= digest.length - 1; i++) {
                // Masking after the shift removes the sign bits: byte -1 (0xFF) gives (-1 >> 4) &
                // 0x0F = 15, which is 'f', and the low nibble also gives 'f', so "ff".
                char char1 = Character.forDigit((digest[i] >> 4) & 0x0F, 0x10);
                char char2 = Character.forDigit(digest[i] & 0x0F, 0x10);
                builder.append(char1);
                builder.append(char2);
            }
            resultBuilder.append(builder.toString());
            key = resultBuilder.toString();
        } catch (Exception e) {
        }
        // null here means hashing failed; the caller puts it straight into the request as the
        // sign.
        return key;
    }

    /**
     * Signs the request in place: adds a nonce, a timestamp and the sign, which is digestHex of
     * buildRequest over appId, deviceId, appSecret, the timestamp, the nonce, the channel and the
     * request's own fields as they stood before signing.
     */
    public static JSONObject signRequest(JSONObject request, String channel) throws JSONException {
        // The timestamp is in epoch milliseconds and is sent as a string, the same text that goes
        // into the signed payload.
        String timestamp = String.valueOf(System.currentTimeMillis());
        // The random request id doubles as the nonce, so two requests signed in the same
        // millisecond still differ.
        String nonce = generateRequestId();
        // The request is copied by serializing and parsing it again before signing, so the nonce,
        // timestamp and sign put in below are not part of what is hashed.
        String signString = buildRequest(appId, deviceId, appSecret, timestamp, nonce, channel, null,
                new JSONObject(request.toString()));
        // The nonce and timestamp must be the same values passed to buildRequest above, or the
        // sign could not be checked against them.
        request.put("nonce", nonce);
        request.put("timestamp", timestamp);
        // If hashing failed, digestHex returns null, and Android's put then removes the sign key
        // instead of storing null.
        request.put("sign", digestHex(signString));
        return request;
    }

    /**
     * Each of these four factories returns a new instance on every call; none of them caches or
     * shares one.
     */
    public static AccountStore createListener() {
        return new SecureSpStore();
    }

    public static Store createAgent() {
        return new EncryptedPrefs();
    }

    public static Writer createTransport() {
        return new SuffixHasher();
    }

    public static Reader createSession() {
        return new AttemptLimiter();
    }

    /**
     * Decodes URL-safe Base64 into bytes, then into text in the given charset. It returns null
     * only when the charset name is unsupported; malformed Base64 makes Base64.decode throw
     * IllegalArgumentException, which is not caught here.
     */
    public static String decodeBase64(String input, String charset) {
        String decoded = null;
        try {
            byte[] output = Base64.decode(input, Base64.NO_PADDING | Base64.URL_SAFE);
            decoded = new String(output, charset);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return decoded;
    }

    /**
     * Hashes input with an algorithm named at run time and returns lowercase hex, or null for null
     * or empty input or an unavailable algorithm.
     */
    public static String hashToHex(String input) {
        String outputMessage = null;
        if (input != null && input.length() > 0) {
            String algorithm;
            {
                char[] chars = new char[7]; chars[6]=(char)(0xffff9971^0xffff9947); chars[1]=(char)(chars[6]^0x7e); chars[0]=(char)(chars[1]^0x1b); chars[4]=(char)(chars[6]^0x04); chars[3]=(char)(chars[1]^0x65); chars[5]=(char)(chars[3]^0x18); chars[2]=(char)(chars[4]^0x73);
                algorithm = new String(chars).intern();
            }
            try {
                MessageDigest messageDigest = MessageDigest.getInstance(algorithm);
                // getBytes with no argument uses the platform default charset, so the same text
                // could hash differently on a platform with a different default.
                messageDigest.update(input.getBytes());
                byte[] digestContent = messageDigest.digest();
                StringBuilder builder = new StringBuilder();
                for (int offset = 0; offset < digestContent.length; offset++) {
                    int digestInt = digestContent[offset] & 0xFF;
                    String hexString = Integer.toHexString(digestInt);
                    // Integer.toHexString drops leading zeros, so a byte such as 0x05 gives "5",
                    // and the added '0' pads it to "05" so that each byte takes two characters.
                    if (hexString.length() == 1) {
                        builder.append('0');
                    }
                    builder.append(hexString);
                }
                outputMessage = builder.toString();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
        }
        return outputMessage;
    }

}
