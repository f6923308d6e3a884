/*
 * Runs a UAF registration over one or more authenticator sets picked by a chooser. After the
 * chooser answers, startRegistration checks the sets and runs the extension processor's
 * asynchronous prepare step; initOperations then builds one RegistrationContext per set and starts
 * it. Each operation registers its groups one after another through onAuthenticatorsFound, and the
 * first operation to finish all its groups calls completeRegistration, whose response and key
 * records come from that operation's pending results. Errors go through onError, which sends the
 * error to the first group of every operation in turn and then fails the registration. The
 * volatile finished flag and filledCount counter are shared by these asynchronous callbacks.
 */
package com.qualevik.fido.client.sdk.reg;

import com.qualevik.fido.client.sdk.attestation.AsyncCallback;
import com.qualevik.fido.client.sdk.attestation.SdkRegistry;
import com.qualevik.fido.client.sdk.core.Error;
import com.qualevik.fido.client.sdk.discovery.AuthenticatorGroup;
import com.qualevik.fido.client.sdk.discovery.RegistrationContext;
import com.qualevik.fido.client.sdk.discovery.ResultHolder;
import com.qualevik.fido.client.sdk.discovery.UafOperation;
import com.qualevik.fido.client.sdk.exception.UafProcessingException;
import com.qualevik.fido.client.sdk.model.Authenticator;
import com.qualevik.fido.client.sdk.model.AuthenticatorRegistrationAssertion;
import com.qualevik.fido.client.sdk.model.RegistrationRequest;
import com.qualevik.fido.client.sdk.model.RegistrationResponse;
import com.qualevik.fido.client.sdk.uaf.UafMessageUtils;
import com.qualevik.fido.client.sdk.ui.PagedUIAuthenticator;
import com.qualevik.fido.client.sdk.ui.PagedUIAuthenticators;
import com.qualevik.fido.client.sdk.ui.RegistrationPagedUIAuthenticator;
import com.ixdario.uaf.offlineauth.AuthenticatorChecks;
import com.ixdario.uaf.offlineauth.SdkLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends RegistrationSession and uses its request, session, callback and gson, along with
 * completeRegistration and saveRegistrationRecord. It supplies the chooser, paged UI, result and
 * error callbacks that drive one registration.
 */
class RegistrationProcess extends RegistrationSession {

    /**
     * One context per authenticator set, at the same index as in authenticatorSets. initOperations
     * rebuilds it on every run, and it is null until the first run.
     */
    private RegistrationContext[] operations;
    /**
     * The sets taken from the chooser or the request. Its length fixes how many operations run,
     * how many paged UI authenticators are collected and how many operations the error walk
     * visits.
     */
    private Authenticator[][] authenticatorSets;
    /**
     * Slots filled by onPagedUiRequired at the index each operation reports. The chooser gets the
     * whole array at once, as soon as one slot per set has been counted.
     */
    private RegistrationPagedUIAuthenticator[] pagedAuthenticators;
    /**
     * Count of paged UI slots filled so far, reset to zero in initOperations. Once it equals the
     * number of sets, later paged UI requests are passed on one at a time.
     */
    private volatile int filledCount;
    /**
     * Set when an operation completes, when an error other than a user cancellation arrives, or
     * when initOperations fails. While it is true, onAuthenticatorsFound and onError do nothing.
     * initOperations clears it at the start of each run.
     */
    private volatile boolean finished;
    /**
     * The error last passed to onError. processNextAuthenticator sends it to each operation and
     * finally reports it to the callback.
     */
    private Error lastError;
    /**
     * Position of processNextAuthenticator's walk over operations. onError resets it to 0 before
     * each walk.
     */
    private int operationIndex;
    /**
     * Index of the operation that last reported a result in onAuthenticatorsFound.
     * currentOperation, buildRegistrationResponse and saveKeyHandles all read the operation at
     * this index.
     */
    private int currentIndex;

    @Override
    public void cancelAuthenticationUI() {
        // Only notifies the callback. Running operations, the finished flag and the counters are
        // left as they are.
        callback.onCancel();
    }

    /**
     * Handles a chooser answer given as a flat array. Only a null answer leads anywhere: it falls
     * back to the request's own groups.
     */
    @Override
    public void onChooseAuthenticatorComplete(Authenticator[] authenticators) {
        // With a null answer, registration goes ahead with every group the request offers.
        // Validation is off because these sets are the request's own groups.
        if (authenticators == null) {
            this.startRegistration(this.request.getGroupAuthenticators(), false);
            return;
        }
        // Any non-null flat array is rejected. A message is assembled from a character array and
        // thrown as IllegalArgumentException, so registration starts only from the null case or
        // from the two-dimensional overload.
        char[] cs = new char[99];
        cs[88] = (char) (0xffff8c3c ^ 0xffff8c55);
        cs[85] = (char) (cs[88] ^ 0xc);
        cs[21] = (char) (cs[85] ^ 0);
        cs[29] = (char) (cs[21] ^ 0xd);
        cs[76] = (char) (cs[88] ^ 5);
        cs[7] = (char) (cs[29] ^ 0x1a);
        cs[67] = (char) (cs[21] ^ 6);
        cs[69] = (char) (cs[67] ^ 0x17);
        cs[28] = (char) (cs[85] ^ 0x11);
        cs[92] = (char) (cs[76] ^ 3);
        cs[13] = (char) (cs[76] ^ 4);
        cs[18] = (char) (cs[67] ^ 0xc);
        cs[98] = (char) (cs[18] ^ 0x46);
        cs[3] = (char) (cs[69] ^ 6);
        cs[84] = (char) (cs[76] ^ 4);
        cs[81] = (char) (cs[98] ^ 0x68);
        cs[44] = (char) (cs[85] ^ 0x49);
        cs[52] = (char) (cs[67] ^ 0xd);
        cs[9] = (char) (cs[44] ^ 0x4f);
        cs[5] = (char) (cs[69] ^ 7);
        cs[17] = (char) (cs[81] ^ 0x29);
        cs[91] = (char) (cs[17] ^ 0x1c);
        cs[20] = (char) (cs[76] ^ 0xf);
        cs[60] = (char) (cs[67] ^ 0x16);
        cs[61] = (char) (cs[29] ^ 0x1c);
        cs[64] = (char) (cs[81] ^ 0x2f);
        cs[19] = (char) (cs[85] ^ 0xc);
        cs[80] = (char) (cs[91] ^ 0x5c);
        cs[57] = (char) (cs[44] ^ 0x5f);
        cs[16] = (char) (cs[80] ^ 0x4b);
        cs[45] = (char) (cs[81] ^ 0x61);
        cs[78] = (char) (cs[76] ^ 0x18);
        cs[68] = (char) (cs[84] ^ 9);
        cs[31] = (char) (cs[5] ^ 0x1d);
        cs[95] = (char) (cs[17] ^ 0x35);
        cs[72] = (char) (cs[31] ^ 0x2d);
        cs[56] = (char) (cs[81] ^ 0x2e);
        cs[41] = (char) (cs[45] ^ 0x45);
        cs[15] = (char) (cs[16] ^ 0x43);
        cs[46] = (char) (cs[21] ^ 6);
        cs[25] = (char) (cs[91] ^ 0x54);
        cs[71] = (char) (cs[20] ^ 0x11);
        cs[79] = (char) (cs[72] ^ 0x26);
        cs[10] = (char) (cs[79] ^ 0x11);
        cs[87] = (char) (cs[91] ^ 0);
        cs[58] = (char) (cs[5] ^ 0x16);
        cs[70] = (char) (cs[92] ^ 0);
        cs[34] = (char) (cs[81] ^ 0x22);
        cs[4] = (char) (cs[78] ^ 0x11);
        cs[65] = (char) (cs[16] ^ 0x17);
        cs[50] = (char) (cs[56] ^ 0x4f);
        cs[48] = (char) (cs[45] ^ 0x4c);
        cs[35] = (char) (cs[9] ^ 2);
        cs[82] = (char) (cs[9] ^ 0x16);
        cs[83] = (char) (cs[57] ^ 7);
        cs[86] = (char) (cs[4] ^ 0xb);
        cs[33] = (char) (cs[5] ^ 0x1a);
        cs[39] = (char) (cs[9] ^ 0x43);
        cs[12] = (char) (cs[67] ^ 0x17);
        cs[47] = (char) (cs[21] ^ 4);
        cs[37] = (char) (cs[95] ^ 0x32);
        cs[22] = (char) (cs[4] ^ 0x45);
        cs[53] = (char) (cs[81] ^ 2);
        cs[6] = (char) (cs[15] ^ 0x54);
        cs[55] = (char) (cs[35] ^ 0xe);
        cs[94] = (char) (cs[68] ^ 0x3a);
        cs[24] = (char) (cs[25] ^ 0x46);
        cs[2] = (char) (cs[85] ^ 0x45);
        cs[63] = (char) (cs[80] ^ 0x4d);
        cs[0] = (char) (cs[17] ^ 0x3c);
        cs[11] = (char) (cs[3] ^ 0x52);
        cs[14] = (char) (cs[52] ^ 0xb);
        cs[43] = (char) (cs[7] ^ 1);
        cs[62] = (char) (cs[13] ^ 0);
        cs[89] = (char) (cs[56] ^ 0xc);
        cs[8] = (char) (cs[43] ^ 0x1a);
        cs[49] = (char) (cs[76] ^ 0);
        cs[36] = (char) (cs[24] ^ 0x12);
        cs[59] = (char) (cs[24] ^ 0x27);
        cs[90] = (char) (cs[11] ^ 0x41);
        cs[1] = (char) (cs[34] ^ 0xc);
        cs[30] = (char) (cs[86] ^ 0xb);
        cs[75] = (char) (cs[29] ^ 0x18);
        cs[32] = (char) (cs[37] ^ 0x1b);
        cs[54] = (char) (cs[65] ^ 0x1c);
        cs[66] = (char) (cs[28] ^ 0x1d);
        cs[23] = (char) (cs[64] ^ 1);
        cs[96] = (char) (cs[53] ^ 0x18);
        cs[77] = (char) (cs[67] ^ 6);
        cs[38] = (char) (cs[79] ^ 0x17);
        cs[51] = (char) (cs[6] ^ 0x1b);
        cs[74] = (char) (cs[21] ^ 8);
        cs[73] = (char) (cs[91] ^ 0x1b);
        cs[42] = (char) (cs[83] ^ 0);
        cs[40] = (char) (cs[80] ^ 0x5b);
        cs[93] = (char) (cs[90] ^ 0x13);
        cs[26] = (char) (cs[86] ^ 0xf);
        cs[27] = (char) (cs[16] ^ 0x16);
        cs[97] = (char) (cs[38] ^ 0x2f);
        String s = new String(cs).intern();
        throw new IllegalArgumentException(s);
    }

    /**
     * Sets picked through the two-dimensional path always go through validation before use.
     */
    @Override
    public void onChooseAuthenticatorComplete(Authenticator[][] authenticators) {
        // The chosen sets are checked against the request's group authenticators inside
        // startRegistration.
        this.startRegistration(authenticators, true);
    }

    /**
     * validate is true only for sets picked by the chooser; the null-answer path passes the
     * request's own sets unchecked. All failures end in callback.onUafRegistrationFailed instead
     * of being thrown to the caller.
     */
    protected void startRegistration(Authenticator[][] authenticators, boolean validate) {
        try {
            if (validate) {
                // validateAuthenticatorSets runs synchronously, so a UafProcessingException it
                // throws lands in the first catch below. The registration then fails with the
                // exception's own error.
                UafMessageUtils.validateAuthenticatorSets(authenticators, this.request.getGroupAuthenticators());
            }
            // Stored before prepare because initOperations, which runs later from the prepare
            // callback, reads the sets from this field.
            this.authenticatorSets = authenticators;
            // prepare completes through the callback. Operations are built only in onComplete
            // after a successful prepare, so no authenticator is started if extension preparation
            // fails. Exceptions thrown inside onComplete are not caught by the try around this
            // call; initOperations handles its own.
            SdkRegistry.getExtensionProcessor().prepare(this.session, new AsyncCallback() {

                @Override
                public void onComplete(Exception exception) {
                    // A failed prepare is logged with its stack trace and reported as
                    // UNEXPECTED_ERROR rather than with any error carried by the exception.
                    if (exception != null) {
                        char[] cs = new char[49];
                        cs[23] = (char) (0xda ^ 0xbd);
                        cs[48] = (char) (cs[23] ^ 0x49);
                        cs[4] = (char) (cs[23] ^ 0x17);
                        cs[15] = (char) (cs[48] ^ 0x40);
                        cs[38] = (char) (cs[48] ^ 0x4b);
                        cs[6] = (char) (cs[15] ^ 7);
                        cs[11] = (char) (cs[4] ^ 0x18);
                        cs[29] = (char) (cs[15] ^ 0x1a);
                        cs[13] = (char) (cs[11] ^ 7);
                        cs[30] = (char) (cs[38] ^ 0xc);
                        cs[37] = (char) (cs[6] ^ 0x49);
                        cs[2] = (char) (cs[30] ^ 0xa);
                        cs[40] = (char) (cs[30] ^ 0x1d);
                        cs[34] = (char) (cs[2] ^ 0x30);
                        cs[8] = (char) (cs[30] ^ 7);
                        cs[20] = (char) (cs[6] ^ 5);
                        cs[22] = (char) (cs[23] ^ 0x47);
                        cs[7] = (char) (cs[4] ^ 0x1f);
                        cs[14] = (char) (cs[37] ^ 0x57);
                        cs[44] = (char) (cs[20] ^ 5);
                        cs[19] = (char) (cs[48] ^ 0x47);
                        cs[21] = (char) (cs[13] ^ 0xa);
                        cs[32] = (char) (cs[34] ^ 0x34);
                        cs[35] = (char) (cs[48] ^ 0x6a);
                        cs[26] = (char) (cs[4] ^ 0x15);
                        cs[33] = (char) (cs[22] ^ 0);
                        cs[1] = (char) (cs[26] ^ 0x1d);
                        cs[17] = (char) (cs[4] ^ 7);
                        cs[46] = (char) (cs[20] ^ 2);
                        cs[42] = (char) (cs[37] ^ 0x4e);
                        cs[43] = (char) (cs[7] ^ 0x1c);
                        cs[5] = (char) (cs[34] ^ 0x27);
                        cs[28] = (char) (cs[19] ^ 8);
                        cs[47] = (char) (cs[21] ^ 0x16);
                        cs[3] = (char) (cs[43] ^ 0x16);
                        cs[27] = (char) (cs[32] ^ 0x15);
                        cs[25] = (char) (cs[47] ^ 0x1d);
                        cs[31] = (char) (cs[7] ^ 1);
                        cs[36] = (char) (cs[21] ^ 0x2e);
                        cs[9] = (char) (cs[23] ^ 0x47);
                        cs[18] = (char) (cs[19] ^ 1);
                        cs[12] = (char) (cs[23] ^ 0x15);
                        cs[10] = (char) (cs[13] ^ 0x1b);
                        cs[0] = (char) (cs[15] ^ 0x2b);
                        cs[24] = (char) (cs[47] ^ 0x16);
                        cs[39] = (char) (cs[19] ^ 0x11);
                        cs[45] = (char) (cs[38] ^ 0xa);
                        cs[41] = (char) (cs[43] ^ 0x16);
                        cs[16] = (char) (cs[37] ^ 0);
                        SdkLogger.error(new String(cs).intern());
                        SdkLogger.error(SdkLogger.getStackTrace(exception));
                        RegistrationProcess.this.callback.onUafRegistrationFailed(Error.UNEXPECTED_ERROR);
                        return;
                    }
                    RegistrationProcess.this.initOperations();
                }
            });
            return;
        }
        catch (UafProcessingException exception) {
            // The log line is built from a message prefix, the string form of the exception's
            // error and one closing character. The same error object is then passed to the
            // callback, so the caller sees the validation error code.
            char[] cs = new char[75];
            cs[52] = (char) (0xfffff4fa ^ 0xfffff49c);
            cs[3] = (char) (cs[52] ^ 3);
            cs[72] = (char) (cs[52] ^ 0x5c);
            cs[74] = (char) (cs[72] ^ 0x61);
            cs[60] = (char) (cs[3] ^ 0);
            cs[19] = (char) (cs[74] ^ 0x32);
            cs[39] = (char) (cs[52] ^ 9);
            cs[30] = (char) (cs[19] ^ 0);
            cs[26] = (char) (cs[39] ^ 0xa);
            cs[51] = (char) (cs[3] ^ 0x45);
            cs[34] = (char) (cs[19] ^ 0x1d);
            cs[47] = (char) (cs[30] ^ 5);
            cs[53] = (char) (cs[72] ^ 0x53);
            cs[56] = (char) (cs[19] ^ 0xc);
            cs[59] = (char) (cs[52] ^ 0x14);
            cs[42] = (char) (cs[30] ^ 0x1a);
            cs[9] = (char) (cs[34] ^ 0x54);
            cs[61] = (char) (cs[59] ^ 1);
            cs[46] = (char) (cs[59] ^ 0x1d);
            cs[33] = (char) (cs[51] ^ 0);
            cs[27] = (char) (cs[39] ^ 2);
            cs[37] = (char) (cs[56] ^ 0x15);
            cs[58] = (char) (cs[42] ^ 0x53);
            cs[28] = (char) (cs[37] ^ 0);
            cs[64] = (char) (cs[74] ^ 0x2f);
            cs[66] = (char) (cs[72] ^ 0x1a);
            cs[0] = (char) (cs[61] ^ 0x36);
            cs[48] = (char) (cs[30] ^ 0);
            cs[4] = (char) (cs[39] ^ 0x1f);
            cs[23] = (char) (cs[4] ^ 0x11);
            cs[7] = (char) (cs[58] ^ 0x4f);
            cs[57] = (char) (cs[61] ^ 1);
            cs[20] = (char) (cs[30] ^ 5);
            cs[32] = (char) (cs[48] ^ 0xe);
            cs[18] = (char) (cs[51] ^ 0x48);
            cs[5] = (char) (cs[32] ^ 0x13);
            cs[43] = (char) (cs[37] ^ 3);
            cs[54] = (char) (cs[57] ^ 0x1e);
            cs[14] = (char) (cs[53] ^ 0x1e);
            cs[38] = (char) (cs[18] ^ 0x1a);
            cs[17] = (char) (cs[66] ^ 0x57);
            cs[41] = (char) (cs[74] ^ 0x3e);
            cs[62] = (char) (cs[42] ^ 6);
            cs[40] = (char) (cs[54] ^ 0xf);
            cs[22] = (char) (cs[58] ^ 0);
            cs[73] = (char) (cs[43] ^ 0x53);
            cs[13] = (char) (cs[9] ^ 0x4f);
            cs[65] = (char) (cs[43] ^ 0x5d);
            cs[68] = (char) (cs[41] ^ 0x17);
            cs[35] = (char) (cs[68] ^ 0x1d);
            cs[50] = (char) (cs[33] ^ 0x59);
            cs[10] = (char) (cs[32] ^ 0x13);
            cs[44] = (char) (cs[58] ^ 0);
            cs[55] = (char) (cs[37] ^ 4);
            cs[49] = (char) (cs[22] ^ 0x43);
            cs[29] = (char) (cs[47] ^ 0x18);
            cs[2] = (char) (cs[51] ^ 0x43);
            cs[70] = (char) (cs[33] ^ 0x4f);
            cs[71] = (char) (cs[3] ^ 0x17);
            cs[25] = (char) (cs[62] ^ 1);
            cs[12] = (char) (cs[47] ^ 0x1e);
            cs[15] = (char) (cs[62] ^ 0x1b);
            cs[45] = (char) (cs[35] ^ 0x1f);
            cs[63] = (char) (cs[18] ^ 4);
            cs[8] = (char) (cs[43] ^ 0x1d);
            cs[1] = (char) (cs[20] ^ 0x14);
            cs[31] = (char) (cs[70] ^ 1);
            cs[21] = (char) (cs[26] ^ 0);
            cs[67] = (char) (cs[55] ^ 0x31);
            cs[11] = (char) (cs[70] ^ 7);
            cs[16] = (char) (cs[64] ^ 0x54);
            cs[6] = (char) (cs[28] ^ 0x19);
            cs[24] = (char) (cs[17] ^ 3);
            cs[69] = (char) (cs[63] ^ 0x1e);
            cs[36] = (char) (cs[15] ^ 0x4e);
            String s = new String(cs).intern();
            String s1 = String.valueOf(exception.getError());
            char[] cs1 = {(char) (0x21b8 ^ 0x21e5)};
            SdkLogger.error(s + s1 + new String(cs1).intern());
            this.callback.onUafRegistrationFailed(exception.getError());
            return;
        }
        catch (Exception exception) {
            // Any other synchronous failure, for example from validation or from starting prepare,
            // is logged with its stack trace and mapped to UNEXPECTED_ERROR.
            char[] cs = new char[66];
            cs[62] = (char) (0x19e9 ^ 0x199c);
            cs[37] = (char) (cs[62] ^ 5);
            cs[23] = (char) (cs[37] ^ 0x11);
            cs[42] = (char) (cs[62] ^ 6);
            cs[39] = (char) (cs[23] ^ 0xe);
            cs[47] = (char) (cs[42] ^ 0x1f);
            cs[18] = (char) (cs[37] ^ 0x18);
            cs[19] = (char) (cs[62] ^ 0x1c);
            cs[64] = (char) (cs[18] ^ 0x1c);
            cs[32] = (char) (cs[39] ^ 8);
            cs[22] = (char) (cs[39] ^ 0x4f);
            cs[12] = (char) (cs[18] ^ 0x1a);
            cs[28] = (char) (cs[18] ^ 0x18);
            cs[38] = (char) (cs[32] ^ 0x15);
            cs[24] = (char) (cs[23] ^ 0x15);
            cs[2] = (char) (cs[32] ^ 4);
            cs[45] = (char) (cs[47] ^ 0x1c);
            cs[57] = (char) (cs[12] ^ 0);
            cs[29] = (char) (cs[2] ^ 0x17);
            cs[63] = (char) (cs[62] ^ 0x19);
            cs[3] = (char) (cs[37] ^ 0x15);
            cs[10] = (char) (cs[28] ^ 4);
            cs[26] = (char) (cs[12] ^ 0x17);
            cs[6] = (char) (cs[28] ^ 0x19);
            cs[34] = (char) (cs[29] ^ 0);
            cs[36] = (char) (cs[2] ^ 0x43);
            cs[20] = (char) (cs[28] ^ 0x1c);
            cs[44] = (char) (cs[26] ^ 0x45);
            cs[27] = (char) (cs[44] ^ 0x4d);
            cs[54] = (char) (cs[26] ^ 9);
            cs[50] = (char) (cs[22] ^ 0x59);
            cs[21] = (char) (cs[24] ^ 0x11);
            cs[60] = (char) (cs[47] ^ 9);
            cs[49] = (char) (cs[21] ^ 6);
            cs[65] = (char) (cs[45] ^ 0x5e);
            cs[0] = (char) (cs[42] ^ 0x36);
            cs[51] = (char) (cs[44] ^ 0);
            cs[48] = (char) (cs[21] ^ 0xc);
            cs[8] = (char) (cs[45] ^ 0x1e);
            cs[55] = (char) (cs[37] ^ 4);
            cs[56] = (char) (cs[60] ^ 0);
            cs[52] = (char) (cs[54] ^ 0xa);
            cs[7] = (char) (cs[44] ^ 0x4f);
            cs[17] = (char) (cs[47] ^ 0x1b);
            cs[40] = (char) (cs[47] ^ 0xf);
            cs[5] = (char) (cs[27] ^ 0x19);
            cs[30] = (char) (cs[54] ^ 5);
            cs[9] = (char) (cs[23] ^ 0x41);
            cs[13] = (char) (cs[63] ^ 3);
            cs[14] = (char) (cs[8] ^ 0x19);
            cs[35] = (char) (cs[54] ^ 3);
            cs[15] = (char) (cs[38] ^ 0x1c);
            cs[1] = (char) (cs[9] ^ 0x58);
            cs[41] = (char) (cs[22] ^ 0x45);
            cs[58] = (char) (cs[24] ^ 0x54);
            cs[43] = (char) (cs[26] ^ 0x16);
            cs[61] = (char) (cs[5] ^ 7);
            cs[31] = (char) (cs[47] ^ 2);
            cs[25] = (char) (cs[44] ^ 0x54);
            cs[46] = (char) (cs[14] ^ 0x18);
            cs[16] = (char) (cs[63] ^ 0x4c);
            cs[59] = (char) (cs[41] ^ 0x17);
            cs[4] = (char) (cs[23] ^ 0x11);
            cs[33] = (char) (cs[12] ^ 0x52);
            cs[53] = (char) (cs[58] ^ 0x49);
            cs[11] = (char) (cs[32] ^ 0xf);
            SdkLogger.error(new String(cs).intern());
            SdkLogger.error(SdkLogger.getStackTrace(exception));
            this.callback.onUafRegistrationFailed(Error.UNEXPECTED_ERROR);
            return;
        }
    }

    @Override
    public void onAuthenticatorsFound(int index, ResultHolder<RegisteredAuthenticator> resultHolder) {
        // Results that arrive after finished is set, from a slower operation or after an error,
        // are dropped without touching any operation state.
        if (!this.finished) {
            try {
                // currentIndex is updated first, so currentOperation resolves to the reporting
                // operation for the rest of this call. It stays on that operation for any later
                // read by the response and key-saving methods.
                this.currentIndex = index;
                // Each call appends one ResultHolder, so pendingItems holds one holder per
                // finished group, in the order the groups finished. For example, with three
                // groups, results one and two raise groupIndex to 1 and 2, both below 3, so the
                // operation continues; result three raises it to 3 and ends the operation.
                this.currentOperation().pendingItems.add(resultHolder);
                this.currentOperation().groupIndex++;
                if (this.currentOperation().groupIndex < this.currentOperation().groups.size()) {
                    // startOperation is called again with the same index so this operation's next
                    // group can register.
                    this.startOperation(index);
                    return;
                }
                // The first operation to complete all its groups wins. Setting finished before
                // completeRegistration makes late results from other operations ignored.
                this.finished = true;
                this.completeRegistration();
                return;
            }
            catch (Exception exception) {
                // If completeRegistration itself throws, finished is already true, so the onError
                // call below returns without doing anything. Failures before that point start the
                // error walk with UNEXPECTED_ERROR.
                char[] cs = new char[59];
                cs[7] = (char) (0x7ec3 ^ 0x7eac);
                cs[3] = (char) (cs[7] ^ 0xa);
                cs[4] = (char) (cs[7] ^ 0x1f);
                cs[9] = (char) (cs[4] ^ 0x50);
                cs[53] = (char) (cs[7] ^ 0xe);
                cs[49] = (char) (cs[4] ^ 0x19);
                cs[36] = (char) (cs[49] ^ 0x49);
                cs[34] = (char) (cs[3] ^ 0x11);
                cs[55] = (char) (cs[3] ^ 0xc);
                cs[47] = (char) (cs[4] ^ 0x15);
                cs[37] = (char) (cs[36] ^ 0x43);
                cs[14] = (char) (cs[53] ^ 0x16);
                cs[27] = (char) (cs[7] ^ 2);
                cs[17] = (char) (cs[27] ^ 0x1a);
                cs[51] = (char) (cs[36] ^ 0x54);
                cs[15] = (char) (cs[4] ^ 0x1e);
                cs[50] = (char) (cs[37] ^ 0x10);
                cs[8] = (char) (cs[51] ^ 0x1a);
                cs[35] = (char) (cs[50] ^ 0x1c);
                cs[44] = (char) (cs[17] ^ 0x12);
                cs[2] = (char) (cs[36] ^ 0x43);
                cs[58] = (char) (cs[53] ^ 0x4f);
                cs[57] = (char) (cs[50] ^ 0x1d);
                cs[56] = (char) (cs[55] ^ 6);
                cs[6] = (char) (cs[8] ^ 7);
                cs[20] = (char) (cs[44] ^ 9);
                cs[42] = (char) (cs[53] ^ 4);
                cs[33] = (char) (cs[57] ^ 0x4e);
                cs[12] = (char) (cs[2] ^ 0x11);
                cs[21] = (char) (cs[44] ^ 0);
                cs[43] = (char) (cs[2] ^ 0x17);
                cs[26] = (char) (cs[12] ^ 0x17);
                cs[16] = (char) (cs[50] ^ 0x53);
                cs[30] = (char) (cs[51] ^ 0x1d);
                cs[23] = (char) (cs[26] ^ 4);
                cs[0] = (char) (cs[14] ^ 0x32);
                cs[18] = (char) (cs[47] ^ 0xd);
                cs[22] = (char) (cs[43] ^ 0x54);
                cs[40] = (char) (cs[35] ^ 0x1f);
                cs[54] = (char) (cs[57] ^ 0x1a);
                cs[13] = (char) (cs[7] ^ 0);
                cs[11] = (char) (cs[21] ^ 0xd);
                cs[52] = (char) (cs[17] ^ 5);
                cs[46] = (char) (cs[23] ^ 0x13);
                cs[10] = (char) (cs[34] ^ 0);
                cs[39] = (char) (cs[10] ^ 0x19);
                cs[1] = (char) (cs[4] ^ 8);
                cs[28] = (char) (cs[20] ^ 0x1c);
                cs[38] = (char) (cs[2] ^ 0xc);
                cs[5] = (char) (cs[12] ^ 6);
                cs[25] = (char) (cs[7] ^ 0x1b);
                cs[32] = (char) (cs[6] ^ 0xe);
                cs[29] = (char) (cs[51] ^ 0);
                cs[31] = (char) (cs[9] ^ 0x4e);
                cs[19] = (char) (cs[11] ^ 1);
                cs[24] = (char) (cs[9] ^ 0x54);
                cs[45] = (char) (cs[44] ^ 0x45);
                cs[41] = (char) (cs[29] ^ 0x18);
                cs[48] = (char) (cs[40] ^ 0x17);
                SdkLogger.error(new String(cs).intern());
                SdkLogger.error(SdkLogger.getStackTrace(exception));
                this.onError(Error.UNEXPECTED_ERROR);
            }
        }
    }

    @Override
    public void onError(Error error) {
        // Once finished is set, later errors are ignored, so only the first terminating error is
        // reported.
        if (!this.finished) {
            // A user cancellation does not set finished. Other operations can therefore still
            // deliver results or errors afterwards, and each later error starts the walk again
            // from operation 0.
            if (error.getCode() != Error.USER_CANCELLED.getCode()) {
                this.finished = true;
            }
            this.lastError = error;
            // The walk always starts at operation 0, whichever operation produced the error.
            this.operationIndex = 0;
            this.processNextAuthenticator();
        }
    }

    @Override
    public void onPagedUiRequired(int index, RegistrationPagedUIAuthenticator registrationPagedUIAuthenticator) {
        // Collection phase: until one paged UI authenticator per set has been counted, each
        // request fills its slot. The whole array goes to the chooser when the count reaches the
        // number of sets. For example, with two sets, index 0 fills slot 0 (count 1), then index 1
        // fills slot 1 (count 2) and both go to the chooser. A repeated index overwrites its slot
        // but still raises the count.
        if (this.filledCount < this.authenticatorSets.length) {
            // An index of -1 fills no slot and leaves the count unchanged, but the check below
            // still runs.
            if (index != -1) {
                this.pagedAuthenticators[index] = registrationPagedUIAuthenticator;
                ++this.filledCount;
            }
            if (this.filledCount == this.authenticatorSets.length) {
                this.session.chooser.onPagedUIAuthenticatorsReady(new PagedUIAuthenticators(this.pagedAuthenticators, false));
            }
            return;
        }
        // After collection, each request is wrapped in a one-element array and passed on with the
        // extra flag and its index, instead of waiting for the other sets.
        PagedUIAuthenticator[] pagedUIAuthenticators = new PagedUIAuthenticator[]{registrationPagedUIAuthenticator};
        this.session.chooser.onPagedUIAuthenticatorsReady(new PagedUIAuthenticators(pagedUIAuthenticators, false, true, index));
    }

    @Override
    protected void selectAuthenticators() {
        // Non-standard authenticators are rejected before the chooser is asked. If this check
        // throws, chooseAuthenticator is never reached.
        AuthenticatorChecks.rejectNonStandardAuthenticators(this.request);
        // This object is passed so the chooser can report its choice back to it.
        this.session.chooser.chooseAuthenticator(this.request.getGroupAuthenticators(), this);
    }

    /**
     * Reports the last error to the first group of each operation in turn,
     * then fails the registration with that error.
     */
    @Override
    protected void processNextAuthenticator() {
        // Only the first group of each operation receives the error. operationIndex is bounded by
        // authenticatorSets.length, which equals operations.length after initOperations. lastError
        // must already be set, as onError does before calling here.
        AuthenticatorGroup group = this.operations[this.operationIndex].groups.get(0);
        // The next operation is visited only from inside this callback, so the operations are told
        // one at a time, each after the previous dispatch has answered.
        group.getAuthenticatorInfo().dispatch(this.lastError.getCode(), this.lastError.getMessage(), new UafOperation.ErrorCallback() {

            @Override
            public void onError(Error error) {
                // A non-null error from the dispatch is only logged, together with the group, the
                // error code and the message. The walk carries on either way.
                if (error != null) {
                    char[] cs = new char[30];
                    cs[4] = (char) (0x46a0 ^ 0x46c5);
                    cs[20] = (char) (cs[4] ^ 0x16);
                    cs[8] = (char) (cs[4] ^ 0xa);
                    cs[13] = (char) (cs[4] ^ 0x17);
                    cs[14] = (char) (cs[20] ^ 7);
                    cs[24] = (char) (cs[4] ^ 0x11);
                    cs[3] = (char) (cs[8] ^ 3);
                    cs[17] = (char) (cs[3] ^ 9);
                    cs[16] = (char) (cs[8] ^ 0x1d);
                    cs[22] = (char) (cs[8] ^ 0x1d);
                    cs[10] = (char) (cs[22] ^ 0x13);
                    cs[29] = (char) (cs[20] ^ 0x53);
                    cs[11] = (char) (cs[24] ^ 0x16);
                    cs[26] = (char) (cs[20] ^ 0x1c);
                    cs[6] = (char) (cs[3] ^ 0x4c);
                    cs[9] = (char) (cs[22] ^ 0x52);
                    cs[27] = (char) (cs[20] ^ 0x1d);
                    cs[2] = (char) (cs[26] ^ 6);
                    cs[0] = (char) (cs[10] ^ 0x27);
                    cs[25] = (char) (cs[6] ^ 0x49);
                    cs[1] = (char) (cs[16] ^ 0x13);
                    cs[28] = (char) (cs[1] ^ 0x5b);
                    cs[15] = (char) (cs[24] ^ 0x54);
                    cs[5] = (char) (cs[28] ^ 0x5e);
                    cs[21] = (char) (cs[28] ^ 0x4e);
                    cs[12] = (char) (cs[9] ^ 0x4f);
                    cs[18] = (char) (cs[26] ^ 8);
                    cs[23] = (char) (cs[29] ^ 0x41);
                    cs[7] = (char) (cs[25] ^ 0x1d);
                    cs[19] = (char) (cs[3] ^ 5);
                    String s = new String(cs).intern();
                    String s1 = group.toString();
                    char[] cs1 = new char[17];
                    cs1[0] = (char) (0xffffe17a ^ 0xffffe10d);
                    cs1[4] = (char) (cs1[0] ^ 0x57);
                    cs1[1] = (char) (cs1[0] ^ 0x1e);
                    cs1[10] = (char) (cs1[0] ^ 0x57);
                    cs1[5] = (char) (cs1[10] ^ 0x45);
                    cs1[15] = (char) (cs1[10] ^ 0x1a);
                    cs1[2] = (char) (cs1[10] ^ 0x54);
                    cs1[14] = (char) (cs1[0] ^ 0x12);
                    cs1[8] = (char) (cs1[5] ^ 0xa);
                    cs1[7] = (char) (cs1[15] ^ 0x48);
                    cs1[12] = (char) (cs1[2] ^ 0x1b);
                    cs1[13] = (char) (cs1[10] ^ 0x44);
                    cs1[9] = (char) (cs1[13] ^ 0x16);
                    cs1[11] = (char) (cs1[1] ^ 0xa);
                    cs1[3] = (char) (cs1[2] ^ 0x1c);
                    cs1[6] = (char) (cs1[10] ^ 0x52);
                    cs1[16] = (char) (cs1[10] ^ 0);
                    String s2 = new String(cs1).intern();
                    int code = error.getCode();
                    char[] cs2 = new char[14];
                    cs2[8] = (char) (0xffffa181 ^ 0xffffa1f2);
                    cs2[7] = (char) (cs2[8] ^ 0);
                    cs2[3] = (char) (cs2[8] ^ 0x17);
                    cs2[11] = (char) (cs2[7] ^ 0x16);
                    cs2[10] = (char) (cs2[8] ^ 0x14);
                    cs2[1] = (char) (cs2[7] ^ 0x12);
                    cs2[5] = (char) (cs2[3] ^ 9);
                    cs2[0] = (char) (cs2[10] ^ 0x47);
                    cs2[2] = (char) (cs2[3] ^ 0xa);
                    cs2[13] = (char) (cs2[11] ^ 0x45);
                    cs2[4] = (char) (cs2[1] ^ 0x41);
                    cs2[6] = (char) (cs2[1] ^ 4);
                    cs2[9] = (char) (cs2[7] ^ 0x12);
                    cs2[12] = (char) (cs2[3] ^ 0x5e);
                    SdkLogger.error(s + s1 + s2 + code + new String(cs2).intern() + error.getMessage());
                }
                // For example, with three sets, the dispatches for operations 0, 1 and 2 raise the
                // index to 3. The recursion then stops and the registration fails with lastError.
                ++RegistrationProcess.this.operationIndex;
                if (RegistrationProcess.this.operationIndex < RegistrationProcess.this.authenticatorSets.length) {
                    RegistrationProcess.this.processNextAuthenticator();
                    return;
                }
                // Three debug lines are logged before the failure is reported.
                char[] cs = new char[23];
                cs[0] = (char) (0x6027 ^ 0x600d);
                cs[6] = (char) (cs[0] ^ 0);
                cs[3] = (char) (cs[0] ^ 0);
                cs[4] = (char) (cs[3] ^ 0);
                cs[21] = (char) (cs[0] ^ 0);
                cs[7] = (char) (cs[6] ^ 0);
                cs[16] = (char) (cs[21] ^ 0);
                cs[20] = (char) (cs[7] ^ 0);
                cs[22] = (char) (cs[3] ^ 0);
                cs[18] = (char) (cs[6] ^ 0);
                cs[1] = (char) (cs[3] ^ 0);
                cs[17] = (char) (cs[18] ^ 0);
                cs[11] = (char) (cs[21] ^ 0);
                cs[19] = (char) (cs[7] ^ 0);
                cs[10] = (char) (cs[7] ^ 0);
                cs[2] = (char) (cs[4] ^ 0);
                cs[5] = (char) (cs[3] ^ 0);
                cs[15] = (char) (cs[2] ^ 0);
                cs[14] = (char) (cs[7] ^ 0);
                cs[8] = (char) (cs[5] ^ 0);
                cs[13] = (char) (cs[6] ^ 0);
                cs[9] = (char) (cs[20] ^ 0);
                cs[12] = (char) (cs[21] ^ 0);
                SdkLogger.debug(new String(cs).intern());
                char[] cs1 = new char[23];
                cs1[21] = (char) (0x2bf8 ^ 0x2bbd);
                cs1[16] = (char) (cs1[21] ^ 0x65);
                cs1[1] = (char) (cs1[21] ^ 1);
                cs1[10] = (char) (cs1[21] ^ 2);
                cs1[18] = (char) (cs1[1] ^ 5);
                cs1[6] = (char) (cs1[10] ^ 1);
                cs1[9] = (char) (cs1[18] ^ 4);
                cs1[19] = (char) (cs1[1] ^ 0xd);
                cs1[20] = (char) (cs1[10] ^ 0xb);
                cs1[5] = (char) (cs1[16] ^ 0x61);
                cs1[13] = (char) (cs1[10] ^ 0x13);
                cs1[14] = (char) (cs1[13] ^ 0x11);
                cs1[4] = (char) (cs1[19] ^ 0x1c);
                cs1[15] = (char) (cs1[21] ^ 0x17);
                cs1[3] = (char) (cs1[19] ^ 0x69);
                cs1[2] = (char) (cs1[3] ^ 0x6b);
                cs1[17] = (char) (cs1[4] ^ 0x13);
                cs1[11] = (char) (cs1[19] ^ 0);
                cs1[22] = (char) (cs1[16] ^ 0x64);
                cs1[0] = (char) (cs1[1] ^ 0x17);
                cs1[7] = (char) (cs1[16] ^ 0);
                cs1[12] = (char) (cs1[16] ^ 0x73);
                cs1[8] = (char) (cs1[10] ^ 0x15);
                SdkLogger.debug(new String(cs1).intern());
                char[] cs2 = new char[23];
                cs2[4] = (char) (0x1279 ^ 0x1253);
                cs2[7] = (char) (cs2[4] ^ 0);
                cs2[16] = (char) (cs2[4] ^ 0);
                cs2[8] = (char) (cs2[7] ^ 0);
                cs2[11] = (char) (cs2[7] ^ 0);
                cs2[9] = (char) (cs2[4] ^ 0);
                cs2[19] = (char) (cs2[9] ^ 0);
                cs2[14] = (char) (cs2[8] ^ 0);
                cs2[13] = (char) (cs2[19] ^ 0);
                cs2[5] = (char) (cs2[8] ^ 0);
                cs2[21] = (char) (cs2[13] ^ 0);
                cs2[10] = (char) (cs2[19] ^ 0);
                cs2[22] = (char) (cs2[13] ^ 0);
                cs2[0] = (char) (cs2[21] ^ 0);
                cs2[12] = (char) (cs2[16] ^ 0);
                cs2[1] = (char) (cs2[11] ^ 0);
                cs2[18] = (char) (cs2[9] ^ 0);
                cs2[15] = (char) (cs2[11] ^ 0);
                cs2[3] = (char) (cs2[14] ^ 0);
                cs2[2] = (char) (cs2[5] ^ 0);
                cs2[17] = (char) (cs2[3] ^ 0);
                cs2[20] = (char) (cs2[7] ^ 0);
                cs2[6] = (char) (cs2[15] ^ 0);
                SdkLogger.debug(new String(cs2).intern());
                // The callback receives the stored lastError, not any error returned by the
                // dispatches.
                RegistrationProcess.this.callback.onUafRegistrationFailed(RegistrationProcess.this.lastError);
            }
        });
    }

    @Override
    protected String buildRegistrationResponse() {
        // A debug line is logged before the response is assembled.
        char[] cs = new char[36];
        cs[2] = (char) (0x7b9c ^ 0x7bf9);
        cs[26] = (char) (cs[2] ^ 0x16);
        cs[23] = (char) (cs[26] ^ 3);
        cs[19] = (char) (cs[26] ^ 0x53);
        cs[20] = (char) (cs[2] ^ 0x17);
        cs[18] = (char) (cs[23] ^ 0x1e);
        cs[11] = (char) (cs[20] ^ 1);
        cs[34] = (char) (cs[20] ^ 0x15);
        cs[9] = (char) (cs[11] ^ 0x14);
        cs[0] = (char) (cs[23] ^ 0x33);
        cs[4] = (char) (cs[11] ^ 7);
        cs[22] = (char) (cs[26] ^ 0);
        cs[35] = (char) (cs[9] ^ 2);
        cs[1] = (char) (cs[2] ^ 0x17);
        cs[7] = (char) (cs[2] ^ 0x17);
        cs[15] = (char) (cs[23] ^ 4);
        cs[6] = (char) (cs[15] ^ 0x54);
        cs[29] = (char) (cs[4] ^ 0x19);
        cs[21] = (char) (cs[15] ^ 0x11);
        cs[16] = (char) (cs[26] ^ 0x1a);
        cs[14] = (char) (cs[26] ^ 0x12);
        cs[3] = (char) (cs[21] ^ 4);
        cs[17] = (char) (cs[20] ^ 0x1d);
        cs[8] = (char) (cs[11] ^ 0x16);
        cs[10] = (char) (cs[19] ^ 0x49);
        cs[28] = (char) (cs[23] ^ 0x50);
        cs[27] = (char) (cs[29] ^ 8);
        cs[25] = (char) (cs[20] ^ 0x1c);
        cs[31] = (char) (cs[11] ^ 0);
        cs[33] = (char) (cs[19] ^ 0x41);
        cs[13] = (char) (cs[11] ^ 1);
        cs[32] = (char) (cs[9] ^ 0x14);
        cs[30] = (char) (cs[1] ^ 0x17);
        cs[12] = (char) (cs[1] ^ 6);
        cs[24] = (char) (cs[29] ^ 2);
        cs[5] = (char) (cs[4] ^ 0x11);
        SdkLogger.debug(new String(cs).intern());
        // Assertions come only from the current operation, taken holder by holder in group
        // finishing order and flattened across each holder's items. For example, two groups that
        // yield one and two authenticators give a list of three assertions.
        List<AuthenticatorRegistrationAssertion> list = new ArrayList<AuthenticatorRegistrationAssertion>();
        for (ResultHolder<RegisteredAuthenticator> resultHolder : this.currentOperation().pendingItems) {
            for (RegisteredAuthenticator registeredAuthenticator : resultHolder.getItems()) {
                list.add(registeredAuthenticator.assertion);
            }
        }
        // The response is built from the current operation's message and finalChallenge and placed
        // in a one-element array, so the JSON is always an array holding a single response.
        RegistrationResponse[] responses = {RegistrationMessageBuilder.buildResponse(this.currentOperation().getCurrentMessage(), this.currentOperation().finalChallenge, list)};
        return this.gson.toJson(responses);
    }

    @Override
    protected void saveKeyHandles() {
        // One registration record is saved per registered authenticator of the current operation.
        // It uses the operation's appId, the request's username and the authenticator's AAID, key
        // ID and key data.
        for (ResultHolder<RegisteredAuthenticator> resultHolder : this.currentOperation().pendingItems) {
            for (RegisteredAuthenticator registeredAuthenticator : resultHolder.getItems()) {
                // The cast holds because every operation here is a RegistrationContext carrying
                // a registration request.
                this.saveRegistrationRecord(this.currentOperation().appId, registeredAuthenticator.keyId, ((RegistrationRequest) this.currentOperation().getCurrentMessage()).username, registeredAuthenticator.entry.getItem().getAuthenticatorInfo().getAaid(), registeredAuthenticator.keyData);
            }
        }
    }

    private void initOperations() {
        try {
            // Reset on each run so a new run starts with no filled paged UI slots and finished
            // cleared.
            this.filledCount = 0;
            this.finished = false;
            int n = this.authenticatorSets.length;
            // Both arrays are sized to the number of sets, so operation i, its paged UI slot and
            // authenticatorSets[i] share one index.
            this.operations = new RegistrationContext[n];
            this.pagedAuthenticators = new RegistrationPagedUIAuthenticator[n];
            for (int i = 0; i < n; ++i) {
                this.operations[i] = new RegistrationContext(this.session);
                this.operations[i].index = i;
                // Each set is split into groups for a non-transaction operation. pendingItems is
                // sized to the group count because each finished group adds exactly one holder.
                this.operations[i].groups = AuthenticatorGroup.groupAuthenticators(this.authenticatorSets[i], AuthenticatorGroup.OperationType.NonTransactionOperation);
                this.operations[i].pendingItems = new ArrayList<ResultHolder<RegisteredAuthenticator>>(this.operations[i].groups.size());
                // Each operation is started right after it is built, inside the loop, so earlier
                // operations may already be running while later ones are still being built.
                this.startOperation(i);
            }
            return;
        }
        catch (UafProcessingException exception) {
            // A UafProcessingException from grouping or starting is logged with its error.
            // finished is set so callbacks from operations already started are ignored, and the
            // registration fails with the exception's error.
            char[] cs = new char[70];
            cs[15] = (char) (0xf43 ^ 0xf2d);
            cs[63] = (char) (cs[15] ^ 0x1c);
            cs[23] = (char) (cs[15] ^ 0xf);
            cs[1] = (char) (cs[63] ^ 0xa);
            cs[29] = (char) (cs[1] ^ 0xc);
            cs[40] = (char) (cs[15] ^ 0x1a);
            cs[44] = (char) (cs[23] ^ 8);
            cs[28] = (char) (cs[23] ^ 0x11);
            cs[35] = (char) (cs[63] ^ 0x1d);
            cs[21] = (char) (cs[63] ^ 0x17);
            cs[62] = (char) (cs[44] ^ 0x2c);
            cs[59] = (char) (cs[29] ^ 0x1a);
            cs[32] = (char) (cs[62] ^ 0x22);
            cs[53] = (char) (cs[15] ^ 0x1a);
            cs[18] = (char) (cs[21] ^ 0xd);
            cs[10] = (char) (cs[18] ^ 0x1c);
            cs[45] = (char) (cs[10] ^ 7);
            cs[47] = (char) (cs[1] ^ 0x58);
            cs[6] = (char) (cs[18] ^ 1);
            cs[16] = (char) (cs[23] ^ 0x41);
            cs[36] = (char) (cs[29] ^ 0x54);
            cs[66] = (char) (cs[32] ^ 0x15);
            cs[46] = (char) (cs[21] ^ 0);
            cs[48] = (char) (cs[46] ^ 0x17);
            cs[38] = (char) (cs[16] ^ 0x4e);
            cs[0] = (char) (cs[16] ^ 0x65);
            cs[68] = (char) (cs[23] ^ 0x41);
            cs[20] = (char) (cs[18] ^ 4);
            cs[49] = (char) (cs[68] ^ 0x45);
            cs[64] = (char) (cs[63] ^ 0);
            cs[57] = (char) (cs[49] ^ 0xc);
            cs[19] = (char) (cs[6] ^ 0);
            cs[37] = (char) (cs[36] ^ 0x49);
            cs[51] = (char) (cs[44] ^ 0);
            cs[54] = (char) (cs[1] ^ 0xa);
            cs[61] = (char) (cs[21] ^ 0x45);
            cs[67] = (char) (cs[19] ^ 0x53);
            cs[56] = (char) (cs[0] ^ 0x31);
            cs[39] = (char) (cs[19] ^ 0);
            cs[12] = (char) (cs[1] ^ 0xa);
            cs[8] = (char) (cs[0] ^ 0x2b);
            cs[2] = (char) (cs[15] ^ 0xd);
            cs[25] = (char) (cs[39] ^ 0x1d);
            cs[27] = (char) (cs[37] ^ 4);
            cs[43] = (char) (cs[20] ^ 0);
            cs[60] = (char) (cs[16] ^ 0xe);
            cs[69] = (char) (cs[36] ^ 0x7b);
            cs[31] = (char) (cs[48] ^ 0x1c);
            cs[58] = (char) (cs[19] ^ 6);
            cs[26] = (char) (cs[32] ^ 2);
            cs[3] = (char) (cs[39] ^ 0xc);
            cs[7] = (char) (cs[57] ^ 6);
            cs[41] = (char) (cs[59] ^ 7);
            cs[33] = (char) (cs[49] ^ 0x45);
            cs[22] = (char) (cs[21] ^ 0x45);
            cs[52] = (char) (cs[1] ^ 0xb);
            cs[50] = (char) (cs[44] ^ 0xe);
            cs[13] = (char) (cs[0] ^ 0x2a);
            cs[55] = (char) (cs[23] ^ 0);
            cs[14] = (char) (cs[43] ^ 0x1b);
            cs[30] = (char) (cs[13] ^ 6);
            cs[17] = (char) (cs[6] ^ 0x1e);
            cs[24] = (char) (cs[66] ^ 6);
            cs[9] = (char) (cs[62] ^ 0x65);
            cs[65] = (char) (cs[40] ^ 0x1b);
            cs[42] = (char) (cs[1] ^ 0x19);
            cs[4] = (char) (cs[40] ^ 4);
            cs[11] = (char) (cs[2] ^ 0xb);
            cs[5] = (char) (cs[21] ^ 0x11);
            cs[34] = (char) (cs[35] ^ 0x1b);
            String s = new String(cs).intern();
            String s1 = String.valueOf(exception.getError());
            char[] cs1 = {(char) (0xffff9054 ^ 0xffff9009)};
            SdkLogger.error(s + s1 + new String(cs1).intern());
            this.finished = true;
            this.callback.onUafRegistrationFailed(exception.getError());
            return;
        }
        catch (Exception exception) {
            // Any other exception is logged with its stack trace and also sets finished, so
            // callbacks from started operations are ignored. The registration then fails with
            // UNEXPECTED_ERROR.
            char[] cs = new char[61];
            cs[47] = (char) (0x542e ^ 0x540e);
            cs[60] = (char) (cs[47] ^ 0xe);
            cs[15] = (char) (cs[60] ^ 0x40);
            cs[33] = (char) (cs[15] ^ 0x4e);
            cs[28] = (char) (cs[33] ^ 0x50);
            cs[22] = (char) (cs[15] ^ 0x4e);
            cs[13] = (char) (cs[22] ^ 0x4f);
            cs[18] = (char) (cs[33] ^ 0x48);
            cs[14] = (char) (cs[18] ^ 0x1f);
            cs[36] = (char) (cs[15] ^ 0x4e);
            cs[35] = (char) (cs[33] ^ 0x4f);
            cs[19] = (char) (cs[35] ^ 6);
            cs[48] = (char) (cs[14] ^ 5);
            cs[32] = (char) (cs[15] ^ 9);
            cs[31] = (char) (cs[36] ^ 0x4e);
            cs[29] = (char) (cs[28] ^ 4);
            cs[40] = (char) (cs[47] ^ 0x54);
            cs[58] = (char) (cs[14] ^ 0x18);
            cs[51] = (char) (cs[32] ^ 0xe);
            cs[54] = (char) (cs[47] ^ 0x52);
            cs[43] = (char) (cs[60] ^ 0x42);
            cs[5] = (char) (cs[48] ^ 6);
            cs[26] = (char) (cs[13] ^ 0xa);
            cs[27] = (char) (cs[40] ^ 0x19);
            cs[1] = (char) (cs[13] ^ 0x17);
            cs[8] = (char) (cs[19] ^ 7);
            cs[41] = (char) (cs[14] ^ 0x1e);
            cs[9] = (char) (cs[33] ^ 0);
            cs[20] = (char) (cs[15] ^ 2);
            cs[21] = (char) (cs[36] ^ 0x45);
            cs[59] = (char) (cs[41] ^ 7);
            cs[52] = (char) (cs[15] ^ 0x1d);
            cs[34] = (char) (cs[33] ^ 0x54);
            cs[11] = (char) (cs[43] ^ 4);
            cs[57] = (char) (cs[5] ^ 0x1d);
            cs[39] = (char) (cs[57] ^ 0);
            cs[55] = (char) (cs[21] ^ 4);
            cs[44] = (char) (cs[20] ^ 5);
            cs[6] = (char) (cs[8] ^ 7);
            cs[17] = (char) (cs[29] ^ 3);
            cs[45] = (char) (cs[26] ^ 0x16);
            cs[10] = (char) (cs[13] ^ 0x1b);
            cs[2] = (char) (cs[17] ^ 0x14);
            cs[24] = (char) (cs[18] ^ 0x1c);
            cs[12] = (char) (cs[45] ^ 1);
            cs[16] = (char) (cs[33] ^ 0);
            cs[53] = (char) (cs[43] ^ 0x18);
            cs[25] = (char) (cs[36] ^ 0x54);
            cs[50] = (char) (cs[53] ^ 0x13);
            cs[46] = (char) (cs[51] ^ 0xc);
            cs[37] = (char) (cs[20] ^ 5);
            cs[4] = (char) (cs[25] ^ 4);
            cs[42] = (char) (cs[31] ^ 0xf);
            cs[3] = (char) (cs[29] ^ 0x11);
            cs[23] = (char) (cs[60] ^ 0x4f);
            cs[30] = (char) (cs[42] ^ 8);
            cs[0] = (char) (cs[17] ^ 0x32);
            cs[7] = (char) (cs[55] ^ 0xe);
            cs[56] = (char) (cs[10] ^ 0);
            cs[49] = (char) (cs[12] ^ 0x17);
            cs[38] = (char) (cs[12] ^ 0x1c);
            SdkLogger.error(new String(cs).intern());
            SdkLogger.error(SdkLogger.getStackTrace(exception));
            this.finished = true;
            this.callback.onUafRegistrationFailed(Error.UNEXPECTED_ERROR);
            return;
        }
    }

    private void startOperation(int n) {
        // Registers the current group of operation n with that group's authenticator. The
        // operation is passed as context and this object as the receiver of its callbacks.
        this.operations[n].getCurrentGroup().getAuthenticatorInfo().register(this.operations[n].getCurrentGroup(), this.operations[n], this);
    }

    private RegistrationContext currentOperation() {
        // Works only after initOperations has built operations. currentIndex keeps its default of
        // 0 until the first result arrives.
        return this.operations[this.currentIndex];
    }
}
