/*
 * Saves and reads strings in the app's default SharedPreferences, always under the given key with
 * a four-character suffix added. It can also remove every stored entry whose key ends with that
 * suffix. Each method builds the suffix from character codes on every call. Keys written by
 * storeValue are only found and removed if all three methods build the same four characters.
 */
package com.qualevik.fido.client.sdk.discovery;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.ixdario.uaf.offlineauth.SdkSession;

import java.util.Map;

public class AuthenticatorPreferences implements AuthRecordStore {

    @Override
    public void storeValue(String key, String value) {

        SharedPreferences preferences =
            PreferenceManager.getDefaultSharedPreferences(SdkSession.getInstance().getAppContext());
        SharedPreferences.Editor editor = preferences.edit();
        char[] suffix = new char[4];
        suffix[1] = (char) (0x3df8 ^ 0x3db5);
        suffix[0] = (char) (suffix[1] ^ 0x12);
        suffix[2] = (char) (suffix[1] ^ 4);
        suffix[3] = (char) (suffix[0] ^ 0x1b);
        editor.putString(key + new String(suffix).intern(), value);
        // apply updates memory at once and writes to disk later.
        editor.apply();
    }

    @Override
    public String getValue(String key) {

        SharedPreferences preferences =
            PreferenceManager.getDefaultSharedPreferences(SdkSession.getInstance().getAppContext());

        char[] suffix = new char[4];
        suffix[1] = (char) (0xffffdb4c ^ 0xffffdb01);
        suffix[0] = (char) (suffix[1] ^ 0x12);
        suffix[2] = (char) (suffix[1] ^ 4);
        suffix[3] = (char) (suffix[1] ^ 9);
        // Returns null when nothing is stored under the suffixed key.
        String session = preferences.getString(key + new String(suffix).intern(), null);
        return session;
    }

    public static void removeSuffixedEntries() {

        SharedPreferences preferences =
            PreferenceManager.getDefaultSharedPreferences(SdkSession.getInstance().getAppContext());

        // Removals are only queued in the editor and take effect at apply, after the loop has
        // visited every key.
        Map<String,?> keys = preferences.getAll();
        SharedPreferences.Editor editor = preferences.edit();
        for (String key : keys.keySet()) {
            char[] suffix = new char[4];
            suffix[1] = (char) (0x1e85 ^ 0x1ec8);
            suffix[2] = (char) (suffix[1] ^ 4);
            suffix[0] = (char) (suffix[2] ^ 0x16);
            suffix[3] = (char) (suffix[0] ^ 0x1b);
            if (key.endsWith(new String(suffix).intern()))
                editor.remove(key);
        }
        editor.apply();
    }
}
