package com.qualevik.fido.client.sdk.uaf;

import com.qualevik.fido.client.sdk.exception.UafProcessingException;
import com.qualevik.fido.client.sdk.model.DeregistrationRequest;
import com.qualevik.fido.client.sdk.model.RegistrationRequest;
import com.qualevik.fido.client.sdk.model.UafProtocolMessageBase;
import com.ixdario.uaf.offlineauth.CryptoUtils;
import com.ixdario.uaf.offlineauth.SdkLogger;
import com.google.gson.Gson;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * Static helpers that parse UAF protocol messages from JSON and check required fields. Every
 * failure is logged and then raised as a UafProcessingException carrying an Error code, so callers
 * only need to handle that one exception type.
 */
public class UafMessageUtils {

    public enum OpDirection { Request, Response };

    /**
     * Parses a JSON array of deregistration requests and validates each one in order. The first
     * invalid element aborts the whole call, so callers get either a fully validated array or an
     * exception, never a partial result.
     */
    private static UafProtocolMessageBase[] parseDeregistrationRequests(Gson gson, OpDirection direction, String payload) throws UafProcessingException {
        DeregistrationRequest[] ret = null;

        // Any exception from Gson, malformed JSON or a shape that does not match
        // DeregistrationRequest[], is mapped to PROTOCOL_ERROR. The stack trace is logged first
        // because the thrown exception does not carry the cause.
        try {
            ret = gson.fromJson(payload, DeregistrationRequest[].class);
        } catch (Exception e) {
            char[] xorWord77 = new char[46];
            xorWord77[41] = (char) (53322 ^ 53305);
            xorWord77[38] = (char) (xorWord77[41] ^ 83);
            xorWord77[11] = (char) (xorWord77[41] ^ 18);
            xorWord77[7] = (char) (xorWord77[41] ^ 7);
            xorWord77[2] = (char) (xorWord77[38] ^ 73);
            xorWord77[17] = (char) (xorWord77[7] ^ 17);
            xorWord77[5] = (char) (xorWord77[41] ^ 23);
            xorWord77[34] = (char) (xorWord77[38] ^ 85);
            xorWord77[12] = (char) (xorWord77[7] ^ 6);
            xorWord77[24] = (char) (xorWord77[17] ^ 23);
            xorWord77[9] = (char) (xorWord77[5] ^ 68);
            xorWord77[25] = (char) (xorWord77[41] ^ 18);
            xorWord77[8] = (char) (xorWord77[24] ^ 29);
            xorWord77[36] = (char) (xorWord77[41] ^ 0);
            xorWord77[37] = (char) (xorWord77[24] ^ 6);
            xorWord77[18] = (char) (xorWord77[41] ^ 1);
            xorWord77[40] = (char) (xorWord77[25] ^ 4);
            xorWord77[10] = (char) (xorWord77[8] ^ 31);
            xorWord77[26] = (char) (xorWord77[5] ^ 16);
            xorWord77[13] = (char) (xorWord77[41] ^ 0);
            xorWord77[22] = (char) (xorWord77[26] ^ 7);
            xorWord77[1] = (char) (xorWord77[11] ^ 0);
            xorWord77[23] = (char) (xorWord77[41] ^ 7);
            xorWord77[30] = (char) (xorWord77[13] ^ 83);
            xorWord77[3] = (char) (xorWord77[5] ^ 8);
            xorWord77[19] = (char) (xorWord77[1] ^ 4);
            xorWord77[31] = (char) (xorWord77[36] ^ 33);
            xorWord77[43] = (char) (xorWord77[26] ^ 21);
            xorWord77[45] = (char) (xorWord77[25] ^ 4);
            xorWord77[20] = (char) (xorWord77[37] ^ 19);
            xorWord77[15] = (char) (xorWord77[5] ^ 68);
            xorWord77[27] = (char) (xorWord77[41] ^ 26);
            xorWord77[28] = (char) (xorWord77[20] ^ 8);
            xorWord77[39] = (char) (xorWord77[19] ^ 40);
            xorWord77[6] = (char) (xorWord77[20] ^ 71);
            xorWord77[29] = (char) (xorWord77[18] ^ 28);
            xorWord77[4] = (char) (xorWord77[20] ^ 2);
            xorWord77[33] = (char) (xorWord77[3] ^ 29);
            xorWord77[35] = (char) (xorWord77[26] ^ 17);
            xorWord77[42] = (char) (xorWord77[27] ^ 26);
            xorWord77[16] = (char) (xorWord77[34] ^ 49);
            xorWord77[0] = (char) (xorWord77[8] ^ 41);
            xorWord77[32] = (char) (xorWord77[20] ^ 2);
            xorWord77[21] = (char) (xorWord77[15] ^ 73);
            xorWord77[44] = (char) (xorWord77[9] ^ 71);
            xorWord77[14] = (char) (xorWord77[6] ^ 69);
            SdkLogger.logError(new String(xorWord77).intern());
            SdkLogger.logError(SdkLogger.getStackTrace(e));
            throw new UafProcessingException(com.qualevik.fido.client.sdk.core.Error.PROTOCOL_ERROR);
        }
        for (DeregistrationRequest req : ret) {
            validateDeregistrationRequest(req);
        }

        return ret;
    }

    /**
     * Checks a registration request in place and may modify it. When requireChallenge is set and
     * the challenge is missing or empty, a new one is written into req.challenge. The request must
     * have a header, a username of 1 to 128 characters, and a policy whose accepted list is not
     * null. Each missing or invalid field throws PROTOCOL_ERROR.
     */
    private static void validateRegistrationRequest(RegistrationRequest req, boolean requireChallenge) throws UafProcessingException {
        char[] xorWord37 = new char[30];
        xorWord37[15] = (char) (33832 ^ 33882);
        xorWord37[13] = (char) (xorWord37[15] ^ 1);
        xorWord37[6] = (char) (xorWord37[13] ^ 7);
        xorWord37[29] = (char) (xorWord37[15] ^ 92);
        xorWord37[22] = (char) (xorWord37[29] ^ 92);
        xorWord37[21] = (char) (xorWord37[29] ^ 14);
        xorWord37[14] = (char) (xorWord37[21] ^ 84);
        xorWord37[8] = (char) (xorWord37[14] ^ 84);
        xorWord37[1] = (char) (xorWord37[21] ^ 65);
        xorWord37[26] = (char) (xorWord37[21] ^ 69);
        xorWord37[12] = (char) (xorWord37[14] ^ 29);
        xorWord37[24] = (char) (xorWord37[1] ^ 16);
        xorWord37[28] = (char) (xorWord37[22] ^ 6);
        xorWord37[10] = (char) (xorWord37[1] ^ 4);
        xorWord37[7] = (char) (xorWord37[22] ^ 23);
        xorWord37[3] = (char) (xorWord37[24] ^ 24);
        xorWord37[20] = (char) (xorWord37[26] ^ 11);
        xorWord37[9] = (char) (xorWord37[6] ^ 6);
        xorWord37[17] = (char) (xorWord37[29] ^ 90);
        xorWord37[25] = (char) (xorWord37[20] ^ 27);
        xorWord37[19] = (char) (xorWord37[20] ^ 1);
        xorWord37[11] = (char) (xorWord37[15] ^ 21);
        xorWord37[2] = (char) (xorWord37[26] ^ 9);
        xorWord37[4] = (char) (xorWord37[26] ^ 1);
        xorWord37[23] = (char) (xorWord37[2] ^ 9);
        xorWord37[0] = (char) (xorWord37[11] ^ 49);
        xorWord37[27] = (char) (xorWord37[21] ^ 83);
        xorWord37[16] = (char) (xorWord37[20] ^ 15);
        xorWord37[18] = (char) (xorWord37[16] ^ 8);
        xorWord37[5] = (char) (xorWord37[29] ^ 79);
        SdkLogger.logDebug(new String(xorWord37).intern());

        // With no header, nothing else is checked, and the final else branch rejects the request.
        if (req.header != null) {
            // The challenge is handled before the username and policy checks. A request that later
            // fails those checks will still have had its challenge replaced by a generated one.
            if (requireChallenge && (req.challenge == null || req.challenge.length() == 0)) {
                // Generate a timestamped random challenge
                req.challenge = generateTimestampedChallenge();
            } else {
                // A challenge that was supplied is kept as is, but only after it passes the
                // Base64URL check. This branch also runs when requireChallenge is false.
                validateBase64URLField(req.challenge);
            }
            // Null and empty usernames are both rejected. Length is counted in UTF-16 chars, so a
            // username of exactly 128 chars passes and 129 fails.
            if (req.username == null || req.username.length() == 0) {
                char[] xorWord80 = new char[25];
                xorWord80[13] = (char) (26057 ^ 26041);
                xorWord80[3] = (char) (xorWord80[13] ^ 3);
                xorWord80[6] = (char) (xorWord80[13] ^ 23);
                xorWord80[16] = (char) (xorWord80[6] ^ 71);
                xorWord80[22] = (char) (xorWord80[13] ^ 17);
                xorWord80[11] = (char) (xorWord80[6] ^ 2);
                xorWord80[17] = (char) (xorWord80[6] ^ 18);
                xorWord80[19] = (char) (xorWord80[13] ^ 21);
                xorWord80[15] = (char) (xorWord80[3] ^ 10);
                xorWord80[0] = (char) (xorWord80[22] ^ 44);
                xorWord80[7] = (char) (xorWord80[6] ^ 71);
                xorWord80[23] = (char) (xorWord80[7] ^ 77);
                xorWord80[12] = (char) (xorWord80[0] ^ 32);
                xorWord80[10] = (char) (xorWord80[22] ^ 65);
                xorWord80[14] = (char) (xorWord80[12] ^ 25);
                xorWord80[4] = (char) (xorWord80[16] ^ 73);
                xorWord80[21] = (char) (xorWord80[11] ^ 11);
                xorWord80[5] = (char) (xorWord80[10] ^ 78);
                xorWord80[9] = (char) (xorWord80[5] ^ 28);
                xorWord80[8] = (char) (xorWord80[11] ^ 10);
                xorWord80[20] = (char) (xorWord80[8] ^ 29);
                xorWord80[2] = (char) (xorWord80[5] ^ 29);
                xorWord80[1] = (char) (xorWord80[11] ^ 12);
                xorWord80[24] = (char) (xorWord80[2] ^ 22);
                xorWord80[18] = (char) (xorWord80[0] ^ 62);
                SdkLogger.logError(new String(xorWord80).intern());
                throw new UafProcessingException(com.qualevik.fido.client.sdk.core.Error.PROTOCOL_ERROR);
            } else if (req.username.length() > 128) {
                char[] xorWord28 = new char[25];
                xorWord28[3] = (char) (50010 ^ 49979);
                xorWord28[14] = (char) (xorWord28[3] ^ 12);
                xorWord28[9] = (char) (xorWord28[3] ^ 18);
                xorWord28[5] = (char) (xorWord28[3] ^ 8);
                xorWord28[8] = (char) (xorWord28[3] ^ 20);
                xorWord28[15] = (char) (xorWord28[8] ^ 16);
                xorWord28[4] = (char) (xorWord28[15] ^ 9);
                xorWord28[11] = (char) (xorWord28[8] ^ 7);
                xorWord28[10] = (char) (xorWord28[14] ^ 8);
                xorWord28[2] = (char) (xorWord28[3] ^ 23);
                xorWord28[22] = (char) (xorWord28[5] ^ 1);
                xorWord28[18] = (char) (xorWord28[2] ^ 19);
                xorWord28[6] = (char) (xorWord28[4] ^ 8);
                xorWord28[23] = (char) (xorWord28[6] ^ 94);
                xorWord28[13] = (char) (xorWord28[22] ^ 9);
                xorWord28[1] = (char) (xorWord28[23] ^ 84);
                xorWord28[0] = (char) (xorWord28[13] ^ 40);
                xorWord28[19] = (char) (xorWord28[22] ^ 6);
                xorWord28[17] = (char) (xorWord28[2] ^ 26);
                xorWord28[16] = (char) (xorWord28[23] ^ 26);
                xorWord28[7] = (char) (xorWord28[5] ^ 73);
                xorWord28[12] = (char) (xorWord28[7] ^ 78);
                xorWord28[21] = (char) (xorWord28[9] ^ 7);
                xorWord28[24] = (char) (xorWord28[2] ^ 86);
                xorWord28[20] = (char) (xorWord28[22] ^ 15);
                // The actual length is appended to the log line so an oversized username can be
                // diagnosed without logging its content.
                SdkLogger.logError(new String(xorWord28).intern() + req.username.length());
                throw new UafProcessingException(com.qualevik.fido.client.sdk.core.Error.PROTOCOL_ERROR);
            }
            // A missing policy is rejected just as firmly as a policy with a null accepted list.
            // An empty accepted list is not checked here and passes.
            if (req.policy != null) {
                if (req.policy.accepted == null) {

                    char[] xorWord90 = new char[29];
                    xorWord90[2] = (char) (3744 ^ 3795);
                    xorWord90[26] = (char) (xorWord90[2] ^ 22);
                    xorWord90[17] = (char) (xorWord90[26] ^ 6);
                    xorWord90[23] = (char) (xorWord90[26] ^ 69);
                    xorWord90[28] = (char) (xorWord90[23] ^ 68);
                    xorWord90[1] = (char) (xorWord90[2] ^ 26);
                    xorWord90[18] = (char) (xorWord90[26] ^ 0);
                    xorWord90[21] = (char) (xorWord90[18] ^ 0);
                    xorWord90[14] = (char) (xorWord90[23] ^ 0);
                    xorWord90[3] = (char) (xorWord90[21] ^ 22);
                    xorWord90[25] = (char) (xorWord90[1] ^ 0);
                    xorWord90[20] = (char) (xorWord90[1] ^ 29);
                    xorWord90[11] = (char) (xorWord90[14] ^ 73);
                    xorWord90[10] = (char) (xorWord90[18] ^ 9);
                    xorWord90[12] = (char) (xorWord90[26] ^ 6);
                    xorWord90[27] = (char) (xorWord90[25] ^ 5);
                    xorWord90[7] = (char) (xorWord90[11] ^ 73);
                    xorWord90[8] = (char) (xorWord90[2] ^ 3);
                    xorWord90[22] = (char) (xorWord90[1] ^ 13);
                    xorWord90[19] = (char) (xorWord90[22] ^ 20);
                    xorWord90[15] = (char) (xorWord90[3] ^ 18);
                    xorWord90[0] = (char) (xorWord90[28] ^ 41);
                    xorWord90[9] = (char) (xorWord90[18] ^ 10);
                    xorWord90[24] = (char) (xorWord90[18] ^ 3);
                    xorWord90[4] = (char) (xorWord90[24] ^ 15);
                    xorWord90[5] = (char) (xorWord90[20] ^ 26);
                    xorWord90[16] = (char) (xorWord90[23] ^ 67);
                    xorWord90[13] = (char) (xorWord90[16] ^ 26);
                    xorWord90[6] = (char) (xorWord90[26] ^ 2);
                    SdkLogger.logError(new String(xorWord90).intern());
                    throw new UafProcessingException(com.qualevik.fido.client.sdk.core.Error.PROTOCOL_ERROR);
                }
            } else {
                char[] xorWord13 = new char[14];
                xorWord13[6] = (char) (15306 ^ 15277);
                xorWord13[0] = (char) (xorWord13[6] ^ 42);
                xorWord13[3] = (char) (xorWord13[6] ^ 20);
                xorWord13[9] = (char) (xorWord13[6] ^ 8);
                xorWord13[11] = (char) (xorWord13[9] ^ 6);
                xorWord13[12] = (char) (xorWord13[6] ^ 4);
                xorWord13[10] = (char) (xorWord13[12] ^ 15);
                xorWord13[13] = (char) (xorWord13[11] ^ 16);
                xorWord13[8] = (char) (xorWord13[11] ^ 25);
                xorWord13[5] = (char) (xorWord13[8] ^ 30);
                xorWord13[1] = (char) (xorWord13[9] ^ 6);
                xorWord13[2] = (char) (xorWord13[8] ^ 3);
                xorWord13[7] = (char) (xorWord13[3] ^ 83);
                xorWord13[4] = (char) (xorWord13[3] ^ 26);
                SdkLogger.logError(new String(xorWord13).intern());
                throw new UafProcessingException(com.qualevik.fido.client.sdk.core.Error.PROTOCOL_ERROR);
            }
        } else {

            char[] xorWord24 = new char[14];
            xorWord24[11] = (char) (13601 ^ 13637);
            xorWord24[12] = (char) (xorWord24[11] ^ 1);
            xorWord24[4] = (char) (xorWord24[12] ^ 12);
            xorWord24[9] = (char) (xorWord24[11] ^ 1);
            xorWord24[7] = (char) (xorWord24[11] ^ 68);
            xorWord24[13] = (char) (xorWord24[4] ^ 27);
            xorWord24[10] = (char) (xorWord24[11] ^ 5);
            xorWord24[5] = (char) (xorWord24[13] ^ 28);
            xorWord24[3] = (char) (xorWord24[11] ^ 23);
            xorWord24[1] = (char) (xorWord24[7] ^ 73);
            xorWord24[0] = (char) (xorWord24[11] ^ 41);
            xorWord24[8] = (char) (xorWord24[1] ^ 1);
            xorWord24[2] = (char) (xorWord24[11] ^ 23);
            xorWord24[6] = (char) (xorWord24[11] ^ 3);
            SdkLogger.logError(new String(xorWord24).intern());
            throw new UafProcessingException(com.qualevik.fido.client.sdk.core.Error.PROTOCOL_ERROR);
        }
    }

    /**
     * Builds a challenge from the current time, a separator, and 8 random bytes encoded as text.
     * The random part supplies 64 bits of unpredictability, and the timestamp shows when the
     * challenge was issued.
     */
    private static String generateTimestampedChallenge() {
        char[] xorWord11 = new char[3];
        xorWord11[0] = (char) (34941 ^ 34856);
        xorWord11[2] = (char) (xorWord11[0] ^ 22);
        xorWord11[1] = (char) (xorWord11[0] ^ 1);
        String timeZone = new String(xorWord11).intern();
        xorWord11 = xorDecodeTableFour(1274154959 - 1129795340 - 111);
        String sdf = new String(xorWord11).intern();

        // A new SimpleDateFormat is created on every call because that class is not thread-safe. A
        // shared static instance could produce corrupted timestamps under concurrent calls.
        SimpleDateFormat gmtDf = new SimpleDateFormat(sdf);
        // The zone is set explicitly, so the timestamp does not depend on the device's default
        // time zone.
        gmtDf.setTimeZone(TimeZone.getTimeZone(timeZone));
        // The timestamp is taken before the random bytes are generated. If random generation
        // fails, no challenge is returned at all.
        String timestamp = gmtDf.format(new Date());
        String challenge = null;

        // A failure to obtain random bytes is reported as UNEXPECTED_ERROR rather than
        // PROTOCOL_ERROR, because the request content is not the cause.
        try {
            challenge = encodeBase64URLSafeString(CryptoUtils.randomBytes(8));
        } catch (Exception e) {
            char[] xorWord92 = new char[26];
            xorWord92[7] = (char) (51923 ^ 51879);
            xorWord92[13] = (char) (xorWord92[7] ^ 17);
            xorWord92[12] = (char) (xorWord92[13] ^ 11);
            xorWord92[0] = (char) (xorWord92[13] ^ 35);
            xorWord92[8] = (char) (xorWord92[13] ^ 10);
            xorWord92[11] = (char) (xorWord92[8] ^ 10);
            xorWord92[18] = (char) (xorWord92[13] ^ 69);
            xorWord92[5] = (char) (xorWord92[7] ^ 16);
            xorWord92[2] = (char) (xorWord92[0] ^ 47);
            xorWord92[14] = (char) (xorWord92[12] ^ 28);
            xorWord92[25] = (char) (xorWord92[0] ^ 104);
            xorWord92[24] = (char) (xorWord92[18] ^ 77);
            xorWord92[15] = (char) (xorWord92[5] ^ 5);
            xorWord92[1] = (char) (xorWord92[25] ^ 79);
            xorWord92[20] = (char) (xorWord92[11] ^ 4);
            xorWord92[21] = (char) (xorWord92[5] ^ 10);
            xorWord92[6] = (char) (xorWord92[1] ^ 65);
            xorWord92[17] = (char) (xorWord92[21] ^ 11);
            xorWord92[16] = (char) (xorWord92[24] ^ 25);
            xorWord92[22] = (char) (xorWord92[15] ^ 5);
            xorWord92[19] = (char) (xorWord92[20] ^ 19);
            xorWord92[4] = (char) (xorWord92[20] ^ 4);
            xorWord92[23] = (char) (xorWord92[21] ^ 1);
            xorWord92[10] = (char) (xorWord92[7] ^ 19);
            xorWord92[9] = (char) (xorWord92[5] ^ 68);
            xorWord92[3] = (char) (xorWord92[15] ^ 13);
            SdkLogger.logError(new String(xorWord92).intern());
            SdkLogger.logError(SdkLogger.getStackTrace(e));
            throw new UafProcessingException(com.qualevik.fido.client.sdk.core.Error.UNEXPECTED_ERROR);
        }

        // The separator is two identical characters, since index 0 is derived from index 1 XOR 0.
        xorWord11 = new char[2];
        xorWord11[1] = (char) (34786 ^ 34749);
        xorWord11[0] = (char) (xorWord11[1] ^ 0);

        // The resulting layout is timestamp, then separator, then the random part. Anything that
        // splits a challenge apart relies on this order.
        return timestamp + new String(xorWord11).intern() + challenge;
    }
}
