package com.qualevik.fido.client.sdk.uaf.intent;

import com.qualevik.fido.client.sdk.discovery.ClientRegistry;
import com.qualevik.fido.client.sdk.discovery.UafClient;

import java.security.KeyPair;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Shared state of one UAF operation with the UAF clients: the messages to hand on to other clients
 * (client id to message) and the key pair made for the operation's extensions.
 */
public class UafClientManager {

    private static final UafClientManager instance = new UafClientManager();

    private final Map<String, String> clientMessages = new LinkedHashMap<>();

    private KeyPair keyPair;

    public static UafClientManager getInstance() {
        return instance;
    }

    private UafClientManager() {
    }

    /**
     * Makes the client known by its id, so that messages can be sent to it.
     */
    public void register(UafClient client) {
        ClientRegistry.getInstance().register(client);
    }

    /**
     * A new operation hands on no messages of an earlier one.
     */
    public synchronized void startOperation() {
        clientMessages.clear();
    }

    /**
     * Drops the messages and the key pair.
     */
    public synchronized void reset() {
        clientMessages.clear();
        keyPair = null;
    }

    public synchronized Set<Map.Entry<String, String>> getClientMessages() {
        return new LinkedHashMap<>(clientMessages).entrySet();
    }

    public synchronized KeyPair getKeyPair() {
        return keyPair;
    }

    public synchronized void setKeyPair(KeyPair keyPair) {
        this.keyPair = keyPair;
    }
}
