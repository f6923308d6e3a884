/*
 * Runs one authentication round through a FIDO UAF SDK and returns the outcome to the launching
 * activity as a result Intent. onCreate starts SDK initialisation. onUafInitialiseComplete then
 * reads the launch extras, checks registration and authenticator state, pushes settings into
 * static fields of the passcode fragment, and starts a FioTransactionTask whose handler calls back
 * into onResult or onError. onResult derives an OTP from the pin and the response timestamp, and
 * may show it in a secure dialog with a 60-second countdown before finishing. onError records the
 * error and, for two error codes, also unlocks or re-enrols and deregisters. The pin and the other
 * launch values sit in instance fields that these callbacks share.
 */
package com.telletro.boc.sotp.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.qualevik.fido.client.sdk.core.IFidoSdk;
import com.qualevik.fido.client.sdk.core.IUafDeregistrationCallback;
import com.qualevik.fido.client.sdk.core.IUafInitialiseCallback;
import com.qualevik.fido.client.sdk.exception.UafProcessingException;
import com.qualevik.fido.client.sdk.ui.TransactionDisplayer;
import com.ixdario.uaf.offlineauth.AuthConfig;
import com.ixdario.uaf.offlineauth.AuthFlow;
import com.ixdario.uaf.offlineauth.AuthResponse;
import com.ixdario.uaf.offlineauth.FidoTransactionHandler;
import com.ixdario.uaf.offlineauth.PreferenceHelper;
import com.ixdario.uaf.offlineauth.FioTransactionTask;
import com.ixdario.uaf.offlineauth.FioUafHelper;
import com.ixdario.uaf.offlineauth.JsonConverter;
import com.ixdario.uaf.offlineauth.LocaleHelper;
import com.ixdario.uaf.offlineauth.OtpGenerator;
import com.ixdario.uaf.offlineauth.RsaKeyManager;
import com.ixdario.uaf.offlineauth.TransactionTaskConfig;
import com.ixdario.uaf.offlineauth.UafSdkManager;
import com.ncb.com.R;
import com.telletro.boc.authapp.model.Error;
import com.telletro.boc.authapp.task.IOperationErrorCallback;
import com.telletro.boc.sotp.fragment.CustomAuthFingerprintFragment;
import com.telletro.boc.sotp.fragment.CustomAuthPasscodeFragment;

/**
 * Serves as the SDK initialisation callback, the transaction result callback and the operation
 * error callback, so every outcome of the flow arrives here. Apart from the two callbacks of the
 * OTP dialog, each path that finishes the activity does so from one of these callbacks.
 */
public class AuthenticationActivity extends AppCompatActivity implements IUafInitialiseCallback, AuthConfig.ResultCallback,
        IOperationErrorCallback {
    /**
     * Serialises the AuthResponse into the result Intent in onResult.
     */
    private JsonConverter payloadBuilder;
    /**
     * Built once in the constructor from XOR'd character codes and never reassigned.
     */
    private final String sessionPrefix;
    private TransactionDisplayer transactionDisplayer;
    /**
     * Comes from the launch extras. onResult may replace it with a passcode typed during the flow.
     * It is set to null when the flow ends through the dialog buttons, the no-dialog branch or
     * onError.
     */
    private String pin;
    /**
     * Must be non-blank. onUafInitialiseComplete stops with EMPTY_USAGE_CODE otherwise. onResult
     * compares it with a single-character code to pick the passcode source and the dialog texts.
     */
    private String usageCode;
    /**
     * Compared case-insensitively with one-character codes. It may be replaced when fingerprint is
     * unavailable, and it is upper-cased before it reaches the handler.
     */
    private String authMode;
    private String transactionData;
    /**
     * Defaults to false. When true, onResult shows the OTP in a dialog instead of finishing at
     * once.
     */
    private boolean displayOtp;
    /**
     * Defaults to true when the launch extras omit it.
     */
    private boolean passcodeAllowed;
    /**
     * Defaults to true when the launch extras omit it, and is handed to
     * CustomAuthPasscodeFragment.
     */
    private boolean fingerprintAllowed;
    private String passcode;
    private String pinHint;
    /**
     * Seconds elapsed in the OTP countdown. The background thread increments it, and the dialog's
     * close handlers on the UI thread set it to 60 so that the loop exits at its next check.
     */
    private int elapsedSeconds = 0;
    /**
     * Assigned when the OTP dialog is built, and updated only through runnables posted to
     * uiHandler.
     */
    private TextView timeoutView;
    /**
     * Created when the activity is constructed, so it posts to the main thread. The countdown
     * thread uses it because views may only be changed on that thread.
     */
    private Handler uiHandler = new Handler();

    /**
     * Builds sessionPrefix and the JSON converter. SDK work begins only later, in onCreate.
     */
    public AuthenticationActivity() {
        // Each character after the seed is XOR'd from one assigned earlier, so the assignment
        // order has to stay as written.
        char[] cs = new char[9];
        cs[1] = (char) (0x614f ^ 0x6121);
        cs[6] = (char) (cs[1] ^ 0x21);
        cs[8] = (char) (cs[6] ^ 0x3f);
        cs[3] = (char) (cs[8] ^ 0x20);
        cs[7] = (char) (cs[3] ^ 0x24);
        cs[0] = (char) (cs[1] ^ 0xb);
        cs[5] = (char) (cs[3] ^ 0x35);
        cs[2] = (char) (cs[0] ^ 6);
        cs[4] = (char) (cs[1] ^ 0x1c);
        sessionPrefix = new String(cs).intern();
        this.payloadBuilder = new JsonConverter();
    }

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // Stores this activity's class in a static field of the fingerprint fragment before the
        // SDK can show any fragment.
        CustomAuthFingerprintFragment.hostClass = getClass();
        // Initialisation is asynchronous. It ends in either onUafInitialiseComplete or
        // onUafInitialiseFailed, and both are implemented below.
        UafSdkManager.initialise(this, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        transactionDisplayer.processActivityResult(requestCode, resultCode, intent);
        // Gets the root view through empty_view, which belongs to the tlk_empty layout set in
        // onUafInitialiseComplete. It then paints the root white after the sub-activity returns.
        View empty = findViewById(R.id.empty_view).getRootView();
        empty.setBackgroundColor(getResources().getColor(R.color.white));

    }

    @Override
    public void onResult(final AuthResponse response) {
        char[] cs = new char[10];
        cs[4] = (char) (0xffffc420 ^ 0xffffc473);
        cs[9] = (char) (cs[4] ^ 0xa);
        cs[1] = (char) (cs[9] ^ 0xd);
        cs[7] = (char) (cs[9] ^ 0x12);
        cs[2] = (char) (cs[9] ^ 6);
        cs[6] = (char) (cs[1] ^ 0xb);
        cs[8] = (char) (cs[9] ^ 0x1c);
        cs[5] = (char) (cs[1] ^ 0x15);
        cs[0] = (char) (cs[1] ^ 0x1b);
        cs[3] = (char) (cs[0] ^ 0x1d);
        // Deletes a key named by a runtime-built string before anything else, so the deletion
        // happens whether or not a response arrived.
        RsaKeyManager.deleteKey(new String(cs).intern());

        final Intent returnIntent = new Intent();

        char[] cs1 = new char[14];
        cs1[1] = (char) (0xffffc38d ^ 0xffffc3ec);
        cs1[9] = (char) (cs1[1] ^ 2);
        cs1[2] = (char) (cs1[1] ^ 0x12);
        cs1[10] = (char) (cs1[2] ^ 7);
        cs1[8] = (char) (cs1[10] ^ 0x15);
        cs1[5] = (char) (cs1[2] ^ 0x12);
        cs1[0] = (char) (cs1[10] ^ 0x1c);
        cs1[6] = (char) (cs1[10] ^ 0x1a);
        cs1[3] = (char) (cs1[2] ^ 0x27);
        cs1[13] = (char) (cs1[3] ^ 0x3a);
        cs1[4] = (char) (cs1[3] ^ 0x26);
        cs1[7] = (char) (cs1[1] ^ 0x12);
        cs1[12] = (char) (cs1[8] ^ 0xe);
        cs1[11] = (char) (cs1[12] ^ 6);
        // First extra: a boolean that is true only when a response arrived.
        returnIntent.putExtra(new String(cs1).intern()
                , response != null);
        char[] cs2 = new char[8];
        cs2[5] = (char) (0x2aea ^ 0x2a84);
        cs2[7] = (char) (cs2[5] ^ 0xb);
        cs2[4] = (char) (cs2[7] ^ 0xa);
        cs2[0] = (char) (cs2[5] ^ 0x1c);
        cs2[2] = (char) (cs2[4] ^ 0x1c);
        cs2[1] = (char) (cs2[2] ^ 0x16);
        cs2[3] = (char) (cs2[1] ^ 0x15);
        cs2[6] = (char) (cs2[3] ^ 3);
        // Second extra: the JSON form of the response, written before the null check.
        returnIntent.putExtra(new String(cs2).intern()
                , payloadBuilder.toJson(response));

        // onError builds and sets its own Intent, so the Intent prepared so far is discarded on
        // this path. NO_TRANSACTION makes the boolean extra in onError false.
        if (response == null) {
            onError(Error.NO_TRANSACTION);
            return;
        }

        OtpGenerator otpGenerator = new OtpGenerator();

        // Resets the stored failure count to -1 once a response has arrived.
        PreferenceHelper.setFailureCount(-1);
        // Only for one single-character usage code, the pin is replaced by a passcode entered
        // during the flow. TransactionTaskConfig is tried first, then CustomAuthPasscodeFragment.
        // The source that was used is set back to null so a later round cannot reuse it. If
        // neither source holds a value, the pin from the extras stays.
        if (!PreferenceHelper.isNullOrBlank(usageCode)
                && usageCode.equalsIgnoreCase(new String(new char[]{(char) (0x3ba7 ^ 0x3bf3)}).intern())) {
            if (!PreferenceHelper.isNullOrBlank(TransactionTaskConfig.getPasscode())) {
                pin = TransactionTaskConfig.getPasscode();
                TransactionTaskConfig.setPasscode(null);
            } else if (!PreferenceHelper.isNullOrBlank(CustomAuthPasscodeFragment.getInputPasscode())) {
                pin = CustomAuthPasscodeFragment.getInputPasscode();
                CustomAuthPasscodeFragment.setInputPasscode(null);
            }
        }

        // The OTP depends on both the pin and the response timestamp, so the same pin gives a
        // different code for a different timestamp.
        String otp = otpGenerator.generateOtpAtTime(pin, response.getTimestamp());
        char[] cs3 = new char[3];
        cs3[1] = (char) (0xffffa332 ^ 0xffffa346);
        cs3[2] = (char) (cs3[1] ^ 4);
        cs3[0] = (char) (cs3[1] ^ 0x1b);
        returnIntent.putExtra(new String(cs3).intern(), otp);

        // When displayOtp is false, the else branch finishes immediately with the OTP only in the
        // Intent.
        if (displayOtp && response != null) {


            // The dialog uses a full-screen theme. FLAG_SECURE keeps its content, including the
            // OTP, out of screenshots and screen recordings.
            final Dialog dialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
            dialog.setContentView(R.layout.tlk_display_otp);
            Button button = (Button) dialog.findViewById(R.id.txnConfirmBtn);
            timeoutView = (TextView) dialog.findViewById(R.id.timeout);
            TextView otpTextView = (TextView) dialog.findViewById(R.id.otp);
            otpTextView.setText(otp);

            // Counts down the OTP validity and closes the screen once it has expired
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // One pass per second. Each pass increments the counter, posts a label update
                    // and sleeps 1000 ms. After the third pass the label shows 60 - 3 = 57. The
                    // loop ends when the counter reaches 60 here or when a close handler sets it
                    // to 60.
                    while (elapsedSeconds < 60) {

                        elapsedSeconds++;
                        uiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // The label reads: first warning string, a one-character
                                // separator, the remaining seconds, another one-character
                                // separator, then the second warning string. The separators come
                                // from XOR'd codes.
                                char[] cs = {(char) (0xffff9e62 ^ 0xffff9e42)};
                                char[] cs1 = {(char) (0x3481 ^ 0x34a1)};
                                timeoutView.setText(getResources().getString(R.string.warning_otp_time_out_1) + new String(cs).intern() + (60 - elapsedSeconds) + new String(cs1).intern() + getResources().getString(R.string.warning_otp_time_out_2));
                            }
                        });
                        // Expiry is handled on this background thread. The thread dismisses the
                        // dialog and finishes with RESULT_OK, setting an extra to true, while both
                        // close handlers put false instead.
                        if (elapsedSeconds == 60) {
                            dialog.dismiss();
                            char[] cs5 = new char[7];
                            cs5[0] = (char) (0x31a3 ^ 0x31d1);
                            cs5[3] = (char) (cs5[0] ^ 6);
                            cs5[1] = (char) (cs5[3] ^ 0x11);
                            cs5[2] = (char) (cs5[1] ^ 0x16);
                            cs5[5] = (char) (cs5[1] ^ 0x17);
                            cs5[4] = (char) (cs5[1] ^ 4);
                            cs5[6] = (char) (cs5[0] ^ 6);
                            returnIntent.putExtra(new String(cs5).intern(), true);
                            setResult(RESULT_OK, returnIntent);
                            finish();
                        }

                        try {
                            // This sleep paces the countdown. If it is interrupted, the stack
                            // trace is printed and the loop moves straight to its next pass.
                            Thread.sleep(1 * 1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }).start();

            // Confirm button: setting the counter to 60 stops the countdown thread after its
            // current sleep. The pin is cleared before finishing with RESULT_OK.
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    elapsedSeconds = 60;
                    pin = null;
                    char[] cs5 = new char[7];
                    cs5[1] = (char) (0xffff865f ^ 0xffff863a);
                    cs5[5] = (char) (cs5[1] ^ 0x17);
                    cs5[2] = (char) (cs5[1] ^ 0x16);
                    cs5[3] = (char) (cs5[2] ^ 7);
                    cs5[0] = (char) (cs5[2] ^ 1);
                    cs5[4] = (char) (cs5[0] ^ 0x13);
                    cs5[6] = (char) (cs5[3] ^ 0);
                    returnIntent.putExtra(new String(cs5).intern(), false);
                    setResult(RESULT_OK, returnIntent);
                    finish();
                }
            });

            final TextView title = (TextView) dialog.findViewById(R.id.toolbar_title);
            final Toolbar toolbar = (Toolbar) dialog.findViewById(R.id.toolbar);
            toolbar.setNavigationIcon(R.mipmap.ic_navigate_before_red_24dp);
            // The toolbar's back navigation closes the dialog exactly as the confirm button does.
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    elapsedSeconds = 60;
                    pin = null;
                    char[] cs5 = new char[7];
                    cs5[4] = (char) (0xffffc716 ^ 0xffffc777);
                    cs5[5] = (char) (cs5[4] ^ 0x13);
                    cs5[2] = (char) (cs5[5] ^ 1);
                    cs5[1] = (char) (cs5[2] ^ 0x16);
                    cs5[0] = (char) (cs5[4] ^ 0x13);
                    cs5[6] = (char) (cs5[0] ^ 6);
                    cs5[3] = (char) (cs5[4] ^ 0x15);
                    returnIntent.putExtra(new String(cs5).intern(), false);
                    setResult(RESULT_OK, returnIntent);
                    finish();
                }
            });

            TextView info1 = (TextView) dialog.findViewById(R.id.info1);

            TextView otpTitle = (TextView) dialog.findViewById(R.id.display_otp_title);
            char[] cs4 = {(char) (0x666b ^ 0x663f)};
            // usageCode is non-blank here because onUafInitialiseComplete stops before starting
            // the transaction when it is blank. The title, info text and OTP heading are chosen by
            // comparing it with a single-character code.
            if (usageCode.equalsIgnoreCase(new String(cs4).intern())) {
                title.setText(getResources().getString(R.string.pre_auth_title_1));
                info1.setText(getResources().getString(R.string.warning_input_pin_tran));
                otpTitle.setText(getResources().getString(R.string.display_otp_txn));
            } else {
                info1.setText(getResources().getString(R.string.warning_input_pin));
                title.setText(getResources().getString(R.string.pre_auth_title_2));
                otpTitle.setText(getResources().getString(R.string.display_otp));
            }

            // Copies the window's current attributes and clears FLAG_FULLSCREEN. The dialog then
            // keeps its full-screen theme but still shows the status bar.
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            layoutParams.copyFrom(dialog.getWindow().getAttributes());
            layoutParams.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            dialog.getWindow().setAttributes(layoutParams);
            // The dialog cannot be cancelled, and the activity ignores the back key. It can close
            // only through the button, the toolbar or the timer.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        } else {
            // No OTP screen was requested. The pin is cleared and the activity finishes at once
            // with RESULT_OK, and the OTP travels only in the Intent.
            pin = null;
            char[] cs4 = new char[7];
            cs4[4] = (char) (0xffffd36c ^ 0xffffd30d);
            cs4[5] = (char) (cs4[4] ^ 0x13);
            cs4[2] = (char) (cs4[5] ^ 1);
            cs4[1] = (char) (cs4[4] ^ 4);
            cs4[6] = (char) (cs4[2] ^ 7);
            cs4[3] = (char) (cs4[6] ^ 0);
            cs4[0] = (char) (cs4[2] ^ 1);
            returnIntent.putExtra(new String(cs4).intern(), false);
            setResult(RESULT_OK, returnIntent);
            finish();
        }

    }

    @Override
    public void attachBaseContext(Context newBase) {
        String localeValue = PreferenceHelper.getLocalizedValue(newBase);
        super.attachBaseContext(LocaleHelper.wrapContext(newBase, localeValue));
    }

    @Override
    public void onError(Error error) {

        char[] cs = new char[10];
        cs[0] = (char) (0x76c2 ^ 0x768d);
        cs[3] = (char) (cs[0] ^ 0x1d);
        cs[4] = (char) (cs[3] ^ 1);
        cs[1] = (char) (cs[4] ^ 7);
        cs[2] = (char) (cs[1] ^ 0xb);
        cs[9] = (char) (cs[3] ^ 0xb);
        cs[7] = (char) (cs[0] ^ 4);
        cs[6] = (char) (cs[3] ^ 0xd);
        cs[5] = (char) (cs[1] ^ 0x15);
        cs[8] = (char) (cs[3] ^ 0x17);
        // Deletes a key named by a runtime-built string, as onResult does, so a key is removed on
        // both the success and the failure path.
        RsaKeyManager.deleteKey(new String(cs).intern());

        final Intent returnIntent = new Intent();
        char[] cs1 = new char[14];
        cs1[2] = (char) (0xfffface5 ^ 0xffffac96);
        cs1[6] = (char) (cs1[2] ^ 0x1d);
        cs1[3] = (char) (cs1[6] ^ 0x3a);
        cs1[8] = (char) (cs1[6] ^ 0xf);
        cs1[11] = (char) (cs1[8] ^ 8);
        cs1[0] = (char) (cs1[3] ^ 0x3c);
        cs1[1] = (char) (cs1[3] ^ 0x35);
        cs1[13] = (char) (cs1[2] ^ 0x1d);
        cs1[4] = (char) (cs1[8] ^ 0x13);
        cs1[5] = (char) (cs1[8] ^ 0);
        cs1[7] = (char) (cs1[11] ^ 0x1a);
        cs1[9] = (char) (cs1[11] ^ 0xa);
        cs1[10] = (char) (cs1[2] ^ 7);
        cs1[12] = (char) (cs1[10] ^ 0x1b);
        returnIntent.putExtra(new String(cs1).intern()
                , error == null || error.getCode() != Error.NO_TRANSACTION.getCode());
        char[] cs2 = new char[5];
        cs2[0] = (char) (0xffffbd90 ^ 0xffffbdf5);
        cs2[2] = (char) (cs2[0] ^ 0x17);
        cs2[4] = (char) (cs2[0] ^ 0x17);
        cs2[3] = (char) (cs2[4] ^ 0x1d);
        cs2[1] = (char) (cs2[2] ^ 0);
        returnIntent.putExtra(new String(cs2).intern(), error);
        // The result code is the error's own code, so the caller can tell errors apart without
        // reading the extras.
        setResult(error.getCode(), returnIntent);

        // For a locked account with a stored key, the method starts an AuthFlow. It then asks the
        // SDK whether a runtime-named authenticator is locked and, if so, unlocks it with the
        // stored key and account id. A UafProcessingException from unlock is ignored, and the
        // method still finishes.
        if (error.getCode() == Error.USER_ACCOUNT_LOCKED.getCode()) {
            if (!PreferenceHelper.isNullOrBlank(PreferenceHelper.getFioKey())) {
                AuthFlow authFlow = new AuthFlow(PreferenceHelper.getFioKey());
                authFlow.startAuth();
            }

            IFidoSdk fidoSdk = UafSdkManager.getFidoSdk();
            char[] cs3 = new char[9];
            cs3[0] = (char) (0xffffd2ca ^ 0xffffd28e);
            cs3[6] = (char) (cs3[0] ^ 0x77);
            cs3[7] = (char) (cs3[0] ^ 0x74);
            cs3[3] = (char) (cs3[0] ^ 0x7d);
            cs3[8] = (char) (cs3[6] ^ 1);
            cs3[4] = (char) (cs3[6] ^ 0x10);
            cs3[5] = (char) (cs3[7] ^ 0);
            cs3[1] = (char) (cs3[7] ^ 4);
            cs3[2] = (char) (cs3[6] ^ 3);
            if (fidoSdk.getLockStatus(new String(cs3).intern()) == IFidoSdk.LockStatus.Locked) {
                try {
                    char[] cs4 = new char[9];
                    cs4[2] = (char) (0xffffafd7 ^ 0xffffafe7);
                    cs4[4] = (char) (cs4[2] ^ 0x13);
                    cs4[8] = (char) (cs4[4] ^ 0x11);
                    cs4[5] = (char) (cs4[8] ^ 2);
                    cs4[1] = (char) (cs4[4] ^ 0x17);
                    cs4[0] = (char) (cs4[1] ^ 0x70);
                    cs4[6] = (char) (cs4[8] ^ 1);
                    cs4[7] = (char) (cs4[6] ^ 3);
                    cs4[3] = (char) (cs4[8] ^ 0xb);
                    UafSdkManager.getFidoSdk().unlock(new String(cs4).intern(), PreferenceHelper.getFioKey(), PreferenceHelper.getAccountId());

                } catch(UafProcessingException e) {

                }
            }

        } else if (error.getCode() == 615) {
            // For error code 615, the method re-enrols, deregisters and clears local data. It then
            // replaces the error extra and the result code with USER_ACCOUNT_LOCKED, so the caller
            // never sees 615.
            reenrolAndDeregister();
            char[] cs3 = new char[5];
            cs3[4] = (char) (0x7fdc ^ 0x7fae);
            cs3[1] = (char) (cs3[4] ^ 0);
            cs3[0] = (char) (cs3[1] ^ 0x17);
            cs3[2] = (char) (cs3[1] ^ 0);
            cs3[3] = (char) (cs3[1] ^ 0x1d);
            returnIntent.putExtra(new String(cs3).intern(), Error.USER_ACCOUNT_LOCKED);
            setResult(Error.USER_ACCOUNT_LOCKED.getCode(), returnIntent);



        }
        // Runs for every error. The pin is cleared and the activity finishes with the result code
        // set above.
        pin = null;
        char[] cs3 = new char[7];
        cs3[3] = (char) (0x286d ^ 0x2819);
        cs3[2] = (char) (cs3[3] ^ 7);
        cs3[6] = (char) (cs3[2] ^ 7);
        cs3[0] = (char) (cs3[3] ^ 6);
        cs3[4] = (char) (cs3[3] ^ 0x15);
        cs3[1] = (char) (cs3[6] ^ 0x11);
        cs3[5] = (char) (cs3[0] ^ 0);
        returnIntent.putExtra(new String(cs3).intern(), false);
        finish();
    }

    @Override
    public void onUafInitialiseComplete() {

        // A blank stored key means no registration exists. The method stops before any layout is
        // set.
        if (PreferenceHelper.isNullOrBlank(PreferenceHelper.getFioKey())) {
            this.onError(Error.USER_NOT_YET_REGISTER);
            return;
        }

        // Sets the placeholder layout that onActivityResult relies on to find empty_view.
        setContentView(R.layout.tlk_empty);
        // The launching Intent must carry extras, because each getString and getBoolean call below
        // is made on this Bundle.
        Bundle extras = getIntent().getExtras();
        char[] cs = new char[11];
        cs[7] = (char) (0xffffe6e3 ^ 0xffffe68c);
        cs[6] = (char) (cs[7] ^ 0x3b);
        cs[8] = (char) (cs[7] ^ 4);
        cs[10] = (char) (cs[6] ^ 0x3a);
        cs[9] = (char) (cs[7] ^ 0xa);
        cs[4] = (char) (cs[8] ^ 8);
        cs[0] = (char) (cs[10] ^ 0xa);
        cs[3] = (char) (cs[10] ^ 7);
        cs[1] = (char) (cs[0] ^ 1);
        cs[5] = (char) (cs[4] ^ 6);
        cs[2] = (char) (cs[3] ^ 0x1f);
        // Each following read uses a key built from XOR'd codes. Missing strings default to null
        // and displayOtp defaults to false. passcodeAllowed and fingerprintAllowed default to
        // true.
        transactionData = extras.getString(new String(cs).intern(), null);
        char[] cs1 = new char[7];
        cs1[0] = (char) (0xffff98e3 ^ 0xffff9897);
        cs1[4] = (char) (cs1[0] ^ 0x15);
        cs1[6] = (char) (cs1[0] ^ 0x15);
        cs1[3] = (char) (cs1[0] ^ 0x30);
        cs1[5] = (char) (cs1[3] ^ 0x30);
        cs1[2] = (char) (cs1[6] ^ 0xf);
        cs1[1] = (char) (cs1[4] ^ 0x19);
        pin = extras.getString(new String(cs1).intern(), null);
        char[] cs2 = new char[8];
        cs2[0] = (char) (0xffff99c8 ^ 0xffff99a9);
        cs2[2] = (char) (cs2[0] ^ 0x15);
        cs2[5] = (char) (cs2[2] ^ 0xd);
        cs2[6] = (char) (cs2[5] ^ 9);
        cs2[7] = (char) (cs2[2] ^ 0x11);
        cs2[4] = (char) (cs2[5] ^ 0x2d);
        cs2[1] = (char) (cs2[6] ^ 5);
        cs2[3] = (char) (cs2[0] ^ 9);
        authMode = extras.getString(new String(cs2).intern(), null);
        char[] cs3 = new char[9];
        cs3[1] = (char) (0xc5f ^ 0xc2c);
        cs3[5] = (char) (cs3[1] ^ 0x30);
        cs3[4] = (char) (cs3[5] ^ 0x26);
        cs3[0] = (char) (cs3[5] ^ 0x36);
        cs3[6] = (char) (cs3[5] ^ 0x2c);
        cs3[3] = (char) (cs3[4] ^ 2);
        cs3[2] = (char) (cs3[5] ^ 0x22);
        cs3[8] = (char) (cs3[0] ^ 0x10);
        cs3[7] = (char) (cs3[5] ^ 0x27);
        usageCode = extras.getString(new String(cs3).intern(), null);
        char[] cs4 = new char[16];
        cs4[15] = (char) (0xffffc849 ^ 0xffffc83b);
        cs4[14] = (char) (cs4[15] ^ 0x1d);
        cs4[5] = (char) (cs4[15] ^ 0x13);
        cs4[0] = (char) (cs4[5] ^ 5);
        cs4[10] = (char) (cs4[15] ^ 0x1b);
        cs4[8] = (char) (cs4[10] ^ 7);
        cs4[11] = (char) (cs4[8] ^ 0xd);
        cs4[7] = (char) (cs4[0] ^ 0x2d);
        cs4[1] = (char) (cs4[10] ^ 0);
        cs4[6] = (char) (cs4[7] ^ 0x30);
        cs4[13] = (char) (cs4[8] ^ 0x1a);
        cs4[2] = (char) (cs4[8] ^ 0x1d);
        cs4[9] = (char) (cs4[14] ^ 0xb);
        cs4[12] = (char) (cs4[6] ^ 0x18);
        cs4[3] = (char) (cs4[1] ^ 0x19);
        cs4[4] = (char) (cs4[6] ^ 0x15);
        displayOtp = extras.getBoolean(new String(cs4).intern(), false);
        char[] cs5 = new char[14];
        cs5[1] = (char) (0x663e ^ 0x6650);
        cs5[0] = (char) (cs5[1] ^ 7);
        cs5[13] = (char) (cs5[1] ^ 0x1c);
        cs5[11] = (char) (cs5[1] ^ 0x1a);
        cs5[8] = (char) (cs5[13] ^ 0x1b);
        cs5[7] = (char) (cs5[13] ^ 0x16);
        cs5[3] = (char) (cs5[7] ^ 0x14);
        cs5[12] = (char) (cs5[0] ^ 6);
        cs5[6] = (char) (cs5[8] ^ 7);
        cs5[9] = (char) (cs5[6] ^ 0xd);
        cs5[4] = (char) (cs5[6] ^ 0x1e);
        cs5[2] = (char) (cs5[6] ^ 0x2f);
        cs5[5] = (char) (cs5[9] ^ 0x2a);
        cs5[10] = (char) (cs5[5] ^ 0x28);
        passcodeAllowed = extras.getBoolean(new String(cs5).intern(), true);
        char[] cs6 = new char[24];
        cs6[11] = (char) (0xffffeb94 ^ 0xffffebd5);
        cs6[21] = (char) (cs6[11] ^ 0x28);
        cs6[3] = (char) (cs6[21] ^ 6);
        cs6[14] = (char) (cs6[11] ^ 0x29);
        cs6[7] = (char) (cs6[21] ^ 0x1a);
        cs6[1] = (char) (cs6[3] ^ 3);
        cs6[2] = (char) (cs6[21] ^ 5);
        cs6[5] = (char) (cs6[11] ^ 0x12);
        cs6[18] = (char) (cs6[3] ^ 0x1b);
        cs6[22] = (char) (cs6[21] ^ 7);
        cs6[13] = (char) (cs6[2] ^ 0x18);
        cs6[17] = (char) (cs6[1] ^ 5);
        cs6[23] = (char) (cs6[3] ^ 8);
        cs6[8] = (char) (cs6[5] ^ 0x1c);
        cs6[20] = (char) (cs6[7] ^ 0x1b);
        cs6[4] = (char) (cs6[22] ^ 0x19);
        cs6[9] = (char) (cs6[13] ^ 0);
        cs6[6] = (char) (cs6[9] ^ 0x19);
        cs6[0] = (char) (cs6[13] ^ 0x15);
        cs6[12] = (char) (cs6[18] ^ 1);
        cs6[15] = (char) (cs6[23] ^ 0x34);
        cs6[16] = (char) (cs6[9] ^ 3);
        cs6[19] = (char) (cs6[5] ^ 0x30);
        cs6[10] = (char) (cs6[0] ^ 0x11);
        fingerprintAllowed = extras.getBoolean(new String(cs6).intern(), true);
        char[] cs7 = new char[16];
        cs7[15] = (char) (0x29c3 ^ 0x29b1);
        cs7[12] = (char) (cs7[15] ^ 0x13);
        cs7[6] = (char) (cs7[15] ^ 0x15);
        cs7[11] = (char) (cs7[12] ^ 2);
        cs7[9] = (char) (cs7[6] ^ 3);
        cs7[8] = (char) (cs7[9] ^ 0xa);
        cs7[2] = (char) (cs7[6] ^ 0x15);
        cs7[10] = (char) (cs7[8] ^ 7);
        cs7[1] = (char) (cs7[11] ^ 0xc);
        cs7[0] = (char) (cs7[15] ^ 5);
        cs7[5] = (char) (cs7[2] ^ 0x1c);
        cs7[7] = (char) (cs7[9] ^ 0x2d);
        cs7[4] = (char) (cs7[5] ^ 7);
        cs7[3] = (char) (cs7[11] ^ 7);
        cs7[13] = (char) (cs7[4] ^ 0x1d);
        cs7[14] = (char) (cs7[10] ^ 6);
        passcode = extras.getString(new String(cs7).intern(), null);
        char[] cs8 = new char[17];
        cs8[0] = (char) (0x16c5 ^ 0x16b6);
        cs8[15] = (char) (cs8[0] ^ 0x1c);
        cs8[12] = (char) (cs8[0] ^ 0x10);
        cs8[8] = (char) (cs8[12] ^ 0x2a);
        cs8[2] = (char) (cs8[12] ^ 6);
        cs8[9] = (char) (cs8[15] ^ 1);
        cs8[13] = (char) (cs8[12] ^ 2);
        cs8[7] = (char) (cs8[12] ^ 7);
        cs8[3] = (char) (cs8[0] ^ 0x10);
        cs8[1] = (char) (cs8[0] ^ 3);
        cs8[6] = (char) (cs8[3] ^ 0x11);
        cs8[14] = (char) (cs8[1] ^ 4);
        cs8[4] = (char) (cs8[12] ^ 0x34);
        cs8[10] = (char) (cs8[1] ^ 0x14);
        cs8[11] = (char) (cs8[14] ^ 0x1d);
        cs8[16] = (char) (cs8[4] ^ 0x25);
        cs8[5] = (char) (cs8[2] ^ 0xa);
        pinHint = extras.getString(new String(cs8).intern(), null);

        char[] cs9 = {(char) (0xffffc355 ^ 0xffffc305)};
        // Unless authMode equals one particular single-character code, fingerprints that have
        // changed since registration end the flow with FINGERPRINT_CHANGED.
        if (!new String(cs9).intern().equalsIgnoreCase(authMode) && FioUafHelper.isFingerprintChanged(this)) {
            onError(Error.FINGERPRINT_CHANGED);
            return;
        }

        if (PreferenceHelper.isNullOrBlank(usageCode)) {
            onError(Error.EMPTY_USAGE_CODE);
            return;
        }

        char[] cs10 = {(char) (0xffffebd2 ^ 0xffffeb82)};
        // With no usable fingerprint and a mode other than that code, the outcome depends on the
        // stored user name. If one exists, the flow fails with FINGERPRINT_CHANGED. Otherwise
        // authMode is switched to a runtime-built single-character code and the flow continues.
        if (!new String(cs10).intern().equalsIgnoreCase(authMode) && !isFingerprintAvailable()) {
            if (!PreferenceHelper.isNullOrBlank(PreferenceHelper.getUserName())) {
                onError(Error.FINGERPRINT_CHANGED);
                return;
            } else {
                char[] cs11 = {(char) (0x14ff ^ 0x14af)};
                authMode = new String(cs11).intern();
            }
        }

        // Upper-cases the mode before it is handed to the transaction handler. The comparisons
        // above already ignore case.
        if (authMode != null) {
            authMode = authMode.toUpperCase();
        }

        // If the SDK throws here, the flag stays false. A mode that needs this registration then
        // ends in AUTHENTICATOR_NOT_FOUND below.
        boolean isPasscodeRegistered = false;
        try {
            isPasscodeRegistered = UafSdkManager.getFidoSdk().isRegistered(PreferenceHelper.getSessionToken(), PreferenceHelper.getFioKey(), PreferenceHelper.getAccountId());
        } catch (UafProcessingException e) {
            e.printStackTrace();
        }

        char[] cs11 = new char[9];
        cs11[2] = (char) (0xffffc8b5 ^ 0xffffc885);
        cs11[3] = (char) (cs11[2] ^ 9);
        cs11[7] = (char) (cs11[3] ^ 9);
        cs11[5] = (char) (cs11[3] ^ 9);
        cs11[8] = (char) (cs11[2] ^ 2);
        cs11[4] = (char) (cs11[2] ^ 0x13);
        cs11[1] = (char) (cs11[3] ^ 0xd);
        cs11[6] = (char) (cs11[1] ^ 7);
        cs11[0] = (char) (cs11[7] ^ 0x74);
        // The second registration check names its authenticator with a runtime-built id. It uses
        // the same stored key and account id as the check above.
        boolean isFingerprintRegistered = UafSdkManager.getFidoSdk().isRegistered(new String(cs11).intern(), PreferenceHelper.getFioKey(), PreferenceHelper.getAccountId());

        char[] cs12 = {(char) (0x5e03 ^ 0x5e45)};
        // Each of the two mode codes requires its own registration. Either check ends the flow
        // with AUTHENTICATOR_NOT_FOUND when its registration is missing.
        if (new String(cs12).intern().equalsIgnoreCase(authMode) && !isPasscodeRegistered) {
            onError(Error.AUTHENTICATOR_NOT_FOUND);
            return;
        }

        char[] cs13 = {(char) (0xffffc14c ^ 0xffffc11c)};
        if (new String(cs13).intern().equalsIgnoreCase(authMode) && !isFingerprintRegistered) {
            onError(Error.AUTHENTICATOR_NOT_FOUND);
            return;
        }

        // These are static setters, so the values persist on the fragment class beyond this
        // activity instance and apply to whichever fragment reads them.
        CustomAuthPasscodeFragment.setFingerprintAllowed(fingerprintAllowed);
        CustomAuthPasscodeFragment.setPasscode(passcode);
        CustomAuthPasscodeFragment.setPinHint(pinHint);

        // The displayer is kept in a field because onActivityResult forwards results to it.
        transactionDisplayer = new TransactionDisplayer(this, 10);
        final FioTransactionTask transactionTask = new FioTransactionTask();

        // The handler routes failures to onError and responses to onResult. The six launch values
        // go in through its setters: transactionData, pin, authMode, usageCode, displayOtp and
        // passcodeAllowed, in that order.
        FidoTransactionHandler handler = new FidoTransactionHandler(this);
        handler.setErrorCallback(this);
        handler.setResponseCallback(this);
        handler.setDisplayer(transactionDisplayer);
        handler.setDeviceToken(transactionData);
        handler.setAppId(pin);
        handler.setAppName(authMode);
        handler.setAppVersion(usageCode);
        handler.setAutoSelect(displayOtp);
        handler.setShowTransaction(passcodeAllowed);

        // The task takes no input. The handler is attached as the post-execute listener before
        // execute, so the outcome reaches the callbacks only after the background work.
        transactionTask.setPostExecuteListener(handler);
        transactionTask.execute((Void) null);
    }


    /**
     * First re-enrols a runtime-named authenticator, printing and ignoring any SDK error. With a
     * stored user name it then deregisters. Without one it clears local data directly.
     */
    private void reenrolAndDeregister() {
        try {
            char[] cs = new char[9];
            cs[4] = (char) (0x579c ^ 0x57bf);
            cs[5] = (char) (cs[4] ^ 0x13);
            cs[8] = (char) (cs[5] ^ 2);
            cs[1] = (char) (cs[8] ^ 6);
            cs[6] = (char) (cs[1] ^ 7);
            cs[7] = (char) (cs[8] ^ 2);
            cs[3] = (char) (cs[7] ^ 9);
            cs[0] = (char) (cs[3] ^ 0x7d);
            cs[2] = (char) (cs[0] ^ 0x74);
            UafSdkManager.getFidoSdk().reenrol(new String(cs).intern(), PreferenceHelper.getFioKey(), PreferenceHelper.getAccountId());
        } catch(UafProcessingException e) {
            e.printStackTrace();
        }

        if (!PreferenceHelper.isNullOrBlank(PreferenceHelper.getUserName())) {
            char[] cs = new char[62];
            cs[61] = (char) (0x14fc ^ 0x14de);
            cs[19] = (char) (cs[61] ^ 0);
            cs[26] = (char) (cs[61] ^ 0x18);
            cs[31] = (char) (cs[19] ^ 0x4b);
            cs[33] = (char) (cs[19] ^ 0x4d);
            cs[59] = (char) (cs[19] ^ 0);
            cs[58] = (char) (cs[26] ^ 0x7e);
            cs[53] = (char) (cs[58] ^ 0x66);
            cs[44] = (char) (cs[26] ^ 0);
            cs[15] = (char) (cs[44] ^ 0x4c);
            cs[20] = (char) (cs[59] ^ 0x4f);
            cs[54] = (char) (cs[61] ^ 0x43);
            cs[42] = (char) (cs[15] ^ 6);
            cs[1] = (char) (cs[58] ^ 0x3f);
            cs[22] = (char) (cs[26] ^ 0x50);
            cs[27] = (char) (cs[22] ^ 0x5b);
            cs[37] = (char) (cs[19] ^ 0x12);
            cs[7] = (char) (cs[61] ^ 0x47);
            cs[32] = (char) (cs[33] ^ 1);
            cs[40] = (char) (cs[37] ^ 0x12);
            cs[0] = (char) (cs[37] ^ 0x6b);
            cs[11] = (char) (cs[54] ^ 0x1a);
            cs[17] = (char) (cs[11] ^ 0x41);
            cs[5] = (char) (cs[59] ^ 0x43);
            cs[25] = (char) (cs[27] ^ 0x13);
            cs[60] = (char) (cs[59] ^ 0x18);
            cs[48] = (char) (cs[5] ^ 0x13);
            cs[38] = (char) (cs[40] ^ 0x5f);
            cs[13] = (char) (cs[25] ^ 0x57);
            cs[9] = (char) (cs[27] ^ 0x13);
            cs[18] = (char) (cs[20] ^ 0x16);
            cs[10] = (char) (cs[11] ^ 0x41);
            cs[50] = (char) (cs[20] ^ 0xa);
            cs[24] = (char) (cs[25] ^ 0x50);
            cs[47] = (char) (cs[11] ^ 0x1e);
            cs[16] = (char) (cs[54] ^ 0x43);
            cs[39] = (char) (cs[0] ^ 0x77);
            cs[29] = (char) (cs[20] ^ 0x4f);
            cs[45] = (char) (cs[15] ^ 0x54);
            cs[8] = (char) (cs[13] ^ 7);
            cs[46] = (char) (cs[44] ^ 0x7e);
            cs[2] = (char) (cs[61] ^ 0);
            cs[36] = (char) (cs[0] ^ 0x61);
            cs[34] = (char) (cs[48] ^ 0);
            cs[6] = (char) (cs[0] ^ 0x3f);
            cs[51] = (char) (cs[60] ^ 0x18);
            cs[12] = (char) (cs[59] ^ 0);
            cs[4] = (char) (cs[19] ^ 0x47);
            cs[41] = (char) (cs[4] ^ 0xa);
            cs[56] = (char) (cs[27] ^ 0x41);
            cs[57] = (char) (cs[0] ^ 0x12);
            cs[21] = (char) (cs[17] ^ 0x5b);
            cs[28] = (char) (cs[51] ^ 0xe);
            cs[30] = (char) (cs[45] ^ 0x4f);
            cs[35] = (char) (cs[57] ^ 0x6b);
            cs[52] = (char) (cs[13] ^ 0x59);
            cs[43] = (char) (cs[16] ^ 0);
            cs[49] = (char) (cs[33] ^ 0xa);
            cs[14] = (char) (cs[39] ^ 0x5c);
            cs[3] = (char) (cs[57] ^ 0x21);
            cs[55] = (char) (cs[31] ^ 0x19);
            cs[23] = (char) (cs[47] ^ 0xa);
            String s = new String(cs).intern();
            String s1 = PreferenceHelper.getAccountId();
            char[] cs1 = new char[30];
            cs1[12] = (char) (0x6d97 ^ 0x6df4);
            cs1[10] = (char) (cs1[12] ^ 0x17);
            cs1[15] = (char) (cs1[12] ^ 0xc);
            cs1[9] = (char) (cs1[15] ^ 1);
            cs1[13] = (char) (cs1[15] ^ 0xe);
            cs1[6] = (char) (cs1[13] ^ 0x15);
            cs1[18] = (char) (cs1[13] ^ 0x43);
            cs1[16] = (char) (cs1[9] ^ 0x1c);
            cs1[25] = (char) (cs1[10] ^ 0x1d);
            cs1[22] = (char) (cs1[16] ^ 0x50);
            cs1[14] = (char) (cs1[9] ^ 0x1a);
            cs1[24] = (char) (cs1[15] ^ 0xe);
            cs1[5] = (char) (cs1[9] ^ 0x1b);
            cs1[4] = (char) (cs1[12] ^ 2);
            cs1[21] = (char) (cs1[13] ^ 0x1a);
            cs1[8] = (char) (cs1[10] ^ 0x11);
            cs1[2] = (char) (cs1[24] ^ 0x4d);
            cs1[17] = (char) (cs1[10] ^ 7);
            cs1[27] = (char) (cs1[21] ^ 0x59);
            cs1[28] = (char) (cs1[21] ^ 0x41);
            cs1[3] = (char) (cs1[13] ^ 0x43);
            cs1[19] = (char) (cs1[4] ^ 0x5b);
            cs1[1] = (char) (cs1[9] ^ 0x13);
            cs1[29] = (char) (cs1[19] ^ 0x18);
            cs1[23] = (char) (cs1[4] ^ 0);
            cs1[20] = (char) (cs1[22] ^ 0x79);
            cs1[7] = (char) (cs1[3] ^ 0x4a);
            cs1[11] = (char) (cs1[22] ^ 0x4b);
            cs1[26] = (char) (cs1[28] ^ 0x5e);
            cs1[0] = (char) (cs1[12] ^ 0x41);
            String s2 = new String(cs1).intern();
            String s3 = PreferenceHelper.getSessionToken();
            char[] cs2 = new char[11];
            cs2[1] = (char) (0x25e4 ^ 0x25c8);
            cs2[8] = (char) (cs2[1] ^ 0xe);
            cs2[7] = (char) (cs2[1] ^ 0x68);
            cs2[4] = (char) (cs2[1] ^ 0x49);
            cs2[2] = (char) (cs2[4] ^ 0x47);
            cs2[6] = (char) (cs2[2] ^ 0x6b);
            cs2[3] = (char) (cs2[1] ^ 0x47);
            cs2[5] = (char) (cs2[7] ^ 0x3d);
            cs2[9] = (char) (cs2[2] ^ 0x18);
            cs2[10] = (char) (cs2[1] ^ 0xe);
            cs2[0] = (char) (cs2[2] ^ 0);
            String s4 = new String(cs2).intern();
            String s5 = PreferenceHelper.getUserName();
            char[] cs3 = new char[5];
            cs3[3] = (char) (0xfffff73a ^ 0xfffff747);
            cs3[4] = (char) (cs3[3] ^ 0x20);
            cs3[2] = (char) (cs3[4] ^ 0);
            cs3[1] = (char) (cs3[4] ^ 0x20);
            cs3[0] = (char) (cs3[3] ^ 0x5f);
            // The deregistration request is a concatenation of fixed runtime-built text pieces.
            // The account id, session token and user name are placed between them in that order.
            String deregistrationData = s + s1 + s2 + s3 + s4 + s5 + new String(cs3).intern();
            // Both SDK callbacks clear local data. The stored registration is therefore dropped
            // whether deregistration succeeds or fails.
            UafSdkManager.getFidoSdk().deregister(deregistrationData, new IUafDeregistrationCallback() {
                @Override
                public void onUafDeregistrationComplete() {
                    clearLocalData();
                }

                @Override
                public void onUafDeregistrationFailed(int i, String s) {
                    clearLocalData();
                }
            });

        } else {
            clearLocalData();
        }
    }

    /**
     * The back key does nothing, so the activity closes only through its own finish calls.
     */
    @Override
    public void onBackPressed() {}

    /**
     * Removes the stored registration state. It nulls the key, user name, device name, account id
     * and session token, and resets the failure count to -1. It also deletes two runtime-named
     * keys and one runtime-named file. It uses the SDK manager's application context rather than
     * this activity.
     */
    private void clearLocalData() {
        PreferenceHelper.setFioKey(null);
        PreferenceHelper.setUserName(null);
        PreferenceHelper.setDeviceName(null);
        PreferenceHelper.setAccountId(null);
        PreferenceHelper.setSessionToken(null);
        PreferenceHelper.setFailureCount(-1);

        char[] cs = new char[12];
        cs[10] = (char) (0xffffcc8b ^ 0xffffccce);
        cs[3] = (char) (cs[10] ^ 0x15);
        cs[7] = (char) (cs[3] ^ 0x11);
        cs[2] = (char) (cs[10] ^ 0x11);
        cs[11] = (char) (cs[7] ^ 0x18);
        cs[9] = (char) (cs[11] ^ 0x12);
        cs[6] = (char) (cs[2] ^ 7);
        cs[1] = (char) (cs[11] ^ 0x16);
        cs[8] = (char) (cs[6] ^ 0xc);
        cs[0] = (char) (cs[8] ^ 0xf);
        cs[4] = (char) (cs[9] ^ 0x14);
        cs[5] = (char) (cs[3] ^ 2);
        RsaKeyManager.deleteKey(new String(cs).intern());
        char[] cs1 = new char[10];
        cs1[4] = (char) (0xffffab47 ^ 0xffffab14);
        cs1[7] = (char) (cs1[4] ^ 0x18);
        cs1[3] = (char) (cs1[4] ^ 1);
        cs1[2] = (char) (cs1[4] ^ 0xc);
        cs1[6] = (char) (cs1[7] ^ 0x14);
        cs1[9] = (char) (cs1[3] ^ 0xb);
        cs1[8] = (char) (cs1[2] ^ 0x1a);
        cs1[5] = (char) (cs1[6] ^ 0x1e);
        cs1[1] = (char) (cs1[5] ^ 0x15);
        cs1[0] = (char) (cs1[9] ^ 0x16);
        RsaKeyManager.deleteKey(new String(cs1).intern());
        Context applicationContext = UafSdkManager.getAppContext();
        char[] cs2 = new char[9];
        cs2[8] = (char) (0x7ea9 ^ 0x7ed9);
        cs2[6] = (char) (cs2[8] ^ 0x3f);
        cs2[2] = (char) (cs2[6] ^ 0x2c);
        cs2[5] = (char) (cs2[6] ^ 0x2a);
        cs2[3] = (char) (cs2[8] ^ 0x20);
        cs2[1] = (char) (cs2[6] ^ 0x21);
        cs2[4] = (char) (cs2[8] ^ 2);
        cs2[7] = (char) (cs2[2] ^ 0x17);
        cs2[0] = (char) (cs2[1] ^ 0xb);
        applicationContext.deleteFile(new String(cs2).intern());
    }

    /**
     * Returns false only on API 23 or later when the fingerprint manager exists, the permission is
     * granted, hardware is detected and no fingerprint is enrolled. Every other case returns true.
     * For example, API 22, a missing manager or a denied permission each return true.
     */
    private boolean isFingerprintAvailable() {

        FingerprintManager fingerprintManager = null;

        if (Build.VERSION.SDK_INT >= 23) {

            char[] cs = new char[11];
            cs[2] = (char) (0x4edd ^ 0x4eb3);
            cs[8] = (char) (cs[2] ^ 7);
            cs[3] = (char) (cs[8] ^ 0xe);
            cs[4] = (char) (cs[8] ^ 0xc);
            cs[10] = (char) (cs[8] ^ 0x1d);
            cs[0] = (char) (cs[8] ^ 0xf);
            cs[5] = (char) (cs[2] ^ 0x1c);
            cs[7] = (char) (cs[2] ^ 0x1c);
            cs[1] = (char) (cs[3] ^ 0xe);
            cs[6] = (char) (cs[8] ^ 0x19);
            cs[9] = (char) (cs[0] ^ 8);
            // The service name passed to getSystemService is built from XOR'd codes, and the
            // result is cast to FingerprintManager.
            fingerprintManager = (FingerprintManager) getSystemService(new String(cs).intern());

            if (fingerprintManager != null) {
                // The permission name comes from charsFromKey. The key argument is a fixed
                // arithmetic expression evaluated at each call.
                if (ActivityCompat.checkSelfPermission(this, new String(charsFromKey(1728133769 - 319501586 + 2)).intern()) == PackageManager.PERMISSION_GRANTED) {
                    if (fingerprintManager.isHardwareDetected()) {
                        if (fingerprintManager.hasEnrolledFingerprints()) {
                            return true;
                        } else {
                            return false;
                        }
                    }
                }
            }
        }
        return true;
    }

    @Override
    public void onUafInitialiseFailed(int errorCode, String errorMessage) {
        onError(Error.SDK_NOT_INITIALIZE);
    }

    // Builds the permission name checked in isFingerprintAvailable from the given key
    private char[] charsFromKey(int key) {
        // Only chars[20] uses the key directly. Every other element is XOR'd from an element
        // assigned earlier, so the key determines the whole 34-character result, and the
        // assignment order must stay as it is.
        char[] chars = new char[34];
        chars[20] = (char) (0x52a ^ key);
        chars[2] = (char) (chars[20] ^ 55);
        chars[11] = (char) (chars[20] ^ 0x3e);
        chars[1] = (char) (chars[2] ^ 0xa);
        chars[23] = (char) (chars[2] ^ 34);
        chars[6] = (char) (chars[11] ^ 9);
        chars[8] = (char) (chars[20] ^ 35);
        chars[3] = (char) (chars[11] ^ 31);
        chars[31] = (char) (chars[23] ^ 15);
        chars[0] = (char) (chars[11] ^ 12);
        chars[9] = (char) (chars[0] ^ 4);
        chars[30] = (char) (chars[8] ^ 34);
        chars[10] = (char) (chars[6] ^ 22);
        chars[32] = (char) (chars[2] ^ 42);
        chars[14] = (char) (chars[3] ^ 1);
        chars[21] = (char) (chars[6] ^ 33);
        chars[28] = (char) (chars[11] ^ 63);
        chars[19] = (char) (chars[20] ^ 6);
        chars[25] = (char) (chars[32] ^ 0x0);
        chars[18] = (char) (chars[6] ^ 74);
        chars[26] = (char) (chars[10] ^ 0x35);
        chars[33] = (char) (chars[3] ^ 38);
        chars[24] = (char) (chars[1] ^ 39);
        chars[12] = (char) (chars[24] ^ 32);
        chars[17] = (char) (chars[11] ^ 3);
        chars[29] = (char) (chars[19] ^ 5);
        chars[15] = (char) (chars[32] ^ 39);
        chars[16] = (char) (chars[28] ^ 0x3d);
        chars[4] = (char) (chars[25] ^ 33);
        chars[5] = (char) (chars[32] ^ 39);
        chars[13] = (char) (chars[14] ^ 0x0);
        chars[7] = (char) (chars[1] ^ 64);
        chars[22] = (char) (chars[8] ^ 47);
        chars[27] = (char) (chars[6] ^ 33);

        return chars;
    }

}
