/*
 * Drives a registration as a chain of callbacks. register stores the context and
 * selectAuthenticators or the chooser feeds one set into handleAuthenticators, then
 * proceedWithAuthenticator starts one group's client at a time. Each client answers in
 * onAuthenticatorsFound, which stores the result, advances session.groupIndex and either starts
 * the next group or, after the last, builds the response, saves records and reports success. The
 * authDone flag keeps the prepare step from running again once it has succeeded. Failures after
 * grouping go to onError, whose walk notifies groups 0 through groupIndex before the callback
 * fails. Per-flow state lives in session and in the pending, uiCancelled, error and index fields,
 * so one instance serves one flow at a time.
 */
package com.qualevik.fido.client.sdk.reg;

import com.qualevik.fido.client.sdk.attestation.AsyncCallback;
import com.qualevik.fido.client.sdk.attestation.ConfigStore;
import com.qualevik.fido.client.sdk.attestation.ProcessorHub;
import com.qualevik.fido.client.sdk.attestation.SdkRegistry;
import com.qualevik.fido.client.sdk.discovery.AuthenticatorGroup;
import com.qualevik.fido.client.sdk.discovery.UafOperation;
import com.qualevik.fido.client.sdk.discovery.RegistrationContext;
import com.qualevik.fido.client.sdk.discovery.RegistrationOperation;
import com.qualevik.fido.client.sdk.discovery.ResultHolder;
import com.qualevik.fido.client.sdk.discovery.UafClient;
import com.qualevik.fido.client.sdk.core.IChooseAuthenticatorCallback;
import com.qualevik.fido.client.sdk.exception.UafProcessingException;
import com.qualevik.fido.client.sdk.matching.AuthenticatorGroups;
import com.qualevik.fido.client.sdk.model.Authenticator;
import com.qualevik.fido.client.sdk.model.AuthenticatorRegistrationAssertion;
import com.qualevik.fido.client.sdk.model.RegistrationRequest;
import com.qualevik.fido.client.sdk.model.RegistrationResponse;
import com.qualevik.fido.client.sdk.uaf.UafMessageUtils;
import com.qualevik.fido.client.sdk.ui.RegistrationPagedUIAuthenticator;
import com.ixdario.uaf.offlineauth.AuthenticatorRecord;
import com.ixdario.uaf.offlineauth.SdkLogger;
import com.ixdario.uaf.offlineauth.SdkSession;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Runs one registration across groups of authenticators. It chooses or takes an accepted set,
 * groups it and checks ADoS support. It prepares the session once, then registers each group in
 * turn and collects the results. Finally it builds the response, stores local records and reports.
 * Any failure after the groups exist is passed to every group reached so far before the callback
 * hears of it.
 */
class RegistrationSession
    implements RegistrationOperation.RegistrationCallback, IChooseAuthenticatorCallback, RegistrationDispatcher
{
    /**
     * True once the session prepare step has succeeded. It stays true for the rest of the flow.
     */
    private boolean authDone;
    /**
     * Set by onError and read by the walk: processNextAuthenticator sends its code and message to
     * each group, and the final failure callback receives this same object.
     */
    private com.qualevik.fido.client.sdk.core.Error error;
    /**
     * Position of the error walk in processNextAuthenticator. It is only meaningful between
     * onError and the final failure callback.
     */
    private int index;
    /**
     * Set in register and used by every success and failure path in this class to deliver the
     * final outcome of the flow.
     */
    protected RegistrationCallback callback;
    /**
     * True only while a group's startRegistration is in flight.
     */
    private boolean pending;
    /**
     * Per-flow context shared by every step. groups, groupIndex, pendingItems, appId,
     * finalChallenge, chooser and the current message are all read or written through it, and a
     * new register call replaces it.
     */
    protected RegistrationContext session;
    protected Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    /**
     * The accepted authenticator sets left by the policy. selectAuthenticators uses their count to
     * decide whether to ask the chooser, and handleAuthenticators validates a chosen set against
     * them.
     */
    protected AuthenticatorGroups request;
    /**
     * Volatile because a cancel can arrive on a thread other than the one running the flow.
     */
    private volatile boolean uiCancelled;

    /**
     * Does no setup. All state arrives through register, so every other method assumes register
     * has already stored session, callback and request.
     */
    RegistrationSession()
    {
    }

    /**
     * Builds the 43-character array that isAutoSelect turns into its extension key. Every slot is
     * derived by XOR from the first slot, which comes from the argument, so the whole array
     * changes with the argument.
     */
    private char[] createCharBuffer(int i)
    {
        // Each slot is computed from a slot assigned earlier, so the order of these assignments
        // must be kept. All 43 slots are set.
        char[] cs = new char[43];
        // This is the seed slot. The argument is XORed with a fixed constant and narrowed to char,
        // and every later assignment chains back to this value.
        cs[5] = (char) (0xffffdf5a ^ i);
        cs[13] = (char) (cs[5] ^ 0);
        cs[23] = (char) (cs[5] ^ 0x16);
        cs[20] = (char) (cs[23] ^ 0x1b);
        cs[4] = (char) (cs[5] ^ 5);
        cs[36] = (char) (cs[20] ^ 0x1e);
        cs[18] = (char) (cs[5] ^ 0x12);
        cs[39] = (char) (cs[20] ^ 3);
        cs[22] = (char) (cs[39] ^ 0);
        cs[42] = (char) (cs[5] ^ 4);
        cs[10] = (char) (cs[18] ^ 0x17);
        cs[26] = (char) (cs[36] ^ 6);
        cs[28] = (char) (cs[42] ^ 0);
        cs[33] = (char) (cs[42] ^ 4);
        cs[6] = (char) (cs[13] ^ 0xe);
        cs[24] = (char) (cs[13] ^ 0x20);
        cs[17] = (char) (cs[24] ^ 0x38);
        cs[25] = (char) (cs[28] ^ 0x10);
        cs[19] = (char) (cs[23] ^ 0x36);
        cs[32] = (char) (cs[26] ^ 0x17);
        cs[31] = (char) (cs[19] ^ 0x28);
        cs[0] = (char) (cs[18] ^ 0x10);
        cs[16] = (char) (cs[28] ^ 4);
        cs[11] = (char) (cs[20] ^ 7);
        cs[12] = (char) (cs[31] ^ 0x47);
        cs[9] = (char) (cs[23] ^ 4);
        cs[8] = (char) (cs[22] ^ 0x41);
        cs[35] = (char) (cs[0] ^ 0xc);
        cs[7] = (char) (cs[32] ^ 0xd);
        cs[37] = (char) (cs[6] ^ 0x2c);
        cs[3] = (char) (cs[9] ^ 0x5d);
        cs[1] = (char) (cs[20] ^ 3);
        cs[41] = (char) (cs[23] ^ 0x14);
        cs[30] = (char) (cs[28] ^ 0x11);
        cs[29] = (char) (cs[39] ^ 1);
        cs[2] = (char) (cs[26] ^ 0x19);
        cs[34] = (char) (cs[25] ^ 1);
        cs[14] = (char) (cs[30] ^ 0x18);
        cs[40] = (char) (cs[23] ^ 0x1e);
        cs[21] = (char) (cs[13] ^ 0xd);
        cs[15] = (char) (cs[14] ^ 0x1b);
        cs[27] = (char) (cs[5] ^ 9);
        cs[38] = (char) (cs[9] ^ 0x1b);
        // A fresh array is built on each call, so the caller may turn it into a String or change
        // it without affecting later calls.
        return cs;
    }

    /**
     * Reports a rejection by throwing, not by returning a flag, so the caller's catch turns it
     * into the failure callback. Only groups whose client type is ADoS are looked at, and none of
     * them is rejected while adosSupported is true.
     */
    protected void checkAdosCompatibility(RegistrationContext session)
    {
        // The scan stops at the first ADoS group found when the session does not support ADoS.
        // Later groups are not checked.
        for (AuthenticatorGroup group : session.groups)
        {
            // Both parts must hold before anything is thrown. An ADoS group passes when the
            // session supports ADoS, and a group of any other type is never rejected here.
            if (group.getAuthenticatorInfo().getType() == UafClient.ClientType.ADoS && !session.adosSupported)
            {
                // Only the first authenticator of the group is named in the log. A group with no
                // authenticators throws an index exception here, which handleAuthenticators
                // reports as UNEXPECTED_ERROR.
                Authenticator authenticator = group.getAuthenticatorInfo().getAuthenticators()[0].getItem().getAuthenticatorInfo();
                // The log line is put together from three fixed pieces of text built in char
                // tables, with the authenticator's title and AAID between them. These tables
                // affect only the log message.
                char[] cs = new char[43];
                cs[17] = (char) (0xffff9b00 ^ 0xffff9b73);
                cs[13] = (char) (cs[17] ^ 1);
                cs[3] = (char) (cs[13] ^ 0x17);
                cs[29] = (char) (cs[3] ^ 0x11);
                cs[1] = (char) (cs[13] ^ 6);
                cs[18] = (char) (cs[3] ^ 0x11);
                cs[36] = (char) (cs[17] ^ 0x12);
                cs[42] = (char) (cs[13] ^ 0x55);
                cs[34] = (char) (cs[13] ^ 0x1b);
                cs[14] = (char) (cs[18] ^ 0x11);
                cs[4] = (char) (cs[1] ^ 0x19);
                cs[23] = (char) (cs[4] ^ 0x29);
                cs[15] = (char) (cs[34] ^ 0xe);
                cs[8] = (char) (cs[29] ^ 0x10);
                cs[5] = (char) (cs[34] ^ 0x19);
                cs[2] = (char) (cs[42] ^ 0x53);
                cs[16] = (char) (cs[8] ^ 0xd);
                cs[35] = (char) (cs[13] ^ 0x11);
                cs[24] = (char) (cs[17] ^ 0x1c);
                cs[27] = (char) (cs[17] ^ 0x12);
                cs[28] = (char) (cs[29] ^ 1);
                cs[22] = (char) (cs[17] ^ 0x32);
                cs[38] = (char) (cs[13] ^ 0x1d);
                cs[37] = (char) (cs[3] ^ 0x11);
                cs[39] = (char) (cs[17] ^ 1);
                cs[12] = (char) (cs[18] ^ 0x54);
                cs[33] = (char) (cs[34] ^ 0x1d);
                cs[7] = (char) (cs[2] ^ 0x11);
                cs[0] = (char) (cs[14] ^ 0x24);
                cs[41] = (char) (cs[23] ^ 0x64);
                cs[20] = (char) (cs[28] ^ 7);
                cs[9] = (char) (cs[23] ^ 0x64);
                cs[10] = (char) (cs[4] ^ 0x19);
                cs[30] = (char) (cs[1] ^ 0x1c);
                cs[19] = (char) (cs[38] ^ 0xa);
                cs[6] = (char) (cs[1] ^ 0);
                cs[25] = (char) (cs[42] ^ 0x74);
                cs[11] = (char) (cs[35] ^ 0xc);
                cs[40] = (char) (cs[9] ^ 0xc);
                cs[32] = (char) (cs[15] ^ 9);
                cs[21] = (char) (cs[25] ^ 0x73);
                cs[31] = (char) (cs[30] ^ 0xd);
                cs[26] = (char) (cs[33] ^ 0x54);
                String s = new String(cs).intern();
                // String concatenation renders a null title as the text null, so a missing title
                // does not stop the log line or the throw that follows.
                String title = authenticator.getTitle();
                char[] cs1 = new char[9];
                cs1[2] = (char) (0xffffde74 ^ 0xffffde5c);
                cs1[5] = (char) (cs1[2] ^ 0x61);
                cs1[6] = (char) (cs1[5] ^ 0xd);
                cs1[7] = (char) (cs1[5] ^ 0x73);
                cs1[1] = (char) (cs1[7] ^ 0x1a);
                cs1[4] = (char) (cs1[7] ^ 0x7b);
                cs1[0] = (char) (cs1[6] ^ 0x63);
                cs1[3] = (char) (cs1[2] ^ 0x69);
                cs1[8] = (char) (cs1[5] ^ 0x69);
                String s1 = new String(cs1).intern();
                // The AAID is read only for the log. The exception carries the error code alone,
                // with no authenticator detail.
                String aaid = authenticator.getAaid();
                char[] cs2 = new char[53];
                cs2[34] = (char) (0xffffd7cf ^ 0xffffd7ef);
                cs2[6] = (char) (cs2[34] ^ 0x4e);
                cs2[8] = (char) (cs2[6] ^ 0x4e);
                cs2[22] = (char) (cs2[8] ^ 0x44);
                cs2[4] = (char) (cs2[8] ^ 0x53);
                cs2[29] = (char) (cs2[6] ^ 1);
                cs2[21] = (char) (cs2[29] ^ 0xa);
                cs2[5] = (char) (cs2[22] ^ 0xd);
                cs2[47] = (char) (cs2[29] ^ 6);
                cs2[16] = (char) (cs2[4] ^ 1);
                cs2[52] = (char) (cs2[22] ^ 0x4a);
                cs2[30] = (char) (cs2[6] ^ 0);
                cs2[9] = (char) (cs2[5] ^ 0x1d);
                cs2[36] = (char) (cs2[16] ^ 0x34);
                cs2[23] = (char) (cs2[21] ^ 0x45);
                cs2[42] = (char) (cs2[21] ^ 0xe);
                cs2[24] = (char) (cs2[9] ^ 2);
                cs2[7] = (char) (cs2[23] ^ 0x47);
                cs2[11] = (char) (cs2[42] ^ 0xe);
                cs2[12] = (char) (cs2[7] ^ 0x47);
                cs2[38] = (char) (cs2[21] ^ 1);
                cs2[27] = (char) (cs2[23] ^ 0x53);
                cs2[19] = (char) (cs2[11] ^ 4);
                cs2[28] = (char) (cs2[19] ^ 8);
                cs2[0] = (char) (cs2[6] ^ 0x47);
                cs2[50] = (char) (cs2[30] ^ 0xb);
                cs2[15] = (char) (cs2[27] ^ 3);
                cs2[37] = (char) (cs2[5] ^ 0);
                cs2[10] = (char) (cs2[7] ^ 0xf);
                cs2[13] = (char) (cs2[5] ^ 0xd);
                cs2[32] = (char) (cs2[5] ^ 6);
                cs2[31] = (char) (cs2[47] ^ 0x49);
                cs2[2] = (char) (cs2[16] ^ 0x52);
                cs2[40] = (char) (cs2[32] ^ 0x3c);
                cs2[35] = (char) (cs2[24] ^ 0x3f);
                cs2[14] = (char) (cs2[2] ^ 0x45);
                cs2[20] = (char) (cs2[28] ^ 0x1d);
                cs2[48] = (char) (cs2[37] ^ 0x1a);
                cs2[26] = (char) (cs2[21] ^ 0x17);
                cs2[33] = (char) (cs2[32] ^ 9);
                cs2[25] = (char) (cs2[26] ^ 0x17);
                cs2[17] = (char) (cs2[16] ^ 0x17);
                cs2[1] = (char) (cs2[8] ^ 0xc);
                cs2[3] = (char) (cs2[9] ^ 1);
                cs2[18] = (char) (cs2[35] ^ 0x2a);
                cs2[43] = (char) (cs2[34] ^ 0xe);
                cs2[45] = (char) (cs2[21] ^ 0);
                cs2[39] = (char) (cs2[3] ^ 0x1a);
                cs2[46] = (char) (cs2[14] ^ 2);
                cs2[44] = (char) (cs2[33] ^ 0x14);
                cs2[41] = (char) (cs2[46] ^ 3);
                cs2[49] = (char) (cs2[4] ^ 7);
                cs2[51] = (char) (cs2[42] ^ 0x19);
                // The rejection is logged here, before the throw. The catch in
                // handleAuthenticators logs the error code again when it reports the failure.
                SdkLogger.error(s + title + s1 + aaid + new String(cs2).intern());
                // The thrown error keeps ADOS_COMPATIBILITY_ERROR as its code, because
                // handleAuthenticators passes getError() through unchanged.
                throw new UafProcessingException(com.qualevik.fido.client.sdk.core.Error.ADOS_COMPATIBILITY_ERROR);
            }
        }
    }

    /**
     * Reached once every group has reported and prepare has succeeded. An exception thrown here
     * goes to the caller: inside onAuthenticatorsFound that is its catch, which routes it through
     * onError.
     */
    protected void completeRegistration()
    {
        // The response is built before any record is saved. A failure while building therefore
        // leaves no local records behind.
        String s = buildRegistrationResponse();
        // Records are stored before the callback hears of success. If saving throws,
        // onUafRegistrationComplete is never called.
        saveKeyHandles();
        // The full response JSON goes to the debug log before the callback receives it.
        SdkLogger.debug(s);
        // The three fixed debug lines built below only write text to the log. They do not touch
        // the response or the stored records.
        char[] cs = new char[25];
        cs[23] = (char) (0x24bc ^ 0x2496);
        cs[19] = (char) (cs[23] ^ 0);
        cs[16] = (char) (cs[19] ^ 0);
        cs[14] = (char) (cs[16] ^ 0);
        cs[18] = (char) (cs[14] ^ 0);
        cs[15] = (char) (cs[19] ^ 0);
        cs[12] = (char) (cs[16] ^ 0);
        cs[9] = (char) (cs[18] ^ 0);
        cs[11] = (char) (cs[14] ^ 0);
        cs[17] = (char) (cs[11] ^ 0);
        cs[4] = (char) (cs[14] ^ 0);
        cs[8] = (char) (cs[4] ^ 0);
        cs[21] = (char) (cs[15] ^ 0);
        cs[7] = (char) (cs[19] ^ 0);
        cs[20] = (char) (cs[19] ^ 0);
        cs[10] = (char) (cs[9] ^ 0);
        cs[13] = (char) (cs[23] ^ 0);
        cs[24] = (char) (cs[13] ^ 0);
        cs[3] = (char) (cs[14] ^ 0);
        cs[0] = (char) (cs[7] ^ 0);
        cs[22] = (char) (cs[7] ^ 0);
        cs[6] = (char) (cs[15] ^ 0);
        cs[1] = (char) (cs[24] ^ 0);
        cs[2] = (char) (cs[23] ^ 0);
        cs[5] = (char) (cs[14] ^ 0);
        SdkLogger.debug(new String(cs).intern());
        char[] cs1 = new char[25];
        cs1[0] = (char) (0x338b ^ 0x33d8);
        cs1[20] = (char) (cs1[0] ^ 3);
        cs1[3] = (char) (cs1[0] ^ 0x73);
        cs1[9] = (char) (cs1[20] ^ 0x15);
        cs1[1] = (char) (cs1[9] ^ 1);
        cs1[19] = (char) (cs1[9] ^ 8);
        cs1[7] = (char) (cs1[19] ^ 0x6d);
        cs1[22] = (char) (cs1[19] ^ 8);
        cs1[17] = (char) (cs1[7] ^ 0x63);
        cs1[11] = (char) (cs1[0] ^ 0x1a);
        cs1[8] = (char) (cs1[11] ^ 0x1b);
        cs1[4] = (char) (cs1[3] ^ 0x75);
        cs1[2] = (char) (cs1[8] ^ 0x19);
        cs1[16] = (char) (cs1[17] ^ 0x63);
        cs1[21] = (char) (cs1[19] ^ 1);
        cs1[5] = (char) (cs1[3] ^ 0x61);
        cs1[15] = (char) (cs1[17] ^ 0x11);
        cs1[13] = (char) (cs1[0] ^ 7);
        cs1[14] = (char) (cs1[16] ^ 0x65);
        cs1[24] = (char) (cs1[19] ^ 8);
        cs1[10] = (char) (cs1[19] ^ 0xa);
        cs1[12] = (char) (cs1[3] ^ 0x73);
        cs1[18] = (char) (cs1[4] ^ 0x1a);
        cs1[6] = (char) (cs1[0] ^ 0x15);
        cs1[23] = (char) (cs1[22] ^ 0x11);
        SdkLogger.debug(new String(cs1).intern());
        char[] cs2 = new char[25];
        cs2[11] = (char) (0xfffff810 ^ 0xfffff83a);
        cs2[20] = (char) (cs2[11] ^ 0);
        cs2[12] = (char) (cs2[20] ^ 0);
        cs2[10] = (char) (cs2[12] ^ 0);
        cs2[9] = (char) (cs2[10] ^ 0);
        cs2[21] = (char) (cs2[12] ^ 0);
        cs2[0] = (char) (cs2[21] ^ 0);
        cs2[19] = (char) (cs2[11] ^ 0);
        cs2[18] = (char) (cs2[12] ^ 0);
        cs2[15] = (char) (cs2[11] ^ 0);
        cs2[16] = (char) (cs2[20] ^ 0);
        cs2[7] = (char) (cs2[10] ^ 0);
        cs2[13] = (char) (cs2[7] ^ 0);
        cs2[1] = (char) (cs2[10] ^ 0);
        cs2[24] = (char) (cs2[20] ^ 0);
        cs2[2] = (char) (cs2[9] ^ 0);
        cs2[3] = (char) (cs2[9] ^ 0);
        cs2[14] = (char) (cs2[7] ^ 0);
        cs2[4] = (char) (cs2[18] ^ 0);
        cs2[23] = (char) (cs2[4] ^ 0);
        cs2[8] = (char) (cs2[10] ^ 0);
        cs2[22] = (char) (cs2[2] ^ 0);
        cs2[17] = (char) (cs2[11] ^ 0);
        cs2[6] = (char) (cs2[14] ^ 0);
        cs2[5] = (char) (cs2[8] ^ 0);
        SdkLogger.debug(new String(cs2).intern());
        // The same JSON that was built and logged above is handed to the callback.
        callback.onUafRegistrationComplete(s);
    }

    /**
     * Flattens pendingItems into one list of assertions and wraps it in a single response built
     * from the current request. session.finalChallenge becomes its fcParams. Each
     * RegisteredAuthenticator adds its assertion field exactly as stored.
     */
    protected String buildRegistrationResponse()
    {
        char[] cs = new char[36];
        cs[1] = (char) (0xffffc65b ^ 0xffffc629);
        cs[15] = (char) (cs[1] ^ 6);
        cs[6] = (char) (cs[1] ^ 0x52);
        cs[21] = (char) (cs[15] ^ 0x11);
        cs[23] = (char) (cs[21] ^ 0x15);
        cs[27] = (char) (cs[6] ^ 0x45);
        cs[31] = (char) (cs[21] ^ 0x16);
        cs[35] = (char) (cs[6] ^ 0x45);
        cs[20] = (char) (cs[15] ^ 6);
        cs[8] = (char) (cs[35] ^ 0);
        cs[4] = (char) (cs[15] ^ 0);
        cs[0] = (char) (cs[1] ^ 0x31);
        cs[19] = (char) (cs[4] ^ 0x54);
        cs[2] = (char) (cs[23] ^ 0x15);
        cs[14] = (char) (cs[27] ^ 4);
        cs[10] = (char) (cs[4] ^ 0x1d);
        cs[28] = (char) (cs[20] ^ 0x52);
        cs[30] = (char) (cs[20] ^ 0x17);
        cs[11] = (char) (cs[1] ^ 1);
        cs[18] = (char) (cs[23] ^ 0x1e);
        cs[26] = (char) (cs[14] ^ 0x12);
        cs[25] = (char) (cs[20] ^ 0x1c);
        cs[16] = (char) (cs[20] ^ 0x1b);
        cs[32] = (char) (cs[31] ^ 0);
        cs[22] = (char) (cs[19] ^ 0x53);
        cs[13] = (char) (cs[2] ^ 0x17);
        cs[34] = (char) (cs[26] ^ 0x14);
        cs[9] = (char) (cs[31] ^ 0x14);
        cs[17] = (char) (cs[25] ^ 1);
        cs[12] = (char) (cs[13] ^ 6);
        cs[33] = (char) (cs[9] ^ 6);
        cs[5] = (char) (cs[17] ^ 0xa);
        cs[29] = (char) (cs[2] ^ 8);
        cs[3] = (char) (cs[16] ^ 8);
        cs[7] = (char) (cs[17] ^ 0x1d);
        cs[24] = (char) (cs[18] ^ 1);
        SdkLogger.debug(new String(cs).intern());
        List<AuthenticatorRegistrationAssertion> list = new ArrayList<>();
        // pendingItems holds one ResultHolder per group that has reported, in the order
        // onAuthenticatorsFound appended them.
        Iterator<ResultHolder<RegisteredAuthenticator>> iterator = session.pendingItems.iterator();
        while (iterator.hasNext())
        {
            // Assertions are collected in group order, then in the order each group returned them.
            // The response lists them in that same order.
            for (RegisteredAuthenticator registeredAuthenticator : iterator.next().getItems())
            {
                list.add(registeredAuthenticator.assertion);
            }
        }
        // Exactly one RegistrationResponse is built. It is serialised as a one-element JSON array.
        RegistrationResponse[] responses = {RegistrationMessageBuilder.buildResponse(session.getCurrentMessage(), session.finalChallenge, list)};
        // For example, two groups that returned one and two authenticators give a one-element
        // array whose single response lists three assertions.
        return gson.toJson(responses);
    }

    /**
     * Walks pendingItems in the same order as buildRegistrationResponse and saves one record per
     * registered authenticator. Nothing is rolled back, so if one save fails, the records saved
     * before it remain.
     */
    protected void saveKeyHandles()
    {
        Iterator<ResultHolder<RegisteredAuthenticator>> iterator = session.pendingItems.iterator();
        while (iterator.hasNext())
        {
            // The entry of each authenticator must be non-null, because its AAID is read through
            // it. keyId and keyData are passed on as they are.
            for (RegisteredAuthenticator registeredAuthenticator : iterator.next().getItems())
            {
                // There is one record per registered authenticator, all under the same username.
                // The request must be a RegistrationRequest, otherwise the cast throws.
                saveRegistrationRecord(session.appId, registeredAuthenticator.keyId,
                        ((RegistrationRequest) session.getCurrentMessage()).username,
                        registeredAuthenticator.entry.getItem().getAuthenticatorInfo().getAaid(),
                        registeredAuthenticator.keyData);
            }
        }
    }

    /**
     * Writes the record's main values to the debug log, then builds an AuthenticatorRecord and
     * appends it to the SDK configuration. registrationData is stored unchanged as the record's
     * token.
     */
    protected void saveRegistrationRecord(String appId, byte[] keyId, String username, String aaid, String registrationData)
    {
        // The key id is encoded once, and that same string is both logged and stored.
        String encodedKeyId = UafMessageUtils.uafEncodeKeyId(keyId);
        // The four fixed pieces of text built below go between appId, the encoded key id, username
        // and aaid to form one debug line.
        char[] cs = new char[29];
        cs[22] = (char) (0x1e8e ^ 0x1ecf);
        cs[21] = (char) (cs[22] ^ 0x61);
        cs[10] = (char) (cs[22] ^ 0x32);
        cs[13] = (char) (cs[21] ^ 0x52);
        cs[25] = (char) (cs[22] ^ 8);
        cs[11] = (char) (cs[25] ^ 0x3d);
        cs[15] = (char) (cs[21] ^ 0x44);
        cs[16] = (char) (cs[11] ^ 0x54);
        cs[7] = (char) (cs[21] ^ 0x45);
        cs[12] = (char) (cs[15] ^ 1);
        cs[27] = (char) (cs[21] ^ 0x1a);
        cs[0] = (char) (cs[22] ^ 0x12);
        cs[23] = (char) (cs[11] ^ 4);
        cs[26] = (char) (cs[22] ^ 5);
        cs[24] = (char) (cs[0] ^ 0x23);
        cs[5] = (char) (cs[10] ^ 0x53);
        cs[9] = (char) (cs[10] ^ 0x1a);
        cs[3] = (char) (cs[22] ^ 0x33);
        cs[4] = (char) (cs[27] ^ 0x5f);
        cs[17] = (char) (cs[27] ^ 0x51);
        cs[19] = (char) (cs[26] ^ 0x3d);
        cs[18] = (char) (cs[25] ^ 0x2c);
        cs[20] = (char) (cs[24] ^ 0x5e);
        cs[14] = (char) (cs[15] ^ 1);
        cs[8] = (char) (cs[23] ^ 0x17);
        cs[6] = (char) (cs[7] ^ 0x17);
        cs[1] = (char) (cs[15] ^ 0x10);
        cs[2] = (char) (cs[22] ^ 0x2e);
        cs[28] = (char) (cs[17] ^ 0x4b);
        String s5 = new String(cs).intern();
        char[] cs1 = new char[9];
        cs1[7] = (char) (0xffffa064 ^ 0xffffa05e);
        cs1[6] = (char) (cs1[7] ^ 0x7e);
        cs1[3] = (char) (cs1[6] ^ 0x21);
        cs1[0] = (char) (cs1[3] ^ 0x49);
        cs1[8] = (char) (cs1[7] ^ 0x1a);
        cs1[5] = (char) (cs1[6] ^ 0xd);
        cs1[2] = (char) (cs1[5] ^ 2);
        cs1[1] = (char) (cs1[8] ^ 0);
        cs1[4] = (char) (cs1[1] ^ 0x59);
        String s6 = new String(cs1).intern();
        char[] cs2 = new char[12];
        cs2[2] = (char) (0xffff9a9e ^ 0xffff9aeb);
        cs2[9] = (char) (cs2[2] ^ 0x10);
        cs2[0] = (char) (cs2[2] ^ 0x59);
        cs2[3] = (char) (cs2[9] ^ 0x16);
        cs2[11] = (char) (cs2[9] ^ 0x45);
        cs2[4] = (char) (cs2[0] ^ 0x49);
        cs2[7] = (char) (cs2[0] ^ 0x4d);
        cs2[5] = (char) (cs2[4] ^ 0x17);
        cs2[1] = (char) (cs2[0] ^ 0xc);
        cs2[8] = (char) (cs2[4] ^ 8);
        cs2[6] = (char) (cs2[11] ^ 0x4e);
        cs2[10] = (char) (cs2[4] ^ 0x5f);
        String s7 = new String(cs2).intern();
        char[] cs3 = new char[8];
        cs3[1] = (char) (0x5cbf ^ 0x5c9f);
        cs3[7] = (char) (cs3[1] ^ 0);
        cs3[0] = (char) (cs3[1] ^ 0xc);
        cs3[2] = (char) (cs3[1] ^ 0x61);
        cs3[6] = (char) (cs3[7] ^ 0x1a);
        cs3[5] = (char) (cs3[6] ^ 0x7e);
        cs3[3] = (char) (cs3[7] ^ 0x61);
        cs3[4] = (char) (cs3[7] ^ 0x69);
        // Concatenation renders a null argument as the text null, so a missing username or appId
        // still produces a log line.
        SdkLogger.debug(s5 + appId + s6 + encodedKeyId + s7 + username + new String(cs3).intern() + aaid);
        // Store the registration locally for offline authentication
        AuthenticatorRecord record = new AuthenticatorRecord();
        // The record is filled only from this method's arguments and the encoded key id computed
        // above, so the raw keyId bytes are never stored.
        record.setDescription(appId);
        record.setAaid(encodedKeyId);
        record.setVendor(username);
        record.setModel(aaid);
        // The creation time is the local clock at the moment of saving, not the time the
        // authenticator registered.
        record.setRegistrationDate(new Date());
        record.setToken(registrationData);
        // This method does not check for an existing record with the same values before it appends
        // the new one.
        SdkSession.getInstance().getConfig().add(record);
    }

    /**
     * Reports no outcome itself. The flow's result still comes later, through the running client's
     * callbacks or through proceedWithAuthenticator when it sees uiCancelled.
     */
    @Override
    public void cancelAuthenticationUI()
    {
        char[] cs = new char[23];
        cs[5] = (char) (0x6e3b ^ 0x6e57);
        cs[15] = (char) (cs[5] ^ 0x1e);
        cs[12] = (char) (cs[5] ^ 0x1f);
        cs[3] = (char) (cs[12] ^ 0x10);
        cs[17] = (char) (cs[12] ^ 0x10);
        cs[8] = (char) (cs[12] ^ 0x16);
        cs[2] = (char) (cs[12] ^ 0x1d);
        cs[18] = (char) (cs[12] ^ 0x16);
        cs[10] = (char) (cs[5] ^ 0x19);
        cs[11] = (char) (cs[2] ^ 0xb);
        cs[13] = (char) (cs[5] ^ 0x18);
        cs[1] = (char) (cs[13] ^ 0x15);
        cs[14] = (char) (cs[11] ^ 0x45);
        cs[20] = (char) (cs[8] ^ 0x13);
        cs[9] = (char) (cs[13] ^ 5);
        cs[16] = (char) (cs[3] ^ 6);
        cs[19] = (char) (cs[1] ^ 8);
        cs[0] = (char) (cs[2] ^ 0x2d);
        cs[22] = (char) (cs[10] ^ 0x11);
        cs[4] = (char) (cs[12] ^ 0x16);
        cs[21] = (char) (cs[10] ^ 0x10);
        cs[7] = (char) (cs[16] ^ 0x17);
        cs[6] = (char) (cs[19] ^ 0x49);
        SdkLogger.debug(new String(cs).intern());
        // A cancel that arrives before any group exists is dropped, not remembered. It cannot
        // affect a later selection.
        if (session == null || session.groups == null)
            return;
        UafClient uafclient = session.getCurrentGroup().getAuthenticatorInfo();
        // With no client there is nothing to forward the cancel to, and the flag is not set
        // either.
        if (uafclient == null)
            return;
        // While a group's registration is in flight, the cancel goes to that client's UI, and the
        // outcome then comes back through the client's own callbacks. Otherwise the flag is left
        // for proceedWithAuthenticator to act on before it starts the next group.
        if (pending)
        {
            char[] cs1 = new char[36];
            cs1[27] = (char) (0xffffb242 ^ 0xffffb223);
            cs1[1] = (char) (cs1[27] ^ 4);
            cs1[13] = (char) (cs1[27] ^ 8);
            cs1[29] = (char) (cs1[27] ^ 2);
            cs1[4] = (char) (cs1[27] ^ 0x12);
            cs1[21] = (char) (cs1[29] ^ 6);
            cs1[28] = (char) (cs1[21] ^ 0xb);
            cs1[31] = (char) (cs1[21] ^ 9);
            cs1[0] = (char) (cs1[27] ^ 0x33);
            cs1[5] = (char) (cs1[1] ^ 0x11);
            cs1[30] = (char) (cs1[5] ^ 0x11);
            cs1[10] = (char) (cs1[13] ^ 6);
            cs1[14] = (char) (cs1[1] ^ 0xb);
            cs1[17] = (char) (cs1[4] ^ 1);
            cs1[16] = (char) (cs1[13] ^ 0x19);
            cs1[19] = (char) (cs1[27] ^ 6);
            cs1[2] = (char) (cs1[27] ^ 6);
            cs1[12] = (char) (cs1[21] ^ 0x45);
            cs1[25] = (char) (cs1[0] ^ 0x72);
            cs1[23] = (char) (cs1[14] ^ 0x1d);
            cs1[32] = (char) (cs1[28] ^ 0x4e);
            cs1[18] = (char) (cs1[29] ^ 0xc);
            cs1[6] = (char) (cs1[25] ^ 0x52);
            cs1[35] = (char) (cs1[25] ^ 0xe);
            cs1[9] = (char) (cs1[10] ^ 6);
            cs1[15] = (char) (cs1[31] ^ 0x4c);
            cs1[7] = (char) (cs1[2] ^ 6);
            cs1[20] = (char) (cs1[16] ^ 2);
            cs1[11] = (char) (cs1[23] ^ 0x1d);
            cs1[34] = (char) (cs1[11] ^ 0x1a);
            cs1[22] = (char) (cs1[17] ^ 1);
            cs1[26] = (char) (cs1[30] ^ 6);
            cs1[8] = (char) (cs1[18] ^ 0x1b);
            cs1[33] = (char) (cs1[21] ^ 0xc);
            cs1[3] = (char) (cs1[31] ^ 5);
            cs1[24] = (char) (cs1[23] ^ 0x5f);
            SdkLogger.debug(new String(cs1).intern());
            // The cancel is forwarded to the running client. pending stays true until that
            // client's result or error comes back.
            uafclient.cancelAuthenticationUI();
        } else
        {
            char[] cs1 = new char[45];
            cs1[21] = (char) (0x7965 ^ 0x7910);
            cs1[11] = (char) (cs1[21] ^ 0x1a);
            cs1[15] = (char) (cs1[21] ^ 0x1a);
            cs1[6] = (char) (cs1[21] ^ 1);
            cs1[38] = (char) (cs1[21] ^ 0x10);
            cs1[43] = (char) (cs1[11] ^ 0x1b);
            cs1[23] = (char) (cs1[6] ^ 0x11);
            cs1[14] = (char) (cs1[23] ^ 0xb);
            cs1[37] = (char) (cs1[14] ^ 0x1c);
            cs1[34] = (char) (cs1[23] ^ 0);
            cs1[5] = (char) (cs1[11] ^ 1);
            cs1[26] = (char) (cs1[43] ^ 0x18);
            cs1[42] = (char) (cs1[26] ^ 0x1f);
            cs1[10] = (char) (cs1[21] ^ 1);
            cs1[39] = (char) (cs1[34] ^ 0x14);
            cs1[9] = (char) (cs1[21] ^ 0x14);
            cs1[16] = (char) (cs1[43] ^ 0);
            cs1[28] = (char) (cs1[26] ^ 0xb);
            cs1[41] = (char) (cs1[42] ^ 0x16);
            cs1[35] = (char) (cs1[10] ^ 0x18);
            cs1[4] = (char) (cs1[10] ^ 0x11);
            cs1[3] = (char) (cs1[11] ^ 7);
            cs1[30] = (char) (cs1[5] ^ 0xd);
            cs1[20] = (char) (cs1[11] ^ 0x4f);
            cs1[36] = (char) (cs1[41] ^ 0x45);
            cs1[17] = (char) (cs1[36] ^ 0);
            cs1[33] = (char) (cs1[4] ^ 6);
            cs1[27] = (char) (cs1[35] ^ 3);
            cs1[12] = (char) (cs1[26] ^ 0x1e);
            cs1[25] = (char) (cs1[16] ^ 0x54);
            cs1[44] = (char) (cs1[27] ^ 0x41);
            cs1[8] = (char) (cs1[42] ^ 0x10);
            cs1[31] = (char) (cs1[10] ^ 0x15);
            cs1[7] = (char) (cs1[37] ^ 0x1b);
            cs1[24] = (char) (cs1[15] ^ 0x43);
            cs1[0] = (char) (cs1[12] ^ 0x33);
            cs1[29] = (char) (cs1[5] ^ 0x4e);
            cs1[19] = (char) (cs1[30] ^ 0xd);
            cs1[22] = (char) (cs1[3] ^ 0x1b);
            cs1[18] = (char) (cs1[6] ^ 0x1d);
            cs1[40] = (char) (cs1[31] ^ 0x14);
            cs1[2] = (char) (cs1[28] ^ 0x13);
            cs1[1] = (char) (cs1[23] ^ 0x10);
            cs1[13] = (char) (cs1[27] ^ 0x4f);
            cs1[32] = (char) (cs1[44] ^ 0x40);
            SdkLogger.debug(new String(cs1).intern());
            // This is a volatile write, so the thread running the flow sees it on its next read in
            // proceedWithAuthenticator.
            uiCancelled = true;
        }
    }

    /**
     * Each group's client calls this when it has finished registering. The argument i is not read,
     * because session.groupIndex alone decides which group runs next.
     */
    @Override
    public void onAuthenticatorsFound(int i, ResultHolder<RegisteredAuthenticator> resultholder)
    {
        try
        {
            // The group has reported, so a later cancel must no longer be forwarded to its UI.
            pending = false;
            // Results are appended, not stored at an index, so the order of pendingItems follows
            // the order in which groups report.
            session.pendingItems.add(resultholder);
            // currentIndex is advanced before the comparison. With 3 groups, the third result
            // lifts it to 3, which is not below 3, so the flow moves on to completion.
            session.groupIndex++;
            if (session.groupIndex < session.groups.size())
            {
                // The next group is started from inside this callback, so the groups run strictly
                // one after another. Here too the prepare step may run first, if this is the first
                // Embedded or ADoS group.
                proceedWithAuthenticator();
            } else if (!authDone)
            {
                // All groups are done; prepare the session before completing
                SdkRegistry.getExtensionProcessor().prepare(session, new AsyncCallback()
                {
                    // Called by the extension processor when prepare finishes. Success and failure
                    // are told apart only by whether exception is null.
                    @Override
                    public void onComplete(Exception exception)
                    {
                        // A prepare failure after all groups have registered still goes through
                        // onError, so every group is told of it.
                        if (exception != null)
                        {
                            char[] cs = new char[49];
                            cs[37] = (char) (0x1a6 ^ 0x186);
                            cs[19] = (char) (cs[37] ^ 0x49);
                            cs[40] = (char) (cs[37] ^ 0x54);
                            cs[0] = (char) (cs[40] ^ 0x31);
                            cs[4] = (char) (cs[40] ^ 4);
                            cs[22] = (char) (cs[0] ^ 0x65);
                            cs[39] = (char) (cs[19] ^ 0x11);
                            cs[2] = (char) (cs[0] ^ 0x26);
                            cs[9] = (char) (cs[37] ^ 0);
                            cs[17] = (char) (cs[37] ^ 0x57);
                            cs[8] = (char) (cs[9] ^ 0x4e);
                            cs[41] = (char) (cs[17] ^ 0x12);
                            cs[45] = (char) (cs[40] ^ 0x1b);
                            cs[11] = (char) (cs[37] ^ 0x48);
                            cs[46] = (char) (cs[2] ^ 0xd);
                            cs[48] = (char) (cs[4] ^ 0x5e);
                            cs[42] = (char) (cs[19] ^ 7);
                            cs[20] = (char) (cs[9] ^ 0x4c);
                            cs[23] = (char) (cs[41] ^ 2);
                            cs[15] = (char) (cs[11] ^ 6);
                            cs[44] = (char) (cs[37] ^ 0x49);
                            cs[47] = (char) (cs[46] ^ 0x1d);
                            cs[35] = (char) (cs[15] ^ 0x2a);
                            cs[7] = (char) (cs[17] ^ 0x18);
                            cs[3] = (char) (cs[46] ^ 0xb);
                            cs[13] = (char) (cs[0] ^ 0x2a);
                            cs[31] = (char) (cs[48] ^ 0x40);
                            cs[43] = (char) (cs[3] ^ 0x16);
                            cs[6] = (char) (cs[20] ^ 5);
                            cs[33] = (char) (cs[40] ^ 0x54);
                            cs[12] = (char) (cs[4] ^ 2);
                            cs[14] = (char) (cs[6] ^ 0x1e);
                            cs[27] = (char) (cs[13] ^ 0x1d);
                            cs[32] = (char) (cs[40] ^ 0x13);
                            cs[29] = (char) (cs[42] ^ 0x1a);
                            cs[1] = (char) (cs[42] ^ 0x16);
                            cs[18] = (char) (cs[3] ^ 0xd);
                            cs[36] = (char) (cs[9] ^ 0x6b);
                            cs[34] = (char) (cs[39] ^ 0x2b);
                            cs[30] = (char) (cs[18] ^ 1);
                            cs[28] = (char) (cs[14] ^ 0x16);
                            cs[24] = (char) (cs[42] ^ 0xb);
                            cs[21] = (char) (cs[48] ^ 0x4b);
                            cs[38] = (char) (cs[22] ^ 0x45);
                            cs[26] = (char) (cs[1] ^ 0x1d);
                            cs[25] = (char) (cs[24] ^ 0xb);
                            cs[10] = (char) (cs[42] ^ 0x1a);
                            cs[5] = (char) (cs[47] ^ 7);
                            cs[16] = (char) (cs[21] ^ 0x45);
                            SdkLogger.error(new String(cs).intern());
                            SdkLogger.error(SdkLogger.getStackTrace(exception));
                            // groupIndex already equals groups.size() at this point, so the walk
                            // notifies every group and stops at the size bound. With two groups,
                            // it notifies groups 0 and 1, and then the callback fails.
                            RegistrationSession.this.onError(com.qualevik.fido.client.sdk.core.Error.UNEXPECTED_ERROR);
                        } else
                        {
                            // authDone is set before completing, so a later pass through this
                            // method goes straight to completeRegistration without preparing
                            // again.
                            RegistrationSession.this.authDone = true;
                            RegistrationSession.this.completeRegistration();
                        }
                    }
                });
            } else
            {
                // Reached only when prepare already succeeded earlier in the flow, before an
                // Embedded or ADoS group.
                completeRegistration();
            }
        }
        catch (Exception exception)
        {
            char[] cs = new char[59];
            cs[10] = (char) (0x1837 ^ 0x1843);
            cs[22] = (char) (cs[10] ^ 0x54);
            cs[1] = (char) (cs[22] ^ 0x58);
            cs[55] = (char) (cs[1] ^ 0x11);
            cs[21] = (char) (cs[1] ^ 0x1d);
            cs[37] = (char) (cs[10] ^ 0x17);
            cs[31] = (char) (cs[55] ^ 7);
            cs[35] = (char) (cs[55] ^ 6);
            cs[54] = (char) (cs[31] ^ 0x1a);
            cs[19] = (char) (cs[37] ^ 0xa);
            cs[49] = (char) (cs[55] ^ 0);
            cs[24] = (char) (cs[1] ^ 0xc);
            cs[3] = (char) (cs[1] ^ 0x1d);
            cs[40] = (char) (cs[22] ^ 0x50);
            cs[6] = (char) (cs[55] ^ 0);
            cs[13] = (char) (cs[1] ^ 0x17);
            cs[27] = (char) (cs[6] ^ 4);
            cs[30] = (char) (cs[19] ^ 0);
            cs[36] = (char) (cs[37] ^ 0x43);
            cs[48] = (char) (cs[21] ^ 2);
            cs[8] = (char) (cs[35] ^ 1);
            cs[9] = (char) (cs[37] ^ 0x43);
            cs[32] = (char) (cs[10] ^ 0x13);
            cs[16] = (char) (cs[3] ^ 0x45);
            cs[26] = (char) (cs[22] ^ 0x45);
            cs[39] = (char) (cs[10] ^ 0x19);
            cs[56] = (char) (cs[39] ^ 2);
            cs[18] = (char) (cs[31] ^ 6);
            cs[38] = (char) (cs[56] ^ 0);
            cs[17] = (char) (cs[9] ^ 0x57);
            cs[53] = (char) (cs[38] ^ 0xe);
            cs[58] = (char) (cs[38] ^ 0x41);
            cs[4] = (char) (cs[36] ^ 0x50);
            cs[25] = (char) (cs[37] ^ 0x17);
            cs[34] = (char) (cs[4] ^ 4);
            cs[0] = (char) (cs[17] ^ 0x32);
            cs[28] = (char) (cs[37] ^ 0x13);
            cs[41] = (char) (cs[56] ^ 3);
            cs[43] = (char) (cs[56] ^ 0x1b);
            cs[42] = (char) (cs[31] ^ 0xb);
            cs[20] = (char) (cs[43] ^ 0x18);
            cs[14] = (char) (cs[36] ^ 0x57);
            cs[52] = (char) (cs[25] ^ 6);
            cs[45] = (char) (cs[20] ^ 0x4c);
            cs[57] = (char) (cs[16] ^ 0x4e);
            cs[5] = (char) (cs[6] ^ 0x1d);
            cs[46] = (char) (cs[10] ^ 6);
            cs[44] = (char) (cs[35] ^ 0xa);
            cs[12] = (char) (cs[17] ^ 5);
            cs[15] = (char) (cs[24] ^ 0x1a);
            cs[33] = (char) (cs[25] ^ 0x54);
            cs[29] = (char) (cs[26] ^ 0x11);
            cs[11] = (char) (cs[43] ^ 0x1c);
            cs[50] = (char) (cs[6] ^ 0x1a);
            cs[51] = (char) (cs[14] ^ 3);
            cs[47] = (char) (cs[32] ^ 2);
            cs[23] = (char) (cs[10] ^ 0x15);
            cs[2] = (char) (cs[58] ^ 0x4d);
            cs[7] = (char) (cs[35] ^ 0);
            SdkLogger.error(new String(cs).intern());
            SdkLogger.error(SdkLogger.getStackTrace(exception));
            // Exceptions from this method, and from the prepare callback when prepare calls it
            // before returning, end in onError. An exception thrown in a callback that runs later
            // does not reach this catch.
            onError(com.qualevik.fido.client.sdk.core.Error.UNEXPECTED_ERROR);
        }
    }

    /**
     * Only the chooser calls this overload. The exception goes back to that caller, and no
     * callback on this flow is made.
     */
    @Override
    public void onChooseAuthenticatorComplete(Authenticator[][] aauthenticator)
    {
        char[] cs = new char[52];
        cs[17] = (char) (0x33c8 ^ 0x33bb);
        cs[39] = (char) (cs[17] ^ 0x12);
        cs[29] = (char) (cs[39] ^ 0);
        cs[30] = (char) (cs[17] ^ 0x1f);
        cs[15] = (char) (cs[30] ^ 1);
        cs[6] = (char) (cs[29] ^ 0x11);
        cs[4] = (char) (cs[17] ^ 0x53);
        cs[47] = (char) (cs[6] ^ 0x1d);
        cs[5] = (char) (cs[29] ^ 0xe);
        cs[28] = (char) (cs[30] ^ 0xf);
        cs[43] = (char) (cs[5] ^ 0x4f);
        cs[26] = (char) (cs[39] ^ 4);
        cs[13] = (char) (cs[39] ^ 0xf);
        cs[1] = (char) (cs[26] ^ 0xd);
        cs[22] = (char) (cs[43] ^ 0x4c);
        cs[40] = (char) (cs[39] ^ 6);
        cs[38] = (char) (cs[40] ^ 0x17);
        cs[41] = (char) (cs[28] ^ 6);
        cs[46] = (char) (cs[6] ^ 0x50);
        cs[16] = (char) (cs[40] ^ 0x12);
        cs[20] = (char) (cs[17] ^ 0x1c);
        cs[50] = (char) (cs[40] ^ 2);
        cs[7] = (char) (cs[40] ^ 2);
        cs[49] = (char) (cs[43] ^ 0x44);
        cs[24] = (char) (cs[5] ^ 0x4f);
        cs[34] = (char) (cs[20] ^ 0x4f);
        cs[23] = (char) (cs[30] ^ 0x15);
        cs[11] = (char) (cs[41] ^ 0xc);
        cs[42] = (char) (cs[39] ^ 5);
        cs[35] = (char) (cs[26] ^ 0xc);
        cs[2] = (char) (cs[40] ^ 0xe);
        cs[21] = (char) (cs[11] ^ 7);
        cs[3] = (char) (cs[11] ^ 0x1a);
        cs[32] = (char) (cs[41] ^ 0);
        cs[44] = (char) (cs[11] ^ 0x3c);
        cs[27] = (char) (cs[47] ^ 0x4d);
        cs[48] = (char) (cs[32] ^ 0xa);
        cs[14] = (char) (cs[49] ^ 0x44);
        cs[12] = (char) (cs[40] ^ 8);
        cs[36] = (char) (cs[35] ^ 7);
        cs[10] = (char) (cs[1] ^ 0x1c);
        cs[9] = (char) (cs[13] ^ 0xf);
        cs[31] = (char) (cs[42] ^ 8);
        cs[25] = (char) (cs[50] ^ 7);
        cs[37] = (char) (cs[46] ^ 0);
        cs[19] = (char) (cs[34] ^ 0);
        cs[18] = (char) (cs[19] ^ 0x54);
        cs[51] = (char) (cs[30] ^ 0x42);
        cs[8] = (char) (cs[36] ^ 0x1c);
        cs[45] = (char) (cs[26] ^ 0x2c);
        cs[33] = (char) (cs[9] ^ 5);
        cs[0] = (char) (cs[32] ^ 0x31);
        String s = new String(cs).intern();
        // This flow works with one chosen set only. The two-dimensional variant always throws,
        // whatever it is given.
        throw new UnsupportedOperationException(s);
    }

    /**
     * A chooser failure ends the flow directly, without onError, because no group has been formed
     * yet.
     */
    @Override
    public void onChooseAuthenticatorFailed(String s)
    {
        // A null reason is swapped for an empty one before it is logged and placed in the Error.
        if (s == null)
        {
            char[] cs = new char[0];
            s = new String(cs).intern();
        }
        char[] cs = new char[51];
        cs[40] = (char) (0xffffe03a ^ 0xffffe014);
        cs[26] = (char) (cs[40] ^ 0x4f);
        cs[0] = (char) (cs[40] ^ 0x7b);
        cs[37] = (char) (cs[0] ^ 0x3a);
        cs[42] = (char) (cs[0] ^ 0x18);
        cs[17] = (char) (cs[0] ^ 0x36);
        cs[14] = (char) (cs[42] ^ 0x22);
        cs[45] = (char) (cs[14] ^ 0x1c);
        cs[34] = (char) (cs[40] ^ 0x4d);
        cs[13] = (char) (cs[40] ^ 0x5c);
        cs[18] = (char) (cs[37] ^ 7);
        cs[39] = (char) (cs[18] ^ 0x1b);
        cs[48] = (char) (cs[34] ^ 6);
        cs[1] = (char) (cs[48] ^ 0xb);
        cs[44] = (char) (cs[45] ^ 0);
        cs[41] = (char) (cs[18] ^ 0x48);
        cs[8] = (char) (cs[45] ^ 0x16);
        cs[9] = (char) (cs[40] ^ 0x4a);
        cs[46] = (char) (cs[42] ^ 0x2c);
        cs[2] = (char) (cs[34] ^ 6);
        cs[33] = (char) (cs[39] ^ 0x1a);
        cs[25] = (char) (cs[45] ^ 0x53);
        cs[24] = (char) (cs[14] ^ 8);
        cs[35] = (char) (cs[0] ^ 0x34);
        cs[49] = (char) (cs[39] ^ 0x49);
        cs[28] = (char) (cs[26] ^ 0x15);
        cs[5] = (char) (cs[34] ^ 6);
        cs[4] = (char) (cs[45] ^ 3);
        cs[31] = (char) (cs[33] ^ 7);
        cs[47] = (char) (cs[0] ^ 0x32);
        cs[12] = (char) (cs[41] ^ 0x52);
        cs[16] = (char) (cs[41] ^ 0);
        cs[21] = (char) (cs[48] ^ 0x16);
        cs[3] = (char) (cs[39] ^ 0xb);
        cs[22] = (char) (cs[31] ^ 7);
        cs[32] = (char) (cs[41] ^ 0x54);
        cs[10] = (char) (cs[49] ^ 0x1a);
        cs[30] = (char) (cs[0] ^ 0x30);
        cs[23] = (char) (cs[5] ^ 0xb);
        cs[6] = (char) (cs[13] ^ 0x11);
        cs[29] = (char) (cs[10] ^ 0x48);
        cs[27] = (char) (cs[2] ^ 0x10);
        cs[43] = (char) (cs[13] ^ 0x17);
        cs[36] = (char) (cs[30] ^ 0x11);
        cs[38] = (char) (cs[18] ^ 0x1a);
        cs[15] = (char) (cs[5] ^ 0x17);
        cs[19] = (char) (cs[37] ^ 0);
        cs[7] = (char) (cs[24] ^ 0x13);
        cs[20] = (char) (cs[45] ^ 0x1c);
        cs[11] = (char) (cs[43] ^ 0);
        cs[50] = (char) (cs[14] ^ 0x4f);
        // The reason is appended to a fixed prefix in the error log. The same text then becomes
        // the message of the reported Error.
        SdkLogger.error(new String(cs).intern() + s);
        // The chooser's reason is kept as the message, under the UNEXPECTED_ERROR code.
        callback.onUafRegistrationFailed(new com.qualevik.fido.client.sdk.core.Error(com.qualevik.fido.client.sdk.core.Error.UNEXPECTED_ERROR.getCode(), s));
    }

    /**
     * Receives the chooser's result as a single set. Any non-null array, even an empty one, goes
     * on to handleAuthenticators, and the validation there decides whether it is accepted.
     */
    @Override
    public void onChooseAuthenticatorComplete(Authenticator[] aauthenticator)
    {
        // A null selection counts as a user cancel. No group exists yet, so the callback is told
        // directly.
        if (aauthenticator == null)
        {
            char[] cs = new char[38];
            cs[33] = (char) (0xffffa3f0 ^ 0xffffa393);
            cs[8] = (char) (cs[33] ^ 0);
            cs[19] = (char) (cs[33] ^ 6);
            cs[17] = (char) (cs[33] ^ 0x17);
            cs[27] = (char) (cs[33] ^ 0x11);
            cs[22] = (char) (cs[19] ^ 0xc);
            cs[14] = (char) (cs[33] ^ 0x43);
            cs[32] = (char) (cs[14] ^ 0x45);
            cs[1] = (char) (cs[33] ^ 0x10);
            cs[30] = (char) (cs[14] ^ 0x45);
            cs[35] = (char) (cs[14] ^ 0x49);
            cs[18] = (char) (cs[27] ^ 0x1a);
            cs[11] = (char) (cs[33] ^ 0xf);
            cs[31] = (char) (cs[1] ^ 0x1f);
            cs[13] = (char) (cs[1] ^ 0x17);
            cs[26] = (char) (cs[31] ^ 3);
            cs[29] = (char) (cs[13] ^ 0x17);
            cs[3] = (char) (cs[33] ^ 0x11);
            cs[21] = (char) (cs[26] ^ 0x1b);
            cs[20] = (char) (cs[1] ^ 0x1d);
            cs[34] = (char) (cs[31] ^ 0x18);
            cs[24] = (char) (cs[1] ^ 0x12);
            cs[2] = (char) (cs[27] ^ 0x17);
            cs[15] = (char) (cs[29] ^ 0x12);
            cs[5] = (char) (cs[35] ^ 0xa);
            cs[25] = (char) (cs[18] ^ 0x1c);
            cs[16] = (char) (cs[17] ^ 1);
            cs[9] = (char) (cs[33] ^ 6);
            cs[6] = (char) (cs[1] ^ 0x12);
            cs[10] = (char) (cs[24] ^ 0xd);
            cs[7] = (char) (cs[9] ^ 0xb);
            cs[37] = (char) (cs[6] ^ 0xf);
            cs[23] = (char) (cs[25] ^ 0x17);
            cs[0] = (char) (cs[15] ^ 0x34);
            cs[28] = (char) (cs[16] ^ 0x55);
            cs[4] = (char) (cs[13] ^ 0x44);
            cs[12] = (char) (cs[6] ^ 4);
            cs[36] = (char) (cs[19] ^ 0xa);
            SdkLogger.error(new String(cs).intern());
            // USER_CANCELLED is passed on as it is, so the caller can tell a declined choice from
            // other failures by its code.
            callback.onUafRegistrationFailed(com.qualevik.fido.client.sdk.core.Error.USER_CANCELLED);
        } else
        {
            char[] cs = new char[36];
            cs[30] = (char) (0x7806 ^ 0x7868);
            cs[2] = (char) (cs[30] ^ 0xb);
            cs[32] = (char) (cs[2] ^ 0x16);
            cs[25] = (char) (cs[32] ^ 0x10);
            cs[8] = (char) (cs[32] ^ 0x16);
            cs[14] = (char) (cs[25] ^ 2);
            cs[35] = (char) (cs[2] ^ 0x4b);
            cs[15] = (char) (cs[32] ^ 0x1d);
            cs[16] = (char) (cs[14] ^ 0x41);
            cs[33] = (char) (cs[2] ^ 0);
            cs[20] = (char) (cs[25] ^ 0xb);
            cs[23] = (char) (cs[35] ^ 0x5a);
            cs[18] = (char) (cs[33] ^ 0x10);
            cs[9] = (char) (cs[20] ^ 0xb);
            cs[24] = (char) (cs[20] ^ 1);
            cs[21] = (char) (cs[16] ^ 0x45);
            cs[7] = (char) (cs[20] ^ 4);
            cs[26] = (char) (cs[2] ^ 4);
            cs[3] = (char) (cs[7] ^ 0x1e);
            cs[29] = (char) (cs[16] ^ 0x4f);
            cs[19] = (char) (cs[2] ^ 0x11);
            cs[17] = (char) (cs[7] ^ 0xd);
            cs[31] = (char) (cs[8] ^ 0x45);
            cs[5] = (char) (cs[21] ^ 0x16);
            cs[11] = (char) (cs[18] ^ 0x10);
            cs[0] = (char) (cs[5] ^ 0x26);
            cs[13] = (char) (cs[23] ^ 0x54);
            cs[10] = (char) (cs[14] ^ 0x15);
            cs[4] = (char) (cs[0] ^ 0x75);
            cs[34] = (char) (cs[30] ^ 0x1a);
            cs[27] = (char) (cs[18] ^ 1);
            cs[6] = (char) (cs[2] ^ 0);
            cs[28] = (char) (cs[10] ^ 0x1d);
            cs[12] = (char) (cs[35] ^ 0x4a);
            cs[1] = (char) (cs[31] ^ 0x53);
            cs[22] = (char) (cs[30] ^ 0);
            SdkLogger.debug(new String(cs).intern());
            // The chosen set is validated against the accepted sets inside handleAuthenticators
            // before anything is grouped.
            handleAuthenticators(aauthenticator);
        }
    }

    /**
     * Picks the way into handleAuthenticators: with the one accepted set directly, or through
     * session.chooser. The chooser reports back through this object's onChooseAuthenticator
     * methods.
     */
    protected void selectAuthenticators()
    {
        // A single candidate set is used directly unless the configuration asks for the chooser
        if (request.getGroupAuthenticators().length == 1 && !isAutoSelect())
        {
            char[] cs = new char[52];
            cs[35] = (char) (0xfffffc6a ^ 0xfffffc1e);
            cs[37] = (char) (cs[35] ^ 0x11);
            cs[17] = (char) (cs[37] ^ 0x17);
            cs[46] = (char) (cs[17] ^ 0x1c);
            cs[15] = (char) (cs[46] ^ 9);
            cs[16] = (char) (cs[15] ^ 0x47);
            cs[36] = (char) (cs[35] ^ 0x1c);
            cs[14] = (char) (cs[36] ^ 6);
            cs[13] = (char) (cs[37] ^ 0xc);
            cs[49] = (char) (cs[17] ^ 0x17);
            cs[12] = (char) (cs[14] ^ 0x1c);
            cs[23] = (char) (cs[35] ^ 0x11);
            cs[29] = (char) (cs[15] ^ 8);
            cs[34] = (char) (cs[14] ^ 0x1b);
            cs[10] = (char) (cs[37] ^ 0x11);
            cs[0] = (char) (cs[35] ^ 0x24);
            cs[47] = (char) (cs[17] ^ 0x52);
            cs[44] = (char) (cs[12] ^ 0x1b);
            cs[40] = (char) (cs[0] ^ 0x39);
            cs[21] = (char) (cs[47] ^ 0x4c);
            cs[19] = (char) (cs[37] ^ 0x16);
            cs[42] = (char) (cs[37] ^ 4);
            cs[3] = (char) (cs[35] ^ 0x1d);
            cs[41] = (char) (cs[14] ^ 0xd);
            cs[30] = (char) (cs[3] ^ 7);
            cs[4] = (char) (cs[29] ^ 0xc);
            cs[11] = (char) (cs[29] ^ 0xa);
            cs[8] = (char) (cs[46] ^ 7);
            cs[27] = (char) (cs[4] ^ 0xd);
            cs[9] = (char) (cs[16] ^ 0x4c);
            cs[18] = (char) (cs[11] ^ 0);
            cs[45] = (char) (cs[46] ^ 1);
            cs[51] = (char) (cs[49] ^ 0x4b);
            cs[50] = (char) (cs[27] ^ 0x1a);
            cs[20] = (char) (cs[27] ^ 0x1b);
            cs[24] = (char) (cs[8] ^ 0xd);
            cs[1] = (char) (cs[46] ^ 1);
            cs[5] = (char) (cs[46] ^ 0x17);
            cs[31] = (char) (cs[34] ^ 0x10);
            cs[33] = (char) (cs[45] ^ 0xe);
            cs[7] = (char) (cs[14] ^ 8);
            cs[43] = (char) (cs[23] ^ 0x11);
            cs[32] = (char) (cs[49] ^ 0x45);
            cs[26] = (char) (cs[33] ^ 8);
            cs[39] = (char) (cs[3] ^ 0x1d);
            cs[28] = (char) (cs[8] ^ 0x49);
            cs[25] = (char) (cs[14] ^ 0x4e);
            cs[38] = (char) (cs[9] ^ 2);
            cs[22] = (char) (cs[31] ^ 0x11);
            cs[2] = (char) (cs[13] ^ 5);
            cs[6] = (char) (cs[10] ^ 0x54);
            cs[48] = (char) (cs[5] ^ 0xa);
            SdkLogger.debug(new String(cs).intern());
            // The single accepted set still goes through handleAuthenticators, so it is validated
            // like a chooser result.
            handleAuthenticators(request.getGroupAuthenticators()[0]);
        } else
        {
            // This branch also covers zero accepted sets, and a single set when auto-select is on.
            // In both cases the decision is left to the chooser.
            int length = request.getGroupAuthenticators().length;
            char[] cs = new char[53];
            cs[33] = (char) (0x1665 ^ 0x1617);
            cs[36] = (char) (cs[33] ^ 0x11);
            cs[13] = (char) (cs[33] ^ 0);
            cs[37] = (char) (cs[36] ^ 0xb);
            cs[15] = (char) (cs[33] ^ 1);
            cs[31] = (char) (cs[33] ^ 6);
            cs[30] = (char) (cs[13] ^ 0x17);
            cs[49] = (char) (cs[30] ^ 4);
            cs[5] = (char) (cs[13] ^ 0x17);
            cs[38] = (char) (cs[5] ^ 0xa);
            cs[11] = (char) (cs[36] ^ 0x17);
            cs[44] = (char) (cs[13] ^ 0x1d);
            cs[14] = (char) (cs[31] ^ 0x54);
            cs[43] = (char) (cs[5] ^ 0x11);
            cs[42] = (char) (cs[43] ^ 0x54);
            cs[34] = (char) (cs[33] ^ 0x1c);
            cs[48] = (char) (cs[14] ^ 0);
            cs[24] = (char) (cs[49] ^ 0x14);
            cs[9] = (char) (cs[24] ^ 0x16);
            cs[39] = (char) (cs[49] ^ 8);
            cs[4] = (char) (cs[36] ^ 0xb);
            cs[2] = (char) (cs[49] ^ 0x14);
            cs[40] = (char) (cs[48] ^ 0x43);
            cs[12] = (char) (cs[9] ^ 0xc);
            cs[28] = (char) (cs[30] ^ 0x45);
            cs[35] = (char) (cs[24] ^ 0x55);
            cs[52] = (char) (cs[14] ^ 0xe);
            cs[50] = (char) (cs[48] ^ 0x50);
            cs[8] = (char) (cs[4] ^ 1);
            cs[7] = (char) (cs[15] ^ 7);
            cs[47] = (char) (cs[36] ^ 0x33);
            cs[22] = (char) (cs[39] ^ 0xf);
            cs[25] = (char) (cs[48] ^ 0x4e);
            cs[19] = (char) (cs[33] ^ 1);
            cs[17] = (char) (cs[19] ^ 7);
            cs[29] = (char) (cs[13] ^ 0x20);
            cs[23] = (char) (cs[38] ^ 0);
            cs[45] = (char) (cs[2] ^ 0x55);
            cs[21] = (char) (cs[13] ^ 0x52);
            cs[0] = (char) (cs[40] ^ 0x43);
            cs[1] = (char) (cs[39] ^ 8);
            cs[10] = (char) (cs[50] ^ 0x11);
            cs[46] = (char) (cs[44] ^ 0x3d);
            cs[41] = (char) (cs[25] ^ 0xb);
            cs[32] = (char) (cs[33] ^ 7);
            cs[6] = (char) (cs[38] ^ 1);
            cs[27] = (char) (cs[30] ^ 0x4b);
            cs[16] = (char) (cs[24] ^ 0x10);
            cs[3] = (char) (cs[45] ^ 0x54);
            cs[18] = (char) (cs[27] ^ 6);
            cs[20] = (char) (cs[39] ^ 0x40);
            cs[51] = (char) (cs[44] ^ 0x1f);
            cs[26] = (char) (cs[14] ^ 0x44);
            // The number of accepted sets is logged ahead of a fixed text. For example, three sets
            // log the number 3 followed by that text.
            SdkLogger.debug(length + new String(cs).intern());
            // Nothing here waits for the chooser. The flow resumes only when the chooser calls one
            // of the callbacks on this object.
            session.chooser.chooseAuthenticator(request.getGroupAuthenticators(), this);
        }
    }

    /**
     * Reads one client extension value from the ConfigStore that ProcessorHub returns. Both
     * strings passed to getExtensionValue are built from char tables, so the method has no other
     * input.
     */
    protected boolean isAutoSelect()
    {
        ConfigStore configstore = ProcessorHub.getProcessor();
        // Only the low 16 bits of the argument matter, because the first slot is narrowed to char
        // and every other slot is derived from it.
        char[] cs = createCharBuffer(2091929035 - 306474742 + 102);
        String s = new String(cs).intern();
        char[] cs1 = new char[5];
        cs1[0] = (char) (0x3e71 ^ 0x3e17);
        cs1[2] = (char) (cs1[0] ^ 0xa);
        cs1[4] = (char) (cs1[2] ^ 9);
        cs1[3] = (char) (cs1[4] ^ 0x16);
        cs1[1] = (char) (cs1[4] ^ 4);
        // parseBoolean gives true only for "true" in any letter case, and gives false for null and
        // every other value.
        return Boolean.parseBoolean(configstore.getExtensionValue(s, new String(cs1).intern()));
    }

    /**
     * Runs the steps between a chosen set and the first group, in this order: validate, group,
     * reset results, check ADoS, start. Every failure before the first group starts is reported
     * here, directly through the callback.
     */
    protected void handleAuthenticators(Authenticator[] aauthenticator)
    {
        try
        {
            // If validation throws UafProcessingException, the first catch below passes its error
            // on unchanged. Nothing has been grouped at that point.
            UafMessageUtils.validateAuthenticatorSet(aauthenticator, request.getGroupAuthenticators());
            // Groups are built for a non-transaction operation. groupIndex is not reset here, so
            // the flow relies on the context starting at its first group.
            session.groups = AuthenticatorGroup.groupAuthenticators(aauthenticator, AuthenticatorGroup.OperationType.NonTransactionOperation);
            // Results are reset on every selection, so results from an earlier choice are dropped.
            // The size given is only a starting capacity; the list starts empty.
            session.pendingItems = new ArrayList<>(session.groups.size());
            // The ADoS check runs after grouping but before any group starts. A rejection
            // therefore needs no per-group error notification.
            checkAdosCompatibility(session);
            // Starting the first group runs inside this try, so an exception thrown while starting
            // it is caught here and sent straight to the callback, without going through onError.
            proceedWithAuthenticator();
        }
        catch (UafProcessingException uafprocessingexception)
        {
            char[] cs = new char[70];
            cs[26] = (char) (0x29a9 ^ 0x29cc);
            cs[58] = (char) (cs[26] ^ 0xa);
            cs[23] = (char) (cs[58] ^ 0xe);
            cs[66] = (char) (cs[58] ^ 0x1d);
            cs[28] = (char) (cs[58] ^ 0x1f);
            cs[13] = (char) (cs[28] ^ 0x1f);
            cs[59] = (char) (cs[23] ^ 0xf);
            cs[51] = (char) (cs[66] ^ 0x1b);
            cs[50] = (char) (cs[59] ^ 9);
            cs[46] = (char) (cs[59] ^ 0xb);
            cs[52] = (char) (cs[58] ^ 0x1c);
            cs[31] = (char) (cs[66] ^ 0x1c);
            cs[57] = (char) (cs[26] ^ 0xc);
            cs[29] = (char) (cs[52] ^ 7);
            cs[19] = (char) (cs[50] ^ 0xe);
            cs[56] = (char) (cs[29] ^ 0);
            cs[12] = (char) (cs[56] ^ 6);
            cs[27] = (char) (cs[57] ^ 4);
            cs[45] = (char) (cs[66] ^ 1);
            cs[9] = (char) (cs[28] ^ 0x50);
            cs[20] = (char) (cs[13] ^ 3);
            cs[2] = (char) (cs[46] ^ 6);
            cs[25] = (char) (cs[57] ^ 0x1d);
            cs[0] = (char) (cs[57] ^ 0x2c);
            cs[38] = (char) (cs[28] ^ 0x1e);
            cs[43] = (char) (cs[57] ^ 5);
            cs[35] = (char) (cs[27] ^ 2);
            cs[65] = (char) (cs[29] ^ 0x1b);
            cs[67] = (char) (cs[19] ^ 0x53);
            cs[53] = (char) (cs[51] ^ 0x1d);
            cs[44] = (char) (cs[56] ^ 0x1d);
            cs[40] = (char) (cs[13] ^ 0x1b);
            cs[33] = (char) (cs[57] ^ 0x49);
            cs[7] = (char) (cs[13] ^ 0);
            cs[36] = (char) (cs[43] ^ 0x4c);
            cs[47] = (char) (cs[20] ^ 0x4c);
            cs[15] = (char) (cs[27] ^ 3);
            cs[55] = (char) (cs[50] ^ 6);
            cs[60] = (char) (cs[44] ^ 0x47);
            cs[62] = (char) (cs[31] ^ 0x2b);
            cs[11] = (char) (cs[13] ^ 7);
            cs[6] = (char) (cs[27] ^ 4);
            cs[32] = (char) (cs[53] ^ 0x13);
            cs[3] = (char) (cs[51] ^ 0xc);
            cs[4] = (char) (cs[38] ^ 0x1e);
            cs[37] = (char) (cs[60] ^ 0x47);
            cs[30] = (char) (cs[19] ^ 0);
            cs[64] = (char) (cs[60] ^ 0x5c);
            cs[69] = (char) (cs[53] ^ 0x2f);
            cs[54] = (char) (cs[29] ^ 6);
            cs[21] = (char) (cs[2] ^ 6);
            cs[22] = (char) (cs[56] ^ 0x54);
            cs[16] = (char) (cs[35] ^ 0x4f);
            cs[42] = (char) (cs[9] ^ 0x41);
            cs[63] = (char) (cs[55] ^ 0x13);
            cs[18] = (char) (cs[56] ^ 0x1c);
            cs[5] = (char) (cs[43] ^ 0x18);
            cs[39] = (char) (cs[13] ^ 6);
            cs[41] = (char) (cs[65] ^ 6);
            cs[10] = (char) (cs[18] ^ 0x1c);
            cs[49] = (char) (cs[50] ^ 2);
            cs[1] = (char) (cs[56] ^ 0xc);
            cs[8] = (char) (cs[54] ^ 0x1c);
            cs[24] = (char) (cs[69] ^ 0x2f);
            cs[17] = (char) (cs[49] ^ 0x12);
            cs[68] = (char) (cs[38] ^ 0x4e);
            cs[14] = (char) (cs[15] ^ 0x19);
            cs[61] = (char) (cs[59] ^ 0x4e);
            cs[34] = (char) (cs[57] ^ 0x1d);
            cs[48] = (char) (cs[50] ^ 0x15);
            String s = new String(cs).intern();
            // String.valueOf renders the Error through its toString, and a null Error as the text
            // null.
            String s1 = String.valueOf(uafprocessingexception.getError());
            char[] cs1 = {(char) (0xffffa165 ^ 0xffffa138)};
            SdkLogger.error(s + s1 + new String(cs1).intern());
            // Failures here go straight to the callback instead of through onError, since no group
            // has started and nothing needs to be notified.
            callback.onUafRegistrationFailed(uafprocessingexception.getError());
        }
        catch (Exception exception)
        {
            char[] cs = new char[61];
            cs[6] = (char) (0x3085 ^ 0x30ec);
            cs[25] = (char) (cs[6] ^ 0x1d);
            cs[36] = (char) (cs[25] ^ 0x54);
            cs[54] = (char) (cs[25] ^ 6);
            cs[20] = (char) (cs[25] ^ 0x18);
            cs[22] = (char) (cs[54] ^ 0x52);
            cs[3] = (char) (cs[25] ^ 0x11);
            cs[43] = (char) (cs[36] ^ 0x4c);
            cs[51] = (char) (cs[20] ^ 5);
            cs[37] = (char) (cs[6] ^ 0);
            cs[12] = (char) (cs[43] ^ 0x1e);
            cs[57] = (char) (cs[12] ^ 0x1b);
            cs[19] = (char) (cs[37] ^ 0);
            cs[28] = (char) (cs[22] ^ 0x50);
            cs[4] = (char) (cs[57] ^ 0x19);
            cs[8] = (char) (cs[3] ^ 0xb);
            cs[50] = (char) (cs[37] ^ 0xe);
            cs[45] = (char) (cs[51] ^ 0x1a);
            cs[41] = (char) (cs[25] ^ 0x1d);
            cs[39] = (char) (cs[41] ^ 0);
            cs[52] = (char) (cs[12] ^ 1);
            cs[7] = (char) (cs[45] ^ 0x1c);
            cs[31] = (char) (cs[20] ^ 2);
            cs[16] = (char) (cs[7] ^ 0x4f);
            cs[59] = (char) (cs[31] ^ 0);
            cs[26] = (char) (cs[59] ^ 0xb);
            cs[29] = (char) (cs[57] ^ 0x1d);
            cs[9] = (char) (cs[19] ^ 0x49);
            cs[21] = (char) (cs[52] ^ 0x16);
            cs[55] = (char) (cs[45] ^ 0x12);
            cs[2] = (char) (cs[29] ^ 0x17);
            cs[40] = (char) (cs[8] ^ 0x1a);
            cs[1] = (char) (cs[9] ^ 0x58);
            cs[33] = (char) (cs[36] ^ 0);
            cs[46] = (char) (cs[45] ^ 0x16);
            cs[24] = (char) (cs[8] ^ 0x1a);
            cs[10] = (char) (cs[24] ^ 0);
            cs[42] = (char) (cs[40] ^ 0x15);
            cs[35] = (char) (cs[28] ^ 0x1f);
            cs[44] = (char) (cs[55] ^ 8);
            cs[60] = (char) (cs[4] ^ 0x5e);
            cs[58] = (char) (cs[28] ^ 0x1f);
            cs[11] = (char) (cs[19] ^ 1);
            cs[15] = (char) (cs[9] ^ 0x4e);
            cs[30] = (char) (cs[8] ^ 7);
            cs[17] = (char) (cs[45] ^ 4);
            cs[23] = (char) (cs[55] ^ 0);
            cs[32] = (char) (cs[7] ^ 8);
            cs[14] = (char) (cs[60] ^ 0x59);
            cs[48] = (char) (cs[37] ^ 0x1b);
            cs[38] = (char) (cs[30] ^ 7);
            cs[5] = (char) (cs[26] ^ 0x11);
            cs[18] = (char) (cs[59] ^ 6);
            cs[34] = (char) (cs[51] ^ 0x1d);
            cs[47] = (char) (cs[38] ^ 0x4e);
            cs[13] = (char) (cs[30] ^ 6);
            cs[56] = (char) (cs[59] ^ 0x1a);
            cs[0] = (char) (cs[55] ^ 0x24);
            cs[49] = (char) (cs[34] ^ 0x11);
            cs[27] = (char) (cs[49] ^ 8);
            cs[53] = (char) (cs[30] ^ 0x1d);
            SdkLogger.error(new String(cs).intern());
            SdkLogger.error(SdkLogger.getStackTrace(exception));
            // Any other failure, including an empty authenticator list inside a group or a null
            // request, is reported as UNEXPECTED_ERROR.
            callback.onUafRegistrationFailed(com.qualevik.fido.client.sdk.core.Error.UNEXPECTED_ERROR);
        }
    }

    /**
     * Every failure that happens after grouping comes here: from a client, from a failed prepare,
     * from a pending cancel, or from the catch in onAuthenticatorsFound.
     */
    @Override
    public void onError(com.qualevik.fido.client.sdk.core.Error error1)
    {
        // onError resets the walk state. A second onError during a running walk replaces the
        // stored error and restarts from group 0.
        pending = false;
        error = error1;
        index = 0;
        // The walk starts at group 0 even when the failure came from a later group.
        processNextAuthenticator();
    }

    // Passes the failure on to each group processed so far, one at a time
    protected void processNextAuthenticator()
    {
        // Precondition: session.groups is set and index is within it. The walk notifies one group
        // at a time, and the next group starts only from the previous group's callback, so
        // notifications never overlap.
        final AuthenticatorGroup group = session.groups.get(index);
        // Every client is sent the same code and message, taken from the stored error. The
        // anonymous callback moves the walk on to the next group.
        group.getAuthenticatorInfo().dispatch(error.getCode(), error.getMessage(), new UafOperation.ErrorCallback()
        {
            // Called once for each notified group. A null argument skips the log line and only
            // moves the walk on.
            @Override
            public void onError(com.qualevik.fido.client.sdk.core.Error error2)
            {
                // A failed notification is only logged. The walk carries on, so one group's
                // failure does not keep the remaining groups or the final callback from running.
                if (error2 != null)
                {
                    char[] cs = new char[30];
                    cs[23] = (char) (0xda5 ^ 0xdc4);
                    cs[7] = (char) (cs[23] ^ 0x15);
                    cs[9] = (char) (cs[7] ^ 0x54);
                    cs[27] = (char) (cs[7] ^ 0x1a);
                    cs[10] = (char) (cs[27] ^ 0xf);
                    cs[19] = (char) (cs[23] ^ 8);
                    cs[4] = (char) (cs[23] ^ 4);
                    cs[6] = (char) (cs[23] ^ 0x41);
                    cs[8] = (char) (cs[23] ^ 0xe);
                    cs[1] = (char) (cs[19] ^ 8);
                    cs[3] = (char) (cs[6] ^ 0x4c);
                    cs[12] = (char) (cs[19] ^ 6);
                    cs[25] = (char) (cs[7] ^ 0x1d);
                    cs[29] = (char) (cs[19] ^ 0x49);
                    cs[28] = (char) (cs[10] ^ 0x5b);
                    cs[22] = (char) (cs[6] ^ 0x52);
                    cs[13] = (char) (cs[4] ^ 0x17);
                    cs[15] = (char) (cs[12] ^ 0x4f);
                    cs[18] = (char) (cs[19] ^ 0xe);
                    cs[5] = (char) (cs[25] ^ 0xd);
                    cs[11] = (char) (cs[6] ^ 0x42);
                    cs[16] = (char) (cs[12] ^ 0x1d);
                    cs[24] = (char) (cs[6] ^ 0x54);
                    cs[21] = (char) (cs[7] ^ 0);
                    cs[20] = (char) (cs[29] ^ 0x53);
                    cs[0] = (char) (cs[5] ^ 0x22);
                    cs[2] = (char) (cs[12] ^ 6);
                    cs[14] = (char) (cs[23] ^ 0x15);
                    cs[17] = (char) (cs[5] ^ 1);
                    cs[26] = (char) (cs[0] ^ 0x29);
                    String s = new String(cs).intern();
                    // The log line holds the group's toString text, followed by the code and
                    // message that its client returned.
                    String s1 = group.toString();
                    char[] cs1 = new char[17];
                    cs1[14] = (char) (0x7b0 ^ 0x7d5);
                    cs1[15] = (char) (cs1[14] ^ 0x5f);
                    cs1[3] = (char) (cs1[15] ^ 0x52);
                    cs1[13] = (char) (cs1[15] ^ 0x5e);
                    cs1[1] = (char) (cs1[13] ^ 0xd);
                    cs1[6] = (char) (cs1[14] ^ 0x17);
                    cs1[8] = (char) (cs1[6] ^ 0x1d);
                    cs1[4] = (char) (cs1[15] ^ 0x1a);
                    cs1[9] = (char) (cs1[6] ^ 0);
                    cs1[11] = (char) (cs1[9] ^ 0x11);
                    cs1[0] = (char) (cs1[1] ^ 0x1e);
                    cs1[5] = (char) (cs1[3] ^ 0xd);
                    cs1[2] = (char) (cs1[8] ^ 0x1b);
                    cs1[16] = (char) (cs1[14] ^ 0x45);
                    cs1[7] = (char) (cs1[4] ^ 0x52);
                    cs1[12] = (char) (cs1[6] ^ 0x1d);
                    cs1[10] = (char) (cs1[11] ^ 0x43);
                    String s2 = new String(cs1).intern();
                    int code = error2.getCode();
                    char[] cs2 = new char[14];
                    cs2[10] = (char) (0x6267 ^ 0x6200);
                    cs2[6] = (char) (cs2[10] ^ 2);
                    cs2[3] = (char) (cs2[6] ^ 1);
                    cs2[5] = (char) (cs2[3] ^ 9);
                    cs2[2] = (char) (cs2[3] ^ 0xa);
                    cs2[11] = (char) (cs2[3] ^ 1);
                    cs2[8] = (char) (cs2[6] ^ 0x16);
                    cs2[13] = (char) (cs2[6] ^ 0x45);
                    cs2[1] = (char) (cs2[11] ^ 4);
                    cs2[7] = (char) (cs2[11] ^ 0x16);
                    cs2[4] = (char) (cs2[6] ^ 0x45);
                    cs2[9] = (char) (cs2[11] ^ 4);
                    cs2[0] = (char) (cs2[6] ^ 0x45);
                    cs2[12] = (char) (cs2[7] ^ 0x49);
                    SdkLogger.error(s + s1 + s2 + code + new String(cs2).intern() + error2.getMessage());
                }
                // index is advanced whether or not the notification failed.
                RegistrationSession.this.index++;
                // The bound is inclusive, so the group whose registration was in progress is
                // notified as well. For example, with currentIndex 2, groups 0, 1 and 2 each get
                // one notification, and only then does the callback fire.
                if (RegistrationSession.this.index <= RegistrationSession.this.session.groupIndex
                        && RegistrationSession.this.index < RegistrationSession.this.session.groups.size())
                {
                    // The walk recurses only through the client's callback. If dispatch calls back
                    // before it returns, the stack grows by one frame for each group.
                    RegistrationSession.this.processNextAuthenticator();
                } else
                {
                    char[] cs = new char[23];
                    cs[9] = (char) (0xfffff826 ^ 0xfffff80c);
                    cs[12] = (char) (cs[9] ^ 0);
                    cs[0] = (char) (cs[12] ^ 0);
                    cs[20] = (char) (cs[12] ^ 0);
                    cs[4] = (char) (cs[20] ^ 0);
                    cs[11] = (char) (cs[20] ^ 0);
                    cs[16] = (char) (cs[0] ^ 0);
                    cs[8] = (char) (cs[4] ^ 0);
                    cs[21] = (char) (cs[8] ^ 0);
                    cs[10] = (char) (cs[20] ^ 0);
                    cs[17] = (char) (cs[9] ^ 0);
                    cs[2] = (char) (cs[9] ^ 0);
                    cs[18] = (char) (cs[20] ^ 0);
                    cs[15] = (char) (cs[4] ^ 0);
                    cs[22] = (char) (cs[18] ^ 0);
                    cs[14] = (char) (cs[4] ^ 0);
                    cs[5] = (char) (cs[9] ^ 0);
                    cs[6] = (char) (cs[8] ^ 0);
                    cs[1] = (char) (cs[22] ^ 0);
                    cs[13] = (char) (cs[11] ^ 0);
                    cs[7] = (char) (cs[12] ^ 0);
                    cs[19] = (char) (cs[13] ^ 0);
                    cs[3] = (char) (cs[13] ^ 0);
                    SdkLogger.debug(new String(cs).intern());
                    char[] cs1 = new char[23];
                    cs1[15] = (char) (0xfffff518 ^ 0xfffff54a);
                    cs1[4] = (char) (cs1[15] ^ 7);
                    cs1[7] = (char) (cs1[4] ^ 0x75);
                    cs1[18] = (char) (cs1[7] ^ 0x61);
                    cs1[13] = (char) (cs1[4] ^ 1);
                    cs1[10] = (char) (cs1[13] ^ 0x13);
                    cs1[19] = (char) (cs1[10] ^ 0xe);
                    cs1[5] = (char) (cs1[18] ^ 0);
                    cs1[17] = (char) (cs1[18] ^ 7);
                    cs1[12] = (char) (cs1[7] ^ 0x73);
                    cs1[2] = (char) (cs1[17] ^ 0xd);
                    cs1[20] = (char) (cs1[7] ^ 0x6c);
                    cs1[11] = (char) (cs1[20] ^ 5);
                    cs1[14] = (char) (cs1[10] ^ 2);
                    cs1[22] = (char) (cs1[20] ^ 8);
                    cs1[21] = (char) (cs1[2] ^ 0xe);
                    cs1[6] = (char) (cs1[20] ^ 0xa);
                    cs1[16] = (char) (cs1[20] ^ 0x6c);
                    cs1[9] = (char) (cs1[2] ^ 0xe);
                    cs1[0] = (char) (cs1[4] ^ 6);
                    cs1[1] = (char) (cs1[17] ^ 2);
                    cs1[3] = (char) (cs1[14] ^ 0x65);
                    cs1[8] = (char) (cs1[4] ^ 7);
                    SdkLogger.debug(new String(cs1).intern());
                    char[] cs2 = new char[23];
                    cs2[14] = (char) (0xffff9cf0 ^ 0xffff9cda);
                    cs2[16] = (char) (cs2[14] ^ 0);
                    cs2[19] = (char) (cs2[16] ^ 0);
                    cs2[7] = (char) (cs2[19] ^ 0);
                    cs2[5] = (char) (cs2[7] ^ 0);
                    cs2[18] = (char) (cs2[5] ^ 0);
                    cs2[13] = (char) (cs2[7] ^ 0);
                    cs2[6] = (char) (cs2[7] ^ 0);
                    cs2[0] = (char) (cs2[6] ^ 0);
                    cs2[1] = (char) (cs2[18] ^ 0);
                    cs2[15] = (char) (cs2[7] ^ 0);
                    cs2[21] = (char) (cs2[6] ^ 0);
                    cs2[22] = (char) (cs2[5] ^ 0);
                    cs2[12] = (char) (cs2[15] ^ 0);
                    cs2[8] = (char) (cs2[0] ^ 0);
                    cs2[11] = (char) (cs2[14] ^ 0);
                    cs2[17] = (char) (cs2[15] ^ 0);
                    cs2[10] = (char) (cs2[21] ^ 0);
                    cs2[4] = (char) (cs2[13] ^ 0);
                    cs2[20] = (char) (cs2[5] ^ 0);
                    cs2[2] = (char) (cs2[6] ^ 0);
                    cs2[9] = (char) (cs2[10] ^ 0);
                    cs2[3] = (char) (cs2[18] ^ 0);
                    SdkLogger.debug(new String(cs2).intern());
                    // The callback receives the error that started the walk, not any error a group
                    // returned while being notified.
                    RegistrationSession.this.callback.onUafRegistrationFailed(RegistrationSession.this.error);
                }
            }
        });
    }

    /**
     * Starts the group at session.groupIndex. It checks three cases in order: prepare when still
     * needed, then a pending cancel, then the actual registration. Because prepare is checked
     * first, a cancel made while prepare is running takes effect only after prepare has succeeded.
     */
    protected void proceedWithAuthenticator()
    {
        // Only the client type decides whether prepare runs here. Any type other than Embedded or
        // ADoS goes straight to the cancel check and registration.
        UafClient.ClientType clienttype = session.getCurrentGroup().getAuthenticatorInfo().getType();
        // authDone makes the session prepare step succeed at most once per flow. It runs before
        // the first Embedded or ADoS group. If there is no such group, it runs after the last
        // group, in onAuthenticatorsFound.
        if (!authDone && (clienttype == UafClient.ClientType.Embedded || clienttype == UafClient.ClientType.ADoS))
        {
            // Embedded and ADoS clients need the session prepared before registering
            SdkRegistry.getExtensionProcessor().prepare(session, new AsyncCallback()
            {
                @Override
                public void onComplete(Exception exception)
                {
                    // A prepare failure goes through onError. Groups that were already registered
                    // are notified before the callback fails.
                    if (exception != null)
                    {
                        char[] cs = new char[49];
                        cs[39] = (char) (0x5efa ^ 0x5e82);
                        cs[32] = (char) (cs[39] ^ 0x1f);
                        cs[36] = (char) (cs[32] ^ 0x2c);
                        cs[47] = (char) (cs[32] ^ 0x14);
                        cs[16] = (char) (cs[32] ^ 0x47);
                        cs[30] = (char) (cs[32] ^ 0xe);
                        cs[44] = (char) (cs[36] ^ 0x22);
                        cs[15] = (char) (cs[36] ^ 0x25);
                        cs[43] = (char) (cs[47] ^ 0);
                        cs[8] = (char) (cs[39] ^ 0x16);
                        cs[11] = (char) (cs[32] ^ 0xf);
                        cs[29] = (char) (cs[32] ^ 0x13);
                        cs[2] = (char) (cs[11] ^ 0xb);
                        cs[7] = (char) (cs[29] ^ 0x1b);
                        cs[4] = (char) (cs[11] ^ 0x18);
                        cs[19] = (char) (cs[36] ^ 0x22);
                        cs[42] = (char) (cs[8] ^ 0);
                        cs[13] = (char) (cs[7] ^ 0);
                        cs[20] = (char) (cs[19] ^ 5);
                        cs[26] = (char) (cs[36] ^ 0x2e);
                        cs[0] = (char) (cs[39] ^ 0x3d);
                        cs[46] = (char) (cs[44] ^ 7);
                        cs[48] = (char) (cs[11] ^ 0x46);
                        cs[9] = (char) (cs[44] ^ 0x49);
                        cs[45] = (char) (cs[8] ^ 1);
                        cs[14] = (char) (cs[15] ^ 0x19);
                        cs[41] = (char) (cs[47] ^ 0x16);
                        cs[12] = (char) (cs[43] ^ 1);
                        cs[5] = (char) (cs[29] ^ 0);
                        cs[37] = (char) (cs[26] ^ 0x45);
                        cs[38] = (char) (cs[42] ^ 0xb);
                        cs[35] = (char) (cs[39] ^ 0x3c);
                        cs[34] = (char) (cs[0] ^ 0x16);
                        cs[27] = (char) (cs[5] ^ 6);
                        cs[23] = (char) (cs[11] ^ 0xf);
                        cs[33] = (char) (cs[32] ^ 0x47);
                        cs[28] = (char) (cs[44] ^ 8);
                        cs[17] = (char) (cs[41] ^ 0x12);
                        cs[21] = (char) (cs[48] ^ 0x4b);
                        cs[6] = (char) (cs[7] ^ 6);
                        cs[24] = (char) (cs[32] ^ 2);
                        cs[31] = (char) (cs[8] ^ 0);
                        cs[25] = (char) (cs[9] ^ 0x4e);
                        cs[1] = (char) (cs[34] ^ 0x2b);
                        cs[3] = (char) (cs[33] ^ 0x45);
                        cs[22] = (char) (cs[48] ^ 0xe);
                        cs[10] = (char) (cs[48] ^ 0x5a);
                        cs[40] = (char) (cs[47] ^ 7);
                        cs[18] = (char) (cs[12] ^ 0x1a);
                        SdkLogger.error(new String(cs).intern());
                        SdkLogger.error(SdkLogger.getStackTrace(exception));
                        // The walk covers groups 0 through groupIndex, which includes the group
                        // that was about to start. If the first group is Embedded, group 0 is
                        // notified even though it never registered.
                        RegistrationSession.this.onError(com.qualevik.fido.client.sdk.core.Error.UNEXPECTED_ERROR);
                    } else
                    {
                        // The flag must be set before recursing. Otherwise the recursive call
                        // would see authDone false again and prepare a second time without end.
                        RegistrationSession.this.authDone = true;
                        RegistrationSession.this.proceedWithAuthenticator();
                    }
                }
            });
        } else if (uiCancelled)
        {
            char[] cs = new char[51];
            cs[0] = (char) (0x23a0 ^ 0x23f0);
            cs[3] = (char) (cs[0] ^ 0x33);
            cs[8] = (char) (cs[0] ^ 0x20);
            cs[16] = (char) (cs[8] ^ 0x13);
            cs[21] = (char) (cs[16] ^ 0xf);
            cs[1] = (char) (cs[21] ^ 0x1e);
            cs[50] = (char) (cs[1] ^ 0x5c);
            cs[41] = (char) (cs[16] ^ 6);
            cs[38] = (char) (cs[8] ^ 0x50);
            cs[20] = (char) (cs[21] ^ 9);
            cs[2] = (char) (cs[16] ^ 0xc);
            cs[44] = (char) (cs[21] ^ 0xf);
            cs[27] = (char) (cs[20] ^ 0);
            cs[11] = (char) (cs[27] ^ 1);
            cs[39] = (char) (cs[20] ^ 0x10);
            cs[26] = (char) (cs[44] ^ 0x16);
            cs[15] = (char) (cs[44] ^ 0x43);
            cs[9] = (char) (cs[50] ^ 0x4b);
            cs[28] = (char) (cs[16] ^ 0x10);
            cs[36] = (char) (cs[44] ^ 0x11);
            cs[4] = (char) (cs[27] ^ 0);
            cs[31] = (char) (cs[9] ^ 0x45);
            cs[37] = (char) (cs[8] ^ 0x1e);
            cs[33] = (char) (cs[21] ^ 9);
            cs[45] = (char) (cs[11] ^ 5);
            cs[25] = (char) (cs[44] ^ 0x12);
            cs[40] = (char) (cs[9] ^ 0x16);
            cs[13] = (char) (cs[36] ^ 0x1c);
            cs[30] = (char) (cs[33] ^ 0x4b);
            cs[48] = (char) (cs[44] ^ 6);
            cs[34] = (char) (cs[27] ^ 0x11);
            cs[43] = (char) (cs[37] ^ 0x4e);
            cs[17] = (char) (cs[50] ^ 0x4f);
            cs[24] = (char) (cs[41] ^ 0);
            cs[7] = (char) (cs[2] ^ 0x4f);
            cs[23] = (char) (cs[37] ^ 0x1c);
            cs[29] = (char) (cs[1] ^ 6);
            cs[42] = (char) (cs[4] ^ 0x17);
            cs[19] = (char) (cs[25] ^ 0x12);
            cs[49] = (char) (cs[34] ^ 0x18);
            cs[12] = (char) (cs[45] ^ 8);
            cs[6] = (char) (cs[21] ^ 0x1f);
            cs[5] = (char) (cs[17] ^ 0x12);
            cs[10] = (char) (cs[2] ^ 1);
            cs[14] = (char) (cs[7] ^ 0x47);
            cs[22] = (char) (cs[28] ^ 0x53);
            cs[47] = (char) (cs[23] ^ 0x11);
            cs[32] = (char) (cs[41] ^ 0x37);
            cs[18] = (char) (cs[37] ^ 0);
            cs[46] = (char) (cs[39] ^ 0x1b);
            cs[35] = (char) (cs[3] ^ 0x16);
            SdkLogger.debug(new String(cs).intern());
            // A cancel request made while nothing was in flight takes effect only here, when the
            // next group is about to start. It goes through onError, so every group up to
            // currentIndex is notified before the callback gets USER_CANCELLED.
            onError(com.qualevik.fido.client.sdk.core.Error.USER_CANCELLED);
        } else
        {
            // The current group's client registers with this object as its callback. Its result
            // comes back in onAuthenticatorsFound, its failure in onError.
            session.getCurrentGroup().getAuthenticatorInfo().register(session.getCurrentGroup(), session, this);
            // pending is what lets cancelAuthenticationUI forward a cancel to the running client.
            // onAuthenticatorsFound and onError clear it.
            pending = true;
        }
    }

    /**
     * Paged UI requests from a client are ignored. No state changes, and the flow carries on only
     * when the client reports a result or an error.
     */
    @Override
    public void onPagedUiRequired(int i, RegistrationPagedUIAuthenticator registrationpaginguiauthenticator)
    {
    }

    /**
     * The public entry point. A UafProcessingException keeps its error code, while any other
     * Throwable, including one thrown while selection runs on this thread, is reported as
     * UNEXPECTED_ERROR.
     */
    @Override
    public void register(RegistrationContext session, AuthenticatorGroups request, RegistrationCallback callback)
    {
        try
        {
            // The fields are set before selection, because the chooser and group callbacks read
            // them through this object.
            this.session = session;
            this.callback = callback;
            this.request = request;
            selectAuthenticators();
        }
        catch (UafProcessingException uafprocessingexception)
        {
            char[] cs = new char[29];
            cs[13] = (char) (0xffff91de ^ 0xffff91b8);
            cs[18] = (char) (cs[13] ^ 2);
            cs[25] = (char) (cs[18] ^ 0x16);
            cs[6] = (char) (cs[18] ^ 0x16);
            cs[5] = (char) (cs[13] ^ 0x12);
            cs[3] = (char) (cs[25] ^ 0x1b);
            cs[4] = (char) (cs[6] ^ 1);
            cs[15] = (char) (cs[3] ^ 0);
            cs[17] = (char) (cs[6] ^ 0x17);
            cs[11] = (char) (cs[15] ^ 7);
            cs[9] = (char) (cs[5] ^ 0x1d);
            cs[16] = (char) (cs[3] ^ 5);
            cs[24] = (char) (cs[18] ^ 0xb);
            cs[27] = (char) (cs[15] ^ 0x49);
            cs[0] = (char) (cs[11] ^ 0x3c);
            cs[21] = (char) (cs[0] ^ 0x17);
            cs[14] = (char) (cs[3] ^ 8);
            cs[19] = (char) (cs[0] ^ 0x7c);
            cs[20] = (char) (cs[16] ^ 0x4c);
            cs[28] = (char) (cs[15] ^ 0x32);
            cs[1] = (char) (cs[19] ^ 0x4b);
            cs[26] = (char) (cs[6] ^ 0x48);
            cs[23] = (char) (cs[18] ^ 0x16);
            cs[8] = (char) (cs[13] ^ 0x12);
            cs[2] = (char) (cs[18] ^ 3);
            cs[22] = (char) (cs[27] ^ 0x52);
            cs[7] = (char) (cs[13] ^ 7);
            cs[12] = (char) (cs[7] ^ 0x41);
            cs[10] = (char) (cs[5] ^ 0x1b);
            String s = new String(cs).intern();
            String s1 = String.valueOf(uafprocessingexception.getError());
            char[] cs1 = {(char) (0x510c ^ 0x5151)};
            SdkLogger.error(s + s1 + new String(cs1).intern());
            // This uses the callback parameter, which is the same object just stored in the field.
            callback.onUafRegistrationFailed(uafprocessingexception.getError());
        }
        catch (Throwable throwable)
        {
            char[] cs = new char[36];
            cs[26] = (char) (0x5201 ^ 0x5266);
            cs[0] = (char) (cs[26] ^ 0x22);
            cs[32] = (char) (cs[0] ^ 0x31);
            cs[3] = (char) (cs[26] ^ 2);
            cs[6] = (char) (cs[0] ^ 0x2c);
            cs[22] = (char) (cs[3] ^ 2);
            cs[24] = (char) (cs[26] ^ 0x15);
            cs[27] = (char) (cs[26] ^ 0xe);
            cs[16] = (char) (cs[32] ^ 0x54);
            cs[10] = (char) (cs[0] ^ 0x31);
            cs[28] = (char) (cs[26] ^ 0x14);
            cs[1] = (char) (cs[3] ^ 0x1d);
            cs[31] = (char) (cs[32] ^ 0x15);
            cs[21] = (char) (cs[28] ^ 0x1d);
            cs[33] = (char) (cs[28] ^ 0x1a);
            cs[18] = (char) (cs[10] ^ 1);
            cs[35] = (char) (cs[24] ^ 0x1c);
            cs[23] = (char) (cs[27] ^ 0x49);
            cs[13] = (char) (cs[28] ^ 0x1c);
            cs[20] = (char) (cs[31] ^ 8);
            cs[5] = (char) (cs[27] ^ 0x1d);
            cs[25] = (char) (cs[16] ^ 0x45);
            cs[12] = (char) (cs[13] ^ 0x1d);
            cs[19] = (char) (cs[12] ^ 0);
            cs[34] = (char) (cs[19] ^ 0x1d);
            cs[11] = (char) (cs[0] ^ 0x2d);
            cs[14] = (char) (cs[10] ^ 3);
            cs[9] = (char) (cs[24] ^ 0x52);
            cs[2] = (char) (cs[9] ^ 0x43);
            cs[30] = (char) (cs[26] ^ 0x15);
            cs[15] = (char) (cs[2] ^ 0xd);
            cs[29] = (char) (cs[16] ^ 0x54);
            cs[4] = (char) (cs[13] ^ 0x1f);
            cs[7] = (char) (cs[19] ^ 0x1d);
            cs[17] = (char) (cs[9] ^ 0x44);
            cs[8] = (char) (cs[20] ^ 7);
            SdkLogger.error(new String(cs).intern());
            SdkLogger.error(SdkLogger.getStackTrace(throwable));
            // Because the catch is on Throwable, Error subclasses that escape the Exception catch
            // in handleAuthenticators also end here.
            callback.onUafRegistrationFailed(com.qualevik.fido.client.sdk.core.Error.UNEXPECTED_ERROR);
        }
    }
}
