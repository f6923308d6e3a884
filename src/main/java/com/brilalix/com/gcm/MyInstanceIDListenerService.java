package com.brilalix.com.gcm;

import android.content.Intent;

import com.google.android.gms.iid.InstanceIDListenerService;

public class MyInstanceIDListenerService extends InstanceIDListenerService {

    /**
     * Called when the InstanceID token is refreshed; restarts the registration service.
     */
    @Override
    public void onTokenRefresh() {
        // The InstanceID token has changed, so registration runs again to obtain and register a
        // new one.
        Intent intent = new Intent(this, RegistrationIntentService.class);
        startService(intent);
    }
}
