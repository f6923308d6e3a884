/*
 * Passcode entry dialog. It takes a six-character passcode and, in one layout mode, transaction
 * data, then starts a FingerprintAuthThread when initMode is set or a FidoAuthThread otherwise;
 * both report to authListener. The busy flag blocks another submission until a length error or a
 * callback's onReset clears it. Failed attempts are counted in SharedPreferences through storage
 * cast to AttemptLimiter, and reaching the limit reports ACCOUNT_LOCKED. Callers set authType,
 * titleResId, the text fields and the flags before the dialog is first shown, because onCreate
 * reads them there.
 */
package com.ixdario.ncb.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixdario.ncb.R;
import com.ixdario.ncb.auth.FidoAuthThread;
import com.ixdario.ncb.auth.FingerprintAuthThread;
import com.ixdario.ncb.callback2.AuthCallback;
import com.ixdario.ncb.contract.Reader;
import com.ixdario.ncb.http.ErrorCode;
import com.ixdario.ncb.http.UiMode;
import com.ixdario.ncb.passcode.PasscodeInputView;
import com.ixdario.ncb.storage.AttemptLimiter;
import com.ixdario.ncb.storage.Utils2;

public class PasscodeDialog extends AuthBaseDialog implements View.OnClickListener {
    public int titleResId;
    public LinearLayout txnDataLayout;
    public PasscodeInputView passcodeInput;
    public TextView forgetPasscodeView;
    public TextView errorHint;
    public Button confirmButton;
    public EditText txnDataEdit;
    public TextView smsOtpSwitch;
    public UiMode authType;
    public String tokenName;
    public String txnText;
    public String titleText;
    public String txnData;
    public String userId;
    public String appId;
    public AuthCallback authListener;
    /**
     * True from the moment a submission starts; while it is set, onClick launches nothing.
     */
    public boolean busy = false;
    /**
     * Must be an AttemptLimiter at runtime, because both fail-count methods cast it.
     */
    public Reader storage;
    public boolean showSmsOtp;
    public boolean useFido;
    public boolean initMode;
    public Activity hostActivity;

    public PasscodeDialog(@NonNull Activity context) {
        super(context);
        this.storage = Utils2.createSession();
        this.hostActivity = context;
    }

    /**
     * Each static setter stores the value and returns it, so it can be used inside an expression.
     */
    public static boolean setInitMode(PasscodeDialog dialog, boolean initMode) {
        dialog.initMode = initMode;
        return initMode;
    }

    public static boolean setShowSmsOtp(PasscodeDialog dialog, boolean showSmsOtp) {
        dialog.showSmsOtp = showSmsOtp;
        return showSmsOtp;
    }

    public static boolean setUseFido(PasscodeDialog dialog, boolean useFido) {
        dialog.useFido = useFido;
        return useFido;
    }

    public static boolean setBusy(PasscodeDialog dialog, boolean busy) {
        dialog.busy = busy;
        return busy;
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_auth_passcode);
        // The default listener is used only when the caller has not assigned one before onCreate.
        if (this.authListener == null) {
            this.authListener = new EnterPasscodeCallback();
        }
        // The base toolbar handler dismisses the dialog first; this listener then reports UI_BACK.
        setupToolbar(this.titleResId, new View.OnClickListener() {
            public void onClick(View v) {
                PasscodeDialog.this.authListener.onError(ErrorCode.UI_BACK);
            }
        });
        this.txnDataLayout = (LinearLayout) findViewById(R.id.txnDataLayout);
        this.passcodeInput = (PasscodeInputView) findViewById(R.id.passcodeIV);
        this.forgetPasscodeView = (TextView) findViewById(R.id.forget_passcode);
        this.errorHint = (TextView) findViewById(R.id.tv_err_hint);
        this.confirmButton = (Button) findViewById(R.id.confirmBtn);
        this.txnDataEdit = (EditText) findViewById(R.id.txnData);
        this.smsOtpSwitch = (TextView) findViewById(R.id.switch_sms_otp_auth);
        if (!TextUtils.isEmpty(this.txnText)) {
            ((TextView) findViewById(R.id.txn)).setText(getContext().getString(R.string.please_input) + this.txnText);
        }
        String currentSubject = this.titleText;
        char[] charArray = new char[2];
        charArray[1] = (char) (0x2711 ^ 0x2723);
        charArray[0] = (char) (charArray[1] ^ 2);
        // The title is replaced only when titleText equals the fixed two-character string built
        // above; a null titleText never matches.
        if (new String(charArray).intern().equals(currentSubject)) {
            ((TextView) findViewById(R.id.title)).setText(R.string.auth_enter_pin_02);
        }
        // The layout depends on the position of the auth mode in its enum
        int ordinal = this.authType.ordinal();
        // authType must be non-null before onCreate or ordinal() throws. Ordinals other than 0 and
        // 1 leave the transaction layout as the XML defines it.
        if (ordinal == 0) {
            this.txnDataLayout.setVisibility(View.VISIBLE);
            // Preset transaction data is shown dimmed and read-only, and onClick later submits it
            // unchanged.
            if (this.txnData != null) {
                this.txnDataLayout.setAlpha(0.5f);
                this.txnDataEdit.setEnabled(false);
                this.txnDataEdit.setText(this.txnData);
            } else {
                this.confirmButton.setAlpha(0.5f);
                this.confirmButton.setEnabled(false);
                // Without preset data, the confirm button stays disabled until at least four
                // characters are typed. "123" keeps it off, "1234" turns it on, and deleting back
                // to three turns it off again.
                this.txnDataEdit.addTextChangedListener(new TextWatcher() {
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    public void afterTextChanged(Editable s) {
                        if (s.length() >= 4) {
                            PasscodeDialog.this.confirmButton.setEnabled(true);
                            PasscodeDialog.this.confirmButton.setAlpha(1.0f);
                            return;
                        }
                        PasscodeDialog.this.confirmButton.setEnabled(false);
                        PasscodeDialog.this.confirmButton.setAlpha(0.5f);
                    }
                });
            }
        } else if (ordinal == 1) {
            this.txnDataLayout.setVisibility(View.GONE);
        }
        this.confirmButton.setOnClickListener(this);
        this.forgetPasscodeView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                PasscodeDialog.this.authListener.onError(ErrorCode.FORGOT_PASSCODE);
            }
        });
        // The SMS OTP link is shown and wired only when showSmsOtp is true at creation time; its
        // tap reports SMS_OTP.
        if (this.showSmsOtp) {
            this.smsOtpSwitch.setVisibility(View.VISIBLE);
            this.smsOtpSwitch.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    PasscodeDialog.this.authListener.onError(ErrorCode.SMS_OTP);
                }
            });
        }
        // When the passcode input reports completion, the soft keyboard is hidden. The window
        // token is null while the view is detached, and then nothing is hidden.
        this.passcodeInput.setmInputListener(new PasscodeInputView.OnInputListener() {
            public void onComplete() {
                IBinder token = PasscodeDialog.this.passcodeInput.getWindowToken();
                if (token != null) {
                    // The service name passed to getSystemService is built from this char array,
                    // and the result is cast to InputMethodManager.
                    char[] serviceName = new char[12];
                    serviceName[10] = (char) (0xffff9df5 ^ 0xffff9d9a);
                    serviceName[11] = (char) (serviceName[10] ^ 0xb);
                    serviceName[6] = (char) (serviceName[10] ^ 2);
                    serviceName[4] = (char) (serviceName[6] ^ 0x19);
                    serviceName[7] = (char) (serviceName[6] ^ 8);
                    serviceName[1] = (char) (serviceName[7] ^ 0xb);
                    serviceName[9] = (char) (serviceName[1] ^ 6);
                    serviceName[8] = (char) (serviceName[7] ^ 0x11);
                    serviceName[3] = (char) (serviceName[9] ^ 0x1d);
                    serviceName[0] = (char) (serviceName[7] ^ 0xc);
                    serviceName[5] = (char) (serviceName[7] ^ 0x3a);
                    serviceName[2] = (char) (serviceName[5] ^ 0x2f);
                    ((InputMethodManager) PasscodeDialog.this.hostActivity.getSystemService(new String(serviceName).intern())).hideSoftInputFromWindow(token, 0);
                }
            }
        });
    }

    public void onClick(View v) {
        // Every click clears the previous error hint, including clicks ignored because a
        // submission is running.
        this.errorHint.setText(new String(new char[0]).intern());
        // The edit text is read only while txnData is null. Once filled, txnData is kept, so later
        // edits in the field are not picked up by retries.
        if (this.txnData == null) {
            this.txnData = this.txnDataEdit.getText().toString();
        }
        // busy is set before the thread starts, so a double tap launches only one thread.
        if (!this.busy) {
            this.busy = true;
            String passcode = this.passcodeInput.getPasswordText();
            // Exactly six characters are required. Five characters show the not-finished hint and
            // clear busy at once, because no thread was started.
            if (passcode.length() != 6) {
                this.errorHint.setText(R.string.auth_passcode_not_finish);
                this.busy = false;
            } else if (this.initMode) {
                char[] mode = new char[2];
                mode[1] = (char) (0xffffb599 ^ 0xffffb5aa);
                mode[0] = (char) (mode[1] ^ 3);
                new FingerprintAuthThread(this.hostActivity, this.userId, new String(mode).intern(), passcode, this.txnData, this.useFido, this.authListener).start();
            } else {
                // In this branch busy stays true until the listener's onReset clears it.
                char[] mode = new char[2];
                mode[0] = (char) (0x339 ^ 0x309);
                mode[1] = (char) (mode[0] ^ 3);
                new FidoAuthThread(this.hostActivity, this.userId, this.appId, new String(mode).intern(), passcode, this.txnData, this.tokenName, this.useFido, this.authListener).start();
            }
        }
    }

    /**
     * Writes 0 under countKey in the preferences file named from userId; when that name is null
     * nothing is written. apply queues the write asynchronously.
     */
    public static void resetFailCount(PasscodeDialog dialog) {
        AttemptLimiter limiter = (AttemptLimiter) dialog.storage;
        Context context = dialog.hostActivity;
        String prefsName = limiter.deriveName(dialog.userId);
        if (prefsName != null) {
            SharedPreferences.Editor editor = context.getSharedPreferences(prefsName, 0).edit();
            editor.putInt(limiter.countKey, 0);
            editor.apply();
        }
    }

    public static void incrementFailCount(PasscodeDialog dialog) {
        AttemptLimiter limiter = (AttemptLimiter) dialog.storage;
        Context context = dialog.hostActivity;
        String prefsName = limiter.deriveName(dialog.userId);
        if (prefsName != null) {
            // Read-modify-write: a missing count becomes 1 and a stored 2 becomes 3. commit writes
            // synchronously, so the write is finished before the limit check runs.
            SharedPreferences prefs = context.getSharedPreferences(prefsName, 0);
            int count = prefs.getInt(limiter.countKey, 0) + 1;
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt(limiter.countKey, count);
            editor.commit();
        }
        // The check runs even when no count was written. At the limit, authListener gets
        // ACCOUNT_LOCKED; with EnterPasscodeCallback that closes the dialog and shows a toast.
        if (((AttemptLimiter) dialog.storage).isLimitReached(dialog.hostActivity, dialog.userId)) {
            dialog.authListener.onError(ErrorCode.ACCOUNT_LOCKED);
        }
    }

    /**
     * Default listener. Success closes the dialog after the 250 ms delay and clears the count.
     * Failure shows the mismatch hint and counts the attempt, but clears neither the input nor
     * busy.
     */
    public class EnterPasscodeCallback implements AuthCallback {
        public void onSuccess(byte[] sign, Long out, String todo) {
            PasscodeDialog.this.dismissDelayed();
            PasscodeDialog.resetFailCount(PasscodeDialog.this);
        }

        public void onFailed() {
            PasscodeDialog.this.errorHint.setText(R.string.auth_passcode_not_match);
            PasscodeDialog.incrementFailCount(PasscodeDialog.this);
        }

        public void onReset() {
            PasscodeDialog.setBusy(PasscodeDialog.this, false);
        }

        public void onError(ErrorCode error) {
            PasscodeDialog.this.dismissDelayed();
            // Passes whenever hostActivity is non-null.
            if (PasscodeDialog.this.hostActivity instanceof Activity) {
                PasscodeDialog.this.hostActivity.runOnUiThread(new Runnable() {
                    public void run() {
                        // The toast text is built from this fixed char array.
                        char[] message = new char[7];
                        message[2] = (char) (0x21f7 ^ 0x2198);
                        message[3] = (char) (message[2] ^ 0x1b);
                        message[6] = (char) (message[2] ^ 0xffff8d4a);
                        message[5] = (char) (message[2] ^ 0x595e);
                        message[0] = (char) (message[6] ^ 0xfffff83a);
                        message[1] = (char) (message[5] ^ 0x3b21);
                        message[4] = (char) (message[1] ^ 0x6260);
                        Toast.makeText(PasscodeDialog.this.hostActivity, new String(message).intern(), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
    }

    /**
     * Listener that keeps the dialog open after a failure so the user can retry;
     * DialogAuthCallback extends it.
     */
    public class ConfirmPasscodeCallback implements AuthCallback {
        public void onSuccess(byte[] sign, Long out, String todo) {
            PasscodeDialog.resetFailCount(PasscodeDialog.this);
            PasscodeDialog.this.dismiss();
            // onReset is dispatched virtually, so a subclass override also runs here, after the
            // dialog is dismissed.
            onReset();
        }

        public void onFailed() {
            PasscodeDialog.this.errorHint.setText(R.string.auth_passcode_not_match);
            // The frames and the input are cleared so the user types the passcode again from
            // empty.
            PasscodeDialog.this.passcodeInput.resetFrames();
            PasscodeDialog.this.passcodeInput.clearInput();
            // This may report ACCOUNT_LOCKED through authListener before onReset clears busy.
            PasscodeDialog.incrementFailCount(PasscodeDialog.this);
            onReset();
        }

        public void onReset() {
            PasscodeDialog.setBusy(PasscodeDialog.this, false);
        }

        /**
         * Empty here; DialogAuthCallback supplies the error handling.
         */
        public void onError(ErrorCode error) {
        }
    }
}
