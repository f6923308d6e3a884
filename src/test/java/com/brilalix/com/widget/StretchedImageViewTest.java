/*
 * Places a StretchedImageView in a 400-pixel-wide frame with wrap-content height and sets bitmaps
 * on it. The main looper is idled after each change so layout runs before the height is read.
 */
package com.brilalix.com.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.LooperMode;

/** The stretched image view on screen: its height follows its image and goes to zero when the image is taken away. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class StretchedImageViewTest {

    @Test
    public void heightCollapsesWhenTheImageIsCleared() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout frame = new FrameLayout(activity);
        StretchedImageView image = new StretchedImageView(activity);
        frame.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        activity.setContentView(frame, new ViewGroup.LayoutParams(400, 800));
        // The view fills the 400-pixel width, so a 400 × 200 bitmap keeps its 2:1 ratio and gives
        // a height of 200.
        image.setImageBitmap(Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(200, image.getHeight());
        // A null bitmap must shrink the view to zero height rather than keep the previous height.
        image.setImageBitmap(null);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, image.getHeight());
    }
}
