/*
 * Returns the stored FIO key to the calling activity without changing it, finishing at once
 * without any UI. onCreate gives the UAF SDK a context if it has none, then reads the key from
 * preferences. A key that is present goes back with RESULT_OK; otherwise onError returns the Error
 * as an extra, with the error's code as the result code. Back presses do nothing, so only these
 * two paths end the activity.
 */
package com.telletro.boc.authapp.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.ixdario.uaf.offlineauth.PreferenceHelper;
import com.ixdario.uaf.offlineauth.UafSdkManager;
import com.telletro.boc.authapp.model.Error;
import com.telletro.boc.authapp.task.IOperationErrorCallback;

public class GetFioKeyActivity extends AppCompatActivity implements IOperationErrorCallback {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set the application context to the UafSdkManager class
        if (UafSdkManager.getAppContext() == null) {
            UafSdkManager.setAppContext(this);
        }

        String fioKey = PreferenceHelper.getFioKey();

        // A null or blank key means nothing is registered, so USER_NOT_YET_REGISTER is reported
        // instead.
        if (PreferenceHelper.isNullOrBlank(fioKey)){
            onError(Error.USER_NOT_YET_REGISTER);
            return;
        }

        // Unlike deregistration, preferences are left untouched, so calling this again returns the
        // same key.
        Intent i = new Intent();
        char[] keyChars = new char[8];
        keyChars[2] = (char) (0xffffbf5f ^ 0xffffbf2c);
        keyChars[3] = (char) (keyChars[2] ^ 3);
        keyChars[5] = (char) (keyChars[3] ^ 0x1e);
        keyChars[1] = (char) (keyChars[5] ^ 0xb);
        keyChars[0] = (char) (keyChars[5] ^ 0x1c);
        keyChars[6] = (char) (keyChars[3] ^ 3);
        keyChars[4] = (char) (keyChars[2] ^ 0x1c);
        keyChars[7] = (char) (keyChars[5] ^ 0xb);
        i.putExtra(new String(keyChars).intern(), fioKey);
        setResult(RESULT_OK, i);
        finish();
    }

    @Override
    public void onError(Error error) {
        Intent i = new Intent();
        char[] keyChars = new char[5];
        keyChars[2] = (char) (0xffff920e ^ 0xffff927c);
        keyChars[3] = (char) (keyChars[2] ^ 0x1d);
        keyChars[4] = (char) (keyChars[3] ^ 0x1d);
        keyChars[1] = (char) (keyChars[4] ^ 0);
        keyChars[0] = (char) (keyChars[3] ^ 0xa);
        i.putExtra(new String(keyChars).intern(), error);
        // The result code comes from the Error itself, so each failure reaches the caller with a
        // distinct code.
        setResult(error.getCode(), i);
        finish();
    }

    @Override
    public void onBackPressed() {
    }
}
