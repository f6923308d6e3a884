/*
 * Walks a list of resolved client activities one at a time, sending each a discover intent and
 * collecting the authenticators it reports. start launches the first step on an AsyncTask, and
 * each reply must then be fed back through onResult, which records it and sends the next intent
 * until the list is used up. Replies are parsed from JSON into DiscoveryData, wrapped as an
 * IntentClient and registered with ClientRegistry, and qualifying authenticators are added to
 * AuthenticatorRegistry. The discovering and finished flags and currentIndex are the state shared
 * by these steps, and the end of a pass is reported through the callback's onFailure.
 */
package com.qualevik.fido.client.sdk.discovery;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;

import com.qualevik.fido.client.sdk.core.Error;
import com.qualevik.fido.client.sdk.model.Authenticator;
import com.qualevik.fido.client.sdk.model.DiscoveryData;
import com.qualevik.fido.client.sdk.uaf.UafActivity;
import com.qualevik.fido.client.sdk.uaf.intent.IntentLogger;
import com.qualevik.fido.client.sdk.uaf.intent.OperationType;
import com.qualevik.fido.client.sdk.uaf.intent.UafIntents;
import com.ixdario.uaf.offlineauth.AuthenticatorRegistry;
import com.ixdario.uaf.offlineauth.SdkLogger;

public class DiscoveryTask implements DiscoveryOperation {
    private com.google.gson.Gson gson;
    /**
     * True from start until the pass ends or fails; while it is false, onResult and runDiscovery
     * do nothing.
     */
    private boolean discovering;
    /**
     * Set once every entry of resolveInfos has replied, or at once when the list is null or empty;
     * it is never cleared, so a later start reports the end of the pass without sending intents
     * again.
     */
    private Boolean finished;
    /**
     * Index into resolveInfos of the client being asked; it advances by one per reply, whether or
     * not the reply parsed.
     */
    private int currentIndex = 0;
    private ResolveInfo[] resolveInfos;
    private DiscoveryCallback callback;
    /**
     * Looked up by AAID; a stored value is compared with the replying client's id to decide
     * whether that client may add the authenticator to AuthenticatorRegistry.
     */
    private AuthRecordStore aaidMapper;
    /**
     * Activity used to send each discover intent; replaced on every start call.
     */
    private UafActivity uafClient;

    public DiscoveryTask(ResolveInfo[] resolveInfos) {
        this.gson = new com.google.gson.Gson();
        this.discovering = false;
        this.finished = false;
        this.aaidMapper = new AuthenticatorPreferences();
        this.resolveInfos = resolveInfos;
    }

    @Override // com.qualevik.fido.client.sdk.discovery.DiscoveryOperation
    public void start(UafActivity uafClient2, DiscoveryCallback callback2) {
        this.uafClient = uafClient2;
        this.callback = callback2;
        if (!this.discovering) {
            this.discovering = true;
            new AsyncDiscovery().execute(new Void[0]);
        }
    }

    @Override // com.qualevik.fido.client.sdk.discovery.DiscoveryOperation
    public void onResult(String uafIntentResponse, Error error) {
        processDiscovery(uafIntentResponse);
        runDiscovery();
    }

    private void processDiscovery(String uafIntentResponse) {
        if (!this.discovering) {
            return;
        }
        // A null reply skips parsing and registration but is still logged and counted below.
        if (uafIntentResponse != null) {
            DiscoveryData data = parseDiscoveryData(uafIntentResponse);
            // The client is registered even when parsing failed and data is null, so each non-null
            // reply leaves an entry in ClientRegistry.
            IntentClient newClient = new IntentClient(data, this.resolveInfos[this.currentIndex]);
            ClientRegistry.getInstance().register(newClient);
            if (data != null && data.getAvailableAuthenticators() != null) {
                for (Authenticator authenticator : data.getAvailableAuthenticators()) {
                    AuthenticatorMetadata metadata = new AuthenticatorMetadata(authenticator);
                    SessionEntry entry = new SessionEntry<>(newClient, metadata);
                    // Every reported authenticator is attached to the client, including those that
                    // are not added to the shared registry below.
                    newClient.addAuthenticator(entry);
                    String mappedClientId = this.aaidMapper.getValue(authenticator.getAaid());
                    // Added only when no registry entry exists for this AAID and either no client
                    // id is stored for it or the stored id is this client's. For example, an AAID
                    // mapped to another client's id is skipped, while an unmapped AAID is added by
                    // the first client that reports it, and later clients then find the entry
                    // present.
                    if (AuthenticatorRegistry.getInstance().getEntry(authenticator.getAaid()) == null && (mappedClientId == null || mappedClientId.equals(newClient.getId()))) {
                        // Assembles a debug message character by character through XOR steps; it
                        // is logged followed by the AAID.
                        char[] cs = new char[38];
                        cs[35] = (char) (0x6963 ^ 0x691a);
                        cs[29] = (char) (cs[35] ^ 0x1c);
                        cs[5] = (char) (cs[35] ^ 0x15);
                        cs[17] = (char) (cs[5] ^ 0x18);
                        cs[0] = (char) (cs[29] ^ 0x24);
                        cs[33] = (char) (cs[35] ^ 0xd);
                        cs[12] = (char) (cs[33] ^ 1);
                        cs[34] = (char) (cs[17] ^ 6);
                        cs[31] = (char) (cs[35] ^ 0x10);
                        cs[27] = (char) (cs[31] ^ 0x49);
                        cs[36] = (char) (cs[5] ^ 0x56);
                        cs[30] = (char) (cs[5] ^ 0xb);
                        cs[15] = (char) (cs[27] ^ 0x45);
                        cs[21] = (char) (cs[30] ^ 0x13);
                        cs[24] = (char) (cs[34] ^ 0x52);
                        cs[32] = (char) (cs[21] ^ 7);
                        cs[14] = (char) (cs[31] ^ 1);
                        cs[3] = (char) (cs[24] ^ 0);
                        cs[9] = (char) (cs[30] ^ 0x13);
                        cs[10] = (char) (cs[27] ^ 0);
                        cs[6] = (char) (cs[9] ^ 0x1d);
                        cs[16] = (char) (cs[27] ^ 0x4e);
                        cs[13] = (char) (cs[34] ^ 6);
                        cs[23] = (char) (cs[36] ^ 0x48);
                        cs[22] = (char) (cs[32] ^ 0x1c);
                        cs[11] = (char) (cs[17] ^ 0x35);
                        cs[25] = (char) (cs[17] ^ 0);
                        cs[1] = (char) (cs[29] ^ 1);
                        cs[19] = (char) (cs[12] ^ 0x16);
                        cs[7] = (char) (cs[11] ^ 0x24);
                        cs[37] = (char) (cs[0] ^ 0x61);
                        cs[20] = (char) (cs[12] ^ 0x14);
                        cs[2] = (char) (cs[27] ^ 0x44);
                        cs[26] = (char) (cs[14] ^ 7);
                        cs[8] = (char) (cs[35] ^ 0x17);
                        cs[28] = (char) (cs[21] ^ 6);
                        cs[18] = (char) (cs[26] ^ 6);
                        cs[4] = (char) (cs[14] ^ 0x2b);
                        SdkLogger.debug(new String(cs).intern() + authenticator.getAaid());
                        AuthenticatorRegistry.getInstance().addEntry(entry);
                    }
                }
            }
            IntentLogger.logAuthenticators(this.currentIndex, data != null ? data.getAvailableAuthenticators() : null);
        } else {
            IntentLogger.logAuthenticators(this.currentIndex, null);
        }
        // Example: with three resolved clients, the first two replies move currentIndex to 1 and
        // 2, logging the next code each time, and the third moves it to 3, which ends the pass by
        // setting finished.
        this.currentIndex++;
        if (this.currentIndex < this.resolveInfos.length) {
            IntentLogger.logCode(this.currentIndex);
        } else {
            IntentLogger.logMarkers();
            this.finished = true;
        }
    }

    /**
     * Returns null for a null reply, or for any exception Gson throws after an error message built
     * from a char array has been logged, so callers must handle null data.
     */
    private DiscoveryData parseDiscoveryData(String uafIntentResponse) {
        if (uafIntentResponse != null) {
            try {
                return this.gson.fromJson(uafIntentResponse, DiscoveryData.class);
            } catch (Exception e) {
                char[] cs = new char[53];
                cs[10] = (char) (0xfffff063 ^ 0xfffff010);
                cs[46] = (char) (cs[10] ^ 0x10);
                cs[11] = (char) (cs[10] ^ 0x10);
                cs[19] = (char) (cs[10] ^ 0x12);
                cs[49] = (char) (cs[11] ^ 6);
                cs[14] = (char) (cs[10] ^ 0x16);
                cs[37] = (char) (cs[14] ^ 1);
                cs[0] = (char) (cs[10] ^ 0x3a);
                cs[42] = (char) (cs[49] ^ 0x11);
                cs[31] = (char) (cs[37] ^ 1);
                cs[26] = (char) (cs[49] ^ 8);
                cs[21] = (char) (cs[14] ^ 4);
                cs[28] = (char) (cs[14] ^ 0x11);
                cs[17] = (char) (cs[49] ^ 0x45);
                cs[5] = (char) (cs[0] ^ 0x20);
                cs[2] = (char) (cs[37] ^ 0x12);
                cs[40] = (char) (cs[28] ^ 0xd);
                cs[44] = (char) (cs[37] ^ 1);
                cs[33] = (char) (cs[19] ^ 0x14);
                cs[16] = (char) (cs[40] ^ 0);
                cs[48] = (char) (cs[2] ^ 0x1f);
                cs[20] = (char) (cs[10] ^ 7);
                cs[36] = (char) (cs[16] ^ 0x1c);
                cs[18] = (char) (cs[19] ^ 5);
                cs[29] = (char) (cs[26] ^ 0x4d);
                cs[45] = (char) (cs[19] ^ 0x41);
                cs[39] = (char) (cs[11] ^ 1);
                cs[7] = (char) (cs[36] ^ 0x45);
                cs[4] = (char) (cs[16] ^ 0x15);
                cs[32] = (char) (cs[45] ^ 0x54);
                cs[15] = (char) (cs[40] ^ 0xb);
                cs[6] = (char) (cs[19] ^ 5);
                cs[9] = (char) (cs[2] ^ 0x1f);
                cs[23] = (char) (cs[7] ^ 0x46);
                cs[41] = (char) (cs[23] ^ 0x46);
                cs[27] = (char) (cs[18] ^ 5);
                cs[8] = (char) (cs[39] ^ 6);
                cs[38] = (char) (cs[44] ^ 0x45);
                cs[43] = (char) (cs[5] ^ 1);
                cs[47] = (char) (cs[38] ^ 0x4c);
                cs[13] = (char) (cs[49] ^ 0x13);
                cs[35] = (char) (cs[40] ^ 0x17);
                cs[52] = (char) (cs[44] ^ 0x4b);
                cs[30] = (char) (cs[14] ^ 0x17);
                cs[34] = (char) (cs[31] ^ 0x17);
                cs[25] = (char) (cs[48] ^ 0x1b);
                cs[24] = (char) (cs[21] ^ 0xe);
                cs[50] = (char) (cs[46] ^ 0xd);
                cs[12] = (char) (cs[34] ^ 0x1d);
                cs[22] = (char) (cs[23] ^ 0x46);
                cs[1] = (char) (cs[12] ^ 1);
                cs[51] = (char) (cs[2] ^ 2);
                cs[3] = (char) (cs[41] ^ 0x41);
                SdkLogger.error(new String(cs).intern());
            }
        }
        return null;
    }

    /**
     * Each call either sends one discover intent and returns, leaving the reply to come back
     * through onResult, or ends the pass. The first call runs from AsyncDiscovery on a background
     * thread, and later ones run from onResult on whatever thread delivers the reply.
     */
    protected void runDiscovery() {
        if (!this.discovering) {
            return;
        }
        try {
            // Once finished is true, no intent is sent and control falls through to the
            // end-of-pass report.
            if (!this.finished.booleanValue()) {
                IntentLogger.logBanner();
                Intent emptyIntent = UafIntents.createEmptyIntent();
                // A null or empty list ends the pass at once with a debug message, so the callback
                // still receives its report.
                if (this.resolveInfos == null || this.resolveInfos.length <= 0) {
                    char[] cs = new char[46];
                    cs[0] = (char) (0xffff9922 ^ 0xffff996c);
                    cs[2] = (char) (cs[0] ^ 0x6e);
                    cs[35] = (char) (cs[0] ^ 0x6e);
                    cs[5] = (char) (cs[35] ^ 0x43);
                    cs[24] = (char) (cs[0] ^ 0x3a);
                    cs[6] = (char) (cs[2] ^ 0x45);
                    cs[31] = (char) (cs[35] ^ 0x44);
                    cs[30] = (char) (cs[35] ^ 0x4e);
                    cs[3] = (char) (cs[6] ^ 4);
                    cs[23] = (char) (cs[5] ^ 0xd);
                    cs[7] = (char) (cs[24] ^ 4);
                    cs[32] = (char) (cs[0] ^ 0x6e);
                    cs[43] = (char) (cs[31] ^ 0xd);
                    cs[17] = (char) (cs[30] ^ 0x21);
                    cs[34] = (char) (cs[0] ^ 0x20);
                    cs[27] = (char) (cs[30] ^ 8);
                    cs[15] = (char) (cs[23] ^ 0x27);
                    cs[26] = (char) (cs[15] ^ 0x69);
                    cs[12] = (char) (cs[0] ^ 0x2b);
                    cs[38] = (char) (cs[17] ^ 0x2a);
                    cs[22] = (char) (cs[34] ^ 0xb);
                    cs[18] = (char) (cs[2] ^ 0);
                    cs[45] = (char) (cs[22] ^ 0);
                    cs[36] = (char) (cs[45] ^ 0x11);
                    cs[33] = (char) (cs[7] ^ 0x1f);
                    cs[8] = (char) (cs[32] ^ 0x54);
                    cs[20] = (char) (cs[27] ^ 0xa);
                    cs[39] = (char) (cs[5] ^ 0x43);
                    cs[4] = (char) (cs[20] ^ 0xf);
                    cs[16] = (char) (cs[8] ^ 0x30);
                    cs[14] = (char) (cs[45] ^ 0x23);
                    cs[29] = (char) (cs[23] ^ 0x1b);
                    cs[10] = (char) (cs[20] ^ 0xe);
                    cs[28] = (char) (cs[30] ^ 1);
                    cs[1] = (char) (cs[2] ^ 0x4f);
                    cs[25] = (char) (cs[24] ^ 7);
                    cs[40] = (char) (cs[30] ^ 0xa);
                    cs[21] = (char) (cs[27] ^ 0xf);
                    cs[42] = (char) (cs[29] ^ 3);
                    cs[11] = (char) (cs[21] ^ 5);
                    cs[9] = (char) (cs[8] ^ 0x15);
                    cs[19] = (char) (cs[23] ^ 0x2d);
                    cs[44] = (char) (cs[28] ^ 0xc);
                    cs[41] = (char) (cs[35] ^ 0x45);
                    cs[13] = (char) (cs[26] ^ 0);
                    cs[37] = (char) (cs[36] ^ 0x1c);
                    SdkLogger.debug(new String(cs).intern());
                    IntentLogger.logMarkers();
                    this.finished = true;
                } else {
                    // The same empty intent goes to the current client. Returning here leaves
                    // discovering set, so onResult accepts the reply.
                    IntentLogger.logIntent(emptyIntent);
                    IntentLogger.logResolveInfos(this.resolveInfos[this.currentIndex]);
                    this.uafClient.sendUafClientIntent(OperationType.Discover, emptyIntent, this.resolveInfos[this.currentIndex]);
                    return;
                }
            }
            // Reached when every client has replied or none were found. The pass ends and
            // onFailure gets the version with a null message and throwable, which is how normal
            // completion reaches the caller.
            this.discovering = false;
            this.callback.onFailure(getVersion(), null, null);
        } catch (Throwable e) {
            this.discovering = false;
            char[] cs = new char[43];
            cs[35] = (char) (0xa7d ^ 0xa09);
            cs[20] = (char) (cs[35] ^ 2);
            cs[12] = (char) (cs[35] ^ 0);
            cs[13] = (char) (cs[20] ^ 4);
            cs[5] = (char) (cs[12] ^ 0x10);
            cs[39] = (char) (cs[12] ^ 0);
            cs[31] = (char) (cs[5] ^ 0x10);
            cs[41] = (char) (cs[5] ^ 0x16);
            cs[24] = (char) (cs[39] ^ 0x15);
            cs[26] = (char) (cs[41] ^ 0x1e);
            cs[17] = (char) (cs[26] ^ 9);
            cs[16] = (char) (cs[41] ^ 4);
            cs[21] = (char) (cs[26] ^ 0xd);
            cs[18] = (char) (cs[21] ^ 0x41);
            cs[1] = (char) (cs[21] ^ 0);
            cs[6] = (char) (cs[39] ^ 0x54);
            cs[29] = (char) (cs[26] ^ 0xd);
            cs[3] = (char) (cs[26] ^ 0);
            cs[37] = (char) (cs[41] ^ 0x11);
            cs[33] = (char) (cs[37] ^ 6);
            cs[28] = (char) (cs[41] ^ 0x52);
            cs[19] = (char) (cs[39] ^ 0x15);
            cs[42] = (char) (cs[20] ^ 5);
            cs[25] = (char) (cs[42] ^ 0x11);
            cs[9] = (char) (cs[26] ^ 0x4c);
            cs[7] = (char) (cs[41] ^ 6);
            cs[0] = (char) (cs[3] ^ 0x2a);
            cs[32] = (char) (cs[26] ^ 4);
            cs[22] = (char) (cs[39] ^ 0x1d);
            cs[30] = (char) (cs[5] ^ 0x11);
            cs[10] = (char) (cs[41] ^ 0);
            cs[4] = (char) (cs[9] ^ 0x45);
            cs[2] = (char) (cs[42] ^ 0x1a);
            cs[11] = (char) (cs[5] ^ 1);
            cs[14] = (char) (cs[16] ^ 0x1f);
            cs[40] = (char) (cs[1] ^ 0xe);
            cs[8] = (char) (cs[35] ^ 0x1b);
            cs[15] = (char) (cs[21] ^ 4);
            cs[38] = (char) (cs[25] ^ 3);
            cs[34] = (char) (cs[22] ^ 7);
            cs[27] = (char) (cs[14] ^ 0xc);
            cs[36] = (char) (cs[12] ^ 0x1d);
            cs[23] = (char) (cs[10] ^ 0x1e);
            this.callback.onFailure(getVersion(), new String(cs).intern(), e);
        }
    }

    @Override // com.qualevik.fido.client.sdk.discovery.DiscoveryOperation
    public int getVersion() {
        return 1;
    }

    /**
     * Runs only the first runDiscovery step off the main thread; onResult drives the later steps.
     */
    private class AsyncDiscovery extends AsyncTask<Void, Void, Void> {
        private AsyncDiscovery() {
        }

        @Override // android.os.AsyncTask
        protected Void doInBackground(Void... params) {
            DiscoveryTask.this.runDiscovery();
            return null;
        }

        @Override // android.os.AsyncTask
        protected void onCancelled() {
            DiscoveryTask.this.discovering = false;
        }
    }
}
