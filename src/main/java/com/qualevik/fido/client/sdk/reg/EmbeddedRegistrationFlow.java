/*
 * Registers a list of embedded authenticators one at a time by walking an index over the AAIDs
 * held by the base registration processor. For each AAID it creates a random key ID and builds an
 * options bundle. It then either starts the authenticator directly or hands a paged UI object to
 * the listener, and the authenticator reports back through the AuthCallback methods. A message
 * callback launches a background task that sends the key registration for the current entry. The
 * task's result either advances to the next AAID, reports all entries after the last one, or
 * reports an error. A later dispatch call writes the key data of the handled entries into their
 * authenticators, and the index, pending task and active authenticator are the state shared across
 * all these steps.
 */
package com.qualevik.fido.client.sdk.reg;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;

import com.qualevik.fido.client.sdk.core.Error;
import com.qualevik.fido.client.sdk.core.IFidoSdk;
import com.qualevik.fido.client.sdk.discovery.AuthenticatorGroup;
import com.qualevik.fido.client.sdk.discovery.EmbeddedManager;
import com.qualevik.fido.client.sdk.discovery.RegistrationOperation;
import com.qualevik.fido.client.sdk.discovery.RegistrationContext;
import com.qualevik.fido.client.sdk.discovery.ResultHolder;
import com.qualevik.fido.client.sdk.discovery.UafOperation;
import com.qualevik.fido.client.sdk.discovery.UafClient;
import com.qualevik.fido.client.sdk.exception.UafProcessingException;
import com.qualevik.fido.client.sdk.model.RegistrationRequest;
import com.qualevik.fido.client.sdk.attestation.ConfigStore;
import com.qualevik.fido.client.sdk.attestation.ProcessorHub;
import com.qualevik.fido.client.sdk.uaf.UafMessageUtils;
import com.qualevik.fido.client.sdk.ui.RegistrationPagedUIAuthenticator;
import com.qualevik.sdk.authenticator.Authenticator;
import com.qualevik.sdk.authenticator.exception.AdosModeNotProvidedException;
import com.ixdario.uaf.offlineauth.AuthError;
import com.ixdario.uaf.offlineauth.AuthenticatorRecord;
import com.ixdario.uaf.offlineauth.CryptoUtils;
import com.ixdario.uaf.offlineauth.OtpTimeStepStore;
import com.ixdario.uaf.offlineauth.SdkLogger;
import com.ixdario.uaf.offlineauth.SdkSession;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Extends the generic registration processor with the discovery package's AuthenticatorRecord as
 * entry type. It acts as the callback receiver for every authenticator it starts, since
 * runRegistration passes this object both to authenticate and to the paged UI.
 */
public class EmbeddedRegistrationFlow extends RegistrationProcessor<com.qualevik.fido.client.sdk.discovery.AuthenticatorRecord> implements Authenticator.AuthCallback {

    /**
     * Sends the registration of the current entry off the main thread. AsyncTask runs
     * doInBackground on a worker thread and runs onPostExecute or onCancelled on the main thread,
     * so the index change and listener calls in onTaskResult happen on the main thread.
     */
    protected class RegistrationTask extends AsyncTask<Void, Object, Error> {
        /**
         * Delegates all work to executeRegistration, whose returned Error becomes the argument
         * that AsyncTask later passes to onPostExecute.
         */
        @Override
        protected Error doInBackground(Void... voidArr) {
            return executeRegistration(voidArr);
        }

        /**
         * Receives the Error produced by doInBackground on the main thread and hands it to
         * onTaskResult, which decides whether to advance to the next AAID or report the failure.
         */
        @Override
        protected void onPostExecute(Error error) {
            onTaskResult(error);
        }

        /**
         * AsyncTask calls this instead of onPostExecute after a cancel, so only the task reference
         * is cleared here. The index stays where it was and the listener is not told anything by
         * this method.
         */
        @Override
        protected void onCancelled() {
            registrationTask = null;
        }

        /**
         * Maps the outcome of sendRegistrationRequest to an Error. A normal return gives NO_ERROR,
         * a UafProcessingException gives the error it carries, and any other Throwable gives
         * UNEXPECTED_ERROR. Nothing escapes the task, so every failure reaches onTaskResult as a
         * value rather than as an exception.
         */
        protected Error executeRegistration(Void... voidArr) {
            try {
                // Anything thrown from the handler lands in one of the two catch blocks below.
                sendRegistrationRequest();
            } catch (UafProcessingException e) {
                // Assembles the log prefix for a processing failure one character at a time. The
                // exception's error value and a one-character suffix are appended to it below
                // before logging.
                char[] cArr = new char[38];
                cArr[33] = (char) (28018 ^ 27933);
                cArr[32] = (char) (cArr[33] ^ 29);
                cArr[6] = (char) (cArr[32] ^ 1);
                cArr[8] = (char) (cArr[6] ^ 83);
                cArr[36] = (char) (cArr[6] ^ 83);
                cArr[10] = (char) (cArr[8] ^ 69);
                cArr[30] = (char) (cArr[10] ^ 32);
                cArr[26] = (char) (cArr[6] ^ 22);
                cArr[17] = (char) (cArr[6] ^ 7);
                cArr[37] = (char) (cArr[32] ^ 41);
                cArr[14] = (char) (cArr[8] ^ 84);
                cArr[0] = (char) (cArr[36] ^ 102);
                cArr[31] = (char) (cArr[37] ^ 41);
                cArr[29] = (char) (cArr[31] ^ 82);
                cArr[24] = (char) (cArr[29] ^ 73);
                cArr[4] = (char) (cArr[37] ^ 55);
                cArr[15] = (char) (cArr[4] ^ 30);
                cArr[2] = (char) (cArr[4] ^ 2);
                cArr[20] = (char) (cArr[2] ^ 0);
                cArr[16] = (char) (cArr[0] ^ 39);
                cArr[18] = (char) (cArr[16] ^ 8);
                cArr[21] = (char) (cArr[36] ^ 0);
                cArr[7] = (char) (cArr[6] ^ 22);
                cArr[9] = (char) (cArr[20] ^ 28);
                cArr[35] = (char) (cArr[4] ^ 86);
                cArr[5] = (char) (cArr[0] ^ 47);
                cArr[25] = (char) (cArr[24] ^ 5);
                cArr[13] = (char) (cArr[15] ^ 1);
                cArr[27] = (char) (cArr[29] ^ 68);
                cArr[34] = (char) (cArr[27] ^ 22);
                cArr[1] = (char) (cArr[34] ^ 27);
                cArr[3] = (char) (cArr[9] ^ 19);
                cArr[12] = (char) (cArr[9] ^ 27);
                cArr[19] = (char) (cArr[26] ^ 10);
                cArr[28] = (char) (cArr[30] ^ 107);
                cArr[23] = (char) (cArr[18] ^ 8);
                cArr[22] = (char) (cArr[7] ^ 3);
                cArr[11] = (char) (cArr[27] ^ 3);
                SdkLogger.error(new String(cArr).intern()
                        + String.valueOf(e.getError())
                        + new String(new char[]{(char) (28084 ^ 28137)}).intern());
                // Returns the exception's own error so that onTaskResult reports that specific
                // cause rather than a generic one.
                return e.getError();
            } catch (Throwable th) {
                // Builds a fixed message for the unexpected case. The stack trace is logged as a
                // separate entry right after it.
                char[] cArr2 = new char[46];
                cArr2[28] = (char) (57140 ^ 57176);
                cArr2[36] = (char) (cArr2[28] ^ 5);
                cArr2[45] = (char) (cArr2[36] ^ 71);
                cArr2[24] = (char) (cArr2[45] ^ 72);
                cArr2[13] = (char) (cArr2[45] ^ 65);
                cArr2[11] = (char) (cArr2[45] ^ 70);
                cArr2[40] = (char) (cArr2[24] ^ 7);
                cArr2[25] = (char) (cArr2[36] ^ 0);
                cArr2[21] = (char) (cArr2[40] ^ 15);
                cArr2[44] = (char) (cArr2[28] ^ 2);
                cArr2[37] = (char) (cArr2[45] ^ 93);
                cArr2[18] = (char) (cArr2[28] ^ 25);
                cArr2[7] = (char) (cArr2[44] ^ 1);
                cArr2[32] = (char) (cArr2[28] ^ 76);
                cArr2[12] = (char) (cArr2[32] ^ 82);
                cArr2[23] = (char) (cArr2[37] ^ 83);
                cArr2[19] = (char) (cArr2[44] ^ 28);
                cArr2[38] = (char) (cArr2[25] ^ 29);
                cArr2[10] = (char) (cArr2[38] ^ 0);
                cArr2[1] = (char) (cArr2[23] ^ 88);
                cArr2[39] = (char) (cArr2[13] ^ 29);
                cArr2[2] = (char) (cArr2[10] ^ 23);
                cArr2[42] = (char) (cArr2[25] ^ 0);
                cArr2[4] = (char) (cArr2[11] ^ 24);
                cArr2[15] = (char) (cArr2[36] ^ 7);
                cArr2[8] = (char) (cArr2[11] ^ 6);
                cArr2[0] = (char) (cArr2[4] ^ 53);
                cArr2[41] = (char) (cArr2[21] ^ 26);
                cArr2[31] = (char) (cArr2[41] ^ 17);
                cArr2[6] = (char) (cArr2[41] ^ 29);
                cArr2[27] = (char) (cArr2[19] ^ 19);
                cArr2[33] = (char) (cArr2[13] ^ 29);
                cArr2[5] = (char) (cArr2[27] ^ 21);
                cArr2[20] = (char) (cArr2[33] ^ 27);
                cArr2[16] = (char) (cArr2[45] ^ 14);
                cArr2[9] = (char) (cArr2[36] ^ 73);
                cArr2[17] = (char) (cArr2[12] ^ 22);
                cArr2[43] = (char) (cArr2[17] ^ 11);
                cArr2[29] = (char) (cArr2[23] ^ 73);
                cArr2[14] = (char) (cArr2[33] ^ 5);
                cArr2[22] = (char) (cArr2[12] ^ 21);
                cArr2[35] = (char) (cArr2[37] ^ 20);
                cArr2[3] = (char) (cArr2[35] ^ 2);
                cArr2[30] = (char) (cArr2[20] ^ 26);
                cArr2[26] = (char) (cArr2[30] ^ 29);
                cArr2[34] = (char) (cArr2[3] ^ 0);
                SdkLogger.error(new String(cArr2).intern());
                SdkLogger.error(SdkLogger.getStackTrace(th));
                return Error.UNEXPECTED_ERROR;
            }
            // Reached only when sendRegistrationRequest returned without throwing.
            return Error.NO_ERROR;
        }

        /**
         * Clears the task reference first so that a fresh task can start for the next AAID, then
         * branches on the error code. Example with three AAIDs: a success at index 1 moves the
         * index to 2 and restarts the flow. A success at index 2 moves it to 3, which equals the
         * length, so the listener receives all entries together with the session index.
         */
        protected void onTaskResult(Error error) {
            registrationTask = null;
            // Assembles a fixed debug message that is logged for every task result, whether it
            // succeeded or failed.
            char[] cArr = new char[34];
            cArr[1] = (char) (42343 ^ 42254);
            cArr[4] = (char) (cArr[1] ^ 5);
            cArr[5] = (char) (cArr[4] ^ 5);
            cArr[9] = (char) (cArr[5] ^ 59);
            cArr[18] = (char) (cArr[9] ^ 59);
            cArr[32] = (char) (cArr[4] ^ 24);
            cArr[31] = (char) (cArr[32] ^ 1);
            cArr[23] = (char) (cArr[5] ^ 6);
            cArr[16] = (char) (cArr[32] ^ 21);
            cArr[20] = (char) (cArr[23] ^ 1);
            cArr[12] = (char) (cArr[18] ^ 0);
            cArr[11] = (char) (cArr[5] ^ 14);
            cArr[2] = (char) (cArr[5] ^ 7);
            cArr[27] = (char) (cArr[12] ^ 12);
            cArr[0] = (char) (cArr[27] ^ 35);
            cArr[7] = (char) (cArr[18] ^ 12);
            cArr[17] = (char) (cArr[20] ^ 26);
            cArr[21] = (char) (cArr[2] ^ 78);
            cArr[6] = (char) (cArr[21] ^ 83);
            cArr[30] = (char) (cArr[23] ^ 12);
            cArr[10] = (char) (cArr[21] ^ 69);
            cArr[25] = (char) (cArr[16] ^ 21);
            cArr[3] = (char) (cArr[16] ^ 0);
            cArr[14] = (char) (cArr[21] ^ 84);
            cArr[28] = (char) (cArr[2] ^ 22);
            cArr[24] = (char) (cArr[18] ^ 26);
            cArr[8] = (char) (cArr[27] ^ 69);
            cArr[19] = (char) (cArr[2] ^ 1);
            cArr[33] = (char) (cArr[32] ^ 17);
            cArr[29] = (char) (cArr[23] ^ 10);
            cArr[13] = (char) (cArr[18] ^ 26);
            cArr[15] = (char) (cArr[3] ^ 19);
            cArr[22] = (char) (cArr[15] ^ 2);
            cArr[26] = (char) (cArr[18] ^ 73);
            SdkLogger.debug(new String(cArr).intern());
            // A code of zero is the success case. Every other code, including one taken from a
            // UafProcessingException, is logged and reported below.
            if (error.getCode() == 0) {
                // The increment happens before the bounds test, so after the last AAID
                // currentIndex equals the AAID count and the current-entry helpers must not be
                // called again.
                currentIndex++;
                if (currentIndex < getAaids().length) {
                    startRegistrationFlow();
                } else {
                    // The ResultHolder wraps the whole entry list, which covers every AAID
                    // registered in this walk.
                    getListener().onAuthenticatorsFound(getSession().index, new ResultHolder<RegisteredAuthenticator>(getEntries()));
                }
            } else {
                // Builds the log text placed before the numeric error code. The next two arrays
                // build the separators placed before the message and before the current AAID.
                char[] cArr2 = new char[35];
                cArr2[13] = (char) (34754 ^ 34737);
                cArr2[14] = (char) (cArr2[13] ^ 7);
                cArr2[18] = (char) (cArr2[13] ^ 26);
                cArr2[7] = (char) (cArr2[18] ^ 12);
                cArr2[9] = (char) (cArr2[14] ^ 6);
                cArr2[23] = (char) (cArr2[7] ^ 23);
                cArr2[2] = (char) (cArr2[18] ^ 7);
                cArr2[33] = (char) (cArr2[9] ^ 72);
                cArr2[8] = (char) (cArr2[13] ^ 83);
                cArr2[17] = (char) (cArr2[18] ^ 29);
                cArr2[11] = (char) (cArr2[2] ^ 9);
                cArr2[34] = (char) (cArr2[9] ^ 82);
                cArr2[6] = (char) (cArr2[9] ^ 1);
                cArr2[25] = (char) (cArr2[13] ^ 28);
                cArr2[12] = (char) (cArr2[6] ^ 26);
                cArr2[4] = (char) (cArr2[6] ^ 31);
                cArr2[10] = (char) (cArr2[23] ^ 23);
                cArr2[29] = (char) (cArr2[7] ^ 38);
                cArr2[21] = (char) (cArr2[29] ^ 99);
                cArr2[30] = (char) (cArr2[29] ^ 44);
                cArr2[16] = (char) (cArr2[9] ^ 19);
                cArr2[5] = (char) (cArr2[10] ^ 12);
                cArr2[20] = (char) (cArr2[12] ^ 7);
                cArr2[19] = (char) (cArr2[4] ^ 3);
                cArr2[1] = (char) (cArr2[9] ^ 27);
                cArr2[27] = (char) (cArr2[19] ^ 65);
                cArr2[31] = (char) (cArr2[11] ^ 3);
                cArr2[32] = (char) (cArr2[23] ^ 23);
                cArr2[28] = (char) (cArr2[19] ^ 79);
                cArr2[22] = (char) (cArr2[16] ^ 4);
                cArr2[26] = (char) (cArr2[4] ^ 30);
                cArr2[15] = (char) (cArr2[13] ^ 1);
                cArr2[0] = (char) (cArr2[13] ^ 53);
                cArr2[24] = (char) (cArr2[30] ^ 29);
                cArr2[3] = (char) (cArr2[0] ^ 39);
                String str = new String(cArr2).intern();
                int code = error.getCode();
                char[] cArr3 = new char[11];
                cArr3[3] = (char) (42309 ^ 42272);
                cArr3[10] = (char) (cArr3[3] ^ 69);
                cArr3[2] = (char) (cArr3[10] ^ 109);
                cArr3[5] = (char) (cArr3[3] ^ 22);
                cArr3[4] = (char) (cArr3[10] ^ 83);
                cArr3[1] = (char) (cArr3[5] ^ 83);
                cArr3[9] = (char) (cArr3[4] ^ 73);
                cArr3[0] = (char) (cArr3[1] ^ 14);
                cArr3[7] = (char) (cArr3[3] ^ 2);
                cArr3[6] = (char) (cArr3[7] ^ 6);
                cArr3[8] = (char) (cArr3[2] ^ 40);
                String str2 = new String(cArr3).intern();
                String message = error.getMessage();
                char[] cArr4 = new char[8];
                cArr4[2] = (char) (50671 ^ 50606);
                cArr4[3] = (char) (cArr4[2] ^ 0);
                cArr4[7] = (char) (cArr4[3] ^ 97);
                cArr4[6] = (char) (cArr4[2] ^ 123);
                cArr4[5] = (char) (cArr4[7] ^ 100);
                cArr4[4] = (char) (cArr4[6] ^ 115);
                cArr4[0] = (char) (cArr4[2] ^ 109);
                cArr4[1] = (char) (cArr4[0] ^ 12);
                // getCurrentAaid still points at the failing AAID, because the index is only
                // advanced on the success branch.
                SdkLogger.error(str
                        + code
                        + str2
                        + message
                        + new String(cArr4).intern()
                        + getCurrentAaid());
                // The error is wrapped with the current authenticator's info before it reaches the
                // listener. No further AAID is started on this branch, so the walk stops here.
                getListener().onError(wrapError(error));
            }
        }

        /**
         * Creates a KeyRegistrationHandler bound to the session's final challenge and passes it a
         * one-element list holding only the current entry, so each task registers exactly one
         * authenticator. Any exception from handle propagates to executeRegistration, which turns
         * it into an Error.
         */
        protected void sendRegistrationRequest() throws Exception {
            EntryHandler handler = new KeyRegistrationHandler(getSession().finalChallenge);
            List arrayList = new ArrayList(1);
            arrayList.add(getCurrentEntry());
            handler.handle(arrayList);
        }
    }

    /**
     * Position in the AAID array and in the entry list, which are indexed in parallel. It starts
     * at 0, grows by one per successful registration, and equals the array length once all AAIDs
     * are done.
     */
    private int currentIndex = 0;
    /**
     * Task that is currently sending a registration, or null when none is pending. It is cleared
     * on completion and on cancellation.
     */
    private RegistrationTask registrationTask;
    /**
     * Authenticator that is waiting on a user step, kept so that cancelAuthenticationUI can reset
     * it. It is not set for SILENT and OTP factors, and every callback clears it.
     */
    private Authenticator activeAuthenticator;
    /**
     * Private monitor for activeAuthenticator. Synchronizing on it makes a write on one thread
     * visible to a read on another.
     */
    private final Object authenticatorLock = new Object();

    /**
     * Returns the same object as the base implementation, through getRegistrationRequest's cast to
     * EmbeddedManager. A value of any other type makes the call throw ClassCastException.
     */
    @Override
    protected UafClient getAuthenticatorInfo() {
        return getRegistrationRequest();
    }

    /**
     * Lets the base class store the group, context and callback first, then starts the AAID at the
     * current index. register does not reset currentIndex, so the walk begins at 0 only on a new
     * instance.
     */
    @Override
    public void register(AuthenticatorGroup authenticatorGroup, RegistrationContext registrationOperation, RegistrationOperation.RegistrationCallback registrationCallback) {
        super.register(authenticatorGroup, registrationOperation, registrationCallback);
        startRegistrationFlow();
    }

    /**
     * Resets only an authenticator that runRegistration recorded and that no callback has cleared
     * yet. When none is recorded, the call does nothing.
     */
    @Override
    public void cancelAuthenticationUI() {
        Authenticator authenticator = getAuthenticator();
        // The reference was copied once by getAuthenticator, so a callback clearing the field
        // between this check and the reset cannot turn the reset into a call on null.
        if (authenticator != null) {
            authenticator.reset();
        }
    }

    /**
     * A message from the authenticator means its local step is finished. The active reference is
     * cleared because no UI remains to cancel, and the background task is started to send the
     * registration.
     */
    @Override
    public void onMessage(Authenticator authenticator, String str) {
        setAuthenticator((Authenticator) null);
        startTask();
    }

    /**
     * The success and choice callbacks are ignored by this flow. Progress depends only on
     * onMessage and onError.
     */
    @Override
    public void onSuccess(Authenticator authenticator, Bundle bundle) {
    }

    @Override
    public void onChoices(Authenticator authenticator, String[] strArr) {
    }

    /**
     * Clears the active reference, then passes the raw code and message through AuthError and uses
     * the values it returns in their place. The listener gets the resulting Error wrapped with the
     * current authenticator's info, and the index is not advanced.
     */
    @Override
    public void onError(Authenticator authenticator, int errorCode, String errorMessage) {
        setAuthenticator((Authenticator) null);
        AuthError authError = new AuthError(errorCode, errorMessage);
        errorCode = authError.getErrorCode();
        errorMessage = authError.getErrorMessage();
        // Builds the short separator placed between code and message. The next array builds the
        // text placed before the AAID in the same log line.
        char[] cArr = new char[2];
        cArr[1] = (char) (39482 ^ 39450);
        cArr[0] = (char) (cArr[1] ^ 26);
        String str = new String(cArr).intern();
        char[] cArr2 = new char[8];
        cArr2[3] = (char) (18618 ^ 18683);
        cArr2[5] = (char) (cArr2[3] ^ 5);
        cArr2[6] = (char) (cArr2[5] ^ 126);
        cArr2[4] = (char) (cArr2[6] ^ 115);
        cArr2[1] = (char) (cArr2[5] ^ 100);
        cArr2[2] = (char) (cArr2[4] ^ 8);
        cArr2[7] = (char) (cArr2[3] ^ 97);
        cArr2[0] = (char) (cArr2[2] ^ 109);
        // Logs the code and message as returned by AuthError, followed by the AAID whose
        // authenticator failed.
        SdkLogger.error(errorCode
                + str
                + errorMessage
                + new String(cArr2).intern()
                + getCurrentAaid());
        notifyError(wrapError(new Error(errorCode, errorMessage)));
    }

    /**
     * A single hook through which the authenticator error path reaches the listener. onTaskResult
     * and startRegistrationFlow call the listener directly instead.
     */
    protected void notifyError(Error error) {
        getListener().onError(error);
    }

    /**
     * Moves on once the current authenticator's registration has gone through, as onTaskResult
     * does on success: the next AAID starts, and after the last one the listener gets all entries.
     */
    protected void completeRegistration() {
        // Same advance-and-check as the success branch of onTaskResult. With two AAIDs, a call at
        // index 1 moves the index to 2 and reports both entries.
        currentIndex++;
        if (currentIndex < getAaids().length) {
            startRegistrationFlow();
        } else {
            getListener().onAuthenticatorsFound(getSession().index, new ResultHolder<RegisteredAuthenticator>(getEntries()));
        }
    }

    // Updates the keys of every authenticator handled so far.
    @Override
    public void dispatch(int i, String str, UafOperation.ErrorCallback errorCallback) {
        // The last index to process depends on whether the walk finished. With three AAIDs and the
        // index at 3, entries 0 to 2 are updated; with the index at 1, only entries 0 and 1 are.
        // An exception from any entry stops the loop, so earlier entries keep their update and
        // later ones are skipped.
        try {
            int length;
            // After the final success the index equals the AAID count, one past the last entry, so
            // the bound is pulled back by one.
            if (currentIndex == getAaids().length) {
                length = getAaids().length - 1;
            } else {
                length = currentIndex;
            }
            // The upper bound is inclusive, so the entry at the current index is processed too.
            // registerKey skips any entry that lacks a key ID or key data.
            for (int index = 0; index <= length; index++) {
                registerKey((RegisteredAuthenticator) getEntries().get(index));
            }
        } catch (Exception e) {
            // Assembles the fixed prefix that is logged before the exception message.
            char[] cArr = new char[30];
            cArr[12] = (char) (23160 ^ 23063);
            cArr[4] = (char) (cArr[12] ^ 10);
            cArr[10] = (char) (cArr[4] ^ 4);
            cArr[15] = (char) (cArr[10] ^ 65);
            cArr[2] = (char) (cArr[10] ^ 8);
            cArr[24] = (char) (cArr[12] ^ 27);
            cArr[1] = (char) (cArr[15] ^ 65);
            cArr[25] = (char) (cArr[10] ^ 8);
            cArr[16] = (char) (cArr[15] ^ 82);
            cArr[28] = (char) (cArr[12] ^ 85);
            cArr[17] = (char) (cArr[28] ^ 95);
            cArr[7] = (char) (cArr[1] ^ 21);
            cArr[18] = (char) (cArr[28] ^ 93);
            cArr[9] = (char) (cArr[28] ^ 26);
            cArr[29] = (char) (cArr[25] ^ 73);
            cArr[0] = (char) (cArr[4] ^ 35);
            cArr[3] = (char) (cArr[7] ^ 24);
            cArr[21] = (char) (cArr[1] ^ 21);
            cArr[26] = (char) (cArr[17] ^ 10);
            cArr[27] = (char) (cArr[21] ^ 26);
            cArr[11] = (char) (cArr[29] ^ 66);
            cArr[20] = (char) (cArr[25] ^ 26);
            cArr[23] = (char) (cArr[24] ^ 21);
            cArr[5] = (char) (cArr[20] ^ 23);
            cArr[14] = (char) (cArr[5] ^ 16);
            cArr[22] = (char) (cArr[9] ^ 82);
            cArr[6] = (char) (cArr[27] ^ 78);
            cArr[8] = (char) (cArr[7] ^ 27);
            cArr[19] = (char) (cArr[24] ^ 29);
            cArr[13] = (char) (cArr[20] ^ 1);
            SdkLogger.error(new String(cArr).intern() + e.getMessage());
            SdkLogger.error(SdkLogger.getStackTrace(e));
            errorCallback.onError(Error.UNEXPECTED_ERROR);
            return;
        }
        // A null error tells the caller that every entry in range was processed without an
        // exception.
        errorCallback.onError(null);
    }

    /**
     * Narrows the base authenticator info to EmbeddedManager, and throws ClassCastException when
     * it is another type.
     */
    protected EmbeddedManager getRegistrationRequest() {
        return (EmbeddedManager) super.getAuthenticatorInfo();
    }

    /**
     * Writes the entry's key ID and key data into its authenticator. The boolean passed along
     * comes from configuration only when every stored record for this AAID and app ID has a vendor
     * value equal to the current request's username; otherwise it is false. Entries that lack
     * either key field are skipped without logging.
     */
    protected void registerKey(RegisteredAuthenticator<com.qualevik.fido.client.sdk.discovery.AuthenticatorRecord> registeredAuthenticator) throws Exception {
        if (registeredAuthenticator.keyId != null && registeredAuthenticator.keyData != null) {
            boolean flag;
            // Looks up stored records by the entry's AAID and the session app ID. The result may
            // be null or empty, and allUsernamesMatch treats both cases as a match.
            AuthenticatorRecord[] records = SdkSession.getInstance().getConfig().findByAaidAndKey(
                    registeredAuthenticator.entry.getItem().getAuthenticatorInfo().getAaid(),
                    getSession().appId);
            // The current session message is cast to RegistrationRequest, so this must run while
            // the session still holds a registration message.
            if (allUsernamesMatch(((RegistrationRequest) getSession().getCurrentMessage()).username, records)) {
                ConfigStore processor = ProcessorHub.getProcessor();
                // The config key name comes from buildKeyChars with a fixed seed. The default
                // value passed with it comes from the four-character array below.
                String key = new String(buildKeyChars(168081270 - -1404724297 - 44)).intern();
                char[] cArr3 = new char[4];
                cArr3[0] = (char) (51281 ^ 51237);
                cArr3[1] = (char) (cArr3[0] ^ 6);
                cArr3[2] = (char) (cArr3[0] ^ 1);
                cArr3[3] = (char) (cArr3[1] ^ 23);
                String value = processor.getConfigValue(key, new String(cArr3).intern());
                // Assembles the debug prefix that is logged before the configured value.
                char[] cArr = new char[39];
                cArr[34] = (char) (32172 ^ 32192);
                cArr[32] = (char) (cArr[34] ^ 26);
                cArr[1] = (char) (cArr[32] ^ 19);
                cArr[33] = (char) (cArr[32] ^ 23);
                cArr[15] = (char) (cArr[33] ^ 21);
                cArr[18] = (char) (cArr[1] ^ 4);
                cArr[22] = (char) (cArr[18] ^ 4);
                cArr[0] = (char) (cArr[1] ^ 33);
                cArr[14] = (char) (cArr[34] ^ 2);
                cArr[11] = (char) (cArr[18] ^ 13);
                cArr[23] = (char) (cArr[18] ^ 25);
                cArr[27] = (char) (cArr[23] ^ 11);
                cArr[2] = (char) (cArr[27] ^ 31);
                cArr[10] = (char) (cArr[33] ^ 14);
                cArr[31] = (char) (cArr[0] ^ 100);
                cArr[17] = (char) (cArr[1] ^ 1);
                cArr[8] = (char) (cArr[22] ^ 11);
                cArr[7] = (char) (cArr[31] ^ 69);
                cArr[5] = (char) (cArr[8] ^ 11);
                cArr[28] = (char) (cArr[17] ^ 13);
                cArr[25] = (char) (cArr[7] ^ 0);
                cArr[35] = (char) (cArr[28] ^ 28);
                cArr[6] = (char) (cArr[34] ^ 76);
                cArr[16] = (char) (cArr[2] ^ 76);
                cArr[3] = (char) (cArr[31] ^ 69);
                cArr[37] = (char) (cArr[3] ^ 95);
                cArr[13] = (char) (cArr[1] ^ 0);
                cArr[36] = (char) (cArr[25] ^ 0);
                cArr[21] = (char) (cArr[32] ^ 86);
                cArr[30] = (char) (cArr[28] ^ 7);
                cArr[29] = (char) (cArr[1] ^ 10);
                cArr[38] = (char) (cArr[21] ^ 0);
                cArr[12] = (char) (cArr[22] ^ 8);
                cArr[9] = (char) (cArr[34] ^ 30);
                cArr[20] = (char) (cArr[25] ^ 4);
                cArr[26] = (char) (cArr[2] ^ 2);
                cArr[19] = (char) (cArr[35] ^ 1);
                cArr[24] = (char) (cArr[32] ^ 2);
                cArr[4] = (char) (cArr[16] ^ 84);
                SdkLogger.debug(new String(cArr).intern() + value);
                // Boolean.parseBoolean yields true only for the text true in any letter case. Any
                // other value, including null, gives false.
                flag = Boolean.parseBoolean(value);
            } else {
                flag = false;
            }
            // Builds the debug prefix that is logged before the key ID, which is shown in its
            // UAF-encoded form rather than as raw bytes.
            char[] cArr2 = new char[61];
            cArr2[48] = (char) (38296 ^ 38395);
            cArr2[10] = (char) (cArr2[48] ^ 67);
            cArr2[23] = (char) (cArr2[48] ^ 15);
            cArr2[32] = (char) (cArr2[10] ^ 73);
            cArr2[28] = (char) (cArr2[32] ^ 1);
            cArr2[44] = (char) (cArr2[10] ^ 69);
            cArr2[40] = (char) (cArr2[28] ^ 41);
            cArr2[31] = (char) (cArr2[44] ^ 17);
            cArr2[11] = (char) (cArr2[10] ^ 87);
            cArr2[7] = (char) (cArr2[23] ^ 24);
            cArr2[3] = (char) (cArr2[28] ^ 13);
            cArr2[5] = (char) (cArr2[28] ^ 1);
            cArr2[53] = (char) (cArr2[3] ^ 69);
            cArr2[8] = (char) (cArr2[32] ^ 12);
            cArr2[6] = (char) (cArr2[28] ^ 27);
            cArr2[33] = (char) (cArr2[31] ^ 23);
            cArr2[50] = (char) (cArr2[32] ^ 29);
            cArr2[14] = (char) (cArr2[40] ^ 41);
            cArr2[59] = (char) (cArr2[53] ^ 26);
            cArr2[49] = (char) (cArr2[6] ^ 18);
            cArr2[60] = (char) (cArr2[10] ^ 0);
            cArr2[24] = (char) (cArr2[40] ^ 97);
            cArr2[39] = (char) (cArr2[49] ^ 65);
            cArr2[30] = (char) (cArr2[3] ^ 11);
            cArr2[12] = (char) (cArr2[48] ^ 10);
            cArr2[38] = (char) (cArr2[40] ^ 111);
            cArr2[1] = (char) (cArr2[50] ^ 17);
            cArr2[36] = (char) (cArr2[60] ^ 79);
            cArr2[35] = (char) (cArr2[32] ^ 29);
            cArr2[52] = (char) (cArr2[5] ^ 27);
            cArr2[2] = (char) (cArr2[49] ^ 19);
            cArr2[46] = (char) (cArr2[24] ^ 84);
            cArr2[16] = (char) (cArr2[46] ^ 29);
            cArr2[29] = (char) (cArr2[50] ^ 17);
            cArr2[13] = (char) (cArr2[39] ^ 84);
            cArr2[58] = (char) (cArr2[36] ^ 11);
            cArr2[22] = (char) (cArr2[10] ^ 65);
            cArr2[17] = (char) (cArr2[46] ^ 26);
            cArr2[45] = (char) (cArr2[29] ^ 11);
            cArr2[55] = (char) (cArr2[3] ^ 0);
            cArr2[26] = (char) (cArr2[3] ^ 16);
            cArr2[4] = (char) (cArr2[29] ^ 2);
            cArr2[0] = (char) (cArr2[50] ^ 48);
            cArr2[19] = (char) (cArr2[14] ^ 13);
            cArr2[42] = (char) (cArr2[5] ^ 29);
            cArr2[34] = (char) (cArr2[53] ^ 65);
            cArr2[54] = (char) (cArr2[44] ^ 14);
            cArr2[27] = (char) (cArr2[39] ^ 84);
            cArr2[37] = (char) (cArr2[19] ^ 23);
            cArr2[51] = (char) (cArr2[5] ^ 6);
            cArr2[9] = (char) (cArr2[16] ^ 27);
            cArr2[25] = (char) (cArr2[37] ^ 19);
            cArr2[43] = (char) (cArr2[33] ^ 11);
            cArr2[56] = (char) (cArr2[35] ^ 13);
            cArr2[15] = (char) (cArr2[22] ^ 65);
            cArr2[20] = (char) (cArr2[55] ^ 23);
            cArr2[21] = (char) (cArr2[19] ^ 11);
            cArr2[47] = (char) (cArr2[58] ^ 13);
            cArr2[57] = (char) (cArr2[13] ^ 61);
            cArr2[41] = (char) (cArr2[21] ^ 27);
            cArr2[18] = (char) (cArr2[16] ^ 29);
            SdkLogger.debug(new String(cArr2).intern() + UafMessageUtils.uafEncodeKeyId(registeredAuthenticator.keyId));
            // The key ID bytes are turned back into a String with the platform default charset.
            // This matches how runRegistration made them from the UUID text with getBytes.
            registeredAuthenticator.entry.getItem().getAuthenticator().updateKey(
                    new String(registeredAuthenticator.keyId), registeredAuthenticator.keyData, flag);
        }
    }

    /**
     * Returns true when the array is null or empty. Otherwise it returns true only when every
     * record's getVendor value equals str exactly, letter case included. Example: vendors a and a
     * checked against a give true, while vendors a and b checked against a give false at the
     * second record.
     */
    protected boolean allUsernamesMatch(String str, AuthenticatorRecord[] authenticatorRecordArr) {
        if (authenticatorRecordArr != null) {
            if (authenticatorRecordArr.length != 0) {
                // Stops at the first mismatch without looking at the remaining records.
                for (AuthenticatorRecord vendor : authenticatorRecordArr) {
                    if (!vendor.getVendor().equals(str)) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * AsyncTask lets each instance execute only once, so a fresh instance is created for every
     * registration and kept in registrationTask until it finishes or is cancelled.
     */
    protected void startTask() {
        this.registrationTask = new RegistrationTask();
        this.registrationTask.execute(new Void[0]);
    }

    /**
     * Starts the current AAID and turns any failure into a listener error, so a failing
     * authenticator ends the walk instead of throwing into register or onTaskResult.
     * AdosModeNotProvidedException maps to AUTHENTICATOR_NOT_SUPPORTED_ON_SERVER, and any other
     * exception maps to UNEXPECTED_ERROR. Both paths log the AAID, the context string and the
     * stack trace.
     */
    private void startRegistrationFlow() {
        try {
            runRegistration();
        } catch (AdosModeNotProvidedException e) {
            // Assembles the log prefix placed before the AAID. The second array holds the text
            // placed between the AAID and the context.
            char[] cArr = new char[67];
            cArr[7] = (char) (28230 ^ 28201);
            cArr[41] = (char) (cArr[7] ^ 0);
            cArr[6] = (char) (cArr[41] ^ 6);
            cArr[0] = (char) (cArr[41] ^ 42);
            cArr[23] = (char) (cArr[0] ^ 36);
            cArr[59] = (char) (cArr[23] ^ 7);
            cArr[13] = (char) (cArr[7] ^ 0);
            cArr[32] = (char) (cArr[23] ^ 6);
            cArr[62] = (char) (cArr[6] ^ 40);
            cArr[11] = (char) (cArr[7] ^ 7);
            cArr[33] = (char) (cArr[32] ^ 71);
            cArr[21] = (char) (cArr[62] ^ 36);
            cArr[50] = (char) (cArr[32] ^ 19);
            cArr[45] = (char) (cArr[32] ^ 21);
            cArr[17] = (char) (cArr[32] ^ 16);
            cArr[46] = (char) (cArr[59] ^ 3);
            cArr[64] = (char) (cArr[50] ^ 48);
            cArr[3] = (char) (cArr[33] ^ 69);
            cArr[10] = (char) (cArr[6] ^ 29);
            cArr[60] = (char) (cArr[10] ^ 84);
            cArr[20] = (char) (cArr[33] ^ 76);
            cArr[18] = (char) (cArr[10] ^ 28);
            cArr[58] = (char) (cArr[59] ^ 9);
            cArr[37] = (char) (cArr[11] ^ 24);
            cArr[30] = (char) (cArr[46] ^ 12);
            cArr[9] = (char) (cArr[33] ^ 0);
            cArr[27] = (char) (cArr[58] ^ 2);
            cArr[2] = (char) (cArr[62] ^ 34);
            cArr[24] = (char) (cArr[27] ^ 25);
            cArr[19] = (char) (cArr[58] ^ 6);
            cArr[26] = (char) (cArr[62] ^ 36);
            cArr[4] = (char) (cArr[32] ^ 23);
            cArr[61] = (char) (cArr[30] ^ 40);
            cArr[52] = (char) (cArr[41] ^ 14);
            cArr[38] = (char) (cArr[4] ^ 21);
            cArr[36] = (char) (cArr[62] ^ 97);
            cArr[65] = (char) (cArr[32] ^ 93);
            cArr[31] = (char) (cArr[59] ^ 8);
            cArr[25] = (char) (cArr[6] ^ 29);
            cArr[57] = (char) (cArr[4] ^ 80);
            cArr[39] = (char) (cArr[31] ^ 28);
            cArr[47] = (char) (cArr[31] ^ 9);
            cArr[34] = (char) (cArr[24] ^ 0);
            cArr[53] = (char) (cArr[4] ^ 4);
            cArr[12] = (char) (cArr[37] ^ 2);
            cArr[28] = (char) (cArr[36] ^ 80);
            cArr[44] = (char) (cArr[30] ^ 73);
            cArr[22] = (char) (cArr[26] ^ 69);
            cArr[63] = (char) (cArr[62] ^ 8);
            cArr[35] = (char) (cArr[30] ^ 6);
            cArr[43] = (char) (cArr[64] ^ 41);
            cArr[54] = (char) (cArr[34] ^ 29);
            cArr[14] = (char) (cArr[41] ^ 24);
            cArr[51] = (char) (cArr[30] ^ 27);
            cArr[40] = (char) (cArr[65] ^ 92);
            cArr[1] = (char) (cArr[17] ^ 15);
            cArr[5] = (char) (cArr[31] ^ 26);
            cArr[16] = (char) (cArr[33] ^ 0);
            cArr[48] = (char) (cArr[31] ^ 7);
            cArr[66] = (char) (cArr[54] ^ 73);
            cArr[56] = (char) (cArr[18] ^ 6);
            cArr[49] = (char) (cArr[50] ^ 7);
            cArr[15] = (char) (cArr[34] ^ 26);
            cArr[55] = (char) (cArr[15] ^ 1);
            cArr[8] = (char) (cArr[47] ^ 9);
            cArr[29] = (char) (cArr[23] ^ 21);
            cArr[42] = (char) (cArr[46] ^ 23);
            String str = new String(cArr).intern();
            String aaid = getCurrentAaid();
            char[] cArr3 = new char[26];
            cArr3[13] = (char) (12817 ^ 12916);
            cArr3[19] = (char) (cArr3[13] ^ 4);
            cArr3[3] = (char) (cArr3[19] ^ 65);
            cArr3[11] = (char) (cArr3[19] ^ 65);
            cArr3[24] = (char) (cArr3[19] ^ 91);
            cArr3[9] = (char) (cArr3[11] ^ 79);
            cArr3[8] = (char) (cArr3[19] ^ 65);
            cArr3[2] = (char) (cArr3[8] ^ 83);
            cArr3[7] = (char) (cArr3[2] ^ 7);
            cArr3[6] = (char) (cArr3[24] ^ 72);
            cArr3[5] = (char) (cArr3[6] ^ 19);
            cArr3[12] = (char) (cArr3[2] ^ 1);
            cArr3[21] = (char) (cArr3[13] ^ 12);
            cArr3[22] = (char) (cArr3[6] ^ 29);
            cArr3[18] = (char) (cArr3[21] ^ 27);
            cArr3[0] = (char) (cArr3[6] ^ 82);
            cArr3[20] = (char) (cArr3[12] ^ 6);
            cArr3[17] = (char) (cArr3[6] ^ 6);
            cArr3[25] = (char) (cArr3[11] ^ 0);
            cArr3[14] = (char) (cArr3[6] ^ 21);
            cArr3[23] = (char) (cArr3[2] ^ 29);
            cArr3[1] = (char) (cArr3[5] ^ 0);
            cArr3[16] = (char) (cArr3[2] ^ 0);
            cArr3[4] = (char) (cArr3[1] ^ 17);
            cArr3[15] = (char) (cArr3[12] ^ 27);
            cArr3[10] = (char) (cArr3[2] ^ 21);
            SdkLogger.error(str
                    + aaid
                    + new String(cArr3).intern()
                    + getContext().toString());
            SdkLogger.error(SdkLogger.getStackTrace(e));
            getListener().onError(wrapError(Error.AUTHENTICATOR_NOT_SUPPORTED_ON_SERVER));
        } catch (Exception e2) {
            // Same message layout as the block above, with different fixed text.
            char[] cArr2 = new char[67];
            cArr2[41] = (char) (58547 ^ 58588);
            cArr2[65] = (char) (cArr2[41] ^ 85);
            cArr2[66] = (char) (cArr2[41] ^ 79);
            cArr2[5] = (char) (cArr2[41] ^ 27);
            cArr2[49] = (char) (cArr2[65] ^ 73);
            cArr2[32] = (char) (cArr2[5] ^ 19);
            cArr2[39] = (char) (cArr2[49] ^ 1);
            cArr2[51] = (char) (cArr2[41] ^ 29);
            cArr2[62] = (char) (cArr2[39] ^ 51);
            cArr2[13] = (char) (cArr2[49] ^ 28);
            cArr2[43] = (char) (cArr2[32] ^ 10);
            cArr2[23] = (char) (cArr2[5] ^ 21);
            cArr2[44] = (char) (cArr2[51] ^ 82);
            cArr2[14] = (char) (cArr2[13] ^ 24);
            cArr2[57] = (char) (cArr2[23] ^ 65);
            cArr2[19] = (char) (cArr2[23] ^ 8);
            cArr2[21] = (char) (cArr2[57] ^ 69);
            cArr2[58] = (char) (cArr2[32] ^ 8);
            cArr2[7] = (char) (cArr2[51] ^ 29);
            cArr2[64] = (char) (cArr2[41] ^ 43);
            cArr2[1] = (char) (cArr2[58] ^ 23);
            cArr2[6] = (char) (cArr2[65] ^ 83);
            cArr2[55] = (char) (cArr2[43] ^ 2);
            cArr2[25] = (char) (cArr2[57] ^ 84);
            cArr2[48] = (char) (cArr2[25] ^ 29);
            cArr2[42] = (char) (cArr2[23] ^ 19);
            cArr2[45] = (char) (cArr2[5] ^ 6);
            cArr2[37] = (char) (cArr2[55] ^ 31);
            cArr2[52] = (char) (cArr2[48] ^ 8);
            cArr2[16] = (char) (cArr2[64] ^ 100);
            cArr2[10] = (char) (cArr2[66] ^ 84);
            cArr2[15] = (char) (cArr2[57] ^ 78);
            cArr2[2] = (char) (cArr2[41] ^ 12);
            cArr2[17] = (char) (cArr2[39] ^ 5);
            cArr2[30] = (char) (cArr2[43] ^ 4);
            cArr2[18] = (char) (cArr2[37] ^ 24);
            cArr2[9] = (char) (cArr2[16] ^ 0);
            cArr2[29] = (char) (cArr2[5] ^ 0);
            cArr2[50] = (char) (cArr2[45] ^ 6);
            cArr2[22] = (char) (cArr2[29] ^ 84);
            cArr2[12] = (char) (cArr2[21] ^ 23);
            cArr2[35] = (char) (cArr2[2] ^ 12);
            cArr2[3] = (char) (cArr2[35] ^ 10);
            cArr2[59] = (char) (cArr2[57] ^ 70);
            cArr2[11] = (char) (cArr2[35] ^ 7);
            cArr2[4] = (char) (cArr2[51] ^ 2);
            cArr2[33] = (char) (cArr2[48] ^ 73);
            cArr2[0] = (char) (cArr2[35] ^ 42);
            cArr2[46] = (char) (cArr2[29] ^ 17);
            cArr2[40] = (char) (cArr2[29] ^ 18);
            cArr2[38] = (char) (cArr2[18] ^ 13);
            cArr2[26] = (char) (cArr2[42] ^ 23);
            cArr2[8] = (char) (cArr2[37] ^ 30);
            cArr2[54] = (char) (cArr2[40] ^ 15);
            cArr2[61] = (char) (cArr2[16] ^ 97);
            cArr2[24] = (char) (cArr2[65] ^ 78);
            cArr2[53] = (char) (cArr2[42] ^ 6);
            cArr2[36] = (char) (cArr2[7] ^ 79);
            cArr2[20] = (char) (cArr2[37] ^ 28);
            cArr2[63] = (char) (cArr2[22] ^ 105);
            cArr2[60] = (char) (cArr2[54] ^ 73);
            cArr2[27] = (char) (cArr2[25] ^ 25);
            cArr2[34] = (char) (cArr2[29] ^ 0);
            cArr2[47] = (char) (cArr2[12] ^ 21);
            cArr2[31] = (char) (cArr2[37] ^ 30);
            cArr2[56] = (char) (cArr2[6] ^ 7);
            cArr2[28] = (char) (cArr2[53] ^ 4);
            String str = new String(cArr2).intern();
            String aaid = getCurrentAaid();
            char[] cArr4 = new char[26];
            cArr4[14] = (char) (14528 ^ 14503);
            cArr4[10] = (char) (cArr4[14] ^ 1);
            cArr4[16] = (char) (cArr4[14] ^ 20);
            cArr4[24] = (char) (cArr4[10] ^ 92);
            cArr4[22] = (char) (cArr4[14] ^ 8);
            cArr4[4] = (char) (cArr4[14] ^ 23);
            cArr4[19] = (char) (cArr4[22] ^ 14);
            cArr4[6] = (char) (cArr4[4] ^ 2);
            cArr4[15] = (char) (cArr4[14] ^ 14);
            cArr4[0] = (char) (cArr4[24] ^ 26);
            cArr4[21] = (char) (cArr4[0] ^ 73);
            cArr4[1] = (char) (cArr4[19] ^ 0);
            cArr4[8] = (char) (cArr4[4] ^ 80);
            cArr4[17] = (char) (cArr4[22] ^ 27);
            cArr4[11] = (char) (cArr4[14] ^ 71);
            cArr4[12] = (char) (cArr4[17] ^ 6);
            cArr4[25] = (char) (cArr4[12] ^ 82);
            cArr4[9] = (char) (cArr4[0] ^ 79);
            cArr4[2] = (char) (cArr4[4] ^ 3);
            cArr4[5] = (char) (cArr4[1] ^ 0);
            cArr4[23] = (char) (cArr4[2] ^ 29);
            cArr4[13] = (char) (cArr4[21] ^ 12);
            cArr4[20] = (char) (cArr4[1] ^ 21);
            cArr4[18] = (char) (cArr4[11] ^ 82);
            cArr4[3] = (char) (cArr4[16] ^ 83);
            cArr4[7] = (char) (cArr4[18] ^ 6);
            SdkLogger.error(str
                    + aaid
                    + new String(cArr4).intern()
                    + getContext().toString());
            SdkLogger.error(SdkLogger.getStackTrace(e2));
            getListener().onError(wrapError(Error.UNEXPECTED_ERROR));
        }
    }

    /**
     * Creates a new Error from the given one together with the current authenticator's info. It
     * reads getCurrentEntry, so the index must still be within range.
     */
    protected Error wrapError(Error error) {
        return new Error(error, getCurrentAuthenticatorInfo());
    }

    // Assigns a fresh key ID to the current entry and starts the authenticator, directly or through the paged UI.
    protected void runRegistration() throws Exception {
        // A random UUID string serves as the key ID. The same text is passed to the authenticator
        // below, so the key ID stored on the entry and the identifier the authenticator receives
        // match.
        String uuid = UUID.randomUUID().toString();
        // A one-character regular expression. replaceAll with an empty replacement removes every
        // match from the UUID text.
        String pattern = new String(new char[]{
                (char) (18793 ^ 18756)
        }).intern();
        uuid = uuid.replaceAll(pattern, new String(new char[0]).intern());
        // getBytes uses the platform default charset, and registerKey decodes with that same
        // default through new String.
        getCurrentEntry().keyId = uuid.getBytes();
        // Assembles the debug prefix that is logged before the AAID being started.
        char[] cArr = new char[56];
        cArr[29] = (char) (44482 ^ 44453);
        cArr[47] = (char) (cArr[29] ^ 19);
        cArr[39] = (char) (cArr[47] ^ 23);
        cArr[9] = (char) (cArr[29] ^ 8);
        cArr[37] = (char) (cArr[9] ^ 27);
        cArr[54] = (char) (cArr[47] ^ 78);
        cArr[0] = (char) (cArr[29] ^ 38);
        cArr[36] = (char) (cArr[9] ^ 1);
        cArr[35] = (char) (cArr[29] ^ 2);
        cArr[1] = (char) (cArr[47] ^ 0);
        cArr[2] = (char) (cArr[1] ^ 0);
        cArr[7] = (char) (cArr[1] ^ 84);
        cArr[6] = (char) (cArr[39] ^ 23);
        cArr[4] = (char) (cArr[29] ^ 10);
        cArr[52] = (char) (cArr[7] ^ 105);
        cArr[31] = (char) (cArr[0] ^ 32);
        cArr[49] = (char) (cArr[37] ^ 84);
        cArr[27] = (char) (cArr[31] ^ 8);
        cArr[32] = (char) (cArr[0] ^ 52);
        cArr[23] = (char) (cArr[37] ^ 6);
        cArr[15] = (char) (cArr[54] ^ 73);
        cArr[26] = (char) (cArr[6] ^ 7);
        cArr[11] = (char) (cArr[52] ^ 59);
        cArr[50] = (char) (cArr[29] ^ 38);
        cArr[21] = (char) (cArr[35] ^ 22);
        cArr[51] = (char) (cArr[15] ^ 50);
        cArr[44] = (char) (cArr[37] ^ 84);
        cArr[8] = (char) (cArr[51] ^ 53);
        cArr[43] = (char) (cArr[35] ^ 23);
        cArr[14] = (char) (cArr[43] ^ 27);
        cArr[18] = (char) (cArr[11] ^ 0);
        cArr[48] = (char) (cArr[23] ^ 26);
        cArr[38] = (char) (cArr[23] ^ 27);
        cArr[17] = (char) (cArr[48] ^ 13);
        cArr[25] = (char) (cArr[14] ^ 28);
        cArr[40] = (char) (cArr[7] ^ 65);
        cArr[33] = (char) (cArr[49] ^ 84);
        cArr[42] = (char) (cArr[47] ^ 27);
        cArr[16] = (char) (cArr[47] ^ 0);
        cArr[13] = (char) (cArr[44] ^ 71);
        cArr[10] = (char) (cArr[23] ^ 82);
        cArr[45] = (char) (cArr[38] ^ 30);
        cArr[19] = (char) (cArr[0] ^ 97);
        cArr[28] = (char) (cArr[18] ^ 28);
        cArr[30] = (char) (cArr[35] ^ 69);
        cArr[22] = (char) (cArr[54] ^ 95);
        cArr[41] = (char) (cArr[11] ^ 6);
        cArr[3] = (char) (cArr[11] ^ 23);
        cArr[24] = (char) (cArr[6] ^ 84);
        cArr[34] = (char) (cArr[37] ^ 28);
        cArr[55] = (char) (cArr[1] ^ 84);
        cArr[53] = (char) (cArr[49] ^ 100);
        cArr[12] = (char) (cArr[11] ^ 23);
        cArr[20] = (char) (cArr[11] ^ 7);
        cArr[5] = (char) (cArr[49] ^ 80);
        cArr[46] = (char) (cArr[14] ^ 0);
        SdkLogger.debug(new String(cArr).intern() + getCurrentAaid());
        // Only authenticators of other factors are recorded, so cancelAuthenticationUI can reset
        // them. SILENT and OTP authenticators are not tracked.
        if (getCurrentAuthenticator().getFactor() != Authenticator.Factor.SILENT
                && getCurrentAuthenticator().getFactor() != Authenticator.Factor.OTP) {
            setAuthenticator(getCurrentAuthenticator());
        }
        // With the Standard choice UI the authenticator runs at once, with this object as its
        // callback. With any other setting the listener receives a paged UI object instead and
        // decides when to show it.
        if (SdkSession.getInstance().getChoiceUi() == IFidoSdk.AuthenticatorChoiceUI.Standard) {
            getCurrentAuthenticator().authenticate(uuid, buildRegistrationBundle(), this);
            return;
        }
        // The paged UI carries everything needed to start the authenticator later: its info, the
        // authenticator itself, the bundle, this callback, the context and the same key ID text.
        RegistrationPagedUIAuthenticator registrationPagedUIAuthenticator = new RegistrationPagedUIAuthenticator(
                getCurrentAuthenticatorInfo(),
                getCurrentAuthenticator(),
                buildRegistrationBundle(),
                this,
                getContext(),
                uuid
        );
        // The session index tells the listener which registration the paged UI belongs to.
        getListener().onPagedUiRequired(getSession().index, registrationPagedUIAuthenticator);
    }

    /**
     * Starts from the AAID's source bundle, then copies in the authenticator bundle built with the
     * session extras. putAll overwrites any key present in both. The merged bundle reaches
     * OtpTimeStepStore before the hash and the stored value are added, so it sees the bundle
     * without those two entries.
     */
    protected Bundle buildRegistrationBundle() throws Exception {
        Bundle bundle = ProcessorHub.getProcessor().getSourceBundle(getCurrentAaid());
        bundle.putAll(ProcessorHub.getProcessor().getAuthenticatorBundle(getCurrentAaid(), getSession().extras));
        OtpTimeStepStore.storeFromBundle(bundle);
        addAlgorithmToBundle(bundle);
        addStoredValueToBundle(bundle);
        return bundle;
    }

    /**
     * Hashes the bytes of the session's final challenge with the current authenticator's algorithm
     * and stores the Base64 text in the bundle under a key built by buildLabelChars. When hashing
     * throws, the failure is logged and the bundle is left without this entry rather than failing
     * the registration.
     */
    protected void addAlgorithmToBundle(Bundle bundle) {
        byte[] bArr;
        try {
            // getBytes on the challenge uses the platform default charset.
            bArr = CryptoUtils.hashData(getCurrentAuthenticatorInfo().getAuthenticationAlgorithm(), getSession().finalChallenge.getBytes());
        } catch (Exception e) {
            // Assembles the fixed error message that is logged before the stack trace.
            char[] cArr = new char[92];
            cArr[45] = (char) (64424 ^ 64449);
            cArr[0] = (char) (cArr[45] ^ 44);
            cArr[48] = (char) (cArr[45] ^ 2);
            cArr[58] = (char) (cArr[0] ^ 36);
            cArr[86] = (char) (cArr[58] ^ 14);
            cArr[73] = (char) (cArr[86] ^ 3);
            cArr[60] = (char) (cArr[45] ^ 0);
            cArr[87] = (char) (cArr[86] ^ 29);
            cArr[88] = (char) (cArr[60] ^ 4);
            cArr[14] = (char) (cArr[60] ^ 0);
            cArr[2] = (char) (cArr[73] ^ 30);
            cArr[41] = (char) (cArr[2] ^ 28);
            cArr[15] = (char) (cArr[41] ^ 0);
            cArr[51] = (char) (cArr[60] ^ 73);
            cArr[6] = (char) (cArr[51] ^ 67);
            cArr[43] = (char) (cArr[51] ^ 82);
            cArr[36] = (char) (cArr[41] ^ 29);
            cArr[29] = (char) (cArr[73] ^ 9);
            cArr[85] = (char) (cArr[36] ^ 21);
            cArr[26] = (char) (cArr[43] ^ 19);
            cArr[27] = (char) (cArr[15] ^ 2);
            cArr[20] = (char) (cArr[86] ^ 1);
            cArr[25] = (char) (cArr[51] ^ 72);
            cArr[22] = (char) (cArr[2] ^ 30);
            cArr[32] = (char) (cArr[85] ^ 3);
            cArr[54] = (char) (cArr[85] ^ 18);
            cArr[49] = (char) (cArr[41] ^ 11);
            cArr[76] = (char) (cArr[87] ^ 29);
            cArr[89] = (char) (cArr[85] ^ 3);
            cArr[42] = (char) (cArr[88] ^ 9);
            cArr[56] = (char) (cArr[27] ^ 31);
            cArr[84] = (char) (cArr[20] ^ 28);
            cArr[83] = (char) (cArr[60] ^ 12);
            cArr[21] = (char) (cArr[89] ^ 4);
            cArr[18] = (char) (cArr[14] ^ 15);
            cArr[12] = (char) (cArr[48] ^ 10);
            cArr[67] = (char) (cArr[42] ^ 7);
            cArr[46] = (char) (cArr[36] ^ 23);
            cArr[52] = (char) (cArr[51] ^ 65);
            cArr[59] = (char) (cArr[83] ^ 17);
            cArr[90] = (char) (cArr[2] ^ 22);
            cArr[57] = (char) (cArr[88] ^ 25);
            cArr[47] = (char) (cArr[87] ^ 82);
            cArr[72] = (char) (cArr[85] ^ 10);
            cArr[69] = (char) (cArr[18] ^ 70);
            cArr[65] = (char) (cArr[47] ^ 72);
            cArr[9] = (char) (cArr[76] ^ 12);
            cArr[30] = (char) (cArr[60] ^ 7);
            cArr[78] = (char) (cArr[14] ^ 73);
            cArr[81] = (char) (cArr[72] ^ 76);
            cArr[39] = (char) (cArr[22] ^ 76);
            cArr[79] = (char) (cArr[36] ^ 17);
            cArr[37] = (char) (cArr[69] ^ 72);
            cArr[71] = (char) (cArr[2] ^ 27);
            cArr[68] = (char) (cArr[18] ^ 13);
            cArr[5] = (char) (cArr[47] ^ 0);
            cArr[10] = (char) (cArr[22] ^ 25);
            cArr[17] = (char) (cArr[58] ^ 65);
            cArr[33] = (char) (cArr[84] ^ 82);
            cArr[74] = (char) (cArr[27] ^ 76);
            cArr[70] = (char) (cArr[41] ^ 25);
            cArr[8] = (char) (cArr[5] ^ 76);
            cArr[50] = (char) (cArr[47] ^ 89);
            cArr[82] = (char) (cArr[30] ^ 30);
            cArr[31] = (char) (cArr[0] ^ 34);
            cArr[13] = (char) (cArr[83] ^ 17);
            cArr[40] = (char) (cArr[5] ^ 97);
            cArr[53] = (char) (cArr[78] ^ 84);
            cArr[19] = (char) (cArr[30] ^ 7);
            cArr[16] = (char) (cArr[90] ^ 3);
            cArr[44] = (char) (cArr[26] ^ 14);
            cArr[23] = (char) (cArr[78] ^ 0);
            cArr[28] = (char) (cArr[5] ^ 76);
            cArr[7] = (char) (cArr[16] ^ 6);
            cArr[91] = (char) (cArr[0] ^ 107);
            cArr[63] = (char) (cArr[6] ^ 67);
            cArr[34] = (char) (cArr[87] ^ 26);
            cArr[61] = (char) (cArr[44] ^ 0);
            cArr[66] = (char) (cArr[60] ^ 12);
            cArr[1] = (char) (cArr[63] ^ 82);
            cArr[24] = (char) (cArr[41] ^ 13);
            cArr[3] = (char) (cArr[63] ^ 79);
            cArr[35] = (char) (cArr[23] ^ 65);
            cArr[62] = (char) (cArr[49] ^ 11);
            cArr[55] = (char) (cArr[18] ^ 3);
            cArr[77] = (char) (cArr[20] ^ 26);
            cArr[75] = (char) (cArr[0] ^ 43);
            cArr[80] = (char) (cArr[71] ^ 12);
            cArr[38] = (char) (cArr[82] ^ 94);
            cArr[4] = (char) (cArr[65] ^ 26);
            cArr[64] = (char) (cArr[16] ^ 4);
            cArr[11] = (char) (cArr[29] ^ 9);
            SdkLogger.error(new String(cArr).intern());
            SdkLogger.error(SdkLogger.getStackTrace(e));
            bArr = null;
        }
        if (bArr != null) {
            String key = new String(buildLabelChars(9 - 463598640 ^ 0x84f7378c)).intern();
            // Flag 0 is Base64.DEFAULT, which pads the output and ends lines with a newline.
            String encodeToString = Base64.encodeToString(bArr, 0);
            bundle.putString(key, encodeToString);
        }
    }

    /**
     * Copies one extension value into the bundle only when the config store has one. The lookup
     * passes null as its default, so an absent value leaves the bundle unchanged.
     */
    protected void addStoredValueToBundle(Bundle bundle) {
        ConfigStore processor = ProcessorHub.getProcessor();
        String value = processor.getExtensionValue(new String(buildNameChars(1642358829 - 599313367 + 42)).intern(), null);
        if (value != null) {
            // Builds the bundle key under which the extension value is stored.
            char[] cArr = new char[13];
            cArr[0] = (char) (16880 ^ 16795);
            cArr[3] = (char) (cArr[0] ^ 56);
            cArr[1] = (char) (cArr[3] ^ 54);
            cArr[2] = (char) (cArr[3] ^ 42);
            cArr[9] = (char) (cArr[3] ^ 33);
            cArr[6] = (char) (cArr[2] ^ 11);
            cArr[10] = (char) (cArr[6] ^ 22);
            cArr[12] = (char) (cArr[2] ^ 11);
            cArr[7] = (char) (cArr[3] ^ 54);
            cArr[5] = (char) (cArr[0] ^ 4);
            cArr[11] = (char) (cArr[12] ^ 23);
            cArr[4] = (char) (cArr[10] ^ 16);
            cArr[8] = (char) (cArr[0] ^ 36);
            bundle.putString(new String(cArr).intern(), value);
        }
    }

    /**
     * Entry at the current index. List.get throws IndexOutOfBoundsException once the index has
     * reached the entry count, which happens after the last success.
     */
    protected RegisteredAuthenticator<com.qualevik.fido.client.sdk.discovery.AuthenticatorRecord> getCurrentEntry() {
        return (RegisteredAuthenticator) getEntries().get(currentIndex);
    }

    /**
     * Relies on the AAID array and the entry list being parallel, so the same index selects the
     * AAID of the current entry. After the last success it throws ArrayIndexOutOfBoundsException.
     */
    protected String getCurrentAaid() {
        return getAaids()[currentIndex];
    }

    /**
     * Model info of the current entry's item. wrapError, the paged UI and the hash algorithm
     * lookup all read it.
     */
    protected com.qualevik.fido.client.sdk.model.Authenticator getCurrentAuthenticatorInfo() {
        return getCurrentEntry().entry.getItem().getAuthenticatorInfo();
    }

    /**
     * The authenticator object that performs the user step for the current entry.
     */
    protected Authenticator getCurrentAuthenticator() {
        return getCurrentEntry().entry.getItem().getAuthenticator();
    }

    /**
     * Called with null from each callback and with the authenticator from runRegistration. The
     * lock makes the new value visible to cancelAuthenticationUI on another thread.
     */
    protected void setAuthenticator(Authenticator authenticator) {
        synchronized (this.authenticatorLock) {
            this.activeAuthenticator = authenticator;
        }
    }

    /**
     * Copies the field under the lock, so the caller works with one stable reference even if a
     * callback clears the field right afterwards.
     */
    private Authenticator getAuthenticator() {
        Authenticator authenticator;
        synchronized (this.authenticatorLock) {
            authenticator = this.activeAuthenticator;
        }
        return authenticator;
    }

    /**
     * Produces a 33-character config key name from an int seed. The seed sets one character, and
     * every other character is that character XORed with a fixed constant, so a different seed
     * changes every character. Each cast to char keeps only the low 16 bits.
     */
    private char[] buildKeyChars(int input) {
        char[] data = new char[33];
        data[16] = (char) (input ^ 7158);
        data[8] = (char) (data[16] ^ 75);
        data[10] = (char) (data[16] ^ 1);
        data[24] = (char) (data[10] ^ 8);
        data[23] = (char) (data[24] ^ 0);
        data[4] = (char) (data[24] ^ 8);
        data[22] = (char) (data[24] ^ 3);
        data[15] = (char) (data[16] ^ 9);
        data[7] = (char) (data[22] ^ 1);
        data[21] = (char) (data[7] ^ 28);
        data[11] = (char) (data[16] ^ 14);
        data[2] = (char) (data[23] ^ 1);
        data[17] = (char) (data[4] ^ 16);
        data[9] = (char) (data[10] ^ 23);
        data[13] = (char) (data[7] ^ 10);
        data[12] = (char) (data[10] ^ 74);
        data[5] = (char) (data[16] ^ 4);
        data[3] = (char) (data[23] ^ 66);
        data[0] = (char) (data[2] ^ 14);
        data[31] = (char) (data[12] ^ 90);
        data[32] = (char) (data[7] ^ 15);
        data[28] = (char) (data[22] ^ 27);
        data[1] = (char) (data[12] ^ 65);
        data[14] = (char) (data[1] ^ 10);
        data[18] = (char) (data[13] ^ 1);
        data[30] = (char) (data[23] ^ 13);
        data[25] = (char) (data[13] ^ 9);
        data[29] = (char) (data[15] ^ 40);
        data[27] = (char) (data[16] ^ 11);
        data[26] = (char) (data[18] ^ 0);
        data[19] = (char) (data[5] ^ 36);
        data[20] = (char) (data[16] ^ 11);
        data[6] = (char) (data[24] ^ 3);
        return data;
    }

    /**
     * Produces the 25-character bundle key used by addAlgorithmToBundle. It uses the same scheme:
     * one character comes from the seed and the rest come from fixed XOR chains off that
     * character.
     */
    private char[] buildLabelChars(int input) {
        char[] data = new char[25];
        data[1] = (char) (input ^ 15408);
        data[20] = (char) (data[1] ^ 9);
        data[0] = (char) (data[1] ^ 14);
        data[7] = (char) (data[20] ^ 9);
        data[3] = (char) (data[20] ^ 66);
        data[15] = (char) (data[3] ^ 0);
        data[2] = (char) (data[0] ^ 18);
        data[13] = (char) (data[15] ^ 65);
        data[11] = (char) (data[13] ^ 27);
        data[6] = (char) (data[3] ^ 90);
        data[19] = (char) (data[15] ^ 66);
        data[21] = (char) (data[0] ^ 14);
        data[10] = (char) (data[21] ^ 4);
        data[4] = (char) (data[10] ^ 0);
        data[8] = (char) (data[13] ^ 28);
        data[17] = (char) (data[3] ^ 70);
        data[24] = (char) (data[15] ^ 75);
        data[12] = (char) (data[17] ^ 1);
        data[5] = (char) (data[11] ^ 0);
        data[16] = (char) (data[1] ^ 6);
        data[22] = (char) (data[21] ^ 11);
        data[18] = (char) (data[2] ^ 24);
        data[9] = (char) (data[21] ^ 17);
        data[14] = (char) (data[18] ^ 15);
        data[23] = (char) (data[13] ^ 8);
        return data;
    }

    /**
     * Produces the 26-character extension name that addStoredValueToBundle looks up. One
     * seed-derived character anchors the XOR chain for all the others.
     */
    private char[] buildNameChars(int input) {
        char[] data = new char[26];
        data[21] = (char) (input ^ 40143);
        data[5] = (char) (data[21] ^ 46);
        data[6] = (char) (data[5] ^ 14);
        data[11] = (char) (data[21] ^ 36);
        data[0] = (char) (data[5] ^ 2);
        data[22] = (char) (data[0] ^ 17);
        data[9] = (char) (data[5] ^ 18);
        data[17] = (char) (data[5] ^ 21);
        data[8] = (char) (data[6] ^ 65);
        data[24] = (char) (data[11] ^ 14);
        data[23] = (char) (data[22] ^ 22);
        data[4] = (char) (data[6] ^ 11);
        data[19] = (char) (data[8] ^ 92);
        data[1] = (char) (data[6] ^ 0);
        data[13] = (char) (data[6] ^ 4);
        data[18] = (char) (data[0] ^ 12);
        data[25] = (char) (data[22] ^ 0);
        data[3] = (char) (data[9] ^ 93);
        data[20] = (char) (data[21] ^ 42);
        data[12] = (char) (data[25] ^ 92);
        data[16] = (char) (data[25] ^ 33);
        data[15] = (char) (data[9] ^ 10);
        data[14] = (char) (data[25] ^ 23);
        data[7] = (char) (data[8] ^ 64);
        data[2] = (char) (data[21] ^ 34);
        data[10] = (char) (data[9] ^ 23);
        return data;
    }
}
