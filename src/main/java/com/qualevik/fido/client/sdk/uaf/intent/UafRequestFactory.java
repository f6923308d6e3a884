package com.qualevik.fido.client.sdk.uaf.intent;

import com.qualevik.fido.client.sdk.model.UAFMessage;

/**
 * Builds the UafMessageIntent objects that UafIntents turns into Intents.
 */
public class UafRequestFactory {

    /**
     * A request that carries a UAF message. The type names the kind of Intent; a null one is left
     * out of the Intent.
     */
    public static UafMessageIntent createRequest(UAFMessage message, String appId, String type) {
        return new UafMessageIntent(type != null ? new UafRequestData(type) : null, message, null, appId, null, null);
    }

    /**
     * A request with no message and no extras, as sent for discovery.
     */
    public static UafMessageIntent createEmptyRequest() {
        return new UafMessageIntent(null, null, null, null, null, null);
    }

    /**
     * A result that reports an error code and message together with the message it answers.
     */
    public static UafMessageIntent createErrorRequest(UAFMessage message, short errorCode, String errorMessage) {
        return new UafMessageIntent(null, message, null, null, errorCode, errorMessage);
    }
}
