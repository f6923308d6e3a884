/*
 * Decodes a barcode from an image given by URI on a background thread and reports the outcome to
 * subclass callbacks on the UI thread. onPreExecute pushes the default loading mask.
 * doInBackground opens the URI through the activity's content resolver, decodes it to a bitmap,
 * copies its pixels into an int array and runs a ZXing MultiFormatReader over a HybridBinarizer; a
 * missing file, an undecodable image, no barcode found or running out of memory all yield null.
 * onPostExecute hands the result to handleResult, which removes the mask and then calls onDecoded
 * or onNotDecoded. Two static helpers show an alert dialog for QR errors and only log if that
 * fails.
 */
package com.brilalix.com.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.brilalix.com.R;
import com.brilalix.com.fragment.AlertOkFragment;
import com.brilalix.com.fragment.LoadingMask;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;

import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * Subclasses supply onDecoded and onNotDecoded; the task holds the activity and image URI given to
 * its constructor for its whole run.
 */
public abstract class QrDecodeTask extends AsyncTask<Void, Void, Result> {

    private static final String LOG_TAG = "j";

    /**
     * Runs off the UI thread and returns either a decoded result or null; each failure path logs a
     * message before returning null so handleResult can treat them alike.
     */
    @Override
    protected Result doInBackground(Void... params) {
        // Declared outside the try so the finally block can close it even when openInputStream
        // throws; it stays null in that case.
        InputStream inputStream = null;
        try {
            inputStream = activity.getContentResolver().openInputStream(imageUri);
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
            // BitmapFactory.decodeStream returns null rather than throwing when the bytes are not
            // a decodable image format.
            if (bitmap == null) {
                // The message prefix comes from decodeCharsSecond and the failing URI is appended
                // to it.
                Logger2.error(LOG_TAG, new String(decodeCharsSecond(117 - 2104907887 ^ 0xf6a77b13)).intern() + imageUri.toString());
                return null;
            }
            int width = bitmap.getWidth(), height = bitmap.getHeight();
            // One int per pixel, so a 1000 x 800 image needs 800,000 ints, about 3.2 MB, on top of
            // the bitmap itself; this is where an OutOfMemoryError is most likely.
            int[] pixels = new int[width * height];
            // A stride equal to width packs rows with no gaps, so pixel (x, y) sits at index y *
            // width + x, which is the layout RGBLuminanceSource expects.
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            // The pixels now live in the array, so the bitmap's memory is released before the
            // decoder allocates its own buffers.
            bitmap.recycle();
            RGBLuminanceSource source = new RGBLuminanceSource(width, height, pixels);
            // HybridBinarizer converts luminance to black and white using local thresholds, which
            // copes with uneven lighting better than one global threshold.
            BinaryBitmap bitmap1 = new BinaryBitmap(new com.google.zxing.common.HybridBinarizer(source));
            MultiFormatReader reader = new MultiFormatReader();
            Result result;
            try {
                // With no hints set, the reader tries each of its supported formats in turn and
                // returns the first match.
                result = reader.decode(bitmap1);
            } catch (NotFoundException e) {
                // Thrown when no barcode is found anywhere in the image; the exception message is
                // appended to a prefix built by decodeCharsThird.
                Logger2.error(LOG_TAG, new String(decodeCharsThird(923830787 - 384604707 + 12)).intern() + e.getMessage());
                return null;
            }
            return result;
        } catch (FileNotFoundException e) {
            // Raised by openInputStream when the URI cannot be opened; the URI is appended to the
            // prefix from decodeCharsFirst.
            Logger2.error(LOG_TAG, new String(decodeCharsFirst(289495618 - -901223439 + 36)).intern() + imageUri.toString());
            return null;
        } catch (OutOfMemoryError e) {
            // The image is too large to hold in memory as pixels; treated as not decoded so the
            // mask is removed and onNotDecoded follows.
            return null;
        } finally {
            // Runs on every return path above, including the early null returns, so the stream is
            // never left open.
            Utils.closeQuietly(inputStream);
        }
    }

    /**
     * Content URI of the image to scan; it is read only in doInBackground.
     */
    private Uri imageUri;
    /**
     * Supplies the content resolver used in the background; it is not used on the UI thread by
     * this class.
     */
    private FragmentActivity activity;

    public QrDecodeTask(FragmentActivity activity, Uri imageUri) {
        super();
        this.activity = activity;
        this.imageUri = imageUri;
    }

    /**
     * Runs on the UI thread before doInBackground; the mask pushed here is removed in
     * handleResult.
     */
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        LoadingMask.getInstance().pushDefault().refreshTop();
    }

    /**
     * Runs on the UI thread; all handling lives in handleResult so the same path can be invoked
     * with a result obtained elsewhere.
     */
    @Override
    protected void onPostExecute(final Result result) {
        handleResult(result);
    }

    protected void handleResult(final Result result) {
        super.onPostExecute(result);
        // Removed before either callback runs so the mask is gone whether or not decoding
        // succeeded, balancing the pushDefault in onPreExecute.
        LoadingMask.getInstance().removeDefault().refreshTop();
        if (result != null) {
            // Builds the debug log text in a 31-char array; every entry after the first is an XOR
            // of an earlier entry, so the assignment order matters and no entry may be read before
            // it is set.
            char[] cs = new char[31];
            cs[14] = (char) (0xffff96dd ^ 0xffff96fd);
            cs[27] = (char) (cs[14] ^ 0x43);
            cs[9] = (char) (cs[27] ^ 0x43);
            cs[2] = (char) (cs[9] ^ 0x53);
            cs[23] = (char) (cs[27] ^ 6);
            cs[15] = (char) (cs[9] ^ 0xd);
            cs[3] = (char) (cs[9] ^ 0x55);
            cs[5] = (char) (cs[15] ^ 0x59);
            cs[19] = (char) (cs[5] ^ 0x15);
            cs[28] = (char) (cs[19] ^ 4);
            cs[25] = (char) (cs[19] ^ 0x14);
            cs[17] = (char) (cs[23] ^ 0x45);
            cs[24] = (char) (cs[15] ^ 0x7e);
            cs[1] = (char) (cs[15] ^ 0x48);
            cs[30] = (char) (cs[9] ^ 0x53);
            cs[26] = (char) (cs[15] ^ 0x4e);
            cs[22] = (char) (cs[24] ^ 0x3f);
            cs[13] = (char) (cs[9] ^ 0x4c);
            cs[18] = (char) (cs[19] ^ 9);
            cs[6] = (char) (cs[27] ^ 0x43);
            cs[20] = (char) (cs[17] ^ 0x4e);
            cs[16] = (char) (cs[9] ^ 0x1e);
            cs[29] = (char) (cs[2] ^ 0);
            cs[21] = (char) (cs[16] ^ 0x5a);
            cs[11] = (char) (cs[16] ^ 0x4b);
            cs[10] = (char) (cs[5] ^ 0x1a);
            cs[12] = (char) (cs[5] ^ 0x18);
            cs[4] = (char) (cs[27] ^ 0xf);
            cs[0] = (char) (cs[5] ^ 6);
            cs[8] = (char) (cs[24] ^ 0x6e);
            cs[7] = (char) (cs[8] ^ 0x1c);
            Logger2.debug(LOG_TAG, new String(cs).intern());
            // Called only with a non-null result, after the mask is gone.
            onDecoded(result);
        } else {
            // Builds the error log text in a 28-char array the same way, with each entry derived
            // from one assigned earlier.
            char[] cs = new char[28];
            cs[11] = (char) (0xffffb685 ^ 0xffffb6f0);
            cs[4] = (char) (cs[11] ^ 0x19);
            cs[21] = (char) (cs[11] ^ 0x11);
            cs[27] = (char) (cs[4] ^ 0);
            cs[26] = (char) (cs[4] ^ 5);
            cs[23] = (char) (cs[27] ^ 9);
            cs[24] = (char) (cs[4] ^ 0x2a);
            cs[9] = (char) (cs[21] ^ 0x44);
            cs[15] = (char) (cs[23] ^ 0x48);
            cs[3] = (char) (cs[15] ^ 0x58);
            cs[16] = (char) (cs[4] ^ 0x52);
            cs[18] = (char) (cs[23] ^ 0xd);
            cs[10] = (char) (cs[9] ^ 0x4e);
            cs[14] = (char) (cs[26] ^ 0x49);
            cs[6] = (char) (cs[3] ^ 0x55);
            cs[22] = (char) (cs[10] ^ 2);
            cs[0] = (char) (cs[15] ^ 0x5f);
            cs[12] = (char) (cs[27] ^ 0);
            cs[7] = (char) (cs[4] ^ 0x51);
            cs[1] = (char) (cs[3] ^ 0x10);
            cs[13] = (char) (cs[14] ^ 0x4c);
            cs[25] = (char) (cs[22] ^ 0xd);
            cs[19] = (char) (cs[3] ^ 0x14);
            cs[8] = (char) (cs[1] ^ 0x58);
            cs[2] = (char) (cs[13] ^ 0x1f);
            cs[20] = (char) (cs[8] ^ 0x53);
            cs[17] = (char) (cs[7] ^ 0x1d);
            cs[5] = (char) (cs[21] ^ 0x10);
            Logger2.error(LOG_TAG, new String(cs).intern());
            // Every null result from doInBackground ends here, whatever the cause.
            onNotDecoded();
        }
    }

    /**
     * Builds an alert with the QR error title, message and confirm label from string resources,
     * bolds the title and shows it through the support fragment manager; any exception in these
     * steps is caught and only logged, so callers never see it.
     */
    public static void showQrError(FragmentActivity activity) {
        try {
            AlertOkFragment fragment = AlertOkFragment.newInstance(activity.getString(R.string.error_qrcode_title), activity.getString(R.string.error_qrcode));
            fragment.setButtonText(activity.getString(R.string.label_confirm4));
            fragment.setTitleBold(true);
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            // Builds the 17-char tag passed to show, which lets the fragment manager find this
            // dialog later.
            char[] cs = new char[17];
            cs[6] = (char) (0x1cb0 ^ 0x1cf5);
            cs[5] = (char) (cs[6] ^ 0x20);
            cs[0] = (char) (cs[6] ^ 0x34);
            cs[11] = (char) (cs[6] ^ 1);
            cs[12] = (char) (cs[5] ^ 0xc);
            cs[3] = (char) (cs[5] ^ 0xa);
            cs[8] = (char) (cs[11] ^ 0x36);
            cs[14] = (char) (cs[12] ^ 5);
            cs[15] = (char) (cs[11] ^ 0x2b);
            cs[10] = (char) (cs[3] ^ 0x1d);
            cs[9] = (char) (cs[10] ^ 0x1d);
            cs[16] = (char) (cs[15] ^ 8);
            cs[7] = (char) (cs[15] ^ 0x1d);
            cs[13] = (char) (cs[7] ^ 0x13);
            cs[2] = (char) (cs[13] ^ 0x22);
            cs[1] = (char) (cs[8] ^ 0);
            cs[4] = (char) (cs[5] ^ 1);
            fragment.show(fragmentManager, new String(cs).intern());
        } catch (Exception e) {
            // Builds the failure log text in a 34-char array using the same chained XOR steps.
            char[] cs = new char[34];
            cs[26] = (char) (0xfffff53f ^ 0xfffff55a);
            cs[15] = (char) (cs[26] ^ 4);
            cs[13] = (char) (cs[26] ^ 0xb);
            cs[16] = (char) (cs[26] ^ 9);
            cs[3] = (char) (cs[26] ^ 0xb);
            cs[25] = (char) (cs[15] ^ 5);
            cs[14] = (char) (cs[3] ^ 0x18);
            cs[21] = (char) (cs[25] ^ 0x36);
            cs[22] = (char) (cs[3] ^ 0x4e);
            cs[28] = (char) (cs[13] ^ 0x1e);
            cs[29] = (char) (cs[22] ^ 0x52);
            cs[12] = (char) (cs[28] ^ 0x19);
            cs[23] = (char) (cs[15] ^ 0x22);
            cs[11] = (char) (cs[25] ^ 0x44);
            cs[6] = (char) (cs[22] ^ 0);
            cs[10] = (char) (cs[29] ^ 5);
            cs[19] = (char) (cs[26] ^ 0x45);
            cs[1] = (char) (cs[16] ^ 0xd);
            cs[0] = (char) (cs[16] ^ 0xf);
            cs[27] = (char) (cs[11] ^ 0);
            cs[32] = (char) (cs[10] ^ 7);
            cs[5] = (char) (cs[14] ^ 2);
            cs[30] = (char) (cs[16] ^ 3);
            cs[2] = (char) (cs[0] ^ 0xd);
            cs[4] = (char) (cs[26] ^ 0xa);
            cs[31] = (char) (cs[25] ^ 9);
            cs[33] = (char) (cs[5] ^ 0);
            cs[8] = (char) (cs[12] ^ 1);
            cs[18] = (char) (cs[23] ^ 0x27);
            cs[20] = (char) (cs[0] ^ 0x32);
            cs[24] = (char) (cs[30] ^ 0);
            cs[7] = (char) (cs[19] ^ 0x53);
            cs[9] = (char) (cs[11] ^ 0x4f);
            cs[17] = (char) (cs[0] ^ 0xa);
            Logger2.error(LOG_TAG, new String(cs).intern());
        }
    }

    /**
     * Same flow as showQrError but with the FPS QR message resource; the title, button label, bold
     * title and error handling are identical.
     */
    public static void showFpsQrError(FragmentActivity activity) {
        try {
            AlertOkFragment fragment = AlertOkFragment.newInstance(activity.getString(R.string.error_qrcode_title), activity
                    .getString(R.string.error_fps_qrcode));
            fragment.setButtonText(activity.getString(R.string.label_confirm4));
            fragment.setTitleBold(true);
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            // Builds the fragment tag in a 17-char array; the seed constants differ from
            // showQrError's.
            char[] cs = new char[17];
            cs[13] = (char) (0xffffc541 ^ 0xffffc520);
            cs[7] = (char) (cs[13] ^ 0x13);
            cs[12] = (char) (cs[13] ^ 8);
            cs[14] = (char) (cs[7] ^ 0x1e);
            cs[16] = (char) (cs[14] ^ 0xb);
            cs[8] = (char) (cs[7] ^ 0);
            cs[9] = (char) (cs[7] ^ 0x1d);
            cs[1] = (char) (cs[7] ^ 0);
            cs[11] = (char) (cs[9] ^ 0x2b);
            cs[4] = (char) (cs[9] ^ 0xb);
            cs[5] = (char) (cs[12] ^ 0xc);
            cs[2] = (char) (cs[5] ^ 0x26);
            cs[6] = (char) (cs[2] ^ 6);
            cs[0] = (char) (cs[16] ^ 0x16);
            cs[15] = (char) (cs[14] ^ 3);
            cs[3] = (char) (cs[11] ^ 0x2b);
            cs[10] = (char) (cs[6] ^ 0x37);
            fragment.show(fragmentManager, new String(cs).intern());
        } catch (Exception e) {
            // Builds the 34-char failure log text for this variant.
            char[] cs = new char[34];
            cs[16] = (char) (0x4a01 ^ 0x4a6d);
            cs[15] = (char) (cs[16] ^ 0xd);
            cs[25] = (char) (cs[15] ^ 5);
            cs[8] = (char) (cs[25] ^ 0xc);
            cs[12] = (char) (cs[16] ^ 5);
            cs[7] = (char) (cs[16] ^ 0x1f);
            cs[22] = (char) (cs[15] ^ 0x41);
            cs[5] = (char) (cs[25] ^ 0x10);
            cs[29] = (char) (cs[5] ^ 6);
            cs[19] = (char) (cs[15] ^ 0x41);
            cs[28] = (char) (cs[8] ^ 0x18);
            cs[18] = (char) (cs[19] ^ 0x44);
            cs[14] = (char) (cs[15] ^ 0x17);
            cs[10] = (char) (cs[5] ^ 3);
            cs[11] = (char) (cs[7] ^ 0x53);
            cs[23] = (char) (cs[10] ^ 0x34);
            cs[13] = (char) (cs[23] ^ 0x2d);
            cs[1] = (char) (cs[14] ^ 0x17);
            cs[3] = (char) (cs[14] ^ 0x18);
            cs[9] = (char) (cs[16] ^ 3);
            cs[6] = (char) (cs[25] ^ 0x44);
            cs[31] = (char) (cs[18] ^ 9);
            cs[0] = (char) (cs[1] ^ 2);
            cs[2] = (char) (cs[16] ^ 2);
            cs[27] = (char) (cs[6] ^ 0);
            cs[30] = (char) (cs[7] ^ 0x1c);
            cs[24] = (char) (cs[25] ^ 0xb);
            cs[33] = (char) (cs[13] ^ 0x1a);
            cs[26] = (char) (cs[12] ^ 0xc);
            cs[32] = (char) (cs[19] ^ 0x50);
            cs[20] = (char) (cs[24] ^ 0x3e);
            cs[17] = (char) (cs[24] ^ 6);
            cs[21] = (char) (cs[11] ^ 0x72);
            cs[4] = (char) (cs[33] ^ 0x1b);
            Logger2.error(LOG_TAG, new String(cs).intern());
        }
    }

    /**
     * Called on the UI thread with a non-null result after the loading mask has been removed.
     */
    public abstract void onDecoded(Result result);

    /**
     * Called on the UI thread whenever doInBackground returned null, after the loading mask has
     * been removed.
     */
    public abstract void onNotDecoded();

    // Builds an encoded log text from the given seed.
    private static char[] decodeCharsFirst(int seed) {
        char[] chars = new char[23];
        chars[15] = (char) (0xffffee19 ^ seed);
        chars[1] = (char) (chars[15] ^ 0xd);
        chars[0] = (char) (chars[1] ^ 2);
        chars[4] = (char) (chars[0] ^ 0xd);
        chars[9] = (char) (chars[15] ^ 0x1c);
        chars[11] = (char) (chars[9] ^ 0x1e);
        chars[16] = (char) (chars[15] ^ 9);
        chars[17] = (char) (chars[15] ^ 0x4c);
        chars[6] = (char) (chars[17] ^ 0x54);
        chars[18] = (char) (chars[9] ^ 0x16);
        chars[21] = (char) (chars[4] ^ 3);
        chars[14] = (char) (chars[15] ^ 5);
        chars[5] = (char) (chars[14] ^ 6);
        chars[10] = (char) (chars[15] ^ 9);
        chars[22] = (char) (chars[21] ^ 0x4d);
        chars[3] = (char) (chars[4] ^ 0x4e);
        chars[20] = (char) (chars[0] ^ 0xc);
        chars[12] = (char) (chars[1] ^ 0x41);
        chars[13] = (char) (chars[1] ^ 7);
        chars[2] = (char) (chars[9] ^ 0x1e);
        chars[7] = (char) (chars[22] ^ 0);
        chars[19] = (char) (chars[16] ^ 0x17);
        chars[8] = (char) (chars[13] ^ 9);
        return chars;
    }

    // Builds an encoded log text from the given seed.
    private static char[] decodeCharsSecond(int seed) {
        char[] chars = new char[20];
        chars[9] = (char) (0xffffd361 ^ seed);
        chars[4] = (char) (chars[9] ^ 0x1d);
        chars[6] = (char) (chars[9] ^ 0x54);
        chars[17] = (char) (chars[9] ^ 0x15);
        chars[12] = (char) (chars[9] ^ 0x54);
        chars[16] = (char) (chars[4] ^ 4);
        chars[10] = (char) (chars[6] ^ 0);
        chars[8] = (char) (chars[6] ^ 0x4f);
        chars[0] = (char) (chars[10] ^ 0x55);
        chars[3] = (char) (chars[0] ^ 0x55);
        chars[19] = (char) (chars[4] ^ 0x45);
        chars[11] = (char) (chars[4] ^ 8);
        chars[1] = (char) (chars[16] ^ 0x1f);
        chars[14] = (char) (chars[0] ^ 0x1c);
        chars[2] = (char) (chars[1] ^ 0x1b);
        chars[5] = (char) (chars[10] ^ 0x53);
        chars[7] = (char) (chars[0] ^ 0x1b);
        chars[13] = (char) (chars[16] ^ 0xf);
        chars[15] = (char) (chars[0] ^ 1);
        chars[18] = (char) (chars[11] ^ 0x11);
        return chars;
    }

    // Builds an encoded log text from the given seed.
    private static char[] decodeCharsThird(int seed) {
        char[] chars = new char[18];
        chars[15] = (char) (0xffffef82 ^ seed);
        chars[0] = (char) (chars[15] ^ 0xa);
        chars[10] = (char) (chars[15] ^ 0xb);
        chars[9] = (char) (chars[0] ^ 7);
        chars[7] = (char) (chars[0] ^ 1);
        chars[5] = (char) (chars[10] ^ 0);
        chars[17] = (char) (chars[7] ^ 0x45);
        chars[1] = (char) (chars[9] ^ 6);
        chars[16] = (char) (chars[15] ^ 0x54);
        chars[14] = (char) (chars[15] ^ 1);
        chars[2] = (char) (chars[1] ^ 6);
        chars[6] = (char) (chars[0] ^ 0x44);
        chars[8] = (char) (chars[1] ^ 0x1d);
        chars[13] = (char) (chars[1] ^ 0xc);
        chars[4] = (char) (chars[10] ^ 1);
        chars[12] = (char) (chars[16] ^ 0x4e);
        chars[11] = (char) (chars[10] ^ 0x15);
        chars[3] = (char) (chars[1] ^ 0xa);
        return chars;
    }
}
