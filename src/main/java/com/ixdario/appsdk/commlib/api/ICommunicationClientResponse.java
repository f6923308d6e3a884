package com.ixdario.appsdk.commlib.api;

/**
 * Receives a FIDO client's answer (a FidoOut, or null when there is none).
 */
public interface ICommunicationClientResponse {
    void onResponse(Object response);
}
