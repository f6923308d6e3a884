/*
 * Builds its layout in code: a title, one button per OTP kind and a status line. A button calls
 * restartAuth, which sets inProgress and opens a passcode dialog with a MenuForwarder for that
 * mode. tCallback and lCallback are ScreenCallbacks for the two modes, and showOtp hands the
 * matching one to the OtpDialog. onMessage both displays each OTP and sets RESULT_OK with it. The
 * title and user id come from extras whose names titleKey and userKey assemble at run time.
 */
package com.ixdario.ncb.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdario.ncb.FidoOperationUtils;
import com.ixdario.ncb.R;
import com.ixdario.ncb.auth.LanguageRequestThread;
import com.ixdario.ncb.callback.MessageCallback;
import com.ixdario.ncb.callback2.AuthCallback;
import com.ixdario.ncb.dialog.MenuForwarder;
import com.ixdario.ncb.dialog.OtpDialog;
import com.ixdario.ncb.dialog.PasscodeDialog;
import com.ixdario.ncb.http.ErrorCode;
import com.ixdario.ncb.http.UiMode;
import com.ixdario.ncb.storage.Utils2;

/**
 * The pre-authentication (OTP) screen started by SoftTokenOperationUtils.preAuthentication: the
 * user picks a transaction OTP (T) or a login OTP (L), confirms with the passcode and sees the OTP.
 * The OTP is made offline from the seed stored at registration. Closing the screen returns the
 * last OTP shown; an error ends it with the error intent.
 */
public class OTPMenuActivity extends BaseAuthAppCompatActivity implements MessageCallback {
    public static final String EXTRA_OTP = "otp";

    /** Receives the address of the help page in the user's language. */
    public interface LanguageUrlListener extends LanguageRequestThread.ResultListener {
        void onUrlLoaded(String url);
    }

    public String userId;
    public String title;
    public String otp;
    /**
     * Guards restartAuth against opening a second dialog. ScreenCallback.onReset and onError clear
     * it.
     */
    public boolean inProgress;
    public int state;
    public TextView statusView;
    public PasscodeDialog passcodeDialog;

    /**
     * There is one callback per mode, so the OTP dialog reports back in the mode it was opened
     * for.
     */
    public AuthCallback tCallback = new ScreenCallback(UiMode.T);
    public AuthCallback lCallback = new ScreenCallback(UiMode.L);

    /**
     * The screen's side of one kind of OTP: success shows it, the back button returns to the menu,
     * any other error ends the screen with it.
     */
    public class ScreenCallback implements AuthCallback {
        public final UiMode mode;

        public ScreenCallback(UiMode mode) {
            this.mode = mode;
        }

        @Override
        public void onSuccess(byte[] msg, Long an, String str) {
            showOtp(msg, an, str, mode);
        }

        @Override
        public void onFailed() {
        }

        @Override
        public void onReset() {
            // Clearing inProgress lets the user pick a menu button again.
            setInProgress(OTPMenuActivity.this, false);
        }

        @Override
        public void onError(ErrorCode error) {
            setInProgress(OTPMenuActivity.this, false);
            // UI_BACK only returns to the menu, keeping the screen and any earlier result. Every
            // other error finishes it.
            if (error == ErrorCode.UI_BACK) {
                return;
            }
            // This replaces any RESULT_OK set by an earlier onMessage.
            setResult(Activity.RESULT_CANCELED, Utils2.buildErrorIntent(OTPMenuActivity.this, error));
            finish();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // The extra names come from the helpers below rather than from constants.
        title = intent.getStringExtra(titleKey());
        userId = intent.getStringExtra(userKey());

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView titleView = new TextView(this);
        titleView.setText(title);
        root.addView(titleView);
        Button txnButton = new Button(this);
        txnButton.setText(R.string.str_ncb_otp_fingerprint_hint);
        txnButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both buttons pass the same request code and differ only in mode.
                restartAuth(OTPMenuActivity.this, title, FidoOperationUtils.DEFAULT_REQ_CODE_PRE_AUTHENTICATION, UiMode.T);
            }
        });
        root.addView(txnButton);
        Button loginButton = new Button(this);
        loginButton.setText(R.string.str_ncb_login_fingerprint_hint);
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                restartAuth(OTPMenuActivity.this, title, FidoOperationUtils.DEFAULT_REQ_CODE_PRE_AUTHENTICATION, UiMode.L);
            }
        });
        root.addView(loginButton);
        statusView = new TextView(this);
        root.addView(statusView);
        setContentView(root);
        new LanguageRequestThread(this, new LanguageUrlListener() {
            @Override
            public void onUrlLoaded(String url) {
            }
        }).start();
    }

    /**
     * Asks for the passcode; the dialog runs the local authentication that returns the stored seed.
     */
    public static void restartAuth(OTPMenuActivity activity, String label, int requestCode, UiMode mode) {
        // A tap while a dialog is pending is ignored, so at most one passcode dialog is open at a
        // time.
        if (activity.inProgress) {
            return;
        }
        setInProgress(activity, true);
        PasscodeDialog dialog = new PasscodeDialog(activity);
        dialog.titleResId = R.string.auth_enter_pin_02;
        dialog.authType = mode;
        dialog.userId = activity.userId;
        // Init mode is on here, as in UiPoster's offline flow, while AuthActivity's online dialog
        // does not set it.
        PasscodeDialog.setInitMode(dialog, true);
        // MenuForwarder receives the dialog's results together with the chosen mode.
        dialog.authListener = new MenuForwarder(activity, dialog, mode);
        activity.passcodeDialog = dialog;
        dialog.show();
    }

    public void showOtp(byte[] keyData, Long counter, String userName, UiMode mode) {
        OtpDialog dialog = new OtpDialog(this, R.string.auth_enter_pin_02,
                mode == UiMode.T ? R.string.str_ncb_otp_fingerprint_hint : R.string.str_ncb_login_fingerprint_hint,
                R.string.str_ncb_fingerprint_matched, android.R.string.ok, keyData, userName, counter, false, this,
                mode == UiMode.T ? tCallback : lCallback);
        dialog.show();
    }

    public static void setInProgress(OTPMenuActivity activity, boolean inProgress) {
        activity.inProgress = inProgress;
    }

    public static void updateState(OTPMenuActivity activity, int state) {
        activity.state = state;
    }

    @Override
    public void onMessage(String message) {
        otp = message;
        // statusView is created in onCreate, before any OTP can arrive.
        statusView.setText(message);
        Intent data = new Intent();
        data.putExtra(EXTRA_OTP, message);
        // The result is set every time, so closing the screen returns the latest OTP; a later
        // error other than back overrides it.
        setResult(Activity.RESULT_OK, data);
    }

    /** The title extra, built as preAuthentication builds it. */
    private static String titleKey() {
        // Builds an 11-character name in which each character is XOR-derived from one set earlier.
        // The assignment order matters, and the result must equal the name the launching side
        // uses.
        char[] titleKey = new char[11];
        titleKey[4] = (char) (0xffffae68 ^ 0xffffae0b);
        titleKey[8] = (char) (titleKey[4] ^ 8);
        titleKey[0] = (char) (titleKey[8] ^ 0xf);
        titleKey[7] = (char) (titleKey[8] ^ 4);
        titleKey[6] = (char) (titleKey[8] ^ 0x3f);
        titleKey[9] = (char) (titleKey[8] ^ 0xe);
        titleKey[3] = (char) (titleKey[4] ^ 0xa);
        titleKey[2] = (char) (titleKey[7] ^ 0x19);
        titleKey[1] = (char) (titleKey[3] ^ 0xc);
        titleKey[5] = (char) (titleKey[6] ^ 0x31);
        titleKey[10] = (char) (titleKey[8] ^ 5);
        return new String(titleKey).intern();
    }

    /** The user (FIO key) extra, built as preAuthentication builds it. */
    private static String userKey() {
        // Builds an 8-character name the same way, with the same ordering rule and the same need
        // to match the launching side.
        char[] discardKey = new char[8];
        discardKey[5] = (char) (0xffffb073 ^ 0xffffb00a);
        discardKey[4] = (char) (discardKey[5] ^ 0x2d);
        discardKey[3] = (char) (discardKey[5] ^ 0x11);
        discardKey[0] = (char) (discardKey[3] ^ 9);
        discardKey[6] = (char) (discardKey[0] ^ 0x11);
        discardKey[7] = (char) (discardKey[5] ^ 0x1c);
        discardKey[1] = (char) (discardKey[0] ^ 0x14);
        discardKey[2] = (char) (discardKey[1] ^ 1);
        return new String(discardKey).intern();
    }
}
