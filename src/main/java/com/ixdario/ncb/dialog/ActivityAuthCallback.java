/*
 * Passes authentication results to an AuthActivity. Success goes straight to
 * AuthActivity.onAuthSuccess, while failed and reset are ignored. Errors are handled on the UI
 * thread: three error codes start a fallback authentication with the token id, request code and UI
 * mode captured at construction, and every other code goes to the activity's own authCallback.
 */
package com.ixdario.ncb.dialog;

import com.ixdario.ncb.callback2.AuthCallback;
import com.ixdario.ncb.http.ErrorCode;
import com.ixdario.ncb.http.UiMode;
import com.ixdario.ncb.ui.AuthActivity;

public class ActivityAuthCallback implements AuthCallback {
    public final AuthActivity activity;
    public final String tokenId;
    public final int requestCode;
    public final UiMode authType;

    public ActivityAuthCallback(AuthActivity activity, String tokenId, int requestCode, UiMode authType) {
        this.activity = activity;
        this.tokenId = tokenId;
        this.requestCode = requestCode;
        this.authType = authType;
    }

    @Override
    public void onSuccess(byte[] msg, final Long an, String str) {
        AuthActivity.onAuthSuccess(this.activity, msg, an, str);
    }

    @Override
    public void onFailed() {
    }

    @Override
    public void onReset() {
    }

    @Override
    public void onError(final ErrorCode error) {
        // Posting to the UI thread lets onError be called from any thread while the activity calls
        // still run on the UI thread.
        this.activity.runOnUiThread(new Runnable() {
            public void run() {
                // For example, DEVICE_LIMIT starts the fallback with the stored values, while
                // FORGOT_PASSCODE is passed on unchanged to activity.authCallback.
                if (error == ErrorCode.CANCEL_ACTION_ERROR || error == ErrorCode.DEVICE_LIMIT || error == ErrorCode.SDK_FAILED) {
                    AuthActivity.startFallbackAuth(ActivityAuthCallback.this.activity, ActivityAuthCallback.this.tokenId, ActivityAuthCallback.this.requestCode, ActivityAuthCallback.this.authType);
                } else {
                    ActivityAuthCallback.this.activity.authCallback.onError(error);
                }
            }
        });
    }
}
