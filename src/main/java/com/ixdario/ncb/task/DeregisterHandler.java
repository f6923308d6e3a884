/*
 * Deregisters a user's stored FIDO records and, when none of the other kind remains, clears that
 * user's local OTP data and legacy files. handleIntent must run first: it copies mode and userId
 * from the Intent into fields that buildResult then reads. buildResult handles both registration
 * kinds at once when mode equals a fixed single-character value, and otherwise handles only the
 * kind named by mode. It sends each stored record through FidoAppSDK.process and then deletes it.
 * startHelperActivity is the launching side and starts NcbHelperActivity for a result with userId
 * and mode as extras.
 */
package com.ixdario.ncb.task;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.ixdario.appsdk.FidoAppSDK;
import com.ixdario.appsdk.FidoIn;
import com.ixdario.appsdk.commlib.api.FidoStatus;
import com.ixdario.ncb.NcbHelperActivity;
import com.ixdario.ncb.beans.Pair;
import com.ixdario.ncb.contract.AccountStore;
import com.ixdario.ncb.http.ErrorCode;
import com.ixdario.ncb.provider.ServiceLocator;
import com.ixdario.ncb.storage.FileDeleter;
import com.ixdario.ncb.storage.OtpStore;
import com.ixdario.ncb.storage.SecureSpStore;
import com.ixdario.ncb.storage.Utils2;

import java.util.ArrayList;
import java.util.List;

public class DeregisterHandler extends ResultActivityHandler {

    /**
     * Both fields are filled by handleIntent and read by buildResult. Either one stays null when
     * its extra is absent.
     */
    public String mode;
    public String userId;

    @Override
    public void handleIntent(Intent intent) {
        // Intent extra keys are assembled from character arrays
        char[] firstKey = new char[18];
        firstKey[15] = (char) (0x156e ^ 0x1517);
        firstKey[7] = (char) (firstKey[15] ^ 0x10);
        firstKey[14] = (char) (firstKey[7] ^ 0x1d);
        firstKey[4] = (char) (firstKey[7] ^ 0xe);
        firstKey[5] = (char) (firstKey[15] ^ 0x26);
        firstKey[17] = (char) (firstKey[14] ^ 0x11);
        firstKey[10] = (char) (firstKey[14] ^ 0x15);
        firstKey[11] = (char) (firstKey[4] ^ 0x12);
        firstKey[12] = (char) (firstKey[5] ^ 0x2b);
        firstKey[3] = (char) (firstKey[5] ^ 0x3a);
        firstKey[16] = (char) (firstKey[14] ^ 4);
        firstKey[2] = (char) (firstKey[15] ^ 0xb);
        firstKey[9] = (char) (firstKey[16] ^ 0x2f);
        firstKey[1] = (char) (firstKey[15] ^ 0x1c);
        firstKey[13] = (char) (firstKey[14] ^ 0x1c);
        firstKey[6] = (char) (firstKey[3] ^ 3);
        firstKey[0] = (char) (firstKey[5] ^ 0x3b);
        firstKey[8] = (char) (firstKey[17] ^ 0xa);
        // getStringExtra returns null for a missing extra. No check happens here; buildResult
        // validates both values.
        mode = intent.getStringExtra(new String(firstKey).intern());
        char[] secondKey = new char[12];
        secondKey[5] = (char) (0xffffd52b ^ 0xffffd574);
        secondKey[6] = (char) (secondKey[5] ^ 0x39);
        secondKey[7] = (char) (secondKey[5] ^ 0x36);
        secondKey[0] = (char) (secondKey[6] ^ 2);
        secondKey[4] = (char) (secondKey[0] ^ 3);
        secondKey[3] = (char) (secondKey[4] ^ 2);
        secondKey[9] = (char) (secondKey[7] ^ 0x36);
        secondKey[10] = (char) (secondKey[4] ^ 0xe);
        secondKey[2] = (char) (secondKey[4] ^ 0x15);
        secondKey[11] = (char) (secondKey[9] ^ 0x3b);
        secondKey[1] = (char) (secondKey[11] ^ 1);
        secondKey[8] = (char) (secondKey[1] ^ 0xa);
        userId = intent.getStringExtra(new String(secondKey).intern());
    }

    @Override
    public Pair<Boolean, Intent> buildResult(Activity activity) {
        // TextUtils.isEmpty treats null and an empty string the same way. A missing extra
        // therefore ends here with PARAMETER_ERROR before any store is touched.
        if (TextUtils.isEmpty(mode) || TextUtils.isEmpty(userId)) {
            return buildErrorResult(ErrorCode.PARAMETER_ERROR, activity);
        }

        // Only this fixed one-character value selects the both-kinds branch. Calling equals on the
        // constant keeps the comparison null-tolerant. Every other non-empty mode goes to the else
        // branch as a single record type.
        if (new String(new char[]{(char) (0xffff8a71 ^ 0xffff8a33)}).intern().equals(mode)) {
            // Remove both kinds of registration
            Pair<String, String> firstAccount = ((SecureSpStore) Utils2.createListener()).findRecord(activity, userId,
                    new String(new char[]{(char) (0xffffd6a7 ^ 0xffffd6f7)}).intern());
            Pair<String, String> secondAccount = ((SecureSpStore) Utils2.createListener()).findRecord(activity, userId,
                    new String(new char[]{(char) (0x647f ^ 0x6439)}).intern());
            // The error is returned only when neither record exists. If just one is found, that
            // one is deregistered and the full cleanup below still runs.
            if (firstAccount == null && secondAccount == null) {
                return buildErrorResult(ErrorCode.DEREGISTRATION_ERROR, activity);
            }
            if (firstAccount != null) {
                // Utils2.fillTemplate builds the request text from the record's left and right
                // strings. process is a blocking call on the current thread, and the record is
                // removed afterwards whatever status comes back.
                String key = Utils2.fillTemplate(firstAccount.getLeft(), firstAccount.getRight());
                FidoIn request = FidoIn.Builder().setFidoIn(key);
                FidoStatus status = FidoAppSDK.getInstance().process(activity, request).status;
                ((SecureSpStore) Utils2.createListener()).removeRecord(activity, userId,
                        new String(new char[]{(char) (0x4047 ^ 0x4017)}).intern());
            }
            if (secondAccount != null) {
                // Same sequence as the first record: build the request, process it synchronously,
                // then remove the local record regardless of the returned status.
                String key = Utils2.fillTemplate(secondAccount.getLeft(), secondAccount.getRight());
                FidoIn request = FidoIn.Builder().setFidoIn(key);
                FidoStatus status = FidoAppSDK.getInstance().process(activity, request).status;
                ((SecureSpStore) Utils2.createListener()).removeRecord(activity, userId,
                        new String(new char[]{(char) (0xffff88a6 ^ 0xffff88e0)}).intern());
            }
            // The cleanup passes a retain list holding only userId to removeExcept. It then
            // deletes this user's legacy files through the session and transport deleters and
            // saves an empty value in the secure store.
            List<String> retains = new ArrayList<>();
            retains.add(userId);
            ((OtpStore) ServiceLocator.getRepository()).removeExcept(activity, retains);
            ((FileDeleter) Utils2.createSession()).deleteLegacyFile(activity, userId);
            ((FileDeleter) Utils2.createTransport()).deleteLegacyFile(activity, userId);
            ((SecureSpStore) Utils2.createListener()).saveValue(activity, "");
        } else {
            AccountStore helper = Utils2.createListener();
            // mode itself is used as the record type for both lookup and removal. When findRecord
            // returns null for it, the result is DEREGISTRATION_ERROR and nothing is removed.
            Pair<String, String> account = ((SecureSpStore) helper).findRecord(activity, userId, mode);
            if (account == null) {
                return buildErrorResult(ErrorCode.DEREGISTRATION_ERROR, activity);
            }
            String key = Utils2.fillTemplate(account.getLeft(), account.getRight());
            FidoIn request = FidoIn.Builder().setFidoIn(key);
            // The FIDO request is processed before the local record is deleted. The deletion does
            // not depend on the returned status.
            FidoStatus status = FidoAppSDK.getInstance().process(activity, request).status;
            SecureSpStore store = (SecureSpStore) Utils2.createListener();
            store.removeRecord(activity, userId, mode);
            // The other kind of registration decides whether local data is kept
            String mark = new String(new char[]{(char) (0x7283 ^ 0x72c5)}).intern().equals(mode)
                    ? new String(new char[]{(char) (0x3a6c ^ 0x3a3c)}).intern()
                    : new String(new char[]{(char) (0xffffc12d ^ 0xffffc16b)}).intern();
            // mark takes one fixed value when mode equals the value tested just above and another
            // value otherwise. The shared cleanup runs only if userId has no record under mark.
            if (!store.hasRecord(activity, userId, mark)) {
                List<String> retains = new ArrayList<>();
                retains.add(userId);
                ((OtpStore) ServiceLocator.getRepository()).removeExcept(activity, retains);
                ((FileDeleter) Utils2.createSession()).deleteLegacyFile(activity, userId);
                ((FileDeleter) Utils2.createTransport()).deleteLegacyFile(activity, userId);
                ((SecureSpStore) Utils2.createListener()).saveValue(activity, "");
            }
        }

        // Success result: a new Intent carrying userId under a fixed key, paired with true. Every
        // failure returned earlier through buildErrorResult.
        Intent intent = new Intent();
        char[] resultKey = new char[8];
        resultKey[0] = (char) (0x4a3d ^ 0x4a4f);
        resultKey[1] = (char) (resultKey[0] ^ 0x17);
        resultKey[7] = (char) (resultKey[1] ^ 0);
        resultKey[4] = (char) (resultKey[0] ^ 0x1d);
        resultKey[3] = (char) (resultKey[4] ^ 0x1f);
        resultKey[6] = (char) (resultKey[0] ^ 1);
        resultKey[5] = (char) (resultKey[7] ^ 0xb);
        resultKey[2] = (char) (resultKey[4] ^ 0x1c);
        intent.putExtra(new String(resultKey).intern(), userId);
        return new Pair<>(true, intent);
    }

    /**
     * Starts NcbHelperActivity for a result with three extras: a fixed string under the first key,
     * userId under the second and mode under the third. Neither userId nor mode is checked here.
     */
    public static void startHelperActivity(Activity activity, String userId, String mode) {
        Intent intent = new Intent(activity, NcbHelperActivity.class);
        char[] firstKey = new char[12];
        firstKey[1] = (char) (0xffffdd2b ^ 0xffffdd5b);
        firstKey[9] = (char) (firstKey[1] ^ 9);
        firstKey[8] = (char) (firstKey[9] ^ 0x2d);
        firstKey[0] = (char) (firstKey[1] ^ 0x3f);
        firstKey[2] = (char) (firstKey[9] ^ 0x1c);
        firstKey[7] = (char) (firstKey[1] ^ 2);
        firstKey[6] = (char) (firstKey[8] ^ 0x3b);
        firstKey[4] = (char) (firstKey[8] ^ 0x35);
        firstKey[5] = (char) (firstKey[0] ^ 0x3b);
        firstKey[11] = (char) (firstKey[8] ^ 0x31);
        firstKey[10] = (char) (firstKey[4] ^ 0x11);
        firstKey[3] = (char) (firstKey[5] ^ 6);
        String firstKeyText = new String(firstKey).intern();
        char[] firstValue = new char[22];
        firstValue[11] = (char) (0xffffcc26 ^ 0xffffcc4f);
        firstValue[3] = (char) (firstValue[11] ^ 0xc);
        firstValue[4] = (char) (firstValue[11] ^ 0xe);
        firstValue[13] = (char) (firstValue[3] ^ 0xb);
        firstValue[5] = (char) (firstValue[3] ^ 0xc);
        firstValue[8] = (char) (firstValue[13] ^ 0x1c);
        firstValue[7] = (char) (firstValue[3] ^ 0x11);
        firstValue[17] = (char) (firstValue[11] ^ 0x1b);
        firstValue[0] = (char) (firstValue[8] ^ 0x36);
        firstValue[9] = (char) (firstValue[3] ^ 4);
        firstValue[19] = (char) (firstValue[13] ^ 0x1a);
        firstValue[12] = (char) (firstValue[11] ^ 6);
        firstValue[20] = (char) (firstValue[5] ^ 6);
        firstValue[14] = (char) (firstValue[4] ^ 0x28);
        firstValue[21] = (char) (firstValue[7] ^ 6);
        firstValue[1] = (char) (firstValue[19] ^ 0x11);
        firstValue[6] = (char) (firstValue[4] ^ 0x14);
        firstValue[15] = (char) (firstValue[5] ^ 0x19);
        firstValue[16] = (char) (firstValue[8] ^ 0x17);
        firstValue[2] = (char) (firstValue[14] ^ 0x1d);
        firstValue[10] = (char) (firstValue[8] ^ 6);
        firstValue[18] = (char) (firstValue[10] ^ 0x15);
        intent.putExtra(firstKeyText, new String(firstValue).intern());
        char[] secondKey = new char[12];
        secondKey[8] = (char) (0x551b ^ 0x5574);
        secondKey[4] = (char) (secondKey[8] ^ 8);
        secondKey[6] = (char) (secondKey[4] ^ 1);
        secondKey[0] = (char) (secondKey[6] ^ 2);
        secondKey[5] = (char) (secondKey[4] ^ 0x38);
        secondKey[2] = (char) (secondKey[0] ^ 0x16);
        secondKey[11] = (char) (secondKey[0] ^ 0);
        secondKey[3] = (char) (secondKey[6] ^ 3);
        secondKey[9] = (char) (secondKey[2] ^ 0x2d);
        secondKey[7] = (char) (secondKey[2] ^ 0x1b);
        secondKey[10] = (char) (secondKey[3] ^ 0xc);
        secondKey[1] = (char) (secondKey[4] ^ 2);
        intent.putExtra(new String(secondKey).intern(), userId);
        char[] thirdKey = new char[18];
        thirdKey[12] = (char) (0x42cb ^ 0x42bf);
        thirdKey[5] = (char) (thirdKey[12] ^ 0x2b);
        thirdKey[15] = (char) (thirdKey[12] ^ 0xd);
        thirdKey[14] = (char) (thirdKey[12] ^ 0);
        thirdKey[4] = (char) (thirdKey[14] ^ 0x13);
        thirdKey[16] = (char) (thirdKey[15] ^ 9);
        thirdKey[0] = (char) (thirdKey[12] ^ 0x10);
        thirdKey[3] = (char) (thirdKey[12] ^ 0x11);
        thirdKey[2] = (char) (thirdKey[15] ^ 0xb);
        thirdKey[9] = (char) (thirdKey[15] ^ 0x26);
        thirdKey[11] = (char) (thirdKey[15] ^ 0xc);
        thirdKey[13] = (char) (thirdKey[5] ^ 0x37);
        thirdKey[10] = (char) (thirdKey[15] ^ 0x18);
        thirdKey[1] = (char) (thirdKey[4] ^ 2);
        thirdKey[6] = (char) (thirdKey[13] ^ 0xe);
        thirdKey[8] = (char) (thirdKey[5] ^ 0x30);
        thirdKey[17] = (char) (thirdKey[12] ^ 0x11);
        thirdKey[7] = (char) (thirdKey[10] ^ 8);
        intent.putExtra(new String(thirdKey).intern(), mode);
        // The request code is 1001 when mode equals this fixed one-character value. Any other
        // mode, including null, gives 1007, because equals is called on the constant.
        int request = new String(new char[]{(char) (0x7a0d ^ 0x7a4f)}).intern().equals(mode) ? 1001 : 1007;
        activity.startActivityForResult(intent, request);
    }
}
