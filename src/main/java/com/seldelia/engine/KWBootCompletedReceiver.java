package com.seldelia.engine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

//
// Starts the background service once the system has finished booting.
//
public class KWBootCompletedReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Explicit intent, so only the named service class receives it.
        Intent serviceIntent = new Intent(context, KWBackgroundService.class);
        // Runs on every broadcast this receiver gets; the intent's action is not checked.
        context.startService(serviceIntent);
    }
}
