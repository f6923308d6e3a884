/*
 * Turns one ASM authentication response into a sign assertion for each session entry. It parses
 * each assertion's TLV contents and hands the parsed records to the repository callback, keyed by
 * AAID. It also saves, in a persistent store, which client id served each entry's AAID. The same
 * response data is copied into every entry, so all entries end up with equal assertions. For each
 * entry, storeStates is called with a fresh one-element map and then one store write follows.
 */
package com.qualevik.fido.client.sdk.auth;

import com.qualevik.fido.client.sdk.discovery.AuthRecordStore;
import com.qualevik.fido.client.sdk.discovery.AuthenticatorMetadata;
import com.qualevik.fido.client.sdk.discovery.AuthenticatorPreferences;
import com.qualevik.fido.client.sdk.model.AuthenticateAsmResponse;
import com.qualevik.fido.client.sdk.model.AuthenticatorSignAssertion;
import com.qualevik.fido.client.sdk.tlv.ByteInput;
import com.qualevik.fido.client.sdk.tlv.TlvParser;
import com.qualevik.fido.client.sdk.tlv.TlvRecord;
import com.qualevik.fido.client.sdk.tlv.TlvRecords;
import com.qualevik.fido.client.sdk.tlv.TlvTag;
import com.qualevik.fido.client.sdk.uaf.UafMessageUtils;
import com.ixdario.uaf.offlineauth.SdkLogger;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class AuthenticatorSignTask implements AssertionProcessor<AuthenticatorMetadata> {

    private AuthenticatorRepository callback;
    private AuthenticateAsmResponse response;
    /**
     * Preferences-backed store; each entry's AAID is written together with the id of the client
     * that manages it.
     */
    private AuthRecordStore store = new AuthenticatorPreferences();

    /**
     * Package-private; the given response supplies the assertion data copied into every entry.
     */
    AuthenticatorSignTask(AuthenticateAsmResponse response, AuthenticatorRepository callback) {
        this.response = response;
        this.callback = callback;
    }

    /**
     * Base64url decoding or TLV parsing can throw. That ends the loop, and later entries get no
     * assertion and no stored client id.
     */
    @Override
    public void process(Collection<AuthSessionEntry<AuthenticatorMetadata>> sessions) throws Exception {
        for (AuthSessionEntry<AuthenticatorMetadata> entry : sessions) {
            AuthenticatorSignAssertion assertion = new AuthenticatorSignAssertion();
            assertion.assertion = response.responseData.assertion;
            assertion.assertionScheme = response.responseData.assertionScheme;
            assertion.exts = response.exts;
            // Each entry gets its own assertion object, but the assertion string and exts are the
            // same references from the one response.
            entry.assertion = assertion;

            TlvParser parser = new TlvParser();
            // A new map for each entry, so each storeStates call receives only this entry's parsed
            // AAID.
            Map<String, AssertionRecord> states = new HashMap<>();
            // The character array is filled at run time into a fixed log text, which is logged in
            // front of the raw assertion.
            char[] head = new char[22];
            head[9] = (char) (0x6e97 ^ 0x6ef9);
            head[14] = (char) (head[9] ^ 0xb);
            head[5] = (char) (head[9] ^ 0x4e);
            head[18] = (char) (head[5] ^ 0x4f);
            head[15] = (char) (head[5] ^ 0x52);
            head[3] = (char) (head[9] ^ 0x1d);
            head[2] = (char) (head[3] ^ 1);
            head[11] = (char) (head[2] ^ 0x13);
            head[6] = (char) (head[2] ^ 1);
            head[10] = (char) (head[15] ^ 0x52);
            head[21] = (char) (head[5] ^ 0);
            head[20] = (char) (head[10] ^ 0x1a);
            head[1] = (char) (head[11] ^ 0);
            head[7] = (char) (head[18] ^ 6);
            head[19] = (char) (head[2] ^ 0x1c);
            head[8] = (char) (head[2] ^ 0x15);
            head[12] = (char) (head[15] ^ 1);
            head[17] = (char) (head[3] ^ 0x1a);
            head[4] = (char) (head[5] ^ 0x45);
            head[16] = (char) (head[4] ^ 0x11);
            head[0] = (char) (head[8] ^ 0x37);
            head[13] = (char) (head[8] ^ 0x14);
            SdkLogger.debug(new String(head).intern() + assertion.assertion);
            // Decodes the assertion from base64url and parses it into records keyed by tag id; the
            // false flag goes to the parser unchanged.
            TlvRecords records = parser.parse(new ByteInput(UafMessageUtils.decodeBase64URL(assertion.assertion)), false);

            // The AAID comes from the assertion's own TLV data, not from the entry, so the map key
            // may differ from the entryAaid logged below.
            TlvRecord record = records.getRecords().get(TlvTag.TAG_AAID.id);
            String aaid = new String(record.value);
            states.put(aaid, new AssertionRecord(assertion, records.getRecords()));

            // Called once per session entry, not once for the whole collection.
            callback.storeStates(states);

            // Another fixed log text built at run time; it is followed by the entry's AAID, a
            // built separator and the client id.
            char[] text = new char[32];
            text[7] = (char) (0x4b5c ^ 0x4b11);
            text[3] = (char) (text[7] ^ 0x29);
            text[0] = (char) (text[7] ^ 0xf);
            text[5] = (char) (text[7] ^ 0xc);
            text[20] = (char) (text[5] ^ 0x2e);
            text[28] = (char) (text[0] ^ 0x36);
            text[19] = (char) (text[20] ^ 0x1b);
            text[29] = (char) (text[0] ^ 0x2a);
            text[24] = (char) (text[20] ^ 1);
            text[9] = (char) (text[7] ^ 0x2c);
            text[23] = (char) (text[20] ^ 0);
            text[27] = (char) (text[0] ^ 0x37);
            text[10] = (char) (text[29] ^ 0x1d);
            text[11] = (char) (text[10] ^ 1);
            text[8] = (char) (text[19] ^ 0x54);
            text[15] = (char) (text[20] ^ 0x1b);
            text[21] = (char) (text[19] ^ 6);
            text[16] = (char) (text[0] ^ 0x2b);
            text[1] = (char) (text[7] ^ 0x24);
            text[22] = (char) (text[19] ^ 0x54);
            text[31] = (char) (text[9] ^ 0x41);
            text[26] = (char) (text[16] ^ 8);
            text[18] = (char) (text[26] ^ 0);
            text[2] = (char) (text[24] ^ 0);
            text[17] = (char) (text[11] ^ 0x17);
            text[12] = (char) (text[29] ^ 0);
            text[13] = (char) (text[11] ^ 0x11);
            text[30] = (char) (text[7] ^ 0x77);
            text[14] = (char) (text[12] ^ 6);
            text[4] = (char) (text[18] ^ 0x41);
            text[6] = (char) (text[29] ^ 0x3b);
            text[25] = (char) (text[15] ^ 0x54);
            String message = new String(text).intern();
            String entryAaid = entry.sessionEntry.getItem().getAuthenticatorInfo().getAaid();
            char[] join = new char[13];
            join[6] = (char) (0xffffb10d ^ 0xffffb163);
            join[1] = (char) (join[6] ^ 0x1a);
            join[0] = (char) (join[1] ^ 0x54);
            join[10] = (char) (join[1] ^ 6);
            join[2] = (char) (join[1] ^ 0x1b);
            join[12] = (char) (join[6] ^ 0x4e);
            join[4] = (char) (join[6] ^ 3);
            join[9] = (char) (join[6] ^ 0xb);
            join[7] = (char) (join[0] ^ 0x41);
            join[11] = (char) (join[7] ^ 0x5b);
            join[8] = (char) (join[12] ^ 0x47);
            join[3] = (char) (join[0] ^ 0);
            join[5] = (char) (join[11] ^ 0x5b);
            SdkLogger.debug(message + entryAaid + new String(join).intern() + entry.sessionEntry.getManager().getId());
            // Uses the AAID from the entry's authenticator info, not the parsed one, so the store
            // maps each listed authenticator to the id of the client that holds it.
            store.storeValue(entry.sessionEntry.getItem().getAuthenticatorInfo().getAaid(), entry.sessionEntry.getManager().getId());
        }
    }
}
