package com.qualevik.fido.client.sdk.discovery;

/**
 * Takes a server response addressed to one authenticator; true when it was accepted.
 */
public interface ResponseHandler {

    boolean processResponse(String message) throws Exception;
}
