/*
 * Handles the result of a promotion offset lookup for one target id and moves the fragment's list
 * selection to that id. A null result is only logged. When the fragment's page is below the
 * returned offset, this task enlarges the fragment's pageSize and replaces the running list task
 * with a MissingPagesListTask. That task calls fetchOffset again with the same target id once its
 * list result is handled. Otherwise the task searches the fragment's items for the id and selects
 * the match in the adapter, the list view and the fragment, or, if items is still null, records
 * the id in selectedId.
 */
package com.brilalix.com.fragment.promotion.tablet;

import android.content.Context;

import com.brilalix.com.data.PromotionOffsetData;
import com.brilalix.com.data.PromotionPagingData;
import com.brilalix.com.util.Logger2;

/**
 * Extends an inner class of PromotionAPIDetailFragment, so each instance is bound to the fragment
 * passed to the constructor. The same fragment is also kept in a field because the result handler
 * reads and writes its state directly.
 */
class SelectItemOffsetTask extends PromotionAPIDetailFragment.PromotionOffsetTask
{
    /**
     * Fragment whose paging fields, item list, adapter and selection this task reads and updates;
     * MissingPagesListTask also reaches the fragment through this field.
     */
    final PromotionAPIDetailFragment fragment;
    /**
     * Id of the promotion to select; it is compared with each item's id and passed on to
     * fetchOffset or selectedId.
     */
    final String targetId;
    
    SelectItemOffsetTask(final PromotionAPIDetailFragment fragment, final Context context, final String s, final String targetId) {
        // Qualified superclass constructor call: the inner superclass needs an enclosing fragment
        // instance, and the context and string are passed through unchanged.
        fragment.super(context, s);
        this.fragment = fragment;
        this.targetId = targetId;
    }
    
    /**
     * Runs with the offset lookup result. Each branch ends in a log entry, a new list request, a
     * selection change, or nothing when no item matches.
     */
    @Override
    protected void onResult(final PromotionOffsetData d) {
        // A null result ends the handling here with an error log; no retry is started and the
        // selection is left as it was.
        if (d == null) {
            // The tag is built at run time in a char array. One character comes from XORing two
            // constants, and each other character is an already filled character XORed with a
            // constant. The assignments therefore depend on their order, and editing any constant
            // changes the text.
            final char[] tagChars = new char[15];
            tagChars[14] = (char) (0x1708 ^ 0x174e);
            tagChars[1] = (char) (tagChars[14] ^ 0x34);
            tagChars[10] = (char) (tagChars[14] ^ 0x32);
            tagChars[11] = (char) (tagChars[10] ^ 0x15);
            tagChars[12] = (char) (tagChars[1] ^ 0x1b);
            tagChars[9] = (char) (tagChars[14] ^ 0x23);
            tagChars[8] = (char) (tagChars[1] ^ 0x36);
            tagChars[5] = (char) (tagChars[10] ^ 0x35);
            tagChars[0] = (char) (tagChars[5] ^ 0x11);
            tagChars[6] = (char) (tagChars[14] ^ 0x16);
            tagChars[4] = (char) (tagChars[6] ^ 0x3f);
            tagChars[7] = (char) (tagChars[5] ^ 8);
            tagChars[13] = (char) (tagChars[0] ^ 0x3c);
            tagChars[3] = (char) (tagChars[6] ^ 0x3d);
            tagChars[2] = (char) (tagChars[6] ^ 0x3f);
            // Interning returns the pooled instance shared by equal strings; each branch below
            // builds its tag with the same 15-character scheme.
            final String tag = new String(tagChars).intern();
            // The error message is assembled the same way from 28 characters and passed with the
            // tag to Logger2.e.
            final char[] messageChars = new char[28];
            messageChars[7] = (char) (0x380b ^ 0x386e);
            messageChars[21] = (char) (messageChars[7] ^ 0xc);
            messageChars[5] = (char) (messageChars[7] ^ 3);
            messageChars[14] = (char) (messageChars[21] ^ 0x1b);
            messageChars[25] = (char) (messageChars[21] ^ 0x1c);
            messageChars[23] = (char) (messageChars[7] ^ 0x45);
            messageChars[13] = (char) (messageChars[14] ^ 0x52);
            messageChars[4] = (char) (messageChars[25] ^ 0x13);
            messageChars[8] = (char) (messageChars[7] ^ 0x11);
            messageChars[6] = (char) (messageChars[14] ^ 1);
            messageChars[9] = (char) (messageChars[5] ^ 0x27);
            messageChars[16] = (char) (messageChars[4] ^ 0x15);
            messageChars[2] = (char) (messageChars[6] ^ 7);
            messageChars[22] = (char) (messageChars[25] ^ 6);
            messageChars[20] = (char) (messageChars[4] ^ 0x46);
            messageChars[15] = (char) (messageChars[21] ^ 0xc);
            messageChars[10] = (char) (messageChars[8] ^ 4);
            messageChars[11] = (char) (messageChars[21] ^ 0);
            messageChars[18] = (char) (messageChars[7] ^ 9);
            messageChars[17] = (char) (messageChars[18] ^ 0x19);
            messageChars[24] = (char) (messageChars[4] ^ 8);
            messageChars[26] = (char) (messageChars[7] ^ 9);
            messageChars[19] = (char) (messageChars[13] ^ 0x54);
            messageChars[1] = (char) (messageChars[7] ^ 0);
            messageChars[12] = (char) (messageChars[13] ^ 0x1a);
            messageChars[27] = (char) (messageChars[4] ^ 0xa);
            messageChars[3] = (char) (messageChars[1] ^ 0x2a);
            messageChars[0] = (char) (messageChars[7] ^ 2);
            Logger2.e(tag, new String(messageChars).intern());
        }
        else {
            // Position counter for the item search below. It advances once per item that does not
            // match, so on a match it equals that item's index in iteration order.
            int n = 0;
            // This branch is taken only when the fragment's page is strictly less than the offset;
            // an equal or larger page goes to the item search instead.
            if (this.fragment.page < d.getOffset()) {
                int pageSize;
                // Dividing by 10.0 makes the division floating point, so ceil rounds up: an offset
                // of 25 gives ceil(2.5) = 3, and an offset of 20 gives exactly 2.
                if ((pageSize = (int)Math.ceil(d.getOffset() / 10.0)) <= 0) {
                    // A factor below 1 is raised to 1, so the multiplication below never scales
                    // pageSize down to zero or flips its sign.
                    pageSize = 1;
                }
                // Scales the current pageSize by the factor and subtracts page. For example,
                // pageSize 10, factor 3 and page 5 give 10 * 3 - 5 = 25. The new value is stored
                // on the fragment before it is logged and before the new list task is created.
                this.fragment.pageSize = this.fragment.pageSize * pageSize - this.fragment.page;
                // Debug tag, built in the same run-time way as the tag above.
                final char[] tagChars = new char[15];
                tagChars[2] = (char) (0x5ba6 ^ 0x5bc9);
                tagChars[3] = (char) (tagChars[2] ^ 2);
                tagChars[11] = (char) (tagChars[2] ^ 0xe);
                tagChars[6] = (char) (tagChars[2] ^ 0x3f);
                tagChars[12] = (char) (tagChars[3] ^ 4);
                tagChars[7] = (char) (tagChars[3] ^ 0x24);
                tagChars[4] = (char) (tagChars[6] ^ 0x3f);
                tagChars[1] = (char) (tagChars[3] ^ 0x1f);
                tagChars[13] = (char) (tagChars[4] ^ 3);
                tagChars[9] = (char) (tagChars[1] ^ 0x17);
                tagChars[10] = (char) (tagChars[1] ^ 6);
                tagChars[14] = (char) (tagChars[10] ^ 0x32);
                tagChars[8] = (char) (tagChars[13] ^ 0x28);
                tagChars[5] = (char) (tagChars[11] ^ 0x20);
                tagChars[0] = (char) (tagChars[3] ^ 0x3d);
                final String tag = new String(tagChars).intern();
                // The 32-character message prefix is followed in the log line by the page number,
                // a 9-character separator and the new pageSize, in that order.
                final char[] messageChars = new char[32];
                messageChars[16] = (char) (0xffffe5a0 ^ 0xffffe5d5);
                messageChars[13] = (char) (messageChars[16] ^ 0x1a);
                messageChars[31] = (char) (messageChars[16] ^ 0x4b);
                messageChars[21] = (char) (messageChars[16] ^ 1);
                messageChars[15] = (char) (messageChars[31] ^ 0x7d);
                messageChars[10] = (char) (messageChars[31] ^ 0x4e);
                messageChars[12] = (char) (messageChars[21] ^ 0x54);
                messageChars[20] = (char) (messageChars[13] ^ 0x1c);
                messageChars[30] = (char) (messageChars[21] ^ 0x59);
                messageChars[3] = (char) (messageChars[13] ^ 0x20);
                messageChars[29] = (char) (messageChars[15] ^ 0x37);
                messageChars[11] = (char) (messageChars[16] ^ 0x1c);
                messageChars[25] = (char) (messageChars[30] ^ 0x4b);
                messageChars[22] = (char) (messageChars[16] ^ 0x4f);
                messageChars[9] = (char) (messageChars[15] ^ 2);
                messageChars[27] = (char) (messageChars[31] ^ 0x4d);
                messageChars[6] = (char) (messageChars[20] ^ 0);
                messageChars[17] = (char) (messageChars[21] ^ 7);
                messageChars[7] = (char) (messageChars[30] ^ 0x48);
                messageChars[19] = (char) (messageChars[10] ^ 0x1f);
                messageChars[23] = (char) (messageChars[22] ^ 0x1a);
                messageChars[0] = (char) (messageChars[17] ^ 0x14);
                messageChars[28] = (char) (messageChars[31] ^ 0x5b);
                messageChars[24] = (char) (messageChars[16] ^ 0x1a);
                messageChars[5] = (char) (messageChars[28] ^ 3);
                messageChars[8] = (char) (messageChars[3] ^ 0x3b);
                messageChars[1] = (char) (messageChars[22] ^ 0x5f);
                messageChars[14] = (char) (messageChars[9] ^ 0x2f);
                messageChars[2] = (char) (messageChars[13] ^ 0x1b);
                messageChars[4] = (char) (messageChars[23] ^ 0x46);
                messageChars[18] = (char) (messageChars[29] ^ 0x24);
                messageChars[26] = (char) (messageChars[22] ^ 0x5c);
                final String message = new String(messageChars).intern();
                // Both values are read after pageSize was changed, so the log shows the updated
                // pageSize next to the unchanged page.
                final int page = this.fragment.page;
                final char[] separatorChars = new char[9];
                separatorChars[1] = (char) (0x4c51 ^ 0x4c71);
                separatorChars[4] = (char) (separatorChars[1] ^ 0x4d);
                separatorChars[2] = (char) (separatorChars[4] ^ 1);
                separatorChars[6] = (char) (separatorChars[1] ^ 0x54);
                separatorChars[3] = (char) (separatorChars[2] ^ 5);
                separatorChars[7] = (char) (separatorChars[2] ^ 0x41);
                separatorChars[8] = (char) (separatorChars[1] ^ 0x1e);
                separatorChars[5] = (char) (separatorChars[6] ^ 0x1d);
                separatorChars[0] = (char) (separatorChars[4] ^ 0x56);
                final String separator = new String(separatorChars).intern();
                final int pageSize2 = this.fragment.pageSize;
                final StringBuilder sb = new StringBuilder(String.valueOf(message));
                sb.append(page);
                sb.append(separator);
                sb.append(pageSize2);
                Logger2.d(tag, sb.toString());
                // The current list task is handed to cancelListTask while the fragment's listTask
                // field still refers to it, before the field is overwritten below.
                this.fragment.cancelListTask();
                // MissingPagesListTask keeps this task so that, after its list result, it can call
                // fetchOffset with the same targetId; the fragment's home activity serves as the
                // context.
                this.fragment.listTask = new MissingPagesListTask(this, this.fragment.getHomeActivity());
                // withDialog is chained before executeParallel, and the empty Void array is passed
                // as the task's argument list.
                this.fragment.listTask.withDialog().executeParallel(new Void[0]);
            }
            else {
                // A null item list skips the search and falls through to storing the target id in
                // selectedId instead.
                if (this.fragment.items != null) {
                    for (final PromotionPagingData promotionPagingData : this.fragment.items) {
                        // equals is called on each item's id, so item ids must be non-null. A null
                        // targetId never matches, and the loop then ends without selecting
                        // anything.
                        if (promotionPagingData.getId().equals(this.targetId)) {
                            // The debug tag and a 31-character message prefix are built in the
                            // same run-time way, and the target id is appended to the prefix.
                            final char[] tagChars = new char[15];
                            tagChars[9] = (char) (0x3049 ^ 0x302c);
                            tagChars[11] = (char) (tagChars[9] ^ 4);
                            tagChars[7] = (char) (tagChars[11] ^ 0x28);
                            tagChars[8] = (char) (tagChars[7] ^ 0xd);
                            tagChars[1] = (char) (tagChars[11] ^ 0x13);
                            tagChars[0] = (char) (tagChars[1] ^ 0x22);
                            tagChars[5] = (char) (tagChars[9] ^ 0x24);
                            tagChars[4] = (char) (tagChars[0] ^ 0x3f);
                            tagChars[10] = (char) (tagChars[1] ^ 6);
                            tagChars[2] = (char) (tagChars[9] ^ 0xa);
                            tagChars[12] = (char) (tagChars[8] ^ 0x2d);
                            tagChars[3] = (char) (tagChars[5] ^ 0x2c);
                            tagChars[14] = (char) (tagChars[12] ^ 0x2f);
                            tagChars[13] = (char) (tagChars[1] ^ 0x1e);
                            tagChars[6] = (char) (tagChars[13] ^ 0x3c);
                            final String tag = new String(tagChars).intern();
                            final char[] messageChars = new char[31];
                            messageChars[2] = (char) (0xffffd5a4 ^ 0xffffd5d0);
                            messageChars[12] = (char) (messageChars[2] ^ 0x4e);
                            messageChars[17] = (char) (messageChars[2] ^ 0x1a);
                            messageChars[23] = (char) (messageChars[12] ^ 0x7e);
                            messageChars[22] = (char) (messageChars[23] ^ 0x64);
                            messageChars[25] = (char) (messageChars[23] ^ 0x30);
                            messageChars[16] = (char) (messageChars[23] ^ 0x2d);
                            messageChars[6] = (char) (messageChars[2] ^ 7);
                            messageChars[11] = (char) (messageChars[22] ^ 0x49);
                            messageChars[18] = (char) (messageChars[22] ^ 0x47);
                            messageChars[8] = (char) (messageChars[16] ^ 0x1d);
                            messageChars[4] = (char) (messageChars[25] ^ 0x12);
                            messageChars[15] = (char) (messageChars[18] ^ 8);
                            messageChars[7] = (char) (messageChars[22] ^ 0x45);
                            messageChars[3] = (char) (messageChars[17] ^ 0x21);
                            messageChars[26] = (char) (messageChars[15] ^ 0xe);
                            messageChars[28] = (char) (messageChars[22] ^ 0x4c);
                            messageChars[27] = (char) (messageChars[11] ^ 0);
                            messageChars[9] = (char) (messageChars[28] ^ 0x2d);
                            messageChars[1] = (char) (messageChars[3] ^ 0x2a);
                            messageChars[14] = (char) (messageChars[18] ^ 0);
                            messageChars[19] = (char) (messageChars[12] ^ 0x1a);
                            messageChars[30] = (char) (messageChars[11] ^ 0x57);
                            messageChars[10] = (char) (messageChars[11] ^ 0x19);
                            messageChars[0] = (char) (messageChars[22] ^ 0x47);
                            messageChars[13] = (char) (messageChars[30] ^ 0x1e);
                            messageChars[29] = (char) (messageChars[0] ^ 0x4a);
                            messageChars[5] = (char) (messageChars[23] ^ 0x22);
                            messageChars[21] = (char) (messageChars[19] ^ 0x4f);
                            messageChars[24] = (char) (messageChars[16] ^ 0xc);
                            messageChars[20] = (char) (messageChars[1] ^ 0x11);
                            final StringBuilder sb = new StringBuilder(String.valueOf(new String(messageChars).intern()));
                            sb.append(this.targetId);
                            Logger2.d(tag, sb.toString());
                            // The adapter's selected position and the fragment's selectedPosition
                            // get the same index n. The adapter is then notified that its data
                            // changed, so its rows are redrawn with the new selection.
                            this.fragment.listAdapter.setSelectedPosition(n);
                            this.fragment.selectedPosition = n;
                            this.fragment.listAdapter.notifyDataSetChanged();
                            // The list view may be null; in that case only the adapter and the
                            // fragment state change, and positioning the list is skipped.
                            if (this.fragment.promotionList != null) {
                                this.fragment.promotionList.setSelection(this.fragment.selectedPosition);
                            }
                            // selectItemAt runs last, after the adapter and the fragment already
                            // hold the new position.
                            this.fragment.selectItemAt(n);
                            // Only the first matching item is selected; later items with the same
                            // id are never visited.
                            return;
                        }
                        ++n;
                    }
                    // Reached when no item matched: the selection is left unchanged and selectedId
                    // is not set.
                    return;
                }
                // With no items yet, the target id is kept in the fragment's selectedId; this
                // branch selects nothing itself.
                this.fragment.selectedId = this.targetId;
                // The tag and a 56-character message prefix are assembled the same way; the stored
                // selectedId is appended and logged through Logger2.log.
                final char[] tagChars = new char[15];
                tagChars[2] = (char) (0xc96 ^ 0xcf9);
                tagChars[9] = (char) (tagChars[2] ^ 0xa);
                tagChars[11] = (char) (tagChars[9] ^ 4);
                tagChars[3] = (char) (tagChars[9] ^ 8);
                tagChars[14] = (char) (tagChars[11] ^ 0x27);
                tagChars[1] = (char) (tagChars[14] ^ 0x34);
                tagChars[0] = (char) (tagChars[14] ^ 0x16);
                tagChars[12] = (char) (tagChars[14] ^ 0x2f);
                tagChars[4] = (char) (tagChars[1] ^ 0x1d);
                tagChars[6] = (char) (tagChars[9] ^ 0x35);
                tagChars[13] = (char) (tagChars[4] ^ 3);
                tagChars[8] = (char) (tagChars[12] ^ 0x2d);
                tagChars[10] = (char) (tagChars[9] ^ 0x11);
                tagChars[5] = (char) (tagChars[11] ^ 0x20);
                tagChars[7] = (char) (tagChars[14] ^ 0xf);
                final String tag = new String(tagChars).intern();
                final char[] messageChars = new char[56];
                messageChars[31] = (char) (0x4509 ^ 0x4532);
                messageChars[27] = (char) (messageChars[31] ^ 0x55);
                messageChars[32] = (char) (messageChars[31] ^ 0x1b);
                messageChars[54] = (char) (messageChars[27] ^ 0x43);
                messageChars[28] = (char) (messageChars[54] ^ 0x58);
                messageChars[38] = (char) (messageChars[31] ^ 0x55);
                messageChars[36] = (char) (messageChars[32] ^ 0x52);
                messageChars[6] = (char) (messageChars[32] ^ 0x53);
                messageChars[5] = (char) (messageChars[54] ^ 0x4b);
                messageChars[11] = (char) (messageChars[27] ^ 7);
                messageChars[15] = (char) (messageChars[6] ^ 0x30);
                messageChars[8] = (char) (messageChars[11] ^ 0x1d);
                messageChars[34] = (char) (messageChars[32] ^ 0x55);
                messageChars[10] = (char) (messageChars[8] ^ 4);
                messageChars[4] = (char) (messageChars[5] ^ 0);
                messageChars[18] = (char) (messageChars[27] ^ 0xb);
                messageChars[20] = (char) (messageChars[8] ^ 0x1d);
                messageChars[37] = (char) (messageChars[28] ^ 0x10);
                messageChars[12] = (char) (messageChars[36] ^ 0x48);
                messageChars[21] = (char) (messageChars[27] ^ 0x1d);
                messageChars[55] = (char) (messageChars[8] ^ 0x4a);
                messageChars[26] = (char) (messageChars[38] ^ 0x4e);
                messageChars[53] = (char) (messageChars[31] ^ 0x5f);
                messageChars[40] = (char) (messageChars[5] ^ 0x35);
                messageChars[47] = (char) (messageChars[10] ^ 0x14);
                messageChars[46] = (char) (messageChars[5] ^ 3);
                messageChars[50] = (char) (messageChars[18] ^ 0);
                messageChars[9] = (char) (messageChars[21] ^ 0x32);
                messageChars[19] = (char) (messageChars[6] ^ 0x3f);
                messageChars[29] = (char) (messageChars[9] ^ 0x2d);
                messageChars[52] = (char) (messageChars[19] ^ 5);
                messageChars[48] = (char) (messageChars[11] ^ 0x20);
                messageChars[39] = (char) (messageChars[48] ^ 0x3d);
                messageChars[44] = (char) (messageChars[19] ^ 0x2f);
                messageChars[23] = (char) (messageChars[47] ^ 0x44);
                messageChars[45] = (char) (messageChars[36] ^ 6);
                messageChars[14] = (char) (messageChars[8] ^ 0x19);
                messageChars[0] = (char) (messageChars[15] ^ 0x24);
                messageChars[3] = (char) (messageChars[54] ^ 0x62);
                messageChars[30] = (char) (messageChars[14] ^ 1);
                messageChars[1] = (char) (messageChars[32] ^ 0x45);
                messageChars[51] = (char) (messageChars[8] ^ 0x19);
                messageChars[2] = (char) (messageChars[37] ^ 0x11);
                messageChars[17] = (char) (messageChars[36] ^ 6);
                messageChars[43] = (char) (messageChars[23] ^ 0x45);
                messageChars[35] = (char) (messageChars[36] ^ 0);
                messageChars[13] = (char) (messageChars[46] ^ 0x45);
                messageChars[7] = (char) (messageChars[44] ^ 6);
                messageChars[16] = (char) (messageChars[50] ^ 4);
                messageChars[33] = (char) (messageChars[53] ^ 7);
                messageChars[24] = (char) (messageChars[45] ^ 0x49);
                messageChars[49] = (char) (messageChars[32] ^ 0x54);
                messageChars[42] = (char) (messageChars[40] ^ 0x3f);
                messageChars[41] = (char) (messageChars[47] ^ 1);
                messageChars[22] = (char) (messageChars[51] ^ 0x19);
                messageChars[25] = (char) (messageChars[41] ^ 0x58);
                final String message = new String(messageChars).intern();
                final String selectedId = this.fragment.selectedId;
                final StringBuilder sb2 = new StringBuilder(String.valueOf(message));
                sb2.append(selectedId);
                Logger2.log(tag, sb2.toString());
            }
        }
    }
}
