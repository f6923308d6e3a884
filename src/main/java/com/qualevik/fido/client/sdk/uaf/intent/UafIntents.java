/*
 * Builds Android Intents that carry UAF protocol messages, and reads the results that come back in
 * returned Intents. Outgoing requests are wrapped in UAFMessage objects and handed to
 * UafRequestFactory, which yields a UafMessageIntent that produces the actual Intent. On the way
 * back, extractResponse first turns any non-success error extra into a UafProcessingException,
 * then chooses how to read the payload from a type extra. checkResponse separately maps an
 * UNEXPECTED_ERROR that carries one of two known message texts to USER_CANCELLED. Intent extra
 * keys and log and exception texts are assembled at run time from chains of XOR steps on char
 * values, and the class holds no fields.
 */
package com.qualevik.fido.client.sdk.uaf.intent;

import android.content.Intent;

import com.qualevik.fido.client.sdk.attestation.ConfigStore;
import com.qualevik.fido.client.sdk.attestation.ProcessorHub;
import com.qualevik.fido.client.sdk.core.Error;
import com.qualevik.fido.client.sdk.exception.UafProcessingException;
import com.qualevik.fido.client.sdk.model.DiscoveryData;
import com.qualevik.fido.client.sdk.model.UAFMessage;
import com.qualevik.fido.client.sdk.model.Version;
import com.ixdario.uaf.offlineauth.SdkLogger;
import com.ixdario.uaf.offlineauth.SdkSession;
import com.google.gson.Gson;

/**
 * Factory class for UAF Intents.
 */
public class UafIntents {

    /**
     * Only Registration, Authentication and Deregistration produce an Intent, and all three take
     * the same path. Any other operation type reaches the default branch and throws a
     * RuntimeException. Because this is a switch on an enum, a null oper throws
     * NullPointerException before any case is tried.
     */
    public static Intent createIntent(OperationType oper, String protocolMessage) {

        Intent intent;

        // The three accepted operations share one body through fall-through, so the built Intent
        // does not depend on which of them was passed; oper only affects the logging call.
        switch (oper) {
            case Registration :
            case Authentication :
            case Deregistration :
                // The request is built first and turned into an Intent, so the logger sees the
                // extras that were actually put on it.
                intent = buildRequest(protocolMessage).buildIntent();
                // Logging runs after the Intent is complete and before it is returned, so every
                // returned Intent has already been logged once.
                IntentLogger.logOperationExtras(intent, oper);
                return intent;
            default:
                // The exception text is assembled one char at a time. Slot 34 is seeded from a
                // constant pair, and each later slot is an XOR of a slot assigned earlier, so the
                // order of these assignments matters: moving a line above the one it reads from
                // would read an unset slot, which is zero.
                char[] messageChars = new char[39];
                messageChars[34] = (char) (0x4719 ^ 0x4770);
                messageChars[0] = (char) (messageChars[34] ^ 0x20);
                messageChars[14] = (char) (messageChars[0] ^ 0x39);
                messageChars[27] = (char) (messageChars[0] ^ 0x69);
                messageChars[3] = (char) (messageChars[34] ^ 8);
                messageChars[21] = (char) (messageChars[27] ^ 0x4e);
                messageChars[16] = (char) (messageChars[0] ^ 0x3b);
                messageChars[4] = (char) (messageChars[14] ^ 0x1c);
                messageChars[33] = (char) (messageChars[16] ^ 0x14);
                messageChars[1] = (char) (messageChars[4] ^ 2);
                messageChars[38] = (char) (messageChars[27] ^ 0);
                messageChars[20] = (char) (messageChars[27] ^ 0x4f);
                messageChars[26] = (char) (messageChars[1] ^ 0xb);
                messageChars[19] = (char) (messageChars[21] ^ 7);
                messageChars[36] = (char) (messageChars[16] ^ 0x16);
                messageChars[11] = (char) (messageChars[3] ^ 0x2e);
                messageChars[29] = (char) (messageChars[27] ^ 0x50);
                messageChars[32] = (char) (messageChars[14] ^ 0x19);
                messageChars[15] = (char) (messageChars[38] ^ 0x45);
                messageChars[12] = (char) (messageChars[34] ^ 0x49);
                messageChars[8] = (char) (messageChars[1] ^ 0x28);
                messageChars[22] = (char) (messageChars[20] ^ 0x4f);
                messageChars[35] = (char) (messageChars[29] ^ 0x15);
                messageChars[30] = (char) (messageChars[16] ^ 0x17);
                messageChars[2] = (char) (messageChars[26] ^ 0x13);
                messageChars[13] = (char) (messageChars[30] ^ 0xa);
                messageChars[18] = (char) (messageChars[29] ^ 4);
                messageChars[37] = (char) (messageChars[0] ^ 0x73);
                messageChars[25] = (char) (messageChars[30] ^ 0x15);
                messageChars[7] = (char) (messageChars[37] ^ 0x1a);
                messageChars[28] = (char) (messageChars[21] ^ 0x1d);
                messageChars[23] = (char) (messageChars[12] ^ 0x54);
                messageChars[9] = (char) (messageChars[30] ^ 0x2c);
                messageChars[6] = (char) (messageChars[35] ^ 1);
                messageChars[24] = (char) (messageChars[7] ^ 0x59);
                messageChars[5] = (char) (messageChars[20] ^ 6);
                messageChars[31] = (char) (messageChars[38] ^ 0x43);
                messageChars[10] = (char) (messageChars[37] ^ 0x7e);
                messageChars[17] = (char) (messageChars[0] ^ 0x28);
                // The operation name is appended after the fixed text, so the message shows which
                // unsupported value was passed.
                throw new RuntimeException(new String(messageChars).intern() + oper.toString());
        }
    }

    /**
     * Delegates to newEmptyRequest, so no protocol message is attached; the resulting Intent
     * carries whatever UafRequestFactory puts into an empty request.
     */
    public static Intent createEmptyIntent() {
        return newEmptyRequest().buildIntent();
    }

    /**
     * requestId goes into the UAFMessage as its protocol message text, and errorCode is narrowed
     * to short on the way. For example, 40000 becomes 40000 − 65536 = −25536, so callers should
     * pass codes that fit in a short.
     */
    public static Intent createErrorIntent(String requestId, int errorCode, String errorMessage) {
        return buildErrorRequest(requestId, errorCode, errorMessage).buildIntent();
    }

    /**
     * Reads the result of a finished operation out of a returned Intent. It logs, checks the error
     * extra and throws on failure, then reads a type extra and picks one of three ways to produce
     * the returned string. It returns normally only when the type is one of the three recognized
     * values; a missing type and an unknown type both end in a RuntimeException.
     */
    public static String extractResponse(OperationType oper, Intent intent) throws UafProcessingException {

        // Builds the debug log text char by char; slot 0 is seeded from a constant pair and the
        // remaining slots are derived from slots set before them.
        char[] logChars = new char[28];
        logChars[0] = (char) (0xfffff004 ^ 0xfffff063);
        logChars[25] = (char) (logChars[0] ^ 2);
        logChars[3] = (char) (logChars[0] ^ 0x32);
        logChars[9] = (char) (logChars[3] ^ 0x30);
        logChars[8] = (char) (logChars[0] ^ 0xe);
        logChars[1] = (char) (logChars[0] ^ 2);
        logChars[26] = (char) (logChars[8] ^ 0xd);
        logChars[27] = (char) (logChars[9] ^ 0x4b);
        logChars[20] = (char) (logChars[3] ^ 0x75);
        logChars[21] = (char) (logChars[1] ^ 6);
        logChars[13] = (char) (logChars[26] ^ 1);
        logChars[14] = (char) (logChars[8] ^ 0x1a);
        logChars[15] = (char) (logChars[1] ^ 0x15);
        logChars[22] = (char) (logChars[3] ^ 0x34);
        logChars[11] = (char) (logChars[8] ^ 0x1d);
        logChars[4] = (char) (logChars[25] ^ 4);
        logChars[23] = (char) (logChars[25] ^ 9);
        logChars[7] = (char) (logChars[4] ^ 0xd);
        logChars[2] = (char) (logChars[4] ^ 0x15);
        logChars[12] = (char) (logChars[7] ^ 0x3e);
        logChars[10] = (char) (logChars[7] ^ 2);
        logChars[6] = (char) (logChars[10] ^ 0x2d);
        logChars[5] = (char) (logChars[10] ^ 8);
        logChars[17] = (char) (logChars[25] ^ 0xb);
        logChars[16] = (char) (logChars[23] ^ 3);
        logChars[24] = (char) (logChars[26] ^ 8);
        logChars[19] = (char) (logChars[24] ^ 9);
        logChars[18] = (char) (logChars[2] ^ 7);
        // intern() returns the canonical pooled instance of the text, so repeated calls hand the
        // logger the same String object.
        SdkLogger.debug(new String(logChars).intern());

        // oper is used only here, for logging; the parsing below behaves the same for every
        // operation type.
        IntentLogger.logByOperation(intent, oper);

        // The error-code extra key is built here. Slot 5 is seeded first because the other slots
        // derive from it or from slot 3, which derives from it.
        char[] errorKeyChars = new char[9];
        errorKeyChars[5] = (char) (0xffffc9e6 ^ 0xffffc9a5);
        errorKeyChars[3] = (char) (errorKeyChars[5] ^ 0x2c);
        errorKeyChars[0] = (char) (errorKeyChars[5] ^ 0x26);
        errorKeyChars[7] = (char) (errorKeyChars[5] ^ 0x27);
        errorKeyChars[8] = (char) (errorKeyChars[7] ^ 1);
        errorKeyChars[2] = (char) (errorKeyChars[5] ^ 0x31);
        errorKeyChars[4] = (char) (errorKeyChars[5] ^ 0x31);
        errorKeyChars[6] = (char) (errorKeyChars[3] ^ 0);
        errorKeyChars[1] = (char) (errorKeyChars[3] ^ 0x1d);
        String errorKey = new String(errorKeyChars).intern();
        // Stays −1 unless one of the three type checks below confirms an exact match, and −1 sends
        // the switch to its throwing default branch.
        int responseIndex = -1;
        // An absent error extra reads as −1. That value is then compared with NO_ERROR's code like
        // any other value, so a missing extra is treated as success only if NO_ERROR's code is −1.
        short errorCode = intent.getShortExtra(errorKey, (short) -1);

        // Any code other than NO_ERROR stops processing here, so the payload extras are read only
        // for a successful result.
        if (errorCode != Error.NO_ERROR.getCode()) {
            // The raw short is mapped through ErrorLookup to an SDK Error, so the exception
            // carries the SDK's own error value rather than the number from the Intent.
            Error sdkErrCode = ErrorLookup.fromCode(errorCode).toError();
            throw new UafProcessingException(sdkErrCode);
        }

        // Builds the key of the extra that names the response type, seeded from slot 1.
        char[] typeKeyChars = new char[13];
        typeKeyChars[1] = (char) (0x6451 ^ 0x6410);
        typeKeyChars[2] = (char) (typeKeyChars[1] ^ 7);
        typeKeyChars[12] = (char) (typeKeyChars[1] ^ 0x24);
        typeKeyChars[3] = (char) (typeKeyChars[2] ^ 0xf);
        typeKeyChars[11] = (char) (typeKeyChars[12] ^ 0x15);
        typeKeyChars[4] = (char) (typeKeyChars[12] ^ 0xb);
        typeKeyChars[6] = (char) (typeKeyChars[4] ^ 0xb);
        typeKeyChars[5] = (char) (typeKeyChars[2] ^ 0x32);
        typeKeyChars[0] = (char) (typeKeyChars[6] ^ 0x30);
        typeKeyChars[9] = (char) (typeKeyChars[1] ^ 0x15);
        typeKeyChars[8] = (char) (typeKeyChars[2] ^ 0x32);
        typeKeyChars[10] = (char) (typeKeyChars[5] ^ 0xd);
        typeKeyChars[7] = (char) (typeKeyChars[3] ^ 0x27);

        // getStringExtra yields null when the extra is absent, and null skips the whole dispatch
        // and falls through to the final throw.
        String protocolMessage = intent.getStringExtra(new String(typeKeyChars).intern());
        if (protocolMessage != null) {
            // Map the response type to an index: hash code first, then exact match
            int hashCode = protocolMessage.hashCode();
            // The hash code only narrows the candidates to one expected text. Each branch then
            // confirms the match with equals, because different strings can share a hash. The
            // three hash values lead to indices 0, 2 and 1 in that nesting order.
            if (hashCode != -664675206) {
                if (hashCode != -364393293) {
                    // The third candidate is tried only when the hash matches neither of the two
                    // values tested above it.
                    if (hashCode == 262293811) {
                        // Builds the expected type text that maps to index 1; it is built only
                        // after its hash has matched.
                        char[] typeChars = new char[15];
                        typeChars[10] = (char) (0x1633 ^ 0x1676);
                        typeChars[12] = (char) (typeChars[10] ^ 0x10);
                        typeChars[14] = (char) (typeChars[12] ^ 1);
                        typeChars[5] = (char) (typeChars[10] ^ 0x13);
                        typeChars[7] = (char) (typeChars[10] ^ 0x17);
                        typeChars[4] = (char) (typeChars[5] ^ 0x19);
                        typeChars[9] = (char) (typeChars[7] ^ 0);
                        typeChars[1] = (char) (typeChars[4] ^ 6);
                        typeChars[3] = (char) (typeChars[5] ^ 0x15);
                        typeChars[8] = (char) (typeChars[7] ^ 0xd);
                        typeChars[0] = (char) (typeChars[5] ^ 0x12);
                        typeChars[11] = (char) (typeChars[9] ^ 1);
                        typeChars[13] = (char) (typeChars[1] ^ 5);
                        typeChars[2] = (char) (typeChars[7] ^ 1);
                        typeChars[6] = (char) (typeChars[5] ^ 0x13);
                        // A hash collision with different text fails this check and leaves
                        // responseIndex at −1, so it still reaches the default branch.
                        if (protocolMessage.equals(new String(typeChars).intern())) {
                            responseIndex = 1;
                        }
                    }
                } else {
                    // Builds the expected type text for index 2, seeded from slot 16.
                    char[] typeChars = new char[19];
                    typeChars[16] = (char) (0xffffecf3 ^ 0xffffeca6);
                    typeChars[5] = (char) (typeChars[16] ^ 0xa);
                    typeChars[4] = (char) (typeChars[16] ^ 0x1e);
                    typeChars[2] = (char) (typeChars[5] ^ 0x1a);
                    typeChars[15] = (char) (typeChars[2] ^ 0x16);
                    typeChars[8] = (char) (typeChars[2] ^ 9);
                    typeChars[11] = (char) (typeChars[5] ^ 6);
                    typeChars[12] = (char) (typeChars[11] ^ 6);
                    typeChars[3] = (char) (typeChars[11] ^ 0x1a);
                    typeChars[14] = (char) (typeChars[2] ^ 0);
                    typeChars[13] = (char) (typeChars[12] ^ 0xd);
                    typeChars[1] = (char) (typeChars[15] ^ 0x1b);
                    typeChars[6] = (char) (typeChars[1] ^ 0x18);
                    typeChars[18] = (char) (typeChars[12] ^ 0xb);
                    typeChars[7] = (char) (typeChars[8] ^ 3);
                    typeChars[10] = (char) (typeChars[1] ^ 0xb);
                    typeChars[0] = (char) (typeChars[16] ^ 0x16);
                    typeChars[17] = (char) (typeChars[4] ^ 7);
                    typeChars[9] = (char) (typeChars[5] ^ 0x16);
                    // On a match the index becomes 2, whose case returns null without reading any
                    // payload extra.
                    if (protocolMessage.equals(new String(typeChars).intern())) {
                        responseIndex = 2;
                    }
                }
            } else {
                // Builds the expected type text for index 0, seeded from slot 1.
                char[] typeChars = new char[20];
                typeChars[1] = (char) (0x21c6 ^ 0x2187);
                typeChars[6] = (char) (typeChars[1] ^ 4);
                typeChars[3] = (char) (typeChars[1] ^ 0x1e);
                typeChars[7] = (char) (typeChars[6] ^ 0x17);
                typeChars[12] = (char) (typeChars[1] ^ 0xf);
                typeChars[17] = (char) (typeChars[7] ^ 7);
                typeChars[19] = (char) (typeChars[12] ^ 0x1a);
                typeChars[0] = (char) (typeChars[12] ^ 0x1b);
                typeChars[4] = (char) (typeChars[7] ^ 0x1d);
                typeChars[10] = (char) (typeChars[12] ^ 7);
                typeChars[13] = (char) (typeChars[12] ^ 0x11);
                typeChars[18] = (char) (typeChars[4] ^ 3);
                typeChars[9] = (char) (typeChars[3] ^ 0xb);
                typeChars[2] = (char) (typeChars[18] ^ 0xa);
                typeChars[15] = (char) (typeChars[2] ^ 3);
                typeChars[8] = (char) (typeChars[4] ^ 0xe);
                typeChars[11] = (char) (typeChars[12] ^ 1);
                typeChars[16] = (char) (typeChars[7] ^ 1);
                typeChars[5] = (char) (typeChars[3] ^ 0xf);
                typeChars[14] = (char) (typeChars[6] ^ 0x17);
                // On a match the index becomes 0, whose case parses a JSON payload.
                if (protocolMessage.equals(new String(typeChars).intern())) {
                    responseIndex = 0;
                }
            }
            // Every case either returns or throws, so control leaves the method inside this switch
            // whenever the type extra is present.
            switch (responseIndex) {
                case 0 : {
                    // Case 0 builds the key of an extra that holds a serialized UAFMessage.
                    char[] messageKeyChars = new char[7];
                    messageKeyChars[5] = (char) (0x64a0 ^ 0x64c7);
                    messageKeyChars[1] = (char) (messageKeyChars[5] ^ 2);
                    messageKeyChars[3] = (char) (messageKeyChars[5] ^ 0x14);
                    messageKeyChars[6] = (char) (messageKeyChars[3] ^ 0x16);
                    messageKeyChars[2] = (char) (messageKeyChars[5] ^ 0x14);
                    messageKeyChars[0] = (char) (messageKeyChars[6] ^ 8);
                    messageKeyChars[4] = (char) (messageKeyChars[5] ^ 6);
                    String messageJson = intent.getStringExtra(new String(messageKeyChars).intern());
                    // A missing payload extra gives a null result rather than an exception, so
                    // callers must handle null here as well as from case 2.
                    if (messageJson != null) {
                        // Gson deserializes the JSON into a UAFMessage, and only its protocol
                        // message text is returned. Malformed JSON makes Gson throw a
                        // JsonSyntaxException, which propagates unchecked.
                        return new Gson().fromJson(messageJson, UAFMessage.class).getUafProtocolMessage();
                    }
                    return null;
                }
                case 1 : {
                    // Case 1 reads a different extra and returns its string as is, with no
                    // parsing; the result is null when that extra is absent.
                    char[] valueKeyChars = new char[13];
                    valueKeyChars[1] = (char) (0x2136 ^ 0x215f);
                    valueKeyChars[3] = (char) (valueKeyChars[1] ^ 0xa);
                    valueKeyChars[11] = (char) (valueKeyChars[3] ^ 0x17);
                    valueKeyChars[6] = (char) (valueKeyChars[3] ^ 6);
                    valueKeyChars[7] = (char) (valueKeyChars[3] ^ 0x11);
                    valueKeyChars[4] = (char) (valueKeyChars[11] ^ 0x1b);
                    valueKeyChars[8] = (char) (valueKeyChars[7] ^ 0xb);
                    valueKeyChars[12] = (char) (valueKeyChars[8] ^ 0x18);
                    valueKeyChars[2] = (char) (valueKeyChars[8] ^ 0xa);
                    valueKeyChars[0] = (char) (valueKeyChars[3] ^ 7);
                    valueKeyChars[9] = (char) (valueKeyChars[3] ^ 0x27);
                    valueKeyChars[10] = (char) (valueKeyChars[11] ^ 0x15);
                    valueKeyChars[5] = (char) (valueKeyChars[2] ^ 5);
                    return intent.getStringExtra(new String(valueKeyChars).intern());
                }
                // Case 2 carries no payload and returns null even if other extras are present.
                case 2 :
                    return null;
                // A type extra that is present but unrecognized is reported as a RuntimeException
                // whose text ends with the received type value.
                default : {
                    char[] messageChars = new char[46];
                    messageChars[38] = (char) (0xffffedcf ^ 0xffffedbb);
                    messageChars[14] = (char) (messageChars[38] ^ 0x35);
                    messageChars[10] = (char) (messageChars[14] ^ 0x24);
                    messageChars[26] = (char) (messageChars[14] ^ 0x32);
                    messageChars[8] = (char) (messageChars[38] ^ 0x1d);
                    messageChars[2] = (char) (messageChars[14] ^ 0x33);
                    messageChars[28] = (char) (messageChars[26] ^ 0x1c);
                    messageChars[31] = (char) (messageChars[28] ^ 0xa);
                    messageChars[20] = (char) (messageChars[10] ^ 0);
                    messageChars[44] = (char) (messageChars[8] ^ 0x53);
                    messageChars[19] = (char) (messageChars[28] ^ 6);
                    messageChars[5] = (char) (messageChars[14] ^ 0x2e);
                    messageChars[33] = (char) (messageChars[2] ^ 0x1b);
                    messageChars[15] = (char) (messageChars[33] ^ 0x2f);
                    messageChars[43] = (char) (messageChars[19] ^ 0xc);
                    messageChars[40] = (char) (messageChars[33] ^ 0x1d);
                    messageChars[34] = (char) (messageChars[40] ^ 0x1a);
                    messageChars[45] = (char) (messageChars[15] ^ 0x66);
                    messageChars[18] = (char) (messageChars[10] ^ 9);
                    messageChars[30] = (char) (messageChars[45] ^ 0x53);
                    messageChars[9] = (char) (messageChars[38] ^ 7);
                    messageChars[4] = (char) (messageChars[2] ^ 0x11);
                    messageChars[21] = (char) (messageChars[44] ^ 0x54);
                    messageChars[6] = (char) (messageChars[5] ^ 8);
                    messageChars[13] = (char) (messageChars[6] ^ 0x32);
                    messageChars[25] = (char) (messageChars[33] ^ 0xc);
                    messageChars[0] = (char) (messageChars[38] ^ 0x21);
                    messageChars[22] = (char) (messageChars[21] ^ 0x1a);
                    messageChars[35] = (char) (messageChars[43] ^ 0x11);
                    messageChars[27] = (char) (messageChars[26] ^ 3);
                    messageChars[37] = (char) (messageChars[35] ^ 0x1a);
                    messageChars[11] = (char) (messageChars[10] ^ 1);
                    messageChars[41] = (char) (messageChars[31] ^ 0x1c);
                    messageChars[23] = (char) (messageChars[11] ^ 0x44);
                    messageChars[3] = (char) (messageChars[43] ^ 0);
                    messageChars[29] = (char) (messageChars[31] ^ 0xb);
                    messageChars[36] = (char) (messageChars[34] ^ 0xb);
                    messageChars[1] = (char) (messageChars[43] ^ 0xb);
                    messageChars[17] = (char) (messageChars[9] ^ 0x10);
                    messageChars[7] = (char) (messageChars[35] ^ 0x1a);
                    messageChars[32] = (char) (messageChars[26] ^ 0x53);
                    messageChars[24] = (char) (messageChars[31] ^ 0x17);
                    messageChars[16] = (char) (messageChars[18] ^ 0x4c);
                    messageChars[12] = (char) (messageChars[3] ^ 0x45);
                    messageChars[39] = (char) (messageChars[22] ^ 0x54);
                    messageChars[42] = (char) (messageChars[4] ^ 0x13);
                    // Unchecked, so it bypasses the declared UafProcessingException and callers
                    // that catch only that exception.
                    throw new RuntimeException(new String(messageChars).intern() + protocolMessage);
                }
            }
        }

        // Reached only when the type extra is absent, because every case of the switch above
        // returns or throws. The 62-char text is assembled from slot 48 onward.
        char[] missingChars = new char[62];
        missingChars[48] = (char) (0x7cf0 ^ 0x7c95);
        missingChars[32] = (char) (missingChars[48] ^ 0x16);
        missingChars[30] = (char) (missingChars[32] ^ 0x1e);
        missingChars[38] = (char) (missingChars[48] ^ 0x11);
        missingChars[58] = (char) (missingChars[30] ^ 0x19);
        missingChars[50] = (char) (missingChars[58] ^ 0);
        missingChars[36] = (char) (missingChars[38] ^ 0x13);
        missingChars[5] = (char) (missingChars[30] ^ 1);
        missingChars[23] = (char) (missingChars[58] ^ 0x11);
        missingChars[18] = (char) (missingChars[58] ^ 0x11);
        missingChars[49] = (char) (missingChars[5] ^ 2);
        missingChars[34] = (char) (missingChars[32] ^ 0x1a);
        missingChars[37] = (char) (missingChars[36] ^ 0x47);
        missingChars[15] = (char) (missingChars[18] ^ 0xa);
        missingChars[55] = (char) (missingChars[18] ^ 0x45);
        missingChars[31] = (char) (missingChars[34] ^ 0);
        missingChars[11] = (char) (missingChars[15] ^ 0x1d);
        missingChars[33] = (char) (missingChars[50] ^ 7);
        missingChars[39] = (char) (missingChars[50] ^ 0x1c);
        missingChars[9] = (char) (missingChars[33] ^ 7);
        missingChars[46] = (char) (missingChars[32] ^ 0x1d);
        missingChars[0] = (char) (missingChars[36] ^ 0x32);
        missingChars[41] = (char) (missingChars[48] ^ 0x45);
        missingChars[56] = (char) (missingChars[0] ^ 0x30);
        missingChars[25] = (char) (missingChars[49] ^ 0x1a);
        missingChars[6] = (char) (missingChars[9] ^ 0x1d);
        missingChars[43] = (char) (missingChars[23] ^ 0x24);
        missingChars[51] = (char) (missingChars[38] ^ 0x20);
        missingChars[7] = (char) (missingChars[39] ^ 0xd);
        missingChars[57] = (char) (missingChars[23] ^ 0x1d);
        missingChars[14] = (char) (missingChars[58] ^ 4);
        missingChars[44] = (char) (missingChars[23] ^ 0x23);
        missingChars[28] = (char) (missingChars[44] ^ 0x35);
        missingChars[3] = (char) (missingChars[9] ^ 0x54);
        missingChars[8] = (char) (missingChars[25] ^ 0x1a);
        missingChars[61] = (char) (missingChars[0] ^ 0x7b);
        missingChars[59] = (char) (missingChars[34] ^ 0x1b);
        missingChars[1] = (char) (missingChars[59] ^ 0x33);
        missingChars[42] = (char) (missingChars[55] ^ 0x75);
        missingChars[24] = (char) (missingChars[28] ^ 0x1d);
        missingChars[20] = (char) (missingChars[14] ^ 0x19);
        missingChars[17] = (char) (missingChars[43] ^ 0x32);
        missingChars[12] = (char) (missingChars[46] ^ 0xb);
        missingChars[52] = (char) (missingChars[32] ^ 0xa);
        missingChars[35] = (char) (missingChars[15] ^ 1);
        missingChars[4] = (char) (missingChars[1] ^ 0x22);
        missingChars[2] = (char) (missingChars[51] ^ 0x12);
        missingChars[13] = (char) (missingChars[48] ^ 0x16);
        missingChars[19] = (char) (missingChars[38] ^ 0x54);
        missingChars[40] = (char) (missingChars[18] ^ 0);
        missingChars[16] = (char) (missingChars[56] ^ 0xb);
        missingChars[26] = (char) (missingChars[15] ^ 0x4f);
        missingChars[45] = (char) (missingChars[34] ^ 0x20);
        missingChars[27] = (char) (missingChars[46] ^ 7);
        missingChars[53] = (char) (missingChars[51] ^ 0x24);
        missingChars[54] = (char) (missingChars[4] ^ 6);
        missingChars[21] = (char) (missingChars[46] ^ 0);
        missingChars[29] = (char) (missingChars[30] ^ 0x4d);
        missingChars[22] = (char) (missingChars[48] ^ 0x11);
        missingChars[60] = (char) (missingChars[31] ^ 8);
        missingChars[10] = (char) (missingChars[18] ^ 0x45);
        missingChars[47] = (char) (missingChars[13] ^ 7);
        // This is the last statement, so the method never returns without a recognized type.
        throw new RuntimeException(new String(missingChars).intern());
    }

    /**
     * Called after an Intent has been returned. If the returned error code is UNEXPECTED_ERROR
     * and the returned message extra matches one of two known values, an
     * UafProcessingException with USER_CANCELLED is thrown.
     *
     * @param intent Intent
     * @throws UafProcessingException Thrown when the operation is treated as cancelled
     */
    public static void checkResponse(Intent intent) throws UafProcessingException {

        // Builds the debug log text, seeded from slot 4; each later slot reads only slots already
        // assigned.
        char[] logChars = new char[32];
        logChars[4] = (char) (0x5541 ^ 0x552a);
        logChars[3] = (char) (logChars[4] ^ 8);
        logChars[9] = (char) (logChars[3] ^ 0x16);
        logChars[2] = (char) (logChars[4] ^ 0xe);
        logChars[15] = (char) (logChars[4] ^ 0xc);
        logChars[23] = (char) (logChars[3] ^ 0xf);
        logChars[29] = (char) (logChars[15] ^ 2);
        logChars[20] = (char) (logChars[29] ^ 0xb);
        logChars[17] = (char) (logChars[15] ^ 0x15);
        logChars[31] = (char) (logChars[9] ^ 0x5b);
        logChars[28] = (char) (logChars[20] ^ 2);
        logChars[11] = (char) (logChars[20] ^ 9);
        logChars[5] = (char) (logChars[20] ^ 0x3d);
        logChars[22] = (char) (logChars[9] ^ 0x10);
        logChars[8] = (char) (logChars[29] ^ 0x16);
        logChars[1] = (char) (logChars[8] ^ 0x1b);
        logChars[14] = (char) (logChars[22] ^ 0xb);
        logChars[19] = (char) (logChars[2] ^ 4);
        logChars[10] = (char) (logChars[28] ^ 2);
        logChars[7] = (char) (logChars[23] ^ 1);
        logChars[16] = (char) (logChars[28] ^ 9);
        logChars[30] = (char) (logChars[22] ^ 1);
        logChars[21] = (char) (logChars[3] ^ 0);
        logChars[18] = (char) (logChars[2] ^ 0x26);
        logChars[0] = (char) (logChars[10] ^ 0xd);
        logChars[27] = (char) (logChars[28] ^ 0);
        logChars[25] = (char) (logChars[28] ^ 0xf);
        logChars[24] = (char) (logChars[30] ^ 0x44);
        logChars[12] = (char) (logChars[4] ^ 0x2d);
        logChars[13] = (char) (logChars[23] ^ 5);
        logChars[6] = (char) (logChars[3] ^ 2);
        logChars[26] = (char) (logChars[25] ^ 2);

        SdkLogger.debug(new String(logChars).intern());

        // Builds the error-code extra key, seeded from slot 0.
        char[] errorKeyChars = new char[9];
        errorKeyChars[0] = (char) (0xffff885d ^ 0xffff8838);
        errorKeyChars[5] = (char) (errorKeyChars[0] ^ 0x26);
        errorKeyChars[1] = (char) (errorKeyChars[0] ^ 0x17);
        errorKeyChars[6] = (char) (errorKeyChars[0] ^ 0xa);
        errorKeyChars[3] = (char) (errorKeyChars[0] ^ 0xa);
        errorKeyChars[8] = (char) (errorKeyChars[6] ^ 0xa);
        errorKeyChars[4] = (char) (errorKeyChars[0] ^ 0x17);
        errorKeyChars[7] = (char) (errorKeyChars[3] ^ 0xb);
        errorKeyChars[2] = (char) (errorKeyChars[7] ^ 0x16);
        // As in extractResponse, an absent error extra reads as −1.
        short errorCode = intent.getShortExtra(new String(errorKeyChars).intern(), (short) -1);

        // Builds the key of the message extra compared below, seeded from slot 12.
        char[] messageKeyChars = new char[13];
        messageKeyChars[12] = (char) (0x6945 ^ 0x6920);
        messageKeyChars[9] = (char) (messageKeyChars[12] ^ 0x2b);
        messageKeyChars[6] = (char) (messageKeyChars[12] ^ 0);
        messageKeyChars[4] = (char) (messageKeyChars[12] ^ 0xa);
        messageKeyChars[8] = (char) (messageKeyChars[6] ^ 0x11);
        messageKeyChars[5] = (char) (messageKeyChars[4] ^ 1);
        messageKeyChars[10] = (char) (messageKeyChars[9] ^ 0x2f);
        messageKeyChars[0] = (char) (messageKeyChars[4] ^ 0xc);
        messageKeyChars[7] = (char) (messageKeyChars[4] ^ 1);
        messageKeyChars[2] = (char) (messageKeyChars[10] ^ 0xc);
        messageKeyChars[11] = (char) (messageKeyChars[6] ^ 8);
        messageKeyChars[3] = (char) (messageKeyChars[2] ^ 0x1d);
        messageKeyChars[1] = (char) (messageKeyChars[5] ^ 1);
        // Null when the extra is absent. The equals calls below are made on the built texts with
        // this value as their argument, so a null message simply fails to match and never throws.
        String protocolMessage = intent.getStringExtra(new String(messageKeyChars).intern());

        // Errors other than UNEXPECTED_ERROR, including a missing error extra, fall past this
        // block, and the method returns without throwing. Only this one code is inspected.
        if (errorCode == Error.UNEXPECTED_ERROR.getCode()) {
            // Builds the first of the two message texts that count as a cancellation; it is 93
            // chars long and seeded from slot 63.
            char[] firstChars = new char[93];
            firstChars[63] = (char) (0xffffa35c ^ 0xffffa335);
            firstChars[72] = (char) (firstChars[63] ^ 5);
            firstChars[86] = (char) (firstChars[63] ^ 0x1d);
            firstChars[92] = (char) (firstChars[72] ^ 0x11);
            firstChars[29] = (char) (firstChars[72] ^ 0x42);
            firstChars[45] = (char) (firstChars[63] ^ 0x46);
            firstChars[57] = (char) (firstChars[45] ^ 0x5d);
            firstChars[90] = (char) (firstChars[72] ^ 0x18);
            firstChars[49] = (char) (firstChars[63] ^ 0x47);
            firstChars[30] = (char) (firstChars[72] ^ 0xa);
            firstChars[59] = (char) (firstChars[57] ^ 0x1b);
            firstChars[40] = (char) (firstChars[57] ^ 0x1e);
            firstChars[75] = (char) (firstChars[59] ^ 7);
            firstChars[23] = (char) (firstChars[49] ^ 0x40);
            firstChars[46] = (char) (firstChars[75] ^ 0xd);
            firstChars[58] = (char) (firstChars[86] ^ 0x1b);
            firstChars[83] = (char) (firstChars[40] ^ 2);
            firstChars[2] = (char) (firstChars[40] ^ 1);
            firstChars[78] = (char) (firstChars[40] ^ 0x23);
            firstChars[21] = (char) (firstChars[86] ^ 0x5a);
            firstChars[4] = (char) (firstChars[46] ^ 0xc);
            firstChars[34] = (char) (firstChars[40] ^ 0x42);
            firstChars[41] = (char) (firstChars[86] ^ 0x1d);
            firstChars[32] = (char) (firstChars[78] ^ 0x2b);
            firstChars[42] = (char) (firstChars[57] ^ 0x17);
            firstChars[70] = (char) (firstChars[30] ^ 0x48);
            firstChars[13] = (char) (firstChars[42] ^ 0x1e);
            firstChars[35] = (char) (firstChars[49] ^ 0x5b);
            firstChars[64] = (char) (firstChars[13] ^ 0x1f);
            firstChars[1] = (char) (firstChars[29] ^ 0x41);
            firstChars[79] = (char) (firstChars[78] ^ 0x37);
            firstChars[8] = (char) (firstChars[57] ^ 6);
            firstChars[71] = (char) (firstChars[21] ^ 0x4d);
            firstChars[12] = (char) (firstChars[35] ^ 0x1a);
            firstChars[37] = (char) (firstChars[75] ^ 8);
            firstChars[80] = (char) (firstChars[86] ^ 0xd);
            firstChars[39] = (char) (firstChars[4] ^ 0xc);
            firstChars[16] = (char) (firstChars[4] ^ 2);
            firstChars[3] = (char) (firstChars[23] ^ 0x1e);
            firstChars[24] = (char) (firstChars[1] ^ 0xb);
            firstChars[62] = (char) (firstChars[32] ^ 2);
            firstChars[19] = (char) (firstChars[49] ^ 0x4b);
            firstChars[74] = (char) (firstChars[57] ^ 0x17);
            firstChars[11] = (char) (firstChars[37] ^ 0);
            firstChars[82] = (char) (firstChars[30] ^ 3);
            firstChars[53] = (char) (firstChars[45] ^ 1);
            firstChars[60] = (char) (firstChars[72] ^ 8);
            firstChars[47] = (char) (firstChars[60] ^ 0xb);
            firstChars[5] = (char) (firstChars[41] ^ 7);
            firstChars[61] = (char) (firstChars[40] ^ 0x42);
            firstChars[18] = (char) (firstChars[58] ^ 0x1c);
            firstChars[88] = (char) (firstChars[71] ^ 0x15);
            firstChars[43] = (char) (firstChars[46] ^ 0xd);
            firstChars[91] = (char) (firstChars[19] ^ 0x1c);
            firstChars[17] = (char) (firstChars[83] ^ 0x40);
            firstChars[69] = (char) (firstChars[23] ^ 8);
            firstChars[77] = (char) (firstChars[40] ^ 0x42);
            firstChars[9] = (char) (firstChars[46] ^ 0x2a);
            firstChars[22] = (char) (firstChars[37] ^ 7);
            firstChars[54] = (char) (firstChars[18] ^ 0x12);
            firstChars[28] = (char) (firstChars[8] ^ 0x10);
            firstChars[85] = (char) (firstChars[28] ^ 7);
            firstChars[38] = (char) (firstChars[82] ^ 0x4b);
            firstChars[67] = (char) (firstChars[69] ^ 0x13);
            firstChars[56] = (char) (firstChars[38] ^ 0x4a);
            firstChars[84] = (char) (firstChars[9] ^ 8);
            firstChars[7] = (char) (firstChars[16] ^ 3);
            firstChars[20] = (char) (firstChars[46] ^ 0);
            firstChars[55] = (char) (firstChars[21] ^ 0x40);
            firstChars[50] = (char) (firstChars[28] ^ 0x17);
            firstChars[36] = (char) (firstChars[42] ^ 4);
            firstChars[76] = (char) (firstChars[16] ^ 0x19);
            firstChars[15] = (char) (firstChars[34] ^ 0x41);
            firstChars[14] = (char) (firstChars[62] ^ 5);
            firstChars[31] = (char) (firstChars[29] ^ 0x47);
            firstChars[65] = (char) (firstChars[39] ^ 0xc);
            firstChars[10] = (char) (firstChars[69] ^ 8);
            firstChars[81] = (char) (firstChars[19] ^ 2);
            firstChars[68] = (char) (firstChars[78] ^ 0x2e);
            firstChars[73] = (char) (firstChars[57] ^ 0x1b);
            firstChars[44] = (char) (firstChars[34] ^ 0x5a);
            firstChars[33] = (char) (firstChars[62] ^ 9);
            firstChars[89] = (char) (firstChars[34] ^ 0x47);
            firstChars[87] = (char) (firstChars[64] ^ 0xd);
            firstChars[6] = (char) (firstChars[63] ^ 0xc);
            firstChars[48] = (char) (firstChars[7] ^ 3);
            firstChars[25] = (char) (firstChars[45] ^ 0x5d);
            firstChars[51] = (char) (firstChars[83] ^ 0xb);
            firstChars[26] = (char) (firstChars[18] ^ 0x1c);
            firstChars[66] = (char) (firstChars[15] ^ 0x41);
            firstChars[27] = (char) (firstChars[46] ^ 0xa);
            firstChars[0] = (char) (firstChars[29] ^ 0x6d);
            firstChars[52] = (char) (firstChars[91] ^ 0x1a);
            // If the first text matches, the second check is skipped and control goes straight to
            // the throw.
            if (!new String(firstChars).intern().equals(protocolMessage)) {
                // Builds the second accepted text, 90 chars long and seeded from slot 22; it is
                // built only when the first text did not match.
                char[] secondChars = new char[90];
                secondChars[22] = (char) (0x1bd2 ^ 0x1ba7);
                secondChars[9] = (char) (secondChars[22] ^ 0x3c);
                secondChars[23] = (char) (secondChars[22] ^ 0x1b);
                secondChars[58] = (char) (secondChars[9] ^ 0x20);
                secondChars[38] = (char) (secondChars[9] ^ 0x2f);
                secondChars[68] = (char) (secondChars[38] ^ 5);
                secondChars[41] = (char) (secondChars[68] ^ 0);
                secondChars[20] = (char) (secondChars[9] ^ 0x24);
                secondChars[45] = (char) (secondChars[58] ^ 0x1a);
                secondChars[13] = (char) (secondChars[58] ^ 0x12);
                secondChars[43] = (char) (secondChars[9] ^ 0x24);
                secondChars[44] = (char) (secondChars[13] ^ 0x55);
                secondChars[6] = (char) (secondChars[22] ^ 0x10);
                secondChars[78] = (char) (secondChars[43] ^ 0xa);
                secondChars[66] = (char) (secondChars[13] ^ 0xc);
                secondChars[2] = (char) (secondChars[68] ^ 0xe);
                secondChars[52] = (char) (secondChars[9] ^ 0x67);
                secondChars[75] = (char) (secondChars[58] ^ 0x26);
                secondChars[18] = (char) (secondChars[23] ^ 0x1d);
                secondChars[5] = (char) (secondChars[6] ^ 0xb);
                secondChars[49] = (char) (secondChars[38] ^ 0x13);
                secondChars[40] = (char) (secondChars[23] ^ 0x41);
                secondChars[26] = (char) (secondChars[22] ^ 0x14);
                secondChars[63] = (char) (secondChars[22] ^ 1);
                secondChars[55] = (char) (secondChars[2] ^ 9);
                secondChars[84] = (char) (secondChars[52] ^ 0x47);
                secondChars[67] = (char) (secondChars[38] ^ 0x48);
                secondChars[19] = (char) (secondChars[58] ^ 8);
                secondChars[10] = (char) (secondChars[40] ^ 0x41);
                secondChars[32] = (char) (secondChars[66] ^ 0x13);
                secondChars[88] = (char) (secondChars[43] ^ 0x14);
                secondChars[47] = (char) (secondChars[52] ^ 0x43);
                secondChars[0] = (char) (secondChars[43] ^ 0x2e);
                secondChars[30] = (char) (secondChars[5] ^ 1);
                secondChars[35] = (char) (secondChars[63] ^ 1);
                secondChars[7] = (char) (secondChars[0] ^ 0x2d);
                secondChars[79] = (char) (secondChars[75] ^ 0x2a);
                secondChars[3] = (char) (secondChars[47] ^ 0x1d);
                secondChars[76] = (char) (secondChars[79] ^ 0x1d);
                secondChars[61] = (char) (secondChars[9] ^ 0x28);
                secondChars[24] = (char) (secondChars[79] ^ 2);
                secondChars[16] = (char) (secondChars[58] ^ 4);
                secondChars[82] = (char) (secondChars[68] ^ 0);
                secondChars[85] = (char) (secondChars[40] ^ 0x59);
                secondChars[8] = (char) (secondChars[79] ^ 0x11);
                secondChars[73] = (char) (secondChars[7] ^ 0x1a);
                secondChars[80] = (char) (secondChars[49] ^ 0x1b);
                secondChars[77] = (char) (secondChars[43] ^ 0x14);
                secondChars[51] = (char) (secondChars[49] ^ 0x12);
                secondChars[62] = (char) (secondChars[67] ^ 0x5b);
                secondChars[37] = (char) (secondChars[82] ^ 0xb);
                secondChars[46] = (char) (secondChars[62] ^ 0x14);
                secondChars[60] = (char) (secondChars[20] ^ 0x43);
                secondChars[65] = (char) (secondChars[62] ^ 0x13);
                secondChars[69] = (char) (secondChars[22] ^ 0x19);
                secondChars[28] = (char) (secondChars[41] ^ 7);
                secondChars[48] = (char) (secondChars[23] ^ 0x1d);
                secondChars[34] = (char) (secondChars[47] ^ 0xc);
                secondChars[12] = (char) (secondChars[80] ^ 1);
                secondChars[86] = (char) (secondChars[60] ^ 0x47);
                secondChars[59] = (char) (secondChars[7] ^ 0xa);
                secondChars[25] = (char) (secondChars[40] ^ 1);
                secondChars[31] = (char) (secondChars[61] ^ 8);
                secondChars[1] = (char) (secondChars[10] ^ 1);
                secondChars[39] = (char) (secondChars[7] ^ 0x19);
                secondChars[42] = (char) (secondChars[24] ^ 8);
                secondChars[15] = (char) (secondChars[23] ^ 1);
                secondChars[33] = (char) (secondChars[41] ^ 0x4d);
                secondChars[54] = (char) (secondChars[51] ^ 9);
                secondChars[27] = (char) (secondChars[44] ^ 0x40);
                secondChars[50] = (char) (secondChars[59] ^ 0xa);
                secondChars[71] = (char) (secondChars[39] ^ 0x12);
                secondChars[70] = (char) (secondChars[66] ^ 0x1e);
                secondChars[29] = (char) (secondChars[44] ^ 0x5c);
                secondChars[87] = (char) (secondChars[27] ^ 0x1a);
                secondChars[17] = (char) (secondChars[32] ^ 0x4a);
                secondChars[74] = (char) (secondChars[42] ^ 0x41);
                secondChars[83] = (char) (secondChars[41] ^ 0x17);
                secondChars[14] = (char) (secondChars[59] ^ 7);
                secondChars[89] = (char) (secondChars[79] ^ 0x18);
                secondChars[64] = (char) (secondChars[89] ^ 0x15);
                secondChars[81] = (char) (secondChars[71] ^ 0x24);
                secondChars[36] = (char) (secondChars[58] ^ 0x1d);
                secondChars[56] = (char) (secondChars[17] ^ 0x5c);
                secondChars[11] = (char) (secondChars[13] ^ 0x1d);
                secondChars[72] = (char) (secondChars[54] ^ 0);
                secondChars[57] = (char) (secondChars[11] ^ 9);
                secondChars[53] = (char) (secondChars[40] ^ 0x4e);
                secondChars[4] = (char) (secondChars[34] ^ 0xe);
                secondChars[21] = (char) (secondChars[28] ^ 0x17);
                // Neither text matched, so the UNEXPECTED_ERROR is left alone and the caller must
                // handle it as it sees fit.
                if (!new String(secondChars).intern().equals(protocolMessage)) {
                    return;
                }
            }
            // Reached only when the code is UNEXPECTED_ERROR and the message equals one of the two
            // texts.
            throw new UafProcessingException(Error.USER_CANCELLED);
        }
    }

    /**
     * Wraps the raw protocol message in a UAFMessage with a null second argument, and passes it to
     * UafRequestFactory.createRequest with null as the second argument and a built text as the
     * third.
     */
    private static UafMessageIntent buildRequest(String protocolMessage) {
        UAFMessage uafMessage = new UAFMessage(protocolMessage, null);
        // Builds the 86-char text passed as createRequest's third argument. Slot 2 is seeded from
        // a constant pair and every other slot is chained from it through earlier slots.
        char[] requestChars = new char[86];
        requestChars[2] = (char) (0x1375 ^ 0x1306);
        requestChars[82] = (char) (requestChars[2] ^ 6);
        requestChars[34] = (char) (requestChars[2] ^ 0x16);
        requestChars[24] = (char) (requestChars[34] ^ 0x11);
        requestChars[43] = (char) (requestChars[2] ^ 0x16);
        requestChars[23] = (char) (requestChars[34] ^ 0x47);
        requestChars[59] = (char) (requestChars[2] ^ 6);
        requestChars[6] = (char) (requestChars[34] ^ 0);
        requestChars[40] = (char) (requestChars[23] ^ 0x41);
        requestChars[18] = (char) (requestChars[34] ^ 0xb);
        requestChars[55] = (char) (requestChars[18] ^ 0x3b);
        requestChars[39] = (char) (requestChars[6] ^ 0xc);
        requestChars[12] = (char) (requestChars[40] ^ 0xc);
        requestChars[41] = (char) (requestChars[23] ^ 0x43);
        requestChars[31] = (char) (requestChars[12] ^ 0xa);
        requestChars[11] = (char) (requestChars[39] ^ 0x39);
        requestChars[26] = (char) (requestChars[31] ^ 0x16);
        requestChars[72] = (char) (requestChars[34] ^ 0x3a);
        requestChars[69] = (char) (requestChars[43] ^ 6);
        requestChars[76] = (char) (requestChars[23] ^ 0x49);
        requestChars[33] = (char) (requestChars[69] ^ 0x20);
        requestChars[56] = (char) (requestChars[43] ^ 0xb);
        requestChars[62] = (char) (requestChars[18] ^ 0x54);
        requestChars[60] = (char) (requestChars[23] ^ 0x47);
        requestChars[75] = (char) (requestChars[72] ^ 0x3d);
        requestChars[84] = (char) (requestChars[69] ^ 0xf);
        requestChars[63] = (char) (requestChars[33] ^ 0x2d);
        requestChars[14] = (char) (requestChars[55] ^ 0x3b);
        requestChars[15] = (char) (requestChars[26] ^ 7);
        requestChars[65] = (char) (requestChars[23] ^ 0x4e);
        requestChars[21] = (char) (requestChars[23] ^ 0x4e);
        requestChars[58] = (char) (requestChars[26] ^ 2);
        requestChars[17] = (char) (requestChars[56] ^ 0x54);
        requestChars[29] = (char) (requestChars[58] ^ 3);
        requestChars[71] = (char) (requestChars[39] ^ 0xd);
        requestChars[38] = (char) (requestChars[58] ^ 0x17);
        requestChars[52] = (char) (requestChars[26] ^ 7);
        requestChars[25] = (char) (requestChars[55] ^ 0x39);
        requestChars[77] = (char) (requestChars[39] ^ 0xc);
        requestChars[78] = (char) (requestChars[23] ^ 0x5b);
        requestChars[1] = (char) (requestChars[56] ^ 0x4c);
        requestChars[28] = (char) (requestChars[78] ^ 0x1c);
        requestChars[70] = (char) (requestChars[41] ^ 8);
        requestChars[47] = (char) (requestChars[72] ^ 0x2a);
        requestChars[7] = (char) (requestChars[12] ^ 0x1d);
        requestChars[35] = (char) (requestChars[76] ^ 0x19);
        requestChars[27] = (char) (requestChars[38] ^ 0x35);
        requestChars[4] = (char) (requestChars[72] ^ 0x2d);
        requestChars[20] = (char) (requestChars[27] ^ 0x3f);
        requestChars[61] = (char) (requestChars[65] ^ 0x4e);
        requestChars[3] = (char) (requestChars[23] ^ 0x47);
        requestChars[57] = (char) (requestChars[78] ^ 0x10);
        requestChars[32] = (char) (requestChars[26] ^ 1);
        requestChars[48] = (char) (requestChars[25] ^ 0);
        requestChars[74] = (char) (requestChars[29] ^ 7);
        requestChars[49] = (char) (requestChars[41] ^ 0xd);
        requestChars[66] = (char) (requestChars[55] ^ 0x39);
        requestChars[81] = (char) (requestChars[48] ^ 2);
        requestChars[13] = (char) (requestChars[63] ^ 7);
        requestChars[10] = (char) (requestChars[81] ^ 0xa);
        requestChars[67] = (char) (requestChars[25] ^ 0x40);
        requestChars[5] = (char) (requestChars[40] ^ 0x15);
        requestChars[8] = (char) (requestChars[26] ^ 0x36);
        requestChars[45] = (char) (requestChars[82] ^ 0x4f);
        requestChars[80] = (char) (requestChars[57] ^ 0x53);
        requestChars[9] = (char) (requestChars[33] ^ 0x2d);
        requestChars[73] = (char) (requestChars[75] ^ 0x12);
        requestChars[0] = (char) (requestChars[3] ^ 0x1e);
        requestChars[19] = (char) (requestChars[84] ^ 0x19);
        requestChars[79] = (char) (requestChars[0] ^ 0x59);
        requestChars[30] = (char) (requestChars[52] ^ 2);
        requestChars[50] = (char) (requestChars[9] ^ 0x42);
        requestChars[64] = (char) (requestChars[27] ^ 0x26);
        requestChars[44] = (char) (requestChars[29] ^ 0x50);
        requestChars[46] = (char) (requestChars[45] ^ 0x54);
        requestChars[16] = (char) (requestChars[19] ^ 0x57);
        requestChars[85] = (char) (requestChars[65] ^ 0x11);
        requestChars[42] = (char) (requestChars[85] ^ 9);
        requestChars[36] = (char) (requestChars[13] ^ 0x1d);
        requestChars[51] = (char) (requestChars[12] ^ 0x4d);
        requestChars[54] = (char) (requestChars[41] ^ 0x12);
        requestChars[83] = (char) (requestChars[25] ^ 0);
        requestChars[22] = (char) (requestChars[21] ^ 0x40);
        requestChars[53] = (char) (requestChars[15] ^ 0x18);
        requestChars[68] = (char) (requestChars[53] ^ 0x4e);
        requestChars[37] = (char) (requestChars[78] ^ 0x10);
        // The (String) cast on null picks the createRequest overload whose second parameter is a
        // String.
        return UafRequestFactory.createRequest(uafMessage, (String) null, new String(requestChars).intern());
    }

    /**
     * Delegates without attaching a UAFMessage; createEmptyIntent is its only caller here.
     */
    private static UafMessageIntent newEmptyRequest() {
        return UafRequestFactory.createEmptyRequest();
    }

    /**
     * The first parameter becomes the UAFMessage's protocol message text; createErrorIntent passes
     * its requestId into it. The int code is narrowed to short, so values outside −32768..32767
     * wrap around.
     */
    private static UafMessageIntent buildErrorRequest(String protocolMessage, int errorCode, String message) {
        return UafRequestFactory.createErrorRequest(new UAFMessage(protocolMessage, null), (short) errorCode, message);
    }

    /**
     * Selects the UAF version to use. This finds the largest version from the list of
     * supported versions in the discovery data that is less than or equal to the first
     * UAF protocol version of the client.
     *
     * @param discoveryData DiscoveryData
     * @return Version, or null if none fits
     */
    public static Version selectUafVersion(DiscoveryData discoveryData) {

        Version retVal = null;
        // Element 0 of the client's supported versions is used as the ceiling, so its position in
        // that array decides the result, and an empty array throws ArrayIndexOutOfBoundsException.
        Version[] supportedVersions = SdkSession.getInstance().getSupportedVersions();
        Version currVersion = supportedVersions[0];
        // A null array here throws NullPointerException in the loop, while an empty array yields
        // null.
        Version[] discoveryDataVersions = discoveryData.getSupportedUAFVersions();
        // A single pass keeps the best candidate so far, and the order of the discovery list does
        // not change which value wins, except when several entries compare as equal.
        for (Version ver : discoveryDataVersions) {
            // compareTo(...) < 1 means "at most the ceiling". Say the ceiling is C and compareTo
            // orders the candidates A < B ≤ C < D. Then D is skipped, A is taken first, and B
            // replaces it, so B is returned.
            if (ver.compareTo(currVersion) < 1) {
                if (retVal == null ||
                        ver.compareTo(retVal) > 0) {
                    retVal = ver;
                }
            }
        }
        // Null when no discovery version is at or below the ceiling, so callers must check before
        // use.
        return retVal;
    }

    /**
     * Returns whether the UAF feature is enabled, as read from the configuration.
     *
     * @return true if the feature is enabled, otherwise false.
     */
    public static boolean isFeatureEnabled() {

        // The configuration store comes from ProcessorHub each time this is called, so a change to
        // that store is seen on the next call.
        ConfigStore store = ProcessorHub.getProcessor();
        // The key text comes from unscramble. The argument is a compile-time int sum: 1089166313 +
        // 666910033 = 1756076346, and adding 117 gives 1756076463. That is below 2147483647, so
        // the sum does not overflow.
        String key = new String(unscramble(1089166313 + 666910033 + 117)).intern();
        // Builds a 5-char text, seeded from slot 3, that is passed as the second argument of
        // getExtensionValue.
        char[] defaultChars = new char[5];
        defaultChars[3] = (char) (0x1ccb ^ 0x1cb8);
        defaultChars[2] = (char) (defaultChars[3] ^ 0x1f);
        defaultChars[4] = (char) (defaultChars[2] ^ 9);
        defaultChars[1] = (char) (defaultChars[3] ^ 0x12);
        defaultChars[0] = (char) (defaultChars[4] ^ 3);
        String authEnabled = store.getExtensionValue(key, new String(defaultChars).intern());
        // Boolean.parseBoolean returns true only for "true" in any letter case. Any other text,
        // including null, gives false.
        return Boolean.parseBoolean(authEnabled);
    }

    /**
     * Produces a fresh 27-char array on each call. Slot 17 depends on key, and all other slots are
     * chained from it, so the whole result depends on the value passed.
     */
    private static char[] unscramble(int key) {
        char[] cArray = new char[27];
        // The cast keeps only the low 16 bits of the int XOR, so two keys that differ only above
        // bit 15 give the same slot 17 and therefore the same array.
        cArray[17] = (char) (0xffff9981 ^ key);
        cArray[5] = (char) (cArray[17] ^ 0x4f);
        cArray[15] = (char) (cArray[5] ^ 5);
        cArray[10] = (char) (cArray[17] ^ 0x4a);
        cArray[12] = (char) (cArray[17] ^ 0);
        cArray[21] = (char) (cArray[17] ^ 0x47);
        cArray[22] = (char) (cArray[17] ^ 0x4d);
        cArray[25] = (char) (cArray[12] ^ 0x7e);
        cArray[8] = (char) (cArray[21] ^ 0x47);
        cArray[13] = (char) (cArray[5] ^ 7);
        cArray[3] = (char) (cArray[25] ^ 0x7e);
        cArray[18] = (char) (cArray[12] ^ 0x5d);
        cArray[9] = (char) (cArray[13] ^ 0x15);
        cArray[26] = (char) (cArray[18] ^ 0x25);
        cArray[7] = (char) (cArray[12] ^ 0x40);
        cArray[19] = (char) (cArray[26] ^ 0x22);
        cArray[20] = (char) (cArray[3] ^ 0x5c);
        cArray[11] = (char) (cArray[19] ^ 0x1f);
        cArray[0] = (char) (cArray[13] ^ 5);
        cArray[24] = (char) (cArray[25] ^ 5);
        cArray[16] = (char) (cArray[20] ^ 0x1d);
        cArray[23] = (char) (cArray[5] ^ 0x15);
        cArray[1] = (char) (cArray[22] ^ 0xc);
        cArray[4] = (char) (cArray[5] ^ 5);
        cArray[2] = (char) (cArray[1] ^ 2);
        cArray[6] = (char) (cArray[13] ^ 9);
        cArray[14] = (char) (cArray[24] ^ 0x3c);
        // Each of the 27 slots is assigned exactly once above, so no slot is left at its default
        // zero char.
        return cArray;
    }
}
