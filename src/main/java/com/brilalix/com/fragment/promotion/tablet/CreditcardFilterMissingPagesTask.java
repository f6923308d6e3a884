/*
 * A list task that, after the base class handles its result, starts the filter search again on the
 * owning listener, using the same filter map held by the offset task that created it.
 */
package com.brilalix.com.fragment.promotion.tablet;

import android.content.Context;

import com.brilalix.com.data.PromotionPagingData;

import java.util.List;

class CreditcardFilterMissingPagesTask extends PromotionAPIDetailFragment.PromotionListTask {

    final CreditcardFilterOffsetTask this$2;

    CreditcardFilterMissingPagesTask(CreditcardFilterOffsetTask offsetTask, Context context) {
        offsetTask.this$1.this$0.super(context);
        this$2 = offsetTask;
    }

    @Override
    protected void onResult(List<PromotionPagingData> result) {
        super.onResult(result);
        this$2.this$1.onFilterSearch(this$2.filter);
    }
}
