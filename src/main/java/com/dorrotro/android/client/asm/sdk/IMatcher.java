/*
 * Declares user verification for an authenticator: register and authenticate take MatcherInParams
 * and the calling Activity and return MatcherOutParams, settings uses its own in and out types,
 * and RESULT lists the outcomes a verification can end with.
 */
package com.dorrotro.android.client.asm.sdk;

import android.app.Activity;

import com.dorrotro.android.client.asm.core.MatcherDefinedParamsClassList;
import com.dorrotro.android.client.asm.core.MatcherInParams;
import com.dorrotro.android.client.asm.core.MatcherOutParams;
import com.dorrotro.android.client.asm.core.MatcherSettingsInParams;
import com.dorrotro.android.client.asm.core.MatcherSettingsOutParams;

/**
 * User verification of an authenticator. Implementations have a public constructor taking a
 * Context.
 */
public interface IMatcher {

    enum RESULT {
        SUCCESS,
        ERRORAUTH,
        CANCEL,
        TIMEOUT,
        USER_LOCKOUT,
        NOT_ENROLLED
    }

    MatcherOutParams authenticate(MatcherInParams matcherInParams, Activity callingActivity);

    MatcherOutParams register(MatcherInParams matcherInParams, Activity callingActivity);

    MatcherSettingsOutParams settings(MatcherSettingsInParams matcherSettingsInParams);

    void cancel();

    boolean isUserIDValid(byte[] userID);

    MatcherDefinedParamsClassList getMatcherDefinedParamsClassList();
}
