package com.ixdario.uaf.offlineauth;

import android.support.annotation.NonNull;

/**
 * Instances of this class represent a message in the form a byte array.
 */
public abstract class ByteMessage implements OfflineAuthMessage {

    private byte[] payload;

    /**
     * Package-private, so subclasses must live in this package. The array is stored as given.
     */
    ByteMessage(@NonNull byte[] payload) {
        this.payload = payload;
    }

    public byte[] getPayload(){
        return payload;
    }
}
