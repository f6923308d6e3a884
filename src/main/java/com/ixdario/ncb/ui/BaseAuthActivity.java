/*
 * Reads an authorisation flag from the launching intent. In onCreate it fetches a string extra
 * under a name built by XOR-ing constants, parses it as JSON, and, if a key built the same way is
 * present, copies its boolean into authPassed. Subclasses can check getAuthPassed once
 * super.onCreate returns. A missing or empty extra, malformed JSON, a missing key or a value
 * getBoolean cannot read all leave the flag false.
 */
package com.ixdario.ncb.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseAuthActivity extends Activity {

    /**
     * Starts false and is changed only in onCreate, so it reads false before onCreate has run.
     */
    public boolean authPassed = false;

    public boolean getAuthPassed () {
        return authPassed;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The superclass setup runs first, so the flag is set only after it finishes.
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        char[] nameChars = new char[5];
        nameChars[4] = (char) (0xffffa30e ^ 0xffffa33f);
        nameChars[2] = (char) (nameChars[4] ^ 0x45);
        nameChars[3] = (char) (nameChars[4] ^ 0x50);
        nameChars[1] = (char) (nameChars[2] ^ 0x15);
        nameChars[0] = (char) (nameChars[3] ^ 5);
        // getStringExtra gives null when the extra is absent, and TextUtils.isEmpty treats both
        // null and "" as empty, so parsing is skipped.
        String data = intent.getStringExtra(new String(nameChars).intern());
        if (!TextUtils.isEmpty(data)) {
            try {
                JSONObject json = new JSONObject(data);
                char[] keyChars = new char[19];
                // Each key character is derived by XOR from characters already assigned, so the
                // assignment order matters; reordering would read a still-zero char.
                keyChars[4] = (char) (0xffffcfc6 ^ 0xffffcfb1);
                keyChars[15] = (char) (keyChars[4] ^ 0x14);
                keyChars[7] = (char) (keyChars[4] ^ 0x16);
                keyChars[18] = (char) (keyChars[15] ^ 6);
                keyChars[10] = (char) (keyChars[18] ^ 0);
                keyChars[17] = (char) (keyChars[15] ^ 7);
                keyChars[8] = (char) (keyChars[15] ^ 0xd);
                keyChars[3] = (char) (keyChars[18] ^ 0xa);
                keyChars[1] = (char) (keyChars[17] ^ 8);
                keyChars[2] = (char) (keyChars[17] ^ 8);
                keyChars[14] = (char) (keyChars[2] ^ 0x1f);
                keyChars[6] = (char) (keyChars[15] ^ 0xb);
                keyChars[11] = (char) (keyChars[10] ^ 0x35);
                keyChars[16] = (char) (keyChars[2] ^ 3);
                keyChars[5] = (char) (keyChars[17] ^ 0x27);
                keyChars[13] = (char) (keyChars[2] ^ 0x1f);
                keyChars[12] = (char) (keyChars[15] ^ 2);
                keyChars[9] = (char) (keyChars[13] ^ 0x14);
                keyChars[0] = (char) (keyChars[3] ^ 0xe);
                String key = new String(keyChars).intern();
                // Checking has first avoids a JSONException for an absent key and leaves
                // authPassed at false.
                if(json.has(key)) {
                    authPassed = json.getBoolean(key);
                }

            } catch (JSONException e) {
            }
        }
    }
}
