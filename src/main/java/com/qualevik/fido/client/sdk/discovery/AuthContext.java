package com.qualevik.fido.client.sdk.discovery;

import com.qualevik.fido.client.sdk.auth.AuthSessionEntry;
import com.qualevik.fido.client.sdk.auth.AuthenticatorRepository;
import com.qualevik.fido.client.sdk.core.IChooseAuthenticator;
import com.qualevik.fido.client.sdk.model.AuthenticationRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * State of one authentication: the request messages and the chosen one, the resolved app ID and
 * final challenge, the groups of one authenticator set with their results, and the AAIDs the
 * response processors have accepted or handled.
 */
public class AuthContext extends OperationRequest<AuthSessionEntry, AuthenticationRequest> {

    public CallbackForwarder callback;
    public AuthenticatorRepository selector;
    public IChooseAuthenticator chooser;
    public boolean extended;
    public String appId;
    public String finalChallenge;
    public String accountId;
    public int setIndex;
    public int resultCount;
    public List<String> acceptedAaids = new ArrayList<>();
    public List<String> processedAaids = new ArrayList<>();
    public List<String> retryKeys = new ArrayList<>();
    public List<String> successKeys = new ArrayList<>();

    public AuthContext() {
    }

    /**
     * A context for one authenticator set of the given authentication: it shares the messages,
     * app ID, final challenge and callbacks, and collects its own groups and results.
     */
    public AuthContext(AuthContext context) {
        super(context);
        callback = context.callback;
        chooser = context.chooser;
        extended = context.extended;
        appId = context.appId;
        finalChallenge = context.finalChallenge;
        accountId = context.accountId;
        groups = new ArrayList<>();
        pendingItems = new ArrayList<>();
    }

    public void merge(AuthContext context) {
        mergeFrom(context);
        resultCount += context.resultCount;
    }
}
