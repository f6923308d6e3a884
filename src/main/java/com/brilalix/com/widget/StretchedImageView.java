/*
 * An image view whose height follows the aspect ratio of its image. onMeasure keeps the given
 * width and derives the height from the stored drawable's intrinsic size, or measures zero height
 * when no drawable is stored. setLogo and setImageBitmap update that stored drawable, and a bitmap
 * change requests a new layout when the view has a parent. Each measure pass with a drawable also
 * logs the width and height through Logger2.
 */
package com.brilalix.com.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.brilalix.com.util.Logger2;

public class StretchedImageView extends ImageView {
    /**
     * Drives measurement, and null means zero height. Only setLogo and setImageBitmap change it,
     * so calling setImageDrawable directly leaves it as it was.
     */
    Drawable drawable;

    public StretchedImageView(Context context, AttributeSet attrs,
                              int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public StretchedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StretchedImageView(Context context) {
        super(context);
    }


    public void setLogo(Drawable drawable) {
        this.drawable = drawable;
        setImageDrawable(drawable);
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        // A null bitmap clears only the stored drawable. The ImageView's own image is not replaced
        // here, but the next measure gives zero height.
        if (bitmap == null) {
            drawable = null;
        } else {
            setLogo(new BitmapDrawable(this.getContext().getResources(), bitmap));
        }
        // Asks for a fresh layout so the new height is used.
        if (getParent() != null) {
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (drawable != null) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = MeasureSpec.getSize(heightMeasureSpec);
            // The tag, prefix and separator for the log line are assembled from XOR'd character
            // codes at runtime.
            char[] tagChars = new char[9];
            tagChars[4] = (char) (0xffff98ee ^ 0xffff98af);
            tagChars[1] = (char) (tagChars[4] ^ 0xf);
            tagChars[2] = (char) (tagChars[4] ^ 0xc);
            tagChars[5] = (char) (tagChars[1] ^ 0x1d);
            tagChars[0] = (char) (tagChars[5] ^ 0x1c);
            tagChars[7] = (char) (tagChars[1] ^ 0x1c);
            tagChars[3] = (char) (tagChars[5] ^ 0x16);
            tagChars[6] = (char) (tagChars[4] ^ 0x14);
            tagChars[8] = (char) (tagChars[4] ^ 4);
            String tag = new String(tagChars).intern();
            char[] prefixChars = new char[2];
            prefixChars[1] = (char) (0xffffcbe0 ^ 0xffffcbcb);
            prefixChars[0] = (char) (prefixChars[1] ^ 0xb);
            String prefix = new String(prefixChars).intern();
            char[] separatorChars = {(char) (0x3af4 ^ 0x3ad4)};
            Logger2.log(tag, prefix + width + new String(separatorChars).intern() + height);
            if (drawable != null) {
                // Computes width times intrinsic height over intrinsic width in integer math,
                // which relies on a non-zero intrinsic width. For example, a 1080-wide spec with a
                // 400x200 image gives 1080*200/400 = 540.
                height = width * drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth();
            }

            setMeasuredDimension(width, height);
        } else {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = MeasureSpec.getSize(heightMeasureSpec);
            // Without a drawable the view takes its full width but no height, whatever the height
            // spec allows.
            height = 0;

            setMeasuredDimension(width, height);
        }
    }
}
