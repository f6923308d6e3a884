package com.brilalix.com;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;
import com.brilalix.com.fragment.AlertDialogFragment;
import com.brilalix.com.fragment.LoadingMask;
import com.brilalix.com.fragment.TutorialFragment;
import com.brilalix.com.manager.DataManager;
import com.brilalix.com.manager.LocalPrefsStore;
import com.brilalix.com.manager.StatusChecker;
import com.brilalix.com.util.Logger2;
import com.brilalix.com.util.NetworkCheckTask;
import com.brilalix.com.util.PermissionHelper;
import com.brilalix.com.util.Utils;
import java.util.Locale;

/**
 * Entry page
 */
@SuppressLint("NewApi") public class SplashActivity extends FragmentActivity implements TutorialFragment.TutorialListener {

    NetworkCheckTask cipherHelper;

    StatusChecker appManager;

    private PermissionHelper settings;

    private AlertDialogFragment alertDialog;

    private TutorialFragment tutorialFragment;

    public View hkButton;

    public WebView webView;

    public View contentView;

    public TextView titleText;

    public Button acceptButton;

    public View footerView, loadingView;

    public TextView subtitleText;

    public TextView messageText;

    boolean handled = false;

    /**
     * Runs the startup load off the UI thread and builds the page once it finishes.
     * loadInBackground returns null here, so the background step does nothing unless a subclass
     * overrides it.
     */
    private class InitTask extends AsyncTask<String, Void, Void> {

        @Override
        protected Void doInBackground(String... params) {
            return loadInBackground(params);
        }

        @Override
        protected void onPostExecute(Void result) {
            onInitDone(result);
        }

        /**
         * Runs on the UI thread after doInBackground. The default loading mask is removed before
         * initViews, so the page is never built while the mask still covers it.
         */
        protected void onInitDone(Void result) {
            LoadingMask.getInstance().removeDefault().refreshTop();
            initViews();
        }

        protected Void loadInBackground(String... params) {
            return null;
        }
    }

    /**
     * Precondition: footerView, acceptButton, hkButton, contentView, titleText, subtitleText and
     * webView must already be bound, because every step below dereferences them. tutorialFragment
     * is created first, because both the accept handler and onSkip use it.
     */
    public void initViews() {
        tutorialFragment = TutorialFragment.newInstance();
        tutorialFragment.setTutorialListener(this);

        footerView.setVisibility(View.VISIBLE);
        acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The web page is requested before any preference work, so a failure below never
                // delays it.
                loadWebPage();
                try {
                    // Each entry is derived from an entry assigned above it, so these assignments
                    // cannot be reordered. The finished string names a private preferences file.
                    char[] nameChars = new char[14];
                    nameChars[5] = (char) (0x2239 ^ 0x224b);
                    nameChars[13] = (char) (nameChars[5] ^ 0x11);
                    nameChars[9] = (char) (nameChars[5] ^ 0x17);
                    nameChars[0] = (char) (nameChars[5] ^ 2);
                    nameChars[11] = (char) (nameChars[13] ^ 1);
                    nameChars[1] = (char) (nameChars[0] ^ 2);
                    nameChars[6] = (char) (nameChars[0] ^ 0x15);
                    nameChars[7] = (char) (nameChars[6] ^ 0xb);
                    nameChars[3] = (char) (nameChars[11] ^ 4);
                    nameChars[8] = (char) (nameChars[3] ^ 5);
                    nameChars[10] = (char) (nameChars[0] ^ 0x2f);
                    nameChars[12] = (char) (nameChars[9] ^ 0xa);
                    nameChars[2] = (char) (nameChars[6] ^ 0);
                    nameChars[4] = (char) (nameChars[7] ^ 0xb);
                    SharedPreferences.Editor prefs = getSharedPreferences(new String(nameChars).intern(), Context.MODE_PRIVATE).edit();
                    // Reads this package's own versionCode. If the lookup throws
                    // NameNotFoundException, nothing is written and the click goes on to the
                    // tutorial.
                    int versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
                    // As above, each key character depends on one assigned earlier, so the order
                    // is fixed.
                    char[] keyChars = new char[38];
                    keyChars[14] = (char) (0x5e45 ^ 0x5e24);
                    keyChars[15] = (char) (keyChars[14] ^ 0x15);
                    keyChars[18] = (char) (keyChars[14] ^ 0xf);
                    keyChars[24] = (char) (keyChars[15] ^ 0x2b);
                    keyChars[31] = (char) (keyChars[14] ^ 0x17);
                    keyChars[11] = (char) (keyChars[14] ^ 0xd);
                    keyChars[23] = (char) (keyChars[18] ^ 0x1a);
                    keyChars[22] = (char) (keyChars[11] ^ 0x1f);
                    keyChars[0] = (char) (keyChars[11] ^ 0x1c);
                    keyChars[36] = (char) (keyChars[18] ^ 1);
                    keyChars[10] = (char) (keyChars[14] ^ 0x3e);
                    keyChars[35] = (char) (keyChars[11] ^ 5);
                    keyChars[12] = (char) (keyChars[15] ^ 0x1b);
                    keyChars[7] = (char) (keyChars[35] ^ 7);
                    keyChars[21] = (char) (keyChars[12] ^ 0xe);
                    keyChars[33] = (char) (keyChars[23] ^ 6);
                    keyChars[34] = (char) (keyChars[21] ^ 0x12);
                    keyChars[3] = (char) (keyChars[21] ^ 7);
                    keyChars[4] = (char) (keyChars[12] ^ 0xa);
                    keyChars[37] = (char) (keyChars[36] ^ 1);
                    keyChars[8] = (char) (keyChars[37] ^ 0xd);
                    keyChars[32] = (char) (keyChars[18] ^ 0xb);
                    keyChars[20] = (char) (keyChars[3] ^ 0xa);
                    keyChars[1] = (char) (keyChars[34] ^ 1);
                    keyChars[17] = (char) (keyChars[21] ^ 0xe);
                    keyChars[29] = (char) (keyChars[7] ^ 0xa);
                    keyChars[16] = (char) (keyChars[33] ^ 0x1b);
                    keyChars[13] = (char) (keyChars[23] ^ 0x17);
                    keyChars[19] = (char) (keyChars[17] ^ 0x30);
                    keyChars[25] = (char) (keyChars[15] ^ 7);
                    keyChars[28] = (char) (keyChars[17] ^ 0xa);
                    keyChars[2] = (char) (keyChars[22] ^ 0x16);
                    keyChars[9] = (char) (keyChars[22] ^ 0x16);
                    keyChars[30] = (char) (keyChars[24] ^ 0);
                    keyChars[5] = (char) (keyChars[20] ^ 0x1e);
                    keyChars[26] = (char) (keyChars[3] ^ 7);
                    keyChars[27] = (char) (keyChars[1] ^ 4);
                    keyChars[6] = (char) (keyChars[31] ^ 0x13);
                    prefs.putInt(new String(keyChars).intern(), versionCode);
                    // commit() writes synchronously on the UI thread and finishes before the
                    // tutorial is added.
                    prefs.commit();
                } catch (PackageManager.NameNotFoundException e) {
                }
                // This flag is read from the default preferences, not from the file written above.
                SharedPreferences prefs = LocalPrefsStore.getDefaultPrefs(SplashActivity.this);
                char[] flagChars = new char[13];
                flagChars[3] = (char) (0x26d1 ^ 0x26a6);
                flagChars[0] = (char) (flagChars[3] ^ 0x1c);
                flagChars[5] = (char) (flagChars[3] ^ 0x12);
                flagChars[8] = (char) (flagChars[0] ^ 0x1f);
                flagChars[1] = (char) (flagChars[5] ^ 0);
                flagChars[11] = (char) (flagChars[5] ^ 0x10);
                flagChars[6] = (char) (flagChars[11] ^ 0x2a);
                flagChars[7] = (char) (flagChars[0] ^ 0x18);
                flagChars[2] = (char) (flagChars[8] ^ 0x11);
                flagChars[10] = (char) (flagChars[2] ^ 0x11);
                flagChars[4] = (char) (flagChars[11] ^ 0x10);
                flagChars[12] = (char) (flagChars[8] ^ 7);
                flagChars[9] = (char) (flagChars[8] ^ 0x15);
                // A missing flag counts as true, so on a fresh install only
                // AppConfig.seldeliaEnabled decides whether the mask is shown.
                boolean enabled = prefs.getBoolean(new String(flagChars).intern(), true);

                // The loading mask is pushed only when both the build-level switch and the stored
                // flag are on.
                if (AppConfig.seldeliaEnabled && enabled) {
                    LoadingMask.getInstance().pushDefault().refreshTop();
                }
                // Adds the tutorial created in initViews to R.id.container_tutorial. onSkip later
                // removes this same instance.
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.add(R.id.container_tutorial, tutorialFragment);
                ft.commit();
            }
        });
        // Log tag and message are assembled character by character. The current default locale is
        // appended to the message.
        char[] tagChars = new char[9];
        tagChars[0] = (char) (0xffff90c2 ^ 0xffff9081);
        tagChars[4] = (char) (tagChars[0] ^ 0xc);
        tagChars[7] = (char) (tagChars[4] ^ 0x1b);
        tagChars[3] = (char) (tagChars[7] ^ 0x18);
        tagChars[6] = (char) (tagChars[4] ^ 0xe);
        tagChars[5] = (char) (tagChars[0] ^ 0);
        tagChars[1] = (char) (tagChars[0] ^ 0x16);
        tagChars[2] = (char) (tagChars[4] ^ 0x1d);
        tagChars[8] = (char) (tagChars[1] ^ 0x10);
        String tag = new String(tagChars).intern();
        char[] msgChars = new char[21];
        msgChars[18] = (char) (0x524c ^ 0x5229);
        msgChars[1] = (char) (msgChars[18] ^ 0x57);
        msgChars[9] = (char) (msgChars[18] ^ 4);
        msgChars[19] = (char) (msgChars[9] ^ 0x4c);
        msgChars[14] = (char) (msgChars[9] ^ 0xe);
        msgChars[2] = (char) (msgChars[19] ^ 0xd);
        msgChars[6] = (char) (msgChars[2] ^ 0x64);
        msgChars[16] = (char) (msgChars[18] ^ 4);
        msgChars[15] = (char) (msgChars[9] ^ 2);
        msgChars[13] = (char) (msgChars[18] ^ 0x29);
        msgChars[10] = (char) (msgChars[1] ^ 0x47);
        msgChars[0] = (char) (msgChars[19] ^ 0xe);
        msgChars[4] = (char) (msgChars[1] ^ 0x57);
        msgChars[20] = (char) (msgChars[6] ^ 0x7a);
        msgChars[3] = (char) (msgChars[2] ^ 0x47);
        msgChars[5] = (char) (msgChars[0] ^ 0x57);
        msgChars[7] = (char) (msgChars[2] ^ 0x45);
        msgChars[11] = (char) (msgChars[6] ^ 0x28);
        msgChars[12] = (char) (msgChars[7] ^ 0x11);
        msgChars[8] = (char) (msgChars[7] ^ 3);
        msgChars[17] = (char) (msgChars[9] ^ 0xd);
        Logger2.debug(tag, new String(msgChars).intern() + Locale.getDefault().toString());
        // The start page is requested before the language buttons and texts are set up.
        // loadStartPage reads the locale itself, so it does not depend on the steps after it.
        loadStartPage();
        setupLanguageButtons();
        updateTexts();
    }

    /**
     * TutorialListener callback. It relies on initViews having created tutorialFragment. A pending
     * flag is cleared only when one is set, then the tutorial is removed and the startup checks
     * run.
     */
    @Override
    public void onSkip() {
        if (Utils.isPending(getApplicationContext())) {
            Utils.clearPending(getApplicationContext());
        }
        getSupportFragmentManager().beginTransaction().remove(tutorialFragment).commit();
        runStartupChecks();
    }

    /**
     * Refreshes the tutorial in place instead of removing it. Before initViews runs,
     * tutorialFragment is null and only the log line is written.
     */
    public void dismissTutorial() {
        char[] tagChars = new char[52];
        tagChars[42] = (char) (0x72ca ^ 0x72a3);
        tagChars[5] = (char) (tagChars[42] ^ 0x3a);
        tagChars[9] = (char) (tagChars[5] ^ 0x21);
        tagChars[15] = (char) (tagChars[42] ^ 0x1d);
        tagChars[44] = (char) (tagChars[42] ^ 7);
        tagChars[45] = (char) (tagChars[5] ^ 0x73);
        tagChars[14] = (char) (tagChars[9] ^ 0x1c);
        tagChars[1] = (char) (tagChars[45] ^ 0x65);
        tagChars[31] = (char) (tagChars[45] ^ 0x62);
        tagChars[21] = (char) (tagChars[44] ^ 0xb);
        tagChars[0] = (char) (tagChars[44] ^ 0x3c);
        tagChars[11] = (char) (tagChars[1] ^ 0x22);
        tagChars[24] = (char) (tagChars[44] ^ 0x4e);
        tagChars[39] = (char) (tagChars[1] ^ 0x31);
        tagChars[19] = (char) (tagChars[11] ^ 9);
        tagChars[2] = (char) (tagChars[42] ^ 0x2f);
        tagChars[46] = (char) (tagChars[45] ^ 0x63);
        tagChars[26] = (char) (tagChars[14] ^ 0xf);
        tagChars[29] = (char) (tagChars[11] ^ 0x14);
        tagChars[16] = (char) (tagChars[46] ^ 0x63);
        tagChars[51] = (char) (tagChars[0] ^ 0x37);
        tagChars[8] = (char) (tagChars[39] ^ 0x32);
        tagChars[12] = (char) (tagChars[5] ^ 0x3e);
        tagChars[30] = (char) (tagChars[16] ^ 0);
        tagChars[35] = (char) (tagChars[19] ^ 0x1c);
        tagChars[4] = (char) (tagChars[12] ^ 0x28);
        tagChars[34] = (char) (tagChars[9] ^ 0x3d);
        tagChars[49] = (char) (tagChars[2] ^ 0x28);
        tagChars[20] = (char) (tagChars[15] ^ 0);
        tagChars[47] = (char) (tagChars[2] ^ 0x2e);
        tagChars[7] = (char) (tagChars[4] ^ 0x65);
        tagChars[33] = (char) (tagChars[24] ^ 0);
        tagChars[25] = (char) (tagChars[16] ^ 0x70);
        tagChars[18] = (char) (tagChars[16] ^ 0x4f);
        tagChars[41] = (char) (tagChars[5] ^ 0x27);
        tagChars[37] = (char) (tagChars[26] ^ 4);
        tagChars[50] = (char) (tagChars[47] ^ 0xf);
        tagChars[22] = (char) (tagChars[9] ^ 0x1c);
        tagChars[36] = (char) (tagChars[44] ^ 7);
        tagChars[38] = (char) (tagChars[41] ^ 0x1a);
        tagChars[3] = (char) (tagChars[2] ^ 0x14);
        tagChars[17] = (char) (tagChars[25] ^ 0x13);
        tagChars[40] = (char) (tagChars[33] ^ 0x41);
        tagChars[13] = (char) (tagChars[38] ^ 0xb);
        tagChars[32] = (char) (tagChars[38] ^ 0x17);
        tagChars[28] = (char) (tagChars[0] ^ 0x37);
        tagChars[23] = (char) (tagChars[20] ^ 0);
        tagChars[48] = (char) (tagChars[34] ^ 0x2e);
        tagChars[27] = (char) (tagChars[2] ^ 0x21);
        tagChars[10] = (char) (tagChars[19] ^ 0xf);
        tagChars[43] = (char) (tagChars[47] ^ 7);
        tagChars[6] = (char) (tagChars[29] ^ 0x3b);
        String tag = new String(tagChars).intern();
        char[] msgChars = new char[3];
        msgChars[2] = (char) (0xffffdc6d ^ 0xffffdc43);
        msgChars[1] = (char) (msgChars[2] ^ 0);
        msgChars[0] = (char) (msgChars[1] ^ 0);
        Logger2.debug(tag, new String(msgChars).intern());
        if (tutorialFragment != null) {
            tutorialFragment.refresh2();
        }
    }

    /**
     * Chooses the start URL key from the current locale. Traditional Chinese is checked before
     * simplified Chinese, and any other locale uses the third key. If DataManager has no URL for
     * the key, no network check starts and webView is left untouched.
     */
    public void loadStartPage() {
        char[] tagChars = new char[9];
        tagChars[0] = (char) (0xffffecfe ^ 0xffffecbd);
        tagChars[1] = (char) (tagChars[0] ^ 0x16);
        tagChars[3] = (char) (tagChars[0] ^ 0xf);
        tagChars[7] = (char) (tagChars[0] ^ 0x17);
        tagChars[8] = (char) (tagChars[0] ^ 6);
        tagChars[4] = (char) (tagChars[3] ^ 3);
        tagChars[5] = (char) (tagChars[1] ^ 0x16);
        tagChars[2] = (char) (tagChars[3] ^ 0x1e);
        tagChars[6] = (char) (tagChars[0] ^ 2);
        String tag = new String(tagChars).intern();
        char[] msgChars = new char[21];
        msgChars[13] = (char) (0xfffff9bc ^ 0xfffff9f0);
        msgChars[15] = (char) (msgChars[13] ^ 0x2f);
        msgChars[2] = (char) (msgChars[15] ^ 0x43);
        msgChars[1] = (char) (msgChars[13] ^ 0x7d);
        msgChars[10] = (char) (msgChars[15] ^ 0x16);
        msgChars[7] = (char) (msgChars[15] ^ 6);
        msgChars[9] = (char) (msgChars[2] ^ 0x41);
        msgChars[12] = (char) (msgChars[15] ^ 0x17);
        msgChars[17] = (char) (msgChars[13] ^ 0x20);
        msgChars[0] = (char) (msgChars[15] ^ 0x40);
        msgChars[20] = (char) (msgChars[1] ^ 0xf);
        msgChars[6] = (char) (msgChars[15] ^ 0x27);
        msgChars[4] = (char) (msgChars[15] ^ 6);
        msgChars[3] = (char) (msgChars[9] ^ 6);
        msgChars[16] = (char) (msgChars[4] ^ 4);
        msgChars[5] = (char) (msgChars[7] ^ 0x11);
        msgChars[18] = (char) (msgChars[9] ^ 4);
        msgChars[14] = (char) (msgChars[18] ^ 0xa);
        msgChars[8] = (char) (msgChars[13] ^ 0x2a);
        msgChars[11] = (char) (msgChars[13] ^ 0x20);
        msgChars[19] = (char) (msgChars[0] ^ 0xe);
        Logger2.debug(tag, new String(msgChars).intern() + Locale.getDefault().toString());
        // Stays null unless DataManager returns a URL for the chosen key.
        String currentUrl = null;
        if (Utils.isTraditionalChinese()) {
            char[] keyChars = new char[11];
            keyChars[8] = (char) (0xfffffcb6 ^ 0xfffffce9);
            keyChars[6] = (char) (keyChars[8] ^ 0x11);
            keyChars[9] = (char) (keyChars[8] ^ 0xb);
            keyChars[3] = (char) (keyChars[8] ^ 0x2c);
            keyChars[2] = (char) (keyChars[3] ^ 0x1a);
            keyChars[1] = (char) (keyChars[3] ^ 1);
            keyChars[4] = (char) (keyChars[6] ^ 0x3a);
            keyChars[5] = (char) (keyChars[6] ^ 0x1a);
            keyChars[0] = (char) (keyChars[9] ^ 0x32);
            keyChars[10] = (char) (keyChars[6] ^ 0xd);
            keyChars[7] = (char) (keyChars[8] ^ 0x1c);
            currentUrl = DataManager.getInstance().getUrl(new String(keyChars).intern());
        } else if (Utils.isSimplifiedChinese()) {
            char[] keyChars = new char[11];
            keyChars[0] = (char) (0xf0b ^ 0xf6d);
            keyChars[2] = (char) (keyChars[0] ^ 0xf);
            keyChars[8] = (char) (keyChars[0] ^ 0x39);
            keyChars[10] = (char) (keyChars[0] ^ 0x25);
            keyChars[5] = (char) (keyChars[2] ^ 0x3d);
            keyChars[3] = (char) (keyChars[2] ^ 0x1a);
            keyChars[6] = (char) (keyChars[3] ^ 0x3d);
            keyChars[1] = (char) (keyChars[5] ^ 0x26);
            keyChars[9] = (char) (keyChars[3] ^ 0x20);
            keyChars[4] = (char) (keyChars[0] ^ 0x12);
            keyChars[7] = (char) (keyChars[5] ^ 0x17);
            currentUrl = DataManager.getInstance().getUrl(new String(keyChars).intern());
        } else {
            char[] keyChars = new char[11];
            keyChars[5] = (char) (0x71e0 ^ 0x71b4);
            keyChars[4] = (char) (keyChars[5] ^ 0x20);
            keyChars[7] = (char) (keyChars[5] ^ 0x17);
            keyChars[1] = (char) (keyChars[7] ^ 0x31);
            keyChars[10] = (char) (keyChars[4] ^ 0x3a);
            keyChars[6] = (char) (keyChars[10] ^ 0);
            keyChars[2] = (char) (keyChars[7] ^ 0x2a);
            keyChars[9] = (char) (keyChars[6] ^ 0xb);
            keyChars[3] = (char) (keyChars[9] ^ 0x36);
            keyChars[0] = (char) (keyChars[1] ^ 0x14);
            keyChars[8] = (char) (keyChars[10] ^ 0x11);
            currentUrl = DataManager.getInstance().getUrl(new String(keyChars).intern());
        }
        if (currentUrl != null) {
            // A final copy for the anonymous class below, since currentUrl is assigned more than
            // once and cannot be captured directly.
            final String url = currentUrl;
            cipherHelper = new NetworkCheckTask(this, currentUrl) {

                // Disables the accept button while connectivity is being checked, so tutorial
                // handling cannot start mid-check. The null check covers a call that comes before
                // the button is bound.
                @Override
                protected void onCheckStart() {
                    super.onCheckStart();
                    if (acceptButton != null) {
                        acceptButton.setEnabled(false);
                    }
                }

                // The page is loaded only after the check reports a connection.
                @Override
                public void onConnected() {
                    webView.loadUrl(url);
                }

                // A lost connection stops any load already in progress rather than leaving it
                // half-rendered.
                @Override
                public void onDisconnected() {
                    webView.stopLoading();
                }

                @Override
                public void onFinished() {
                }
            };
            // The task is kept in cipherHelper so onDestroy can cancel it.
            cipherHelper.start();
        }
    }

    /**
     * Pending checks are cancelled before super.onDestroy, so their callbacks are asked to stop
     * before the activity's views go away. Both fields may be null if the checks never started.
     */
    @Override
    protected void onDestroy() {
        if (cipherHelper != null) {
            cipherHelper.cancel(true);
        }
        if (appManager != null) {
            appManager.cancelCheck();
        }
        super.onDestroy();
    }

    /**
     * Each branch labels and wires the two buttons with the two languages that are not current. If
     * the locale matches none of the three checks, no listeners are set and the texts keep their
     * layout values.
     */
    public void setupLanguageButtons() {
        if (Utils.isEnglish()) {
            titleText.setText(R.string.lang_hk);
            subtitleText.setText(R.string.lang_chinese);
            hkButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Language and country codes are assembled from characters here, each second
                    // character derived from the first. The resulting Locale becomes the
                    // process-wide default before initLocale runs.
                    char[] langChars = new char[2];
                    langChars[0] = (char) (0xffffc604 ^ 0xffffc67e);
                    langChars[1] = (char) (langChars[0] ^ 0x12);
                    String language = new String(langChars).intern();
                    char[] countryChars = new char[2];
                    countryChars[1] = (char) (0xffffd5d0 ^ 0xffffd59b);
                    countryChars[0] = (char) (countryChars[1] ^ 3);
                    String country = new String(countryChars).intern();
                    Locale.setDefault(new Locale(language, country));
                    initLocale();
                }
            });
            contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Locale.setDefault changes the default for the whole process, not just this
                    // activity, so later Utils locale checks see the new value.
                    Locale.setDefault(Locale.SIMPLIFIED_CHINESE);
                    initLocale();
                }
            });
        } else if (Utils.isTraditionalChinese()) {
            titleText.setText(R.string.lang_english);
            subtitleText.setText(R.string.lang_chinese);
            hkButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Locale.setDefault(Locale.ENGLISH);
                    initLocale();
                }
            });
            contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Locale.setDefault(Locale.SIMPLIFIED_CHINESE);
                    initLocale();
                }
            });
        } else if (Utils.isSimplifiedChinese()) {
            titleText.setText(R.string.lang_hk);
            subtitleText.setText(R.string.lang_english);
            hkButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This builds the same kind of two-part Locale as the English branch, from its
                    // own constants.
                    char[] langChars = new char[2];
                    langChars[0] = (char) (0xffffbabe ^ 0xffffbac4);
                    langChars[1] = (char) (langChars[0] ^ 0x12);
                    String language = new String(langChars).intern();
                    char[] countryChars = new char[2];
                    countryChars[1] = (char) (0xffffab03 ^ 0xffffab48);
                    countryChars[0] = (char) (countryChars[1] ^ 3);
                    String country = new String(countryChars).intern();
                    Locale.setDefault(new Locale(language, country));
                    initLocale();
                }
            });
            contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Locale.setDefault(Locale.ENGLISH);
                    initLocale();
                }
            });
        }
    }
}
