/*
 * Matches the assertions in an authentication response to the session entries they belong to.
 * Header extensions go to the processor hub first. Each assertion is then base64url-decoded,
 * parsed as TLV and keyed by its AAID record. For each handler the AAID is looked up, the
 * assertion is attached, and the AAID-to-manager-id pair is written to the record store. The
 * repository receives the full map only after every handler has been processed. Debug log text is
 * assembled from small helpers that expand an int seed into characters through chained XOR.
 */
package com.qualevik.fido.client.sdk.auth;

import android.support.annotation.NonNull;

import com.qualevik.fido.client.sdk.attestation.ProcessorHub;
import com.qualevik.fido.client.sdk.discovery.AuthRecordStore;
import com.qualevik.fido.client.sdk.discovery.AuthenticatorMetadata;
import com.qualevik.fido.client.sdk.discovery.AuthenticatorPreferences;
import com.qualevik.fido.client.sdk.tlv.ByteInput;
import com.qualevik.fido.client.sdk.tlv.TlvParser;
import com.qualevik.fido.client.sdk.tlv.TlvRecord;
import com.qualevik.fido.client.sdk.tlv.TlvRecords;
import com.qualevik.fido.client.sdk.tlv.TlvTag;
import com.qualevik.fido.client.sdk.model.AuthenticationResponse;
import com.qualevik.fido.client.sdk.model.AuthenticatorSignAssertion;
import com.qualevik.fido.client.sdk.uaf.UafMessageUtils;
import com.ixdario.uaf.offlineauth.SdkLogger;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class AssertionVerificationTask implements AssertionProcessor<AuthenticatorMetadata> {

    private AuthenticatorRepository listener;

    private AuthenticationResponse response;

    /**
     * A fresh preferences-backed store is created for each task. storeValue writes into it once
     * per handler.
     */
    private AuthRecordStore registry = new AuthenticatorPreferences();

    AssertionVerificationTask(@NonNull AuthenticationResponse response, @NonNull AuthenticatorRepository listener) {
        this.response = response;
        this.listener = listener;
    }

    @Override
    public void process(Collection<AuthSessionEntry<AuthenticatorMetadata>> handlers) throws Exception {
        //
        // Process header extensions
        //
        ProcessorHub.getProcessor().setPendingExtensions(response.header.exts);

        //
        // Assertions are encoded in TLV format
        // So extract the data for each AAID, so that it can be processed externally
        //
        TlvParser parser = new TlvParser();
        // The parsed result is reused across iterations. Only the records kept in each map entry
        // outlive the loop.
        TlvRecords tlv = null;

        // The key is the AAID string. A later assertion with the same AAID replaces the earlier
        // one, because HashMap.put overwrites.
        Map<String, AssertionRecord> map = new HashMap<String, AssertionRecord>();

        // This is the zero-based assertion index and is used only in the debug line.
        int count = 0;
        for(AuthenticatorSignAssertion assertion : response.assertions) {
            // The seed is evaluated in int arithmetic from constants, and the helper expands it
            // into the prefix characters. intern() returns the pooled copy of the resulting
            // String.
            String indexPrefix = new String(indexLogPrefix(1653372257 - 430678432 + 98)).intern();
            char[] separator = assertionLogSeparator(1578578835 + 392549557 + 25);
            SdkLogger.debug(indexPrefix + count + new String(separator).intern() + assertion.assertion);

            // The assertion is base64url text. It is decoded to bytes before TLV parsing.
            tlv = parser.parse(new ByteInput(UafMessageUtils.decodeBase64URL(assertion.assertion)), false);

            // The raw value bytes of the AAID record become the key through the platform default
            // charset. This key must equal getAaid() exactly for the lookup below to find it.
            map.put(new String(((TlvRecord) tlv.getRecords().get(TlvTag.TAG_AAID.id)).value), new AssertionRecord(assertion, tlv.getRecords()));

            count++;
        }

        AssertionRecord record = null;
        for (AuthSessionEntry<AuthenticatorMetadata> entry : handlers) {
            // If no assertion carried this handler's AAID, record is null here. The next line then
            // throws NullPointerException out of process.
            record = map.get(entry.sessionEntry.getItem().getAuthenticatorInfo().getAaid());

            entry.assertion = record.getAssertion();

            String aaidPrefix = new String(aaidLogPrefix(1448492722 - -95378355 + 0)).intern();
            String aaid = entry.sessionEntry.getItem().getAuthenticatorInfo().getAaid();
            // The seed is an int expression in which the subtraction is evaluated before the XOR.
            char[] separator = valueLogSeparator(57 - 348917661 ^ 0xd4137965);
            SdkLogger.debug(aaidPrefix + aaid + new String(separator).intern() + entry.sessionEntry.getManager().getId());

            // Remembers which manager served this AAID, using the same AAID string as the map key.
            registry.storeValue(entry.sessionEntry.getItem().getAuthenticatorInfo().getAaid(), entry.sessionEntry.getManager().getId());
        }

        //
        // The entries are passed on only after all assertions have been processed.
        //
        listener.storeStates(map);
    }

    // Builds an obfuscated log fragment from the given seed
    private static char[] assertionLogSeparator(int seed) {
        // chars[1] comes from the low 16 bits of seed XOR a constant. The other two slots are
        // chained from it, so they must be assigned after it.
        char[] chars = new char[3];
        chars[1] = (char) (0x85b ^ seed);
        chars[2] = (char) (chars[1] ^ 0x1a);
        chars[0] = (char) (chars[2] ^ 9);
        return chars;
    }

    // Builds an obfuscated log fragment from the given seed
    private static char[] aaidLogPrefix(int seed) {
        // The char cast keeps only the low 16 bits, so the high bits of the mask have no effect.
        // Every later slot XORs a slot assigned above it, so the statements cannot be reordered.
        char[] chars = new char[35];
        chars[5] = (char) (0xffff9a06 ^ seed);
        chars[0] = (char) (chars[5] ^ 0x21);
        chars[32] = (char) (chars[5] ^ 0xb);
        chars[22] = (char) (chars[32] ^ 0x1c);
        chars[28] = (char) (chars[22] ^ 0x54);
        chars[3] = (char) (chars[28] ^ 0x44);
        chars[8] = (char) (chars[32] ^ 0xd);
        chars[30] = (char) (chars[5] ^ 0x16);
        chars[26] = (char) (chars[5] ^ 0xc);
        chars[16] = (char) (chars[30] ^ 0x10);
        chars[21] = (char) (chars[16] ^ 4);
        chars[23] = (char) (chars[30] ^ 0x1a);
        chars[11] = (char) (chars[5] ^ 0x43);
        chars[31] = (char) (chars[21] ^ 0x15);
        chars[29] = (char) (chars[5] ^ 2);
        chars[15] = (char) (chars[30] ^ 0x1d);
        chars[14] = (char) (chars[5] ^ 0x17);
        chars[27] = (char) (chars[23] ^ 1);
        chars[20] = (char) (chars[26] ^ 0xc);
        chars[17] = (char) (chars[0] ^ 0x2c);
        chars[19] = (char) (chars[27] ^ 7);
        chars[25] = (char) (chars[21] ^ 0x41);
        chars[7] = (char) (chars[26] ^ 6);
        chars[24] = (char) (chars[5] ^ 0x11);
        chars[1] = (char) (chars[27] ^ 7);
        chars[9] = (char) (chars[16] ^ 0xb);
        chars[2] = (char) (chars[21] ^ 0xf);
        chars[4] = (char) (chars[31] ^ 0x54);
        chars[6] = (char) (chars[25] ^ 0x4c);
        chars[12] = (char) (chars[21] ^ 0);
        chars[10] = (char) (chars[30] ^ 1);
        chars[13] = (char) (chars[27] ^ 0x1b);
        chars[18] = (char) (chars[4] ^ 0x54);
        chars[33] = (char) (chars[24] ^ 0x48);
        chars[34] = (char) (chars[4] ^ 0);
        return chars;
    }

    // Builds an obfuscated log fragment from the given seed
    private static char[] valueLogSeparator(int seed) {
        // The same scheme produces 13 characters. Slot 5 is seeded first, and each other slot
        // derives from one already set.
        char[] chars = new char[13];
        chars[5] = (char) (0xffff8998 ^ seed);
        chars[8] = (char) (chars[5] ^ 6);
        chars[1] = (char) (chars[8] ^ 0x13);
        chars[6] = (char) (chars[1] ^ 0x1a);
        chars[2] = (char) (chars[8] ^ 8);
        chars[3] = (char) (chars[1] ^ 0x54);
        chars[0] = (char) (chars[5] ^ 0x41);
        chars[9] = (char) (chars[5] ^ 4);
        chars[4] = (char) (chars[5] ^ 0xc);
        chars[12] = (char) (chars[1] ^ 0x54);
        chars[7] = (char) (chars[4] ^ 0xc);
        chars[11] = (char) (chars[7] ^ 0x5b);
        chars[10] = (char) (chars[4] ^ 0x1f);
        return chars;
    }

    // Builds an obfuscated log fragment from the given seed
    private static char[] indexLogPrefix(int seed) {
        // The same scheme produces 28 characters, starting at slot 13. Slots 3 and 6 equal slot 13
        // because they are XORed with 0.
        char[] chars = new char[28];
        chars[13] = (char) (0xffffd450 ^ seed);
        chars[3] = (char) (chars[13] ^ 0);
        chars[9] = (char) (chars[13] ^ 0x1d);
        chars[0] = (char) (chars[3] ^ 0x23);
        chars[26] = (char) (chars[0] ^ 0x70);
        chars[11] = (char) (chars[0] ^ 0x31);
        chars[21] = (char) (chars[3] ^ 0x1a);
        chars[8] = (char) (chars[9] ^ 9);
        chars[14] = (char) (chars[3] ^ 0x16);
        chars[16] = (char) (chars[13] ^ 7);
        chars[27] = (char) (chars[16] ^ 0x5c);
        chars[23] = (char) (chars[26] ^ 0x44);
        chars[6] = (char) (chars[3] ^ 0);
        chars[17] = (char) (chars[23] ^ 0xd);
        chars[12] = (char) (chars[14] ^ 0x16);
        chars[5] = (char) (chars[17] ^ 0x49);
        chars[4] = (char) (chars[3] ^ 0x16);
        chars[7] = (char) (chars[9] ^ 7);
        chars[24] = (char) (chars[7] ^ 0xc);
        chars[19] = (char) (chars[24] ^ 0xb);
        chars[10] = (char) (chars[27] ^ 8);
        chars[18] = (char) (chars[13] ^ 0x1c);
        chars[15] = (char) (chars[8] ^ 0x15);
        chars[20] = (char) (chars[12] ^ 0x53);
        chars[2] = (char) (chars[16] ^ 6);
        chars[25] = (char) (chars[7] ^ 0x11);
        chars[22] = (char) (chars[19] ^ 0);
        chars[1] = (char) (chars[0] ^ 0x31);
        return chars;
    }
}
