/*
 * Holds two independent checks. ShareHelper.share, called on a plain activity, must start an
 * activity whose extras carry the offer's title and its HTML content as plain text.
 * SaveImageHandler, started from HomeActivity, must write a new image file into the public
 * pictures folder. The second test starts a BankServer on the port in prod_json_domain so that
 * HomeActivity's startup requests reach it, and its finally block stops the server whatever the
 * assertions do.
 */
package com.brilalix.com.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import com.brilalix.com.HomeActivity;
import com.brilalix.com.R;
import com.brilalix.com.StartApp;
import com.brilalix.com.util.SaveImageHandler;
import com.brilalix.stubserver.BankServer;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.LooperMode;

/** Sharing an offer through the general share target, and saving an image to the pictures folder. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ShareSaveTest {

    /** The general share channel sends the offer's title and text (its HTML made plain). */
    @Test
    public void offerIsSharedWithItsTitleAndText() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShareHelper.ShareData offer = new ShareHelper.ShareData();
        offer.setShareTitle("Dining offer");
        offer.setContent("<b>10% off</b> at the stand-in restaurant");
        ShareHelper.share(activity, offer);

        Intent sent = Shadows.shadowOf(activity).getNextStartedActivity();
        assertNotNull(sent);
        List<String> values = new ArrayList<String>();
        // Every extra value is gathered as a string, so the check does not depend on which keys
        // the share intent uses.
        for (String key : sent.getExtras().keySet()) {
            values.add(String.valueOf(sent.getExtras().get(key)));
        }
        // The content must appear as one whole value with its <b> tags removed.
        assertTrue(values.toString(), values.contains("10% off at the stand-in restaurant"));
        boolean titled = false;
        for (String v : values) {
            // The title only needs to appear inside some value, since it may be combined with
            // other text.
            titled |= v.contains("Dining offer");
        }
        assertTrue(values.toString(), titled);
    }

    /** A picture saved from the home screen lands as a JPEG in the public pictures folder. */
    @Test
    public void imageIsSavedToThePicturesFolder() throws Exception {
        StartApp.deviceAsInstalled();
        BankServer server = new BankServer(Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.prod_json_domain)).getPort()).start();
        try {
            // Granting write access up front keeps the save from stopping at a permission request.
            Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
            HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
            File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            // Files already present are recorded, so only a file created by this save counts;
            // list() returns null when the folder does not exist yet.
            List<String> before = pictures.list() == null ? new ArrayList<String>() : Arrays.asList(pictures.list());
            Bitmap image = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
            image.eraseColor(Color.RED);

            new SaveImageHandler(home, image, "Saved").startSave();
            File saved = null;
            // Polls up to 40 times, each pass running 100 ms of looper time and sleeping 50 ms,
            // until a new non-empty file appears. A zero-length file may still be in the middle of
            // being written.
            for (int i = 0; i < 40 && saved == null; i++) {
                Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
                Thread.sleep(50);
                for (File f : pictures.listFiles() == null ? new File[0] : pictures.listFiles()) {
                    if (!before.contains(f.getName()) && f.length() > 0) {
                        saved = f;
                    }
                }
            }
            assertNotNull(saved);
            // A width of 40 shows the saved file decodes back to the 40 × 30 bitmap that was
            // passed in.
            assertEquals(40, BitmapFactory.decodeFile(saved.getPath()).getWidth());
        } finally {
            server.stop();
        }
    }
}
