/*
 * Interface for one-step byte-array transforms that may throw.
 */
package com.qualevik.sdk.crypto;

public interface ByteProcessor {
    byte[] process(byte[] bytes) throws Exception;
}
