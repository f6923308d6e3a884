package com.ixdario.uaf.offlineauth;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Base of the values the small ASN.1 encoder writes: each one gives its primitive form, which
 * encode turns into bytes.
 */
public abstract class AsnObject implements PrimitiveProvider {

    /**
     * Encodes the object. Every primitive here writes definite lengths in minimal form, so the DER
     * and BER encodings are the same bytes.
     *
     * @param encoding the encoding name, "DER" or "BER"
     */
    public byte[] encode(String encoding) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        toPrimitive().encodeTo(new AsnOutputStream(bytes));
        return bytes.toByteArray();
    }

    @Override
    public int hashCode() {
        return toPrimitive().hashCode();
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof PrimitiveProvider)) {
            return false;
        }
        return toPrimitive().equalsPrimitive(((PrimitiveProvider) other).toPrimitive());
    }
}
