/*
 * Loads a page through the fragment's page loader and, after the superclass handles the list,
 * schedules the fragment's selection restore one millisecond later.
 */
package com.brilalix.com.fragment;

import android.content.Context;
import android.os.Handler;

import com.brilalix.com.data.PromotionPagingData;

import java.util.List;

class PromotionFirstPageLoader
  extends BasePromotionContentFragment.PromotionPageLoader
{
  final BasePromotionContentFragment fragment;

  PromotionFirstPageLoader(BasePromotionContentFragment fragment, Context context)
  {
    // The inner superclass takes this fragment as its enclosing instance.
    fragment.super(context);
    this.fragment = fragment;
  }

  @Override
  protected void onResult(List<PromotionPagingData> list)
  {
    super.onResult(list);
    new Handler().postDelayed(new PromotionSelectionRestorer(this), 1L);
  }
}
