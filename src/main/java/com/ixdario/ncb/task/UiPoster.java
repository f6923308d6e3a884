package com.ixdario.ncb.task;

import com.ixdario.ncb.R;
import com.ixdario.ncb.dialog.PasscodeDialog;
import com.ixdario.ncb.http.UiMode;

/**
 * Runs on the UI thread for an AuthFlow that cannot finish by itself: asks for the passcode and
 * lets the dialog run the local authentication, whose results reach the flow's offlineCallback
 * through a ForwardingListener.
 */
public class UiPoster implements Runnable {
    public final AuthFlow flow;

    public UiPoster(AuthFlow flow) {
        this.flow = flow;
    }

    @Override
    public void run() {
        PasscodeDialog dialog = new PasscodeDialog(flow.activity);
        dialog.titleResId = R.string.auth_enter_pin_02;
        dialog.authType = UiMode.L;
        dialog.userId = flow.otpKey;
        dialog.appId = flow.sessionToken;
        dialog.txnData = flow.challenge;
        PasscodeDialog.setInitMode(dialog, true);
        dialog.authListener = new ForwardingListener(this, dialog);
        dialog.show();
    }
}
