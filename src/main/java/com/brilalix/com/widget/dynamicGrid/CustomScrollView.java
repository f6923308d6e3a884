/*
 * A ScrollView that reports each scroll step to one listener and, by debouncing on a Handler,
 * reports a stop once the position has stayed still for 100 ms. A touch listener keeps the public
 * touching flag up to date while a finger is down. A switch can stop the view from intercepting
 * touches, so its children receive them instead. The delayed stop task runs on the Looper of the
 * thread that built the view, and it shares scrollPending with onScrollChanged.
 */
package com.brilalix.com.widget.dynamicGrid;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

public class CustomScrollView extends ScrollView {

    private boolean scrollingEnabled = true;
    private ScrollViewListener scrollListener = null;
    /**
     * Set on every reported scroll step and cleared by the settle task, so each burst of scrolling
     * gives one stop callback.
     */
    boolean scrollPending = false;
    public boolean touching = false;
    /**
     * Created with the view, so it posts to the Looper of the constructing thread.
     */
    private Handler handler = new Handler();

    public CustomScrollView(Context context) {
        super(context);
        setupTouchListener();
    }
    
    public CustomScrollView(Context context, AttributeSet attrs) {
    	super(context, attrs);
    	setupTouchListener();
    }

    public boolean isScrollingEnabled() {
        return scrollingEnabled;
    }

    public void setEnableScrolling(boolean enable) {
        scrollingEnabled = enable;
    }

    public void setupTouchListener() {
        // Track whether a finger is currently on the view
        setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
                    touching = true;
                } else if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_POINTER_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    touching = false;
                }
                // Returning false leaves the event unconsumed, so ScrollView's own touch handling
                // still runs.
                return false;
            }
        });
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        scrollListener = scrollViewListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        // Notify the listener and report a stop once no scroll happened for 100 ms
        if(scrollListener != null) {
            scrollListener.onScrolled(this, l, t, oldl, oldt);
            scrollPending = true;
            // Removing the earlier post restarts the 100 ms timer on each step. For example, steps
            // at 0, 40 and 90 ms give a single stop callback at about 190 ms.
            handler.removeCallbacks(scrollSettleTask);
            handler.postDelayed(scrollSettleTask, 100);
        }
    }
    
    public interface ScrollViewListener {

        void onScrolled(CustomScrollView scrollView, int x, int y, int oldx, int oldy);

        void onScrollStopped();
    }

    Runnable scrollSettleTask = new Runnable() {
        @Override
        public void run() {
            // The flag check skips the stop callback if no scroll was reported since the last one.
            if(scrollPending) {
                scrollPending = false;
                if(scrollListener != null) {
                    scrollListener.onScrollStopped();
                }
            }
        }
    };

    
   @Override
   public boolean onInterceptTouchEvent(MotionEvent event) {
       // Only intercept touch events if scrolling is enabled
       if(isScrollingEnabled()) {
           return super.onInterceptTouchEvent(event);
       }
       // With scrolling disabled the view never takes over a gesture, so children keep every move
       // event.
       return false;
   }
}
