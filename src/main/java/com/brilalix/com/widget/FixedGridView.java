package com.brilalix.com.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.GridView;

import com.brilalix.com.R;

/**
 * A grid that shows all its rows at their full height (inside a scrolling page it does not scroll
 * itself). The column count may be set in XML (FixedGridView_fixedColumnCount).
 */
public class FixedGridView extends GridView {

	public FixedGridView(Context context) {
		super(context);
	}

	public FixedGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		readColumns(context, attrs);
	}

	public FixedGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		readColumns(context, attrs);
	}

	private void readColumns(Context context, AttributeSet attrs) {
		TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.FixedGridView);
		int columns = arr.getInt(R.styleable.FixedGridView_fixedColumnCount, 0);
		arr.recycle();
		if (columns > 0) {
			setNumColumns(columns);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
