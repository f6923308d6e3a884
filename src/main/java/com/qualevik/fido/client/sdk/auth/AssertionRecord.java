package com.qualevik.fido.client.sdk.auth;

import com.qualevik.fido.client.sdk.model.AuthenticatorSignAssertion;
import com.qualevik.fido.client.sdk.tlv.TlvRecord;

import java.util.Map;

/**
 * A sign assertion together with the TLV records parsed from it, keyed by tag.
 */
public class AssertionRecord {

    private final AuthenticatorSignAssertion assertion;
    private final Map<Integer, TlvRecord> tags;

    public AssertionRecord(AuthenticatorSignAssertion assertion, Map<Integer, TlvRecord> tags) {
        this.assertion = assertion;
        this.tags = tags;
    }

    public AuthenticatorSignAssertion getAssertion() {
        return assertion;
    }

    public Map<Integer, TlvRecord> getTags() {
        return tags;
    }
}
