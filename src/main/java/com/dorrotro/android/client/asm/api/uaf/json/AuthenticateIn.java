package com.dorrotro.android.client.asm.api.uaf.json;

import java.util.List;

/**
 * Arguments of an ASM Authenticate request.
 */
public class AuthenticateIn {
    public String appID;
    public List<String> keyIDs;
    public String finalChallenge;
    public List<Transaction> transaction;

    /**
     * A transaction the user is asked to confirm; content is base64url encoded.
     */
    public static class Transaction {
        public String contentType;
        public String content;
        public DisplayPNGCharacteristicsDescriptor tcDisplayPNGCharacteristics;
    }
}
