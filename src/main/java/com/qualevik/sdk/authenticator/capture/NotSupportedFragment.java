package com.qualevik.sdk.authenticator.capture;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.qualevik.sdk.authenticator.R;

/**
 * Stands in the capture screen when no capture fragment can be made for the chosen factor: it has
 * no view and, when the capture starts, fails it with code 1 and the default error message.
 */
public class NotSupportedFragment extends CaptureFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return null;
    }

    @Override
    protected void onCaptureStart() {
        failAfter(1, getString(R.string.error_default), 0);
    }
}
