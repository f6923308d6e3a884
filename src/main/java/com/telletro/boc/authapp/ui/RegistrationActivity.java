/*
 * Runs a UAF registration for a calling activity and returns the outcome as an activity result.
 * onCreate records this class as the fingerprint fragment's host and starts SDK initialisation,
 * which calls back onUafInitialiseComplete or onUafInitialiseFailed. On completion, four string
 * extras and an optional Base64 JSON request/response are read from the launching intent and
 * passed to a RegistrationRequestTask, which reports through onSuccess or onError. Each callback
 * puts one extra on the result intent and finishes.
 */
package com.telletro.boc.authapp.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;

import com.qualevik.fido.client.sdk.core.IUafInitialiseCallback;
import com.ixdario.uaf.offlineauth.PreferenceHelper;
import com.ixdario.uaf.offlineauth.JsonConverter;
import com.telletro.boc.authapp.model.Error;
import com.telletro.boc.authapp.model.FioRegRequestResponse;
import com.telletro.boc.authapp.model.FioRegResponse;
import com.telletro.boc.authapp.task.IOperationErrorCallback;
import com.telletro.boc.authapp.task.RegistrationRequestTask;
import com.telletro.boc.sotp.fragment.CustomAuthFingerprintFragment;

import java.io.UnsupportedEncodingException;

public class RegistrationActivity extends AppCompatActivity implements IUafInitialiseCallback , IOperationErrorCallback, RegistrationRequestTask.IRegistrationRequestSuccess {


    /**
     * Public extra names; the methods below look up their extras with keys built at runtime rather
     * than with these constants.
     */
    public static final String EXTRA_IN_APPID = "appId";
    public static final String EXTRA_IN_CHANNEL = "channel";
    public static final String EXTRA_IN_CIN = "cin";
    public static final String EXTRA_IN_DEVICE_TOKEN = "deviceToken";
    public static final String EXTRA_IN_REG_REQUEST_RESPONSE = "fioRequestResponse";

    /**
     * One converter serves both directions: it serialises the success result and parses the
     * incoming request/response extra.
     */
    private JsonConverter jsonMapper = new JsonConverter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This is a static field on the fragment class, so from here on it points at this
        // activity's class for every fragment instance.
        CustomAuthFingerprintFragment.hostClass = this.getClass();

        // This activity is both the context and the callback, and nothing else happens until one
        // of the two initialise callbacks runs.
        com.ixdario.uaf.offlineauth.UafSdkManager.initialise(this, this);
    }

    @Override
    public void onSuccess(FioRegResponse result) {

        Intent i = new Intent();
        // The result goes to JSON, then to bytes in the charset named by charsetChars, then to
        // Base64 with URL_SAFE and NO_WRAP. The extra is therefore one line without '+' or '/',
        // and the caller must decode it with the URL-safe alphabet.
        String initStr =jsonMapper.toJson(result);
        try {
            char[] keyChars = new char[8];
            keyChars[0] = (char) (0x615f ^ 0x612d);
            keyChars[4] = (char) (keyChars[0] ^ 0x1d);
            keyChars[2] = (char) (keyChars[4] ^ 0x1c);
            keyChars[6] = (char) (keyChars[2] ^ 0);
            keyChars[3] = (char) (keyChars[4] ^ 0x1f);
            keyChars[7] = (char) (keyChars[6] ^ 0x16);
            keyChars[1] = (char) (keyChars[7] ^ 0);
            keyChars[5] = (char) (keyChars[7] ^ 0xb);
            String key = new String(keyChars).intern();
            char[] charsetChars = new char[5];
            charsetChars[1] = (char) (0xffffa186 ^ 0xffffa1d2);
            charsetChars[3] = (char) (charsetChars[1] ^ 0x79);
            charsetChars[2] = (char) (charsetChars[3] ^ 0x6b);
            charsetChars[4] = (char) (charsetChars[2] ^ 0x7e);
            charsetChars[0] = (char) (charsetChars[4] ^ 0x6d);
            i.putExtra(key, Base64.encodeToString(initStr.getBytes(new String(charsetChars).intern()), Base64.URL_SAFE | Base64.NO_WRAP));
        } catch (UnsupportedEncodingException e) {
            // If the charset is not supported, the stack trace is printed and the method goes on,
            // so RESULT_OK is still set but no payload extra is added.
            e.printStackTrace();
        }
        setResult(RESULT_OK, i);
        finish();
    }

    @Override
    public void onError(Error error) {
        Intent i = new Intent();
        char[] keyChars = new char[5];
        keyChars[1] = (char) (0x75f5 ^ 0x7587);
        keyChars[4] = (char) (keyChars[1] ^ 0);
        keyChars[0] = (char) (keyChars[4] ^ 0x17);
        keyChars[3] = (char) (keyChars[1] ^ 0x1d);
        keyChars[2] = (char) (keyChars[1] ^ 0);
        i.putExtra(new String(keyChars).intern(), error);
        // The result code is taken from the Error, so callers can tell initialisation failures
        // from task failures by code.
        setResult(error.getCode(), i);
        finish();
    }

    @Override
    public void onUafInitialiseComplete() {
        char[] firstKeyChars = new char[3];
        firstKeyChars[1] = (char) (0xffffd37e ^ 0xffffd317);
        firstKeyChars[2] = (char) (firstKeyChars[1] ^ 7);
        firstKeyChars[0] = (char) (firstKeyChars[1] ^ 0xa);
        // Each lookup defaults to null, so a missing extra reaches the task as null rather than
        // stopping the flow here.
        String firstExtra = getIntent().getExtras().getString(new String(firstKeyChars).intern(), null);

        char[] secondKeyChars = new char[7];
        secondKeyChars[0] = (char) (0x51f5 ^ 0x5196);
        secondKeyChars[1] = (char) (secondKeyChars[0] ^ 0xb);
        secondKeyChars[2] = (char) (secondKeyChars[0] ^ 2);
        secondKeyChars[3] = (char) (secondKeyChars[2] ^ 0xf);
        secondKeyChars[4] = (char) (secondKeyChars[3] ^ 0);
        secondKeyChars[6] = (char) (secondKeyChars[4] ^ 2);
        secondKeyChars[5] = (char) (secondKeyChars[4] ^ 0xb);
        String secondExtra = getIntent().getExtras().getString(new String(secondKeyChars).intern(), null);

        char[] thirdKeyChars = new char[11];
        thirdKeyChars[1] = (char) (0x12bd ^ 0x12d8);
        thirdKeyChars[6] = (char) (thirdKeyChars[1] ^ 0x31);
        thirdKeyChars[2] = (char) (thirdKeyChars[1] ^ 0x13);
        thirdKeyChars[0] = (char) (thirdKeyChars[2] ^ 0x12);
        thirdKeyChars[5] = (char) (thirdKeyChars[2] ^ 0x13);
        thirdKeyChars[8] = (char) (thirdKeyChars[6] ^ 0x3f);
        thirdKeyChars[4] = (char) (thirdKeyChars[1] ^ 6);
        thirdKeyChars[3] = (char) (thirdKeyChars[1] ^ 0xc);
        thirdKeyChars[10] = (char) (thirdKeyChars[6] ^ 0x3a);
        thirdKeyChars[7] = (char) (thirdKeyChars[2] ^ 0x19);
        thirdKeyChars[9] = (char) (thirdKeyChars[5] ^ 0);
        String thirdExtra = getIntent().getExtras().getString(new String(thirdKeyChars).intern(), null);

        char[] fourthKeyChars = new char[5];
        fourthKeyChars[0] = (char) (0x3dfd ^ 0x3d9c);
        fourthKeyChars[3] = (char) (fourthKeyChars[0] ^ 0x28);
        fourthKeyChars[2] = (char) (fourthKeyChars[0] ^ 0x11);
        fourthKeyChars[1] = (char) (fourthKeyChars[3] ^ 0x39);
        fourthKeyChars[4] = (char) (fourthKeyChars[0] ^ 5);
        String fourthExtra = getIntent().getExtras().getString(new String(fourthKeyChars).intern(), null);

        char[] responseKeyChars = new char[18];
        responseKeyChars[17] = (char) (0xffffdc0f ^ 0xffffdc6a);
        responseKeyChars[0] = (char) (responseKeyChars[17] ^ 3);
        responseKeyChars[13] = (char) (responseKeyChars[0] ^ 0x16);
        responseKeyChars[1] = (char) (responseKeyChars[13] ^ 0x19);
        responseKeyChars[8] = (char) (responseKeyChars[1] ^ 0x1a);
        responseKeyChars[7] = (char) (responseKeyChars[8] ^ 0x16);
        responseKeyChars[6] = (char) (responseKeyChars[8] ^ 6);
        responseKeyChars[2] = (char) (responseKeyChars[7] ^ 0xa);
        responseKeyChars[5] = (char) (responseKeyChars[17] ^ 0x14);
        responseKeyChars[4] = (char) (responseKeyChars[13] ^ 0x15);
        responseKeyChars[11] = (char) (responseKeyChars[0] ^ 3);
        responseKeyChars[16] = (char) (responseKeyChars[6] ^ 6);
        responseKeyChars[9] = (char) (responseKeyChars[17] ^ 0x11);
        responseKeyChars[14] = (char) (responseKeyChars[0] ^ 9);
        responseKeyChars[10] = (char) (responseKeyChars[2] ^ 0x3d);
        responseKeyChars[3] = (char) (responseKeyChars[10] ^ 0);
        responseKeyChars[12] = (char) (responseKeyChars[8] ^ 0);
        responseKeyChars[15] = (char) (responseKeyChars[2] ^ 1);
        String fiorrp = getIntent().getExtras().getString(new String(responseKeyChars).intern(), null);


        FioRegRequestResponse frrp = null;

        // The request/response extra is optional; if it is null or blank, frrp stays null and
        // process receives null.
        if (!PreferenceHelper.isNullOrBlank(fiorrp)){
            try {
                // Decoding uses URL_SAFE to match the encoding in onSuccess, and new String uses
                // the platform default charset. A failure in either decoding or JSON parsing is
                // printed and leaves frrp null, so the task still runs.
                fiorrp = new String (Base64.decode(fiorrp, Base64.URL_SAFE));
                frrp = jsonMapper.fromJson(fiorrp, FioRegRequestResponse.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The four extras are passed in the order they were read, so swapping any lookup above
        // changes which argument receives which value.
        RegistrationRequestTask regReg = new RegistrationRequestTask(firstExtra,secondExtra,thirdExtra,fourthExtra);
        // Both callbacks are set before process, so the outcome is delivered to onSuccess or
        // onError on this activity.
        regReg.setOnError(this);
        regReg.setOnSuccess(this);
        regReg.process(frrp);
    }

    @Override
    public void onUafInitialiseFailed(int i, String s) {
        // The SDK's failure code and message are dropped, and every initialisation failure is
        // reported as SDK_NOT_INITIALIZE.
        onError(Error.SDK_NOT_INITIALIZE);
    }

    /**
     * The override is empty, so the back key cannot close the activity before a result has been
     * set.
     */
    @Override
    public void onBackPressed() {
    }
}
