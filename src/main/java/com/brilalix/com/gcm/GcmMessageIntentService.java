/*
 * Receives push-message intents, filters them by a type extra, and for accepted messages stores a
 * preference flag, broadcasts the payload through GcmBroadcastReceiver and, after a 500 ms delay,
 * either sends a second foreground broadcast or opens HomeActivity. onStartCommand reads the type,
 * id, flags and start id, logs them, and calls handleIntent only when the type equals one of four
 * fixed three-character strings. handleIntent clears the static pushEnabled and pushHandled fields
 * on GcmBroadcastReceiver, writes a boolean false, broadcasts and logs every extra, then posts a
 * Runnable that reloads a stored boolean into pushEnabled to pick the branch. Every key, tag and
 * log text is built at run time from char arrays rather than written as a literal. The Runnable
 * ends with stopSelf, so on the handled path the service lives only until that delayed step has
 * run.
 */
package com.brilalix.com.gcm;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.IBinder;

import com.brilalix.com.HomeActivity;
import com.brilalix.com.util.Logger2;

/**
 * Started service only: all of its work happens in onStartCommand and the delayed Runnable posted
 * by handleIntent, and no instance state is kept between starts.
 */
public class GcmMessageIntentService extends Service {

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service is reachable only through
        // startService-style intents.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Builds the extra key one char at a time: the first entry set comes from XOR of two
        // constants, and each later entry is XOR of an already-set entry with a constant. Entries
        // are filled out of index order, so a step must never be moved above the step that sets
        // the entry it reads.
        char[] typeKey = new char[11];
        typeKey[6] = (char) (0x4777 ^ 0x4712);
        typeKey[1] = (char) (typeKey[6] ^ 0);
        typeKey[2] = (char) (typeKey[1] ^ 0x16);
        typeKey[4] = (char) (typeKey[2] ^ 0x12);
        typeKey[3] = (char) (typeKey[2] ^ 0);
        typeKey[9] = (char) (typeKey[6] ^ 0x15);
        typeKey[0] = (char) (typeKey[6] ^ 8);
        typeKey[10] = (char) (typeKey[0] ^ 8);
        typeKey[8] = (char) (typeKey[9] ^ 9);
        typeKey[5] = (char) (typeKey[2] ^ 0x14);
        typeKey[7] = (char) (typeKey[0] ^ 0x39);
        // getStringExtra yields null when the extra is absent. In that case none of the four
        // equals checks below can match, because equals(null) is false, and the message is
        // ignored.
        String msgType = intent.getStringExtra(new String(typeKey).intern());

        char[] tagChars = new char[10];
        tagChars[7] = (char) (0x19bd ^ 0x19e8);
        tagChars[6] = (char) (tagChars[7] ^ 5);
        tagChars[3] = (char) (tagChars[7] ^ 0x1d);
        tagChars[1] = (char) (tagChars[3] ^ 7);
        tagChars[9] = (char) (tagChars[6] ^ 0x18);
        tagChars[0] = (char) (tagChars[1] ^ 0xd);
        tagChars[4] = (char) (tagChars[6] ^ 0x1b);
        tagChars[2] = (char) (tagChars[7] ^ 0x16);
        tagChars[5] = (char) (tagChars[7] ^ 0x75);
        tagChars[8] = (char) (tagChars[2] ^ 0x10);
        // Log tag for the start-up line, built with the same XOR-chain pattern as the key above.
        String tag = new String(tagChars).intern();

        char[] idLabel = new char[13];
        idLabel[3] = (char) (0xffffbb71 ^ 0xffffbb51);
        idLabel[11] = (char) (idLabel[3] ^ 0);
        idLabel[9] = (char) (idLabel[3] ^ 0x67);
        idLabel[0] = (char) (idLabel[9] ^ 0);
        idLabel[2] = (char) (idLabel[3] ^ 0x6d);
        idLabel[8] = (char) (idLabel[11] ^ 0x61);
        idLabel[4] = (char) (idLabel[3] ^ 0x6d);
        idLabel[7] = (char) (idLabel[4] ^ 0x1e);
        idLabel[12] = (char) (idLabel[7] ^ 0x7b);
        idLabel[10] = (char) (idLabel[11] ^ 0x65);
        idLabel[1] = (char) (idLabel[11] ^ 0x63);
        idLabel[6] = (char) (idLabel[2] ^ 0x1e);
        idLabel[5] = (char) (idLabel[2] ^ 8);
        // Label text placed in front of the message id in the log line.
        String idText = new String(idLabel).intern();

        char[] idKey = new char[15];
        idKey[12] = (char) (0xffffb2ff ^ 0xffffb2a0);
        idKey[5] = (char) (idKey[12] ^ 0x16);
        idKey[14] = (char) (idKey[5] ^ 0xd);
        idKey[8] = (char) (idKey[14] ^ 0x10);
        idKey[6] = (char) (idKey[8] ^ 0x17);
        idKey[2] = (char) (idKey[14] ^ 0x10);
        idKey[13] = (char) (idKey[2] ^ 0x1d);
        idKey[4] = (char) (idKey[2] ^ 0x12);
        idKey[9] = (char) (idKey[5] ^ 0);
        idKey[11] = (char) (idKey[4] ^ 8);
        idKey[10] = (char) (idKey[14] ^ 0xb);
        idKey[7] = (char) (idKey[9] ^ 8);
        idKey[3] = (char) (idKey[7] ^ 8);
        idKey[1] = (char) (idKey[5] ^ 6);
        idKey[0] = (char) (idKey[10] ^ 1);
        // getIntExtra falls back to -1 when the extra is missing, so a logged id of -1 means no id
        // was sent, not an id of -1.
        int msgId = intent.getIntExtra(new String(idKey).intern(), -1);

        char[] flagsLabel = new char[30];
        flagsLabel[10] = (char) (0xffffb09e ^ 0xffffb0dd);
        flagsLabel[1] = (char) (flagsLabel[10] ^ 0x63);
        flagsLabel[27] = (char) (flagsLabel[1] ^ 0xe);
        flagsLabel[19] = (char) (flagsLabel[10] ^ 0x17);
        flagsLabel[28] = (char) (flagsLabel[10] ^ 0x6d);
        flagsLabel[5] = (char) (flagsLabel[27] ^ 0x6b);
        flagsLabel[21] = (char) (flagsLabel[28] ^ 0x7c);
        flagsLabel[7] = (char) (flagsLabel[28] ^ 0x7a);
        flagsLabel[17] = (char) (flagsLabel[19] ^ 0x74);
        flagsLabel[8] = (char) (flagsLabel[1] ^ 0);
        flagsLabel[11] = (char) (flagsLabel[19] ^ 0);
        flagsLabel[4] = (char) (flagsLabel[11] ^ 0);
        flagsLabel[25] = (char) (flagsLabel[11] ^ 0x13);
        flagsLabel[2] = (char) (flagsLabel[1] ^ 0x69);
        flagsLabel[6] = (char) (flagsLabel[8] ^ 0x6e);
        flagsLabel[15] = (char) (flagsLabel[4] ^ 0);
        flagsLabel[9] = (char) (flagsLabel[1] ^ 0x61);
        flagsLabel[24] = (char) (flagsLabel[5] ^ 0xb);
        flagsLabel[26] = (char) (flagsLabel[4] ^ 0x7a);
        flagsLabel[16] = (char) (flagsLabel[24] ^ 0x17);
        flagsLabel[29] = (char) (flagsLabel[5] ^ 0x65);
        flagsLabel[3] = (char) (flagsLabel[24] ^ 0);
        flagsLabel[13] = (char) (flagsLabel[10] ^ 0x15);
        flagsLabel[14] = (char) (flagsLabel[6] ^ 7);
        flagsLabel[12] = (char) (flagsLabel[25] ^ 0xe);
        flagsLabel[20] = (char) (flagsLabel[1] ^ 0x61);
        flagsLabel[23] = (char) (flagsLabel[15] ^ 0x1d);
        flagsLabel[0] = (char) (flagsLabel[23] ^ 0x60);
        flagsLabel[22] = (char) (flagsLabel[24] ^ 0x1a);
        flagsLabel[18] = (char) (flagsLabel[29] ^ 0x73);
        // Thirty-char label inserted between the id and the flags value in the log line. All
        // thirty entries are assigned above, so no slot is left as the default char 0.
        String flagsText = new String(flagsLabel).intern();

        // One-char array whose only entry is XOR of two constants; it separates the flags value
        // from the start id.
        char[] startIdLabel = {(char) (0x1cee ^ 0x1cce)};
        // Writes one line joining label, msgId, label, flags, label and startId, so every start
        // request is logged whether or not its type is accepted.
        Logger2.log(tag, idText + msgId + flagsText + flags + new String(startIdLabel).intern() + startId);

        // Three of the four candidate types share a pattern: the last char is set from constants
        // and the others are derived from it. The second candidate starts from its middle char
        // instead.
        char[] firstType = new char[3];
        firstType[2] = (char) (0x4b11 ^ 0x4b5c);
        firstType[1] = (char) (firstType[2] ^ 0xe);
        firstType[0] = (char) (firstType[2] ^ 0xa);
        char[] secondType = new char[3];
        secondType[1] = (char) (0x2f9c ^ 0x2fff);
        secondType[0] = (char) (secondType[1] ^ 4);
        secondType[2] = (char) (secondType[0] ^ 0xa);
        char[] thirdType = new char[3];
        thirdType[2] = (char) (0xffffc0d8 ^ 0xffffc095);
        thirdType[1] = (char) (thirdType[2] ^ 0xe);
        thirdType[0] = (char) (thirdType[1] ^ 5);
        char[] fourthType = new char[3];
        fourthType[1] = (char) (0xffffbad2 ^ 0xffffbab1);
        fourthType[2] = (char) (fourthType[1] ^ 0xe);
        fourthType[0] = (char) (fourthType[1] ^ 5);

        // Only these message types are handled
        if(new String(firstType).intern().equals(msgType)
                || new String(secondType).intern().equals(msgType)
                || new String(thirdType).intern().equals(msgType)
                || new String(fourthType).intern().equals(msgType)) {

                // Accepted types go straight to handleIntent on the calling thread. The service is
                // stopped later by the delayed Runnable, not here.
                handleIntent(this, intent);
                // START_NOT_STICKY tells the system not to recreate the service after it is
                // killed, so a message lost to a kill is not redelivered by this service.
                return Service.START_NOT_STICKY;

        }else{


            // Unmatched or missing types return the same flag without any other work. No stopSelf
            // call is made on this path.
            return Service.START_NOT_STICKY;
        }



    }

    /**
     * Must be called on a thread that has a Looper, because the Handler created below binds to the
     * current thread. It is public but is only reached from onStartCommand here.
     */
    public void handleIntent(Context context, Intent intent){
        // Both static flags are shared with GcmBroadcastReceiver and are reset before anything
        // else, so a later read sees false until the delayed Runnable decides. pushHandled becomes
        // true only in the enabled branch.
        GcmBroadcastReceiver.pushEnabled = false;
        GcmBroadcastReceiver.pushHandled = false;

        char[] prefsName = new char[18];
        prefsName[15] = (char) (0x36fd ^ 0x3688);
        prefsName[13] = (char) (prefsName[15] ^ 0x2a);
        prefsName[6] = (char) (prefsName[15] ^ 0x18);
        prefsName[9] = (char) (prefsName[15] ^ 0x1b);
        prefsName[1] = (char) (prefsName[15] ^ 0x1a);
        prefsName[17] = (char) (prefsName[9] ^ 6);
        prefsName[7] = (char) (prefsName[6] ^ 0xc);
        prefsName[12] = (char) (prefsName[7] ^ 0x11);
        prefsName[8] = (char) (prefsName[13] ^ 0x36);
        prefsName[4] = (char) (prefsName[13] ^ 0x34);
        prefsName[10] = (char) (prefsName[17] ^ 9);
        prefsName[11] = (char) (prefsName[9] ^ 0x1e);
        prefsName[0] = (char) (prefsName[8] ^ 0xb);
        prefsName[16] = (char) (prefsName[9] ^ 0x1d);
        prefsName[2] = (char) (prefsName[8] ^ 0xa);
        prefsName[14] = (char) (prefsName[12] ^ 0);
        prefsName[5] = (char) (prefsName[4] ^ 0x34);
        prefsName[3] = (char) (prefsName[11] ^ 0x18);
        // Opens a private SharedPreferences file whose name is assembled from the 18 chars above,
        // and takes an editor for a single write.
        SharedPreferences.Editor editor = context.getSharedPreferences(new String(prefsName).intern(), Context.MODE_PRIVATE).edit();

        char[] flagKey = new char[10];
        flagKey[4] = (char) (0x578e ^ 0x57c9);
        flagKey[2] = (char) (flagKey[4] ^ 0x15);
        flagKey[0] = (char) (flagKey[2] ^ 0x14);
        flagKey[5] = (char) (flagKey[2] ^ 0);
        flagKey[1] = (char) (flagKey[0] ^ 9);
        flagKey[9] = (char) (flagKey[5] ^ 0x16);
        flagKey[6] = (char) (flagKey[2] ^ 0x1d);
        flagKey[7] = (char) (flagKey[6] ^ 0x1a);
        flagKey[3] = (char) (flagKey[4] ^ 2);
        flagKey[8] = (char) (flagKey[1] ^ 1);
        // Stores false under the ten-char key built just above.
        editor.putBoolean(new String(flagKey).intern(), false);

        // commit writes synchronously and returns only after the value is persisted, so the stored
        // false is in place before the broadcast below is sent.
        editor.commit();

        // A receiver is created directly rather than registered. The same instance is captured by
        // the Runnable and used again for the foreground broadcast.
        GcmBroadcastReceiver receiver = new GcmBroadcastReceiver();
        // First broadcast carries the whole extras Bundle. It goes out before the logging loop and
        // before the delayed check.
        receiver.sendPushBroadcast(context, intent.getExtras());

        // print out the msg into log
        for( String key : intent.getExtras().keySet() ){

            char[] keyTag = new char[25];
            keyTag[8] = (char) (0x7dd4 ^ 0x7d87);
            keyTag[14] = (char) (keyTag[8] ^ 0x10);
            keyTag[6] = (char) (keyTag[8] ^ 3);
            keyTag[21] = (char) (keyTag[8] ^ 7);
            keyTag[18] = (char) (keyTag[14] ^ 0x63);
            keyTag[3] = (char) (keyTag[18] ^ 0x68);
            keyTag[2] = (char) (keyTag[14] ^ 0);
            keyTag[20] = (char) (keyTag[8] ^ 0x16);
            keyTag[24] = (char) (keyTag[18] ^ 0x6c);
            keyTag[16] = (char) (keyTag[18] ^ 0x65);
            keyTag[13] = (char) (keyTag[18] ^ 0x69);
            keyTag[12] = (char) (keyTag[2] ^ 0xf);
            keyTag[1] = (char) (keyTag[12] ^ 3);
            keyTag[19] = (char) (keyTag[24] ^ 8);
            keyTag[11] = (char) (keyTag[18] ^ 0x63);
            keyTag[17] = (char) (keyTag[6] ^ 0x14);
            keyTag[7] = (char) (keyTag[18] ^ 0x75);
            keyTag[4] = (char) (keyTag[21] ^ 0x1f);
            keyTag[10] = (char) (keyTag[19] ^ 0x64);
            keyTag[22] = (char) (keyTag[21] ^ 0x15);
            keyTag[9] = (char) (keyTag[18] ^ 0x68);
            keyTag[23] = (char) (keyTag[6] ^ 0x19);
            keyTag[15] = (char) (keyTag[1] ^ 4);
            keyTag[0] = (char) (keyTag[22] ^ 3);
            keyTag[5] = (char) (keyTag[11] ^ 0x63);
            String keyTagText = new String(keyTag).intern();

            char[] separator = new char[3];
            separator[1] = (char) (0x1c3e ^ 0x1c03);
            separator[2] = (char) (separator[1] ^ 0x1d);
            separator[0] = (char) (separator[2] ^ 0);
            String separatorText = new String(separator).intern();

            String valueText;
            // A key can be present with a null value. This branch logs a fixed four-char text
            // instead, because calling toString on null would throw.
            if (intent.getExtras().get(key) == null) {
                char[] nullText = new char[4];
                nullText[1] = (char) (0x138f ^ 0x13fa);
                nullText[0] = (char) (nullText[1] ^ 0x1b);
                nullText[2] = (char) (nullText[0] ^ 2);
                nullText[3] = (char) (nullText[0] ^ 2);
                valueText = new String(nullText).intern();
            } else {
                // Non-null values of any type are logged through toString; Bundle.get returns an
                // Object, so arrays print in their default form.
                valueText = intent.getExtras().get(key).toString();
            }

            // Each entry becomes one line of key, separator and value; an empty extras Bundle
            // produces no lines at all.
            Logger2.log(keyTagText, key + separatorText + valueText);

        }

        // new Handler() binds to the current thread's Looper. Because onStartCommand runs on the
        // main thread, the Runnable also runs on the main thread about 500 ms later.
        Handler loggerHandler = new Handler();
        // Read the flag back after a short delay and either hand the message to the receiver or launch the app
        loggerHandler.postDelayed(new Runnable() {
            @Override
            public void run() {

                // Tag for the line logged when the delayed step starts.
                char[] runTag = new char[10];
                runTag[7] = (char) (0x21db ^ 0x218e);
                runTag[5] = (char) (runTag[7] ^ 0x75);
                runTag[3] = (char) (runTag[7] ^ 0x1d);
                runTag[9] = (char) (runTag[7] ^ 0x1d);
                runTag[8] = (char) (runTag[5] ^ 0x73);
                runTag[4] = (char) (runTag[8] ^ 0x18);
                runTag[2] = (char) (runTag[9] ^ 0xb);
                runTag[0] = (char) (runTag[9] ^ 0xa);
                runTag[1] = (char) (runTag[2] ^ 0xc);
                runTag[6] = (char) (runTag[2] ^ 0x13);
                String runTagText = new String(runTag).intern();

                char[] runMessage = new char[12];
                runMessage[3] = (char) (0xffffd8d3 ^ 0xffffd8f3);
                runMessage[5] = (char) (runMessage[3] ^ 0x68);
                runMessage[2] = (char) (runMessage[3] ^ 0x6d);
                runMessage[7] = (char) (runMessage[5] ^ 0xb);
                runMessage[8] = (char) (runMessage[7] ^ 8);
                runMessage[4] = (char) (runMessage[2] ^ 0xe);
                runMessage[6] = (char) (runMessage[4] ^ 6);
                runMessage[10] = (char) (runMessage[7] ^ 0x6d);
                runMessage[9] = (char) (runMessage[8] ^ 0x65);
                runMessage[0] = (char) (runMessage[4] ^ 4);
                runMessage[1] = (char) (runMessage[0] ^ 4);
                runMessage[11] = (char) (runMessage[4] ^ 0x6d);
                // Marks in the log that the delayed step has started, before the stored boolean is
                // read.
                Logger2.log(runTagText, new String(runMessage).intern());

                char[] settingsName = new char[18];
                settingsName[5] = (char) (0xffffb30f ^ 0xffffb350);
                settingsName[9] = (char) (settingsName[5] ^ 0x31);
                settingsName[1] = (char) (settingsName[9] ^ 1);
                settingsName[13] = (char) (settingsName[1] ^ 0x30);
                settingsName[8] = (char) (settingsName[5] ^ 0x36);
                settingsName[16] = (char) (settingsName[5] ^ 0x2c);
                settingsName[2] = (char) (settingsName[1] ^ 0xc);
                settingsName[11] = (char) (settingsName[5] ^ 0x2f);
                settingsName[10] = (char) (settingsName[13] ^ 0x3e);
                settingsName[3] = (char) (settingsName[11] ^ 0x18);
                settingsName[6] = (char) (settingsName[3] ^ 5);
                settingsName[7] = (char) (settingsName[2] ^ 2);
                settingsName[4] = (char) (settingsName[9] ^ 5);
                settingsName[0] = (char) (settingsName[16] ^ 0x11);
                settingsName[14] = (char) (settingsName[5] ^ 0x2f);
                settingsName[17] = (char) (settingsName[1] ^ 7);
                settingsName[12] = (char) (settingsName[0] ^ 0x12);
                settingsName[15] = (char) (settingsName[4] ^ 0x1e);
                // Reads from a private preferences file named by the 18 chars above. It is opened
                // here with getSharedPreferences, not taken from the editor used earlier.
                SharedPreferences settings = context.getSharedPreferences(new String(settingsName).intern(), Context.MODE_PRIVATE);

                char[] enabledKey = new char[10];
                enabledKey[5] = (char) (0x2537 ^ 0x2565);
                enabledKey[3] = (char) (enabledKey[5] ^ 0x17);
                enabledKey[2] = (char) (enabledKey[5] ^ 0);
                enabledKey[6] = (char) (enabledKey[5] ^ 0x1d);
                enabledKey[4] = (char) (enabledKey[6] ^ 8);
                enabledKey[9] = (char) (enabledKey[5] ^ 0x16);
                enabledKey[7] = (char) (enabledKey[3] ^ 0x10);
                enabledKey[8] = (char) (enabledKey[4] ^ 9);
                enabledKey[0] = (char) (enabledKey[8] ^ 8);
                enabledKey[1] = (char) (enabledKey[9] ^ 0xb);
                // The value is copied into the static field so GcmBroadcastReceiver can see it.
                // When the key is absent, the default false sends control to the HomeActivity
                // branch.
                GcmBroadcastReceiver.pushEnabled = settings.getBoolean(new String(enabledKey).intern(), false);

                // True means the payload is sent as a second broadcast instead of opening the app.
                if(GcmBroadcastReceiver.pushEnabled){
                    // Set before the broadcast is sent, so pushHandled is already true by the time
                    // sendForegroundBroadcast runs.
                    GcmBroadcastReceiver.pushHandled = true;

                    // Reuses the captured receiver and the original extras; the Bundle handed to
                    // the first broadcast is not reused here.
                    receiver.sendForegroundBroadcast(context, intent.getExtras());

                    char[] foregroundTag = new char[9];
                    foregroundTag[4] = (char) (0x484f ^ 0x483c);
                    foregroundTag[7] = (char) (foregroundTag[4] ^ 1);
                    foregroundTag[2] = (char) (foregroundTag[7] ^ 0x3f);
                    foregroundTag[8] = (char) (foregroundTag[7] ^ 6);
                    foregroundTag[6] = (char) (foregroundTag[7] ^ 0x13);
                    foregroundTag[3] = (char) (foregroundTag[6] ^ 0x41);
                    foregroundTag[0] = (char) (foregroundTag[6] ^ 0x26);
                    foregroundTag[5] = (char) (foregroundTag[0] ^ 0x33);
                    foregroundTag[1] = (char) (foregroundTag[2] ^ 0xe);
                    String foregroundTagText = new String(foregroundTag).intern();

                    char[] foregroundMessage = new char[12];
                    foregroundMessage[2] = (char) (0xffffb11a ^ 0xffffb15b);
                    foregroundMessage[8] = (char) (foregroundMessage[2] ^ 0x20);
                    foregroundMessage[3] = (char) (foregroundMessage[8] ^ 0x11);
                    foregroundMessage[7] = (char) (foregroundMessage[3] ^ 0x19);
                    foregroundMessage[10] = (char) (foregroundMessage[8] ^ 0xe);
                    foregroundMessage[11] = (char) (foregroundMessage[7] ^ 0xe);
                    foregroundMessage[0] = (char) (foregroundMessage[11] ^ 0xe);
                    foregroundMessage[5] = (char) (foregroundMessage[10] ^ 0x4f);
                    foregroundMessage[4] = (char) (foregroundMessage[0] ^ 0x19);
                    foregroundMessage[1] = (char) (foregroundMessage[3] ^ 0x1e);
                    foregroundMessage[6] = (char) (foregroundMessage[5] ^ 0x44);
                    foregroundMessage[9] = (char) (foregroundMessage[10] ^ 3);

                    // print out the msg into log
                    Logger2.log(foregroundTagText, new String(foregroundMessage).intern());
                    // Same per-key loop as the first one: tag and separator are rebuilt for each
                    // key and do not depend on it.
                    for( String key : intent.getExtras().keySet() ){
                        char[] keyTag = new char[19];
                        keyTag[12] = (char) (0x4c25 ^ 0x4c05);
                        keyTag[14] = (char) (keyTag[12] ^ 0x65);
                        keyTag[2] = (char) (keyTag[14] ^ 4);
                        keyTag[13] = (char) (keyTag[2] ^ 5);
                        keyTag[8] = (char) (keyTag[12] ^ 0x41);
                        keyTag[0] = (char) (keyTag[14] ^ 0x2c);
                        keyTag[10] = (char) (keyTag[0] ^ 6);
                        keyTag[4] = (char) (keyTag[10] ^ 0x1f);
                        keyTag[6] = (char) (keyTag[10] ^ 0xb);
                        keyTag[3] = (char) (keyTag[0] ^ 0x19);
                        keyTag[7] = (char) (keyTag[0] ^ 0);
                        keyTag[1] = (char) (keyTag[10] ^ 1);
                        keyTag[15] = (char) (keyTag[12] ^ 0x74);
                        keyTag[16] = (char) (keyTag[4] ^ 0x31);
                        keyTag[17] = (char) (keyTag[4] ^ 0x39);
                        keyTag[11] = (char) (keyTag[0] ^ 0xe);
                        keyTag[5] = (char) (keyTag[12] ^ 0);
                        keyTag[18] = (char) (keyTag[3] ^ 0x3c);
                        keyTag[9] = (char) (keyTag[16] ^ 0x2d);
                        String keyTagText = new String(keyTag).intern();

                        char[] separator = new char[3];
                        separator[1] = (char) (0x3d13 ^ 0x3d2e);
                        separator[0] = (char) (separator[1] ^ 0x1d);
                        separator[2] = (char) (separator[1] ^ 0x1d);
                        String separatorText = new String(separator).intern();

                        String valueText;
                        // A null value is replaced by a four-char placeholder; this array is built
                        // from different constants than the first one.
                        if (intent.getExtras().get(key) == null) {
                            char[] nullText = new char[4];
                            nullText[3] = (char) (0xffffed1b ^ 0xffffed77);
                            nullText[1] = (char) (nullText[3] ^ 0x19);
                            nullText[0] = (char) (nullText[3] ^ 2);
                            nullText[2] = (char) (nullText[3] ^ 0);
                            valueText = new String(nullText).intern();
                        } else {
                            valueText = intent.getExtras().get(key).toString();
                        }

                        Logger2.log(keyTagText, key + separatorText + valueText);

                    }

                }

                else{

                    // This local shadows the handleIntent parameter; the intent is built with the
                    // service's base context.
                    Context context = getBaseContext();
                    Intent i = new Intent(context , HomeActivity.class);
                    // FLAG_ACTIVITY_NEW_TASK is required to start an activity from a non-activity
                    // context. CLEAR_TOP brings an existing HomeActivity to the top and removes
                    // activities above it.
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    // Copies all push extras onto the launch intent, so HomeActivity receives the
                    // same key/value pairs that were broadcast.
                    i.putExtras(intent.getExtras());
                    // Started through the Application context, so the launch does not depend on
                    // the service's own lifetime.
                    getApplication().startActivity(i);

                    char[] launchTag = new char[9];
                    launchTag[4] = (char) (0xffffc51e ^ 0xffffc56d);
                    launchTag[1] = (char) (launchTag[4] ^ 0x30);
                    launchTag[8] = (char) (launchTag[4] ^ 7);
                    launchTag[7] = (char) (launchTag[4] ^ 1);
                    launchTag[6] = (char) (launchTag[8] ^ 0x15);
                    launchTag[0] = (char) (launchTag[7] ^ 0x35);
                    launchTag[2] = (char) (launchTag[0] ^ 0xa);
                    launchTag[3] = (char) (launchTag[1] ^ 0x63);
                    launchTag[5] = (char) (launchTag[1] ^ 0x37);
                    // Tag for the line that records the app launch.
                    String launchTagText = new String(launchTag).intern();

                    char[] launchMessage = new char[12];
                    launchMessage[5] = (char) (0xffffc44f ^ 0xffffc426);
                    launchMessage[10] = (char) (launchMessage[5] ^ 6);
                    launchMessage[2] = (char) (launchMessage[10] ^ 0x1b);
                    launchMessage[4] = (char) (launchMessage[2] ^ 0x12);
                    launchMessage[7] = (char) (launchMessage[10] ^ 0xe);
                    launchMessage[6] = (char) (launchMessage[5] ^ 0xa);
                    launchMessage[0] = (char) (launchMessage[6] ^ 0xd);
                    launchMessage[3] = (char) (launchMessage[2] ^ 0x1d);
                    launchMessage[1] = (char) (launchMessage[4] ^ 9);
                    launchMessage[9] = (char) (launchMessage[4] ^ 0xf);
                    launchMessage[8] = (char) (launchMessage[10] ^ 0x1b);
                    launchMessage[11] = (char) (launchMessage[8] ^ 0x1a);

                    // print out the msg into log
                    Logger2.log(launchTagText, new String(launchMessage).intern());

                }

                // Reached after either branch. stopSelf with no start id stops the service even if
                // more start requests arrived during the 500 ms delay.
                stopSelf();

            }
        }, 500);
    }
}
