package com.brilalix.com.util;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.Toast;

import com.brilalix.com.R;
import com.brilalix.com.fragment.AlertOkFragment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Captures a WebView's full scroll content and saves it as a PNG in the public Pictures directory.
 */
public class ScreenshotUtil {

    /**
     * Reports the outcome to the user: a toast on success, or an alert dialog if capture or
     * writing fails.
     */
    public static void saveScreenshot(FragmentActivity activity, WebView wb) {

        // A null result here comes from a null WebView or a null merge input.
        Bitmap screenShot = captureWebView(wb);

        if (screenShot == null) {
            ScreenshotUtil.showAlert(activity, activity.getString(R.string.photo_not_saved_title), activity.getString(R.string.photo_not_saved_description));
        } else {
            try {
                // Writing here depends on external storage access. A refused or failed write
                // throws inside the try and ends in the same alert as a failed capture.
                String filePath = Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_PICTURES).getPath();

                // The name is the current time in milliseconds plus a fixed suffix. Two saves
                // within the same millisecond produce the same path.
                String fileName = filePath + File.separator + System.currentTimeMillis()
                        + new String(decodeStringB(0xc25833f3 ^ (-10 - 279377587))).intern();

                File saveFile = new File(fileName);

                FileOutputStream outputStream = new FileOutputStream(saveFile);
                // PNG is lossless, so the quality argument of 100 has no effect.
                screenShot.compress(Bitmap.CompressFormat.PNG, 100, outputStream);

                outputStream.flush();
                outputStream.close();

                if (saveFile.exists()) {
                    Uri uri = Uri.fromFile(saveFile);

                    Intent intent = new Intent(new String(decodeStringA(2104072913 - 1542251189 + 20)).intern());
                    intent.setData(uri);
                    activity.sendBroadcast(intent);
                }

                Toast.makeText(activity, activity.getString(R.string.label_persloan_save_screenshot_success), Toast.LENGTH_SHORT).show();
            } catch (Exception ee) {
                char[] tag = new char[9];
                tag[8] = (char) (0x735e ^ 0x732c);
                tag[1] = (char) (tag[8] ^ 0x13);
                tag[6] = (char) (tag[8] ^ 0);
                tag[0] = (char) (tag[6] ^ 0x21);
                tag[7] = (char) (tag[8] ^ 0x1d);
                tag[3] = (char) (tag[0] ^ 0x36);
                tag[4] = (char) (tag[6] ^ 0x37);
                tag[2] = (char) (tag[1] ^ 0x17);
                tag[5] = (char) (tag[8] ^ 0);
                Logger2.logException(new String(tag).intern(), ee.getMessage());
                ScreenshotUtil.showAlert(activity, activity.getString(R.string.photo_not_saved_title), activity.getString(R.string.photo_not_saved_description));
            }
        }
    }

    /**
     * The fragment tag is built at runtime and is the same string on every call.
     */
    private static void showAlert(FragmentActivity activity, String title, String message) {

        AlertOkFragment restrictTransferFunction = AlertOkFragment.newInstance(title, message);

        char[] tag = new char[6];
        tag[3] = (char) (0xffffbb52 ^ 0xffffbb3e);
        tag[1] = (char) (tag[3] ^ 5);
        tag[0] = (char) (tag[1] ^ 0xd);
        tag[4] = (char) (tag[1] ^ 6);
        tag[5] = (char) (tag[1] ^ 0xe);
        tag[2] = (char) (tag[3] ^ 0xd);
        restrictTransferFunction.show(activity.getSupportFragmentManager(),
                new String(tag).intern());
    }


    /**
     * Captures whole WebView scroll content and returns bitmap.
     *
     * @param webView is WebView instance to be captured.
     * @return captured image.
     */
    public static Bitmap captureWebView(WebView webView) {
        // A null WebView yields null, which the caller turns into the failure alert.
        if (webView == null)
            return null;

        Bitmap snapShot = null;
        Bitmap bitmap = null;
        Bitmap result = null;

        // The caller's scroll position is saved here and restored after capture, so the user's
        // view does not jump.
        int leftScrollBackup = webView.getScrollX();
        int topScrollBackup = webView.getScrollY();

        // Capture starts at the top so the first bitmap is page row 0.
        webView.scrollTo(0, 0);

        webView.buildDrawingCache(true);
        webView.setDrawingCacheEnabled(true);
        // The scrollbar is hidden so it does not appear in the stitched image.
        webView.setVerticalScrollBarEnabled(false);

        // Draw first portion of the page
        bitmap = captureView(webView);

        // Visible height of the WebView and height of the whole page content
        int webViewSize = webView.getHeight();
        // The content height is in CSS pixels and is scaled to screen pixels. Example: 2000 × 1.5
        // gives 3000 px.
        int bitmapSize = (int) ((webView.getContentHeight()) * webView.getScale());

        // Loop if needed
        if (bitmapSize > webViewSize) {
            int bitmapWidth = webView.getWidth();
            // Each scroll step excludes padding, so consecutive captures overlap rather than leave
            // gaps.
            int webViewHeight = webViewSize - webView.getPaddingTop() - webView.getPaddingBottom();
            int sizeRemaining = bitmapSize;
            int sizeCompleted = webViewSize;

            // Example: view height 1000, no padding, page 2500. The first pass scrolls 1000
            // (completed 2000), the second scrolls the remaining 500 (completed 2500), then the
            // loop stops.
            while (sizeRemaining > sizeCompleted) {
                // Remaining size is smaller than a full page
                int sizeRemain = sizeRemaining - sizeCompleted;
                if (sizeRemain <= webViewHeight) {
                    webView.scrollBy(0, sizeRemain);
                    sizeCompleted += sizeRemain;
                    snapShot = captureView(webView);
                } else {
                    webView.scrollBy(0, webViewHeight);
                    sizeCompleted += webViewHeight;
                    snapShot = captureView(webView);
                }

                // Merge bitmap: new portion at the current scroll position, captured part on top of it
                result = mergeBitmaps(sizeCompleted, bitmapWidth,
                        snapShot, 0.0f, webView.getScrollY(),
                        bitmap, 0.0f, 0.0f);
                // Each pass allocates a new RGB_565 bitmap sizeCompleted pixels tall. The snapshot
                // is placed at getScrollY(), the WebView's actual scroll position, rather than at
                // a computed offset.
                bitmap = result;
            }
        } else {
            result = bitmap;
        }

        // Restore WebView
        webView.scrollTo(leftScrollBackup, topScrollBackup);
        // Undoes the scrollbar and drawing-cache changes made before capturing.
        webView.setVerticalScrollBarEnabled(true);
        webView.setDrawingCacheEnabled(false);
        webView.destroyDrawingCache();

        return result;
    }


    /**
     * Captures view that is being passed in the method parameter and returns it
     * as bitmap. It only captures the View part that is visible on the screen,
     * the rest needs to be captured by scrolling and capturing other portions.
     *
     * @param view is the View instance to be captured.
     * @return captured image.
     */
    public static Bitmap captureView(View view) {
        if (view == null)
            return null;
        Bitmap bitmap;

        // The view must be laid out first, because Bitmap.createBitmap rejects a zero width or
        // height. RGB_565 drops alpha and halves memory against ARGB_8888.
        bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);

        // View.draw paints content at scrolled coordinates. Shifting by the scroll offset places
        // the visible part at the bitmap origin.
        canvas.translate(-view.getScrollX(), -view.getScrollY());
        view.draw(canvas);

        return bitmap;
    }

    /**
     * Merge two bitmaps into one, and return the created bitmap.
     *
     * @param outputHeight    is the height of output bitmap.
     * @param outputWidth     is the width of output bitmap.
     * @param inputBitmap1    is the bitmap drawn first, as background.
     * @param inputBitmap1X   is the X position of inputBitmap1.
     * @param inputBitmap1Y   is the Y position of inputBitmap1.
     * @param inputBitmap2    is the bitmap drawn over inputBitmap1.
     * @param inputBitmap2X   is the X position of inputBitmap2.
     * @param inputBitmap2Y   is the Y position of inputBitmap2.
     * @return merged Bitmap instance, or null if either input is null.
     */
    private static Bitmap mergeBitmaps(int outputHeight, int outputWidth, Bitmap inputBitmap1,
                                       float inputBitmap1X, float inputBitmap1Y,
                                       Bitmap inputBitmap2, float inputBitmap2X, float inputBitmap2Y) {
        // A null input makes the result null. In captureWebView that null carries into every later
        // pass and finally to the caller.
        if (inputBitmap1 == null || inputBitmap2 == null)
            return null;

        Bitmap result = Bitmap.createBitmap(outputWidth, outputHeight, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(result);

        // The second bitmap is drawn over the first. In captureWebView this means already stitched
        // rows win wherever they overlap the new snapshot.
        canvas.drawBitmap(inputBitmap1, inputBitmap1X, inputBitmap1Y, null);
        canvas.drawBitmap(inputBitmap2, inputBitmap2X, inputBitmap2Y, null);

        canvas.save();
        canvas.restore();

        return result;
    }

    /**
     * Output depends only on seed. Each char is XORed from the seed or from one set earlier, so
     * the assignment order is fixed.
     */
    private static char[] decodeStringA(int seed) {
        char[] chars = new char[45];
        chars[11] = (char) (0xffffb855 ^ seed);
        chars[32] = (char) (chars[11] ^ 0x2b);
        chars[41] = (char) (chars[11] ^ 0x23);
        chars[20] = (char) (chars[41] ^ 0x28);
        chars[4] = (char) (chars[32] ^ 0x21);
        chars[10] = (char) (chars[41] ^ 0x32);
        chars[6] = (char) (chars[41] ^ 0x22);
        chars[21] = (char) (chars[11] ^ 0x4b);
        chars[39] = (char) (chars[11] ^ 0x2b);
        chars[13] = (char) (chars[32] ^ 0x3a);
        chars[7] = (char) (chars[6] ^ 0x4a);
        chars[42] = (char) (chars[4] ^ 0x26);
        chars[37] = (char) (chars[21] ^ 0x6d);
        chars[19] = (char) (chars[13] ^ 0x1b);
        chars[38] = (char) (chars[11] ^ 0x24);
        chars[18] = (char) (chars[37] ^ 0x2a);
        chars[43] = (char) (chars[21] ^ 0x62);
        chars[23] = (char) (chars[20] ^ 0x2b);
        chars[14] = (char) (chars[10] ^ 0x5a);
        chars[34] = (char) (chars[43] ^ 0x1e);
        chars[8] = (char) (chars[14] ^ 0x47);
        chars[30] = (char) (chars[4] ^ 0x2e);
        chars[33] = (char) (chars[34] ^ 0x17);
        chars[16] = (char) (chars[37] ^ 0x20);
        chars[2] = (char) (chars[8] ^ 0xd);
        chars[0] = (char) (chars[14] ^ 0x4f);
        chars[15] = (char) (chars[37] ^ 0x22);
        chars[31] = (char) (chars[8] ^ 0x27);
        chars[22] = (char) (chars[31] ^ 3);
        chars[36] = (char) (chars[2] ^ 0x37);
        chars[12] = (char) (chars[23] ^ 0x2b);
        chars[26] = (char) (chars[10] ^ 0x35);
        chars[35] = (char) (chars[19] ^ 0x30);
        chars[9] = (char) (chars[33] ^ 0x2b);
        chars[29] = (char) (chars[12] ^ 0x2d);
        chars[3] = (char) (chars[23] ^ 0x37);
        chars[44] = (char) (chars[39] ^ 0xb);
        chars[25] = (char) (chars[18] ^ 0x20);
        chars[24] = (char) (chars[41] ^ 2);
        chars[1] = (char) (chars[26] ^ 0x2f);
        chars[27] = (char) (chars[26] ^ 0x1e);
        chars[40] = (char) (chars[39] ^ 0x11);
        chars[5] = (char) (chars[2] ^ 0xd);
        chars[28] = (char) (chars[6] ^ 0x37);
        chars[17] = (char) (chars[19] ^ 0x1b);
        return chars;
    }

    /**
     * Output depends only on seed. Every char derives from c[13], which is taken from the seed.
     */
    private static char[] decodeStringB(int seed) {
        char[] c = new char[17];
        c[13] = (char) (seed ^ 0x3a9e);
        c[0] = (char) (c[13] ^ 0x43);
        c[14] = (char) (c[13] ^ 0x5e);
        c[15] = (char) (c[0] ^ 0x3);
        c[1] = (char) (c[0] ^ 0x1e);
        c[3] = (char) (c[15] ^ 0x3d);
        c[2] = (char) (c[14] ^ 0x17);
        c[9] = (char) (c[14] ^ 0x3);
        c[8] = (char) (c[13] ^ 0x40);
        c[4] = (char) (c[13] ^ 0x4d);
        c[16] = (char) (c[8] ^ 0x9);
        c[10] = (char) (c[8] ^ 0x6);
        c[6] = (char) (c[15] ^ 0xb);
        c[12] = (char) (c[8] ^ 0x1a);
        c[7] = (char) (c[9] ^ 0x16);
        c[11] = (char) (c[16] ^ 0x8);
        c[5] = (char) (c[9] ^ 0x1);
        return c;
    }

}
