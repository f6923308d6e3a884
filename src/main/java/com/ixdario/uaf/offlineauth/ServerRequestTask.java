/*
 * Client for the server operations declared by FidoService. Each public operation builds a
 * relative resource path from a character array at call time and passes it, with its payload and
 * expected reply class, to postJson or fetchResource. Those two serialize the payload through the
 * shared JsonConverter and send it through postRequest or getRequest. A status other than 200 or
 * 201 becomes a ServerError holding an Error parsed from the body, or code 903 when that body
 * cannot be parsed. The request helpers open connections through openConnection2 or
 * openConnectionWithTimeout, which resolve the path against getBaseUrl, set timeouts and one
 * header, and install an SSL socket factory for HTTPS; transport failures come back as
 * CommunicationsException with code 900, 901 or 902. The Context given to the constructor supplies
 * both the base URL, from the default SharedPreferences, and the connectivity check used by
 * isFeatureEnabled.
 */
package com.ixdario.uaf.offlineauth;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;

import com.telletro.boc.authapp.exception.CommunicationsException;
import com.telletro.boc.authapp.exception.ServerError;
import com.telletro.boc.authapp.model.DeviceModelList;
import com.telletro.boc.authapp.model.Error;
import com.telletro.boc.authapp.model.FioAuthenticationResponse;
import com.telletro.boc.authapp.model.FioAuthenticationResponseResponse;
import com.telletro.boc.authapp.model.FioCancelResponse;
import com.telletro.boc.authapp.model.FioCheckAuthenticatorAvailableResponse;
import com.telletro.boc.authapp.model.FioTransactionRequestResponse;
import com.telletro.boc.authapp.model.FioTransactionResponse;
import com.telletro.boc.authapp.model.FioTransactionResponseResponse;
import com.telletro.boc.authapp.model.fidoid;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.GeneralSecurityException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

import javax.net.ssl.HttpsURLConnection;

public class ServerRequestTask implements FidoService {

    /**
     * Held for the life of the object and never replaced. getBaseUrl reads preferences through it
     * on every request, and isFeatureEnabled asks it for a system service, so it must be non-null
     * before any call is made.
     */
    private Context context;
    /**
     * One converter per instance, used in three places: serializing request payloads, parsing
     * success bodies into the caller's class, and parsing error bodies into Error.
     */
    private JsonConverter converter = new JsonConverter();

    /**
     * Only stores the context and does no other work, so a bad or null context shows up at the
     * first request rather than here.
     */
    public ServerRequestTask(Context context) {
        this.context = context;
    }

    /**
     * Protected accessor that subclasses can override. getBaseUrl reads the context through this
     * method rather than the field, so an override changes where preferences are read from.
     */
    protected Context getContext() {
        return context;
    }

    /**
     * Posts the fidoid to its own path and returns the parsed FioTransactionRequestResponse. A
     * reply with any status other than 200 or 201 makes postJson throw ServerError instead of
     * returning a value.
     */
    @Override
    public FioTransactionRequestResponse requestTransaction(fidoid fidoid) {
        // The path is rebuilt on every call. Each element is the XOR of a seed, or of an element
        // assigned earlier in this block, with a constant. That makes the order of the assignments
        // part of the result: moving one line, or reading an element before it is set, changes the
        // path the request is sent to.
        char[] chars = new char[26];
        // The two seed constants share their upper bits, so their XOR leaves only a small value,
        // and the char cast keeps the low 16 bits of it.
        chars[24] = (char) (0xffffabb7 ^ 0xffffabc3);
        chars[25] = (char) (chars[24] ^ 7);
        chars[22] = (char) (chars[25] ^ 0x16);
        chars[18] = (char) (chars[25] ^ 0x21);
        chars[13] = (char) (chars[24] ^ 0x17);
        chars[20] = (char) (chars[24] ^ 5);
        chars[7] = (char) (chars[24] ^ 0);
        chars[21] = (char) (chars[18] ^ 0x27);
        chars[3] = (char) (chars[22] ^ 0x4a);
        chars[11] = (char) (chars[25] ^ 0);
        chars[10] = (char) (chars[13] ^ 0xd);
        chars[23] = (char) (chars[18] ^ 0x21);
        chars[9] = (char) (chars[3] ^ 0x4e);
        chars[17] = (char) (chars[7] ^ 0x1a);
        chars[0] = (char) (chars[21] ^ 0x13);
        chars[19] = (char) (chars[21] ^ 0x10);
        chars[1] = (char) (chars[24] ^ 0x1d);
        chars[8] = (char) (chars[1] ^ 0x1b);
        chars[4] = (char) (chars[25] ^ 5);
        chars[16] = (char) (chars[19] ^ 0xa);
        chars[14] = (char) (chars[13] ^ 0x17);
        chars[2] = (char) (chars[7] ^ 0x1b);
        chars[12] = (char) (chars[10] ^ 0xf);
        chars[6] = (char) (chars[25] ^ 0x5c);
        chars[5] = (char) (chars[25] ^ 0x42);
        chars[15] = (char) (chars[20] ^ 0x18);
        // intern() returns the pooled copy of the freshly built string, so repeated calls hand
        // postJson the same String instance. buildUrl later puts the base URL in front of it.
        return postJson(new String(chars).intern(), fidoid, FioTransactionRequestResponse.class);
    }

    /**
     * Sends a cancel payload and parses the reply as FioTransactionResponseResponse.
     * processTransactionResponse and processTransactionStatus return the same type but each builds
     * its own path.
     */
    @Override
    public FioTransactionResponseResponse processCancelResponse(FioCancelResponse cancelResponse) {
        // Same construction as in requestTransaction, with its own seed and a 22-element array.
        // Each index from 0 to 21 is assigned before the String is made, so no default zero
        // character is left in the path.
        char[] chars = new char[22];
        chars[21] = (char) (0xffffe07f ^ 0xffffe00c);
        chars[18] = (char) (chars[21] ^ 0x1d);
        chars[1] = (char) (chars[21] ^ 0x1a);
        chars[10] = (char) (chars[18] ^ 0xd);
        chars[12] = (char) (chars[21] ^ 0x1f);
        chars[9] = (char) (chars[21] ^ 0x1d);
        chars[8] = (char) (chars[21] ^ 0x12);
        chars[20] = (char) (chars[21] ^ 0x16);
        chars[11] = (char) (chars[18] ^ 0xb);
        chars[14] = (char) (chars[8] ^ 4);
        chars[19] = (char) (chars[18] ^ 0x1d);
        chars[5] = (char) (chars[12] ^ 0x5d);
        chars[13] = (char) (chars[20] ^ 0x37);
        chars[2] = (char) (chars[14] ^ 0xa);
        chars[0] = (char) (chars[12] ^ 0xa);
        chars[6] = (char) (chars[20] ^ 0x4a);
        chars[16] = (char) (chars[14] ^ 0x15);
        chars[7] = (char) (chars[13] ^ 0x31);
        chars[15] = (char) (chars[0] ^ 0x15);
        chars[17] = (char) (chars[20] ^ 0xa);
        chars[3] = (char) (chars[6] ^ 0);
        chars[4] = (char) (chars[15] ^ 5);
        return postJson(new String(chars).intern(), cancelResponse, FioTransactionResponseResponse.class);
    }

    /**
     * Posts the transaction response object and returns the server's
     * FioTransactionResponseResponse. postJson serializes the payload with converter.toJson, so
     * the request body has whatever shape that converter produces for FioTransactionResponse.
     */
    @Override
    public FioTransactionResponseResponse processTransactionResponse(FioTransactionResponse tranResponse) {
        // A 27-element array built the same way. Changing the array length without assigning every
        // new index would leave zero characters inside the path.
        char[] chars = new char[27];
        chars[0] = (char) (0xffff8a87 ^ 0xffff8ae1);
        chars[14] = (char) (chars[0] ^ 0x12);
        chars[13] = (char) (chars[0] ^ 5);
        chars[7] = (char) (chars[13] ^ 0x17);
        chars[9] = (char) (chars[0] ^ 7);
        chars[26] = (char) (chars[14] ^ 7);
        chars[24] = (char) (chars[7] ^ 7);
        chars[18] = (char) (chars[9] ^ 0x33);
        chars[15] = (char) (chars[26] ^ 0x1a);
        chars[2] = (char) (chars[18] ^ 0x3d);
        chars[1] = (char) (chars[7] ^ 0x1d);
        chars[3] = (char) (chars[15] ^ 0x46);
        chars[5] = (char) (chars[9] ^ 0x50);
        chars[22] = (char) (chars[9] ^ 0xe);
        chars[12] = (char) (chars[9] ^ 0);
        chars[25] = (char) (chars[14] ^ 0x11);
        chars[20] = (char) (chars[7] ^ 7);
        chars[4] = (char) (chars[20] ^ 5);
        chars[17] = (char) (chars[14] ^ 0x1a);
        chars[23] = (char) (chars[20] ^ 0x1d);
        chars[16] = (char) (chars[24] ^ 0x1c);
        chars[21] = (char) (chars[14] ^ 4);
        chars[11] = (char) (chars[2] ^ 0x1c);
        chars[6] = (char) (chars[3] ^ 0);
        chars[19] = (char) (chars[3] ^ 0x4a);
        chars[10] = (char) (chars[25] ^ 0xb);
        chars[8] = (char) (chars[16] ^ 0x1d);
        return postJson(new String(chars).intern(), tranResponse, FioTransactionResponseResponse.class);
    }

    /**
     * Posts the authentication response and returns FioAuthenticationResponseResponse. Like the
     * other posting calls it either returns a parsed object or throws: ServerError for a rejected
     * status, CommunicationsException for transport, URL or TLS failures.
     */
    @Override
    public FioAuthenticationResponseResponse processAuthenticationResponse(FioAuthenticationResponse authenticationResponse) {
        // 30-element path array. The seed goes into index 14 and every other element is derived
        // from it, directly or through other elements, in the fixed order below.
        char[] chars = new char[30];
        chars[14] = (char) (0xfffff8a9 ^ 0xfffff8c0);
        chars[23] = (char) (chars[14] ^ 0x1a);
        chars[29] = (char) (chars[23] ^ 0);
        chars[0] = (char) (chars[23] ^ 0x15);
        chars[11] = (char) (chars[29] ^ 0x16);
        chars[15] = (char) (chars[23] ^ 0x10);
        chars[24] = (char) (chars[29] ^ 3);
        chars[18] = (char) (chars[11] ^ 0xc);
        chars[9] = (char) (chars[24] ^ 4);
        chars[16] = (char) (chars[24] ^ 0x11);
        chars[21] = (char) (chars[18] ^ 0x3b);
        chars[8] = (char) (chars[16] ^ 0x14);
        chars[22] = (char) (chars[24] ^ 0x15);
        chars[4] = (char) (chars[0] ^ 0x10);
        chars[20] = (char) (chars[18] ^ 7);
        chars[6] = (char) (chars[8] ^ 0x5a);
        chars[13] = (char) (chars[0] ^ 0x12);
        chars[25] = (char) (chars[0] ^ 9);
        chars[27] = (char) (chars[9] ^ 7);
        chars[5] = (char) (chars[20] ^ 0x5f);
        chars[17] = (char) (chars[18] ^ 0x1d);
        chars[19] = (char) (chars[16] ^ 0xe);
        chars[10] = (char) (chars[9] ^ 0x1c);
        chars[3] = (char) (chars[19] ^ 0x40);
        chars[1] = (char) (chars[3] ^ 0x46);
        chars[26] = (char) (chars[15] ^ 0xd);
        chars[28] = (char) (chars[3] ^ 0x4a);
        chars[7] = (char) (chars[4] ^ 0x17);
        chars[2] = (char) (chars[19] ^ 0);
        chars[12] = (char) (chars[9] ^ 0x1a);
        return postJson(new String(chars).intern(), authenticationResponse, FioAuthenticationResponseResponse.class);
    }

    /**
     * Posts a plain String through the same JSON flow as the typed calls. The content goes through
     * converter.toJson, and the success body is parsed back with String.class, so the reply must
     * be something the converter can read as a String.
     */
    public String sendText(String content) {
        // 20-element path array, shorter than the 21- and 22-element arrays of echoString,
        // relayString and processString, so this path cannot be the same as any of theirs.
        char[] chars = new char[20];
        chars[19] = (char) (0x4b6f ^ 0x4b1c);
        chars[4] = (char) (chars[19] ^ 3);
        chars[13] = (char) (chars[4] ^ 0x15);
        chars[15] = (char) (chars[19] ^ 6);
        chars[0] = (char) (chars[19] ^ 0x15);
        chars[10] = (char) (chars[15] ^ 0x10);
        chars[5] = (char) (chars[13] ^ 0x4a);
        chars[12] = (char) (chars[4] ^ 0x22);
        chars[18] = (char) (chars[5] ^ 0x5b);
        chars[11] = (char) (chars[10] ^ 2);
        chars[14] = (char) (chars[15] ^ 4);
        chars[8] = (char) (chars[0] ^ 0x49);
        chars[6] = (char) (chars[5] ^ 0x59);
        chars[3] = (char) (chars[11] ^ 0x15);
        chars[16] = (char) (chars[14] ^ 0x14);
        chars[7] = (char) (chars[8] ^ 0x1e);
        chars[1] = (char) (chars[7] ^ 0x58);
        chars[9] = (char) (chars[6] ^ 4);
        chars[2] = (char) (chars[1] ^ 6);
        chars[17] = (char) (chars[3] ^ 1);
        return postJson(new String(chars).intern(), content, String.class);
    }

    /**
     * Same String-in, String-out flow as sendText, relayString and processString. These four
     * methods differ only in the path they build.
     */
    public String echoString(String content) {
        char[] chars = new char[21];
        // The seed sits at index 4, and the remaining 20 elements come from it through the
        // assignments below.
        chars[4] = (char) (0xffff89d9 ^ 0xffff89a9);
        chars[2] = (char) (chars[4] ^ 0x1f);
        chars[1] = (char) (chars[4] ^ 0x19);
        chars[14] = (char) (chars[1] ^ 0x1a);
        chars[12] = (char) (chars[1] ^ 0x3b);
        chars[20] = (char) (chars[1] ^ 0x1a);
        chars[13] = (char) (chars[4] ^ 0x15);
        chars[11] = (char) (chars[1] ^ 0xe);
        chars[17] = (char) (chars[12] ^ 0x3c);
        chars[18] = (char) (chars[4] ^ 3);
        chars[8] = (char) (chars[4] ^ 0x5f);
        chars[15] = (char) (chars[1] ^ 0x19);
        chars[19] = (char) (chars[20] ^ 0x16);
        chars[0] = (char) (chars[2] ^ 9);
        chars[10] = (char) (chars[19] ^ 0);
        chars[9] = (char) (chars[14] ^ 1);
        chars[6] = (char) (chars[15] ^ 6);
        chars[3] = (char) (chars[2] ^ 0x1d);
        chars[16] = (char) (chars[3] ^ 0x1d);
        chars[5] = (char) (chars[8] ^ 0);
        chars[7] = (char) (chars[10] ^ 0x54);
        return postJson(new String(chars).intern(), content, String.class);
    }

    /**
     * Read-only query. It goes through fetchResource, so no request body is sent, and a 200 or 201
     * body is parsed into FioCheckAuthenticatorAvailableResponse. getAuthenticatorAvailability
     * returns the same type from a path it builds separately.
     */
    @Override
    public FioCheckAuthenticatorAvailableResponse checkAuthenticatorAvailable() {
        // 20-element path array with its seed at index 13.
        char[] chars = new char[20];
        chars[13] = (char) (0xffffc467 ^ 0xffffc402);
        chars[2] = (char) (chars[13] ^ 0xa);
        chars[19] = (char) (chars[13] ^ 0x16);
        chars[9] = (char) (chars[2] ^ 0xc);
        chars[10] = (char) (chars[9] ^ 6);
        chars[17] = (char) (chars[19] ^ 0x3a);
        chars[7] = (char) (chars[13] ^ 4);
        chars[0] = (char) (chars[9] ^ 5);
        chars[8] = (char) (chars[2] ^ 0xc);
        chars[1] = (char) (chars[19] ^ 0x1a);
        chars[12] = (char) (chars[0] ^ 0x12);
        chars[11] = (char) (chars[2] ^ 0x1f);
        chars[3] = (char) (chars[12] ^ 0x5b);
        chars[5] = (char) (chars[2] ^ 0x5e);
        chars[18] = (char) (chars[17] ^ 0xd);
        chars[14] = (char) (chars[7] ^ 5);
        chars[4] = (char) (chars[11] ^ 6);
        chars[16] = (char) (chars[12] ^ 0x35);
        chars[15] = (char) (chars[9] ^ 0x22);
        chars[6] = (char) (chars[0] ^ 0x49);
        return fetchResource(new String(chars).intern(), FioCheckAuthenticatorAvailableResponse.class);
    }

    /**
     * Fetches the device model list through fetchResource. A 200 or 201 body is parsed into
     * DeviceModelList; any other status throws ServerError.
     */
    public DeviceModelList getDeviceModelList() {
        // 29-element array. Its seed uses constants without the leading 0xffff bits, but as in the
        // other builders the XOR and the char cast leave a 16-bit value.
        char[] chars = new char[29];
        chars[28] = (char) (0x6d3 ^ 0x6a0);
        chars[25] = (char) (chars[28] ^ 0x17);
        chars[12] = (char) (chars[28] ^ 0x1c);
        chars[6] = (char) (chars[28] ^ 0x5c);
        chars[0] = (char) (chars[12] ^ 9);
        chars[9] = (char) (chars[25] ^ 0x17);
        chars[27] = (char) (chars[25] ^ 8);
        chars[22] = (char) (chars[27] ^ 0x18);
        chars[21] = (char) (chars[28] ^ 0);
        chars[10] = (char) (chars[9] ^ 0x37);
        chars[1] = (char) (chars[9] ^ 0x1a);
        chars[2] = (char) (chars[27] ^ 3);
        chars[24] = (char) (chars[10] ^ 0x2b);
        chars[14] = (char) (chars[21] ^ 0x24);
        chars[3] = (char) (chars[14] ^ 0x78);
        chars[7] = (char) (chars[1] ^ 8);
        chars[11] = (char) (chars[28] ^ 0x12);
        chars[4] = (char) (chars[14] ^ 0x21);
        chars[18] = (char) (chars[7] ^ 4);
        chars[19] = (char) (chars[22] ^ 0x18);
        chars[13] = (char) (chars[0] ^ 8);
        chars[5] = (char) (chars[22] ^ 0x45);
        chars[16] = (char) (chars[13] ^ 7);
        chars[23] = (char) (chars[16] ^ 0x24);
        chars[15] = (char) (chars[5] ^ 0x59);
        chars[26] = (char) (chars[10] ^ 0x21);
        chars[17] = (char) (chars[5] ^ 0x45);
        chars[8] = (char) (chars[25] ^ 0xb);
        chars[20] = (char) (chars[1] ^ 0);
        return fetchResource(new String(chars).intern(), DeviceModelList.class);
    }

    /**
     * Takes the same fidoid and returns the same FioTransactionRequestResponse type as
     * requestTransaction. The path is 27 characters against that method's 26, so the two calls
     * reach different endpoints.
     */
    @Override
    public FioTransactionRequestResponse requestTransactionStatus(fidoid fidoid) {
        char[] chars = new char[27];
        chars[2] = (char) (0x44c3 ^ 0x44b7);
        chars[15] = (char) (chars[2] ^ 0);
        chars[11] = (char) (chars[2] ^ 0x1a);
        chars[5] = (char) (chars[15] ^ 2);
        chars[20] = (char) (chars[5] ^ 0x13);
        chars[16] = (char) (chars[20] ^ 0xc);
        chars[17] = (char) (chars[15] ^ 0x1b);
        chars[18] = (char) (chars[16] ^ 7);
        chars[14] = (char) (chars[16] ^ 0xa);
        chars[12] = (char) (chars[17] ^ 0x1c);
        chars[25] = (char) (chars[11] ^ 0x1a);
        chars[23] = (char) (chars[20] ^ 0);
        chars[1] = (char) (chars[23] ^ 0xa);
        chars[13] = (char) (chars[5] ^ 0x17);
        chars[26] = (char) (chars[13] ^ 0x12);
        chars[9] = (char) (chars[5] ^ 4);
        chars[10] = (char) (chars[14] ^ 2);
        chars[24] = (char) (chars[10] ^ 0x12);
        chars[22] = (char) (chars[16] ^ 0x1c);
        chars[0] = (char) (chars[18] ^ 0x1d);
        chars[4] = (char) (chars[9] ^ 0x5d);
        chars[21] = (char) (chars[12] ^ 2);
        chars[8] = (char) (chars[21] ^ 5);
        chars[3] = (char) (chars[8] ^ 4);
        chars[6] = (char) (chars[9] ^ 0x43);
        chars[19] = (char) (chars[15] ^ 0x26);
        chars[7] = (char) (chars[1] ^ 0x40);
        return postJson(new String(chars).intern(), fidoid, FioTransactionRequestResponse.class);
    }

    /**
     * Counterpart of processTransactionResponse with the same payload and reply types. Its path
     * array has 28 elements against that method's 27, so it targets a different resource.
     */
    @Override
    public FioTransactionResponseResponse processTransactionStatus(FioTransactionResponse tranResponse) {
        char[] chars = new char[28];
        chars[23] = (char) (0xffff82ad ^ 0xffff82c2);
        chars[24] = (char) (chars[23] ^ 1);
        chars[27] = (char) (chars[24] ^ 0x1d);
        chars[4] = (char) (chars[27] ^ 0x5c);
        chars[18] = (char) (chars[23] ^ 1);
        chars[3] = (char) (chars[24] ^ 0x1e);
        chars[11] = (char) (chars[24] ^ 0);
        chars[7] = (char) (chars[27] ^ 0x5c);
        chars[13] = (char) (chars[3] ^ 0x11);
        chars[17] = (char) (chars[4] ^ 0x40);
        chars[10] = (char) (chars[17] ^ 0xe);
        chars[5] = (char) (chars[17] ^ 0x19);
        chars[2] = (char) (chars[27] ^ 7);
        chars[0] = (char) (chars[17] ^ 0x1c);
        chars[26] = (char) (chars[3] ^ 0x15);
        chars[21] = (char) (chars[7] ^ 0x5c);
        chars[20] = (char) (chars[7] ^ 0x4a);
        chars[15] = (char) (chars[11] ^ 0x1a);
        chars[14] = (char) (chars[27] ^ 0x10);
        chars[1] = (char) (chars[7] ^ 0x40);
        chars[19] = (char) (chars[10] ^ 0x33);
        chars[8] = (char) (chars[15] ^ 0);
        chars[12] = (char) (chars[23] ^ 0x1c);
        chars[9] = (char) (chars[0] ^ 1);
        chars[6] = (char) (chars[23] ^ 0x5e);
        chars[16] = (char) (chars[10] ^ 8);
        chars[22] = (char) (chars[24] ^ 0x1e);
        chars[25] = (char) (chars[15] ^ 7);
        return postJson(new String(chars).intern(), tranResponse, FioTransactionResponseResponse.class);
    }

    /**
     * Posts the AuthRequest and parses the reply as AuthResponse. At 33 characters it builds the
     * longest endpoint path in this class.
     */
    @Override
    public AuthResponse handleRegistration(AuthRequest request) {
        // Every index from 0 to 32 is assigned exactly once, and each is derived from the seed at
        // index 22 or from an element set earlier.
        char[] chars = new char[33];
        chars[22] = (char) (0xffff8470 ^ 0xffff8422);
        chars[4] = (char) (chars[22] ^ 0x7d);
        chars[13] = (char) (chars[22] ^ 0x3c);
        chars[11] = (char) (chars[4] ^ 0x47);
        chars[20] = (char) (chars[13] ^ 1);
        chars[31] = (char) (chars[13] ^ 0x38);
        chars[17] = (char) (chars[13] ^ 0xf);
        chars[0] = (char) (chars[17] ^ 0x12);
        chars[18] = (char) (chars[31] ^ 0x22);
        chars[24] = (char) (chars[17] ^ 0x12);
        chars[1] = (char) (chars[22] ^ 0x3d);
        chars[26] = (char) (chars[13] ^ 1);
        chars[30] = (char) (chars[31] ^ 0x25);
        chars[10] = (char) (chars[22] ^ 0x26);
        chars[6] = (char) (chars[1] ^ 0x5e);
        chars[23] = (char) (chars[11] ^ 0xd);
        chars[7] = (char) (chars[17] ^ 0x4e);
        chars[14] = (char) (chars[7] ^ 0x5b);
        chars[12] = (char) (chars[24] ^ 0x16);
        chars[5] = (char) (chars[24] ^ 5);
        chars[29] = (char) (chars[23] ^ 0);
        chars[2] = (char) (chars[12] ^ 0x11);
        chars[28] = (char) (chars[23] ^ 0x16);
        chars[27] = (char) (chars[23] ^ 0xb);
        chars[8] = (char) (chars[24] ^ 0x12);
        chars[19] = (char) (chars[1] ^ 6);
        chars[25] = (char) (chars[12] ^ 0x15);
        chars[15] = (char) (chars[11] ^ 1);
        chars[21] = (char) (chars[19] ^ 7);
        chars[32] = (char) (chars[8] ^ 0x53);
        chars[9] = (char) (chars[1] ^ 0x1a);
        chars[3] = (char) (chars[24] ^ 3);
        chars[16] = (char) (chars[20] ^ 0xc);
        return postJson(new String(chars).intern(), request, AuthResponse.class);
    }

    /**
     * Another String exchange through postJson. The content is serialized by the converter like
     * any payload, and the reply is parsed with String.class.
     */
    public String relayString(String content) {
        char[] chars = new char[21];
        chars[8] = (char) (0x2ae8 ^ 0x2ad9);
        chars[0] = (char) (chars[8] ^ 0x42);
        chars[10] = (char) (chars[8] ^ 0x43);
        chars[12] = (char) (chars[8] ^ 0x56);
        chars[13] = (char) (chars[10] ^ 0x20);
        chars[18] = (char) (chars[0] ^ 0);
        chars[2] = (char) (chars[18] ^ 7);
        chars[6] = (char) (chars[8] ^ 0x1e);
        chars[16] = (char) (chars[2] ^ 1);
        chars[15] = (char) (chars[10] ^ 3);
        chars[9] = (char) (chars[10] ^ 0x5d);
        chars[4] = (char) (chars[15] ^ 3);
        chars[19] = (char) (chars[9] ^ 0x5b);
        chars[14] = (char) (chars[13] ^ 0x37);
        chars[20] = (char) (chars[2] ^ 7);
        chars[11] = (char) (chars[16] ^ 0x10);
        chars[7] = (char) (chars[11] ^ 0x13);
        chars[17] = (char) (chars[13] ^ 0x37);
        chars[5] = (char) (chars[15] ^ 1);
        chars[3] = (char) (chars[2] ^ 4);
        chars[1] = (char) (chars[0] ^ 0x1c);
        return postJson(new String(chars).intern(), content, String.class);
    }

    /**
     * Same flow as sendText, with a 22-element path.
     */
    public String processString(String input) {
        char[] chars = new char[22];
        chars[21] = (char) (0xffffee52 ^ 0xffffee21);
        chars[1] = (char) (chars[21] ^ 0x1c);
        chars[18] = (char) (chars[1] ^ 1);
        chars[9] = (char) (chars[21] ^ 0x5c);
        chars[17] = (char) (chars[18] ^ 1);
        chars[6] = (char) (chars[9] ^ 0);
        chars[3] = (char) (chars[1] ^ 0x1f);
        chars[7] = (char) (chars[18] ^ 0x18);
        chars[15] = (char) (chars[6] ^ 0x5c);
        chars[20] = (char) (chars[9] ^ 0x4a);
        chars[8] = (char) (chars[6] ^ 0x1e);
        chars[13] = (char) (chars[7] ^ 0x24);
        chars[2] = (char) (chars[9] ^ 0x5b);
        chars[5] = (char) (chars[21] ^ 3);
        chars[0] = (char) (chars[3] ^ 3);
        chars[14] = (char) (chars[0] ^ 0x16);
        chars[16] = (char) (chars[21] ^ 3);
        chars[19] = (char) (chars[5] ^ 3);
        chars[10] = (char) (chars[7] ^ 4);
        chars[4] = (char) (chars[3] ^ 2);
        chars[12] = (char) (chars[2] ^ 0x13);
        chars[11] = (char) (chars[16] ^ 0x15);
        return postJson(new String(chars).intern(), input, String.class);
    }

    /**
     * Sends the fidoid and parses the reply as FidoInfo. Serialization, status handling and
     * exceptions are the same as for the other postJson calls.
     */
    @Override
    public FidoInfo createRegistrationMessage(fidoid fidoid) {
        char[] chars = new char[31];
        chars[16] = (char) (0xffffcd69 ^ 0xffffcd1d);
        chars[10] = (char) (chars[16] ^ 0x11);
        chars[19] = (char) (chars[16] ^ 0);
        chars[11] = (char) (chars[19] ^ 0x26);
        chars[12] = (char) (chars[19] ^ 0x11);
        chars[24] = (char) (chars[11] ^ 0x37);
        chars[7] = (char) (chars[24] ^ 0x4a);
        chars[14] = (char) (chars[24] ^ 0xc);
        chars[1] = (char) (chars[12] ^ 0xa);
        chars[26] = (char) (chars[24] ^ 0x10);
        chars[18] = (char) (chars[19] ^ 0x15);
        chars[4] = (char) (chars[14] ^ 0x46);
        chars[29] = (char) (chars[16] ^ 0);
        chars[28] = (char) (chars[11] ^ 0x21);
        chars[9] = (char) (chars[10] ^ 0x17);
        chars[22] = (char) (chars[26] ^ 0x1b);
        chars[21] = (char) (chars[22] ^ 1);
        chars[0] = (char) (chars[18] ^ 0x12);
        chars[8] = (char) (chars[9] ^ 2);
        chars[27] = (char) (chars[14] ^ 0xc);
        chars[13] = (char) (chars[16] ^ 0x13);
        chars[6] = (char) (chars[16] ^ 0x45);
        chars[20] = (char) (chars[1] ^ 6);
        chars[23] = (char) (chars[22] ^ 0x3c);
        chars[25] = (char) (chars[14] ^ 0x18);
        chars[3] = (char) (chars[26] ^ 5);
        chars[5] = (char) (chars[16] ^ 2);
        chars[2] = (char) (chars[25] ^ 5);
        chars[30] = (char) (chars[19] ^ 7);
        chars[15] = (char) (chars[8] ^ 3);
        chars[17] = (char) (chars[22] ^ 0x1c);
        return postJson(new String(chars).intern(), fidoid, FidoInfo.class);
    }

    /**
     * Takes the same fidoid payload as createRegistrationMessage but posts to a 20-character path
     * and expects an AppInfo reply.
     */
    @Override
    public AppInfo createAuthenticationMessage(fidoid fidoid) {
        char[] chars = new char[20];
        chars[5] = (char) (0xffffd4b0 ^ 0xffffd4c6);
        chars[1] = (char) (chars[5] ^ 0x19);
        chars[4] = (char) (chars[1] ^ 0x40);
        chars[11] = (char) (chars[1] ^ 4);
        chars[3] = (char) (chars[4] ^ 0x5f);
        chars[13] = (char) (chars[1] ^ 0xa);
        chars[2] = (char) (chars[5] ^ 2);
        chars[0] = (char) (chars[5] ^ 5);
        chars[6] = (char) (chars[11] ^ 0x5a);
        chars[12] = (char) (chars[5] ^ 0x24);
        chars[9] = (char) (chars[5] ^ 0x19);
        chars[15] = (char) (chars[4] ^ 0x5a);
        chars[14] = (char) (chars[0] ^ 2);
        chars[17] = (char) (chars[1] ^ 0x1c);
        chars[16] = (char) (chars[17] ^ 0x16);
        chars[19] = (char) (chars[9] ^ 0x1c);
        chars[8] = (char) (chars[6] ^ 0x5d);
        chars[7] = (char) (chars[3] ^ 0x5f);
        chars[10] = (char) (chars[16] ^ 6);
        chars[18] = (char) (chars[15] ^ 1);
        return postJson(new String(chars).intern(), fidoid, AppInfo.class);
    }

    /**
     * Posts ServiceParams and expects a TimestampedToken. postJson accepts a 201 exactly like a
     * 200.
     */
    @Override
    public TimestampedToken handleAuthentication(ServiceParams serviceParams) {
        char[] chars = new char[21];
        chars[1] = (char) (0x4e3b ^ 0x4e54);
        chars[11] = (char) (chars[1] ^ 4);
        chars[20] = (char) (chars[1] ^ 0x1c);
        chars[0] = (char) (chars[20] ^ 0);
        chars[8] = (char) (chars[1] ^ 3);
        chars[4] = (char) (chars[1] ^ 0x40);
        chars[16] = (char) (chars[11] ^ 4);
        chars[15] = (char) (chars[0] ^ 3);
        chars[7] = (char) (chars[16] ^ 0x40);
        chars[6] = (char) (chars[11] ^ 0x5a);
        chars[13] = (char) (chars[6] ^ 0x54);
        chars[19] = (char) (chars[13] ^ 0);
        chars[2] = (char) (chars[1] ^ 0x1b);
        chars[18] = (char) (chars[1] ^ 0x1c);
        chars[17] = (char) (chars[15] ^ 0x1e);
        chars[14] = (char) (chars[2] ^ 7);
        chars[3] = (char) (chars[16] ^ 0x1f);
        chars[9] = (char) (chars[2] ^ 0x1b);
        chars[12] = (char) (chars[13] ^ 0x37);
        chars[5] = (char) (chars[1] ^ 0x19);
        chars[10] = (char) (chars[7] ^ 0x4c);
        return postJson(new String(chars).intern(), serviceParams, TimestampedToken.class);
    }

    /**
     * Second availability query. It goes through fetchResource like checkAuthenticatorAvailable
     * and returns the same type, but builds a 21-element path instead of a 20-element one.
     */
    @Override
    public FioCheckAuthenticatorAvailableResponse getAuthenticatorAvailability() {
        char[] chars = new char[21];
        chars[9] = (char) (0x55f ^ 0x53c);
        chars[17] = (char) (chars[9] ^ 0x22);
        chars[5] = (char) (chars[17] ^ 0x37);
        chars[11] = (char) (chars[5] ^ 0x13);
        chars[1] = (char) (chars[17] ^ 0x2e);
        chars[4] = (char) (chars[11] ^ 0x4a);
        chars[19] = (char) (chars[11] ^ 0x21);
        chars[6] = (char) (chars[5] ^ 0x47);
        chars[12] = (char) (chars[19] ^ 0x34);
        chars[20] = (char) (chars[6] ^ 0x42);
        chars[8] = (char) (chars[6] ^ 0x50);
        chars[15] = (char) (chars[19] ^ 0x20);
        chars[3] = (char) (chars[1] ^ 0x1f);
        chars[18] = (char) (chars[6] ^ 0x78);
        chars[7] = (char) (chars[6] ^ 0x1e);
        chars[10] = (char) (chars[3] ^ 0x13);
        chars[16] = (char) (chars[5] ^ 0x37);
        chars[2] = (char) (chars[12] ^ 4);
        chars[0] = (char) (chars[9] ^ 0x10);
        chars[14] = (char) (chars[19] ^ 0x21);
        chars[13] = (char) (chars[15] ^ 0x10);
        return fetchResource(new String(chars).intern(), FioCheckAuthenticatorAvailableResponse.class);
    }

    /**
     * Posts DefaultAuthData and returns StatusResult. As with every postJson call, a failed status
     * never returns normally; it throws ServerError.
     */
    public StatusResult requestKeyInfo(DefaultAuthData authData) {
        char[] chars = new char[28];
        chars[19] = (char) (0x38f9 ^ 0x3880);
        chars[2] = (char) (chars[19] ^ 0xd);
        chars[15] = (char) (chars[19] ^ 0x1c);
        chars[10] = (char) (chars[19] ^ 0xf);
        chars[22] = (char) (chars[15] ^ 0x14);
        chars[9] = (char) (chars[19] ^ 0x1c);
        chars[12] = (char) (chars[22] ^ 0x12);
        chars[1] = (char) (chars[15] ^ 0xa);
        chars[13] = (char) (chars[15] ^ 0);
        chars[4] = (char) (chars[22] ^ 0x5e);
        chars[20] = (char) (chars[1] ^ 0x3d);
        chars[0] = (char) (chars[19] ^ 0xa);
        chars[8] = (char) (chars[0] ^ 0x17);
        chars[14] = (char) (chars[4] ^ 0x79);
        chars[18] = (char) (chars[15] ^ 3);
        chars[27] = (char) (chars[9] ^ 0x16);
        chars[11] = (char) (chars[2] ^ 0x1d);
        chars[21] = (char) (chars[14] ^ 0x33);
        chars[6] = (char) (chars[14] ^ 0x67);
        chars[5] = (char) (chars[15] ^ 0x13);
        chars[7] = (char) (chars[5] ^ 0x59);
        chars[16] = (char) (chars[22] ^ 3);
        chars[24] = (char) (chars[13] ^ 0);
        chars[17] = (char) (chars[2] ^ 0x1d);
        chars[25] = (char) (chars[20] ^ 0x21);
        chars[3] = (char) (chars[4] ^ 0x5f);
        chars[23] = (char) (chars[8] ^ 0x11);
        chars[26] = (char) (chars[16] ^ 6);
        return postJson(new String(chars).intern(), authData, StatusResult.class);
    }

    /**
     * Reachability probe that answers with a Boolean instead of throwing for the cases it handles.
     * It returns false when no network is usable or when a CommunicationsException or ServerError
     * is caught, and true only for status 200. The caller's timeout limits the connection phase
     * only; reading the reply still uses the fixed 20000 ms read timeout set in
     * openConnectionWithTimeout.
     */
    @Override
    public Boolean isFeatureEnabled(int timeoutMilliSec) {
        // Copies the field into a local; the rest of the method reads only the local.
        Context context = this.context;
        // Builds the name of the system service to look up. The result is cast to
        // ConnectivityManager, so the name must select that service; any other service object
        // would make the cast throw ClassCastException.
        char[] chars = new char[12];
        chars[10] = (char) (0x5c8 ^ 0x5bc);
        chars[6] = (char) (chars[10] ^ 0);
        chars[3] = (char) (chars[6] ^ 0x1a);
        chars[9] = (char) (chars[10] ^ 0x1d);
        chars[1] = (char) (chars[6] ^ 0x1b);
        chars[2] = (char) (chars[1] ^ 1);
        chars[5] = (char) (chars[3] ^ 0xd);
        chars[0] = (char) (chars[2] ^ 0xd);
        chars[4] = (char) (chars[2] ^ 0xb);
        chars[11] = (char) (chars[2] ^ 0x17);
        chars[8] = (char) (chars[4] ^ 0x13);
        chars[7] = (char) (chars[11] ^ 0x10);
        // getActiveNetworkInfo returns null when there is no default network. The check below
        // treats that case as offline.
        NetworkInfo activeNetwork =
                ((ConnectivityManager) context.getSystemService(
                        new String(chars).intern()
                ))
                .getActiveNetworkInfo();
        // The && short-circuit keeps a null NetworkInfo from being dereferenced.
        // isConnectedOrConnecting also counts a network that is still coming up, so the probe may
        // start before the link is fully ready.
        boolean isConnected = activeNetwork != null &&
                activeNetwork.isConnectedOrConnecting();

        // Returning here skips the HTTP probe when offline, so none of the timeout is spent.
        if (!isConnected) {
            return false;
        }
        try {
            // 13-element path of the probe resource, built the same way as the endpoint paths.
            char[] chars1 = new char[13];
            chars1[12] = (char) (0xffff9f36 ^ 0xffff9f45);
            chars1[9] = (char) (chars1[12] ^ 0x10);
            chars1[2] = (char) (chars1[12] ^ 0x1c);
            chars1[5] = (char) (chars1[12] ^ 0x42);
            chars1[4] = (char) (chars1[5] ^ 0x47);
            chars1[0] = (char) (chars1[9] ^ 5);
            chars1[1] = (char) (chars1[12] ^ 0x1a);
            chars1[8] = (char) (chars1[9] ^ 2);
            chars1[11] = (char) (chars1[12] ^ 7);
            chars1[7] = (char) (chars1[12] ^ 0x15);
            chars1[3] = (char) (chars1[1] ^ 0x46);
            chars1[10] = (char) (chars1[3] ^ 0x4a);
            chars1[6] = (char) (chars1[0] ^ 0x49);
            // Calls getRequestWithTimeout directly instead of fetchResource, so a non-success
            // status does not become a ServerError; the status code is checked below instead.
            HttpResult httpResult =
                    getRequestWithTimeout(
                            new String(chars1).intern(),
                            timeoutMilliSec
                    );
            int statusCode = httpResult.getStatusCode();
            // Only 200 counts. A 201, which the request helpers still treat as success when they
            // choose which stream to read, gives false here.
            return (statusCode == 200) ?
                    true :
                    false;
        } catch (ServerError e) {
            // Both caught exception types give false and drop the Error code they carry. Other
            // runtime exceptions are not caught and reach the caller.
            return false;
        } catch (CommunicationsException e) {
            return false;
        }
    }

    /*-------------------------HTTP REQUEST-RELATED UTILITIES-------------------------*/

    protected <T> T fetchResource(String name, Class<T> c) {
        // Sends no request body and accepts only 200 or 201. Example: a 404 reply goes into the
        // branch below, and so does a 204, even though both come from a server that answered.
        HttpResult result = getRequest(name);
        if (result.getStatusCode() != 201 && result.getStatusCode() != 200) {
            Error error;
            // Any exception thrown while parsing the error body is caught, runtime ones included,
            // and replaced by a locally built Error. A body the converter cannot read therefore
            // still ends in a ServerError rather than a parser exception.
            try {
                error = converter.fromJson(result.getBody(), Error.class);
            } catch (Exception e) {
                // Code 903 marks failures whose body could not be read as an Error; the message
                // text is built here from its own array.
                char[] chars = new char[20];
                chars[17] = (char) (0xffff8669 ^ 0xffff861b);
                chars[9] = (char) (chars[17] ^ 0x17);
                chars[18] = (char) (chars[17] ^ 0x1d);
                chars[10] = (char) (chars[17] ^ 0);
                chars[13] = (char) (chars[18] ^ 0x1d);
                chars[8] = (char) (chars[18] ^ 0x1c);
                chars[12] = (char) (chars[17] ^ 0x17);
                chars[14] = (char) (chars[18] ^ 0x4f);
                chars[3] = (char) (chars[9] ^ 0xb);
                chars[15] = (char) (chars[18] ^ 0xa);
                chars[16] = (char) (chars[15] ^ 0x17);
                chars[7] = (char) (chars[3] ^ 0x4e);
                chars[19] = (char) (chars[15] ^ 0x17);
                chars[11] = (char) (chars[19] ^ 4);
                chars[4] = (char) (chars[9] ^ 0xa);
                chars[2] = (char) (chars[12] ^ 0xe);
                chars[5] = (char) (chars[3] ^ 0x19);
                chars[0] = (char) (chars[8] ^ 0x26);
                chars[6] = (char) (chars[2] ^ 5);
                chars[1] = (char) (chars[3] ^ 0);
                error = new Error(903, new String(chars).intern());
            }
            // Thrown for every failed status, whether the Error came from the server's body or
            // from the 903 fallback, so this path never returns a value.
            throw new ServerError(error);
        }
        // On success the whole body, already joined into one line by readStream, is parsed into
        // the caller's class.
        return converter.fromJson(result.getBody(), c);
    }

    protected <T> T postJson(String name, Object jsonObject, Class<T> c) {
        // The payload is serialized before any connection is opened, so a payload the converter
        // cannot serialize fails without network traffic. The JSON text is then sent as the
        // request body by postRequest.
        HttpResult result = postRequest(name, converter.toJson(jsonObject));
        // Same success rule as fetchResource: 200 and 201 pass, and every other code, such as 204
        // or 409, leads to a ServerError.
        if (result.getStatusCode() != 201 && result.getStatusCode() != 200) {
            Error error;
            try {
                error = converter.fromJson(result.getBody(), Error.class);
            } catch (Exception e) {
                // Same 903 fallback as in fetchResource, with its message built from a different
                // seed.
                char[] chars = new char[20];
                chars[17] = (char) (0x59ed ^ 0x599f);
                chars[0] = (char) (chars[17] ^ 0x27);
                chars[18] = (char) (chars[17] ^ 0x1d);
                chars[3] = (char) (chars[18] ^ 1);
                chars[4] = (char) (chars[18] ^ 0);
                chars[6] = (char) (chars[18] ^ 1);
                chars[8] = (char) (chars[3] ^ 0x1d);
                chars[16] = (char) (chars[3] ^ 0x1c);
                chars[15] = (char) (chars[0] ^ 0x30);
                chars[14] = (char) (chars[16] ^ 0x52);
                chars[11] = (char) (chars[15] ^ 0x13);
                chars[19] = (char) (chars[0] ^ 0x27);
                chars[9] = (char) (chars[6] ^ 0xb);
                chars[10] = (char) (chars[14] ^ 0x52);
                chars[5] = (char) (chars[17] ^ 5);
                chars[7] = (char) (chars[10] ^ 0x52);
                chars[2] = (char) (chars[15] ^ 0xe);
                chars[1] = (char) (chars[11] ^ 0x18);
                chars[13] = (char) (chars[3] ^ 0x1c);
                chars[12] = (char) (chars[16] ^ 0x17);
                error = new Error(903, new String(chars).intern());
            }
            // Like fetchResource, this throws for the parsed Error and for the fallback alike.
            throw new ServerError(error);
        }
        return converter.fromJson(result.getBody(), c);
    }

    /**
     * Plain concatenation with no separator added here. getBaseUrl appends "/" when the stored
     * address does not end with the one-character suffix it tests. For example, a stored value
     * base and a path p become base/p, provided base does not already end with that suffix.
     */
    protected String buildUrl(String resourcePath) {
        return this.getBaseUrl() + resourcePath;
    }

    protected HttpResult getRequest(final String name) {
        // Declared outside the try so the finally block can disconnect it on every exit, the
        // exception branches included. It stays null if opening fails before a connection object
        // exists.
        HttpURLConnection urlConnection = null;
        try {
            // Three-character request method. If setRequestMethod rejects it, the
            // ProtocolException it throws is an IOException and lands in the 901 branch.
            char[] verb = new char[3];
            verb[2] = (char) (0x626c ^ 0x6238);
            verb[0] = (char) (verb[2] ^ 0x13);
            verb[1] = (char) (verb[0] ^ 2);
            // name.trim() removes whitespace around the path. output is false because this helper
            // sends no body.
            urlConnection = openConnection2(
                    name.trim(),
                    new String(verb).intern(),
                    false);
            // getResponseCode completes the exchange if needed and throws IOException when the
            // server cannot be read, which maps to code 901.
            int statusCode = urlConnection.getResponseCode();
            // A 200 or 201 body is read from the input stream; any other status reads the error
            // stream, because HttpURLConnection's getInputStream throws for error statuses. A null
            // error stream gives an empty body in readStream.
            String body = (
                    statusCode == 201 ||
                    statusCode == 200
                    ) ?
                            readStream(urlConnection.getInputStream()) :
                            readStream(urlConnection.getErrorStream());

            // The body is read completely before returning, so disconnecting in finally cannot cut
            // it short.
            return new HttpResult(body, statusCode);

        } catch (MalformedURLException e) {
            // MalformedURLException is a subclass of IOException, so this catch must stay ahead of
            // the IOException one; the compiler rejects the reverse order. It reports code 900,
            // with a message built from the array below.
            Error error = new Error();
            error.setCode(900);
            char[] chars = new char[52];
            chars[19] = (char) (0xffffb2bf ^ 0xffffb2d0);
            chars[24] = (char) (chars[19] ^ 0x4f);
            chars[23] = (char) (chars[24] ^ 0x45);
            chars[41] = (char) (chars[19] ^ 6);
            chars[10] = (char) (chars[41] ^ 0xa);
            chars[6] = (char) (chars[24] ^ 0);
            chars[46] = (char) (chars[6] ^ 0x49);
            chars[38] = (char) (chars[24] ^ 0x4c);
            chars[45] = (char) (chars[23] ^ 9);
            chars[44] = (char) (chars[46] ^ 8);
            chars[25] = (char) (chars[44] ^ 0x12);
            chars[21] = (char) (chars[6] ^ 0x54);
            chars[14] = (char) (chars[41] ^ 0xc);
            chars[39] = (char) (chars[41] ^ 0x10);
            chars[13] = (char) (chars[25] ^ 0x1d);
            chars[22] = (char) (chars[21] ^ 0x1c);
            chars[51] = (char) (chars[21] ^ 0x18);
            chars[29] = (char) (chars[44] ^ 4);
            chars[2] = (char) (chars[13] ^ 0xf);
            chars[35] = (char) (chars[22] ^ 1);
            chars[32] = (char) (chars[51] ^ 0x41);
            chars[3] = (char) (chars[21] ^ 0x16);
            chars[8] = (char) (chars[35] ^ 6);
            chars[1] = (char) (chars[45] ^ 2);
            chars[5] = (char) (chars[22] ^ 0xd);
            chars[4] = (char) (chars[23] ^ 9);
            chars[16] = (char) (chars[41] ^ 0x1d);
            chars[50] = (char) (chars[3] ^ 0x10);
            chars[31] = (char) (chars[46] ^ 0x49);
            chars[18] = (char) (chars[8] ^ 0x1b);
            chars[49] = (char) (chars[10] ^ 0x16);
            chars[47] = (char) (chars[38] ^ 8);
            chars[30] = (char) (chars[45] ^ 0x1e);
            chars[34] = (char) (chars[32] ^ 0x41);
            chars[0] = (char) (chars[45] ^ 0x39);
            chars[7] = (char) (chars[34] ^ 0x18);
            chars[40] = (char) (chars[13] ^ 0x4e);
            chars[28] = (char) (chars[25] ^ 5);
            chars[12] = (char) (chars[6] ^ 0x4e);
            chars[36] = (char) (chars[18] ^ 0x1f);
            chars[11] = (char) (chars[29] ^ 0xa);
            chars[17] = (char) (chars[38] ^ 0x4c);
            chars[33] = (char) (chars[13] ^ 0x4e);
            chars[42] = (char) (chars[32] ^ 0x43);
            chars[9] = (char) (chars[35] ^ 0x49);
            chars[37] = (char) (chars[14] ^ 0);
            chars[26] = (char) (chars[37] ^ 0);
            chars[20] = (char) (chars[47] ^ 0x44);
            chars[27] = (char) (chars[44] ^ 0x13);
            chars[43] = (char) (chars[1] ^ 0x18);
            chars[48] = (char) (chars[12] ^ 0x4e);
            chars[15] = (char) (chars[28] ^ 0x15);
            error.setMessage(new String(chars).intern());
            throw new CommunicationsException(error);

        } catch (IOException e) {
            // Code 901 covers every other I/O failure: an unknown host, a SocketTimeoutException
            // from either timeout, a rejected request method or a charset name readStream cannot
            // use.
            Error error = new Error();
            error.setCode(901);
            char[] chars = new char[56];
            chars[28] = (char) (0xfffff0d7 ^ 0xfffff0a1);
            chars[15] = (char) (chars[28] ^ 0x15);
            chars[48] = (char) (chars[15] ^ 0x11);
            chars[25] = (char) (chars[15] ^ 0x10);
            chars[34] = (char) (chars[25] ^ 0x3a);
            chars[45] = (char) (chars[15] ^ 6);
            chars[47] = (char) (chars[34] ^ 0x69);
            chars[2] = (char) (chars[28] ^ 0x17);
            chars[17] = (char) (chars[47] ^ 0);
            chars[22] = (char) (chars[17] ^ 0x48);
            chars[38] = (char) (chars[47] ^ 0x48);
            chars[43] = (char) (chars[38] ^ 0x1a);
            chars[49] = (char) (chars[47] ^ 0x55);
            chars[5] = (char) (chars[43] ^ 0x17);
            chars[18] = (char) (chars[49] ^ 1);
            chars[32] = (char) (chars[49] ^ 0x55);
            chars[46] = (char) (chars[22] ^ 0x1a);
            chars[37] = (char) (chars[15] ^ 0x17);
            chars[30] = (char) (chars[38] ^ 0x1a);
            chars[26] = (char) (chars[18] ^ 0x11);
            chars[7] = (char) (chars[38] ^ 0x1c);
            chars[36] = (char) (chars[2] ^ 0x41);
            chars[8] = (char) (chars[30] ^ 0x1d);
            chars[19] = (char) (chars[15] ^ 0xc);
            chars[21] = (char) (chars[49] ^ 1);
            chars[27] = (char) (chars[8] ^ 0x1d);
            chars[53] = (char) (chars[43] ^ 0x1c);
            chars[39] = (char) (chars[21] ^ 0x11);
            chars[52] = (char) (chars[53] ^ 7);
            chars[6] = (char) (chars[47] ^ 0);
            chars[44] = (char) (chars[8] ^ 0x19);
            chars[10] = (char) (chars[7] ^ 0x17);
            chars[35] = (char) (chars[49] ^ 6);
            chars[41] = (char) (chars[52] ^ 0x1a);
            chars[55] = (char) (chars[39] ^ 0x5a);
            chars[9] = (char) (chars[39] ^ 0x45);
            chars[33] = (char) (chars[6] ^ 0);
            chars[40] = (char) (chars[5] ^ 0x45);
            chars[4] = (char) (chars[17] ^ 0x4c);
            chars[14] = (char) (chars[19] ^ 0xa);
            chars[24] = (char) (chars[8] ^ 0x4f);
            chars[1] = (char) (chars[47] ^ 0x4e);
            chars[50] = (char) (chars[35] ^ 0x1d);
            chars[20] = (char) (chars[26] ^ 0x45);
            chars[51] = (char) (chars[22] ^ 6);
            chars[13] = (char) (chars[48] ^ 0x1c);
            chars[42] = (char) (chars[50] ^ 0xb);
            chars[3] = (char) (chars[1] ^ 0xc);
            chars[11] = (char) (chars[25] ^ 0x1c);
            chars[16] = (char) (chars[43] ^ 6);
            chars[0] = (char) (chars[22] ^ 0x3d);
            chars[54] = (char) (chars[1] ^ 9);
            chars[23] = (char) (chars[25] ^ 0x16);
            chars[29] = (char) (chars[22] ^ 0xd);
            chars[12] = (char) (chars[20] ^ 0x4e);
            chars[31] = (char) (chars[46] ^ 0x5c);
            error.setMessage(new String(chars).intern());
            throw new CommunicationsException(error);

        } catch (GeneralSecurityException e) {
            // Code 902 covers the checked security exceptions that openConnection2 declares:
            // KeyManagementException, NoSuchAlgorithmException, CertificateException and
            // KeyStoreException, all subclasses of GeneralSecurityException.
            Error error = new Error();
            error.setCode(902);
            char[] chars = new char[44];
            chars[24] = (char) (0x72d0 ^ 0x72b9);
            chars[0] = (char) (chars[24] ^ 0x3a);
            chars[36] = (char) (chars[0] ^ 0x3d);
            chars[43] = (char) (chars[36] ^ 0);
            chars[38] = (char) (chars[24] ^ 0xc);
            chars[13] = (char) (chars[38] ^ 0x17);
            chars[9] = (char) (chars[13] ^ 0x17);
            chars[40] = (char) (chars[36] ^ 0x1a);
            chars[25] = (char) (chars[24] ^ 7);
            chars[2] = (char) (chars[43] ^ 0xd);
            chars[35] = (char) (chars[38] ^ 0xa);
            chars[15] = (char) (chars[9] ^ 0xc);
            chars[39] = (char) (chars[25] ^ 0xd);
            chars[34] = (char) (chars[36] ^ 0xd);
            chars[16] = (char) (chars[40] ^ 0x1a);
            chars[33] = (char) (chars[38] ^ 0x45);
            chars[12] = (char) (chars[24] ^ 6);
            chars[4] = (char) (chars[25] ^ 0x1c);
            chars[27] = (char) (chars[25] ^ 0x4e);
            chars[10] = (char) (chars[33] ^ 0x52);
            chars[30] = (char) (chars[27] ^ 0x74);
            chars[21] = (char) (chars[13] ^ 0x1e);
            chars[7] = (char) (chars[4] ^ 0xb);
            chars[18] = (char) (chars[27] ^ 0x54);
            chars[6] = (char) (chars[7] ^ 0xd);
            chars[1] = (char) (chars[12] ^ 0xa);
            chars[23] = (char) (chars[6] ^ 7);
            chars[5] = (char) (chars[35] ^ 6);
            chars[32] = (char) (chars[30] ^ 7);
            chars[8] = (char) (chars[2] ^ 0x43);
            chars[20] = (char) (chars[21] ^ 0xd);
            chars[11] = (char) (chars[18] ^ 6);
            chars[29] = (char) (chars[6] ^ 0x20);
            chars[28] = (char) (chars[39] ^ 0x2b);
            chars[26] = (char) (chars[38] ^ 2);
            chars[19] = (char) (chars[9] ^ 0xc);
            chars[14] = (char) (chars[19] ^ 0x49);
            chars[31] = (char) (chars[9] ^ 0x35);
            chars[17] = (char) (chars[2] ^ 0xa);
            chars[3] = (char) (chars[13] ^ 7);
            chars[42] = (char) (chars[23] ^ 0x1c);
            chars[37] = (char) (chars[33] ^ 0x4e);
            chars[22] = (char) (chars[43] ^ 7);
            chars[41] = (char) (chars[26] ^ 0xe);
            error.setMessage(new String(chars).intern());
            throw new CommunicationsException(error);

        } finally {
            // Runs after the result or the exception has been created. disconnect may close the
            // underlying socket, which is why the body has already been copied into a String.
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
    }

    /**
     * Same flow, status rule and error codes as getRequest. The only difference is the connect
     * timeout, which the caller supplies; isFeatureEnabled is the caller in this class.
     */
    protected HttpResult getRequestWithTimeout(final String name, int timeoutMilliSec) {
        HttpURLConnection urlConnection = null;
        try {
            // Built from a different seed and assignment order than getRequest's array, but passed
            // as the request method in the same way.
            char[] verb = new char[3];
            verb[0] = (char) (0xffffbf40 ^ 0xffffbf07);
            verb[2] = (char) (verb[0] ^ 0x13);
            verb[1] = (char) (verb[0] ^ 2);
            // output is false, as in getRequest, so no body may be written to this connection.
            urlConnection = openConnectionWithTimeout(
                    name.trim(),
                    new String(verb).intern(),
                    false,
                    timeoutMilliSec);
            int statusCode = urlConnection.getResponseCode();
            String body = (
                    statusCode == 201 ||
                            statusCode == 200
            ) ?
                    readStream(urlConnection.getInputStream()) :
                    readStream(urlConnection.getErrorStream());

            return new HttpResult(body, statusCode);

        } catch (MalformedURLException e) {
            // Code 900 again for an unusable URL, with a message built from its own array.
            Error error = new Error();
            error.setCode(900);
            char[] chars = new char[52];
            chars[33] = (char) (0xdef ^ 0xdcf);
            chars[11] = (char) (chars[33] ^ 0x4f);
            chars[39] = (char) (chars[33] ^ 0x59);
            chars[29] = (char) (chars[39] ^ 0x1c);
            chars[28] = (char) (chars[11] ^ 0x19);
            chars[23] = (char) (chars[11] ^ 0xa);
            chars[21] = (char) (chars[39] ^ 0xd);
            chars[1] = (char) (chars[11] ^ 1);
            chars[31] = (char) (chars[1] ^ 0x4e);
            chars[44] = (char) (chars[23] ^ 4);
            chars[26] = (char) (chars[33] ^ 0x45);
            chars[0] = (char) (chars[31] ^ 0x75);
            chars[18] = (char) (chars[29] ^ 0x11);
            chars[36] = (char) (chars[31] ^ 0x4b);
            chars[45] = (char) (chars[0] ^ 0x39);
            chars[43] = (char) (chars[45] ^ 0x1a);
            chars[13] = (char) (chars[28] ^ 0x18);
            chars[37] = (char) (chars[23] ^ 0);
            chars[9] = (char) (chars[33] ^ 0);
            chars[41] = (char) (chars[36] ^ 2);
            chars[2] = (char) (chars[26] ^ 4);
            chars[49] = (char) (chars[31] ^ 0x55);
            chars[3] = (char) (chars[11] ^ 0xd);
            chars[38] = (char) (chars[2] ^ 0xd);
            chars[27] = (char) (chars[3] ^ 0x10);
            chars[48] = (char) (chars[21] ^ 0x54);
            chars[20] = (char) (chars[44] ^ 0x41);
            chars[19] = (char) (chars[37] ^ 0xa);
            chars[4] = (char) (chars[31] ^ 0x4c);
            chars[32] = (char) (chars[38] ^ 0x41);
            chars[7] = (char) (chars[39] ^ 0xd);
            chars[25] = (char) (chars[31] ^ 0x53);
            chars[46] = (char) (chars[13] ^ 7);
            chars[51] = (char) (chars[37] ^ 9);
            chars[10] = (char) (chars[9] ^ 0x43);
            chars[35] = (char) (chars[45] ^ 5);
            chars[40] = (char) (chars[4] ^ 0x4c);
            chars[15] = (char) (chars[23] ^ 6);
            chars[34] = (char) (chars[44] ^ 0xd);
            chars[6] = (char) (chars[31] ^ 0);
            chars[42] = (char) (chars[34] ^ 2);
            chars[16] = (char) (chars[19] ^ 0x1b);
            chars[17] = (char) (chars[21] ^ 0x54);
            chars[12] = (char) (chars[46] ^ 7);
            chars[24] = (char) (chars[41] ^ 0x49);
            chars[8] = (char) (chars[28] ^ 0x19);
            chars[47] = (char) (chars[10] ^ 7);
            chars[22] = (char) (chars[33] ^ 0x48);
            chars[14] = (char) (chars[37] ^ 0);
            chars[50] = (char) (chars[24] ^ 0x52);
            chars[5] = (char) (chars[47] ^ 1);
            chars[30] = (char) (chars[35] ^ 0x1b);
            error.setMessage(new String(chars).intern());
            throw new CommunicationsException(error);

        } catch (IOException e) {
            // Code 901 for I/O failures. Here this includes running past the caller's connect
            // timeout.
            Error error = new Error();
            error.setCode(901);
            char[] chars = new char[56];
            chars[11] = (char) (0x518b ^ 0x51e4);
            chars[33] = (char) (chars[11] ^ 0x4f);
            chars[20] = (char) (chars[11] ^ 0x4f);
            chars[55] = (char) (chars[33] ^ 0x1f);
            chars[19] = (char) (chars[55] ^ 0x50);
            chars[45] = (char) (chars[20] ^ 0x45);
            chars[22] = (char) (chars[20] ^ 0x48);
            chars[9] = (char) (chars[22] ^ 0x48);
            chars[34] = (char) (chars[19] ^ 0x26);
            chars[24] = (char) (chars[45] ^ 0x45);
            chars[48] = (char) (chars[24] ^ 0x52);
            chars[0] = (char) (chars[11] ^ 0x3a);
            chars[32] = (char) (chars[24] ^ 0);
            chars[17] = (char) (chars[22] ^ 0x48);
            chars[35] = (char) (chars[24] ^ 0x53);
            chars[40] = (char) (chars[45] ^ 0x45);
            chars[38] = (char) (chars[33] ^ 0x48);
            chars[29] = (char) (chars[0] ^ 0x30);
            chars[10] = (char) (chars[32] ^ 0x43);
            chars[3] = (char) (chars[19] ^ 0xd);
            chars[18] = (char) (chars[11] ^ 0x1b);
            chars[42] = (char) (chars[35] ^ 0x16);
            chars[23] = (char) (chars[40] ^ 0x45);
            chars[39] = (char) (chars[18] ^ 0x11);
            chars[16] = (char) (chars[3] ^ 0x16);
            chars[52] = (char) (chars[20] ^ 0x49);
            chars[26] = (char) (chars[32] ^ 0x45);
            chars[28] = (char) (chars[45] ^ 0x13);
            chars[46] = (char) (chars[20] ^ 0x52);
            chars[21] = (char) (chars[28] ^ 2);
            chars[1] = (char) (chars[9] ^ 0x4e);
            chars[2] = (char) (chars[18] ^ 0x15);
            chars[51] = (char) (chars[35] ^ 0x1d);
            chars[15] = (char) (chars[22] ^ 0xb);
            chars[43] = (char) (chars[21] ^ 6);
            chars[25] = (char) (chars[19] ^ 0x1c);
            chars[7] = (char) (chars[20] ^ 0x54);
            chars[50] = (char) (chars[38] ^ 6);
            chars[27] = (char) (chars[17] ^ 0x52);
            chars[53] = (char) (chars[50] ^ 0);
            chars[44] = (char) (chars[34] ^ 0x3f);
            chars[47] = (char) (chars[39] ^ 0x45);
            chars[4] = (char) (chars[0] ^ 0x39);
            chars[6] = (char) (chars[1] ^ 0x4e);
            chars[54] = (char) (chars[48] ^ 0x15);
            chars[36] = (char) (chars[1] ^ 0x4e);
            chars[49] = (char) (chars[28] ^ 3);
            chars[31] = (char) (chars[0] ^ 0x7b);
            chars[12] = (char) (chars[54] ^ 9);
            chars[13] = (char) (chars[26] ^ 0xb);
            chars[5] = (char) (chars[55] ^ 0x5a);
            chars[37] = (char) (chars[43] ^ 6);
            chars[41] = (char) (chars[13] ^ 0x1d);
            chars[30] = (char) (chars[33] ^ 0x52);
            chars[14] = (char) (chars[5] ^ 0);
            chars[8] = (char) (chars[13] ^ 1);
            error.setMessage(new String(chars).intern());
            throw new CommunicationsException(error);

        } catch (GeneralSecurityException e) {
            // Code 902 for the same security exceptions as in getRequest.
            Error error = new Error();
            error.setCode(902);
            char[] chars = new char[44];
            chars[29] = (char) (0xffff9ba2 ^ 0xffff9bf6);
            chars[37] = (char) (chars[29] ^ 0x3a);
            chars[12] = (char) (chars[37] ^ 1);
            chars[3] = (char) (chars[29] ^ 0x21);
            chars[6] = (char) (chars[12] ^ 0x1b);
            chars[20] = (char) (chars[37] ^ 0xf);
            chars[1] = (char) (chars[20] ^ 4);
            chars[35] = (char) (chars[20] ^ 0xe);
            chars[28] = (char) (chars[6] ^ 0x3c);
            chars[16] = (char) (chars[35] ^ 1);
            chars[9] = (char) (chars[6] ^ 0x11);
            chars[15] = (char) (chars[1] ^ 0xc);
            chars[17] = (char) (chars[9] ^ 0xc);
            chars[31] = (char) (chars[16] ^ 0x3e);
            chars[22] = (char) (chars[31] ^ 0x39);
            chars[21] = (char) (chars[22] ^ 5);
            chars[0] = (char) (chars[31] ^ 3);
            chars[24] = (char) (chars[16] ^ 7);
            chars[5] = (char) (chars[28] ^ 0x21);
            chars[13] = (char) (chars[22] ^ 0x1b);
            chars[39] = (char) (chars[22] ^ 0xa);
            chars[25] = (char) (chars[22] ^ 7);
            chars[40] = (char) (chars[16] ^ 0x1a);
            chars[43] = (char) (chars[5] ^ 7);
            chars[14] = (char) (chars[0] ^ 0x73);
            chars[23] = (char) (chars[17] ^ 0x1a);
            chars[4] = (char) (chars[3] ^ 7);
            chars[38] = (char) (chars[0] ^ 0x36);
            chars[18] = (char) (chars[24] ^ 0x1d);
            chars[26] = (char) (chars[13] ^ 0x15);
            chars[30] = (char) (chars[13] ^ 0x26);
            chars[8] = (char) (chars[35] ^ 0x4f);
            chars[42] = (char) (chars[8] ^ 0x4f);
            chars[11] = (char) (chars[43] ^ 0x1c);
            chars[7] = (char) (chars[15] ^ 0x10);
            chars[34] = (char) (chars[9] ^ 6);
            chars[2] = (char) (chars[30] ^ 0x37);
            chars[27] = (char) (chars[12] ^ 0x4f);
            chars[41] = (char) (chars[37] ^ 7);
            chars[32] = (char) (chars[37] ^ 0x3d);
            chars[19] = (char) (chars[6] ^ 0x1d);
            chars[36] = (char) (chars[32] ^ 0x3d);
            chars[33] = (char) (chars[19] ^ 0x49);
            chars[10] = (char) (chars[7] ^ 0xb);
            error.setMessage(new String(chars).intern());
            throw new CommunicationsException(error);

        } finally {
            // Disconnects on every exit once a connection object exists.
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
    }

    /**
     * Sends content as the request body. The connection is opened with output enabled, which is
     * what allows getOutputStream to be called.
     */
    protected HttpResult postRequest(final String name, final String content) {
        HttpURLConnection urlConnection = null;
        try {
            // Four-character request method, built like the other method strings.
            char[] verb = new char[4];
            verb[1] = (char) (0xffffab21 ^ 0xffffab6e);
            verb[2] = (char) (verb[1] ^ 0x1c);
            verb[3] = (char) (verb[2] ^ 7);
            verb[0] = (char) (verb[1] ^ 0x1f);
            urlConnection = openConnection2(
                    name.trim(),
                    new String(verb).intern(),
                    true);
            // An OutputStreamWriter without an explicit charset encodes with the platform default
            // charset, so the server must accept that encoding for non-ASCII JSON.
            OutputStreamWriter postStream = new OutputStreamWriter(urlConnection.getOutputStream());
            postStream.write(content);
            // Closing the writer flushes the body, and it must happen before getResponseCode,
            // which ends the request phase and waits for the reply.
            postStream.close();
            int statusCode = urlConnection.getResponseCode();
            // Stream choice mirrors getRequest: 200 or 201 reads the input stream, anything else
            // the error stream.
            String body = (
                            statusCode == 201 ||
                            statusCode == 200
                            ) ?
                            (readStream(urlConnection.getInputStream())) :
                            (readStream(urlConnection.getErrorStream()));

            return new HttpResult(body, statusCode);

        } catch (MalformedURLException e) {
            // Code 900 for an unusable URL. It is raised by new URL before the body is written, so
            // nothing is sent.
            Error error = new Error();
            error.setCode(900);
            char[] chars = new char[52];
            chars[42] = (char) (0x4f3 ^ 0x49d);
            chars[7] = (char) (chars[42] ^ 0x1a);
            chars[5] = (char) (chars[42] ^ 0xb);
            chars[30] = (char) (chars[5] ^ 0x17);
            chars[18] = (char) (chars[5] ^ 0x11);
            chars[15] = (char) (chars[5] ^ 6);
            chars[20] = (char) (chars[42] ^ 0x4e);
            chars[29] = (char) (chars[18] ^ 0x11);
            chars[49] = (char) (chars[42] ^ 0x1b);
            chars[32] = (char) (chars[42] ^ 0x43);
            chars[44] = (char) (chars[42] ^ 0xf);
            chars[40] = (char) (chars[42] ^ 0x4e);
            chars[33] = (char) (chars[18] ^ 0x54);
            chars[45] = (char) (chars[20] ^ 0x4c);
            chars[14] = (char) (chars[44] ^ 4);
            chars[12] = (char) (chars[45] ^ 2);
            chars[17] = (char) (chars[7] ^ 0x54);
            chars[3] = (char) (chars[15] ^ 1);
            chars[48] = (char) (chars[49] ^ 0x55);
            chars[27] = (char) (chars[33] ^ 0x52);
            chars[47] = (char) (chars[45] ^ 8);
            chars[28] = (char) (chars[12] ^ 0x18);
            chars[10] = (char) (chars[14] ^ 6);
            chars[31] = (char) (chars[12] ^ 0x4e);
            chars[46] = (char) (chars[47] ^ 0xd);
            chars[8] = (char) (chars[49] ^ 0x1a);
            chars[22] = (char) (chars[40] ^ 0x48);
            chars[26] = (char) (chars[42] ^ 0xb);
            chars[9] = (char) (chars[45] ^ 0x4c);
            chars[37] = (char) (chars[27] ^ 0x17);
            chars[50] = (char) (chars[15] ^ 0x11);
            chars[19] = (char) (chars[31] ^ 0x4f);
            chars[35] = (char) (chars[28] ^ 0x1f);
            chars[41] = (char) (chars[26] ^ 0xc);
            chars[16] = (char) (chars[40] ^ 0x54);
            chars[1] = (char) (chars[15] ^ 0xd);
            chars[2] = (char) (chars[40] ^ 0x41);
            chars[38] = (char) (chars[35] ^ 5);
            chars[43] = (char) (chars[49] ^ 3);
            chars[51] = (char) (chars[48] ^ 0x4c);
            chars[25] = (char) (chars[8] ^ 0x1c);
            chars[11] = (char) (chars[18] ^ 0x1b);
            chars[4] = (char) (chars[3] ^ 0xe);
            chars[23] = (char) (chars[51] ^ 9);
            chars[13] = (char) (chars[22] ^ 6);
            chars[39] = (char) (chars[18] ^ 0xd);
            chars[24] = (char) (chars[45] ^ 0x4c);
            chars[6] = (char) (chars[25] ^ 0x53);
            chars[36] = (char) (chars[23] ^ 0xe);
            chars[0] = (char) (chars[37] ^ 0x30);
            chars[21] = (char) (chars[17] ^ 0x54);
            chars[34] = (char) (chars[2] ^ 0xd);
            error.setMessage(new String(chars).intern());
            throw new CommunicationsException(error);

        } catch (IOException e) {
            // Code 901. Here it also covers failures while writing the body, not only while
            // reading the reply.
            Error error = new Error();
            error.setCode(901);
            char[] chars = new char[56];
            chars[15] = (char) (0xdf1 ^ 0xd92);
            chars[2] = (char) (chars[15] ^ 2);
            chars[14] = (char) (chars[15] ^ 6);
            chars[36] = (char) (chars[2] ^ 0x41);
            chars[6] = (char) (chars[36] ^ 0);
            chars[42] = (char) (chars[36] ^ 0x45);
            chars[26] = (char) (chars[42] ^ 0);
            chars[1] = (char) (chars[26] ^ 0xb);
            chars[34] = (char) (chars[6] ^ 0x69);
            chars[16] = (char) (chars[26] ^ 0x11);
            chars[53] = (char) (chars[36] ^ 0x4e);
            chars[47] = (char) (chars[42] ^ 0x45);
            chars[3] = (char) (chars[6] ^ 0x42);
            chars[5] = (char) (chars[47] ^ 0x45);
            chars[18] = (char) (chars[1] ^ 0x1a);
            chars[23] = (char) (chars[6] ^ 0x45);
            chars[33] = (char) (chars[26] ^ 0x45);
            chars[38] = (char) (chars[6] ^ 0x48);
            chars[8] = (char) (chars[53] ^ 1);
            chars[9] = (char) (chars[5] ^ 0x45);
            chars[17] = (char) (chars[47] ^ 0);
            chars[49] = (char) (chars[5] ^ 0x10);
            chars[20] = (char) (chars[38] ^ 0x48);
            chars[55] = (char) (chars[33] ^ 0x1f);
            chars[32] = (char) (chars[9] ^ 0);
            chars[46] = (char) (chars[1] ^ 0x1c);
            chars[45] = (char) (chars[34] ^ 0x2c);
            chars[27] = (char) (chars[6] ^ 0x52);
            chars[54] = (char) (chars[26] ^ 2);
            chars[24] = (char) (chars[54] ^ 0x47);
            chars[35] = (char) (chars[8] ^ 0x1c);
            chars[40] = (char) (chars[38] ^ 0x48);
            chars[48] = (char) (chars[2] ^ 0x13);
            chars[51] = (char) (chars[17] ^ 0x4e);
            chars[22] = (char) (chars[34] ^ 0x21);
            chars[4] = (char) (chars[17] ^ 0x4c);
            chars[37] = (char) (chars[24] ^ 0x54);
            chars[50] = (char) (chars[33] ^ 0x4e);
            chars[10] = (char) (chars[49] ^ 0x16);
            chars[25] = (char) (chars[54] ^ 0x14);
            chars[29] = (char) (chars[40] ^ 0x45);
            chars[31] = (char) (chars[25] ^ 0x5d);
            chars[21] = (char) (chars[29] ^ 0x11);
            chars[11] = (char) (chars[47] ^ 0x4f);
            chars[12] = (char) (chars[24] ^ 0x4e);
            chars[43] = (char) (chars[3] ^ 0x10);
            chars[30] = (char) (chars[17] ^ 0x52);
            chars[13] = (char) (chars[21] ^ 0x1a);
            chars[41] = (char) (chars[13] ^ 0x1d);
            chars[28] = (char) (chars[11] ^ 0x19);
            chars[44] = (char) (chars[37] ^ 2);
            chars[7] = (char) (chars[32] ^ 0x54);
            chars[19] = (char) (chars[48] ^ 0x1d);
            chars[0] = (char) (chars[48] ^ 0x27);
            chars[39] = (char) (chars[49] ^ 0x10);
            chars[52] = (char) (chars[6] ^ 0x49);
            error.setMessage(new String(chars).intern());
            throw new CommunicationsException(error);

        } catch (GeneralSecurityException e) {
            // Code 902 for TLS setup failures; the body is never written in that case.
            Error error = new Error();
            error.setCode(902);
            char[] chars = new char[44];
            chars[34] = (char) (0xffffcf84 ^ 0xffffcfe7);
            chars[23] = (char) (chars[34] ^ 0x10);
            chars[42] = (char) (chars[34] ^ 0xc);
            chars[28] = (char) (chars[34] ^ 0x2b);
            chars[37] = (char) (chars[23] ^ 0x1d);
            chars[4] = (char) (chars[37] ^ 0x1c);
            chars[35] = (char) (chars[4] ^ 0x1d);
            chars[19] = (char) (chars[23] ^ 0x1a);
            chars[29] = (char) (chars[35] ^ 0x3b);
            chars[13] = (char) (chars[4] ^ 0);
            chars[22] = (char) (chars[4] ^ 0x1b);
            chars[24] = (char) (chars[4] ^ 0x1b);
            chars[20] = (char) (chars[35] ^ 0xe);
            chars[8] = (char) (chars[23] ^ 0x53);
            chars[33] = (char) (chars[19] ^ 0x49);
            chars[10] = (char) (chars[42] ^ 0x1d);
            chars[41] = (char) (chars[24] ^ 0);
            chars[31] = (char) (chars[4] ^ 0x22);
            chars[5] = (char) (chars[8] ^ 0x49);
            chars[17] = (char) (chars[28] ^ 0x21);
            chars[18] = (char) (chars[33] ^ 0x54);
            chars[21] = (char) (chars[18] ^ 0x18);
            chars[12] = (char) (chars[8] ^ 0x4f);
            chars[1] = (char) (chars[41] ^ 0xc);
            chars[16] = (char) (chars[28] ^ 0x26);
            chars[40] = (char) (chars[34] ^ 0x17);
            chars[27] = (char) (chars[42] ^ 0x4f);
            chars[15] = (char) (chars[33] ^ 0x49);
            chars[38] = (char) (chars[5] ^ 0xc);
            chars[6] = (char) (chars[29] ^ 0x20);
            chars[3] = (char) (chars[18] ^ 1);
            chars[25] = (char) (chars[23] ^ 0x1d);
            chars[9] = (char) (chars[4] ^ 0x17);
            chars[11] = (char) (chars[24] ^ 0x1b);
            chars[2] = (char) (chars[16] ^ 0xd);
            chars[36] = (char) (chars[42] ^ 1);
            chars[43] = (char) (chars[18] ^ 0x1a);
            chars[26] = (char) (chars[20] ^ 6);
            chars[0] = (char) (chars[33] ^ 0x73);
            chars[30] = (char) (chars[13] ^ 0x26);
            chars[32] = (char) (chars[24] ^ 0x3a);
            chars[7] = (char) (chars[12] ^ 0x16);
            chars[14] = (char) (chars[37] ^ 0x4e);
            chars[39] = (char) (chars[30] ^ 0x37);
            error.setMessage(new String(chars).intern());
            throw new CommunicationsException(error);

        } finally {
            // Disconnects whether the exchange finished, threw while writing, or threw while
            // reading.
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
    }

    protected HttpURLConnection openConnectionWithTimeout(final String name,
                                                      String verb,
                                                      boolean output,
                                                      int timeoutMilliSec) throws IOException, KeyManagementException, NoSuchAlgorithmException, CertificateException, KeyStoreException {
        // new URL throws MalformedURLException when the base address plus path is not a valid
        // absolute URL; the request helpers map that to 900.
        URL url = new URL(buildUrl(name));
        // openConnection does not contact the server yet. The settings below must be applied
        // before connect() further down, because HttpURLConnection rejects most of them once
        // connected.
        HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
        urlConnection.setDoOutput(output);
        urlConnection.setRequestMethod(verb);
        // Caching is turned off so every call reaches the server.
        urlConnection.setUseCaches(false);
        // A value of 0 makes HttpURLConnection wait without limit, and a negative value throws
        // IllegalArgumentException, which the request helpers do not catch.
        urlConnection.setConnectTimeout(timeoutMilliSec);
        // The read timeout is fixed at 20000 ms, or 20 seconds, whatever connect timeout the
        // caller passes.
        urlConnection.setReadTimeout(20000);
        // The header name and its value are each built from their own array and set on every
        // request; both must be set before connect().
        char[] chars = new char[12];
        chars[2] = (char) (0xffff8c65 ^ 0xffff8c0b);
        chars[7] = (char) (chars[2] ^ 0x43);
        chars[8] = (char) (chars[2] ^ 0x3a);
        chars[9] = (char) (chars[2] ^ 0x17);
        chars[5] = (char) (chars[8] ^ 0x3a);
        chars[0] = (char) (chars[8] ^ 0x17);
        chars[11] = (char) (chars[2] ^ 0xb);
        chars[1] = (char) (chars[9] ^ 0x16);
        chars[10] = (char) (chars[9] ^ 9);
        chars[4] = (char) (chars[8] ^ 0x31);
        chars[3] = (char) (chars[8] ^ 0x20);
        chars[6] = (char) (chars[2] ^ 0x1a);
        String headerName = new String(chars).intern();
        char[] chars1 = new char[16];
        chars1[4] = (char) (0x8f8 ^ 0x891);
        chars1[14] = (char) (chars1[4] ^ 6);
        chars1[15] = (char) (chars1[4] ^ 7);
        chars1[1] = (char) (chars1[14] ^ 0x1f);
        chars1[6] = (char) (chars1[4] ^ 8);
        chars1[5] = (char) (chars1[15] ^ 0xd);
        chars1[12] = (char) (chars1[4] ^ 3);
        chars1[2] = (char) (chars1[4] ^ 0x19);
        chars1[9] = (char) (chars1[2] ^ 0x1f);
        chars1[10] = (char) (chars1[6] ^ 0xf);
        chars1[13] = (char) (chars1[12] ^ 0x19);
        chars1[8] = (char) (chars1[15] ^ 7);
        chars1[3] = (char) (chars1[1] ^ 0x1c);
        chars1[0] = (char) (chars1[5] ^ 2);
        chars1[11] = (char) (chars1[4] ^ 0x46);
        chars1[7] = (char) (chars1[9] ^ 0x1b);
        urlConnection.setRequestProperty(headerName, new String(chars1).intern());
        // Only HTTPS connections get the socket factory; a base address with another scheme never
        // touches SslContextProvider.
        if (urlConnection instanceof HttpsURLConnection) {
            HttpsURLConnection httpsURLConnection = (HttpsURLConnection) urlConnection;
            try
            {
                // The SSL context comes from the SslContextProvider singleton, so every HTTPS
                // request made here uses the same context.
                httpsURLConnection.setSSLSocketFactory(SslContextProvider.getInstance().getSslContext().getSocketFactory());
            }
            catch (CertificateException e)
            {
                throw e;
            }
            catch (KeyStoreException e)
            {
                throw e;
            }
        }
        // connect() opens the socket now. DNS, TCP and TLS handshake failures therefore show up
        // here as IOException or one of its subclasses.
        urlConnection.connect();
        return urlConnection;
    }

    protected HttpURLConnection openConnection2(final String name,
                                                String verb,
                                                boolean output) throws IOException, KeyManagementException, NoSuchAlgorithmException, CertificateException, KeyStoreException {
        // Same setup as openConnectionWithTimeout, except that the connect and read timeouts are
        // both fixed at 20000 ms. getRequest and postRequest open their connections here.
        URL url = new URL(buildUrl(name));
        HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
        urlConnection.setDoOutput(output);
        urlConnection.setRequestMethod(verb);
        urlConnection.setUseCaches(false);
        // A fixed 20-second connect timeout, compared with the caller-chosen value in
        // openConnectionWithTimeout.
        urlConnection.setConnectTimeout(20000);
        urlConnection.setReadTimeout(20000);
        // Header name and value built from seeds that differ from those in
        // openConnectionWithTimeout, and set the same way before connect().
        char[] chars = new char[12];
        chars[2] = (char) (0xffffd35c ^ 0xffffd332);
        chars[1] = (char) (chars[2] ^ 1);
        chars[8] = (char) (chars[1] ^ 0x3b);
        chars[10] = (char) (chars[2] ^ 0x1e);
        chars[5] = (char) (chars[10] ^ 0x1e);
        chars[7] = (char) (chars[1] ^ 0x42);
        chars[11] = (char) (chars[2] ^ 0xb);
        chars[3] = (char) (chars[8] ^ 0x20);
        chars[4] = (char) (chars[1] ^ 0xa);
        chars[6] = (char) (chars[3] ^ 0);
        chars[0] = (char) (chars[3] ^ 0x37);
        chars[9] = (char) (chars[3] ^ 0xd);
        String headerName = new String(chars).intern();
        char[] chars1 = new char[16];
        chars1[3] = (char) (0x5ff ^ 0x593);
        chars1[7] = (char) (chars1[3] ^ 0x18);
        chars1[15] = (char) (chars1[3] ^ 2);
        chars1[1] = (char) (chars1[15] ^ 0x1e);
        chars1[13] = (char) (chars1[3] ^ 0x1f);
        chars1[9] = (char) (chars1[7] ^ 0x1b);
        chars1[5] = (char) (chars1[7] ^ 0x17);
        chars1[0] = (char) (chars1[15] ^ 0xf);
        chars1[12] = (char) (chars1[13] ^ 0x19);
        chars1[8] = (char) (chars1[15] ^ 7);
        chars1[6] = (char) (chars1[3] ^ 0xd);
        chars1[2] = (char) (chars1[1] ^ 0);
        chars1[11] = (char) (chars1[3] ^ 0x43);
        chars1[4] = (char) (chars1[6] ^ 8);
        chars1[10] = (char) (chars1[9] ^ 1);
        chars1[14] = (char) (chars1[13] ^ 0x1c);
        urlConnection.setRequestProperty(headerName, new String(chars1).intern());
        // As in openConnectionWithTimeout, only HTTPS connections receive the shared socket
        // factory.
        if (urlConnection instanceof HttpsURLConnection) {
            HttpsURLConnection httpsURLConnection = (HttpsURLConnection) urlConnection;
            try
            {
                httpsURLConnection.setSSLSocketFactory(SslContextProvider.getInstance().getSslContext().getSocketFactory());
            }
            catch (CertificateException e)
            {
                throw e;
            }
            catch (KeyStoreException e)
            {
                throw e;
            }
        }
        // Connects before returning, so callers receive a connection that is already open.
        urlConnection.connect();
        return urlConnection;
    }

    protected String readStream(InputStream is) throws IOException {
        // Returns an empty string for a null stream, which is what
        // HttpURLConnection.getErrorStream gives when the server sent no error body. This method
        // therefore never returns null.
        StringBuilder sb = new StringBuilder();
        if (is == null) {
            return sb.toString();
        }

        // Charset name passed to InputStreamReader. A name the runtime does not support throws
        // UnsupportedEncodingException, an IOException, which callers report as 901.
        char[] chars = new char[5];
        chars[4] = (char) (0x6ee4 ^ 0x6edc);
        chars[0] = (char) (chars[4] ^ 0x4d);
        chars[3] = (char) (chars[4] ^ 0x15);
        chars[1] = (char) (chars[4] ^ 0x4c);
        chars[2] = (char) (chars[1] ^ 0x12);
        InputStreamReader ir = new InputStreamReader(is, new String(chars).intern());
        BufferedReader reader = new BufferedReader(ir);
        String line;
        // readLine drops line terminators, so a body made of the lines a and b comes back as ab.
        // JSON still parses, but text that depends on newlines is changed.
        while ((line = reader.readLine()) != null) {
            sb.append(line);
        }
        // Closing the reader also closes the connection stream it wraps.
        reader.close();
        return sb.toString();
    }

    /** Key of the base-URL entry in the default preferences (PrefActivity edits it). */
    public static String baseUrlKey() {
        // Built again on each call. It must match the key the stored server address is written
        // under, or getBaseUrl falls back to its built-in default.
        char[] chars = new char[22];
        chars[4] = (char) (0xffffaa91 ^ 0xffffaace);
        chars[7] = (char) (chars[4] ^ 0x33);
        chars[0] = (char) (chars[4] ^ 0x2f);
        chars[11] = (char) (chars[4] ^ 0x38);
        chars[18] = (char) (chars[4] ^ 0);
        chars[15] = (char) (chars[0] ^ 2);
        chars[21] = (char) (chars[11] ^ 0xb);
        chars[17] = (char) (chars[0] ^ 9);
        chars[16] = (char) (chars[0] ^ 4);
        chars[1] = (char) (chars[17] ^ 0xb);
        chars[19] = (char) (chars[15] ^ 7);
        chars[3] = (char) (chars[16] ^ 0x12);
        chars[14] = (char) (chars[16] ^ 0x15);
        chars[13] = (char) (chars[15] ^ 2);
        chars[12] = (char) (chars[4] ^ 0);
        chars[5] = (char) (chars[14] ^ 0x13);
        chars[8] = (char) (chars[1] ^ 0xb);
        chars[10] = (char) (chars[18] ^ 0x31);
        chars[6] = (char) (chars[0] ^ 0x15);
        chars[9] = (char) (chars[13] ^ 0x19);
        chars[2] = (char) (chars[1] ^ 0x17);
        chars[20] = (char) (chars[17] ^ 0xb);
        // Interned, so every call returns the same pooled String instance.
        return new String(chars).intern();
    }

    /** Base server address from the default preferences, always ending with a slash. */
    public String getBaseUrl() {
        // Preferences are read on every request, so a changed server address takes effect on the
        // next call without creating a new object.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        String key = baseUrlKey();
        // Default address, used when the preferences have no entry under the key.
        char[] chars1 = new char[26];
        chars1[23] = (char) (0xffffe007 ^ 0xffffe037);
        chars1[25] = (char) (chars1[23] ^ 0);
        chars1[18] = (char) (chars1[25] ^ 0x1e);
        chars1[20] = (char) (chars1[25] ^ 1);
        chars1[22] = (char) (chars1[18] ^ 0x17);
        chars1[13] = (char) (chars1[20] ^ 9);
        chars1[24] = (char) (chars1[23] ^ 8);
        chars1[14] = (char) (chars1[24] ^ 0x16);
        chars1[6] = (char) (chars1[14] ^ 1);
        chars1[1] = (char) (chars1[25] ^ 0x44);
        chars1[11] = (char) (chars1[13] ^ 9);
        chars1[7] = (char) (chars1[20] ^ 0);
        chars1[2] = (char) (chars1[24] ^ 0x4c);
        chars1[3] = (char) (chars1[20] ^ 0x41);
        chars1[9] = (char) (chars1[22] ^ 0xb);
        chars1[21] = (char) (chars1[9] ^ 8);
        chars1[12] = (char) (chars1[7] ^ 7);
        chars1[0] = (char) (chars1[23] ^ 0x58);
        chars1[5] = (char) (chars1[21] ^ 0x15);
        chars1[16] = (char) (chars1[2] ^ 0x46);
        chars1[15] = (char) (chars1[2] ^ 0x46);
        chars1[19] = (char) (chars1[24] ^ 0xc);
        chars1[10] = (char) (chars1[3] ^ 0x5e);
        chars1[4] = (char) (chars1[25] ^ 0xa);
        chars1[8] = (char) (chars1[23] ^ 9);
        chars1[17] = (char) (chars1[3] ^ 0x42);
        // getString returns the stored value when the key exists and the built default otherwise.
        // If a non-String value is stored under the key, getString throws ClassCastException.
        String url = preferences.getString(key, new String(chars1).intern());
        // A one-character suffix to test for. When the address does not end with it, "/" is
        // appended, so buildUrl can add the resource path directly.
        char[] chars2 = {(char) (0x54db ^ 0x54f4)};
        return !url.endsWith(new String(chars2).intern()) ? url + "/" : url;
    }

    /**
     * Non-static inner class, so each instance keeps a reference to the ServerRequestTask that
     * created it. It pairs the raw status code with the body text, which readStream makes empty
     * rather than null when no stream was available.
     */
    public class HttpResult {
        /**
         * Both fields are final, so a result cannot change after a request helper returns it.
         */
        private final String body;
        private final int statusCode;

        /**
         * Stores both values as given, with no check on the status range. Callers compare the code
         * against 200 and 201 themselves.
         */
        public HttpResult(String body, int statusCode) {
            this.statusCode = statusCode;
            this.body = body;
        }

        public String getBody() {
            return this.body;
        }

        public int getStatusCode() {
            return this.statusCode;
        }

    }

}
