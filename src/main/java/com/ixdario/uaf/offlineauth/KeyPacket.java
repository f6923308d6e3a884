package com.ixdario.uaf.offlineauth;

import android.support.annotation.NonNull;

/**
 * This class represents a key packet: key handle, key id and data.
 */
public class KeyPacket {

    private byte data[];

    private KeyRecord key;

    public KeyPacket(@NonNull byte[] data, @NonNull KeyRecord key) {
        this.data = data;
        this.key = key;
    }

    /**
     * Example: an 8-byte handle and 10 data bytes give 20 bytes, with the key id at index 9.
     */
    public byte[] encode() {
        // key handle length, key handle, key id, data
        byte[] bytes = new byte[1 + 1 + key.getKeyHandle().length + data.length];

        // length prefix of the key handle
        bytes[0] = (byte) key.getKeyHandle().length;
        System.arraycopy(key.getKeyHandle(), 0, bytes, 1, key.getKeyHandle().length);

        int index = 1 + key.getKeyHandle().length;
        // Ids above 127, like a 255-byte length prefix, become negative bytes but keep their eight
        // bits. Readers must treat them as unsigned.
        bytes[index++] = (byte) (key.getKeyId() & 0xff);
        System.arraycopy(data, 0, bytes, index, data.length);
        return bytes;
    }
}
