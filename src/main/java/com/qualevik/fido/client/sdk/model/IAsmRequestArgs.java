package com.qualevik.fido.client.sdk.model;

/**
 * The args of an ASM request (RegisterIn, AuthenticateIn, DeregisterIn).
 */
public interface IAsmRequestArgs {
}
