/*
 * Shows the exchange rates for one currency code, taken from the fragment arguments, in a layout
 * that depends on screen orientation. refresh clears the parentView container, inflates either the
 * landscape or the portrait layout, and starts an FxDataLoadTask. When the task finishes, its
 * onPostExecute stores the result and calls showFxData, which sends it to showPortraitData or
 * showLandscapeData. Portrait fills one ListView with a footer note; landscape splits the list
 * across ViewPager pages of ExchangeCurrencyHorizontalFragment with dot indicators. The two
 * branches share updateTimeView, bannerPager, pageIndicatorLayout and the loading flag, and
 * refresh needs the fragment's view to exist already.
 */
package com.brilalix.com.fragment.marketinformation.tablet;

import android.content.Context;
import android.content.res.Configuration;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brilalix.com.ManagedAsyncTask;
import com.brilalix.com.R;
import com.brilalix.com.adapter.FragmentArrayPagerAdapter;
import com.brilalix.com.adapter.FxAdapter;
import com.brilalix.com.data.FxData;
import com.brilalix.com.fragment.BaseFragment;
import com.brilalix.com.manager.DataManager;
import com.brilalix.com.util.Logger2;
import com.brilalix.com.util.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ExchangeCommonCurrencyFragment extends BaseFragment {

    /**
     * Set only by the portrait layout; stays null after a landscape inflation.
     */
    TextView remarkView;
    /**
     * Footer added to fxListView; kept so the next portrait render can remove it before adding a
     * new one.
     */
    TextView footerRemarkView;
    ListView fxListView;
    /**
     * Set by both layouts, so setRemarkText works in either orientation once refresh has inflated
     * one of them.
     */
    TextView updateTimeView;
    /**
     * Non-null only while the landscape layout is shown; showLandscapeData returns early when it
     * is null.
     */
    ViewPager bannerPager;

    /**
     * Container looked up in refresh; each orientation layout is placed inside it after it is
     * emptied.
     */
    LinearLayout parentLayout;

    /**
     * Read from the fragment arguments in refresh and passed to every load task and to
     * getCurrencyNote.
     */
    private String currencyCode;
    private FxData fxData;

    /**
     * Dot images for the current page and the other pages, used by addPageIndicators and
     * updatePageIndicator.
     */
    int activeDotRes = R.drawable.fx_red_dot;
    int inactiveDotRes = R.drawable.fx_gray_dot;

    LinearLayout pageIndicatorLayout;
    ImageView refreshView;

    /**
     * Set by the landscape refresh button and cleared in onPostExecute, so a second tap while a
     * load is pending is ignored.
     */
    boolean loading = false;

    /**
     * The inflated parent layout must contain R.id.parentView, which refresh looks up.
     */
    @Override
    public int getLayoutResID() {
        return R.layout.fragment_fx_exchange_common_list_parent;
    }

    /**
     * No relayout happens here; the orientation-specific views are built only when refresh runs.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    private void initLandscapeLayout() {
        // Passing parentLayout as root attaches the inflated views directly and returns
        // parentLayout, so the findViewById calls below search the whole container.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_fx_exchange_currency_landscape, parentLayout);
        updateTimeView = (TextView) view.findViewById(R.id.remark_update_time);
        refreshView = (ImageView) view.findViewById(R.id.iv_refresh);
        refreshView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Skips the tap while a load is pending; onPostExecute clears the flag, including
                // when the result is null.
                if (loading) return;
                loading = true;
                // Old dots are removed because showLandscapeData adds a fresh set after the
                // reload.
                pageIndicatorLayout.removeAllViews();
                new FxDataLoadTask(getHomeActivity()).withDialog().executeParallel(new String[]{currencyCode});
            }
        });
        bannerPager = (ViewPager) view.findViewById(R.id.banner_layout);
        // Keeps the dot row in step with swipes; only onPageSelected does any work.
        bannerPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int i) {
                updatePageIndicator(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        pageIndicatorLayout = (LinearLayout) view.findViewById(R.id.page_indicator_layout);
        // Starts with no dots; addPageIndicators fills the row once data is shown.
        pageIndicatorLayout.removeAllViews();
    }

    private void initPortraitLayout() {
        // Inflated with a null root, so the view is not attached until the addView call at the end
        // of this method.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_fx_exchange_currency_portrait, null);
        fxListView = (ListView) view.findViewById(R.id.fx_list);
        remarkView = (TextView) view.findViewById(R.id.fxRemarkTextView);
        updateTimeView = (TextView) view.findViewById(R.id.remark_update_time);
        refreshView = (ImageView) view.findViewById(R.id.iv_refresh);
        refreshView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike the landscape button, this one does not check or set loading, so repeated
                // taps each start a load.
                new FxDataLoadTask(getHomeActivity()).withDialog().executeParallel(new String[]{currencyCode});
            }
        });
        // Detaches and drops any pager kept from an earlier landscape layout, so onDestroyView and
        // showLandscapeData see no stale pager.
        if (bannerPager != null) {
            bannerPager.setAdapter(null);
            bannerPager = null;
        }

        parentLayout.addView(view);
    }

    /**
     * Adds one dot ImageView per page to linearLayout, with the first one marked active.
     */
    private void addPageIndicators(int pageCount, LinearLayout linearLayout) {
        // The char array below forms the name passed to getSystemService; the result is cast to
        // WindowManager and only the display density is read.
        DisplayMetrics dm = new DisplayMetrics();
        char[] serviceNameChars = new char[6];
        serviceNameChars[5] = (char) (0xffffe6a2 ^ 0xffffe6d5);
        serviceNameChars[1] = (char) (serviceNameChars[5] ^ 0x1e);
        serviceNameChars[4] = (char) (serviceNameChars[5] ^ 0x18);
        serviceNameChars[2] = (char) (serviceNameChars[5] ^ 0x19);
        serviceNameChars[0] = (char) (serviceNameChars[1] ^ 0x1e);
        serviceNameChars[3] = (char) (serviceNameChars[5] ^ 0x13);
        ((WindowManager) getActivity().getSystemService(new String(serviceNameChars).intern())).getDefaultDisplay().getMetrics(dm);
        float scale = dm.density;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        // Horizontal margin of 2dp per side in pixels; at density 3.0 this gives 6px left and 6px
        // right.
        int dpValue = (int) (2 * scale);
        params.leftMargin = params.rightMargin = dpValue;
        // A single page gets no dots; zero pages also add none because the loop does not run.
        if (pageCount == 1) return;
        for (int i = 0; i < pageCount; i++) {
            ImageView indicatorImg = new ImageView(getActivity());
            int resoureId = inactiveDotRes;
            if (i == 0) {
                resoureId = activeDotRes;
            }
            indicatorImg.setImageResource(resoureId);
            // All dots share one params object, so they all get the same margins and centring.
            indicatorImg.setLayoutParams(params);
            linearLayout.addView(indicatorImg);
        }
    }

    /**
     * Looks the dot row up again through getView, so it needs the fragment's view to exist; every
     * child is cast to ImageView.
     */
    private void updatePageIndicator(int pageIndex) {
        LinearLayout linearLayout = (LinearLayout) getView().findViewById(R.id.page_indicator_layout);
        int count = linearLayout.getChildCount();
        for (int i = 0; i < count; ++i) {
            View view = linearLayout.getChildAt(i);
            int resoureId = inactiveDotRes;
            // Only the dot whose index matches the selected page becomes active; an index outside
            // the child count leaves all dots inactive.
            if (i == pageIndex) {
                resoureId = activeDotRes;
            }
            ((ImageView) view).setImageResource(resoureId);
        }
    }

    @Override
    public void refresh() {
        // Needs getView to be non-null, so this must run after the fragment's view has been
        // created.
        parentLayout = (LinearLayout) getView().findViewById(R.id.parentView);
        parentLayout.removeAllViews();

        // Any orientation other than landscape or portrait inflates nothing, and updateTimeView
        // keeps whatever value it had before.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            initLandscapeLayout();
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            initPortraitLayout();
        }
        String string = getActivity().getString(R.string.label_fx_remark_update_time);

        // Fills the update-time label with an empty placeholder until loaded data replaces it.
        String remarkTimeText = String.format(string, new String(new char[0]).intern());
        updateTimeView.setText(remarkTimeText);

        // The argument key is built from the char array below; getArguments must be non-null for
        // the lookup to succeed.
        char[] argumentKeyChars = new char[4];
        argumentKeyChars[1] = (char) (0xffffa128 ^ 0xffffa170);
        argumentKeyChars[2] = (char) (argumentKeyChars[1] ^ 7);
        argumentKeyChars[0] = (char) (argumentKeyChars[1] ^ 0x1e);
        argumentKeyChars[3] = (char) (argumentKeyChars[1] ^ 0xa);
        currencyCode = getArguments().getString(new String(argumentKeyChars).intern());
        // Loading always starts with the currency code just read, so setting new arguments only
        // takes effect on the next refresh.
        new FxDataLoadTask(getHomeActivity()).withDialog().executeParallel(new String[]{currencyCode});
    }

    /**
     * Sends data to the renderer for the current orientation; any exception thrown while rendering
     * is caught and dropped, so the earlier display stays as it was.
     */
    private void showFxData(FxData fxData) {
        // The char array below builds the debug log message.
        char[] logMessageChars = new char[10];
        logMessageChars[9] = (char) (0x2527 ^ 0x2546);
        logMessageChars[4] = (char) (logMessageChars[9] ^ 0x15);
        logMessageChars[1] = (char) (logMessageChars[4] ^ 4);
        logMessageChars[0] = (char) (logMessageChars[9] ^ 0x14);
        logMessageChars[3] = (char) (logMessageChars[9] ^ 0);
        logMessageChars[6] = (char) (logMessageChars[9] ^ 0x25);
        logMessageChars[2] = (char) (logMessageChars[4] ^ 0x10);
        logMessageChars[7] = (char) (logMessageChars[2] ^ 5);
        logMessageChars[5] = (char) (logMessageChars[4] ^ 0x11);
        logMessageChars[8] = (char) (logMessageChars[9] ^ 0x15);
        Logger2.d(TAG, new String(logMessageChars).intern());
        try {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                showLandscapeData(fxData);
            } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                showPortraitData(fxData);
            }
        } catch (Exception ignore) {
        }
    }

    private void showPortraitData(FxData fxData) {
        // Guards against results that arrive after the fragment has been detached or its view
        // destroyed.
        if (getActivity() == null || getView() == null) {
            return;
        }
        String string = getActivity().getString(R.string.label_fx_remark_update_time);

        // Fallback label that shows the raw timestamp, used when parsing fails.
        String remarkTimeText = String.format(string, fxData.getTmStmp());

        // The char array below builds the pattern used to parse the timestamp from FxData.
        char[] inPatternChars = new char[19];
        inPatternChars[3] = (char) (0x4eae ^ 0x4ed7);
        inPatternChars[12] = (char) (inPatternChars[3] ^ 0x31);
        inPatternChars[8] = (char) (inPatternChars[12] ^ 0x2c);
        inPatternChars[1] = (char) (inPatternChars[8] ^ 0x1d);
        inPatternChars[11] = (char) (inPatternChars[8] ^ 0x2c);
        inPatternChars[18] = (char) (inPatternChars[8] ^ 0x17);
        inPatternChars[15] = (char) (inPatternChars[3] ^ 0x14);
        inPatternChars[0] = (char) (inPatternChars[11] ^ 0x31);
        inPatternChars[7] = (char) (inPatternChars[11] ^ 0x67);
        inPatternChars[9] = (char) (inPatternChars[7] ^ 0x4b);
        inPatternChars[4] = (char) (inPatternChars[3] ^ 0x56);
        inPatternChars[5] = (char) (inPatternChars[7] ^ 0x62);
        inPatternChars[13] = (char) (inPatternChars[18] ^ 0x49);
        inPatternChars[2] = (char) (inPatternChars[5] ^ 0x34);
        inPatternChars[17] = (char) (inPatternChars[4] ^ 0x5c);
        inPatternChars[16] = (char) (inPatternChars[3] ^ 0x43);
        inPatternChars[6] = (char) (inPatternChars[11] ^ 5);
        inPatternChars[14] = (char) (inPatternChars[9] ^ 9);
        inPatternChars[10] = (char) (inPatternChars[16] ^ 0x1a);
        SimpleDateFormat inFormat = new SimpleDateFormat(new String(inPatternChars).intern(), Locale.CHINA);
        // The char array below builds the pattern used to show the parsed time; both formats use
        // Locale.CHINA.
        char[] outPatternChars = new char[16];
        outPatternChars[2] = (char) (0xffffea4a ^ 0xffffea33);
        outPatternChars[5] = (char) (outPatternChars[2] ^ 0x34);
        outPatternChars[1] = (char) (outPatternChars[2] ^ 0);
        outPatternChars[7] = (char) (outPatternChars[1] ^ 0x56);
        outPatternChars[12] = (char) (outPatternChars[1] ^ 0x31);
        outPatternChars[6] = (char) (outPatternChars[1] ^ 0x34);
        outPatternChars[8] = (char) (outPatternChars[6] ^ 0x29);
        outPatternChars[14] = (char) (outPatternChars[2] ^ 0x14);
        outPatternChars[4] = (char) (outPatternChars[1] ^ 0x56);
        outPatternChars[9] = (char) (outPatternChars[6] ^ 0x29);
        outPatternChars[3] = (char) (outPatternChars[1] ^ 0);
        outPatternChars[15] = (char) (outPatternChars[2] ^ 0x14);
        outPatternChars[0] = (char) (outPatternChars[14] ^ 0x14);
        outPatternChars[13] = (char) (outPatternChars[7] ^ 0x15);
        outPatternChars[11] = (char) (outPatternChars[14] ^ 0x25);
        outPatternChars[10] = (char) (outPatternChars[7] ^ 0xf);
        SimpleDateFormat outputFormat = new SimpleDateFormat(new String(outPatternChars).intern(), Locale.CHINA);
        // On success the label shows the reformatted time; on ParseException it falls back to the
        // raw-timestamp label built above.
        try {
            Date date = inFormat.parse(fxData.getTmStmp());
            remarkTimeText = outputFormat.format(date);
            remarkTimeText = String.format(string, remarkTimeText);
            setRemarkText(remarkTimeText);
        } catch (ParseException e) {
            setRemarkText(remarkTimeText);
        }
        // Stops after setting the label if no list view exists, for example when the landscape
        // layout was inflated.
        if (fxListView == null) return;
        // Removes the previous footer so that repeated loads do not stack more than one note under
        // the list.
        if (footerRemarkView != null) {
            fxListView.removeFooterView(footerRemarkView);
        }
        footerRemarkView = new TextView(getActivity());
        float density = getResources().getDisplayMetrics().density;
        // Padding of 10dp on each side in pixels; at density 2.0 this is 20px.
        int padding = (int) (10 * density);
        footerRemarkView.setPadding(padding, padding, padding, padding);
        String currencyNote = getCurrencyNote(currencyCode);
        footerRemarkView.setText(currencyNote);
        // The footer is added before setAdapter, which older ListView versions require for footers
        // to show.
        fxListView.addFooterView(footerRemarkView);
        FxAdapter adapter = new FxAdapter(getActivity(), false);
        // A new adapter is built for each load, so the rows are replaced rather than appended.
        adapter.addAll(fxData.getFxList());
        fxListView.setAdapter(adapter);
    }

    /**
     * Splits the rate list into ViewPager pages sized to fit the pager's current height, then
     * rebuilds the dot row.
     */
    private void showLandscapeData(FxData data) {
        if (getActivity() == null || getView() == null) {
            return;
        }
        // The char array below builds the debug log message.
        char[] logMessageChars = new char[20];
        logMessageChars[16] = (char) (0xfffff2f9 ^ 0xfffff2bd);
        logMessageChars[7] = (char) (logMessageChars[16] ^ 0x2b);
        logMessageChars[19] = (char) (logMessageChars[16] ^ 0x25);
        logMessageChars[4] = (char) (logMessageChars[7] ^ 0x1b);
        logMessageChars[17] = (char) (logMessageChars[16] ^ 0x25);
        logMessageChars[2] = (char) (logMessageChars[16] ^ 0x20);
        logMessageChars[15] = (char) (logMessageChars[17] ^ 0xd);
        logMessageChars[12] = (char) (logMessageChars[17] ^ 0xf);
        logMessageChars[1] = (char) (logMessageChars[7] ^ 0x1f);
        logMessageChars[14] = (char) (logMessageChars[1] ^ 0x11);
        logMessageChars[0] = (char) (logMessageChars[4] ^ 1);
        logMessageChars[18] = (char) (logMessageChars[7] ^ 0x1b);
        logMessageChars[3] = (char) (logMessageChars[14] ^ 0);
        logMessageChars[11] = (char) (logMessageChars[2] ^ 0xb);
        logMessageChars[9] = (char) (logMessageChars[12] ^ 7);
        logMessageChars[10] = (char) (logMessageChars[17] ^ 0x1b);
        logMessageChars[6] = (char) (logMessageChars[17] ^ 0x29);
        logMessageChars[5] = (char) (logMessageChars[9] ^ 0xc);
        logMessageChars[8] = (char) (logMessageChars[10] ^ 8);
        logMessageChars[13] = (char) (logMessageChars[10] ^ 0xe);
        Logger2.d(TAG, new String(logMessageChars).intern());

        String string = getActivity().getString(R.string.label_fx_remark_update_time);
        // Fallback label with the raw timestamp, used if parsing fails.
        String remarkTimeText = String.format(string, data.getTmStmp());

        // The char array below builds the input date pattern, parsed with Locale.CHINA.
        char[] inPatternChars = new char[19];
        inPatternChars[15] = (char) (0xffff84ca ^ 0xffff84a7);
        inPatternChars[0] = (char) (inPatternChars[15] ^ 0x14);
        inPatternChars[1] = (char) (inPatternChars[0] ^ 0);
        inPatternChars[18] = (char) (inPatternChars[0] ^ 0xa);
        inPatternChars[9] = (char) (inPatternChars[0] ^ 0x1d);
        inPatternChars[10] = (char) (inPatternChars[0] ^ 0x59);
        inPatternChars[8] = (char) (inPatternChars[9] ^ 0);
        inPatternChars[16] = (char) (inPatternChars[9] ^ 0x5e);
        inPatternChars[7] = (char) (inPatternChars[1] ^ 0x56);
        inPatternChars[2] = (char) (inPatternChars[8] ^ 0x1d);
        inPatternChars[4] = (char) (inPatternChars[9] ^ 0x4b);
        inPatternChars[3] = (char) (inPatternChars[10] ^ 0x59);
        inPatternChars[17] = (char) (inPatternChars[18] ^ 0);
        inPatternChars[12] = (char) (inPatternChars[17] ^ 0x3b);
        inPatternChars[5] = (char) (inPatternChars[7] ^ 0x62);
        inPatternChars[14] = (char) (inPatternChars[5] ^ 0x20);
        inPatternChars[11] = (char) (inPatternChars[16] ^ 0x72);
        inPatternChars[6] = (char) (inPatternChars[9] ^ 0x29);
        inPatternChars[13] = (char) (inPatternChars[17] ^ 0x49);
        SimpleDateFormat inFormat = new SimpleDateFormat(new String(inPatternChars).intern(), Locale.CHINA);
        // The char array below builds the output date pattern for the label.
        char[] outPatternChars = new char[16];
        outPatternChars[7] = (char) (0x12ed ^ 0x12c2);
        outPatternChars[12] = (char) (outPatternChars[7] ^ 0x67);
        outPatternChars[4] = (char) (outPatternChars[7] ^ 0);
        outPatternChars[0] = (char) (outPatternChars[7] ^ 0x56);
        outPatternChars[2] = (char) (outPatternChars[7] ^ 0x56);
        outPatternChars[10] = (char) (outPatternChars[7] ^ 0xf);
        outPatternChars[5] = (char) (outPatternChars[2] ^ 0x34);
        outPatternChars[9] = (char) (outPatternChars[2] ^ 0x1d);
        outPatternChars[6] = (char) (outPatternChars[9] ^ 0x29);
        outPatternChars[15] = (char) (outPatternChars[2] ^ 0x14);
        outPatternChars[14] = (char) (outPatternChars[2] ^ 0x14);
        outPatternChars[3] = (char) (outPatternChars[6] ^ 0x34);
        outPatternChars[1] = (char) (outPatternChars[6] ^ 0x34);
        outPatternChars[13] = (char) (outPatternChars[10] ^ 0x1a);
        outPatternChars[8] = (char) (outPatternChars[3] ^ 0x1d);
        outPatternChars[11] = (char) (outPatternChars[8] ^ 0x2c);
        SimpleDateFormat outputFormat = new SimpleDateFormat(new String(outPatternChars).intern(), Locale.CHINA);
        // Same label logic as portrait: reformatted time on success, raw timestamp on
        // ParseException.
        try {
            Date date = inFormat.parse(data.getTmStmp());
            remarkTimeText = outputFormat.format(date);
            remarkTimeText = String.format(string, remarkTimeText);
            setRemarkText(remarkTimeText);
        } catch (ParseException e) {
            setRemarkText(remarkTimeText);
        }

        List<FxData.Fx> fxList = data.getFxList();
        // With no pager, only the label is updated.
        if (bannerPager == null) return;
        final float space = Utils.dpToPx(getActivity(), 1);
        final float paddingTop = Utils.dpToPx(getActivity(), 90);
        // Height of one row in pixels, from the dimension resource; one dp of spacing is added to
        // it for each row.
        float defaultRowHeight = getResources().getDimension(R.dimen.listview_content_height);

        // Each page covers rowCount times this many list entries.
        final int pageInitialItemCount = 2;

        float initialBlankHeight = 33;
        // Uses the pager's measured height, so it relies on the pager already being laid out.
        // Example: height 600px at density 2 gives (600 - 180 - 66) / (60 + 2) = 5.7, which
        // truncates to 5 rows for a 60px row.
        final int rowCount = (int) ((bannerPager.getHeight() - paddingTop - Utils.dpToPx(getActivity(), initialBlankHeight)) / (defaultRowHeight + space));

        int fxListSize = fxList.size();
        // Page size is rowCount * 2; with 5 rows and 23 entries this is computePageCount(23, 10) =
        // 3 pages.
        int pageCount = computePageCount(fxListSize, rowCount * pageInitialItemCount);

        LinearLayout.LayoutParams pageParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        pageParams.gravity = Gravity.CENTER;
        pageParams.weight = 1;
        // Reads the pager again from the current view hierarchy before attaching the new adapter.
        bannerPager = (ViewPager) getView().findViewById(R.id.banner_layout);
        if (bannerPager == null) return;
        FragmentArrayPagerAdapter pagerAdapter = (FragmentArrayPagerAdapter) bannerPager.getAdapter();
        // Pages are child fragments, so their lifecycle follows this fragment's child fragment
        // manager.
        FragmentArrayPagerAdapter adapter = new FragmentArrayPagerAdapter(getChildFragmentManager());
        int startIndex = 0;
        List<Fragment> pageFragments = new ArrayList<Fragment>();
        // Each page gets the whole list plus its own start offset; with 5 rows the offsets are 0,
        // 10 and 20.
        for (int i = 0; i < pageCount; ++i) {
            ExchangeCurrencyHorizontalFragment fragment = new ExchangeCurrencyHorizontalFragment();
            fragment.setStartIndex(startIndex);
            fragment.setRowCount(rowCount);
            fragment.setFxList(fxList);
            fragment.setFooterNote(getCurrencyNote(currencyCode));
            pageFragments.add(fragment);
            startIndex += rowCount * pageInitialItemCount;
        }
        adapter.setFragments(pageFragments);
        bannerPager.setAdapter(adapter);
        // Dots go into pageIndicatorLayout, which initLandscapeLayout or the refresh button
        // emptied before this load.
        addPageIndicators(pageCount, pageIndicatorLayout);
    }

    /**
     * Writes to whichever updateTimeView the current layout inflated.
     */
    private void setRemarkText(String remarkTimeText) {
        updateTimeView.setText(remarkTimeText);
    }

    /**
     * Rounds itemCount / pageSize up; expects a positive pageSize. Example: 25 items with a size
     * of 12 gives 2 full pages plus 1 for the remainder, so 3; 24 items give exactly 2.
     */
    private int computePageCount(int itemCount, int pageSize) {
        int pageCount;
        if (itemCount % pageSize == 0) {
            pageCount = itemCount / pageSize;
        } else {
            pageCount = itemCount / pageSize + 1;
        }
        return pageCount;
    }

    /**
     * Compares the code with the three codes built from the char arrays below and returns the
     * matching note resource, or an empty string when none match; a null code throws
     * NullPointerException at the first equals call.
     */
    private String getCurrencyNote(String currencyCode) {
        char[] hkdNoteCodeChars = new char[5];
        hkdNoteCodeChars[4] = (char) (0xfffff9f9 ^ 0xfffff981);
        hkdNoteCodeChars[0] = (char) (hkdNoteCodeChars[4] ^ 0x1e);
        hkdNoteCodeChars[1] = (char) (hkdNoteCodeChars[4] ^ 0x17);
        hkdNoteCodeChars[2] = (char) (hkdNoteCodeChars[1] ^ 0x1d);
        hkdNoteCodeChars[3] = (char) (hkdNoteCodeChars[4] ^ 0x1d);
        char[] hkdNoteAltCodeChars = new char[6];
        hkdNoteAltCodeChars[3] = (char) (0x1cdd ^ 0x1cb2);
        hkdNoteAltCodeChars[4] = (char) (hkdNoteAltCodeChars[3] ^ 0x1b);
        hkdNoteAltCodeChars[2] = (char) (hkdNoteAltCodeChars[3] ^ 0x21);
        hkdNoteAltCodeChars[5] = (char) (hkdNoteAltCodeChars[4] ^ 0x11);
        hkdNoteAltCodeChars[1] = (char) (hkdNoteAltCodeChars[2] ^ 0x36);
        hkdNoteAltCodeChars[0] = (char) (hkdNoteAltCodeChars[1] ^ 0x1e);
        // Either of two codes selects the same note.
        if (currencyCode.equals(new String(hkdNoteCodeChars).intern()) || currencyCode.equals(new String(hkdNoteAltCodeChars).intern())) {
            return getResources().getString(R.string.label_fx_hkd_note);
        }
        char[] usNoteCodeChars = new char[4];
        usNoteCodeChars[2] = (char) (0x1eb7 ^ 0x1ed4);
        usNoteCodeChars[3] = (char) (usNoteCodeChars[2] ^ 0xd);
        usNoteCodeChars[1] = (char) (usNoteCodeChars[3] ^ 0x16);
        usNoteCodeChars[0] = (char) (usNoteCodeChars[3] ^ 8);
        if (currencyCode.equals(new String(usNoteCodeChars).intern())) {
            return getResources().getString(R.string.label_fx_us_note);
        }
        char[] metalsNoteCodeChars = new char[5];
        metalsNoteCodeChars[2] = (char) (0x34b0 ^ 0x34c4);
        metalsNoteCodeChars[3] = (char) (metalsNoteCodeChars[2] ^ 0x15);
        metalsNoteCodeChars[4] = (char) (metalsNoteCodeChars[3] ^ 0xd);
        metalsNoteCodeChars[1] = (char) (metalsNoteCodeChars[4] ^ 9);
        metalsNoteCodeChars[0] = (char) (metalsNoteCodeChars[2] ^ 0x19);
        if (currencyCode.equals(new String(metalsNoteCodeChars).intern())) {
            return getResources().getString(R.string.label_fx_preciousmetals_note);
        }
        // No match gives an empty note, so the footer TextView is still added but shows no text.
        return new String(new char[0]).intern();
    }

    /**
     * Detaches the pager adapter and drops the reference before the view is torn down, so no pager
     * from the old view is kept.
     */
    @Override
    public void onDestroyView() {
        if (bannerPager != null) {
            bannerPager.setAdapter(null);
            bannerPager = null;
        }
        super.onDestroyView();
    }

    /**
     * Fetches FxData for the code in params[0] through DataManager and hands the result to
     * showFxData; it is registered with ManagedAsyncTask under DataManager.TASK_FX_DATA.
     */
    class FxDataLoadTask extends ManagedAsyncTask<String, Void, FxData> {

        public FxDataLoadTask(Context context) {
            super(context, DataManager.TASK_FX_DATA);
        }

        @Override
        protected FxData compute(String... params) throws java.io.IOException {
            // Only the first parameter is used; callers always pass a one-element array holding
            // currencyCode.
            FxData data = DataManager.getInstance().getFxData(params[0]);
            return data;
        }

        @Override
        protected void onPostExecute(FxData data) {
            // Cleared before the null check, so a failed load still re-enables the landscape
            // refresh button.
            loading = false;
            // A null result leaves both fxData and the displayed rates unchanged.
            if (data == null) {
                return;
            }
            fxData = data;
            showFxData(data);
        }
    }
}
