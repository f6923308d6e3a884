/*
 * Presents one passcode text field for authentication. The layout is inflated, the field is
 * registered with the callback, and pressing enter submits the typed text to verify(). Starting
 * capture focuses the field and opens the keyboard, and hiding the view closes it. A failed check
 * or a retry message enables and empties the field again so the user can type a new passcode,
 * while a submission in progress keeps the field disabled.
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

public class AuthenticatePasscodeFragment extends PasscodeFragment {

    /**
     * The only input view. It stays null if inflation returns no layout, so every method checks it
     * before use.
     */
    private EditText passcodeField;

    @Override
    protected View createContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflateLayout(inflater, container, savedInstanceState);
    }

    protected ViewGroup inflateLayout(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {

        // attachToRoot is false, so the returned layout is not added to the container here.
        ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.daon_authenticate_passcode, container, false);

        if (layout != null) {
            passcodeField = (EditText) layout.findViewById(R.id.pin);
            // Acts on key-up only, so one press of enter submits once rather than on both down and
            // up. Returning false still lets the field handle the key itself.
            passcodeField.setOnKeyListener(new View.OnKeyListener() {
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // If the event is a key-up event on the "enter" button
                    if ((keyCode == KeyEvent.KEYCODE_ENTER) &&
                            (event.getAction() == KeyEvent.ACTION_UP)) {
                        submitPasscode();
                    }
                    return false;
                }
            });
            // Registered once for each inflation, right after the listener is attached.
            getCallback().registerField(passcodeField);
        }

        return layout;
    }

    @Override
    public void onCaptureStart() {

        if (passcodeField != null) {
            passcodeField.requestFocus();
            if (!isHeadless()) {
                // When not headless, showing the keyboard is deferred by 100 ms on a Handler bound
                // to the current thread's looper. In headless mode it is shown at once.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        KeyboardUtils.showKeyboard(getActivity(), passcodeField);
                    }
                }, 100);
            }
            else {
                KeyboardUtils.showKeyboard(getActivity(), passcodeField);
            }
        }
    }

    @Override
    protected void onVisibilityChanged(boolean visible) {

        if (passcodeField != null && !visible) {
            KeyboardUtils.hideKeyboard(getActivity(), passcodeField);
        }
    }

    protected void clearPasscodeField() {

        if (passcodeField != null) {
            passcodeField.setEnabled(true);
            passcodeField.setText("".intern());
        }
    }

    protected void submitPasscode() {

        if (passcodeField != null) {
            // Disabled before the text is read, so input stays blocked until clearPasscodeField or
            // showRetryMessage enables the field again. Results not listed in the switch leave it
            // disabled.
            passcodeField.setEnabled(false);
            String passcode = passcodeField.getText().toString();

            // Check the passcode is valid
            switch (verify(passcode)) {
                // There is no break here. An empty passcode shows the snackbar, then also shows
                // the verify-failed message and clears the field, as NO_MATCH and MATCH_FAILED do.
                case EMPTY_PASSCODE:
                    showSnackbar(getString(R.string.passcode_empty), false);
                case NO_MATCH:
                case MATCH_FAILED:
                    showMessageResource(R.string.passcode_verify_failed, false);
                    clearPasscodeField();
                    break;
            }
        }
    }

    @Override
    protected void onStatusChanged(int result, boolean updatePrimaryKey) {

        // The result code is ignored, and a warning appears only when the primary key is to be
        // updated.
        if (updatePrimaryKey) {
            showMessageResource(R.string.passcode_verify_warning, false);
        }
    }

    @Override
    protected void showRetryMessage(int messageResource, String message) {

        super.showRetryMessage(messageResource, message);

        if (passcodeField != null) {
            passcodeField.setEnabled(true);
            passcodeField.setText("".intern()); // clear out passcode field
            passcodeField.requestFocus();
        }
    }
}
