/*
 * Deregisters UAF keys by pairing each authenticator exposed by the current handler with each
 * entry in the request's authenticator list, one pair at a time. Nested indices walk the request
 * entries for one authenticator, then move to the next authenticator. Each pair that yields an ASM
 * request is serialized to JSON and handed to an activity. The run pauses until
 * onUafDeregistrationComplete advances it or onUafDeregistrationFailed ends it with an error. When
 * every pair has been visited, the caller's callback gets onSuccess. Mutable state (two indices,
 * session, callback) lives on the instance, so each instance handles one run.
 */
package com.qualevik.fido.client.sdk.dereg;

import android.content.Intent;

import com.qualevik.fido.client.sdk.discovery.AsmAuthenticatorEntry;
import com.qualevik.fido.client.sdk.discovery.DeregistrationOperation;
import com.qualevik.fido.client.sdk.discovery.DeregistrationRequest;
import com.qualevik.fido.client.sdk.discovery.UafOperation;
import com.qualevik.fido.client.sdk.core.Error;
import com.qualevik.fido.client.sdk.core.IUafDeregistrationCallback;
import com.qualevik.fido.client.sdk.exception.UafProcessingException;
import com.qualevik.fido.client.sdk.model.AsmAuthenticatorInfo;
import com.qualevik.fido.client.sdk.model.Authenticator;
import com.qualevik.fido.client.sdk.model.DeregisterAsmRequest;
import com.qualevik.fido.client.sdk.model.DeregisterAuthenticator;
import com.qualevik.fido.client.sdk.model.DeregisterIn;
import com.qualevik.fido.client.sdk.model.Version;
import com.qualevik.fido.client.sdk.uaf.intent.UafIntents;
import com.ixdario.uaf.offlineauth.AsmRequestFactory;
import com.ixdario.uaf.offlineauth.AsmVersionSelector;
import com.ixdario.uaf.offlineauth.SdkLogger;
import com.ixdario.uaf.offlineauth.SdkSession;
import com.google.gson.Gson;

/**
 * Acts as the deregistration handler and also as the callback that receives the ASM outcome. One
 * object therefore holds the iteration position across the asynchronous activity round trip.
 */
public class DeregisterAuthenticatorsTask extends AbstractDeregisterHandler implements IUafDeregistrationCallback {
    /**
     * Position in getHandler().getAuthenticators(), the outer loop. It moves forward only in
     * finish(), and is compared against getAuthenticatorCount() to decide when the whole run is
     * done.
     */
    private int asmIndex = 0;
    /**
     * Position in session.request.authenticators, the inner loop. advance() increments it, and
     * finish() resets it to 0 for each new outer authenticator.
     */
    private int authenticatorIndex = 0;
    /**
     * Set by deregister() and read by nearly every helper for the request entries, header upv and
     * appId. Helpers called before deregister() would hit a null session.
     */
    private DeregistrationRequest session;
    /**
     * One Gson instance is reused for every request serialized in launchActivity.
     */
    private Gson gson = new Gson();
    /**
     * Receives exactly one terminal outcome per run along the normal paths: onSuccess from
     * finish() or onError from a failure branch.
     */
    private DeregistrationOperation.DeregistrationCallback callback;

    /**
     * Entry point. It stores the session and callback before the first step because
     * deregisterCurrent() and its helpers read both fields. The indices are not reset here, so a
     * run expects a fresh instance with both indices at 0.
     */
    @Override
    public void deregister(DeregistrationRequest session, DeregistrationOperation.DeregistrationCallback callback) {
        this.session = session;
        this.callback = callback;
        deregisterCurrent();
    }
    /**
     * Called after the ASM activity reports success for the pair at (asmIndex,
     * authenticatorIndex).
     */
    @Override
    public void onUafDeregistrationComplete() {
        // The log message text is assembled character by character in a 36-slot array, each slot
        // derived from an earlier one, and is then joined with the AAID of the authenticator just
        // handled.
        char[] chars = new char[36];
        chars[0] = (char) (0x4ffa ^ 0x4fbb);
        chars[6] = (char) (chars[0] ^ 0x33);
        chars[17] = (char) (chars[6] ^ 0x1c);
        chars[7] = (char) (chars[6] ^ 0x17);
        chars[19] = (char) (chars[7] ^ 0x16);
        chars[26] = (char) (chars[19] ^ 0x16);
        chars[23] = (char) (chars[17] ^ 0xb);
        chars[30] = (char) (chars[6] ^ 0x33);
        chars[35] = (char) (chars[26] ^ 0x45);
        chars[24] = (char) (chars[30] ^ 0x24);
        chars[8] = (char) (chars[6] ^ 0x15);
        chars[11] = (char) (chars[8] ^ 0x13);
        chars[3] = (char) (chars[19] ^ 0x53);
        chars[20] = (char) (chars[35] ^ 0x55);
        chars[21] = (char) (chars[3] ^ 0x43);
        chars[1] = (char) (chars[7] ^ 0x36);
        chars[15] = (char) (chars[6] ^ 0x1b);
        chars[9] = (char) (chars[0] ^ 0x28);
        chars[34] = (char) (chars[1] ^ 0x69);
        chars[22] = (char) (chars[9] ^ 0xa);
        chars[31] = (char) (chars[7] ^ 0x24);
        chars[4] = (char) (chars[24] ^ 0x21);
        chars[32] = (char) (chars[11] ^ 0x3d);
        chars[5] = (char) (chars[23] ^ 0);
        chars[29] = (char) (chars[7] ^ 0x45);
        chars[13] = (char) (chars[29] ^ 0x41);
        chars[2] = (char) (chars[9] ^ 0x24);
        chars[16] = (char) (chars[30] ^ 0x2e);
        chars[28] = (char) (chars[16] ^ 0x41);
        chars[10] = (char) (chars[28] ^ 0x5d);
        chars[18] = (char) (chars[5] ^ 0x45);
        chars[12] = (char) (chars[10] ^ 1);
        chars[14] = (char) (chars[8] ^ 0x13);
        chars[33] = (char) (chars[9] ^ 0x2d);
        chars[25] = (char) (chars[1] ^ 0x37);
        chars[27] = (char) (chars[0] ^ 0x25);
        SdkLogger.info(new String(chars).intern() + currentAuthenticator().getAaid());
        // Moves on to the next request entry for the same authenticator. It may go on to launch
        // another activity or, at the end of the list, fall through to finish().
        advance();
    }

    /**
     * Called when the ASM activity reports failure for the current pair. Unlike the success path,
     * it does not call advance(), so the remaining pairs are not processed and onSuccess is never
     * reached.
     */
    @Override
    public void onUafDeregistrationFailed(int errorCode, String message) {
        // The error log line is built from three text pieces assembled in char arrays (33, 14 and
        // 17 slots), interleaved with the AAID, the numeric error code and the message.
        char[] prefixChars = new char[33];
        prefixChars[27] = (char) (0xffffe99b ^ 0xffffe9da);
        prefixChars[24] = (char) (prefixChars[27] ^ 0x25);
        prefixChars[2] = (char) (prefixChars[27] ^ 0xc);
        prefixChars[12] = (char) (prefixChars[24] ^ 0x16);
        prefixChars[17] = (char) (prefixChars[12] ^ 0x1c);
        prefixChars[21] = (char) (prefixChars[12] ^ 0x1b);
        prefixChars[26] = (char) (prefixChars[24] ^ 0x44);
        prefixChars[4] = (char) (prefixChars[21] ^ 0x2d);
        prefixChars[20] = (char) (prefixChars[21] ^ 8);
        prefixChars[19] = (char) (prefixChars[20] ^ 7);
        prefixChars[29] = (char) (prefixChars[4] ^ 0xd);
        prefixChars[6] = (char) (prefixChars[19] ^ 0x14);
        prefixChars[25] = (char) (prefixChars[24] ^ 0x4a);
        prefixChars[22] = (char) (prefixChars[2] ^ 0x21);
        prefixChars[23] = (char) (prefixChars[24] ^ 1);
        prefixChars[32] = (char) (prefixChars[20] ^ 0x41);
        prefixChars[7] = (char) (prefixChars[20] ^ 4);
        prefixChars[16] = (char) (prefixChars[20] ^ 0xe);
        prefixChars[18] = (char) (prefixChars[6] ^ 0x52);
        prefixChars[14] = (char) (prefixChars[25] ^ 0x5a);
        prefixChars[3] = (char) (prefixChars[17] ^ 0x4e);
        prefixChars[10] = (char) (prefixChars[27] ^ 0x32);
        prefixChars[1] = (char) (prefixChars[21] ^ 0x3a);
        prefixChars[28] = (char) (prefixChars[4] ^ 5);
        prefixChars[31] = (char) (prefixChars[24] ^ 0x5e);
        prefixChars[11] = (char) (prefixChars[26] ^ 0x54);
        prefixChars[8] = (char) (prefixChars[26] ^ 0x47);
        prefixChars[5] = (char) (prefixChars[8] ^ 2);
        prefixChars[15] = (char) (prefixChars[3] ^ 0x49);
        prefixChars[9] = (char) (prefixChars[6] ^ 0x1b);
        prefixChars[13] = (char) (prefixChars[2] ^ 0x2c);
        prefixChars[0] = (char) (prefixChars[19] ^ 0x27);
        prefixChars[30] = (char) (prefixChars[2] ^ 9);
        String prefix = new String(prefixChars).intern();
        String aaid = currentAuthenticator().getAaid();
        char[] middleChars = new char[14];
        middleChars[1] = (char) (0xffffc1b9 ^ 0xffffc199);
        middleChars[11] = (char) (middleChars[1] ^ 0x45);
        middleChars[6] = (char) (middleChars[1] ^ 0x52);
        middleChars[7] = (char) (middleChars[1] ^ 0);
        middleChars[4] = (char) (middleChars[11] ^ 0x17);
        middleChars[3] = (char) (middleChars[11] ^ 0x17);
        middleChars[10] = (char) (middleChars[3] ^ 0x16);
        middleChars[5] = (char) (middleChars[6] ^ 0x1d);
        middleChars[8] = (char) (middleChars[1] ^ 0x43);
        middleChars[13] = (char) (middleChars[6] ^ 0x52);
        middleChars[2] = (char) (middleChars[6] ^ 0x17);
        middleChars[0] = (char) (middleChars[3] ^ 0x5e);
        middleChars[12] = (char) (middleChars[2] ^ 0x5f);
        middleChars[9] = (char) (middleChars[1] ^ 0x4f);
        String middle = new String(middleChars).intern();
        char[] suffixChars = new char[17];
        suffixChars[3] = (char) (0xe83 ^ 0xef1);
        suffixChars[13] = (char) (suffixChars[3] ^ 0x15);
        suffixChars[6] = (char) (suffixChars[3] ^ 0);
        suffixChars[7] = (char) (suffixChars[3] ^ 0x52);
        suffixChars[12] = (char) (suffixChars[6] ^ 0x13);
        suffixChars[2] = (char) (suffixChars[12] ^ 4);
        suffixChars[11] = (char) (suffixChars[3] ^ 1);
        suffixChars[10] = (char) (suffixChars[13] ^ 0x14);
        suffixChars[4] = (char) (suffixChars[7] ^ 0x52);
        suffixChars[16] = (char) (suffixChars[13] ^ 0x47);
        suffixChars[9] = (char) (suffixChars[6] ^ 0x17);
        suffixChars[5] = (char) (suffixChars[16] ^ 0x4f);
        suffixChars[8] = (char) (suffixChars[16] ^ 0x4d);
        suffixChars[14] = (char) (suffixChars[3] ^ 0x17);
        suffixChars[0] = (char) (suffixChars[8] ^ 0x41);
        suffixChars[1] = (char) (suffixChars[14] ^ 0x45);
        suffixChars[15] = (char) (suffixChars[4] ^ 0x48);

            // One log line carries the AAID of the failing authenticator, the ASM's numeric code
            // and its message text.
            SdkLogger.error(prefix                          +
                            aaid                            +
                            middle                          +
                            errorCode                       +
                            new String(suffixChars).intern() +
                            message);
            // Wraps the raw code and message in an Error and ends the run through the caller's
            // callback.
            callback.onError(new Error(errorCode, message));
    }


    /**
     * Processes the pair at the current indices. A non-null request launches the activity and the
     * method returns, with the run resuming in a callback. A null request means the entry does not
     * apply to this authenticator, so it skips straight to advance(). Skipped pairs recurse
     * through advance() and finish() back into this method, so the try block also covers every
     * later step reached synchronously, down to the callback's onSuccess.
     */
    protected void deregisterCurrent() {
        try {
            DeregisterAsmRequest request = buildRequest();
            // Null comes from buildRequestForEmptyKey or buildRequestForKey when the entry's AAID
            // differs from the current authenticator's AAID.
            if (request != null) {
                launchActivity(request);
            } else {
                advance();
            }
        } catch (UafProcessingException e) {
            // Log prefix assembled in a 31-slot char array, then a one-character suffix, placed
            // around the error's string form.
            char[] chars = new char[31];
            chars[8] = (char) (0x1b40 ^ 0x1b32);
            chars[0] = (char) (chars[8] ^ 0x36);
            chars[17] = (char) (chars[0] ^ 0x2d);
            chars[25] = (char) (chars[17] ^ 0x1b);
            chars[3] = (char) (chars[0] ^ 0x21);
            chars[23] = (char) (chars[0] ^ 1);
            chars[14] = (char) (chars[17] ^ 0x49);
            chars[29] = (char) (chars[8] ^ 0x52);
            chars[10] = (char) (chars[14] ^ 0x54);
            chars[5] = (char) (chars[29] ^ 0x49);
            chars[16] = (char) (chars[29] ^ 0x41);
            chars[4] = (char) (chars[5] ^ 0xe);
            chars[22] = (char) (chars[16] ^ 0x41);
            chars[9] = (char) (chars[8] ^ 0x13);
            chars[15] = (char) (chars[14] ^ 0x46);
            chars[26] = (char) (chars[10] ^ 0x1b);
            chars[2] = (char) (chars[8] ^ 0);
            chars[12] = (char) (chars[22] ^ 0x4f);
            chars[13] = (char) (chars[23] ^ 0x2b);
            chars[7] = (char) (chars[26] ^ 0x1b);
            chars[11] = (char) (chars[4] ^ 0xe);
            chars[28] = (char) (chars[14] ^ 0x1a);
            chars[21] = (char) (chars[26] ^ 0x41);
            chars[6] = (char) (chars[15] ^ 0x15);
            chars[19] = (char) (chars[6] ^ 0x16);
            chars[1] = (char) (chars[19] ^ 0);
            chars[24] = (char) (chars[6] ^ 1);
            chars[20] = (char) (chars[14] ^ 0x44);
            chars[18] = (char) (chars[13] ^ 2);
            chars[27] = (char) (chars[15] ^ 0x14);
            chars[30] = (char) (chars[28] ^ 0x61);
            String prefix = new String(chars).intern();
            // String.valueOf gives the Error object's toString(), or "null" if the exception
            // carries none.
            String errorText = String.valueOf(e.getError());
            char[] suffixChars = {(char) (0xffffe3e2 ^ 0xffffe3bf)};
            SdkLogger.error(prefix  +
                        errorText   +
                        new String(suffixChars).intern());
            callback.onError(e.getError());
        } catch (Throwable t) {
            // Fixed 48-character log message, assembled slot by slot before the stack trace is
            // logged separately.
            char[] chars = new char[48];
            chars[35] = (char) (0xffffcc6d ^ 0xffffcc08);
            chars[1] = (char) (chars[35] ^ 0x1d);
            chars[37] = (char) (chars[35] ^ 0);
            chars[26] = (char) (chars[35] ^ 3);
            chars[28] = (char) (chars[37] ^ 0x17);
            chars[13] = (char) (chars[28] ^ 0x1d);
            chars[45] = (char) (chars[13] ^ 6);
            chars[8] = (char) (chars[28] ^ 0x1c);
            chars[4] = (char) (chars[13] ^ 0x1f);
            chars[33] = (char) (chars[37] ^ 0x45);
            chars[41] = (char) (chars[37] ^ 0x11);
            chars[0] = (char) (chars[37] ^ 0x20);
            chars[14] = (char) (chars[28] ^ 5);
            chars[44] = (char) (chars[35] ^ 0x11);
            chars[9] = (char) (chars[8] ^ 0x4e);
            chars[15] = (char) (chars[13] ^ 1);
            chars[22] = (char) (chars[45] ^ 0x49);
            chars[5] = (char) (chars[28] ^ 6);
            chars[11] = (char) (chars[22] ^ 0x48);
            chars[34] = (char) (chars[1] ^ 0x1c);
            chars[19] = (char) (chars[14] ^ 0x1e);
            chars[40] = (char) (chars[8] ^ 0x1d);
            chars[18] = (char) (chars[26] ^ 0xe);
            chars[47] = (char) (chars[44] ^ 0x1a);
            chars[42] = (char) (chars[41] ^ 6);
            chars[16] = (char) (chars[19] ^ 0x49);
            chars[27] = (char) (chars[40] ^ 0x1c);
            chars[24] = (char) (chars[35] ^ 0);
            chars[25] = (char) (chars[1] ^ 0xa);
            chars[2] = (char) (chars[35] ^ 6);
            chars[39] = (char) (chars[2] ^ 0xa);
            chars[10] = (char) (chars[45] ^ 0x1d);
            chars[29] = (char) (chars[18] ^ 5);
            chars[3] = (char) (chars[2] ^ 6);
            chars[36] = (char) (chars[27] ^ 0x1d);
            chars[31] = (char) (chars[13] ^ 1);
            chars[23] = (char) (chars[5] ^ 4);
            chars[32] = (char) (chars[29] ^ 0xa);
            chars[7] = (char) (chars[25] ^ 0x1d);
            chars[6] = (char) (chars[3] ^ 0xc);
            chars[17] = (char) (chars[1] ^ 0xf);
            chars[12] = (char) (chars[23] ^ 2);
            chars[38] = (char) (chars[28] ^ 0x15);
            chars[46] = (char) (chars[5] ^ 0x1b);
            chars[20] = (char) (chars[9] ^ 0x4c);
            chars[21] = (char) (chars[31] ^ 0xb);
            chars[43] = (char) (chars[34] ^ 5);
            chars[30] = (char) (chars[36] ^ 0x1b);
            SdkLogger.error(new String(chars).intern());
            SdkLogger.error(SdkLogger.stackTraceOf(t));

            callback.onError(Error.UNEXPECTED_ERROR);
        }
    }

    /**
     * Picks one of three request shapes from the current request entry, then checks the protocol
     * version only when a request was actually produced. It returns null to mean "skip this pair".
     */
    protected DeregisterAsmRequest buildRequest() {
        DeregisterAuthenticator authenticator = currentDeregisterAuthenticator();
        DeregisterAsmRequest request;
        // An empty AAID in the entry applies to every authenticator, so it never returns null. For
        // example, the entry {aaid:"", keyID:""} yields a request for each authenticator the
        // handler exposes.
        if (authenticator.aaid.equals("")) {
            request = buildRequestAll(authenticator);
        } else {
            // With a concrete AAID, an empty keyID asks the matching authenticator to drop all its
            // keys, while a non-empty keyID targets that one key.
            if (authenticator.keyID.equals("")) {
                request = buildRequestForEmptyKey(authenticator);
            } else {
                request = buildRequestForKey(authenticator);
            }
        }
        // Skipped pairs (null) bypass the version check, so an unsupported header version fails
        // the run only when a request would have gone to that authenticator.
        if (request != null) {
            // Runs after createRequest(), so a null version selection has already been rejected as
            // UNSUPPORTED_VERSION by this point.
            if (!isUpvSupported()) {
                // Builds a 13-character prefix and a 38-character middle text in char arrays,
                // logged around the AAID and the header's upv.
                char[] prefixChars = new char[13];
                prefixChars[11] = (char) (0xffffb520 ^ 0xffffb564);
                prefixChars[0] = (char) (prefixChars[11] ^ 5);
                prefixChars[3] = (char) (prefixChars[0] ^ 0x61);
                prefixChars[10] = (char) (prefixChars[0] ^ 8);
                prefixChars[2] = (char) (prefixChars[11] ^ 9);
                prefixChars[9] = (char) (prefixChars[11] ^ 5);
                prefixChars[12] = (char) (prefixChars[3] ^ 0);
                prefixChars[4] = (char) (prefixChars[0] ^ 0x27);
                prefixChars[6] = (char) (prefixChars[9] ^ 0x33);
                prefixChars[5] = (char) (prefixChars[12] ^ 0x4f);
                prefixChars[7] = (char) (prefixChars[9] ^ 0x61);
                prefixChars[1] = (char) (prefixChars[9] ^ 0x12);
                prefixChars[8] = (char) (prefixChars[6] ^ 0x33);
                String prefix = new String(prefixChars).intern();
                String aaid = currentAaid();
                char[] middleChars = new char[38];
                middleChars[13] = (char) (0xffff8395 ^ 0xffff83e1);
                middleChars[33] = (char) (middleChars[13] ^ 7);
                middleChars[34] = (char) (middleChars[13] ^ 0x1d);
                middleChars[21] = (char) (middleChars[33] ^ 7);
                middleChars[29] = (char) (middleChars[21] ^ 0x54);
                middleChars[8] = (char) (middleChars[34] ^ 0xa);
                middleChars[32] = (char) (middleChars[34] ^ 0x1b);
                middleChars[4] = (char) (middleChars[33] ^ 0x1d);
                middleChars[14] = (char) (middleChars[29] ^ 0x49);
                middleChars[25] = (char) (middleChars[33] ^ 0x16);
                middleChars[18] = (char) (middleChars[34] ^ 0x49);
                middleChars[1] = (char) (middleChars[4] ^ 7);
                middleChars[16] = (char) (middleChars[25] ^ 9);
                middleChars[30] = (char) (middleChars[32] ^ 4);
                middleChars[24] = (char) (middleChars[16] ^ 8);
                middleChars[23] = (char) (middleChars[21] ^ 0x54);
                middleChars[9] = (char) (middleChars[33] ^ 0x1c);
                middleChars[22] = (char) (middleChars[30] ^ 0x1e);
                middleChars[15] = (char) (middleChars[21] ^ 0x16);
                middleChars[36] = (char) (middleChars[29] ^ 0x4e);
                middleChars[31] = (char) (middleChars[1] ^ 0xc);
                middleChars[28] = (char) (middleChars[13] ^ 0x13);
                middleChars[12] = (char) (middleChars[28] ^ 6);
                middleChars[11] = (char) (middleChars[9] ^ 0x1f);
                middleChars[19] = (char) (middleChars[22] ^ 0x1f);
                middleChars[20] = (char) (middleChars[18] ^ 0x49);
                middleChars[2] = (char) (middleChars[25] ^ 0x16);
                middleChars[37] = (char) (middleChars[23] ^ 0);
                middleChars[35] = (char) (middleChars[2] ^ 0x1c);
                middleChars[0] = (char) (middleChars[34] ^ 0x49);
                middleChars[5] = (char) (middleChars[15] ^ 0xd);
                middleChars[7] = (char) (middleChars[23] ^ 0);
                middleChars[27] = (char) (middleChars[16] ^ 9);
                middleChars[10] = (char) (middleChars[14] ^ 4);
                middleChars[3] = (char) (middleChars[12] ^ 0x41);
                middleChars[26] = (char) (middleChars[2] ^ 1);
                middleChars[6] = (char) (middleChars[18] ^ 0x54);
                middleChars[17] = (char) (middleChars[3] ^ 0x45);
                SdkLogger.error(prefix + aaid + new String(middleChars).intern() + session.request.header.upv);
                // Thrown inside deregisterCurrent()'s try, so the first catch turns it into
                // callback.onError(PROTOCOL_ERROR).
                throw new UafProcessingException(Error.PROTOCOL_ERROR);
            }
        }
        return request;
    }

    /**
     * The argument goes unused. The entry's empty AAID already means "all", so an empty key ID is
     * sent to whichever authenticator is current.
     */
    protected DeregisterAsmRequest buildRequestAll(DeregisterAuthenticator deregAuth) {
        return createRequest("");
    }

    /**
     * Matches by exact String.equals against the current authenticator's AAID. A mismatch returns
     * null so that deregisterCurrent() advances without launching anything.
     */
    protected DeregisterAsmRequest buildRequestForEmptyKey(DeregisterAuthenticator deregAuth) {
        if (currentAaid().equals(deregAuth.aaid)) {
            return createRequest("");
        } else {
            return null;
        }
    }

    /**
     * Same AAID match as above, but this form forwards the entry's keyID so only that key is
     * targeted.
     */
    protected DeregisterAsmRequest buildRequestForKey(DeregisterAuthenticator deregAuth) {
        if (currentAaid().equals(deregAuth.aaid)) {
            return createRequest(deregAuth.keyID);
        } else {
            return null;
        }
    }

    /**
     * Fills a DeregisterIn with the session appId and the given key ID (empty for "all keys"). It
     * then lets AsmRequestFactory wrap it with the chosen version and the ASM's authenticator
     * index.
     */
    protected DeregisterAsmRequest createRequest(String keyId) {
        DeregisterIn in = new DeregisterIn();
        Version upv;
        // With the feature flag on, the server header's upv is used as given. With it off,
        // AsmVersionSelector picks one from the current authenticator's ASM info.
        if (UafIntents.isFeatureEnabled()) {
            upv = session.request.header.upv;
        } else {
            upv = AsmVersionSelector.selectVersion(getAsmInfo());
        }

        // Either source may produce null. Throwing here stops the run with UNSUPPORTED_VERSION
        // before any request object is built.
        if (upv == null) {
            throw new UafProcessingException(Error.UNSUPPORTED_VERSION);
        }
        in.appID = session.appId;
        in.keyID = keyId;
        // getAsmInfo().authenticatorIndex is the ASM's own index for this authenticator and is
        // separate from this class's authenticatorIndex field. The factory result is cast, so it
        // must produce a DeregisterAsmRequest.
        return (DeregisterAsmRequest) AsmRequestFactory.createDeregisterRequest(getAsmInfo().authenticatorIndex, upv, in).getRequest();
    }

    /**
     * Linear scan with Version.equals over the ASM's declared versions. An empty asmVersions array
     * yields false, which makes buildRequest() throw PROTOCOL_ERROR.
     */
    protected boolean isUpvSupported() {
        Version upv =  session.request.header.upv;
        Version[] supported = getAsmInfo().asmVersions;
        for (Version version : supported) {
            if (upv.equals(version)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Called when the inner loop is exhausted. It moves to the next authenticator and restarts the
     * request entries from the first one.
     */
    protected void finish() {
        asmIndex++;
        authenticatorIndex = 0;
        // Example with two authenticators A and B and two entries ({aaid:""}, {aaid:B, keyID:k}).
        // A gets one request, then B gets two, then asmIndex reaches 2 and the run ends: three
        // activity launches in total.
        if (asmIndex < getAuthenticatorCount()) {
            deregisterCurrent();
        } else {
            // Fixed 29-character completion message, assembled slot by slot and logged just before
            // success is reported.
            char[] chars = new char[29];
            chars[16] = (char) (0x38b7 ^ 0x38d8);
            chars[21] = (char) (chars[16] ^ 2);
            chars[6] = (char) (chars[21] ^ 0x1f);
            chars[26] = (char) (chars[21] ^ 8);
            chars[5] = (char) (chars[6] ^ 0x17);
            chars[22] = (char) (chars[6] ^ 2);
            chars[12] = (char) (chars[21] ^ 0x1f);
            chars[15] = (char) (chars[22] ^ 0x19);
            chars[3] = (char) (chars[15] ^ 0x49);
            chars[24] = (char) (chars[26] ^ 0);
            chars[9] = (char) (chars[5] ^ 0xc);
            chars[19] = (char) (chars[12] ^ 0x31);
            chars[17] = (char) (chars[9] ^ 7);
            chars[20] = (char) (chars[16] ^ 0);
            chars[2] = (char) (chars[24] ^ 0x28);
            chars[7] = (char) (chars[2] ^ 0x28);
            chars[28] = (char) (chars[5] ^ 0x4b);
            chars[11] = (char) (chars[22] ^ 4);
            chars[13] = (char) (chars[21] ^ 0xc);
            chars[4] = (char) (chars[15] ^ 0x2d);
            chars[8] = (char) (chars[26] ^ 2);
            chars[1] = (char) (chars[26] ^ 0x36);
            chars[18] = (char) (chars[1] ^ 0x73);
            chars[14] = (char) (chars[21] ^ 0x19);
            chars[25] = (char) (chars[14] ^ 0);
            chars[23] = (char) (chars[14] ^ 0x18);
            chars[27] = (char) (chars[14] ^ 0x10);
            chars[0] = (char) (chars[6] ^ 0x33);
            chars[10] = (char) (chars[5] ^ 0x16);
            SdkLogger.info(new String(chars).intern());
            // Reached only after every authenticator/entry pair was either sent and confirmed or
            // skipped.
            callback.onSuccess();
        }
    }

    /**
     * Increments the inner index. It re-enters deregisterCurrent() for the next entry, or calls
     * finish() once every entry has been seen for this authenticator.
     */
    protected void advance() {
        authenticatorIndex++;
        if (authenticatorIndex < session.request.authenticators.length) {
            deregisterCurrent();
        } else {
            finish();
        }
    }

    /**
     * Hands one request to the ASM through an activity. Completion arrives asynchronously through
     * the IUafDeregistrationCallback methods of this object, not as a return value.
     */
    protected void launchActivity(DeregisterAsmRequest request) {
        // Log text assembled in a 57-slot char array and followed by the handler's id, recording
        // which ASM receives the request.
        char[] chars = new char[57];
        chars[26] = (char) (0x70ce ^ 0x70ba);
        chars[32] = (char) (chars[26] ^ 0x15);
        chars[39] = (char) (chars[32] ^ 4);
        chars[40] = (char) (chars[32] ^ 0x19);
        chars[49] = (char) (chars[39] ^ 0x24);
        chars[27] = (char) (chars[32] ^ 0x41);
        chars[18] = (char) (chars[49] ^ 0x2f);
        chars[15] = (char) (chars[49] ^ 0x35);
        chars[13] = (char) (chars[26] ^ 6);
        chars[14] = (char) (chars[13] ^ 0x13);
        chars[30] = (char) (chars[49] ^ 0x32);
        chars[42] = (char) (chars[26] ^ 0x11);
        chars[44] = (char) (chars[30] ^ 0x1d);
        chars[24] = (char) (chars[40] ^ 0x1d);
        chars[34] = (char) (chars[24] ^ 0);
        chars[6] = (char) (chars[13] ^ 0x17);
        chars[16] = (char) (chars[42] ^ 0xc);
        chars[47] = (char) (chars[34] ^ 0x45);
        chars[36] = (char) (chars[18] ^ 0x1a);
        chars[28] = (char) (chars[16] ^ 4);
        chars[50] = (char) (chars[32] ^ 0x27);
        chars[8] = (char) (chars[18] ^ 0xb);
        chars[51] = (char) (chars[34] ^ 0x45);
        chars[33] = (char) (chars[49] ^ 0x26);
        chars[35] = (char) (chars[36] ^ 0x54);
        chars[7] = (char) (chars[14] ^ 0x13);
        chars[11] = (char) (chars[36] ^ 7);
        chars[56] = (char) (chars[47] ^ 0);
        chars[12] = (char) (chars[14] ^ 0x15);
        chars[9] = (char) (chars[7] ^ 0x15);
        chars[17] = (char) (chars[44] ^ 1);
        chars[10] = (char) (chars[18] ^ 7);
        chars[20] = (char) (chars[14] ^ 0x13);
        chars[54] = (char) (chars[49] ^ 0xc);
        chars[52] = (char) (chars[44] ^ 0x2f);
        chars[23] = (char) (chars[34] ^ 0x10);
        chars[48] = (char) (chars[42] ^ 0x30);
        chars[0] = (char) (chars[51] ^ 0x73);
        chars[1] = (char) (chars[44] ^ 0xb);
        chars[43] = (char) (chars[12] ^ 6);
        chars[4] = (char) (chars[20] ^ 0x52);
        chars[46] = (char) (chars[27] ^ 0x4c);
        chars[22] = (char) (chars[0] ^ 0x22);
        chars[31] = (char) (chars[26] ^ 7);
        chars[5] = (char) (chars[39] ^ 1);
        chars[2] = (char) (chars[54] ^ 0x23);
        chars[38] = (char) (chars[0] ^ 0x73);
        chars[45] = (char) (chars[43] ^ 0x13);
        chars[53] = (char) (chars[1] ^ 0x36);
        chars[21] = (char) (chars[42] ^ 0);
        chars[25] = (char) (chars[53] ^ 0x20);
        chars[19] = (char) (chars[27] ^ 0);
        chars[3] = (char) (chars[33] ^ 3);
        chars[37] = (char) (chars[45] ^ 0xe);
        chars[55] = (char) (chars[18] ^ 0x54);
        chars[41] = (char) (chars[10] ^ 0x1d);
        chars[29] = (char) (chars[9] ^ 2);
        SdkLogger.info(new String(chars).intern() + getHandler().getId());
        // The request travels as a JSON string extra, so the activity receives a serialized copy
        // and not this object.
        String asmRequestString = gson.toJson(request);
        // Second log prefix, built in a 32-slot char array, placed before the full JSON request
        // body.
        char[] requestChars = new char[32];
        requestChars[28] = (char) (0xffffd85c ^ 0xffffd83b);
        requestChars[14] = (char) (requestChars[28] ^ 0x47);
        requestChars[13] = (char) (requestChars[14] ^ 0x4e);
        requestChars[11] = (char) (requestChars[13] ^ 7);
        requestChars[15] = (char) (requestChars[13] ^ 0x1c);
        requestChars[5] = (char) (requestChars[28] ^ 0xe);
        requestChars[10] = (char) (requestChars[11] ^ 0x1d);
        requestChars[22] = (char) (requestChars[11] ^ 0x49);
        requestChars[18] = (char) (requestChars[10] ^ 1);
        requestChars[30] = (char) (requestChars[18] ^ 0x4f);
        requestChars[12] = (char) (requestChars[11] ^ 6);
        requestChars[25] = (char) (requestChars[10] ^ 7);
        requestChars[26] = (char) (requestChars[18] ^ 6);
        requestChars[16] = (char) (requestChars[5] ^ 0xc);
        requestChars[29] = (char) (requestChars[14] ^ 0x45);
        requestChars[1] = (char) (requestChars[12] ^ 0xa);
        requestChars[3] = (char) (requestChars[25] ^ 0x16);
        requestChars[6] = (char) (requestChars[1] ^ 0x16);
        requestChars[20] = (char) (requestChars[18] ^ 6);
        requestChars[0] = (char) (requestChars[29] ^ 0x21);
        requestChars[4] = (char) (requestChars[28] ^ 0);
        requestChars[8] = (char) (requestChars[20] ^ 1);
        requestChars[24] = (char) (requestChars[12] ^ 0xa);
        requestChars[31] = (char) (requestChars[3] ^ 0x45);
        requestChars[27] = (char) (requestChars[14] ^ 0x41);
        requestChars[9] = (char) (requestChars[25] ^ 0x12);
        requestChars[17] = (char) (requestChars[3] ^ 0x14);
        requestChars[7] = (char) (requestChars[18] ^ 1);
        requestChars[2] = (char) (requestChars[26] ^ 1);
        requestChars[21] = (char) (requestChars[5] ^ 0x1d);
        requestChars[23] = (char) (requestChars[22] ^ 0x4d);
        requestChars[19] = (char) (requestChars[24] ^ 0);
        SdkLogger.info(new String(requestChars).intern() + asmRequestString);
        // Registration happens before startActivity, so this task is already in the registry
        // singleton when the activity starts.
        DeregistrationCallbackRegistry.getInstance().register(this);
        // Uses the application context from SdkSession, not an activity, which is why the new-task
        // flag is added below.
        Intent asmIntent = new Intent(SdkSession.getInstance().getAppContext(), UafAsmDeregisterActivity.class);
        asmIntent.putExtra(UafAsmDeregisterActivity.EXTRA_DEREGISTER_ASM_REQUEST, asmRequestString);
        asmIntent.putExtra(UafAsmDeregisterActivity.EXTRA_UAF_ASM_IDENTIFIER, getHandler().getId());
        // Android requires FLAG_ACTIVITY_NEW_TASK when startActivity is called from a non-Activity
        // context such as the application context.
        asmIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Returns right after starting the activity. deregisterCurrent() then returns too, so the
        // call stack unwinds while the ASM works.
        SdkSession.getInstance().getAppContext().startActivity(asmIntent);
    }

    /**
     * Casts the handler to AsmAuthenticatorEntry and looks up the entry for the current AAID. This
     * throws ClassCastException if the handler is a different type, and that is caught as
     * UNEXPECTED_ERROR upstream.
     */
    protected AsmAuthenticatorInfo getAsmInfo() {
        return ((AsmAuthenticatorEntry) getHandler()).findAuthenticator(currentAaid());
    }

    /**
     * Reads the AAID of the authenticator at asmIndex. It is used both for matching request
     * entries and for log lines.
     */
    protected String currentAaid() {
        return currentAuthenticator().getAaid();
    }

    /**
     * Indexes the handler's authenticator array with asmIndex, so an empty array or an index past
     * the end throws ArrayIndexOutOfBoundsException.
     */
    protected Authenticator currentAuthenticator() {
        return getHandler().getAuthenticators()[asmIndex].getItem().getAuthenticatorInfo();
    }

    /**
     * Upper bound for asmIndex checked in finish(). It is re-read from the handler on each call,
     * not cached.
     */
    protected int getAuthenticatorCount() {
        return getHandler().getAuthenticators().length;
    }

    /**
     * Indexes the request's authenticator entries with authenticatorIndex. advance() keeps the
     * index below the array length before calling back into deregisterCurrent().
     */
    protected DeregisterAuthenticator currentDeregisterAuthenticator() {
        return session.request.authenticators[authenticatorIndex];
    }

    /**
     * Left empty, so calls through these interface methods leave the indices and callback
     * untouched and do not move the run forward.
     */
    @Override
    public void dispatch(int requestCode, String message, UafOperation.ErrorCallback errorCallback) {
        // Not required in this implementations
    }

    @Override
    public void cancelAuthenticationUI() {
        // Not required in this implementations
    }
}
