/*
 * Confirmation step of a counter booking: it shows the entered data for checking, the left button
 * goes back to amend it, and the right button books the counter. Booking runs in CounterDataTask,
 * which calls DataManager.bookCounter. On a non-null result the task hides this fragment and adds
 * CounterBookingCompletionFragment to content_frame on the back stack. Only the latest task is
 * kept: starting another cancels the previous one, and clearFragments cancels the current one.
 */
package com.brilalix.com.fragment.queuing;

import android.content.Context;
import android.support.v4.app.FragmentTransaction;

import com.brilalix.com.ManagedAsyncTask;
import com.brilalix.com.R;
import com.brilalix.com.data.BranchData;
import com.brilalix.com.data.QueuingCounterData;
import com.brilalix.com.manager.DataManager;

public class CounterBookingConfirmationFragment extends BookingFormCFragment {
    public CounterBookingConfirmationFragment(QueuingCounterData counterRequestData, BranchData branch) {
        super(counterRequestData, branch);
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
        startLoadingCounter();
    }

    @Override
    protected void clearFragments() {
        // Cancels a pending booking when the base class clears fragments.
        if (loadTask != null)
            loadTask.cancelTask();
    }

    @Override
    protected int getTopBarTextRes() {
        return 3;
    }

    @Override
    protected int getTopBarIconRes() {
        return 2;
    }

    @Override
    protected String getTitle() {
        char[] chars = new char[13];
        chars[6] = (char) (0xfffffc1e ^ 0xfffffc4f);
        chars[3] = (char) (chars[6] ^ 0x18);
        chars[8] = (char) (chars[3] ^ 0xc);
        chars[1] = (char) (chars[8] ^ 0xb);
        chars[12] = (char) (chars[6] ^ 0x16);
        chars[11] = (char) (chars[3] ^ 7);
        chars[0] = (char) (chars[3] ^ 6);
        chars[2] = (char) (chars[3] ^ 5);
        chars[9] = (char) (chars[3] ^ 0x1c);
        chars[5] = (char) (chars[6] ^ 0x14);
        chars[4] = (char) (chars[0] ^ 1);
        chars[7] = (char) (chars[3] ^ 0x1c);
        chars[10] = (char) (chars[0] ^ 6);
        return new String(chars).intern();
    }

     @Override
     public void refresh() {
         super.refresh();
         getHomeActivity().setTitle(R.string.label_make_appointment);
         getHomeActivity().updateHeader();
         getHomeActivity().updateHeaderButtons();
     }

    /**
     * Holds the latest booking task; it stays null until the first confirm.
     */
    CounterDataTask loadTask;
    private void startLoadingCounter() {
        // Cancel the task first.

        if (loadTask != null)
            loadTask.cancelTask();

        loadTask = new CounterDataTask(getActivity());
        // The task takes no input, hence the empty Void array.
        loadTask.withDialog().executeParallel(new Void[0]);
    }

    /**
     * Background booking whose result type is QueuingCounterData; DataManager.BOOK_COUNTER is
     * handed to the ManagedAsyncTask base.
     */
    class CounterDataTask extends ManagedAsyncTask<Void, Void, QueuingCounterData> {
        public CounterDataTask(Context context) {
            super(context, DataManager.BOOK_COUNTER);
        }

        @Override
        protected QueuingCounterData fetchCounterData(Void... params) {
            // Any exception turns into a null result.
            try {
                return DataManager.getInstance().bookCounter();
            } catch (Exception e) {
            }
            return null;
        }

        @Override
        protected void showCompletion(QueuingCounterData counterData) {
            // A null result, including a failed booking, leaves this fragment on screen with
            // nothing added.
            if (counterData != null) {
                CounterBookingCompletionFragment completionFragment = new CounterBookingCompletionFragment(counterData,
                        CounterBookingConfirmationFragment.this.branchData);
                // The fragment is hidden rather than removed, so popping the back stack shows it
                // again.
                FragmentTransaction transaction = CounterBookingConfirmationFragment.this.getFragmentManager()
                        .beginTransaction()
                        .hide(CounterBookingConfirmationFragment.this);
                // The fragment tag is built from one seed like the other strings here.
                char[] tagChars = new char[20];
                tagChars[12] = (char) (0xffff9ec3 ^ 0xffff9e80);
                tagChars[11] = (char) (tagChars[12] ^ 0x1c);
                tagChars[1] = (char) (tagChars[12] ^ 2);
                tagChars[13] = (char) (tagChars[11] ^ 0x10);
                tagChars[4] = (char) (tagChars[1] ^ 3);
                tagChars[14] = (char) (tagChars[12] ^ 0xe);
                tagChars[0] = (char) (tagChars[13] ^ 0x1b);
                tagChars[7] = (char) (tagChars[13] ^ 4);
                tagChars[18] = (char) (tagChars[14] ^ 0x19);
                tagChars[8] = (char) (tagChars[18] ^ 0x1d);
                tagChars[17] = (char) (tagChars[0] ^ 0x11);
                tagChars[3] = (char) (tagChars[1] ^ 0x1e);
                tagChars[10] = (char) (tagChars[3] ^ 0x18);
                tagChars[16] = (char) (tagChars[17] ^ 9);
                tagChars[2] = (char) (tagChars[18] ^ 0x13);
                tagChars[6] = (char) (tagChars[0] ^ 0x1b);
                tagChars[19] = (char) (tagChars[16] ^ 9);
                tagChars[9] = (char) (tagChars[13] ^ 1);
                tagChars[15] = (char) (tagChars[12] ^ 0x13);
                tagChars[5] = (char) (tagChars[11] ^ 0x10);
                // addToBackStack(null) records the hide and the add together, so Back removes the
                // completion screen and reveals this one.
                transaction.add(R.id.content_frame, completionFragment, new String(tagChars).intern())
                        .addToBackStack(null).commit();
            }
        }
    }
}
