package com.brilalix.com.fragment.queuing.tablet;

import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.brilalix.com.R;
import com.brilalix.com.fragment.BaseContentFragment;
import com.brilalix.com.util.Utils;

public class MyTicketFragment extends BaseContentFragment {
    private static final String logTag;

    com.brilalix.com.fragment.queuing.MyTicketFragment ticketListFragment;
    private TextView emptyBranchText;
    private TextView copyrightText;
    private View emptyView;
    private View ticketContentLayout;

    static {
        String simpleName = MyTicketFragment.class.getSimpleName();
        // Builds a fixed seven-character suffix by XOR chaining from cs[4] and appends it to the
        // simple class name to form the tag.
        char[] cs = new char[7];
        cs[4] = (char) (0x34bb ^ 0x34f7);
        cs[2] = (char) (cs[4] ^ 0xd);
        cs[3] = (char) (cs[4] ^ 0xe);
        cs[1] = (char) (cs[2] ^ 0x15);
        cs[6] = (char) (cs[3] ^ 0x16);
        cs[0] = (char) (cs[4] ^ 0x61);
        cs[5] = (char) (cs[2] ^ 4);
        logTag = simpleName + new String(cs).intern();
    }

    @Override
    public void refresh() {
        // getView() and the found layout are used without checks, so refresh needs the view to
        // exist and the layout to contain fl_ticket_content_layout.
        ticketContentLayout = getView().findViewById(R.id.fl_ticket_content_layout);
        ticketContentLayout.setBackgroundColor(getResources().getColor(R.color.dashboard_bg_color));
        int padding = Utils.dpToPx(getActivity(), 12.0F);
        ticketContentLayout.setPadding(padding, padding, padding, padding);

        emptyView = getView().findViewById(R.id.v_empty_view);
        setEmptyViewVisible(false);
        if (emptyView != null) {
            emptyBranchText = (TextView) emptyView.findViewById(R.id.tv_empty_booking_branch);
            copyrightText = (TextView) emptyView.findViewById(R.id.emptyView_copyright);
        }

        showNoTicketHint();
        setupFragment();
    }

    private void showNoTicketHint() {
        // Builds a fixed nine-character screen name by XOR chaining from cs[1], then shows the
        // no-ticket hint if that TextView was found.
        char[] cs = new char[9];
        cs[1] = (char) (0xffffebb6 ^ 0xffffebef);
        cs[7] = (char) (cs[1] ^ 0x17);
        cs[6] = (char) (cs[7] ^ 7);
        cs[3] = (char) (cs[6] ^ 0x1c);
        cs[2] = (char) (cs[6] ^ 0x18);
        cs[5] = (char) (cs[7] ^ 0x1b);
        cs[8] = (char) (cs[6] ^ 0xe);
        cs[0] = (char) (cs[1] ^ 0x14);
        cs[4] = (char) (cs[3] ^ 0x10);
        setScreenName(new String(cs).intern());
        if (emptyBranchText != null) {
            emptyBranchText.setText(R.string.label_no_received_ticket);
        }
    }

    private void setupFragment() {
        // Each refresh replaces the child fragment with a new instance that holds this fragment as
        // its parent.
        ticketListFragment = new MTMyTicketFragment(this);

        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        if (getView() != null && ticketContentLayout != null) {
            fragmentTransaction.replace(R.id.fl_ticket_content_layout, ticketListFragment)
                    .commit();
        }
    }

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
        refresh2();
        getHomeActivity().refreshTitleBar();
        getHomeActivity().refreshMenu();
    }

    @Override
    public void refresh2() {
        showNoTicketHint();
        showCopyright();
        // Null until refresh has created the child fragment.
        if (ticketListFragment != null) {
            ticketListFragment.refresh2();
        }
    }

    @Override
    public int getLayoutResID() {
        return R.layout.fragment_my_ticket;
    }


    /**
     * Ticket view whose only extra duty is telling the parent whether to show the empty view once
     * loading ends.
     */
    public static class MTMyTicketFragment extends com.brilalix.com.fragment.queuing.MyTicketFragment {
        MyTicketFragment parent;

        public MTMyTicketFragment() {
        }

        public MTMyTicketFragment(MyTicketFragment parent) {
            this.parent = parent;
        }


        @Override
        public void onLoadFinished() {
            if (parent != null) {
                parent.setEmptyViewVisible(ticket == null);
            }
        }

    }
}
