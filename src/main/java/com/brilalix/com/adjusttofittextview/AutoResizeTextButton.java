/*
 * Shrinks the button's text at each layout until it fits the width left between the compound
 * paddings, and never makes it larger than the size last set through setTextSize. setTextSize
 * records that size as the ceiling and asks for a layout, and onTextChanged asks for one too.
 * onLayout then hands the free width to fitText, which measures the text on a copy of the paint,
 * stepping down 1px at a time. The resizing flag keeps the size that fitText picks from being
 * taken as the new ceiling.
 */
package com.brilalix.com.adjusttofittextview;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.Button;

/**
 * A one-line button whose text shrinks (down to MIN_TEXT_SIZE_SP) until it fits the button's width.
 * The third constructor argument is a style resource, as the queuing lists pass it.
 */
public class AutoResizeTextButton extends Button {

	private static final float MIN_TEXT_SIZE_SP = 8f;

	/** The size set by the screen; the text never grows past it. */
	private float maxTextSize;
	/**
	 * True only while fitText applies a size it picked; setTextSize checks it, so a fitted size
	 * never replaces maxTextSize.
	 */
	private boolean resizing;

	public AutoResizeTextButton(Context context) {
		super(context);
		maxTextSize = getTextSize();
	}

	public AutoResizeTextButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		maxTextSize = getTextSize();
	}

	/**
	 * Passes 0 as the style attribute and the argument as the style resource, which needs View's
	 * four-argument constructor (API 21 and later).
	 */
	public AutoResizeTextButton(Context context, AttributeSet attrs, int defStyleRes) {
		super(context, attrs, 0, defStyleRes);
		maxTextSize = getTextSize();
	}

	@Override
	public void setTextSize(int unit, float size) {
		// The super call turns any unit into pixels, so getTextSize below gives the new ceiling in
		// px, and requestLayout refits it.
		super.setTextSize(unit, size);
		if (!resizing) {
			maxTextSize = getTextSize();
			requestLayout();
		}
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		requestLayout();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Gives the width left for text: the view's width minus the left and right compound
		// paddings, which include any drawables.
		fitText(right - left - getCompoundPaddingLeft() - getCompoundPaddingRight());
	}

	private void fitText(int width) {
		CharSequence text = getText();
		// Returns with the size unchanged when there is no room, no text or no ceiling.
		if (width <= 0 || text == null || text.length() == 0 || maxTextSize <= 0) {
			return;
		}
		float minSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, MIN_TEXT_SIZE_SP,
				getResources().getDisplayMetrics());
		// Measures on a copy, so the trial sizes never reach the paint the button draws with.
		Paint paint = new Paint(getPaint());
		float size = maxTextSize;
		paint.setTextSize(size);
		// For example, with a ceiling of 40px and text that measures 300px, a width of 240 stops
		// the loop at about 32px, where the text fits.
		while (size > minSize && paint.measureText(text, 0, text.length()) > width) {
			size -= 1f;
			paint.setTextSize(size);
		}
		// The 1px steps can pass below the floor: with a floor of 21px and a ceiling of 40.5px,
		// the steps run 40.5, 39.5 … 20.5, so the size is raised back to 21.
		size = Math.max(size, minSize);
		// Applies only a new size; a new size lays the view out again, and that pass finds the
		// same size and stops.
		if (size != getTextSize()) {
			resizing = true;
			super.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
			resizing = false;
		}
	}
}
