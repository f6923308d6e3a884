/*
 * Holds string pairs in one process-wide instance created eagerly at class load. The map is a
 * plain HashMap with no synchronization, and entrySet returns the map's live view, so later put or
 * clear calls show through it.
 */
package com.ixdario.uaf.offlineauth;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class KeyValueStore {

    private Map<String, String> values;

    private static final KeyValueStore instance = new KeyValueStore();

    private KeyValueStore() {
        values = new HashMap<>();
    }

    public static KeyValueStore getInstance() {
        return instance;
    }

    public void clear() {
        values.clear();
    }

    public void put(String key, String val) {
        values.put(key, val);
    }

    public Set<Map.Entry<String, String>> entrySet() {
        return values.entrySet();
    }
}
