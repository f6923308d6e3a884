/*
 * Runs a promotion list query for the filter listener and applies the result to the enclosing
 * fragment. Before the query, prepare resets the banner flipper when one exists. A null or empty
 * result is logged as an error, keeps the earlier items and page, and makes sure the list has an
 * adapter. A non-empty result replaces items, advances page by the result size and builds a new
 * adapter. Both cases then share the same steps: the detail pane is cleared when no items remain,
 * the views are switched to the list layout, the tab title is set, the earlier selection is
 * restored if its id is found, and setViewState receives the paging and error flags.
 */
package com.brilalix.com.fragment.promotion.tablet;

import android.content.Context;

import com.brilalix.com.data.PromotionPagingData;
import com.brilalix.com.data.PromotionYearRoundOfferData;
import com.brilalix.com.manager.BannerController;
import com.brilalix.com.util.Logger2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class CreditcardFilterQueryTask extends PromotionAPIDetailFragment.PromotionListTask {
    /**
     * Listener that created this task. Every fragment field is reached through this$1.this$0.
     */
    final CreditcardFilterListener this$1;

    CreditcardFilterQueryTask(CreditcardFilterListener this$1, Context context) {
        // PromotionListTask is an inner class, so its constructor needs an enclosing instance. The
        // qualified super call supplies the listener's fragment for that role.
        this$1.this$0.super(context);
        this.this$1 = this$1;
    }

    @Override
    protected void prepare() {
        // The superclass preparation runs first. The banner reset follows only when bannerFlipper
        // is not null.
        super.prepare();
        if (this$1.this$0.bannerFlipper != null) {
            BannerController.resetFlipper(this$1.this$0.bannerFlipper, this$1.this$0.getContext());
        }
    }

    @Override
    protected void onResult(List<PromotionPagingData> promotions) {
        // Null and empty results share this branch. Here items and page are left as they
        // were, so a list loaded earlier stays on screen.
        if (promotions == null || promotions.isEmpty()) {
            // Error-log tag, built from XOR-ed character codes like the other log texts in this
            // method.
            char[] tagChars = new char[12];
            tagChars[9] = (char) (0x5ffb ^ 0x5f88);
            tagChars[6] = (char) (tagChars[9] ^ 0x1c);
            tagChars[10] = (char) (tagChars[9] ^ 7);
            tagChars[8] = (char) (tagChars[9] ^ 0x1a);
            tagChars[1] = (char) (tagChars[10] ^ 0x37);
            tagChars[7] = (char) (tagChars[10] ^ 0x38);
            tagChars[0] = (char) (tagChars[9] ^ 0x30);
            tagChars[5] = (char) (tagChars[8] ^ 4);
            tagChars[4] = (char) (tagChars[7] ^ 0x23);
            tagChars[11] = (char) (tagChars[9] ^ 0x35);
            tagChars[2] = (char) (tagChars[0] ^ 0x13);
            tagChars[3] = (char) (tagChars[10] ^ 6);
            String tag = new String(tagChars).intern();
            StringBuilder builder = new StringBuilder();
            char[] messageChars = new char[30];
            messageChars[18] = (char) (0xffffd396 ^ 0xffffd3ac);
            messageChars[4] = (char) (messageChars[18] ^ 0x5b);
            messageChars[16] = (char) (messageChars[4] ^ 4);
            messageChars[3] = (char) (messageChars[16] ^ 0x11);
            messageChars[23] = (char) (messageChars[4] ^ 0x14);
            messageChars[21] = (char) (messageChars[18] ^ 0x5f);
            messageChars[20] = (char) (messageChars[3] ^ 6);
            messageChars[12] = (char) (messageChars[16] ^ 0x23);
            messageChars[1] = (char) (messageChars[12] ^ 5);
            messageChars[10] = (char) (messageChars[18] ^ 0x55);
            messageChars[7] = (char) (messageChars[3] ^ 0x11);
            messageChars[17] = (char) (messageChars[3] ^ 6);
            messageChars[0] = (char) (messageChars[1] ^ 0);
            messageChars[22] = (char) (messageChars[18] ^ 0x49);
            messageChars[15] = (char) (messageChars[17] ^ 6);
            messageChars[29] = (char) (messageChars[12] ^ 0x66);
            messageChars[5] = (char) (messageChars[20] ^ 0x10);
            messageChars[26] = (char) (messageChars[16] ^ 0x45);
            messageChars[9] = (char) (messageChars[21] ^ 0x45);
            messageChars[27] = (char) (messageChars[18] ^ 0x53);
            messageChars[24] = (char) (messageChars[4] ^ 0xd);
            messageChars[2] = (char) (messageChars[3] ^ 0x54);
            messageChars[25] = (char) (messageChars[29] ^ 0x54);
            messageChars[8] = (char) (messageChars[25] ^ 0);
            messageChars[11] = (char) (messageChars[17] ^ 0x1c);
            messageChars[13] = (char) (messageChars[16] ^ 0xc);
            messageChars[28] = (char) (messageChars[8] ^ 7);
            messageChars[6] = (char) (messageChars[1] ^ 0x2f);
            messageChars[14] = (char) (messageChars[21] ^ 9);
            messageChars[19] = (char) (messageChars[21] ^ 0x45);
            StringBuilder messageBuilder = builder.append(new String(messageChars).intern());
            String suffix;
            // The suffix tells the two failure cases apart in the error log: a four-character text
            // for null and a five-character text for an empty list.
            if (promotions == null) {
                char[] suffixChars = new char[4];
                suffixChars[1] = (char) (0xfffff259 ^ 0xfffff22c);
                suffixChars[2] = (char) (suffixChars[1] ^ 0x19);
                suffixChars[0] = (char) (suffixChars[1] ^ 0x1b);
                suffixChars[3] = (char) (suffixChars[2] ^ 0);
                suffix = new String(suffixChars).intern();
            } else {
                char[] suffixChars = new char[5];
                suffixChars[0] = (char) (0x3ec4 ^ 0x3ea1);
                suffixChars[1] = (char) (suffixChars[0] ^ 8);
                suffixChars[2] = (char) (suffixChars[1] ^ 0x1d);
                suffixChars[3] = (char) (suffixChars[0] ^ 0x11);
                suffixChars[4] = (char) (suffixChars[1] ^ 0x14);
                suffix = new String(suffixChars).intern();
            }
            Logger2.e(tag, messageBuilder.append(suffix).toString());
            // No results: make sure the list still has an adapter attached
            if (this$1.this$0.promotionList != null && this$1.this$0.promotionList.getAdapter() == null) {
                // An empty PromotionAPIListAdapter is created only when listAdapter is null. An
                // existing adapter is reused.
                if (this$1.this$0.listAdapter == null) {
                    this$1.this$0.listAdapter = this$1.this$0.new PromotionAPIListAdapter(this$1.this$0.getActivity(), new ArrayList());
                }
                this$1.this$0.promotionList.setAdapter(this$1.this$0.listAdapter);
            }
        } else {
            // Tag for the debug log of a successful load.
            char[] tagChars = new char[12];
            tagChars[11] = (char) (0xffffc9b6 ^ 0xffffc9f0);
            tagChars[7] = (char) (tagChars[11] ^ 0xa);
            tagChars[9] = (char) (tagChars[11] ^ 0x35);
            tagChars[8] = (char) (tagChars[9] ^ 0x1a);
            tagChars[3] = (char) (tagChars[9] ^ 1);
            tagChars[5] = (char) (tagChars[3] ^ 0x1f);
            tagChars[4] = (char) (tagChars[3] ^ 0x1d);
            tagChars[6] = (char) (tagChars[11] ^ 0x29);
            tagChars[2] = (char) (tagChars[9] ^ 0x23);
            tagChars[0] = (char) (tagChars[5] ^ 0x2e);
            tagChars[1] = (char) (tagChars[9] ^ 0x30);
            tagChars[10] = (char) (tagChars[2] ^ 0x24);
            String tag = new String(tagChars).intern();
            StringBuilder builder = new StringBuilder();
            char[] messageChars = new char[33];
            messageChars[29] = (char) (0x238a ^ 0x23aa);
            messageChars[27] = (char) (messageChars[29] ^ 0x4c);
            messageChars[9] = (char) (messageChars[29] ^ 0x65);
            messageChars[21] = (char) (messageChars[9] ^ 0x31);
            messageChars[25] = (char) (messageChars[9] ^ 0x30);
            messageChars[16] = (char) (messageChars[27] ^ 3);
            messageChars[28] = (char) (messageChars[27] ^ 0x1f);
            messageChars[24] = (char) (messageChars[25] ^ 4);
            messageChars[20] = (char) (messageChars[28] ^ 0x16);
            messageChars[4] = (char) (messageChars[25] ^ 0x39);
            messageChars[26] = (char) (messageChars[29] ^ 0x41);
            messageChars[18] = (char) (messageChars[20] ^ 3);
            messageChars[7] = (char) (messageChars[4] ^ 0xf);
            messageChars[0] = (char) (messageChars[24] ^ 0x35);
            messageChars[14] = (char) (messageChars[21] ^ 0x33);
            messageChars[3] = (char) (messageChars[29] ^ 0x62);
            messageChars[1] = (char) (messageChars[26] ^ 0x2e);
            messageChars[32] = (char) (messageChars[1] ^ 0x6f);
            messageChars[2] = (char) (messageChars[14] ^ 0x12);
            messageChars[15] = (char) (messageChars[4] ^ 0x6c);
            messageChars[22] = (char) (messageChars[3] ^ 0x62);
            messageChars[8] = (char) (messageChars[25] ^ 0x3d);
            messageChars[11] = (char) (messageChars[0] ^ 0xf);
            messageChars[10] = (char) (messageChars[20] ^ 0x26);
            messageChars[30] = (char) (messageChars[18] ^ 0x56);
            messageChars[6] = (char) (messageChars[30] ^ 0x10);
            messageChars[19] = (char) (messageChars[29] ^ 0x53);
            messageChars[5] = (char) (messageChars[24] ^ 0x34);
            messageChars[31] = (char) (messageChars[9] ^ 0x7f);
            messageChars[13] = (char) (messageChars[31] ^ 0x74);
            messageChars[12] = (char) (messageChars[32] ^ 0x69);
            messageChars[23] = (char) (messageChars[10] ^ 0x26);
            messageChars[17] = (char) (messageChars[4] ^ 0x2a);
            // Logs whether this is the first load, checked before page is increased below.
            Logger2.d(tag, builder.append(new String(messageChars).intern()).append(this$1.this$0.page == 0).toString());
            // Items are replaced by a fresh list, not appended, while page keeps adding
            // page sizes. For example, two pages of 10 leave page at 20 but items holding
            // only the last 10.
            this$1.this$0.items = new ArrayList();
            // The new list holds exactly the items from this response.
            this$1.this$0.items.addAll(promotions);
            // page grows by the size of the result. For example, it goes from 0 to 10 after a full
            // first page, or from 10 to 13 after a later page of 3.
            this$1.this$0.page += promotions.size();
            // Each success builds a new PromotionListAdapter over the new items. It replaces
            // whatever listAdapter held, including an empty adapter made by the other branch.
            this$1.this$0.listAdapter = this$1.this$0.new PromotionListAdapter(this$1.this$0.getActivity(), this$1.this$0.items);
        }
        // Runs after both branches. The empty-result branch leaves items untouched, so the detail
        // pane is cleared only when items was already null or empty. selectedPromotion2 is nulled
        // before bindDetail receives it.
        if (this$1.this$0.items == null || this$1.this$0.items.isEmpty()) {
            this$1.this$0.selectedPromotion2 = null;
            this$1.this$0.bindDetail(this$1.this$0.selectedPromotion2);
        }
        // In Android, 0 is View.VISIBLE and 8 is View.GONE. The list and detail layouts are shown,
        // and the filter, contact and welcome views are hidden.
        this$1.this$0.initBannerManager();
        this$1.this$0.listLayout.setVisibility(0);
        this$1.this$0.filterContainer.setVisibility(8);
        this$1.this$0.detailLayout.setVisibility(0);
        this$1.this$0.contactLayout.setVisibility(8);
        this$1.this$0.welcomeView.setVisibility(8);
        // The adapter gets the current items and is notified before it is set on promotionList, so
        // a new adapter and a reused one end up showing the same list.
        this$1.this$0.listAdapter.setItems(this$1.this$0.items);
        this$1.this$0.listAdapter.notifyDataSetChanged();
        this$1.this$0.promotionList.setAdapter(this$1.this$0.listAdapter);
        // The title comes from the filter's offer at the current tab index. The index has to lie
        // within getmPromotionList, and a null entry leaves the title unchanged.
        Integer index = Integer.valueOf(this$1.this$0.promotionFilter.getCurrentTabIndex());
        List<PromotionYearRoundOfferData> offers = this$1.this$0.promotionFilter.getmPromotionList();
        if (offers.get(index.intValue()) != null) {
            this$1.this$0.listTitleView.setText(offers.get(index.intValue()).getName());
        }
        // Re-select the previously chosen promotion if it is in the new result
        if (this$1.this$0.selectedId != null && !new String().intern().equals(this$1.this$0.selectedId)) {
            // i tracks the position of the current item in items, so a match gives its row index.
            int i = 0;
            Iterator iterator = this$1.this$0.items.iterator();
            while (true) {
                if (!iterator.hasNext()) {
                    break;
                }
                PromotionPagingData new_promotionItem = (PromotionPagingData) iterator.next();
                // The first item whose id equals selectedId is chosen, and the break means later
                // duplicates are never reached. With items [X, Y, Z] and Y matching, i is 1 here.
                // The loop calls getId on each item in turn.
                if (new_promotionItem.getId().equals(this$1.this$0.selectedId)) {
                    char[] tagChars = new char[12];
                    tagChars[0] = (char) (0xffff85bf ^ 0xffff85fc);
                    tagChars[5] = (char) (tagChars[0] ^ 0x2e);
                    tagChars[11] = (char) (tagChars[0] ^ 5);
                    tagChars[2] = (char) (tagChars[11] ^ 0x16);
                    tagChars[8] = (char) (tagChars[11] ^ 0x2f);
                    tagChars[7] = (char) (tagChars[8] ^ 0x25);
                    tagChars[10] = (char) (tagChars[0] ^ 0x37);
                    tagChars[9] = (char) (tagChars[7] ^ 0x3f);
                    tagChars[6] = (char) (tagChars[10] ^ 0x1b);
                    tagChars[4] = (char) (tagChars[6] ^ 0);
                    tagChars[3] = (char) (tagChars[2] ^ 0x22);
                    tagChars[1] = (char) (tagChars[8] ^ 0x2a);
                    String tag = new String(tagChars).intern();
                    char[] messageChars = new char[31];
                    messageChars[27] = (char) (0x332d ^ 0x3344);
                    messageChars[0] = (char) (messageChars[27] ^ 0xe);
                    messageChars[14] = (char) (messageChars[27] ^ 0xe);
                    messageChars[21] = (char) (messageChars[0] ^ 8);
                    messageChars[5] = (char) (messageChars[21] ^ 9);
                    messageChars[4] = (char) (messageChars[21] ^ 9);
                    messageChars[7] = (char) (messageChars[4] ^ 3);
                    messageChars[6] = (char) (messageChars[21] ^ 0x1c);
                    messageChars[24] = (char) (messageChars[6] ^ 0x16);
                    messageChars[30] = (char) (messageChars[21] ^ 0x51);
                    messageChars[25] = (char) (messageChars[5] ^ 0x12);
                    messageChars[2] = (char) (messageChars[4] ^ 0x12);
                    messageChars[17] = (char) (messageChars[27] ^ 7);
                    messageChars[19] = (char) (messageChars[7] ^ 0x45);
                    messageChars[15] = (char) (messageChars[0] ^ 8);
                    messageChars[13] = (char) (messageChars[2] ^ 0x54);
                    messageChars[1] = (char) (messageChars[15] ^ 0xa);
                    messageChars[18] = (char) (messageChars[21] ^ 8);
                    messageChars[12] = (char) (messageChars[27] ^ 0x53);
                    messageChars[8] = (char) (messageChars[13] ^ 0x54);
                    messageChars[20] = (char) (messageChars[12] ^ 0x4e);
                    messageChars[23] = (char) (messageChars[8] ^ 0x30);
                    messageChars[28] = (char) (messageChars[25] ^ 0x18);
                    messageChars[16] = (char) (messageChars[23] ^ 0x2d);
                    messageChars[29] = (char) (messageChars[21] ^ 0x42);
                    messageChars[11] = (char) (messageChars[29] ^ 0x44);
                    messageChars[10] = (char) (messageChars[0] ^ 0x17);
                    messageChars[22] = (char) (messageChars[27] ^ 0x49);
                    messageChars[26] = (char) (messageChars[1] ^ 4);
                    messageChars[9] = (char) (messageChars[5] ^ 0x27);
                    messageChars[3] = (char) (messageChars[17] ^ 0x21);
                    Logger2.d(tag, new String(messageChars).intern() + this$1.this$0.selectedId);
                    // The list may be null, so the scroll call is guarded.
                    if (this$1.this$0.promotionList != null) {
                        this$1.this$0.promotionList.setSelection(this$1.this$0.selectedPosition);
                    }
                    // The adapter highlights row i, and the fragment records it as
                    // selectedPosition. Notifying the adapter then redraws the rows.
                    this$1.this$0.listAdapter.setSelectedPosition(i);
                    this$1.this$0.selectedPosition = i;
                    this$1.this$0.listAdapter.notifyDataSetChanged();
                    break;
                }
                i++;
            }
        }
        // The first flag is true only for exactly 10 results, and the second only for a null
        // response. For example, 10 results give (true, false), 7 or an empty list give (false,
        // false), and null gives (false, true).
        this$1.this$0.setViewState(promotions != null && promotions.size() == 10, promotions == null);
    }
}
