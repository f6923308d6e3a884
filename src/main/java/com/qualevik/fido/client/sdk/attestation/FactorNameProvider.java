package com.qualevik.fido.client.sdk.attestation;

/**
 * Gives the factor name under which an authenticator's settings are kept.
 */
public interface FactorNameProvider {

    String getFactorName(String authenticatorId);
}
