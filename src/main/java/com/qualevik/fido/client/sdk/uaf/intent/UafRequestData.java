package com.qualevik.fido.client.sdk.uaf.intent;

/**
 * The kind of a UAF Intent (discovery, a UAF operation or its result), carried as a string extra.
 */
public class UafRequestData {

    private final String data;

    UafRequestData(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }
}
