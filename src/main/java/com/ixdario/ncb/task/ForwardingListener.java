/*
 * Adapts a PasscodeDialog confirm callback so that each event first runs the dialog's own
 * handling, then is forwarded to the offlineCallback of the AuthFlow reached through poster.flow.
 */
package com.ixdario.ncb.task;

import com.ixdario.ncb.http.ErrorCode;
import com.ixdario.ncb.dialog.PasscodeDialog;

public class ForwardingListener extends PasscodeDialog.ConfirmPasscodeCallback {
    public final UiPoster poster;

    public ForwardingListener(UiPoster poster, PasscodeDialog dialog) {
        dialog.super();
        this.poster = poster;
    }

    @Override
    public void onSuccess(byte[] key, Long interval, String otp) {
        super.onSuccess(key, interval, otp);
        poster.flow.offlineCallback.onSuccess(key, interval, otp);
    }

    @Override
    public void onReset() {
        super.onReset();
        poster.flow.offlineCallback.onReset();
    }

    @Override
    public void onFailed() {
        super.onFailed();
        poster.flow.offlineCallback.onFailed();
    }

    @Override
    public void onError(ErrorCode code) {
        // Calls this class's onReset, so the dialog's reset and a forwarded onReset both happen
        // before the error is forwarded.
        onReset();
        poster.flow.offlineCallback.onError(code);
    }
}
