/*
 * Drives a tablet dashboard screen with three parts: a vertical scroll view whose top hides a
 * pull-to-refresh header, a draggable grid of widgets, and a paged banner of menu shortcuts. The
 * scroll position kept in scrollY decides what happens: stopping near the top starts a refresh,
 * and stopping part-way snaps the view back down to 100dp, which a repeating timer also does. The
 * host activity calls refresh or refresh2, which rebuild the grid through setupGrid and load the
 * menu through MenuLoadTask into the static menuCache before showMenuItems lays out the pages.
 * Edit mode starts when a grid item changes, keeps a cloned backup of the widgets, and ends
 * through the save, reset and undo listeners that setupGrid registers with the activity.
 */
package com.brilalix.com.fragment.dashboard.tablet;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brilalix.com.AppConfig;
import com.brilalix.com.BaseSlideActivity;
import com.brilalix.com.HomeActivity;
import com.brilalix.com.ManagedAsyncTask;
import com.brilalix.com.R;
import com.brilalix.com.adapter.WidgetGridAdapter;
import com.brilalix.com.data.MenuData;
import com.brilalix.com.data.WidgetData;
import com.brilalix.com.fragment.AlertDialogFragment;
import com.brilalix.com.fragment.BaseFragment;
import com.brilalix.com.fragment.dashboard.DashboardWidgets;
import com.brilalix.com.manager.NewIconManager;
import com.brilalix.com.util.BackgroundTasks;
import com.brilalix.com.util.BannerUtil;
import com.brilalix.com.util.Logger2;
import com.brilalix.com.util.Utils;
import com.brilalix.com.widget.BannerView;
import com.brilalix.com.widget.WeatherLayout;
import com.brilalix.com.widget.WidgetScrollView;
import com.brilalix.com.widget.dynamicGrid.CustomScrollView;
import com.brilalix.com.widget.dynamicGrid.DynamicGridView;

import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Both setupGrid and loadShortcuts look views up through getView(), so they may only run after
 * onCreateView has returned a view.
 */
public class DashboardFragment extends BaseFragment {
    private WeatherLayout weatherLayout;
    private ImageView arrowLeft, arrowRight;
    private View loadingLayout;
    private TextView loadingTitle;
    private CustomScrollView scrollView;
    /**
     * True from startRefresh until its delayed runnable clears it about one second later; while it
     * is set, the header shows the loading label instead of the pull hint.
     */
    boolean refreshing = false;
    /**
     * Cleared together with refreshing so that a second scroll stop near the top cannot start
     * another refresh before the first one's timeout has run.
     */
    private boolean canRefresh = true;
    /**
     * Points at the same view as scrollView; refresh2 uses it only to apply the side margins.
     */
    private View contentView;
    private RelativeLayout temperatureLayout;

    /**
     * A cancelled Timer cannot take new tasks, so stopScrollTimer nulls the field and
     * startScrollTimer then creates a fresh one.
     */
    Timer refreshTimer;
    private boolean editMode = false;
    /**
     * Last vertical offset reported by the scroll listener, in pixels. onResume seeds it with 25dp
     * so that the timer's range check (from 25dp up to but not including 99dp) passes before the
     * user has scrolled at all.
     */
    int  scrollY = 0;

    private View shortcutListLayout;
    private BannerView  bannerLayout;

    boolean showBanner = false;

    /**
     * Live widget list that the grid adapter is built from. Save, reset and undo replace it, and
     * createAdapter reads it to hide options that are already on the grid.
     */
    List<WidgetData> widgets = new LinkedList<WidgetData>();
    /**
     * Cloned copy taken when edit mode starts or after a save; undo restores from it. copyWidgets
     * returns null for an empty list, so this can be null.
     */
    List<WidgetData> widgetsBackup;

    private WidgetGridAdapter shortcutAdapter;

    private DynamicGridView gridView;
    private WidgetScrollView  widgetScrollView;

    /**
     * Column count for the menu banner, not for the widget grid. MenuLoadTask writes it from its
     * first parameter and refresh2 writes it directly (5 in landscape, 4 in portrait).
     */
    int columnCount = 4;

    /**
     * Compares the resolved text with what is shown and skips setText when they are equal, so
     * scroll callbacks that fire many times a second do not reset the label each time.
     */
    public void setLoadingText(int resId){
        String text = getString(resId);
        if(loadingTitle.getText().equals(text)){
            return ; //no change
        }
        loadingTitle.setText(text);
    }

    /**
     * Scrolls by -100dp relative to the current offset, which brings the refresh header back into
     * view. Any exception, such as getActivity() returning null after detach, is caught and
     * ignored.
     */
    public void scrollUp(boolean animate){
        if(scrollView == null){
            return ;
        }

        try {
            DisplayMetrics metrics = getActivity().getResources().getDisplayMetrics();
            // Density turns dp into pixels: at a density of 2.0 this is -200 pixels.
            int delta = (int) (metrics.density * -100);

            if (animate) {
                scrollView.smoothScrollBy(0, delta);
            } else {
                scrollView.scrollBy(0, delta);
            }
        }catch(Exception e){

        }
    }

    /**
     * Scrolls to the absolute offset 100dp, which hides the header above the grid. It does nothing
     * while a finger is on the scroll view or while the grid is in edit mode, so it never fights a
     * drag or moves the grid during editing.
     */
    public void scrollDown(boolean animate){
        if(scrollView.touching){
            return ;
        }
        if(shortcutAdapter == null){
            return ;
        }
        if(shortcutAdapter.isEditMode()){
            return ;
        }
        try {
            DisplayMetrics metrics = getActivity().getResources().getDisplayMetrics();
            // At a density of 2.0 the target is y = 200 pixels. Because scrollTo is absolute,
            // repeated calls settle at the same spot.
            int delta = (int) (metrics.density * 100);

            if (animate) {
                scrollView.smoothScrollTo(0, delta);
            } else {
                scrollView.scrollTo(0, delta);
            }
        }catch(Exception e){

        }
    }

    @Override
    public void onResume() {
        super.onResume();

        DisplayMetrics metrics = getActivity().getResources().getDisplayMetrics();
        // Makes scrollY fall inside the timer's range so the header is snapped away even if no
        // scroll event arrives.
        scrollY = (int) (metrics.density * 25);

        scrollDown(true);

        // Called on every resume; onPause cancels the timer, so each resume normally starts from a
        // fresh timer.
        startScrollTimer();

        canRefresh = true;
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
    }

    @Override
    public void onPause() {
        stopScrollTimer();
        super.onPause();
    }

    /**
     * After a 2 second delay the task runs once per second on the Timer's background thread.
     * Because views can only be touched on the UI thread, the scroll is posted through
     * runOnUiThread, and it checks isAdded again in case the fragment was detached in between.
     */
    void startScrollTimer(){
        if(refreshTimer == null){
            refreshTimer = new Timer();
        }
        refreshTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                final Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                DisplayMetrics metrics = activity.getResources().getDisplayMetrics();

                // The snap only happens when the view rests part-way: at a density of 2.0, scrollY
                // from 50 to 197 snaps down. Offsets below 25dp are left for the refresh logic,
                // and offsets of 99dp or more count as already hidden.
                if(scrollY >= (int) (metrics.density * 25) && scrollY < (int) (metrics.density * 99)){
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (isAdded()) {
                                scrollDown(true);
                            }
                        }
                    });
                }

            }
        }, 2000, 1000);
    }

    void stopScrollTimer(){

        if(refreshTimer != null){
            refreshTimer.cancel();
            refreshTimer = null;
        }
    }

    /**
     * Creates the fragment without an arguments bundle; all set-up happens in onCreateView and the
     * refresh methods.
     */
    public static DashboardFragment newInstance(){
        DashboardFragment homeFragment = new DashboardFragment();



        return homeFragment;
    }

    /**
     * The reset confirmation dialog that is currently shown, kept so that refresh2 can dismiss it
     * before rebuilding the screen.
     */
    AlertDialogFragment alertDialog;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup parent, Bundle bundle) {

        View rootView = layoutInflater.inflate((getLayoutResID()), parent, false);

        weatherLayout = (WeatherLayout) rootView.findViewById(R.id.weatherLayout);
        loadingLayout = rootView.findViewById(R.id.loadingLayout);
        loadingTitle = (TextView)rootView.findViewById(R.id.loadingTitle);
        scrollView = (CustomScrollView)rootView.findViewById(R.id.swipe_scroll_view);

        // The margins applied in refresh2 are applied to this view, which is the same object as
        // scrollView.
        contentView = scrollView;
        temperatureLayout = (RelativeLayout) rootView.findViewById(R.id.temperatureView_content);

        arrowLeft = (ImageView)rootView.findViewById(R.id.arrow_left);
        // The banner starts on its first page, so there is nothing to the left and the left arrow
        // starts empty.
        arrowLeft.setImageDrawable(null);
        arrowRight = (ImageView)rootView.findViewById(R.id.arrow_right);

		scrollView.setHorizontalScrollBarEnabled(false);
		scrollView.setVerticalScrollBarEnabled(false);

        scrollView.setScrollViewListener(new CustomScrollView.ScrollViewListener() {

            @Override
            public void onScrolled(CustomScrollView view, int x, int y, int oldX, int oldY) {
                if(DashboardFragment.this == null){
                    return;
                }
                if(DashboardFragment.this.getActivity() ==null){
                    return;
                }
                DisplayMetrics metrics = getActivity().getResources().getDisplayMetrics();
                // Records the raw offset for onScrollStopped and the timer. The label only changes
                // within 30dp of the top, where the header is visible.
                scrollY = y;
                if (y < metrics.density * 30) {
                    if (!refreshing) {
                        setLoadingText(R.string.label_pull_down_to_refresh);
                    } else {
                        setLoadingText(R.string.label_loading);
                    }
                }
            }

            @Override
            public void onScrollStopped() {
                if(DashboardFragment.this == null){
                    return;
                }
                if(DashboardFragment.this.getActivity() ==null){
                    return;
                }
                DisplayMetrics metrics = getActivity().getResources().getDisplayMetrics();

                // During edit mode the scroll view belongs to the drag operation, so neither
                // refresh nor snap-back may run.
                if(shortcutAdapter != null && shortcutAdapter.isEditMode()){
                    //do nothing
                    return;
                }

                // A stop within 25dp of the top counts as a pull. startRefresh sets refreshing to
                // true, so the next block then shows the loading label rather than snapping back.
                if (scrollY < metrics.density * 25) {
                    if (canRefresh) {
                        startRefresh();
                    }
                }
                // Any stop above 100dp leaves the header partly visible. When no refresh is
                // running the view snaps back to 100dp; otherwise the header stays in view with
                // the loading label.
                if (scrollY < metrics.density * 100) {
                    if (!refreshing) {
                        char[] tagChars = new char[4];
                        tagChars[2] = (char) (0xffff9a54 ^ 0xffff9a07);
                        tagChars[3] = (char) (tagChars[2] ^ 0x12);
                        tagChars[1] = (char) (tagChars[3] ^ 0);
                        tagChars[0] = (char) (tagChars[3] ^ 0x12);
                        char[] msgChars = new char[23];
                        msgChars[4] = (char) (0xffffb2ce ^ 0xffffb2ba);
                        msgChars[13] = (char) (msgChars[4] ^ 0x11);
                        msgChars[6] = (char) (msgChars[13] ^ 6);
                        msgChars[8] = (char) (msgChars[6] ^ 0xc);
                        msgChars[22] = (char) (msgChars[6] ^ 0xd);
                        msgChars[12] = (char) (msgChars[22] ^ 7);
                        msgChars[0] = (char) (msgChars[8] ^ 0x1d);
                        msgChars[2] = (char) (msgChars[12] ^ 0x1a);
                        msgChars[18] = (char) (msgChars[13] ^ 0xc);
                        msgChars[5] = (char) (msgChars[18] ^ 0x3a);
                        msgChars[19] = (char) (msgChars[6] ^ 0x17);
                        msgChars[11] = (char) (msgChars[0] ^ 0x24);
                        msgChars[21] = (char) (msgChars[5] ^ 0x3c);
                        msgChars[9] = (char) (msgChars[11] ^ 0x3a);
                        msgChars[15] = (char) (msgChars[22] ^ 0x3e);
                        msgChars[17] = (char) (msgChars[18] ^ 0x1a);
                        msgChars[16] = (char) (msgChars[13] ^ 0xa);
                        msgChars[1] = (char) (msgChars[5] ^ 0x36);
                        msgChars[10] = (char) (msgChars[5] ^ 0x3f);
                        msgChars[14] = (char) (msgChars[15] ^ 0x27);
                        msgChars[20] = (char) (msgChars[4] ^ 0x1d);
                        msgChars[7] = (char) (msgChars[11] ^ 0x24);
                        msgChars[3] = (char) (msgChars[19] ^ 0x11);
                        // Logs a fixed debug line before the snap-back.
                        Logger2.debug(new String(tagChars).intern(), new String(msgChars).intern());
                        scrollDown(true);
                        setLoadingText(R.string.label_pull_down_to_refresh);
                    } else {
                        setLoadingText(R.string.label_loading);
                    }
                }
            }
        });


        gridView = (DynamicGridView) rootView.findViewById(R.id.dgv);
        widgetScrollView = (WidgetScrollView)rootView.findViewById(R.id.widget_scroll_view);
        // Gives the inner widget scroll view a reference to the outer scroll view so the two can
        // coordinate their scrolling.
        widgetScrollView.headerView = scrollView;

        char[] taskArgChars = new char[9];
        taskArgChars[7] = (char) (0xffffd216 ^ 0xffffd264);
        taskArgChars[3] = (char) (taskArgChars[7] ^ 0x1a);
        taskArgChars[8] = (char) (taskArgChars[3] ^ 0xc);
        taskArgChars[6] = (char) (taskArgChars[3] ^ 9);
        taskArgChars[4] = (char) (taskArgChars[3] ^ 0xa);
        taskArgChars[5] = (char) (taskArgChars[7] ^ 0x1d);
        taskArgChars[1] = (char) (taskArgChars[3] ^ 9);
        taskArgChars[2] = (char) (taskArgChars[4] ^ 0x11);
        taskArgChars[0] = (char) (taskArgChars[4] ^ 0x26);
        // Passes a fixed string to BackgroundTasks.dispatchInBackground every time the view is
        // created.
        BackgroundTasks.dispatchInBackground(new String(taskArgChars).intern());

        // showBanner starts out false; only when it is true does a banner menu open through
        // BannerUtil, 3 seconds after view creation, with two fixed string arguments.
        if(showBanner) {
            Handler h = new Handler();
            h.postDelayed(new Runnable() {

                @Override
                public void run() {
                    char[] firstArgChars = new char[11];
                    firstArgChars[1] = (char) (0x16f2 ^ 0x16bf);
                    firstArgChars[10] = (char) (firstArgChars[1] ^ 0x1e);
                    firstArgChars[4] = (char) (firstArgChars[10] ^ 0x16);
                    firstArgChars[7] = (char) (firstArgChars[10] ^ 0x1a);
                    firstArgChars[8] = (char) (firstArgChars[1] ^ 0xe);
                    firstArgChars[6] = (char) (firstArgChars[1] ^ 0x1b);
                    firstArgChars[5] = (char) (firstArgChars[6] ^ 4);
                    firstArgChars[0] = (char) (firstArgChars[7] ^ 0x1b);
                    firstArgChars[3] = (char) (firstArgChars[6] ^ 5);
                    firstArgChars[9] = (char) (firstArgChars[1] ^ 8);
                    firstArgChars[2] = (char) (firstArgChars[10] ^ 0x11);
                    char[] secondArgChars = new char[9];
                    secondArgChars[1] = (char) (0xffffa9e7 ^ 0xffffa98a);
                    secondArgChars[7] = (char) (secondArgChars[1] ^ 0x5c);
                    secondArgChars[4] = (char) (secondArgChars[7] ^ 0x47);
                    secondArgChars[8] = (char) (secondArgChars[1] ^ 0x5d);
                    secondArgChars[0] = (char) (secondArgChars[7] ^ 0x43);
                    secondArgChars[5] = (char) (secondArgChars[4] ^ 0x15);
                    secondArgChars[3] = (char) (secondArgChars[0] ^ 1);
                    secondArgChars[2] = (char) (secondArgChars[7] ^ 0x53);
                    secondArgChars[6] = (char) (secondArgChars[3] ^ 0x5e);
                    BannerUtil.openMenu(getActivity().getSupportFragmentManager(), getHomeActivity(),
                            null, new String(firstArgChars).intern(), new String(secondArgChars).intern());
                }
            }, 3000);
        }
        return rootView;
    }

    /**
     * Runs the pull-to-refresh cycle. The flags are set first so that later scroll stops show the
     * loading label and cannot start the cycle again. Grid items are marked for refresh, and after
     * one second the flags are cleared, the header is hidden and the weather is reloaded.
     */
    public void startRefresh(){
        char[] tagChars = new char[4];
        tagChars[3] = (char) (0xfffff884 ^ 0xfffff8c5);
        tagChars[1] = (char) (tagChars[3] ^ 0);
        tagChars[2] = (char) (tagChars[1] ^ 0x12);
        tagChars[0] = (char) (tagChars[2] ^ 0);
        char[] msgChars = new char[16];
        msgChars[0] = (char) (0xffffa53d ^ 0xffffa54f);
        msgChars[13] = (char) (msgChars[0] ^ 0x13);
        msgChars[4] = (char) (msgChars[13] ^ 4);
        msgChars[9] = (char) (msgChars[4] ^ 0x16);
        msgChars[5] = (char) (msgChars[0] ^ 1);
        msgChars[7] = (char) (msgChars[5] ^ 0x37);
        msgChars[1] = (char) (msgChars[0] ^ 0x17);
        msgChars[3] = (char) (msgChars[1] ^ 0x17);
        msgChars[15] = (char) (msgChars[0] ^ 0x16);
        msgChars[2] = (char) (msgChars[5] ^ 0x15);
        msgChars[12] = (char) (msgChars[4] ^ 0xa);
        msgChars[8] = (char) (msgChars[4] ^ 4);
        msgChars[10] = (char) (msgChars[1] ^ 0xd);
        msgChars[14] = (char) (msgChars[1] ^ 0x17);
        msgChars[11] = (char) (msgChars[12] ^ 0xd);
        msgChars[6] = (char) (msgChars[11] ^ 0xa);
        // Logs a fixed debug line each time a refresh starts.
        Logger2.debug(new String(tagChars).intern(), new String(msgChars).intern());
        refreshing = true;
        canRefresh = false;
        if(shortcutAdapter != null){
            if(shortcutAdapter.isEditMode()){
                // In edit mode the method returns here, after the flags are set and before the
                // delayed reset is posted.
                return ;
            }
            shortcutAdapter.markAllForRefresh();
            shortcutAdapter.notifyDataSetChanged();
        }

        Handler h = new Handler();
        h.postDelayed(new Runnable() {

            @Override
            public void run() {
                // The fragment may have been detached during the one-second wait; touching views
                // or resources then would fail.
                if (!isAdded()) {
                    return;
                }
                refreshing = false;
                canRefresh = true;
                scrollDown(true);
                setLoadingText(R.string.label_pull_down_to_refresh);
                // The weather is loaded again at the end of the cycle, so a pull refresh updates
                // both the widget items and the weather view.
                weatherLayout.loadWeather();
            }
        }, 1000);
    }

    @Override
    public void refresh() {
        char[] tagChars = new char[3];
        tagChars[0] = (char) (0xffff96e8 ^ 0xffff96aa);
        tagChars[2] = (char) (tagChars[0] ^ 1);
        tagChars[1] = (char) (tagChars[0] ^ 0xd);
        char[] msgChars = new char[8];
        msgChars[3] = (char) (0xffff8929 ^ 0xffff895d);
        msgChars[7] = (char) (msgChars[3] ^ 3);
        msgChars[0] = (char) (msgChars[7] ^ 0x1e);
        msgChars[4] = (char) (msgChars[0] ^ 0x3f);
        msgChars[2] = (char) (msgChars[7] ^ 0x1e);
        msgChars[5] = (char) (msgChars[2] ^ 0);
        msgChars[1] = (char) (msgChars[0] ^ 7);
        msgChars[6] = (char) (msgChars[1] ^ 0xb);
        // Logs a fixed info line when the full reload begins.
        Logger2.info(new String(tagChars).intern(), new String(msgChars).intern());
        setupGrid(isLandscape());

        Handler h = new Handler();
        h.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(!isAdded()){
                    return ;
                }
                scrollDown(true);
                startRefresh();
            }
        }, 500);

        Handler h2 = new Handler();
        h2.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(!isAdded()){
                    return ;
                }

                // Passing true makes MenuLoadTask rebuild menuCache instead of reusing it.
                loadShortcuts(isLandscape(), true);
            }
        }, 600);

        weatherLayout.loadWeather();
    }

    @Override
    public void refresh2() {
        if(alertDialog != null){
            alertDialog.dismiss();
            alertDialog = null;
        }

        char[] tagChars = new char[6];
        tagChars[0] = (char) (0xffffcf66 ^ 0xffffcf25);
        tagChars[4] = (char) (tagChars[0] ^ 0x2b);
        tagChars[3] = (char) (tagChars[0] ^ 0x30);
        tagChars[1] = (char) (tagChars[0] ^ 0x31);
        tagChars[2] = (char) (tagChars[0] ^ 0x22);
        tagChars[5] = (char) (tagChars[4] ^ 0x4b);
        char[] msgChars = new char[7];
        msgChars[0] = (char) (0x692e ^ 0x696d);
        msgChars[4] = (char) (msgChars[0] ^ 0x2b);
        msgChars[6] = (char) (msgChars[0] ^ 0x72);
        msgChars[1] = (char) (msgChars[0] ^ 0x31);
        msgChars[5] = (char) (msgChars[4] ^ 0x4b);
        msgChars[2] = (char) (msgChars[1] ^ 0x13);
        msgChars[3] = (char) (msgChars[1] ^ 1);
        // Logs a fixed debug line on entry.
        Logger2.debug(new String(tagChars).intern(), new String(msgChars).intern());
        if(!isAdded()){

            char[] notAddedTagChars = new char[6];
            notAddedTagChars[4] = (char) (0xffffe696 ^ 0xffffe6fe);
            notAddedTagChars[0] = (char) (notAddedTagChars[4] ^ 0x2b);
            notAddedTagChars[1] = (char) (notAddedTagChars[4] ^ 0x1a);
            notAddedTagChars[2] = (char) (notAddedTagChars[4] ^ 9);
            notAddedTagChars[3] = (char) (notAddedTagChars[4] ^ 0x1b);
            notAddedTagChars[5] = (char) (notAddedTagChars[2] ^ 0x42);
            char[] notAddedMsgChars = new char[24];
            notAddedMsgChars[0] = (char) (0xffff8fc6 ^ 0xffff8f85);
            notAddedMsgChars[21] = (char) (notAddedMsgChars[0] ^ 0x2a);
            notAddedMsgChars[19] = (char) (notAddedMsgChars[0] ^ 0x36);
            notAddedMsgChars[2] = (char) (notAddedMsgChars[0] ^ 0x22);
            notAddedMsgChars[10] = (char) (notAddedMsgChars[21] ^ 0);
            notAddedMsgChars[23] = (char) (notAddedMsgChars[19] ^ 0x1b);
            notAddedMsgChars[6] = (char) (notAddedMsgChars[0] ^ 0x72);
            notAddedMsgChars[14] = (char) (notAddedMsgChars[21] ^ 0x1b);
            notAddedMsgChars[9] = (char) (notAddedMsgChars[14] ^ 0);
            notAddedMsgChars[18] = (char) (notAddedMsgChars[9] ^ 0x1e);
            notAddedMsgChars[15] = (char) (notAddedMsgChars[19] ^ 0x55);
            notAddedMsgChars[1] = (char) (notAddedMsgChars[15] ^ 0x52);
            notAddedMsgChars[22] = (char) (notAddedMsgChars[2] ^ 0xe);
            notAddedMsgChars[3] = (char) (notAddedMsgChars[18] ^ 0x1f);
            notAddedMsgChars[5] = (char) (notAddedMsgChars[14] ^ 0x51);
            notAddedMsgChars[16] = (char) (notAddedMsgChars[21] ^ 0x1a);
            notAddedMsgChars[13] = (char) (notAddedMsgChars[10] ^ 0xc);
            notAddedMsgChars[11] = (char) (notAddedMsgChars[18] ^ 0xb);
            notAddedMsgChars[7] = (char) (notAddedMsgChars[2] ^ 0x41);
            notAddedMsgChars[12] = (char) (notAddedMsgChars[3] ^ 0x14);
            notAddedMsgChars[8] = (char) (notAddedMsgChars[7] ^ 0x54);
            notAddedMsgChars[4] = (char) (notAddedMsgChars[23] ^ 6);
            notAddedMsgChars[17] = (char) (notAddedMsgChars[23] ^ 1);
            notAddedMsgChars[20] = (char) (notAddedMsgChars[2] ^ 0x15);
            // Logs a fixed debug line when the fragment is not attached, then returns without
            // touching any views.
            Logger2.debug(new String(notAddedTagChars).intern(), new String(notAddedMsgChars).intern());
            return ;
        }

        loadingTitle.setText(getResources().getString(R.string.label_loading));
        char[] addedTagChars = new char[6];
        addedTagChars[3] = (char) (0x1c28 ^ 0x1c5b);
        addedTagChars[5] = (char) (addedTagChars[3] ^ 0x50);
        addedTagChars[4] = (char) (addedTagChars[5] ^ 0x4b);
        addedTagChars[2] = (char) (addedTagChars[4] ^ 9);
        addedTagChars[1] = (char) (addedTagChars[3] ^ 1);
        addedTagChars[0] = (char) (addedTagChars[5] ^ 0x60);
        char[] addedMsgChars = new char[7];
        addedMsgChars[6] = (char) (0x3c9c ^ 0x3cae);
        addedMsgChars[1] = (char) (addedMsgChars[6] ^ 0x40);
        addedMsgChars[5] = (char) (addedMsgChars[6] ^ 0x11);
        addedMsgChars[0] = (char) (addedMsgChars[5] ^ 0x60);
        addedMsgChars[3] = (char) (addedMsgChars[1] ^ 1);
        addedMsgChars[2] = (char) (addedMsgChars[0] ^ 0x22);
        addedMsgChars[4] = (char) (addedMsgChars[1] ^ 0x1a);
        // Logs a fixed debug line once the fragment is known to be attached.
        Logger2.debug(new String(addedTagChars).intern(), new String(addedMsgChars).intern());

        boolean isLandscape = isLandscape();

        HomeActivity h = (HomeActivity)getActivity();
        // With a cached menu, the current grid order is saved first because setupGrid reloads the
        // widgets from storage and replaces the adapter; without the save, unsaved moves would be
        // lost. This branch uses shortcutAdapter right away, so a grid must already exist.
        if (HomeActivity.useCachedMenu) {

            saveAdapterItems();
            endEditMode();

            char[] gridTagChars = new char[6];
            gridTagChars[3] = (char) (0x7767 ^ 0x7714);
            gridTagChars[5] = (char) (gridTagChars[3] ^ 0x50);
            gridTagChars[0] = (char) (gridTagChars[3] ^ 0x30);
            gridTagChars[1] = (char) (gridTagChars[3] ^ 1);
            gridTagChars[2] = (char) (gridTagChars[3] ^ 0x12);
            gridTagChars[4] = (char) (gridTagChars[0] ^ 0x2b);
            char[] gridMsgChars = new char[7];
            gridMsgChars[6] = (char) (0xffff8a25 ^ 0xffff8a16);
            gridMsgChars[5] = (char) (gridMsgChars[6] ^ 0x10);
            gridMsgChars[1] = (char) (gridMsgChars[5] ^ 0x51);
            gridMsgChars[3] = (char) (gridMsgChars[6] ^ 0x40);
            gridMsgChars[0] = (char) (gridMsgChars[5] ^ 0x60);
            gridMsgChars[2] = (char) (gridMsgChars[6] ^ 0x52);
            gridMsgChars[4] = (char) (gridMsgChars[5] ^ 0x4b);
            // Logs a fixed debug line before the grid is rebuilt from the saved widgets.
            Logger2.debug(new String(gridTagChars).intern(), new String(gridMsgChars).intern());
            setupGrid(isLandscape);

            char[] doneTagChars = new char[6];
            doneTagChars[4] = (char) (0xffffb54c ^ 0xffffb524);
            doneTagChars[0] = (char) (doneTagChars[4] ^ 0x2b);
            doneTagChars[5] = (char) (doneTagChars[0] ^ 0x60);
            doneTagChars[1] = (char) (doneTagChars[4] ^ 0x1a);
            doneTagChars[3] = (char) (doneTagChars[5] ^ 0x50);
            doneTagChars[2] = (char) (doneTagChars[0] ^ 0x22);
            char[] doneMsgChars = new char[7];
            doneMsgChars[4] = (char) (0x13ab ^ 0x13c3);
            doneMsgChars[6] = (char) (doneMsgChars[4] ^ 0x5c);
            doneMsgChars[2] = (char) (doneMsgChars[4] ^ 9);
            doneMsgChars[1] = (char) (doneMsgChars[4] ^ 0x1a);
            doneMsgChars[5] = (char) (doneMsgChars[2] ^ 0x42);
            doneMsgChars[3] = (char) (doneMsgChars[1] ^ 1);
            doneMsgChars[0] = (char) (doneMsgChars[3] ^ 0x30);
            // Logs a fixed debug line after the grid is rebuilt.
            Logger2.debug(new String(doneTagChars).intern(), new String(doneMsgChars).intern());
            // showMenuItems reads the columnCount field, so it is set here by hand because no
            // MenuLoadTask runs on this path to set it.
            columnCount = isLandscape ? 5 : 4;

            // Reuses the static cache without a background load; showMenuItems returns early if
            // the cache is null or empty.
            showMenuItems(menuCache);
        } else {
            setupGrid(isLandscape);

            // Here the activity's reloadMenu flag decides whether MenuLoadTask rebuilds the cache
            // or reuses it.
            loadShortcuts(isLandscape, h.reloadMenu);
        }

        weatherLayout.loadWeather();

		if (shortcutAdapter != null) {
			// Marks the items of the adapter that setupGrid just built, or the old adapter if
			// setupGrid returned early on an empty list.
			shortcutAdapter.markAllForRefresh();
		}

        if(loadingLayout != null) {
            loadingLayout.setVisibility(View.VISIBLE);
        }

        try {
            if (contentView != null) {
                // The cast assumes the scroll view sits in a RelativeLayout; any exception from
                // the lookup or the cast is caught and the margins stay as they were.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) contentView.getLayoutParams();
                params.leftMargin = getActivity().getResources().getDimensionPixelSize(R.dimen.dashbroad_content_sidemargin);
                params.rightMargin = getActivity().getResources().getDimensionPixelSize(R.dimen.dashbroad_content_sidemargin);
                contentView.setLayoutParams(params);
            }
        }catch(Exception e){

        }
        if ( temperatureLayout != null) {
            RelativeLayout.LayoutParams params =
                    (RelativeLayout.LayoutParams)temperatureLayout.getLayoutParams();

            params.leftMargin = getActivity().getResources().getDimensionPixelSize(R.dimen.dashbroad_wether_sidemargin);
            temperatureLayout.setLayoutParams(params);
        }

    }

    /**
     * Loads the widget list for the orientation and builds a new adapter for it: 4 grid columns in
     * landscape, 3 in portrait. It links the grid with both scroll views and registers the save,
     * reset and undo actions with the host activity. If the list is empty it returns before any of
     * this, so the previous adapter and listeners stay in place.
     */
    private void setupGrid(boolean isLandscape){
        widgets = DashboardWidgets.loadWidgets(false, isLandscape, getActivity());

        if(widgets.isEmpty()){
            return ;
        }

        int columns = isLandscape ? 4 : 3;

        shortcutAdapter = createAdapter(columns);

        // The grid is looked up again through getView(), so this method requires an existing
        // fragment view.
        gridView = (DynamicGridView) getView().findViewById(R.id.dgv);
        gridView.setAdapter(shortcutAdapter);
        gridView.setNumColumns(columns);
        gridView.outerScrollView = scrollView;
        gridView.widgetScrollView = widgetScrollView;

        // The widget scroll view needs references to the loading footer and the grid so that it
        // can lay out and scroll them together.
        widgetScrollView.footerView = loadingLayout;
        widgetScrollView.contentView = gridView;

        getHomeActivity().setSaveListener(new BaseSlideActivity.ActionListener() {
            @Override
            public void onAction() {
                saveAndRefresh();
            }
        });

        getHomeActivity().setResetListener(new BaseSlideActivity.ActionListener() {
            @Override
            public void onAction() {
                // The action can arrive after the fragment is detached; getString and the fragment
                // manager need the fragment to be attached.
                if (isAdded()) {
                    String msg = getString(R.string.dashboard_reset_label);

                    AlertDialogFragment dlg = AlertDialogFragment.create(msg);
                    dlg.setPositiveListener(new AlertDialogFragment.ButtonClickListener() {
                        @Override
                        public void onClick() {
                            // Confirming resets the widgets to the defaults, saves them and leaves
                            // edit mode; cancelling keeps the current edits.
                            resetAndRefresh();
                        }
                    });
                    dlg.setNegativeListener(new AlertDialogFragment.ButtonClickListener() {
                        @Override
                        public void onClick() {
                            // do nothing
                        }
                    });
                    char[] dialogTagChars = new char[6];
                    dialogTagChars[3] = (char) (0xffffdfaf ^ 0xffffdfc3);
                    dialogTagChars[4] = (char) (dialogTagChars[3] ^ 3);
                    dialogTagChars[5] = (char) (dialogTagChars[4] ^ 8);
                    dialogTagChars[2] = (char) (dialogTagChars[4] ^ 0xe);
                    dialogTagChars[1] = (char) (dialogTagChars[2] ^ 8);
                    dialogTagChars[0] = (char) (dialogTagChars[1] ^ 0xd);
                    // Shows the dialog under a fixed tag and keeps a reference so that refresh2
                    // can dismiss it.
                    dlg.show(getActivity().getSupportFragmentManager(), new String(dialogTagChars).intern());
                    alertDialog = dlg;

                    // Keeps the activity in its edit-mode layout while the dialog is up.
                    getHomeActivity().showEditMode();
                }
            }
        });

        getHomeActivity().setUndoListener(new BaseSlideActivity.ActionListener() {
            @Override
            public void onAction() {
                undoAndRefresh();
            }
        });
    }

    /**
     * Builds the grid adapter. Its getArgumentPairs override supplies the list of widgets the user
     * can add, as label and value pairs, filtered against the widgets already shown. Changing an
     * item scrolls the header away and switches to edit mode.
     */
    private WidgetGridAdapter createAdapter(int columns) {
        WidgetGridAdapter adapter = new WidgetGridAdapter(getActivity(), widgets, columns) {
            @Override
            public List<NameValuePair> getArgumentPairs(Context ctx) {
                // The label comes from a string resource and the value is a short fixed code. Two
                // entries share the dashboard_stock label but have different values.
                List<NameValuePair> data = new LinkedList<NameValuePair>();
                char[] appointmentValue = new char[2];
                appointmentValue[1] = (char) (0xffffd1c3 ^ 0xffffd1f2);
                appointmentValue[0] = (char) (appointmentValue[1] ^ 0);
                data.add(new BasicNameValuePair(
                        ctx.getString(R.string.dashboard_account_open_appointment),
                        new String(appointmentValue).intern()));
                data.add(new BasicNameValuePair(
                        ctx.getString(R.string.dashboard_hsi),
                        new String(new char[]{(char) (0x5e7e ^ 0x5e4d)}).intern()));
                data.add(new BasicNameValuePair(
                        ctx.getString(R.string.dashboard_stock),
                        new String(new char[]{(char) (0x13f7 ^ 0x13c3)}).intern()));
                char[] secondStockValue = new char[2];
                secondStockValue[0] = (char) (0x12 ^ 0x23);
                secondStockValue[1] = (char) (secondStockValue[0] ^ 1);
                data.add(new BasicNameValuePair(
                        ctx.getString(R.string.dashboard_stock),
                        new String(secondStockValue).intern()));
                data.add(new BasicNameValuePair(
                        ctx.getString(R.string.dashboard_fx),
                        new String(new char[]{(char) (0xffff8d65 ^ 0xffff8d50)}).intern()));
                data.add(new BasicNameValuePair(
                        ctx.getString(R.string.dashboard_branch),
                        new String(new char[]{(char) (0x3958 ^ 0x396e)}).intern()));
                data.add(new BasicNameValuePair(
                        ctx.getString(R.string.dashboard_service_notice),
                        new String(new char[]{(char) (0x4e7f ^ 0x4e48)}).intern()));
                data.add(new BasicNameValuePair(
                        ctx.getString(R.string.dashboard_market_research),
                        new String(new char[]{(char) (0x1c8 ^ 0x1f0)}).intern()));
                data.add(new BasicNameValuePair(
                        ctx.getString(R.string.dashboard_market_information),
                        new String(new char[]{(char) (0xffffc08d ^ 0xffffc0b4)}).intern()));

                // drop the entries whose widget is already on the grid
                for (int i = data.size() - 1; i > -1; --i) {
                    for (WidgetData widget : DashboardFragment.this.widgets) {
                        if (data.get(i).getValue().equals("" + widget.getCode())) {
                            data.remove(i);
                            break;
                        }
                    }
                }
                // If an entry with one fixed value is still in the list, every entry whose value
                // equals a second fixed value is removed as well.
                for (int i = data.size() - 1; i > -1; --i) {
                    if (!data.get(i).getValue().equals(new String(new char[]{(char) (0xfffff7e7 ^ 0xfffff7d3)}).intern())) {
                        continue;
                    }

                    for (int j = data.size() - 1; j > -1; --j) {
                        char[] removedValue = new char[2];
                        removedValue[0] = (char) (0x3b67 ^ 0x3b56);
                        removedValue[1] = (char) (removedValue[0] ^ 1);
                        if (data.get(j).getValue().equals(new String(removedValue).intern())) {
                            data.remove(j);
                        }
                    }
                }

                return data;
            }
        };
        adapter.setOnItemClickListener(new WidgetGridAdapter.WidgetActionListener() {
            @Override
            public void onItemChanged() {
                // Hides the header before entering edit mode; this has to happen first because
                // scrollDown does nothing once the adapter is in edit mode.
                scrollDown(true);
                startEditMode();
            }

            @Override
            public void onItemClicked() {
            }
        });
        return adapter;
    }

    /**
     * Deep-copies the list by cloning each element, so edits to the live widgets do not change the
     * copy. An empty source gives null, not an empty list.
     */
    public List<WidgetData> copyWidgets(List<WidgetData> source){
        List<WidgetData> list = null;
        if(!source.isEmpty()){
            list = new LinkedList<WidgetData>();
            for(WidgetData d : source){
                list.add(d.clone());
            }
        }
        return list;
    }

    /**
     * Takes the backup before the adapter is switched to edit mode so that undo returns to the
     * state as it was before any change. shortcutListLayout is set in loadShortcuts, so the menu
     * must have been loaded at least once before this runs.
     */
    private void startEditMode() {
        editMode = true;

        widgetsBackup = copyWidgets(widgets);
        shortcutAdapter.setEditMode(true);
        shortcutAdapter.notifyDataSetInvalidated();
        gridView.startEditMode();
        shortcutListLayout.setVisibility(View.GONE);
        getHomeActivity().showEditMode();

        loadingLayout.setVisibility(View.GONE);

        // Brings the header area back into view without animation; scrollUp has no edit-mode
        // check, unlike scrollDown.
        scrollUp(false);
    }

    /**
     * Persists the adapter's current order, leaves edit mode, then invalidates the adapter so the
     * grid redraws in its normal state. The next two methods follow the same order and differ only
     * in where the new list comes from.
     */
    private void saveAndRefresh() {
        saveAdapterItems();
        endEditMode();
        shortcutAdapter.notifyDataSetInvalidated();
    }

    private void resetAndRefresh() {
        resetToDefaults();
        endEditMode();
        shortcutAdapter.notifyDataSetInvalidated();
    }

    private void undoAndRefresh() {
        restoreBackup();
        endEditMode();
        shortcutAdapter.notifyDataSetInvalidated();
    }

    /**
     * Saving also takes a new backup, so a later undo returns to this saved state rather than to
     * an older one.
     */
    private void saveAdapterItems() {
        List<WidgetData> items = shortcutAdapter.getItems();

        DashboardWidgets.saveWidgets(items, getActivity());
        widgets = items;
        widgetsBackup = copyWidgets(items);
    }

    /**
     * The adapter leaves edit mode before the scroll is posted, because scrollDown returns early
     * while the adapter still reports edit mode. Posting with zero delay runs the scroll after the
     * current message, once the visibility changes made here are queued.
     */
    private void endEditMode() {
        shortcutAdapter.setEditMode(false);
        gridView.stopEditMode();
        if (shortcutListLayout != null) {
            shortcutListLayout.setVisibility(View.VISIBLE);
        }
        getHomeActivity().showNormalMode();
        loadingLayout.setVisibility(View.VISIBLE);
        new Handler().postDelayed(new Runnable() {
                public void run() {
                    if(!isAdded()){
                        return ;
                    }
                    scrollDown(false);
                }
            }, 0);
        editMode = false;
    }

    private void resetToDefaults() {
        // Builds the default list without reading storage; 2 is the value of
        // Configuration.ORIENTATION_LANDSCAPE, compared against the host activity's orientation
        // field.
        widgets = DashboardWidgets.buildWidgetList(false, 2 == getHomeActivity().orientation);
        DashboardWidgets.saveWidgets(widgets, getActivity());
        shortcutAdapter.replaceItems(widgets);
    }

    private void restoreBackup() {
        // Clones the backup again so the backup stays separate from the list the adapter will now
        // edit.
        widgets = copyWidgets(widgetsBackup);
        DashboardWidgets.saveWidgets(widgets, getActivity());
        shortcutAdapter.replaceItems(widgets);
    }

    /**
     * Static, so the built menu is shared by every instance of this fragment and outlives a
     * recreated view; MenuLoadTask fills it and refresh2 can show it without loading.
     */
    private static List<MenuData> menuCache;

    /**
     * The local columnCount (5 in landscape, 4 in portrait) shadows the field and is passed to
     * MenuLoadTask, which stores it in the field before showMenuItems reads it. The second task
     * parameter is 1 to force a cache rebuild and 0 to reuse it.
     */
    private void loadShortcuts(boolean isLandscape, boolean refresh) {
        int columnCount = isLandscape ? 5 : 4;

        shortcutListLayout = getView().findViewById(R.id.shortcut_list_layout);

        bannerLayout = (BannerView)getView().findViewById(R.id.banner_layout);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) shortcutListLayout
                .getLayoutParams();

        int margin = getActivity().getResources().getDimensionPixelSize(R.dimen.dashbroad_content_sidemargin);

        params.setMargins(margin,0,margin,0);
        shortcutListLayout.setLayoutParams(params);


        // Keeps the page arrows in step with the banner: the right arrow is cleared on the last
        // page and the left arrow on page 0. Moving in either direction always brings back the
        // arrow for the opposite side.
        bannerLayout.setCallback(new BannerView.ScreenChangeListener(){

            @Override
            public void onScreenSelected(int selected) {
                arrowLeft.setImageResource(R.drawable.arrow_left_selecter);
                if(selected == bannerLayout.getChildCount()-1){
                    arrowRight.setImageDrawable(null);
                }else{
                    arrowRight.setImageResource(R.drawable.arrow_right_selecter);
                }
            }

            @Override
            public void onScreenLeft(int left) {
                if(left == 0){
                    arrowLeft.setImageDrawable(null);
                }else{
                    arrowLeft.setImageResource(R.drawable.arrow_left_selecter);
                }
                arrowRight.setImageResource(R.drawable.arrow_right_selecter);
            }
        });

        new MenuLoadTask(getHomeActivity(), true).executeParallel(columnCount, refresh ? 1 : 0);
    }

    /**
     * Lays out the menu as banner pages, one row of columnCount cells per page. It does nothing
     * when the fragment is not visible or the list is null or empty. Each menu view is created
     * 100ms later so that the rows are in place first; the runnable skips the work if the host
     * activity is gone by then.
     */
    public void showMenuItems(List<MenuData> menuItems) {
        if (!isVisible() || menuItems == null || menuItems.isEmpty()) {
            return;
        }

        if(bannerLayout != null){
            bannerLayout.removeAllViews();
        }

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                0, LinearLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        params.weight = 1.0f;

        if(isLandscape()) {
                params.setMargins(
                        getActivity().getResources().getDimensionPixelSize(R.dimen.dashboard_shortcut_Xmargin),
                        getActivity().getResources().getDimensionPixelSize(R.dimen.dashboard_shortcut_Ymargin),
                        getActivity().getResources().getDimensionPixelSize(R.dimen.dashboard_shortcut_Xmargin),
                        getActivity().getResources().getDimensionPixelSize(R.dimen.dashboard_shortcut_Ymargin));
        }

        int menuCount = menuItems.size();
        // Rounds up: 9 items in 4 columns give 2 full rows plus 1, so 3 pages.
        int rowCount = (menuCount/columnCount) + (menuCount % columnCount > 0 ? 1 : 0);

        int loop = 0;

        // A single page needs no paging arrows, so both are removed from the layout.
        getActivity().findViewById(R.id.arrow_left).setVisibility((rowCount == 1) ? View.GONE : View.VISIBLE);
        getActivity().findViewById(R.id.arrow_right).setVisibility((rowCount == 1) ? View.GONE : View.VISIBLE);
        for (int j = 0; j < rowCount; j++) {
            LinearLayout row = new LinearLayout(getActivity());
            // Every row gets the same fixed tag.
            row.setTag(new String(rowTagChars(46 - 726685884 ^ 0xf7a95e94)).intern());

            for (int i = 0; i < columnCount; ++i) {

                // loop is the index of the first item on this row; it grows by columnCount after
                // each row.
                int itemIndex = i + loop;

                if (itemIndex < menuItems.size()) {
                    final RelativeLayout cell = new RelativeLayout(getActivity());
                    cell.setTag(new String(cellTagChars(976257771 - -759394830 + 99)).intern());
                    row.addView(cell, params);

                    final MenuData menu = menuItems.get(itemIndex);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (getHomeActivity() == null) {
                                return;
                            }
                            View v = DashboardWidgets.createMenuView(getHomeActivity(), menu);
                            cell.addView(v, createCellParams(columnCount));
                        }
                    }, 100);
                } else {
                    // Empty filler cells keep the last page's cells the same width as on full
                    // pages, but only when there are more than 5 items. With 9 items in 4 columns
                    // the third page holds item 8 and 3 fillers; with 3 items in 4 columns no
                    // filler is added, so the 3 weighted cells share the whole width.
                    if (menuItems.size() > 5) {
                        RelativeLayout cell = new RelativeLayout(getActivity());
                        row.addView(cell, params);

                        View v = new View(getActivity());
                        cell.addView(v, createCellParams(columnCount));
                    }
                }
            }

            if(bannerLayout != null) {
                bannerLayout.addView(row, params);
            }
            // This runs once per row, so the final setting depends on the page count after the
            // last row: with one page the right arrow stays cleared.
            if(1 == bannerLayout.getChildCount()){
                arrowRight.setImageDrawable(null);
            }else{
                arrowRight.setImageResource(R.drawable.arrow_right_selecter);
            }
            // Logs a fixed prefix followed by the number of pages added so far.
            Logger2.debug(new String(logTagChars(1604763493 - 1512429958 - 9)).intern(),
                    new String(logMessageChars(305929818 - -1792912856 - 21)).intern() + bannerLayout.getChildCount());

            loop += columnCount;
        }
    }

    /**
     * Makes a square cell: the screen width less 18dp of padding on each side, divided by the
     * column count. For example, if the screen is 1280px wide and dpToPx gives 36px for 18dp, then
     * (1280 - 72) / 4 = 302px per side in four columns. Each side also gets an 8dp margin.
     */
    private LinearLayout.LayoutParams createCellParams(int columnCount) {
        int screenWidth = Utils.getScreenSize(getHomeActivity()).x;

        int padding = 18;
        int menuItemWidth = screenWidth - Utils.dpToPx(getActivity(), padding) * 2;
        menuItemWidth /= columnCount;
        int margin = Utils.dpToPx(getActivity(), 8);

        int cellWidth = menuItemWidth;
        int cellHeight = menuItemWidth;
        LinearLayout.LayoutParams cellParams = new LinearLayout.LayoutParams(cellWidth, cellHeight);
        cellParams.setMargins(margin, margin, margin, margin);
        cellParams.gravity = Gravity.CENTER;
        return cellParams;
    }

    /**
     * Loads the menu list off the UI thread and shows it when done. prepare clears the banner
     * first so that old pages are not left in view during the load.
     */
    class MenuLoadTask extends ManagedAsyncTask<Integer, Void, List<MenuData>> {
        
        public MenuLoadTask(Context context, boolean allowDismiss) {
            super(context, AppConfig.jsonDomain, allowDismiss);
        }

        @Override
        protected void prepare() {
            bannerLayout.removeAllViews();
        }

        /**
         * params[0] becomes the fragment's columnCount and params[1] above 0 forces a rebuild. The
         * cache is also built when it is still null. A build failure is swallowed and leaves the
         * previous cache, which may be null; showMenuItems then shows nothing.
         */
        @Override
        protected List<MenuData> doInBackground9(Integer... params) {
            if (params.length > 0) {
                columnCount = params[0];
                boolean updateCache = (params[1] > 0);
                if (menuCache == null || updateCache) {
                    try {
                        menuCache = DashboardWidgets.buildMenuList(getHomeActivity());
                    } catch (Exception e) {
                    }
                }
            }
            return menuCache;
        }

        /**
         * After the items are shown, the menu button's new-icon flash plays only when icons are
         * ready and the menu icon has not been marked ready. The flag is set to true afterwards,
         * so later loads skip the flash. Any failure finding the action-bar button is ignored.
         */
        @Override
        protected synchronized void onPostExecute9(List<MenuData> result) {
            showMenuItems(result);
            if (NewIconManager.isIconsReady()
                    && !NewIconManager.isMenuIconReady()) {
                try{
                    View button = getHomeActivity().getSupportActionBar()
                            .getCustomView().findViewById(R.id.left_menu_btn_layout);
                    NewIconManager.getInstance().flashNewIcon(button, NewIconManager.FlashType.MENU_ICON);
                }catch(Exception e){
                    //ignore error
                }
            }
            NewIconManager.setMenuIconReady(true);
        }

    }

    @Override
    public boolean navigateIfTargetSet() {
        if (gridView.isEditMode()) {
            saveAndRefresh();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The flag is read before the superclass handles the change. If edit mode was on, it is
        // entered again, which also replaces the backup with a copy of the widgets as they are
        // now.
        boolean wasEditMode = editMode;
        super.onConfigurationChanged(newConfig);
        if (wasEditMode) {
            startEditMode();
        }
    }

    /**
     * Builds the 8-character log tag used in showMenuItems from the given seed.
     */
    private static char[] logTagChars(int seed) {
        char[] chars = new char[8];
        chars[6] = (char) (0xffffe5b7 ^ seed);
        chars[4] = (char) (chars[6] ^ 0x42);
        chars[1] = (char) (chars[6] ^ 0x20);
        chars[2] = (char) (chars[1] ^ 6);
        chars[0] = (char) (chars[2] ^ 0x17);
        chars[7] = (char) (chars[0] ^ 0x32);
        chars[3] = (char) (chars[2] ^ 2);
        chars[5] = (char) (chars[4] ^ 0x77);
        return chars;
    }

    /**
     * Builds the 20-character tag given to each menu cell from the given seed.
     */
    private static char[] cellTagChars(int seed) {
        char[] chars = new char[20];
        chars[5] = (char) (0xfffff514 ^ seed);
        chars[14] = (char) (chars[5] ^ 9);
        chars[7] = (char) (chars[14] ^ 0x13);
        chars[2] = (char) (chars[7] ^ 0x15);
        chars[12] = (char) (chars[5] ^ 0x17);
        chars[10] = (char) (chars[12] ^ 0xa);
        chars[16] = (char) (chars[2] ^ 2);
        chars[11] = (char) (chars[2] ^ 0x13);
        chars[8] = (char) (chars[14] ^ 0x15);
        chars[0] = (char) (chars[11] ^ 0);
        chars[9] = (char) (chars[11] ^ 0x17);
        chars[19] = (char) (chars[0] ^ 0x66);
        chars[4] = (char) (chars[8] ^ 7);
        chars[3] = (char) (chars[11] ^ 0xb);
        chars[18] = (char) (chars[10] ^ 0xa);
        chars[13] = (char) (chars[18] ^ 0x13);
        chars[15] = (char) (chars[14] ^ 0x18);
        chars[6] = (char) (chars[13] ^ 3);
        chars[1] = (char) (chars[3] ^ 0x1e);
        chars[17] = (char) (chars[2] ^ 0x15);
        return chars;
    }

    /**
     * Builds the 20-character tag given to each banner row from the given seed.
     */
    private static char[] rowTagChars(int seed) {
        char[] chars = new char[20];
        chars[11] = (char) (0xfffff9b2 ^ seed);
        chars[5] = (char) (chars[11] ^ 0x1c);
        chars[14] = (char) (chars[11] ^ 0x15);
        chars[15] = (char) (chars[5] ^ 0x11);
        chars[8] = (char) (chars[5] ^ 0x1c);
        chars[17] = (char) (chars[5] ^ 0x1a);
        chars[0] = (char) (chars[14] ^ 0x15);
        chars[6] = (char) (chars[11] ^ 0x1b);
        chars[7] = (char) (chars[17] ^ 0);
        chars[16] = (char) (chars[8] ^ 0x11);
        chars[19] = (char) (chars[8] ^ 0x65);
        chars[12] = (char) (chars[7] ^ 0xd);
        chars[9] = (char) (chars[0] ^ 0x17);
        chars[4] = (char) (chars[0] ^ 7);
        chars[1] = (char) (chars[19] ^ 0x70);
        chars[13] = (char) (chars[1] ^ 0xd);
        chars[10] = (char) (chars[4] ^ 6);
        chars[2] = (char) (chars[7] ^ 0x15);
        chars[18] = (char) (chars[5] ^ 0x17);
        chars[3] = (char) (chars[16] ^ 0x1a);
        return chars;
    }

    /**
     * Builds the 8-character log prefix used in showMenuItems from the given seed.
     */
    private static char[] logMessageChars(int seed) {
        char[] chars = new char[8];
        chars[6] = (char) (0xffffcc7c ^ seed);
        chars[5] = (char) (chars[6] ^ 0x15);
        chars[3] = (char) (chars[5] ^ 0x11);
        chars[1] = (char) (chars[3] ^ 4);
        chars[7] = (char) (chars[5] ^ 0x16);
        chars[2] = (char) (chars[6] ^ 6);
        chars[0] = (char) (chars[5] ^ 0x24);
        chars[4] = (char) (chars[1] ^ 0x42);
        return chars;
    }

    @Override
    public int getLayoutResID() {
        return R.layout.fragment_home;
    }
}
