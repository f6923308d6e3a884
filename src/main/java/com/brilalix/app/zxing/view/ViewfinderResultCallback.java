/*
 * Forwards each candidate point the zxing decoder reports to the attached ViewfinderView, which
 * collects it and draws it on a later redraw.
 */
package com.brilalix.app.zxing.view;

import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;

public final class ViewfinderResultCallback
  implements ResultPointCallback
{
  
  private final ViewfinderView view;
  
  public ViewfinderResultCallback(ViewfinderView view)
  {
    this.view = view;
  }
  
  
  @Override
  public void foundPossibleResultPoint(ResultPoint point)
  {
    view.addPossibleResultPoint(point);
  }
}
