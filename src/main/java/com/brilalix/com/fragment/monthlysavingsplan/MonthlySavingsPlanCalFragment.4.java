package com.brilalix.com.fragment.monthlysavingsplan;

import android.annotation.SuppressLint;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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
import com.brilalix.com.util.Logger2;
import com.ixdario.uaf.offlineauth.aj;
import java.util.ArrayList;
import java.util.HashSet;

/**
 * Most state here is static, so it is shared by every instance of this fragment and lasts as long
 * as the class is loaded.
 */
public class MonthlySavingsPlanCalFragment extends BaseContentFragment {

    private static final String[] CAL_TAGS;

    private static aj selectedRecord;
    public static boolean focusPending;
    public static int calcCount;
    public static BaseFragment activeFragment;
    public static boolean allFieldsFilled;
    public static int currentIndex;
    public static int contributionAmount;
    private static View focusedView;
    private static String locale;
    private static View contentView;
    private static RecordAdapter recordAdapter;
    private static ViewPager viewPager;
    private static MonthlySavingsPlanCalIconPageIndicator pageIndicator;
    private static boolean awaitingFocus;
    private static ArrayList<aj> records;

    /**
     * Holds the calculator's views for one bind. The doubles below are static, so every holder
     * reads and writes the same values.
     */
    static class CalViewHolder {
        private static double baseValueA;
        /**
         * -1 here, where the neighbouring values start at 0. bindViews restores this same -1 on
         * each bind.
         */
        private static double clubBalance = -1.0;
        private static double savedTotal;
        private static double annualReturn = -1.0;
        private static double baseValueB;
        private static double expectedBalance = -1.0;

        TextView titleText;
        TextView summaryText;
        TextView valueText;
        TextView amountText;
        TextView summaryText2;
        TextView fundsReturnValue;
        TextView depositLabel;
        TextView fundsLabel;
        TextView totalExpectedReturnTitle;
        TextView totalExpectedBalanceTitle;
        TextView expectedMonthlyContributionTitle;
        TextView expectedMonthlyContributionValue;
        TextView totalContributionValue;
        TextView totalExpectedReturnValue;
        TextView totalExpectedBalanceValue;
        TextView balanceHintLabel;
        TextView balanceLabel;
        Button clearInputButton;
        Button calButton;
        Button addSubjectButton;
        Button clearResultButton;
        Button saveResultButton;
        EditText amountInput;
        FrameLayout clubDepositFillingBox;
        FrameLayout centerFrame;
        FrameLayout emptyPanel;
        private ScrollView scrollView;
        ImageView clubDepositAddImage;
        ImageView icon2;
        ImageView fundsAddImage;
        ImageView arrowIcon1;
        ImageView arrowIcon;
        ImageView arrowIcon2;
        View deleteButton;
        View chartView;
        View amountRow;
        View dateRow;
        View bottomDivider;
        View bottomDetailLayout;
        View bottomSeparator;
        View contentRoot;
        View clubDepositTitleBar;
        View fundsTitleBar;

        View beforeCalButtonView;
        View dividerTwo;
        View afterCalButtonView;
        View dividerFour;

        private boolean editing = false;
        private boolean enabled = true;
        private double balanceD = 0;
        private double balanceF = 0;
        private ArrayList<String> tagList = new ArrayList<>();
        private ArrayList<String> editableFieldTags = new ArrayList<>();
        /**
         * Public and mutable, so code outside this holder can change these collections. bindViews
         * replaces items but not tagSet.
         */
        public HashSet<String> tagSet = new HashSet<>();
        public ArrayList<aj> items = new ArrayList<>();

        private FragmentActivity activity;
        private ArrayList<String> allTags = new ArrayList<>();
        View aboveSummaryDivider;

        @SuppressLint("InflateParams")
        public void bindViews(final View baseView) {

            // Editing and enabled state start over on every bind, whatever a previous bind left
            // behind.
            editing = false;
            enabled = true;

            // A new list of three fresh entries, the same count as the filling boxes built in the
            // loop below. The list is replaced, not cleared, so a reference to the old list keeps
            // its old contents.
            items = new ArrayList<>();
            items.add(new aj());
            items.add(new aj());
            items.add(new aj());

            // These fields are static, so this reset is shared by every holder. The base values
            // and savedTotal return to 0, while the other three return to -1, the same value their
            // initialisers give on class load.
            baseValueA = 0.0;
            clubBalance = -1f;
            savedTotal = 0f;

            annualReturn = -1f;

            baseValueB = 0.0;

            expectedBalance = -1f;


            scrollView = (ScrollView) baseView.findViewById(R.id.scroll_monthly_savings_plan_cal_view);
            // With FOCUS_BEFORE_DESCENDANTS the scroll view is offered focus before any of its
            // children.
            scrollView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
            contentRoot = baseView.findViewById(R.id.savings_goal_view);
            titleText = (TextView) baseView.findViewById(R.id.customize_savings_goal_subj);
            amountInput = (EditText) baseView.findViewById(R.id.customize_savings_goal_subj_edit);

            clubDepositTitleBar = baseView.findViewById(R.id.club_deposit_title_bar);
            deleteButton = baseView.findViewById(R.id.stocks_title_bar);
            fundsTitleBar = baseView.findViewById(R.id.funds_title_bar);

            chartView = baseView.findViewById(R.id.club_deposit_divider_line);
            amountRow = baseView.findViewById(R.id.stocks_divider_line);
            dateRow = baseView.findViewById(R.id.funds_divider_line);

            balanceHintLabel = (TextView) baseView.findViewById(R.id.club_deposit_return_title);
            summaryText = (TextView) baseView.findViewById(R.id.stocks_return_title);
            amountText = (TextView) baseView.findViewById(R.id.funds_return_title);
            valueText = (TextView) baseView.findViewById(R.id.club_deposit_return_value);
            summaryText2 = (TextView) baseView.findViewById(R.id.stocks_return_value);
            fundsReturnValue = (TextView) baseView.findViewById(R.id.funds_return_value);

            bottomDivider = baseView.findViewById(R.id.ll_club_deposit_result);
            bottomDetailLayout = baseView.findViewById(R.id.ll_stocks_result);
            bottomSeparator = baseView.findViewById(R.id.ll_funds_result);

            clubDepositAddImage = (ImageView) baseView.findViewById(R.id.club_deposit_add);
            icon2 = (ImageView) baseView.findViewById(R.id.stocks_add);
            fundsAddImage = (ImageView) baseView.findViewById(R.id.funds_add);
            arrowIcon1 = (ImageView) baseView.findViewById(R.id.club_deposit_hide);
            arrowIcon = (ImageView) baseView.findViewById(R.id.stocks_hide);
            arrowIcon2 = (ImageView) baseView.findViewById(R.id.funds_hide);

            clubDepositFillingBox = (FrameLayout) baseView.findViewById(R.id.club_deposit_filling_box);
            centerFrame = (FrameLayout) baseView.findViewById(R.id.stocks_filling_box);
            emptyPanel = (FrameLayout) baseView.findViewById(R.id.funds_filling_box);
            aboveSummaryDivider = baseView.findViewById(R.id.above_summary_divider);
            beforeCalButtonView = baseView.findViewById(R.id.before_cal_btn_view);
            dividerTwo = baseView.findViewById(R.id.plan_summary_view);
            afterCalButtonView =  baseView.findViewById(R.id.after_cal_btn_view);
            dividerFour = baseView.findViewById(R.id.important_notice_btn_view);

            depositLabel = (TextView) baseView.findViewById(R.id.total_label);
            expectedMonthlyContributionTitle = (TextView) baseView.findViewById(R.id.expected_total_monthly_contribution_title);
            fundsLabel = (TextView) baseView.findViewById(R.id.total_contribution_title);
            totalExpectedReturnTitle = (TextView) baseView.findViewById(R.id.total_expected_return_title);
            totalExpectedBalanceTitle = (TextView) baseView.findViewById(R.id.total_expected_balance_title);
            expectedMonthlyContributionValue = (TextView) baseView.findViewById(R.id.expected_total_monthly_contribution_value);
            totalContributionValue = (TextView) baseView.findViewById(R.id.total_contribution_value);
            totalExpectedReturnValue = (TextView) baseView.findViewById(R.id.total_expected_return_value);
            totalExpectedBalanceValue = (TextView) baseView.findViewById(R.id.total_expected_balance_value);

            clearInputButton = (Button) baseView.findViewById(R.id.clear_input_btn);
            calButton = (Button) baseView.findViewById(R.id.cal_btn);
            addSubjectButton = (Button) baseView.findViewById(R.id.add_subject_btn);
            clearResultButton = (Button) baseView.findViewById(R.id.clear_result_btn);
            saveResultButton = (Button) baseView.findViewById(R.id.save_result_btn);

            balanceLabel = (TextView) baseView.findViewById(R.id.important_notice_label);

            View focusArea = baseView.findViewById(R.id.focusable_area);
            // Logs on every gain and every loss of focus. Only a gain can redirect focus.
            focusArea.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        char[] tagChars = new char[10];
                        tagChars[1] = (char) (0x31 ^ 0x6e);
                        tagChars[5] = (char) (tagChars[1] ^ 0x19);
                        tagChars[9] = (char) (tagChars[1] ^ 0x2c);
                        tagChars[2] = (char) (tagChars[9] ^ 0x1b);
                        tagChars[0] = (char) (tagChars[1] ^ 0x74);
                        tagChars[8] = (char) (tagChars[2] ^ 0x1d);
                        tagChars[7] = (char) (tagChars[9] ^ 0x10);
                        tagChars[3] = (char) (tagChars[2] ^ 9);
                        tagChars[6] = (char) (tagChars[2] ^ 7);
                        tagChars[4] = (char) (tagChars[0] ^ 0x58);
                        String tag = new String(tagChars).intern();
                        char[] messageChars = new char[26];
                        messageChars[6] = (char) (0xfffff21e ^ 0xfffff26c);
                        messageChars[16] = (char) (messageChars[6] ^ 1);
                        messageChars[12] = (char) (messageChars[6] ^ 0x14);
                        messageChars[15] = (char) (messageChars[12] ^ 0x13);
                        messageChars[23] = (char) (messageChars[12] ^ 0x14);
                        messageChars[9] = (char) (messageChars[16] ^ 0x53);
                        messageChars[11] = (char) (messageChars[12] ^ 0x46);
                        messageChars[14] = (char) (messageChars[15] ^ 0x16);
                        messageChars[18] = (char) (messageChars[15] ^ 0x17);
                        messageChars[25] = (char) (messageChars[14] ^ 2);
                        messageChars[22] = (char) (messageChars[25] ^ 0);
                        messageChars[17] = (char) (messageChars[12] ^ 7);
                        messageChars[7] = (char) (messageChars[16] ^ 0x16);
                        messageChars[0] = (char) (messageChars[11] ^ 0x46);
                        messageChars[1] = (char) (messageChars[6] ^ 0x1d);
                        messageChars[10] = (char) (messageChars[1] ^ 0x55);
                        messageChars[2] = (char) (messageChars[12] ^ 5);
                        messageChars[8] = (char) (messageChars[16] ^ 0x12);
                        messageChars[24] = (char) (messageChars[25] ^ 4);
                        messageChars[13] = (char) (messageChars[8] ^ 0xe);
                        messageChars[21] = (char) (messageChars[24] ^ 0x3a);
                        messageChars[20] = (char) (messageChars[2] ^ 6);
                        messageChars[5] = (char) (messageChars[24] ^ 0x24);
                        messageChars[4] = (char) (messageChars[14] ^ 0x10);
                        messageChars[3] = (char) (messageChars[8] ^ 0x14);
                        messageChars[19] = (char) (messageChars[2] ^ 0xf);
                        String message = new String(messageChars).intern();
                        Logger2.log(tag, message);
                        // The flag is cleared before focus is moved so that one pending request
                        // redirects focus only once. focusedView is dereferenced without a check,
                        // so focusPending must only be set while focusedView is non-null.
                        if (focusPending) {
                            focusPending = false;
                            // Focus moves back only when a different view was recorded. If the
                            // recorded view is this one, it keeps focus and only the flag is
                            // cleared.
                            if (focusedView != v) {
                                v.clearFocus();
                                focusedView.requestFocus();
                            }
                        }
                    } else {
                        char[] tagChars = new char[15];
                        tagChars[9] = (char) (0xffffb669 ^ 0xffffb60a);
                        tagChars[4] = (char) (tagChars[9] ^ 0x10);
                        tagChars[3] = (char) (tagChars[9] ^ 2);
                        tagChars[1] = (char) (tagChars[9] ^ 0x3c);
                        tagChars[0] = (char) (tagChars[3] ^ 0x4a);
                        tagChars[11] = (char) (tagChars[9] ^ 0x10);
                        tagChars[7] = (char) (tagChars[9] ^ 0x25);
                        tagChars[10] = (char) (tagChars[11] ^ 6);
                        tagChars[14] = (char) (tagChars[10] ^ 0x47);
                        tagChars[5] = (char) (tagChars[9] ^ 0x2d);
                        tagChars[8] = (char) (tagChars[10] ^ 0x1a);
                        tagChars[13] = (char) (tagChars[10] ^ 0x45);
                        tagChars[12] = (char) (tagChars[10] ^ 0x55);
                        tagChars[6] = (char) (tagChars[3] ^ 0xe);
                        tagChars[2] = (char) (tagChars[9] ^ 0xb);
                        String tag = new String(tagChars).intern();
                        char[] messageChars = new char[26];
                        messageChars[15] = (char) (0xffff9c97 ^ 0xffff9ce2);
                        messageChars[7] = (char) (messageChars[15] ^ 0x10);
                        messageChars[1] = (char) (messageChars[7] ^ 0xa);
                        messageChars[10] = (char) (messageChars[1] ^ 0x55);
                        messageChars[16] = (char) (messageChars[7] ^ 0x16);
                        messageChars[25] = (char) (messageChars[15] ^ 0x14);
                        messageChars[8] = (char) (messageChars[7] ^ 4);
                        messageChars[19] = (char) (messageChars[15] ^ 0x19);
                        messageChars[14] = (char) (messageChars[16] ^ 0x10);
                        messageChars[5] = (char) (messageChars[14] ^ 0x22);
                        messageChars[24] = (char) (messageChars[8] ^ 4);
                        messageChars[0] = (char) (messageChars[1] ^ 9);
                        messageChars[17] = (char) (messageChars[10] ^ 0x5b);
                        messageChars[18] = (char) (messageChars[5] ^ 0x23);
                        messageChars[2] = (char) (messageChars[18] ^ 1);
                        messageChars[23] = (char) (messageChars[10] ^ 0x48);
                        messageChars[22] = (char) (messageChars[25] ^ 0);
                        messageChars[13] = (char) (messageChars[14] ^ 0xc);
                        messageChars[6] = (char) (messageChars[2] ^ 0x11);
                        messageChars[20] = (char) (messageChars[10] ^ 0x5f);
                        messageChars[12] = (char) (messageChars[18] ^ 4);
                        messageChars[9] = (char) (messageChars[14] ^ 0x43);
                        messageChars[4] = (char) (messageChars[15] ^ 6);
                        messageChars[11] = (char) (messageChars[23] ^ 0x52);
                        messageChars[3] = (char) (messageChars[1] ^ 0x1a);
                        messageChars[21] = (char) (messageChars[8] ^ 0x3e);
                        String message = new String(messageChars).intern();
                        Logger2.log(tag, message);
                    }
                }
            });

            // activity must already be set before bindViews runs. Nothing in this method assigns
            // it, and the inflater for every filling box comes from it.
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(new String(layoutInflaterServiceChars(185257834 - -1657027479 + 90)).intern());
            // The lists are recreated on every bind so that calling bindViews again does not
            // append a second copy of each tag.
            tagList = new ArrayList<>();
            editableFieldTags = new ArrayList<>();
            allTags = new ArrayList<>();

            // One pass per filling box. Index 0 is club deposit, 1 is stocks and 2 is funds. The
            // default tag before the switch is overwritten in every case from 0 to 2.
            for (int i = 0; i < 3; i++) {
                String subTag = new String(defaultBoxTagChars(90665768 + 1912882865 + 54)).intern();
                FrameLayout fillingBox = null;
                switch (i) {
                    case 0:
                        subTag = new String(clubDepositBoxTagChars(1526725408 + 334182492 + 52)).intern();
                        fillingBox = clubDepositFillingBox;
                        break;
                    case 1:
                        subTag = new String(stocksBoxTagChars((0x1586ad52 ^ 0x7616d847) - 65)).intern();
                        fillingBox = centerFrame;
                        break;
                    case 2:
                        subTag = new String(fundsBoxTagChars(1098251688 + 901393211 + 10)).intern();
                        fillingBox = emptyPanel;
                        break;
                }

                // Inflated with no parent, so the row's own layout parameters are not applied.
                // addView below gives the row its container's default parameters.
                View row = inflater.inflate(R.layout.list_item_monthly_savings_plan_cal_filling_box, null);

                EditText expectedMonthlyContributionInput = (EditText) row.findViewById(R.id.exp_monthly_contribution_edit);
                EditText expectedAnnualReturnInput = (EditText) row.findViewById(R.id.exp_annual_return_edit);
                EditText numOfContributionMonthInput = (EditText) row.findViewById(R.id.exp_num_of_contribution_month_edit);
                Spinner monthSelector = (Spinner) row.findViewById(R.id.month_selector);

                FrameLayout spinnerContainer = (FrameLayout) row.findViewById(R.id.fl_spinner);
                EditText expectedBalanceInput = (EditText) row.findViewById(R.id.exp_balance_edit);

                char[] nameEdit = monthlyContributionEditTagChars(1647618346 - -496816026 + 101);

                // Each input, its row view and its title share the box tag plus a field suffix
                expectedMonthlyContributionInput.setTag(subTag + new String(nameEdit).intern());
                View expectedMonthlyContributionView = row.findViewById(R.id.exp_monthly_contribution_view);
                // The view and title tags are built from the input's tag, so the input's setTag
                // must run first. The title follows the same rule.
                expectedMonthlyContributionView.setTag(expectedMonthlyContributionInput.getTag().toString() + new String(monthlyContributionViewTagChars(-14 - 897227884 ^ 0x991f358f)).intern());
                View expectedMonthlyContributionTitle = row.findViewById(R.id.exp_monthly_contribution_title);
                expectedMonthlyContributionTitle.setTag(expectedMonthlyContributionInput.getTag().toString() + new String(monthlyContributionTitleTagChars((0x5c56804f ^ 0x2de6f984) - 63)).intern());

                expectedAnnualReturnInput.setTag(subTag + new String(annualReturnEditTagChars(1942351080 - 1638786873 - 123)).intern());
                View expectedAnnualReturnView = row.findViewById(R.id.exp_annual_return_view);
                expectedAnnualReturnView.setTag(expectedAnnualReturnInput.getTag().toString() + new String(annualReturnViewTagChars(22433842 - -420215782 - 37)).intern());
                View expectedAnnualReturnTitle = row.findViewById(R.id.exp_annual_return_title);
                expectedAnnualReturnTitle.setTag(expectedAnnualReturnInput.getTag().toString() + new String(annualReturnTitleTagChars(823816856 + 875948853 + 121)).intern());

                numOfContributionMonthInput.setTag(subTag + new String(contributionMonthsEditTagChars((0x78829040 ^ 0x4b8c0991) - 98)).intern());
                View numOfContributionMonthView = row.findViewById(R.id.exp_num_of_contribution_month_view);
                numOfContributionMonthView.setTag(numOfContributionMonthInput.getTag().toString() + new String(contributionMonthsViewTagChars(-105 - 859157990 ^ 0xa55dbf01)).intern());
                View numOfContributionMonthTitle = row.findViewById(R.id.exp_num_of_contribution_month_title);
                numOfContributionMonthTitle.setTag(numOfContributionMonthInput.getTag().toString() + new String(contributionMonthsTitleTagChars(302773411 - -190730191 + 31)).intern());

                expectedBalanceInput.setTag(subTag + new String(balanceEditTagChars(1067497059 + 41614488 - 84)).intern());
                View expectedBalanceView = row.findViewById(R.id.exp_balance_view);
                expectedBalanceView.setTag(expectedBalanceInput.getTag().toString() + new String(balanceViewTagChars(919514112 + 115261081 + 13)).intern());
                View expectedBalanceTitle = row.findViewById(R.id.exp_balance_title);
                expectedBalanceTitle.setTag(expectedBalanceInput.getTag().toString() + new String(balanceTitleTagChars(93 - 1067921179 ^ 0xf2d2ee88)).intern());

                // Only the first box shows the month spinner and its frame. In the other two boxes
                // both are GONE and take no space.
                if (i == 0) {
                    monthSelector.setTag(new String(monthSpinnerTagChars(-68 - 1390445687 ^ 0xb468bbf7)).intern());
                    monthSelector.setVisibility(View.VISIBLE);
                    setupMonthSpinner(monthSelector);
                    monthSelector.setOnItemSelectedListener(new SpinnerSelectionListener());
                    monthSelector.setOnTouchListener(new View.OnTouchListener() {
                        @SuppressLint("ClickableViewAccessibility")
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            // Clears the focus of whichever view was last recorded, so its editing
                            // ends when the spinner is touched. Returning false leaves the touch
                            // unconsumed, so the spinner still opens.
                            if (focusedView != null) {
                                focusedView.clearFocus();
                            }
                            return false;
                        }
                    });
                    spinnerContainer.setTag(new String(spinnerFrameTagChars(-72 - 538710596 ^ 0xc4e3df3d)).intern());
                    spinnerContainer.setVisibility(View.VISIBLE);
                } else {
                    monthSelector.setVisibility(View.GONE);
                    spinnerContainer.setVisibility(View.GONE);
                }

                // tagList gets four input tags per box, so 12 after the loop. It then gets the
                // subject tag, three return tags and four total tags, for 20 in all.
                tagList.add(expectedMonthlyContributionInput.getTag().toString());
                tagList.add(expectedAnnualReturnInput.getTag().toString());
                tagList.add(numOfContributionMonthInput.getTag().toString());
                tagList.add(expectedBalanceInput.getTag().toString());

                // allTags holds only the four row-view tags per box, so 12 in total. These are the
                // views tagged above, found again by id in the same row.
                allTags.add(row.findViewById(R.id.exp_monthly_contribution_view).getTag().toString());
                allTags.add(row.findViewById(R.id.exp_annual_return_view).getTag().toString());
                allTags.add(row.findViewById(R.id.exp_num_of_contribution_month_view).getTag().toString());
                allTags.add(row.findViewById(R.id.exp_balance_view).getTag().toString());

                setupNumberFormatting(expectedMonthlyContributionInput, true, baseView, false);
                setupNumberFormatting(expectedAnnualReturnInput, true, baseView, true);
                setupNumberFormatting(numOfContributionMonthInput, true, baseView, false);
                setupNumberFormatting(expectedBalanceInput, true, baseView, false);
                // setFilters replaces the field's whole filter array, so any filter already set on
                // this input is dropped. Only the annual return field gets this filter, and it is
                // also the only one passed true as the last argument above.
                expectedAnnualReturnInput.setFilters(new InputFilter[]{new AmountInputFilter()});

                // fillingBox is set for every index the loop reaches. The check only matters if
                // the loop range grows past the switch cases.
                if (fillingBox != null) {
                    fillingBox.addView(row);
                }
            }

            // The subject input is tagged after the loop, so its tag follows the 12 box input tags
            // in tagList.
            amountInput.setTag(new String(savingsGoalSubjectTagChars((0x3918b965 ^ 0x14a10432) + 84)).intern());
            tagList.add(amountInput.getTag().toString());
            setupAmountInput(amountInput);

            valueText.setTag(new String(clubDepositReturnTagChars(94 - 1512840148 ^ 0xc095c6b6)).intern());
            summaryText2.setTag(new String(stocksReturnTagChars(1813624171 - 664091974 + 10)).intern());
            fundsReturnValue.setTag(new String(fundsReturnTagChars(-73 - 355945187 ^ 0x8a3b8059)).intern());
            tagList.add(valueText.getTag().toString());
            tagList.add(summaryText2.getTag().toString());
            tagList.add(fundsReturnValue.getTag().toString());

            expectedMonthlyContributionValue.setTag(new String(monthlyContributionTotalTagChars(1739446695 - 494986862 - 40)).intern());
            totalContributionValue.setTag(new String(totalContributionTagChars(1591177887 - 59378155 - 94)).intern());
            totalExpectedReturnValue.setTag(new String(totalExpectedReturnTagChars(103 - 187734008 ^ 0xc659c7e9)).intern());
            totalExpectedBalanceValue.setTag(new String(totalExpectedBalanceTagChars(103 - 1093089027 ^ 0x80856ff3)).intern());
            tagList.add(expectedMonthlyContributionValue.getTag().toString());
            tagList.add(totalContributionValue.getTag().toString());
            tagList.add(totalExpectedReturnValue.getTag().toString());
            tagList.add(totalExpectedBalanceValue.getTag().toString());

            // Runs last, once every input, result and total view has its tag and tagList is
            // complete.
            setupActionButtons();
        }

    }
}
