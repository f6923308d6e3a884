package com.ixdario.appsdk.commlib.api;

/**
 * Sends a request to a FIDO client; the answer arrives at the given response object.
 * Returns the request id, or -1 when nothing could be sent.
 */
public interface ICommunicationClient {
    long sendRequest(String typePair, Object param, ICommunicationClientResponse communicationResponse);
}
