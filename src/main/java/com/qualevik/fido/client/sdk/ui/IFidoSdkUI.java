package com.qualevik.fido.client.sdk.ui;

import android.app.Activity;
import android.content.Intent;

/** An SDK UI that starts an activity for a result and takes that result back. */
public interface IFidoSdkUI {
    void setActivity(Activity activity);
    void setRequestCode(int requestCode);
    void processActivityResult(int requestCode, int resultCode, Intent data);
}
