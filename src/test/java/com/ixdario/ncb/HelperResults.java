package com.ixdario.ncb;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ixdario.ncb.utils.Error;

import org.robolectric.Shadows;

/** Waits for a helper activity's background handler and reads the result it set. */
final class HelperResults {
    private HelperResults() {
    }

    static void awaitFinish(Activity activity) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!activity.isFinishing() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
    }

    /** The Error carried by the result intent, whatever its extra is called. */
    static Error error(Activity activity) {
        Intent data = Shadows.shadowOf(activity).getResultIntent();
        Bundle extras = data.getExtras();
        for (String key : extras.keySet()) {
            if (extras.get(key) instanceof Error) {
                return (Error) extras.get(key);
            }
        }
        return null;
    }
}
