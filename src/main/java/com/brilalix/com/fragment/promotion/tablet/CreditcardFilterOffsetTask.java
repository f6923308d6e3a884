/*
 * Handles the offset that comes back for a filter request and picks the next step against the
 * fragment that the listener belongs to. A null result is only logged as an error. If the offset
 * lies past the fragment's current page, pageSize is enlarged and any running list task is
 * cancelled. A CreditcardFilterMissingPagesTask then reloads the list, and once it finishes it
 * calls onFilterSearch again with the same filter map. If no items are loaded, the selected id is
 * logged; otherwise the listener's startPromotionQuery runs.
 */
package com.brilalix.com.fragment.promotion.tablet;

import android.content.Context;

import com.brilalix.com.data.PromotionOffsetData;
import com.brilalix.com.util.Logger2;

import java.util.Map;

/**
 * Offset task bound to one listener and one filter map. Both are fixed at construction and are
 * read back by the missing-pages task it may spawn.
 */
class CreditcardFilterOffsetTask extends PromotionAPIDetailFragment.PromotionOffsetTask {

    /**
     * Listener whose fragment (this$0) holds the page, pageSize, items, selectedId and listTask
     * fields that onResult reads and changes.
     */
    final CreditcardFilterListener this$1;
    /**
     * Raw map that is only handed back to onFilterSearch after a reload; nothing here reads or
     * modifies it.
     */
    final Map filter;

    CreditcardFilterOffsetTask(CreditcardFilterListener listener, Context context, String s, Map map) {
        // The base task is an inner class of the fragment, so the listener's enclosing fragment
        // must be supplied as the outer instance. Context and s go straight to the base
        // constructor.
        listener.this$0.super(context, s);
        this$1 = listener;
        filter = map;
    }

    @Override
    protected void onResult(PromotionOffsetData result) {
        // No offset data: log an error and stop, leaving page, pageSize and the list task
        // untouched.
        if (result == null) {
            // Both arguments to Logger2.e are assembled one character at a time at run time, with
            // each char derived from earlier ones by XOR.
            char[] cs = new char[12];
            cs[11] = (char) (0x45b6 ^ 0x45f0);
            cs[0] = (char) (cs[11] ^ 5);
            cs[1] = (char) (cs[11] ^ 5);
            cs[5] = (char) (cs[0] ^ 0x2e);
            cs[7] = (char) (cs[1] ^ 0xf);
            cs[6] = (char) (cs[1] ^ 0x2c);
            cs[3] = (char) (cs[11] ^ 0x34);
            cs[10] = (char) (cs[1] ^ 0x37);
            cs[4] = (char) (cs[10] ^ 0x1b);
            cs[2] = (char) (cs[0] ^ 0x13);
            cs[8] = (char) (cs[3] ^ 0x1b);
            cs[9] = (char) (cs[4] ^ 0x1c);
            String s = new String(cs).intern();
            char[] cs1 = new char[28];
            cs1[1] = (char) (0x74db ^ 0x74be);
            cs1[2] = (char) (cs1[1] ^ 0x11);
            cs1[18] = (char) (cs1[1] ^ 9);
            cs1[9] = (char) (cs1[18] ^ 0x2d);
            cs1[23] = (char) (cs1[2] ^ 0x54);
            cs1[27] = (char) (cs1[1] ^ 9);
            cs1[12] = (char) (cs1[2] ^ 0x4e);
            cs1[8] = (char) (cs1[18] ^ 0x18);
            cs1[25] = (char) (cs1[27] ^ 0x19);
            cs1[10] = (char) (cs1[18] ^ 0x1c);
            cs1[17] = (char) (cs1[1] ^ 0x10);
            cs1[15] = (char) (cs1[27] ^ 9);
            cs1[19] = (char) (cs1[10] ^ 4);
            cs1[16] = (char) (cs1[19] ^ 7);
            cs1[22] = (char) (cs1[9] ^ 0x32);
            cs1[5] = (char) (cs1[25] ^ 0x13);
            cs1[3] = (char) (cs1[23] ^ 0x6f);
            cs1[4] = (char) (cs1[16] ^ 0x15);
            cs1[24] = (char) (cs1[23] ^ 0x4e);
            cs1[6] = (char) (cs1[27] ^ 0x1f);
            cs1[14] = (char) (cs1[25] ^ 7);
            cs1[20] = (char) (cs1[3] ^ 0x6f);
            cs1[7] = (char) (cs1[4] ^ 3);
            cs1[21] = (char) (cs1[4] ^ 0xf);
            cs1[26] = (char) (cs1[3] ^ 0x23);
            cs1[13] = (char) (cs1[7] ^ 0x45);
            cs1[11] = (char) (cs1[3] ^ 0x26);
            cs1[0] = (char) (cs1[21] ^ 0xe);
            Logger2.e(s, new String(cs1).intern());
        } else if (this$1.this$0.page < result.getOffset()) {
            // The offset lies beyond the loaded pages: grow the page size and reload the list
            int dvs = (int) Math.ceil(result.getOffset() / 10D);
            // ceil(offset / 10) counts blocks of ten. The guard keeps the multiplier at 1 or more
            // when that quotient rounds to zero or below.
            int multiplier = dvs <= 0 ? 1 : dvs;
            // Example: offset 25, page 2 and pageSize 10 give ceil(2.5) = 3, so pageSize becomes
            // 10 * 3 - 2 = 28. An offset of exactly 10 gives a multiplier of 1, so pageSize only
            // shrinks by page.
            this$1.this$0.pageSize = this$1.this$0.pageSize * multiplier - this$1.this$0.page;
            char[] cs = new char[12];
            cs[11] = (char) (0x2150 ^ 0x2116);
            cs[0] = (char) (cs[11] ^ 5);
            cs[1] = (char) (cs[0] ^ 0);
            cs[7] = (char) (cs[0] ^ 0xf);
            cs[9] = (char) (cs[7] ^ 0x3f);
            cs[6] = (char) (cs[7] ^ 0x23);
            cs[10] = (char) (cs[11] ^ 0x32);
            cs[5] = (char) (cs[9] ^ 0x1e);
            cs[8] = (char) (cs[7] ^ 0x25);
            cs[4] = (char) (cs[1] ^ 0x2c);
            cs[2] = (char) (cs[8] ^ 0x39);
            cs[3] = (char) (cs[1] ^ 0x31);
            String s = new String(cs).intern();
            char[] cs1 = new char[32];
            cs1[19] = (char) (0x5738 ^ 0x5757);
            cs1[11] = (char) (cs1[19] ^ 6);
            cs1[26] = (char) (cs1[11] ^ 0xf);
            cs1[15] = (char) (cs1[19] ^ 0x2c);
            cs1[23] = (char) (cs1[19] ^ 0x4f);
            cs1[13] = (char) (cs1[26] ^ 9);
            cs1[2] = (char) (cs1[26] ^ 0x12);
            cs1[10] = (char) (cs1[15] ^ 0x33);
            cs1[6] = (char) (cs1[2] ^ 7);
            cs1[27] = (char) (cs1[23] ^ 0x53);
            cs1[8] = (char) (cs1[27] ^ 7);
            cs1[1] = (char) (cs1[15] ^ 0x26);
            cs1[3] = (char) (cs1[6] ^ 0x3c);
            cs1[22] = (char) (cs1[11] ^ 0x53);
            cs1[30] = (char) (cs1[10] ^ 0x5d);
            cs1[31] = (char) (cs1[19] ^ 0x51);
            cs1[25] = (char) (cs1[3] ^ 0x29);
            cs1[16] = (char) (cs1[8] ^ 1);
            cs1[20] = (char) (cs1[3] ^ 0x3c);
            cs1[29] = (char) (cs1[10] ^ 4);
            cs1[17] = (char) (cs1[26] ^ 0x15);
            cs1[0] = (char) (cs1[25] ^ 1);
            cs1[9] = (char) (cs1[3] ^ 0xe);
            cs1[28] = (char) (cs1[3] ^ 0x2a);
            cs1[12] = (char) (cs1[19] ^ 0x4f);
            cs1[18] = (char) (cs1[22] ^ 0x6a);
            cs1[21] = (char) (cs1[10] ^ 4);
            cs1[14] = (char) (cs1[13] ^ 1);
            cs1[4] = (char) (cs1[21] ^ 0x12);
            cs1[5] = (char) (cs1[10] ^ 0x16);
            cs1[7] = (char) (cs1[11] ^ 0xc);
            cs1[24] = (char) (cs1[11] ^ 6);
            String s1 = new String(cs1).intern();
            // This branch never changes page, so the log shows the unchanged page next to the
            // already updated pageSize.
            int page = this$1.this$0.page;
            char[] cs2 = new char[9];
            cs2[3] = (char) (0x42f2 ^ 0x429b);
            cs2[7] = (char) (cs2[3] ^ 0x44);
            cs2[4] = (char) (cs2[3] ^ 4);
            cs2[6] = (char) (cs2[3] ^ 0x1d);
            cs2[2] = (char) (cs2[4] ^ 1);
            cs2[5] = (char) (cs2[6] ^ 0x1d);
            cs2[8] = (char) (cs2[5] ^ 0x57);
            cs2[1] = (char) (cs2[4] ^ 0x4d);
            cs2[0] = (char) (cs2[8] ^ 5);
            // Debug log that joins three runtime-assembled strings with the page value and the new
            // pageSize.
            Logger2.d(s, s1 + page + new String(cs2).intern() + this$1.this$0.pageSize);
            // The running list task is cancelled before the listTask field is replaced by the
            // reload task below.
            this$1.this$0.cancelListTask();
            // The new task keeps a reference to this offset task. Through it, the task reaches the
            // listener and the filter map when its list result arrives.
            this$1.this$0.listTask = new CreditcardFilterMissingPagesTask(this, this$1.this$0.getHomeActivity());
            // withDialog and executeParallel are chained on the task just stored in listTask. The
            // empty Void array means the task is started with no parameters.
            this$1.this$0.listTask.withDialog().executeParallel(new Void[0]);
        } else if (this$1.this$0.items == null) {
            char[] cs = new char[12];
            cs[8] = (char) (0xffffef0f ^ 0xffffef66);
            cs[11] = (char) (cs[8] ^ 0x2f);
            cs[9] = (char) (cs[11] ^ 0x35);
            cs[7] = (char) (cs[9] ^ 0x3f);
            cs[2] = (char) (cs[9] ^ 0x23);
            cs[10] = (char) (cs[9] ^ 7);
            cs[4] = (char) (cs[10] ^ 0x1b);
            cs[1] = (char) (cs[11] ^ 5);
            cs[3] = (char) (cs[8] ^ 0x1b);
            cs[5] = (char) (cs[4] ^ 2);
            cs[0] = (char) (cs[3] ^ 0x31);
            cs[6] = (char) (cs[0] ^ 0x2c);
            String s = new String(cs).intern();
            char[] cs1 = new char[56];
            cs1[5] = (char) (0xffff85b1 ^ 0xffff85d7);
            cs1[54] = (char) (cs1[5] ^ 0x4b);
            cs1[42] = (char) (cs1[54] ^ 0x41);
            cs1[40] = (char) (cs1[5] ^ 0x35);
            cs1[25] = (char) (cs1[5] ^ 0x5b);
            cs1[6] = (char) (cs1[54] ^ 0x5e);
            cs1[27] = (char) (cs1[5] ^ 8);
            cs1[32] = (char) (cs1[5] ^ 0x46);
            cs1[43] = (char) (cs1[27] ^ 0xb);
            cs1[48] = (char) (cs1[54] ^ 0x64);
            cs1[55] = (char) (cs1[43] ^ 0x5b);
            cs1[0] = (char) (cs1[40] ^ 0x34);
            cs1[14] = (char) (cs1[0] ^ 0xa);
            cs1[37] = (char) (cs1[48] ^ 0x2c);
            cs1[46] = (char) (cs1[40] ^ 0x36);
            cs1[39] = (char) (cs1[14] ^ 0x19);
            cs1[2] = (char) (cs1[5] ^ 0x12);
            cs1[53] = (char) (cs1[39] ^ 0x10);
            cs1[11] = (char) (cs1[48] ^ 0x20);
            cs1[41] = (char) (cs1[11] ^ 0xc);
            cs1[18] = (char) (cs1[32] ^ 0x45);
            cs1[49] = (char) (cs1[14] ^ 0x19);
            cs1[33] = (char) (cs1[37] ^ 6);
            cs1[47] = (char) (cs1[27] ^ 0xa);
            cs1[29] = (char) (cs1[6] ^ 0x1f);
            cs1[45] = (char) (cs1[42] ^ 0x18);
            cs1[4] = (char) (cs1[5] ^ 0);
            cs1[12] = (char) (cs1[29] ^ 0x56);
            cs1[36] = (char) (cs1[43] ^ 0x17);
            cs1[15] = (char) (cs1[11] ^ 0x2a);
            cs1[13] = (char) (cs1[14] ^ 0x4d);
            cs1[31] = (char) (cs1[54] ^ 0x16);
            cs1[1] = (char) (cs1[32] ^ 0x45);
            cs1[44] = (char) (cs1[0] ^ 4);
            cs1[24] = (char) (cs1[55] ^ 3);
            cs1[23] = (char) (cs1[43] ^ 0x45);
            cs1[21] = (char) (cs1[46] ^ 0x16);
            cs1[20] = (char) (cs1[29] ^ 5);
            cs1[35] = (char) (cs1[4] ^ 0x14);
            cs1[19] = (char) (cs1[46] ^ 0x29);
            cs1[16] = (char) (cs1[13] ^ 0x41);
            cs1[17] = (char) (cs1[18] ^ 0x11);
            cs1[8] = (char) (cs1[40] ^ 0x27);
            cs1[28] = (char) (cs1[4] ^ 0x13);
            cs1[22] = (char) (cs1[43] ^ 0x11);
            cs1[7] = (char) (cs1[49] ^ 0x11);
            cs1[26] = (char) (cs1[20] ^ 0x49);
            cs1[52] = (char) (cs1[31] ^ 0x72);
            cs1[9] = (char) (cs1[52] ^ 8);
            cs1[34] = (char) (cs1[32] ^ 0x55);
            cs1[38] = (char) (cs1[8] ^ 0x1a);
            cs1[3] = (char) (cs1[6] ^ 0x3c);
            cs1[10] = (char) (cs1[13] ^ 0x50);
            cs1[30] = (char) (cs1[14] ^ 1);
            cs1[51] = (char) (cs1[45] ^ 0x19);
            cs1[50] = (char) (cs1[41] ^ 0);
            Logger2.log(s, new String(cs1).intern() + this$1.this$0.selectedId);
        } else {
            // Offset is within the loaded pages and items are present, so control returns to the
            // listener to run the promotion query.
            this$1.startPromotionQuery();
        }
    }
}
