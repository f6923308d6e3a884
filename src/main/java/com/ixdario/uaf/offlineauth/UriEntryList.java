/*
 * Holds a Uri, an alternate Uri and a list of entries, each entry carrying a name, a description,
 * an icon Uri and a MIME type. The constructor substitutes an empty list when given null.
 */
package com.ixdario.uaf.offlineauth;

import android.net.Uri;

import java.util.Collections;
import java.util.List;

public class UriEntryList {
    private Uri uri;
    private List<UriEntry> entries;
    private Uri altUri;

    public UriEntryList(Uri uri, List<UriEntry> entries, Uri altUri) {
        this.uri = uri;
        // A null list becomes the immutable Collections.emptyList(), while a non-null list is
        // stored by reference without copying.
        if(entries == null) {
            entries = Collections.emptyList();
        }

        this.entries = entries;
        this.altUri = altUri;
    }

    public static class UriEntry {
        private final String name;
        private final String description;
        private final Uri iconUri;
        private final String mimeType;

        public UriEntry(String name, String description, Uri iconUri, String mimeType) {
            this.name = name;
            this.description = description;
            this.iconUri = iconUri;
            this.mimeType = mimeType;
        }
    }
}
