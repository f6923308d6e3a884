/*
 * Runs a UAF authentication in which the calling app chooses which authenticator sets to use.
 * selectAuthenticators hands the request's grouped authenticators to the chooser, and the choice
 * comes back through an onChooseAuthenticatorComplete overload. processAuthenticatorSets checks
 * the choice, runs the extension processor's prepare step until it first succeeds, then
 * performAuthentication builds one AuthContext per set and starts each one. Results, paged-UI
 * requests and errors arrive through callbacks that share ChooserState. Once the operation that
 * reported last has a result for each of its groups, the session is marked completed and the
 * response is built from that operation's assertions.
 */
package com.qualevik.fido.client.sdk.auth;

import android.os.Bundle;

import com.qualevik.fido.client.sdk.core.Error;
import com.qualevik.fido.client.sdk.discovery.AuthContext;
import com.qualevik.fido.client.sdk.discovery.AuthenticatorGroup;
import com.qualevik.fido.client.sdk.discovery.ResultHolder;
import com.qualevik.fido.client.sdk.exception.UafProcessingException;
import com.qualevik.fido.client.sdk.model.AuthenticationRequest;
import com.qualevik.fido.client.sdk.model.AuthenticationResponse;
import com.qualevik.fido.client.sdk.model.Authenticator;
import com.qualevik.fido.client.sdk.model.AuthenticatorSignAssertion;
import com.qualevik.fido.client.sdk.attestation.AsyncCallback;
import com.qualevik.fido.client.sdk.attestation.ProcessorHub;
import com.qualevik.fido.client.sdk.attestation.SdkRegistry;
import com.qualevik.fido.client.sdk.uaf.UafMessageUtils;
import com.qualevik.fido.client.sdk.ui.AuthenticationPagedUIAuthenticator;
import com.qualevik.fido.client.sdk.ui.PagedUIAuthenticator;
import com.qualevik.fido.client.sdk.ui.PagedUIAuthenticators;
import com.qualevik.fido.client.sdk.ui.UIHelper;
import com.ixdario.uaf.offlineauth.SdkLogger;
import com.ixdario.uaf.offlineauth.AuthenticatorChecks;

import java.util.ArrayList;
import java.util.List;

/**
 * Class for launching authentication flow, when using chooseAuthenticator.
 */
class AuthenticationChooser extends AuthenticationSession {

    /**
     * Shared session state that the callbacks read and write. Code in this class reaches it
     * through getState, never through the field, so a subclass can override getState to supply its
     * own state.
     */
    private ChooserState state = new ChooserState();
    /**
     * The sets in use, assigned in processAuthenticatorSets only after validation passes. Its
     * length sizes the arrays in ChooserState and is the number of paged-UI requests
     * onPagedUiRequired waits for.
     */
    private Authenticator[][] authenticatorSets;
    /**
     * Set to true only when the extension processor's prepare call reports no exception. A later
     * processAuthenticatorSets call then skips prepare, while a failed prepare leaves it false so
     * the next call tries again.
     */
    private boolean setsVerified;

    /**
     * Method to cancel the authentication dialog
     */
    @Override
    public void cancelAuthenticationUI() {
        // Goes straight to the callback and does not set state.completed, so a result that arrives
        // later is still handled by onAuthenticatorsFound.
        callback.onAuthenticationCancelled();
    }

    /**
     * Method to handle a single authenticator set returned by the calling code.
     * Only a null set is accepted, which falls back to all available sets.
     */
    @Override
    public void onChooseAuthenticatorComplete(Authenticator[] authenticators) {
        // The fallback uses the request's own groups with verify set to false, because they need
        // no check against themselves.
        if (authenticators == null) {
            processAuthenticatorSets(getAuthenticatorSets(), false);
        } else {
            // Any non-null single set is refused: the message text is built character by character
            // and an IllegalArgumentException is thrown back to the chooser that called in, with
            // no callback failure and no change to state.
            char[] cs = new char[99];
            cs[14] = (char) (0x3657 ^ 0x3632);
            cs[93] = (char) (cs[14] ^ 0x17);
            cs[10] = (char) (cs[93] ^ 6);
            cs[86] = (char) (cs[10] ^ 0x1a);
            cs[32] = (char) (cs[10] ^ 0);
            cs[20] = (char) (cs[32] ^ 0x17);
            cs[24] = (char) (cs[14] ^ 3);
            cs[84] = (char) (cs[14] ^ 0xd);
            cs[49] = (char) (cs[10] ^ 0x18);
            cs[50] = (char) (cs[14] ^ 0x45);
            cs[3] = (char) (cs[49] ^ 0x1e);
            cs[79] = (char) (cs[3] ^ 0x17);
            cs[42] = (char) (cs[20] ^ 0x17);
            cs[38] = (char) (cs[50] ^ 0x52);
            cs[2] = (char) (cs[42] ^ 0x54);
            cs[87] = (char) (cs[3] ^ 6);
            cs[34] = (char) (cs[38] ^ 0x11);
            cs[75] = (char) (cs[84] ^ 0x18);
            cs[48] = (char) (cs[42] ^ 0x18);
            cs[58] = (char) (cs[79] ^ 0);
            cs[52] = (char) (cs[32] ^ 0x1a);
            cs[54] = (char) (cs[79] ^ 0xd);
            cs[81] = (char) (cs[34] ^ 0x22);
            cs[6] = (char) (cs[79] ^ 0x11);
            cs[73] = (char) (cs[79] ^ 0xa);
            cs[72] = (char) (cs[86] ^ 0x2d);
            cs[9] = (char) (cs[24] ^ 5);
            cs[37] = (char) (cs[54] ^ 7);
            cs[89] = (char) (cs[14] ^ 6);
            cs[67] = (char) (cs[38] ^ 0x11);
            cs[60] = (char) (cs[9] ^ 0x16);
            cs[36] = (char) (cs[75] ^ 4);
            cs[66] = (char) (cs[9] ^ 0xa);
            cs[55] = (char) (cs[66] ^ 6);
            cs[94] = (char) (cs[32] ^ 0x2f);
            cs[51] = (char) (cs[94] ^ 0x34);
            cs[83] = (char) (cs[51] ^ 0x1b);
            cs[31] = (char) (cs[66] ^ 7);
            cs[80] = (char) (cs[72] ^ 0x6b);
            cs[15] = (char) (cs[34] ^ 0x43);
            cs[12] = (char) (cs[50] ^ 0x54);
            cs[5] = (char) (cs[80] ^ 0x5b);
            cs[71] = (char) (cs[37] ^ 0x1d);
            cs[57] = (char) (cs[87] ^ 7);
            cs[0] = (char) (cs[87] ^ 0x20);
            cs[47] = (char) (cs[67] ^ 2);
            cs[97] = (char) (cs[93] ^ 0x2f);
            cs[74] = (char) (cs[3] ^ 0x1f);
            cs[16] = (char) (cs[31] ^ 0xd);
            cs[76] = (char) (cs[34] ^ 0xf);
            cs[44] = (char) (cs[60] ^ 0x59);
            cs[39] = (char) (cs[16] ^ 0x43);
            cs[91] = (char) (cs[20] ^ 0x17);
            cs[96] = (char) (cs[52] ^ 0x35);
            cs[64] = (char) (cs[38] ^ 0x1c);
            cs[65] = (char) (cs[5] ^ 7);
            cs[59] = (char) (cs[87] ^ 0x35);
            cs[95] = (char) (cs[5] ^ 0x2e);
            cs[85] = (char) (cs[12] ^ 0x11);
            cs[82] = (char) (cs[60] ^ 0);
            cs[25] = (char) (cs[91] ^ 0x54);
            cs[26] = (char) (cs[79] ^ 4);
            cs[46] = (char) (cs[10] ^ 0x17);
            cs[63] = (char) (cs[26] ^ 4);
            cs[23] = (char) (cs[39] ^ 0x4f);
            cs[21] = (char) (cs[72] ^ 0x26);
            cs[30] = (char) (cs[52] ^ 0xb);
            cs[61] = (char) (cs[93] ^ 6);
            cs[17] = (char) (cs[95] ^ 0x35);
            cs[29] = (char) (cs[74] ^ 5);
            cs[27] = (char) (cs[63] ^ 0x10);
            cs[4] = (char) (cs[39] ^ 0x45);
            cs[69] = (char) (cs[85] ^ 0x11);
            cs[77] = (char) (cs[10] ^ 0x11);
            cs[18] = (char) (cs[48] ^ 3);
            cs[90] = (char) (cs[96] ^ 0x3a);
            cs[8] = (char) (cs[51] ^ 6);
            cs[53] = (char) (cs[12] ^ 0x37);
            cs[41] = (char) (cs[80] ^ 0x4d);
            cs[33] = (char) (cs[53] ^ 0x2a);
            cs[1] = (char) (cs[59] ^ 0x2e);
            cs[28] = (char) (cs[84] ^ 0x1c);
            cs[68] = (char) (cs[71] ^ 0x13);
            cs[35] = (char) (cs[8] ^ 8);
            cs[40] = (char) (cs[41] ^ 0x16);
            cs[7] = (char) (cs[40] ^ 1);
            cs[92] = (char) (cs[34] ^ 0xc);
            cs[70] = (char) (cs[25] ^ 0x4f);
            cs[98] = (char) (cs[4] ^ 0x4c);
            cs[13] = (char) (cs[54] ^ 0);
            cs[45] = (char) (cs[12] ^ 0x54);
            cs[43] = (char) (cs[37] ^ 0x1c);
            cs[78] = (char) (cs[82] ^ 1);
            cs[11] = (char) (cs[8] ^ 0x49);
            cs[88] = (char) (cs[17] ^ 1);
            cs[56] = (char) (cs[84] ^ 7);
            cs[19] = (char) (cs[65] ^ 0x1d);
            cs[22] = (char) (cs[84] ^ 0x48);
            cs[62] = (char) (cs[76] ^ 4);
            throw new IllegalArgumentException(new String(cs).intern());
        }
    }

    /**
     * Method to handle multiple authenticator sets returned by the calling code
     */
    @Override
    public void onChooseAuthenticatorComplete(Authenticator[][] authenticatorSets) {
        // Sets chosen by the caller are always checked against the request's groups before use.
        processAuthenticatorSets(authenticatorSets, true);
    }

    /**
     * Both onChooseAuthenticatorComplete overloads arrive here. A UafProcessingException passes
     * its own error to the callback, any other exception passes UNEXPECTED_ERROR, and a failed
     * prepare reports UNEXPECTED_ERROR later from inside the async callback.
     */
    protected void processAuthenticatorSets(Authenticator[][] authenticatorSets, boolean verify) {
        try {
            if (verify) {
                // If this throws UafProcessingException, control goes to the first catch below and
                // neither the stored sets nor the state change.
                UafMessageUtils.validateAuthenticatorSets(authenticatorSets, getAuthenticatorSets());
            }
            // Stored before prepare starts, because performAuthentication and onPagedUiRequired
            // read this field, possibly on a later call stack.
            this.authenticatorSets = authenticatorSets;
            if (!setsVerified) {
                // Prepare completes asynchronously, so in this branch authentication starts only
                // from onComplete and not on the current call stack.
                SdkRegistry.getExtensionProcessor().prepare(context,
                        new AsyncCallback() {

                            @Override
                            public void onComplete(Exception e) {
                                // A non-null exception means prepare failed: the message and stack
                                // trace are logged and the flow fails with UNEXPECTED_ERROR,
                                // leaving setsVerified false.
                                if (e != null) {
                                    // Builds the text of the prepare-failure log line, one
                                    // character at a time.
                                    char[] cs = new char[49];
                                    cs[27] = (char) (0x497e ^ 0x490c);
                                    cs[10] = (char) (cs[27] ^ 6);
                                    cs[15] = (char) (cs[10] ^ 0x1a);
                                    cs[17] = (char) (cs[27] ^ 5);
                                    cs[21] = (char) (cs[15] ^ 0xb);
                                    cs[8] = (char) (cs[21] ^ 0xb);
                                    cs[25] = (char) (cs[17] ^ 0x19);
                                    cs[20] = (char) (cs[8] ^ 2);
                                    cs[2] = (char) (cs[8] ^ 0xd);
                                    cs[12] = (char) (cs[21] ^ 0x17);
                                    cs[28] = (char) (cs[27] ^ 0x13);
                                    cs[37] = (char) (cs[15] ^ 0x4e);
                                    cs[48] = (char) (cs[37] ^ 0xe);
                                    cs[42] = (char) (cs[10] ^ 0x1a);
                                    cs[3] = (char) (cs[12] ^ 0x17);
                                    cs[5] = (char) (cs[17] ^ 3);
                                    cs[1] = (char) (cs[15] ^ 0x16);
                                    cs[29] = (char) (cs[17] ^ 3);
                                    cs[13] = (char) (cs[10] ^ 0x1b);
                                    cs[4] = (char) (cs[20] ^ 0x1c);
                                    cs[35] = (char) (cs[3] ^ 0x21);
                                    cs[9] = (char) (cs[28] ^ 0x41);
                                    cs[31] = (char) (cs[3] ^ 0xb);
                                    cs[0] = (char) (cs[8] ^ 0x2b);
                                    cs[46] = (char) (cs[25] ^ 0);
                                    cs[22] = (char) (cs[5] ^ 0x54);
                                    cs[19] = (char) (cs[5] ^ 0x1d);
                                    cs[47] = (char) (cs[0] ^ 0x36);
                                    cs[32] = (char) (cs[12] ^ 0x15);
                                    cs[40] = (char) (cs[37] ^ 0x54);
                                    cs[23] = (char) (cs[3] ^ 2);
                                    cs[41] = (char) (cs[35] ^ 0x21);
                                    cs[24] = (char) (cs[1] ^ 0x1d);
                                    cs[33] = (char) (cs[23] ^ 0x47);
                                    cs[6] = (char) (cs[8] ^ 7);
                                    cs[43] = (char) (cs[37] ^ 0x53);
                                    cs[39] = (char) (cs[35] ^ 0x3c);
                                    cs[36] = (char) (cs[3] ^ 0x2e);
                                    cs[7] = (char) (cs[48] ^ 0x41);
                                    cs[16] = (char) (cs[46] ^ 0x4e);
                                    cs[26] = (char) (cs[27] ^ 0x17);
                                    cs[34] = (char) (cs[17] ^ 0x24);
                                    cs[45] = (char) (cs[15] ^ 1);
                                    cs[30] = (char) (cs[12] ^ 0x1b);
                                    cs[38] = (char) (cs[26] ^ 0);
                                    cs[11] = (char) (cs[46] ^ 6);
                                    cs[14] = (char) (cs[26] ^ 0x12);
                                    cs[44] = (char) (cs[5] ^ 0x1d);
                                    cs[18] = (char) (cs[39] ^ 0x10);
                                    SdkLogger.logError(new String(cs).intern());
                                    SdkLogger.logError(SdkLogger.getStackTraceString(e));

                                    callback.onUafAuthenticationFailed(Error.UNEXPECTED_ERROR);
                                } else {
                                    // Set before performAuthentication runs, so any later
                                    // processAuthenticatorSets call takes the direct path and
                                    // skips prepare.
                                    setsVerified = true;
                                    performAuthentication();
                                }
                            }});
            } else {
                // Prepare has already succeeded once, so authentication starts right away with the
                // newly stored sets.
                performAuthentication();
            }
        } catch (UafProcessingException e) {
            // Builds the fixed front part of the log line, one character at a time. The line is
            // that text, then the error's string form, then a one-character suffix.
            char[] cs = new char[75];
            cs[54] = (char) (0x47f2 ^ 0x479e);
            cs[43] = (char) (cs[54] ^ 0x1f);
            cs[22] = (char) (cs[54] ^ 0x4c);
            cs[41] = (char) (cs[43] ^ 0x16);
            cs[69] = (char) (cs[41] ^ 0x17);
            cs[59] = (char) (cs[41] ^ 0x17);
            cs[7] = (char) (cs[41] ^ 0xa);
            cs[56] = (char) (cs[43] ^ 0x16);
            cs[30] = (char) (cs[59] ^ 0x1b);
            cs[47] = (char) (cs[7] ^ 3);
            cs[19] = (char) (cs[56] ^ 0xc);
            cs[68] = (char) (cs[41] ^ 0x17);
            cs[27] = (char) (cs[30] ^ 4);
            cs[38] = (char) (cs[68] ^ 0);
            cs[28] = (char) (cs[47] ^ 0x1c);
            cs[5] = (char) (cs[22] ^ 0x54);
            cs[64] = (char) (cs[5] ^ 0);
            cs[33] = (char) (cs[69] ^ 0x52);
            cs[62] = (char) (cs[47] ^ 0x19);
            cs[4] = (char) (cs[56] ^ 0x15);
            cs[61] = (char) (cs[68] ^ 1);
            cs[15] = (char) (cs[56] ^ 0xb);
            cs[74] = (char) (cs[61] ^ 0x28);
            cs[29] = (char) (cs[56] ^ 0x11);
            cs[46] = (char) (cs[19] ^ 6);
            cs[50] = (char) (cs[30] ^ 0x10);
            cs[13] = (char) (cs[43] ^ 0x1c);
            cs[45] = (char) (cs[74] ^ 0x2b);
            cs[17] = (char) (cs[74] ^ 0x2c);
            cs[6] = (char) (cs[47] ^ 5);
            cs[31] = (char) (cs[28] ^ 0x1e);
            cs[24] = (char) (cs[28] ^ 4);
            cs[53] = (char) (cs[31] ^ 7);
            cs[9] = (char) (cs[7] ^ 0x4f);
            cs[10] = (char) (cs[47] ^ 0x18);
            cs[48] = (char) (cs[45] ^ 0x19);
            cs[16] = (char) (cs[59] ^ 0x52);
            cs[25] = (char) (cs[61] ^ 7);
            cs[73] = (char) (cs[47] ^ 0x4c);
            cs[55] = (char) (cs[62] ^ 1);
            cs[36] = (char) (cs[5] ^ 0x54);
            cs[35] = (char) (cs[56] ^ 0xa);
            cs[11] = (char) (cs[64] ^ 0x1c);
            cs[63] = (char) (cs[31] ^ 2);
            cs[70] = (char) (cs[38] ^ 0x1d);
            cs[42] = (char) (cs[62] ^ 6);
            cs[26] = (char) (cs[27] ^ 8);
            cs[51] = (char) (cs[54] ^ 0x4c);
            cs[14] = (char) (cs[16] ^ 0x57);
            cs[72] = (char) (cs[30] ^ 0x53);
            cs[65] = (char) (cs[64] ^ 0x5a);
            cs[58] = (char) (cs[48] ^ 0x49);
            cs[23] = (char) (cs[56] ^ 4);
            cs[32] = (char) (cs[15] ^ 9);
            cs[52] = (char) (cs[15] ^ 8);
            cs[12] = (char) (cs[17] ^ 5);
            cs[57] = (char) (cs[25] ^ 6);
            cs[34] = (char) (cs[65] ^ 0x5a);
            cs[20] = (char) (cs[28] ^ 0x1c);
            cs[49] = (char) (cs[6] ^ 0xa);
            cs[40] = (char) (cs[11] ^ 0xb);
            cs[0] = (char) (cs[64] ^ 0x31);
            cs[39] = (char) (cs[58] ^ 0x4f);
            cs[67] = (char) (cs[13] ^ 0x2a);
            cs[71] = (char) (cs[67] ^ 0x37);
            cs[60] = (char) (cs[47] ^ 9);
            cs[66] = (char) (cs[52] ^ 0x46);
            cs[44] = (char) (cs[59] ^ 0x52);
            cs[1] = (char) (cs[15] ^ 0x16);
            cs[3] = (char) (cs[16] ^ 0x45);
            cs[2] = (char) (cs[67] ^ 0x26);
            cs[8] = (char) (cs[59] ^ 0x1c);
            cs[37] = (char) (cs[35] ^ 0x1f);
            cs[18] = (char) (cs[27] ^ 5);
            cs[21] = (char) (cs[41] ^ 0);
            String prefix = new String(cs).intern();
            // String.valueOf turns a null error into the text "null" rather than throwing an
            // exception.
            String errorText = String.valueOf(e.getError());
            char[] suffix = {(char) (0xffffe706 ^ 0xffffe75b)};
            SdkLogger.logError(prefix + errorText + new String(suffix).intern());
            // The caller receives the specific error carried by the exception, not a generic one.
            callback.onUafAuthenticationFailed(e.getError());
        } catch (Exception e) {
            // Any other failure, such as one from prepare being called or from
            // performAuthentication, is logged with its stack trace and reported as
            // UNEXPECTED_ERROR.
            char[] cs = new char[66];
            cs[50] = (char) (0xffffe7fc ^ 0xffffe785);
            cs[52] = (char) (cs[50] ^ 0x1f);
            cs[17] = (char) (cs[50] ^ 0xe);
            cs[31] = (char) (cs[52] ^ 8);
            cs[37] = (char) (cs[31] ^ 0x1e);
            cs[11] = (char) (cs[17] ^ 0x1f);
            cs[33] = (char) (cs[37] ^ 0x50);
            cs[0] = (char) (cs[52] ^ 0x23);
            cs[53] = (char) (cs[50] ^ 0x10);
            cs[12] = (char) (cs[17] ^ 5);
            cs[29] = (char) (cs[37] ^ 4);
            cs[45] = (char) (cs[31] ^ 0x1e);
            cs[10] = (char) (cs[29] ^ 0);
            cs[35] = (char) (cs[10] ^ 0x1b);
            cs[24] = (char) (cs[17] ^ 3);
            cs[65] = (char) (cs[33] ^ 0xe);
            cs[41] = (char) (cs[12] ^ 0x17);
            cs[32] = (char) (cs[37] ^ 0x17);
            cs[55] = (char) (cs[41] ^ 0x11);
            cs[46] = (char) (cs[10] ^ 0x1b);
            cs[36] = (char) (cs[31] ^ 0x4e);
            cs[63] = (char) (cs[46] ^ 3);
            cs[40] = (char) (cs[36] ^ 0x43);
            cs[1] = (char) (cs[31] ^ 0x16);
            cs[22] = (char) (cs[53] ^ 0x49);
            cs[9] = (char) (cs[29] ^ 0x54);
            cs[7] = (char) (cs[55] ^ 0x1b);
            cs[15] = (char) (cs[55] ^ 0x1a);
            cs[26] = (char) (cs[24] ^ 0x11);
            cs[27] = (char) (cs[32] ^ 0xa);
            cs[48] = (char) (cs[50] ^ 0x10);
            cs[51] = (char) (cs[45] ^ 0x50);
            cs[16] = (char) (cs[52] ^ 0x46);
            cs[39] = (char) (cs[9] ^ 0x4f);
            cs[60] = (char) (cs[45] ^ 0x15);
            cs[28] = (char) (cs[39] ^ 0x1f);
            cs[42] = (char) (cs[48] ^ 0x1a);
            cs[44] = (char) (cs[27] ^ 0x4d);
            cs[64] = (char) (cs[17] ^ 3);
            cs[34] = (char) (cs[22] ^ 0x54);
            cs[38] = (char) (cs[37] ^ 2);
            cs[58] = (char) (cs[22] ^ 0);
            cs[59] = (char) (cs[39] ^ 0x1d);
            cs[18] = (char) (cs[7] ^ 7);
            cs[4] = (char) (cs[44] ^ 0x50);
            cs[19] = (char) (cs[24] ^ 0x1d);
            cs[54] = (char) (cs[60] ^ 9);
            cs[2] = (char) (cs[15] ^ 0xd);
            cs[8] = (char) (cs[4] ^ 0x1e);
            cs[20] = (char) (cs[64] ^ 0x18);
            cs[43] = (char) (cs[27] ^ 0x1e);
            cs[25] = (char) (cs[33] ^ 0x54);
            cs[30] = (char) (cs[29] ^ 0x1d);
            cs[61] = (char) (cs[64] ^ 7);
            cs[5] = (char) (cs[16] ^ 0x54);
            cs[56] = (char) (cs[29] ^ 0x11);
            cs[57] = (char) (cs[18] ^ 0x1a);
            cs[13] = (char) (cs[65] ^ 0x41);
            cs[62] = (char) (cs[19] ^ 0x1c);
            cs[49] = (char) (cs[33] ^ 0x43);
            cs[47] = (char) (cs[8] ^ 2);
            cs[3] = (char) (cs[31] ^ 0xb);
            cs[6] = (char) (cs[51] ^ 0x49);
            cs[14] = (char) (cs[26] ^ 0x12);
            cs[21] = (char) (cs[9] ^ 0x45);
            cs[23] = (char) (cs[49] ^ 2);
            SdkLogger.logError(new String(cs).intern());
            SdkLogger.logError(SdkLogger.getStackTraceString(e));
            callback.onUafAuthenticationFailed(Error.UNEXPECTED_ERROR);
        }
    }

    /**
     * Method to handle the result of an authenticator session.
     * Once all results of the current operation are in, the flow completes.
     */
    @Override
    public synchronized void onAuthenticatorsFound(int authenticatorIndex, ResultHolder<AuthSessionEntry> results) {
        // Once the session has completed, results are dropped, so a late callback can neither add
        // to a finished response nor finish it a second time. The method is synchronized with
        // onPagedUiRequired because both update shared state.
        if (!getState().completed) {
            try {
                // Switching currentIndex to the reporting set makes every getCurrentOperation call
                // below, and buildAuthenticationResponse, refer to that set's AuthContext.
                getState().currentIndex = authenticatorIndex;
                getCurrentOperation().pendingItems.add(results);
                // resultCount counts the results this operation has received. For an operation
                // with 3 groups, the first two results bring it to 1 and then 2, both below 3, so
                // authentication goes on; the third brings it to 3 and completes the session.
                getCurrentOperation().resultCount++;

                if (getCurrentOperation().resultCount < getCurrentOperation().groups.size()) {
                    // Not finished yet: startOperation runs again for the same set, authenticating
                    // whatever group the AuthContext now reports as current.
                    startOperation(authenticatorIndex);
                } else {
                    // Marked completed before notifying, so any onError or onAuthenticatorsFound
                    // call made during or after notification is ignored.
                    getState().completed = true;

                    // The extension processor sees the finished operation before the response is
                    // built and delivered.
                    SdkRegistry.getExtensionProcessor().onOperationComplete(getCurrentOperation());

                    notifyAuthenticationComplete();
                }
            } catch (Exception e) {
                // A failure is logged and routed through onError. If it happens after completed
                // was set, onError's guard ignores it, so nothing further is reported.
                char[] cs = new char[61];
                cs[14] = (char) (0x57d2 ^ 0x57a5);
                cs[31] = (char) (cs[14] ^ 0x19);
                cs[15] = (char) (cs[14] ^ 0x19);
                cs[39] = (char) (cs[15] ^ 3);
                cs[45] = (char) (cs[14] ^ 0x57);
                cs[25] = (char) (cs[45] ^ 0x54);
                cs[51] = (char) (cs[39] ^ 3);
                cs[48] = (char) (cs[25] ^ 0);
                cs[54] = (char) (cs[31] ^ 0xd);
                cs[33] = (char) (cs[25] ^ 0x54);
                cs[56] = (char) (cs[45] ^ 0x54);
                cs[2] = (char) (cs[54] ^ 0);
                cs[27] = (char) (cs[51] ^ 3);
                cs[0] = (char) (cs[39] ^ 0x28);
                cs[24] = (char) (cs[31] ^ 0x1a);
                cs[47] = (char) (cs[54] ^ 0x16);
                cs[10] = (char) (cs[54] ^ 0x17);
                cs[12] = (char) (cs[25] ^ 6);
                cs[20] = (char) (cs[10] ^ 0x18);
                cs[38] = (char) (cs[31] ^ 1);
                cs[57] = (char) (cs[14] ^ 0x1e);
                cs[42] = (char) (cs[48] ^ 0x11);
                cs[55] = (char) (cs[14] ^ 0x16);
                cs[26] = (char) (cs[31] ^ 0xb);
                cs[9] = (char) (cs[48] ^ 0x54);
                cs[18] = (char) (cs[15] ^ 6);
                cs[37] = (char) (cs[33] ^ 0x43);
                cs[16] = (char) (cs[10] ^ 0x54);
                cs[59] = (char) (cs[15] ^ 0);
                cs[13] = (char) (cs[14] ^ 0x18);
                cs[36] = (char) (cs[31] ^ 0x4e);
                cs[44] = (char) (cs[24] ^ 0x11);
                cs[17] = (char) (cs[25] ^ 3);
                cs[30] = (char) (cs[15] ^ 7);
                cs[1] = (char) (cs[10] ^ 0xc);
                cs[46] = (char) (cs[12] ^ 0x13);
                cs[41] = (char) (cs[46] ^ 0xd);
                cs[58] = (char) (cs[2] ^ 0xc);
                cs[40] = (char) (cs[57] ^ 0x19);
                cs[34] = (char) (cs[26] ^ 0x11);
                cs[28] = (char) (cs[42] ^ 0x15);
                cs[19] = (char) (cs[27] ^ 4);
                cs[29] = (char) (cs[33] ^ 0x54);
                cs[32] = (char) (cs[2] ^ 4);
                cs[6] = (char) (cs[34] ^ 0x1d);
                cs[22] = (char) (cs[59] ^ 0x4e);
                cs[50] = (char) (cs[17] ^ 0x12);
                cs[52] = (char) (cs[44] ^ 0x11);
                cs[8] = (char) (cs[25] ^ 0x1a);
                cs[5] = (char) (cs[25] ^ 0);
                cs[4] = (char) (cs[26] ^ 0x15);
                cs[7] = (char) (cs[16] ^ 0x4f);
                cs[23] = (char) (cs[15] ^ 0xf);
                cs[49] = (char) (cs[24] ^ 0x1c);
                cs[43] = (char) (cs[41] ^ 0x18);
                cs[11] = (char) (cs[37] ^ 0xb);
                cs[35] = (char) (cs[15] ^ 1);
                cs[53] = (char) (cs[35] ^ 6);
                cs[3] = (char) (cs[5] ^ 0x11);
                cs[21] = (char) (cs[7] ^ 0xa);
                cs[60] = (char) (cs[30] ^ 0x47);
                SdkLogger.logError(new String(cs).intern());
                SdkLogger.logError(SdkLogger.getStackTraceString(e));
                onError(Error.UNEXPECTED_ERROR);
            }
        }
    }

    /**
     * Method to handle an error from an authenticator session.
     * A fingerprint lockout is ignored unless the authenticator allows recovery.
     */
    @Override
    public void onError(final Error error) {
        // Errors that arrive after completion are ignored, in the same way as late results.
        if (!getState().completed) {
            // A fingerprint lockout whose authenticator does not allow recovery is dropped
            // entirely: the state is not marked completed and super.onError is not called.
            if (com.qualevik.sdk.authenticator.Authenticator.Factor.FINGERPRINT == UIHelper.getFactor(error.getAuthenticator())
                    && error.getCode() == Error.USER_LOCKOUT.getCode()) {
                if (!isLockoutRecoverable(error)) {
                    return;
                }
            }
            // User cancellation and a switch to a backup authenticator leave the session open so
            // the flow can continue. Every other error code ends it before being passed on.
            if (error.getCode() != com.qualevik.fido.client.sdk.core.Error.USER_CANCELLED.getCode()
                    && error.getCode() != com.qualevik.fido.client.sdk.core.Error.BACKUP_AUTHENTICATOR_CHOSEN.getCode()) {
                getState().completed = true;
            }
            super.onError(error);
        }
    }

    /**
     * Looks up the error's authenticator by AAID in the processor's source bundle and reads one
     * string option from it. The result is false when the error has no authenticator, when there
     * is no bundle, or when the option is missing.
     */
    protected boolean isLockoutRecoverable(Error error) {
        boolean ret = false;
        if (error.getAuthenticator() != null) {
            Bundle options = ProcessorHub.getProcessor()
                    .getSourceBundle(error.getAuthenticator().getAaid());
            if (options != null) {
                String lockoutRecoverable = options.getString(
                        new String(decodeKey((0x47705d4e ^ 0x2b423dec) + 84)).intern());
                if (lockoutRecoverable != null) {
                    // Boolean.valueOf(String) returns true only for "true" in any letter case, so
                    // any other text counts as not recoverable.
                    ret = Boolean.valueOf(lockoutRecoverable);
                }
            }
        }
        return ret;
    }

    /**
     * Method to process an authenticator, when UI is required.
     * Will wait for all UI requests to be received before
     * returning the list to the calling code.
     */
    @Override
    public synchronized void onPagedUiRequired(int authenticatorIndex, AuthenticationPagedUIAuthenticator authenticator) {
        // Works in two phases. It collects one paged-UI authenticator per set and hands them all
        // over at once, and after that each new request is handed over by itself along with its
        // index.
        ChooserState chooserState = getState();
        if (chooserState.readyCount < authenticatorSets.length) {
            // With 2 sets, index 0 fills its slot and readyCount becomes 1, so nothing is sent
            // yet; index 1 makes it 2, equal to the set count, and the full array is sent. An
            // index of -1 is neither stored nor counted, and a repeated index overwrites its slot
            // but still adds to the count.
            if (authenticatorIndex != -1) {
                chooserState.pagedAuthenticators[authenticatorIndex] = authenticator;
                chooserState.readyCount++;
            }
            if (chooserState.readyCount == authenticatorSets.length) {
                context.chooser.onPagedUIAuthenticatorsReady(new PagedUIAuthenticators(chooserState.pagedAuthenticators, true));
            }
        } else {
            // Once every set's UI has been delivered, later requests are wrapped one at a time,
            // and the set index goes with each.
            PagedUIAuthenticator[] authenticators = new PagedUIAuthenticator[1];
            authenticators[0] = authenticator;
            context.chooser.onPagedUIAuthenticatorsReady(new PagedUIAuthenticators(authenticators, true, true, authenticatorIndex));
        }
    }

    /**
     * Method to pass the list of authenticator sets to the calling code to choose from.
     */
    @Override
    protected void selectAuthenticators() {
        // The request is checked before the chooser sees any groups, and an exception from this
        // check is thrown to whoever called selectAuthenticators.
        AuthenticatorChecks.rejectNonStandardAuthenticators(request);
        // This session is the listener, so the chooser's answer comes back through one of the
        // onChooseAuthenticatorComplete overloads.
        context.chooser.chooseAuthenticator(request.getGroupAuthenticators(), this);
    }

    /**
     * Method to return the containing class's state object
     */
    protected ChooserState getState() {
        return state;
    }

    /**
     * Method to return the list of available authenticator sets
     */
    protected Authenticator[][] getAuthenticatorSets() {
        // Read from the request each time it is called. It is the same source the chooser is
        // shown, the one validation checks against, and the one used as the null fallback.
        return request.getGroupAuthenticators();
    }

    /**
     * The error argument is not examined, and false is returned in every case.
     */
    @Override
    protected boolean tryNextAuthenticator(final Error error) {
        //This flow does not try other authenticators
        return false;
    }

    /**
     * Method to build the serialized authentication response
     */
    @Override
    protected String buildAuthenticationResponse() {
        // Builds the debug log text one character at a time. Only the operation that reported
        // last, found by currentIndex, contributes assertions to the response.
        char[] cs = new char[38];
        cs[33] = (char) (0x6c90 ^ 0x6ce3);
        cs[37] = (char) (cs[33] ^ 0x16);
        cs[31] = (char) (cs[33] ^ 0x1e);
        cs[34] = (char) (cs[37] ^ 0x16);
        cs[17] = (char) (cs[31] ^ 0x19);
        cs[12] = (char) (cs[17] ^ 0x1a);
        cs[16] = (char) (cs[34] ^ 0x12);
        cs[28] = (char) (cs[33] ^ 0);
        cs[10] = (char) (cs[37] ^ 0xd);
        cs[0] = (char) (cs[12] ^ 0x2d);
        cs[15] = (char) (cs[17] ^ 0x17);
        cs[24] = (char) (cs[34] ^ 0);
        cs[9] = (char) (cs[12] ^ 0x1a);
        cs[2] = (char) (cs[12] ^ 0xb);
        cs[14] = (char) (cs[2] ^ 0xc);
        cs[4] = (char) (cs[2] ^ 0x11);
        cs[7] = (char) (cs[10] ^ 9);
        cs[26] = (char) (cs[12] ^ 1);
        cs[29] = (char) (cs[17] ^ 0x11);
        cs[13] = (char) (cs[24] ^ 7);
        cs[18] = (char) (cs[37] ^ 0xc);
        cs[25] = (char) (cs[14] ^ 0x19);
        cs[5] = (char) (cs[37] ^ 0);
        cs[8] = (char) (cs[24] ^ 6);
        cs[19] = (char) (cs[17] ^ 0x1b);
        cs[35] = (char) (cs[29] ^ 4);
        cs[1] = (char) (cs[9] ^ 6);
        cs[27] = (char) (cs[16] ^ 0xf);
        cs[23] = (char) (cs[10] ^ 0xd);
        cs[6] = (char) (cs[15] ^ 0x43);
        cs[22] = (char) (cs[28] ^ 1);
        cs[21] = (char) (cs[2] ^ 0x45);
        cs[32] = (char) (cs[25] ^ 0x15);
        cs[36] = (char) (cs[37] ^ 2);
        cs[30] = (char) (cs[23] ^ 0x45);
        cs[3] = (char) (cs[32] ^ 4);
        cs[20] = (char) (cs[22] ^ 0x1c);
        cs[11] = (char) (cs[8] ^ 0x10);
        SdkLogger.logDebug(new String(cs).intern());

        List<AuthenticatorSignAssertion> singleAssertions = new ArrayList<AuthenticatorSignAssertion>();

        // pendingItems is in the order results reached onAuthenticatorsFound, so assertions follow
        // arrival order, with each holder's items kept in their own order.
        for (ResultHolder<AuthSessionEntry> resultHolder : getCurrentOperation().pendingItems) {
            for (AuthSessionEntry sessionEntry : resultHolder.getItems()) {
                singleAssertions.add(sessionEntry.assertion);
            }
        }
        // Combines the operation's current message and final challenge with the collected
        // assertions to make a single response.
        AuthenticationResponse authenticatorResponse = AuthenticationResponseBuilder.buildResponse(
                getCurrentOperation().getCurrentMessage(), getCurrentOperation().finalChallenge, singleAssertions);
        AuthenticationResponse[] authenticatorResponses = new AuthenticationResponse[1];
        authenticatorResponses[0] = authenticatorResponse;
        // Gson serializes the one-element array, so the output is always a JSON array holding
        // exactly one response.
        return gson.toJson(authenticatorResponses);
    }

    /**
     * Contains all session related state, for all operations
     */
    protected class ChooserState {

        /**
         * List of all the operation objects, one for each authenticator set
         */
        AuthContext[] operations;
        /**
         * Index of the set whose result came in last. getCurrentOperation relies on it and does
         * not check its range.
         */
        int currentIndex;
        /**
         * One slot per set, filled by index in onPagedUiRequired, and sent to the chooser when all
         * the slots are counted.
         */
        AuthenticationPagedUIAuthenticator[] pagedAuthenticators;
        /**
         * Number of paged-UI requests counted so far, reset to zero by performAuthentication and
         * compared with the number of sets.
         */
        volatile int readyCount;
        /**
         * Guard checked by onAuthenticatorsFound and onError. It is set on success and on any
         * error other than cancellation or a backup choice.
         */
        volatile boolean completed;
    }

    /**
     * Resets the shared state and starts every set in index order. Each callback arrives with its
     * set index, which is used to look up operations.
     */
    private void performAuthentication() {
        try {
            ChooserState chooserState = getState();
            final int setCount = authenticatorSets.length;
            // The counters are reset so that a repeated run, for example after the chooser answers
            // again, counts from zero.
            chooserState.readyCount = 0;
            chooserState.completed = false;

            chooserState.operations =
                    new AuthContext[setCount];
            chooserState.pagedAuthenticators =
                    new AuthenticationPagedUIAuthenticator[setCount];
            // A non-empty transaction in the request switches the grouping to TransactionOperation
            // for every set.
            AuthenticatorGroup.OperationType operationType = AuthenticatorGroup.OperationType.NonTransactionOperation;
            if (isTransactionOperation()) {
                operationType = AuthenticatorGroup.OperationType.TransactionOperation;
            }
            //Create the list of operations
            for (int s = 0; s < setCount; s++) {
                AuthContext operation = new AuthContext(context);
                operation.groups =
                        AuthenticatorGroup.groupAuthenticators(authenticatorSets[s], operationType);
                // Capacity equals the number of groups, which is the number of results the
                // operation waits for before completing.
                operation.pendingItems = new ArrayList<ResultHolder<AuthSessionEntry>>(
                        operation.groups.size());
                operation.setIndex = s;
                operation.selector = new DefaultAuthenticatorSelector();
                // The selector is given the groups together with the operation's appId.
                operation.selector.storeAuthenticators(operation.groups, operation.appId);

                //Add operation to operation list
                chooserState.operations[s] = operation;
                //Start the operation
                startOperation(s);
            }
        } catch (UafProcessingException e) {
            // A UafProcessingException is logged as a prefix, then the error's string form, then a
            // one-character suffix, and its own error is passed to the callback.
            char[] cs = new char[72];
            cs[46] = (char) (0x7218 ^ 0x727d);
            cs[5] = (char) (cs[46] ^ 0x11);
            cs[47] = (char) (cs[46] ^ 0x45);
            cs[6] = (char) (cs[46] ^ 0xc);
            cs[60] = (char) (cs[47] ^ 0x4f);
            cs[17] = (char) (cs[47] ^ 0x57);
            cs[45] = (char) (cs[17] ^ 4);
            cs[11] = (char) (cs[47] ^ 0x48);
            cs[58] = (char) (cs[6] ^ 0x1d);
            cs[57] = (char) (cs[11] ^ 9);
            cs[64] = (char) (cs[47] ^ 0x65);
            cs[48] = (char) (cs[47] ^ 0x41);
            cs[55] = (char) (cs[64] ^ 0x2c);
            cs[24] = (char) (cs[46] ^ 0x11);
            cs[41] = (char) (cs[48] ^ 8);
            cs[67] = (char) (cs[58] ^ 0x1b);
            cs[13] = (char) (cs[64] ^ 0x2a);
            cs[10] = (char) (cs[41] ^ 0x1d);
            cs[20] = (char) (cs[58] ^ 0x18);
            cs[21] = (char) (cs[47] ^ 0x45);
            cs[29] = (char) (cs[10] ^ 0);
            cs[51] = (char) (cs[41] ^ 1);
            cs[8] = (char) (cs[5] ^ 0x1a);
            cs[33] = (char) (cs[24] ^ 0x54);
            cs[34] = (char) (cs[10] ^ 0);
            cs[28] = (char) (cs[46] ^ 0x15);
            cs[14] = (char) (cs[13] ^ 0x18);
            cs[7] = (char) (cs[41] ^ 6);
            cs[37] = (char) (cs[33] ^ 0x49);
            cs[30] = (char) (cs[34] ^ 0x1d);
            cs[2] = (char) (cs[14] ^ 0x14);
            cs[31] = (char) (cs[8] ^ 0);
            cs[4] = (char) (cs[64] ^ 0x35);
            cs[42] = (char) (cs[58] ^ 0x15);
            cs[68] = (char) (cs[21] ^ 0x17);
            cs[56] = (char) (cs[21] ^ 6);
            cs[18] = (char) (cs[20] ^ 4);
            cs[66] = (char) (cs[60] ^ 0x1d);
            cs[27] = (char) (cs[24] ^ 0x19);
            cs[49] = (char) (cs[24] ^ 1);
            cs[0] = (char) (cs[2] ^ 0x26);
            cs[36] = (char) (cs[41] ^ 0x49);
            cs[43] = (char) (cs[47] ^ 0x4c);
            cs[40] = (char) (cs[68] ^ 6);
            cs[23] = (char) (cs[33] ^ 0x41);
            cs[19] = (char) (cs[58] ^ 0x1d);
            cs[1] = (char) (cs[47] ^ 0x58);
            cs[32] = (char) (cs[10] ^ 0x13);
            cs[44] = (char) (cs[4] ^ 0x19);
            cs[15] = (char) (cs[66] ^ 0x1c);
            cs[70] = (char) (cs[10] ^ 0x54);
            cs[26] = (char) (cs[21] ^ 0);
            cs[25] = (char) (cs[36] ^ 0x54);
            cs[61] = (char) (cs[0] ^ 0x2b);
            cs[65] = (char) (cs[55] ^ 0x1b);
            cs[16] = (char) (cs[17] ^ 0x57);
            cs[52] = (char) (cs[15] ^ 0xb);
            cs[38] = (char) (cs[51] ^ 6);
            cs[59] = (char) (cs[26] ^ 0xc);
            cs[69] = (char) (cs[40] ^ 0x4e);
            cs[22] = (char) (cs[34] ^ 0x54);
            cs[71] = (char) (cs[68] ^ 0x29);
            cs[39] = (char) (cs[26] ^ 0xc);
            cs[9] = (char) (cs[71] ^ 0x7b);
            cs[54] = (char) (cs[45] ^ 7);
            cs[53] = (char) (cs[59] ^ 7);
            cs[63] = (char) (cs[11] ^ 0x48);
            cs[12] = (char) (cs[34] ^ 6);
            cs[3] = (char) (cs[23] ^ 4);
            cs[35] = (char) (cs[38] ^ 1);
            cs[50] = (char) (cs[40] ^ 0);
            cs[62] = (char) (cs[66] ^ 0x5c);
            String prefix = new String(cs).intern();
            String errorText = String.valueOf(e.getError());
            char[] suffix = {(char) (0xffffd5f0 ^ 0xffffd5ad)};
            SdkLogger.logError(prefix + errorText + new String(suffix).intern());
            callback.onUafAuthenticationFailed(e.getError());
        } catch (Exception e) {
            // Any other failure is logged with its stack trace and reported as UNEXPECTED_ERROR.
            char[] cs = new char[63];
            cs[21] = (char) (0x794a ^ 0x792f);
            cs[10] = (char) (cs[21] ^ 0x11);
            cs[36] = (char) (cs[21] ^ 0x45);
            cs[19] = (char) (cs[10] ^ 0x1d);
            cs[2] = (char) (cs[36] ^ 0x43);
            cs[17] = (char) (cs[2] ^ 0x14);
            cs[24] = (char) (cs[2] ^ 0x17);
            cs[61] = (char) (cs[17] ^ 0x19);
            cs[14] = (char) (cs[61] ^ 0x19);
            cs[27] = (char) (cs[10] ^ 0x19);
            cs[30] = (char) (cs[10] ^ 0x1d);
            cs[51] = (char) (cs[2] ^ 0xb);
            cs[5] = (char) (cs[21] ^ 0x11);
            cs[12] = (char) (cs[14] ^ 5);
            cs[46] = (char) (cs[2] ^ 6);
            cs[50] = (char) (cs[27] ^ 0x19);
            cs[29] = (char) (cs[12] ^ 6);
            cs[55] = (char) (cs[12] ^ 0x1b);
            cs[15] = (char) (cs[12] ^ 0x1c);
            cs[38] = (char) (cs[19] ^ 7);
            cs[25] = (char) (cs[27] ^ 0x19);
            cs[26] = (char) (cs[12] ^ 0x17);
            cs[28] = (char) (cs[17] ^ 7);
            cs[43] = (char) (cs[61] ^ 2);
            cs[39] = (char) (cs[24] ^ 0x1d);
            cs[35] = (char) (cs[24] ^ 0x1b);
            cs[7] = (char) (cs[50] ^ 0x1b);
            cs[53] = (char) (cs[19] ^ 7);
            cs[54] = (char) (cs[46] ^ 0x11);
            cs[44] = (char) (cs[38] ^ 7);
            cs[59] = (char) (cs[28] ^ 0x19);
            cs[32] = (char) (cs[51] ^ 0xf);
            cs[9] = (char) (cs[53] ^ 0x4e);
            cs[22] = (char) (cs[51] ^ 0x48);
            cs[6] = (char) (cs[26] ^ 0xc);
            cs[60] = (char) (cs[54] ^ 0x1b);
            cs[16] = (char) (cs[39] ^ 0x49);
            cs[0] = (char) (cs[39] ^ 0x2c);
            cs[49] = (char) (cs[36] ^ 0x55);
            cs[13] = (char) (cs[2] ^ 0xc);
            cs[3] = (char) (cs[5] ^ 0x11);
            cs[57] = (char) (cs[25] ^ 0x15);
            cs[42] = (char) (cs[49] ^ 0x14);
            cs[23] = (char) (cs[53] ^ 0xf);
            cs[37] = (char) (cs[3] ^ 0xc);
            cs[45] = (char) (cs[54] ^ 7);
            cs[52] = (char) (cs[12] ^ 0x17);
            cs[41] = (char) (cs[12] ^ 0x1b);
            cs[1] = (char) (cs[19] ^ 0x11);
            cs[48] = (char) (cs[1] ^ 0x19);
            cs[56] = (char) (cs[17] ^ 0x14);
            cs[62] = (char) (cs[55] ^ 0x47);
            cs[20] = (char) (cs[21] ^ 9);
            cs[33] = (char) (cs[22] ^ 0);
            cs[40] = (char) (cs[53] ^ 0x1a);
            cs[11] = (char) (cs[53] ^ 6);
            cs[4] = (char) (cs[1] ^ 8);
            cs[8] = (char) (cs[45] ^ 0x1d);
            cs[58] = (char) (cs[2] ^ 0x17);
            cs[47] = (char) (cs[49] ^ 0x55);
            cs[34] = (char) (cs[61] ^ 0x1a);
            cs[31] = (char) (cs[11] ^ 6);
            cs[18] = (char) (cs[23] ^ 9);
            SdkLogger.logError(new String(cs).intern());
            SdkLogger.logError(SdkLogger.getStackTraceString(e));
            callback.onUafAuthenticationFailed(Error.UNEXPECTED_ERROR);
        }
    }

    private void startOperation(int s) {
        // operations[s] must already exist, which is why performAuthentication stores each
        // operation before calling this.
        AuthContext operation = getState().operations[s];
        // Asks the current group's authenticator info to run, with this session as listener. Its
        // outcome comes back through onAuthenticatorsFound, onPagedUiRequired or onError.
        operation.getCurrentGroup().getAuthenticatorInfo().authenticate(operation.getCurrentGroup(), operation, this);
    }

    protected boolean isTransactionOperation() {
        // True only when the transaction array is non-null and has at least one entry. The cast
        // requires the current message to be an AuthenticationRequest, or a ClassCastException is
        // thrown.
        return (((AuthenticationRequest) context.getCurrentMessage()).transaction != null
                && ((AuthenticationRequest) context.getCurrentMessage()).transaction.length > 0);
    }

    /**
     * Returns the index of the first set whose AAIDs match the entries position by position, or -1
     * if none does. It reads authenticatorSets, so the sets must already have been stored by
     * processAuthenticatorSets.
     */
    protected int findMatchingSetIndex(AuthSessionEntry[] adapters) {
        int matchingSet = -1;
        for (int i = 0; i < authenticatorSets.length; i++) {
            Authenticator[] authenticators = authenticatorSets[i];
            if (matchesSet(adapters, authenticators)) {
                matchingSet = i;
                break;
            }
        }
        return matchingSet;
    }

    private boolean matchesSet(AuthSessionEntry[] adapters, Authenticator[] authenticators) {
        boolean ret = false;
        // Lengths must match first: a set of 2 never matches 3 entries.
        if (adapters.length != authenticators.length) {
            return ret;
        }
        ret = true;
        int c = 0;
        // Order matters. The set [A, B] matches entries whose AAIDs are A then B, but not B then
        // A, because entry c is compared only with authenticator c.
        for (AuthSessionEntry entry : adapters) {
            if (!authenticators[c].getAaid()
                        .equals(entry.sessionEntry.getItem().getAuthenticatorInfo().getAaid())) {
                    ret = false;
                break;
            }
            c++;
        }
        return ret;
    }

    protected AuthContext getCurrentOperation() {
        // Needs performAuthentication to have created operations first, and currentIndex to be
        // within range.
        return getState().operations[getState().currentIndex];
    }

    /**
     * Decodes an option key used to look up authenticator options.
     */
    private char[] decodeKey(int seed) {
        // Builds 11 characters by a chain of XORs that starts from the seed, so the same seed
        // always gives the same characters.
        char[] cs = new char[11];
        cs[3] = (char) (0x60d8 ^ seed);
        cs[1] = (char) (cs[3] ^ 0x4a);
        cs[0] = (char) (cs[1] ^ 0x17);
        cs[2] = (char) (cs[3] ^ 0x45);
        cs[4] = (char) (cs[0] ^ 0x1f);
        cs[5] = (char) (cs[2] ^ 4);
        cs[9] = (char) (cs[2] ^ 5);
        cs[7] = (char) (cs[9] ^ 5);
        cs[6] = (char) (cs[2] ^ 8);
        cs[8] = (char) (cs[5] ^ 6);
        cs[10] = (char) (cs[3] ^ 0x49);
        return cs;
    }
}
