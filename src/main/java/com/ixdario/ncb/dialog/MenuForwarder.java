/*
 * Relays passcode-confirmation results from a PasscodeDialog to the hosting OTPMenuActivity.
 * onSuccess, onFailed and onReset first run the inherited ConfirmPasscodeCallback handling. Each
 * event then goes to the activity's lCallback when mode is L, and to tCallback for any other mode.
 */
package com.ixdario.ncb.dialog;

import com.ixdario.ncb.http.ErrorCode;
import com.ixdario.ncb.http.UiMode;
import com.ixdario.ncb.ui.OTPMenuActivity;

public class MenuForwarder extends PasscodeDialog.ConfirmPasscodeCallback {
  public final OTPMenuActivity activity;
  public final UiMode mode;

  public MenuForwarder(final OTPMenuActivity activity, final PasscodeDialog dialog, final UiMode mode) {
    // The superclass is an inner class of PasscodeDialog, so this qualified call ties the new
    // instance to the given dialog.
    dialog.super();
    this.activity = activity;
    this.mode = mode;
  }

  @Override
  public void onSuccess(final byte[] keyData, final Long counter, final String userName) {
    super.onSuccess(keyData, counter, userName);

    if (mode == UiMode.L) {
      activity.lCallback.onSuccess(keyData, counter, userName);
    } else {
      activity.tCallback.onSuccess(keyData, counter, userName);
    }
  }

  @Override
  public void onFailed() {
    super.onFailed();

    if (mode == UiMode.L) {
      activity.lCallback.onFailed();
    } else {
      activity.tCallback.onFailed();
    }
  }

  @Override
  public void onError(final ErrorCode error) {
    // This runs this class's own onReset rather than super.onError, so the activity receives a
    // reset before it receives the error.
    onReset();

    if (mode == UiMode.L) {
      activity.lCallback.onError(error);
    } else {
      activity.tCallback.onError(error);
    }
  }

  @Override
  public void onReset() {
    super.onReset();

    if (mode == UiMode.L) {
      activity.lCallback.onReset();
    } else {
      activity.tCallback.onReset();
    }
  }
}
