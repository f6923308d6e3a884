/*
 * Checks that the URL typed into the settings screen's ServerUrlPreference becomes
 * ServerRequestTask's base URL. The preference is found by its type, by scanning only the
 * preferences placed directly on the screen.
 */
package com.telletro.boc.sample;

import static org.junit.Assert.assertEquals;

import android.preference.Preference;
import android.preference.PreferenceScreen;

import com.ixdario.uaf.offlineauth.ServerRequestTask;
import com.ixdario.uaf.offlineauth.UafSdkManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The sample's settings screen sets the relying-party URL that every server call uses. */
@RunWith(RobolectricTestRunner.class)
public class PrefActivityTest {

    @Test
    public void serverUrlEnteredInPrefActivityIsTheBaseUrl() {
        PrefActivity activity = Robolectric.setupActivity(PrefActivity.class);
        PreferenceScreen screen = activity.getPreferenceScreen();
        ServerUrlPreference url = null;
        for (int i = 0; i < screen.getPreferenceCount(); i++) {
            Preference p = screen.getPreference(i);
            if (p instanceof ServerUrlPreference) {
                url = (ServerUrlPreference) p;
            }
        }
        url.setText("http://127.0.0.1:8443/fio");
        // ServerRequestTask is built only after the manager has the application context.
        UafSdkManager.setAppContext(activity.getApplicationContext());

        assertEquals("http://127.0.0.1:8443/fio/", new ServerRequestTask(activity).getBaseUrl());
    }
}
