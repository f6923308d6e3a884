/*
 * Passcode change screen with fields for the current passcode, the new passcode and its
 * confirmation. Inflation registers all three fields with the callback store and makes Enter on
 * the confirmation field call submit. registerTouchListener installs a PasscodeValidator over this
 * fragment as that callback. submit checks the new passcode with the store; if it is accepted and
 * confirmed, it calls changePasscode with the current and new values. Otherwise it reports the
 * problem and clears only the new-passcode pair. A retry message resets all three fields.
 */
package com.qualevik.sdk.authenticator.capture;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.qualevik.sdk.authenticator.R;
import com.qualevik.sdk.authenticator.util.KeyboardUtils;

public class VerifyAndReenrolSRPPasscodeFragment extends PasscodeFragment {

    private EditText verifyField;
    private EditText reenrolField;
    private EditText confirmField;

    @Override
    protected View createContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.daon_verify_and_reenrol_passcode, container, false);

        if (view != null) {

            verifyField = (EditText) view.findViewById(R.id.verifyPin);
            reenrolField = (EditText) view.findViewById(R.id.reenrolPin);
            confirmField = (EditText) view.findViewById(R.id.confirm);

            confirmField.setOnKeyListener(new View.OnKeyListener() {
                public boolean onKey(View view, int keyCode, KeyEvent event) {
                    if ((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_UP)) {
                        submit();
                    }
                    // Returning false leaves the key event unconsumed, so the field's default key
                    // handling still runs.
                    return false;
                }
            });

            // Register the fields with the callback
            getCallback().registerField(verifyField);
            getCallback().registerField(reenrolField);
            getCallback().registerField(confirmField);
        }

        return view;
    }

    @Override
    protected void registerTouchListener() {
        setCallback(new PasscodeValidator(this));
    }

    @Override
    protected void onCaptureStart() {

        // The fields are null until the layout is inflated, so capture start does nothing before
        // then.
        if (verifyField == null) {
            return;
        }

        verifyField.requestFocus();

        if (!isHeadless()) {
            // When not headless, the keyboard opens 100 ms later on the current thread's looper;
            // in headless mode it opens at once.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    KeyboardUtils.showKeyboard(getActivity(), verifyField);
                }
            }, 100);
        }else{
            KeyboardUtils.showKeyboard(getActivity(), verifyField);
        }
    }

    @Override
    protected void onVisibilityChanged(boolean enable) {
        if (verifyField == null) {
            return;
        }
        if ( !enable ) {
            KeyboardUtils.hideKeyboard(getActivity(), verifyField);
        }
    }

    /**
     * Full reset used after a retry message: it re-enables and empties all three fields and
     * focuses the current-passcode field.
     */
    protected void createEventReceiver() {

        if (verifyField == null || reenrolField == null || confirmField == null) {
            return;
        }

        verifyField.setEnabled(true);
        verifyField.setText("".intern());
        reenrolField.setEnabled(true);
        reenrolField.setText("".intern());
        confirmField.setEnabled(true);
        confirmField.setText("".intern());

        verifyField.requestFocus();
    }

    protected void clearReenrolFields() {

        // Partial reset after a refused or mismatched new passcode. The current-passcode field is
        // not touched, so it keeps its text and the disabled state that submit gave it.
        if (reenrolField == null || confirmField == null) {
            return;
        }

        reenrolField.setEnabled(true);
        reenrolField.setText("".intern());
        confirmField.setEnabled(true);
        confirmField.setText("".intern());

        reenrolField.requestFocus();
    }

    protected void submit() {

        if (verifyField == null || reenrolField == null || confirmField == null) {
            return;
        }

        // All three fields are disabled while the entry is judged, and the success path returns
        // with them still disabled.
        verifyField.setEnabled(false);
        reenrolField.setEnabled(false);
        confirmField.setEnabled(false);

        //Do some basic validation
        String verify = verifyField.getText().toString();
        String reenrol = reenrolField.getText().toString();
        String confirm = confirmField.getText().toString();

        //Validate the new passcode before enrolling
        PasscodeStore.PasscodeRecord passCodeInvalid = getCallback().findPasscode(reenrol);
        // Only the new passcode is checked with the store, and a non-null record's passcode string
        // becomes the snackbar text. The current passcode is not checked here and goes straight to
        // changePasscode.
        if (passCodeInvalid != null) {
            showSnackbar(passCodeInvalid.getPasscode(), false);
        }else if (reenrol.equals(confirm)){
            showMessageResource(R.string.passcode_enroll, false);
            changePasscode(verify, reenrol);
            return;
        }else{
            showSnackbar(getString(R.string.passcode_mismatch), false);
        }

        clearReenrolFields();
    }

    @Override
    protected void showRetryMessage(int snackbarString, String message) {
        // The base retry handling runs first, then every field is cleared, so the user re-enters
        // the current passcode as well.
        super.showRetryMessage(snackbarString, message);

        createEventReceiver();
    }
}
