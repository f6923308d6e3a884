/*
 * Offers the user a choice between registering now and later, guarded by a single-submit flag.
 * Choosing later dismisses the dialog and reports onFailure(null) to the FidoCallback. Choosing to
 * register first requires the SDK to report an enrolled fingerprint. It then builds a registration
 * FidoIn from fidoData and the user name and runs a DeregisterTask that reports straight to the
 * same callback. The info link opens the terms page, and the toolbar back button reports UI_BACK.
 */
package com.ixdario.ncb.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.ixdario.appsdk.FidoAppSDK;
import com.ixdario.appsdk.FidoIn;
import com.ixdario.appsdk.commlib.api.FidoStatus;
import com.ixdario.appsdk.entity.OperationHeader;
import com.ixdario.ncb.R;
import com.ixdario.ncb.callback.FidoCallback;
import com.ixdario.ncb.http.ErrorCode;
import com.ixdario.ncb.storage.Utils2;
import com.ixdario.ncb.task.DeregisterTask;

public class RegBothDialog extends AuthBaseDialog {
  public Activity activity2;
  public String username, fidoData, termsUrl;
  public FidoCallback listener;

  // 防止重复提交
  public boolean submitted = false;

  public RegBothDialog(final Activity activity, final String username,
                       final String fidoData, final String termsUrl, final String unused,
                       final FidoCallback listener) {
    super(activity);

    this.activity2 = activity;
    this.username = username;
    this.fidoData = fidoData;
    this.termsUrl = termsUrl;
    this.listener = listener;
  }

  @Override
  public void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.dialog_reg_both);

    // 稍后注册
    findViewById(R.id.regLaterBtn).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (submitted) {
          return;
        }

        submitted = true;
        dismissDelayed();

        if (listener != null) {
          listener.onFailure(null);
        }
      }
    });

    // 注册
    findViewById(R.id.agreeToRegBtn).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (submitted) {
          return;
        }

        // This check runs before submitted is set, so when no fingerprint is enrolled the error is
        // reported and the button stays usable for another tap.
        if (FidoAppSDK.getInstance().isHaveFinger(activity2).status == FidoStatus.FAILED) {
          listener.onError(ErrorCode.NEED_ENROLL_FINGERPRINT);
          return;
        }

        submitted = true;
        dismissDelayed();

        // 再次检查指纹
        if (FidoAppSDK.getInstance().isHaveFinger(activity2).status == FidoStatus.FAILED) {
          listener.onError(ErrorCode.NEED_ENROLL_FINGERPRINT);
        } else {
          FidoIn in = FidoIn.Builder().setFidoIn(fidoData);
          in.setOfflineEnable(true);
          in.setUsername(username);
          in.setExactMatch(true);
          in.setOperationType(OperationHeader.OperationType.Reg);
          in.setTransType(Utils2.userToken);
          String[] authTypes = new String[1];
          char[] authTypeChars = new char[2];
          authTypeChars[1] = (char) (0x2b5f ^ 0x2b6f);
          authTypeChars[0] = (char) (authTypeChars[1] ^ 0);
          authTypes[0] = new String(authTypeChars).intern();
          in.setAuthType(authTypes);
          char[] taskChars = new char[2];
          taskChars[0] = (char) (0xffffb135 ^ 0xffffb105);
          taskChars[1] = (char) (taskChars[0] ^ 0);
          // The FidoCallback is passed on as the task's callback, so registration results go
          // straight to the caller rather than through this dialog.
          new DeregisterTask(activity2, true, null, new String(taskChars).intern(), listener).execute(in);
        }
      }
    });

    // 了解更多
    findViewById(R.id.info).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        TipsDialog.showTipsDialog(activity2,
                termsUrl, R.string.ncb_terms_and_conditions_without_underline,
                false);
      }
    });

    // Toolbar
    setupToolbar(R.string.ncb_reg_passcode_title, new View.OnClickListener() {
      @Override
      public void onClick(final View view) {
        // The back button is not guarded by submitted, so it can still report UI_BACK after a
        // choice was made.
        RegBothDialog.this.dismiss();
        listener.onError(ErrorCode.UI_BACK);
      }
    });
  }
}
