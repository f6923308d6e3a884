/*
 * Turns a server registration response into local FIDO state. The constructor decodes a URL-safe
 * Base64 JSON payload into a FioRegResponseResponse, or leaves it null on blank or unreadable
 * input. process() must run after construction: it reports the silent and the regular registration
 * results to the FIDO SDK, then checks both response codes. On success it may run
 * UpdateFingerPrint and stores the returned fio id; any failure ends in a FidoAppException.
 */
package com.telletro.boc.authapp.task;

import android.os.Build;
import android.util.Base64;

import com.ixdario.uaf.offlineauth.JsonConverter;
import com.ixdario.uaf.offlineauth.PreferenceHelper;
import com.ixdario.uaf.offlineauth.UafSdkManager;
import com.telletro.boc.authapp.exception.FidoAppException;
import com.telletro.boc.authapp.model.Error;
import com.telletro.boc.authapp.model.FioRegResponseResponse;

public class RegistrationResponseTask {

    private final String tag;

    /**
     * Holds the parsed response, or null when the input was blank or failed to decode or parse;
     * process() treats null as "no response".
     */
    private FioRegResponseResponse response;

    private JsonConverter jsonParser = new JsonConverter();

    /**
     * All decoding happens here, so a malformed payload never throws from the constructor; it only
     * surfaces later as error 901 from process().
     */
    public RegistrationResponseTask(String base64Response) {

        char[] tagChars = new char[7];
        // Each character is XORed from one assigned earlier, starting from a single literal pair,
        // so the assignments must keep this order.
        tagChars[6] = (char) (0xffffb8e8 ^ 0xffffb88f);
        tagChars[5] = (char) (tagChars[6] ^ 9);
        tagChars[4] = (char) (tagChars[5] ^ 0x1b);
        tagChars[0] = (char) (tagChars[4] ^ 6);
        tagChars[1] = (char) (tagChars[4] ^ 0x14);
        tagChars[2] = (char) (tagChars[1] ^ 0xc);
        tagChars[3] = (char) (tagChars[2] ^ 0x1e);
        tag = new String(tagChars).intern();

        if (!PreferenceHelper.isNullOrBlank(base64Response)) {

            try {

                // Decodes with the URL_SAFE alphabet ('-' and '_' in place of '+' and '/'). Bad
                // Base64 throws IllegalArgumentException, which the catch below turns into a null
                // response; the bytes become text in the platform default charset.
                String responseJsonString = new String(Base64.decode(base64Response, Base64.URL_SAFE));

                response = jsonParser.fromJson(responseJsonString, FioRegResponseResponse.class);

            } catch (Exception e) {

                e.printStackTrace();
                response = null;
            }
        } else {
            response = null;
        }
    }

    /**
     * Must be called at most after construction; it throws FidoAppException, not a return value,
     * to signal any failure.
     */
    public void process() {

        if (response != null) {

            // FIDO
            UafSdkManager.getFidoSdk().notifyUafResult(response.getFidoSilentRegistrationConfirmation(), response.getFidoSilentResponseCode().shortValue());
            // Both results go to the SDK before either code is checked, so the SDK is told even
            // when the check below then throws.
            UafSdkManager.getFidoSdk().notifyUafResult(response.getFidoRegistrationConfirmation(), response.getFidoResponseCode().shortValue());
            // 1200 is the only accepted response code
            if (response.getFidoSilentResponseCode() != 1200) {
                Object notRegisteredError = Error.USER_NOT_YET_REGISTER;
                throw new FidoAppException(new Error(response.getFidoSilentResponseCode(), response.getFidoSilentResponseMsg()));
            }
            // The silent code is checked first; when both differ from 1200, the exception carries
            // the silent code and message.
            if (response.getFidoResponseCode() != 1200) {
                Object notRegisteredError = Error.USER_NOT_YET_REGISTER;
                throw new FidoAppException(new Error(response.getFidoResponseCode(), response.getFidoResponseMsg()));
            }

            // String.matches needs the whole lowercased manufacturer name to match the pattern,
            // not just a part of it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M || Build.MANUFACTURER.toLowerCase().matches(manufacturerPattern())) {

                new UpdateFingerPrint(UafSdkManager.getAppContext(), fingerprintKeyAlias(), true).process();
            }

            // Reached only when both codes are 1200, so the fio id is never stored for a rejected
            // registration.
            PreferenceHelper.setFioKey(response.getFioId());

        } else {
            Object notRegisteredError = Error.USER_NOT_YET_REGISTER;
            // Code 901 is used only here, for a response that was missing or could not be parsed.
            throw new FidoAppException(new Error(901, noResponseMessage()));
        }
    }

    /**
     * Builds a seven-character regular expression through the same chained XOR scheme; it is used
     * only against the lowercased Build.MANUFACTURER.
     */
    private static String manufacturerPattern() {
        char[] cs = new char[7];
        cs[6] = (char) (0xffffa2c9 ^ 0xffffa2ae);
        cs[1] = (char) (cs[6] ^ 6);
        cs[5] = (char) (cs[1] ^ 0xf);
        cs[4] = (char) (cs[5] ^ 0x1b);
        cs[0] = (char) (cs[1] ^ 0x12);
        cs[2] = (char) (cs[5] ^ 3);
        cs[3] = (char) (cs[4] ^ 6);
        return new String(cs).intern();
    }

    /**
     * Builds the eleven-character alias handed to UpdateFingerPrint, which uses it as the Android
     * KeyStore entry name of the generated key.
     */
    private static String fingerprintKeyAlias() {
        char[] cs = new char[11];
        cs[1] = (char) (0x79f1 ^ 0x7994);
        cs[0] = (char) (cs[1] ^ 1);
        cs[10] = (char) (cs[0] ^ 0x1d);
        cs[7] = (char) (cs[0] ^ 0x3b);
        cs[9] = (char) (cs[1] ^ 0);
        cs[6] = (char) (cs[9] ^ 0x11);
        cs[3] = (char) (cs[0] ^ 5);
        cs[4] = (char) (cs[7] ^ 0x2a);
        cs[8] = (char) (cs[10] ^ 0x12);
        cs[2] = (char) (cs[8] ^ 0xd);
        cs[5] = (char) (cs[6] ^ 0x18);
        return new String(cs).intern();
    }

    /**
     * Builds the 56-character message for error 901; every character derives from cs[28], so no
     * assignment can move above the one it reads.
     */
    private static String noResponseMessage() {
        char[] cs = new char[56];
        cs[28] = (char) (0xffffc4a9 ^ 0xffffc4df);
        cs[41] = (char) (cs[28] ^ 5);
        cs[16] = (char) (cs[41] ^ 7);
        cs[48] = (char) (cs[41] ^ 1);
        cs[29] = (char) (cs[16] ^ 0x11);
        cs[36] = (char) (cs[48] ^ 0x52);
        cs[20] = (char) (cs[29] ^ 0x45);
        cs[2] = (char) (cs[41] ^ 0x12);
        cs[0] = (char) (cs[41] ^ 0x26);
        cs[46] = (char) (cs[20] ^ 0x52);
        cs[53] = (char) (cs[28] ^ 0x18);
        cs[38] = (char) (cs[29] ^ 0xd);
        cs[7] = (char) (cs[28] ^ 2);
        cs[31] = (char) (cs[41] ^ 0x5d);
        cs[45] = (char) (cs[31] ^ 0x4b);
        cs[15] = (char) (cs[48] ^ 0x11);
        cs[33] = (char) (cs[29] ^ 0x45);
        cs[40] = (char) (cs[28] ^ 0x56);
        cs[44] = (char) (cs[16] ^ 2);
        cs[30] = (char) (cs[44] ^ 4);
        cs[54] = (char) (cs[48] ^ 0x15);
        cs[43] = (char) (cs[53] ^ 0x1c);
        cs[24] = (char) (cs[31] ^ 0xe);
        cs[22] = (char) (cs[31] ^ 0x46);
        cs[13] = (char) (cs[44] ^ 0x18);
        cs[1] = (char) (cs[36] ^ 0x4e);
        cs[39] = (char) (cs[44] ^ 0x13);
        cs[3] = (char) (cs[24] ^ 0x42);
        cs[4] = (char) (cs[20] ^ 0x4c);
        cs[14] = (char) (cs[3] ^ 7);
        cs[26] = (char) (cs[48] ^ 0x17);
        cs[10] = (char) (cs[30] ^ 0x11);
        cs[9] = (char) (cs[46] ^ 0x52);
        cs[19] = (char) (cs[53] ^ 1);
        cs[37] = (char) (cs[40] ^ 0x54);
        cs[12] = (char) (cs[46] ^ 0x1c);
        cs[5] = (char) (cs[38] ^ 0xd);
        cs[50] = (char) (cs[40] ^ 0x4e);
        cs[8] = (char) (cs[13] ^ 1);
        cs[34] = (char) (cs[30] ^ 0x3b);
        cs[55] = (char) (cs[48] ^ 0x4d);
        cs[51] = (char) (cs[16] ^ 0x1a);
        cs[35] = (char) (cs[53] ^ 0x1d);
        cs[21] = (char) (cs[28] ^ 2);
        cs[52] = (char) (cs[15] ^ 0xa);
        cs[11] = (char) (cs[26] ^ 0xa);
        cs[17] = (char) (cs[43] ^ 0x52);
        cs[23] = (char) (cs[12] ^ 0xb);
        cs[47] = (char) (cs[23] ^ 0x45);
        cs[32] = (char) (cs[9] ^ 0);
        cs[18] = (char) (cs[5] ^ 0x11);
        cs[49] = (char) (cs[33] ^ 0x55);
        cs[27] = (char) (cs[5] ^ 0x17);
        cs[42] = (char) (cs[33] ^ 0x45);
        cs[25] = (char) (cs[51] ^ 0x1d);
        cs[6] = (char) (cs[7] ^ 0x54);
        return new String(cs).intern();
    }
}
