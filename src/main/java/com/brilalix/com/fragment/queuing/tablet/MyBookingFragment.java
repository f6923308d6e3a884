package com.brilalix.com.fragment.queuing.tablet;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.brilalix.com.R;
import com.brilalix.com.data.QueuingCounterData;
import com.brilalix.com.fragment.BaseContentFragment;
import com.brilalix.com.fragment.queuing.MyBookingDetailFragment;
import com.brilalix.com.util.Logger2;
import com.brilalix.com.util.Utils;

public class MyBookingFragment extends BaseContentFragment {
    /**
     * Built once in the static block from the class's simple name plus a fixed seven-character
     * suffix, and used as the tag for every Logger2 call in the nested classes.
     */
    private static final String logTag;

    MyBookingDetailFragment bookingDetailFragment;
    com.brilalix.com.fragment.queuing.MyBookingFragment bookingListFragment;
    private TextView emptyBranchText;
    private TextView copyrightText;
    private View emptyView;
    private View wholePartView;
    private FrameLayout contentPartLayout;

    /**
     * Null means nothing is selected. showDetail sets it, refreshParent clears it, and
     * onLoadFinished falls back to the first booking while it is null.
     */
    private QueuingCounterData selectedBooking = null;

    static {
        String simpleName = MyBookingFragment.class.getSimpleName();
        // Each element is computed by XOR from an element assigned before it, so the assignment
        // order must stay as written or an element would read an unset zero.
        char[] cs = new char[7];
        cs[0] = (char) (0x2562 ^ 0x254f);
        cs[4] = (char) (cs[0] ^ 0x61);
        cs[1] = (char) (cs[4] ^ 0x18);
        cs[2] = (char) (cs[0] ^ 0x6c);
        cs[6] = (char) (cs[2] ^ 0x15);
        cs[5] = (char) (cs[1] ^ 0x11);
        cs[3] = (char) (cs[5] ^ 7);
        logTag = simpleName + new String(cs).intern();
    }

    @Override
    public void refresh() {
        // getView() is dereferenced without a check, so refresh needs the fragment's view to
        // exist; the same is true at each later lookup.
        wholePartView = getView().findViewById(R.id.rl_whole_part);
        wholePartView.setBackgroundColor(getResources().getColor(R.color.dashboard_bg_color));
        contentPartLayout = (FrameLayout) getView().findViewById(R.id.fl_content_part);
        // Converts 12 dp to pixels for the current screen density and applies the result evenly on
        // all four sides of the detail container.
        int padding = Utils.dpToPx(getActivity(), 12.0F);
        contentPartLayout.setPadding(padding, padding, padding, padding);
        // INVISIBLE keeps the pane's layout space. Only showDetail with a non-null booking makes
        // it visible again.
        contentPartLayout.setVisibility(View.INVISIBLE);

        emptyView = getView().findViewById(R.id.v_empty_view);
        setEmptyViewVisible(false);
        if (emptyView != null) {
            emptyBranchText = (TextView) emptyView.findViewById(R.id.tv_empty_booking_branch);
            copyrightText = (TextView) emptyView.findViewById(R.id.emptyView_copyright);
        }

        showEmptyBranchHint();
        // Runs after the views are looked up, so the child fragments attach to a layout that is
        // already configured.
        setupFragments();

    }

    private void showEmptyBranchHint() {
        // Assembles a fixed nine-character screen name by XOR chaining from cs[4], then sets the
        // hint text if the empty view had that TextView.
        char[] cs = new char[9];
        cs[4] = (char) (0xffffab1f ^ 0xffffab5a);
        cs[8] = (char) (cs[4] ^ 2);
        cs[6] = (char) (cs[8] ^ 0xe);
        cs[1] = (char) (cs[4] ^ 0x1c);
        cs[0] = (char) (cs[4] ^ 8);
        cs[3] = (char) (cs[8] ^ 0x12);
        cs[7] = (char) (cs[0] ^ 3);
        cs[2] = (char) (cs[1] ^ 8);
        cs[5] = (char) (cs[1] ^ 0xc);
        setScreenName(new String(cs).intern());
        if (emptyBranchText != null) {
            emptyBranchText.setText(R.string.label_empty_booked_branch);
        }
    }

    private void setupFragments() {
        // Each refresh creates new child fragments and overwrites both fields. The detail fragment
        // starts with no booking and holds the list so it can act on it later.
        bookingListFragment = new MBMyBookingFragment(this);
        bookingDetailFragment = new MBMyBookingDetailFragment(this, null, bookingListFragment);

        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        // The transaction is committed only when both containers exist in the layout. Otherwise
        // the new fragments stay in the fields but are never attached.
        if (getView() != null && getView().findViewById(R.id.fl_list_part) != null
                && getView().findViewById(R.id.fl_content_part) != null) {
            fragmentTransaction.replace(R.id.fl_list_part, bookingListFragment)
                    .replace(R.id.fl_content_part, bookingDetailFragment)
                    .commit();
        }
    }

    /**
     * GONE also removes the views from layout, unlike the INVISIBLE used for the detail pane.
     */
    private void setEmptyViewVisible(boolean isVisible) {
        if (emptyView != null) {
            emptyView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
        if (copyrightText != null) {
            copyrightText.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    protected void showCopyright() {
        try {
            copyrightText.setText(R.string.copyright);
        } catch (Exception e) {
        }
    }

    @Override
    public void onVisible() {
        super.onVisible();
        // The hint and child refresh run before the host activity redraws its title bar and menu.
        refresh2();
        getHomeActivity().refreshTitleBar();
        getHomeActivity().refreshMenu();
    }

    @Override
    public void refresh2() {
        showEmptyBranchHint();
        showCopyright();
        // Null until refresh has run setupFragments.
        if (bookingListFragment != null) {
            bookingListFragment.refresh2();
        }
    }

    /**
     * Detail pane that, when it is done with a booking, removes that booking from the parent's
     * list and triggers a new selection. refreshParent dereferences parent, so this only works
     * when the three-argument constructor was used.
     */
    public static class MBMyBookingDetailFragment extends MyBookingDetailFragment {
        MyBookingFragment parent;

        public MBMyBookingDetailFragment() {
            super((QueuingCounterData) null, (com.brilalix.com.fragment.queuing.MyBookingFragment) null);
        }

        public MBMyBookingDetailFragment(MyBookingFragment parent, QueuingCounterData selectedBooking,
                                         com.brilalix.com.fragment.queuing.MyBookingFragment bookingListFragment) {
            super(selectedBooking, bookingListFragment);
            this.parent = parent;
        }

        // Drops the selected booking from the list and lets the list pick a new selection
        @Override
        protected void refreshParent() {
            // Nothing happens when no booking is selected or the list fragment has not been
            // created.
            if (parent.bookingListFragment != null && parent.selectedBooking != null) {
                // The booking is removed from the list's collection only if that collection still
                // holds it, and refreshList redraws the list after the removal.
                if (parent.bookingListFragment.getQueuingCounters().contains(parent.selectedBooking)) {
                    parent.bookingListFragment.getQueuingCounters().remove(parent.selectedBooking);
                    parent.bookingListFragment.refreshList();
                }
                // Clearing the selection before onLoadFinished makes that method fall back to the
                // first entry of bookings, or to the empty state if there are none.
                parent.selectedBooking = null;
                parent.bookingListFragment.onLoadFinished();
            }
        }
    }

    /**
     * List pane that writes the selected booking into the parent and drives the detail pane and
     * the empty view.
     */
    public static class MBMyBookingFragment extends com.brilalix.com.fragment.queuing.MyBookingFragment {
        MyBookingFragment parent;

        public MBMyBookingFragment() {
        }

        public MBMyBookingFragment(MyBookingFragment parent) {
            this.parent = parent;
        }

        @Override
        protected void showDetail(QueuingCounterData queuingCounter) {
            if (queuingCounter != null) {
                // Stored in the parent so that refreshParent and onLoadFinished see the same
                // selection.
                parent.selectedBooking = queuingCounter;
                // change bookedList highlight
                for (QueuingCounterData data : getQueuingCounters()) {
                    if (data.getRefNo().equals(parent.selectedBooking.getRefNo())) {
                        data.setSelected(true);
                    } else {
                        data.setSelected(false);
                    }
                }
                refreshList();
                // The detail pane is updated and revealed only if the parent's detail fragment
                // exists.
                if (parent.bookingDetailFragment != null) {
                    parent.bookingDetailFragment.updateCounter(queuingCounter);
                    if (parent.contentPartLayout != null) {
                        parent.contentPartLayout.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                // With no booking to show, logs a fixed 69-character error message built by XOR
                // chaining from cs[40], then hides the detail pane.
                char[] cs = new char[69];
                cs[40] = (char) (0xfffffd4d ^ 0xfffffd28);
                cs[27] = (char) (cs[40] ^ 0x45);
                cs[18] = (char) (cs[27] ^ 0x49);
                cs[25] = (char) (cs[40] ^ 0x11);
                cs[39] = (char) (cs[25] ^ 0x16);
                cs[44] = (char) (cs[18] ^ 5);
                cs[49] = (char) (cs[18] ^ 1);
                cs[41] = (char) (cs[25] ^ 0x54);
                cs[16] = (char) (cs[25] ^ 0x17);
                cs[20] = (char) (cs[25] ^ 0x1a);
                cs[62] = (char) (cs[49] ^ 0xb);
                cs[4] = (char) (cs[44] ^ 0x1f);
                cs[12] = (char) (cs[27] ^ 0x49);
                cs[66] = (char) (cs[62] ^ 6);
                cs[65] = (char) (cs[44] ^ 0x18);
                cs[8] = (char) (cs[65] ^ 0x11);
                cs[15] = (char) (cs[25] ^ 0x35);
                cs[61] = (char) (cs[8] ^ 0x45);
                cs[35] = (char) (cs[20] ^ 0);
                cs[46] = (char) (cs[20] ^ 0x55);
                cs[31] = (char) (cs[46] ^ 0x4e);
                cs[59] = (char) (cs[16] ^ 0x17);
                cs[57] = (char) (cs[25] ^ 0x19);
                cs[11] = (char) (cs[8] ^ 9);
                cs[42] = (char) (cs[66] ^ 0xb);
                cs[58] = (char) (cs[42] ^ 0x1e);
                cs[9] = (char) (cs[16] ^ 0xe);
                cs[55] = (char) (cs[31] ^ 0x55);
                cs[30] = (char) (cs[41] ^ 0x4f);
                cs[6] = (char) (cs[27] ^ 0x69);
                cs[23] = (char) (cs[35] ^ 0xa);
                cs[54] = (char) (cs[30] ^ 8);
                cs[68] = (char) (cs[30] ^ 0x1b);
                cs[53] = (char) (cs[18] ^ 7);
                cs[21] = (char) (cs[61] ^ 0x1a);
                cs[56] = (char) (cs[6] ^ 0x2c);
                cs[36] = (char) (cs[15] ^ 0x2e);
                cs[38] = (char) (cs[23] ^ 0x44);
                cs[45] = (char) (cs[62] ^ 0xf);
                cs[5] = (char) (cs[30] ^ 0x1b);
                cs[2] = (char) (cs[21] ^ 0x76);
                cs[52] = (char) (cs[39] ^ 0xb);
                cs[0] = (char) (cs[54] ^ 8);
                cs[24] = (char) (cs[54] ^ 6);
                cs[37] = (char) (cs[38] ^ 0x54);
                cs[1] = (char) (cs[68] ^ 0x1a);
                cs[14] = (char) (cs[62] ^ 8);
                cs[3] = (char) (cs[1] ^ 7);
                cs[26] = (char) (cs[15] ^ 0x20);
                cs[33] = (char) (cs[59] ^ 0x10);
                cs[22] = (char) (cs[21] ^ 0x1a);
                cs[17] = (char) (cs[3] ^ 0x1d);
                cs[67] = (char) (cs[15] ^ 0x2f);
                cs[63] = (char) (cs[59] ^ 0x1b);
                cs[32] = (char) (cs[5] ^ 0x18);
                cs[7] = (char) (cs[25] ^ 0);
                cs[29] = (char) (cs[25] ^ 0x1c);
                cs[34] = (char) (cs[46] ^ 0x1b);
                cs[10] = (char) (cs[44] ^ 0x2f);
                cs[48] = (char) (cs[2] ^ 0x3f);
                cs[47] = (char) (cs[30] ^ 0x4f);
                cs[28] = (char) (cs[46] ^ 0x48);
                cs[19] = (char) (cs[63] ^ 0);
                cs[60] = (char) (cs[6] ^ 0x30);
                cs[43] = (char) (cs[44] ^ 0x19);
                cs[64] = (char) (cs[1] ^ 0);
                cs[51] = (char) (cs[15] ^ 0x36);
                cs[13] = (char) (cs[51] ^ 0x14);
                cs[50] = (char) (cs[41] ^ 0x4f);
                Logger2.e(logTag, new String(cs).intern());
                if (parent.contentPartLayout != null) {
                    parent.contentPartLayout.setVisibility(View.INVISIBLE);
                }
            }
        }

        @Override
        public void onLoadFinished() {
            // Instances created with the no-argument constructor have no parent and ignore load
            // results.
            if (parent == null) {
                return;
            }
            // Keeps an existing selection. Otherwise it picks bookings.get(0); for example, three
            // bookings and no selection gives the first one.
            if (parent.selectedBooking == null && bookings != null && bookings.size() > 0) {
                parent.selectedBooking = bookings.get(0);
            }
            // If bookings is null or empty, the selection stays null, so this takes showDetail's
            // null branch and hides the pane.
            showDetail(parent.selectedBooking);
            // The empty view appears exactly when bookings is null or has no entries.
            parent.setEmptyViewVisible(bookings == null || bookings.size() == 0);
        }

        @Override
        protected MyBookingDetailFragment findDetailFragment() {
            try {
                if (getFragmentManager() != null && getFragmentManager().findFragmentById(R.id.fl_content_part) != null) {
                    Fragment detailFragment = getFragmentManager().findFragmentById(R.id.fl_content_part);
                    if (detailFragment != null && detailFragment instanceof MyBookingDetailFragment) {
                        char[] cs = new char[50];
                        cs[15] = (char) (0x6cfb ^ 0x6c95);
                        cs[30] = (char) (cs[15] ^ 0xb);
                        cs[43] = (char) (cs[30] ^ 0x45);
                        cs[8] = (char) (cs[15] ^ 2);
                        cs[14] = (char) (cs[43] ^ 0x45);
                        cs[36] = (char) (cs[8] ^ 0x1e);
                        cs[20] = (char) (cs[43] ^ 0x6d);
                        cs[22] = (char) (cs[14] ^ 0x27);
                        cs[5] = (char) (cs[8] ^ 0x18);
                        cs[37] = (char) (cs[14] ^ 4);
                        cs[46] = (char) (cs[20] ^ 0x24);
                        cs[25] = (char) (cs[43] ^ 0x4b);
                        cs[7] = (char) (cs[22] ^ 0x2b);
                        cs[12] = (char) (cs[15] ^ 9);
                        cs[41] = (char) (cs[46] ^ 7);
                        cs[38] = (char) (cs[43] ^ 0x47);
                        cs[44] = (char) (cs[8] ^ 9);
                        cs[35] = (char) (cs[30] ^ 0x23);
                        cs[33] = (char) (cs[38] ^ 0xe);
                        cs[28] = (char) (cs[44] ^ 2);
                        cs[27] = (char) (cs[33] ^ 7);
                        cs[21] = (char) (cs[28] ^ 0x1e);
                        cs[23] = (char) (cs[43] ^ 0x4f);
                        cs[34] = (char) (cs[37] ^ 0xd);
                        cs[48] = (char) (cs[8] ^ 0x18);
                        cs[11] = (char) (cs[25] ^ 0xa);
                        cs[17] = (char) (cs[14] ^ 0x46);
                        cs[31] = (char) (cs[11] ^ 0x15);
                        cs[26] = (char) (cs[22] ^ 0x2b);
                        cs[18] = (char) (cs[44] ^ 0x5f);
                        cs[3] = (char) (cs[34] ^ 0x28);
                        cs[49] = (char) (cs[38] ^ 0x14);
                        cs[9] = (char) (cs[28] ^ 0x21);
                        cs[4] = (char) (cs[5] ^ 0x11);
                        cs[2] = (char) (cs[49] ^ 7);
                        cs[42] = (char) (cs[44] ^ 0x11);
                        cs[32] = (char) (cs[12] ^ 6);
                        cs[0] = (char) (cs[3] ^ 0x23);
                        cs[45] = (char) (cs[17] ^ 0x5b);
                        cs[39] = (char) (cs[23] ^ 2);
                        cs[29] = (char) (cs[20] ^ 9);
                        cs[6] = (char) (cs[35] ^ 0x27);
                        cs[47] = (char) (cs[17] ^ 0x50);
                        cs[13] = (char) (cs[8] ^ 1);
                        cs[16] = (char) (cs[22] ^ 0x36);
                        cs[40] = (char) (cs[21] ^ 0x1c);
                        cs[19] = (char) (cs[42] ^ 0x54);
                        cs[1] = (char) (cs[4] ^ 0);
                        cs[24] = (char) (cs[47] ^ 0x1c);
                        cs[10] = (char) (cs[2] ^ 6);
                        Logger2.d(logTag, new String(cs).intern());
                        return (MyBookingDetailFragment) detailFragment;
                    }
                }
            } catch (Exception e) {
            }
            return null;
        }
    }

    @Override
    public int getLayoutResID() {
        // This layout supplies the rl_whole_part, fl_list_part, fl_content_part and v_empty_view
        // ids that refresh and setupFragments look up.
        return R.layout.fragment_tablet_no_tab;
    }
}
