/*
 * Receives Firebase Cloud Messaging callbacks, logging each incoming data entry and then handing
 * the message to GcmBroadcastReceiver.processReceivedMessage. onMessageReceived copies the
 * message's data map into a new Intent's extras, reads three string extras through keys built at
 * runtime from XOR-ed character arrays, and substitutes the app name for an empty or missing
 * title. One built push-type value selects a branch that always forwards the message; any other
 * value forwards only while the shared static broadcastEnabled flag is true, with a different
 * built source label. onNewToken logs the new token through FcmLog and starts
 * FcmTokenRegistrationService.
 */
package com.brilalix.com.gcm.fcm;

import android.content.Intent;

import com.brilalix.com.R;
import com.brilalix.com.gcm.GcmBroadcastReceiver;
import com.brilalix.com.util.Logger2;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Static and public, so it is shared by every instance of this service and can be switched by
     * any code in the process; it gates only the non-matching push-type branch in
     * onMessageReceived.
     */
    public static boolean broadcastEnabled = true;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // The superclass handler runs first, before the data payload is read.
        super.onMessageReceived(remoteMessage);
        Map<String, String> data = remoteMessage.getData();
        for (String key : data.keySet()) {
            // The log tag is rebuilt on every loop pass; each character comes from an XOR with an
            // earlier one, so the order of the assignments below matters.
            char[] tagChars = new char[12];
            tagChars[7] = (char) (0x2449 ^ 0x240c);
            tagChars[9] = (char) (tagChars[7] ^ 4);
            tagChars[10] = (char) (tagChars[7] ^ 0xc);
            tagChars[1] = (char) (tagChars[10] ^ 0x69);
            tagChars[5] = (char) (tagChars[1] ^ 0);
            tagChars[2] = (char) (tagChars[9] ^ 7);
            tagChars[8] = (char) (tagChars[1] ^ 0x74);
            tagChars[6] = (char) (tagChars[5] ^ 0x64);
            tagChars[3] = (char) (tagChars[7] ^ 6);
            tagChars[11] = (char) (tagChars[3] ^ 0xf);
            tagChars[4] = (char) (tagChars[2] ^ 0xb);
            tagChars[0] = (char) (tagChars[3] ^ 0x15);
            char[] separatorChars = new char[3];
            separatorChars[0] = (char) (0xffffece5 ^ 0xffffecc5);
            separatorChars[2] = (char) (separatorChars[0] ^ 0);
            separatorChars[1] = (char) (separatorChars[0] ^ 0x1d);
            char[] fallbackChars = new char[4];
            fallbackChars[0] = (char) (0xffffcbcd ^ 0xffffcba3);
            fallbackChars[3] = (char) (fallbackChars[0] ^ 2);
            fallbackChars[1] = (char) (fallbackChars[0] ^ 0x1b);
            fallbackChars[2] = (char) (fallbackChars[0] ^ 2);
            // Writes one debug line per data entry as key, built separator, then the value, or a
            // built fallback text when the value is null.
            Logger2.d(new String(tagChars).intern(),
                    key + new String(separatorChars).intern() +
                            (data.get(key) != null && data.get(key).toString() != null ? data.get(key).toString() : new String(fallbackChars).intern()));
        }
        // A bare Intent with no action or component, used only as a container so
        // processReceivedMessage gets the payload as extras.
        Intent intent = new Intent();
        // Every data entry is copied; a later key simply overwrites nothing since map keys are
        // unique.
        for (String key : data.keySet()) {
            intent.putExtra(key, data.get(key));
        }
        // All three fields start as empty strings, so a key absent from the payload leaves them
        // empty rather than null.
        String title = new String(new char[]{}).intern();
        String content = new String(new char[]{}).intern();
        String pushType = new String(new char[]{}).intern();

        char[] titleKeyChars = new char[5];
        titleKeyChars[4] = (char) (0xffff9c3b ^ 0xffff9c5e);
        titleKeyChars[3] = (char) (titleKeyChars[4] ^ 9);
        titleKeyChars[0] = (char) (titleKeyChars[3] ^ 0x18);
        titleKeyChars[1] = (char) (titleKeyChars[0] ^ 0x1d);
        titleKeyChars[2] = (char) (titleKeyChars[3] ^ 0x18);
        // The presence check and the read that follows use two separately built keys; the read
        // only happens when the check key maps to a non-null string extra.
        if (intent.getStringExtra(new String(titleKeyChars).intern()) != null) {
            char[] titleReadChars = new char[5];
            titleReadChars[0] = (char) (0xffffbf8a ^ 0xffffbffe);
            titleReadChars[1] = (char) (titleReadChars[0] ^ 0x1d);
            titleReadChars[2] = (char) (titleReadChars[1] ^ 0x1d);
            titleReadChars[4] = (char) (titleReadChars[1] ^ 0xc);
            titleReadChars[3] = (char) (titleReadChars[4] ^ 9);
            title = intent.getStringExtra(new String(titleReadChars).intern());
        }

        char[] contentKeyChars = new char[7];
        contentKeyChars[5] = (char) (0xffffb379 ^ 0xffffb31e);
        contentKeyChars[4] = (char) (contentKeyChars[5] ^ 6);
        contentKeyChars[1] = (char) (contentKeyChars[4] ^ 4);
        contentKeyChars[0] = (char) (contentKeyChars[5] ^ 0xa);
        contentKeyChars[3] = (char) (contentKeyChars[0] ^ 0x1e);
        contentKeyChars[2] = (char) (contentKeyChars[0] ^ 0x1e);
        contentKeyChars[6] = (char) (contentKeyChars[0] ^ 8);
        // Same check-then-read pattern as for the title, giving the content passed on to the
        // receiver.
        if (intent.getStringExtra(new String(contentKeyChars).intern()) != null) {
            char[] contentReadChars = new char[7];
            contentReadChars[4] = (char) (0xffffcade ^ 0xffffcabf);
            contentReadChars[5] = (char) (contentReadChars[4] ^ 6);
            contentReadChars[6] = (char) (contentReadChars[5] ^ 2);
            contentReadChars[2] = (char) (contentReadChars[4] ^ 0x12);
            contentReadChars[1] = (char) (contentReadChars[2] ^ 0x16);
            contentReadChars[0] = (char) (contentReadChars[2] ^ 0x1e);
            contentReadChars[3] = (char) (contentReadChars[0] ^ 0x1e);
            content = intent.getStringExtra(new String(contentReadChars).intern());
        }

        char[] pushTypeKeyChars = new char[5];
        pushTypeKeyChars[4] = (char) (0xfffff42f ^ 0xfffff462);
        pushTypeKeyChars[1] = (char) (pushTypeKeyChars[4] ^ 0x3e);
        pushTypeKeyChars[2] = (char) (pushTypeKeyChars[4] ^ 0xb);
        pushTypeKeyChars[3] = (char) (pushTypeKeyChars[1] ^ 0x30);
        pushTypeKeyChars[0] = (char) (pushTypeKeyChars[2] ^ 0x2f);
        // Same pattern again for the push type, which later chooses the forwarding branch.
        if (intent.getStringExtra(new String(pushTypeKeyChars).intern()) != null) {
            char[] pushTypeReadChars = new char[5];
            pushTypeReadChars[4] = (char) (0x10f6 ^ 0x10bb);
            pushTypeReadChars[0] = (char) (pushTypeReadChars[4] ^ 0x24);
            pushTypeReadChars[2] = (char) (pushTypeReadChars[4] ^ 0xb);
            pushTypeReadChars[3] = (char) (pushTypeReadChars[0] ^ 0x2a);
            pushTypeReadChars[1] = (char) (pushTypeReadChars[0] ^ 0x1a);
            pushType = intent.getStringExtra(new String(pushTypeReadChars).intern());
        }

        // A title that is null (a read key with no extra) or empty falls through to the else
        // branch; otherwise the message's own title is kept.
        if (title != null && !title.equals(new String(new char[]{}).intern()))
            ; // keep the title from the message
        else {
            // Fallback title is the app_name string resource, so notifications never go out with a
            // blank title.
            title = getApplication().getString(R.string.app_name);
        }

        // A single-character value is compared against the push type; equality picks the branch
        // that forwards regardless of broadcastEnabled.
        char[] pushTypeMatchChars = {(char) (0xffffb517 ^ 0xffffb54e)};
        if (pushType.equals(new String(pushTypeMatchChars).intern())) {
            char[] sourceChars = new char[3];
            sourceChars[0] = (char) (0x3123 ^ 0x3165);
            sourceChars[1] = (char) (sourceChars[0] ^ 5);
            sourceChars[2] = (char) (sourceChars[1] ^ 0xe);
            // A new receiver instance is created per message; this service's Context, the filled
            // Intent, the resolved title and content, and this branch's built source label are
            // passed.
            new GcmBroadcastReceiver().processReceivedMessage(this, intent, title, content, new String(sourceChars).intern());
        } else if (broadcastEnabled) {
            char[] sourceChars = new char[3];
            sourceChars[0] = (char) (0xffffc53b ^ 0xffffc57d);
            sourceChars[1] = (char) (sourceChars[0] ^ 5);
            sourceChars[2] = (char) (sourceChars[0] ^ 0xb);
            // Same call as the matching branch but with its own built source label.
            new GcmBroadcastReceiver().processReceivedMessage(this, intent, title, content, new String(sourceChars).intern());
        }
    }

    @Override
    public void onNewToken(String token) {
        // A 39-character log prefix built by XOR chains, each character derived from an already
        // set one.
        char[] prefixChars = new char[39];
        prefixChars[9] = (char) (0x3c0c ^ 0x3c2f);
        prefixChars[22] = (char) (prefixChars[9] ^ 0x46);
        prefixChars[31] = (char) (prefixChars[22] ^ 0xa);
        prefixChars[24] = (char) (prefixChars[22] ^ 0xc);
        prefixChars[26] = (char) (prefixChars[24] ^ 0x1d);
        prefixChars[29] = (char) (prefixChars[22] ^ 0x11);
        prefixChars[20] = (char) (prefixChars[24] ^ 0x49);
        prefixChars[0] = (char) (prefixChars[29] ^ 0x32);
        prefixChars[33] = (char) (prefixChars[31] ^ 0x3b);
        prefixChars[35] = (char) (prefixChars[29] ^ 0x1f);
        prefixChars[36] = (char) (prefixChars[29] ^ 0x11);
        prefixChars[32] = (char) (prefixChars[26] ^ 0x1a);
        prefixChars[34] = (char) (prefixChars[20] ^ 0x4f);
        prefixChars[5] = (char) (prefixChars[29] ^ 0x15);
        prefixChars[16] = (char) (prefixChars[26] ^ 0x1b);
        prefixChars[23] = (char) (prefixChars[20] ^ 0x47);
        prefixChars[15] = (char) (prefixChars[0] ^ 0x12);
        prefixChars[14] = (char) (prefixChars[35] ^ 0x1c);
        prefixChars[12] = (char) (prefixChars[24] ^ 0x27);
        prefixChars[19] = (char) (prefixChars[35] ^ 5);
        prefixChars[3] = (char) (prefixChars[34] ^ 0xa);
        prefixChars[6] = (char) (prefixChars[5] ^ 0x12);
        prefixChars[37] = (char) (prefixChars[20] ^ 0x4e);
        prefixChars[7] = (char) (prefixChars[0] ^ 0x23);
        prefixChars[18] = (char) (prefixChars[34] ^ 0xa);
        prefixChars[11] = (char) (prefixChars[14] ^ 0x19);
        prefixChars[28] = (char) (prefixChars[36] ^ 4);
        prefixChars[17] = (char) (prefixChars[15] ^ 0x3f);
        prefixChars[1] = (char) (prefixChars[36] ^ 0xc);
        prefixChars[2] = (char) (prefixChars[35] ^ 0x19);
        prefixChars[21] = (char) (prefixChars[15] ^ 0x26);
        prefixChars[8] = (char) (prefixChars[36] ^ 0x45);
        prefixChars[38] = (char) (prefixChars[35] ^ 0x56);
        prefixChars[13] = (char) (prefixChars[38] ^ 0x58);
        prefixChars[25] = (char) (prefixChars[7] ^ 0x16);
        prefixChars[30] = (char) (prefixChars[16] ^ 6);
        prefixChars[10] = (char) (prefixChars[9] ^ 0x4c);
        prefixChars[27] = (char) (prefixChars[26] ^ 6);
        prefixChars[4] = (char) (prefixChars[22] ^ 7);
        // FcmLog.log discards its argument, so this concatenation produces no output.
        FcmLog.log(new String(prefixChars).intern() + token);
        // The token is not put on this Intent; the registration service is started with no extras.
        Intent intent = new Intent(this, FcmTokenRegistrationService.class);
        startService(intent);
    }

}
