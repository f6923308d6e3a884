package com.brilalix.com.gcm;

import android.content.Intent;

import com.brilalix.com.HomeActivity;

/**
 * The screen a push message points at. GcmMessageIntentService starts the home screen with the
 * message's extras when its notification is tapped; the home screen then opens the menu entry
 * (or web address) that the message names. A message without a target leaves the home screen.
 */
public class PushMessageTarget {

    /** The message field naming the menu entry id or web address to open. */
    public static final String EXTRA_TARGET = "target";

    /** Opens the message's target, if it has one, and returns whether it had one. */
    public static boolean open(HomeActivity home, Intent intent) {
        String target = intent == null ? null : intent.getStringExtra(EXTRA_TARGET);
        if (target == null || target.isEmpty()) {
            return false;
        }
        intent.removeExtra(EXTRA_TARGET);
        home.openTarget(target);
        return true;
    }
}
