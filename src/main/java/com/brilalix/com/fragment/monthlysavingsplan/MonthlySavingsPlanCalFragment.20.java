package com.brilalix.com.fragment.monthlysavingsplan;

import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import com.brilalix.com.fragment.BaseContentFragment;
import com.brilalix.com.util.KeyboardUtil;
import com.brilalix.com.util.Logger2;
import com.ixdario.uaf.offlineauth.aj;
import java.util.ArrayList;
import java.util.HashSet;

/**
 * Fragment for the monthly savings plan calculator. Its focus handling keeps the keyboard and
 * footer in step with which input field holds focus.
 */
public class MonthlySavingsPlanCalFragment extends BaseContentFragment {

    /**
     * Holds the calculator's views and input values. The six doubles are static, so every holder
     * and fragment instance reads and writes the same values.
     */
    static class CalViewHolder {
        public HashSet<String> tagSet = new HashSet<>();
        public ArrayList<aj> items = new ArrayList<>();
        View contentView;
        View amountRow;
        TextView summaryText;
        TextView balanceHintLabel;
        private FragmentActivity activity;
        /**
         * These three start at 0.0, and emptying their field sets them back to 0.
         */
        private static double baseValueA = 0.0;
        private static double baseValueB = 0.0;
        private static double savedTotal = 0.0;
        /**
         * These three start at -1.0, and emptying their field sets them back to -1. So -1 is their
         * value whenever the field has no input.
         */
        private static double clubBalance = -1.0;
        private static double annualReturn = -1.0;
        private static double expectedBalance = -1.0;

        // Tracks focus moves between input fields and validates a field when it loses focus
        public class ActivityFocusListener implements View.OnFocusChangeListener {

            /**
             * validateInput and hideKeyboard below use this field. The soft input mode is set on
             * the holder's activity through CalViewHolder.this.
             */
            private FragmentActivity activity;
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    // focusPending means a field failed validation and focus is being sent back to
                    // focusedView.
                    if (focusPending) {
                        // Some other field took focus before the invalid one got it back. That
                        // field gives up focus and focus returns to the invalid field.
                        if (focusedView != view) {
                            char[] tagChars = new char[23];
                            tagChars[4] = (char) (0x2bd2 ^ 0x2ba1);
                            tagChars[14] = (char) (tagChars[4] ^ 0x16);
                            tagChars[2] = (char) (tagChars[4] ^ 0x1b);
                            tagChars[18] = (char) (tagChars[14] ^ 0xc);
                            tagChars[8] = (char) (tagChars[2] ^ 0x1d);
                            tagChars[15] = (char) (tagChars[4] ^ 1);
                            tagChars[3] = (char) (tagChars[18] ^ 8);
                            tagChars[7] = (char) (tagChars[3] ^ 2);
                            tagChars[17] = (char) (tagChars[8] ^ 0x11);
                            tagChars[19] = (char) (tagChars[18] ^ 8);
                            tagChars[10] = (char) (tagChars[17] ^ 0x44);
                            tagChars[11] = (char) (tagChars[10] ^ 0x41);
                            tagChars[22] = (char) (tagChars[18] ^ 0xe);
                            tagChars[1] = (char) (tagChars[7] ^ 0x3c);
                            tagChars[20] = (char) (tagChars[1] ^ 0x33);
                            tagChars[0] = (char) (tagChars[2] ^ 0x43);
                            tagChars[13] = (char) (tagChars[14] ^ 0x11);
                            tagChars[21] = (char) (tagChars[19] ^ 0xe);
                            tagChars[6] = (char) (tagChars[17] ^ 0xb);
                            tagChars[12] = (char) (tagChars[4] ^ 0x15);
                            tagChars[5] = (char) (tagChars[14] ^ 0x23);
                            tagChars[9] = (char) (tagChars[15] ^ 1);
                            tagChars[16] = (char) (tagChars[15] ^ 0x52);
                            final String logTag = new String(tagChars).intern();
                            char[] prefixChars = new char[7];
                            prefixChars[0] = (char) (0xffffbded ^ 0xffffbdcd);
                            prefixChars[4] = (char) (prefixChars[0] ^ 0);
                            prefixChars[5] = (char) (prefixChars[4] ^ 0x1d);
                            prefixChars[2] = (char) (prefixChars[5] ^ 0x1d);
                            prefixChars[1] = (char) (prefixChars[0] ^ 0x1a);
                            prefixChars[3] = (char) (prefixChars[1] ^ 0x4c);
                            prefixChars[6] = (char) (prefixChars[1] ^ 0x1a);
                            final StringBuilder message = new StringBuilder().append(new String(prefixChars).intern());
                            String tagText;
                            if (view.getTag().toString() == null) {
                                char[] nullChars = new char[4];
                                nullChars[1] = (char) (0x2609 ^ 0x267c);
                                nullChars[0] = (char) (nullChars[1] ^ 0x1b);
                                nullChars[2] = (char) (nullChars[0] ^ 2);
                                nullChars[3] = (char) (nullChars[1] ^ 0x19);
                                tagText = new String(nullChars).intern();
                            } else {
                                tagText = view.getTag().toString();
                            }
                            Logger2.log(logTag, message.append(tagText).toString());
                            // Focus is cleared from the wrong field before refocusing, so two
                            // fields never both act as focused.
                            view.clearFocus();
                            focusFieldView(focusedView, true);
                        } else {
                            char[] tagChars = new char[20];
                            tagChars[1] = (char) (0xffff92a4 ^ 0xffff92fb);
                            tagChars[16] = (char) (tagChars[1] ^ 0x29);
                            tagChars[11] = (char) (tagChars[16] ^ 5);
                            tagChars[3] = (char) (tagChars[16] ^ 0x17);
                            tagChars[19] = (char) (tagChars[1] ^ 0x28);
                            tagChars[6] = (char) (tagChars[16] ^ 0x19);
                            tagChars[5] = (char) (tagChars[16] ^ 0x30);
                            tagChars[14] = (char) (tagChars[6] ^ 0xa);
                            tagChars[15] = (char) (tagChars[11] ^ 0x53);
                            tagChars[8] = (char) (tagChars[3] ^ 0x14);
                            tagChars[0] = (char) (tagChars[16] ^ 0x5d);
                            tagChars[18] = (char) (tagChars[1] ^ 0x3a);
                            tagChars[13] = (char) (tagChars[1] ^ 0x32);
                            tagChars[7] = (char) (tagChars[3] ^ 2);
                            tagChars[10] = (char) (tagChars[11] ^ 0x53);
                            tagChars[9] = (char) (tagChars[5] ^ 0x35);
                            tagChars[2] = (char) (tagChars[16] ^ 0x1e);
                            tagChars[12] = (char) (tagChars[19] ^ 0x16);
                            tagChars[17] = (char) (tagChars[2] ^ 1);
                            tagChars[4] = (char) (tagChars[2] ^ 0x1b);
                            final String logTag = new String(tagChars).intern();
                            char[] prefixChars = new char[19];
                            prefixChars[14] = (char) (0x311c ^ 0x3169);
                            prefixChars[2] = (char) (prefixChars[14] ^ 0x48);
                            prefixChars[10] = (char) (prefixChars[14] ^ 0x1b);
                            prefixChars[11] = (char) (prefixChars[10] ^ 0x28);
                            prefixChars[3] = (char) (prefixChars[10] ^ 0x53);
                            prefixChars[16] = (char) (prefixChars[3] ^ 0x1d);
                            prefixChars[4] = (char) (prefixChars[10] ^ 0x4e);
                            prefixChars[8] = (char) (prefixChars[2] ^ 0x4a);
                            prefixChars[12] = (char) (prefixChars[3] ^ 0x52);
                            prefixChars[9] = (char) (prefixChars[2] ^ 0x74);
                            prefixChars[7] = (char) (prefixChars[2] ^ 0x58);
                            prefixChars[0] = (char) (prefixChars[11] ^ 0x30);
                            prefixChars[17] = (char) (prefixChars[11] ^ 0x7b);
                            prefixChars[18] = (char) (prefixChars[4] ^ 0);
                            prefixChars[6] = (char) (prefixChars[18] ^ 0x49);
                            prefixChars[15] = (char) (prefixChars[14] ^ 6);
                            prefixChars[13] = (char) (prefixChars[11] ^ 0x25);
                            prefixChars[5] = (char) (prefixChars[14] ^ 3);
                            prefixChars[1] = (char) (prefixChars[14] ^ 0x55);
                            final StringBuilder message = new StringBuilder().append(new String(prefixChars).intern());
                            String tagText;
                            if (view.getTag() == null) {
                                char[] nullChars = new char[4];
                                nullChars[3] = (char) (0x4551 ^ 0x453d);
                                nullChars[0] = (char) (nullChars[3] ^ 2);
                                nullChars[2] = (char) (nullChars[0] ^ 2);
                                nullChars[1] = (char) (nullChars[0] ^ 0x1b);
                                tagText = new String(nullChars).intern();
                            } else {
                                tagText = view.getTag().toString();
                            }
                            Logger2.log(logTag, message.append(tagText).toString());
                        }
                        // The pending state ends on the first focus gain after it was set,
                        // whichever branch ran. Later gains are treated as normal.
                        focusPending = false;
                    } else {
                        // Setting this before any delayed task runs stops the keyboard hide posted
                        // by the field just left, when focus moves straight from one field to
                        // another.
                        awaitingFocus = true;
                        focusedView = view;
                        // Keeps the keyboard up while the user moves between fields.
                        CalViewHolder.this.activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                        char[] tagChars = new char[10];
                        tagChars[5] = (char) (0x45e1 ^ 0x45a7);
                        tagChars[1] = (char) (tagChars[5] ^ 0x19);
                        tagChars[3] = (char) (tagChars[1] ^ 0x3e);
                        tagChars[0] = (char) (tagChars[5] ^ 0x6d);
                        tagChars[4] = (char) (tagChars[5] ^ 0x35);
                        tagChars[6] = (char) (tagChars[1] ^ 0x30);
                        tagChars[8] = (char) (tagChars[0] ^ 0x5e);
                        tagChars[2] = (char) (tagChars[3] ^ 9);
                        tagChars[7] = (char) (tagChars[3] ^ 2);
                        tagChars[9] = (char) (tagChars[5] ^ 0x35);
                        final String logTag = new String(tagChars).intern();
                        char[] prefixChars = new char[4];
                        prefixChars[3] = (char) (0x35a4 ^ 0x3584);
                        prefixChars[0] = (char) (prefixChars[3] ^ 0x56);
                        prefixChars[2] = (char) (prefixChars[0] ^ 0x4b);
                        prefixChars[1] = (char) (prefixChars[3] ^ 0);
                        final StringBuilder message = new StringBuilder().append(new String(prefixChars).intern());
                        String tagText;
                        if (view.getTag().toString() == null) {
                            char[] nullChars = new char[4];
                            nullChars[3] = (char) (0xffffec9d ^ 0xffffecf1);
                            nullChars[0] = (char) (nullChars[3] ^ 2);
                            nullChars[2] = (char) (nullChars[3] ^ 0);
                            nullChars[1] = (char) (nullChars[0] ^ 0x1b);
                            tagText = new String(nullChars).intern();
                        } else {
                            tagText = view.getTag().toString();
                        }
                        Logger2.log(logTag, message.append(tagText).toString());
                    }
                    // The footer stays hidden whenever any field holds focus.
                    setFooterVisible(false);
                } else {
                    // Cleared so the delayed task below can hide the keyboard, unless another
                    // field gains focus within the 100 ms.
                    awaitingFocus = false;
                    // This runs before this field is validated or reset, so it uses the stored
                    // values as they are at this point.
                    refreshReturnValues(currentIndex);
                    char[] tagChars = new char[15];
                    tagChars[7] = (char) (0xffffdc94 ^ 0xffffdcd2);
                    tagChars[5] = (char) (tagChars[7] ^ 8);
                    tagChars[10] = (char) (tagChars[7] ^ 0x33);
                    tagChars[13] = (char) (tagChars[10] ^ 0x45);
                    tagChars[0] = (char) (tagChars[10] ^ 0x5e);
                    tagChars[8] = (char) (tagChars[10] ^ 0x1a);
                    tagChars[4] = (char) (tagChars[10] ^ 6);
                    tagChars[6] = (char) (tagChars[7] ^ 0x29);
                    tagChars[11] = (char) (tagChars[10] ^ 6);
                    tagChars[9] = (char) (tagChars[7] ^ 0x25);
                    tagChars[2] = (char) (tagChars[5] ^ 0x26);
                    tagChars[1] = (char) (tagChars[7] ^ 0x19);
                    tagChars[12] = (char) (tagChars[11] ^ 0x53);
                    tagChars[3] = (char) (tagChars[12] ^ 0x41);
                    tagChars[14] = (char) (tagChars[0] ^ 0x1a);
                    final String logTag = new String(tagChars).intern();
                    char[] prefixChars = new char[4];
                    prefixChars[1] = (char) (0x2ec7 ^ 0x2ee7);
                    prefixChars[3] = (char) (prefixChars[1] ^ 0);
                    prefixChars[2] = (char) (prefixChars[1] ^ 0x1d);
                    prefixChars[0] = (char) (prefixChars[1] ^ 0x56);
                    final StringBuilder message = new StringBuilder().append(new String(prefixChars).intern());
                    String tagText;
                    if (view.getTag().toString() == null) {
                        char[] nullChars = new char[4];
                        nullChars[0] = (char) (0xffff97e1 ^ 0xffff978f);
                        nullChars[1] = (char) (nullChars[0] ^ 0x1b);
                        nullChars[3] = (char) (nullChars[1] ^ 0x19);
                        nullChars[2] = (char) (nullChars[3] ^ 0);
                        tagText = new String(nullChars).intern();
                    } else {
                        tagText = view.getTag().toString();
                    }
                    Logger2.log(logTag, message.append(tagText).toString());
                    // Only TextViews are validated or reset. Any other view losing focus changes
                    // neither the keyboard nor the footer.
                    if (view instanceof TextView) {
                        if (!new String().intern().equals(((TextView) view).getText().toString())) {
                            // While a refocus is pending, a loss of focus is not validated. The
                            // footer is hidden and the pending state ends instead.
                            if (!focusPending) {
                                if (validateInput(activity, view)) {
                                    // The 100 ms wait gives a focus gain on another field time to
                                    // set awaitingFocus. The hide is skipped in that case.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (!awaitingFocus) {
                                                KeyboardUtil.hideKeyboard(activity);
                                                // The footer appears 100 ms after the keyboard hide,
                                                // about 200 ms after focus left the field.
                                                setFooterVisibleDelayed(true, 100);
                                            }
                                        }
                                    }, 100);
                                } else {
                                    // Set before refocusing, so the next focus gain goes through
                                    // the pending branch. This field is accepted there, and any
                                    // other field is turned away.
                                    focusPending = true;
                                    focusedView = view;
                                    char[] retryTagChars = new char[20];
                                    retryTagChars[5] = (char) (0xffffb2e4 ^ 0xffffb285);
                                    retryTagChars[17] = (char) (retryTagChars[5] ^ 8);
                                    retryTagChars[6] = (char) (retryTagChars[17] ^ 0x1b);
                                    retryTagChars[9] = (char) (retryTagChars[17] ^ 6);
                                    retryTagChars[19] = (char) (retryTagChars[5] ^ 4);
                                    retryTagChars[0] = (char) (retryTagChars[5] ^ 0x4a);
                                    retryTagChars[7] = (char) (retryTagChars[19] ^ 0x45);
                                    retryTagChars[11] = (char) (retryTagChars[19] ^ 0x10);
                                    retryTagChars[2] = (char) (retryTagChars[6] ^ 0x11);
                                    retryTagChars[8] = (char) (retryTagChars[11] ^ 0x13);
                                    retryTagChars[1] = (char) (retryTagChars[9] ^ 0x30);
                                    retryTagChars[13] = (char) (retryTagChars[7] ^ 0);
                                    retryTagChars[18] = (char) (retryTagChars[17] ^ 0xd);
                                    retryTagChars[3] = (char) (retryTagChars[6] ^ 0x1e);
                                    retryTagChars[4] = (char) (retryTagChars[8] ^ 3);
                                    retryTagChars[16] = (char) (retryTagChars[11] ^ 6);
                                    retryTagChars[12] = (char) (retryTagChars[1] ^ 0x2c);
                                    retryTagChars[15] = (char) (retryTagChars[0] ^ 0x45);
                                    retryTagChars[14] = (char) (retryTagChars[18] ^ 0xd);
                                    retryTagChars[10] = (char) (retryTagChars[5] ^ 2);
                                    final String retryTag = new String(retryTagChars).intern();
                                    char[] retryPrefixChars = new char[14];
                                    retryPrefixChars[13] = (char) (0x7864 ^ 0x7844);
                                    retryPrefixChars[11] = (char) (retryPrefixChars[13] ^ 0);
                                    retryPrefixChars[4] = (char) (retryPrefixChars[13] ^ 0x69);
                                    retryPrefixChars[1] = (char) (retryPrefixChars[11] ^ 0x49);
                                    retryPrefixChars[5] = (char) (retryPrefixChars[13] ^ 0x4e);
                                    retryPrefixChars[8] = (char) (retryPrefixChars[11] ^ 0x43);
                                    retryPrefixChars[2] = (char) (retryPrefixChars[5] ^ 0xb);
                                    retryPrefixChars[3] = (char) (retryPrefixChars[1] ^ 0x1e);
                                    retryPrefixChars[10] = (char) (retryPrefixChars[1] ^ 0x1a);
                                    retryPrefixChars[12] = (char) (retryPrefixChars[10] ^ 0x4e);
                                    retryPrefixChars[0] = (char) (retryPrefixChars[13] ^ 0x56);
                                    retryPrefixChars[7] = (char) (retryPrefixChars[3] ^ 0x18);
                                    retryPrefixChars[9] = (char) (retryPrefixChars[10] ^ 6);
                                    retryPrefixChars[6] = (char) (retryPrefixChars[9] ^ 0x33);
                                    final StringBuilder retryMessage = new StringBuilder().append(new String(retryPrefixChars).intern());
                                    String focusedTagText;
                                    if (focusedView.getTag().toString() == null) {
                                        char[] retryNullChars = new char[4];
                                        retryNullChars[0] = (char) (0x1cb4 ^ 0x1cda);
                                        retryNullChars[1] = (char) (retryNullChars[0] ^ 0x1b);
                                        retryNullChars[3] = (char) (retryNullChars[0] ^ 2);
                                        retryNullChars[2] = (char) (retryNullChars[1] ^ 0x19);
                                        focusedTagText = new String(retryNullChars).intern();
                                    } else {
                                        focusedTagText = focusedView.getTag().toString();
                                    }
                                    Logger2.log(retryTag, retryMessage.append(focusedTagText).toString());
                                    // The second argument is false here, while the pending branch
                                    // above passes true when it takes focus back from another
                                    // field.
                                    focusFieldView(focusedView, false);
                                }
                            } else {
                                setFooterVisible(false);
                                focusPending = false;
                            }
                        } else {
                            // An emptied field resets the value stored for its tag
                            if (view != null && view.getTag() != null && !new String().intern().equals(view.getTag().toString())) {
                                final String fieldTag = view.getTag().toString();
                                char[] groupChars = new char[15];
                                groupChars[13] = (char) (0xffff8f21 ^ 0xffff8f4e);
                                groupChars[10] = (char) (groupChars[13] ^ 0x1a);
                                groupChars[8] = (char) (groupChars[10] ^ 0x1c);
                                groupChars[7] = (char) (groupChars[13] ^ 0x1d);
                                groupChars[3] = (char) (groupChars[7] ^ 0x11);
                                groupChars[1] = (char) (groupChars[8] ^ 0x11);
                                groupChars[6] = (char) (groupChars[13] ^ 0x1b);
                                groupChars[11] = (char) (groupChars[3] ^ 0x17);
                                groupChars[2] = (char) (groupChars[10] ^ 5);
                                groupChars[5] = (char) (groupChars[1] ^ 0x16);
                                groupChars[12] = (char) (groupChars[2] ^ 0x19);
                                groupChars[0] = (char) (groupChars[13] ^ 0xa);
                                groupChars[14] = (char) (groupChars[7] ^ 0x1c);
                                groupChars[9] = (char) (groupChars[12] ^ 0xb);
                                groupChars[4] = (char) (groupChars[3] ^ 0xc);
                                // Tags in this group reset to 0. The key checks run in order and
                                // the first match wins, so a tag containing several keys resets
                                // only the first value.
                                if (fieldTag.contains(new String(groupChars).intern())) {
                                    char[] firstKeyChars = new char[11];
                                    firstKeyChars[2] = (char) (0x40b5 ^ 0x40c0);
                                    firstKeyChars[4] = (char) (firstKeyChars[2] ^ 0x11);
                                    firstKeyChars[7] = (char) (firstKeyChars[2] ^ 0x1a);
                                    firstKeyChars[1] = (char) (firstKeyChars[2] ^ 0x19);
                                    firstKeyChars[8] = (char) (firstKeyChars[1] ^ 0x1f);
                                    firstKeyChars[6] = (char) (firstKeyChars[1] ^ 0x1c);
                                    firstKeyChars[9] = (char) (firstKeyChars[7] ^ 6);
                                    firstKeyChars[5] = (char) (firstKeyChars[1] ^ 9);
                                    firstKeyChars[3] = (char) (firstKeyChars[2] ^ 0x17);
                                    firstKeyChars[0] = (char) (firstKeyChars[7] ^ 0xc);
                                    firstKeyChars[10] = (char) (firstKeyChars[8] ^ 7);
                                    if (fieldTag.contains(new String(firstKeyChars).intern())) {
                                        baseValueA = 0;
                                    } else {
                                        char[] secondKeyChars = new char[6];
                                        secondKeyChars[0] = (char) (0xffffc05c ^ 0xffffc02f);
                                        secondKeyChars[5] = (char) (secondKeyChars[0] ^ 0);
                                        secondKeyChars[1] = (char) (secondKeyChars[0] ^ 7);
                                        secondKeyChars[2] = (char) (secondKeyChars[0] ^ 0x1c);
                                        secondKeyChars[4] = (char) (secondKeyChars[0] ^ 0x18);
                                        secondKeyChars[3] = (char) (secondKeyChars[4] ^ 8);
                                        if (fieldTag.contains(new String(secondKeyChars).intern())) {
                                            savedTotal = 0;
                                        } else {
                                            char[] thirdKeyChars = new char[5];
                                            thirdKeyChars[0] = (char) (0x7cc7 ^ 0x7ca1);
                                            thirdKeyChars[2] = (char) (thirdKeyChars[0] ^ 8);
                                            thirdKeyChars[1] = (char) (thirdKeyChars[2] ^ 0x1b);
                                            thirdKeyChars[3] = (char) (thirdKeyChars[1] ^ 0x11);
                                            thirdKeyChars[4] = (char) (thirdKeyChars[1] ^ 6);
                                            if (fieldTag.contains(new String(thirdKeyChars).intern())) {
                                                baseValueB = 0;
                                            }
                                        }
                                    }
                                } else {
                                    char[] otherGroupChars = new char[10];
                                    otherGroupChars[7] = (char) (0x182b ^ 0x1845);
                                    otherGroupChars[3] = (char) (otherGroupChars[7] ^ 0xc);
                                    otherGroupChars[5] = (char) (otherGroupChars[7] ^ 2);
                                    otherGroupChars[6] = (char) (otherGroupChars[5] ^ 0xd);
                                    otherGroupChars[4] = (char) (otherGroupChars[6] ^ 0);
                                    otherGroupChars[8] = (char) (otherGroupChars[5] ^ 0xf);
                                    otherGroupChars[2] = (char) (otherGroupChars[6] ^ 0x11);
                                    otherGroupChars[1] = (char) (otherGroupChars[5] ^ 0x14);
                                    otherGroupChars[9] = (char) (otherGroupChars[5] ^ 9);
                                    otherGroupChars[0] = (char) (otherGroupChars[6] ^ 4);
                                    // Tags in this group reset to -1, the starting value. As
                                    // above, only the first matching key is reset.
                                    if (fieldTag.contains(new String(otherGroupChars).intern())) {
                                        char[] firstKeyChars = new char[11];
                                        firstKeyChars[6] = (char) (0x394f ^ 0x393f);
                                        firstKeyChars[10] = (char) (firstKeyChars[6] ^ 4);
                                        firstKeyChars[7] = (char) (firstKeyChars[10] ^ 0x1b);
                                        firstKeyChars[1] = (char) (firstKeyChars[7] ^ 3);
                                        firstKeyChars[8] = (char) (firstKeyChars[10] ^ 7);
                                        firstKeyChars[0] = (char) (firstKeyChars[7] ^ 0xc);
                                        firstKeyChars[2] = (char) (firstKeyChars[6] ^ 5);
                                        firstKeyChars[4] = (char) (firstKeyChars[7] ^ 0xb);
                                        firstKeyChars[9] = (char) (firstKeyChars[2] ^ 0x1c);
                                        firstKeyChars[5] = (char) (firstKeyChars[8] ^ 0x16);
                                        firstKeyChars[3] = (char) (firstKeyChars[9] ^ 0xb);
                                        if (fieldTag.contains(new String(firstKeyChars).intern())) {
                                            clubBalance = -1;
                                        } else {
                                            char[] secondKeyChars = new char[6];
                                            secondKeyChars[3] = (char) (0xffffb5f6 ^ 0xffffb595);
                                            secondKeyChars[2] = (char) (secondKeyChars[3] ^ 0xc);
                                            secondKeyChars[0] = (char) (secondKeyChars[3] ^ 0x10);
                                            secondKeyChars[5] = (char) (secondKeyChars[2] ^ 0x1c);
                                            secondKeyChars[4] = (char) (secondKeyChars[2] ^ 4);
                                            secondKeyChars[1] = (char) (secondKeyChars[0] ^ 7);
                                            if (fieldTag.contains(new String(secondKeyChars).intern())) {
                                                annualReturn = -1;
                                            } else {
                                                char[] thirdKeyChars = new char[5];
                                                thirdKeyChars[4] = (char) (0xfffff473 ^ 0xfffff400);
                                                thirdKeyChars[1] = (char) (thirdKeyChars[4] ^ 6);
                                                thirdKeyChars[3] = (char) (thirdKeyChars[1] ^ 0x11);
                                                thirdKeyChars[2] = (char) (thirdKeyChars[3] ^ 0xa);
                                                thirdKeyChars[0] = (char) (thirdKeyChars[3] ^ 2);
                                                if (fieldTag.contains(new String(thirdKeyChars).intern())) {
                                                    expectedBalance = -1;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            // An emptied field follows the same rule as a valid one: hide the
                            // keyboard and show the footer only if no other field has gained focus
                            // within 100 ms.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (!awaitingFocus) {
                                        KeyboardUtil.hideKeyboard(activity);
                                        setFooterVisibleDelayed(true, 100);
                                    }
                                }
                            }, 100);
                        }
                    }
                }
            }
        }
    }

    /**
     * Passed to refreshReturnValues on every focus loss. It is static, so all instances share one
     * index.
     */
    public static int currentIndex = 0;

    /**
     * Set when a field fails validation on focus loss. Cleared on the next focus gain, or on a
     * focus loss while pending.
     */
    public static boolean focusPending = false;

    /**
     * True from a normal focus gain until the next focus loss. Delayed tasks read it to decide
     * whether to hide the keyboard and show the footer.
     */
    private static boolean awaitingFocus = false;
    /**
     * The field that last gained focus normally, or the field that failed validation and is to get
     * focus back.
     */
    private static View focusedView;



}
