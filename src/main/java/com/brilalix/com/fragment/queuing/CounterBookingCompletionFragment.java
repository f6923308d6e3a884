/*
 * Final step of a counter booking, built on BookingFormCFragment with the booked counter data. The
 * top message shows the booking's reference number. Each refresh adds that number to a string set
 * kept in LocalPrefsStore and logs it. The left button clears fragments, content and navigation,
 * then opens another page with an int argument of 1. The right button goes back. goBack and
 * onDestroy both remove all fragments, while clearFragments is left empty here.
 */
package com.brilalix.com.fragment.queuing;

import android.os.Bundle;

import com.brilalix.com.R;
import com.brilalix.com.data.BranchData;
import com.brilalix.com.data.QueuingCounterData;
import com.brilalix.com.manager.LocalPrefsStore;
import com.brilalix.com.util.Logger2;

import java.util.HashSet;
import java.util.Set;

public class CounterBookingCompletionFragment extends BookingFormCFragment {

    @Override
    protected String getTopMessage() {
        // The localized label is used as a format pattern, and the reference number fills its
        // placeholder.
        return String.format(getString(R.string.label_complete_booking), counterData.getRefNo());
    }

    public CounterBookingCompletionFragment(QueuingCounterData counterRequestData, BranchData branch) {
        super(counterRequestData, branch);
    }

    @Override
    protected String getLeftButtonText() {
        return getString(R.string.label_my_appointment);
    }

    @Override
    protected String getRightButtonText() {
        return getString(R.string.label_booking_again);
    }

    @Override
    protected void onLeftButtonClick() {
        // Any exception from removeAllFragments is swallowed so that the navigation steps below
        // still run.
        try {
            removeAllFragments();
        } catch (Exception e) { }
        // Content is cleared and one level popped before navigation is reset and the next page is
        // opened.
        getHomeActivity().clearContent();
        getHomeActivity().goBack();
        Bundle bundle = new Bundle();
        // Built the same way as other keys here: one constant seed, with each later element XORed
        // from one set earlier.
        char[] keyChars = new char[14];
        keyChars[7] = (char) (0x5076 ^ 0x5034);
        keyChars[1] = (char) (keyChars[7] ^ 0xc);
        keyChars[4] = (char) (keyChars[1] ^ 0x11);
        keyChars[0] = (char) (keyChars[1] ^ 7);
        keyChars[6] = (char) (keyChars[1] ^ 0xf);
        keyChars[13] = (char) (keyChars[7] ^ 0x1a);
        keyChars[12] = (char) (keyChars[0] ^ 0xc);
        keyChars[3] = (char) (keyChars[7] ^ 0x16);
        keyChars[2] = (char) (keyChars[3] ^ 0x1d);
        keyChars[9] = (char) (keyChars[4] ^ 0x16);
        keyChars[11] = (char) (keyChars[7] ^ 6);
        keyChars[8] = (char) (keyChars[0] ^ 0x16);
        keyChars[10] = (char) (keyChars[3] ^ 0x1a);
        keyChars[5] = (char) (keyChars[11] ^ 0x10);
        // Stores 1 under the assembled key for the page opened below.
        bundle.putInt(new String(keyChars).intern(), 1);
        // Reset comes before openPage, so the new page starts from fresh navigation state.
        getHomeActivity().resetNavigation();
        char[] pageChars = new char[9];
        pageChars[5] = (char) (0xffffb6fa ^ 0xffffb6af);
        pageChars[6] = (char) (pageChars[5] ^ 0x1c);
        pageChars[2] = (char) (pageChars[5] ^ 4);
        pageChars[8] = (char) (pageChars[6] ^ 0xe);
        pageChars[0] = (char) (pageChars[6] ^ 4);
        pageChars[3] = (char) (pageChars[8] ^ 0x12);
        pageChars[1] = (char) (pageChars[5] ^ 0xc);
        pageChars[4] = (char) (pageChars[6] ^ 0xc);
        pageChars[7] = (char) (pageChars[0] ^ 3);
        // The page name comes from pageChars, assembled with the same chained scheme.
        getHomeActivity().openPage(new String(pageChars).intern(), bundle);
    }

    @Override
    protected void onRightButtonClick() {
        goBack();
    }

    @Override
    protected int getTopBarTextRes() {
        // Same text value as the confirmation screen; only the icon value differs there (2 versus
        // 3 here).
        return 3;
    }

    @Override
    protected int getTopBarIconRes() {
        return 3;
    }

    @Override
    protected String getTitle() {
        // Assembled from a single seed like the other strings in this file.
        char[] chars = new char[13];
        chars[7] = (char) (0x45b4 ^ 0x45e1);
        chars[12] = (char) (chars[7] ^ 0x12);
        chars[5] = (char) (chars[12] ^ 2);
        chars[9] = (char) (chars[7] ^ 0);
        chars[0] = (char) (chars[7] ^ 0x1a);
        chars[2] = (char) (chars[7] ^ 0x19);
        chars[4] = (char) (chars[0] ^ 1);
        chars[6] = (char) (chars[5] ^ 0x14);
        chars[1] = (char) (chars[2] ^ 2);
        chars[3] = (char) (chars[0] ^ 6);
        chars[8] = (char) (chars[0] ^ 0xa);
        chars[10] = (char) (chars[3] ^ 0);
        chars[11] = (char) (chars[8] ^ 0xb);
        return new String(chars).intern();
    }

    @Override
    public void refresh() {
        super.refresh();
        getHomeActivity().setTitle(R.string.label_make_appointment);
        getHomeActivity().updateHeader();
        // The stored set, or an empty HashSet default, is copied into a new set, so the set
        // returned by the store is not changed in place.
        Set<String> keys = LocalPrefsStore.loadStringSet(this.getActivity(), new HashSet<String>());
        Set<String> updateKeys = new HashSet<String>();
        updateKeys.addAll(keys);
        // Adding a reference number that is already present leaves the set the same size.
        updateKeys.add(counterData.getRefNo());
        
        char[] prefixChars = new char[14];
        prefixChars[5] = (char) (0x7543 ^ 0x7524);
        prefixChars[8] = (char) (prefixChars[5] ^ 2);
        prefixChars[1] = (char) (prefixChars[8] ^ 1);
        prefixChars[3] = (char) (prefixChars[8] ^ 0xc);
        prefixChars[0] = (char) (prefixChars[1] ^ 5);
        prefixChars[9] = (char) (prefixChars[5] ^ 1);
        prefixChars[4] = (char) (prefixChars[0] ^ 0xf);
        prefixChars[12] = (char) (prefixChars[1] ^ 0x4a);
        prefixChars[6] = (char) (prefixChars[3] ^ 0x49);
        prefixChars[7] = (char) (prefixChars[8] ^ 0x17);
        prefixChars[10] = (char) (prefixChars[1] ^ 0x2a);
        prefixChars[2] = (char) (prefixChars[4] ^ 0xa);
        prefixChars[11] = (char) (prefixChars[5] ^ 8);
        prefixChars[13] = (char) (prefixChars[11] ^ 0x4f);
        String prefix = new String(prefixChars).intern();
        String refNo = counterData.getRefNo();
        char[] suffixChars = new char[8];
        suffixChars[6] = (char) (0x2024 ^ 0x2077);
        suffixChars[1] = (char) (suffixChars[6] ^ 0x3a);
        suffixChars[0] = (char) (suffixChars[6] ^ 0x73);
        suffixChars[5] = (char) (suffixChars[1] ^ 0x49);
        suffixChars[7] = (char) (suffixChars[0] ^ 0x70);
        suffixChars[4] = (char) (suffixChars[0] ^ 0x4f);
        suffixChars[2] = (char) (suffixChars[4] ^ 1);
        suffixChars[3] = (char) (suffixChars[5] ^ 0x54);
        // Logs the reference number wrapped between two assembled strings.
        Logger2.d(TAG, prefix + refNo + new String(suffixChars).intern());
        // The whole updated set is written back, with the old keys plus this reference number.
        LocalPrefsStore.saveStringSet(this.getActivity(), updateKeys);
    }

    @Override
    public void goBack() {
        super.goBack();
        // onDestroy also calls this, so removeAllFragments can run more than once for the same
        // instance.
        removeAllFragments();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        removeAllFragments();
    }

    @Override
    protected void clearFragments() {
    }
}
