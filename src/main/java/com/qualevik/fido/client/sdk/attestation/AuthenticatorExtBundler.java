/*
 * Builds an optional Bundle for a registration request, holding a JSON array with one entry per
 * registered authenticator. Each entry pairs an AAID with a 16-bit value read from that
 * authenticator's registration assertion. getExtensionBundle proceeds only when the request is a
 * RegistrationContext with non-null groups and a boolean setting from the shared ConfigStore
 * parses as true. buildExtensionsJson walks groups and pendingItems side by side and calls
 * getPublicKeyAlgAndEncoding for each registration, which Base64-decodes and TLV-parses the
 * assertion. The setting key, its default, the bundle key and the parse error text are rebuilt
 * from char arrays on each call and interned.
 */
package com.qualevik.fido.client.sdk.attestation;

import android.os.Bundle;
import android.util.Base64;

import com.qualevik.fido.client.sdk.discovery.OperationRequest;
import com.qualevik.fido.client.sdk.discovery.RegistrationContext;
import com.qualevik.fido.client.sdk.discovery.UafClient;
import com.qualevik.fido.client.sdk.model.AuthenticatorExt;
import com.qualevik.fido.client.sdk.model.AuthenticatorRegistrationAssertion;
import com.qualevik.fido.client.sdk.reg.RegisteredAuthenticator;
import com.qualevik.fido.client.sdk.tlv.ByteInput;
import com.qualevik.fido.client.sdk.tlv.TlvParser;
import com.qualevik.fido.client.sdk.tlv.TlvRecord;
import com.qualevik.fido.client.sdk.tlv.TlvRecords;
import com.qualevik.fido.client.sdk.tlv.TlvTag;
import com.ixdario.uaf.offlineauth.SdkLogger;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class AuthenticatorExtBundler implements BundleProvider {

    /**
     * Obtained from ProcessorHub when the instance is constructed, then reused for every setting
     * lookup in this bundler.
     */
    private ConfigStore settings = ProcessorHub.getProcessor();

    @Override
    public Bundle getExtensionBundle(OperationRequest request) {
        // Stays null when any gate below fails, so callers get null rather than an empty Bundle.
        Bundle result = null;

        if (request != null && request instanceof RegistrationContext) {
            RegistrationContext registrationRequest = (RegistrationContext) request;
            if (registrationRequest.groups != null) {
                // Boolean.parseBoolean yields true only for "true" in any letter case; any other
                // value, including null, gives false and suppresses the bundle. The fallback
                // passed to getConfigValue is the string built by settingDefault.
                boolean reportSetting = Boolean.parseBoolean(settings.getConfigValue(new String(settingKey()).intern(), new String(settingDefault()).intern()));
                if (reportSetting) {
                    result = new Bundle();
                    // The JSON text produced by buildExtensionsJson is stored as a single String
                    // under the key built by bundleKey.
                    result.putString(new String(bundleKey()).intern(), (buildExtensionsJson(registrationRequest)));
                }
            }

        }
        return result;
    }

    /**
     * Produces a JSON array string; if no group qualifies, Gson serialises the empty array as
     * "[]".
     */
    private String buildExtensionsJson(RegistrationContext registrationRequest) {
        List<AuthenticatorExt> extensions = new ArrayList<>();
        UafClient.ClientType clientType;
        // An index is used instead of a for-each because pendingItems.get(index) must refer to the
        // same position as groups.get(index). If pendingItems holds fewer entries than groups, get
        // throws IndexOutOfBoundsException.
        for (int index = 0; index < registrationRequest.groups.size(); index+=1) {
            clientType = registrationRequest.groups.get(index).getAuthenticatorInfo().getType();
            // Only the two intent-interface client types contribute entries; groups of any other
            // type are passed over without touching pendingItems.
            if (clientType == UafClient.ClientType.ClientWithIntentInterface || clientType == UafClient.ClientType.AsmWithIntentInterface) {
                List<RegisteredAuthenticator> registrations = registrationRequest.pendingItems.get(index).getItems();
                for (RegisteredAuthenticator authenticator : registrations) {
                    // The AAID comes from the authenticator info of the registered entry itself,
                    // not from the group being iterated.
                    AuthenticatorExt ext = new AuthenticatorExt(authenticator.entry.getItem().getAuthenticatorInfo().getAaid());
                    // A failure while reading any single assertion throws out of this loop, so the
                    // whole bundle is abandoned rather than that one entry being dropped.
                    ext.setPublicKeyAlgAndEncoding(getPublicKeyAlgAndEncoding(authenticator.assertion));
                    extensions.add(ext);
                }
            }
        }
        // The list is converted to an array so that Gson writes a JSON array of AuthenticatorExt
        // objects.
        AuthenticatorExt[] array = extensions.toArray(new AuthenticatorExt[extensions.size()]);
        return new Gson().toJson(array);
    }

    /**
     * Decodes the URL-safe Base64 assertion, parses it into TLV records, looks up the
     * assertion-info record by tag id and combines bytes 5 and 6 of its value.
     */
    private short getPublicKeyAlgAndEncoding(AuthenticatorRegistrationAssertion assertion) {
        short result;
        // Base64.decode with URL_SAFE expects the '-' and '_' alphabet. It throws
        // IllegalArgumentException on malformed input, and that happens before the try block
        // below.
        ByteInput assertionInput = new ByteInput(Base64.decode(assertion.assertion, Base64.URL_SAFE));
        TlvParser parser = new TlvParser();
        TlvRecords assertionTlvRecords;
        try {
            assertionTlvRecords = parser.parse(assertionInput, true);
        } catch (Exception e) {
            String message = new String(parseErrorMessage()).intern();
            SdkLogger.error(message);
            throw new RuntimeException(message, e);
        }
        // If no assertion-info record exists, recordTlv is null and the byte read that follows
        // throws NullPointerException. The value must also hold at least 7 bytes.
        TlvRecord recordTlv = (TlvRecord) assertionTlvRecords.getRecords().get(TlvTag.TAG_ASSERTION_INFO.id);
        // 16-bit little-endian value at offset 5 of the assertion info
        result = (short) ((recordTlv.value[5] + recordTlv.value[6] * 256));
        // Worked example: value[5]=0x02, value[6]=0x01 gives 2 + 1*256 = 258.
        return result;
    }

    // Character arrays below are assembled at runtime from XOR chains.
    private char[] settingKey() {
        char[] testChar = new char[34];
        // The int expression is evaluated first; the cast to char keeps only its low 16 bits as
        // the starting character.
        testChar[3] = (char)(0x6c09 ^ (214055966 - -164311092 - 43));
        testChar[26] = (char) (testChar[3] ^ 0x63);
        testChar[18] = (char) (testChar[26] ^ 0x23);
        testChar[10] = (char) (testChar[3] ^ 0x4a);
        testChar[8] = (char) (testChar[10] ^ 0x4a);
        testChar[9] = (char) (testChar[26] ^ 0x3e);
        testChar[21] = (char) (testChar[8] ^ 0x4d);
        testChar[2] = (char) (testChar[26] ^ 0x20);
        testChar[33] = (char) (testChar[8] ^ 0x4f);
        testChar[22] = (char) (testChar[26] ^ 0x2c);
        testChar[5] = (char) (testChar[22] ^ 0x0);
        testChar[12] = (char) (testChar[5] ^ 0x4f);
        testChar[32] = (char) (testChar[5] ^ 0x15);
        testChar[30] = (char) (testChar[3] ^ 0x4a);
        testChar[27] = (char) (testChar[22] ^ 0x4);
        testChar[29] = (char) (testChar[32] ^ 0x15);
        testChar[19] = (char) (testChar[9] ^ 0x7);
        testChar[20] = (char) (testChar[8] ^ 0x47);
        testChar[24] = (char) (testChar[10] ^ 0xb);
        testChar[25] = (char) (testChar[8] ^ 0x5c);
        testChar[11] = (char) (testChar[3] ^ 0x45);
        testChar[14] = (char) (testChar[12] ^ 0x5b);
        testChar[7] = (char) (testChar[9] ^ 0x1d);
        testChar[16] = (char) (testChar[20] ^ 0x1);
        testChar[28] = (char) (testChar[24] ^ 0x1b);
        testChar[23] = (char) (testChar[24] ^ 0x1b);
        testChar[6] = (char) (testChar[23] ^ 0x1b);
        testChar[15] = (char) (testChar[16] ^ 0x1c);
        testChar[4] = (char) (testChar[10] ^ 0x0);
        testChar[13] = (char) (testChar[18] ^ 0xf);
        testChar[17] = (char) (testChar[11] ^ 0xe);
        testChar[31] = (char) (testChar[32] ^ 0x15);
        testChar[1] = (char) (testChar[14] ^ 0x1a);
        testChar[0] = (char) (testChar[19] ^ 0x17);
        return testChar;
    }

    /**
     * Five characters used as the fallback value when the configuration holds no entry for the
     * setting key; its text is passed to Boolean.parseBoolean.
     */
    private char[] settingDefault() {
        char[] defaultChar = new char[5];
        // Both operands are sign-extended negative ints; only the low 16 bits of their XOR survive
        // the char cast.
        defaultChar[2] = (char) (0xffffeba0 ^ 0xffffebcc);
        defaultChar[3] = (char) (defaultChar[2] ^ 0x1f);
        defaultChar[4] = (char) (defaultChar[2] ^ 0x9);
        defaultChar[0] = (char) (defaultChar[4] ^ 0x3);
        defaultChar[1] = (char) (defaultChar[2] ^ 0xd);
        return defaultChar;
    }

    /**
     * Builds the 43-character key under which getExtensionBundle stores the JSON array, using the
     * same chained-XOR scheme with one computed seed at slot 5.
     */
    private char[] bundleKey() {
        char[] readableChar = new char[43];
        readableChar[5] = (char)(0xffffea47 ^ (1353639564 - -429917058 + 24));
        readableChar[34] = (char) (readableChar[5] ^ 0x13);
        readableChar[6] = (char) (readableChar[34] ^ 0x1d);
        readableChar[7] = (char) (readableChar[6] ^ 0x1);
        readableChar[29] = (char) (readableChar[34] ^ 0x1b);
        readableChar[30] = (char) (readableChar[6] ^ 0xc);
        readableChar[2] = (char) (readableChar[5] ^ 0xc);
        readableChar[15] = (char) (readableChar[30] ^ 0x10);
        readableChar[10] = (char) (readableChar[34] ^ 0x16);
        readableChar[26] = (char) (readableChar[7] ^ 0xb);
        readableChar[40] = (char) (readableChar[26] ^ 0x4);
        readableChar[37] = (char) (readableChar[6] ^ 0x1b);
        readableChar[18] = (char) (readableChar[30] ^ 0xd);
        readableChar[42] = (char) (readableChar[37] ^ 0x15);
        readableChar[11] = (char) (readableChar[29] ^ 0x2);
        readableChar[1] = (char) (readableChar[6] ^ 0x0);
        readableChar[36] = (char) (readableChar[37] ^ 0x11);
        readableChar[20] = (char) (readableChar[36] ^ 0x0);
        readableChar[21] = (char) (readableChar[37] ^ 0x5a);
        readableChar[31] = (char) (readableChar[15] ^ 0x12);
        readableChar[0] = (char) (readableChar[36] ^ 0x6);
        readableChar[41] = (char) (readableChar[37] ^ 0x0);
        readableChar[16] = (char) (readableChar[18] ^ 0x1e);
        readableChar[9] = (char) (readableChar[42] ^ 0x12);
        readableChar[39] = (char) (readableChar[16] ^ 0x14);
        readableChar[3] = (char) (readableChar[40] ^ 0x4f);
        readableChar[38] = (char) (readableChar[1] ^ 0xe);
        readableChar[35] = (char) (readableChar[1] ^ 0x22);
        readableChar[8] = (char) (readableChar[39] ^ 0x4a);
        readableChar[28] = (char) (readableChar[21] ^ 0x5a);
        readableChar[23] = (char) (readableChar[36] ^ 0x10);
        readableChar[25] = (char) (readableChar[30] ^ 0xb);
        readableChar[32] = (char) (readableChar[20] ^ 0x11);
        readableChar[13] = (char) (readableChar[1] ^ 0x1d);
        readableChar[22] = (char) (readableChar[20] ^ 0x4);
        readableChar[19] = (char) (readableChar[10] ^ 0x17);
        readableChar[17] = (char) (readableChar[22] ^ 0xe);
        readableChar[24] = (char) (readableChar[35] ^ 0x39);
        readableChar[12] = (char) (readableChar[28] ^ 0x5a);
        readableChar[27] = (char) (readableChar[11] ^ 0x5);
        readableChar[4] = (char) (readableChar[19] ^ 0x17);
        readableChar[14] = (char) (readableChar[15] ^ 0x16);
        readableChar[33] = (char) (readableChar[14] ^ 0xa);
        return readableChar;
    }

    /**
     * Builds the 31-character text that is both logged and used as the RuntimeException message
     * when TLV parsing fails. Every later slot derives from the seed set in slot 20.
     */
    private char[] parseErrorMessage() {
        char[] notReadableChar0 = new char[31];
        notReadableChar0[20] = (char)(0xffff8cbb ^ 0xffff8c9b);
        notReadableChar0[15] = (char) (notReadableChar0[20] ^ 0x41);
        notReadableChar0[10] = (char) (notReadableChar0[20] ^ 0x47);
        notReadableChar0[25] = (char) (notReadableChar0[20] ^ 0x52);
        notReadableChar0[12] = (char) (notReadableChar0[20] ^ 0x53);
        notReadableChar0[29] = (char) (notReadableChar0[25] ^ 0x1c);
        notReadableChar0[26] = (char) (notReadableChar0[12] ^ 0x7);
        notReadableChar0[11] = (char) (notReadableChar0[29] ^ 0x7);
        notReadableChar0[14] = (char) (notReadableChar0[20] ^ 0x52);
        notReadableChar0[13] = (char) (notReadableChar0[25] ^ 0x6);
        notReadableChar0[0] = (char) (notReadableChar0[12] ^ 0x3a);
        notReadableChar0[22] = (char) (notReadableChar0[26] ^ 0x7);
        notReadableChar0[4] = (char) (notReadableChar0[15] ^ 0xd);
        notReadableChar0[6] = (char) (notReadableChar0[12] ^ 0x17);
        notReadableChar0[8] = (char) (notReadableChar0[0] ^ 0x3b);
        notReadableChar0[30] = (char) (notReadableChar0[20] ^ 0xe);
        notReadableChar0[24] = (char) (notReadableChar0[30] ^ 0x4b);
        notReadableChar0[23] = (char) (notReadableChar0[4] ^ 0x1f);
        notReadableChar0[7] = (char) (notReadableChar0[15] ^ 0x41);
        notReadableChar0[27] = (char) (notReadableChar0[20] ^ 0x49);
        notReadableChar0[9] = (char) (notReadableChar0[23] ^ 0x16);
        notReadableChar0[2] = (char) (notReadableChar0[22] ^ 0x5);
        notReadableChar0[16] = (char) (notReadableChar0[29] ^ 0x1a);
        notReadableChar0[1] = (char) (notReadableChar0[4] ^ 0x2);
        notReadableChar0[19] = (char) (notReadableChar0[30] ^ 0x40);
        notReadableChar0[28] = (char) (notReadableChar0[9] ^ 0xa);
        notReadableChar0[18] = (char) (notReadableChar0[10] ^ 0x8);
        notReadableChar0[5] = (char) (notReadableChar0[2] ^ 0x1f);
        notReadableChar0[21] = (char) (notReadableChar0[20] ^ 0x41);
        notReadableChar0[3] = (char) (notReadableChar0[4] ^ 0xd);
        notReadableChar0[17] = (char) (notReadableChar0[12] ^ 0x1a);
        return notReadableChar0;
    }

}
