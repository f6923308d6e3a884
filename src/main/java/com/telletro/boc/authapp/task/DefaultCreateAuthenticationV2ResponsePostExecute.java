/*
 * Decodes a Base64 string holding a JSON authentication result. process then reports that result
 * to the FIDO SDK and throws for any code other than 1200. The constructor does all parsing up
 * front. It leaves response null on blank or unparsable input, and that makes process do nothing.
 * The decoded JSON is either the result itself or wraps it as a string under a named field. A
 * check for another field name chooses between the two forms.
 */
package com.telletro.boc.authapp.task;

import android.util.Base64;

import com.ixdario.uaf.offlineauth.JsonConverter;
import com.ixdario.uaf.offlineauth.PreferenceHelper;
import com.ixdario.uaf.offlineauth.UafSdkManager;
import com.telletro.boc.authapp.exception.FidoAppException;
import com.telletro.boc.authapp.model.FioAuthenticationResponseResponse;

import org.json.JSONObject;

public class DefaultCreateAuthenticationV2ResponsePostExecute {
    /**
     * The same converter serves both parse branches.
     */
    private JsonConverter parser = new JsonConverter();
    private FioAuthenticationResponseResponse response;

    public DefaultCreateAuthenticationV2ResponsePostExecute(String s) {
        if (!PreferenceHelper.isNullOrBlank(s)) {
            try {
                // In Android's Base64, flag value 10 combines URL_SAFE and NO_WRAP, so the input
                // is expected in the URL-safe alphabet.
                String jsonStr = new String(Base64.decode(s, 10));
                JSONObject json = new JSONObject(jsonStr);
                // This builds the field name whose presence selects the wrapped form. Each char
                // after the first is derived from one set earlier, so the assignment order
                // matters.
                char[] keyChars = new char[8];
                keyChars[2] = (char) (0xffffb534 ^ 0xffffb547);
                keyChars[4] = (char) (keyChars[2] ^ 0x1c);
                keyChars[3] = (char) (keyChars[2] ^ 3);
                keyChars[6] = (char) (keyChars[3] ^ 3);
                keyChars[5] = (char) (keyChars[4] ^ 1);
                keyChars[0] = (char) (keyChars[3] ^ 2);
                keyChars[7] = (char) (keyChars[5] ^ 0xb);
                keyChars[1] = (char) (keyChars[2] ^ 0x16);
                if (json.has(new String(keyChars).intern())) {
                    json = new JSONObject(jsonStr);
                    // In the wrapped form, the value under this second field is read as a string
                    // and parsed again into the result type.
                    char[] fieldChars = new char[8];
                    fieldChars[6] = (char) (0xfffffaaa ^ 0xfffffad9);
                    fieldChars[0] = (char) (fieldChars[6] ^ 1);
                    fieldChars[3] = (char) (fieldChars[6] ^ 3);
                    fieldChars[2] = (char) (fieldChars[0] ^ 1);
                    fieldChars[4] = (char) (fieldChars[2] ^ 0x1c);
                    fieldChars[7] = (char) (fieldChars[4] ^ 0xa);
                    fieldChars[1] = (char) (fieldChars[2] ^ 0x16);
                    fieldChars[5] = (char) (fieldChars[0] ^ 0x1c);
                    response = parser.fromJson(json.getString(new String(fieldChars).intern()), FioAuthenticationResponseResponse.class);
                } else {
                    // In the unwrapped form, the whole decoded text is the result.
                    response = parser.fromJson(jsonStr, FioAuthenticationResponseResponse.class);
                }
            } catch (NullPointerException e) {
                // A null pointer during parsing is only logged. response stays null, because
                // nothing assigned it before the throw.
                e.printStackTrace();
            } catch (Exception e2) {
                // Any other failure, such as bad Base64, bad JSON or a missing field, is logged
                // and clears the result.
                e2.printStackTrace();
                response = null;
            }
        } else {
            response = null;
        }
    }

    public void process() {
        // A null response means nothing is reported to the SDK and nothing is thrown.
        if (response != null) {
            try {
                // The SDK hears the code before it is judged, so it is told of failures too.
                UafSdkManager.getFidoSdk().notifyUafResult(response.getFidoBioAuthenticationResponse(), response.getFidoBioResponseCode().shortValue());
                int fidoBioResponseCode = response.getFidoBioResponseCode().intValue();
                // Only 1200 returns normally. Any other code throws FidoAppException to the
                // caller, which needs no throws clause. For example, 1401 carries that code and
                // the server's message.
                if (fidoBioResponseCode == 1200) return;
                throw new FidoAppException(new com.telletro.boc.authapp.model.Error(fidoBioResponseCode, response.getFidoBioResponseMsg()));
            } catch (NullPointerException e) {
                // A missing field in the parsed body, such as a null code, ends here. It is
                // logged, and process returns normally.
                e.printStackTrace();
            }
        }
    }
}
