/*
 * startAuth launches this activity with all of the caller's arguments as extras, of which onCreate
 * reads only uid, policyName, doValidation and isBackupOTPEnable. onCreate opens a passcode dialog
 * whose listener is a DialogAuthCallback. authCallback.onSuccess leads to onAuthSuccess, which
 * shows an OtpDialog; onMessage stores the OTP that dialog reports in the otp field. The final
 * result intent carries uid and otp and is RESULT_OK only when an OTP was recorded.
 */
package com.ixdario.ncb.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.ixdario.ncb.FidoOperationUtils;
import com.ixdario.ncb.R;
import com.ixdario.ncb.callback.MessageCallback;
import com.ixdario.ncb.callback2.AuthCallback;
import com.ixdario.ncb.dialog.DialogAuthCallback;
import com.ixdario.ncb.dialog.OtpDialog;
import com.ixdario.ncb.dialog.PasscodeDialog;
import com.ixdario.ncb.dialog.RetryDismissListener;
import com.ixdario.ncb.http.ErrorCode;
import com.ixdario.ncb.http.UiMode;
import com.ixdario.ncb.storage.Utils2;

/**
 * Online OTP authentication for SoftTokenOperationUtils.authentication: asks for the passcode,
 * lets the passcode dialog run the authentication with the server, shows the OTP made from the
 * returned seed and returns it to the caller when the OTP dialog is closed. Errors end the screen
 * with the error intent of Utils2.buildErrorIntent.
 */
public class AuthActivity extends BaseAuthActivity implements MessageCallback {
    public static final String EXTRA_UID = "uid";
    public static final String EXTRA_POLICY = "policyName";
    public static final String EXTRA_AUTHENTICATOR = "authenticatorId";
    public static final String EXTRA_BIO_FLAG = "bioKeyFlag";
    public static final String EXTRA_BIO_MOVE_TYPE = "bioKeyMoveType";
    public static final String EXTRA_VALIDATION = "doValidation";
    public static final String EXTRA_BACKUP_OTP = "isBackupOTPEnable";
    public static final String EXTRA_CHALLENGE_ENABLED = "isChallengeEnabled";
    public static final String EXTRA_BUNDLE = "bundle";
    public static final String EXTRA_PID = "pid";
    public static final String EXTRA_FACET = "facetID";
    public static final String EXTRA_ABC = "abc";
    public static final String EXTRA_OTP = "otp";

    /**
     * Read from EXTRA_UID; a null value ends the screen at once with PARAMETER_ERROR.
     */
    public String userId;
    public String policyName;
    public boolean doValidation;
    public boolean backupOtpEnabled;
    /**
     * Set only through onMessage. It stays null when no OTP was reported, which makes the result
     * RESULT_CANCELED.
     */
    public String otp;
    /**
     * Assigned in startFallbackAuth and kept so onError can dismiss an open dialog before
     * finishing.
     */
    public PasscodeDialog passcodeDialog;

    /**
     * The activity's own callback: success shows the OTP, an error ends the screen with it.
     * Failures are counted and shown by the passcode dialog itself.
     */
    public AuthCallback authCallback = new AuthCallback() {
        @Override
        public void onSuccess(byte[] msg, Long an, String str) {
            onAuthSuccess(AuthActivity.this, msg, an, str);
        }

        @Override
        public void onFailed() {
        }

        @Override
        public void onReset() {
        }

        @Override
        public void onError(ErrorCode error) {
            // The dialog is dismissed first so it is not left attached to a finishing activity's
            // window.
            if (passcodeDialog != null && passcodeDialog.isShowing()) {
                passcodeDialog.dismiss();
            }
            // The error path always reports RESULT_CANCELED together with the error intent.
            setResult(Activity.RESULT_CANCELED, Utils2.buildErrorIntent(AuthActivity.this, error));
            finish();
        }
    };

    /**
     * Every argument is put into the intent, though onCreate reads only the uid, policy,
     * validation and backup OTP extras.
     */
    public static void startAuth(Activity activity, String uid, String policyName, String authenticatorId,
                                 String bioKeyFlag, String bioKeyMoveType, boolean doValidation,
                                 boolean isBackupOTPEnable, boolean isChallengeEnabled, String bundle,
                                 String pid, String facetID, String abc) {
        Intent intent = new Intent(activity, AuthActivity.class);
        intent.putExtra(EXTRA_UID, uid);
        intent.putExtra(EXTRA_POLICY, policyName);
        intent.putExtra(EXTRA_AUTHENTICATOR, authenticatorId);
        intent.putExtra(EXTRA_BIO_FLAG, bioKeyFlag);
        intent.putExtra(EXTRA_BIO_MOVE_TYPE, bioKeyMoveType);
        intent.putExtra(EXTRA_VALIDATION, doValidation);
        intent.putExtra(EXTRA_BACKUP_OTP, isBackupOTPEnable);
        intent.putExtra(EXTRA_CHALLENGE_ENABLED, isChallengeEnabled);
        intent.putExtra(EXTRA_BUNDLE, bundle);
        intent.putExtra(EXTRA_PID, pid);
        intent.putExtra(EXTRA_FACET, facetID);
        intent.putExtra(EXTRA_ABC, abc);
        activity.startActivityForResult(intent, FidoOperationUtils.DEFAULT_REQ_CODE_AUTHENTICATION);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_white);
        Intent intent = getIntent();
        userId = intent.getStringExtra(EXTRA_UID);
        policyName = intent.getStringExtra(EXTRA_POLICY);
        doValidation = intent.getBooleanExtra(EXTRA_VALIDATION, false);
        backupOtpEnabled = intent.getBooleanExtra(EXTRA_BACKUP_OTP, false);
        // Checked before any dialog exists, so passcodeDialog is still null when onError runs. The
        // return stops the rest of setup.
        if (userId == null) {
            authCallback.onError(ErrorCode.PARAMETER_ERROR);
            return;
        }
        // doValidation picks UiMode.T and otherwise UiMode.L; for example, doValidation=false
        // opens an L-mode passcode dialog.
        startFallbackAuth(this, userId, FidoOperationUtils.DEFAULT_REQ_CODE_AUTHENTICATION,
                doValidation ? UiMode.T : UiMode.L);
    }

    /**
     * Asks for the passcode (the way every authentication here ends up, also after a fingerprint
     * attempt was cancelled or failed).
     */
    public static void startFallbackAuth(AuthActivity activity, String tokenId, int requestCode, UiMode authType) {
        PasscodeDialog dialog = new PasscodeDialog(activity);
        dialog.titleResId = R.string.auth_enter_pin_02;
        dialog.authType = authType;
        dialog.userId = tokenId;
        // The dialog's appId field is filled with the policy name taken from the intent.
        dialog.appId = activity.policyName;
        // The SMS OTP option follows the isBackupOTPEnable extra.
        PasscodeDialog.setShowSmsOtp(dialog, activity.backupOtpEnabled);
        dialog.authListener = new DialogAuthCallback(activity, dialog);
        activity.passcodeDialog = dialog;
        dialog.show();
    }

    /**
     * Shows the OTP made from the seed the authentication returned; closing it returns the OTP.
     */
    public static void onAuthSuccess(AuthActivity activity, byte[] msg, Long an, String str) {
        OtpDialog dialog = new OtpDialog(activity, R.string.auth_enter_pin_02, R.string.str_ncb_otp_fingerprint_hint,
                R.string.str_ncb_fingerprint_matched, android.R.string.ok, msg, str, an, false, activity,
                activity.authCallback);
        // Closing the OTP dialog is handled by a RetryDismissListener built with the same message,
        // counter and string.
        dialog.setOnDismissListener(new RetryDismissListener(activity, msg, an, str));
        dialog.show();
    }

    public static void onDialogDismissed(AuthActivity activity, byte[] signature, Long timestamp, String token) {
        Intent data = new Intent();
        data.putExtra(EXTRA_UID, activity.userId);
        data.putExtra(EXTRA_OTP, activity.otp);
        // For example, otp "123456" gives RESULT_OK with uid and otp. A null otp gives
        // RESULT_CANCELED, and both extras are still present with otp null.
        activity.setResult(activity.otp != null ? Activity.RESULT_OK : Activity.RESULT_CANCELED, data);
        activity.finish();
    }

    /**
     * The OTP dialog reports the OTP it shows.
     */
    @Override
    public void onMessage(String message) {
        // The last reported message wins. No result is set here, only when the dialog is
        // dismissed.
        otp = message;
    }
}
