/*
 * Runs one FIDO UAF authentication for a stored user on Android and then removes that user's
 * enrolment from the device. startAuth fetches a request from the FIDO service on an AsyncTask,
 * waits for the result, stores it in authRequest and passes its token to the SDK's authenticate
 * call. The callback answers the SDK's account and authenticator prompts from stored preferences
 * and a fixed AAID list. It posts the SDK's message back to the service and reports the server's
 * answer to the SDK. Completion, authentication failure and the unmatched account and
 * authenticator cases all go to deregister2, which re-enrols, sends a deregistration request built
 * from stored values and finally wipes preferences, two stored keys and one file through
 * clearLocalState.
 */
package com.ixdario.uaf.offlineauth;

import android.content.Context;
import android.os.AsyncTask;

import com.qualevik.fido.client.sdk.core.IChooseAccountCallback;
import com.qualevik.fido.client.sdk.core.IChooseAuthenticatorCallback;
import com.qualevik.fido.client.sdk.core.IDisplayTransactionCallback;
import com.qualevik.fido.client.sdk.core.IFidoSdk;
import com.qualevik.fido.client.sdk.core.IUafAuthenticationCallback;
import com.qualevik.fido.client.sdk.core.IUafDeregistrationCallback;
import com.qualevik.fido.client.sdk.exception.UafProcessingException;
import com.qualevik.fido.client.sdk.model.AccountInfo;
import com.qualevik.fido.client.sdk.model.Authenticator;
import com.qualevik.fido.client.sdk.model.Transaction;
import com.qualevik.fido.client.sdk.ui.PagedUIAuthenticators;
import com.telletro.boc.authapp.exception.CommunicationsException;
import com.telletro.boc.authapp.exception.ServerError;
import com.telletro.boc.authapp.model.fidoid;

import java.util.concurrent.ExecutionException;

/**
 * Runs a UAF authentication for a stored user, then re-enrols, deregisters and clears local state.
 */
public class AuthFlow {

    /**
     * Nine-character tag assembled in the constructor by the same XOR chain method used for the
     * other fixed strings in this class.
     */
    private final String clientTag;

    /**
     * Created in startAuth only when the server returns a usable name and url. runAuthentication
     * reads its token, the completion callback replaces that token with the SDK's message before
     * posting it, and the failure callback sets it to null.
     */
    private ServiceParams authRequest;
    /**
     * Assigned only in the constructor, so within this class it is never null once an instance
     * exists, and the guard in startAuth passes.
     */
    private fidoid fidoIdentity;

    // AAIDs of the authenticators accepted in chooseAuthenticator
    private static final String[] authenticatorAaids;

    static {
        String[] aaids = new String[2];
        char[] firstChars = new char[9];
        firstChars[6] = (char) (0x3fcc ^ 0x3ffa);
        firstChars[8] = (char) (firstChars[6] ^ 7);
        firstChars[1] = (char) (firstChars[6] ^ 2);
        firstChars[5] = (char) (firstChars[8] ^ 1);
        firstChars[3] = (char) (firstChars[8] ^ 8);
        firstChars[2] = (char) (firstChars[3] ^ 9);
        firstChars[4] = (char) (firstChars[3] ^ 0x1a);
        firstChars[7] = (char) (firstChars[2] ^ 0);
        firstChars[0] = (char) (firstChars[8] ^ 0x75);
        // The value is matched with equalsIgnoreCase in chooseAuthenticator, so an AAID the SDK
        // reports in different letter case still counts as a match.
        aaids[0] = new String(firstChars).intern();
        char[] secondChars = new char[9];
        secondChars[1] = (char) (0x65a7 ^ 0x6593);
        secondChars[4] = (char) (secondChars[1] ^ 0x17);
        secondChars[5] = (char) (secondChars[4] ^ 0x13);
        secondChars[6] = (char) (secondChars[4] ^ 0x15);
        secondChars[7] = (char) (secondChars[5] ^ 0);
        secondChars[8] = (char) (secondChars[1] ^ 6);
        secondChars[2] = (char) (secondChars[1] ^ 4);
        secondChars[3] = (char) (secondChars[6] ^ 0xf);
        secondChars[0] = (char) (secondChars[7] ^ 0x74);
        aaids[1] = new String(secondChars).intern();
        // The static final field is assigned once, after both entries exist, so
        // chooseAuthenticator never sees a half-filled array.
        authenticatorAaids = aaids;
    }


    /**
     * Only builds the tag and the identity; no network or SDK call happens until startAuth is
     * invoked.
     */
    public AuthFlow(String username) {

        // Same seed-then-XOR construction as the static block; each index is assigned exactly
        // once.
        char[] chars = new char[9];
        chars[6] = (char) (0x43f5 ^ 0x43ba);
        chars[2] = (char) (chars[6] ^ 0x2c);
        chars[4] = (char) (chars[2] ^ 0x11);
        chars[8] = (char) (chars[2] ^ 0x13);
        chars[1] = (char) (chars[2] ^ 0xd);
        chars[7] = (char) (chars[8] ^ 4);
        chars[3] = (char) (chars[7] ^ 0x24);
        chars[0] = (char) (chars[4] ^ 0x17);
        chars[5] = (char) (chars[0] ^ 0);
        clientTag = new String(chars).intern();
        // The username is wrapped once here and reused by every startAuth call as the argument to
        // createAuthenticationMessage.
        fidoIdentity = new fidoid(username);
    }

    /**
     * Fetches an authentication request from the server and starts the UAF authentication.
     */
    public void startAuth() {

        if (fidoIdentity != null) {

            try {
                // execute() runs doInBackground on a worker thread, but get() waits for its
                // result. startAuth therefore returns only after the server call finishes, and the
                // caller's thread is held for that time.
                AppInfo appInfo = (AppInfo) new AsyncTask<Void, Void, AppInfo>() {

                    @Override
                    protected AppInfo doInBackground(Void... params) {
                        return doRequest(params);
                    }

                    protected AppInfo doRequest(Void... params) {
                        try {
                            // Both CommunicationsException and ServerError are logged and turned
                            // into null. The check below treats null the same as an incomplete
                            // reply.
                            return UafSdkManager.getFidoService().createAuthenticationMessage(fidoIdentity);

                        } catch (CommunicationsException e) {
                            e.printStackTrace();
                            return null;

                        } catch (ServerError e) {
                            e.printStackTrace();
                            return null;
                        }
                    }
                }.execute().get();
                // Authentication starts only when name and url are both non-null and non-empty.
                // For example, a reply with url "" is dropped: no SDK call, no deregistration and
                // no callback to anyone, so startAuth simply returns.
                if (appInfo != null && appInfo.getName() != null && appInfo.getName().length() > 0 &&
                        appInfo.getUrl() != null && appInfo.getUrl().length() > 0) {

                    // A new ServiceParams is made on each successful fetch, so a value left from
                    // an earlier run is replaced.
                    authRequest = new ServiceParams();

                    // The reply's name becomes the token, which is the message authenticate
                    // receives, and its url becomes the key that later travels with
                    // handleAuthentication.
                    authRequest.setToken(appInfo.getName());
                    authRequest.setKey(appInfo.getUrl());
                    // Must come after authRequest is filled, because runAuthentication reads
                    // authRequest.getToken() straight away.
                    runAuthentication();

                }

            } catch (InterruptedException e) {
                // An interrupted or failed wait is only logged, and startAuth returns without
                // starting authentication.
                e.printStackTrace();

            } catch (ExecutionException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Hands the current request token and one anonymous callback object to the SDK. The SDK then
     * drives the flow by calling chooseAccount, chooseAuthenticator and finally either the
     * completion or the failure method.
     */
    private void runAuthentication() {

        UafSdkManager.getFidoSdk().authenticate(
                authRequest.getToken(),
                new IUafAuthenticationCallback() {

                    @Override
                    public void onUafAuthenticationComplete(String message) {

                        // The SDK's response message replaces the server's request in the token
                        // field, while the key keeps the url from startAuth. handleAuthentication
                        // then receives both in one object.
                        authRequest.setToken(message);

                        try {
                            if (authRequest != null) {

                                // Same blocking AsyncTask pattern as in startAuth, this time
                                // inside the SDK callback, so this callback does not return until
                                // the server answers.
                                TimestampedToken token = (TimestampedToken) new AsyncTask<Void, Void, TimestampedToken>() {

                                    @Override
                                    protected TimestampedToken doInBackground(Void... params) {
                                        return doRequest(params);
                                    }

                                    protected TimestampedToken doRequest(Void... params) {

                                        try {
                                            // Posts the authentication response. Either exception
                                            // is logged and the method falls through to return
                                            // null.
                                            return UafSdkManager.getFidoService().handleAuthentication(authRequest);

                                        } catch (CommunicationsException e) {
                                            e.printStackTrace();

                                        } catch (ServerError e) {
                                            e.printStackTrace();
                                        }

                                        return null;
                                    }

                                }.execute().get();

                                // The SDK is told the result only when the server returned a
                                // token. A null token skips the notification but still reaches
                                // deregister2.
                                if (token != null) {

                                    // shortValue keeps only the low 16 bits of the timestamp. A
                                    // value up to 32767 arrives unchanged, while 40000, for
                                    // example, arrives as -25536.
                                    UafSdkManager.getFidoSdk().notifyUafResult(token.getId(), token.getTimestamp().shortValue());
                                }
                            }

                        } catch (InterruptedException e) {
                            e.printStackTrace();

                        } catch (ExecutionException e) {
                            e.printStackTrace();
                        }

                        // Runs after the server round trip whether it succeeded, returned null or
                        // threw, so even a successful authentication ends with the enrolment
                        // removed.
                        deregister2();
                    }

                    @Override
                    public void chooseAccount(AccountInfo[] accountInfo, IChooseAccountCallback callback) {

                        // The stored key is used as the account name to look for among the
                        // accounts the SDK offers.
                        String username = PreferenceHelper.getFioKey();
                        boolean found = false;

                        // A blank stored key fails the account choice at once with a fixed message
                        // and returns. Unlike the no-match case below, this path does not call
                        // deregister2.
                        if (PreferenceHelper.isNullOrBlank(username)) {
                            // The 53-character message is built from one seed char, with each
                            // other index XORed from an index set earlier in the block.
                            char[] chars = new char[53];
                            chars[50] = (char) (0xffffc72a ^ 0xffffc74f);
                            chars[32] = (char) (chars[50] ^ 0x4b);
                            chars[40] = (char) (chars[50] ^ 0x45);
                            chars[16] = (char) (chars[50] ^ 0x11);
                            chars[10] = (char) (chars[40] ^ 0x47);
                            chars[31] = (char) (chars[40] ^ 0x4e);
                            chars[1] = (char) (chars[40] ^ 0x4e);
                            chars[37] = (char) (chars[40] ^ 0x41);
                            chars[44] = (char) (chars[1] ^ 0x1c);
                            chars[33] = (char) (chars[50] ^ 0x45);
                            chars[30] = (char) (chars[40] ^ 0x4f);
                            chars[49] = (char) (chars[32] ^ 0x5a);
                            chars[29] = (char) (chars[32] ^ 0x47);
                            chars[47] = (char) (chars[49] ^ 0x1d);
                            chars[35] = (char) (chars[16] ^ 0x18);
                            chars[11] = (char) (chars[30] ^ 6);
                            chars[12] = (char) (chars[30] ^ 0x1c);
                            chars[0] = (char) (chars[33] ^ 0x69);
                            chars[21] = (char) (chars[50] ^ 0x2c);
                            chars[7] = (char) (chars[44] ^ 0x52);
                            chars[9] = (char) (chars[7] ^ 0x45);
                            chars[13] = (char) (chars[1] ^ 0x1a);
                            chars[2] = (char) (chars[32] ^ 0x58);
                            chars[45] = (char) (chars[44] ^ 0x17);
                            chars[14] = (char) (chars[33] ^ 0x52);
                            chars[48] = (char) (chars[2] ^ 5);
                            chars[20] = (char) (chars[35] ^ 0x4c);
                            chars[34] = (char) (chars[21] ^ 0x19);
                            chars[42] = (char) (chars[31] ^ 0xb);
                            chars[6] = (char) (chars[29] ^ 0xd);
                            chars[43] = (char) (chars[21] ^ 0x64);
                            chars[41] = (char) (chars[6] ^ 0x16);
                            chars[15] = (char) (chars[44] ^ 0x13);
                            chars[36] = (char) (chars[37] ^ 4);
                            chars[4] = (char) (chars[45] ^ 9);
                            chars[25] = (char) (chars[7] ^ 0x52);
                            chars[52] = (char) (chars[10] ^ 0x49);
                            chars[28] = (char) (chars[32] ^ 0x5a);
                            chars[22] = (char) (chars[13] ^ 0x1a);
                            chars[3] = (char) (chars[0] ^ 0x28);
                            chars[17] = (char) (chars[34] ^ 0x39);
                            chars[23] = (char) (chars[33] ^ 0x46);
                            chars[51] = (char) (chars[12] ^ 1);
                            chars[18] = (char) (chars[34] ^ 0x3f);
                            chars[19] = (char) (chars[40] ^ 0x4e);
                            chars[46] = (char) (chars[34] ^ 0x37);
                            chars[26] = (char) (chars[2] ^ 0x1b);
                            chars[38] = (char) (chars[19] ^ 0x1d);
                            chars[27] = (char) (chars[37] ^ 0);
                            chars[39] = (char) (chars[28] ^ 0x11);
                            chars[8] = (char) (chars[45] ^ 0x37);
                            chars[5] = (char) (chars[12] ^ 0x1a);
                            chars[24] = (char) (chars[1] ^ 1);
                            callback.onChooseAccountFailed(new String(chars).intern());
                            return;
                        }

                        // A null account array is treated like an empty one and falls through to
                        // the not-found path.
                        if (accountInfo != null) {

                            for (AccountInfo ai : accountInfo) {

                                // Matching ignores letter case, so a stored key "Alice" selects an
                                // account named "alice". Null entries are skipped, and break keeps
                                // onChooseAccountComplete to a single call for the first match.
                                if (ai != null && username.equalsIgnoreCase(ai.getUserName())) {
                                    found = true;
                                    callback.onChooseAccountComplete(ai);
                                    break;
                                }
                            }
                        }

                        // With no match, local enrolment data is removed first and only then is
                        // the failure reported to the SDK.
                        if (!found) {
                            deregister2();
                            // The 21-character failure message is built the same way, from one
                            // seed char and earlier indices.
                            char[] chars = new char[21];
                            chars[12] = (char) (0x1da4 ^ 0x1de5);
                            chars[3] = (char) (chars[12] ^ 0);
                            chars[18] = (char) (chars[12] ^ 0x23);
                            chars[20] = (char) (chars[12] ^ 0x24);
                            chars[7] = (char) (chars[18] ^ 0x17);
                            chars[19] = (char) (chars[20] ^ 9);
                            chars[6] = (char) (chars[20] ^ 0xa);
                            chars[13] = (char) (chars[3] ^ 0x37);
                            chars[4] = (char) (chars[13] ^ 0x15);
                            chars[11] = (char) (chars[20] ^ 0x45);
                            chars[17] = (char) (chars[18] ^ 3);
                            chars[0] = (char) (chars[19] ^ 0x22);
                            chars[16] = (char) (chars[19] ^ 0);
                            chars[10] = (char) (chars[0] ^ 0x3d);
                            chars[2] = (char) (chars[13] ^ 0x56);
                            chars[5] = (char) (chars[12] ^ 0x22);
                            chars[9] = (char) (chars[2] ^ 0x54);
                            chars[1] = (char) (chars[6] ^ 0);
                            chars[14] = (char) (chars[17] ^ 0);
                            chars[15] = (char) (chars[0] ^ 0x27);
                            chars[8] = (char) (chars[1] ^ 1);
                            callback.onChooseAccountFailed(new String(chars).intern());
                        }
                    }

                    // Only authenticator sets with exactly one member are considered, and a set is
                    // chosen when its AAID equals any entry of authenticatorAaids, ignoring case.
                    // The first such set in array order wins.
                    @Override
                    public void chooseAuthenticator(Authenticator[][] authenticator, IChooseAuthenticatorCallback callback) {

                        boolean found = false;

                        if (authenticator != null) {

                            for (Authenticator[] aa : authenticator) {

                                // Sets that combine several authenticators are skipped, even when
                                // one of their members has an accepted AAID.
                                if (aa.length == 1) {

                                    String aaid = aa[0].getAaid();

                                    for (String validAaid : authenticatorAaids) {

                                        // equalsIgnoreCase returns false for a null argument, so
                                        // an authenticator without an AAID simply does not match.
                                        if (validAaid.equalsIgnoreCase(aaid)) {
                                            found = true;
                                            callback.onChooseAuthenticatorComplete(aa);
                                            break;
                                        }
                                    }

                                    // The break above leaves only the AAID loop. This check leaves
                                    // the outer loop too, so onChooseAuthenticatorComplete is
                                    // called at most once.
                                    if (found) {
                                        break;
                                    }
                                }
                            }
                        }

                        // As in chooseAccount, deregister2 runs before the SDK is told that no
                        // authenticator was chosen.
                        if (!found) {
                            deregister2();
                            // The 27-character failure message comes from one seed char and XORs
                            // of indices set above.
                            char[] chars = new char[27];
                            chars[0] = (char) (0xffffb914 ^ 0xffffb95a);
                            chars[3] = (char) (chars[0] ^ 0xf);
                            chars[7] = (char) (chars[0] ^ 0x2b);
                            chars[9] = (char) (chars[0] ^ 0x3a);
                            chars[22] = (char) (chars[3] ^ 0x2d);
                            chars[17] = (char) (chars[22] ^ 0x4c);
                            chars[19] = (char) (chars[3] ^ 0x37);
                            chars[23] = (char) (chars[3] ^ 0x20);
                            chars[24] = (char) (chars[0] ^ 0x2c);
                            chars[5] = (char) (chars[7] ^ 0x11);
                            chars[20] = (char) (chars[19] ^ 0x17);
                            chars[12] = (char) (chars[22] ^ 0xd);
                            chars[1] = (char) (chars[23] ^ 0xe);
                            chars[8] = (char) (chars[0] ^ 0x20);
                            chars[2] = (char) (chars[22] ^ 0x4c);
                            chars[25] = (char) (chars[23] ^ 0xd);
                            chars[11] = (char) (chars[24] ^ 1);
                            chars[16] = (char) (chars[3] ^ 0x32);
                            chars[26] = (char) (chars[19] ^ 0x13);
                            chars[21] = (char) (chars[0] ^ 0x27);
                            chars[6] = (char) (chars[11] ^ 0xb);
                            chars[14] = (char) (chars[5] ^ 0x1b);
                            chars[4] = (char) (chars[6] ^ 0x1d);
                            chars[15] = (char) (chars[7] ^ 0x17);
                            chars[13] = (char) (chars[16] ^ 7);
                            chars[18] = (char) (chars[11] ^ 0x22);
                            chars[10] = (char) (chars[8] ^ 7);
                            callback.onChooseAuthenticatorFailed(new String(chars).intern());
                        }
                    }

                    // Does nothing and never calls the display callback.
                    @Override
                    public void displayTransaction(Transaction transaction, IDisplayTransactionCallback callback) {
                    }

                    // Does nothing with the paged authenticator list.
                    @Override
                    public void onPagedUIAuthenticatorsReady(PagedUIAuthenticators pagedUIAuthenticators) {
                    }

                    @Override
                    public void onUafAuthenticationFailed(com.qualevik.fido.client.sdk.core.Error error) {
                        // Clears the request before deregistering, so the stored request does not
                        // survive a failed authentication.
                        authRequest = null;
                        deregister2();
                    }
                }
        );
    }


    /**
     * Re-enrols, then deregisters the stored user (if any) and clears the local state.
     */
    private void deregister2() {

        // A failed reenrol is only logged, and deregistration and local clean-up continue
        // regardless.
        try {
            IFidoSdk sdk = UafSdkManager.getFidoSdk();
            // The first reenrol argument is a nine-character string assembled from a seed char and
            // XOR chains.
            char[] chars = new char[9];
            chars[4] = (char) (0x722b ^ 0x7208);
            chars[0] = (char) (chars[4] ^ 0x67);
            chars[8] = (char) (chars[0] ^ 0x76);
            chars[2] = (char) (chars[0] ^ 0x74);
            chars[1] = (char) (chars[8] ^ 6);
            chars[3] = (char) (chars[4] ^ 0x1a);
            chars[5] = (char) (chars[1] ^ 4);
            chars[7] = (char) (chars[3] ^ 9);
            chars[6] = (char) (chars[4] ^ 0x10);
            // The stored key and account id are read here, before clearLocalState sets them to
            // null, so this step has to run first.
            sdk.reenrol(new String(chars).intern(), PreferenceHelper.getFioKey(), PreferenceHelper.getAccountId());

        } catch (UafProcessingException e) {
            e.printStackTrace();
        }

        // A blank stored user name means there is no enrolment to deregister, and only the local
        // state is cleared.
        String userName = PreferenceHelper.getUserName();

        if (!PreferenceHelper.isNullOrBlank(userName)) {

            // The deregistration request is four fixed fragments with three stored values between
            // them: account id, session token and user name, in that order. Each fragment is built
            // from its own seed char.
            char[] openingChars = new char[62];
            openingChars[26] = (char) (0x2c47 ^ 0x2c7d);
            openingChars[41] = (char) (openingChars[26] ^ 0x55);
            openingChars[60] = (char) (openingChars[26] ^ 0);
            openingChars[10] = (char) (openingChars[26] ^ 0);
            openingChars[58] = (char) (openingChars[26] ^ 0x7e);
            openingChars[25] = (char) (openingChars[58] ^ 0x66);
            openingChars[21] = (char) (openingChars[10] ^ 0x5b);
            openingChars[15] = (char) (openingChars[21] ^ 0x17);
            openingChars[28] = (char) (openingChars[26] ^ 0x16);
            openingChars[59] = (char) (openingChars[41] ^ 0x4d);
            openingChars[22] = (char) (openingChars[59] ^ 0x48);
            openingChars[5] = (char) (openingChars[41] ^ 0xe);
            openingChars[9] = (char) (openingChars[5] ^ 0x43);
            openingChars[50] = (char) (openingChars[25] ^ 0x45);
            openingChars[37] = (char) (openingChars[15] ^ 0x46);
            openingChars[29] = (char) (openingChars[15] ^ 0x54);
            openingChars[2] = (char) (openingChars[59] ^ 0);
            openingChars[42] = (char) (openingChars[41] ^ 0x1f);
            openingChars[57] = (char) (openingChars[29] ^ 0x6b);
            openingChars[7] = (char) (openingChars[26] ^ 0x5f);
            openingChars[45] = (char) (openingChars[41] ^ 0x4d);
            openingChars[14] = (char) (openingChars[15] ^ 6);
            openingChars[17] = (char) (openingChars[14] ^ 0x4a);
            openingChars[40] = (char) (openingChars[59] ^ 0);
            openingChars[12] = (char) (openingChars[26] ^ 0x18);
            openingChars[8] = (char) (openingChars[17] ^ 0x48);
            openingChars[61] = (char) (openingChars[8] ^ 0x50);
            openingChars[43] = (char) (openingChars[50] ^ 0x45);
            openingChars[4] = (char) (openingChars[61] ^ 0x47);
            openingChars[27] = (char) (openingChars[15] ^ 0x47);
            openingChars[52] = (char) (openingChars[43] ^ 0xe);
            openingChars[11] = (char) (openingChars[21] ^ 0x1a);
            openingChars[34] = (char) (openingChars[11] ^ 9);
            openingChars[55] = (char) (openingChars[14] ^ 0);
            openingChars[38] = (char) (openingChars[4] ^ 0x18);
            openingChars[33] = (char) (openingChars[14] ^ 0x1f);
            openingChars[36] = (char) (openingChars[52] ^ 0x16);
            openingChars[32] = (char) (openingChars[12] ^ 0x4c);
            openingChars[31] = (char) (openingChars[38] ^ 0x14);
            openingChars[56] = (char) (openingChars[34] ^ 2);
            openingChars[3] = (char) (openingChars[60] ^ 0x52);
            openingChars[16] = (char) (openingChars[37] ^ 0x12);
            openingChars[24] = (char) (openingChars[56] ^ 2);
            openingChars[30] = (char) (openingChars[3] ^ 5);
            openingChars[54] = (char) (openingChars[14] ^ 0x11);
            openingChars[0] = (char) (openingChars[42] ^ 0x2b);
            openingChars[49] = (char) (openingChars[25] ^ 0x47);
            openingChars[46] = (char) (openingChars[60] ^ 0x7e);
            openingChars[20] = (char) (openingChars[0] ^ 0x36);
            openingChars[18] = (char) (openingChars[16] ^ 0x59);
            openingChars[13] = (char) (openingChars[21] ^ 0x14);
            openingChars[1] = (char) (openingChars[55] ^ 0xb);
            openingChars[44] = (char) (openingChars[46] ^ 0x7e);
            openingChars[48] = (char) (openingChars[24] ^ 0);
            openingChars[47] = (char) (openingChars[59] ^ 0x47);
            openingChars[35] = (char) (openingChars[60] ^ 0x18);
            openingChars[39] = (char) (openingChars[55] ^ 0x5c);
            openingChars[6] = (char) (openingChars[32] ^ 0xa);
            openingChars[19] = (char) (openingChars[22] ^ 0x48);
            openingChars[51] = (char) (openingChars[8] ^ 0x50);
            openingChars[23] = (char) (openingChars[32] ^ 1);
            openingChars[53] = (char) (openingChars[37] ^ 0x12);
            String opening = new String(openingChars).intern();
            // Read before clearLocalState runs, since it is cleared there.
            String accountId = PreferenceHelper.getAccountId();
            char[] afterAccountIdChars = new char[30];
            afterAccountIdChars[25] = (char) (0x33ad ^ 0x33c4);
            afterAccountIdChars[1] = (char) (afterAccountIdChars[25] ^ 0x14);
            afterAccountIdChars[12] = (char) (afterAccountIdChars[1] ^ 0x1e);
            afterAccountIdChars[6] = (char) (afterAccountIdChars[1] ^ 9);
            afterAccountIdChars[29] = (char) (afterAccountIdChars[25] ^ 0x4b);
            afterAccountIdChars[10] = (char) (afterAccountIdChars[6] ^ 0);
            afterAccountIdChars[26] = (char) (afterAccountIdChars[25] ^ 0xd);
            afterAccountIdChars[3] = (char) (afterAccountIdChars[25] ^ 0x4b);
            afterAccountIdChars[22] = (char) (afterAccountIdChars[1] ^ 0x5f);
            afterAccountIdChars[18] = (char) (afterAccountIdChars[29] ^ 0);
            afterAccountIdChars[8] = (char) (afterAccountIdChars[26] ^ 1);
            afterAccountIdChars[7] = (char) (afterAccountIdChars[3] ^ 0x4a);
            afterAccountIdChars[23] = (char) (afterAccountIdChars[22] ^ 0x43);
            afterAccountIdChars[24] = (char) (afterAccountIdChars[7] ^ 9);
            afterAccountIdChars[16] = (char) (afterAccountIdChars[6] ^ 6);
            afterAccountIdChars[5] = (char) (afterAccountIdChars[18] ^ 0x57);
            afterAccountIdChars[17] = (char) (afterAccountIdChars[22] ^ 0x51);
            afterAccountIdChars[21] = (char) (afterAccountIdChars[8] ^ 0x1e);
            afterAccountIdChars[9] = (char) (afterAccountIdChars[10] ^ 0x1a);
            afterAccountIdChars[0] = (char) (afterAccountIdChars[25] ^ 0x4b);
            afterAccountIdChars[13] = (char) (afterAccountIdChars[0] ^ 0x43);
            afterAccountIdChars[20] = (char) (afterAccountIdChars[6] ^ 0x2f);
            afterAccountIdChars[11] = (char) (afterAccountIdChars[3] ^ 0x4b);
            afterAccountIdChars[19] = (char) (afterAccountIdChars[17] ^ 0x49);
            afterAccountIdChars[14] = (char) (afterAccountIdChars[23] ^ 0x15);
            afterAccountIdChars[27] = (char) (afterAccountIdChars[7] ^ 0x4a);
            afterAccountIdChars[4] = (char) (afterAccountIdChars[3] ^ 0x43);
            afterAccountIdChars[2] = (char) (afterAccountIdChars[29] ^ 0xe);
            afterAccountIdChars[15] = (char) (afterAccountIdChars[27] ^ 0x4d);
            afterAccountIdChars[28] = (char) (afterAccountIdChars[19] ^ 0);
            String afterAccountId = new String(afterAccountIdChars).intern();
            // Read before clearLocalState runs, since it is cleared there.
            String sessionToken = PreferenceHelper.getSessionToken();
            char[] afterSessionTokenChars = new char[11];
            afterSessionTokenChars[6] = (char) (0xffffaf35 ^ 0xffffaf7c);
            afterSessionTokenChars[8] = (char) (afterSessionTokenChars[6] ^ 0x6b);
            afterSessionTokenChars[9] = (char) (afterSessionTokenChars[8] ^ 0x18);
            afterSessionTokenChars[1] = (char) (afterSessionTokenChars[9] ^ 0x16);
            afterSessionTokenChars[0] = (char) (afterSessionTokenChars[8] ^ 0);
            afterSessionTokenChars[2] = (char) (afterSessionTokenChars[0] ^ 0);
            afterSessionTokenChars[5] = (char) (afterSessionTokenChars[8] ^ 0x5b);
            afterSessionTokenChars[3] = (char) (afterSessionTokenChars[8] ^ 0x49);
            afterSessionTokenChars[10] = (char) (afterSessionTokenChars[3] ^ 0x49);
            afterSessionTokenChars[7] = (char) (afterSessionTokenChars[9] ^ 0x7e);
            afterSessionTokenChars[4] = (char) (afterSessionTokenChars[8] ^ 0x47);
            String afterSessionToken = new String(afterSessionTokenChars).intern();
            String storedUserName = PreferenceHelper.getUserName();
            char[] closingChars = new char[5];
            closingChars[4] = (char) (0x2025 ^ 0x2078);
            closingChars[3] = (char) (closingChars[4] ^ 0x20);
            closingChars[0] = (char) (closingChars[4] ^ 0x7f);
            closingChars[2] = (char) (closingChars[0] ^ 0x7f);
            closingChars[1] = (char) (closingChars[2] ^ 0x20);
            // String concatenation writes a null account id or session token as the text "null";
            // it does not throw.
            String requestParams = opening + accountId + afterAccountId + sessionToken + afterSessionToken
                    + storedUserName + new String(closingChars).intern();

            // Both outcomes clear local state, so device data is wiped even when the SDK reports a
            // failed deregistration. Clearing happens only inside the callback, so the stored
            // values stay available until the SDK has answered.
            UafSdkManager.getFidoSdk().deregister(requestParams, new IUafDeregistrationCallback() {

                @Override
                public void onUafDeregistrationComplete() {
                    clearLocalState();
                }

                @Override
                public void onUafDeregistrationFailed(int i, String s) {
                    clearLocalState();
                }
            });

        } else {
            // With no stored user name, the SDK is not asked to deregister and local data is
            // cleared at once.
            clearLocalState();
        }
    }


    /**
     * Wipes everything this flow relies on: stored preference values, two keys held by
     * RsaKeyManager and one app-private file. After it runs, chooseAccount fails on the blank-key
     * path until new values are stored.
     */
    private void clearLocalState() {

        PreferenceHelper.setFioKey(null);
        PreferenceHelper.setUserName(null);
        PreferenceHelper.setDeviceName(null);
        PreferenceHelper.setAccountId(null);
        PreferenceHelper.setSessionToken(null);
        // The failure count is reset to -1, not 0.
        PreferenceHelper.setFailureCount(-1);

        // Alias of the first key to delete, built as a 12-character string from a seed char and
        // earlier indices.
        char[] firstKeyChars = new char[12];
        firstKeyChars[4] = (char) (0xffffec20 ^ 0xffffec7f);
        firstKeyChars[1] = (char) (firstKeyChars[4] ^ 0x10);
        firstKeyChars[7] = (char) (firstKeyChars[1] ^ 0xe);
        firstKeyChars[6] = (char) (firstKeyChars[4] ^ 0xc);
        firstKeyChars[10] = (char) (firstKeyChars[1] ^ 0xa);
        firstKeyChars[8] = (char) (firstKeyChars[10] ^ 0x1a);
        firstKeyChars[11] = (char) (firstKeyChars[6] ^ 0xa);
        firstKeyChars[9] = (char) (firstKeyChars[8] ^ 0x14);
        firstKeyChars[2] = (char) (firstKeyChars[11] ^ 0xd);
        firstKeyChars[0] = (char) (firstKeyChars[1] ^ 0x1f);
        firstKeyChars[3] = (char) (firstKeyChars[6] ^ 3);
        firstKeyChars[5] = (char) (firstKeyChars[8] ^ 0xd);
        RsaKeyManager.deleteKey(new String(firstKeyChars).intern());
        // Alias of the second key, built as a 10-character string in the same way.
        char[] secondKeyChars = new char[10];
        secondKeyChars[6] = (char) (0xffff8a9b ^ 0xffff8ac4);
        secondKeyChars[9] = (char) (secondKeyChars[6] ^ 6);
        secondKeyChars[4] = (char) (secondKeyChars[6] ^ 0xc);
        secondKeyChars[0] = (char) (secondKeyChars[6] ^ 0x10);
        secondKeyChars[3] = (char) (secondKeyChars[9] ^ 0xb);
        secondKeyChars[2] = (char) (secondKeyChars[9] ^ 6);
        secondKeyChars[5] = (char) (secondKeyChars[4] ^ 0x12);
        secondKeyChars[8] = (char) (secondKeyChars[9] ^ 0x1c);
        secondKeyChars[1] = (char) (secondKeyChars[5] ^ 0x15);
        secondKeyChars[7] = (char) (secondKeyChars[5] ^ 0xa);
        RsaKeyManager.deleteKey(new String(secondKeyChars).intern());

        // UafSdkManager must already hold an application context, or the file deletion below cannot
        // run.
        Context appContext = UafSdkManager.getAppContext();
        // Nine-character file name, built from a seed char and XOR chains.
        char[] fileNameChars = new char[9];
        fileNameChars[6] = (char) (0xffffb1cb ^ 0xffffb184);
        fileNameChars[1] = (char) (fileNameChars[6] ^ 0x21);
        fileNameChars[3] = (char) (fileNameChars[1] ^ 0x3e);
        fileNameChars[8] = (char) (fileNameChars[3] ^ 0x20);
        fileNameChars[2] = (char) (fileNameChars[1] ^ 0xd);
        fileNameChars[4] = (char) (fileNameChars[2] ^ 0x11);
        fileNameChars[0] = (char) (fileNameChars[3] ^ 0x35);
        fileNameChars[7] = (char) (fileNameChars[3] ^ 0x24);
        fileNameChars[5] = (char) (fileNameChars[2] ^ 6);
        // Context.deleteFile removes the named file from the app's private files directory and
        // returns false if it is absent; the result is ignored here.
        appContext.deleteFile(new String(fileNameChars).intern());
    }
}
