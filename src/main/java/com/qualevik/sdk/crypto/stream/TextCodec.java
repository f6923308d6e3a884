package com.qualevik.sdk.crypto.stream;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Encodes text to a stream and back.
 */
public interface TextCodec {

    void encrypt(String input, OutputStream output) throws CodecException;

    String decrypt(InputStream input) throws CodecException;
}
