/*
 * Sends UAF requests from a host Activity to an external UAF client or ASM activity and turns what
 * comes back into a single subclass callback. A target is found either by client ID through
 * ClientRegistry or given directly as a ResolveInfo. The send methods pin the intent to that
 * activity's component, store the request type in a field, and start it for a result under request
 * code 1 (client) or 2 (ASM). onActivityResult logs the result, hands it to the client or ASM
 * handler, which branches on the result code, and turns any exception into an Error passed to
 * onUafAppCommsComplete.
 */
package com.qualevik.fido.client.sdk.uaf;

import static com.qualevik.fido.client.sdk.core.Error.NO_ERROR;
import static com.qualevik.fido.client.sdk.core.Error.UNEXPECTED_ERROR;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.qualevik.fido.client.sdk.core.Error;
import com.qualevik.fido.client.sdk.discovery.AsmAuthenticatorEntry;
import com.qualevik.fido.client.sdk.discovery.ClientRegistry;
import com.qualevik.fido.client.sdk.discovery.IntentClient;
import com.qualevik.fido.client.sdk.exception.UafProcessingException;
import com.qualevik.fido.client.sdk.model.AsmRequest;
import com.qualevik.fido.client.sdk.model.AsmResponse;
import com.qualevik.fido.client.sdk.uaf.intent.OperationType;
import com.qualevik.fido.client.sdk.uaf.intent.UafIntents;
import com.qualevik.fidosdklib.R;
import com.ixdario.uaf.offlineauth.AuthIntentLogger;
import com.ixdario.uaf.offlineauth.ErrorCodeMap;
import com.ixdario.uaf.offlineauth.SdkLogger;
import com.google.gson.Gson;

/**
 * UafActivity is an abstract Activity that sends UAF requests to a UAF client or an ASM as intents
 * and receives their results through {@link #onActivityResult(int, int, Intent)}.
 * <P/>
 * Subclasses receive the outcome of each request in {@link #onUafAppCommsComplete(int, String, Error)}.
 * </P>
 */
public abstract class UafActivity extends Activity {

    /**
     * Request code for intents sent to a UAF client. onActivityResult matches it to route the
     * result to onUafClientActivityResult, so it must stay different from UAF_ASM_REQUEST. It is
     * also the requestCode value that subclasses see in onUafAppCommsComplete for client results.
     */
    private static final int UAF_CLIENT_REQUEST = 1;
    /**
     * Request code for intents sent to an ASM. onActivityResult matches it to route the result to
     * onUafAsmActivityResult. A subclass that starts its own activities for a result with code 1
     * or 2 would have those results taken for UAF results.
     */
    private static final int UAF_ASM_REQUEST = 2;

    /**
     * Operation type of the most recent client request, set by sendUafClientIntent before launch.
     * It is read later by onUafClientActivityResult when it calls UafIntents.extractResponse. Only
     * one value is kept, so sending a second client request before the first result arrives makes
     * both results be read with the second type.
     */
    private OperationType clientRequest;
    /**
     * ASM request type (registration or authentication) of the most recent ASM request, set by
     * sendUafAsmIntent. getUafAsmResponse only uses it to log the response extras. Like
     * clientRequest, it holds only the last value sent.
     */
    private AsmRequest.Type asmRequestType;

    /**
     * Package-private Gson instance that getUafAsmResponse reuses to parse ASM response JSON into
     * AsmResponse.
     */
    Gson gson = new Gson();

    /**
     * Called when this Uaf application is ready to send a request to the UAF client.
     *
     * @param clientId UAF client ID
     */
    protected void sendUafClientIntent(OperationType type, Intent clientRequest, String clientId) throws UafProcessingException {
        // Looks up the registered entry for clientId and casts it to IntentClient. If the entry is
        // of a type that is not IntentClient, the cast throws ClassCastException. The caller must
        // pass the ID of an intent-based UAF client.
        IntentClient currentClient = (IntentClient) ClientRegistry.getInstance().getClient(clientId);
        // A null lookup result means no client is registered under this ID. The method throws
        // instead of launching anything, so no result and no onUafAppCommsComplete callback
        // follow.
        if (currentClient == null) {
            throw new UafProcessingException(com.qualevik.fido.client.sdk.core.Error.FIDO_UAF_CLIENT_NOT_FOUND);
        }
        // Uses the ResolveInfo held by the registry entry to target the activity, through the
        // public overload that does the actual launch.
        sendUafClientIntent(type, clientRequest, currentClient.getResolveInfo());
    }

    /**
     * Sends the intent request to the UAF client.
     *
     * @param clientRequest the UAF client request
     * @param resolveInfo the UAF client to send the request to
     */
    public void sendUafClientIntent(OperationType type, Intent clientRequest, ResolveInfo resolveInfo) throws UafProcessingException {
        // Stores the operation type before launching. The result comes back asynchronously, and
        // onUafClientActivityResult needs this value to decode the response intent.
        this.clientRequest = type;
        // Sets an explicit component from the resolved activity's package and class name. The
        // intent therefore goes only to the chosen UAF client activity and not to any activity
        // that matches its action. A ResolveInfo without activityInfo would fail here with
        // NullPointerException.
        clientRequest.setComponent(new ComponentName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name));
        // Starts the client activity for a result with request code 1. Its answer comes back
        // through onActivityResult, which routes it to the client handler.
        startActivityForResult(clientRequest, UAF_CLIENT_REQUEST);
    }

    /**
     * Called when this Uaf application is ready to send a request to the ASM.
     *
     * @param clientId UAF client ID
     */
    protected void sendUafAsmIntent(AsmRequest.Type type, Intent clientRequest, String clientId) throws UafProcessingException {
        // Looks up the registry entry for clientId and casts it to AsmAuthenticatorEntry. An entry
        // of another type makes the cast throw ClassCastException. The ID must therefore name a
        // registered ASM authenticator entry.
        AsmAuthenticatorEntry currentClient = (AsmAuthenticatorEntry) ClientRegistry.getInstance().getClient(clientId);
        // No entry for this ID: the same not-found error as for clients is thrown, and nothing is
        // launched.
        if (currentClient == null) {
            throw new UafProcessingException(com.qualevik.fido.client.sdk.core.Error.FIDO_UAF_CLIENT_NOT_FOUND);
        }
        // Hands off to the ResolveInfo overload with the activity recorded in the ASM entry.
        sendUafAsmIntent(type, clientRequest, currentClient.getResolveInfo());
    }

    /**
     * Sends the intent request to the ASM.
     *
     * @param type	 identifies if the ASM request is for registration or authentication
     * @param clientRequest	 the ASM request
     * @param resolveInfo	 the ASM to send the request to
     */
    public void sendUafAsmIntent(AsmRequest.Type type, Intent clientRequest, ResolveInfo resolveInfo) throws UafProcessingException {
        // Saves the ASM request type, so that getUafAsmResponse can log the response extras with
        // it once the result arrives.
        asmRequestType = type;
        // Targets the ASM activity explicitly by package and class name taken from the
        // ResolveInfo, as for client requests.
        clientRequest.setComponent(new ComponentName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name));
        // Launches the ASM for a result with request code 2, which onActivityResult routes to
        // onUafAsmActivityResult.
        startActivityForResult(clientRequest, UAF_ASM_REQUEST);
    }

    /**
     * Called when an activity we launched exits, giving us the requestCode we started it with, the resultCode it returned,
     * and any additional data from it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Everything below runs inside one try block. An exception from the logging, from the
        // result handlers, from getUafAsmResponse or from UafIntents ends in one of the two catch
        // blocks, which report it through onUafAppCommsComplete. An exception thrown by a
        // subclass's onUafAppCommsComplete inside this block is caught too, and leads to a second
        // callback carrying an error.
        try {
            // Lets the Activity base class see the result first, before the UAF-specific handling.
            super.onActivityResult(requestCode, resultCode, intent);
            // Builds a debug log line in a char array. The first entry comes from XOR of two
            // constants, and later entries are XOR-derived from entries already set. A line that
            // is moved above the entry it reads would read a zero char and change the text.
            char[] startChars = new char[32];
            startChars[12] = (char) (0xffffeb1e ^ 0xffffeb34);
            startChars[24] = (char) (startChars[12] ^ 0);
            startChars[2] = (char) (startChars[24] ^ 0);
            startChars[6] = (char) (startChars[2] ^ 0);
            startChars[15] = (char) (startChars[6] ^ 0);
            startChars[17] = (char) (startChars[12] ^ 0);
            startChars[16] = (char) (startChars[6] ^ 0);
            startChars[26] = (char) (startChars[15] ^ 0);
            startChars[27] = (char) (startChars[16] ^ 0);
            startChars[9] = (char) (startChars[16] ^ 0);
            startChars[31] = (char) (startChars[24] ^ 0);
            startChars[23] = (char) (startChars[26] ^ 0);
            startChars[13] = (char) (startChars[24] ^ 0);
            startChars[30] = (char) (startChars[26] ^ 0);
            startChars[21] = (char) (startChars[6] ^ 0);
            startChars[22] = (char) (startChars[30] ^ 0);
            startChars[3] = (char) (startChars[17] ^ 0);
            startChars[10] = (char) (startChars[16] ^ 0);
            startChars[1] = (char) (startChars[9] ^ 0);
            startChars[7] = (char) (startChars[24] ^ 0);
            startChars[20] = (char) (startChars[6] ^ 0);
            startChars[19] = (char) (startChars[9] ^ 0);
            startChars[28] = (char) (startChars[17] ^ 0);
            startChars[18] = (char) (startChars[27] ^ 0);
            startChars[14] = (char) (startChars[10] ^ 0);
            startChars[0] = (char) (startChars[30] ^ 0);
            startChars[4] = (char) (startChars[31] ^ 0);
            startChars[25] = (char) (startChars[31] ^ 0);
            startChars[11] = (char) (startChars[18] ^ 0);
            startChars[8] = (char) (startChars[11] ^ 0);
            startChars[5] = (char) (startChars[2] ^ 0);
            startChars[29] = (char) (startChars[17] ^ 0);
            // Logs the assembled text at debug level. intern() returns the JVM's canonical pooled
            // copy of the string.
            SdkLogger.debug(new String(startChars).intern());
            // Builds the first of three fixed pieces of the log line that reports the raw
            // requestCode and resultCode. Entries are derived from earlier-set entries by XOR, as
            // above.
            char[] prefixChars = new char[38];
            prefixChars[37] = (char) (0xffff96ac ^ 0xffff968c);
            prefixChars[0] = (char) (prefixChars[37] ^ 0xa);
            prefixChars[23] = (char) (prefixChars[0] ^ 0xa);
            prefixChars[35] = (char) (prefixChars[23] ^ 0);
            prefixChars[6] = (char) (prefixChars[35] ^ 0x4f);
            prefixChars[7] = (char) (prefixChars[23] ^ 0x4e);
            prefixChars[22] = (char) (prefixChars[37] ^ 0xe);
            prefixChars[15] = (char) (prefixChars[23] ^ 0x59);
            prefixChars[32] = (char) (prefixChars[15] ^ 0x16);
            prefixChars[8] = (char) (prefixChars[37] ^ 0x61);
            prefixChars[11] = (char) (prefixChars[22] ^ 0x47);
            prefixChars[1] = (char) (prefixChars[22] ^ 4);
            prefixChars[34] = (char) (prefixChars[8] ^ 0x24);
            prefixChars[24] = (char) (prefixChars[23] ^ 0x52);
            prefixChars[16] = (char) (prefixChars[0] ^ 0x78);
            prefixChars[27] = (char) (prefixChars[7] ^ 0x1b);
            prefixChars[31] = (char) (prefixChars[32] ^ 0x2c);
            prefixChars[21] = (char) (prefixChars[8] ^ 0x35);
            prefixChars[10] = (char) (prefixChars[37] ^ 0x54);
            prefixChars[3] = (char) (prefixChars[6] ^ 0x45);
            prefixChars[4] = (char) (prefixChars[27] ^ 0x5f);
            prefixChars[29] = (char) (prefixChars[10] ^ 7);
            prefixChars[18] = (char) (prefixChars[1] ^ 0x59);
            prefixChars[13] = (char) (prefixChars[1] ^ 0x43);
            prefixChars[30] = (char) (prefixChars[18] ^ 7);
            prefixChars[25] = (char) (prefixChars[15] ^ 0x1c);
            prefixChars[14] = (char) (prefixChars[37] ^ 0x54);
            prefixChars[20] = (char) (prefixChars[21] ^ 0x18);
            prefixChars[17] = (char) (prefixChars[29] ^ 0x16);
            prefixChars[33] = (char) (prefixChars[0] ^ 0x4e);
            prefixChars[12] = (char) (prefixChars[13] ^ 0x1f);
            prefixChars[36] = (char) (prefixChars[37] ^ 0x1d);
            prefixChars[19] = (char) (prefixChars[17] ^ 0x10);
            prefixChars[2] = (char) (prefixChars[1] ^ 0);
            prefixChars[5] = (char) (prefixChars[24] ^ 0x52);
            prefixChars[28] = (char) (prefixChars[31] ^ 0x26);
            prefixChars[9] = (char) (prefixChars[8] ^ 0x22);
            prefixChars[26] = (char) (prefixChars[11] ^ 0x18);
            // Keeps the first fixed piece of the requestCode/resultCode log line for the
            // concatenation below.
            String prefix = new String(prefixChars).intern();
            // Builds the piece that goes between the request code and the result code in the log
            // line.
            char[] middleChars = new char[15];
            middleChars[13] = (char) (0x29f4 ^ 0x29c9);
            middleChars[14] = (char) (middleChars[13] ^ 0x1d);
            middleChars[2] = (char) (middleChars[13] ^ 0x4f);
            middleChars[1] = (char) (middleChars[14] ^ 0);
            middleChars[3] = (char) (middleChars[1] ^ 0x45);
            middleChars[10] = (char) (middleChars[1] ^ 0x44);
            middleChars[0] = (char) (middleChars[3] ^ 0x4b);
            middleChars[11] = (char) (middleChars[13] ^ 0x58);
            middleChars[7] = (char) (middleChars[3] ^ 0x11);
            middleChars[4] = (char) (middleChars[3] ^ 0x16);
            middleChars[6] = (char) (middleChars[4] ^ 0x1f);
            middleChars[9] = (char) (middleChars[13] ^ 0x52);
            middleChars[12] = (char) (middleChars[0] ^ 0xe);
            middleChars[5] = (char) (middleChars[14] ^ 0x55);
            middleChars[8] = (char) (middleChars[1] ^ 0x63);
            String middle = new String(middleChars).intern();
            // Builds the closing piece of that log line. Its entries are derived by XOR from index
            // 9, which is computed first.
            char[] suffixChars = new char[10];
            suffixChars[9] = (char) (0xffffeaf3 ^ 0xffffead9);
            suffixChars[3] = (char) (suffixChars[9] ^ 0);
            suffixChars[8] = (char) (suffixChars[9] ^ 0);
            suffixChars[2] = (char) (suffixChars[3] ^ 0);
            suffixChars[1] = (char) (suffixChars[3] ^ 0);
            suffixChars[0] = (char) (suffixChars[9] ^ 0xa);
            suffixChars[7] = (char) (suffixChars[2] ^ 0);
            suffixChars[6] = (char) (suffixChars[8] ^ 0);
            suffixChars[4] = (char) (suffixChars[7] ^ 0);
            suffixChars[5] = (char) (suffixChars[4] ^ 0);
            // Logs the request code and the result code, each as decimal text, between the three
            // fixed pieces. For example, a UAF client request cancelled by the user logs 1 and 0,
            // because RESULT_CANCELED is 0.
            SdkLogger.debug(prefix + requestCode + middle + resultCode + new String(suffixChars).intern());
            // Builds another debug line that is logged just before dispatching on the request
            // code.
            char[] endChars = new char[32];
            endChars[8] = (char) (0x4cc0 ^ 0x4cea);
            endChars[10] = (char) (endChars[8] ^ 0);
            endChars[2] = (char) (endChars[8] ^ 0);
            endChars[17] = (char) (endChars[2] ^ 0);
            endChars[4] = (char) (endChars[2] ^ 0);
            endChars[18] = (char) (endChars[2] ^ 0);
            endChars[21] = (char) (endChars[17] ^ 0);
            endChars[16] = (char) (endChars[21] ^ 0);
            endChars[5] = (char) (endChars[18] ^ 0);
            endChars[12] = (char) (endChars[5] ^ 0);
            endChars[9] = (char) (endChars[2] ^ 0);
            endChars[25] = (char) (endChars[16] ^ 0);
            endChars[20] = (char) (endChars[9] ^ 0);
            endChars[0] = (char) (endChars[21] ^ 0);
            endChars[3] = (char) (endChars[2] ^ 0);
            endChars[23] = (char) (endChars[16] ^ 0);
            endChars[15] = (char) (endChars[12] ^ 0);
            endChars[24] = (char) (endChars[18] ^ 0);
            endChars[30] = (char) (endChars[12] ^ 0);
            endChars[7] = (char) (endChars[23] ^ 0);
            endChars[22] = (char) (endChars[7] ^ 0);
            endChars[31] = (char) (endChars[24] ^ 0);
            endChars[19] = (char) (endChars[3] ^ 0);
            endChars[26] = (char) (endChars[4] ^ 0);
            endChars[1] = (char) (endChars[10] ^ 0);
            endChars[13] = (char) (endChars[15] ^ 0);
            endChars[27] = (char) (endChars[25] ^ 0);
            endChars[14] = (char) (endChars[21] ^ 0);
            endChars[6] = (char) (endChars[13] ^ 0);
            endChars[11] = (char) (endChars[22] ^ 0);
            endChars[29] = (char) (endChars[12] ^ 0);
            endChars[28] = (char) (endChars[27] ^ 0);
            SdkLogger.debug(new String(endChars).intern());
            // Routes the result by the request code it was started with. A code other than 1 or 2
            // matches neither case: nothing further happens and onUafAppCommsComplete is not
            // called.
            switch (requestCode) {
                case UAF_CLIENT_REQUEST:
                    // Result of a sendUafClientIntent launch. It is decoded with the operation
                    // type stored in clientRequest.
                    onUafClientActivityResult(requestCode, resultCode, intent);
                    break;
                case UAF_ASM_REQUEST:
                    // Result of a sendUafAsmIntent launch. Its payload is read from the intent's
                    // string extra by getUafAsmResponse.
                    onUafAsmActivityResult(requestCode, resultCode, intent);
                    break;
            }
        }
        catch (UafProcessingException ex) {
            // Reached when a handler throws UafProcessingException. This happens, for example,
            // when getUafAsmResponse finds a non-zero statusCode. The code first builds the fixed
            // prefix of the error log line.
            char[] prefixChars = new char[24];
            prefixChars[12] = (char) (0xffffe641 ^ 0xffffe633);
            prefixChars[4] = (char) (prefixChars[12] ^ 0x31);
            prefixChars[5] = (char) (prefixChars[4] ^ 0x2f);
            prefixChars[10] = (char) (prefixChars[4] ^ 0x63);
            prefixChars[20] = (char) (prefixChars[5] ^ 8);
            prefixChars[22] = (char) (prefixChars[12] ^ 0x48);
            prefixChars[16] = (char) (prefixChars[4] ^ 0x6d);
            prefixChars[2] = (char) (prefixChars[5] ^ 0x2a);
            prefixChars[18] = (char) (prefixChars[2] ^ 5);
            prefixChars[15] = (char) (prefixChars[5] ^ 0x1e);
            prefixChars[1] = (char) (prefixChars[12] ^ 0x33);
            prefixChars[8] = (char) (prefixChars[16] ^ 0x40);
            prefixChars[19] = (char) (prefixChars[4] ^ 0x2c);
            prefixChars[14] = (char) (prefixChars[8] ^ 1);
            prefixChars[7] = (char) (prefixChars[2] ^ 0x23);
            prefixChars[3] = (char) (prefixChars[4] ^ 0x63);
            prefixChars[11] = (char) (prefixChars[1] ^ 4);
            prefixChars[13] = (char) (prefixChars[8] ^ 0x1c);
            prefixChars[23] = (char) (prefixChars[4] ^ 0x63);
            prefixChars[9] = (char) (prefixChars[13] ^ 6);
            prefixChars[17] = (char) (prefixChars[15] ^ 0x52);
            prefixChars[21] = (char) (prefixChars[9] ^ 0x11);
            prefixChars[6] = (char) (prefixChars[11] ^ 0x2c);
            prefixChars[0] = (char) (prefixChars[20] ^ 0x31);
            String prefix = new String(prefixChars).intern();
            // Numeric code of the Error carried by the exception. It is logged next to that
            // Error's message.
            int code = ex.getError().getCode();
            // Builds the separator placed between the error code and the error message in the log
            // line.
            char[] separatorChars = new char[11];
            separatorChars[3] = (char) (0xffffa81c ^ 0xffffa879);
            separatorChars[10] = (char) (separatorChars[3] ^ 0x45);
            separatorChars[8] = (char) (separatorChars[3] ^ 0);
            separatorChars[0] = (char) (separatorChars[3] ^ 0x49);
            separatorChars[5] = (char) (separatorChars[3] ^ 0x16);
            separatorChars[9] = (char) (separatorChars[3] ^ 0x5f);
            separatorChars[4] = (char) (separatorChars[5] ^ 0);
            separatorChars[6] = (char) (separatorChars[9] ^ 0x5b);
            separatorChars[2] = (char) (separatorChars[3] ^ 0x28);
            separatorChars[7] = (char) (separatorChars[3] ^ 2);
            separatorChars[1] = (char) (separatorChars[8] ^ 0x45);
            // Logs the prefix, the numeric code, the separator and the Error's message at error
            // level.
            SdkLogger.error(prefix + code + new String(separatorChars).intern() + ex.getError().getMessage());
            // Reports the failure to the subclass. The message is null and the exception's own
            // Error is passed unchanged, so the subclass gets the specific UAF error (for example
            // the one ErrorCodeMap produced) and not a generic one.
            onUafAppCommsComplete(requestCode, null, ex.getError());
        } catch (Throwable ex) {
            // Catches anything else, including the RuntimeExceptions from getUafAsmResponse for
            // unparsable or missing responses and NullPointerExceptions. It starts by building the
            // prefix of the error log line.
            char[] prefixChars = new char[27];
            prefixChars[25] = (char) (0xffffcbbc ^ 0xffffcb86);
            prefixChars[4] = (char) (prefixChars[25] ^ 0x79);
            prefixChars[8] = (char) (prefixChars[4] ^ 0x2d);
            prefixChars[24] = (char) (prefixChars[4] ^ 0x31);
            prefixChars[11] = (char) (prefixChars[8] ^ 0x2f);
            prefixChars[7] = (char) (prefixChars[25] ^ 0x5f);
            prefixChars[23] = (char) (prefixChars[7] ^ 0xa);
            prefixChars[1] = (char) (prefixChars[7] ^ 0x24);
            prefixChars[2] = (char) (prefixChars[24] ^ 0x34);
            prefixChars[16] = (char) (prefixChars[25] ^ 0x53);
            prefixChars[22] = (char) (prefixChars[8] ^ 0x1c);
            prefixChars[9] = (char) (prefixChars[22] ^ 6);
            prefixChars[26] = (char) (prefixChars[1] ^ 0x61);
            prefixChars[15] = (char) (prefixChars[25] ^ 0x4c);
            prefixChars[0] = (char) (prefixChars[25] ^ 0x6f);
            prefixChars[6] = (char) (prefixChars[0] ^ 0x3c);
            prefixChars[5] = (char) (prefixChars[2] ^ 0x2a);
            prefixChars[10] = (char) (prefixChars[6] ^ 0x49);
            prefixChars[21] = (char) (prefixChars[26] ^ 0x52);
            prefixChars[18] = (char) (prefixChars[7] ^ 0x1c);
            prefixChars[3] = (char) (prefixChars[26] ^ 0);
            prefixChars[14] = (char) (prefixChars[23] ^ 6);
            prefixChars[12] = (char) (prefixChars[7] ^ 6);
            prefixChars[20] = (char) (prefixChars[14] ^ 0x2c);
            prefixChars[13] = (char) (prefixChars[24] ^ 6);
            prefixChars[19] = (char) (prefixChars[1] ^ 0x61);
            prefixChars[17] = (char) (prefixChars[2] ^ 0x32);
            // Logs the prefix followed by the throwable's message. The message may be null, in
            // which case the text "null" is appended.
            SdkLogger.error(new String(prefixChars).intern() + ex.getMessage());
            // Wraps the failure in a new Error with the UNEXPECTED_ERROR code and the throwable's
            // localized message. The subclass therefore sees unexpected failures as one code, told
            // apart only by message text.
            onUafAppCommsComplete(requestCode, null,
                    new Error(UNEXPECTED_ERROR.getCode(),
                            ex.getLocalizedMessage()));
        }
    }

    /**
     * Handles the result of an ASM request.
     */
    protected void onUafAsmActivityResult(int requestCode, int resultCode, Intent intent) {
        // Branches on the Activity result code from the ASM. RESULT_OK (-1) and RESULT_CANCELED
        // (0) are handled specially, and all other values go to the default branch.
        switch (resultCode) {
            case Activity.RESULT_OK:
                // Builds the debug line logged for a successful ASM result.
                char[] okChars = new char[13];
                okChars[0] = (char) (0xffffda09 ^ 0xffffda48);
                okChars[9] = (char) (okChars[0] ^ 0x15);
                okChars[12] = (char) (okChars[9] ^ 0x1f);
                okChars[10] = (char) (okChars[9] ^ 0xb);
                okChars[11] = (char) (okChars[12] ^ 4);
                okChars[4] = (char) (okChars[11] ^ 0x1d);
                okChars[2] = (char) (okChars[4] ^ 0x1f);
                okChars[8] = (char) (okChars[4] ^ 0x1e);
                okChars[3] = (char) (okChars[9] ^ 0x74);
                okChars[7] = (char) (okChars[8] ^ 0x19);
                okChars[1] = (char) (okChars[12] ^ 0x18);
                okChars[6] = (char) (okChars[11] ^ 0x1c);
                okChars[5] = (char) (okChars[3] ^ 0x65);
                SdkLogger.debug(new String(okChars).intern());
                // Parses and checks the ASM response before calling back. If getUafAsmResponse
                // throws, this callback is skipped and the catch blocks in onActivityResult report
                // an error instead. A null intent here also ends there, as an unexpected error.
                onUafAppCommsComplete(requestCode, getUafAsmResponse(intent), NO_ERROR);
                break;
            case Activity.RESULT_CANCELED:
                // A cancelled result without data is reported as an error; with data, the response is processed.
                char[] cancelChars = new char[20];
                // Builds the debug line logged for a cancelled ASM result.
                cancelChars[7] = (char) (0xffffba84 ^ 0xffffbad1);
                cancelChars[10] = (char) (cancelChars[7] ^ 0xa);
                cancelChars[8] = (char) (cancelChars[7] ^ 0x19);
                cancelChars[14] = (char) (cancelChars[8] ^ 0xf);
                cancelChars[11] = (char) (cancelChars[14] ^ 0);
                cancelChars[1] = (char) (cancelChars[7] ^ 6);
                cancelChars[12] = (char) (cancelChars[11] ^ 2);
                cancelChars[4] = (char) (cancelChars[11] ^ 0x11);
                cancelChars[13] = (char) (cancelChars[7] ^ 0x1b);
                cancelChars[6] = (char) (cancelChars[11] ^ 0x10);
                cancelChars[15] = (char) (cancelChars[10] ^ 0x1a);
                cancelChars[18] = (char) (cancelChars[6] ^ 0x16);
                cancelChars[5] = (char) (cancelChars[1] ^ 0x16);
                cancelChars[3] = (char) (cancelChars[15] ^ 0x65);
                cancelChars[16] = (char) (cancelChars[4] ^ 0x1e);
                cancelChars[9] = (char) (cancelChars[4] ^ 6);
                cancelChars[17] = (char) (cancelChars[3] ^ 0x6c);
                cancelChars[2] = (char) (cancelChars[13] ^ 3);
                cancelChars[0] = (char) (cancelChars[15] ^ 4);
                cancelChars[19] = (char) (cancelChars[17] ^ 8);
                SdkLogger.debug(new String(cancelChars).intern());
                // A cancelled result without an intent carries no ASM response to inspect, so it
                // is turned into an error at once.
                if (null == intent) {
                    // Builds the error log line for a cancel that has no response data.
                    char[] noDataChars = new char[22];
                    noDataChars[19] = (char) (0xffff9cdd ^ 0xffff9cb3);
                    noDataChars[6] = (char) (noDataChars[19] ^ 0x4e);
                    noDataChars[1] = (char) (noDataChars[19] ^ 0x3d);
                    noDataChars[21] = (char) (noDataChars[1] ^ 0x37);
                    noDataChars[4] = (char) (noDataChars[6] ^ 0x6e);
                    noDataChars[11] = (char) (noDataChars[6] ^ 0x4e);
                    noDataChars[7] = (char) (noDataChars[21] ^ 0xd);
                    noDataChars[8] = (char) (noDataChars[19] ^ 0);
                    noDataChars[2] = (char) (noDataChars[11] ^ 0x23);
                    noDataChars[18] = (char) (noDataChars[19] ^ 0x1c);
                    noDataChars[14] = (char) (noDataChars[8] ^ 0x1c);
                    noDataChars[17] = (char) (noDataChars[6] ^ 0x55);
                    noDataChars[9] = (char) (noDataChars[4] ^ 0x3a);
                    noDataChars[20] = (char) (noDataChars[6] ^ 0x45);
                    noDataChars[3] = (char) (noDataChars[21] ^ 0x44);
                    noDataChars[10] = (char) (noDataChars[17] ^ 0x10);
                    noDataChars[13] = (char) (noDataChars[8] ^ 0x4e);
                    noDataChars[15] = (char) (noDataChars[20] ^ 0);
                    noDataChars[0] = (char) (noDataChars[15] ^ 0x24);
                    noDataChars[16] = (char) (noDataChars[1] ^ 0x27);
                    noDataChars[5] = (char) (noDataChars[6] ^ 0x4f);
                    noDataChars[12] = (char) (noDataChars[3] ^ 0x54);
                    SdkLogger.error(new String(noDataChars).intern());
                    // Reports UNEXPECTED_ERROR with the os_operation_cancelled resource text.
                    // getText returns a CharSequence, and the cast to String only works if that
                    // resource is plain text without styling markup.
                    onUafAppCommsComplete(requestCode, null,
                            new Error(UNEXPECTED_ERROR.getCode(),
                                    (String)getText(R.string.os_operation_cancelled)));
                } else {
                    // Builds the debug line for a cancelled ASM result that still carries data.
                    // That data is processed exactly as for RESULT_OK.
                    char[] withDataChars = new char[32];
                    withDataChars[21] = (char) (0xd97 ^ 0xde7);
                    withDataChars[10] = (char) (withDataChars[21] ^ 0x50);
                    withDataChars[30] = (char) (withDataChars[21] ^ 4);
                    withDataChars[28] = (char) (withDataChars[21] ^ 0x50);
                    withDataChars[7] = (char) (withDataChars[28] ^ 0x45);
                    withDataChars[9] = (char) (withDataChars[30] ^ 0);
                    withDataChars[11] = (char) (withDataChars[7] ^ 0x17);
                    withDataChars[31] = (char) (withDataChars[11] ^ 0x5c);
                    withDataChars[0] = (char) (withDataChars[11] ^ 0x33);
                    withDataChars[2] = (char) (withDataChars[7] ^ 0x28);
                    withDataChars[25] = (char) (withDataChars[0] ^ 0x24);
                    withDataChars[4] = (char) (withDataChars[21] ^ 0x39);
                    withDataChars[17] = (char) (withDataChars[0] ^ 0x24);
                    withDataChars[24] = (char) (withDataChars[25] ^ 6);
                    withDataChars[26] = (char) (withDataChars[21] ^ 3);
                    withDataChars[20] = (char) (withDataChars[24] ^ 0x43);
                    withDataChars[8] = (char) (withDataChars[0] ^ 0x2f);
                    withDataChars[14] = (char) (withDataChars[0] ^ 0x34);
                    withDataChars[22] = (char) (withDataChars[7] ^ 0x17);
                    withDataChars[18] = (char) (withDataChars[25] ^ 1);
                    withDataChars[5] = (char) (withDataChars[31] ^ 0x40);
                    withDataChars[15] = (char) (withDataChars[14] ^ 7);
                    withDataChars[27] = (char) (withDataChars[24] ^ 0x10);
                    withDataChars[13] = (char) (withDataChars[26] ^ 7);
                    withDataChars[29] = (char) (withDataChars[2] ^ 0x24);
                    withDataChars[3] = (char) (withDataChars[0] ^ 0x61);
                    withDataChars[16] = (char) (withDataChars[13] ^ 0x1a);
                    withDataChars[1] = (char) (withDataChars[18] ^ 0x37);
                    withDataChars[19] = (char) (withDataChars[25] ^ 0x49);
                    withDataChars[6] = (char) (withDataChars[0] ^ 0x35);
                    withDataChars[12] = (char) (withDataChars[31] ^ 0x4b);
                    withDataChars[23] = (char) (withDataChars[21] ^ 0x1f);
                    SdkLogger.debug(new String(withDataChars).intern());
                    // Treats the cancelled-with-data case like success. The subclass receives the
                    // response with NO_ERROR only if getUafAsmResponse finds statusCode equal to
                    // NO_ERROR's code. A non-zero status reported with the cancel becomes a
                    // UafProcessingException in onActivityResult.
                    onUafAppCommsComplete(requestCode, getUafAsmResponse(intent), NO_ERROR);
                }
                break;
            default:
                // Builds the prefix of the error log line for a result code that is neither OK nor
                // CANCELED.
                char[] unexpectedChars = new char[37];
                unexpectedChars[33] = (char) (0x387d ^ 0x3819);
                unexpectedChars[13] = (char) (unexpectedChars[33] ^ 0);
                unexpectedChars[21] = (char) (unexpectedChars[13] ^ 0x10);
                unexpectedChars[25] = (char) (unexpectedChars[21] ^ 0x11);
                unexpectedChars[23] = (char) (unexpectedChars[25] ^ 0x45);
                unexpectedChars[30] = (char) (unexpectedChars[33] ^ 0x44);
                unexpectedChars[6] = (char) (unexpectedChars[33] ^ 1);
                unexpectedChars[27] = (char) (unexpectedChars[13] ^ 0x11);
                unexpectedChars[31] = (char) (unexpectedChars[13] ^ 7);
                unexpectedChars[24] = (char) (unexpectedChars[13] ^ 0x16);
                unexpectedChars[18] = (char) (unexpectedChars[24] ^ 0x1b);
                unexpectedChars[11] = (char) (unexpectedChars[23] ^ 0x54);
                unexpectedChars[8] = (char) (unexpectedChars[11] ^ 4);
                unexpectedChars[12] = (char) (unexpectedChars[18] ^ 0xc);
                unexpectedChars[36] = (char) (unexpectedChars[33] ^ 0x44);
                unexpectedChars[0] = (char) (unexpectedChars[21] ^ 0x35);
                unexpectedChars[4] = (char) (unexpectedChars[36] ^ 0x75);
                unexpectedChars[20] = (char) (unexpectedChars[11] ^ 0x1d);
                unexpectedChars[29] = (char) (unexpectedChars[25] ^ 0x11);
                unexpectedChars[16] = (char) (unexpectedChars[0] ^ 0x22);
                unexpectedChars[19] = (char) (unexpectedChars[27] ^ 3);
                unexpectedChars[5] = (char) (unexpectedChars[25] ^ 0xb);
                unexpectedChars[9] = (char) (unexpectedChars[19] ^ 0x13);
                unexpectedChars[1] = (char) (unexpectedChars[23] ^ 0x73);
                unexpectedChars[34] = (char) (unexpectedChars[19] ^ 0x13);
                unexpectedChars[17] = (char) (unexpectedChars[24] ^ 6);
                unexpectedChars[22] = (char) (unexpectedChars[36] ^ 0x59);
                unexpectedChars[26] = (char) (unexpectedChars[17] ^ 7);
                unexpectedChars[32] = (char) (unexpectedChars[22] ^ 0x16);
                unexpectedChars[10] = (char) (unexpectedChars[33] ^ 7);
                unexpectedChars[14] = (char) (unexpectedChars[1] ^ 0x73);
                unexpectedChars[2] = (char) (unexpectedChars[36] ^ 0x6d);
                unexpectedChars[3] = (char) (unexpectedChars[30] ^ 0);
                unexpectedChars[7] = (char) (unexpectedChars[36] ^ 0x58);
                unexpectedChars[28] = (char) (unexpectedChars[14] ^ 0x4c);
                unexpectedChars[15] = (char) (unexpectedChars[18] ^ 8);
                unexpectedChars[35] = (char) (unexpectedChars[6] ^ 0x5f);
                // Logs that prefix followed by the decimal result code, which makes custom result
                // codes from the ASM visible in the log.
                SdkLogger.error(new String(unexpectedChars).intern() + resultCode);
                // The error message is the activity_result_error resource text with the result
                // code appended. For example, resultCode 2 gives that text followed by "2". The
                // code passed is UNEXPECTED_ERROR.
                onUafAppCommsComplete(requestCode, null,
                        new Error(UNEXPECTED_ERROR.getCode(),
                                (new StringBuilder().append(getText(R.string.activity_result_error)).append(Integer.toString(resultCode)).toString())));
                break;
        }
    }

    /**
     * Handles the result of a UAF client request.
     */
    protected void onUafClientActivityResult(int requestCode, int resultCode, Intent intent) {
        // Same branching on the result code as the ASM handler. Here the response is decoded
        // through UafIntents with the stored operation type, not through getUafAsmResponse.
        switch (resultCode) {
            case Activity.RESULT_OK:
                // Builds the debug line logged for a successful client result.
                char[] okChars = new char[16];
                okChars[6] = (char) (0xffff9d16 ^ 0xffff9d36);
                okChars[8] = (char) (okChars[6] ^ 0x65);
                okChars[13] = (char) (okChars[8] ^ 0x1a);
                okChars[5] = (char) (okChars[6] ^ 0x74);
                okChars[0] = (char) (okChars[6] ^ 0x63);
                okChars[2] = (char) (okChars[0] ^ 0xa);
                okChars[1] = (char) (okChars[8] ^ 9);
                okChars[11] = (char) (okChars[5] ^ 0x18);
                okChars[7] = (char) (okChars[0] ^ 0x11);
                okChars[15] = (char) (okChars[1] ^ 7);
                okChars[12] = (char) (okChars[11] ^ 0x18);
                okChars[3] = (char) (okChars[12] ^ 0x11);
                okChars[4] = (char) (okChars[6] ^ 0x6e);
                okChars[10] = (char) (okChars[6] ^ 0x75);
                okChars[14] = (char) (okChars[12] ^ 0x1b);
                okChars[9] = (char) (okChars[13] ^ 0xc);
                SdkLogger.debug(new String(okChars).intern());
                // Extracts the response text from the intent according to clientRequest, the
                // operation type stored when the request was sent. Any exception from extraction
                // skips this callback and is reported by onActivityResult's catch blocks.
                onUafAppCommsComplete(requestCode, UafIntents.extractResponse(clientRequest, intent), NO_ERROR);
                break;
            case Activity.RESULT_CANCELED:
                // A cancelled result without data is reported as an error; with data, the response is processed.
                char[] cancelChars = new char[23];
                // Builds the debug line logged for a cancelled client result.
                cancelChars[1] = (char) (0x74a2 ^ 0x74ee);
                cancelChars[7] = (char) (cancelChars[1] ^ 0x1e);
                cancelChars[4] = (char) (cancelChars[1] ^ 2);
                cancelChars[14] = (char) (cancelChars[7] ^ 0x11);
                cancelChars[20] = (char) (cancelChars[1] ^ 0);
                cancelChars[6] = (char) (cancelChars[14] ^ 0x63);
                cancelChars[8] = (char) (cancelChars[7] ^ 0x17);
                cancelChars[9] = (char) (cancelChars[7] ^ 1);
                cancelChars[18] = (char) (cancelChars[7] ^ 0x17);
                cancelChars[3] = (char) (cancelChars[8] ^ 0);
                cancelChars[17] = (char) (cancelChars[7] ^ 0x11);
                cancelChars[0] = (char) (cancelChars[7] ^ 0x11);
                cancelChars[16] = (char) (cancelChars[4] ^ 0);
                cancelChars[11] = (char) (cancelChars[8] ^ 9);
                cancelChars[15] = (char) (cancelChars[6] ^ 0x61);
                cancelChars[12] = (char) (cancelChars[7] ^ 6);
                cancelChars[21] = (char) (cancelChars[3] ^ 0);
                cancelChars[19] = (char) (cancelChars[14] ^ 0xf);
                cancelChars[13] = (char) (cancelChars[12] ^ 0xb);
                cancelChars[22] = (char) (cancelChars[1] ^ 8);
                cancelChars[10] = (char) (cancelChars[12] ^ 1);
                cancelChars[2] = (char) (cancelChars[15] ^ 8);
                cancelChars[5] = (char) (cancelChars[19] ^ 0x18);
                SdkLogger.debug(new String(cancelChars).intern());
                // A cancelled client result without an intent has no response to decode, so it is
                // reported as an error right away.
                if (null == intent) {
                    // Builds the error log line for a client cancel without data.
                    char[] noDataChars = new char[18];
                    noDataChars[13] = (char) (0x7499 ^ 0x74ec);
                    noDataChars[8] = (char) (noDataChars[13] ^ 1);
                    noDataChars[1] = (char) (noDataChars[13] ^ 0x1a);
                    noDataChars[12] = (char) (noDataChars[8] ^ 0);
                    noDataChars[0] = (char) (noDataChars[13] ^ 0x3b);
                    noDataChars[11] = (char) (noDataChars[1] ^ 0xa);
                    noDataChars[4] = (char) (noDataChars[0] ^ 0x20);
                    noDataChars[15] = (char) (noDataChars[13] ^ 0x1b);
                    noDataChars[17] = (char) (noDataChars[13] ^ 0x11);
                    noDataChars[2] = (char) (noDataChars[17] ^ 0x44);
                    noDataChars[10] = (char) (noDataChars[1] ^ 0x1d);
                    noDataChars[3] = (char) (noDataChars[1] ^ 6);
                    noDataChars[16] = (char) (noDataChars[11] ^ 0);
                    noDataChars[6] = (char) (noDataChars[10] ^ 0x17);
                    noDataChars[9] = (char) (noDataChars[2] ^ 0);
                    noDataChars[5] = (char) (noDataChars[13] ^ 1);
                    noDataChars[14] = (char) (noDataChars[11] ^ 0x17);
                    noDataChars[7] = (char) (noDataChars[1] ^ 1);
                    SdkLogger.error(new String(noDataChars).intern());
                    // Reports UNEXPECTED_ERROR with the os_operation_cancelled resource text. As
                    // in the ASM handler, the String cast needs that resource to be plain text.
                    onUafAppCommsComplete(requestCode, null,
                            new Error(UNEXPECTED_ERROR.getCode(),
                                    (String)getText(R.string.os_operation_cancelled)));
                } else {
                    // Builds the debug line for a cancelled client result that still carries a
                    // response intent.
                    char[] withDataChars = new char[35];
                    withDataChars[13] = (char) (0x3b60 ^ 0x3b40);
                    withDataChars[6] = (char) (withDataChars[13] ^ 0);
                    withDataChars[31] = (char) (withDataChars[6] ^ 0);
                    withDataChars[33] = (char) (withDataChars[13] ^ 0x54);
                    withDataChars[15] = (char) (withDataChars[6] ^ 0x45);
                    withDataChars[10] = (char) (withDataChars[6] ^ 0x45);
                    withDataChars[22] = (char) (withDataChars[33] ^ 0x58);
                    withDataChars[34] = (char) (withDataChars[10] ^ 0x4b);
                    withDataChars[29] = (char) (withDataChars[15] ^ 0x16);
                    withDataChars[20] = (char) (withDataChars[6] ^ 0x45);
                    withDataChars[30] = (char) (withDataChars[22] ^ 0x5f);
                    withDataChars[5] = (char) (withDataChars[30] ^ 7);
                    withDataChars[26] = (char) (withDataChars[10] ^ 0xa);
                    withDataChars[21] = (char) (withDataChars[5] ^ 0x10);
                    withDataChars[8] = (char) (withDataChars[33] ^ 0x1a);
                    withDataChars[2] = (char) (withDataChars[34] ^ 0x47);
                    withDataChars[3] = (char) (withDataChars[34] ^ 0x4b);
                    withDataChars[4] = (char) (withDataChars[3] ^ 0xb);
                    withDataChars[32] = (char) (withDataChars[4] ^ 7);
                    withDataChars[24] = (char) (withDataChars[29] ^ 3);
                    withDataChars[0] = (char) (withDataChars[4] ^ 0x2d);
                    withDataChars[1] = (char) (withDataChars[5] ^ 0x18);
                    withDataChars[19] = (char) (withDataChars[20] ^ 0xb);
                    withDataChars[18] = (char) (withDataChars[30] ^ 1);
                    withDataChars[16] = (char) (withDataChars[33] ^ 0);
                    withDataChars[25] = (char) (withDataChars[30] ^ 1);
                    withDataChars[27] = (char) (withDataChars[3] ^ 6);
                    withDataChars[14] = (char) (withDataChars[10] ^ 0x17);
                    withDataChars[7] = (char) (withDataChars[13] ^ 0x69);
                    withDataChars[28] = (char) (withDataChars[7] ^ 0x2c);
                    withDataChars[23] = (char) (withDataChars[4] ^ 0x4e);
                    withDataChars[17] = (char) (withDataChars[4] ^ 0x1b);
                    withDataChars[9] = (char) (withDataChars[7] ^ 0x3d);
                    withDataChars[12] = (char) (withDataChars[0] ^ 0x37);
                    withDataChars[11] = (char) (withDataChars[29] ^ 0x1d);
                    SdkLogger.debug(new String(withDataChars).intern());
                    // Only the cancelled-with-data path calls UafIntents.checkResponse before
                    // extracting. Any exception it throws stops this branch before the callback,
                    // and onActivityResult's catch blocks report it as an error.
                    UafIntents.checkResponse(intent);
                    // Once the check returns normally, the cancelled result is decoded and passed
                    // on with NO_ERROR, the same way as the RESULT_OK path.
                    onUafAppCommsComplete(requestCode, UafIntents.extractResponse(clientRequest, intent), NO_ERROR);
                }
                break;
            default:
                // Builds the prefix of the error log line for an unexpected client result code.
                char[] unexpectedChars = new char[40];
                unexpectedChars[24] = (char) (0x7b1a ^ 0x7b6e);
                unexpectedChars[23] = (char) (unexpectedChars[24] ^ 0x1d);
                unexpectedChars[27] = (char) (unexpectedChars[23] ^ 0x1b);
                unexpectedChars[28] = (char) (unexpectedChars[24] ^ 0x11);
                unexpectedChars[1] = (char) (unexpectedChars[28] ^ 9);
                unexpectedChars[5] = (char) (unexpectedChars[1] ^ 0x18);
                unexpectedChars[29] = (char) (unexpectedChars[28] ^ 0x16);
                unexpectedChars[7] = (char) (unexpectedChars[24] ^ 0x21);
                unexpectedChars[22] = (char) (unexpectedChars[27] ^ 4);
                unexpectedChars[18] = (char) (unexpectedChars[7] ^ 0x34);
                unexpectedChars[33] = (char) (unexpectedChars[29] ^ 0x53);
                unexpectedChars[32] = (char) (unexpectedChars[5] ^ 0);
                unexpectedChars[26] = (char) (unexpectedChars[33] ^ 0);
                unexpectedChars[2] = (char) (unexpectedChars[5] ^ 0x1d);
                unexpectedChars[11] = (char) (unexpectedChars[22] ^ 6);
                unexpectedChars[8] = (char) (unexpectedChars[7] ^ 0x3b);
                unexpectedChars[10] = (char) (unexpectedChars[26] ^ 0x58);
                unexpectedChars[17] = (char) (unexpectedChars[29] ^ 0x53);
                unexpectedChars[36] = (char) (unexpectedChars[29] ^ 0x17);
                unexpectedChars[3] = (char) (unexpectedChars[17] ^ 0x45);
                unexpectedChars[12] = (char) (unexpectedChars[29] ^ 0x16);
                unexpectedChars[39] = (char) (unexpectedChars[33] ^ 0);
                unexpectedChars[34] = (char) (unexpectedChars[29] ^ 0x10);
                unexpectedChars[15] = (char) (unexpectedChars[26] ^ 0x45);
                unexpectedChars[30] = (char) (unexpectedChars[17] ^ 0x55);
                unexpectedChars[4] = (char) (unexpectedChars[11] ^ 0x1e);
                unexpectedChars[19] = (char) (unexpectedChars[18] ^ 2);
                unexpectedChars[25] = (char) (unexpectedChars[3] ^ 0x1c);
                unexpectedChars[37] = (char) (unexpectedChars[34] ^ 6);
                unexpectedChars[9] = (char) (unexpectedChars[3] ^ 0);
                unexpectedChars[14] = (char) (unexpectedChars[8] ^ 0x1a);
                unexpectedChars[13] = (char) (unexpectedChars[23] ^ 0xa);
                unexpectedChars[20] = (char) (unexpectedChars[25] ^ 0xd);
                unexpectedChars[16] = (char) (unexpectedChars[25] ^ 0x1d);
                unexpectedChars[31] = (char) (unexpectedChars[26] ^ 0x4c);
                unexpectedChars[0] = (char) (unexpectedChars[26] ^ 0x63);
                unexpectedChars[6] = (char) (unexpectedChars[16] ^ 0x44);
                unexpectedChars[21] = (char) (unexpectedChars[11] ^ 0x19);
                unexpectedChars[38] = (char) (unexpectedChars[16] ^ 0x5e);
                unexpectedChars[35] = (char) (unexpectedChars[30] ^ 0x1a);
                // Logs that prefix followed by the decimal result code.
                SdkLogger.error(new String(unexpectedChars).intern() + resultCode);
                // Reports UNEXPECTED_ERROR whose message is the activity_result_error text
                // followed by the result code, matching the ASM default branch.
                onUafAppCommsComplete(requestCode, null,
                        new Error(UNEXPECTED_ERROR.getCode(),
                                (new StringBuilder().append(getText(R.string.activity_result_error)).append(Integer.toString(resultCode)).toString())));
                break;
        }
    }

    /**
     * Processes ASM's response Intent, and returns the response string
     *
     * @param intent the intent response from ASM
     * @return response string from intent
     * @throws UafProcessingException if the ASM response reports a status code other than NO_ERROR
     */
    protected String getUafAsmResponse(Intent intent) throws UafProcessingException {
        // Builds the debug line logged at the start of ASM response processing.
        char[] startChars = new char[25];
        startChars[4] = (char) (0xfffff6fd ^ 0xfffff69c);
        startChars[6] = (char) (startChars[4] ^ 0x20);
        startChars[16] = (char) (startChars[4] ^ 4);
        startChars[15] = (char) (startChars[6] ^ 0x32);
        startChars[24] = (char) (startChars[6] ^ 0x6f);
        startChars[1] = (char) (startChars[4] ^ 4);
        startChars[2] = (char) (startChars[4] ^ 0x15);
        startChars[17] = (char) (startChars[15] ^ 0x53);
        startChars[21] = (char) (startChars[4] ^ 0xd);
        startChars[8] = (char) (startChars[17] ^ 0x4d);
        startChars[13] = (char) (startChars[8] ^ 2);
        startChars[0] = (char) (startChars[17] ^ 0x47);
        startChars[7] = (char) (startChars[21] ^ 0x1f);
        startChars[23] = (char) (startChars[1] ^ 1);
        startChars[12] = (char) (startChars[23] ^ 0x14);
        startChars[5] = (char) (startChars[6] ^ 0x27);
        startChars[18] = (char) (startChars[15] ^ 0x10);
        startChars[20] = (char) (startChars[8] ^ 1);
        startChars[3] = (char) (startChars[21] ^ 0x39);
        startChars[9] = (char) (startChars[20] ^ 0x3e);
        startChars[19] = (char) (startChars[20] ^ 0xd);
        startChars[11] = (char) (startChars[9] ^ 0x21);
        startChars[22] = (char) (startChars[18] ^ 6);
        startChars[14] = (char) (startChars[12] ^ 0x1e);
        startChars[10] = (char) (startChars[18] ^ 6);
        SdkLogger.debug(new String(startChars).intern());
        // Logs the response intent's extras together with the ASM request type from the last
        // sendUafAsmIntent.
        AuthIntentLogger.logResponseExtra(intent, asmRequestType);
        // Builds at runtime the name of the string extra that holds the ASM's JSON response.
        // Entries are derived from index 6 by XOR, so index 6 must be set first.
        char[] extraNameChars = new char[7];
        extraNameChars[6] = (char) (0x3741 ^ 0x3724);
        extraNameChars[3] = (char) (extraNameChars[6] ^ 0x16);
        extraNameChars[0] = (char) (extraNameChars[6] ^ 8);
        extraNameChars[5] = (char) (extraNameChars[0] ^ 0xa);
        extraNameChars[4] = (char) (extraNameChars[6] ^ 4);
        extraNameChars[2] = (char) (extraNameChars[6] ^ 0x16);
        extraNameChars[1] = (char) (extraNameChars[2] ^ 0x16);
        // Reads the JSON response from that extra. getStringExtra returns null when the extra is
        // absent. If the intent itself is null, a NullPointerException is thrown no later than
        // this call, and onActivityResult reports it as unexpected.
        String response = intent.getStringExtra(new String(extraNameChars).intern());
        // Only a present extra is parsed. A missing one goes to the else branch and ends as a
        // RuntimeException.
        if (response != null) {
            AsmResponse asmResponse;
            try {
                // Parses the JSON into AsmResponse only to read its statusCode. Gson returns null
                // for an empty string or a literal null. In that case the statusCode read below
                // throws NullPointerException, which becomes an unexpected error.
                asmResponse = gson.fromJson(response, AsmResponse.class);
            } catch (Exception e) {
                // Malformed JSON makes Gson throw. That exception is replaced by a
                // RuntimeException carrying a fixed message built here, and onActivityResult's
                // Throwable handler then reports it as UNEXPECTED_ERROR.
                char[] parseErrorChars = new char[29];
                parseErrorChars[26] = (char) (0x5693 ^ 0x56e0);
                parseErrorChars[28] = (char) (parseErrorChars[26] ^ 0x5d);
                parseErrorChars[2] = (char) (parseErrorChars[28] ^ 0x47);
                parseErrorChars[14] = (char) (parseErrorChars[2] ^ 0xc);
                parseErrorChars[4] = (char) (parseErrorChars[26] ^ 0x16);
                parseErrorChars[9] = (char) (parseErrorChars[26] ^ 0x53);
                parseErrorChars[25] = (char) (parseErrorChars[4] ^ 0xb);
                parseErrorChars[11] = (char) (parseErrorChars[28] ^ 0x4f);
                parseErrorChars[17] = (char) (parseErrorChars[28] ^ 0x7d);
                parseErrorChars[19] = (char) (parseErrorChars[4] ^ 0x45);
                parseErrorChars[13] = (char) (parseErrorChars[26] ^ 0);
                parseErrorChars[7] = (char) (parseErrorChars[19] ^ 0x54);
                parseErrorChars[20] = (char) (parseErrorChars[2] ^ 0x1b);
                parseErrorChars[24] = (char) (parseErrorChars[2] ^ 6);
                parseErrorChars[5] = (char) (parseErrorChars[26] ^ 0x17);
                parseErrorChars[15] = (char) (parseErrorChars[5] ^ 0x44);
                parseErrorChars[22] = (char) (parseErrorChars[24] ^ 0x1c);
                parseErrorChars[10] = (char) (parseErrorChars[15] ^ 0x50);
                parseErrorChars[12] = (char) (parseErrorChars[22] ^ 1);
                parseErrorChars[3] = (char) (parseErrorChars[12] ^ 0x1e);
                parseErrorChars[16] = (char) (parseErrorChars[3] ^ 0x2d);
                parseErrorChars[1] = (char) (parseErrorChars[28] ^ 0x4f);
                parseErrorChars[6] = (char) (parseErrorChars[25] ^ 0x4e);
                parseErrorChars[21] = (char) (parseErrorChars[15] ^ 0x45);
                parseErrorChars[23] = (char) (parseErrorChars[7] ^ 4);
                parseErrorChars[27] = (char) (parseErrorChars[6] ^ 0x45);
                parseErrorChars[0] = (char) (parseErrorChars[24] ^ 0x29);
                parseErrorChars[18] = (char) (parseErrorChars[9] ^ 0x6d);
                parseErrorChars[8] = (char) (parseErrorChars[26] ^ 0x1c);
                String errorMsg = new String(parseErrorChars).intern();
                throw new RuntimeException(errorMsg);
            }
            // Any statusCode other than NO_ERROR's code counts as failure, even if the ASM
            // returned RESULT_OK.
            if (asmResponse.statusCode != NO_ERROR.getCode()) {
                // Maps the ASM's numeric status to an SDK Error through ErrorCodeMap. The specific
                // error then reaches the subclass through the UafProcessingException catch in
                // onActivityResult.
                Error error = ErrorCodeMap.fromCode(asmResponse.statusCode);
                throw new UafProcessingException(error);
            }

            // Returns the original JSON text, not the parsed object, so the subclass receives
            // exactly what the ASM sent.
            return response;
        } else {
            // The expected extra is absent. A fixed error message is built here and thrown as a
            // RuntimeException, which onActivityResult reports as UNEXPECTED_ERROR with this
            // message.
            char[] missingExtraChars = new char[52];
            missingExtraChars[10] = (char) (0x2049 ^ 0x203a);
            missingExtraChars[45] = (char) (missingExtraChars[10] ^ 0x16);
            missingExtraChars[13] = (char) (missingExtraChars[10] ^ 0x1d);
            missingExtraChars[3] = (char) (missingExtraChars[45] ^ 0x45);
            missingExtraChars[47] = (char) (missingExtraChars[13] ^ 0xb);
            missingExtraChars[8] = (char) (missingExtraChars[45] ^ 0x17);
            missingExtraChars[36] = (char) (missingExtraChars[13] ^ 6);
            missingExtraChars[31] = (char) (missingExtraChars[10] ^ 0x1a);
            missingExtraChars[4] = (char) (missingExtraChars[3] ^ 0x61);
            missingExtraChars[42] = (char) (missingExtraChars[4] ^ 0x32);
            missingExtraChars[33] = (char) (missingExtraChars[36] ^ 0xf);
            missingExtraChars[46] = (char) (missingExtraChars[33] ^ 0x47);
            missingExtraChars[11] = (char) (missingExtraChars[31] ^ 0x19);
            missingExtraChars[39] = (char) (missingExtraChars[11] ^ 0x1d);
            missingExtraChars[43] = (char) (missingExtraChars[47] ^ 4);
            missingExtraChars[28] = (char) (missingExtraChars[13] ^ 7);
            missingExtraChars[23] = (char) (missingExtraChars[8] ^ 0x52);
            missingExtraChars[48] = (char) (missingExtraChars[42] ^ 0xb);
            missingExtraChars[20] = (char) (missingExtraChars[28] ^ 0xc);
            missingExtraChars[41] = (char) (missingExtraChars[42] ^ 0);
            missingExtraChars[21] = (char) (missingExtraChars[33] ^ 9);
            missingExtraChars[16] = (char) (missingExtraChars[33] ^ 0x47);
            missingExtraChars[37] = (char) (missingExtraChars[16] ^ 0x45);
            missingExtraChars[6] = (char) (missingExtraChars[21] ^ 0x23);
            missingExtraChars[15] = (char) (missingExtraChars[48] ^ 0x1d);
            missingExtraChars[40] = (char) (missingExtraChars[15] ^ 0);
            missingExtraChars[19] = (char) (missingExtraChars[11] ^ 4);
            missingExtraChars[12] = (char) (missingExtraChars[43] ^ 0xe);
            missingExtraChars[38] = (char) (missingExtraChars[48] ^ 0x58);
            missingExtraChars[18] = (char) (missingExtraChars[12] ^ 1);
            missingExtraChars[26] = (char) (missingExtraChars[6] ^ 0x6d);
            missingExtraChars[2] = (char) (missingExtraChars[8] ^ 0x34);
            missingExtraChars[24] = (char) (missingExtraChars[42] ^ 0x1a);
            missingExtraChars[9] = (char) (missingExtraChars[26] ^ 0x45);
            missingExtraChars[25] = (char) (missingExtraChars[9] ^ 0x16);
            missingExtraChars[7] = (char) (missingExtraChars[26] ^ 0);
            missingExtraChars[44] = (char) (missingExtraChars[26] ^ 0x47);
            missingExtraChars[30] = (char) (missingExtraChars[18] ^ 0x1d);
            missingExtraChars[0] = (char) (missingExtraChars[18] ^ 0x3b);
            missingExtraChars[50] = (char) (missingExtraChars[33] ^ 0x15);
            missingExtraChars[34] = (char) (missingExtraChars[0] ^ 0x75);
            missingExtraChars[32] = (char) (missingExtraChars[0] ^ 0x3b);
            missingExtraChars[29] = (char) (missingExtraChars[38] ^ 0x53);
            missingExtraChars[22] = (char) (missingExtraChars[42] ^ 7);
            missingExtraChars[17] = (char) (missingExtraChars[26] ^ 0x49);
            missingExtraChars[27] = (char) (missingExtraChars[26] ^ 0x4d);
            missingExtraChars[49] = (char) (missingExtraChars[33] ^ 0x13);
            missingExtraChars[1] = (char) (missingExtraChars[19] ^ 0x35);
            missingExtraChars[51] = (char) (missingExtraChars[20] ^ 4);
            missingExtraChars[5] = (char) (missingExtraChars[15] ^ 0x36);
            missingExtraChars[35] = (char) (missingExtraChars[6] ^ 0x39);
            missingExtraChars[14] = (char) (missingExtraChars[36] ^ 0x1b);
            String errorMsg = new String(missingExtraChars).intern();
            throw new RuntimeException(errorMsg);
        }
    }

    /**
     * Called when communication with the UAF client or ASM has completed.
     *
     * @param requestCode the request code the request was started with
     * @param message the response message, or null on error
     * @param error error
     */
    protected void onUafAppCommsComplete(int requestCode, String message, Error error) {
        // Overridden by subclasses to receive the result
    }

}
