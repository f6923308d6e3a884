package com.qualevik.sdk.authenticator.pattern;

/**
 * What PatternCollect hands a finished pattern to: enroll() in ENROLL mode once the pattern is
 * confirmed, validatePattern() in AUTHENTICATE mode.
 */
public interface PatternEnrollListener {

    void enroll(String pattern);

    boolean validatePattern(String pattern);
}
