package com.qualevik.fido.client.sdk.uaf.intent;

/**
 * The operations that the SDK asks an outside UAF client to run through an Intent.
 */
public enum OperationType {
    Discover,
    Registration,
    Authentication,
    Deregistration
}
