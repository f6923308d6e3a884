package com.ixdario.uaf.offlineauth;

import com.qualevik.fido.client.sdk.core.INotifyResultCallback;
import com.qualevik.fido.client.sdk.core.INotifyUafResultCallback;

/**
 * Dispatches a FIDO operation.
 */
public interface OperationDispatcher {
    /** Dispatch an operation.
     *
     * Dispatches an operation and sends the result to the callback
     *
     * @param operation the encapsulated operation
     * @param timeout the timeout
     * @param callback the callback that accepts the result of a UAF operation
     */
    void dispatch(String operation, short timeout, INotifyUafResultCallback callback);
    /** Dispatch an operation.
     * Dispatches an operation and sends the result to the callback
     * @param operation the encapsulated operation
     * @param timeout the timeout
     * @param callback the callback that accepts the result of the operation
     */
    void dispatch(String operation, short timeout, INotifyResultCallback callback);

}
