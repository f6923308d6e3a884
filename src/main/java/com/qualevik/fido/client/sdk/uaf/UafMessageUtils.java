package com.qualevik.fido.client.sdk.uaf;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.qualevik.fido.client.sdk.exception.UafProcessingException;
import com.qualevik.fido.client.sdk.model.AuthenticationRequest;
import com.qualevik.fido.client.sdk.model.Extension;
import com.qualevik.fido.client.sdk.model.Operation;
import com.qualevik.fido.client.sdk.model.Policy;
import com.qualevik.fido.client.sdk.model.UafProtocolMessageBase;
import com.qualevik.fido.client.sdk.model.UafRequestWithPolicy;
import com.ixdario.uaf.offlineauth.SecureStore;
import com.ixdario.uaf.offlineauth.SdkLogger;
import com.ixdario.uaf.offlineauth.VersionCheck;
import com.google.gson.Gson;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * Static helpers that parse and check UAF protocol messages and policies and edit their header
 * extensions.
 */
public class UafMessageUtils {
    public enum OpDirection {
        Request,
        Response
    }

    /**
     * Parses a policy from JSON and requires an accepted field whose first entry is non-empty. Any
     * other shape fails with PROTOCOL_ERROR.
     */
    public static Policy validateUafPolicy(String uafPolicy) throws UafProcessingException {
        if (uafPolicy != null) {
            char[] cArr = new char[17];
            cArr[0] = (char) (0xffffc2fc ^ 0xffffc2aa);
            cArr[16] = (char) (cArr[0] ^ 0x76);
            cArr[12] = (char) (cArr[16] ^ 0x49);
            cArr[1] = (char) (cArr[16] ^ 0x41);
            cArr[8] = (char) (cArr[0] ^ 0x76);
            cArr[13] = (char) (cArr[16] ^ 0x43);
            cArr[10] = (char) (cArr[8] ^ 0x4f);
            cArr[5] = (char) (cArr[13] ^ 2);
            cArr[6] = (char) (cArr[10] ^ 0x1b);
            cArr[7] = (char) (cArr[13] ^ 6);
            cArr[2] = (char) (cArr[0] ^ 0x3a);
            cArr[4] = (char) (cArr[12] ^ 0xd);
            cArr[9] = (char) (cArr[8] ^ 0x50);
            cArr[3] = (char) (cArr[9] ^ 0x19);
            cArr[11] = (char) (cArr[1] ^ 0xd);
            cArr[14] = (char) (cArr[16] ^ 0x59);
            cArr[15] = (char) (cArr[10] ^ 0x55);

            String name = new String(cArr);
            // The raw policy is logged at debug level before parsing.
            SdkLogger.debug(name.intern() + uafPolicy);

            Policy policy = new Gson().fromJson(uafPolicy, Policy.class);
            // A policy without an accepted field is rejected.
            if (policy.accepted == null) {
                char[] cs = new char[29];
                cs[24] = (char) (0x6eda ^ 0x6ebc);
                cs[19] = (char) (cs[24] ^ 0x16);
                cs[17] = (char) (cs[24] ^ 5);
                cs[14] = (char) (cs[24] ^ 0x46);
                cs[25] = (char) (cs[17] ^ 0xa);
                cs[9] = (char) (cs[19] ^ 0x1f);
                cs[2] = (char) (cs[14] ^ 0x53);
                cs[27] = (char) (cs[24] ^ 0xa);
                cs[20] = (char) (cs[14] ^ 0x54);
                cs[4] = (char) (cs[20] ^ 0x1d);
                cs[5] = (char) (cs[4] ^ 7);
                cs[1] = (char) (cs[4] ^ 0);
                cs[0] = (char) (cs[17] ^ 0x2e);
                cs[10] = (char) (cs[0] ^ 0x21);
                cs[11] = (char) (cs[17] ^ 0xa);
                cs[7] = (char) (cs[0] ^ 0x6d);
                cs[22] = (char) (cs[19] ^ 0x14);
                cs[6] = (char) (cs[1] ^ 0xe);
                cs[13] = (char) (cs[7] ^ 0x59);
                cs[18] = (char) (cs[0] ^ 0x28);
                cs[8] = (char) (cs[27] ^ 0x1c);
                cs[3] = (char) (cs[13] ^ 0xa);
                cs[16] = (char) (cs[0] ^ 0x2e);
                cs[15] = (char) (cs[8] ^ 0x11);
                cs[12] = (char) (cs[13] ^ 0x1a);
                cs[21] = (char) (cs[18] ^ 0);
                cs[23] = (char) (cs[20] ^ 0x54);
                cs[28] = (char) (cs[22] ^ 0);
                cs[26] = (char) (cs[11] ^ 0xc);

                String name1 = new String(cs);
                SdkLogger.error(name1.intern());
                throw new UafProcessingException(com.qualevik.fido.client.sdk.core.Error.PROTOCOL_ERROR);
            }
            // Only the first entry of accepted is checked for emptiness; later entries may still
            // be empty.
            if (policy.accepted.length == 0 || policy.accepted[0].length == 0) {
                char[] cs = new char[27];
                cs[25] = (char) (0xffffcce4 ^ 0xffffcc88);
                cs[7] = (char) (cs[25] ^ 3);
                cs[20] = (char) (cs[25] ^ 8);
                cs[26] = (char) (cs[25] ^ 8);
                cs[3] = (char) (cs[20] ^ 0x10);
                cs[0] = (char) (cs[20] ^ 0x21);
                cs[14] = (char) (cs[3] ^ 0x17);
                cs[12] = (char) (cs[26] ^ 0x44);
                cs[2] = (char) (cs[25] ^ 0x1c);
                cs[24] = (char) (cs[26] ^ 1);
                cs[1] = (char) (cs[7] ^ 2);
                cs[9] = (char) (cs[7] ^ 6);
                cs[13] = (char) (cs[2] ^ 0x11);
                cs[17] = (char) (cs[13] ^ 0x11);
                cs[22] = (char) (cs[14] ^ 5);
                cs[10] = (char) (cs[24] ^ 6);
                cs[19] = (char) (cs[22] ^ 3);
                cs[11] = (char) (cs[14] ^ 0x1a);
                cs[8] = (char) (cs[11] ^ 0x15);
                cs[23] = (char) (cs[25] ^ 5);
                cs[6] = (char) (cs[14] ^ 0x13);
                cs[5] = (char) (cs[6] ^ 0x50);
                cs[15] = (char) (cs[25] ^ 0xf);
                cs[4] = (char) (cs[1] ^ 0x14);
                cs[18] = (char) (cs[1] ^ 0x19);
                cs[16] = (char) (cs[10] ^ 6);
                cs[21] = (char) (cs[14] ^ 0x43);

                String name2 = new String(cs);
                SdkLogger.error(name2.intern());
                throw new UafProcessingException(com.qualevik.fido.client.sdk.core.Error.PROTOCOL_ERROR);
            }
            return policy;

        } else {
            // A null policy raises NullPointerException, not UafProcessingException, so callers
            // that catch only the latter will not see it.
            char[] cs = new char[15];
            cs[9] = (char) (0x1953 ^ 0x1973);
            cs[2] = (char) (cs[9] ^ 0x4c);
            cs[10] = (char) (cs[2] ^ 2);
            cs[12] = (char) (cs[10] ^ 2);
            cs[0] = (char) (cs[10] ^ 0x1e);
            cs[1] = (char) (cs[0] ^ 0x1f);
            cs[13] = (char) (cs[0] ^ 0x1c);
            cs[8] = (char) (cs[0] ^ 3);
            cs[3] = (char) (cs[12] ^ 5);
            cs[14] = (char) (cs[2] ^ 0x42);
            cs[4] = (char) (cs[0] ^ 0x13);
            cs[11] = (char) (cs[10] ^ 0x1b);
            cs[6] = (char) (cs[14] ^ 0xe);
            cs[5] = (char) (cs[14] ^ 0x57);
            cs[7] = (char) (cs[2] ^ 5);

            String name = new String(cs);
            throw new NullPointerException(name.intern());
        }
    }

    /**
     * A request is one-shot when its challenge parses as a date in the expected pattern.
     */
    public static boolean isOneShot(UafRequestWithPolicy policy) {
        // A request without a challenge is never one-shot.
        if (policy.challenge == null) {
            return false;
        }
        char[] cs = new char[3];
        cs[1] = (char) (0x3259 ^ 0x320d);
        cs[2] = (char) (cs[1] ^ 0x17);
        cs[0] = (char) (cs[2] ^ 0x16);

        // The challenge is read with a fixed time zone and pattern, so the result does not depend
        // on device settings.
        TimeZone timeZone = TimeZone.getTimeZone(new String(cs).intern());

        char[] cs1 = datePatternChars((0x52a069f6 ^ 0x25a92fa2) + 40);
        String tableName = new String(cs1).intern();

        SimpleDateFormat dateFormat = new SimpleDateFormat(tableName);
        dateFormat.setTimeZone(timeZone);

        int pos = 0;
        ParsePosition parsePosition = new ParsePosition(pos);
        Date date = dateFormat.parse(policy.challenge, parsePosition);
        // Parsing with a ParsePosition never throws. It returns null on failure and only needs a
        // date at the start of the string, so a challenge with text after the date still counts as
        // one-shot.
        return date != null && parsePosition.getIndex() > 0;
    }

    public static Bundle getHeaderExtensions(@NonNull String uafMessage) {
        Extension[] extensions = parseExtensions(uafMessage);
        // Always returns a Bundle, empty when the message has no header extensions. Parse errors
        // still reach the caller as UafProcessingException.
        Bundle bundle = new Bundle();
        if (extensions != null) {
            for (Extension extension : extensions) {
                // Bundle keys are unique, so a later extension with the same id overwrites an
                // earlier one.
                bundle.putString(extension.id, extension.data);
            }
        }
        return bundle;
    }

    /**
     * Returns the header extensions of a one-message UAF array, or null for null input or a
     * missing header.
     */
    private static Extension[] parseExtensions(String bundledExtensions) {
        if (bundledExtensions == null) {
            return null;
        }
        UafProtocolMessageBase[] header = null;
        // The input must be a JSON array of messages. Any Gson failure is logged with its stack
        // trace and rethrown as PROTOCOL_ERROR.
        try {
            header = new Gson().fromJson(bundledExtensions, UafProtocolMessageBase[].class);
        } catch (Exception e) {
            char[] cs = new char[39];
            cs[17] = (char) (0xffff9342 ^ 0xffff9362);
            cs[32] = (char) (cs[17] ^ 0x55);
            cs[34] = (char) (cs[17] ^ 0x54);
            cs[9] = (char) (cs[32] ^ 0x12);
            cs[8] = (char) (cs[34] ^ 0x15);
            cs[19] = (char) (cs[8] ^ 0xf);
            cs[1] = (char) (cs[17] ^ 0x61);
            cs[10] = (char) (cs[17] ^ 0x45);
            cs[35] = (char) (cs[10] ^ 0x10);
            cs[38] = (char) (cs[8] ^ 0x4f);
            cs[0] = (char) (cs[10] ^ 0x30);
            cs[5] = (char) (cs[0] ^ 0x30);
            cs[36] = (char) (cs[0] ^ 0x27);
            cs[23] = (char) (cs[19] ^ 0x18);
            cs[26] = (char) (cs[34] ^ 0x1d);
            cs[15] = (char) (cs[26] ^ 0x1f);
            cs[3] = (char) (cs[0] ^ 0x75);
            cs[2] = (char) (cs[17] ^ 0x66);
            cs[4] = (char) (cs[0] ^ 0x18);
            cs[24] = (char) (cs[8] ^ 0);
            cs[27] = (char) (cs[38] ^ 0x4a);
            cs[21] = (char) (cs[10] ^ 0xc);
            cs[6] = (char) (cs[34] ^ 7);
            cs[20] = (char) (cs[23] ^ 0x56);
            cs[11] = (char) (cs[9] ^ 0x14);
            cs[25] = (char) (cs[38] ^ 0x42);
            cs[16] = (char) (cs[34] ^ 0x11);
            cs[14] = (char) (cs[8] ^ 0);
            cs[37] = (char) (cs[10] ^ 0);
            cs[31] = (char) (cs[17] ^ 0x52);
            cs[22] = (char) (cs[14] ^ 0xf);
            cs[18] = (char) (cs[31] ^ 0x13);
            cs[29] = (char) (cs[35] ^ 6);
            cs[12] = (char) (cs[3] ^ 0);
            cs[28] = (char) (cs[10] ^ 0x45);
            cs[13] = (char) (cs[26] ^ 1);
            cs[30] = (char) (cs[29] ^ 7);
            cs[7] = (char) (cs[15] ^ 5);
            cs[33] = (char) (cs[22] ^ 0xd);

            String name = new String(cs).intern();
            SdkLogger.error(name);
            SdkLogger.error(SdkLogger.stackTraceOf(e));

            throw new UafProcessingException(com.qualevik.fido.client.sdk.core.Error.PROTOCOL_ERROR);
        }
        // Exactly one message is accepted. An empty array or several messages fail with
        // PROTOCOL_ERROR, and the whole input is logged.
        if (header.length == 1) {
            // A message without a header yields null rather than an empty array.
            return header[0].header == null ? null : header[0].header.exts;
        } else {
            char[] cs = new char[61];
            cs[10] = (char) (0xffffb228 ^ 0xffffb208);
            cs[36] = (char) (cs[10] ^ 0);
            cs[12] = (char) (cs[10] ^ 0x55);
            cs[49] = (char) (cs[10] ^ 0x6a);
            cs[23] = (char) (cs[10] ^ 0x66);
            cs[58] = (char) (cs[49] ^ 4);
            cs[18] = (char) (cs[36] ^ 0x4f);
            cs[26] = (char) (cs[18] ^ 0xa);
            cs[16] = (char) (cs[49] ^ 0x38);
            cs[34] = (char) (cs[12] ^ 0x1c);
            cs[28] = (char) (cs[58] ^ 0x3d);
            cs[60] = (char) (cs[16] ^ 0x52);
            cs[38] = (char) (cs[34] ^ 0x28);
            cs[8] = (char) (cs[16] ^ 0x17);
            cs[47] = (char) (cs[8] ^ 0);
            cs[1] = (char) (cs[47] ^ 0xb);
            cs[30] = (char) (cs[47] ^ 2);
            cs[44] = (char) (cs[18] ^ 0x1c);
            cs[41] = (char) (cs[30] ^ 0xa);
            cs[22] = (char) (cs[36] ^ 0x61);
            cs[48] = (char) (cs[22] ^ 0x61);
            cs[25] = (char) (cs[44] ^ 0x3e);
            cs[3] = (char) (cs[58] ^ 0x36);
            cs[43] = (char) (cs[28] ^ 0);
            cs[17] = (char) (cs[1] ^ 0x4e);
            cs[24] = (char) (cs[38] ^ 0x61);
            cs[37] = (char) (cs[34] ^ 0x3c);
            cs[13] = (char) (cs[34] ^ 4);
            cs[46] = (char) (cs[43] ^ 0x14);
            cs[40] = (char) (cs[34] ^ 0x49);
            cs[56] = (char) (cs[41] ^ 0x3e);
            cs[14] = (char) (cs[46] ^ 5);
            cs[31] = (char) (cs[43] ^ 0x16);
            cs[54] = (char) (cs[38] ^ 0x61);
            cs[42] = (char) (cs[13] ^ 8);
            cs[45] = (char) (cs[22] ^ 0x20);
            cs[29] = (char) (cs[38] ^ 0x20);
            cs[35] = (char) (cs[43] ^ 0x1d);
            cs[4] = (char) (cs[60] ^ 0x50);
            cs[32] = (char) (cs[49] ^ 0x39);
            cs[57] = (char) (cs[22] ^ 0xe);
            cs[11] = (char) (cs[40] ^ 0x4e);
            cs[51] = (char) (cs[42] ^ 0x2a);
            cs[50] = (char) (cs[4] ^ 0x23);
            cs[59] = (char) (cs[29] ^ 0x5b);
            cs[53] = (char) (cs[56] ^ 0x7d);
            cs[55] = (char) (cs[48] ^ 0x6a);
            cs[5] = (char) (cs[54] ^ 0x45);
            cs[33] = (char) (cs[31] ^ 0x45);
            cs[19] = (char) (cs[23] ^ 0x20);
            cs[2] = (char) (cs[31] ^ 0);
            cs[27] = (char) (cs[53] ^ 0x5d);
            cs[9] = (char) (cs[10] ^ 0x44);
            cs[52] = (char) (cs[22] ^ 0xf);
            cs[15] = (char) (cs[53] ^ 0x4b);
            cs[39] = (char) (cs[51] ^ 9);
            cs[0] = (char) (cs[10] ^ 0x75);
            cs[7] = (char) (cs[34] ^ 0x1d);
            cs[20] = (char) (cs[38] ^ 0x61);
            cs[21] = (char) (cs[2] ^ 0x30);
            cs[6] = (char) (cs[7] ^ 0x17);

            String name = new String(cs);
            SdkLogger.error(name.intern() + bundledExtensions);

            throw new UafProcessingException(com.qualevik.fido.client.sdk.core.Error.PROTOCOL_ERROR);
        }
    }

    public static boolean authRequestContainsConfirmationOTP(String authRequest) {
        AuthenticationRequest[] authenticationRequest = (AuthenticationRequest[]) UafMessageUtils.validateUafMessage(authRequest,
                OpDirection.Request, Operation.Auth);
        // Only the first request in the array is inspected; a null or empty result gives false.
        if (authenticationRequest != null
                && authenticationRequest.length > 0
                && authenticationRequest[0].header.exts != null) {
            for (Extension extension : authenticationRequest[0].header.exts) {
                String tag = extension.id;

                char[] cs = confirmationExtIdChars((0x64dd02e1 ^ 0x1d9f8224) - 88);
                if (tag.equals(new String(cs).intern())) {
                    char[] cs1 = new char[4];
                    cs1[0] = (char) (0xffffeeb4 ^ 0xffffeec0);
                    cs1[2] = (char) (cs1[0] ^ 1);
                    cs1[1] = (char) (cs1[0] ^ 6);
                    cs1[3] = (char) (cs1[0] ^ 0x11);
                    // The id must match exactly, but the data is compared ignoring case.
                    if (extension.data.equalsIgnoreCase(new String(cs1).intern())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public static void processOneShotMessage(UafRequestWithPolicy uafRequestWithPolicy) {
        // Runs only for supported versions and one-shot requests; otherwise the request is left
        // untouched.
        if (VersionCheck.isSupported(uafRequestWithPolicy)) {
            if (isOneShot(uafRequestWithPolicy)) {
                List<Extension> extensions = new ArrayList<>();

                char[] cs = decChainLookupIdChars(-10 - 1989205248 ^ 0xe05f979f);
                // Each stored value is added only when the request has no extension with the
                // looked-up id, so a value already in the request is never replaced. A null stored
                // value adds nothing.
                if (containsExtension(uafRequestWithPolicy, new String(cs).intern()) == false) {
                    String dec = SecureStore.loadDecChain();
                    if (dec != null) {
                        Extension decChainExtension = new Extension();
                        char[] cs1 = decChainExtIdChars(73 - 290264470 ^ 0x8a77fe88);
                        decChainExtension.id = new String(cs1).intern();
                        decChainExtension.data = dec;
                        extensions.add(decChainExtension);
                    }
                }
                char[] cs2 = dekLookupIdChars(29 - 1015934759 ^ 0xfc67b8e6);
                if (containsExtension(uafRequestWithPolicy, new String(cs2).intern()) == false) {
                    String dekId = SecureStore.loadDekId();
                    if (dekId != null) {
                        Extension dekExtension = new Extension();

                        char[] cs3 = dekExtIdChars((0x4719efb0 ^ 0x74239acd) - 89);
                        dekExtension.id = new String(cs3).intern();

                        dekExtension.data = dekId;
                        extensions.add(dekExtension);
                    }
                }
                char[] cs4 = idxVersionLookupIdChars((0x105c7ae2 ^ 0x1b1f8886) + 109);
                if (containsExtension(uafRequestWithPolicy, new String(cs4).intern()) == false) {
                    String idxVersion = SecureStore.loadIdxVersion();
                    if (idxVersion != null) {
                        Extension idxVersionExtension = new Extension();
                        char[] cs5 = idxVersionExtIdChars(119659463 - -1543608176 + 70);
                        idxVersionExtension.id = new String(cs5).intern();
                        idxVersionExtension.data = idxVersion;
                        extensions.add(idxVersionExtension);
                    }
                }

                // New extensions go in front of any the request already had, in the order of the
                // loadDecChain, loadDekId and loadIdxVersion values. If none were found, the
                // header is left as it is.
                appendExtensions(extensions, uafRequestWithPolicy);
            }
        }
    }

    private static boolean containsExtension(UafProtocolMessageBase uafRequestWithPolicy, String extensionId) {
        Extension[] exts = uafRequestWithPolicy.header.exts;
        // A message with no extensions contains nothing. Ids are matched case-sensitively, and the
        // header itself must be present.
        if (exts == null) {
            return false;
        }
        for (Extension extension : exts) {
            if (extension.id.equals(extensionId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Merges new extensions into the message header with the new ones first. A null or empty list
     * is a no-op.
     */
    private static void appendExtensions(List<Extension> extensions, UafProtocolMessageBase uafProtocolMessage) {
        if (extensions == null || extensions.size() == 0) {
            return;
        }
        // Copying leaves the caller's list unchanged. The header array is replaced, not edited in
        // place.
        List<Extension> exts = new ArrayList<>(extensions);
        if (uafProtocolMessage.header.exts != null) {
            Collections.addAll(exts, uafProtocolMessage.header.exts);
        }
        uafProtocolMessage.header.exts = exts.toArray(new Extension[exts.size()]);
    }

    /**
     * This method will look for extension fields passed in via the bundle object and add
     * them in to the extension field in the UAF header (if applicable).
     */
    public static void addExtensions(Bundle bundle, UafProtocolMessageBase[] uafProtocolMessageBase) {
        // A null bundle leaves every message unchanged.
        if (bundle == null) {
            return;
        }
        // Bundle entries are appended after the existing extensions with no duplicate check, so an
        // id already in the header can appear twice.
        for (UafProtocolMessageBase protocolMessageBase : uafProtocolMessageBase) {
            List<Extension> extensionList = new ArrayList(Arrays.asList(protocolMessageBase.header.exts));
            Extension extension;
            for (String key : bundle.keySet()) {
                extension = new Extension();
                extension.id = key;
                extension.data = bundle.getString(key);
                // getString gives null for absent keys and for values that are not strings, so
                // such bundle entries are dropped.
                if (extension.data != null) {
                    extensionList.add(extension);
                }
            }
            protocolMessageBase.header.exts = extensionList.toArray(new
                    Extension[extensionList.size()]);
        }
    }

    /**
     * Same as the four-argument form with false as the last argument.
     */
    public static UafProtocolMessageBase[] validateUafMessage(String uafMessage, OpDirection direction, Operation op) {
        return validateUafMessage(uafMessage, direction, op, false);
    }
}
