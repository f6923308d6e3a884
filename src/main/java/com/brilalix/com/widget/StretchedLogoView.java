/*
 * An image view that stretches its logo to fill its bounds and sizes its height from the logo's
 * aspect ratio at the given width. Both setLogo overloads store a drawable for measurement and
 * switch the scale type to FIT_XY before showing the image.
 */
package com.brilalix.com.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class StretchedLogoView extends ImageView {
    private Drawable logoDrawable;

    public StretchedLogoView(Context context) {
        super(context);
    }

    public StretchedLogoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StretchedLogoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setLogo(Drawable drawable) {
        this.logoDrawable = drawable;
        setScaleType(ScaleType.FIT_XY);
        setImageDrawable(drawable);
    }

    public void setLogo(Bitmap bitmap) {
        // The stored drawable wraps the bitmap so that onMeasure can read its intrinsic size,
        // while display goes through setImageBitmap.
        logoDrawable = new BitmapDrawable(getResources(), bitmap);
        setScaleType(ScaleType.FIT_XY);
        setImageBitmap(bitmap);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Only a positive intrinsic size is used; otherwise the height spec's size is kept. For
        // example, width 720 with a 300x100 logo gives 720*100/300 = 240.
        if (logoDrawable != null && logoDrawable.getIntrinsicHeight() > 0 && logoDrawable.getIntrinsicWidth() > 0) {
            height = width * logoDrawable.getIntrinsicHeight() / logoDrawable.getIntrinsicWidth();
        }

        setMeasuredDimension(width, height);
    }

}
