/*
 * Runs one UAF response message at a time through a background AsyncTask and reports the outcome
 * to an optional result callback. dispatch installs a callback adapter only while no task is
 * running, and startOperation checks the message and the SDK session before starting
 * OperationTask. The task validates the message as a single response. It then either records
 * registration assertions with the configured authenticators, or, for operation code 1200 with an
 * authentication response, collects expiry warnings and decrypts a confirmation OTP into fields
 * shared with the outer class. On the main thread, onPostExecute clears the task guard, forwards
 * stored client messages as intents, sends deregistrations to clients named in the key-value
 * store, and then passes warnings and the OTP to the callback.
 */
package com.ixdario.uaf.offlineauth;

import android.content.ComponentName;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Base64;

import com.qualevik.fido.client.sdk.core.Error;
import com.qualevik.fido.client.sdk.core.IConfirmationOtpListener;
import com.qualevik.fido.client.sdk.core.INotifyResultCallback;
import com.qualevik.fido.client.sdk.core.INotifyUafResultCallback;
import com.qualevik.fido.client.sdk.core.IUafClientOperation;
import com.qualevik.fido.client.sdk.exception.UafProcessingException;
import com.qualevik.fido.client.sdk.model.AuthenticationResponse;
import com.qualevik.fido.client.sdk.model.AuthenticatorRegistrationAssertion;
import com.qualevik.fido.client.sdk.model.DeregisterAuthenticator;
import com.qualevik.fido.client.sdk.model.DeregistrationRequest;
import com.qualevik.fido.client.sdk.model.Operation;
import com.qualevik.fido.client.sdk.model.RegistrationResponse;
import com.qualevik.fido.client.sdk.model.UafClientIdentifier;
import com.qualevik.fido.client.sdk.model.UafProtocolMessageBase;
import com.qualevik.fido.client.sdk.uaf.UafMessageUtils;

import java.io.IOException;
import java.security.KeyPair;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.crypto.Cipher;

/**
 * Implements both the SDK's client-operation interface and OperationDispatcher. Per-operation
 * state lives in fields that the outer class and its inner task share, so one instance handles one
 * operation at a time. The activeTask check in startOperation enforces that limit.
 */
public class OfflineUafClient implements IUafClientOperation, OperationDispatcher {

    /**
     * Created once in the constructor. Its getExtensionBundle(null) is called only on the
     * authentication branch of doInBackground, before any warnings are collected.
     */
    private com.qualevik.fido.client.sdk.state.Analytics sessionState;
    /**
     * The constructor fixes this to an AuthenticatorExpiryWarnings instance. It is queried from
     * doInBackground only when a result callback is set, so operations without a callback never
     * read it.
     */
    private ExpiryWarningProvider expiryWarningSource;
    /**
     * Non-null from startOperation until onPostExecute or onCancelled runs. While it is set,
     * dispatch keeps the existing callback adapter and startOperation only logs and drops the new
     * message.
     */
    private OperationTask activeTask;
    /**
     * Replaced only in dispatch, and only when no task is running and the given callback is
     * non-null. Otherwise the previous adapter stays, possibly one from an earlier operation. It
     * is only ever assigned freshly built adapters and is never reset to null.
     */
    private ResultCallbackAdapter resultCallback;
    /**
     * Written by the background task and read in onPostExecute. startOperation resets it to null
     * before each task, so warnings from an earlier run are never delivered twice. It is only
     * assigned while resultCallback is non-null, so a non-null value here implies an adapter
     * exists when onPostExecute uses it.
     */
    private INotifyUafResultCallback.ExpiryWarning[] expiryWarnings;
    /**
     * The decrypted OTP from the latest authentication run, with the same lifecycle as
     * expiryWarnings. It stays null when no callback is set or when no encrypted value or key pair
     * was found.
     */
    private String confirmationOtp;

    /**
     * Sets up only the two collaborators; task, callback and result fields all start null, so the
     * first dispatch that passes a callback installs the adapter.
     */
    public OfflineUafClient() {
        sessionState = new com.qualevik.fido.client.sdk.state.Analytics();
        expiryWarningSource = new AuthenticatorExpiryWarnings();
    }

    /**
     * The parameter's static type is INotifyUafResultCallback, so Java overload resolution picks
     * the adapter constructor that leaves otpListener null. Confirmation OTPs found by the task
     * are therefore never delivered to callers of this overload, although expiry warnings are.
     */
    @Override
    public void dispatch(String uafMessage, short operationCode, INotifyUafResultCallback callback) {
        // The callback is swapped only while idle. A call that arrives during a running task still
        // reaches startOperation, which refuses it. The running task therefore keeps reporting to
        // the adapter it started with, not to the newer caller.
        if (callback != null && activeTask == null) {
            resultCallback = new ResultCallbackAdapter(callback);
        }
        // Called even when callback is null. The operation then runs with no new adapter, either
        // silently or reporting to whatever adapter an earlier dispatch left in place.
        startOperation(uafMessage, operationCode);
    }

    /**
     * Same flow as the other overload. The INotifyResultCallback static type selects the adapter
     * constructor that stores the callback as both the warning target and the OTP listener, so
     * this caller can receive both kinds of result.
     */
    @Override
    public void dispatch(String uafMessage, short operationCode, INotifyResultCallback callback) {
        if (callback != null && activeTask == null) {
            resultCallback = new ResultCallbackAdapter(callback);
        }
        startOperation(uafMessage, operationCode);
    }

    /**
     * Starts at most one task. It checks for null, checks session initialization, resets the
     * per-operation result fields and executes OperationTask. If a task is already running or the
     * session is not initialized, it logs and returns instead. Neither refusal reaches the result
     * callback, so callers only learn about them from the log.
     */
    protected void startOperation(String uafMessage, short operationCode) {
        // This block fills a char array from one seed value, then derives each later element by
        // XORing an element assigned earlier, and logs the resulting String. Because each step
        // reads an element set before it, reordering the statements changes the text.
        char[] firstChars = new char[27];
        firstChars[10] = (char) (0xffffcf29 ^ 0xffffcf03);
        firstChars[22] = (char) (firstChars[10] ^ 0);
        firstChars[12] = (char) (firstChars[22] ^ 0);
        firstChars[16] = (char) (firstChars[10] ^ 0);
        firstChars[19] = (char) (firstChars[12] ^ 0);
        firstChars[24] = (char) (firstChars[16] ^ 0);
        firstChars[7] = (char) (firstChars[24] ^ 0);
        firstChars[17] = (char) (firstChars[16] ^ 0);
        firstChars[3] = (char) (firstChars[22] ^ 0);
        firstChars[25] = (char) (firstChars[7] ^ 0);
        firstChars[1] = (char) (firstChars[3] ^ 0);
        firstChars[9] = (char) (firstChars[24] ^ 0);
        firstChars[15] = (char) (firstChars[10] ^ 0);
        firstChars[13] = (char) (firstChars[25] ^ 0);
        firstChars[8] = (char) (firstChars[15] ^ 0);
        firstChars[0] = (char) (firstChars[9] ^ 0);
        firstChars[23] = (char) (firstChars[12] ^ 0);
        firstChars[5] = (char) (firstChars[8] ^ 0);
        firstChars[6] = (char) (firstChars[16] ^ 0);
        firstChars[18] = (char) (firstChars[15] ^ 0);
        firstChars[14] = (char) (firstChars[22] ^ 0);
        firstChars[4] = (char) (firstChars[14] ^ 0);
        firstChars[2] = (char) (firstChars[23] ^ 0);
        firstChars[26] = (char) (firstChars[4] ^ 0);
        firstChars[20] = (char) (firstChars[1] ^ 0);
        firstChars[11] = (char) (firstChars[14] ^ 0);
        firstChars[21] = (char) (firstChars[20] ^ 0);
        // These three fixed debug entries are written on every call, whether or not a task is
        // already running. None of them include the message or the operation code.
        SdkLogger.debug(new String(firstChars).intern());
        char[] secondChars = new char[27];
        secondChars[16] = (char) (0x5ec6 ^ 0x5e83);
        secondChars[21] = (char) (secondChars[16] ^ 0x65);
        secondChars[18] = (char) (secondChars[16] ^ 0x10);
        secondChars[25] = (char) (secondChars[21] ^ 0x72);
        secondChars[8] = (char) (secondChars[25] ^ 0x1c);
        secondChars[15] = (char) (secondChars[8] ^ 0x1c);
        secondChars[4] = (char) (secondChars[21] ^ 0x75);
        secondChars[9] = (char) (secondChars[4] ^ 0x1a);
        secondChars[22] = (char) (secondChars[25] ^ 1);
        secondChars[19] = (char) (secondChars[21] ^ 0x6c);
        secondChars[0] = (char) (secondChars[19] ^ 0x1f);
        secondChars[17] = (char) (secondChars[22] ^ 0);
        secondChars[7] = (char) (secondChars[9] ^ 0x6f);
        secondChars[6] = (char) (secondChars[8] ^ 8);
        secondChars[1] = (char) (secondChars[22] ^ 0x17);
        secondChars[3] = (char) (secondChars[1] ^ 0x64);
        secondChars[10] = (char) (secondChars[9] ^ 0x1b);
        secondChars[2] = (char) (secondChars[18] ^ 0x1e);
        secondChars[5] = (char) (secondChars[16] ^ 4);
        secondChars[24] = (char) (secondChars[25] ^ 0x13);
        secondChars[13] = (char) (secondChars[25] ^ 0xb);
        secondChars[23] = (char) (secondChars[5] ^ 0x15);
        secondChars[26] = (char) (secondChars[6] ^ 0x12);
        secondChars[20] = (char) (secondChars[17] ^ 7);
        secondChars[12] = (char) (secondChars[6] ^ 0);
        secondChars[11] = (char) (secondChars[26] ^ 0x1d);
        secondChars[14] = (char) (secondChars[7] ^ 0);
        SdkLogger.debug(new String(secondChars).intern());
        char[] thirdChars = new char[27];
        thirdChars[1] = (char) (0x27e2 ^ 0x27c8);
        thirdChars[16] = (char) (thirdChars[1] ^ 0);
        thirdChars[7] = (char) (thirdChars[1] ^ 0);
        thirdChars[19] = (char) (thirdChars[7] ^ 0);
        thirdChars[9] = (char) (thirdChars[7] ^ 0);
        thirdChars[4] = (char) (thirdChars[7] ^ 0);
        thirdChars[24] = (char) (thirdChars[4] ^ 0);
        thirdChars[12] = (char) (thirdChars[7] ^ 0);
        thirdChars[10] = (char) (thirdChars[1] ^ 0);
        thirdChars[15] = (char) (thirdChars[24] ^ 0);
        thirdChars[25] = (char) (thirdChars[10] ^ 0);
        thirdChars[8] = (char) (thirdChars[10] ^ 0);
        thirdChars[3] = (char) (thirdChars[12] ^ 0);
        thirdChars[22] = (char) (thirdChars[7] ^ 0);
        thirdChars[13] = (char) (thirdChars[1] ^ 0);
        thirdChars[20] = (char) (thirdChars[7] ^ 0);
        thirdChars[11] = (char) (thirdChars[16] ^ 0);
        thirdChars[0] = (char) (thirdChars[22] ^ 0);
        thirdChars[5] = (char) (thirdChars[1] ^ 0);
        thirdChars[26] = (char) (thirdChars[10] ^ 0);
        thirdChars[6] = (char) (thirdChars[20] ^ 0);
        thirdChars[18] = (char) (thirdChars[26] ^ 0);
        thirdChars[17] = (char) (thirdChars[19] ^ 0);
        thirdChars[14] = (char) (thirdChars[9] ^ 0);
        thirdChars[21] = (char) (thirdChars[19] ^ 0);
        thirdChars[23] = (char) (thirdChars[18] ^ 0);
        thirdChars[2] = (char) (thirdChars[26] ^ 0);
        SdkLogger.debug(new String(thirdChars).intern());

        // Guard against overlapping operations. activeTask is cleared only by the task's own
        // onPostExecute or onCancelled, so nothing else re-opens the gate.
        if (activeTask == null) {
            char[] startChars = new char[35];
            startChars[6] = (char) (0xffffc871 ^ 0xffffc805);
            startChars[21] = (char) (startChars[6] ^ 0x13);
            startChars[19] = (char) (startChars[21] ^ 0xe);
            startChars[33] = (char) (startChars[19] ^ 0x47);
            startChars[10] = (char) (startChars[21] ^ 0x47);
            startChars[25] = (char) (startChars[21] ^ 8);
            startChars[7] = (char) (startChars[10] ^ 0x41);
            startChars[15] = (char) (startChars[10] ^ 0x52);
            startChars[26] = (char) (startChars[33] ^ 0xe);
            startChars[27] = (char) (startChars[19] ^ 8);
            startChars[31] = (char) (startChars[27] ^ 5);
            startChars[34] = (char) (startChars[19] ^ 0x47);
            startChars[17] = (char) (startChars[34] ^ 0x40);
            startChars[24] = (char) (startChars[31] ^ 3);
            startChars[12] = (char) (startChars[31] ^ 0xb);
            startChars[14] = (char) (startChars[6] ^ 0x54);
            startChars[32] = (char) (startChars[25] ^ 0x41);
            startChars[2] = (char) (startChars[21] ^ 0x1e);
            startChars[29] = (char) (startChars[34] ^ 0x4b);
            startChars[13] = (char) (startChars[2] ^ 0xd);
            startChars[4] = (char) (startChars[21] ^ 4);
            startChars[9] = (char) (startChars[27] ^ 0xa);
            startChars[11] = (char) (startChars[12] ^ 1);
            startChars[1] = (char) (startChars[29] ^ 0x16);
            startChars[3] = (char) (startChars[7] ^ 0xf);
            startChars[23] = (char) (startChars[12] ^ 0x4f);
            startChars[5] = (char) (startChars[6] ^ 0x54);
            startChars[18] = (char) (startChars[9] ^ 5);
            startChars[16] = (char) (startChars[33] ^ 0x5b);
            startChars[0] = (char) (startChars[7] ^ 0x20);
            startChars[8] = (char) (startChars[9] ^ 0x18);
            startChars[22] = (char) (startChars[33] ^ 2);
            startChars[20] = (char) (startChars[15] ^ 0x1c);
            startChars[30] = (char) (startChars[2] ^ 0x18);
            startChars[28] = (char) (startChars[22] ^ 0x44);
            SdkLogger.debug(new String(startChars).intern());
            // Runs after the start log and before any session check or state reset. A null message
            // throws NullPointerException out to the dispatch caller, and activeTask, the result
            // fields and the callback stay as they were.
            throwIfNull(uafMessage);

            // If the SDK session is not initialized, the request is logged as an error and
            // dropped. activeTask stays null, so a later dispatch can succeed once initialization
            // is done.
            if (!SdkSession.getInstance().isInitialized()) {
                char[] errorChars = new char[20];
                errorChars[17] = (char) (0xffff9d7b ^ 0xffff9d1e);
                errorChars[19] = (char) (errorChars[17] ^ 0x4b);
                errorChars[3] = (char) (errorChars[19] ^ 0xe);
                errorChars[13] = (char) (errorChars[3] ^ 0x41);
                errorChars[16] = (char) (errorChars[19] ^ 0x54);
                errorChars[4] = (char) (errorChars[3] ^ 0x4e);
                errorChars[9] = (char) (errorChars[19] ^ 0x40);
                errorChars[10] = (char) (errorChars[13] ^ 8);
                errorChars[8] = (char) (errorChars[10] ^ 0);
                errorChars[12] = (char) (errorChars[17] ^ 0xc);
                errorChars[7] = (char) (errorChars[9] ^ 0x4e);
                errorChars[11] = (char) (errorChars[9] ^ 0x1a);
                errorChars[15] = (char) (errorChars[17] ^ 0xc);
                errorChars[1] = (char) (errorChars[9] ^ 0x2a);
                errorChars[6] = (char) (errorChars[4] ^ 0x1a);
                errorChars[14] = (char) (errorChars[19] ^ 0x42);
                errorChars[2] = (char) (errorChars[8] ^ 0x22);
                errorChars[0] = (char) (errorChars[6] ^ 0x27);
                errorChars[5] = (char) (errorChars[17] ^ 0xa);
                errorChars[18] = (char) (errorChars[5] ^ 0xb);
                SdkLogger.error(new String(errorChars).intern());
                return;
            }

            // Clearing both results before the task starts means onPostExecute only reports values
            // produced by this run. The task sets them only on the authentication branch, so
            // registration runs deliver neither.
            expiryWarnings = null;
            confirmationOtp = null;
            // Assigned before execute, so any dispatch arriving while the task runs sees the
            // guard. AsyncTask runs doInBackground on a worker thread and onPostExecute on the
            // main thread.
            activeTask = new OperationTask(uafMessage, operationCode);
            // No parameters are needed because the task reads its message and operation code from
            // fields set by its constructor.
            activeTask.execute(new Void[0]);
        } else {
            // Busy case: the new message is only logged and then discarded, never queued. The
            // caller must wait for the running task to finish and dispatch again.
            char[] otherChars = new char[31];
            otherChars[30] = (char) (0xffffcd54 ^ 0xffffcd7a);
            otherChars[8] = (char) (otherChars[30] ^ 0x5d);
            otherChars[2] = (char) (otherChars[30] ^ 0x57);
            otherChars[6] = (char) (otherChars[2] ^ 0xd);
            otherChars[28] = (char) (otherChars[2] ^ 0x17);
            otherChars[18] = (char) (otherChars[28] ^ 0x42);
            otherChars[29] = (char) (otherChars[18] ^ 0x4b);
            otherChars[13] = (char) (otherChars[29] ^ 9);
            otherChars[15] = (char) (otherChars[30] ^ 0x47);
            otherChars[16] = (char) (otherChars[2] ^ 0x17);
            otherChars[24] = (char) (otherChars[28] ^ 1);
            otherChars[11] = (char) (otherChars[2] ^ 0xb);
            otherChars[22] = (char) (otherChars[16] ^ 0x4e);
            otherChars[1] = (char) (otherChars[18] ^ 0x5f);
            otherChars[10] = (char) (otherChars[2] ^ 0x59);
            otherChars[17] = (char) (otherChars[30] ^ 0x49);
            otherChars[0] = (char) (otherChars[2] ^ 0x38);
            otherChars[4] = (char) (otherChars[10] ^ 0x43);
            otherChars[23] = (char) (otherChars[28] ^ 0);
            otherChars[19] = (char) (otherChars[29] ^ 0x47);
            otherChars[20] = (char) (otherChars[11] ^ 0x16);
            otherChars[25] = (char) (otherChars[11] ^ 6);
            otherChars[14] = (char) (otherChars[19] ^ 0x4e);
            otherChars[3] = (char) (otherChars[25] ^ 0x1a);
            otherChars[21] = (char) (otherChars[28] ^ 1);
            otherChars[12] = (char) (otherChars[3] ^ 0x1b);
            otherChars[5] = (char) (otherChars[8] ^ 0x53);
            otherChars[7] = (char) (otherChars[14] ^ 0xf);
            otherChars[27] = (char) (otherChars[12] ^ 0x1c);
            otherChars[26] = (char) (otherChars[23] ^ 6);
            otherChars[9] = (char) (otherChars[0] ^ 0x2a);
            SdkLogger.debug(new String(otherChars).intern());
        }

    }

    /**
     * Returns at once for any non-null value, including an empty string. Only null reaches the
     * throw, and it always carries the same fixed message text.
     */
    private void throwIfNull(String value) {
        if (value != null) {
            return;
        }

        char[] messageChars = new char[19];
        messageChars[6] = (char) (0x6990 ^ 0x69e0);
        messageChars[10] = (char) (messageChars[6] ^ 0x15);
        messageChars[9] = (char) (messageChars[6] ^ 3);
        messageChars[14] = (char) (messageChars[6] ^ 0x50);
        messageChars[12] = (char) (messageChars[9] ^ 0x1a);
        messageChars[1] = (char) (messageChars[12] ^ 8);
        messageChars[7] = (char) (messageChars[1] ^ 0xe);
        messageChars[5] = (char) (messageChars[6] ^ 3);
        messageChars[16] = (char) (messageChars[5] ^ 6);
        messageChars[13] = (char) (messageChars[1] ^ 0x12);
        messageChars[15] = (char) (messageChars[9] ^ 0x1d);
        messageChars[4] = (char) (messageChars[5] ^ 0x16);
        messageChars[8] = (char) (messageChars[10] ^ 0xb);
        messageChars[2] = (char) (messageChars[12] ^ 0xf);
        messageChars[0] = (char) (messageChars[1] ^ 0x14);
        messageChars[18] = (char) (messageChars[12] ^ 5);
        messageChars[3] = (char) (messageChars[18] ^ 0x3e);
        messageChars[11] = (char) (messageChars[1] ^ 0x41);
        messageChars[17] = (char) (messageChars[3] ^ 0x3e);
        String message = new String(messageChars).intern();
        throw new NullPointerException(message);
    }

    /**
     * Starts the registered client's activity with an intent from UafIntents.createErrorIntent.
     * Lookup and launch failures inside the try are logged and swallowed, so when onPostExecute
     * loops over several clients, one failing client does not stop forwarding to the rest.
     */
    protected void sendToClient(String uafMessage, short operationCode, UafClientIdentifier clientId) {
        char[] startChars = new char[66];
        startChars[33] = (char) (0xffffe846 ^ 0xffffe866);
        startChars[8] = (char) (startChars[33] ^ 0x54);
        startChars[26] = (char) (startChars[8] ^ 0x54);
        startChars[13] = (char) (startChars[8] ^ 0x18);
        startChars[7] = (char) (startChars[26] ^ 0);
        startChars[16] = (char) (startChars[13] ^ 2);
        startChars[5] = (char) (startChars[26] ^ 0x50);
        startChars[39] = (char) (startChars[16] ^ 0x1a);
        startChars[40] = (char) (startChars[7] ^ 0x45);
        startChars[53] = (char) (startChars[39] ^ 0x11);
        startChars[37] = (char) (startChars[33] ^ 0x45);
        startChars[61] = (char) (startChars[40] ^ 0x45);
        startChars[34] = (char) (startChars[53] ^ 0xa);
        startChars[51] = (char) (startChars[53] ^ 9);
        startChars[17] = (char) (startChars[7] ^ 0x4f);
        startChars[20] = (char) (startChars[16] ^ 8);
        startChars[32] = (char) (startChars[53] ^ 0x11);
        startChars[44] = (char) (startChars[20] ^ 0xa);
        startChars[1] = (char) (startChars[40] ^ 0x11);
        startChars[60] = (char) (startChars[53] ^ 0xd);
        startChars[15] = (char) (startChars[8] ^ 0x54);
        startChars[21] = (char) (startChars[60] ^ 0x11);
        startChars[18] = (char) (startChars[17] ^ 0x1b);
        startChars[56] = (char) (startChars[61] ^ 0);
        startChars[2] = (char) (startChars[33] ^ 0x54);
        startChars[48] = (char) (startChars[32] ^ 0x32);
        startChars[65] = (char) (startChars[34] ^ 0x4f);
        startChars[41] = (char) (startChars[8] ^ 6);
        startChars[58] = (char) (startChars[26] ^ 0x49);
        startChars[42] = (char) (startChars[20] ^ 8);
        startChars[25] = (char) (startChars[26] ^ 0x66);
        startChars[3] = (char) (startChars[51] ^ 9);
        startChars[45] = (char) (startChars[48] ^ 0x66);
        startChars[6] = (char) (startChars[15] ^ 0x54);
        startChars[50] = (char) (startChars[6] ^ 0x17);
        startChars[9] = (char) (startChars[13] ^ 3);
        startChars[38] = (char) (startChars[16] ^ 0x16);
        startChars[59] = (char) (startChars[13] ^ 0x18);
        startChars[4] = (char) (startChars[39] ^ 0x19);
        startChars[36] = (char) (startChars[3] ^ 0x45);
        startChars[11] = (char) (startChars[3] ^ 6);
        startChars[49] = (char) (startChars[65] ^ 0);
        startChars[12] = (char) (startChars[40] ^ 4);
        startChars[24] = (char) (startChars[25] ^ 7);
        startChars[52] = (char) (startChars[61] ^ 0x49);
        startChars[28] = (char) (startChars[6] ^ 0x11);
        startChars[55] = (char) (startChars[42] ^ 0x1a);
        startChars[54] = (char) (startChars[16] ^ 0);
        startChars[0] = (char) (startChars[42] ^ 0x2f);
        startChars[57] = (char) (startChars[59] ^ 3);
        startChars[64] = (char) (startChars[0] ^ 0x7b);
        startChars[29] = (char) (startChars[21] ^ 0xa);
        startChars[10] = (char) (startChars[37] ^ 0x45);
        startChars[35] = (char) (startChars[56] ^ 0x4e);
        startChars[27] = (char) (startChars[41] ^ 0);
        startChars[43] = (char) (startChars[25] ^ 0x27);
        startChars[47] = (char) (startChars[42] ^ 0x2f);
        startChars[63] = (char) (startChars[9] ^ 0x2b);
        startChars[62] = (char) (startChars[28] ^ 0x2c);
        startChars[23] = (char) (startChars[16] ^ 0x3b);
        startChars[46] = (char) (startChars[8] ^ 0x21);
        startChars[14] = (char) (startChars[61] ^ 0x4c);
        startChars[19] = (char) (startChars[38] ^ 0x11);
        startChars[22] = (char) (startChars[62] ^ 0x69);
        startChars[31] = (char) (startChars[53] ^ 9);
        startChars[30] = (char) (startChars[43] ^ 0x14);
        // The same clientId.toString() value is used as the registry key below, so the logged
        // identifier matches the one that is searched for.
        SdkLogger.debug(new String(startChars).intern() + clientId.toString());

        try {
            // The stored client message and the operation code from the caller go to the intent
            // factory, with null as the third argument.
            Intent intent = com.qualevik.fido.client.sdk.uaf.intent.UafIntents.createErrorIntent(uafMessage, operationCode, null);
            // The intent is logged before the client lookup, so it is recorded even when no client
            // is found or the launch fails.
            com.qualevik.fido.client.sdk.uaf.intent.IntentLogger.logIntent(intent);
            com.qualevik.fido.client.sdk.discovery.UafClient client = com.qualevik.fido.client.sdk.discovery.ClientRegistry.getInstance().getClient(clientId.toString());
            // Only clients registered as IntentClient can be launched, because the target
            // component comes from their resolved activity info. For an unregistered identifier or
            // any other client type, the method writes a debug entry and sends nothing.
            if (client == null || !(client instanceof com.qualevik.fido.client.sdk.discovery.IntentClient)) {

                char[] missingChars = new char[69];
                missingChars[18] = (char) (0x18db ^ 0x18bf);
                missingChars[8] = (char) (missingChars[18] ^ 8);
                missingChars[22] = (char) (missingChars[18] ^ 0x16);
                missingChars[27] = (char) (missingChars[22] ^ 0x1b);
                missingChars[58] = (char) (missingChars[18] ^ 0);
                missingChars[52] = (char) (missingChars[18] ^ 0xd);
                missingChars[6] = (char) (missingChars[52] ^ 0x49);
                missingChars[26] = (char) (missingChars[18] ^ 0x10);
                missingChars[0] = (char) (missingChars[27] ^ 0x27);
                missingChars[46] = (char) (missingChars[6] ^ 0x4e);
                missingChars[45] = (char) (missingChars[46] ^ 0xb);
                missingChars[68] = (char) (missingChars[6] ^ 0);
                missingChars[23] = (char) (missingChars[46] ^ 0x4e);
                missingChars[47] = (char) (missingChars[27] ^ 0x1d);
                missingChars[31] = (char) (missingChars[22] ^ 0x27);
                missingChars[34] = (char) (missingChars[46] ^ 0x4e);
                missingChars[30] = (char) (missingChars[18] ^ 0x44);
                missingChars[38] = (char) (missingChars[31] ^ 0x20);
                missingChars[60] = (char) (missingChars[23] ^ 0x4e);
                missingChars[61] = (char) (missingChars[58] ^ 0x10);
                missingChars[13] = (char) (missingChars[26] ^ 0x54);
                missingChars[53] = (char) (missingChars[6] ^ 0x45);
                missingChars[12] = (char) (missingChars[61] ^ 0);
                missingChars[29] = (char) (missingChars[34] ^ 0x59);
                missingChars[65] = (char) (missingChars[30] ^ 0x45);
                missingChars[19] = (char) (missingChars[61] ^ 0x54);
                missingChars[62] = (char) (missingChars[0] ^ 0x27);
                missingChars[64] = (char) (missingChars[61] ^ 0x1d);
                missingChars[48] = (char) (missingChars[58] ^ 0x4a);
                missingChars[55] = (char) (missingChars[0] ^ 0x3a);
                missingChars[2] = (char) (missingChars[55] ^ 0x54);
                missingChars[57] = (char) (missingChars[26] ^ 0x1d);
                missingChars[11] = (char) (missingChars[31] ^ 0x3b);
                missingChars[10] = (char) (missingChars[13] ^ 0x45);
                missingChars[25] = (char) (missingChars[2] ^ 0x4f);
                missingChars[66] = (char) (missingChars[38] ^ 7);
                missingChars[37] = (char) (missingChars[18] ^ 0x17);
                missingChars[16] = (char) (missingChars[31] ^ 0x20);
                missingChars[59] = (char) (missingChars[0] ^ 0x2b);
                missingChars[21] = (char) (missingChars[2] ^ 0x4f);
                missingChars[7] = (char) (missingChars[18] ^ 7);
                missingChars[51] = (char) (missingChars[22] ^ 0x1e);
                missingChars[36] = (char) (missingChars[29] ^ 0x1c);
                missingChars[24] = (char) (missingChars[46] ^ 0);
                missingChars[44] = (char) (missingChars[36] ^ 0x11);
                missingChars[67] = (char) (missingChars[18] ^ 0x5e);
                missingChars[35] = (char) (missingChars[66] ^ 0);
                missingChars[41] = (char) (missingChars[24] ^ 0x4e);
                missingChars[15] = (char) (missingChars[59] ^ 0xa);
                missingChars[56] = (char) (missingChars[31] ^ 0x75);
                missingChars[14] = (char) (missingChars[37] ^ 0x15);
                missingChars[54] = (char) (missingChars[19] ^ 0x4e);
                missingChars[50] = (char) (missingChars[14] ^ 0x25);
                missingChars[17] = (char) (missingChars[47] ^ 0x1a);
                missingChars[33] = (char) (missingChars[11] ^ 0x28);
                missingChars[63] = (char) (missingChars[38] ^ 0x13);
                missingChars[32] = (char) (missingChars[61] ^ 0x35);
                missingChars[42] = (char) (missingChars[51] ^ 5);
                missingChars[20] = (char) (missingChars[18] ^ 2);
                missingChars[9] = (char) (missingChars[65] ^ 0xc);
                missingChars[3] = (char) (missingChars[12] ^ 0x21);
                missingChars[43] = (char) (missingChars[30] ^ 0x4e);
                missingChars[40] = (char) (missingChars[43] ^ 0x1a);
                missingChars[1] = (char) (missingChars[61] ^ 0x1b);
                missingChars[39] = (char) (missingChars[21] ^ 3);
                missingChars[4] = (char) (missingChars[29] ^ 0x38);
                missingChars[49] = (char) (missingChars[44] ^ 0x54);
                missingChars[28] = (char) (missingChars[23] ^ 0x46);
                missingChars[5] = (char) (missingChars[21] ^ 0x29);
                // The debug entry appends the identifier that could not be used, so missing
                // clients can be matched to their stored messages.
                SdkLogger.debug(new String(missingChars).intern() + clientId.toString());
            } else {
                com.qualevik.fido.client.sdk.discovery.IntentClient iClient = (com.qualevik.fido.client.sdk.discovery.IntentClient) client;
                // An explicit component built from the resolved activity's package and class name
                // sends the intent straight to that activity, without intent resolution.
                intent.setComponent(new ComponentName(iClient.getResolveInfo().activityInfo.packageName, iClient.getResolveInfo().activityInfo.name));
                // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK (0x10000000). Android requires it
                // when an activity is started from a non-Activity context, such as the application
                // context used for the launch below.
                intent.addFlags(268435456);

                char[] launchChars = new char[41];
                launchChars[30] = (char) (0x4825 ^ 0x4851);
                launchChars[38] = (char) (launchChars[30] ^ 0);
                launchChars[10] = (char) (launchChars[30] ^ 0xd);
                launchChars[0] = (char) (launchChars[30] ^ 0x27);
                launchChars[25] = (char) (launchChars[30] ^ 0);
                launchChars[35] = (char) (launchChars[25] ^ 0x1d);
                launchChars[14] = (char) (launchChars[30] ^ 0x32);
                launchChars[1] = (char) (launchChars[38] ^ 0x11);
                launchChars[13] = (char) (launchChars[38] ^ 0x35);
                launchChars[11] = (char) (launchChars[13] ^ 0x61);
                launchChars[15] = (char) (launchChars[11] ^ 0);
                launchChars[16] = (char) (launchChars[10] ^ 0xb);
                launchChars[12] = (char) (launchChars[25] ^ 0x21);
                launchChars[22] = (char) (launchChars[10] ^ 0x59);
                launchChars[36] = (char) (launchChars[0] ^ 0x36);
                launchChars[37] = (char) (launchChars[15] ^ 0x4e);
                launchChars[4] = (char) (launchChars[25] ^ 0x54);
                launchChars[17] = (char) (launchChars[35] ^ 0xc);
                launchChars[2] = (char) (launchChars[17] ^ 0xb);
                launchChars[29] = (char) (launchChars[2] ^ 0x4e);
                launchChars[26] = (char) (launchChars[0] ^ 0x36);
                launchChars[27] = (char) (launchChars[13] ^ 0x2f);
                launchChars[39] = (char) (launchChars[36] ^ 0x5f);
                launchChars[31] = (char) (launchChars[38] ^ 0x1b);
                launchChars[20] = (char) (launchChars[38] ^ 0x18);
                launchChars[28] = (char) (launchChars[2] ^ 0x1a);
                launchChars[5] = (char) (launchChars[38] ^ 0x1a);
                launchChars[3] = (char) (launchChars[4] ^ 0x44);
                launchChars[9] = (char) (launchChars[31] ^ 9);
                launchChars[32] = (char) (launchChars[2] ^ 0x4e);
                launchChars[34] = (char) (launchChars[2] ^ 2);
                launchChars[23] = (char) (launchChars[32] ^ 0x49);
                launchChars[21] = (char) (launchChars[34] ^ 0x18);
                launchChars[18] = (char) (launchChars[21] ^ 7);
                launchChars[7] = (char) (launchChars[34] ^ 0x18);
                launchChars[33] = (char) (launchChars[39] ^ 0x59);
                launchChars[19] = (char) (launchChars[35] ^ 0x1c);
                launchChars[8] = (char) (launchChars[13] ^ 0x28);
                launchChars[40] = (char) (launchChars[7] ^ 0x54);
                launchChars[24] = (char) (launchChars[20] ^ 2);
                launchChars[6] = (char) (launchChars[38] ^ 0x1b);
                // The launch is logged with the client identifier just before startActivity, so a
                // log entry exists even if the launch then throws.
                SdkLogger.debug(new String(launchChars).intern() + clientId.toString());
                // Starts the activity with the application context held by SdkSession. An
                // exception here, for example when the activity cannot be found, is handled by the
                // catch below.
                SdkSession.getInstance().getAppContext().startActivity(intent);
            }
        } catch (Throwable ex) {
            char[] errorChars = new char[71];
            errorChars[33] = (char) (0x303 ^ 0x377);
            errorChars[66] = (char) (errorChars[33] ^ 0x18);
            errorChars[14] = (char) (errorChars[66] ^ 0x1b);
            errorChars[24] = (char) (errorChars[33] ^ 0x1a);
            errorChars[44] = (char) (errorChars[33] ^ 7);
            errorChars[61] = (char) (errorChars[24] ^ 0x3b);
            errorChars[40] = (char) (errorChars[44] ^ 0x35);
            errorChars[9] = (char) (errorChars[33] ^ 0x54);
            errorChars[7] = (char) (errorChars[66] ^ 3);
            errorChars[3] = (char) (errorChars[9] ^ 0x45);
            errorChars[23] = (char) (errorChars[61] ^ 0x3c);
            errorChars[12] = (char) (errorChars[44] ^ 1);
            errorChars[41] = (char) (errorChars[7] ^ 0x4f);
            errorChars[56] = (char) (errorChars[44] ^ 1);
            errorChars[68] = (char) (errorChars[56] ^ 0x17);
            errorChars[62] = (char) (errorChars[33] ^ 0x35);
            errorChars[16] = (char) (errorChars[12] ^ 0x52);
            errorChars[60] = (char) (errorChars[23] ^ 0x49);
            errorChars[49] = (char) (errorChars[7] ^ 0);
            errorChars[64] = (char) (errorChars[61] ^ 0x75);
            errorChars[2] = (char) (errorChars[12] ^ 0x11);
            errorChars[47] = (char) (errorChars[56] ^ 6);
            errorChars[69] = (char) (errorChars[7] ^ 1);
            errorChars[55] = (char) (errorChars[14] ^ 0x12);
            errorChars[54] = (char) (errorChars[41] ^ 0x54);
            errorChars[0] = (char) (errorChars[24] ^ 0x2b);
            errorChars[8] = (char) (errorChars[47] ^ 0x1a);
            errorChars[15] = (char) (errorChars[7] ^ 1);
            errorChars[30] = (char) (errorChars[49] ^ 0x4f);
            errorChars[52] = (char) (errorChars[47] ^ 0x11);
            errorChars[4] = (char) (errorChars[23] ^ 0x19);
            errorChars[48] = (char) (errorChars[8] ^ 0x4e);
            errorChars[39] = (char) (errorChars[64] ^ 0x61);
            errorChars[57] = (char) (errorChars[68] ^ 0xb);
            errorChars[18] = (char) (errorChars[4] ^ 2);
            errorChars[22] = (char) (errorChars[61] ^ 0x27);
            errorChars[43] = (char) (errorChars[54] ^ 0x11);
            errorChars[42] = (char) (errorChars[16] ^ 0x52);
            errorChars[26] = (char) (errorChars[41] ^ 0);
            errorChars[25] = (char) (errorChars[3] ^ 2);
            errorChars[46] = (char) (errorChars[0] ^ 0x29);
            errorChars[35] = (char) (errorChars[69] ^ 8);
            errorChars[21] = (char) (errorChars[41] ^ 0x41);
            errorChars[34] = (char) (errorChars[33] ^ 0x1d);
            errorChars[20] = (char) (errorChars[54] ^ 4);
            errorChars[36] = (char) (errorChars[47] ^ 0xd);
            errorChars[38] = (char) (errorChars[33] ^ 0x21);
            errorChars[28] = (char) (errorChars[62] ^ 0x2e);
            errorChars[6] = (char) (errorChars[23] ^ 0);
            errorChars[37] = (char) (errorChars[2] ^ 0x43);
            errorChars[53] = (char) (errorChars[28] ^ 0x17);
            errorChars[67] = (char) (errorChars[24] ^ 7);
            errorChars[13] = (char) (errorChars[25] ^ 8);
            errorChars[63] = (char) (errorChars[44] ^ 0x35);
            errorChars[11] = (char) (errorChars[30] ^ 0x48);
            errorChars[19] = (char) (errorChars[44] ^ 0x16);
            errorChars[17] = (char) (errorChars[6] ^ 0x19);
            errorChars[27] = (char) (errorChars[9] ^ 0x46);
            errorChars[58] = (char) (errorChars[52] ^ 4);
            errorChars[70] = (char) (errorChars[22] ^ 6);
            errorChars[5] = (char) (errorChars[48] ^ 0x54);
            errorChars[10] = (char) (errorChars[8] ^ 0x1a);
            errorChars[45] = (char) (errorChars[16] ^ 0x55);
            errorChars[51] = (char) (errorChars[7] ^ 0x4f);
            errorChars[59] = (char) (errorChars[70] ^ 0x18);
            errorChars[1] = (char) (errorChars[62] ^ 0x39);
            errorChars[29] = (char) (errorChars[56] ^ 0);
            errorChars[50] = (char) (errorChars[52] ^ 0xb);
            errorChars[65] = (char) (errorChars[47] ^ 0x17);
            errorChars[31] = (char) (errorChars[60] ^ 0x4e);
            errorChars[32] = (char) (errorChars[60] ^ 0x4f);
            SdkLogger.error(new String(errorChars).intern());
            // The fixed error line is followed by the full stack trace from
            // SdkLogger.getStackTrace, so both halves appear as separate log entries.
            SdkLogger.error(SdkLogger.getStackTrace(ex));
        }

    }

    /**
     * For every KeyValueStore key that names a client in ClientRegistry, sends that client a
     * deregistration request built from the new registration's assertions. Keys without a
     * registered client are skipped. Replies come back through the callback, which only logs them.
     * An IOException while building a request ends the loop and propagates to onPostExecute, where
     * it is logged.
     */
    protected void deregisterOthers(RegistrationResponse registrationResponse) throws IOException {
        Set<Map.Entry<String, String>> set = KeyValueStore.getInstance().entrySet();
        // A raw Iterator is used, so each element is cast back to Map.Entry in the loop.
        Iterator iterator = set.iterator();

        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = (Map.Entry) iterator.next();
            // Each store key doubles as the client identifier for the registry; the store values
            // are not read by this method.
            com.qualevik.fido.client.sdk.discovery.UafClient client = com.qualevik.fido.client.sdk.discovery.ClientRegistry.getInstance().getClient(entry.getKey());
            // A key with no registered client gets no request and no log entry, and the loop moves
            // on to the next key.
            if (client == null) {
                continue;
            }
            // A new request object is built for each client, but every request takes the same
            // registrationResponse.header object, as buildDeregistrationRequest shows. Building
            // per client also repeats the base64 and TLV parsing for each key.
            com.qualevik.fido.client.sdk.discovery.DeregistrationRequest ctx = buildDeregistrationParams(registrationResponse);
            // The anonymous callback captures entry, which is a fresh variable in each iteration,
            // so each success or error log names the client the request went to.
            client.deregister(ctx, new com.qualevik.fido.client.sdk.discovery.DeregistrationOperation.DeregistrationCallback() {
                @Override
                public void onSuccess() {

                    char[] successChars = new char[30];
                    successChars[8] = (char) (0xfffff8bd ^ 0xfffff8d8);
                    successChars[11] = (char) (successChars[8] ^ 6);
                    successChars[29] = (char) (successChars[8] ^ 0x45);
                    successChars[0] = (char) (successChars[29] ^ 0x64);
                    successChars[24] = (char) (successChars[0] ^ 0x64);
                    successChars[19] = (char) (successChars[8] ^ 0x45);
                    successChars[17] = (char) (successChars[19] ^ 0x54);
                    successChars[15] = (char) (successChars[19] ^ 0x4c);
                    successChars[12] = (char) (successChars[15] ^ 3);
                    successChars[23] = (char) (successChars[11] ^ 0xb);
                    successChars[14] = (char) (successChars[24] ^ 0x50);
                    successChars[3] = (char) (successChars[8] ^ 0);
                    successChars[4] = (char) (successChars[29] ^ 0x47);
                    successChars[21] = (char) (successChars[4] ^ 0xe);
                    successChars[16] = (char) (successChars[4] ^ 2);
                    successChars[10] = (char) (successChars[23] ^ 0x48);
                    successChars[22] = (char) (successChars[17] ^ 0);
                    successChars[25] = (char) (successChars[4] ^ 0x26);
                    successChars[28] = (char) (successChars[16] ^ 0x5f);
                    successChars[1] = (char) (successChars[28] ^ 0x5f);
                    successChars[13] = (char) (successChars[0] ^ 0x29);
                    successChars[7] = (char) (successChars[24] ^ 0x54);
                    successChars[27] = (char) (successChars[21] ^ 0x24);
                    successChars[9] = (char) (successChars[21] ^ 0x1b);
                    successChars[5] = (char) (successChars[3] ^ 0xc);
                    successChars[18] = (char) (successChars[27] ^ 0x28);
                    successChars[2] = (char) (successChars[1] ^ 0x17);
                    successChars[20] = (char) (successChars[9] ^ 5);
                    successChars[6] = (char) (successChars[20] ^ 4);
                    successChars[26] = (char) (successChars[15] ^ 0x3f);
                    // The success entry is fixed text followed by the client key from the store.
                    SdkLogger.debug(new String(successChars).intern() + (String) entry.getKey());
                }

                @Override
                public void onError(Error error) {

                    // The error entry is built from a fixed prefix, the client key, a fixed middle
                    // part, String.valueOf(error) (which prints "null" for a null error) and a
                    // one-character suffix.
                    char[] prefixChars = new char[28];
                    prefixChars[0] = (char) (0x2b3f ^ 0x2b7b);
                    prefixChars[13] = (char) (prefixChars[0] ^ 0x2d);
                    prefixChars[9] = (char) (prefixChars[13] ^ 0x1b);
                    prefixChars[26] = (char) (prefixChars[13] ^ 0x53);
                    prefixChars[2] = (char) (prefixChars[9] ^ 0);
                    prefixChars[27] = (char) (prefixChars[13] ^ 0x49);
                    prefixChars[3] = (char) (prefixChars[9] ^ 0x17);
                    prefixChars[12] = (char) (prefixChars[0] ^ 0x25);
                    prefixChars[1] = (char) (prefixChars[0] ^ 0x21);
                    prefixChars[21] = (char) (prefixChars[27] ^ 0x48);
                    prefixChars[4] = (char) (prefixChars[26] ^ 0x5d);
                    prefixChars[14] = (char) (prefixChars[1] ^ 9);
                    prefixChars[24] = (char) (prefixChars[27] ^ 0x73);
                    prefixChars[7] = (char) (prefixChars[24] ^ 0x27);
                    prefixChars[8] = (char) (prefixChars[13] ^ 0xc);
                    prefixChars[10] = (char) (prefixChars[7] ^ 0x54);
                    prefixChars[5] = (char) (prefixChars[12] ^ 8);
                    prefixChars[20] = (char) (prefixChars[27] ^ 0x54);
                    prefixChars[23] = (char) (prefixChars[24] ^ 0x12);
                    prefixChars[6] = (char) (prefixChars[14] ^ 0x1f);
                    prefixChars[22] = (char) (prefixChars[10] ^ 0);
                    prefixChars[16] = (char) (prefixChars[26] ^ 0x5e);
                    prefixChars[15] = (char) (prefixChars[1] ^ 0);
                    prefixChars[17] = (char) (prefixChars[1] ^ 0x45);
                    prefixChars[18] = (char) (prefixChars[6] ^ 4);
                    prefixChars[11] = (char) (prefixChars[26] ^ 0x5c);
                    prefixChars[19] = (char) (prefixChars[27] ^ 0x49);
                    prefixChars[25] = (char) (prefixChars[20] ^ 0x39);
                    String prefix = new String(prefixChars).intern();
                    String key = (String) entry.getKey();
                    char[] middleChars = new char[10];
                    middleChars[9] = (char) (0x7e6d ^ 0x7e36);
                    middleChars[7] = (char) (middleChars[9] ^ 0x61);
                    middleChars[6] = (char) (middleChars[7] ^ 0x48);
                    middleChars[8] = (char) (middleChars[9] ^ 0x7b);
                    middleChars[5] = (char) (middleChars[8] ^ 0x4f);
                    middleChars[0] = (char) (middleChars[7] ^ 0x16);
                    middleChars[3] = (char) (middleChars[6] ^ 0);
                    middleChars[4] = (char) (middleChars[5] ^ 0x1d);
                    middleChars[1] = (char) (middleChars[9] ^ 0x7b);
                    middleChars[2] = (char) (middleChars[5] ^ 0x2a);
                    String middle = new String(middleChars).intern();

                    String errorstr = String.valueOf(error);
                    char[] suffixChars = new char[]{(char) (0xffff948a ^ 0xffff94d7)};
                    // All five parts are joined into one debug entry. Deregistration failures are
                    // only logged; nothing is retried or reported to the result callback.
                    SdkLogger.debug(prefix + key + middle + errorstr + new String(suffixChars).intern());
                }
            });
        }

    }

    /**
     * Pairs the deregistration message with an app ID. It uses the response header's appID when
     * that is non-null and non-empty, and otherwise the facet ID from the app context. For
     * example, an appID of "" falls through to the facet ID, the same rule processRegistration
     * applies.
     */
    protected com.qualevik.fido.client.sdk.discovery.DeregistrationRequest buildDeregistrationParams(RegistrationResponse registrationResponse) throws IOException {
        com.qualevik.fido.client.sdk.discovery.DeregistrationRequest deregReq = new com.qualevik.fido.client.sdk.discovery.DeregistrationRequest();
        if (registrationResponse.header.appID != null && registrationResponse.header.appID.length() != 0) {
            deregReq.appId = registrationResponse.header.appID;
        } else {
            deregReq.appId = UafMessageUtils.getFacetId(SdkSession.getInstance().getAppContext());
        }
        // The request body is built last, so an IOException from decoding or parsing an assertion
        // propagates before any partly filled request is returned.
        deregReq.request = buildDeregistrationRequest(registrationResponse);
        return deregReq;
    }

    /**
     * Produces one DeregisterAuthenticator per registration assertion, in the same order. A
     * response with zero assertions yields a request with an empty authenticators array.
     */
    protected DeregistrationRequest buildDeregistrationRequest(RegistrationResponse registrationResponse) throws IOException {
        DeregistrationRequest request = new DeregistrationRequest();
        // The header reference is shared rather than copied by this assignment, so setting op to
        // Dereg on the next line also changes registrationResponse.header.op. Code that later
        // reads the response header sees Dereg.
        request.header = registrationResponse.header;
        request.header.op = Operation.Dereg;
        List<DeregisterAuthenticator> deregistrationAuthenticators = new ArrayList<>();
        // One parser instance is reused for every assertion in the loop.
        com.qualevik.fido.client.sdk.tlv.TlvParser parser = new com.qualevik.fido.client.sdk.tlv.TlvParser();

        AuthenticatorRegistrationAssertion[] assertions = registrationResponse.assertions;
        int count = assertions.length;

        for (int i = 0; i < count; ++i) {
            AuthenticatorRegistrationAssertion assertion = assertions[i];
            // Each assertion string is base64url-decoded into raw TLV bytes before parsing. true
            // is passed as the parser's second argument, as in processRegistration.
            com.qualevik.fido.client.sdk.tlv.ByteInput assertionInput = new com.qualevik.fido.client.sdk.tlv.ByteInput(UafMessageUtils.decodeBase64URL(assertion.assertion));
            com.qualevik.fido.client.sdk.tlv.TlvRecords records = parser.parse(assertionInput, true);
            // The AAID record's bytes become a String with the platform default charset. Both the
            // AAID and the key ID records are looked up by their tag ids in the parsed record
            // collection.
            String aaid = new String(((com.qualevik.fido.client.sdk.tlv.TlvRecord) records.getRecords()
                    .get(Integer.valueOf(com.qualevik.fido.client.sdk.tlv.TlvTag.TAG_AAID.id))).value);
            byte[] keyId = ((com.qualevik.fido.client.sdk.tlv.TlvRecord) records.getRecords().get(com.qualevik.fido.client.sdk.tlv.TlvTag.TAG_KEYID.id)).value;
            DeregisterAuthenticator auth = new DeregisterAuthenticator();
            auth.aaid = aaid;
            // The raw key ID is encoded with uafEncodeKeyId, the same encoding processAssertion
            // uses for kid, so deregistration names keys the way the config stores them.
            auth.keyID = UafMessageUtils.uafEncodeKeyId(keyId);
            deregistrationAuthenticators.add(auth);
        }

        // The array passed to toArray is already sized to the list, so toArray fills and returns
        // that array.
        request.authenticators = deregistrationAuthenticators.toArray(new DeregisterAuthenticator[deregistrationAuthenticators.size()]);
        return request;
    }

    /**
     * Carries one message through validation and processing off the calling thread. Its result is
     * an Error that onPostExecute treats as success when the code is 0. The results for the
     * callback are written to the outer fields expiryWarnings and confirmationOtp.
     */
    protected class OperationTask extends AsyncTask<Void, Void, Error> {

        /**
         * Both inputs are fixed at construction. doInBackground reads them on the worker thread,
         * and onPostExecute reuses operationCode when forwarding stored client messages.
         */
        private final String uafMessage;
        private final short operationCode;
        /**
         * Set only when the registration branch runs. onPostExecute uses it as the trigger for
         * deregisterOthers, so it stays null after authentication runs and after runs that match
         * neither branch.
         */
        private RegistrationResponse registrationResponse;

        OperationTask(String uafMessage, short operationCode) {
            this.uafMessage = uafMessage;
            this.operationCode = operationCode;
        }

        /**
         * Returns NO_ERROR when processing completes. A UafProcessingException returns the Error
         * it carries, and any other Throwable returns UNEXPECTED_ERROR, so nothing is thrown out
         * of the task.
         */
        @Override
        protected Error doInBackground(Void... params) {
            char[] prefixChars = new char[33];
            prefixChars[31] = (char) (0xffff8b57 ^ 0xffff8b6d);
            prefixChars[7] = (char) (prefixChars[31] ^ 0x6f);
            prefixChars[10] = (char) (prefixChars[31] ^ 0x1a);
            prefixChars[5] = (char) (prefixChars[31] ^ 0x43);
            prefixChars[16] = (char) (prefixChars[7] ^ 0x21);
            prefixChars[32] = (char) (prefixChars[7] ^ 0x75);
            prefixChars[9] = (char) (prefixChars[16] ^ 0x32);
            prefixChars[19] = (char) (prefixChars[32] ^ 0x52);
            prefixChars[24] = (char) (prefixChars[16] ^ 0x1a);
            prefixChars[11] = (char) (prefixChars[5] ^ 0xb);
            prefixChars[22] = (char) (prefixChars[31] ^ 0x4a);
            prefixChars[30] = (char) (prefixChars[5] ^ 0x1c);
            prefixChars[13] = (char) (prefixChars[24] ^ 0x1d);
            prefixChars[20] = (char) (prefixChars[7] ^ 0x30);
            prefixChars[29] = (char) (prefixChars[24] ^ 0xa);
            prefixChars[25] = (char) (prefixChars[22] ^ 3);
            prefixChars[12] = (char) (prefixChars[25] ^ 0x16);
            prefixChars[1] = (char) (prefixChars[31] ^ 0x55);
            prefixChars[21] = (char) (prefixChars[20] ^ 0x16);
            prefixChars[3] = (char) (prefixChars[9] ^ 0x2f);
            prefixChars[14] = (char) (prefixChars[30] ^ 0x10);
            prefixChars[0] = (char) (prefixChars[14] ^ 0x3b);
            prefixChars[26] = (char) (prefixChars[7] ^ 0x30);
            prefixChars[4] = (char) (prefixChars[20] ^ 3);
            prefixChars[17] = (char) (prefixChars[22] ^ 0x5e);
            prefixChars[15] = (char) (prefixChars[14] ^ 0x19);
            prefixChars[8] = (char) (prefixChars[31] ^ 0x7b);
            prefixChars[27] = (char) (prefixChars[0] ^ 0xd);
            prefixChars[6] = (char) (prefixChars[15] ^ 0x4c);
            prefixChars[18] = (char) (prefixChars[14] ^ 0x55);
            prefixChars[2] = (char) (prefixChars[29] ^ 0x10);
            prefixChars[28] = (char) (prefixChars[30] ^ 0xa);
            prefixChars[23] = (char) (prefixChars[15] ^ 3);
            String prefix = new String(prefixChars).intern();
            short code = operationCode;

            char[] suffixChars = new char[]{(char) (0xffffa988 ^ 0xffffa9a6)};

            // The start entry is a fixed prefix, the operation code cast to int so it prints as a
            // decimal number, and a one-character suffix.
            SdkLogger.debug(prefix + (int) code + new String(suffixChars).intern());

            try {
                // Parses and checks the message in the Response direction, with null as the third
                // argument. Any exception it throws is handled by the two catch blocks below.
                UafProtocolMessageBase[] responses = UafMessageUtils.validateUafMessage(uafMessage,
                        UafMessageUtils.OpDirection.Response, null);
                // Exactly one message is accepted. An empty array, or a batch of two or more,
                // takes the else branch and fails with PROTOCOL_ERROR.
                if (responses.length == 1) {
                    // In a one-element array any index other than 0 would throw, so this picks the
                    // only message.
                    UafProtocolMessageBase response = responses[UafMessageUtils.getMostPreferredMessageIndex(responses)];
                    // Header extensions are processed before the branch checks, so they run for
                    // every accepted message, including one that matches neither branch.
                    // decryptConfirmationOtp later reads a value through the same ProcessorHub.
                    com.qualevik.fido.client.sdk.attestation.ProcessorHub.process(response.header.exts);
                    // The branch depends on both the message type and the operation code. A
                    // RegistrationResponse is processed for any code except 1200. A
                    // RegistrationResponse with 1200, or an AuthenticationResponse with another
                    // code, matches neither branch and still ends with NO_ERROR.
                    if ((response instanceof RegistrationResponse) && (this.operationCode != 1200)) {
                        this.registrationResponse = (RegistrationResponse) response;
                        this.processRegistration(this.registrationResponse);
                    }

                    // Only an AuthenticationResponse paired with operation code 1200 reaches this
                    // branch. It never touches registrationResponse, so deregistration is skipped
                    // for these runs.
                    if ((response instanceof AuthenticationResponse) && (this.operationCode == 1200)) {
                        sessionState.getExtensionBundle(null);
                        // With no adapter installed there is nowhere to deliver results, so
                        // warnings are not collected and no OTP decryption is attempted.
                        if (resultCallback != null) {
                            // Warnings are stored before the OTP is decrypted. If decryption
                            // throws they remain in the field, but onPostExecute takes its failure
                            // branch and does not deliver them, and the next startOperation clears
                            // them.
                            expiryWarnings = expiryWarningSource.getExpiryWarnings();
                            // This runs after sessionState.getExtensionBundle(null) has already been applied. If
                            // decryption throws, the state change stays in place, but
                            // doInBackground returns UNEXPECTED_ERROR. No warnings, OTP or client
                            // forwarding follow.
                            confirmationOtp = this.decryptConfirmationOtp();
                        }
                    }
                } else {
                    // Wrong message count: the fixed error text is logged, then the throw below
                    // turns it into the task's result.
                    char[] countChars = new char[46];
                    countChars[44] = (char) (0xffffb3d8 ^ 0xffffb3ac);
                    countChars[9] = (char) (countChars[44] ^ 1);
                    countChars[16] = (char) (countChars[44] ^ 0x12);
                    countChars[26] = (char) (countChars[44] ^ 0x15);
                    countChars[0] = (char) (countChars[9] ^ 0x3c);
                    countChars[8] = (char) (countChars[44] ^ 0x1a);
                    countChars[15] = (char) (countChars[26] ^ 0xe);
                    countChars[12] = (char) (countChars[15] ^ 0xa);
                    countChars[14] = (char) (countChars[26] ^ 0x41);
                    countChars[18] = (char) (countChars[15] ^ 0x3a);
                    countChars[31] = (char) (countChars[15] ^ 6);
                    countChars[45] = (char) (countChars[16] ^ 0x48);
                    countChars[27] = (char) (countChars[45] ^ 0x49);
                    countChars[6] = (char) (countChars[16] ^ 2);
                    countChars[3] = (char) (countChars[45] ^ 0x4f);
                    countChars[35] = (char) (countChars[15] ^ 7);
                    countChars[19] = (char) (countChars[18] ^ 0x14);
                    countChars[13] = (char) (countChars[44] ^ 6);
                    countChars[24] = (char) (countChars[3] ^ 0x12);
                    countChars[10] = (char) (countChars[31] ^ 4);
                    countChars[33] = (char) (countChars[6] ^ 0x44);
                    countChars[43] = (char) (countChars[8] ^ 0x1d);
                    countChars[29] = (char) (countChars[0] ^ 0x3a);
                    countChars[20] = (char) (countChars[35] ^ 0x2e);
                    countChars[5] = (char) (countChars[14] ^ 0x49);
                    countChars[37] = (char) (countChars[33] ^ 0);
                    countChars[34] = (char) (countChars[29] ^ 7);
                    countChars[23] = (char) (countChars[45] ^ 0x4b);
                    countChars[17] = (char) (countChars[19] ^ 0x61);
                    countChars[1] = (char) (countChars[18] ^ 0x3b);
                    countChars[22] = (char) (countChars[35] ^ 5);
                    countChars[40] = (char) (countChars[5] ^ 0x18);
                    countChars[28] = (char) (countChars[31] ^ 0xc);
                    countChars[2] = (char) (countChars[15] ^ 0x19);
                    countChars[36] = (char) (countChars[12] ^ 0);
                    countChars[41] = (char) (countChars[19] ^ 0x34);
                    countChars[4] = (char) (countChars[15] ^ 3);
                    countChars[7] = (char) (countChars[3] ^ 0x41);
                    countChars[11] = (char) (countChars[24] ^ 0x11);
                    countChars[32] = (char) (countChars[0] ^ 0x27);
                    countChars[39] = (char) (countChars[7] ^ 0x45);
                    countChars[25] = (char) (countChars[45] ^ 0x5d);
                    countChars[42] = (char) (countChars[37] ^ 0x45);
                    countChars[21] = (char) (countChars[24] ^ 0x53);
                    countChars[30] = (char) (countChars[37] ^ 0);
                    countChars[38] = (char) (countChars[20] ^ 0x34);
                    SdkLogger.error(new String(countChars).intern());

                    // Thrown inside the try so that the first catch returns PROTOCOL_ERROR as the
                    // task result and logs it once more.
                    throw new UafProcessingException(Error.PROTOCOL_ERROR);
                }
            } catch (UafProcessingException ex) {
                char[] errorPrefixChars = new char[34];
                errorPrefixChars[25] = (char) (0x5eb7 ^ 0x5e97);
                errorPrefixChars[1] = (char) (errorPrefixChars[25] ^ 0x4f);
                errorPrefixChars[5] = (char) (errorPrefixChars[1] ^ 0x16);
                errorPrefixChars[8] = (char) (errorPrefixChars[5] ^ 0x38);
                errorPrefixChars[20] = (char) (errorPrefixChars[1] ^ 6);
                errorPrefixChars[7] = (char) (errorPrefixChars[20] ^ 0x3c);
                errorPrefixChars[14] = (char) (errorPrefixChars[5] ^ 0xc);
                errorPrefixChars[33] = (char) (errorPrefixChars[20] ^ 0x32);
                errorPrefixChars[24] = (char) (errorPrefixChars[8] ^ 0x6f);
                errorPrefixChars[13] = (char) (errorPrefixChars[25] ^ 0x53);
                errorPrefixChars[9] = (char) (errorPrefixChars[20] ^ 0x2f);
                errorPrefixChars[29] = (char) (errorPrefixChars[8] ^ 0x2e);
                errorPrefixChars[17] = (char) (errorPrefixChars[14] ^ 0x55);
                errorPrefixChars[6] = (char) (errorPrefixChars[8] ^ 0x61);
                errorPrefixChars[22] = (char) (errorPrefixChars[17] ^ 0x45);
                errorPrefixChars[3] = (char) (errorPrefixChars[29] ^ 6);
                errorPrefixChars[11] = (char) (errorPrefixChars[24] ^ 0x5c);
                errorPrefixChars[31] = (char) (errorPrefixChars[20] ^ 0x53);
                errorPrefixChars[28] = (char) (errorPrefixChars[20] ^ 0x1b);
                errorPrefixChars[21] = (char) (errorPrefixChars[29] ^ 3);
                errorPrefixChars[30] = (char) (errorPrefixChars[3] ^ 0x1b);
                errorPrefixChars[10] = (char) (errorPrefixChars[11] ^ 0x52);
                errorPrefixChars[18] = (char) (errorPrefixChars[33] ^ 0x3d);
                errorPrefixChars[0] = (char) (errorPrefixChars[25] ^ 0x6e);
                errorPrefixChars[16] = (char) (errorPrefixChars[13] ^ 7);
                errorPrefixChars[32] = (char) (errorPrefixChars[25] ^ 0);
                errorPrefixChars[2] = (char) (errorPrefixChars[28] ^ 6);
                errorPrefixChars[4] = (char) (errorPrefixChars[30] ^ 0x14);
                errorPrefixChars[23] = (char) (errorPrefixChars[25] ^ 0x44);
                errorPrefixChars[12] = (char) (errorPrefixChars[3] ^ 0xc);
                errorPrefixChars[15] = (char) (errorPrefixChars[21] ^ 0);
                errorPrefixChars[26] = (char) (errorPrefixChars[15] ^ 0x29);
                errorPrefixChars[27] = (char) (errorPrefixChars[1] ^ 0x1d);
                errorPrefixChars[19] = (char) (errorPrefixChars[15] ^ 0xd);
                String errorPrefix = new String(errorPrefixChars).intern();
                String errorText = String.valueOf(ex.getError());

                char[] errorSuffixChars = new char[]{(char) (0x6cce ^ 0x6c93)};

                String errorSuffix = new String(errorSuffixChars).intern();
                SdkLogger.error(errorPrefix + errorText + errorSuffix);
                return ex.getError();
            } catch (Throwable ex) {
                char[] charArray = new char[41];
                charArray[37] = (char) (0xfffffbcf ^ 0xfffffbbc);
                charArray[36] = (char) (charArray[37] ^ 0x16);
                charArray[9] = (char) (charArray[36] ^ 0x45);
                charArray[23] = (char) (charArray[36] ^ 0x45);
                charArray[10] = (char) (charArray[9] ^ 0x54);
                charArray[12] = (char) (charArray[23] ^ 0x52);
                charArray[38] = (char) (charArray[37] ^ 6);
                charArray[39] = (char) (charArray[12] ^ 0x1e);
                charArray[11] = (char) (charArray[12] ^ 0x1a);
                charArray[32] = (char) (charArray[38] ^ 0x34);
                charArray[25] = (char) (charArray[38] ^ 0x1a);
                charArray[17] = (char) (charArray[23] ^ 0x44);
                charArray[1] = (char) (charArray[25] ^ 0x17);
                charArray[26] = (char) (charArray[23] ^ 0x54);
                charArray[18] = (char) (charArray[10] ^ 1);
                charArray[4] = (char) (charArray[23] ^ 0x50);
                charArray[28] = (char) (charArray[23] ^ 0x46);
                charArray[33] = (char) (charArray[38] ^ 0x33);
                charArray[27] = (char) (charArray[25] ^ 6);
                charArray[14] = (char) (charArray[39] ^ 0x1b);
                charArray[40] = (char) (charArray[17] ^ 0x10);
                charArray[6] = (char) (charArray[33] ^ 0x2f);
                charArray[2] = (char) (charArray[36] ^ 6);
                charArray[24] = (char) (charArray[4] ^ 0x1e);
                charArray[31] = (char) (charArray[11] ^ 0x3d);
                charArray[16] = (char) (charArray[37] ^ 0x53);
                charArray[22] = (char) (charArray[26] ^ 0x13);
                charArray[7] = (char) (charArray[38] ^ 0x1a);
                charArray[0] = (char) (charArray[36] ^ 0x20);
                charArray[5] = (char) (charArray[17] ^ 0x10);
                charArray[13] = (char) (charArray[11] ^ 7);
                charArray[21] = (char) (charArray[2] ^ 0xd);
                charArray[30] = (char) (charArray[28] ^ 0x46);
                charArray[34] = (char) (charArray[0] ^ 0x65);
                charArray[15] = (char) (charArray[32] ^ 0x2f);
                charArray[19] = (char) (charArray[18] ^ 7);
                charArray[20] = (char) (charArray[27] ^ 0);
                charArray[29] = (char) (charArray[32] ^ 0x38);
                charArray[35] = (char) (charArray[2] ^ 0x11);
                charArray[3] = (char) (charArray[28] ^ 3);
                charArray[8] = (char) (charArray[15] ^ 0);
                SdkLogger.error(new String(charArray).intern());
                SdkLogger.error(SdkLogger.getStackTrace(ex));
                return Error.UNEXPECTED_ERROR;
            }

            // Also reached when the one message matched neither branch, so success here does not
            // mean that registration or authentication data was handled.
            return Error.NO_ERROR;
        }

        /**
         * Runs on the main thread after doInBackground. It releases the single-task guard first.
         * On success it forwards stored client messages, triggers deregistration, and then
         * delivers warnings and the OTP; on failure it only logs the code and message.
         */
        @Override
        protected void onPostExecute(Error error) {
            // Cleared before anything else, so the guard is released even if a callback below
            // throws, and a later dispatch can start a new operation.
            activeTask = null;

            char[] finishChars = new char[30];
            finishChars[6] = (char) (0x1251 ^ 0x1271);
            finishChars[15] = (char) (finishChars[6] ^ 0x4c);
            finishChars[2] = (char) (finishChars[15] ^ 0x18);
            finishChars[8] = (char) (finishChars[2] ^ 0x35);
            finishChars[11] = (char) (finishChars[6] ^ 0x52);
            finishChars[26] = (char) (finishChars[15] ^ 0xf);
            finishChars[9] = (char) (finishChars[8] ^ 7);
            finishChars[19] = (char) (finishChars[26] ^ 0xc);
            finishChars[16] = (char) (finishChars[19] ^ 0x1b);
            finishChars[10] = (char) (finishChars[8] ^ 0x61);
            finishChars[13] = (char) (finishChars[10] ^ 0x53);
            finishChars[20] = (char) (finishChars[16] ^ 7);
            finishChars[28] = (char) (finishChars[19] ^ 0x1b);
            finishChars[22] = (char) (finishChars[9] ^ 0x66);
            finishChars[29] = (char) (finishChars[10] ^ 0x45);
            finishChars[12] = (char) (finishChars[10] ^ 0x45);
            finishChars[18] = (char) (finishChars[29] ^ 0x15);
            finishChars[24] = (char) (finishChars[20] ^ 0xb);
            finishChars[27] = (char) (finishChars[2] ^ 1);
            finishChars[23] = (char) (finishChars[8] ^ 0x24);
            finishChars[14] = (char) (finishChars[8] ^ 0x34);
            finishChars[3] = (char) (finishChars[22] ^ 0x49);
            finishChars[1] = (char) (finishChars[3] ^ 6);
            finishChars[0] = (char) (finishChars[12] ^ 0x2b);
            finishChars[7] = (char) (finishChars[22] ^ 0x75);
            finishChars[4] = (char) (finishChars[16] ^ 0x12);
            finishChars[21] = (char) (finishChars[6] ^ 0x54);
            finishChars[17] = (char) (finishChars[13] ^ 0x53);
            finishChars[25] = (char) (finishChars[4] ^ 3);
            finishChars[5] = (char) (finishChars[3] ^ 0x10);
            SdkLogger.debug(new String(finishChars).intern());

            // Only code 0 counts as success. Every other code goes to the logging branch, where no
            // callback method is invoked, so callers get no failure notice through the adapter.
            if (error.getCode() == 0) {
                try {
                    // Each entry maps a client identifier to a stored message. Every stored
                    // message is forwarded with this task's operation code, whatever message this
                    // task itself processed.
                    Set<Map.Entry<String, String>> clients = com.qualevik.fido.client.sdk.uaf.intent.UafClientManager.getInstance().getClientMessages();
                    if (clients.size() > 0) {
                        Iterator iterator = clients.iterator();

                        while (iterator.hasNext()) {
                            Map.Entry<String, String> clientId = (Map.Entry) iterator.next();
                            // sendToClient catches its own lookup and launch failures, so one
                            // failing client does not skip the remaining entries.
                            sendToClient(clientId.getValue(), operationCode, new UafClientIdentifier(clientId.getKey()));
                        }
                    }
                    // Deregistration follows only a registration run, and only when the store has
                    // at least one entry. Authentication runs leave registrationResponse null and
                    // skip this step.
                    if (KeyValueStore.getInstance().entrySet().size() > 0 && registrationResponse != null) {
                        deregisterOthers(registrationResponse);
                    }
                } catch (Exception ex) {
                    char[] errorChars = new char[41];
                    errorChars[31] = (char) (0x6203 ^ 0x6256);
                    errorChars[14] = (char) (errorChars[31] ^ 0x22);
                    errorChars[1] = (char) (errorChars[14] ^ 0xf);
                    errorChars[7] = (char) (errorChars[14] ^ 0x18);
                    errorChars[18] = (char) (errorChars[1] ^ 0xd);
                    errorChars[19] = (char) (errorChars[14] ^ 5);
                    errorChars[13] = (char) (errorChars[7] ^ 0);
                    errorChars[32] = (char) (errorChars[14] ^ 0x36);
                    errorChars[22] = (char) (errorChars[18] ^ 0x12);
                    errorChars[36] = (char) (errorChars[31] ^ 0x30);
                    errorChars[6] = (char) (errorChars[32] ^ 0x28);
                    errorChars[28] = (char) (errorChars[13] ^ 9);
                    errorChars[4] = (char) (errorChars[6] ^ 0x19);
                    errorChars[39] = (char) (errorChars[36] ^ 9);
                    errorChars[25] = (char) (errorChars[22] ^ 8);
                    errorChars[33] = (char) (errorChars[31] ^ 0x13);
                    errorChars[5] = (char) (errorChars[22] ^ 0x13);
                    errorChars[37] = (char) (errorChars[32] ^ 0x32);
                    errorChars[11] = (char) (errorChars[36] ^ 0xd);
                    errorChars[29] = (char) (errorChars[37] ^ 0xa);
                    errorChars[12] = (char) (errorChars[7] ^ 0x1d);
                    errorChars[27] = (char) (errorChars[28] ^ 0xf);
                    errorChars[20] = (char) (errorChars[11] ^ 1);
                    errorChars[38] = (char) (errorChars[27] ^ 0x1c);
                    errorChars[8] = (char) (errorChars[36] ^ 0xb);
                    errorChars[21] = (char) (errorChars[5] ^ 0x1a);
                    errorChars[17] = (char) (errorChars[25] ^ 0xb);
                    errorChars[3] = (char) (errorChars[37] ^ 0x16);
                    errorChars[24] = (char) (errorChars[31] ^ 0x3b);
                    errorChars[30] = (char) (errorChars[28] ^ 0x46);
                    errorChars[10] = (char) (errorChars[12] ^ 6);
                    errorChars[26] = (char) (errorChars[14] ^ 3);
                    errorChars[16] = (char) (errorChars[13] ^ 0x4f);
                    errorChars[15] = (char) (errorChars[29] ^ 0x17);
                    errorChars[23] = (char) (errorChars[28] ^ 0x46);
                    errorChars[35] = (char) (errorChars[31] ^ 0x27);
                    errorChars[2] = (char) (errorChars[29] ^ 0x1a);
                    errorChars[9] = (char) (errorChars[33] ^ 0x66);
                    errorChars[40] = (char) (errorChars[11] ^ 0x1c);
                    errorChars[0] = (char) (errorChars[39] ^ 0x29);
                    errorChars[34] = (char) (errorChars[28] ^ 0x46);
                    String errorText = new String(errorChars).intern();
                    SdkLogger.error(errorText);
                    SdkLogger.error(SdkLogger.getStackTrace(ex));
                }

                // Three fixed debug entries mark the start of result delivery. They are logged
                // whether or not there are warnings or an OTP to send.
                char[] openingChars = new char[30];
                openingChars[4] = (char) (0x5473 ^ 0x5459);
                openingChars[19] = (char) (openingChars[4] ^ 0);
                openingChars[21] = (char) (openingChars[4] ^ 0);
                openingChars[15] = (char) (openingChars[4] ^ 0);
                openingChars[28] = (char) (openingChars[19] ^ 0);
                openingChars[3] = (char) (openingChars[19] ^ 0);
                openingChars[14] = (char) (openingChars[21] ^ 0);
                openingChars[5] = (char) (openingChars[19] ^ 0);
                openingChars[18] = (char) (openingChars[4] ^ 0);
                openingChars[10] = (char) (openingChars[15] ^ 0);
                openingChars[8] = (char) (openingChars[5] ^ 0);
                openingChars[16] = (char) (openingChars[8] ^ 0);
                openingChars[20] = (char) (openingChars[21] ^ 0);
                openingChars[6] = (char) (openingChars[20] ^ 0);
                openingChars[2] = (char) (openingChars[3] ^ 0);
                openingChars[24] = (char) (openingChars[6] ^ 0);
                openingChars[13] = (char) (openingChars[14] ^ 0);
                openingChars[23] = (char) (openingChars[8] ^ 0);
                openingChars[25] = (char) (openingChars[24] ^ 0);
                openingChars[27] = (char) (openingChars[16] ^ 0);
                openingChars[17] = (char) (openingChars[5] ^ 0);
                openingChars[1] = (char) (openingChars[21] ^ 0);
                openingChars[9] = (char) (openingChars[15] ^ 0);
                openingChars[0] = (char) (openingChars[9] ^ 0);
                openingChars[26] = (char) (openingChars[24] ^ 0);
                openingChars[11] = (char) (openingChars[17] ^ 0);
                openingChars[7] = (char) (openingChars[21] ^ 0);
                openingChars[29] = (char) (openingChars[0] ^ 0);
                openingChars[22] = (char) (openingChars[25] ^ 0);
                openingChars[12] = (char) (openingChars[0] ^ 0);
                SdkLogger.debug(new String(openingChars).intern());

                char[] middleChars = new char[30];
                middleChars[24] = (char) (0xffffab7f ^ 0xffffab32);
                middleChars[12] = (char) (middleChars[24] ^ 0xb);
                middleChars[8] = (char) (middleChars[24] ^ 3);
                middleChars[16] = (char) (middleChars[24] ^ 8);
                middleChars[27] = (char) (middleChars[24] ^ 8);
                middleChars[5] = (char) (middleChars[8] ^ 0xf);
                middleChars[23] = (char) (middleChars[5] ^ 0xe);
                middleChars[19] = (char) (middleChars[23] ^ 3);
                middleChars[3] = (char) (middleChars[8] ^ 0x6e);
                middleChars[13] = (char) (middleChars[19] ^ 0x15);
                middleChars[22] = (char) (middleChars[12] ^ 5);
                middleChars[15] = (char) (middleChars[3] ^ 0x72);
                middleChars[7] = (char) (middleChars[23] ^ 0x6f);
                middleChars[0] = (char) (middleChars[24] ^ 0x1e);
                middleChars[21] = (char) (middleChars[5] ^ 0x61);
                middleChars[4] = (char) (middleChars[27] ^ 0x10);
                middleChars[28] = (char) (middleChars[19] ^ 0x18);
                middleChars[1] = (char) (middleChars[27] ^ 1);
                middleChars[20] = (char) (middleChars[28] ^ 0);
                middleChars[6] = (char) (middleChars[12] ^ 0);
                middleChars[2] = (char) (middleChars[22] ^ 8);
                middleChars[26] = (char) (middleChars[3] ^ 0x6c);
                middleChars[25] = (char) (middleChars[15] ^ 2);
                middleChars[10] = (char) (middleChars[15] ^ 6);
                middleChars[9] = (char) (middleChars[5] ^ 0xe);
                middleChars[18] = (char) (middleChars[8] ^ 0x1b);
                middleChars[14] = (char) (middleChars[1] ^ 0x64);
                middleChars[29] = (char) (middleChars[9] ^ 0xa);
                middleChars[11] = (char) (middleChars[24] ^ 4);
                middleChars[17] = (char) (middleChars[18] ^ 6);
                SdkLogger.debug(new String(middleChars).intern());

                char[] closingChars = new char[30];
                closingChars[14] = (char) (0x312b ^ 0x3101);
                closingChars[11] = (char) (closingChars[14] ^ 0);
                closingChars[15] = (char) (closingChars[14] ^ 0);
                closingChars[8] = (char) (closingChars[15] ^ 0);
                closingChars[6] = (char) (closingChars[8] ^ 0);
                closingChars[5] = (char) (closingChars[8] ^ 0);
                closingChars[21] = (char) (closingChars[14] ^ 0);
                closingChars[1] = (char) (closingChars[15] ^ 0);
                closingChars[18] = (char) (closingChars[21] ^ 0);
                closingChars[9] = (char) (closingChars[15] ^ 0);
                closingChars[19] = (char) (closingChars[21] ^ 0);
                closingChars[7] = (char) (closingChars[6] ^ 0);
                closingChars[13] = (char) (closingChars[15] ^ 0);
                closingChars[0] = (char) (closingChars[5] ^ 0);
                closingChars[20] = (char) (closingChars[18] ^ 0);
                closingChars[27] = (char) (closingChars[15] ^ 0);
                closingChars[12] = (char) (closingChars[11] ^ 0);
                closingChars[26] = (char) (closingChars[11] ^ 0);
                closingChars[10] = (char) (closingChars[1] ^ 0);
                closingChars[28] = (char) (closingChars[20] ^ 0);
                closingChars[2] = (char) (closingChars[27] ^ 0);
                closingChars[29] = (char) (closingChars[20] ^ 0);
                closingChars[25] = (char) (closingChars[2] ^ 0);
                closingChars[3] = (char) (closingChars[5] ^ 0);
                closingChars[16] = (char) (closingChars[5] ^ 0);
                closingChars[17] = (char) (closingChars[12] ^ 0);
                closingChars[22] = (char) (closingChars[18] ^ 0);
                closingChars[24] = (char) (closingChars[3] ^ 0);
                closingChars[23] = (char) (closingChars[21] ^ 0);
                closingChars[4] = (char) (closingChars[16] ^ 0);
                SdkLogger.debug(new String(closingChars).intern());

                // An empty array is treated like null and not delivered. A non-null value implies
                // resultCallback was non-null when doInBackground stored it, and resultCallback is
                // never reset to null.
                if (OfflineUafClient.this.expiryWarnings != null && OfflineUafClient.this.expiryWarnings.length > 0) {
                    OfflineUafClient.this.resultCallback.onExpiryWarning(OfflineUafClient.this.expiryWarnings);
                }

                // For callers of the INotifyUafResultCallback overload the adapter has no OTP
                // listener, so this call does nothing for them.
                if (OfflineUafClient.this.confirmationOtp != null) {
                    OfflineUafClient.this.resultCallback.onConfirmationOTP(OfflineUafClient.this.confirmationOtp);
                }
            } else {
                // Failure branch: the entry is a fixed prefix, the numeric code, fixed separator
                // text and the Error's message.
                char[] failureChars = new char[31];
                failureChars[5] = (char) (0xffffe8de ^ 0xffffe8a7);
                failureChars[24] = (char) (failureChars[5] ^ 0x59);
                failureChars[12] = (char) (failureChars[5] ^ 0x1c);
                failureChars[28] = (char) (failureChars[5] ^ 0x1c);
                failureChars[2] = (char) (failureChars[28] ^ 0x11);
                failureChars[11] = (char) (failureChars[5] ^ 0xb);
                failureChars[17] = (char) (failureChars[5] ^ 0x59);
                failureChars[25] = (char) (failureChars[12] ^ 0x26);
                failureChars[15] = (char) (failureChars[12] ^ 9);
                failureChars[30] = (char) (failureChars[15] ^ 0x4c);
                failureChars[4] = (char) (failureChars[17] ^ 0x46);
                failureChars[14] = (char) (failureChars[12] ^ 0x10);
                failureChars[20] = (char) (failureChars[30] ^ 0x52);
                failureChars[0] = (char) (failureChars[24] ^ 0x6e);
                failureChars[26] = (char) (failureChars[25] ^ 0x2c);
                failureChars[22] = (char) (failureChars[5] ^ 0xb);
                failureChars[13] = (char) (failureChars[2] ^ 7);
                failureChars[1] = (char) (failureChars[2] ^ 0x1b);
                failureChars[6] = (char) (failureChars[0] ^ 0x6e);
                failureChars[9] = (char) (failureChars[11] ^ 0x34);
                failureChars[16] = (char) (failureChars[2] ^ 0);
                failureChars[7] = (char) (failureChars[5] ^ 0x2c);
                failureChars[21] = (char) (failureChars[20] ^ 0x1d);
                failureChars[23] = (char) (failureChars[14] ^ 0x5b);
                failureChars[27] = (char) (failureChars[4] ^ 2);
                failureChars[19] = (char) (failureChars[22] ^ 0);
                failureChars[3] = (char) (failureChars[19] ^ 0x1b);
                failureChars[18] = (char) (failureChars[27] ^ 1);
                failureChars[29] = (char) (failureChars[16] ^ 0x4e);
                failureChars[8] = (char) (failureChars[1] ^ 0x2e);
                failureChars[10] = (char) (failureChars[14] ^ 0x55);
                String failurePrefix = new String(failureChars).intern();
                int code = error.getCode();

                char[] separatorChars = new char[11];
                separatorChars[0] = (char) (0x640e ^ 0x6420);
                separatorChars[4] = (char) (separatorChars[0] ^ 0x5d);
                separatorChars[7] = (char) (separatorChars[4] ^ 0x14);
                separatorChars[8] = (char) (separatorChars[7] ^ 2);
                separatorChars[5] = (char) (separatorChars[4] ^ 0);
                separatorChars[3] = (char) (separatorChars[0] ^ 0x4b);
                separatorChars[9] = (char) (separatorChars[5] ^ 0x49);
                separatorChars[10] = (char) (separatorChars[9] ^ 0x1a);
                separatorChars[6] = (char) (separatorChars[3] ^ 4);
                separatorChars[1] = (char) (separatorChars[4] ^ 0x53);
                separatorChars[2] = (char) (separatorChars[0] ^ 0x63);

                // Only logging happens here. The callback, expiryWarnings and confirmationOtp are
                // left untouched until the next startOperation resets the result fields.
                SdkLogger.error(failurePrefix + code + new String(separatorChars).intern() + error.getMessage());
            }

        }

        /**
         * Cancellation only frees the guard so another operation can start. Neither onPostExecute
         * nor any callback runs, and stored client messages are not forwarded.
         */
        @Override
        protected void onCancelled() {
            activeTask = null;
        }

        /**
         * Reads an encrypted OTP from the processed extension values and decrypts it with the
         * private key from UafClientManager. Returns null when the value or the key pair is
         * missing. Cipher, padding or Base64 failures throw, and the task ends with
         * UNEXPECTED_ERROR.
         */
        protected String decryptConfirmationOtp() throws Exception {
            com.qualevik.fido.client.sdk.attestation.ConfigStore conf = com.qualevik.fido.client.sdk.attestation.ProcessorHub.getProcessor();
            // The lookup name comes from decodeSecondString. Because - binds tighter than ^ in
            // Java, the argument is (120 - 899110421) XORed with the hex constant.
            char[] otpKey = decodeSecondString(120 - 899110421 ^ 0x8db65e47);
            String otpKeyStr = new String(otpKey).intern();

            // A null default makes an absent extension come back as null, which skips decryption.
            String otp = conf.getExtensionValue(otpKeyStr, (String) null);
            KeyPair pair = com.qualevik.fido.client.sdk.uaf.intent.UafClientManager.getInstance().getKeyPair();
            // Both inputs are required. If either is missing, confirmationOtp stays null and
            // onPostExecute sends no OTP.
            if ((otp != null) && (pair != null)) {
                char[] transformationChars = new char[20];
                transformationChars[9] = (char) (0x4de4 ^ 0x4daf);
                transformationChars[16] = (char) (transformationChars[9] ^ 0x2f);
                transformationChars[12] = (char) (transformationChars[9] ^ 0x7a);
                transformationChars[3] = (char) (transformationChars[9] ^ 0x64);
                transformationChars[13] = (char) (transformationChars[16] ^ 0x34);
                transformationChars[17] = (char) (transformationChars[3] ^ 0x46);
                transformationChars[7] = (char) (transformationChars[16] ^ 0x4b);
                transformationChars[10] = (char) (transformationChars[3] ^ 0x6c);
                transformationChars[19] = (char) (transformationChars[7] ^ 0x48);
                transformationChars[15] = (char) (transformationChars[17] ^ 0xd);
                transformationChars[14] = (char) (transformationChars[15] ^ 5);
                transformationChars[1] = (char) (transformationChars[14] ^ 0x32);
                transformationChars[0] = (char) (transformationChars[19] ^ 0x35);
                transformationChars[4] = (char) (transformationChars[10] ^ 6);
                transformationChars[18] = (char) (transformationChars[13] ^ 0x3e);
                transformationChars[5] = (char) (transformationChars[14] ^ 0x22);
                transformationChars[2] = (char) (transformationChars[7] ^ 0x6e);
                transformationChars[11] = (char) (transformationChars[3] ^ 0x7c);
                transformationChars[6] = (char) (transformationChars[15] ^ 0x26);
                transformationChars[8] = (char) (transformationChars[0] ^ 2);
                // The transformation text is built at runtime in the same way as the log messages
                // and passed to Cipher.getInstance below.
                String transformation = new String(transformationChars).intern();

                // An unsupported transformation makes getInstance throw NoSuchAlgorithmException
                // or NoSuchPaddingException, which ends the task with UNEXPECTED_ERROR.
                Cipher decryptCipher = Cipher.getInstance(transformation);
                // Mode 2 is Cipher.DECRYPT_MODE, so only the private key of the pair is used.
                decryptCipher.init(2, pair.getPrivate());
                // Flag 8 is Base64.URL_SAFE, so the stored value must use the URL-safe alphabet.
                // The decrypted bytes become a String with the platform default charset.
                return new String(decryptCipher.doFinal(Base64.decode(otp, 8)));
            }
            return null;
        }

        /**
         * Walks every assertion of the registration response in order. It takes the AAID and raw
         * key ID from each assertion's TLV data and passes them to processAssertion with the
         * resolved app ID. The first exception stops the loop, so later assertions are not
         * processed but earlier ones keep their updates.
         */
        protected void processRegistration(RegistrationResponse response) throws Exception {
            com.qualevik.fido.client.sdk.tlv.TlvParser parser = new com.qualevik.fido.client.sdk.tlv.TlvParser();
            AuthenticatorRegistrationAssertion[] assertions = response.assertions;
            int count = assertions.length;

            for (int i = 0; i < count; ++i) {
                AuthenticatorRegistrationAssertion assertion = assertions[i];
                char[] assertionChars = new char[17];
                assertionChars[0] = (char) (0xffff9241 ^ 0xffff9211);
                assertionChars[2] = (char) (assertionChars[0] ^ 0x22);
                assertionChars[16] = (char) (assertionChars[0] ^ 0x70);
                assertionChars[3] = (char) (assertionChars[0] ^ 0x23);
                assertionChars[8] = (char) (assertionChars[16] ^ 0x53);
                assertionChars[10] = (char) (assertionChars[2] ^ 0);
                assertionChars[11] = (char) (assertionChars[10] ^ 6);
                assertionChars[14] = (char) (assertionChars[11] ^ 0x1a);
                assertionChars[4] = (char) (assertionChars[3] ^ 0x16);
                assertionChars[13] = (char) (assertionChars[3] ^ 0x1c);
                assertionChars[1] = (char) (assertionChars[3] ^ 0x12);
                assertionChars[15] = (char) (assertionChars[10] ^ 0x48);
                assertionChars[7] = (char) (assertionChars[4] ^ 0x16);
                assertionChars[6] = (char) (assertionChars[2] ^ 0x13);
                assertionChars[12] = (char) (assertionChars[0] ^ 0x39);
                assertionChars[9] = (char) (assertionChars[4] ^ 0);
                assertionChars[5] = (char) (assertionChars[6] ^ 0x41);
                String assertionPrefix = new String(assertionChars).intern();

                // The complete base64url assertion is written to the debug log before it is
                // decoded.
                SdkLogger.debug(assertionPrefix + assertion.assertion);
                com.qualevik.fido.client.sdk.tlv.ByteInput assertionInput = new com.qualevik.fido.client.sdk.tlv.ByteInput(UafMessageUtils.decodeBase64URL(assertion.assertion));
                // Parsed with the same arguments as in buildDeregistrationRequest, so both methods
                // extract the same AAID and key ID from an assertion.
                com.qualevik.fido.client.sdk.tlv.TlvRecords records = parser.parse(assertionInput, true);
                String aaid = new String(((com.qualevik.fido.client.sdk.tlv.TlvRecord) records.getRecords()
                        .get(Integer.valueOf(com.qualevik.fido.client.sdk.tlv.TlvTag.TAG_AAID.id))).value);
                // The key ID stays raw here; processAssertion encodes it for lookups and also
                // passes the raw bytes to updateKey.
                byte[] keyId = ((com.qualevik.fido.client.sdk.tlv.TlvRecord) records.getRecords().get(com.qualevik.fido.client.sdk.tlv.TlvTag.TAG_KEYID.id)).value;

                // Same app ID rule as buildDeregistrationParams: a null or empty appID falls back
                // to the facet ID. It is worked out again for each assertion, although the header
                // does not change inside the loop.
                String appId = response.header.appID != null && response.header.appID.length() != 0
                        ? response.header.appID
                        : UafMessageUtils.getFacetId(SdkSession.getInstance().getAppContext());

                this.processAssertion(appId, aaid, keyId);
            }

        }

        /**
         * Records one registered key. For Embedded or ADoS authenticators it first pushes the key,
         * its stored token and a secure flag to the authenticator. For every type it then marks
         * the (aaid, kid) pair through setStatus. Any exception is logged with aaid and kid and
         * rethrown, which fails the task.
         */
        protected void processAssertion(String appId, String aaid, byte[] keyId) throws Exception {
            // kid is the UAF-encoded key ID used for the config lookups and logs. updateKey below
            // instead receives new String(keyId), built from the raw bytes with the default
            // charset.
            String kid = UafMessageUtils.uafEncodeKeyId(keyId);
            char[] prefixChars = new char[33];
            prefixChars[23] = (char) (0xffffea4d ^ 0xffffea24);
            prefixChars[24] = (char) (prefixChars[23] ^ 0x1d);
            prefixChars[30] = (char) (prefixChars[24] ^ 0x30);
            prefixChars[27] = (char) (prefixChars[23] ^ 0x28);
            prefixChars[5] = (char) (prefixChars[30] ^ 0x34);
            prefixChars[26] = (char) (prefixChars[24] ^ 0x54);
            prefixChars[2] = (char) (prefixChars[26] ^ 0x54);
            prefixChars[14] = (char) (prefixChars[24] ^ 0x11);
            prefixChars[25] = (char) (prefixChars[2] ^ 0x1c);
            prefixChars[29] = (char) (prefixChars[5] ^ 0x39);
            prefixChars[22] = (char) (prefixChars[25] ^ 0x1f);
            prefixChars[15] = (char) (prefixChars[26] ^ 0x54);
            prefixChars[21] = (char) (prefixChars[15] ^ 0x54);
            prefixChars[20] = (char) (prefixChars[5] ^ 9);
            prefixChars[6] = (char) (prefixChars[26] ^ 0x54);
            prefixChars[32] = (char) (prefixChars[6] ^ 0x54);
            prefixChars[18] = (char) (prefixChars[5] ^ 0x1b);
            prefixChars[7] = (char) (prefixChars[27] ^ 0x61);
            prefixChars[9] = (char) (prefixChars[27] ^ 0x2e);
            prefixChars[1] = (char) (prefixChars[25] ^ 0x1c);
            prefixChars[28] = (char) (prefixChars[27] ^ 0);
            prefixChars[4] = (char) (prefixChars[7] ^ 0x4d);
            prefixChars[8] = (char) (prefixChars[21] ^ 0x54);
            prefixChars[11] = (char) (prefixChars[2] ^ 0x10);
            prefixChars[12] = (char) (prefixChars[29] ^ 0x2c);
            prefixChars[10] = (char) (prefixChars[11] ^ 0x44);
            prefixChars[0] = (char) (prefixChars[4] ^ 0x2c);
            prefixChars[31] = (char) (prefixChars[30] ^ 0x7e);
            prefixChars[16] = (char) (prefixChars[12] ^ 0);
            prefixChars[13] = (char) (prefixChars[7] ^ 0x4c);
            prefixChars[17] = (char) (prefixChars[10] ^ 0);
            prefixChars[3] = (char) (prefixChars[25] ^ 0xd);
            prefixChars[19] = (char) (prefixChars[27] ^ 0x24);
            String prefix = new String(prefixChars).intern();
            char[] midChars = new char[12];
            midChars[10] = (char) (0xfffffbd5 ^ 0xfffffbef);
            midChars[8] = (char) (midChars[10] ^ 0x73);
            midChars[1] = (char) (midChars[8] ^ 0x28);
            midChars[6] = (char) (midChars[8] ^ 0x2c);
            midChars[11] = (char) (midChars[1] ^ 0x41);
            midChars[0] = (char) (midChars[1] ^ 0x41);
            midChars[4] = (char) (midChars[10] ^ 0x1a);
            midChars[9] = (char) (midChars[0] ^ 0x64);
            midChars[7] = (char) (midChars[6] ^ 0x1c);
            midChars[3] = (char) (midChars[6] ^ 1);
            midChars[2] = (char) (midChars[3] ^ 0xa);
            midChars[5] = (char) (midChars[2] ^ 5);
            String mid = new String(midChars).intern();
            // Logged before any lookup, so the entry appears even when the authenticator type or
            // config lookups fail.
            SdkLogger.debug(prefix + aaid + mid + kid);

            try {
                // Types other than Embedded and ADoS skip the key update but still reach
                // setStatus.
                com.qualevik.fido.client.sdk.discovery.UafClient.ClientType type = AuthenticatorRegistry.getInstance().getEntryType(aaid);
                if ((type == com.qualevik.fido.client.sdk.discovery.UafClient.ClientType.Embedded) || (type == com.qualevik.fido.client.sdk.discovery.UafClient.ClientType.ADoS)) {
                    // Defaults to false; only the config flag read below can make it true.
                    boolean secure = false;
                    // The flag is read only when at most one config entry matches this aaid and
                    // appId. For example, 0 or 1 matches read the flag, while 2 or more keep
                    // secure false.
                    if (SdkSession.getInstance().getConfig().findByAaidAndKey(aaid, appId).length <= 1) {
                        com.qualevik.fido.client.sdk.attestation.ConfigStore configStore = com.qualevik.fido.client.sdk.attestation.ProcessorHub.getProcessor();
                        // The config key name is built by decodeFirstString. The argument is (-3 -
                        // 846238868) XORed with the hex constant, since - binds tighter than ^.
                        char[] secKey = decodeFirstString(-3 - 846238868 ^ 0xaea12163);
                        String secKeyStr = new String(secKey).intern();

                        // A four-character default is built inline and returned by getConfigValue
                        // when the key has no configured value.
                        char[] defaultFlag = new char[4];
                        defaultFlag[2] = (char) (0xffffa693 ^ 0xffffa6e6);
                        defaultFlag[1] = (char) (defaultFlag[2] ^ 7);
                        defaultFlag[0] = (char) (defaultFlag[1] ^ 6);
                        defaultFlag[3] = (char) (defaultFlag[1] ^ 0x17);
                        String defaultFlagStr = new String(defaultFlag).intern();

                        // The configured value, or the default, is logged below and then parsed
                        // into secure.
                        String secureKeyFlag = configStore.getConfigValue(secKeyStr, defaultFlagStr);

                        char[] flagChars = new char[39];
                        flagChars[19] = (char) (0x7976 ^ 0x7902);
                        flagChars[4] = (char) (flagChars[19] ^ 0);
                        flagChars[38] = (char) (flagChars[19] ^ 0x54);
                        flagChars[12] = (char) (flagChars[38] ^ 0x4d);
                        flagChars[7] = (char) (flagChars[19] ^ 0x11);
                        flagChars[31] = (char) (flagChars[12] ^ 0x4d);
                        flagChars[26] = (char) (flagChars[4] ^ 0x1a);
                        flagChars[23] = (char) (flagChars[12] ^ 0x15);
                        flagChars[20] = (char) (flagChars[26] ^ 0xf);
                        flagChars[3] = (char) (flagChars[26] ^ 0xb);
                        flagChars[21] = (char) (flagChars[4] ^ 0x54);
                        flagChars[1] = (char) (flagChars[12] ^ 8);
                        flagChars[13] = (char) (flagChars[23] ^ 0x1d);
                        flagChars[15] = (char) (flagChars[13] ^ 0x11);
                        flagChars[25] = (char) (flagChars[38] ^ 0x45);
                        flagChars[27] = (char) (flagChars[38] ^ 0x53);
                        flagChars[17] = (char) (flagChars[4] ^ 0x10);
                        flagChars[0] = (char) (flagChars[13] ^ 0x21);
                        flagChars[28] = (char) (flagChars[0] ^ 0x2d);
                        flagChars[9] = (char) (flagChars[25] ^ 0x17);
                        flagChars[29] = (char) (flagChars[9] ^ 0x1d);
                        flagChars[2] = (char) (flagChars[29] ^ 3);
                        flagChars[11] = (char) (flagChars[0] ^ 0x28);
                        flagChars[35] = (char) (flagChars[29] ^ 0x1a);
                        flagChars[14] = (char) (flagChars[4] ^ 0x1a);
                        flagChars[34] = (char) (flagChars[15] ^ 0x18);
                        flagChars[30] = (char) (flagChars[21] ^ 0x4e);
                        flagChars[8] = (char) (flagChars[23] ^ 0x16);
                        flagChars[24] = (char) (flagChars[29] ^ 0x1b);
                        flagChars[37] = (char) (flagChars[7] ^ 0x5f);
                        flagChars[32] = (char) (flagChars[37] ^ 0x4c);
                        flagChars[6] = (char) (flagChars[0] ^ 0x64);
                        flagChars[36] = (char) (flagChars[26] ^ 0xb);
                        flagChars[16] = (char) (flagChars[3] ^ 0x45);
                        flagChars[18] = (char) (flagChars[1] ^ 4);
                        flagChars[33] = (char) (flagChars[18] ^ 0);
                        flagChars[22] = (char) (flagChars[19] ^ 0x11);
                        flagChars[10] = (char) (flagChars[16] ^ 0x4f);
                        flagChars[5] = (char) (flagChars[17] ^ 1);
                        SdkLogger.debug(new String(flagChars).intern() + secureKeyFlag);
                        // Boolean.parseBoolean returns true only for "true" in any letter case;
                        // anything else, including null, gives false.
                        secure = Boolean.parseBoolean(secureKeyFlag);
                    }

                    // Looks up the stored record for this aaid and encoded key ID; its token goes
                    // to updateKey together with the raw key ID.
                    AuthenticatorRecord r = SdkSession.getInstance().getConfig().findOne(aaid, kid);
                    // The aaid's metadata is cast to the discovery AuthenticatorRecord type. A
                    // different runtime type raises ClassCastException, which the catch below logs
                    // and rethrows.
                    com.qualevik.fido.client.sdk.discovery.AuthenticatorRecord manager = (com.qualevik.fido.client.sdk.discovery.AuthenticatorRecord) AuthenticatorRegistry.getInstance().getMetadata(aaid);
                    manager.getAuthenticator().updateKey(new String(keyId), r.getToken(), secure);
                }

                // Runs for every authenticator type after any key update. A failure earlier in the
                // try skips it, because control jumps straight to the catch.
                SdkSession.getInstance().getConfig().setStatus(aaid, kid);
            } catch (Exception ex) {
                char[] errorPrefixChars = new char[32];
                errorPrefixChars[28] = (char) (0x310d ^ 0x3144);
                errorPrefixChars[13] = (char) (errorPrefixChars[28] ^ 0x2c);
                errorPrefixChars[25] = (char) (errorPrefixChars[13] ^ 0x45);
                errorPrefixChars[27] = (char) (errorPrefixChars[25] ^ 0x61);
                errorPrefixChars[0] = (char) (errorPrefixChars[25] ^ 0x66);
                errorPrefixChars[2] = (char) (errorPrefixChars[28] ^ 0x20);
                errorPrefixChars[9] = (char) (errorPrefixChars[28] ^ 0x69);
                errorPrefixChars[22] = (char) (errorPrefixChars[27] ^ 0x28);
                errorPrefixChars[7] = (char) (errorPrefixChars[27] ^ 0x35);
                errorPrefixChars[3] = (char) (errorPrefixChars[9] ^ 0x4c);
                errorPrefixChars[8] = (char) (errorPrefixChars[13] ^ 0xa);
                errorPrefixChars[10] = (char) (errorPrefixChars[28] ^ 0x2d);
                errorPrefixChars[30] = (char) (errorPrefixChars[27] ^ 0x7b);
                errorPrefixChars[14] = (char) (errorPrefixChars[28] ^ 0x3d);
                errorPrefixChars[20] = (char) (errorPrefixChars[0] ^ 0x66);
                errorPrefixChars[26] = (char) (errorPrefixChars[25] ^ 0x61);
                errorPrefixChars[1] = (char) (errorPrefixChars[22] ^ 8);
                errorPrefixChars[31] = (char) (errorPrefixChars[25] ^ 0);
                errorPrefixChars[16] = (char) (errorPrefixChars[22] ^ 0x49);
                errorPrefixChars[17] = (char) (errorPrefixChars[8] ^ 4);
                errorPrefixChars[19] = (char) (errorPrefixChars[16] ^ 0x59);
                errorPrefixChars[4] = (char) (errorPrefixChars[28] ^ 0x2c);
                errorPrefixChars[12] = (char) (errorPrefixChars[3] ^ 0);
                errorPrefixChars[18] = (char) (errorPrefixChars[9] ^ 0x45);
                errorPrefixChars[24] = (char) (errorPrefixChars[28] ^ 0x21);
                errorPrefixChars[11] = (char) (errorPrefixChars[10] ^ 1);
                errorPrefixChars[23] = (char) (errorPrefixChars[19] ^ 0xd);
                errorPrefixChars[21] = (char) (errorPrefixChars[24] ^ 0x1f);
                errorPrefixChars[29] = (char) (errorPrefixChars[16] ^ 0x64);
                errorPrefixChars[6] = (char) (errorPrefixChars[0] ^ 0x66);
                errorPrefixChars[5] = (char) (errorPrefixChars[22] ^ 0xd);
                errorPrefixChars[15] = (char) (errorPrefixChars[1] ^ 4);
                String errorPrefix = new String(errorPrefixChars).intern();

                char[] errorMidChars = new char[12];
                errorMidChars[1] = (char) (0x1568 ^ 0x1509);
                errorMidChars[7] = (char) (errorMidChars[1] ^ 0x18);
                errorMidChars[5] = (char) (errorMidChars[1] ^ 0xa);
                errorMidChars[2] = (char) (errorMidChars[7] ^ 0x17);
                errorMidChars[8] = (char) (errorMidChars[2] ^ 0x27);
                errorMidChars[3] = (char) (errorMidChars[8] ^ 0x2d);
                errorMidChars[4] = (char) (errorMidChars[7] ^ 0x59);
                errorMidChars[9] = (char) (errorMidChars[5] ^ 0x2f);
                errorMidChars[10] = (char) (errorMidChars[3] ^ 0x5e);
                errorMidChars[0] = (char) (errorMidChars[3] ^ 0x44);
                errorMidChars[11] = (char) (errorMidChars[9] ^ 0x64);
                errorMidChars[6] = (char) (errorMidChars[4] ^ 0x45);

                // The error entry combines a fixed prefix, the aaid, fixed middle text and kid,
                // matching the values logged when processing began.
                SdkLogger.error(errorPrefix + aaid + new String(errorMidChars).intern() + kid);
                SdkLogger.error(SdkLogger.getStackTrace(ex));
                throw ex;
            }
        }

        // Rebuilds an obfuscated text from the given key.
        private char[] decodeFirstString(int xor) {
            // Returns 33 elements that all depend on the argument. Every element is the seed XORed
            // with constants, so changing the argument changes every character.
            char[] chars = new char[33];
            // Only this element mixes in the argument. Every other element XORs an already
            // assigned element with a constant, so reordering the statements changes the result.
            chars[4] = (char) (0x4a6e ^ xor);
            chars[18] = (char) (chars[4] ^ 1);
            chars[14] = (char) (chars[4] ^ 1);
            chars[1] = (char) (chars[4] ^ 0xb);
            chars[19] = (char) (chars[14] ^ 0x20);
            chars[25] = (char) (chars[14] ^ 8);
            chars[13] = (char) (chars[4] ^ 0);
            chars[15] = (char) (chars[14] ^ 9);
            chars[5] = (char) (chars[1] ^ 0xe);
            chars[31] = (char) (chars[4] ^ 0x10);
            chars[17] = (char) (chars[5] ^ 0x15);
            chars[26] = (char) (chars[17] ^ 0x11);
            chars[3] = (char) (chars[19] ^ 0x6b);
            chars[12] = (char) (chars[1] ^ 0x41);
            chars[23] = (char) (chars[3] ^ 0x42);
            chars[24] = (char) (chars[26] ^ 9);
            chars[0] = (char) (chars[13] ^ 7);
            chars[7] = (char) (chars[25] ^ 3);
            chars[30] = (char) (chars[7] ^ 0xf);
            chars[20] = (char) (chars[18] ^ 0xb);
            chars[27] = (char) (chars[23] ^ 2);
            chars[16] = (char) (chars[25] ^ 8);
            chars[8] = (char) (chars[14] ^ 0x4b);
            chars[11] = (char) (chars[13] ^ 0xf);
            chars[29] = (char) (chars[5] ^ 0x25);
            chars[2] = (char) (chars[26] ^ 8);
            chars[28] = (char) (chars[29] ^ 0x30);
            chars[6] = (char) (chars[19] ^ 0x2a);
            chars[22] = (char) (chars[5] ^ 0xe);
            chars[32] = (char) (chars[16] ^ 4);
            chars[9] = (char) (chars[11] ^ 0x18);
            chars[21] = (char) (chars[19] ^ 0x37);
            chars[10] = (char) (chars[3] ^ 0x4a);
            return chars;
        }

        // Rebuilds an obfuscated text from the given key.
        private char[] decodeSecondString(int xor) {
            // Returns 28 elements. As in decodeFirstString, only the first assignment uses the
            // argument, and the rest chain from elements assigned before them.
            char[] chars = new char[28];
            // The XOR is computed on ints; the cast to char keeps only its low 16 bits, so the
            // high bits of both operands have no effect.
            chars[16] = (char) (0xfffff442 ^ xor);
            chars[20] = (char) (chars[16] ^ 7);
            chars[22] = (char) (chars[16] ^ 0xf);
            chars[2] = (char) (chars[22] ^ 4);
            chars[24] = (char) (chars[22] ^ 7);
            chars[25] = (char) (chars[22] ^ 0x26);
            chars[19] = (char) (chars[25] ^ 0x22);
            chars[27] = (char) (chars[19] ^ 0x3d);
            chars[4] = (char) (chars[27] ^ 0x34);
            chars[21] = (char) (chars[20] ^ 0x15);
            chars[8] = (char) (chars[20] ^ 0x4f);
            chars[9] = (char) (chars[22] ^ 0x1a);
            chars[3] = (char) (chars[9] ^ 0x5d);
            chars[14] = (char) (chars[16] ^ 9);
            chars[23] = (char) (chars[25] ^ 0x20);
            chars[6] = (char) (chars[20] ^ 0xe);
            chars[18] = (char) (chars[16] ^ 0x14);
            chars[17] = (char) (chars[4] ^ 0xd);
            chars[12] = (char) (chars[14] ^ 0x41);
            chars[1] = (char) (chars[16] ^ 9);
            chars[15] = (char) (chars[3] ^ 0x40);
            chars[7] = (char) (chars[6] ^ 1);
            chars[11] = (char) (chars[15] ^ 5);
            chars[5] = (char) (chars[8] ^ 0x4f);
            chars[10] = (char) (chars[23] ^ 0xb);
            chars[13] = (char) (chars[25] ^ 0x2c);
            chars[0] = (char) (chars[24] ^ 0xd);
            chars[26] = (char) (chars[24] ^ 0x3a);
            return chars;
        }

    }

    /**
     * Turns the two caller callback types into one object that the task can call without checks.
     * Each method forwards when its target is set and does nothing otherwise.
     */
    private class ResultCallbackAdapter implements INotifyResultCallback {

        private INotifyUafResultCallback uafCallback;
        private IConfirmationOtpListener otpListener;

        /**
         * Chosen by the dispatch overload that takes INotifyUafResultCallback; only expiry
         * warnings can be forwarded, since otpListener stays null.
         */
        public ResultCallbackAdapter(INotifyUafResultCallback callback) {
            if (callback != null) {
                this.uafCallback = callback;
            }
        }

        /**
         * Storing the same object in both fields compiles because INotifyResultCallback is a
         * subtype of both INotifyUafResultCallback and IConfirmationOtpListener. This caller
         * therefore receives both warnings and OTPs.
         */
        public ResultCallbackAdapter(INotifyResultCallback callback) {
            if (callback != null) {
                this.uafCallback = callback;
                this.otpListener = callback;
            }
        }

        @Override
        public void onExpiryWarning(INotifyUafResultCallback.ExpiryWarning[] warnings) {
            if (uafCallback != null) {
                uafCallback.onExpiryWarning(warnings);
            }
        }

        @Override
        public void onConfirmationOTP(String otp) {
            if (otpListener != null) {
                otpListener.onConfirmationOTP(otp);
            }
        }

    }


}
