package com.qualevik.fido.client.sdk.auth;

import android.os.AsyncTask;
import android.os.Bundle;

import com.qualevik.fido.client.sdk.attestation.ProcessorHub;
import com.qualevik.fido.client.sdk.core.Error;
import com.qualevik.fido.client.sdk.core.IChooseAccountCallback;
import com.qualevik.fido.client.sdk.core.IFidoSdk;
import com.qualevik.fido.client.sdk.discovery.AuthContext;
import com.qualevik.fido.client.sdk.discovery.AuthenticationOperation;
import com.qualevik.fido.client.sdk.discovery.AuthenticatorGroup;
import com.qualevik.fido.client.sdk.discovery.AuthenticatorRecord;
import com.qualevik.fido.client.sdk.discovery.ResultHolder;
import com.qualevik.fido.client.sdk.exception.UafProcessingException;
import com.qualevik.fido.client.sdk.model.AccountInfo;
import com.qualevik.fido.client.sdk.model.AuthenticationRequest;
import com.qualevik.fido.client.sdk.model.Transaction;
import com.qualevik.fido.client.sdk.uaf.UafMessageUtils;
import com.qualevik.fido.client.sdk.ui.AuthenticationPagedUIAuthenticator;
import com.qualevik.sdk.authenticator.Authenticator;
import com.qualevik.sdk.authenticator.AuthenticatorSession;
import com.ixdario.uaf.offlineauth.AuthError;
import com.ixdario.uaf.offlineauth.SdkLogger;
import com.ixdario.uaf.offlineauth.SdkSession;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Authenticates with the embedded authenticators of one group, the authentication twin of
 * EmbeddedRegistrationFlow: for each AAID in turn it finds the keys registered for the request, lets the
 * authenticator verify the user for those keys, asks for the account when more than one key is
 * left, and signs the assertion with the remaining key on a background task. When every AAID has
 * signed, the listener gets the entries with their assertions.
 */
public class BaseAuthProcessor extends AbstractAuthenticationOperation<AuthenticatorRecord>
        implements Authenticator.AuthCallback, IChooseAccountCallback {

    /** The stored registrations (keys) still eligible for the current AAID. */
    protected List<com.ixdario.uaf.offlineauth.AuthenticatorRecord> keyList;

    /** Position in getAaids() and getHandlers(); it only moves forward after a signed assertion. */
    private int currentIndex = 0;
    private SignTask signTask;
    private Authenticator activeAuthenticator;
    private final Object authenticatorLock = new Object();

    @Override
    public void authenticate(AuthenticatorGroup group, AuthContext context, AuthenticationOperation.AuthenticationCallback2 listener) {
        super.authenticate(group, context, listener);
        // The base has already reported an AAID it could not resolve; the context is not set then.
        if (getListener() != null) {
            startStep();
        }
    }

    /**
     * Shows the request's transaction through the caller's IDisplayTransaction when this AAID is
     * the one that confirms it, then verifies the user; a refused display ends the step.
     */
    protected void startStep() {
        Transaction transaction = getTransaction();
        if (transaction == null) {
            verifyUser();
            return;
        }
        getContext2().callback.displayTransaction(transaction, new com.qualevik.fido.client.sdk.core.IDisplayTransactionCallback() {
            @Override
            public void onDisplayTransactionComplete(Transaction shown) {
                verifyUser();
            }

            @Override
            public void onDisplayTransactionFailed(String errorMessage) {
                SdkLogger.error(errorMessage);
                finishWithError(wrapError(Error.USER_CANCELLED));
            }
        });
    }

    /**
     * Finds the keys of the current AAID and starts the user verification for them.
     */
    protected void verifyUser() {
        try {
            keyList = null;
            loadKeys();
            Authenticator authenticator = getCurrentAuthenticator();
            // As in registration, only interactive factors can be cancelled from outside.
            if (authenticator.getFactor() != Authenticator.Factor.SILENT
                    && authenticator.getFactor() != Authenticator.Factor.OTP) {
                setAuthenticator(authenticator);
            }
            Authenticator.NameValuePair2[] credentials = buildCredentials();
            if (SdkSession.getInstance().getChoiceUi() == IFidoSdk.AuthenticatorChoiceUI.Standard) {
                authenticator.authenticateAll(credentials, buildBundle(), this);
                return;
            }
            getListener().onPagedUiRequired(getContext2().setIndex, new AuthenticationPagedUIAuthenticator(
                    currentAuthenticatorModel(), authenticator, buildBundle(), this, getContext(), credentials));
        } catch (UafProcessingException e) {
            SdkLogger.error(String.valueOf(e.getError()));
            finishWithError(wrapError(e.getError()));
        } catch (Exception e) {
            SdkLogger.error(SdkLogger.getStackTrace(e));
            finishWithError(wrapError(Error.UNEXPECTED_ERROR));
        }
    }

    /**
     * The keys registered for the current AAID under the operation's app ID that the request's
     * policy accepts (the selector narrows them to the chosen account).
     */
    protected void loadKeys() throws UafProcessingException {
        if (keyList == null) {
            AuthenticationRequest request = (AuthenticationRequest) getContext2().getCurrentMessage();
            keyList = getContext2().selector.findAuthenticators(currentStep().sessionEntry.getItem(), request.policy,
                    getContext2().appId);
        }
    }

    /** One name (the key ID the authenticator knows) and value (its key family, which opens the key's crypto session) per key. */
    protected Authenticator.NameValuePair2[] buildCredentials() {
        Authenticator.NameValuePair2[] credentials = new Authenticator.NameValuePair2[keyList.size()];
        for (int i = 0; i < credentials.length; i++) {
            credentials[i] = new Authenticator.NameValuePair2(keyIdOf(keyList.get(i)), keyList.get(i).getToken());
        }
        return credentials;
    }

    protected String keyIdOf(com.ixdario.uaf.offlineauth.AuthenticatorRecord record) {
        return UafMessageUtils.uafDecodeKeyId(record.getAaid());
    }

    /**
     * The bundle the authenticator starts with: the processor's values for this AAID with the
     * request's extensions merged over them.
     */
    protected Bundle buildBundle() throws Exception {
        String aaid = currentAuthenticatorModel().getAaid();
        Bundle bundle = ProcessorHub.getProcessor().getSourceBundle(aaid);
        bundle.putAll(ProcessorHub.getProcessor().getAuthenticatorBundle(aaid, getContext2().extras));
        return bundle;
    }

    /** Keys are known: continue with the account choice or the signature. */
    protected void chooseAccountOrContinue() {
        try {
            loadKeys();
            proceedAfterKeys();
        } catch (UafProcessingException e) {
            finishWithError(wrapError(e.getError()));
        }
    }

    /**
     * More than one key left: the user chooses the account, which answers through
     * onChooseAccountComplete. Exactly one: it signs.
     */
    protected void proceedAfterKeys() {
        if (keyList.size() != 1) {
            getContext2().callback.chooseAccount(getContext2().selector.toAccountInfos(keyList), this);
        } else {
            startSignTask();
        }
    }

    @Override
    public void onChooseAccountComplete(AccountInfo accountInfo) {
        if (accountInfo == null) {
            finishWithError(Error.USER_CANCELLED);
            return;
        }
        try {
            keyList = getContext2().selector.filterByAccount(keyList, accountInfo);
            startSignTask();
        } catch (UafProcessingException e) {
            getListener().onError(wrapError(e.getError()));
        }
    }

    @Override
    public void onChooseAccountFailed(String errorMessage) {
        SdkLogger.error(errorMessage);
        finishWithError(wrapError(Error.UNEXPECTED_ERROR));
    }

    /** The user was verified for the key it names. */
    @Override
    public void onMessage(Authenticator authenticator, String keyId) {
        setAuthenticator(null);
        keepKeys(new String[]{keyId});
        proceedAfterKeys();
    }

    /** The user was verified for several keys. */
    @Override
    public void onChoices(Authenticator authenticator, String[] keyIds) {
        setAuthenticator(null);
        keepKeys(keyIds);
        proceedAfterKeys();
    }

    /** Intentionally empty: a bundle result alone does not advance the authentication. */
    @Override
    public void onSuccess(Authenticator authenticator, Bundle bundle) {
    }

    @Override
    public void onError(Authenticator authenticator, int errorCode, String errorMessage) {
        setAuthenticator(null);
        AuthError authError = new AuthError(errorCode, errorMessage);
        SdkLogger.error(authError.getErrorCode() + " " + authError.getErrorMessage());
        finishWithError(wrapError(new Error(authError.getErrorCode(), authError.getErrorMessage())));
    }

    /**
     * The session reports a failure to each group before the caller hears of it and waits for the
     * answer; an authentication keeps nothing to update, so it answers at once.
     */
    @Override
    public void dispatch(int code, String message, ErrorCallback callback) {
        callback.onError(null);
    }

    /** Narrows keyList to the keys the authenticator named, when it named any of them. */
    private void keepKeys(String[] keyIds) {
        if (keyIds == null) {
            return;
        }
        List<String> named = Arrays.asList(keyIds);
        List<com.ixdario.uaf.offlineauth.AuthenticatorRecord> kept = new ArrayList<>();
        for (com.ixdario.uaf.offlineauth.AuthenticatorRecord record : keyList) {
            if (named.contains(keyIdOf(record))) {
                kept.add(record);
            }
        }
        if (!kept.isEmpty()) {
            keyList = kept;
        }
    }

    /** A new task on each run, as an AsyncTask runs only once. */
    protected void startSignTask() {
        signTask = new SignTask();
        signTask.execute();
    }

    /**
     * Hands the server data (or nothing) to the authenticator's capture and calls back when it is
     * done; prepare false winds the capture down.
     */
    protected void startAuthentication(String serverData, boolean prepare, Authenticator.CompletionCallback callback) {
        Bundle extras = null;
        if (serverData != null) {
            try {
                extras = ProcessorHub.getProcessor().parseResponseExtensions(serverData, currentAuthenticatorModel().getAaid());
            } catch (Exception e) {
                SdkLogger.error(SdkLogger.getStackTrace(e));
            }
        }
        getCurrentAuthenticator().prepareCapture(prepare, extras, callback);
    }

    /** Starts the session's capture again with the given data. */
    protected void verifyFingerprint(AuthenticatorSession session, Bundle extras) {
        try {
            session.start(extras);
        } catch (Exception e) {
            SdkLogger.error(SdkLogger.getStackTrace(e));
            getListener().onError(wrapError(Error.UNEXPECTED_ERROR));
        }
    }

    protected boolean allowsRetry() {
        return getContext2().needsRetry;
    }

    protected void finishWithError(Error error) {
        getListener().onError(error);
    }

    @Override
    public void cancelAuthenticationUI() {
        Authenticator authenticator = getActiveAuthenticator();
        if (authenticator != null) {
            authenticator.reset();
        }
    }

    protected AuthSessionEntry<AuthenticatorRecord> currentStep() {
        return getHandlers().get(currentIndex);
    }

    protected com.qualevik.fido.client.sdk.model.Authenticator currentAuthenticatorModel() {
        return currentStep().sessionEntry.getItem().getAuthenticatorInfo();
    }

    protected Authenticator getCurrentAuthenticator() {
        return currentStep().sessionEntry.getItem().getAuthenticator();
    }

    /** Attaches the current authenticator, so it must be called before the index moves. */
    protected Error wrapError(Error error) {
        return new Error(error, currentAuthenticatorModel());
    }

    /** The request's transaction when this AAID is the one the group picked to display it. */
    protected Transaction getTransaction() {
        AuthenticationRequest request = (AuthenticationRequest) getContext2().getCurrentMessage();
        if (request.transaction != null && request.transaction.length > 0
                && currentAuthenticatorModel().getAaid().equals(getContext().getPreferredAaid())) {
            return request.transaction[0];
        }
        return null;
    }

    private void setAuthenticator(Authenticator authenticator) {
        synchronized (authenticatorLock) {
            activeAuthenticator = authenticator;
        }
    }

    private Authenticator getActiveAuthenticator() {
        synchronized (authenticatorLock) {
            return activeAuthenticator;
        }
    }

    /**
     * Signs the current step's assertion with the first key left, off the main thread, then moves
     * to the next AAID or reports the entries.
     */
    protected class SignTask extends AsyncTask<Void, Void, Error> {

        @Override
        protected Error doInBackground(Void... params) {
            try {
                com.ixdario.uaf.offlineauth.AuthenticatorRecord key = keyList.get(0);
                AssertionProcessor processor = new SignAssertionProcessor(getContext2().finalChallenge,
                        keyIdOf(key), key.getToken(), getTransaction());
                List steps = new ArrayList<>(1);
                steps.add(currentStep());
                processor.process(steps);
            } catch (UafProcessingException e) {
                SdkLogger.error(String.valueOf(e.getError()));
                return e.getError();
            } catch (Throwable e) {
                SdkLogger.error(SdkLogger.getStackTrace(e));
                return Error.UNEXPECTED_ERROR;
            }
            return Error.NO_ERROR;
        }

        @Override
        protected void onPostExecute(Error result) {
            signTask = null;
            if (result.getCode() != 0) {
                finishWithError(wrapError(result));
                return;
            }
            currentIndex++;
            if (currentIndex < getAaids().length) {
                startStep();
            } else {
                getListener().onAuthenticatorsFound(getContext2().setIndex, new ResultHolder<AuthSessionEntry>(getHandlers()));
            }
        }

        @Override
        protected void onCancelled() {
            signTask = null;
        }
    }
}
