package com.qualevik.fido.client.sdk.core;

/**
 * An operation started through IFidoSdk; the SDK hands it back to the caller.
 */
public interface IUafClientOperation {
}
