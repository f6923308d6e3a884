/*
 * Removes the user's FIDO UAF registration and local credentials, then reports the outcome to the
 * calling activity. onCreate starts the SDK with this activity as callback. On success,
 * onUafInitialiseComplete calls reenrol and then sends a deregistration request if a user name is
 * stored. Both outcomes of that request, and a missing user name, lead to clearSessionAndFinish.
 * It wipes stored preferences, two RSA keys and a private file, then returns the FIO key with
 * RESULT_OK, or reports an error through onError when no key is stored.
 */
package com.telletro.boc.sotp.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.qualevik.fido.client.sdk.core.IFidoSdk;
import com.qualevik.fido.client.sdk.core.IUafDeregistrationCallback;
import com.qualevik.fido.client.sdk.core.IUafInitialiseCallback;
import com.qualevik.fido.client.sdk.exception.UafProcessingException;
import com.ixdario.uaf.offlineauth.PreferenceHelper;
import com.ixdario.uaf.offlineauth.RsaKeyManager;
import com.ixdario.uaf.offlineauth.UafSdkManager;
import com.telletro.boc.authapp.model.Error;
import com.telletro.boc.authapp.task.IOperationErrorCallback;

/**
 * The activity is its own SDK initialise callback and its own error callback, so SDK start-up
 * failure and local cleanup failure both end in onError, which finishes it with an error result.
 */
public class DeregistrationActivity extends AppCompatActivity implements IUafInitialiseCallback, IOperationErrorCallback {
    private final String storedKey;

    public DeregistrationActivity() {
        super();
        char[] cArray = new char[9];
        cArray[6] = (char)79;
        cArray[2] = (char)(cArray[6] ^ 44);
        cArray[8] = (char)(cArray[6] ^ 63);
        cArray[0] = (char)(cArray[8] ^ 21);
        cArray[7] = (char)(cArray[8] ^ 4);
        cArray[1] = (char)(cArray[6] ^ 33);
        cArray[4] = (char)(cArray[2] ^ 17);
        cArray[5] = (char)(cArray[8] ^ 21);
        cArray[3] = (char)(cArray[7] ^ 36);
        this.storedKey = new String(cArray).intern();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initialise receives this activity as both context and callback. Nothing else runs in
        // onCreate and no layout is set, so every later step depends on the SDK calling
        // onUafInitialiseComplete or onUafInitialiseFailed.
        UafSdkManager.initialise(this, this);
    }

    @Override
    public void onUafInitialiseComplete() {
        // Only the reenrol call is wrapped: a UafProcessingException is printed and execution
        // falls through to the deregistration step regardless.
        try {
            IFidoSdk fidoSdk = UafSdkManager.getFidoSdk();
            // Builds the first reenrol argument from a nine-char array. Each element is derived by
            // XOR from an element assigned earlier, starting from one literal. Unassigned char
            // elements default to zero, so reordering these assignments would change the string;
            // the later arrays in this class follow the same rule.
            char[] cArray = new char[9];
            cArray[3] = (char)57;
            cArray[4] = (char)(cArray[3] ^ 26);
            cArray[7] = (char)(cArray[3] ^ 9);
            cArray[6] = (char)(cArray[4] ^ 16);
            cArray[5] = (char)(cArray[4] ^ 19);
            cArray[1] = (char)(cArray[7] ^ 4);
            cArray[8] = (char)(cArray[1] ^ 6);
            cArray[2] = (char)(cArray[3] ^ 9);
            cArray[0] = (char)(cArray[3] ^ 125);
            // Reads the FIO key and account id from preferences while they still exist; this call
            // must stay ahead of clearSessionAndFinish, which nulls them.
            fidoSdk.reenrol(new String(cArray).intern(), PreferenceHelper.getFioKey(), PreferenceHelper.getAccountId());
        } catch (UafProcessingException processingException) {
            processingException.printStackTrace();
        }
        // The stored user name chooses the path. If it is null or blank, the server request is
        // skipped and only local cleanup runs; otherwise a deregistration request is built and
        // sent.
        if (!PreferenceHelper.isNullOrBlank(PreferenceHelper.getUserName())) {
            char[] cArray = new char[62];
            // requestPrefix is a 62-char fragment built the same way, with element 24 as the only
            // literal seed.
            cArray[24] = (char)114;
            cArray[5] = (char)(cArray[24] ^ 19);
            cArray[37] = (char)(cArray[5] ^ 81);
            cArray[25] = (char)(cArray[37] ^ 18);
            cArray[22] = (char)(cArray[5] ^ 11);
            cArray[46] = (char)(cArray[25] ^ 102);
            cArray[59] = (char)(cArray[46] ^ 102);
            cArray[33] = (char)(cArray[59] ^ 77);
            cArray[44] = (char)(cArray[5] ^ 91);
            cArray[26] = (char)(cArray[25] ^ 24);
            cArray[14] = (char)(cArray[25] ^ 82);
            cArray[2] = (char)(cArray[33] ^ 77);
            cArray[8] = (char)(cArray[22] ^ 24);
            cArray[47] = (char)(cArray[5] ^ 4);
            cArray[56] = (char)(cArray[59] ^ 82);
            cArray[32] = (char)(cArray[37] ^ 94);
            cArray[23] = (char)(cArray[8] ^ 29);
            cArray[50] = (char)(cArray[44] ^ 93);
            cArray[29] = (char)(cArray[33] ^ 77);
            cArray[1] = (char)(cArray[32] ^ 21);
            cArray[10] = (char)(cArray[25] ^ 24);
            cArray[34] = (char)(cArray[32] ^ 28);
            cArray[18] = (char)(cArray[23] ^ 20);
            cArray[48] = (char)(cArray[47] ^ 23);
            cArray[49] = (char)(cArray[32] ^ 11);
            cArray[15] = (char)(cArray[37] ^ 70);
            cArray[61] = (char)(cArray[44] ^ 24);
            cArray[60] = (char)(cArray[61] ^ 24);
            cArray[19] = (char)(cArray[29] ^ 0);
            cArray[42] = (char)(cArray[47] ^ 21);
            cArray[54] = (char)(cArray[32] ^ 15);
            cArray[0] = (char)(cArray[26] ^ 97);
            cArray[43] = (char)(cArray[48] ^ 80);
            cArray[55] = (char)(cArray[24] ^ 2);
            cArray[13] = (char)(cArray[24] ^ 7);
            cArray[6] = (char)(cArray[18] ^ 31);
            cArray[40] = (char)(cArray[0] ^ 121);
            cArray[35] = (char)(cArray[44] ^ 24);
            cArray[30] = (char)(cArray[49] ^ 8);
            cArray[4] = (char)(cArray[50] ^ 2);
            cArray[11] = (char)(cArray[1] ^ 0);
            cArray[52] = (char)(cArray[54] ^ 77);
            cArray[28] = (char)(cArray[40] ^ 14);
            cArray[58] = (char)(cArray[1] ^ 63);
            cArray[3] = (char)(cArray[2] ^ 74);
            cArray[31] = (char)(cArray[0] ^ 50);
            cArray[57] = (char)(cArray[34] ^ 59);
            cArray[7] = (char)(cArray[29] ^ 71);
            cArray[51] = (char)(cArray[54] ^ 67);
            cArray[9] = (char)(cArray[43] ^ 0);
            cArray[16] = (char)(cArray[32] ^ 76);
            cArray[17] = (char)(cArray[37] ^ 10);
            cArray[27] = (char)(cArray[23] ^ 94);
            cArray[12] = (char)(cArray[52] ^ 14);
            cArray[36] = (char)(cArray[17] ^ 0);
            cArray[38] = (char)(cArray[49] ^ 24);
            cArray[21] = (char)(cArray[30] ^ 12);
            cArray[53] = (char)(cArray[56] ^ 82);
            cArray[20] = (char)(cArray[2] ^ 79);
            cArray[41] = (char)(cArray[14] ^ 31);
            cArray[39] = (char)(cArray[48] ^ 94);
            cArray[45] = (char)(cArray[2] ^ 0);
            String requestPrefix = new String(cArray).intern();
            String base64User = PreferenceHelper.getAccountId();
            char[] cArray2 = new char[30];
            cArray2[24] = (char)97;
            cArray2[9] = (char)(cArray2[24] ^ 15);
            cArray2[3] = (char)(cArray2[24] ^ 67);
            cArray2[10] = (char)(cArray2[9] ^ 26);
            cArray2[2] = (char)(cArray2[3] ^ 14);
            cArray2[15] = (char)(cArray2[9] ^ 1);
            cArray2[21] = (char)(cArray2[2] ^ 87);
            cArray2[13] = (char)(cArray2[15] ^ 14);
            cArray2[29] = (char)(cArray2[24] ^ 67);
            cArray2[25] = (char)(cArray2[2] ^ 69);
            cArray2[17] = (char)(cArray2[21] ^ 8);
            cArray2[6] = (char)(cArray2[24] ^ 21);
            cArray2[22] = (char)(cArray2[13] ^ 67);
            cArray2[5] = (char)(cArray2[15] ^ 26);
            cArray2[4] = (char)(cArray2[9] ^ 15);
            cArray2[23] = (char)(cArray2[15] ^ 14);
            cArray2[11] = (char)(cArray2[29] ^ 75);
            cArray2[27] = (char)(cArray2[13] ^ 67);
            cArray2[8] = (char)(cArray2[13] ^ 4);
            cArray2[12] = (char)(cArray2[15] ^ 12);
            cArray2[19] = (char)(cArray2[25] ^ 83);
            cArray2[14] = (char)(cArray2[3] ^ 86);
            cArray2[26] = (char)(cArray2[4] ^ 5);
            cArray2[1] = (char)(cArray2[23] ^ 28);
            cArray2[0] = (char)(cArray2[29] ^ 0);
            cArray2[18] = (char)(cArray2[6] ^ 86);
            cArray2[7] = (char)(cArray2[14] ^ 28);
            cArray2[20] = (char)(cArray2[23] ^ 58);
            cArray2[16] = (char)(cArray2[17] ^ 1);
            cArray2[28] = (char)(cArray2[17] ^ 73);
            String accountSuffix = new String(cArray2).intern();
            String resp_auth_token = PreferenceHelper.getSessionToken();
            char[] cArray3 = new char[11];
            cArray3[2] = (char)34;
            cArray3[3] = (char)(cArray3[2] ^ 73);
            cArray3[6] = (char)(cArray3[2] ^ 107);
            cArray3[7] = (char)(cArray3[3] ^ 47);
            cArray3[4] = (char)(cArray3[6] ^ 44);
            cArray3[0] = (char)(cArray3[2] ^ 0);
            cArray3[9] = (char)(cArray3[3] ^ 81);
            cArray3[8] = (char)(cArray3[0] ^ 0);
            cArray3[1] = (char)(cArray3[9] ^ 22);
            cArray3[5] = (char)(cArray3[0] ^ 91);
            cArray3[10] = (char)(cArray3[9] ^ 24);
            String tokenSuffix = new String(cArray3).intern();
            String deviceName = PreferenceHelper.getUserName();
            char[] cArray4 = new char[5];
            cArray4[1] = (char)125;
            cArray4[2] = (char)(cArray4[1] ^ 32);
            cArray4[0] = (char)(cArray4[1] ^ 95);
            cArray4[4] = (char)(cArray4[0] ^ 127);
            cArray4[3] = (char)(cArray4[0] ^ 95);
            String requestSuffix = new String(cArray4).intern();
            // The request concatenates four literal fragments interleaved with three stored
            // values, in the order account id, session token, user name. Only the user name was
            // checked, so a null account id or token would be inserted by Java string
            // concatenation as the text "null".
            String deregRequest = requestPrefix + base64User + accountSuffix + resp_auth_token + tokenSuffix + deviceName + requestSuffix;
            // Both callback methods call clearSessionAndFinish, so local registration data is
            // wiped whether the server accepts the deregistration or reports failure; the failure
            // code and message are ignored. The SDK is fetched again here because the earlier
            // local is scoped to the try block.
            UafSdkManager.getFidoSdk().deregister(deregRequest, new IUafDeregistrationCallback() {
                @Override
                public void onUafDeregistrationComplete() {
                    DeregistrationActivity.this.clearSessionAndFinish();
                }

                @Override
                public void onUafDeregistrationFailed(int i, String s) {
                    DeregistrationActivity.this.clearSessionAndFinish();
                }
            });
        } else {
            // With no stored user name there is nothing to deregister remotely, so only the local
            // cleanup runs.
            this.clearSessionAndFinish();
        }
    }

    @Override
    public void onUafInitialiseFailed(int i, String s) {
        // The SDK's own code and message are discarded; the caller only ever sees
        // SDK_NOT_INITIALIZE.
        this.onError(Error.SDK_NOT_INITIALIZE);
    }

    @Override
    public void onError(Error error) {
        // Returns the Error itself in an extra and uses its numeric code as the activity result
        // code, so a caller can branch on the result code alone.
        Intent intent = new Intent();
        char[] cArray = new char[5];
        cArray[2] = (char)114;
        cArray[4] = (char)(cArray[2] ^ 0);
        cArray[1] = (char)(cArray[4] ^ 0);
        cArray[3] = (char)(cArray[2] ^ 29);
        cArray[0] = (char)(cArray[4] ^ 23);
        String errorExtraKey = new String(cArray).intern();
        intent.putExtra(errorExtraKey, error);
        this.setResult(error.getCode(), intent);
        // setResult is called before finish so the result is delivered when the activity closes.
        this.finish();
    }

    // Clears the stored registration data and returns the FIO key to the caller.
    private void clearSessionAndFinish() {
        // Cleanup runs in a fixed order: preferences, then two RSA keys, then a private file, and
        // only then the FIO key check. These earlier steps therefore take effect even when the
        // method ends in the error branch. The failure count is set to -1 rather than null.
        PreferenceHelper.setUserName(null);
        PreferenceHelper.setDeviceName(null);
        PreferenceHelper.setAccountId(null);
        PreferenceHelper.setSessionToken(null);
        PreferenceHelper.setFailureCount(-1);
        char[] cArray = new char[12];
        cArray[1] = (char)79;
        cArray[7] = (char)(cArray[1] ^ 14);
        cArray[8] = (char)(cArray[1] ^ 16);
        cArray[6] = (char)(cArray[8] ^ 12);
        cArray[0] = (char)(cArray[7] ^ 17);
        cArray[5] = (char)(cArray[8] ^ 13);
        cArray[11] = (char)(cArray[7] ^ 24);
        cArray[9] = (char)(cArray[11] ^ 18);
        cArray[3] = (char)(cArray[6] ^ 3);
        cArray[10] = (char)(cArray[9] ^ 14);
        cArray[2] = (char)(cArray[0] ^ 4);
        cArray[4] = (char)(cArray[6] ^ 12);
        // Deletes two RsaKeyManager entries whose aliases are assembled at runtime from char
        // arrays.
        RsaKeyManager.deleteKey(new String(cArray).intern());
        char[] cArray2 = new char[10];
        cArray2[4] = (char)83;
        cArray2[2] = (char)(cArray2[4] ^ 12);
        cArray2[0] = (char)(cArray2[4] ^ 28);
        cArray2[6] = (char)(cArray2[0] ^ 16);
        cArray2[1] = (char)(cArray2[0] ^ 27);
        cArray2[3] = (char)(cArray2[1] ^ 6);
        cArray2[9] = (char)(cArray2[2] ^ 6);
        cArray2[7] = (char)(cArray2[2] ^ 20);
        cArray2[8] = (char)(cArray2[6] ^ 26);
        cArray2[5] = (char)(cArray2[0] ^ 14);
        RsaKeyManager.deleteKey(new String(cArray2).intern());
        // The file is deleted through the SDK manager's application context. deleteFile's boolean
        // result is not checked, so a missing file does not stop the method.
        Context appContext = UafSdkManager.getAppContext();
        char[] cArray3 = new char[9];
        cArray3[2] = (char)99;
        cArray3[5] = (char)(cArray3[2] ^ 6);
        cArray3[1] = (char)(cArray3[5] ^ 11);
        cArray3[3] = (char)(cArray3[1] ^ 62);
        cArray3[4] = (char)(cArray3[1] ^ 28);
        cArray3[0] = (char)(cArray3[1] ^ 11);
        cArray3[8] = (char)(cArray3[1] ^ 30);
        cArray3[7] = (char)(cArray3[1] ^ 26);
        cArray3[6] = (char)(cArray3[8] ^ 63);
        String fileName = new String(cArray3).intern();
        appContext.deleteFile(fileName);
        String fioKey = PreferenceHelper.getFioKey();
        // A null or blank FIO key ends in USER_NOT_YET_REGISTER via onError, after everything
        // above has already been cleared. The return keeps the method from calling setResult and
        // finish a second time.
        if (PreferenceHelper.isNullOrBlank(fioKey)) {
            this.onError(Error.USER_NOT_YET_REGISTER);
            return;
        }
        // The key is removed from preferences before it is placed in the result intent, so a later
        // run of this method would take the error branch above.
        PreferenceHelper.setFioKey(null);
        Intent intent = new Intent();
        char[] cArray4 = new char[8];
        cArray4[1] = (char)101;
        cArray4[7] = (char)(cArray4[1] ^ 0);
        cArray4[4] = (char)(cArray4[1] ^ 10);
        cArray4[3] = (char)(cArray4[1] ^ 21);
        cArray4[2] = (char)(cArray4[3] ^ 3);
        cArray4[6] = (char)(cArray4[2] ^ 0);
        cArray4[5] = (char)(cArray4[4] ^ 1);
        cArray4[0] = (char)(cArray4[1] ^ 23);
        String resultExtraKey = new String(cArray4).intern();
        intent.putExtra(resultExtraKey, fioKey);
        // -1 is Activity.RESULT_OK; the caller reads the FIO key from the extra named by
        // resultExtraKey.
        this.setResult(-1, intent);
        this.finish();
    }
}
