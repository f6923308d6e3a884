package com.ixdario.asm.fp.authui;

import android.app.Activity;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrotro.android.client.asm.core.MatcherActivityHelper;
import com.dorrotro.android.client.asm.core.MatcherInParams;
import com.dorrotro.android.client.asm.sdk.IMatcher;
import com.ixdario.asm.fp.port.UserInterfaceParams;

/**
 * Asks for the user's fingerprint through FingerprintManager and answers the waiting matcher.
 */
public class FpAuthActivity extends Activity {

    private MatcherActivityHelper helper;
    private CancellationSignal cancel;
    private TextView hint;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        helper = new MatcherActivityHelper(this);
        MatcherInParams in = helper.getInParams();
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        if (in != null && in.title != 0) {
            title.setText(in.title);
        }
        root.addView(title);
        if (in != null && in.transactionText != null) {
            TextView txn = new TextView(this);
            txn.setText(in.transactionText);
            root.addView(txn);
        }
        hint = new TextView(this);
        show(UserInterfaceParams.getStringIdHintNormal());
        root.addView(hint);
        Button cancelButton = new Button(this);
        cancelButton.setText(android.R.string.cancel);
        cancelButton.setOnClickListener(v -> finishWith(IMatcher.RESULT.CANCEL));
        root.addView(cancelButton);
        setContentView(root);

        FingerprintManager manager = (FingerprintManager) getSystemService(FINGERPRINT_SERVICE);
        if (manager == null || !manager.isHardwareDetected()) {
            finishWith(IMatcher.RESULT.ERRORAUTH);
            return;
        }
        if (!manager.hasEnrolledFingerprints()) {
            finishWith(IMatcher.RESULT.NOT_ENROLLED);
            return;
        }
        cancel = new CancellationSignal();
        manager.authenticate(null, cancel, 0, new FingerprintManager.AuthenticationCallback() {
            @Override
            public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                show(UserInterfaceParams.getStringIdHintAuthCorrect());
                finishWith(IMatcher.RESULT.SUCCESS);
            }

            @Override
            public void onAuthenticationFailed() {
                show(UserInterfaceParams.getStringIdHintAuthFailed());
            }

            @Override
            public void onAuthenticationError(int errorCode, CharSequence errString) {
                if (errorCode == FingerprintManager.FINGERPRINT_ERROR_CANCELED
                        || errorCode == FingerprintManager.FINGERPRINT_ERROR_USER_CANCELED) {
                    finishWith(IMatcher.RESULT.CANCEL);
                } else if (errorCode == FingerprintManager.FINGERPRINT_ERROR_LOCKOUT
                        || errorCode == FingerprintManager.FINGERPRINT_ERROR_LOCKOUT_PERMANENT) {
                    finishWith(IMatcher.RESULT.USER_LOCKOUT);
                } else if (errorCode == FingerprintManager.FINGERPRINT_ERROR_TIMEOUT) {
                    finishWith(IMatcher.RESULT.TIMEOUT);
                } else {
                    finishWith(IMatcher.RESULT.ERRORAUTH);
                }
            }
        }, null);
    }

    private void show(int stringId) {
        if (stringId != 0) {
            hint.setText(stringId);
        }
    }

    private void finishWith(IMatcher.RESULT result) {
        if (cancel != null && result != IMatcher.RESULT.SUCCESS) {
            cancel.cancel();
        }
        helper.answer(result);
        finish();
    }

    @Override
    public void onBackPressed() {
        finishWith(IMatcher.RESULT.CANCEL);
    }

    @Override
    protected void onDestroy() {
        helper.answer(IMatcher.RESULT.CANCEL);
        super.onDestroy();
    }
}
