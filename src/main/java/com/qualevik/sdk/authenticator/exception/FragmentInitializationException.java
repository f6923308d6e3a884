package com.qualevik.sdk.authenticator.exception;

/**
 * The capture fragment of an authenticator could not be created: code 7 when the authenticator is
 * locked (with the seconds until it unlocks for a temporary lock), other codes for other failures.
 */
public class FragmentInitializationException extends Exception {

    private final int code;
    private final int secondsUntilUnlocked;

    public FragmentInitializationException(int code, String message) {
        this(code, message, 0);
    }

    public FragmentInitializationException(int code, String message, int secondsUntilUnlocked) {
        super(message);
        this.code = code;
        this.secondsUntilUnlocked = secondsUntilUnlocked;
    }

    public int getCode() {
        return code;
    }

    public int getSecondsUntilUnlocked() {
        return secondsUntilUnlocked;
    }
}
