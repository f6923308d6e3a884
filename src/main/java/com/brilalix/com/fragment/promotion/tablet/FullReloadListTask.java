/*
 * Replaces the promotion list of a PromotionAPIDetailFragment with a freshly loaded result, then
 * restores the row selection and view state. The task is an inner-class subclass of the fragment's
 * PromotionListTask. It reads and writes the fragment's fields directly: items, listAdapter, page,
 * pageSize, selectedId, selectedPosition and promotionList. In onResult, a non-empty list rebuilds
 * items and the adapter contents. An empty list keeps an existing adapter and resyncs page from
 * its row count, and a null list swaps in a new empty adapter. Selection is then resolved by id,
 * and setViewState gets page compared with totalSize plus a flag that is true only for a null
 * list.
 */
package com.brilalix.com.fragment.promotion.tablet;

import android.content.Context;

import com.brilalix.com.data.PromotionPagingData;
import com.brilalix.com.util.Logger2;

import java.util.ArrayList;
import java.util.List;

/**
 * Reload task whose constructor takes two sizes used after a result arrives: requestedSize only
 * feeds the closing log line, and totalSize decides the first argument of setViewState.
 */
class FullReloadListTask extends PromotionAPIDetailFragment.PromotionListTask {

    /**
     * Owning fragment; every step of onResult reads and writes its fields through this reference,
     * so the task changes shared UI state rather than returning values.
     */
    final PromotionAPIDetailFragment fragment;

    /**
     * Row count the reload asked for; it is compared with page only inside the closing log
     * message, so it affects no state.
     */
    final int requestedSize;

    /**
     * Threshold for the end-of-list flag: setViewState receives page >= totalSize, e.g. page 25
     * with totalSize 25 passes true, while page 20 passes false.
     */
    final int totalSize;

    FullReloadListTask(PromotionAPIDetailFragment promotionAPIDetailFragment, Context context, int requestedSize, int totalSize) {
        // PromotionListTask is an inner class of the fragment, so its constructor must be invoked
        // with an explicit enclosing instance; the same fragment is also kept in the field below.
        promotionAPIDetailFragment.super(context);
        this.fragment = promotionAPIDetailFragment;
        this.requestedSize = requestedSize;
        this.totalSize = totalSize;
    }

    /**
     * Applies a loaded list in three stages: replace or resync the list contents, resolve the
     * selected row, then set the view state. Null, empty and non-empty inputs take different paths
     * through each stage.
     */
    @Override
    protected void onResult(List<PromotionPagingData> list) {
        // Only a list with at least one element replaces the current contents; null and empty
        // results go to the else branch and leave items untouched.
        if (list != null && !list.isEmpty()) {
            // items becomes a new ArrayList filled from the result, so adding to or removing from
            // items later does not change the caller's list; the adapter is then pointed at this
            // new list.
            this.fragment.items = new ArrayList<>();
            this.fragment.items.addAll(list);
            this.fragment.listAdapter.setItems(this.fragment.items);
            this.fragment.listAdapter.notifyDataSetChanged();
            // page holds the number of loaded rows, not a page index: a 25-row result sets page to
            // 25, which later feeds the totalSize check.
            this.fragment.page = list.size();
            // The log tag is built from a char array whose elements are filled by chained XORs,
            // each derived from one set earlier, so the assignment order must be kept if any of
            // these lines is edited.
            char[] cs = new char[12];
            cs[7] = (char) (0x4f24 ^ 0x4f56);
            cs[3] = (char) (cs[7] ^ 0x17);
            cs[2] = (char) (cs[3] ^ 0x16);
            cs[6] = (char) (cs[2] ^ 0x15);
            cs[4] = (char) (cs[7] ^ 0x20);
            cs[1] = (char) (cs[4] ^ 0x33);
            cs[9] = (char) (cs[6] ^ 0x15);
            cs[8] = (char) (cs[4] ^ 0x37);
            cs[0] = (char) (cs[3] ^ 0x27);
            cs[11] = (char) (cs[8] ^ 0x45);
            cs[10] = (char) (cs[3] ^ 0xd);
            cs[5] = (char) (cs[8] ^ 0);
            // The tag appends the return value of fragment.showRetryDialog(), so that method runs
            // whenever this branch logs.
            String s = new String(cs).intern() + this.fragment.showRetryDialog();
            char[] cs1 = new char[12];
            cs1[7] = (char) (0x72e3 ^ 0x7290);
            cs1[10] = (char) (cs1[7] ^ 0x5e);
            cs1[4] = (char) (cs1[7] ^ 0x1c);
            cs1[6] = (char) (cs1[10] ^ 0x4b);
            cs1[3] = (char) (cs1[7] ^ 0x53);
            cs1[8] = (char) (cs1[10] ^ 0x48);
            cs1[5] = (char) (cs1[3] ^ 0x46);
            cs1[11] = (char) (cs1[8] ^ 0x5b);
            cs1[1] = (char) (cs1[4] ^ 0x5d);
            cs1[2] = (char) (cs1[6] ^ 0x5c);
            cs1[0] = (char) (cs1[3] ^ 3);
            cs1[9] = (char) (cs1[2] ^ 0x4e);
            String s1 = new String(cs1).intern();
            int page = this.fragment.page;
            char[] cs2 = new char[14];
            cs2[3] = (char) (0xffffb20f ^ 0xffffb26a);
            cs2[1] = (char) (cs2[3] ^ 0x45);
            cs2[13] = (char) (cs2[1] ^ 8);
            cs2[8] = (char) (cs2[3] ^ 9);
            cs2[12] = (char) (cs2[8] ^ 0x18);
            cs2[9] = (char) (cs2[8] ^ 5);
            cs2[10] = (char) (cs2[9] ^ 4);
            cs2[11] = (char) (cs2[13] ^ 0x41);
            cs2[6] = (char) (cs2[12] ^ 0);
            cs2[2] = (char) (cs2[3] ^ 0x17);
            cs2[0] = (char) (cs2[12] ^ 0x4f);
            cs2[5] = (char) (cs2[3] ^ 0);
            cs2[7] = (char) (cs2[0] ^ 0x1b);
            cs2[4] = (char) (cs2[2] ^ 1);
            String s2 = new String(cs2).intern();
            // pageSize is read here before it is reset to 10 further down, so this log reports the
            // value left from the previous load.
            int pageSize = this.fragment.pageSize;
            char[] cs3 = new char[27];
            cs3[16] = (char) (0x7bf1 ^ 0x7bb0);
            cs3[7] = (char) (cs3[16] ^ 0x2f);
            cs3[8] = (char) (cs3[7] ^ 0x1d);
            cs3[11] = (char) (cs3[8] ^ 0x1d);
            cs3[4] = (char) (cs3[16] ^ 0x61);
            cs3[17] = (char) (cs3[16] ^ 6);
            cs3[25] = (char) (cs3[16] ^ 8);
            cs3[19] = (char) (cs3[17] ^ 9);
            cs3[9] = (char) (cs3[4] ^ 0x54);
            cs3[10] = (char) (cs3[17] ^ 0x26);
            cs3[20] = (char) (cs3[10] ^ 0x26);
            cs3[6] = (char) (cs3[19] ^ 0x21);
            cs3[24] = (char) (cs3[10] ^ 0x2c);
            cs3[2] = (char) (cs3[20] ^ 0x33);
            cs3[14] = (char) (cs3[11] ^ 0x40);
            cs3[23] = (char) (cs3[25] ^ 0);
            cs3[15] = (char) (cs3[19] ^ 0x1e);
            cs3[12] = (char) (cs3[4] ^ 0x54);
            cs3[18] = (char) (cs3[10] ^ 0x28);
            cs3[3] = (char) (cs3[18] ^ 0x26);
            cs3[0] = (char) (cs3[6] ^ 0x46);
            cs3[13] = (char) (cs3[11] ^ 0x1d);
            cs3[5] = (char) (cs3[14] ^ 0x6d);
            cs3[26] = (char) (cs3[19] ^ 0x1a);
            cs3[1] = (char) (cs3[6] ^ 0x4f);
            cs3[22] = (char) (cs3[15] ^ 0x1c);
            cs3[21] = (char) (cs3[13] ^ 0x2c);
            Logger2.d(s, s1 + page + s2 + pageSize + new String(cs3).intern());
        } else {
            // Null or empty result: a message is logged first, with a suffix chosen by whether the
            // list is null or just empty, before either case changes any state.
            char[] cs = new char[15];
            cs[10] = (char) (0xffffaed4 ^ 0xffffaea0);
            cs[9] = (char) (cs[10] ^ 0x11);
            cs[3] = (char) (cs[10] ^ 0x19);
            cs[2] = (char) (cs[9] ^ 0xa);
            cs[8] = (char) (cs[9] ^ 0x21);
            cs[11] = (char) (cs[3] ^ 0xc);
            cs[6] = (char) (cs[9] ^ 0x35);
            cs[4] = (char) (cs[2] ^ 0);
            cs[7] = (char) (cs[4] ^ 0x26);
            cs[13] = (char) (cs[7] ^ 0x25);
            cs[0] = (char) (cs[9] ^ 0x35);
            cs[1] = (char) (cs[0] ^ 0x22);
            cs[14] = (char) (cs[0] ^ 0x16);
            cs[12] = (char) (cs[0] ^ 0x39);
            cs[5] = (char) (cs[2] ^ 0x2e);
            String s = new String(cs).intern();
            StringBuilder builder = new StringBuilder();
            char[] cs1 = new char[36];
            cs1[17] = (char) (0x5e0c ^ 0x5e5e);
            cs1[3] = (char) (cs1[17] ^ 0x72);
            cs1[10] = (char) (cs1[17] ^ 0x35);
            cs1[0] = (char) (cs1[10] ^ 0x44);
            cs1[19] = (char) (cs1[17] ^ 0x34);
            cs1[5] = (char) (cs1[3] ^ 0x4f);
            cs1[34] = (char) (cs1[10] ^ 0x14);
            cs1[7] = (char) (cs1[34] ^ 0x17);
            cs1[11] = (char) (cs1[3] ^ 0x64);
            cs1[30] = (char) (cs1[5] ^ 3);
            cs1[8] = (char) (cs1[0] ^ 0x4a);
            cs1[33] = (char) (cs1[0] ^ 0x4a);
            cs1[24] = (char) (cs1[5] ^ 0x55);
            cs1[12] = (char) (cs1[34] ^ 0x12);
            cs1[22] = (char) (cs1[11] ^ 0x37);
            cs1[14] = (char) (cs1[5] ^ 0xe);
            cs1[29] = (char) (cs1[3] ^ 0x55);
            cs1[21] = (char) (cs1[30] ^ 9);
            cs1[28] = (char) (cs1[5] ^ 0x1c);
            cs1[18] = (char) (cs1[24] ^ 0x5f);
            cs1[6] = (char) (cs1[24] ^ 0x5b);
            cs1[32] = (char) (cs1[30] ^ 0x4c);
            cs1[13] = (char) (cs1[14] ^ 0x15);
            cs1[35] = (char) (cs1[33] ^ 0x49);
            cs1[27] = (char) (cs1[17] ^ 0x37);
            cs1[4] = (char) (cs1[0] ^ 0x4f);
            cs1[2] = (char) (cs1[11] ^ 0x77);
            cs1[15] = (char) (cs1[33] ^ 0x26);
            cs1[1] = (char) (cs1[35] ^ 3);
            cs1[26] = (char) (cs1[24] ^ 0x48);
            cs1[16] = (char) (cs1[10] ^ 9);
            cs1[25] = (char) (cs1[35] ^ 0);
            cs1[20] = (char) (cs1[13] ^ 6);
            cs1[9] = (char) (cs1[26] ^ 0x1c);
            cs1[31] = (char) (cs1[30] ^ 0x18);
            cs1[23] = (char) (cs1[33] ^ 1);
            StringBuilder builder1 = builder.append(new String(cs1).intern());
            String s1;
            // The suffix differs between the null and the empty case, so the two can be told apart
            // in the log.
            if (list == null) {
                char[] cs2 = new char[4];
                cs2[1] = (char) (0xffffa36d ^ 0xffffa318);
                cs2[0] = (char) (cs2[1] ^ 0x1b);
                cs2[2] = (char) (cs2[0] ^ 2);
                cs2[3] = (char) (cs2[1] ^ 0x19);
                s1 = new String(cs2).intern();
            } else {
                char[] cs2 = new char[5];
                cs2[3] = (char) (0xe7c ^ 0xe08);
                cs2[0] = (char) (cs2[3] ^ 0x11);
                cs2[1] = (char) (cs2[3] ^ 0x19);
                cs2[2] = (char) (cs2[1] ^ 0x1d);
                cs2[4] = (char) (cs2[3] ^ 0xd);
                s1 = new String(cs2).intern();
            }
            Logger2.d(s, builder1.append(s1).toString());
            // A null result discards the old adapter and attaches a fresh one over an empty
            // ArrayList, so the list view shows no rows; items is not cleared here and still holds
            // the previous rows.
            if (list == null) {
                // The adapter is an inner class of the fragment, so it is created with the
                // fragment as its enclosing instance and the fragment's activity as context.
                this.fragment.listAdapter = this.fragment.new PromotionListAdapter(this.fragment.getActivity(), new ArrayList<>());
                this.fragment.promotionList.setAdapter(this.fragment.listAdapter);
            } else if (list.isEmpty() && this.fragment.listAdapter != null) {
                this.fragment.page = this.fragment.listAdapter.getCount();
                char[] cs2 = new char[12];
                cs2[6] = (char) (0x5b51 ^ 0x5b37);
                cs2[10] = (char) (cs2[6] ^ 0xe);
                cs2[2] = (char) (cs2[10] ^ 0x1b);
                cs2[9] = (char) (cs2[2] ^ 0);
                cs2[3] = (char) (cs2[10] ^ 0xd);
                cs2[5] = (char) (cs2[3] ^ 0);
                cs2[0] = (char) (cs2[3] ^ 0x27);
                cs2[11] = (char) (cs2[5] ^ 0x45);
                cs2[4] = (char) (cs2[6] ^ 0x34);
                cs2[1] = (char) (cs2[10] ^ 9);
                cs2[8] = (char) (cs2[1] ^ 4);
                cs2[7] = (char) (cs2[9] ^ 1);
                // As above, building this tag calls fragment.showRetryDialog().
                String s2 = new String(cs2).intern() + this.fragment.showRetryDialog();
                char[] cs3 = new char[12];
                cs3[7] = (char) (0xf53 ^ 0xf20);
                cs3[4] = (char) (cs3[7] ^ 0x1c);
                cs3[8] = (char) (cs3[4] ^ 0xa);
                cs3[0] = (char) (cs3[4] ^ 0x4c);
                cs3[5] = (char) (cs3[8] ^ 3);
                cs3[10] = (char) (cs3[4] ^ 0x42);
                cs3[2] = (char) (cs3[0] ^ 0x19);
                cs3[6] = (char) (cs3[2] ^ 0x5c);
                cs3[11] = (char) (cs3[0] ^ 0x1d);
                cs3[3] = (char) (cs3[2] ^ 0x1a);
                cs3[1] = (char) (cs3[2] ^ 9);
                cs3[9] = (char) (cs3[6] ^ 0x12);
                String s3 = new String(cs3).intern();
                int page = this.fragment.page;
                char[] cs4 = new char[14];
                cs4[5] = (char) (0x3c10 ^ 0x3c75);
                cs4[7] = (char) (cs4[5] ^ 0x45);
                cs4[1] = (char) (cs4[7] ^ 0);
                cs4[9] = (char) (cs4[7] ^ 0x49);
                cs4[3] = (char) (cs4[1] ^ 0x45);
                cs4[11] = (char) (cs4[3] ^ 0xc);
                cs4[2] = (char) (cs4[7] ^ 0x52);
                cs4[12] = (char) (cs4[7] ^ 0x54);
                cs4[8] = (char) (cs4[5] ^ 9);
                cs4[0] = (char) (cs4[12] ^ 0x4f);
                cs4[13] = (char) (cs4[5] ^ 0x4d);
                cs4[4] = (char) (cs4[12] ^ 7);
                cs4[6] = (char) (cs4[13] ^ 0x5c);
                cs4[10] = (char) (cs4[3] ^ 8);
                String s4 = new String(cs4).intern();
                // Again, the pageSize logged is the value from before the reset below.
                int pageSize = this.fragment.pageSize;
                char[] cs5 = new char[27];
                cs5[18] = (char) (0x3c55 ^ 0x3c1c);
                cs5[21] = (char) (cs5[18] ^ 0x16);
                cs5[10] = (char) (cs5[21] ^ 0x3e);
                cs5[19] = (char) (cs5[18] ^ 7);
                cs5[15] = (char) (cs5[21] ^ 0xf);
                cs5[13] = (char) (cs5[21] ^ 0x2c);
                cs5[20] = (char) (cs5[19] ^ 9);
                cs5[16] = (char) (cs5[19] ^ 0xf);
                cs5[6] = (char) (cs5[16] ^ 0x2e);
                cs5[8] = (char) (cs5[6] ^ 0x1c);
                cs5[2] = (char) (cs5[19] ^ 0x3a);
                cs5[23] = (char) (cs5[16] ^ 8);
                cs5[9] = (char) (cs5[21] ^ 0x2b);
                cs5[26] = (char) (cs5[23] ^ 0x1d);
                cs5[5] = (char) (cs5[10] ^ 0x22);
                cs5[3] = (char) (cs5[9] ^ 0x1b);
                cs5[12] = (char) (cs5[19] ^ 0x3a);
                cs5[0] = (char) (cs5[2] ^ 0x5d);
                cs5[4] = (char) (cs5[0] ^ 9);
                cs5[17] = (char) (cs5[15] ^ 0x17);
                cs5[1] = (char) (cs5[15] ^ 0x70);
                cs5[14] = (char) (cs5[13] ^ 0x5d);
                cs5[7] = (char) (cs5[15] ^ 0x3e);
                cs5[25] = (char) (cs5[7] ^ 0x27);
                cs5[11] = (char) (cs5[25] ^ 0x27);
                cs5[24] = (char) (cs5[19] ^ 3);
                cs5[22] = (char) (cs5[4] ^ 0x6c);
                Logger2.d(s2, s3 + page + s4 + pageSize + new String(cs5).intern());
            }
        }
        // noResult is never reassigned, so the second setViewState argument ends up true exactly
        // when list is null.
        boolean noResult = false;
        // Selection handling runs for empty lists as well as non-empty ones; only a null result
        // skips it and goes to onListLoaded instead.
        if (list != null) {
            // pageSize is reset to 10 for every non-null result, after the earlier log lines have
            // already reported the old value.
            this.fragment.pageSize = 10;
            char[] cs = new char[15];
            cs[12] = (char) (0xffffa48e ^ 0xffffa4e7);
            cs[0] = (char) (cs[12] ^ 0x39);
            cs[4] = (char) (cs[12] ^ 6);
            cs[10] = (char) (cs[12] ^ 0x1d);
            cs[14] = (char) (cs[4] ^ 0x29);
            cs[8] = (char) (cs[0] ^ 0x14);
            cs[2] = (char) (cs[14] ^ 0x29);
            cs[3] = (char) (cs[14] ^ 0x2b);
            cs[9] = (char) (cs[2] ^ 0xa);
            cs[6] = (char) (cs[3] ^ 0x3d);
            cs[11] = (char) (cs[10] ^ 0x15);
            cs[13] = (char) (cs[11] ^ 0xd);
            cs[7] = (char) (cs[11] ^ 0x28);
            cs[5] = (char) (cs[12] ^ 0x28);
            cs[1] = (char) (cs[5] ^ 0x33);
            String s = new String(cs).intern();
            char[] cs1 = new char[26];
            cs1[24] = (char) (0xffffe240 ^ 0xffffe26d);
            cs1[21] = (char) (cs1[24] ^ 0x40);
            cs1[5] = (char) (cs1[21] ^ 0x1f);
            cs1[3] = (char) (cs1[24] ^ 0x4e);
            cs1[22] = (char) (cs1[24] ^ 0x64);
            cs1[6] = (char) (cs1[22] ^ 0x3b);
            cs1[1] = (char) (cs1[22] ^ 0x78);
            cs1[0] = (char) (cs1[6] ^ 0x51);
            cs1[7] = (char) (cs1[5] ^ 0x17);
            cs1[16] = (char) (cs1[24] ^ 0x48);
            cs1[25] = (char) (cs1[5] ^ 0x4c);
            cs1[15] = (char) (cs1[3] ^ 0x17);
            cs1[20] = (char) (cs1[22] ^ 0x2c);
            cs1[2] = (char) (cs1[1] ^ 0x11);
            cs1[9] = (char) (cs1[7] ^ 0x11);
            cs1[4] = (char) (cs1[5] ^ 7);
            cs1[11] = (char) (cs1[3] ^ 6);
            cs1[23] = (char) (cs1[2] ^ 0x44);
            cs1[10] = (char) (cs1[7] ^ 0x36);
            cs1[17] = (char) (cs1[4] ^ 0x11);
            cs1[13] = (char) (cs1[22] ^ 0x2c);
            cs1[19] = (char) (cs1[22] ^ 0x3d);
            cs1[8] = (char) (cs1[15] ^ 0x1a);
            cs1[18] = (char) (cs1[4] ^ 0x3c);
            cs1[14] = (char) (cs1[10] ^ 0x30);
            cs1[12] = (char) (cs1[14] ^ 0xf);
            // Logs the selectedId that is about to be looked up.
            Logger2.d(s, new String(cs1).intern() + this.fragment.selectedId);
            // For an empty result, items was not replaced, so this check and the lookup below run
            // against the rows kept from the previous load.
            if (this.fragment.items != null && this.fragment.items.size() > 0) {
                // Defaults to the first row. It stays 0 when selectedId is null, when it equals
                // the comparison string below, or when no item carries that id.
                this.fragment.selectedPosition = 0;
                // Restore the previously selected promotion, if it is in the new list
                if (this.fragment.items != null && this.fragment.selectedId != null) {
                    String str = this.fragment.selectedId;
                    char[] cs2 = new char[0];
                    // The scan is skipped when selectedId equals the string built from the
                    // zero-length array on the line above.
                    if (!str.equals(new String(cs2).intern())) {
                        // Linear scan comparing each item's getId() with selectedId; the first
                        // match wins and breaks out, e.g. ids [a, b, c] with selectedId b give
                        // selectedPosition 1.
                        for (int i = 0; i < this.fragment.items.size(); i++) {
                            if (this.fragment.items.get(i).getId().equals(this.fragment.selectedId)) {
                                this.fragment.selectedPosition = i;
                                break;
                            }
                        }
                    }
                }
                char[] cs2 = new char[15];
                cs2[7] = (char) (0xffffbb57 ^ 0xffffbb1e);
                cs2[4] = (char) (cs2[7] ^ 0x26);
                cs2[3] = (char) (cs2[7] ^ 0x24);
                cs2[2] = (char) (cs2[7] ^ 0x26);
                cs2[14] = (char) (cs2[7] ^ 0xf);
                cs2[9] = (char) (cs2[4] ^ 0xa);
                cs2[0] = (char) (cs2[4] ^ 0x3f);
                cs2[6] = (char) (cs2[2] ^ 0x3f);
                cs2[10] = (char) (cs2[7] ^ 0x3d);
                cs2[8] = (char) (cs2[9] ^ 0x21);
                cs2[1] = (char) (cs2[6] ^ 0x22);
                cs2[11] = (char) (cs2[6] ^ 0x31);
                cs2[5] = (char) (cs2[3] ^ 0x2c);
                cs2[13] = (char) (cs2[9] ^ 9);
                cs2[12] = (char) (cs2[2] ^ 6);
                String s1 = new String(cs2).intern();
                char[] cs3 = new char[22];
                cs3[3] = (char) (0xffffda00 ^ 0xffffda63);
                cs3[14] = (char) (cs3[3] ^ 0);
                cs3[19] = (char) (cs3[14] ^ 7);
                cs3[2] = (char) (cs3[14] ^ 0x43);
                cs3[6] = (char) (cs3[14] ^ 0x11);
                cs3[5] = (char) (cs3[14] ^ 0x11);
                cs3[0] = (char) (cs3[2] ^ 3);
                cs3[11] = (char) (cs3[3] ^ 6);
                cs3[8] = (char) (cs3[5] ^ 0x1c);
                cs3[13] = (char) (cs3[3] ^ 6);
                cs3[12] = (char) (cs3[0] ^ 0x4f);
                cs3[18] = (char) (cs3[6] ^ 0x3b);
                cs3[9] = (char) (cs3[0] ^ 0x57);
                cs3[17] = (char) (cs3[0] ^ 0x47);
                cs3[4] = (char) (cs3[11] ^ 0x10);
                cs3[20] = (char) (cs3[3] ^ 0x4e);
                cs3[16] = (char) (cs3[19] ^ 1);
                cs3[15] = (char) (cs3[11] ^ 0x11);
                cs3[10] = (char) (cs3[14] ^ 0x30);
                cs3[7] = (char) (cs3[16] ^ 0);
                cs3[1] = (char) (cs3[18] ^ 0x7d);
                cs3[21] = (char) (cs3[11] ^ 0x5b);
                // Logs the resolved selectedPosition.
                Logger2.d(s1, new String(cs3).intern() + this.fragment.selectedPosition);
                // Both views must exist before the list is scrolled or the adapter is told about
                // the selection; updateSelection below runs either way.
                if (this.fragment.listAdapter != null && this.fragment.promotionList != null) {
                    if (this.fragment.keepSelection) {
                        // With keepSelection set, ListView.setSelectionFromTop scrolls so the
                        // selected row sits 100 pixels below the list's top edge.
                        this.fragment.promotionList.setSelectionFromTop(this.fragment.selectedPosition, 100);
                    }
                    this.fragment.listAdapter.setSelectedPosition(this.fragment.selectedPosition);
                }
                // Called after selectedPosition and the adapter are updated, so it sees the
                // restored index.
                this.fragment.updateSelection();
                // applyNow is triggered only when isApplyWebVisible reports true, and only after
                // the selection is in place.
                if (this.fragment.isApplyWebVisible()) {
                    this.fragment.applyNow();
                }
            } else {
                // No rows to select: -1 marks no selection, and none of the adapter, scroll or
                // apply steps run.
                this.fragment.selectedPosition = -1;
            }
        } else {
            // A null result is handed to the fragment's onListLoaded; the explicit cast gives the
            // null argument the static type List<PromotionPagingData>.
            this.fragment.onListLoaded((List<PromotionPagingData>) null);
        }
        // The closing summary log is written for every input. Building it calls showRetryDialog()
        // again and reports requestedSize, page, pageSize and whether page has reached
        // requestedSize.
        char[] cs = new char[15];
        cs[6] = (char) (0x130 ^ 0x160);
        cs[3] = (char) (cs[6] ^ 0x3d);
        cs[10] = (char) (cs[3] ^ 0x19);
        cs[12] = (char) (cs[6] ^ 0x39);
        cs[0] = (char) (cs[10] ^ 0x24);
        cs[9] = (char) (cs[10] ^ 0x11);
        cs[2] = (char) (cs[6] ^ 0x3f);
        cs[5] = (char) (cs[6] ^ 0x11);
        cs[14] = (char) (cs[10] ^ 0x32);
        cs[7] = (char) (cs[9] ^ 0x2c);
        cs[13] = (char) (cs[9] ^ 9);
        cs[8] = (char) (cs[12] ^ 0x2d);
        cs[11] = (char) (cs[0] ^ 0x31);
        cs[4] = (char) (cs[2] ^ 0);
        cs[1] = (char) (cs[12] ^ 0x1b);
        String s = new String(cs).intern();
        StringBuilder builder = new StringBuilder();
        char[] cs1 = new char[18];
        cs1[11] = (char) (0xffffa7cf ^ 0xffffa7aa);
        cs1[2] = (char) (cs1[11] ^ 0x11);
        cs1[7] = (char) (cs1[11] ^ 0xd);
        cs1[16] = (char) (cs1[2] ^ 0x13);
        cs1[13] = (char) (cs1[11] ^ 0x29);
        cs1[15] = (char) (cs1[11] ^ 0xb);
        cs1[12] = (char) (cs1[15] ^ 0xa);
        cs1[14] = (char) (cs1[13] ^ 0x2d);
        cs1[0] = (char) (cs1[13] ^ 0xd);
        cs1[3] = (char) (cs1[15] ^ 0xb);
        cs1[4] = (char) (cs1[3] ^ 0x17);
        cs1[1] = (char) (cs1[3] ^ 3);
        cs1[9] = (char) (cs1[4] ^ 0x1c);
        cs1[6] = (char) (cs1[9] ^ 0x2d);
        cs1[5] = (char) (cs1[7] ^ 0x48);
        cs1[8] = (char) (cs1[7] ^ 9);
        cs1[17] = (char) (cs1[14] ^ 0x41);
        cs1[10] = (char) (cs1[4] ^ 0x15);
        StringBuilder builder1 = builder.append(new String(cs1).intern()).append(this.fragment.showRetryDialog());
        char[] cs2 = new char[23];
        cs2[13] = (char) (0xffffcc80 ^ 0xffffcce5);
        cs2[2] = (char) (cs2[13] ^ 0xb);
        cs2[16] = (char) (cs2[2] ^ 0x4e);
        cs2[17] = (char) (cs2[13] ^ 0x15);
        cs2[3] = (char) (cs2[2] ^ 0x3e);
        cs2[22] = (char) (cs2[17] ^ 0x4e);
        cs2[6] = (char) (cs2[17] ^ 4);
        cs2[20] = (char) (cs2[16] ^ 0x56);
        cs2[0] = (char) (cs2[20] ^ 0x56);
        cs2[12] = (char) (cs2[6] ^ 0);
        cs2[7] = (char) (cs2[0] ^ 0x65);
        cs2[8] = (char) (cs2[0] ^ 0x58);
        cs2[14] = (char) (cs2[20] ^ 0x56);
        cs2[1] = (char) (cs2[2] ^ 1);
        cs2[11] = (char) (cs2[6] ^ 1);
        cs2[10] = (char) (cs2[7] ^ 0x26);
        cs2[9] = (char) (cs2[11] ^ 0x10);
        cs2[5] = (char) (cs2[12] ^ 7);
        cs2[18] = (char) (cs2[22] ^ 0x4c);
        cs2[4] = (char) (cs2[1] ^ 0);
        cs2[21] = (char) (cs2[7] ^ 0x68);
        cs2[15] = (char) (cs2[9] ^ 0x5f);
        cs2[19] = (char) (cs2[8] ^ 0x1d);
        StringBuilder builder2 = builder1.append(new String(cs2).intern()).append(this.requestedSize);
        char[] cs3 = new char[10];
        cs3[8] = (char) (0xffffd11b ^ 0xffffd136);
        cs3[3] = (char) (cs3[8] ^ 0x4b);
        cs3[4] = (char) (cs3[3] ^ 0);
        cs3[7] = (char) (cs3[8] ^ 0x59);
        cs3[9] = (char) (cs3[7] ^ 0x4a);
        cs3[0] = (char) (cs3[7] ^ 0x4f);
        cs3[2] = (char) (cs3[0] ^ 0x54);
        cs3[6] = (char) (cs3[4] ^ 3);
        cs3[1] = (char) (cs3[9] ^ 0x1e);
        cs3[5] = (char) (cs3[8] ^ 0x5e);
        StringBuilder builder3 = builder2.append(new String(cs3).intern()).append(this.fragment.page);
        char[] cs4 = new char[9];
        cs4[8] = (char) (0x47ad ^ 0x4793);
        cs4[2] = (char) (cs4[8] ^ 0x52);
        cs4[6] = (char) (cs4[2] ^ 0x18);
        cs4[4] = (char) (cs4[2] ^ 1);
        cs4[5] = (char) (cs4[2] ^ 5);
        cs4[1] = (char) (cs4[5] ^ 0x49);
        cs4[7] = (char) (cs4[2] ^ 0x41);
        cs4[0] = (char) (cs4[8] ^ 5);
        cs4[3] = (char) (cs4[4] ^ 4);
        StringBuilder builder4 = builder3.append(new String(cs4).intern()).append(this.fragment.pageSize);
        char[] cs5 = new char[16];
        cs5[5] = (char) (0xffffcd16 ^ 0xffffcd73);
        cs5[2] = (char) (cs5[5] ^ 4);
        cs5[4] = (char) (cs5[5] ^ 9);
        cs5[3] = (char) (cs5[5] ^ 7);
        cs5[13] = (char) (cs5[2] ^ 0xd);
        cs5[1] = (char) (cs5[3] ^ 0x42);
        cs5[14] = (char) (cs5[4] ^ 0x41);
        cs5[12] = (char) (cs5[14] ^ 0x41);
        cs5[6] = (char) (cs5[2] ^ 0x35);
        cs5[10] = (char) (cs5[3] ^ 0x10);
        cs5[7] = (char) (cs5[5] ^ 0xa);
        cs5[0] = (char) (cs5[14] ^ 0x16);
        cs5[8] = (char) (cs5[1] ^ 0x73);
        cs5[9] = (char) (cs5[12] ^ 0xf);
        cs5[15] = (char) (cs5[14] ^ 0x13);
        cs5[11] = (char) (cs5[10] ^ 0x1d);
        // page >= requestedSize is only printed here, e.g. requestedSize 20 with page 25 logs
        // true; nothing branches on it.
        Logger2.d(s, builder4.append(new String(cs5).intern()).append(this.fragment.page >= this.requestedSize).toString());
        // The first argument is page >= totalSize, and the second is true only for a null list. A
        // null result never touched page, so that comparison uses the count left from the previous
        // load.
        this.fragment.setViewState(this.fragment.page >= this.totalSize, list == null ? true : noResult);
    }
}
