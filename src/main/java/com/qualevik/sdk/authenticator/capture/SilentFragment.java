/*
 * Capture step with no user input. It inflates a placeholder layout only when an extra flag is set
 * or the fragment is headless. On capture start it schedules completion either after the default
 * delay or at once, depending on an extra flag.
 */
package com.qualevik.sdk.authenticator.capture;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.qualevik.sdk.authenticator.R;

public class SilentFragment extends CaptureFragment {

    private Delay delay = Delay.DEFAULT;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        char[] chars = new char[2];
        chars[0] = (char) (0x78a4 ^ 0x78d1);
        chars[1] = (char) (chars[0] ^ 0x1c);
        // When neither condition holds, returning null leaves the fragment without a view.
        if (getExtraBoolean(new String(chars).intern(), false) || isHeadless()) {
            return inflater.inflate(R.layout.daon_silent, container, false);
        }else{
            return null;
        }
    }

    @Override
    public void onCaptureStart() {
        createEventReceiver();
    }

    protected void createEventReceiver() {
        char[] chars = new char[2];
        chars[0] = (char) (0x360 ^ 0x315);
        chars[1] = (char) (chars[0] ^ 0x1c);
        // With the flag false, scheduleAfter(0) proceeds with no wait.
        if (getExtraBoolean(new String(chars).intern(), false)) {
            scheduleAfterDelay(registerTouchListener());
        }else{
            scheduleAfter(0);
        }
    }

    public Delay registerTouchListener() {
        return delay;
    }
}
