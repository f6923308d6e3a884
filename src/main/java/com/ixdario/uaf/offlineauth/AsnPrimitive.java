package com.ixdario.uaf.offlineauth;

import java.io.IOException;

/**
 * An ASN.1 value in its encodable form: it knows its encoded length and writes itself as tag,
 * length and contents.
 */
public abstract class AsnPrimitive extends AsnObject {

    @Override
    public AsnPrimitive toPrimitive() {
        return this;
    }

    @Override
    public abstract int hashCode();

    /**
     * Number of bytes encodeTo writes: tag, length field and contents.
     */
    abstract int encodedLength();

    abstract void encodeTo(AsnOutputStream s) throws IOException;

    abstract boolean equalsPrimitive(AsnPrimitive other);
}
