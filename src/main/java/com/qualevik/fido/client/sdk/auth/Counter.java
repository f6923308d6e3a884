package com.qualevik.fido.client.sdk.auth;

/**
 * Attempts left for an operation; a count of one means the next failure is the last allowed.
 */
public interface Counter {

    int getCount();

    void decrement();
}
