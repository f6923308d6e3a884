/*
 * Handles the two callbacks of the promotion filter layout by reading and writing state on the
 * enclosing CreditcardYearPromotionListFragment; it keeps no state of its own. A filter change
 * logs the selection, sets pendingRestore, and fetches the offset for the selected promotion when
 * one exists. A filter search copies the checked-card map into the field for the current tab and
 * requires at least one card to be checked, showing an alert otherwise. After that check the
 * search either runs CreditcardFilterOffsetTask for the selected promotion or restarts the list
 * query through startPromotionQuery.
 */
package com.brilalix.com.fragment.promotion.tablet;

import android.support.v4.app.FragmentManager;

import com.brilalix.com.R;
import com.brilalix.com.fragment.AlertOkFragment;
import com.brilalix.com.util.Logger2;
import com.brilalix.com.widget.PromotionFilterLayout;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

class CreditcardFilterListener implements PromotionFilterLayout.FilterListener {
    /**
     * Enclosing fragment; every value this listener reads or changes lives there.
     */
    final CreditcardYearPromotionListFragment this$0;

    CreditcardFilterListener(CreditcardYearPromotionListFragment this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onFilterChanged() {
        // Builds the log tag one character at a time from XOR-ed character codes. The same pattern
        // builds every log text and dialog tag in this file.
        char[] tagChars = new char[12];
        tagChars[5] = (char) (0xffffb41f ^ 0xffffb472);
        tagChars[2] = (char) (tagChars[5] ^ 0x3d);
        tagChars[10] = (char) (tagChars[5] ^ 0x19);
        tagChars[9] = (char) (tagChars[5] ^ 0x1e);
        tagChars[8] = (char) (tagChars[9] ^ 0x1a);
        tagChars[1] = (char) (tagChars[2] ^ 0x13);
        tagChars[3] = (char) (tagChars[5] ^ 0x1f);
        tagChars[0] = (char) (tagChars[2] ^ 0x13);
        tagChars[6] = (char) (tagChars[0] ^ 0x2c);
        tagChars[7] = (char) (tagChars[3] ^ 0x3e);
        tagChars[11] = (char) (tagChars[6] ^ 0x29);
        tagChars[4] = (char) (tagChars[6] ^ 0);
        String tag = new String(tagChars).intern();
        char[] messageChars = new char[36];
        messageChars[6] = (char) (0x10de ^ 0x108c);
        messageChars[27] = (char) (messageChars[6] ^ 0x36);
        messageChars[16] = (char) (messageChars[27] ^ 0x16);
        messageChars[31] = (char) (messageChars[6] ^ 0x3f);
        messageChars[10] = (char) (messageChars[6] ^ 0x2b);
        messageChars[22] = (char) (messageChars[27] ^ 8);
        messageChars[11] = (char) (messageChars[27] ^ 0x5e);
        messageChars[2] = (char) (messageChars[22] ^ 0x28);
        messageChars[7] = (char) (messageChars[10] ^ 0x1c);
        messageChars[21] = (char) (messageChars[31] ^ 8);
        messageChars[1] = (char) (messageChars[21] ^ 0xb);
        messageChars[19] = (char) (messageChars[6] ^ 0x26);
        messageChars[28] = (char) (messageChars[10] ^ 0x30);
        messageChars[30] = (char) (messageChars[19] ^ 0x11);
        messageChars[14] = (char) (messageChars[27] ^ 0x11);
        messageChars[4] = (char) (messageChars[21] ^ 0x11);
        messageChars[20] = (char) (messageChars[11] ^ 0x69);
        messageChars[8] = (char) (messageChars[28] ^ 0x28);
        messageChars[33] = (char) (messageChars[28] ^ 0x2d);
        messageChars[13] = (char) (messageChars[22] ^ 0xf);
        messageChars[32] = (char) (messageChars[20] ^ 0x1a);
        messageChars[5] = (char) (messageChars[10] ^ 0x18);
        messageChars[23] = (char) (messageChars[22] ^ 9);
        messageChars[18] = (char) (messageChars[5] ^ 0xf);
        messageChars[34] = (char) (messageChars[4] ^ 0x59);
        messageChars[26] = (char) (messageChars[23] ^ 0);
        messageChars[9] = (char) (messageChars[28] ^ 0x2d);
        messageChars[29] = (char) (messageChars[21] ^ 0x11);
        messageChars[3] = (char) (messageChars[6] ^ 0x33);
        messageChars[35] = (char) (messageChars[10] ^ 0x47);
        messageChars[17] = (char) (messageChars[10] ^ 0x1c);
        messageChars[25] = (char) (messageChars[6] ^ 0x26);
        messageChars[0] = (char) (messageChars[20] ^ 0x3c);
        messageChars[12] = (char) (messageChars[28] ^ 0x69);
        messageChars[24] = (char) (messageChars[20] ^ 0x30);
        messageChars[15] = (char) (messageChars[2] ^ 0x36);
        // Appends selectedId to the message. String concatenation turns a null id into the text
        // null, so this line does not throw before the null check below.
        Logger2.info(tag, new String(messageChars).intern() + this.this$0.selectedId);
        // Set on every filter change, whether or not a promotion is selected.
        this.this$0.pendingRestore = true;
        // A second log entry and the offset fetch happen only when a promotion is selected.
        // Otherwise the method ends after setting the flag.
        if (this.this$0.selectedId != null) {
            char[] selectionTagChars = new char[12];
            selectionTagChars[8] = (char) (0x5b7b ^ 0x5b12);
            selectionTagChars[2] = (char) (selectionTagChars[8] ^ 0x39);
            selectionTagChars[0] = (char) (selectionTagChars[2] ^ 0x13);
            selectionTagChars[1] = (char) (selectionTagChars[2] ^ 0x13);
            selectionTagChars[11] = (char) (selectionTagChars[8] ^ 0x2f);
            selectionTagChars[6] = (char) (selectionTagChars[1] ^ 0x2c);
            selectionTagChars[5] = (char) (selectionTagChars[6] ^ 2);
            selectionTagChars[3] = (char) (selectionTagChars[5] ^ 0x1f);
            selectionTagChars[7] = (char) (selectionTagChars[6] ^ 0x23);
            selectionTagChars[4] = (char) (selectionTagChars[1] ^ 0x2c);
            selectionTagChars[9] = (char) (selectionTagChars[5] ^ 0x1e);
            selectionTagChars[10] = (char) (selectionTagChars[4] ^ 0x1b);
            String selectionTag = new String(selectionTagChars).intern();
            char[] selectionMessageChars = new char[28];
            selectionMessageChars[22] = (char) (0xffff9c1f ^ 0xffff9c71);
            selectionMessageChars[11] = (char) (selectionMessageChars[22] ^ 0x54);
            selectionMessageChars[19] = (char) (selectionMessageChars[11] ^ 0x1a);
            selectionMessageChars[26] = (char) (selectionMessageChars[22] ^ 0x43);
            selectionMessageChars[0] = (char) (selectionMessageChars[19] ^ 0x4f);
            selectionMessageChars[18] = (char) (selectionMessageChars[0] ^ 0xa);
            selectionMessageChars[13] = (char) (selectionMessageChars[11] ^ 0x52);
            selectionMessageChars[2] = (char) (selectionMessageChars[18] ^ 0x21);
            selectionMessageChars[12] = (char) (selectionMessageChars[22] ^ 0x4e);
            selectionMessageChars[7] = (char) (selectionMessageChars[18] ^ 0);
            selectionMessageChars[10] = (char) (selectionMessageChars[7] ^ 0x1c);
            selectionMessageChars[24] = (char) (selectionMessageChars[11] ^ 0x5f);
            selectionMessageChars[16] = (char) (selectionMessageChars[12] ^ 0x44);
            selectionMessageChars[1] = (char) (selectionMessageChars[26] ^ 0x43);
            selectionMessageChars[23] = (char) (selectionMessageChars[13] ^ 6);
            selectionMessageChars[17] = (char) (selectionMessageChars[12] ^ 0x4c);
            selectionMessageChars[27] = (char) (selectionMessageChars[19] ^ 0x1e);
            selectionMessageChars[20] = (char) (selectionMessageChars[24] ^ 7);
            selectionMessageChars[6] = (char) (selectionMessageChars[1] ^ 0x3c);
            selectionMessageChars[25] = (char) (selectionMessageChars[10] ^ 0xb);
            selectionMessageChars[4] = (char) (selectionMessageChars[18] ^ 0x11);
            selectionMessageChars[3] = (char) (selectionMessageChars[18] ^ 4);
            selectionMessageChars[21] = (char) (selectionMessageChars[0] ^ 0xe);
            selectionMessageChars[8] = (char) (selectionMessageChars[10] ^ 0x18);
            selectionMessageChars[14] = (char) (selectionMessageChars[1] ^ 0xf);
            selectionMessageChars[9] = (char) (selectionMessageChars[0] ^ 0xb);
            selectionMessageChars[15] = (char) (selectionMessageChars[19] ^ 0x4e);
            selectionMessageChars[5] = (char) (selectionMessageChars[25] ^ 0x13);
            Logger2.info(selectionTag, new String(selectionMessageChars).intern() + this.this$0.selectedId);
            // fetchOffset receives the same selectedId that was just logged.
            this.this$0.fetchOffset(this.this$0.selectedId);
        }
    }

    @Override
    public void onFilterSearch(Map<String, Boolean> creditCards) {
        // Stays false unless some entry in the copied map is true. An empty map therefore counts
        // as nothing checked and leads to the alert.
        boolean hasSelected = false;
        // A null map does nothing at all: no copy, no alert and no task.
        if (creditCards != null) {
            // Tab index 0 stores the map in platinumOffers, and any other index stores it in
            // yearOffers. Each search replaces the previous map with a fresh copy.
            int i = this.this$0.promotionFilter.getCurrentTabIndex();
            // At least one card has to be checked in the current tab
            if (i == 0) {
                this.this$0.platinumOffers = new HashMap<>();
                this.this$0.platinumOffers.putAll(creditCards);
                // The scan stops at the first true value. For example, with {A=false, B=true},
                // hasSelected becomes true once B is reached, whatever the order of iteration.
                Iterator<String> iterator = this.this$0.platinumOffers.keySet().iterator();
                while (true) {
                    if (!iterator.hasNext()) {
                        break;
                    }
                    String key = iterator.next();
                    if (this.this$0.platinumOffers.get(key).booleanValue()) {
                        hasSelected = true;
                        break;
                    }
                }
            } else {
                // Same as the tab 0 branch, except that the target field is yearOffers.
                this.this$0.yearOffers = new HashMap<>();
                this.this$0.yearOffers.putAll(creditCards);
                Iterator<String> yearIterator = this.this$0.yearOffers.keySet().iterator();
                while (true) {
                    if (!yearIterator.hasNext()) {
                        break;
                    }
                    String key2 = yearIterator.next();
                    if (this.this$0.yearOffers.get(key2).booleanValue()) {
                        hasSelected = true;
                        break;
                    }
                }
            }
            // The tab's map has already been replaced at this point. When nothing is checked, only
            // that copy changes: the alert is not cancelable and has no positive listener. The
            // return skips updateSelectedFilters and every task.
            if (!hasSelected) {
                AlertOkFragment alert = AlertOkFragment.newInstance(this.this$0.getString(R.string.promotion_credicard_error_select));
                alert.setCancelable(false);
                alert.setPositiveListener(null);
                FragmentManager supportFragmentManager = this.this$0.getActivity().getSupportFragmentManager();
                // Tag under which the alert is added to the activity's support FragmentManager.
                char[] dialogTagChars = new char[6];
                dialogTagChars[4] = (char) (0xffff9a51 ^ 0xffff9a3e);
                dialogTagChars[2] = (char) (dialogTagChars[4] ^ 0xe);
                dialogTagChars[0] = (char) (dialogTagChars[2] ^ 5);
                dialogTagChars[1] = (char) (dialogTagChars[0] ^ 0xd);
                dialogTagChars[5] = (char) (dialogTagChars[0] ^ 3);
                dialogTagChars[3] = (char) (dialogTagChars[2] ^ 0xd);
                alert.show(supportFragmentManager, new String(dialogTagChars).intern());
                return;
            }
            // Reached only when at least one card is checked.
            this.this$0.updateSelectedFilters();
            // With a selectedId that is neither null nor empty, the search goes through
            // CreditcardFilterOffsetTask. That task gets this listener, the id and the original
            // creditCards map rather than the copy. It runs with a dialog, and the return keeps
            // startPromotionQuery from running here.
            if (this.this$0.selectedId != null && !new String(new char[0]).intern().equals(this.this$0.selectedId)) {
                // cancelOffsetTask is called while offsetTask still refers to the previous task,
                // before the field is replaced.
                this.this$0.cancelOffsetTask();
                this.this$0.offsetTask = new CreditcardFilterOffsetTask(this, this.this$0.getHomeActivity(), this.this$0.selectedId, creditCards);
                this.this$0.offsetTask.withDialog().executeParallel(new Void[0]);
                return;
            }
            // With no selection, the list query starts directly.
            startPromotionQuery();
        }
    }

    /**
     * Restarts the list load in this order: resetPaging, then cancelListTask while listTask still
     * holds the previous task, then a new CreditcardFilterQueryTask is stored in listTask and
     * started with executeParallel. The results arrive later in that task's onResult.
     */
    final void startPromotionQuery() {
        this.this$0.resetPaging();
        this.this$0.cancelListTask();
        this.this$0.listTask = new CreditcardFilterQueryTask(this, this.this$0.getHomeActivity());
        this.this$0.listTask.executeParallel(new Void[0]);
    }
}
