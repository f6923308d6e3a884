package com.seldelia.engine;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.seldelia.sonic.KWSonicEngine;
import com.seldelia.sonic.SonicCallback;

//
// Runs the Sonic engine in the background; started by KWBootCompletedReceiver after boot.
// The engine's native library is not part of the project, so starting the process ends there.
//
public class KWBackgroundService extends Service {
    private KWSonicEngine engine;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (engine == null) {
            engine = new KWSonicEngine(this);
            engine.start(new SonicCallback() {});
        }
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
