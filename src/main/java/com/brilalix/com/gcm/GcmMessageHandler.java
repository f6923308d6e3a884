/*
 * Handles queued work for incoming Cloud Messaging intents. onHandleWork obtains the
 * GoogleCloudMessaging instance, stores one string extra in the messagePayload field, then passes
 * the intent to GcmBroadcastReceiver.completeWakefulIntent. If no instance is returned, it logs an
 * error through Logger2 instead, and the field keeps its previous value.
 */
package com.brilalix.com.gcm;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.JobIntentService;

import com.brilalix.com.util.Logger2;
import com.google.android.gms.gcm.GoogleCloudMessaging;

public class GcmMessageHandler extends JobIntentService {

    /**
     * Overwritten on every intent handled through the success branch, so it holds only the payload
     * of the latest one; getString leaves it null when that key is absent.
     */
    String messagePayload;

    private Handler handler;

    @Override
    public void onCreate() {
        super.onCreate();
        // A Handler built with no arguments binds to the Looper of the calling thread, and service
        // lifecycle callbacks such as onCreate run on the main thread.
        handler = new Handler();
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        Bundle extras = intent.getExtras();
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
        if (null != gcm) {
            gcm.getMessageType(intent);
            // Extras key assembled at runtime from XOR-ed characters
            char[] keyChars = new char[5];
            // Index 1 is seeded from constants, and every other slot is derived by XOR from a slot
            // already written, so each line must stay below the line that fills its source slot.
            keyChars[1] = (char) (0xffff8f13 ^ 0xffff8f7a);
            keyChars[2] = (char) (keyChars[1] ^ 0x1d);
            keyChars[3] = (char) (keyChars[2] ^ 0x18);
            // XOR with 0 leaves the value unchanged, so slots 0 and 2 hold the same character.
            keyChars[0] = (char) (keyChars[2] ^ 0);
            keyChars[4] = (char) (keyChars[1] ^ 0xc);
            messagePayload = extras.getString(new String(keyChars).intern());
            // Called only after the payload is read and only on this branch; the error branch
            // never passes the intent back.
            GcmBroadcastReceiver.completeWakefulIntent(intent);
        } else {
            // Log tag and message assembled at runtime from XOR-ed characters
            char[] tagChars = new char[3];
            // Same scheme as the key: slot 1 is seeded, and slots 0 and 2 derive from it.
            tagChars[1] = (char) (0xffffe853 ^ 0xffffe810);
            tagChars[2] = (char) (tagChars[1] ^ 0xe);
            tagChars[0] = (char) (tagChars[1] ^ 4);
            String tag = new String(tagChars).intern();
            // Slot 12 is the seed for all 31 slots, and each later line reads a slot set above it.
            char[] messageChars = new char[31];
            messageChars[12] = (char) (0x658 ^ 0x678);
            messageChars[3] = (char) (messageChars[12] ^ 0x6e);
            messageChars[10] = (char) (messageChars[12] ^ 0x6c);
            messageChars[24] = (char) (messageChars[10] ^ 9);
            messageChars[0] = (char) (messageChars[3] ^ 0x6d);
            messageChars[18] = (char) (messageChars[3] ^ 0x1d);
            messageChars[9] = (char) (messageChars[12] ^ 0x67);
            messageChars[14] = (char) (messageChars[18] ^ 0x1f);
            messageChars[21] = (char) (messageChars[0] ^ 0x75);
            messageChars[20] = (char) (messageChars[14] ^ 0x1e);
            messageChars[2] = (char) (messageChars[21] ^ 0x76);
            messageChars[1] = (char) (messageChars[12] ^ 0x12);
            messageChars[25] = (char) (messageChars[3] ^ 0x6e);
            messageChars[22] = (char) (messageChars[3] ^ 7);
            messageChars[23] = (char) (messageChars[22] ^ 0xa);
            messageChars[8] = (char) (messageChars[21] ^ 0x19);
            messageChars[11] = (char) (messageChars[8] ^ 0xa);
            messageChars[26] = (char) (messageChars[22] ^ 0xf);
            messageChars[16] = (char) (messageChars[12] ^ 0x79);
            messageChars[19] = (char) (messageChars[18] ^ 0x16);
            messageChars[27] = (char) (messageChars[21] ^ 0x19);
            messageChars[28] = (char) (messageChars[20] ^ 7);
            messageChars[15] = (char) (messageChars[9] ^ 6);
            messageChars[4] = (char) (messageChars[3] ^ 1);
            messageChars[7] = (char) (messageChars[12] ^ 0x6f);
            messageChars[29] = (char) (messageChars[19] ^ 0xb);
            messageChars[30] = (char) (messageChars[20] ^ 0x16);
            messageChars[13] = (char) (messageChars[30] ^ 0x14);
            messageChars[5] = (char) (messageChars[10] ^ 0x6c);
            messageChars[6] = (char) (messageChars[15] ^ 6);
            messageChars[17] = (char) (messageChars[6] ^ 0x67);
            Logger2.e(tag, new String(messageChars).intern());
        }
    }
}
