package com.brilalix.com.fragment.monthlysavingsplan;

import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import com.brilalix.com.R;
import com.brilalix.com.customizedviews.MonthlySavingsPlanCalIconPageIndicator;
import com.brilalix.com.fragment.BaseContentFragment;
import com.brilalix.com.fragment.BaseFragment;
import com.ixdario.uaf.offlineauth.aj;
import java.util.ArrayList;
import java.util.HashSet;

/**
 * All state below is static, so every instance of this fragment shares it and it outlives any one
 * of them.
 */
public class MonthlySavingsPlanCalFragment extends BaseContentFragment {

    public static int calcCount;
    public static BaseFragment activeFragment;
    private static View contentView;

    public static int contributionAmount;
    public static boolean allFieldsFilled;
    private static ViewPager viewPager;
    private static MonthlySavingsPlanCalIconPageIndicator pageIndicator;
    public static int currentIndex;
    private static boolean awaitingFocus;
    private static RecordAdapter recordAdapter;
    private static ArrayList<aj> records;
    private static aj selectedRecord;
    public static boolean focusPending;
    private static View focusedView;
    private static String locale;
    private static final String[] CAL_TAGS;

    /**
     * Holds the calculator's views. It reads the fragment's static fields (currentIndex, CAL_TAGS,
     * focusedView, awaitingFocus) directly, so it acts on whichever fragment set them last.
     */
    static class CalViewHolder {

        private ScrollView scrollView;
        private ArrayList<String> tagList = new ArrayList<String>();
        private ArrayList<String> allTags = new ArrayList<String>();
        public HashSet<String> tagSet = new HashSet<String>();
        public ArrayList<aj> items = new ArrayList<aj>();
        TextView titleText;
        Button clearInputButton;
        private FragmentActivity activity;

        TextView balanceHintLabel;
        TextView summaryText;
        TextView amountText;

        TextView valueText;
        Button addSubjectButton;

        TextView thirdSectionValue;
        TextView fundsReturnValue;
        EditText amountInput;
        private boolean editing = false;

        TextView expectedMonthlyContributionValue;
        TextView totalContributionValue;
        TextView totalExpectedReturnValue;
        TextView totalExpectedBalanceValue;
        TextView balanceLabel;
        TextView depositLabel;

        TextView expectedMonthlyContributionTitle;
        TextView fundsLabel;
        TextView totalExpectedReturnText;
        TextView totalExpectedBalanceText;

        Button recalculateButton;
        Button clearResultButton;
        View contentView;
        View deleteButton;
        ImageView clubDepositAddImage;
        FrameLayout stocksFillingBox;

        ImageView fundsAddImage;
        View fundsTitleBar;

        FrameLayout emptyPanel;

        ImageView icon2;
        View beforeCalButtonView;

        View dateRow;

        Button saveButton;

        View chartView;
        FrameLayout centerFrame;
        View aboveSummaryDivider;
        View afterCalButtonView;
        ImageView arrowIcon1;

        View bottomDivider;
        View bottomDetailLayout;
        View bottomSeparator;
        ImageView arrowIcon;
        ImageView arrowIcon2;

        View amountRow;

        // Fills the labels from a saved record, or marks the current inputs that are not numbers as N/A.
        private void bindRecord(int savedCalcId, aj record) {
            int selectedCalc = -1;
            boolean justLoadingFlag = false;

            // Loading mode needs both a non-zero savedCalcId and a record. The id's value is not
            // used beyond that test, and a non-zero id with a null record falls back to
            // currentIndex.
            if (savedCalcId != 0 && record != null) {
                selectedCalc = record.r();
                justLoadingFlag = true;
            }else{
                selectedCalc = currentIndex;
            }
            if (scrollView != null && activity != null) {

                // Only a fresh check starts a new tagSet. When loading, the tags gathered earlier
                // are kept and added to.
                if (!justLoadingFlag) {
                    tagSet = new HashSet<String>();
                }

                ((TextView) scrollView.findViewById(R.id.savings_goal_title)).setText(activity.getString(R.string.savings_goal));
                titleText.setText(activity.getString(R.string.customize_savings_goal_subj_title));

                if (((TextView) scrollView.findViewWithTag(new String(goalCheckTagChars(735457837 - 335772468 + 82)).intern())).getText() != null) {
                    if (justLoadingFlag) {
                        // The goal labels are rewritten from record.s() only when record.q()
                        // equals the na_tag string. Otherwise they keep whatever they already
                        // show.
                        if (record.q().equals(activity.getString(R.string.na_tag))) {
                            ((TextView) scrollView.findViewWithTag(new String(goalLabelTagChars((0x5b21a0ff ^ 0x503e0c11) - 59)).intern())).setText(String.format(activity.getString(R.string.goal_num), record.s()));
                            ((TextView) scrollView.findViewById(R.id.savings_goal_value)).setText(String.format(activity.getString(R.string.goal_num), record.s()));
                        }
                    }
                }

                ((TextView) scrollView.findViewById(R.id.club_deposit_title)).setText(activity.getString(R.string.monthly_club_deposit));
                ((TextView)scrollView.findViewById(R.id.stocks_title)).setText(activity.getString(R.string.monthly_stocks));
                ((TextView) scrollView.findViewById(R.id.funds_title)).setText(activity.getString(R.string.monthly_funds));


                // These defaults are replaced only in loading mode and only for indexes 0 to 2.
                // With any other index the N/A checks below compare against these defaults.
                String[] args = new String[3];
                args[0] = new String(firstDefaultValueChars((0xfffef7c ^ 0x26143d2f) + 2)).intern();
                args[1] = new String(secondDefaultValueChars(1361648559 - 247139902 - 69)).intern();
                args[2] = new String(thirdDefaultValueChars(529753279 + 926416843 - 68)).intern();

                // Each case shows the same title in all three hint labels and, when loading, takes
                // a different trio of record values for the three fields.
                switch (selectedCalc) {
                    case 0:
                        balanceHintLabel.setText(activity.getString(R.string.exp_balance_title));
                        summaryText.setText(activity.getString(R.string.exp_balance_title));
                        amountText.setText(activity.getString(R.string.exp_balance_title));
                        if (justLoadingFlag) {
                            args[0] = record.d();
                            args[1] = record.h();
                            args[2] = record.l();
                        }

                        break;
                    case 1:
                        balanceHintLabel.setText(activity.getString(R.string.exp_num_of_contribution_month_title));
                        summaryText.setText(activity.getString(R.string.exp_num_of_contribution_month_title));
                        amountText.setText(activity.getString(R.string.exp_num_of_contribution_month_title));
                        if (justLoadingFlag) {
                            args[0] = record.c();
                            args[1] = record.g();
                            args[2] = record.k();
                        }

                        break;
                    case 2:
                        balanceHintLabel.setText(activity.getString(R.string.exp_monthly_contribution_title));
                        summaryText.setText(activity.getString(R.string.exp_monthly_contribution_title));
                        amountText.setText(activity.getString(R.string.exp_monthly_contribution_title));
                        if (justLoadingFlag) {
                            args[0] = record.a();
                            args[1] = record.e();
                            args[2] = record.i();
                        }

                        break;
                }


                if (valueText.getText() != null) {
                    if (justLoadingFlag) {
                        if (args[0].equals(activity.getString(R.string.na_tag))) {
                            valueText.setText(activity.getString(R.string.n_a));
                        }
                    } else {
                        // The text is normalised by the pattern first. A value equal to the skip
                        // string is left as it is, and anything else that Double.parseDouble
                        // rejects becomes N/A. For example, "12.5" passes and "abc" is replaced.
                        String currentField = valueText.getText().toString().replaceAll(new String(firstValuePatternChars(1894897362 - 318537809 - 21)).intern(), new String(firstValueReplacementChars(283701980 - -1031869761 - 16)).intern());
                        if (!new String(firstValueSkipChars(32 - 2084046581 ^ 0x895ce1ce)).intern().equals(currentField)) {
                            try {
                                Double.parseDouble(currentField);
                            } catch (NumberFormatException e) {
                                valueText.setText(activity.getString(R.string.n_a));
                                // The field must carry a tag, because a view without one throws
                                // here. The tag is recorded so the fields turned into N/A can be
                                // found later.
                                tagSet.add(valueText.getTag().toString());
                            }
                        }
                    }
                }

                if (fundsReturnValue.getText() != null) {
                    if (justLoadingFlag) {
                        if (args[1].equals(activity.getString(R.string.na_tag))) {
                            fundsReturnValue.setText(activity.getString(R.string.n_a));
                        }
                    } else {
                        String currentField = fundsReturnValue.getText().toString().replaceAll(new String(secondValuePatternChars(98 - 1172893371 ^ 0x851cf43d)).intern(), new String(secondValueReplacementChars(1555383613 - 1381734162 + 61)).intern());
                        if (!new String(secondValueSkipChars((0x16b6685b ^ 0x13e0e874) + 82)).intern().equals(currentField)) {
                            try {
                                Double.parseDouble(currentField);
                            } catch (NumberFormatException e) {
                                fundsReturnValue.setText(activity.getString(R.string.n_a));
                                tagSet.add(fundsReturnValue.getTag().toString());
                            }
                        }
                    }
                }

                if (thirdSectionValue.getText() != null) {
                    if (justLoadingFlag) {
                        if (args[2].equals(activity.getString(R.string.na_tag))) {
                            thirdSectionValue.setText(activity.getString(R.string.n_a));
                        }
                    } else {
                        String currentField = thirdSectionValue.getText().toString().replaceAll(new String(thirdValuePatternChars(23 - 158680408 ^ 0xc3950999)).intern(), new String(thirdValueReplacementChars(1052121317 - -805969582 + 6)).intern());
                        if (!new String(thirdValueSkipChars(504793859 - 369993747 + 106)).intern().equals(currentField)) {
                            try {
                                Double.parseDouble(currentField);
                            } catch (NumberFormatException e) {
                                thirdSectionValue.setText(activity.getString(R.string.n_a));
                                tagSet.add(thirdSectionValue.getTag().toString());
                            }
                        }
                    }
                }

                // Each stored tag is rewritten by the pattern before lookup, so the layout tags
                // must match the rewritten form, not the stored one.
                for (String tag : allTags) {

                    String processedTag = tag.replaceAll(new String(tagPatternChars((0x7f73ab42 ^ 0x510cdbc7) + 30)).intern(), new String(tagReplacementChars(536495910 - -876583851 + 109)).intern());

                    View v = scrollView.findViewWithTag(processedTag);

                    if (v != null && v instanceof TextView) {


                        // The first matching substring wins. A tag that contains two of these keys
                        // gets the earlier title.
                        if (processedTag.contains(new String(monthlyContributionTagChars(1851174911 - 1751671419 + 65)).intern())) {
                            ((TextView) v).setText(activity.getString(R.string.exp_monthly_contribution_title));

                        } else if (processedTag.contains(new String(annualReturnTagChars(50090752 - -286087552 + 29)).intern())) {
                            ((TextView) v).setText(String.format(activity.getString(R.string.title_with_backet), activity.getString(R.string.exp_annual_return_title), new String(annualReturnBracketChars((0x43f79dc7 ^ 0x7a3196cd) + 13)).intern()));
                        } else if (processedTag.contains(new String(contributionMonthsTagChars(1221532545 - -242440628 - 87)).intern())) {
                            ((TextView) v).setText(activity.getString(R.string.exp_num_of_contribution_month_title));
                        } else if (processedTag.contains(new String(balanceTagChars(-63 - 1217107907 ^ 0x80c4d0b3)).intern())) {
                            ((TextView) v).setText(activity.getString(R.string.exp_balance_title));
                        }
                    }
                }

                clearInputButton.setText(activity.getString(R.string.clear_input));
                recalculateButton.setText(activity.getString(R.string.label_recal));
                addSubjectButton.setText(activity.getString(R.string.add_subject));
                clearResultButton.setText(activity.getString(R.string.clear_result));
                saveButton.setText(activity.getString(R.string.label_save));

                // Html.fromHtml renders the markup around the notice text, so the prefix and
                // suffix must form valid markup together.
                balanceLabel.setText(Html.fromHtml(new String(noticePrefixChars(227081065 - -418964256 - 78)).intern() + activity.getString(R.string.important_notice_label) + new String(noticeSuffixChars(2050635879 - 1378528586 - 38)).intern()));

                depositLabel.setText(activity.getString(R.string.total_sum));
                expectedMonthlyContributionTitle.setText(activity.getString(R.string.expected_total_monthly_contribution));
                fundsLabel.setText(activity.getString(R.string.total_contribution));
                totalExpectedReturnText.setText(activity.getString(R.string.total_expected_return));
                totalExpectedBalanceText.setText(activity.getString(R.string.total_expected_balance));


                if (expectedMonthlyContributionValue.getText() != null) {
                    if (justLoadingFlag) {
                        if (record.m().equals(activity.getString(R.string.na_tag))) {
                            expectedMonthlyContributionValue.setText(activity.getString(R.string.n_a));
                        }
                    } else {
                        // Unlike the three input fields, the totals have no skip value. Every text
                        // that fails to parse, an empty one included, is marked N/A.
                        String currentField = expectedMonthlyContributionValue.getText().toString().replaceAll(new String(monthlyTotalPatternChars((0x59097dd5 ^ 0x1e796be4) - 108)).intern(), new String(monthlyTotalReplacementChars(2057341257 - 263381078 + 45)).intern());
                        try {
                            Double.parseDouble(currentField);
                        } catch (NumberFormatException e) {
                            expectedMonthlyContributionValue.setText(activity.getString(R.string.n_a));
                            tagSet.add(expectedMonthlyContributionValue.getTag().toString());
                        }
                    }
                }

                if (totalContributionValue.getText() != null) {
                    if (justLoadingFlag) {
                        if (record.n().equals(activity.getString(R.string.na_tag))) {
                            totalContributionValue.setText(activity.getString(R.string.n_a));
                        }
                    } else {
                        String currentField = totalContributionValue.getText().toString().replaceAll(new String(totalContributionPatternChars((0x3aaca70d ^ 0x1e7be6d2) - 48)).intern(), new String(totalContributionReplacementChars(1399723612 - 678606390 - 74)).intern());
                        try {
                            Double.parseDouble(currentField);
                        } catch (NumberFormatException e) {
                            totalContributionValue.setText(activity.getString(R.string.n_a));
                            tagSet.add(totalContributionValue.getTag().toString());
                        }
                    }
                }

                if (totalExpectedReturnValue.getText() != null) {
                    if (justLoadingFlag) {
                        if (record.o().equals(activity.getString(R.string.na_tag))) {
                            totalExpectedReturnValue.setText(activity.getString(R.string.n_a));
                        }
                    } else {
                        String currentField = totalExpectedReturnValue.getText().toString().replaceAll(new String(totalReturnPatternChars((0x76d5bb5e ^ 0x7d3aa08a) + 110)).intern(), new String(totalReturnReplacementChars(113 - 1117164006 ^ 0xe67fbc3d)).intern());
                        try {
                            Double.parseDouble(currentField);
                        } catch (NumberFormatException e) {
                            totalExpectedReturnValue.setText(activity.getString(R.string.n_a));
                            tagSet.add(totalExpectedReturnValue.getTag().toString());
                        }
                    }
                }

                if (totalExpectedBalanceValue.getText() != null) {
                    if (justLoadingFlag) {
                        if (record.p().equals(activity.getString(R.string.na_tag))) {
                            totalExpectedBalanceValue.setText(activity.getString(R.string.n_a));
                        }
                    } else {
                        String currentField = totalExpectedBalanceValue.getText().toString().replaceAll(new String(totalBalancePatternChars(-33 - 1357218036 ^ 0x80f2573e)).intern(), new String(totalBalanceReplacementChars((0x202d60d1 ^ 0x55a01319) - 60)).intern());
                        try {
                            Double.parseDouble(currentField);
                        } catch (NumberFormatException e) {
                            totalExpectedBalanceValue.setText(activity.getString(R.string.n_a));
                            tagSet.add(totalExpectedBalanceValue.getTag().toString());
                        }
                    }
                }
            }

            // Replacing a spinner's adapter resets its selection, so the position is read first
            // and put back afterwards. This runs outside the scrollView check above and so expects
            // scrollView to be set.
            if (!justLoadingFlag) {
                Spinner s = (Spinner) scrollView.findViewWithTag(new String(monthSpinnerTagChars(1331142940 + 639723119 - 80)).intern());
                int selectedIndex = s.getSelectedItemPosition();
                setupMonthSpinner(s);
                s.setSelection(selectedIndex);
            }
        }


        /**
         * Returns the tags that do not contain CAL_TAGS[excludeTag]. An index at or past the end,
         * or a null tagList, gives an empty list. A negative index throws.
         */
        private ArrayList<String> getSubjectsExcluding(int excludeTag) {
            ArrayList<String> newSubjects = new ArrayList<String>();
            if (excludeTag < CAL_TAGS.length) {
                String excludeString = CAL_TAGS[excludeTag];
                if (this.tagList != null) {
                    for (String tag : this.tagList) {
                        if (!tag.contains(excludeString)) {
                            newSubjects.add(tag);
                        }
                    }
                }
            }
            return newSubjects;
        }

        /**
         * The caller must restore the selection afterwards, because setting the adapter discards
         * it.
         */
        private void setupMonthSpinner(Spinner spinner) {
            ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
                    activity, R.array.expected_num_of_contribution_month_selector, R.layout.club_deposit_month_selector_item
            );
            adapter.setDropDownViewResource(R.layout.club_deposit_month_selector);
            spinner.setAdapter(adapter);
        }

        /**
         * contentView here is this holder's own field, which shadows the fragment's static
         * contentView.
         */
        public void setupToggles() {
            setToggleOneListener(contentView);
            setToggleTwoListener(deleteButton);
            setToggleThreeListener(fundsTitleBar);
            setClearInputListener(clearInputButton);
            bindCalculateClick(recalculateButton);
            addInputWatchers();

        }

        /**
         * Each watcher shows its hint label while the field holds any text. It uses INVISIBLE, not
         * GONE, so the label keeps its space and the layout does not shift as the user types.
         */
        private void addInputWatchers() {
            valueText.addTextChangedListener(
                    new TextWatcher() {
                        public void afterTextChanged(Editable s) {
                            if (s.length() > 0) {
                                balanceHintLabel.setVisibility(View.VISIBLE);
                            } else {
                                balanceHintLabel.setVisibility(View.INVISIBLE);
                            }
                        }

                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        }

                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                        }
                    }
            );

            fundsReturnValue.addTextChangedListener(
                    new TextWatcher() {
                        public void afterTextChanged(Editable s) {
                            if (s.length() > 0) {
                                summaryText.setVisibility(View.VISIBLE);
                            } else {
                                summaryText.setVisibility(View.INVISIBLE);
                            }
                        }

                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        }

                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                        }
                    }
            );

            thirdSectionValue.addTextChangedListener(
                    new TextWatcher() {
                        public void afterTextChanged(Editable s) {
                            if (s.length() > 0) {
                                amountText.setVisibility(View.VISIBLE);
                            } else {
                                amountText.setVisibility(View.INVISIBLE);
                            }
                        }

                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        }

                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                        }
                    }
            );
        }

        private void setupActionButtons() {
            bindAddPlanClick(addSubjectButton);
            bindRemoveClick(clearResultButton);
            bindSaveToGalleryClick(saveButton);
            setWebClickListener(balanceLabel);
        }
        /**
         * isShown is true only when the view and all its ancestors are visible. If a parent is
         * hidden, the click takes the collapse branch.
         */
        private void toggleSectionOne() {
            if (clubDepositAddImage.isShown()) {
                // beforeCalButtonView is only ever made visible by the toggles. Collapsing a
                // section leaves it as it is.
                beforeCalButtonView.setVisibility(View.VISIBLE);
                clubDepositAddImage.setVisibility(View.INVISIBLE);
                arrowIcon1.setVisibility(View.VISIBLE);
                centerFrame.setVisibility(View.VISIBLE);
            } else {
                clubDepositAddImage.setVisibility(View.VISIBLE);
                arrowIcon1.setVisibility(View.INVISIBLE);
                // The panel uses GONE so the collapsed section takes no space. The icons use
                // INVISIBLE and keep theirs.
                centerFrame.setVisibility(View.GONE);

            }
        }

        private void toggleSectionTwo() {
            if (icon2.isShown()) {
                beforeCalButtonView.setVisibility(View.VISIBLE);
                icon2.setVisibility(View.INVISIBLE);
                arrowIcon.setVisibility(View.VISIBLE);
                stocksFillingBox.setVisibility(View.VISIBLE);
            } else {
                icon2.setVisibility(View.VISIBLE);
                arrowIcon.setVisibility(View.INVISIBLE);
                stocksFillingBox.setVisibility(View.GONE);
            }
        }

        /**
         * This section also switches the divider above the summary along with its panel.
         */
        private void toggleSectionThree() {
            if (fundsAddImage.isShown()) {
                beforeCalButtonView.setVisibility(View.VISIBLE);
                fundsAddImage.setVisibility(View.INVISIBLE);
                arrowIcon2.setVisibility(View.VISIBLE);
                emptyPanel.setVisibility(View.VISIBLE);
                aboveSummaryDivider.setVisibility(View.VISIBLE);
            } else {
                fundsAddImage.setVisibility(View.VISIBLE);
                arrowIcon2.setVisibility(View.INVISIBLE);
                emptyPanel.setVisibility(View.GONE);
                aboveSummaryDivider.setVisibility(View.INVISIBLE);
            }
        }

        private void setToggleOneListener(View toggleOneView) {
            toggleOneView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleSectionOne();
                }
            });
        }

        private void setToggleTwoListener(View toggleTwoView) {
            toggleTwoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleSectionTwo();
                }
            });
        }

        private void setToggleThreeListener(View toggleThreeView) {
            toggleThreeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleSectionThree();
                }
            });
        }

        private void setClearInputListener(View clearInputView) {
            clearInputView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The form is reset before the editing flag is cleared.
                    resetForm();
                    editing = false;
                    if (focusedView != null) {
                        // clearFocus can fire focus-change callbacks at once, so the flag is
                        // cleared first and any callback run during it already sees false.
                        awaitingFocus = false;
                        focusedView.clearFocus();
                    }
                }
            });
        }
    }
}
