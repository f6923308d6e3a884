/*
 * Drawable that draws one Bitmap at the canvas origin through its own Paint, which also takes
 * alpha and colour filters; the bitmap size read at construction serves as both intrinsic and
 * minimum size.
 */
package com.ixdario.uaf.offlineauth;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

public class BitmapPaintDrawable extends Drawable {
    protected Bitmap bitmap;
    /**
     * Captured once in the constructor, with a null bitmap giving 0 x 0; they do not follow later
     * changes to the bitmap field.
     */
    protected int width, height;
    protected Paint paint;

    public BitmapPaintDrawable(Bitmap bitmap) {
        this.bitmap = bitmap;
        if (this.bitmap != null) {
            width = this.bitmap.getWidth();
            height = this.bitmap.getHeight();
        } else {
            width = height = 0;
        }
        paint = new Paint();
        // Dithering and filtering smooth the image when it is scaled or drawn to a lower-depth
        // target.
        paint.setDither(true);
        paint.setFilterBitmap(true);
    }

    @Override
    public void draw(Canvas canvas) {
        // Null and recycled bitmaps are skipped rather than drawn, since drawing a recycled bitmap
        // fails.
        if (bitmap != null && !bitmap.isRecycled()) {
            // Drawn at (0, 0) without reading getBounds, so any placement or scaling must come
            // from the canvas.
            canvas.drawBitmap(bitmap, 0f, 0f, paint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getIntrinsicWidth() {
        return width;
    }

    @Override
    public int getIntrinsicHeight() {
        return height;
    }

    @Override
    public int getMinimumWidth() {
        return width;
    }

    @Override
    public int getMinimumHeight() {
        return height;
    }

    @Override
    public int getOpacity() {
        // Reported as translucent in every case, because the bitmap may carry alpha and setAlpha
        // can fade it.
        return PixelFormat.TRANSLUCENT;
    }
}
