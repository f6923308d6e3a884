package com.ixdario.uaf.offlineauth;

import java.util.Comparator;

/**
 * Compares two Comparables by their natural order; ComparableUtilsKt.naturalOrder hands out the
 * single instance.
 */
final class NaturalOrderComparator implements Comparator<Comparable<Object>> {

    static final NaturalOrderComparator INSTANCE = new NaturalOrderComparator();

    private NaturalOrderComparator() {
    }

    @Override
    public int compare(Comparable<Object> a, Comparable<Object> b) {
        return a.compareTo(b);
    }
}
