package com.telletro.boc.sotp.fragment;

import com.qualevik.sdk.authenticator.capture.AuthenticateFingerprintFragment;

/**
 * Fingerprint authentication screen of the soft token. The screen that starts an authentication
 * names itself in hostClass before it does.
 */
public class CustomAuthFingerprintFragment extends AuthenticateFingerprintFragment {

    /** The activity or fragment class that started the current authentication. */
    public static Class<?> hostClass;
}
