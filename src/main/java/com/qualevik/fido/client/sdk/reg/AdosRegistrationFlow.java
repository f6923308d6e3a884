/*
 * Runs one authenticator registration from start to server reply. When the authenticator reports a
 * message, a background AsyncTask runs key registration for the current entry. On success, a
 * one-element RegistrationResponse array is serialized with Gson and handed to the session
 * callback together with this flow. The server's status then arrives in
 * onServerAuthenticateComplete. That status either closes the authenticator session through
 * prepareCapture (with success or with an error for the listener), or feeds server data back into
 * the session through start. The only mutable state kept here is the running task reference; the
 * Gson instance is shared by every serialization.
 */
package com.qualevik.fido.client.sdk.reg;

import android.os.AsyncTask;
import android.os.Bundle;

import com.qualevik.fido.client.sdk.attestation.ConfigStore;
import com.qualevik.fido.client.sdk.attestation.ProcessorHub;
import com.qualevik.fido.client.sdk.core.Error;
import com.qualevik.fido.client.sdk.core.IServerDataAuthenticateCallback;
import com.qualevik.fido.client.sdk.exception.UafProcessingException;
import com.qualevik.fido.client.sdk.model.RegistrationResponse;
import com.qualevik.sdk.authenticator.Authenticator;
import com.qualevik.sdk.authenticator.AuthenticatorSession;
import com.ixdario.uaf.offlineauth.SdkLogger;
import com.ixdario.uaf.offlineauth.SecureStore;

import java.util.ArrayList;
import java.util.List;

/**
 * Also serves as the IServerDataAuthenticateCallback that sendToServer passes to onServerData, so
 * the server's reply for this registration comes back to this same instance.
 */
public class AdosRegistrationFlow extends EmbeddedRegistrationFlow implements IServerDataAuthenticateCallback {

    /**
     * Holds the task started by onMessage. onRegistrationResult and onCancelled both reset it to
     * null. A second onMessage while a task is running replaces the reference without cancelling
     * the earlier task.
     */
    private AsyncRegistrationTask registrationTask;
    private com.google.gson.Gson gson = new com.google.gson.GsonBuilder().disableHtmlEscaping().create();

    /**
     * The parent flow receives the session from startRegistrationFlow. That method is a cast of
     * the current entry's authenticator, so it throws ClassCastException if that object is not an
     * AuthenticatorSession.
     */
    @Override
    protected Authenticator getCurrentAuthenticator() {
        return startRegistrationFlow();
    }

    /**
     * Neither parameter is read. Each call logs a fixed debug line and then starts a new
     * background registration run for the current entry.
     */
    @Override
    public void onMessage(final Authenticator authenticator, final String message) {
        // Fills a 51-character debug message one slot at a time. Each slot is XORed from a
        // constant or from a slot set earlier in the sequence, so every assignment depends on the
        // ones above it, and moving any line changes the resulting text.
        char[] chars = new char[51];
        chars[40] = (char) (0x15fc ^ 0x15dc);
        chars[42] = (char) (chars[40] ^ 0x56);
        chars[49] = (char) (chars[40] ^ 0x45);
        chars[33] = (char) (chars[42] ^ 4);
        chars[24] = (char) (chars[49] ^ 0x21);
        chars[44] = (char) (chars[42] ^ 0x1f);
        chars[39] = (char) (chars[49] ^ 4);
        chars[41] = (char) (chars[44] ^ 8);
        chars[35] = (char) (chars[24] ^ 0x64);
        chars[17] = (char) (chars[49] ^ 9);
        chars[12] = (char) (chars[44] ^ 0x49);
        chars[32] = (char) (chars[24] ^ 0x31);
        chars[2] = (char) (chars[35] ^ 0x47);
        chars[16] = (char) (chars[32] ^ 5);
        chars[6] = (char) (chars[49] ^ 0x17);
        chars[37] = (char) (chars[33] ^ 0x13);
        chars[22] = (char) (chars[17] ^ 0x4c);
        chars[10] = (char) (chars[24] ^ 0x2b);
        chars[14] = (char) (chars[12] ^ 0x4f);
        chars[27] = (char) (chars[32] ^ 0x55);
        chars[26] = (char) (chars[17] ^ 0x3f);
        chars[25] = (char) (chars[26] ^ 0x3c);
        chars[31] = (char) (chars[42] ^ 2);
        chars[19] = (char) (chars[24] ^ 0x30);
        chars[20] = (char) (chars[16] ^ 0x15);
        chars[23] = (char) (chars[16] ^ 0x31);
        chars[45] = (char) (chars[6] ^ 0x1e);
        chars[15] = (char) (chars[44] ^ 4);
        chars[30] = (char) (chars[31] ^ 4);
        chars[18] = (char) (chars[30] ^ 0x15);
        chars[38] = (char) (chars[20] ^ 0x11);
        chars[34] = (char) (chars[42] ^ 0x13);
        chars[48] = (char) (chars[18] ^ 9);
        chars[9] = (char) (chars[2] ^ 0xe);
        chars[3] = (char) (chars[45] ^ 5);
        chars[28] = (char) (chars[27] ^ 0x63);
        chars[46] = (char) (chars[44] ^ 8);
        chars[50] = (char) (chars[33] ^ 0x5c);
        chars[13] = (char) (chars[44] ^ 0xa);
        chars[5] = (char) (chars[45] ^ 0x18);
        chars[43] = (char) (chars[19] ^ 0x15);
        chars[8] = (char) (chars[33] ^ 6);
        chars[21] = (char) (chars[16] ^ 0x5e);
        chars[0] = (char) (chars[43] ^ 0x33);
        chars[36] = (char) (chars[42] ^ 0x12);
        chars[47] = (char) (chars[28] ^ 0x21);
        chars[4] = (char) (chars[44] ^ 0x1a);
        chars[1] = (char) (chars[37] ^ 4);
        chars[29] = (char) (chars[23] ^ 0x20);
        chars[7] = (char) (chars[38] ^ 0x15);
        chars[11] = (char) (chars[33] ^ 0x1c);
        // Builds the string from the finished array, with all 51 slots written. It is interned and
        // written at debug level only.
        SdkLogger.debug(new String(chars).intern());

        // A fresh task is required for every message, because an AsyncTask instance can be
        // executed only once; calling execute again on a finished task throws
        // IllegalStateException.
        registrationTask = new AsyncRegistrationTask();
        // doInBackground runs off the calling thread. onPostExecute, and therefore
        // onRegistrationResult and sendToServer, runs back on the main thread.
        registrationTask.execute();
    }

    /**
     * Lets the parent build its bundle first and then adds authenticator data on top. A key
     * written by addAuthenticatorData replaces any same-named entry the parent already put there.
     */
    @Override
    protected Bundle buildRegistrationBundle() throws Exception {

        // Any exception from the parent's builder propagates through the throws clause before
        // addAuthenticatorData is reached.
        Bundle bundle = super.buildRegistrationBundle();

        // May throw from the config lookup or from SecureStore.loadDek. The exception goes to the
        // caller of buildRegistrationBundle unchanged.
        addAuthenticatorData(bundle);

        return bundle;
    }

    /**
     * Adds a byte array from SecureStore.loadDek to the bundle, but only when the processor's
     * ConfigStore reports a non-null value for a particular extension. When the extension is
     * absent, the bundle is left exactly as the parent built it.
     */
    protected void addAuthenticatorData(Bundle bundle) throws Exception {

        // The ConfigStore comes from ProcessorHub on every call rather than being cached, so a
        // processor change between registrations is picked up here.
        ConfigStore configStore = ProcessorHub.getProcessor();
        // Java binds subtraction tighter than XOR, so the seed is (3 - 1213701392) ^ 0xdbf0eb77.
        // decodeChars then turns that seed into the 26-character extension name.
        char[] chars = decodeChars(3 - 1213701392 ^ 0xdbf0eb77);
        // The default passed is null. A null result, whether from a missing extension or one
        // stored as null, skips the byte array entirely.
        if (configStore.getExtensionValue(new String(chars).intern(), null) != null) {
            // Builds a three-character bundle key through a short XOR chain. Slot 1 comes from the
            // constant, slot 2 from slot 1, and slot 0 from slot 2, so the three lines must stay
            // in this order.
            char[] chars2 = new char[3];
            chars2[1] = (char) (0x1bfa ^ 0x1b9f);
            chars2[2] = (char) (chars2[1] ^ 0xe);
            chars2[0] = (char) (chars2[2] ^ 0xf);
            // The bytes from SecureStore.loadDek go into the bundle under the three-character key.
            // An exception from loadDek leaves the bundle without the entry and propagates out.
            bundle.putByteArray(new String(chars2).intern(), SecureStore.loadDek());
        }
    }

    /**
     * Receives the server's reply to onServerData. The short status decides the next step. Status
     * 1200 closes the session with success and completes registration. Status 1493 closes it and
     * reports USER_LOCKOUT. Status 1501 passes authData into a restarted session without closing.
     * Any other value closes the session and reports UNEXPECTED_ERROR.
     */
    @Override
    public void onServerAuthenticateComplete(final String authData, final short error) {

        // The short is promoted to int for the switch. All three case labels lie within short
        // range, so each can match. For example, a reply of 1500 falls to default.
        switch (error) {
            // The only branch that parses authData while closing the session, and the only one
            // that passes success true to prepareCapture.
            case 1200: {
                // Builds a fixed 43-character debug message by the same chained XOR scheme. It is
                // logged before the session is touched.
                char[] chars = new char[43];
                chars[16] = (char) (0xffffc3dc ^ 0xffffc3b5);
                chars[14] = (char) (chars[16] ^ 8);
                chars[38] = (char) (chars[14] ^ 0x14);
                chars[24] = (char) (chars[14] ^ 0xd);
                chars[36] = (char) (chars[14] ^ 0x12);
                chars[42] = (char) (chars[38] ^ 0x5b);
                chars[39] = (char) (chars[16] ^ 5);
                chars[15] = (char) (chars[42] ^ 0x5a);
                chars[33] = (char) (chars[24] ^ 0xf);
                chars[7] = (char) (chars[38] ^ 1);
                chars[40] = (char) (chars[24] ^ 0);
                chars[25] = (char) (chars[38] ^ 0x10);
                chars[3] = (char) (chars[38] ^ 0x26);
                chars[2] = (char) (chars[7] ^ 0x1b);
                chars[37] = (char) (chars[38] ^ 0x13);
                chars[0] = (char) (chars[3] ^ 0x12);
                chars[20] = (char) (chars[42] ^ 0x4d);
                chars[28] = (char) (chars[36] ^ 0x17);
                chars[5] = (char) (chars[14] ^ 0);
                chars[12] = (char) (chars[33] ^ 0xa);
                chars[31] = (char) (chars[14] ^ 0x14);
                chars[9] = (char) (chars[36] ^ 0x16);
                chars[34] = (char) (chars[28] ^ 1);
                chars[41] = (char) (chars[2] ^ 0x16);
                chars[26] = (char) (chars[42] ^ 0x5a);
                chars[22] = (char) (chars[31] ^ 0x18);
                chars[11] = (char) (chars[22] ^ 0x19);
                chars[18] = (char) (chars[25] ^ 0xb);
                chars[6] = (char) (chars[22] ^ 0x18);
                chars[4] = (char) (chars[28] ^ 0x44);
                chars[8] = (char) (chars[4] ^ 0x48);
                chars[32] = (char) (chars[8] ^ 0xb);
                chars[35] = (char) (chars[24] ^ 0x1f);
                chars[29] = (char) (chars[9] ^ 0x45);
                chars[23] = (char) (chars[35] ^ 3);
                chars[1] = (char) (chars[33] ^ 0x27);
                chars[27] = (char) (chars[1] ^ 0x21);
                chars[17] = (char) (chars[15] ^ 0x1b);
                chars[19] = (char) (chars[14] ^ 0x41);
                chars[10] = (char) (chars[39] ^ 2);
                chars[13] = (char) (chars[28] ^ 7);
                chars[30] = (char) (chars[14] ^ 0x12);
                chars[21] = (char) (chars[9] ^ 0xa);
                SdkLogger.debug(new String(chars).intern());

                // completeRegistration runs only when the session invokes onComplete after
                // prepareCapture. If authenticate throws first, this callback never runs, and the
                // listener gets UNEXPECTED_ERROR instead.
                authenticate(authData, true, new Authenticator.CompletionCallback() {

                    @Override
                    public void onComplete() {
                        AdosRegistrationFlow.this.completeRegistration();
                    }
                });
                break;
            }
            // Closes the session with success false and no extension bundle. The lockout error is
            // reported only after the session signals completion.
            case 1493: {
                // Assembles a fixed 62-character message. It is logged at error level rather than
                // debug, unlike the 1200 and 1501 branches.
                char[] chars = new char[62];
                chars[6] = (char) (0x737c ^ 0x7309);
                chars[27] = (char) (chars[6] ^ 0x17);
                chars[52] = (char) (chars[27] ^ 0x42);
                chars[32] = (char) (chars[27] ^ 0x11);
                chars[45] = (char) (chars[32] ^ 7);
                chars[48] = (char) (chars[52] ^ 0x41);
                chars[43] = (char) (chars[45] ^ 0x11);
                chars[23] = (char) (chars[27] ^ 0xe);
                chars[0] = (char) (chars[27] ^ 0x23);
                chars[42] = (char) (chars[23] ^ 4);
                chars[39] = (char) (chars[45] ^ 0x15);
                chars[17] = (char) (chars[23] ^ 3);
                chars[8] = (char) (chars[32] ^ 0x1b);
                chars[3] = (char) (chars[23] ^ 0x3f);
                chars[59] = (char) (chars[17] ^ 4);
                chars[55] = (char) (chars[17] ^ 0x4f);
                chars[9] = (char) (chars[27] ^ 7);
                chars[14] = (char) (chars[48] ^ 0);
                chars[31] = (char) (chars[14] ^ 0x14);
                chars[46] = (char) (chars[45] ^ 0x1d);
                chars[12] = (char) (chars[0] ^ 0x28);
                chars[38] = (char) (chars[59] ^ 0x4b);
                chars[16] = (char) (chars[8] ^ 1);
                chars[56] = (char) (chars[14] ^ 0xd);
                chars[61] = (char) (chars[59] ^ 0xf);
                chars[37] = (char) (chars[55] ^ 0x45);
                chars[4] = (char) (chars[0] ^ 0x61);
                chars[2] = (char) (chars[23] ^ 3);
                chars[19] = (char) (chars[37] ^ 0x45);
                chars[26] = (char) (chars[17] ^ 0x4f);
                chars[15] = (char) (chars[32] ^ 7);
                chars[40] = (char) (chars[23] ^ 0x19);
                chars[53] = (char) (chars[59] ^ 2);
                chars[10] = (char) (chars[12] ^ 7);
                chars[1] = (char) (chars[48] ^ 0x25);
                chars[35] = (char) (chars[23] ^ 0x18);
                chars[11] = (char) (chars[26] ^ 0x54);
                chars[20] = (char) (chars[0] ^ 0x27);
                chars[49] = (char) (chars[14] ^ 0x15);
                chars[13] = (char) (chars[10] ^ 0xd);
                chars[24] = (char) (chars[38] ^ 0x45);
                chars[36] = (char) (chars[15] ^ 0x1c);
                chars[60] = (char) (chars[3] ^ 0x36);
                chars[25] = (char) (chars[16] ^ 0xd);
                chars[41] = (char) (chars[13] ^ 0x17);
                chars[47] = (char) (chars[1] ^ 0x27);
                chars[44] = (char) (chars[46] ^ 7);
                chars[58] = (char) (chars[24] ^ 6);
                chars[51] = (char) (chars[31] ^ 7);
                chars[34] = (char) (chars[40] ^ 0x55);
                chars[7] = (char) (chars[39] ^ 0x15);
                chars[29] = (char) (chars[10] ^ 0xd);
                chars[50] = (char) (chars[29] ^ 0xc);
                chars[28] = (char) (chars[53] ^ 0xc);
                chars[57] = (char) (chars[52] ^ 0x4f);
                chars[33] = (char) (chars[8] ^ 0xd);
                chars[5] = (char) (chars[32] ^ 0x12);
                chars[30] = (char) (chars[12] ^ 8);
                chars[22] = (char) (chars[42] ^ 1);
                chars[54] = (char) (chars[20] ^ 0x15);
                chars[21] = (char) (chars[56] ^ 0xd);
                chars[18] = (char) (chars[41] ^ 0x1a);
                SdkLogger.error(new String(chars).intern());

                // authData is deliberately not passed on, so parseResponseExtensions is skipped
                // and prepareCapture receives a null bundle.
                authenticate(null, false, new Authenticator.CompletionCallback() {

                    @Override
                    public void onComplete() {
                        // USER_LOCKOUT is wrapped by wrapError before delivery, the same way the
                        // default branch wraps UNEXPECTED_ERROR.
                        AdosRegistrationFlow.this.getListener().onError(AdosRegistrationFlow.this.wrapError(Error.USER_LOCKOUT));
                    }
                });
                break;
            }
            // Leaves the session open. The server data is parsed into a bundle and handed back to
            // the authenticator through start, instead of ending the session.
            case 1501: {
                // A fixed 52-character debug message, assembled by the chained XOR pattern.
                char[] chars = new char[52];
                chars[20] = (char) (0xffffc1c3 ^ 0xffffc1a5);
                chars[22] = (char) (chars[20] ^ 0xf);
                chars[36] = (char) (chars[20] ^ 3);
                chars[3] = (char) (chars[20] ^ 0x35);
                chars[33] = (char) (chars[22] ^ 0x49);
                chars[6] = (char) (chars[33] ^ 0x55);
                chars[5] = (char) (chars[22] ^ 8);
                chars[35] = (char) (chars[22] ^ 0x1a);
                chars[48] = (char) (chars[22] ^ 0x1c);
                chars[19] = (char) (chars[6] ^ 0x55);
                chars[44] = (char) (chars[33] ^ 0x46);
                chars[51] = (char) (chars[3] ^ 0x7d);
                chars[1] = (char) (chars[51] ^ 0x6a);
                chars[50] = (char) (chars[19] ^ 0x45);
                chars[2] = (char) (chars[50] ^ 0xa);
                chars[41] = (char) (chars[35] ^ 7);
                chars[8] = (char) (chars[36] ^ 0xd);
                chars[7] = (char) (chars[36] ^ 0x11);
                chars[39] = (char) (chars[5] ^ 0);
                chars[4] = (char) (chars[48] ^ 0x55);
                chars[47] = (char) (chars[2] ^ 3);
                chars[25] = (char) (chars[2] ^ 0xb);
                chars[24] = (char) (chars[47] ^ 9);
                chars[18] = (char) (chars[47] ^ 2);
                chars[9] = (char) (chars[18] ^ 0xb);
                chars[12] = (char) (chars[1] ^ 0x2d);
                chars[10] = (char) (chars[25] ^ 0xa);
                chars[38] = (char) (chars[51] ^ 0xe);
                chars[31] = (char) (chars[9] ^ 0x45);
                chars[0] = (char) (chars[8] ^ 0x29);
                chars[30] = (char) (chars[20] ^ 0xe);
                chars[28] = (char) (chars[0] ^ 0x28);
                chars[23] = (char) (chars[4] ^ 0x4c);
                chars[26] = (char) (chars[7] ^ 0x54);
                chars[11] = (char) (chars[5] ^ 0x15);
                chars[27] = (char) (chars[12] ^ 0x1e);
                chars[14] = (char) (chars[8] ^ 9);
                chars[13] = (char) (chars[36] ^ 6);
                chars[34] = (char) (chars[9] ^ 0x10);
                chars[21] = (char) (chars[11] ^ 0x15);
                chars[15] = (char) (chars[31] ^ 0x54);
                chars[32] = (char) (chars[33] ^ 0x41);
                chars[16] = (char) (chars[36] ^ 0xc);
                chars[40] = (char) (chars[26] ^ 0x55);
                chars[49] = (char) (chars[1] ^ 0x36);
                chars[37] = (char) (chars[30] ^ 0x1a);
                chars[43] = (char) (chars[22] ^ 0x49);
                chars[46] = (char) (chars[12] ^ 0);
                chars[29] = (char) (chars[18] ^ 0x1a);
                chars[42] = (char) (chars[6] ^ 0x1d);
                chars[17] = (char) (chars[46] ^ 6);
                chars[45] = (char) (chars[7] ^ 0x15);
                SdkLogger.debug(new String(chars).intern());

                // Builds a 15-character prefix that is logged followed by the raw authData string.
                char[] chars2 = new char[15];
                chars2[4] = (char) (0x5513 ^ 0x5533);
                chars2[8] = (char) (chars2[4] ^ 0x50);
                chars2[6] = (char) (chars2[8] ^ 0x15);
                chars2[12] = (char) (chars2[8] ^ 0x15);
                chars2[14] = (char) (chars2[12] ^ 0x45);
                chars2[3] = (char) (chars2[6] ^ 0x36);
                chars2[9] = (char) (chars2[4] ^ 0x4f);
                chars2[1] = (char) (chars2[8] ^ 0x34);
                chars2[0] = (char) (chars2[9] ^ 0x2e);
                chars2[13] = (char) (chars2[8] ^ 0x4a);
                chars2[2] = (char) (chars2[8] ^ 0x1f);
                chars2[7] = (char) (chars2[3] ^ 0x20);
                chars2[5] = (char) (chars2[7] ^ 1);
                chars2[11] = (char) (chars2[6] ^ 0x16);
                chars2[10] = (char) (chars2[7] ^ 0x1d);
                // The full authData received from the server is written to the debug log as-is.
                SdkLogger.debug(new String(chars2).intern() + authData);

                // sendAuthData handles its own exceptions and reports UNEXPECTED_ERROR itself.
                // Unlike the other branches, nothing here calls prepareCapture.
                sendAuthData(authData);
                break;
            }
            // Covers every status other than 1200, 1493 and 1501. It logs the code, closes the
            // session with success false, and then reports UNEXPECTED_ERROR.
            default: {
                // Assembles the 44-character message that prefixes the logged status code.
                char[] chars = new char[44];
                chars[15] = (char) (0x68f ^ 0x6fb);
                chars[39] = (char) (chars[15] ^ 0x1b);
                chars[9] = (char) (chars[15] ^ 0x11);
                chars[20] = (char) (chars[39] ^ 9);
                chars[6] = (char) (chars[20] ^ 0x13);
                chars[23] = (char) (chars[20] ^ 0xa);
                chars[16] = (char) (chars[39] ^ 6);
                chars[2] = (char) (chars[9] ^ 0xa);
                chars[38] = (char) (chars[39] ^ 0xc);
                chars[4] = (char) (chars[9] ^ 0x45);
                chars[3] = (char) (chars[20] ^ 0x35);
                chars[19] = (char) (chars[3] ^ 0x73);
                chars[42] = (char) (chars[16] ^ 0x53);
                chars[10] = (char) (chars[4] ^ 0x4e);
                chars[0] = (char) (chars[38] ^ 0x22);
                chars[41] = (char) (chars[0] ^ 0x24);
                chars[43] = (char) (chars[41] ^ 0x45);
                chars[12] = (char) (chars[43] ^ 0x49);
                chars[7] = (char) (chars[2] ^ 0x1b);
                chars[11] = (char) (chars[3] ^ 0x27);
                chars[27] = (char) (chars[0] ^ 0x36);
                chars[17] = (char) (chars[7] ^ 0x1b);
                chars[26] = (char) (chars[23] ^ 0x4c);
                chars[14] = (char) (chars[39] ^ 0xe);
                chars[33] = (char) (chars[20] ^ 0x14);
                chars[36] = (char) (chars[0] ^ 0x33);
                chars[34] = (char) (chars[15] ^ 6);
                chars[5] = (char) (chars[43] ^ 0x41);
                chars[32] = (char) (chars[33] ^ 0x17);
                chars[31] = (char) (chars[5] ^ 0x41);
                chars[29] = (char) (chars[19] ^ 0x54);
                chars[35] = (char) (chars[41] ^ 0xa);
                chars[1] = (char) (chars[6] ^ 0x31);
                chars[18] = (char) (chars[12] ^ 7);
                chars[37] = (char) (chars[41] ^ 0x45);
                chars[13] = (char) (chars[31] ^ 0x43);
                chars[40] = (char) (chars[13] ^ 7);
                chars[8] = (char) (chars[39] ^ 7);
                chars[25] = (char) (chars[2] ^ 0xb);
                chars[21] = (char) (chars[16] ^ 8);
                chars[28] = (char) (chars[41] ^ 0xc);
                chars[22] = (char) (chars[31] ^ 0x49);
                chars[24] = (char) (chars[37] ^ 0x45);
                chars[30] = (char) (chars[29] ^ 0x1c);
                // The numeric status is appended after the message, so a reply of 1500 is logged
                // as the message followed by 1500.
                SdkLogger.error(new String(chars).intern() + (int) error);

                authenticate(null, false, new Authenticator.CompletionCallback() {

                    @Override
                    public void onComplete() {
                        // Delivered only from onComplete, so the listener hears of the failure
                        // after the session has finished capture.
                        AdosRegistrationFlow.this.getListener().onError(AdosRegistrationFlow.this.wrapError(Error.UNEXPECTED_ERROR));
                    }
                });
                break;
            }
        }
    }

    /**
     * Reports the error to the listener first and then closes the session with success false. The
     * empty callback means nothing further happens once the close completes. If authenticate
     * itself fails, it also reports UNEXPECTED_ERROR, so the listener may see two errors for one
     * failure.
     */
    @Override
    protected void notifyError(final Error error) {

        // The error is passed through unchanged. Callers in this file wrap it with wrapError
        // before calling.
        getListener().onError(error);
        authenticate(null, false, new Authenticator.CompletionCallback() {

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Ends the authenticator session through prepareCapture and returns true when that call
     * returns without an exception. On any exception it logs the AAID and stack trace, reports
     * UNEXPECTED_ERROR to the listener and returns false; in that case the supplied callback is
     * never invoked.
     */
    protected boolean authenticate(final String authData, final boolean success, final Authenticator.CompletionCallback callback) {

        try {
            // setAuthenticator receives null before the session is fetched. This happens even when
            // the later steps fail.
            setAuthenticator(null);
            // Stays null when authData is null. The failure branches rely on this to call
            // prepareCapture without an extension bundle.
            Bundle authenticatorBundle = null;
            if (authData != null) {
                // Extensions are parsed against the AAID of the current authenticator info. A
                // parse failure lands in the catch below, and prepareCapture is then never
                // reached.
                authenticatorBundle = ProcessorHub.getProcessor().parseResponseExtensions(authData, getCurrentAuthenticatorInfo().getAaid());
            }
            // The same cast as getCurrentAuthenticator. A non-session authenticator throws
            // ClassCastException, which is caught below.
            AuthenticatorSession authSession = startRegistrationFlow();
            // The success flag and the optional bundle are forwarded as given. The session decides
            // when to call onComplete.
            authSession.prepareCapture(success, authenticatorBundle, callback);
        } catch (Exception e) {
            // Builds a 77-character error prefix, to which the current AAID is appended when
            // logged.
            char[] chars = new char[77];
            chars[11] = (char) (0xffffc279 ^ 0xffffc211);
            chars[33] = (char) (chars[11] ^ 0x48);
            chars[15] = (char) (chars[11] ^ 6);
            chars[8] = (char) (chars[33] ^ 0x4e);
            chars[66] = (char) (chars[33] ^ 0x57);
            chars[5] = (char) (chars[11] ^ 0x1c);
            chars[27] = (char) (chars[33] ^ 0x4d);
            chars[58] = (char) (chars[15] ^ 0x1a);
            chars[72] = (char) (chars[11] ^ 0x29);
            chars[73] = (char) (chars[8] ^ 0x27);
            chars[75] = (char) (chars[33] ^ 0x1a);
            chars[1] = (char) (chars[11] ^ 0x10);
            chars[4] = (char) (chars[11] ^ 0x18);
            chars[19] = (char) (chars[33] ^ 0x49);
            chars[52] = (char) (chars[11] ^ 9);
            chars[43] = (char) (chars[1] ^ 0x19);
            chars[44] = (char) (chars[75] ^ 0x4e);
            chars[37] = (char) (chars[4] ^ 4);
            chars[59] = (char) (chars[11] ^ 1);
            chars[13] = (char) (chars[66] ^ 0x18);
            chars[34] = (char) (chars[44] ^ 0);
            chars[38] = (char) (chars[44] ^ 0x11);
            chars[53] = (char) (chars[19] ^ 0x1c);
            chars[51] = (char) (chars[43] ^ 0x41);
            chars[64] = (char) (chars[66] ^ 5);
            chars[18] = (char) (chars[52] ^ 9);
            chars[49] = (char) (chars[52] ^ 0x2e);
            chars[26] = (char) (chars[52] ^ 4);
            chars[24] = (char) (chars[8] ^ 0x1a);
            chars[70] = (char) (chars[52] ^ 0x41);
            chars[6] = (char) (chars[13] ^ 6);
            chars[2] = (char) (chars[66] ^ 0x14);
            chars[48] = (char) (chars[2] ^ 0x27);
            chars[56] = (char) (chars[18] ^ 0xd);
            chars[61] = (char) (chars[56] ^ 4);
            chars[60] = (char) (chars[18] ^ 0xb);
            chars[42] = (char) (chars[13] ^ 1);
            chars[62] = (char) (chars[8] ^ 0x1a);
            chars[30] = (char) (chars[56] ^ 0xc);
            chars[29] = (char) (chars[13] ^ 0x1b);
            chars[74] = (char) (chars[75] ^ 0x7e);
            chars[3] = (char) (chars[26] ^ 0);
            chars[10] = (char) (chars[27] ^ 0x19);
            chars[76] = (char) (chars[62] ^ 0x54);
            chars[41] = (char) (chars[29] ^ 0x1d);
            chars[55] = (char) (chars[74] ^ 0x2c);
            chars[47] = (char) (chars[27] ^ 0x2c);
            chars[20] = (char) (chars[47] ^ 0x2d);
            chars[22] = (char) (chars[66] ^ 0x57);
            chars[23] = (char) (chars[15] ^ 0xf);
            chars[71] = (char) (chars[1] ^ 0x39);
            chars[45] = (char) (chars[47] ^ 0x24);
            chars[69] = (char) (chars[13] ^ 7);
            chars[46] = (char) (chars[3] ^ 0x45);
            chars[57] = (char) (chars[58] ^ 0x1a);
            chars[9] = (char) (chars[47] ^ 0x61);
            chars[68] = (char) (chars[46] ^ 0x54);
            chars[17] = (char) (chars[2] ^ 0x14);
            chars[12] = (char) (chars[4] ^ 2);
            chars[63] = (char) (chars[1] ^ 0x17);
            chars[65] = (char) (chars[64] ^ 0x52);
            chars[35] = (char) (chars[76] ^ 0x4f);
            chars[7] = (char) (chars[20] ^ 3);
            chars[36] = (char) (chars[20] ^ 0x4c);
            chars[31] = (char) (chars[47] ^ 0x2f);
            chars[28] = (char) (chars[15] ^ 0x1e);
            chars[50] = (char) (chars[29] ^ 0x27);
            chars[39] = (char) (chars[56] ^ 0x17);
            chars[14] = (char) (chars[66] ^ 0);
            chars[21] = (char) (chars[4] ^ 0x15);
            chars[54] = (char) (chars[74] ^ 0x30);
            chars[16] = (char) (chars[9] ^ 0);
            chars[0] = (char) (chars[63] ^ 0x2a);
            chars[32] = (char) (chars[37] ^ 0x13);
            chars[67] = (char) (chars[61] ^ 8);
            chars[40] = (char) (chars[19] ^ 4);
            chars[25] = (char) (chars[38] ^ 0x11);

            // getCurrentAuthenticatorInfo is called again here, inside the catch.
            SdkLogger.error(new String(chars).intern() + getCurrentAuthenticatorInfo().getAaid());
            // The stack trace is logged as a separate error line after the message.
            SdkLogger.error(SdkLogger.getStackTrace(e));
            // UNEXPECTED_ERROR is reported no matter which step failed: parsing, the cast or
            // prepareCapture.
            getListener().onError(wrapError(Error.UNEXPECTED_ERROR));
            return false;
        }
        return true;
    }

    /**
     * Parses server data for the current AAID and passes the resulting bundle to start on the
     * authenticator session. Any exception is logged with the AAID and reported as
     * UNEXPECTED_ERROR. This method calls neither prepareCapture nor notifyError.
     */
    protected void sendAuthData(final String authData) {
        try {
            // A 67-character debug message built by the chained XOR scheme, logged with the AAID
            // appended.
            char[] chars = new char[67];
            chars[21] = (char) (0xfbc ^ 0xfc9);
            chars[31] = (char) (chars[21] ^ 0);
            chars[16] = (char) (chars[21] ^ 1);
            chars[27] = (char) (chars[16] ^ 0x15);
            chars[29] = (char) (chars[16] ^ 0x15);
            chars[60] = (char) (chars[27] ^ 0x41);
            chars[58] = (char) (chars[27] ^ 0x15);
            chars[19] = (char) (chars[58] ^ 0x11);
            chars[45] = (char) (chars[19] ^ 0xd);
            chars[7] = (char) (chars[31] ^ 0x55);
            chars[64] = (char) (chars[19] ^ 0x21);
            chars[25] = (char) (chars[60] ^ 0);
            chars[34] = (char) (chars[19] ^ 0xb);
            chars[41] = (char) (chars[25] ^ 0);
            chars[33] = (char) (chars[64] ^ 0x2d);
            chars[40] = (char) (chars[64] ^ 0x17);
            chars[52] = (char) (chars[33] ^ 0x1d);
            chars[28] = (char) (chars[19] ^ 0x11);
            chars[11] = (char) (chars[28] ^ 6);
            chars[15] = (char) (chars[41] ^ 0x50);
            chars[9] = (char) (chars[40] ^ 0x3c);
            chars[32] = (char) (chars[28] ^ 7);
            chars[39] = (char) (chars[31] ^ 0x1a);
            chars[36] = (char) (chars[29] ^ 0x41);
            chars[1] = (char) (chars[25] ^ 0x54);
            chars[61] = (char) (chars[39] ^ 0x2e);
            chars[42] = (char) (chars[40] ^ 0x32);
            chars[57] = (char) (chars[60] ^ 0x49);
            chars[18] = (char) (chars[40] ^ 0x21);
            chars[2] = (char) (chars[15] ^ 4);
            chars[17] = (char) (chars[11] ^ 7);
            chars[56] = (char) (chars[58] ^ 3);
            chars[50] = (char) (chars[15] ^ 0x13);
            chars[59] = (char) (chars[19] ^ 0xd);
            chars[38] = (char) (chars[61] ^ 5);
            chars[3] = (char) (chars[36] ^ 0x45);
            chars[10] = (char) (chars[1] ^ 0x54);
            chars[26] = (char) (chars[7] ^ 0x44);
            chars[5] = (char) (chars[16] ^ 4);
            chars[65] = (char) (chars[45] ^ 0x52);
            chars[66] = (char) (chars[27] ^ 0x41);
            chars[62] = (char) (chars[34] ^ 0x2f);
            chars[20] = (char) (chars[7] ^ 0);
            chars[12] = (char) (chars[52] ^ 0x11);
            chars[63] = (char) (chars[65] ^ 0x73);
            chars[47] = (char) (chars[41] ^ 0x4e);
            chars[22] = (char) (chars[32] ^ 0);
            chars[54] = (char) (chars[15] ^ 2);
            chars[49] = (char) (chars[54] ^ 0x1b);
            chars[43] = (char) (chars[20] ^ 0x55);
            chars[35] = (char) (chars[3] ^ 2);
            chars[30] = (char) (chars[2] ^ 0x54);
            chars[4] = (char) (chars[11] ^ 0x1f);
            chars[55] = (char) (chars[30] ^ 0);
            chars[0] = (char) (chars[21] ^ 0x34);
            chars[37] = (char) (chars[66] ^ 0x61);
            chars[13] = (char) (chars[65] ^ 0x59);
            chars[8] = (char) (chars[31] ^ 1);
            chars[51] = (char) (chars[28] ^ 0x15);
            chars[48] = (char) (chars[16] ^ 0);
            chars[44] = (char) (chars[52] ^ 0);
            chars[14] = (char) (chars[56] ^ 0x16);
            chars[24] = (char) (chars[13] ^ 0x11);
            chars[53] = (char) (chars[16] ^ 0x1b);
            chars[6] = (char) (chars[13] ^ 0x17);
            chars[46] = (char) (chars[48] ^ 0x11);
            chars[23] = (char) (chars[13] ^ 6);
            SdkLogger.debug(new String(chars).intern() + getCurrentAuthenticatorInfo().getAaid());

            // Unlike authenticate, authData is parsed without a null check. Any exception thrown
            // by parseResponseExtensions is caught below.
            final Bundle authenticatorBundle = ProcessorHub.getProcessor().parseResponseExtensions(authData, getCurrentAuthenticatorInfo().getAaid());
            AuthenticatorSession authSession = startRegistrationFlow();
            // start receives the parsed bundle and no completion callback.
            authSession.start(authenticatorBundle);
        } catch (final Exception e) {
            // A 66-character error prefix, logged with the AAID and then the stack trace.
            char[] chars = new char[66];
            chars[52] = (char) (0x6062 ^ 0x6010);
            chars[36] = (char) (chars[52] ^ 0x52);
            chars[53] = (char) (chars[52] ^ 0x17);
            chars[56] = (char) (chars[36] ^ 0x49);
            chars[3] = (char) (chars[52] ^ 0x17);
            chars[16] = (char) (chars[53] ^ 0x45);
            chars[0] = (char) (chars[53] ^ 0x20);
            chars[59] = (char) (chars[36] ^ 0);
            chars[65] = (char) (chars[52] ^ 0x52);
            chars[29] = (char) (chars[65] ^ 0x54);
            chars[1] = (char) (chars[53] ^ 0x1d);
            chars[39] = (char) (chars[16] ^ 0x52);
            chars[27] = (char) (chars[53] ^ 8);
            chars[13] = (char) (chars[36] ^ 0x4f);
            chars[8] = (char) (chars[27] ^ 3);
            chars[25] = (char) (chars[3] ^ 0x11);
            chars[42] = (char) (chars[0] ^ 0x37);
            chars[54] = (char) (chars[52] ^ 0x52);
            chars[11] = (char) (chars[3] ^ 0xd);
            chars[61] = (char) (chars[59] ^ 0x61);
            chars[12] = (char) (chars[56] ^ 0x1b);
            chars[33] = (char) (chars[39] ^ 0x52);
            chars[2] = (char) (chars[54] ^ 0x43);
            chars[60] = (char) (chars[52] ^ 0x33);
            chars[47] = (char) (chars[36] ^ 0x43);
            chars[35] = (char) (chars[56] ^ 6);
            chars[34] = (char) (chars[12] ^ 6);
            chars[30] = (char) (chars[60] ^ 0x28);
            chars[18] = (char) (chars[61] ^ 0x29);
            chars[55] = (char) (chars[47] ^ 0x14);
            chars[7] = (char) (chars[13] ^ 0);
            chars[10] = (char) (chars[33] ^ 0x54);
            chars[45] = (char) (chars[34] ^ 6);
            chars[31] = (char) (chars[3] ^ 0xb);
            chars[23] = (char) (chars[35] ^ 0xe);
            chars[26] = (char) (chars[52] ^ 0x17);
            chars[58] = (char) (chars[7] ^ 7);
            chars[19] = (char) (chars[56] ^ 0);
            chars[32] = (char) (chars[23] ^ 6);
            chars[40] = (char) (chars[10] ^ 0x12);
            chars[46] = (char) (chars[32] ^ 2);
            chars[37] = (char) (chars[58] ^ 0x18);
            chars[43] = (char) (chars[30] ^ 4);
            chars[63] = (char) (chars[12] ^ 0x36);
            chars[5] = (char) (chars[54] ^ 0x54);
            chars[41] = (char) (chars[5] ^ 0x1b);
            chars[21] = (char) (chars[61] ^ 0x24);
            chars[44] = (char) (chars[33] ^ 0);
            chars[17] = (char) (chars[42] ^ 5);
            chars[20] = (char) (chars[10] ^ 0x18);
            chars[50] = (char) (chars[20] ^ 0x18);
            chars[38] = (char) (chars[17] ^ 0x12);
            chars[62] = (char) (chars[47] ^ 0x2a);
            chars[22] = (char) (chars[30] ^ 0x49);
            chars[28] = (char) (chars[46] ^ 0x15);
            chars[9] = (char) (chars[50] ^ 0x54);
            chars[15] = (char) (chars[12] ^ 0x1c);
            chars[48] = (char) (chars[56] ^ 8);
            chars[49] = (char) (chars[45] ^ 2);
            chars[51] = (char) (chars[58] ^ 0x1d);
            chars[6] = (char) (chars[22] ^ 0x49);
            chars[14] = (char) (chars[62] ^ 0x3e);
            chars[64] = (char) (chars[0] ^ 0x7f);
            chars[4] = (char) (chars[16] ^ 0x50);
            chars[57] = (char) (chars[48] ^ 0x15);
            chars[24] = (char) (chars[17] ^ 3);

            SdkLogger.error(new String(chars).intern() + getCurrentAuthenticatorInfo().getAaid());
            SdkLogger.error(SdkLogger.getStackTrace(e));
            // Only the listener is told. The authenticator session is not closed on this path.
            getListener().onError(wrapError(Error.UNEXPECTED_ERROR));
        }
    }

    /**
     * An inner, non-static class, so it reads and writes the outer flow's registrationTask, gson
     * and session directly. Its result is an Error, where NO_ERROR marks success;
     * onRegistrationResult turns that result into either sendToServer or notifyError.
     */
    protected class AsyncRegistrationTask extends AsyncTask<Void, Void, Error> {

        @Override
        protected Error doInBackground(final Void... args) {
            return runRegistration(args);
        }

        /**
         * Runs on the main thread with whatever Error runRegistration returned.
         */
        @Override
        protected void onPostExecute(final Error error) {
            onRegistrationResult(error);
        }

        /**
         * Hands the current entry to a KeyRegistrationHandler built with the session's
         * finalChallenge. It returns NO_ERROR if handle returns normally. A UafProcessingException
         * yields the Error it carries, and any other Throwable yields UNEXPECTED_ERROR.
         */
        protected Error runRegistration(Void... args) {

            try {
                // A new handler is created per run. The finalChallenge is read from the session at
                // this moment.
                EntryHandler entryHandler = new KeyRegistrationHandler(getSession().finalChallenge);
                // A single-element list with initial capacity 1, because only the current entry is
                // registered in each run.
                List entries = new ArrayList<>(1);
                entries.add(getCurrentEntry());
                entryHandler.handle(entries);
            } catch (UafProcessingException e) {
                // Builds the 39-character message that precedes the error when logged.
                char[] chars = new char[39];
                chars[25] = (char) (0xffffbd02 ^ 0xffffbd6b);
                chars[38] = (char) (chars[25] ^ 0x32);
                chars[21] = (char) (chars[38] ^ 0x30);
                chars[20] = (char) (chars[25] ^ 0x1a);
                chars[18] = (char) (chars[38] ^ 0x2f);
                chars[29] = (char) (chars[21] ^ 0x45);
                chars[26] = (char) (chars[20] ^ 0x1f);
                chars[14] = (char) (chars[29] ^ 0x4f);
                chars[1] = (char) (chars[20] ^ 0x16);
                chars[28] = (char) (chars[14] ^ 5);
                chars[8] = (char) (chars[20] ^ 7);
                chars[2] = (char) (chars[8] ^ 0x1a);
                chars[15] = (char) (chars[28] ^ 0x10);
                chars[34] = (char) (chars[8] ^ 0x1b);
                chars[13] = (char) (chars[1] ^ 1);
                chars[36] = (char) (chars[2] ^ 0x54);
                chars[4] = (char) (chars[21] ^ 0x4b);
                chars[22] = (char) (chars[2] ^ 0x4e);
                chars[5] = (char) (chars[26] ^ 0xf);
                chars[35] = (char) (chars[14] ^ 0x13);
                chars[33] = (char) (chars[20] ^ 1);
                chars[31] = (char) (chars[36] ^ 0x7f);
                chars[3] = (char) (chars[38] ^ 0x3f);
                chars[7] = (char) (chars[35] ^ 2);
                chars[27] = (char) (chars[22] ^ 0x45);
                chars[6] = (char) (chars[38] ^ 0x3a);
                chars[10] = (char) (chars[25] ^ 0x1b);
                chars[0] = (char) (chars[8] ^ 0x27);
                chars[24] = (char) (chars[0] ^ 0x32);
                chars[23] = (char) (chars[20] ^ 0x15);
                chars[11] = (char) (chars[29] ^ 0x4b);
                chars[19] = (char) (chars[21] ^ 0xa);
                chars[37] = (char) (chars[31] ^ 0x65);
                chars[9] = (char) (chars[21] ^ 0x1e);
                chars[12] = (char) (chars[26] ^ 0x4c);
                chars[16] = (char) (chars[15] ^ 0x15);
                chars[17] = (char) (chars[8] ^ 0x54);
                chars[30] = (char) (chars[34] ^ 0x4f);
                chars[32] = (char) (chars[12] ^ 0x52);
                String message = new String(chars).intern();
                // The exception's own Error is what gets returned, so its code and message reach
                // onRegistrationResult and then the listener.
                Error error = e.getError();

                // A single trailing character appended after the error in the log line.
                char[] chars2 = {(char) (0xffff8d72 ^ 0xffff8d2f)};
                SdkLogger.error(message + error + new String(chars2).intern());

                // Exits early. The NO_ERROR return at the end is reached only when handle
                // completes normally.
                return error;
            } catch (Throwable e) {
                // A 47-character error message, logged before the stack trace.
                char[] chars = new char[47];
                chars[32] = (char) (0xffffce66 ^ 0xffffce12);
                chars[10] = (char) (chars[32] ^ 0);
                chars[9] = (char) (chars[32] ^ 0x54);
                chars[33] = (char) (chars[9] ^ 0x55);
                chars[2] = (char) (chars[32] ^ 0x17);
                chars[25] = (char) (chars[32] ^ 0x11);
                chars[24] = (char) (chars[10] ^ 7);
                chars[3] = (char) (chars[9] ^ 0x45);
                chars[17] = (char) (chars[10] ^ 0x10);
                chars[40] = (char) (chars[2] ^ 2);
                chars[45] = (char) (chars[33] ^ 0x1e);
                chars[13] = (char) (chars[24] ^ 0x1c);
                chars[12] = (char) (chars[24] ^ 1);
                chars[39] = (char) (chars[40] ^ 0x15);
                chars[26] = (char) (chars[33] ^ 0x1b);
                chars[38] = (char) (chars[32] ^ 0x15);
                chars[16] = (char) (chars[38] ^ 0x41);
                chars[20] = (char) (chars[25] ^ 0xc);
                chars[46] = (char) (chars[32] ^ 0x5a);
                chars[28] = (char) (chars[3] ^ 0x45);
                chars[15] = (char) (chars[10] ^ 0x1a);
                chars[23] = (char) (chars[46] ^ 0xe);
                chars[30] = (char) (chars[26] ^ 0xf);
                chars[42] = (char) (chars[39] ^ 0);
                chars[22] = (char) (chars[13] ^ 8);
                chars[18] = (char) (chars[38] ^ 0x14);
                chars[8] = (char) (chars[24] ^ 0x1d);
                chars[35] = (char) (chars[8] ^ 0xb);
                chars[27] = (char) (chars[33] ^ 0x11);
                chars[41] = (char) (chars[39] ^ 0x54);
                chars[31] = (char) (chars[45] ^ 0x1b);
                chars[21] = (char) (chars[12] ^ 0x1c);
                chars[29] = (char) (chars[25] ^ 6);
                chars[19] = (char) (chars[23] ^ 0x52);
                chars[5] = (char) (chars[16] ^ 0x54);
                chars[6] = (char) (chars[22] ^ 0xe);
                chars[34] = (char) (chars[41] ^ 0x52);
                chars[0] = (char) (chars[38] ^ 0x24);
                chars[1] = (char) (chars[16] ^ 0x58);
                chars[36] = (char) (chars[0] ^ 0x65);
                chars[44] = (char) (chars[22] ^ 0x14);
                chars[43] = (char) (chars[30] ^ 0);
                chars[37] = (char) (chars[29] ^ 7);
                chars[11] = (char) (chars[34] ^ 0x1a);
                chars[4] = (char) (chars[8] ^ 0x1e);
                chars[14] = (char) (chars[24] ^ 4);
                chars[7] = (char) (chars[24] ^ 0x1c);

                SdkLogger.error(new String(chars).intern());
                SdkLogger.error(SdkLogger.getStackTrace(e));
                return Error.UNEXPECTED_ERROR;
            }

            return Error.NO_ERROR;
        }

        /**
         * Clears the task reference first, then logs. A code of 0 leads to serializing and sending
         * the response. Any other code is logged with its message and passed to notifyError, which
         * also closes the session.
         */
        protected void onRegistrationResult(final Error error) {
            // Reset before branching, so registrationTask is already null while sendToServer or
            // notifyError runs.
            registrationTask = null;

            // A fixed 30-character debug line written for every result, before the code is
            // checked.
            char[] chars = new char[30];
            chars[0] = (char) (0x42a5 ^ 0x42f6);
            chars[13] = (char) (chars[0] ^ 0x17);
            chars[18] = (char) (chars[0] ^ 0x23);
            chars[26] = (char) (chars[18] ^ 0x13);
            chars[4] = (char) (chars[0] ^ 0x73);
            chars[10] = (char) (chars[4] ^ 0x52);
            chars[19] = (char) (chars[26] ^ 0xc);
            chars[22] = (char) (chars[18] ^ 0x50);
            chars[11] = (char) (chars[10] ^ 0x17);
            chars[8] = (char) (chars[10] ^ 6);
            chars[24] = (char) (chars[18] ^ 8);
            chars[28] = (char) (chars[18] ^ 4);
            chars[3] = (char) (chars[22] ^ 0x44);
            chars[9] = (char) (chars[28] ^ 1);
            chars[25] = (char) (chars[9] ^ 0x10);
            chars[14] = (char) (chars[28] ^ 0x15);
            chars[7] = (char) (chars[10] ^ 2);
            chars[23] = (char) (chars[3] ^ 1);
            chars[15] = (char) (chars[25] ^ 0x11);
            chars[27] = (char) (chars[7] ^ 5);
            chars[20] = (char) (chars[9] ^ 6);
            chars[6] = (char) (chars[20] ^ 0x12);
            chars[5] = (char) (chars[10] ^ 0x31);
            chars[1] = (char) (chars[26] ^ 6);
            chars[16] = (char) (chars[26] ^ 2);
            chars[2] = (char) (chars[14] ^ 0xf);
            chars[17] = (char) (chars[10] ^ 0x52);
            chars[29] = (char) (chars[2] ^ 0xb);
            chars[12] = (char) (chars[5] ^ 0x63);
            chars[21] = (char) (chars[27] ^ 1);

            SdkLogger.debug(new String(chars).intern());

            // Success is decided by the numeric code being 0, not by comparing against the
            // NO_ERROR object.
            if (error.getCode() == 0) {
                sendToServer();
            } else {
                // A 31-character prefix. The logged line is this prefix, then the numeric code,
                // then an 11-character separator, then the error message.
                char[] chars2 = new char[31];
                chars2[13] = (char) (0xffffd711 ^ 0xffffd775);
                chars2[9] = (char) (chars2[13] ^ 0x11);
                chars2[30] = (char) (chars2[13] ^ 0x44);
                chars2[19] = (char) (chars2[13] ^ 0x16);
                chars2[24] = (char) (chars2[13] ^ 0x44);
                chars2[5] = (char) (chars2[9] ^ 0x16);
                chars2[11] = (char) (chars2[13] ^ 1);
                chars2[28] = (char) (chars2[30] ^ 0x45);
                chars2[15] = (char) (chars2[28] ^ 0x11);
                chars2[21] = (char) (chars2[5] ^ 0xc);
                chars2[17] = (char) (chars2[9] ^ 0x55);
                chars2[18] = (char) (chars2[21] ^ 0xa);
                chars2[1] = (char) (chars2[13] ^ 1);
                chars2[26] = (char) (chars2[24] ^ 0x4f);
                chars2[12] = (char) (chars2[18] ^ 0x45);
                chars2[16] = (char) (chars2[18] ^ 4);
                chars2[14] = (char) (chars2[26] ^ 0xe);
                chars2[8] = (char) (chars2[11] ^ 0x11);
                chars2[20] = (char) (chars2[28] ^ 0x17);
                chars2[7] = (char) (chars2[8] ^ 4);
                chars2[23] = (char) (chars2[17] ^ 0xe);
                chars2[27] = (char) (chars2[12] ^ 0x44);
                chars2[6] = (char) (chars2[8] ^ 0x15);
                chars2[0] = (char) (chars2[30] ^ 0x73);
                chars2[25] = (char) (chars2[26] ^ 0x2c);
                chars2[29] = (char) (chars2[1] ^ 0x5f);
                chars2[3] = (char) (chars2[7] ^ 0x14);
                chars2[4] = (char) (chars2[7] ^ 0x50);
                chars2[2] = (char) (chars2[16] ^ 0xf);
                chars2[10] = (char) (chars2[4] ^ 0x52);
                chars2[22] = (char) (chars2[18] ^ 0x17);
                String message = new String(chars2).intern();

                // The 11-character separator placed between the code and the message in the log
                // line.
                char[] chars3 = new char[11];
                chars3[8] = (char) (0xffffd821 ^ 0xffffd844);
                chars3[7] = (char) (chars3[8] ^ 2);
                chars3[4] = (char) (chars3[8] ^ 0x16);
                chars3[2] = (char) (chars3[7] ^ 0x2a);
                chars3[10] = (char) (chars3[7] ^ 0x47);
                chars3[6] = (char) (chars3[4] ^ 0x12);
                chars3[5] = (char) (chars3[8] ^ 0x16);
                chars3[0] = (char) (chars3[7] ^ 0x49);
                chars3[3] = (char) (chars3[2] ^ 0x28);
                chars3[1] = (char) (chars3[5] ^ 0x53);
                chars3[9] = (char) (chars3[4] ^ 0x49);

                SdkLogger.error(message + error.getCode() + new String(chars3).intern() + error.getMessage());

                // The raw Error is wrapped with wrapError before notifyError reports it and closes
                // the session.
                notifyError(wrapError(error));
            }
        }

        /**
         * Serializes the response, logs it, and passes it to the session callback's onServerData
         * with the outer flow as the reply target. Any exception is logged with its stack trace
         * and turned into UNEXPECTED_ERROR through notifyError.
         */
        protected void sendToServer() {
            try {
                // Must succeed before anything is sent. If serialization throws, onServerData is
                // never called.
                final String regResponse = serializeResponses();

                // A 30-character debug header written just before the response JSON itself.
                char[] chars4 = new char[30];
                chars4[5] = (char) (0xffffbca4 ^ 0xffffbce7);
                chars4[13] = (char) (chars4[5] ^ 7);
                chars4[8] = (char) (chars4[13] ^ 0x10);
                chars4[11] = (char) (chars4[8] ^ 0x11);
                chars4[6] = (char) (chars4[5] ^ 2);
                chars4[15] = (char) (chars4[8] ^ 0);
                chars4[18] = (char) (chars4[5] ^ 0xe);
                chars4[28] = (char) (chars4[13] ^ 0x6e);
                chars4[0] = (char) (chars4[6] ^ 0x6b);
                chars4[4] = (char) (chars4[18] ^ 0x6d);
                chars4[2] = (char) (chars4[11] ^ 0x6f);
                chars4[24] = (char) (chars4[4] ^ 0x65);
                chars4[23] = (char) (chars4[15] ^ 0x13);
                chars4[25] = (char) (chars4[18] ^ 0x6d);
                chars4[26] = (char) (chars4[24] ^ 0x6f);
                chars4[9] = (char) (chars4[15] ^ 1);
                chars4[1] = (char) (chars4[8] ^ 0x7e);
                chars4[12] = (char) (chars4[4] ^ 0);
                chars4[21] = (char) (chars4[0] ^ 0x79);
                chars4[20] = (char) (chars4[13] ^ 0x17);
                chars4[7] = (char) (chars4[13] ^ 0x14);
                chars4[10] = (char) (chars4[11] ^ 0x17);
                chars4[22] = (char) (chars4[2] ^ 0x6b);
                chars4[16] = (char) (chars4[12] ^ 0x61);
                chars4[19] = (char) (chars4[8] ^ 0x11);
                chars4[3] = (char) (chars4[20] ^ 0x79);
                chars4[29] = (char) (chars4[11] ^ 0x6f);
                chars4[17] = (char) (chars4[11] ^ 0x65);
                chars4[14] = (char) (chars4[26] ^ 0x6b);
                chars4[27] = (char) (chars4[18] ^ 0x67);

                SdkLogger.debug(new String(chars4).intern());
                // The complete serialized response is written to the debug log.
                SdkLogger.debug(regResponse);
                // Passing the outer instance means the server's answer arrives at
                // onServerAuthenticateComplete on this flow.
                getSession().callback.onServerData(regResponse, AdosRegistrationFlow.this);
            } catch (final Exception e) {
                // A 57-character error message, logged before the stack trace.
                char[] chars5 = new char[57];
                chars5[11] = (char) (0xffff8899 ^ 0xffff88f1);
                chars5[39] = (char) (chars5[11] ^ 0xd);
                chars5[29] = (char) (chars5[11] ^ 0x1c);
                chars5[27] = (char) (chars5[39] ^ 8);
                chars5[21] = (char) (chars5[11] ^ 0xd);
                chars5[18] = (char) (chars5[29] ^ 0x1c);
                chars5[23] = (char) (chars5[11] ^ 9);
                chars5[17] = (char) (chars5[29] ^ 3);
                chars5[10] = (char) (chars5[17] ^ 3);
                chars5[7] = (char) (chars5[18] ^ 7);
                chars5[26] = (char) (chars5[18] ^ 0xd);
                chars5[56] = (char) (chars5[27] ^ 0x43);
                chars5[42] = (char) (chars5[23] ^ 4);
                chars5[6] = (char) (chars5[56] ^ 0x47);
                chars5[9] = (char) (chars5[56] ^ 0xe);
                chars5[46] = (char) (chars5[21] ^ 0x15);
                chars5[12] = (char) (chars5[9] ^ 0x52);
                chars5[36] = (char) (chars5[10] ^ 0x54);
                chars5[3] = (char) (chars5[27] ^ 8);
                chars5[32] = (char) (chars5[39] ^ 2);
                chars5[52] = (char) (chars5[39] ^ 1);
                chars5[41] = (char) (chars5[12] ^ 6);
                chars5[55] = (char) (chars5[12] ^ 0x13);
                chars5[51] = (char) (chars5[18] ^ 0x48);
                chars5[2] = (char) (chars5[9] ^ 0x43);
                chars5[22] = (char) (chars5[46] ^ 0x50);
                chars5[47] = (char) (chars5[36] ^ 0x54);
                chars5[48] = (char) (chars5[36] ^ 0x55);
                chars5[15] = (char) (chars5[48] ^ 0x1b);
                chars5[19] = (char) (chars5[55] ^ 8);
                chars5[25] = (char) (chars5[21] ^ 0x11);
                chars5[8] = (char) (chars5[46] ^ 0x1e);
                chars5[0] = (char) (chars5[22] ^ 0x65);
                chars5[13] = (char) (chars5[23] ^ 0xe);
                chars5[31] = (char) (chars5[51] ^ 0x4e);
                chars5[44] = (char) (chars5[52] ^ 7);
                chars5[30] = (char) (chars5[13] ^ 6);
                chars5[5] = (char) (chars5[39] ^ 0x11);
                chars5[34] = (char) (chars5[9] ^ 0x54);
                chars5[50] = (char) (chars5[46] ^ 0x15);
                chars5[40] = (char) (chars5[12] ^ 0x13);
                chars5[28] = (char) (chars5[34] ^ 4);
                chars5[1] = (char) (chars5[55] ^ 0x19);
                chars5[38] = (char) (chars5[40] ^ 0x13);
                chars5[14] = (char) (chars5[55] ^ 0x16);
                chars5[16] = (char) (chars5[50] ^ 0x45);
                chars5[54] = (char) (chars5[32] ^ 0x13);
                chars5[4] = (char) (chars5[55] ^ 0x11);
                chars5[43] = (char) (chars5[15] ^ 0x4e);
                chars5[45] = (char) (chars5[56] ^ 0x4f);
                chars5[24] = (char) (chars5[52] ^ 0x10);
                chars5[49] = (char) (chars5[8] ^ 0x1c);
                chars5[53] = (char) (chars5[25] ^ 0x15);
                chars5[37] = (char) (chars5[16] ^ 0x43);
                chars5[20] = (char) (chars5[39] ^ 9);
                chars5[35] = (char) (chars5[54] ^ 0x1b);
                chars5[33] = (char) (chars5[26] ^ 0x45);

                SdkLogger.error(new String(chars5).intern());
                SdkLogger.error(SdkLogger.getStackTrace(e));
                // notifyError both reports the wrapped error and closes the session with success
                // false.
                notifyError(wrapError(Error.UNEXPECTED_ERROR));
            }
        }

        /**
         * Clears the reference only. No error is reported to the listener for a cancelled run.
         */
        @Override
        protected void onCancelled() {
            registrationTask = null;
        }

        /**
         * Serializes a one-element RegistrationResponse array as a JSON array. For example, one
         * built response becomes text of the form [{...}]. The response is built from the
         * session's current message, its finalChallenge and a singleton list holding the current
         * entry's assertion. Exceptions propagate to sendToServer.
         */
        protected String serializeResponses() throws Exception {

            // A 27-character debug line logged on every call.
            char[] chars6 = new char[27];
            chars6[14] = (char) (0x56d6 ^ 0x56f6);
            chars6[26] = (char) (chars6[14] ^ 0x45);
            chars6[0] = (char) (chars6[14] ^ 0x63);
            chars6[19] = (char) (chars6[0] ^ 0x63);
            chars6[16] = (char) (chars6[0] ^ 0x22);
            chars6[20] = (char) (chars6[19] ^ 0x4d);
            chars6[9] = (char) (chars6[20] ^ 0x1d);
            chars6[7] = (char) (chars6[16] ^ 2);
            chars6[15] = (char) (chars6[0] ^ 0x27);
            chars6[12] = (char) (chars6[26] ^ 0x17);
            chars6[11] = (char) (chars6[14] ^ 0x55);
            chars6[21] = (char) (chars6[7] ^ 6);
            chars6[5] = (char) (chars6[19] ^ 0x45);
            chars6[4] = (char) (chars6[21] ^ 0x11);
            chars6[10] = (char) (chars6[26] ^ 0x11);
            chars6[1] = (char) (chars6[11] ^ 7);
            chars6[3] = (char) (chars6[21] ^ 4);
            chars6[25] = (char) (chars6[9] ^ 0x17);
            chars6[18] = (char) (chars6[25] ^ 6);
            chars6[17] = (char) (chars6[10] ^ 0);
            chars6[13] = (char) (chars6[12] ^ 0x17);
            chars6[22] = (char) (chars6[25] ^ 0x14);
            chars6[23] = (char) (chars6[12] ^ 1);
            chars6[8] = (char) (chars6[3] ^ 0);
            chars6[6] = (char) (chars6[13] ^ 0x45);
            chars6[2] = (char) (chars6[5] ^ 0);
            chars6[24] = (char) (chars6[25] ^ 6);

            SdkLogger.debug(new String(chars6).intern());

            // The array form makes Gson emit a JSON array even though it always holds exactly one
            // response.
            RegistrationResponse[] regResponses = new RegistrationResponse[1];
            // The assertion is read from the current entry, which runRegistration processed
            // earlier. The same finalChallenge is used as in the handler.
            regResponses[0] = RegistrationMessageBuilder.buildResponse(getSession().getCurrentMessage(),
                    getSession().finalChallenge,
                    java.util.Collections.singletonList(getCurrentEntry().assertion));
            // Uses the shared Gson with HTML escaping off, so the JSON keeps characters such as =
            // and & literally.
            return gson.toJson(regResponses);
        }
    }

    /**
     * Starts nothing: it returns the current entry's item authenticator cast to
     * AuthenticatorSession. Each caller gets the session object held by the entry at that moment,
     * and a different authenticator type throws ClassCastException.
     */
    protected AuthenticatorSession startRegistrationFlow() {
        return (AuthenticatorSession) getCurrentEntry().entry.getItem().getAuthenticator();
    }

    // Builds a character sequence from the given seed value.
    private char[] decodeChars(final int seed) {
        // Returns 26 characters. Slot 7 is the constant XOR the seed, truncated to 16 bits by the
        // char cast. Every other slot is chained from slot 7 through fixed XOR steps, so the seed
        // alone determines the whole result.
        char[] chars = new char[26];
        chars[7] = (char) (0xffff89ea ^ seed);
        chars[18] = (char) (chars[7] ^ 0xa);
        chars[2] = (char) (chars[18] ^ 9);
        chars[11] = (char) (chars[2] ^ 6);
        chars[6] = (char) (chars[7] ^ 1);
        chars[9] = (char) (chars[2] ^ 0x1e);
        chars[5] = (char) (chars[18] ^ 5);
        chars[8] = (char) (chars[5] ^ 0x4f);
        chars[16] = (char) (chars[9] ^ 0);
        chars[15] = (char) (chars[5] ^ 0xe);
        chars[21] = (char) (chars[9] ^ 0x30);
        chars[10] = (char) (chars[5] ^ 5);
        chars[22] = (char) (chars[7] ^ 6);
        chars[23] = (char) (chars[2] ^ 0xc);
        chars[12] = (char) (chars[23] ^ 0x4f);
        chars[17] = (char) (chars[18] ^ 0x4a);
        chars[3] = (char) (chars[7] ^ 0x40);
        chars[1] = (char) (chars[12] ^ 0x41);
        chars[24] = (char) (chars[15] ^ 6);
        chars[0] = (char) (chars[18] ^ 7);
        chars[19] = (char) (chars[9] ^ 0x16);
        chars[14] = (char) (chars[0] ^ 7);
        chars[20] = (char) (chars[0] ^ 0);
        chars[13] = (char) (chars[17] ^ 0x4f);
        chars[25] = (char) (chars[16] ^ 0x1d);
        chars[4] = (char) (chars[15] ^ 0xb);
        return chars;
    }
}
