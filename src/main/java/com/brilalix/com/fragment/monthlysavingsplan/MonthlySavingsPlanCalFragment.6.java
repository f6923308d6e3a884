package com.brilalix.com.fragment.monthlysavingsplan;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;
import com.brilalix.com.R;
import com.brilalix.com.fragment.BaseContentFragment;
import com.brilalix.com.util.Logger2;
import com.ixdario.uaf.offlineauth.aj;
import java.util.ArrayList;
import java.util.HashSet;

public class MonthlySavingsPlanCalFragment extends BaseContentFragment {

    /**
     * Non-static inner class, so each holder keeps a reference to its enclosing fragment. It
     * gathers the views and tag lists that applyOptionVisibility switches between.
     */
    class CalViewHolder {
        private ArrayList<String> editableFieldTags = new ArrayList<>();
        private ArrayList<String> allTags = new ArrayList<>();
        public HashSet<String> tagSet = new HashSet<>();
        public ArrayList<aj> items = new ArrayList<>();
        private FragmentActivity activity;
        TextView balanceHintLabel;
        TextView summaryText;
        TextView amountText;
        private ScrollView scrollView;

        // Shows or hides the tagged plan views; logs when the first one is missing.
        // Tag strings are assembled at runtime from XOR-encoded characters.
        private void setTagsVisibility(boolean visible) {
            // Every character here is computed from one assigned on an earlier line, starting from
            // the single seed on the first line. The statements must therefore keep this order,
            // and each slot of the array is filled exactly once. The same holds for every char
            // array built below.
            char[] checkTagChars = new char[17];
            checkTagChars[13] = (char) (0x6479 ^ 0x6417);
            checkTagChars[15] = (char) (checkTagChars[13] ^ 6);
            checkTagChars[6] = (char) (checkTagChars[13] ^ 0xb);
            checkTagChars[4] = (char) (checkTagChars[6] ^ 0);
            checkTagChars[2] = (char) (checkTagChars[15] ^ 0x18);
            checkTagChars[8] = (char) (checkTagChars[13] ^ 0x1a);
            checkTagChars[11] = (char) (checkTagChars[15] ^ 5);
            checkTagChars[1] = (char) (checkTagChars[8] ^ 0xc);
            checkTagChars[14] = (char) (checkTagChars[11] ^ 0x19);
            checkTagChars[3] = (char) (checkTagChars[13] ^ 0x1d);
            checkTagChars[10] = (char) (checkTagChars[15] ^ 0x1a);
            checkTagChars[16] = (char) (checkTagChars[8] ^ 7);
            checkTagChars[0] = (char) (checkTagChars[11] ^ 8);
            checkTagChars[5] = (char) (checkTagChars[13] ^ 2);
            checkTagChars[9] = (char) (checkTagChars[4] ^ 0xa);
            checkTagChars[7] = (char) (checkTagChars[16] ^ 0x10);
            checkTagChars[12] = (char) (checkTagChars[15] ^ 7);
            // Only this one tag is checked for presence. If it is missing, the method logs and
            // returns before touching any view, so neither branch runs.
            if (scrollView.findViewWithTag(new String(checkTagChars).intern()) == null) {
                char[] logTagChars = new char[19];
                logTagChars[11] = (char) (0x6dba ^ 0x6dce);
                logTagChars[6] = (char) (logTagChars[11] ^ 0x32);
                logTagChars[10] = (char) (logTagChars[6] ^ 0x23);
                logTagChars[3] = (char) (logTagChars[10] ^ 0x26);
                logTagChars[0] = (char) (logTagChars[3] ^ 0xe);
                logTagChars[4] = (char) (logTagChars[6] ^ 0x27);
                logTagChars[14] = (char) (logTagChars[6] ^ 0x2f);
                logTagChars[9] = (char) (logTagChars[6] ^ 0x21);
                logTagChars[2] = (char) (logTagChars[11] ^ 0x24);
                logTagChars[1] = (char) (logTagChars[9] ^ 0x34);
                logTagChars[8] = (char) (logTagChars[4] ^ 0x41);
                logTagChars[18] = (char) (logTagChars[4] ^ 0x13);
                logTagChars[13] = (char) (logTagChars[2] ^ 0x20);
                logTagChars[12] = (char) (logTagChars[14] ^ 0x3a);
                logTagChars[15] = (char) (logTagChars[8] ^ 0x4e);
                logTagChars[7] = (char) (logTagChars[14] ^ 0x24);
                logTagChars[16] = (char) (logTagChars[15] ^ 0);
                logTagChars[17] = (char) (logTagChars[16] ^ 0xb);
                logTagChars[5] = (char) (logTagChars[10] ^ 9);
                String logTag = new String(logTagChars).intern();
                char[] messageChars = new char[4];
                messageChars[3] = (char) (0xffffea4a ^ 0xffffea26);
                messageChars[2] = (char) (messageChars[3] ^ 0);
                messageChars[1] = (char) (messageChars[3] ^ 0x19);
                messageChars[0] = (char) (messageChars[1] ^ 0x1b);
                Logger2.log(logTag, new String(messageChars).intern());
                return;
            }
            // The two branches are mirror images. The first two tagged views take the requested
            // state, and the third always takes the opposite one, so exactly one side of the group
            // is showing.
            if (visible) {
                char[] firstTagChars = new char[17];
                firstTagChars[15] = (char) (0x1d74 ^ 0x1d1c);
                firstTagChars[12] = (char) (firstTagChars[15] ^ 7);
                firstTagChars[7] = (char) (firstTagChars[15] ^ 0xb);
                firstTagChars[1] = (char) (firstTagChars[15] ^ 0x10);
                firstTagChars[13] = (char) (firstTagChars[7] ^ 0xd);
                firstTagChars[2] = (char) (firstTagChars[15] ^ 0x18);
                firstTagChars[8] = (char) (firstTagChars[7] ^ 0x17);
                firstTagChars[0] = (char) (firstTagChars[7] ^ 6);
                firstTagChars[6] = (char) (firstTagChars[2] ^ 0x15);
                firstTagChars[16] = (char) (firstTagChars[15] ^ 0x1b);
                firstTagChars[3] = (char) (firstTagChars[0] ^ 0x16);
                firstTagChars[9] = (char) (firstTagChars[2] ^ 0x1f);
                firstTagChars[11] = (char) (firstTagChars[15] ^ 5);
                firstTagChars[4] = (char) (firstTagChars[2] ^ 0x15);
                firstTagChars[14] = (char) (firstTagChars[12] ^ 0x1b);
                firstTagChars[5] = (char) (firstTagChars[3] ^ 0x1f);
                firstTagChars[10] = (char) (firstTagChars[4] ^ 0x17);
                // The three lookups in either branch call setVisibility directly on the result of
                // findViewWithTag, which returns null when no view carries the tag. All three
                // tagged views must therefore exist under scrollView whenever the checked tag
                // does.
                scrollView.findViewWithTag(new String(firstTagChars).intern()).setVisibility(View.VISIBLE);
                char[] secondTagChars = new char[9];
                secondTagChars[6] = (char) (0xffffff9d ^ 0xffffffef);
                secondTagChars[2] = (char) (secondTagChars[6] ^ 0x1b);
                secondTagChars[5] = (char) (secondTagChars[2] ^ 0xc);
                secondTagChars[4] = (char) (secondTagChars[5] ^ 0xb);
                secondTagChars[0] = (char) (secondTagChars[2] ^ 0x1a);
                secondTagChars[7] = (char) (secondTagChars[2] ^ 0xb);
                secondTagChars[1] = (char) (secondTagChars[6] ^ 2);
                secondTagChars[3] = (char) (secondTagChars[4] ^ 0);
                secondTagChars[8] = (char) (secondTagChars[2] ^ 0xe);
                scrollView.findViewWithTag(new String(secondTagChars).intern()).setVisibility(View.VISIBLE);
                char[] thirdTagChars = new char[19];
                thirdTagChars[13] = (char) (0x190f ^ 0x197f);
                thirdTagChars[12] = (char) (thirdTagChars[13] ^ 8);
                thirdTagChars[14] = (char) (thirdTagChars[13] ^ 0x1d);
                thirdTagChars[6] = (char) (thirdTagChars[13] ^ 0);
                thirdTagChars[11] = (char) (thirdTagChars[12] ^ 0x1d);
                thirdTagChars[8] = (char) (thirdTagChars[13] ^ 3);
                thirdTagChars[10] = (char) (thirdTagChars[11] ^ 0x11);
                thirdTagChars[3] = (char) (thirdTagChars[13] ^ 0x12);
                thirdTagChars[2] = (char) (thirdTagChars[12] ^ 0xd);
                thirdTagChars[17] = (char) (thirdTagChars[12] ^ 0xc);
                thirdTagChars[4] = (char) (thirdTagChars[6] ^ 0x14);
                thirdTagChars[0] = (char) (thirdTagChars[6] ^ 0x13);
                thirdTagChars[16] = (char) (thirdTagChars[11] ^ 0xb);
                thirdTagChars[7] = (char) (thirdTagChars[3] ^ 0xd);
                thirdTagChars[1] = (char) (thirdTagChars[8] ^ 0x1f);
                thirdTagChars[18] = (char) (thirdTagChars[0] ^ 0xb);
                thirdTagChars[5] = (char) (thirdTagChars[6] ^ 0x15);
                thirdTagChars[9] = (char) (thirdTagChars[3] ^ 0xb);
                thirdTagChars[15] = (char) (thirdTagChars[10] ^ 0x1b);
                scrollView.findViewWithTag(new String(thirdTagChars).intern()).setVisibility(View.GONE);
            } else {
                char[] firstTagChars = new char[17];
                firstTagChars[15] = (char) (0xffffada4 ^ 0xffffadcc);
                firstTagChars[16] = (char) (firstTagChars[15] ^ 0x1b);
                firstTagChars[0] = (char) (firstTagChars[16] ^ 0x16);
                firstTagChars[11] = (char) (firstTagChars[16] ^ 0x1e);
                firstTagChars[7] = (char) (firstTagChars[0] ^ 6);
                firstTagChars[5] = (char) (firstTagChars[0] ^ 9);
                firstTagChars[2] = (char) (firstTagChars[15] ^ 0x18);
                firstTagChars[14] = (char) (firstTagChars[16] ^ 7);
                firstTagChars[8] = (char) (firstTagChars[2] ^ 4);
                firstTagChars[10] = (char) (firstTagChars[8] ^ 6);
                firstTagChars[4] = (char) (firstTagChars[0] ^ 0);
                firstTagChars[3] = (char) (firstTagChars[15] ^ 0x1b);
                firstTagChars[6] = (char) (firstTagChars[0] ^ 0);
                firstTagChars[1] = (char) (firstTagChars[5] ^ 0x14);
                firstTagChars[12] = (char) (firstTagChars[11] ^ 2);
                firstTagChars[9] = (char) (firstTagChars[2] ^ 0x1f);
                firstTagChars[13] = (char) (firstTagChars[16] ^ 0x1d);
                scrollView.findViewWithTag(new String(firstTagChars).intern()).setVisibility(View.GONE);
                char[] secondTagChars = new char[9];
                secondTagChars[3] = (char) (0xffff9811 ^ 0xffff987f);
                secondTagChars[0] = (char) (secondTagChars[3] ^ 0x1d);
                secondTagChars[2] = (char) (secondTagChars[0] ^ 0x1a);
                secondTagChars[5] = (char) (secondTagChars[2] ^ 0xc);
                secondTagChars[6] = (char) (secondTagChars[3] ^ 0x1c);
                secondTagChars[8] = (char) (secondTagChars[3] ^ 9);
                secondTagChars[4] = (char) (secondTagChars[3] ^ 0);
                secondTagChars[1] = (char) (secondTagChars[3] ^ 0x1e);
                secondTagChars[7] = (char) (secondTagChars[3] ^ 0xc);
                scrollView.findViewWithTag(new String(secondTagChars).intern()).setVisibility(View.GONE);
                char[] thirdTagChars = new char[19];
                thirdTagChars[11] = (char) (0xfffff1ca ^ 0xfffff1af);
                thirdTagChars[1] = (char) (thirdTagChars[11] ^ 9);
                thirdTagChars[12] = (char) (thirdTagChars[11] ^ 0x1d);
                thirdTagChars[18] = (char) (thirdTagChars[1] ^ 4);
                thirdTagChars[3] = (char) (thirdTagChars[1] ^ 0xe);
                thirdTagChars[10] = (char) (thirdTagChars[1] ^ 0x18);
                thirdTagChars[15] = (char) (thirdTagChars[12] ^ 0x17);
                thirdTagChars[8] = (char) (thirdTagChars[18] ^ 0x1b);
                thirdTagChars[0] = (char) (thirdTagChars[10] ^ 0x17);
                thirdTagChars[6] = (char) (thirdTagChars[1] ^ 0x1c);
                thirdTagChars[4] = (char) (thirdTagChars[6] ^ 0x14);
                thirdTagChars[7] = (char) (thirdTagChars[10] ^ 0x1b);
                thirdTagChars[13] = (char) (thirdTagChars[11] ^ 0x15);
                thirdTagChars[16] = (char) (thirdTagChars[13] ^ 0x1e);
                thirdTagChars[2] = (char) (thirdTagChars[10] ^ 1);
                thirdTagChars[14] = (char) (thirdTagChars[4] ^ 9);
                thirdTagChars[5] = (char) (thirdTagChars[13] ^ 0x15);
                thirdTagChars[17] = (char) (thirdTagChars[3] ^ 0x16);
                thirdTagChars[9] = (char) (thirdTagChars[15] ^ 6);
                scrollView.findViewWithTag(new String(thirdTagChars).intern()).setVisibility(View.VISIBLE);
            }
        }

        /**
         * Switches the calculator to one of the three options. The text labels, the per-field
         * visibility and the grouped views are all driven by optionIndex; isForex only matters for
         * options 0 and 2.
         */
        private void selectOption(int optionIndex, boolean isForex) {
            // editableFieldTags is replaced before any view changes. applyOptionVisibility reads
            // only allTags, so the two lists can differ.
            editableFieldTags = getSubjectsExcluding(optionIndex);
            applyOptionVisibility(optionIndex, isForex);
        }

        /**
         * Requires activity to be non-null, because it resolves the label strings, and scrollView
         * to be non-null, because every view lookup goes through it.
         */
        private void applyOptionVisibility(int optionIndex, boolean isForex) {
            // Only indexes 0 to 2 have an effect.
            switch (optionIndex) {
                case 0:
                    // All three labels get the same string for a given option.
                    balanceHintLabel
                            .setText(activity.getString(R.string.exp_balance_title));
                    summaryText
                            .setText(activity.getString(R.string.exp_balance_title));
                    amountText
                            .setText(activity.getString(R.string.exp_balance_title));

                    // Hide the matching field, show the others
                    for (String viewTag : allTags) {
                        // Tags without a matching view are skipped, so allTags may list views
                        // absent from the current layout. If allTags is empty, only the labels and
                        // the grouped views change.
                        View target = scrollView.findViewWithTag(viewTag);
                        if (target != null) {
                            char[] hiddenTagChars = new char[10];
                            hiddenTagChars[6] = (char) (0xffffa54f ^ 0xffffa52e);
                            hiddenTagChars[9] = (char) (hiddenTagChars[6] ^ 4);
                            hiddenTagChars[3] = (char) (hiddenTagChars[6] ^ 3);
                            hiddenTagChars[4] = (char) (hiddenTagChars[6] ^ 0);
                            hiddenTagChars[8] = (char) (hiddenTagChars[9] ^ 6);
                            hiddenTagChars[5] = (char) (hiddenTagChars[8] ^ 0xf);
                            hiddenTagChars[0] = (char) (hiddenTagChars[4] ^ 4);
                            hiddenTagChars[2] = (char) (hiddenTagChars[5] ^ 0x1c);
                            hiddenTagChars[7] = (char) (hiddenTagChars[8] ^ 0xd);
                            hiddenTagChars[1] = (char) (hiddenTagChars[4] ^ 0x19);
                            // The match is by substring, not equality. Every tag in allTags that
                            // contains this marker anywhere is hidden, and every other tag found
                            // in the scroll view is shown. A new tag that happens to include the
                            // marker text will also be hidden.
                            if (viewTag.contains(new String(hiddenTagChars).intern())) target.setVisibility(View.GONE);
                            else
                                target.setVisibility(View.VISIBLE);
                        }
                    }

                    // With isForex set, the first two grouped views are hidden and the third is
                    // shown. Case 2 behaves the same way.
                    setTagsVisibility(!isForex);
                    break;
                case 1:
                    balanceHintLabel
                            .setText(activity.getString(R.string.exp_num_of_contribution_month_title));
                    summaryText
                            .setText(activity.getString(R.string.exp_num_of_contribution_month_title));
                    amountText
                            .setText(activity.getString(R.string.exp_num_of_contribution_month_title));

                    // Hide the matching field, show the others
                    for (String viewTag : allTags) {
                        View target = scrollView.findViewWithTag(viewTag);
                        if (target != null) {
                            char[] hiddenTagChars = new char[8];
                            hiddenTagChars[2] = (char) (0x2773 ^ 0x2703);
                            hiddenTagChars[3] = (char) (hiddenTagChars[2] ^ 0x1d);
                            hiddenTagChars[4] = (char) (hiddenTagChars[3] ^ 2);
                            hiddenTagChars[1] = (char) (hiddenTagChars[4] ^ 0x17);
                            hiddenTagChars[7] = (char) (hiddenTagChars[4] ^ 7);
                            hiddenTagChars[0] = (char) (hiddenTagChars[2] ^ 0x15);
                            hiddenTagChars[5] = (char) (hiddenTagChars[3] ^ 3);
                            hiddenTagChars[6] = (char) (hiddenTagChars[2] ^ 4);
                            if (viewTag.contains(new String(hiddenTagChars).intern())) target.setVisibility(View.GONE);
                            else
                                target.setVisibility(View.VISIBLE);
                        }
                    }

                    // This option ignores isForex and always hides the first two grouped views
                    // while showing the third.
                    setTagsVisibility(false);
                    break;
                case 2:
                    balanceHintLabel
                            .setText(activity.getString(R.string.exp_monthly_contribution_title));
                    summaryText
                            .setText(activity.getString(R.string.exp_monthly_contribution_title));
                    amountText
                            .setText(activity.getString(R.string.exp_monthly_contribution_title));

                    // Hide the matching field, show the others
                    for (String viewTag : allTags) {
                        View target = scrollView.findViewWithTag(viewTag);
                        if (target != null) {
                            char[] hiddenTagChars = new char[15];
                            hiddenTagChars[0] = (char) (0xcaa ^ 0xccf);
                            hiddenTagChars[4] = (char) (hiddenTagChars[0] ^ 0xa);
                            hiddenTagChars[11] = (char) (hiddenTagChars[0] ^ 0x11);
                            hiddenTagChars[7] = (char) (hiddenTagChars[4] ^ 0x1d);
                            hiddenTagChars[6] = (char) (hiddenTagChars[7] ^ 6);
                            hiddenTagChars[13] = (char) (hiddenTagChars[0] ^ 0xa);
                            hiddenTagChars[12] = (char) (hiddenTagChars[6] ^ 0x1d);
                            hiddenTagChars[5] = (char) (hiddenTagChars[7] ^ 0x1c);
                            hiddenTagChars[3] = (char) (hiddenTagChars[4] ^ 0xc);
                            hiddenTagChars[10] = (char) (hiddenTagChars[7] ^ 7);
                            hiddenTagChars[8] = (char) (hiddenTagChars[12] ^ 0);
                            hiddenTagChars[1] = (char) (hiddenTagChars[6] ^ 0xc);
                            hiddenTagChars[9] = (char) (hiddenTagChars[3] ^ 1);
                            hiddenTagChars[2] = (char) (hiddenTagChars[1] ^ 8);
                            hiddenTagChars[14] = (char) (hiddenTagChars[6] ^ 0x1a);
                            if (viewTag.contains(new String(hiddenTagChars).intern())) target.setVisibility(View.GONE);
                            else
                                target.setVisibility(View.VISIBLE);
                        }
                    }

                    setTagsVisibility(!isForex);
                    break;
                // An unknown index leaves the labels, the tagged fields and the grouped views
                // exactly as they were.
                default:
                    // No action for unknown option index
                    break;
            }
        }
    }

    /**
     * These fields are static, so they are shared by every instance of the fragment and outlive
     * any single one while the process runs. records starts as null rather than as an empty list.
     */
    private static boolean awaitingFocus = false;
    private static ArrayList<aj> records = null;
    private static View focusedView = null;
}
