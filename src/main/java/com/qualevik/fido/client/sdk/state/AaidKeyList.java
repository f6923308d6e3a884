/*
 * Collects AaidKey entries in insertion order and exposes them for iteration and as one bracketed
 * string. Entries can only be added from within this package; the list starts empty and the field
 * is never replaced.
 */
package com.qualevik.fido.client.sdk.state;

import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AaidKeyList implements Iterable<AaidKey> {

    private final List<AaidKey> entries;

    public AaidKeyList() {
        entries = new ArrayList<AaidKey>();
    }

    void addEntry(AaidKey entry) {
        entries.add(entry);
    }

    @NonNull
    @Override
    public Iterator<AaidKey> iterator() {
        // Returns the backing list's own iterator rather than a copy, so calling remove on it
        // removes entries from this list.
        return entries.iterator();
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();

        builder.append('[');

        // With no entries the result is just the two bracket characters; otherwise each entry is
        // wrapped as label, entry text and closing bracket, and a two-character trailer is
        // appended after the loop.
        if (entries.size() == 0) {
            builder.append(new char[] { ']'});
        } else {
            for (AaidKey entry : entries) {
                char[] entryLabel = new char[6];
                entryLabel[4] = (char) (0xffffb384 ^ 0xffffb3a4);
                entryLabel[0] = (char) (entryLabel[4] ^ 0x2a);
                entryLabel[2] = (char) (entryLabel[4] ^ 0);
                entryLabel[1] = (char) (entryLabel[4] ^ 0);
                entryLabel[5] = (char) (entryLabel[1] ^ 0x7b);
                entryLabel[3] = (char) (entryLabel[2] ^ 0);
                builder.append(new String(entryLabel).intern()).
                        append(entry.toString()).
                        append(new char[] { ']'});
            }
            char[] closing = new char[2];
            closing[1] = (char) (0xffffb574 ^ 0xffffb529);
            closing[0] = (char) (closing[1] ^ 0x57);
            builder.append(new String(closing).intern());
        }

        return builder.toString();
    }
}
