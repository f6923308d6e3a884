/*
 * Runs the same fingerprint-backed UAF authentication as the first version, but returns the
 * response as Base64 of its JSON. onCreate starts the SDK, and the init callback checks for a
 * stored key and an unchanged fingerprint set. It then starts CreateTransactionRequestTask with a
 * V2 callback carrying this activity as listener, a shared TransactionDisplayer and the device
 * token. onSuccess and onError each fill a result intent with a flag and a payload, then finish.
 * responseExtraKey is static, so a caller can read the success payload with the same key that
 * onSuccess writes.
 */
package com.telletro.boc.authapp.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;

import com.qualevik.fido.client.sdk.core.IUafInitialiseCallback;
import com.qualevik.fido.client.sdk.ui.TransactionDisplayer;
import com.ixdario.uaf.offlineauth.FioUafHelper;
import com.ixdario.uaf.offlineauth.JsonConverter;
import com.ixdario.uaf.offlineauth.PreferenceHelper;
import com.ixdario.uaf.offlineauth.UafSdkManager;
import com.telletro.boc.authapp.model.Error;
import com.telletro.boc.authapp.model.FioAuthenticationResponse;
import com.telletro.boc.authapp.task.CreateTransactionRequestTask;
import com.telletro.boc.authapp.task.DefaultCreateTransactionV2RequestPostExecute;
import com.telletro.boc.authapp.task.DefaultCreateTransactionV2ResponsePostExecute;
import com.telletro.boc.authapp.task.IOperationErrorCallback;
import com.telletro.boc.sotp.fragment.CustomAuthFingerprintFragment;

import java.io.UnsupportedEncodingException;

/**
 * Normal authentication activity.
 * User will interact with this activity for fingerprint reading
 */

public class AuthenticationV2Activity extends AppCompatActivity implements
        IUafInitialiseCallback,
        DefaultCreateTransactionV2ResponsePostExecute
                .ICreateAuthenticationV2ResponseSuccess,
        IOperationErrorCallback {

    /**
     * The Device token.
     */
    public static final String EXTRA_IN_DEVICE_TOKEN = "deviceToken";

    private final String tag;
    /**
     * Created in onUafInitialiseComplete and given to the callback; onActivityResult depends on it
     * being set by then.
     */
    private TransactionDisplayer transactionDisplayer;
    /**
     * Produces the JSON string that onSuccess encodes.
     */
    private JsonConverter responseEncoder = new JsonConverter();

    /**
     * Builds the two-char tag: the first char from XOR of two constants, the second from the first
     * XOR a constant.
     */
    public AuthenticationV2Activity() {
        char[] tagChars = new char[2];
        tagChars[0] = (char) (0xffffb9f1 ^ 0xffffb9a7);
        tagChars[1] = (char) (tagChars[0] ^ 0x64);
        tag = new String(tagChars).intern();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Static field on the fragment class, shared by every instance; set before the SDK starts.
        CustomAuthFingerprintFragment.hostClass = this.getClass();
        /**
         * Step 1:
         * Initialize UAF SDK
         */
        UafSdkManager.initialise(this, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Activity results go to the displayer unchanged.
        transactionDisplayer.processActivityResult(requestCode, resultCode, data);
    }

    /**
     * on authentication success
     *
     * @param fioAuthenticationResponseResponse
     */
    @Override
    public void onSuccess(FioAuthenticationResponse fioAuthenticationResponseResponse) {
        Intent intent = new Intent();
        // The key is assembled at runtime from one seed char and XOR steps on earlier chars, so
        // the assignment order matters.
        char[] flagKey = new char[14];
        flagKey[2] = (char) (0x5224 ^ 0x5257);
        flagKey[5] = (char) (flagKey[2] ^ 0x12);
        flagKey[12] = (char) (flagKey[5] ^ 0xe);
        flagKey[0] = (char) (flagKey[2] ^ 0x1b);
        flagKey[1] = (char) (flagKey[2] ^ 0x12);
        flagKey[3] = (char) (flagKey[5] ^ 0x35);
        flagKey[11] = (char) (flagKey[0] ^ 1);
        flagKey[10] = (char) (flagKey[12] ^ 0x1b);
        flagKey[9] = (char) (flagKey[0] ^ 0xb);
        flagKey[8] = (char) (flagKey[9] ^ 2);
        flagKey[7] = (char) (flagKey[11] ^ 0x1a);
        flagKey[6] = (char) (flagKey[11] ^ 7);
        flagKey[13] = (char) (flagKey[2] ^ 0x1d);
        flagKey[4] = (char) (flagKey[6] ^ 0x1c);
        // True exactly when a response object arrived.
        intent.putExtra(new String(flagKey).intern(), fioAuthenticationResponseResponse != null);
        String res = responseEncoder
                .toJson(fioAuthenticationResponseResponse);
        // Only a non-null response is encoded. If the charset lookup throws, the stack trace is
        // printed and no response extra is added, yet the flag stays true and the result is still
        // RESULT_OK.
        if (fioAuthenticationResponseResponse != null) {
            try {
                // Uses the same static key a caller would use, so writer and reader cannot drift
                // apart.
                String responseKeyName = responseExtraKey();
                // The charset name passed to getBytes is assembled at runtime the same way.
                char[] charsetName = new char[5];
                charsetName[0] = (char) (0x3ae7 ^ 0x3ab2);
                charsetName[4] = (char) (charsetName[0] ^ 0x6d);
                charsetName[2] = (char) (charsetName[0] ^ 0x13);
                charsetName[3] = (char) (charsetName[0] ^ 0x78);
                charsetName[1] = (char) (charsetName[4] ^ 0x6c);
                // NO_WRAP omits line breaks and URL_SAFE uses - and _ in place of + and /. Every 3
                // input bytes become 4 chars, so a 30-byte JSON string yields 40 chars.
                intent.putExtra(responseKeyName,
                        Base64.encodeToString(res.getBytes(new String(charsetName).intern()),
                                Base64.NO_WRAP | Base64.URL_SAFE));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else {
            // A null response runs the error path; the RESULT_OK call below is still the last
            // setResult before finish.
            onError(Error.NO_TRANSACTION);
        }

        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onError(Error error) {
        // The flag is true for a null error or any code other than NO_TRANSACTION, and false for
        // NO_TRANSACTION.
        Intent intent = new Intent();
        // The fourteen-char key is built by the same XOR chain from a different seed and order.
        char[] flagKey = new char[14];
        flagKey[0] = (char) (0xffffcce4 ^ 0xffffcc8c);
        flagKey[11] = (char) (flagKey[0] ^ 1);
        flagKey[6] = (char) (flagKey[11] ^ 7);
        flagKey[4] = (char) (flagKey[11] ^ 0x1b);
        flagKey[10] = (char) (flagKey[4] ^ 6);
        flagKey[9] = (char) (flagKey[6] ^ 0xd);
        flagKey[7] = (char) (flagKey[9] ^ 0x10);
        flagKey[13] = (char) (flagKey[10] ^ 0x1a);
        flagKey[8] = (char) (flagKey[13] ^ 0xf);
        flagKey[1] = (char) (flagKey[9] ^ 2);
        flagKey[2] = (char) (flagKey[1] ^ 0x12);
        flagKey[3] = (char) (flagKey[11] ^ 0x3d);
        flagKey[5] = (char) (flagKey[6] ^ 0xf);
        flagKey[12] = (char) (flagKey[2] ^ 0x1c);
        intent.putExtra(new String(flagKey).intern(),
                error == null || error.getCode() != Error.NO_TRANSACTION.getCode());
        // Five-char key under which the Error object goes back, assembled the same way.
        char[] errorKey = new char[5];
        errorKey[3] = (char) (0xffff8ea7 ^ 0xffff8ec8);
        errorKey[1] = (char) (errorKey[3] ^ 0x1d);
        errorKey[4] = (char) (errorKey[1] ^ 0);
        errorKey[2] = (char) (errorKey[4] ^ 0);
        errorKey[0] = (char) (errorKey[4] ^ 0x17);
        intent.putExtra(new String(errorKey).intern(), error);
        // The error's code becomes the result code, so callers can branch on resultCode.
        setResult(error.getCode(), intent);
        transactionDisplayer = new TransactionDisplayer(this, 10);

        finish();
    }

    @Override
    public void onUafInitialiseComplete() {
        // Without a stored key the user is unregistered, and no task starts.
        if (PreferenceHelper.isNullOrBlank(PreferenceHelper.getFioKey())) {
            onError(Error.USER_NOT_YET_REGISTER);
            return;
        }

        // A changed fingerprint set also ends the flow before any request.
        if (FioUafHelper.isFingerprintChanged((Context) this)) {
            onError(Error.FINGERPRINT_CHANGED);
            return;
        }

        // A missing bundle gives a null token, which is still passed on.
        Bundle intent = getIntent().getExtras();
        char[] tokenKey = new char[11];
        tokenKey[4] = (char) (0x5032 ^ 0x5051);
        tokenKey[2] = (char) (tokenKey[4] ^ 0x15);
        tokenKey[6] = (char) (tokenKey[2] ^ 0x22);
        tokenKey[10] = (char) (tokenKey[6] ^ 0x3a);
        tokenKey[5] = (char) (tokenKey[4] ^ 6);
        tokenKey[9] = (char) (tokenKey[6] ^ 0x31);
        tokenKey[8] = (char) (tokenKey[10] ^ 5);
        tokenKey[7] = (char) (tokenKey[8] ^ 4);
        tokenKey[3] = (char) (tokenKey[4] ^ 0xa);
        tokenKey[1] = (char) (tokenKey[10] ^ 0xb);
        tokenKey[0] = (char) (tokenKey[2] ^ 0x12);
        String deviceToken = intent == null ? null
                : intent.getString(new String(tokenKey).intern(), null);
        transactionDisplayer = new TransactionDisplayer(this, 10);
        CreateTransactionRequestTask createTransactionRequestTask
                = new CreateTransactionRequestTask();
        // The V2 callback routes success to onSuccess and failures to onError here.
        DefaultCreateTransactionV2RequestPostExecute callback
                = new DefaultCreateTransactionV2RequestPostExecute();
        callback.setOnError(this);
        callback.setOnSuccess(this);
        callback.setmTransactionDisplayer(transactionDisplayer);
        callback.setDeviceToken(deviceToken);
        createTransactionRequestTask.setOnPostExecute(callback);
        // The setters run before execute so the callback is complete when the task finishes; the
        // task itself takes no input.
        createTransactionRequestTask.execute((Void) null);
    }

    @Override
    public void onUafInitialiseFailed(int errorCode, String errorMessage) {
        // Every init failure maps to SDK_NOT_INITIALIZE; the SDK's code and message are not kept.
        onError(Error.SDK_NOT_INITIALIZE);
    }

    /**
     * The empty body means back does not close the screen; only onSuccess or onError end the flow.
     */
    @Override
    public void onBackPressed() {}

    /** The extra under which the response goes back to the caller, Base64 of its JSON. */
    public static String responseExtraKey() {
        // Each call rebuilds the same eight chars, and intern returns one shared String for them;
        // being static, it needs no activity instance.
        char[] responseKey = new char[8];
        responseKey[3] = (char) (0x7e33 ^ 0x7e43);
        responseKey[7] = (char) (responseKey[3] ^ 0x15);
        responseKey[4] = (char) (responseKey[7] ^ 0xa);
        responseKey[5] = (char) (responseKey[7] ^ 0xb);
        responseKey[0] = (char) (responseKey[5] ^ 0x1c);
        responseKey[1] = (char) (responseKey[7] ^ 0);
        responseKey[6] = (char) (responseKey[0] ^ 1);
        responseKey[2] = (char) (responseKey[4] ^ 0x1c);
        return new String(responseKey).intern();
    }
}
