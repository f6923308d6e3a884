package com.brilalix.com.fragment.monthlysavingsplan;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import com.brilalix.com.fragment.AlertOkFragment;
import com.brilalix.com.fragment.BaseContentFragment;
import java.util.ArrayList;
import java.util.HashSet;

public class MonthlySavingsPlanCalFragment extends BaseContentFragment {
    public static boolean allFieldsFilled = false;
    public static boolean focusPending = false;

    /**
     * Holds the calculator's views plus the activity used for strings and dialogs. scrollView and
     * activity must be set before validateInputs runs, since it dereferences both without a null
     * check.
     */
    static class CalViewHolder{
        private ScrollView scrollView;
        TextView expectedMonthlyContributionTitle,
                depositLabel,
                fundsLabel,
                secondaryLabel,
                tertiaryLabel,
                totalExpectedBalanceValue,
                totalContributionLabel,
                totalContributionValue,
                expectedMonthlyContributionValue,
                balanceLabel;
        FrameLayout emptyPanel,
                clubDepositFillingBox,
                centerFrame;
        View aboveSummaryDivider,
                amountRow,
                chartView,
                beforeCalButtonView,
                afterCalButtonView,
                dividerTwo
                ,dividerFour;
        Button clearInputButton,clearResultButton,addSubjectButton,actionButton,optionButton;

        private FragmentActivity activity;
        private boolean editing = false;
        private boolean enabled = true;
        /**
         * Tags of the input fields. Each tag is looked up in scrollView, so a tag with no matching
         * view there is skipped during validation.
         */
        private ArrayList<String> editableFieldTags = new ArrayList<>();
        /**
         * A HashSet, so adding the same tag twice keeps one entry.
         */
        public HashSet<String> tagSet = new HashSet<>();

        /**
         * Returns false after showing exactly one alert dialog, or true when nothing blocks the
         * calculation. If editableFieldTags is null, no check runs and the result is true.
         */
        private boolean validateInputs(){
            // an empty result may not come with filled inputs of its category; all results empty is an error too
            if (editableFieldTags != null) {
                boolean isAllNull = true;
                // The index into this array also selects the category tag in the switch below and
                // the message in the error switch. All three must keep the same order: club
                // deposit, stocks, funds.
                int[] filedsValueId = {
                        com.brilalix.com.R.id.club_deposit_return_value,
                        com.brilalix.com.R.id.stocks_return_value,
                        com.brilalix.com.R.id.funds_return_value,
                };
                // Only indexes 0 to 2 occur, so the default branches of both switches are never
                // taken.
                for (int id = 0; id < filedsValueId.length; id++) {
                    String fieldTag = "".intern();
                    switch (id){
                        case 0: {
                            // Each slot is derived from a slot written earlier in the block.
                            // Moving a line above the one that fills its source would read a zero
                            // char.
                            char[] chars0 = new char[11];
                            chars0[10] = (char) (0xffffd74f ^ 0xffffd73b);
                            chars0[3] = (char) (chars0[10] ^ 0x16);
                            chars0[2] = (char) (chars0[10] ^ 0x01);
                            chars0[1] = (char) (chars0[3] ^ 0x0e);
                            chars0[9] = (char) (chars0[3] ^ 0x0b);
                            chars0[4] = (char) (chars0[9] ^ 0x0d);
                            chars0[0] = (char) (chars0[4] ^ 0x07);
                            chars0[5] = (char) (chars0[9] ^ 0x0c);
                            chars0[7] = (char) (chars0[5] ^ 0x0a);
                            chars0[8] = (char) (chars0[10] ^ 0x07);
                            chars0[6] = (char) (chars0[8] ^ 0x03);
                            // new String(...).intern() yields the same contents. Later code
                            // compares with equals and contains, so interning does not change any
                            // result.
                            fieldTag = new String(chars0).intern();
                            break;
                        }
                        case 1: {
                            char[] chars1 = new char[6];
                            chars1[0] = (char) (0x0762 ^ 0x0711);
                            chars1[5] = (char) (chars1[0] ^ 0x00);
                            chars1[4] = (char) (chars1[0] ^ 0x18);
                            chars1[1] = (char) (chars1[4] ^ 0x1f);
                            chars1[2] = (char) (chars1[4] ^ 0x04);
                            chars1[3] = (char) (chars1[1] ^ 0x17);
                            fieldTag = new String(chars1).intern();
                            break;
                        }
                        case 2: {
                            char[] chars2 = new char[5];
                            chars2[2] = (char) (0xffffe02f ^ 0xffffe041);
                            chars2[1] = (char) (chars2[2] ^ 0x1b);
                            chars2[3] = (char) (chars2[1] ^ 0x11);
                            chars2[4] = (char) (chars2[2] ^ 0x1d);
                            chars2[0] = (char) (chars2[2] ^ 0x08);
                            fieldTag = new String(chars2).intern();
                            break;
                        }
                        default:
                            break;
                    }
                    // A result view missing from the layout is skipped entirely. It neither clears
                    // isAllNull nor triggers a category check.
                    if (scrollView.findViewById(filedsValueId[id]) != null) {
                        // The result text is compared untrimmed, so a result holding only spaces
                        // counts as filled.
                        if ("".intern().equals(((TextView) scrollView.findViewById(filedsValueId[id])).getText().toString())) {
                            boolean isCheckNull = false;
                            // Each category's inputs are found by substring, not equality. Any tag
                            // containing the category tag belongs to it.
                            for (String tag : editableFieldTags) {
                                if (tag.contains(fieldTag)) {
                                    char[] chars = new char[12];
                                    chars[9] = (char) (0xffff9c4d ^ 0xffff9c21);
                                    chars[8] = (char) (chars[9] ^ 0x0d);
                                    chars[10] = (char) (chars[9] ^ 0x19);
                                    chars[2] = (char) (chars[9] ^ 0x09);
                                    chars[6] = (char) (chars[2] ^ 0x0b);
                                    chars[5] = (char) (chars[2] ^ 0x17);
                                    chars[3] = (char) (chars[8] ^ 0x15);
                                    chars[1] = (char) (chars[2] ^ 0x17);
                                    chars[11] = (char) (chars[5] ^ 0x17);
                                    chars[7] = (char) (chars[9] ^ 0x1a);
                                    chars[4] = (char) (chars[1] ^ 0x07);
                                    chars[0] = (char) (chars[6] ^ 0x31);
                                    // Tags that also contain this second string are left out of
                                    // the check. The view found under the tag is cast to EditText,
                                    // so a different view type there throws ClassCastException.
                                    if (!tag.contains(new String(chars).intern()) && scrollView.findViewWithTag(tag) != null) {
                                        // The input is trimmed, so spaces-only input counts as
                                        // empty and does not raise the error.
                                        if (!"".intern().
                                                equals(((EditText) scrollView.findViewWithTag(tag)).getText().toString().trim())) {
                                            isCheckNull = true;
                                            // Clearing isAllNull here does not change the outcome,
                                            // because isCheckNull is also set and the method
                                            // returns false below.
                                            isAllNull = false;
                                        }
                                    }
                                }
                            }
                            // Stops at the first category whose result is empty while one of its
                            // inputs is filled. Later categories are not examined, so only one
                            // dialog appears per call.
                            if (isCheckNull) {
                                String errorMsg = "".intern();
                                switch (id){
                                    case 0:
                                        // Every case uses the same format string, with the
                                        // category name filled in.
                                        String clubDepositString = String.format(activity.getString(com.brilalix.com.R.string.monthly_savings_plan_cal_field_null), activity.getString(com.brilalix.com.R.string.club_deposit));
                                        errorMsg = clubDepositString;
                                        break;
                                    case 1:
                                        String oneMonthString = String.format(activity.getString(com.brilalix.com.R.string.monthly_savings_plan_cal_field_null), activity.getString(com.brilalix.com.R.string.monthly_stocks));
                                        errorMsg = oneMonthString;
                                        break;
                                    case 2:
                                        String fiveString = String.format(activity.getString(com.brilalix.com.R.string.monthly_savings_plan_cal_field_null), activity.getString(com.brilalix.com.R.string.monthly_funds));
                                        errorMsg = fiveString;
                                        break;
                                    default:
                                        break;
                                }
                                // Called with the failing category's tag before the dialog is
                                // shown.
                                dispatchTagAction(fieldTag);
                                AlertOkFragment alertFragment = AlertOkFragment.newInstance(errorMsg);
                                // Requires activity to be non-null, because both the message
                                // strings and the fragment manager come from it.
                                FragmentManager fm = activity.getSupportFragmentManager();
                                char[] tagChars = new char[6];
                                tagChars[5] = (char) (0xfffffd7b ^ 0xfffffd1c);
                                tagChars[3] = (char) (tagChars[5] ^ 0x0b);
                                tagChars[1] = (char) (tagChars[5] ^ 0x0e);
                                tagChars[4] = (char) (tagChars[5] ^ 0x08);
                                tagChars[0] = (char) (tagChars[4] ^ 0x0b);
                                tagChars[2] = (char) (tagChars[0] ^ 0x05);
                                alertFragment.show(fm, new String(tagChars).intern());

                                // Returning here means the all-empty check below never runs once a
                                // category error has been shown.
                                return false;
                            }
                        } else {
                            // Any present result with text clears the all-empty flag, and that
                            // category's inputs are not inspected.
                            isAllNull = false;
                        }
                    }
                }
                // Also true when none of the three result views exist in scrollView, so a layout
                // without them always gets this alert.
                if (isAllNull) {
                    AlertOkFragment alertFragment = AlertOkFragment.newInstance(activity.getString(com.brilalix.com.R.string.monthly_savings_plan_all_field_null));
                    FragmentManager fm = activity.getSupportFragmentManager();
                    char[] tagChars = new char[6];
                    tagChars[0] = (char) (0xffffa4a2 ^ 0xffffa4c6);
                    tagChars[4] = (char) (tagChars[0] ^ 0x0b);
                    tagChars[2] = (char) (tagChars[0] ^ 0x05);
                    tagChars[1] = (char) (tagChars[0] ^ 0x0d);
                    tagChars[5] = (char) (tagChars[4] ^ 0x08);
                    tagChars[3] = (char) (tagChars[5] ^ 0x0b);
                    alertFragment.show(fm, new String(tagChars).intern());
                    return false;
                }
            }
            return true;
        }
        /**
         * Each helper builds a fixed-length array. One slot is a constant XOR num, and every other
         * slot is derived from a slot set before it by a fixed XOR. The statement order inside
         * each helper therefore matters, and the whole content shifts with num. The (char) cast
         * keeps only the low 16 bits, so (char)(0xffffb84b ^ num) equals (char)(0xb84b ^ num). The
         * 0xffff prefix on some constants has no effect on the result.
         */
        private static char[] xorCharsB84B (int num){char[] chars = new char[6];chars[4] = (char) (((0xffffb84b) ^ num));chars[2] = (char) (((chars[4]) ^ 0x0e));chars[0] = (char) (((chars[2]) ^ 0x05));chars[1] = (char) (((chars[4]) ^ 0x06));chars[5] = (char) (((chars[1]) ^ 0x0e));chars[3] = (char) (((chars[0]) ^ 0x08));return chars;}
        private char[] xorChars29F1 (int num){char[] chars = new char[6];chars[2] = (char) (((0x29f1) ^ num));chars[4] = (char) (((chars[2]) ^ 0x0a));chars[3] = (char) (((chars[2]) ^ 0x08));chars[1] = (char) (((chars[4]) ^ 0x03));chars[5] = (char) (((chars[4]) ^ 0x73));chars[0] = (char) (((chars[3]) ^ 0x77));return chars;}
        /**
         * Returns a single char equal to the low 16 bits of 0x36b7 ^ num.
         */
        private static char[] xorChars36B7 (int num){char[] chars = new char[1];chars[0] = (char) (((0x36b7) ^ num));return chars;}
        private static char[] xorChars8C82 (int num){char[] chars = new char[5];chars[2] = (char) (((0xffff8c82) ^ num));chars[4] = (char) (((chars[2]) ^ 0x1d));chars[3] = (char) (((chars[2]) ^ 0x0a));chars[1] = (char) (((chars[3]) ^ 0x11));chars[0] = (char) (((chars[4]) ^ 0x15));return chars;}
        private static char[] xorChars903F (int num){char[] chars = new char[6];chars[1] = (char) (((0xffff903f) ^ num));chars[2] = (char) (((chars[1]) ^ 0x08));chars[4] = (char) (((chars[1]) ^ 0x06));chars[0] = (char) (((chars[2]) ^ 0x05));chars[3] = (char) (((chars[1]) ^ 0x05));chars[5] = (char) (((chars[2]) ^ 0x06));return chars;}
        private char[] xorChars4B9F (int num){char[] chars = new char[14];chars[3] = (char) (((0x4b9f) ^ num));chars[11] = (char) (((chars[3]) ^ 0x1e));chars[2] = (char) (((chars[3]) ^ 0x05));chars[8] = (char) (((chars[11]) ^ 0x10));chars[6] = (char) (((chars[8]) ^ 0x0c));chars[7] = (char) (((chars[2]) ^ 0x0e));chars[9] = (char) (((chars[7]) ^ 0x08));chars[1] = (char) (((chars[7]) ^ 0x01));chars[12] = (char) (((chars[7]) ^ 0x08));chars[10] = (char) (((chars[7]) ^ 0x1f));chars[5] = (char) (((chars[2]) ^ 0x00));chars[0] = (char) (((chars[11]) ^ 0x2d));chars[4] = (char) (((chars[2]) ^ 0x05));chars[13] = (char) (((chars[3]) ^ 0x1b));return chars;}
        /**
         * Ignores num and always returns a zero-length array. noChars and blankChars behave the
         * same way.
         */
        private static char[] emptyChars (int num){return new char[0];}
        /**
         * Every step except the one for slot 0 XORs with 0x00, so slots 1 to 8 all equal slot 7.
         * Slot 0 differs from them only in the lowest bit.
         */
        private static char[] xorCharsF8F3 (int num){char[] chars = new char[9];chars[7] = (char) (((0xfffff8f3) ^ num));chars[6] = (char) (((chars[7]) ^ 0x00));chars[5] = (char) (((chars[6]) ^ 0x00));chars[3] = (char) (((chars[6]) ^ 0x00));chars[4] = (char) (((chars[7]) ^ 0x00));chars[0] = (char) (((chars[6]) ^ 0x01));chars[8] = (char) (((chars[6]) ^ 0x00));chars[2] = (char) (((chars[7]) ^ 0x00));chars[1] = (char) (((chars[7]) ^ 0x00));return chars;}
        private char[] noChars (int num){return new char[0];}
        private char[] xorChars9901 (int num){char[] chars = new char[8];chars[5] = (char) (((0xffff9901) ^ num));chars[7] = (char) (((chars[5]) ^ 0x06));chars[0] = (char) (((chars[5]) ^ 0x0b));chars[3] = (char) (((chars[7]) ^ 0x05));chars[1] = (char) (((chars[7]) ^ 0x10));chars[2] = (char) (((chars[5]) ^ 0x1e));chars[6] = (char) (((chars[2]) ^ 0x04));chars[4] = (char) (((chars[6]) ^ 0x1b));return chars;}
        /**
         * Slots 1 to 3 are equal, and slot 0 differs from them only in the lowest bit.
         */
        private static char[] xorChars7B46 (int num){char[] chars = new char[4];chars[1] = (char) (((0x7b46) ^ num));chars[0] = (char) (((chars[1]) ^ 0x01));chars[2] = (char) (((chars[1]) ^ 0x00));chars[3] = (char) (((chars[2]) ^ 0x00));return chars;}
        private static char[] xorCharsC8E2 (int num){char[] chars = new char[5];chars[1] = (char) (((0xffffc8e2) ^ num));chars[0] = (char) (((chars[1]) ^ 0x1d));chars[3] = (char) (((chars[0]) ^ 0x01));chars[2] = (char) (((chars[0]) ^ 0x01));chars[4] = (char) (((chars[1]) ^ 0x1c));return chars;}
        /**
         * Slot 6 is slot 0 XOR 1, which brings it back to slot 4's value. Only slot 0 differs from
         * the rest.
         */
        private static char[] xorChars5297 (int num){char[] chars = new char[9];chars[7] = (char) (((0x5297) ^ num));chars[5] = (char) (((chars[7]) ^ 0x00));chars[2] = (char) (((chars[5]) ^ 0x00));chars[1] = (char) (((chars[5]) ^ 0x00));chars[4] = (char) (((chars[1]) ^ 0x00));chars[0] = (char) (((chars[4]) ^ 0x01));chars[3] = (char) (((chars[4]) ^ 0x00));chars[8] = (char) (((chars[2]) ^ 0x00));chars[6] = (char) (((chars[0]) ^ 0x01));return chars;}
        private char[] xorCharsBDDE (int num){char[] chars = new char[11];chars[1] = (char) (((0xffffbdde) ^ num));chars[5] = (char) (((chars[1]) ^ 0x16));chars[7] = (char) (((chars[1]) ^ 0x1b));chars[3] = (char) (((chars[5]) ^ 0x09));chars[2] = (char) (((chars[5]) ^ 0x01));chars[9] = (char) (((chars[7]) ^ 0x03));chars[6] = (char) (((chars[1]) ^ 0x01));chars[0] = (char) (((chars[5]) ^ 0x10));chars[8] = (char) (((chars[0]) ^ 0x12));chars[4] = (char) (((chars[3]) ^ 0x0f));chars[10] = (char) (((chars[1]) ^ 0x10));return chars;}
        private char[] xorCharsB72C (int num){char[] chars = new char[10];chars[6] = (char) (((0xffffb72c) ^ num));chars[9] = (char) (((chars[6]) ^ 0x04));chars[2] = (char) (((chars[6]) ^ 0x11));chars[0] = (char) (((chars[9]) ^ 0x00));chars[3] = (char) (((chars[6]) ^ 0x03));chars[5] = (char) (((chars[3]) ^ 0x0e));chars[7] = (char) (((chars[0]) ^ 0x0b));chars[1] = (char) (((chars[2]) ^ 0x08));chars[8] = (char) (((chars[2]) ^ 0x13));chars[4] = (char) (((chars[0]) ^ 0x04));return chars;}
        private char[] xorCharsE35B (int num){char[] chars = new char[6];chars[5] = (char) (((0xffffe35b) ^ num));chars[3] = (char) (((chars[5]) ^ 0x11));chars[4] = (char) (((chars[3]) ^ 0x18));chars[0] = (char) (((chars[4]) ^ 0x33));chars[2] = (char) (((chars[4]) ^ 0x05));chars[1] = (char) (((chars[0]) ^ 0x2b));return chars;}
        private char[] xorCharsB2D7 (int num){char[] chars = new char[10];chars[2] = (char) (((0xffffb2d7) ^ num));chars[0] = (char) (((chars[2]) ^ 0x15));chars[5] = (char) (((chars[0]) ^ 0x09));chars[1] = (char) (((chars[5]) ^ 0x14));chars[3] = (char) (((chars[1]) ^ 0x1a));chars[7] = (char) (((chars[0]) ^ 0x0b));chars[6] = (char) (((chars[0]) ^ 0x04));chars[9] = (char) (((chars[6]) ^ 0x04));chars[4] = (char) (((chars[2]) ^ 0x11));chars[8] = (char) (((chars[9]) ^ 0x06));return chars;}
        private char[] blankChars (int num){return new char[0];}
        /**
         * Slots 0, 2, 3 and 4 equal slot 3, and only slot 1 differs, by 0x0f.
         */
        private char[] xorCharsAF1C (int num){char[] chars = new char[5];chars[3] = (char) (((0xffffaf1c) ^ num));chars[0] = (char) (((chars[3]) ^ 0x00));chars[1] = (char) (((chars[3]) ^ 0x0f));chars[2] = (char) (((chars[3]) ^ 0x00));chars[4] = (char) (((chars[2]) ^ 0x00));return chars;}
        private char[] xorChars33D5 (int num){char[] chars = new char[11];chars[5] = (char) (((0x33d5) ^ num));chars[8] = (char) (((chars[5]) ^ 0x16));chars[4] = (char) (((chars[5]) ^ 0x01));chars[3] = (char) (((chars[5]) ^ 0x07));chars[2] = (char) (((chars[3]) ^ 0x17));chars[10] = (char) (((chars[8]) ^ 0x07));chars[9] = (char) (((chars[10]) ^ 0x1d));chars[0] = (char) (((chars[2]) ^ 0x16));chars[6] = (char) (((chars[10]) ^ 0x04));chars[7] = (char) (((chars[10]) ^ 0x1b));chars[1] = (char) (((chars[5]) ^ 0x09));return chars;}
        private static char[] xorCharsE78A (int num){char[] chars = new char[3];chars[2] = (char) (((0xffffe78a) ^ num));chars[1] = (char) (((chars[2]) ^ 0x06));chars[0] = (char) (((chars[2]) ^ 0x03));return chars;}
        private char[] xorChars0B34 (int num){char[] chars = new char[15];chars[3] = (char) (((0x0b34) ^ num));chars[10] = (char) (((chars[3]) ^ 0x03));chars[11] = (char) (((chars[10]) ^ 0x0d));chars[6] = (char) (((chars[11]) ^ 0x3e));chars[0] = (char) (((chars[6]) ^ 0x33));chars[7] = (char) (((chars[11]) ^ 0x08));chars[2] = (char) (((chars[11]) ^ 0x18));chars[12] = (char) (((chars[0]) ^ 0x18));chars[8] = (char) (((chars[3]) ^ 0x01));chars[1] = (char) (((chars[12]) ^ 0x15));chars[13] = (char) (((chars[11]) ^ 0x04));chars[14] = (char) (((chars[10]) ^ 0x1e));chars[9] = (char) (((chars[14]) ^ 0x14));chars[4] = (char) (((chars[0]) ^ 0x19));chars[5] = (char) (((chars[9]) ^ 0x12));return chars;}
        private static char[] xorChars107C (int num){char[] chars = new char[3];chars[1] = (char) (((0x107c) ^ num));chars[0] = (char) (((chars[1]) ^ 0x05));chars[2] = (char) (((chars[0]) ^ 0x05));return chars;}
        private char[] xorChars5E2F (int num){char[] chars = new char[6];chars[2] = (char) (((0x5e2f) ^ num));chars[4] = (char) (((chars[2]) ^ 0x05));chars[5] = (char) (((chars[4]) ^ 0x09));chars[3] = (char) (((chars[2]) ^ 0x1d));chars[0] = (char) (((chars[4]) ^ 0x33));chars[1] = (char) (((chars[4]) ^ 0x18));return chars;}
        /**
         * The longest helper, at 35 slots. Several slots read others that are themselves derived,
         * so a reordering error here can spread to many slots.
         */
        private char[] xorCharsF379 (int num){char[] chars = new char[35];chars[12] = (char) (((0xfffff379) ^ num));chars[5] = (char) (((chars[12]) ^ 0x1c));chars[3] = (char) (((chars[5]) ^ 0x00));chars[11] = (char) (((chars[3]) ^ 0x00));chars[19] = (char) (((chars[11]) ^ 0x06));chars[16] = (char) (((chars[19]) ^ 0x1d));chars[17] = (char) (((chars[3]) ^ 0x1a));chars[31] = (char) (((chars[16]) ^ 0x02));chars[0] = (char) (((chars[12]) ^ 0x0d));chars[1] = (char) (((chars[11]) ^ 0x0c));chars[18] = (char) (((chars[0]) ^ 0x11));chars[9] = (char) (((chars[17]) ^ 0x01));chars[10] = (char) (((chars[17]) ^ 0x00));chars[30] = (char) (((chars[3]) ^ 0x19));chars[28] = (char) (((chars[9]) ^ 0x1c));chars[4] = (char) (((chars[16]) ^ 0x00));chars[20] = (char) (((chars[10]) ^ 0x07));chars[13] = (char) (((chars[1]) ^ 0x14));chars[26] = (char) (((chars[12]) ^ 0x06));chars[15] = (char) (((chars[31]) ^ 0x0e));chars[29] = (char) (((chars[3]) ^ 0x01));chars[32] = (char) (((chars[29]) ^ 0x14));chars[23] = (char) (((chars[1]) ^ 0x0c));chars[7] = (char) (((chars[1]) ^ 0x14));chars[8] = (char) (((chars[12]) ^ 0x05));chars[22] = (char) (((chars[13]) ^ 0x19));chars[2] = (char) (((chars[29]) ^ 0x05));chars[14] = (char) (((chars[23]) ^ 0x0d));chars[21] = (char) (((chars[9]) ^ 0x0d));chars[6] = (char) (((chars[29]) ^ 0x14));chars[24] = (char) (((chars[11]) ^ 0x1d));chars[33] = (char) (((chars[9]) ^ 0x1d));chars[27] = (char) (((chars[16]) ^ 0x30));chars[25] = (char) (((chars[13]) ^ 0x03));chars[34] = (char) (((chars[15]) ^ 0x1a));return chars;}
        /**
         * Like xorChars36B7, this returns one char holding the low 16 bits of the constant XOR
         * num.
         */
        private static char[] xorChars7494 (int num){char[] chars = new char[1];chars[0] = (char) (((0x7494) ^ num));return chars;}
    }

}
