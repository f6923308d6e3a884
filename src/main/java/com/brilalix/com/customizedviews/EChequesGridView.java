package com.brilalix.com.customizedviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * The grid of deposited e-cheques. It shows all its rows at full height, since the page around it
 * scrolls.
 */
public class EChequesGridView extends GridView {

	public EChequesGridView(Context context) {
		super(context);
	}

	public EChequesGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public EChequesGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
