/*
 * Base class for listeners of EventBroadcaster events. It unpacks each incoming Intent into an
 * event name string and an optional parameter Bundle, then hands both to the subclass's onEvent.
 */
package com.qualevik.sdk.authenticator.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Base event receiver.
 *
 */
public abstract class EventReceiver extends BroadcastReceiver{

    public EventReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The six characters form the extra key that is read for the event name. If the Intent
        // lacks that extra, the event is null.
        char[] chars = new char[6];
        chars[4] = (char) (0xffff94ef ^ 0xffff949a);
        chars[3] = (char) (chars[4] ^ 1);
        chars[0] = (char) (chars[3] ^ 7);
        chars[5] = (char) (chars[0] ^ 0);
        chars[2] = (char) (chars[0] ^ 0x12);
        chars[1] = (char) (chars[0] ^ 7);
        String event = intent.getStringExtra(new String(chars).intern());
        char[] chars1 = new char[4];
        chars1[0] = (char) (0x12e1 ^ 0x1288);
        chars1[2] = (char) (chars1[0] ^ 0xf);
        chars1[1] = (char) (chars1[2] ^ 8);
        chars1[3] = (char) (chars1[1] ^ 1);
        // The key is a separate four-character string. params is null when the sender passed no
        // Bundle.
        Bundle params = intent.getBundleExtra(new String(chars1).intern());
        onEvent(event, params);
    }

    /**
     * Runs on the thread that onReceive runs on, with either argument possibly null as described
     * above.
     */
    public abstract void onEvent(String event, Bundle params);
}
