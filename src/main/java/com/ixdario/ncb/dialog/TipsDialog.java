/*
 * Shows a centered, dimmed dialog with a title, a WebView of tips, a close button and an optional
 * download icon. The static showTipsDialog sizes the dialog from the activity's display, stores
 * the URL, title resource and download flag in public fields, then calls show(). onCreate reads
 * those fields when the dialog is first created, so they must be set before show(). With a URL the
 * WebView loads it; without one it renders text read through Utils2 for the current system
 * language. The download icon builds an intent from the stored URL and starts an activity for it.
 */
package com.ixdario.ncb.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdario.ncb.R;
import com.ixdario.ncb.SoftTokenOperationUtils;
import com.ixdario.ncb.storage.Utils2;

public class TipsDialog extends Dialog implements View.OnClickListener {
    /**
     * Window size applied in onCreate. -1 is the value WindowManager.LayoutParams treats as
     * MATCH_PARENT, so the defaults fill the window in both directions.
     */
    public int dialogWidth = -1;
    public int dialogHeight = -1;
    /**
     * Page to load and target of the download icon. The download click handler can rewrite this
     * field, so a later click sees the rewritten value.
     */
    public String url;
    public Context context;
    public int titleResId;
    /**
     * True only when showTipsDialog received a non-null url. It chooses between loading the url
     * and rendering content read from a local file.
     */
    public boolean showUrl;
    public boolean downloadVisible;
    public ImageView downloadIcon;

    public TipsDialog(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Height is 80 percent of the display height in pixels, truncated: a 2000-pixel-tall display
     * gives a 1600-pixel dialog. The width stays -1, so the dialog spans the window width. A null
     * url leaves the url field unset and turns showUrl off.
     */
    public static void showTipsDialog(Activity activity, String url, int titleId, boolean downloadVisible) {
        DisplayMetrics display = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(display);
        int displayHeight = (int) (display.heightPixels * 0.8f);

        TipsDialog tipsDialog = new TipsDialog(activity);
        if (url != null) {
            tipsDialog.url = url;
            tipsDialog.showUrl = true;
        } else {
            tipsDialog.showUrl = false;
        }
        tipsDialog.dialogHeight = displayHeight;
        tipsDialog.dialogWidth = -1;
        tipsDialog.titleResId = titleId;
        tipsDialog.downloadVisible = downloadVisible;
        tipsDialog.show();
    }

    @Override
    public void onClick(View v) {
        // Only the close button gets this listener in onCreate, and any click on it just
        // dismisses.
        dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_pre_auth_tips);
        // Views can only be looked up after setContentView; before it, findViewById returns null.
        TextView title = findViewById(R.id.title);
        downloadIcon = findViewById(R.id.iv_downlaod);
        // A zero resource id means no title was given, so the layout's own title text is kept.
        if (titleResId != 0) {
            title.setText(titleResId);
        }
        WebView tips = findViewById(R.id.tips);
        WebSettings webSettings = tips.getSettings();
        // JavaScript is enabled for both the remote page and the locally rendered content.
        webSettings.setJavaScriptEnabled(true);
        if (showUrl) {
            // This client keeps link navigation inside this WebView. It loads the clicked url
            // itself and then returns the base class's result.
            tips.setWebViewClient(new WebViewClient() {
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    view.loadUrl(url);
                    return super.shouldOverrideUrlLoading(view, url);
                }
            });
            if (TextUtils.isEmpty(url)) {
                url = "".intern();
            }
            tips.loadUrl(url);
        } else {
            // The file to read is chosen by the system language, and its content is rendered as
            // data with the mime type and encoding built below rather than fetched.
            String content = Utils2.readFile(getContext(), SoftTokenOperationUtils.getSystemLanguage(getContext()));
            String baseUrl = "".intern();
            char[] mimeChars = new char[9];
            // The mime type and encoding strings are built one character at a time by XOR. Each
            // entry is derived from entries set earlier, so the assignment order matters.
            mimeChars[6] = (char) (0xffffe0e9 ^ 0xffffe09d);
            mimeChars[3] = (char) (mimeChars[6] ^ 0);
            mimeChars[4] = (char) (mimeChars[3] ^ 0x5b);
            mimeChars[8] = (char) (mimeChars[3] ^ 0x18);
            mimeChars[7] = (char) (mimeChars[3] ^ 0x19);
            mimeChars[5] = (char) (mimeChars[6] ^ 0x1c);
            mimeChars[1] = (char) (mimeChars[3] ^ 0x11);
            mimeChars[0] = (char) (mimeChars[6] ^ 0);
            mimeChars[2] = (char) (mimeChars[1] ^ 0x1d);
            String mimeType = new String(mimeChars).intern();
            char[] encodingChars = new char[5];
            encodingChars[4] = (char) (0xfffff8ea ^ 0xfffff8d2);
            encodingChars[1] = (char) (encodingChars[4] ^ 0x6c);
            encodingChars[3] = (char) (encodingChars[1] ^ 0x79);
            encodingChars[2] = (char) (encodingChars[1] ^ 0x12);
            encodingChars[0] = (char) (encodingChars[4] ^ 0x6d);
            String encoding = new String(encodingChars).intern();
            String historyUrl = "".intern();
            tips.loadDataWithBaseURL(baseUrl, content, mimeType, encoding, historyUrl);
        }
        // Touching outside the dialog does not close it, so the close button is the touch path for
        // dismissal.
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // The activity behind the dialog is darkened by 0.7 on the 0 to 1 scale that
        // FLAG_DIM_BEHIND uses.
        window.setDimAmount(0.7f);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // Copying the current attributes first means only width, height and gravity change.
        // Setting a fresh LayoutParams alone would reset the window's other attributes.
        params.copyFrom(getWindow().getAttributes());
        params.width = dialogWidth;
        params.height = dialogHeight;
        params.gravity = Gravity.CENTER;
        getWindow().setAttributes(params);
        // GONE hides the icon and also frees the space it would take in the layout.
        downloadIcon.setVisibility(downloadVisible ? View.VISIBLE : View.GONE);
        this.findViewById(R.id.closeBtn).setOnClickListener(this);
        downloadIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no url there is nothing to open, so the click does nothing.
                if (url != null) {
                    char[] suffixChars = new char[5];
                    suffixChars[4] = (char) (0x4150 ^ 0x413c);
                    suffixChars[3] = (char) (suffixChars[4] ^ 1);
                    suffixChars[2] = (char) (suffixChars[3] ^ 0x19);
                    suffixChars[1] = (char) (suffixChars[4] ^ 4);
                    suffixChars[0] = (char) (suffixChars[2] ^ 0x5a);
                    // A link ending in either suffix gets its last four characters replaced
                    replaceSuffix:
                    {
                        // The second suffix is checked only when the first does not match. The
                        // block is left without a change only when neither suffix matches.
                        if (!url.endsWith(new String(suffixChars).intern())) {
                            char[] otherSuffixChars = new char[5];
                            otherSuffixChars[3] = (char) (0x2293 ^ 0x22de);
                            otherSuffixChars[1] = (char) (otherSuffixChars[3] ^ 5);
                            otherSuffixChars[2] = (char) (otherSuffixChars[3] ^ 0x19);
                            otherSuffixChars[4] = (char) (otherSuffixChars[2] ^ 0x18);
                            otherSuffixChars[0] = (char) (otherSuffixChars[4] ^ 0x62);
                            if (!url.endsWith(new String(otherSuffixChars).intern())) {
                                break replaceSuffix;
                            }
                        }
                        String trimmed = url.substring(0, url.length() - 4);
                        char[] replacementChars = new char[3];
                        replacementChars[0] = (char) (0xfffffa0f ^ 0xfffffa7f);
                        replacementChars[1] = (char) (replacementChars[0] ^ 0x14);
                        replacementChars[2] = (char) (replacementChars[0] ^ 0x16);
                        // The result is assigned to the dialog's url field rather than a local, so
                        // the rewritten link persists for later clicks.
                        url = trimmed + new String(replacementChars).intern();
                    }
                    Uri uri = Uri.parse(url);
                    // The intent action is built by decodeChars from a key computed as a constant
                    // expression.
                    char[] actionChars = decodeChars(238787268 - -1648140420 + 21);
                    String action = new String(actionChars).intern();
                    Intent intent = new Intent(action, uri);
                    // NEW_TASK is needed because the start goes through the stored context, and
                    // the constructor accepts any Context, not only an activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            }

            // Builds 26 characters: the first one set is a constant XOR key, and every other entry
            // is an XOR of an earlier entry. Changing key therefore changes every character.
            private char[] decodeChars(int key) {
                char[] chars = new char[26];
                chars[18] = (char) (0x3b34 ^ key);
                chars[12] = (char) (chars[18] ^ 7);
                chars[5] = (char) (chars[18] ^ 0);
                chars[3] = (char) (chars[12] ^ 0x1c);
                chars[1] = (char) (chars[18] ^ 7);
                chars[21] = (char) (chars[1] ^ 0x40);
                chars[14] = (char) (chars[21] ^ 0);
                chars[2] = (char) (chars[1] ^ 0xa);
                chars[23] = (char) (chars[21] ^ 0x67);
                chars[16] = (char) (chars[23] ^ 0x2a);
                chars[4] = (char) (chars[12] ^ 1);
                chars[25] = (char) (chars[3] ^ 0x25);
                chars[9] = (char) (chars[1] ^ 0);
                chars[17] = (char) (chars[23] ^ 0x3d);
                chars[20] = (char) (chars[23] ^ 0x27);
                chars[24] = (char) (chars[4] ^ 0x2a);
                chars[19] = (char) (chars[14] ^ 0x41);
                chars[13] = (char) (chars[19] ^ 0x1b);
                chars[6] = (char) (chars[9] ^ 0xa);
                chars[0] = (char) (chars[16] ^ 2);
                chars[22] = (char) (chars[13] ^ 0x22);
                chars[8] = (char) (chars[2] ^ 0xd);
                chars[7] = (char) (chars[4] ^ 0x41);
                chars[10] = (char) (chars[16] ^ 0x17);
                chars[11] = (char) (chars[18] ^ 0xc);
                chars[15] = (char) (chars[23] ^ 0x28);
                return chars;
            }
        });
    }

}
