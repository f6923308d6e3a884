/*
 * Runs a FIDO UAF authentication request from a raw message string to a callback result. Each
 * public entry point rejects a null callback, wraps the callback in a CallbackForwarder and passes
 * it to beginAuthentication. That method refuses to start while another run is in progress, checks
 * the message and the SDK session, builds a fresh AuthContext, and launches an AsyncTask. The task
 * parses the request off the main thread and fills the shared AuthContext with the chosen message,
 * app ID, final challenge and matching authenticator groups. Back on the main thread, handleResult
 * either fails the callback or starts an authentication controller whose listener relays outcomes
 * to the caller. The inProgress flag, session, currentTask and authenticationUi are shared between
 * the outer handler, the task and the listener.
 */
package com.qualevik.fido.client.sdk.auth;

import android.os.AsyncTask;
import android.os.Bundle;

import com.qualevik.fido.client.sdk.attestation.ProcessorHub;
import com.qualevik.fido.client.sdk.core.AuthenticationCallback;
import com.qualevik.fido.client.sdk.core.BackupAuthenticatorInfo;
import com.qualevik.fido.client.sdk.core.Error;
import com.qualevik.fido.client.sdk.core.IFidoSdk;
import com.qualevik.fido.client.sdk.core.IUafAuthenticationCallback;
import com.qualevik.fido.client.sdk.core.IUafAuthenticationExCallback;
import com.qualevik.fido.client.sdk.core.IUafCancellableClientOperation;
import com.qualevik.fido.client.sdk.discovery.AuthContext;
import com.qualevik.fido.client.sdk.discovery.CallbackForwarder;
import com.qualevik.fido.client.sdk.exception.UafProcessingException;
import com.qualevik.fido.client.sdk.matching.AuthenticatorGroups;
import com.qualevik.fido.client.sdk.matching.AuthenticatorSelector;
import com.qualevik.fido.client.sdk.model.AuthenticationRequest;
import com.qualevik.fido.client.sdk.model.Authenticator;
import com.qualevik.fido.client.sdk.model.Operation;
import com.qualevik.fido.client.sdk.model.UafProtocolMessageBase;
import com.qualevik.fido.client.sdk.uaf.UafMessageUtils;
import com.qualevik.fido.client.sdk.uaf.intent.UafClientManager;
import com.ixdario.uaf.offlineauth.AuthenticatorRegistry;
import com.ixdario.uaf.offlineauth.SdkLogger;
import com.ixdario.uaf.offlineauth.SdkSession;

/**
 * Serves three callback styles through one private pipeline. Cancellation from outside reaches
 * only the authentication controller, through cancelAuthenticationUI; there is no entry point here
 * that cancels the background task.
 */
public class AuthenticationHandler implements AuthenticationApi, IUafCancellableClientOperation {

    private com.google.gson.Gson gson = new com.google.gson.GsonBuilder().disableHtmlEscaping().create();
    /**
     * Replaced with a new AuthContext by setupSession on every accepted request. The background
     * task writes to it in doInBackground, and the main-thread code reads it in handleResult and
     * in the listener, so a run always works against the context created for it.
     */
    private AuthContext session;

    /**
     * Holds the AsyncTask of the run being prepared. It is cleared by setupSession before a new
     * task is assigned, by handleResult once the background result arrives, and by onCancelled.
     */
    private AuthenticationTask currentTask;
    /**
     * Set by startAuthenticator to the controller created for the current request. It is not reset
     * when a run ends, so cancelAuthenticationUI forwards to the last controller that was created.
     */
    private AuthenticationController authenticationUi;
    /**
     * Busy guard for beginAuthentication. It is set just before the task starts. It is cleared on
     * the failure path in handleResult, by the listener's cancel, complete and failed callbacks,
     * and by onCancelled, but not by onAuthenticationAttemptFailed.
     */
    private boolean inProgress = false;

    /**
     * Extended-callback overload. It reaches the shared pipeline with extended set to true.
     */
    @Override
    public void startAuthentication(String uafAuthenticationRequest, Bundle callerContext, IFidoSdk.AuthenticatorFilter authenticatorFilter, IUafAuthenticationExCallback callback) {
        // A null callback cannot be routed through a forwarder because there would be nobody to
        // receive the failure. The method therefore throws at once instead of starting anything.
        if (callback == null) {
            // The exception text is assembled at run time in a 30-slot char array. Each slot is
            // written exactly once, as the XOR of a constant pair or of an earlier slot with a
            // constant, so the order of the assignments matters.
            char[] messageChars = new char[30];
            messageChars[2] = (char) (0x444 ^ 0x430);
            messageChars[8] = (char) (messageChars[2] ^ 0x17);
            messageChars[21] = (char) (messageChars[2] ^ 0x1f);
            messageChars[27] = (char) (messageChars[8] ^ 0x16);
            messageChars[1] = (char) (messageChars[27] ^ 0);
            messageChars[20] = (char) (messageChars[27] ^ 0x16);
            messageChars[11] = (char) (messageChars[27] ^ 0x1c);
            messageChars[9] = (char) (messageChars[2] ^ 0x15);
            messageChars[5] = (char) (messageChars[20] ^ 0xd);
            messageChars[19] = (char) (messageChars[8] ^ 2);
            messageChars[7] = (char) (messageChars[27] ^ 0x1c);
            messageChars[4] = (char) (messageChars[9] ^ 4);
            messageChars[25] = (char) (messageChars[7] ^ 0x49);
            messageChars[13] = (char) (messageChars[21] ^ 5);
            messageChars[16] = (char) (messageChars[9] ^ 0xd);
            messageChars[14] = (char) (messageChars[1] ^ 0x36);
            messageChars[12] = (char) (messageChars[14] ^ 0x2c);
            messageChars[10] = (char) (messageChars[8] ^ 0x17);
            messageChars[28] = (char) (messageChars[10] ^ 0x18);
            messageChars[6] = (char) (messageChars[21] ^ 0x1f);
            messageChars[0] = (char) (messageChars[16] ^ 0xd);
            messageChars[22] = (char) (messageChars[16] ^ 0x4c);
            messageChars[29] = (char) (messageChars[22] ^ 0x4c);
            messageChars[17] = (char) (messageChars[14] ^ 0x2f);
            messageChars[18] = (char) (messageChars[12] ^ 0xd);
            messageChars[3] = (char) (messageChars[27] ^ 0x1d);
            messageChars[15] = (char) (messageChars[7] ^ 8);
            messageChars[23] = (char) (messageChars[22] ^ 0x49);
            messageChars[26] = (char) (messageChars[12] ^ 1);
            messageChars[24] = (char) (messageChars[13] ^ 0x1d);
            // intern() returns the pooled canonical String for this text, so repeated failures
            // share one instance.
            String message = new String(messageChars).intern();
            throw new NullPointerException(message);
        }

        // The forwarder adapts this callback type to the single CallbackForwarder type that the
        // rest of the class works with, both as result callback and as authenticator chooser.
        CallbackForwarder callbackForwarder = new CallbackForwarder(callback);
        // Passing true records extended mode in the AuthContext built by setupSession.
        beginAuthentication(uafAuthenticationRequest, callerContext, authenticatorFilter, callbackForwarder, true);
    }

    /**
     * AuthenticationCallback overload. Like the first overload, it passes extended as true.
     */
    @Override
    public void startAuthentication(String uafAuthenticationRequest, Bundle callerContext, IFidoSdk.AuthenticatorFilter authenticatorFilter, AuthenticationCallback callback) {
        // The null check matches the other overloads: it throws immediately with a run-time-built
        // message, and no session or task is created.
        if (callback == null) {
            char[] messageChars = new char[30];
            messageChars[8] = (char) (0xffff95bd ^ 0xffff95de);
            messageChars[4] = (char) (messageChars[8] ^ 6);
            messageChars[7] = (char) (messageChars[8] ^ 0xa);
            messageChars[6] = (char) (messageChars[4] ^ 0x11);
            messageChars[27] = (char) (messageChars[8] ^ 0x16);
            messageChars[0] = (char) (messageChars[8] ^ 2);
            messageChars[16] = (char) (messageChars[27] ^ 0x19);
            messageChars[23] = (char) (messageChars[4] ^ 0xc);
            messageChars[2] = (char) (messageChars[27] ^ 1);
            messageChars[14] = (char) (messageChars[27] ^ 0x36);
            messageChars[21] = (char) (messageChars[0] ^ 0xa);
            messageChars[19] = (char) (messageChars[23] ^ 8);
            messageChars[29] = (char) (messageChars[0] ^ 0xd);
            messageChars[22] = (char) (messageChars[19] ^ 0x41);
            messageChars[25] = (char) (messageChars[6] ^ 0x54);
            messageChars[20] = (char) (messageChars[4] ^ 6);
            messageChars[18] = (char) (messageChars[27] ^ 0x17);
            messageChars[5] = (char) (messageChars[16] ^ 2);
            messageChars[15] = (char) (messageChars[5] ^ 0xf);
            messageChars[26] = (char) (messageChars[4] ^ 0xb);
            messageChars[10] = (char) (messageChars[6] ^ 0);
            messageChars[12] = (char) (messageChars[14] ^ 0x2c);
            messageChars[13] = (char) (messageChars[6] ^ 0x1a);
            messageChars[24] = (char) (messageChars[4] ^ 0x16);
            messageChars[17] = (char) (messageChars[13] ^ 2);
            messageChars[28] = (char) (messageChars[4] ^ 9);
            messageChars[11] = (char) (messageChars[22] ^ 0x49);
            messageChars[3] = (char) (messageChars[11] ^ 1);
            messageChars[1] = (char) (messageChars[24] ^ 6);
            messageChars[9] = (char) (messageChars[23] ^ 8);
            String message = new String(messageChars).intern();
            throw new NullPointerException(message);
        }

        // The forwarder is built only after the null check, so it never wraps a null callback.
        CallbackForwarder callbackForwarder = new CallbackForwarder(callback);
        beginAuthentication(uafAuthenticationRequest, callerContext, authenticatorFilter, callbackForwarder, true);
    }

    /**
     * IUafAuthenticationCallback overload. It is the only entry point that passes extended as
     * false.
     */
    @Override
    public void startAuthentication(String uafAuthenticationRequest, Bundle callerContext, IFidoSdk.AuthenticatorFilter authenticatorFilter, IUafAuthenticationCallback callback) {
        // Same immediate NullPointerException as the other overloads. Nothing is logged and no
        // state changes.
        if (callback == null) {
            char[] messageChars = new char[30];
            messageChars[24] = (char) (0x3240 ^ 0x3233);
            messageChars[27] = (char) (messageChars[24] ^ 6);
            messageChars[3] = (char) (messageChars[27] ^ 0x1d);
            messageChars[10] = (char) (messageChars[3] ^ 0x1c);
            messageChars[23] = (char) (messageChars[27] ^ 0x1c);
            messageChars[8] = (char) (messageChars[10] ^ 0x17);
            messageChars[16] = (char) (messageChars[23] ^ 5);
            messageChars[12] = (char) (messageChars[10] ^ 0x1b);
            messageChars[26] = (char) (messageChars[3] ^ 6);
            messageChars[6] = (char) (messageChars[23] ^ 0x1d);
            messageChars[14] = (char) (messageChars[24] ^ 0x30);
            messageChars[7] = (char) (messageChars[23] ^ 0);
            messageChars[4] = (char) (messageChars[16] ^ 9);
            messageChars[2] = (char) (messageChars[8] ^ 0x17);
            messageChars[22] = (char) (messageChars[4] ^ 0x45);
            messageChars[5] = (char) (messageChars[7] ^ 7);
            messageChars[20] = (char) (messageChars[5] ^ 0xd);
            messageChars[1] = (char) (messageChars[23] ^ 0x1c);
            messageChars[9] = (char) (messageChars[12] ^ 0xe);
            messageChars[15] = (char) (messageChars[9] ^ 0);
            messageChars[13] = (char) (messageChars[1] ^ 0x1b);
            messageChars[0] = (char) (messageChars[3] ^ 9);
            messageChars[19] = (char) (messageChars[24] ^ 0x12);
            messageChars[28] = (char) (messageChars[9] ^ 0xd);
            messageChars[11] = (char) (messageChars[28] ^ 5);
            messageChars[17] = (char) (messageChars[1] ^ 0x19);
            messageChars[18] = (char) (messageChars[19] ^ 3);
            messageChars[25] = (char) (messageChars[9] ^ 0x41);
            messageChars[21] = (char) (messageChars[17] ^ 7);
            messageChars[29] = (char) (messageChars[23] ^ 5);
            String message = new String(messageChars).intern();
            throw new NullPointerException(message);
        }

        CallbackForwarder callbackForwarder = new CallbackForwarder(callback);
        // false here is the only difference in pipeline input between this overload and the other
        // two.
        beginAuthentication(uafAuthenticationRequest, callerContext, authenticatorFilter, callbackForwarder, false);
    }

    /**
     * Runs on the caller's thread. It writes three debug lines, then either logs a busy message or
     * validates the request and launches a new task. Failures found here go to the dispatcher
     * directly, and in those cases inProgress stays false.
     */
    private void beginAuthentication(String uafAuthenticationRequest, Bundle callerContext, IFidoSdk.AuthenticatorFilter authenticatorFilter, CallbackForwarder dispatcher, boolean extended) {
        // Every slot is an XOR with 0 of slot 24 or of a slot already equal to it, so all 26
        // characters are identical and the logged line is one repeated character.
        char[] firstChars = new char[26];
        firstChars[24] = (char) (0x65f7 ^ 0x65dd);
        firstChars[9] = (char) (firstChars[24] ^ 0);
        firstChars[22] = (char) (firstChars[9] ^ 0);
        firstChars[11] = (char) (firstChars[9] ^ 0);
        firstChars[5] = (char) (firstChars[24] ^ 0);
        firstChars[25] = (char) (firstChars[24] ^ 0);
        firstChars[7] = (char) (firstChars[24] ^ 0);
        firstChars[4] = (char) (firstChars[25] ^ 0);
        firstChars[1] = (char) (firstChars[22] ^ 0);
        firstChars[17] = (char) (firstChars[5] ^ 0);
        firstChars[23] = (char) (firstChars[17] ^ 0);
        firstChars[16] = (char) (firstChars[24] ^ 0);
        firstChars[14] = (char) (firstChars[1] ^ 0);
        firstChars[10] = (char) (firstChars[5] ^ 0);
        firstChars[15] = (char) (firstChars[9] ^ 0);
        firstChars[3] = (char) (firstChars[5] ^ 0);
        firstChars[13] = (char) (firstChars[10] ^ 0);
        firstChars[6] = (char) (firstChars[10] ^ 0);
        firstChars[19] = (char) (firstChars[5] ^ 0);
        firstChars[0] = (char) (firstChars[22] ^ 0);
        firstChars[8] = (char) (firstChars[9] ^ 0);
        firstChars[18] = (char) (firstChars[6] ^ 0);
        firstChars[21] = (char) (firstChars[22] ^ 0);
        firstChars[2] = (char) (firstChars[23] ^ 0);
        firstChars[12] = (char) (firstChars[6] ^ 0);
        firstChars[20] = (char) (firstChars[17] ^ 0);
        SdkLogger.debug(new String(firstChars).intern());
        // Unlike the lines before and after it, this 26-character line is built from varying XOR
        // steps, so its characters differ.
        char[] secondChars = new char[26];
        secondChars[13] = (char) (0x46d3 ^ 0x469d);
        secondChars[16] = (char) (secondChars[13] ^ 0xd);
        secondChars[9] = (char) (secondChars[13] ^ 0x1b);
        secondChars[20] = (char) (secondChars[9] ^ 0x75);
        secondChars[21] = (char) (secondChars[20] ^ 0x73);
        secondChars[0] = (char) (secondChars[20] ^ 0x73);
        secondChars[5] = (char) (secondChars[0] ^ 0x12);
        secondChars[25] = (char) (secondChars[13] ^ 0x1a);
        secondChars[7] = (char) (secondChars[9] ^ 0x75);
        secondChars[8] = (char) (secondChars[16] ^ 2);
        secondChars[18] = (char) (secondChars[25] ^ 0);
        secondChars[19] = (char) (secondChars[0] ^ 0x16);
        secondChars[6] = (char) (secondChars[9] ^ 0x13);
        secondChars[17] = (char) (secondChars[19] ^ 4);
        secondChars[23] = (char) (secondChars[9] ^ 0x14);
        secondChars[3] = (char) (secondChars[17] ^ 0x61);
        secondChars[1] = (char) (secondChars[16] ^ 7);
        secondChars[24] = (char) (secondChars[0] ^ 1);
        secondChars[11] = (char) (secondChars[3] ^ 0x68);
        secondChars[10] = (char) (secondChars[18] ^ 0);
        secondChars[14] = (char) (secondChars[23] ^ 0x15);
        secondChars[12] = (char) (secondChars[19] ^ 0);
        secondChars[15] = (char) (secondChars[5] ^ 8);
        secondChars[22] = (char) (secondChars[18] ^ 0);
        secondChars[4] = (char) (secondChars[22] ^ 1);
        secondChars[2] = (char) (secondChars[6] ^ 0xd);
        SdkLogger.debug(new String(secondChars).intern());
        // As with the first line, every slot is slot 25 XOR 0, so this line is also one character
        // repeated 26 times.
        char[] thirdChars = new char[26];
        thirdChars[25] = (char) (0x6555 ^ 0x657f);
        thirdChars[24] = (char) (thirdChars[25] ^ 0);
        thirdChars[11] = (char) (thirdChars[24] ^ 0);
        thirdChars[20] = (char) (thirdChars[11] ^ 0);
        thirdChars[14] = (char) (thirdChars[24] ^ 0);
        thirdChars[5] = (char) (thirdChars[24] ^ 0);
        thirdChars[13] = (char) (thirdChars[5] ^ 0);
        thirdChars[1] = (char) (thirdChars[24] ^ 0);
        thirdChars[15] = (char) (thirdChars[14] ^ 0);
        thirdChars[7] = (char) (thirdChars[11] ^ 0);
        thirdChars[3] = (char) (thirdChars[1] ^ 0);
        thirdChars[16] = (char) (thirdChars[11] ^ 0);
        thirdChars[23] = (char) (thirdChars[7] ^ 0);
        thirdChars[0] = (char) (thirdChars[24] ^ 0);
        thirdChars[9] = (char) (thirdChars[24] ^ 0);
        thirdChars[10] = (char) (thirdChars[13] ^ 0);
        thirdChars[6] = (char) (thirdChars[3] ^ 0);
        thirdChars[22] = (char) (thirdChars[23] ^ 0);
        thirdChars[12] = (char) (thirdChars[25] ^ 0);
        thirdChars[19] = (char) (thirdChars[20] ^ 0);
        thirdChars[8] = (char) (thirdChars[7] ^ 0);
        thirdChars[21] = (char) (thirdChars[13] ^ 0);
        thirdChars[18] = (char) (thirdChars[1] ^ 0);
        thirdChars[4] = (char) (thirdChars[10] ^ 0);
        thirdChars[2] = (char) (thirdChars[22] ^ 0);
        thirdChars[17] = (char) (thirdChars[24] ^ 0);
        SdkLogger.debug(new String(thirdChars).intern());

        // only one authentication may run at a time
        if (inProgress) {
            // The busy branch only logs. No callback method is invoked, so a caller whose request
            // arrives during another run receives no failure through its callback.
            char[] busyChars = new char[31];
            busyChars[21] = (char) (0x7edb ^ 0x7eb4);
            busyChars[22] = (char) (busyChars[21] ^ 0x4f);
            busyChars[2] = (char) (busyChars[21] ^ 0x16);
            busyChars[24] = (char) (busyChars[2] ^ 0x16);
            busyChars[14] = (char) (busyChars[21] ^ 1);
            busyChars[29] = (char) (busyChars[21] ^ 8);
            busyChars[19] = (char) (busyChars[2] ^ 0x59);
            busyChars[16] = (char) (busyChars[22] ^ 0x4e);
            busyChars[18] = (char) (busyChars[19] ^ 0xc);
            busyChars[8] = (char) (busyChars[16] ^ 0x1d);
            busyChars[10] = (char) (busyChars[22] ^ 0);
            busyChars[15] = (char) (busyChars[2] ^ 0x10);
            busyChars[0] = (char) (busyChars[14] ^ 0x2f);
            busyChars[28] = (char) (busyChars[29] ^ 9);
            busyChars[3] = (char) (busyChars[22] ^ 0x4e);
            busyChars[23] = (char) (busyChars[2] ^ 0x17);
            busyChars[11] = (char) (busyChars[10] ^ 0x52);
            busyChars[27] = (char) (busyChars[10] ^ 0x49);
            busyChars[12] = (char) (busyChars[14] ^ 0x1b);
            busyChars[13] = (char) (busyChars[10] ^ 0x4e);
            busyChars[5] = (char) (busyChars[2] ^ 0x59);
            busyChars[17] = (char) (busyChars[19] ^ 0x47);
            busyChars[26] = (char) (busyChars[29] ^ 0xf);
            busyChars[30] = (char) (busyChars[13] ^ 0x40);
            busyChars[4] = (char) (busyChars[16] ^ 0xd);
            busyChars[25] = (char) (busyChars[0] ^ 0x35);
            busyChars[9] = (char) (busyChars[16] ^ 5);
            busyChars[1] = (char) (busyChars[8] ^ 0);
            busyChars[20] = (char) (busyChars[22] ^ 0x44);
            busyChars[7] = (char) (busyChars[10] ^ 0x41);
            busyChars[6] = (char) (busyChars[12] ^ 1);
            SdkLogger.debug(new String(busyChars).intern());
        } else {
            // Logged once for each request that passes the busy check, before validation. This is
            // the point where a run is considered to start.
            char[] startChars = new char[35];
            startChars[28] = (char) (0xffffa6d4 ^ 0xffffa6bc);
            startChars[1] = (char) (startChars[28] ^ 0x1b);
            startChars[6] = (char) (startChars[1] ^ 7);
            startChars[11] = (char) (startChars[28] ^ 6);
            startChars[3] = (char) (startChars[1] ^ 0x1d);
            startChars[20] = (char) (startChars[1] ^ 0x1d);
            startChars[2] = (char) (startChars[20] ^ 0x17);
            startChars[16] = (char) (startChars[2] ^ 0xc);
            startChars[12] = (char) (startChars[6] ^ 0x1b);
            startChars[0] = (char) (startChars[3] ^ 0x2f);
            startChars[21] = (char) (startChars[11] ^ 9);
            startChars[33] = (char) (startChars[20] ^ 0x40);
            startChars[9] = (char) (startChars[20] ^ 5);
            startChars[17] = (char) (startChars[28] ^ 6);
            startChars[10] = (char) (startChars[33] ^ 0xe);
            startChars[5] = (char) (startChars[33] ^ 0xe);
            startChars[4] = (char) (startChars[10] ^ 0x43);
            startChars[19] = (char) (startChars[21] ^ 0xe);
            startChars[29] = (char) (startChars[16] ^ 0x10);
            startChars[30] = (char) (startChars[29] ^ 4);
            startChars[18] = (char) (startChars[19] ^ 7);
            startChars[14] = (char) (startChars[28] ^ 0x48);
            startChars[34] = (char) (startChars[30] ^ 0x4f);
            startChars[15] = (char) (startChars[10] ^ 0x52);
            startChars[13] = (char) (startChars[15] ^ 6);
            startChars[27] = (char) (startChars[17] ^ 0xf);
            startChars[22] = (char) (startChars[0] ^ 0x6d);
            startChars[25] = (char) (startChars[0] ^ 0x2e);
            startChars[23] = (char) (startChars[25] ^ 0x4f);
            startChars[8] = (char) (startChars[0] ^ 0x32);
            startChars[31] = (char) (startChars[8] ^ 0x17);
            startChars[7] = (char) (startChars[12] ^ 0xe);
            startChars[26] = (char) (startChars[2] ^ 0x59);
            startChars[32] = (char) (startChars[15] ^ 0x5c);
            startChars[24] = (char) (startChars[15] ^ 0x15);
            SdkLogger.debug(new String(startChars).intern());
            // validateRequest reports its own failure to the dispatcher, so a false result just
            // ends the method with no further work.
            if (validateRequest(uafAuthenticationRequest, dispatcher)) {
                // Initialization is checked only after validation. A null message is therefore
                // reported as UNEXPECTED_ERROR even when the SDK is not initialized.
                if (!SdkSession.getInstance().isInitialized()) {
                    // Fails before any session or task exists. inProgress stays false, so the
                    // caller may retry once the SDK is initialized.
                    dispatcher.onUafAuthenticationFailed(Error.SDK_NOT_INITIALISED);
                } else {
                    // setupSession must run before the task is created. It sets currentTask to
                    // null, which would discard a task assigned earlier, and doInBackground writes
                    // into the AuthContext it builds.
                    setupSession(dispatcher, extended);
                    currentTask = new AuthenticationTask(uafAuthenticationRequest, callerContext, authenticatorFilter);
                    // The flag is raised before execute so that any later call to
                    // beginAuthentication sees the run as busy, even before background work
                    // begins.
                    inProgress = true;
                    // AsyncTask runs doInBackground on a worker thread and delivers onPostExecute
                    // or onCancelled on the main thread. execute is expected to be called from the
                    // main thread.
                    currentTask.execute();
                }
            }
        }
    }

    /**
     * Builds the per-run AuthContext. The same forwarder serves as both callback and chooser. A
     * new RetryCounter is created, and handleResult later reads its count. The extended flag from
     * the entry point is stored here.
     */
    private void setupSession(CallbackForwarder dispatcher, boolean extended) {
        currentTask = null;
        // A new context per run keeps messages, app ID and challenge from a previous request out
        // of this one.
        session = new AuthContext();
        session.callback = dispatcher;
        session.chooser = dispatcher;
        session.selector = new DefaultAuthenticatorSelector();
        session.session = new RetryCounter();
        session.extended = extended;

        // Notifies the client manager singleton that an operation begins. This happens only for
        // runs that passed validation and the initialization check.
        UafClientManager.getInstance().startOperation();
    }

    /**
     * Checks only for a null message. An empty or malformed string passes here and is judged by
     * the parse in doInBackground, where a failure becomes the task's Error result.
     */
    private boolean validateRequest(String uafMessage, CallbackForwarder dispatcher) {
        if (uafMessage == null) {
            char[] messageChars = new char[29];
            messageChars[1] = (char) (0xfffffd03 ^ 0xfffffd76);
            messageChars[5] = (char) (messageChars[1] ^ 0x1b);
            messageChars[12] = (char) (messageChars[5] ^ 1);
            messageChars[17] = (char) (messageChars[1] ^ 0);
            messageChars[20] = (char) (messageChars[1] ^ 1);
            messageChars[24] = (char) (messageChars[12] ^ 0x4f);
            messageChars[25] = (char) (messageChars[20] ^ 0x1a);
            messageChars[23] = (char) (messageChars[5] ^ 0x1d);
            messageChars[8] = (char) (messageChars[20] ^ 0x17);
            messageChars[9] = (char) (messageChars[23] ^ 0x12);
            messageChars[15] = (char) (messageChars[1] ^ 0x10);
            messageChars[0] = (char) (messageChars[9] ^ 0);
            messageChars[3] = (char) (messageChars[5] ^ 6);
            messageChars[16] = (char) (messageChars[5] ^ 0x1f);
            messageChars[2] = (char) (messageChars[16] ^ 5);
            messageChars[7] = (char) (messageChars[16] ^ 0x18);
            messageChars[14] = (char) (messageChars[5] ^ 0x3c);
            messageChars[11] = (char) (messageChars[12] ^ 6);
            messageChars[6] = (char) (messageChars[11] ^ 0x1d);
            messageChars[22] = (char) (messageChars[16] ^ 0x18);
            messageChars[18] = (char) (messageChars[9] ^ 4);
            messageChars[10] = (char) (messageChars[17] ^ 1);
            messageChars[28] = (char) (messageChars[11] ^ 5);
            messageChars[27] = (char) (messageChars[25] ^ 2);
            messageChars[21] = (char) (messageChars[5] ^ 0x4e);
            messageChars[26] = (char) (messageChars[17] ^ 0);
            messageChars[4] = (char) (messageChars[18] ^ 0);
            messageChars[13] = (char) (messageChars[1] ^ 0x1b);
            messageChars[19] = (char) (messageChars[10] ^ 7);
            // The null case is logged as an error before the dispatcher is told, and
            // UNEXPECTED_ERROR is used rather than a protocol error.
            SdkLogger.error(new String(messageChars).intern());
            dispatcher.onUafAuthenticationFailed(Error.UNEXPECTED_ERROR);
            return false;
        }
        return true;
    }

    /**
     * Void input, no progress, and an Error result. A result with code 0 lets handleResult start
     * the authenticator; any other code is reported to the caller as a failure.
     */
    private class AuthenticationTask extends AsyncTask<Void, Void, Error> {
        private final String uafMessage;
        private final IFidoSdk.AuthenticatorFilter filter;
        private final Bundle bundle;
        /**
         * Written in doInBackground and read in startAuthenticator on the main thread. AsyncTask
         * makes fields set in doInBackground visible in onPostExecute.
         */
        private AuthenticatorGroups authResult;

        AuthenticationTask(String uafMessage, Bundle bundle, IFidoSdk.AuthenticatorFilter authFilter) {
            this.uafMessage = uafMessage;
            this.filter = authFilter;
            this.bundle = bundle;
        }

        @Override
        protected Error doInBackground(Void... params) {
            // Fetched before the try block. An exception from this call or from the logging below
            // is not turned into an Error by the catches that follow.
            AuthenticatorSelector selector = SdkSession.getInstance().getFidoClient();
            // The debug line concatenates a run-time-built prefix with the full raw request text.
            char[] logChars = new char[16];
            logChars[12] = (char) (0xffff9833 ^ 0xffff985c);
            logChars[10] = (char) (logChars[12] ^ 0x1b);
            logChars[2] = (char) (logChars[10] ^ 0);
            logChars[13] = (char) (logChars[2] ^ 0x1a);
            logChars[9] = (char) (logChars[10] ^ 0x15);
            logChars[7] = (char) (logChars[2] ^ 0x1d);
            logChars[3] = (char) (logChars[10] ^ 0x1c);
            logChars[1] = (char) (logChars[3] ^ 0x1d);
            logChars[4] = (char) (logChars[1] ^ 0x10);
            logChars[14] = (char) (logChars[10] ^ 0x4e);
            logChars[6] = (char) (logChars[10] ^ 0);
            logChars[0] = (char) (logChars[9] ^ 0x20);
            logChars[5] = (char) (logChars[2] ^ 0x1a);
            logChars[8] = (char) (logChars[6] ^ 0x17);
            logChars[15] = (char) (logChars[6] ^ 0x54);
            logChars[11] = (char) (logChars[1] ^ 0x1c);
            SdkLogger.debug(new String(logChars).intern() + uafMessage);
            Error result = Error.NO_ERROR;
            try {
                // Parses and checks the message as an authentication request. Exactly one protocol
                // message is accepted; for example, an array of length 2 or 0 throws
                // PROTOCOL_ERROR, which the first catch turns into the task result.
                UafProtocolMessageBase[] requests = UafMessageUtils.validateUafMessage(uafMessage, UafMessageUtils.OpDirection.Request, Operation.Auth, true);
                if (requests.length != 1) {
                    char[] countChars = new char[46];
                    countChars[37] = (char) (0x426b ^ 0x424b);
                    countChars[21] = (char) (countChars[37] ^ 0);
                    countChars[3] = (char) (countChars[37] ^ 0x41);
                    countChars[28] = (char) (countChars[21] ^ 0x45);
                    countChars[4] = (char) (countChars[28] ^ 9);
                    countChars[38] = (char) (countChars[37] ^ 0x52);
                    countChars[31] = (char) (countChars[21] ^ 0x49);
                    countChars[6] = (char) (countChars[38] ^ 0x16);
                    countChars[16] = (char) (countChars[28] ^ 3);
                    countChars[39] = (char) (countChars[16] ^ 3);
                    countChars[18] = (char) (countChars[37] ^ 0x75);
                    countChars[15] = (char) (countChars[39] ^ 0xa);
                    countChars[36] = (char) (countChars[38] ^ 0x17);
                    countChars[35] = (char) (countChars[3] ^ 9);
                    countChars[45] = (char) (countChars[18] ^ 0x7b);
                    countChars[41] = (char) (countChars[21] ^ 0x55);
                    countChars[12] = (char) (countChars[35] ^ 0xd);
                    countChars[2] = (char) (countChars[38] ^ 4);
                    countChars[33] = (char) (countChars[18] ^ 0x75);
                    countChars[25] = (char) (countChars[28] ^ 0x16);
                    countChars[32] = (char) (countChars[21] ^ 0x4e);
                    countChars[19] = (char) (countChars[32] ^ 0x2f);
                    countChars[23] = (char) (countChars[45] ^ 0x4b);
                    countChars[5] = (char) (countChars[12] ^ 0xc);
                    countChars[8] = (char) (countChars[21] ^ 0x4e);
                    countChars[0] = (char) (countChars[33] ^ 0x69);
                    countChars[9] = (char) (countChars[0] ^ 0x3c);
                    countChars[27] = (char) (countChars[8] ^ 9);
                    countChars[11] = (char) (countChars[21] ^ 0x42);
                    countChars[40] = (char) (countChars[36] ^ 0x14);
                    countChars[13] = (char) (countChars[37] ^ 0x52);
                    countChars[24] = (char) (countChars[4] ^ 0x1f);
                    countChars[14] = (char) (countChars[35] ^ 0x48);
                    countChars[44] = (char) (countChars[40] ^ 5);
                    countChars[1] = (char) (countChars[44] ^ 0x1a);
                    countChars[17] = (char) (countChars[41] ^ 0x55);
                    countChars[30] = (char) (countChars[2] ^ 0x56);
                    countChars[22] = (char) (countChars[15] ^ 2);
                    countChars[7] = (char) (countChars[8] ^ 0x4e);
                    countChars[20] = (char) (countChars[39] ^ 0x23);
                    countChars[34] = (char) (countChars[35] ^ 0x1c);
                    countChars[43] = (char) (countChars[8] ^ 0x1d);
                    countChars[42] = (char) (countChars[2] ^ 0x13);
                    countChars[26] = (char) (countChars[19] ^ 0x20);
                    countChars[10] = (char) (countChars[43] ^ 0x1e);
                    countChars[29] = (char) (countChars[43] ^ 0);
                    SdkLogger.error(new String(countChars).intern());
                    throw new UafProcessingException(Error.PROTOCOL_ERROR);
                }

                // The array cast succeeds only if the parser returned an array whose runtime
                // component type is AuthenticationRequest. Otherwise the ClassCastException lands
                // in the Throwable catch and becomes UNEXPECTED_ERROR.
                session.messages = (AuthenticationRequest[]) requests;
                // messages and messageIndex must both be set before getCurrentMessage below, which
                // reads the message at that index.
                session.messageIndex = UafMessageUtils.getMostPreferredMessageIndex(session.messages);
                // Keeps the caller's Bundle in the context so later stages of the run can read it.
                session.extras = bundle;

                AuthenticationRequest request = (AuthenticationRequest) session.getCurrentMessage();
                // Either of these calls may throw a UafProcessingException, which ends the run
                // with that exception's error.
                UafMessageUtils.processOneShotMessage(request);
                ProcessorHub.process(request.header.exts);

                // A missing or empty appID falls back to the calling app's facet ID. For example,
                // appID "" gives session.appId = getFacetId(appContext), while a non-empty appID
                // is used as given.
                if (request.header.appID == null || request.header.appID.length() == 0) {
                    session.appId = UafMessageUtils.getFacetId(SdkSession.getInstance().getAppContext());
                } else {
                    session.appId = request.header.appID;
                }

                // Must follow the appId choice because the final challenge combines that app ID
                // with the request challenge, serialized through the non-escaping Gson above.
                session.finalChallenge = UafMessageUtils.createFinalChallenge(session.appId, request.challenge, gson);

                // Matches all registered authenticators against the request policy, app ID and
                // caller filter. The result is then narrowed by the request's UAF version, and the
                // filtered groups are what the controller receives.
                authResult = selector.selectAuthenticators(AuthenticatorRegistry.getInstance().getAllAuthenticators(), request.policy, session.appId, filter, null);
                authResult = selector.filterByUafVersion(authResult, request);

                // No group left after filtering means nothing can satisfy the request, so the run
                // fails with NO_SUITABLE_AUTHENTICATOR. A null groups array would instead reach
                // the Throwable catch.
                if (authResult.getGroups().length == 0) {
                    char[] emptyChars = new char[33];
                    emptyChars[9] = (char) (0xffff950d ^ 0xffff9561);
                    emptyChars[6] = (char) (emptyChars[9] ^ 0x18);
                    emptyChars[16] = (char) (emptyChars[6] ^ 0x11);
                    emptyChars[31] = (char) (emptyChars[9] ^ 8);
                    emptyChars[7] = (char) (emptyChars[31] ^ 5);
                    emptyChars[13] = (char) (emptyChars[31] ^ 0x11);
                    emptyChars[28] = (char) (emptyChars[7] ^ 0xe);
                    emptyChars[19] = (char) (emptyChars[7] ^ 8);
                    emptyChars[18] = (char) (emptyChars[6] ^ 0);
                    emptyChars[2] = (char) (emptyChars[16] ^ 0x45);
                    emptyChars[23] = (char) (emptyChars[6] ^ 0x1b);
                    emptyChars[3] = (char) (emptyChars[9] ^ 0x1f);
                    emptyChars[1] = (char) (emptyChars[31] ^ 0xb);
                    emptyChars[30] = (char) (emptyChars[23] ^ 1);
                    emptyChars[25] = (char) (emptyChars[18] ^ 7);
                    emptyChars[0] = (char) (emptyChars[13] ^ 0x3b);
                    emptyChars[14] = (char) (emptyChars[2] ^ 0x54);
                    emptyChars[26] = (char) (emptyChars[31] ^ 0x44);
                    emptyChars[22] = (char) (emptyChars[7] ^ 0x15);
                    emptyChars[11] = (char) (emptyChars[16] ^ 0x45);
                    emptyChars[20] = (char) (emptyChars[1] ^ 0xc);
                    emptyChars[29] = (char) (emptyChars[25] ^ 6);
                    emptyChars[8] = (char) (emptyChars[20] ^ 1);
                    emptyChars[12] = (char) (emptyChars[14] ^ 0x15);
                    emptyChars[24] = (char) (emptyChars[28] ^ 0x1d);
                    emptyChars[5] = (char) (emptyChars[6] ^ 0x1d);
                    emptyChars[15] = (char) (emptyChars[11] ^ 0x48);
                    emptyChars[27] = (char) (emptyChars[7] ^ 7);
                    emptyChars[21] = (char) (emptyChars[8] ^ 3);
                    emptyChars[17] = (char) (emptyChars[1] ^ 1);
                    emptyChars[4] = (char) (emptyChars[25] ^ 6);
                    emptyChars[32] = (char) (emptyChars[5] ^ 0x47);
                    emptyChars[10] = (char) (emptyChars[9] ^ 9);
                    SdkLogger.error(new String(emptyChars).intern());
                    throw new UafProcessingException(Error.NO_SUITABLE_AUTHENTICATOR);
                }

            } catch (UafProcessingException e) {
                char[] prefixChars = new char[31];
                prefixChars[15] = (char) (0x20a6 ^ 0x20c0);
                prefixChars[19] = (char) (prefixChars[15] ^ 3);
                prefixChars[9] = (char) (prefixChars[19] ^ 4);
                prefixChars[12] = (char) (prefixChars[9] ^ 0xe);
                prefixChars[25] = (char) (prefixChars[15] ^ 0x14);
                prefixChars[17] = (char) (prefixChars[19] ^ 0xc);
                prefixChars[2] = (char) (prefixChars[19] ^ 0x11);
                prefixChars[30] = (char) (prefixChars[12] ^ 0x34);
                prefixChars[28] = (char) (prefixChars[30] ^ 0x61);
                prefixChars[23] = (char) (prefixChars[15] ^ 0x23);
                prefixChars[13] = (char) (prefixChars[12] ^ 1);
                prefixChars[10] = (char) (prefixChars[12] ^ 0x1b);
                prefixChars[11] = (char) (prefixChars[13] ^ 7);
                prefixChars[21] = (char) (prefixChars[12] ^ 0x41);
                prefixChars[7] = (char) (prefixChars[21] ^ 0x47);
                prefixChars[26] = (char) (prefixChars[30] ^ 0x34);
                prefixChars[4] = (char) (prefixChars[19] ^ 0);
                prefixChars[5] = (char) (prefixChars[17] ^ 7);
                prefixChars[18] = (char) (prefixChars[10] ^ 0x18);
                prefixChars[27] = (char) (prefixChars[2] ^ 6);
                prefixChars[3] = (char) (prefixChars[7] ^ 1);
                prefixChars[29] = (char) (prefixChars[28] ^ 0x1a);
                prefixChars[6] = (char) (prefixChars[3] ^ 0x1c);
                prefixChars[22] = (char) (prefixChars[15] ^ 0x46);
                prefixChars[1] = (char) (prefixChars[4] ^ 0x10);
                prefixChars[0] = (char) (prefixChars[5] ^ 0x2f);
                prefixChars[8] = (char) (prefixChars[0] ^ 0x22);
                prefixChars[14] = (char) (prefixChars[21] ^ 0xe);
                prefixChars[24] = (char) (prefixChars[29] ^ 0x52);
                prefixChars[16] = (char) (prefixChars[12] ^ 0xe);
                prefixChars[20] = (char) (prefixChars[16] ^ 5);
                String prefix = new String(prefixChars).intern();
                String errorText = String.valueOf(e.getError());
                char[] suffixChars = {(char) (0xfffff9a5 ^ 0xfffff9f8)};
                SdkLogger.error(prefix + errorText + new String(suffixChars).intern());
                result = e.getError();
            } catch (Throwable t) {
                char[] messageChars = new char[38];
                messageChars[25] = (char) (0x3826 ^ 0x3853);
                messageChars[2] = (char) (messageChars[25] ^ 0x16);
                messageChars[24] = (char) (messageChars[25] ^ 0x14);
                messageChars[31] = (char) (messageChars[24] ^ 8);
                messageChars[30] = (char) (messageChars[31] ^ 0x1d);
                messageChars[34] = (char) (messageChars[30] ^ 0);
                messageChars[8] = (char) (messageChars[30] ^ 0x1a);
                messageChars[11] = (char) (messageChars[31] ^ 1);
                messageChars[33] = (char) (messageChars[30] ^ 0x15);
                messageChars[36] = (char) (messageChars[34] ^ 0x1b);
                messageChars[5] = (char) (messageChars[11] ^ 0x1c);
                messageChars[20] = (char) (messageChars[33] ^ 8);
                messageChars[1] = (char) (messageChars[2] ^ 0x1b);
                messageChars[26] = (char) (messageChars[11] ^ 0x1c);
                messageChars[6] = (char) (messageChars[1] ^ 0x11);
                messageChars[3] = (char) (messageChars[8] ^ 0xb);
                messageChars[19] = (char) (messageChars[5] ^ 6);
                messageChars[22] = (char) (messageChars[36] ^ 8);
                messageChars[15] = (char) (messageChars[22] ^ 9);
                messageChars[10] = (char) (messageChars[20] ^ 0x1d);
                messageChars[23] = (char) (messageChars[10] ^ 0x54);
                messageChars[18] = (char) (messageChars[23] ^ 0x55);
                messageChars[17] = (char) (messageChars[23] ^ 0x44);
                messageChars[35] = (char) (messageChars[34] ^ 0x1d);
                messageChars[13] = (char) (messageChars[15] ^ 1);
                messageChars[4] = (char) (messageChars[24] ^ 0x11);
                messageChars[37] = (char) (messageChars[33] ^ 0xf);
                messageChars[28] = (char) (messageChars[26] ^ 0x11);
                messageChars[29] = (char) (messageChars[17] ^ 0xa);
                messageChars[27] = (char) (messageChars[23] ^ 0x48);
                messageChars[21] = (char) (messageChars[19] ^ 0x1c);
                messageChars[14] = (char) (messageChars[1] ^ 0xf);
                messageChars[16] = (char) (messageChars[25] ^ 0x55);
                messageChars[9] = (char) (messageChars[33] ^ 0x41);
                messageChars[0] = (char) (messageChars[1] ^ 0x3d);
                messageChars[32] = (char) (messageChars[14] ^ 0x14);
                messageChars[12] = (char) (messageChars[32] ^ 0x11);
                messageChars[7] = (char) (messageChars[22] ^ 8);
                SdkLogger.error(new String(messageChars).intern());
                SdkLogger.error(SdkLogger.getStackTrace(t));
                result = Error.UNEXPECTED_ERROR;
            }
            // NO_ERROR unless one of the catches replaced it.
            return result;
        }

        /**
         * Called on the main thread only when the task was not cancelled. All result handling is
         * delegated so it runs on the main thread.
         */
        @Override
        protected void onPostExecute(Error result) {
            handleResult(result);
        }

        /**
         * Clears currentTask, may issue a lock warning, and then either starts the authenticator
         * or ends the run with a failure.
         */
        protected void handleResult(Error status) {
            currentTask = null;
            char[] logChars = new char[49];
            logChars[42] = (char) (0xffff86a1 ^ 0xffff86c4);
            logChars[13] = (char) (logChars[42] ^ 0xb);
            logChars[48] = (char) (logChars[13] ^ 0xb);
            logChars[47] = (char) (logChars[48] ^ 0x11);
            logChars[33] = (char) (logChars[42] ^ 0xa);
            logChars[31] = (char) (logChars[42] ^ 4);
            logChars[8] = (char) (logChars[33] ^ 0xc);
            logChars[11] = (char) (logChars[33] ^ 6);
            logChars[5] = (char) (logChars[33] ^ 1);
            logChars[19] = (char) (logChars[42] ^ 0);
            logChars[22] = (char) (logChars[11] ^ 8);
            logChars[46] = (char) (logChars[5] ^ 0x1b);
            logChars[45] = (char) (logChars[19] ^ 6);
            logChars[24] = (char) (logChars[42] ^ 0x11);
            logChars[23] = (char) (logChars[48] ^ 0x10);
            logChars[0] = (char) (logChars[11] ^ 0x28);
            logChars[37] = (char) (logChars[11] ^ 0x19);
            logChars[18] = (char) (logChars[11] ^ 0x1d);
            logChars[27] = (char) (logChars[22] ^ 0xf);
            logChars[39] = (char) (logChars[22] ^ 0x12);
            logChars[20] = (char) (logChars[48] ^ 0x17);
            logChars[34] = (char) (logChars[46] ^ 7);
            logChars[40] = (char) (logChars[8] ^ 0x17);
            logChars[26] = (char) (logChars[48] ^ 0);
            logChars[12] = (char) (logChars[8] ^ 0xc);
            logChars[35] = (char) (logChars[18] ^ 7);
            logChars[3] = (char) (logChars[47] ^ 0x1c);
            logChars[15] = (char) (logChars[48] ^ 3);
            logChars[4] = (char) (logChars[40] ^ 0x11);
            logChars[14] = (char) (logChars[8] ^ 0x43);
            logChars[9] = (char) (logChars[45] ^ 2);
            logChars[36] = (char) (logChars[37] ^ 0x50);
            logChars[1] = (char) (logChars[33] ^ 0x1a);
            logChars[32] = (char) (logChars[37] ^ 4);
            logChars[21] = (char) (logChars[34] ^ 0x52);
            logChars[28] = (char) (logChars[13] ^ 0x1a);
            logChars[2] = (char) (logChars[31] ^ 0x15);
            logChars[10] = (char) (logChars[31] ^ 0x15);
            logChars[17] = (char) (logChars[20] ^ 0x1e);
            logChars[38] = (char) (logChars[8] ^ 0xc);
            logChars[44] = (char) (logChars[1] ^ 0x10);
            logChars[41] = (char) (logChars[24] ^ 0x54);
            logChars[29] = (char) (logChars[8] ^ 0xa);
            logChars[16] = (char) (logChars[38] ^ 6);
            logChars[7] = (char) (logChars[28] ^ 0x1d);
            logChars[25] = (char) (logChars[32] ^ 0x1c);
            logChars[30] = (char) (logChars[48] ^ 6);
            logChars[43] = (char) (logChars[19] ^ 0x1d);
            logChars[6] = (char) (logChars[41] ^ 0x54);
            SdkLogger.debug(new String(logChars).intern());

            // The RetryCounter comes from setupSession. A count of exactly 1 triggers
            // onUserLockWarning before the result is handled, so the warning can arrive even when
            // the run then fails.
            if (session.session.getCount() == 1) {
                session.callback.onUserLockWarning();
            }
            // Success is recognized only by code 0. Any other code takes the failure branch and
            // ends the run here.
            if (status.getCode() == 0) {
                startAuthenticator();
            } else {
                char[] prefixChars = new char[35];
                prefixChars[10] = (char) (0xffffae13 ^ 0xffffae7b);
                prefixChars[34] = (char) (prefixChars[10] ^ 0x48);
                prefixChars[33] = (char) (prefixChars[10] ^ 0x52);
                prefixChars[14] = (char) (prefixChars[33] ^ 0x53);
                prefixChars[27] = (char) (prefixChars[10] ^ 0x46);
                prefixChars[16] = (char) (prefixChars[14] ^ 8);
                prefixChars[2] = (char) (prefixChars[34] ^ 0x4c);
                prefixChars[22] = (char) (prefixChars[2] ^ 9);
                prefixChars[11] = (char) (prefixChars[14] ^ 0xc);
                prefixChars[13] = (char) (prefixChars[11] ^ 0x11);
                prefixChars[9] = (char) (prefixChars[11] ^ 0x11);
                prefixChars[8] = (char) (prefixChars[16] ^ 0x14);
                prefixChars[1] = (char) (prefixChars[8] ^ 0x1c);
                prefixChars[32] = (char) (prefixChars[34] ^ 0x45);
                prefixChars[24] = (char) (prefixChars[13] ^ 6);
                prefixChars[29] = (char) (prefixChars[13] ^ 0x37);
                prefixChars[0] = (char) (prefixChars[32] ^ 0x23);
                prefixChars[19] = (char) (prefixChars[27] ^ 0x5c);
                prefixChars[5] = (char) (prefixChars[10] ^ 0x1a);
                prefixChars[25] = (char) (prefixChars[22] ^ 0xa);
                prefixChars[4] = (char) (prefixChars[16] ^ 4);
                prefixChars[15] = (char) (prefixChars[10] ^ 0xb);
                prefixChars[7] = (char) (prefixChars[5] ^ 0x13);
                prefixChars[18] = (char) (prefixChars[8] ^ 0x1a);
                prefixChars[31] = (char) (prefixChars[2] ^ 8);
                prefixChars[6] = (char) (prefixChars[0] ^ 0x66);
                prefixChars[12] = (char) (prefixChars[32] ^ 0xb);
                prefixChars[28] = (char) (prefixChars[10] ^ 0x48);
                prefixChars[21] = (char) (prefixChars[32] ^ 0x45);
                prefixChars[17] = (char) (prefixChars[7] ^ 0x15);
                prefixChars[26] = (char) (prefixChars[15] ^ 0x11);
                prefixChars[3] = (char) (prefixChars[1] ^ 0x1d);
                prefixChars[23] = (char) (prefixChars[5] ^ 0);
                prefixChars[20] = (char) (prefixChars[27] ^ 0x5d);
                prefixChars[30] = (char) (prefixChars[0] ^ 0x29);
                // The error log combines a prefix, the numeric code, a separator and the Error's
                // message. For example, an error with code 6 logs prefix + "6" + separator +
                // message.
                String prefix = new String(prefixChars).intern();
                int code = status.getCode();
                char[] separatorChars = new char[11];
                separatorChars[8] = (char) (0x7687 ^ 0x76e2);
                separatorChars[5] = (char) (separatorChars[8] ^ 0x16);
                separatorChars[1] = (char) (separatorChars[5] ^ 0x53);
                separatorChars[7] = (char) (separatorChars[5] ^ 0x14);
                separatorChars[9] = (char) (separatorChars[5] ^ 0x49);
                separatorChars[3] = (char) (separatorChars[7] ^ 2);
                separatorChars[10] = (char) (separatorChars[5] ^ 0x53);
                separatorChars[4] = (char) (separatorChars[9] ^ 0x49);
                separatorChars[2] = (char) (separatorChars[5] ^ 0x3e);
                separatorChars[6] = (char) (separatorChars[5] ^ 0x12);
                separatorChars[0] = (char) (separatorChars[10] ^ 0xe);
                SdkLogger.error(prefix + code + new String(separatorChars).intern() + status.getMessage());
                // The flag is cleared before the callback, so a caller that starts a new
                // authentication from inside onUafAuthenticationFailed is not rejected as busy.
                inProgress = false;
                session.callback.onUafAuthenticationFailed(status);
            }
        }

        /**
         * Picks a controller from the factory based on the current message and hands it the run's
         * context and the authenticator groups from doInBackground. The listener turns controller
         * outcomes into caller callbacks and releases the busy flag.
         */
        private void startAuthenticator() {
            authenticationUi = AuthenticationHandlerFactory.createHandler((AuthenticationRequest) session.getCurrentMessage());
            authenticationUi.authenticate(session, authResult, new AuthenticationListener() {
                @Override
                public void onAuthenticationCancelled() {
                    // Cancellation only frees the handler for a new request. No caller callback is
                    // invoked on this path.
                    inProgress = false;
                }

                @Override
                public void onUafAuthenticationComplete(String uafResponse) {
                    // The flag is cleared before forwarding, for the same reason as in the failure
                    // path: a new request may start from inside the callback.
                    inProgress = false;
                    session.callback.onUafAuthenticationComplete(uafResponse);
                }

                @Override
                public void onUafAuthenticationFailed(Error error) {
                    inProgress = false;
                    // A backup choice arrives as an Error with a special code. It is matched by
                    // code, not identity, and redirected so the caller receives the chosen
                    // authenticator through onChooseBackupAuthenticator instead of a failure.
                    if (error.getCode() == Error.BACKUP_AUTHENTICATOR_CHOSEN.getCode()) {
                        BackupAuthenticatorInfo info = new BackupAuthenticatorInfo();
                        info.setAuthenticator(error.getAuthenticator());
                        session.callback.onChooseBackupAuthenticator(info);
                    } else {
                        session.callback.onUafAuthenticationFailed(error);
                    }
                }

                @Override
                public void onAuthenticationAttemptFailed(Authenticator failedAuthenticator, Bundle bundle) {
                    // A single failed attempt does not end the run. inProgress stays set because
                    // the controller may still finish, fail or be cancelled afterwards.
                    session.callback.onAuthenticationAttemptFailed(failedAuthenticator, bundle);
                }

                @Override
                public void onUserLockWarning() {
                    // Warnings raised by the controller go to the same callback that handleResult
                    // uses for the retry-counter warning.
                    session.callback.onUserLockWarning();
                }
            });
        }

        /**
         * Runs on the main thread instead of onPostExecute when the task is cancelled. It frees
         * the busy flag and the task reference, but no caller callback is invoked.
         */
        @Override
        protected void onCancelled() {
            inProgress = false;
            currentTask = null;
        }
    }

    /**
     * Reaches only the controller. If called while doInBackground is still running, or before any
     * controller exists, it does nothing. This method itself does not change inProgress.
     */
    @Override
    public void cancelAuthenticationUI() {
        if (authenticationUi != null) {
            authenticationUi.cancelAuthenticationUI();
        }
    }
}
