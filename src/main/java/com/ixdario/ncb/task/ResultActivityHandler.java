/*
 * Base for turning a server reply into an Activity result. isErrorJson and isSuccessJson classify
 * a JSON reply using field names assembled from character codes at run time; unparseable input
 * counts as an error in the first and as not-success in the second. finishWithResult drives the
 * subclass hooks on a new thread: handleIntent receives the response Intent, then buildResult
 * supplies a success flag and a result Intent, which are set on the Activity before it finishes.
 * buildErrorResult gives subclasses a ready failure pair backed by Utils2.buildErrorIntent.
 */
package com.ixdario.ncb.task;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.ixdario.ncb.beans.Pair;
import com.ixdario.ncb.http.ErrorCode;
import com.ixdario.ncb.storage.Utils2;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ResultActivityHandler {
    public final void showUnknownError(Activity context) {
        Utils2.buildErrorIntent(context, ErrorCode.UNKNOW_ERROR);
    }

    /**
     * Returns true as soon as the marker key is present, without reading the code field. Otherwise
     * the code field's string decides the result through Utils2.isSuccessCode, inverted. Bad JSON
     * or a missing code field throws JSONException, which counts as an error, so only a parseable
     * reply carrying a success code returns false.
     */
    public boolean isErrorJson(String data) {
        try {
            JSONObject json = new JSONObject(data);
            char[] markerKeyChars = new char[4];
            markerKeyChars[3] = (char) (0x1d84 ^ 0x1de1);
            markerKeyChars[0] = (char) (markerKeyChars[3] ^ 6);
            markerKeyChars[1] = (char) (markerKeyChars[0] ^ 12);
            markerKeyChars[2] = (char) (markerKeyChars[0] ^ 7);
            boolean hasRet = json.has(new String(markerKeyChars).intern());
            if (hasRet) {
                return hasRet;
            }
            char[] codeKeyChars = new char[26];
            codeKeyChars[13] = (char) (0x6c91 ^ 0x6cf0);
            codeKeyChars[9] = (char) (codeKeyChars[13] ^ 15);
            codeKeyChars[2] = (char) (codeKeyChars[13] ^ 5);
            codeKeyChars[0] = (char) (codeKeyChars[2] ^ 2);
            codeKeyChars[6] = (char) (codeKeyChars[9] ^ 26);
            codeKeyChars[21] = (char) (codeKeyChars[13] ^ 17);
            codeKeyChars[23] = (char) (codeKeyChars[9] ^ 0);
            codeKeyChars[20] = (char) (codeKeyChars[2] ^ 23);
            codeKeyChars[14] = (char) (codeKeyChars[21] ^ 4);
            codeKeyChars[17] = (char) (codeKeyChars[6] ^ 26);
            codeKeyChars[1] = (char) (codeKeyChars[6] ^ 29);
            codeKeyChars[12] = (char) (codeKeyChars[0] ^ 5);
            codeKeyChars[18] = (char) (codeKeyChars[13] ^ 51);
            codeKeyChars[15] = (char) (codeKeyChars[23] ^ 7);
            codeKeyChars[22] = (char) (codeKeyChars[20] ^ 28);
            codeKeyChars[16] = (char) (codeKeyChars[2] ^ 11);
            codeKeyChars[5] = (char) (codeKeyChars[9] ^ 27);
            codeKeyChars[10] = (char) (codeKeyChars[12] ^ 23);
            codeKeyChars[4] = (char) (codeKeyChars[10] ^ 53);
            codeKeyChars[25] = (char) (codeKeyChars[18] ^ 55);
            codeKeyChars[8] = (char) (codeKeyChars[1] ^ 12);
            codeKeyChars[24] = (char) (codeKeyChars[4] ^ 50);
            codeKeyChars[19] = (char) (codeKeyChars[4] ^ 36);
            codeKeyChars[7] = (char) (codeKeyChars[8] ^ 13);
            codeKeyChars[11] = (char) (codeKeyChars[4] ^ 40);
            codeKeyChars[3] = (char) (codeKeyChars[14] ^ 27);
            return !Utils2.isSuccessCode(json.getString(new String(codeKeyChars).intern()));
        } catch (JSONException e) {
            e.printStackTrace();
            return true;
        }
    }

    /**
     * Success needs the presence key plus an integer value of exactly 556 under a second key. For
     * example, 556 gives true, while 200 gives false and a non-numeric value makes getInt throw.
     * Any exception, including a parse failure, yields false instead of propagating.
     */
    public boolean isSuccessJson(String response) {
        boolean success;
        try {
            JSONObject json = new JSONObject(response);
            char[] presenceKeyChars = new char[10];
            presenceKeyChars[9] = (char) (0xfffffe6d ^ 0xfffffe08);
            presenceKeyChars[0] = (char) (presenceKeyChars[9] ^ 22);
            presenceKeyChars[3] = (char) (presenceKeyChars[9] ^ 17);
            presenceKeyChars[1] = (char) (presenceKeyChars[0] ^ 7);
            presenceKeyChars[8] = (char) (presenceKeyChars[0] ^ 23);
            presenceKeyChars[6] = (char) (presenceKeyChars[3] ^ 55);
            presenceKeyChars[4] = (char) (presenceKeyChars[6] ^ 54);
            presenceKeyChars[7] = (char) (presenceKeyChars[6] ^ 44);
            presenceKeyChars[2] = (char) (presenceKeyChars[3] ^ 21);
            presenceKeyChars[5] = (char) (presenceKeyChars[6] ^ 48);
            if (json.has(new String(presenceKeyChars).intern())) {
                char[] valueKeyChars = new char[10];
                valueKeyChars[0] = (char) (0x5657 ^ 0x5624);
                valueKeyChars[8] = (char) (valueKeyChars[0] ^ 23);
                valueKeyChars[4] = (char) (valueKeyChars[8] ^ 17);
                valueKeyChars[2] = (char) (valueKeyChars[4] ^ 20);
                valueKeyChars[6] = (char) (valueKeyChars[2] ^ 34);
                valueKeyChars[5] = (char) (valueKeyChars[6] ^ 48);
                valueKeyChars[7] = (char) (valueKeyChars[4] ^ 26);
                valueKeyChars[3] = (char) (valueKeyChars[2] ^ 21);
                valueKeyChars[1] = (char) (valueKeyChars[3] ^ 0);
                valueKeyChars[9] = (char) (valueKeyChars[4] ^ 16);
                success = json.getInt(new String(valueKeyChars).intern()) == 556;
            } else {
                success = false;
            }
        } catch (Exception e) {
            success = false;
            e.printStackTrace();
        }
        return success;
    }

    /**
     * The work runs on a new thread, so this method returns before the result is set and before
     * the Activity finishes.
     */
    public void finishWithResult(final Activity activity, final Intent intent) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                showUnknownError(activity);
                // handleIntent runs before buildResult, so any state a subclass stores from the
                // response Intent is in place when the result is built.
                handleIntent(intent);
                Pair<Boolean, Intent> pair = buildResult(activity);
                // true maps to RESULT_OK and false to RESULT_CANCELED; the Intent from the pair is
                // delivered either way.
                int result = pair.getLeft() ? Activity.RESULT_OK : Activity.RESULT_CANCELED;
                activity.setResult(result, pair.getRight());
                activity.finish();
            }
        }.start();
    }

    /**
     * Called from the background thread in finishWithResult after handleIntent. The pair and its
     * Boolean must be non-null, because the left value is unboxed to choose the result code.
     */
    public abstract Pair<Boolean, Intent> buildResult(Activity activity);
    public abstract void handleIntent(Intent responseIntent);

    /**
     * Example: buildErrorResult(code, ctx) returns (false, errorIntent), which finishWithResult
     * turns into RESULT_CANCELED with that Intent as the result data.
     */
    public Pair<Boolean, Intent> buildErrorResult(ErrorCode errorId, Context context) {
        return new Pair<Boolean, Intent>(false, Utils2.buildErrorIntent(context, errorId));
    }
}
