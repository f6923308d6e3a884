/*
 * Runs a FIDO UAF registration screen that starts the UAF SDK, reads Base64 registration data from
 * its launching intent, and returns the outcome to the caller through setResult and finish.
 * onCreate starts the SDK asynchronously, and onUafInitialiseComplete then carries the whole flow.
 * That flow decodes the registration info, uses parseAaidList on the payload to decide whether to
 * register and whether to configure storage, and may prepare key material. It can show a consent
 * dialog, and it calls registration, which builds an OfflineAuthRegistration task. That task
 * reports back through onRegistered or onError, and both of those finish the activity. The regInfo
 * and authType fields, plus the static session id, carry state between these steps.
 */
package com.telletro.boc.sotp.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;

import com.qualevik.fido.client.sdk.core.IUafInitialiseCallback;
import com.qualevik.fido.client.sdk.exception.UafProcessingException;
import com.qualevik.fido.client.sdk.model.AuthenticatorReg;
import com.qualevik.sdk.authenticator.authenticator.FingerprintAuthenticator;
import com.qualevik.sdk.crypto.exception.SecurityFactoryException;
import com.qualevik.sdk.crypto.CryptoSession;
import com.qualevik.sdk.crypto.SecurityFactoryProvider;
import com.ixdario.uaf.offlineauth.AuthStorage;
import com.ixdario.uaf.offlineauth.SecureStorageFactory;
import com.ixdario.uaf.offlineauth.PreferenceHelper;
import com.ixdario.uaf.offlineauth.UafSdkManager;
import com.ixdario.uaf.offlineauth.JsonConverter;
import com.ixdario.uaf.offlineauth.UafResponse;
import com.ixdario.uaf.offlineauth.AuthRequestParams;
import com.ixdario.uaf.offlineauth.OfflineAuthRegistration;
import com.ixdario.uaf.offlineauth.ResponseStringEditor;
import com.ixdario.uaf.offlineauth.FingerprintAuthHelper;
import com.ixdario.uaf.offlineauth.LocaleHelper;
import com.ixdario.uaf.offlineauth.RsaKeyManager;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ncb.com.R;
import com.telletro.boc.authapp.task.IOperationErrorCallback;
import com.telletro.boc.sotp.fragment.CustomAuthFingerprintFragment;

import java.io.UnsupportedEncodingException;
import java.security.KeyPair;
import java.security.KeyStoreException;
import java.security.PublicKey;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own SDK-init callback, registration listener and error callback, so every outcome
 * arrives here. The activity never calls setContentView, so what the user sees comes only from the
 * dialogs it builds at runtime.
 */
public class RegistrationActivity extends AppCompatActivity implements IUafInitialiseCallback, OfflineAuthRegistration.RegistrationListener, IOperationErrorCallback {

    /**
     * One converter is used both to parse the incoming registration info and to serialize the
     * successful response in onRegistered.
     */
    private JsonConverter jsonHelper = new JsonConverter();
    /**
     * Set in onUafInitialiseComplete, and null when the extra is missing, blank or unparsable.
     * registration() later rewrites its payload, and it is set back to null if that step throws.
     * Its user id is read during authenticator matching.
     */
    private UafResponse regInfo;
    /**
     * Full-screen consent dialog, created only when authType matches a given code and an SDK
     * authenticator is present.
     */
    private Dialog regDialog;
    /**
     * Taken from the registration info's authenticator AAID and compared against one-character
     * codes. The consent dialog's "later" button or the fallback branch can replace it before
     * registration() runs.
     */
    private String authType;
    /**
     * Filled from the registration info's token id and loaded as a URL by info(). It stays null
     * when no registration info was decoded.
     */
    private String termsUrl;
    /**
     * Created only on the manufacturer-specific path in onUafInitialiseComplete, so onPause has to
     * null-check it.
     */
    private FingerprintAuthHelper fingerprintHelper;
    /**
     * Dialog that shows the terms page. It is rebuilt on every info() call.
     */
    private Dialog termsDialog;
    /**
     * Static, so the value outlives this activity instance and is shared across the process. It is
     * written only when registration info was decoded, and otherwise an earlier value stays in
     * place.
     */
    private static String sessionId;

    /**
     * Publishes this class to the fingerprint fragment and starts asynchronous SDK initialisation.
     * Nothing else happens until onUafInitialiseComplete or onUafInitialiseFailed is called back.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The fragment holds the host class in a static field, so it is set before any fragment
        // work can start.
        CustomAuthFingerprintFragment.hostClass = getClass();
        // This activity is passed both as the Context and as the IUafInitialiseCallback that
        // receives the outcome.
        UafSdkManager.initialise(this, this);
    }

    /**
     * Stops an ongoing fingerprint scan when the activity leaves the foreground, so the sensor is
     * not held in the background.
     */
    @Override
    protected void onPause() {
        super.onPause();

        if (fingerprintHelper != null) {
            fingerprintHelper.cancelAuthentication();
        }
    }

    /**
     * Success path of the registration task. It packs the raw JSON string and a Base64 copy of the
     * serialized response into the result intent, then returns RESULT_OK.
     */
    @Override
    public void onRegistered(AuthRequestParams resp, String jsonString) {
        Intent result = new Intent();
        char[] extraKeyChars = new char[8];
        // Builds the first extra key one char at a time: one slot is seeded by XOR of two
        // literals, and each remaining slot is an earlier slot XORed with a small constant. The
        // order of the assignments matters, because each line reads a slot filled before it.
        extraKeyChars[3] = (char) (0x7786 ^ 0x77ee);
        extraKeyChars[4] = (char) (extraKeyChars[3] ^ 0x3c);
        extraKeyChars[6] = (char) (extraKeyChars[4] ^ 0x24);
        extraKeyChars[1] = (char) (extraKeyChars[4] ^ 0x21);
        extraKeyChars[0] = (char) (extraKeyChars[6] ^ 0x11);
        extraKeyChars[7] = (char) (extraKeyChars[4] ^ 0x31);
        extraKeyChars[2] = (char) (extraKeyChars[1] ^ 1);
        extraKeyChars[5] = (char) (extraKeyChars[2] ^ 0xd);
        // The caller receives the listener's JSON string unchanged under this key.
        result.putExtra(new String(extraKeyChars).intern(), jsonString);
        // Serializes the AuthRequestParams object with the same converter that parsed the incoming
        // info.
        String json = jsonHelper.toJson(resp);
        try {
            char[] jsonKeyChars = new char[8];
            // The 0xffff upper halves of both literals cancel in the XOR, and the char cast keeps
            // only the low 16 bits.
            jsonKeyChars[0] = (char) (0xffffe89f ^ 0xffffe8ed);
            jsonKeyChars[5] = (char) (jsonKeyChars[0] ^ 0x1c);
            jsonKeyChars[4] = (char) (jsonKeyChars[5] ^ 1);
            jsonKeyChars[2] = (char) (jsonKeyChars[0] ^ 1);
            jsonKeyChars[6] = (char) (jsonKeyChars[0] ^ 1);
            jsonKeyChars[1] = (char) (jsonKeyChars[0] ^ 0x17);
            jsonKeyChars[3] = (char) (jsonKeyChars[5] ^ 0x1e);
            jsonKeyChars[7] = (char) (jsonKeyChars[5] ^ 0xb);
            String jsonKey = new String(jsonKeyChars).intern();
            // Assembles a charset name for getBytes, built the same way as the keys.
            char[] charsetChars = new char[5];
            charsetChars[0] = (char) (0x7f6b ^ 0x7f3e);
            charsetChars[3] = (char) (charsetChars[0] ^ 0x78);
            charsetChars[2] = (char) (charsetChars[0] ^ 0x13);
            charsetChars[4] = (char) (charsetChars[0] ^ 0x6d);
            charsetChars[1] = (char) (charsetChars[3] ^ 0x79);
            // URL_SAFE swaps '+' and '/' for '-' and '_', and NO_WRAP suppresses line breaks, so
            // the value is one token. Padding is kept, so for example 10 bytes become 16 chars
            // ending in "==".
            result.putExtra(jsonKey, Base64.encodeToString(json.getBytes(new String(charsetChars).intern()), Base64.URL_SAFE | Base64.NO_WRAP));
        } catch (UnsupportedEncodingException e) {
            // If the charset is rejected, only the second extra is missing, and the activity still
            // finishes with RESULT_OK and the first extra.
            e.printStackTrace();
        }

        // Passes the intent back to the caller and closes the activity. Back presses are ignored,
        // so this method and onError are the normal exits.
        setResult(RESULT_OK, result);
        finish();
    }

    /**
     * Failure path for the registration task and for every local check. The caller gets the Error
     * object as an extra, and the error's own code is used as the result code.
     */
    @Override
    public void onError(com.telletro.boc.authapp.model.Error err) {
        Intent result = new Intent();
        char[] errorKeyChars = new char[5];
        errorKeyChars[1] = (char) (0xffffa00a ^ 0xffffa078);
        errorKeyChars[3] = (char) (errorKeyChars[1] ^ 0x1d);
        errorKeyChars[2] = (char) (errorKeyChars[3] ^ 0x1d);
        errorKeyChars[4] = (char) (errorKeyChars[1] ^ 0);
        errorKeyChars[0] = (char) (errorKeyChars[1] ^ 0x17);
        // putExtra stores the Error model itself, not a string form, under the assembled key.
        result.putExtra(new String(errorKeyChars).intern(), err);

        // The result code comes from err.getCode(), so callers must tell outcomes apart by
        // resultCode, not by RESULT_OK or RESULT_CANCELED alone.
        setResult(err.getCode(), result);
        finish();
    }

    /**
     * Wraps the base context with the locale stored in preferences before the activity's resources
     * are resolved, so dialog layouts and strings follow that stored language.
     */
    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.wrapContext(newBase, PreferenceHelper.getLocalizedValue(newBase)));
    }

    /**
     * Main flow once the SDK is ready. It decodes the registration info, then sets two flags from
     * the AAIDs found in the payload. skipReg, when still true, means no registration is needed.
     * isDaonError, when true, means configureDaonSdk is skipped. A set of one-character codes then
     * either ends the activity with AUTHENTICATOR_NOT_FOUND or leads to registration, with or
     * without the consent dialog.
     */
    @Override
    public void onUafInitialiseComplete() {
        boolean skipReg = false;
        boolean isDaonError = false;

        // getExtras() is dereferenced without a check, so the launching intent is expected to
        // carry extras.
        Bundle extras = getIntent().getExtras();
        char[] infoKeyChars = new char[18];
        infoKeyChars[1] = (char) (0xffffca67 ^ 0xffffca0e);
        infoKeyChars[8] = (char) (infoKeyChars[1] ^ 0x1a);
        infoKeyChars[13] = (char) (infoKeyChars[1] ^ 0x19);
        infoKeyChars[14] = (char) (infoKeyChars[13] ^ 0x1f);
        infoKeyChars[16] = (char) (infoKeyChars[8] ^ 0);
        infoKeyChars[4] = (char) (infoKeyChars[16] ^ 0x16);
        infoKeyChars[2] = (char) (infoKeyChars[4] ^ 0xa);
        infoKeyChars[11] = (char) (infoKeyChars[13] ^ 0x15);
        infoKeyChars[9] = (char) (infoKeyChars[11] ^ 0x11);
        infoKeyChars[6] = (char) (infoKeyChars[11] ^ 0x10);
        infoKeyChars[7] = (char) (infoKeyChars[2] ^ 0xa);
        infoKeyChars[3] = (char) (infoKeyChars[16] ^ 0x21);
        infoKeyChars[5] = (char) (infoKeyChars[16] ^ 2);
        infoKeyChars[17] = (char) (infoKeyChars[11] ^ 0);
        infoKeyChars[15] = (char) (infoKeyChars[6] ^ 0x1b);
        infoKeyChars[12] = (char) (infoKeyChars[4] ^ 0x16);
        infoKeyChars[0] = (char) (infoKeyChars[11] ^ 3);
        infoKeyChars[10] = (char) (infoKeyChars[14] ^ 0x3d);
        // The default of null makes a missing key flow into the blank check below instead of
        // throwing.
        String info = extras.getString(new String(infoKeyChars).intern(), null);

        // Cleared first, so any earlier value cannot survive when the new extra is missing or bad.
        regInfo = null;
        if (!PreferenceHelper.isNullOrBlank(info)) {
            try {
                // This is a URL-safe Base64 decode followed by a String built with the platform
                // default charset (UTF-8 on Android). Either step, or the JSON parse, throwing
                // leaves regInfo null.
                String decrypted = new String(Base64.decode(info, Base64.URL_SAFE));
                regInfo = jsonHelper.fromJson(decrypted, UafResponse.class);
            }
            catch (Exception e) {
                e.printStackTrace();
                regInfo = null;
            }
        }

        // With no registration info, both flags stay false and authType stays null. Later
        // comparisons put the constant first (equals or equalsIgnoreCase on the literal), so a
        // null authType falls through to the fallback branch instead of throwing.
        if (regInfo != null) {
            // Starts out assuming registration can be skipped. The checks below clear this flag as
            // soon as an AAID outside the two accepted codes shows up.
            skipReg = true;
            // regInfo.getPayload() is parsed as a JSON list here, and the same value is passed as the
            // challenge in registration().
            if (!regInfo.isCancelled() && regInfo.getPayload() != null) {
                // parseAaidList always returns an array, which may be empty, so a parse failure
                // here appears as zero entries.
                String[] aaids = parseAaidList(regInfo.getPayload());
                if(aaids != null) {
                    // Presumed true until an accepted AAID appears. With an empty array both flags
                    // stay true, so authType alone decides whether the activity ends with
                    // AUTHENTICATOR_NOT_FOUND.
                    isDaonError = true;

                    // The flags depend on the whole list, not on one entry. For example,
                    // [accepted, other] ends with isDaonError false (from the first entry) and
                    // skipReg false (from the second). [accepted] alone leaves skipReg true.
                    for (String aaid : aaids) {
                        if (aaid != null) {
                            char[] firstAaidChars = new char[9];
                            firstAaidChars[6] = (char) (0x3206 ^ 0x3235);
                            firstAaidChars[0] = (char) (firstAaidChars[6] ^ 0x77);
                            firstAaidChars[8] = (char) (firstAaidChars[6] ^ 2);
                            firstAaidChars[7] = (char) (firstAaidChars[0] ^ 0x74);
                            firstAaidChars[5] = (char) (firstAaidChars[8] ^ 1);
                            firstAaidChars[3] = (char) (firstAaidChars[8] ^ 8);
                            firstAaidChars[4] = (char) (firstAaidChars[0] ^ 0x67);
                            firstAaidChars[1] = (char) (firstAaidChars[8] ^ 5);
                            firstAaidChars[2] = (char) (firstAaidChars[6] ^ 3);
                            // The AAID is compared against two fixed nine-character values. Only
                            // an exact, case-sensitive match counts as accepted.
                            if (!new String(firstAaidChars).intern().equals(aaid)) {
                                char[] secondAaidChars = new char[9];
                                secondAaidChars[6] = (char) (0xffffdfa7 ^ 0xffffdf94);
                                secondAaidChars[0] = (char) (secondAaidChars[6] ^ 0x77);
                                secondAaidChars[8] = (char) (secondAaidChars[0] ^ 0x76);
                                secondAaidChars[5] = (char) (secondAaidChars[0] ^ 0x74);
                                secondAaidChars[7] = (char) (secondAaidChars[0] ^ 0x74);
                                secondAaidChars[2] = (char) (secondAaidChars[5] ^ 0);
                                secondAaidChars[1] = (char) (secondAaidChars[0] ^ 0x70);
                                secondAaidChars[3] = (char) (secondAaidChars[5] ^ 9);
                                secondAaidChars[4] = (char) (secondAaidChars[5] ^ 0x13);
                                // Any AAID outside both values forces registration, and the loop
                                // moves on without touching isDaonError.
                                if (!new String(secondAaidChars).intern().equals(aaid)) {
                                    skipReg = false;
                                    continue;
                                }
                            }
                            // Reached only for an accepted AAID. Once cleared, isDaonError stays
                            // false for the rest of the loop.
                            isDaonError = false;
                        }
                    }
                } else {
                    isDaonError = true;
                }
            } else {
                // A cancelled response or one with no payload always goes through full
                // registration with storage configuration.
                skipReg = false;
                isDaonError = false;
            }

            // Read even when the payload was empty, because the code checks below and the dialog
            // choice depend on it.
            authType = regInfo.getAuthenticatorAaid();
            termsUrl = regInfo.getTokenId();
            // Stored statically so other classes can read it through getSessionId().
            setSessionId(regInfo.getSessionId());
        }

        // When registration would be skipped, two one-character codes still end the flow with
        // AUTHENTICATOR_NOT_FOUND. This branch dereferences authType, so it relies on regInfo
        // having supplied one.
        if (skipReg) {
            char[] typeChars = {(char) (0xcc5 ^ 0xc87)};
            if (this.authType.equals(new String(typeChars).intern())) {
                this.onError(com.telletro.boc.authapp.model.Error.AUTHENTICATOR_NOT_FOUND);
                return;
            }
            char[] otherTypeChars = {(char) (0x41ea ^ 0x41ac)};
            if (this.authType.equals(new String(otherTypeChars).intern())) {
                this.onError(com.telletro.boc.authapp.model.Error.AUTHENTICATOR_NOT_FOUND);
                return;
            }
        }

        // A second pair of codes is rejected when no accepted AAID was found. The return
        // statements make sure only one onError call happens.
        if (isDaonError) {
            char[] typeChars = {(char) (0x584a ^ 0x5808)};
            if (this.authType.equals(new String(typeChars).intern())) {
                this.onError(com.telletro.boc.authapp.model.Error.AUTHENTICATOR_NOT_FOUND);
                return;
            }
            char[] otherTypeChars = {(char) (0x2651 ^ 0x2601)};
            if (this.authType.equals(new String(otherTypeChars).intern())) {
                this.onError(com.telletro.boc.authapp.model.Error.AUTHENTICATOR_NOT_FOUND);
                return;
            }
        }

        // Storage setup runs whenever an accepted AAID was seen, or when the payload was missing
        // or cancelled.
        if (!isDaonError) {
            configureDaonSdk();
        }

        // Key and fingerprint preparation run only when registration was not ruled out above.
        if (!skipReg) {
            initAuthenticatorSdk();

            char[] manufacturerChars = new char[6];
            manufacturerChars[0] = (char) (0xfffff2fb ^ 0xfffff293);
            manufacturerChars[4] = (char) (manufacturerChars[0] ^ 0xd);
            manufacturerChars[3] = (char) (manufacturerChars[0] ^ 0x1f);
            manufacturerChars[5] = (char) (manufacturerChars[4] ^ 0xc);
            manufacturerChars[2] = (char) (manufacturerChars[3] ^ 0x16);
            manufacturerChars[1] = (char) (manufacturerChars[0] ^ 0x1d);
            // The manufacturer check ignores case. Only on a matching device is a fingerprint scan
            // started here, and onPause cancels it.
            if (Build.MANUFACTURER.equalsIgnoreCase(new String(manufacturerChars).intern())) {
                fingerprintHelper = new FingerprintAuthHelper(this);
                fingerprintHelper.startAuthentication();
            }
        }

        char[] dialogTypeChars = {(char) (0x169e ^ 0x16dc)};
        // The constant is compared first, so a null authType is safe. The dialog appears only if
        // an SDK authenticator for one of two AAIDs is also available.
        if (new String(dialogTypeChars).intern().equals(this.authType) && hasSdkAuthenticator()) {
            // A full-screen theme is used, but the FULLSCREEN flag is cleared further down, so the
            // status bar stays visible.
            regDialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
            regDialog.setContentView(R.layout.tlk_reg);

            Button regLaterBtn = (Button)regDialog.findViewById(R.id.regLaterBtn);
            Button agreeToRegBtn = (Button)regDialog.findViewById(R.id.agreeToRegBtn);

            // "Later" acts only when authType still equals the given one-character code. It then
            // switches authType to another code and registers with that instead.
            regLaterBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    char[] currentTypeChars = {(char) (0xffffb348 ^ 0xffffb30a)};
                    // If the guard fails, the dialog stays open, because the dismiss call is
                    // inside the if.
                    if (RegistrationActivity.this.authType.equals(new String(currentTypeChars).intern())) {
                        regDialog.dismiss();
                        char[] laterTypeChars = {(char) (0x6da0 ^ 0x6df0)};
                        // Changes the field as well as the argument, so any later read of authType
                        // sees the new code.
                        authType = new String(laterTypeChars).intern();
                        registration(authType);
                    }
                }
            });

            // Agreeing registers with the authType chosen earlier in the flow.
            agreeToRegBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    regDialog.dismiss();

                    registration(authType);
                }
            });

            Toolbar toolbar = (Toolbar)regDialog.findViewById(R.id.toolbar);
            toolbar.setNavigationIcon(R.mipmap.ic_navigate_before_red_24dp);
            // The toolbar arrow is the only way to back out, because Back is ignored and the
            // dialog cannot be cancelled. It reports USER_CANCEL_REGISTRATION to the caller.
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    regDialog.dismiss();

                    onError(com.telletro.boc.authapp.model.Error.USER_CANCEL_REGISTRATION);
                }
            });

            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(regDialog.getWindow().getAttributes());
            // Bitwise AND with the complement clears only FLAG_FULLSCREEN and leaves the theme's
            // other window flags as they were.
            lp.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
            regDialog.getWindow().setAttributes(lp);

            // Together, these two calls mean the dialog can close only through one of its three
            // buttons.
            regDialog.setCancelable(false);
            regDialog.setCanceledOnTouchOutside(false);
            regDialog.show();
        }
        else {
            // Without the dialog, registration still runs. It uses authType when it matches the
            // given code, ignoring case, and a fixed fallback code otherwise, including when
            // authType is null.
            char[] directTypeChars = {(char) (0x1782 ^ 0x17c4)};
            if (new String(directTypeChars).intern().equalsIgnoreCase(this.authType)) {
                registration(authType);
            }
            else {
                // Overwrites the field, so the fallback code also stays visible after registration
                // starts.
                char[] fallbackTypeChars = {(char) (0xffffe7f1 ^ 0xffffe7a1)};
                authType = new String(fallbackTypeChars).intern();
                registration(authType);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back is ignored on the registration page
    }

    /**
     * Shows the terms page from termsUrl in a dimmed dialog. Its public (View) signature is the
     * form that layout onClick handlers use.
     */
    public void info(View v) {
        // A new dialog is built on every call, so repeated taps replace the field's earlier
        // reference.
        termsDialog = new Dialog(this);
        termsDialog.setContentView(R.layout.tlk_reg_terms_and_conditions);

        final WebView termsWebView = (WebView)termsDialog.findViewById(R.id.terms_and_condition);
        termsWebView.setWebViewClient(new WebViewClient());
        // Setting a plain WebViewClient keeps link navigation inside this WebView instead of
        // handing it to an external browser.
        termsWebView.loadUrl(termsUrl);

        ImageView closeBtn = (ImageView)termsDialog.findViewById(R.id.closeBtn);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                termsDialog.dismiss();
            }
        });

        termsDialog.setCanceledOnTouchOutside(false);
        // FLAG_DIM_BEHIND must be set for the dim amount to have any effect. At 0.7 the screen
        // behind is darkened by 70%.
        termsDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        termsDialog.getWindow().setDimAmount(0.7f);
        // The size is applied after show(), starting from the window's current attributes. The
        // width, height and gravity set below then override the layout's defaults.
        termsDialog.show();

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(termsDialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Height is 80% of the display height, cast down to an int. For example, 2000 px gives
        // 1600 px, and 1999 px gives 1599 (1599.2 truncated).
        lp.height = (int)(displayMetrics.heightPixels * 0.8f);
        lp.gravity = Gravity.CENTER;
        termsDialog.getWindow().setAttributes(lp);
    }

    /**
     * Collects four string extras from the launching intent and, when registration info exists,
     * binds the challenge to a device key. It does this by adding a Base64 SHA-256 hash of that
     * key's public part to the payload. It then starts OfflineAuthRegistration, which reports back
     * through onRegistered or onError.
     */
    private void registration(String authType) {
        // Each of the four lookups defaults to null, so a missing key is passed to the task as
        // null rather than throwing.
        Bundle b = getIntent().getExtras();

        char[] cinfoKeyChars = new char[3];
        cinfoKeyChars[0] = (char) (0x4a2c ^ 0x4a4f);
        cinfoKeyChars[1] = (char) (cinfoKeyChars[0] ^ 0xa);
        cinfoKeyChars[2] = (char) (cinfoKeyChars[0] ^ 0xd);
        String cinfo = b.getString(new String(cinfoKeyChars).intern(), null);
        char[] hpkKeyChars = new char[7];
        hpkKeyChars[1] = (char) (0x33ea ^ 0x3382);
        hpkKeyChars[2] = (char) (hpkKeyChars[1] ^ 9);
        hpkKeyChars[4] = (char) (hpkKeyChars[2] ^ 0xf);
        hpkKeyChars[6] = (char) (hpkKeyChars[2] ^ 0xd);
        hpkKeyChars[3] = (char) (hpkKeyChars[1] ^ 6);
        hpkKeyChars[0] = (char) (hpkKeyChars[2] ^ 2);
        hpkKeyChars[5] = (char) (hpkKeyChars[1] ^ 0xd);
        String hpk = b.getString(new String(hpkKeyChars).intern(), null);
        char[] hashKeyChars = new char[11];
        hashKeyChars[10] = (char) (0x4546 ^ 0x4528);
        hashKeyChars[7] = (char) (hashKeyChars[10] ^ 1);
        hashKeyChars[9] = (char) (hashKeyChars[7] ^ 0xa);
        hashKeyChars[0] = (char) (hashKeyChars[9] ^ 1);
        hashKeyChars[2] = (char) (hashKeyChars[10] ^ 0x18);
        hashKeyChars[8] = (char) (hashKeyChars[9] ^ 0xe);
        hashKeyChars[3] = (char) (hashKeyChars[2] ^ 0x1f);
        hashKeyChars[1] = (char) (hashKeyChars[2] ^ 0x13);
        hashKeyChars[5] = (char) (hashKeyChars[2] ^ 0x13);
        hashKeyChars[4] = (char) (hashKeyChars[7] ^ 0xc);
        hashKeyChars[6] = (char) (hashKeyChars[4] ^ 0x37);
        String phoneIdPrintHash = b.getString(new String(hashKeyChars).intern(), null);
        char[] ftkdKeyChars = new char[5];
        ftkdKeyChars[1] = (char) (0xffffbd57 ^ 0xffffbd27);
        ftkdKeyChars[0] = (char) (ftkdKeyChars[1] ^ 0x11);
        ftkdKeyChars[4] = (char) (ftkdKeyChars[0] ^ 5);
        ftkdKeyChars[2] = (char) (ftkdKeyChars[1] ^ 0);
        ftkdKeyChars[3] = (char) (ftkdKeyChars[2] ^ 0x39);
        String ftkd = b.getString(new String(ftkdKeyChars).intern(), null);

        // Without registration info, no keys are touched and the task is given null.
        if (this.regInfo != null) {
            try {
                // The original payload is captured before it is replaced below.
                String challenge = this.regInfo.getPayload();

                char[] instanceKeyChars = new char[10];
                instanceKeyChars[7] = (char) (0x2b6e ^ 0x2b25);
                instanceKeyChars[1] = (char) (instanceKeyChars[7] ^ 0x1f);
                instanceKeyChars[3] = (char) (instanceKeyChars[1] ^ 6);
                instanceKeyChars[6] = (char) (instanceKeyChars[3] ^ 0xd);
                instanceKeyChars[2] = (char) (instanceKeyChars[3] ^ 0xd);
                instanceKeyChars[9] = (char) (instanceKeyChars[6] ^ 6);
                instanceKeyChars[5] = (char) (instanceKeyChars[6] ^ 0x1e);
                instanceKeyChars[4] = (char) (instanceKeyChars[5] ^ 0x12);
                instanceKeyChars[8] = (char) (instanceKeyChars[2] ^ 0x1a);
                instanceKeyChars[0] = (char) (instanceKeyChars[2] ^ 0x10);
                // Fetches an existing RSA key pair under one alias or creates a new one. The
                // boolean argument differs from the second call's, and its meaning lies inside
                // RsaKeyManager.
                KeyPair phoneIdpkKeyPair = RsaKeyManager.getOrCreateKeyPair(new String(instanceKeyChars).intern(), true);
                char[] optAuthKeyChars = new char[12];
                optAuthKeyChars[9] = (char) (0xffffd95f ^ 0xffffd914);
                optAuthKeyChars[7] = (char) (optAuthKeyChars[9] ^ 0xa);
                optAuthKeyChars[5] = (char) (optAuthKeyChars[7] ^ 0x13);
                optAuthKeyChars[0] = (char) (optAuthKeyChars[7] ^ 0x11);
                optAuthKeyChars[10] = (char) (optAuthKeyChars[0] ^ 0x15);
                optAuthKeyChars[1] = (char) (optAuthKeyChars[0] ^ 0x1f);
                optAuthKeyChars[2] = (char) (optAuthKeyChars[7] ^ 0x15);
                optAuthKeyChars[3] = (char) (optAuthKeyChars[2] ^ 4);
                optAuthKeyChars[6] = (char) (optAuthKeyChars[0] ^ 3);
                optAuthKeyChars[11] = (char) (optAuthKeyChars[6] ^ 0xa);
                optAuthKeyChars[4] = (char) (optAuthKeyChars[10] ^ 0x1a);
                optAuthKeyChars[8] = (char) (optAuthKeyChars[6] ^ 0xc);
                // Second key pair under a different alias. It is only checked for null here and
                // not used further in this method.
                KeyPair optAuthKeyPair = RsaKeyManager.getOrCreateKeyPair(new String(optAuthKeyChars).intern(), false);

                // Both pairs must exist. Otherwise the caller gets CANNOT_GENERATE_RSA_KEYPAIR and
                // no task is created.
                if ((phoneIdpkKeyPair == null) || (optAuthKeyPair == null)) {
                    this.onError(com.telletro.boc.authapp.model.Error.CANNOT_GENERATE_RSA_KEYPAIR);
                    return;
                }

                PublicKey phoneIdPublicKey = phoneIdpkKeyPair.getPublic();

                if (phoneIdPublicKey != null) {
                    // Hashes the encoded public key with okio's SHA-256, which always gives 32
                    // bytes.
                    byte[] pkHash = okio.ByteString.of(phoneIdPublicKey.getEncoded()).sha256().toByteArray();
                    char[] markerChars = new char[9];
                    markerChars[4] = (char) (0x5567 ^ 0x550e);
                    markerChars[2] = (char) (markerChars[4] ^ 0xb);
                    markerChars[8] = (char) (markerChars[4] ^ 0x10);
                    markerChars[5] = (char) (markerChars[4] ^ 0xa);
                    markerChars[7] = (char) (markerChars[2] ^ 7);
                    markerChars[3] = (char) (markerChars[4] ^ 5);
                    markerChars[6] = (char) (markerChars[8] ^ 0x32);
                    markerChars[1] = (char) (markerChars[4] ^ 0x1c);
                    markerChars[0] = (char) (markerChars[8] ^ 9);

                    // Replaces the payload with the challenge wrapped using the marker and the
                    // hash. 32 bytes in URL-safe, padded, unwrapped Base64 give 44 chars, the last
                    // one '='.
                    this.regInfo.setPayload(ResponseStringEditor.wrapWithMarkers(challenge, new String(markerChars).intern(), new String(Base64.encode(pkHash, Base64.URL_SAFE | Base64.NO_WRAP))));
                }
            }
            catch (Exception e) {
                // Any failure during key handling drops the registration info entirely, so the
                // task below receives null instead of an unbound challenge.
                e.printStackTrace();
                this.regInfo = null;
            }
        }

        // authType here is the parameter. The dialog and fallback paths also write the same value
        // to the field before calling.
        OfflineAuthRegistration regDaonTask = new OfflineAuthRegistration(cinfo, hpk, phoneIdPrintHash, ftkd, authType);
        regDaonTask.setErrorCallback((IOperationErrorCallback)this);
        regDaonTask.setListener((OfflineAuthRegistration.RegistrationListener)this);
        // Both callbacks are set before handleResult, so results from the task can reach this
        // activity.
        regDaonTask.handleResult(this.regInfo);
    }

    /**
     * Any initialisation failure becomes SDK_NOT_INITIALIZE. The SDK's error code and message are
     * not passed on.
     */
    @Override
    public void onUafInitialiseFailed(int pError, String pMessage) {
        this.onError(com.telletro.boc.authapp.model.Error.SDK_NOT_INITIALIZE);
    }

    /**
     * Reads the first element of a JSON array payload. It takes one AAID from a nested object and
     * the raw JSON of a second child, and asks the SDK for matching authenticators. It returns the
     * AAIDs of unregistered matches that equal one of four fixed values. The result is never null.
     * Non-array, empty or unparsable input gives an empty array.
     */
    private String[] parseAaidList(String sdkJson) {
        List<String> aaIds = new ArrayList<String>();

        // Any exception, including a failed JSON parse, is caught below. Whatever was already
        // collected is still returned.
        try {
            JsonParser daonJsonParser = new JsonParser();
            JsonElement sdkJsonElem = daonJsonParser.parse(sdkJson);

            // Only the array's first element is examined. Any further elements are ignored.
            if (sdkJsonElem.isJsonArray()) {
                if (sdkJsonElem.getAsJsonArray().size() > 0) {
                    JsonArray sdkJsonArray = sdkJsonElem.getAsJsonArray();
                    JsonElement sdkJsonArrayElem = sdkJsonArray.get(0);

                    char[] sdkKeyChars = new char[6];
                    sdkKeyChars[3] = (char) (0xffffa20a ^ 0xffffa26e);
                    sdkKeyChars[1] = (char) (sdkKeyChars[3] ^ 1);
                    sdkKeyChars[5] = (char) (sdkKeyChars[3] ^ 0x16);
                    sdkKeyChars[2] = (char) (sdkKeyChars[3] ^ 5);
                    sdkKeyChars[4] = (char) (sdkKeyChars[2] ^ 4);
                    sdkKeyChars[0] = (char) (sdkKeyChars[2] ^ 9);
                    // getJsonChild returns null for a missing key or a non-object, so the nested
                    // lookup only runs for an object child.
                    JsonElement daonSdkJsonElem = getJsonChild(sdkJsonArrayElem, new String(sdkKeyChars).intern());
                    String aaId = null;
                    String daonSdkAaid = null;
                    if (daonSdkJsonElem != null) {
                        char[] aaidKeyChars = new char[5];
                        aaidKeyChars[4] = (char) (0x69a4 ^ 0x69e0);
                        aaidKeyChars[0] = (char) (aaidKeyChars[4] ^ 0x25);
                        aaidKeyChars[2] = (char) (aaidKeyChars[4] ^ 0x34);
                        aaidKeyChars[1] = (char) (aaidKeyChars[4] ^ 0x34);
                        aaidKeyChars[3] = (char) (aaidKeyChars[2] ^ 0x39);
                        JsonElement daonSdkAaidElem = getJsonChild(daonSdkJsonElem, new String(aaidKeyChars).intern());
                        // Only a primitive child becomes the AAID hint. An object or array child
                        // leaves it null.
                        if ((daonSdkAaidElem != null) && (daonSdkAaidElem.isJsonPrimitive())) {
                            daonSdkAaid = daonSdkAaidElem.getAsString();
                        }
                    }

                    sdkJsonArrayElem = sdkJsonElem.getAsJsonArray().get(0);

                    char[] skipKeyChars = new char[6];
                    skipKeyChars[1] = (char) (0xffffaa92 ^ 0xffffaafd);
                    skipKeyChars[0] = (char) (skipKeyChars[1] ^ 0x1f);
                    skipKeyChars[4] = (char) (skipKeyChars[0] ^ 0x13);
                    skipKeyChars[3] = (char) (skipKeyChars[0] ^ 0x19);
                    skipKeyChars[2] = (char) (skipKeyChars[3] ^ 5);
                    skipKeyChars[5] = (char) (skipKeyChars[4] ^ 0x1a);
                    // This child is kept as an element, because recordRegisteredAuthenticators may
                    // need its structure later.
                    JsonElement skipAaidElem = getJsonChild(sdkJsonArrayElem, new String(skipKeyChars).intern());
                    String skipAaid = null;
                    if (skipAaidElem != null) {
                        // toString() on a JsonElement yields its JSON text, so an object child is
                        // passed on in serialized form with quotes and braces, not as a plain
                        // string.
                        skipAaid = skipAaidElem.toString();
                    }

                    // regInfo is known to be non-null here, because this method is reached only
                    // from the branch that checked it.
                    AuthenticatorReg[] authenticatorRegs = UafSdkManager.getFidoSdk()
                            .getMatchingAuthenticatorList(skipAaid, regInfo.getUserId(), daonSdkAaid);

                    if (authenticatorRegs != null) {
                        for (AuthenticatorReg authenticatorReg : authenticatorRegs) {
                            // Null entries, entries without an AAID, and already-registered
                            // authenticators are all skipped.
                            if ((authenticatorReg != null)
                                    && (authenticatorReg.getAaid() != null)
                                    && (authenticatorReg.isRegistered() == false)) {

                                String aaid = authenticatorReg.getAaid();
                                char[] firstAaidChars = new char[9];
                                firstAaidChars[1] = (char) (0xffffd9d4 ^ 0xffffd9e0);
                                firstAaidChars[5] = (char) (firstAaidChars[1] ^ 4);
                                firstAaidChars[4] = (char) (firstAaidChars[5] ^ 0x13);
                                firstAaidChars[2] = (char) (firstAaidChars[1] ^ 4);
                                firstAaidChars[8] = (char) (firstAaidChars[1] ^ 5);
                                firstAaidChars[3] = (char) (firstAaidChars[4] ^ 0x1a);
                                firstAaidChars[0] = (char) (firstAaidChars[8] ^ 0x75);
                                firstAaidChars[7] = (char) (firstAaidChars[5] ^ 0);
                                firstAaidChars[6] = (char) (firstAaidChars[3] ^ 0xa);
                                // The first two fixed AAIDs are added in the order the SDK returns
                                // them.
                                if (!new String(firstAaidChars).intern().equals(aaid)) {
                                    char[] secondAaidChars = new char[9];
                                    secondAaidChars[5] = (char) (0x19f2 ^ 0x19c2);
                                    secondAaidChars[8] = (char) (secondAaidChars[5] ^ 2);
                                    secondAaidChars[0] = (char) (secondAaidChars[8] ^ 0x76);
                                    secondAaidChars[1] = (char) (secondAaidChars[0] ^ 0x70);
                                    secondAaidChars[6] = (char) (secondAaidChars[1] ^ 7);
                                    secondAaidChars[7] = (char) (secondAaidChars[5] ^ 0);
                                    secondAaidChars[2] = (char) (secondAaidChars[6] ^ 3);
                                    secondAaidChars[3] = (char) (secondAaidChars[7] ^ 9);
                                    secondAaidChars[4] = (char) (secondAaidChars[7] ^ 0x13);
                                    // If an entry matches neither of the first two values, it is
                                    // checked against a third and a fourth.
                                    if (!new String(secondAaidChars).intern().equals(aaid)) {
                                        char[] thirdAaidChars = new char[9];
                                        thirdAaidChars[2] = (char) (0xffffc51a ^ 0xffffc52a);
                                        thirdAaidChars[5] = (char) (thirdAaidChars[2] ^ 0);
                                        thirdAaidChars[0] = (char) (thirdAaidChars[2] ^ 0x74);
                                        thirdAaidChars[4] = (char) (thirdAaidChars[5] ^ 0x13);
                                        thirdAaidChars[1] = (char) (thirdAaidChars[0] ^ 0x70);
                                        thirdAaidChars[8] = (char) (thirdAaidChars[1] ^ 5);
                                        thirdAaidChars[6] = (char) (thirdAaidChars[8] ^ 0);
                                        thirdAaidChars[7] = (char) (thirdAaidChars[6] ^ 1);
                                        thirdAaidChars[3] = (char) (thirdAaidChars[2] ^ 9);
                                        // Entries matching none of the four values are dropped by
                                        // the continue below.
                                        if (!new String(thirdAaidChars).intern().equals(aaid)) {
                                            char[] fourthAaidChars = new char[9];
                                            fourthAaidChars[0] = (char) (0x535 ^ 0x571);
                                            fourthAaidChars[5] = (char) (fourthAaidChars[0] ^ 0x74);
                                            fourthAaidChars[7] = (char) (fourthAaidChars[5] ^ 0);
                                            fourthAaidChars[4] = (char) (fourthAaidChars[5] ^ 0x13);
                                            fourthAaidChars[6] = (char) (fourthAaidChars[4] ^ 0x12);
                                            fourthAaidChars[1] = (char) (fourthAaidChars[6] ^ 5);
                                            fourthAaidChars[2] = (char) (fourthAaidChars[7] ^ 0);
                                            fourthAaidChars[8] = (char) (fourthAaidChars[6] ^ 3);
                                            fourthAaidChars[3] = (char) (fourthAaidChars[0] ^ 0x7d);
                                            // When several third or fourth values appear, only the
                                            // last one is kept, because each match overwrites the
                                            // earlier one.
                                            if (!new String(fourthAaidChars).intern().equals(aaid)) {
                                                continue;
                                            }
                                        }
                                        // Third and fourth AAIDs are remembered and added after the loop
                                        aaId = aaid;
                                        continue;
                                    }
                                }
                                // Reached when the entry equals the first or second value.
                                aaIds.add(aaid);
                            }
                        }
                    }

                    // Only when no third or fourth value matched are already-registered
                    // authenticators recorded into preferences.
                    if (aaId == null) {
                        recordRegisteredAuthenticators(daonSdkAaid, skipAaidElem);
                    }
                    else {
                        aaIds.add(aaId);
                    }
                }
            }
        }
        catch (Exception e) {
            // Parse and SDK errors are only logged. The caller then sees an empty or partial list.
            e.printStackTrace();
        }

        // Example: matches [second, other, third, fourth] give [second, fourth]. The first and
        // second values keep their position, and one third or fourth value is added at the end.
        return aaIds.toArray(new String[aaIds.size()]);
    }

    /**
     * Returns true if the SDK reports either of two fixed AAIDs as an SDK authenticator. It stops
     * at the first hit.
     */
    private boolean hasSdkAuthenticator() {
        char[] firstAaidChars = new char[9];
        firstAaidChars[8] = (char) (0x1f ^ 0x2d);
        firstAaidChars[6] = (char) (firstAaidChars[8] ^ 3);
        firstAaidChars[2] = (char) (firstAaidChars[6] ^ 1);
        firstAaidChars[4] = (char) (firstAaidChars[2] ^ 0x13);
        firstAaidChars[0] = (char) (firstAaidChars[4] ^ 0x67);
        firstAaidChars[3] = (char) (firstAaidChars[6] ^ 8);
        firstAaidChars[7] = (char) (firstAaidChars[3] ^ 9);
        firstAaidChars[5] = (char) (firstAaidChars[8] ^ 2);
        firstAaidChars[1] = (char) (firstAaidChars[2] ^ 4);
        // The second AAID is queried only when the first check fails.
        if (!checkSdkAuthenticator(new String(firstAaidChars).intern())) {
            char[] secondAaidChars = new char[9];
            secondAaidChars[7] = (char) (0x1ee4 ^ 0x1ed4);
            secondAaidChars[3] = (char) (secondAaidChars[7] ^ 9);
            secondAaidChars[8] = (char) (secondAaidChars[3] ^ 8);
            secondAaidChars[1] = (char) (secondAaidChars[8] ^ 5);
            secondAaidChars[6] = (char) (secondAaidChars[1] ^ 5);
            secondAaidChars[0] = (char) (secondAaidChars[6] ^ 0x75);
            secondAaidChars[5] = (char) (secondAaidChars[3] ^ 9);
            secondAaidChars[4] = (char) (secondAaidChars[8] ^ 0x12);
            secondAaidChars[2] = (char) (secondAaidChars[5] ^ 0);
            if (!checkSdkAuthenticator(new String(secondAaidChars).intern())) {
                return false;
            }
        }
        return true;
    }

    /**
     * Wraps the SDK query so that a UafProcessingException counts as false. Other runtime
     * exceptions are not caught here.
     */
    private boolean checkSdkAuthenticator(String aaId) {
        boolean result = false;

        try {
            // getFidoSdk() is called again on each query, which relies on the initialisation that
            // has already completed.
            if (UafSdkManager.getFidoSdk().isSdkAuthenticator(aaId)) {
                result = true;
            }
        }
        catch (UafProcessingException ex) {
            result = false;
        }

        return result;
    }

    private void recordRegisteredAuthenticators(String daonSdkAaid, JsonElement skipAaidElem) {
        // With no such child in the payload, there is nothing to record.
        if (skipAaidElem == null) {
            return;
        }

        try {
            char[] arrayKeyChars = new char[10];
            arrayKeyChars[2] = (char) (0x1457 ^ 0x1424);
            arrayKeyChars[1] = (char) (arrayKeyChars[2] ^ 0x1a);
            arrayKeyChars[0] = (char) (arrayKeyChars[2] ^ 0x17);
            arrayKeyChars[6] = (char) (arrayKeyChars[0] ^ 0xb);
            arrayKeyChars[8] = (char) (arrayKeyChars[0] ^ 1);
            arrayKeyChars[9] = (char) (arrayKeyChars[2] ^ 0x17);
            arrayKeyChars[4] = (char) (arrayKeyChars[9] ^ 8);
            arrayKeyChars[5] = (char) (arrayKeyChars[2] ^ 0x1f);
            arrayKeyChars[3] = (char) (arrayKeyChars[0] ^ 5);
            arrayKeyChars[7] = (char) (arrayKeyChars[9] ^ 0x13);
            // Looks for an array under a fixed key. A missing key or any non-array value leaves
            // preferences untouched.
            JsonElement skipAaidArrayElem = getJsonChild(skipAaidElem, new String(arrayKeyChars).intern());

            if ((skipAaidArrayElem != null) && skipAaidArrayElem.isJsonArray()) {

                // Each item should be an object holding two arrays: one of AAIDs and one of keys.
                // Only the first entry of each array is used.
                for (JsonElement skipAaidItem : skipAaidArrayElem.getAsJsonArray()) {

                    char[] aaidKeyChars = new char[4];
                    aaidKeyChars[2] = (char) (0xffffd354 ^ 0xffffd33d);
                    aaidKeyChars[0] = (char) (aaidKeyChars[2] ^ 8);
                    aaidKeyChars[1] = (char) (aaidKeyChars[2] ^ 8);
                    aaidKeyChars[3] = (char) (aaidKeyChars[1] ^ 5);
                    // These lookups return null for non-object items, and such items are skipped
                    // by the null checks below.
                    JsonElement skipAaidItemAaidElem = getJsonChild(skipAaidItem, new String(aaidKeyChars).intern());
                    char[] fidoKeyChars = new char[6];
                    fidoKeyChars[4] = (char) (0x3308 ^ 0x334c);
                    fidoKeyChars[3] = (char) (fidoKeyChars[4] ^ 0xd);
                    fidoKeyChars[5] = (char) (fidoKeyChars[3] ^ 0x3a);
                    fidoKeyChars[0] = (char) (fidoKeyChars[5] ^ 0x18);
                    fidoKeyChars[1] = (char) (fidoKeyChars[0] ^ 0xe);
                    fidoKeyChars[2] = (char) (fidoKeyChars[4] ^ 0x3d);
                    JsonElement skipAaidItemFidoKeyElem = getJsonChild(skipAaidItem, new String(fidoKeyChars).intern());

                    if (skipAaidItemAaidElem != null) {
                        // getAsJsonArray throws IllegalStateException when the value is not an
                        // array. The outer catch then ends the whole loop, not just this item.
                        if ((skipAaidItemFidoKeyElem != null)
                                && (skipAaidItemAaidElem.getAsJsonArray().size() > 0)) {

                            JsonElement skipAaidItemAaidItem = skipAaidItemAaidElem.getAsJsonArray().get(0);

                            // Only a primitive first AAID is considered. Nested objects in that
                            // slot are ignored.
                            if (skipAaidItemAaidItem.isJsonPrimitive()) {

                                String aaid = skipAaidItemAaidItem.getAsString();
                                char[] firstAaidChars = new char[9];
                                firstAaidChars[8] = (char) (0xffffaed8 ^ 0xffffaee9);
                                firstAaidChars[7] = (char) (firstAaidChars[8] ^ 1);
                                firstAaidChars[1] = (char) (firstAaidChars[7] ^ 4);
                                firstAaidChars[6] = (char) (firstAaidChars[7] ^ 1);
                                firstAaidChars[4] = (char) (firstAaidChars[6] ^ 0x12);
                                firstAaidChars[5] = (char) (firstAaidChars[6] ^ 1);
                                firstAaidChars[3] = (char) (firstAaidChars[4] ^ 0x1a);
                                firstAaidChars[0] = (char) (firstAaidChars[7] ^ 0x74);
                                firstAaidChars[2] = (char) (firstAaidChars[5] ^ 0);
                                // Only two fixed AAIDs are recorded. Any other value moves on to
                                // the next item.
                                if (!new String(firstAaidChars).intern().equals(aaid)) {
                                    char[] secondAaidChars = new char[9];
                                    secondAaidChars[0] = (char) (0xffffe11c ^ 0xffffe158);
                                    secondAaidChars[5] = (char) (secondAaidChars[0] ^ 0x74);
                                    secondAaidChars[3] = (char) (secondAaidChars[0] ^ 0x7d);
                                    secondAaidChars[8] = (char) (secondAaidChars[0] ^ 0x76);
                                    secondAaidChars[4] = (char) (secondAaidChars[3] ^ 0x1a);
                                    secondAaidChars[2] = (char) (secondAaidChars[8] ^ 2);
                                    secondAaidChars[1] = (char) (secondAaidChars[4] ^ 0x17);
                                    secondAaidChars[6] = (char) (secondAaidChars[2] ^ 1);
                                    secondAaidChars[7] = (char) (secondAaidChars[8] ^ 2);
                                    if (!new String(secondAaidChars).intern().equals(aaid)) {
                                        continue;
                                    }
                                }
                                // The key array is allowed to be empty, in which case nothing is
                                // stored for the item.
                                if (skipAaidItemFidoKeyElem.getAsJsonArray().size() > 0) {
                                    JsonElement skipAaidItemFidoKeyItem = skipAaidItemFidoKeyElem.getAsJsonArray().get(0);

                                    if (skipAaidItemFidoKeyItem.isJsonPrimitive()) {
                                        String fidokey = skipAaidItemFidoKeyItem.getAsString();

                                        // A blank key string is treated like a missing one.
                                        if (!PreferenceHelper.isNullOrBlank(fidokey)) {
                                            try {
                                                // The SDK confirms the registration for this AAID,
                                                // user and hint before anything is written.
                                                if (UafSdkManager.getFidoSdk().isRegistered(
                                                        aaid,
                                                        regInfo.getUserId(),
                                                        daonSdkAaid)) {

                                                    // The write happens only when getFioKey() or
                                                    // getSessionToken() is blank. After the first write,
                                                    // later items therefore change nothing unless one of
                                                    // them is cleared again.
                                                    if (PreferenceHelper.isNullOrBlank(PreferenceHelper.getFioKey()) || PreferenceHelper.isNullOrBlank(PreferenceHelper.getSessionToken())) {
                                                        PreferenceHelper.setUserName(fidokey);
                                                        PreferenceHelper.setSessionToken(aaid);
                                                    }
                                                }
                                            }
                                            catch (UafProcessingException e) {
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        catch (Exception e) {
            // Errors are only logged, so a malformed skip element never stops the registration
            // flow.
            e.printStackTrace();
        }
    }

    /**
     * Returns the named child of a JSON object, or null when the element is null, not an object,
     * or lacks the key. A key set to JSON null comes back as Gson's JsonNull, not Java null, so
     * callers still check the element's kind.
     */
    private JsonElement getJsonChild(JsonElement jsonElem, String key) {
        if ((jsonElem != null) && (jsonElem.isJsonObject())) {
            JsonObject jsonObj = jsonElem.getAsJsonObject();
            if (jsonObj.has(key)) {
                return jsonObj.get(key);
            }
        }

        return null;
    }

    /**
     * Logs a fixed message, then loads a secure storage factory under a fixed name and queries it
     * for two names. Any failure is logged and the registration flow continues.
     */
    private void configureDaonSdk() {
        char[] tagChars = new char[20];
        tagChars[17] = (char) (0x6599 ^ 0x65f0);
        tagChars[16] = (char) (tagChars[17] ^ 0x1f);
        tagChars[1] = (char) (tagChars[17] ^ 0xc);
        tagChars[2] = (char) (tagChars[17] ^ 0xe);
        tagChars[4] = (char) (tagChars[2] ^ 0x14);
        tagChars[18] = (char) (tagChars[16] ^ 2);
        tagChars[11] = (char) (tagChars[1] ^ 0xb);
        tagChars[7] = (char) (tagChars[2] ^ 6);
        tagChars[10] = (char) (tagChars[2] ^ 8);
        tagChars[13] = (char) (tagChars[10] ^ 0xc);
        tagChars[8] = (char) (tagChars[17] ^ 0x1d);
        tagChars[14] = (char) (tagChars[18] ^ 0);
        tagChars[3] = (char) (tagChars[16] ^ 0x1f);
        tagChars[19] = (char) (tagChars[8] ^ 0xd);
        tagChars[15] = (char) (tagChars[8] ^ 0x1d);
        tagChars[12] = (char) (tagChars[15] ^ 0x28);
        tagChars[9] = (char) (tagChars[17] ^ 0);
        tagChars[0] = (char) (tagChars[13] ^ 0x31);
        tagChars[5] = (char) (tagChars[15] ^ 0x1d);
        tagChars[6] = (char) (tagChars[14] ^ 6);
        String tag = new String(tagChars).intern();
        char[] messageChars = new char[13];
        messageChars[11] = (char) (0x5a34 ^ 0x5a50);
        messageChars[5] = (char) (messageChars[11] ^ 0x34);
        messageChars[12] = (char) (messageChars[5] ^ 0x35);
        messageChars[6] = (char) (messageChars[12] ^ 4);
        messageChars[9] = (char) (messageChars[6] ^ 2);
        messageChars[1] = (char) (messageChars[12] ^ 0);
        messageChars[0] = (char) (messageChars[5] ^ 0x22);
        messageChars[2] = (char) (messageChars[6] ^ 0x12);
        messageChars[7] = (char) (messageChars[6] ^ 0x12);
        messageChars[4] = (char) (messageChars[2] ^ 7);
        messageChars[3] = (char) (messageChars[0] ^ 0x17);
        messageChars[10] = (char) (messageChars[11] ^ 0xb);
        messageChars[8] = (char) (messageChars[9] ^ 0x10);
        // The tag and the message are both assembled at runtime. Only Log.i is used, so the output
        // depends on the device's log level.
        Log.i(tag, new String(messageChars).intern());

        try {
            char[] factoryChars = new char[36];
            factoryChars[16] = (char) (0xffff9f94 ^ 0xffff9ff1);
            factoryChars[26] = (char) (factoryChars[16] ^ 0x5d);
            factoryChars[8] = (char) (factoryChars[16] ^ 0x48);
            factoryChars[17] = (char) (factoryChars[8] ^ 0x18);
            factoryChars[19] = (char) (factoryChars[26] ^ 0);
            factoryChars[9] = (char) (factoryChars[19] ^ 0xa);
            factoryChars[29] = (char) (factoryChars[8] ^ 0x1e);
            factoryChars[0] = (char) (factoryChars[26] ^ 0x5e);
            factoryChars[18] = (char) (factoryChars[0] ^ 0x4b);
            factoryChars[25] = (char) (factoryChars[26] ^ 0x5a);
            factoryChars[10] = (char) (factoryChars[19] ^ 8);
            factoryChars[7] = (char) (factoryChars[16] ^ 0x5c);
            factoryChars[13] = (char) (factoryChars[19] ^ 0x15);
            factoryChars[1] = (char) (factoryChars[10] ^ 1);
            factoryChars[6] = (char) (factoryChars[25] ^ 4);
            factoryChars[24] = (char) (factoryChars[8] ^ 0x19);
            factoryChars[4] = (char) (factoryChars[24] ^ 0x55);
            factoryChars[34] = (char) (factoryChars[0] ^ 0x5f);
            factoryChars[14] = (char) (factoryChars[13] ^ 0x19);
            factoryChars[27] = (char) (factoryChars[25] ^ 0x56);
            factoryChars[31] = (char) (factoryChars[16] ^ 0x52);
            factoryChars[22] = (char) (factoryChars[24] ^ 0xc);
            factoryChars[28] = (char) (factoryChars[31] ^ 3);
            factoryChars[33] = (char) (factoryChars[7] ^ 0);
            factoryChars[23] = (char) (factoryChars[0] ^ 0x4b);
            factoryChars[11] = (char) (factoryChars[23] ^ 0x4e);
            factoryChars[2] = (char) (factoryChars[19] ^ 0xd);
            factoryChars[20] = (char) (factoryChars[18] ^ 0x1e);
            factoryChars[15] = (char) (factoryChars[28] ^ 0xc);
            factoryChars[12] = (char) (factoryChars[14] ^ 4);
            factoryChars[5] = (char) (factoryChars[8] ^ 0x19);
            factoryChars[3] = (char) (factoryChars[31] ^ 5);
            factoryChars[21] = (char) (factoryChars[12] ^ 0x51);
            factoryChars[30] = (char) (factoryChars[7] ^ 8);
            factoryChars[32] = (char) (factoryChars[1] ^ 0x54);
            factoryChars[35] = (char) (factoryChars[30] ^ 0x52);
            // Loading needs this activity as the Context. The factory name has 36 chars, built
            // with the same chained XOR pattern.
            AuthStorage authenticatorStateStorageFactory = SecureStorageFactory.loadFactory(this, new String(factoryChars).intern());
            // Java evaluates the seed expression, an int sum, at compile time. The helper XORs
            // that seed into one slot and derives every other char from it.
            char[] firstNameChars = charsFromSeedB(359189119 + 336065125 + 30);
            authenticatorStateStorageFactory.isEnabled(new String(firstNameChars).intern());
            // Subtraction binds tighter than XOR in Java, so the difference is computed first and
            // then XORed with the hex constant.
            char[] secondNameChars = charsFromSeedA(-73 - 1361891113 ^ 0xa07d2757);
            authenticatorStateStorageFactory.isEnabled(new String(secondNameChars).intern());
        }
        catch (Exception e) {
            // A failure here, including a factory that cannot be loaded, leaves the flow to
            // continue into registration.
            e.printStackTrace();
        }
    }

    /**
     * Logs a fixed message, then creates a crypto session from a one-entry Bundle and checks for
     * two keys. One key name is fixed, and the other is the device UUID from the fingerprint
     * authenticator.
     */
    private void initAuthenticatorSdk() {
        char[] tagChars = new char[20];
        tagChars[16] = (char) (0x609c ^ 0x60ea);
        tagChars[9] = (char) (tagChars[16] ^ 0x1f);
        tagChars[6] = (char) (tagChars[16] ^ 4);
        tagChars[0] = (char) (tagChars[9] ^ 0x3b);
        tagChars[17] = (char) (tagChars[0] ^ 0x3b);
        tagChars[3] = (char) (tagChars[6] ^ 0x1b);
        tagChars[15] = (char) (tagChars[9] ^ 0);
        tagChars[4] = (char) (tagChars[0] ^ 0x21);
        tagChars[1] = (char) (tagChars[17] ^ 0xc);
        tagChars[10] = (char) (tagChars[4] ^ 0x1c);
        tagChars[2] = (char) (tagChars[4] ^ 0x14);
        tagChars[11] = (char) (tagChars[10] ^ 1);
        tagChars[7] = (char) (tagChars[0] ^ 0x33);
        tagChars[19] = (char) (tagChars[11] ^ 0x17);
        tagChars[13] = (char) (tagChars[9] ^ 0xa);
        tagChars[12] = (char) (tagChars[9] ^ 0x28);
        tagChars[14] = (char) (tagChars[0] ^ 0x26);
        tagChars[18] = (char) (tagChars[1] ^ 0x11);
        tagChars[5] = (char) (tagChars[16] ^ 2);
        tagChars[8] = (char) (tagChars[15] ^ 0x1d);
        String tag = new String(tagChars).intern();
        char[] messageChars = new char[16];
        messageChars[0] = (char) (0x1bf ^ 0x1cd);
        messageChars[4] = (char) (messageChars[0] ^ 6);
        messageChars[10] = (char) (messageChars[4] ^ 6);
        messageChars[7] = (char) (messageChars[0] ^ 0x1c);
        messageChars[1] = (char) (messageChars[4] ^ 0x11);
        messageChars[15] = (char) (messageChars[0] ^ 6);
        messageChars[6] = (char) (messageChars[4] ^ 0x1d);
        messageChars[3] = (char) (messageChars[0] ^ 0x17);
        messageChars[11] = (char) (messageChars[3] ^ 0x15);
        messageChars[5] = (char) (messageChars[3] ^ 0x23);
        messageChars[12] = (char) (messageChars[4] ^ 6);
        messageChars[2] = (char) (messageChars[15] ^ 7);
        messageChars[9] = (char) (messageChars[15] ^ 0x11);
        messageChars[13] = (char) (messageChars[5] ^ 0x2f);
        messageChars[14] = (char) (messageChars[4] ^ 0x1a);
        messageChars[8] = (char) (messageChars[14] ^ 9);
        Log.i(tag, new String(messageChars).intern());

        try {
            // The Bundle carries a single string setting, with both key and value assembled at
            // runtime. It is the configuration handed to the provider.
            Bundle _initBundle = new Bundle();
            char[] bundleKeyChars = charsFromSeedC(-59 - 1009620692 ^ 0xd9712af8);
            String bundleKey = new String(bundleKeyChars).intern();
            char[] bundleValueChars = new char[2];
            bundleValueChars[0] = (char) (0xffffdee7 ^ 0xffffdea2);
            bundleValueChars[1] = (char) (bundleValueChars[0] ^ 6);
            _initBundle.putString(bundleKey, new String(bundleValueChars).intern());
            // createProvider may throw SecurityFactoryException, which is caught separately below.
            CryptoSession phoneIdpkKeyManager = SecurityFactoryProvider.createProvider(this, _initBundle);

            char[] keyNameChars = charsFromSeedD(-122 - 732226037 ^ 0xefc2481f);
            // Checks a fixed key name produced by charsFromSeedD.
            phoneIdpkKeyManager.hasKey(new String(keyNameChars).intern());
            try {
                // A nested try keeps a KeyStoreException from the device-UUID lookup from being
                // handled by the outer handlers.
                phoneIdpkKeyManager.hasKey(FingerprintAuthenticator.getDeviceUuid(this));
            }
            catch (KeyStoreException ks_e) {
                // A failure for the device-bound key is ignored
            }
        }
        catch (SecurityFactoryException sf_e) {
            // The more specific exception has to be caught before Exception, because Java rejects
            // a catch that can never be reached.
            sf_e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Static accessor for the last session id taken from registration info. It may be null, or
     * left over from an earlier run in the same process.
     */
    public static String getSessionId() {
        return sessionId;
    }

    /**
     * Writes the shared static value. It is not synchronized, so concurrent writers from different
     * threads are not ordered.
     */
    public static void setSessionId(String sessionId) {
        RegistrationActivity.sessionId = sessionId;
    }

    /**
     * Builds a 14-char array: one slot is a constant XOR seed, and each other slot is an earlier
     * slot XORed with a fixed constant. Changing the seed therefore changes every char. The char
     * cast keeps only the low 16 bits.
     */
    private char[] charsFromSeedA(int seed) {
        char[] c = new char[14];
        // This slot must be assigned first, because every later assignment chains back to it.
        c[3] = (char) (0x17b7 ^ seed);
        c[7] = (char) (c[3] ^ 0x1d);
        c[11] = (char) (c[7] ^ 0x17);
        c[6] = (char) (c[7] ^ 0x12);
        c[5] = (char) (c[11] ^ 0x14);
        c[0] = (char) (c[5] ^ 0x14);
        c[2] = (char) (c[0] ^ 0xb);
        c[8] = (char) (c[11] ^ 0x17);
        c[12] = (char) (c[5] ^ 0x15);
        c[4] = (char) (c[2] ^ 0x41);
        c[13] = (char) (c[4] ^ 0x1c);
        c[10] = (char) (c[8] ^ 0x1c);
        c[1] = (char) (c[5] ^ 0x11);
        c[9] = (char) (c[5] ^ 0x13);
        return c;
    }

    /**
     * Builds a 13-char array with the same chaining pattern. Slot 2 is seeded from the argument
     * and the rest follow from it.
     */
    private char[] charsFromSeedB(int seed) {
        char[] c = new char[13];
        // The literal's 0xffff upper half is dropped by the char cast, so only the seed's low 16
        // bits matter.
        c[2] = (char) (0xffffbd6d ^ seed);
        c[1] = (char) (c[2] ^ 0xe);
        c[7] = (char) (c[1] ^ 0x12);
        c[10] = (char) (c[7] ^ 0x1c);
        c[4] = (char) (c[2] ^ 0x41);
        c[11] = (char) (c[2] ^ 0xb);
        c[12] = (char) (c[7] ^ 0x16);
        c[3] = (char) (c[2] ^ 1);
        c[6] = (char) (c[11] ^ 5);
        c[8] = (char) (c[12] ^ 0x16);
        c[5] = (char) (c[7] ^ 3);
        c[9] = (char) (c[7] ^ 0x10);
        c[0] = (char) (c[5] ^ 0x14);
        return c;
    }

    /**
     * Builds a 22-char array with the same chaining pattern, seeded into slot 20.
     * initAuthenticatorSdk uses it for the Bundle key.
     */
    private char[] charsFromSeedC(int seed) {
        char[] c = new char[22];
        // Every other slot depends on this one, either directly or through another slot.
        c[20] = (char) (0x4261 ^ seed);
        c[15] = (char) (c[20] ^ 0xf);
        c[18] = (char) (c[15] ^ 0xe);
        c[21] = (char) (c[20] ^ 5);
        c[0] = (char) (c[15] ^ 0xc);
        c[16] = (char) (c[15] ^ 8);
        c[2] = (char) (c[16] ^ 0x16);
        c[14] = (char) (c[21] ^ 1);
        c[1] = (char) (c[16] ^ 0xa);
        c[12] = (char) (c[1] ^ 0x4b);
        c[19] = (char) (c[1] ^ 0x11);
        c[8] = (char) (c[2] ^ 0x1c);
        c[11] = (char) (c[14] ^ 0x15);
        c[13] = (char) (c[12] ^ 0x4f);
        c[10] = (char) (c[11] ^ 0xd);
        c[6] = (char) (c[0] ^ 4);
        c[9] = (char) (c[15] ^ 0x15);
        c[17] = (char) (c[19] ^ 6);
        c[5] = (char) (c[0] ^ 0x19);
        c[4] = (char) (c[11] ^ 9);
        c[7] = (char) (c[17] ^ 2);
        c[3] = (char) (c[7] ^ 0x5e);
        return c;
    }

    /**
     * Builds a 16-char array with the same chaining pattern, seeded into slot 13. It supplies the
     * fixed key name that initAuthenticatorSdk checks.
     */
    private char[] charsFromSeedD(int seed) {
        char[] c = new char[16];
        // Slot 13 is filled first because slots 0, 2, 3 and 5 read it directly, and the others
        // read those.
        c[13] = (char) (0x55e7 ^ seed);
        c[0] = (char) (c[13] ^ 0xd);
        c[5] = (char) (c[13] ^ 0xf);
        c[15] = (char) (c[5] ^ 0x12);
        c[2] = (char) (c[13] ^ 6);
        c[3] = (char) (c[13] ^ 7);
        c[10] = (char) (c[2] ^ 0x1d);
        c[6] = (char) (c[3] ^ 7);
        c[1] = (char) (c[2] ^ 0xe);
        c[12] = (char) (c[2] ^ 0x1d);
        c[9] = (char) (c[15] ^ 0x11);
        c[8] = (char) (c[5] ^ 1);
        c[14] = (char) (c[12] ^ 0x1c);
        c[11] = (char) (c[9] ^ 0x15);
        c[7] = (char) (c[12] ^ 0x1c);
        c[4] = (char) (c[7] ^ 0x40);
        return c;
    }
}
