/*
 * Hands the signature, timestamp and token captured at construction to
 * AuthActivity.onDialogDismissed when the dialog it is attached to is dismissed.
 */
package com.ixdario.ncb.dialog;

import android.content.DialogInterface;

import com.ixdario.ncb.ui.AuthActivity;

public class RetryDismissListener implements DialogInterface.OnDismissListener {
    public final AuthActivity activity;
    public final byte[] signature;
    public final Long timestamp;
    public final String token;

    /**
     * The username argument is stored in token and passed on unchanged.
     */
    public RetryDismissListener(AuthActivity activity, byte[] signature, Long timestamp, String username) {
        this.activity = activity;
        this.signature = signature;
        this.timestamp = timestamp;
        this.token = username;
    }

    /**
     * Runs on every dismissal of the dialog, however it was closed.
     */
    public void onDismiss(DialogInterface dialog) {
        AuthActivity.onDialogDismissed(this.activity, this.signature, this.timestamp, this.token);
    }
}
