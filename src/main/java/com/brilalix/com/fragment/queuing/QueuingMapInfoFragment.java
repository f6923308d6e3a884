/*
 * Shows a map and a list of branches that offer online queuing, pairing each branch with live
 * queue data fetched from the server. onCreate starts a timer that reloads the branch list every
 * three minutes through QueuingBranchListTask. That task matches server entries against
 * branchList, queries BranchDatabase and builds a fresh BranchListAdapter from two lists kept in
 * the same order. Selection lives in selectedBranch, selectedIndex and each BranchData's selected
 * flag, and marker or row clicks update all three. The row buttons open form fragments over the
 * static bookingFragment, which must be assigned before onActivityCreated runs.
 */
package com.brilalix.com.fragment.queuing;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brilalix.com.HomeActivity;
import com.brilalix.com.ManagedAsyncTask;
import com.brilalix.com.R;
import com.brilalix.com.adapter.BranchAdapter;
import com.brilalix.com.adjusttofittextview.AutoResizeTextButton;
import com.brilalix.com.data.BranchData;
import com.brilalix.com.data.QueuingBranchData;
import com.brilalix.com.data.QueuingBranchListData;
import com.brilalix.com.data.QueuingTicketData;
import com.brilalix.com.fragment.AlertDialogFragment;
import com.brilalix.com.fragment.RemarksDialogFragment;
import com.brilalix.com.fragment.branch.BranchDistances;
import com.brilalix.com.fragment.branch.BranchMapInfoFragment;
import com.brilalix.com.fragment.promotion.ApplyWebInfoFragment;
import com.brilalix.com.fragment.travel.BanknoteReservationsFragment;
import com.brilalix.com.manager.DataManager;
import com.brilalix.com.manager.BranchDatabase;
import com.brilalix.com.manager.LocalPrefsStore;
import com.brilalix.com.util.BackgroundTasks;
import com.brilalix.com.util.Logger2;
import com.brilalix.com.util.PermissionHelper;
import com.brilalix.com.util.Utils;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Extends the branch map screen with queue status rows, ticket and booking buttons, a refresh
 * timer and a terms page.
 */
public class QueuingMapInfoFragment extends BranchMapInfoFragment {
    /**
     * Shared by every instance and dereferenced without a null check in onActivityCreated,
     * showTermsPage and beginHideTransaction, so it must be set before this fragment gets its
     * activity.
     */
    static BookingBranchFragment bookingFragment;
    protected ListView branchListView;
    protected TextView termsText;
    protected TextView refreshTimeText;
    protected ImageView refreshButton;
    protected LinearLayout headerLayout;
    protected TextView headerText;
    protected TextView ticketTimeoutWarning;
    protected LinearLayout bottomBar;
    protected BranchListAdapter branchAdapter;
    /**
     * Copied from each branch-list response; when false, refreshBookingViews shows the ticket
     * timeout warning.
     */
    protected boolean ticketServiceAvailable = true;
    /**
     * Stays empty until the first successful branch-list load, so the refresh label is first
     * formatted with an empty time.
     */
    protected String lastUpdateTime = "".intern();
    /**
     * Static, so refreshMarkers can find the terms page opened by showTermsPage even from another
     * instance.
     */
    protected static ApplyWebInfoFragment termsFragment;
    protected QueuingTicketTask ticketTask;
    protected QueuingBranchListTask branchListTask;
    protected RelativeLayout bookingMapDetail;
    /**
     * Mirror of the parent's branches, refilled by setBranches; its bocbranchid values are what
     * server entries are matched against.
     */
    protected List<BranchData> branchList = new ArrayList<>();
    /**
     * Replaced in place after each list load, and the adapter receives its own copy.
     */
    static List<QueuingBranchData> queuingBranchList = new ArrayList<>();
    /**
     * Static, so each startRefreshTimer call overwrites the reference and stopRefreshTimer cancels
     * whichever timer was started last.
     */
    static Timer refreshTimer;
    public RelativeLayout mapContainer;
    /** Set by BookingBranchFragment, which embeds this map. */
    public boolean isBookingBranch;
    /** Ids of the branches that a BookingBranchFragment was given to show. */
    protected ArrayList<String> branchIds = new ArrayList<>();
    /** A background updater of the map data, stopped when BookingBranchFragment rebuilds its views. */
    public MapUpdater mapUpdater;

    public void setBranchIds(ArrayList<String> branchIds) {
        // Stores the caller's list itself, not a copy.
        this.branchIds = branchIds;
    }

    /**
     * Holds only a running flag; volatile makes a write from one thread visible to reads on
     * another.
     */
    public static class MapUpdater {
        private volatile boolean running = true;

        public void setRunning(boolean running) {
            this.running = running;
        }

        public void stop() {
            running = false;
        }
    }

    /**
     * The timer starts before any view exists; its first tick comes at once, but it only reloads
     * when isVisible() is true, so a tick that arrives too early is skipped until the next one
     * three minutes later.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startRefreshTimer();
    }

    /**
     * Views are bound before the parent's onActivityCreated so that the header, warning and
     * refresh label can be filled straight away.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        Utils.isTablet(getActivity());
        mapContainer = (RelativeLayout) getView().findViewById(R.id.rl_map_container);
        bookingMapDetail = (RelativeLayout) getView().findViewById(R.id.rl_booking_map_detail);
        branchListView = (ListView) getView().findViewById(R.id.lv_booking_location);
        headerLayout = (LinearLayout) getView().findViewById(R.id.ll_list_header);
        headerText = (TextView) headerLayout.findViewById(R.id.tv_header_text);
        ticketTimeoutWarning = (TextView) headerLayout.findViewById(R.id.tv_ticket_timeout_warning);

        bottomBar = (LinearLayout) getView().findViewById(R.id.ll_booking_bottom_bar);
        refreshTimeText = (TextView) getView().findViewById(R.id.tv_booking_refresh);
        refreshButton = (ImageView) getView().findViewById(R.id.iv_booking_refresh);
        termsText = (TextView) getView().findViewById(R.id.tv_online_booking_tnc);

        setTicketWarningVisible(false);
        updateHeaderTexts();

        // The parent's setEnabled(false) is called before its onActivityCreated, so the flag is
        // already in place when the parent sets itself up.
        super.setEnabled(false);
        super.onActivityCreated(savedInstanceState);
        // With no current selection, the booking fragment's selected branch is matched by id and
        // only the flags and selectedIndex are set, leaving selectedBranch null; otherwise the
        // first branch becomes the selection.
        if (selectedBranch == null) {
            if (bookingFragment.selectedBranch != null) {
                for (BranchData b : branchList) {
                    if (b.getId() == bookingFragment.selectedBranch.getId()) {
                        b.setSelected(true);
                        selectedIndex = branchList.indexOf(b);
                    } else {
                        b.setSelected(false);
                    }
                }

            } else if (branchList != null && branchList.size() > 0) {
                selectedBranch = branchList.get(0);
                selectedBranch.setSelected(true);
            }
        }

        // Restarting the timer gives an immediate tick (delay 0), so a click reloads the list now
        // if the fragment is visible and also resets the three-minute cycle.
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopRefreshTimer();
                startRefreshTimer();
            }
        });

        termsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTermsPage();
            }
        });

        // In list mode (mapMode false) the booking detail panel replaces the parent's scroll view.
        setBookingMapVisible(!bookingFragment.mapMode);

        // The first load happens here; loads from the timer and the refresh button go through the
        // same method.
        loadBranchList();

        // When the arguments hold a key rebuilt from character codes, a serialized BranchData
        // stored under a second rebuilt key is selected, and the list scrolls to it after 500 ms.
        if (getArguments() != null) {
            char[] keyChars = new char[12];
            keyChars[3] = (char) (0xffffe503 ^ 0xffffe546);
            keyChars[6] = (char) (keyChars[3] ^ 0xa);
            keyChars[8] = (char) (keyChars[3] ^ 0xc);
            keyChars[11] = (char) (keyChars[3] ^ 8);
            keyChars[0] = (char) (keyChars[6] ^ 2);
            keyChars[5] = (char) (keyChars[0] ^ 0x19);
            keyChars[2] = (char) (keyChars[5] ^ 2);
            keyChars[7] = (char) (keyChars[11] ^ 0x12);
            keyChars[1] = (char) (keyChars[7] ^ 0x10);
            keyChars[10] = (char) (keyChars[0] ^ 8);
            keyChars[4] = (char) (keyChars[2] ^ 9);
            keyChars[9] = (char) (keyChars[10] ^ 0x11);
            if (getArguments().containsKey(new String(keyChars).intern())) {
                char[] branchKeyChars = new char[12];
                branchKeyChars[2] = (char) (0x2aa3 ^ 0x2af5);
                branchKeyChars[5] = (char) (branchKeyChars[2] ^ 2);
                branchKeyChars[8] = (char) (branchKeyChars[5] ^ 0x1d);
                branchKeyChars[9] = (char) (branchKeyChars[2] ^ 2);
                branchKeyChars[6] = (char) (branchKeyChars[9] ^ 0x1b);
                branchKeyChars[0] = (char) (branchKeyChars[2] ^ 0x1b);
                branchKeyChars[11] = (char) (branchKeyChars[6] ^ 2);
                branchKeyChars[10] = (char) (branchKeyChars[9] ^ 0x11);
                branchKeyChars[3] = (char) (branchKeyChars[11] ^ 8);
                branchKeyChars[7] = (char) (branchKeyChars[5] ^ 0xb);
                branchKeyChars[4] = (char) (branchKeyChars[0] ^ 0x12);
                branchKeyChars[1] = (char) (branchKeyChars[4] ^ 0x10);
                selectBranchAndScroll((BranchData) getArguments().getSerializable(new String(branchKeyChars).intern()), 500);
            }
        }
        // In list mode the map is capped at 200 dp, converted to pixels by screen density; at
        // density 2.0 this is 400 px.
        if (!bookingFragment.mapMode) {
            ViewGroup.LayoutParams param = mapContainer.getLayoutParams();
            param.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 200, getResources().getDisplayMetrics());
            mapContainer.setLayoutParams(param);
        }
    }

    /**
     * Marker clicks select the matching branch, recenter the camera and notify the listener.
     */
    @Override
    protected void configureMap() {
        super.configureMap();
        final boolean isTablet = Utils.isTablet(getActivity());
        map.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // Only one highlight marker exists at a time, so the previous one is removed
                // before a new selection.
                if (selectedMarker != null) {
                    selectedMarker.remove();
                    selectedMarker = null;
                }
                // The branch is looked up by the marker's id in branchMap, and the list jumps to
                // it with no delay.
                selectBranchAndScroll((BranchData) branchMap.get(marker.getId()), 0);

                // On phones the new camera center is the point 150 px above the marker on screen,
                // so the marker ends up 150 px below center and its info window has room above it;
                // on tablets the marker itself becomes the center. Both moves animate over 300 ms.
                Projection proj = map.getProjection();
                Point markPoint = proj.toScreenLocation(marker.getPosition());
                if (isTablet) {
                    LatLng offset = proj.fromScreenLocation(new Point(markPoint.x, markPoint.y));
                    map.animateCamera(CameraUpdateFactory.newLatLng(offset), 300, null);
                } else {
                    LatLng offset = proj.fromScreenLocation(new Point(markPoint.x, markPoint.y - 150));
                    map.animateCamera(CameraUpdateFactory.newLatLng(offset), 300, null);
                }
                marker.showInfoWindow();

                if (listener != null) {
                    listener.onBranchesLoaded(branches);
                }
                // Returning true consumes the click, so the map's default centering and info
                // window are skipped; that is why the camera move and showInfoWindow are done
                // explicitly above.
                return true;
            }
        });
    }


    /**
     * The two views are shown exclusively: true shows the booking detail and hides the scroll
     * view, false does the reverse.
     */
    protected void setBookingMapVisible(boolean visible) {
        scrollView.setVisibility(visible ? View.GONE : View.VISIBLE);
        bookingMapDetail.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Each view is null-checked, so a call made before onActivityCreated binds them does nothing
     * for the missing views.
     */
    protected void updateHeaderTexts() {
        if (headerText != null) {
            headerText.setText(R.string.label_online_booking_service_intro);
        }
        if (ticketTimeoutWarning != null) {
            ticketTimeoutWarning.setText(R.string.label_ticket_timeout_warning);
        }
        if (refreshTimeText != null) {
            refreshTimeText.setText(String.format(getString(R.string.label_booking_update_time), lastUpdateTime));
        }

        if (termsText != null) {
            termsText.setText(R.string.promotion_clause);
        }

    }

    /**
     * A null branch marks the first row selected at index 0 without clearing the other flags;
     * otherwise each branch in branchList is flagged by id comparison.
     */
    public void setSelectedBranch(BranchData selectedBranch) {
        this.selectedBranch = selectedBranch;
        if (this.selectedBranch == null) {
            branchList.get(0).setSelected(true);
            selectedIndex = 0;
        } else {
            for (BranchData branch : branchList) {
                if (branch.getId() == this.selectedBranch.getId()) {
                    branch.setSelected(true);
                    selectedIndex = branchList.indexOf(branch);
                } else {
                    branch.setSelected(false);
                }
            }
        }
        setBranches(branchList, false, false);
        // The adapter's list comes from a database query and can differ from branchList in order
        // and length, so the scroll target is taken from the adapter. For example, a branch at
        // index 4 in branchList but index 1 in the adapter scrolls to 1.
        int scrollIndex = selectedIndex;
        if (branchAdapter != null && this.selectedBranch != null) {
            for (BranchData branch : branchAdapter.branches) {
                branch.setSelected(branch.getId() == this.selectedBranch.getId());
                if (branch.isSelected()) {
                    scrollIndex = branchAdapter.branches.indexOf(branch);
                }
            }
        }
        refreshMarkers();
        branchListView.smoothScrollToPosition(scrollIndex);
    }

    /**
     * The branch must be non-null, since its id is read for every comparison.
     */
    public void selectBranchAndScroll(BranchData branch, final int delay) {
        selectedBranch = branch;
        for (BranchData b : branchList) {
            if (b.getId() == selectedBranch.getId()) {
                b.setSelected(true);
                selectedIndex = branchList.indexOf(b);
            } else {
                b.setSelected(false);
            }
        }
        setBranches(branchList, false, false);

        refreshMarkers();
        // The Handler belongs to the calling thread's looper, so even with a delay of 0 the
        // selection runs after the current callback returns. It reads selectedIndex when it runs,
        // and that index is a position in branchList, not in the adapter.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                branchListView.setSelection(selectedIndex);
            }
        }, delay);
    }

    /**
     * After the parent stores the branches, branchList is cleared and refilled from the parent's
     * field, so it follows the parent's order and never accumulates duplicates across calls.
     */
    @Override
    public void setBranches(List<BranchData> branches, boolean shuffle) {
        super.setBranches(branches, shuffle);
        branchList.clear();
        if (this.branches != null) {
            branchList.addAll(this.branches);
        }
    }

    /**
     * Besides the parent's marker work, this recomputes distances, refreshes the header texts, the
     * list rows and the warning, and reopens the terms page if it is showing.
     */
    @Override
    public void refreshMarkers() {
        super.refreshMarkers();
        BranchDistances.updateDistances(getActivity(), branchList);
        updateHeaderTexts();
        refreshBookingViews();
        // A terms page that is still showing and has already finished loading is reopened, so it
        // picks up the URL for the current language.
        if (termsFragment != null && termsFragment.isVisible() && termsFragment.isPageLoaded()) {
            showTermsPage();
        }

    }

    /**
     * Only the adapter's rows are touched here: their distances are recomputed and the list is
     * redrawn; no map marker changes.
     */
    public void refreshBranchMarkers() {
        if (branchAdapter != null) {
            BranchDistances.updateDistances(getActivity(), branchAdapter.branches);
            branchAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The warning is shown exactly when the last response reported the ticket service as
     * unavailable.
     */
    protected void refreshBookingViews() {
        refreshBranchMarkers();
        setTicketWarningVisible(!ticketServiceAvailable);

    }

    protected void setTicketWarningVisible(boolean visible) {
        if (ticketTimeoutWarning != null)
            ticketTimeoutWarning.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * The previous task is cancelled first, so the field only ever refers to the newest load.
     */
    protected void loadBranchList() {

        if (branchListTask != null)
            branchListTask.cancelTask();
        branchListTask = new QueuingBranchListTask(getActivity());
        branchListTask.withDialog().executeParallel();
    }

    /**
     * The previous ticket request is cancelled before a new one starts, in the same way as
     * loadBranchList.
     */
    protected void loadQueuingTicket() {
        if (ticketTask != null)
            ticketTask.cancelTask();
        ticketTask = new QueuingTicketTask(getActivity());
        ticketTask.withDialog().executeParallel();
    }

    // Reloads the branch list every three minutes while the fragment is visible.
    private void startRefreshTimer() {
        // The refresh button stops the old timer before calling this; the static field only keeps
        // the newest timer.
        refreshTimer = new Timer();
        final QueuingMapInfoFragment fragment = this;
        // Runs on the Timer's background thread with no initial delay and a period of 180000 ms.
        refreshTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (fragment.isVisible()) {
                    char[] messageChars = new char[17];
                    messageChars[11] = (char) (0x21 ^ 0x49);
                    messageChars[0] = (char) (messageChars[11] ^ 9);
                    messageChars[16] = (char) (messageChars[0] ^ 0);
                    messageChars[7] = (char) (messageChars[16] ^ 7);
                    messageChars[15] = (char) (messageChars[7] ^ 0x12);
                    messageChars[14] = (char) (messageChars[0] ^ 0);
                    messageChars[13] = (char) (messageChars[11] ^ 0xc);
                    messageChars[3] = (char) (messageChars[15] ^ 0x1b);
                    messageChars[9] = (char) (messageChars[16] ^ 4);
                    messageChars[4] = (char) (messageChars[16] ^ 0x41);
                    messageChars[2] = (char) (messageChars[16] ^ 0x15);
                    messageChars[12] = (char) (messageChars[4] ^ 0);
                    messageChars[6] = (char) (messageChars[3] ^ 0xa);
                    messageChars[5] = (char) (messageChars[14] ^ 0x13);
                    messageChars[1] = (char) (messageChars[2] ^ 1);
                    messageChars[8] = (char) (messageChars[6] ^ 0x17);
                    messageChars[10] = (char) (messageChars[0] ^ 0x12);
                    // A debug message rebuilt from character codes is logged on each visible tick.
                    Logger2.d(logTag, new String(messageChars).intern());
                    // The load is posted to the main looper because it creates a task and touches
                    // views, which the timer thread must not do.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            loadBranchList();
                        }
                    });
                }
            }
        }, 0, 3 * 60 * 1000);
    }

    /**
     * Clearing the field after cancel makes a second call do nothing.
     */
    private void stopRefreshTimer() {
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Because the timer is static, this cancels the most recently started timer, whichever
        // instance started it.
        stopRefreshTimer();
    }

    /**
     * The booking fragment is hidden so that the fragment added next takes its place; the caller
     * adds that fragment and commits.
     */
    protected FragmentTransaction beginHideTransaction() {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.hide(bookingFragment);
        return transaction;
    }

    @Override
    protected void loadMapData() {
        FragmentActivity activity = getActivity();
        // The permission name is rebuilt by decodeLookupKey from a seed derived from constants;
        // holding that permission decides whether distances are shown.
        char[] argChars = decodeLookupKey((0x63e4097e ^ 0x6f0cf917) + 72);
        distanceVisible = PermissionHelper.hasPermission(activity, new String(argChars).intern());
        super.loadMapData();
        try {
            // An existing adapter is kept and only told whether to show distances; a new one is
            // created with the current branchList and queuingBranchList.
            if (branchAdapter == null) {
                branchAdapter = new BranchListAdapter(getActivity(), branchList, queuingBranchList, distanceVisible);
            } else {
                branchAdapter.setShowDistance(distanceVisible);
                branchAdapter.notifyDataSetChanged();
            }
            // The adapter is attached only when the list has none, so an adapter set by a
            // branch-list load is not replaced here.
            if (branchListView != null && branchListView.getAdapter() == null) {
                branchListView.setAdapter(branchAdapter);
            }
            // Any exception from the adapter work is caught and ignored, so the parent's map load
            // above still stands.
            branchListView.invalidateViews();
        } catch (Exception e) {

        }
    }

    protected void showTermsPage() {
        // The tc URL is the default, replaced by the en or sc URL when Utils reports English or
        // Simplified Chinese.
        String url = getString(R.string.online_booking_tnc_tc_url);
        if (Utils.isEnglish()) {
            url = getString(R.string.online_booking_tnc_en_url);
        } else if (Utils.isSimplifiedChinese()) {
            url = getString(R.string.online_booking_tnc_sc_url);
        }

        // A new page is built on each call and kept in the static field; it is added over the
        // hidden booking fragment with a back-stack entry, so Back returns to the booking screen.
        termsFragment = new TermsWebInfoFragment(getString(R.string.promotion_clause), url, bookingFragment);
        getFragmentManager().beginTransaction().hide(bookingFragment).add(R.id.content_frame, termsFragment).addToBackStack(null).commit();
    }

    /**
     * After the parent's close handling, onClose asks page, the BookingBranchFragment given to the
     * constructor, to refresh.
     */
    public static class TermsWebInfoFragment extends ApplyWebInfoFragment {
        TermsWebInfoFragment(String title, String url, BookingBranchFragment page) {
            super(title, url, page);
        }

            @Override
            public void onClose(String message) {
                super.onClose(message);
                page.refresh();
            }
    }

    // Rebuilds an encoded string from the given seed.
    private char[] decodeLookupKey(int seed) {
        // All 39 entries are set, each by XOR with an entry set earlier, and every chain leads
        // back to value[11], which alone depends on the seed. The order of the lines matters, and
        // a different seed changes every character.
        char[] value = new char[39];
        value[11] = (char) (0xfffff0dc ^ seed);
        value[23] = (char) (value[11] ^ 0x3e);
        value[18] = (char) (value[23] ^ 0x7d);
        value[12] = (char) (value[18] ^ 0x47);
        value[13] = (char) (value[18] ^ 0x5d);
        value[0] = (char) (value[12] ^ 8);
        value[34] = (char) (value[11] ^ 0x2c);
        value[19] = (char) (value[12] ^ 0x28);
        value[30] = (char) (value[11] ^ 0x32);
        value[31] = (char) (value[19] ^ 0xd);
        value[38] = (char) (value[30] ^ 0x11);
        value[27] = (char) (value[19] ^ 8);
        value[20] = (char) (value[11] ^ 0x2e);
        value[8] = (char) (value[13] ^ 3);
        value[2] = (char) (value[30] ^ 0x3b);
        value[14] = (char) (value[18] ^ 0x5d);
        value[10] = (char) (value[19] ^ 0x33);
        value[7] = (char) (value[11] ^ 0x43);
        value[24] = (char) (value[13] ^ 0x20);
        value[22] = (char) (value[11] ^ 0x28);
        value[16] = (char) (value[11] ^ 2);
        value[37] = (char) (value[38] ^ 1);
        value[28] = (char) (value[12] ^ 0x27);
        value[33] = (char) (value[30] ^ 0x1c);
        value[21] = (char) (value[11] ^ 0x2e);
        value[25] = (char) (value[18] ^ 0x71);
        value[35] = (char) (value[37] ^ 0x1b);
        value[1] = (char) (value[28] ^ 0x20);
        value[6] = (char) (value[10] ^ 0x16);
        value[15] = (char) (value[18] ^ 0x47);
        value[26] = (char) (value[2] ^ 0x22);
        value[17] = (char) (value[26] ^ 0x28);
        value[3] = (char) (value[12] ^ 0x1b);
        value[36] = (char) (value[8] ^ 0x39);
        value[29] = (char) (value[2] ^ 0x21);
        value[5] = (char) (value[0] ^ 8);
        value[32] = (char) (value[1] ^ 0x21);
        value[4] = (char) (value[1] ^ 1);
        value[9] = (char) (value[11] ^ 8);
        return value;
    }

    /**
     * Row i pairs branches.get(i) with queuingBranches.get(i); QueuingBranchListTask builds the
     * two lists in the same order. The constructor copies both lists, but the copies hold the same
     * BranchData objects, so selected flags set through either list are shared.
     */
    private class BranchListAdapter extends BaseAdapter {
        Context context;
        List<BranchData> branches;
        List<QueuingBranchData> queuingBranches;
        boolean showDistance = false;

        public BranchListAdapter(Context context, List<BranchData> branches, List<QueuingBranchData> queuingBranches, boolean showDistance) {
            this.context = context;
            this.showDistance = showDistance;
            this.branches = new ArrayList<>();
            if (branches != null) {
                this.branches.addAll(branches);
            }
            this.queuingBranches = new ArrayList<>();
            if (queuingBranches != null) {
                this.queuingBranches.addAll(queuingBranches);
            }
        }

        public void setShowDistance(boolean show) {
            this.showDistance = show;
        }

        @Override
        public int getCount() {
            // The row count follows the branch list only; rows past the end of the queuing list
            // get null queue data.
            return (branches == null) ? 0 : branches.size();
        }

        @Override
        public Object getItem(int position) {
            return getBranchAt(position);
        }

        public BranchData getBranchAt(int position) {
            // Returns null past the end instead of throwing, which getView relies on.
            return (branches == null || position >= branches.size()) ? null
                    : branches.get(position);
        }

        public QueuingBranchData getQueuingBranchAt(int position) {
            if (queuingBranches != null && position < queuingBranches.size()) {
                return queuingBranches.get(position);
            }
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * The button fills its frame, is centered, keeps its text to one line and uses 12 sp on
         * tablets and 15 sp on phones.
         */
        private void styleButton(AutoResizeTextButton button, ViewGroup parent) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.gravity = Gravity.CENTER;
            button.setGravity(Gravity.CENTER);
            button.setBackgroundResource(R.drawable.button_gray_bg_selecter);
            button.setMaxLines(1);

            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.isTablet(getContext()) ? 12 : 15);

            parent.addView(button, layoutParams);

        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A layout is inflated and its buttons created only for a fresh row; recycled rows get
            // the holder back from their tag.
            ViewHolder holder = new ViewHolder();
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.layout_booking_address_long, null);
                holder.nameText = (TextView) convertView.findViewById(R.id.tv_branch_name);
                holder.addressText = (TextView) convertView.findViewById(R.id.tv_branch_address);
                holder.distanceText = (TextView) convertView.findViewById(R.id.tv_branch_distance);

                holder.ticketStatusLayout = (LinearLayout) convertView.findViewById(R.id.ll_queuing_tickets_status);
                holder.handlingLabel = (TextView) convertView.findViewById(R.id.tv_handling_ticket_label);
                holder.handlingTicketText = (TextView) convertView.findViewById(R.id.tv_handling_ticket);
                holder.distributeNextLabel = (TextView) convertView.findViewById(R.id.tv_distribute_next_label);
                holder.distributeNextText = (TextView) convertView.findViewById(R.id.tv_distribute_next);
                holder.leftButtonFrame = (FrameLayout) convertView.findViewById(R.id.btn_booking_left);
                holder.rightButtonFrame = (FrameLayout) convertView.findViewById(R.id.btn_booking_right);

                // Both buttons are created in code and placed into the left and right frames of
                // the inflated layout.
                holder.getTicketButton = new AutoResizeTextButton(getContext(), null, R.style.taxloanButton);
                styleButton(holder.getTicketButton, holder.leftButtonFrame);
                holder.bookingButton = new AutoResizeTextButton(getContext(), null, R.style.taxloanButton);
                styleButton(holder.bookingButton, holder.rightButtonFrame);
                convertView.setTag(holder);

            } else {

                holder = (ViewHolder) convertView.getTag();
            }
            final BranchData branch = getBranchAt(position);
            QueuingBranchData queuingBranch = getQueuingBranchAt(position);
            // Texts, queue numbers and button states are filled only when both the branch and its
            // queue entry exist for this position.
            if (branch != null && queuingBranch != null) {
                holder.nameText.setText(branch.getName());
                holder.addressText.setText(branch.getAddress());
                if (holder.distanceText != null && showDistance) {
                    holder.distanceText.setText(branch.getDistance());
                    holder.distanceText.setVisibility(View.VISIBLE);
                }

                // A missing or empty ticket number is shown as a two-character placeholder rebuilt
                // from character codes; a real number is shown in red.
                if (queuingBranch.getProcessingTicketNo() != null && !queuingBranch.getProcessingTicketNo().equals("".intern())) {
                    holder.handlingTicketText.setText(queuingBranch.getProcessingTicketNo());
                    holder.handlingTicketText.setTextColor(getResources().getColor(R.color.boc_red));
                } else {
                    char[] placeholderChars = new char[2];
                    placeholderChars[0] = (char) (0xffff846a ^ 0xffff8447);
                    placeholderChars[1] = (char) (placeholderChars[0] ^ 0);
                    holder.handlingTicketText.setText(new String(placeholderChars).intern());
                }
                if (queuingBranch.getNextTicketNo() != null && !queuingBranch.getNextTicketNo().equals("".intern())) {
                    holder.distributeNextText.setText(queuingBranch.getNextTicketNo());
                    holder.distributeNextText.setTextColor(getResources().getColor(R.color.boc_red));
                } else {
                    char[] placeholderChars = new char[2];
                    placeholderChars[1] = (char) (0xffffe7fb ^ 0xffffe7d6);
                    placeholderChars[0] = (char) (placeholderChars[1] ^ 0);
                    holder.distributeNextText.setText(new String(placeholderChars).intern());
                }
                // The ticket and booking buttons are enabled according to the two flags in the
                // queue entry.
                holder.getTicketButton.setEnabled(queuingBranch.getEnableTicketing());
                holder.bookingButton.setEnabled(queuingBranch.getEnableReservingCounter());

                // The queue numbers are copied onto the BranchData object, which is the same
                // object the forms opened from this row receive.
                branch.setPrefix(queuingBranch.getPrefix());
                branch.setProcessingTicketNo(queuingBranch.getProcessingTicketNo());
                branch.setNextTicketNo(queuingBranch.getNextTicketNo());
            }

            holder.handlingLabel.setText(R.string.label_handling_ticket);
            holder.distributeNextLabel.setText(R.string.label_distribute_next);

            holder.getTicketButton.setText(R.string.label_get_ticket);
            // The click dispatches a background action with the branch id and two rebuilt strings,
            // then either requests the existing queuing ticket (when LocalPrefsStore returns a
            // non-null value) or opens the ticket form.
            holder.getTicketButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    char[] actionChars = new char[9];
                    actionChars[2] = (char) (0xcdc ^ 0xc88);
                    actionChars[8] = (char) (actionChars[2] ^ 0);
                    actionChars[7] = (char) (actionChars[8] ^ 0x11);
                    actionChars[1] = (char) (actionChars[8] ^ 0x11);
                    actionChars[5] = (char) (actionChars[7] ^ 6);
                    actionChars[0] = (char) (actionChars[1] ^ 2);
                    actionChars[3] = (char) (actionChars[8] ^ 0);
                    actionChars[6] = (char) (actionChars[2] ^ 0x1f);
                    actionChars[4] = (char) (actionChars[0] ^ 0xe);
                    char[] extraChars = new char[9];
                    extraChars[4] = (char) (0x1834 ^ 0x1877);
                    extraChars[2] = (char) (extraChars[4] ^ 0x26);
                    extraChars[3] = (char) (extraChars[4] ^ 0x2e);
                    extraChars[6] = (char) (extraChars[2] ^ 0xc);
                    extraChars[5] = (char) (extraChars[2] ^ 9);
                    extraChars[8] = (char) (extraChars[4] ^ 0x28);
                    extraChars[1] = (char) (extraChars[5] ^ 0x18);
                    extraChars[7] = (char) (extraChars[8] ^ 8);
                    extraChars[0] = (char) (extraChars[2] ^ 0x2c);
                    BackgroundTasks.dispatchInBackgroundWithArgs(new String(actionChars).intern(), "".intern() + branch.getBocbranchid(), new String(extraChars).intern());
                    if (LocalPrefsStore.readString(getActivity(), null) != null) {
                        loadQueuingTicket();
                    } else {
                        openTicketForm(branch);
                    }
                }
            });
            holder.bookingButton.setText(R.string.label_booking);
            holder.bookingButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showRemarksDialog(branch);
                }
            });
            if (queuingBranch != null) {
                holder.bookingButton.setEnabled(queuingBranch.getEnableReservingCounter());
            }

            // The click uses the position from bind time and selects through setSelectedBranch,
            // which scrolls by the adapter's index.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setSelectedBranch(getBranchAt(position));
                }
            });

            // Row backgrounds alternate on even and odd positions and mark the selected branch.
            BranchAdapter.setItemBackground(convertView, position % 2 == 0, branch.isSelected());

            return convertView;
        }

        /**
         * The form receives one string argument under a rebuilt key and a rebuilt tag, and is
         * added over the hidden booking fragment with a back-stack entry.
         */
        private void openTicketForm(BranchData branch) {
            Bundle bun = new Bundle();
            char[] keyChars = new char[26];
            keyChars[2] = (char) (0xffff908d ^ 0xffff90ca);
            keyChars[17] = (char) (keyChars[2] ^ 8);
            keyChars[1] = (char) (keyChars[17] ^ 0x1d);
            keyChars[22] = (char) (keyChars[17] ^ 0x10);
            keyChars[15] = (char) (keyChars[17] ^ 0x1b);
            keyChars[5] = (char) (keyChars[22] ^ 0xd);
            keyChars[24] = (char) (keyChars[1] ^ 6);
            keyChars[12] = (char) (keyChars[24] ^ 0xb);
            keyChars[3] = (char) (keyChars[1] ^ 0xd);
            keyChars[21] = (char) (keyChars[12] ^ 0xd);
            keyChars[6] = (char) (keyChars[22] ^ 0x1e);
            keyChars[0] = (char) (keyChars[3] ^ 0x1e);
            keyChars[11] = (char) (keyChars[2] ^ 0x13);
            keyChars[14] = (char) (keyChars[21] ^ 0x11);
            keyChars[20] = (char) (keyChars[6] ^ 0);
            keyChars[7] = (char) (keyChars[20] ^ 6);
            keyChars[10] = (char) (keyChars[12] ^ 0x11);
            keyChars[25] = (char) (keyChars[1] ^ 0x1c);
            keyChars[18] = (char) (keyChars[22] ^ 0x11);
            keyChars[19] = (char) (keyChars[2] ^ 5);
            keyChars[8] = (char) (keyChars[7] ^ 0xa);
            keyChars[9] = (char) (keyChars[11] ^ 0x11);
            keyChars[13] = (char) (keyChars[2] ^ 6);
            keyChars[4] = (char) (keyChars[13] ^ 7);
            keyChars[16] = (char) (keyChars[21] ^ 0x1b);
            keyChars[23] = (char) (keyChars[14] ^ 1);
            char[] valueChars = new char[12];
            valueChars[7] = (char) (0x60bf ^ 0x60e0);
            valueChars[8] = (char) (valueChars[7] ^ 0x1d);
            valueChars[11] = (char) (valueChars[8] ^ 9);
            valueChars[9] = (char) (valueChars[7] ^ 0x1e);
            valueChars[0] = (char) (valueChars[11] ^ 0xa);
            valueChars[3] = (char) (valueChars[11] ^ 0x14);
            valueChars[6] = (char) (valueChars[9] ^ 0x18);
            valueChars[5] = (char) (valueChars[8] ^ 7);
            valueChars[4] = (char) (valueChars[9] ^ 0xa);
            valueChars[2] = (char) (valueChars[0] ^ 6);
            valueChars[1] = (char) (valueChars[7] ^ 0xd);
            valueChars[10] = (char) (valueChars[9] ^ 2);
            bun.putString(new String(keyChars).intern(), new String(valueChars).intern());
            TicketDistributingFormFragment fragment = new TicketDistributingFormFragment(branch);
            fragment.setArguments(bun);
            char[] tagChars = new char[17];
            tagChars[8] = (char) (0xfffffc4c ^ 0xfffffc05);
            tagChars[3] = (char) (tagChars[8] ^ 0x16);
            tagChars[14] = (char) (tagChars[3] ^ 0xf);
            tagChars[12] = (char) (tagChars[3] ^ 0x16);
            tagChars[6] = (char) (tagChars[3] ^ 0x10);
            tagChars[15] = (char) (tagChars[8] ^ 0x1c);
            tagChars[2] = (char) (tagChars[3] ^ 0x18);
            tagChars[11] = (char) (tagChars[3] ^ 0);
            tagChars[7] = (char) (tagChars[11] ^ 0x14);
            tagChars[9] = (char) (tagChars[12] ^ 7);
            tagChars[0] = (char) (tagChars[11] ^ 0xb);
            tagChars[5] = (char) (tagChars[0] ^ 0x1b);
            tagChars[16] = (char) (tagChars[6] ^ 0x1b);
            tagChars[4] = (char) (tagChars[12] ^ 0xb);
            tagChars[13] = (char) (tagChars[3] ^ 0x11);
            tagChars[10] = (char) (tagChars[11] ^ 0x18);
            tagChars[1] = (char) (tagChars[14] ^ 0x11);
            beginHideTransaction().add(R.id.content_frame, fragment, new String(tagChars).intern()).addToBackStack(null).commit();
        }

        /**
         * Caches the row's views so a recycled row needs no further lookups.
         */
        class ViewHolder {
            TextView nameText;
            TextView addressText;
            TextView distanceText;
            LinearLayout ticketStatusLayout;
            TextView handlingLabel;
            TextView distributeNextLabel;
            TextView handlingTicketText;
            TextView distributeNextText;
            FrameLayout leftButtonFrame;
            FrameLayout rightButtonFrame;
            AutoResizeTextButton bookingButton;
            AutoResizeTextButton getTicketButton;
        }

        /**
         * The positive action dispatches a background action with the branch id and opens counter
         * booking; the negative action opens banknote reservation.
         */
        private void showRemarksDialog(final BranchData branch) {
            RemarksDialogFragment dialog = RemarksDialogFragment.newInstance(null, getString(R.string.label_book_counter), null, getString(R.string.label_booking_banknote_reservation), null);
            dialog.setPositiveListener(new RemarksDialogFragment.ActionListener() {
                @Override
                public void onAction() {
                    char[] actionChars = new char[14];
                    actionChars[0] = (char) (0xffffead2 ^ 0xffffea90);
                    actionChars[7] = (char) (actionChars[0] ^ 1);
                    actionChars[6] = (char) (actionChars[0] ^ 5);
                    actionChars[4] = (char) (actionChars[6] ^ 0xe);
                    actionChars[11] = (char) (actionChars[0] ^ 0x16);
                    actionChars[13] = (char) (actionChars[7] ^ 0x11);
                    actionChars[5] = (char) (actionChars[4] ^ 7);
                    actionChars[10] = (char) (actionChars[7] ^ 0xd);
                    actionChars[8] = (char) (actionChars[10] ^ 1);
                    actionChars[9] = (char) (actionChars[11] ^ 1);
                    actionChars[1] = (char) (actionChars[0] ^ 0xd);
                    actionChars[2] = (char) (actionChars[13] ^ 0x1d);
                    actionChars[12] = (char) (actionChars[1] ^ 0xa);
                    actionChars[3] = (char) (actionChars[13] ^ 0x19);
                    char[] extraChars = new char[9];
                    extraChars[6] = (char) (0xffffa7c0 ^ 0xffffa7a9);
                    extraChars[2] = (char) (extraChars[6] ^ 0xc);
                    extraChars[5] = (char) (extraChars[2] ^ 9);
                    extraChars[3] = (char) (extraChars[5] ^ 1);
                    extraChars[1] = (char) (extraChars[2] ^ 0x11);
                    extraChars[8] = (char) (extraChars[2] ^ 0xe);
                    extraChars[4] = (char) (extraChars[6] ^ 0x2a);
                    extraChars[7] = (char) (extraChars[5] ^ 0xf);
                    extraChars[0] = (char) (extraChars[3] ^ 0x24);
                    BackgroundTasks.dispatchInBackgroundWithArgs(new String(actionChars).intern(), "".intern() + branch.getBocbranchid(), new String(extraChars).intern());
                    openCounterBookingForm(branch);
                }
            });
            dialog.setNegativeListener(new RemarksDialogFragment.ActionListener() {
                @Override
                public void onAction() {
                    openBanknoteReservation(branch);
                }
            });
            dialog.show(getFragmentManager(), null);
        }

        /**
         * Shown in place of the booking fragment under a rebuilt tag, with a back-stack entry.
         */
        private void openCounterBookingForm(final BranchData branch) {

            CounterBookingFormFragment fragment = new CounterBookingFormFragment(branch);
            char[] tagChars = new char[17];
            tagChars[2] = (char) (0xffffeacb ^ 0xffffea8c);
            tagChars[1] = (char) (tagChars[2] ^ 6);
            tagChars[5] = (char) (tagChars[2] ^ 8);
            tagChars[14] = (char) (tagChars[5] ^ 0x1f);
            tagChars[15] = (char) (tagChars[1] ^ 0x14);
            tagChars[8] = (char) (tagChars[15] ^ 0x1c);
            tagChars[10] = (char) (tagChars[1] ^ 6);
            tagChars[0] = (char) (tagChars[15] ^ 1);
            tagChars[13] = (char) (tagChars[14] ^ 0x1e);
            tagChars[12] = (char) (tagChars[2] ^ 0xe);
            tagChars[7] = (char) (tagChars[15] ^ 0x1e);
            tagChars[6] = (char) (tagChars[12] ^ 6);
            tagChars[4] = (char) (tagChars[15] ^ 0x17);
            tagChars[3] = (char) (tagChars[0] ^ 0xb);
            tagChars[11] = (char) (tagChars[1] ^ 0x1e);
            tagChars[9] = (char) (tagChars[5] ^ 1);
            tagChars[16] = (char) (tagChars[8] ^ 0x1d);
            beginHideTransaction().add(R.id.content_frame, fragment, new String(tagChars).intern()).addToBackStack(null).commit();
        }

        /**
         * Added without a tag; its only argument is one rebuilt string under a rebuilt key.
         */
        private void openBanknoteReservation(final BranchData branch) {

            BanknoteReservationsFragment fragment = new BanknoteReservationsFragment();

            Bundle bun = new Bundle();
            char[] keyChars = new char[26];
            keyChars[6] = (char) (0x7739 ^ 0x7778);
            keyChars[8] = (char) (keyChars[6] ^ 0xc);
            keyChars[22] = (char) (keyChars[8] ^ 0x12);
            keyChars[17] = (char) (keyChars[22] ^ 0x10);
            keyChars[7] = (char) (keyChars[6] ^ 6);
            keyChars[5] = (char) (keyChars[22] ^ 0xd);
            keyChars[4] = (char) (keyChars[8] ^ 0xb);
            keyChars[13] = (char) (keyChars[8] ^ 0xc);
            keyChars[3] = (char) (keyChars[8] ^ 0x12);
            keyChars[1] = (char) (keyChars[5] ^ 0);
            keyChars[23] = (char) (keyChars[3] ^ 0x1d);
            keyChars[0] = (char) (keyChars[17] ^ 0xe);
            keyChars[19] = (char) (keyChars[3] ^ 0x1d);
            keyChars[18] = (char) (keyChars[13] ^ 0xf);
            keyChars[14] = (char) (keyChars[13] ^ 2);
            keyChars[12] = (char) (keyChars[3] ^ 0);
            keyChars[20] = (char) (keyChars[19] ^ 3);
            keyChars[9] = (char) (keyChars[12] ^ 0x1a);
            keyChars[24] = (char) (keyChars[20] ^ 0x15);
            keyChars[25] = (char) (keyChars[4] ^ 8);
            keyChars[11] = (char) (keyChars[18] ^ 0x1a);
            keyChars[16] = (char) (keyChars[7] ^ 0xe);
            keyChars[10] = (char) (keyChars[22] ^ 0x11);
            keyChars[21] = (char) (keyChars[16] ^ 0x1b);
            keyChars[2] = (char) (keyChars[0] ^ 6);
            keyChars[15] = (char) (keyChars[12] ^ 0xb);
            char[] valueChars = new char[12];
            valueChars[0] = (char) (0xfffff222 ^ 0xfffff263);
            valueChars[11] = (char) (valueChars[0] ^ 0xa);
            valueChars[7] = (char) (valueChars[0] ^ 0x1e);
            valueChars[10] = (char) (valueChars[11] ^ 8);
            valueChars[9] = (char) (valueChars[11] ^ 0xa);
            valueChars[2] = (char) (valueChars[0] ^ 6);
            valueChars[6] = (char) (valueChars[7] ^ 6);
            valueChars[8] = (char) (valueChars[10] ^ 1);
            valueChars[3] = (char) (valueChars[6] ^ 6);
            valueChars[5] = (char) (valueChars[2] ^ 2);
            valueChars[1] = (char) (valueChars[3] ^ 0xd);
            valueChars[4] = (char) (valueChars[9] ^ 0xa);
            bun.putString(new String(keyChars).intern(), new String(valueChars).intern());
            fragment.setArguments(bun);

            beginHideTransaction().add(R.id.content_frame, fragment).addToBackStack(null).commit();
        }
    }

    /**
     * Loads queue status for every branch and rebuilds the list adapter from the branches that are
     * both known locally and reported by the server.
     */
    class QueuingBranchListTask extends ManagedAsyncTask<Void, Void, QueuingBranchListData> {

        public QueuingBranchListTask(Context context) {
            super(context, DataManager.QUEUING_BRANCH_LIST);
        }

        @Override
        protected void prepare() {
            super.prepare();
            // The warning is hidden while a load runs and shown again by refreshBookingViews only
            // if the new response reports the service as unavailable.
            setTicketWarningVisible(false);
        }

        @Override
        protected QueuingBranchListData fetchData(Void... params) throws IOException {
            return DataManager.getInstance().getQueuingBranchList(true);
        }

        @Override
        protected void onResult(QueuingBranchListData data) {
            // The result can arrive after the fragment has been detached, when getString and the
            // views can no longer be used, so it is dropped then.
            if (!isAdded())
                return;
            // A null response leaves the list, the time and the warning as they were.
            if (data != null) {
                ticketServiceAvailable = data.isTicketSrvAvailable();
                // A missing update time is turned into an empty string before conversion.
                lastUpdateTime = QueuingBranchListData.convertDateTimeFormat(data.getLastUpdateTime() == null ? "".intern() : data.getLastUpdateTime());
                refreshTimeText.setText(String.format(getString(R.string.label_booking_update_time), lastUpdateTime));

                List<BranchData> branches = new ArrayList<>();
                List<QueuingBranchData> queuingBranches = new ArrayList<>();
                List<QueuingBranchData> retBranches = data.getBranches();
                // Server ids are kept when they equal a local branch's bocbranchid as text. For
                // example, server ids 101, 205 and 999 with local ids 101 and 205 give the query
                // list 101 and 205, and 999 is ignored.
                if (retBranches != null && retBranches.size() > 0) {
                    ArrayList<String> localBranches = new ArrayList<>();
                    for (QueuingBranchData qb : retBranches) {
                        for (BranchData bd : branchList) {
                            if (qb.getBranchId().equals("".intern() + bd.getBocbranchid())) {
                                localBranches.add(qb.getBranchId());
                            }
                        }
                    }
                    branches = BranchDatabase.getInstance().queryBranchesForAll(localBranches);
                    List<String> localBocBranchIdList = new ArrayList<String>();
                    for (BranchData bd : branches) {
                        localBocBranchIdList.add("".intern() + bd.getBocbranchid());
                    }
                    // A queuing entry is kept only if the database query returned its branch, in the
                    // same order as the branches. Entries that are null or have a null id are dropped.
                    for (BranchData bd : branches) {
                        for (QueuingBranchData qb : retBranches) {
                            if (qb != null && qb.getBranchId() != null && qb.getBranchId().equals("".intern() + bd.getBocbranchid())) {
                                queuingBranches.add(qb);
                                break;
                            }
                        }
                    }
                }
                // The static list is replaced in place, so code holding a reference to it sees the
                // new entries.
                queuingBranchList.clear();
                queuingBranchList.addAll(queuingBranches);
                BranchDistances.updateDistances(getActivity(), branches);

                // A new adapter is built on every load rather than reusing the old one, and
                // branchList itself is left unchanged, so the next load matches against the same
                // local branches.
                branchAdapter = new BranchListAdapter(getActivity(), branches, queuingBranches, distanceVisible);
                branchListView.setAdapter(branchAdapter);
                refreshBookingViews();
                // selectedIndex is a position in branchList, and here it is applied to the new
                // adapter's list.
                branchListView.setSelection(selectedIndex);
            }
        }
    }

    /**
     * Requests the user's current queuing ticket and either opens the ticket form or offers to
     * show the existing ticket.
     */
    class QueuingTicketTask extends ManagedAsyncTask<Void, Void, QueuingTicketData> {

        public QueuingTicketTask(Context context) {
            super(context, DataManager.QUEUING_TICKET);
        }

        @Override
        protected QueuingTicketData fetchData(Void... params) throws IOException {
            return DataManager.getInstance().getQueuingTicket();
        }

        @Override
        protected void onResult(final QueuingTicketData data) {
            if (!isAdded())
                return;
            if (data != null) {
                BranchData branchData = null;
                // The ticket's branch id is looked up by text search; with several matches an
                // error is logged and the first one is used, and with none branchData stays null.
                List<BranchData> branches = BranchDatabase.getInstance().queryByText(data.getBranchId());
                if (branches != null && branches.size() > 0) {
                    if (branches.size() > 1) {
                        char[] messageChars = new char[49];
                        messageChars[11] = (char) (0x359c ^ 0x35ef);
                        messageChars[8] = (char) (messageChars[11] ^ 0);
                        messageChars[28] = (char) (messageChars[11] ^ 0x53);
                        messageChars[21] = (char) (messageChars[11] ^ 0x17);
                        messageChars[14] = (char) (messageChars[21] ^ 1);
                        messageChars[44] = (char) (messageChars[8] ^ 0x53);
                        messageChars[23] = (char) (messageChars[21] ^ 2);
                        messageChars[5] = (char) (messageChars[23] ^ 0xe);
                        messageChars[10] = (char) (messageChars[44] ^ 0xe);
                        messageChars[2] = (char) (messageChars[8] ^ 0x12);
                        messageChars[36] = (char) (messageChars[28] ^ 0x48);
                        messageChars[3] = (char) (messageChars[44] ^ 0x4e);
                        messageChars[30] = (char) (messageChars[3] ^ 0x1d);
                        messageChars[31] = (char) (messageChars[23] ^ 0xf);
                        messageChars[7] = (char) (messageChars[30] ^ 0x1a);
                        messageChars[17] = (char) (messageChars[44] ^ 0);
                        messageChars[6] = (char) (messageChars[28] ^ 0x6c);
                        messageChars[15] = (char) (messageChars[11] ^ 0x53);
                        messageChars[29] = (char) (messageChars[17] ^ 0x55);
                        messageChars[26] = (char) (messageChars[2] ^ 0xd);
                        messageChars[13] = (char) (messageChars[30] ^ 9);
                        messageChars[47] = (char) (messageChars[3] ^ 0xb);
                        messageChars[1] = (char) (messageChars[31] ^ 0x1b);
                        messageChars[27] = (char) (messageChars[30] ^ 7);
                        messageChars[37] = (char) (messageChars[28] ^ 0x45);
                        messageChars[4] = (char) (messageChars[10] ^ 0x4d);
                        messageChars[0] = (char) (messageChars[26] ^ 0xe);
                        messageChars[40] = (char) (messageChars[8] ^ 0x1a);
                        messageChars[25] = (char) (messageChars[29] ^ 0);
                        messageChars[18] = (char) (messageChars[29] ^ 0x44);
                        messageChars[41] = (char) (messageChars[5] ^ 0x1a);
                        messageChars[35] = (char) (messageChars[44] ^ 0x54);
                        messageChars[20] = (char) (messageChars[27] ^ 0x54);
                        messageChars[12] = (char) (messageChars[15] ^ 0x49);
                        messageChars[39] = (char) (messageChars[6] ^ 0x2a);
                        messageChars[38] = (char) (messageChars[47] ^ 0x45);
                        messageChars[34] = (char) (messageChars[2] ^ 0x41);
                        messageChars[9] = (char) (messageChars[44] ^ 0x54);
                        messageChars[22] = (char) (messageChars[27] ^ 0x11);
                        messageChars[42] = (char) (messageChars[12] ^ 0x1a);
                        messageChars[46] = (char) (messageChars[42] ^ 7);
                        messageChars[43] = (char) (messageChars[17] ^ 0x54);
                        messageChars[45] = (char) (messageChars[26] ^ 5);
                        messageChars[16] = (char) (messageChars[13] ^ 0x44);
                        messageChars[33] = (char) (messageChars[8] ^ 0x14);
                        messageChars[32] = (char) (messageChars[2] ^ 0xf);
                        messageChars[19] = (char) (messageChars[20] ^ 0x1b);
                        messageChars[48] = (char) (messageChars[14] ^ 8);
                        messageChars[24] = (char) (messageChars[3] ^ 0xf);
                        Logger2.e(logTag, new String(messageChars).intern());
                    }
                    branchData = branches.get(0);
                }
                char[] codeChars = new char[2];
                codeChars[0] = (char) (0x6abf ^ 0x6a92);
                codeChars[1] = (char) (codeChars[0] ^ 0x1c);
                // When the return code equals a rebuilt two-character value, LocalPrefsStore is
                // written with null and the ticket form opens for branchData, even if branchData
                // is null.
                if (data.getReturnCode() != null && data.getReturnCode().equals(new String(codeChars).intern())) {
                    LocalPrefsStore.writeString(getActivity(), null);
                    TicketDistributingFormFragment fragment = new TicketDistributingFormFragment(branchData);
                    char[] tagChars = new char[17];
                    tagChars[7] = (char) (0xffffd819 ^ 0xffffd852);
                    tagChars[8] = (char) (tagChars[7] ^ 2);
                    tagChars[2] = (char) (tagChars[8] ^ 0xe);
                    tagChars[1] = (char) (tagChars[2] ^ 6);
                    tagChars[10] = (char) (tagChars[1] ^ 6);
                    tagChars[3] = (char) (tagChars[2] ^ 0x18);
                    tagChars[9] = (char) (tagChars[7] ^ 5);
                    tagChars[16] = (char) (tagChars[10] ^ 0x13);
                    tagChars[6] = (char) (tagChars[7] ^ 4);
                    tagChars[14] = (char) (tagChars[2] ^ 0x17);
                    tagChars[11] = (char) (tagChars[3] ^ 0);
                    tagChars[0] = (char) (tagChars[7] ^ 0x1f);
                    tagChars[15] = (char) (tagChars[9] ^ 0x1b);
                    tagChars[12] = (char) (tagChars[16] ^ 0x1d);
                    tagChars[5] = (char) (tagChars[11] ^ 0x10);
                    tagChars[13] = (char) (tagChars[9] ^ 0);
                    tagChars[4] = (char) (tagChars[10] ^ 5);
                    beginHideTransaction().add(R.id.content_frame, fragment, new String(tagChars).intern()).addToBackStack(null).commit();
                } else {
                    // Any other return code, including a null one, shows the ticket-exists alert
                    // instead.
                    AlertDialogFragment dialog = AlertDialogFragment.createWithTitleMessageButtons(getResources().getString(R.string.alert_ticket_exist), null, getResources().getString(R.string.label_ok), getResources().getString(R.string.label_my_ticket));
                    dialog.setPositiveListener(new AlertDialogFragment.ButtonClickListener() {
                        @Override
                        public void onClick() {
                            // The positive button clears HomeActivity's back stack and switches to
                            // a page named by a rebuilt string, passing 0 under a rebuilt key;
                            // with any other activity nothing happens.
                            Bundle bundle = new Bundle();
                            char[] keyChars = new char[14];
                            keyChars[10] = (char) (0xffffeff8 ^ 0xffffefb6);
                            keyChars[9] = (char) (keyChars[10] ^ 7);
                            keyChars[12] = (char) (keyChars[10] ^ 0xb);
                            keyChars[4] = (char) (keyChars[9] ^ 0x16);
                            keyChars[2] = (char) (keyChars[4] ^ 0x16);
                            keyChars[8] = (char) (keyChars[10] ^ 0x11);
                            keyChars[5] = (char) (keyChars[2] ^ 0x1d);
                            keyChars[13] = (char) (keyChars[4] ^ 7);
                            keyChars[3] = (char) (keyChars[9] ^ 0x1d);
                            keyChars[11] = (char) (keyChars[3] ^ 0x10);
                            keyChars[1] = (char) (keyChars[5] ^ 0x1a);
                            keyChars[7] = (char) (keyChars[13] ^ 0x1a);
                            keyChars[0] = (char) (keyChars[1] ^ 7);
                            keyChars[6] = (char) (keyChars[8] ^ 0x1e);
                            bundle.putInt(new String(keyChars).intern(), 0);
                            if (getActivity() != null && getActivity() instanceof HomeActivity) {
                                ((HomeActivity) getActivity()).clearBackStack();
                                char[] pageChars = new char[9];
                                pageChars[6] = (char) (0x6790 ^ 0x67d9);
                                pageChars[7] = (char) (pageChars[6] ^ 7);
                                pageChars[0] = (char) (pageChars[6] ^ 4);
                                pageChars[3] = (char) (pageChars[7] ^ 0x1b);
                                pageChars[2] = (char) (pageChars[3] ^ 4);
                                pageChars[8] = (char) (pageChars[0] ^ 0xa);
                                pageChars[1] = (char) (pageChars[8] ^ 0x1e);
                                pageChars[4] = (char) (pageChars[8] ^ 2);
                                pageChars[5] = (char) (pageChars[7] ^ 0x1b);
                                ((HomeActivity) getActivity()).switchToFragment(new String(pageChars).intern(), bundle);
                            }
                        }
                    });
                    char[] tagChars = new char[6];
                    tagChars[1] = (char) (0xffffeedd ^ 0xffffeeb4);
                    tagChars[4] = (char) (tagChars[1] ^ 6);
                    tagChars[5] = (char) (tagChars[4] ^ 8);
                    tagChars[3] = (char) (tagChars[1] ^ 5);
                    tagChars[0] = (char) (tagChars[1] ^ 0xd);
                    tagChars[2] = (char) (tagChars[4] ^ 0xe);
                    // The alert is shown on the activity's support fragment manager under a
                    // rebuilt tag.
                    dialog.show(getActivity().getSupportFragmentManager(), new String(tagChars).intern());
                }
            }
        }
    }
}
