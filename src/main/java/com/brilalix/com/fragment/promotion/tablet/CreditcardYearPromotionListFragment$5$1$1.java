package com.brilalix.com.fragment.promotion.tablet;

import android.content.Context;

import com.brilalix.com.data.PromotionPagingData;

import java.util.List;

class CreditcardYearPromotionListFragment$5$1$1 extends PromotionAPIDetailFragment.PromotionListTask {

    final CreditcardYearPromotionListFragment$5$1 this$2;

    CreditcardYearPromotionListFragment$5$1$1(CreditcardYearPromotionListFragment$5$1 creditcardyearpromotionlistfragment$5$1, Context context) {
        // The fragment is the outer instance for this inner task class.
        creditcardyearpromotionlistfragment$5$1.this$1.this$0.super(context);
        this$2 = creditcardyearpromotionlistfragment$5$1;
    }

    @Override
    protected void onResult(List<PromotionPagingData> result) {
        // Base result handling runs first, then the filter search runs again with the filter of
        // the task that created this one.
        super.onResult(result);
        this$2.this$1.onFilterSearch(this$2.filter);
    }
}
