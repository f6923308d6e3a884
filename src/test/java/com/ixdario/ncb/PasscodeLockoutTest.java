/*
 * Shows that wrong passcodes counted through PasscodeDialog lock a user on the fifth failure, and
 * that the lock is shared with other code paths. The dialog is set up by hand, its
 * ConfirmPasscodeCallback is called directly to stand for wrong entries, and a separate
 * AttemptLimiter reads the count per user. A locked user's headless login through
 * NcbHelperActivity must then be refused with ACCOUNT_LOCKED, and resetFailCount must clear the
 * lock.
 */
package com.ixdario.ncb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.ixdario.ncb.callback2.AuthCallback;
import com.ixdario.ncb.dialog.PasscodeDialog;
import com.ixdario.ncb.http.ErrorCode;
import com.ixdario.ncb.http.UiMode;
import com.ixdario.ncb.storage.AttemptLimiter;
import com.ixdario.ncb.storage.Utils2;
import com.ixdario.ncb.task.FidoAuthHandler;
import com.ixdario.ncb.utils.Error;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** A wrong passcode shows the app's message and counts; the fifth locks the account. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PasscodeLockoutTest {

    /**
     * Keeps only the last error reported; the other callbacks are ignored.
     */
    static class Recorder implements AuthCallback {
        ErrorCode error;
        public void onSuccess(byte[] msg, Long an, String str) { }
        public void onFailed() { }
        public void onReset() { }
        public void onError(ErrorCode e) { error = e; }
    }

    @Test
    public void fifthWrongPasscodeLocksAndHeadlessLoginIsRefused() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PasscodeDialog dialog = new PasscodeDialog(activity);
        // The dialog's fields are set directly instead of through a caller: title, UI mode L, user
        // alice and the listener.
        dialog.titleResId = R.string.auth_enter_pin_02;
        dialog.authType = UiMode.L;
        dialog.userId = "alice";
        Recorder recorder = new Recorder();
        dialog.authListener = recorder;
        dialog.show();
        // An inner callback bound to this dialog; each onFailed counts as one wrong passcode
        // without any typing.
        PasscodeDialog.ConfirmPasscodeCallback wrong = dialog.new ConfirmPasscodeCallback();
        // A fresh limiter still sees the dialog's failures, so the count is kept in storage
        // reached through the context and is keyed by user id, which is why bob stays unlocked.
        AttemptLimiter limiter = new AttemptLimiter();

        // Four failures only show the not-match hint; no error is reported and alice is not yet
        // locked.
        for (int i = 0; i < 4; i++) {
            wrong.onFailed();
        }
        assertEquals(activity.getString(R.string.auth_passcode_not_match), dialog.errorHint.getText().toString());
        assertNull(recorder.error);
        assertFalse(limiter.isLimitReached(activity, "alice"));
        assertFalse(limiter.isLimitReached(activity, "bob"));

        // The fifth failure reports ACCOUNT_LOCKED and marks alice as locked.
        wrong.onFailed();
        assertEquals(ErrorCode.ACCOUNT_LOCKED, recorder.error);
        assertTrue(limiter.isLimitReached(activity, "alice"));

        // The locked user's headless login is refused before anything is sent.
        Utils2.appId = "http://127.0.0.1:9/";
        // Starts the headless FIDO login for alice; the refusal must come from the lock, before
        // any request is sent.
        FidoAuthHandler.startHelperActivity(activity, "app", "txn", "F", "alice", "token");
        Intent request = Shadows.shadowOf(activity).getNextStartedActivityForResult().intent;
        NcbHelperActivity helper = Robolectric.buildActivity(NcbHelperActivity.class, request).create().get();
        HelperResults.awaitFinish(helper);
        assertEquals(Activity.RESULT_CANCELED, Shadows.shadowOf(helper).getResultCode());
        Error error = HelperResults.error(helper);
        assertEquals(ErrorCode.ACCOUNT_LOCKED.code, error.getCode());

        // The reset is checked only after idling the main looper, which runs any work it posted.
        PasscodeDialog.resetFailCount(dialog);
        ShadowLooper.idleMainLooper();
        assertFalse(limiter.isLimitReached(activity, "alice"));
    }
}
