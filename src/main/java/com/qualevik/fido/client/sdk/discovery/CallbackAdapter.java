/*
 * Gives the SDK one object for several callback interfaces and forwards each call to the
 * application callback given at construction. The plain registration callback fills only the
 * chooser and registration targets, so server-data calls are then ignored; the extended callback
 * fills all three. Each method checks its target for null and otherwise does nothing, so a null
 * callback makes every call a no-op.
 */
package com.qualevik.fido.client.sdk.discovery;

import com.qualevik.fido.client.sdk.core.Error;
import com.qualevik.fido.client.sdk.core.IChooseAuthenticator;
import com.qualevik.fido.client.sdk.core.IChooseAuthenticatorCallback;
import com.qualevik.fido.client.sdk.core.IExternalUafRegistrationCallback;
import com.qualevik.fido.client.sdk.core.IServerDataAuthenticate;
import com.qualevik.fido.client.sdk.core.IServerDataAuthenticateCallback;
import com.qualevik.fido.client.sdk.core.IUafRegistrationCallback;
import com.qualevik.fido.client.sdk.core.IUafRegistrationExCallback;
import com.qualevik.fido.client.sdk.model.Authenticator;
import com.qualevik.fido.client.sdk.ui.PagedUIAuthenticators;

public class CallbackAdapter implements IChooseAuthenticator,
    IExternalUafRegistrationCallback, IServerDataAuthenticate {

    private IChooseAuthenticator chooseCallback;
    private IExternalUafRegistrationCallback registrationCallback;
    /**
     * Left null by the IUafRegistrationCallback constructor.
     */
    private IServerDataAuthenticate serverDataCallback;

    public CallbackAdapter(IUafRegistrationCallback callback) {
        this.chooseCallback = callback;
        this.registrationCallback = callback;
    }

    /**
     * The same object is stored as all three targets.
     */
    public CallbackAdapter(IUafRegistrationExCallback callback) {
        this.chooseCallback = callback;
        this.registrationCallback = callback;
        this.serverDataCallback = callback;
    }

    @Override
    public void onUafRegistrationComplete(String regResponse)
    {
        if (registrationCallback != null)
            registrationCallback.onUafRegistrationComplete(regResponse);
    }

    @Override
    public void onUafRegistrationFailed(Error error)
    {
        if (registrationCallback != null)
            registrationCallback.onUafRegistrationFailed(error);
    }

    /**
     * If no target is set, the given callback is never called and the caller gets no answer.
     */
    @Override
    public void onServerData(String s, IServerDataAuthenticateCallback iServerDataAuthenticateCallback) {
        if (serverDataCallback != null)
            serverDataCallback.onServerData(s, iServerDataAuthenticateCallback);
    }
    
    @Override
    public void chooseAuthenticator(Authenticator[][] list, IChooseAuthenticatorCallback iChooseAuthenticatorCallback) {
        if (chooseCallback != null)
            chooseCallback.chooseAuthenticator(list, iChooseAuthenticatorCallback);
    }
    
    @Override
    public void onPagedUIAuthenticatorsReady(PagedUIAuthenticators pagedUIAuthenticators) {
        if (chooseCallback != null)
            chooseCallback.onPagedUIAuthenticatorsReady(pagedUIAuthenticators);
    }
}
