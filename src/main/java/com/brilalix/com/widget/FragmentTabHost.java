package com.brilalix.com.widget;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.util.AttributeSet;

/**
 * The support library's fragment tab host, also under the short names some screens call it by:
 * a(context, manager, containerId) is setup and a(tabSpec, class, args) is addTab.
 */
public class FragmentTabHost extends android.support.v4.app.FragmentTabHost {

	public FragmentTabHost(Context context) {
		super(context);
	}

	public FragmentTabHost(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void a(Context context, FragmentManager manager, int containerId) {
		setup(context, manager, containerId);
	}

	public void a(TabSpec tabSpec, Class<?> clss, Bundle args) {
		addTab(tabSpec, clss, args);
	}
}
