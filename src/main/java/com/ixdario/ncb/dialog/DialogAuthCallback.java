/*
 * Confirm-passcode listener for a PasscodeDialog. The dialog's own handling runs first, and each
 * result is then forwarded to an AuthActivity's authCallback. Because the inherited methods call
 * onReset, the activity gets onReset before onSuccess or onFailed.
 */
package com.ixdario.ncb.dialog;

import com.ixdario.ncb.http.ErrorCode;
import com.ixdario.ncb.ui.AuthActivity;

public class DialogAuthCallback extends PasscodeDialog.ConfirmPasscodeCallback {
    public final AuthActivity activity;

    public DialogAuthCallback(AuthActivity activity, PasscodeDialog dialog) {
        // The qualified superclass constructor call binds this inner-class instance to the given
        // dialog, whose fields the inherited methods read and change.
        dialog.super();
        this.activity = activity;
    }

    @Override
    public void onSuccess(byte[] sign, Long out, String todo) {
        // super.onSuccess clears the fail count and dismisses the dialog. Its onReset call reaches
        // the override below, so the activity receives onReset first and then onSuccess.
        super.onSuccess(sign, out, todo);
        this.activity.authCallback.onSuccess(sign, out, todo);
    }

    @Override
    public void onFailed() {
        super.onFailed();
        this.activity.authCallback.onFailed();
    }

    @Override
    public void onError(ErrorCode error) {
        // super.onError is not called. onReset clears the dialog's busy flag and forwards onReset
        // before the error reaches the activity.
        onReset();
        this.activity.authCallback.onError(error);
    }

    @Override
    public void onReset() {
        super.onReset();
        this.activity.authCallback.onReset();
    }
}
