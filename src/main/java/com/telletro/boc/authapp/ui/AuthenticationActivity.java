/*
 * Runs a fingerprint-backed UAF authentication and returns the outcome to the launching activity
 * as a result intent. onCreate starts SDK initialisation, and the SDK calls back either
 * onUafInitialiseComplete or onUafInitialiseFailed. The complete path checks that a key is stored
 * and that the fingerprint set is unchanged. It then starts CreateTransactionRequestTask with a
 * post-execute callback that holds this activity as both success and error listener, plus the
 * shared TransactionDisplayer and the device token. Each path ends in onSuccess or onError, which
 * put a flag and a payload into a result intent and finish.
 */
package com.telletro.boc.authapp.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.qualevik.fido.client.sdk.core.IUafInitialiseCallback;
import com.qualevik.fido.client.sdk.ui.TransactionDisplayer;
import com.ixdario.uaf.offlineauth.FioUafHelper;
import com.ixdario.uaf.offlineauth.JsonConverter;
import com.ixdario.uaf.offlineauth.PreferenceHelper;
import com.ixdario.uaf.offlineauth.UafSdkManager;
import com.telletro.boc.authapp.model.Error;
import com.telletro.boc.authapp.model.FioAuthenticationResponseResponse;
import com.telletro.boc.authapp.task.CreateTransactionRequestTask;
import com.telletro.boc.authapp.task.DefaultCreateAuthenticationResponsePostExecute;
import com.telletro.boc.authapp.task.DefaultCreateTransactionRequestPostExecute;
import com.telletro.boc.authapp.task.IOperationErrorCallback;
import com.telletro.boc.sotp.fragment.CustomAuthFingerprintFragment;

/**
 * Normal authentication activity.
 * User will interact with this activity for fingerprint reading
 */

public class AuthenticationActivity extends AppCompatActivity implements
        IUafInitialiseCallback,
        DefaultCreateAuthenticationResponsePostExecute.ICreateAuthenticationResponseSuccess,
        IOperationErrorCallback {

    /**
     * The Device token.
     */
    public static final String EXTRA_IN_DEVICE_TOKEN = "deviceToken";

    /**
     * Created in onUafInitialiseComplete and handed to the request callback; onActivityResult
     * forwards to it, so it has to exist before any activity result arrives.
     */
    private TransactionDisplayer transactionDisplayer;
    /**
     * Serialises the response model into the JSON string that goes into the success result.
     */
    private JsonConverter responseEncoder = new JsonConverter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host is kept in a static field of the fragment class, shared by every instance, so
        // the activity whose onCreate ran last is the one recorded; it is set before the SDK
        // starts.
        CustomAuthFingerprintFragment.hostClass = this.getClass();
        /**
         * Step 1:
         * Initialize UAF SDK
         */
        UafSdkManager.initialise(this, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code, result code and data go to the displayer unchanged; this activity does no
        // result handling of its own.
        transactionDisplayer.processActivityResult(requestCode, resultCode, data);
    }

    /**
     * on authentication success
     *
     * @param fioAuthenticationResponseResponse
     */
    @Override
    public void onSuccess(FioAuthenticationResponseResponse fioAuthenticationResponseResponse) {
        Intent intent = new Intent();
        // The extra key is assembled at runtime: one char is the XOR of two constants and each
        // other char is an earlier-set char XOR a small constant, so these assignments depend on
        // their order.
        char[] flagKey = new char[14];
        flagKey[6] = (char) (0x5ab5 ^ 0x5adb);
        flagKey[8] = (char) (flagKey[6] ^ 0xf);
        flagKey[1] = (char) (flagKey[6] ^ 0xf);
        flagKey[2] = (char) (flagKey[8] ^ 0x12);
        flagKey[7] = (char) (flagKey[1] ^ 0x12);
        flagKey[5] = (char) (flagKey[8] ^ 0);
        flagKey[13] = (char) (flagKey[1] ^ 0xf);
        flagKey[4] = (char) (flagKey[5] ^ 0x13);
        flagKey[11] = (char) (flagKey[1] ^ 8);
        flagKey[10] = (char) (flagKey[7] ^ 7);
        flagKey[9] = (char) (flagKey[4] ^ 0x11);
        flagKey[0] = (char) (flagKey[8] ^ 9);
        flagKey[3] = (char) (flagKey[9] ^ 0x37);
        flagKey[12] = (char) (flagKey[10] ^ 0x1b);
        // The flag is true exactly when a response object arrived.
        intent.putExtra(new String(flagKey).intern(), fioAuthenticationResponseResponse != null);
        // Same runtime assembly, here for the eight-char key under which the JSON response is
        // returned.
        char[] responseKey = new char[8];
        responseKey[5] = (char) (0x3763 ^ 0x370d);
        responseKey[4] = (char) (responseKey[5] ^ 1);
        responseKey[2] = (char) (responseKey[4] ^ 0x1c);
        responseKey[7] = (char) (responseKey[2] ^ 0x16);
        responseKey[6] = (char) (responseKey[2] ^ 0);
        responseKey[3] = (char) (responseKey[4] ^ 0x1f);
        responseKey[0] = (char) (responseKey[3] ^ 2);
        responseKey[1] = (char) (responseKey[4] ^ 0xa);
        intent.putExtra(new String(responseKey).intern(),
                responseEncoder.toJson(fioAuthenticationResponseResponse));
        // With a null response the flag false and the JSON are already in the intent; the error
        // path then also runs, and the RESULT_OK call below is the last setResult before finish.
        if (fioAuthenticationResponseResponse == null) {
            onError(Error.NO_TRANSACTION);
        }
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onError(Error error) {
        // The flag is true for a null error or for any code other than NO_TRANSACTION, and false
        // only for NO_TRANSACTION.
        Intent intent = new Intent();
        // Key built by the same XOR chain, starting from a different seed and order, so it cannot
        // be checked by eye against the success key.
        char[] flagKey = new char[14];
        flagKey[7] = (char) (0xffffb217 ^ 0xffffb264);
        flagKey[4] = (char) (flagKey[7] ^ 1);
        flagKey[5] = (char) (flagKey[4] ^ 0x13);
        flagKey[3] = (char) (flagKey[7] ^ 0x27);
        flagKey[2] = (char) (flagKey[3] ^ 0x27);
        flagKey[9] = (char) (flagKey[2] ^ 0x10);
        flagKey[8] = (char) (flagKey[7] ^ 0x12);
        flagKey[6] = (char) (flagKey[7] ^ 0x1d);
        flagKey[13] = (char) (flagKey[8] ^ 0xf);
        flagKey[10] = (char) (flagKey[13] ^ 0x1a);
        flagKey[1] = (char) (flagKey[6] ^ 0xf);
        flagKey[0] = (char) (flagKey[8] ^ 9);
        flagKey[12] = (char) (flagKey[4] ^ 0x1d);
        flagKey[11] = (char) (flagKey[5] ^ 8);
        intent.putExtra(new String(flagKey).intern(),
                error == null || error.getCode() != Error.NO_TRANSACTION.getCode());
        // Five-char key, assembled the same way, under which the Error object itself is put.
        char[] errorKey = new char[5];
        errorKey[0] = (char) (0x1651 ^ 0x1634);
        errorKey[4] = (char) (errorKey[0] ^ 0x17);
        errorKey[3] = (char) (errorKey[4] ^ 0x1d);
        errorKey[2] = (char) (errorKey[3] ^ 0x1d);
        errorKey[1] = (char) (errorKey[0] ^ 0x17);
        intent.putExtra(new String(errorKey).intern(), error);
        // The error's own code becomes the result code, so the caller can tell failures apart by
        // resultCode as well as by the extra.
        setResult(error.getCode(), intent);
        transactionDisplayer = new TransactionDisplayer(this, 10);
        finish();
    }

    @Override
    public void onUafInitialiseComplete() {
        // No stored key means no registration, so the flow stops here before any task starts.
        if (PreferenceHelper.isNullOrBlank(PreferenceHelper.getFioKey())) {
            onError(Error.USER_NOT_YET_REGISTER);
            return;
        }

        // A changed enrolled fingerprint set also stops the flow before any request.
        if (FioUafHelper.isFingerprintChanged((Context) this)) {
            onError(Error.FINGERPRINT_CHANGED);
            return;
        }

        // Extras may be absent; a null bundle gives a null token, which is still handed to the
        // callback.
        Bundle intent = getIntent().getExtras();
        char[] tokenKey = new char[11];
        tokenKey[9] = (char) (0xffffa9e6 ^ 0xffffa983);
        tokenKey[8] = (char) (tokenKey[9] ^ 0xe);
        tokenKey[0] = (char) (tokenKey[8] ^ 0xf);
        tokenKey[4] = (char) (tokenKey[0] ^ 7);
        tokenKey[6] = (char) (tokenKey[9] ^ 0x31);
        tokenKey[1] = (char) (tokenKey[9] ^ 0);
        tokenKey[5] = (char) (tokenKey[9] ^ 0);
        tokenKey[10] = (char) (tokenKey[8] ^ 5);
        tokenKey[7] = (char) (tokenKey[1] ^ 0xa);
        tokenKey[3] = (char) (tokenKey[0] ^ 0xd);
        tokenKey[2] = (char) (tokenKey[0] ^ 0x12);
        String deviceToken = intent == null ? null
                : intent.getString(new String(tokenKey).intern(), null);
        transactionDisplayer = new TransactionDisplayer(this, 10);
        CreateTransactionRequestTask createTransactionRequestTask
                = new CreateTransactionRequestTask();
        // The callback routes success to onSuccess and failures to onError of this activity.
        DefaultCreateTransactionRequestPostExecute callback
                = new DefaultCreateTransactionRequestPostExecute();
        callback.setOnError(this);
        callback.setOnSuccess(this);
        callback.setmTransactionDisplayer(transactionDisplayer);
        callback.setDeviceToken(deviceToken);
        createTransactionRequestTask.setOnPostExecute(callback);
        // The task runs with no input. Everything it needs reaches the callback through the
        // setters above, which run first so the callback is complete when the task finishes.
        createTransactionRequestTask.execute((Void) null);
    }

    @Override
    public void onUafInitialiseFailed(int errorCode, String errorMessage) {
        // Every init failure maps to SDK_NOT_INITIALIZE; the SDK's code and message are dropped.
        onError(Error.SDK_NOT_INITIALIZE);
    }

    /**
     * The empty body keeps back from closing the screen, so the flow ends through onSuccess or
     * onError.
     */
    @Override
    public void onBackPressed() {}

}
