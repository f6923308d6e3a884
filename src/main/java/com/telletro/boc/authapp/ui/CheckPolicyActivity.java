/*
 * Checks, without user interaction, whether a credential is registered and returns the answer to
 * the launching activity. onCreate first rejects devices below API level M, then devices whose
 * fingerprint check fails, and otherwise starts UAF SDK initialisation. Once initialisation
 * completes, FidoAuthenticatorTask runs with this activity as both result and error listener.
 * onResult returns the registration flag with RESULT_OK. onError returns the Error with the flag
 * false and the error's code as result code, so the caller can read the same flag key on either
 * path.
 */
package com.telletro.boc.authapp.ui;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;

import com.qualevik.fido.client.sdk.core.IUafInitialiseCallback;
import com.ixdario.uaf.offlineauth.UafSdkManager;
import com.telletro.boc.authapp.model.Error;
import com.telletro.boc.authapp.task.FidoAuthenticatorTask;
import com.telletro.boc.authapp.task.IOperationErrorCallback;

import java.util.List;

/**
 * Check policy activity.
 * This activity without user interaction is used to check if the credential exist within a
 * specific policy.
 * Callback result is received on {@link #onResult(boolean, List)}
 */

public class CheckPolicyActivity extends AppCompatActivity implements IUafInitialiseCallback,
        FidoAuthenticatorTask.IAuthenticatorCheckResult, IOperationErrorCallback {

    private final String keyName;

    public CheckPolicyActivity() {
        char[] keyChars = new char[7];
        keyChars[6] = (char) (0xffffe82b ^ 0xffffe84c);
        keyChars[3] = (char) (keyChars[6] ^ 0x14);
        keyChars[4] = (char) (keyChars[3] ^ 6);
        keyChars[1] = (char) (keyChars[6] ^ 6);
        keyChars[0] = (char) (keyChars[3] ^ 0);
        keyChars[2] = (char) (keyChars[1] ^ 0xc);
        keyChars[5] = (char) (keyChars[0] ^ 0x1d);
        keyName = new String(keyChars).intern();
    }

    /**
     * Returns false only when the API is at least M, the fingerprint manager exists, the
     * permission is granted, hardware is detected and no fingerprint is enrolled. Every other
     * case, including a denied permission or missing hardware, returns true.
     */
    private boolean hasFingerprintEnrolled() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The system service name is assembled at runtime by XOR steps, and the result is cast
            // to FingerprintManager.
            char[] serviceName = new char[11];
            serviceName[3] = (char) (0x192c ^ 0x194b);
            serviceName[4] = (char) (serviceName[3] ^ 2);
            serviceName[1] = (char) (serviceName[3] ^ 0xe);
            serviceName[2] = (char) (serviceName[4] ^ 0xb);
            serviceName[9] = (char) (serviceName[1] ^ 7);
            serviceName[6] = (char) (serviceName[4] ^ 0x15);
            serviceName[5] = (char) (serviceName[3] ^ 0x15);
            serviceName[7] = (char) (serviceName[9] ^ 0x1c);
            serviceName[0] = (char) (serviceName[4] ^ 3);
            serviceName[8] = (char) (serviceName[1] ^ 0);
            serviceName[10] = (char) (serviceName[2] ^ 0x1a);
            FingerprintManager fingerprintManager =
                    (FingerprintManager) getSystemService(new String(serviceName).intern());
            // The permission name comes from decodeChars, whose int argument is computed here from
            // constants.
            if (null != fingerprintManager &&
                    ActivityCompat.checkSelfPermission(this,
                            new String(decodeChars(-1 - 1774859864 ^ 0xe862fb1d)).intern())
                            == PackageManager.PERMISSION_GRANTED) {
                if (fingerprintManager.isHardwareDetected()) {
                    return fingerprintManager.hasEnrolledFingerprints();
                }
            }
        }
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This outer check is what rejects older devices, since hasFingerprintEnrolled returns
        // true below M.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (hasFingerprintEnrolled()) {
                /**
                 * Step 1:
                 * Initialize UAF SDK
                 */
                UafSdkManager.initialise(this, this);
            } else {
                // onError sets the result and finishes; the extra finish call here follows it.
                onError(Error.FINGERPRINT_NOT_FOUND);
                finish();
            }
        } else {
            // Devices below M get INCOMPATIBLE_DEVICE and never start the SDK.
            onError(Error.INCOMPATIBLE_DEVICE);
            finish();
        }
    }

    @Override
    public void onResult(boolean isRegistered, List<List<String>> deviceAaidList) {
        Intent intent = new Intent();
        // The eight-char key is assembled at runtime from one seed char and XOR steps.
        char[] resultKey = new char[8];
        resultKey[6] = (char) (0xffffc8f6 ^ 0xffffc885);
        resultKey[1] = (char) (resultKey[6] ^ 0x16);
        resultKey[3] = (char) (resultKey[6] ^ 3);
        resultKey[7] = (char) (resultKey[1] ^ 0);
        resultKey[0] = (char) (resultKey[7] ^ 0x17);
        resultKey[2] = (char) (resultKey[7] ^ 0x16);
        resultKey[5] = (char) (resultKey[1] ^ 0xb);
        resultKey[4] = (char) (resultKey[6] ^ 0x1c);
        intent.putExtra(new String(resultKey).intern(), isRegistered);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onError(Error error) {
        // The Error goes in under a five-char key, and the same result key as onResult is set to
        // false, so the caller always finds the flag.
        Intent intent = new Intent();
        char[] errorKey = new char[5];
        errorKey[4] = (char) (0x65d8 ^ 0x65aa);
        errorKey[2] = (char) (errorKey[4] ^ 0);
        errorKey[1] = (char) (errorKey[4] ^ 0);
        errorKey[0] = (char) (errorKey[1] ^ 0x17);
        errorKey[3] = (char) (errorKey[1] ^ 0x1d);
        intent.putExtra(new String(errorKey).intern(), error);
        char[] resultKey = new char[8];
        resultKey[3] = (char) (0xffff86a9 ^ 0xffff86d9);
        resultKey[0] = (char) (resultKey[3] ^ 2);
        resultKey[7] = (char) (resultKey[3] ^ 0x15);
        resultKey[5] = (char) (resultKey[3] ^ 0x1e);
        resultKey[6] = (char) (resultKey[0] ^ 1);
        resultKey[1] = (char) (resultKey[7] ^ 0);
        resultKey[4] = (char) (resultKey[1] ^ 0xa);
        resultKey[2] = (char) (resultKey[1] ^ 0x16);
        intent.putExtra(new String(resultKey).intern(), false);
        // The error's code is the result code, which separates failures from the RESULT_OK of
        // onResult.
        setResult(error.getCode(), intent);
        finish();
    }

    @Override
    public void onUafInitialiseComplete() {
        /**
         * Step 2
         * check key exist within this activity will execute {@link #onResult(boolean, List)}
         */
        FidoAuthenticatorTask fidoAuthenticatorTask = new FidoAuthenticatorTask();
        // Both listeners are set before execute, so the task can report either outcome to this
        // activity.
        fidoAuthenticatorTask.setOnResult(this);
        fidoAuthenticatorTask.setOnError(this);
        fidoAuthenticatorTask.execute((Void) null);

    }

    @Override
    public void onUafInitialiseFailed(int errorCode, String errorMessage) {
        // Every init failure maps to SDK_NOT_INITIALIZE; the SDK's code and message are dropped.
        onError(Error.SDK_NOT_INITIALIZE);
    }

    /**
     * The empty body means back does not end the check; only onResult or onError finish it.
     */
    @Override
    public void onBackPressed() {}

    /**
     * Fills 34 chars. The first comes from the argument XOR a constant, and each later one from an
     * already-set char XOR a constant, so the whole output depends on that one int and on the
     * order of the assignments.
     */
    private char[] decodeChars(int integer) {
        char[] tmp = new char[34];
        tmp[7] = (char) (integer ^ 0x3294);
        tmp[21] = (char) (tmp[7] ^ 0x6b);
        tmp[15] = (char) (tmp[21] ^ 0x2c);
        tmp[25] = (char) (tmp[15] ^ 0x27);
        tmp[30] = (char) (tmp[25] ^ 0x1c);
        tmp[11] = (char) (tmp[30] ^ 0x3f);
        tmp[2] = (char) (tmp[7] ^ 0x4a);
        tmp[14] = (char) (tmp[11] ^ 0x1e);
        tmp[0] = (char) (tmp[25] ^ 0x2f);
        tmp[32] = (char) (tmp[14] ^ 0x3d);
        tmp[22] = (char) (tmp[32] ^ 0x11);
        tmp[28] = (char) (tmp[0] ^ 0x33);
        tmp[1] = (char) (tmp[2] ^ 0xa);
        tmp[16] = (char) (tmp[25] ^ 0x21);
        tmp[24] = (char) (tmp[2] ^ 0x2d);
        tmp[9] = (char) (tmp[2] ^ 0x1);
        tmp[5] = (char) (tmp[14] ^ 0x1a);
        tmp[33] = (char) (tmp[15] ^ 0x3d);
        tmp[3] = (char) (tmp[15] ^ 0x1b);
        tmp[18] = (char) (tmp[2] ^ 0x4a);
        tmp[17] = (char) (tmp[22] ^ 0x31);
        tmp[8] = (char) (tmp[24] ^ 0x39);
        tmp[19] = (char) (tmp[0] ^ 0x34);
        tmp[12] = (char) (tmp[8] ^ 0x19);
        tmp[6] = (char) (tmp[7] ^ 0x4a);
        tmp[31] = (char) (tmp[17] ^ 0x27);
        tmp[26] = (char) (tmp[32] ^ 0x9);
        tmp[10] = (char) (tmp[2] ^ 0x16);
        tmp[4] = (char) (tmp[30] ^ 0x3d);
        tmp[29] = (char) (tmp[19] ^ 0x5);
        tmp[27] = (char) (tmp[33] ^ 0x11);
        tmp[23] = (char) (tmp[0] ^ 0x27);
        tmp[20] = (char) (tmp[1] ^ 0x3d);
        tmp[13] = (char) (tmp[5] ^ 0x1a);
        return tmp;
    }

}
