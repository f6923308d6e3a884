/*
 * Base for handlers that take part in image requests: the first listener added triggers onStart
 * once, and later listeners only join the set. Subclasses decide which requests they handle,
 * whether a Response should be retried and whether they are enabled. The URL and header rewrites
 * and the two connection hooks pass values through unchanged unless overridden.
 */
package com.ixdario.uaf.offlineauth;

import java.net.HttpURLConnection;
import java.util.LinkedHashSet;

import org.apache.http.HttpRequest;

public abstract class AbstractRequestHandler {

    /**
     * Stays null until the first addListener, so null means onStart has not run yet; LinkedHashSet
     * keeps insertion order and ignores a listener added twice.
     */
    private LinkedHashSet<ImageRequest<?, ?>> listeners;

    /**
     * Synchronized so two concurrent first calls cannot both see null and run onStart twice.
     */
    public synchronized void addListener(ImageRequest<?, ?> listener) {
        if (listeners == null) {
            listeners = new LinkedHashSet<ImageRequest<?, ?>>();
            listeners.add(listener);
            onStart();
        } else {
            listeners.add(listener);
        }
    }

    protected abstract void onStart();


    public String rewriteUrl(String url) {
        return url;
    }

    public void onConnectionOpened(ImageRequest<?, ?> listener, HttpURLConnection connection) {
        //Do nothing
    }

    public void onRequestPrepared(ImageRequest<?, ?> listener, HttpRequest request) {
        //Do nothing
    }

    public String rewriteHeader(String value) {
        return value;
    }

    public abstract boolean canHandle(ImageRequest<?, ?> listener);

    public abstract boolean shouldRetry(ImageRequest<?, ?> listener, Response response);

    public abstract boolean isEnabled();
}
