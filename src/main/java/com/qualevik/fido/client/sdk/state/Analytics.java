/*
 * Finds stored extension entries for an operation and, for each entry, may deregister an embedded
 * authenticator registration. getExtensionBundle builds a lookup key from fixed text plus the
 * current suffix and fetches a Bundle from the ConfigStore taken in the constructor. It splits
 * every key of that Bundle into five parts and hands parts 2 and 3, with the entry's value, to
 * handleRequest. handleRequest checks the client type, the offline flag, the session's choice UI
 * and the lock state. It then calls unregister and either removes the session config record or
 * adds to the AuthContext's processedAaids. setOffline changes the flag and the suffix together,
 * so it must run before getExtensionBundle for a mode to take effect.
 */
package com.qualevik.fido.client.sdk.state;

import android.os.Bundle;

import com.qualevik.fido.client.sdk.attestation.BundleProvider;
import com.qualevik.fido.client.sdk.attestation.ConfigStore;
import com.qualevik.fido.client.sdk.attestation.ProcessorHub;
import com.qualevik.fido.client.sdk.core.Error;
import com.qualevik.fido.client.sdk.core.IFidoSdk;
import com.qualevik.fido.client.sdk.discovery.AuthContext;
import com.qualevik.fido.client.sdk.discovery.AuthenticatorGroup;
import com.qualevik.fido.client.sdk.discovery.AuthenticatorRecord;
import com.qualevik.fido.client.sdk.discovery.OperationRequest;
import com.qualevik.fido.client.sdk.discovery.UafClient;
import com.qualevik.fido.client.sdk.exception.UafProcessingException;
import com.qualevik.sdk.authenticator.Authenticator;
import com.ixdario.uaf.offlineauth.AuthenticatorRegistry;
import com.ixdario.uaf.offlineauth.SdkLogger;
import com.ixdario.uaf.offlineauth.SdkSession;

/**
 * Works as a BundleProvider whose real work is done through side effects: getExtensionBundle
 * returns null on every path that finishes without an exception.
 */
public class Analytics implements BundleProvider {
    /**
     * Mode flag read by handleRequest. When true, the group membership check can apply, unregister
     * is tried whatever the lock state, and a successful unregister adds to processedAaids instead
     * of removing the config record. It changes together with suffix only through setOffline.
     */
    private boolean offline;
    /**
     * ConfigStore fetched once from ProcessorHub in the constructor; every getExtensionBundle call
     * on this instance queries it with the composed key.
     */
    private ConfigStore storage;
    /**
     * Last component of the lookup key built in getExtensionBundle. setOffline replaces it, so
     * after a mode change the same instance reads a different set of stored entries.
     */
    private String suffix;

    /**
     * Starts the instance in the non-offline mode. offline is false and suffix gets a
     * six-character value, so until setOffline is called the key uses this suffix and
     * handleRequest takes its non-offline branches.
     */
    public Analytics() {
        // Each slot after the first is XORed from a slot assigned earlier, so the order of these
        // assignments matters. A slot read before it is written would still hold the char value
        // zero and change the result.
        char[] cArray = new char[6];
        cArray[3] = (char)(0x7934 ^ 0x795B);
        cArray[4] = (char)(cArray[3] ^ 12);
        cArray[0] = (char)(cArray[4] ^ 22);
        cArray[1] = (char)(cArray[3] ^ 1);
        cArray[5] = (char)(cArray[1] ^ 5);
        cArray[2] = (char)(cArray[3] ^ 3);
        this.suffix = new String(cArray).intern();
        this.offline = false;
        // The store returned here is kept in storage and reused for each later lookup, not fetched
        // again per call.
        this.storage = ProcessorHub.getProcessor();
    }

    /**
     * Fetches the Bundle of entries that match the composed key and passes each entry to
     * handleRequest. operationRequest is cast to AuthContext only when a well-formed key is
     * reached, so another OperationRequest subtype fails with ClassCastException at that point. An
     * empty Bundle returns null without any cast or side effect.
     */
    @Override
    public Bundle getExtensionBundle(OperationRequest operationRequest) {
        // Java applies the subtraction before the XOR here, so the seed is (101 - 1371677203) ^
        // 0x8B8D5E3D. decodeChars always returns eight characters, whatever the seed.
        char[] cArray = this.decodeChars(101 - 1371677203 ^ 0x8B8D5E3D);
        String string2 = new String(cArray).intern();
        // string3 is one character; the replace call below searches string2 for it.
        char[] cArray2 = new char[]{(char)(0xFFFFEDB3 ^ 0xFFFFED9D)};
        String string3 = new String(cArray2).intern();
        // Slot 1 is derived from slot 0, so slot 0 must be set first; string4 is two characters
        // long.
        char[] cArray3 = new char[2];
        cArray3[0] = (char)(0xFFFFA3E2 ^ 0xFFFFA3BE);
        cArray3[1] = (char)(cArray3[0] ^ 0x72);
        String string4 = new String(cArray3).intern();
        // String.replace takes its arguments literally and replaces every occurrence. Each
        // one-character match becomes two characters, so two matches make the eight-character
        // input ten characters long.
        String string5 = string2.replace(string3, string4);
        char[] cArray4 = new char[]{(char)(0x62E0 ^ 0x62BE)};
        String string6 = new String(cArray4).intern();
        // Several slots copy an earlier slot by XOR with 0; for example slot 2 copies slot 9 and
        // slot 1 copies slot 2. Slot 9 must therefore be set before those two lines.
        char[] cArray5 = new char[10];
        cArray5[0] = (char)(16229 ^ 0x3F39);
        cArray5[3] = (char)(cArray5[0] ^ 0x76);
        cArray5[8] = (char)(cArray5[3] ^ 0x76);
        cArray5[7] = (char)(cArray5[0] ^ 0x76);
        cArray5[9] = (char)(cArray5[0] ^ 0x72);
        cArray5[2] = (char)(cArray5[9] ^ 0);
        cArray5[4] = (char)(cArray5[3] ^ 0x76);
        cArray5[1] = (char)(cArray5[2] ^ 0);
        cArray5[5] = (char)(cArray5[0] ^ 0x72);
        cArray5[6] = (char)(cArray5[0] ^ 0x72);
        String string7 = new String(cArray5).intern();
        // The key is joined as fixed prefix, rewritten middle part, ten-character part, then
        // suffix. Only suffix can differ between calls, and only after setOffline runs.
        String string8 = string6 + string5 + string7 + this.suffix;
        // The store decides which entries match this key; each returned key must split into
        // exactly five parts to be handled.
        Bundle bundle = this.storage.getMatchingBundle(string8);
        // Entries are handled one by one in the order keySet returns them. A bad key stops the
        // loop with an exception, but entries already passed to handleRequest keep any changes it
        // made, such as removed config records.
        for (String string9 : bundle.keySet()) {
            char[] cArray6 = new char[2];
            // Slot 1 is set before slot 0 because slot 0 is derived from it; the resulting
            // two-character string is the separator for split.
            cArray6[1] = (char)(0xFFFFCC16 ^ 0xFFFFCC38);
            cArray6[0] = (char)(cArray6[1] ^ 0x72);
            // String.split treats the separator as a regular expression and drops trailing empty
            // strings. A key that ends with the separator therefore yields fewer parts and fails
            // the length test. For example, a key with fields A to E joined by the separator gives
            // parts 0 to 4, and only C and D are passed on.
            String[] stringArray = string9.split(new String(cArray6).intern());
            // Exactly five parts are required. Parts 0, 1 and 4 are not used, and bundle.getString
            // of the full key becomes the third argument.
            if (stringArray.length == 5) {
                // continue skips the error path below, so the next entry is examined.
                this.handleRequest(stringArray[2], stringArray[3], bundle.getString(string9), (AuthContext)operationRequest);
                continue;
            }
            // A key with any other part count is not skipped. It is logged in full and ends
            // processing with PROTOCOL_ERROR.
            char[] cArray7 = new char[29];
            cArray7[10] = (char)(2983 ^ 0xBCB);
            cArray7[22] = (char)(cArray7[10] ^ 3);
            cArray7[24] = (char)(cArray7[10] ^ 0x4C);
            cArray7[26] = (char)(cArray7[22] ^ 0x2B);
            cArray7[11] = (char)(cArray7[26] ^ 0x2B);
            cArray7[2] = (char)(cArray7[11] ^ 0x19);
            cArray7[3] = (char)(cArray7[26] ^ 0x25);
            cArray7[9] = (char)(cArray7[24] ^ 0x4E);
            cArray7[21] = (char)(cArray7[22] ^ 6);
            cArray7[20] = (char)(cArray7[26] ^ 0x37);
            cArray7[7] = (char)(cArray7[21] ^ 0x49);
            cArray7[13] = (char)(cArray7[11] ^ 4);
            cArray7[23] = (char)(cArray7[7] ^ 0x4E);
            cArray7[1] = (char)(cArray7[13] ^ 5);
            cArray7[0] = (char)(cArray7[3] ^ 0x28);
            cArray7[14] = (char)(cArray7[9] ^ 0x4E);
            cArray7[5] = (char)(cArray7[14] ^ 0x49);
            cArray7[19] = (char)(cArray7[11] ^ 1);
            cArray7[8] = (char)(cArray7[13] ^ 30);
            cArray7[17] = (char)(cArray7[3] ^ 0x15);
            cArray7[12] = (char)(cArray7[23] ^ 0xD);
            cArray7[16] = (char)(cArray7[23] ^ 0x16);
            cArray7[28] = (char)(cArray7[9] ^ 0x4E);
            cArray7[25] = (char)(cArray7[11] ^ 0x26);
            cArray7[27] = (char)(cArray7[13] ^ 0x51);
            cArray7[15] = (char)(cArray7[27] ^ 0x5F);
            cArray7[18] = (char)(cArray7[2] ^ 0x13);
            cArray7[4] = (char)(cArray7[12] ^ 0xF);
            cArray7[6] = (char)(cArray7[2] ^ 0x12);
            SdkLogger.error(new String(cArray7).intern() + string9);
            // Leaves getExtensionBundle through the exception, so the return null below is not
            // reached for this call.
            throw new UafProcessingException(Error.PROTOCOL_ERROR);
        }
        return null;
    }

    /**
     * Decides for one stored entry whether to deregister it. string2 picks the type and metadata
     * in AuthenticatorRegistry and is compared with the group AAIDs. string2 and string3 together
     * find the session config record, and string4 is the argument passed to unregister. The method
     * returns normally when the entry is skipped or handled, and throws UNEXPECTED_ERROR
     * otherwise.
     */
    private void handleRequest(String string2, String string3, String string4, AuthContext authContext) {
        // The first four strings built below are joined with the three inputs and the offline flag
        // into one debug line, so each call is logged before any check runs.
        char[] cArray = new char[30];
        cArray[23] = (char)(3191 ^ 0xC57);
        cArray[7] = (char)(cArray[23] ^ 0);
        cArray[12] = (char)(cArray[23] ^ 0x43);
        cArray[15] = (char)(cArray[23] ^ 82);
        cArray[5] = (char)(cArray[7] ^ 0x53);
        cArray[19] = (char)(cArray[23] ^ 0x45);
        cArray[27] = (char)(cArray[7] ^ 0x64);
        cArray[6] = (char)(cArray[5] ^ 0);
        cArray[26] = (char)(cArray[6] ^ 0x3A);
        cArray[22] = (char)(cArray[7] ^ 0xE);
        cArray[21] = (char)(cArray[6] ^ 7);
        cArray[16] = (char)(cArray[21] ^ 0x11);
        cArray[9] = (char)(cArray[5] ^ 0x1D);
        cArray[10] = (char)(cArray[19] ^ 9);
        cArray[8] = (char)(cArray[5] ^ 6);
        cArray[17] = (char)(cArray[6] ^ 2);
        cArray[13] = (char)(cArray[7] ^ 0x4B);
        cArray[24] = (char)(cArray[19] ^ 0x24);
        cArray[2] = (char)(cArray[7] ^ 0x4F);
        cArray[20] = (char)(cArray[19] ^ 0x16);
        cArray[25] = (char)(cArray[6] ^ 0x32);
        cArray[14] = (char)(cArray[2] ^ 0x4F);
        cArray[11] = (char)(cArray[23] ^ 0x4F);
        cArray[18] = (char)(cArray[5] ^ 6);
        cArray[1] = (char)(cArray[6] ^ 1);
        cArray[4] = (char)(cArray[20] ^ 0x16);
        cArray[3] = (char)(cArray[20] ^ 0x10);
        cArray[28] = (char)(cArray[25] ^ 0x7B);
        cArray[0] = (char)(cArray[19] ^ 0x35);
        cArray[29] = (char)(cArray[1] ^ 0x52);
        String string5 = new String(cArray).intern();
        // string6 and string7 are the separators in the debug line: string2, string6, string3,
        // string7, string4, then the last piece and the flag.
        char[] cArray2 = new char[10];
        cArray2[9] = (char)(0xFFFFFC4D ^ 0xFFFFFC6D);
        cArray2[1] = (char)(cArray2[9] ^ 0);
        cArray2[2] = (char)(cArray2[9] ^ 107);
        cArray2[5] = (char)(cArray2[2] ^ 107);
        cArray2[4] = (char)(cArray2[2] ^ 50);
        cArray2[3] = (char)(cArray2[2] ^ 46);
        cArray2[0] = (char)(cArray2[3] ^ 0x49);
        cArray2[7] = (char)(cArray2[0] ^ 0x68);
        cArray2[6] = (char)(cArray2[5] ^ 0x69);
        cArray2[8] = (char)(cArray2[1] ^ 0x1A);
        String string6 = new String(cArray2).intern();
        char[] cArray3 = new char[10];
        cArray3[0] = (char)(0x6FCB ^ 0x6FE7);
        cArray3[6] = (char)(cArray3[0] ^ 0x43);
        cArray3[4] = (char)(cArray3[0] ^ 0x42);
        cArray3[2] = (char)(cArray3[0] ^ 0x7E);
        cArray3[7] = (char)(cArray3[2] ^ 0x3F);
        cArray3[8] = (char)(cArray3[0] ^ 0x16);
        cArray3[9] = (char)(cArray3[0] ^ 0xC);
        cArray3[3] = (char)(cArray3[7] ^ 0xC);
        cArray3[5] = (char)(cArray3[8] ^ 0x5E);
        cArray3[1] = (char)(cArray3[4] ^ 0x4E);
        String string7 = new String(cArray3).intern();
        // Slot 14 is the seed for this piece; most other slots chain from slot 0, which is derived
        // from it. This piece comes just before the offline flag in the log line.
        char[] cArray4 = new char[16];
        cArray4[14] = (char)(0xFFFFB767 ^ 0xFFFFB75D);
        cArray4[0] = (char)(cArray4[14] ^ 0x16);
        cArray4[10] = (char)(cArray4[0] ^ 0x40);
        cArray4[2] = (char)(cArray4[0] ^ 0x6A);
        cArray4[4] = (char)(cArray4[2] ^ 0x34);
        cArray4[5] = (char)(cArray4[2] ^ 0x25);
        cArray4[3] = (char)(cArray4[14] ^ 0x55);
        cArray4[7] = (char)(cArray4[0] ^ 0xC);
        cArray4[8] = (char)(cArray4[0] ^ 0x59);
        cArray4[13] = (char)(cArray4[0] ^ 0x47);
        cArray4[6] = (char)(cArray4[10] ^ 9);
        cArray4[1] = (char)(cArray4[10] ^ 0x4C);
        cArray4[9] = (char)(cArray4[13] ^ 5);
        cArray4[15] = (char)(cArray4[0] ^ 0xC);
        cArray4[11] = (char)(cArray4[4] ^ 0x1D);
        cArray4[12] = (char)(cArray4[14] ^ 0x59);
        // String concatenation writes the boolean offline as true or false at the end of the line.
        SdkLogger.debug(string5 + string2 + string6 + string3 + string7 + string4 + new String(cArray4).intern() + this.offline);
        // A null type means the registry gave no entry for string2. That skips the whole block
        // below and reaches the final error at the end of the method.
        UafClient.ClientType clientType = AuthenticatorRegistry.getInstance().getEntryType(string2);
        if (clientType != null) {
            // Only the Embedded type is handled. Any other non-null type is logged and rejected
            // with UNEXPECTED_ERROR after this block.
            if (clientType == UafClient.ClientType.Embedded) {
                boolean bl;
                AuthenticatorRecord authenticatorRecord;
                // The group check applies only when offline is set and the session uses the
                // Standard choice UI. Every other combination goes straight to the metadata
                // lookup. bl is reused later for the unregister result.
                if (this.offline && SdkSession.getInstance().getChoiceUi() == IFidoSdk.AuthenticatorChoiceUI.Standard) {
                    bl = false;
                    // A null groups list leaves bl false, so in this mode the entry is skipped.
                    if (authContext.groups != null) {
                        for (AuthenticatorGroup authenticatorGroup : authContext.groups) {
                            String[] stringArray = authenticatorGroup.getAaids();
                            int n = stringArray.length;
                            int n2 = 0;
                            // The scan does not stop at the first match; it visits every AAID of
                            // every group, and one match anywhere is enough. For example, groups
                            // [x, y] and [string2] set bl while scanning the second group.
                            while (n2 < n) {
                                String string8 = stringArray[n2];
                                if (string8.equals(string2)) {
                                    bl = true;
                                }
                                ++n2;
                            }
                        }
                    }
                    // No group lists string2, so the entry is dropped quietly: there is no
                    // unregister, no log and no exception.
                    if (!bl) return;
                }
                // The metadata is cast to the discovery package's AuthenticatorRecord. That record
                // supplies the Authenticator used both for the lock check and for unregister.
                authenticatorRecord = (AuthenticatorRecord)AuthenticatorRegistry.getInstance().getMetadata(string2);
                // Offline mode always goes on to unregister. Non-offline mode does so only when
                // the lock is anything other than UNLOCKED. Non-offline with UNLOCKED falls
                // through to the debug log after this block and returns with no changes.
                if (this.offline || authenticatorRecord.getAuthenticator().getLock() != Authenticator.Lock.UNLOCKED) {
                    // The session config is searched by both string2 and string3. This record is
                    // the offlineauth AuthenticatorRecord type, separate from the registry
                    // metadata above.
                    com.ixdario.uaf.offlineauth.AuthenticatorRecord authenticatorRecord2 = SdkSession.getInstance().getConfig().findOne(string2, string3);
                    if (authenticatorRecord2 != null) {
                        try {
                            // unregister receives the entry's Bundle value, and its boolean result
                            // overwrites the group-check value in bl.
                            bl = authenticatorRecord.getAuthenticator().unregister(string4);
                        }
                        catch (Exception exception) {
                            char[] cArray10 = new char[42];
                            cArray10[7] = (char)(0x6AE1 ^ 0x6A95);
                            cArray10[11] = (char)(cArray10[7] ^ 0x1A);
                            cArray10[40] = (char)(cArray10[7] ^ 0x4E);
                            cArray10[17] = (char)(cArray10[40] ^ 0x5B);
                            cArray10[8] = (char)(cArray10[11] ^ 1);
                            cArray10[33] = (char)(cArray10[17] ^ 0x15);
                            cArray10[26] = (char)(cArray10[8] ^ 0xE);
                            cArray10[1] = (char)(cArray10[17] ^ 0);
                            cArray10[10] = (char)(cArray10[1] ^ 0x14);
                            cArray10[22] = (char)(cArray10[10] ^ 0x1B);
                            cArray10[25] = (char)(cArray10[26] ^ 2);
                            cArray10[18] = (char)(cArray10[33] ^ 1);
                            cArray10[41] = (char)(cArray10[10] ^ 0x55);
                            cArray10[15] = (char)(cArray10[18] ^ 0x1E);
                            cArray10[3] = (char)(cArray10[22] ^ 2);
                            cArray10[4] = (char)(cArray10[41] ^ 0x45);
                            cArray10[16] = (char)(cArray10[8] ^ 0x4F);
                            cArray10[13] = (char)(cArray10[1] ^ 0xE);
                            cArray10[12] = (char)(cArray10[10] ^ 0x19);
                            cArray10[38] = (char)(cArray10[12] ^ 0x25);
                            cArray10[35] = (char)(cArray10[8] ^ 0x4F);
                            cArray10[6] = (char)(cArray10[25] ^ 0x43);
                            cArray10[39] = (char)(cArray10[8] ^ 0x2B);
                            cArray10[31] = (char)(cArray10[11] ^ 0x19);
                            cArray10[24] = (char)(cArray10[18] ^ 0x1C);
                            cArray10[0] = (char)(cArray10[35] ^ 0x66);
                            cArray10[9] = (char)(cArray10[31] ^ 0x57);
                            cArray10[36] = (char)(cArray10[24] ^ 0x28);
                            cArray10[29] = (char)(cArray10[9] ^ 0x52);
                            cArray10[14] = (char)(cArray10[4] ^ 6);
                            cArray10[27] = (char)(cArray10[3] ^ 0x18);
                            cArray10[30] = (char)(cArray10[39] ^ 0x64);
                            cArray10[23] = (char)(cArray10[12] ^ 0x18);
                            cArray10[34] = (char)(cArray10[25] ^ 0xB);
                            cArray10[37] = (char)(cArray10[17] ^ 0x20);
                            cArray10[5] = (char)(cArray10[4] ^ 1);
                            cArray10[20] = (char)(cArray10[13] ^ 7);
                            cArray10[32] = (char)(cArray10[6] ^ 0x49);
                            cArray10[2] = (char)(cArray10[40] ^ 0x53);
                            cArray10[21] = (char)(cArray10[26] ^ 4);
                            cArray10[28] = (char)(cArray10[3] ^ 3);
                            cArray10[19] = (char)(cArray10[5] ^ 0x10);
                            String string10 = new String(cArray10).intern();
                            char[] cArray11 = new char[1];
                            cArray11[0] = (char)(3523 ^ 0xDED);
                            SdkLogger.error(string10 + string2 + new String(cArray11).intern());
                            // The stack trace goes in a separate error entry after the summary
                            // line.
                            SdkLogger.error(SdkLogger.getStackTrace(exception));
                            // UafProcessingException is built from the Error code alone, so the
                            // cause's details survive only in the log entries above.
                            throw new UafProcessingException(Error.UNEXPECTED_ERROR);
                        }
                        // A false result counts as nothing to clean up. It is logged at debug
                        // level and the method returns, leaving the config record and
                        // processedAaids as they were.
                        if (!bl) {
                            char[] cArray22 = new char[36];
                            cArray22[22] = (char)(0x26A9 ^ 0x26DA);
                            cArray22[1] = (char)(cArray22[22] ^ 6);
                            cArray22[28] = (char)(cArray22[22] ^ 0x16);
                            cArray22[15] = (char)(cArray22[28] ^ 0xE);
                            cArray22[27] = (char)(cArray22[15] ^ 0xF);
                            cArray22[6] = (char)(cArray22[22] ^ 0x12);
                            cArray22[35] = (char)(cArray22[1] ^ 0x55);
                            cArray22[32] = (char)(cArray22[22] ^ 1);
                            cArray22[7] = (char)(cArray22[15] ^ 0x1F);
                            cArray22[0] = (char)(cArray22[27] ^ 0x20);
                            cArray22[12] = (char)(cArray22[15] ^ 7);
                            cArray22[9] = (char)(cArray22[27] ^ 0x44);
                            cArray22[17] = (char)(cArray22[32] ^ 0);
                            cArray22[31] = (char)(cArray22[17] ^ 0x1D);
                            cArray22[8] = (char)(cArray22[28] ^ 0);
                            cArray22[24] = (char)(cArray22[12] ^ 0x4C);
                            cArray22[16] = (char)(cArray22[24] ^ 0);
                            cArray22[10] = (char)(cArray22[32] ^ 7);
                            cArray22[5] = (char)(cArray22[31] ^ 0xC);
                            cArray22[33] = (char)(cArray22[15] ^ 0x4B);
                            cArray22[23] = (char)(cArray22[15] ^ 0x1F);
                            cArray22[20] = (char)(cArray22[6] ^ 0x14);
                            cArray22[34] = (char)(cArray22[1] ^ 0x4F);
                            cArray22[2] = (char)(cArray22[6] ^ 0x11);
                            cArray22[14] = (char)(cArray22[12] ^ 0xF);
                            cArray22[19] = (char)(cArray22[32] ^ 3);
                            cArray22[11] = (char)(cArray22[6] ^ 0xF);
                            cArray22[3] = (char)(cArray22[20] ^ 0x19);
                            cArray22[30] = (char)(cArray22[32] ^ 0x14);
                            cArray22[18] = (char)(cArray22[10] ^ 0x10);
                            cArray22[26] = (char)(cArray22[14] ^ 2);
                            cArray22[29] = (char)(cArray22[16] ^ 0);
                            cArray22[4] = (char)(cArray22[26] ^ 8);
                            cArray22[21] = (char)(cArray22[14] ^ 6);
                            cArray22[13] = (char)(cArray22[24] ^ 0x4F);
                            cArray22[25] = (char)(cArray22[19] ^ 0x1C);
                            String string11 = new String(cArray22).intern();
                            char[] cArray23 = new char[25];
                            cArray23[3] = (char)(0xFFFFB5DE ^ 0xFFFFB5B0);
                            cArray23[21] = (char)(cArray23[3] ^ 0x1C);
                            cArray23[18] = (char)(cArray23[21] ^ 0x15);
                            cArray23[20] = (char)(cArray23[21] ^ 0x1D);
                            cArray23[7] = (char)(cArray23[3] ^ 5);
                            cArray23[5] = (char)(cArray23[7] ^ 4);
                            cArray23[13] = (char)(cArray23[21] ^ 0x17);
                            cArray23[9] = (char)(cArray23[13] ^ 0x17);
                            cArray23[22] = (char)(cArray23[3] ^ 0xB);
                            cArray23[6] = (char)(cArray23[7] ^ 8);
                            cArray23[0] = (char)(cArray23[7] ^ 0x45);
                            cArray23[15] = (char)(cArray23[21] ^ 6);
                            cArray23[16] = (char)(cArray23[6] ^ 0x43);
                            cArray23[17] = (char)(cArray23[20] ^ 6);
                            cArray23[11] = (char)(cArray23[6] ^ 0x12);
                            cArray23[14] = (char)(cArray23[9] ^ 1);
                            cArray23[23] = (char)(cArray23[18] ^ 3);
                            cArray23[10] = (char)(cArray23[11] ^ 0x14);
                            cArray23[12] = (char)(cArray23[22] ^ 0x10);
                            cArray23[8] = (char)(cArray23[7] ^ 0x4B);
                            cArray23[4] = (char)(cArray23[15] ^ 0x18);
                            cArray23[1] = (char)(cArray23[18] ^ 0x47);
                            cArray23[24] = (char)(cArray23[9] ^ 0x5C);
                            cArray23[2] = (char)(cArray23[21] ^ 0x27);
                            cArray23[19] = (char)(cArray23[16] ^ 0x4E);
                            SdkLogger.debug(string11 + string2 + new String(cArray23).intern());
                            return;
                        }
                        // In non-offline mode the config record is removed from the session
                        // config. In offline mode it is kept, and string2 is added to
                        // processedAaids.
                        if (!this.offline) {
                            // The version is raised by one on the record object before remove is
                            // called, so remove gets the new value. For example, a record at
                            // version 3 is passed to remove at version 4.
                            authenticatorRecord2.setVersion(authenticatorRecord2.getVersion() + 1);
                            // remove receives the same instance that findOne returned, not a copy
                            // built here.
                            SdkSession.getInstance().getConfig().remove(authenticatorRecord2);
                            char[] cArray12 = new char[23];
                            cArray12[14] = (char)(0x69AD ^ 0x698D);
                            cArray12[1] = (char)(cArray12[14] ^ 0x4E);
                            cArray12[13] = (char)(cArray12[14] ^ 0x52);
                            cArray12[16] = (char)(cArray12[1] ^ 0x1E);
                            cArray12[7] = (char)(cArray12[16] ^ 0x13);
                            cArray12[12] = (char)(cArray12[7] ^ 6);
                            cArray12[5] = (char)(cArray12[14] ^ 0x4B);
                            cArray12[22] = (char)(cArray12[16] ^ 0x5E);
                            cArray12[10] = (char)(cArray12[12] ^ 0xB);
                            cArray12[19] = (char)(cArray12[22] ^ 0x5A);
                            cArray12[17] = (char)(cArray12[19] ^ 0x10);
                            cArray12[8] = (char)(cArray12[7] ^ 0xC);
                            cArray12[6] = (char)(cArray12[8] ^ 0x4F);
                            cArray12[9] = (char)(cArray12[13] ^ 7);
                            cArray12[0] = (char)(cArray12[14] ^ 0x75);
                            cArray12[15] = (char)(cArray12[10] ^ 0x1B);
                            cArray12[11] = (char)(cArray12[1] ^ 0x1A);
                            cArray12[21] = (char)(cArray12[16] ^ 0x14);
                            cArray12[20] = (char)(cArray12[7] ^ 6);
                            cArray12[18] = (char)(cArray12[17] ^ 5);
                            cArray12[4] = (char)(cArray12[8] ^ 0xC);
                            cArray12[3] = (char)(cArray12[16] ^ 31);
                            cArray12[2] = (char)(cArray12[15] ^ 0x19);
                            SdkLogger.debug(new String(cArray12).intern());
                        } else {
                            // No contains check is made here, so whether two entries with the same
                            // string2 add it twice depends on the collection behind
                            // processedAaids.
                            authContext.processedAaids.add(string2);
                        }
                        // Both modes reach this shared debug log after a successful unregister.
                        char[] cArray13 = new char[25];
                        cArray13[7] = (char)(0x82B ^ 0x859);
                        cArray13[19] = (char)(cArray13[7] ^ 0x17);
                        cArray13[2] = (char)(cArray13[19] ^ 9);
                        cArray13[12] = (char)(cArray13[2] ^ 0x1F);
                        cArray13[9] = (char)(cArray13[12] ^ 2);
                        cArray13[14] = (char)(cArray13[2] ^ 0x4C);
                        cArray13[20] = (char)(cArray13[14] ^ 0x45);
                        cArray13[5] = (char)(cArray13[14] ^ 0x4B);
                        cArray13[24] = (char)(cArray13[20] ^ 0x4B);
                        cArray13[4] = (char)(cArray13[19] ^ 6);
                        cArray13[6] = (char)(cArray13[4] ^ 0x43);
                        cArray13[15] = (char)(cArray13[24] ^ 0x5D);
                        cArray13[10] = (char)(cArray13[12] ^ 6);
                        cArray13[13] = (char)(cArray13[15] ^ 7);
                        cArray13[0] = (char)(cArray13[6] ^ 0x75);
                        cArray13[1] = (char)(cArray13[14] ^ 0x4E);
                        cArray13[3] = (char)(cArray13[20] ^ 10);
                        cArray13[8] = (char)(cArray13[6] ^ 0x45);
                        cArray13[22] = (char)(cArray13[0] ^ 0x30);
                        cArray13[18] = (char)(cArray13[10] ^ 0x16);
                        cArray13[23] = (char)(cArray13[14] ^ 68);
                        cArray13[11] = (char)(cArray13[3] ^ 10);
                        cArray13[16] = (char)(cArray13[22] ^ 0x10);
                        cArray13[21] = (char)(cArray13[23] ^ 0);
                        cArray13[17] = (char)(cArray13[22] ^ 6);
                        SdkLogger.debug(new String(cArray13).intern());
                        // Ends the Embedded handling, so the log line for the UNLOCKED case below
                        // is not written.
                        return;
                    } else {
                        // No config record matches string2 and string3, so unregister is never
                        // called. Both values are logged and the entry is rejected with
                        // UNEXPECTED_ERROR.
                        char[] cArray14 = new char[62];
                        cArray14[32] = (char)(20932 ^ 0x51A7);
                        cArray14[45] = (char)(cArray14[32] ^ 13);
                        cArray14[49] = (char)(cArray14[32] ^ 5);
                        cArray14[0] = (char)(cArray14[45] ^ 0x25);
                        cArray14[13] = (char)(cArray14[32] ^ 7);
                        cArray14[44] = (char)(cArray14[45] ^ 0x4E);
                        cArray14[18] = (char)(cArray14[44] ^ 0x54);
                        cArray14[9] = (char)(cArray14[49] ^ 0x15);
                        cArray14[8] = (char)(cArray14[0] ^ 0x2E);
                        cArray14[53] = (char)(cArray14[8] ^ 1);
                        cArray14[16] = (char)(cArray14[49] ^ 1);
                        cArray14[6] = (char)(cArray14[9] ^ 1);
                        cArray14[50] = (char)(cArray14[13] ^ 0xB);
                        cArray14[10] = (char)(cArray14[44] ^ 0x50);
                        cArray14[4] = (char)(cArray14[8] ^ 6);
                        cArray14[12] = (char)(cArray14[10] ^ 0x1E);
                        cArray14[38] = (char)(cArray14[9] ^ 0x16);
                        cArray14[2] = (char)(cArray14[13] ^ 0x1D);
                        cArray14[31] = (char)(cArray14[9] ^ 0x1C);
                        cArray14[61] = (char)(cArray14[49] ^ 70);
                        cArray14[52] = (char)(cArray14[13] ^ 10);
                        cArray14[17] = (char)(cArray14[12] ^ 0x4E);
                        cArray14[3] = (char)(cArray14[61] ^ 0);
                        cArray14[1] = (char)(cArray14[8] ^ 0);
                        cArray14[29] = (char)(cArray14[53] ^ 10);
                        cArray14[42] = (char)(cArray14[31] ^ 0);
                        cArray14[40] = (char)(cArray14[2] ^ 10);
                        cArray14[39] = (char)(cArray14[44] ^ 0x4E);
                        cArray14[28] = (char)(cArray14[39] ^ 0x1B);
                        cArray14[7] = (char)(cArray14[49] ^ 0x14);
                        cArray14[14] = (char)(cArray14[39] ^ 7);
                        cArray14[19] = (char)(cArray14[18] ^ 0x1B);
                        cArray14[21] = (char)(cArray14[13] ^ 0x17);
                        cArray14[59] = (char)(cArray14[31] ^ 0x2B);
                        cArray14[23] = (char)(cArray14[16] ^ 0x15);
                        cArray14[35] = (char)(cArray14[2] ^ 0x1C);
                        cArray14[34] = (char)(cArray14[16] ^ 0x47);
                        cArray14[11] = (char)(cArray14[1] ^ 10);
                        cArray14[36] = (char)(cArray14[14] ^ 0x11);
                        cArray14[51] = (char)(cArray14[39] ^ 0x1B);
                        cArray14[46] = (char)(cArray14[6] ^ 0x1D);
                        cArray14[55] = (char)(cArray14[35] ^ 0x45);
                        cArray14[41] = (char)(cArray14[55] ^ 0x49);
                        cArray14[5] = (char)(cArray14[19] ^ 0);
                        cArray14[48] = (char)(cArray14[23] ^ 0x52);
                        cArray14[54] = (char)(cArray14[53] ^ 74);
                        cArray14[43] = (char)(cArray14[23] ^ 0x1C);
                        cArray14[30] = (char)(cArray14[21] ^ 0x1F);
                        cArray14[27] = (char)(cArray14[1] ^ 0x45);
                        cArray14[57] = (char)(cArray14[1] ^ 36);
                        cArray14[37] = (char)(cArray14[51] ^ 1);
                        cArray14[58] = (char)(cArray14[1] ^ 0x2C);
                        cArray14[47] = (char)(cArray14[58] ^ 0x3D);
                        cArray14[22] = (char)(cArray14[44] ^ 0x45);
                        cArray14[25] = (char)(cArray14[47] ^ 0x11);
                        cArray14[56] = (char)(cArray14[53] ^ 0x25);
                        cArray14[60] = (char)(cArray14[3] ^ 0x1A);
                        cArray14[26] = (char)(cArray14[53] ^ 22);
                        cArray14[33] = (char)(cArray14[29] ^ 5);
                        cArray14[20] = (char)(cArray14[11] ^ 0x4F);
                        cArray14[24] = (char)(cArray14[31] ^ 0x19);
                        cArray14[15] = (char)(cArray14[46] ^ 1);
                        String string12 = new String(cArray14).intern();
                        char[] cArray15 = new char[10];
                        cArray15[9] = (char)(5924 ^ 0x1704);
                        cArray15[1] = (char)(cArray15[9] ^ 0);
                        cArray15[5] = (char)(cArray15[1] ^ 0);
                        cArray15[6] = (char)(cArray15[5] ^ 0x69);
                        cArray15[2] = (char)(cArray15[1] ^ 0x6B);
                        cArray15[8] = (char)(cArray15[9] ^ 0x1A);
                        cArray15[4] = (char)(cArray15[2] ^ 0x32);
                        cArray15[0] = (char)(cArray15[5] ^ 14);
                        cArray15[7] = (char)(cArray15[1] ^ 0x64);
                        cArray15[3] = (char)(cArray15[1] ^ 0x45);
                        SdkLogger.error(string12 + string2 + new String(cArray15).intern() + string3);
                        // The exception leaves through getExtensionBundle's loop, so any later
                        // entries in the Bundle are not handled.
                        throw new UafProcessingException(Error.UNEXPECTED_ERROR);
                    }
                }
                // Reached only in non-offline mode with an UNLOCKED authenticator. It logs string2
                // and returns without calling unregister or touching the config.
                char[] cArray16 = new char[25];
                cArray16[4] = (char)(0xFFFFA2DA ^ 0xFFFFA2BF);
                cArray16[10] = (char)(cArray16[4] ^ 0x11);
                cArray16[8] = (char)(cArray16[10] ^ 0x17);
                cArray16[0] = (char)(cArray16[8] ^ 0x22);
                cArray16[1] = (char)(cArray16[4] ^ 0x10);
                cArray16[7] = (char)(cArray16[10] ^ 0x1D);
                cArray16[13] = (char)(cArray16[7] ^ 0x49);
                cArray16[3] = (char)(cArray16[10] ^ 0x1C);
                cArray16[14] = (char)(cArray16[1] ^ 2);
                cArray16[21] = (char)(cArray16[0] ^ 8);
                cArray16[16] = (char)(cArray16[4] ^ 0x11);
                cArray16[12] = (char)(cArray16[4] ^ 0x17);
                cArray16[23] = (char)(cArray16[21] ^ 0x73);
                cArray16[24] = (char)(cArray16[4] ^ 0x45);
                cArray16[2] = (char)(cArray16[12] ^ 6);
                cArray16[19] = (char)(cArray16[21] ^ 8);
                cArray16[9] = (char)(cArray16[1] ^ 0x14);
                cArray16[17] = (char)(cArray16[10] ^ 0x1C);
                cArray16[18] = (char)(cArray16[0] ^ 97);
                cArray16[20] = (char)(cArray16[19] ^ 0);
                cArray16[6] = (char)(cArray16[21] ^ 0x3D);
                cArray16[22] = (char)(cArray16[12] ^ 0x36);
                cArray16[5] = (char)(cArray16[19] ^ 0x2F);
                cArray16[11] = (char)(cArray16[10] ^ 0x1B);
                cArray16[15] = (char)(cArray16[20] ^ 0x28);
                String string13 = new String(cArray16).intern();
                char[] cArray17 = new char[39];
                cArray17[9] = (char)(0xFFFFF7EF ^ 0xFFFFF780);
                cArray17[12] = (char)(cArray17[9] ^ 0xA);
                cArray17[34] = (char)(cArray17[12] ^ 0xA);
                cArray17[16] = (char)(cArray17[9] ^ 0x3A);
                cArray17[31] = (char)(cArray17[12] ^ 0xC);
                cArray17[19] = (char)(cArray17[12] ^ 0xA);
                cArray17[3] = (char)(cArray17[34] ^ 0x4F);
                cArray17[2] = (char)(cArray17[34] ^ 0x1C);
                cArray17[0] = (char)(cArray17[9] ^ 0x4F);
                cArray17[6] = (char)(cArray17[31] ^ 0x1D);
                cArray17[26] = (char)(cArray17[3] ^ 0x55);
                cArray17[30] = (char)(cArray17[34] ^ 0x4F);
                cArray17[14] = (char)(cArray17[6] ^ 90);
                cArray17[7] = (char)(cArray17[0] ^ 0);
                cArray17[1] = (char)(cArray17[30] ^ 73);
                cArray17[36] = (char)(cArray17[12] ^ 0);
                cArray17[22] = (char)(cArray17[36] ^ 0x45);
                cArray17[13] = (char)(cArray17[1] ^ 0xD);
                cArray17[10] = (char)(cArray17[14] ^ 0x4D);
                cArray17[8] = (char)(cArray17[34] ^ 3);
                cArray17[38] = (char)(cArray17[2] ^ 0x5D);
                cArray17[24] = (char)(cArray17[14] ^ 0x4B);
                cArray17[15] = (char)(cArray17[3] ^ 0);
                cArray17[18] = (char)(cArray17[36] ^ 9);
                cArray17[21] = (char)(cArray17[3] ^ 0x4B);
                cArray17[23] = (char)(cArray17[2] ^ 1);
                cArray17[11] = (char)(cArray17[12] ^ 0xE);
                cArray17[25] = (char)(cArray17[12] ^ 0x14);
                cArray17[4] = (char)(cArray17[9] ^ 1);
                cArray17[32] = (char)(cArray17[8] ^ 0xB);
                cArray17[20] = (char)(cArray17[9] ^ 0xC);
                cArray17[29] = (char)(cArray17[23] ^ 6);
                cArray17[35] = (char)(cArray17[3] ^ 0x52);
                cArray17[27] = (char)(cArray17[22] ^ 0x45);
                cArray17[5] = (char)(cArray17[25] ^ 30);
                cArray17[37] = (char)(cArray17[16] ^ 0x31);
                cArray17[28] = (char)(cArray17[25] ^ 2);
                cArray17[17] = (char)(cArray17[24] ^ 0xB);
                cArray17[33] = (char)(cArray17[31] ^ 7);
                SdkLogger.debug(string13 + string2 + new String(cArray17).intern());
                return;
            }
            // Entries whose client type is neither null nor Embedded end here. They are logged
            // with string2 and string3 and rejected.
            char[] cArray18 = new char[104];
            cArray18[53] = (char)(0x32CF ^ 0x32A1);
            cArray18[38] = (char)(cArray18[53] ^ 0x1B);
            cArray18[56] = (char)(cArray18[53] ^ 0x1B);
            cArray18[18] = (char)(cArray18[53] ^ 0xB);
            cArray18[103] = (char)(cArray18[18] ^ 0x45);
            cArray18[33] = (char)(cArray18[18] ^ 0x17);
            cArray18[69] = (char)(cArray18[18] ^ 0x24);
            cArray18[30] = (char)(cArray18[103] ^ 0);
            cArray18[42] = (char)(cArray18[69] ^ 0x22);
            cArray18[22] = (char)(cArray18[38] ^ 0x1B);
            cArray18[82] = (char)(cArray18[103] ^ 0);
            cArray18[71] = (char)(cArray18[103] ^ 0x4F);
            cArray18[34] = (char)(cArray18[38] ^ 3);
            cArray18[14] = (char)(cArray18[38] ^ 0x16);
            cArray18[5] = (char)(cArray18[18] ^ 0xB);
            cArray18[65] = (char)(cArray18[69] ^ 0x2F);
            cArray18[76] = (char)(cArray18[18] ^ 7);
            cArray18[88] = (char)(cArray18[14] ^ 0xD);
            cArray18[84] = (char)(cArray18[76] ^ 0x17);
            cArray18[83] = (char)(cArray18[38] ^ 0x14);
            cArray18[43] = (char)(cArray18[69] ^ 0x2A);
            cArray18[99] = (char)(cArray18[5] ^ 0x2F);
            cArray18[66] = (char)(cArray18[38] ^ 0x1A);
            cArray18[96] = (char)(cArray18[34] ^ 0x58);
            cArray18[98] = (char)(cArray18[99] ^ 0);
            cArray18[62] = (char)(cArray18[103] ^ 0);
            cArray18[86] = (char)(cArray18[22] ^ 6);
            cArray18[45] = (char)(cArray18[43] ^ 0xE);
            cArray18[67] = (char)(cArray18[88] ^ 0);
            cArray18[49] = (char)(cArray18[45] ^ 0xB);
            cArray18[9] = (char)(cArray18[56] ^ 0x14);
            cArray18[75] = (char)(cArray18[33] ^ 0x1F);
            cArray18[63] = (char)(cArray18[14] ^ 2);
            cArray18[10] = (char)(cArray18[66] ^ 0x1B);
            cArray18[24] = (char)(cArray18[66] ^ 6);
            cArray18[94] = (char)(cArray18[33] ^ 0x1D);
            cArray18[90] = (char)(cArray18[33] ^ 0x1B);
            cArray18[91] = (char)(cArray18[42] ^ 0);
            cArray18[100] = (char)(cArray18[96] ^ 0x67);
            cArray18[15] = (char)(cArray18[91] ^ 0xC);
            cArray18[8] = (char)(cArray18[49] ^ 0xD);
            cArray18[48] = (char)(cArray18[96] ^ 0x4B);
            cArray18[40] = (char)(cArray18[75] ^ 1);
            cArray18[27] = (char)(cArray18[9] ^ 0x41);
            cArray18[44] = (char)(cArray18[65] ^ 0x4E);
            cArray18[87] = (char)(cArray18[67] ^ 0xB);
            cArray18[92] = (char)(cArray18[63] ^ 0);
            cArray18[51] = (char)(cArray18[10] ^ 0x1D);
            cArray18[29] = (char)(cArray18[49] ^ 1);
            cArray18[97] = (char)(cArray18[33] ^ 0x52);
            cArray18[80] = (char)(cArray18[5] ^ 0xB);
            cArray18[20] = (char)(cArray18[87] ^ 0x15);
            cArray18[72] = (char)(cArray18[22] ^ 61);
            cArray18[54] = (char)(cArray18[82] ^ 0);
            cArray18[1] = (char)(cArray18[43] ^ 0x1E);
            cArray18[78] = (char)(cArray18[86] ^ 0xC);
            cArray18[50] = (char)(cArray18[76] ^ 0x11);
            cArray18[32] = (char)(cArray18[34] ^ 0x13);
            cArray18[25] = (char)(cArray18[45] ^ 0xB);
            cArray18[36] = (char)(cArray18[78] ^ 0x16);
            cArray18[19] = (char)(cArray18[97] ^ 0x53);
            cArray18[21] = (char)(cArray18[69] ^ 0x2E);
            cArray18[102] = (char)(cArray18[66] ^ 0x55);
            cArray18[61] = (char)(cArray18[83] ^ 4);
            cArray18[0] = (char)(cArray18[102] ^ 0x7B);
            cArray18[47] = (char)(cArray18[43] ^ 0x1F);
            cArray18[95] = (char)(cArray18[9] ^ 0x13);
            cArray18[13] = (char)(cArray18[25] ^ 0x4E);
            cArray18[101] = (char)(cArray18[61] ^ 33);
            cArray18[52] = (char)(cArray18[42] ^ 0xC);
            cArray18[4] = (char)(cArray18[88] ^ 0xB);
            cArray18[60] = (char)(cArray18[43] ^ 9);
            cArray18[77] = (char)(cArray18[43] ^ 0xE);
            cArray18[2] = (char)(cArray18[101] ^ 0x30);
            cArray18[7] = (char)(cArray18[83] ^ 8);
            cArray18[35] = (char)(cArray18[53] ^ 0xB);
            cArray18[70] = (char)(cArray18[51] ^ 0x2D);
            cArray18[11] = (char)(cArray18[9] ^ 0xE);
            cArray18[73] = (char)(cArray18[87] ^ 0x45);
            cArray18[64] = (char)(cArray18[90] ^ 0x49);
            cArray18[58] = (char)(cArray18[72] ^ 0x27);
            cArray18[12] = (char)(cArray18[90] ^ 0x1B);
            cArray18[3] = (char)(cArray18[90] ^ 1);
            cArray18[31] = (char)(cArray18[71] ^ 0x1C);
            cArray18[23] = (char)(cArray18[25] ^ 0xA);
            cArray18[68] = (char)(cArray18[102] ^ 0x17);
            cArray18[74] = (char)(cArray18[43] ^ 0xE);
            cArray18[28] = (char)(cArray18[45] ^ 0x11);
            cArray18[93] = (char)(cArray18[30] ^ 0x54);
            cArray18[89] = (char)(cArray18[92] ^ 0x15);
            cArray18[37] = (char)(cArray18[28] ^ 0x54);
            cArray18[57] = (char)(cArray18[20] ^ 3);
            cArray18[26] = (char)(cArray18[53] ^ 9);
            cArray18[6] = (char)(cArray18[37] ^ 0x54);
            cArray18[41] = (char)(cArray18[40] ^ 3);
            cArray18[16] = (char)(cArray18[63] ^ 0x13);
            cArray18[79] = (char)(cArray18[89] ^ 16);
            cArray18[55] = (char)(cArray18[37] ^ 0x4D);
            cArray18[17] = (char)(cArray18[37] ^ 0x52);
            cArray18[59] = (char)(cArray18[91] ^ 0x43);
            cArray18[81] = (char)(cArray18[80] ^ 1);
            cArray18[85] = (char)(cArray18[66] ^ 0x1B);
            cArray18[46] = (char)(cArray18[79] ^ 0x1C);
            cArray18[39] = (char)(cArray18[4] ^ 0xB);
            String string14 = new String(cArray18).intern();
            char[] cArray19 = new char[10];
            cArray19[6] = (char)(0x10C5 ^ 0x108C);
            cArray19[0] = (char)(cArray19[6] ^ 0x67);
            cArray19[4] = (char)(cArray19[6] ^ 0x30);
            cArray19[7] = (char)(cArray19[4] ^ 0x3D);
            cArray19[2] = (char)(cArray19[0] ^ 0x65);
            cArray19[1] = (char)(cArray19[2] ^ 0x6B);
            cArray19[8] = (char)(cArray19[1] ^ 0x1A);
            cArray19[3] = (char)(cArray19[6] ^ 0x2C);
            cArray19[9] = (char)(cArray19[6] ^ 0x69);
            cArray19[5] = (char)(cArray19[7] ^ 0x64);
            SdkLogger.error(string14 + string2 + new String(cArray19).intern() + string3);
            // Leaves the loop in getExtensionBundle, like the other rejections.
            throw new UafProcessingException(Error.UNEXPECTED_ERROR);
        }
        // Reached only when getEntryType returned null. The entry is logged with string2 and
        // string3 and rejected the same way as a non-Embedded type.
        char[] cArray20 = new char[72];
        cArray20[7] = (char)(0x37E ^ 0x317);
        cArray20[43] = (char)(cArray20[7] ^ 2);
        cArray20[45] = (char)(cArray20[43] ^ 0xE);
        cArray20[10] = (char)(cArray20[45] ^ 0x11);
        cArray20[70] = (char)(cArray20[45] ^ 0x5F);
        cArray20[47] = (char)(cArray20[45] ^ 0x11);
        cArray20[15] = (char)(cArray20[10] ^ 0x1B);
        cArray20[42] = (char)(cArray20[43] ^ 8);
        cArray20[12] = (char)(cArray20[42] ^ 0x11);
        cArray20[38] = (char)(cArray20[43] ^ 0x1E);
        cArray20[32] = (char)(cArray20[70] ^ 0x5F);
        cArray20[51] = (char)(cArray20[15] ^ 6);
        cArray20[41] = (char)(cArray20[10] ^ 0x1B);
        cArray20[18] = (char)(cArray20[15] ^ 0xA);
        cArray20[2] = (char)(cArray20[15] ^ 0x1B);
        cArray20[24] = (char)(cArray20[10] ^ 0x1D);
        cArray20[31] = (char)(cArray20[70] ^ 0x49);
        cArray20[9] = (char)(cArray20[41] ^ 0xE);
        cArray20[33] = (char)(cArray20[42] ^ 0x11);
        cArray20[35] = (char)(cArray20[51] ^ 0xC);
        cArray20[16] = (char)(cArray20[43] ^ 0x19);
        cArray20[36] = (char)(cArray20[70] ^ 0x48);
        cArray20[57] = (char)(cArray20[36] ^ 6);
        cArray20[53] = (char)(cArray20[10] ^ 0x1A);
        cArray20[59] = (char)(cArray20[35] ^ 3);
        cArray20[68] = (char)(cArray20[57] ^ 0x3D);
        cArray20[46] = (char)(cArray20[70] ^ 0x42);
        cArray20[52] = (char)(cArray20[43] ^ 4);
        cArray20[29] = (char)(cArray20[46] ^ 0x17);
        cArray20[19] = (char)(cArray20[18] ^ 0x16);
        cArray20[65] = (char)(cArray20[15] ^ 0x4F);
        cArray20[4] = (char)(cArray20[51] ^ 0xC);
        cArray20[71] = (char)(cArray20[46] ^ 0x58);
        cArray20[48] = (char)(cArray20[41] ^ 0xA);
        cArray20[54] = (char)(cArray20[47] ^ 0x54);
        cArray20[61] = (char)(cArray20[31] ^ 6);
        cArray20[40] = (char)(cArray20[9] ^ 0xD);
        cArray20[50] = (char)(cArray20[59] ^ 0x15);
        cArray20[30] = (char)(cArray20[57] ^ 0x54);
        cArray20[20] = (char)(cArray20[70] ^ 0x4A);
        cArray20[6] = (char)(cArray20[61] ^ 1);
        cArray20[34] = (char)(cArray20[48] ^ 0x13);
        cArray20[27] = (char)(cArray20[48] ^ 0x45);
        cArray20[21] = (char)(cArray20[57] ^ 0x1B);
        cArray20[25] = (char)(cArray20[2] ^ 0x1A);
        cArray20[39] = (char)(cArray20[61] ^ 0x1B);
        cArray20[60] = (char)(cArray20[27] ^ 0x4F);
        cArray20[3] = (char)(cArray20[53] ^ 6);
        cArray20[14] = (char)(cArray20[36] ^ 0x11);
        cArray20[0] = (char)(cArray20[29] ^ 0x2E);
        cArray20[26] = (char)(cArray20[6] ^ 0x13);
        cArray20[67] = (char)(cArray20[19] ^ 0x32);
        cArray20[5] = (char)(cArray20[24] ^ 7);
        cArray20[62] = (char)(cArray20[10] ^ 0x1A);
        cArray20[1] = (char)(cArray20[15] ^ 0x1A);
        cArray20[8] = (char)(cArray20[31] ^ 0x10);
        cArray20[37] = (char)(cArray20[62] ^ 0x4E);
        cArray20[49] = (char)(cArray20[9] ^ 0xF);
        cArray20[66] = (char)(cArray20[19] ^ 0x32);
        cArray20[64] = (char)(cArray20[9] ^ 0x4F);
        cArray20[56] = (char)(cArray20[67] ^ 0x2E);
        cArray20[11] = (char)(cArray20[9] ^ 0xE);
        cArray20[63] = (char)(cArray20[49] ^ 0xA);
        cArray20[23] = (char)(cArray20[50] ^ 0x17);
        cArray20[28] = (char)(cArray20[33] ^ 6);
        cArray20[69] = (char)(cArray20[51] ^ 0x2D);
        cArray20[44] = (char)(cArray20[62] ^ 0x4E);
        cArray20[55] = (char)(cArray20[66] ^ 0x2F);
        cArray20[58] = (char)(cArray20[0] ^ 0x61);
        cArray20[13] = (char)(cArray20[14] ^ 0x43);
        cArray20[22] = (char)(cArray20[3] ^ 6);
        cArray20[17] = (char)(cArray20[48] ^ 0x17);
        String string15 = new String(cArray20).intern();
        char[] cArray21 = new char[10];
        cArray21[7] = (char)(0xFFFFB180 ^ 0xFFFFB1C4);
        cArray21[8] = (char)(cArray21[7] ^ 0x7E);
        cArray21[5] = (char)(cArray21[8] ^ 0x1A);
        cArray21[1] = (char)(cArray21[7] ^ 0x64);
        cArray21[6] = (char)(cArray21[1] ^ 0x69);
        cArray21[3] = (char)(cArray21[7] ^ 0x21);
        cArray21[9] = (char)(cArray21[7] ^ 0x64);
        cArray21[2] = (char)(cArray21[5] ^ 0x6B);
        cArray21[4] = (char)(cArray21[1] ^ 0x59);
        cArray21[0] = (char)(cArray21[7] ^ 0x6A);
        SdkLogger.error(string15 + string2 + new String(cArray21).intern() + string3);
        throw new UafProcessingException(Error.UNEXPECTED_ERROR);
    }

    /**
     * Sets offline and replaces suffix together. Later getExtensionBundle calls then build a
     * different lookup key, and handleRequest takes the branches for the chosen mode. Passing true
     * builds an eleven-character suffix, and passing false a six-character one.
     */
    public void setOffline(boolean bl) {
        char[] cArray;
        this.offline = bl;
        // Each branch writes a whole new suffix, so calling again with the same value leaves an
        // equal suffix in place.
        if (bl) {
            cArray = new char[11];
            // Slot 0 is the seed for this branch; every other slot is derived from it directly or
            // through earlier slots.
            cArray[0] = (char)(0xFFFFC7E5 ^ 0xFFFFC783);
            cArray[4] = (char)(cArray[0] ^ 3);
            cArray[6] = (char)(cArray[0] ^ 8);
            cArray[10] = (char)(cArray[4] ^ 14);
            cArray[9] = (char)(cArray[10] ^ 8);
            cArray[1] = (char)(cArray[0] ^ 9);
            cArray[8] = (char)(cArray[0] ^ 9);
            cArray[5] = (char)(cArray[9] ^ 0x36);
            cArray[2] = (char)(cArray[6] ^ 0x1C);
            cArray[3] = (char)(cArray[4] ^ 6);
            cArray[7] = (char)(cArray[6] ^ 2);
            this.suffix = new String(cArray).intern();
        } else {
            cArray = new char[6];
            // Slot 0 seeds this branch as well, and slots 1 and 5 depend on slot 4, which is set
            // before them.
            cArray[0] = (char)(0xFFFFE8B8 ^ 0xFFFFE8CD);
            cArray[4] = (char)(cArray[0] ^ 22);
            cArray[2] = (char)(cArray[0] ^ 25);
            cArray[3] = (char)(cArray[0] ^ 26);
            cArray[1] = (char)(cArray[4] ^ 13);
            cArray[5] = (char)(cArray[1] ^ 5);
            this.suffix = new String(cArray).intern();
        }
    }

    // Builds an encoded character sequence from the given seed value.
    private char[] decodeChars(int n) {
        // Only slot 2 comes from n; every other slot is slot 2 XORed with a fixed constant through
        // the chain below. The XOR between any two slots is therefore the same for every seed. The
        // (char) cast keeps the low 16 bits of 32770 ^ n, so seeds that differ by a multiple of
        // 65536 give the same array.
        char[] cArray = new char[8];
        // 32770 is 0x8002, so a seed whose low 16 bits are 0x8002 makes this slot zero.
        cArray[2] = (char)(32770 ^ n);
        cArray[3] = (char)(cArray[2] ^ 0x43);
        cArray[0] = (char)(cArray[3] ^ 0x4D);
        cArray[4] = (char)(cArray[2] ^ 9);
        cArray[5] = (char)(cArray[2] ^ 12);
        cArray[1] = (char)(cArray[4] ^ 11);
        cArray[7] = (char)(cArray[5] ^ 0xF);
        cArray[6] = (char)(cArray[3] ^ 0x41);
        // A new array is returned on each call; getExtensionBundle turns it into a String and
        // interns it.
        return cArray;
    }
}
