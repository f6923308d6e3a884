/*
 * Keeps one process-wide map from AAID to SessionEntry, filled by addEntry and dropped by clear.
 * Every lookup goes through getEntry and returns null both before the first addEntry and for an
 * unknown AAID. getAllAuthenticators and getEntriesByType return null rather than an empty array
 * while the map is absent. Array order follows HashMap iteration and is not stable.
 */
package com.ixdario.uaf.offlineauth;

import com.qualevik.fido.client.sdk.model.Authenticator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AuthenticatorRegistry {

    private static AuthenticatorRegistry instance = new AuthenticatorRegistry();
    private Map<String, com.qualevik.fido.client.sdk.discovery.SessionEntry> authenticatorEntries = null;

    private AuthenticatorRegistry() {
        super();
    }

    public static AuthenticatorRegistry getInstance() {
        if (instance == null) {
            synchronized (AuthenticatorRegistry.class) {
                if (instance == null) {
                    instance = new AuthenticatorRegistry();
                }
            }
        }

        return instance;
    }

    public void clear() {
        // Drops the whole map rather than emptying it, so list methods return null again until the
        // next addEntry.
        authenticatorEntries = null;
    }

    public Authenticator[] getAllAuthenticators() {

        if (authenticatorEntries == null) {
            return null;
        }

        final Collection<com.qualevik.fido.client.sdk.discovery.SessionEntry> entries = authenticatorEntries.values();
        final Authenticator[] authenticators = new Authenticator[entries.size()];
        int index = 0;

        for (final Iterator<com.qualevik.fido.client.sdk.discovery.SessionEntry> iterator = entries.iterator(); iterator.hasNext(); ) {
            // The array is sized from the same collection it iterates, so each slot is filled and
            // index ends at entries.size().
            authenticators[index++] = iterator.next().getItem().getAuthenticatorInfo();
        }

        return authenticators;
    }

    public Authenticator getAuthenticator(String aaid) {
        com.qualevik.fido.client.sdk.discovery.SessionEntry entry = getEntry(aaid);
        if (entry == null) {
            return null;
        }
        return entry.getItem().getAuthenticatorInfo();
    }

    public com.qualevik.fido.client.sdk.discovery.SessionEntry[] getAllEntries() {
        return getEntriesByType(null);
    }

    public com.qualevik.fido.client.sdk.discovery.SessionEntry[] getEntriesByType(com.qualevik.fido.client.sdk.discovery.UafClient.ClientType clientType) {
        com.qualevik.fido.client.sdk.discovery.SessionEntry[] entries = null;

        if (authenticatorEntries == null) {
            return null;
        }

        final Collection<com.qualevik.fido.client.sdk.discovery.SessionEntry> collection = authenticatorEntries.values();
        // A null clientType means no filter; getAllEntries relies on this to return every entry.
        if (clientType == null) {
            entries = collection.toArray(new com.qualevik.fido.client.sdk.discovery.SessionEntry[collection.size()]);

        } else {
            List<com.qualevik.fido.client.sdk.discovery.SessionEntry> localEntries = new ArrayList<>();

            for (com.qualevik.fido.client.sdk.discovery.SessionEntry entry : collection) {
                // Keeps only entries whose manager reports exactly the requested client type.
                if (entry.getManager().getType() == clientType) {
                    localEntries.add(entry);
                }
            }

            entries = localEntries.toArray(new com.qualevik.fido.client.sdk.discovery.SessionEntry[localEntries.size()]);
        }

        return entries;
    }

    public com.qualevik.fido.client.sdk.discovery.SessionEntry getEntry(String aaid) {
        if (authenticatorEntries == null) {
            return null;
        }
        return authenticatorEntries.get(aaid);
    }

    public com.qualevik.fido.client.sdk.discovery.SessionEntry getEntryFor(Authenticator authenticator) {
        return getEntry(authenticator.getAaid());
    }

    public com.qualevik.fido.client.sdk.discovery.AuthenticatorMetadata getMetadata(String aaid) {
        com.qualevik.fido.client.sdk.discovery.SessionEntry entry = getEntry(aaid);
        return entry == null ? null : entry.getItem();
    }

    public com.qualevik.fido.client.sdk.discovery.UafClient.ClientType getEntryType(String aaid) {
        com.qualevik.fido.client.sdk.discovery.SessionEntry entry = getEntry(aaid);
        return entry == null ? null : entry.getManager().getType();
    }

    public com.qualevik.fido.client.sdk.discovery.UafClient.ClientType getEntryTypeFor(Authenticator authenticator) {
        return getEntryType(authenticator.getAaid());
    }

    public void addEntry(com.qualevik.fido.client.sdk.discovery.SessionEntry entry) {
        if (authenticatorEntries == null) {
            // The map is created lazily on the first add, which is what lets the null checks above
            // tell "never populated" apart from "empty".
            authenticatorEntries = new HashMap<>();
        }
        // Keyed by the AAID of the entry's own authenticator info, so adding a second entry with
        // the same AAID replaces the first.
        authenticatorEntries.put(entry.getItem().getAuthenticatorInfo().getAaid(), entry);
    }

    public boolean isLocalType(String aaid) {
        final com.qualevik.fido.client.sdk.discovery.UafClient.ClientType type = getEntryType(aaid);
        // Only Embedded and ADoS count as local. An unknown AAID yields a null type and therefore
        // false.
        return type == com.qualevik.fido.client.sdk.discovery.UafClient.ClientType.Embedded || type == com.qualevik.fido.client.sdk.discovery.UafClient.ClientType.ADoS;
    }

    public boolean isLocalTypeFor(Authenticator authenticator) {
        return isLocalType(authenticator.getAaid());
    }
}
