package com.qualevik.fido.client.sdk.core;

/**
 * Base of the single-shot request wrappers. A subclass's factory builds the offline request and
 * hands it over through setOfflineRequest; the wrapper then gives that request's message text.
 */
public abstract class SingleShotRequest<T extends OfflineRequest<?>> {

    private T offlineRequest;

    protected void setOfflineRequest(T offlineRequest) {
        this.offlineRequest = offlineRequest;
    }

    /**
     * The message of the wrapped offline request, as SingleShotDeregistrationRequest gives its own.
     */
    @Override
    public String toString() {
        return offlineRequest.toString();
    }
}
