/*
 * A SwipeRefreshLayout whose touch interception can be switched off, so its children keep the
 * gesture instead of it starting a pull to refresh.
 */
package com.brilalix.com.widget.dynamicGrid;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class CustomSwipeRefreshLayout extends SwipeRefreshLayout {

    private boolean scrollingEnabled = true;

    public CustomSwipeRefreshLayout(Context context) {
        super(context);
    }
    
    public CustomSwipeRefreshLayout(Context context, AttributeSet attrs) {
    	super(context, attrs);
    }

    public boolean isScrollingEnabled() {
        return scrollingEnabled;
    }

    public void setEnableScrolling(boolean enable) {
        scrollingEnabled = enable;
    }
    
   @Override
   public boolean onInterceptTouchEvent(MotionEvent event) {
       // Only intercept touch events if scrolling is enabled
       if(isScrollingEnabled()) {
           return super.onInterceptTouchEvent(event);
       }
       // Returning false only declines interception. The flag is not checked anywhere else in this
       // class.
       return false;
   }
}
