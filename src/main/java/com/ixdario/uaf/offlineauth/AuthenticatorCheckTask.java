/*
 * Checks on a background thread which authenticator groups the server accepts, then asks the UAF
 * client SDK which authenticators the device has and reports the groups the device can fully
 * satisfy. fetchAuthenticatorStatus calls the server and wraps either its response or a server or
 * communications error in a RelyingPartyResponse. handleResponse runs on the UI thread: it
 * forwards an error, or otherwise starts discovery. The discovery callback drops two fixed AAIDs,
 * matches the rest against each server group, and reports the matched groups through the result
 * callback or AUTHENTICATOR_NOT_FOUND through the error callback. Both callbacks are read only
 * when results arrive, so they must be set before execute, and a null callback silently drops its
 * outcome.
 */
package com.ixdario.uaf.offlineauth;

import android.os.AsyncTask;

import com.qualevik.fido.client.sdk.core.IUafDiscoverCallback;
import com.qualevik.fido.client.sdk.model.Authenticator;
import com.qualevik.fido.client.sdk.model.DiscoveryData;
import com.telletro.boc.authapp.exception.CommunicationsException;
import com.telletro.boc.authapp.exception.ServerError;
import com.telletro.boc.authapp.model.FioCheckAuthenticatorAvailableResponse;
import com.telletro.boc.authapp.model.RelyingPartyResponse;
import com.telletro.boc.authapp.task.IOperationErrorCallback;

import java.util.ArrayList;
import java.util.List;

public class AuthenticatorCheckTask extends AsyncTask<Void, Void, RelyingPartyResponse<FioCheckAuthenticatorAvailableResponse>> {
    /**
     * Receives the matched AAID groups; it is called only when at least one group matched.
     */
    private AuthenticatorsCallback resultCallback;
    /**
     * Receives server, communication, discovery and no-match errors; when it is null those
     * outcomes are dropped.
     */
    private IOperationErrorCallback errorCallback;

    @Override
    protected RelyingPartyResponse<FioCheckAuthenticatorAvailableResponse> doInBackground(Void... voids) {
        // Runs off the UI thread, so the blocking server call happens here rather than in
        // handleResponse.
        return fetchAuthenticatorStatus(voids);
    }

    @Override
    protected void onPostExecute(RelyingPartyResponse<FioCheckAuthenticatorAvailableResponse> result) {
        // Runs on the UI thread after doInBackground returns, which is where discovery gets
        // started.
        handleResponse(result);
    }

    public IOperationErrorCallback getErrorCallback() {
        return errorCallback;
    }

    public void setErrorCallback(IOperationErrorCallback errorCallback) {
        this.errorCallback = errorCallback;
    }

    public AuthenticatorsCallback getResultCallback() {
        return resultCallback;
    }

    public void setResultCallback(AuthenticatorsCallback resultCallback) {
        this.resultCallback = resultCallback;
    }

    /**
     * ServerError and CommunicationsException become error responses, so handleResponse sees them
     * through isSuccessful; any other exception is not caught here.
     */
    protected RelyingPartyResponse<FioCheckAuthenticatorAvailableResponse> fetchAuthenticatorStatus(Void... params) {
        try {
            FioCheckAuthenticatorAvailableResponse response = UafSdkManager.getFidoService().checkAuthenticatorAvailable();
            return new RelyingPartyResponse<>(response);
        } catch (ServerError e) {
            return new RelyingPartyResponse<>(e.getError());
        } catch (CommunicationsException e) {
            return new RelyingPartyResponse<>(e.getError());
        }
    }

    protected void handleResponse(RelyingPartyResponse<FioCheckAuthenticatorAvailableResponse> result) {
        super.onPostExecute(result);

        if (!result.isSuccessful()) {
            if (getErrorCallback() != null) {
                getErrorCallback().onError(result.getError());
            }
        } else {
            // Captured as final so the anonymous discovery callback can read the server's AAID
            // groups when discovery completes later.
            final FioCheckAuthenticatorAvailableResponse algorithmicResponse = result.getResponse();

            IUafDiscoverCallback uafDiscoverCallback = new IUafDiscoverCallback() {
                @Override
                public void onUafDiscoverComplete(DiscoveryData discoveryData) {
                    Authenticator[] availableAuthenticators;

                    List<List<String>> validAAIDS = new ArrayList<>();

                    availableAuthenticators = discoveryData.getAvailableAuthenticators();

                    ArrayList<Authenticator> filteredAuthenticators = new ArrayList<Authenticator>();
                    boolean isMatched = false;
                    // An authenticator is kept only if its AAID equals neither of the two strings
                    // built below; getAaid must not return null or equals throws.
                    for (Authenticator authenticator : availableAuthenticators) {
                        String aaid = authenticator.getAaid();
                        // Assembles the first excluded AAID character by character; each slot
                        // after the first is XOR'd from an earlier one, so the assignment order
                        // must be kept.
                        char[] firstAaidChars = new char[9];
                        firstAaidChars[3] = (char) (0x14f5 ^ 0x14cc);
                        firstAaidChars[1] = (char) (firstAaidChars[3] ^ 0xd);
                        firstAaidChars[0] = (char) (firstAaidChars[1] ^ 0x70);
                        firstAaidChars[8] = (char) (firstAaidChars[0] ^ 0x75);
                        firstAaidChars[7] = (char) (firstAaidChars[1] ^ 4);
                        firstAaidChars[2] = (char) (firstAaidChars[3] ^ 9);
                        firstAaidChars[5] = (char) (firstAaidChars[2] ^ 0);
                        firstAaidChars[4] = (char) (firstAaidChars[2] ^ 0x13);
                        firstAaidChars[6] = (char) (firstAaidChars[1] ^ 5);
                        if (!aaid.equals(new String(firstAaidChars).intern())) {
                            // Assembles the second excluded AAID the same way; it is only compared
                            // when the first one did not match.
                            char[] secondAaidChars = new char[9];
                            secondAaidChars[1] = (char) (0xffff8f20 ^ 0xffff8f14);
                            secondAaidChars[8] = (char) (secondAaidChars[1] ^ 6);
                            secondAaidChars[3] = (char) (secondAaidChars[1] ^ 0xd);
                            secondAaidChars[4] = (char) (secondAaidChars[8] ^ 0x11);
                            secondAaidChars[7] = (char) (secondAaidChars[3] ^ 9);
                            secondAaidChars[0] = (char) (secondAaidChars[3] ^ 0x7d);
                            secondAaidChars[2] = (char) (secondAaidChars[3] ^ 9);
                            secondAaidChars[6] = (char) (secondAaidChars[3] ^ 8);
                            secondAaidChars[5] = (char) (secondAaidChars[0] ^ 0x74);
                            if (!authenticator.getAaid().equals(new String(secondAaidChars).intern()))
                                filteredAuthenticators.add(authenticator);
                        }
                    }

                    // Copies the kept authenticators into an array for the matching loop below.
                    Authenticator[] remainingAuthenticators = new Authenticator[filteredAuthenticators.size()];
                    for (int i = 0; i < filteredAuthenticators.size(); i++) {
                        remainingAuthenticators[i] = filteredAuthenticators.get(i);
                    }
                    if (algorithmicResponse != null && algorithmicResponse.getAaids() != null) {
                        List<List<String>> serverAAIDS = algorithmicResponse.getAaids();
                        // A group is valid when count reaches its size, where count is the number
                        // of (group entry, kept authenticator) pairs with equal AAIDs. Example:
                        // group [A, B] against kept A, B, C gives count 2 and size 2, so it is
                        // added; against A, C it gives 1 and is skipped. An empty group gives 0 ==
                        // 0 and is added.
                        for (int i = 0; i < serverAAIDS.size(); i++) {
                            int count = 0;
                            for (int j = 0; j < serverAAIDS.get(i).size(); j++) {
                                for (Authenticator authenticator : remainingAuthenticators) {
                                    if (authenticator.getAaid().equals(serverAAIDS.get(i).get(j)))
                                        count++;
                                }
                            }
                            if (count == serverAAIDS.get(i).size()) {
                                validAAIDS.add(serverAAIDS.get(i));
                                isMatched = true;
                            }
                        }
                    }

                    // Also reached when the server sent no response or no AAID list.
                    if (!isMatched) {
                        if (getErrorCallback() != null) {
                            getErrorCallback().onError(com.telletro.boc.authapp.model.Error.AUTHENTICATOR_NOT_FOUND);
                        }
                    } else {
                        if (getResultCallback() != null) {
                            // The boolean is always true here, because this branch requires
                            // isMatched.
                            getResultCallback().onAuthenticatorsFound(isMatched, validAAIDS);
                        }
                    }
                }

                @Override
                public void onUafDiscoverFailed(int errorCode, String errorMessage) {
                    if (getErrorCallback() != null) {
                        getErrorCallback().onError(new com.telletro.boc.authapp.model.Error(errorCode, errorMessage));
                    }
                }
            };
            // Discovery completes asynchronously, and the callbacks above run when the SDK reports
            // back.
            UafSdkManager.getFidoSdk().discover(uafDiscoverCallback);
        }
    }

    public interface AuthenticatorsCallback {
        /**
         * Receives the server AAID groups whose entries were all found among the kept
         * authenticators, in server order.
         */
        void onAuthenticatorsFound(boolean result, List<List<String>> validAAIDS);
    }
}
