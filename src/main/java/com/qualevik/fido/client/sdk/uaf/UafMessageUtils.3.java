package com.qualevik.fido.client.sdk.uaf;

import com.qualevik.fido.client.sdk.exception.UafProcessingException;
import com.qualevik.fido.client.sdk.model.AuthenticationRequest;
import com.qualevik.fido.client.sdk.model.AuthenticationResponse;
import com.qualevik.fido.client.sdk.model.RegistrationRequest;
import com.qualevik.fido.client.sdk.model.RegistrationResponse;
import com.qualevik.fido.client.sdk.model.UafProtocolMessageBase;
import com.ixdario.uaf.offlineauth.LogUtil;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Static helpers that turn a UAF protocol message, sent as a JSON array, into typed model arrays.
 * Every parse or validation failure ends in an UafProcessingException carrying PROTOCOL_ERROR.
 */
public class UafMessageUtils {

    /**
     * Requests are parsed and then checked both per element and against the raw JSON. Responses
     * are only parsed and are returned without any further check. The strictFido flag is passed
     * through to the per-request check and does nothing else here.
     */
    private static UafProtocolMessageBase[] parseRegistrationMessages(Gson gson, OpDirection direction, String json, boolean strictFido)
            throws UafProcessingException {

        UafProtocolMessageBase[] message;

        if (direction.equals(OpDirection.Request)) {
            RegistrationRequest[] operation;
            try {
                // The array type means the top level of the text must be a JSON array. Any other
                // shape throws inside Gson and is reported below as PROTOCOL_ERROR. An empty array
                // "[]" parses to a zero-length result, so both later checks pass trivially.
                operation = gson.fromJson(json, RegistrationRequest[].class);
                message = operation;
            } catch (Exception e) {
                // The log text is assembled one char at a time. Each slot is computed from a slot
                // set on an earlier line, with the first slot seeded from a constant pair. The
                // lines can't be reordered: reading a slot before it is assigned yields char zero
                // and changes the message.
                char[] logChars = new char[44];
                logChars[42] = (char) (0xffffac25 ^ 0xffffac42);
                logChars[37] = (char) (logChars[42] ^ 0x2a);
                logChars[35] = (char) (logChars[42] ^ 0x13);
                logChars[2] = (char) (logChars[35] ^ 0x1d);
                logChars[38] = (char) (logChars[42] ^ 2);
                logChars[24] = (char) (logChars[35] ^ 0);
                logChars[8] = (char) (logChars[35] ^ 0x1b);
                logChars[43] = (char) (logChars[8] ^ 0xa);
                logChars[17] = (char) (logChars[2] ^ 0xc);
                logChars[21] = (char) (logChars[42] ^ 0x13);
                logChars[14] = (char) (logChars[37] ^ 0x28);
                logChars[22] = (char) (logChars[8] ^ 0x1d);
                logChars[6] = (char) (logChars[38] ^ 0x45);
                logChars[5] = (char) (logChars[43] ^ 1);
                logChars[12] = (char) (logChars[6] ^ 0x52);
                logChars[1] = (char) (logChars[5] ^ 5);
                logChars[10] = (char) (logChars[38] ^ 0x15);
                logChars[36] = (char) (logChars[35] ^ 0x54);
                logChars[11] = (char) (logChars[5] ^ 5);
                logChars[15] = (char) (logChars[11] ^ 0x41);
                logChars[3] = (char) (logChars[11] ^ 0xd);
                logChars[9] = (char) (logChars[3] ^ 0x4c);
                logChars[32] = (char) (logChars[14] ^ 0x10);
                logChars[40] = (char) (logChars[36] ^ 0x53);
                logChars[13] = (char) (logChars[3] ^ 0x1f);
                logChars[0] = (char) (logChars[22] ^ 0x34);
                logChars[26] = (char) (logChars[6] ^ 0x4f);
                logChars[31] = (char) (logChars[10] ^ 1);
                logChars[30] = (char) (logChars[35] ^ 0x11);
                logChars[20] = (char) (logChars[15] ^ 0x53);
                logChars[28] = (char) (logChars[15] ^ 0);
                logChars[23] = (char) (logChars[2] ^ 8);
                logChars[16] = (char) (logChars[15] ^ 0x72);
                logChars[41] = (char) (logChars[28] ^ 0x41);
                logChars[27] = (char) (logChars[35] ^ 0x1a);
                logChars[39] = (char) (logChars[9] ^ 0x53);
                logChars[18] = (char) (logChars[20] ^ 0x14);
                logChars[4] = (char) (logChars[37] ^ 0x28);
                logChars[29] = (char) (logChars[11] ^ 0x33);
                logChars[34] = (char) (logChars[21] ^ 7);
                logChars[25] = (char) (logChars[43] ^ 0xc);
                logChars[19] = (char) (logChars[38] ^ 0xc);
                logChars[7] = (char) (logChars[29] ^ 0x26);
                logChars[33] = (char) (logChars[37] ^ 0x28);
                LogUtil.error(new String(logChars).intern());
                LogUtil.error(LogUtil.getStackTrace(e));
                throw new UafProcessingException(com.qualevik.fido.client.sdk.core.Error.PROTOCOL_ERROR);
            }
            int operationLength = message.length;
            for (int i = 0; i < operationLength; i++) {
                validateRegistrationRequest(operation[i], strictFido);
            }
            // This re-reads the original JSON text rather than the parsed objects. The check
            // therefore sees each field's JSON type as it was sent, not as it was mapped into the
            // model.
            validateMessageJson(json);
        } else {
            try {
                // The response branch has no per-element or raw-JSON check. Whatever Gson accepts
                // is returned as is.
                message = (RegistrationResponse[]) gson.fromJson(json, RegistrationResponse[].class);
            } catch (Exception e) {
                // Same char-by-char construction as the request branch: each slot depends on one
                // assigned earlier, so assignment order is fixed.
                char[] logChars = new char[45];
                logChars[25] = (char) (0xffffeabc ^ 0xffffead5);
                logChars[2] = (char) (logChars[25] ^ 0);
                logChars[10] = (char) (logChars[2] ^ 0x19);
                logChars[21] = (char) (logChars[10] ^ 4);
                logChars[34] = (char) (logChars[21] ^ 0x1a);
                logChars[35] = (char) (logChars[34] ^ 0x1d);
                logChars[9] = (char) (logChars[21] ^ 0x54);
                logChars[20] = (char) (logChars[34] ^ 0x1d);
                logChars[11] = (char) (logChars[2] ^ 8);
                logChars[3] = (char) (logChars[35] ^ 0x1f);
                logChars[13] = (char) (logChars[2] ^ 0x1a);
                logChars[15] = (char) (logChars[20] ^ 0x53);
                logChars[37] = (char) (logChars[3] ^ 0x4c);
                logChars[6] = (char) (logChars[10] ^ 0x50);
                logChars[23] = (char) (logChars[2] ^ 8);
                logChars[40] = (char) (logChars[35] ^ 0);
                logChars[39] = (char) (logChars[21] ^ 0x11);
                logChars[44] = (char) (logChars[21] ^ 0x11);
                logChars[16] = (char) (logChars[2] ^ 0x3b);
                logChars[22] = (char) (logChars[10] ^ 2);
                logChars[7] = (char) (logChars[44] ^ 0x11);
                logChars[17] = (char) (logChars[9] ^ 0x45);
                logChars[19] = (char) (logChars[15] ^ 0x49);
                logChars[4] = (char) (logChars[7] ^ 0x11);
                logChars[30] = (char) (logChars[25] ^ 0xc);
                logChars[41] = (char) (logChars[25] ^ 0x1a);
                logChars[28] = (char) (logChars[35] ^ 0x53);
                logChars[14] = (char) (logChars[13] ^ 0x16);
                logChars[38] = (char) (logChars[23] ^ 0x2c);
                logChars[36] = (char) (logChars[30] ^ 0);
                logChars[31] = (char) (logChars[13] ^ 0);
                logChars[24] = (char) (logChars[22] ^ 6);
                logChars[18] = (char) (logChars[2] ^ 0xe);
                logChars[0] = (char) (logChars[44] ^ 0x23);
                logChars[26] = (char) (logChars[7] ^ 0x1b);
                logChars[1] = (char) (logChars[21] ^ 0x15);
                logChars[43] = (char) (logChars[41] ^ 0x14);
                logChars[27] = (char) (logChars[40] ^ 0x1d);
                logChars[33] = (char) (logChars[41] ^ 0x1c);
                logChars[8] = (char) (logChars[30] ^ 0xa);
                logChars[12] = (char) (logChars[44] ^ 0x17);
                logChars[5] = (char) (logChars[10] ^ 0x14);
                logChars[29] = (char) (logChars[44] ^ 0x37);
                logChars[42] = (char) (logChars[5] ^ 5);
                logChars[32] = (char) (logChars[40] ^ 3);
                LogUtil.error(new String(logChars).intern());
                LogUtil.error(LogUtil.getStackTrace(e));
                throw new UafProcessingException(com.qualevik.fido.client.sdk.core.Error.PROTOCOL_ERROR);
            }
        }
        return message;
    }

    // Each record of the message array may hold a field that, when it is a primitive, must be a string.
    private static void validateMessageJson(String messageJson) throws UafProcessingException {
        // The raw text is parsed a second time, independently of the Gson model parse. Input that
        // passed the typed parse can still fail here.
        try {
            for (JsonElement operationRecord : new JsonParser().parse(messageJson).m()) {
                JsonObject recordObject = operationRecord.l();
                // The field name is built at run time. Every slot after the seed is derived from
                // slots set above it, so the order of these lines matters.
                char[] keyChars = new char[9];
                keyChars[3] = (char) (0x7c20 ^ 0x7c4c);
                keyChars[6] = (char) (keyChars[3] ^ 2);
                keyChars[8] = (char) (keyChars[3] ^ 9);
                keyChars[7] = (char) (keyChars[8] ^ 2);
                keyChars[0] = (char) (keyChars[6] ^ 0xd);
                keyChars[1] = (char) (keyChars[3] ^ 4);
                keyChars[2] = (char) (keyChars[8] ^ 4);
                keyChars[5] = (char) (keyChars[7] ^ 2);
                keyChars[4] = (char) (keyChars[3] ^ 0);
                JsonElement opArrayElement = recordObject.b(new String(keyChars).intern());
                // A record that lacks the field, or whose field is not a primitive, passes. Only a
                // primitive that fails the final test is rejected.
                if (opArrayElement != null && opArrayElement.j() && !opArrayElement.n().q()) {
                    char[] errorChars = new char[26];
                    errorChars[22] = (char) (0x5e14 ^ 0x5e7d);
                    errorChars[1] = (char) (errorChars[22] ^ 1);
                    errorChars[21] = (char) (errorChars[1] ^ 0x1a);
                    errorChars[9] = (char) (errorChars[22] ^ 0x49);
                    errorChars[16] = (char) (errorChars[21] ^ 0x52);
                    errorChars[2] = (char) (errorChars[1] ^ 9);
                    errorChars[23] = (char) (errorChars[21] ^ 0x1c);
                    errorChars[11] = (char) (errorChars[2] ^ 0x12);
                    errorChars[4] = (char) (errorChars[2] ^ 0xd);
                    errorChars[14] = (char) (errorChars[23] ^ 1);
                    errorChars[15] = (char) (errorChars[4] ^ 0x18);
                    errorChars[0] = (char) (errorChars[22] ^ 0x2a);
                    errorChars[13] = (char) (errorChars[11] ^ 0x1d);
                    errorChars[20] = (char) (errorChars[0] ^ 0x37);
                    errorChars[25] = (char) (errorChars[2] ^ 0x4f);
                    errorChars[19] = (char) (errorChars[9] ^ 0x53);
                    errorChars[10] = (char) (errorChars[0] ^ 0x2a);
                    errorChars[7] = (char) (errorChars[25] ^ 0x49);
                    errorChars[12] = (char) (errorChars[14] ^ 0x4f);
                    errorChars[8] = (char) (errorChars[23] ^ 0xb);
                    errorChars[3] = (char) (errorChars[10] ^ 5);
                    errorChars[18] = (char) (errorChars[13] ^ 0x4e);
                    errorChars[24] = (char) (errorChars[3] ^ 0xb);
                    errorChars[17] = (char) (errorChars[0] ^ 0x22);
                    errorChars[5] = (char) (errorChars[11] ^ 0x16);
                    errorChars[6] = (char) (errorChars[18] ^ 0x4e);
                    LogUtil.error(new String(errorChars).intern());
                    // This exception is thrown inside the try block, so the catch below also
                    // handles it. A rejected field is therefore logged twice, and a fresh
                    // PROTOCOL_ERROR replaces this one; the error code is the same either way.
                    throw new UafProcessingException(com.qualevik.fido.client.sdk.core.Error.PROTOCOL_ERROR);
                }
            }
        } catch (Exception e) {
            // Log text built by the same dependent-slot scheme; keep the assignment order as it
            // is.
            char[] logChars = new char[31];
            logChars[22] = (char) (0x7b6a ^ 0x7b1e);
            logChars[8] = (char) (logChars[22] ^ 0x1b);
            logChars[25] = (char) (logChars[22] ^ 0x11);
            logChars[6] = (char) (logChars[25] ^ 0x45);
            logChars[21] = (char) (logChars[6] ^ 0x53);
            logChars[27] = (char) (logChars[6] ^ 0x53);
            logChars[30] = (char) (logChars[25] ^ 0);
            logChars[28] = (char) (logChars[6] ^ 0x41);
            logChars[7] = (char) (logChars[6] ^ 0x54);
            logChars[24] = (char) (logChars[21] ^ 0x3e);
            logChars[4] = (char) (logChars[27] ^ 0x16);
            logChars[10] = (char) (logChars[22] ^ 4);
            logChars[20] = (char) (logChars[4] ^ 0);
            logChars[0] = (char) (logChars[27] ^ 0x35);
            logChars[11] = (char) (logChars[30] ^ 4);
            logChars[19] = (char) (logChars[27] ^ 6);
            logChars[17] = (char) (logChars[30] ^ 0);
            logChars[16] = (char) (logChars[30] ^ 0x37);
            logChars[2] = (char) (logChars[11] ^ 8);
            logChars[9] = (char) (logChars[6] ^ 0);
            logChars[1] = (char) (logChars[25] ^ 4);
            logChars[29] = (char) (logChars[19] ^ 0x12);
            logChars[5] = (char) (logChars[17] ^ 1);
            logChars[12] = (char) (logChars[11] ^ 0x13);
            logChars[23] = (char) (logChars[7] ^ 0x54);
            logChars[18] = (char) (logChars[28] ^ 0x10);
            logChars[15] = (char) (logChars[0] ^ 0x66);
            logChars[13] = (char) (logChars[8] ^ 0x1c);
            logChars[26] = (char) (logChars[18] ^ 2);
            logChars[3] = (char) (logChars[2] ^ 5);
            logChars[14] = (char) (logChars[22] ^ 0x11);
            LogUtil.error(new String(logChars).intern());
            LogUtil.error(LogUtil.getStackTrace(e));
            throw new UafProcessingException(com.qualevik.fido.client.sdk.core.Error.PROTOCOL_ERROR);
        }
    }


    /**
     * Mirrors parseRegistrationMessages for authentication messages. Requests get per-element
     * checks plus the shared raw-JSON check, while responses are only parsed.
     */
    private static UafProtocolMessageBase[] parseAuthenticationMessages(Gson gson, OpDirection direction, String json, boolean strictFido)
            throws UafProcessingException {
        UafProtocolMessageBase[] message;

        if (direction.equals(OpDirection.Request)) {
            AuthenticationRequest[] operation;
            try {
                // As with registration, the text must be a top-level JSON array. An empty array
                // yields a zero-length result that passes both checks.
                operation = gson.fromJson(json, AuthenticationRequest[].class);
                message = operation;
            } catch (Exception e) {
                // The log text is built slot by slot from earlier slots, so lines can't move above
                // the ones they read.
                char[] logChars = new char[46];
                logChars[14] = (char) (0x60fb ^ 0x609e);
                logChars[34] = (char) (logChars[14] ^ 0x10);
                logChars[37] = (char) (logChars[14] ^ 0x11);
                logChars[6] = (char) (logChars[37] ^ 0x54);
                logChars[3] = (char) (logChars[37] ^ 0x18);
                logChars[2] = (char) (logChars[14] ^ 0xc);
                logChars[32] = (char) (logChars[3] ^ 9);
                logChars[29] = (char) (logChars[14] ^ 0xb);
                logChars[35] = (char) (logChars[2] ^ 0xc);
                logChars[12] = (char) (logChars[32] ^ 0x17);
                logChars[45] = (char) (logChars[37] ^ 0x11);
                logChars[27] = (char) (logChars[35] ^ 0xc);
                logChars[20] = (char) (logChars[27] ^ 0xc);
                logChars[39] = (char) (logChars[35] ^ 0x28);
                logChars[41] = (char) (logChars[45] ^ 0x16);
                logChars[40] = (char) (logChars[29] ^ 0xb);
                logChars[15] = (char) (logChars[27] ^ 0x49);
                logChars[16] = (char) (logChars[29] ^ 0x2f);
                logChars[11] = (char) (logChars[12] ^ 0x13);
                logChars[24] = (char) (logChars[39] ^ 0x2e);
                logChars[13] = (char) (logChars[12] ^ 1);
                logChars[10] = (char) (logChars[40] ^ 0x15);
                logChars[43] = (char) (logChars[14] ^ 4);
                logChars[9] = (char) (logChars[41] ^ 0x53);
                logChars[18] = (char) (logChars[32] ^ 0x11);
                logChars[26] = (char) (logChars[34] ^ 1);
                logChars[36] = (char) (logChars[29] ^ 0x1d);
                logChars[22] = (char) (logChars[15] ^ 0x54);
                logChars[42] = (char) (logChars[37] ^ 7);
                logChars[19] = (char) (logChars[27] ^ 1);
                logChars[1] = (char) (logChars[39] ^ 0x2c);
                logChars[30] = (char) (logChars[12] ^ 0x52);
                logChars[33] = (char) (logChars[32] ^ 0x14);
                logChars[7] = (char) (logChars[32] ^ 0x11);
                logChars[21] = (char) (logChars[43] ^ 0xf);
                logChars[38] = (char) (logChars[41] ^ 0x53);
                logChars[0] = (char) (logChars[41] ^ 0x35);
                logChars[23] = (char) (logChars[21] ^ 7);
                logChars[4] = (char) (logChars[9] ^ 0x45);
                logChars[44] = (char) (logChars[21] ^ 9);
                logChars[25] = (char) (logChars[7] ^ 0x15);
                logChars[28] = (char) (logChars[6] ^ 0x4f);
                logChars[31] = (char) (logChars[9] ^ 0x72);
                logChars[17] = (char) (logChars[0] ^ 0x33);
                logChars[8] = (char) (logChars[0] ^ 0x29);
                logChars[5] = (char) (logChars[39] ^ 0x29);
                LogUtil.error(new String(logChars).intern());
                LogUtil.error(LogUtil.getStackTrace(e));
                throw new UafProcessingException(com.qualevik.fido.client.sdk.core.Error.PROTOCOL_ERROR);
            }
            int operationLength = message.length;
            for (int i = 0; i < operationLength; i++) {
                validateAuthenticationRequest(operation[i], strictFido);
            }
            // The same raw-JSON field check is used for registration and authentication requests.
            validateMessageJson(json);
        } else {
            try {
                message = (AuthenticationResponse[]) gson.fromJson(json, AuthenticationResponse[].class);
            } catch (Exception e) {
                // Same dependent-slot construction for the response parse failure message.
                char[] logChars = new char[47];
                logChars[21] = (char) (0xfffff589 ^ 0xfffff5e7);
                logChars[46] = (char) (logChars[21] ^ 0xb);
                logChars[32] = (char) (logChars[46] ^ 0);
                logChars[45] = (char) (logChars[21] ^ 9);
                logChars[24] = (char) (logChars[45] ^ 4);
                logChars[18] = (char) (logChars[24] ^ 0x17);
                logChars[26] = (char) (logChars[32] ^ 0x11);
                logChars[13] = (char) (logChars[45] ^ 0x14);
                logChars[33] = (char) (logChars[45] ^ 0x14);
                logChars[22] = (char) (logChars[13] ^ 7);
                logChars[30] = (char) (logChars[45] ^ 0x47);
                logChars[19] = (char) (logChars[18] ^ 0x1c);
                logChars[1] = (char) (logChars[18] ^ 0x15);
                logChars[29] = (char) (logChars[30] ^ 0x4e);
                logChars[31] = (char) (logChars[18] ^ 0x26);
                logChars[6] = (char) (logChars[13] ^ 0x53);
                logChars[9] = (char) (logChars[32] ^ 0x45);
                logChars[15] = (char) (logChars[45] ^ 0x47);
                logChars[34] = (char) (logChars[1] ^ 0x11);
                logChars[0] = (char) (logChars[19] ^ 0x2e);
                logChars[10] = (char) (logChars[18] ^ 4);
                logChars[44] = (char) (logChars[6] ^ 0x41);
                logChars[35] = (char) (logChars[44] ^ 0xe);
                logChars[25] = (char) (logChars[1] ^ 0);
                logChars[39] = (char) (logChars[13] ^ 0x53);
                logChars[3] = (char) (logChars[15] ^ 0x4c);
                logChars[37] = (char) (logChars[15] ^ 0x53);
                logChars[38] = (char) (logChars[3] ^ 9);
                logChars[41] = (char) (logChars[30] ^ 0x45);
                logChars[7] = (char) (logChars[18] ^ 0);
                logChars[16] = (char) (logChars[3] ^ 0x2d);
                logChars[28] = (char) (logChars[37] ^ 0x1c);
                logChars[4] = (char) (logChars[19] ^ 0xd);
                logChars[8] = (char) (logChars[25] ^ 0xe);
                logChars[40] = (char) (logChars[13] ^ 0x3e);
                logChars[27] = (char) (logChars[13] ^ 0x1a);
                logChars[17] = (char) (logChars[44] ^ 0x14);
                logChars[20] = (char) (logChars[24] ^ 6);
                logChars[42] = (char) (logChars[39] ^ 0x53);
                logChars[11] = (char) (logChars[35] ^ 0xe);
                logChars[12] = (char) (logChars[11] ^ 0x13);
                logChars[14] = (char) (logChars[15] ^ 0x45);
                logChars[43] = (char) (logChars[20] ^ 0x16);
                logChars[36] = (char) (logChars[30] ^ 0x4e);
                logChars[23] = (char) (logChars[42] ^ 0x1a);
                logChars[2] = (char) (logChars[6] ^ 0x49);
                logChars[5] = (char) (logChars[42] ^ 0x17);
                LogUtil.error(new String(logChars).intern());
                LogUtil.error(LogUtil.getStackTrace(e));
                throw new UafProcessingException(com.qualevik.fido.client.sdk.core.Error.PROTOCOL_ERROR);
            }
        }

        return message;
    }

    /**
     * Selects which model array type the JSON is parsed into. It also decides whether the
     * validation steps run, since they apply only to Request.
     */
    public enum OpDirection {
        Request,
        Response;
    }
}
