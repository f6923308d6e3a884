/*
 * Deregisters authenticators as a chain of background tasks that share the outer instance's
 * fields. deregisterAll and deregisterByIds both enter deregisterInternal, which sets inProgress,
 * clears pendingRequest and authenticators, and starts DeregistrationTask. That task wipes locally
 * held secrets and preference values and, for a targeted request, collects the matching records
 * into a server request plus a list of local authenticators. Its result then either sends
 * pendingRequest through DeregistrationManager and refreshes local authenticators with
 * AuthenticatorRefreshTask, or, for a full deregistration, runs KeyCleanupTask to empty the stores
 * and reset authenticators. The paths shown clear inProgress before calling the caller's callback
 * once, while a call made during a run returns without any callback.
 */
package com.qualevik.fido.client.sdk.dereg;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;

import com.qualevik.fido.client.sdk.core.Error;
import com.qualevik.fido.client.sdk.core.IUafDeregistrationCallback;
import com.qualevik.fido.client.sdk.discovery.AuthenticatorPreferences;
import com.qualevik.fido.client.sdk.discovery.SessionEntry;
import com.qualevik.fido.client.sdk.exception.UafProcessingException;
import com.qualevik.fido.client.sdk.model.DeregisterAuthenticator;
import com.qualevik.fido.client.sdk.uaf.UafMessageUtils;
import com.qualevik.sdk.authenticator.Authenticator;
import com.qualevik.sdk.authenticator.AuthenticatorManager;
import com.qualevik.sdk.crypto.KeyManager;
import com.qualevik.sdk.crypto.CryptoSession;
import com.qualevik.sdk.crypto.SecurityFactoryProvider;
import com.qualevik.sdk.crypto.exception.SecurityFactoryException;
import com.ixdario.uaf.offlineauth.AuthenticatorRecord;
import com.ixdario.uaf.offlineauth.AuthenticatorRegistry;
import com.ixdario.uaf.offlineauth.AuthenticatorStore;
import com.ixdario.uaf.offlineauth.SecureStore;
import com.ixdario.uaf.offlineauth.OtpTimeStepStore;
import com.ixdario.uaf.offlineauth.SdkLogger;
import com.ixdario.uaf.offlineauth.SdkSession;
import com.ixdario.uaf.offlineauth.MatchCriteriaPrefs;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

/**
 * This class is responsible for managing the deregistration process. It ensures that any
 * registered authenticators are de-registered first before resetting the authenticator
 * data.
 */
public class UafDeregistrationManager implements DeregistrationApi {
    /**
     * Request text produced by DeregistrationRequestBuilder.createRequestJson in
     * collectAuthenticators, or null when nothing matched. onDeregistrationResult sends it to the
     * server only when it is non-null. A full deregistration never calls collectAuthenticators, so
     * there it keeps the null that deregisterInternal set, and the flow goes to KeyCleanupTask
     * instead.
     */
    private String pendingRequest;
    /**
     * Local authenticators affected by a targeted deregistration. addAuthenticator fills it lazily
     * and refreshAuthenticators consumes it once the server accepts the request. Null means no
     * matched record was local, and the server-success callback then finishes at once without
     * starting AuthenticatorRefreshTask.
     */
    private List<Authenticator> authenticators;
    /**
     * Guards against overlapping runs. It is set before the first task starts and cleared at the
     * end of each completion path, including failures and cancellations, always before the
     * caller's callback is invoked so that the callback may start a new request.
     */
    private boolean inProgress = false;

    /**
     * Deregister all authenticators.
     * @param callback {@link IUafDeregistrationCallback} implementation
     */
    @Override
    public void deregisterAll(@NonNull IUafDeregistrationCallback callback) {
        // Passes null ids with the all flag set. The task constructor then substitutes the app's
        // own facet id, doInBackground skips collecting targets, and the run ends in
        // KeyCleanupTask rather than in a server request.
        deregisterInternal(null, null, true, callback);
    }

    /**
     * Deregister one or more authenticators that match the specified facet id and key id.
     * @param facetId Facet id to be used
     * @param keyId Key id of the authenticator(s) that will be removed
     * @param callback {@link IUafDeregistrationCallback} implementation
     */
    @Override
    public void deregisterByIds(String facetId, String keyId, @NonNull IUafDeregistrationCallback callback) {
        // With the all flag false, a null or empty keyId selects every stored record for the
        // facet, while a non-empty keyId narrows the lookup to matching records. A null or empty
        // facetId is replaced by the app's facet id in the task constructor.
        deregisterInternal(facetId, keyId, false, callback);
    }

    /**
     * This method performs the deregistration.
     * @param facetId Facet id to be used
     * @param keyId Key id of the authenticator(s) that will be removed
     * @param deregisterAll true to deregister all authenticators, false to just deregister the matching one(s)
     * @param callback {@link IUafDeregistrationCallback} implementation
     */
    public void deregisterInternal(String facetId, String keyId, boolean deregisterAll, @NonNull IUafDeregistrationCallback callback) {
        //Check SDK initialised.
        if (!SdkSession.getInstance().isInitialized()) {
            // Fails before inProgress is touched, so an uninitialised SDK does not block a later
            // call once initialisation has happened.
            callback.onUafDeregistrationFailed(Error.SDK_NOT_INITIALISED.getCode(), Error.SDK_NOT_INITIALISED.getMessage());
            return;
        }
        // The in-progress check, the field resets and the task start share one try, so a failure
        // while the task is built or started still reaches the callback instead of escaping to the
        // caller.
        try {
            // A request made while a run is active is dropped here without any callback; the
            // caller of that second request is never notified, and only the first request's
            // callback fires.
            if(inProgress) {
                return;
            }
            // Set before the task starts so that a call arriving while the task runs sees the
            // flag. Each later completion path, whether success, failure or cancellation, clears
            // it again.
            inProgress = true;
            // Results from the previous run are cleared first. A full deregistration never calls
            // collectAuthenticators, so without this reset a request from an earlier targeted run
            // would be sent again.
            pendingRequest = null;
            // addAuthenticator appends to an existing list, so without this reset authenticators
            // from an earlier run would be refreshed again.
            authenticators = null;
            // execute() returns immediately. doInBackground runs on a worker thread and its result
            // goes to onPostExecute on the UI thread, which drives the rest of the flow.
            new DeregistrationTask(facetId, keyId, deregisterAll, callback).execute();
        } catch (UafProcessingException e) {
            // No task is running to clear the flag on this path, so it must be cleared here;
            // leaving it true would make every later call return silently.
            inProgress = false;
            // The log prefix is assembled at runtime. Element 14 comes from a constant XOR pair
            // and the other elements follow by XOR from elements already set, so the order of
            // these assignments must respect those dependencies or unset zero values would spread.
            char[] prefix = new char[31];
            prefix[14] = (char) (0xffffdf1d ^ 0xffffdf3d);
            prefix[30] = (char) (prefix[14] ^ 0x7b);
            prefix[28] = (char) (prefix[14] ^ 0x1a);
            prefix[16] = (char) (prefix[14] ^ 0x41);
            prefix[4] = (char) (prefix[30] ^ 0x3c);
            prefix[15] = (char) (prefix[14] ^ 0x46);
            prefix[9] = (char) (prefix[14] ^ 0x41);
            prefix[7] = (char) (prefix[30] ^ 0x2f);
            prefix[19] = (char) (prefix[30] ^ 0x3e);
            prefix[23] = (char) (prefix[9] ^ 0x24);
            prefix[26] = (char) (prefix[30] ^ 0x34);
            prefix[20] = (char) (prefix[15] ^ 2);
            prefix[3] = (char) (prefix[30] ^ 0x3e);
            prefix[0] = (char) (prefix[3] ^ 0x21);
            prefix[27] = (char) (prefix[7] ^ 6);
            prefix[13] = (char) (prefix[16] ^ 0xf);
            prefix[24] = (char) (prefix[27] ^ 0);
            prefix[8] = (char) (prefix[27] ^ 0);
            prefix[2] = (char) (prefix[30] ^ 0x29);
            prefix[29] = (char) (prefix[20] ^ 0x44);
            prefix[12] = (char) (prefix[29] ^ 0x4f);
            prefix[21] = (char) (prefix[20] ^ 0x4a);
            prefix[1] = (char) (prefix[12] ^ 0xa);
            prefix[11] = (char) (prefix[27] ^ 0x1b);
            prefix[6] = (char) (prefix[20] ^ 0x17);
            prefix[25] = (char) (prefix[9] ^ 0x13);
            prefix[5] = (char) (prefix[3] ^ 0xc);
            prefix[18] = (char) (prefix[15] ^ 0xa);
            prefix[22] = (char) (prefix[15] ^ 0x46);
            prefix[17] = (char) (prefix[23] ^ 0x2c);
            prefix[10] = (char) (prefix[1] ^ 0x11);
            // A one-character suffix built the same way closes the logged line.
            char[] suffix = {(char) (0xffffbc5b ^ 0xffffbc06)};
            // Logs the prefix, the error's string form and the suffix. intern() places each built
            // string in the string pool.
            SdkLogger.error(new String(prefix).intern() + e.getError() + new String(suffix).intern());
            // The caller gets this error's specific code and message rather than the generic
            // unexpected error.
            callback.onUafDeregistrationFailed(e.getError().getCode(), e.getError().getMessage());
        } catch (Exception e) {
            // Same reset as in the previous catch, so a failed start does not leave later calls
            // blocked.
            inProgress = false;
            // Fixed log text assembled from a seed at index 5, with the other elements derived by
            // XOR from ones already set.
            char[] message = new char[38];
            message[5] = (char) (0xffffbc15 ^ 0xffffbc61);
            message[22] = (char) (message[5] ^ 0x13);
            message[33] = (char) (message[5] ^ 0x15);
            message[9] = (char) (message[22] ^ 0x47);
            message[6] = (char) (message[33] ^ 8);
            message[8] = (char) (message[33] ^ 0xf);
            message[21] = (char) (message[6] ^ 7);
            message[12] = (char) (message[8] ^ 0x1c);
            message[36] = (char) (message[33] ^ 0xe);
            message[14] = (char) (message[9] ^ 0x57);
            message[29] = (char) (message[33] ^ 8);
            message[4] = (char) (message[12] ^ 2);
            message[1] = (char) (message[29] ^ 0x11);
            message[37] = (char) (message[9] ^ 0x4e);
            message[18] = (char) (message[4] ^ 5);
            message[25] = (char) (message[12] ^ 0x17);
            message[23] = (char) (message[37] ^ 0x4e);
            message[15] = (char) (message[36] ^ 1);
            message[11] = (char) (message[18] ^ 0x1d);
            message[3] = (char) (message[37] ^ 0xb);
            message[24] = (char) (message[6] ^ 0xd);
            message[32] = (char) (message[37] ^ 0x1c);
            message[35] = (char) (message[8] ^ 7);
            message[26] = (char) (message[6] ^ 0x1b);
            message[34] = (char) (message[14] ^ 3);
            message[27] = (char) (message[25] ^ 0);
            message[2] = (char) (message[32] ^ 0x11);
            message[17] = (char) (message[11] ^ 0xc);
            message[19] = (char) (message[22] ^ 0x15);
            message[10] = (char) (message[4] ^ 4);
            message[30] = (char) (message[8] ^ 0x1d);
            message[31] = (char) (message[33] ^ 0x15);
            message[16] = (char) (message[27] ^ 0x45);
            message[28] = (char) (message[34] ^ 0x13);
            message[0] = (char) (message[6] ^ 0x2c);
            message[20] = (char) (message[22] ^ 0xe);
            message[7] = (char) (message[4] ^ 0x1f);
            message[13] = (char) (message[11] ^ 7);
            SdkLogger.error(new String(message).intern());
            // The stack trace goes to the log as a separate entry after the summary line.
            SdkLogger.error(SdkLogger.getStackTraceString(e));
            // Reports the generic unexpected-error code, but with the exception's own localized
            // message, which can be null for an exception created without a message.
            callback.onUafDeregistrationFailed(Error.UNEXPECTED_ERROR.getCode(), e.getLocalizedMessage());
        }
    }


    /**
     * Collects the info needed to create de-registration request for authenticators.
     * @param facetId Facet id to be used
     * @param keyId Key id of the authenticator(s) that will be removed
     * @param deregisterAll true to deregister all authenticators, false to just deregister the matching one(s)
     */
    protected void collectAuthenticators(String facetId, String keyId, boolean deregisterAll) {

        //Create the list of requests to de-register (one per authenticator).
        List<DeregisterAuthenticator> requests = new ArrayList<>();

        //get all of the authenticators.
        AuthenticatorStore store = SdkSession.getInstance().getConfig();

        //Any to deregister?
        if (deregisterAll) {
            //Add all authenticators from the config.
            for (AuthenticatorRecord record : store.getAll()) {
                // Each stored record goes into the server request. Unlike the targeted branches,
                // this branch collects no local authenticators, so nothing is refreshed
                // afterwards.
                DeregistrationRequestBuilder.addAuthenticator(requests, record.getModel(), record.getAaid());
            }
        } else {
            //Any specific authenticators specified?
            if (keyId != null && !keyId.isEmpty()) {
                //Get the matching authenticators from the config.
                AuthenticatorRecord[] records = store.findByUserIdAndAaid(facetId, keyId);
                //Add them to the requests and add the local one.
                for (AuthenticatorRecord record : records) {
                    // Each matching record gives its model and AAID to the request builder.
                    // Whether an entry is actually appended is up to DeregistrationRequestBuilder,
                    // which is why the empty check below looks at requests rather than at records.
                    DeregistrationRequestBuilder.addAuthenticator(requests, record.getModel(), record.getAaid());
                    // Passes the record's model value to addAuthenticator, which tests it against
                    // the registry's local types; a record that is not local adds nothing to
                    // authenticators but still takes part in the server request.
                    addAuthenticator(record.getModel());
                }
            } else {
                //Get any for the specified facet from the config.
                AuthenticatorRecord[] records = store.findByUserId(facetId);
                //Add them to the requests and add the local one.
                for (AuthenticatorRecord record : records) {
                    // Same as the key-id branch, but over every record the store returns for the
                    // facet. For example, keyId null or empty with two stored records for the
                    // facet gives up to two request entries, and as many local authenticators as
                    // the registry reports as local.
                    DeregistrationRequestBuilder.addAuthenticator(requests, record.getModel(), record.getAaid());
                    addAuthenticator(record.getModel());
                }
            }
        }

        //Create the request.
        if (requests.size() == 0) {
            // With no request entries nothing is sent to the server; onDeregistrationResult then
            // completes a targeted run at once.
            pendingRequest = null;
        } else {
            // facetId here is the task's value, which the constructor already replaced with the
            // app's facet id when the caller passed none.
            pendingRequest = DeregistrationRequestBuilder.createRequestJson(requests, facetId);
        }
    }


    /**
     * Add the local authenticator matching the AAID to the list.
     * @param aaid AAID of the authenticator to de-register
     */
    protected void addAuthenticator(String aaid) {
        // Only values the registry reports as a local type are refreshed later; anything else is
        // handled by the server request alone.
        if (AuthenticatorRegistry.getInstance().isLocalType(aaid)) {
            //Add the local authenticator to the list for de-registering.
            SessionEntry entry = AuthenticatorRegistry.getInstance().getEntry(aaid);
            // A local type with no registry entry is skipped quietly rather than failing the run.
            if (entry != null) {
                // Fully qualified because the imported offlineauth AuthenticatorRecord has the
                // same simple name. The entry's item must be this discovery type or the cast
                // throws ClassCastException, which doInBackground reports as an unexpected error.
                com.qualevik.fido.client.sdk.discovery.AuthenticatorRecord authenticatorEntry = (com.qualevik.fido.client.sdk.discovery.AuthenticatorRecord)entry.getItem();
                // Created on first use, so authenticators stays null when nothing local matched;
                // onUafDeregistrationComplete uses that null to skip the refresh task.
                if(authenticators == null){
                    authenticators = new ArrayList<>();
                }
                // There is no duplicate check, so two records resolving to the same entry add its
                // authenticator twice and refreshAuthenticators will visit it twice.
                authenticators.add(authenticatorEntry.getAuthenticator());
            }
        }
    }

    /**
     * Refreshes all of the local authenticators affected by the de-registration.
     * @throws Exception an exception is thrown if there has been a problem
     */
    protected void refreshAuthenticators() throws Exception {
        // Null means the collecting step found no local authenticators, so there is nothing to do.
        if (authenticators != null) {
            // One generator serves the whole loop.
            SecureRandom random = new SecureRandom();
            for (Authenticator authenticator : authenticators) {
                // Only STANDARD authenticators are told to unregister; other types in the list are
                // passed over.
                if (authenticator.getType() == Authenticator.Type.STANDARD) {
                    // The argument is a fresh random long in decimal form; for example, a draw of
                    // -42 is passed as "-42". An exception from unregister stops the loop and
                    // propagates to AuthenticatorRefreshTask, which reports UNEXPECTED_ERROR.
                    authenticator.unregister(new Long(random.nextLong()).toString());
                }
            }
        }
    }


    /**
     * First stage of every run. It clears locally held secrets and preference values on a worker
     * thread, collects the targets of a targeted deregistration, and then onDeregistrationResult
     * decides whether to contact the server, clean up keys locally or finish.
     */
    private class DeregistrationTask extends AsyncTask<Void, Void, Error> {

        /**
         * Held until the final stage of the run, which passes it on to the next task or calls it
         * directly.
         */
        private final IUafDeregistrationCallback callback;
        /**
         * Never null or empty after construction, because the constructor substitutes the app's
         * facet id.
         */
        private final String facetId;
        private final String keyId;
        /**
         * Decides whether targets are collected and whether a failure in this stage still leads to
         * full local cleanup.
         */
        private boolean deregisterAll;

        /**
         * Runs on the thread that calls deregisterInternal, so the facet lookup happens before the
         * task starts. For example, a facetId of null or "" becomes UafMessageUtils.getFacetId for
         * the app context, while any other value is kept as given.
         */
        DeregistrationTask(String facetId, String keyId, boolean deregisterAll, IUafDeregistrationCallback callback) {
            //Use the default facet id if not specified.
            if (facetId == null || facetId.length() == 0) {
                // An exception thrown by this lookup escapes the constructor and is caught in
                // deregisterInternal, which clears inProgress and reports the failure.
                this.facetId = UafMessageUtils.getFacetId(SdkSession.getInstance().getAppContext());
            } else {
                this.facetId = facetId;
            }
            // keyId is kept as given; collectAuthenticators treats null and empty alike.
            this.keyId = keyId;
            this.deregisterAll = deregisterAll;
            this.callback = callback;
        }

        /**
         * Worker thread. The clearing steps run for every request type, targeted ones included,
         * and before any server contact, so a later server failure does not restore what they
         * removed. Returns null on success or the error to report, which onPostExecute receives.
         */
        @Override
        protected Error doInBackground(Void... input) {

            // Debug text assembled from a seed at index 8.
            char[] message = new char[13];
            message[8] = (char) (0xffffb8a6 ^ 0xffffb8d4);
            message[9] = (char) (message[8] ^ 0x17);
            message[3] = (char) (message[9] ^ 6);
            message[0] = (char) (message[9] ^ 0x35);
            message[10] = (char) (message[3] ^ 0x10);
            message[12] = (char) (message[9] ^ 0x11);
            message[6] = (char) (message[3] ^ 0x10);
            message[2] = (char) (message[10] ^ 0x1c);
            message[7] = (char) (message[2] ^ 0x4f);
            message[1] = (char) (message[2] ^ 0x1d);
            message[5] = (char) (message[3] ^ 0x10);
            message[4] = (char) (message[1] ^ 0x17);
            message[11] = (char) (message[3] ^ 6);
            SdkLogger.debug(new String(message).intern());

            //Do any necessary clean up.
            try {
                // The secure store is cleared first; an exception here skips the key, preference
                // and collecting steps that follow.
                SecureStore.clearAll();

                //Clear any stored keys.
                clearStoredKeys();

                // Removes the preference entries that AuthenticatorPreferences itself selects.
                AuthenticatorPreferences.removeSuffixedEntries();

                // Then the secure value held by MatchCriteriaPrefs is cleared.
                MatchCriteriaPrefs.clearSecureValue();

                //Are we running a full de-register?
                if (!deregisterAll) {
                    //Collect information for the required authenticators.
                    collectAuthenticators(facetId, keyId, deregisterAll);
                }
                // Null means success. For a full run pendingRequest is still the null set by
                // deregisterInternal, so onDeregistrationResult moves on to KeyCleanupTask.
                return null;
            } catch (UafProcessingException e) {
                //Log the error
                char[] prefix = new char[34];
                // Log prefix assembled from a seed at index 16; the line is completed with the
                // error and a one-character suffix.
                prefix[16] = (char) (0x7f7f ^ 0x7f0b);
                prefix[27] = (char) (prefix[16] ^ 6);
                prefix[15] = (char) (prefix[27] ^ 1);
                prefix[21] = (char) (prefix[15] ^ 0x1f);
                prefix[1] = (char) (prefix[15] ^ 0x16);
                prefix[0] = (char) (prefix[15] ^ 0x34);
                prefix[5] = (char) (prefix[1] ^ 0);
                prefix[18] = (char) (prefix[1] ^ 3);
                prefix[24] = (char) (prefix[0] ^ 0x69);
                prefix[3] = (char) (prefix[1] ^ 0x45);
                prefix[32] = (char) (prefix[24] ^ 0xe);
                prefix[19] = (char) (prefix[15] ^ 0x12);
                prefix[4] = (char) (prefix[1] ^ 1);
                prefix[2] = (char) (prefix[0] ^ 0x33);
                prefix[13] = (char) (prefix[32] ^ 0x55);
                prefix[11] = (char) (prefix[0] ^ 0x22);
                prefix[6] = (char) (prefix[1] ^ 0x17);
                prefix[29] = (char) (prefix[13] ^ 0x1a);
                prefix[14] = (char) (prefix[4] ^ 1);
                prefix[30] = (char) (prefix[13] ^ 7);
                prefix[22] = (char) (prefix[32] ^ 0x45);
                prefix[23] = (char) (prefix[2] ^ 0x10);
                prefix[7] = (char) (prefix[27] ^ 0x17);
                prefix[20] = (char) (prefix[2] ^ 0x1d);
                prefix[17] = (char) (prefix[21] ^ 0x4c);
                prefix[31] = (char) (prefix[29] ^ 0x55);
                prefix[26] = (char) (prefix[6] ^ 0x37);
                prefix[10] = (char) (prefix[31] ^ 0x48);
                prefix[8] = (char) (prefix[23] ^ 3);
                prefix[25] = (char) (prefix[27] ^ 0x52);
                prefix[28] = (char) (prefix[32] ^ 0x52);
                prefix[12] = (char) (prefix[31] ^ 0x4b);
                prefix[33] = (char) (prefix[13] ^ 0x2e);
                prefix[9] = (char) (prefix[14] ^ 0x45);
                char[] suffix = {(char) (0x7e17 ^ 0x7e4a)};
                // The exception's own error is returned so the callback later receives its
                // specific code and message.
                SdkLogger.error(new String(prefix).intern() + e.getError() + new String(suffix).intern());
                //assign the UAF error to be reported
                return e.getError();
            } catch(Exception e){
                //Log the error
                char[] errorMessage = new char[41];
                // Fixed log text for any other exception, assembled from a seed at index 5.
                errorMessage[5] = (char) (0xffffca9b ^ 0xffffcaef);
                errorMessage[10] = (char) (errorMessage[5] ^ 0);
                errorMessage[13] = (char) (errorMessage[5] ^ 0x1b);
                errorMessage[40] = (char) (errorMessage[13] ^ 0x1b);
                errorMessage[32] = (char) (errorMessage[13] ^ 8);
                errorMessage[22] = (char) (errorMessage[13] ^ 8);
                errorMessage[18] = (char) (errorMessage[40] ^ 1);
                errorMessage[1] = (char) (errorMessage[18] ^ 0xd);
                errorMessage[7] = (char) (errorMessage[32] ^ 8);
                errorMessage[28] = (char) (errorMessage[10] ^ 0x10);
                errorMessage[33] = (char) (errorMessage[32] ^ 0x47);
                errorMessage[34] = (char) (errorMessage[7] ^ 0x1d);
                errorMessage[20] = (char) (errorMessage[1] ^ 0x11);
                errorMessage[24] = (char) (errorMessage[1] ^ 0x1f);
                errorMessage[35] = (char) (errorMessage[32] ^ 2);
                errorMessage[29] = (char) (errorMessage[34] ^ 0x17);
                errorMessage[14] = (char) (errorMessage[29] ^ 0x12);
                errorMessage[38] = (char) (errorMessage[20] ^ 0xc);
                errorMessage[11] = (char) (errorMessage[14] ^ 0x1f);
                errorMessage[16] = (char) (errorMessage[22] ^ 0x47);
                errorMessage[30] = (char) (errorMessage[18] ^ 7);
                errorMessage[23] = (char) (errorMessage[11] ^ 0x48);
                errorMessage[15] = (char) (errorMessage[24] ^ 9);
                errorMessage[19] = (char) (errorMessage[23] ^ 0x52);
                errorMessage[25] = (char) (errorMessage[19] ^ 0x17);
                errorMessage[37] = (char) (errorMessage[14] ^ 2);
                errorMessage[17] = (char) (errorMessage[32] ^ 3);
                errorMessage[39] = (char) (errorMessage[16] ^ 0x53);
                errorMessage[3] = (char) (errorMessage[15] ^ 0xb);
                errorMessage[36] = (char) (errorMessage[20] ^ 0x18);
                errorMessage[0] = (char) (errorMessage[33] ^ 0x65);
                errorMessage[9] = (char) (errorMessage[3] ^ 0x45);
                errorMessage[2] = (char) (errorMessage[5] ^ 0x17);
                errorMessage[27] = (char) (errorMessage[29] ^ 0x45);
                errorMessage[12] = (char) (errorMessage[17] ^ 0x16);
                errorMessage[8] = (char) (errorMessage[3] ^ 0xb);
                errorMessage[6] = (char) (errorMessage[40] ^ 0x1d);
                errorMessage[26] = (char) (errorMessage[25] ^ 0x11);
                errorMessage[31] = (char) (errorMessage[26] ^ 0x11);
                errorMessage[4] = (char) (errorMessage[23] ^ 0x50);
                errorMessage[21] = (char) (errorMessage[1] ^ 0x16);
                SdkLogger.error(new String(errorMessage).intern());
                // Only the log receives the exception details; the value returned for the callback
                // is the generic unexpected error.
                SdkLogger.error(SdkLogger.getStackTraceString(e));
                //assign the Unexpected error to be reported
                return Error.UNEXPECTED_ERROR;
            }
        }

        /**
         * Clears any keys.
         */
        protected void clearStoredKeys() {
            //Get the shared preferences.
            SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(SdkSession.getInstance().getAppContext()).edit();
            //Clear any keys.
            edit.remove(new String(decodeChars((0x3b843f59 ^ 0x2cb3266e) - 92)).intern());
            // Each of these removals takes its key name from one of the decode helpers, fed with
            // an integer computed inline. Removing a key that is not present has no effect, so a
            // run on a device without these entries still succeeds.
            edit.remove(new String(decodeCharsD((0x58433da2 ^ 0x8e256fb) - 41)).intern());
            edit.remove(new String(decodeCharsB(-86 - 2123110632 ^ 0xa3eeecdd)).intern());
            edit.remove(new String(decodeCharsC((0x342edb73 ^ 0x2cb4607b) - 15)).intern());
            // apply() commits all removals together; they are visible in memory at once, while the
            // disk write happens asynchronously and may finish after the task does.
            edit.apply();
        }


        /**
         * UI thread; hands doInBackground's result to onDeregistrationResult.
         */
        @Override
        protected void onPostExecute(Error error) {
            onDeregistrationResult(error);
        }

        /**
         * Chooses the next stage from the error, pendingRequest and the all flag. For example, in
         * a targeted run with no error and one matched record that is local, pendingRequest is
         * sent, and on success AuthenticatorRefreshTask refreshes that authenticator before the
         * callback completes.
         */
        protected void onDeregistrationResult(Error error) {
            // A failure in the first stage is handled differently by mode: a full run still cleans
            // up locally, while a targeted run stops here.
            if (error != null) {

                // For a full run the failure is only logged as a warning. KeyCleanupTask still
                // runs, and the caller's callback reflects the cleanup's outcome rather than this
                // error; inProgress stays true until the cleanup finishes.
                if (deregisterAll) {
                    // Warning prefix assembled from a seed at index 25, placed before the error's
                    // string form.
                    char[] prefix = new char[39];
                    prefix[25] = (char) (0xfffff9a9 ^ 0xfffff9c4);
                    prefix[33] = (char) (prefix[25] ^ 0x1f);
                    prefix[30] = (char) (prefix[25] ^ 0x1e);
                    prefix[35] = (char) (prefix[33] ^ 0x1d);
                    prefix[23] = (char) (prefix[25] ^ 0x1f);
                    prefix[13] = (char) (prefix[23] ^ 0x17);
                    prefix[9] = (char) (prefix[30] ^ 7);
                    prefix[8] = (char) (prefix[9] ^ 0x11);
                    prefix[17] = (char) (prefix[25] ^ 0x3e);
                    prefix[14] = (char) (prefix[33] ^ 0x13);
                    prefix[32] = (char) (prefix[30] ^ 0x16);
                    prefix[22] = (char) (prefix[32] ^ 4);
                    prefix[21] = (char) (prefix[25] ^ 0x1d);
                    prefix[20] = (char) (prefix[30] ^ 0x53);
                    prefix[29] = (char) (prefix[20] ^ 0x52);
                    prefix[2] = (char) (prefix[25] ^ 0x1f);
                    prefix[5] = (char) (prefix[22] ^ 0x33);
                    prefix[34] = (char) (prefix[35] ^ 0x1d);
                    prefix[18] = (char) (prefix[20] ^ 0x64);
                    prefix[6] = (char) (prefix[13] ^ 0);
                    prefix[38] = (char) (prefix[6] ^ 0x45);
                    prefix[11] = (char) (prefix[30] ^ 0x10);
                    prefix[15] = (char) (prefix[32] ^ 0x17);
                    prefix[7] = (char) (prefix[8] ^ 0x16);
                    prefix[26] = (char) (prefix[21] ^ 0x15);
                    prefix[16] = (char) (prefix[2] ^ 0x52);
                    prefix[4] = (char) (prefix[14] ^ 0x41);
                    prefix[1] = (char) (prefix[6] ^ 4);
                    prefix[0] = (char) (prefix[2] ^ 0x3a);
                    prefix[27] = (char) (prefix[33] ^ 6);
                    prefix[28] = (char) (prefix[8] ^ 0);
                    prefix[37] = (char) (prefix[1] ^ 0x5b);
                    prefix[12] = (char) (prefix[9] ^ 0x18);
                    prefix[10] = (char) (prefix[37] ^ 0x1a);
                    prefix[3] = (char) (prefix[1] ^ 5);
                    prefix[31] = (char) (prefix[16] ^ 0);
                    prefix[24] = (char) (prefix[9] ^ 0x15);
                    prefix[19] = (char) (prefix[21] ^ 0x3b);
                    prefix[36] = (char) (prefix[19] ^ 0x39);
                    String prefixText = new String(prefix).intern();
                    String errorText = String.valueOf(error);
                    // Warning suffix assembled from a seed at index 11.
                    char[] suffix = new char[18];
                    suffix[11] = (char) (0xaeb ^ 0xa8a);
                    suffix[8] = (char) (suffix[11] ^ 0x14);
                    suffix[16] = (char) (suffix[8] ^ 0xc);
                    suffix[4] = (char) (suffix[16] ^ 0x17);
                    suffix[9] = (char) (suffix[16] ^ 0x1c);
                    suffix[14] = (char) (suffix[4] ^ 0x19);
                    suffix[12] = (char) (suffix[11] ^ 0xf);
                    suffix[10] = (char) (suffix[16] ^ 0x59);
                    suffix[1] = (char) (suffix[10] ^ 0);
                    suffix[5] = (char) (suffix[9] ^ 0x11);
                    suffix[3] = (char) (suffix[5] ^ 0x1b);
                    suffix[2] = (char) (suffix[14] ^ 0x34);
                    suffix[6] = (char) (suffix[12] ^ 7);
                    suffix[13] = (char) (suffix[5] ^ 0xd);
                    suffix[17] = (char) (suffix[11] ^ 0x4f);
                    suffix[0] = (char) (suffix[13] ^ 0x57);
                    suffix[7] = (char) (suffix[1] ^ 0x4e);
                    suffix[15] = (char) (suffix[0] ^ 0x4f);
                    SdkLogger.warn(prefixText + errorText + new String(suffix).intern());
                    //Do the local authenticator cleanup.
                    KeyCleanupTask task = new KeyCleanupTask(callback);
                    task.execute();
                } else {
                    // A targeted run ends here. The flag is cleared before the callback so the
                    // callback may start a new deregistration.
                    inProgress = false;
                    //Notify the callback
                    callback.onUafDeregistrationFailed(error.getCode(), error.getMessage());
                }
                // Keeps the error path from also reaching the server request below.
                return;
            }

            //Is there something to report?
            if (pendingRequest != null) {
                //Report to the FIDO Server.
                DeregistrationManager dm = new DeregistrationManager();
                // A separate DeregistrationManager carries out the server call. This anonymous
                // callback then decides whether a local refresh is needed before the caller is
                // told.
                dm.deregister(pendingRequest, new IUafDeregistrationCallback() {
                    @Override
                    public void onUafDeregistrationComplete() {
                        //The request has completed, now remove the local authenticator (if applicable).
                        if (authenticators == null) {
                            // No local authenticators were collected, so the run finishes as soon
                            // as the server accepts the request.
                            inProgress = false;
                            // Debug text assembled from a seed at index 7.
                            char[] message = new char[28];
                            message[7] = (char) (0xffff9740 ^ 0xffff972f);
                            message[27] = (char) (message[7] ^ 0x16);
                            message[0] = (char) (message[27] ^ 0x2b);
                            message[22] = (char) (message[7] ^ 0x1c);
                            message[5] = (char) (message[0] ^ 0x72);
                            message[4] = (char) (message[0] ^ 0x26);
                            message[13] = (char) (message[7] ^ 0xa);
                            message[24] = (char) (message[0] ^ 0x27);
                            message[1] = (char) (message[7] ^ 0xa);
                            message[23] = (char) (message[27] ^ 0x1f);
                            message[19] = (char) (message[7] ^ 0xc);
                            message[11] = (char) (message[1] ^ 0);
                            message[26] = (char) (message[24] ^ 0x19);
                            message[2] = (char) (message[7] ^ 0x1c);
                            message[9] = (char) (message[27] ^ 9);
                            message[16] = (char) (message[4] ^ 7);
                            message[20] = (char) (message[1] ^ 0);
                            message[17] = (char) (message[13] ^ 0x10);
                            message[18] = (char) (message[9] ^ 0x13);
                            message[6] = (char) (message[18] ^ 0);
                            message[10] = (char) (message[16] ^ 0x1f);
                            message[3] = (char) (message[0] ^ 0x37);
                            message[15] = (char) (message[3] ^ 0x45);
                            message[8] = (char) (message[9] ^ 0x1d);
                            message[25] = (char) (message[23] ^ 0xa);
                            message[21] = (char) (message[22] ^ 0);
                            message[14] = (char) (message[23] ^ 2);
                            message[12] = (char) (message[16] ^ 7);
                            SdkLogger.debug(new String(message).intern());
                            //Notify the callback
                            callback.onUafDeregistrationComplete();
                        } else {
                            //Now refresh the authenticators so that they update their credential list.
                            AuthenticatorRefreshTask task = new AuthenticatorRefreshTask(callback);
                            // Local authenticators exist, so completion is reported only after
                            // AuthenticatorRefreshTask has run; that task clears inProgress and
                            // calls the callback.
                            task.execute();
                        }
                    }

                    @Override
                    public void onUafDeregistrationFailed(int errorCode, String errorMessage) {
                        // A server failure ends the run without refreshing local authenticators,
                        // while the local values cleared in doInBackground stay cleared.
                        inProgress = false;
                        // Debug text assembled from a seed at index 9.
                        char[] message = new char[12];
                        message[9] = (char) (0x2722 ^ 0x274e);
                        message[8] = (char) (message[9] ^ 5);
                        message[2] = (char) (message[9] ^ 0x1f);
                        message[11] = (char) (message[2] ^ 0x17);
                        message[3] = (char) (message[11] ^ 1);
                        message[5] = (char) (message[11] ^ 0x44);
                        message[4] = (char) (message[11] ^ 0x10);
                        message[0] = (char) (message[5] ^ 0x72);
                        message[6] = (char) (message[11] ^ 2);
                        message[7] = (char) (message[9] ^ 0xd);
                        message[1] = (char) (message[6] ^ 3);
                        message[10] = (char) (message[8] ^ 0xc);
                        SdkLogger.debug(new String(message).intern());
                        //Notify the callback
                        callback.onUafDeregistrationFailed(errorCode, errorMessage);
                    }
                });
            } else {
                //Do we need to do an authenticator reset?
                if (deregisterAll) {
                    //Now reset all of the authenticators.
                    KeyCleanupTask task = new KeyCleanupTask(callback);
                    // A full run with no error resets everything locally; inProgress stays set
                    // until KeyCleanupTask reports.
                    task.execute();
                } else {
                    // A targeted run with nothing to send completes at once, with the flag cleared
                    // before the callback.
                    inProgress = false;
                    //Notify the callback
                    callback.onUafDeregistrationComplete();
                }
            }
        }

        /**
         * Called instead of onPostExecute when the task is cancelled. It clears the flag and
         * reports a generic failure with a fixed reason text.
         */
        @Override
        protected void onCancelled() {
            inProgress = false;
            // Error log text assembled from a seed at index 28.
            char[] message = new char[36];
            message[28] = (char) (0x6518 ^ 0x657d);
            message[30] = (char) (message[28] ^ 0);
            message[1] = (char) (message[30] ^ 0xb);
            message[5] = (char) (message[28] ^ 0);
            message[17] = (char) (message[5] ^ 9);
            message[21] = (char) (message[30] ^ 0xa);
            message[3] = (char) (message[1] ^ 0x16);
            message[10] = (char) (message[3] ^ 0x58);
            message[0] = (char) (message[10] ^ 0x75);
            message[9] = (char) (message[30] ^ 1);
            message[2] = (char) (message[21] ^ 0xa);
            message[19] = (char) (message[30] ^ 0x11);
            message[13] = (char) (message[28] ^ 0xb);
            message[34] = (char) (message[13] ^ 0x1d);
            message[18] = (char) (message[21] ^ 0xe);
            message[15] = (char) (message[28] ^ 0);
            message[24] = (char) (message[19] ^ 0x1b);
            message[22] = (char) (message[28] ^ 0xb);
            message[32] = (char) (message[9] ^ 0x30);
            message[14] = (char) (message[22] ^ 0xd);
            message[29] = (char) (message[5] ^ 0x16);
            message[31] = (char) (message[28] ^ 0x11);
            message[16] = (char) (message[21] ^ 3);
            message[7] = (char) (message[34] ^ 7);
            message[4] = (char) (message[10] ^ 0x50);
            message[33] = (char) (message[28] ^ 4);
            message[8] = (char) (message[31] ^ 0x11);
            message[12] = (char) (message[4] ^ 0x11);
            message[27] = (char) (message[4] ^ 0x22);
            message[25] = (char) (message[8] ^ 3);
            message[26] = (char) (message[0] ^ 0x75);
            message[23] = (char) (message[26] ^ 0);
            message[11] = (char) (message[3] ^ 0x1b);
            message[35] = (char) (message[9] ^ 0xf);
            message[20] = (char) (message[25] ^ 0xf);
            message[6] = (char) (message[8] ^ 6);
            SdkLogger.error(new String(message).intern());
            // The reason handed to the callback is a separate text, seeded at index 28 of its own
            // array.
            char[] reason = new char[29];
            reason[28] = (char) (0x4656 ^ 0x4638);
            reason[24] = (char) (reason[28] ^ 0xf);
            reason[9] = (char) (reason[28] ^ 0xa);
            reason[0] = (char) (reason[24] ^ 0x34);
            reason[16] = (char) (reason[28] ^ 0x4e);
            reason[22] = (char) (reason[24] ^ 0xd);
            reason[14] = (char) (reason[0] ^ 0x30);
            reason[21] = (char) (reason[24] ^ 4);
            reason[27] = (char) (reason[24] ^ 0xe);
            reason[20] = (char) (reason[22] ^ 0xf);
            reason[7] = (char) (reason[14] ^ 0x11);
            reason[10] = (char) (reason[27] ^ 0x4f);
            reason[11] = (char) (reason[28] ^ 0x1c);
            reason[19] = (char) (reason[7] ^ 0x1a);
            reason[17] = (char) (reason[19] ^ 0xd);
            reason[1] = (char) (reason[21] ^ 0xb);
            reason[12] = (char) (reason[10] ^ 0x45);
            reason[5] = (char) (reason[17] ^ 6);
            reason[15] = (char) (reason[21] ^ 0x11);
            reason[4] = (char) (reason[12] ^ 0x15);
            reason[6] = (char) (reason[19] ^ 0xd);
            reason[2] = (char) (reason[22] ^ 9);
            reason[8] = (char) (reason[21] ^ 0);
            reason[25] = (char) (reason[9] ^ 0x10);
            reason[26] = (char) (reason[8] ^ 0xc);
            reason[13] = (char) (reason[28] ^ 0x1d);
            reason[23] = (char) (reason[6] ^ 0xf);
            reason[3] = (char) (reason[28] ^ 0x16);
            reason[18] = (char) (reason[26] ^ 8);
            //Notify the callback
            callback.onUafDeregistrationFailed(Error.UNEXPECTED_ERROR.getCode(), new String(reason).intern());
        }

        /**
         * Builds a 25-character key name from a seed. Element 7 is the seed XORed with a constant,
         * and the others follow by XOR from elements already set. The char cast keeps only the low
         * 16 bits, so only the seed's low 16 bits affect the result.
         */
        private char[] decodeChars(int xorval){
            char[] ch = new char[25];
            ch[7] = (char) (0x18b5 ^ xorval);
            ch[18] = (char) (ch[7] ^ 0xa);
            ch[1] = (char) (ch[7] ^ 1);
            ch[8] = (char) (ch[7] ^ 0x40);
            ch[16] = (char) (ch[7] ^ 0xb);
            ch[2] = (char) (ch[18] ^ 9);
            ch[10] = (char) (ch[8] ^ 0x4a);
            ch[5] = (char) (ch[7] ^ 0xf);
            ch[13] = (char) (ch[5] ^ 7);
            ch[0] = (char) (ch[7] ^ 0xd);
            ch[21] = (char) (ch[0] ^ 0x2d);
            ch[3] = (char) (ch[0] ^ 0x4d);
            ch[14] = (char) (ch[8] ^ 0x5c);
            ch[9] = (char) (ch[1] ^ 0x1c);
            ch[24] = (char) (ch[18] ^ 1);
            ch[19] = (char) (ch[8] ^ 0x42);
            ch[22] = (char) (ch[3] ^ 0x4f);
            ch[11] = (char) (ch[2] ^ 6);
            ch[20] = (char) (ch[1] ^ 0x16);
            ch[6] = (char) (ch[3] ^ 0x41);
            ch[17] = (char) (ch[6] ^ 1);
            ch[23] = (char) (ch[3] ^ 0x43);
            ch[12] = (char) (ch[3] ^ 0);
            ch[15] = (char) (ch[12] ^ 0x47);
            ch[4] = (char) (ch[20] ^ 0x1d);
            return ch;
        }

        /**
         * Same scheme with 32 elements, seeded at index 23.
         */
        private char[] decodeCharsB(int xorval){
            char[] chb = new char[32];
            chb[23] = (char) (0xa6f ^ xorval);
            chb[28] = (char) (chb[23] ^ 0x24);
            chb[22] = (char) (chb[28] ^ 0x21);
            chb[29] = (char) (chb[23] ^ 0x19);
            chb[0] = (char) (chb[22] ^ 0x16);
            chb[2] = (char) (chb[0] ^ 0xe);
            chb[10] = (char) (chb[2] ^ 9);
            chb[18] = (char) (chb[0] ^ 0xa);
            chb[31] = (char) (chb[0] ^ 6);
            chb[11] = (char) (chb[18] ^ 2);
            chb[26] = (char) (chb[28] ^ 0x20);
            chb[13] = (char) (chb[2] ^ 1);
            chb[8] = (char) (chb[28] ^ 0x7a);
            chb[4] = (char) (chb[31] ^ 1);
            chb[21] = (char) (chb[0] ^ 0x4d);
            chb[5] = (char) (chb[11] ^ 0xa);
            chb[14] = (char) (chb[21] ^ 0x41);
            chb[25] = (char) (chb[11] ^ 0xa);
            chb[17] = (char) (chb[8] ^ 0x5a);
            chb[3] = (char) (chb[5] ^ 0x4f);
            chb[24] = (char) (chb[26] ^ 0x10);
            chb[1] = (char) (chb[21] ^ 0x41);
            chb[27] = (char) (chb[4] ^ 1);
            chb[16] = (char) (chb[0] ^ 2);
            chb[15] = (char) (chb[11] ^ 8);
            chb[30] = (char) (chb[25] ^ 0xc);
            chb[7] = (char) (chb[17] ^ 0x1a);
            chb[9] = (char) (chb[4] ^ 0x17);
            chb[12] = (char) (chb[2] ^ 0x43);
            chb[20] = (char) (chb[25] ^ 0xf);
            chb[6] = (char) (chb[27] ^ 0xa);
            chb[19] = (char) (chb[30] ^ 2);
            return chb;
        }


        /**
         * Same scheme with 40 elements, seeded at index 0. The constant has its high bits set, but
         * the char cast drops them.
         */
        private char[] decodeCharsC(int xorval){
            char[] chc = new char[40];
            chc[0] = (char) (0xffffba9a ^ xorval);
            chc[28] = (char) (chc[0] ^ 0x17);
            chc[38] = (char) (chc[28] ^ 6);
            chc[14] = (char) (chc[28] ^ 1);
            chc[8] = (char) (chc[28] ^ 0x5a);
            chc[39] = (char) (chc[0] ^ 0x10);
            chc[27] = (char) (chc[39] ^ 6);
            chc[17] = (char) (chc[27] ^ 0x1a);
            chc[22] = (char) (chc[8] ^ 0x5a);
            chc[5] = (char) (chc[17] ^ 0xe);
            chc[12] = (char) (chc[8] ^ 0);
            chc[2] = (char) (chc[38] ^ 0x1f);
            chc[16] = (char) (chc[22] ^ 4);
            chc[25] = (char) (chc[8] ^ 0x4b);
            chc[11] = (char) (chc[5] ^ 0xa);
            chc[9] = (char) (chc[25] ^ 0x16);
            chc[10] = (char) (chc[28] ^ 0x10);
            chc[18] = (char) (chc[22] ^ 6);
            chc[21] = (char) (chc[28] ^ 0x15);
            chc[34] = (char) (chc[16] ^ 0x13);
            chc[26] = (char) (chc[0] ^ 0x22);
            chc[30] = (char) (chc[10] ^ 1);
            chc[1] = (char) (chc[16] ^ 0x1f);
            chc[7] = (char) (chc[39] ^ 0x1d);
            chc[19] = (char) (chc[25] ^ 0x11);
            chc[37] = (char) (chc[18] ^ 0x1d);
            chc[20] = (char) (chc[11] ^ 0x25);
            chc[15] = (char) (chc[2] ^ 0x1d);
            chc[3] = (char) (chc[28] ^ 0x5a);
            chc[29] = (char) (chc[0] ^ 0xb);
            chc[4] = (char) (chc[21] ^ 5);
            chc[31] = (char) (chc[12] ^ 0x40);
            chc[23] = (char) (chc[21] ^ 8);
            chc[24] = (char) (chc[34] ^ 0x15);
            chc[36] = (char) (chc[27] ^ 1);
            chc[33] = (char) (chc[16] ^ 0x19);
            chc[13] = (char) (chc[21] ^ 0x12);
            chc[6] = (char) (chc[14] ^ 0x1a);
            chc[35] = (char) (chc[12] ^ 0x4f);
            chc[32] = (char) (chc[0] ^ 0x17);
            return chc;
        }

        /**
         * Same scheme with 33 elements, seeded at index 18.
         */
        private char[] decodeCharsD(int xorval){
            char[] chd = new char[33];
            chd[18] = (char) (0x6b55 ^ xorval);
            chd[31] = (char) (chd[18] ^ 0x11);
            chd[2] = (char) (chd[31] ^ 0x19);
            chd[11] = (char) (chd[2] ^ 6);
            chd[17] = (char) (chd[2] ^ 0x19);
            chd[32] = (char) (chd[11] ^ 0xa);
            chd[19] = (char) (chd[31] ^ 0x31);
            chd[7] = (char) (chd[18] ^ 0xb);
            chd[14] = (char) (chd[17] ^ 0x11);
            chd[5] = (char) (chd[14] ^ 4);
            chd[12] = (char) (chd[11] ^ 0x45);
            chd[4] = (char) (chd[5] ^ 5);
            chd[30] = (char) (chd[7] ^ 0xf);
            chd[28] = (char) (chd[12] ^ 0x5a);
            chd[22] = (char) (chd[7] ^ 1);
            chd[26] = (char) (chd[5] ^ 4);
            chd[23] = (char) (chd[31] ^ 0x18);
            chd[13] = (char) (chd[11] ^ 0xf);
            chd[9] = (char) (chd[23] ^ 0x1f);
            chd[0] = (char) (chd[19] ^ 0x26);
            chd[24] = (char) (chd[18] ^ 9);
            chd[6] = (char) (chd[28] ^ 0x1b);
            chd[25] = (char) (chd[12] ^ 0x43);
            chd[21] = (char) (chd[19] ^ 0x37);
            chd[10] = (char) (chd[32] ^ 5);
            chd[20] = (char) (chd[28] ^ 0x1a);
            chd[8] = (char) (chd[14] ^ 0x4b);
            chd[15] = (char) (chd[10] ^ 8);
            chd[16] = (char) (chd[12] ^ 0x4b);
            chd[1] = (char) (chd[0] ^ 0xc);
            chd[27] = (char) (chd[22] ^ 1);
            chd[3] = (char) (chd[14] ^ 0x4b);
            chd[29] = (char) (chd[9] ^ 0x37);
            return chd;
        }

    }

    /**
     * Full local reset. It clears time-step storage, probes each stored record's key, empties the
     * configuration and the record store, resets authenticators through AuthenticatorManager, and
     * finally deletes KeyManager's stored files. onDeregistrationResult starts it for full runs,
     * both after success and after a failed first stage.
     */
    private class KeyCleanupTask extends AsyncTask<Void, Void, Error> {

        private final IUafDeregistrationCallback callback;

        KeyCleanupTask(IUafDeregistrationCallback callback) {
            this.callback = callback;

        }

        /**
         * Worker thread. Returns null on success or UNEXPECTED_ERROR. A failure while probing one
         * record's key is only logged and does not stop the reset.
         */
        @Override
        protected Error doInBackground(Void... input) {

            // Debug text assembled from a seed at index 6.
            char[] message = new char[18];
            message[6] = (char) (0x427e ^ 0x420d);
            message[3] = (char) (message[6] ^ 0x10);
            message[13] = (char) (message[3] ^ 0x11);
            message[10] = (char) (message[6] ^ 1);
            message[12] = (char) (message[13] ^ 0x52);
            message[0] = (char) (message[12] ^ 0x70);
            message[5] = (char) (message[3] ^ 0x10);
            message[17] = (char) (message[0] ^ 0x24);
            message[1] = (char) (message[13] ^ 0);
            message[14] = (char) (message[1] ^ 0x17);
            message[16] = (char) (message[3] ^ 6);
            message[4] = (char) (message[16] ^ 0);
            message[8] = (char) (message[14] ^ 0xd);
            message[2] = (char) (message[13] ^ 0x1d);
            message[11] = (char) (message[6] ^ 0x17);
            message[15] = (char) (message[6] ^ 0);
            message[9] = (char) (message[10] ^ 0x13);
            message[7] = (char) (message[9] ^ 0x41);
            SdkLogger.debug(new String(message).intern());

            //Clean up all of the keys and reset the authenticators
            AuthenticatorStore store = null;
            // The steps run in a fixed order, and the first exception skips all that remain,
            // leaving the later stores uncleared; the finally block still runs.
            try {
                //Clear any remaining records from the secure store
                OtpTimeStepStore.clearStored();
                //Get a handle to the config
                store = SdkSession.getInstance().getConfig();
                // This loop must run before store.clear() below, because clearing empties the
                // records it iterates over.
                for (AuthenticatorRecord record : store.getAll()) {
                    // The alias is decoded from the record's AAID value and is also used in the
                    // warning if the probe fails.
                    String alias = UafMessageUtils.uafDecodeKeyId(record.getAaid());
                    // Each record has its own try, so a failure for one record is logged with its
                    // alias and the loop moves on to the next.
                    try {
                        // Debug prefix assembled from a seed at index 8; the logged line joins it
                        // with the record's AAID, a separator and the record's model.
                        char[] prefix = new char[20];
                        prefix[8] = (char) (0x65b4 ^ 0x65d1);
                        prefix[17] = (char) (prefix[8] ^ 0x21);
                        prefix[1] = (char) (prefix[17] ^ 0x21);
                        prefix[7] = (char) (prefix[1] ^ 0xe);
                        prefix[2] = (char) (prefix[8] ^ 8);
                        prefix[4] = (char) (prefix[8] ^ 0x13);
                        prefix[11] = (char) (prefix[4] ^ 1);
                        prefix[5] = (char) (prefix[4] ^ 0x13);
                        prefix[15] = (char) (prefix[7] ^ 0x4b);
                        prefix[0] = (char) (prefix[5] ^ 0x37);
                        prefix[14] = (char) (prefix[2] ^ 5);
                        prefix[12] = (char) (prefix[0] ^ 0x3b);
                        prefix[16] = (char) (prefix[4] ^ 0x3f);
                        prefix[6] = (char) (prefix[4] ^ 0x56);
                        prefix[10] = (char) (prefix[0] ^ 0x72);
                        prefix[13] = (char) (prefix[11] ^ 3);
                        prefix[9] = (char) (prefix[11] ^ 0xe);
                        prefix[3] = (char) (prefix[17] ^ 0x2b);
                        prefix[19] = (char) (prefix[0] ^ 0x72);
                        prefix[18] = (char) (prefix[9] ^ 0x43);
                        String prefixText = new String(prefix).intern();
                        String aaid = record.getAaid();
                        // Separator assembled from a seed at index 3.
                        char[] separator = new char[8];
                        separator[3] = (char) (0xffffec86 ^ 0xffffecc7);
                        separator[4] = (char) (separator[3] ^ 8);
                        separator[1] = (char) (separator[3] ^ 0x61);
                        separator[2] = (char) (separator[4] ^ 8);
                        separator[0] = (char) (separator[4] ^ 0x65);
                        separator[5] = (char) (separator[0] ^ 0x68);
                        separator[7] = (char) (separator[2] ^ 0x61);
                        separator[6] = (char) (separator[2] ^ 0x7b);
                        SdkLogger.debug(prefixText + aaid + new String(separator).intern() + record.getModel());
                        // A crypto session is created from the record's token; createCryptoKey
                        // substitutes a built default name when the token is null.
                        CryptoSession key = createCryptoKey(record.getToken());
                        // An exception from the session creation above or from this key lookup
                        // lands in the catch below.
                        key.hasKey(alias);
                    } catch (Exception e) {
                        // Warning prefix assembled from a seed at index 8, followed by the alias,
                        // a separator and the exception message.
                        char[] prefix = new char[22];
                        prefix[8] = (char) (0x5190 ^ 0x51ff);
                        prefix[14] = (char) (prefix[8] ^ 0x19);
                        prefix[16] = (char) (prefix[8] ^ 0x4f);
                        prefix[19] = (char) (prefix[16] ^ 0x59);
                        prefix[1] = (char) (prefix[19] ^ 0x18);
                        prefix[20] = (char) (prefix[1] ^ 0x5b);
                        prefix[18] = (char) (prefix[14] ^ 0x13);
                        prefix[10] = (char) (prefix[18] ^ 0x17);
                        prefix[21] = (char) (prefix[16] ^ 0);
                        prefix[12] = (char) (prefix[1] ^ 0xc);
                        prefix[13] = (char) (prefix[16] ^ 0x4f);
                        prefix[7] = (char) (prefix[12] ^ 0x19);
                        prefix[2] = (char) (prefix[1] ^ 8);
                        prefix[11] = (char) (prefix[20] ^ 0x5f);
                        prefix[15] = (char) (prefix[8] ^ 0xa);
                        prefix[3] = (char) (prefix[14] ^ 0x1a);
                        prefix[4] = (char) (prefix[18] ^ 0);
                        prefix[5] = (char) (prefix[4] ^ 1);
                        prefix[9] = (char) (prefix[13] ^ 0x4f);
                        prefix[6] = (char) (prefix[20] ^ 0x1a);
                        prefix[17] = (char) (prefix[18] ^ 0xe);
                        prefix[0] = (char) (prefix[15] ^ 0x23);
                        String prefixText = new String(prefix).intern();
                        char[] separator = new char[8];
                        separator[4] = (char) (0xffffaaf1 ^ 0xffffaa9e);
                        separator[6] = (char) (separator[4] ^ 0x55);
                        separator[7] = (char) (separator[4] ^ 0x4f);
                        separator[3] = (char) (separator[7] ^ 0x52);
                        separator[5] = (char) (separator[6] ^ 0x48);
                        separator[0] = (char) (separator[4] ^ 0x4f);
                        separator[1] = (char) (separator[7] ^ 0x65);
                        separator[2] = (char) (separator[5] ^ 0);
                        SdkLogger.warn(prefixText + alias + new String(separator).intern() + e.getMessage());
                    }
                }

                // Debug text assembled from a seed at index 3, logged before the configuration is
                // cleared.
                char[] beforeClearMessage = new char[16];
                beforeClearMessage[3] = (char) (0x86f ^ 0x80e);
                beforeClearMessage[5] = (char) (beforeClearMessage[3] ^ 0x41);
                beforeClearMessage[13] = (char) (beforeClearMessage[5] ^ 0x42);
                beforeClearMessage[14] = (char) (beforeClearMessage[13] ^ 0xe);
                beforeClearMessage[4] = (char) (beforeClearMessage[3] ^ 0x13);
                beforeClearMessage[0] = (char) (beforeClearMessage[13] ^ 0x21);
                beforeClearMessage[1] = (char) (beforeClearMessage[14] ^ 0);
                beforeClearMessage[10] = (char) (beforeClearMessage[5] ^ 0);
                beforeClearMessage[11] = (char) (beforeClearMessage[13] ^ 0x16);
                beforeClearMessage[6] = (char) (beforeClearMessage[10] ^ 0x4b);
                beforeClearMessage[9] = (char) (beforeClearMessage[14] ^ 0x1f);
                beforeClearMessage[15] = (char) (beforeClearMessage[0] ^ 0x26);
                beforeClearMessage[12] = (char) (beforeClearMessage[0] ^ 0x22);
                beforeClearMessage[8] = (char) (beforeClearMessage[12] ^ 0x18);
                beforeClearMessage[7] = (char) (beforeClearMessage[14] ^ 9);
                beforeClearMessage[2] = (char) (beforeClearMessage[15] ^ 0);
                SdkLogger.debug(new String(beforeClearMessage).intern());

                //Clear the config.
                store.clear();

                // Debug text assembled from a seed at index 11, logged before the record store is
                // emptied.
                char[] beforeRecordStoreMessage = new char[20];
                beforeRecordStoreMessage[11] = (char) (0xffff802f ^ 0xffff804a);
                beforeRecordStoreMessage[16] = (char) (beforeRecordStoreMessage[11] ^ 4);
                beforeRecordStoreMessage[9] = (char) (beforeRecordStoreMessage[11] ^ 0xb);
                beforeRecordStoreMessage[12] = (char) (beforeRecordStoreMessage[9] ^ 0x1c);
                beforeRecordStoreMessage[0] = (char) (beforeRecordStoreMessage[16] ^ 0x22);
                beforeRecordStoreMessage[7] = (char) (beforeRecordStoreMessage[16] ^ 0xe);
                beforeRecordStoreMessage[13] = (char) (beforeRecordStoreMessage[0] ^ 0x30);
                beforeRecordStoreMessage[6] = (char) (beforeRecordStoreMessage[9] ^ 0xd);
                beforeRecordStoreMessage[19] = (char) (beforeRecordStoreMessage[13] ^ 0x16);
                beforeRecordStoreMessage[8] = (char) (beforeRecordStoreMessage[7] ^ 0x1a);
                beforeRecordStoreMessage[3] = (char) (beforeRecordStoreMessage[12] ^ 0x13);
                beforeRecordStoreMessage[17] = (char) (beforeRecordStoreMessage[9] ^ 0xc);
                beforeRecordStoreMessage[5] = (char) (beforeRecordStoreMessage[6] ^ 0x43);
                beforeRecordStoreMessage[4] = (char) (beforeRecordStoreMessage[16] ^ 0x13);
                beforeRecordStoreMessage[1] = (char) (beforeRecordStoreMessage[17] ^ 0xe);
                beforeRecordStoreMessage[10] = (char) (beforeRecordStoreMessage[8] ^ 1);
                beforeRecordStoreMessage[15] = (char) (beforeRecordStoreMessage[12] ^ 6);
                beforeRecordStoreMessage[2] = (char) (beforeRecordStoreMessage[13] ^ 0x16);
                beforeRecordStoreMessage[18] = (char) (beforeRecordStoreMessage[17] ^ 0xe);
                beforeRecordStoreMessage[14] = (char) (beforeRecordStoreMessage[3] ^ 0x41);
                SdkLogger.debug(new String(beforeRecordStoreMessage).intern());

                //Clear the config key record.
                SdkSession.getInstance().getRecordStore().deleteAllRecords();

                // Debug text assembled from a seed at index 14, logged before the authenticator
                // reset.
                char[] beforeResetMessage = new char[25];
                beforeResetMessage[14] = (char) (0x2b9b ^ 0x2bf2);
                beforeResetMessage[11] = (char) (beforeResetMessage[14] ^ 0xc);
                beforeResetMessage[6] = (char) (beforeResetMessage[14] ^ 0x49);
                beforeResetMessage[0] = (char) (beforeResetMessage[14] ^ 0x3b);
                beforeResetMessage[19] = (char) (beforeResetMessage[6] ^ 0x52);
                beforeResetMessage[13] = (char) (beforeResetMessage[0] ^ 0x26);
                beforeResetMessage[18] = (char) (beforeResetMessage[11] ^ 0xa);
                beforeResetMessage[10] = (char) (beforeResetMessage[14] ^ 1);
                beforeResetMessage[9] = (char) (beforeResetMessage[14] ^ 0x1d);
                beforeResetMessage[17] = (char) (beforeResetMessage[9] ^ 0);
                beforeResetMessage[7] = (char) (beforeResetMessage[11] ^ 4);
                beforeResetMessage[1] = (char) (beforeResetMessage[7] ^ 4);
                beforeResetMessage[12] = (char) (beforeResetMessage[1] ^ 0xb);
                beforeResetMessage[8] = (char) (beforeResetMessage[18] ^ 0x1a);
                beforeResetMessage[15] = (char) (beforeResetMessage[18] ^ 0xc);
                beforeResetMessage[16] = (char) (beforeResetMessage[11] ^ 4);
                beforeResetMessage[21] = (char) (beforeResetMessage[17] ^ 0x10);
                beforeResetMessage[2] = (char) (beforeResetMessage[14] ^ 4);
                beforeResetMessage[5] = (char) (beforeResetMessage[18] ^ 0xa);
                beforeResetMessage[24] = (char) (beforeResetMessage[15] ^ 2);
                beforeResetMessage[4] = (char) (beforeResetMessage[19] ^ 4);
                beforeResetMessage[3] = (char) (beforeResetMessage[1] ^ 0xa);
                beforeResetMessage[20] = (char) (beforeResetMessage[19] ^ 0x52);
                beforeResetMessage[23] = (char) (beforeResetMessage[17] ^ 0);
                beforeResetMessage[22] = (char) (beforeResetMessage[4] ^ 0x17);
                SdkLogger.debug(new String(beforeResetMessage).intern());

                //Now deregister the authenticators so that they reset
                AuthenticatorManager.resetAuthenticators(SdkSession.getInstance().getAppContext());

                // Success. The finally block below still runs before this value reaches
                // onPostExecute.
                return null;
            } catch (Exception e) {
                //Log the error
                char[] errorMessage = new char[44];
                // Error text assembled from a seed at index 23, logged together with the stack
                // trace.
                errorMessage[23] = (char) (0xffffadbc ^ 0xffffadcc);
                errorMessage[32] = (char) (errorMessage[23] ^ 0x17);
                errorMessage[17] = (char) (errorMessage[32] ^ 0x10);
                errorMessage[26] = (char) (errorMessage[23] ^ 0x16);
                errorMessage[15] = (char) (errorMessage[26] ^ 8);
                errorMessage[9] = (char) (errorMessage[26] ^ 0x46);
                errorMessage[13] = (char) (errorMessage[15] ^ 1);
                errorMessage[34] = (char) (errorMessage[13] ^ 7);
                errorMessage[22] = (char) (errorMessage[32] ^ 0x47);
                errorMessage[3] = (char) (errorMessage[34] ^ 0xd);
                errorMessage[18] = (char) (errorMessage[17] ^ 0x1f);
                errorMessage[30] = (char) (errorMessage[18] ^ 1);
                errorMessage[25] = (char) (errorMessage[26] ^ 0x14);
                errorMessage[10] = (char) (errorMessage[3] ^ 0x11);
                errorMessage[33] = (char) (errorMessage[13] ^ 0x4f);
                errorMessage[8] = (char) (errorMessage[33] ^ 0x4e);
                errorMessage[40] = (char) (errorMessage[26] ^ 3);
                errorMessage[16] = (char) (errorMessage[8] ^ 0x4e);
                errorMessage[20] = (char) (errorMessage[15] ^ 2);
                errorMessage[5] = (char) (errorMessage[22] ^ 0x54);
                errorMessage[28] = (char) (errorMessage[26] ^ 0x14);
                errorMessage[29] = (char) (errorMessage[34] ^ 5);
                errorMessage[41] = (char) (errorMessage[23] ^ 3);
                errorMessage[14] = (char) (errorMessage[20] ^ 0x1b);
                errorMessage[35] = (char) (errorMessage[16] ^ 0x41);
                errorMessage[42] = (char) (errorMessage[28] ^ 0x17);
                errorMessage[0] = (char) (errorMessage[8] ^ 0x2b);
                errorMessage[11] = (char) (errorMessage[18] ^ 0);
                errorMessage[27] = (char) (errorMessage[34] ^ 7);
                errorMessage[24] = (char) (errorMessage[14] ^ 0x12);
                errorMessage[12] = (char) (errorMessage[14] ^ 5);
                errorMessage[31] = (char) (errorMessage[16] ^ 0x4e);
                errorMessage[43] = (char) (errorMessage[16] ^ 0x54);
                errorMessage[6] = (char) (errorMessage[22] ^ 0x49);
                errorMessage[39] = (char) (errorMessage[9] ^ 0x52);
                errorMessage[21] = (char) (errorMessage[27] ^ 0xa);
                errorMessage[2] = (char) (errorMessage[28] ^ 0x11);
                errorMessage[1] = (char) (errorMessage[40] ^ 0x1d);
                errorMessage[37] = (char) (errorMessage[9] ^ 0x44);
                errorMessage[38] = (char) (errorMessage[32] ^ 0x47);
                errorMessage[4] = (char) (errorMessage[40] ^ 0x15);
                errorMessage[19] = (char) (errorMessage[10] ^ 0x1d);
                errorMessage[7] = (char) (errorMessage[30] ^ 6);
                errorMessage[36] = (char) (errorMessage[23] ^ 2);
                SdkLogger.error(new String(errorMessage).intern());
                SdkLogger.error(SdkLogger.getStackTraceString(e));
                //Notify the callback.
                return Error.UNEXPECTED_ERROR;
            }
            finally {
                // Runs on success and on failure. Its own catch keeps an exception here from
                // replacing the value already being returned, since an exception leaving a finally
                // block would override the result of the try or catch.
                try {
                    // Debug text assembled from a seed at index 17.
                    char[] keychainMessage = new char[18];
                    keychainMessage[17] = (char) (0xffffbf66 ^ 0xffffbf07);
                    keychainMessage[2] = (char) (keychainMessage[17] ^ 0xc);
                    keychainMessage[16] = (char) (keychainMessage[2] ^ 0x19);
                    keychainMessage[12] = (char) (keychainMessage[16] ^ 0x1b);
                    keychainMessage[6] = (char) (keychainMessage[12] ^ 0x4f);
                    keychainMessage[8] = (char) (keychainMessage[16] ^ 6);
                    keychainMessage[7] = (char) (keychainMessage[6] ^ 0x43);
                    keychainMessage[11] = (char) (keychainMessage[17] ^ 0x15);
                    keychainMessage[1] = (char) (keychainMessage[8] ^ 0x17);
                    keychainMessage[5] = (char) (keychainMessage[7] ^ 6);
                    keychainMessage[14] = (char) (keychainMessage[12] ^ 0xb);
                    keychainMessage[15] = (char) (keychainMessage[12] ^ 0xe);
                    keychainMessage[4] = (char) (keychainMessage[8] ^ 4);
                    keychainMessage[9] = (char) (keychainMessage[1] ^ 0x1c);
                    keychainMessage[10] = (char) (keychainMessage[15] ^ 0x11);
                    keychainMessage[3] = (char) (keychainMessage[14] ^ 0xb);
                    keychainMessage[13] = (char) (keychainMessage[4] ^ 0x56);
                    keychainMessage[0] = (char) (keychainMessage[6] ^ 0x72);
                    SdkLogger.debug(new String(keychainMessage).intern());

                    //Clear down the key chain
                    KeyManager.getInstance().deleteStoredFiles(SdkSession.getInstance().getAppContext());
                } catch (Exception e) {
                    // Warning prefix assembled from a seed at index 14 and joined with the
                    // exception message; the callback does not learn of a failed file deletion.
                    char[] prefix = new char[30];
                    prefix[14] = (char) (0xffffc429 ^ 0xffffc45f);
                    prefix[2] = (char) (prefix[14] ^ 0x1f);
                    prefix[9] = (char) (prefix[14] ^ 0x56);
                    prefix[28] = (char) (prefix[2] ^ 0x53);
                    prefix[20] = (char) (prefix[9] ^ 0x50);
                    prefix[6] = (char) (prefix[20] ^ 0x50);
                    prefix[12] = (char) (prefix[14] ^ 0x1b);
                    prefix[18] = (char) (prefix[2] ^ 0x1b);
                    prefix[15] = (char) (prefix[9] ^ 0x45);
                    prefix[3] = (char) (prefix[18] ^ 0x1e);
                    prefix[21] = (char) (prefix[3] ^ 0x18);
                    prefix[13] = (char) (prefix[15] ^ 0xa);
                    prefix[4] = (char) (prefix[12] ^ 8);
                    prefix[24] = (char) (prefix[2] ^ 0xd);
                    prefix[29] = (char) (prefix[13] ^ 0x4f);
                    prefix[10] = (char) (prefix[4] ^ 0x17);
                    prefix[17] = (char) (prefix[18] ^ 0x11);
                    prefix[8] = (char) (prefix[10] ^ 0x1d);
                    prefix[16] = (char) (prefix[3] ^ 0x4c);
                    prefix[23] = (char) (prefix[18] ^ 0x52);
                    prefix[27] = (char) (prefix[14] ^ 0x17);
                    prefix[25] = (char) (prefix[27] ^ 0);
                    prefix[26] = (char) (prefix[14] ^ 2);
                    prefix[11] = (char) (prefix[20] ^ 0x15);
                    prefix[22] = (char) (prefix[10] ^ 0x1d);
                    prefix[5] = (char) (prefix[4] ^ 1);
                    prefix[19] = (char) (prefix[22] ^ 0x16);
                    prefix[0] = (char) (prefix[28] ^ 0x7c);
                    prefix[7] = (char) (prefix[10] ^ 6);
                    prefix[1] = (char) (prefix[7] ^ 0x15);
                    SdkLogger.warn(new String(prefix).intern() + e.getMessage());
                }
            }
        }

        @Override
        protected void onPostExecute(Error error) {
            // UI thread. The run is over whatever the result, so the flag is cleared before the
            // callback, letting the callback start a new request.
            inProgress = false;
            if (error != null) {
                // Debug prefix assembled from a seed at index 12, followed by the error.
                char[] prefix = new char[19];
                prefix[12] = (char) (0x21bc ^ 0x21dd);
                prefix[6] = (char) (prefix[12] ^ 4);
                prefix[7] = (char) (prefix[6] ^ 0x16);
                prefix[14] = (char) (prefix[12] ^ 0xd);
                prefix[16] = (char) (prefix[7] ^ 0x17);
                prefix[0] = (char) (prefix[16] ^ 0x2c);
                prefix[15] = (char) (prefix[7] ^ 0x16);
                prefix[2] = (char) (prefix[7] ^ 1);
                prefix[4] = (char) (prefix[14] ^ 0x4c);
                prefix[8] = (char) (prefix[7] ^ 0x16);
                prefix[11] = (char) (prefix[2] ^ 0x14);
                prefix[1] = (char) (prefix[6] ^ 4);
                prefix[18] = (char) (prefix[8] ^ 0x45);
                prefix[3] = (char) (prefix[6] ^ 1);
                prefix[13] = (char) (prefix[3] ^ 0xd);
                prefix[17] = (char) (prefix[11] ^ 0x5c);
                prefix[9] = (char) (prefix[16] ^ 0x10);
                prefix[5] = (char) (prefix[0] ^ 0x1a);
                prefix[10] = (char) (prefix[7] ^ 0x53);
                SdkLogger.debug(new String(prefix).intern() + error);
                //Notify the callback
                callback.onUafDeregistrationFailed(error.getCode(), error.getMessage());
            } else {
                // Completion text assembled from a seed at index 1.
                char[] message = new char[33];
                message[1] = (char) (0xffffe1d7 ^ 0xffffe1b6);
                message[15] = (char) (message[1] ^ 0xd);
                message[9] = (char) (message[15] ^ 0x18);
                message[23] = (char) (message[9] ^ 0x17);
                message[3] = (char) (message[23] ^ 7);
                message[18] = (char) (message[1] ^ 4);
                message[6] = (char) (message[18] ^ 0);
                message[30] = (char) (message[15] ^ 0);
                message[14] = (char) (message[30] ^ 0x1c);
                message[31] = (char) (message[23] ^ 0xf);
                message[24] = (char) (message[3] ^ 7);
                message[13] = (char) (message[14] ^ 0x1d);
                message[28] = (char) (message[31] ^ 0xa);
                message[11] = (char) (message[30] ^ 0xf);
                message[4] = (char) (message[11] ^ 0x43);
                message[5] = (char) (message[9] ^ 0x26);
                message[2] = (char) (message[18] ^ 0x17);
                message[12] = (char) (message[15] ^ 3);
                message[0] = (char) (message[2] ^ 0x3a);
                message[27] = (char) (message[14] ^ 3);
                message[16] = (char) (message[28] ^ 3);
                message[32] = (char) (message[23] ^ 0x1a);
                message[29] = (char) (message[5] ^ 0x27);
                message[25] = (char) (message[30] ^ 9);
                message[22] = (char) (message[18] ^ 0x10);
                message[19] = (char) (message[25] ^ 1);
                message[7] = (char) (message[23] ^ 0x10);
                message[17] = (char) (message[12] ^ 0x1b);
                message[26] = (char) (message[4] ^ 0x53);
                message[8] = (char) (message[9] ^ 0x11);
                message[10] = (char) (message[24] ^ 0x43);
                message[21] = (char) (message[4] ^ 0x53);
                message[20] = (char) (message[3] ^ 0x44);
                SdkLogger.debug(new String(message).intern());
                //Notify the callback
                callback.onUafDeregistrationComplete();
            }
        }

        @Override
        protected void onCancelled() {
            // Cancellation clears the flag and reports a generic failure, as the other tasks do.
            inProgress = false;
            // Error text assembled from a seed at index 30; the callback's reason below is seeded
            // at index 22.
            char[] message = new char[40];
            message[30] = (char) (0xffffc4b6 ^ 0xffffc4d2);
            message[23] = (char) (message[30] ^ 0x44);
            message[4] = (char) (message[23] ^ 0x50);
            message[35] = (char) (message[4] ^ 4);
            message[10] = (char) (message[35] ^ 0x54);
            message[28] = (char) (message[35] ^ 0x15);
            message[12] = (char) (message[35] ^ 0x15);
            message[31] = (char) (message[23] ^ 0x72);
            message[3] = (char) (message[31] ^ 0x2a);
            message[6] = (char) (message[4] ^ 0x13);
            message[36] = (char) (message[35] ^ 0x20);
            message[14] = (char) (message[31] ^ 0x31);
            message[34] = (char) (message[23] ^ 0x45);
            message[37] = (char) (message[23] ^ 0x41);
            message[17] = (char) (message[10] ^ 0x4c);
            message[26] = (char) (message[10] ^ 0);
            message[24] = (char) (message[31] ^ 0x3d);
            message[32] = (char) (message[35] ^ 0x11);
            message[38] = (char) (message[37] ^ 0x12);
            message[7] = (char) (message[37] ^ 0x15);
            message[0] = (char) (message[28] ^ 0x34);
            message[33] = (char) (message[3] ^ 0xb);
            message[1] = (char) (message[26] ^ 0x4e);
            message[8] = (char) (message[38] ^ 0x16);
            message[5] = (char) (message[4] ^ 0x15);
            message[20] = (char) (message[38] ^ 0x1a);
            message[29] = (char) (message[31] ^ 0x20);
            message[22] = (char) (message[35] ^ 0x1a);
            message[9] = (char) (message[0] ^ 0x31);
            message[25] = (char) (message[9] ^ 2);
            message[39] = (char) (message[37] ^ 0xa);
            message[19] = (char) (message[39] ^ 0x1f);
            message[2] = (char) (message[3] ^ 0x1d);
            message[15] = (char) (message[5] ^ 0);
            message[13] = (char) (message[10] ^ 0x4e);
            message[16] = (char) (message[35] ^ 0x18);
            message[11] = (char) (message[15] ^ 6);
            message[27] = (char) (message[36] ^ 0x1c);
            message[21] = (char) (message[17] ^ 3);
            message[18] = (char) (message[17] ^ 0xd);
            SdkLogger.error(new String(message).intern());
            char[] reason = new char[29];
            reason[22] = (char) (0xffff9547 ^ 0xffff952b);
            reason[18] = (char) (reason[22] ^ 0xd);
            reason[10] = (char) (reason[18] ^ 0x41);
            reason[4] = (char) (reason[10] ^ 0x50);
            reason[6] = (char) (reason[22] ^ 0xf);
            reason[20] = (char) (reason[10] ^ 0x43);
            reason[9] = (char) (reason[6] ^ 7);
            reason[1] = (char) (reason[22] ^ 2);
            reason[14] = (char) (reason[9] ^ 1);
            reason[17] = (char) (reason[22] ^ 0xf);
            reason[21] = (char) (reason[1] ^ 0xb);
            reason[2] = (char) (reason[17] ^ 6);
            reason[12] = (char) (reason[1] ^ 0xb);
            reason[13] = (char) (reason[14] ^ 0x16);
            reason[8] = (char) (reason[12] ^ 0);
            reason[24] = (char) (reason[1] ^ 0xf);
            reason[11] = (char) (reason[13] ^ 1);
            reason[3] = (char) (reason[21] ^ 0x1d);
            reason[16] = (char) (reason[2] ^ 0x45);
            reason[27] = (char) (reason[12] ^ 0xa);
            reason[15] = (char) (reason[27] ^ 0x1b);
            reason[7] = (char) (reason[6] ^ 0x17);
            reason[25] = (char) (reason[3] ^ 0xc);
            reason[19] = (char) (reason[10] ^ 0x4e);
            reason[23] = (char) (reason[17] ^ 0xf);
            reason[28] = (char) (reason[8] ^ 0xb);
            reason[5] = (char) (reason[1] ^ 0xb);
            reason[0] = (char) (reason[14] ^ 0x30);
            reason[26] = (char) (reason[18] ^ 8);
            //Notify the callback
            callback.onUafDeregistrationFailed(Error.UNEXPECTED_ERROR.getCode(), new String(reason).intern());
        }

        /**
         * Builds a Bundle with three settings, a string value, the key name and a boolean set to
         * true, and asks SecurityFactoryProvider for a session built from them. The bundle keys
         * and the fixed two-character value are assembled at runtime. A SecurityFactoryException
         * propagates to the per-record catch in doInBackground.
         */
        protected CryptoSession createCryptoKey(String keyName) throws SecurityFactoryException {
            // A null token is replaced by an eight-character default name assembled from a seed at
            // index 2.
            if (keyName == null) {
                char[] defaultName = new char[8];
                defaultName[2] = (char) (0x24a5 ^ 0x24c3);
                defaultName[7] = (char) (defaultName[2] ^ 3);
                defaultName[3] = (char) (defaultName[2] ^ 0x12);
                defaultName[4] = (char) (defaultName[7] ^ 0x12);
                defaultName[5] = (char) (defaultName[4] ^ 0x16);
                defaultName[6] = (char) (defaultName[5] ^ 0x13);
                defaultName[0] = (char) (defaultName[3] ^ 0x27);
                defaultName[1] = (char) (defaultName[6] ^ 0x1d);
                keyName = new String(defaultName).intern();
            }
            Bundle bundle = new Bundle();
            // Resolves to this class's own 22-character decodeChars, not the 25-character one
            // inside DeregistrationTask.
            char[] valueKey = decodeChars((0x5c42502e ^ 0x6afa9fc8) - 125);
            String valueKeyText = new String(valueKey).intern();
            // Two-character value: element 0 comes from a constant XOR pair and element 1 is
            // element 0 XOR 6.
            char[] value = new char[2];
            value[0] = (char) (0xffff91a8 ^ 0xffff91ed);
            value[1] = (char) (value[0] ^ 6);
            bundle.putString(valueKeyText, new String(value).intern());
            // Key for the name entry, 13 characters assembled from a seed at index 0.
            char[] nameKey = new char[13];
            nameKey[0] = (char) (0x41a6 ^ 0x41cd);
            nameKey[10] = (char) (nameKey[0] ^ 0xf);
            nameKey[1] = (char) (nameKey[0] ^ 0xe);
            nameKey[12] = (char) (nameKey[1] ^ 0x17);
            nameKey[2] = (char) (nameKey[12] ^ 0xb);
            nameKey[3] = (char) (nameKey[0] ^ 0x38);
            nameKey[5] = (char) (nameKey[2] ^ 0x16);
            nameKey[9] = (char) (nameKey[2] ^ 0xb);
            nameKey[6] = (char) (nameKey[10] ^ 0x16);
            nameKey[11] = (char) (nameKey[10] ^ 1);
            nameKey[7] = (char) (nameKey[1] ^ 0);
            nameKey[8] = (char) (nameKey[9] ^ 0x3d);
            nameKey[4] = (char) (nameKey[1] ^ 0x11);
            bundle.putString(new String(nameKey).intern(), keyName);
            // Key for the boolean entry, 20 characters assembled from a seed at index 3.
            char[] flagKey = new char[20];
            flagKey[3] = (char) (0x424 ^ 0x477);
            flagKey[6] = (char) (flagKey[3] ^ 0x30);
            flagKey[14] = (char) (flagKey[3] ^ 0x2a);
            flagKey[12] = (char) (flagKey[14] ^ 0x32);
            flagKey[4] = (char) (flagKey[6] ^ 0x13);
            flagKey[18] = (char) (flagKey[4] ^ 2);
            flagKey[7] = (char) (flagKey[18] ^ 0x1b);
            flagKey[8] = (char) (flagKey[18] ^ 0x14);
            flagKey[19] = (char) (flagKey[6] ^ 6);
            flagKey[9] = (char) (flagKey[18] ^ 0x1b);
            flagKey[5] = (char) (flagKey[7] ^ 0xc);
            flagKey[10] = (char) (flagKey[6] ^ 6);
            flagKey[0] = (char) (flagKey[8] ^ 0x13);
            flagKey[1] = (char) (flagKey[19] ^ 0x16);
            flagKey[13] = (char) (flagKey[0] ^ 0x10);
            flagKey[17] = (char) (flagKey[4] ^ 0x1f);
            flagKey[2] = (char) (flagKey[13] ^ 0);
            flagKey[16] = (char) (flagKey[2] ^ 0x11);
            flagKey[11] = (char) (flagKey[4] ^ 0x14);
            flagKey[15] = (char) (flagKey[3] ^ 0);
            bundle.putBoolean(new String(flagKey).intern(), true);
            return SecurityFactoryProvider.createProvider(SdkSession.getInstance().getAppContext(),
                    bundle);
        }

        /**
         * Builds 22 characters from a seed at element 0; the constant's high bits are dropped by
         * the char cast, so only the seed's low 16 bits matter.
         */
        private char[] decodeChars(int xorval){
            char[] ch = new char[22];
            ch[0] = (char) (0xffffcf02 ^ xorval);
            ch[16] = (char) (ch[0] ^ 4);
            ch[6] = (char) (ch[0] ^ 4);
            ch[19] = (char) (ch[6] ^ 0x1b);
            ch[15] = (char) (ch[16] ^ 8);
            ch[2] = (char) (ch[0] ^ 0x12);
            ch[5] = (char) (ch[15] ^ 0x15);
            ch[10] = (char) (ch[2] ^ 0xd);
            ch[14] = (char) (ch[6] ^ 3);
            ch[1] = (char) (ch[2] ^ 0x1c);
            ch[3] = (char) (ch[15] ^ 0x49);
            ch[18] = (char) (ch[2] ^ 0x10);
            ch[17] = (char) (ch[10] ^ 6);
            ch[13] = (char) (ch[3] ^ 0x4f);
            ch[11] = (char) (ch[6] ^ 0x16);
            ch[9] = (char) (ch[16] ^ 0x1d);
            ch[4] = (char) (ch[14] ^ 0x1c);
            ch[21] = (char) (ch[13] ^ 0xc);
            ch[12] = (char) (ch[18] ^ 0x47);
            ch[8] = (char) (ch[14] ^ 9);
            ch[20] = (char) (ch[11] ^ 0x11);
            ch[7] = (char) (ch[8] ^ 0x15);
            return ch;
        }
    }

    /**
     * Refreshes all of the affected authenticators to ensure that they update their credential list.
     */
    private class AuthenticatorRefreshTask extends AsyncTask<Void, Void, Error> {

        /**
         * Held until onPostExecute or onCancelled reports the refresh outcome.
         */
        private final IUafDeregistrationCallback callback;

        AuthenticatorRefreshTask(IUafDeregistrationCallback callback) {
            this.callback = callback;

        }

        /**
         * Worker thread. Runs refreshAuthenticators over the list collected in the first stage;
         * any exception becomes UNEXPECTED_ERROR, with the details only in the log.
         */
        @Override
        protected Error doInBackground(Void... input) {

            // Debug text assembled from a seed at index 5.
            char[] message = new char[14];
            message[5] = (char) (0x361c ^ 0x366f);
            message[10] = (char) (message[5] ^ 0x1f);
            message[1] = (char) (message[5] ^ 1);
            message[11] = (char) (message[1] ^ 0x1d);
            message[12] = (char) (message[10] ^ 0xf);
            message[9] = (char) (message[11] ^ 1);
            message[8] = (char) (message[11] ^ 0x1a);
            message[4] = (char) (message[8] ^ 0x10);
            message[7] = (char) (message[11] ^ 0x4f);
            message[3] = (char) (message[9] ^ 0xd);
            message[13] = (char) (message[5] ^ 0x18);
            message[2] = (char) (message[5] ^ 0x1c);
            message[6] = (char) (message[11] ^ 0x1c);
            message[0] = (char) (message[7] ^ 0x70);
            SdkLogger.debug(new String(message).intern());

            //Reset the authenticators.
            try {
                // Reads the outer authenticators field that collectAuthenticators filled in the
                // earlier task; this task is started only when that field is non-null.
                refreshAuthenticators();
                return null;
            } catch (Exception e) {
                //Log the error
                char[] errorMessage = new char[47];
                // Error text assembled from a seed at index 25, logged together with the stack
                // trace.
                errorMessage[25] = (char) (0x6b8c ^ 0x6be0);
                errorMessage[9] = (char) (errorMessage[25] ^ 0x4c);
                errorMessage[11] = (char) (errorMessage[9] ^ 0x48);
                errorMessage[38] = (char) (errorMessage[9] ^ 0x4e);
                errorMessage[27] = (char) (errorMessage[25] ^ 0xf);
                errorMessage[26] = (char) (errorMessage[27] ^ 0xc);
                errorMessage[13] = (char) (errorMessage[25] ^ 3);
                errorMessage[28] = (char) (errorMessage[26] ^ 4);
                errorMessage[31] = (char) (errorMessage[13] ^ 8);
                errorMessage[43] = (char) (errorMessage[9] ^ 0x54);
                errorMessage[20] = (char) (errorMessage[28] ^ 7);
                errorMessage[36] = (char) (errorMessage[26] ^ 7);
                errorMessage[42] = (char) (errorMessage[9] ^ 0x41);
                errorMessage[41] = (char) (errorMessage[25] ^ 0xf);
                errorMessage[3] = (char) (errorMessage[20] ^ 9);
                errorMessage[14] = (char) (errorMessage[25] ^ 0x1b);
                errorMessage[12] = (char) (errorMessage[28] ^ 0x19);
                errorMessage[17] = (char) (errorMessage[38] ^ 0x19);
                errorMessage[40] = (char) (errorMessage[25] ^ 5);
                errorMessage[16] = (char) (errorMessage[20] ^ 0x4c);
                errorMessage[23] = (char) (errorMessage[3] ^ 0x10);
                errorMessage[2] = (char) (errorMessage[43] ^ 0x17);
                errorMessage[37] = (char) (errorMessage[43] ^ 0x11);
                errorMessage[33] = (char) (errorMessage[43] ^ 0x15);
                errorMessage[21] = (char) (errorMessage[28] ^ 0xe);
                errorMessage[8] = (char) (errorMessage[21] ^ 0xb);
                errorMessage[4] = (char) (errorMessage[21] ^ 0x15);
                errorMessage[44] = (char) (errorMessage[3] ^ 0xa);
                errorMessage[30] = (char) (errorMessage[25] ^ 2);
                errorMessage[32] = (char) (errorMessage[16] ^ 0);
                errorMessage[15] = (char) (errorMessage[27] ^ 0xd);
                errorMessage[10] = (char) (errorMessage[9] ^ 0x54);
                errorMessage[39] = (char) (errorMessage[20] ^ 0x18);
                errorMessage[6] = (char) (errorMessage[21] ^ 0xc);
                errorMessage[0] = (char) (errorMessage[9] ^ 0x65);
                errorMessage[18] = (char) (errorMessage[0] ^ 0x2d);
                errorMessage[35] = (char) (errorMessage[8] ^ 0x1a);
                errorMessage[19] = (char) (errorMessage[13] ^ 6);
                errorMessage[46] = (char) (errorMessage[9] ^ 0x53);
                errorMessage[24] = (char) (errorMessage[4] ^ 0x1e);
                errorMessage[29] = (char) (errorMessage[10] ^ 0x1d);
                errorMessage[5] = (char) (errorMessage[35] ^ 0);
                errorMessage[45] = (char) (errorMessage[24] ^ 0x1c);
                errorMessage[1] = (char) (errorMessage[20] ^ 0x14);
                errorMessage[34] = (char) (errorMessage[45] ^ 7);
                errorMessage[22] = (char) (errorMessage[2] ^ 0x43);
                errorMessage[7] = (char) (errorMessage[5] ^ 0x1b);
                SdkLogger.error(new String(errorMessage).intern());
                SdkLogger.error(SdkLogger.getStackTraceString(e));
                //return the error to be reported
                return Error.UNEXPECTED_ERROR;
            }
        }

        @Override
        protected void onPostExecute(Error error) {
            // Final stage of a targeted run with local authenticators. The flag is cleared before
            // the callback, which may start another request.
            inProgress = false;
            // A refresh failure is reported as failure even though the server has already accepted
            // the deregistration.
            if (error != null) {
                //Notify the callback
                callback.onUafDeregistrationFailed(error.getCode(), error.getMessage());
            } else {
                // Completion text assembled from a seed at index 18.
                char[] message = new char[28];
                message[18] = (char) (0x5cd0 ^ 0x5cb3);
                message[7] = (char) (message[18] ^ 0xc);
                message[0] = (char) (message[7] ^ 0x3d);
                message[2] = (char) (message[7] ^ 0x1c);
                message[22] = (char) (message[7] ^ 0x1c);
                message[13] = (char) (message[7] ^ 0xa);
                message[20] = (char) (message[22] ^ 0x16);
                message[19] = (char) (message[20] ^ 6);
                message[1] = (char) (message[7] ^ 0xa);
                message[24] = (char) (message[18] ^ 0x16);
                message[11] = (char) (message[24] ^ 0x10);
                message[16] = (char) (message[19] ^ 0x10);
                message[23] = (char) (message[24] ^ 0x13);
                message[9] = (char) (message[18] ^ 0x13);
                message[21] = (char) (message[2] ^ 0);
                message[26] = (char) (message[11] ^ 9);
                message[17] = (char) (message[2] ^ 6);
                message[10] = (char) (message[16] ^ 0x1f);
                message[14] = (char) (message[1] ^ 1);
                message[27] = (char) (message[23] ^ 0x1f);
                message[4] = (char) (message[26] ^ 0x18);
                message[3] = (char) (message[13] ^ 0);
                message[12] = (char) (message[16] ^ 7);
                message[8] = (char) (message[0] ^ 0x3f);
                message[6] = (char) (message[17] ^ 0x16);
                message[25] = (char) (message[3] ^ 9);
                message[15] = (char) (message[23] ^ 0x46);
                message[5] = (char) (message[16] ^ 0x53);
                SdkLogger.debug(new String(message).intern());
                //Notify the callback
                callback.onUafDeregistrationComplete();
            }
        }

        @Override
        protected void onCancelled() {
            // Cancellation ends the run as in the other tasks: the flag is cleared and a generic
            // failure is reported.
            inProgress = false;
            // Error text assembled from a seed at index 26.
            char[] message = new char[37];
            message[26] = (char) (0xffffcad1 ^ 0xffffcaf1);
            message[35] = (char) (message[26] ^ 0x53);
            message[28] = (char) (message[26] ^ 0x4e);
            message[18] = (char) (message[28] ^ 0xf);
            message[36] = (char) (message[18] ^ 0xa);
            message[29] = (char) (message[18] ^ 0xd);
            message[23] = (char) (message[18] ^ 0x41);
            message[13] = (char) (message[35] ^ 0x1d);
            message[34] = (char) (message[26] ^ 0x41);
            message[32] = (char) (message[13] ^ 5);
            message[11] = (char) (message[36] ^ 8);
            message[22] = (char) (message[13] ^ 0);
            message[10] = (char) (message[35] ^ 0x53);
            message[20] = (char) (message[36] ^ 2);
            message[14] = (char) (message[34] ^ 2);
            message[7] = (char) (message[14] ^ 0x17);
            message[3] = (char) (message[29] ^ 0x14);
            message[27] = (char) (message[3] ^ 0x2d);
            message[6] = (char) (message[27] ^ 0x36);
            message[8] = (char) (message[18] ^ 4);
            message[5] = (char) (message[7] ^ 0x11);
            message[16] = (char) (message[14] ^ 0xf);
            message[2] = (char) (message[20] ^ 0xc);
            message[30] = (char) (message[3] ^ 0x17);
            message[33] = (char) (message[14] ^ 0x37);
            message[9] = (char) (message[5] ^ 1);
            message[0] = (char) (message[32] ^ 0x3e);
            message[4] = (char) (message[18] ^ 0x11);
            message[17] = (char) (message[27] ^ 0x39);
            message[19] = (char) (message[18] ^ 0x15);
            message[31] = (char) (message[11] ^ 0);
            message[15] = (char) (message[13] ^ 0xb);
            message[12] = (char) (message[28] ^ 0xf);
            message[21] = (char) (message[4] ^ 0x1f);
            message[24] = (char) (message[2] ^ 0xa);
            message[1] = (char) (message[18] ^ 0xf);
            message[25] = (char) (message[22] ^ 8);
            SdkLogger.error(new String(message).intern());
            // The callback's reason text is assembled separately, from a seed at index 27 of its
            // own array.
            char[] reason = new char[29];
            reason[27] = (char) (0xffffe49d ^ 0xffffe4f2);
            reason[8] = (char) (reason[27] ^ 0xa);
            reason[2] = (char) (reason[8] ^ 0);
            reason[0] = (char) (reason[2] ^ 0x30);
            reason[7] = (char) (reason[27] ^ 0x1b);
            reason[11] = (char) (reason[8] ^ 0x17);
            reason[14] = (char) (reason[7] ^ 0x11);
            reason[24] = (char) (reason[0] ^ 0x34);
            reason[13] = (char) (reason[8] ^ 0x16);
            reason[21] = (char) (reason[13] ^ 0x16);
            reason[19] = (char) (reason[0] ^ 0x3b);
            reason[4] = (char) (reason[19] ^ 0x1e);
            reason[22] = (char) (reason[13] ^ 0x1f);
            reason[1] = (char) (reason[2] ^ 0xb);
            reason[16] = (char) (reason[24] ^ 0x41);
            reason[6] = (char) (reason[22] ^ 0xf);
            reason[10] = (char) (reason[11] ^ 0x52);
            reason[25] = (char) (reason[10] ^ 0x54);
            reason[26] = (char) (reason[1] ^ 7);
            reason[23] = (char) (reason[21] ^ 9);
            reason[28] = (char) (reason[19] ^ 0);
            reason[17] = (char) (reason[2] ^ 6);
            reason[3] = (char) (reason[10] ^ 0x58);
            reason[5] = (char) (reason[21] ^ 0);
            reason[15] = (char) (reason[11] ^ 6);
            reason[9] = (char) (reason[1] ^ 0xa);
            reason[12] = (char) (reason[28] ^ 0xb);
            reason[20] = (char) (reason[7] ^ 0x17);
            reason[18] = (char) (reason[13] ^ 0x12);
            //Notify the callback
            callback.onUafDeregistrationFailed(Error.UNEXPECTED_ERROR.getCode(), new String(reason).intern());
        }
    }
}
