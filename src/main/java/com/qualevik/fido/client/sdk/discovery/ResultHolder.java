package com.qualevik.fido.client.sdk.discovery;

import java.util.ArrayList;
import java.util.List;

/**
 * The results one authenticator group delivered to its operation, in the group's order.
 */
public class ResultHolder<T> {

    private final List<T> items;

    public ResultHolder(List<? extends T> items) {
        this.items = new ArrayList<T>(items);
    }

    public List<T> getItems() {
        return items;
    }
}
