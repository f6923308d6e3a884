package com.telletro.boc.sotp.fragment;

import com.qualevik.sdk.authenticator.Authenticator;
import com.qualevik.sdk.authenticator.ClassProvider;
import com.qualevik.sdk.authenticator.capture.CustomCaptureActivity;

/**
 * The soft token's own screens, handed to the SDK when the module starts it: the capture activity
 * with the saved language, the passcode registration and authentication screens and the
 * fingerprint authentication screen. Everything else keeps the SDK's default (null).
 */
public class CustomClassProvider implements ClassProvider {

    @Override
    public Class<?> getClassForType(Authenticator.Type type) {
        return type == Authenticator.Type.STANDARD ? CustomCaptureActivity.class : null;
    }

    @Override
    public Class<?> getClassForFactor(Authenticator.Factor factor, Authenticator.Type type) {
        if (type == Authenticator.Type.STANDARD && factor == Authenticator.Factor.PASSCODE) {
            return CustomRegisterPasscodeFragment.class;
        }
        return null;
    }

    @Override
    public Class<?> getAlternateClassForFactor(Authenticator.Factor factor, Authenticator.Type type) {
        if (type == Authenticator.Type.STANDARD && factor == Authenticator.Factor.PASSCODE) {
            return CustomAuthPasscodeFragment.class;
        }
        if (type == Authenticator.Type.STANDARD && factor == Authenticator.Factor.FINGERPRINT) {
            return CustomAuthFingerprintFragment.class;
        }
        return null;
    }

    /** The fingerprint registration asks by a name the SDK keeps hidden; the module has no such screen. */
    @Override
    public Class<?> getClassForFactorNamed(Authenticator.Factor factor, Authenticator.Type type, String name) {
        return null;
    }
}
