/*
 * Obtains a push registration token from InstanceID for the sender id in
 * R.string.gcm_defaultSenderId and hands it to the DataManager singleton. onHandleIntent runs on
 * the IntentService worker thread. It builds a lock string, a token scope, a log tag and a log
 * prefix at runtime from XOR chains. It then fetches the token inside a block synchronized on the
 * interned lock string, logs it through Logger2 and passes it to handleToken. The static TAG is
 * built once at class load, before the constructor hands it to IntentService.
 */
package com.brilalix.com.gcm;

import android.app.IntentService;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.brilalix.com.R;
import com.brilalix.com.manager.DataManager;
import com.brilalix.com.util.Logger2;
import com.google.android.gms.iid.InstanceID;

public class RegistrationIntentService extends IntentService {

    /**
     * Initialised from buildName during class initialisation, so it already holds its value when
     * the constructor's super call reads it.
     */
    private static final String TAG = buildName();

    /**
     * Builds a 16-character string from one seed. Slot 7 is the XOR of two constants, and every
     * other slot is an already-filled slot XOR a small constant, so the statements only give the
     * intended result in this order. Moving one ahead of the slot it reads would XOR against the
     * default char 0. intern returns the shared canonical instance of the result.
     */
    private static String buildName() {
        char[] chars = new char[16];
        chars[7] = (char) (0xffff8111 ^ 0xffff817f);
        chars[10] = (char) (chars[7] ^ 0xb);
        chars[8] = (char) (chars[7] ^ 0x1a);
        chars[0] = (char) (chars[8] ^ 0x26);
        chars[5] = (char) (chars[0] ^ 0x26);
        chars[14] = (char) (chars[7] ^ 0xd);
        chars[11] = (char) (chars[5] ^ 6);
        chars[2] = (char) (chars[0] ^ 0x35);
        chars[12] = (char) (chars[11] ^ 4);
        chars[1] = (char) (chars[2] ^ 2);
        chars[15] = (char) (chars[8] ^ 0x11);
        chars[3] = (char) (chars[7] ^ 0x27);
        chars[13] = (char) (chars[11] ^ 0x1b);
        chars[4] = (char) (chars[15] ^ 0xb);
        chars[6] = (char) (chars[0] ^ 0x37);
        chars[9] = (char) (chars[0] ^ 1);
        return new String(chars).intern();
    }

    public RegistrationIntentService() {
        // IntentService uses this name for its worker thread; no other setup is needed before
        // onHandleIntent runs.
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        PreferenceManager.getDefaultSharedPreferences(this);
        // Any exception thrown inside this block, including one from getToken, is caught below and
        // discarded. In that case handleToken is skipped and nothing is stored for that intent.
        try {
            char[] lockChars = new char[16];
            lockChars[10] = (char) (0x3464 ^ 0x3401);
            lockChars[3] = (char) (lockChars[10] ^ 0x2c);
            lockChars[7] = (char) (lockChars[10] ^ 0xb);
            lockChars[9] = (char) (lockChars[3] ^ 0x1a);
            lockChars[6] = (char) (lockChars[3] ^ 0x2c);
            lockChars[4] = (char) (lockChars[10] ^ 0xb);
            lockChars[5] = (char) (lockChars[4] ^ 0x1a);
            lockChars[1] = (char) (lockChars[6] ^ 0);
            lockChars[2] = (char) (lockChars[6] ^ 2);
            lockChars[15] = (char) (lockChars[3] ^ 0x2c);
            lockChars[8] = (char) (lockChars[6] ^ 0x11);
            lockChars[0] = (char) (lockChars[7] ^ 0x3c);
            lockChars[12] = (char) (lockChars[7] ^ 0x18);
            lockChars[14] = (char) (lockChars[7] ^ 0xd);
            lockChars[11] = (char) (lockChars[7] ^ 0x1c);
            lockChars[13] = (char) (lockChars[3] ^ 0x20);
            // Interned strings with equal content are the same object, so every block in the
            // process that synchronizes on an equal interned string shares this monitor. The
            // getToken and handleToken calls here therefore run one at a time across concurrent
            // intents.
            synchronized (new String(lockChars).intern()) {
                InstanceID instanceID = InstanceID.getInstance(this);
                String senderId = getString(R.string.gcm_defaultSenderId);
                // The three-character scope passed as getToken's second argument is built from its
                // own seed in the same way; the third argument null passes no extra options.
                char[] scopeChars = new char[3];
                scopeChars[0] = (char) (0xffff8e4f ^ 0xffff8e08);
                scopeChars[1] = (char) (scopeChars[0] ^ 4);
                scopeChars[2] = (char) (scopeChars[1] ^ 0xe);
                String token = instanceID.getToken(senderId, new String(scopeChars).intern(), null);

                char[] chars = new char[16];
                chars[3] = (char) (0xffffd110 ^ 0xffffd159);
                chars[14] = (char) (chars[3] ^ 0x2a);
                chars[8] = (char) (chars[14] ^ 0x17);
                chars[0] = (char) (chars[3] ^ 0x1b);
                chars[1] = (char) (chars[3] ^ 0x2c);
                chars[12] = (char) (chars[14] ^ 0x15);
                chars[2] = (char) (chars[0] ^ 0x35);
                chars[9] = (char) (chars[8] ^ 0x27);
                chars[4] = (char) (chars[12] ^ 0x18);
                chars[13] = (char) (chars[3] ^ 0x20);
                chars[7] = (char) (chars[14] ^ 0xd);
                chars[5] = (char) (chars[14] ^ 0x17);
                chars[6] = (char) (chars[1] ^ 0);
                chars[10] = (char) (chars[0] ^ 0x37);
                chars[15] = (char) (chars[2] ^ 2);
                chars[11] = (char) (chars[3] ^ 0x3b);
                String logTag = new String(chars).intern();

                char[] messageChars = new char[24];
                messageChars[23] = (char) (0x1536 ^ 0x1516);
                messageChars[8] = (char) (messageChars[23] ^ 0x53);
                messageChars[22] = (char) (messageChars[8] ^ 0x49);
                messageChars[14] = (char) (messageChars[8] ^ 0x1c);
                messageChars[5] = (char) (messageChars[22] ^ 0x5f);
                messageChars[20] = (char) (messageChars[23] ^ 0x45);
                messageChars[3] = (char) (messageChars[5] ^ 0x45);
                messageChars[7] = (char) (messageChars[5] ^ 0xc);
                messageChars[0] = (char) (messageChars[3] ^ 0x67);
                messageChars[10] = (char) (messageChars[23] ^ 0x52);
                messageChars[9] = (char) (messageChars[8] ^ 7);
                messageChars[15] = (char) (messageChars[20] ^ 0xb);
                messageChars[13] = (char) (messageChars[3] ^ 0x49);
                messageChars[4] = (char) (messageChars[7] ^ 0x3b);
                messageChars[21] = (char) (messageChars[10] ^ 0x1c);
                messageChars[19] = (char) (messageChars[5] ^ 0xe);
                messageChars[11] = (char) (messageChars[8] ^ 0x12);
                messageChars[2] = (char) (messageChars[4] ^ 0x1f);
                messageChars[16] = (char) (messageChars[20] ^ 0x45);
                messageChars[1] = (char) (messageChars[3] ^ 0x63);
                messageChars[6] = (char) (messageChars[5] ^ 2);
                messageChars[17] = (char) (messageChars[2] ^ 0x19);
                messageChars[18] = (char) (messageChars[5] ^ 0xa);
                messageChars[12] = (char) (messageChars[18] ^ 0x1b);
                // The logged text is the built prefix followed by the token; string concatenation
                // turns a null token into the text null rather than throwing.
                Logger2.log(logTag, new String(messageChars).intern() + token);

                handleToken(token);
            }

        } catch (Exception e) {
        }
    }

    /**
     * Stores the token on the DataManager singleton as is, without a null check or a comparison
     * with any earlier token.
     */
    private void handleToken(String token) {
        // the right menu's push switch sends the token to the bank with the setting
        DataManager.getInstance().setPushToken(token);
    }

}
