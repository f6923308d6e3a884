package com.ixdario.appsdk.commlib.api;

/**
 * Kind of local authenticator a device check is about.
 */
public enum FidoType {
    FINGER,
    GESTURE
}
