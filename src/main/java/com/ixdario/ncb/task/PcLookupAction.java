/*
 * Handles the FIO key lookup task in two steps. handleIntent copies the user id and title from the
 * incoming intent, then buildResult reads the key through AuthCommonUtils.getFioKey and returns a
 * pair of success flag and result intent. startForResult is the caller's entry point: it launches
 * NcbHelperActivity with the task extra plus the same user id and title extras.
 */
package com.ixdario.ncb.task;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.ixdario.appsdk.util.AuthCommonUtils;
import com.ixdario.ncb.FidoOperationUtils;
import com.ixdario.ncb.NcbHelperActivity;
import com.ixdario.ncb.beans.Pair;
import com.ixdario.ncb.http.ErrorCode;

/**
 * Looks up the FIO key registered for a user and returns it to the caller of getFioKey.
 */
public class PcLookupAction extends ResultActivityHandler {
    public static final String EXTRA_USER_ID = "pcLookupUserId";
    public static final String EXTRA_TITLE = "pcLookupTitle";
    /**
     * The result intent carries the key under this name, next to the user id.
     */
    public static final String EXTRA_FIO_KEY = "fioKey";

    public String userId;
    public String title;

    @Override
    public void handleIntent(Intent intent) {
        // Missing extras leave null fields, and buildResult turns a null or empty user id into
        // PARAMETER_ERROR.
        userId = intent.getStringExtra(EXTRA_USER_ID);
        title = intent.getStringExtra(EXTRA_TITLE);
    }

    @Override
    public Pair<Boolean, Intent> buildResult(Activity activity) {
        if (TextUtils.isEmpty(userId)) {
            return buildErrorResult(ErrorCode.PARAMETER_ERROR, activity);
        }
        // An empty key is treated like a missing one and gives FIOID_NOT_FOUND.
        String fioKey = AuthCommonUtils.getFioKey(activity, userId);
        if (TextUtils.isEmpty(fioKey)) {
            return buildErrorResult(ErrorCode.FIOID_NOT_FOUND, activity);
        }
        Intent intent = new Intent();
        intent.putExtra(EXTRA_USER_ID, userId);
        intent.putExtra(EXTRA_FIO_KEY, fioKey);
        // true marks success; the failure pairs come from buildErrorResult.
        return new Pair<>(true, intent);
    }

    /**
     * Starts NcbHelperActivity with the task name that selects this handler; the task extra is
     * built exactly as NcbHelperActivity builds it.
     */
    public static void startForResult(Activity activity, String userId, String title) {
        Intent intent = new Intent(activity, NcbHelperActivity.class);
        // Assembles the task extra's 12-character name. Each character is derived by XOR from one
        // assigned earlier, so every right-hand index must already be set and the order of these
        // lines matters.
        char[] keyChars = new char[12];
        keyChars[5] = (char) (0x115 ^ 0x161);
        keyChars[7] = (char) (keyChars[5] ^ 6);
        keyChars[9] = (char) (keyChars[5] ^ 0xd);
        keyChars[0] = (char) (keyChars[9] ^ 0x36);
        keyChars[10] = (char) (keyChars[9] ^ 9);
        keyChars[8] = (char) (keyChars[0] ^ 0x1b);
        keyChars[4] = (char) (keyChars[8] ^ 0x35);
        keyChars[2] = (char) (keyChars[5] ^ 0x11);
        keyChars[6] = (char) (keyChars[5] ^ 0x1b);
        keyChars[1] = (char) (keyChars[4] ^ 0x11);
        keyChars[3] = (char) (keyChars[9] ^ 0xb);
        keyChars[11] = (char) (keyChars[4] ^ 4);
        // Builds the 11-character value that selects this handler, in the same way and with the
        // same ordering rule.
        char[] nameChars = new char[11];
        nameChars[6] = (char) (0x29c3 ^ 0x2985);
        nameChars[7] = (char) (nameChars[6] ^ 0x2f);
        nameChars[8] = (char) (nameChars[7] ^ 6);
        nameChars[1] = (char) (nameChars[6] ^ 0x32);
        nameChars[10] = (char) (nameChars[7] ^ 0xd);
        nameChars[2] = (char) (nameChars[7] ^ 0x19);
        nameChars[9] = (char) (nameChars[2] ^ 0x39);
        nameChars[4] = (char) (nameChars[6] ^ 0x23);
        nameChars[0] = (char) (nameChars[9] ^ 6);
        nameChars[3] = (char) (nameChars[1] ^ 0x33);
        nameChars[5] = (char) (nameChars[6] ^ 0x32);
        // Both strings are interned, so they share instances with equal literals and other
        // interned strings.
        intent.putExtra(new String(keyChars).intern(), new String(nameChars).intern());
        intent.putExtra(EXTRA_USER_ID, userId);
        intent.putExtra(EXTRA_TITLE, title);
        // The result reaches the caller's onActivityResult under DEFAULT_REQ_CODE_GET_FIO_KEY.
        activity.startActivityForResult(intent, FidoOperationUtils.DEFAULT_REQ_CODE_GET_FIO_KEY);
    }
}
