/*
 * Picks a single SDK factor from an authenticator's UAF user verification bit set. The flags are
 * tested in a fixed order, so when several bits are set, the first match in that order wins.
 */
package com.qualevik.fido.client.sdk.ui;

import com.qualevik.fido.client.sdk.model.Authenticator;

/**
 * Maps an authenticator's UAF user verification method to the SDK authenticator factor.
 */
public class UIHelper {

    // UAF user verification method flags
    private static final long USER_VERIFY_PRESENCE = 0x01;
    private static final long USER_VERIFY_FINGERPRINT = 0x02;
    private static final long USER_VERIFY_PASSCODE = 0x04;
    private static final long USER_VERIFY_VOICEPRINT = 0x08;
    private static final long USER_VERIFY_FACEPRINT = 0x10;
    private static final long USER_VERIFY_LOCATION = 0x20;
    private static final long USER_VERIFY_EYEPRINT = 0x40;
    private static final long USER_VERIFY_PATTERN = 0x80;
    private static final long USER_VERIFY_HANDPRINT = 0x100;
    private static final long USER_VERIFY_NONE = 0x200;

    public static com.qualevik.sdk.authenticator.Authenticator.Factor getFactor(Authenticator authenticator) {
        // A null authenticator is treated like one with no known method.
        if (authenticator == null) {
            return com.qualevik.sdk.authenticator.Authenticator.Factor.UNSUPPORTED;
        }
        long method = authenticator.getUserVerification();
        // The test order sets the priority: 0x06 (fingerprint and passcode) gives FINGERPRINT, and
        // 0x84 (passcode and pattern) gives PASSCODE.
        if ((method & USER_VERIFY_FINGERPRINT) != 0) {
            return com.qualevik.sdk.authenticator.Authenticator.Factor.FINGERPRINT;
        } else if ((method & USER_VERIFY_PASSCODE) != 0) {
            return com.qualevik.sdk.authenticator.Authenticator.Factor.PASSCODE;
        } else if ((method & USER_VERIFY_PATTERN) != 0) {
            return com.qualevik.sdk.authenticator.Authenticator.Factor.PATTERN;
        } else if ((method & USER_VERIFY_FACEPRINT) != 0) {
            return com.qualevik.sdk.authenticator.Authenticator.Factor.FACE;
        } else if ((method & USER_VERIFY_VOICEPRINT) != 0) {
            return com.qualevik.sdk.authenticator.Authenticator.Factor.VOICE;
        } else if ((method & USER_VERIFY_EYEPRINT) != 0) {
            return com.qualevik.sdk.authenticator.Authenticator.Factor.EYE;
        } else if ((method & USER_VERIFY_HANDPRINT) != 0) {
            return com.qualevik.sdk.authenticator.Authenticator.Factor.HAND;
        } else if ((method & USER_VERIFY_LOCATION) != 0) {
            return com.qualevik.sdk.authenticator.Authenticator.Factor.LOCATION;
        } else if ((method & (USER_VERIFY_PRESENCE | USER_VERIFY_NONE)) != 0) {
            return com.qualevik.sdk.authenticator.Authenticator.Factor.SILENT;
        }
        // Reached for 0, or for a value with only bits outside the listed flags, such as 0x400.
        return com.qualevik.sdk.authenticator.Authenticator.Factor.UNSUPPORTED;
    }
}
