/*
 * Minimal dashboard tile that overrides only the layout resource, so all other behaviour comes
 * from BaseWidget.
 */
package com.brilalix.com.fragment.dashboard;

import android.content.Context;
import android.widget.TextView;

import com.brilalix.com.R;
import com.brilalix.com.data.WidgetData;
import com.brilalix.com.widget.BaseWidget;

public class DefaultWidget extends BaseWidget<TextView> {

	public DefaultWidget(Context context, WidgetData data) {
		super(context, data);
	}

	@Override
	public int getLayoutResID() {
		return R.layout.widget_default;
	}

}
