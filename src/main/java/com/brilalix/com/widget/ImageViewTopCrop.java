package com.brilalix.com.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image view that fills itself with its image like centerCrop, but keeps the image's top edge
 * at the top, so only the bottom is cut off.
 */
public class ImageViewTopCrop extends ImageView {

	public ImageViewTopCrop(Context context) {
		super(context);
		setScaleType(ScaleType.MATRIX);
	}

	public ImageViewTopCrop(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
	}

	public ImageViewTopCrop(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setScaleType(ScaleType.MATRIX);
	}

	@Override
	protected boolean setFrame(int l, int t, int r, int b) {
		boolean changed = super.setFrame(l, t, r, b);
		updateMatrix();
		return changed;
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		updateMatrix();
	}

	private void updateMatrix() {
		Drawable d = getDrawable();
		int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
		int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
		if (d == null || viewWidth <= 0 || viewHeight <= 0) {
			return;
		}
		int dw = d.getIntrinsicWidth();
		int dh = d.getIntrinsicHeight();
		if (dw <= 0 || dh <= 0) {
			// colours and shapes have no size: stretched over the view
			setScaleType(ScaleType.FIT_XY);
			return;
		}
		setScaleType(ScaleType.MATRIX);
		float scale = Math.max((float) viewWidth / dw, (float) viewHeight / dh);
		Matrix matrix = new Matrix();
		matrix.setScale(scale, scale);
		matrix.postTranslate((viewWidth - dw * scale) / 2f, 0);
		setImageMatrix(matrix);
	}
}
