package com.qualevik.fido.client.sdk.discovery;

/**
 * A UAF deregistration request as handed to each UafClient: the AppID it is for and the validated
 * protocol message.
 */
public class DeregistrationRequest {

    public String appId;
    public com.qualevik.fido.client.sdk.model.DeregistrationRequest request;

    public DeregistrationRequest() {
    }

    public DeregistrationRequest(String appId, com.qualevik.fido.client.sdk.model.DeregistrationRequest request) {
        this.appId = appId;
        this.request = request;
    }
}
