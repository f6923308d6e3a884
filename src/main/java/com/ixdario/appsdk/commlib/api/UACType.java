package com.ixdario.appsdk.commlib.api;

/**
 * What a request is processed as: a FIDO operation or one of the UAC plugin operations.
 */
public enum UACType {
    FIDO,
    QRCODE,
    REALNAME,
    REALNAME_EXT,
    REMOTEFACE,
    REMOTEVOICE
}
