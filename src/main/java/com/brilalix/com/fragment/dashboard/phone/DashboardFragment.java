/*
 * Shows a home dashboard: a two-column grid of widgets below a pull-down header, plus a paged row
 * of menu shortcuts (the banner) loaded by a task. At rest the scroll view sits 100dp down, which
 * keeps the header and its loading label out of view. Releasing a scroll near the top calls
 * refresh3, and a Timer that runs between onResume and onPause snaps partial pulls back down.
 * refresh and refresh2 rebuild the widget adapter through loadWidgets and then rebuild the banner
 * through setupBanner and MenuLoadTask. Edit mode starts from the adapter's listener and snapshots
 * the widget list into savedWidgets; it ends by saving, resetting to defaults or restoring that
 * snapshot, and each of these persists through DashboardWidgets.
 */
package com.brilalix.com.fragment.dashboard.phone;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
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
import com.brilalix.com.fragment.AlertOkFragment;
import com.brilalix.com.fragment.BaseFragment;
import com.brilalix.com.fragment.dashboard.DashboardWidgets;
import com.brilalix.com.manager.NewIconManager;
import com.brilalix.com.util.BackgroundTasks;
import com.brilalix.com.util.BannerUtil;
import com.brilalix.com.util.Logger2;
import com.brilalix.com.util.Utils;
import com.brilalix.com.widget.BannerView;
import com.brilalix.com.widget.WidgetScrollView;
import com.brilalix.com.widget.dynamicGrid.CustomScrollView;
import com.brilalix.com.widget.dynamicGrid.CustomSwipeRefreshLayout;
import com.brilalix.com.widget.dynamicGrid.DynamicGridView;

import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Fragment whose fields are shared by scroll listeners, the timer task, Handler runnables and
 * MenuLoadTask. All of them touch views, so view work must happen on the main thread; that is why
 * the timer task posts to scrollView instead of scrolling directly.
 */
public class DashboardFragment extends BaseFragment {

    public static final String TAG = "DashboardFragment";

    /**
     * Its own refresh spinner is painted fully transparent in onCreateView, and
     * setRefreshing(false) is called when refresh3's delayed reset runs.
     */
    CustomSwipeRefreshLayout swipeRefresh;
    CustomScrollView scrollView;
    /**
     * Header area holding loadingTitle; it is hidden while the grid is in edit mode and shown
     * again when edit mode ends.
     */
    View loadingLayout;
    TextView loadingTitle;
    /**
     * Banner page indicators, swapped between a drawable and null by the BannerView callbacks and
     * by showMenus when only one page exists.
     */
    ImageView arrowLeft;
    ImageView arrowRight;

    /**
     * Linked both ways in onCreateView and loadWidgets: its headerView is scrollView and its
     * contentView is gridView.
     */
    WidgetScrollView widgetScroll;
    /**
     * Stays null until loadWidgets finds a non-empty widget list, which is why scrollDown,
     * refresh3 and onScrollStopped test it before use.
     */
    WidgetGridAdapter adapter;
    DynamicGridView gridView;
    /**
     * Assigned only in setupBanner, yet finishEdit, resetWidgets, restoreWidgets and saveWidgets
     * all change its visibility, so setupBanner must have run before edit mode is entered or left.
     */
    View shortcutLayout;
    BannerView bannerView;
    /**
     * Null whenever stopped; startTimer creates a fresh one on demand.
     */
    Timer timer;

    /**
     * True from the start of refresh3 until its one-second reset runs. While true, the header
     * label reads "loading" and onScrollStopped does not snap the header away.
     */
    boolean loading = false;
    /**
     * Last vertical offset in pixels reported by onScrolled. onResume presets it to 25dp, and the
     * timer task and onScrollStopped compare it with dp thresholds.
     */
    int scrollY = 0;
    /**
     * When true at onCreateView time, a menu is opened through BannerUtil two seconds after the
     * view is created.
     */
    boolean bannerPending = false;

    /**
     * Current widget list. loadWidgets, resetWidgets, restoreWidgets and saveWidgets reassign it,
     * and getArgumentPairs reads it to leave out widgets already shown.
     */
    List<WidgetData> widgets = new LinkedList<>();
    /**
     * Deep copy taken when edit mode starts and again after a save; restoreWidgets copies it back.
     * copyWidgets makes it null when the copied list was empty.
     */
    List<WidgetData> savedWidgets;

    /**
     * A visible instance is dismissed in showMenus before the retry prompt is added.
     */
    private AlertDialogFragment dialog;

    public static DashboardFragment newInstance() {
        DashboardFragment fragment = new DashboardFragment();
        return fragment;
    }

    /**
     * Runs on every scroll event, so comparing with the current text first avoids redundant
     * setText calls. Requires loadingTitle, which is bound in onCreateView.
     */
    public void setLoadingText(int resId) {
        String value = getString(resId);
        if (loadingTitle.getText().equals(value))
            return;

        loadingTitle.setText(value);
    }

    /**
     * Scrolls up by 100dp relative to the current position, the reverse of scrollDown's resting
     * offset. Any exception is swallowed, including the NullPointerException thrown when
     * getActivity() is null after detach.
     */
    public void scrollUp(boolean anime) {

        if (scrollView == null) return;

        try {

            DisplayMetrics metrics = getActivity().getResources().getDisplayMetrics();
            if (anime)
                scrollView.smoothScrollBy(0, (int) (-100 * metrics.density));
            else
                scrollView.scrollBy(0, (int) (-100 * metrics.density));
        }
        catch(Exception e) {

        }
    }

    /**
     * Moves to the absolute resting offset of 100dp, tucking the header out of view. Unlike
     * scrollUp this is a scrollTo, so calling it repeatedly is harmless.
     */
    public void scrollDown(boolean anime) {

        if (scrollView == null) return;

        // Does nothing while the user's finger is on the scroll view, so a programmatic scroll
        // never fights a drag in progress.
        if (scrollView.touching) return;

        if (adapter == null) return;

        // Skipped while widgets are being rearranged so the grid's drag scrolling is not
        // disturbed.
        if (adapter.isEditMode()) return;

        try {

            // Example: at density 2.0 the target is (int)(100 * 2.0) = 200px. An exception here,
            // for instance a detached fragment, is swallowed.
            DisplayMetrics metrics = getActivity().getResources().getDisplayMetrics();
            if (anime)
                scrollView.smoothScrollTo(0, (int) (100 * metrics.density));
            else
                scrollView.scrollTo(0, (int) (100 * metrics.density));
        }
        catch(Exception e) {

        }
    }

    /**
     * Presets scrollY to the lower bound of the timer's range, snaps the header away with an
     * animation, and starts the periodic check that keeps it hidden.
     */
    @Override
    public void onResume() {

        super.onResume();

        DisplayMetrics metrics = getActivity().getResources().getDisplayMetrics();

        // Example: at density 2.0 scrollY becomes 50, which satisfies the timer's test 50 >= 50
        // and 50 < 198.
        scrollY = (int) (25 * metrics.density);

        scrollDown(true);

        startTimer();
    }

    @Override
    public void onPause() {

        // The timer is stopped before the fragment pauses so no task posts scrolls while it is off
        // screen.
        stopTimer();

        super.onPause();
    }

    /**
     * Schedules a repeating task: first run after 2000ms, then every 1000ms, until stopTimer
     * cancels it.
     */
    void startTimer() {

        // A cancelled java.util.Timer cannot take new tasks, which is why stopTimer nulls the
        // field and a new Timer is built here.
        if (timer == null)
            timer = new Timer();

        timer.schedule(new TimerTask() {

            @Override
            public void run() {

                // TimerTask.run executes on the timer's own thread; getActivity() is null once the
                // fragment is detached, and the task then does nothing.
                final android.app.Activity activity = getActivity();
                if (activity == null)
                    return;
                DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
                // Only partial pulls (offset between 25dp and 99dp) are corrected; the scroll is
                // posted because view calls must run on the main thread. Example: density 2.0 and
                // scrollY 120 lies in [50, 198), so scrollDown(true) smooth-scrolls to 200px.
                if (scrollY >= 25 * metrics.density && scrollY < 99 * metrics.density)
                    scrollView.post(new Runnable() {

                        @Override
                        public void run() {

                            scrollDown(true);
                        }
                    });

            }
        }, 2000, 1000);
    }

    /**
     * Cancels pending runs and drops the instance so the next startTimer builds a usable one.
     */
    void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Inflates the layout, binds the views, wires the pull-to-refresh gestures and links the grid
     * and scroll views. It also dispatches a background task and, when bannerPending is set,
     * schedules a delayed menu open.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The log tag and message are assembled from XOR'd character codes and interned; the same
        // pattern recurs for tags, messages and keys throughout this class. The (char) cast keeps
        // only the low 16 bits, so the 0xffff prefixes on the constants have no effect.
        char[] chars = new char[2];
        chars[1] = (char) (0xffffcb58 ^ 0xffffcb16);
        chars[0] = (char) (chars[1] ^ 1);
        String string = new String(chars).intern();
        char[] chars1 = new char[11];
        chars1[6] = (char) (0xffffbd7b ^ 0xffffbd5b);
        chars1[1] = (char) (chars1[6] ^ 0x72);
        chars1[0] = (char) (chars1[1] ^ 0x11);
        chars1[2] = (char) (chars1[1] ^ 0x17);
        chars1[9] = (char) (chars1[0] ^ 6);
        chars1[3] = (char) (chars1[6] ^ 0x61);
        chars1[8] = (char) (chars1[3] ^ 8);
        chars1[4] = (char) (chars1[6] ^ 0x74);
        chars1[10] = (char) (chars1[4] ^ 3);
        chars1[5] = (char) (chars1[8] ^ 0xc);
        chars1[7] = (char) (chars1[0] ^ 0x15);
        Logger2.debug(string, new String(chars1).intern());

        getHomeActivity().showMenuButton();

        View view = inflater.inflate(getLayoutResID(), container, false);

        loadingLayout = view.findViewById(R.id.loadingLayout);
        loadingTitle = (TextView) view.findViewById(R.id.loadingTitle);
        arrowLeft = (ImageView) view.findViewById(R.id.arrow_left);
        // The banner starts on its first page, where there is nothing further to the left, so the
        // left arrow starts empty.
        arrowLeft.setImageDrawable(null);
        arrowRight = (ImageView) view.findViewById(R.id.arrow_right);

        swipeRefresh = (CustomSwipeRefreshLayout) view.findViewById(R.id.swipe_container);
        // The pull threshold and refresh decision are handled by the scroll listener below rather
        // than by the swipe layout alone.
        swipeRefresh.setEnableScrolling(false);
        scrollView = (CustomScrollView) view.findViewById(R.id.swipe_scroll_view);
        scrollView.setHorizontalScrollBarEnabled(false);
        scrollView.setVerticalScrollBarEnabled(false);
        // onScrolled records the offset and updates the header label; onScrollStopped decides
        // between refreshing and snapping back.
        scrollView.setScrollViewListener(new CustomScrollView.ScrollViewListener() {

            @Override
            public void onScrolled(CustomScrollView scrollView, int x, int y,
                                   int oldx, int oldy) {

                if (DashboardFragment.this == null || getActivity() == null)
                    return;

                DisplayMetrics metrics = getActivity().getResources().getDisplayMetrics();

                scrollY = y;

                // Within the top 30dp the header is mostly visible, so the label is set to match
                // whether a refresh is in progress.
                if (y < 30 * metrics.density) {

                    if (!loading) {
                        setLoadingText(R.string.label_pull_down_to_refresh);
                    } else {
                        setLoadingText(R.string.label_loading);
                    }
                }
            }

            @Override
            public void onScrollStopped() {

                if (DashboardFragment.this == null || getActivity() == null)
                    return;

                DisplayMetrics metrics = getActivity().getResources().getDisplayMetrics();

                // While editing, releasing a scroll neither refreshes nor snaps back.
                if (adapter != null && adapter.isEditMode()) return;

                // Example at density 2.0: releasing at y = 40 (below 50) calls refresh3. Because
                // loading is then true and 40 < 200, the label switches to "loading" instead of
                // snapping away; refresh3's delayed runnable scrolls down later.
                if (scrollY < 25 * metrics.density)
                    refresh3();

                // A release anywhere above the 100dp resting offset is a partial reveal: it snaps
                // back when idle, or keeps the "loading" label while a refresh runs.
                if (scrollY < 100 * metrics.density) {

                    if (!loading) {
                        scrollDown(true);
                        setLoadingText(R.string.label_pull_down_to_refresh);
                    } else {
                        setLoadingText(R.string.label_loading);
                    }
                }

            }
        });

        // The swipe layout's own refresh gesture leads to the same refresh3 as a release near the
        // top.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {

                refresh3();
            }
        });

        // All four colors are transparent, so the built-in spinner is invisible and loadingTitle
        // is the only visible feedback.
        swipeRefresh.setColorScheme(android.R.color.transparent,
                android.R.color.transparent, android.R.color.transparent,
                android.R.color.transparent);

        gridView = (DynamicGridView) view.findViewById(R.id.dgv);
        widgetScroll = (WidgetScrollView) view.findViewById(R.id.widget_scroll_view);
        // The scroll views are cross-linked so WidgetScrollView can coordinate with the header
        // scroll view; gridView gets both references in loadWidgets.
        widgetScroll.headerView = scrollView;

        // Builds the name passed to BackgroundTasks.dispatchInBackground from character codes.
        char[] chars2 = new char[9];
        chars2[8] = (char) (0x1bbd ^ 0x1bd9);
        chars2[1] = (char) (chars2[8] ^ 5);
        chars2[2] = (char) (chars2[1] ^ 0x12);
        chars2[5] = (char) (chars2[1] ^ 0xe);
        chars2[0] = (char) (chars2[2] ^ 0x37);
        chars2[3] = (char) (chars2[5] ^ 7);
        chars2[6] = (char) (chars2[0] ^ 0x25);
        chars2[7] = (char) (chars2[2] ^ 1);
        chars2[4] = (char) (chars2[0] ^ 0x26);
        BackgroundTasks.dispatchInBackground(new String(chars2).intern());

        // After a 2000ms delay, the support FragmentManager and the home activity are passed, with
        // two strings built from character codes, to BannerUtil.openMenu.
        if (bannerPending) {

            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {

                    FragmentManager fm = getActivity()
                            .getSupportFragmentManager();
                    HomeActivity activity = getHomeActivity();

                    char[] chars = new char[16];
                    chars[9] = (char) (0x373b ^ 0x377f);
                    chars[3] = (char) (chars[9] ^ 0);
                    chars[1] = (char) (chars[3] ^ 0x16);
                    chars[2] = (char) (chars[9] ^ 1);
                    chars[5] = (char) (chars[3] ^ 0x10);
                    chars[7] = (char) (chars[9] ^ 5);
                    chars[13] = (char) (chars[5] ^ 0x11);
                    chars[4] = (char) (chars[13] ^ 0xc);
                    chars[10] = (char) (chars[2] ^ 0xa);
                    chars[0] = (char) (chars[2] ^ 6);
                    chars[11] = (char) (chars[1] ^ 0x14);
                    chars[8] = (char) (chars[13] ^ 0x17);
                    chars[12] = (char) (chars[0] ^ 5);
                    chars[15] = (char) (chars[1] ^ 1);
                    chars[6] = (char) (chars[1] ^ 0x11);
                    chars[14] = (char) (chars[3] ^ 0x16);
                    String string = new String(chars).intern();

                    char[] chars1 = new char[8];
                    chars1[0] = (char) (0xffff8be0 ^ 0xffff8b8c);
                    chars1[3] = (char) (chars1[0] ^ 9);
                    chars1[4] = (char) (chars1[0] ^ 0x1f);
                    chars1[2] = (char) (chars1[4] ^ 7);
                    chars1[7] = (char) (chars1[2] ^ 0x4c);
                    chars1[6] = (char) (chars1[7] ^ 0x15);
                    chars1[1] = (char) (chars1[4] ^ 0x12);
                    chars1[5] = (char) (chars1[7] ^ 0x4c);

                    BannerUtil.openMenu(fm, activity, null, string, new String(chars1).intern());
                }
            }, 2000);
        }

        return view;
    }

    /**
     * Starts a refresh of widget content. It marks every widget for refresh and, one second later,
     * clears the loading state, hides the header and resets the label. Called from both gestures
     * and from refresh.
     */
    public void refresh3() {

        char[] chars = new char[2];
        chars[0] = (char) (0xfffff61b ^ 0xfffff654);
        chars[1] = (char) (chars[0] ^ 1);
        String string = new String(chars).intern();
        char[] chars1 = new char[17];
        chars1[3] = (char) (0xfffffedf ^ 0xfffffe8d);
        chars1[9] = (char) (chars1[3] ^ 0x13);
        chars1[7] = (char) (chars1[9] ^ 0x61);
        chars1[11] = (char) (chars1[7] ^ 0x68);
        chars1[6] = (char) (chars1[9] ^ 9);
        chars1[5] = (char) (chars1[7] ^ 0x73);
        chars1[14] = (char) (chars1[11] ^ 9);
        chars1[16] = (char) (chars1[6] ^ 0xc);
        chars1[8] = (char) (chars1[9] ^ 5);
        chars1[13] = (char) (chars1[7] ^ 0x6f);
        chars1[1] = (char) (chars1[6] ^ 0xd);
        chars1[10] = (char) (chars1[14] ^ 0x12);
        chars1[2] = (char) (chars1[3] ^ 0x14);
        chars1[0] = (char) (chars1[16] ^ 0x16);
        chars1[15] = (char) (chars1[3] ^ 0);
        chars1[12] = (char) (chars1[14] ^ 3);
        chars1[4] = (char) (chars1[15] ^ 0x17);
        Logger2.debug(string, new String(chars1).intern());

        // Set before anything else so scroll callbacks arriving during the refresh already show
        // the "loading" label.
        loading = true;

        if (adapter != null) {

            // While editing, the refresh only logs and returns, so no widget is re-rendered and no
            // delayed reset is scheduled.
            if (adapter.isEditMode()) {
                char[] chars2 = new char[2];
                chars2[1] = (char) (0x3463 ^ 0x342d);
                chars2[0] = (char) (chars2[1] ^ 1);
                String string1 = new String(chars2).intern();
                char[] chars3 = new char[18];
                chars3[10] = (char) (0x267d ^ 0x262e);
                chars3[3] = (char) (chars3[10] ^ 1);
                chars3[17] = (char) (chars3[10] ^ 0x62);
                chars3[16] = (char) (chars3[3] ^ 0x16);
                chars3[12] = (char) (chars3[10] ^ 0x11);
                chars3[7] = (char) (chars3[12] ^ 0x62);
                chars3[4] = (char) (chars3[7] ^ 0x65);
                chars3[13] = (char) (chars3[4] ^ 0xa);
                chars3[11] = (char) (chars3[17] ^ 0x79);
                chars3[1] = (char) (chars3[4] ^ 0);
                chars3[0] = (char) (chars3[1] ^ 0x17);
                chars3[9] = (char) (chars3[4] ^ 4);
                chars3[8] = (char) (chars3[0] ^ 0x16);
                chars3[15] = (char) (chars3[4] ^ 0x17);
                chars3[2] = (char) (chars3[17] ^ 0x77);
                chars3[14] = (char) (chars3[0] ^ 0x13);
                chars3[6] = (char) (chars3[0] ^ 0x1a);
                chars3[5] = (char) (chars3[10] ^ 0);
                Logger2.debug(string1, new String(chars3).intern());
                return;
            }

            char[] chars2 = new char[2];
            chars2[0] = (char) (0xffffccdc ^ 0xffffcc93);
            chars2[1] = (char) (chars2[0] ^ 1);
            String string1 = new String(chars2).intern();
            char[] chars3 = new char[18];
            chars3[0] = (char) (0xffffc61c ^ 0xffffc64e);
            chars3[8] = (char) (chars3[0] ^ 0x16);
            chars3[10] = (char) (chars3[0] ^ 1);
            chars3[12] = (char) (chars3[8] ^ 6);
            chars3[9] = (char) (chars3[12] ^ 3);
            chars3[4] = (char) (chars3[12] ^ 7);
            chars3[5] = (char) (chars3[12] ^ 0x11);
            chars3[17] = (char) (chars3[4] ^ 0x77);
            chars3[2] = (char) (chars3[4] ^ 3);
            chars3[16] = (char) (chars3[17] ^ 0x76);
            chars3[7] = (char) (chars3[2] ^ 0x66);
            chars3[11] = (char) (chars3[9] ^ 9);
            chars3[15] = (char) (chars3[12] ^ 0x10);
            chars3[1] = (char) (chars3[4] ^ 0);
            chars3[13] = (char) (chars3[11] ^ 7);
            chars3[6] = (char) (chars3[16] ^ 0xc);
            chars3[3] = (char) (chars3[0] ^ 0);
            chars3[14] = (char) (chars3[16] ^ 5);
            Logger2.debug(string1, new String(chars3).intern());

            // Marks every item and then notifies the grid, so each widget view is rebound rather
            // than reused as is.
            adapter.markAllForRefresh();
            adapter.notifyDataSetChanged();

            char[] chars4 = new char[2];
            chars4[0] = (char) (0xffffa43f ^ 0xffffa470);
            chars4[1] = (char) (chars4[0] ^ 1);
            String string2 = new String(chars4).intern();
            char[] chars5 = new char[18];
            chars5[16] = (char) (0x1819 ^ 0x185d);
            chars5[4] = (char) (chars5[16] ^ 1);
            chars5[14] = (char) (chars5[4] ^ 4);
            chars5[9] = (char) (chars5[16] ^ 5);
            chars5[6] = (char) (chars5[4] ^ 0xd);
            chars5[12] = (char) (chars5[6] ^ 0xa);
            chars5[10] = (char) (chars5[4] ^ 0x16);
            chars5[1] = (char) (chars5[9] ^ 4);
            chars5[8] = (char) (chars5[12] ^ 6);
            chars5[11] = (char) (chars5[10] ^ 0x1b);
            chars5[17] = (char) (chars5[11] ^ 0x7b);
            chars5[7] = (char) (chars5[12] ^ 0x62);
            chars5[0] = (char) (chars5[1] ^ 0x17);
            chars5[3] = (char) (chars5[1] ^ 0x17);
            chars5[5] = (char) (chars5[4] ^ 0x16);
            chars5[13] = (char) (chars5[8] ^ 0xb);
            chars5[2] = (char) (chars5[3] ^ 0x14);
            chars5[15] = (char) (chars5[10] ^ 1);
            Logger2.debug(string2, new String(chars5).intern());
        }

        // The one-second delay keeps the "loading" label visible. isAdded() guards against the
        // fragment being removed before the Handler fires, when touching views would be unsafe.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {

                if (!isAdded())
                    return;

                loading = false;

                swipeRefresh.setRefreshing(false);

                // Scrolling back to 100dp hides the header again before its label is reset for the
                // next pull.
                scrollDown(true);
                setLoadingText(R.string.label_pull_down_to_refresh);
            }
        }, 1000);
    }

    /**
     * Full reload. The widget adapter is rebuilt synchronously, the header is hidden and a refresh
     * is started 500ms later, and the banner is rebuilt at 600ms, after the grid is in place.
     */
    @Override
    public void refresh() {

        char[] chars = new char[2];
        chars[0] = (char) (0xffffc39d ^ 0xffffc3d2);
        chars[1] = (char) (chars[0] ^ 1);
        String string = new String(chars).intern();
        char[] chars1 = new char[8];
        chars1[5] = (char) (0xffffe7fc ^ 0xffffe7b5);
        chars1[3] = (char) (chars1[5] ^ 0x1d);
        chars1[0] = (char) (chars1[3] ^ 0x1d);
        chars1[2] = (char) (chars1[0] ^ 0);
        chars1[6] = (char) (chars1[5] ^ 0xc);
        chars1[1] = (char) (chars1[6] ^ 0xb);
        chars1[4] = (char) (chars1[0] ^ 0x1f);
        chars1[7] = (char) (chars1[4] ^ 1);
        Logger2.debug(string, new String(chars1).intern());

        // Runs first and synchronously so the adapter exists by the time refresh3 runs in the
        // delayed runnable.
        loadWidgets();

        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {

                scrollDown(false);

                refresh3();
            }
        }, 500);

        // setupBanner needs getView() and returns early without it; the 100ms gap after the
        // refresh runnable orders the two deferred steps.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {

                setupBanner(false);
            }
        }, 600);
    }

    /**
     * Reload used when the dashboard content must be rebuilt: shows "loading" at once, then after
     * 500ms drops the cached branch widget, reloads the widget list and forces a rebind, and
     * rebuilds the banner at 600ms.
     */
    @Override
    public void refresh2() {

        char[] chars = new char[2];
        chars[0] = (char) (0x40b5 ^ 0x40fa);
        chars[1] = (char) (chars[0] ^ 1);
        String string = new String(chars).intern();
        char[] chars1 = new char[7];
        chars1[1] = (char) (0xffff8bca ^ 0xffff8b8f);
        chars1[6] = (char) (chars1[1] ^ 0xd);
        chars1[3] = (char) (chars1[6] ^ 0x1a);
        chars1[5] = (char) (chars1[6] ^ 0x1b);
        chars1[4] = (char) (chars1[3] ^ 0x17);
        chars1[2] = (char) (chars1[4] ^ 3);
        chars1[0] = (char) (chars1[2] ^ 0x14);
        Logger2.debug(string, new String(chars1).intern());

        // Updated immediately, unlike setLoadingText, so the label is shown even if it already
        // matches.
        loadingTitle.setText(getResources().getString(R.string.label_loading));

        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {

                // the dashboard may have been replaced meanwhile (e.g. by a language switch)
                if (!isAdded()) {
                    return;
                }
                // Both the static branchWidget and entry 6 of DashboardWidgets.viewCache are
                // cleared together, so the next build cannot reuse a stale branch view.
                if (DashboardWidgets.branchWidget != null) {
                    DashboardWidgets.branchWidget = null;
                    DashboardWidgets.viewCache.remove(6);
                }

                loadWidgets();

                // loadWidgets may leave adapter null when the list is empty, hence the check
                // before forcing every widget to rebind.
                if (adapter != null) {
                    adapter.markAllForRefresh();
                    adapter.notifyDataSetChanged();
                }
            }
        }, 500);

        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {

                setupBanner(false);
            }
        }, 600);
    }

    /**
     * Fetches the widget list and, when it is non-empty, builds a two-column adapter, attaches it
     * to the grid and wires the edit listener. It always installs the save, reset and cancel
     * callbacks on HomeActivity, even when the list is empty.
     */
    private void loadWidgets() {

        widgets = DashboardWidgets.getWidgetList(getActivity());

        // With an empty list the previous adapter and grid contents stay as they were.
        if (!widgets.isEmpty()) {

            adapter = new WidgetGridAdapter(getActivity(), widgets, 2) {

                // Builds the (label, code) pairs offered as addable widgets, then filters them:
                // first by widgets already on the dashboard, then by a rule between two specific
                // codes.
                @Override
                public List<NameValuePair> getArgumentPairs(Context context) {
                    List<NameValuePair> list = new LinkedList<NameValuePair>();

                    // Each value is a short code assembled from character codes. Two entries share
                    // the dashboard_stock label but carry different values.
                    char[] chars = new char[2];
                    chars[0] = (char) (0x3ee5 ^ 0x3ed4);
                    chars[1] = (char) (chars[0] ^ 0);
                    list.add(new BasicNameValuePair(context.getString(R.string.dashboard_account_open_appointment),
                            new String(chars).intern()));

                    char[] chars1 = {(char) (0xffffb6c1 ^ 0xffffb6f2)};
                    list.add(new BasicNameValuePair(context.getString(R.string.dashboard_hsi),
                            new String(chars1).intern()));

                    char[] chars2 = {(char) (0x2941 ^ 0x2975)};
                    list.add(new BasicNameValuePair(context.getString(R.string.dashboard_stock),
                            new String(chars2).intern()));

                    char[] chars3 = new char[2];
                    chars3[0] = (char) (0x20f3 ^ 0x20c2);
                    chars3[1] = (char) (chars3[0] ^ 1);
                    list.add(new BasicNameValuePair(context.getString(R.string.dashboard_stock),
                            new String(chars3).intern()));

                    char[] chars4 = {(char) (0xffffcdfb ^ 0xffffcdce)};
                    list.add(new BasicNameValuePair(context.getString(R.string.dashboard_fx),
                            new String(chars4).intern()));

                    char[] chars5 = {(char) (0xffffb777 ^ 0xffffb741)};
                    list.add(new BasicNameValuePair(context.getString(R.string.dashboard_branch),
                            new String(chars5).intern()));

                    char[] chars6 = {(char) (0x70 ^ 0x47)};
                    list.add(new BasicNameValuePair(context.getString(R.string.dashboard_service_notice),
                            new String(chars6).intern()));

                    char[] chars7 = {(char) (0xffffbcc3 ^ 0xffffbcfb)};
                    list.add(new BasicNameValuePair(context.getString(R.string.dashboard_market_research),
                            new String(chars7).intern()));

                    char[] chars8 = {(char) (0x456d ^ 0x4554)};
                    list.add(new BasicNameValuePair(context.getString(R.string.dashboard_market_information),
                            new String(chars8).intern()));

                    // drop entries whose widget is already on the dashboard
                    for (int i = list.size() - 1; i > -1; i--) {
                        // Walking from the end lets list.remove(i) run without shifting entries
                        // not yet visited. Each pair whose value equals a shown widget's code is
                        // dropped, and break stops scanning widgets for that pair.
                        NameValuePair pair = list.get(i);

                        for (WidgetData widget : DashboardFragment.this.widgets) {
                            char[] chars9 = new char[0];

                            if (pair.getValue().equals(new String(chars9).intern() + widget.getCode())) {
                                list.remove(i);
                                break;
                            }
                        }
                    }

                    // If an entry with one particular value is present, every entry with a second
                    // particular value is removed; both values are assembled from character codes
                    // inside the loops.
                    for (int i = list.size() - 1; i > -1; i--) {
                        char[] chars9 = {(char) (0x183 ^ 0x1b7)};

                        if (list.get(i).getValue().equals(new String(chars9).intern())) {
                            for (int j = list.size() - 1; j > -1; j--) {
                                char[] chars10 = new char[2];
                                chars10[0] = (char) (0x6751 ^ 0x6760);
                                chars10[1] = (char) (chars10[0] ^ 1);

                                if (list.get(j).getValue().equals(new String(chars10).intern())) {
                                    list.remove(j);
                                }
                            }
                        }
                    }

                    return list;
                }
            };

            // The column count matches the 2 passed to the adapter. The grid keeps both scroll
            // views so its drag handling can work with them.
            gridView.setAdapter(adapter);
            gridView.setNumColumns(2);
            gridView.scrollView = scrollView;
            gridView.widgetScrollView = widgetScroll;

            // A change reported by the adapter puts the dashboard into edit mode through
            // finishEdit; plain item clicks need nothing extra here.
            adapter.setOnItemClickListener(new WidgetGridAdapter.WidgetActionListener() {

                @Override
                public void onItemChanged() {

                    finishEdit();
                }

                @Override
                public void onItemClicked() {

                }
            });

            // With the content view linked, the header is hidden at once without animation.
            widgetScroll.contentView = gridView;
            scrollDown(false);
        }

        // The activity's confirm action in edit mode saves the current arrangement.
        getHomeActivity().setupMenus(new BaseSlideActivity.ActionListener() {

            @Override
            public void onAction() {

                saveWidgets();
            }
        });

        // Asks for confirmation before resetting. Confirming replaces the widgets with the default
        // list; declining restores the pre-edit snapshot, so both answers leave edit mode.
        getHomeActivity().setResetListener(new BaseSlideActivity.ActionListener() {

            @Override
            public void onAction() {

                AlertDialogFragment dialog = AlertDialogFragment.create(
                        getString(R.string.dashboard_reset_label));
                dialog.setPositiveListener(new AlertDialogFragment.ButtonClickListener() {

                    @Override
                    public void onClick() {

                        resetWidgets();
                    }
                });
                dialog.setNegativeListener(new AlertDialogFragment.ButtonClickListener() {

                    @Override
                    public void onClick() {

                        restoreWidgets();
                    }
                });

                // Tag for the dialog transaction, assembled from character codes.
                char[] chars = new char[6];
                chars[0] = (char) (0x10ba ^ 0x10de);
                chars[3] = (char) (chars[0] ^ 8);
                chars[2] = (char) (chars[0] ^ 5);
                chars[5] = (char) (chars[0] ^ 3);
                chars[4] = (char) (chars[5] ^ 8);
                chars[1] = (char) (chars[3] ^ 5);
                dialog.show(getActivity().getSupportFragmentManager(), new String(chars).intern());
            }
        });

        // Cancelling edit mode discards changes by restoring savedWidgets.
        getHomeActivity().setCancelListener(new BaseSlideActivity.ActionListener() {

            @Override
            public void onAction() {

                restoreWidgets();
            }
        });
    }

    /**
     * Returns a new LinkedList holding a clone of each element in the same order; example: three
     * widgets give a list of three independent clones. An empty input gives null rather than an
     * empty list, and a null input throws from isEmpty().
     */
    public List<WidgetData> copyWidgets(List<WidgetData> list) {
        List<WidgetData> savedWidgets = null;

        if (!list.isEmpty()) {
            savedWidgets = new LinkedList<>();

            for (WidgetData data : list) {
                savedWidgets.add(data.clone());
            }
        }
        return savedWidgets;
    }

    /**
     * Enters edit mode. The snapshot is taken first so a later cancel restores the order from
     * before any drag.
     */
    private void finishEdit() {
        savedWidgets = copyWidgets(widgets);

        adapter.setEditMode(true);
        // notifyDataSetInvalidated makes the grid rebuild its views with the edit state now set.
        adapter.notifyDataSetInvalidated();
        gridView.startEditMode();

        // Hides the shortcut banner and header so only the grid shows while editing; this needs
        // shortcutLayout from setupBanner.
        shortcutLayout.setVisibility(View.GONE);
        getHomeActivity().showEditMode();

        loadingLayout.setVisibility(View.GONE);

        // A 100dp upward shift without animation, undoing the resting offset while in edit mode.
        scrollUp(false);
        findContentFragment(8);

    }

    /**
     * Replaces the widgets with the default list from DashboardWidgets, persists it, then leaves
     * edit mode the same way restoreWidgets and saveWidgets do.
     */
    private void resetWidgets() {

        // The defaults are saved before the adapter is updated, so storage and display hold the
        // same list.
        widgets = DashboardWidgets.buildWidgetList(true, false);
        DashboardWidgets.saveWidgets(widgets, getActivity());
        adapter.replaceItems(widgets);

        adapter.setEditMode(false);
        adapter.notifyDataSetInvalidated();
        gridView.stopEditMode();

        shortcutLayout.setVisibility(View.VISIBLE);
        getHomeActivity().showNormalMode();

        loadingLayout.setVisibility(View.VISIBLE);

        // Posted with zero delay so the scroll runs on a later pass of the main looper, after this
        // method and the view changes above have completed.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {

                scrollDown(false);
            }
        }, 0);

        findContentFragment(0);
    }

    /**
     * Copies the snapshot instead of reusing it, so widgets and the adapter never share WidgetData
     * objects with savedWidgets; then persists and leaves edit mode.
     */
    private void restoreWidgets() {
        widgets = copyWidgets(savedWidgets);
        DashboardWidgets.saveWidgets(widgets, getActivity());
        adapter.replaceItems(widgets);

        adapter.setEditMode(false);
        adapter.notifyDataSetInvalidated();
        gridView.stopEditMode();

        shortcutLayout.setVisibility(View.VISIBLE);
        getHomeActivity().showNormalMode();

        loadingLayout.setVisibility(View.VISIBLE);

        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {

                scrollDown(false);
            }
        }, 0);

        findContentFragment(0);
    }

    /**
     * Takes the adapter's items, which carry the order left by dragging, persists them, makes them
     * the current list and snapshots them, then leaves edit mode.
     */
    private void saveWidgets() {

        List<WidgetData> list = adapter.getItems();
        DashboardWidgets.saveWidgets(list, getActivity());
        widgets = list;
        // A fresh snapshot means a later cancel without a new finishEdit returns to this saved
        // state.
        savedWidgets = copyWidgets(list);

        adapter.setEditMode(false);
        adapter.notifyDataSetInvalidated();
        gridView.stopEditMode();

        shortcutLayout.setVisibility(View.VISIBLE);
        getHomeActivity().showNormalMode();

        loadingLayout.setVisibility(View.VISIBLE);

        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {

                scrollDown(false);
            }
        }, 0);

        findContentFragment(0);
    }

    private void findContentFragment(int mode) {
        getActivity().getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /**
     * Binds the shortcut layout and banner, installs the page callbacks that drive the arrows, and
     * starts MenuLoadTask to refill the banner. Returns early when the view does not exist yet or
     * is already destroyed.
     */
    private void setupBanner(boolean anime) {

        if (getView() == null) return;

        shortcutLayout = getView().findViewById(R.id.shortcut_list_layout);
        bannerView = (BannerView) getView().findViewById(R.id.banner_layout);
        // Each banner child is one page; position is compared with getChildCount() to decide which
        // arrows to show.
        bannerView.setCallback(new BannerView.ScreenChangeListener() {

            @Override
            public void onScreenSelected(int position) {
                // Log tag and message parts are assembled from character codes; the message joins
                // them with the position and the page count.
                char[] chars = new char[5];
                chars[4] = (char) (0xffff8e9a ^ 0xffff8ee2);
                chars[0] = (char) (chars[4] ^ 0x28);
                chars[2] = (char) (chars[0] ^ 0x17);
                chars[3] = (char) (chars[4] ^ 0x3d);
                chars[1] = (char) (chars[3] ^ 4);
                String string1 = new String(chars).intern();

                char[] chars1 = new char[9];
                chars1[4] = (char) (0x79da ^ 0x799f);
                chars1[0] = (char) (chars1[4] ^ 0x66);
                chars1[2] = (char) (chars1[4] ^ 4);
                chars1[7] = (char) (chars1[4] ^ 0x37);
                chars1[8] = (char) (chars1[7] ^ 0x17);
                chars1[1] = (char) (chars1[0] ^ 0x73);
                chars1[5] = (char) (chars1[2] ^ 0x39);
                chars1[3] = (char) (chars1[1] ^ 0x17);
                chars1[6] = (char) (chars1[1] ^ 0);
                String string2 = new String(chars1).intern();

                char[] chars2 = new char[7];
                chars2[6] = (char) (0x3bb8 ^ 0x3bc1);
                chars2[0] = (char) (chars2[6] ^ 0x14);
                chars2[4] = (char) (chars2[0] ^ 0x21);
                chars2[5] = (char) (chars2[6] ^ 0x18);
                chars2[3] = (char) (chars2[5] ^ 0xf);
                chars2[1] = (char) (chars2[3] ^ 0xc);
                chars2[2] = (char) (chars2[6] ^ 0x18);
                String string3 = new String(chars2).intern();

                Logger2.debug(string1, string2 + position + string3 + bannerView.getChildCount());

                // On the first page there is nothing to the left, so the left arrow is cleared; on
                // every other page it is shown.
                if (position == 0)
                    arrowLeft.setImageDrawable(null);
                else
                    arrowLeft.setImageResource(R.drawable.landing_arrow_shortcut_left);

                // On this callback the right arrow is always shown; only onScreenLeft and
                // showMenus hide it.
                arrowRight.setImageResource(R.drawable.landing_arrow_shortcut_right);

            }

            @Override
            public void onScreenLeft(int position) {
                char[] chars = new char[5];
                chars[0] = (char) (0xffffddfc ^ 0xffffddac);
                chars[3] = (char) (chars[0] ^ 0x15);
                chars[1] = (char) (chars[0] ^ 0x11);
                chars[4] = (char) (chars[3] ^ 0x3d);
                chars[2] = (char) (chars[4] ^ 0x3f);
                String string1 = new String(chars).intern();

                char[] chars1 = new char[10];
                chars1[4] = (char) (0xffffd856 ^ 0xffffd813);
                chars1[1] = (char) (chars1[4] ^ 0x15);
                chars1[6] = (char) (chars1[1] ^ 0x1e);
                chars1[0] = (char) (chars1[1] ^ 0x73);
                chars1[9] = (char) (chars1[4] ^ 0x31);
                chars1[2] = (char) (chars1[6] ^ 0xf);
                chars1[7] = (char) (chars1[0] ^ 0x46);
                chars1[3] = (char) (chars1[0] ^ 0x64);
                chars1[8] = (char) (chars1[9] ^ 0xc);
                chars1[5] = (char) (chars1[9] ^ 0xc);
                String string2 = new String(chars1).intern();

                char[] chars2 = new char[7];
                chars2[4] = (char) (0x1c66 ^ 0x1c2a);
                chars2[0] = (char) (chars2[4] ^ 0x21);
                chars2[2] = (char) (chars2[4] ^ 0x2d);
                chars2[5] = (char) (chars2[4] ^ 0x2d);
                chars2[1] = (char) (chars2[4] ^ 0x2e);
                chars2[6] = (char) (chars2[1] ^ 0x1b);
                chars2[3] = (char) (chars2[5] ^ 0xf);
                String string3 = new String(chars2).intern();

                Logger2.debug(string1, string2 + position + string3 + bannerView.getChildCount());

                // After leaving a page the left arrow is shown, and the right arrow is cleared
                // only on the last page (position == getChildCount() - 1).
                arrowLeft.setImageResource(R.drawable.landing_arrow_shortcut_left);

                if (position == bannerView.getChildCount() - 1)
                    arrowRight.setImageDrawable(null);
                else
                    arrowRight.setImageResource(R.drawable.landing_arrow_shortcut_right);

            }
        });

        char[] chars = new char[4];
        chars[3] = (char) (0x7179 ^ 0x713c);
        chars[0] = (char) (chars[3] ^ 8);
        chars[1] = (char) (chars[3] ^ 4);
        chars[2] = (char) (chars[0] ^ 6);
        String string = new String(chars).intern();

        char[] chars1 = new char[11];
        chars1[8] = (char) (0x3416 ^ 0x345f);
        chars1[0] = (char) (chars1[8] ^ 0xb);
        chars1[1] = (char) (chars1[0] ^ 3);
        chars1[4] = (char) (chars1[8] ^ 0xc);
        chars1[5] = (char) (chars1[0] ^ 0x10);
        chars1[10] = (char) (chars1[1] ^ 0x16);
        chars1[6] = (char) (chars1[4] ^ 0x65);
        chars1[2] = (char) (chars1[1] ^ 0xf);
        chars1[3] = (char) (chars1[8] ^ 7);
        chars1[9] = (char) (chars1[4] ^ 0);
        chars1[7] = (char) (chars1[0] ^ 0x14);
        String string4 = new String(chars1).intern();

        Logger2.debug(string, string4);

        // Four shortcuts per page: the 4 becomes MenuLoadTask.size. The home activity is the
        // task's context, and the true argument is the progress flag.
        new MenuLoadTask(getHomeActivity(), true).executeParallel(new Integer[]{4});
    }

    /**
     * ManagedAsyncTask subclass: prepare empties the banner, loadMenus builds the MenuData list,
     * and showMenus lays it out in pages of size cells or shows a retry prompt.
     */
    class MenuLoadTask extends ManagedAsyncTask<Integer, Void, List<MenuData>> {

        /**
         * Cells per page; loadMenus replaces this default with the first argument it receives.
         */
        int size = 4;

        public MenuLoadTask(Context context, boolean progress) {

            super(context, AppConfig.jsonDomain, progress);
        }

        @Override
        protected void prepare() {
            // The old pages are removed so repeated setupBanner calls replace the banner instead
            // of appending to it.
            bannerView.removeAllViews();
        }

        @Override
        protected List<MenuData> loadMenus(Integer... integers) {

            List<MenuData> menus = new LinkedList<>();

            // Without an argument no menus are built and the empty list leads to the retry prompt.
            if (integers.length > 0) {
                size = integers[0];

                // Any exception from building the menus is swallowed; the list stays empty, and
                // showMenus then shows the retry prompt.
                try {
                    menus = DashboardWidgets.buildMenuList(getHomeActivity());
                } catch (Exception e) {
                }
            }

            return menus;
        }

        @Override
        protected void showMenus(List<MenuData> result) {
            // Nothing is laid out once the fragment is detached, though the new-icon check below
            // still runs.
            if (isAdded()) {

                // An empty or null result is treated as failure.
                if (result == null || result.isEmpty()) {

                    String message = getString(R.string.app_retry_prompt);

                    // A visible dialog is dismissed first so the retry prompt does not stack on
                    // top of it.
                    if (dialog != null && dialog.isVisible())
                        dialog.dismissAllowingStateLoss();

                    FragmentTransaction ft = getFragmentManager().beginTransaction();

                    if (getFragmentManager() != null) {

                        // If a fragment is found under one tag, the fragment under a second tag is
                        // removed in the same transaction; both tags are built from integer keys.
                        char[] chars = lookupTagChars(439945099 + 1610987800 + 46);

                        if (getFragmentManager().findFragmentByTag(new String(chars).intern()) != null) {
                            char[] chars1 = removedTagChars(-66 - 1401386350 ^ 0xeffb3a65);
                            ft.remove(getFragmentManager().findFragmentByTag(new String(chars1).intern()));
                        }
                    }

                    AlertOkFragment dialog = AlertOkFragment.newInstance(message);

                    // The prompt is added under a third built tag, and commitAllowingStateLoss
                    // lets the commit go through even after the activity has saved its state.
                    char[] chars = alertTagChars(1250841880 - -586093318 + 21);
                    ft.add(dialog, new String(chars).intern()).commitAllowingStateLoss();
                    return;
                }

                if (result != null && !result.isEmpty()) {

                    // Shared by every cell and every page: match_parent with weight 1 and
                    // centered, so cells in a row split the width equally.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.MATCH_PARENT);

                    params.gravity = Gravity.CENTER;
                    params.weight = 1;

                    // Ceiling division. Example: 10 menus and size 4 give 10 / 4 = 2 plus 1 for
                    // the remainder 2, so 3 pages, the last holding 2 menus.
                    int lines =
                            result.size() / size + ((result.size() % size > 0) ? 1 : 0);

                    for (int i = 0; i < lines; i++) {

                        // One horizontal LinearLayout per page, tagged with a string built by
                        // rowTagChars.
                        LinearLayout linear = new LinearLayout(getActivity());

                        char[] chars3 = rowTagChars((0x2bc9ea89 ^ 0x49e77178) + 120);
                        linear.setTag(new String(chars3).intern());

                        linear.setGravity(Gravity.CENTER);

                        // Each page always gets size frames; frames past the end of the result
                        // stay empty, which keeps the cells on a short last page the same width.
                        for (int j = 0; j < size; j++) {

                            RelativeLayout frame = new RelativeLayout(getActivity());
                            char[] chars21 = cellTagChars((0x36252ce1 ^ 0x4f1c75f3) + 86);
                            frame.setTag(new String(chars21).intern());
                            linear.addView(frame, params);

                            // Index into result. Example: page i = 2, column j = 1, size 4 gives
                            // 9, the tenth menu.
                            int position = i * size + j;
                            if (position < result.size()) {

                                MenuData menu = result.get(position);

                                char[] chars5 = logTagChars(-122 - 1094697052 ^ 0x89de7035);
                                String string1 = new String(chars5).intern();

                                char[] chars6 = logPrefixChars((0x5c2995a6 ^ 0x6437dc9) + 115);
                                String string2 = new String(chars6).intern();

                                String id = menu.getId();

                                char[] chars7 = idSeparatorChars(359614240 - -236186768 - 124);
                                String string3 = new String(chars7).intern();

                                String title = menu.getTitle();

                                char[] chars8 = urlSeparatorChars(85 - 2019183167 ^ 0xe2ad87da);
                                String string4 = new String(chars8).intern();

                                // Logs the menu's id, title and url, joined by separators built
                                // from character codes.
                                Logger2.debug(string1, string2 + id + string3 + title + string4 + menu.getUrl());

                                HomeActivity home = getHomeActivity();

                                View widgetMenu = DashboardWidgets.createMenuView(home, menu);

                                // The menu view sits inside the frame at a fixed square size from
                                // createParams, while the frame itself fills its weighted share of
                                // the row.
                                frame.addView(widgetMenu, createParams(size));
                            }
                        }

                        // Each row becomes one child of bannerView; the page callbacks and the
                        // check below count pages through getChildCount().
                        bannerView.addView(linear, params);
                    }

                    // With only one page there is nothing to swipe to, so the right arrow is
                    // cleared.
                    if (1 == bannerView.getChildCount())
                        arrowRight.setImageDrawable(null);
                }
            }

            // Flashes the new-item marker on the action bar's menu button when icons are ready and
            // the menu icon has not been marked ready. Failures such as a missing custom view are
            // swallowed.
            if (NewIconManager.isIconsReady() && !NewIconManager.isMenuIconReady() && getHomeActivity() != null) {
                try {
                    View menu_btn_layout = getHomeActivity().getSupportActionBar().getCustomView().findViewById(R.id.left_menu_btn_layout);
                    NewIconManager.getInstance().flashNewIcon(menu_btn_layout, NewIconManager.FlashType.MENU_ICON);
                } catch (Exception e) {
                }

            }
            // Set after every showMenus call, so the flash above can only happen while the flag is
            // still false.
            NewIconManager.setMenuIconReady(true);
        }

        /**
         * Fills 20 chars. cs[10] is a constant XOR the key, and every other char is derived from
         * it through fixed XOR steps, so the whole result depends only on key. Used for each page
         * row's tag.
         */
        private char[] rowTagChars(int key) {
            char[] cs = new char[20];
            cs[10] = (char) (0xffff9c3c ^ key);
            cs[1] = (char) (cs[10] ^ 0x14);
            cs[18] = (char) (cs[10] ^ 0xa);
            cs[4] = (char) (cs[18] ^ 0xc);
            cs[7] = (char) (cs[4] ^ 1);
            cs[6] = (char) (cs[4] ^ 0x1c);
            cs[15] = (char) (cs[1] ^ 0x18);
            cs[12] = (char) (cs[18] ^ 0);
            cs[0] = (char) (cs[18] ^ 0xb);
            cs[14] = (char) (cs[10] ^ 0x14);
            cs[3] = (char) (cs[10] ^ 0xa);
            cs[5] = (char) (cs[7] ^ 0x1a);
            cs[16] = (char) (cs[3] ^ 0x1a);
            cs[13] = (char) (cs[12] ^ 0x13);
            cs[11] = (char) (cs[4] ^ 7);
            cs[2] = (char) (cs[11] ^ 0x13);
            cs[8] = (char) (cs[3] ^ 0xb);
            cs[19] = (char) (cs[10] ^ 0x64);
            cs[17] = (char) (cs[0] ^ 6);
            cs[9] = (char) (cs[15] ^ 0x1a);
            return cs;
        }

        /**
         * Fills 20 chars seeded at cs[19] from a constant XOR key, the rest by fixed XOR steps;
         * used for each cell frame's tag.
         */
        private char[] cellTagChars(int key) {
            char[] cs = new char[20];
            cs[19] = (char) (0x595a ^ key);
            cs[8] = (char) (cs[19] ^ 0x66);
            cs[4] = (char) (cs[8] ^ 7);
            cs[1] = (char) (cs[8] ^ 0x15);
            cs[6] = (char) (cs[19] ^ 0x7d);
            cs[11] = (char) (cs[1] ^ 0x15);
            cs[9] = (char) (cs[6] ^ 0xc);
            cs[0] = (char) (cs[19] ^ 0x66);
            cs[10] = (char) (cs[4] ^ 6);
            cs[5] = (char) (cs[8] ^ 0x1c);
            cs[15] = (char) (cs[11] ^ 0xd);
            cs[18] = (char) (cs[4] ^ 0xc);
            cs[14] = (char) (cs[9] ^ 2);
            cs[3] = (char) (cs[14] ^ 0x1e);
            cs[12] = (char) (cs[1] ^ 0x1e);
            cs[17] = (char) (cs[15] ^ 0xb);
            cs[2] = (char) (cs[17] ^ 0x15);
            cs[16] = (char) (cs[9] ^ 6);
            cs[13] = (char) (cs[6] ^ 3);
            cs[7] = (char) (cs[3] ^ 0xd);
            return cs;
        }

        /**
         * Fills 28 chars seeded at cs[14] from a constant XOR key; showMenus uses the result as
         * the tag of the fragment it removes.
         */
        private char[] removedTagChars(int key) {
            char[] cs = new char[28];
            cs[14] = (char) (0xffffb050 ^ key);
            cs[5] = (char) (cs[14] ^ 0xa);
            cs[20] = (char) (cs[5] ^ 0x1d);
            cs[15] = (char) (cs[5] ^ 1);
            cs[23] = (char) (cs[5] ^ 6);
            cs[10] = (char) (cs[20] ^ 0);
            cs[24] = (char) (cs[5] ^ 0xe);
            cs[17] = (char) (cs[14] ^ 0x37);
            cs[12] = (char) (cs[15] ^ 9);
            cs[21] = (char) (cs[24] ^ 0x18);
            cs[1] = (char) (cs[12] ^ 6);
            cs[8] = (char) (cs[14] ^ 1);
            cs[9] = (char) (cs[20] ^ 0x34);
            cs[7] = (char) (cs[9] ^ 0x34);
            cs[3] = (char) (cs[21] ^ 0x11);
            cs[22] = (char) (cs[3] ^ 0x2c);
            cs[13] = (char) (cs[23] ^ 4);
            cs[11] = (char) (cs[3] ^ 9);
            cs[27] = (char) (cs[13] ^ 0xa);
            cs[26] = (char) (cs[3] ^ 7);
            cs[0] = (char) (cs[24] ^ 5);
            cs[2] = (char) (cs[23] ^ 0x1a);
            cs[25] = (char) (cs[1] ^ 0xd);
            cs[16] = (char) (cs[26] ^ 0x1b);
            cs[18] = (char) (cs[16] ^ 0x11);
            cs[6] = (char) (cs[2] ^ 0x12);
            cs[19] = (char) (cs[14] ^ 0x11);
            cs[4] = (char) (cs[19] ^ 0x36);
            return cs;
        }

        /**
         * Fills 3 chars seeded at cs[1]. cs[0] and cs[2] are both cs[1] ^ 0xf and therefore equal;
         * the result separates id and title in the menu log line.
         */
        private char[] idSeparatorChars(int key) {
            char[] cs = new char[3];
            cs[1] = (char) (0x331b ^ key);
            cs[0] = (char) (cs[1] ^ 0xf);
            cs[2] = (char) (cs[1] ^ 0xf);
            return cs;
        }

        /**
         * Fills 16 chars seeded at cs[1]; the result is the tag for each menu's log line.
         */
        private char[] logTagChars(int key) {
            char[] cs = new char[16];
            cs[1] = (char) (0x4f5e ^ key);
            cs[6] = (char) (cs[1] ^ 0x1e);
            cs[2] = (char) (cs[6] ^ 0x11);
            cs[10] = (char) (cs[6] ^ 0xa);
            cs[9] = (char) (cs[10] ^ 0x1b);
            cs[4] = (char) (cs[1] ^ 4);
            cs[14] = (char) (cs[2] ^ 0x1a);
            cs[7] = (char) (cs[4] ^ 8);
            cs[0] = (char) (cs[7] ^ 0xf);
            cs[3] = (char) (cs[7] ^ 3);
            cs[8] = (char) (cs[1] ^ 4);
            cs[11] = (char) (cs[0] ^ 0x1d);
            cs[5] = (char) (cs[10] ^ 7);
            cs[12] = (char) (cs[3] ^ 0xa);
            cs[15] = (char) (cs[12] ^ 5);
            cs[13] = (char) (cs[1] ^ 0);
            return cs;
        }

        /**
         * Fills 3 chars seeded at cs[0]; applying ^ 0xf twice makes cs[2] equal cs[0]. The result
         * separates title and url in the log line.
         */
        private char[] urlSeparatorChars(int key) {
            char[] cs = new char[3];
            cs[0] = (char) (0x31ec ^ key);
            cs[1] = (char) (cs[0] ^ 0xf);
            cs[2] = (char) (cs[1] ^ 0xf);
            return cs;
        }

        /**
         * Fills 19 chars seeded at cs[12]; the result begins each menu's log message.
         */
        private char[] logPrefixChars(int key) {
            char[] cs = new char[19];
            cs[12] = (char) (0xffffe8c2 ^ key);
            cs[8] = (char) (cs[12] ^ 0x4c);
            cs[3] = (char) (cs[12] ^ 0xf);
            cs[10] = (char) (cs[12] ^ 0);
            cs[14] = (char) (cs[8] ^ 0x1e);
            cs[17] = (char) (cs[10] ^ 0x1d);
            cs[7] = (char) (cs[17] ^ 0x49);
            cs[4] = (char) (cs[10] ^ 0);
            cs[11] = (char) (cs[8] ^ 0x43);
            cs[2] = (char) (cs[14] ^ 0x52);
            cs[6] = (char) (cs[7] ^ 0x1d);
            cs[1] = (char) (cs[6] ^ 0xd);
            cs[13] = (char) (cs[7] ^ 0x21);
            cs[16] = (char) (cs[11] ^ 0xf);
            cs[0] = (char) (cs[6] ^ 0x20);
            cs[9] = (char) (cs[17] ^ 0x58);
            cs[5] = (char) (cs[8] ^ 0x38);
            cs[18] = (char) (cs[16] ^ 0);
            cs[15] = (char) (cs[6] ^ 5);
            return cs;
        }

        /**
         * Fills 28 chars seeded at cs[5]; the result is the tag under which the retry
         * AlertOkFragment is added.
         */
        private char[] alertTagChars(int key) {
            char[] cs = new char[28];
            cs[5] = (char) (0x685c ^ key);
            cs[14] = (char) (cs[5] ^ 0xa);
            cs[22] = (char) (cs[14] ^ 0x21);
            cs[8] = (char) (cs[14] ^ 1);
            cs[21] = (char) (cs[14] ^ 0x1c);
            cs[25] = (char) (cs[21] ^ 0x15);
            cs[18] = (char) (cs[21] ^ 0x1c);
            cs[0] = (char) (cs[21] ^ 0x1d);
            cs[15] = (char) (cs[5] ^ 1);
            cs[3] = (char) (cs[25] ^ 4);
            cs[1] = (char) (cs[14] ^ 4);
            cs[11] = (char) (cs[21] ^ 0x18);
            cs[16] = (char) (cs[15] ^ 0x1a);
            cs[12] = (char) (cs[14] ^ 2);
            cs[6] = (char) (cs[5] ^ 0xe);
            cs[9] = (char) (cs[1] ^ 0x27);
            cs[24] = (char) (cs[9] ^ 0x27);
            cs[17] = (char) (cs[24] ^ 0x33);
            cs[20] = (char) (cs[14] ^ 0x17);
            cs[26] = (char) (cs[25] ^ 3);
            cs[27] = (char) (cs[11] ^ 6);
            cs[7] = (char) (cs[18] ^ 0x17);
            cs[19] = (char) (cs[7] ^ 6);
            cs[10] = (char) (cs[9] ^ 0x34);
            cs[4] = (char) (cs[17] ^ 0x10);
            cs[2] = (char) (cs[0] ^ 0x17);
            cs[13] = (char) (cs[6] ^ 0xc);
            cs[23] = (char) (cs[22] ^ 0x2d);
            return cs;
        }

        /**
         * Fills 28 chars seeded at cs[15]; the result is the tag looked up before the removal step
         * in showMenus.
         */
        private char[] lookupTagChars(int key) {
            char[] cs = new char[28];
            cs[15] = (char) (0xffffc0bf ^ key);
            cs[7] = (char) (cs[15] ^ 0x1c);
            cs[24] = (char) (cs[15] ^ 0xf);
            cs[23] = (char) (cs[24] ^ 8);
            cs[12] = (char) (cs[24] ^ 6);
            cs[5] = (char) (cs[23] ^ 6);
            cs[10] = (char) (cs[7] ^ 0);
            cs[18] = (char) (cs[15] ^ 0xb);
            cs[14] = (char) (cs[5] ^ 0xa);
            cs[4] = (char) (cs[7] ^ 0x30);
            cs[0] = (char) (cs[10] ^ 0x16);
            cs[27] = (char) (cs[18] ^ 2);
            cs[19] = (char) (cs[7] ^ 6);
            cs[21] = (char) (cs[23] ^ 0x10);
            cs[9] = (char) (cs[15] ^ 0x28);
            cs[6] = (char) (cs[27] ^ 6);
            cs[17] = (char) (cs[9] ^ 0x14);
            cs[20] = (char) (cs[5] ^ 0x1d);
            cs[22] = (char) (cs[23] ^ 0x2d);
            cs[11] = (char) (cs[5] ^ 0xe);
            cs[13] = (char) (cs[5] ^ 2);
            cs[25] = (char) (cs[4] ^ 0x2e);
            cs[8] = (char) (cs[17] ^ 0x36);
            cs[3] = (char) (cs[21] ^ 0x11);
            cs[2] = (char) (cs[19] ^ 7);
            cs[26] = (char) (cs[17] ^ 0x3d);
            cs[16] = (char) (cs[9] ^ 0x32);
            cs[1] = (char) (cs[6] ^ 0);
            return cs;
        }
    }

    /**
     * Square size for a menu view: the screen width minus two edge margins, split evenly by size.
     * Example: width 1080 with edgeSize 36 and size 4 gives (1080 - 72) / 4 = 252, so 252 x 252.
     */
    private LinearLayout.LayoutParams createParams(int size) {

        int deviceWidth = Utils.getScreenSize(getHomeActivity()).x;

        int edgeSize = Utils.dpToPx(getActivity(), 12.0F);

        int itemSize = (deviceWidth - edgeSize * 2) / size;

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                itemSize, itemSize);
        params.gravity = Gravity.CENTER;
        return params;
    }

    /**
     * While the grid is editing, this call saves the arrangement, leaves edit mode and returns
     * true to report it handled; otherwise it returns false and does nothing.
     */
    @Override
    public boolean navigateIfTargetSet() {

        if (gridView.isEditing()) {

            saveWidgets();
            return true;
        }
        return false;
    }

    /**
     * Inflated by onCreateView. Every id looked up there and in setupBanner must exist in this
     * layout, or the casts and calls on the results fail.
     */
    @Override
    public int getLayoutResID() {

        return R.layout.fragment_home;
    }
}
