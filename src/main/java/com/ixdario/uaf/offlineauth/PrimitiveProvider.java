package com.ixdario.uaf.offlineauth;

/**
 * Common type of the elements that EncodingVector stores and returns.
 */
public interface PrimitiveProvider {
    /**
     * Return the ASN.1 Primitive which represents this element.
     *
     * @return the ASN.1 Primitive which represents this element.
     */
    AsnPrimitive toPrimitive();
}
