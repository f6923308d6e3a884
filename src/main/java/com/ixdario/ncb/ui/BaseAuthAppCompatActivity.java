/*
 * Gives AppCompatActivity subclasses the same intent-driven authorisation flag. In onCreate it
 * takes a string extra, parses it as JSON, and copies the boolean stored under a fixed key into
 * authPassed; both the extra name and the key are built by XOR-ing constants in their own
 * sequences. Subclasses can check getAuthPassed after super.onCreate returns. A missing or empty
 * extra, malformed JSON, an absent key or a value getBoolean cannot read all leave the flag false.
 */
package com.ixdario.ncb.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseAuthAppCompatActivity extends AppCompatActivity {

    /**
     * Starts false and is changed only in onCreate, so it reads false before onCreate has run.
     */
    public boolean authPassed = false;

    public boolean getAuthPassed () {
        return authPassed;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The AppCompat superclass setup runs first, so the flag is set only after it finishes.
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        char[] nameChars = new char[5];
        nameChars[0] = (char) (0x34d0 ^ 0x34b4);
        nameChars[3] = (char) (nameChars[0] ^ 5);
        nameChars[2] = (char) (nameChars[0] ^ 0x10);
        nameChars[1] = (char) (nameChars[0] ^ 5);
        nameChars[4] = (char) (nameChars[3] ^ 0x50);
        // getStringExtra gives null when the extra is absent, and TextUtils.isEmpty treats both
        // null and "" as empty, so parsing is skipped.
        String data = intent.getStringExtra(new String(nameChars).intern());
        if (!TextUtils.isEmpty(data)) {
            try {
                JSONObject json = new JSONObject(data);
                char[] keyChars = new char[19];
                // Each key character is derived by XOR from characters already assigned, so the
                // assignment order matters; reordering would read a still-zero char.
                keyChars[2] = (char) (0x1123 ^ 0x114f);
                keyChars[16] = (char) (keyChars[2] ^ 3);
                keyChars[18] = (char) (keyChars[2] ^ 9);
                keyChars[15] = (char) (keyChars[18] ^ 6);
                keyChars[4] = (char) (keyChars[2] ^ 0x1b);
                keyChars[10] = (char) (keyChars[2] ^ 9);
                keyChars[3] = (char) (keyChars[18] ^ 0xa);
                keyChars[7] = (char) (keyChars[4] ^ 0x16);
                keyChars[1] = (char) (keyChars[16] ^ 3);
                keyChars[14] = (char) (keyChars[4] ^ 4);
                keyChars[8] = (char) (keyChars[4] ^ 0x19);
                keyChars[9] = (char) (keyChars[16] ^ 8);
                keyChars[13] = (char) (keyChars[4] ^ 4);
                keyChars[6] = (char) (keyChars[14] ^ 0x1b);
                keyChars[11] = (char) (keyChars[2] ^ 0x3c);
                keyChars[17] = (char) (keyChars[7] ^ 5);
                keyChars[12] = (char) (keyChars[6] ^ 9);
                keyChars[0] = (char) (keyChars[2] ^ 0xd);
                keyChars[5] = (char) (keyChars[10] ^ 0x26);
                String key = new String(keyChars).intern();
                // Checking has first avoids a JSONException for an absent key; a value that is not
                // a boolean makes getBoolean throw, and the empty catch below leaves the flag
                // false.
                if(json.has(key)) {
                    authPassed = json.getBoolean(key);
                }

            } catch (JSONException e) {
            }
        }
    }
}
