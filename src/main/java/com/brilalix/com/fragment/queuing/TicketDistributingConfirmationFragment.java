/*
 * Confirmation step for taking a queue ticket, built on BookingFormCFragment with ticket and
 * branch data passed to the constructor. The left button goes back. The right button dispatches a
 * background call with three string arguments, one holding the branch id, and then starts
 * QueuingTicketTask with a dialog. When the task returns a ticket, the code copies its reference
 * number into ticketData, logs it and writes it to LocalPrefsStore. It then removes the fragments,
 * restores the bottom bar and menu, clears the back stack and switches the home activity to
 * another fragment. refresh hides the bottom bar and locks the menu, and a null result leaves them
 * that way.
 */
package com.brilalix.com.fragment.queuing;

import android.content.Context;
import android.os.Bundle;

import com.brilalix.com.HomeActivity;
import com.brilalix.com.ManagedAsyncTask;
import com.brilalix.com.R;
import com.brilalix.com.data.BranchData;
import com.brilalix.com.data.QueuingTicketData;
import com.brilalix.com.fragment.BaseFragment;
import com.brilalix.com.manager.DataManager;
import com.brilalix.com.manager.LocalPrefsStore;
import com.brilalix.com.util.BackgroundTasks;
import com.brilalix.com.util.Logger2;

public class TicketDistributingConfirmationFragment extends BookingFormCFragment {

    /**
     * At most one task is tracked. loadTicket cancels the previous one before starting another,
     * and clearFragments cancels it as well.
     */
    QueuingTicketTask ticketTask;

    public TicketDistributingConfirmationFragment(QueuingTicketData ticketData, BranchData branchData) {
        super(ticketData, branchData);
    }

    @Override
    protected String getTopMessage() {
        return getString(R.string.label_please_check_and_confirm_info_correct);
    }

    @Override
    protected String getLeftButtonText() {
        return getString(R.string.label_amend);
    }

    @Override
    protected String getRightButtonText() {
        return getString(R.string.label_confirm3);
    }

    @Override
    protected void onLeftButtonClick() {
        goBack();
    }

    @Override
    protected void onRightButtonClick() {
        // The first argument is assembled char by char from XORs of slots filled earlier, so the
        // order of assignment matters.
        char[] firstArgChars = new char[9];
        firstArgChars[1] = (char) (0x1293 ^ 0x12d6);
        firstArgChars[4] = (char) (firstArgChars[1] ^ 0xc);
        firstArgChars[8] = (char) (firstArgChars[4] ^ 0x1d);
        firstArgChars[6] = (char) (firstArgChars[8] ^ 0x1f);
        firstArgChars[2] = (char) (firstArgChars[6] ^ 0x1f);
        firstArgChars[3] = (char) (firstArgChars[1] ^ 0x11);
        firstArgChars[5] = (char) (firstArgChars[2] ^ 0x17);
        firstArgChars[0] = (char) (firstArgChars[6] ^ 0xc);
        firstArgChars[7] = (char) (firstArgChars[8] ^ 0x11);
        String firstArg = new String(firstArgChars).intern();
        char[] emptyChars = new char[0];
        // The branch id is turned into a String by concatenation.
        String branchArg = new String(emptyChars).intern() + branchData.getBocbranchid();
        char[] thirdArgChars = new char[6];
        thirdArgChars[0] = (char) (0xffffffee ^ 0xffffffbd);
        thirdArgChars[4] = (char) (thirdArgChars[0] ^ 0x3a);
        thirdArgChars[5] = (char) (thirdArgChars[0] ^ 0x27);
        thirdArgChars[3] = (char) (thirdArgChars[0] ^ 0x3e);
        thirdArgChars[1] = (char) (thirdArgChars[4] ^ 0x1c);
        thirdArgChars[2] = (char) (thirdArgChars[4] ^ 0xb);
        BackgroundTasks.dispatchInBackgroundWithArgs(firstArg, branchArg, new String(thirdArgChars).intern());
        // The ticket request starts as soon as the dispatch call returns.
        loadTicket();
    }

    @Override
    protected void clearFragments() {
        if (ticketTask != null) ticketTask.cancelTask();
    }

    @Override
    public void refresh() {
        // The base refresh runs first, then the title, bottom bar and menu are set.
        // MyQueuingFragment.goBack and the success path in onResult unlock the menu again.
        super.refresh();

        getHomeActivity().setTitle(R.string.label_get_ticket);
        getHomeActivity().hideBottomBar();
        getHomeActivity().lockMenu();
    }

    private void loadTicket() {
        if (ticketTask != null) {
            ticketTask.cancelTask();
        }
        ticketTask = new QueuingTicketTask(getActivity());
        // The task runs with a dialog and is started through executeParallel.
        ticketTask.withDialog().executeParallel();
    }

    // AsyncTask
    class QueuingTicketTask extends ManagedAsyncTask<Void, Void, QueuingTicketData> {

        public QueuingTicketTask(Context context) {
            super(context, DataManager.TASK_QUEUING_TICKET);
        }

        @Override
        protected QueuingTicketData compute(Void... params) {
            // Any exception from the request is swallowed and gives null, so onResult does nothing
            // and the user stays on this screen.
            QueuingTicketData data = null;
            try {
                data = DataManager.getInstance().requestQueuingTicket();
            } catch (Exception e) {

            }
            return data;
        }

        @Override
        protected void onResult(QueuingTicketData data) {
            if (data != null) {

                // The reference number is copied onto the shared ticketData and then read back for
                // the log and for storage.
                ticketData.setRefNo(data.getRefNo());


                String refNo = ticketData.getRefNo();
                String TAG = BaseFragment.TAG;
                // The log line is the reference number between two runtime-built strings, each
                // assembled with the same XOR chaining.
                char[] prefixChars = new char[14];
                prefixChars[3] = (char) (0xbfd ^ 0xb94);
                prefixChars[2] = (char) (prefixChars[3] ^ 0xd);
                prefixChars[11] = (char) (prefixChars[3] ^ 6);
                prefixChars[9] = (char) (prefixChars[11] ^ 9);
                prefixChars[5] = (char) (prefixChars[11] ^ 8);
                prefixChars[0] = (char) (prefixChars[3] ^ 8);
                prefixChars[4] = (char) (prefixChars[11] ^ 1);
                prefixChars[6] = (char) (prefixChars[2] ^ 0x44);
                prefixChars[10] = (char) (prefixChars[2] ^ 0x2a);
                prefixChars[7] = (char) (prefixChars[4] ^ 0x1c);
                prefixChars[13] = (char) (prefixChars[11] ^ 0x4f);
                prefixChars[8] = (char) (prefixChars[2] ^ 1);
                prefixChars[1] = (char) (prefixChars[0] ^ 5);
                prefixChars[12] = (char) (prefixChars[3] ^ 0x47);
                String prefix = new String(prefixChars).intern();
                String refNoForLog = ticketData.getRefNo();
                char[] suffixChars = new char[8];
                suffixChars[7] = (char) (0xffffd71e ^ 0xffffd74e);
                suffixChars[4] = (char) (suffixChars[7] ^ 0x3f);
                suffixChars[0] = (char) (suffixChars[4] ^ 0x4f);
                suffixChars[1] = (char) (suffixChars[4] ^ 6);
                suffixChars[6] = (char) (suffixChars[0] ^ 0x73);
                suffixChars[5] = (char) (suffixChars[4] ^ 0x4f);
                suffixChars[3] = (char) (suffixChars[1] ^ 0x1d);
                suffixChars[2] = (char) (suffixChars[7] ^ 0x3e);
                Logger2.d(TAG, prefix + refNoForLog + new String(suffixChars).intern());

                // Stores the reference number through LocalPrefsStore using this fragment's
                // activity.
                LocalPrefsStore.writeString(TicketDistributingConfirmationFragment.this.getActivity(), refNo);

                // Failures while removing fragments are ignored so the navigation below still
                // runs.
                try {
                    removeAllFragments();
                } catch (Exception e) {
                }

                getHomeActivity().showBottomBar();
                getHomeActivity().unlockMenu();
                Bundle bundle = new Bundle();
                // The bundle holds the int 0 under a runtime-built key.
                char[] bundleKeyChars = new char[14];
                bundleKeyChars[7] = (char) (0xffffe980 ^ 0xffffe9c2);
                bundleKeyChars[13] = (char) (bundleKeyChars[7] ^ 0x1a);
                bundleKeyChars[11] = (char) (bundleKeyChars[13] ^ 0x1c);
                bundleKeyChars[9] = (char) (bundleKeyChars[13] ^ 0x11);
                bundleKeyChars[5] = (char) (bundleKeyChars[9] ^ 0x1d);
                bundleKeyChars[10] = (char) (bundleKeyChars[7] ^ 0xc);
                bundleKeyChars[8] = (char) (bundleKeyChars[11] ^ 0x1b);
                bundleKeyChars[0] = (char) (bundleKeyChars[11] ^ 0xd);
                bundleKeyChars[3] = (char) (bundleKeyChars[10] ^ 0x1a);
                bundleKeyChars[2] = (char) (bundleKeyChars[10] ^ 7);
                bundleKeyChars[12] = (char) (bundleKeyChars[11] ^ 1);
                bundleKeyChars[4] = (char) (bundleKeyChars[13] ^ 7);
                bundleKeyChars[1] = (char) (bundleKeyChars[9] ^ 7);
                bundleKeyChars[6] = (char) (bundleKeyChars[0] ^ 8);
                bundle.putInt(new String(bundleKeyChars).intern(), 0);

                // The back stack is cleared before switchFragment is called with a runtime-built
                // target name and the bundle.
                getHomeActivity().clearBackStack();
                HomeActivity activity = getHomeActivity();
                char[] targetChars = new char[9];
                targetChars[8] = (char) (0xfffff316 ^ 0xfffff351);
                targetChars[5] = (char) (targetChars[8] ^ 0x12);
                targetChars[3] = (char) (targetChars[5] ^ 0);
                targetChars[4] = (char) (targetChars[5] ^ 0x10);
                targetChars[0] = (char) (targetChars[8] ^ 0xa);
                targetChars[1] = (char) (targetChars[8] ^ 0x1e);
                targetChars[2] = (char) (targetChars[1] ^ 8);
                targetChars[7] = (char) (targetChars[3] ^ 0x1b);
                targetChars[6] = (char) (targetChars[8] ^ 0xe);
                activity.switchFragment(new String(targetChars).intern(), bundle);
            }
        }
    }

    /**
     * Returns a title assembled char by char from XORs of earlier slots.
     */
    @Override
    protected String getTitle() {
        char[] titleChars = new char[13];
        titleChars[5] = (char) (0xfffffa51 ^ 0xfffffa14);
        titleChars[3] = (char) (titleChars[5] ^ 0xc);
        titleChars[0] = (char) (titleChars[5] ^ 0xa);
        titleChars[1] = (char) (titleChars[3] ^ 7);
        titleChars[11] = (char) (titleChars[5] ^ 0xb);
        titleChars[8] = (char) (titleChars[3] ^ 0xc);
        titleChars[4] = (char) (titleChars[11] ^ 0);
        titleChars[6] = (char) (titleChars[5] ^ 0x14);
        titleChars[12] = (char) (titleChars[8] ^ 2);
        titleChars[9] = (char) (titleChars[3] ^ 0x1c);
        titleChars[7] = (char) (titleChars[4] ^ 0x1b);
        titleChars[2] = (char) (titleChars[5] ^ 9);
        titleChars[10] = (char) (titleChars[4] ^ 7);
        return new String(titleChars).intern();
    }

    @Override
    protected int getTopBarTextRes() {
        return 2;
    }

    @Override
    protected int getTopBarIconRes() {
        return 2;
    }

    @Override
    protected int getBranchNameLabelRes() {
        // Selects the ticket-specific label for the branch name.
        return R.string.label_ticket_branch_name;
    }
}
