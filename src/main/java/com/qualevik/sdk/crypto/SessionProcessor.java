/*
 * Contract for a stateful byte transform whose readiness can be queried and reset.
 */
package com.qualevik.sdk.crypto;

/**
 * Key cipher.
 *
 */
 public interface SessionProcessor {

    byte[] process(byte[] bytes) throws Exception;
    void reset();
    boolean isReady();

}
