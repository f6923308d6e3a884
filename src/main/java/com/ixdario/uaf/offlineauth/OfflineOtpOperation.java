/*
 * Generates an offline one-time password by running a FIDO UAF authentication against a locally
 * built request, then reading the OTP and a secret out of the extensions of the returned
 * assertion. generateOotp checks its arguments and stores the caller's callback, then starts an
 * AuthTask. The task loads saved match criteria off the main thread, builds a one-element
 * AuthenticationRequest array as JSON, and on the main thread passes it to the authentication API
 * together with OtpAuthCallback. OtpAuthCallback forwards the UI and failure events to the stored
 * OOTPGenerationCallback and, on success, parses the response before reporting the values. The
 * instance fields otpCallback, operation and gson are shared by all three parts, so generateOotp
 * must run before either inner class can do anything useful. getOotpCounter is independent of that
 * flow and reports how many seconds are left in the current time step.
 */
package com.ixdario.uaf.offlineauth;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;

import com.qualevik.fido.client.sdk.core.AuthenticationCallback;
import com.qualevik.fido.client.sdk.core.BackupAuthenticatorInfo;
import com.qualevik.fido.client.sdk.core.Error;
import com.qualevik.fido.client.sdk.core.IChooseAccountCallback;
import com.qualevik.fido.client.sdk.core.IChooseAuthenticatorCallback;
import com.qualevik.fido.client.sdk.core.IDisplayTransactionCallback;
import com.qualevik.fido.client.sdk.core.IFidoSdk;
import com.qualevik.fido.client.sdk.core.IServerDataAuthenticateCallback;
import com.qualevik.fido.client.sdk.core.IUafCancellableClientOperation;
import com.qualevik.fido.client.sdk.core.OOTPGenerationCallback;
import com.qualevik.fido.client.sdk.exception.UafProcessingException;
import com.qualevik.fido.client.sdk.model.AccountInfo;
import com.qualevik.fido.client.sdk.model.AuthenticationRequest;
import com.qualevik.fido.client.sdk.model.AuthenticationResponse;
import com.qualevik.fido.client.sdk.model.Authenticator;
import com.qualevik.fido.client.sdk.model.AuthenticatorSignAssertion;
import com.qualevik.fido.client.sdk.model.Extension;
import com.qualevik.fido.client.sdk.model.MatchCriteria;
import com.qualevik.fido.client.sdk.model.Operation;
import com.qualevik.fido.client.sdk.model.OperationHeader;
import com.qualevik.fido.client.sdk.model.Policy;
import com.qualevik.fido.client.sdk.model.Transaction;
import com.qualevik.fido.client.sdk.model.Version;
import com.qualevik.fido.client.sdk.uaf.UafMessageUtils;
import com.qualevik.fido.client.sdk.ui.PagedUIAuthenticators;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One instance serves both the cancellable-operation and the generator interfaces. Each
 * generateOotp call overwrites otpCallback and operation, so a second call on the same instance
 * redirects every later event of an earlier, still running request to the newer callback.
 */
public class OfflineOtpOperation
        implements IUafCancellableClientOperation, OotpGenerator {

    /**
     * Holds the authentication API object, cast in generateOotp to the cancellable interface. It
     * is assigned only after validateRequest passes, but before the SDK-initialised check, so it
     * stays null until a request with valid arguments arrives. Inside AuthTask the name operation
     * refers to the task's own field, not to this one.
     */
    private IUafCancellableClientOperation operation;

    private Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    /**
     * Caller's callback for the current request. It is set before validation so that failures
     * reported through authCallback can already be forwarded to the caller.
     */
    private OOTPGenerationCallback otpCallback;
    /**
     * Single forwarding callback handed to startAuthentication for every request. It is protected,
     * so a subclass may replace it, but replacements must still route results to otpCallback.
     */
    protected AuthenticationCallback authCallback = new OtpAuthCallback();



    /**
     * Returns at once, and all results arrive later through callback. The order of steps matters:
     * a null callback throws, because there is nothing to report to; then the callback is stored;
     * then the arguments are checked; then SDK initialisation is checked; then a time sync and the
     * background task start. appId and username are passed on unchecked. A null or empty appId
     * falls back to the facet ID during filtering, and a null username skips filtering entirely.
     */
    @Override
    public void generateOotp(com.qualevik.fido.client.sdk.auth.AuthenticationApi iApi, String appId, String username,
                             IFidoSdk.AuthenticatorFilter resetPinFilter,
                             IFidoSdk.OOTPGenerationMode mode,
                             OOTPGenerationCallback callback) {
        // Three debug lines, each built at runtime from a char array by a helper method that
        // receives a computed int key.
        SdkLogger.debug(new String(firstStartLogChars(52 - 782829060 ^ 0x82da0c9d)).intern());
        SdkLogger.debug(new String(secondStartLogChars(1968022967 - 1901902578 - 43)).intern());
        SdkLogger.debug(new String(thirdStartLogChars(479937743 - 96587449 - 42)).intern());
        // The exception message is a string built from a char array in the same way as the log
        // lines.
        if (callback == null) {
            throw new NullPointerException(new String(nullCallbackMessageChars(113 - 823843952 ^ 0xdee28b5b)).intern());
        }
        otpCallback = callback;
        // validateRequest has already logged and reported UNEXPECTED_ERROR through authCallback,
        // so the only thing left to do here is stop.
        if (!validateRequest(iApi, resetPinFilter, mode)) {
            return;
        }
        // Throws ClassCastException if the API object does not also implement
        // IUafCancellableClientOperation. This assignment is what lets cancelAuthenticationUI
        // reach the running operation.
        operation = (IUafCancellableClientOperation) iApi;
        // The uninitialised case goes straight to the caller's callback with SDK_NOT_INITIALISED;
        // no task is started.
        if (!SdkSession.getInstance().isInitialized()) {
            callback.onUafAuthenticationFailed(Error.SDK_NOT_INITIALISED);
            return;
        }
        // The time sync is started without waiting for it, so the request below is built
        // regardless of whether the sync has finished.
        com.qualevik.sdk.authenticator.time.NtpTimeService.peekInstance().syncAsync(null);
        // AsyncTask runs doInBackground on a worker thread and then onPostExecute on the UI
        // thread. A task instance can only be executed once, so every request creates a fresh one.
        AuthTask task = new AuthTask(iApi, appId, username, resetPinFilter, mode);
        task.execute();
    }

    /**
     * Gets its result from two inputs: the stored time-step length in seconds and the current time
     * from TimeProvider. Any failure to read the stored value is rethrown as a RuntimeException
     * that carries a message built at runtime and keeps the original exception as its cause. A
     * stored step of zero makes the division in computeTimeWindow throw ArithmeticException.
     */
    @Override
    public int getOotpCounter() {
        int timeStepSeconds;
        try {
            timeStepSeconds = OtpTimeStepStore.readStoredInt();
        } catch (Exception e) {
            // The exception message is assembled one char at a time. Each entry comes from a
            // constant XOR or from an entry set earlier, so these assignments cannot be reordered.
            char[] chars = new char[33];
            chars[4] = (char) (0x2fb6 ^ 0x2fd3);
            chars[8] = (char) (chars[4] ^ 0xa);
            chars[20] = (char) (chars[8] ^ 6);
            chars[26] = (char) (chars[8] ^ 0x1b);
            chars[3] = (char) (chars[4] ^ 9);
            chars[14] = (char) (chars[3] ^ 0x23);
            chars[19] = (char) (chars[4] ^ 0x11);
            chars[29] = (char) (chars[4] ^ 0x13);
            chars[9] = (char) (chars[3] ^ 0x4c);
            chars[21] = (char) (chars[19] ^ 0x19);
            chars[6] = (char) (chars[29] ^ 0x56);
            chars[28] = (char) (chars[9] ^ 0x52);
            chars[2] = (char) (chars[4] ^ 0xc);
            chars[32] = (char) (chars[29] ^ 0x58);
            chars[30] = (char) (chars[2] ^ 8);
            chars[22] = (char) (chars[9] ^ 0x45);
            chars[25] = (char) (chars[22] ^ 0xb);
            chars[18] = (char) (chars[14] ^ 0x6f);
            chars[12] = (char) (chars[4] ^ 0x11);
            chars[5] = (char) (chars[9] ^ 0x44);
            chars[27] = (char) (chars[3] ^ 9);
            chars[24] = (char) (chars[27] ^ 0xc);
            chars[1] = (char) (chars[3] ^ 0xd);
            chars[31] = (char) (chars[12] ^ 0x18);
            chars[16] = (char) (chars[2] ^ 0x3d);
            chars[13] = (char) (chars[18] ^ 0);
            chars[11] = (char) (chars[4] ^ 0);
            chars[17] = (char) (chars[32] ^ 0x7e);
            chars[0] = (char) (chars[22] ^ 0x23);
            chars[7] = (char) (chars[0] ^ 0x32);
            chars[10] = (char) (chars[5] ^ 3);
            chars[15] = (char) (chars[9] ^ 0x6f);
            chars[23] = (char) (chars[26] ^ 0x54);
            throw new RuntimeException(new String(chars).intern(), e);
        }
        // getTime() returns milliseconds; integer division by 1000 truncates them to whole
        // seconds.
        long currentTimeSecs = com.qualevik.sdk.authenticator.time.TimeProvider.getCurrentTime().getDate().getTime() / 1000;
        OtpTimeWindow window = computeTimeWindow(currentTimeSecs, timeStepSeconds);
        return window.secondsRemaining;
    }

    // Splits the current time into the time step index and the seconds left in that step.
    private OtpTimeWindow computeTimeWindow(long currentTimeSecs, int stepSecs) {
        // For positive times and steps the result lies in 1..stepSecs, and a step boundary yields
        // the full step rather than 0.
        OtpTimeWindow window = new OtpTimeWindow();
        // Index of the current step, truncated. For example, at time 1000 with a 30-second step:
        // 1000 / 30 = 33.
        window.timeStep = currentTimeSecs / (long) stepSecs;
        // Continuing the example: the step starts at 33 * 30 = 990, 1000 - 990 = 10 seconds have
        // elapsed, and 30 - 10 = 20 seconds remain. At exactly 990, 30 would be returned.
        window.secondsRemaining = (int) ((long) stepSecs - (currentTimeSecs - window.timeStep * (long) stepSecs));
        return window;
    }


    /**
     * Checks only the three arguments that later code dereferences, in the order iApi, filter,
     * mode, and stops at the first null. Each failure logs its own message, reports
     * UNEXPECTED_ERROR through authCallback (which relies on otpCallback already being set), and
     * returns false. appId and username are not checked here.
     */
    private boolean validateRequest(com.qualevik.fido.client.sdk.auth.AuthenticationApi iApi,
                                    IFidoSdk.AuthenticatorFilter resetPinFilter, IFidoSdk.OOTPGenerationMode mode) {
        if (iApi == null) {
            // The error text is built from a char array; each entry depends on an earlier one, so
            // the assignment order matters.
            char[] chars = new char[31];
            chars[15] = (char) (0xfffff607 ^ 0xfffff675);
            chars[7] = (char) (chars[15] ^ 0x1b);
            chars[28] = (char) (chars[15] ^ 7);
            chars[5] = (char) (chars[28] ^ 0x1b);
            chars[2] = (char) (chars[7] ^ 0x1d);
            chars[9] = (char) (chars[28] ^ 0x14);
            chars[10] = (char) (chars[5] ^ 0x1a);
            chars[22] = (char) (chars[10] ^ 6);
            chars[1] = (char) (chars[7] ^ 0x1c);
            chars[13] = (char) (chars[10] ^ 0x1a);
            chars[20] = (char) (chars[22] ^ 1);
            chars[18] = (char) (chars[22] ^ 0x17);
            chars[16] = (char) (chars[18] ^ 0xa);
            chars[26] = (char) (chars[16] ^ 0x4f);
            chars[12] = (char) (chars[13] ^ 1);
            chars[0] = (char) (chars[5] ^ 0xf);
            chars[6] = (char) (chars[1] ^ 1);
            chars[4] = (char) (chars[12] ^ 0xa);
            chars[25] = (char) (chars[26] ^ 0x53);
            chars[19] = (char) (chars[18] ^ 0x16);
            chars[14] = (char) (chars[19] ^ 0x23);
            chars[17] = (char) (chars[2] ^ 0x17);
            chars[29] = (char) (chars[10] ^ 0x18);
            chars[23] = (char) (chars[20] ^ 0x53);
            chars[11] = (char) (chars[22] ^ 0x1b);
            chars[27] = (char) (chars[26] ^ 0x4e);
            chars[24] = (char) (chars[0] ^ 8);
            chars[3] = (char) (chars[23] ^ 0x48);
            chars[30] = (char) (chars[24] ^ 5);
            chars[8] = (char) (chars[20] ^ 0x10);
            chars[21] = (char) (chars[24] ^ 6);
            SdkLogger.error(new String(chars).intern());
            authCallback.onUafAuthenticationFailed(Error.UNEXPECTED_ERROR);
            return false;
        }
        // The filter is handed unchanged to startAuthentication later, so it must be present
        // before the task starts.
        if (resetPinFilter == null) {
            char[] chars = new char[27];
            chars[3] = (char) (0xffffe298 ^ 0xffffe2f0);
            chars[16] = (char) (chars[3] ^ 0x1c);
            chars[7] = (char) (chars[3] ^ 1);
            chars[25] = (char) (chars[7] ^ 5);
            chars[8] = (char) (chars[25] ^ 0xf);
            chars[0] = (char) (chars[3] ^ 9);
            chars[19] = (char) (chars[16] ^ 0x54);
            chars[13] = (char) (chars[19] ^ 0x66);
            chars[6] = (char) (chars[8] ^ 0x17);
            chars[26] = (char) (chars[6] ^ 0x18);
            chars[10] = (char) (chars[3] ^ 0x1c);
            chars[20] = (char) (chars[26] ^ 5);
            chars[4] = (char) (chars[8] ^ 6);
            chars[24] = (char) (chars[13] ^ 0x33);
            chars[9] = (char) (chars[4] ^ 4);
            chars[14] = (char) (chars[4] ^ 0xc);
            chars[17] = (char) (chars[19] ^ 0x45);
            chars[2] = (char) (chars[20] ^ 0x1d);
            chars[1] = (char) (chars[25] ^ 0x19);
            chars[18] = (char) (chars[2] ^ 6);
            chars[21] = (char) (chars[3] ^ 0x1b);
            chars[11] = (char) (chars[0] ^ 0xe);
            chars[23] = (char) (chars[24] ^ 0x1b);
            chars[5] = (char) (chars[9] ^ 0xf);
            chars[12] = (char) (chars[20] ^ 0x1b);
            chars[15] = (char) (chars[0] ^ 0xd);
            chars[22] = (char) (chars[15] ^ 0x4c);
            SdkLogger.error(new String(chars).intern());
            authCallback.onUafAuthenticationFailed(Error.UNEXPECTED_ERROR);
            return false;
        }
        // The mode decides in buildHeader whether the request carries an extension, so a null mode
        // is rejected here instead of being treated as a default.
        if (mode == null) {
            char[] chars = new char[12];
            chars[10] = (char) (0x5f2d ^ 0x5f41);
            chars[6] = (char) (chars[10] ^ 0x1f);
            chars[11] = (char) (chars[10] ^ 0);
            chars[2] = (char) (chars[6] ^ 0x17);
            chars[8] = (char) (chars[10] ^ 2);
            chars[4] = (char) (chars[2] ^ 0x44);
            chars[0] = (char) (chars[11] ^ 1);
            chars[3] = (char) (chars[0] ^ 8);
            chars[1] = (char) (chars[10] ^ 3);
            chars[7] = (char) (chars[10] ^ 0x4c);
            chars[9] = (char) (chars[11] ^ 0x19);
            chars[5] = (char) (chars[10] ^ 5);
            SdkLogger.error(new String(chars).intern());
            authCallback.onUafAuthenticationFailed(Error.UNEXPECTED_ERROR);
            return false;
        }
        return true;
    }

    /**
     * Delegates to the stored operation. It does nothing until a generateOotp call has passed
     * validation.
     */
    @Override
    public void cancelAuthenticationUI() {
        if (operation != null) {
            operation.cancelAuthenticationUI();
        }
    }

    /**
     * Returns a 27-char array for the first start-up debug line. Every entry is chars[7] XOR 0, so
     * all 27 chars are the same value, derived from key.
     */
    private static char[] firstStartLogChars(int key) {
        char[] chars = new char[27];
        chars[7] = (char) (0xfffff687 ^ key);
        chars[5] = (char) (chars[7] ^ 0);
        chars[17] = (char) (chars[5] ^ 0);
        chars[13] = (char) (chars[5] ^ 0);
        chars[18] = (char) (chars[5] ^ 0);
        chars[9] = (char) (chars[13] ^ 0);
        chars[16] = (char) (chars[9] ^ 0);
        chars[19] = (char) (chars[18] ^ 0);
        chars[3] = (char) (chars[16] ^ 0);
        chars[10] = (char) (chars[7] ^ 0);
        chars[4] = (char) (chars[18] ^ 0);
        chars[11] = (char) (chars[7] ^ 0);
        chars[15] = (char) (chars[13] ^ 0);
        chars[14] = (char) (chars[5] ^ 0);
        chars[26] = (char) (chars[15] ^ 0);
        chars[22] = (char) (chars[14] ^ 0);
        chars[1] = (char) (chars[4] ^ 0);
        chars[23] = (char) (chars[15] ^ 0);
        chars[21] = (char) (chars[9] ^ 0);
        chars[8] = (char) (chars[15] ^ 0);
        chars[2] = (char) (chars[4] ^ 0);
        chars[20] = (char) (chars[26] ^ 0);
        chars[25] = (char) (chars[2] ^ 0);
        chars[6] = (char) (chars[17] ^ 0);
        chars[24] = (char) (chars[26] ^ 0);
        chars[0] = (char) (chars[2] ^ 0);
        chars[12] = (char) (chars[17] ^ 0);
        return chars;
    }

    /**
     * Returns a 27-char array for the third start-up debug line. As in firstStartLogChars, every
     * entry is a copy of chars[21], so the array repeats one key-derived char.
     */
    private static char[] thirdStartLogChars(int key) {
        char[] chars = new char[27];
        chars[21] = (char) (0x75c6 ^ key);
        chars[15] = (char) (chars[21] ^ 0);
        chars[18] = (char) (chars[21] ^ 0);
        chars[9] = (char) (chars[21] ^ 0);
        chars[1] = (char) (chars[15] ^ 0);
        chars[25] = (char) (chars[9] ^ 0);
        chars[12] = (char) (chars[15] ^ 0);
        chars[7] = (char) (chars[21] ^ 0);
        chars[6] = (char) (chars[9] ^ 0);
        chars[23] = (char) (chars[1] ^ 0);
        chars[19] = (char) (chars[15] ^ 0);
        chars[20] = (char) (chars[9] ^ 0);
        chars[10] = (char) (chars[18] ^ 0);
        chars[5] = (char) (chars[7] ^ 0);
        chars[17] = (char) (chars[7] ^ 0);
        chars[22] = (char) (chars[9] ^ 0);
        chars[2] = (char) (chars[12] ^ 0);
        chars[24] = (char) (chars[10] ^ 0);
        chars[3] = (char) (chars[18] ^ 0);
        chars[11] = (char) (chars[18] ^ 0);
        chars[13] = (char) (chars[21] ^ 0);
        chars[8] = (char) (chars[5] ^ 0);
        chars[26] = (char) (chars[22] ^ 0);
        chars[4] = (char) (chars[5] ^ 0);
        chars[16] = (char) (chars[2] ^ 0);
        chars[14] = (char) (chars[15] ^ 0);
        chars[0] = (char) (chars[3] ^ 0);
        return chars;
    }

    /**
     * Returns the 30-char message for the null-callback exception. chars[19] comes from key and
     * the rest follow by XOR chains; an entry read before it is assigned would be '\0', so the
     * statement order is part of the result.
     */
    private static char[] nullCallbackMessageChars(int key) {
        char[] chars = new char[30];
        chars[19] = (char) (0xffffaf3b ^ key);
        chars[25] = (char) (chars[19] ^ 0x41);
        chars[23] = (char) (chars[25] ^ 0x49);
        chars[9] = (char) (chars[19] ^ 0);
        chars[10] = (char) (chars[25] ^ 0x54);
        chars[26] = (char) (chars[23] ^ 7);
        chars[28] = (char) (chars[25] ^ 0x4c);
        chars[8] = (char) (chars[28] ^ 0x1e);
        chars[22] = (char) (chars[10] ^ 0x54);
        chars[1] = (char) (chars[9] ^ 0xe);
        chars[15] = (char) (chars[8] ^ 0x13);
        chars[20] = (char) (chars[26] ^ 0xd);
        chars[29] = (char) (chars[25] ^ 0x4c);
        chars[2] = (char) (chars[28] ^ 0x18);
        chars[4] = (char) (chars[28] ^ 0x2b);
        chars[6] = (char) (chars[19] ^ 0xf);
        chars[5] = (char) (chars[1] ^ 0xa);
        chars[18] = (char) (chars[1] ^ 0xd);
        chars[0] = (char) (chars[2] ^ 0x1b);
        chars[12] = (char) (chars[10] ^ 0x1b);
        chars[16] = (char) (chars[5] ^ 9);
        chars[14] = (char) (chars[1] ^ 0x2c);
        chars[11] = (char) (chars[9] ^ 8);
        chars[21] = (char) (chars[10] ^ 0x1f);
        chars[27] = (char) (chars[10] ^ 1);
        chars[3] = (char) (chars[0] ^ 0x1f);
        chars[24] = (char) (chars[1] ^ 0x1c);
        chars[7] = (char) (chars[24] ^ 0x16);
        chars[13] = (char) (chars[0] ^ 1);
        chars[17] = (char) (chars[11] ^ 5);
        return chars;
    }

    /**
     * Returns the 27-char second start-up debug line. It is seeded in chars[7] from key, and every
     * other entry is an XOR of an earlier-assigned entry.
     */
    private static char[] secondStartLogChars(int key) {
        char[] chars = new char[27];
        chars[7] = (char) (0xffffeaba ^ key);
        chars[12] = (char) (chars[7] ^ 0x72);
        chars[18] = (char) (chars[12] ^ 0x1d);
        chars[1] = (char) (chars[7] ^ 0x64);
        chars[14] = (char) (chars[7] ^ 0x74);
        chars[10] = (char) (chars[12] ^ 0x1c);
        chars[2] = (char) (chars[7] ^ 0x6b);
        chars[11] = (char) (chars[18] ^ 0xa);
        chars[19] = (char) (chars[18] ^ 0x1b);
        chars[24] = (char) (chars[1] ^ 5);
        chars[0] = (char) (chars[10] ^ 0x1d);
        chars[3] = (char) (chars[18] ^ 0x6f);
        chars[9] = (char) (chars[12] ^ 0x17);
        chars[25] = (char) (chars[10] ^ 0x1c);
        chars[26] = (char) (chars[7] ^ 0x74);
        chars[8] = (char) (chars[3] ^ 0x67);
        chars[17] = (char) (chars[12] ^ 0x1d);
        chars[5] = (char) (chars[9] ^ 4);
        chars[23] = (char) (chars[2] ^ 0x1f);
        chars[22] = (char) (chars[8] ^ 0x14);
        chars[15] = (char) (chars[8] ^ 2);
        chars[21] = (char) (chars[10] ^ 0x6e);
        chars[16] = (char) (chars[0] ^ 0x73);
        chars[4] = (char) (chars[8] ^ 0x12);
        chars[13] = (char) (chars[19] ^ 0x15);
        chars[20] = (char) (chars[5] ^ 0x11);
        chars[6] = (char) (chars[4] ^ 0x13);
        return chars;
    }

    /**
     * Snapshots the arguments of one request. doInBackground prepares requestJson off the main
     * thread, and onPostExecute then starts authentication or reports the error on the UI thread.
     * AsyncTask makes the requestJson written in the background visible to onPostExecute.
     */
    private class AuthTask
            extends AsyncTask<Void, Void, Error> {

        private final IFidoSdk.AuthenticatorFilter filter;
        /**
         * This field shadows the outer operation field. Within this class, operation is the
         * AuthenticationApi passed in, and it is the object on which startAuthentication is
         * called.
         */
        private final com.qualevik.fido.client.sdk.auth.AuthenticationApi operation;
        private final IFidoSdk.OOTPGenerationMode mode;
        private final String appId;
        private final String username;
        /**
         * Written only by buildRequestJson. It stays null when doInBackground fails, and
         * deliverResult reads it only when the error code is 0.
         */
        private String requestJson;

        AuthTask(com.qualevik.fido.client.sdk.auth.AuthenticationApi operation, String appId, String username,
                 IFidoSdk.AuthenticatorFilter filter, IFidoSdk.OOTPGenerationMode mode) {
            this.operation = operation;
            this.appId = appId;
            this.username = username;
            this.filter = filter;
            this.mode = mode;
        }

        @Override
        protected Error doInBackground(Void... voids) {
            Error result = Error.NO_ERROR;
            try {
                // The saved JSON is an array of arrays of MatchCriteria, parsed in buildPolicy.
                // Null means nothing has been saved.
                String policy = MatchCriteriaPrefs.loadSecureValue();
                if (policy == null) {
                    char[] chars = new char[21];
                    chars[19] = (char) (0xffff9b7e ^ 0xffff9b1a);
                    chars[3] = (char) (chars[19] ^ 0x2b);
                    chars[15] = (char) (chars[3] ^ 0x29);
                    chars[0] = (char) (chars[15] ^ 0x28);
                    chars[18] = (char) (chars[3] ^ 0x21);
                    chars[11] = (char) (chars[3] ^ 0x26);
                    chars[1] = (char) (chars[18] ^ 1);
                    chars[13] = (char) (chars[15] ^ 0x1f);
                    chars[9] = (char) (chars[19] ^ 0xb);
                    chars[14] = (char) (chars[19] ^ 0x44);
                    chars[7] = (char) (chars[9] ^ 0x4f);
                    chars[20] = (char) (chars[9] ^ 0x41);
                    chars[8] = (char) (chars[11] ^ 0x19);
                    chars[16] = (char) (chars[13] ^ 0x16);
                    chars[5] = (char) (chars[1] ^ 0x3b);
                    chars[12] = (char) (chars[3] ^ 0x2c);
                    chars[10] = (char) (chars[20] ^ 0x42);
                    chars[17] = (char) (chars[10] ^ 0x19);
                    chars[6] = (char) (chars[20] ^ 0x7e);
                    chars[4] = (char) (chars[7] ^ 0x6f);
                    chars[2] = (char) (chars[5] ^ 0x74);
                    SdkLogger.error(new String(chars).intern());
                    throw new UafProcessingException(Error.NO_SUITABLE_AUTHENTICATOR);
                }
                requestJson = buildRequestJson(policy);
            } catch (UafProcessingException ex) {
                // The log line is a runtime-built prefix, then the error, then a one-char suffix.
                char[] chars = new char[32];
                chars[8] = (char) (0x10ff ^ 0x109a);
                chars[14] = (char) (chars[8] ^ 0xb);
                chars[7] = (char) (chars[14] ^ 0);
                chars[31] = (char) (chars[14] ^ 0x35);
                chars[1] = (char) (chars[31] ^ 0x14);
                chars[18] = (char) (chars[14] ^ 7);
                chars[11] = (char) (chars[7] ^ 0x1a);
                chars[13] = (char) (chars[31] ^ 0x34);
                chars[20] = (char) (chars[8] ^ 0);
                chars[12] = (char) (chars[1] ^ 0x26);
                chars[19] = (char) (chars[20] ^ 9);
                chars[24] = (char) (chars[11] ^ 0x31);
                chars[17] = (char) (chars[24] ^ 0x24);
                chars[16] = (char) (chars[19] ^ 0xa);
                chars[26] = (char) (chars[19] ^ 0x1e);
                chars[29] = (char) (chars[14] ^ 0x54);
                chars[4] = (char) (chars[18] ^ 0x49);
                chars[28] = (char) (chars[24] ^ 0x37);
                chars[3] = (char) (chars[19] ^ 0x3c);
                chars[6] = (char) (chars[7] ^ 0xb);
                chars[0] = (char) (chars[12] ^ 0x26);
                chars[2] = (char) (chars[3] ^ 4);
                chars[5] = (char) (chars[16] ^ 0x21);
                chars[21] = (char) (chars[18] ^ 0xd);
                chars[10] = (char) (chars[6] ^ 4);
                chars[22] = (char) (chars[2] ^ 0x7a);
                chars[23] = (char) (chars[5] ^ 0x67);
                chars[9] = (char) (chars[17] ^ 0x13);
                chars[15] = (char) (chars[21] ^ 0x44);
                chars[25] = (char) (chars[26] ^ 0);
                chars[30] = (char) (chars[20] ^ 0x45);
                chars[27] = (char) (chars[0] ^ 0x20);
                char[] suffixChars = {(char) (0x12a1 ^ 0x12fc)};
                SdkLogger.error(new String(chars).intern() + ex.getError() + new String(suffixChars).intern());
                result = ex.getError();
            } catch (Throwable e) {
                // Logged before the stack trace so the two error lines appear together.
                char[] chars = new char[39];
                chars[26] = (char) (0x1594 ^ 0x15c0);
                chars[29] = (char) (chars[26] ^ 0x33);
                chars[37] = (char) (chars[26] ^ 0x3b);
                chars[6] = (char) (chars[37] ^ 6);
                chars[15] = (char) (chars[37] ^ 1);
                chars[25] = (char) (chars[15] ^ 0x21);
                chars[14] = (char) (chars[6] ^ 0x1e);
                chars[12] = (char) (chars[26] ^ 0x26);
                chars[38] = (char) (chars[37] ^ 1);
                chars[22] = (char) (chars[14] ^ 0x10);
                chars[5] = (char) (chars[22] ^ 0x13);
                chars[19] = (char) (chars[29] ^ 0x15);
                chars[34] = (char) (chars[37] ^ 0xe);
                chars[9] = (char) (chars[22] ^ 0x47);
                chars[33] = (char) (chars[19] ^ 0);
                chars[13] = (char) (chars[14] ^ 0x18);
                chars[21] = (char) (chars[22] ^ 9);
                chars[31] = (char) (chars[29] ^ 9);
                chars[17] = (char) (chars[22] ^ 3);
                chars[2] = (char) (chars[29] ^ 4);
                chars[20] = (char) (chars[12] ^ 0x1b);
                chars[1] = (char) (chars[31] ^ 0x16);
                chars[18] = (char) (chars[26] ^ 0x21);
                chars[30] = (char) (chars[22] ^ 2);
                chars[16] = (char) (chars[17] ^ 0x44);
                chars[35] = (char) (chars[38] ^ 0x1a);
                chars[4] = (char) (chars[17] ^ 0x14);
                chars[32] = (char) (chars[20] ^ 0xc);
                chars[24] = (char) (chars[34] ^ 0x2e);
                chars[11] = (char) (chars[29] ^ 0xf);
                chars[10] = (char) (chars[32] ^ 0x11);
                chars[28] = (char) (chars[35] ^ 0x54);
                chars[0] = (char) (chars[6] ^ 0x2c);
                chars[36] = (char) (chars[18] ^ 0x1c);
                chars[7] = (char) (chars[4] ^ 0x1f);
                chars[27] = (char) (chars[26] ^ 4);
                chars[23] = (char) (chars[4] ^ 0x50);
                chars[3] = (char) (chars[9] ^ 0x45);
                chars[8] = (char) (chars[25] ^ 0x21);
                SdkLogger.error(new String(chars).intern());
                SdkLogger.error(SdkLogger.getStackTrace(e));
                result = Error.UNEXPECTED_ERROR;
            }
            return result;
        }

        @SuppressWarnings("deprecation")
        @Override
        protected void onPostExecute(Error error) {
            deliverResult(error);
        }

        /**
         * Wraps a single request in an array and serializes it with gson. The header must be built
         * first only by convention; neither part reads the other.
         */
        protected String buildRequestJson(String savedResetPolicy) {
            AuthenticationRequest[] requests = new AuthenticationRequest[1];
            requests[0] = new AuthenticationRequest();
            requests[0].header = buildHeader();
            requests[0].policy = buildPolicy(savedResetPolicy);
            return gson.toJson(requests);
        }

        /**
         * The outer array of accepted holds alternative criteria sets, and the inner arrays must
         * match together, which is how filterAcceptedPolicies treats them. Filtering by registered
         * keys needs a username; without one, the saved policy is sent unchanged.
         */
        protected Policy buildPolicy(String savedResetPolicy) {
            Policy policy = new Policy();
            policy.accepted = gson.fromJson(savedResetPolicy, MatchCriteria[][].class);
            if (username != null) {
                filterAcceptedPolicies(policy);
            }
            return policy;
        }

        /**
         * The operation is always Auth and the protocol version is always 1.0. appID is copied as
         * given, even null or empty. Only SignWithOTP mode attaches a single extension, whose id
         * and data are built at runtime; every other mode sends a header without exts.
         */
        protected OperationHeader buildHeader() {
            OperationHeader header = new OperationHeader();
            header.op = Operation.Auth;
            header.upv = new Version(1, 0);
            header.appID = appId;
            if (mode == IFidoSdk.OOTPGenerationMode.SignWithOTP) {
                header.exts = new Extension[1];
                header.exts[0] = new Extension();
                header.exts[0].id = new String(extensionIdChars(-73 - 1867549423 ^ 0xe3607adc)).intern();
                // The extension data is a 4-char string built from constants in the same XOR-chain
                // way as the log messages.
                char[] dataChars = new char[4];
                dataChars[0] = (char) (0xffff9e65 ^ 0xffff9e11);
                dataChars[3] = (char) (dataChars[0] ^ 0x11);
                dataChars[1] = (char) (dataChars[3] ^ 0x17);
                dataChars[2] = (char) (dataChars[0] ^ 1);
                header.exts[0].data = new String(dataChars).intern();
            }
            return header;
        }

        // Keeps only the criteria sets whose authenticators all have a registered key and pins their key IDs.
        protected void filterAcceptedPolicies(Policy policy) {
            // Caches lookups by the first AAID of each criterion, so criteria sets that share an
            // AAID query the config once. Because findMatchingKeys tests containsKey, a null
            // result is cached too.
            Map<String, AuthenticatorRecord[]> cachedKeys = new HashMap<>();
            List<MatchCriteria[]> acceptedList = new ArrayList<>();
            // A null or empty appId falls back to the facet ID derived from the application
            // context, so key lookups always use a non-empty facet.
            String facetId = appId == null || appId.length() == 0
                    ? UafMessageUtils.getFacetId(SdkSession.getInstance().getAppContext())
                    : appId;
            // A set is kept only if every criterion in it finds at least one key. Given [[A], [B,
            // C]] where A and B have keys but C does not, the result is [[A]]. Criteria in a
            // rejected set may still have had keyIDs written before the break, but they are
            // discarded with the set.
            for (MatchCriteria[] criteriaSet : policy.accepted) {
                boolean allMatched = true;
                for (MatchCriteria criteria : criteriaSet) {
                    AuthenticatorRecord[] matchingKeys = findMatchingKeys(cachedKeys, criteria, facetId);
                    if (matchingKeys == null || matchingKeys.length == 0) {
                        allMatched = false;
                        break;
                    }
                    // Replaces any keyIDs from the saved policy with a single value: the getAaid()
                    // result of the first matching record. Further matches are ignored.
                    criteria.keyIDs = new String[1];
                    criteria.keyIDs[0] = matchingKeys[0].getAaid();
                }
                if (allMatched) {
                    acceptedList.add(criteriaSet);
                }
            }
            // If no set survives, the request could not be satisfied, so the task fails with
            // NO_SUITABLE_AUTHENTICATOR; doInBackground catches this and passes it on as its
            // result.
            if (acceptedList.size() == 0) {
                SdkLogger.error(new String(noAcceptedPolicyLogChars(602609837 - -83536282 - 66)).intern());
                throw new UafProcessingException(Error.NO_SUITABLE_AUTHENTICATOR);
            }
            // Converts back to a two-dimensional array. The kept sets stay in their original
            // order, and each inner array is the same, now modified, object.
            policy.accepted = acceptedList.toArray(new MatchCriteria[acceptedList.size()][]);
        }

        /**
         * Uses only aaid[0] of the criterion, so criteria listing several AAIDs are looked up by
         * their first one alone. An empty or null aaid array throws here, and doInBackground turns
         * that into UNEXPECTED_ERROR. The lookup is keyed by AAID, facet ID and the task's
         * username.
         */
        protected AuthenticatorRecord[] findMatchingKeys(
                Map<String, AuthenticatorRecord[]> cachedKeys, MatchCriteria criteria, String facetId) {
            AuthenticatorRecord[] matchingKeys;
            if (cachedKeys.containsKey(criteria.aaid[0])) {
                matchingKeys = cachedKeys.get(criteria.aaid[0]);
            } else {
                matchingKeys = SdkSession.getInstance().getConfig().findByUserIdAndAaidAndKey(criteria.aaid[0], facetId, username);
                cachedKeys.put(criteria.aaid[0], matchingKeys);
            }
            return matchingKeys;
        }

        /**
         * Logs a runtime-built debug line, then branches on the error code. Code 0 is treated as
         * success and starts authentication with the prepared JSON, a null second argument, the
         * caller's filter and the shared authCallback. Any other code is logged with its message
         * and reported straight to otpCallback.
         */
        protected void deliverResult(Error error) {
            char[] chars = new char[26];
            chars[6] = (char) (0xffff9747 ^ 0xffff9733);
            chars[22] = (char) (chars[6] ^ 0x17);
            chars[5] = (char) (chars[22] ^ 2);
            chars[4] = (char) (chars[22] ^ 0x11);
            chars[23] = (char) (chars[5] ^ 0x14);
            chars[18] = (char) (chars[23] ^ 0x55);
            chars[14] = (char) (chars[5] ^ 0x11);
            chars[13] = (char) (chars[6] ^ 0x54);
            chars[8] = (char) (chars[22] ^ 0x43);
            chars[25] = (char) (chars[8] ^ 0x45);
            chars[12] = (char) (chars[5] ^ 0x31);
            chars[10] = (char) (chars[4] ^ 0x3d);
            chars[0] = (char) (chars[4] ^ 0x35);
            chars[7] = (char) (chars[4] ^ 0x17);
            chars[24] = (char) (chars[4] ^ 6);
            chars[17] = (char) (chars[13] ^ 0x54);
            chars[11] = (char) (chars[5] ^ 0x35);
            chars[2] = (char) (chars[12] ^ 0x3e);
            chars[16] = (char) (chars[25] ^ 0x16);
            chars[9] = (char) (chars[2] ^ 0x21);
            chars[3] = (char) (chars[6] ^ 0x11);
            chars[1] = (char) (chars[2] ^ 0xb);
            chars[15] = (char) (chars[4] ^ 0x1d);
            chars[21] = (char) (chars[24] ^ 0x11);
            chars[19] = (char) (chars[13] ^ 0x45);
            chars[20] = (char) (chars[8] ^ 0x58);
            SdkLogger.debug(new String(chars).intern());
            if (error.getCode() == 0) {
                // operation here is the task's AuthenticationApi field. Results of this call come
                // back through authCallback, that is, OtpAuthCallback.
                operation.startAuthentication(requestJson, null, filter, authCallback);
            } else {
                // The failure log is a runtime-built prefix, then the code, then a runtime-built
                // separator, then the message.
                char[] prefixChars = new char[27];
                prefixChars[21] = (char) (0xffffce58 ^ 0xffffce1b);
                prefixChars[16] = (char) (prefixChars[21] ^ 0x31);
                prefixChars[25] = (char) (prefixChars[16] ^ 0x48);
                prefixChars[26] = (char) (prefixChars[21] ^ 0x63);
                prefixChars[23] = (char) (prefixChars[26] ^ 0x44);
                prefixChars[0] = (char) (prefixChars[16] ^ 0x35);
                prefixChars[24] = (char) (prefixChars[23] ^ 1);
                prefixChars[7] = (char) (prefixChars[16] ^ 0x17);
                prefixChars[9] = (char) (prefixChars[21] ^ 0xc);
                prefixChars[19] = (char) (prefixChars[7] ^ 0x4b);
                prefixChars[10] = (char) (prefixChars[7] ^ 0x2a);
                prefixChars[6] = (char) (prefixChars[21] ^ 0x37);
                prefixChars[12] = (char) (prefixChars[7] ^ 0x35);
                prefixChars[18] = (char) (prefixChars[19] ^ 0x5c);
                prefixChars[5] = (char) (prefixChars[6] ^ 0x15);
                prefixChars[14] = (char) (prefixChars[5] ^ 4);
                prefixChars[11] = (char) (prefixChars[24] ^ 0x31);
                prefixChars[3] = (char) (prefixChars[14] ^ 0);
                prefixChars[22] = (char) (prefixChars[6] ^ 0x1b);
                prefixChars[17] = (char) (prefixChars[14] ^ 0xa);
                prefixChars[2] = (char) (prefixChars[3] ^ 0xb);
                prefixChars[13] = (char) (prefixChars[5] ^ 0x41);
                prefixChars[1] = (char) (prefixChars[12] ^ 0x35);
                prefixChars[8] = (char) (prefixChars[9] ^ 0x6f);
                prefixChars[20] = (char) (prefixChars[14] ^ 0x45);
                prefixChars[15] = (char) (prefixChars[14] ^ 0x17);
                prefixChars[4] = (char) (prefixChars[3] ^ 0x17);
                char[] separatorChars = new char[11];
                separatorChars[0] = (char) (0xffffc3d7 ^ 0xffffc3f9);
                separatorChars[10] = (char) (separatorChars[0] ^ 0xe);
                separatorChars[9] = (char) (separatorChars[0] ^ 0x14);
                separatorChars[1] = (char) (separatorChars[9] ^ 0x1a);
                separatorChars[8] = (char) (separatorChars[9] ^ 0x5f);
                separatorChars[5] = (char) (separatorChars[8] ^ 0x16);
                separatorChars[6] = (char) (separatorChars[1] ^ 0x41);
                separatorChars[3] = (char) (separatorChars[9] ^ 0x5f);
                separatorChars[2] = (char) (separatorChars[10] ^ 0x6d);
                separatorChars[7] = (char) (separatorChars[6] ^ 6);
                separatorChars[4] = (char) (separatorChars[6] ^ 0x12);
                SdkLogger.error(new String(prefixChars).intern() + error.getCode()
                        + new String(separatorChars).intern() + error.getMessage());
                // Reported directly to the caller's callback rather than through authCallback;
                // both paths end at otpCallback.
                otpCallback.onUafAuthenticationFailed(error);
            }
        }

        /**
         * Returns the 53-char error line logged when no criteria set survives filtering. chars[46]
         * is seeded from key, and every other entry comes from an earlier one by XOR.
         */
        private static char[] noAcceptedPolicyLogChars(int key) {
            char[] chars = new char[53];
            chars[46] = (char) (0xffffc262 ^ key);
            chars[25] = (char) (chars[46] ^ 0x14);
            chars[29] = (char) (chars[46] ^ 0x12);
            chars[38] = (char) (chars[25] ^ 0x16);
            chars[19] = (char) (chars[25] ^ 0x1a);
            chars[31] = (char) (chars[38] ^ 1);
            chars[8] = (char) (chars[19] ^ 0xb);
            chars[11] = (char) (chars[31] ^ 0x44);
            chars[15] = (char) (chars[31] ^ 0xc);
            chars[52] = (char) (chars[8] ^ 0x4c);
            chars[26] = (char) (chars[31] ^ 0x44);
            chars[20] = (char) (chars[19] ^ 0xa);
            chars[43] = (char) (chars[38] ^ 0x11);
            chars[45] = (char) (chars[46] ^ 9);
            chars[30] = (char) (chars[19] ^ 7);
            chars[34] = (char) (chars[43] ^ 0x1b);
            chars[12] = (char) (chars[46] ^ 6);
            chars[32] = (char) (chars[15] ^ 0x48);
            chars[5] = (char) (chars[8] ^ 0xb);
            chars[4] = (char) (chars[26] ^ 0x55);
            chars[6] = (char) (chars[34] ^ 0x1b);
            chars[13] = (char) (chars[46] ^ 0x12);
            chars[3] = (char) (chars[8] ^ 0x11);
            chars[49] = (char) (chars[30] ^ 0x21);
            chars[48] = (char) (chars[13] ^ 0x3a);
            chars[50] = (char) (chars[48] ^ 0x1b);
            chars[28] = (char) (chars[48] ^ 0x20);
            chars[2] = (char) (chars[43] ^ 0x54);
            chars[35] = (char) (chars[30] ^ 0x1c);
            chars[44] = (char) (chars[28] ^ 6);
            chars[16] = (char) (chars[3] ^ 0x16);
            chars[36] = (char) (chars[38] ^ 0x45);
            chars[17] = (char) (chars[16] ^ 0xb);
            chars[41] = (char) (chars[25] ^ 1);
            chars[14] = (char) (chars[35] ^ 6);
            chars[37] = (char) (chars[2] ^ 0x47);
            chars[33] = (char) (chars[32] ^ 0x46);
            chars[1] = (char) (chars[2] ^ 0x4f);
            chars[22] = (char) (chars[12] ^ 0x15);
            chars[27] = (char) (chars[19] ^ 0xf);
            chars[7] = (char) (chars[26] ^ 0x41);
            chars[42] = (char) (chars[35] ^ 0x13);
            chars[51] = (char) (chars[11] ^ 0x70);
            chars[0] = (char) (chars[50] ^ 0x1a);
            chars[18] = (char) (chars[48] ^ 0x3b);
            chars[10] = (char) (chars[5] ^ 0xc);
            chars[40] = (char) (chars[45] ^ 0xb);
            chars[39] = (char) (chars[48] ^ 0x21);
            chars[23] = (char) (chars[41] ^ 0x1d);
            chars[9] = (char) (chars[41] ^ 0x1e);
            chars[47] = (char) (chars[7] ^ 0x41);
            chars[21] = (char) (chars[7] ^ 0);
            chars[24] = (char) (chars[34] ^ 0x1d);
            return chars;
        }

        /**
         * Returns the 29-char extension id used in SignWithOTP mode. Unlike the other builders it
         * is an instance method, but it reads no instance state.
         */
        private char[] extensionIdChars(int key) {
            char[] chars = new char[29];
            chars[26] = (char) (0xe7a ^ key);
            chars[17] = (char) (chars[26] ^ 0x1c);
            chars[7] = (char) (chars[17] ^ 0x1c);
            chars[14] = (char) (chars[26] ^ 0x1a);
            chars[1] = (char) (chars[26] ^ 1);
            chars[27] = (char) (chars[1] ^ 0x3a);
            chars[2] = (char) (chars[26] ^ 3);
            chars[13] = (char) (chars[2] ^ 2);
            chars[16] = (char) (chars[7] ^ 0x3a);
            chars[25] = (char) (chars[16] ^ 0x3b);
            chars[12] = (char) (chars[1] ^ 0x41);
            chars[9] = (char) (chars[13] ^ 0);
            chars[5] = (char) (chars[16] ^ 0x35);
            chars[15] = (char) (chars[12] ^ 0x5e);
            chars[6] = (char) (chars[17] ^ 0x1d);
            chars[20] = (char) (chars[6] ^ 0x1c);
            chars[28] = (char) (chars[12] ^ 0x67);
            chars[21] = (char) (chars[25] ^ 0xe);
            chars[11] = (char) (chars[17] ^ 2);
            chars[24] = (char) (chars[26] ^ 7);
            chars[4] = (char) (chars[17] ^ 0x16);
            chars[3] = (char) (chars[6] ^ 0x41);
            chars[8] = (char) (chars[20] ^ 0x5d);
            chars[22] = (char) (chars[26] ^ 0xd);
            chars[10] = (char) (chars[6] ^ 0x1b);
            chars[23] = (char) (chars[2] ^ 0x19);
            chars[0] = (char) (chars[11] ^ 0x13);
            chars[18] = (char) (chars[23] ^ 0x15);
            chars[19] = (char) (chars[9] ^ 1);
            return chars;
        }
    }

    /**
     * Adapts authentication events to the OTP callback. Success is turned into onOtpGenerated, and
     * every other event is passed unchanged to otpCallback, so the caller sees the same prompts a
     * plain authentication would show.
     */
    protected class OtpAuthCallback
            extends AuthenticationCallback {
        @Override
        public void onUafAuthenticationComplete(String data) {
            Authenticator[] authenticatorList = null;
            String secret = null;
            String otp = null;
            try {
                AuthenticationResponse[] response = (AuthenticationResponse[]) UafMessageUtils.validateUafMessage(data,
                        UafMessageUtils.OpDirection.Response, Operation.Auth);
                // The list is sized to the number of assertions and indexed the same way, so
                // authenticatorList[i] describes assertions[i].
                authenticatorList = new Authenticator[response[0].assertions.length];
                for (int i = 0; i < response[0].assertions.length; ++i) {
                    // A missing registry entry gives null here, and the NullPointerException on
                    // the next line is handled by the Throwable catch as UNEXPECTED_ERROR.
                    com.qualevik.fido.client.sdk.discovery.SessionEntry sessionEntry = AuthenticatorRegistry.getInstance().getEntry(
                            extractAaid(response[0].assertions[i]));
                    authenticatorList[i] = sessionEntry.getItem().getAuthenticatorInfo();
                    if (sessionEntry.getManager().getType() == com.qualevik.fido.client.sdk.discovery.UafClient.ClientType.Embedded
                            || sessionEntry.getManager().getType() == com.qualevik.fido.client.sdk.discovery.UafClient.ClientType.ADoS) {
                        // The cast depends on the client-type check above; entries from other
                        // client types are not cast.
                        com.qualevik.fido.client.sdk.discovery.AuthenticatorRecord authenticatorRecord = (com.qualevik.fido.client.sdk.discovery.AuthenticatorRecord) sessionEntry.getItem();
                        if (authenticatorRecord.getAuthenticator().getFactor() == com.qualevik.sdk.authenticator.Authenticator.Factor.OTP) {
                            Extension[] exts = response[0].assertions[i].exts;
                            // A null exts array throws NullPointerException, which the Throwable
                            // catch reports as UNEXPECTED_ERROR. Extensions with other ids are
                            // ignored.
                            for (Extension ext : exts) {
                                String s = ext.id;
                                // The ids are compared with strings built at runtime by the decode
                                // helpers. Comparison uses equals, so interning is not what makes
                                // them match.
                                if (s.equals(new String(decodeCharsD(274468708 + 1426820749 + 90)).intern())) {
                                    otp = ext.data;
                                } else if (s.equals(new String(decodeCharsE(77 - 930838331 ^ 0xe8188bc7)).intern())) {
                                    secret = ext.data;
                                }
                            }
                        }
                    }
                }
            } catch (UafProcessingException ex) {
                // The failure line is a runtime-built prefix, then the error, then a one-char
                // suffix. The return that follows keeps onOtpGenerated from running after a
                // failure.
                SdkLogger.error(new String(decodeCharsA(1701630300 - 1375280425 + 102)).intern() + ex.getError()
                        + new String(decodeCharsC(24 - 376510717 ^ 0xca07cdf8)).intern());
                onUafAuthenticationFailed(ex.getError());
                return;
            } catch (Throwable e) {
                // Any other failure, including parse exceptions rethrown by extractAaid, is logged
                // with its stack trace and reported as UNEXPECTED_ERROR.
                SdkLogger.error(new String(decodeCharsH(47 - 571159226 ^ 0xfe870242)).intern());
                SdkLogger.error(SdkLogger.getStackTrace(e));
                onUafAuthenticationFailed(Error.UNEXPECTED_ERROR);
                return;
            }
            SdkLogger.debug(new String(decodeCharsB(-39 - 1155379243 ^ 0xed2221e6)).intern());
            SdkLogger.debug(new String(decodeCharsF(1189991146 - 399791046 - 45)).intern());
            SdkLogger.debug(new String(decodeCharsG(660594618 + 141112537 - 95)).intern());
            // Reached only when parsing succeeded. An empty Bundle is passed as the extras
            // argument.
            otpCallback.onOtpGenerated(otp, secret, authenticatorList, new Bundle());
        }

        /**
         * Decodes the base64url assertion, parses it as TLV with the second parse argument false,
         * and returns the value of the TAG_AAID record. new String(byte[]) uses the platform
         * default charset. A parse failure is logged and rethrown as RuntimeException. A missing
         * AAID record yields null, so reading .value throws NullPointerException; both reach the
         * Throwable catch in onUafAuthenticationComplete.
         */
        protected String extractAaid(AuthenticatorSignAssertion assertion) {
            com.qualevik.fido.client.sdk.tlv.ByteInput assertionInput = new com.qualevik.fido.client.sdk.tlv.ByteInput(
                    Base64.decode(assertion.assertion, Base64.URL_SAFE));
            com.qualevik.fido.client.sdk.tlv.TlvParser tlvParser = new com.qualevik.fido.client.sdk.tlv.TlvParser();
            com.qualevik.fido.client.sdk.tlv.TlvRecords tlvRecords;
            try {
                tlvRecords = tlvParser.parse(assertionInput, false);
            } catch (Exception e) {
                // The 23-char message is built once and used both for the log line and for the
                // exception.
                char[] chars = new char[23];
                chars[2] = (char) (0xffff9cdf ^ 0xffff9ca9);
                chars[22] = (char) (chars[2] ^ 0x58);
                chars[12] = (char) (chars[22] ^ 0xe);
                chars[21] = (char) (chars[2] ^ 0x18);
                chars[1] = (char) (chars[21] ^ 0);
                chars[19] = (char) (chars[2] ^ 0x1f);
                chars[10] = (char) (chars[2] ^ 0x11);
                chars[13] = (char) (chars[22] ^ 0x4f);
                chars[9] = (char) (chars[21] ^ 7);
                chars[20] = (char) (chars[22] ^ 0x41);
                chars[15] = (char) (chars[9] ^ 0x1a);
                chars[3] = (char) (chars[20] ^ 0xe);
                chars[18] = (char) (chars[13] ^ 0x15);
                chars[17] = (char) (chars[2] ^ 4);
                chars[8] = (char) (chars[19] ^ 0x1a);
                chars[6] = (char) (chars[18] ^ 0x10);
                chars[16] = (char) (chars[2] ^ 0x13);
                chars[5] = (char) (chars[8] ^ 0x1a);
                chars[11] = (char) (chars[3] ^ 0xf);
                chars[0] = (char) (chars[12] ^ 0x69);
                chars[14] = (char) (chars[15] ^ 0);
                chars[7] = (char) (chars[16] ^ 0x45);
                chars[4] = (char) (chars[15] ^ 0x1f);
                String message = new String(chars).intern();
                SdkLogger.error(message);
                throw new RuntimeException(message, e);
            }
            com.qualevik.fido.client.sdk.tlv.TlvRecord aaidRecord = (com.qualevik.fido.client.sdk.tlv.TlvRecord) tlvRecords.getRecords()
                    .get(com.qualevik.fido.client.sdk.tlv.TlvTag.TAG_AAID.id);
            return new String(aaidRecord.value);
        }

        @Override
        public void onUafAuthenticationFailed(Error code) {
            otpCallback.onUafAuthenticationFailed(code);
        }


        @Override
        public void chooseAuthenticator(Authenticator[][] authenticators, IChooseAuthenticatorCallback callback) {
            otpCallback.chooseAuthenticator(authenticators, callback);
        }

        @Override
        public void onChooseBackupAuthenticator(BackupAuthenticatorInfo backupInfo) {
            otpCallback.onChooseBackupAuthenticator(backupInfo);
        }

        @Override
        public void onAuthenticationAttemptFailed(Authenticator authenticator, Bundle authInfo) {
            otpCallback.onAuthenticationAttemptFailed(authenticator, authInfo);
        }

        @Override
        public void onServerData(String serverData, IServerDataAuthenticateCallback callback) {
            otpCallback.onServerData(serverData, callback);
        }

        @Override
        public void displayTransaction(Transaction transaction, IDisplayTransactionCallback callback) {
            otpCallback.displayTransaction(transaction, callback);
        }

        @Override
        public void chooseAccount(AccountInfo[] accounts, IChooseAccountCallback callback) {
            otpCallback.chooseAccount(accounts, callback);
        }

        @Override
        public void onPagedUIAuthenticatorsReady(PagedUIAuthenticators pagedUIAuthenticators) {
            otpCallback.onPagedUIAuthenticatorsReady(pagedUIAuthenticators);
        }

        /**
         * Returns the 43-char prefix of the UafProcessingException log line. chars[4] is seeded
         * from key, and every other entry is an XOR of an earlier-assigned one.
         */
        private static char[] decodeCharsA(int key) {
            char[] chars = new char[43];
            chars[4] = (char) (0xffffb4b9 ^ key);
            chars[32] = (char) (chars[4] ^ 0x44);
            chars[0] = (char) (chars[32] ^ 0x2b);
            chars[27] = (char) (chars[4] ^ 0x46);
            chars[6] = (char) (chars[32] ^ 1);
            chars[12] = (char) (chars[0] ^ 0x26);
            chars[33] = (char) (chars[4] ^ 0xe);
            chars[30] = (char) (chars[33] ^ 0x42);
            chars[39] = (char) (chars[6] ^ 0x17);
            chars[5] = (char) (chars[4] ^ 0x67);
            chars[15] = (char) (chars[5] ^ 0x67);
            chars[31] = (char) (chars[27] ^ 3);
            chars[9] = (char) (chars[12] ^ 0x1b);
            chars[16] = (char) (chars[30] ^ 0x2f);
            chars[40] = (char) (chars[0] ^ 0x75);
            chars[19] = (char) (chars[16] ^ 0x33);
            chars[3] = (char) (chars[27] ^ 0x36);
            chars[38] = (char) (chars[40] ^ 0x55);
            chars[25] = (char) (chars[19] ^ 0x1e);
            chars[36] = (char) (chars[30] ^ 0x1e);
            chars[14] = (char) (chars[25] ^ 0);
            chars[18] = (char) (chars[19] ^ 0x1d);
            chars[23] = (char) (chars[4] ^ 0x49);
            chars[26] = (char) (chars[6] ^ 0x45);
            chars[35] = (char) (chars[0] ^ 0xa);
            chars[7] = (char) (chars[35] ^ 0x2b);
            chars[42] = (char) (chars[38] ^ 0x34);
            chars[11] = (char) (chars[0] ^ 0x3b);
            chars[10] = (char) (chars[27] ^ 7);
            chars[29] = (char) (chars[39] ^ 0x1b);
            chars[17] = (char) (chars[14] ^ 1);
            chars[20] = (char) (chars[14] ^ 2);
            chars[8] = (char) (chars[11] ^ 0x11);
            chars[1] = (char) (chars[18] ^ 0x22);
            chars[21] = (char) (chars[17] ^ 0xa);
            chars[22] = (char) (chars[27] ^ 0x12);
            chars[41] = (char) (chars[25] ^ 0x4e);
            chars[28] = (char) (chars[1] ^ 0x2e);
            chars[34] = (char) (chars[12] ^ 0x49);
            chars[24] = (char) (chars[35] ^ 0x2a);
            chars[37] = (char) (chars[29] ^ 0x1b);
            chars[13] = (char) (chars[7] ^ 1);
            chars[2] = (char) (chars[28] ^ 0x35);
            return chars;
        }

        /**
         * Returns the first success debug line. Every entry is chars[24] XOR 0, so all 30 chars
         * are the same key-derived value.
         */
        private static char[] decodeCharsB(int key) {
            char[] chars = new char[30];
            chars[24] = (char) (0x6e62 ^ key);
            chars[2] = (char) (chars[24] ^ 0);
            chars[19] = (char) (chars[24] ^ 0);
            chars[0] = (char) (chars[19] ^ 0);
            chars[1] = (char) (chars[19] ^ 0);
            chars[28] = (char) (chars[1] ^ 0);
            chars[11] = (char) (chars[28] ^ 0);
            chars[8] = (char) (chars[1] ^ 0);
            chars[25] = (char) (chars[19] ^ 0);
            chars[5] = (char) (chars[24] ^ 0);
            chars[29] = (char) (chars[28] ^ 0);
            chars[12] = (char) (chars[19] ^ 0);
            chars[9] = (char) (chars[25] ^ 0);
            chars[16] = (char) (chars[19] ^ 0);
            chars[27] = (char) (chars[0] ^ 0);
            chars[26] = (char) (chars[24] ^ 0);
            chars[22] = (char) (chars[9] ^ 0);
            chars[14] = (char) (chars[11] ^ 0);
            chars[6] = (char) (chars[8] ^ 0);
            chars[23] = (char) (chars[6] ^ 0);
            chars[10] = (char) (chars[29] ^ 0);
            chars[7] = (char) (chars[14] ^ 0);
            chars[3] = (char) (chars[0] ^ 0);
            chars[15] = (char) (chars[16] ^ 0);
            chars[21] = (char) (chars[29] ^ 0);
            chars[4] = (char) (chars[16] ^ 0);
            chars[17] = (char) (chars[25] ^ 0);
            chars[18] = (char) (chars[1] ^ 0);
            chars[13] = (char) (chars[12] ^ 0);
            chars[20] = (char) (chars[21] ^ 0);
            return chars;
        }

        /**
         * Returns the single char appended after the error value in the UafProcessingException log
         * line.
         */
        private static char[] decodeCharsC(int key) {
            char[] chars = new char[1];
            chars[0] = (char) (0x2abe ^ key);
            return chars;
        }

        /**
         * Returns the 17-char extension id whose data is taken as the OTP. chars[0] is seeded from
         * key and the rest follow by XOR chains.
         */
        private static char[] decodeCharsD(int key) {
            char[] chars = new char[17];
            chars[0] = (char) (0xffff9e28 ^ key);
            chars[7] = (char) (chars[0] ^ 0xd);
            chars[4] = (char) (chars[7] ^ 0xa);
            chars[9] = (char) (chars[0] ^ 0xc);
            chars[5] = (char) (chars[7] ^ 0xf);
            chars[3] = (char) (chars[4] ^ 0x4a);
            chars[10] = (char) (chars[0] ^ 0x17);
            chars[6] = (char) (chars[3] ^ 0x41);
            chars[14] = (char) (chars[10] ^ 0x18);
            chars[8] = (char) (chars[7] ^ 0x40);
            chars[15] = (char) (chars[5] ^ 0x14);
            chars[1] = (char) (chars[5] ^ 0xe);
            chars[11] = (char) (chars[10] ^ 4);
            chars[12] = (char) (chars[10] ^ 0x22);
            chars[16] = (char) (chars[10] ^ 0x11);
            chars[2] = (char) (chars[1] ^ 2);
            chars[13] = (char) (chars[6] ^ 0xe);
            return chars;
        }

        /**
         * Returns the 24-char extension id whose data is taken as the secret. chars[9] is seeded
         * from key, and each other entry depends on an earlier one.
         */
        private static char[] decodeCharsE(int key) {
            char[] chars = new char[24];
            chars[9] = (char) (0x2a1 ^ key);
            chars[5] = (char) (chars[9] ^ 0x15);
            chars[7] = (char) (chars[5] ^ 0xf);
            chars[17] = (char) (chars[5] ^ 8);
            chars[21] = (char) (chars[9] ^ 0x15);
            chars[4] = (char) (chars[17] ^ 0xd);
            chars[13] = (char) (chars[17] ^ 0x1a);
            chars[16] = (char) (chars[13] ^ 7);
            chars[19] = (char) (chars[16] ^ 0x1a);
            chars[23] = (char) (chars[17] ^ 8);
            chars[2] = (char) (chars[23] ^ 0xc);
            chars[8] = (char) (chars[17] ^ 0x47);
            chars[3] = (char) (chars[17] ^ 0x47);
            chars[1] = (char) (chars[8] ^ 0x41);
            chars[10] = (char) (chars[21] ^ 0x13);
            chars[20] = (char) (chars[13] ^ 0x37);
            chars[12] = (char) (chars[3] ^ 0x40);
            chars[0] = (char) (chars[1] ^ 0xc);
            chars[14] = (char) (chars[5] ^ 0);
            chars[18] = (char) (chars[1] ^ 0);
            chars[11] = (char) (chars[14] ^ 0);
            chars[15] = (char) (chars[19] ^ 0xd);
            chars[22] = (char) (chars[14] ^ 0x15);
            chars[6] = (char) (chars[11] ^ 0xe);
            return chars;
        }

        /**
         * Returns the 30-char second success debug line, built from chars[26] through XOR chains
         * in the order shown.
         */
        private static char[] decodeCharsF(int key) {
            char[] chars = new char[30];
            chars[26] = (char) (0x7ebb ^ key);
            chars[22] = (char) (chars[26] ^ 0xf);
            chars[0] = (char) (chars[22] ^ 0x10);
            chars[16] = (char) (chars[26] ^ 0x6c);
            chars[1] = (char) (chars[0] ^ 0x17);
            chars[3] = (char) (chars[26] ^ 0x6c);
            chars[9] = (char) (chars[26] ^ 9);
            chars[13] = (char) (chars[26] ^ 0xd);
            chars[10] = (char) (chars[22] ^ 0xd);
            chars[21] = (char) (chars[0] ^ 0x73);
            chars[4] = (char) (chars[0] ^ 6);
            chars[27] = (char) (chars[4] ^ 0x10);
            chars[14] = (char) (chars[27] ^ 0x11);
            chars[15] = (char) (chars[26] ^ 9);
            chars[25] = (char) (chars[21] ^ 0x70);
            chars[29] = (char) (chars[4] ^ 0x10);
            chars[24] = (char) (chars[27] ^ 8);
            chars[20] = (char) (chars[1] ^ 0x14);
            chars[23] = (char) (chars[25] ^ 0x1f);
            chars[8] = (char) (chars[25] ^ 0x17);
            chars[7] = (char) (chars[25] ^ 0x70);
            chars[18] = (char) (chars[14] ^ 0x1b);
            chars[2] = (char) (chars[9] ^ 0xe);
            chars[5] = (char) (chars[8] ^ 6);
            chars[28] = (char) (chars[25] ^ 4);
            chars[6] = (char) (chars[10] ^ 8);
            chars[12] = (char) (chars[9] ^ 0x17);
            chars[19] = (char) (chars[13] ^ 0x15);
            chars[11] = (char) (chars[12] ^ 0x17);
            chars[17] = (char) (chars[27] ^ 0xa);
            return chars;
        }

        /**
         * Returns the third success debug line. Every entry copies chars[12], so the 30 chars are
         * all the same key-derived value.
         */
        private static char[] decodeCharsG(int key) {
            char[] chars = new char[30];
            chars[12] = (char) (0x141e ^ key);
            chars[3] = (char) (chars[12] ^ 0);
            chars[28] = (char) (chars[12] ^ 0);
            chars[26] = (char) (chars[3] ^ 0);
            chars[21] = (char) (chars[12] ^ 0);
            chars[4] = (char) (chars[21] ^ 0);
            chars[20] = (char) (chars[12] ^ 0);
            chars[5] = (char) (chars[3] ^ 0);
            chars[25] = (char) (chars[21] ^ 0);
            chars[0] = (char) (chars[28] ^ 0);
            chars[8] = (char) (chars[0] ^ 0);
            chars[22] = (char) (chars[20] ^ 0);
            chars[17] = (char) (chars[12] ^ 0);
            chars[10] = (char) (chars[21] ^ 0);
            chars[16] = (char) (chars[28] ^ 0);
            chars[23] = (char) (chars[12] ^ 0);
            chars[9] = (char) (chars[8] ^ 0);
            chars[29] = (char) (chars[0] ^ 0);
            chars[27] = (char) (chars[28] ^ 0);
            chars[15] = (char) (chars[25] ^ 0);
            chars[19] = (char) (chars[12] ^ 0);
            chars[7] = (char) (chars[22] ^ 0);
            chars[2] = (char) (chars[5] ^ 0);
            chars[18] = (char) (chars[3] ^ 0);
            chars[14] = (char) (chars[20] ^ 0);
            chars[24] = (char) (chars[9] ^ 0);
            chars[11] = (char) (chars[7] ^ 0);
            chars[13] = (char) (chars[25] ^ 0);
            chars[6] = (char) (chars[0] ^ 0);
            chars[1] = (char) (chars[5] ^ 0);
            return chars;
        }

        /**
         * Returns the 50-char log line for unexpected failures while handling a response. It is
         * seeded in chars[8] and filled by XOR chains.
         */
        private static char[] decodeCharsH(int key) {
            char[] chars = new char[50];
            chars[8] = (char) (0xffffcf59 ^ key);
            chars[39] = (char) (chars[8] ^ 0x4e);
            chars[22] = (char) (chars[39] ^ 0x47);
            chars[18] = (char) (chars[39] ^ 0x55);
            chars[29] = (char) (chars[8] ^ 9);
            chars[13] = (char) (chars[39] ^ 0x4f);
            chars[27] = (char) (chars[22] ^ 0x37);
            chars[35] = (char) (chars[22] ^ 0x13);
            chars[12] = (char) (chars[13] ^ 0x1d);
            chars[36] = (char) (chars[29] ^ 0xe);
            chars[9] = (char) (chars[13] ^ 0x4f);
            chars[47] = (char) (chars[8] ^ 7);
            chars[23] = (char) (chars[39] ^ 0);
            chars[11] = (char) (chars[18] ^ 0x1d);
            chars[41] = (char) (chars[11] ^ 7);
            chars[20] = (char) (chars[47] ^ 0);
            chars[17] = (char) (chars[22] ^ 3);
            chars[46] = (char) (chars[9] ^ 0x54);
            chars[43] = (char) (chars[11] ^ 0x18);
            chars[3] = (char) (chars[39] ^ 0x45);
            chars[24] = (char) (chars[3] ^ 0x2a);
            chars[38] = (char) (chars[11] ^ 6);
            chars[0] = (char) (chars[36] ^ 0x2c);
            chars[48] = (char) (chars[18] ^ 0x1a);
            chars[10] = (char) (chars[47] ^ 0x1d);
            chars[6] = (char) (chars[36] ^ 0);
            chars[21] = (char) (chars[36] ^ 7);
            chars[40] = (char) (chars[41] ^ 0xc);
            chars[4] = (char) (chars[29] ^ 0x17);
            chars[5] = (char) (chars[43] ^ 4);
            chars[32] = (char) (chars[21] ^ 0xb);
            chars[2] = (char) (chars[32] ^ 6);
            chars[7] = (char) (chars[46] ^ 0x1b);
            chars[42] = (char) (chars[18] ^ 0x18);
            chars[30] = (char) (chars[10] ^ 0x11);
            chars[25] = (char) (chars[23] ^ 0x6f);
            chars[37] = (char) (chars[10] ^ 0x1b);
            chars[15] = (char) (chars[5] ^ 0x1a);
            chars[28] = (char) (chars[39] ^ 0);
            chars[49] = (char) (chars[37] ^ 1);
            chars[44] = (char) (chars[48] ^ 3);
            chars[14] = (char) (chars[24] ^ 0x38);
            chars[45] = (char) (chars[13] ^ 0xa);
            chars[16] = (char) (chars[46] ^ 0x54);
            chars[1] = (char) (chars[48] ^ 0x17);
            chars[34] = (char) (chars[30] ^ 4);
            chars[26] = (char) (chars[0] ^ 0x11);
            chars[19] = (char) (chars[44] ^ 0x1e);
            chars[31] = (char) (chars[9] ^ 0x4e);
            chars[33] = (char) (chars[7] ^ 0x1d);
            return chars;
        }
    }

    /**
     * Result holder for computeTimeWindow, pairing the step index with the seconds left in that
     * step.
     */
    private class OtpTimeWindow {
        int secondsRemaining;
        long timeStep;
    }
}
