package com.brilalix.com.customizedviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Spinner;

/**
 * A spinner that tells its listener also when the user picks the item already selected (a plain
 * spinner stays silent then), so a form can reload for the same choice.
 */
public class CustomSpinner extends Spinner {

	public CustomSpinner(Context context) {
		super(context);
	}

	public CustomSpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomSpinner(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void setSelection(int position) {
		boolean same = position == getSelectedItemPosition();
		super.setSelection(position);
		if (same) {
			notifySameSelection(position);
		}
	}

	@Override
	public void setSelection(int position, boolean animate) {
		boolean same = position == getSelectedItemPosition();
		super.setSelection(position, animate);
		if (same) {
			notifySameSelection(position);
		}
	}

	private void notifySameSelection(int position) {
		OnItemSelectedListener listener = getOnItemSelectedListener();
		if (listener != null && position >= 0 && position < getCount()) {
			listener.onItemSelected(this, getSelectedView(), position, getItemIdAtPosition(position));
		}
	}
}
