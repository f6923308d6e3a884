/*
 * Process-wide hub that sends app events as local broadcasts and registers EventReceiver instances
 * to get them. broadcast packs an event name and an optional Bundle into an Intent with a fixed
 * action. register subscribes a receiver with an IntentFilter on a fixed action. Receivers must be
 * passed to unregister again to stop delivery.
 */
package com.qualevik.sdk.authenticator.util;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

/**
 * Event broadcaster allowing applications to listen to events.
 *
 */
public class EventBroadcaster {

    /**
     * Created on the first getInstance call and kept for the life of the process. Later calls
     * ignore their context argument.
     */
    private static EventBroadcaster instance = null;

    private final LocalBroadcastManager broadcastManager;

    public static EventBroadcaster getInstance(Context context) {

        if (instance == null) {
            instance = new EventBroadcaster(context);
        }

        return instance;
    }

    private EventBroadcaster(Context context) {
        // LocalBroadcastManager delivers only inside this process, so these events never leave the
        // app.
        broadcastManager = LocalBroadcastManager.getInstance(context);
    }

    public void register(EventReceiver receiver) {

        if (receiver != null) {

            // The filter action string is built at run time. The seed passed in enters only
            // through chars[10], and each later character is derived from one set before it.
            char[] chars = filterActionChars(87238211 + 706929257 - 107);

            // The receiver gets only Intents whose action equals this string. A null receiver is
            // silently ignored.
            broadcastManager.registerReceiver(receiver, new IntentFilter(new String(chars).intern()));
        }
    }

    public void unregister(EventReceiver receiver) {
        if (receiver != null) {
            broadcastManager.unregisterReceiver(receiver);
        }
    }

    public boolean broadcast(String event, Bundle params) {

        // The Intent action is built from its own seed and character chain, separate from the
        // filter action used in register.
        char[] chars = intentActionChars(1299343868 - 1012399186 - 46);

        Intent intent = new Intent(new String(chars).intern());

        // The six characters build the extra key under which the event name is stored. Each step
        // reads a slot filled earlier, so the order of the assignments matters.
        char[] chars4 = new char[6];
        chars4[0] = (char) (0xffff8f72 ^ 0xffff8f01);
        chars4[4] = (char) (chars4[0] ^ 6);
        chars4[5] = (char) (chars4[0] ^ 0);
        chars4[2] = (char) (chars4[0] ^ 0x12);
        chars4[1] = (char) (chars4[5] ^ 7);
        chars4[3] = (char) (chars4[4] ^ 1);

        intent.putExtra(new String(chars4).intern(), event);
        
        // Without params no Bundle extra is added, so receivers read null for it.
        if (params != null) {
            char[] chars1 = new char[4];
            chars1[2] = (char) (0x23f0 ^ 0x2396);
            chars1[3] = (char) (chars1[2] ^ 9);
            chars1[1] = (char) (chars1[3] ^ 1);
            chars1[0] = (char) (chars1[3] ^ 6);

            intent.putExtra(new String(chars1).intern(), params);
        }

        // LocalBroadcastManager returns true only if at least one registered receiver matched the
        // Intent. Delivery happens later on the main thread.
        return broadcastManager.sendBroadcast(intent);
    }

    /**
     * Each assignment XORs an already-set character with a constant. Reordering the lines would
     * read unset slots, which are zero, and change the result.
     */
    private char[] filterActionChars(int seed) {
        char[] chars = new char[26];
        chars[10] = (char) (0x825 ^ seed);
        chars[22] = (char) (chars[10] ^ 5);
        chars[4] = (char) (chars[22] ^ 5);
        chars[8] = (char) (chars[4] ^ 0x4a);
        chars[25] = (char) (chars[8] ^ 0x5c);
        chars[9] = (char) (chars[4] ^ 0x17);
        chars[16] = (char) (chars[25] ^ 0x1a);
        chars[2] = (char) (chars[9] ^ 0x1e);
        chars[14] = (char) (chars[2] ^ 0x18);
        chars[18] = (char) (chars[25] ^ 0x1c);
        chars[23] = (char) (chars[10] ^ 0x10);
        chars[24] = (char) (chars[8] ^ 0x41);
        chars[5] = (char) (chars[25] ^ 0x13);
        chars[7] = (char) (chars[22] ^ 0xf);
        chars[21] = (char) (chars[8] ^ 0x4d);
        chars[11] = (char) (chars[9] ^ 0x18);
        chars[6] = (char) (chars[11] ^ 4);
        chars[19] = (char) (chars[14] ^ 1);
        chars[3] = (char) (chars[22] ^ 0x4f);
        chars[15] = (char) (chars[7] ^ 0x1a);
        chars[20] = (char) (chars[4] ^ 0xd);
        chars[0] = (char) (chars[16] ^ 0xb);
        chars[12] = (char) (chars[20] ^ 0x47);
        chars[1] = (char) (chars[20] ^ 6);
        chars[17] = (char) (chars[1] ^ 0xa);
        chars[13] = (char) (chars[6] ^ 0xe);
        return chars;
    }

    /**
     * Same scheme as filterActionChars, with its own seed constant and chain, starting from
     * chars[6].
     */
    private char[] intentActionChars(int seed) {
        char[] chars = new char[26];
        chars[6] = (char) (0x6d13 ^ seed);
        chars[5] = (char) (chars[6] ^ 0xe);
        chars[23] = (char) (chars[6] ^ 0x1b);
        chars[1] = (char) (chars[5] ^ 0xe);
        chars[10] = (char) (chars[1] ^ 0xb);
        chars[7] = (char) (chars[10] ^ 0xa);
        chars[18] = (char) (chars[1] ^ 1);
        chars[22] = (char) (chars[5] ^ 0);
        chars[17] = (char) (chars[1] ^ 0xa);
        chars[9] = (char) (chars[18] ^ 0x1d);
        chars[25] = (char) (chars[17] ^ 0x17);
        chars[3] = (char) (chars[10] ^ 0x4a);
        chars[4] = (char) (chars[9] ^ 0x17);
        chars[21] = (char) (chars[6] ^ 0xc);
        chars[2] = (char) (chars[6] ^ 2);
        chars[14] = (char) (chars[18] ^ 0x1b);
        chars[20] = (char) (chars[10] ^ 0xd);
        chars[12] = (char) (chars[14] ^ 0x5b);
        chars[15] = (char) (chars[12] ^ 0x5a);
        chars[13] = (char) (chars[7] ^ 0xf);
        chars[8] = (char) (chars[21] ^ 0x4d);
        chars[16] = (char) (chars[17] ^ 0xd);
        chars[24] = (char) (chars[8] ^ 0x41);
        chars[0] = (char) (chars[24] ^ 0xc);
        chars[19] = (char) (chars[3] ^ 0x5a);
        chars[11] = (char) (chars[8] ^ 0x45);
        return chars;
    }
}
