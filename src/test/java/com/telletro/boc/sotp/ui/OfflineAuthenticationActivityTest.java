/*
 * Checks the result code OfflineAuthenticationActivity sets from the offline preferences once it
 * is told the SDK is ready. Each test writes a FIO key and failure count into PreferenceHelper,
 * then readyScreen builds the activity and calls its ready callback directly.
 */
package com.telletro.boc.sotp.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.robolectric.RuntimeEnvironment;

import com.ixdario.uaf.offlineauth.PreferenceHelper;
import com.telletro.boc.authapp.model.Error;
import com.telletro.boc.RpTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Offline OTP screen: the checks it makes once the SDK reports ready (the test starts there, past
 * the SDK's licence check, through the screen's own callback).
 */
@RunWith(RobolectricTestRunner.class)
public class OfflineAuthenticationActivityTest {

    @Before
    public void setUp() {
        // Runs before each test, so every test starts from a reset SDK manager.
        RpTestSupport.resetSdkManager(RuntimeEnvironment.getApplication());
    }

    private OfflineAuthenticationActivity readyScreen() {
        // get() runs no lifecycle callbacks; only the ready callback below is invoked.
        OfflineAuthenticationActivity activity = Robolectric.buildActivity(OfflineAuthenticationActivity.class).get();
        activity.onUafInitialiseComplete();
        return activity;
    }

    @Test
    public void offlineOtpIsRefusedOnceTheRetryLimitIsReached() {
        PreferenceHelper.setFioKey("registered-fio-key");
        // The count equals the limit, and a key is registered so the refusal comes from the count
        // alone.
        PreferenceHelper.setFailureCount(PreferenceHelper.getMaxRetries());

        OfflineAuthenticationActivity activity = readyScreen();

        assertEquals(Error.OFFLINE_MAX_ATTEMPTS.getCode(), shadowOf(activity).getResultCode());
        // The activity finishes itself after setting the result.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void offlineOtpNeedsARegistrationFirst() {
        // No key with zero failures, so only the missing registration can cause the refusal.
        PreferenceHelper.setFioKey(null);
        PreferenceHelper.setFailureCount(0);

        OfflineAuthenticationActivity activity = readyScreen();

        assertEquals(Error.USER_NOT_YET_REGISTER.getCode(), shadowOf(activity).getResultCode());
    }
}
