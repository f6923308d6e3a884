package com.brilalix.com;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.brilalix.com.util.FpsHttpClient;

/**
 * Takes the FPS request that another app hands to ReceiveFPSActivity: SplashActivity passes its
 * address on to the home screen under the same extra, and the home screen sends it through
 * FpsHttpClient, which opens the FPS page. The result code is kept on the application object, so
 * SplashActivity returns it to the caller when the user leaves the home screen.
 */
public class FpsRequestHandler {

    /** The extra that SplashActivity puts the request's address under. */
    static String requestKey() {
        char[] putKeyChars = new char[3];
        putKeyChars[2] = (char) (0xffffd644 ^ 0xffffd628);
        putKeyChars[0] = (char) (putKeyChars[2] ^ 0x19);
        putKeyChars[1] = (char) (putKeyChars[2] ^ 0x1e);
        return new String(putKeyChars).intern();
    }

    /**
     * Sends the request that the intent carries, if any, and returns whether there was one. The
     * extra is taken off the intent, so a request is sent once.
     */
    public static boolean handle(HomeActivity home, Intent intent) {
        Bundle extras = intent == null ? null : intent.getExtras();
        String url = extras == null ? null : extras.getString(requestKey());
        if (url == null || url.isEmpty()) {
            return false;
        }
        intent.removeExtra(requestKey());
        ((BocApplication) home.getApplication()).defaultTimeout = Activity.RESULT_OK;
        FpsHttpClient.sendRequest(home, url);
        return true;
    }
}
