/*
 * Runs an offline authentication round for a registered user and returns the outcome to the caller
 * through the activity result. onCreate starts SDK initialisation, and the success callback checks
 * the stored registration key and the retry counter. loadExtrasAndProceed then reads the launch
 * extras, validates the mode and its registration, and hands off to a PasscodeAuthFlow. That flow
 * reports back through onAuthResult, which packs the encoded response and a generated OTP into the
 * result Intent, optionally after a sixty-second OTP dialog, or through onError. The static
 * authCode, the static passcode holders in PasscodeAuthFlow and CustomAuthPasscodeFragment, and
 * the stored preferences are shared state that these steps read and clear.
 */
package com.telletro.boc.sotp.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.qualevik.fido.client.sdk.core.IFidoSdk;
import com.qualevik.fido.client.sdk.core.IUafDeregistrationCallback;
import com.qualevik.fido.client.sdk.core.IUafInitialiseCallback;
import com.qualevik.fido.client.sdk.exception.UafProcessingException;
import com.ixdario.uaf.offlineauth.AuthResponse;
import com.ixdario.uaf.offlineauth.PreferenceHelper;
import com.ixdario.uaf.offlineauth.FioUafHelper;
import com.ixdario.uaf.offlineauth.JsonConverter;
import com.ixdario.uaf.offlineauth.LocaleHelper;
import com.ixdario.uaf.offlineauth.OtpGenerator;
import com.ixdario.uaf.offlineauth.PasscodeAuthFlow;
import com.ixdario.uaf.offlineauth.RsaKeyManager;
import com.ixdario.uaf.offlineauth.UafSdkManager;
import com.ncb.com.R;
import com.telletro.boc.authapp.task.IOperationErrorCallback;
import com.telletro.boc.sotp.fragment.CustomAuthFingerprintFragment;
import com.telletro.boc.sotp.fragment.CustomAuthPasscodeFragment;

import java.io.UnsupportedEncodingException;

/**
 * Acts as the callback target for SDK initialisation, the passcode flow's result listener and the
 * operation error callback, so each exit path in this class goes through onAuthResult or onError,
 * both of which end by calling finish.
 */
public class OfflineAuthenticationActivity extends AppCompatActivity implements IUafInitialiseCallback, PasscodeAuthFlow.AuthListener, IOperationErrorCallback {
    /**
     * Serialises the AuthResponse to JSON in onAuthResult before it is Base64-encoded into the
     * result.
     */
    private JsonConverter encoder = new JsonConverter();
    /**
     * Static so other classes can read it through getAuthCode; it starts as a string extra from
     * the launch Intent, may be replaced in onAuthResult, feeds the OTP generator, and is set to
     * null in onError, the confirm button handler and the no-dialog branch.
     */
    public static String authCode;
    private String sessionId;
    private String authMode;
    private String txnType;
    /**
     * Preset passcode extra handed to CustomAuthPasscodeFragment before the flow starts.
     */
    private String passcode;
    private String extraInfo;
    /**
     * Passed to the flow as its passcode-enabled flag; defaults to true when the extra is absent.
     */
    private boolean promptEnabled;

    /**
     * Background thread that drives the OTP dialog countdown; assigned before start so the loop
     * can refer to it.
     */
    private Thread countdownThread;

    /**
     * Seconds counted by the countdown loop, from 0 up to 60; the confirm button jumps it straight
     * to 60 so the loop stops on its next condition check.
     */
    private int elapsedSeconds = 0;
    /**
     * Read from the extras with default false; together with a non-null response it selects the
     * OTP dialog branch in onAuthResult.
     */
    private boolean showOtpDialog;
    /**
     * Created on the main thread with the activity, so runnables posted to it run there and may
     * touch views.
     */
    private Handler uiHandler = new Handler();
    /**
     * Refreshes the remaining-seconds label; the countdown thread posts it through uiHandler once
     * per tick.
     */
    private Runnable timeoutUpdater = null;
    private Runnable countdownTask = null;

    /**
     * Final, so it is built once in the constructor and never reassigned.
     */
    private final String constantText;

    /**
     * OTP produced in onAuthResult; shown in the dialog and placed in the result Intent.
     */
    private String otpValue;
    /**
     * Label inside the OTP dialog that timeoutUpdater rewrites each second.
     */
    private TextView timeoutView;

    /**
     * Fills a nine-char array from one seed char, each later element XORed from one already set,
     * so the assignment order matters; the interned result becomes constantText.
     */
    public OfflineAuthenticationActivity() {
        char[] cs = new char[9];
        cs[0] = (char) (0x1b42 ^ 0x1b27);
        cs[8] = (char) (cs[0] ^ 0x15);
        cs[3] = (char) (cs[0] ^ 0x35);
        cs[6] = (char) (cs[3] ^ 0x1f);
        cs[1] = (char) (cs[3] ^ 0x3e);
        cs[7] = (char) (cs[0] ^ 0x11);
        cs[2] = (char) (cs[7] ^ 0x17);
        cs[5] = (char) (cs[3] ^ 0x35);
        cs[4] = (char) (cs[6] ^ 0x3d);
        constantText = new String(cs).intern();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hands this class to the fingerprint fragment as a static, before the SDK or any fragment
        // is started.
        CustomAuthFingerprintFragment.hostClass = this.getClass();
        // This activity is passed as the callback, so the outcome arrives through
        // onUafInitialiseComplete or onUafInitialiseFailed; no layout is set until initialisation
        // succeeds.
        UafSdkManager.initialise(this, this);
    }

    @Override
    public void onUafInitialiseComplete() {
        // Guard order is registration key first, then the retry limit; only when both pass is the
        // layout set and the extras read. Example: with a maximum of 3, a stored count of 3
        // returns OFFLINE_MAX_ATTEMPTS while a count of 2 proceeds.
        if (PreferenceHelper.isNullOrBlank(PreferenceHelper.getFioKey())) {
            onError(com.telletro.boc.authapp.model.Error.USER_NOT_YET_REGISTER);
        } else if(PreferenceHelper.getFailureCount() >= PreferenceHelper.getMaxRetries()) {
            onError(com.telletro.boc.authapp.model.Error.OFFLINE_MAX_ATTEMPTS);
        } else {
            // loadExtrasAndProceed later looks up R.id.empty_view in this layout, so it has to be
            // set first.
            setContentView(R.layout.tlk_empty);
            loadExtrasAndProceed();
        }
    }

    /**
     * Left empty so Back does nothing; the activity ends only through the finish calls in
     * onAuthResult and onError.
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * Called from onError only for a locked account. It asks the SDK to re-enrol under a fixed
     * name with the stored key and account id, then, if a user name is stored, deregisters with a
     * message built from stored values; stored data is cleared whichever way deregistration ends,
     * or straight away when no user name exists.
     */
    private void resetRegistration() {
        // A processing failure here is only printed, so the deregistration and clearing steps
        // below still run.
        try {
            char[] cs = new char[9];
            cs[5] = (char) (0xffff9a32 ^ 0xffff9a02);
            cs[3] = (char) (cs[5] ^ 9);
            cs[7] = (char) (cs[3] ^ 9);
            cs[1] = (char) (cs[7] ^ 4);
            cs[2] = (char) (cs[3] ^ 9);
            cs[0] = (char) (cs[1] ^ 0x70);
            cs[4] = (char) (cs[3] ^ 0x1a);
            cs[8] = (char) (cs[3] ^ 0xb);
            cs[6] = (char) (cs[5] ^ 3);
            // The first argument is a fixed name built inline; the other two are the stored key
            // and account id.
            UafSdkManager.getFidoSdk().reenrol(new String(cs).intern(), PreferenceHelper.getFioKey(), PreferenceHelper.getAccountId());
        } catch (UafProcessingException e) {
            e.printStackTrace();
        }

        // The deregistration call is made only when a user name is stored; otherwise the SDK is
        // skipped and local data is cleared directly.
        if (!PreferenceHelper.isNullOrBlank(PreferenceHelper.getUserName())) {
            // Deregistration message built from the stored account data
            char[] cs = new char[62];
            cs[26] = (char) (0x718a ^ 0x71b0);
            cs[4] = (char) (cs[26] ^ 0x5f);
            cs[12] = (char) (cs[4] ^ 0x47);
            cs[60] = (char) (cs[26] ^ 0);
            cs[40] = (char) (cs[4] ^ 0x47);
            cs[57] = (char) (cs[26] ^ 0x73);
            cs[11] = (char) (cs[4] ^ 0x1e);
            cs[41] = (char) (cs[40] ^ 0x4d);
            cs[10] = (char) (cs[41] ^ 0x55);
            cs[58] = (char) (cs[41] ^ 0x2b);
            cs[21] = (char) (cs[40] ^ 0x43);
            cs[50] = (char) (cs[12] ^ 0x45);
            cs[17] = (char) (cs[60] ^ 0);
            cs[54] = (char) (cs[4] ^ 4);
            cs[39] = (char) (cs[50] ^ 0x4b);
            cs[8] = (char) (cs[4] ^ 0x17);
            cs[20] = (char) (cs[57] ^ 0x24);
            cs[16] = (char) (cs[17] ^ 0x18);
            cs[59] = (char) (cs[10] ^ 0x18);
            cs[9] = (char) (cs[59] ^ 0);
            cs[18] = (char) (cs[40] ^ 0x59);
            cs[52] = (char) (cs[21] ^ 0x4d);
            cs[43] = (char) (cs[41] ^ 0x4d);
            cs[49] = (char) (cs[60] ^ 0x5f);
            cs[29] = (char) (cs[39] ^ 0xe);
            cs[34] = (char) (cs[43] ^ 0x50);
            cs[56] = (char) (cs[20] ^ 0x1d);
            cs[46] = (char) (cs[18] ^ 0x3f);
            cs[33] = (char) (cs[43] ^ 0x4d);
            cs[45] = (char) (cs[46] ^ 0x66);
            cs[48] = (char) (cs[49] ^ 0x17);
            cs[44] = (char) (cs[46] ^ 0x7e);
            cs[13] = (char) (cs[44] ^ 0x4f);
            cs[47] = (char) (cs[58] ^ 0x21);
            cs[37] = (char) (cs[13] ^ 0x45);
            cs[23] = (char) (cs[16] ^ 0x4d);
            cs[19] = (char) (cs[40] ^ 0);
            cs[14] = (char) (cs[47] ^ 0x15);
            cs[30] = (char) (cs[8] ^ 0x1f);
            cs[3] = (char) (cs[34] ^ 0x1a);
            cs[38] = (char) (cs[3] ^ 0x15);
            cs[53] = (char) (cs[58] ^ 0x66);
            cs[25] = (char) (cs[45] ^ 0);
            cs[28] = (char) (cs[50] ^ 0x4b);
            cs[51] = (char) (cs[34] ^ 0x50);
            cs[55] = (char) (cs[60] ^ 0x4a);
            cs[61] = (char) (cs[12] ^ 0);
            cs[36] = (char) (cs[34] ^ 0x48);
            cs[32] = (char) (cs[26] ^ 0x54);
            cs[5] = (char) (cs[38] ^ 0x1c);
            cs[27] = (char) (cs[36] ^ 0xb);
            cs[7] = (char) (cs[52] ^ 0x49);
            cs[6] = (char) (cs[33] ^ 0xb);
            cs[35] = (char) (cs[27] ^ 0x13);
            cs[24] = (char) (cs[40] ^ 0x50);
            cs[31] = (char) (cs[10] ^ 0x53);
            cs[42] = (char) (cs[30] ^ 0x1d);
            cs[1] = (char) (cs[38] ^ 6);
            cs[0] = (char) (cs[27] ^ 0x6a);
            cs[15] = (char) (cs[21] ^ 0x17);
            cs[2] = (char) (cs[7] ^ 0x47);
            cs[22] = (char) (cs[60] ^ 0x50);
            // Leading literal segment of the message; the stored account id is appended right
            // after it.
            String part1 = new String(cs).intern();
            String accountId = PreferenceHelper.getAccountId();
            char[] cs1 = new char[30];
            cs1[26] = (char) (0x53a ^ 0x55e);
            cs1[15] = (char) (cs1[26] ^ 0xb);
            cs1[2] = (char) (cs1[15] ^ 0x43);
            cs1[9] = (char) (cs1[15] ^ 1);
            cs1[27] = (char) (cs1[15] ^ 0x4d);
            cs1[8] = (char) (cs1[26] ^ 1);
            cs1[12] = (char) (cs1[15] ^ 0xc);
            cs1[28] = (char) (cs1[27] ^ 0x18);
            cs1[21] = (char) (cs1[28] ^ 0x41);
            cs1[29] = (char) (cs1[8] ^ 0x47);
            cs1[17] = (char) (cs1[28] ^ 0x49);
            cs1[13] = (char) (cs1[28] ^ 0x5b);
            cs1[6] = (char) (cs1[17] ^ 7);
            cs1[11] = (char) (cs1[28] ^ 0x53);
            cs1[16] = (char) (cs1[27] ^ 0x50);
            cs1[19] = (char) (cs1[21] ^ 0x41);
            cs1[20] = (char) (cs1[27] ^ 0x79);
            cs1[24] = (char) (cs1[26] ^ 5);
            cs1[25] = (char) (cs1[16] ^ 0x1b);
            cs1[14] = (char) (cs1[8] ^ 0x11);
            cs1[0] = (char) (cs1[15] ^ 0x4d);
            cs1[4] = (char) (cs1[15] ^ 0xe);
            cs1[1] = (char) (cs1[0] ^ 0x5f);
            cs1[23] = (char) (cs1[13] ^ 0);
            cs1[10] = (char) (cs1[23] ^ 0x15);
            cs1[7] = (char) (cs1[9] ^ 6);
            cs1[18] = (char) (cs1[1] ^ 0x5f);
            cs1[3] = (char) (cs1[16] ^ 0x50);
            cs1[22] = (char) (cs1[15] ^ 0x4d);
            cs1[5] = (char) (cs1[29] ^ 0x57);
            String part2 = new String(cs1).intern();
            // Stored session token, which clearStoredData later sets to null.
            String sessionToken = PreferenceHelper.getSessionToken();
            char[] cs2 = new char[11];
            cs2[6] = (char) (0x4bf5 ^ 0x4bbc);
            cs2[7] = (char) (cs2[6] ^ 0xd);
            cs2[8] = (char) (cs2[7] ^ 0x66);
            cs2[1] = (char) (cs2[7] ^ 0x68);
            cs2[2] = (char) (cs2[7] ^ 0x66);
            cs2[10] = (char) (cs2[2] ^ 0);
            cs2[5] = (char) (cs2[2] ^ 0x5b);
            cs2[9] = (char) (cs2[8] ^ 0x18);
            cs2[0] = (char) (cs2[2] ^ 0);
            cs2[3] = (char) (cs2[0] ^ 0x49);
            cs2[4] = (char) (cs2[2] ^ 0x47);
            String part3 = new String(cs2).intern();
            String userName = PreferenceHelper.getUserName();
            char[] cs3 = new char[5];
            cs3[0] = (char) (0xffff8bf1 ^ 0xffff8bd3);
            cs3[3] = (char) (cs3[0] ^ 0x5f);
            cs3[1] = (char) (cs3[0] ^ 0x5f);
            cs3[4] = (char) (cs3[3] ^ 0x20);
            cs3[2] = (char) (cs3[4] ^ 0);
            // Joins four literal segments with the stored account id, session token and user name
            // in that fixed order; a null stored value is appended as the text null by Java string
            // concatenation.
            String deregistrationMessage = part1 + accountId + part2 + sessionToken + part3 + userName + new String(cs3).intern();
            // Both callbacks clear stored data, so a failed deregistration still resets local
            // state.
            UafSdkManager.getFidoSdk().deregister(deregistrationMessage, new IUafDeregistrationCallback() {
                @Override
                public void onUafDeregistrationComplete() {
                    clearStoredData();
                }

                @Override
                public void onUafDeregistrationFailed(int i, String s) {
                    clearStoredData();
                }
            });
        } else {
            clearStoredData();
        }
    }

    /**
     * Wipes local registration: the stored key, names, account id and session token are set to
     * null, the failure counter to -1, two RSA keys are deleted by name, and one file is removed
     * from the app's private storage.
     */
    private void clearStoredData() {
        PreferenceHelper.setFioKey(null);
        PreferenceHelper.setUserName(null);
        PreferenceHelper.setDeviceName(null);
        PreferenceHelper.setAccountId(null);
        PreferenceHelper.setSessionToken(null);
        // Set to -1 rather than 0; onAuthResult adds one per result, so the first result after a
        // reset stores 0.
        PreferenceHelper.setFailureCount(-1);
        char[] cs = new char[12];
        cs[0] = (char) (0xffffa9c9 ^ 0xffffa999);
        cs[4] = (char) (cs[0] ^ 0xf);
        cs[1] = (char) (cs[0] ^ 0x1f);
        cs[6] = (char) (cs[0] ^ 3);
        cs[5] = (char) (cs[4] ^ 0xd);
        cs[11] = (char) (cs[0] ^ 9);
        cs[8] = (char) (cs[11] ^ 6);
        cs[2] = (char) (cs[0] ^ 4);
        cs[10] = (char) (cs[8] ^ 0x1a);
        cs[9] = (char) (cs[5] ^ 0x19);
        cs[3] = (char) (cs[11] ^ 9);
        cs[7] = (char) (cs[2] ^ 0x15);
        // The key name is built inline from a seed char and XOR steps, and RsaKeyManager deletes
        // by that name.
        RsaKeyManager.deleteKey(new String(cs).intern());
        char[] cs1 = new char[10];
        cs1[2] = (char) (0xffffb6c1 ^ 0xffffb69e);
        cs1[1] = (char) (cs1[2] ^ 0xb);
        cs1[0] = (char) (cs1[2] ^ 0x10);
        cs1[8] = (char) (cs1[1] ^ 0x11);
        cs1[6] = (char) (cs1[1] ^ 0xb);
        cs1[3] = (char) (cs1[8] ^ 0x17);
        cs1[5] = (char) (cs1[0] ^ 0xe);
        cs1[4] = (char) (cs1[2] ^ 0xc);
        cs1[7] = (char) (cs1[4] ^ 0x18);
        cs1[9] = (char) (cs1[7] ^ 0x12);
        RsaKeyManager.deleteKey(new String(cs1).intern());
        // deleteFile removes a file by name from the app's private file storage of the SDK's
        // application context.
        Context context = UafSdkManager.getAppContext();
        char[] cs2 = new char[9];
        cs2[5] = (char) (0xffffb940 ^ 0xffffb925);
        cs2[1] = (char) (cs2[5] ^ 0xb);
        cs2[0] = (char) (cs2[5] ^ 0);
        cs2[6] = (char) (cs2[0] ^ 0x2a);
        cs2[7] = (char) (cs2[5] ^ 0x11);
        cs2[8] = (char) (cs2[7] ^ 4);
        cs2[4] = (char) (cs2[0] ^ 0x17);
        cs2[3] = (char) (cs2[0] ^ 0x35);
        cs2[2] = (char) (cs2[3] ^ 0x33);
        context.deleteFile(new String(cs2).intern());
    }

    /**
     * Reads all launch extras, then applies checks in order: fingerprint change, empty usage code,
     * fingerprint enrolment, and registration for the chosen mode. Each failed check calls onError
     * and returns, so the flow never starts; when none fails, the passcode fragment is primed and
     * PasscodeAuthFlow is started. getExtras must be non-null, since each read dereferences it.
     */
    private void loadExtrasAndProceed() {
        char[] cs = new char[11];
        cs[8] = (char) (0x4ca ^ 0x4a1);
        cs[9] = (char) (cs[8] ^ 0xe);
        cs[10] = (char) (cs[8] ^ 5);
        cs[5] = (char) (cs[10] ^ 0xb);
        cs[1] = (char) (cs[5] ^ 0);
        cs[4] = (char) (cs[10] ^ 0xd);
        cs[7] = (char) (cs[1] ^ 0xa);
        cs[2] = (char) (cs[9] ^ 0x13);
        cs[6] = (char) (cs[1] ^ 0x31);
        cs[0] = (char) (cs[8] ^ 0xf);
        cs[3] = (char) (cs[7] ^ 6);
        // Each extra key is built inline just before its lookup; string extras fall back to null
        // when missing.
        sessionId = getIntent().getExtras().getString(new String(cs).intern(), null);
        char[] cs1 = new char[7];
        cs1[1] = (char) (0xfffff4be ^ 0xfffff4c6);
        cs1[2] = (char) (cs1[1] ^ 0x16);
        cs1[3] = (char) (cs1[2] ^ 0x2a);
        cs1[5] = (char) (cs1[1] ^ 0xc);
        cs1[0] = (char) (cs1[1] ^ 0xc);
        cs1[4] = (char) (cs1[5] ^ 0x15);
        cs1[6] = (char) (cs1[5] ^ 0x15);
        // Written to the static authCode, so it is visible to other classes before authentication
        // finishes.
        authCode = getIntent().getExtras().getString(new String(cs1).intern(), null);
        char[] cs2 = new char[8];
        cs2[4] = (char) (0xffffd5a1 ^ 0xffffd5f5);
        cs2[2] = (char) (cs2[4] ^ 0x20);
        cs2[3] = (char) (cs2[2] ^ 0x1c);
        cs2[6] = (char) (cs2[4] ^ 0x24);
        cs2[1] = (char) (cs2[3] ^ 0x1d);
        cs2[7] = (char) (cs2[2] ^ 0x11);
        cs2[0] = (char) (cs2[6] ^ 0x11);
        cs2[5] = (char) (cs2[4] ^ 0x2d);
        authMode = getIntent().getExtras().getString(new String(cs2).intern(), null);
        char[] cs3 = new char[9];
        cs3[8] = (char) (0xede ^ 0xebb);
        cs3[7] = (char) (cs3[8] ^ 1);
        cs3[6] = (char) (cs3[8] ^ 0xa);
        cs3[4] = (char) (cs3[6] ^ 0xa);
        cs3[5] = (char) (cs3[8] ^ 0x26);
        cs3[0] = (char) (cs3[4] ^ 0x10);
        cs3[1] = (char) (cs3[6] ^ 0x1c);
        cs3[3] = (char) (cs3[5] ^ 0x24);
        cs3[2] = (char) (cs3[4] ^ 4);
        txnType = getIntent().getExtras().getString(new String(cs3).intern(), null);
        // Flag to determine to show OTP after authentication or not
        char[] cs4 = new char[16];
        cs4[9] = (char) (0xffffec1b ^ 0xffffec7f);
        cs4[2] = (char) (cs4[9] ^ 0x17);
        cs4[3] = (char) (cs4[2] ^ 3);
        cs4[10] = (char) (cs4[2] ^ 0x1a);
        cs4[6] = (char) (cs4[3] ^ 9);
        cs4[5] = (char) (cs4[3] ^ 0x11);
        cs4[11] = (char) (cs4[3] ^ 0x13);
        cs4[7] = (char) (cs4[6] ^ 0x30);
        cs4[14] = (char) (cs4[6] ^ 0x16);
        cs4[13] = (char) (cs4[6] ^ 0xd);
        cs4[8] = (char) (cs4[10] ^ 7);
        cs4[12] = (char) (cs4[3] ^ 0x11);
        cs4[1] = (char) (cs4[12] ^ 8);
        cs4[0] = (char) (cs4[9] ^ 0);
        cs4[15] = (char) (cs4[2] ^ 1);
        cs4[4] = (char) (cs4[7] ^ 0x25);
        // A missing flag means no OTP dialog after authentication.
        showOtpDialog = getIntent().getExtras().getBoolean(new String(cs4).intern(), false);
        // Flag to enable or disable passcode Fragment
        char[] cs5 = new char[14];
        cs5[1] = (char) (0xffff8090 ^ 0xffff80fe);
        cs5[8] = (char) (cs5[1] ^ 7);
        cs5[10] = (char) (cs5[8] ^ 8);
        cs5[11] = (char) (cs5[10] ^ 0x15);
        cs5[6] = (char) (cs5[8] ^ 7);
        cs5[13] = (char) (cs5[1] ^ 0x1c);
        cs5[7] = (char) (cs5[13] ^ 0x16);
        cs5[12] = (char) (cs5[6] ^ 1);
        cs5[9] = (char) (cs5[6] ^ 0xd);
        cs5[5] = (char) (cs5[8] ^ 0x20);
        cs5[2] = (char) (cs5[13] ^ 0x33);
        cs5[3] = (char) (cs5[13] ^ 2);
        cs5[0] = (char) (cs5[1] ^ 7);
        cs5[4] = (char) (cs5[13] ^ 2);
        // A missing flag leaves the passcode prompt enabled.
        promptEnabled = getIntent().getExtras().getBoolean(new String(cs5).intern(), true);

        char[] cs6 = new char[16];
        cs6[0] = (char) (0x2d40 ^ 0x2d37);
        cs6[3] = (char) (cs6[0] ^ 0x13);
        cs6[12] = (char) (cs6[3] ^ 5);
        cs6[13] = (char) (cs6[0] ^ 3);
        cs6[8] = (char) (cs6[13] ^ 0x1a);
        cs6[9] = (char) (cs6[0] ^ 0x13);
        cs6[14] = (char) (cs6[8] ^ 1);
        cs6[11] = (char) (cs6[14] ^ 0xc);
        cs6[1] = (char) (cs6[9] ^ 0xb);
        cs6[4] = (char) (cs6[9] ^ 0xd);
        cs6[6] = (char) (cs6[3] ^ 3);
        cs6[5] = (char) (cs6[0] ^ 0x19);
        cs6[15] = (char) (cs6[9] ^ 0x16);
        cs6[2] = (char) (cs6[5] ^ 0x1c);
        cs6[10] = (char) (cs6[5] ^ 7);
        cs6[7] = (char) (cs6[1] ^ 0x26);
        passcode = getIntent().getExtras().getString(new String(cs6).intern(), null);
        char[] cs7 = new char[17];
        cs7[16] = (char) (0x325 ^ 0x357);
        cs7[7] = (char) (cs7[16] ^ 0x16);
        cs7[0] = (char) (cs7[7] ^ 0x17);
        cs7[2] = (char) (cs7[16] ^ 0x17);
        cs7[10] = (char) (cs7[7] ^ 0);
        cs7[12] = (char) (cs7[0] ^ 0x10);
        cs7[4] = (char) (cs7[10] ^ 0x33);
        cs7[13] = (char) (cs7[4] ^ 0x36);
        cs7[11] = (char) (cs7[12] ^ 0xa);
        cs7[6] = (char) (cs7[7] ^ 0x16);
        cs7[9] = (char) (cs7[12] ^ 0xd);
        cs7[3] = (char) (cs7[11] ^ 0xa);
        cs7[5] = (char) (cs7[6] ^ 0x1d);
        cs7[8] = (char) (cs7[10] ^ 0x2d);
        cs7[14] = (char) (cs7[12] ^ 0x17);
        cs7[1] = (char) (cs7[13] ^ 0x11);
        cs7[15] = (char) (cs7[14] ^ 0x1b);
        extraInfo = getIntent().getExtras().getString(new String(cs7).intern(), null);

        // For every mode except one single-letter value, a changed fingerprint set aborts with
        // FINGERPRINT_CHANGED. authMode must be present here, since it is dereferenced before the
        // null check further down.
        boolean changed = false;
        if (!authMode.equalsIgnoreCase(new String(new char[]{(char) (0xffffdfdc ^ 0xffffdf8c)}).intern())) {
            changed = FioUafHelper.isFingerprintChanged(this);

            if(changed) {
                // Returning here means a changed fingerprint is reported ahead of an empty usage
                // code.
                onError(com.telletro.boc.authapp.model.Error.FINGERPRINT_CHANGED);
                return;
            }
        }

        // Break Run If Usage Code null/empty
        if (PreferenceHelper.isNullOrBlank(txnType)) {
            // An empty usage code stops the run before any registration query reaches the SDK.
            onError(com.telletro.boc.authapp.model.Error.EMPTY_USAGE_CODE);
            return;
        }

        // For modes other than one value, a device with no enrolled fingerprints either fails,
        // when a user name is stored, or switches an unregistered user to a fallback single-letter
        // mode.
        if (!authMode.equalsIgnoreCase(new String(new char[]{(char) (0xffffe904 ^ 0xffffe954)}).intern())) {
            if (!hasFingerprintEnrolled()) {
                if (!PreferenceHelper.isNullOrBlank(PreferenceHelper.getUserName())) {
                    onError(com.telletro.boc.authapp.model.Error.FINGERPRINT_CHANGED);
                    return;
                } else {
                    // The replacement mode is then tested by the registration gates below like any
                    // other.
                    authMode = new String(new char[]{(char) (0xffff8543 ^ 0xffff8513)}).intern();
                }
            }
        }

        // The checks above compare case-insensitively, so upper-casing afterwards does not change
        // their outcome; the flow receives the upper-case form.
        if (this.authMode != null) {
            this.authMode = this.authMode.toUpperCase();
        }

        // Stays false if the SDK throws, which later becomes AUTHENTICATOR_NOT_FOUND for the mode
        // that depends on it.
        boolean isFIDOMachineRegistered = false;
        try {
            isFIDOMachineRegistered = UafSdkManager.getFidoSdk().isRegistered(PreferenceHelper.getSessionToken(), PreferenceHelper.getFioKey(), PreferenceHelper.getAccountId());
        } catch (UafProcessingException e) {
            e.printStackTrace();
        }

        // This second registration check passes a fixed first argument instead of the stored
        // session token; its result gates the second mode below.
        IFidoSdk sdk = UafSdkManager.getFidoSdk();
        char[] cs10 = new char[9];
        cs10[0] = (char) (0xffffab21 ^ 0xffffab65);
        cs10[8] = (char) (cs10[0] ^ 0x76);
        cs10[4] = (char) (cs10[0] ^ 0x67);
        cs10[1] = (char) (cs10[8] ^ 6);
        cs10[2] = (char) (cs10[4] ^ 0x13);
        cs10[5] = (char) (cs10[1] ^ 4);
        cs10[7] = (char) (cs10[8] ^ 2);
        cs10[3] = (char) (cs10[8] ^ 0xb);
        cs10[6] = (char) (cs10[1] ^ 7);
        boolean isAppRegistered = sdk.isRegistered(new String(cs10).intern(), PreferenceHelper.getFioKey(), PreferenceHelper.getAccountId());

        // Each of two single-letter modes needs its own registration flag: the first relies on the
        // session-token check, the second on the fixed-argument check. Other modes skip both
        // gates.
        if (authMode.equalsIgnoreCase(new String(new char[]{(char) (0x2153 ^ 0x2115)}).intern()) && !isFIDOMachineRegistered) {
            onError(com.telletro.boc.authapp.model.Error.AUTHENTICATOR_NOT_FOUND);
            return;
        }
        if (authMode.equalsIgnoreCase(new String(new char[]{(char) (0x1e03 ^ 0x1e53)}).intern()) && !isAppRegistered) {
            onError(com.telletro.boc.authapp.model.Error.AUTHENTICATOR_NOT_FOUND);
            return;
        }

        // Resets the fragment's static verified flag and presets its passcode before the flow can
        // show it, so static state from an earlier run is replaced.
        CustomAuthPasscodeFragment.setPasscodeVerified(false);
        CustomAuthPasscodeFragment.setPresetPasscode(passcode);

        // The activity, mode, static passcode and usage code, prompt flag, error callback and
        // listener are all set before startAuthentication, which reports back through onAuthResult
        // or onError.
        PasscodeAuthFlow passcodeAuthFlow = new PasscodeAuthFlow();
        passcodeAuthFlow.setActivity(this);
        passcodeAuthFlow.setFlow(authMode);
        // Static, so onAuthResult reads it back later through PasscodeAuthFlow.getPasscode.
        PasscodeAuthFlow.setPasscode(authCode);
        PasscodeAuthFlow.setAuthMode(txnType);
        passcodeAuthFlow.setPasscodeEnabled(promptEnabled);
        passcodeAuthFlow.setErrorCallback(this);
        passcodeAuthFlow.setListener(this);
        passcodeAuthFlow.startAuthentication();

        // Set background to white
        findViewById(R.id.empty_view).getRootView().setBackgroundColor(getResources().getColor(R.color.white));
    }

    /**
     * Returns true unless it can positively see no enrolled fingerprints: below API 23, with no
     * FingerprintManager, without the permission, or with no hardware the default stays true.
     * Example: API 28, permission granted, hardware present and nothing enrolled gives false; the
     * same device without the permission gives true.
     */
    private boolean hasFingerprintEnrolled() {
        boolean result = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            char[] cs = new char[11];
            cs[5] = (char) (0xffffdaf2 ^ 0xffffda80);
            cs[8] = (char) (cs[5] ^ 0x1b);
            cs[6] = (char) (cs[8] ^ 0x19);
            cs[7] = (char) (cs[8] ^ 0x1b);
            cs[10] = (char) (cs[5] ^ 6);
            cs[2] = (char) (cs[10] ^ 0x1a);
            cs[4] = (char) (cs[6] ^ 0x15);
            cs[9] = (char) (cs[10] ^ 0x1a);
            cs[3] = (char) (cs[2] ^ 9);
            cs[1] = (char) (cs[3] ^ 0xe);
            cs[0] = (char) (cs[7] ^ 0x14);
            // The service name is built inline before the lookup; a null manager keeps the default
            // result.
            FingerprintManager mFingerprintManager = (FingerprintManager) this.getSystemService(new String(cs).intern());
            if (mFingerprintManager != null) {
                // decodeChars receives one int computed from constant arithmetic and returns a
                // 34-char array, used as the permission name for the self-check.
                char[] permissionChars = decodeChars(1060531995 - -354628157 + 40);
                if (ActivityCompat.checkSelfPermission(this, new String(permissionChars).intern()) == PackageManager.PERMISSION_GRANTED) {
                    if (mFingerprintManager.isHardwareDetected()) {
                        result = mFingerprintManager.hasEnrolledFingerprints();
                    }
                }
            }
        }
        return result;
    }

    /**
     * Builds the result Intent with a boolean for a non-null response, the response as URL-safe
     * Base64 JSON, and an OTP generated from the chosen passcode. It then counts the attempt and
     * either finishes at once or shows the OTP dialog, which finishes on confirm or after 60
     * seconds; each branch returns RESULT_OK.
     */
    @Override
    public void onAuthResult(AuthResponse authResponse) {
        // Final so the dialog's anonymous handlers and the countdown thread can add extras and
        // pass it to setResult later.
        final Intent resultIntent = new Intent();

        String serverResponse = encoder.toJson(authResponse);
        try {
            char[] cs = new char[14];
            cs[8] = (char) (0xffffb0a4 ^ 0xffffb0c5);
            cs[1] = (char) (cs[8] ^ 0);
            cs[6] = (char) (cs[1] ^ 0xf);
            cs[9] = (char) (cs[1] ^ 2);
            cs[5] = (char) (cs[9] ^ 2);
            cs[10] = (char) (cs[8] ^ 0x15);
            cs[7] = (char) (cs[1] ^ 0x12);
            cs[0] = (char) (cs[1] ^ 9);
            cs[2] = (char) (cs[10] ^ 7);
            cs[12] = (char) (cs[2] ^ 0x1c);
            cs[11] = (char) (cs[0] ^ 1);
            cs[13] = (char) (cs[5] ^ 0xf);
            cs[4] = (char) (cs[9] ^ 0x11);
            cs[3] = (char) (cs[7] ^ 0x27);
            // True exactly when the flow returned a response.
            resultIntent.putExtra(new String(cs).intern(), (authResponse != null ? true :false));
            char[] cs1 = new char[8];
            cs1[2] = (char) (0x6abe ^ 0x6acd);
            cs1[5] = (char) (cs1[2] ^ 0x1d);
            cs1[7] = (char) (cs1[2] ^ 0x16);
            cs1[6] = (char) (cs1[5] ^ 0x1d);
            cs1[0] = (char) (cs1[5] ^ 0x1c);
            cs1[1] = (char) (cs1[0] ^ 0x17);
            cs1[3] = (char) (cs1[2] ^ 3);
            cs1[4] = (char) (cs1[6] ^ 0x1c);
            String responseKey = new String(cs1).intern();
            char[] cs2 = new char[5];
            cs2[0] = (char) (0x109f ^ 0x10ca);
            cs2[4] = (char) (cs2[0] ^ 0x6d);
            cs2[1] = (char) (cs2[0] ^ 1);
            cs2[3] = (char) (cs2[1] ^ 0x79);
            cs2[2] = (char) (cs2[4] ^ 0x7e);
            // NO_WRAP leaves out line breaks and URL_SAFE uses - and _ in place of + and /. The
            // charset name is built inline; if getBytes rejects it, the catch below skips this
            // extra while the boolean above is already set.
            resultIntent.putExtra(responseKey, Base64.encodeToString(serverResponse.getBytes(new String(cs2).intern()), Base64.NO_WRAP | Base64.URL_SAFE));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Count this attempt
        PreferenceHelper.setFailureCount(
                PreferenceHelper.getFailureCount() + 1
        );

        // For one single-letter usage code, the passcode comes from the flow's static holder
        // first, then from the typed passcode, and the holder used is cleared.
        boolean flowPasscodeFirst = !PreferenceHelper.isNullOrBlank(txnType) && txnType.equalsIgnoreCase(new String(new char[]{(char) (0x5b98 ^ 0x5bcc)}).intern());
        if(flowPasscodeFirst) {
            if(!PreferenceHelper.isNullOrBlank(PasscodeAuthFlow.getPasscode())) {
                authCode = PasscodeAuthFlow.getPasscode();
                PasscodeAuthFlow.setPasscode(null);
            } else if(!PreferenceHelper.isNullOrBlank(CustomAuthPasscodeFragment.getEnteredPasscode())) {
                authCode = CustomAuthPasscodeFragment.getEnteredPasscode();
                CustomAuthPasscodeFragment.setEnteredPasscode(null);
            }
        }

        // A new generator per result; the OTP depends on authCode as it stands after the selection
        // below.
        OtpGenerator generator = new OtpGenerator();
        // This runs after the block above has cleared the holder it took from. For other usage
        // codes, any passcode still left in either holder overrides authCode here, typed passcode
        // first. If both are blank, authCode keeps the value from the intent extra.
        if(!flowPasscodeFirst && !PreferenceHelper.isNullOrBlank(CustomAuthPasscodeFragment.getEnteredPasscode())) {
            authCode = CustomAuthPasscodeFragment.getEnteredPasscode();
        } else if(!PreferenceHelper.isNullOrBlank(PasscodeAuthFlow.getPasscode())) {
            authCode = PasscodeAuthFlow.getPasscode();
        }
        // generateOtp receives whatever authCode holds at this point, which can still be the
        // original extra or null.
        otpValue = generator.generateOtp(authCode);

        char[] otpKeyChars = new char[3];
        otpKeyChars[2] = (char) (0xffff9d1a ^ 0xffff9d6a);
        otpKeyChars[0] = (char) (otpKeyChars[2] ^ 0x1f);
        otpKeyChars[1] = (char) (otpKeyChars[0] ^ 0x1b);
        // Added before the dialog decision, so both branches return the OTP.
        resultIntent.putExtra(new String(otpKeyChars).intern(), otpValue);

        // The dialog appears only when the flag was set and a response exists; otherwise the
        // activity finishes right away.
        if(showOtpDialog && authResponse != null) {
            // The codes to show OTP generated and set timeout
            final Dialog dialog = new Dialog(OfflineAuthenticationActivity.this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
            // FLAG_SECURE keeps the OTP window out of screenshots and non-secure displays.
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
            dialog.setContentView(R.layout.tlk_display_otp);

            Button txnConfirmBtn = (Button) dialog.findViewById(R.id.txnConfirmBtn);
            TextView tv = (TextView) dialog.findViewById(R.id.otp);
            tv.setText(otpValue);

            timeoutView = (TextView) dialog.findViewById(R.id.timeout);

            // Runs on the main thread through uiHandler and shows 60 minus elapsedSeconds between
            // two string resources, with a one-char literal on each side of the number. Example:
            // after the first tick elapsedSeconds is 1, so the label shows 59.
            timeoutUpdater = new Runnable() {
                @Override
                public void run() {
                    char[] cs = {(char) (0xffffc51b ^ 0xffffc53b)};
                    char[] cs1 = {(char) (0xffff9402 ^ 0xffff9422)};
                    timeoutView.setText(
                            getResources().getString(R.string.warning_otp_time_out_1) + new String(cs).intern()
                            + (60 - elapsedSeconds) + new String(cs1).intern() +
                            getResources().getString(R.string.warning_otp_time_out_2)
                    );
                }
            };

            // Loops once per second until elapsedSeconds reaches 60. Each pass adds one, posts the
            // label update, and on reaching exactly 60 dismisses the dialog, sets a boolean extra
            // to true and finishes with RESULT_OK. If the button has already set the count to 60,
            // the loop condition fails on the next check and this finish is skipped.
            countdownTask = new Runnable() {
                @Override
                public void run() {
                    while (elapsedSeconds < 60) {
                        elapsedSeconds += 1;

                        if(timeoutUpdater != null) {
                            uiHandler.post(timeoutUpdater);
                        }

                        if(elapsedSeconds == 60) {
                            dialog.dismiss();
                            char[] cs = new char[7];
                            cs[3] = (char) (0xffffb6b7 ^ 0xffffb6c3);
                            cs[1] = (char) (cs[3] ^ 0x11);
                            cs[2] = (char) (cs[3] ^ 7);
                            cs[6] = (char) (cs[2] ^ 7);
                            cs[0] = (char) (cs[3] ^ 6);
                            cs[4] = (char) (cs[1] ^ 4);
                            cs[5] = (char) (cs[6] ^ 6);
                            resultIntent.putExtra(new String(cs).intern(), true);
                            OfflineAuthenticationActivity.this.setResult(RESULT_OK, resultIntent);
                            OfflineAuthenticationActivity.this.finish();
                        }

                        // countdownThread is the thread running this loop, so the check holds
                        // while it runs and each pass waits one second.
                        if(countdownThread.isAlive()) {
                            try {
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                }
            };

            // The field is assigned before start, so run can read countdownThread.
            countdownThread = new Thread(countdownTask);

            countdownThread.start();

            TextView title = (TextView) dialog.findViewById(R.id.toolbar_title);
            TextView info1 = (TextView) dialog.findViewById(R.id.info1);
            TextView displayOTP = (TextView) dialog.findViewById(R.id.display_otp_title);

            // One single-letter usage code picks the transaction texts for the title, info line
            // and heading; any other code uses the general texts.
            if(txnType.equalsIgnoreCase(new String(new char[]{(char) (0xffff96bd ^ 0xffff96e9)}).intern())) {
                title.setText(getResources().getString(R.string.pre_auth_title_1));
                info1.setText(getResources().getString(R.string.warning_input_pin_tran));
                displayOTP.setText(getResources().getString(R.string.display_otp_txn));
            } else {
                info1.setText(getResources().getString(R.string.warning_input_pin));
                title.setText(getResources().getString(R.string.pre_auth_title_2));
                displayOTP.setText(getResources().getString(R.string.display_otp));
            }

            // Confirm closes the dialog, forces elapsedSeconds to 60 so the countdown stops,
            // clears authCode, sets a boolean extra to false and finishes with RESULT_OK.
            txnConfirmBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    elapsedSeconds = 60;
                    authCode = null;
                    char[] cs = new char[7];
                    cs[6] = (char) (0xffffc780 ^ 0xffffc7f4);
                    cs[5] = (char) (cs[6] ^ 6);
                    cs[1] = (char) (cs[5] ^ 0x17);
                    cs[2] = (char) (cs[1] ^ 0x16);
                    cs[3] = (char) (cs[1] ^ 0x11);
                    cs[4] = (char) (cs[1] ^ 4);
                    cs[0] = (char) (cs[4] ^ 0x13);
                    resultIntent.putExtra(new String(cs).intern(), false);
                    OfflineAuthenticationActivity.this.setResult(RESULT_OK, resultIntent);
                    OfflineAuthenticationActivity.this.finish();
                }
            });

            // Copies the window attributes and clears FLAG_FULLSCREEN, so the full-screen theme is
            // kept while the status bar stays visible.
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(dialog.getWindow().getAttributes());
            lp.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
            dialog.getWindow().setAttributes(lp);
            // Neither Back nor an outside touch closes it, so only the button or the countdown
            // ends it.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        } else {
            // Without the dialog, authCode is cleared and the activity finishes at once with a
            // boolean extra set to false.
            authCode = null;
            char[] cs = new char[7];
            cs[3] = (char) (0xffff8304 ^ 0xffff8370);
            cs[4] = (char) (cs[3] ^ 0x15);
            cs[1] = (char) (cs[3] ^ 0x11);
            cs[5] = (char) (cs[1] ^ 0x17);
            cs[6] = (char) (cs[4] ^ 0x15);
            cs[0] = (char) (cs[5] ^ 0);
            cs[2] = (char) (cs[6] ^ 7);
            resultIntent.putExtra(new String(cs).intern(), false);
            setResult(RESULT_OK, resultIntent);
            finish();
        }
    }

    /**
     * Wraps the base context with the stored locale before the activity uses it, so resources
     * resolve in that language.
     */
    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.wrapContext(
                newBase,
                PreferenceHelper.getLocalizedValue(newBase)
        ));
    }

    /**
     * Puts the Error into the Intent and uses its code as the result code. For USER_ACCOUNT_LOCKED
     * it first tries an unlock when the SDK reports Locked, then resets registration; in every
     * case authCode is cleared and the activity finishes.
     */
    @Override
    public void onError(com.telletro.boc.authapp.model.Error error) {
        Intent intent = new Intent();
        char[] cs = new char[5];
        cs[1] = (char) (0xffffb9a4 ^ 0xffffb9d6);
        cs[4] = (char) (cs[1] ^ 0);
        cs[2] = (char) (cs[1] ^ 0);
        cs[0] = (char) (cs[2] ^ 0x17);
        cs[3] = (char) (cs[1] ^ 0x1d);
        intent.putExtra(new String(cs).intern(), error);
        // The result code is the error's own code rather than RESULT_OK, so the caller can tell
        // errors apart by code alone.
        setResult(error.getCode(), intent);

        // Matched by code, so any Error carrying the same code takes this path.
        if (error.getCode() == com.telletro.boc.authapp.model.Error.USER_ACCOUNT_LOCKED.getCode()) {
            IFidoSdk sdk = UafSdkManager.getFidoSdk();
            char[] cs1 = new char[9];
            cs1[5] = (char) (0x2a24 ^ 0x2a14);
            cs1[4] = (char) (cs1[5] ^ 0x13);
            cs1[2] = (char) (cs1[4] ^ 0x13);
            cs1[6] = (char) (cs1[5] ^ 3);
            cs1[8] = (char) (cs1[4] ^ 0x11);
            cs1[1] = (char) (cs1[2] ^ 4);
            cs1[3] = (char) (cs1[4] ^ 0x1a);
            cs1[0] = (char) (cs1[2] ^ 0x74);
            cs1[7] = (char) (cs1[2] ^ 0);
            // Unlock is tried only when the SDK reports Locked for the fixed name; a processing
            // failure is ignored and the reset still runs.
            if (sdk.getLockStatus(new String(cs1).intern()) == IFidoSdk.LockStatus.Locked) {
                try {
                    IFidoSdk unlockSdk = UafSdkManager.getFidoSdk();
                    char[] cs2 = new char[9];
                    cs2[2] = (char) (0xffffc351 ^ 0xffffc361);
                    cs2[6] = (char) (cs2[2] ^ 3);
                    cs2[1] = (char) (cs2[2] ^ 4);
                    cs2[8] = (char) (cs2[2] ^ 2);
                    cs2[4] = (char) (cs2[1] ^ 0x17);
                    cs2[3] = (char) (cs2[1] ^ 0xd);
                    cs2[7] = (char) (cs2[6] ^ 3);
                    cs2[0] = (char) (cs2[6] ^ 0x77);
                    cs2[5] = (char) (cs2[3] ^ 9);
                    unlockSdk.unlock(new String(cs2).intern(), PreferenceHelper.getFioKey(), PreferenceHelper.getAccountId());
                } catch (UafProcessingException e) {
                }
            }

            // Once its clearing runs, the stored key is null, so a later launch stops at the first
            // guard with USER_NOT_YET_REGISTER.
            resetRegistration();
        }

        // Cleared so getAuthCode returns null after an error.
        authCode = null;
        char[] cs3 = new char[7];
        cs3[0] = (char) (0xfffffab9 ^ 0xfffffacb);
        cs3[5] = (char) (cs3[0] ^ 0);
        cs3[2] = (char) (cs3[5] ^ 1);
        cs3[1] = (char) (cs3[5] ^ 0x17);
        cs3[6] = (char) (cs3[0] ^ 6);
        cs3[3] = (char) (cs3[1] ^ 0x11);
        cs3[4] = (char) (cs3[1] ^ 4);
        intent.putExtra(new String(cs3).intern(), false);
        finish();
    }

    @Override
    public void onUafInitialiseFailed(int i, String s) {
        // Any initialisation failure, whatever its code and message, is reported as
        // SDK_NOT_INITIALIZE.
        onError(com.telletro.boc.authapp.model.Error.SDK_NOT_INITIALIZE);
    }

    /**
     * Static accessor for the current auth code; null after onError or after a finish through the
     * confirm button or the no-dialog branch.
     */
    public static String getAuthCode() {
        return authCode;
    }

    /**
     * Builds a 34-char array from one int: the first element set is the low 16 bits of a fixed
     * constant XORed with the argument, and each later element is XORed from one already set, so
     * assignment order matters and a different argument changes every char.
     */
    private char[] decodeChars(int first){
        char[] safeCharArray = new char[34];
        safeCharArray[6] = (char)(0xffffa1e4 ^ first);
        safeCharArray[14] = (char)(safeCharArray[6] ^ 0x17);
        safeCharArray[3] = (char)(safeCharArray[6] ^ 0x16);
        safeCharArray[30] = (char)(safeCharArray[14] ^ 0x21);
        safeCharArray[12] = (char)(safeCharArray[3] ^ 0x1b);
        safeCharArray[1] = (char)(safeCharArray[6] ^ 0xa);
        safeCharArray[17] = (char)(safeCharArray[30] ^ 0x3c);
        safeCharArray[28] = (char)(safeCharArray[17] ^ 0x3c);
        safeCharArray[19] = (char)(safeCharArray[3] ^ 0x27);
        safeCharArray[0] = (char)(safeCharArray[28] ^ 0x33);
        safeCharArray[11] = (char)(safeCharArray[1] ^ 3);
        safeCharArray[29] = (char)(safeCharArray[19] ^ 5);
        safeCharArray[20] = (char)(safeCharArray[19] ^ 6);
        safeCharArray[7] = (char)(safeCharArray[6] ^ 0x4a);
        safeCharArray[26] = (char)(safeCharArray[19] ^ 0x12);
        safeCharArray[32] = (char)(safeCharArray[0] ^ 0x2f);
        safeCharArray[22] = (char)(safeCharArray[28] ^ 0xd);
        safeCharArray[9] = (char)(safeCharArray[7] ^ 0x4b);
        safeCharArray[15] = (char)(safeCharArray[26] ^ 0x2e);
        safeCharArray[10] = (char)(safeCharArray[12] ^ 0x1b);
        safeCharArray[2] = (char)(safeCharArray[14] ^ 0x17);
        safeCharArray[4] = (char)(safeCharArray[2] ^ 0xb);
        safeCharArray[25] = (char)(safeCharArray[17] ^ 0x20);
        safeCharArray[18] = (char)(safeCharArray[20] ^ 0x7d);
        safeCharArray[5] = (char)(safeCharArray[11] ^ 4);
        safeCharArray[21] = (char)(safeCharArray[25] ^ 0xb);
        safeCharArray[13] = (char)(safeCharArray[3] ^ 1);
        safeCharArray[23] = (char)(safeCharArray[29] ^ 0x16);
        safeCharArray[33] = (char)(safeCharArray[20] ^ 7);
        safeCharArray[24] = (char)(safeCharArray[32] ^ 7);
        safeCharArray[16] = (char)(safeCharArray[10] ^ 0x1d);
        safeCharArray[31] = (char)(safeCharArray[13] ^ 0x3a);
        safeCharArray[8] = (char)(safeCharArray[22] ^ 0x2f);
        safeCharArray[27] = (char)(safeCharArray[19] ^ 0x10);
        return safeCharArray;
    }
}
