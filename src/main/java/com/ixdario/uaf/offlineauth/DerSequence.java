/*
 * Converts each entry of an EncodingVector to an AsnPrimitive once, at construction. encodedLength
 * sums the elements' lengths without encoding them, while encodeTo encodes every element into a
 * buffer and writes that buffer as the sequence contents. Hashing and equality go element by
 * element, in order.
 */
package com.ixdario.uaf.offlineauth;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * An ASN.1 SEQUENCE (tag 0x30) of the vector's elements, in their order.
 */
public class DerSequence extends AsnPrimitive {

    private final AsnPrimitive[] elements;

    public DerSequence(EncodingVector vector) {
        // The array is sized and filled here, so later additions to or removals from the vector do
        // not change this sequence.
        elements = new AsnPrimitive[vector.size()];
        for (int i = 0; i < elements.length; i++) {
            elements[i] = vector.get(i).toPrimitive();
        }
    }

    private int contentLength() {
        int length = 0;
        for (AsnPrimitive element : elements) {
            length += element.encodedLength();
        }
        return length;
    }

    @Override
    int encodedLength() {
        int length = contentLength();
        // The total is one tag byte, plus the size LengthEncoder gives for the length field, plus
        // the contents. It must match what encodeTo writes.
        return 1 + LengthEncoder.encodeLength(length) + length;
    }

    @Override
    void encodeTo(AsnOutputStream s) throws IOException {
        // Elements go into a buffer first because the length written ahead of the contents is
        // known only after they are encoded.
        ByteArrayOutputStream contents = new ByteArrayOutputStream();
        AsnOutputStream inner = new AsnOutputStream(contents);
        for (AsnPrimitive element : elements) {
            element.encodeTo(inner);
        }
        s.write(0x30, contents.toByteArray());
    }

    @Override
    public int hashCode() {
        int value = elements.length;
        for (AsnPrimitive element : elements) {
            // The element count and each element's hash are mixed in order, so the same elements
            // in another order usually hash differently.
            value = value * 17 ^ element.hashCode();
        }
        return value;
    }

    @Override
    boolean equalsPrimitive(AsnPrimitive other) {
        if (!(other instanceof DerSequence)) {
            return false;
        }
        DerSequence sequence = (DerSequence) other;
        // Different element counts end the comparison early. Otherwise elements are compared
        // pairwise, in order.
        if (sequence.elements.length != elements.length) {
            return false;
        }
        for (int i = 0; i < elements.length; i++) {
            if (!elements[i].equalsPrimitive(sequence.elements[i])) {
                return false;
            }
        }
        return true;
    }
}
