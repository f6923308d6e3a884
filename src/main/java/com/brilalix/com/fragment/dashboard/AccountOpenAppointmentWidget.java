/*
 * Dashboard tile that shows an account-opening appointment banner whose picture depends on the
 * device language. BaseWidget inflates the layout named by getLayoutResID, and refresh then puts
 * the chosen drawable into that layout's image view.
 */
package com.brilalix.com.fragment.dashboard;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.brilalix.com.R;
import com.brilalix.com.data.WidgetData;
import com.brilalix.com.util.Utils;
import com.brilalix.com.widget.BaseWidget;

public class AccountOpenAppointmentWidget extends BaseWidget<TextView> {

	protected ImageView imageView;

	public AccountOpenAppointmentWidget(Context context, WidgetData data) {
		super(context, data);
	}

	@Override
	public void refresh() {
		int imageResId = R.drawable.spring_board_account_open_appointment_en;
		// English is checked first, then Simplified Chinese. Every other locale gets the _tc
		// drawable.
		if (Utils.isEnglishLocale()) {
			imageResId = R.drawable.spring_board_account_open_appointment_en;
		} else if (Utils.isSimplifiedChinese()) {
			imageResId = R.drawable.spring_board_account_open_appointment_sc;
		} else {
			imageResId = R.drawable.spring_board_account_open_appointment_tc;
		}

		imageView = (ImageView) findViewById(R.id.imageView);
		imageView.setImageResource(imageResId);
	}
	
	@Override
	public int getLayoutResID() {
		return R.layout.widget_account_open_appointment;
	}
	
}
