/*
 * Hosts two child screens, one for tickets and one for appointments, and switches between them
 * with a TabHost on phones or with two TextView buttons on tablets. refresh() builds the tabs or
 * wires the buttons, reads the starting index from the fragment arguments, then places the
 * children into their two containers in one transaction. On tablets it also hides whichever child
 * is not current. onClick repeats that hide/show pairing when a tablet button is tapped, and
 * onVisible re-applies the labels and asks the children to refresh. The currentTab field (0 for
 * the ticket side, 1 for the booking side) is shared by refresh and onClick.
 */
package com.brilalix.com.fragment.queuing;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.brilalix.com.R;
import com.brilalix.com.fragment.BaseContentFragment;
import com.brilalix.com.util.Utils;

public class MyQueuingFragment extends BaseContentFragment implements View.OnClickListener {
    private TextView ticketButton;
    private TextView bookingButton;
    private TabHost tabHost;
    /**
     * Index of the child being shown: 0 is the ticket side and 1 the booking side. refresh may
     * overwrite it from the arguments and onClick sets it on each tablet tap.
     */
    private int currentTab = 0;
    /**
     * Indicator views returned by addTab. They are set only on the phone path, and onVisible
     * relabels them there.
     */
    private View ticketTab;
    private View bookingTab;
    /**
     * Hidden state of the tablet children, read just before each transaction so that show or hide
     * is queued only when the state would actually change.
     */
    private boolean ticketHidden;
    private boolean bookingHidden;

    public MyQueuingFragment() {
    }

    public static MyQueuingFragment newInstance() {
        return new MyQueuingFragment();
    }

    /**
     * Both the phone and the tablet children are created with this fragment and reused on every
     * refresh. Only the pair matching the device type is ever attached.
     */
    MyTicketFragment ticketFragment = new MyTicketFragment();
    MyBookingFragment bookingFragment = new MyBookingFragment();
    com.brilalix.com.fragment.queuing.tablet.MyTicketFragment tabletTicketFragment= new com.brilalix.com.fragment.queuing.tablet.MyTicketFragment();
    com.brilalix.com.fragment.queuing.tablet.MyBookingFragment tabletBookingFragment = new com.brilalix.com.fragment.queuing.tablet.MyBookingFragment();

    @Override
    public void refresh() {
        // The TabHost is looked up on both paths because setCurrentTab below and selectTab use it.
        // setup() must run before any addTab on a TabHost taken from a layout.
        tabHost = (TabHost) getView().findViewById(android.R.id.tabhost);
        tabHost.setup();


        // setup tab(s)
        if(!Utils.isTabletDevice(getActivity())) {
            // The tag is assembled char by char, and each slot is XORed from a slot filled
            // earlier. The assignment order therefore matters: reading a slot before it is set
            // would use char 0. Every runtime-built string in this file follows the same pattern.
            char[] ticketTagChars = new char[9];
            ticketTagChars[6] = (char) (0xfffff3b3 ^ 0xfffff3d8);
            ticketTagChars[5] = (char) (ticketTagChars[6] ^ 8);
            ticketTagChars[3] = (char) (ticketTagChars[6] ^ 0x1f);
            ticketTagChars[2] = (char) (ticketTagChars[3] ^ 0x2b);
            ticketTagChars[4] = (char) (ticketTagChars[3] ^ 0x1d);
            ticketTagChars[0] = (char) (ticketTagChars[2] ^ 0x32);
            ticketTagChars[8] = (char) (ticketTagChars[2] ^ 0x2b);
            ticketTagChars[7] = (char) (ticketTagChars[3] ^ 0x11);
            ticketTagChars[1] = (char) (ticketTagChars[2] ^ 0x26);
            ticketTab = addTab(new String(ticketTagChars).intern(), R.id.my_ticket_fragment);
            char[] bookingTagChars = new char[10];
            bookingTagChars[0] = (char) (0x12ca ^ 0x12a7);
            bookingTagChars[3] = (char) (bookingTagChars[0] ^ 0xf);
            bookingTagChars[4] = (char) (bookingTagChars[0] ^ 2);
            bookingTagChars[2] = (char) (bookingTagChars[3] ^ 0x3d);
            bookingTagChars[1] = (char) (bookingTagChars[3] ^ 0x1b);
            bookingTagChars[7] = (char) (bookingTagChars[0] ^ 4);
            bookingTagChars[8] = (char) (bookingTagChars[0] ^ 3);
            bookingTagChars[9] = (char) (bookingTagChars[8] ^ 9);
            bookingTagChars[5] = (char) (bookingTagChars[4] ^ 0);
            bookingTagChars[6] = (char) (bookingTagChars[3] ^ 9);
            bookingTab = addTab(new String(bookingTagChars).intern(), R.id.my_booking_fragment);

            // set tab label
            setTabLabel(getString(R.string.label_my_ticket), ticketTab);
            // setTabLabel writes into the title TextView inside each indicator layout.
            setTabLabel(getString(R.string.label_my_appointment), bookingTab);

            // Dividers between the tab indicators are only requested on Lollipop and later.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                tabHost.getTabWidget().setShowDividers(TabWidget.SHOW_DIVIDER_MIDDLE);
            }

        }else{
            // On tablets, two buttons stand in for tab indicators and this fragment handles their
            // clicks. The ticket button starts out highlighted.
            ticketButton = (TextView) getView().findViewById(R.id.tab_my_ticket_button);
            bookingButton = (TextView) getView().findViewById(R.id.tab_my_booking_button);
            ticketButton.setText(getString(R.string.label_my_ticket));
            bookingButton.setText(getString(R.string.label_my_appointment));
            ticketButton.setOnClickListener(this);
            bookingButton.setOnClickListener(this);
            ticketButton.setSelected(true);

        }

        // set content by arguments
        Bundle bundle = getArguments();
        // Without arguments, currentTab keeps its current field value: 0 at first, or whatever
        // onClick last set.
        if (bundle != null) {
            char[] currentTabKeyChars = new char[14];
            currentTabKeyChars[12] = (char) (0x393 ^ 0x3d6);
            currentTabKeyChars[6] = (char) (currentTabKeyChars[12] ^ 4);
            currentTabKeyChars[1] = (char) (currentTabKeyChars[12] ^ 0xb);
            currentTabKeyChars[9] = (char) (currentTabKeyChars[1] ^ 7);
            currentTabKeyChars[4] = (char) (currentTabKeyChars[6] ^ 0x1e);
            currentTabKeyChars[3] = (char) (currentTabKeyChars[12] ^ 0x11);
            currentTabKeyChars[5] = (char) (currentTabKeyChars[6] ^ 0x15);
            currentTabKeyChars[11] = (char) (currentTabKeyChars[1] ^ 0xa);
            currentTabKeyChars[7] = (char) (currentTabKeyChars[4] ^ 0x1d);
            currentTabKeyChars[0] = (char) (currentTabKeyChars[9] ^ 0);
            currentTabKeyChars[10] = (char) (currentTabKeyChars[12] ^ 0xb);
            currentTabKeyChars[8] = (char) (currentTabKeyChars[3] ^ 0xb);
            currentTabKeyChars[13] = (char) (currentTabKeyChars[1] ^ 0x16);
            currentTabKeyChars[2] = (char) (currentTabKeyChars[5] ^ 0x1d);
            // A missing key yields 0, the ticket side.
            currentTab = bundle.getInt(new String(currentTabKeyChars).intern(), 0);
            // On tablets the button highlight follows the index. Any value other than 0 or 1
            // leaves the highlight unchanged.
            if(Utils.isTabletDevice(getActivity())) {
                switch (currentTab) {
                    case 0:
                        selectTab(ticketButton);
                        break;
                    case 1:
                        selectTab(bookingButton);
                        break;
                }
            }
        }
        // On phones this shows the tab at currentTab, in the order the tabs were added: ticket
        // first, booking second.
        tabHost.setCurrentTab(currentTab);
        char[] messageChars = new char[9];
        messageChars[6] = (char) (0x64e0 ^ 0x64a9);
        messageChars[7] = (char) (messageChars[6] ^ 7);
        messageChars[5] = (char) (messageChars[7] ^ 0x1b);
        messageChars[8] = (char) (messageChars[6] ^ 0xe);
        messageChars[3] = (char) (messageChars[7] ^ 0x1b);
        messageChars[4] = (char) (messageChars[6] ^ 0xc);
        messageChars[2] = (char) (messageChars[6] ^ 0x18);
        messageChars[0] = (char) (messageChars[4] ^ 8);
        messageChars[1] = (char) (messageChars[6] ^ 0x10);
        // Passes a runtime-built string to showMessage.
        showMessage(new String(messageChars).intern());
        // Children are placed only when both containers exist in the current view. Otherwise no
        // transaction is made.
        if(getView()!= null && (getView().findViewById(R.id.my_ticket_fragment) != null) && (getView() != null) && (getView().findViewById(R.id.my_booking_fragment) != null)) {
            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
            if(Utils.isTabletDevice(getActivity())) {
                // The hidden flags are read from the fragment instances before commit, so they
                // reflect the state before this refresh. Example: currentTab is 1, ticket is
                // visible and booking is hidden, so the code queues show(booking) and
                // hide(ticket).
                fragmentTransaction.replace(R.id.my_ticket_fragment, tabletTicketFragment);
                fragmentTransaction.replace(R.id.my_booking_fragment, tabletBookingFragment);
                ticketHidden = tabletTicketFragment.isHidden();
                bookingHidden = tabletBookingFragment.isHidden();
                if (currentTab == 0) {
                    if(!bookingHidden) {
                        fragmentTransaction.hide(tabletBookingFragment);
                    }
                    if(ticketHidden) {
                        fragmentTransaction.show(tabletTicketFragment);
                    }
                } else if(currentTab == 1){
                    if(bookingHidden) {
                        fragmentTransaction.show(tabletBookingFragment);
                    }
                    if(!ticketHidden) {
                        fragmentTransaction.hide(tabletTicketFragment);
                    }
                }
            }else{
                // On phones both children are attached and the TabHost decides which container is
                // visible.
                fragmentTransaction.replace(R.id.my_ticket_fragment, ticketFragment);
                fragmentTransaction.replace(R.id.my_booking_fragment, bookingFragment);
            }
            // Commit schedules the transaction rather than running it at once.
            fragmentTransaction.commit();
        }

    }

    /**
     * Inflates an indicator without a parent, builds a spec with the given tag and uses the
     * container id as its content, then adds it. The indicator is returned so that its label can
     * be set afterwards.
     */
    private View addTab(String tab, int id) {

        View tabView = LayoutInflater.from(getActivity()).inflate(R.layout.apptheme_tab_indicator_holo, null);

        TabHost.TabSpec specs = tabHost.newTabSpec(tab)
                .setIndicator(tabView)
                .setContent(id);

        tabHost.addTab(specs);
        return tabView;

    }

    /**
     * Requires the tab view to contain a TextView with android.R.id.title.
     */
    private void setTabLabel(String label, View tab) {
        // set tab label
        ((TextView) tab.findViewById(android.R.id.title)).setText(label);
    }

    @Override
    public void onClick(View v){
        // The hidden flags are snapshotted first so that each case queues only the changes it
        // needs. The transaction is committed only inside the two button cases.
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        ticketHidden = tabletTicketFragment.isHidden();
        bookingHidden = tabletBookingFragment.isHidden();
        switch(v.getId()){
            // Example: tapping the ticket button while booking is showing queues hide(booking) and
            // show(ticket), commits, then sets currentTab to 0.
            case R.id.tab_my_ticket_button:
                if(!bookingHidden) {
                    fragmentTransaction.hide(tabletBookingFragment);
                }
                if(ticketHidden) {
                    fragmentTransaction.show(tabletTicketFragment);
                }
                fragmentTransaction.commit();
                currentTab =0;
                selectTab(v);
                break;
            case R.id.tab_my_booking_button:
                if(bookingHidden) {
                    fragmentTransaction.show(tabletBookingFragment);
                }
                if(!ticketHidden) {
                    fragmentTransaction.hide(tabletTicketFragment);
                }
                fragmentTransaction.commit();
                currentTab = 1;
                selectTab(v);
                break;
        }
    }

    /**
     * Moves the TabHost to the tab whose tag matches the view's tag, then highlights exactly one
     * button. A view that is neither button only affects the TabHost.
     */
    protected void selectTab(View v){
        this.tabHost.setCurrentTabByTag((String)v.getTag());
        if (v.equals(ticketButton)) {
            ticketButton.setSelected(true);
            bookingButton.setSelected(false);
        } else   if (v.equals(bookingButton)) {
            ticketButton.setSelected(false);
            bookingButton.setSelected(true);
        }
    }
    @Override
    public void refresh2() {
        // onVisible runs only when the home activity's needRefresh flag is set.
        if(this.getHomeActivity().needRefresh) this.onVisible();
    }

    @Override
    public void onVisible() {
        // Another runtime-built string, passed to showMessage on each visible event.
        char[] messageChars = new char[9];
        messageChars[8] = (char) (0x126e ^ 0x1229);
        messageChars[0] = (char) (messageChars[8] ^ 0xa);
        messageChars[5] = (char) (messageChars[8] ^ 0x12);
        messageChars[7] = (char) (messageChars[5] ^ 0x1b);
        messageChars[2] = (char) (messageChars[8] ^ 0x16);
        messageChars[4] = (char) (messageChars[8] ^ 2);
        messageChars[3] = (char) (messageChars[2] ^ 4);
        messageChars[6] = (char) (messageChars[0] ^ 4);
        messageChars[1] = (char) (messageChars[5] ^ 0xc);
        showMessage(new String(messageChars).intern());

        // Tablets reset the button texts and refresh the tablet children, while phones relabel the
        // tab indicators.
        if(Utils.isTabletDevice(getActivity())){
            ticketButton.setText(getString(R.string.label_my_ticket));
            bookingButton.setText(getString(R.string.label_my_appointment));
            tabletTicketFragment.refresh2();
            tabletBookingFragment.refresh2();
        }else {
            setTabLabel(getString(R.string.label_my_ticket), ticketTab);
            setTabLabel(getString(R.string.label_my_appointment), bookingTab);
        }

        // The phone children are refreshed on both device types.
        ticketFragment.refresh2();
        bookingFragment.refresh2();
    }
    @Override
    public void goBack() {
        // After the base navigation, the home menu is unlocked.
        // TicketDistributingConfirmationFragment locks it in its refresh.
        super.goBack();
        getHomeActivity().unlockMenu();
    }

    @Override
    public int getLayoutResID() {
        return R.layout.fragment_my_queuing;
    }
}
