package com.brilalix.com.fragment;

import android.content.Context;

import com.brilalix.com.data.PromotionPagingData;

import java.util.List;

class PromotionMissingPagesLoader
  extends BasePromotionContentFragment.PromotionPageLoader
{
  final PromotionDetailOffsetLoader outer;

  PromotionMissingPagesLoader(PromotionDetailOffsetLoader outer, Context context)
  {
    outer.fragment.super(context);
    this.outer = outer;
  }

  @Override
  protected void onResult(List<PromotionPagingData> list)
  {
    // pageSize was enlarged for this request only; it goes back to the page of 10 before the list
    // is handled. The superclass handles this list first, and only then is loadOffset called with
    // the offset held by the outer object.
    outer.fragment.pageSize = 10;
    super.onResult(list);
    outer.fragment.loadOffset(outer.id);
  }
}
