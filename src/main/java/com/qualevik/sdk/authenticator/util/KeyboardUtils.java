/*
 * Hides or shows the soft keyboard for a given EditText by getting the InputMethodManager system
 * service from the activity. Both methods do nothing when the activity is null.
 */
package com.qualevik.sdk.authenticator.util;

import android.app.Activity;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Keyboard utils.
 *
 */
public class KeyboardUtils {

    public static void hideKeyboard(Activity activity, EditText view){

        if(activity != null) {
            // The twelve-character system service name is assembled here, each character
            // XOR-derived from one set earlier, before being passed to getSystemService.
            char[] chars = new char[12];
            chars[7] = (char) (0xffff96bd ^ 0xffff96d8);
            chars[0] = (char) (chars[7] ^ 0xc);
            chars[10] = (char) (chars[0] ^ 6);
            chars[3] = (char) (chars[7] ^ 0x10);
            chars[1] = (char) (chars[0] ^ 7);
            chars[6] = (char) (chars[7] ^ 8);
            chars[8] = (char) (chars[6] ^ 0x19);
            chars[11] = (char) (chars[10] ^ 0xb);
            chars[5] = (char) (chars[0] ^ 0x36);
            chars[4] = (char) (chars[6] ^ 0x19);
            chars[2] = (char) (chars[7] ^ 0x15);
            chars[9] = (char) (chars[5] ^ 0x37);

            InputMethodManager imm = (InputMethodManager)activity.getSystemService(new String(chars).intern());
            // The window token comes from view, so view must be non-null. A null view throws
            // NullPointerException even when the activity is valid. Flags 0 requests a plain hide.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void showKeyboard(Activity activity, EditText view){

        if(activity != null) {
            // The same service name is built with a different character order and starting
            // constant.
            char[] chars = new char[12];
            chars[4] = (char) (0x3426 ^ 0x3452);
            chars[6] = (char) (chars[4] ^ 0x19);
            chars[7] = (char) (chars[6] ^ 8);
            chars[3] = (char) (chars[7] ^ 0x10);
            chars[5] = (char) (chars[7] ^ 0x3a);
            chars[11] = (char) (chars[3] ^ 0x11);
            chars[1] = (char) (chars[6] ^ 3);
            chars[9] = (char) (chars[5] ^ 0x37);
            chars[10] = (char) (chars[3] ^ 0x1a);
            chars[2] = (char) (chars[11] ^ 0x14);
            chars[8] = (char) (chars[5] ^ 0x2b);
            chars[0] = (char) (chars[3] ^ 0x1c);

            InputMethodManager imm = (InputMethodManager)activity.getSystemService(new String(chars).intern());
            // SHOW_IMPLICIT marks this as an implicit request, so the system may decline to show
            // the keyboard.
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
