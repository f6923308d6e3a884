/*
 * Shows precious-metal quotes in a layout that depends on screen orientation: a scrolling list in
 * portrait, and a paged grid with dot indicators in landscape. refresh() rebuilds the view for the
 * current orientation and starts an FxLoadTask. The task's onResult stores the FxData and passes
 * it to handleFxData, which checks the orientation again and fills whichever view is showing. Both
 * display paths turn the data's timestamp into the update-time label. releasePager() removes the
 * landscape child fragments whenever the portrait view replaces it and when the view is destroyed.
 */
package com.brilalix.com.fragment.marketinformation.tablet;

import android.content.Context;
import android.content.res.Configuration;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brilalix.com.ManagedAsyncTask;
import com.brilalix.com.R;
import com.brilalix.com.adapter.FragmentArrayPagerAdapter;
import com.brilalix.com.data.FxData;
import com.brilalix.com.fragment.BaseFragment;
import com.brilalix.com.manager.DataManager;
import com.brilalix.com.util.Logger2;
import com.brilalix.com.util.Utils;
import com.brilalix.com.widget.PreciousMetalsListLayout;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ExchangePreciousMetalsFragment extends BaseFragment {

    /**
     * Container found by refresh() under R.id.parentView; each refresh empties it and adds the
     * view for the current orientation.
     */
    LinearLayout parentLayout;
    /**
     * Only set while the landscape view is showing; releasePager() sets it back to null, and that
     * null is how later calls know there is no pager to clean up.
     */
    ViewPager bannerPager;
    LinearLayout pageIndicatorLayout;
    TextView updateTimeText;
    ImageView refreshButton;
    /**
     * Last non-null result from FxLoadTask; a null result leaves it as it was.
     */
    private FxData fxData;
    PreciousMetalsListLayout listLayout;
    /**
     * Dot images for the indicator: red marks the selected page and gray marks every other page.
     */
    int redDotRes = R.drawable.fx_red_dot;
    int grayDotRes = R.drawable.fx_gray_dot;
    /**
     * Guards the portrait refresh button so a second tap is ignored until onResult clears the
     * flag.
     */
    boolean refreshing = false;

    @Override
    public int getLayoutResID() {
        // Supplies the fragment's layout resource; refresh() expects it to contain
        // R.id.parentView.
        return R.layout.fragment_fx_pm_list;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Only delegates to the superclass, so a rotation handled here does not rebuild the view;
        // that happens only when refresh() runs again.
        super.onConfigurationChanged(newConfig);
    }

    private void setupPortraitView() {
        // Builds the portrait layout and wires its refresh button; the pager from any earlier
        // landscape view is released before the new root is attached.
        LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
        View root;
        // Inflated with a null parent, so the new root is not attached until the addView call at
        // the end of this method.
        root = layoutInflater.inflate(R.layout.layout_fx_exchange_currency_portrait2, null);
        listLayout = (PreciousMetalsListLayout) root.findViewById(R.id.fx_pm_list);
        updateTimeText = (TextView) root.findViewById(R.id.remark_update_time);
        refreshButton = (ImageView) root.findViewById(R.id.iv_refresh);

        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap while a load is still running does nothing; onResult resets the flag
                // whether or not the load returned data.
                if (refreshing)
                    return;
                refreshing = true;
                // The list is emptied before the reload, so it stays blank until the new result is
                // shown.
                listLayout.clearItems();
                // The argument passed to the load task is built character by character at run
                // time.
                char[] taskKeyChars = new char[5];
                taskKeyChars[2] = (char) (0x286f ^ 0x281b);
                taskKeyChars[1] = (char) (taskKeyChars[2] ^ 0x11);
                taskKeyChars[4] = (char) (taskKeyChars[1] ^ 9);
                taskKeyChars[0] = (char) (taskKeyChars[1] ^ 8);
                taskKeyChars[3] = (char) (taskKeyChars[0] ^ 0xc);
                new FxLoadTask(getHomeActivity()).withDialog().executeParallel(new String(taskKeyChars).intern());
            }
        });
        // Must run before addView: it removes the old pager's child fragments and nulls
        // bannerPager, so later landscape-only code sees no pager.
        releasePager();
        parentLayout.addView(root);
    }

    private void addIndicatorDots(int pointCount, LinearLayout layout) {
        // Builds the pointCount indicator dots; the first dot starts red because the pager opens
        // on page 0.
        DisplayMetrics dm = new DisplayMetrics();
        // The system service name is built at run time; the returned service is cast to
        // WindowManager to read the display metrics.
        char[] serviceChars = new char[6];
        serviceChars[1] = (char) (0x937 ^ 0x95e);
        serviceChars[4] = (char) (serviceChars[1] ^ 6);
        serviceChars[5] = (char) (serviceChars[1] ^ 0x1e);
        serviceChars[2] = (char) (serviceChars[5] ^ 0x19);
        serviceChars[0] = (char) (serviceChars[1] ^ 0x1e);
        serviceChars[3] = (char) (serviceChars[1] ^ 0xd);
        ((WindowManager) getActivity().getSystemService(new String(serviceChars).intern())).getDefaultDisplay().getMetrics(dm);
        float density = dm.density;

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        // Margins are 2 dp converted by display density; at density 2.0 each dot gets 4 px on both
        // sides. All the dots share this one LayoutParams object.
        lp.rightMargin = lp.leftMargin = (int) (2 * density);
        for (int i = 0; i < pointCount; i++) {
            ImageView imageView = new ImageView(getActivity());
            int resId = i == 0 ? redDotRes : grayDotRes;
            imageView.setImageResource(resId);
            imageView.setLayoutParams(lp);
            layout.addView(imageView);
        }
    }

    private void updateIndicator(int index) {
        // Looks the indicator layout up from the fragment view on each call, then marks only the
        // dot at index red; an index with no matching dot leaves every dot gray.
        LinearLayout layout = (LinearLayout) getView().findViewById(R.id.page_indicator_layout);
        int dotCount = layout.getChildCount();
        for (int i = 0; i < dotCount; i++) {
            ImageView imageView = (ImageView) layout.getChildAt(i);
            int resId = i == index ? redDotRes : grayDotRes;
            imageView.setImageResource(resId);
        }
    }

    @Override
    public void refresh() {
        // Rebuilds the whole view: the container is emptied, the layout for the current
        // orientation is inflated, and a new load starts. Orientations other than landscape and
        // portrait inflate nothing.
        parentLayout = (LinearLayout) getView().findViewById(R.id.parentView);
        parentLayout.removeAllViews();
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setupLandscapeView();
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            setupPortraitView();
        }

        String updateTimeLabel = getActivity().getString(R.string.label_fx_remark_update_time);
        // Until data arrives, the label is filled with an empty string in place of the timestamp.
        String text = String.format(updateTimeLabel, "");
        updateTimeText.setText(text);

        // The task argument is built at run time in the same way as in the refresh button
        // handlers.
        char[] taskKeyChars = new char[5];
        taskKeyChars[2] = (char) (0xffffa700 ^ 0xffffa774);
        taskKeyChars[1] = (char) (taskKeyChars[2] ^ 0x11);
        taskKeyChars[4] = (char) (taskKeyChars[1] ^ 9);
        taskKeyChars[0] = (char) (taskKeyChars[2] ^ 0x19);
        taskKeyChars[3] = (char) (taskKeyChars[2] ^ 0x15);
        new FxLoadTask(getHomeActivity()).withDialog().executeParallel(new String(taskKeyChars).intern());
    }

    private void setupLandscapeView() {
        LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
        // Inflated with parentLayout as its parent, so it is attached right away and the returned
        // view is parentLayout itself; the lookups below therefore search the whole container.
        View root = layoutInflater.inflate(R.layout.layout_fx_exchange_currency_landscape, parentLayout);
        updateTimeText = (TextView) root.findViewById(R.id.remark_update_time);
        refreshButton = (ImageView) root.findViewById(R.id.iv_refresh);

        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the old dots before reloading, and showLandscapeData adds a new set. This
                // handler does not read or set the refreshing flag.
                pageIndicatorLayout.removeAllViews();
                char[] taskKeyChars = new char[5];
                taskKeyChars[3] = (char) (0xffffc7fa ^ 0xffffc79b);
                taskKeyChars[0] = (char) (taskKeyChars[3] ^ 0xc);
                taskKeyChars[4] = (char) (taskKeyChars[3] ^ 0xd);
                taskKeyChars[1] = (char) (taskKeyChars[0] ^ 8);
                taskKeyChars[2] = (char) (taskKeyChars[4] ^ 0x18);
                new FxLoadTask(getHomeActivity()).withDialog().executeParallel(new String(taskKeyChars).intern());
            }
        });
        bannerPager = (ViewPager) root.findViewById(R.id.banner_layout);
        // Keeps the indicator in step with the pager: each newly selected page index turns its dot
        // red.
        bannerPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicator(position);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
        pageIndicatorLayout = (LinearLayout) root.findViewById(R.id.page_indicator_layout);
        // Starts with no dots; showLandscapeData adds them once the page count is known.
        pageIndicatorLayout.removeAllViews();
    }

    /**
     * Loads FxData for a single id and sends the result back to this fragment's display code.
     */
    class FxLoadTask extends ManagedAsyncTask<String, Void, FxData> {

        public FxLoadTask(Context context) {
            // Passes the context along with DataManager.key to ManagedAsyncTask, whose behavior is
            // defined there.
            super(context, DataManager.key);
        }

        @Override
        protected FxData loadFx(String... id) throws java.io.IOException {
            // Only the first argument is used; the DataManager singleton fetches it and may throw
            // IOException.
            return DataManager.getInstance().getFx(id[0]);
        }

        @Override
        protected void onResult(FxData result) {
            // Cleared before the null check, so a load that returns no data still allows another
            // tap.
            refreshing = false;
            if (result == null)
                return;
            fxData = result;
            handleFxData(fxData);
        }
    }

    /**
     * Chooses the display path by the orientation at the time the result arrives, not when the
     * request was made. Any exception thrown while displaying is caught and discarded, so that
     * result simply is not shown.
     */
    private void handleFxData(FxData data) {
        try {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                showLandscapeData(data);
            } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                showPortraitData(data);
            }
        } catch (Exception e) {
        }
    }

    private void showPortraitData(FxData data) {
        // The result can arrive after the fragment has left its activity; in that case nothing is
        // shown.
        if (getActivity() == null)
            return;

        String updateTimeLabel = getActivity().getString(R.string.label_fx_remark_update_time);
        // Fallback label text that holds the raw timestamp; it is used if parsing fails below.
        String text = String.format(updateTimeLabel, data.getTmStmp());

        // Two date patterns are built at run time: the first parses the timestamp and the second
        // formats it for display, both under Locale.CHINA.
        char[] parsePatternChars = new char[19];
        parsePatternChars[14] = (char) (0xffffa731 ^ 0xffffa75c);
        parsePatternChars[1] = (char) (parsePatternChars[14] ^ 0x14);
        parsePatternChars[5] = (char) (parsePatternChars[14] ^ 0x20);
        parsePatternChars[15] = (char) (parsePatternChars[14] ^ 0);
        parsePatternChars[6] = (char) (parsePatternChars[15] ^ 0x20);
        parsePatternChars[7] = (char) (parsePatternChars[14] ^ 0x42);
        parsePatternChars[8] = (char) (parsePatternChars[15] ^ 9);
        parsePatternChars[13] = (char) (parsePatternChars[5] ^ 0x77);
        parsePatternChars[16] = (char) (parsePatternChars[14] ^ 0x57);
        parsePatternChars[9] = (char) (parsePatternChars[16] ^ 0x5e);
        parsePatternChars[3] = (char) (parsePatternChars[1] ^ 0);
        parsePatternChars[2] = (char) (parsePatternChars[3] ^ 0);
        parsePatternChars[11] = (char) (parsePatternChars[9] ^ 0x2c);
        parsePatternChars[0] = (char) (parsePatternChars[14] ^ 0x14);
        parsePatternChars[4] = (char) (parsePatternChars[3] ^ 0x56);
        parsePatternChars[12] = (char) (parsePatternChars[9] ^ 0x2c);
        parsePatternChars[10] = (char) (parsePatternChars[15] ^ 0x4d);
        parsePatternChars[17] = (char) (parsePatternChars[5] ^ 0x3e);
        parsePatternChars[18] = (char) (parsePatternChars[4] ^ 0x5c);
        String pattern = new String(parsePatternChars).intern();
        SimpleDateFormat dateFormat = new SimpleDateFormat(pattern, Locale.CHINA);
        char[] displayPatternChars = new char[16];
        displayPatternChars[12] = (char) (0x5c5b ^ 0x5c13);
        displayPatternChars[15] = (char) (displayPatternChars[12] ^ 0x25);
        displayPatternChars[14] = (char) (displayPatternChars[15] ^ 0);
        displayPatternChars[1] = (char) (displayPatternChars[12] ^ 0x31);
        displayPatternChars[7] = (char) (displayPatternChars[12] ^ 0x67);
        displayPatternChars[6] = (char) (displayPatternChars[14] ^ 0x20);
        displayPatternChars[0] = (char) (displayPatternChars[14] ^ 0x14);
        displayPatternChars[4] = (char) (displayPatternChars[6] ^ 0x62);
        displayPatternChars[5] = (char) (displayPatternChars[4] ^ 0x62);
        displayPatternChars[10] = (char) (displayPatternChars[0] ^ 0x59);
        displayPatternChars[13] = (char) (displayPatternChars[4] ^ 0x15);
        displayPatternChars[11] = (char) (displayPatternChars[10] ^ 0x68);
        displayPatternChars[8] = (char) (displayPatternChars[15] ^ 9);
        displayPatternChars[2] = (char) (displayPatternChars[4] ^ 0x56);
        displayPatternChars[3] = (char) (displayPatternChars[11] ^ 0x31);
        displayPatternChars[9] = (char) (displayPatternChars[5] ^ 0x29);
        pattern = new String(displayPatternChars).intern();
        SimpleDateFormat dateFormat2 = new SimpleDateFormat(pattern, Locale.CHINA);
        try {
            // Parse-and-reformat path: on success the label shows the reformatted time; on
            // ParseException it keeps the raw-timestamp text built above.
            Date date = dateFormat.parse(data.getTmStmp());
            String pmText = dateFormat2.format(date);
            text = String.format(updateTimeLabel, pmText);
            setUpdateTimeText(text);
        } catch (ParseException e) {
            setUpdateTimeText(text);
        }

        // The note is appended after the data is set, so it appears after the quote items.
        listLayout.setFxData(data);

        String notice1 = getResources().getString(R.string.label_fx_preciousmetals_note);
        listLayout.addTextItem(notice1);
    }

    private void showLandscapeData(FxData data) {
        // Returns early if the fragment has no view, since the pager lookup below needs one.
        if (getView() == null)
            return;
        // The log message prefix is built at run time and followed by the data's toString().
        char[] prefixChars = new char[7];
        prefixChars[1] = (char) (0xffffa86e ^ 0xffffa80f);
        prefixChars[0] = (char) (prefixChars[1] ^ 5);
        prefixChars[6] = (char) (prefixChars[1] ^ 0x41);
        prefixChars[4] = (char) (prefixChars[0] ^ 0x44);
        prefixChars[2] = (char) (prefixChars[6] ^ 0x54);
        prefixChars[5] = (char) (prefixChars[0] ^ 0x59);
        prefixChars[3] = (char) (prefixChars[6] ^ 0x41);
        Logger2.info(TAG, new String(prefixChars).intern() + data.toString());
        // The pager is looked up again from the current view; if the layout has no banner_layout,
        // for example in portrait, nothing is shown.
        bannerPager = (ViewPager) getView().findViewById(R.id.banner_layout);
        if (bannerPager == null)
            return;

        String updateTimeLabel = getActivity().getString(R.string.label_fx_remark_update_time);
        String text = String.format(updateTimeLabel, data.getTmStmp());

        // Same two-step timestamp handling as the portrait path: a parse pattern and a display
        // pattern are built at run time, both under Locale.CHINA.
        char[] parsePatternChars = new char[19];
        parsePatternChars[8] = (char) (0xffffcc35 ^ 0xffffcc51);
        parsePatternChars[4] = (char) (parsePatternChars[8] ^ 0x4b);
        parsePatternChars[3] = (char) (parsePatternChars[4] ^ 0x56);
        parsePatternChars[11] = (char) (parsePatternChars[4] ^ 0x67);
        parsePatternChars[2] = (char) (parsePatternChars[8] ^ 0x1d);
        parsePatternChars[0] = (char) (parsePatternChars[8] ^ 0x1d);
        parsePatternChars[7] = (char) (parsePatternChars[0] ^ 0x56);
        parsePatternChars[10] = (char) (parsePatternChars[3] ^ 0x59);
        parsePatternChars[13] = (char) (parsePatternChars[0] ^ 0x43);
        parsePatternChars[9] = (char) (parsePatternChars[11] ^ 0x2c);
        parsePatternChars[6] = (char) (parsePatternChars[8] ^ 0x29);
        parsePatternChars[5] = (char) (parsePatternChars[4] ^ 0x62);
        parsePatternChars[12] = (char) (parsePatternChars[11] ^ 0);
        parsePatternChars[14] = (char) (parsePatternChars[5] ^ 0x20);
        parsePatternChars[1] = (char) (parsePatternChars[0] ^ 0);
        parsePatternChars[15] = (char) (parsePatternChars[10] ^ 0x4d);
        parsePatternChars[16] = (char) (parsePatternChars[6] ^ 0x77);
        parsePatternChars[17] = (char) (parsePatternChars[1] ^ 0xa);
        parsePatternChars[18] = (char) (parsePatternChars[11] ^ 0x3b);
        String pattern = new String(parsePatternChars).intern();
        SimpleDateFormat dateFormat = new SimpleDateFormat(pattern, Locale.CHINA);
        char[] displayPatternChars = new char[16];
        displayPatternChars[0] = (char) (0xffff80d5 ^ 0xffff80ac);
        displayPatternChars[8] = (char) (displayPatternChars[0] ^ 0x1d);
        displayPatternChars[7] = (char) (displayPatternChars[8] ^ 0x4b);
        displayPatternChars[5] = (char) (displayPatternChars[0] ^ 0x34);
        displayPatternChars[15] = (char) (displayPatternChars[7] ^ 0x42);
        displayPatternChars[11] = (char) (displayPatternChars[7] ^ 0x67);
        displayPatternChars[10] = (char) (displayPatternChars[7] ^ 0xf);
        displayPatternChars[4] = (char) (displayPatternChars[0] ^ 0x56);
        displayPatternChars[13] = (char) (displayPatternChars[4] ^ 0x15);
        displayPatternChars[9] = (char) (displayPatternChars[4] ^ 0x4b);
        displayPatternChars[3] = (char) (displayPatternChars[0] ^ 0);
        displayPatternChars[6] = (char) (displayPatternChars[10] ^ 0x6d);
        displayPatternChars[1] = (char) (displayPatternChars[0] ^ 0);
        displayPatternChars[14] = (char) (displayPatternChars[8] ^ 9);
        displayPatternChars[12] = (char) (displayPatternChars[10] ^ 0x68);
        displayPatternChars[2] = (char) (displayPatternChars[4] ^ 0x56);
        pattern = new String(displayPatternChars).intern();
        SimpleDateFormat dateFormat2 = new SimpleDateFormat(pattern, Locale.CHINA);

        try {
            Date date = dateFormat.parse(data.getTmStmp());
            String pmText = dateFormat2.format(date);
            text = String.format(updateTimeLabel, pmText);
            setUpdateTimeText(text);
        } catch (ParseException e) {
            setUpdateTimeText(text);
        }

        List<FxData.Fx> fxList = data.getFxList();
        // Number of item rows that fit on one page: the pager height minus two fixed dp offsets,
        // divided by the height of one list row plus 1 dp, rounded down. Example: a pager 800 px
        // tall, offsets of 160 and 66 px, and rows of 60 + 2 px give 574 / 62 = 9 rows.
        int height = (int) ((bannerPager.getHeight() - Utils.dpToPx(getActivity(), 80) - Utils
                .dpToPx(getActivity(), 33)) / (getResources().getDimension(R.dimen.listview_content_height) + Utils
                .dpToPx(getActivity(), 1)));
        int totalSize = fxList.size();
        int rowCount = 2;
        // Each page holds height × rowCount items; with 9 rows that is 18 items per page.
        // pageCount needs this to be positive.
        int pageNum = height * rowCount;
        int pages = pageCount(totalSize, pageNum);
        FragmentArrayPagerAdapter pagerAdapter = (FragmentArrayPagerAdapter) bannerPager.getAdapter();
        FragmentArrayPagerAdapter adapter = new FragmentArrayPagerAdapter(getChildFragmentManager());
        List<Fragment> fragmentList = new ArrayList<Fragment>();
        int startIndex = 0;
        // Every page gets the whole list plus its own start offset (0, pageNum, 2 × pageNum, …)
        // and the row count, so each page shows its own slice of the list.
        for (int i = 0; i < pages; i++) {
            Fragment fragment = new ExchangeCurrencyHorizontalFragment();
            ((ExchangeCurrencyHorizontalFragment) fragment).setStartIndex(startIndex);
            ((ExchangeCurrencyHorizontalFragment) fragment).setRowCount(height);
            ((ExchangeCurrencyHorizontalFragment) fragment).setFxList(fxList);
            ((ExchangeCurrencyHorizontalFragment) fragment).setPreciousMetal(true);
            fragmentList.add(fragment);
            startIndex += pageNum;
        }
        adapter.setFragments(fragmentList);
        // The new adapter takes the old one's place, and the dots are then added to match the new
        // page count.
        bannerPager.setAdapter(adapter);
        addIndicatorDots(pages, pageIndicatorLayout);
    }

    private void setUpdateTimeText(String text) {
        updateTimeText.setText(text);
    }

    // page number
    private int pageCount(int bannerNum, int pageNum) {
        if (bannerNum % pageNum == 0)
            return bannerNum / pageNum;
        else
            return (bannerNum / pageNum) + 1;
    }

    private void releasePager() {
        // Does nothing when no pager is held, so calling it again is harmless.
        if (bannerPager != null) {
            FragmentArrayPagerAdapter adapter = (FragmentArrayPagerAdapter) bannerPager.getAdapter();
            if (adapter != null) {
                // All of the adapter's fragments are removed from the child fragment manager in
                // one transaction. commitAllowingStateLoss lets the commit go ahead even after the
                // state has been saved, for example during onDestroyView.
                FragmentTransaction trans = getChildFragmentManager().beginTransaction();
                for (int i = 0; i < adapter.getCount(); i++) {
                    Fragment fragment = adapter.getItem(i);
                    trans.remove(fragment);
                }
                trans.commitAllowingStateLoss();

                // Clears the adapter's fragment list after the removal so it no longer holds them,
                // then detaches the adapter and drops the pager reference.
                adapter.setFragments(null);
            }
            bannerPager.setAdapter(null);
            bannerPager = null;
        }
    }

    @Override
    public void onDestroyView() {
        // Logs a debug message built at run time, then releases the pager's child fragments before
        // the superclass destroys the view.
        char[] messageChars = new char[13];
        messageChars[7] = (char) (0x6e08 ^ 0x6e67);
        messageChars[1] = (char) (messageChars[7] ^ 1);
        messageChars[6] = (char) (messageChars[7] ^ 0x1d);
        messageChars[11] = (char) (messageChars[1] ^ 0xb);
        messageChars[0] = (char) (messageChars[11] ^ 0xa);
        messageChars[10] = (char) (messageChars[1] ^ 7);
        messageChars[8] = (char) (messageChars[6] ^ 0xb);
        messageChars[5] = (char) (messageChars[6] ^ 6);
        messageChars[4] = (char) (messageChars[8] ^ 0xa);
        messageChars[9] = (char) (messageChars[8] ^ 0x2f);
        messageChars[12] = (char) (messageChars[4] ^ 4);
        messageChars[3] = (char) (messageChars[7] ^ 0xa);
        messageChars[2] = (char) (messageChars[0] ^ 0x2b);
        Logger2.debug(TAG, new String(messageChars).intern());
        releasePager();
        super.onDestroyView();
    }
}
