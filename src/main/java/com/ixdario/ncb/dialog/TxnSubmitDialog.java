/*
 * Collects transaction data in a dialog and reports it to an ActionCallback when the fingerprint
 * or passcode button is pressed, together with a two-character tag that differs per button. Both
 * buttons stay disabled and dimmed until the input has at least four characters, unless preset
 * data fills and locks the field. The submitInProgress flag lets only the first press reach
 * onResult. The toolbar listener calls onComplete instead of reporting a result.
 */
package com.ixdario.ncb.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ixdario.ncb.R;
import com.ixdario.ncb.callback.ActionCallback;

public class TxnSubmitDialog extends AuthBaseDialog {
    public EditText txnInput;
    public boolean hidePasscodeButton;
    public ActionCallback callback;
    public String presetData;
    public boolean autoVerify;
    /**
     * The first button press sets this flag, and this class never clears it, so the dialog
     * delivers at most one result.
     */
    public boolean submitInProgress = false;
    public String hint;

    public TxnSubmitDialog(@NonNull Context context, boolean hidePasscodeButton, @Nullable String presetData, boolean autoVerify, String hint, ActionCallback callback) {
        super(context);
        this.hidePasscodeButton = hidePasscodeButton;
        this.callback = callback;
        this.presetData = presetData;
        this.autoVerify = autoVerify;
        this.hint = hint;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_transaction_submit);
        // setupToolbar is inherited from AuthBaseDialog. The listener given here reports
        // completion, not a result.
        setupToolbar(R.string.pre_auth_title_1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onComplete();
            }
        });
        txnInput = findViewById(R.id.txnData);
        Button fingerButton = findViewById(R.id.fingerprintBtn);
        Button passcodeButton = findViewById(R.id.passcodeBtn);
        // The prompt becomes the please_input string followed by hint. A null or empty hint keeps
        // the layout's prompt.
        if(!TextUtils.isEmpty(hint)) {
        	((TextView)findViewById(R.id.enter_spec_data)).setText(getContext().getString(R.string.please_input) + hint);
        }
        if (hidePasscodeButton) {
            passcodeButton.setVisibility(View.GONE);
        }
        txnInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Four characters is the threshold: "123" disables both buttons at half alpha,
                // while "1234" enables them at full opacity.
                if (s.length() >= 4) {
                    fingerButton.setEnabled(true);
                    passcodeButton.setEnabled(true);
                    fingerButton.setAlpha(1);
                    passcodeButton.setAlpha(1);
                } else {
                    fingerButton.setEnabled(false);
                    passcodeButton.setEnabled(false);
                    fingerButton.setAlpha(.5f);
                    passcodeButton.setAlpha(.5f);
                }
            }
        });
        // The starting state matches the watcher's short-input branch, because no text event fires
        // before the user types.
        fingerButton.setEnabled(false);
        passcodeButton.setEnabled(false);
        fingerButton.setAlpha(0.5f);
        passcodeButton.setAlpha(0.5f);
        // setText runs the watcher first. The enable calls after it force both buttons on even for
        // a preset shorter than four characters, and in that case their alpha stays at half.
        if (presetData != null) {
            txnInput.setText(presetData);
            txnInput.setEnabled(false);
            txnInput.setAlpha(.5f);
            fingerButton.setEnabled(true);
            passcodeButton.setEnabled(true);
        }
        fingerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (submitInProgress) return;
                submitInProgress = true;
                // Only with autoVerify does the fingerprint path dismiss. Otherwise the dialog
                // stays open while the callback handles the result.
                if (autoVerify) {
                    dismissDelayed();
                }
                char[] s = new char[2];
                s[1] = (char) (0x63b6 ^ 0x6386);
                s[0] = (char) (s[1] ^ 0);
                // The tag built just above and the current input text are passed to onResult.
                callback.onResult(new String(s).intern(), txnInput.getText().toString());
            }
        });
        passcodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (submitInProgress) return;
                submitInProgress = true;
                // The passcode path always dismisses, whatever autoVerify is set to.
                dismissDelayed();
                char[] s = new char[2];
                s[1] = (char) (0xffffbb72 ^ 0xffffbb41);
                s[0] = (char) (s[1] ^ 3);
                callback.onResult(new String(s).intern(), txnInput.getText().toString());
            }
        });
    }
}
