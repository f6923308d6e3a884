/*
 * Passcode enrollment screen with a passcode field and a confirmation field. Inflating the layout
 * registers both fields with the callback's PasscodeStore and makes Enter on the confirmation
 * field call submit. onCaptureStart focuses the first field and shows the keyboard. submit
 * disables both fields and asks the store about the passcode. If both entries match, it enrolls
 * the passcode; otherwise it reports the problem and re-enables and clears the fields through
 * createEventReceiver. A retry message from the base class resets the fields the same way.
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

public class RegisterPasscodeFragment extends PasscodeFragment {

    private EditText pinField;
    private EditText confirmField;

    @Override
    protected View createContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflateView(inflater, container, savedInstanceState);
    }

    /**
     * Field lookups, the Enter listener and callback registration happen only when inflation
     * returns a view; otherwise both fields stay null and every other method here returns early.
     */
    protected ViewGroup inflateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.daon_register_passcode, container, false);

        if (view != null) {

            pinField = (EditText) view.findViewById(R.id.pin);
            confirmField = (EditText) view.findViewById(R.id.confirm);

            confirmField.setOnKeyListener(new View.OnKeyListener() {
                public boolean onKey(View view, int keyCode, KeyEvent event) {
                    if ((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_UP)) {
                        submit();
                    }
                    // Returning false leaves the key event unconsumed, so the field's default key
                    // handling still runs after submit.
                    return false;
                }
            });

            // Register the fields with the callback
            getCallback().registerField(pinField);
            getCallback().registerField(confirmField);
        }

        return view;
    }

    @Override
    protected void onCaptureStart() {

        // The fields are null until the layout is inflated, so capture start does nothing before
        // then.
        if (pinField == null) {
            return;
        }

        pinField.requestFocus();

        if (!isHeadless()) {
            // When not headless, the keyboard is shown 100 ms later through a Handler on the
            // current thread's looper; in headless mode it is shown at once.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    KeyboardUtils.showKeyboard(getActivity(), pinField);
                }
            }, 100);
        }else{
            KeyboardUtils.showKeyboard(getActivity(), pinField);
        }
    }

    @Override
    protected void onVisibilityChanged(boolean enable) {

        if (pinField == null) {
            return;
        }
        // The keyboard is only hidden here; becoming visible again does not reopen it.
        if ( !enable ) {
            KeyboardUtils.hideKeyboard(getActivity(), pinField);
        }
    }

    protected void createEventReceiver() {

        // This is a reset step: both fields are re-enabled and emptied, and focus returns to the
        // first one.
        if ((pinField == null) || (confirmField == null)) {
            return;
        }

        pinField.setEnabled(true);
        pinField.setText("".intern());
        confirmField.setEnabled(true);
        confirmField.setText("".intern());

        pinField.requestFocus();
    }

    protected void submit() {

        if ((pinField == null) || (confirmField == null)) {
            return;
        }

        // The fields stay disabled until createEventReceiver re-enables them; on the success path
        // they stay disabled.
        pinField.setEnabled(false);
        confirmField.setEnabled(false);

        //Do some basic validation
        String pin = pinField.getText().toString();
        String confirm = confirmField.getText().toString();

        //Validate the passcode before enrolling
        PasscodeStore.PasscodeRecord passCodeInvalid = getCallback().findPasscode(pin);
        // A non-null record means the store refused the passcode, and its passcode string is shown
        // as the snackbar text. Only when no record comes back and both entries match is the
        // passcode enrolled, and the early return skips the field reset.
        if (passCodeInvalid != null) {
            showSnackbar(passCodeInvalid.getPasscode(), false);
        }else if (pin.equals(confirm)){
            showMessageResource(R.string.passcode_enroll, false);
            enroll(pin);
            return;
        }else{
            showSnackbar(getString(R.string.passcode_mismatch), false);
        }

        // This is reached after a refusal or a mismatch, so the user starts both entries again.
        createEventReceiver();
    }

    @Override
    protected void showRetryMessage(int snackbarString, String message) {
        super.showRetryMessage(snackbarString, message);

        createEventReceiver();
    }
}
