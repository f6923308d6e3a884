package com.brilalix.com.fragment.monthlysavingsplan;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Parcelable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TabHost;
import android.widget.TextView;
import com.brilalix.com.R;
import com.brilalix.com.customizedviews.MonthlySavingsPlanCalIconPageIndicator;
import com.brilalix.com.data.AppConfigData;
import com.brilalix.com.data.JsonResultNoLangData;
import com.brilalix.com.fragment.BaseContentFragment;
import com.brilalix.com.fragment.BaseFragment;
import com.brilalix.com.manager.FileManager;
import com.brilalix.com.util.Logger2;
import com.brilalix.com.util.Utils;
import com.ixdario.uaf.offlineauth.aj;
import com.ixdario.uaf.offlineauth.md;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class MonthlySavingsPlanCalFragment extends BaseContentFragment {
    private static MonthlySavingsPlanCalIconPageIndicator pageIndicator;
    /**
     * These are static, so every instance of this fragment shares them.
     */
    public static int currentIndex = 0; //0,1,2 index of current tab
    public static int previousIndex = 0; // index of the previously selected tab
    public static int currentPage = 0; // 0: new plan page, 1..n: saved plan pages
    private static ViewPager viewPager;
    public static BaseFragment activeFragment;
    private static aj selectedRecord;
    private static View contentView;
    public static boolean allFieldsFilled = false;
    private static ArrayList<aj> planList;


    /**
     * View Holder
     */
    static class CalViewHolder {
        /**
         * These static fields are shared by the holders of all pages, unlike the instance fields
         * below, which are per page.
         */
        private static double savedTotal;
        private static double expectedBalance = -1.0;
        private static double fundBalance;
        private static double clubBalance = -1.0;
        private static double monthlyDeposit;
        private static double annualReturn = -1.0;
        FrameLayout fundsFillingBox;
        FrameLayout clubDepositFillingBox;
        FrameLayout centerFrame;
        View contentRoot;
        Button addSubjectButton;
        Button clearInputButton;
        View beforeCalButtonView;
        View afterCalButtonView;
        View deleteButton;
        View aboveSummaryDivider;
        TextView fundsLabel;
        TextView depositLabel;
        TextView totalLabel;
        TextView fundsRightLabel;
        TextView expectedMonthlyContributionTitle;
        TextView totalExpectedBalanceValue;
        TextView expectedMonthlyContributionValue;
        TextView totalContributionValue;
        TextView totalFundBalanceValue;
        Button calculateButton;
        Button recalculateButton;
        Button saveButton;
        TextView balanceHintLabel;
        private ScrollView scrollView;
        View titleBar;
        TextView titleText;
        EditText amountInput;
        View fundsTitleBar;
        View fundsBalanceRow;
        View clearResultButton;
        View chartView;
        View dividerTwo;
        View detailView;
        TextView balanceLabel;
        TextView balanceText;
        TextView amountText;
        View amountRow;
        View dateRow;
        View feeRow;
        TextView dateLabel;
        TextView dateText;
        TextView fundText;
        ImageView fundsAddImage;
        ImageView clubDepositAddImage;
        ImageView firstArrowIcon;
        ImageView secondArrowIcon;
        ImageView thirdArrowIcon;
        ImageView deleteIcon;
        private boolean editing = false;
        private boolean enabled = true;

        private double balanceA = 0.00;
        private double balanceB = 0.00;
        private double monthlyDepositCalc = 0.00;
        private double monthsCalc = 0.00;
        private double totalContribution = 0.00;
        private double totalReturn = 0.00;
        private boolean calculated = false;

        private ArrayList<String> tagList = new ArrayList<String>();
        private ArrayList<String> editableFieldTags = new ArrayList<>();
        private ArrayList<String> labelFieldTags = new ArrayList<>();
        public HashSet<String> tagSet = new HashSet<String>();
        public ArrayList<aj> items = new ArrayList<aj>();
        private FragmentActivity activity;

        /**
         * Constructor
         */
        public CalViewHolder(FragmentActivity activity) {
            this.activity = activity;

        }



    }

    /**
     * Inner Adapter
     */
    public class RecordAdapter extends PagerAdapter {
        public ArrayList<aj> MonthlySavingsPlanCalList;
        private CalViewHolder holder;
        private int count;
        private View[] views;
        private TabHost mTabHost;
        private View.OnFocusChangeListener focusChangeListener;


        /**
         * Constructor
         */
        public RecordAdapter(Context context, ArrayList<aj> MonthlySavingsPlanCalList) {
            this.MonthlySavingsPlanCalList = MonthlySavingsPlanCalList;
            // The page count is fixed here, so items added to or removed from the list later do
            // not change getCount until a new adapter is built.
            this.count = this.MonthlySavingsPlanCalList.size();//get the size of the list

            // One view per saved plan plus one for page 0, the new plan page. Page i (i >= 1)
            // shows plan i - 1.
            this.views = new View[this.count + 1];

            for (int i = 0; i < this.count + 1; i++) {
                this.views[i] = MonthlySavingsPlanCalFragment.this.getActivity().getLayoutInflater().inflate(R.layout.layout_monthly_savings_plan_cal_pager_content, null);
                // Each page gets its own holder. After the loop, this.holder refers to the holder
                // of the last page built.
                this.holder = new CalViewHolder((FragmentActivity) context);
                if (i != 0) {
                    // pages after the first show the saved plans
                    this.holder.bindViews(views[i]);
                    this.holder.bindRecord(planList, i - 1, true);
                    this.holder.applyOptionVisibility(planList.get(i - 1).r(), true);
                    this.holder.showAlternateLayout(planList.get(i - 1).r());
                    this.holder.bindRecord(i, planList.get(i - 1));
                    // The holder is stored on the page view so it can be fetched from that view
                    // later.
                    views[i].setTag(this.holder);
                } else {
                    // Page 0 is not bound to a saved plan and gets no holder tag here; initPage
                    // fills it instead.
                    initPage(this.holder.activity, this);

                }
            }
        }

        public aj getCurrentPlan() {
            // currentPage must be in 0..count. Page 0 maps to selectedRecord, and page p maps to
            // list entry p - 1.
            if (currentPage == 0) {
                return selectedRecord;
            } else {
                return MonthlySavingsPlanCalList.get(currentPage - 1);
            }
        }

        public int getCurrentPlanKey() {
            // -1 is returned for the new plan page, which has no saved plan behind it.
            if (currentPage == 0) {
                return -1;
            } else {
                return MonthlySavingsPlanCalList.get(currentPage - 1).t();
            }
        }

        /**
         * index is a list index, not a page index: plan 0 is on page 1.
         */
        public int getPlanIdAt(int index) {
            return this.MonthlySavingsPlanCalList.get(index).s();
        }

        @Override
        public int getCount() {
            return count + 1;
        }


        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page View itself, so identity is the right match.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A page's view is built once in the constructor and reused, so it is added here and
            // must be removed in destroyItem; a View with a parent still attached cannot be added
            // to another container.
            container.addView(this.views[position], 0);
            return this.views[position];
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public Parcelable saveState() {
            // Pages keep no state for the ViewPager to restore.
            return null;
        }


        private void resetPageScroll() {
            // This resets every page built, including pages not attached to the pager right now.
            for (View calView : this.views) {
                calView.setScrollY(0);
            }
        }

        /*init Tab UI*/
        private void setupTabs(View v, final CalViewHolder viewHolder) {
            // A newly set up TabHost starts on tab 0, so both indices restart there to match it.
            currentIndex = 0;
            previousIndex = 0;
            mTabHost = (TabHost) v.findViewById(android.R.id.tabhost);
            // setup() has to run before addTab on a TabHost that is not hosted by a TabActivity.
            mTabHost.setup();

            /*Title text*/
            String title_balance = MonthlySavingsPlanCalFragment.this.getActivity().getString(R.string.exp_balance_tab_title);
            char[] balanceTag = new char[10];
            balanceTag[2] = (char) (0xffffcded ^ 0xffffcd9d);
            balanceTag[5] = (char) (balanceTag[2] ^ 0x1c);
            balanceTag[1] = (char) (balanceTag[5] ^ 0x14);
            balanceTag[8] = (char) (balanceTag[5] ^ 0xf);
            balanceTag[0] = (char) (balanceTag[5] ^ 9);
            balanceTag[6] = (char) (balanceTag[2] ^ 0x11);
            balanceTag[4] = (char) (balanceTag[6] ^ 0);
            balanceTag[7] = (char) (balanceTag[5] ^ 2);
            balanceTag[9] = (char) (balanceTag[8] ^ 6);
            balanceTag[3] = (char) (balanceTag[9] ^ 7);
            // The tab tag is built at run time. The order the tabs are added (0, 1, 2) is the
            // order currentIndex, buildSummary and refreshTabTitles rely on.
            addTab(title_balance, new String(balanceTag).intern(), R.id.tab1);
            /*Tab title*/
            String title_number = MonthlySavingsPlanCalFragment.this.getActivity().getString(R.string.exp_num_of_contribution_month_title);
            char[] numberTag = new char[8];
            numberTag[4] = (char) (0xffffb9a7 ^ 0xffffb9c8);
            numberTag[0] = (char) (numberTag[4] ^ 0xa);
            numberTag[1] = (char) (numberTag[4] ^ 0x17);
            numberTag[7] = (char) (numberTag[0] ^ 0xd);
            numberTag[5] = (char) (numberTag[7] ^ 6);
            numberTag[6] = (char) (numberTag[7] ^ 0x1c);
            numberTag[2] = (char) (numberTag[4] ^ 0x1f);
            numberTag[3] = (char) (numberTag[0] ^ 8);
            addTab(title_number, new String(numberTag).intern(), R.id.tab2);
            /*Tab title*/
            String title_monthly = MonthlySavingsPlanCalFragment.this.getActivity().getString(R.string.exp_monthly_contribution_tab_title);
            char[] monthlyTag = new char[15];
            monthlyTag[3] = (char) (0xffffb0c4 ^ 0xffffb0a7);
            monthlyTag[13] = (char) (monthlyTag[3] ^ 0xc);
            monthlyTag[1] = (char) (monthlyTag[13] ^ 0x17);
            monthlyTag[9] = (char) (monthlyTag[1] ^ 0x1a);
            monthlyTag[7] = (char) (monthlyTag[9] ^ 0x10);
            monthlyTag[11] = (char) (monthlyTag[1] ^ 0xc);
            monthlyTag[0] = (char) (monthlyTag[7] ^ 0x17);
            monthlyTag[8] = (char) (monthlyTag[7] ^ 0x1b);
            monthlyTag[4] = (char) (monthlyTag[1] ^ 0x17);
            monthlyTag[5] = (char) (monthlyTag[7] ^ 0x1c);
            monthlyTag[14] = (char) (monthlyTag[1] ^ 0x16);
            monthlyTag[12] = (char) (monthlyTag[14] ^ 7);
            monthlyTag[10] = (char) (monthlyTag[5] ^ 0x1b);
            monthlyTag[2] = (char) (monthlyTag[11] ^ 4);
            monthlyTag[6] = (char) (monthlyTag[14] ^ 0x1a);
            addTab(title_monthly, new String(monthlyTag).intern(), R.id.tab3);

            mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
                @Override
                public void onTabChanged(String tabId) {
                    // previousIndex must be saved before currentIndex is overwritten, or the tab
                    // being left could not be saved below.
                    previousIndex = currentIndex;
                    currentIndex = mTabHost.getCurrentTab();

                    // keep what was entered on the tab being left
                    aj updatedRecord = viewHolder.buildSummary(previousIndex);
                    // A null summary means nothing is written back for the tab being left. items
                    // must already hold an entry for index 0..2, because set does not grow the
                    // list.
                    if (updatedRecord != null) {
                        viewHolder.items.set(previousIndex, updatedRecord);
                    }

                    // The form is cleared before the new tab's record is bound, so values from the
                    // tab just left do not carry over.
                    viewHolder.resetForm();
                    viewHolder.bindRecord(viewHolder.items, currentIndex, false);
                    viewHolder.editableFieldTags = viewHolder.getSubjectsExcluding(currentIndex);
                    viewHolder.applyOptionVisibility(currentIndex, false);
                    viewHolder.refreshReturnValues(currentIndex);
                }
            });
            if (Build.VERSION.SDK_INT >= 21) {
                // 2 is LinearLayout.SHOW_DIVIDER_MIDDLE, which draws dividers only between tabs.
                // It is applied on API 21 and up only.
                mTabHost.getTabWidget().setShowDividers(2);
            }
        }

        /*Tab add*/
        @SuppressLint("InflateParams")
        private void addTab(String labelId, String label, int contentId) {
            // A null root means the indicator's layout params are not resolved against a parent;
            // the lint warning is suppressed for that reason.
            View tabview = LayoutInflater.from(MonthlySavingsPlanCalFragment.this.getActivity()).inflate(R.layout.apptheme_msp_tab_indicator_holo, null);
            TextView title = (TextView) tabview.findViewById(android.R.id.title);
            setTextIfPresent(title, labelId);

            // The first argument is the text shown on the tab; the second becomes the tab's tag.
            TabHost.TabSpec spec = mTabHost.newTabSpec(label).setIndicator(tabview).setContent(contentId);
            this.mTabHost.addTab(spec);
        }

        private void setTextIfPresent(TextView title, String labelId) {
            // This skips indicators whose layout has no android.R.id.title view.
            if (title != null && title instanceof TextView) {
                title.setText(labelId);
            }
        }



        /*refresh tab titles*/
        public void refreshTabTitles() {
            // Child positions 0..2 must match the order used in setupTabs. mTabHost is only set
            // once setupTabs has run.
            TextView tv = (TextView) this.mTabHost.getTabWidget().getChildAt(0).findViewById(android.R.id.title);
            setTextIfPresent(tv, MonthlySavingsPlanCalFragment.this.getString(R.string.exp_balance_tab_title));
            tv = (TextView) this.mTabHost.getTabWidget().getChildAt(1).findViewById(android.R.id.title);
            setTextIfPresent(tv, MonthlySavingsPlanCalFragment.this.getString(R.string.exp_num_of_contribution_month_title));
            tv = (TextView) this.mTabHost.getTabWidget().getChildAt(2).findViewById(android.R.id.title);
            setTextIfPresent(tv, MonthlySavingsPlanCalFragment.this.getString(R.string.exp_monthly_contribution_tab_title));
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes the ViewPager drop and re-instantiate every page on
            // notifyDataSetChanged, instead of keeping pages it thinks are unchanged.
            return POSITION_NONE;
        }

    }
/**
 * Helper
 */

    // Looks up a value from the app config, reading the bundled copy when no saved config exists
    private static String readSavedValue(Activity activity) {
        String res = new String().intern();

        // Every exception is swallowed, so a missing or malformed config gives an empty result
        // rather than a crash.
        try {
            // This is the default key, used unless the UI language is simplified or traditional
            // Chinese.
            char[] key = new char[14];
            key[11] = (char) (0x348e ^ 0x34d1);
            key[1] = (char) (key[11] ^ 0xc);
            key[0] = (char) (key[1] ^ 0x1e);
            key[13] = (char) (key[11] ^ 0x11);
            key[5] = (char) (key[1] ^ 0x12);
            key[6] = (char) (key[13] ^ 2);
            key[2] = (char) (key[6] ^ 0x1c);
            key[12] = (char) (key[2] ^ 0x15);
            key[7] = (char) (key[12] ^ 0x1a);
            key[4] = (char) (key[5] ^ 2);
            key[8] = (char) (key[0] ^ 0x19);
            key[9] = (char) (key[2] ^ 0x1e);
            key[10] = (char) (key[8] ^ 0x17);
            key[3] = (char) (key[13] ^ 0x11);
            String configKey = new String(key).intern();

            // Simplified Chinese is checked first, so it wins if both checks would pass.
            if (Utils.isSimplifiedChinese()) {
                char[] simplifiedKey = new char[14];
                simplifiedKey[13] = (char) (0xffffb896 ^ 0xffffb8d5);
                simplifiedKey[3] = (char) (simplifiedKey[13] ^ 0x1c);
                simplifiedKey[10] = (char) (simplifiedKey[3] ^ 0x1c);
                simplifiedKey[9] = (char) (simplifiedKey[13] ^ 0xd);
                simplifiedKey[5] = (char) (simplifiedKey[13] ^ 2);
                simplifiedKey[8] = (char) (simplifiedKey[13] ^ 0x17);
                simplifiedKey[12] = (char) (simplifiedKey[9] ^ 0x1d);
                simplifiedKey[11] = (char) (simplifiedKey[5] ^ 0x1e);
                simplifiedKey[7] = (char) (simplifiedKey[12] ^ 0xc);
                simplifiedKey[6] = (char) (simplifiedKey[8] ^ 0x18);
                simplifiedKey[2] = (char) (simplifiedKey[11] ^ 0xf);
                simplifiedKey[4] = (char) (simplifiedKey[10] ^ 0);
                simplifiedKey[0] = (char) (simplifiedKey[3] ^ 0x12);
                simplifiedKey[1] = (char) (simplifiedKey[9] ^ 0x1d);
                configKey = new String(simplifiedKey).intern();
            } else if (Utils.isTraditionalChinese()) {
                char[] traditionalKey = new char[14];
                traditionalKey[10] = (char) (0x4fa0 ^ 0x4fe3);
                traditionalKey[0] = (char) (traditionalKey[10] ^ 0xe);
                traditionalKey[2] = (char) (traditionalKey[0] ^ 0x1d);
                traditionalKey[3] = (char) (traditionalKey[0] ^ 0x12);
                traditionalKey[12] = (char) (traditionalKey[3] ^ 0xb);
                traditionalKey[9] = (char) (traditionalKey[2] ^ 0x1e);
                traditionalKey[6] = (char) (traditionalKey[12] ^ 0x18);
                traditionalKey[5] = (char) (traditionalKey[12] ^ 0x15);
                traditionalKey[7] = (char) (traditionalKey[6] ^ 0x13);
                traditionalKey[8] = (char) (traditionalKey[5] ^ 0x15);
                traditionalKey[13] = (char) (traditionalKey[3] ^ 0x1c);
                traditionalKey[11] = (char) (traditionalKey[3] ^ 0);
                traditionalKey[4] = (char) (traditionalKey[10] ^ 0);
                traditionalKey[1] = (char) (traditionalKey[8] ^ 7);
                configKey = new String(traditionalKey).intern();
            }

            // The anonymous subclass keeps the full generic type in its superclass signature, so
            // the list element type is available for parsing.
            Type type = new md<JsonResultNoLangData<List<AppConfigData>>>() {
            }.getType();
            FileManager manager = FileManager.getInstance(activity);
            char[] fileName = new char[9];
            fileName[3] = (char) (0x6426 ^ 0x6465);
            fileName[4] = (char) (fileName[3] ^ 0x2c);
            fileName[1] = (char) (fileName[3] ^ 0x33);
            fileName[0] = (char) (fileName[1] ^ 0x31);
            fileName[7] = (char) (fileName[3] ^ 0x2a);
            fileName[8] = (char) (fileName[4] ^ 8);
            fileName[2] = (char) (fileName[3] ^ 0x33);
            fileName[5] = (char) (fileName[0] ^ 0x2f);
            fileName[6] = (char) (fileName[7] ^ 0xf);
            // The saved copy is tried first. readJsonFile returning null selects the bundled asset
            // instead.
            String str = manager.readJsonFile(new String(fileName).intern());
            // The fallback is logged before the asset is read.
            if (str == null) {
                char[] tagChars = new char[17];
                tagChars[5] = (char) (0xfffff23d ^ 0xfffff27e);
                tagChars[2] = (char) (tagChars[5] ^ 0x37);
                tagChars[8] = (char) (tagChars[5] ^ 0x2f);
                tagChars[10] = (char) (tagChars[2] ^ 0x1d);
                tagChars[16] = (char) (tagChars[5] ^ 0x24);
                tagChars[3] = (char) (tagChars[8] ^ 0x38);
                tagChars[6] = (char) (tagChars[8] ^ 0x39);
                tagChars[0] = (char) (tagChars[6] ^ 0x32);
                tagChars[4] = (char) (tagChars[0] ^ 0x29);
                tagChars[7] = (char) (tagChars[10] ^ 0x1b);
                tagChars[13] = (char) (tagChars[3] ^ 0x18);
                tagChars[9] = (char) (tagChars[7] ^ 0x25);
                tagChars[1] = (char) (tagChars[10] ^ 0xc);
                tagChars[14] = (char) (tagChars[10] ^ 8);
                tagChars[15] = (char) (tagChars[5] ^ 0x2d);
                tagChars[12] = (char) (tagChars[6] ^ 0x3d);
                tagChars[11] = (char) (tagChars[10] ^ 0x1d);
                String tag = new String(tagChars).intern();

                char[] message = new char[36];
                message[0] = (char) (0xffffd32d ^ 0xffffd367);
                message[22] = (char) (message[0] ^ 0x24);
                message[27] = (char) (message[22] ^ 0xc);
                message[21] = (char) (message[22] ^ 0xf);
                message[25] = (char) (message[21] ^ 0x15);
                message[35] = (char) (message[25] ^ 0x10);
                message[11] = (char) (message[0] ^ 0x1a);
                message[31] = (char) (message[0] ^ 0x2b);
                message[1] = (char) (message[27] ^ 0x31);
                message[17] = (char) (message[21] ^ 0x28);
                message[13] = (char) (message[31] ^ 0x22);
                message[16] = (char) (message[1] ^ 0x15);
                message[15] = (char) (message[1] ^ 0x1d);
                message[26] = (char) (message[21] ^ 0x41);
                message[10] = (char) (message[17] ^ 8);
                message[28] = (char) (message[13] ^ 0x26);
                message[7] = (char) (message[15] ^ 2);
                message[4] = (char) (message[28] ^ 0x3a);
                message[14] = (char) (message[10] ^ 0xe);
                message[33] = (char) (message[22] ^ 0x1d);
                message[23] = (char) (message[16] ^ 0x28);
                message[29] = (char) (message[28] ^ 0x45);
                message[12] = (char) (message[16] ^ 0x16);
                message[8] = (char) (message[7] ^ 9);
                message[20] = (char) (message[33] ^ 0x10);
                message[30] = (char) (message[1] ^ 0x23);
                message[9] = (char) (message[20] ^ 0x3c);
                message[3] = (char) (message[30] ^ 0x3e);
                message[34] = (char) (message[16] ^ 0x23);
                message[6] = (char) (message[28] ^ 0x2c);
                message[19] = (char) (message[10] ^ 0x61);
                message[24] = (char) (message[3] ^ 0x21);
                message[2] = (char) (message[4] ^ 0x10);
                message[32] = (char) (message[6] ^ 0x3b);
                message[5] = (char) (message[12] ^ 0x16);
                message[18] = (char) (message[21] ^ 0x26);
                Logger2.log(tag, new String(message).intern());

                char[] fallbackName = new char[17];
                fallbackName[4] = (char) (0xffffcf09 ^ 0xffffcf66);
                fallbackName[16] = (char) (fallbackName[4] ^ 0x1b);
                fallbackName[0] = (char) (fallbackName[4] ^ 0x2e);
                fallbackName[9] = (char) (fallbackName[4] ^ 0x30);
                fallbackName[14] = (char) (fallbackName[16] ^ 1);
                fallbackName[3] = (char) (fallbackName[4] ^ 0x2c);
                fallbackName[15] = (char) (fallbackName[9] ^ 0x33);
                fallbackName[2] = (char) (fallbackName[4] ^ 0x1f);
                fallbackName[12] = (char) (fallbackName[15] ^ 0xa);
                fallbackName[7] = (char) (fallbackName[9] ^ 0x36);
                fallbackName[11] = (char) (fallbackName[14] ^ 0x10);
                fallbackName[6] = (char) (fallbackName[9] ^ 0x39);
                fallbackName[13] = (char) (fallbackName[14] ^ 0x14);
                fallbackName[5] = (char) (fallbackName[2] ^ 0x1e);
                fallbackName[1] = (char) (fallbackName[11] ^ 0x15);
                fallbackName[8] = (char) (fallbackName[6] ^ 1);
                fallbackName[10] = (char) (fallbackName[13] ^ 5);
                str = manager.readAssetFile(new String(fallbackName).intern());
            }

            // If the parse gives null, res stays empty. A null getResult throws inside the try
            // block and also ends with an empty result.
            JsonResultNoLangData<List<AppConfigData>> list = (JsonResultNoLangData) Utils.fromJson(str, type);
            if (list != null) {
                List<AppConfigData> configList = list.getResult();
                // There is no break, so when several entries share the key, the last one wins.
                for (AppConfigData item : configList) {
                    if (item.getKey().equals(configKey)) {
                        res = item.getValue();
                    }
                }
            }
        } catch (Exception e) {
        }
        return res;
    }

    @Override
    public int getLayoutResID() {
        return R.layout.fragment_monthly_savings_plan_cal;
    }

}
