/*
 * Handles the outcome of OTP-menu authentication for one mode. Success shows the code and clears
 * the activity's in-progress state; failure only clears that state. On the UI thread,
 * CANCEL_ACTION_ERROR, DEVICE_LIMIT and SDK_FAILED restart authentication with the stored label
 * and request code. Other errors go to the activity's tCallback for mode T and to lCallback
 * otherwise.
 */
package com.ixdario.ncb.dialog;

import com.ixdario.ncb.callback2.AuthCallback;
import com.ixdario.ncb.http.ErrorCode;
import com.ixdario.ncb.http.UiMode;
import com.ixdario.ncb.ui.OTPMenuActivity;

public class OtpMenuCallback implements AuthCallback {
  public final OTPMenuActivity activity;
  public final UiMode mode;
  public final String label;
  public final int requestCode;

  public OtpMenuCallback(final OTPMenuActivity activity, final UiMode mode, final String label, final int requestCode) {
    this.activity = activity;
    this.mode = mode;
    this.label = label;
    this.requestCode = requestCode;
  }

  @Override
  public void onSuccess(final byte[] keyData, final Long counter, final String userName) {
    activity.showOtp(keyData, counter, userName, mode);

    OTPMenuActivity.setInProgress(activity, false);
  }

  @Override
  public void onFailed() {
    OTPMenuActivity.setInProgress(activity, false);
  }

  @Override
  public void onError(final ErrorCode error) {
    activity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        if (error == ErrorCode.CANCEL_ACTION_ERROR ||
            error == ErrorCode.DEVICE_LIMIT ||
            error == ErrorCode.SDK_FAILED) {
          OTPMenuActivity.restartAuth(activity, label, requestCode, mode);
        } else {
          if (mode == UiMode.T) {
            activity.tCallback.onError(error);
          } else {
            activity.lCallback.onError(error);
          }
        }
      }
    });
  }

  @Override
  public void onReset() {
    // A reset passes the fixed value 100 to updateState and does not touch the in-progress flag.
    OTPMenuActivity.updateState(activity, 100);
  }
}
