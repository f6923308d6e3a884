/*
 * Drives one authentication through the standard chooser. authenticate either takes the only
 * authenticator set or asks the chooser. handleAuthenticators then groups the chosen
 * authenticators and resets context.groupIndex and context.pendingItems. proceedWithAuthenticator
 * starts the current group's client, which answers through onAuthenticatorsFound or onError.
 * Extensions are prepared once before the first local group. After the last group, the extension
 * processor's completion runs and the assertions become the response. On error, a user cancel may
 * reopen the chooser; otherwise each group that has run is notified in order before the failure is
 * reported.
 */
package com.qualevik.fido.client.sdk.auth;

import android.os.Bundle;

import com.qualevik.fido.client.sdk.attestation.AsyncCallback;
import com.qualevik.fido.client.sdk.attestation.SdkRegistry;
import com.qualevik.fido.client.sdk.core.Error;
import com.qualevik.fido.client.sdk.core.IChooseAuthenticatorCallback;
import com.qualevik.fido.client.sdk.discovery.AuthContext;
import com.qualevik.fido.client.sdk.discovery.AuthenticationOperation;
import com.qualevik.fido.client.sdk.discovery.AuthenticatorGroup;
import com.qualevik.fido.client.sdk.discovery.ResultHolder;
import com.qualevik.fido.client.sdk.discovery.UafClient;
import com.qualevik.fido.client.sdk.discovery.UafOperation;
import com.qualevik.fido.client.sdk.exception.UafProcessingException;
import com.qualevik.fido.client.sdk.matching.AuthenticatorGroups;
import com.qualevik.fido.client.sdk.model.AuthenticationRequest;
import com.qualevik.fido.client.sdk.model.AuthenticationResponse;
import com.qualevik.fido.client.sdk.model.Authenticator;
import com.qualevik.fido.client.sdk.model.AuthenticatorSignAssertion;
import com.qualevik.fido.client.sdk.ui.AuthenticationPagedUIAuthenticator;
import com.qualevik.fido.client.sdk.uaf.UafMessageUtils;
import com.ixdario.uaf.offlineauth.SdkLogger;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * Authentication with the standard choice UI, the authentication twin of RegistrationSession: the
 * caller chooses one authenticator set (or the only one is taken), its groups authenticate one
 * after the other, and their assertions make the response.
 */
class AuthenticationSession implements AuthenticationController, IChooseAuthenticatorCallback,
        AuthenticationOperation.AuthenticationCallback2 {

    protected AuthContext context;
    protected AuthenticationListener callback;
    protected AuthenticatorGroups request;
    protected Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    /** Set once the extension processing of the session has run. */
    private boolean prepared;
    /** True while a group's client runs its authenticator UI. */
    private boolean pending;
    /**
     * volatile because cancelAuthenticationUI can run on a thread other than the flow's. The flag
     * is only ever set to true, so once set it stays set for the rest of the session.
     */
    private volatile boolean uiCancelled;

    @Override
    public void authenticate(AuthContext context, AuthenticatorGroups request, AuthenticationListener callback) {
        try {
            this.context = context;
            this.callback = callback;
            this.request = request;
            selectAuthenticators();
        } catch (UafProcessingException e) {
            SdkLogger.error("Authentication failed: " + e.getError());
            callback.onUafAuthenticationFailed(e.getError());
        } catch (Throwable t) {
            SdkLogger.error(SdkLogger.getStackTrace(t));
            callback.onUafAuthenticationFailed(Error.UNEXPECTED_ERROR);
        }
    }

    /**
     * Cancels the running authenticator UI, or, before any UI runs, makes the next group end with
     * USER_CANCELLED.
     */
    @Override
    public void cancelAuthenticationUI() {
        // Without a context or groups there is no client to cancel, and the call does nothing.
        if (context == null || context.groups == null) {
            return;
        }
        UafClient client = context.getCurrentGroup().getAuthenticatorInfo();
        if (client == null) {
            return;
        }
        // pending is true only between starting a client's authenticate and its callback.
        // Otherwise the flag is read at the next proceedWithAuthenticator.
        if (pending) {
            client.cancelAuthenticationUI();
        } else {
            uiCancelled = true;
        }
    }

    /**
     * A single set is used directly; several go to the caller's chooser, which answers through
     * onChooseAuthenticatorComplete.
     */
    protected void selectAuthenticators() {
        // Exactly one set skips the chooser. Any other count, including zero, goes to the chooser.
        if (request.getGroupAuthenticators().length == 1) {
            handleAuthenticators(request.getGroupAuthenticators()[0]);
        } else {
            context.chooser.chooseAuthenticator(request.getGroupAuthenticators(), this);
        }
    }

    @Override
    public void onChooseAuthenticatorComplete(Authenticator[] authenticators) {
        // A null result means the user dismissed the choice.
        if (authenticators == null) {
            callback.onUafAuthenticationFailed(Error.USER_CANCELLED);
        } else {
            handleAuthenticators(authenticators);
        }
    }

    /**
     * Several sets are chosen only with the paged choice UI.
     */
    public void onChooseAuthenticatorComplete(Authenticator[][] authenticatorSets) {
        throw new UnsupportedOperationException("Choose one authenticator set");
    }

    @Override
    public void onChooseAuthenticatorFailed(String errorMessage) {
        SdkLogger.error("Authenticator choice failed: " + errorMessage);
        // A null message becomes an empty string, and the error carries UNEXPECTED_ERROR's code.
        callback.onUafAuthenticationFailed(new Error(Error.UNEXPECTED_ERROR.getCode(), errorMessage == null ? "" : errorMessage));
    }

    protected void handleAuthenticators(Authenticator[] authenticators) {
        try {
            // A chosen set that does not match the request's sets is reported with the
            // UafProcessingException's own error.
            UafMessageUtils.validateAuthenticatorSet(authenticators, request.getGroupAuthenticators());
            AuthenticatorGroup.OperationType operationType = AuthenticatorGroup.OperationType.NonTransactionOperation;
            AuthenticationRequest message = context.getCurrentMessage();
            // A non-empty transaction array, say one entry, makes this a TransactionOperation. A
            // null or empty array leaves it as NonTransactionOperation.
            if (message.transaction != null && message.transaction.length > 0) {
                operationType = AuthenticatorGroup.OperationType.TransactionOperation;
            }
            context.groups = AuthenticatorGroup.groupAuthenticators(authenticators, operationType);
            // These are reset on every choice, so a set picked again after tryNextAuthenticator
            // starts from group 0 and drops the earlier results. One result holder is expected per
            // group.
            context.groupIndex = 0;
            context.pendingItems = new ArrayList<ResultHolder<AuthSessionEntry>>(context.groups.size());
            context.selector.storeAuthenticators(context.groups, context.appId);
            proceedWithAuthenticator();
        } catch (UafProcessingException e) {
            SdkLogger.error("Authenticator set rejected: " + e.getError());
            callback.onUafAuthenticationFailed(e.getError());
        } catch (Exception e) {
            SdkLogger.error(SdkLogger.getStackTrace(e));
            callback.onUafAuthenticationFailed(Error.UNEXPECTED_ERROR);
        }
    }

    /**
     * Local (embedded and ADoS) authenticators need the session's extensions first; they are
     * processed once, then the current group's client authenticates.
     */
    protected void proceedWithAuthenticator() {
        UafClient.ClientType type = context.getCurrentGroup().getAuthenticatorInfo().getType();
        // prepared is set only on success, so the first local group triggers preparation and later
        // groups skip it. If the first group is not local but a later one is, preparation runs
        // before that later group.
        if (!prepared && (type == UafClient.ClientType.Embedded || type == UafClient.ClientType.ADoS)) {
            SdkRegistry.getExtensionProcessor().prepare(context, new AsyncCallback() {
                @Override
                public void onComplete(Exception e) {
                    if (e != null) {
                        SdkLogger.error(SdkLogger.getStackTrace(e));
                        // A preparation failure goes through onError with UNEXPECTED_ERROR, so it
                        // never reopens the chooser.
                        onError(Error.UNEXPECTED_ERROR);
                    } else {
                        prepared = true;
                        proceedWithAuthenticator();
                    }
                }
            });
        } else if (uiCancelled) {
            // The cancel flag is checked only once preparation, if any, is done.
            onError(Error.USER_CANCELLED);
        } else {
            // pending is set before the client starts, so a cancel that arrives during the
            // client's UI goes to the client.
            pending = true;
            context.getCurrentGroup().getAuthenticatorInfo().authenticate(context.getCurrentGroup(), context, this);
        }
    }

    @Override
    public void onAuthenticatorsFound(int setIndex, ResultHolder<AuthSessionEntry> results) {
        try {
            pending = false;
            // Holders are stored in group order. With 2 groups, the first callback moves
            // groupIndex from 0 to 1 and runs the next group; the second moves it from 1 to 2 and
            // finishes.
            context.pendingItems.add(results);
            context.groupIndex++;
            if (context.groupIndex < context.groups.size()) {
                proceedWithAuthenticator();
            } else {
                // Runs before the response is built, so the authenticator extensions are in the
                // store by then.
                SdkRegistry.getExtensionProcessor().onOperationComplete(context);
                notifyAuthenticationComplete();
            }
        } catch (Exception e) {
            // Failures from extension completion or from building the response end here as
            // UNEXPECTED_ERROR.
            SdkLogger.error(SdkLogger.getStackTrace(e));
            onError(Error.UNEXPECTED_ERROR);
        }
    }

    /**
     * Unless the error lets the user try another authenticator, every group that has run so far
     * is told of it, then the authentication fails with it.
     */
    @Override
    public void onError(final Error error) {
        pending = false;
        if (tryNextAuthenticator(error)) {
            return;
        }
        notifyGroups(0, error);
    }

    private void notifyGroups(final int index, final Error error) {
        // Groups 0 through groupIndex are notified, including the one that failed. For example,
        // with groupIndex 1 of 3 groups, groups 0 and 1 are told, then the failure is reported.
        // With no groups, the failure is reported at once.
        if (context.groups == null || index > context.groupIndex || index >= context.groups.size()) {
            callback.onUafAuthenticationFailed(error);
            return;
        }
        AuthenticatorGroup group = context.groups.get(index);
        // The next group is notified only from this callback. A failed report is logged but does
        // not stop the chain, and the original error is what is reported at the end.
        group.getAuthenticatorInfo().dispatch(error.getCode(), error.getMessage(), new UafOperation.ErrorCallback() {
            @Override
            public void onError(Error notifyError) {
                if (notifyError != null) {
                    SdkLogger.error("Error report to group failed: " + notifyError.getCode() + " " + notifyError.getMessage());
                }
                notifyGroups(index + 1, error);
            }
        });
    }

    /**
     * A user who cancels one authenticator may choose another when the request offers more than
     * one set: the choice is shown again.
     */
    protected boolean tryNextAuthenticator(final Error error) {
        // All three conditions must hold: a user-cancel code, no cancel through
        // cancelAuthenticationUI, and more than one set to choose from. With a single set, the
        // cancel ends the authentication.
        if (error.getCode() == Error.USER_CANCELLED.getCode() && !uiCancelled
                && request.getGroupAuthenticators().length > 1) {
            context.chooser.chooseAuthenticator(request.getGroupAuthenticators(), this);
            return true;
        }
        return false;
    }

    /**
     * A failed attempt of a local authenticator, with the attempt's details.
     */
    @Override
    public void onAuthenticatorSelected(Authenticator authenticator, Bundle bundle) {
        callback.onAuthenticationAttemptFailed(authenticator, bundle);
    }

    @Override
    public void onComplete() {
        // Results arrive through onAuthenticatorsFound.
    }

    @Override
    public void onPagedUiRequired(int setIndex, AuthenticationPagedUIAuthenticator authenticator) {
        // Pages are only built with the paged choice UI.
    }

    protected void notifyAuthenticationComplete() {
        String response = buildAuthenticationResponse();
        SdkLogger.debug(response);
        callback.onUafAuthenticationComplete(response);
    }

    protected String buildAuthenticationResponse() {
        List<AuthenticatorSignAssertion> assertions = new ArrayList<AuthenticatorSignAssertion>();
        // Assertions are flattened in group order, then in item order within each group.
        for (ResultHolder<AuthSessionEntry> holder : context.pendingItems) {
            for (AuthSessionEntry entry : holder.getItems()) {
                assertions.add(entry.assertion);
            }
        }
        // All assertions go into a single response, serialized as a JSON array with one element.
        AuthenticationResponse[] responses = {AuthenticationResponseBuilder.buildResponse(
                context.getCurrentMessage(), context.finalChallenge, assertions)};
        return gson.toJson(responses);
    }
}
