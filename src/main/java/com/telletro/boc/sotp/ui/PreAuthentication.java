/*
 * Runs the pre-authentication screen. onCreate reads seven settings from the launching intent's
 * extras, and the transaction and login button handlers pass them to
 * OfflineAuthLauncher.startAuthentication to start an offline UAF authentication. Results come
 * back in onActivityResult, which either finishes at once with the returned error code or keeps
 * the result in pendingResult. onBackPressed then turns the kept result, or a user-cancelled error
 * when nothing is kept, into this activity's result. The submitting flag blocks repeated launches
 * until a result arrives or the user leaves, and a failed SDK initialisation ends the screen
 * through onError.
 */
package com.telletro.boc.sotp.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualevik.fido.client.sdk.core.IUafInitialiseCallback;
import com.ixdario.uaf.offlineauth.PreferenceHelper;
import com.ixdario.uaf.offlineauth.UafSdkManager;
import com.ixdario.uaf.offlineauth.LocaleHelper;
import com.ixdario.uaf.offlineauth.OfflineAuthLauncher;
import com.ncb.com.R;
import com.telletro.boc.authapp.model.Error;
import com.telletro.boc.authapp.task.IOperationErrorCallback;

public class PreAuthentication extends AppCompatActivity implements IUafInitialiseCallback, IOperationErrorCallback {
    /**
     * These values are read once in onCreate and passed unchanged to every startAuthentication
     * call, except clientId, which securityTips Base64-decodes and renders as page content.
     */
    private String sessionToken;
    private String accountName;
    private String clientId;
    private boolean allowFallback;
    private boolean requireBiometric;
    private String redirectUrl;
    private String callbackTag;
    /**
     * Set when transaction or login launches authentication and cleared by onActivityResult or
     * onBackPressed, so taps in between do nothing.
     */
    private boolean submitting;
    /**
     * Holds a result that onActivityResult kept instead of returning; when non-null, onBackPressed
     * returns it rather than a cancellation.
     */
    private Intent pendingResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tlk_pre_auth);
        // This activity is passed as the callback, so an initialisation failure arrives in
        // onUafInitialiseFailed and closes the screen.
        UafSdkManager.initialise(this, this);

        // Starts cleared so the first tap on either button can launch authentication.
        submitting = false;

        // Extra keys are assembled char by char at runtime
        char[] key = new char[11];
        // Only this slot comes from a literal; every later slot is XORed from one already filled,
        // so these statements must keep this order even though the indices jump around.
        key[7] = (char) (0xffffa093 ^ 0xffffa0fc);
        key[10] = (char) (key[7] ^ 1);
        key[8] = (char) (key[7] ^ 4);
        key[3] = (char) (key[7] ^ 6);
        key[2] = (char) (key[10] ^ 0x18);
        key[9] = (char) (key[3] ^ 0xc);
        key[1] = (char) (key[2] ^ 0x13);
        key[4] = (char) (key[3] ^ 0xa);
        key[5] = (char) (key[10] ^ 0xb);
        key[0] = (char) (key[5] ^ 1);
        key[6] = (char) (key[10] ^ 0x3a);
        // A missing string extra defaults to null, which is then forwarded as is to
        // startAuthentication.
        sessionToken = getIntent().getExtras()
                .getString(new String(key).intern(), null);

        key = new char[8];
        key[5] = (char) (0x706e ^ 0x7017);
        key[3] = (char) (key[5] ^ 0x11);
        key[7] = (char) (key[3] ^ 0xd);
        key[6] = (char) (key[7] ^ 0x15);
        key[1] = (char) (key[7] ^ 0x10);
        key[2] = (char) (key[1] ^ 1);
        key[4] = (char) (key[3] ^ 0x3c);
        key[0] = (char) (key[4] ^ 0x35);
        accountName = getIntent().getExtras()
                .getString(new String(key).intern(), null);

        key = new char[12];
        key[3] = (char) (0x1d10 ^ 0x1d65);
        key[6] = (char) (key[3] ^ 1);
        key[9] = (char) (key[6] ^ 0x1d);
        key[2] = (char) (key[9] ^ 0xa);
        key[4] = (char) (key[6] ^ 6);
        key[0] = (char) (key[6] ^ 7);
        key[11] = (char) (key[3] ^ 6);
        key[7] = (char) (key[3] ^ 0xc);
        key[10] = (char) (key[9] ^ 0x19);
        key[1] = (char) (key[6] ^ 0x11);
        key[8] = (char) (key[4] ^ 0x26);
        key[5] = (char) (key[4] ^ 0x1b);
        clientId = getIntent().getExtras()
                .getString(new String(key).intern(), null);

        key = new char[15];
        key[0] = (char) (0x38c1 ^ 0x38ae);
        key[11] = (char) (key[0] ^ 0xe);
        // XOR with zero copies a character, so slot 13 equals slot 0 and slot 4 equals slot 1;
        // slots 1 and 7 match because both are slot 13 XOR 1.
        key[13] = (char) (key[0] ^ 0);
        key[10] = (char) (key[13] ^ 0xc);
        key[9] = (char) (key[10] ^ 0xa);
        key[8] = (char) (key[13] ^ 0xb);
        key[1] = (char) (key[13] ^ 1);
        key[7] = (char) (key[13] ^ 1);
        key[6] = (char) (key[13] ^ 0x26);
        key[4] = (char) (key[1] ^ 0);
        key[2] = (char) (key[4] ^ 2);
        key[12] = (char) (key[13] ^ 0x1b);
        key[5] = (char) (key[13] ^ 0xa);
        key[14] = (char) (key[9] ^ 0x1b);
        key[3] = (char) (key[7] ^ 7);
        // Both boolean extras default to true when absent, so a caller must set them explicitly to
        // turn fallback or the biometric requirement off.
        allowFallback = getIntent().getExtras()
                .getBoolean(new String(key).intern(), true);

        key = new char[19];
        key[7] = (char) (0x7803 ^ 0x7876);
        key[3] = (char) (key[7] ^ 0x3a);
        key[10] = (char) (key[7] ^ 0x26);
        key[15] = (char) (key[3] ^ 0x27);
        key[5] = (char) (key[10] ^ 0x23);
        key[4] = (char) (key[15] ^ 0x1c);
        key[0] = (char) (key[4] ^ 7);
        key[11] = (char) (key[3] ^ 0x38);
        key[6] = (char) (key[11] ^ 0x36);
        key[2] = (char) (key[10] ^ 0x20);
        key[17] = (char) (key[15] ^ 6);
        key[18] = (char) (key[0] ^ 0x14);
        key[1] = (char) (key[18] ^ 0xa);
        key[9] = (char) (key[17] ^ 6);
        key[13] = (char) (key[18] ^ 0x13);
        key[12] = (char) (key[18] ^ 0xe);
        key[14] = (char) (key[15] ^ 0xb);
        key[8] = (char) (key[10] ^ 0x27);
        key[16] = (char) (key[1] ^ 4);
        requireBiometric = getIntent().getExtras()
                .getBoolean(new String(key).intern(), true);

        key = new char[16];
        key[3] = (char) (0x1f5d ^ 0x1f39);
        key[4] = (char) (key[3] ^ 0xd);
        key[7] = (char) (key[3] ^ 0x2d);
        key[11] = (char) (key[3] ^ 7);
        key[14] = (char) (key[4] ^ 6);
        key[1] = (char) (key[7] ^ 0x26);
        key[10] = (char) (key[4] ^ 0);
        key[6] = (char) (key[14] ^ 8);
        key[5] = (char) (key[6] ^ 9);
        key[2] = (char) (key[3] ^ 0x16);
        key[8] = (char) (key[5] ^ 0);
        key[13] = (char) (key[11] ^ 0x17);
        key[9] = (char) (key[4] ^ 0xd);
        key[15] = (char) (key[9] ^ 0x16);
        key[12] = (char) (key[9] ^ 5);
        key[0] = (char) (key[10] ^ 0x1e);
        redirectUrl = getIntent().getExtras()
                .getString(new String(key).intern(), null);

        key = new char[17];
        key[0] = (char) (0x1b3d ^ 0x1b4e);
        key[8] = (char) (key[0] ^ 0x3a);
        key[4] = (char) (key[0] ^ 0x24);
        key[3] = (char) (key[8] ^ 0x2a);
        key[5] = (char) (key[4] ^ 0x38);
        key[12] = (char) (key[8] ^ 0x2a);
        key[6] = (char) (key[8] ^ 0x3b);
        key[14] = (char) (key[5] ^ 0x1b);
        key[2] = (char) (key[4] ^ 0x32);
        key[7] = (char) (key[12] ^ 7);
        key[16] = (char) (key[2] ^ 0x17);
        key[13] = (char) (key[3] ^ 2);
        key[1] = (char) (key[8] ^ 0x39);
        key[11] = (char) (key[8] ^ 0x20);
        key[15] = (char) (key[8] ^ 0x26);
        key[9] = (char) (key[12] ^ 0xd);
        key[10] = (char) (key[1] ^ 0x14);
        callbackTag = getIntent().getExtras()
                .getString(new String(key).intern(), null);

        TextView title = (TextView) findViewById(R.id.toolbar_title);
        title.setText(getResources().getString(R.string.pre_auth_title));


        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The toolbar may be absent from the layout; when present, its up arrow is routed through
        // onSupportNavigateUp into the same back handling.
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.mipmap.ic_navigate_before_red_24dp);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Delegating here makes the up arrow and the system back key produce identical results.
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        submitting = false;
        // There are three outcomes. A kept result carrying the checked extra is returned with its
        // Error's code as the result code. A kept result without that extra is returned with
        // RESULT_OK. With no kept result, a cancellation is built.
        if (pendingResult != null) {
            char[] key = new char[5];
            key[0] = (char) (0xffffc409 ^ 0xffffc46c);
            key[4] = (char) (key[0] ^ 0x17);
            key[1] = (char) (key[0] ^ 0x17);
            key[3] = (char) (key[0] ^ 0xa);
            key[2] = (char) (key[3] ^ 0x1d);
            if (pendingResult.hasExtra(new String(key).intern())) {
                key = new char[5];
                key[3] = (char) (0x347 ^ 0x328);
                key[4] = (char) (key[3] ^ 0x1d);
                key[1] = (char) (key[4] ^ 0);
                key[2] = (char) (key[1] ^ 0);
                key[0] = (char) (key[2] ^ 0x17);
                // The extra is cast to Error and its code becomes the result code, so a result
                // kept with code 3 is returned as setResult(3, pendingResult).
                setResult(((Error)pendingResult.getSerializableExtra(new String(key).intern())).getCode(), pendingResult);
                finish();
            } else {
                setResult(Activity.RESULT_OK, pendingResult);
                finish();
            }
        } else {
            // Nothing was kept, so the caller gets a boolean extra set to false and an Error
            // copied from the SDK's USER_CANCELLED code and message.
            Intent resultIntent = new Intent();
            char[] key = new char[14];
            key[7] = (char) (0xffffe945 ^ 0xffffe936);
            key[12] = (char) (key[7] ^ 0x1c);
            key[4] = (char) (key[12] ^ 0x1d);
            key[10] = (char) (key[12] ^ 0x1b);
            key[9] = (char) (key[7] ^ 0x10);
            key[2] = (char) (key[7] ^ 0);
            key[8] = (char) (key[9] ^ 2);
            key[13] = (char) (key[7] ^ 0x1d);
            key[11] = (char) (key[10] ^ 0x1d);
            key[1] = (char) (key[11] ^ 8);
            key[6] = (char) (key[11] ^ 7);
            key[0] = (char) (key[6] ^ 6);
            key[3] = (char) (key[13] ^ 0x3a);
            key[5] = (char) (key[13] ^ 0xf);
            resultIntent.putExtra(new String(key).intern(), false);
            Error error = new Error();
            error.setCode(com.qualevik.fido.client.sdk.core.Error.USER_CANCELLED.getCode());
            error.setMessage(com.qualevik.fido.client.sdk.core.Error.USER_CANCELLED.getMessage());
            key = new char[5];
            key[4] = (char) (0xffff8063 ^ 0xffff8011);
            key[0] = (char) (key[4] ^ 0x17);
            key[3] = (char) (key[4] ^ 0x1d);
            key[1] = (char) (key[4] ^ 0);
            key[2] = (char) (key[0] ^ 0x17);
            resultIntent.putExtra(new String(key).intern(), error);
            // The error's own code is used as the result code rather than RESULT_CANCELED, the
            // same way onError and onActivityResult report failures.
            setResult(error.getCode(), resultIntent);
            finish();
        }
    }

    @Override
    public void attachBaseContext(Context newBase){
        // Each context is wrapped by LocaleHelper with the value PreferenceHelper returns before
        // the superclass receives it, so the activity's resources come from the wrapped context.
        Context context = LocaleHelper.wrapContext(newBase, PreferenceHelper.getLocalizedValue(newBase));
        super.attachBaseContext(context);
    }

    @Override
    public void onUafInitialiseComplete() {

    }

    @Override
    public void onUafInitialiseFailed(int code, String description) {
        // The SDK's own code and description are not passed on; the caller only sees
        // SDK_NOT_INITIALIZE through onError.
        Error error = Error.SDK_NOT_INITIALIZE;
        onError(error);
    }

    @Override
    public void onError(Error error) {
        // Puts the error into a fresh intent under a built key, uses the error's code as the
        // result code and finishes.
        Intent result = new Intent();
        char[] key = new char[5];
        key[1] = (char) (0xffffbfef ^ 0xffffbf9d);
        key[4] = (char) (key[1] ^ 0);
        key[0] = (char) (key[4] ^ 0x17);
        key[3] = (char) (key[1] ^ 0x1d);
        key[2] = (char) (key[4] ^ 0);
        result.putExtra(new String(key).intern(), error);
        setResult(error.getCode(), result);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Clearing the flag lets the user tap again when a result is kept rather than returned.
        submitting = false;
        char[] key = new char[5];
        key[1] = (char) (0x653e ^ 0x654c);
        key[0] = (char) (key[1] ^ 0x17);
        key[4] = (char) (key[0] ^ 0x17);
        key[2] = (char) (key[4] ^ 0);
        key[3] = (char) (key[1] ^ 0x1d);
        // A result with the checked extra is treated as an error. Code 3 is kept for onBackPressed
        // and leaves the screen open. Any other code finishes at once, for example code 5 becomes
        // setResult(5, data) followed by finish().
        if (data.hasExtra(new String(key).intern())) {
            key = new char[5];
            key[0] = (char) (0xffffff73 ^ 0xffffff16);
            key[4] = (char) (key[0] ^ 0x17);
            key[1] = (char) (key[0] ^ 0x17);
            key[3] = (char) (key[0] ^ 0xa);
            key[2] = (char) (key[3] ^ 0x1d);
            Error error = (Error)data.getSerializableExtra(new String(key).intern());
            if (error.getCode() == 3) {
                pendingResult = data;
            } else {
                setResult(error.getCode(), data);
                finish();
            }
        } else {
            key = new char[11];
            key[3] = (char) (0xffffe2f4 ^ 0xffffe297);
            key[5] = (char) (key[3] ^ 0x33);
            key[4] = (char) (key[3] ^ 8);
            key[1] = (char) (key[4] ^ 3);
            key[8] = (char) (key[4] ^ 2);
            key[9] = (char) (key[1] ^ 0xb);
            key[6] = (char) (key[8] ^ 6);
            key[10] = (char) (key[9] ^ 0x1a);
            key[2] = (char) (key[6] ^ 0xa);
            key[0] = (char) (key[5] ^ 0x33);
            key[7] = (char) (key[2] ^ 9);
            // Without the error extra, the result is kept only when this second extra is missing.
            // If it is present, nothing is stored and the screen stays open with pendingResult
            // unchanged.
            if (!data.hasExtra(new String(key).intern())) {
                pendingResult = data;
            }
        }
    }

    /**
     * Launches authentication with the values from onCreate and request code 21, whose result
     * returns through onActivityResult; the one-character argument is built inline from its own
     * constant expression.
     */
    public void transaction(View v) {
        if (submitting) return;
        submitting = true;

        OfflineAuthLauncher.startAuthentication(sessionToken, "", accountName,
                new String(new char[]{(char) (0xfffff7e5 ^ (57 - 491623666 ^ 0xa92e9cf6))}).intern(),
                true, allowFallback, requireBiometric, redirectUrl, callbackTag, false,
                "", this, 21);
    }

    /**
     * Uses the same guard and call as transaction, differing only in how its one-character
     * argument is computed. onActivityResult ignores requestCode, so results from either button
     * are handled alike.
     */
    public void login(View v) {
        if (submitting) return;
        submitting = true;

        OfflineAuthLauncher.startAuthentication(sessionToken, "", accountName,
                new String(new char[]{(char) (0xffffd5b6 ^ (2079778790 - 1512837554 - 79))}).intern(),
                true, allowFallback, requireBiometric, redirectUrl, callbackTag, false,
                "", this, 21);
    }

    /**
     * Shows a dialog whose WebView renders the Base64-decoded clientId, with the MIME type and
     * encoding strings built character by character like the extra keys.
     */
    public void securityTips(View v){
        final Dialog tipsDialog = new Dialog(PreAuthentication.this);
        tipsDialog.setContentView(R.layout.tlk_pre_auth_tips);
        WebView tips = (WebView) tipsDialog.findViewById(R.id.tips);
        WebSettings webSettings = tips.getSettings();
        webSettings.setJavaScriptEnabled(true);
        char[] mimeType = new char[9];
        mimeType[6] = (char) (0xffff86f8 ^ 0xffff868c);
        mimeType[1] = (char) (mimeType[6] ^ 0x11);
        mimeType[5] = (char) (mimeType[6] ^ 0x1c);
        mimeType[2] = (char) (mimeType[5] ^ 0x10);
        mimeType[8] = (char) (mimeType[1] ^ 9);
        mimeType[4] = (char) (mimeType[6] ^ 0x5b);
        mimeType[7] = (char) (mimeType[6] ^ 0x19);
        mimeType[0] = (char) (mimeType[7] ^ 0x19);
        mimeType[3] = (char) (mimeType[2] ^ 0xc);
        char[] encoding = new char[5];
        encoding[1] = (char) (0x5929 ^ 0x597d);
        encoding[4] = (char) (encoding[1] ^ 0x6c);
        encoding[0] = (char) (encoding[4] ^ 0x6d);
        encoding[2] = (char) (encoding[1] ^ 0x12);
        encoding[3] = (char) (encoding[2] ^ 0x6b);
        // The decoded bytes become a String in the platform default charset, and empty strings are
        // passed as the base URL and history URL.
        tips.loadDataWithBaseURL("", new String(Base64.decode(clientId.getBytes(), Base64.NO_WRAP)),
                new String(mimeType).intern(), new String(encoding).intern(), "");
        ImageView closeBtn = (ImageView) tipsDialog.findViewById(R.id.closeBtn);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipsDialog.dismiss();
            }
        });
        // Touches outside the dialog are ignored, so the close button or the back key must dismiss
        // it.
        tipsDialog.setCanceledOnTouchOutside(false);


        Window window = tipsDialog.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // 0.7 dims the activity behind the dialog to 70 percent darkness.
        window.setDimAmount(0.7f);
        tipsDialog.show();

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams wl = new WindowManager.LayoutParams();
        // The shown window's attributes are copied and then overridden. Width fills the screen and
        // height is 80 percent of the display, so a 2000-pixel-tall screen gives (int)(2000 *
        // 0.8F) = 1600 pixels, centred.
        wl.copyFrom(tipsDialog.getWindow().getAttributes());
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = (int) (dm.heightPixels * 0.8F);
        wl.gravity = Gravity.CENTER;
        tipsDialog.getWindow().setAttributes(wl);
    }
}
