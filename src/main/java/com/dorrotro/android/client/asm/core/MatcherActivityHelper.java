/*
 * Bridges a matcher activity and the request waiting on it through ActivityStarter. The
 * constructor reads the lock id and an action ordinal from the intent extras. getInParams fetches
 * the request's input under that lock id, and answer hands back a MatcherOutParams under the same
 * id at most once.
 */
package com.dorrotro.android.client.asm.core;

import android.app.Activity;
import android.os.Bundle;

import com.dorrotro.android.client.asm.sdk.IMatcher;
import com.dorrotro.android.client.utils.ActivityStarter;

/**
 * Used by the matcher activities that AuthenticatorUI starts: reads the lock id, the ACTION
 * ordinal and the MatcherInParams of the waiting request, and hands back the result once.
 */
public class MatcherActivityHelper {

    private final int lockId;
    private final int action;
    private boolean answered;

    public MatcherActivityHelper(Activity activity) {
        Bundle extras = activity.getIntent().getExtras();
        // Without extras the lock id stays -1 and the action defaults to IDENTIFY.
        int lock = -1;
        int act = AuthenticatorUI.ACTION.IDENTIFY.ordinal();
        if (extras != null) {
            lock = extras.getInt(AuthenticatorUI.KEY_LOCK_ID, -1);
            // Any Integer extra other than the lock id is taken as the action ordinal; when there
            // are several, the last one the bundle's key set yields wins.
            for (String key : extras.keySet()) {
                Object value = extras.get(key);
                if (!AuthenticatorUI.KEY_LOCK_ID.equals(key) && value instanceof Integer) {
                    act = (Integer) value;
                }
            }
        }
        lockId = lock;
        action = act;
    }

    public boolean isRegister() {
        return action == AuthenticatorUI.ACTION.REGISTER.ordinal();
    }

    public MatcherInParams getInParams() {
        Object in = ActivityStarter.getInParams(lockId);
        // Null when nothing of the expected type is stored under this lock id.
        return in instanceof MatcherInParams ? (MatcherInParams) in : null;
    }

    public void answer(IMatcher.RESULT result) {
        // Later calls are ignored, so a repeated answer cannot overwrite the first result.
        if (!answered) {
            answered = true;
            ActivityStarter.setResult(lockId, new MatcherOutParams(result));
        }
    }
}
