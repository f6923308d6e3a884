package com.ixdario.uaf.offlineauth;

import java.util.Vector;

public class EncodingVector {
    /**
     * This is a raw Vector, so get() has to cast. Elements keep insertion order.
     */
    private final Vector elements = new Vector();

    /**
     * Add the given object as the last element in the vector.
     *
     * @param element the object to be added.
     */
    public void add(PrimitiveProvider element) {
        elements.addElement(element);
    }

    /**
     * Return the element at the given position. The first position is 0.
     *
     * @param index the element position of interest.
     * @return the element at position index.
     */
    public PrimitiveProvider get(int index) {
        // An index outside 0..size()-1 throws ArrayIndexOutOfBoundsException.
        return (PrimitiveProvider) elements.elementAt(index);
    }

    /**
     * Return the size of the vector.
     *
     * @return the size of the vector.
     */
    public int size() {
        return elements.size();
    }
}
