/*
 * A ViewFlipper that reports touches as unhandled to its parent and absorbs an
 * IllegalArgumentException thrown while detaching from the window.
 */
package com.brilalix.com.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ViewFlipper;

public class StaticViewFlipper extends ViewFlipper {
    public StaticViewFlipper(Context context) {
        super(context);
    }

    public StaticViewFlipper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Children still receive the event; only the returned result is forced to false, so
        // ancestors treat the touch as unconsumed.
        super.dispatchTouchEvent(ev);
        return false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected void onDetachedFromWindow() {
        try {
            super.onDetachedFromWindow();
        } catch (IllegalArgumentException e) {
            // When the framework detach throws IllegalArgumentException, flipping is stopped
            // instead and the exception does not propagate.
            stopFlipping();
        }
    }
}
