package com.brilalix.com.widget.dynamicGrid;

import android.content.Context;
import android.util.AttributeSet;

public class DynamicFixedGridView extends DynamicGridView {

    public DynamicFixedGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Integer.MAX_VALUE >> 2 (536870911) still fits the 30-bit size field of a MeasureSpec, so the
     * mode bits stay intact.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
        // Allow a very large height so the grid is measured with all of its items
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
