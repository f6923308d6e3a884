/*
 * Collects a new six-character passcode twice and registers it. Completing the first field moves
 * focus to the second, and completing the second hides the soft keyboard. The confirm button
 * checks length and equality, then builds a registration FidoIn from the passcode, origin and user
 * name. It runs a DeregisterTask with this dialog as its callback, which passes responses and
 * errors to the caller's FidoCallback and dismisses the dialog.
 */
package com.ixdario.ncb.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.ixdario.appsdk.FidoIn;
import com.ixdario.appsdk.entity.OperationHeader;
import com.ixdario.ncb.R;
import com.ixdario.ncb.beans.FidoResponseWrapper;
import com.ixdario.ncb.callback.FidoCallback;
import com.ixdario.ncb.callback2.FidoManager;
import com.ixdario.ncb.http.ErrorCode;
import com.ixdario.ncb.passcode.PasscodeInputView;
import com.ixdario.ncb.storage.Utils2;
import com.ixdario.ncb.task.DeregisterTask;

public class RegPasscodeDialog extends AuthBaseDialog implements FidoCallback {
  public Activity activity3;
  /**
   * challenge is later stored in the FidoResponseWrapper given to the registration task; origin
   * goes into the FidoIn.
   */
  public String username, origin, challenge, infoUrl;
  public FidoCallback callback;
  public PasscodeInputView firstInput, confirmInput;
  public TextView errorView;

  // 取消或确定处理后置位，之后不再响应返回、“取消”、“确定”和“了解更多”
  public boolean cancelled = false;

  public RegPasscodeDialog(final Activity activity,
                           final String username, final String origin, final String challenge,
                           final String infoUrl, final FidoCallback callback) {
    super(activity);

    this.activity3 = activity;
    this.username = username;
    this.origin = origin;
    this.challenge = challenge;
    this.infoUrl = infoUrl;
    this.callback = callback;
  }

  @Override
  public void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.dialog_reg_passcode);

    firstInput = (PasscodeInputView) findViewById(R.id.pin_input_1);
    confirmInput = (PasscodeInputView) findViewById(R.id.pin_input_2);

    firstInput.setmInputListener(new PasscodeInputView.OnInputListener() {
      @Override
      public void onComplete() {
        // On completion of the first field, focus moves to the confirmation field so the user can
        // type it without tapping.
        firstInput.resetFrames();
        confirmInput.focusInput();
      }
    });

    confirmInput.setmInputListener(new PasscodeInputView.OnInputListener() {
      @Override
      public void onComplete() {
        IBinder windowToken = confirmInput.getWindowToken();
        // Without a window token there is no window whose keyboard can be hidden, so the step is
        // skipped.
        if (windowToken != null) {
          char[] serviceChars = new char[12];
          serviceChars[11] = (char) (0xffff8180 ^ 0xffff81e4);
          serviceChars[6] = (char) (serviceChars[11] ^ 9);
          serviceChars[1] = (char) (serviceChars[11] ^ 0xa);
          serviceChars[9] = (char) (serviceChars[6] ^ 5);
          serviceChars[10] = (char) (serviceChars[1] ^ 1);
          serviceChars[7] = (char) (serviceChars[1] ^ 0xb);
          serviceChars[0] = (char) (serviceChars[7] ^ 0xc);
          serviceChars[8] = (char) (serviceChars[6] ^ 0x19);
          serviceChars[4] = (char) (serviceChars[7] ^ 0x11);
          serviceChars[5] = (char) (serviceChars[1] ^ 0x31);
          serviceChars[3] = (char) (serviceChars[5] ^ 0x2a);
          serviceChars[2] = (char) (serviceChars[4] ^ 4);
          // The assembled name is used to look up a system service, which is cast to
          // InputMethodManager to hide the keyboard.
          InputMethodManager imm = (InputMethodManager)
                  activity3.getSystemService(new String(serviceChars).intern());
          imm.hideSoftInputFromWindow(windowToken, 0);
        }
      }
    });

    confirmInput.setmClearListener(new PasscodeClearListener(firstInput));

    errorView = (TextView) findViewById(R.id.regerrormsg);

    // Toolbar
    setupToolbar(R.string.ncb_reg_passcode_title, new View.OnClickListener() {
      @Override
      public void onClick(final View view) {
        if (cancelled) {
          return;
        }

        cancelled = true;
        RegPasscodeDialog.this.dismiss();
        // The caller sees CANCEL_ACTION_ERROR for both the back arrow and the Cancel button.
        callback.onError(ErrorCode.CANCEL_ACTION_ERROR);
      }
    });

    // “取消“按钮
    findViewById(R.id.cancelBtn).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(final View view) {
        if (cancelled) {
          return;
        }

        cancelled = true;
        RegPasscodeDialog.this.dismiss();
        callback.onError(ErrorCode.CANCEL_ACTION_ERROR);
      }
    });

    // ”确定“按钮
    findViewById(R.id.confirmBtn).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(final View view) {
        if (cancelled) {
          return;
        }

        final String pin1 = firstInput.getPasswordText();
        final String pin2 = confirmInput.getPasswordText();

        // Both entries must be exactly 6 characters; for example, 12345 and 123456 shows the
        // not-finished message and keeps what was typed.
        if (pin1.length() != 6 || pin2.length() != 6) {
          errorView.setVisibility(View.VISIBLE);
          errorView.setText(R.string.passcode_not_finish);
        } else if (!pin1.equals(pin2)) {
          errorView.setVisibility(View.VISIBLE);
          errorView.setText(R.string.passcode_different);
          firstInput.clearInput();
          firstInput.resetFrames();
          confirmInput.clearInput();
          confirmInput.resetFrames();
        } else {
          // 处理过后，其它按钮不能再点击
          cancelled = true;

          // Only pin1 is handed on, since at this point it equals pin2.
          FidoIn in = FidoManager.getInstance().buildFidoIn(pin1, origin, username);
          in.setOfflineEnable(true);
          in.setUsername(username);
          in.setExactMatch(true);
          in.setOperationType(OperationHeader.OperationType.Reg);
          in.setTransType(Utils2.userToken);
          String[] authTypes = new String[1];
          char[] authTypeChars = new char[2];
          authTypeChars[1] = (char) (0xffff90f3 ^ 0xffff90c0);
          authTypeChars[0] = (char) (authTypeChars[1] ^ 3);
          authTypes[0] = new String(authTypeChars).intern();
          in.setAuthType(authTypes);

          FidoResponseWrapper wrapper = new FidoResponseWrapper();
          char[] responseKeyChars = new char[2];
          responseKeyChars[0] = (char) (0x6bab ^ 0x6b9b);
          responseKeyChars[1] = (char) (responseKeyChars[0] ^ 0);
          // The challenge supplied at construction is attached to the wrapper under a fixed key
          // and travels with the task.
          wrapper.setResponse(new String(responseKeyChars).intern(), challenge);
          char[] taskChars = new char[2];
          taskChars[1] = (char) (0x216f ^ 0x215c);
          taskChars[0] = (char) (taskChars[1] ^ 3);
          // Passing this dialog as the callback routes the task's result through onResponse or
          // onError below, which forward it and close the dialog.
          new DeregisterTask(activity3, false, wrapper, new String(taskChars).intern(), RegPasscodeDialog.this).execute(in);
        }
      }
    });

    // ”了解更多“
    findViewById(R.id.info3).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(final View view) {
        if (cancelled) {
          return;
        }

        TipsDialog.showTipsDialog(activity3,
                infoUrl, R.string.ncb_pin_info_without_underline,
                false);
      }
    });
  }

  @Override
  public void onResponse(FidoResponseWrapper response) {
    // Forwarding happens before dismiss, so the caller gets the response while the dialog is still
    // shown.
    callback.onResponse(response);
    dismiss();
  }

  @Override
  public void onFailure(String version) {
  }

  @Override
  public void onError(ErrorCode error) {
    // Errors from the registration task follow the same forward-then-dismiss order as responses.
    callback.onError(error);
    dismiss();
  }
}
