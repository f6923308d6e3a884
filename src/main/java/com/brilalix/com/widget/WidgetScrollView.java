/*
 * ScrollView whose measured height is computed from three optional child views assigned from
 * outside, and whose touch interception can be switched off. The height rule runs after
 * ScrollView's own measuring and replaces its result.
 */
package com.brilalix.com.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

public class WidgetScrollView extends ScrollView {
    /**
     * Public fields read on every measure; a null header or content falls back to the height
     * spec's size.
     */
    public View footerView;
    public View contentView;
    public View headerView;

    public WidgetScrollView(Context context) {
        super(context);
    }

    public WidgetScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public WidgetScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Measured height is the larger of the header's height and the content's height plus the footer's.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int finalWidth = 0;
        int finalHeight = 0;

        finalWidth = MeasureSpec.getSize(widthMeasureSpec);

        int headerHeight = 0;
        if (headerView != null) {
            // getHeight() returns the size from the view's last layout, so it is 0 until that view
            // has been laid out.
            headerHeight = headerView.getHeight();
        } else {
            headerHeight = MeasureSpec.getSize(heightMeasureSpec);
        }

        int contentHeight = 0;
        if (contentView != null) {
            contentHeight = contentView.getHeight();
        } else {
            contentHeight = MeasureSpec.getSize(heightMeasureSpec);
        }

        int footerHeight = 0;
        if (footerView != null) {
            footerHeight = footerView.getHeight();
        }

        // Example: header 800, content 600 and footer 300 give 900; with a header of 1000 the
        // result is 1000.
        finalHeight = contentHeight + footerHeight;

        if (headerHeight >= finalHeight) {
            finalHeight = headerHeight;
        }
        setMeasuredDimension(finalWidth, finalHeight);
    }

    private boolean scrollingEnabled = true;

    public boolean isScrollingEnabled() {
        return scrollingEnabled;
    }

    public void setEnableScrolling(boolean enabled) {
        scrollingEnabled = enabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When scrolling is disabled, returning false lets touches pass to the children instead of
        // being taken for scrolling.
        if (isScrollingEnabled()) {
            return super.onInterceptTouchEvent(ev);
        }
        return false;
    }


}
