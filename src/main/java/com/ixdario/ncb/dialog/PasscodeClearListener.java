package com.ixdario.ncb.dialog;

import com.ixdario.ncb.passcode.PasscodeInputView;

/**
 * Clear listener of a passcode field: when the field is emptied, focus goes back to the target
 * field with its frames reset.
 */
public class PasscodeClearListener implements PasscodeInputView.OnClearListener {
    public final PasscodeInputView target;

    public PasscodeClearListener(PasscodeInputView target) {
        this.target = target;
    }

    public void resetFrames() {
        target.resetFrames();
    }

    public void focusInput() {
        target.focusInput();
    }
}
