/*
 * Runnable that restores the fragment's selection when run.
 */
package com.brilalix.com.fragment;

class PromotionSelectionRestorer
  implements Runnable
{
  final PromotionFirstPageLoader outer;

  PromotionSelectionRestorer(PromotionFirstPageLoader outer)
  {
    this.outer = outer;
  }

  @Override
  public void run()
  {
    // It runs later, so the fragment may have been detached by then.
    if (outer.fragment.isAdded()) {
      outer.fragment.restoreSelection();
    }
  }
}
