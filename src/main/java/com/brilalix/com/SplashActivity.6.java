package com.brilalix.com;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import com.brilalix.com.fragment.LoadingMask;
import com.brilalix.com.fragment.TutorialFragment;
import com.brilalix.com.manager.DataManager;
import com.brilalix.com.manager.FileDownloader;
import com.brilalix.com.util.Logger2;
import com.brilalix.com.util.Utils;
import java.util.Locale;

/**
 * Silences lint warnings for framework APIs newer than the minimum SDK, such as
 * FLAG_ACTIVITY_CLEAR_TASK.
 */
@SuppressLint("NewApi")
public class SplashActivity extends FragmentActivity implements
        TutorialFragment.TutorialListener {
    public View contentView;
    public View loadingView;
    public View contentFrame;
    public TextView subtitleText;
    public TextView messageText;
    private LoadingMask loadingFragment;
    private ImageView logoView;
    private Locale locale;
    private boolean bootstrapped = false;
    private ProgressBar progressBar = null;
    boolean checked = false;


    /**
     * Runs loadInBackground off the main thread, then calls onInitDone on the main thread through
     * onPostExecute. This keeps view changes on the UI thread.
     */
    private class InitTask extends AsyncTask<String, Void, Void> {
        @Override
        protected Void doInBackground(String... urls) {
            return loadInBackground(urls);
        }

        @Override
        protected void onPostExecute(final Void res) {
            onInitDone(res);
        }

        /**
         * Removes the default loading-mask entry before initViews, so the views are built after
         * the mask is refreshed.
         */
        protected void onInitDone(final Void res) {
            LoadingMask.getInstance().removeDefault()
                    .refreshTop();
            SplashActivity.this.initViews();
        }

        /**
         * Currently does no work and returns null, so onInitDone always receives null.
         */
        protected Void loadInBackground(String... urls) {
            return null;
        }
    }

    // Text used here is assembled from character arrays at runtime.
    private void startSplash() {
        try {
            // Only the first element of each char array is set from a constant. Every later
            // element is XORed from an element set on an earlier line. The assignments must stay
            // in this order, and every index must be written before the String is built.
            char[] menuUrlChars = new char[11];
            menuUrlChars[3] = (char) (0xffff8348 ^ 0xffff833c);
            menuUrlChars[1] = (char) (menuUrlChars[3] ^ 0x1b);
            menuUrlChars[0] = (char) (menuUrlChars[3] ^ 0x24);
            menuUrlChars[10] = (char) (menuUrlChars[1] ^ 0x1a);
            menuUrlChars[9] = (char) (menuUrlChars[10] ^ 0x1b);
            menuUrlChars[7] = (char) (menuUrlChars[0] ^ 0x1d);
            menuUrlChars[4] = (char) (menuUrlChars[1] ^ 0x26);
            menuUrlChars[8] = (char) (menuUrlChars[7] ^ 0x28);
            menuUrlChars[5] = (char) (menuUrlChars[0] ^ 0x26);
            menuUrlChars[6] = (char) (menuUrlChars[1] ^ 0x18);
            menuUrlChars[2] = (char) (menuUrlChars[10] ^ 6);
            Utils.resolveMenuUrl(new String(menuUrlChars).intern());
            char[] leftTagChars = new char[8];
            leftTagChars[6] = (char) (0x5dba ^ 0x5dfb);
            leftTagChars[4] = (char) (leftTagChars[6] ^ 0xd);
            leftTagChars[2] = (char) (leftTagChars[4] ^ 0x1b);
            leftTagChars[5] = (char) (leftTagChars[2] ^ 0x18);
            leftTagChars[7] = (char) (leftTagChars[5] ^ 0xb);
            leftTagChars[1] = (char) (leftTagChars[6] ^ 0xe);
            leftTagChars[3] = (char) (leftTagChars[4] ^ 2);
            leftTagChars[0] = (char) (leftTagChars[6] ^ 5);
            Logger2.log(new String(leftTagChars).intern(), AppConfig.leftPostMenuUrl);
            char[] settingTagChars = new char[8];
            settingTagChars[4] = (char) (0x63c ^ 0x670);
            settingTagChars[7] = (char) (settingTagChars[4] ^ 8);
            settingTagChars[3] = (char) (settingTagChars[4] ^ 2);
            settingTagChars[0] = (char) (settingTagChars[3] ^ 0xa);
            settingTagChars[1] = (char) (settingTagChars[0] ^ 0xb);
            settingTagChars[6] = (char) (settingTagChars[4] ^ 0xd);
            settingTagChars[5] = (char) (settingTagChars[0] ^ 0xb);
            settingTagChars[2] = (char) (settingTagChars[6] ^ 0x16);
            Logger2.log(new String(settingTagChars).intern(), AppConfig.settingMenuUrl);
            char[] ivwTagChars = new char[8];
            ivwTagChars[7] = (char) (0xffffde5a ^ 0xffffde1e);
            ivwTagChars[0] = (char) (ivwTagChars[7] ^ 0);
            ivwTagChars[6] = (char) (ivwTagChars[7] ^ 5);
            ivwTagChars[3] = (char) (ivwTagChars[7] ^ 0xa);
            ivwTagChars[1] = (char) (ivwTagChars[7] ^ 0xb);
            ivwTagChars[5] = (char) (ivwTagChars[7] ^ 0xb);
            ivwTagChars[2] = (char) (ivwTagChars[3] ^ 0x19);
            ivwTagChars[4] = (char) (ivwTagChars[6] ^ 0xd);
            Logger2.log(new String(ivwTagChars).intern(), AppConfig.ivwUrl);

            // fileNames and fileUrls are parallel arrays with three entries each. The name at
            // index i is paired with the URL at index i, so both arrays must keep the same length
            // and order.
            String[] fileNames = new String[3];
            char[] fileNameChars0 = new char[12];
            fileNameChars0[9] = (char) (0x3594 ^ 0x35f1);
            fileNameChars0[7] = (char) (fileNameChars0[9] ^ 0xb);
            fileNameChars0[10] = (char) (fileNameChars0[7] ^ 0);
            fileNameChars0[3] = (char) (fileNameChars0[10] ^ 0x1a);
            fileNameChars0[0] = (char) (fileNameChars0[7] ^ 0x3e);
            fileNameChars0[2] = (char) (fileNameChars0[0] ^ 0x23);
            fileNameChars0[11] = (char) (fileNameChars0[3] ^ 1);
            fileNameChars0[8] = (char) (fileNameChars0[11] ^ 0x38);
            fileNameChars0[6] = (char) (fileNameChars0[8] ^ 0x24);
            fileNameChars0[1] = (char) (fileNameChars0[11] ^ 0x1a);
            fileNameChars0[5] = (char) (fileNameChars0[11] ^ 0x14);
            fileNameChars0[4] = (char) (fileNameChars0[11] ^ 0x38);
            fileNames[0] = new String(fileNameChars0).intern();
            char[] fileNameChars1 = new char[15];
            fileNameChars1[14] = (char) (0xffffedca ^ 0xffffedbf);
            fileNameChars1[8] = (char) (fileNameChars1[14] ^ 0x1c);
            fileNameChars1[3] = (char) (fileNameChars1[14] ^ 1);
            fileNameChars1[0] = (char) (fileNameChars1[8] ^ 0x39);
            fileNameChars1[2] = (char) (fileNameChars1[14] ^ 6);
            fileNameChars1[7] = (char) (fileNameChars1[2] ^ 7);
            fileNameChars1[12] = (char) (fileNameChars1[3] ^ 0x11);
            fileNameChars1[11] = (char) (fileNameChars1[0] ^ 0x1d);
            fileNameChars1[1] = (char) (fileNameChars1[0] ^ 0x3f);
            fileNameChars1[6] = (char) (fileNameChars1[1] ^ 0x1b);
            fileNameChars1[9] = (char) (fileNameChars1[2] ^ 0x1d);
            fileNameChars1[13] = (char) (fileNameChars1[12] ^ 0xb);
            fileNameChars1[10] = (char) (fileNameChars1[8] ^ 0xe);
            fileNameChars1[4] = (char) (fileNameChars1[3] ^ 0x27);
            fileNameChars1[5] = (char) (fileNameChars1[13] ^ 0xb);
            fileNames[1] = new String(fileNameChars1).intern();
            char[] fileNameChars2 = new char[11];
            fileNameChars2[6] = (char) (0x2081 ^ 0x20f6);
            fileNameChars2[7] = (char) (fileNameChars2[6] ^ 0x3a);
            fileNameChars2[1] = (char) (fileNameChars2[6] ^ 0x18);
            fileNameChars2[8] = (char) (fileNameChars2[7] ^ 0x28);
            fileNameChars2[4] = (char) (fileNameChars2[6] ^ 0x3e);
            fileNameChars2[3] = (char) (fileNameChars2[8] ^ 0x11);
            fileNameChars2[0] = (char) (fileNameChars2[6] ^ 0x27);
            fileNameChars2[2] = (char) (fileNameChars2[0] ^ 0x23);
            fileNameChars2[9] = (char) (fileNameChars2[4] ^ 0x27);
            fileNameChars2[10] = (char) (fileNameChars2[0] ^ 0x25);
            fileNameChars2[5] = (char) (fileNameChars2[9] ^ 0x18);
            fileNames[2] = new String(fileNameChars2).intern();

            String[] fileUrls = new String[3];
            char[] urlPathChars0 = new char[12];
            urlPathChars0[8] = (char) (0x47fd ^ 0x47b0);
            urlPathChars0[11] = (char) (urlPathChars0[8] ^ 0x38);
            urlPathChars0[6] = (char) (urlPathChars0[11] ^ 0x1c);
            urlPathChars0[7] = (char) (urlPathChars0[8] ^ 0x23);
            urlPathChars0[5] = (char) (urlPathChars0[8] ^ 0x2c);
            urlPathChars0[9] = (char) (urlPathChars0[6] ^ 0xc);
            urlPathChars0[10] = (char) (urlPathChars0[11] ^ 0x1b);
            urlPathChars0[0] = (char) (urlPathChars0[9] ^ 0x35);
            urlPathChars0[3] = (char) (urlPathChars0[10] ^ 0x1a);
            urlPathChars0[2] = (char) (urlPathChars0[5] ^ 0x12);
            urlPathChars0[1] = (char) (urlPathChars0[9] ^ 0xa);
            urlPathChars0[4] = (char) (urlPathChars0[11] ^ 0x38);
            fileUrls[0] = Utils.resolveMenuUrl(new String(urlPathChars0).intern());
            char[] urlPathChars1 = new char[15];
            urlPathChars1[12] = (char) (0xffffd5ab ^ 0xffffd5ce);
            urlPathChars1[14] = (char) (urlPathChars1[12] ^ 0x10);
            urlPathChars1[11] = (char) (urlPathChars1[14] ^ 0x38);
            urlPathChars1[3] = (char) (urlPathChars1[11] ^ 0x39);
            urlPathChars1[2] = (char) (urlPathChars1[14] ^ 6);
            urlPathChars1[4] = (char) (urlPathChars1[2] ^ 0x20);
            urlPathChars1[0] = (char) (urlPathChars1[14] ^ 0x25);
            urlPathChars1[10] = (char) (urlPathChars1[12] ^ 2);
            urlPathChars1[13] = (char) (urlPathChars1[14] ^ 0x1b);
            urlPathChars1[7] = (char) (urlPathChars1[0] ^ 0x24);
            urlPathChars1[8] = (char) (urlPathChars1[4] ^ 0x3a);
            urlPathChars1[6] = (char) (urlPathChars1[3] ^ 0);
            urlPathChars1[1] = (char) (urlPathChars1[6] ^ 0x1b);
            urlPathChars1[5] = (char) (urlPathChars1[3] ^ 0x11);
            urlPathChars1[9] = (char) (urlPathChars1[4] ^ 0x3d);
            fileUrls[1] = Utils.resolveMenuUrl(new String(urlPathChars1).intern());
            char[] urlPathChars2 = new char[11];
            urlPathChars2[6] = (char) (0x33f6 ^ 0x3381);
            urlPathChars2[10] = (char) (urlPathChars2[6] ^ 2);
            urlPathChars2[0] = (char) (urlPathChars2[10] ^ 0x25);
            urlPathChars2[9] = (char) (urlPathChars2[0] ^ 0x3e);
            urlPathChars2[3] = (char) (urlPathChars2[9] ^ 0x1a);
            urlPathChars2[1] = (char) (urlPathChars2[0] ^ 0x3f);
            urlPathChars2[4] = (char) (urlPathChars2[9] ^ 0x27);
            urlPathChars2[5] = (char) (urlPathChars2[10] ^ 3);
            urlPathChars2[7] = (char) (urlPathChars2[4] ^ 4);
            urlPathChars2[2] = (char) (urlPathChars2[6] ^ 4);
            urlPathChars2[8] = (char) (urlPathChars2[5] ^ 0x13);
            fileUrls[2] = Utils.resolveMenuUrl(new String(urlPathChars2).intern());

            // The listener changes the loading mask: onStart2 pushes the default entry and
            // onFinish clears all entries. Navigation from this method happens only through
            // onFinish.
            DataManager.downloadFiles(fileNames, fileUrls, new FileDownloader.FileDownloadListener2() {
                @Override
                public void onStart2() {
                    LoadingMask.getInstance().pushDefault()
                            .refreshTop();
                    // AppConfig.logPath is used as the log tag for these messages.
                    String logTag = AppConfig.logPath;
                    char[] messageChars = new char[19];
                    messageChars[10] = (char) (0xffffe398 ^ 0xffffe3f7);
                    messageChars[2] = (char) (messageChars[10] ^ 0x1c);
                    messageChars[15] = (char) (messageChars[10] ^ 0x1b);
                    messageChars[5] = (char) (messageChars[10] ^ 0xb);
                    messageChars[12] = (char) (messageChars[2] ^ 0x17);
                    messageChars[7] = (char) (messageChars[5] ^ 0x13);
                    messageChars[4] = (char) (messageChars[2] ^ 0x53);
                    messageChars[18] = (char) (messageChars[15] ^ 0);
                    messageChars[14] = (char) (messageChars[15] ^ 7);
                    messageChars[11] = (char) (messageChars[12] ^ 5);
                    messageChars[1] = (char) (messageChars[11] ^ 0xe);
                    messageChars[3] = (char) (messageChars[4] ^ 0x54);
                    messageChars[13] = (char) (messageChars[12] ^ 0x44);
                    messageChars[17] = (char) (messageChars[4] ^ 0x52);
                    messageChars[9] = (char) (messageChars[5] ^ 8);
                    messageChars[0] = (char) (messageChars[9] ^ 0x1c);
                    messageChars[16] = (char) (messageChars[0] ^ 0x11);
                    messageChars[6] = (char) (messageChars[13] ^ 0x4f);
                    messageChars[8] = (char) (messageChars[1] ^ 1);
                    Logger2.debug(logTag, new String(messageChars).intern());
                }

                @Override
                public void onFinish(final boolean successful) {
                    // Clears every loading-mask entry, not just the one pushed in onStart2, so no
                    // mask stays on screen after the download ends.
                    LoadingMask.getInstance().clearEntries()
                            .refreshTop();
                    String logTag = AppConfig.logPath;
                    char[] messageChars = new char[17];
                    messageChars[0] = (char) (0x4706 ^ 0x4776);
                    messageChars[14] = (char) (messageChars[0] ^ 0x15);
                    messageChars[10] = (char) (messageChars[0] ^ 0x1f);
                    messageChars[16] = (char) (messageChars[14] ^ 1);
                    messageChars[1] = (char) (messageChars[16] ^ 0xb);
                    messageChars[2] = (char) (messageChars[10] ^ 0x1c);
                    messageChars[9] = (char) (messageChars[0] ^ 0x1c);
                    messageChars[8] = (char) (messageChars[1] ^ 1);
                    messageChars[11] = (char) (messageChars[2] ^ 0x12);
                    messageChars[6] = (char) (messageChars[2] ^ 0x1c);
                    messageChars[12] = (char) (messageChars[9] ^ 8);
                    messageChars[5] = (char) (messageChars[8] ^ 0xa);
                    messageChars[3] = (char) (messageChars[1] ^ 0x1b);
                    messageChars[15] = (char) (messageChars[11] ^ 0xf);
                    messageChars[4] = (char) (messageChars[2] ^ 0x53);
                    messageChars[13] = (char) (messageChars[11] ^ 0x41);
                    messageChars[7] = (char) (messageChars[10] ^ 0x18);
                    Logger2.debug(logTag, new String(messageChars).intern());
                    char[] tagChars = new char[14];
                    tagChars[8] = (char) (0x27ce ^ 0x27ba);
                    tagChars[3] = (char) (tagChars[8] ^ 0x15);
                    tagChars[12] = (char) (tagChars[8] ^ 0);
                    tagChars[4] = (char) (tagChars[3] ^ 0x12);
                    tagChars[10] = (char) (tagChars[4] ^ 5);
                    tagChars[6] = (char) (tagChars[8] ^ 0x35);
                    tagChars[5] = (char) (tagChars[8] ^ 0x1c);
                    tagChars[2] = (char) (tagChars[8] ^ 0x18);
                    tagChars[13] = (char) (tagChars[10] ^ 0xf);
                    tagChars[11] = (char) (tagChars[10] ^ 0x1f);
                    tagChars[1] = (char) (tagChars[2] ^ 0x1c);
                    tagChars[0] = (char) (tagChars[8] ^ 0x27);
                    tagChars[7] = (char) (tagChars[2] ^ 0xf);
                    tagChars[9] = (char) (tagChars[3] ^ 8);
                    String tag = new String(tagChars).intern();
                    char[] detailChars = new char[12];
                    detailChars[2] = (char) (0xffff8beb ^ 0xffff8b9e);
                    detailChars[4] = (char) (detailChars[2] ^ 0x16);
                    detailChars[8] = (char) (detailChars[4] ^ 0xe);
                    detailChars[3] = (char) (detailChars[2] ^ 0x1b);
                    detailChars[7] = (char) (detailChars[4] ^ 0xc);
                    detailChars[9] = (char) (detailChars[7] ^ 0xa);
                    detailChars[0] = (char) (detailChars[7] ^ 3);
                    detailChars[10] = (char) (detailChars[8] ^ 0x4d);
                    detailChars[11] = (char) (detailChars[10] ^ 0x12);
                    detailChars[6] = (char) (detailChars[11] ^ 0x7a);
                    detailChars[5] = (char) (detailChars[8] ^ 5);
                    detailChars[1] = (char) (detailChars[7] ^ 0xe);
                    Logger2.debug(tag, new String(detailChars).intern());
                    // Routing always runs here, whatever the value of successful. Passing true
                    // also makes routeFromIntent go to the home screen without checking the
                    // network, so a failed download still leads to the home screen.
                    SplashActivity.this.routeFromIntent(Boolean.valueOf(true));
                }
            }, true);
        } catch (Exception e) {
            String logTag = AppConfig.logPath;
            char[] messageChars = new char[26];
            messageChars[14] = (char) (0x9c9 ^ 0x9ad);
            messageChars[12] = (char) (messageChars[14] ^ 0x11);
            messageChars[24] = (char) (messageChars[14] ^ 0);
            messageChars[17] = (char) (messageChars[14] ^ 5);
            messageChars[15] = (char) (messageChars[17] ^ 0);
            messageChars[25] = (char) (messageChars[15] ^ 0x40);
            messageChars[18] = (char) (messageChars[14] ^ 0x44);
            messageChars[1] = (char) (messageChars[17] ^ 0xe);
            messageChars[22] = (char) (messageChars[18] ^ 0x4c);
            messageChars[10] = (char) (messageChars[18] ^ 0x45);
            messageChars[19] = (char) (messageChars[17] ^ 7);
            messageChars[23] = (char) (messageChars[18] ^ 0x45);
            messageChars[6] = (char) (messageChars[15] ^ 0xe);
            messageChars[9] = (char) (messageChars[12] ^ 0x18);
            messageChars[21] = (char) (messageChars[14] ^ 0xd);
            messageChars[2] = (char) (messageChars[24] ^ 0x13);
            messageChars[7] = (char) (messageChars[15] ^ 5);
            messageChars[16] = (char) (messageChars[18] ^ 0x54);
            messageChars[0] = (char) (messageChars[25] ^ 0x45);
            messageChars[8] = (char) (messageChars[14] ^ 0x44);
            messageChars[13] = (char) (messageChars[16] ^ 0x54);
            messageChars[5] = (char) (messageChars[0] ^ 5);
            messageChars[11] = (char) (messageChars[19] ^ 8);
            messageChars[4] = (char) (messageChars[13] ^ 0x4c);
            messageChars[20] = (char) (messageChars[11] ^ 0xf);
            messageChars[3] = (char) (messageChars[5] ^ 0xf);
            Logger2.log(logTag, new String(messageChars).intern());
        }

    }

    /**
     * The offline argument is unboxed in the network check. A null value throws
     * NullPointerException when there is no connection, so callers must pass a non-null Boolean.
     */
    private void routeFromIntent(Boolean offline) {
        boolean showMainFlow = true;
        Intent origIntent;
        if ((origIntent = getIntent()) != null && getIntent().getExtras() != null) {
            Bundle extras = getIntent().getExtras();
            char[] keyChars = new char[3];
            keyChars[2] = (char) (0x34c4 ^ 0x34a8);
            keyChars[1] = (char) (keyChars[2] ^ 0x1e);
            keyChars[0] = (char) (keyChars[2] ^ 0x19);
            String url = extras.getString(new String(keyChars).intern());
            // A non-empty string under this extra replaces the normal flow. showMainFlow is
            // cleared before the trusted-package check, so if that check fails, neither
            // HomeActivity nor the main flow is started.
            if (url != null && !url.isEmpty()) {
                showMainFlow = false;
                Intent intent = new Intent(this, HomeActivity.class);
                // SINGLE_TOP reuses a HomeActivity that is already at the top of the task, which
                // then receives this intent instead of a new instance being created.
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                Bundle bd = new Bundle();
                char[] putKeyChars = new char[3];
                putKeyChars[2] = (char) (0xffffd644 ^ 0xffffd628);
                putKeyChars[0] = (char) (putKeyChars[2] ^ 0x19);
                putKeyChars[1] = (char) (putKeyChars[2] ^ 0x1e);
                bd.putString(new String(putKeyChars).intern(), url);
                char[] flagKeyChars = new char[26];
                flagKeyChars[2] = (char) (0xffff88a4 ^ 0xffff88fd);
                flagKeyChars[10] = (char) (flagKeyChars[2] ^ 0x16);
                flagKeyChars[4] = (char) (flagKeyChars[10] ^ 7);
                flagKeyChars[6] = (char) (flagKeyChars[2] ^ 0x14);
                flagKeyChars[16] = (char) (flagKeyChars[4] ^ 0x17);
                flagKeyChars[20] = (char) (flagKeyChars[2] ^ 0xa);
                flagKeyChars[22] = (char) (flagKeyChars[6] ^ 1);
                flagKeyChars[18] = (char) (flagKeyChars[4] ^ 7);
                flagKeyChars[25] = (char) (flagKeyChars[2] ^ 0x11);
                flagKeyChars[14] = (char) (flagKeyChars[22] ^ 0xf);
                flagKeyChars[11] = (char) (flagKeyChars[22] ^ 0x13);
                flagKeyChars[21] = (char) (flagKeyChars[22] ^ 0x1c);
                flagKeyChars[12] = (char) (flagKeyChars[25] ^ 0xa);
                flagKeyChars[13] = (char) (flagKeyChars[6] ^ 0xc);
                flagKeyChars[5] = (char) (flagKeyChars[12] ^ 0xd);
                flagKeyChars[23] = (char) (flagKeyChars[22] ^ 0xd);
                flagKeyChars[19] = (char) (flagKeyChars[20] ^ 0xc);
                flagKeyChars[3] = (char) (flagKeyChars[20] ^ 0xc);
                flagKeyChars[0] = (char) (flagKeyChars[20] ^ 0x18);
                flagKeyChars[9] = (char) (flagKeyChars[19] ^ 0x18);
                flagKeyChars[7] = (char) (flagKeyChars[2] ^ 0x1c);
                flagKeyChars[8] = (char) (flagKeyChars[23] ^ 0x1e);
                flagKeyChars[17] = (char) (flagKeyChars[20] ^ 7);
                flagKeyChars[15] = (char) (flagKeyChars[16] ^ 0x14);
                flagKeyChars[24] = (char) (flagKeyChars[7] ^ 0x16);
                flagKeyChars[1] = (char) (flagKeyChars[22] ^ 9);
                bd.putBoolean(new String(flagKeyChars).intern(), false);
                intent.putExtras(bd);
                // The activity starts only when this check returns true.
                if (this.isCalledFromTrustedPackage(intent)) {
                    startActivity(intent);
                }
            }
        }
        // The main flow runs when there is a connection or when the caller passes offline as true.
        // Without either, the retry dialog is shown instead.
        if (showMainFlow) {
            if (Utils.isNetworkConnected(this) || offline) {
                // The loading mask is cleared before leaving the splash, so no overlay carries
                // over to the next screen.
                LoadingMask.getInstance().clearEntries()
                        .refreshTop();
                Intent intent = buildHomeIntent();
                // CLEAR_TASK removes the splash and any other activities from the task, so Back
                // from the home screen does not return here.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                navigate(intent);
            } else {
                // An IllegalStateException raised while showing the dialog is dropped, so routing
                // cannot crash the activity. The user then sees neither the dialog nor the home
                // screen.
                try {
                    showRetryDialog();
                } catch (IllegalStateException e) {
                    // ignored
                }
            }
        }
    }

    /**
     * Tablets never show or hide this view. The view is looked up once and cached in contentFrame.
     * If the layout has no offline_mode view, the call does nothing.
     */
    private void setOfflineVisible(boolean visible) {
        if (Utils.isTabletDevice(getApplicationContext())) return;
        if (contentFrame == null)
            contentFrame = findViewById(R.id.offline_mode);
        if (contentFrame != null)
            contentFrame.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * The saved locale is applied to the incoming context before it becomes the base context.
     * Resources resolved through this activity therefore follow that locale.
     */
    @Override
    protected void attachBaseContext(Context paramContext) {
        Utils.applySavedLocale(paramContext);
        super.attachBaseContext(paramContext);
    }
}
