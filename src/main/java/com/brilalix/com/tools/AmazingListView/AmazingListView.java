package com.brilalix.com.tools.AmazingListView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A list of rows grouped in sections (e.g. districts by region). Its adapter is a SectionedAdapter.
 */
public class AmazingListView extends ListView {

	public AmazingListView(Context context) {
		super(context);
	}

	public AmazingListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AmazingListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
