/*
 * Validates and parses FIDO UAF protocol messages on the client side. validateUafMessage reads a
 * JSON array of messages and checks every header: the app ID against the facet ID from getFacetId,
 * the server data size, the raw JSON shape, the operation, and the version against SdkSession's
 * list. It then hands the same text to parseByOperation, which parses it again into typed request
 * or response arrays and runs the request validators. Other entry points read or add header
 * extensions, fill one-shot requests with SecureStore values, build the final challenge, wrap
 * Android Base64 and match authenticator sets. The class keeps no fields; SdkSession supplies
 * versions and the app context and caches the facet ID.
 */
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
import static com.qualevik.fido.client.sdk.core.Error.PROTOCOL_ERROR;
import static com.qualevik.fido.client.sdk.core.Error.UNSUPPORTED_VERSION;
import com.qualevik.fido.client.sdk.model.Version;
import com.ixdario.uaf.offlineauth.SdkSession;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.qualevik.fido.client.sdk.model.AuthenticationResponse;
import com.qualevik.fido.client.sdk.model.RegistrationRequest;
import com.qualevik.fido.client.sdk.model.RegistrationResponse;
import com.qualevik.fido.client.sdk.model.DeregistrationRequest;
import com.ixdario.uaf.offlineauth.CryptoUtils;
import com.qualevik.fido.client.sdk.model.DeregisterAuthenticator;
import com.ixdario.uaf.offlineauth.Base64Decoder;
import java.io.ByteArrayOutputStream;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Base64;
import com.qualevik.fido.client.sdk.model.Authenticator;
import com.qualevik.fido.client.sdk.model.ChannelBinding;
import com.qualevik.fido.client.sdk.model.FinalChallengeParams;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.StringTokenizer;

/**
 * Holds only static methods and one nested enum. Between calls, the only state kept is the facet
 * ID cached in SdkSession. Several methods change the objects passed in, in place: header.exts in
 * the extension helpers and challenge in the request validators.
 */
public class UafMessageUtils {
    /**
     * Tells the parse helpers which classes to read. Request selects the request classes and runs
     * their validators. Response selects the response classes and returns them without per-entry
     * checks.
     */
    public enum OpDirection {
        Request,
        Response
    }

    /**
     * Parses a policy JSON with Gson and returns the Policy only when its accepted matrix is
     * non-empty and its first row is non-empty. Example: a policy whose accepted holds one row
     * with one entry passes; accepted [] or [[]] throws PROTOCOL_ERROR. A null argument throws
     * NullPointerException instead, so callers that catch only UafProcessingException will not
     * intercept it.
     */
    public static Policy validateUafPolicy(String uafPolicy) throws UafProcessingException {
        if (uafPolicy != null) {
            // The characters assembled here become the debug text written ahead of the raw policy,
            // so the full policy JSON goes to the debug log on every non-null call.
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
            SdkLogger.debug(name.intern() + uafPolicy);

            Policy policy;
            try {
                // Gson.fromJson returns null for empty input instead of throwing, so an empty
                // policy string gets past this call and is rejected by the null check that
                // follows, not by this catch.
                policy = new Gson().fromJson(uafPolicy, Policy.class);
            } catch (Exception e) {
                // Every parse failure (malformed JSON, wrong value types) is logged with its stack
                // trace and turned into PROTOCOL_ERROR. Callers therefore handle a single
                // exception type for bad policy text.
                SdkLogger.error(SdkLogger.stackTraceOf(e));
                throw new UafProcessingException(com.qualevik.fido.client.sdk.core.Error.PROTOCOL_ERROR);
            }
            // A missing policy, or a policy without an accepted field, is rejected.
            if (policy == null || policy.accepted == null) {
                // The text built from this table is logged as it stands, with no input value
                // appended, before PROTOCOL_ERROR is thrown for a missing policy or a missing
                // accepted field.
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
            // Only the outer array and its first row are tested. Example: accepted [[a], []]
            // passes because row 0 has one entry, while [] and [[]] both fail. The length test
            // comes first, so accepted[0] is never read from an empty array.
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
            // A null policy string lands here. The text is used only as the exception message and
            // nothing is logged; the exception is NullPointerException, not
            // UafProcessingException.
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
        // No challenge means not one-shot. Returning early also keeps null away from
        // SimpleDateFormat.parse, which throws NullPointerException on null text.
        if (policy.challenge == null) {
            return false;
        }
        // These three characters give the time zone ID used to read the challenge date.
        // TimeZone.getTimeZone falls back to GMT for an ID it does not recognise, so the lookup
        // cannot fail.
        char[] cs = new char[3];
        cs[1] = (char) (0x3259 ^ 0x320d);
        cs[2] = (char) (cs[1] ^ 0x17);
        cs[0] = (char) (cs[2] ^ 0x16);

        TimeZone timeZone = TimeZone.getTimeZone(new String(cs).intern());

        // datePatternChars receives a key computed from constants at this call site and returns
        // the characters used as the SimpleDateFormat pattern. The key is therefore the same on
        // every call.
        char[] cs1 = datePatternChars((0x52a069f6 ^ 0x25a92fa2) + 40);
        String tableName = new String(cs1).intern();

        // A fresh formatter is built on every call rather than shared. SimpleDateFormat instances
        // hold mutable parse state, and concurrent callers of isOneShot would otherwise interfere.
        SimpleDateFormat dateFormat = new SimpleDateFormat(tableName);
        dateFormat.setTimeZone(timeZone);

        // Parsing starts at index 0 of the challenge. The ParsePosition overload never throws
        // ParseException; on failure it returns null and leaves the index at 0.
        int pos = 0;
        ParsePosition parsePosition = new ParsePosition(pos);
        Date date = dateFormat.parse(policy.challenge, parsePosition);
        // Both tests must hold. The index is not compared with the challenge length, so only a
        // leading part has to match the pattern. A challenge made of a matching date followed by
        // other text, such as a separator and random characters, still counts as one-shot.
        return date != null && parsePosition.getIndex() > 0;
    }

    /**
     * Turns the header extensions of a one-element message array into a Bundle, using each
     * extension id as key and its data as a String value. A header without extensions gives an
     * empty Bundle. Unparseable text, or an array whose size is not one, throws PROTOCOL_ERROR
     * from parseExtensions rather than returning an empty Bundle.
     */
    public static Bundle getHeaderExtensions(@NonNull String uafMessage) {
        Extension[] extensions = parseExtensions(uafMessage);
        Bundle bundle = new Bundle();
        if (extensions != null) {
            // Bundle.putString replaces an earlier value under the same key. When two extensions
            // share an id, only the later one's data survives.
            for (Extension extension : extensions) {
                bundle.putString(extension.id, extension.data);
            }
        }
        return bundle;
    }

    /**
     * Parses the text as a message array and returns the lone message's header extensions. It
     * returns null when the input is null, when that message has no header, or when the header has
     * no exts; getHeaderExtensions treats all three as "no extensions".
     */
    private static Extension[] parseExtensions(String bundledExtensions) {
        if (bundledExtensions == null) {
            return null;
        }
        UafProtocolMessageBase[] header = null;
        try {
            // The text is parsed as base messages even though only the header is read. Body fields
            // are therefore neither typed nor validated here.
            header = new Gson().fromJson(bundledExtensions, UafProtocolMessageBase[].class);
        } catch (Exception e) {
            // The text built from this table is logged, then the stack trace, then PROTOCOL_ERROR
            // is thrown, so a parse failure never returns partial extensions.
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
        // Exactly one element is required. Example: a one-element array passes, while [] and a
        // two-element array both take the else branch and fail.
        if (header.length == 1) {
            // A missing header gives null through the conditional, and a header whose exts is null
            // also yields null. getHeaderExtensions makes both an empty Bundle.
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
            // The whole input text is appended to this error line, so any rejected multi-message
            // or empty array is written to the log in full.
            SdkLogger.error(name.intern() + bundledExtensions);

            throw new UafProcessingException(com.qualevik.fido.client.sdk.core.Error.PROTOCOL_ERROR);
        }
    }

    /**
     * Runs the full validateUafMessage checks for an authentication request, so it can throw for
     * bad input instead of returning false. It then looks only at the first message's extensions.
     * It returns true at the first extension whose id matches the id from confirmationExtIdChars
     * and whose data equals, ignoring case, the four characters built below. Otherwise it returns
     * false.
     */
    public static boolean authRequestContainsConfirmationOTP(String authRequest) {
        AuthenticationRequest[] authenticationRequest = (AuthenticationRequest[]) UafMessageUtils.validateUafMessage(authRequest,
                OpDirection.Request, Operation.Auth);
        // The header is not null-checked here, because validateUafMessage has already rejected any
        // message without one. An empty array never gets this far either, since it fails the
        // version check with UNSUPPORTED_VERSION.
        if (authenticationRequest != null
                && authenticationRequest.length > 0
                && authenticationRequest[0].header.exts != null) {
            // Only index 0 is scanned; extensions on other messages in the array never affect the
            // result.
            for (Extension extension : authenticationRequest[0].header.exts) {
                String tag = extension.id;

                // The id to match is rebuilt for every extension. String.equals compares contents,
                // so the intern call does not change whether it matches.
                char[] cs = confirmationExtIdChars((0x64dd02e1 ^ 0x1d9f8224) - 88);
                if (tag.equals(new String(cs).intern())) {
                    char[] cs1 = new char[4];
                    cs1[0] = (char) (0xffffeeb4 ^ 0xffffeec0);
                    cs1[2] = (char) (cs1[0] ^ 1);
                    cs1[1] = (char) (cs1[0] ^ 6);
                    cs1[3] = (char) (cs1[0] ^ 0x11);
                    // The data comparison ignores case, while the id comparison above is
                    // case-sensitive. An extension with the right id but other data does not stop
                    // the loop; later extensions are still checked.
                    if (extension.data.equalsIgnoreCase(new String(cs1).intern())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Adds up to three extensions to a request, taking their values from SecureStore.loadDecChain,
     * loadDekId and loadIdxVersion. It does so only for a request that VersionCheck accepts and
     * whose challenge starts with a date. A slot is filled only when the header lacks that slot's
     * lookup id and the store returns non-null. New entries are placed ahead of the existing
     * header extensions.
     */
    public static void processOneShotMessage(UafRequestWithPolicy uafRequestWithPolicy) {
        // Both guards must pass or the request is left untouched. VersionCheck decides support,
        // and isOneShot requires a challenge whose start parses with the date pattern.
        if (VersionCheck.isSupported(uafRequestWithPolicy)) {
            if (isOneShot(uafRequestWithPolicy)) {
                // The extensions gathered here keep the order they are added in: first the
                // loadDecChain value, then loadDekId, then loadIdxVersion. appendExtensions puts
                // this list in front of any extensions already in the header.
                List<Extension> extensions = new ArrayList<>();

                // Each of the three slots follows the same steps. It skips if the header already
                // has the lookup id; otherwise it reads SecureStore and adds an extension only for
                // a non-null value.
                char[] cs = decChainLookupIdChars(-10 - 1989205248 ^ 0xe05f979f);
                if (containsExtension(uafRequestWithPolicy, new String(cs).intern()) == false) {
                    // A null from SecureStore means nothing is stored for this slot, and no
                    // extension is added for it.
                    String dec = SecureStore.loadDecChain();
                    if (dec != null) {
                        Extension decChainExtension = new Extension();
                        // The id written on the new extension comes from decChainExtIdChars, a
                        // different helper from the one used for the lookup. Repeated calls
                        // therefore avoid a duplicate only when both helpers produce the same
                        // text.
                        char[] cs1 = decChainExtIdChars(73 - 290264470 ^ 0x8a77fe88);
                        decChainExtension.id = new String(cs1).intern();
                        decChainExtension.data = dec;
                        extensions.add(decChainExtension);
                    }
                }
                // Second slot: the same lookup-then-load steps for the value returned by
                // SecureStore.loadDekId.
                char[] cs2 = dekLookupIdChars(29 - 1015934759 ^ 0xfc67b8e6);
                if (containsExtension(uafRequestWithPolicy, new String(cs2).intern()) == false) {
                    String dekId = SecureStore.loadDekId();
                    if (dekId != null) {
                        Extension dekExtension = new Extension();

                        // The id written here comes from dekExtIdChars, separate from the lookup
                        // id built from dekLookupIdChars a few lines above.
                        char[] cs3 = dekExtIdChars((0x4719efb0 ^ 0x74239acd) - 89);
                        dekExtension.id = new String(cs3).intern();

                        dekExtension.data = dekId;
                        extensions.add(dekExtension);
                    }
                }
                // Third slot: the same steps for the value returned by SecureStore.loadIdxVersion.
                char[] cs4 = idxVersionLookupIdChars((0x105c7ae2 ^ 0x1b1f8886) + 109);
                if (containsExtension(uafRequestWithPolicy, new String(cs4).intern()) == false) {
                    String idxVersion = SecureStore.loadIdxVersion();
                    if (idxVersion != null) {
                        Extension idxVersionExtension = new Extension();
                        // The written id comes from idxVersionExtIdChars, while the lookup used
                        // idxVersionLookupIdChars.
                        char[] cs5 = idxVersionExtIdChars(119659463 - -1543608176 + 70);
                        idxVersionExtension.id = new String(cs5).intern();
                        idxVersionExtension.data = idxVersion;
                        extensions.add(idxVersionExtension);
                    }
                }

                // When no slot produced an extension the list is empty. appendExtensions then
                // returns at once and header.exts is not replaced.
                appendExtensions(extensions, uafRequestWithPolicy);
            }
        }
    }

    /**
     * Linear search of header.exts by exact, case-sensitive id; a null exts array counts as no
     * match. header itself is dereferenced directly, so the message must have one.
     */
    private static boolean containsExtension(UafProtocolMessageBase uafRequestWithPolicy, String extensionId) {
        Extension[] exts = uafRequestWithPolicy.header.exts;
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
     * Puts the new extensions in front of the existing ones. An empty or null list changes
     * nothing.
     */
    private static void appendExtensions(List<Extension> extensions, UafProtocolMessageBase uafProtocolMessage) {
        if (extensions == null || extensions.size() == 0) {
            return;
        }
        // Seeding the list with the new extensions puts them first. Example: header exts [x, y]
        // plus new [a, b] becomes [a, b, x, y].
        List<Extension> exts = new ArrayList<>(extensions);
        if (uafProtocolMessage.header.exts != null) {
            Collections.addAll(exts, uafProtocolMessage.header.exts);
        }
        // header.exts is replaced with a new array. Code still holding the old array keeps seeing
        // the old contents.
        uafProtocolMessage.header.exts = exts.toArray(new Extension[exts.size()]);
    }

    /**
     * This method will look for extension fields passed in via the bundle object and add
     * them in to the extension field in the UAF header (if applicable).
     */
    public static void addExtensions(Bundle bundle, UafProtocolMessageBase[] uafProtocolMessageBase) {
        // A null bundle leaves every message unchanged. An empty bundle still rewrites each
        // header.exts with a fresh copy of its current entries.
        if (bundle == null) {
            return;
        }
        // Each message gets its own list and its own Extension objects, so every message in the
        // array receives all bundle entries independently.
        for (UafProtocolMessageBase protocolMessageBase : uafProtocolMessageBase) {
            List<Extension> extensionList = new ArrayList<>();
            // Existing extensions keep their place and bundle entries follow them. This is the
            // reverse of appendExtensions, which puts new entries first.
            if (protocolMessageBase.header.exts != null) {
                Collections.addAll(extensionList, protocolMessageBase.header.exts);
            }
            Extension extension;
            // Keys come in the Bundle's own iteration order. A key equal to an id already in the
            // header is added a second time rather than replacing the old entry.
            for (String key : bundle.keySet()) {
                extension = new Extension();
                extension.id = key;
                extension.data = bundle.getString(key);
                // Bundle.getString returns null when the value is null or not a String, so such
                // keys are dropped instead of producing an extension with null data.
                if (extension.data != null) {
                    extensionList.add(extension);
                }
            }
            protocolMessageBase.header.exts = extensionList.toArray(new
                    Extension[extensionList.size()]);
        }
    }

    /**
     * Passes false as shouldProgressQuery. On this path the request validators therefore never
     * generate a challenge; they require a present, well-formed Base64URL one.
     */
    public static UafProtocolMessageBase[] validateUafMessage(String uafMessage, OpDirection direction, Operation op) {
        return validateUafMessage(uafMessage, direction, op, false);
    }


    /**
     * Validates, then parses, a UAF message array. The first pass parses base messages and
     * requires every element to have a header with upv and op. It bounds appID and serverData and
     * checks the element's raw JSON shape. It also requires op to equal opType, or the first
     * element's op when opType is null. At least one element's version must be supported, or
     * UNSUPPORTED_VERSION is thrown. parseByOperation then parses the text again into typed
     * objects and runs the per-operation checks. Null or empty text fails with PROTOCOL_ERROR.
     */
    public static UafProtocolMessageBase[] validateUafMessage(String inMessage,
                                                              OpDirection opDirection,
                                                              Operation opType,
                                                              boolean shouldProgressQuery) throws UafProcessingException {
        // The incoming message text is appended in full to this debug line.
        SdkLogger.debug(new String(messageLogPrefixChars(451423222 - 162498544 + 104)).intern() + inMessage);

        UafProtocolMessageBase[] uafProtocolMessages = null;

        // The same Gson instance is handed to parseByOperation for the typed second parse.
        Gson gson = new Gson();

        // Null and zero-length text go straight to the else branch. Whitespace-only text reaches
        // Gson, which returns null; the NullPointerException on length is then caught below and
        // becomes PROTOCOL_ERROR.
        if (inMessage != null && inMessage.length() != 0) {
            try {
                // There are two levels of try. The inner one logs a parse failure with its stack
                // trace. The outer one passes UafProcessingException through unchanged and turns
                // any other runtime failure during the checks, such as a null element in the
                // array, into PROTOCOL_ERROR.
                try {
                    uafProtocolMessages = gson.fromJson(inMessage, UafProtocolMessageBase[].class);
                } catch (Exception parseEx) {
                    SdkLogger.error(new String(parseErrorChars(766158399 + 1222862339 - 46)).intern());
                    SdkLogger.error(SdkLogger.getStackTrace(parseEx));
                    throw new UafProcessingException(PROTOCOL_ERROR);
                }

                // Once the flag is set, the version scan is skipped for later elements. Those
                // elements still go through the header, app ID, size, structure and op checks.
                boolean atLeastOneMatch = false;
                for (int msgIndex = 0; msgIndex < uafProtocolMessages.length; msgIndex++) {

                    // Checks nest as header, then upv, then op. Each missing level logs the
                    // element index and throws PROTOCOL_ERROR, so the first bad element stops the
                    // whole message.
                    if (uafProtocolMessages[msgIndex].header != null){
                        if (uafProtocolMessages[msgIndex].header.upv != null) {

                            //Check the app id
                            String appId = uafProtocolMessages[msgIndex].header.appID;
                            // validateAppId may call getFacetId. On first use in a session, that
                            // reads the package signature and caches the result; it can also throw
                            // UNEXPECTED_ERROR, which the catch below passes through unchanged.
                            validateAppId(appId);

                            //Check the server data length
                            if (uafProtocolMessages[msgIndex].header.serverData != null){
                                // The limit is 1536 characters: a serverData of length 1536 passes
                                // and 1537 fails. The actual length is appended to the log line.
                                if (uafProtocolMessages[msgIndex].header.serverData.length() > 1536){
                                    SdkLogger.error(new String(serverDataLengthErrorChars(-50 - 1164768414 ^ 0x8c6b535c)).intern() + uafProtocolMessages[msgIndex].header.serverData.length());
                                    throw new UafProcessingException(PROTOCOL_ERROR);
                                }
                            }

                            //Check the structure of the message at this index
                            validateMessageAt(inMessage, msgIndex);

                            //Check the version in the list
                            if (atLeastOneMatch == false) {
                                // Versions match on major and minor together. Example: a supported
                                // list of [1.0] and a message declaring 1.1 do not match.
                                for (Version v : SdkSession.getInstance().getSupportedVersions()) {
                                    if (uafProtocolMessages[msgIndex].header.upv.major == v.major
                                            && uafProtocolMessages[msgIndex].header.upv.minor == v.minor) {
                                        atLeastOneMatch = true;
                                        break;
                                    }
                                }
                            }

                            //Check the operation
                            if (uafProtocolMessages[msgIndex].header.op != null) {
                                // With no expected op given, the first element's op becomes the
                                // expected one, so every later element must share it. The adopted
                                // value is also what parseByOperation switches on.
                                if (opType == null){
                                    opType = uafProtocolMessages[msgIndex].header.op;
                                }
                                // Operation values are compared by reference, which is exact for
                                // enum constants.
                                if (uafProtocolMessages[msgIndex].header.op != opType) {
                                    // The mismatch line carries the element index, the op found
                                    // and the op expected, joined by three texts from the helpers.
                                    SdkLogger.error(new String(opMismatchPrefixChars((0xc662d50 ^ 0x71860efa) - 7)).intern() + msgIndex + new String(opMismatchInfixChars(1252960652 - 293146906 - 117)).intern() + uafProtocolMessages[msgIndex].header.op + new String(opMismatchSuffixChars(990538520 - 523555024 - 100)).intern() + opType);
                                    throw new UafProcessingException(PROTOCOL_ERROR);
                                }
                            }
                            else{
                                // This branch covers a header that has a version but no op. The
                                // element index is placed between two fixed texts in the log line.
                                SdkLogger.error(new String(missingOpPrefixChars((0x4aa9ef3b ^ 0x3c0cee25) - 14)).intern() + msgIndex + new String(missingOpSuffixChars(189210207 + 473855189 - 125)).intern());
                                throw new UafProcessingException(PROTOCOL_ERROR);
                            }
                        }
                        else{
                            // This branch covers a header without upv. It is logged with the
                            // element index, and the later checks for this element are skipped.
                            SdkLogger.error(new String(missingVersionPrefixChars(1955864113 - 422625354 - 46)).intern() + msgIndex + new String(missingVersionSuffixChars(-124 - 2114596215 ^ 0x91d4ddb6)).intern());
                            throw new UafProcessingException(PROTOCOL_ERROR);
                        }
                    }
                    else{
                        // This branch covers an element without a header; the element index goes
                        // into the log line.
                        SdkLogger.error(new String(missingHeaderPrefixChars(275491701 - -1863371662 + 25)).intern() + msgIndex + new String(missingHeaderSuffixChars(-3 - 1523490837 ^ 0xf7e85bce)).intern());
                        throw new UafProcessingException(PROTOCOL_ERROR);
                    }
                }

                // The version rule covers the array as a whole. One supported element is enough,
                // and elements with unsupported versions stay in the result. An empty array never
                // sets the flag, so it fails here with UNSUPPORTED_VERSION.
                if (!atLeastOneMatch){
                    SdkLogger.error(new String(unsupportedVersionChars((0x6064ecb4 ^ 0x3c6067c5) + 71)).intern());
                    throw new UafProcessingException(UNSUPPORTED_VERSION);
                }

            } catch (final UafProcessingException ex) {
                // The exception is rethrown as it is, so UNSUPPORTED_VERSION and UNEXPECTED_ERROR
                // from the facet lookup are not rewrapped as PROTOCOL_ERROR by the general catch.
                throw ex;
            } catch (final Exception ex) {
                // Only the exception's message is logged here, without a stack trace, before the
                // failure becomes PROTOCOL_ERROR.
                SdkLogger.error(new String(validationErrorChars(978412008 - -844312948 + 99)).intern() + ex.getMessage());
                throw new UafProcessingException(PROTOCOL_ERROR);
            }

        } else {
            // Null or empty input: a fixed line is logged and PROTOCOL_ERROR is thrown before any
            // parsing.
            SdkLogger.error(new String(emptyMessageErrorChars(36 - 1891634602 ^ 0xd45835f9)).intern());
            throw new UafProcessingException(PROTOCOL_ERROR);
        }

        // opType is never null here: either the caller supplied it, or the first element's op was
        // adopted, and an empty array has already failed. The base objects parsed above are
        // discarded and the text is parsed again.
        return parseByOperation(gson, opDirection, opType, inMessage, shouldProgressQuery);
    }

    /**
     * Null and empty app IDs are accepted without any check. Otherwise the ID must be at most 512
     * characters and must either equal this app's facet ID or start with the prefix built below.
     */
    private static void validateAppId(String appId){

        if (appId != null && !appId.equals("")) {
            if (appId.length() > 512){
                // This table is used when the app ID exceeds 512 characters, with the actual
                // length appended to the log line. Example: a 513-character ID fails here before
                // any facet lookup.
                char[] errorChars = new char[22];
                errorChars[17] = (char) (0xffff90fd ^ 0xffff909a);
                errorChars[6] = (char) (errorChars[17] ^ 3);
                errorChars[21] = (char) (errorChars[6] ^ 0x44);
                errorChars[11] = (char) (errorChars[17] ^ 0x2e);
                errorChars[10] = (char) (errorChars[6] ^ 0x14);
                errorChars[5] = (char) (errorChars[10] ^ 0x19);
                errorChars[15] = (char) (errorChars[17] ^ 2);
                errorChars[9] = (char) (errorChars[5] ^ 0x19);
                errorChars[16] = (char) (errorChars[10] ^ 0x1e);
                errorChars[2] = (char) (errorChars[9] ^ 6);
                errorChars[20] = (char) (errorChars[16] ^ 0x54);
                errorChars[0] = (char) (errorChars[9] ^ 0x39);
                errorChars[14] = (char) (errorChars[20] ^ 0x56);
                errorChars[3] = (char) (errorChars[16] ^ 0xf);
                errorChars[1] = (char) (errorChars[21] ^ 0x4e);
                errorChars[18] = (char) (errorChars[0] ^ 0x3d);
                errorChars[19] = (char) (errorChars[5] ^ 1);
                errorChars[4] = (char) (errorChars[17] ^ 0xb);
                errorChars[7] = (char) (errorChars[6] ^ 0x44);
                errorChars[13] = (char) (errorChars[3] ^ 0x41);
                errorChars[8] = (char) (errorChars[2] ^ 0x17);
                errorChars[12] = (char) (errorChars[2] ^ 0x32);
                SdkLogger.error(new String(errorChars).intern() + appId.length());
                throw new UafProcessingException(PROTOCOL_ERROR);
            }
            // An app ID equal to the facet ID is accepted at once. getFacetId returns the cached
            // session value when present, so only the first call in a session reads package data.
            if (!appId.equals(getFacetId(SdkSession.getInstance().getAppContext()))) {
                //Allow app IDs that start with the accepted prefix
                char[] prefixChars = new char[6];
                prefixChars[2] = (char) (0x56aa ^ 0x56de);
                prefixChars[4] = (char) (prefixChars[2] ^ 7);
                prefixChars[1] = (char) (prefixChars[4] ^ 7);
                prefixChars[0] = (char) (prefixChars[2] ^ 0x1c);
                prefixChars[5] = (char) (prefixChars[2] ^ 0x4e);
                prefixChars[3] = (char) (prefixChars[4] ^ 3);
                // startsWith is case-sensitive and compares from the first character of the app
                // ID.
                if (!appId.startsWith(new String(prefixChars).intern())) {
                    // This line is logged without the app ID itself before PROTOCOL_ERROR is
                    // thrown.
                    char[] errorChars = new char[13];
                    errorChars[1] = (char) (0xffff885c ^ 0xffff8832);
                    errorChars[4] = (char) (errorChars[1] ^ 2);
                    errorChars[11] = (char) (errorChars[1] ^ 0x27);
                    errorChars[8] = (char) (errorChars[4] ^ 0xd);
                    errorChars[10] = (char) (errorChars[4] ^ 0x1c);
                    errorChars[12] = (char) (errorChars[1] ^ 0x2a);
                    errorChars[9] = (char) (errorChars[8] ^ 0x11);
                    errorChars[2] = (char) (errorChars[11] ^ 0x3f);
                    errorChars[0] = (char) (errorChars[1] ^ 0x27);
                    errorChars[5] = (char) (errorChars[12] ^ 0x2d);
                    errorChars[6] = (char) (errorChars[0] ^ 0x2d);
                    errorChars[7] = (char) (errorChars[10] ^ 0x50);
                    errorChars[3] = (char) (errorChars[5] ^ 8);
                    SdkLogger.error(new String(errorChars).intern());
                    throw new UafProcessingException(PROTOCOL_ERROR);
                }
            }
        }
    }


    /**
     * Walks the raw JSON of one array element. A named section must be an object; one field inside
     * it may be absent but must not be JSON null. A nested object must exist, and two fields in it
     * must be JSON numbers, which checkJsonElement checks. Any failure, including a missing
     * section or a value of the wrong JSON type, is logged and becomes PROTOCOL_ERROR.
     */
    private static void validateMessageAt(String message, int index){

        try{
            // The whole message is parsed again for each element, so an n-element array is parsed
            // n extra times here. getAsJsonArray and getAsJsonObject throw IllegalStateException
            // for the wrong JSON type, and get(index) throws past the end; all of these reach the
            // catch.
            JsonObject jsonMessage = new JsonParser().parse(message).getAsJsonArray().get(index).getAsJsonObject();
            char[] sectionKeyChars = new char[6];
            sectionKeyChars[4] = (char) (0x4014 ^ 0x4071);
            sectionKeyChars[3] = (char) (sectionKeyChars[4] ^ 1);
            sectionKeyChars[2] = (char) (sectionKeyChars[4] ^ 4);
            sectionKeyChars[1] = (char) (sectionKeyChars[3] ^ 1);
            sectionKeyChars[0] = (char) (sectionKeyChars[4] ^ 0xd);
            sectionKeyChars[5] = (char) (sectionKeyChars[1] ^ 0x17);
            // A missing section makes get return null, and the getAsJsonObject call on it throws
            // into the catch, so the section is required.
            JsonObject jsonSection = jsonMessage.get(new String(sectionKeyChars).intern()).getAsJsonObject();
            char[] elementKeyChars = new char[5];
            elementKeyChars[2] = (char) (0xffff8407 ^ 0xffff8477);
            elementKeyChars[0] = (char) (elementKeyChars[2] ^ 0x11);
            elementKeyChars[3] = (char) (elementKeyChars[0] ^ 0x28);
            elementKeyChars[1] = (char) (elementKeyChars[0] ^ 0x11);
            elementKeyChars[4] = (char) (elementKeyChars[2] ^ 0x34);
            JsonElement element = jsonSection.get(new String(elementKeyChars).intern());
            // A field missing from the section passes; only a field present with an explicit JSON
            // null fails.
            if (element != null && element.isJsonNull()) {
                char[] errorChars = new char[14];
                errorChars[1] = (char) (0xffffaa30 ^ 0xffffaa40);
                errorChars[2] = (char) (errorChars[1] ^ 0);
                errorChars[0] = (char) (errorChars[2] ^ 0x11);
                errorChars[8] = (char) (errorChars[0] ^ 0x41);
                errorChars[13] = (char) (errorChars[0] ^ 0x4f);
                errorChars[3] = (char) (errorChars[13] ^ 0x67);
                errorChars[7] = (char) (errorChars[13] ^ 0x5d);
                errorChars[5] = (char) (errorChars[2] ^ 0x50);
                errorChars[6] = (char) (errorChars[7] ^ 0x1a);
                errorChars[10] = (char) (errorChars[6] ^ 0x1c);
                errorChars[12] = (char) (errorChars[8] ^ 0x4c);
                errorChars[11] = (char) (errorChars[0] ^ 0xd);
                errorChars[9] = (char) (errorChars[0] ^ 0xf);
                errorChars[4] = (char) (errorChars[3] ^ 0xd);
                SdkLogger.error(new String(errorChars).intern());
                throw new UafProcessingException(PROTOCOL_ERROR);
            }
            char[] nestedKeyChars = new char[3];
            nestedKeyChars[0] = (char) (0xffffad0a ^ 0xffffad7f);
            nestedKeyChars[1] = (char) (nestedKeyChars[0] ^ 5);
            nestedKeyChars[2] = (char) (nestedKeyChars[0] ^ 3);
            // The nested object is required. A missing key makes get return null and the next call
            // throws into the catch.
            JsonObject nestedSection = jsonSection.get(new String(nestedKeyChars).intern()).getAsJsonObject();
            char[] firstKeyChars = new char[5];
            firstKeyChars[3] = (char) (0x685c ^ 0x6833);
            firstKeyChars[4] = (char) (firstKeyChars[3] ^ 0x1d);
            firstKeyChars[1] = (char) (firstKeyChars[3] ^ 0xe);
            firstKeyChars[0] = (char) (firstKeyChars[3] ^ 2);
            firstKeyChars[2] = (char) (firstKeyChars[3] ^ 5);
            element = nestedSection.get(new String(firstKeyChars).intern());
            char[] firstNameChars = new char[5];
            firstNameChars[4] = (char) (0x85 ^ 0xf7);
            firstNameChars[1] = (char) (firstNameChars[4] ^ 0x13);
            firstNameChars[2] = (char) (firstNameChars[1] ^ 0xb);
            firstNameChars[3] = (char) (firstNameChars[2] ^ 5);
            firstNameChars[0] = (char) (firstNameChars[2] ^ 7);
            // The second argument only names the field in checkJsonElement's log line; it does not
            // affect which check is applied.
            checkJsonElement(element, new String(firstNameChars).intern());
            char[] secondKeyChars = new char[5];
            secondKeyChars[3] = (char) (0xffffa770 ^ 0xffffa71f);
            secondKeyChars[1] = (char) (secondKeyChars[3] ^ 6);
            secondKeyChars[4] = (char) (secondKeyChars[1] ^ 0x1b);
            secondKeyChars[0] = (char) (secondKeyChars[4] ^ 0x1f);
            secondKeyChars[2] = (char) (secondKeyChars[1] ^ 7);
            element = nestedSection.get(new String(secondKeyChars).intern());
            char[] secondNameChars = new char[5];
            secondNameChars[4] = (char) (0xfffffa1f ^ 0xfffffa6d);
            secondNameChars[0] = (char) (secondNameChars[4] ^ 0x1f);
            secondNameChars[1] = (char) (secondNameChars[0] ^ 4);
            secondNameChars[3] = (char) (secondNameChars[1] ^ 6);
            secondNameChars[2] = (char) (secondNameChars[3] ^ 1);
            // The same presence, primitive and number checks for the second field of the nested
            // object.
            checkJsonElement(element, new String(secondNameChars).intern());
        }
        catch (Exception ex){
            // UafProcessingException is thrown in this class without a throws clause, so it is
            // unchecked and is also caught here. A failure therefore logs its specific line first,
            // then this general line with a stack trace; the code stays PROTOCOL_ERROR.
            char[] errorChars = new char[44];
            errorChars[12] = (char) (0x1e20 ^ 0x1e52);
            errorChars[39] = (char) (errorChars[12] ^ 1);
            errorChars[16] = (char) (errorChars[12] ^ 0x20);
            errorChars[17] = (char) (errorChars[12] ^ 0x17);
            errorChars[22] = (char) (errorChars[16] ^ 0x20);
            errorChars[25] = (char) (errorChars[16] ^ 0x3b);
            errorChars[34] = (char) (errorChars[25] ^ 0x1a);
            errorChars[6] = (char) (errorChars[16] ^ 0x72);
            errorChars[38] = (char) (errorChars[17] ^ 0);
            errorChars[21] = (char) (errorChars[34] ^ 7);
            errorChars[3] = (char) (errorChars[38] ^ 9);
            errorChars[2] = (char) (errorChars[39] ^ 0x1a);
            errorChars[7] = (char) (errorChars[39] ^ 7);
            errorChars[29] = (char) (errorChars[21] ^ 0x26);
            errorChars[0] = (char) (errorChars[17] ^ 0x23);
            errorChars[10] = (char) (errorChars[12] ^ 2);
            errorChars[13] = (char) (errorChars[39] ^ 0);
            errorChars[24] = (char) (errorChars[22] ^ 6);
            errorChars[14] = (char) (errorChars[22] ^ 0x17);
            errorChars[11] = (char) (errorChars[29] ^ 0x33);
            errorChars[32] = (char) (errorChars[2] ^ 0x1c);
            errorChars[4] = (char) (errorChars[32] ^ 0x10);
            errorChars[30] = (char) (errorChars[13] ^ 0x16);
            errorChars[20] = (char) (errorChars[11] ^ 0x12);
            errorChars[1] = (char) (errorChars[24] ^ 0x15);
            errorChars[41] = (char) (errorChars[20] ^ 0x12);
            errorChars[18] = (char) (errorChars[30] ^ 2);
            errorChars[36] = (char) (errorChars[1] ^ 0x41);
            errorChars[15] = (char) (errorChars[1] ^ 0x41);
            errorChars[23] = (char) (errorChars[16] ^ 0x33);
            errorChars[40] = (char) (errorChars[38] ^ 0x16);
            errorChars[5] = (char) (errorChars[39] ^ 0x17);
            errorChars[35] = (char) (errorChars[17] ^ 0x11);
            errorChars[33] = (char) (errorChars[10] ^ 0x15);
            errorChars[26] = (char) (errorChars[33] ^ 0xa);
            errorChars[42] = (char) (errorChars[14] ^ 2);
            errorChars[28] = (char) (errorChars[22] ^ 0x52);
            errorChars[43] = (char) (errorChars[29] ^ 0x37);
            errorChars[19] = (char) (errorChars[28] ^ 0x49);
            errorChars[31] = (char) (errorChars[29] ^ 0x23);
            errorChars[8] = (char) (errorChars[23] ^ 0xe);
            errorChars[27] = (char) (errorChars[8] ^ 1);
            errorChars[37] = (char) (errorChars[2] ^ 0x24);
            errorChars[9] = (char) (errorChars[23] ^ 0x41);
            SdkLogger.error(new String(errorChars).intern());
            SdkLogger.error(SdkLogger.getStackTrace(ex));
            throw new UafProcessingException(PROTOCOL_ERROR);
        }
    }

    /**
     * Requires element to be present, primitive and numeric. Each failure logs message followed by
     * a reason text and throws PROTOCOL_ERROR. Example: 1 passes, "1" fails the number test, {}
     * fails the primitive test, and an absent field fails the first test.
     */
    private static void checkJsonElement(JsonElement element, String message){
        // check for errors
        if (element == null) {
            char[] errorChars = new char[9];
            errorChars[2] = (char) (0x44eb ^ 0x4498);
            errorChars[7] = (char) (errorChars[2] ^ 0x1f);
            errorChars[8] = (char) (errorChars[2] ^ 0x5d);
            errorChars[5] = (char) (errorChars[8] ^ 0x5b);
            errorChars[3] = (char) (errorChars[8] ^ 0xe);
            errorChars[0] = (char) (errorChars[5] ^ 0x55);
            errorChars[6] = (char) (errorChars[3] ^ 0x4c);
            errorChars[1] = (char) (errorChars[3] ^ 0x49);
            errorChars[4] = (char) (errorChars[1] ^ 7);
            // The field name passed by the caller comes first, then the reason text from this
            // table.
            SdkLogger.error(message + new String(errorChars).intern());
            throw new UafProcessingException(PROTOCOL_ERROR);
        } else if (!element.isJsonPrimitive()) {
            // Objects, arrays and JSON null all fail here, since none of them is a JsonPrimitive.
            char[] errorChars = new char[25];
            errorChars[8] = (char) (0xffffe191 ^ 0xffffe1f0);
            errorChars[11] = (char) (errorChars[8] ^ 0x32);
            errorChars[17] = (char) (errorChars[8] ^ 8);
            errorChars[20] = (char) (errorChars[17] ^ 0x1d);
            errorChars[22] = (char) (errorChars[20] ^ 2);
            errorChars[13] = (char) (errorChars[20] ^ 0x3a);
            errorChars[6] = (char) (errorChars[13] ^ 0x3a);
            errorChars[16] = (char) (errorChars[22] ^ 4);
            errorChars[18] = (char) (errorChars[8] ^ 0xc);
            errorChars[0] = (char) (errorChars[18] ^ 0x4d);
            errorChars[3] = (char) (errorChars[18] ^ 0x4d);
            errorChars[2] = (char) (errorChars[0] ^ 0x53);
            errorChars[15] = (char) (errorChars[6] ^ 4);
            errorChars[21] = (char) (errorChars[6] ^ 0x1d);
            errorChars[1] = (char) (errorChars[13] ^ 0x27);
            errorChars[14] = (char) (errorChars[2] ^ 0x53);
            errorChars[23] = (char) (errorChars[20] ^ 0x11);
            errorChars[7] = (char) (errorChars[17] ^ 0x49);
            errorChars[9] = (char) (errorChars[23] ^ 0x45);
            errorChars[12] = (char) (errorChars[21] ^ 0x26);
            errorChars[4] = (char) (errorChars[21] ^ 7);
            errorChars[10] = (char) (errorChars[9] ^ 0x6a);
            errorChars[5] = (char) (errorChars[9] ^ 0x4f);
            errorChars[24] = (char) (errorChars[15] ^ 0x5e);
            errorChars[19] = (char) (errorChars[14] ^ 0x49);
            SdkLogger.error(message + new String(errorChars).intern());
            throw new UafProcessingException(PROTOCOL_ERROR);
        } else {
            // Strings and booleans are primitives but not numbers, so quoted digits such as "1"
            // are rejected here.
            if (!element.getAsJsonPrimitive().isNumber()){
                char[] errorChars = new char[17];
                errorChars[12] = (char) (0x1afa ^ 0x1a97);
                errorChars[11] = (char) (errorChars[12] ^ 0x18);
                errorChars[1] = (char) (errorChars[11] ^ 0x1c);
                errorChars[2] = (char) (errorChars[11] ^ 6);
                errorChars[5] = (char) (errorChars[1] ^ 6);
                errorChars[13] = (char) (errorChars[5] ^ 0xd);
                errorChars[14] = (char) (errorChars[12] ^ 8);
                errorChars[0] = (char) (errorChars[14] ^ 0x45);
                errorChars[16] = (char) (errorChars[2] ^ 0x5d);
                errorChars[15] = (char) (errorChars[14] ^ 0x17);
                errorChars[7] = (char) (errorChars[12] ^ 0x4d);
                errorChars[8] = (char) (errorChars[14] ^ 4);
                errorChars[4] = (char) (errorChars[8] ^ 0xf);
                errorChars[6] = (char) (errorChars[0] ^ 0x54);
                errorChars[9] = (char) (errorChars[5] ^ 0x4f);
                errorChars[3] = (char) (errorChars[6] ^ 0x54);
                errorChars[10] = (char) (errorChars[11] ^ 0x1b);
                SdkLogger.error(message + new String(errorChars).intern());
                throw new UafProcessingException(PROTOCOL_ERROR);
            }
        }
    }

    /**
     * Picks one message by version preference. The outer loop follows the order of SdkSession's
     * supported versions, and the inner loop follows message order. Example: supported [1.1, 1.0]
     * and message versions [1.0, 1.1, 1.1] return 1, the first message with 1.1. Returns -1 when
     * no message has a supported version.
     */
    public static int getMostPreferredMessageIndex(UafProtocolMessageBase[] uafProtocolMessages){

        int mostPreferredIndex = -1;

        //Return the index of the first message matching the most preferred supported version.
        for (Version platformVersion : SdkSession.getInstance().getSupportedVersions()) {
            // Within one version the lowest message index wins, because the inner loop breaks at
            // the first match.
            for (int msgIndex = 0; msgIndex < uafProtocolMessages.length; msgIndex++) {
                // Every message needs header.upv here. validateUafMessage guarantees that for the
                // arrays it returns; other arrays may throw NullPointerException.
                if (uafProtocolMessages[msgIndex].header.upv.major == platformVersion.major
                        && uafProtocolMessages[msgIndex].header.upv.minor == platformVersion.minor) {
                    mostPreferredIndex = msgIndex;
                    break;
                }
            }
            // The outer loop stops at the first supported version matched by any message, so less
            // preferred versions are never considered once a better one has a match.
            if (mostPreferredIndex != -1) {
                break;
            }
        }


        return mostPreferredIndex;
    }

    /**
     * Sends the text to the parser for its operation. Reg and Auth receive both the direction and
     * the challenge flag; Dereg receives neither. The typed array returned replaces the base
     * objects parsed earlier in validateUafMessage.
     */
    private static UafProtocolMessageBase[] parseByOperation(Gson gson, OpDirection opDirection, Operation opType, String inMessage, boolean shouldProgressQuery)
            throws UafProcessingException {

        UafProtocolMessageBase[] uafProtocolMessages = null;

        // On the path from validateUafMessage, opType is never null. An Operation constant outside
        // these three cases leaves the result null.
        switch (opType) {
            case Reg:
                uafProtocolMessages = parseRegistrationMessages(gson, opDirection, inMessage, shouldProgressQuery);
                break;
            case Auth:
                uafProtocolMessages = parseAuthenticationMessages(gson, opDirection, inMessage, shouldProgressQuery);
                break;
            // Deregistration has no challenge to check, so its parser takes no challenge flag.
            case Dereg:

                uafProtocolMessages = parseDeregistrationRequests(gson, opDirection, inMessage);
                break;
        }

        return uafProtocolMessages;
    }




    /**
     * Requests are parsed as RegistrationRequest and validated one by one; the first failure stops
     * the process. The raw JSON is then checked by validateMessageJson. Responses are parsed as
     * RegistrationResponse and returned without further checks. strictFido is passed on as
     * requireChallenge, so when it is true an empty challenge is filled in on the returned
     * objects.
     */
    private static UafProtocolMessageBase[] parseRegistrationMessages(Gson gson, OpDirection direction, String json, boolean strictFido)
            throws UafProcessingException {

        UafProtocolMessageBase[] message;

        // equals on an enum value behaves like ==; a null direction would throw
        // NullPointerException here.
        if (direction.equals(OpDirection.Request)) {
            RegistrationRequest[] operation;
            try {
                // The text already parsed as base messages is parsed again as RegistrationRequest,
                // which has the username, policy and challenge fields the validator reads.
                operation = gson.fromJson(json, RegistrationRequest[].class);
                message = operation;
            } catch (Exception e) {
                // The text built from this table is logged, then the stack trace, then
                // PROTOCOL_ERROR is thrown.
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
                SdkLogger.error(new String(logChars).intern());
                SdkLogger.error(SdkLogger.getStackTrace(e));
                throw new UafProcessingException(com.qualevik.fido.client.sdk.core.Error.PROTOCOL_ERROR);
            }
            // Entries are validated in array order and the first failure stops the loop.
            // Validation may assign challenge on these objects, so the returned array can hold
            // values that are not in the input text.
            int operationLength = message.length;
            for (int i = 0; i < operationLength; i++) {
                validateRegistrationRequest(operation[i], strictFido);
            }
            // The raw JSON field check runs only after every entry has passed validation.
            validateMessageJson(json);
        } else {
            try {
                // Responses are returned as parsed, with no per-entry validation.
                message = (RegistrationResponse[]) gson.fromJson(json, RegistrationResponse[].class);
            } catch (Exception e) {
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
                SdkLogger.error(new String(logChars).intern());
                SdkLogger.error(SdkLogger.getStackTrace(e));
                throw new UafProcessingException(com.qualevik.fido.client.sdk.core.Error.PROTOCOL_ERROR);
            }
        }
        return message;
    }

    // Each record of the message array may hold a field that, when it is a primitive, must be a string.
    private static void validateMessageJson(String messageJson) throws UafProcessingException {
        // Every top-level element must be a JSON object. getAsJsonObject throws otherwise, and
        // that failure reaches the catch at the end.
        try {
            for (JsonElement operationRecord : new JsonParser().parse(messageJson).getAsJsonArray()) {
                JsonObject recordObject = operationRecord.getAsJsonObject();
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
                // The field is read with the key assembled from keyChars just above; the key is
                // rebuilt for every record.
                JsonElement opArrayElement = recordObject.get(new String(keyChars).intern());
                // Only a primitive that is not a string fails. Example: "abc" passes and 5 or true
                // fails, while null, an object or an array pass because none of them is a
                // primitive.
                if (opArrayElement != null && opArrayElement.isJsonPrimitive() && !opArrayElement.getAsJsonPrimitive().isString()) {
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
                    SdkLogger.error(new String(errorChars).intern());
                    throw new UafProcessingException(com.qualevik.fido.client.sdk.core.Error.PROTOCOL_ERROR);
                }
            }
        } catch (Exception e) {
            // The UafProcessingException thrown inside the loop is caught here too. A rejected
            // field therefore logs both lines and a stack trace before a fresh PROTOCOL_ERROR.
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
            SdkLogger.error(new String(logChars).intern());
            SdkLogger.error(SdkLogger.getStackTrace(e));
            throw new UafProcessingException(com.qualevik.fido.client.sdk.core.Error.PROTOCOL_ERROR);
        }
    }


    /**
     * Mirrors parseRegistrationMessages for authentication. Requests become AuthenticationRequest
     * objects, checked by validateAuthenticationRequest and then validateMessageJson. Responses
     * become AuthenticationResponse objects returned without checks. strictFido is passed as
     * requireChallenge, so a true value fills in empty challenges on the returned objects.
     */
    private static UafProtocolMessageBase[] parseAuthenticationMessages(Gson gson, OpDirection direction, String json, boolean strictFido)
            throws UafProcessingException {
        UafProtocolMessageBase[] message;

        if (direction.equals(OpDirection.Request)) {
            AuthenticationRequest[] operation;
            try {
                operation = gson.fromJson(json, AuthenticationRequest[].class);
                message = operation;
            } catch (Exception e) {
                // The text built here is logged with the stack trace before PROTOCOL_ERROR is
                // thrown.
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
                SdkLogger.error(new String(logChars).intern());
                SdkLogger.error(SdkLogger.getStackTrace(e));
                throw new UafProcessingException(com.qualevik.fido.client.sdk.core.Error.PROTOCOL_ERROR);
            }
            int operationLength = message.length;
            for (int i = 0; i < operationLength; i++) {
                // The first invalid request stops the loop. Earlier requests may already have had
                // a challenge assigned by then, but the exception means the array is not returned.
                validateAuthenticationRequest(operation[i], strictFido);
            }
            validateMessageJson(json);
        } else {
            try {
                message = (AuthenticationResponse[]) gson.fromJson(json, AuthenticationResponse[].class);
            } catch (Exception e) {
                // The text built here is logged with the stack trace when the response parse
                // fails.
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
                SdkLogger.error(new String(logChars).intern());
                SdkLogger.error(SdkLogger.getStackTrace(e));
                throw new UafProcessingException(com.qualevik.fido.client.sdk.core.Error.PROTOCOL_ERROR);
            }
        }

        return message;
    }





    /**
     * Parses the text as DeregistrationRequest objects and validates each in array order. The
     * first failure throws PROTOCOL_ERROR. This path writes through logError rather than error.
     */
    private static UafProtocolMessageBase[] parseDeregistrationRequests(Gson gson, OpDirection direction, String payload) throws UafProcessingException {
        DeregistrationRequest[] ret = null;

        try {
            ret = gson.fromJson(payload, DeregistrationRequest[].class);
        } catch (Exception e) {
            // The text built from this table is logged with the stack trace before PROTOCOL_ERROR
            // is thrown.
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
        // Each request is checked by validateDeregistrationRequest, which reads only header
        // presence and the authenticators array.
        for (DeregistrationRequest req : ret) {
            validateDeregistrationRequest(req);
        }

        return ret;
    }

    /**
     * Checks run in this order. The header must be present. The challenge is generated, or else
     * format-checked as Base64URL. The username must be non-empty and at most 128 characters. The
     * policy must be present with a non-null accepted field. The first failure logs a fixed line
     * and throws PROTOCOL_ERROR. Example: a 129-character username fails, with its length logged.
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
        // A fixed debug line is written on every call, before any check.
        SdkLogger.logDebug(new String(xorWord37).intern());

        // Without a header none of the other fields are examined; the else branch at the end logs
        // and throws.
        if (req.header != null) {
            // A challenge is generated only when requireChallenge is true and the challenge is
            // null or empty. A non-empty challenge is always format-checked. With requireChallenge
            // false, a missing challenge goes to validateBase64URLField and fails.
            if (requireChallenge && (req.challenge == null || req.challenge.length() == 0)) {
                // Generate a timestamped random challenge
                req.challenge = generateTimestampedChallenge();
            } else {
                validateBase64URLField(req.challenge);
            }
            // A null or empty username fails with the fixed text below; the length limit is tested
            // only after this, in the next branch.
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
                // The username length, not the username itself, is appended to the log line.
                // Example: 200 characters fails, with 200 logged.
                SdkLogger.logError(new String(xorWord28).intern() + req.username.length());
                throw new UafProcessingException(com.qualevik.fido.client.sdk.core.Error.PROTOCOL_ERROR);
            }
            // Only a null accepted field is rejected. An empty accepted array passes here, unlike
            // validateUafPolicy, which also rejects an empty array or an empty first row.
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
                // Reached when the request has no policy at all; logged before PROTOCOL_ERROR.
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

            // Reached when the request has no header. None of the challenge, username or policy
            // checks run in that case.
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
     * Builds a challenge from three parts: the current time, formatted with the time zone and
     * pattern from the char tables; a two-character separator; and 8 random bytes in unpadded
     * Base64URL. A failure of the random source is reported as UNEXPECTED_ERROR, not
     * PROTOCOL_ERROR.
     */
    private static String generateTimestampedChallenge() {
        char[] xorWord11 = new char[3];
        xorWord11[0] = (char) (34941 ^ 34856);
        xorWord11[2] = (char) (xorWord11[0] ^ 22);
        xorWord11[1] = (char) (xorWord11[0] ^ 1);
        // These three characters give the time zone ID. An unknown ID falls back to GMT in
        // TimeZone.getTimeZone.
        String timeZone = new String(xorWord11).intern();
        // xorDecodeTableFour is called with a seed computed from constants, so the pattern
        // characters are the same on every call.
        xorWord11 = xorDecodeTableFour(1274154959 - 1129795340 - 111);
        String sdf = new String(xorWord11).intern();

        // A new formatter is made per call, because SimpleDateFormat instances hold mutable state.
        SimpleDateFormat gmtDf = new SimpleDateFormat(sdf);
        gmtDf.setTimeZone(TimeZone.getTimeZone(timeZone));
        String timestamp = gmtDf.format(new Date());
        String challenge = null;

        try {
            // 8 random bytes encode to 11 characters without padding: 64 bits at 6 bits per
            // character, rounded up.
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
            // UNEXPECTED_ERROR marks this as a local failure, distinct from the PROTOCOL_ERROR
            // used for bad message content.
            throw new UafProcessingException(com.qualevik.fido.client.sdk.core.Error.UNEXPECTED_ERROR);
        }

        // Both separator characters hold the same value, since index 0 is index 1 XOR 0.
        xorWord11 = new char[2];
        xorWord11[1] = (char) (34786 ^ 34749);
        xorWord11[0] = (char) (xorWord11[1] ^ 0);

        // Example: a timestamp of n characters gives a challenge of n + 2 + 11 = n + 13
        // characters.
        return timestamp + new String(xorWord11).intern() + challenge;
    }



	/**
	 * Requires a header and a non-empty authenticators array, then checks each entry. A non-null
	 * aaid, if not empty, must be 9 characters in two 16-bit hex tokens. A non-null keyID, if not
	 * empty, must decode, must not end with the padding character and must decode to 32 or 36
	 * bytes. Each failure logs the entry index where relevant and throws PROTOCOL_ERROR.
	 */
	private static void validateDeregistrationRequest(DeregistrationRequest deregistrationRequest) throws UafProcessingException
	{
		char[] chars = new char[32];
		chars[18] = (char) (0x71f8 ^ 0x7199);
		chars[17] = (char) (chars[18] ^ 0x13);
		chars[29] = (char) (chars[18] ^ 0x12);
		chars[16] = (char) (chars[29] ^ 7);
		chars[28] = (char) (chars[18] ^ 4);
		chars[27] = (char) (chars[18] ^ 0x14);
		chars[10] = (char) (chars[27] ^ 0x10);
		chars[4] = (char) (chars[10] ^ 1);
		chars[3] = (char) (chars[29] ^ 0x1a);
		chars[25] = (char) (chars[16] ^ 0x11);
		chars[8] = (char) (chars[18] ^ 0x41);
		chars[20] = (char) (chars[3] ^ 0);
		chars[1] = (char) (chars[27] ^ 0x14);
		chars[19] = (char) (chars[3] ^ 0x1d);
		chars[15] = (char) (chars[4] ^ 0x17);
		chars[30] = (char) (chars[29] ^ 7);
		chars[26] = (char) (chars[28] ^ 0x14);
		chars[22] = (char) (chars[16] ^ 0x1a);
		chars[13] = (char) (chars[20] ^ 0xe);
		chars[31] = (char) (chars[26] ^ 0x5f);
		chars[14] = (char) (chars[19] ^ 0x1d);
		chars[5] = (char) (chars[27] ^ 0x14);
		chars[0] = (char) (chars[30] ^ 0x22);
		chars[2] = (char) (chars[22] ^ 2);
		chars[9] = (char) (chars[8] ^ 0x44);
		chars[23] = (char) (chars[8] ^ 0);
		chars[6] = (char) (chars[18] ^ 0x15);
		chars[24] = (char) (chars[29] ^ 1);
		chars[11] = (char) (chars[5] ^ 0x13);
		chars[21] = (char) (chars[2] ^ 3);
		chars[12] = (char) (chars[19] ^ 0x11);
		chars[7] = (char) (chars[16] ^ 0x11);
		// A fixed debug line is written for every request, before any check.
		SdkLogger.debug( new String(chars).intern() );

		// The header is only tested for presence; none of its fields are read here.
		if( deregistrationRequest.header == null ) {
			char[] chars2 = new char[14];
			chars2[0] = (char) (0x45c8 ^ 0x4585);
			chars2[7] = (char) (chars2[0] ^ 0x6d);
			chars2[4] = (char) (chars2[7] ^ 0x49);
			chars2[5] = (char) (chars2[4] ^ 7);
			chars2[2] = (char) (chars2[5] ^ 0x1d);
			chars2[12] = (char) (chars2[7] ^ 0x45);
			chars2[6] = (char) (chars2[12] ^ 2);
			chars2[3] = (char) (chars2[12] ^ 0x16);
			chars2[8] = (char) (chars2[2] ^ 0x1b);
			chars2[9] = (char) (chars2[4] ^ 0xc);
			chars2[10] = (char) (chars2[3] ^ 0x12);
			chars2[13] = (char) (chars2[4] ^ 0x1b);
			chars2[11] = (char) (chars2[13] ^ 0x16);
			chars2[1] = (char) (chars2[10] ^ 8);
			SdkLogger.error( new String(chars2).intern() );
			throw new UafProcessingException( com.qualevik.fido.client.sdk.core.Error.PROTOCOL_ERROR );
		}

		// A null authenticators array and an empty one are rejected separately, each with its own
		// log line.
		if( deregistrationRequest.authenticators == null ) {
			char[] chars2 = new char[22];
			chars2[0] = (char) (0xffffc9fb ^ 0xffffc9b6);
			chars2[12] = (char) (chars2[0] ^ 0x28);
			chars2[15] = (char) (chars2[12] ^ 0xc);
			chars2[5] = (char) (chars2[0] ^ 0x23);
			chars2[21] = (char) (chars2[0] ^ 0x3e);
			chars2[14] = (char) (chars2[21] ^ 7);
			chars2[19] = (char) (chars2[15] ^ 6);
			chars2[6] = (char) (chars2[5] ^ 9);
			chars2[17] = (char) (chars2[15] ^ 8);
			chars2[3] = (char) (chars2[0] ^ 0x3e);
			chars2[2] = (char) (chars2[14] ^ 7);
			chars2[10] = (char) (chars2[21] ^ 7);
			chars2[13] = (char) (chars2[15] ^ 7);
			chars2[11] = (char) (chars2[21] ^ 0x1b);
			chars2[16] = (char) (chars2[19] ^ 0xc);
			chars2[9] = (char) (chars2[13] ^ 0x1b);
			chars2[18] = (char) (chars2[12] ^ 0x11);
			chars2[7] = (char) (chars2[21] ^ 0x53);
			chars2[4] = (char) (chars2[6] ^ 0xe);
			chars2[8] = (char) (chars2[21] ^ 0x12);
			chars2[20] = (char) (chars2[7] ^ 0x52);
			chars2[1] = (char) (chars2[14] ^ 0x1d);
			SdkLogger.error( new String(chars2).intern() );
			throw new UafProcessingException( com.qualevik.fido.client.sdk.core.Error.PROTOCOL_ERROR );
		}

		if( deregistrationRequest.authenticators.length == 0 ) {
			char[] chars2 = new char[30];
			chars2[18] = (char) (0x2b50 ^ 0x2b22);
			chars2[15] = (char) (chars2[18] ^ 0x13);
			chars2[20] = (char) (chars2[18] ^ 0x52);
			chars2[28] = (char) (chars2[20] ^ 0x52);
			chars2[24] = (char) (chars2[18] ^ 7);
			chars2[13] = (char) (chars2[20] ^ 0x49);
			chars2[19] = (char) (chars2[20] ^ 0x53);
			chars2[7] = (char) (chars2[18] ^ 7);
			chars2[16] = (char) (chars2[19] ^ 7);
			chars2[22] = (char) (chars2[20] ^ 0x54);
			chars2[11] = (char) (chars2[7] ^ 0x1b);
			chars2[5] = (char) (chars2[24] ^ 0x55);
			chars2[6] = (char) (chars2[24] ^ 0x14);
			chars2[23] = (char) (chars2[19] ^ 1);
			chars2[3] = (char) (chars2[11] ^ 0x1a);
			chars2[10] = (char) (chars2[20] ^ 0x45);
			chars2[27] = (char) (chars2[6] ^ 0x14);
			chars2[25] = (char) (chars2[10] ^ 6);
			chars2[21] = (char) (chars2[13] ^ 0x1a);
			chars2[2] = (char) (chars2[5] ^ 0x50);
			chars2[12] = (char) (chars2[25] ^ 0x17);
			chars2[1] = (char) (chars2[10] ^ 8);
			chars2[9] = (char) (chars2[24] ^ 0x1d);
			chars2[8] = (char) (chars2[11] ^ 0x1a);
			chars2[17] = (char) (chars2[22] ^ 0x1b);
			chars2[4] = (char) (chars2[19] ^ 0xa);
			chars2[14] = (char) (chars2[16] ^ 0x17);
			chars2[26] = (char) (chars2[24] ^ 1);
			chars2[0] = (char) (chars2[9] ^ 0x2d);
			chars2[29] = (char) (chars2[12] ^ 0x11);
			SdkLogger.error( new String(chars2).intern() );
			throw new UafProcessingException( com.qualevik.fido.client.sdk.core.Error.PROTOCOL_ERROR );
		}

		// index numbers entries from 0 for log lines only. It is incremented at the end of each
		// pass, so it names the entry that failed.
		int index = 0;
		for( DeregisterAuthenticator authenticator : deregistrationRequest.authenticators ) {
			// A null aaid fails; the entry index is placed between two fixed texts in the log
			// line.
			if( authenticator.aaid == null ) {
				char[] chars2 = new char[35];
				chars2[0] = (char) (0xffffc995 ^ 0xffffc9d1);
				chars2[27] = (char) (chars2[0] ^ 0x2c);
				chars2[3] = (char) (chars2[0] ^ 0x21);
				chars2[12] = (char) (chars2[27] ^ 0x1c);
				chars2[33] = (char) (chars2[27] ^ 0x10);
				chars2[1] = (char) (chars2[3] ^ 0);
				chars2[24] = (char) (chars2[33] ^ 0xf);
				chars2[25] = (char) (chars2[12] ^ 0x1d);
				chars2[18] = (char) (chars2[25] ^ 0xa);
				chars2[4] = (char) (chars2[33] ^ 0x1f);
				chars2[26] = (char) (chars2[27] ^ 0x1c);
				chars2[34] = (char) (chars2[25] ^ 0x49);
				chars2[14] = (char) (chars2[4] ^ 2);
				chars2[5] = (char) (chars2[18] ^ 0xa);
				chars2[2] = (char) (chars2[33] ^ 0xa);
				chars2[29] = (char) (chars2[27] ^ 1);
				chars2[15] = (char) (chars2[4] ^ 9);
				chars2[17] = (char) (chars2[29] ^ 0);
				chars2[22] = (char) (chars2[5] ^ 0x1b);
				chars2[30] = (char) (chars2[34] ^ 0x4e);
				chars2[9] = (char) (chars2[12] ^ 6);
				chars2[21] = (char) (chars2[26] ^ 0x1b);
				chars2[28] = (char) (chars2[3] ^ 0x45);
				chars2[6] = (char) (chars2[0] ^ 0x37);
				chars2[16] = (char) (chars2[9] ^ 6);
				chars2[11] = (char) (chars2[25] ^ 0x1c);
				chars2[20] = (char) (chars2[5] ^ 0x1d);
				chars2[31] = (char) (chars2[15] ^ 0xa);
				chars2[23] = (char) (chars2[34] ^ 0);
				chars2[7] = (char) (chars2[6] ^ 7);
				chars2[32] = (char) (chars2[26] ^ 0x11);
				chars2[8] = (char) (chars2[18] ^ 6);
				chars2[19] = (char) (chars2[5] ^ 8);
				chars2[10] = (char) (chars2[5] ^ 0x28);
				chars2[13] = (char) (chars2[0] ^ 0x2c);
				String message = new String(chars2).intern();
				char[] chars3 = new char[17];
				chars3[5] = (char) (0x13f6 ^ 0x139b);
				chars3[9] = (char) (chars3[5] ^ 4);
				chars3[4] = (char) (chars3[5] ^ 0x4d);
				chars3[16] = (char) (chars3[5] ^ 9);
				chars3[6] = (char) (chars3[9] ^ 0);
				chars3[7] = (char) (chars3[4] ^ 0x53);
				chars3[15] = (char) (chars3[7] ^ 0x1a);
				chars3[12] = (char) (chars3[6] ^ 0x49);
				chars3[11] = (char) (chars3[5] ^ 0xa);
				chars3[0] = (char) (chars3[7] ^ 0x53);
				chars3[1] = (char) (chars3[16] ^ 0xc);
				chars3[3] = (char) (chars3[15] ^ 0x1a);
				chars3[10] = (char) (chars3[15] ^ 7);
				chars3[13] = (char) (chars3[0] ^ 0x41);
				chars3[2] = (char) (chars3[10] ^ 0xf);
				chars3[8] = (char) (chars3[10] ^ 0x1d);
				chars3[14] = (char) (chars3[16] ^ 5);
				SdkLogger.error( message + index + new String(chars3).intern() );
				throw new UafProcessingException( com.qualevik.fido.client.sdk.core.Error.PROTOCOL_ERROR );
			}

			// An empty aaid skips the format checks and is handled by the rule at the end of the
			// loop.
			if( authenticator.aaid.length() > 0 ) {

				// Exactly 9 characters are required before the token split. Example: two
				// four-digit hex tokens joined by the one-character delimiter make 9; 8 or 10
				// characters fail, with the entry index logged.
				if( authenticator.aaid.length() != 9 ) {
					char[] chars2 = new char[35];
					chars2[6] = (char) (0xffffbb46 ^ 0xffffbb35);
					chars2[27] = (char) (chars2[6] ^ 0x1b);
					chars2[13] = (char) (chars2[6] ^ 0x1b);
					chars2[2] = (char) (chars2[27] ^ 0x1a);
					chars2[7] = (char) (chars2[2] ^ 6);
					chars2[12] = (char) (chars2[13] ^ 0x1c);
					chars2[31] = (char) (chars2[7] ^ 0x10);
					chars2[22] = (char) (chars2[13] ^ 0x1a);
					chars2[28] = (char) (chars2[31] ^ 0x44);
					chars2[10] = (char) (chars2[31] ^ 0x25);
					chars2[32] = (char) (chars2[7] ^ 0x11);
					chars2[30] = (char) (chars2[31] ^ 0xa);
					chars2[34] = (char) (chars2[28] ^ 0);
					chars2[4] = (char) (chars2[28] ^ 0x47);
					chars2[25] = (char) (chars2[7] ^ 0x1d);
					chars2[5] = (char) (chars2[2] ^ 0x1b);
					chars2[26] = (char) (chars2[31] ^ 0x10);
					chars2[23] = (char) (chars2[22] ^ 0x52);
					chars2[21] = (char) (chars2[6] ^ 0x1c);
					chars2[29] = (char) (chars2[28] ^ 0x49);
					chars2[20] = (char) (chars2[25] ^ 0x1d);
					chars2[19] = (char) (chars2[12] ^ 0x15);
					chars2[24] = (char) (chars2[2] ^ 5);
					chars2[9] = (char) (chars2[28] ^ 0x52);
					chars2[17] = (char) (chars2[31] ^ 0xd);
					chars2[33] = (char) (chars2[20] ^ 0xc);
					chars2[8] = (char) (chars2[27] ^ 0xd);
					chars2[1] = (char) (chars2[9] ^ 0x17);
					chars2[15] = (char) (chars2[20] ^ 0x1a);
					chars2[11] = (char) (chars2[23] ^ 0x55);
					chars2[3] = (char) (chars2[19] ^ 4);
					chars2[18] = (char) (chars2[31] ^ 7);
					chars2[0] = (char) (chars2[20] ^ 0x30);
					chars2[16] = (char) (chars2[30] ^ 0x1a);
					chars2[14] = (char) (chars2[17] ^ 0xc);
					String message = new String(chars2).intern();
					char[] chars3 = new char[24];
					chars3[14] = (char) (0x50b4 ^ 0x50d5);
					chars3[18] = (char) (chars3[14] ^ 0xd);
					chars3[10] = (char) (chars3[18] ^ 5);
					chars3[5] = (char) (chars3[18] ^ 5);
					chars3[0] = (char) (chars3[18] ^ 0x4c);
					chars3[3] = (char) (chars3[18] ^ 0x1f);
					chars3[12] = (char) (chars3[5] ^ 0x49);
					chars3[8] = (char) (chars3[12] ^ 0x41);
					chars3[22] = (char) (chars3[14] ^ 0x15);
					chars3[15] = (char) (chars3[10] ^ 0);
					chars3[20] = (char) (chars3[0] ^ 0x4e);
					chars3[16] = (char) (chars3[10] ^ 0xd);
					chars3[4] = (char) (chars3[12] ^ 0);
					chars3[21] = (char) (chars3[16] ^ 3);
					chars3[19] = (char) (chars3[0] ^ 0x45);
					chars3[2] = (char) (chars3[8] ^ 0);
					chars3[13] = (char) (chars3[21] ^ 6);
					chars3[17] = (char) (chars3[10] ^ 0x49);
					chars3[9] = (char) (chars3[4] ^ 0x4c);
					chars3[11] = (char) (chars3[4] ^ 0x44);
					chars3[1] = (char) (chars3[3] ^ 0x1b);
					chars3[23] = (char) (chars3[14] ^ 9);
					chars3[7] = (char) (chars3[2] ^ 0x17);
					chars3[6] = (char) (chars3[10] ^ 7);
					SdkLogger.error( message + index + new String(chars3).intern() );
					throw new UafProcessingException( com.qualevik.fido.client.sdk.core.Error.PROTOCOL_ERROR );
				}

				try {
					// validateHexPair throws RuntimeException for a wrong token count or an
					// out-of-range value. Integer.parseInt throws NumberFormatException for
					// non-hex digits. The catch turns all of them into PROTOCOL_ERROR.
					validateHexPair( authenticator.aaid );
				} catch( Exception ex ) {
					char[] chars2 = new char[35];
					chars2[27] = (char) (0xffff8802 ^ 0xffff886a);
					chars2[34] = (char) (chars2[27] ^ 0x48);
					chars2[21] = (char) (chars2[27] ^ 7);
					chars2[0] = (char) (chars2[21] ^ 0x2b);
					chars2[16] = (char) (chars2[34] ^ 0x54);
					chars2[30] = (char) (chars2[0] ^ 0x2a);
					chars2[29] = (char) (chars2[34] ^ 0x49);
					chars2[8] = (char) (chars2[30] ^ 0xb);
					chars2[13] = (char) (chars2[34] ^ 0x48);
					chars2[24] = (char) (chars2[13] ^ 0x1f);
					chars2[22] = (char) (chars2[29] ^ 0x1b);
					chars2[23] = (char) (chars2[30] ^ 0x4e);
					chars2[4] = (char) (chars2[16] ^ 0x13);
					chars2[20] = (char) (chars2[8] ^ 0x11);
					chars2[14] = (char) (chars2[24] ^ 0x12);
					chars2[10] = (char) (chars2[22] ^ 0x33);
					chars2[7] = (char) (chars2[23] ^ 0x54);
					chars2[17] = (char) (chars2[29] ^ 0);
					chars2[9] = (char) (chars2[0] ^ 0x36);
					chars2[5] = (char) (chars2[9] ^ 0x1b);
					chars2[2] = (char) (chars2[20] ^ 6);
					chars2[18] = (char) (chars2[0] ^ 0x27);
					chars2[25] = (char) (chars2[9] ^ 0x1b);
					chars2[3] = (char) (chars2[17] ^ 0xc);
					chars2[33] = (char) (chars2[34] ^ 0x58);
					chars2[11] = (char) (chars2[29] ^ 0x1c);
					chars2[31] = (char) (chars2[7] ^ 0x10);
					chars2[26] = (char) (chars2[9] ^ 6);
					chars2[15] = (char) (chars2[20] ^ 0x1a);
					chars2[1] = (char) (chars2[29] ^ 0xc);
					chars2[28] = (char) (chars2[20] ^ 0x54);
					chars2[6] = (char) (chars2[3] ^ 0x16);
					chars2[12] = (char) (chars2[8] ^ 0x11);
					chars2[32] = (char) (chars2[21] ^ 0xa);
					chars2[19] = (char) (chars2[15] ^ 0xf);
					String message = new String(chars2).intern();
					char[] chars3 = new char[17];
					chars3[8] = (char) (0x3e23 ^ 0x3e42);
					chars3[10] = (char) (chars3[8] ^ 8);
					chars3[7] = (char) (chars3[10] ^ 0x1f);
					chars3[1] = (char) (chars3[10] ^ 1);
					chars3[12] = (char) (chars3[8] ^ 0x41);
					chars3[4] = (char) (chars3[7] ^ 0x56);
					chars3[14] = (char) (chars3[10] ^ 8);
					chars3[9] = (char) (chars3[8] ^ 0xd);
					chars3[2] = (char) (chars3[10] ^ 8);
					chars3[11] = (char) (chars3[7] ^ 0x12);
					chars3[16] = (char) (chars3[9] ^ 8);
					chars3[13] = (char) (chars3[11] ^ 5);
					chars3[5] = (char) (chars3[9] ^ 5);
					chars3[0] = (char) (chars3[5] ^ 0x49);
					chars3[3] = (char) (chars3[9] ^ 0x1f);
					chars3[6] = (char) (chars3[10] ^ 7);
					chars3[15] = (char) (chars3[5] ^ 0);
					SdkLogger.error( message + index + new String(chars3).intern() );
					throw new UafProcessingException( com.qualevik.fido.client.sdk.core.Error.PROTOCOL_ERROR );
				}
			}

			// keyID must be present for every entry, including one whose aaid is empty.
			if( authenticator.keyID == null ) {
				char[] chars2 = new char[35];
				chars2[17] = (char) (0xffffa271 ^ 0xffffa218);
				chars2[21] = (char) (chars2[17] ^ 6);
				chars2[29] = (char) (chars2[21] ^ 6);
				chars2[5] = (char) (chars2[29] ^ 0);
				chars2[3] = (char) (chars2[21] ^ 0xa);
				chars2[27] = (char) (chars2[21] ^ 7);
				chars2[30] = (char) (chars2[17] ^ 7);
				chars2[23] = (char) (chars2[29] ^ 0x49);
				chars2[1] = (char) (chars2[17] ^ 0xc);
				chars2[19] = (char) (chars2[30] ^ 0xf);
				chars2[24] = (char) (chars2[23] ^ 0x57);
				chars2[20] = (char) (chars2[23] ^ 0x54);
				chars2[4] = (char) (chars2[27] ^ 0xf);
				chars2[34] = (char) (chars2[5] ^ 0x49);
				chars2[0] = (char) (chars2[1] ^ 0x21);
				chars2[9] = (char) (chars2[3] ^ 0x17);
				chars2[13] = (char) (chars2[20] ^ 0x1c);
				chars2[33] = (char) (chars2[3] ^ 0x1d);
				chars2[15] = (char) (chars2[5] ^ 7);
				chars2[8] = (char) (chars2[9] ^ 0x17);
				chars2[6] = (char) (chars2[8] ^ 0x16);
				chars2[14] = (char) (chars2[5] ^ 0xc);
				chars2[25] = (char) (chars2[0] ^ 0x2d);
				chars2[16] = (char) (chars2[33] ^ 0xc);
				chars2[2] = (char) (chars2[19] ^ 0x13);
				chars2[10] = (char) (chars2[17] ^ 0x28);
				chars2[7] = (char) (chars2[14] ^ 0x11);
				chars2[26] = (char) (chars2[7] ^ 0);
				chars2[22] = (char) (chars2[4] ^ 0x15);
				chars2[32] = (char) (chars2[7] ^ 0x11);
				chars2[31] = (char) (chars2[33] ^ 0x1c);
				chars2[12] = (char) (chars2[25] ^ 0x1d);
				chars2[11] = (char) (chars2[26] ^ 1);
				chars2[28] = (char) (chars2[11] ^ 0x55);
				chars2[18] = (char) (chars2[25] ^ 0xa);
				String message = new String(chars2).intern();
				char[] chars3 = new char[18];
				chars3[6] = (char) (0x1849 ^ 0x1820);
				chars3[11] = (char) (chars3[6] ^ 0xe);
				chars3[10] = (char) (chars3[6] ^ 7);
				chars3[0] = (char) (chars3[11] ^ 0x47);
				chars3[7] = (char) (chars3[6] ^ 0x1a);
				chars3[2] = (char) (chars3[11] ^ 6);
				chars3[15] = (char) (chars3[11] ^ 0x1e);
				chars3[9] = (char) (chars3[7] ^ 0x1a);
				chars3[5] = (char) (chars3[15] ^ 0x14);
				chars3[4] = (char) (chars3[10] ^ 0x4e);
				chars3[14] = (char) (chars3[9] ^ 0xc);
				chars3[12] = (char) (chars3[4] ^ 0);
				chars3[3] = (char) (chars3[12] ^ 0x53);
				chars3[1] = (char) (chars3[15] ^ 0x11);
				chars3[17] = (char) (chars3[2] ^ 0x25);
				chars3[8] = (char) (chars3[6] ^ 0x1a);
				chars3[13] = (char) (chars3[8] ^ 0x18);
				chars3[16] = (char) (chars3[17] ^ 0xd);
				SdkLogger.error( message + index + new String(chars3).intern() );
				throw new UafProcessingException( com.qualevik.fido.client.sdk.core.Error.PROTOCOL_ERROR );
			}

			// An empty keyID skips all the decoding checks below.
			if( authenticator.keyID.length() > 0 ) {

				try {
					Base64Decoder base64 = new Base64Decoder();
					ByteArrayOutputStream bos = new ByteArrayOutputStream();
					// Decoding into a throwaway stream only tests whether Base64Decoder accepts
					// the text; the bytes are not used.
					base64.decode( authenticator.keyID, bos );
				} catch (Exception e) {
					// Logged with the entry index and the stack trace before PROTOCOL_ERROR is
					// thrown.
					char[] chars2 = new char[35];
					chars2[11] = (char) (0x15d6 ^ 0x15a3);
					chars2[6] = (char) (chars2[11] ^ 6);
					chars2[8] = (char) (chars2[6] ^ 0x16);
					chars2[4] = (char) (chars2[8] ^ 2);
					chars2[7] = (char) (chars2[4] ^ 0x13);
					chars2[17] = (char) (chars2[4] ^ 0xe);
					chars2[16] = (char) (chars2[8] ^ 0x11);
					chars2[23] = (char) (chars2[11] ^ 0x55);
					chars2[22] = (char) (chars2[17] ^ 0x1b);
					chars2[30] = (char) (chars2[6] ^ 0x1d);
					chars2[15] = (char) (chars2[8] ^ 0xb);
					chars2[9] = (char) (chars2[11] ^ 7);
					chars2[29] = (char) (chars2[23] ^ 0x49);
					chars2[24] = (char) (chars2[30] ^ 0x19);
					chars2[28] = (char) (chars2[9] ^ 0x52);
					chars2[21] = (char) (chars2[9] ^ 0x1d);
					chars2[34] = (char) (chars2[30] ^ 0x4e);
					chars2[18] = (char) (chars2[23] ^ 0x43);
					chars2[13] = (char) (chars2[30] ^ 6);
					chars2[26] = (char) (chars2[17] ^ 0x1d);
					chars2[12] = (char) (chars2[34] ^ 0x54);
					chars2[5] = (char) (chars2[16] ^ 0x1d);
					chars2[3] = (char) (chars2[17] ^ 0xc);
					chars2[19] = (char) (chars2[6] ^ 0x12);
					chars2[1] = (char) (chars2[12] ^ 0x11);
					chars2[2] = (char) (chars2[5] ^ 0x1b);
					chars2[0] = (char) (chars2[26] ^ 0x30);
					chars2[27] = (char) (chars2[28] ^ 0x48);
					chars2[20] = (char) (chars2[23] ^ 0x54);
					chars2[32] = (char) (chars2[27] ^ 0xd);
					chars2[31] = (char) (chars2[3] ^ 1);
					chars2[25] = (char) (chars2[4] ^ 0xe);
					chars2[10] = (char) (chars2[18] ^ 0x22);
					chars2[33] = (char) (chars2[9] ^ 0xa);
					chars2[14] = (char) (chars2[30] ^ 0xb);
					String message = new String(chars2).intern();
					char[] chars3 = new char[40];
					chars3[20] = (char) (0xffffd87a ^ 0xffffd819);
					chars3[33] = (char) (chars3[20] ^ 0xd);
					chars3[15] = (char) (chars3[33] ^ 0xd);
					chars3[5] = (char) (chars3[33] ^ 0x27);
					chars3[12] = (char) (chars3[20] ^ 0xc);
					chars3[29] = (char) (chars3[12] ^ 0x59);
					chars3[17] = (char) (chars3[12] ^ 0x1d);
					chars3[26] = (char) (chars3[17] ^ 0x13);
					chars3[34] = (char) (chars3[5] ^ 0x2a);
					chars3[25] = (char) (chars3[17] ^ 0x10);
					chars3[18] = (char) (chars3[34] ^ 0x11);
					chars3[36] = (char) (chars3[25] ^ 6);
					chars3[1] = (char) (chars3[20] ^ 0x43);
					chars3[19] = (char) (chars3[1] ^ 0x45);
					chars3[11] = (char) (chars3[26] ^ 0xf);
					chars3[4] = (char) (chars3[11] ^ 0x17);
					chars3[30] = (char) (chars3[17] ^ 0x46);
					chars3[8] = (char) (chars3[29] ^ 0x5f);
					chars3[28] = (char) (chars3[29] ^ 0x53);
					chars3[32] = (char) (chars3[33] ^ 0xb);
					chars3[16] = (char) (chars3[34] ^ 0xc);
					chars3[22] = (char) (chars3[17] ^ 0x1e);
					chars3[0] = (char) (chars3[1] ^ 0x1a);
					chars3[39] = (char) (chars3[1] ^ 0xe);
					chars3[10] = (char) (chars3[4] ^ 0x59);
					chars3[24] = (char) (chars3[0] ^ 0x1a);
					chars3[13] = (char) (chars3[19] ^ 0x11);
					chars3[6] = (char) (chars3[22] ^ 0x28);
					chars3[37] = (char) (chars3[5] ^ 0x2c);
					chars3[38] = (char) (chars3[33] ^ 0xa);
					chars3[23] = (char) (chars3[18] ^ 0xb);
					chars3[35] = (char) (chars3[18] ^ 0x1d);
					chars3[14] = (char) (chars3[5] ^ 0x69);
					chars3[2] = (char) (chars3[29] ^ 0x7d);
					chars3[31] = (char) (chars3[34] ^ 0x43);
					chars3[27] = (char) (chars3[4] ^ 0xa);
					chars3[7] = (char) (chars3[30] ^ 0x14);
					chars3[3] = (char) (chars3[18] ^ 0x17);
					chars3[21] = (char) (chars3[2] ^ 0x3f);
					chars3[9] = (char) (chars3[17] ^ 1);
					SdkLogger.error( message + index + new String(chars3).intern() );
					SdkLogger.error( SdkLogger.getStackTrace( e ) );
					throw new UafProcessingException( com.qualevik.fido.client.sdk.core.Error.PROTOCOL_ERROR );
				}

				// A one-character String is built from this table for the endsWith test below.
				char[] padding = {(char) (0xfffff8a5 ^ 0xfffff898)};
				// A keyID ending with the character held in padding is rejected, even though it
				// decoded in the step above.
				if( authenticator.keyID.endsWith( new String(padding).intern() ) ) {
					char[] chars2 = new char[35];
					chars2[14] = (char) (0x6cb9 ^ 0x6cdc);
					chars2[10] = (char) (chars2[14] ^ 0x24);
					chars2[27] = (char) (chars2[10] ^ 0x29);
					chars2[1] = (char) (chars2[10] ^ 0x24);
					chars2[20] = (char) (chars2[14] ^ 0x11);
					chars2[19] = (char) (chars2[14] ^ 4);
					chars2[13] = (char) (chars2[1] ^ 0xd);
					chars2[8] = (char) (chars2[20] ^ 0x11);
					chars2[23] = (char) (chars2[14] ^ 0x45);
					chars2[2] = (char) (chars2[10] ^ 0x33);
					chars2[11] = (char) (chars2[8] ^ 0x10);
					chars2[26] = (char) (chars2[1] ^ 0x11);
					chars2[18] = (char) (chars2[19] ^ 2);
					chars2[25] = (char) (chars2[20] ^ 0x1d);
					chars2[22] = (char) (chars2[2] ^ 0);
					chars2[34] = (char) (chars2[23] ^ 0);
					chars2[7] = (char) (chars2[2] ^ 6);
					chars2[17] = (char) (chars2[7] ^ 0x1d);
					chars2[0] = (char) (chars2[11] ^ 0x31);
					chars2[32] = (char) (chars2[20] ^ 0x11);
					chars2[6] = (char) (chars2[2] ^ 1);
					chars2[5] = (char) (chars2[19] ^ 8);
					chars2[21] = (char) (chars2[7] ^ 0x1b);
					chars2[30] = (char) (chars2[13] ^ 6);
					chars2[12] = (char) (chars2[18] ^ 0x17);
					chars2[28] = (char) (chars2[10] ^ 0x61);
					chars2[31] = (char) (chars2[21] ^ 0xb);
					chars2[33] = (char) (chars2[32] ^ 0x1d);
					chars2[24] = (char) (chars2[6] ^ 4);
					chars2[9] = (char) (chars2[27] ^ 0x1a);
					chars2[16] = (char) (chars2[9] ^ 6);
					chars2[3] = (char) (chars2[18] ^ 6);
					chars2[29] = (char) (chars2[20] ^ 0x1d);
					chars2[15] = (char) (chars2[2] ^ 0x1c);
					chars2[4] = (char) (chars2[26] ^ 0x13);
					String message = new String(chars2).intern();
					char[] chars3 = new char[30];
					chars3[7] = (char) (0xffff9ef7 ^ 0xffff9ed7);
					chars3[20] = (char) (chars3[7] ^ 0x44);
					chars3[14] = (char) (chars3[7] ^ 0x44);
					chars3[12] = (char) (chars3[20] ^ 8);
					chars3[3] = (char) (chars3[12] ^ 0x1f);
					chars3[10] = (char) (chars3[12] ^ 0x1a);
					chars3[9] = (char) (chars3[14] ^ 0xa);
					chars3[24] = (char) (chars3[7] ^ 0);
					chars3[22] = (char) (chars3[24] ^ 0x44);
					chars3[8] = (char) (chars3[20] ^ 0xd);
					chars3[29] = (char) (chars3[3] ^ 0x37);
					chars3[18] = (char) (chars3[10] ^ 0x17);
					chars3[5] = (char) (chars3[7] ^ 0x41);
					chars3[17] = (char) (chars3[20] ^ 0x14);
					chars3[11] = (char) (chars3[10] ^ 0x17);
					chars3[13] = (char) (chars3[18] ^ 8);
					chars3[16] = (char) (chars3[24] ^ 8);
					chars3[6] = (char) (chars3[18] ^ 0xf);
					chars3[26] = (char) (chars3[22] ^ 1);
					chars3[15] = (char) (chars3[3] ^ 0x53);
					chars3[25] = (char) (chars3[10] ^ 0x1d);
					chars3[4] = (char) (chars3[29] ^ 0x64);
					chars3[2] = (char) (chars3[3] ^ 0x12);
					chars3[0] = (char) (chars3[17] ^ 0x50);
					chars3[23] = (char) (chars3[22] ^ 0x4d);
					chars3[19] = (char) (chars3[8] ^ 0xd);
					chars3[27] = (char) (chars3[0] ^ 0x59);
					chars3[21] = (char) (chars3[17] ^ 0x15);
					chars3[1] = (char) (chars3[13] ^ 1);
					chars3[28] = (char) (chars3[13] ^ 0x20);
					SdkLogger.error( message + index + new String(chars3).intern() );
					throw new UafProcessingException( com.qualevik.fido.client.sdk.core.Error.PROTOCOL_ERROR );
				}

				// The key is decoded again, this time with Android's URL-alphabet decoder, and
				// only 32 or 36 bytes pass. Example: 43 unpadded characters decode to 32 bytes and
				// 48 characters to 36; 44 characters decode to 33 and fail.
				byte[] byteBuffer = decodeBase64URL( authenticator.keyID );
				if( byteBuffer.length != 32 && byteBuffer.length != 36 ) {
					char[] chars2 = new char[35];
					chars2[3] = (char) (0xffff9c74 ^ 0xffff9c11);
					chars2[2] = (char) (chars2[3] ^ 0x17);
					chars2[24] = (char) (chars2[2] ^ 5);
					chars2[7] = (char) (chars2[24] ^ 3);
					chars2[27] = (char) (chars2[7] ^ 0x1c);
					chars2[22] = (char) (chars2[7] ^ 6);
					chars2[12] = (char) (chars2[2] ^ 6);
					chars2[8] = (char) (chars2[12] ^ 0x11);
					chars2[4] = (char) (chars2[8] ^ 2);
					chars2[9] = (char) (chars2[12] ^ 6);
					chars2[19] = (char) (chars2[24] ^ 0x16);
					chars2[33] = (char) (chars2[8] ^ 0x1d);
					chars2[23] = (char) (chars2[7] ^ 0x54);
					chars2[5] = (char) (chars2[3] ^ 0xc);
					chars2[18] = (char) (chars2[9] ^ 0x11);
					chars2[1] = (char) (chars2[9] ^ 0x17);
					chars2[14] = (char) (chars2[5] ^ 0xc);
					chars2[16] = (char) (chars2[5] ^ 0x1d);
					chars2[29] = (char) (chars2[24] ^ 0x1e);
					chars2[32] = (char) (chars2[8] ^ 0);
					chars2[0] = (char) (chars2[14] ^ 0x21);
					chars2[30] = (char) (chars2[2] ^ 0x1c);
					chars2[34] = (char) (chars2[23] ^ 0);
					chars2[31] = (char) (chars2[12] ^ 0x10);
					chars2[17] = (char) (chars2[16] ^ 0x1d);
					chars2[21] = (char) (chars2[34] ^ 0x4f);
					chars2[15] = (char) (chars2[5] ^ 7);
					chars2[11] = (char) (chars2[27] ^ 0x1d);
					chars2[28] = (char) (chars2[3] ^ 0x45);
					chars2[13] = (char) (chars2[24] ^ 0x1f);
					chars2[26] = (char) (chars2[29] ^ 0x1d);
					chars2[10] = (char) (chars2[3] ^ 0x24);
					chars2[6] = (char) (chars2[32] ^ 0x16);
					chars2[20] = (char) (chars2[23] ^ 0x54);
					chars2[25] = (char) (chars2[10] ^ 0x28);
					String message = new String(chars2).intern();
					char[] chars3 = new char[29];
					chars3[24] = (char) (0xffffd9ce ^ 0xffffd9a6);
					chars3[1] = (char) (chars3[24] ^ 0);
					chars3[5] = (char) (chars3[24] ^ 1);
					chars3[6] = (char) (chars3[5] ^ 7);
					chars3[12] = (char) (chars3[5] ^ 0x49);
					chars3[4] = (char) (chars3[5] ^ 0x49);
					chars3[13] = (char) (chars3[12] ^ 0x4b);
					chars3[17] = (char) (chars3[13] ^ 0x2f);
					chars3[15] = (char) (chars3[12] ^ 0x59);
					chars3[8] = (char) (chars3[5] ^ 8);
					chars3[26] = (char) (chars3[15] ^ 0x16);
					chars3[7] = (char) (chars3[4] ^ 0x56);
					chars3[0] = (char) (chars3[24] ^ 0x48);
					chars3[20] = (char) (chars3[4] ^ 0x45);
					chars3[16] = (char) (chars3[17] ^ 0xd);
					chars3[10] = (char) (chars3[7] ^ 0x1f);
					chars3[23] = (char) (chars3[20] ^ 0x11);
					chars3[25] = (char) (chars3[23] ^ 0x54);
					chars3[21] = (char) (chars3[15] ^ 0x17);
					chars3[3] = (char) (chars3[10] ^ 0x1a);
					chars3[19] = (char) (chars3[8] ^ 0xd);
					chars3[18] = (char) (chars3[20] ^ 0x45);
					chars3[22] = (char) (chars3[10] ^ 0xe);
					chars3[9] = (char) (chars3[12] ^ 0x4c);
					chars3[28] = (char) (chars3[13] ^ 0x4b);
					chars3[14] = (char) (chars3[4] ^ 0x45);
					chars3[11] = (char) (chars3[28] ^ 0x44);
					chars3[2] = (char) (chars3[3] ^ 0x12);
					chars3[27] = (char) (chars3[6] ^ 8);
					// The decoded length is appended after the entry index and the fixed text.
					SdkLogger.error( message + index + new String(chars3).intern() + byteBuffer.length );
					throw new UafProcessingException( com.qualevik.fido.client.sdk.core.Error.PROTOCOL_ERROR );
				}
			}

			// An empty AAID is only allowed together with an empty key ID as the single entry
			if( authenticator.aaid.equals( new String( new char[0] ).intern() ) ) {
				// keyID is non-null here, because the null check above has already run for this
				// entry.
				if( !authenticator.keyID.equals( new String( new char[0] ).intern() ) ) {
					char[] chars2 = new char[79];
					chars2[71] = (char) (0xffffaa48 ^ 0xffffaa26);
					chars2[76] = (char) (chars2[71] ^ 0x27);
					chars2[31] = (char) (chars2[76] ^ 0xd);
					chars2[9] = (char) (chars2[76] ^ 8);
					chars2[17] = (char) (chars2[71] ^ 0x17);
					chars2[74] = (char) (chars2[9] ^ 0);
					chars2[58] = (char) (chars2[17] ^ 0x18);
					chars2[56] = (char) (chars2[31] ^ 0x2c);
					chars2[61] = (char) (chars2[74] ^ 0x24);
					chars2[63] = (char) (chars2[31] ^ 0x64);
					chars2[26] = (char) (chars2[58] ^ 4);
					chars2[3] = (char) (chars2[56] ^ 9);
					chars2[15] = (char) (chars2[3] ^ 0x2a);
					chars2[60] = (char) (chars2[31] ^ 0xf);
					chars2[8] = (char) (chars2[74] ^ 0);
					chars2[67] = (char) (chars2[74] ^ 0x20);
					chars2[25] = (char) (chars2[9] ^ 0x2d);
					chars2[14] = (char) (chars2[8] ^ 0x61);
					chars2[39] = (char) (chars2[76] ^ 0x3b);
					chars2[34] = (char) (chars2[15] ^ 0x2e);
					chars2[19] = (char) (chars2[15] ^ 2);
					chars2[51] = (char) (chars2[15] ^ 0x3f);
					chars2[46] = (char) (chars2[39] ^ 0x17);
					chars2[6] = (char) (chars2[14] ^ 0x44);
					chars2[2] = (char) (chars2[76] ^ 0x3f);
					chars2[1] = (char) (chars2[15] ^ 0x25);
					chars2[36] = (char) (chars2[61] ^ 0xc);
					chars2[16] = (char) (chars2[2] ^ 0x13);
					chars2[77] = (char) (chars2[26] ^ 0x21);
					chars2[69] = (char) (chars2[2] ^ 0x12);
					chars2[66] = (char) (chars2[19] ^ 0x69);
					chars2[12] = (char) (chars2[69] ^ 0x44);
					chars2[7] = (char) (chars2[34] ^ 0x45);
					chars2[73] = (char) (chars2[51] ^ 0x54);
					chars2[70] = (char) (chars2[9] ^ 0x61);
					chars2[0] = (char) (chars2[7] ^ 0x69);
					chars2[72] = (char) (chars2[1] ^ 1);
					chars2[10] = (char) (chars2[9] ^ 8);
					chars2[78] = (char) (chars2[7] ^ 0xe);
					chars2[27] = (char) (chars2[3] ^ 0x41);
					chars2[40] = (char) (chars2[46] ^ 4);
					chars2[43] = (char) (chars2[77] ^ 0x2b);
					chars2[29] = (char) (chars2[58] ^ 0xf);
					chars2[35] = (char) (chars2[70] ^ 0x47);
					chars2[23] = (char) (chars2[29] ^ 0x1b);
					chars2[64] = (char) (chars2[51] ^ 0x3d);
					chars2[47] = (char) (chars2[10] ^ 0x38);
					chars2[65] = (char) (chars2[12] ^ 0x64);
					chars2[24] = (char) (chars2[26] ^ 0x15);
					chars2[62] = (char) (chars2[6] ^ 0x1d);
					chars2[18] = (char) (chars2[29] ^ 0x4e);
					chars2[49] = (char) (chars2[74] ^ 0x24);
					chars2[53] = (char) (chars2[56] ^ 0x1f);
					chars2[48] = (char) (chars2[16] ^ 0x10);
					chars2[28] = (char) (chars2[0] ^ 0x20);
					chars2[55] = (char) (chars2[26] ^ 0x11);
					chars2[22] = (char) (chars2[43] ^ 0x1b);
					chars2[11] = (char) (chars2[9] ^ 5);
					chars2[57] = (char) (chars2[48] ^ 0x55);
					chars2[50] = (char) (chars2[16] ^ 0x16);
					chars2[44] = (char) (chars2[62] ^ 0x17);
					chars2[21] = (char) (chars2[58] ^ 0x41);
					chars2[30] = (char) (chars2[31] ^ 0x64);
					chars2[37] = (char) (chars2[50] ^ 0);
					chars2[38] = (char) (chars2[70] ^ 0x54);
					chars2[42] = (char) (chars2[23] ^ 0x1c);
					chars2[5] = (char) (chars2[24] ^ 0x19);
					chars2[59] = (char) (chars2[16] ^ 0x45);
					chars2[52] = (char) (chars2[6] ^ 0x44);
					chars2[41] = (char) (chars2[59] ^ 0x54);
					chars2[75] = (char) (chars2[71] ^ 0x2f);
					chars2[32] = (char) (chars2[62] ^ 0x1c);
					chars2[54] = (char) (chars2[47] ^ 0x18);
					chars2[20] = (char) (chars2[30] ^ 0x64);
					chars2[4] = (char) (chars2[10] ^ 0x25);
					chars2[13] = (char) (chars2[3] ^ 0x4e);
					chars2[33] = (char) (chars2[13] ^ 0x5d);
					chars2[68] = (char) (chars2[7] ^ 0x4e);
					chars2[45] = (char) (chars2[27] ^ 0x72);
					SdkLogger.error( new String(chars2).intern() );
					throw new UafProcessingException( com.qualevik.fido.client.sdk.core.Error.PROTOCOL_ERROR );
				}
				// The count is checked inside the loop, at the first entry with an empty aaid. An
				// array of two or more entries therefore fails if any of them has an empty aaid,
				// even when that entry's keyID is also empty.
				int size = deregistrationRequest.authenticators.length;
				if( size > 1 ) {
					char[] chars2 = new char[162];
					chars2[10] = (char) (0x39e8 ^ 0x399c);
					chars2[30] = (char) (chars2[10] ^ 0x54);
					chars2[9] = (char) (chars2[10] ^ 0x15);
					chars2[125] = (char) (chars2[9] ^ 0xf);
					chars2[142] = (char) (chars2[30] ^ 0x4d);
					chars2[56] = (char) (chars2[10] ^ 0x1c);
					chars2[4] = (char) (chars2[10] ^ 0x13);
					chars2[65] = (char) (chars2[125] ^ 0xb);
					chars2[19] = (char) (chars2[125] ^ 0x1d);
					chars2[123] = (char) (chars2[19] ^ 0x1b);
					chars2[82] = (char) (chars2[56] ^ 0xb);
					chars2[42] = (char) (chars2[30] ^ 0x4f);
					chars2[80] = (char) (chars2[30] ^ 0x54);
					chars2[75] = (char) (chars2[9] ^ 0x14);
					chars2[63] = (char) (chars2[56] ^ 0x48);
					chars2[95] = (char) (chars2[82] ^ 0xc);
					chars2[33] = (char) (chars2[123] ^ 0x1a);
					chars2[119] = (char) (chars2[95] ^ 0x1d);
					chars2[139] = (char) (chars2[19] ^ 0x1d);
					chars2[43] = (char) (chars2[82] ^ 0xd);
					chars2[90] = (char) (chars2[4] ^ 2);
					chars2[25] = (char) (chars2[56] ^ 0x1c);
					chars2[92] = (char) (chars2[25] ^ 0x54);
					chars2[1] = (char) (chars2[65] ^ 0);
					chars2[34] = (char) (chars2[90] ^ 0);
					chars2[152] = (char) (chars2[142] ^ 0xc);
					chars2[151] = (char) (chars2[125] ^ 0x4e);
					chars2[14] = (char) (chars2[33] ^ 0x20);
					chars2[23] = (char) (chars2[125] ^ 1);
					chars2[6] = (char) (chars2[30] ^ 0x53);
					chars2[156] = (char) (chars2[75] ^ 0x1e);
					chars2[70] = (char) (chars2[123] ^ 0x1b);
					chars2[54] = (char) (chars2[92] ^ 0);
					chars2[101] = (char) (chars2[30] ^ 0x48);
					chars2[154] = (char) (chars2[95] ^ 0xb);
					chars2[2] = (char) (chars2[65] ^ 0x17);
					chars2[60] = (char) (chars2[43] ^ 1);
					chars2[137] = (char) (chars2[6] ^ 0x53);
					chars2[128] = (char) (chars2[30] ^ 0x43);
					chars2[131] = (char) (chars2[54] ^ 0x4f);
					chars2[26] = (char) (chars2[139] ^ 0xf);
					chars2[64] = (char) (chars2[82] ^ 0x27);
					chars2[153] = (char) (chars2[10] ^ 0x1a);
					chars2[147] = (char) (chars2[156] ^ 0xa);
					chars2[57] = (char) (chars2[23] ^ 0xe);
					chars2[86] = (char) (chars2[54] ^ 0x52);
					chars2[84] = (char) (chars2[33] ^ 6);
					chars2[121] = (char) (chars2[63] ^ 0x55);
					chars2[79] = (char) (chars2[84] ^ 0x1a);
					chars2[145] = (char) (chars2[57] ^ 0x18);
					chars2[140] = (char) (chars2[139] ^ 0x4e);
					chars2[155] = (char) (chars2[86] ^ 0x52);
					chars2[50] = (char) (chars2[82] ^ 0xe);
					chars2[158] = (char) (chars2[142] ^ 0x14);
					chars2[104] = (char) (chars2[63] ^ 0x46);
					chars2[48] = (char) (chars2[151] ^ 0x53);
					chars2[61] = (char) (chars2[84] ^ 0x1a);
					chars2[127] = (char) (chars2[125] ^ 7);
					chars2[36] = (char) (chars2[10] ^ 1);
					chars2[73] = (char) (chars2[65] ^ 0x17);
					chars2[159] = (char) (chars2[60] ^ 0x26);
					chars2[72] = (char) (chars2[50] ^ 8);
					chars2[98] = (char) (chars2[30] ^ 0x48);
					chars2[40] = (char) (chars2[154] ^ 0x44);
					chars2[7] = (char) (chars2[54] ^ 0x54);
					chars2[27] = (char) (chars2[101] ^ 1);
					chars2[161] = (char) (chars2[131] ^ 0x41);
					chars2[0] = (char) (chars2[95] ^ 0x2b);
					chars2[143] = (char) (chars2[145] ^ 9);
					chars2[116] = (char) (chars2[72] ^ 0x16);
					chars2[67] = (char) (chars2[82] ^ 6);
					chars2[47] = (char) (chars2[65] ^ 0xb);
					chars2[129] = (char) (chars2[153] ^ 0xf);
					chars2[109] = (char) (chars2[65] ^ 0x45);
					chars2[130] = (char) (chars2[40] ^ 0x54);
					chars2[18] = (char) (chars2[26] ^ 4);
					chars2[97] = (char) (chars2[0] ^ 0x23);
					chars2[49] = (char) (chars2[48] ^ 0x53);
					chars2[8] = (char) (chars2[159] ^ 0x3b);
					chars2[21] = (char) (chars2[56] ^ 0x48);
					chars2[157] = (char) (chars2[50] ^ 8);
					chars2[3] = (char) (chars2[123] ^ 0xd);
					chars2[124] = (char) (chars2[9] ^ 4);
					chars2[58] = (char) (chars2[161] ^ 0x40);
					chars2[148] = (char) (chars2[2] ^ 0x13);
					chars2[35] = (char) (chars2[153] ^ 0x1f);
					chars2[81] = (char) (chars2[19] ^ 0x1a);
					chars2[138] = (char) (chars2[60] ^ 0xe);
					chars2[32] = (char) (chars2[23] ^ 0x4f);
					chars2[110] = (char) (chars2[25] ^ 0x30);
					chars2[108] = (char) (chars2[128] ^ 0x17);
					chars2[150] = (char) (chars2[58] ^ 0xa);
					chars2[17] = (char) (chars2[60] ^ 0x1a);
					chars2[118] = (char) (chars2[21] ^ 0x45);
					chars2[85] = (char) (chars2[10] ^ 0x1b);
					chars2[59] = (char) (chars2[10] ^ 0x54);
					chars2[113] = (char) (chars2[152] ^ 4);
					chars2[37] = (char) (chars2[118] ^ 0);
					chars2[112] = (char) (chars2[7] ^ 6);
					chars2[103] = (char) (chars2[56] ^ 0x48);
					chars2[24] = (char) (chars2[8] ^ 0x1c);
					chars2[122] = (char) (chars2[161] ^ 0x5a);
					chars2[111] = (char) (chars2[17] ^ 0x10);
					chars2[5] = (char) (chars2[27] ^ 0);
					chars2[15] = (char) (chars2[65] ^ 0);
					chars2[134] = (char) (chars2[92] ^ 0x48);
					chars2[93] = (char) (chars2[15] ^ 0x11);
					chars2[87] = (char) (chars2[153] ^ 0x4e);
					chars2[136] = (char) (chars2[3] ^ 0x16);
					chars2[99] = (char) (chars2[101] ^ 0x48);
					chars2[78] = (char) (chars2[65] ^ 0);
					chars2[52] = (char) (chars2[103] ^ 0x52);
					chars2[28] = (char) (chars2[90] ^ 0xb);
					chars2[88] = (char) (chars2[136] ^ 0x16);
					chars2[144] = (char) (chars2[123] ^ 0x1c);
					chars2[22] = (char) (chars2[26] ^ 2);
					chars2[41] = (char) (chars2[113] ^ 6);
					chars2[13] = (char) (chars2[122] ^ 0x1a);
					chars2[29] = (char) (chars2[129] ^ 0x12);
					chars2[44] = (char) (chars2[1] ^ 0x11);
					chars2[106] = (char) (chars2[125] ^ 0x1c);
					chars2[120] = (char) (chars2[140] ^ 0x61);
					chars2[55] = (char) (chars2[22] ^ 0x17);
					chars2[94] = (char) (chars2[92] ^ 0x48);
					chars2[160] = (char) (chars2[148] ^ 0x25);
					chars2[76] = (char) (chars2[161] ^ 0x5a);
					chars2[74] = (char) (chars2[87] ^ 0x61);
					chars2[100] = (char) (chars2[131] ^ 0x1b);
					chars2[45] = (char) (chars2[3] ^ 4);
					chars2[62] = (char) (chars2[151] ^ 0x45);
					chars2[102] = (char) (chars2[136] ^ 0x16);
					chars2[141] = (char) (chars2[27] ^ 0xc);
					chars2[126] = (char) (chars2[106] ^ 6);
					chars2[69] = (char) (chars2[147] ^ 8);
					chars2[77] = (char) (chars2[59] ^ 0x48);
					chars2[12] = (char) (chars2[103] ^ 0x4f);
					chars2[68] = (char) (chars2[24] ^ 9);
					chars2[20] = (char) (chars2[36] ^ 1);
					chars2[89] = (char) (chars2[90] ^ 0x13);
					chars2[31] = (char) (chars2[56] ^ 9);
					chars2[91] = (char) (chars2[97] ^ 9);
					chars2[114] = (char) (chars2[9] ^ 6);
					chars2[53] = (char) (chars2[134] ^ 0xd);
					chars2[39] = (char) (chars2[3] ^ 0x11);
					chars2[66] = (char) (chars2[76] ^ 6);
					chars2[38] = (char) (chars2[86] ^ 1);
					chars2[83] = (char) (chars2[85] ^ 0xe);
					chars2[107] = (char) (chars2[124] ^ 0x16);
					chars2[51] = (char) (chars2[31] ^ 0xe);
					chars2[135] = (char) (chars2[139] ^ 0xf);
					chars2[117] = (char) (chars2[23] ^ 0x1b);
					chars2[46] = (char) (chars2[62] ^ 0xc);
					chars2[132] = (char) (chars2[32] ^ 0x52);
					chars2[133] = (char) (chars2[114] ^ 0x47);
					chars2[96] = (char) (chars2[127] ^ 0x1c);
					chars2[105] = (char) (chars2[19] ^ 0x1a);
					chars2[16] = (char) (chars2[93] ^ 5);
					chars2[11] = (char) (chars2[35] ^ 0x18);
					chars2[146] = (char) (chars2[2] ^ 0x52);
					chars2[71] = (char) (chars2[2] ^ 6);
					chars2[149] = (char) (chars2[42] ^ 6);
					chars2[115] = (char) (chars2[0] ^ 0x2d);
					SdkLogger.error( new String(chars2).intern() );
					throw new UafProcessingException( com.qualevik.fido.client.sdk.core.Error.PROTOCOL_ERROR );
				}
			}
			++index;
		}
	}




	// Splits the input into exactly two tokens and checks each is a 16-bit hex value.
	private static void validateHexPair(String hexStr) {
		// The delimiter is a single character taken from this table.
		char[] delimiterChars = {(char) (0x4360 ^ 0x4343)};
		// StringTokenizer skips empty tokens, so a run of delimiters counts as one separator. The
		// caller's 9-character length check limits what can reach this point.
		StringTokenizer tok = new StringTokenizer(hexStr, new String(delimiterChars).intern());
		// Exactly two non-empty tokens are required. One token or three throw RuntimeException,
		// which the caller maps to PROTOCOL_ERROR.
		if (tok.countTokens() == 2) {
			String part1 = tok.nextToken();
			String part2 = tok.nextToken();
			validateHexUint16(part1);
			validateHexUint16(part2);
		} else {
			char[] messageChars = new char[12];
			messageChars[7] = (char) (0x12eb ^ 0x12cb);
			messageChars[11] = (char) (messageChars[7] ^ 0x64);
			messageChars[0] = (char) (messageChars[11] ^ 0xd);
			messageChars[6] = (char) (messageChars[0] ^ 0x2d);
			messageChars[10] = (char) (messageChars[7] ^ 0x69);
			messageChars[5] = (char) (messageChars[10] ^ 0x20);
			messageChars[8] = (char) (messageChars[7] ^ 0x61);
			messageChars[9] = (char) (messageChars[5] ^ 0x28);
			messageChars[2] = (char) (messageChars[8] ^ 0x37);
			messageChars[1] = (char) (messageChars[5] ^ 7);
			messageChars[4] = (char) (messageChars[6] ^ 8);
			messageChars[3] = (char) (messageChars[0] ^ 0x28);
			throw new RuntimeException(new String(messageChars).intern());
		}
	}

	/**
	 * Parses str as base 16. Integer.parseInt throws NumberFormatException for empty text or
	 * non-hex characters. Example: "ffff" is 65535 and passes, "10000" is 65536 and fails, and
	 * "-1" parses to -1 and fails.
	 */
	private static void validateHexUint16(String str) {
		int value = Integer.parseInt(str, 16);
		if (value < 0 || value > 65535) {
			char[] messageChars = new char[12];
			messageChars[8] = (char) (0x22fd ^ 0x22bc);
			messageChars[6] = (char) (messageChars[8] ^ 0x25);
			messageChars[11] = (char) (messageChars[8] ^ 5);
			messageChars[0] = (char) (messageChars[8] ^ 8);
			messageChars[5] = (char) (messageChars[0] ^ 0x20);
			messageChars[9] = (char) (messageChars[8] ^ 0);
			messageChars[4] = (char) (messageChars[9] ^ 0x2d);
			messageChars[7] = (char) (messageChars[0] ^ 0x69);
			messageChars[1] = (char) (messageChars[7] ^ 0x4e);
			messageChars[10] = (char) (messageChars[0] ^ 0);
			messageChars[3] = (char) (messageChars[1] ^ 0xf);
			messageChars[2] = (char) (messageChars[8] ^ 0x37);
			throw new RuntimeException(new String(messageChars).intern());
		}
	}

	// Returns the facet id cached in the session, or derives it from the SHA digest of the
	// app's signing certificate and caches it.
	public static String getFacetId(Context context) throws UafProcessingException {
		char[] startLogChars = new char[12];
		startLogChars[9] = (char) (0x2814 ^ 0x2834);
		startLogChars[0] = (char) (startLogChars[9] ^ 0x67);
		startLogChars[7] = (char) (startLogChars[0] ^ 0x22);
		startLogChars[10] = (char) (startLogChars[9] ^ 0x69);
		startLogChars[3] = (char) (startLogChars[7] ^ 0x45);
		startLogChars[4] = (char) (startLogChars[3] ^ 0x46);
		startLogChars[11] = (char) (startLogChars[7] ^ 0x21);
		startLogChars[1] = (char) (startLogChars[7] ^ 0);
		startLogChars[6] = (char) (startLogChars[9] ^ 0x43);
		startLogChars[8] = (char) (startLogChars[11] ^ 0x30);
		startLogChars[5] = (char) (startLogChars[6] ^ 2);
		startLogChars[2] = (char) (startLogChars[11] ^ 0x30);
		SdkLogger.debug(new String(startLogChars).intern());
		// The cached facet ID is stored as SdkSession's session key. The derivation below writes
		// the same slot, so only the first call in a session reads package data.
		String facetId = SdkSession.getInstance().getSessionKey();
		if (facetId != null) {
			char[] cachedLogChars = new char[24];
			cachedLogChars[7] = (char) (0xffff8edf ^ 0xffff8ebc);
			cachedLogChars[6] = (char) (cachedLogChars[7] ^ 0x43);
			cachedLogChars[12] = (char) (cachedLogChars[6] ^ 0x44);
			cachedLogChars[5] = (char) (cachedLogChars[12] ^ 0xa);
			cachedLogChars[9] = (char) (cachedLogChars[5] ^ 0xd);
			cachedLogChars[11] = (char) (cachedLogChars[6] ^ 0x45);
			cachedLogChars[14] = (char) (cachedLogChars[6] ^ 0x66);
			cachedLogChars[20] = (char) (cachedLogChars[9] ^ 0x2a);
			cachedLogChars[18] = (char) (cachedLogChars[11] ^ 0x11);
			cachedLogChars[1] = (char) (cachedLogChars[11] ^ 0);
			cachedLogChars[16] = (char) (cachedLogChars[9] ^ 0);
			cachedLogChars[8] = (char) (cachedLogChars[11] ^ 4);
			cachedLogChars[21] = (char) (cachedLogChars[12] ^ 0x20);
			cachedLogChars[3] = (char) (cachedLogChars[12] ^ 0x11);
			cachedLogChars[2] = (char) (cachedLogChars[6] ^ 0x54);
			cachedLogChars[17] = (char) (cachedLogChars[20] ^ 0x2c);
			cachedLogChars[22] = (char) (cachedLogChars[11] ^ 0x5f);
			cachedLogChars[19] = (char) (cachedLogChars[18] ^ 0x54);
			cachedLogChars[4] = (char) (cachedLogChars[18] ^ 6);
			cachedLogChars[23] = (char) (cachedLogChars[1] ^ 0x45);
			cachedLogChars[13] = (char) (cachedLogChars[7] ^ 0x43);
			cachedLogChars[15] = (char) (cachedLogChars[19] ^ 0x41);
			cachedLogChars[10] = (char) (cachedLogChars[1] ^ 0xd);
			cachedLogChars[0] = (char) (cachedLogChars[14] ^ 0x14);
			// The cached value is appended to this debug line before it is returned.
			SdkLogger.debug(new String(cachedLogChars).intern() + facetId);
			return facetId;
		}
		char[] deriveLogChars = new char[18];
		deriveLogChars[6] = (char) (0xffff939c ^ 0xffff93fd);
		deriveLogChars[7] = (char) (deriveLogChars[6] ^ 0x15);
		deriveLogChars[11] = (char) (deriveLogChars[6] ^ 0);
		deriveLogChars[10] = (char) (deriveLogChars[11] ^ 0x27);
		deriveLogChars[17] = (char) (deriveLogChars[7] ^ 0x30);
		deriveLogChars[5] = (char) (deriveLogChars[17] ^ 0x28);
		deriveLogChars[2] = (char) (deriveLogChars[7] ^ 0x18);
		deriveLogChars[1] = (char) (deriveLogChars[7] ^ 0x15);
		deriveLogChars[0] = (char) (deriveLogChars[17] ^ 7);
		deriveLogChars[4] = (char) (deriveLogChars[11] ^ 0x14);
		deriveLogChars[15] = (char) (deriveLogChars[10] ^ 0x66);
		deriveLogChars[12] = (char) (deriveLogChars[5] ^ 0xf);
		deriveLogChars[14] = (char) (deriveLogChars[10] ^ 0x32);
		deriveLogChars[8] = (char) (deriveLogChars[0] ^ 0x26);
		deriveLogChars[16] = (char) (deriveLogChars[4] ^ 0x3c);
		deriveLogChars[13] = (char) (deriveLogChars[14] ^ 0x11);
		deriveLogChars[9] = (char) (deriveLogChars[6] ^ 0x41);
		deriveLogChars[3] = (char) (deriveLogChars[12] ^ 0);
		SdkLogger.debug(new String(deriveLogChars).intern());
		// The package name of the given context selects whose signature is hashed.
		String appId = context.getPackageName();
		try {
			// Only signatures[0] is used. For an app signed with several certificates, the facet
			// ID therefore depends on the first one in the array.
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(appId, PackageManager.GET_SIGNATURES);
			byte[] signatureBytes = packageInfo.signatures[0].toByteArray();
			// The signature bytes are read as a certificate, so that its encoded form can be
			// hashed below.
			InputStream is = new ByteArrayInputStream(signatureBytes);
			char[] certTypeChars = new char[4];
			certTypeChars[3] = (char) (0xffffb7ff ^ 0xffffb7c6);
			certTypeChars[0] = (char) (certTypeChars[3] ^ 0x61);
			certTypeChars[2] = (char) (certTypeChars[0] ^ 0x68);
			certTypeChars[1] = (char) (certTypeChars[0] ^ 0x6d);
			// The certificate type and the digest name come from the char tables. If the platform
			// lacks either, CertificateException or NoSuchAlgorithmException is thrown and mapped
			// to UNEXPECTED_ERROR below.
			CertificateFactory certFactory = CertificateFactory.getInstance(new String(certTypeChars).intern());
			X509Certificate cert = (X509Certificate) certFactory.generateCertificate(is);
			char[] digestNameChars = new char[4];
			digestNameChars[3] = (char) (0xffff9ead ^ 0xffff9e9c);
			digestNameChars[1] = (char) (digestNameChars[3] ^ 0x79);
			digestNameChars[2] = (char) (digestNameChars[3] ^ 0x70);
			digestNameChars[0] = (char) (digestNameChars[3] ^ 0x62);
			MessageDigest digest = MessageDigest.getInstance(new String(digestNameChars).intern());
			char[] facetPrefixChars = new char[21];
			facetPrefixChars[20] = (char) (0xffff8916 ^ 0xffff892c);
			facetPrefixChars[10] = (char) (facetPrefixChars[20] ^ 0x51);
			facetPrefixChars[4] = (char) (facetPrefixChars[10] ^ 4);
			facetPrefixChars[13] = (char) (facetPrefixChars[20] ^ 0x5f);
			facetPrefixChars[3] = (char) (facetPrefixChars[20] ^ 0x48);
			facetPrefixChars[12] = (char) (facetPrefixChars[20] ^ 0x51);
			facetPrefixChars[16] = (char) (facetPrefixChars[20] ^ 0x52);
			facetPrefixChars[15] = (char) (facetPrefixChars[12] ^ 0x46);
			facetPrefixChars[1] = (char) (facetPrefixChars[13] ^ 0xb);
			facetPrefixChars[9] = (char) (facetPrefixChars[13] ^ 0x15);
			facetPrefixChars[0] = (char) (facetPrefixChars[10] ^ 0xa);
			facetPrefixChars[19] = (char) (facetPrefixChars[0] ^ 9);
			facetPrefixChars[5] = (char) (facetPrefixChars[3] ^ 0x1b);
			facetPrefixChars[18] = (char) (facetPrefixChars[9] ^ 3);
			facetPrefixChars[17] = (char) (facetPrefixChars[3] ^ 0x13);
			facetPrefixChars[7] = (char) (facetPrefixChars[20] ^ 0);
			facetPrefixChars[6] = (char) (facetPrefixChars[7] ^ 0x5e);
			facetPrefixChars[14] = (char) (facetPrefixChars[9] ^ 9);
			facetPrefixChars[2] = (char) (facetPrefixChars[7] ^ 0x5e);
			facetPrefixChars[11] = (char) (facetPrefixChars[10] ^ 0x46);
			facetPrefixChars[8] = (char) (facetPrefixChars[16] ^ 9);
			// The facet ID is the prefix text followed by standard-alphabet Base64 of the digest
			// of the certificate's encoding, without line breaks or '=' padding. NO_WRAP +
			// NO_PADDING equals the OR of the two flags because they are distinct bits. Example: a
			// 20-byte digest gives 27 characters and a 32-byte digest gives 43.
			facetId = new String(facetPrefixChars).intern()
					+ Base64.encodeToString(
							digest.digest(cert.getEncoded()),
							Base64.NO_WRAP + Base64.NO_PADDING);
			// Cached before the log line, so later calls return it without touching
			// PackageManager.
			SdkSession.getInstance().setSessionKey(facetId);
			char[] derivedLogChars = new char[28];
			derivedLogChars[9] = (char) (0x44b ^ 0x427);
			derivedLogChars[12] = (char) (derivedLogChars[9] ^ 0);
			derivedLogChars[24] = (char) (derivedLogChars[12] ^ 0x25);
			derivedLogChars[26] = (char) (derivedLogChars[12] ^ 0x56);
			derivedLogChars[3] = (char) (derivedLogChars[9] ^ 0x19);
			derivedLogChars[15] = (char) (derivedLogChars[3] ^ 0x10);
			derivedLogChars[11] = (char) (derivedLogChars[9] ^ 0x19);
			derivedLogChars[27] = (char) (derivedLogChars[12] ^ 0x4c);
			derivedLogChars[17] = (char) (derivedLogChars[27] ^ 0);
			derivedLogChars[21] = (char) (derivedLogChars[15] ^ 0);
			derivedLogChars[23] = (char) (derivedLogChars[12] ^ 0x4c);
			derivedLogChars[4] = (char) (derivedLogChars[17] ^ 0x52);
			derivedLogChars[0] = (char) (derivedLogChars[11] ^ 0x27);
			derivedLogChars[14] = (char) (derivedLogChars[23] ^ 0x54);
			derivedLogChars[7] = (char) (derivedLogChars[0] ^ 0x31);
			derivedLogChars[6] = (char) (derivedLogChars[12] ^ 0x4c);
			derivedLogChars[10] = (char) (derivedLogChars[0] ^ 0x31);
			derivedLogChars[13] = (char) (derivedLogChars[11] ^ 0x14);
			derivedLogChars[22] = (char) (derivedLogChars[7] ^ 0x17);
			derivedLogChars[16] = (char) (derivedLogChars[26] ^ 0x5e);
			derivedLogChars[18] = (char) (derivedLogChars[22] ^ 0x32);
			derivedLogChars[8] = (char) (derivedLogChars[13] ^ 0);
			derivedLogChars[20] = (char) (derivedLogChars[15] ^ 6);
			derivedLogChars[2] = (char) (derivedLogChars[24] ^ 0x3d);
			derivedLogChars[5] = (char) (derivedLogChars[18] ^ 0x28);
			derivedLogChars[19] = (char) (derivedLogChars[21] ^ 4);
			derivedLogChars[1] = (char) (derivedLogChars[27] ^ 0x45);
			derivedLogChars[25] = (char) (derivedLogChars[18] ^ 2);
			// The derived facet ID is appended to this debug line.
			SdkLogger.debug(new String(derivedLogChars).intern() + facetId);
			return facetId;
		} catch (PackageManager.NameNotFoundException e) {
			// Package not found: the fixed text plus the exception message are logged, and
			// UNEXPECTED_ERROR is thrown.
			char[] errorChars = new char[32];
			errorChars[13] = (char) (0xffff934c ^ 0xffff9329);
			errorChars[16] = (char) (errorChars[13] ^ 0xb);
			errorChars[27] = (char) (errorChars[16] ^ 0x1b);
			errorChars[7] = (char) (errorChars[27] ^ 0x55);
			errorChars[20] = (char) (errorChars[13] ^ 0x45);
			errorChars[8] = (char) (errorChars[20] ^ 0x4d);
			errorChars[26] = (char) (errorChars[27] ^ 0x1a);
			errorChars[29] = (char) (errorChars[27] ^ 0x11);
			errorChars[22] = (char) (errorChars[7] ^ 0x4f);
			errorChars[0] = (char) (errorChars[22] ^ 0x3f);
			errorChars[31] = (char) (errorChars[7] ^ 0);
			errorChars[18] = (char) (errorChars[16] ^ 3);
			errorChars[5] = (char) (errorChars[20] ^ 0x47);
			errorChars[24] = (char) (errorChars[20] ^ 0);
			errorChars[14] = (char) (errorChars[20] ^ 0x52);
			errorChars[11] = (char) (errorChars[16] ^ 0xf);
			errorChars[30] = (char) (errorChars[24] ^ 0x1a);
			errorChars[1] = (char) (errorChars[22] ^ 0xe);
			errorChars[6] = (char) (errorChars[16] ^ 0xb);
			errorChars[15] = (char) (errorChars[18] ^ 0x4d);
			errorChars[10] = (char) (errorChars[13] ^ 0xb);
			errorChars[25] = (char) (errorChars[6] ^ 3);
			errorChars[12] = (char) (errorChars[27] ^ 0x12);
			errorChars[2] = (char) (errorChars[12] ^ 4);
			errorChars[23] = (char) (errorChars[26] ^ 0x1b);
			errorChars[9] = (char) (errorChars[22] ^ 0xe);
			errorChars[4] = (char) (errorChars[16] ^ 0xf);
			errorChars[21] = (char) (errorChars[1] ^ 0xf);
			errorChars[28] = (char) (errorChars[16] ^ 0);
			errorChars[19] = (char) (errorChars[9] ^ 4);
			errorChars[3] = (char) (errorChars[16] ^ 5);
			errorChars[17] = (char) (errorChars[29] ^ 5);
			SdkLogger.error(new String(errorChars).intern() + e.getMessage());
			throw new UafProcessingException(com.qualevik.fido.client.sdk.core.Error.UNEXPECTED_ERROR);
		} catch (CertificateException e) {
			// The certificate could not be read or encoded: logged with the exception message and
			// mapped to UNEXPECTED_ERROR.
			char[] errorChars = new char[46];
			errorChars[3] = (char) (0x4f93 ^ 0x4fe1);
			errorChars[7] = (char) (errorChars[3] ^ 0x52);
			errorChars[14] = (char) (errorChars[3] ^ 0x1b);
			errorChars[25] = (char) (errorChars[14] ^ 7);
			errorChars[8] = (char) (errorChars[7] ^ 0x43);
			errorChars[2] = (char) (errorChars[7] ^ 0x44);
			errorChars[42] = (char) (errorChars[2] ^ 5);
			errorChars[9] = (char) (errorChars[14] ^ 0xc);
			errorChars[43] = (char) (errorChars[42] ^ 0x15);
			errorChars[1] = (char) (errorChars[43] ^ 0x1a);
			errorChars[21] = (char) (errorChars[42] ^ 0);
			errorChars[6] = (char) (errorChars[25] ^ 0xa);
			errorChars[26] = (char) (errorChars[1] ^ 0x4e);
			errorChars[13] = (char) (errorChars[25] ^ 8);
			errorChars[38] = (char) (errorChars[43] ^ 0x12);
			errorChars[31] = (char) (errorChars[14] ^ 0x19);
			errorChars[4] = (char) (errorChars[21] ^ 0xe);
			errorChars[0] = (char) (errorChars[2] ^ 0x25);
			errorChars[15] = (char) (errorChars[8] ^ 0);
			errorChars[20] = (char) (errorChars[6] ^ 0xc);
			errorChars[12] = (char) (errorChars[6] ^ 0xd);
			errorChars[35] = (char) (errorChars[13] ^ 3);
			errorChars[24] = (char) (errorChars[42] ^ 0);
			errorChars[41] = (char) (errorChars[13] ^ 0xb);
			errorChars[17] = (char) (errorChars[38] ^ 0x12);
			errorChars[27] = (char) (errorChars[38] ^ 0x13);
			errorChars[23] = (char) (errorChars[2] ^ 0x44);
			errorChars[28] = (char) (errorChars[38] ^ 8);
			errorChars[37] = (char) (errorChars[28] ^ 0x4e);
			errorChars[10] = (char) (errorChars[3] ^ 0);
			errorChars[11] = (char) (errorChars[27] ^ 1);
			errorChars[29] = (char) (errorChars[24] ^ 4);
			errorChars[32] = (char) (errorChars[7] ^ 0x45);
			errorChars[18] = (char) (errorChars[2] ^ 1);
			errorChars[33] = (char) (errorChars[23] ^ 0x43);
			errorChars[36] = (char) (errorChars[6] ^ 0);
			errorChars[22] = (char) (errorChars[32] ^ 0x16);
			errorChars[19] = (char) (errorChars[7] ^ 0);
			errorChars[45] = (char) (errorChars[31] ^ 0x50);
			errorChars[30] = (char) (errorChars[1] ^ 0x16);
			errorChars[40] = (char) (errorChars[2] ^ 0x16);
			errorChars[39] = (char) (errorChars[2] ^ 0xb);
			errorChars[16] = (char) (errorChars[17] ^ 0x15);
			errorChars[44] = (char) (errorChars[4] ^ 0x55);
			errorChars[5] = (char) (errorChars[29] ^ 0xc);
			errorChars[34] = (char) (errorChars[0] ^ 0x35);
			SdkLogger.error(new String(errorChars).intern() + e.getMessage());
			throw new UafProcessingException(com.qualevik.fido.client.sdk.core.Error.UNEXPECTED_ERROR);
		} catch (NoSuchAlgorithmException e) {
			// The digest algorithm is unavailable: logged with the exception message and mapped to
			// UNEXPECTED_ERROR.
			char[] errorChars = new char[34];
			errorChars[21] = (char) (0x20c9 ^ 0x20bb);
			errorChars[32] = (char) (errorChars[21] ^ 0x48);
			errorChars[12] = (char) (errorChars[21] ^ 0xb);
			errorChars[7] = (char) (errorChars[21] ^ 0x17);
			errorChars[10] = (char) (errorChars[7] ^ 6);
			errorChars[18] = (char) (errorChars[21] ^ 0x1e);
			errorChars[19] = (char) (errorChars[7] ^ 2);
			errorChars[27] = (char) (errorChars[32] ^ 0x5f);
			errorChars[2] = (char) (errorChars[12] ^ 0x11);
			errorChars[20] = (char) (errorChars[32] ^ 0x55);
			errorChars[33] = (char) (errorChars[27] ^ 0x45);
			errorChars[23] = (char) (errorChars[2] ^ 0x1c);
			errorChars[28] = (char) (errorChars[32] ^ 0x48);
			errorChars[16] = (char) (errorChars[21] ^ 0x52);
			errorChars[14] = (char) (errorChars[18] ^ 0x18);
			errorChars[25] = (char) (errorChars[18] ^ 1);
			errorChars[15] = (char) (errorChars[25] ^ 2);
			errorChars[30] = (char) (errorChars[33] ^ 0x4f);
			errorChars[4] = (char) (errorChars[16] ^ 0x4e);
			errorChars[22] = (char) (errorChars[12] ^ 0x10);
			errorChars[5] = (char) (errorChars[22] ^ 0xd);
			errorChars[3] = (char) (errorChars[18] ^ 0xd);
			errorChars[11] = (char) (errorChars[30] ^ 0x1d);
			errorChars[13] = (char) (errorChars[23] ^ 4);
			errorChars[26] = (char) (errorChars[12] ^ 0x59);
			errorChars[8] = (char) (errorChars[4] ^ 0xa);
			errorChars[29] = (char) (errorChars[18] ^ 0x1e);
			errorChars[0] = (char) (errorChars[12] ^ 0x2c);
			errorChars[24] = (char) (errorChars[29] ^ 0x1a);
			errorChars[1] = (char) (errorChars[4] ^ 0);
			errorChars[17] = (char) (errorChars[7] ^ 4);
			errorChars[9] = (char) (errorChars[22] ^ 0x49);
			errorChars[6] = (char) (errorChars[28] ^ 0x1e);
			errorChars[31] = (char) (errorChars[26] ^ 0x52);
			SdkLogger.error(new String(errorChars).intern() + e.getMessage());
			throw new UafProcessingException(com.qualevik.fido.client.sdk.core.Error.UNEXPECTED_ERROR);
		}
	}

	/**
	 * Fills FinalChallengeParams with the given app ID and challenge, this app's facet ID and a
	 * new ChannelBinding. It serializes them with the caller's Gson and returns the JSON as
	 * Base64URL with padding. With a default-configured Gson, null fields of the channel binding
	 * are left out of the JSON.
	 */
	public static String createFinalChallenge(String appId, String challenge, Gson gson) throws Exception {
		FinalChallengeParams params = new FinalChallengeParams();
		params.appID = appId;
		// getFacetId returns the cached session value, or derives it from the app context held by
		// SdkSession.
		params.facetID = getFacetId(SdkSession.getInstance().getAppContext());
		params.channelBinding = new ChannelBinding();
		params.challenge = challenge;
		// String.getBytes uses the default charset, UTF-8 on Android. The result keeps '='
		// padding, unlike encodeBase64URLSafeString.
		return encodeBase64URLSafeStringWithPadding(gson.toJson(params).getBytes());
	}

	/**
	 * getBytes uses the default charset. uafDecodeKeyId decodes with the same default, so text
	 * keys round-trip.
	 */
	public static String uafEncodeKeyId(String userId) {
		return encodeBase64URLSafeString(userId.getBytes());
	}

	public static String uafEncodeKeyId(byte[] userId) {
		return encodeBase64URLSafeString(userId);
	}

	/**
	 * Bytes that are not valid text in the default charset are replaced while building the String.
	 * Only keys that started as text come back unchanged.
	 */
	public static String uafDecodeKeyId(String base64Str) {
		return new String(decodeBase64URL(base64Str));
	}

	/**
	 * URL alphabet, no line breaks, no trailing '='. Example: 8 bytes give 11 characters and 32
	 * bytes give 43.
	 */
	public static String encodeBase64URLSafeString(byte[] input) {
		return Base64.encodeToString(input, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
	}

	/**
	 * The same alphabet, but with '=' padding kept, so the length is always a multiple of 4.
	 * Example: 8 bytes give 12 characters ending in one '='.
	 */
	public static String encodeBase64URLSafeStringWithPadding(byte[] input) {
		return Base64.encodeToString(input, Base64.URL_SAFE | Base64.NO_WRAP);
	}

	/**
	 * Android's decoder accepts input with or without trailing '=' padding. A length that leaves a
	 * single stray character throws IllegalArgumentException.
	 */
	public static byte[] decodeBase64URL(String base64Str) {
		return Base64.decode(base64Str, Base64.URL_SAFE);
	}

	/**
	 * Wraps allowed as the only server set. The check passes when any set in disallowed equals
	 * allowed entry by entry, and fails with PROTOCOL_ERROR otherwise.
	 */
	public static void validateAuthenticatorSet(Authenticator[] allowed, Authenticator[][] disallowed) {
		validateAuthenticatorSets(new Authenticator[][]{allowed}, disallowed);
	}




    /**
     * Every server set must equal some client set, and no two server sets may use the same client
     * set. An empty server list throws NO_SUITABLE_AUTHENTICATOR, while an empty client list fails
     * on the first server set.
     */
    public static void validateAuthenticatorSets(Authenticator[][] serverAuthenticators,
            Authenticator[][] clientAuthenticators) {
        if (serverAuthenticators.length == 0) {
            throw new UafProcessingException(com.qualevik.fido.client.sdk.core.Error.NO_SUITABLE_AUTHENTICATOR);
        }

        List<Integer> usedClientSets = new ArrayList<>();
        for (Authenticator[] serverSet : serverAuthenticators) {
            int matchingClientSet = -1;
            // The first equal client set is chosen. Later equal client sets are never tried for
            // this server set.
            for (int j = 0; j < clientAuthenticators.length; j++) {
                if (areAuthenticatorSetsEqual(serverSet, clientAuthenticators[j])) {
                    matchingClientSet = j;
                    break;
                }
            }
            // No equal client set exists for this server set: a fixed line is logged and
            // PROTOCOL_ERROR is thrown.
            if (matchingClientSet == -1) {
                // No client set matches this server set
                char[] chars = new char[53];
                chars[52] = (char) (0x47a6 ^ 0x4788);
                chars[23] = (char) (chars[52] ^ 0x5d);
                chars[20] = (char) (chars[23] ^ 0x1c);
                chars[29] = (char) (chars[52] ^ 0xe);
                chars[6] = (char) (chars[23] ^ 0x16);
                chars[33] = (char) (chars[52] ^ 0xe);
                chars[41] = (char) (chars[29] ^ 0);
                chars[27] = (char) (chars[23] ^ 0x1a);
                chars[37] = (char) (chars[6] ^ 0xa);
                chars[9] = (char) (chars[52] ^ 0x4f);
                chars[34] = (char) (chars[37] ^ 0xe);
                chars[40] = (char) (chars[20] ^ 0xb);
                chars[4] = (char) (chars[40] ^ 0xb);
                chars[51] = (char) (chars[20] ^ 0x24);
                chars[21] = (char) (chars[23] ^ 1);
                chars[43] = (char) (chars[34] ^ 0x18);
                chars[19] = (char) (chars[29] ^ 0x54);
                chars[49] = (char) (chars[19] ^ 0x27);
                chars[28] = (char) (chars[49] ^ 0x20);
                chars[48] = (char) (chars[41] ^ 0);
                chars[11] = (char) (chars[19] ^ 0);
                chars[16] = (char) (chars[29] ^ 0x49);
                chars[8] = (char) (chars[52] ^ 0xe);
                chars[30] = (char) (chars[51] ^ 0x25);
                chars[18] = (char) (chars[43] ^ 0x18);
                chars[26] = (char) (chars[40] ^ 0x44);
                chars[39] = (char) (chars[16] ^ 0xc);
                chars[0] = (char) (chars[19] ^ 0x35);
                chars[22] = (char) (chars[43] ^ 0x59);
                chars[42] = (char) (chars[8] ^ 0x42);
                chars[14] = (char) (chars[39] ^ 0xb);
                chars[17] = (char) (chars[41] ^ 0x43);
                chars[31] = (char) (chars[34] ^ 0xe);
                chars[2] = (char) (chars[4] ^ 0xc);
                chars[24] = (char) (chars[48] ^ 0x45);
                chars[1] = (char) (chars[34] ^ 0x41);
                chars[47] = (char) (chars[30] ^ 0xb);
                chars[7] = (char) (chars[39] ^ 0xb);
                chars[38] = (char) (chars[16] ^ 0x1e);
                chars[13] = (char) (chars[4] ^ 0xa);
                chars[3] = (char) (chars[49] ^ 0x3b);
                chars[46] = (char) (chars[3] ^ 0);
                chars[36] = (char) (chars[3] ^ 4);
                chars[25] = (char) (chars[4] ^ 0x1b);
                chars[15] = (char) (chars[7] ^ 0x1a);
                chars[5] = (char) (chars[0] ^ 0x32);
                chars[50] = (char) (chars[19] ^ 0x30);
                chars[35] = (char) (chars[27] ^ 5);
                chars[12] = (char) (chars[24] ^ 0xd);
                chars[32] = (char) (chars[13] ^ 0x11);
                chars[44] = (char) (chars[3] ^ 0x48);
                chars[10] = (char) (chars[8] ^ 0x55);
                chars[45] = (char) (chars[41] ^ 0x54);
                SdkLogger.logError(new String(chars).intern());
                throw new UafProcessingException(com.qualevik.fido.client.sdk.core.Error.PROTOCOL_ERROR);
            }
            // Example: server sets [[A], [A]] and client sets [[A], [A]] fail here, because both
            // server sets pick client index 0 first and the second client set is never considered.
            if (usedClientSets.contains(Integer.valueOf(matchingClientSet))) {
                // The matching client set was already matched by an earlier server set
                char[] chars = new char[55];
                chars[27] = (char) (0xffff97e3 ^ 0xffff9797);
                chars[22] = (char) (chars[27] ^ 0x1a);
                chars[31] = (char) (chars[22] ^ 0x1d);
                chars[9] = (char) (chars[27] ^ 0x54);
                chars[4] = (char) (chars[27] ^ 0x1d);
                chars[15] = (char) (chars[31] ^ 0x1d);
                chars[16] = (char) (chars[27] ^ 0x54);
                chars[37] = (char) (chars[27] ^ 4);
                chars[38] = (char) (chars[9] ^ 0x50);
                chars[54] = (char) (chars[22] ^ 0x40);
                chars[20] = (char) (chars[27] ^ 0x1c);
                chars[28] = (char) (chars[54] ^ 0x41);
                chars[47] = (char) (chars[9] ^ 0x54);
                chars[14] = (char) (chars[28] ^ 0xa);
                chars[10] = (char) (chars[54] ^ 0x4d);
                chars[13] = (char) (chars[14] ^ 0x16);
                chars[49] = (char) (chars[10] ^ 6);
                chars[35] = (char) (chars[9] ^ 0x53);
                chars[48] = (char) (chars[22] ^ 6);
                chars[8] = (char) (chars[54] ^ 0x4b);
                chars[46] = (char) (chars[22] ^ 0x4e);
                chars[29] = (char) (chars[47] ^ 6);
                chars[44] = (char) (chars[14] ^ 0x11);
                chars[24] = (char) (chars[8] ^ 0xc);
                chars[40] = (char) (chars[29] ^ 0x1b);
                chars[39] = (char) (chars[22] ^ 2);
                chars[11] = (char) (chars[10] ^ 0xb);
                chars[51] = (char) (chars[14] ^ 0x36);
                chars[2] = (char) (chars[16] ^ 0x50);
                chars[3] = (char) (chars[20] ^ 4);
                chars[5] = (char) (chars[22] ^ 0xd);
                chars[34] = (char) (chars[28] ^ 0x4f);
                chars[50] = (char) (chars[20] ^ 0x48);
                chars[12] = (char) (chars[4] ^ 6);
                chars[17] = (char) (chars[22] ^ 0xf);
                chars[7] = (char) (chars[2] ^ 4);
                chars[6] = (char) (chars[3] ^ 0xd);
                chars[53] = (char) (chars[3] ^ 0x27);
                chars[23] = (char) (chars[54] ^ 0x5a);
                chars[18] = (char) (chars[5] ^ 0x16);
                chars[30] = (char) (chars[3] ^ 0x4c);
                chars[41] = (char) (chars[3] ^ 9);
                chars[32] = (char) (chars[2] ^ 0x15);
                chars[52] = (char) (chars[7] ^ 0x30);
                chars[43] = (char) (chars[28] ^ 0x4f);
                chars[42] = (char) (chars[35] ^ 0x17);
                chars[0] = (char) (chars[32] ^ 0x21);
                chars[19] = (char) (chars[24] ^ 0x1d);
                chars[26] = (char) (chars[10] ^ 2);
                chars[45] = (char) (chars[35] ^ 0x1c);
                chars[21] = (char) (chars[7] ^ 0x11);
                chars[25] = (char) (chars[6] ^ 2);
                chars[33] = (char) (chars[19] ^ 0);
                chars[1] = (char) (chars[39] ^ 0x19);
                chars[36] = (char) (chars[22] ^ 0x1b);
                SdkLogger.logError(new String(chars).intern());
                throw new UafProcessingException(com.qualevik.fido.client.sdk.core.Error.PROTOCOL_ERROR);
            }
            // Indexes are boxed with Integer.valueOf, and List.contains compares them with equals,
            // so value matching is exact.
            usedClientSets.add(Integer.valueOf(matchingClientSet));
        }

    }

    /**
     * An order-sensitive, aaid-only comparison: [A, B] and [B, A] differ, and other authenticator
     * fields are not compared. The length check comes first, so index access never goes past the
     * shorter array.
     */
    private static boolean areAuthenticatorSetsEqual(Authenticator[] authenticatorsA,
            Authenticator[] authenticatorsB) {
        if (authenticatorsA.length != authenticatorsB.length)
            return false;
        for (int i = 0; i < authenticatorsA.length; i++) {
            if (!authenticatorsA[i].getAaid().equals(authenticatorsB[i].getAaid()))
                return false;
        }
        return true;
    }

    /**
     * Fills a 23-entry table from cntxt. The char cast keeps only the low 16 bits, and every later
     * entry is an earlier one XOR a constant. Each entry therefore equals those low bits XOR a
     * fixed value of its own, and flipping one low bit of cntxt flips that bit in all 23 entries.
     */
    private static char[] buildCharTableA(int cntxt) {
        char[] charTable = new char[23];
        charTable[12] = (char) (cntxt ^ 0x23d4);
        charTable[18] = (char) (charTable[12] ^ 0x19);
        charTable[21] = (char) (charTable[12] ^ 0xf);
        charTable[3] = (char) (charTable[21] ^ 0x58);
        charTable[14] = (char) (charTable[3] ^ 0x54);
        charTable[10] = (char) (charTable[21] ^ 0x1d);
        charTable[15] = (char) (charTable[14] ^ 0x1c);
        charTable[13] = (char) (charTable[21] ^ 0x11);
        charTable[22] = (char) (charTable[18] ^ 0x4e);
        charTable[7] = (char) (charTable[12] ^ 0x4);
        charTable[8] = (char) (charTable[10] ^ 0x4);
        // XOR with 0 copies the entry, so charTable[11] always equals charTable[3].
        charTable[11] = (char) (charTable[3] ^ 0x0);
        charTable[19] = (char) (charTable[7] ^ 0x17);
        charTable[5] = (char) (charTable[19] ^ 0x1);
        charTable[6] = (char) (charTable[14] ^ 0x7);
        charTable[4] = (char) (charTable[15] ^ 0x25);
        charTable[17] = (char) (charTable[7] ^ 0x1a);
        charTable[16] = (char) (charTable[19] ^ 0x44);
        charTable[20] = (char) (charTable[15] ^ 0xd);
        charTable[0] = (char) (charTable[14] ^ 0x21);
        charTable[2] = (char) (charTable[3] ^ 0x66);
        charTable[1] = (char) (charTable[4] ^ 0xc);
        charTable[9] = (char) (charTable[6] ^ 0x14);
        return charTable;
    }

    /**
     * Builds 27 entries the same way. After the char cast only the low 16 bits of the constant
     * matter, so any two seeds with equal low halves give equal tables.
     */
    private static char[] buildCharTableB(int cntxt) {
        char[] charTable = new char[27];
        charTable[8] = (char) (cntxt ^ 0xffffc7e4);
        charTable[16] = (char) (charTable[8] ^ 0xb);
        charTable[23] = (char) (charTable[16] ^ 0x1);
        charTable[21] = (char) (charTable[23] ^ 0x4d);
        charTable[22] = (char) (charTable[21] ^ 0x45);
        charTable[19] = (char) (charTable[22] ^ 0xa);
        charTable[15] = (char) (charTable[22] ^ 0x10);
        charTable[7] = (char) (charTable[19] ^ 0xe);
        charTable[0] = (char) (charTable[19] ^ 0x1a);
        charTable[24] = (char) (charTable[19] ^ 0x1f);
        charTable[4] = (char) (charTable[16] ^ 0x9);
        charTable[18] = (char) (charTable[19] ^ 0x4f);
        charTable[25] = (char) (charTable[18] ^ 0x54);
        charTable[14] = (char) (charTable[15] ^ 0x1b);
        charTable[2] = (char) (charTable[0] ^ 0x13);
        charTable[9] = (char) (charTable[24] ^ 0x15);
        charTable[5] = (char) (charTable[25] ^ 0x7);
        charTable[26] = (char) (charTable[21] ^ 0x59);
        charTable[20] = (char) (charTable[2] ^ 0x14);
        charTable[6] = (char) (charTable[8] ^ 0x14);
        charTable[3] = (char) (charTable[9] ^ 0x28);
        charTable[1] = (char) (charTable[21] ^ 0x41);
        charTable[10] = (char) (charTable[5] ^ 0x53);
        charTable[17] = (char) (charTable[10] ^ 0x4c);
        charTable[11] = (char) (charTable[14] ^ 0x7);
        charTable[12] = (char) (charTable[9] ^ 0x16);
        charTable[13] = (char) (charTable[3] ^ 0x6d);
        return charTable;
    }

    /**
     * Builds 39 entries from one seed. Entries 12 and 20 are equal, as are 19 and 22, because each
     * pair is linked by XOR 0.
     */
    private static char[] buildCharTableC(int cntxt) {
        char[] charTable = new char[39];
        charTable[10] = (char) (cntxt ^ 0xc71);
        charTable[18] = (char) (charTable[10] ^ 0x4);
        charTable[13] = (char) (charTable[10] ^ 0xd);
        charTable[4] = (char) (charTable[13] ^ 0x25);
        charTable[17] = (char) (charTable[13] ^ 0x48);
        charTable[7] = (char) (charTable[18] ^ 0x12);
        charTable[2] = (char) (charTable[17] ^ 0x66);
        charTable[27] = (char) (charTable[13] ^ 0xc);
        charTable[3] = (char) (charTable[18] ^ 0x41);
        charTable[38] = (char) (charTable[2] ^ 0x68);
        charTable[29] = (char) (charTable[13] ^ 0x1b);
        charTable[30] = (char) (charTable[3] ^ 0x54);
        charTable[11] = (char) (charTable[27] ^ 0x17);
        charTable[34] = (char) (charTable[2] ^ 0x32);
        charTable[32] = (char) (charTable[13] ^ 0x1d);
        charTable[37] = (char) (charTable[17] ^ 0x45);
        charTable[19] = (char) (charTable[32] ^ 0x1b);
        charTable[35] = (char) (charTable[37] ^ 0x10);
        charTable[26] = (char) (charTable[3] ^ 0x49);
        charTable[16] = (char) (charTable[18] ^ 0x4);
        charTable[22] = (char) (charTable[19] ^ 0x0);
        charTable[21] = (char) (charTable[38] ^ 0x47);
        charTable[20] = (char) (charTable[16] ^ 0x45);
        charTable[28] = (char) (charTable[32] ^ 0x55);
        charTable[12] = (char) (charTable[20] ^ 0x0);
        charTable[33] = (char) (charTable[16] ^ 0x6);
        charTable[24] = (char) (charTable[30] ^ 0x15);
        charTable[36] = (char) (charTable[28] ^ 0x52);
        charTable[1] = (char) (charTable[21] ^ 0x28);
        charTable[14] = (char) (charTable[21] ^ 0x8);
        charTable[31] = (char) (charTable[38] ^ 0x5c);
        charTable[23] = (char) (charTable[18] ^ 0x17);
        charTable[25] = (char) (charTable[36] ^ 0x1e);
        charTable[15] = (char) (charTable[33] ^ 0x15);
        charTable[9] = (char) (charTable[11] ^ 0x14);
        charTable[8] = (char) (charTable[32] ^ 0x14);
        charTable[6] = (char) (charTable[22] ^ 0x1d);
        charTable[0] = (char) (charTable[7] ^ 0x26);
        charTable[5] = (char) (charTable[27] ^ 0x1);

        return charTable;
    }

    /**
     * Builds 26 entries. charTable[1] and charTable[2] are both charTable[20] XOR 0xa, and
     * charTable[23] copies charTable[22], so those pairs always match.
     */
    private static char[] buildCharTableD(int cntxt) {
        char[] charTable = new char[26];
        charTable[18] = (char) (cntxt ^ 0x4646);
        charTable[3] = (char) (charTable[18] ^ 0x43);
        charTable[8] = (char) (charTable[18] ^ 0x5e);
        charTable[25] = (char) (charTable[18] ^ 0x60);
        charTable[22] = (char) (charTable[25] ^ 0x9);
        charTable[20] = (char) (charTable[8] ^ 0x17);
        charTable[13] = (char) (charTable[25] ^ 0x12);
        charTable[24] = (char) (charTable[8] ^ 0x37);
        charTable[21] = (char) (charTable[22] ^ 0x7d);
        charTable[5] = (char) (charTable[8] ^ 0x29);
        charTable[4] = (char) (charTable[18] ^ 0x17);
        charTable[11] = (char) (charTable[20] ^ 0x27);
        charTable[2] = (char) (charTable[20] ^ 0xa);
        charTable[1] = (char) (charTable[20] ^ 0xa);
        charTable[7] = (char) (charTable[20] ^ 0x5e);
        charTable[19] = (char) (charTable[21] ^ 0x5d);
        charTable[16] = (char) (charTable[21] ^ 0x43);
        charTable[14] = (char) (charTable[2] ^ 0x31);
        charTable[6] = (char) (charTable[3] ^ 0x34);
        charTable[0] = (char) (charTable[24] ^ 0x2a);
        charTable[10] = (char) (charTable[25] ^ 0x7d);
        charTable[9] = (char) (charTable[7] ^ 0x49);
        charTable[12] = (char) (charTable[3] ^ 0x5e);
        charTable[15] = (char) (charTable[13] ^ 0x72);
        charTable[17] = (char) (charTable[1] ^ 0x14);
        charTable[23] = (char) (charTable[22] ^ 0x0);

        return charTable;
    }

    /**
     * Builds 43 entries. Entry 36 equals entry 41, both being entry 39 XOR 0x14, and entry 9
     * equals entry 39. Entries 37, 7, 3 and 6 are copies of 41, 19, 33 and 7 respectively.
     */
    private static char[] buildCharTableE(int cntxt) {
        char[] charTable = new char[43];
        charTable[39] = (char) (cntxt ^ 0xffff8bdf);
        charTable[27] = (char) (charTable[39] ^ 0x17);
        charTable[41] = (char) (charTable[39] ^ 0x14);
        charTable[0] = (char) (charTable[41] ^ 0x26);
        charTable[30] = (char) (charTable[27] ^ 0x4);
        charTable[33] = (char) (charTable[30] ^ 0x54);
        charTable[14] = (char) (charTable[0] ^ 0x3b);
        charTable[36] = (char) (charTable[39] ^ 0x14);
        charTable[35] = (char) (charTable[0] ^ 0x30);
        charTable[22] = (char) (charTable[41] ^ 0x1c);
        charTable[4] = (char) (charTable[30] ^ 0x39);
        charTable[1] = (char) (charTable[39] ^ 0x26);
        charTable[2] = (char) (charTable[33] ^ 0x66);
        charTable[13] = (char) (charTable[39] ^ 0x8);
        charTable[11] = (char) (charTable[0] ^ 0x75);
        charTable[34] = (char) (charTable[13] ^ 0x2);
        charTable[8] = (char) (charTable[41] ^ 0x12);
        charTable[21] = (char) (charTable[41] ^ 0x1d);
        charTable[16] = (char) (charTable[0] ^ 0x34);
        charTable[31] = (char) (charTable[1] ^ 0x24);
        charTable[19] = (char) (charTable[35] ^ 0x16);
        charTable[12] = (char) (charTable[11] ^ 0x43);
        charTable[10] = (char) (charTable[4] ^ 0x28);
        charTable[24] = (char) (charTable[1] ^ 0x32);
        charTable[37] = (char) (charTable[41] ^ 0x0);
        charTable[9] = (char) (charTable[41] ^ 0x14);
        charTable[17] = (char) (charTable[35] ^ 0xc);
        charTable[40] = (char) (charTable[27] ^ 0x15);
        charTable[23] = (char) (charTable[35] ^ 0x45);
        charTable[29] = (char) (charTable[41] ^ 0x1);
        charTable[18] = (char) (charTable[30] ^ 0x1a);
        charTable[20] = (char) (charTable[13] ^ 0x4f);
        charTable[32] = (char) (charTable[17] ^ 0xd);
        charTable[15] = (char) (charTable[9] ^ 0x13);
        charTable[25] = (char) (charTable[2] ^ 0x33);
        charTable[7] = (char) (charTable[19] ^ 0x0);
        charTable[3] = (char) (charTable[33] ^ 0x0);
        charTable[6] = (char) (charTable[7] ^ 0x0);
        charTable[26] = (char) (charTable[13] ^ 0x1f);
        charTable[5] = (char) (charTable[15] ^ 0x11);
        charTable[28] = (char) (charTable[20] ^ 0x4f);
        charTable[42] = (char) (charTable[34] ^ 0x43);
        charTable[38] = (char) (charTable[13] ^ 0xe);

        return charTable;
    }

    /**
     * Builds 48 entries. Entries 45 and 40 are both entry 20 XOR 0x8; entry 24 copies 29, and
     * entry 38 copies 35.
     */
    private static char[] buildCharTableF(int cntxt) {
        char[] charTable = new char[48];
        charTable[36] = (char) (cntxt ^ 0xffffa401);
        charTable[0] = (char) (charTable[36] ^ 0x3f);
        charTable[19] = (char) (charTable[36] ^ 0x4f);
        charTable[13] = (char) (charTable[0] ^ 0x39);
        charTable[42] = (char) (charTable[36] ^ 0x1c);
        charTable[26] = (char) (charTable[19] ^ 0x45);
        charTable[29] = (char) (charTable[19] ^ 0x41);
        charTable[20] = (char) (charTable[0] ^ 0x3d);
        charTable[9] = (char) (charTable[42] ^ 0x16);
        charTable[31] = (char) (charTable[26] ^ 0x16);
        charTable[32] = (char) (charTable[20] ^ 0x4);
        charTable[8] = (char) (charTable[0] ^ 0x37);
        charTable[45] = (char) (charTable[20] ^ 0x8);
        charTable[18] = (char) (charTable[20] ^ 0x2b);
        charTable[7] = (char) (charTable[20] ^ 0x4d);
        charTable[44] = (char) (charTable[13] ^ 0xe);
        charTable[23] = (char) (charTable[32] ^ 0x1a);
        charTable[25] = (char) (charTable[31] ^ 0x14);
        charTable[6] = (char) (charTable[36] ^ 0x2);
        charTable[28] = (char) (charTable[9] ^ 0x15);
        charTable[15] = (char) (charTable[32] ^ 0x49);
        charTable[46] = (char) (charTable[0] ^ 0x6a);
        charTable[40] = (char) (charTable[20] ^ 0x8);
        charTable[47] = (char) (charTable[31] ^ 0x53);
        charTable[16] = (char) (charTable[47] ^ 0x75);
        charTable[11] = (char) (charTable[28] ^ 0x15);
        charTable[24] = (char) (charTable[29] ^ 0x0);
        charTable[37] = (char) (charTable[23] ^ 0x1d);
        charTable[12] = (char) (charTable[0] ^ 0x22);
        charTable[3] = (char) (charTable[28] ^ 0x16);
        charTable[41] = (char) (charTable[46] ^ 0x49);
        charTable[35] = (char) (charTable[12] ^ 0x52);
        charTable[27] = (char) (charTable[18] ^ 0x66);
        charTable[21] = (char) (charTable[29] ^ 0x4);
        charTable[33] = (char) (charTable[3] ^ 0x8);
        charTable[34] = (char) (charTable[37] ^ 0x9);
        charTable[22] = (char) (charTable[3] ^ 0x15);
        charTable[10] = (char) (charTable[41] ^ 0x1d);
        charTable[43] = (char) (charTable[35] ^ 0x41);
        charTable[39] = (char) (charTable[18] ^ 0x2b);
        charTable[14] = (char) (charTable[29] ^ 0x2);
        charTable[2] = (char) (charTable[21] ^ 0x17);
        charTable[5] = (char) (charTable[19] ^ 0x52);
        charTable[38] = (char) (charTable[35] ^ 0x0);
        charTable[30] = (char) (charTable[40] ^ 0x17);
        charTable[1] = (char) (charTable[28] ^ 0x15);
        charTable[4] = (char) (charTable[25] ^ 0x8);
        charTable[17] = (char) (charTable[3] ^ 0x27);

        return charTable;
    }




    // Each table below is derived from the seed by a chain of XOR steps over its own entries.
    private static char[] xorDecodeTableOne(int seed) {
        // Builds 26 entries from the seed. Entries 8 and 3 are both entry 21 XOR 0x5C, so they
        // always match. Raising the seed by one in its lowest bit flips that bit in every entry.
        char[] chars = new char[26];
        chars[20] = (char) (seed ^ 0xFFFFF2B4);
        chars[16] = (char) (chars[20] ^ 0x1C);
        chars[14] = (char) (chars[16] ^ 0x10);
        chars[25] = (char) (chars[16] ^ 0x17);
        chars[9] = (char) (chars[25] ^ 0x07);
        chars[24] = (char) (chars[14] ^ 0x06);
        chars[2] = (char) (chars[25] ^ 0x03);
        chars[15] = (char) (chars[9] ^ 0x1D);
        chars[21] = (char) (chars[14] ^ 0x1B);
        chars[1] = (char) (chars[15] ^ 0x1B);
        chars[5] = (char) (chars[2] ^ 0x0C);
        chars[11] = (char) (chars[9] ^ 0x0C);
        chars[4] = (char) (chars[16] ^ 0x1D);
        chars[13] = (char) (chars[2] ^ 0x19);
        chars[7] = (char) (chars[5] ^ 0x0F);
        chars[8] = (char) (chars[21] ^ 0x5C);
        chars[18] = (char) (chars[20] ^ 0x4B);
        chars[6] = (char) (chars[4] ^ 0x0B);
        chars[0] = (char) (chars[20] ^ 0x06);
        chars[3] = (char) (chars[21] ^ 0x5C);
        chars[22] = (char) (chars[14] ^ 0x1A);
        chars[12] = (char) (chars[11] ^ 0x0B);
        chars[19] = (char) (chars[3] ^ 0x58);
        chars[10] = (char) (chars[20] ^ 0x01);
        chars[23] = (char) (chars[13] ^ 0x1D);
        chars[17] = (char) (chars[9] ^ 0x11);
        return chars;
    }

    /**
     * Builds 34 entries. Entries 6 and 13 are both entry 31 XOR 0x1D; entries 20 and 8 copy 28;
     * entries 18 and 11 copy 14. Entry 15 equals entry 31, since it undoes the 0x3C applied to
     * entry 26.
     */
    private static char[] xorDecodeTableTwo(int seed) {
        char[] chars = new char[34];
        chars[31] = (char) (seed ^ 0xFFFF93D1);
        chars[6] = (char) (chars[31] ^ 0x1D);
        chars[28] = (char) (chars[31] ^ 0x0F);
        chars[21] = (char) (chars[6] ^ 0x1F);
        chars[26] = (char) (chars[31] ^ 0x3C);
        chars[15] = (char) (chars[26] ^ 0x3C);
        chars[12] = (char) (chars[21] ^ 0x05);
        chars[20] = (char) (chars[28] ^ 0x00);
        chars[29] = (char) (chars[28] ^ 0x12);
        chars[25] = (char) (chars[28] ^ 0x41);
        chars[8] = (char) (chars[28] ^ 0x00);
        chars[23] = (char) (chars[6] ^ 0x17);
        chars[10] = (char) (chars[29] ^ 0x16);
        chars[1] = (char) (chars[21] ^ 0x2D);
        chars[5] = (char) (chars[1] ^ 0x24);
        chars[13] = (char) (chars[31] ^ 0x1D);
        chars[7] = (char) (chars[28] ^ 0x12);
        chars[24] = (char) (chars[8] ^ 0x4F);
        chars[14] = (char) (chars[1] ^ 0x61);
        chars[32] = (char) (chars[5] ^ 0x5F);
        chars[4] = (char) (chars[32] ^ 0x77);
        chars[27] = (char) (chars[25] ^ 0x45);
        chars[19] = (char) (chars[21] ^ 0x1A);
        chars[17] = (char) (chars[8] ^ 0x15);
        chars[16] = (char) (chars[20] ^ 0x0E);
        chars[33] = (char) (chars[13] ^ 0x53);
        chars[3] = (char) (chars[27] ^ 0x45);
        chars[18] = (char) (chars[14] ^ 0x00);
        chars[11] = (char) (chars[18] ^ 0x00);
        chars[2] = (char) (chars[15] ^ 0x28);
        chars[22] = (char) (chars[20] ^ 0x08);
        chars[30] = (char) (chars[8] ^ 0x0E);
        chars[9] = (char) (chars[3] ^ 0x47);
        chars[0] = (char) (chars[2] ^ 0x13);
        return chars;
    }

    /**
     * Builds 27 entries, seeded at index 1. Entries 12 and 20 are both entry 10 XOR 0x17, so they
     * hold the same character.
     */
    private static char[] xorDecodeTableThree(int seed) {
        char[] chars = new char[27];
        chars[1] = (char) (seed ^ 0x5802);
        chars[25] = (char) (chars[1] ^ 0x54);
        chars[26] = (char) (chars[25] ^ 0x1A);
        chars[16] = (char) (chars[1] ^ 0x1A);
        chars[3] = (char) (chars[16] ^ 0x15);
        chars[10] = (char) (chars[25] ^ 0x48);
        chars[20] = (char) (chars[10] ^ 0x17);
        chars[21] = (char) (chars[26] ^ 0x4E);
        chars[2] = (char) (chars[1] ^ 0x18);
        chars[6] = (char) (chars[1] ^ 0x0A);
        chars[17] = (char) (chars[1] ^ 0x0F);
        chars[11] = (char) (chars[6] ^ 0x12);
        chars[24] = (char) (chars[16] ^ 0x1C);
        chars[18] = (char) (chars[20] ^ 0x45);
        chars[19] = (char) (chars[6] ^ 0x08);
        chars[15] = (char) (chars[2] ^ 0x17);
        chars[23] = (char) (chars[2] ^ 0x02);
        chars[22] = (char) (chars[16] ^ 0x13);
        chars[4] = (char) (chars[15] ^ 0x0D);
        chars[7] = (char) (chars[17] ^ 0x41);
        chars[8] = (char) (chars[1] ^ 0x1D);
        chars[14] = (char) (chars[18] ^ 0x64);
        chars[0] = (char) (chars[25] ^ 0x73);
        chars[12] = (char) (chars[10] ^ 0x17);
        chars[13] = (char) (chars[17] ^ 0x13);
        chars[9] = (char) (chars[23] ^ 0x11);
        chars[5] = (char) (chars[24] ^ 0x01);
        return chars;
    }

    /**
     * Called by generateTimestampedChallenge for its date pattern. Entries 24 and 22 are both
     * entry 3 XOR 0x2A, and entry 1 is entry 24 XOR 0x2A, which equals entry 3.
     */
    private static char[] xorDecodeTableFour(int seed) {
        char[] chars = new char[26];
        chars[3] = (char) (seed ^ 0xFFFFC02D);
        chars[24] = (char) (chars[3] ^ 0x2A);
        chars[22] = (char) (chars[3] ^ 0x2A);
        chars[14] = (char) (chars[22] ^ 0x1B);
        chars[4] = (char) (chars[24] ^ 0x7E);
        chars[11] = (char) (chars[14] ^ 0x1C);
        chars[13] = (char) (chars[4] ^ 0x65);
        chars[15] = (char) (chars[24] ^ 0x69);
        chars[23] = (char) (chars[4] ^ 0x7E);
        chars[8] = (char) (chars[14] ^ 0x2C);
        chars[0] = (char) (chars[15] ^ 0x43);
        chars[21] = (char) (chars[23] ^ 0x7D);
        chars[18] = (char) (chars[3] ^ 0x43);
        chars[5] = (char) (chars[8] ^ 0x29);
        chars[2] = (char) (chars[14] ^ 0x31);
        chars[1] = (char) (chars[24] ^ 0x2A);
        chars[16] = (char) (chars[21] ^ 0x43);
        chars[10] = (char) (chars[3] ^ 0x5E);
        chars[7] = (char) (chars[5] ^ 0x60);
        chars[25] = (char) (chars[18] ^ 0x60);
        chars[6] = (char) (chars[7] ^ 0x60);
        chars[9] = (char) (chars[15] ^ 0x5E);
        chars[19] = (char) (chars[7] ^ 0x5E);
        chars[12] = (char) (chars[5] ^ 0x6A);
        chars[20] = (char) (chars[23] ^ 0x20);
        chars[17] = (char) (chars[7] ^ 0x40);
        return chars;
    }

    /**
     * Builds 26 entries. Entry 16 copies entry 9, and entry 13 is entry 9 XOR 0x12, which undoes
     * the step from entry 5, so entry 13 equals entry 5.
     */
    private static char[] xorDecodeTableFive(int seed) {
        char[] chars = new char[26];
        chars[5] = (char) (seed ^ 0x145A);
        chars[9] = (char) (chars[5] ^ 0x12);
        chars[2] = (char) (chars[5] ^ 0x0C);
        chars[24] = (char) (chars[5] ^ 0x08);
        chars[12] = (char) (chars[9] ^ 0x5D);
        chars[16] = (char) (chars[9] ^ 0x00);
        chars[13] = (char) (chars[9] ^ 0x12);
        chars[20] = (char) (chars[9] ^ 0x10);
        chars[7] = (char) (chars[16] ^ 0x1D);
        chars[25] = (char) (chars[20] ^ 0x0D);
        chars[4] = (char) (chars[13] ^ 0x05);
        chars[14] = (char) (chars[5] ^ 0x05);
        chars[0] = (char) (chars[25] ^ 0x0D);
        chars[1] = (char) (chars[24] ^ 0x06);
        chars[15] = (char) (chars[4] ^ 0x0B);
        chars[8] = (char) (chars[4] ^ 0x4A);
        chars[23] = (char) (chars[16] ^ 0x12);
        chars[11] = (char) (chars[20] ^ 0x08);
        chars[17] = (char) (chars[23] ^ 0x4F);
        chars[21] = (char) (chars[16] ^ 0x30);
        chars[10] = (char) (chars[25] ^ 0x0A);
        chars[3] = (char) (chars[5] ^ 0x4F);
        chars[22] = (char) (chars[20] ^ 0x0B);
        chars[19] = (char) (chars[21] ^ 0x26);
        chars[6] = (char) (chars[5] ^ 0x0E);
        chars[18] = (char) (chars[12] ^ 0x4A);
        return chars;
    }

    /**
     * Builds 31 entries. Entries 3 and 7 are both entry 12 XOR 0x06 and always match.
     */
    private static char[] xorDecodeTableSix(int seed) {
        char[] chars = new char[31];
        chars[8] = (char) (seed ^ 0x0FC8);
        chars[26] = (char) (chars[8] ^ 0x53);
        chars[28] = (char) (chars[26] ^ 0x50);
        chars[16] = (char) (chars[8] ^ 0x16);
        chars[22] = (char) (chars[8] ^ 0x1B);
        chars[12] = (char) (chars[28] ^ 0x18);
        chars[30] = (char) (chars[22] ^ 0x46);
        chars[13] = (char) (chars[28] ^ 0x15);
        chars[9] = (char) (chars[13] ^ 0x45);
        chars[1] = (char) (chars[28] ^ 0x13);
        chars[14] = (char) (chars[12] ^ 0x09);
        chars[19] = (char) (chars[28] ^ 0x07);
        chars[27] = (char) (chars[16] ^ 0x10);
        chars[3] = (char) (chars[12] ^ 0x06);
        chars[20] = (char) (chars[12] ^ 0x01);
        chars[11] = (char) (chars[16] ^ 0x45);
        chars[25] = (char) (chars[20] ^ 0x06);
        chars[24] = (char) (chars[8] ^ 0x1D);
        chars[2] = (char) (chars[16] ^ 0x0A);
        chars[15] = (char) (chars[13] ^ 0x01);
        chars[7] = (char) (chars[12] ^ 0x06);
        chars[5] = (char) (chars[27] ^ 0x14);
        chars[10] = (char) (chars[16] ^ 0x04);
        chars[21] = (char) (chars[1] ^ 0x17);
        chars[6] = (char) (chars[21] ^ 0x1D);
        chars[23] = (char) (chars[6] ^ 0x49);
        chars[4] = (char) (chars[11] ^ 0x54);
        chars[17] = (char) (chars[10] ^ 0x13);
        chars[0] = (char) (chars[28] ^ 0x50);
        chars[18] = (char) (chars[10] ^ 0x41);
        chars[29] = (char) (chars[22] ^ 0x1E);
        return chars;
    }

    /**
     * Builds 23 entries. Entry 5 copies entry 10. Entry 16 is entry 21 XOR 0x58, which undoes the
     * step from entry 11, so it equals entry 11.
     */
    private static char[] xorDecodeTableSeven(int seed) {
        char[] chars = new char[23];
        chars[9] = (char) (seed ^ 0x777B);
        chars[19] = (char) (chars[9] ^ 0x03);
        chars[10] = (char) (chars[9] ^ 0x02);
        chars[11] = (char) (chars[19] ^ 0x44);
        chars[15] = (char) (chars[19] ^ 0x0C);
        chars[5] = (char) (chars[10] ^ 0x00);
        chars[14] = (char) (chars[15] ^ 0x1C);
        chars[4] = (char) (chars[5] ^ 0x28);
        chars[12] = (char) (chars[9] ^ 0x10);
        chars[21] = (char) (chars[11] ^ 0x58);
        chars[13] = (char) (chars[15] ^ 0x01);
        chars[0] = (char) (chars[19] ^ 0x31);
        chars[8] = (char) (chars[10] ^ 0x04);
        chars[20] = (char) (chars[14] ^ 0x11);
        chars[17] = (char) (chars[20] ^ 0x0C);
        chars[7] = (char) (chars[5] ^ 0x16);
        chars[16] = (char) (chars[21] ^ 0x58);
        chars[6] = (char) (chars[13] ^ 0x1A);
        chars[18] = (char) (chars[21] ^ 0x16);
        chars[22] = (char) (chars[14] ^ 0x54);
        chars[1] = (char) (chars[13] ^ 0x28);
        chars[2] = (char) (chars[12] ^ 0x31);
        chars[3] = (char) (chars[18] ^ 0x4E);
        return chars;
    }

    /**
     * Builds 26 entries. Entries 23, 1, 10 and 4 copy 13, 15, 14 and 18 respectively. Entries 3
     * and 8 are both entry 1 XOR 0x41.
     */
    private static char[] xorDecodeTableEight(int seed) {
        char[] chars = new char[26];
        chars[13] = (char) (seed ^ 0xFFFFB508);
        chars[23] = (char) (chars[13] ^ 0x00);
        chars[20] = (char) (chars[13] ^ 0x02);
        chars[24] = (char) (chars[20] ^ 0x0A);
        chars[11] = (char) (chars[24] ^ 0x02);
        chars[15] = (char) (chars[23] ^ 0x0E);
        chars[2] = (char) (chars[11] ^ 0x06);
        chars[14] = (char) (chars[13] ^ 0x05);
        chars[1] = (char) (chars[15] ^ 0x00);
        chars[16] = (char) (chars[11] ^ 0x18);
        chars[25] = (char) (chars[2] ^ 0x03);
        chars[5] = (char) (chars[20] ^ 0x02);
        chars[19] = (char) (chars[5] ^ 0x04);
        chars[3] = (char) (chars[1] ^ 0x41);
        chars[22] = (char) (chars[2] ^ 0x05);
        chars[8] = (char) (chars[1] ^ 0x41);
        chars[18] = (char) (chars[24] ^ 0x0D);
        chars[17] = (char) (chars[5] ^ 0x4F);
        chars[12] = (char) (chars[13] ^ 0x4F);
        chars[21] = (char) (chars[11] ^ 0x28);
        chars[6] = (char) (chars[25] ^ 0x01);
        chars[10] = (char) (chars[14] ^ 0x00);
        chars[7] = (char) (chars[22] ^ 0x06);
        chars[4] = (char) (chars[18] ^ 0x00);
        chars[9] = (char) (chars[6] ^ 0x1C);
        chars[0] = (char) (chars[17] ^ 0x4D);
        return chars;
    }

    /**
     * Builds 30 entries. Entries 6 and 14 are both entry 5 XOR 0x1D. Entry 23 undoes the step from
     * entry 29 and so equals it, and entry 3 copies entry 23.
     */
    private static char[] xorDecodeTableNine(int seed) {
        char[] chars = new char[30];
        chars[29] = (char) (seed ^ 0xFFFF97DD);
        chars[5] = (char) (chars[29] ^ 0x4F);
        chars[13] = (char) (chars[29] ^ 0x45);
        chars[6] = (char) (chars[5] ^ 0x1D);
        chars[19] = (char) (chars[13] ^ 0x0B);
        chars[14] = (char) (chars[5] ^ 0x1D);
        chars[16] = (char) (chars[14] ^ 0x06);
        chars[12] = (char) (chars[13] ^ 0x15);
        chars[20] = (char) (chars[16] ^ 0x54);
        chars[28] = (char) (chars[6] ^ 0x48);
        chars[9] = (char) (chars[12] ^ 0x1E);
        chars[2] = (char) (chars[16] ^ 0x07);
        chars[23] = (char) (chars[5] ^ 0x4F);
        chars[11] = (char) (chars[13] ^ 0x0A);
        chars[3] = (char) (chars[23] ^ 0x00);
        chars[25] = (char) (chars[14] ^ 0x0B);
        chars[18] = (char) (chars[3] ^ 0x4F);
        chars[26] = (char) (chars[9] ^ 0x1E);
        chars[4] = (char) (chars[9] ^ 0x08);
        chars[21] = (char) (chars[28] ^ 0x55);
        chars[0] = (char) (chars[4] ^ 0x46);
        chars[7] = (char) (chars[25] ^ 0x59);
        chars[15] = (char) (chars[11] ^ 0x0E);
        chars[27] = (char) (chars[14] ^ 0x17);
        chars[22] = (char) (chars[21] ^ 0x09);
        chars[17] = (char) (chars[13] ^ 0x0C);
        chars[1] = (char) (chars[23] ^ 0x49);
        chars[8] = (char) (chars[26] ^ 0x11);
        chars[10] = (char) (chars[8] ^ 0x41);
        chars[24] = (char) (chars[4] ^ 0x12);
        return chars;
    }

    /**
     * Builds 23 entries seeded at index 13. Entry 17 copies entry 13, and entry 20 copies entry
     * 10.
     */
    private static char[] xorDecodeTableTen(int seed) {
        char[] chars = new char[23];
        chars[13] = (char) (seed ^ 0x5DD0);
        chars[6] = (char) (chars[13] ^ 0x1A);
        chars[9] = (char) (chars[6] ^ 0x14);
        chars[17] = (char) (chars[13] ^ 0x00);
        chars[21] = (char) (chars[13] ^ 0x11);
        chars[10] = (char) (chars[13] ^ 0x0C);
        chars[0] = (char) (chars[6] ^ 0x26);
        chars[4] = (char) (chars[17] ^ 0x24);
        chars[12] = (char) (chars[4] ^ 0x3A);
        chars[5] = (char) (chars[6] ^ 0x16);
        chars[22] = (char) (chars[12] ^ 0x57);
        chars[18] = (char) (chars[17] ^ 0x07);
        chars[1] = (char) (chars[5] ^ 0x24);
        chars[2] = (char) (chars[9] ^ 0x21);
        chars[7] = (char) (chars[4] ^ 0x3E);
        chars[19] = (char) (chars[5] ^ 0x01);
        chars[8] = (char) (chars[17] ^ 0x08);
        chars[15] = (char) (chars[18] ^ 0x06);
        chars[3] = (char) (chars[19] ^ 0x44);
        chars[16] = (char) (chars[0] ^ 0x75);
        chars[14] = (char) (chars[17] ^ 0x1D);
        chars[20] = (char) (chars[10] ^ 0x00);
        chars[11] = (char) (chars[7] ^ 0x53);
        return chars;
    }

    /**
     * Builds 23 entries. Entries 18 and 5 are both entry 21 XOR 0x04, so they always match.
     */
    private static char[] xorDecodeTableEleven(int seed) {
        char[] chars = new char[23];
        chars[21] = (char) (seed ^ 0xFFFF8008);
        chars[18] = (char) (chars[21] ^ 0x04);
        chars[8] = (char) (chars[18] ^ 0x4F);
        chars[9] = (char) (chars[8] ^ 0x5D);
        chars[5] = (char) (chars[21] ^ 0x04);
        chars[20] = (char) (chars[5] ^ 0x0D);
        chars[12] = (char) (chars[21] ^ 0x4B);
        chars[0] = (char) (chars[5] ^ 0x02);
        chars[4] = (char) (chars[21] ^ 0x01);
        chars[16] = (char) (chars[18] ^ 0x24);
        chars[10] = (char) (chars[12] ^ 0x4A);
        chars[3] = (char) (chars[5] ^ 0x4F);
        chars[6] = (char) (chars[4] ^ 0x0B);
        chars[7] = (char) (chars[18] ^ 0x0F);
        chars[11] = (char) (chars[4] ^ 0x0F);
        chars[2] = (char) (chars[20] ^ 0x01);
        chars[13] = (char) (chars[11] ^ 0x04);
        chars[1] = (char) (chars[16] ^ 0x2A);
        chars[22] = (char) (chars[0] ^ 0x07);
        chars[17] = (char) (chars[22] ^ 0x0A);
        chars[15] = (char) (chars[8] ^ 0x5E);
        chars[14] = (char) (chars[22] ^ 0x10);
        chars[19] = (char) (chars[18] ^ 0x03);
        return chars;
    }

    /**
     * Builds 23 entries. Entries 10, 14, 18 and 4 all equal entry 22, and entry 15 copies entry 1.
     * Entries 8 and 3 are both entry 22 XOR 0x4A.
     */
    private static char[] xorDecodeTableTwelve(int seed) {
        char[] chars = new char[23];
        chars[22] = (char) (seed ^ 0x7540);
        chars[10] = (char) (chars[22] ^ 0x00);
        chars[14] = (char) (chars[10] ^ 0x00);
        chars[8] = (char) (chars[22] ^ 0x4A);
        chars[18] = (char) (chars[14] ^ 0x00);
        chars[19] = (char) (chars[18] ^ 0x01);
        chars[6] = (char) (chars[8] ^ 0x41);
        chars[1] = (char) (chars[19] ^ 0x0A);
        chars[11] = (char) (chars[10] ^ 0x0F);
        chars[16] = (char) (chars[18] ^ 0x17);
        chars[15] = (char) (chars[1] ^ 0x00);
        chars[5] = (char) (chars[19] ^ 0x04);
        chars[13] = (char) (chars[15] ^ 0x0E);
        chars[17] = (char) (chars[1] ^ 0x41);
        chars[2] = (char) (chars[16] ^ 0x1E);
        chars[21] = (char) (chars[1] ^ 0x26);
        chars[20] = (char) (chars[17] ^ 0x45);
        chars[12] = (char) (chars[16] ^ 0x5D);
        chars[4] = (char) (chars[22] ^ 0x00);
        chars[3] = (char) (chars[10] ^ 0x4A);
        chars[9] = (char) (chars[20] ^ 0x18);
        chars[7] = (char) (chars[8] ^ 0x40);
        chars[0] = (char) (chars[6] ^ 0x0C);
        return chars;
    }



    // Each helper builds a char table from an int key by chained XORs.
    private static char[] decodeSegmentA(int key) {
        // 22 + 1 gives 23 entries, indexes 0 to 22. Entries 18 and 22 are both b[2] XOR 9; entries
        // 4 and 14 copy b[22]; entries 8 and 12 are both b[16] XOR 93.
        char[] b = new char[22 +1];
        b[2] = (char)(key ^ 0xFFFFa87D);
        b[22] = (char)(b[2] ^ 9);
        b[7] = (char)(b[2] ^ 3);
        b[16] = (char)(b[2] ^ 30);
        b[17] = (char)(b[2] ^ 67);
        b[8] = (char)(b[16] ^ 93);
        b[14] = (char)(b[22] ^ 0);
        b[6] = (char)(b[14] ^ 11);
        b[10] = (char)(b[6] ^ 11);
        b[21] = (char)(b[8] ^ 103);
        b[15] = (char)(b[22] ^ 11);
        b[13] = (char)(b[8] ^ 79);
        b[9] = (char)(b[15] ^ 28);
        b[19] = (char)(b[7] ^ 11);
        b[3] = (char)(b[22] ^ 74);
        b[18] = (char)(b[2] ^ 9);
        b[20] = (char)(b[2] ^ 6);
        b[0] = (char)(b[20] ^ 8);
        b[4] = (char)(b[22] ^ 0);
        b[12] = (char)(b[16] ^ 93);
        b[5] = (char)(b[13] ^ 0);
        b[11] = (char)(b[5] ^ 10);
        b[1] = (char)(b[9] ^ 28);
        return b;
    }

    private static char[] decodeSegmentB(int key) {
        // 34 + 1 gives 35 entries, indexes 0 to 34. b[25] copies b[2] and b[30] copies b[21].
        char[] b = new char[34 +1];
        b[8] = (char)(key ^ 0xFFFF92C4);
        b[34] = (char)(b[8] ^ 93);
        b[26] = (char)(b[8] ^ 3);
        b[13] = (char)(b[26] ^ 5);
        b[2] = (char)(b[13] ^ 26);
        b[7] = (char)(b[8] ^ 29);
        b[9] = (char)(b[8] ^ 83);
        b[21] = (char)(b[7] ^ 26);
        b[23] = (char)(b[9] ^ 68);
        b[18] = (char)(b[23] ^ 20);
        b[4] = (char)(b[9] ^ 84);
        b[31] = (char)(b[23] ^ 13);
        b[17] = (char)(b[13] ^ 5);
        b[32] = (char)(b[7] ^ 1);
        b[19] = (char)(b[34] ^ 65);
        b[3] = (char)(b[34] ^ 64);
        b[14] = (char)(b[2] ^ 1);
        b[20] = (char)(b[32] ^ 29);
        b[1] = (char)(b[13] ^ 22);
        b[11] = (char)(b[19] ^ 1);
        b[22] = (char)(b[9] ^ 69);
        b[10] = (char)(b[23] ^ 5);
        b[5] = (char)(b[18] ^ 17);
        b[27] = (char)(b[32] ^ 10);
        b[29] = (char)(b[19] ^ 14);
        b[16] = (char)(b[3] ^ 27);
        b[25] = (char)(b[2] ^ 0);
        b[24] = (char)(b[13] ^ 85);
        b[33] = (char)(b[4] ^ 26);
        b[0] = (char)(b[20] ^ 82);
        b[15] = (char)(b[32] ^ 28);
        b[6] = (char)(b[16] ^ 28);
        b[28] = (char)(b[34] ^ 92);
        b[30] = (char)(b[21] ^ 0);
        b[12] = (char)(b[28] ^ 82);
        return b;
    }

    private static char[] decodeSegmentC(int key) {
        // 23 entries. b[10] and b[5] are both b[18] XOR 11, the same step that made b[20], so all
        // three hold one character.
        char[] b = new char[22 +1];
        b[18] = (char)(key ^ 0x17E);
        b[20] = (char)(b[18] ^ 11);
        b[19] = (char)(b[20] ^ 1);
        b[8] = (char)(b[19] ^ 5);
        b[13] = (char)(b[19] ^ 13);
        b[6] = (char)(b[20] ^ 22);
        b[1] = (char)(b[20] ^ 36);
        b[14] = (char)(b[19] ^ 16);
        b[2] = (char)(b[13] ^ 47);
        b[10] = (char)(b[18] ^ 11);
        b[12] = (char)(b[13] ^ 30);
        b[3] = (char)(b[2] ^ 102);
        b[22] = (char)(b[14] ^ 84);
        b[7] = (char)(b[10] ^ 22);
        b[15] = (char)(b[7] ^ 27);
        b[11] = (char)(b[7] ^ 83);
        b[0] = (char)(b[7] ^ 38);
        b[5] = (char)(b[18] ^ 11);
        b[9] = (char)(b[11] ^ 71);
        b[17] = (char)(b[5] ^ 12);
        b[21] = (char)(b[12] ^ 15);
        b[4] = (char)(b[5] ^ 40);
        b[16] = (char)(b[12] ^ 87);
        return b;
    }

    private static char[] decodeSegmentD(int key) {
        // 26 entries seeded at index 4. b[24] copies b[1], and b[23] copies b[9].
        char[] b = new char[25 +1];
        b[4] = (char)(key ^ 0x7319);
        b[19] = (char)(b[4] ^ 18);
        b[9] = (char)(b[4] ^ 13);
        b[2] = (char)(b[19] ^ 27);
        b[3] = (char)(b[19] ^ 88);
        b[21] = (char)(b[2] ^ 31);
        b[1] = (char)(b[21] ^ 29);
        b[17] = (char)(b[1] ^ 23);
        b[0] = (char)(b[19] ^ 21);
        b[15] = (char)(b[0] ^ 23);
        b[7] = (char)(b[3] ^ 64);
        b[16] = (char)(b[3] ^ 87);
        b[11] = (char)(b[16] ^ 28);
        b[18] = (char)(b[21] ^ 92);
        b[5] = (char)(b[11] ^ 4);
        b[24] = (char)(b[1] ^ 0);
        b[25] = (char)(b[18] ^ 64);
        b[6] = (char)(b[21] ^ 29);
        b[13] = (char)(b[1] ^ 27);
        b[8] = (char)(b[7] ^ 64);
        b[10] = (char)(b[18] ^ 74);
        b[23] = (char)(b[9] ^ 0);
        b[20] = (char)(b[6] ^ 10);
        b[12] = (char)(b[15] ^ 26);
        b[14] = (char)(b[12] ^ 7);
        b[22] = (char)(b[3] ^ 93);
        return b;
    }

    private static char[] decodeSegmentE(int key) {
        // 20 entries, indexes 0 to 19. b[11] is b[10] XOR 1, which undoes the step from b[2], so
        // b[11] equals b[2].
        char[] b = new char[19 +1];
        b[14] = (char)(key ^ 0x443);
        b[13] = (char)(b[14] ^ 13);
        b[1] = (char)(b[14] ^ 6);
        b[2] = (char)(b[1] ^ 12);
        b[10] = (char)(b[2] ^ 1);
        b[4] = (char)(b[13] ^ 28);
        b[19] = (char)(b[14] ^ 75);
        b[15] = (char)(b[4] ^ 21);
        b[16] = (char)(b[2] ^ 11);
        b[5] = (char)(b[10] ^ 15);
        b[11] = (char)(b[10] ^ 1);
        b[12] = (char)(b[5] ^ 65);
        b[6] = (char)(b[5] ^ 8);
        b[8] = (char)(b[15] ^ 18);
        b[3] = (char)(b[6] ^ 7);
        b[0] = (char)(b[16] ^ 68);
        b[18] = (char)(b[19] ^ 92);
        b[9] = (char)(b[3] ^ 78);
        b[7] = (char)(b[0] ^ 78);
        b[17] = (char)(b[3] ^ 11);
        return b;
    }

    private static char[] decodeSegmentF(int key) {
        // 32 entries. b[10], b[14], b[0], b[5] and b[20] copy b[2], b[9], b[7], b[17] and b[23]
        // respectively; b[6] and b[1] are both b[29] XOR 23.
        char[] b = new char[31 +1];
        b[2] = (char)(key ^ 0xFFFF9985);
        b[10] = (char)(b[2] ^ 0);
        b[25] = (char)(b[10] ^ 65);
        b[30] = (char)(b[25] ^ 26);
        b[22] = (char)(b[10] ^ 21);
        b[9] = (char)(b[2] ^ 9);
        b[14] = (char)(b[9] ^ 0);
        b[17] = (char)(b[2] ^ 4);
        b[21] = (char)(b[14] ^ 11);
        b[7] = (char)(b[14] ^ 72);
        b[0] = (char)(b[7] ^ 0);
        b[28] = (char)(b[21] ^ 19);
        b[5] = (char)(b[17] ^ 0);
        b[12] = (char)(b[28] ^ 80);
        b[18] = (char)(b[7] ^ 88);
        b[27] = (char)(b[25] ^ 89);
        b[19] = (char)(b[0] ^ 80);
        b[13] = (char)(b[12] ^ 84);
        b[23] = (char)(b[7] ^ 69);
        b[4] = (char)(b[5] ^ 13);
        b[24] = (char)(b[28] ^ 20);
        b[29] = (char)(b[24] ^ 1);
        b[16] = (char)(b[23] ^ 69);
        b[20] = (char)(b[23] ^ 0);
        b[31] = (char)(b[29] ^ 69);
        b[6] = (char)(b[29] ^ 23);
        b[1] = (char)(b[29] ^ 23);
        b[11] = (char)(b[14] ^ 6);
        b[3] = (char)(b[25] ^ 84);
        b[15] = (char)(b[13] ^ 17);
        b[8] = (char)(b[14] ^ 28);
        b[26] = (char)(b[23] ^ 17);
        return b;
    }

    /**
     * Checks a UAF authentication request in place, as validateRegistrationRequest does for
     * registration: a header is required; a missing challenge is generated when requireChallenge
     * is set, otherwise the challenge must be Base64URL; a policy with an accepted list is
     * required. Each failure throws PROTOCOL_ERROR.
     */
    private static void validateAuthenticationRequest(AuthenticationRequest req, boolean requireChallenge) throws UafProcessingException {
        // No log line is written on any failure in this method, unlike
        // validateRegistrationRequest.
        if (req.header == null) {
            throw new UafProcessingException(com.qualevik.fido.client.sdk.core.Error.PROTOCOL_ERROR);
        }
        // A challenge is generated only when requireChallenge is true and the challenge is null or
        // empty. Every other case, including a null challenge with requireChallenge false, goes to
        // validateBase64URLField.
        if (requireChallenge && (req.challenge == null || req.challenge.length() == 0)) {
            req.challenge = generateTimestampedChallenge();
        } else {
            validateBase64URLField(req.challenge);
        }
        // An empty accepted array passes. There is no username check for authentication requests.
        if (req.policy == null || req.policy.accepted == null) {
            throw new UafProcessingException(com.qualevik.fido.client.sdk.core.Error.PROTOCOL_ERROR);
        }
    }

    /**
     * A UAF challenge: Base64URL text (no padding) of 8 to 64 bytes. Anything else throws
     * PROTOCOL_ERROR.
     */
    private static void validateBase64URLField(String value) throws UafProcessingException {
        // The regex admits only letters, digits, '_' and '-', so '=', '+', '/' and whitespace fail
        // before any decoding.
        if (value == null || value.length() == 0 || !value.matches("[A-Za-z0-9_-]+")) {
            throw new UafProcessingException(com.qualevik.fido.client.sdk.core.Error.PROTOCOL_ERROR);
        }
        int decodedLength;
        try {
            // A length that leaves one stray character, such as 5 characters, makes Android's
            // decoder throw IllegalArgumentException, which is caught here.
            decodedLength = decodeBase64URL(value).length;
        } catch (IllegalArgumentException e) {
            throw new UafProcessingException(com.qualevik.fido.client.sdk.core.Error.PROTOCOL_ERROR);
        }
        // Bounds on the decoded bytes: 11 characters decode to 8 bytes, the smallest accepted, and
        // 86 characters to 64 bytes, the largest. 10 characters give 7 bytes and 87 give 65; both
        // are rejected.
        if (decodedLength < 8 || decodedLength > 64) {
            throw new UafProcessingException(com.qualevik.fido.client.sdk.core.Error.PROTOCOL_ERROR);
        }
    }

    /**
     * Supplies the debug text that validateUafMessage writes ahead of the incoming message. The
     * key comes from constant arithmetic at the call site.
     */
    private static char[] messageLogPrefixChars(int key) {
        return new char[0]; // its piece is missing from the first commit
    }

    /**
     * Text logged before the element index when an element has no header.
     */
    private static char[] missingHeaderPrefixChars(int key) {
        return new char[0]; // its piece is missing from the first commit
    }

    /**
     * Text logged after the element index for an element without a header.
     */
    private static char[] missingHeaderSuffixChars(int key) {
        return new char[0]; // its piece is missing from the first commit
    }

    /**
     * Text placed before the element index when a header lacks upv.
     */
    private static char[] missingVersionPrefixChars(int key) {
        return new char[0]; // its piece is missing from the first commit
    }

    /**
     * Text placed after the element index when a header lacks upv.
     */
    private static char[] missingVersionSuffixChars(int key) {
        return new char[0]; // its piece is missing from the first commit
    }

    /**
     * Text placed before the element index when a header has no op.
     */
    private static char[] missingOpPrefixChars(int key) {
        return new char[0]; // its piece is missing from the first commit
    }

    /**
     * Text placed after the element index when a header has no op.
     */
    private static char[] missingOpSuffixChars(int key) {
        return new char[0]; // its piece is missing from the first commit
    }

    /**
     * Text logged in front of the serverData length when it exceeds 1536 characters.
     */
    private static char[] serverDataLengthErrorChars(int key) {
        return new char[0]; // its piece is missing from the first commit
    }

    /**
     * Opening text of the op mismatch line, followed by the element index.
     */
    private static char[] opMismatchPrefixChars(int key) {
        return new char[0]; // its piece is missing from the first commit
    }

    /**
     * Text between the element index and the op found in the mismatch line.
     */
    private static char[] opMismatchInfixChars(int key) {
        return new char[0]; // its piece is missing from the first commit
    }

    /**
     * Text between the op found and the op expected in the mismatch line.
     */
    private static char[] opMismatchSuffixChars(int key) {
        return new char[0]; // its piece is missing from the first commit
    }

    /**
     * Logged just before UNSUPPORTED_VERSION is thrown for an array with no supported version.
     */
    private static char[] unsupportedVersionChars(int key) {
        return new char[0]; // its piece is missing from the first commit
    }

    /**
     * Logged when validateUafMessage receives null or zero-length text.
     */
    private static char[] emptyMessageErrorChars(int key) {
        return new char[0]; // its piece is missing from the first commit
    }

    /**
     * Logged when the first Gson parse of the message array fails, ahead of the stack trace.
     */
    private static char[] parseErrorChars(int key) {
        return new char[0]; // its piece is missing from the first commit
    }

    /**
     * Placed in front of the exception message when a check fails with an exception other than
     * UafProcessingException.
     */
    private static char[] validationErrorChars(int key) {
        return new char[0]; // its piece is missing from the first commit
    }

    /**
     * Returns the characters isOneShot uses as its SimpleDateFormat pattern.
     */
    private static char[] datePatternChars(int key) {
        return new char[0]; // its piece is missing from the first commit
    }

    /**
     * Lookup id that processOneShotMessage checks before adding the value from
     * SecureStore.loadDekId.
     */
    private static char[] dekLookupIdChars(int key) {
        return new char[0]; // its piece is missing from the first commit
    }

    /**
     * Id written on the extension that carries the loadDekId value.
     */
    private static char[] dekExtIdChars(int key) {
        return new char[0]; // its piece is missing from the first commit
    }

    /**
     * Lookup id checked before adding the value from SecureStore.loadDecChain.
     */
    private static char[] decChainLookupIdChars(int key) {
        return new char[0]; // its piece is missing from the first commit
    }

    /**
     * Id written on the extension that carries the loadDecChain value.
     */
    private static char[] decChainExtIdChars(int key) {
        return new char[0]; // its piece is missing from the first commit
    }

    /**
     * Lookup id checked before adding the value from SecureStore.loadIdxVersion.
     */
    private static char[] idxVersionLookupIdChars(int key) {
        return new char[0]; // its piece is missing from the first commit
    }

    /**
     * Id written on the extension that carries the loadIdxVersion value.
     */
    private static char[] idxVersionExtIdChars(int key) {
        return new char[0]; // its piece is missing from the first commit
    }

    /**
     * Extension id that authRequestContainsConfirmationOTP looks for in the first message's
     * header.
     */
    private static char[] confirmationExtIdChars(int key) {
        return new char[0]; // its piece is missing from the first commit
    }
}
