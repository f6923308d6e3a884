package com.qualevik.sdk.authenticator.capture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.qualevik.fido.testing.InMemoryAndroidKeyStore;
import com.qualevik.sdk.crypto.KeyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * Lockout of the capture screens: every failed capture goes through CaptureFragment.handleCapture,
 * which counts the attempts and, at the maximum, asks the offline-auth store for the lock and
 * fails the capture with the lock's code.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CaptureLockoutTest {

    public static class CountingFragment extends CaptureFragment {
        final List<Integer> failures = new ArrayList<>();

        @Override
        protected boolean isHeadless() {
            return true;
        }

        @Override
        public String getUserName() {
            return "lockout-user";
        }

        @Override
        protected void failAfter(int failureCode, String failureMessage, long millis) {
            failures.add(failureCode);
        }
    }

    @Test
    public void theFifthFailedCaptureLocksTheAuthenticator() {
        // The device key store that the store's key lives in, then the SDK's key manager, as
        // SdkInitializer starts it, so the store can answer.
        InMemoryAndroidKeyStore.install();
        com.qualevik.fido.client.sdk.init.SdkTestAccess.resetSharedStorage();
        final boolean[] ready = {false};
        KeyManager.getInstance().init(RuntimeEnvironment.application, new Bundle(), new KeyManager.ResultCallback() {
            @Override
            public void onComplete(Throwable tr) {
                ready[0] = tr == null;
            }
        });
        assertTrue(ready[0]);
        CountingFragment fragment = new CountingFragment();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "capture").commitNow();

        for (int attempt = 1; attempt <= 4; attempt++) {
            fragment.handleCapture(new Bundle(), 0);
        }
        assertTrue(fragment.failures.isEmpty());

        fragment.handleCapture(new Bundle(), 0);
        assertEquals(1, fragment.failures.size());
        int code = fragment.failures.get(0);
        // 7: locked by the store (temporary or permanent); 2003: the attempts ran out.
        assertTrue("failure code " + code, code == 7 || code == 2003);
    }

    @Test
    public void aResultForAFragmentWithoutExtrasIsStillHandled() {
        // Arguments without the extras bundle: the result is still read, and with neither code in
        // it the capture fails with 2.
        CountingFragment fragment = new CountingFragment();
        fragment.setArguments(new Bundle());
        fragment.applyResultBundle(new Bundle());
        assertEquals(1, fragment.failures.size());
        assertEquals(2, (int) fragment.failures.get(0));
    }
}
