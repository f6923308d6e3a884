/*
 * Saves an image to the device's public Pictures folder, taking it from a rendered View, a ready
 * Bitmap or a downloaded URL, then tells the user the outcome in an alert. A constructor fixes the
 * source and builds one ImageSaveTask. startSave asks for a permission through a PermissionHelper
 * and runs that task once the helper reports success or refusal; URL saves first pass through a
 * NetworkCheckTask. The task shows a progress indicator, captures any View on the UI thread,
 * writes the file in the background with saveBitmap or downloadImage, and then hides progress,
 * triggers a media scan and shows an AlertOkFragment with the result message.
 */
package com.brilalix.com.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.brilalix.com.HomeActivity;
import com.brilalix.com.R;
import com.brilalix.com.fragment.AlertOkFragment;
import com.brilalix.com.fragment.ProgressController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class SaveImageHandler {

    /**
     * Base for every instance-level log tag below: each debug or info call appends a suffix to
     * this simple class name, but the two error logs in the catch blocks use their own tag arrays
     * without it.
     */
    private static final String TAG = SaveImageHandler.class.getSimpleName();
    /**
     * Host activity shared by the permission callbacks and the network check; startSave does
     * nothing unless it is a HomeActivity.
     */
    private FragmentActivity activity = null;
    /**
     * Set by every constructor, so the null check in startSave passes for any instance built
     * through them. Because an AsyncTask can execute only once, each SaveImageHandler can start
     * its save a single time; a second execute throws IllegalStateException.
     */
    private ImageSaveTask saveTask;
    /**
     * Non-null only when built with the URL constructor, and onPermissionsGranted uses exactly
     * that to decide whether a network check must run before saving.
     */
    private String imageUrl = null;

    /**
     * Selects the branch taken in doInBackground: URL downloads, while VIEW and BITMAP both end in
     * saveBitmap, with VIEW first captured into a bitmap in onPreExecute.
     */
    enum SaveImageFromType {
        URL, VIEW, BITMAP
    }

    /**
     * For this source the subject argument is passed through as the finished success message (see
     * the four-argument ImageSaveTask constructor), so no formatting or default subject is
     * applied.
     */
    public SaveImageHandler(FragmentActivity activity, Bitmap bitmap, String subject) {
        this.activity = activity;
        this.imageUrl = null;
        saveTask = new ImageSaveTask(activity, SaveImageFromType.BITMAP, bitmap, subject);
    }

    /**
     * isMsp is unboxed when setStatusMessage is called, so passing null here throws a
     * NullPointerException from the constructor.
     */
    public SaveImageHandler(FragmentActivity activity, View view, String subject, Boolean isMsp) {
        this.activity = activity;
        this.imageUrl = null;
        saveTask = new ImageSaveTask(activity, SaveImageFromType.VIEW, view, subject, isMsp);
    }

    /**
     * Keeping url in both this.imageUrl and the task lets startSave run the network check while
     * the task does the download; isMsp must be non-null for the same unboxing reason as the View
     * constructor.
     */
    public SaveImageHandler(FragmentActivity activity, String url, String subject, Boolean isMsp) {
        this.activity = activity;
        this.imageUrl = url;
        saveTask = new ImageSaveTask(activity, SaveImageFromType.URL, url, subject, isMsp);
    }

    /**
     * Flow: build a PermissionHelper, hand it to the HomeActivity and show its dialog; the save
     * itself only starts from onPermissionsGranted or onPermissionsRefused. With any other
     * activity type the helper is created but never shown, so nothing is saved.
     */
    public void startSave() {
        if (saveTask != null) {
            PermissionHelper permissionHelper = new PermissionHelper(activity) {
                @Override
                public List<String> getRequiredPermissions() {
                    // The helper is asked for exactly one permission, whose name is assembled at
                    // runtime by decodeChars and interned. In the argument, Java evaluates the
                    // subtraction before the XOR.
                    return Arrays.asList(new String(decodeChars(-115 - 216594493 ^ 0x8339c5fa)).intern());
                }

                @Override
                public void onPermissionsGranted() {
                    // A URL save is gated on NetworkCheckTask calling onSuccess; Bitmap and View
                    // saves skip the check and execute straight away.
                    if (activity != null && imageUrl != null) {
                        // Only start the save task once the URL has been checked
                        new NetworkCheckTask(activity, imageUrl) {
                            @Override
                            public void onSuccess() {
                                // Runs only on the check's success path, so a failed check leaves
                                // the task unexecuted and no progress indicator or alert appears.
                                saveTask.execute();
                            }

                            // Both dismiss hooks are empty because this handler shows no dialog of
                            // its own before the save; progress UI is owned by ImageSaveTask.
                            @Override
                            public void dismissDialog() {
                            }

                            @Override
                            public void dismissAll() {
                            }
                        }.validateAndExecute(new Void[0]);
                    } else {
                        // Reached for Bitmap and View saves, or for a URL save when activity is
                        // null; in that last case the download runs without the network check.
                        saveTask.execute();
                    }
                }

                @Override
                public void onPermissionDenied(String permission) {
                    if (activity != null) {
                        // new Handler() binds to the Looper of the thread running this callback,
                        // and the rationale dialog is posted 200 ms later rather than shown inside
                        // the denial callback itself.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showRationaleDialog(false);
                            }
                        }, 200);
                    }
                }

                @Override
                public void onPermissionsRefused() {
                    // A refusal follows exactly the same path as a grant, so the save is still
                    // attempted. Whether the write then succeeds depends on the system, and
                    // failures surface as the failed-save alert.
                    onPermissionsGranted();
                }

                // Fills a 41-char array and returns it without copying. Index 26 is the only entry
                // that depends on seed; every other entry is an earlier-filled entry XOR a
                // constant, so the assignments must keep this order for each reference to read a
                // value already set.
                private char[] decodeChars(int seed) {
                    char[] chars = new char[41];
                    chars[26] = (char) (0xffffc2f2 ^ seed);
                    chars[5] = (char) (chars[26] ^ 0x31);
                    chars[27] = (char) (chars[26] ^ 0xc);
                    chars[15] = (char) (chars[27] ^ 0x3d);
                    chars[16] = (char) (chars[27] ^ 0x3b);
                    chars[24] = (char) (chars[15] ^ 0x36);
                    chars[17] = (char) (chars[27] ^ 0x3a);
                    chars[19] = (char) (chars[5] ^ 0x3e);
                    chars[3] = (char) (chars[15] ^ 0x1b);
                    chars[25] = (char) (chars[24] ^ 0x1a);
                    chars[18] = (char) (chars[16] ^ 0x41);
                    chars[20] = (char) (chars[19] ^ 5);
                    chars[22] = (char) (chars[17] ^ 0x3a);
                    chars[36] = (char) (chars[16] ^ 0x20);
                    chars[35] = (char) (chars[16] ^ 0x3b);
                    chars[39] = (char) (chars[20] ^ 0x15);
                    chars[12] = (char) (chars[15] ^ 0);
                    chars[2] = (char) (chars[22] ^ 0x30);
                    chars[14] = (char) (chars[18] ^ 0x5d);
                    chars[4] = (char) (chars[16] ^ 0);
                    chars[1] = (char) (chars[17] ^ 0);
                    chars[13] = (char) (chars[18] ^ 0x5d);
                    chars[37] = (char) (chars[27] ^ 6);
                    chars[21] = (char) (chars[12] ^ 0x20);
                    chars[0] = (char) (chars[35] ^ 0x35);
                    chars[30] = (char) (chars[36] ^ 1);
                    chars[8] = (char) (chars[4] ^ 0x1f);
                    chars[28] = (char) (chars[17] ^ 0x2b);
                    chars[7] = (char) (chars[5] ^ 0x47);
                    chars[11] = (char) (chars[15] ^ 4);
                    chars[23] = (char) (chars[5] ^ 0x2c);
                    chars[29] = (char) (chars[24] ^ 0xd);
                    chars[40] = (char) (chars[25] ^ 0);
                    chars[32] = (char) (chars[4] ^ 0x23);
                    chars[31] = (char) (chars[3] ^ 0x33);
                    chars[10] = (char) (chars[26] ^ 0x2a);
                    chars[33] = (char) (chars[1] ^ 0x31);
                    chars[6] = (char) (chars[3] ^ 0x16);
                    chars[34] = (char) (chars[14] ^ 0x20);
                    chars[38] = (char) (chars[6] ^ 0x25);
                    chars[9] = (char) (chars[12] ^ 0xc);
                    return chars;
                }
            };
            // The instanceof check already fails for null, so the extra null test changes nothing.
            // The helper is stored on the activity before showPermissionDialog is called.
            if (activity != null && activity instanceof HomeActivity) {
                ((HomeActivity) activity).setPermissionHelper(permissionHelper);
                permissionHelper.showPermissionDialog();
            }
        }
    }

    /**
     * Save bitmap image to the public pictures folder, the image file name is timestamp
     *
     * @param image
     * @return the saved file path, or null on failure
     */
    public static String saveBitmap(Bitmap image) {
        // Builds the 4-char file extension; entry 2 comes first because entries 0, 1 and 3 are
        // derived from it, and entry 1 in turn from entry 0.
        char[] extChars = new char[4];
        extChars[2] = (char) (0x3bb5 ^ 0x3bc5);
        extChars[0] = (char) (extChars[2] ^ 0x5e);
        extChars[1] = (char) (extChars[0] ^ 0x44);
        extChars[3] = (char) (extChars[2] ^ 0x17);

        String ext = new String(extChars).intern();
        // The base name is the current millisecond count plus the extension, so two saves within
        // the same millisecond produce the same name and rely on the numbering loop below.
        String fileName = String.valueOf(System.currentTimeMillis()) + ext;
        // The tag suffix and message prefix for the next debug line are built the same way: one
        // entry from a constant pair, the rest chained from entries filled before them.
        char[] tagChars = new char[12];
        tagChars[9] = (char) (0x2433 ^ 0x245e);
        tagChars[1] = (char) (tagChars[9] ^ 0x2b);
        tagChars[3] = (char) (tagChars[1] ^ 0x29);
        tagChars[8] = (char) (tagChars[3] ^ 0x1b);
        tagChars[4] = (char) (tagChars[1] ^ 0x2b);
        tagChars[0] = (char) (tagChars[8] ^ 0x54);
        tagChars[7] = (char) (tagChars[3] ^ 6);
        tagChars[11] = (char) (tagChars[1] ^ 0x36);
        tagChars[10] = (char) (tagChars[1] ^ 0x27);
        tagChars[5] = (char) (tagChars[8] ^ 0x54);
        tagChars[2] = (char) (tagChars[1] ^ 0x34);
        tagChars[6] = (char) (tagChars[7] ^ 0x2b);
        char[] msgChars = new char[36];
        msgChars[6] = (char) (0xffffa2dc ^ 0xffffa2b1);
        msgChars[8] = (char) (msgChars[6] ^ 0x4d);
        msgChars[26] = (char) (msgChars[8] ^ 0x45);
        msgChars[14] = (char) (msgChars[26] ^ 8);
        msgChars[28] = (char) (msgChars[26] ^ 0xc);
        msgChars[20] = (char) (msgChars[6] ^ 8);
        msgChars[16] = (char) (msgChars[8] ^ 0x43);
        msgChars[4] = (char) (msgChars[8] ^ 0x6e);
        msgChars[2] = (char) (msgChars[16] ^ 0xf);
        msgChars[34] = (char) (msgChars[20] ^ 0x58);
        msgChars[12] = (char) (msgChars[28] ^ 0x1d);
        msgChars[19] = (char) (msgChars[6] ^ 0x1f);
        msgChars[21] = (char) (msgChars[34] ^ 0x53);
        msgChars[0] = (char) (msgChars[8] ^ 0x46);
        msgChars[15] = (char) (msgChars[28] ^ 0x47);
        msgChars[24] = (char) (msgChars[21] ^ 7);
        msgChars[3] = (char) (msgChars[34] ^ 0x58);
        msgChars[18] = (char) (msgChars[6] ^ 0x1f);
        msgChars[5] = (char) (msgChars[26] ^ 4);
        msgChars[32] = (char) (msgChars[14] ^ 0x1e);
        msgChars[25] = (char) (msgChars[28] ^ 4);
        msgChars[23] = (char) (msgChars[12] ^ 0x20);
        msgChars[1] = (char) (msgChars[20] ^ 0xc);
        msgChars[33] = (char) (msgChars[18] ^ 0x52);
        msgChars[31] = (char) (msgChars[18] ^ 0x1b);
        msgChars[27] = (char) (msgChars[8] ^ 0x6d);
        msgChars[9] = (char) (msgChars[31] ^ 0x1a);
        msgChars[30] = (char) (msgChars[3] ^ 9);
        msgChars[13] = (char) (msgChars[16] ^ 6);
        msgChars[22] = (char) (msgChars[15] ^ 0x5a);
        msgChars[17] = (char) (msgChars[5] ^ 0x14);
        msgChars[10] = (char) (msgChars[14] ^ 0x14);
        msgChars[35] = (char) (msgChars[3] ^ 0x45);
        msgChars[7] = (char) (msgChars[20] ^ 0);
        msgChars[29] = (char) (msgChars[26] ^ 9);
        msgChars[11] = (char) (msgChars[34] ^ 0x4e);
        // Logs the intended file name before any file is touched, so the log shows the attempt
        // even if the write later fails.
        Logger2.debug(TAG + new String(tagChars).intern(), new String(msgChars).intern() + fileName);

        // Uses the shared external Pictures directory, not app-private storage, which is why the
        // permission flow in startSave runs first.
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);

        // This candidate is kept only when no file has that name; otherwise the numbering loop
        // replaces it.
        File imageFile = new File(pictures, fileName);
        try {
            // Suffix counter for name collisions; the first numbered candidate uses 1, then 2, and
            // so on.
            int i = 1;
            // On a collision the loop rebuilds the name from the original fileName each pass, so
            // numbers do not pile up. If candidates with 1 and 2 exist, the loop tests 1, then 2,
            // then settles on 3 with i left at 4.
            if (imageFile.exists()) {
                do {
                    char[] sepChars = {(char) (0xffffac14 ^ 0xffffac3a)};

                    // Cuts fileName at the last occurrence of the separator in sepChars. If the
                    // separator is absent, lastIndexOf returns -1, substring throws, and the catch
                    // below makes the method return null.
                    String fileNamePrefix = fileName.substring(0, fileName.lastIndexOf(new String(sepChars).intern()));
                    char[] infixChars = new char[2];
                    infixChars[0] = (char) (0xffffb11e ^ 0xffffb13e);
                    infixChars[1] = (char) (infixChars[0] ^ 8);
                    char[] suffixChars = {(char) (0xffff8cc5 ^ 0xffff8cec)};
                    String numberedFileName = fileNamePrefix + new String(infixChars).intern() + i + new String(suffixChars).intern() + ext;
                    // Each new candidate is checked by the while condition, so the loop ends on
                    // the first number whose file does not exist.
                    imageFile = new File(pictures, numberedFileName);
                    i++;
                } while (imageFile.exists());
            } else {
                // Only the no-collision branch pre-creates the file; a numbered name is created by
                // the FileOutputStream below.
                imageFile.createNewFile();
            }

            FileOutputStream out = new FileOutputStream(imageFile);
            // Always encoded as JPEG at quality 95 on the 0 to 100 scale, whatever the extension.
            // A null image throws here inside the try and yields null.
            image.compress(Bitmap.CompressFormat.JPEG, 95, out);
            // The stream is closed on the success path only; if compress or close throws, control
            // jumps to the catch with the stream left open.
            out.close();

            // getPath returns the Pictures directory joined with the chosen name, and this is the
            // value onPostExecute scans and treats as success.
            String filePath = imageFile.getPath();
            char[] savedTagChars = new char[12];
            savedTagChars[0] = (char) (0x4d32 ^ 0x4d12);
            savedTagChars[7] = (char) (savedTagChars[0] ^ 0x49);
            savedTagChars[3] = (char) (savedTagChars[0] ^ 0x4f);
            savedTagChars[11] = (char) (savedTagChars[7] ^ 0x19);
            savedTagChars[9] = (char) (savedTagChars[3] ^ 2);
            savedTagChars[2] = (char) (savedTagChars[11] ^ 2);
            savedTagChars[4] = (char) (savedTagChars[7] ^ 4);
            savedTagChars[5] = (char) (savedTagChars[2] ^ 0x52);
            savedTagChars[8] = (char) (savedTagChars[9] ^ 0x19);
            savedTagChars[10] = (char) (savedTagChars[0] ^ 0x41);
            savedTagChars[6] = (char) (savedTagChars[7] ^ 0x2b);
            savedTagChars[1] = (char) (savedTagChars[9] ^ 0x2b);
            char[] savedMsgChars = new char[37];
            savedMsgChars[6] = (char) (0x32a7 ^ 0x3287);
            savedMsgChars[29] = (char) (savedMsgChars[6] ^ 0x70);
            savedMsgChars[21] = (char) (savedMsgChars[29] ^ 0x3f);
            savedMsgChars[30] = (char) (savedMsgChars[21] ^ 0xe);
            savedMsgChars[31] = (char) (savedMsgChars[6] ^ 0x54);
            savedMsgChars[18] = (char) (savedMsgChars[21] ^ 0xe);
            savedMsgChars[23] = (char) (savedMsgChars[6] ^ 0);
            savedMsgChars[5] = (char) (savedMsgChars[21] ^ 0x54);
            savedMsgChars[22] = (char) (savedMsgChars[5] ^ 0x55);
            savedMsgChars[27] = (char) (savedMsgChars[23] ^ 0x4c);
            savedMsgChars[17] = (char) (savedMsgChars[22] ^ 0);
            savedMsgChars[1] = (char) (savedMsgChars[6] ^ 0x41);
            savedMsgChars[8] = (char) (savedMsgChars[5] ^ 0x52);
            savedMsgChars[16] = (char) (savedMsgChars[31] ^ 0x1d);
            savedMsgChars[28] = (char) (savedMsgChars[6] ^ 0x45);
            savedMsgChars[11] = (char) (savedMsgChars[21] ^ 0x4f);
            savedMsgChars[15] = (char) (savedMsgChars[29] ^ 0x24);
            savedMsgChars[32] = (char) (savedMsgChars[17] ^ 6);
            savedMsgChars[35] = (char) (savedMsgChars[30] ^ 0x5c);
            savedMsgChars[26] = (char) (savedMsgChars[16] ^ 0);
            savedMsgChars[2] = (char) (savedMsgChars[26] ^ 0x1f);
            savedMsgChars[3] = (char) (savedMsgChars[15] ^ 0x11);
            savedMsgChars[9] = (char) (savedMsgChars[18] ^ 0xd);
            savedMsgChars[12] = (char) (savedMsgChars[16] ^ 0xd);
            savedMsgChars[24] = (char) (savedMsgChars[30] ^ 0x49);
            savedMsgChars[33] = (char) (savedMsgChars[8] ^ 0x40);
            savedMsgChars[10] = (char) (savedMsgChars[17] ^ 0xb);
            savedMsgChars[13] = (char) (savedMsgChars[31] ^ 0x11);
            savedMsgChars[4] = (char) (savedMsgChars[11] ^ 0x44);
            savedMsgChars[14] = (char) (savedMsgChars[2] ^ 5);
            savedMsgChars[34] = (char) (savedMsgChars[23] ^ 0);
            savedMsgChars[19] = (char) (savedMsgChars[30] ^ 0x15);
            savedMsgChars[7] = (char) (savedMsgChars[5] ^ 0x7d);
            savedMsgChars[20] = (char) (savedMsgChars[34] ^ 0x49);
            savedMsgChars[25] = (char) (savedMsgChars[5] ^ 0x5d);
            savedMsgChars[36] = (char) (savedMsgChars[29] ^ 0x70);
            savedMsgChars[0] = (char) (savedMsgChars[6] ^ 0x73);
            Logger2.debug(TAG + new String(savedTagChars).intern(), new String(savedMsgChars).intern() + filePath);
            return filePath;
        } catch (Exception e) {
            char[] errorTagChars = new char[10];
            errorTagChars[1] = (char) (0xffff8028 ^ 0xffff8049);
            errorTagChars[4] = (char) (errorTagChars[1] ^ 0x41);
            errorTagChars[0] = (char) (errorTagChars[4] ^ 0x73);
            errorTagChars[2] = (char) (errorTagChars[0] ^ 0x25);
            errorTagChars[6] = (char) (errorTagChars[4] ^ 0x4d);
            errorTagChars[7] = (char) (errorTagChars[2] ^ 0x17);
            errorTagChars[8] = (char) (errorTagChars[4] ^ 0x47);
            errorTagChars[3] = (char) (errorTagChars[1] ^ 4);
            errorTagChars[5] = (char) (errorTagChars[8] ^ 0x2e);
            errorTagChars[9] = (char) (errorTagChars[5] ^ 0x2c);
            char[] errorMsgChars = new char[36];
            errorMsgChars[25] = (char) (0xffffb035 ^ 0xffffb050);
            errorMsgChars[13] = (char) (errorMsgChars[25] ^ 0x27);
            errorMsgChars[3] = (char) (errorMsgChars[13] ^ 0x27);
            errorMsgChars[16] = (char) (errorMsgChars[3] ^ 8);
            errorMsgChars[21] = (char) (errorMsgChars[13] ^ 0x25);
            errorMsgChars[18] = (char) (errorMsgChars[25] ^ 0x15);
            errorMsgChars[24] = (char) (errorMsgChars[3] ^ 0x45);
            errorMsgChars[4] = (char) (errorMsgChars[16] ^ 0x24);
            errorMsgChars[23] = (char) (errorMsgChars[3] ^ 0x11);
            errorMsgChars[34] = (char) (errorMsgChars[25] ^ 0x48);
            errorMsgChars[7] = (char) (errorMsgChars[4] ^ 0x2e);
            errorMsgChars[14] = (char) (errorMsgChars[21] ^ 0xe);
            errorMsgChars[9] = (char) (errorMsgChars[3] ^ 0x23);
            errorMsgChars[2] = (char) (errorMsgChars[13] ^ 0x34);
            errorMsgChars[31] = (char) (errorMsgChars[24] ^ 0x49);
            errorMsgChars[27] = (char) (errorMsgChars[31] ^ 0xa);
            errorMsgChars[5] = (char) (errorMsgChars[13] ^ 0x2f);
            errorMsgChars[12] = (char) (errorMsgChars[5] ^ 0);
            errorMsgChars[20] = (char) (errorMsgChars[14] ^ 0x49);
            errorMsgChars[19] = (char) (errorMsgChars[5] ^ 0x57);
            errorMsgChars[32] = (char) (errorMsgChars[27] ^ 0xc);
            errorMsgChars[29] = (char) (errorMsgChars[12] ^ 0x1d);
            errorMsgChars[6] = (char) (errorMsgChars[29] ^ 0x11);
            errorMsgChars[8] = (char) (errorMsgChars[23] ^ 0x11);
            errorMsgChars[11] = (char) (errorMsgChars[27] ^ 0xc);
            errorMsgChars[35] = (char) (errorMsgChars[3] ^ 0x5b);
            errorMsgChars[1] = (char) (errorMsgChars[3] ^ 4);
            errorMsgChars[33] = (char) (errorMsgChars[32] ^ 1);
            errorMsgChars[28] = (char) (errorMsgChars[20] ^ 0x45);
            errorMsgChars[10] = (char) (errorMsgChars[8] ^ 0x17);
            errorMsgChars[0] = (char) (errorMsgChars[35] ^ 0x4d);
            errorMsgChars[17] = (char) (errorMsgChars[20] ^ 0x41);
            errorMsgChars[26] = (char) (errorMsgChars[34] ^ 0x55);
            errorMsgChars[30] = (char) (errorMsgChars[10] ^ 6);
            errorMsgChars[15] = (char) (errorMsgChars[23] ^ 0);
            errorMsgChars[22] = (char) (errorMsgChars[11] ^ 0);
            Logger2.debug(new String(errorTagChars).intern(), new String(errorMsgChars).intern() + e.getMessage());
        }
        // Reached only from the catch, since the success path has already returned.
        return null;
    }

    /**
     * Download image from url, save it to the public pictures folder, and the image file name is
     * downloaded file name
     *
     * @param imageUrl
     * @return the saved file path, or null if the download failed or was incomplete
     */
    public String downloadImage(String imageUrl) {
        FileOutputStream f = null;
        InputStream in = null;
        HttpURLConnection urlConnection = null;
        int fileCount = 1;
        String result = null;
        // Precondition: imageUrl must contain a '/' and a '.', and these steps run before the try,
        // so a bad URL string throws out of the method instead of returning null. For a URL ending
        // in /images/Photo.JPG, fileName is Photo.JPG and ext is .jpg.
        String fileName = imageUrl.substring(imageUrl.lastIndexOf('/') + 1);
        String ext = imageUrl.substring(imageUrl.lastIndexOf('.')).toLowerCase(Locale.ENGLISH);
        char[] sepChars = {(char) (0x3731 ^ 0x371f)};
        // fileNameOnly is fileName cut at the last occurrence of the one-character separator in
        // sepChars, and the lower-cased ext is then reattached. This normalises the case of the
        // stored extension.
        final String fileNameOnly = fileName.substring(0, fileName.lastIndexOf(new String(sepChars).intern()));
        fileName = fileNameOnly + ext;
        char[] urlTagChars = new char[9];
        urlTagChars[6] = (char) (0x726e ^ 0x723b);
        urlTagChars[3] = (char) (urlTagChars[6] ^ 0x3a);
        urlTagChars[5] = (char) (urlTagChars[3] ^ 0x4f);
        urlTagChars[0] = (char) (urlTagChars[6] ^ 0x75);
        urlTagChars[7] = (char) (urlTagChars[6] ^ 7);
        urlTagChars[8] = (char) (urlTagChars[7] ^ 0x1e);
        urlTagChars[2] = (char) (urlTagChars[7] ^ 0x20);
        urlTagChars[4] = (char) (urlTagChars[7] ^ 0x3f);
        urlTagChars[1] = (char) (urlTagChars[0] ^ 0x66);
        char[] urlMsgChars = new char[7];
        urlMsgChars[3] = (char) (0x5adc ^ 0x5ab0);
        urlMsgChars[5] = (char) (urlMsgChars[3] ^ 0x51);
        urlMsgChars[4] = (char) (urlMsgChars[3] ^ 0x4c);
        urlMsgChars[2] = (char) (urlMsgChars[5] ^ 0x4f);
        urlMsgChars[6] = (char) (urlMsgChars[3] ^ 0x4c);
        urlMsgChars[0] = (char) (urlMsgChars[3] ^ 1);
        urlMsgChars[1] = (char) (urlMsgChars[4] ^ 0x75);
        // Logs the requested URL, then the derived name and extension, before any network work
        // starts.
        Logger2.debug(TAG + new String(urlTagChars).intern(), new String(urlMsgChars).intern() + imageUrl);
        char[] nameTagChars = new char[9];
        nameTagChars[0] = (char) (0x46ec ^ 0x46cc);
        nameTagChars[6] = (char) (nameTagChars[0] ^ 0x75);
        nameTagChars[3] = (char) (nameTagChars[0] ^ 0x4f);
        nameTagChars[2] = (char) (nameTagChars[6] ^ 0x27);
        nameTagChars[1] = (char) (nameTagChars[2] ^ 0x34);
        nameTagChars[4] = (char) (nameTagChars[3] ^ 2);
        nameTagChars[7] = (char) (nameTagChars[6] ^ 7);
        nameTagChars[5] = (char) (nameTagChars[6] ^ 0x75);
        nameTagChars[8] = (char) (nameTagChars[3] ^ 0x23);
        char[] nameMsgChars = new char[11];
        nameMsgChars[2] = (char) (0x3bf9 ^ 0x3b95);
        nameMsgChars[8] = (char) (nameMsgChars[2] ^ 0x4c);
        nameMsgChars[6] = (char) (nameMsgChars[2] ^ 1);
        nameMsgChars[3] = (char) (nameMsgChars[6] ^ 8);
        nameMsgChars[4] = (char) (nameMsgChars[8] ^ 0x6e);
        nameMsgChars[0] = (char) (nameMsgChars[6] ^ 0xb);
        nameMsgChars[9] = (char) (nameMsgChars[4] ^ 0x73);
        nameMsgChars[10] = (char) (nameMsgChars[0] ^ 0x46);
        nameMsgChars[7] = (char) (nameMsgChars[6] ^ 8);
        nameMsgChars[1] = (char) (nameMsgChars[4] ^ 0x27);
        nameMsgChars[5] = (char) (nameMsgChars[8] ^ 0x41);
        char[] extLabelChars = new char[8];
        extLabelChars[6] = (char) (0x11a7 ^ 0x119a);
        extLabelChars[3] = (char) (extLabelChars[6] ^ 0x45);
        extLabelChars[2] = (char) (extLabelChars[6] ^ 0x58);
        extLabelChars[0] = (char) (extLabelChars[6] ^ 6);
        extLabelChars[7] = (char) (extLabelChars[3] ^ 0x58);
        extLabelChars[4] = (char) (extLabelChars[6] ^ 0x49);
        extLabelChars[5] = (char) (extLabelChars[0] ^ 0x1b);
        extLabelChars[1] = (char) (extLabelChars[5] ^ 0);
        Logger2.debug(TAG + new String(nameTagChars).intern(),
                new String(nameMsgChars).intern() + fileName + new String(extLabelChars).intern() + ext);

        try {
            // Every step from here down, including the connection, file creation, copy and
            // logging, is covered by the catch and finally below.
            URL url = new URL(imageUrl);
            urlConnection = (HttpURLConnection) url.openConnection();
            char[] methodChars = new char[3];
            methodChars[0] = (char) (0xffffa191 ^ 0xffffa1d6);
            methodChars[1] = (char) (methodChars[0] ^ 2);
            methodChars[2] = (char) (methodChars[0] ^ 0x13);
            // The request method name is assembled from a three-char array, with entries 1 and 2
            // derived from entry 0.
            urlConnection.setRequestMethod(new String(methodChars).intern());
            // No request body is sent; the connection is only read from.
            urlConnection.setDoOutput(false);
            // The connection is opened before the target file is chosen, so a connection failure
            // leaves no new file behind.
            urlConnection.connect();
            File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            File imageFile = new File(pictures, fileName);
            // Same numbering scheme as saveBitmap, using fileCount: if Photo.jpg exists, the loop
            // tries numbered variants starting at 1 until a name is free.
            if (imageFile.exists()) {
                do {
                    char[] prefixSepChars = {(char) (0x2ac0 ^ 0x2aee)};

                    String fileNamePrefix = fileName.substring(0, fileName.lastIndexOf(new String(prefixSepChars).intern()));
                    char[] infixChars = new char[2];
                    infixChars[1] = (char) (0xffffcc7e ^ 0xffffcc56);
                    infixChars[0] = (char) (infixChars[1] ^ 8);
                    char[] suffixChars = {(char) (0x435c ^ 0x4375)};
                    String numberedFileName = fileNamePrefix + new String(infixChars).intern() + fileCount + new String(suffixChars).intern() + ext;
                    imageFile = new File(pictures, numberedFileName);
                    fileCount++;
                } while (imageFile.exists());
            } else {
                // Only a non-colliding name is pre-created; numbered names are created when the
                // stream opens.
                imageFile.createNewFile();
            }
            // The output file is opened before the response stream is requested, so an HTTP error
            // from getInputStream can leave an empty file in Pictures.
            f = new FileOutputStream(imageFile);
            in = urlConnection.getInputStream();
            // getContentLength returns -1 when the server sends no length, and that value is
            // compared with the byte total after the copy.
            int contentLen = urlConnection.getContentLength();
            byte[] buffer = new byte[1024];
            int readCount;
            int downloadCount = 0;
            // Copies in chunks of at most 1024 bytes until read returns -1. A 2500-byte body is
            // usually written as 1024, 1024 and 452, giving downloadCount 2500.
            while ((readCount = in.read(buffer)) > 0) {
                f.write(buffer, 0, readCount);
                downloadCount += readCount;
            }
            // Closed here so the data is flushed before the path is reported; the finally block
            // passes it to closeQuietly again.
            f.close();
            // Only report the file when the whole content was received
            if (downloadCount == contentLen) {
                result = imageFile.getPath();
                char[] savedTagChars = new char[9];
                savedTagChars[3] = (char) (0x3fa2 ^ 0x3fcd);
                savedTagChars[5] = (char) (savedTagChars[3] ^ 0x4f);
                savedTagChars[8] = (char) (savedTagChars[3] ^ 0x23);
                savedTagChars[7] = (char) (savedTagChars[3] ^ 0x3d);
                savedTagChars[1] = (char) (savedTagChars[3] ^ 0x29);
                savedTagChars[6] = (char) (savedTagChars[8] ^ 0x19);
                savedTagChars[4] = (char) (savedTagChars[1] ^ 0x2b);
                savedTagChars[0] = (char) (savedTagChars[1] ^ 0x66);
                savedTagChars[2] = (char) (savedTagChars[5] ^ 0x52);
                char[] savedMsgChars = new char[37];
                savedMsgChars[17] = (char) (0xffff95a7 ^ 0xffff95c9);
                savedMsgChars[1] = (char) (savedMsgChars[17] ^ 0xf);
                savedMsgChars[7] = (char) (savedMsgChars[17] ^ 0x28);
                savedMsgChars[11] = (char) (savedMsgChars[17] ^ 0x4e);
                savedMsgChars[30] = (char) (savedMsgChars[1] ^ 0);
                savedMsgChars[26] = (char) (savedMsgChars[1] ^ 8);
                savedMsgChars[15] = (char) (savedMsgChars[30] ^ 0x15);
                savedMsgChars[24] = (char) (savedMsgChars[15] ^ 0x5c);
                savedMsgChars[36] = (char) (savedMsgChars[7] ^ 0x66);
                savedMsgChars[12] = (char) (savedMsgChars[11] ^ 0x44);
                savedMsgChars[35] = (char) (savedMsgChars[30] ^ 0x5c);
                savedMsgChars[18] = (char) (savedMsgChars[11] ^ 0x41);
                savedMsgChars[5] = (char) (savedMsgChars[30] ^ 0x5a);
                savedMsgChars[22] = (char) (savedMsgChars[12] ^ 0xa);
                savedMsgChars[21] = (char) (savedMsgChars[12] ^ 0xb);
                savedMsgChars[6] = (char) (savedMsgChars[15] ^ 0x54);
                savedMsgChars[14] = (char) (savedMsgChars[21] ^ 0x1c);
                savedMsgChars[20] = (char) (savedMsgChars[14] ^ 0x1a);
                savedMsgChars[32] = (char) (savedMsgChars[12] ^ 0xc);
                savedMsgChars[16] = (char) (savedMsgChars[30] ^ 8);
                savedMsgChars[23] = (char) (savedMsgChars[5] ^ 0x1b);
                savedMsgChars[27] = (char) (savedMsgChars[30] ^ 0xd);
                savedMsgChars[2] = (char) (savedMsgChars[7] ^ 0x30);
                savedMsgChars[33] = (char) (savedMsgChars[23] ^ 9);
                savedMsgChars[34] = (char) (savedMsgChars[36] ^ 0);
                savedMsgChars[3] = (char) (savedMsgChars[7] ^ 0x23);
                savedMsgChars[13] = (char) (savedMsgChars[5] ^ 0x5e);
                savedMsgChars[29] = (char) (savedMsgChars[34] ^ 0x70);
                savedMsgChars[25] = (char) (savedMsgChars[11] ^ 0x46);
                savedMsgChars[28] = (char) (savedMsgChars[20] ^ 0xc);
                savedMsgChars[31] = (char) (savedMsgChars[6] ^ 0x54);
                savedMsgChars[4] = (char) (savedMsgChars[7] ^ 0x22);
                savedMsgChars[10] = (char) (savedMsgChars[1] ^ 4);
                savedMsgChars[9] = (char) (savedMsgChars[1] ^ 0xd);
                savedMsgChars[19] = (char) (savedMsgChars[34] ^ 0x54);
                savedMsgChars[8] = (char) (savedMsgChars[14] ^ 0x1a);
                savedMsgChars[0] = (char) (savedMsgChars[10] ^ 0x36);
                Logger2.debug(TAG + new String(savedTagChars).intern(), new String(savedMsgChars).intern() + result);
            }
            // This completion log runs whether or not the download was complete; only the earlier
            // log shows that a path was accepted.
            char[] doneTagChars = new char[10];
            doneTagChars[0] = (char) (0xfffff24d ^ 0xfffff21e);
            doneTagChars[5] = (char) (doneTagChars[0] ^ 0x1a);
            doneTagChars[7] = (char) (doneTagChars[0] ^ 0x32);
            doneTagChars[8] = (char) (doneTagChars[7] ^ 6);
            doneTagChars[2] = (char) (doneTagChars[8] ^ 0x11);
            doneTagChars[6] = (char) (doneTagChars[7] ^ 0xc);
            doneTagChars[1] = (char) (doneTagChars[6] ^ 0xc);
            doneTagChars[3] = (char) (doneTagChars[7] ^ 4);
            doneTagChars[4] = (char) (doneTagChars[1] ^ 0x41);
            doneTagChars[9] = (char) (doneTagChars[1] ^ 4);
            char[] doneMsgChars = new char[7];
            doneMsgChars[1] = (char) (0x7038 ^ 0x704d);
            doneMsgChars[2] = (char) (doneMsgChars[1] ^ 0x16);
            doneMsgChars[5] = (char) (doneMsgChars[1] ^ 6);
            doneMsgChars[0] = (char) (doneMsgChars[1] ^ 6);
            doneMsgChars[6] = (char) (doneMsgChars[1] ^ 6);
            doneMsgChars[3] = (char) (doneMsgChars[2] ^ 0);
            doneMsgChars[4] = (char) (doneMsgChars[1] ^ 0x10);
            Logger2.debug(new String(doneTagChars).intern(), new String(doneMsgChars).intern());
        } catch (Exception e) {
            char[] errorTagChars = new char[10];
            errorTagChars[3] = (char) (0xffffe163 ^ 0xffffe106);
            errorTagChars[2] = (char) (errorTagChars[3] ^ 0x13);
            errorTagChars[0] = (char) (errorTagChars[3] ^ 0x36);
            errorTagChars[5] = (char) (errorTagChars[3] ^ 0x2c);
            errorTagChars[1] = (char) (errorTagChars[5] ^ 0x28);
            errorTagChars[7] = (char) (errorTagChars[3] ^ 4);
            errorTagChars[9] = (char) (errorTagChars[2] ^ 0x13);
            errorTagChars[6] = (char) (errorTagChars[7] ^ 0xc);
            errorTagChars[8] = (char) (errorTagChars[7] ^ 6);
            errorTagChars[4] = (char) (errorTagChars[0] ^ 0x73);
            char[] errorMsgChars = new char[33];
            errorMsgChars[17] = (char) (0xffffe55b ^ 0xffffe57b);
            errorMsgChars[32] = (char) (errorMsgChars[17] ^ 0x1e);
            errorMsgChars[15] = (char) (errorMsgChars[32] ^ 0x52);
            errorMsgChars[10] = (char) (errorMsgChars[17] ^ 0x52);
            errorMsgChars[28] = (char) (errorMsgChars[15] ^ 5);
            errorMsgChars[30] = (char) (errorMsgChars[28] ^ 7);
            errorMsgChars[12] = (char) (errorMsgChars[15] ^ 1);
            errorMsgChars[21] = (char) (errorMsgChars[10] ^ 0x52);
            errorMsgChars[25] = (char) (errorMsgChars[32] ^ 0x5b);
            errorMsgChars[29] = (char) (errorMsgChars[12] ^ 2);
            errorMsgChars[6] = (char) (errorMsgChars[15] ^ 0xd);
            errorMsgChars[5] = (char) (errorMsgChars[28] ^ 4);
            errorMsgChars[22] = (char) (errorMsgChars[12] ^ 8);
            errorMsgChars[0] = (char) (errorMsgChars[28] ^ 0x1a);
            errorMsgChars[2] = (char) (errorMsgChars[5] ^ 0x1b);
            errorMsgChars[27] = (char) (errorMsgChars[5] ^ 0x19);
            errorMsgChars[19] = (char) (errorMsgChars[2] ^ 0x19);
            errorMsgChars[1] = (char) (errorMsgChars[29] ^ 0xe);
            errorMsgChars[16] = (char) (errorMsgChars[12] ^ 0x57);
            errorMsgChars[9] = (char) (errorMsgChars[17] ^ 0x66);
            errorMsgChars[4] = (char) (errorMsgChars[12] ^ 0x24);
            errorMsgChars[11] = (char) (errorMsgChars[0] ^ 0x1c);
            errorMsgChars[26] = (char) (errorMsgChars[22] ^ 0x15);
            errorMsgChars[31] = (char) (errorMsgChars[1] ^ 0x4c);
            errorMsgChars[3] = (char) (errorMsgChars[19] ^ 0xa);
            errorMsgChars[7] = (char) (errorMsgChars[30] ^ 9);
            errorMsgChars[8] = (char) (errorMsgChars[30] ^ 0xb);
            errorMsgChars[18] = (char) (errorMsgChars[2] ^ 0x11);
            errorMsgChars[13] = (char) (errorMsgChars[29] ^ 0x3a);
            errorMsgChars[14] = (char) (errorMsgChars[29] ^ 0x1d);
            errorMsgChars[20] = (char) (errorMsgChars[27] ^ 0);
            errorMsgChars[23] = (char) (errorMsgChars[25] ^ 0x1d);
            errorMsgChars[24] = (char) (errorMsgChars[1] ^ 2);
            Logger2.debug(new String(errorTagChars).intern(), new String(errorMsgChars).intern() + e.getMessage());
            result = null;
        } finally {
            // Runs on both the success and failure paths; in, f and urlConnection can still be
            // null here if the failure happened before they were assigned.
            Utils.closeQuietly(in);
            Utils.closeQuietly(f);
            Utils.closeQuietly(urlConnection);
        }

        // Non-null only when the full advertised length was received and no exception occurred.
        return result;
    }

    /**
     * Must run on the UI thread because it lays out and draws the view; onPreExecute calls it
     * there. A view measuring 1080 by 1920 yields an ARGB_8888 bitmap of 1080 × 1920 × 4 =
     * 8,294,400 bytes.
     */
    public static Bitmap captureView(View view) {
        Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);
        // Re-lays out the view at the origin with its current size, so it draws at position 0,0 in
        // the canvas whatever its on-screen offset.
        view.layout(0, 0, view.getWidth(), view.getHeight());
        view.draw(canvas);
        return returnedBitmap;
    }

    /**
     * Runs one save. onPreExecute on the UI thread shows progress and captures any View,
     * doInBackground writes the file off the UI thread, and onPostExecute reports the result. It
     * is an inner class because it calls the outer instance's downloadImage.
     */
    private class ImageSaveTask extends AsyncTask<Void, Void, String> {
        private FragmentActivity activity;
        private String url;
        /**
         * Start as empty strings; the constructors always overwrite subject, and message is
         * overwritten when activity is non-null or the Bitmap constructor is used.
         */
        private String subject = new String(new char[0]).intern();
        private String message = new String(new char[0]).intern();
        private Bitmap bitmap;
        private View view;
        private SaveImageFromType type;

        /**
         * Also used for the View source through the other overload, with identical subject and
         * message handling.
         */
        public ImageSaveTask(FragmentActivity activity, SaveImageFromType type, String url, String subject, Boolean isMsp) {
            super();
            this.activity = activity;
            this.url = url;
            this.view = null;
            this.type = type;
            // A null or empty subject falls back to the default subject string resource. Here
            // activity is dereferenced without a check, so it must be non-null on this path.
            if (subject != null && !new String(new char[0]).intern().equals(subject)) {
                this.subject = subject;
            } else {
                this.subject = activity.getString(R.string.save_to_gallery_succeed_default_subject);
            }
            // Must follow the subject assignment, because the non-isMsp message formats the
            // subject that was just chosen.
            setStatusMessage(isMsp);
        }

        public ImageSaveTask(FragmentActivity activity, SaveImageFromType type, View view, String subject, Boolean isMsp) {
            super();
            this.activity = activity;
            this.url = null;
            this.view = view;
            this.type = type;
            if (subject != null && !new String(new char[0]).intern().equals(subject)) {
                this.subject = subject;
            } else {
                this.subject = activity.getString(R.string.save_to_gallery_succeed_default_subject);
            }
            setStatusMessage(isMsp);
        }

        /**
         * Skips setStatusMessage entirely: subject stays empty and the caller's text is the
         * success message as is, possibly null.
         */
        public ImageSaveTask(FragmentActivity activity, SaveImageFromType type, Bitmap bitmap, String subject) {
            super();
            this.activity = activity;
            this.url = null;
            this.bitmap = bitmap;
            this.type = type;
            this.subject = new String(new char[0]).intern();
            this.message = subject;
        }

        /**
         * With isMsp true the message is a fixed resource that ignores subject; otherwise subject
         * fills the format string, so "Cat" in a pattern such as "Saved %s" gives "Saved Cat".
         */
        private void setStatusMessage(boolean isMsp) {
            if (activity != null) {
                if (isMsp) {
                    message = activity.getString(R.string.save_to_gallery_succeed_ismsp);
                } else {
                    message = String.format(activity.getString(R.string.save_to_gallery_succeed), subject);
                }
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The progress indicator shown here is hidden in onPostExecute, which AsyncTask calls
            // after doInBackground returns normally.
            ProgressController.getInstance().showAction().perform();

            // The capture runs here on the UI thread, not in doInBackground, because drawing a
            // View off the UI thread is not allowed.
            if (type == SaveImageFromType.VIEW) {
                try {
                    view.setDrawingCacheEnabled(true);
                    bitmap = captureView(view);
                } catch (NullPointerException e) {
                }
            }
        }

        @Override
        protected String doInBackground(Void... params) {

            String result = null;
            // VIEW falls through to BITMAP because by this point the view has been turned into
            // bitmap; result stays null for any path that fails.
            switch (type) {
                case URL:
                    result = downloadImage(url);
                    break;
                case VIEW:
                case BITMAP:
                    result = saveBitmap(bitmap);
                    break;
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // Hidden before the result is examined, so progress disappears on success and on
            // failure alike.
            ProgressController.getInstance().hideAction().perform();

            // Success means a non-null, non-empty path; the empty-string check mirrors the empty
            // defaults used elsewhere in this task.
            if (activity != null && result != null && !new String(new char[0]).intern().equals(result)) {
                // Asks the media scanner to index the new file so it appears in gallery apps; the
                // null argument leaves the MIME type to be inferred.
                MediaScannerConnection.scanFile(activity, new String[]{result.toString()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                        // Runs later on the scanner's callback, after the alert below has already
                        // been shown, and only logs completion.
                        char[] tagChars = new char[16];
                        tagChars[1] = (char) (0xffffdc98 ^ 0xffffdcdd);
                        tagChars[8] = (char) (tagChars[1] ^ 0x29);
                        tagChars[0] = (char) (tagChars[8] ^ 0x4c);
                        tagChars[4] = (char) (tagChars[1] ^ 0x20);
                        tagChars[13] = (char) (tagChars[0] ^ 0x41);
                        tagChars[12] = (char) (tagChars[1] ^ 0x37);
                        tagChars[6] = (char) (tagChars[12] ^ 0x1c);
                        tagChars[14] = (char) (tagChars[12] ^ 0x15);
                        tagChars[2] = (char) (tagChars[8] ^ 0x14);
                        tagChars[15] = (char) (tagChars[14] ^ 2);
                        tagChars[3] = (char) (tagChars[12] ^ 6);
                        tagChars[7] = (char) (tagChars[6] ^ 0xf);
                        tagChars[10] = (char) (tagChars[15] ^ 0x11);
                        tagChars[11] = (char) (tagChars[1] ^ 0x2a);
                        tagChars[9] = (char) (tagChars[11] ^ 0x3c);
                        tagChars[5] = (char) (tagChars[4] ^ 0x17);
                        char[] msgChars = new char[17];
                        msgChars[6] = (char) (0x53ce ^ 0x53aa);
                        msgChars[16] = (char) (msgChars[6] ^ 0);
                        msgChars[0] = (char) (msgChars[16] ^ 0x37);
                        msgChars[8] = (char) (msgChars[16] ^ 7);
                        msgChars[15] = (char) (msgChars[8] ^ 6);
                        msgChars[7] = (char) (msgChars[15] ^ 0x45);
                        msgChars[12] = (char) (msgChars[15] ^ 9);
                        msgChars[5] = (char) (msgChars[7] ^ 0x45);
                        msgChars[1] = (char) (msgChars[5] ^ 6);
                        msgChars[14] = (char) (msgChars[8] ^ 0x17);
                        msgChars[2] = (char) (msgChars[1] ^ 2);
                        msgChars[3] = (char) (msgChars[0] ^ 0x3d);
                        msgChars[11] = (char) (msgChars[16] ^ 0x14);
                        msgChars[10] = (char) (msgChars[0] ^ 0x3e);
                        msgChars[9] = (char) (msgChars[15] ^ 0xa);
                        msgChars[13] = (char) (msgChars[14] ^ 0x11);
                        msgChars[4] = (char) (msgChars[1] ^ 0xd);
                        Logger2.info(TAG + new String(tagChars).intern(), new String(msgChars).intern());
                    }
                });
            } else {
                // Replaces any prepared success text. This branch reads activity without a null
                // check.
                message = activity.getString(R.string.save_to_gallery_failed);
            }

            // The alert appears for both outcomes, showing either the success message set in the
            // constructors or the failure message.
            if (activity != null) {
                AlertOkFragment alertFragment = AlertOkFragment.newInstance(message);
                alertFragment.setButtonTextRes(R.string.label_confirm4);
                FragmentManager fragmentManager = activity.getSupportFragmentManager();
                // The fragment tag is built from an 18-char array; entry 1 is set first because
                // all other entries chain from it.
                char[] fragmentTagChars = new char[18];
                fragmentTagChars[1] = (char) (0x901 ^ 0x967);
                fragmentTagChars[5] = (char) (fragmentTagChars[1] ^ 0x36);
                fragmentTagChars[13] = (char) (fragmentTagChars[5] ^ 0x39);
                fragmentTagChars[15] = (char) (fragmentTagChars[5] ^ 0x3c);
                fragmentTagChars[10] = (char) (fragmentTagChars[13] ^ 0x1a);
                fragmentTagChars[17] = (char) (fragmentTagChars[15] ^ 0xb);
                fragmentTagChars[0] = (char) (fragmentTagChars[13] ^ 8);
                fragmentTagChars[16] = (char) (fragmentTagChars[13] ^ 6);
                fragmentTagChars[2] = (char) (fragmentTagChars[13] ^ 0x1d);
                fragmentTagChars[8] = (char) (fragmentTagChars[16] ^ 0xc);
                fragmentTagChars[11] = (char) (fragmentTagChars[13] ^ 0x1a);
                fragmentTagChars[7] = (char) (fragmentTagChars[8] ^ 0xc);
                fragmentTagChars[3] = (char) (fragmentTagChars[15] ^ 9);
                fragmentTagChars[9] = (char) (fragmentTagChars[17] ^ 2);
                fragmentTagChars[14] = (char) (fragmentTagChars[16] ^ 0xe);
                fragmentTagChars[12] = (char) (fragmentTagChars[9] ^ 0x21);
                fragmentTagChars[4] = (char) (fragmentTagChars[11] ^ 1);
                fragmentTagChars[6] = (char) (fragmentTagChars[17] ^ 0x15);
                alertFragment.show(fragmentManager, new String(fragmentTagChars).intern());
            }
        }
    }
}
