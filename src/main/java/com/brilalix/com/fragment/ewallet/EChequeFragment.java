/*
 * Runs the e-cheque intro screen: it shows cached intro text and banner images, fetches a captcha
 * image, and posts the user's answer to a verify URL before opening EChequeInputFragment. refresh
 * sets things up in a fixed order: it reads the arguments, loads the intro data, builds the intro
 * page with its Cancel and Confirm buttons, finds the captcha views, picks the HTTP client and
 * starts CaptchaLoadTask. Both background tasks share the httpClient field and read or write the
 * captcha views. The confirm path goes through a permission request before CaptchaVerifyTask
 * starts. A wrong answer or a reload fetches a fresh image, and with no network a retry dialog
 * reruns whichever task its view stands for.
 */
package com.brilalix.com.fragment.ewallet;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brilalix.com.AppConfig;
import com.brilalix.com.HomeActivity;
import com.brilalix.com.ManagedAsyncTask;
import com.brilalix.com.R;
import com.brilalix.com.data.EChequeIntroData;
import com.brilalix.com.data.JsonResultData;
import com.brilalix.com.fragment.AlertDialogFragment;
import com.brilalix.com.fragment.BaseFragment;
import com.brilalix.com.fragment.WebFragment;
import com.brilalix.com.manager.DataManager;
import com.brilalix.com.manager.FileDownloader;
import com.brilalix.com.manager.HttpClientManager;
import com.brilalix.com.tools.FileFromIntent;
import com.brilalix.com.util.Logger2;
import com.brilalix.com.util.PermissionHelper;
import com.brilalix.com.util.Utils;
import com.google.gson.reflect.TypeToken;
import com.androidquery.AQuery;
import com.ixdario.uaf.offlineauth.BasicAuthEncoder;
import com.ixdario.uaf.offlineauth.BasicHandle;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment whose layout is fragment_echeque; the fields below are filled in refresh, so no method
 * that touches views or tasks may run before refresh has completed.
 */
public class EChequeFragment extends BaseFragment {

    /**
     * Label that opens the terms; its current text becomes the title handed to showTnc, and
     * clickTnc taps it programmatically.
     */
    private TextView tncText;
    /**
     * Tapping it clears the answer and hides the warning before a new image is fetched;
     * onCaptchaResult also passes it to reloadCaptcha so that a retry dialog maps back to the load
     * task.
     */
    private ImageView reloadImage;
    /**
     * Shown after a wrong answer and hidden on reload or success; refresh2 restores its visibility
     * on tablets after a state restore.
     */
    private TextView captchaWarning;
    /**
     * Answer field limited by two input filters; its text decides whether confirm is enabled, and
     * CaptchaVerifyTask sends it lowercased.
     */
    private EditText captchaInput;
    /**
     * Receives the downloaded captcha bitmap; CaptchaLoadTask clears it before each fetch and may
     * resize it to the bitmap height.
     */
    private ImageView captchaImage;
    /**
     * Holds the animated loading drawable while an image fetch runs and is emptied when the result
     * arrives.
     */
    private ImageView loadingImage;
    /**
     * Per-character check on text typed or pasted into the answer field, paired with a
     * five-character length cap.
     */
    private InputFilter captchaFilter;
    /**
     * Replaced by a new instance whenever a load starts, because an AsyncTask instance can be
     * executed only once; a running one is never restarted.
     */
    private CaptchaLoadTask loadCaptchaTask;
    /**
     * Same rule as the load task: a fresh instance per verification, and no new one while the
     * current one is RUNNING.
     */
    private CaptchaVerifyTask verifyTask;
    /**
     * Shared by both tasks for their requests; it is assigned in refresh before the first task is
     * started.
     */
    private HttpClient httpClient;
    /**
     * Owns the bottom Cancel and Confirm buttons; the text watcher enables or disables its right
     * button.
     */
    private EChequeBasePage introPage;

    /**
     * Parcelable read from the arguments in refresh and passed on unchanged to
     * EChequeInputFragment; null when the arguments do not carry one.
     */
    private FileFromIntent fileFromIntent;

    /**
     * Starts empty, which onCaptchaResult and ECWebFragment.goBack treat as nothing saved; refresh
     * may overwrite it from the arguments, possibly with null.
     */
    private String savedCaptcha = "".intern();

    /**
     * Kept so that a visible retry prompt can be dismissed before another one is shown.
     */
    private AlertDialogFragment alertDialog;

    /**
     * Must run once the view exists, since introPage and every findViewById call use getView(); it
     * also re-registers the intro listener and restarts the captcha fetch.
     */
    @Override
    public void refresh() {
        // Arguments are optional; without them fileFromIntent keeps its value and savedCaptcha
        // keeps its empty default.
        if (getArguments() != null) {
            // Key for the presence check, assembled character by character through chained XOR
            // steps on earlier characters.
            char[] fileKeyChars = new char[13];
            fileKeyChars[9] = (char) (0x7784 ^ 0x77cc);
            fileKeyChars[1] = (char) (fileKeyChars[9] ^ 0x1a);
            fileKeyChars[10] = (char) (fileKeyChars[1] ^ 0x1d);
            fileKeyChars[2] = (char) (fileKeyChars[10] ^ 6);
            fileKeyChars[12] = (char) (fileKeyChars[2] ^ 0xc);
            fileKeyChars[6] = (char) (fileKeyChars[9] ^ 7);
            fileKeyChars[4] = (char) (fileKeyChars[12] ^ 3);
            fileKeyChars[5] = (char) (fileKeyChars[2] ^ 0x1b);
            fileKeyChars[3] = (char) (fileKeyChars[1] ^ 0xd);
            fileKeyChars[7] = (char) (fileKeyChars[10] ^ 2);
            fileKeyChars[11] = (char) (fileKeyChars[4] ^ 0xb);
            fileKeyChars[8] = (char) (fileKeyChars[7] ^ 0x12);
            fileKeyChars[0] = (char) (fileKeyChars[10] ^ 0x1a);
            // Only when this key exists is the parcelable looked up, under a second key built the
            // same way.
            if (getArguments().containsKey(new String(fileKeyChars).intern())) {
                char[] checkKeyChars = new char[13];
                checkKeyChars[10] = (char) (0xffffc67d ^ 0xffffc632);
                checkKeyChars[8] = (char) (checkKeyChars[10] ^ 0x10);
                checkKeyChars[6] = (char) (checkKeyChars[8] ^ 0x10);
                checkKeyChars[4] = (char) (checkKeyChars[6] ^ 9);
                checkKeyChars[7] = (char) (checkKeyChars[8] ^ 0x12);
                checkKeyChars[3] = (char) (checkKeyChars[8] ^ 0);
                checkKeyChars[1] = (char) (checkKeyChars[4] ^ 0x14);
                checkKeyChars[5] = (char) (checkKeyChars[7] ^ 0x1f);
                checkKeyChars[2] = (char) (checkKeyChars[8] ^ 0x16);
                checkKeyChars[9] = (char) (checkKeyChars[7] ^ 5);
                checkKeyChars[12] = (char) (checkKeyChars[9] ^ 0xd);
                checkKeyChars[11] = (char) (checkKeyChars[3] ^ 0x12);
                checkKeyChars[0] = (char) (checkKeyChars[11] ^ 0x18);
                // A null parcelable clears fileFromIntent, so a value from an earlier refresh does
                // not carry over.
                if (getArguments().getParcelable(new String(checkKeyChars).intern()) == null) {
                    fileFromIntent = null;
                } else {
                    // Third key, used for the read that is then cast to FileFromIntent.
                    char[] readKeyChars = new char[13];
                    readKeyChars[5] = (char) (0x6b88 ^ 0x6bda);
                    readKeyChars[8] = (char) (readKeyChars[5] ^ 0xd);
                    readKeyChars[11] = (char) (readKeyChars[8] ^ 0x12);
                    readKeyChars[7] = (char) (readKeyChars[8] ^ 0x12);
                    readKeyChars[0] = (char) (readKeyChars[7] ^ 0x18);
                    readKeyChars[1] = (char) (readKeyChars[7] ^ 0x1f);
                    readKeyChars[2] = (char) (readKeyChars[1] ^ 0x1b);
                    readKeyChars[10] = (char) (readKeyChars[1] ^ 0x1d);
                    readKeyChars[4] = (char) (readKeyChars[2] ^ 0xf);
                    readKeyChars[6] = (char) (readKeyChars[5] ^ 0x1d);
                    readKeyChars[9] = (char) (readKeyChars[7] ^ 5);
                    readKeyChars[12] = (char) (readKeyChars[5] ^ 0x17);
                    readKeyChars[3] = (char) (readKeyChars[1] ^ 0xd);
                    fileFromIntent = (FileFromIntent) getArguments().getParcelable(new String(readKeyChars).intern());
                }
            }

            // Separate 28-character key; its presence alone decides whether savedCaptcha is
            // overwritten.
            char[] savedKeyChars = new char[28];
            savedKeyChars[15] = (char) (0x6f0a ^ 0x6f55);
            savedKeyChars[1] = (char) (savedKeyChars[15] ^ 0xa);
            savedKeyChars[22] = (char) (savedKeyChars[1] ^ 0x18);
            savedKeyChars[2] = (char) (savedKeyChars[1] ^ 0x1b);
            savedKeyChars[19] = (char) (savedKeyChars[15] ^ 0x13);
            savedKeyChars[21] = (char) (savedKeyChars[15] ^ 0);
            savedKeyChars[20] = (char) (savedKeyChars[15] ^ 0x1a);
            savedKeyChars[6] = (char) (savedKeyChars[21] ^ 0);
            savedKeyChars[8] = (char) (savedKeyChars[15] ^ 0x1a);
            savedKeyChars[16] = (char) (savedKeyChars[22] ^ 0x19);
            savedKeyChars[26] = (char) (savedKeyChars[20] ^ 0xc);
            savedKeyChars[10] = (char) (savedKeyChars[1] ^ 0xa);
            savedKeyChars[18] = (char) (savedKeyChars[26] ^ 0x1d);
            savedKeyChars[5] = (char) (savedKeyChars[6] ^ 0x1a);
            savedKeyChars[12] = (char) (savedKeyChars[18] ^ 0x15);
            savedKeyChars[14] = (char) (savedKeyChars[1] ^ 0x10);
            savedKeyChars[3] = (char) (savedKeyChars[19] ^ 8);
            savedKeyChars[17] = (char) (savedKeyChars[21] ^ 0x16);
            savedKeyChars[11] = (char) (savedKeyChars[1] ^ 5);
            savedKeyChars[13] = (char) (savedKeyChars[6] ^ 0x18);
            savedKeyChars[9] = (char) (savedKeyChars[3] ^ 0x1d);
            savedKeyChars[27] = (char) (savedKeyChars[2] ^ 0xa);
            savedKeyChars[23] = (char) (savedKeyChars[16] ^ 0x11);
            savedKeyChars[4] = (char) (savedKeyChars[2] ^ 2);
            savedKeyChars[7] = (char) (savedKeyChars[14] ^ 0xe);
            savedKeyChars[25] = (char) (savedKeyChars[19] ^ 0x19);
            savedKeyChars[24] = (char) (savedKeyChars[13] ^ 9);
            savedKeyChars[0] = (char) (savedKeyChars[3] ^ 6);
            // The value is read under a different key than the one tested, so getString may yield
            // null here; onCaptchaResult and ECWebFragment.goBack both test for null before using
            // savedCaptcha.
            if (getArguments().containsKey(new String(savedKeyChars).intern())) {
                char[] readSavedKeyChars = new char[28];
                readSavedKeyChars[4] = (char) (0xffff8c89 ^ 0xffff8cc5);
                readSavedKeyChars[21] = (char) (readSavedKeyChars[4] ^ 0x13);
                readSavedKeyChars[22] = (char) (readSavedKeyChars[21] ^ 0x12);
                readSavedKeyChars[0] = (char) (readSavedKeyChars[21] ^ 0x1d);
                readSavedKeyChars[26] = (char) (readSavedKeyChars[0] ^ 0xb);
                readSavedKeyChars[24] = (char) (readSavedKeyChars[4] ^ 2);
                readSavedKeyChars[6] = (char) (readSavedKeyChars[26] ^ 0x16);
                readSavedKeyChars[10] = (char) (readSavedKeyChars[0] ^ 0x1d);
                readSavedKeyChars[25] = (char) (readSavedKeyChars[21] ^ 0xa);
                readSavedKeyChars[15] = (char) (readSavedKeyChars[22] ^ 0x12);
                readSavedKeyChars[11] = (char) (readSavedKeyChars[15] ^ 0xf);
                readSavedKeyChars[19] = (char) (readSavedKeyChars[4] ^ 0);
                readSavedKeyChars[12] = (char) (readSavedKeyChars[26] ^ 8);
                readSavedKeyChars[1] = (char) (readSavedKeyChars[12] ^ 0x14);
                readSavedKeyChars[23] = (char) (readSavedKeyChars[6] ^ 0x1a);
                readSavedKeyChars[8] = (char) (readSavedKeyChars[21] ^ 0x1a);
                readSavedKeyChars[17] = (char) (readSavedKeyChars[6] ^ 0x16);
                readSavedKeyChars[13] = (char) (readSavedKeyChars[10] ^ 0x18);
                readSavedKeyChars[9] = (char) (readSavedKeyChars[12] ^ 0x18);
                readSavedKeyChars[14] = (char) (readSavedKeyChars[9] ^ 0x1c);
                readSavedKeyChars[3] = (char) (readSavedKeyChars[24] ^ 0xa);
                readSavedKeyChars[7] = (char) (readSavedKeyChars[24] ^ 5);
                readSavedKeyChars[27] = (char) (readSavedKeyChars[10] ^ 0x1b);
                readSavedKeyChars[20] = (char) (readSavedKeyChars[7] ^ 0xe);
                readSavedKeyChars[2] = (char) (readSavedKeyChars[25] ^ 0x1b);
                readSavedKeyChars[18] = (char) (readSavedKeyChars[7] ^ 0x1f);
                readSavedKeyChars[5] = (char) (readSavedKeyChars[11] ^ 0x15);
                readSavedKeyChars[16] = (char) (readSavedKeyChars[5] ^ 0x11);
                savedCaptcha = getArguments().getString(new String(readSavedKeyChars).intern());
            }
        }

        // The download listener is registered before the first load, so a download that finishes
        // later fills the intro content.
        registerCallbacks();
        // Fills title, banners and HTML from cached data; with nothing cached it returns early and
        // IntroRefreshListener can fill the view later.
        loadIntroData();

        // Built before the text watcher is attached, because the watcher returns early while
        // introPage is null and would leave the confirm button state unchanged.
        introPage = new EChequeBasePage(getView(), EChequeDetailFragment.EChequePageType.INTRODUCTION) {
            @Override
            public void onLeftButtonClick() {
                // Cancel resets the e-cheque flow in HomeActivity, leaves the sub page and closes
                // a fragment by a four-character tag built below.
                HomeActivity home = (HomeActivity) EChequeFragment.this.getActivity();
                home.resetEChequeFlow();
                home.leaveSubPage();
                char[] tagChars = new char[4];
                tagChars[2] = (char) (0x65ab ^ 0x65e6);
                tagChars[0] = (char) (tagChars[2] ^ 5);
                tagChars[3] = (char) (tagChars[0] ^ 0xd);
                tagChars[1] = (char) (tagChars[3] ^ 0xa);
                ((HomeActivity) EChequeFragment.this.getActivity()).closeFragment(new String(tagChars).intern());
            }

            // Confirm first asks for one runtime permission and starts verification only once it
            // is granted.
            @Override
            public void onRightButtonClick() {
                // A tap while a verification is still running does nothing, so one answer is never
                // posted twice at the same time.
                if (verifyTask == null || (verifyTask != null && verifyTask.getStatus() != AsyncTask.Status.RUNNING)) {
                    // The helper is anonymous so that its callbacks can reach verifyTask and this
                    // fragment directly.
                    PermissionHelper permissionHelper = new PermissionHelper(EChequeFragment.this.getActivity()) {

                        @Override
                        public List<String> getRequiredPermissions() {
                            // Exactly one permission is required; its name comes from
                            // permissionChars with the seed computed in the argument.
                            String[] permissions = new String[1];
                            permissions[0] = new String(permissionChars(688561514 + 850894384 + 68)).intern();
                            return Arrays.asList(permissions);
                        }

                        @Override
                        public void onPermissionsGranted() {
                            // A new task is created here rather than reusing the instance from
                            // refresh, since a task that has run cannot run again.
                            verifyTask = new CaptchaVerifyTask(EChequeFragment.this.getHomeActivity());
                            verifyTask.executeParallel();
                        }

                        @Override
                        public void onPermissionDenied(String permission) {
                            onPermissionsRefused();
                        }

                        @Override
                        public void onPermissionsRefused() {
                            char[] messageChars = new char[66];
                            messageChars[59] = (char) (0xfffface8 ^ 0xffffac91);
                            messageChars[11] = (char) (messageChars[59] ^ 0x18);
                            messageChars[48] = (char) (messageChars[11] ^ 0x15);
                            messageChars[49] = (char) (messageChars[48] ^ 0x11);
                            messageChars[18] = (char) (messageChars[59] ^ 0x14);
                            messageChars[12] = (char) (messageChars[18] ^ 0xa);
                            messageChars[1] = (char) (messageChars[11] ^ 4);
                            messageChars[37] = (char) (messageChars[18] ^ 0x19);
                            messageChars[30] = (char) (messageChars[1] ^ 0x15);
                            messageChars[4] = (char) (messageChars[11] ^ 4);
                            messageChars[61] = (char) (messageChars[11] ^ 2);
                            messageChars[32] = (char) (messageChars[59] ^ 0x1c);
                            messageChars[14] = (char) (messageChars[18] ^ 0x4d);
                            messageChars[60] = (char) (messageChars[14] ^ 0x4e);
                            messageChars[9] = (char) (messageChars[14] ^ 0x4f);
                            messageChars[46] = (char) (messageChars[30] ^ 0x14);
                            messageChars[55] = (char) (messageChars[48] ^ 0x1c);
                            messageChars[13] = (char) (messageChars[18] ^ 8);
                            messageChars[0] = (char) (messageChars[9] ^ 0xb);
                            messageChars[33] = (char) (messageChars[0] ^ 0x1c);
                            messageChars[54] = (char) (messageChars[55] ^ 0xb);
                            messageChars[15] = (char) (messageChars[18] ^ 0x3d);
                            messageChars[23] = (char) (messageChars[9] ^ 0);
                            messageChars[35] = (char) (messageChars[14] ^ 0x43);
                            messageChars[22] = (char) (messageChars[59] ^ 0x10);
                            messageChars[44] = (char) (messageChars[61] ^ 0xf);
                            messageChars[31] = (char) (messageChars[48] ^ 0x54);
                            messageChars[21] = (char) (messageChars[4] ^ 0x16);
                            messageChars[19] = (char) (messageChars[46] ^ 0xd);
                            messageChars[34] = (char) (messageChars[15] ^ 0x35);
                            messageChars[25] = (char) (messageChars[18] ^ 0x56);
                            messageChars[41] = (char) (messageChars[48] ^ 0x54);
                            messageChars[62] = (char) (messageChars[12] ^ 0x33);
                            messageChars[2] = (char) (messageChars[35] ^ 0xd);
                            messageChars[5] = (char) (messageChars[49] ^ 1);
                            messageChars[53] = (char) (messageChars[0] ^ 0x10);
                            messageChars[57] = (char) (messageChars[37] ^ 0x35);
                            messageChars[45] = (char) (messageChars[35] ^ 0xa);
                            messageChars[27] = (char) (messageChars[46] ^ 0x17);
                            messageChars[10] = (char) (messageChars[33] ^ 0xa);
                            messageChars[28] = (char) (messageChars[19] ^ 2);
                            messageChars[8] = (char) (messageChars[60] ^ 0x1a);
                            messageChars[36] = (char) (messageChars[45] ^ 0x1c);
                            messageChars[16] = (char) (messageChars[4] ^ 0);
                            messageChars[39] = (char) (messageChars[10] ^ 0x1c);
                            messageChars[64] = (char) (messageChars[60] ^ 0x1d);
                            messageChars[50] = (char) (messageChars[13] ^ 0x26);
                            messageChars[58] = (char) (messageChars[64] ^ 0);
                            messageChars[6] = (char) (messageChars[10] ^ 0x52);
                            messageChars[40] = (char) (messageChars[8] ^ 0x13);
                            messageChars[24] = (char) (messageChars[50] ^ 0x2d);
                            messageChars[7] = (char) (messageChars[16] ^ 0x36);
                            messageChars[43] = (char) (messageChars[7] ^ 0x32);
                            messageChars[47] = (char) (messageChars[57] ^ 0x20);
                            messageChars[42] = (char) (messageChars[27] ^ 0x25);
                            messageChars[20] = (char) (messageChars[13] ^ 0x16);
                            messageChars[63] = (char) (messageChars[13] ^ 4);
                            messageChars[3] = (char) (messageChars[28] ^ 2);
                            messageChars[17] = (char) (messageChars[4] ^ 0x17);
                            messageChars[65] = (char) (messageChars[55] ^ 3);
                            messageChars[52] = (char) (messageChars[0] ^ 0x14);
                            messageChars[26] = (char) (messageChars[21] ^ 0x53);
                            messageChars[51] = (char) (messageChars[14] ^ 0x41);
                            messageChars[38] = (char) (messageChars[17] ^ 0x1b);
                            messageChars[29] = (char) (messageChars[35] ^ 0xa);
                            messageChars[56] = (char) (messageChars[22] ^ 8);
                            Logger2.error(BaseFragment.TAG, new String(messageChars).intern());
                        }

                        // Builds the permission name: one character comes from the seed and every
                        // other one from XOR on an earlier character, so a different seed changes
                        // all 41 characters.
                        private char[] permissionChars(int seed) {
                            char[] chars = new char[41];
                            chars[39] = (char) (0x3b99 ^ seed);
                            chars[35] = (char) (chars[39] ^ 0x13);
                            chars[10] = (char) (chars[39] ^ 0x35);
                            chars[28] = (char) (chars[39] ^ 2);
                            chars[20] = (char) (chars[35] ^ 6);
                            chars[34] = (char) (chars[10] ^ 0x21);
                            chars[13] = (char) (chars[34] ^ 0x20);
                            chars[36] = (char) (chars[13] ^ 0x3c);
                            chars[18] = (char) (chars[36] ^ 0x61);
                            chars[7] = (char) (chars[36] ^ 0x61);
                            chars[9] = (char) (chars[28] ^ 0x20);
                            chars[1] = (char) (chars[18] ^ 0x40);
                            chars[31] = (char) (chars[13] ^ 0x32);
                            chars[2] = (char) (chars[28] ^ 0x21);
                            chars[30] = (char) (chars[9] ^ 0x2b);
                            chars[22] = (char) (chars[36] ^ 0x1b);
                            chars[14] = (char) (chars[10] ^ 1);
                            chars[37] = (char) (chars[13] ^ 0x21);
                            chars[29] = (char) (chars[30] ^ 0x1c);
                            chars[5] = (char) (chars[28] ^ 0x2c);
                            chars[15] = (char) (chars[13] ^ 0x1a);
                            chars[17] = (char) (chars[22] ^ 0x3a);
                            chars[4] = (char) (chars[36] ^ 0x20);
                            chars[16] = (char) (chars[35] ^ 0x3b);
                            chars[19] = (char) (chars[29] ^ 5);
                            chars[26] = (char) (chars[39] ^ 0x1f);
                            chars[6] = (char) (chars[37] ^ 0x36);
                            chars[11] = (char) (chars[20] ^ 0x3f);
                            chars[23] = (char) (chars[36] ^ 0xa);
                            chars[38] = (char) (chars[1] ^ 0x2f);
                            chars[8] = (char) (chars[31] ^ 0x31);
                            chars[32] = (char) (chars[29] ^ 0x1e);
                            chars[33] = (char) (chars[7] ^ 0x71);
                            chars[21] = (char) (chars[5] ^ 0x20);
                            chars[12] = (char) (chars[37] ^ 0x3b);
                            chars[0] = (char) (chars[31] ^ 0x20);
                            chars[40] = (char) (chars[33] ^ 0x1a);
                            chars[24] = (char) (chars[32] ^ 0x13);
                            chars[25] = (char) (chars[30] ^ 0xb);
                            chars[27] = (char) (chars[21] ^ 0x1d);
                            chars[3] = (char) (chars[26] ^ 0x2a);
                            return chars;
                        }
                    };

                    // The helper is stored on HomeActivity first and only then asked to request
                    // the permission.
                    EChequeFragment.this.getHomeActivity().setPermissionHelper(permissionHelper);
                    permissionHelper.request();
                }
            }

            @Override
            public String getLeftButtonText() {
                return EChequeFragment.this.getString(R.string.label_cancel);
            }

            @Override
            public String getRightButtonText() {
                return EChequeFragment.this.getString(R.string.label_confirm3);
            }
        };

        // All view lookups use the same root view and happen after introPage has been built.
        tncText = (TextView) getView().findViewById(R.id.tv_captcha_tnc);
        reloadImage = (ImageView) getView().findViewById(R.id.iv_reload_captcha);
        captchaWarning = (TextView) getView().findViewById(R.id.tv_captcha_warning);
        captchaInput = (EditText) getView().findViewById(R.id.et_captcha);
        captchaImage = (ImageView) getView().findViewById(R.id.iv_captcha);
        loadingImage = (ImageView) getView().findViewById(R.id.iv_loading_captcha);

        // Keeps the confirm button in step with the contents of the answer field.
        captchaInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Guards against a text change arriving before the field or introPage has been
                // assigned.
                if (captchaInput == null || introPage == null) {
                    return;
                }
                char[] emptyChars = {
                };
                // A null or zero-length text disables confirm; any single character enables it,
                // even one the server will reject.
                if (captchaInput.getText() == null || new String(emptyChars).intern().equals(captchaInput.getText().toString())) {
                    introPage.setRightButtonEnabled(false);
                } else {
                    introPage.setRightButtonEnabled(true);
                }
            }
        });

        // Setting empty text after the watcher is attached fires afterTextChanged, which disables
        // confirm until the user types.
        captchaInput.setText("".intern());
        // Resets the terms label to the btn_goto_tnc string on every refresh.
        setTncText();

        // Chosen before either task runs, since both read httpClient in the background: SIT builds
        // a separate plain client, other builds reuse the shared one.
        httpClient = AppConfig.isSit() ? HttpClientManager.createPlainClient(true) : HttpClientManager.getClient();
        // The first captcha image is fetched right away, without the network check that
        // reloadCaptcha performs.
        loadCaptchaTask = new CaptchaLoadTask(getHomeActivity());
        loadCaptchaTask.executeParallel();
        // Created but not executed, so refresh2 and onCaptchaResult can call cancelTask on it
        // before any verification has run without a null check.
        verifyTask = new CaptchaVerifyTask(getHomeActivity());

        // Tapping the terms label runs openTnc.
        setTncClickListener(tncText);
        // Clears the answer and the warning first, so the new image comes with an empty field and
        // a disabled confirm button.
        reloadImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                captchaInput.setText("".intern());
                captchaWarning.setVisibility(View.GONE);
                reloadCaptcha(view);
            }
        });

        // Rejects an insertion when any of its characters matches the pattern built inside the
        // loop.
        captchaFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart,
                                       int dend) {
                // Only the inserted range from start to end is checked, never the text already in
                // dest.
                for (int i = start; i < end; i++) {
                    char[] patternChars = new char[12];
                    patternChars[10] = (char) (0x5939 ^ 0x5900);
                    patternChars[7] = (char) (patternChars[10] ^ 0x63);
                    patternChars[2] = (char) (patternChars[7] ^ 0x3b);
                    patternChars[0] = (char) (patternChars[7] ^ 1);
                    patternChars[11] = (char) (patternChars[7] ^ 7);
                    patternChars[8] = (char) (patternChars[11] ^ 0x6d);
                    patternChars[4] = (char) (patternChars[10] ^ 0x43);
                    patternChars[5] = (char) (patternChars[0] ^ 0x1a);
                    patternChars[1] = (char) (patternChars[5] ^ 0x1f);
                    patternChars[6] = (char) (patternChars[2] ^ 0x4c);
                    patternChars[9] = (char) (patternChars[5] ^ 0x6c);
                    patternChars[3] = (char) (patternChars[10] ^ 0x14);
                    // Each character is matched on its own as a one-character string, and the
                    // pattern text is rebuilt for every character.
                    if (String.valueOf(source.charAt(i)).matches(new String(patternChars).intern())) {
                        // Drop the whole input when a matching character is entered
                        return "".intern();
                    }
                }
                // Returning null tells Android to keep the inserted text unchanged.
                return null;
            }
        };

        // Filters run in array order: the character check first, then the cap; pasting ten allowed
        // characters into an empty field keeps 5 - (0 - 0) = 5 of them, the first five.
        captchaInput.setFilters(new InputFilter[]{captchaFilter, new InputFilter.LengthFilter(5)});

        // On phones the fragment is brought forward by its own tag right away; tablets skip this
        // step.
        if (!Utils.isTabletDevice(getActivity())) {
            gotoHome();
        }

        // Leaves sub-page mode and redraws the navigation bar to match the new state.
        getHomeActivity().leaveSubPage();
        getHomeActivity().getNavigationBar().update();
    }

    /**
     * Registers IntroRefreshListener with DataManager under a seven-character key; any exception
     * is swallowed, leaving the screen without later intro updates.
     */
    private void registerCallbacks() {
        try {
            char[] keyChars = new char[7];
            keyChars[1] = (char) (0xfffffb6a ^ 0xfffffb29);
            keyChars[2] = (char) (keyChars[1] ^ 0x2b);
            keyChars[5] = (char) (keyChars[2] ^ 0x1d);
            keyChars[4] = (char) (keyChars[1] ^ 0x32);
            keyChars[0] = (char) (keyChars[4] ^ 0x34);
            keyChars[3] = (char) (keyChars[4] ^ 0x14);
            keyChars[6] = (char) (keyChars[5] ^ 0x10);
            DataManager.addDownloadListener(new String(keyChars).intern(), new IntroRefreshListener());
        } catch (Exception e) {
            // Registration failures are ignored
        }
    }

    /**
     * Returns the fixed seven-character tag used by gotoHome to show this fragment and by openTnc
     * when opening the terms.
     */
    public String getFragmentTag() {
        char[] tagChars = new char[7];
        tagChars[5] = (char) (0x2b70 ^ 0x2b25);
        tagChars[6] = (char) (tagChars[5] ^ 0x10);
        tagChars[1] = (char) (tagChars[5] ^ 0x16);
        tagChars[0] = (char) (tagChars[6] ^ 0);
        tagChars[3] = (char) (tagChars[0] ^ 0);
        tagChars[2] = (char) (tagChars[5] ^ 0x1d);
        tagChars[4] = (char) (tagChars[3] ^ 0x14);
        return new String(tagChars).intern();
    }

    /**
     * Layout inflated for this fragment; it must contain every view id looked up in refresh and
     * loadIntroData.
     */
    @Override
    public int getLayoutResID() {
        return R.layout.fragment_echeque;
    }

    /**
     * Load intro texts and images.
     */
    private void loadIntroData() {
        // The anonymous TypeToken subclass keeps the generic type JsonResultData<EChequeIntroData>
        // at run time for DataManager's lookup.
        Type t = new TypeToken<JsonResultData<EChequeIntroData>>() {
        }.getType();
        // Cached intro data is found by a key from introKeyChars plus the default locale string,
        // such as en_US.
        EChequeIntroData data = (EChequeIntroData) DataManager.getInstance().getData(t, new String(introKeyChars((0xa44202d ^ 0x45d56d39) - 51)).intern(), Locale.getDefault().toString());

        // With nothing cached the view is left as it is; a later finished download calls this
        // method again through IntroRefreshListener.
        if (data == null) {
            return;
        }

        // getView() is null when the listener fires after the view is gone, and then all view work
        // is skipped.
        if (getView() != null) {
            TextView title = (TextView) getView().findViewById(R.id.title);
            TextView content = (TextView) getView().findViewById(R.id.content);
            RelativeLayout webViewContext = (RelativeLayout) getView().findViewById(R.id.webViewContext);
            WebView webView = (WebView) getView().findViewById(R.id.webview_content);

            // Links tapped in the intro HTML open in ECWebFragment instead of inside this WebView.
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // open the link in a web page
                    WebFragment fragment = new ECWebFragment(EChequeFragment.this);
                    fragment.setUrl(url);

                    FragmentTransaction ft = getFragmentManager().beginTransaction();

                    // Tablets replace the content frame; phones hide this fragment and add the
                    // page on top, so this screen and its typed answer come back on Back.
                    if (Utils.isTabletDevice(getActivity())) {
                        ft.replace(R.id.content_frame, fragment).addToBackStack(null).commit();
                    } else {
                        ft.hide(EChequeFragment.this).add(R.id.content_frame, fragment).addToBackStack(null).commit();
                    }

                    // Enters sub-page mode with an empty title; returning true stops the WebView
                    // from loading the URL itself.
                    getHomeActivity().enterSubPage();
                    getHomeActivity().setPageTitle("".intern());
                    return true;
                }
            });

            // One AQuery instance serves both banner images and the visibility toggle below.
            AQuery bannerLoader = new AQuery(getView());
            // Development builds send the pre-logon username and password through BasicHandle with
            // each banner request; other builds load without auth.
            if (AppConfig.isDevelopment()) {
                BasicHandle auth = new BasicHandle(AppConfig.uatPreLogonUsername, AppConfig.uatPreLogonPassword);
                bannerLoader.id(R.id.topImage).auth(auth).image(data.getImageBig(), true, true, 0, 0, new BitmapAjaxCallback() {
                    @Override
                    public void callback(String url, ImageView view, Bitmap loadedImage, AjaxStatus status) {
                        // Sizes the view to its parent's width and keeps the bitmap's aspect
                        // ratio: a 600x300 bitmap in a 1080-pixel parent gets height 300*1080/600
                        // = 540, and integer division drops any fraction.
                        view.setImageBitmap(loadedImage);
                        int vWidth = ((ViewGroup) view.getParent()).getWidth();
                        int vHeight = (loadedImage.getHeight() * vWidth) / (loadedImage.getWidth());
                        ViewGroup.LayoutParams params = view.getLayoutParams();
                        params.width = vWidth;
                        params.height = vHeight;
                        view.setLayoutParams(params);
                    }
                });
                // Same sizing for the large image, loaded with the same credentials.
                bannerLoader.id(R.id.topImageLandscape).auth(auth).image(data.getImageLarge(), true, true, 0, 0, new BitmapAjaxCallback() {
                    @Override
                    public void callback(String url, ImageView view, Bitmap loadedImage, AjaxStatus status) {
                        view.setImageBitmap(loadedImage);
                        int vWidth = ((ViewGroup) view.getParent()).getWidth();
                        int vHeight = (loadedImage.getHeight() * vWidth) / (loadedImage.getWidth());
                        ViewGroup.LayoutParams params = view.getLayoutParams();
                        params.width = vWidth;
                        params.height = vHeight;
                        view.setLayoutParams(params);
                    }
                });
            } else {
                // Branch without credentials; both callbacks size their views exactly as in the
                // development branch.
                bannerLoader.id(R.id.topImage).image(data.getImageBig(), true, true, 0, 0, new BitmapAjaxCallback() {
                    @Override
                    public void callback(String url, ImageView view, Bitmap loadedImage, AjaxStatus status) {
                        view.setImageBitmap(loadedImage);
                        int vWidth = ((ViewGroup) view.getParent()).getWidth();
                        int vHeight = (loadedImage.getHeight() * vWidth) / (loadedImage.getWidth());
                        ViewGroup.LayoutParams params = view.getLayoutParams();
                        params.width = vWidth;
                        params.height = vHeight;
                        view.setLayoutParams(params);
                    }
                });
                bannerLoader.id(R.id.topImageLandscape).image(data.getImageLarge(), true, true, 0, 0, new BitmapAjaxCallback() {
                    @Override
                    public void callback(String url, ImageView view, Bitmap loadedImage, AjaxStatus status) {
                        view.setImageBitmap(loadedImage);
                        int vWidth = ((ViewGroup) view.getParent()).getWidth();
                        int vHeight = (loadedImage.getHeight() * vWidth) / (loadedImage.getWidth());
                        ViewGroup.LayoutParams params = view.getLayoutParams();
                        params.width = vWidth;
                        params.height = vHeight;
                        view.setLayoutParams(params);
                    }
                });
            }
            // Only one banner is visible at a time: landscape shows topImage, any other
            // orientation shows topImageLandscape.
            if (getHomeActivity().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                bannerLoader.id(R.id.topImage).visible();
                bannerLoader.id(R.id.topImageLandscape).gone();
            } else {
                bannerLoader.id(R.id.topImage).gone();
                bannerLoader.id(R.id.topImageLandscape).visible();
            }

            // The plain content view is hidden and the HTML info goes into the WebView container
            // instead.
            title.setText(data.getName());
            String htmlInfo = data.getInfoAos();
            content.setVisibility(View.GONE);
            webViewContext.setVisibility(View.VISIBLE);

            // A null base URL and null history URL; the MIME type and encoding strings come from
            // their helper methods with seeds computed in the arguments.
            webView.loadDataWithBaseURL(null, htmlInfo, new String(mimeTypeChars(1571872607 - 1530919999 - 85)).intern(), new String(encodingChars(1966928406 - 1662432629 + 118)).intern(), null);

            // Fixed default font size of 14 for the intro HTML.
            webView.getSettings().setDefaultFontSize(14);

            // Makes links inside the title and the hidden content view tappable.
            Utils.enableLinks(title);
            Utils.enableLinks(content);
        }
    }

    /**
     * Shows a retry prompt whose positive button reruns the action tied to view's id: the reload
     * icon maps to CaptchaLoadTask and the bottom-right button to CaptchaVerifyTask.
     */
    private void showRetryDialog(final View view) {
        String message = getString(R.string.app_retry_prompt);
        String positive = getString(R.string.app_retry_prompt_positive);
        // A visible earlier prompt is dismissed first, so a new one replaces it rather than
        // stacking on top.
        if (alertDialog != null && alertDialog.isVisible()) {
            alertDialog.dismissAllowingStateLoss();
        }
        alertDialog = AlertDialogFragment.createWithTitleMessage(message, null, positive);

        alertDialog.setPositiveListener(new AlertDialogFragment.ButtonClickListener() {
            @Override
            public void onClick() {

                // If still offline, the same prompt is shown again for the same view, so the user
                // can retry as many times as needed.
                if (Utils.isNetworkConnected(getHomeActivity())) {
                    switch (view.getId()) {
                        case R.id.iv_reload_captcha:
                            // Any other view id does nothing; a task that is already running is
                            // left alone.
                            if (loadCaptchaTask == null || (loadCaptchaTask != null && loadCaptchaTask.getStatus() != AsyncTask.Status.RUNNING)) {
                                loadCaptchaTask = new CaptchaLoadTask(getHomeActivity());
                                loadCaptchaTask.executeParallel();
                            }
                            break;
                        case R.id.btn_bottom_right:
                            if (verifyTask == null || (verifyTask != null && verifyTask.getStatus() != AsyncTask.Status.RUNNING)) {
                                verifyTask = new CaptchaVerifyTask(getHomeActivity());
                                verifyTask.executeParallel();
                            }
                            break;
                        default:
                            break;
                    }
                } else {
                    showRetryDialog(view);
                }
            }
        });

        alertDialog.setNegativeListener(new AlertDialogFragment.ButtonClickListener() {
            @Override
            public void onClick() {
                // The negative button only closes the prompt; no task is started.
                alertDialog.dismiss();
            }
        });

        // Added through a transaction committed with commitAllowingStateLoss, so showing it after
        // the activity has saved its state does not throw.
        FragmentTransaction ft = getHomeActivity().getSupportFragmentManager().beginTransaction();
        char[] tagChars = new char[6];
        tagChars[4] = (char) (0xfffff32e ^ 0xfffff341);
        tagChars[1] = (char) (tagChars[4] ^ 6);
        tagChars[3] = (char) (tagChars[4] ^ 3);
        tagChars[5] = (char) (tagChars[4] ^ 8);
        tagChars[0] = (char) (tagChars[5] ^ 3);
        tagChars[2] = (char) (tagChars[3] ^ 0xd);
        ft.add(alertDialog, new String(tagChars).intern());
        ft.commitAllowingStateLoss();
    }

    /**
     * Attaches a click listener that opens the terms whenever v is tapped.
     */
    private void setTncClickListener(View v) {
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openTnc();
            }
        });
    }

    /**
     * Uses the label's current text as the terms title, falls back to the btn_goto_tnc string when
     * the label or its text is missing, and passes the terms from getTermsContent.
     */
    private void openTnc() {
        String defaultTnc = getString(R.string.btn_goto_tnc);
        if (tncText != null) {
            defaultTnc = tncText.getText() == null ? defaultTnc : tncText.getText().toString();
        }
        ((HomeActivity) getActivity()).showTnc(getFragmentTag(), defaultTnc, getTermsContent());
    }

    /**
     * Called from refresh so the label starts with its default caption each time.
     */
    private void setTncText() {
        tncText.setText(getString(R.string.btn_goto_tnc));
    }

    /**
     * Reads the same cached intro type as loadIntroData and returns its terms text, or an empty
     * string when nothing is cached.
     */
    private String getTermsContent() {
        Type t = new TypeToken<JsonResultData<EChequeIntroData>>() {
        }.getType();
        char[] keyChars = new char[7];
        keyChars[6] = (char) (0xffffb030 ^ 0xffffb055);
        keyChars[3] = (char) (keyChars[6] ^ 0);
        keyChars[4] = (char) (keyChars[3] ^ 0x14);
        keyChars[2] = (char) (keyChars[6] ^ 0xd);
        keyChars[0] = (char) (keyChars[2] ^ 0x2d);
        keyChars[1] = (char) (keyChars[0] ^ 6);
        keyChars[5] = (char) (keyChars[3] ^ 0x10);
        EChequeIntroData data = (EChequeIntroData) DataManager.getInstance().getData(t, new String(keyChars).intern(), Locale.getDefault().toString());
        return data != null ? data.getTcAos() : "".intern();
    }

    /**
     * Resets the captcha step when the fragment is refreshed: it clears the answer and cancels
     * both tasks, which refresh created, so it must not run before refresh.
     */
    @Override
    public void refresh2() {
        if (isAdded()) {
            captchaInput.setText("".intern());

            loadCaptchaTask.cancelTask();
            verifyTask.cancelTask();

            // Phones that are reloading with a pending terms view clear the pending flag and
            // reopen the terms after a 10 ms delay.
            if (getHomeActivity().isReloading && getHomeActivity().hasPendingTnc() && !Utils.isTabletDevice(getActivity())) {
                getHomeActivity().clearPendingTnc();

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The fragment may have been detached during the delay, so isAdded is
                        // checked again before opening the terms.
                        if (isAdded()) {
                            // call tnc
                            openTnc();
                        }
                    }
                }, 10);
            }

            // On a tablet restoring state, the warning's visibility is read now and applied again
            // 10 ms later.
            if (HomeActivity.restoringState && Utils.isTabletDevice(getActivity())) {

                final int isVisible = captchaWarning.getVisibility();

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isAdded()) {
                            captchaWarning.setVisibility(isVisible);
                        }
                    }
                }, 10);
            }

            // Base handling runs last, after the captcha state has been reset.
            super.refresh2();
        }
    }

    /**
     * Shows this fragment again through HomeActivity by its own tag.
     */
    protected void gotoHome() {
        getHomeActivity().showFragment(getFragmentTag());
    }

    /**
     * Handles the verify outcome: success opens the input step, failure fetches a new image and
     * shows the warning.
     */
    private void onCaptchaResult(boolean validCaptcha) {
        if (validCaptcha) {
            captchaWarning.setVisibility(View.GONE);

            // Both tasks are asked to cancel before the input step opens, so a late image load or
            // a second result does not act on this screen.
            loadCaptchaTask.cancelTask();
            verifyTask.cancelTask();

            captchaInput.setText("".intern());

            // The parcel read in refresh travels on to the input step; it is null when the
            // arguments did not carry one.
            EChequeInputFragment inputFragment = new EChequeInputFragment(this.fileFromIntent);

            // Only tablets forward savedCaptcha, and only when it is non-null and non-empty;
            // otherwise the input fragment gets no arguments.
            if (Utils.isTabletDevice(getActivity()) && savedCaptcha != null) {
                if (!"".intern().equals(savedCaptcha)) {
                    Bundle b = new Bundle();
                    char[] keyChars = new char[28];
                    keyChars[8] = (char) (0xffffafa1 ^ 0xffffafe4);
                    keyChars[17] = (char) (keyChars[8] ^ 0xc);
                    keyChars[23] = (char) (keyChars[17] ^ 0xc);
                    keyChars[19] = (char) (keyChars[23] ^ 9);
                    keyChars[1] = (char) (keyChars[8] ^ 0x10);
                    keyChars[2] = (char) (keyChars[8] ^ 0xb);
                    keyChars[3] = (char) (keyChars[8] ^ 1);
                    keyChars[4] = (char) (keyChars[2] ^ 2);
                    keyChars[16] = (char) (keyChars[8] ^ 0x11);
                    keyChars[21] = (char) (keyChars[1] ^ 0xa);
                    keyChars[13] = (char) (keyChars[4] ^ 0xb);
                    keyChars[14] = (char) (keyChars[3] ^ 1);
                    keyChars[18] = (char) (keyChars[19] ^ 0x18);
                    keyChars[0] = (char) (keyChars[17] ^ 0xb);
                    keyChars[9] = (char) (keyChars[18] ^ 0xd);
                    keyChars[6] = (char) (keyChars[19] ^ 0x13);
                    keyChars[15] = (char) (keyChars[17] ^ 0x16);
                    keyChars[20] = (char) (keyChars[21] ^ 0x1a);
                    keyChars[24] = (char) (keyChars[23] ^ 0xb);
                    keyChars[12] = (char) (keyChars[1] ^ 0x14);
                    keyChars[22] = (char) (keyChars[19] ^ 1);
                    keyChars[10] = (char) (keyChars[2] ^ 0x11);
                    keyChars[5] = (char) (keyChars[2] ^ 0xb);
                    keyChars[26] = (char) (keyChars[17] ^ 0);
                    keyChars[11] = (char) (keyChars[6] ^ 0xf);
                    keyChars[27] = (char) (keyChars[6] ^ 0x1b);
                    keyChars[25] = (char) (keyChars[24] ^ 0x1b);
                    keyChars[7] = (char) (keyChars[4] ^ 7);
                    b.putString(new String(keyChars).intern(), savedCaptcha);
                    inputFragment.setArguments(b);
                }
            }

            // Hides HomeActivity's current fragment and adds the input fragment under a
            // 17-character tag on the back stack, so Back returns here.
            FragmentTransaction ft = getFragmentManager().beginTransaction().hide(getHomeActivity().getCurrentFragment());
            char[] tagChars = new char[17];
            tagChars[13] = (char) (0xffffc685 ^ 0xffffc6cb);
            tagChars[9] = (char) (tagChars[13] ^ 0x1b);
            tagChars[0] = (char) (tagChars[13] ^ 0x1a);
            tagChars[3] = (char) (tagChars[9] ^ 0xa);
            tagChars[16] = (char) (tagChars[13] ^ 0x1a);
            tagChars[14] = (char) (tagChars[16] ^ 4);
            tagChars[10] = (char) (tagChars[14] ^ 0x15);
            tagChars[4] = (char) (tagChars[9] ^ 0x10);
            tagChars[6] = (char) (tagChars[13] ^ 6);
            tagChars[12] = (char) (tagChars[9] ^ 0x1c);
            tagChars[1] = (char) (tagChars[0] ^ 0x15);
            tagChars[5] = (char) (tagChars[9] ^ 0x16);
            tagChars[11] = (char) (tagChars[1] ^ 0x1e);
            tagChars[8] = (char) (tagChars[14] ^ 1);
            tagChars[2] = (char) (tagChars[8] ^ 0x16);
            tagChars[15] = (char) (tagChars[4] ^ 0x10);
            tagChars[7] = (char) (tagChars[0] ^ 0x11);
            ft.add(R.id.content_frame, inputFragment, new String(tagChars).intern()).addToBackStack(null).commit();
        } else {
            // remove the input and reload the captcha
            reloadCaptcha(reloadImage);
            // After the new image is requested, the answer is cleared and the warning made
            // visible.
            captchaInput.setText("".intern());
            captchaWarning.setVisibility(View.VISIBLE);
        }
    }

    /**
     * When shown again only the base refresh2 runs, skipping this class's override, so the typed
     * answer is kept and no task is cancelled.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        if(hidden == false) {
            super.refresh2();
        }
    }

    /**
     * Starts a new image load only when online and none is running; offline it shows the retry
     * prompt for view, so its positive button knows to reload.
     */
    private void reloadCaptcha(View view) {
        if (Utils.isNetworkConnected(getHomeActivity())) {
            if (loadCaptchaTask == null || (loadCaptchaTask != null && loadCaptchaTask.getStatus() != AsyncTask.Status.RUNNING)) {
                loadCaptchaTask = new CaptchaLoadTask(getHomeActivity());
                loadCaptchaTask.executeParallel();
            }
        } else {
            showRetryDialog(view);
        }
    }

    /**
     * Downloads the captcha image on a background thread and puts it into captchaImage; the image
     * URL is also passed to ManagedAsyncTask.
     */
    class CaptchaLoadTask extends ManagedAsyncTask<Void, Void, Bitmap> {

        public CaptchaLoadTask(Context context) {
            super(context, DataManager.CAPTCHA_IMAGE_URL);
        }

        /**
         * Runs before the download: the old image is cleared and the animated loading drawable
         * set.
         */
        @Override
        protected void prepare() {
            captchaImage.setImageBitmap(null);
            loadingImage.setImageResource(R.drawable.loading_mask_icon_animated);
            // The animation is started 20 ms later, and only if the drawable really is an
            // AnimationDrawable.
            loadingImage.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (loadingImage.getDrawable() instanceof AnimationDrawable) {
                        ((AnimationDrawable) loadingImage.getDrawable()).start();
                    }
                }
            }, 20);
        }

        @Override
        protected Bitmap runInBackground(Void... params) {
            // Plain GET on the captcha image URL using the shared httpClient.
            HttpGet get = new HttpGet(DataManager.CAPTCHA_IMAGE_URL);
            // Development builds add a header whose value is a six-character prefix followed by
            // the pre-logon username and password encoded by BasicAuthEncoder.
            if (AppConfig.isDevelopment()) {
                String rawValue = BasicAuthEncoder.encode(AppConfig.uatPreLogonUsername + "".intern() + AppConfig.uatPreLogonPassword);
                char[] headerChars = new char[13];
                headerChars[11] = (char) (0xffffbf52 ^ 0xffffbf3d);
                headerChars[7] = (char) (headerChars[11] ^ 0x15);
                headerChars[5] = (char) (headerChars[7] ^ 8);
                headerChars[4] = (char) (headerChars[11] ^ 0);
                headerChars[8] = (char) (headerChars[4] ^ 0xe);
                headerChars[2] = (char) (headerChars[4] ^ 0x1b);
                headerChars[12] = (char) (headerChars[8] ^ 0xf);
                headerChars[0] = (char) (headerChars[4] ^ 0x2e);
                headerChars[3] = (char) (headerChars[4] ^ 7);
                headerChars[1] = (char) (headerChars[8] ^ 0x14);
                headerChars[6] = (char) (headerChars[2] ^ 0x1d);
                headerChars[9] = (char) (headerChars[11] ^ 0x1b);
                headerChars[10] = (char) (headerChars[2] ^ 0x1d);
                char[] prefixChars = new char[6];
                prefixChars[0] = (char) (0xffffa853 ^ 0xffffa811);
                prefixChars[5] = (char) (prefixChars[0] ^ 0x62);
                prefixChars[4] = (char) (prefixChars[0] ^ 0x21);
                prefixChars[3] = (char) (prefixChars[5] ^ 0x49);
                prefixChars[1] = (char) (prefixChars[3] ^ 8);
                prefixChars[2] = (char) (prefixChars[1] ^ 0x12);
                get.setHeader(new String(headerChars).intern(), new String(prefixChars).intern() + rawValue);
            }

            // Anything other than HTTP 200 with a body that decodes leaves image null.
            Bitmap image = null;
            try {
                HttpResponse response = httpClient.execute(get);
                int statusCode = response.getStatusLine().getStatusCode();
                if (statusCode == 200) {
                    // Buffers the body before decoding; BitmapFactory.decodeStream returns null
                    // when the bytes are not an image.
                    HttpEntity entity = new BufferedHttpEntity(response.getEntity());
                    image = BitmapFactory.decodeStream(entity.getContent());
                }
            } catch (IOException ex) {
                image = null;
            } finally {
                // The request is aborted whatever happened, including after a successful read.
                get.abort();
            }

            return image;
        }

        @Override
        protected void onResult(Bitmap result) {
            // When the bitmap height differs from the view's, the layout height is set to
            // Utils.dpToPx of the bitmap height; a null result or a detached fragment skips this.
            if (getActivity() != null && result != null && captchaImage != null && captchaImage.getHeight() != result.getHeight()) {
                ViewGroup.LayoutParams params = captchaImage.getLayoutParams();
                if (params != null) {
                    params.height = Utils.dpToPx(getActivity(), result.getHeight());
                }
            }
            // A null result leaves the captcha area empty; the loading indicator is cleared either
            // way.
            captchaImage.setImageBitmap(result);
            loadingImage.setImageBitmap(null);

        }
    }

    /**
     * Posts the typed answer to the verify URL and reports true only for the expected server
     * reply.
     */
    class CaptchaVerifyTask extends ManagedAsyncTask<Void, Void, Boolean> {

        /**
         * Set only when the server returns no 200 body; onResult shows the timeout alert in that
         * case only, not for unreadable replies or thrown IOExceptions.
         */
        boolean requestFailed = false;

        public CaptchaVerifyTask(Context context) {
            super(context, DataManager.CAPTCHA_VERIFY_URL);
        }

        @Override
        protected Boolean runInBackground(Void... params) {

            // POST to the verify URL through the same httpClient as the image download.
            HttpPost post = new HttpPost(DataManager.CAPTCHA_VERIFY_URL);
            // Development builds get the same kind of credential header as the image request,
            // built from its own character steps.
            if (AppConfig.isDevelopment()) {
                String rawValue = BasicAuthEncoder.encode(AppConfig.uatPreLogonUsername + "".intern() + AppConfig.uatPreLogonPassword);
                char[] headerChars = new char[13];
                headerChars[7] = (char) (0x381f ^ 0x3865);
                headerChars[0] = (char) (headerChars[7] ^ 0x3b);
                headerChars[2] = (char) (headerChars[7] ^ 0xe);
                headerChars[5] = (char) (headerChars[0] ^ 0x33);
                headerChars[6] = (char) (headerChars[0] ^ 0x28);
                headerChars[3] = (char) (headerChars[5] ^ 0x1a);
                headerChars[8] = (char) (headerChars[0] ^ 0x20);
                headerChars[1] = (char) (headerChars[3] ^ 0x1d);
                headerChars[10] = (char) (headerChars[7] ^ 0x13);
                headerChars[11] = (char) (headerChars[5] ^ 0x1d);
                headerChars[12] = (char) (headerChars[7] ^ 0x14);
                headerChars[9] = (char) (headerChars[1] ^ 1);
                headerChars[4] = (char) (headerChars[10] ^ 6);
                char[] prefixChars = new char[6];
                prefixChars[3] = (char) (0x48c7 ^ 0x48ae);
                prefixChars[1] = (char) (prefixChars[3] ^ 8);
                prefixChars[0] = (char) (prefixChars[1] ^ 0x23);
                prefixChars[4] = (char) (prefixChars[0] ^ 0x21);
                prefixChars[2] = (char) (prefixChars[3] ^ 0x1a);
                prefixChars[5] = (char) (prefixChars[3] ^ 0x49);
                post.setHeader(new String(headerChars).intern(), new String(prefixChars).intern() + rawValue);
            }

            InputStream in = null;
            try {
                // The answer is lowercased with the English locale, so AbC12 is sent as abc12
                // whatever the device language.
                String captcha = captchaInput.getText() != null ? captchaInput.getText().toString().toLowerCase(Locale.ENGLISH) : "".intern();
                List<NameValuePair> requestParam = new ArrayList<>();
                char[] paramChars = new char[11];
                paramChars[3] = (char) (0x68ff ^ 0x688b);
                paramChars[6] = (char) (paramChars[3] ^ 0x15);
                paramChars[2] = (char) (paramChars[3] ^ 4);
                paramChars[5] = (char) (paramChars[2] ^ 0x18);
                paramChars[7] = (char) (paramChars[6] ^ 0x22);
                paramChars[0] = (char) (paramChars[3] ^ 0x17);
                paramChars[4] = (char) (paramChars[6] ^ 2);
                paramChars[8] = (char) (paramChars[7] ^ 0x2c);
                paramChars[1] = (char) (paramChars[2] ^ 0x11);
                paramChars[10] = (char) (paramChars[2] ^ 0x15);
                paramChars[9] = (char) (paramChars[5] ^ 0xc);
                // The answer is the only form parameter in the request.
                requestParam.add(new BasicNameValuePair(new String(paramChars).intern(), captcha));

                char[] charsetChars = new char[5];
                charsetChars[3] = (char) (0x1d81 ^ 0x1dac);
                charsetChars[0] = (char) (charsetChars[3] ^ 0x78);
                charsetChars[1] = (char) (charsetChars[3] ^ 0x79);
                charsetChars[4] = (char) (charsetChars[1] ^ 0x6c);
                charsetChars[2] = (char) (charsetChars[1] ^ 0x12);
                // The form body is URL-encoded with a charset named by the five characters built
                // just above.
                UrlEncodedFormEntity formEntity = new UrlEncodedFormEntity(requestParam, new String(charsetChars).intern());
                post.setEntity(formEntity);
                HttpResponse response = httpClient.execute(post);
                int statusCode = response.getStatusLine().getStatusCode();
                // Only HTTP 200 provides a body stream; any other status leaves in null.
                if (statusCode == 200) {
                    in = response.getEntity().getContent();
                }
                // With no body the method logs a message, marks requestFailed and reports a wrong
                // answer.
                if (in == null) {
                    char[] messageChars = new char[23];
                    messageChars[21] = (char) (0x76b5 ^ 0x76d9);
                    messageChars[18] = (char) (messageChars[21] ^ 0x4c);
                    messageChars[9] = (char) (messageChars[21] ^ 0xd);
                    messageChars[10] = (char) (messageChars[9] ^ 0xc);
                    messageChars[14] = (char) (messageChars[21] ^ 0x18);
                    messageChars[4] = (char) (messageChars[21] ^ 0x18);
                    messageChars[12] = (char) (messageChars[14] ^ 6);
                    messageChars[11] = (char) (messageChars[4] ^ 0x54);
                    messageChars[17] = (char) (messageChars[12] ^ 0x1c);
                    messageChars[2] = (char) (messageChars[11] ^ 0x50);
                    messageChars[1] = (char) (messageChars[12] ^ 0x1c);
                    messageChars[7] = (char) (messageChars[9] ^ 0x13);
                    messageChars[13] = (char) (messageChars[11] ^ 0x45);
                    messageChars[19] = (char) (messageChars[14] ^ 0x1a);
                    messageChars[15] = (char) (messageChars[7] ^ 7);
                    messageChars[20] = (char) (messageChars[10] ^ 0x18);
                    messageChars[3] = (char) (messageChars[18] ^ 0x55);
                    messageChars[6] = (char) (messageChars[19] ^ 0x1a);
                    messageChars[22] = (char) (messageChars[21] ^ 0);
                    messageChars[0] = (char) (messageChars[13] ^ 0x2c);
                    messageChars[5] = (char) (messageChars[18] ^ 0x73);
                    messageChars[16] = (char) (messageChars[17] ^ 0x1c);
                    messageChars[8] = (char) (messageChars[19] ^ 0xb);
                    Logger2.log(BaseFragment.TAG, new String(messageChars).intern());
                    requestFailed = true;
                    return false;
                }

                boolean result = false;
                BufferedReader reader = null;
                try {
                    char[] readerCharsetChars = new char[5];
                    readerCharsetChars[1] = (char) (0x6967 ^ 0x6933);
                    readerCharsetChars[3] = (char) (readerCharsetChars[1] ^ 0x79);
                    readerCharsetChars[2] = (char) (readerCharsetChars[1] ^ 0x12);
                    readerCharsetChars[4] = (char) (readerCharsetChars[3] ^ 0x15);
                    readerCharsetChars[0] = (char) (readerCharsetChars[4] ^ 0x6d);
                    // The reply is decoded with its own named charset and read line by line.
                    reader = new BufferedReader(new InputStreamReader(in, new String(readerCharsetChars).intern()));
                    StringBuilder builder = new StringBuilder();
                    String line;
                    // Lines are joined without separators, which JSON parsing does not need.
                    while ((line = reader.readLine()) != null) {
                        builder.append(line);
                    }
                    String jsonString = builder.toString();
                    JSONObject json = new JSONObject(jsonString);
                    char[] hasKeyChars = new char[6];
                    hasKeyChars[1] = (char) (0x504c ^ 0x5029);
                    hasKeyChars[3] = (char) (hasKeyChars[1] ^ 0x10);
                    hasKeyChars[4] = (char) (hasKeyChars[3] ^ 0x19);
                    hasKeyChars[5] = (char) (hasKeyChars[4] ^ 0x18);
                    hasKeyChars[0] = (char) (hasKeyChars[1] ^ 0x17);
                    hasKeyChars[2] = (char) (hasKeyChars[1] ^ 0x16);
                    // The reply counts as valid only if it has the expected key and the value read
                    // under a second key equals the expected string exactly, including case.
                    if (json.has(new String(hasKeyChars).intern())) {
                        char[] readKeyChars = new char[6];
                        readKeyChars[5] = (char) (0xffff8d9c ^ 0xffff8de8);
                        readKeyChars[2] = (char) (readKeyChars[5] ^ 7);
                        readKeyChars[1] = (char) (readKeyChars[5] ^ 0x11);
                        readKeyChars[0] = (char) (readKeyChars[5] ^ 6);
                        readKeyChars[4] = (char) (readKeyChars[2] ^ 0x1f);
                        readKeyChars[3] = (char) (readKeyChars[1] ^ 0x10);
                        String responseValue = json.getString(new String(readKeyChars).intern());
                        char[] expectedChars = new char[7];
                        expectedChars[6] = (char) (0x3a1a ^ 0x3a69);
                        expectedChars[5] = (char) (expectedChars[6] ^ 0);
                        expectedChars[2] = (char) (expectedChars[6] ^ 0x10);
                        expectedChars[1] = (char) (expectedChars[2] ^ 0x16);
                        expectedChars[0] = (char) (expectedChars[2] ^ 0x10);
                        expectedChars[3] = (char) (expectedChars[2] ^ 0);
                        expectedChars[4] = (char) (expectedChars[6] ^ 0x16);
                        result = responseValue.equals(new String(expectedChars).intern());
                    } else {
                        // Without the key a message is logged and result stays false.
                        char[] messageChars = new char[46];
                        messageChars[28] = (char) (0xffff9dd3 ^ 0xffff9db6);
                        messageChars[43] = (char) (messageChars[28] ^ 0xc);
                        messageChars[30] = (char) (messageChars[43] ^ 0xd);
                        messageChars[9] = (char) (messageChars[30] ^ 8);
                        messageChars[24] = (char) (messageChars[30] ^ 0x10);
                        messageChars[5] = (char) (messageChars[24] ^ 6);
                        messageChars[32] = (char) (messageChars[28] ^ 1);
                        messageChars[0] = (char) (messageChars[24] ^ 0x1e);
                        messageChars[12] = (char) (messageChars[0] ^ 0xf);
                        messageChars[39] = (char) (messageChars[24] ^ 0);
                        messageChars[17] = (char) (messageChars[9] ^ 0x56);
                        messageChars[19] = (char) (messageChars[17] ^ 0x48);
                        messageChars[11] = (char) (messageChars[17] ^ 0x1a);
                        messageChars[13] = (char) (messageChars[19] ^ 0);
                        messageChars[36] = (char) (messageChars[30] ^ 0x44);
                        messageChars[22] = (char) (messageChars[0] ^ 0x1f);
                        messageChars[25] = (char) (messageChars[28] ^ 0x45);
                        messageChars[40] = (char) (messageChars[43] ^ 0x49);
                        messageChars[37] = (char) (messageChars[43] ^ 7);
                        messageChars[14] = (char) (messageChars[11] ^ 0x52);
                        messageChars[6] = (char) (messageChars[30] ^ 1);
                        messageChars[26] = (char) (messageChars[5] ^ 0x14);
                        messageChars[41] = (char) (messageChars[37] ^ 0xb);
                        messageChars[1] = (char) (messageChars[17] ^ 0x49);
                        messageChars[20] = (char) (messageChars[36] ^ 0x45);
                        messageChars[18] = (char) (messageChars[14] ^ 0x52);
                        messageChars[31] = (char) (messageChars[37] ^ 0x4e);
                        messageChars[21] = (char) (messageChars[37] ^ 0x1d);
                        messageChars[42] = (char) (messageChars[26] ^ 0x1e);
                        messageChars[10] = (char) (messageChars[0] ^ 0x1e);
                        messageChars[35] = (char) (messageChars[19] ^ 1);
                        messageChars[7] = (char) (messageChars[13] ^ 1);
                        messageChars[33] = (char) (messageChars[26] ^ 9);
                        messageChars[45] = (char) (messageChars[9] ^ 0x18);
                        messageChars[38] = (char) (messageChars[13] ^ 0x1d);
                        messageChars[15] = (char) (messageChars[21] ^ 0x1c);
                        messageChars[3] = (char) (messageChars[43] ^ 7);
                        messageChars[27] = (char) (messageChars[10] ^ 0x1d);
                        messageChars[16] = (char) (messageChars[7] ^ 1);
                        messageChars[29] = (char) (messageChars[11] ^ 0x4c);
                        messageChars[44] = (char) (messageChars[36] ^ 0x53);
                        messageChars[2] = (char) (messageChars[42] ^ 0x17);
                        messageChars[4] = (char) (messageChars[44] ^ 0x53);
                        messageChars[34] = (char) (messageChars[29] ^ 9);
                        messageChars[8] = (char) (messageChars[32] ^ 0x11);
                        messageChars[23] = (char) (messageChars[5] ^ 0x1e);
                        Logger2.log(BaseFragment.TAG, new String(messageChars).intern());
                    }
                } catch (IOException | JSONException ex) {
                    // an unreadable reply counts as a failed verification
                } finally {
                    // The reader is closed on every path out of this block.
                    Utils.closeQuietly(reader);
                }
                // Returns from inside the outer try, so the outer finally still runs and closes
                // in.
                return result;

            } catch (IOException ex) {
                // a failed request counts as a failed verification
            } finally {
                // Closes the body stream on whichever path left the try.
                Utils.closeQuietly(in);
            }
            // Reached only when building or executing the request threw IOException; requestFailed
            // stays false, so no alert is shown.
            return false;
        }

        @Override
        protected void onResult(Boolean validCaptcha) {
            // A true result goes straight to onCaptchaResult.
            if (validCaptcha) {
                onCaptchaResult(true);
            } else {
                if (requestFailed) {
                    // Only a missing 200 body shows the timeout alert; the image is still reloaded
                    // afterwards.
                    DataManager.showAlert(getActivity(), getString(R.string.uploadEChequeTimeoutMsgForAlert));
                }
                onCaptchaResult(false);
            }
        }
    }

    /**
     * Opens the terms as if the label were tapped; does nothing before refresh has found the
     * label.
     */
    public void clickTnc() {
        if (tncText != null) {
            tncText.performClick();
        }
    }

    /**
     * Reloads the intro content each time a download finishes, whatever the boolean reports; start
     * events are ignored.
     */
    private class IntroRefreshListener implements FileDownloader.DownloadListener2 {

        @Override
        public void onFinish(boolean b) {
            loadIntroData();
        }

        @Override
        public void onStart2() {
        }
    }

    /**
     * Web page opened from an intro link; it keeps its owner to read savedCaptcha and call
     * gotoHome when leaving.
     */
    public static class ECWebFragment extends WebFragment {

        EChequeFragment owner;

        public ECWebFragment(EChequeFragment owner) {
            this.owner = owner;
        }

        /**
         * After the base refresh, the page is reloaded when the web view exists.
         */
        @Override
        public void refresh() {
            super.refresh();
            if (webView != null) {
                webView.reloadPage();
            }
        }

        /**
         * While the activity is reloading, the page is closed at once through goBack.
         */
        @Override
        public void refresh2() {
            super.refresh2();
            if (isAdded() && getHomeActivity() != null && getHomeActivity().isReloading) {
                goBack();
            }
        }

        /**
         * After the base back step, leaves sub-page mode and picks where to return by device type.
         */
        @Override
        public void goBack() {
            super.goBack();
            getHomeActivity().leaveSubPage();
            if (Utils.isTabletDevice(getActivity())) {

                // On tablets a non-empty savedCaptcha is used as the tag of the fragment to show,
                // and the method ends after onDestroy.
                if (owner.savedCaptcha != null && !"".intern().equals(owner.savedCaptcha)) {
                    getHomeActivity().showFragment(owner.savedCaptcha);
                    onDestroy();
                    return;
                }

                // Otherwise a fixed seven-character tag is shown instead.
                char[] tagChars = new char[7];
                tagChars[6] = (char) (0x10f5 ^ 0x10a1);
                tagChars[2] = (char) (tagChars[6] ^ 0x15);
                tagChars[0] = (char) (tagChars[2] ^ 4);
                tagChars[5] = (char) (tagChars[6] ^ 0x11);
                tagChars[3] = (char) (tagChars[0] ^ 9);
                tagChars[1] = (char) (tagChars[0] ^ 0x12);
                tagChars[4] = (char) (tagChars[3] ^ 0);
                getHomeActivity().showFragment(new String(tagChars).intern());
            } else {
                // Phones return to the owner fragment through its own tag.
                owner.gotoHome();
            }
            // onDestroy is called directly once the target fragment has been shown.
            onDestroy();
        }

    }

    /**
     * Builds the five-character encoding name for loadDataWithBaseURL: one character comes from
     * the seed and the others by XOR from it, so the seed at the call site fixes all five.
     */
    private char[] encodingChars(int seed) {
        char[] tempResult = new char[5];
        tempResult[3] = (char) (0x3d3a ^ seed);
        tempResult[4] = (char) (tempResult[3] ^ 0x15);
        tempResult[0] = (char) (tempResult[3] ^ 0x58);
        tempResult[1] = (char) (tempResult[0] ^ 1);
        tempResult[2] = (char) (tempResult[1] ^ 0x12);
        return tempResult;
    }

    /**
     * Builds the nine-character MIME type for loadDataWithBaseURL the same way, starting from one
     * seed-derived character.
     */
    private char[] mimeTypeChars(int seed) {
        char[] tempResult = new char[9];
        tempResult[8] = (char) (0xffffe2a7 ^ seed);
        tempResult[5] = (char) (tempResult[8] ^ 4);
        tempResult[6] = (char) (tempResult[5] ^ 0x1c);
        tempResult[1] = (char) (tempResult[5] ^ 0xd);
        tempResult[4] = (char) (tempResult[1] ^ 0x4a);
        tempResult[7] = (char) (tempResult[6] ^ 0x19);
        tempResult[0] = (char) (tempResult[5] ^ 0x1c);
        tempResult[3] = (char) (tempResult[8] ^ 0x18);
        tempResult[2] = (char) (tempResult[0] ^ 0xc);
        return tempResult;
    }

    /**
     * Builds the seven-character lookup key for the cached intro data; each character after the
     * first derives from an earlier one.
     */
    private char[] introKeyChars(int seed) {
        char[] tempResult = new char[7];
        tempResult[2] = (char) (0x4c89 ^ seed);
        tempResult[1] = (char) (tempResult[2] ^ 0x2b);
        tempResult[4] = (char) (tempResult[2] ^ 0x19);
        tempResult[6] = (char) (tempResult[4] ^ 0x14);
        tempResult[0] = (char) (tempResult[6] ^ 0x20);
        tempResult[5] = (char) (tempResult[1] ^ 0x36);
        tempResult[3] = (char) (tempResult[2] ^ 0xd);
        return tempResult;
    }
}
