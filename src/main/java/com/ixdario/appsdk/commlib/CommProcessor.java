/*
 * Runs the response side of a UAF request for the SDK and can check the result on the device
 * before handing it back. process records the context, a fresh FidoOut, a semaphore with no
 * permits, the private preferences and the operation type read from the request Intent. A client
 * result then reaches FidoResponseHandler.onResponse, directly or through ResponseCallback and
 * toFidoOut. onResponse adopts that FidoOut and, when local verification is on, checks the
 * response's first entry. For Reg it stores values produced through reflection and SecureCipher;
 * for Auth it feeds stored values back through SecureCipher to a reflectively found verifier.
 * process must run first, because onResponse uses the fidoOut, semaphore and preferences it
 * creates.
 */
package com.ixdario.appsdk.commlib;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.ixdario.appsdk.FidoOut;
import com.ixdario.appsdk.commlib.api.FidoStatus;
import com.ixdario.appsdk.commlib.api.IAppSDK;
import com.ixdario.appsdk.commlib.api.ICommunicationClientResponse;
import com.ixdario.appsdk.crypto.FileStore;
import com.ixdario.appsdk.crypto.ResultListener;
import com.ixdario.appsdk.crypto.SecureCipher;
import com.ixdario.appsdk.entity.OperationHeader;
import com.ixdario.appsdk.util.Logger;
import com.ixdario.appsdk.task.StatusMapper;

import org.braderix.aidl.IUAFResponseListener;

import java.lang.reflect.Method;
import java.util.concurrent.Semaphore;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds per-request state in instance fields that process resets and the inner handler classes
 * read and write. Because ResponseCallback and FidoResponseHandler are inner classes, every status
 * they set lands on this object's fidoOut. A caller waiting on semaphore therefore sees the final
 * FidoOut through the same field. One instance serves one request at a time: a second process call
 * replaces fidoOut and semaphore while an earlier response may still be in flight.
 */
public class CommProcessor implements IAppSDK {

    /**
     * Set by process. The Auth branch passes it to FileStore.readString and the Reg listener
     * passes it to FileStore.saveString, so both file operations work against the context of the
     * latest process call.
     */
    private Context context;

    /**
     * Parsed from the request's UAF header by process. It is null when parsing fails. onResponse
     * compares it with Reg and Auth only when local verification runs, and comparing a null value
     * there throws, which the general catch turns into FAILED.
     */
    private OperationHeader.OperationType operationType;

    /**
     * Written to the preferences by the Reg listener after the value and the file entry are
     * stored. It is also appended to the debug log line that follows a successful save.
     */
    private String accountName;

    /**
     * A private-mode SharedPreferences file named after this class's simple name, so every
     * instance shares the same file. process opens it before the Intent check, so it is available
     * even when process returns FAILED.
     */
    private SharedPreferences preferences;

    /**
     * Gates the whole verification branch of onResponse. When false, onResponse only adopts the
     * incoming FidoOut, releases the semaphore and logs, leaving the client's status untouched.
     */
    private boolean localVerifyEnabled;

    /**
     * Read only by the Reg join loop. When false, the loop stops after three parts; when true, it
     * keeps every part the provider returned.
     */
    private boolean includeFourthPart;

    /**
     * Receives a listener and then a crypt call in both the Reg and Auth branches. When it is
     * null, each branch throws an Exception, and the general catch maps that to FAILED.
     */
    private SecureCipher cipher;

    /**
     * Name of the FileStore entry. The Reg listener writes it with the file value and the Auth
     * branch reads it back as the second argument to crypt, so both sides must use the same key.
     */
    private String storageKey;

    /**
     * Log tag for every Logger call here, including those made from the anonymous listeners
     * through CommProcessor.this.tag.
     */
    private final String tag;

    /**
     * Created by process, possibly replaced in onResponse by the client's FidoOut, and then given
     * its final status by onResponse or by the cipher listeners. Protected so a subclass can read
     * the result after acquiring the semaphore.
     */
    protected FidoOut fidoOut;

    /**
     * Starts with zero permits in each process call, so an acquire on it blocks until onResponse
     * calls release. Each exit of onResponse that reaches a release gives back exactly one permit.
     */
    protected Semaphore semaphore;

    public CommProcessor() {
        // Computed once from the class literal, so subclasses still log under this class's simple
        // name.
        tag = CommProcessor.class.getSimpleName();
    }

    /**
     * Checks the request and prepares the response slot: the request must be an Intent carrying a
     * UAF message; its operation (Reg / Auth / Dereg) selects what onResponse verifies. A
     * SUCCESS here lets the subclass send the request.
     */
    @Override
    public FidoOut process(Context context, Object resource) {
        // Resets all per-request state before validating the input. A rejected resource still
        // leaves a fresh FidoOut and semaphore in place of those from any earlier request.
        this.context = context;
        this.fidoOut = new FidoOut();
        // Zero permits means the first acquire waits for onResponse. Reusing an old semaphore
        // could let a waiter pass on a permit left over from a previous response.
        this.semaphore = new Semaphore(0);
        this.preferences = context.getSharedPreferences(CommProcessor.class.getSimpleName(), Context.MODE_PRIVATE);
        // Only an Intent can carry the message extra. Any other object, including null, returns
        // FAILED at once and leaves operationType as it was from the previous call.
        if (!(resource instanceof Intent)) {
            fidoOut.fidoStatus = FidoStatus.FAILED;
            return fidoOut;
        }
        // May store null when the message is missing or malformed. The status below is still
        // SUCCESS, because the type only matters later, once local verification runs.
        operationType = readOperationType((Intent) resource);
        fidoOut.fidoStatus = FidoStatus.SUCCESS;
        return fidoOut;
    }

    /**
     * Reads the "message" extra, unwraps it through UAFMessage, parses it as a JSON array and
     * takes header.op from the first element. The op string must match an OperationType constant
     * exactly: "Reg" gives Reg, while "reg" makes valueOf throw IllegalArgumentException. That
     * exception, and any JSON or wrapper failure, is caught and returned as null instead of
     * reaching process.
     */
    private static OperationHeader.OperationType readOperationType(Intent intent) {
        try {
            String message = new UAFMessage(intent.getStringExtra("message")).message;
            JSONObject header = new JSONArray(message).getJSONObject(0).getJSONObject("header");
            // Enum valueOf is case-sensitive and throws on an unknown name rather than returning
            // null, which is why the lookup sits inside the catch.
            return OperationHeader.OperationType.valueOf(header.getString("op"));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * A UAF client's result Intent as a FidoOut: the errorCode extra gives the status, the
     * message extra the UAF response.
     */
    public static FidoOut toFidoOut(Intent result) {
        FidoOut out = new FidoOut();
        // A null Intent is reported as CANCELED, with fidoResponse left at its FidoOut default, so
        // onResponse later skips verification for it.
        if (result == null) {
            out.fidoStatus = FidoStatus.CANCELED;
            return out;
        }
        // When the errorCode extra is absent, getShortExtra returns the default 255, and
        // StatusMapper decides what status that becomes. Any code present is passed to the mapper
        // unchanged.
        out.fidoStatus = StatusMapper.toFidoStatus(result.getShortExtra("errorCode", (short) 255));
        String message = result.getStringExtra("message");
        // Only a present message is unwrapped. Without one, fidoResponse keeps the FidoOut default
        // and the local-verification branch sees an empty response.
        if (message != null) {
            out.fidoResponse = new UAFMessage(message).message;
        }
        return out;
    }

    /**
     * Listener handed to a bound UAF client service; its result goes the way of
     * FidoResponseHandler.
     */
    public class ResponseCallback extends IUAFResponseListener.Stub implements ICommunicationClientResponse {
        /**
         * Each callback owns one handler. Being an inner class of the outer instance, that handler
         * writes the same fidoOut and releases the same semaphore as any other handler of that
         * instance.
         */
        private final FidoResponseHandler handler = new FidoResponseHandler();

        /**
         * For a cross-process call, a binder thread runs this method. The result reaches the
         * waiting thread only through the shared fidoOut and the semaphore release inside the
         * handler.
         */
        @Override
        public void onResult(Intent result) {
            onResponse(toFidoOut(result));
        }

        /**
         * Passes any object straight to the handler, which expects a FidoOut or null.
         */
        @Override
        public void onResponse(Object response) {
            handler.onResponse(response);
        }
    }

    /**
     * Completes a request. It takes the client's FidoOut, optionally checks the first entry of the
     * UAF response locally, sets the final status and releases the semaphore that process created.
     */
    public class FidoResponseHandler implements ICommunicationClientResponse {

        /**
         * The response must be a FidoOut or null. A null response keeps the FidoOut built by
         * process. Verification runs only when localVerifyEnabled is set and the response text is
         * non-empty. Inside it, an empty entry and invalid provider parts end in PROTOCOL_ERROR; a
         * missing reflective class ends in NOT_INSTALLED; any other exception ends in FAILED. Each
         * of these exits releases the semaphore once.
         */
        @Override
        public void onResponse(Object response) {
            // Builds a fixed message one character at a time: the first slot is the XOR of two
            // constants and each later slot is an earlier slot XORed with a small constant. The
            // result is interned and logged at error level on entry.
            char[] startChars = new char[41];
            startChars[24] = (char) (0x6fd1 ^ 0x6fb8);
            startChars[8] = (char) (startChars[24] ^ 0x1a);
            startChars[38] = (char) (startChars[8] ^ 0x53);
            startChars[19] = (char) (startChars[38] ^ 0);
            startChars[28] = (char) (startChars[19] ^ 0);
            startChars[15] = (char) (startChars[28] ^ 0x4f);
            startChars[40] = (char) (startChars[24] ^ 0x42);
            startChars[22] = (char) (startChars[40] ^ 0x48);
            startChars[16] = (char) (startChars[24] ^ 7);
            startChars[36] = (char) (startChars[8] ^ 0x32);
            startChars[33] = (char) (startChars[8] ^ 0x3c);
            startChars[1] = (char) (startChars[15] ^ 0x1f);
            startChars[12] = (char) (startChars[38] ^ 0x45);
            startChars[0] = (char) (startChars[12] ^ 0x24);
            startChars[20] = (char) (startChars[15] ^ 0x3d);
            startChars[39] = (char) (startChars[24] ^ 0x42);
            startChars[13] = (char) (startChars[8] ^ 0);
            startChars[18] = (char) (startChars[13] ^ 0x16);
            startChars[27] = (char) (startChars[20] ^ 0x36);
            startChars[29] = (char) (startChars[16] ^ 0x53);
            startChars[23] = (char) (startChars[38] ^ 0x45);
            startChars[9] = (char) (startChars[19] ^ 0x45);
            startChars[10] = (char) (startChars[20] ^ 0x72);
            startChars[6] = (char) (startChars[36] ^ 3);
            startChars[31] = (char) (startChars[9] ^ 0x45);
            startChars[3] = (char) (startChars[0] ^ 0x12);
            startChars[17] = (char) (startChars[33] ^ 0x3c);
            startChars[5] = (char) (startChars[27] ^ 0x2f);
            startChars[14] = (char) (startChars[20] ^ 0x22);
            startChars[30] = (char) (startChars[38] ^ 0x1e);
            startChars[25] = (char) (startChars[20] ^ 0x24);
            startChars[7] = (char) (startChars[12] ^ 4);
            startChars[37] = (char) (startChars[5] ^ 7);
            startChars[34] = (char) (startChars[16] ^ 0x3c);
            startChars[2] = (char) (startChars[16] ^ 0x1e);
            startChars[26] = (char) (startChars[36] ^ 0x24);
            startChars[32] = (char) (startChars[38] ^ 0x6e);
            startChars[11] = (char) (startChars[9] ^ 0x37);
            startChars[4] = (char) (startChars[22] ^ 0x27);
            startChars[35] = (char) (startChars[3] ^ 0x1e);
            startChars[21] = (char) (startChars[28] ^ 0x45);
            Logger.e(tag, new String(startChars).intern());
            // The cast sits outside the try, so a response of another type throws here before any
            // status or release. A null response keeps the FidoOut created by process, which still
            // carries the SUCCESS set there.
            if (response != null) {
                fidoOut = (FidoOut) response;
            }
            // Read after the possible replacement, so the check below uses the client's response
            // text rather than the placeholder built by process.
            String fidoResponse = fidoOut.fidoResponse;
            // TextUtils.isEmpty covers both null and "", so a client result without a message
            // skips verification and keeps its mapped status.
            if (localVerifyEnabled && !TextUtils.isEmpty(fidoResponse)) {
                // Builds and logs an informational message with the same chained-XOR scheme before
                // verification starts.
                char[] verifyChars = new char[52];
                verifyChars[40] = (char) (0xffff8d8c ^ 0xffff8de3);
                verifyChars[30] = (char) (verifyChars[40] ^ 0x4f);
                verifyChars[3] = (char) (verifyChars[40] ^ 6);
                verifyChars[36] = (char) (verifyChars[40] ^ 0x1d);
                verifyChars[35] = (char) (verifyChars[36] ^ 0x52);
                verifyChars[22] = (char) (verifyChars[40] ^ 0x1d);
                verifyChars[20] = (char) (verifyChars[36] ^ 0x53);
                verifyChars[48] = (char) (verifyChars[30] ^ 0x53);
                verifyChars[0] = (char) (verifyChars[20] ^ 0);
                verifyChars[21] = (char) (verifyChars[0] ^ 1);
                verifyChars[31] = (char) (verifyChars[3] ^ 0xf);
                verifyChars[18] = (char) (verifyChars[35] ^ 0);
                verifyChars[45] = (char) (verifyChars[30] ^ 0x4d);
                verifyChars[4] = (char) (verifyChars[45] ^ 3);
                verifyChars[5] = (char) (verifyChars[48] ^ 0x53);
                verifyChars[2] = (char) (verifyChars[22] ^ 0x52);
                verifyChars[32] = (char) (verifyChars[5] ^ 0x49);
                verifyChars[27] = (char) (verifyChars[21] ^ 0x56);
                verifyChars[12] = (char) (verifyChars[30] ^ 0x45);
                verifyChars[51] = (char) (verifyChars[40] ^ 0xa);
                verifyChars[43] = (char) (verifyChars[30] ^ 0x45);
                verifyChars[44] = (char) (verifyChars[22] ^ 0x52);
                verifyChars[34] = (char) (verifyChars[43] ^ 0xa);
                verifyChars[46] = (char) (verifyChars[18] ^ 0x45);
                verifyChars[39] = (char) (verifyChars[45] ^ 0x1d);
                verifyChars[8] = (char) (verifyChars[0] ^ 0x47);
                verifyChars[28] = (char) (verifyChars[0] ^ 0x44);
                verifyChars[11] = (char) (verifyChars[28] ^ 0xb);
                verifyChars[14] = (char) (verifyChars[0] ^ 0x4c);
                verifyChars[24] = (char) (verifyChars[5] ^ 0x43);
                verifyChars[26] = (char) (verifyChars[51] ^ 0xc);
                verifyChars[47] = (char) (verifyChars[0] ^ 0x52);
                verifyChars[16] = (char) (verifyChars[45] ^ 9);
                verifyChars[9] = (char) (verifyChars[2] ^ 0x4c);
                verifyChars[38] = (char) (verifyChars[48] ^ 0);
                verifyChars[23] = (char) (verifyChars[36] ^ 0x17);
                verifyChars[41] = (char) (verifyChars[47] ^ 0x1d);
                verifyChars[29] = (char) (verifyChars[35] ^ 0x44);
                verifyChars[50] = (char) (verifyChars[31] ^ 1);
                verifyChars[6] = (char) (verifyChars[21] ^ 0x4f);
                verifyChars[25] = (char) (verifyChars[44] ^ 0x45);
                verifyChars[37] = (char) (verifyChars[18] ^ 0x45);
                verifyChars[7] = (char) (verifyChars[51] ^ 3);
                verifyChars[49] = (char) (verifyChars[16] ^ 5);
                verifyChars[42] = (char) (verifyChars[48] ^ 0);
                verifyChars[1] = (char) (verifyChars[22] ^ 0x53);
                verifyChars[10] = (char) (verifyChars[44] ^ 0x49);
                verifyChars[15] = (char) (verifyChars[39] ^ 0x1f);
                verifyChars[19] = (char) (verifyChars[46] ^ 0x44);
                verifyChars[13] = (char) (verifyChars[2] ^ 0);
                verifyChars[17] = (char) (verifyChars[27] ^ 0x13);
                verifyChars[33] = (char) (verifyChars[17] ^ 1);
                Logger.i(tag, new String(verifyChars).intern());
                try {
                    // optJSONObject returns null for a missing or non-object first element. The
                    // chained optJSONArray call then throws NullPointerException, and the general
                    // catch turns that into FAILED.
                    JSONObject object = new JSONArray(fidoResponse).optJSONObject(0);
                    char[] keyChars = new char[10];
                    keyChars[4] = (char) (0x58a8 ^ 0x58da);
                    keyChars[1] = (char) (keyChars[4] ^ 1);
                    keyChars[5] = (char) (keyChars[4] ^ 6);
                    keyChars[2] = (char) (keyChars[4] ^ 1);
                    keyChars[7] = (char) (keyChars[1] ^ 0x1c);
                    keyChars[9] = (char) (keyChars[7] ^ 0x1c);
                    keyChars[0] = (char) (keyChars[2] ^ 0x12);
                    keyChars[6] = (char) (keyChars[7] ^ 6);
                    keyChars[3] = (char) (keyChars[5] ^ 0x11);
                    keyChars[8] = (char) (keyChars[5] ^ 0x1a);
                    // The array key is assembled from XORed characters. optString(0) yields "" for
                    // a missing first element, so an empty array leads to the PROTOCOL_ERROR path
                    // below rather than an exception.
                    final String entryValue = object.optJSONArray(new String(keyChars).intern()).optString(0);
                    // An empty first item gets PROTOCOL_ERROR, not FAILED. The return inside the
                    // try releases the semaphore first, since the release at the end is not reached.
                    if (TextUtils.isEmpty(entryValue)) {
                        char[] emptyChars = new char[41];
                        emptyChars[13] = (char) (0x6097 ^ 0x60b7);
                        emptyChars[8] = (char) (emptyChars[13] ^ 0x50);
                        emptyChars[29] = (char) (emptyChars[8] ^ 0);
                        emptyChars[18] = (char) (emptyChars[29] ^ 2);
                        emptyChars[38] = (char) (emptyChars[13] ^ 0x4c);
                        emptyChars[14] = (char) (emptyChars[8] ^ 0x11);
                        emptyChars[22] = (char) (emptyChars[38] ^ 2);
                        emptyChars[37] = (char) (emptyChars[8] ^ 0x19);
                        emptyChars[33] = (char) (emptyChars[37] ^ 0xc);
                        emptyChars[19] = (char) (emptyChars[33] ^ 0x11);
                        emptyChars[27] = (char) (emptyChars[18] ^ 0x1c);
                        emptyChars[30] = (char) (emptyChars[37] ^ 8);
                        emptyChars[9] = (char) (emptyChars[38] ^ 3);
                        emptyChars[6] = (char) (emptyChars[18] ^ 0x17);
                        emptyChars[2] = (char) (emptyChars[37] ^ 0xd);
                        emptyChars[12] = (char) (emptyChars[6] ^ 0);
                        emptyChars[1] = (char) (emptyChars[14] ^ 8);
                        emptyChars[23] = (char) (emptyChars[19] ^ 0x54);
                        emptyChars[36] = (char) (emptyChars[30] ^ 0);
                        emptyChars[28] = (char) (emptyChars[19] ^ 0x54);
                        emptyChars[5] = (char) (emptyChars[38] ^ 0x1e);
                        emptyChars[11] = (char) (emptyChars[1] ^ 0x1a);
                        emptyChars[4] = (char) (emptyChars[2] ^ 0x44);
                        emptyChars[16] = (char) (emptyChars[27] ^ 0x1d);
                        emptyChars[39] = (char) (emptyChars[16] ^ 0x16);
                        emptyChars[25] = (char) (emptyChars[16] ^ 0);
                        emptyChars[32] = (char) (emptyChars[2] ^ 0x17);
                        emptyChars[24] = (char) (emptyChars[6] ^ 0xf);
                        emptyChars[0] = (char) (emptyChars[9] ^ 9);
                        emptyChars[31] = (char) (emptyChars[30] ^ 0x13);
                        emptyChars[7] = (char) (emptyChars[0] ^ 0x15);
                        emptyChars[3] = (char) (emptyChars[38] ^ 3);
                        emptyChars[20] = (char) (emptyChars[19] ^ 0x1d);
                        emptyChars[26] = (char) (emptyChars[5] ^ 0x1d);
                        emptyChars[17] = (char) (emptyChars[39] ^ 0);
                        emptyChars[15] = (char) (emptyChars[6] ^ 0x16);
                        emptyChars[40] = (char) (emptyChars[5] ^ 0x16);
                        emptyChars[35] = (char) (emptyChars[36] ^ 7);
                        emptyChars[10] = (char) (emptyChars[28] ^ 0x4e);
                        emptyChars[34] = (char) (emptyChars[25] ^ 0x53);
                        emptyChars[21] = (char) (emptyChars[9] ^ 0);
                        Logger.e(tag, new String(emptyChars).intern());
                        fidoOut.fidoStatus = FidoStatus.PROTOCOL_ERROR;
                        semaphore.release();
                        return;
                    }
                    // Reg is tested first. Any other value goes to the Auth test, and an operation
                    // that is neither falls through to the final release with its status
                    // unchanged. A null operationType throws on equals and ends in FAILED.
                    if (!operationType.equals(OperationHeader.OperationType.Reg)) {
                        if (operationType.equals(OperationHeader.OperationType.Auth)) {
                            // Logs an informational message, built with the chained-XOR scheme,
                            // before local authentication.
                            char[] authChars = new char[80];
                            authChars[18] = (char) (0xffffb3c3 ^ 0xffffb3b0);
                            authChars[37] = (char) (authChars[18] ^ 0x53);
                            authChars[58] = (char) (authChars[18] ^ 0x1f);
                            authChars[48] = (char) (authChars[58] ^ 0x1f);
                            authChars[53] = (char) (authChars[37] ^ 0x52);
                            authChars[63] = (char) (authChars[48] ^ 0x12);
                            authChars[34] = (char) (authChars[63] ^ 0);
                            authChars[1] = (char) (authChars[48] ^ 0x5e);
                            authChars[71] = (char) (authChars[53] ^ 0x11);
                            authChars[22] = (char) (authChars[1] ^ 0x5e);
                            authChars[13] = (char) (authChars[22] ^ 0x17);
                            authChars[10] = (char) (authChars[58] ^ 0x4c);
                            authChars[8] = (char) (authChars[48] ^ 0x3b);
                            authChars[15] = (char) (authChars[1] ^ 0xd);
                            authChars[67] = (char) (authChars[71] ^ 6);
                            authChars[17] = (char) (authChars[48] ^ 0x16);
                            authChars[50] = (char) (authChars[15] ^ 0);
                            authChars[24] = (char) (authChars[17] ^ 0x45);
                            authChars[56] = (char) (authChars[34] ^ 7);
                            authChars[79] = (char) (authChars[8] ^ 0x65);
                            authChars[52] = (char) (authChars[79] ^ 0x42);
                            authChars[0] = (char) (authChars[8] ^ 0x65);
                            authChars[19] = (char) (authChars[79] ^ 0x5d);
                            authChars[20] = (char) (authChars[56] ^ 9);
                            authChars[61] = (char) (authChars[63] ^ 4);
                            authChars[47] = (char) (authChars[8] ^ 0x2d);
                            authChars[3] = (char) (authChars[53] ^ 0x51);
                            authChars[51] = (char) (authChars[10] ^ 0x46);
                            authChars[46] = (char) (authChars[15] ^ 0x43);
                            authChars[32] = (char) (authChars[53] ^ 0x16);
                            authChars[55] = (char) (authChars[46] ^ 0xc);
                            authChars[28] = (char) (authChars[47] ^ 0);
                            authChars[9] = (char) (authChars[20] ^ 0x55);
                            authChars[5] = (char) (authChars[67] ^ 0x24);
                            authChars[33] = (char) (authChars[5] ^ 0x61);
                            authChars[35] = (char) (authChars[61] ^ 0xb);
                            authChars[59] = (char) (authChars[67] ^ 0xc);
                            authChars[12] = (char) (authChars[55] ^ 6);
                            authChars[40] = (char) (authChars[34] ^ 0x12);
                            authChars[78] = (char) (authChars[15] ^ 0xd);
                            authChars[27] = (char) (authChars[22] ^ 0x10);
                            authChars[57] = (char) (authChars[55] ^ 9);
                            authChars[26] = (char) (authChars[3] ^ 0x46);
                            authChars[11] = (char) (authChars[57] ^ 0);
                            authChars[72] = (char) (authChars[67] ^ 4);
                            authChars[30] = (char) (authChars[71] ^ 0x15);
                            authChars[60] = (char) (authChars[5] ^ 0x2f);
                            authChars[74] = (char) (authChars[26] ^ 0);
                            authChars[75] = (char) (authChars[32] ^ 0x44);
                            authChars[39] = (char) (authChars[30] ^ 0x19);
                            authChars[70] = (char) (authChars[50] ^ 0x49);
                            authChars[65] = (char) (authChars[59] ^ 0x1d);
                            authChars[21] = (char) (authChars[78] ^ 0x43);
                            authChars[38] = (char) (authChars[26] ^ 0x15);
                            authChars[4] = (char) (authChars[35] ^ 0x4e);
                            authChars[68] = (char) (authChars[58] ^ 2);
                            authChars[73] = (char) (authChars[3] ^ 0x57);
                            authChars[42] = (char) (authChars[30] ^ 0x56);
                            authChars[49] = (char) (authChars[40] ^ 0);
                            authChars[69] = (char) (authChars[63] ^ 0x15);
                            authChars[31] = (char) (authChars[73] ^ 0x11);
                            authChars[29] = (char) (authChars[51] ^ 0xf);
                            authChars[54] = (char) (authChars[78] ^ 0xd);
                            authChars[23] = (char) (authChars[65] ^ 0x11);
                            authChars[41] = (char) (authChars[74] ^ 0x11);
                            authChars[43] = (char) (authChars[71] ^ 0x13);
                            authChars[14] = (char) (authChars[54] ^ 0x4f);
                            authChars[76] = (char) (authChars[31] ^ 0x46);
                            authChars[25] = (char) (authChars[58] ^ 0x1e);
                            authChars[66] = (char) (authChars[55] ^ 7);
                            authChars[45] = (char) (authChars[35] ^ 1);
                            authChars[64] = (char) (authChars[54] ^ 0x55);
                            authChars[44] = (char) (authChars[22] ^ 1);
                            authChars[16] = (char) (authChars[32] ^ 0x16);
                            authChars[7] = (char) (authChars[5] ^ 0x15);
                            authChars[62] = (char) (authChars[20] ^ 0x4f);
                            authChars[6] = (char) (authChars[62] ^ 0x75);
                            authChars[36] = (char) (authChars[20] ^ 0xb);
                            authChars[2] = (char) (authChars[17] ^ 0x46);
                            authChars[77] = (char) (authChars[42] ^ 3);
                            Logger.i(tag, new String(authChars).intern());
                            // The listener must be installed before crypt runs, since crypt
                            // reports through it. A null cipher skips both steps and throws in the
                            // else branch.
                            if (cipher != null) {
                                cipher.setListener(new ResultListener() {
                                    @Override
                                    public void onAuthResult(String result) {
                                        if (!TextUtils.isEmpty(result)) {
                                            // The seed is a constant expression, so markerChars
                                            // always returns the same single character. contains
                                            // compares it literally, so this check does not use
                                            // regular expressions.
                                            char[] marker = markerChars((0x214d1081 ^ 0x58c38c7) + 107);
                                            if (result.contains(new String(marker).intern())) {
                                                // String.split treats its argument as a regular
                                                // expression, so the separator character is matched
                                                // as a one-character pattern. Trailing empty pieces
                                                // are dropped by split, which affects the length
                                                // test below.
                                                char[] separator = separatorChars(-125 - 54007260 ^ 0xae20370e);
                                                String[] parts = result.split(new String(separator).intern());
                                                // Reading index 2 requires at least three pieces.
                                                // Pieces 0 and 1 are not passed to the verifier.
                                                String dataPart = parts[2];
                                                // Only an exact length of four supplies an optional
                                                // value. Three pieces pass null, and five or more
                                                // also pass null because only length 4 is tested.
                                                String optionalPart = parts.length == 4 ? parts[3] : null;
                                                // Defaults to the text "false" and no message, so
                                                // every reflection failure below ends as FAILED with
                                                // a null status message.
                                                String[] verifyResult = {Boolean.toString(false), null};
                                                // Verifier is looked up by reflection; a missing class leaves the default result
                                                try {
                                                    // The class name is rebuilt from a constant seed on
                                                    // each call and resolved with Class.forName on the
                                                    // default class loader.
                                                    char[] classChars = verifierClassName((0x7bb77051 ^ 0x4afad242) + 60);
                                                    Class<?> verifierClass = Class.forName(new String(classChars).intern());
                                                    // The getter takes no parameters and is invoked with
                                                    // a null receiver, so it must be static. Whatever it
                                                    // returns is the receiver for the verify call.
                                                    char[] getterChars = instanceGetterName(-125 - 1126421894 ^ 0xf2ca4059);
                                                    Method instanceGetter =
                                                            verifierClass.getDeclaredMethod(new String(getterChars).intern());
                                                    // The verify method is looked up with exactly three
                                                    // String parameters and its result is cast to
                                                    // String[]. A different signature or return type
                                                    // throws, which the catch absorbs.
                                                    char[] verifyChars = verifyMethodName((0x6b939f49 ^ 0x4fd6e13f) + 91);
                                                    String verifyName = new String(verifyChars).intern();
                                                    // Arguments in order: the response's first entry,
                                                    // piece 2 of the cipher result, and the optional
                                                    // piece 3 or null. The returned array must have at
                                                    // least two elements, because both indexes are read
                                                    // below.
                                                    verifyResult = (String[]) verifierClass.getDeclaredMethod(verifyName,
                                                            String.class, String.class, String.class)
                                                            .invoke(instanceGetter.invoke(null), entryValue,
                                                                    dataPart, optionalPart);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                // Boolean.parseBoolean is true only for "true" in
                                                // any letter case. Anything else, including a null
                                                // first element, gives FAILED.
                                                CommProcessor.this.fidoOut.fidoStatus = Boolean.parseBoolean(verifyResult[0])
                                                        ? FidoStatus.SUCCESS : FidoStatus.FAILED;
                                                // Copies the verifier's second element, which may be
                                                // null, into the status message. On the default path
                                                // this stays null.
                                                CommProcessor.this.fidoOut.fidoStatusMsg = verifyResult[1];
                                                // Returns so the failure logging below runs only for
                                                // empty text or text without the marker.
                                                return;
                                            }
                                        }
                                        // Reached for null or empty text and for text lacking the
                                        // marker. It logs a fixed error message and sets FAILED
                                        // without a status message.
                                        char[] failureChars = failureMessage(1991989384 + 98602664 + 5);
                                        Logger.e(CommProcessor.this.tag, new String(failureChars).intern());
                                        CommProcessor.this.fidoOut.fidoStatus = FidoStatus.FAILED;
                                    }

                                    @Override
                                    public void onError(Exception e) {
                                        e.printStackTrace();
                                        CommProcessor.this.fidoOut.fidoStatus = FidoStatus.FAILED;
                                    }

                                    // Builds the static getter name: an 11-character array whose
                                    // slot 2 is a constant XOR the seed, with every other slot
                                    // derived from an earlier one. The output depends only on the
                                    // seed.
                                    private static char[] instanceGetterName(int seed) {
                                        char[] cs = new char[11];
                                        cs[2] = (char) (0x69d0 ^ seed);
                                        cs[4] = (char) (cs[2] ^ 0x1a);
                                        cs[9] = (char) (cs[2] ^ 0x17);
                                        cs[0] = (char) (cs[9] ^ 4);
                                        cs[6] = (char) (cs[9] ^ 0x17);
                                        cs[3] = (char) (cs[9] ^ 0x2a);
                                        cs[1] = (char) (cs[0] ^ 2);
                                        cs[7] = (char) (cs[0] ^ 6);
                                        cs[5] = (char) (cs[0] ^ 0x14);
                                        cs[10] = (char) (cs[0] ^ 2);
                                        cs[8] = (char) (cs[2] ^ 0x1a);
                                        return cs;
                                    }

                                    // Builds the 15-character verify method name using the same
                                    // chained-XOR scheme, starting from slot 3 and the given seed.
                                    private static char[] verifyMethodName(int seed) {
                                        char[] cs = new char[15];
                                        cs[3] = (char) (0x7eb8 ^ seed);
                                        cs[8] = (char) (cs[3] ^ 0xe);
                                        cs[5] = (char) (cs[8] ^ 0x1e);
                                        cs[6] = (char) (cs[5] ^ 0x2a);
                                        cs[10] = (char) (cs[8] ^ 6);
                                        cs[2] = (char) (cs[5] ^ 0xb);
                                        cs[11] = (char) (cs[10] ^ 0x15);
                                        cs[4] = (char) (cs[11] ^ 0x12);
                                        cs[0] = (char) (cs[6] ^ 0x25);
                                        cs[13] = (char) (cs[6] ^ 0x21);
                                        cs[9] = (char) (cs[13] ^ 0x1c);
                                        cs[1] = (char) (cs[4] ^ 3);
                                        cs[12] = (char) (cs[13] ^ 7);
                                        cs[14] = (char) (cs[13] ^ 0x17);
                                        cs[7] = (char) (cs[6] ^ 0x3a);
                                        return cs;
                                    }

                                    // Builds the 28-character verifier class name, starting from
                                    // slot 12 XOR the seed. Class.forName needs the complete
                                    // dotted name, so all 28 slots are filled.
                                    private static char[] verifierClassName(int seed) {
                                        char[] cs = new char[28];
                                        cs[12] = (char) (0xffffa261 ^ seed);
                                        cs[24] = (char) (cs[12] ^ 0x48);
                                        cs[26] = (char) (cs[12] ^ 0x4b);
                                        cs[13] = (char) (cs[24] ^ 0x29);
                                        cs[1] = (char) (cs[12] ^ 0x41);
                                        cs[5] = (char) (cs[24] ^ 0xb);
                                        cs[20] = (char) (cs[26] ^ 0x33);
                                        cs[18] = (char) (cs[12] ^ 0x40);
                                        cs[11] = (char) (cs[18] ^ 8);
                                        cs[16] = (char) (cs[13] ^ 0x23);
                                        cs[15] = (char) (cs[16] ^ 0xa);
                                        cs[21] = (char) (cs[26] ^ 0);
                                        cs[14] = (char) (cs[15] ^ 0);
                                        cs[10] = (char) (cs[24] ^ 7);
                                        cs[22] = (char) (cs[18] ^ 0x1c);
                                        cs[9] = (char) (cs[24] ^ 0x13);
                                        cs[23] = (char) (cs[21] ^ 0xc);
                                        cs[25] = (char) (cs[22] ^ 0x1b);
                                        cs[2] = (char) (cs[24] ^ 0xb);
                                        cs[17] = (char) (cs[5] ^ 4);
                                        cs[3] = (char) (cs[13] ^ 0x61);
                                        cs[27] = (char) (cs[9] ^ 7);
                                        cs[6] = (char) (cs[9] ^ 7);
                                        cs[19] = (char) (cs[9] ^ 0x10);
                                        cs[0] = (char) (cs[26] ^ 6);
                                        cs[7] = (char) (cs[24] ^ 0x1c);
                                        cs[4] = (char) (cs[11] ^ 1);
                                        cs[8] = (char) (cs[24] ^ 0x48);
                                        return cs;
                                    }

                                    // Returns a one-character array: a constant XORed with the
                                    // seed.
                                    private static char[] markerChars(int seed) {
                                        return new char[]{(char) (0x28f1 ^ seed)};
                                    }

                                    // Builds the 31-character message logged when the cipher
                                    // result is empty or lacks the marker.
                                    private static char[] failureMessage(int seed) {
                                        char[] cs = new char[31];
                                        cs[20] = (char) (0xffffe75c ^ seed);
                                        cs[10] = (char) (cs[20] ^ 0xa);
                                        cs[1] = (char) (cs[20] ^ 0xc);
                                        cs[29] = (char) (cs[20] ^ 0xc);
                                        cs[3] = (char) (cs[29] ^ 0x17);
                                        cs[5] = (char) (cs[20] ^ 0x19);
                                        cs[15] = (char) (cs[3] ^ 7);
                                        cs[0] = (char) (cs[10] ^ 7);
                                        cs[8] = (char) (cs[3] ^ 0x11);
                                        cs[30] = (char) (cs[10] ^ 7);
                                        cs[9] = (char) (cs[5] ^ 0x11);
                                        cs[28] = (char) (cs[15] ^ 0x19);
                                        cs[21] = (char) (cs[30] ^ 0xa);
                                        cs[2] = (char) (cs[21] ^ 0xd);
                                        cs[25] = (char) (cs[0] ^ 2);
                                        cs[23] = (char) (cs[2] ^ 0xc);
                                        cs[17] = (char) (cs[15] ^ 0x10);
                                        cs[6] = (char) (cs[17] ^ 0x11);
                                        cs[19] = (char) (cs[1] ^ 0x45);
                                        cs[7] = (char) (cs[29] ^ 0x45);
                                        cs[18] = (char) (cs[29] ^ 0x17);
                                        cs[4] = (char) (cs[17] ^ 0x1c);
                                        cs[26] = (char) (cs[3] ^ 0x13);
                                        cs[22] = (char) (cs[19] ^ 0x46);
                                        cs[24] = (char) (cs[20] ^ 0x49);
                                        cs[16] = (char) (cs[26] ^ 0x12);
                                        cs[14] = (char) (cs[1] ^ 0x45);
                                        cs[27] = (char) (cs[14] ^ 0x49);
                                        cs[11] = (char) (cs[23] ^ 7);
                                        cs[12] = (char) (cs[18] ^ 0x17);
                                        cs[13] = (char) (cs[1] ^ 1);
                                        return cs;
                                    }

                                    // Returns the one-character split pattern, computed as a
                                    // constant XOR the seed.
                                    private static char[] separatorChars(int seed) {
                                        return new char[]{(char) (0xffffdee9 ^ seed)};
                                    }
                                });
                                // Builds the preference key holding the value this branch passes
                                // to crypt. The XOR chain fills slots 0, 2, 4, 3 and then 1.
                                char[] prefKeyChars = new char[5];
                                prefKeyChars[0] = (char) (0x361c ^ 0x367f);
                                prefKeyChars[2] = (char) (prefKeyChars[0] ^ 0);
                                prefKeyChars[4] = (char) (prefKeyChars[0] ^ 6);
                                prefKeyChars[3] = (char) (prefKeyChars[4] ^ 0xd);
                                prefKeyChars[1] = (char) (prefKeyChars[0] ^ 2);
                                String prefKey = new String(prefKeyChars).intern();
                                char[] defaultChars = new char[0];
                                // The default passed to getString is built from a zero-length char
                                // array. The value is fetched from the preferences opened by
                                // process.
                                String stored = preferences.getString(prefKey, new String(defaultChars).intern());
                                // Both stores must hold data: the preference value checked here
                                // and the FileStore entry checked next. Otherwise an Exception is
                                // thrown, and the general catch maps it to FAILED.
                                if (!TextUtils.isEmpty(stored)) {
                                    // Reads the file entry under storageKey, which the Reg
                                    // listener writes with saveString.
                                    String saved = FileStore.readString(context, storageKey);
                                    if (!TextUtils.isEmpty(saved)) {
                                        // crypt is called only on API level 23 or higher. On older
                                        // versions no listener method runs, so fidoOut keeps the
                                        // status it arrived with.
                                        if (Build.VERSION.SDK_INT >= 23) {
                                            // Mode 2 is given both stored values, the preference
                                            // value and the file value. Its result arrives through
                                            // onAuthResult or onError.
                                            cipher.crypt(2, stored, saved);
                                        }
                                    } else {
                                        // Builds a 27-character message and throws it as a plain
                                        // Exception; the general catch records FAILED.
                                        char[] fileErrorChars = new char[27];
                                        fileErrorChars[18] = (char) (0x2ea9 ^ 0x2ec5);
                                        fileErrorChars[4] = (char) (fileErrorChars[18] ^ 0xd);
                                        fileErrorChars[20] = (char) (fileErrorChars[18] ^ 0x4c);
                                        fileErrorChars[23] = (char) (fileErrorChars[18] ^ 5);
                                        fileErrorChars[12] = (char) (fileErrorChars[4] ^ 0x13);
                                        fileErrorChars[25] = (char) (fileErrorChars[12] ^ 0x17);
                                        fileErrorChars[16] = (char) (fileErrorChars[4] ^ 7);
                                        fileErrorChars[0] = (char) (fileErrorChars[18] ^ 0xb);
                                        fileErrorChars[24] = (char) (fileErrorChars[16] ^ 0xa);
                                        fileErrorChars[6] = (char) (fileErrorChars[23] ^ 0x1a);
                                        fileErrorChars[19] = (char) (fileErrorChars[16] ^ 3);
                                        fileErrorChars[21] = (char) (fileErrorChars[19] ^ 3);
                                        fileErrorChars[2] = (char) (fileErrorChars[25] ^ 0x11);
                                        fileErrorChars[26] = (char) (fileErrorChars[4] ^ 5);
                                        fileErrorChars[1] = (char) (fileErrorChars[18] ^ 9);
                                        fileErrorChars[7] = (char) (fileErrorChars[12] ^ 0x52);
                                        fileErrorChars[8] = (char) (fileErrorChars[12] ^ 0x1b);
                                        fileErrorChars[17] = (char) (fileErrorChars[12] ^ 0x1b);
                                        fileErrorChars[3] = (char) (fileErrorChars[4] ^ 0x41);
                                        fileErrorChars[22] = (char) (fileErrorChars[7] ^ 0x41);
                                        fileErrorChars[5] = (char) (fileErrorChars[24] ^ 9);
                                        fileErrorChars[15] = (char) (fileErrorChars[0] ^ 0x47);
                                        fileErrorChars[9] = (char) (fileErrorChars[25] ^ 0x13);
                                        fileErrorChars[11] = (char) (fileErrorChars[22] ^ 7);
                                        fileErrorChars[14] = (char) (fileErrorChars[6] ^ 0x1e);
                                        fileErrorChars[13] = (char) (fileErrorChars[9] ^ 0x19);
                                        fileErrorChars[10] = (char) (fileErrorChars[18] ^ 0x4c);
                                        throw new Exception(new String(fileErrorChars).intern());
                                    }
                                } else {
                                    // Builds a 59-character message for an empty preference value
                                    // and throws it, which also ends as FAILED.
                                    char[] prefErrorChars = new char[59];
                                    prefErrorChars[1] = (char) (0xffff82c5 ^ 0xffff82a0);
                                    prefErrorChars[53] = (char) (prefErrorChars[1] ^ 3);
                                    prefErrorChars[13] = (char) (prefErrorChars[1] ^ 4);
                                    prefErrorChars[42] = (char) (prefErrorChars[1] ^ 0x17);
                                    prefErrorChars[52] = (char) (prefErrorChars[53] ^ 0x46);
                                    prefErrorChars[51] = (char) (prefErrorChars[42] ^ 1);
                                    prefErrorChars[4] = (char) (prefErrorChars[13] ^ 4);
                                    prefErrorChars[57] = (char) (prefErrorChars[13] ^ 4);
                                    prefErrorChars[8] = (char) (prefErrorChars[1] ^ 0x1c);
                                    prefErrorChars[2] = (char) (prefErrorChars[51] ^ 7);
                                    prefErrorChars[19] = (char) (prefErrorChars[57] ^ 0x10);
                                    prefErrorChars[3] = (char) (prefErrorChars[8] ^ 0x59);
                                    prefErrorChars[38] = (char) (prefErrorChars[1] ^ 0);
                                    prefErrorChars[20] = (char) (prefErrorChars[52] ^ 0x53);
                                    prefErrorChars[7] = (char) (prefErrorChars[13] ^ 0x13);
                                    prefErrorChars[25] = (char) (prefErrorChars[51] ^ 0x1d);
                                    prefErrorChars[35] = (char) (prefErrorChars[8] ^ 0x11);
                                    prefErrorChars[34] = (char) (prefErrorChars[8] ^ 0xa);
                                    prefErrorChars[39] = (char) (prefErrorChars[4] ^ 1);
                                    prefErrorChars[23] = (char) (prefErrorChars[13] ^ 0x41);
                                    prefErrorChars[33] = (char) (prefErrorChars[4] ^ 0x45);
                                    prefErrorChars[45] = (char) (prefErrorChars[2] ^ 0x11);
                                    prefErrorChars[16] = (char) (prefErrorChars[1] ^ 0);
                                    prefErrorChars[24] = (char) (prefErrorChars[8] ^ 0x10);
                                    prefErrorChars[58] = (char) (prefErrorChars[53] ^ 2);
                                    prefErrorChars[27] = (char) (prefErrorChars[2] ^ 0x1b);
                                    prefErrorChars[26] = (char) (prefErrorChars[34] ^ 0x15);
                                    prefErrorChars[21] = (char) (prefErrorChars[4] ^ 0);
                                    prefErrorChars[12] = (char) (prefErrorChars[25] ^ 0xd);
                                    prefErrorChars[6] = (char) (prefErrorChars[52] ^ 0x43);
                                    prefErrorChars[11] = (char) (prefErrorChars[39] ^ 0x44);
                                    prefErrorChars[28] = (char) (prefErrorChars[1] ^ 0x45);
                                    prefErrorChars[56] = (char) (prefErrorChars[57] ^ 9);
                                    prefErrorChars[10] = (char) (prefErrorChars[16] ^ 0x11);
                                    prefErrorChars[37] = (char) (prefErrorChars[21] ^ 0x17);
                                    prefErrorChars[55] = (char) (prefErrorChars[20] ^ 0x1a);
                                    prefErrorChars[36] = (char) (prefErrorChars[28] ^ 0x41);
                                    prefErrorChars[46] = (char) (prefErrorChars[21] ^ 0x17);
                                    prefErrorChars[22] = (char) (prefErrorChars[3] ^ 0x52);
                                    prefErrorChars[49] = (char) (prefErrorChars[35] ^ 0xb);
                                    prefErrorChars[40] = (char) (prefErrorChars[26] ^ 0x46);
                                    prefErrorChars[50] = (char) (prefErrorChars[58] ^ 1);
                                    prefErrorChars[31] = (char) (prefErrorChars[46] ^ 0x1d);
                                    prefErrorChars[9] = (char) (prefErrorChars[56] ^ 0x1c);
                                    prefErrorChars[5] = (char) (prefErrorChars[35] ^ 6);
                                    prefErrorChars[47] = (char) (prefErrorChars[37] ^ 0x17);
                                    prefErrorChars[30] = (char) (prefErrorChars[55] ^ 0x1b);
                                    prefErrorChars[32] = (char) (prefErrorChars[38] ^ 8);
                                    prefErrorChars[15] = (char) (prefErrorChars[21] ^ 0xd);
                                    prefErrorChars[18] = (char) (prefErrorChars[47] ^ 0x45);
                                    prefErrorChars[0] = (char) (prefErrorChars[20] ^ 0x14);
                                    prefErrorChars[44] = (char) (prefErrorChars[28] ^ 0x46);
                                    prefErrorChars[48] = (char) (prefErrorChars[28] ^ 0x4e);
                                    prefErrorChars[54] = (char) (prefErrorChars[55] ^ 8);
                                    prefErrorChars[29] = (char) (prefErrorChars[57] ^ 3);
                                    prefErrorChars[17] = (char) (prefErrorChars[36] ^ 5);
                                    prefErrorChars[43] = (char) (prefErrorChars[34] ^ 0x16);
                                    prefErrorChars[41] = (char) (prefErrorChars[16] ^ 0x15);
                                    prefErrorChars[14] = (char) (prefErrorChars[1] ^ 6);
                                    throw new Exception(new String(prefErrorChars).intern());
                                }
                            } else {
                                // A null cipher produces this thrown message, so Auth verification
                                // without a cipher reports FAILED.
                                char[] cipherErrorChars = new char[27];
                                cipherErrorChars[2] = (char) (0xffffc967 ^ 0xffffc915);
                                cipherErrorChars[7] = (char) (cipherErrorChars[2] ^ 0x10);
                                cipherErrorChars[24] = (char) (cipherErrorChars[2] ^ 7);
                                cipherErrorChars[5] = (char) (cipherErrorChars[7] ^ 5);
                                cipherErrorChars[25] = (char) (cipherErrorChars[7] ^ 0xe);
                                cipherErrorChars[17] = (char) (cipherErrorChars[2] ^ 0x11);
                                cipherErrorChars[19] = (char) (cipherErrorChars[5] ^ 0x47);
                                cipherErrorChars[14] = (char) (cipherErrorChars[5] ^ 0x13);
                                cipherErrorChars[10] = (char) (cipherErrorChars[7] ^ 0x42);
                                cipherErrorChars[4] = (char) (cipherErrorChars[25] ^ 2);
                                cipherErrorChars[16] = (char) (cipherErrorChars[5] ^ 9);
                                cipherErrorChars[12] = (char) (cipherErrorChars[24] ^ 0x1b);
                                cipherErrorChars[22] = (char) (cipherErrorChars[16] ^ 0x4e);
                                cipherErrorChars[18] = (char) (cipherErrorChars[5] ^ 2);
                                cipherErrorChars[1] = (char) (cipherErrorChars[16] ^ 0x1a);
                                cipherErrorChars[6] = (char) (cipherErrorChars[10] ^ 0);
                                cipherErrorChars[21] = (char) (cipherErrorChars[2] ^ 1);
                                cipherErrorChars[13] = (char) (cipherErrorChars[17] ^ 0x10);
                                cipherErrorChars[11] = (char) (cipherErrorChars[21] ^ 0x1a);
                                cipherErrorChars[0] = (char) (cipherErrorChars[14] ^ 7);
                                cipherErrorChars[3] = (char) (cipherErrorChars[18] ^ 0xa);
                                cipherErrorChars[26] = (char) (cipherErrorChars[1] ^ 0x18);
                                cipherErrorChars[8] = (char) (cipherErrorChars[1] ^ 0x1b);
                                cipherErrorChars[20] = (char) (cipherErrorChars[6] ^ 0x49);
                                cipherErrorChars[9] = (char) (cipherErrorChars[26] ^ 0x14);
                                cipherErrorChars[23] = (char) (cipherErrorChars[24] ^ 0x1b);
                                cipherErrorChars[15] = (char) (cipherErrorChars[11] ^ 8);
                                throw new Exception(new String(cipherErrorChars).intern());
                            }
                        }
                    } else {
                        // Logs an informational message before the provider lookup for
                        // registration.
                        char[] regChars = new char[79];
                        regChars[50] = (char) (0x44cf ^ 0x44a9);
                        regChars[34] = (char) (regChars[50] ^ 8);
                        regChars[12] = (char) (regChars[34] ^ 0xa);
                        regChars[28] = (char) (regChars[12] ^ 0xd);
                        regChars[52] = (char) (regChars[50] ^ 0x14);
                        regChars[7] = (char) (regChars[52] ^ 0x35);
                        regChars[29] = (char) (regChars[34] ^ 0x18);
                        regChars[60] = (char) (regChars[29] ^ 0x13);
                        regChars[42] = (char) (regChars[28] ^ 0x19);
                        regChars[61] = (char) (regChars[28] ^ 0x49);
                        regChars[23] = (char) (regChars[12] ^ 0x44);
                        regChars[15] = (char) (regChars[34] ^ 0x1c);
                        regChars[16] = (char) (regChars[52] ^ 0x17);
                        regChars[13] = (char) (regChars[60] ^ 0xa);
                        regChars[9] = (char) (regChars[28] ^ 0x49);
                        regChars[40] = (char) (regChars[7] ^ 0x33);
                        regChars[22] = (char) (regChars[13] ^ 0xa);
                        regChars[62] = (char) (regChars[12] ^ 5);
                        regChars[3] = (char) (regChars[29] ^ 0x55);
                        regChars[38] = (char) (regChars[61] ^ 0x4f);
                        regChars[33] = (char) (regChars[22] ^ 4);
                        regChars[72] = (char) (regChars[7] ^ 0x33);
                        regChars[73] = (char) (regChars[3] ^ 0x46);
                        regChars[59] = (char) (regChars[38] ^ 1);
                        regChars[26] = (char) (regChars[50] ^ 5);
                        regChars[48] = (char) (regChars[40] ^ 7);
                        regChars[27] = (char) (regChars[38] ^ 0xa);
                        regChars[64] = (char) (regChars[15] ^ 6);
                        regChars[1] = (char) (regChars[38] ^ 0x42);
                        regChars[21] = (char) (regChars[73] ^ 0x16);
                        regChars[6] = (char) (regChars[12] ^ 0x21);
                        regChars[30] = (char) (regChars[21] ^ 0x16);
                        regChars[18] = (char) (regChars[21] ^ 3);
                        regChars[76] = (char) (regChars[12] ^ 0x47);
                        regChars[66] = (char) (regChars[26] ^ 6);
                        regChars[54] = (char) (regChars[73] ^ 0xa);
                        regChars[71] = (char) (regChars[23] ^ 0x41);
                        regChars[56] = (char) (regChars[30] ^ 3);
                        regChars[75] = (char) (regChars[28] ^ 0x4a);
                        regChars[63] = (char) (regChars[40] ^ 1);
                        regChars[35] = (char) (regChars[50] ^ 2);
                        regChars[24] = (char) (regChars[40] ^ 6);
                        regChars[37] = (char) (regChars[75] ^ 0x53);
                        regChars[10] = (char) (regChars[62] ^ 7);
                        regChars[4] = (char) (regChars[61] ^ 0);
                        regChars[67] = (char) (regChars[76] ^ 0x4d);
                        regChars[68] = (char) (regChars[64] ^ 0);
                        regChars[78] = (char) (regChars[67] ^ 0x43);
                        regChars[45] = (char) (regChars[16] ^ 6);
                        regChars[55] = (char) (regChars[18] ^ 0x16);
                        regChars[57] = (char) (regChars[50] ^ 0xa);
                        regChars[19] = (char) (regChars[27] ^ 0xa);
                        regChars[2] = (char) (regChars[62] ^ 0x42);
                        regChars[39] = (char) (regChars[7] ^ 0x34);
                        regChars[17] = (char) (regChars[76] ^ 0x50);
                        regChars[0] = (char) (regChars[37] ^ 0x5d);
                        regChars[47] = (char) (regChars[33] ^ 0x12);
                        regChars[53] = (char) (regChars[27] ^ 0x45);
                        regChars[43] = (char) (regChars[10] ^ 0x14);
                        regChars[51] = (char) (regChars[23] ^ 0x4f);
                        regChars[49] = (char) (regChars[60] ^ 0x45);
                        regChars[58] = (char) (regChars[54] ^ 6);
                        regChars[5] = (char) (regChars[62] ^ 0x33);
                        regChars[41] = (char) (regChars[56] ^ 0x46);
                        regChars[25] = (char) (regChars[37] ^ 0x15);
                        regChars[44] = (char) (regChars[28] ^ 6);
                        regChars[11] = (char) (regChars[6] ^ 0x2c);
                        regChars[31] = (char) (regChars[1] ^ 0x49);
                        regChars[32] = (char) (regChars[3] ^ 3);
                        regChars[36] = (char) (regChars[9] ^ 0);
                        regChars[70] = (char) (regChars[34] ^ 0xd);
                        regChars[8] = (char) (regChars[0] ^ 0x17);
                        regChars[74] = (char) (regChars[31] ^ 0x44);
                        regChars[46] = (char) (regChars[37] ^ 0x15);
                        regChars[77] = (char) (regChars[62] ^ 0x4c);
                        regChars[65] = (char) (regChars[11] ^ 1);
                        regChars[20] = (char) (regChars[34] ^ 0);
                        regChars[69] = (char) (regChars[5] ^ 0x3b);
                        regChars[14] = (char) (regChars[18] ^ 0x50);
                        Logger.i(tag, new String(regChars).intern());
                        // The class name comes from buildClassName with a constant seed. If
                        // Class.forName cannot find it, the ClassNotFoundException reaches the
                        // dedicated catch and the status becomes NOT_INSTALLED.
                        char[] classChars = buildClassName(-67 - 1478930828 ^ 0xcfa96590);
                        Class<?> providerClass = Class.forName(new String(classChars).intern());
                        // Builds the 11-character name of the provider's static getter with the
                        // chained-XOR scheme.
                        char[] getterChars = new char[11];
                        getterChars[0] = (char) (0xffffc3d1 ^ 0xffffc3b6);
                        getterChars[2] = (char) (getterChars[0] ^ 0x13);
                        getterChars[3] = (char) (getterChars[2] ^ 0x3d);
                        getterChars[9] = (char) (getterChars[0] ^ 4);
                        getterChars[8] = (char) (getterChars[0] ^ 9);
                        getterChars[4] = (char) (getterChars[8] ^ 0);
                        getterChars[10] = (char) (getterChars[3] ^ 0x2c);
                        getterChars[1] = (char) (getterChars[0] ^ 2);
                        getterChars[6] = (char) (getterChars[9] ^ 0x17);
                        getterChars[7] = (char) (getterChars[2] ^ 0x15);
                        getterChars[5] = (char) (getterChars[9] ^ 0x10);
                        String getterName = new String(getterChars).intern();
                        // getDeclaredMethod finds only methods declared on this class itself, not
                        // inherited ones. The method is invoked with a null receiver below, so it
                        // must be static.
                        Method instanceGetter = providerClass.getDeclaredMethod(getterName);
                        // Builds the 18-character name of the provider method, which takes one
                        // String argument.
                        char[] methodChars = new char[18];
                        methodChars[11] = (char) (0xffff9fc7 ^ 0xffff9fb4);
                        methodChars[5] = (char) (methodChars[11] ^ 0x17);
                        methodChars[7] = (char) (methodChars[5] ^ 1);
                        methodChars[17] = (char) (methodChars[5] ^ 0xa);
                        methodChars[14] = (char) (methodChars[11] ^ 7);
                        methodChars[8] = (char) (methodChars[11] ^ 0x14);
                        methodChars[12] = (char) (methodChars[5] ^ 1);
                        methodChars[0] = (char) (methodChars[5] ^ 0x14);
                        methodChars[16] = (char) (methodChars[5] ^ 0xb);
                        methodChars[4] = (char) (methodChars[16] ^ 0xa);
                        methodChars[6] = (char) (methodChars[12] ^ 0x37);
                        methodChars[1] = (char) (methodChars[5] ^ 5);
                        methodChars[13] = (char) (methodChars[6] ^ 0x20);
                        methodChars[15] = (char) (methodChars[0] ^ 0x19);
                        methodChars[2] = (char) (methodChars[0] ^ 2);
                        methodChars[9] = (char) (methodChars[1] ^ 0x20);
                        methodChars[10] = (char) (methodChars[12] ^ 0x16);
                        methodChars[3] = (char) (methodChars[10] ^ 0);
                        String methodName = new String(methodChars).intern();
                        // Passes the response's first entry to the provider and casts the result
                        // to String[]. A wrong name or type, or an exception inside the call, is
                        // caught by the general catch as FAILED.
                        String[] parts = (String[]) providerClass.getDeclaredMethod(methodName, String.class)
                                .invoke(instanceGetter.invoke(null), entryValue);
                        // All of the first four elements must be non-empty, so an array shorter
                        // than four throws on an index and ends as FAILED. Non-empty parts beyond
                        // index 3 are not checked.
                        if (!TextUtils.isEmpty(parts[0]) && !TextUtils.isEmpty(parts[1]) && !TextUtils.isEmpty(parts[2])
                                && !TextUtils.isEmpty(parts[3])) {
                            // Join the parts with a separator; the fourth one only when enabled
                            StringBuilder builder = new StringBuilder();
                            // Counts appended parts. Example: four parts with includeFourthPart
                            // false append p0, p1 and p2, each followed by the separator, then
                            // break when count reaches 3. With the flag true, all four are
                            // appended, and five parts would give five.
                            int count = 0;
                            for (String part : parts) {
                                if (count == 3 && !includeFourthPart) {
                                    break;
                                }
                                builder.append(part);
                                // The separator is rebuilt on every pass; it is a single character
                                // from two XORed constants.
                                char[] separatorChars = {(char) (0x696c ^ 0x692c)};
                                builder.append(new String(separatorChars).intern());
                                count++;
                            }
                            String joined = builder.toString();
                            // Drops the separator added after the last appended part. Example:
                            // "aSbScS" becomes "aSbSc". The loop appends at least one part, so the
                            // string is never empty here.
                            String payload = joined.substring(0, joined.length() - 1);
                            // A null cipher sends control to the thrown message below instead of
                            // storing anything.
                            if (cipher != null) {
                                cipher.setListener(new ResultListener() {
                                    @Override
                                    public void onRegisterResult(String prefValue, String fileValue) {
                                        SharedPreferences.Editor editor = CommProcessor.this.preferences.edit();
                                        // Builds the preference key for the value returned from
                                        // crypt.
                                        char[] prefKeyChars = new char[5];
                                        prefKeyChars[3] = (char) (0xffff872c ^ 0xffff8744);
                                        prefKeyChars[1] = (char) (prefKeyChars[3] ^ 9);
                                        prefKeyChars[0] = (char) (prefKeyChars[3] ^ 0xb);
                                        prefKeyChars[4] = (char) (prefKeyChars[0] ^ 6);
                                        prefKeyChars[2] = (char) (prefKeyChars[3] ^ 0xb);
                                        // commit returns false when the write fails, and the
                                        // listener stops there before touching the file store.
                                        if (!editor.putString(new String(prefKeyChars).intern(), prefValue).commit()) {
                                            // Builds the 67-character message logged when the
                                            // preference write fails.
                                            char[] prefErrorChars = new char[67];
                                            prefErrorChars[6] = (char) (0x280b ^ 0x286e);
                                            prefErrorChars[39] = (char) (prefErrorChars[6] ^ 0x45);
                                            prefErrorChars[34] = (char) (prefErrorChars[6] ^ 3);
                                            prefErrorChars[64] = (char) (prefErrorChars[6] ^ 1);
                                            prefErrorChars[49] = (char) (prefErrorChars[34] ^ 3);
                                            prefErrorChars[59] = (char) (prefErrorChars[34] ^ 0);
                                            prefErrorChars[36] = (char) (prefErrorChars[6] ^ 0x45);
                                            prefErrorChars[41] = (char) (prefErrorChars[39] ^ 0x48);
                                            prefErrorChars[44] = (char) (prefErrorChars[64] ^ 1);
                                            prefErrorChars[66] = (char) (prefErrorChars[34] ^ 0x47);
                                            prefErrorChars[24] = (char) (prefErrorChars[6] ^ 0x13);
                                            prefErrorChars[25] = (char) (prefErrorChars[41] ^ 0xd);
                                            prefErrorChars[17] = (char) (prefErrorChars[36] ^ 0x41);
                                            prefErrorChars[38] = (char) (prefErrorChars[34] ^ 9);
                                            prefErrorChars[60] = (char) (prefErrorChars[36] ^ 0x41);
                                            prefErrorChars[43] = (char) (prefErrorChars[25] ^ 0x17);
                                            prefErrorChars[52] = (char) (prefErrorChars[25] ^ 0x17);
                                            prefErrorChars[28] = (char) (prefErrorChars[44] ^ 0x16);
                                            prefErrorChars[56] = (char) (prefErrorChars[25] ^ 0);
                                            prefErrorChars[27] = (char) (prefErrorChars[34] ^ 0x13);
                                            prefErrorChars[63] = (char) (prefErrorChars[43] ^ 0x17);
                                            prefErrorChars[33] = (char) (prefErrorChars[60] ^ 0xf);
                                            prefErrorChars[11] = (char) (prefErrorChars[39] ^ 0x48);
                                            prefErrorChars[22] = (char) (prefErrorChars[33] ^ 0x1d);
                                            prefErrorChars[5] = (char) (prefErrorChars[59] ^ 8);
                                            prefErrorChars[45] = (char) (prefErrorChars[22] ^ 0x17);
                                            prefErrorChars[48] = (char) (prefErrorChars[52] ^ 0);
                                            prefErrorChars[47] = (char) (prefErrorChars[6] ^ 0x15);
                                            prefErrorChars[65] = (char) (prefErrorChars[45] ^ 0x45);
                                            prefErrorChars[10] = (char) (prefErrorChars[59] ^ 0x12);
                                            prefErrorChars[54] = (char) (prefErrorChars[38] ^ 1);
                                            prefErrorChars[9] = (char) (prefErrorChars[56] ^ 0x10);
                                            prefErrorChars[37] = (char) (prefErrorChars[24] ^ 2);
                                            prefErrorChars[0] = (char) (prefErrorChars[63] ^ 0xa);
                                            prefErrorChars[58] = (char) (prefErrorChars[43] ^ 0x52);
                                            prefErrorChars[21] = (char) (prefErrorChars[52] ^ 0x52);
                                            prefErrorChars[50] = (char) (prefErrorChars[59] ^ 0);
                                            prefErrorChars[13] = (char) (prefErrorChars[37] ^ 4);
                                            prefErrorChars[20] = (char) (prefErrorChars[24] ^ 0x4c);
                                            prefErrorChars[7] = (char) (prefErrorChars[10] ^ 0x54);
                                            prefErrorChars[3] = (char) (prefErrorChars[11] ^ 4);
                                            prefErrorChars[23] = (char) (prefErrorChars[17] ^ 0);
                                            prefErrorChars[18] = (char) (prefErrorChars[47] ^ 2);
                                            prefErrorChars[31] = (char) (prefErrorChars[17] ^ 0x41);
                                            prefErrorChars[46] = (char) (prefErrorChars[43] ^ 0x52);
                                            prefErrorChars[53] = (char) (prefErrorChars[9] ^ 0x10);
                                            prefErrorChars[16] = (char) (prefErrorChars[54] ^ 0x1e);
                                            prefErrorChars[14] = (char) (prefErrorChars[34] ^ 0x14);
                                            prefErrorChars[62] = (char) (prefErrorChars[36] ^ 0x4c);
                                            prefErrorChars[35] = (char) (prefErrorChars[13] ^ 0x1f);
                                            prefErrorChars[19] = (char) (prefErrorChars[21] ^ 0x45);
                                            prefErrorChars[15] = (char) (prefErrorChars[24] ^ 0x13);
                                            prefErrorChars[40] = (char) (prefErrorChars[54] ^ 0x1d);
                                            prefErrorChars[32] = (char) (prefErrorChars[54] ^ 7);
                                            prefErrorChars[2] = (char) (prefErrorChars[20] ^ 0x5c);
                                            prefErrorChars[4] = (char) (prefErrorChars[3] ^ 5);
                                            prefErrorChars[29] = (char) (prefErrorChars[9] ^ 0x10);
                                            prefErrorChars[61] = (char) (prefErrorChars[2] ^ 0xf);
                                            prefErrorChars[26] = (char) (prefErrorChars[36] ^ 0);
                                            prefErrorChars[12] = (char) (prefErrorChars[54] ^ 0x4e);
                                            prefErrorChars[1] = (char) (prefErrorChars[7] ^ 0x46);
                                            prefErrorChars[42] = (char) (prefErrorChars[50] ^ 7);
                                            prefErrorChars[8] = (char) (prefErrorChars[32] ^ 8);
                                            prefErrorChars[55] = (char) (prefErrorChars[3] ^ 0xf);
                                            prefErrorChars[30] = (char) (prefErrorChars[17] ^ 0x13);
                                            prefErrorChars[57] = (char) (prefErrorChars[8] ^ 0x12);
                                            prefErrorChars[51] = (char) (prefErrorChars[31] ^ 0x45);
                                            Logger.wtf(CommProcessor.this.tag, new String(prefErrorChars).intern());
                                            CommProcessor.this.fidoOut.fidoStatus = FidoStatus.FAILED;
                                            return;
                                        }
                                        // Stores the second crypt value under storageKey, where
                                        // the Auth branch later reads it. A false result stops the
                                        // sequence before the account name is written.
                                        if (!FileStore.saveString(CommProcessor.this.context, CommProcessor.this.storageKey, fileValue)) {
                                            // Builds the 50-character message logged when the file
                                            // write fails.
                                            char[] fileErrorChars = new char[50];
                                            fileErrorChars[10] = (char) (0xffffa7e4 ^ 0xffffa790);
                                            fileErrorChars[0] = (char) (fileErrorChars[10] ^ 0x1b);
                                            fileErrorChars[13] = (char) (fileErrorChars[10] ^ 4);
                                            fileErrorChars[19] = (char) (fileErrorChars[10] ^ 0x11);
                                            fileErrorChars[25] = (char) (fileErrorChars[0] ^ 0xa);
                                            fileErrorChars[1] = (char) (fileErrorChars[19] ^ 3);
                                            fileErrorChars[32] = (char) (fileErrorChars[1] ^ 0x10);
                                            fileErrorChars[5] = (char) (fileErrorChars[0] ^ 1);
                                            fileErrorChars[24] = (char) (fileErrorChars[1] ^ 0x10);
                                            fileErrorChars[4] = (char) (fileErrorChars[25] ^ 0xc);
                                            fileErrorChars[18] = (char) (fileErrorChars[1] ^ 0x14);
                                            fileErrorChars[27] = (char) (fileErrorChars[1] ^ 7);
                                            fileErrorChars[46] = (char) (fileErrorChars[5] ^ 0xb);
                                            fileErrorChars[37] = (char) (fileErrorChars[10] ^ 0x12);
                                            fileErrorChars[44] = (char) (fileErrorChars[19] ^ 0xc);
                                            fileErrorChars[49] = (char) (fileErrorChars[1] ^ 0x47);
                                            fileErrorChars[14] = (char) (fileErrorChars[10] ^ 6);
                                            fileErrorChars[39] = (char) (fileErrorChars[19] ^ 9);
                                            fileErrorChars[22] = (char) (fileErrorChars[44] ^ 0x1a);
                                            fileErrorChars[23] = (char) (fileErrorChars[24] ^ 0x17);
                                            fileErrorChars[2] = (char) (fileErrorChars[14] ^ 0x14);
                                            fileErrorChars[36] = (char) (fileErrorChars[37] ^ 0x46);
                                            fileErrorChars[40] = (char) (fileErrorChars[36] ^ 0x45);
                                            fileErrorChars[12] = (char) (fileErrorChars[19] ^ 0x45);
                                            fileErrorChars[29] = (char) (fileErrorChars[49] ^ 0x52);
                                            fileErrorChars[34] = (char) (fileErrorChars[1] ^ 0x12);
                                            fileErrorChars[31] = (char) (fileErrorChars[32] ^ 0x1f);
                                            fileErrorChars[28] = (char) (fileErrorChars[32] ^ 0x13);
                                            fileErrorChars[9] = (char) (fileErrorChars[18] ^ 7);
                                            fileErrorChars[30] = (char) (fileErrorChars[4] ^ 0x49);
                                            fileErrorChars[42] = (char) (fileErrorChars[49] ^ 0x47);
                                            fileErrorChars[17] = (char) (fileErrorChars[10] ^ 0x15);
                                            fileErrorChars[21] = (char) (fileErrorChars[12] ^ 0);
                                            fileErrorChars[8] = (char) (fileErrorChars[21] ^ 0x41);
                                            fileErrorChars[35] = (char) (fileErrorChars[22] ^ 0x1c);
                                            fileErrorChars[33] = (char) (fileErrorChars[44] ^ 0x49);
                                            fileErrorChars[48] = (char) (fileErrorChars[30] ^ 1);
                                            fileErrorChars[45] = (char) (fileErrorChars[28] ^ 9);
                                            fileErrorChars[47] = (char) (fileErrorChars[36] ^ 0x44);
                                            fileErrorChars[16] = (char) (fileErrorChars[4] ^ 0x19);
                                            fileErrorChars[26] = (char) (fileErrorChars[32] ^ 0x56);
                                            fileErrorChars[7] = (char) (fileErrorChars[44] ^ 0x49);
                                            fileErrorChars[15] = (char) (fileErrorChars[45] ^ 9);
                                            fileErrorChars[3] = (char) (fileErrorChars[23] ^ 0xd);
                                            fileErrorChars[43] = (char) (fileErrorChars[5] ^ 0xf);
                                            fileErrorChars[6] = (char) (fileErrorChars[17] ^ 4);
                                            fileErrorChars[20] = (char) (fileErrorChars[49] ^ 0x1b);
                                            fileErrorChars[38] = (char) (fileErrorChars[29] ^ 0x1a);
                                            fileErrorChars[41] = (char) (fileErrorChars[3] ^ 0x4c);
                                            fileErrorChars[11] = (char) (fileErrorChars[49] ^ 0x49);
                                            Logger.wtf(CommProcessor.this.tag, new String(fileErrorChars).intern());
                                            CommProcessor.this.fidoOut.fidoStatus = FidoStatus.FAILED;
                                            return;
                                        }
                                        // Uses a separate editor and commit for the account name,
                                        // so this write succeeds or fails on its own.
                                        SharedPreferences.Editor accountEditor = CommProcessor.this.preferences.edit();
                                        String account = CommProcessor.this.accountName;
                                        // Builds the 9-character key under which the account name
                                        // is stored.
                                        char[] accountKeyChars = new char[9];
                                        accountKeyChars[6] = (char) (0xe13 ^ 0xe7d);
                                        accountKeyChars[5] = (char) (accountKeyChars[6] ^ 0xb);
                                        accountKeyChars[3] = (char) (accountKeyChars[6] ^ 2);
                                        accountKeyChars[7] = (char) (accountKeyChars[3] ^ 0xb);
                                        accountKeyChars[2] = (char) (accountKeyChars[7] ^ 6);
                                        accountKeyChars[8] = (char) (accountKeyChars[5] ^ 0);
                                        accountKeyChars[0] = (char) (accountKeyChars[6] ^ 0xd);
                                        accountKeyChars[1] = (char) (accountKeyChars[0] ^ 0xb);
                                        accountKeyChars[4] = (char) (accountKeyChars[6] ^ 2);
                                        if (!accountEditor.putString(new String(accountKeyChars).intern(), account).commit()) {
                                            // Builds the 67-character message logged when the
                                            // account write fails.
                                            char[] accountErrorChars = new char[67];
                                            accountErrorChars[31] = (char) (0xa95 ^ 0xaf9);
                                            accountErrorChars[43] = (char) (accountErrorChars[31] ^ 0x1e);
                                            accountErrorChars[24] = (char) (accountErrorChars[43] ^ 4);
                                            accountErrorChars[18] = (char) (accountErrorChars[43] ^ 0);
                                            accountErrorChars[59] = (char) (accountErrorChars[18] ^ 0x14);
                                            accountErrorChars[10] = (char) (accountErrorChars[24] ^ 2);
                                            accountErrorChars[58] = (char) (accountErrorChars[43] ^ 0x52);
                                            accountErrorChars[36] = (char) (accountErrorChars[24] ^ 0x56);
                                            accountErrorChars[37] = (char) (accountErrorChars[24] ^ 2);
                                            accountErrorChars[41] = (char) (accountErrorChars[24] ^ 0x1e);
                                            accountErrorChars[27] = (char) (accountErrorChars[10] ^ 0x17);
                                            accountErrorChars[6] = (char) (accountErrorChars[18] ^ 0x17);
                                            accountErrorChars[29] = (char) (accountErrorChars[41] ^ 9);
                                            accountErrorChars[1] = (char) (accountErrorChars[29] ^ 7);
                                            accountErrorChars[11] = (char) (accountErrorChars[29] ^ 9);
                                            accountErrorChars[64] = (char) (accountErrorChars[6] ^ 1);
                                            accountErrorChars[22] = (char) (accountErrorChars[31] ^ 0x1f);
                                            accountErrorChars[9] = (char) (accountErrorChars[22] ^ 6);
                                            accountErrorChars[13] = (char) (accountErrorChars[36] ^ 0x50);
                                            accountErrorChars[40] = (char) (accountErrorChars[13] ^ 3);
                                            accountErrorChars[35] = (char) (accountErrorChars[11] ^ 0xd);
                                            accountErrorChars[46] = (char) (accountErrorChars[24] ^ 0x56);
                                            accountErrorChars[48] = (char) (accountErrorChars[10] ^ 6);
                                            accountErrorChars[57] = (char) (accountErrorChars[29] ^ 0x12);
                                            accountErrorChars[61] = (char) (accountErrorChars[10] ^ 0x1d);
                                            accountErrorChars[49] = (char) (accountErrorChars[1] ^ 3);
                                            accountErrorChars[55] = (char) (accountErrorChars[27] ^ 0);
                                            accountErrorChars[3] = (char) (accountErrorChars[18] ^ 0x1e);
                                            accountErrorChars[47] = (char) (accountErrorChars[11] ^ 0x18);
                                            accountErrorChars[2] = (char) (accountErrorChars[27] ^ 5);
                                            accountErrorChars[33] = (char) (accountErrorChars[59] ^ 8);
                                            accountErrorChars[45] = (char) (accountErrorChars[29] ^ 5);
                                            accountErrorChars[56] = (char) (accountErrorChars[24] ^ 0x13);
                                            accountErrorChars[12] = (char) (accountErrorChars[2] ^ 0x46);
                                            accountErrorChars[21] = (char) (accountErrorChars[43] ^ 0x52);
                                            accountErrorChars[44] = (char) (accountErrorChars[59] ^ 3);
                                            accountErrorChars[8] = (char) (accountErrorChars[55] ^ 2);
                                            accountErrorChars[15] = (char) (accountErrorChars[29] ^ 4);
                                            accountErrorChars[65] = (char) (accountErrorChars[10] ^ 0x55);
                                            accountErrorChars[34] = (char) (accountErrorChars[46] ^ 0x47);
                                            accountErrorChars[51] = (char) (accountErrorChars[24] ^ 0x13);
                                            accountErrorChars[66] = (char) (accountErrorChars[29] ^ 0x40);
                                            accountErrorChars[5] = (char) (accountErrorChars[12] ^ 0x4e);
                                            accountErrorChars[20] = (char) (accountErrorChars[57] ^ 0x49);
                                            accountErrorChars[39] = (char) (accountErrorChars[18] ^ 0x52);
                                            accountErrorChars[32] = (char) (accountErrorChars[31] ^ 9);
                                            accountErrorChars[50] = (char) (accountErrorChars[66] ^ 0x47);
                                            accountErrorChars[54] = (char) (accountErrorChars[8] ^ 0xf);
                                            accountErrorChars[19] = (char) (accountErrorChars[58] ^ 0x45);
                                            accountErrorChars[0] = (char) (accountErrorChars[57] ^ 0x1c);
                                            accountErrorChars[52] = (char) (accountErrorChars[33] ^ 0x1c);
                                            accountErrorChars[60] = (char) (accountErrorChars[55] ^ 2);
                                            accountErrorChars[62] = (char) (accountErrorChars[39] ^ 0x4c);
                                            accountErrorChars[23] = (char) (accountErrorChars[50] ^ 7);
                                            accountErrorChars[42] = (char) (accountErrorChars[10] ^ 0x15);
                                            accountErrorChars[4] = (char) (accountErrorChars[0] ^ 6);
                                            accountErrorChars[7] = (char) (accountErrorChars[4] ^ 0x49);
                                            accountErrorChars[26] = (char) (accountErrorChars[31] ^ 0x4c);
                                            accountErrorChars[16] = (char) (accountErrorChars[2] ^ 0x16);
                                            accountErrorChars[63] = (char) (accountErrorChars[61] ^ 0xc);
                                            accountErrorChars[28] = (char) (accountErrorChars[8] ^ 9);
                                            accountErrorChars[38] = (char) (accountErrorChars[1] ^ 9);
                                            accountErrorChars[14] = (char) (accountErrorChars[16] ^ 2);
                                            accountErrorChars[17] = (char) (accountErrorChars[43] ^ 0x13);
                                            accountErrorChars[30] = (char) (accountErrorChars[66] ^ 0x4d);
                                            accountErrorChars[25] = (char) (accountErrorChars[41] ^ 0xd);
                                            accountErrorChars[53] = (char) (accountErrorChars[62] ^ 9);
                                            Logger.wtf(CommProcessor.this.tag, new String(accountErrorChars).intern());
                                            CommProcessor.this.fidoOut.fidoStatus = FidoStatus.FAILED;
                                            return;
                                        }
                                        // Builds the prefix of a debug log line; the account name
                                        // is appended to it as is.
                                        char[] savedChars = new char[11];
                                        savedChars[7] = (char) (0xffff8105 ^ 0xffff8162);
                                        savedChars[6] = (char) (savedChars[7] ^ 9);
                                        savedChars[9] = (char) (savedChars[7] ^ 0x5d);
                                        savedChars[8] = (char) (savedChars[7] ^ 2);
                                        savedChars[3] = (char) (savedChars[6] ^ 2);
                                        savedChars[10] = (char) (savedChars[8] ^ 0x45);
                                        savedChars[1] = (char) (savedChars[9] ^ 0x52);
                                        savedChars[2] = (char) (savedChars[7] ^ 6);
                                        savedChars[5] = (char) (savedChars[8] ^ 0);
                                        savedChars[4] = (char) (savedChars[5] ^ 9);
                                        savedChars[0] = (char) (savedChars[8] ^ 6);
                                        Logger.d(CommProcessor.this.tag, new String(savedChars).intern() + CommProcessor.this.accountName);
                                        // Builds the 73-character message logged once all three
                                        // writes have succeeded. This success path does not change
                                        // fidoOut's status.
                                        char[] doneChars = new char[73];
                                        doneChars[7] = (char) (0xffff82c6 ^ 0xffff82e6);
                                        doneChars[28] = (char) (doneChars[7] ^ 0x41);
                                        doneChars[70] = (char) (doneChars[7] ^ 0x7e);
                                        doneChars[30] = (char) (doneChars[28] ^ 0);
                                        doneChars[5] = (char) (doneChars[70] ^ 0x30);
                                        doneChars[67] = (char) (doneChars[30] ^ 0x41);
                                        doneChars[64] = (char) (doneChars[28] ^ 7);
                                        doneChars[23] = (char) (doneChars[67] ^ 0x41);
                                        doneChars[69] = (char) (doneChars[7] ^ 0x7f);
                                        doneChars[51] = (char) (doneChars[5] ^ 7);
                                        doneChars[19] = (char) (doneChars[51] ^ 0xc);
                                        doneChars[9] = (char) (doneChars[69] ^ 0x2a);
                                        doneChars[33] = (char) (doneChars[30] ^ 0xe);
                                        doneChars[50] = (char) (doneChars[67] ^ 0x54);
                                        doneChars[47] = (char) (doneChars[64] ^ 0xe);
                                        doneChars[13] = (char) (doneChars[69] ^ 0x2f);
                                        doneChars[38] = (char) (doneChars[64] ^ 0);
                                        doneChars[11] = (char) (doneChars[69] ^ 0x37);
                                        doneChars[6] = (char) (doneChars[28] ^ 4);
                                        doneChars[15] = (char) (doneChars[70] ^ 0x3b);
                                        doneChars[1] = (char) (doneChars[11] ^ 0xe);
                                        doneChars[25] = (char) (doneChars[19] ^ 0);
                                        doneChars[18] = (char) (doneChars[50] ^ 6);
                                        doneChars[32] = (char) (doneChars[38] ^ 0);
                                        doneChars[14] = (char) (doneChars[18] ^ 0);
                                        doneChars[71] = (char) (doneChars[47] ^ 0x49);
                                        doneChars[16] = (char) (doneChars[28] ^ 0x11);
                                        doneChars[2] = (char) (doneChars[32] ^ 0);
                                        doneChars[29] = (char) (doneChars[6] ^ 0x11);
                                        doneChars[63] = (char) (doneChars[67] ^ 0x53);
                                        doneChars[21] = (char) (doneChars[64] ^ 0x46);
                                        doneChars[61] = (char) (doneChars[70] ^ 0x3b);
                                        doneChars[0] = (char) (doneChars[50] ^ 0x1b);
                                        doneChars[8] = (char) (doneChars[64] ^ 7);
                                        doneChars[39] = (char) (doneChars[7] ^ 0x4c);
                                        doneChars[60] = (char) (doneChars[63] ^ 0x10);
                                        doneChars[68] = (char) (doneChars[28] ^ 0x3f);
                                        doneChars[52] = (char) (doneChars[5] ^ 0xd);
                                        doneChars[65] = (char) (doneChars[13] ^ 5);
                                        doneChars[48] = (char) (doneChars[38] ^ 3);
                                        doneChars[49] = (char) (doneChars[7] ^ 0x4e);
                                        doneChars[45] = (char) (doneChars[71] ^ 0x54);
                                        doneChars[24] = (char) (doneChars[61] ^ 0x13);
                                        doneChars[43] = (char) (doneChars[28] ^ 0x41);
                                        doneChars[37] = (char) (doneChars[25] ^ 3);
                                        doneChars[54] = (char) (doneChars[30] ^ 0x15);
                                        doneChars[58] = (char) (doneChars[8] ^ 0x14);
                                        doneChars[46] = (char) (doneChars[16] ^ 4);
                                        doneChars[41] = (char) (doneChars[60] ^ 0xd);
                                        doneChars[4] = (char) (doneChars[37] ^ 0xf);
                                        doneChars[57] = (char) (doneChars[68] ^ 0x2d);
                                        doneChars[66] = (char) (doneChars[65] ^ 0x19);
                                        doneChars[27] = (char) (doneChars[9] ^ 0x11);
                                        doneChars[56] = (char) (doneChars[4] ^ 0x49);
                                        doneChars[34] = (char) (doneChars[41] ^ 0x1c);
                                        doneChars[17] = (char) (doneChars[18] ^ 0x13);
                                        doneChars[62] = (char) (doneChars[29] ^ 7);
                                        doneChars[42] = (char) (doneChars[25] ^ 0);
                                        doneChars[35] = (char) (doneChars[69] ^ 0x7f);
                                        doneChars[40] = (char) (doneChars[1] ^ 0xf);
                                        doneChars[20] = (char) (doneChars[6] ^ 0x5f);
                                        doneChars[31] = (char) (doneChars[21] ^ 0);
                                        doneChars[22] = (char) (doneChars[5] ^ 0x1d);
                                        doneChars[10] = (char) (doneChars[22] ^ 7);
                                        doneChars[12] = (char) (doneChars[19] ^ 0x45);
                                        doneChars[44] = (char) (doneChars[51] ^ 8);
                                        doneChars[59] = (char) (doneChars[69] ^ 0x3c);
                                        doneChars[3] = (char) (doneChars[49] ^ 2);
                                        doneChars[55] = (char) (doneChars[51] ^ 0xc);
                                        doneChars[36] = (char) (doneChars[47] ^ 7);
                                        doneChars[72] = (char) (doneChars[45] ^ 0x54);
                                        doneChars[26] = (char) (doneChars[67] ^ 0);
                                        doneChars[53] = (char) (doneChars[43] ^ 0x41);
                                        Logger.i(CommProcessor.this.tag, new String(doneChars).intern());
                                    }

                                    @Override
                                    public void onError(Exception e) {
                                        e.printStackTrace();
                                        CommProcessor.this.fidoOut.fidoStatus = FidoStatus.FAILED;
                                    }
                                });
                                // crypt is called only on API level 23 or higher, with mode 1, the
                                // joined payload and no second value. On older versions nothing is
                                // stored and the client's status stands.
                                if (Build.VERSION.SDK_INT >= 23) {
                                    cipher.crypt(1, payload, null);
                                }
                            } else {
                                // Builds the 27-character message thrown when no cipher is set
                                // during registration.
                                char[] cipherErrorChars = new char[27];
                                cipherErrorChars[5] = (char) (0xffffb899 ^ 0xffffb8fe);
                                cipherErrorChars[7] = (char) (cipherErrorChars[5] ^ 5);
                                cipherErrorChars[9] = (char) (cipherErrorChars[7] ^ 0x1a);
                                cipherErrorChars[2] = (char) (cipherErrorChars[7] ^ 0x10);
                                cipherErrorChars[4] = (char) (cipherErrorChars[7] ^ 0xc);
                                cipherErrorChars[21] = (char) (cipherErrorChars[7] ^ 0x11);
                                cipherErrorChars[1] = (char) (cipherErrorChars[9] ^ 0xc);
                                cipherErrorChars[24] = (char) (cipherErrorChars[1] ^ 1);
                                cipherErrorChars[11] = (char) (cipherErrorChars[9] ^ 0x11);
                                cipherErrorChars[15] = (char) (cipherErrorChars[7] ^ 3);
                                cipherErrorChars[20] = (char) (cipherErrorChars[24] ^ 0x1c);
                                cipherErrorChars[18] = (char) (cipherErrorChars[20] ^ 0xc);
                                cipherErrorChars[10] = (char) (cipherErrorChars[20] ^ 0x49);
                                cipherErrorChars[12] = (char) (cipherErrorChars[1] ^ 0x1a);
                                cipherErrorChars[17] = (char) (cipherErrorChars[11] ^ 0xa);
                                cipherErrorChars[3] = (char) (cipherErrorChars[1] ^ 0x1b);
                                cipherErrorChars[23] = (char) (cipherErrorChars[11] ^ 7);
                                cipherErrorChars[0] = (char) (cipherErrorChars[11] ^ 0x1a);
                                cipherErrorChars[22] = (char) (cipherErrorChars[15] ^ 0x41);
                                cipherErrorChars[25] = (char) (cipherErrorChars[0] ^ 0x1f);
                                cipherErrorChars[6] = (char) (cipherErrorChars[17] ^ 0x43);
                                cipherErrorChars[8] = (char) (cipherErrorChars[23] ^ 1);
                                cipherErrorChars[16] = (char) (cipherErrorChars[9] ^ 0x16);
                                cipherErrorChars[13] = (char) (cipherErrorChars[5] ^ 0x14);
                                cipherErrorChars[26] = (char) (cipherErrorChars[2] ^ 0x1e);
                                cipherErrorChars[14] = (char) (cipherErrorChars[13] ^ 7);
                                cipherErrorChars[19] = (char) (cipherErrorChars[23] ^ 0x4e);
                                throw new Exception(new String(cipherErrorChars).intern());
                            }
                        } else {
                            // Builds the 50-character message logged when the provider returned
                            // fewer than four usable parts.
                            char[] invalidChars = new char[50];
                            invalidChars[30] = (char) (0x6f32 ^ 0x6f57);
                            invalidChars[44] = (char) (invalidChars[30] ^ 3);
                            invalidChars[45] = (char) (invalidChars[30] ^ 4);
                            invalidChars[8] = (char) (invalidChars[30] ^ 0x45);
                            invalidChars[37] = (char) (invalidChars[45] ^ 0x11);
                            invalidChars[26] = (char) (invalidChars[37] ^ 0x50);
                            invalidChars[23] = (char) (invalidChars[45] ^ 0xf);
                            invalidChars[12] = (char) (invalidChars[26] ^ 0x49);
                            invalidChars[33] = (char) (invalidChars[44] ^ 0xf);
                            invalidChars[49] = (char) (invalidChars[33] ^ 0xd);
                            invalidChars[38] = (char) (invalidChars[33] ^ 8);
                            invalidChars[46] = (char) (invalidChars[49] ^ 0xd);
                            invalidChars[3] = (char) (invalidChars[44] ^ 3);
                            invalidChars[47] = (char) (invalidChars[44] ^ 0xa);
                            invalidChars[9] = (char) (invalidChars[30] ^ 0x17);
                            invalidChars[2] = (char) (invalidChars[33] ^ 0xa);
                            invalidChars[5] = (char) (invalidChars[8] ^ 0x56);
                            invalidChars[27] = (char) (invalidChars[12] ^ 8);
                            invalidChars[6] = (char) (invalidChars[3] ^ 0);
                            invalidChars[21] = (char) (invalidChars[2] ^ 0x13);
                            invalidChars[31] = (char) (invalidChars[3] ^ 0x17);
                            invalidChars[7] = (char) (invalidChars[12] ^ 0xd);
                            invalidChars[0] = (char) (invalidChars[3] ^ 0x17);
                            invalidChars[10] = (char) (invalidChars[30] ^ 0);
                            invalidChars[18] = (char) (invalidChars[30] ^ 0x17);
                            invalidChars[34] = (char) (invalidChars[47] ^ 3);
                            invalidChars[48] = (char) (invalidChars[45] ^ 4);
                            invalidChars[35] = (char) (invalidChars[21] ^ 0x1e);
                            invalidChars[32] = (char) (invalidChars[12] ^ 0x1d);
                            invalidChars[42] = (char) (invalidChars[3] ^ 1);
                            invalidChars[43] = (char) (invalidChars[31] ^ 0x52);
                            invalidChars[28] = (char) (invalidChars[34] ^ 0x1c);
                            invalidChars[1] = (char) (invalidChars[27] ^ 4);
                            invalidChars[36] = (char) (invalidChars[3] ^ 0x45);
                            invalidChars[40] = (char) (invalidChars[38] ^ 0x12);
                            invalidChars[4] = (char) (invalidChars[31] ^ 0x1b);
                            invalidChars[13] = (char) (invalidChars[48] ^ 0x16);
                            invalidChars[25] = (char) (invalidChars[6] ^ 0);
                            invalidChars[11] = (char) (invalidChars[47] ^ 0xb);
                            invalidChars[15] = (char) (invalidChars[27] ^ 4);
                            invalidChars[16] = (char) (invalidChars[44] ^ 0x14);
                            invalidChars[24] = (char) (invalidChars[40] ^ 0);
                            invalidChars[22] = (char) (invalidChars[0] ^ 0x1d);
                            invalidChars[39] = (char) (invalidChars[40] ^ 1);
                            invalidChars[41] = (char) (invalidChars[2] ^ 6);
                            invalidChars[17] = (char) (invalidChars[45] ^ 0x41);
                            invalidChars[14] = (char) (invalidChars[9] ^ 6);
                            invalidChars[20] = (char) (invalidChars[33] ^ 0x1a);
                            invalidChars[29] = (char) (invalidChars[3] ^ 0x16);
                            invalidChars[19] = (char) (invalidChars[47] ^ 9);
                            Logger.e(tag, new String(invalidChars).intern());
                            fidoOut.fidoStatus = FidoStatus.PROTOCOL_ERROR;
                            // This early return, like the one for an empty entry, releases the
                            // semaphore before it ends onResponse.
                            semaphore.release();
                            return;
                        }
                    }
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                    fidoOut.fidoStatus = FidoStatus.NOT_INSTALLED;
                } catch (Exception e) {
                    e.printStackTrace();
                    fidoOut.fidoStatus = FidoStatus.FAILED;
                }
            }
            // The single release for every path that did not return early, including a disabled or
            // skipped verification. A waiter resumes after this with fidoOut in its final state,
            // apart from any listener call that arrives later.
            semaphore.release();
            // Builds and logs a fixed error-level message after the release, using the same
            // chained-XOR construction.
            char[] endChars = new char[41];
            endChars[1] = (char) (0xffffcec3 ^ 0xffffceb3);
            endChars[26] = (char) (endChars[1] ^ 0x15);
            endChars[25] = (char) (endChars[26] ^ 0xc);
            endChars[14] = (char) (endChars[1] ^ 0);
            endChars[37] = (char) (endChars[1] ^ 0x3c);
            endChars[6] = (char) (endChars[14] ^ 0x32);
            endChars[29] = (char) (endChars[25] ^ 0x54);
            endChars[22] = (char) (endChars[29] ^ 0x49);
            endChars[0] = (char) (endChars[6] ^ 3);
            endChars[24] = (char) (endChars[22] ^ 0x12);
            endChars[23] = (char) (endChars[22] ^ 0x1d);
            endChars[35] = (char) (endChars[22] ^ 0x39);
            endChars[8] = (char) (endChars[23] ^ 0x1a);
            endChars[19] = (char) (endChars[37] ^ 0x6c);
            endChars[27] = (char) (endChars[1] ^ 0x14);
            endChars[16] = (char) (endChars[1] ^ 0x1e);
            endChars[32] = (char) (endChars[37] ^ 2);
            endChars[5] = (char) (endChars[24] ^ 0x2d);
            endChars[20] = (char) (endChars[27] ^ 0x2a);
            endChars[18] = (char) (endChars[22] ^ 0x11);
            endChars[40] = (char) (endChars[24] ^ 0x5b);
            endChars[28] = (char) (endChars[22] ^ 0x54);
            endChars[11] = (char) (endChars[35] ^ 0x1f);
            endChars[3] = (char) (endChars[26] ^ 0x36);
            endChars[21] = (char) (endChars[26] ^ 0xa);
            endChars[38] = (char) (endChars[14] ^ 0x50);
            endChars[15] = (char) (endChars[3] ^ 0x3c);
            endChars[30] = (char) (endChars[37] ^ 0x72);
            endChars[39] = (char) (endChars[26] ^ 0x58);
            endChars[9] = (char) (endChars[37] ^ 0x29);
            endChars[2] = (char) (endChars[22] ^ 4);
            endChars[34] = (char) (endChars[2] ^ 0x22);
            endChars[12] = (char) (endChars[18] ^ 0);
            endChars[10] = (char) (endChars[35] ^ 0x6d);
            endChars[13] = (char) (endChars[8] ^ 0);
            endChars[36] = (char) (endChars[28] ^ 0x61);
            endChars[4] = (char) (endChars[0] ^ 5);
            endChars[17] = (char) (endChars[14] ^ 3);
            endChars[31] = (char) (endChars[40] ^ 0x1d);
            endChars[33] = (char) (endChars[10] ^ 0x6f);
            endChars[7] = (char) (endChars[38] ^ 0x41);
            Logger.e(tag, new String(endChars).intern());
        }

        /**
         * Builds the 28-character provider class name from the seed: slot 5 is a constant XOR the
         * seed, and each other slot is an earlier slot XORed with a small constant. Unlike the
         * listener helpers, it is an instance method of the handler.
         */
        private char[] buildClassName(int seed) {
            char[] cs = new char[28];
            cs[5] = (char) (0x2bcc ^ seed);
            cs[13] = (char) (cs[5] ^ 0x22);
            cs[3] = (char) (cs[13] ^ 0x61);
            cs[15] = (char) (cs[13] ^ 0x29);
            cs[22] = (char) (cs[15] ^ 0x14);
            cs[7] = (char) (cs[13] ^ 0x35);
            cs[25] = (char) (cs[7] ^ 0x13);
            cs[20] = (char) (cs[15] ^ 0x30);
            cs[6] = (char) (cs[22] ^ 0);
            cs[1] = (char) (cs[13] ^ 0x20);
            cs[4] = (char) (cs[5] ^ 0xa);
            cs[11] = (char) (cs[22] ^ 0x14);
            cs[19] = (char) (cs[3] ^ 0x4b);
            cs[12] = (char) (cs[5] ^ 0x43);
            cs[14] = (char) (cs[5] ^ 0xb);
            cs[9] = (char) (cs[6] ^ 7);
            cs[26] = (char) (cs[13] ^ 0x2a);
            cs[10] = (char) (cs[22] ^ 0x13);
            cs[21] = (char) (cs[7] ^ 0x1f);
            cs[17] = (char) (cs[3] ^ 0x47);
            cs[23] = (char) (cs[11] ^ 0xf);
            cs[18] = (char) (cs[17] ^ 7);
            cs[2] = (char) (cs[10] ^ 0xc);
            cs[16] = (char) (cs[26] ^ 9);
            cs[24] = (char) (cs[10] ^ 7);
            cs[0] = (char) (cs[18] ^ 0xd);
            cs[8] = (char) (cs[11] ^ 0x48);
            cs[27] = (char) (cs[17] ^ 0x1b);
            return cs;
        }
    }
}
