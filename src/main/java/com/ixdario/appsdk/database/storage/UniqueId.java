/*
 * Supplies one random id per process, built from a random UUID's text with one fixed character
 * replaced. A static field caches it so that later calls return the same value.
 */
package com.ixdario.appsdk.database.storage;

import java.util.UUID;

public class UniqueId {

    /**
     * Null until the first getId call. Because the field is public and non-final, other code can
     * reset it and force a new id.
     */
    public static String cachedId = null;

    private static String generateId() {
        final char[] targetChars = new char[1];
        targetChars[0] = (char) (0xffffc63f ^ 0xffffc612);
        final String target = new String(targetChars).intern();
        final String uuid = UUID.randomUUID().toString();
        final char[] replacementChars = new char[0];
        final String replacement = new String(replacementChars).intern();
        return uuid.replace(target, replacement);
    }

    public static String getId() {
        if (cachedId != null) {
            return cachedId;
        }

        cachedId = generateId();
        return cachedId;
    }

}
