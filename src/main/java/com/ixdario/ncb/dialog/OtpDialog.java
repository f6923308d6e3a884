/*
 * Shows a one-time code computed from the key data, user name and counter, with a 60-second
 * countdown that closes the dialog when it runs out. onCreate fills the views, hands the code to
 * the optional message listener and starts a Countdown thread. That thread posts each
 * remaining-seconds label through the shared Handler. Detaching from the window pushes the counter
 * to its limit so the thread exits. An optional reset-passcode link reports NEED_RESET_PASSCODE to
 * the AuthCallback before dismissing.
 */
package com.ixdario.ncb.dialog;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixdario.ncb.R;
import com.ixdario.ncb.callback.MessageCallback;
import com.ixdario.ncb.callback2.AuthCallback;
import com.ixdario.ncb.http.ErrorCode;
import com.ixdario.ncb.log.LogBuilder;
import com.ixdario.ncb.otp.TotpGenerator;

public class OtpDialog extends AuthBaseDialog {
  public int toolbarTitleRes;
  public int titleRes, infoRes, buttonRes;
  public byte[] keyData;
  public String userName;
  public Long counter;

  // 用于重设密码提示
  public boolean showChangePasscode;

  public TextView otpView, titleView, infoView;
  public TextView timeoutView;
  public Button confirmButton;
  /**
   * Created with the no-argument constructor, so it posts to the Looper of the thread that
   * constructs the dialog.
   */
  public Handler handler = new Handler();
  public Countdown countdown;
  public MessageCallback textListener;
  public AuthCallback callback;

  public OtpDialog(@NonNull final Context context, final int toolbarTitleRes, final int titleRes,
                   final int infoRes, final int buttonRes, final byte[] keyData, final String userName,
                   final Long counter, final boolean showChangePasscode, final MessageCallback listener,
                   final AuthCallback callback) {
    super(context);

    this.toolbarTitleRes = toolbarTitleRes;
    this.titleRes = titleRes;
    this.infoRes = infoRes;
    this.buttonRes = buttonRes;
    this.keyData = keyData;
    this.userName = userName;
    this.counter = counter;
    this.showChangePasscode = showChangePasscode;
    this.textListener = listener;
    this.callback = callback;
  }

  @Override
  public void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.dialog_show_otp);

    otpView = (TextView) findViewById(R.id.otp);
    titleView = (TextView) findViewById(R.id.display_otp_title);
    infoView = (TextView) findViewById(R.id.info1);
    timeoutView = (TextView) findViewById(R.id.timeout);
    confirmButton = (Button) findViewById(R.id.txnConfirmBtn);

    Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
    ((TextView) findViewById(R.id.toolbar_title)).setText(getContext().getResources().getString(toolbarTitleRes));
    toolbar.setNavigationIcon(R.drawable.ic_navigation_bar_back);
    toolbar.setNavigationOnClickListener(new DismissClickListener(OtpDialog.this));

    // 生成OTP
    final String otp = TotpGenerator.generateTotp(keyData, userName, counter);
    otpView.setText(otp);
    titleView.setText(titleRes);
    infoView.setText(infoRes);
    confirmButton.setText(buttonRes);
    if (textListener != null) {
      // The generated code is passed out only when a listener was supplied; the dialog shows it
      // either way.
      textListener.onMessage(otp);
    }

    // 启动倒计时
    countdown = new Countdown();
    countdown.start();

    // 确认按钮
    confirmButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        OtpDialog.this.dismiss();
      }
    });

    // 显示”重设口令“
    if (showChangePasscode) {
      findViewById(R.id.tv_changePasscode_title).setVisibility(View.VISIBLE);
      findViewById(R.id.tv_changePasscode_description).setVisibility(View.VISIBLE);
      findViewById(R.id.txnChangePasscode).setVisibility(View.VISIBLE);
      findViewById(R.id.txnChangePasscode).setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (callback != null) {
            // The reset request is reported before dismissing; with a null callback the link only
            // closes the dialog.
            callback.onError(ErrorCode.NEED_RESET_PASSCODE);
          }
          OtpDialog.this.dismiss();
        }
      });
    }
  }

  /*
    对话框移出窗口时，结束倒计时线程
   */
  @Override
  public void onDetachedFromWindow() {
    super.onDetachedFromWindow();

    if (countdown != null) {
      // Setting the count to its limit makes the Countdown loop condition false, so the thread
      // stops after its current sleep instead of running on for the rest of the minute.
      countdown.secondsLeft = 60;
    }
  }

  /**
   * Background thread that counts secondsLeft from 0 up to 60, one step per second; the value is
   * read both by this thread and by the posted label updates.
   */
  public class Countdown extends Thread {
    public int secondsLeft = 0;

    @Override
    public void run() {
      while (secondsLeft < 60) {
        ++secondsLeft;
        handler.post(new Runnable() {
          @Override
          public void run() {
            char[] prefixChars = {};
            // The posted task reads secondsLeft when it runs, not when it was posted; after the
            // first increment it normally shows 60 - 1 = 59.
            StringBuilder builder = LogBuilder.newBuilder(new String(prefixChars).intern()).append(60 - secondsLeft);
            char[] suffixChars = {(char) (0xffffe282 ^ 0xffffe2a2)};
            timeoutView.setText(builder.append(new String(suffixChars).intern()).toString());
          }
        });

        // Dismissal happens on the 60th step, right after the label for 0 seconds is posted; the
        // loop then ends because its condition fails.
        if (secondsLeft == 60) {
          // 时间到
          // 取消对话框
          dismiss();
        }

        try {
          Thread.sleep(1000L);
        } catch (final InterruptedException e) {
          // An interrupt only cuts the current sleep short; the loop keeps counting.
          e.printStackTrace();
        }
      }
    }
  }
}
