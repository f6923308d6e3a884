/*
 * Holds request-code constants numbered 1000 to 1008 and turns transaction content into a token:
 * the content is wrapped in FioOTP, serialised to JSON with Gson, then Base64-encoded.
 */
package com.ixdario.ncb;

import android.util.Base64;

import com.ixdario.ncb.beans.FioOTP;
import com.ixdario.ncb.http.GsonProvider;

import java.io.UnsupportedEncodingException;

public class FidoOperationUtils {
    public static final int DEFAULT_REQ_CODE_REGISTRATION = 1000;
    public static final int DEFAULT_REQ_CODE_DEREGISTRATION = 1001;
    public static final int DEFAULT_REQ_CODE_AUTHENTICATION = 1002;
    public static final int DEFAULT_REQ_CODE_CHECK_POLICY = 1003;
    public final static int DEFAULT_REQ_CODE_GET_FIO_KEY = 1004;
    public final static int DEFAULT_REQ_CODE_PRE_AUTHENTICATION = 1005;
    public final static int SOTP_REQ_CODE_AUTHENTICATION = 1006;
    public static final int SOTP_REQ_CODE_DEREGISTRATION = 1007;
    public static final int SOTP_REQ_CODE_CHECK_POLICY = 1008;

    public static String createOTP(String transactionContent){
        GsonProvider gsonProvider = new GsonProvider();
        FioOTP fioOTP = new FioOTP(transactionContent);
        String finalText = gsonProvider.gson.create().toJson(fioOTP);
        if(finalText != null){
            try {
                // The charset name given to getBytes is assembled here at run time, each character
                // derived by XOR from a seed or from another character.
                char[] charsetChars = new char[5];
                charsetChars[4] = (char) (0x6db3 ^ 0x6d8b);
                charsetChars[3] = (char) (charsetChars[4] ^ 0x15);
                charsetChars[1] = (char) (charsetChars[4] ^ 0x6c);
                charsetChars[0] = (char) (charsetChars[1] ^ 1);
                charsetChars[2] = (char) (charsetChars[1] ^ 0x12);
                // NO_WRAP keeps the output on one line and URL_SAFE uses '-' and '_' instead of
                // '+' and '/', so the token fits in a URL unescaped.
                String encodedsOTP = Base64.encodeToString(finalText.getBytes(new String(charsetChars).intern()),Base64.NO_WRAP | Base64.URL_SAFE);
                return encodedsOTP;
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        // Null comes back both when serialisation yields null and when the charset is unsupported.
        return null;
    }

}
