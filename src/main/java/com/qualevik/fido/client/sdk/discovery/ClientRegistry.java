/*
 * Process-wide singleton registry of UAF clients keyed by their id. The map is created on the
 * first register, so before that getClient returns null and getAllClients returns an empty list.
 */
package com.qualevik.fido.client.sdk.discovery;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Store for reg and auth clients
 *
 */
public class ClientRegistry {

    /**
     * Created when the class loads, so getInstance never returns null.
     */
    private static ClientRegistry instance = new ClientRegistry();

    Map<String, UafClient> clients;

    public static ClientRegistry getInstance() {
        return instance;
    }

    private ClientRegistry() {
    }

    public void register(UafClient client)    {
        if (clients == null) {
            clients = new HashMap<>();
        }
        // A client whose id is already present replaces the earlier one, so at most one client per
        // id is kept.
        clients.put(client.getId(), client);
    }

    public UafClient getClient(String id)    {
        if (clients == null) {
            return null;
        } else {
            return clients.get(id);
        }
    }

    /**
     * Returns a new list each call, so changing it does not touch the registry. Its order follows
     * HashMap iteration, not registration order.
     */
    public List<UafClient> getAllClients()    {
        List<UafClient> items;
        if (clients == null) {
            items = new ArrayList<>();
        } else {
            items = new ArrayList<>(clients.values().size());
            for (UafClient item : clients.values()) {
                items.add(item);
            }
        }
        return items;
    }

}
