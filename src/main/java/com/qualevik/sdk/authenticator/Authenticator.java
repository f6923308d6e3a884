/*
 * Declares the contract each authenticator implements, together with its nested value types and
 * callbacks. Callers obtain an Authenticator per Factor and run capture or authentication with an
 * AuthCallback that reports success, error, messages or choices. They can also query its lock,
 * protection and other properties, and prepareCapture reports back through a CompletionCallback.
 */
package com.qualevik.sdk.authenticator;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.qualevik.sdk.authenticator.capture.CaptureFragment;

public interface Authenticator {

    /**
     * Name and value pair passed as an array to authenticateAll and createCaptureFragmentFor; the
     * constructor does not check its arguments, so either part may be null.
     */
    class NameValuePair2 {

        private String name;
        private String value;

        public NameValuePair2(String name, String value) {
            this.name = name;
            this.value = value;
        }

        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * Declaration order matters: the default next() returns the constant at ordinal + 1, so
     * FACE.next() is VOICE and HAND.next() is OTP.
     */
    enum Factor {
        FACE,
        VOICE,
        PASSCODE,
        FINGERPRINT,
        PATTERN,
        SILENT,
        LOCATION,
        EYE,
        HAND,
        /**
         * OTP and UNSUPPORTED override next() to return null, which ends the chain; for
         * UNSUPPORTED, the last constant, the default would index past values() and throw
         * ArrayIndexOutOfBoundsException.
         */
        OTP {
            @Override
            public Factor next() {
                return null;
            }
        },
        UNSUPPORTED {
            @Override
            public Factor next() {
                return null;
            }
        };

        /**
         * values() returns a fresh array on each call, so every call to the default next()
         * allocates one.
         */
        public Factor next() {
            return Factor.values()[ordinal() + 1];
        }
    }

    enum Type {
        STANDARD,
        ADOS
    }

    enum Protection {
        HARDWARE,
        SOFTWARE,
        TEE
    }

    enum Lock {
        TEMPORARY,
        PERMANENT,
        UNLOCKED
    }

    interface AuthCallback {

        void onSuccess(Authenticator authenticator, Bundle data);

        void onError(Authenticator authenticator, int code, String message);

        void onMessage(Authenticator authenticator, String message);

        void onChoices(Authenticator authenticator, String[] choices);
    }

    /**
     * Passed to prepareCapture; onComplete takes no arguments, so it carries no result or error.
     */
    interface CompletionCallback {
        void onComplete();
    }

    void initialize() throws Exception;

    void prepareCapture(boolean factorsList, @Nullable Bundle extras, CompletionCallback completionCallback);

    /**
     * extras may be null, and results are delivered through the AuthCallback rather than returned.
     */
    void authenticate(String userName, @Nullable Bundle extras, AuthCallback callback) throws Exception;

    void authenticateAll(NameValuePair2[] credentials, @Nullable Bundle extras, AuthCallback callback) throws Exception;

    CaptureFragment createCaptureFragment(String userName, @Nullable Bundle extras, AuthCallback callback) throws Exception;

    CaptureFragment createCaptureFragmentFor(NameValuePair2[] credentials, @Nullable Bundle extras, AuthCallback callback) throws Exception;

    boolean unregister(String userName) throws Exception;

    boolean updateKey(String userName, String objRef, boolean enable) throws Exception;

    byte[] sign(String userName, String payload) throws Exception;

    byte[] signWithPayload(String userName, String payload, byte[] oobPayload) throws Exception;

    void reset();

    boolean isEnabled(String userName) throws Exception;

    boolean isRegistered(String userName);

    boolean isRegistered(String userName, String objRef);

    boolean isReady();

    boolean isSecure();

    long getLastUsed();

    Lock getLock();

    String getName();

    String getVersion();

    String getAaid();

    String getDescription();

    Protection getProtection();

    Protection getKeyProtection();

    Type getType();

    String getAttestation();

    String getSubject();

    Bundle getExtras();

    int getRetryCount();

    Bitmap getIcon();

    Factor getFactor();
}
