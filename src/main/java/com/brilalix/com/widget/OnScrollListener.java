/*
 * Callback contract for scroll stops, scroll position changes and fling velocities.
 */
package com.brilalix.com.widget;

public interface OnScrollListener {

    void onScrollStopped();
    void onScrollChanged(ObservableHorizontalScrollView scrollView, int x, int y, int oldX, int oldY);
    void onFling(float x, float y);
}
