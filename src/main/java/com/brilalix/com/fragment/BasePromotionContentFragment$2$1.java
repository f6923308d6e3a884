package com.brilalix.com.fragment;

class BasePromotionContentFragment$2$1
  implements Runnable
{
  final BasePromotionContentFragment$2 outer;

  BasePromotionContentFragment$2$1(BasePromotionContentFragment$2 outer)
  {
    this.outer = outer;
  }

  @Override
  public void run()
  {
    // The fragment may have been detached during the delay, so restoring the selection is skipped
    // then.
    if (outer.fragment.isAdded()) {
      outer.fragment.restoreSelection();
    }
  }
}
