/*
 * Pairs an authenticator's metadata with the UafClient that manages it. The item is fixed at
 * construction, but setManager can replace the manager later.
 */
package com.qualevik.fido.client.sdk.discovery;

public class SessionEntry<T extends AuthenticatorMetadata> {

    private UafClient manager;
    private T item;

    public SessionEntry(UafClient manager, T item) {
        this.manager = manager;
        this.item = item;
    }

    public T getItem() {
        return item;
    }

    public UafClient getManager() {
        return manager;
    }

    public void setManager(UafClient manager) {
        this.manager = manager;
    }
}
