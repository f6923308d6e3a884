/*
 * Builds and shows a two-button alert dialog whose title, message, button labels and flags travel
 * in the fragment's argument Bundle. The static factories fill that Bundle under keys assembled
 * character by character at runtime. The Android fragment lifecycle then reads it back: onCreate
 * applies the style and cancelable flag, onCreateView inflates the layout, and onActivityCreated
 * calls initViews to fill the texts before wiring both buttons. Setters change plain fields.
 * Visibility and title gravity only take effect if set before onActivityCreated, while the
 * listener and the positive dismiss flag are read at click time.
 */
package com.brilalix.com.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.brilalix.com.R;
import com.brilalix.com.util.Utils;

/**
 * Base dialog that subclasses can reuse by overriding getLayoutResId and initViews. The chosen
 * layout must still provide the view ids that onActivityCreated and initViews look up.
 */
public class AlertDialogFragment extends DialogFragment {
    /**
     * Applied to the positive button only once, in onActivityCreated. Changing it after the view
     * exists has no effect.
     */
    protected boolean positiveVisible = true;
    /**
     * Read in onActivityCreated to show or hide either the negative button or, for the edit
     * subclass, the right button layout.
     */
    protected boolean negativeVisible = true;
    protected boolean unusedFlag = false;
    /**
     * Checked inside the click handler after the listener runs. When false, the dialog stays open
     * and the listener is responsible for closing it. The negative side uses dismissOnNegative the
     * same way.
     */
    protected boolean dismissOnPositive = true;
    protected boolean dismissOnNegative = true;

    /**
     * Both listeners may be null. The click handlers test for null, so a button without a listener
     * just dismisses (or does nothing if dismissing is off).
     */
    protected ButtonClickListener positiveListener;
    protected ButtonClickListener negativeListener;

    /**
     * -1 is the sentinel for "keep the gravity from the layout". Any other value is passed
     * straight to TextView.setGravity in initViews.
     */
    protected int titleGravity = -1;

    /**
     * Title-only dialog. The null message makes initViews hide the message view and the divider,
     * and no button texts are stored, so the buttons keep their layout labels.
     */
    public static AlertDialogFragment create(String title) {
        return createWithTitle(title, null);
    }

    /**
     * Despite the name, this stores both title and message. Either may be null, and a null message
     * hides the message area.
     */
    public static AlertDialogFragment createWithTitle(String title, String message) {
        AlertDialogFragment f = new AlertDialogFragment();
        Bundle args = new Bundle();
        // Each key array is filled in a fixed order. The first slot comes from an XOR of two
        // constants, and every later slot is XOR'd from a slot already set, so reordering these
        // lines would read unset (zero) characters.
        char[] key = new char[5];
        key[3] = (char) (0x5bda ^ 0x5bb6);
        key[2] = (char) (key[3] ^ 0x18);
        key[4] = (char) (key[2] ^ 0x11);
        key[1] = (char) (key[4] ^ 0xc);
        key[0] = (char) (key[2] ^ 0);
        // For the text to appear, the same key string must be built again in initViews when it
        // reads the title back.
        args.putString(new String(key).intern(), title);
        char[] key1 = new char[7];
        key1[5] = (char) (0x3334 ^ 0x3353);
        key1[3] = (char) (key1[5] ^ 0x14);
        key1[0] = (char) (key1[5] ^ 0xa);
        key1[2] = (char) (key1[0] ^ 0x1e);
        key1[4] = (char) (key1[0] ^ 0xc);
        key1[1] = (char) (key1[3] ^ 0x16);
        key1[6] = (char) (key1[4] ^ 4);
        args.putString(new String(key1).intern(), message);
        // Arguments are set before the fragment is shown, so they survive re-creation by the
        // framework and are read back in onCreate and initViews.
        f.setArguments(args);
        return f;
    }

    /**
     * Adds a positive button label to the title and message. The negative label is absent, so
     * initViews leaves the negative button with its layout text while it stays visible.
     */
    public static AlertDialogFragment createWithTitleMessage(String title, String message,
                                                             String positiveButtonText) {
        AlertDialogFragment f = new AlertDialogFragment();
        Bundle args = new Bundle();
        char[] key = new char[5];
        key[4] = (char) (0x232b ^ 0x234e);
        key[2] = (char) (key[4] ^ 0x11);
        key[0] = (char) (key[2] ^ 0);
        key[1] = (char) (key[4] ^ 0xc);
        key[3] = (char) (key[2] ^ 0x18);
        args.putString(new String(key).intern(), title);
        char[] key1 = new char[7];
        key1[1] = (char) (0x13f0 ^ 0x1395);
        key1[4] = (char) (key1[1] ^ 4);
        key1[5] = (char) (key1[1] ^ 2);
        key1[0] = (char) (key1[4] ^ 0xc);
        key1[6] = (char) (key1[1] ^ 0);
        key1[3] = (char) (key1[4] ^ 0x12);
        key1[2] = (char) (key1[4] ^ 0x12);
        args.putString(new String(key1).intern(), message);
        // The positive label key is built the same way as the shorter keys: one seed XOR, then
        // each character derived from one already assigned.
        char[] key2 = new char[18];
        key2[15] = (char) (0x1538 ^ 0x155d);
        key2[7] = (char) (key2[15] ^ 0);
        key2[13] = (char) (key2[7] ^ 0xb);
        key2[8] = (char) (key2[13] ^ 0x2c);
        key2[6] = (char) (key2[13] ^ 0x18);
        key2[9] = (char) (key2[7] ^ 0x10);
        key2[5] = (char) (key2[15] ^ 0xc);
        key2[14] = (char) (key2[5] ^ 0x3d);
        key2[4] = (char) (key2[14] ^ 0x20);
        key2[16] = (char) (key2[4] ^ 0xc);
        key2[1] = (char) (key2[4] ^ 0x1b);
        key2[0] = (char) (key2[15] ^ 0x15);
        key2[11] = (char) (key2[14] ^ 0x20);
        key2[12] = (char) (key2[0] ^ 0x1f);
        key2[10] = (char) (key2[15] ^ 0x11);
        key2[2] = (char) (key2[6] ^ 5);
        key2[17] = (char) (key2[5] ^ 0x1d);
        key2[3] = (char) (key2[9] ^ 0x1c);
        args.putString(new String(key2).intern(), positiveButtonText);
        f.setArguments(args);
        return f;
    }

    /**
     * Stores four strings: title, message, positive label and negative label. Both labels are
     * optional, and a null label leaves that button's layout text in place.
     */
    public static AlertDialogFragment createWithTitleMessageButtons(String title, String message,
                                                                    String negativeButtonText, String positiveButtonText) {
        AlertDialogFragment f = new AlertDialogFragment();
        Bundle args = new Bundle();
        char[] key = new char[5];
        key[3] = (char) (0xfffff610 ^ 0xfffff67c);
        key[2] = (char) (key[3] ^ 0x18);
        key[0] = (char) (key[3] ^ 0x18);
        key[1] = (char) (key[0] ^ 0x1d);
        key[4] = (char) (key[1] ^ 0xc);
        args.putString(new String(key).intern(), title);
        char[] key1 = new char[7];
        key1[5] = (char) (0xffffcf22 ^ 0xffffcf45);
        key1[0] = (char) (key1[5] ^ 0xa);
        key1[4] = (char) (key1[0] ^ 0xc);
        key1[1] = (char) (key1[0] ^ 8);
        key1[3] = (char) (key1[5] ^ 0x14);
        key1[2] = (char) (key1[0] ^ 0x1e);
        key1[6] = (char) (key1[5] ^ 2);
        args.putString(new String(key1).intern(), message);
        char[] key2 = new char[18];
        key2[13] = (char) (0x61b7 ^ 0x61d9);
        key2[15] = (char) (key2[13] ^ 0xb);
        key2[6] = (char) (key2[15] ^ 0x13);
        key2[11] = (char) (key2[13] ^ 0x1a);
        key2[17] = (char) (key2[11] ^ 0);
        key2[0] = (char) (key2[15] ^ 0x15);
        key2[1] = (char) (key2[11] ^ 0x1b);
        key2[2] = (char) (key2[0] ^ 3);
        key2[7] = (char) (key2[17] ^ 0x11);
        key2[14] = (char) (key2[11] ^ 0x20);
        key2[4] = (char) (key2[0] ^ 4);
        key2[5] = (char) (key2[1] ^ 6);
        key2[3] = (char) (key2[0] ^ 0x19);
        key2[10] = (char) (key2[17] ^ 0);
        key2[16] = (char) (key2[10] ^ 0xc);
        key2[8] = (char) (key2[13] ^ 0x2c);
        key2[9] = (char) (key2[8] ^ 0x37);
        key2[12] = (char) (key2[10] ^ 0x1b);
        args.putString(new String(key2).intern(), positiveButtonText);
        // The negative label gets its own key array, filled by the same dependency-ordered XOR
        // steps.
        char[] key3 = new char[18];
        key3[13] = (char) (0xffffe375 ^ 0xffffe31b);
        key3[1] = (char) (key3[13] ^ 0xb);
        key3[7] = (char) (key3[1] ^ 0);
        key3[2] = (char) (key3[1] ^ 2);
        key3[16] = (char) (key3[1] ^ 0x1d);
        key3[10] = (char) (key3[13] ^ 0x1a);
        key3[3] = (char) (key3[10] ^ 0x15);
        key3[17] = (char) (key3[7] ^ 0x11);
        key3[11] = (char) (key3[17] ^ 0);
        key3[0] = (char) (key3[13] ^ 0);
        key3[12] = (char) (key3[10] ^ 0x1b);
        key3[5] = (char) (key3[12] ^ 6);
        key3[9] = (char) (key3[13] ^ 0x3b);
        key3[15] = (char) (key3[13] ^ 0xb);
        key3[6] = (char) (key3[16] ^ 0xe);
        key3[8] = (char) (key3[10] ^ 0x36);
        key3[4] = (char) (key3[7] ^ 0x11);
        key3[14] = (char) (key3[2] ^ 0x33);
        args.putString(new String(key3).intern(), negativeButtonText);
        f.setArguments(args);
        return f;
    }

    /**
     * Same as the four-string factory plus a bold flag. When true and a positive label is present,
     * initViews sets the positive button typeface to bold.
     */
    public static AlertDialogFragment createWithButtonsAndPositiveFlag(String title, String message,
                                                                       String negativeButtonText, String positiveButtonText, boolean isPositiveButtonBold) {
        AlertDialogFragment f = new AlertDialogFragment();
        Bundle args = new Bundle();
        char[] key = new char[5];
        key[4] = (char) (0xfffff597 ^ 0xfffff5f2);
        key[2] = (char) (key[4] ^ 0x11);
        key[1] = (char) (key[4] ^ 0xc);
        key[3] = (char) (key[4] ^ 9);
        key[0] = (char) (key[2] ^ 0);
        args.putString(new String(key).intern(), title);
        char[] key1 = new char[7];
        key1[0] = (char) (0xffff952a ^ 0xffff9547);
        key1[3] = (char) (key1[0] ^ 0x1e);
        key1[5] = (char) (key1[3] ^ 0x14);
        key1[6] = (char) (key1[3] ^ 0x16);
        key1[1] = (char) (key1[6] ^ 0);
        key1[2] = (char) (key1[3] ^ 0);
        key1[4] = (char) (key1[5] ^ 6);
        args.putString(new String(key1).intern(), message);
        char[] key2 = new char[18];
        key2[17] = (char) (0xffffb9ca ^ 0xffffb9be);
        key2[11] = (char) (key2[17] ^ 0);
        key2[13] = (char) (key2[11] ^ 0x1a);
        key2[4] = (char) (key2[13] ^ 0x1a);
        key2[14] = (char) (key2[17] ^ 0x20);
        key2[7] = (char) (key2[13] ^ 0xb);
        key2[2] = (char) (key2[4] ^ 7);
        key2[16] = (char) (key2[14] ^ 0x2c);
        key2[3] = (char) (key2[16] ^ 0x11);
        key2[8] = (char) (key2[11] ^ 0x36);
        key2[15] = (char) (key2[7] ^ 0);
        key2[0] = (char) (key2[2] ^ 3);
        key2[1] = (char) (key2[2] ^ 0x1c);
        key2[5] = (char) (key2[1] ^ 6);
        key2[12] = (char) (key2[5] ^ 6);
        key2[10] = (char) (key2[17] ^ 0);
        key2[6] = (char) (key2[8] ^ 0x34);
        key2[9] = (char) (key2[7] ^ 0x10);
        args.putString(new String(key2).intern(), positiveButtonText);
        char[] key3 = new char[18];
        key3[0] = (char) (0xffffb2f3 ^ 0xffffb29d);
        key3[17] = (char) (key3[0] ^ 0x1a);
        key3[13] = (char) (key3[17] ^ 0x1a);
        key3[12] = (char) (key3[0] ^ 1);
        key3[7] = (char) (key3[13] ^ 0xb);
        key3[11] = (char) (key3[13] ^ 0x1a);
        key3[2] = (char) (key3[17] ^ 0x13);
        key3[16] = (char) (key3[11] ^ 0xc);
        key3[1] = (char) (key3[13] ^ 0xb);
        key3[10] = (char) (key3[16] ^ 0xc);
        key3[8] = (char) (key3[17] ^ 0x36);
        key3[6] = (char) (key3[8] ^ 0x34);
        key3[5] = (char) (key3[0] ^ 7);
        key3[14] = (char) (key3[0] ^ 0x3a);
        key3[3] = (char) (key3[2] ^ 6);
        key3[15] = (char) (key3[8] ^ 0x27);
        key3[4] = (char) (key3[1] ^ 0x11);
        key3[9] = (char) (key3[12] ^ 0x3a);
        args.putString(new String(key3).intern(), negativeButtonText);
        // This array builds the key under which the bold flag is stored as a boolean rather than a
        // string.
        char[] key4 = new char[8];
        key4[0] = (char) (0xffffc07f ^ 0xffffc01d);
        key4[1] = (char) (key4[0] ^ 0xd);
        key4[2] = (char) (key4[1] ^ 3);
        key4[6] = (char) (key4[1] ^ 0x17);
        key4[3] = (char) (key4[1] ^ 0xb);
        key4[7] = (char) (key4[6] ^ 0xc);
        key4[5] = (char) (key4[7] ^ 0x11);
        key4[4] = (char) (key4[3] ^ 0x30);
        // If this key is missing on read, getBoolean falls back to false, so dialogs from
        // factories without the flag show a normal-weight positive button.
        args.putBoolean(new String(key4).intern(), isPositiveButtonBold);
        f.setArguments(args);
        return f;
    }

    /**
     * Adds an enabled flag on top of the bold flag. isPositiveButtonBold is a boxed Boolean and is
     * unboxed by putBoolean, so passing null throws NullPointerException here.
     */
    public static AlertDialogFragment createWithButtonsAndFlags(String title, String message,
                                                                String negativeButtonText, String positiveButtonText, Boolean isPositiveButtonBold, boolean isPositiveButtonEnabled) {
        AlertDialogFragment f = new AlertDialogFragment();
        Bundle args = new Bundle();
        char[] key = new char[5];
        key[0] = (char) (0xffffcb73 ^ 0xffffcb07);
        key[4] = (char) (key[0] ^ 0x11);
        key[1] = (char) (key[4] ^ 0xc);
        key[3] = (char) (key[0] ^ 0x18);
        key[2] = (char) (key[3] ^ 0x18);
        args.putString(new String(key).intern(), title);
        char[] key1 = new char[7];
        key1[5] = (char) (0x292b ^ 0x294c);
        key1[6] = (char) (key1[5] ^ 2);
        key1[2] = (char) (key1[5] ^ 0x14);
        key1[1] = (char) (key1[6] ^ 0);
        key1[3] = (char) (key1[6] ^ 0x16);
        key1[0] = (char) (key1[2] ^ 0x1e);
        key1[4] = (char) (key1[1] ^ 4);
        args.putString(new String(key1).intern(), message);
        char[] key2 = new char[18];
        key2[1] = (char) (0x15e1 ^ 0x158e);
        key2[17] = (char) (key2[1] ^ 0x1b);
        key2[12] = (char) (key2[1] ^ 0);
        key2[0] = (char) (key2[17] ^ 4);
        key2[2] = (char) (key2[12] ^ 0x1c);
        key2[11] = (char) (key2[2] ^ 7);
        key2[15] = (char) (key2[1] ^ 0xa);
        key2[5] = (char) (key2[17] ^ 0x1d);
        key2[6] = (char) (key2[5] ^ 0x1f);
        key2[9] = (char) (key2[11] ^ 1);
        key2[13] = (char) (key2[1] ^ 1);
        key2[3] = (char) (key2[1] ^ 6);
        key2[16] = (char) (key2[12] ^ 0x17);
        key2[4] = (char) (key2[3] ^ 0x1d);
        key2[7] = (char) (key2[4] ^ 0x11);
        key2[14] = (char) (key2[0] ^ 0x24);
        key2[10] = (char) (key2[5] ^ 0x1d);
        key2[8] = (char) (key2[15] ^ 0x27);
        args.putString(new String(key2).intern(), positiveButtonText);
        char[] key3 = new char[18];
        key3[14] = (char) (0xffffa854 ^ 0xffffa800);
        key3[10] = (char) (key3[14] ^ 0x20);
        key3[5] = (char) (key3[14] ^ 0x3d);
        key3[8] = (char) (key3[5] ^ 0x2b);
        key3[11] = (char) (key3[10] ^ 0);
        key3[1] = (char) (key3[8] ^ 0x27);
        key3[3] = (char) (key3[14] ^ 0x35);
        key3[6] = (char) (key3[14] ^ 0x22);
        key3[12] = (char) (key3[3] ^ 0xe);
        key3[7] = (char) (key3[10] ^ 0x11);
        key3[2] = (char) (key3[11] ^ 0x13);
        key3[13] = (char) (key3[7] ^ 0xb);
        key3[0] = (char) (key3[13] ^ 0);
        key3[15] = (char) (key3[2] ^ 2);
        key3[17] = (char) (key3[12] ^ 0x1b);
        key3[9] = (char) (key3[5] ^ 0x3c);
        key3[4] = (char) (key3[15] ^ 0x11);
        key3[16] = (char) (key3[0] ^ 0x16);
        args.putString(new String(key3).intern(), negativeButtonText);
        char[] key4 = new char[8];
        key4[1] = (char) (0xb1d ^ 0xb72);
        key4[5] = (char) (key4[1] ^ 0xa);
        key4[6] = (char) (key4[1] ^ 0x17);
        key4[2] = (char) (key4[6] ^ 0x14);
        key4[4] = (char) (key4[5] ^ 0x31);
        key4[3] = (char) (key4[2] ^ 8);
        key4[0] = (char) (key4[1] ^ 0xd);
        key4[7] = (char) (key4[4] ^ 0x20);
        // Stored as a primitive boolean after auto-unboxing the Boolean parameter.
        args.putBoolean(new String(key4).intern(), isPositiveButtonBold);
        char[] key5 = new char[16];
        key5[6] = (char) (0x5479 ^ 0x5416);
        key5[2] = (char) (key5[6] ^ 0x3d);
        key5[0] = (char) (key5[2] ^ 0x3b);
        key5[4] = (char) (key5[2] ^ 0x36);
        key5[1] = (char) (key5[0] ^ 0x1a);
        key5[12] = (char) (key5[4] ^ 1);
        key5[7] = (char) (key5[2] ^ 0x21);
        key5[9] = (char) (key5[0] ^ 0x1d);
        key5[3] = (char) (key5[12] ^ 0);
        key5[10] = (char) (key5[9] ^ 0x1d);
        key5[14] = (char) (key5[9] ^ 0);
        key5[11] = (char) (key5[10] ^ 0x1f);
        key5[8] = (char) (key5[9] ^ 0x1d);
        key5[13] = (char) (key5[0] ^ 0x2b);
        key5[15] = (char) (key5[9] ^ 0x1a);
        key5[5] = (char) (key5[3] ^ 0x35);
        // Read back in initViews with a default of true. Passing false only greys the positive
        // button's background and text color; the click listener is still attached in
        // onActivityCreated.
        args.putBoolean(new String(key5).intern(), isPositiveButtonEnabled);
        f.setArguments(args);
        return f;
    }

    /**
     * The only factory that stores a cancelable flag. Every other factory leaves it out, so
     * onCreate makes those dialogs non-cancelable.
     */
    public static AlertDialogFragment createWithFlagAndButtons(boolean cancelable, String title, String message, String negativeButtonText,
                                                               String positiveButtonText) {
        AlertDialogFragment f = new AlertDialogFragment();
        Bundle args = new Bundle();
        char[] key = new char[5];
        key[2] = (char) (0x2931 ^ 0x2945);
        key[4] = (char) (key[2] ^ 0x11);
        key[3] = (char) (key[4] ^ 9);
        key[0] = (char) (key[3] ^ 0x18);
        key[1] = (char) (key[0] ^ 0x1d);
        args.putString(new String(key).intern(), title);
        char[] key1 = new char[7];
        key1[1] = (char) (0x2cd4 ^ 0x2cb1);
        key1[5] = (char) (key1[1] ^ 2);
        key1[2] = (char) (key1[1] ^ 0x16);
        key1[6] = (char) (key1[2] ^ 0x16);
        key1[3] = (char) (key1[2] ^ 0);
        key1[4] = (char) (key1[3] ^ 0x12);
        key1[0] = (char) (key1[3] ^ 0x1e);
        args.putString(new String(key1).intern(), message);
        char[] key2 = new char[18];
        key2[5] = (char) (0x36ee ^ 0x3687);
        key2[17] = (char) (key2[5] ^ 0x1d);
        key2[7] = (char) (key2[5] ^ 0xc);
        key2[11] = (char) (key2[17] ^ 0);
        key2[6] = (char) (key2[7] ^ 0x13);
        key2[2] = (char) (key2[11] ^ 7);
        key2[14] = (char) (key2[11] ^ 0x20);
        key2[1] = (char) (key2[7] ^ 0xa);
        key2[12] = (char) (key2[6] ^ 0x19);
        key2[13] = (char) (key2[12] ^ 1);
        key2[16] = (char) (key2[7] ^ 0x1d);
        key2[10] = (char) (key2[13] ^ 0x1a);
        key2[9] = (char) (key2[12] ^ 0x1a);
        key2[4] = (char) (key2[9] ^ 1);
        key2[8] = (char) (key2[10] ^ 0x36);
        key2[15] = (char) (key2[17] ^ 0x11);
        key2[3] = (char) (key2[16] ^ 0x11);
        key2[0] = (char) (key2[13] ^ 0x1e);
        args.putString(new String(key2).intern(), positiveButtonText);
        char[] key3 = new char[18];
        key3[6] = (char) (0xffffce0a ^ 0xffffce7c);
        key3[8] = (char) (key3[6] ^ 0x34);
        key3[10] = (char) (key3[8] ^ 0x36);
        key3[11] = (char) (key3[10] ^ 0);
        key3[15] = (char) (key3[11] ^ 0x11);
        key3[3] = (char) (key3[11] ^ 0x15);
        key3[0] = (char) (key3[6] ^ 0x18);
        key3[13] = (char) (key3[10] ^ 0x1a);
        key3[16] = (char) (key3[10] ^ 0xc);
        key3[14] = (char) (key3[11] ^ 0x20);
        key3[12] = (char) (key3[0] ^ 1);
        key3[7] = (char) (key3[8] ^ 0x27);
        key3[1] = (char) (key3[3] ^ 4);
        key3[5] = (char) (key3[3] ^ 8);
        key3[2] = (char) (key3[10] ^ 0x13);
        key3[9] = (char) (key3[8] ^ 0x17);
        key3[17] = (char) (key3[14] ^ 0x20);
        key3[4] = (char) (key3[5] ^ 0x1d);
        args.putString(new String(key3).intern(), negativeButtonText);
        // This twelve-character key holds the cancelable flag. onCreate rebuilds a key of the same
        // length to read it.
        char[] key4 = new char[12];
        key4[7] = (char) (0x789f ^ 0x78f3);
        key4[10] = (char) (key4[7] ^ 0);
        key4[6] = (char) (key4[10] ^ 9);
        key4[8] = (char) (key4[6] ^ 4);
        key4[4] = (char) (key4[8] ^ 0xf);
        key4[1] = (char) (key4[10] ^ 0x1f);
        key4[11] = (char) (key4[1] ^ 0x16);
        key4[2] = (char) (key4[8] ^ 0x22);
        key4[5] = (char) (key4[4] ^ 0xd);
        key4[3] = (char) (key4[11] ^ 4);
        key4[9] = (char) (key4[8] ^ 3);
        key4[0] = (char) (key4[7] ^ 5);
        // Example: createWithFlagAndButtons(true, ...) gives setCancelable(true) in onCreate, so
        // back presses and outside taps close the dialog. create(title) stores no flag, so the
        // getBoolean default of false applies.
        args.putBoolean(new String(key4).intern(), cancelable);
        f.setArguments(args);
        return f;
    }

    /**
     * Runs before onCreateView, so the style set here applies to the dialog window that is built
     * for the inflated layout.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // STYLE_NO_TITLE suppresses the window title bar; the title is shown instead in the
        // layout's own titleView.
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog);

        // default is not cancelable
        if (getArguments() != null) {
            Bundle arguments = getArguments();
            char[] key = new char[12];
            key[0] = (char) (0x7f9b ^ 0x7ff2);
            key[5] = (char) (key[0] ^ 0xa);
            key[8] = (char) (key[5] ^ 2);
            key[2] = (char) (key[8] ^ 0x22);
            key[6] = (char) (key[2] ^ 0x26);
            key[3] = (char) (key[6] ^ 4);
            key[7] = (char) (key[8] ^ 0xd);
            key[4] = (char) (key[0] ^ 7);
            key[1] = (char) (key[2] ^ 0x30);
            key[9] = (char) (key[7] ^ 0xe);
            key[11] = (char) (key[2] ^ 0x26);
            key[10] = (char) (key[9] ^ 0xe);
            // A missing key yields false, matching the branch for null arguments.
            setCancelable(arguments.getBoolean(new String(key).intern(), false));
        } else {
            // Reached when the fragment was constructed directly instead of through a factory.
            // initViews still calls getArguments, so such a fragment needs arguments set before
            // onActivityCreated.
            setCancelable(false);
        }
    }

    /**
     * Delegates the layout choice to getLayoutResId so subclasses can swap layouts. attachToRoot
     * is false because the fragment framework attaches the returned view itself.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutResId(), container, false);
    }

    /**
     * Runs after onCreateView, so getView returns the inflated layout. The texts are filled first,
     * then visibility and click handling are applied on top.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // initViews may restyle the positive button (bold, grey). The visibility and listener set
        // below do not undo that styling.
        initViews(getView());

        // The visibility and handler are applied here even when no positive label was supplied;
        // only the text and styling depend on the label in initViews.
        View positiveButton = getView().findViewById(R.id.positiveBtn);
        positiveButton.setVisibility(positiveVisible ? View.VISIBLE : View.GONE);
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before dismiss, so it still sees the dialog attached when it
                // is called.
                if (positiveListener != null) {
                    positiveListener.onClick();
                }
                // Example: after setDismissOnPositive(false), a tap calls the listener and the
                // dialog stays open.
                if (dismissOnPositive) {
                    dismiss();
                }
            }
        });

        // For this subclass the whole right_btn_layout group acts as the negative control,
        // receiving both the visibility and the click handler. Its layout must contain that id.
        if (this instanceof WidgetFxEditDialogFragment) {
            ViewGroup rightBtnLayout = (ViewGroup) getView().findViewById(R.id.right_btn_layout);
            rightBtnLayout.setVisibility(negativeVisible ? View.VISIBLE : View.GONE);
            rightBtnLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (negativeListener != null) {
                        negativeListener.onClick();
                    }
                    if (dismissOnNegative) {
                        dismiss();
                    }
                }
            });
        } else {
            // Default path: the negativeBtn view itself is shown or hidden and handles the click,
            // with the same listener-then-dismiss order as the positive button.
            View negativeButton = getView().findViewById(R.id.negativeBtn);
            negativeButton.setVisibility(negativeVisible ? View.VISIBLE : View.GONE);
            negativeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (negativeListener != null) {
                        negativeListener.onClick();
                    }
                    if (dismissOnNegative) {
                        dismiss();
                    }
                }
            });
        }
    }

    /**
     * Reads six argument values and applies them to the views in the given container. Subclasses
     * overriding it must keep the ids used here or skip this method entirely, because
     * onActivityCreated calls it before wiring the buttons.
     */
    protected void initViews(View container) {
        Bundle arguments = getArguments();
        char[] key = new char[5];
        key[2] = (char) (0x1ec0 ^ 0x1eb4);
        key[0] = (char) (key[2] ^ 0);
        key[1] = (char) (key[0] ^ 0x1d);
        key[4] = (char) (key[2] ^ 0x11);
        key[3] = (char) (key[4] ^ 9);
        // getString returns null when the key was never stored, which is what the null checks
        // below rely on.
        String titleText = arguments.getString(new String(key).intern());

        Bundle arguments1 = getArguments();
        char[] key1 = new char[7];
        key1[2] = (char) (0xffffbad0 ^ 0xffffbaa3);
        key1[4] = (char) (key1[2] ^ 0x12);
        key1[0] = (char) (key1[4] ^ 0xc);
        key1[5] = (char) (key1[0] ^ 0xa);
        key1[6] = (char) (key1[4] ^ 4);
        key1[3] = (char) (key1[6] ^ 0x16);
        key1[1] = (char) (key1[4] ^ 4);
        String messageText = arguments1.getString(new String(key1).intern());

        Bundle arguments2 = getArguments();
        char[] key2 = new char[18];
        key2[16] = (char) (0xffffaeda ^ 0xffffaea2);
        key2[2] = (char) (key2[16] ^ 0xb);
        key2[12] = (char) (key2[16] ^ 0x17);
        key2[13] = (char) (key2[12] ^ 1);
        key2[17] = (char) (key2[12] ^ 0x1b);
        key2[15] = (char) (key2[13] ^ 0xb);
        key2[8] = (char) (key2[16] ^ 0x3a);
        key2[9] = (char) (key2[17] ^ 1);
        key2[3] = (char) (key2[9] ^ 0x1c);
        key2[1] = (char) (key2[13] ^ 1);
        key2[5] = (char) (key2[15] ^ 0xc);
        key2[6] = (char) (key2[5] ^ 0x1f);
        key2[4] = (char) (key2[6] ^ 2);
        key2[11] = (char) (key2[4] ^ 0);
        key2[7] = (char) (key2[13] ^ 0xb);
        key2[10] = (char) (key2[2] ^ 7);
        key2[14] = (char) (key2[4] ^ 0x20);
        key2[0] = (char) (key2[11] ^ 4);
        String positiveText = arguments2.getString(new String(key2).intern());

        Bundle arguments3 = getArguments();
        char[] key3 = new char[18];
        key3[5] = (char) (0x4168 ^ 0x4101);
        key3[3] = (char) (key3[5] ^ 8);
        key3[0] = (char) (key3[3] ^ 0xf);
        key3[8] = (char) (key3[3] ^ 0x23);
        key3[11] = (char) (key3[5] ^ 0x1d);
        key3[10] = (char) (key3[3] ^ 0x15);
        key3[14] = (char) (key3[11] ^ 0x20);
        key3[4] = (char) (key3[10] ^ 0);
        key3[7] = (char) (key3[14] ^ 0x31);
        key3[2] = (char) (key3[0] ^ 9);
        key3[12] = (char) (key3[10] ^ 0x1b);
        key3[9] = (char) (key3[0] ^ 0x3b);
        key3[1] = (char) (key3[0] ^ 0xb);
        key3[17] = (char) (key3[4] ^ 0);
        key3[6] = (char) (key3[5] ^ 0x1f);
        key3[16] = (char) (key3[1] ^ 0x1d);
        key3[15] = (char) (key3[5] ^ 0xc);
        key3[13] = (char) (key3[11] ^ 0x1a);
        String negativeText = arguments3.getString(new String(key3).intern());

        Bundle arguments4 = getArguments();
        char[] key4 = new char[8];
        key4[0] = (char) (0xffff81dc ^ 0xffff81be);
        key4[7] = (char) (key4[0] ^ 0x16);
        key4[2] = (char) (key4[0] ^ 0xe);
        key4[1] = (char) (key4[2] ^ 3);
        key4[3] = (char) (key4[2] ^ 8);
        key4[4] = (char) (key4[3] ^ 0x30);
        key4[5] = (char) (key4[4] ^ 0x31);
        key4[6] = (char) (key4[0] ^ 0x1a);
        // Defaults to false, so factories that never store the bold flag produce a normal-weight
        // button.
        boolean isPositiveButtonBold = arguments4.getBoolean(new String(key4).intern(), false);

        Bundle arguments5 = getArguments();
        char[] key5 = new char[16];
        key5[3] = (char) (0x643 ^ 0x626);
        key5[13] = (char) (key5[3] ^ 0x27);
        key5[10] = (char) (key5[3] ^ 0xc);
        key5[14] = (char) (key5[3] ^ 0x11);
        key5[4] = (char) (key5[3] ^ 1);
        key5[12] = (char) (key5[4] ^ 1);
        key5[8] = (char) (key5[12] ^ 0xc);
        key5[6] = (char) (key5[12] ^ 0xa);
        key5[9] = (char) (key5[13] ^ 0x36);
        key5[1] = (char) (key5[10] ^ 0x1a);
        key5[15] = (char) (key5[3] ^ 0xb);
        key5[7] = (char) (key5[6] ^ 0x1c);
        key5[11] = (char) (key5[4] ^ 0x12);
        key5[5] = (char) (key5[10] ^ 0x39);
        key5[2] = (char) (key5[10] ^ 0x3b);
        key5[0] = (char) (key5[9] ^ 0x1d);
        // Defaults to true, so only an explicit false from createWithButtonsAndFlags greys the
        // positive button.
        boolean isPositiveButtonEnabled = arguments5.getBoolean(new String(key5).intern(), true);

        // A null title leaves the layout's own title text and gravity untouched.
        TextView titleTv = (TextView) container.findViewById(R.id.titleView);
        if (titleText != null) {
            titleTv.setText(Utils.parseHtml(titleText));
            // Gravity is only applied together with a title, so setTitleGravity has no effect on a
            // title-less dialog.
            if (titleGravity != -1) {
                titleTv.setGravity(titleGravity);
            }
        }

        TextView messageTv = (TextView) container.findViewById(R.id.messageView);
        // The message is passed through Utils.parseHtml, so markup in the string is rendered
        // rather than shown literally.
        if (messageText != null) {
            messageTv.setText(Utils.parseHtml(messageText));
        } else {
            // Hiding the divider along with the message avoids leaving a separator line between
            // the title and the buttons.
            container.findViewById(R.id.divider).setVisibility(View.GONE);
            messageTv.setVisibility(View.GONE);
        }

        // Looked up even when negativeText is null, because the positive styling below borrows
        // this button's text color.
        Button negativeButton = (Button) container.findViewById(R.id.negativeBtn);
        if (negativeText != null) {
            negativeButton.setText(negativeText);
        }

        Button positiveButton = (Button) container.findViewById(R.id.positiveBtn);
        if (positiveText != null) {
            // Bold and disabled styling only apply when a positive label was supplied. Without a
            // label, the button keeps the layout defaults regardless of the flags.
            if (isPositiveButtonBold) {
                positiveButton.setTypeface(null, Typeface.BOLD);
            }
            // Disabled is purely visual: a grey selector background and the negative button's text
            // color.
            if (!isPositiveButtonEnabled) {
                positiveButton.setBackgroundResource(R.drawable.button_gray_bg_selecter);
                // getDefaultColor takes the negative button's unpressed text color, so both
                // buttons read alike when the positive one is greyed.
                positiveButton.setTextColor(negativeButton.getTextColors().getDefaultColor());
            }
            // Text is set after styling, so setTypeface(null, BOLD) derives the bold face from the
            // default family.
            positiveButton.setText(positiveText);
        }
    }


    /**
     * Takes effect only if called before initViews runs in onActivityCreated, and only when a
     * title is present. Passing -1 restores the layout gravity.
     */
    public void setTitleGravity(int gravity) {
        this.titleGravity = gravity;
    }

    /**
     * Must be called before onActivityCreated. The value is applied once, when the buttons are
     * wired.
     */
    public void setNegativeVisible(boolean negativeVisible) {
        this.negativeVisible = negativeVisible;
    }

    /**
     * Read at click time, so it can be set or replaced at any point while the dialog is showing.
     */
    public void setPositiveListener(ButtonClickListener positiveListener) {
        this.positiveListener = positiveListener;
    }

    public void setNegativeListener(ButtonClickListener negativeListener) {
        this.negativeListener = negativeListener;
    }

    /**
     * Also read at click time. It governs only the positive button.
     */
    public void setDismissOnPositive(boolean dismissOnPositive) {
        this.dismissOnPositive = dismissOnPositive;
    }

    /**
     * Override point for subclasses. The returned layout must define titleView, messageView,
     * divider, negativeBtn and positiveBtn, because initViews and onActivityCreated look them up
     * without null checks.
     */
    protected int getLayoutResId() {
        return R.layout.fragment_dialog_alert;
    }

    /**
     * Every method has a default, so this is not a functional interface and cannot be a lambda. An
     * implementation with no overrides does nothing: onClick goes to onButtonClick, then
     * onPositive, then the empty onAction. Overriding any one link stops the chain there.
     */
    public interface ButtonClickListener {
        /**
         * The dialog calls this method on both buttons, so it is the entry point of the forwarding
         * chain.
         */
        default void onClick() {
            onButtonClick();
        }

        /** Callers name the click in other forms too; each hands on to the next. */
        default void onButtonClick() {
            onPositive();
        }

        default void onPositive() {
            onAction();
        }

        /**
         * End of the chain. Overriding only onAction is enough to receive clicks forwarded through
         * the earlier defaults.
         */
        default void onAction() {
        }
    }

    /** A button listener that names its method onButtonClick. */
    public interface OnButtonClickListener extends ButtonClickListener {
        /**
         * The single abstract method, so this interface can be implemented with a lambda.
         */
        void onButtonClick();

        @Override
        default void onClick() {
            onButtonClick();
        }
    }

    /** A positive-button listener that names its method onPositiveClick. */
    public interface PositiveListener extends ButtonClickListener {
        /**
         * Single abstract method, so it is lambda-friendly. Because onClick is overridden to call
         * it, onButtonClick, onPositive and onAction are bypassed.
         */
        void onPositiveClick();

        @Override
        default void onClick() {
            onPositiveClick();
        }
    }

    /**
     * Delegates to create, giving a title-only, non-cancelable dialog.
     */
    public static AlertDialogFragment newInstance(String title) {
        return create(title);
    }

    /**
     * Delegates to createWithTitleMessage. The negative button stays visible with its layout label
     * unless setNegativeVisible(false) is called before the dialog is shown.
     */
    public static AlertDialogFragment newInstance(String title, String message, String positiveButtonText) {
        return createWithTitleMessage(title, message, positiveButtonText);
    }
}
