/*
 * Reloads the promotion list while an offset lookup is pending, then asks the fragment to look up
 * the offset of the same target id again.
 */
package com.brilalix.com.fragment.promotion.tablet;

import android.content.Context;

import com.brilalix.com.data.PromotionPagingData;

import java.util.List;

class MissingPagesListTask extends PromotionAPIDetailFragment.PromotionListTask
{
    final SelectItemOffsetTask offsetTask;
    
    MissingPagesListTask(final SelectItemOffsetTask offsetTask, final Context context) {
        offsetTask.fragment.super(context);
        this.offsetTask = offsetTask;
    }
    
    @Override
    protected void onResult(final List<PromotionPagingData> list) {
        // The inherited result handling runs before the follow-up offset lookup is started.
        super.onResult(list);
        this.offsetTask.fragment.fetchOffset(this.offsetTask.targetId);
    }
}
