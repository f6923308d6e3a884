/*
 * Reloads the promotion list and then has the fragment refresh its content. Before the request,
 * prepare logs the fragment's current selectedPosition and selectedId. After the inherited list
 * handling finishes, onResult calls updateContent on the same fragment, so the refresh follows
 * whatever the superclass did with the new list.
 */
package com.brilalix.com.fragment.promotion.tablet;

import android.content.Context;

import com.brilalix.com.data.PromotionPagingData;
import com.brilalix.com.util.Logger2;

import java.util.List;

/**
 * Keeps the fragment in a field for its own use in prepare and onResult.
 */
class UpdateContentListTask extends PromotionAPIDetailFragment.PromotionListTask
{
    /**
     * Fragment that prepare reads from and that onResult calls into.
     */
    final PromotionAPIDetailFragment fragment;
    
    UpdateContentListTask(final PromotionAPIDetailFragment fragment, final Context context) {
        // The list task is an inner class of the fragment.
        fragment.super(context);
        this.fragment = fragment;
    }
    
    @Override
    protected void onResult(final List<PromotionPagingData> list) {
        // The inherited result handling runs first and updateContent only afterwards; moving the
        // call above super.onResult would refresh the content before the list result is handled.
        super.onResult(list);
        this.fragment.updateContent();
    }
    
    @Override
    protected void prepare() {
        super.prepare();
        // The debug tag is built at run time in a 15-element char array. One character is the XOR
        // of two constants, and each other character is an already set character XORed with a
        // constant, so statement order matters.
        final char[] tagChars = new char[15];
        tagChars[0] = (char) (0xffffa47b ^ 0xffffa42b);
        tagChars[10] = (char) (tagChars[0] ^ 0x24);
        tagChars[13] = (char) (tagChars[0] ^ 0x3c);
        tagChars[8] = (char) (tagChars[13] ^ 0x28);
        tagChars[11] = (char) (tagChars[13] ^ 0xd);
        tagChars[1] = (char) (tagChars[8] ^ 0x36);
        tagChars[6] = (char) (tagChars[8] ^ 0x14);
        tagChars[5] = (char) (tagChars[8] ^ 5);
        tagChars[12] = (char) (tagChars[1] ^ 0x1b);
        tagChars[9] = (char) (tagChars[8] ^ 0x21);
        tagChars[2] = (char) (tagChars[9] ^ 0xa);
        tagChars[14] = (char) (tagChars[13] ^ 0x2a);
        tagChars[7] = (char) (tagChars[10] ^ 0x3d);
        tagChars[3] = (char) (tagChars[12] ^ 4);
        tagChars[4] = (char) (tagChars[11] ^ 0xe);
        final String tag = new String(tagChars).intern();
        // The 46-character message prefix is made the same way.
        final char[] messageChars = new char[46];
        messageChars[27] = (char) (0x585b ^ 0x583e);
        messageChars[13] = (char) (messageChars[27] ^ 0);
        messageChars[15] = (char) (messageChars[27] ^ 0x45);
        messageChars[20] = (char) (messageChars[15] ^ 0x45);
        messageChars[40] = (char) (messageChars[13] ^ 0);
        messageChars[7] = (char) (messageChars[27] ^ 0x11);
        messageChars[19] = (char) (messageChars[15] ^ 0x52);
        messageChars[9] = (char) (messageChars[13] ^ 0xa);
        messageChars[6] = (char) (messageChars[15] ^ 0x49);
        messageChars[25] = (char) (messageChars[7] ^ 0x11);
        messageChars[26] = (char) (messageChars[9] ^ 3);
        messageChars[35] = (char) (messageChars[15] ^ 0);
        messageChars[16] = (char) (messageChars[13] ^ 6);
        messageChars[0] = (char) (messageChars[15] ^ 3);
        messageChars[29] = (char) (messageChars[6] ^ 0x1d);
        messageChars[33] = (char) (messageChars[40] ^ 0xc);
        messageChars[30] = (char) (messageChars[29] ^ 0x11);
        messageChars[4] = (char) (messageChars[19] ^ 0x1b);
        messageChars[14] = (char) (messageChars[40] ^ 0x5e);
        messageChars[43] = (char) (messageChars[20] ^ 1);
        messageChars[45] = (char) (messageChars[16] ^ 0x38);
        messageChars[11] = (char) (messageChars[4] ^ 0x39);
        messageChars[39] = (char) (messageChars[13] ^ 0x11);
        messageChars[8] = (char) (messageChars[0] ^ 3);
        messageChars[34] = (char) (messageChars[39] ^ 0x10);
        messageChars[42] = (char) (messageChars[29] ^ 0x3d);
        messageChars[18] = (char) (messageChars[7] ^ 6);
        messageChars[5] = (char) (messageChars[30] ^ 0xb);
        messageChars[36] = (char) (messageChars[18] ^ 0x54);
        messageChars[23] = (char) (messageChars[30] ^ 0x45);
        messageChars[3] = (char) (messageChars[14] ^ 0x1b);
        messageChars[1] = (char) (messageChars[16] ^ 0x40);
        messageChars[32] = (char) (messageChars[3] ^ 0);
        messageChars[44] = (char) (messageChars[45] ^ 0x61);
        messageChars[17] = (char) (messageChars[25] ^ 0x10);
        messageChars[38] = (char) (messageChars[26] ^ 5);
        messageChars[22] = (char) (messageChars[26] ^ 0x18);
        messageChars[31] = (char) (messageChars[16] ^ 7);
        messageChars[24] = (char) (messageChars[36] ^ 0x55);
        messageChars[37] = (char) (messageChars[44] ^ 0x1a);
        messageChars[2] = (char) (messageChars[45] ^ 0x6b);
        messageChars[21] = (char) (messageChars[43] ^ 0xa);
        messageChars[28] = (char) (messageChars[45] ^ 0x38);
        messageChars[10] = (char) (messageChars[26] ^ 2);
        messageChars[41] = (char) (messageChars[38] ^ 4);
        messageChars[12] = (char) (messageChars[26] ^ 0x1e);
        final String message = new String(messageChars).intern();
        // The log line is the prefix, selectedPosition, a one-character separator, selectedId and
        // a one-character suffix, appended in that order.
        final int selectedPosition = this.fragment.selectedPosition;
        // Single-character strings, each made by XORing two constants.
        final char[] separatorChars = { (char) (0x265d ^ 0x2671) };
        final String separator = new String(separatorChars).intern();
        final String selectedId = this.fragment.selectedId;
        final char[] suffixChars = { (char) (0x4881 ^ 0x48dc) };
        final String suffix = new String(suffixChars).intern();
        final StringBuilder sb = new StringBuilder(String.valueOf(message));
        sb.append(selectedPosition);
        sb.append(separator);
        sb.append(selectedId);
        sb.append(suffix);
        // Only logging happens here; prepare changes no fragment state.
        Logger2.d(tag, sb.toString());
    }
}
