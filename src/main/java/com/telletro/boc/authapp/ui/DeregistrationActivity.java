/*
 * Returns the stored FIO key to the calling activity and clears it from preferences, finishing at
 * once without showing any UI. onCreate makes sure the UAF SDK has a context before it reads
 * preferences. It then either returns the key with RESULT_OK or hands off to onError, which
 * returns the Error as an extra with the error's own code as the result code. Back presses do
 * nothing, so the activity ends only through one of these two paths.
 */
package com.telletro.boc.authapp.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.ixdario.uaf.offlineauth.PreferenceHelper;
import com.ixdario.uaf.offlineauth.UafSdkManager;
import com.telletro.boc.authapp.model.Error;
import com.telletro.boc.authapp.task.IOperationErrorCallback;

public class DeregistrationActivity extends AppCompatActivity implements IOperationErrorCallback {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set the application context to the UafSdkManager class
        if (UafSdkManager.getAppContext() == null) {
            UafSdkManager.setAppContext(this);
        }

        String fioKey = PreferenceHelper.getFioKey();

        // A null or blank key means no user is registered, so the caller gets
        // USER_NOT_YET_REGISTER instead of an empty key.
        if (PreferenceHelper.isNullOrBlank(fioKey)) {
            onError(Error.USER_NOT_YET_REGISTER);
            return;
        }

        // The stored key is set to null before the result is built, while the local fioKey still
        // holds the value returned to the caller.
        PreferenceHelper.setFioKey(null);

        Intent i = new Intent();
        char[] keyChars = new char[8];
        keyChars[2] = (char) (0x3d46 ^ 0x3d35);
        keyChars[7] = (char) (keyChars[2] ^ 0x16);
        keyChars[5] = (char) (keyChars[7] ^ 0xb);
        keyChars[1] = (char) (keyChars[5] ^ 0xb);
        keyChars[0] = (char) (keyChars[5] ^ 0x1c);
        keyChars[3] = (char) (keyChars[7] ^ 0x15);
        keyChars[6] = (char) (keyChars[2] ^ 0);
        keyChars[4] = (char) (keyChars[5] ^ 1);
        i.putExtra(new String(keyChars).intern(), fioKey);
        setResult(RESULT_OK, i);
        finish();
    }

    @Override
    public void onError(Error error) {
        Intent i = new Intent();
        char[] keyChars = new char[5];
        keyChars[0] = (char) (0xffff9445 ^ 0xffff9420);
        keyChars[3] = (char) (keyChars[0] ^ 0xa);
        keyChars[4] = (char) (keyChars[0] ^ 0x17);
        keyChars[1] = (char) (keyChars[3] ^ 0x1d);
        keyChars[2] = (char) (keyChars[3] ^ 0x1d);
        i.putExtra(new String(keyChars).intern(), error);
        // The result code is error.getCode(), not RESULT_CANCELED, so the caller can tell failures
        // apart by code.
        setResult(error.getCode(), i);
        finish();
    }

    @Override
    public void onBackPressed() {
    }
}
