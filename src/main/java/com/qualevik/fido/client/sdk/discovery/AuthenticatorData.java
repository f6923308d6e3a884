/*
 * Finds the authentication factors available on the device and turns each one into FIDO UAF
 * authenticator metadata attached to one shared client. registerFactors asks AuthenticatorManager
 * for the factors, creates and registers one EmbeddedManager, then passes each factor's
 * Authenticator to registerAuthenticator. That method builds the metadata through
 * buildAuthenticatorMetadata, whose helpers map the factor, protection kinds and name onto UAF
 * numeric fields and build the AAID, icon data URI and display descriptor. An entry is added to
 * the client and to the global AuthenticatorRegistry only when the session's init config allows
 * its AAID. An unmapped value in any helper throws RuntimeException, which stops the registration
 * loop.
 */
package com.qualevik.fido.client.sdk.discovery;

import android.graphics.Bitmap;
import android.util.Base64;

import com.qualevik.fido.client.sdk.attestation.ProcessorHub;
import com.qualevik.fido.client.sdk.model.DisplayPNGCharacteristicsDescriptor;
import com.qualevik.fido.client.sdk.model.Version;
import com.qualevik.fido.client.sdk.tlv.TlvTag;
import com.qualevik.sdk.authenticator.Authenticator;
import com.qualevik.sdk.authenticator.AuthenticatorManager;
import com.ixdario.uaf.offlineauth.AuthenticatorRegistry;
import com.ixdario.uaf.offlineauth.SdkLogger;
import com.ixdario.uaf.offlineauth.SdkSession;

import java.io.ByteArrayOutputStream;
import java.text.MessageFormat;
import java.util.List;

/**
 * Declares no fields, so each call depends only on its arguments and the singletons it reaches,
 * and one instance can be reused for repeated registration passes.
 */
public class AuthenticatorData {

    /**
     * Entry point for registration: logs a start message, then builds and registers metadata for
     * each available factor. The shared client is created only when at least one factor exists, so
     * on a device with no factors nothing is added to ClientRegistry.
     */
    public void registerFactors() {
        // Each character slot is set by XOR from a constant or from a slot filled earlier, so the
        // assignments must stay in this order. Moving one line above the slot it reads would use
        // an unset zero char and change the text.
        char[] chars = new char[39];
        chars[0] = (char) (0x12a7 ^ 0x12e6);
        chars[34] = (char) (chars[0] ^ 0x28);
        chars[25] = (char) (chars[0] ^ 0x33);
        chars[13] = (char) (chars[25] ^ 0x33);
        chars[31] = (char) (chars[13] ^ 0x13);
        chars[4] = (char) (chars[25] ^ 0x37);
        chars[22] = (char) (chars[13] ^ 0x20);
        chars[19] = (char) (chars[0] ^ 0x35);
        chars[18] = (char) (chars[13] ^ 0x2f);
        chars[29] = (char) (chars[22] ^ 0xe);
        chars[17] = (char) (chars[22] ^ 4);
        chars[12] = (char) (chars[34] ^ 0x49);
        chars[32] = (char) (chars[18] ^ 0xb);
        chars[10] = (char) (chars[0] ^ 0x24);
        chars[6] = (char) (chars[32] ^ 7);
        chars[20] = (char) (chars[19] ^ 0x1d);
        chars[33] = (char) (chars[13] ^ 0x26);
        chars[16] = (char) (chars[22] ^ 9);
        chars[8] = (char) (chars[18] ^ 0xa);
        chars[11] = (char) (chars[18] ^ 0xa);
        chars[30] = (char) (chars[8] ^ 0x44);
        chars[7] = (char) (chars[34] ^ 0xc);
        chars[1] = (char) (chars[22] ^ 5);
        chars[35] = (char) (chars[25] ^ 1);
        chars[23] = (char) (chars[25] ^ 6);
        chars[38] = (char) (chars[20] ^ 0x10);
        chars[3] = (char) (chars[33] ^ 0x47);
        chars[36] = (char) (chars[31] ^ 0x26);
        chars[28] = (char) (chars[25] ^ 6);
        chars[37] = (char) (chars[7] ^ 0x17);
        chars[9] = (char) (chars[35] ^ 0x17);
        chars[2] = (char) (chars[29] ^ 0xb);
        chars[26] = (char) (chars[23] ^ 7);
        chars[21] = (char) (chars[9] ^ 7);
        chars[14] = (char) (chars[26] ^ 6);
        chars[15] = (char) (chars[3] ^ 0x54);
        chars[24] = (char) (chars[38] ^ 0x16);
        chars[27] = (char) (chars[32] ^ 0x45);
        chars[5] = (char) (chars[22] ^ 0xc);
        // intern() returns the pooled String instance, so repeated calls pass an equal, shared
        // string to the logger rather than a new one each time.
        SdkLogger.debug(new String(chars).intern());
        List<Authenticator.Factor> availableFactors = AuthenticatorManager.getAvailableFactors();
        // An empty factor list skips both the manager creation and the loop, leaving
        // ClientRegistry unchanged.
        if (availableFactors.size() > 0) {
            // One manager serves every factor in this pass. It is registered before any
            // authenticator is added, so it is already visible in ClientRegistry while its
            // authenticator list is being filled.
            EmbeddedManager manager = new EmbeddedManager();
            ClientRegistry.getInstance().register(manager);
            for (Authenticator.Factor factor : availableFactors) {
                // Per-factor log prefix, rebuilt on each loop iteration through the same dependent
                // XOR chain. The factor's toString is appended after it.
                char[] factorChars = new char[45];
                factorChars[11] = (char) (0x367f ^ 0x361a);
                factorChars[21] = (char) (factorChars[11] ^ 0xd);
                factorChars[31] = (char) (factorChars[11] ^ 0x45);
                factorChars[26] = (char) (factorChars[31] ^ 0x43);
                factorChars[8] = (char) (factorChars[31] ^ 0x45);
                factorChars[24] = (char) (factorChars[26] ^ 0x17);
                factorChars[28] = (char) (factorChars[26] ^ 0x17);
                factorChars[23] = (char) (factorChars[11] ^ 0xb);
                factorChars[43] = (char) (factorChars[31] ^ 0x1a);
                factorChars[42] = (char) (factorChars[31] ^ 0x52);
                factorChars[25] = (char) (factorChars[42] ^ 0x1b);
                factorChars[7] = (char) (factorChars[28] ^ 0x16);
                factorChars[16] = (char) (factorChars[42] ^ 0x39);
                factorChars[27] = (char) (factorChars[11] ^ 4);
                factorChars[41] = (char) (factorChars[43] ^ 0x55);
                factorChars[18] = (char) (factorChars[8] ^ 4);
                factorChars[32] = (char) (factorChars[28] ^ 3);
                factorChars[36] = (char) (factorChars[42] ^ 0x52);
                factorChars[20] = (char) (factorChars[28] ^ 0);
                factorChars[0] = (char) (factorChars[23] ^ 0x39);
                factorChars[39] = (char) (factorChars[36] ^ 0x43);
                factorChars[5] = (char) (factorChars[21] ^ 0xd);
                factorChars[6] = (char) (factorChars[8] ^ 8);
                factorChars[12] = (char) (factorChars[7] ^ 6);
                factorChars[15] = (char) (factorChars[31] ^ 0x64);
                factorChars[38] = (char) (factorChars[42] ^ 0x13);
                factorChars[2] = (char) (factorChars[24] ^ 0x15);
                factorChars[44] = (char) (factorChars[12] ^ 0x44);
                factorChars[10] = (char) (factorChars[39] ^ 7);
                factorChars[3] = (char) (factorChars[21] ^ 0x18);
                factorChars[35] = (char) (factorChars[32] ^ 0x1f);
                factorChars[9] = (char) (factorChars[43] ^ 0x5e);
                factorChars[17] = (char) (factorChars[23] ^ 0x4e);
                factorChars[19] = (char) (factorChars[8] ^ 0x10);
                factorChars[13] = (char) (factorChars[6] ^ 0x4d);
                factorChars[14] = (char) (factorChars[2] ^ 0x32);
                factorChars[22] = (char) (factorChars[38] ^ 4);
                factorChars[30] = (char) (factorChars[9] ^ 0x16);
                factorChars[40] = (char) (factorChars[10] ^ 0x10);
                factorChars[37] = (char) (factorChars[26] ^ 5);
                factorChars[4] = (char) (factorChars[28] ^ 0x54);
                factorChars[34] = (char) (factorChars[35] ^ 0x1c);
                factorChars[33] = (char) (factorChars[16] ^ 0x22);
                factorChars[1] = (char) (factorChars[2] ^ 0x13);
                factorChars[29] = (char) (factorChars[7] ^ 0xd);
                SdkLogger.debug(new String(factorChars).intern() + factor);
                // The factor is passed on with its authenticator because the metadata needs both:
                // the factor selects the AAID prefix and user verification, and the authenticator
                // supplies name, protection, icon and retry count.
                Authenticator authenticator = AuthenticatorManager.getAuthenticator(factor);
                registerAuthenticator(factor, authenticator, manager);
            }
        }
    }


    /**
     * Builds the metadata first, because the AAID it contains is the key checked against the
     * session's init config. An allowed authenticator becomes one SessionEntry added to both the
     * client and the global registry; a refused one only produces a warning log.
     */
    private void registerAuthenticator(Authenticator.Factor factor,
                                       Authenticator authenticator,
                                       UafClient uafClient) {
        // Any RuntimeException from the metadata helpers propagates out of this method and out of
        // registerFactors' loop, so factors after the failing one are not registered, although the
        // manager already is.
        com.qualevik.fido.client.sdk.model.Authenticator authenticatorMetadata = buildAuthenticatorMetadata(authenticator, factor);

        // Only add this authenticator if its allowed by the config store
        if (SdkSession.getInstance().getInitConfig().isAllowed(authenticatorMetadata.getAaid())) {
            // Debug message for the accepted case, built as a prefix, then the AAID, then a
            // suffix, each part assembled separately.
            char[] chars = new char[37];
            chars[27] = (char) (0x1e0a ^ 0x1e7d);
            chars[14] = (char) (chars[27] ^ 2);
            chars[16] = (char) (chars[27] ^ 0x1f);
            chars[20] = (char) (chars[27] ^ 0x1e);
            chars[23] = (char) (chars[27] ^ 3);
            chars[33] = (char) (chars[20] ^ 0x28);
            chars[31] = (char) (chars[27] ^ 0x57);
            chars[26] = (char) (chars[33] ^ 0x61);
            chars[15] = (char) (chars[14] ^ 1);
            chars[32] = (char) (chars[31] ^ 0x61);
            chars[28] = (char) (chars[32] ^ 0x28);
            chars[2] = (char) (chars[23] ^ 0x10);
            chars[12] = (char) (chars[26] ^ 0);
            chars[24] = (char) (chars[23] ^ 0x1b);
            chars[29] = (char) (chars[32] ^ 0x35);
            chars[30] = (char) (chars[12] ^ 0x48);
            chars[0] = (char) (chars[2] ^ 0x25);
            chars[1] = (char) (chars[16] ^ 0xc);
            chars[35] = (char) (chars[15] ^ 0x30);
            chars[10] = (char) (chars[24] ^ 0xa);
            chars[13] = (char) (chars[20] ^ 8);
            chars[3] = (char) (chars[0] ^ 0x61);
            chars[17] = (char) (chars[20] ^ 0xc);
            chars[6] = (char) (chars[13] ^ 3);
            chars[4] = (char) (chars[35] ^ 0x21);
            chars[9] = (char) (chars[32] ^ 0x25);
            chars[34] = (char) (chars[17] ^ 0x2c);
            chars[11] = (char) (chars[30] ^ 0xc);
            chars[36] = (char) (chars[13] ^ 0x41);
            chars[25] = (char) (chars[27] ^ 5);
            chars[8] = (char) (chars[17] ^ 1);
            chars[18] = (char) (chars[36] ^ 0x4e);
            chars[19] = (char) (chars[8] ^ 0x10);
            chars[5] = (char) (chars[15] ^ 0x19);
            chars[7] = (char) (chars[0] ^ 0x24);
            chars[22] = (char) (chars[9] ^ 5);
            chars[21] = (char) (chars[28] ^ 0xa);
            String prefix = new String(chars).intern();
            String aaid = authenticatorMetadata.getAaid();
            char[] suffixChars = new char[16];
            suffixChars[3] = (char) (0xffff8478 ^ 0xffff8458);
            suffixChars[5] = (char) (suffixChars[3] ^ 0x48);
            suffixChars[0] = (char) (suffixChars[3] ^ 0);
            suffixChars[6] = (char) (suffixChars[5] ^ 0xd);
            suffixChars[14] = (char) (suffixChars[3] ^ 0x52);
            suffixChars[9] = (char) (suffixChars[3] ^ 0x45);
            suffixChars[1] = (char) (suffixChars[0] ^ 0x54);
            suffixChars[13] = (char) (suffixChars[3] ^ 0x54);
            suffixChars[4] = (char) (suffixChars[14] ^ 6);
            suffixChars[15] = (char) (suffixChars[6] ^ 0x1c);
            suffixChars[7] = (char) (suffixChars[4] ^ 0x54);
            suffixChars[10] = (char) (suffixChars[7] ^ 0x47);
            suffixChars[11] = (char) (suffixChars[9] ^ 0xc);
            suffixChars[8] = (char) (suffixChars[7] ^ 0x52);
            suffixChars[2] = (char) (suffixChars[5] ^ 7);
            suffixChars[12] = (char) (suffixChars[7] ^ 0x53);
            SdkLogger.debug(prefix + aaid + new String(suffixChars).intern());
            // The record pairs the UAF metadata with the live Authenticator so later operations
            // can reach both through one object.
            AuthenticatorRecord authenticatorRecord = new AuthenticatorRecord(authenticatorMetadata, authenticator);
            // The same entry instance is handed to the client and to AuthenticatorRegistry, so
            // both refer to one object rather than to copies made here.
            SessionEntry sessionEntry = new SessionEntry<>(uafClient, authenticatorRecord);
            uafClient.addAuthenticator(sessionEntry);
            AuthenticatorRegistry.getInstance().addEntry(sessionEntry);
        } else {
            // Refused case: the warning names the AAID, and no record or entry is created, so
            // neither the client nor AuthenticatorRegistry sees this authenticator.
            char[] chars = new char[33];
            chars[15] = (char) (0x534 ^ 0x540);
            chars[2] = (char) (chars[15] ^ 0x16);
            chars[19] = (char) (chars[15] ^ 0);
            chars[5] = (char) (chars[19] ^ 0x10);
            chars[0] = (char) (chars[2] ^ 0x27);
            chars[16] = (char) (chars[0] ^ 0x2c);
            chars[13] = (char) (chars[2] ^ 7);
            chars[32] = (char) (chars[13] ^ 0x45);
            chars[10] = (char) (chars[32] ^ 0x55);
            chars[26] = (char) (chars[10] ^ 0x1d);
            chars[6] = (char) (chars[19] ^ 0x11);
            chars[1] = (char) (chars[32] ^ 0x4d);
            chars[9] = (char) (chars[10] ^ 0x14);
            chars[25] = (char) (chars[2] ^ 0x16);
            chars[14] = (char) (chars[5] ^ 0xa);
            chars[7] = (char) (chars[1] ^ 9);
            chars[4] = (char) (chars[32] ^ 0x44);
            chars[24] = (char) (chars[7] ^ 0xd);
            chars[31] = (char) (chars[6] ^ 0x21);
            chars[28] = (char) (chars[25] ^ 0x35);
            chars[11] = (char) (chars[24] ^ 0x1d);
            chars[17] = (char) (chars[4] ^ 7);
            chars[12] = (char) (chars[24] ^ 1);
            chars[20] = (char) (chars[14] ^ 1);
            chars[8] = (char) (chars[2] ^ 0x42);
            chars[3] = (char) (chars[15] ^ 0x11);
            chars[18] = (char) (chars[15] ^ 0x15);
            chars[29] = (char) (chars[31] ^ 5);
            chars[21] = (char) (chars[6] ^ 0x17);
            chars[30] = (char) (chars[25] ^ 0x3d);
            chars[22] = (char) (chars[0] ^ 0x65);
            chars[23] = (char) (chars[2] ^ 0x15);
            chars[27] = (char) (chars[16] ^ 0x49);
            String prefix = new String(chars).intern();
            String aaid = authenticatorMetadata.getAaid();
            char[] suffixChars = new char[17];
            suffixChars[16] = (char) (0x6313 ^ 0x633d);
            suffixChars[15] = (char) (suffixChars[16] ^ 0x4a);
            suffixChars[0] = (char) (suffixChars[15] ^ 0x44);
            suffixChars[10] = (char) (suffixChars[0] ^ 0x43);
            suffixChars[3] = (char) (suffixChars[0] ^ 0);
            suffixChars[9] = (char) (suffixChars[15] ^ 0xd);
            suffixChars[5] = (char) (suffixChars[0] ^ 0x6f);
            suffixChars[14] = (char) (suffixChars[0] ^ 0x45);
            suffixChars[4] = (char) (suffixChars[10] ^ 0x2d);
            suffixChars[2] = (char) (suffixChars[9] ^ 0x1a);
            suffixChars[7] = (char) (suffixChars[0] ^ 0);
            suffixChars[8] = (char) (suffixChars[0] ^ 0x4c);
            suffixChars[1] = (char) (suffixChars[15] ^ 0xd);
            suffixChars[11] = (char) (suffixChars[5] ^ 0x2a);
            suffixChars[12] = (char) (suffixChars[14] ^ 0xb);
            suffixChars[13] = (char) (suffixChars[7] ^ 0x53);
            suffixChars[6] = (char) (suffixChars[13] ^ 0x27);
            SdkLogger.warn(prefix + aaid + new String(suffixChars).intern());
        }
    }


    /**
     * Fills a fresh metadata object from the authenticator and factor. It is protected, so
     * subclasses can override it or the protected helpers it calls: isTcDisplayEnabled,
     * getSupportedExtensionIds and buildAaid. Title and description are taken from the
     * authenticator's attestation and subject strings.
     */
    protected com.qualevik.fido.client.sdk.model.Authenticator buildAuthenticatorMetadata(Authenticator authenticator, Authenticator.Factor factor) {
        com.qualevik.fido.client.sdk.model.Authenticator auth = new com.qualevik.fido.client.sdk.model.Authenticator();

        auth.setTitle(authenticator.getAttestation());
        auth.setAaid(buildAaid(authenticator, factor));
        auth.setDescription(authenticator.getSubject());
        // The array is allocated with two null slots and filled right after, so every entry is set
        // before the method returns. Version 1.0 comes first and 1.1 second.
        auth.setSupportedUAFVersions(new Version[2]);
        auth.getSupportedUAFVersions()[0] = new Version(1, 0);
        auth.getSupportedUAFVersions()[1] = new Version(1, 1);
        // Eight-character assertion scheme string, assembled by the same XOR chain method as the
        // log texts.
        char[] schemeChars = new char[8];
        schemeChars[4] = (char) (0xffff8a69 ^ 0xffff8a58);
        schemeChars[3] = (char) (schemeChars[4] ^ 0x67);
        schemeChars[2] = (char) (schemeChars[3] ^ 0x10);
        schemeChars[1] = (char) (schemeChars[4] ^ 0x70);
        schemeChars[0] = (char) (schemeChars[2] ^ 0x13);
        schemeChars[7] = (char) (schemeChars[3] ^ 0);
        schemeChars[6] = (char) (schemeChars[0] ^ 0x19);
        schemeChars[5] = (char) (schemeChars[0] ^ 1);
        auth.setAssertionScheme(new String(schemeChars).intern());
        auth.setAuthenticationAlgorithm(getAuthenticationAlgorithm(authenticator));
        // A single attestation type is advertised: the id of the basic surrogate TLV tag, narrowed
        // to short.
        auth.setAttestationTypes(new short[1]);
        auth.getAttestationTypes()[0] = (short) TlvTag.TAG_ATTESTATION_BASIC_SURROGATE.id;

        // Each factor maps to a single user verification flag; see getUserVerificationValue for
        // the mapping and for the exception thrown on an unmapped factor.
        auth.setUserVerification(getUserVerificationValue(factor));

        auth.setKeyProtection(getKeyProtectionValue(authenticator));
        // Matcher protection is derived from getKeyProtection() on the authenticator, while key
        // protection above is derived from getProtection().
        auth.setMatcherProtection(getMatcherProtectionValue(authenticator));
        auth.setAttachmentHint(1L);

        // False means the metadata does not limit this authenticator to second-factor use.
        auth.setIsSecondFactorOnly(false);
        
        // Read once per build, so a config change made during the build does not alter the branch
        // below.
        boolean tcDisplayEnabled = isTcDisplayEnabled();
        
        // OTP never gets a display. SILENT gets one only when the config flag is true. Every other
        // factor always gets one. For example SILENT with the flag false gives false && true, so
        // the else branch runs; FACE gives true && true, so the display branch runs.
        if ((tcDisplayEnabled || (factor != Authenticator.Factor.SILENT)) && (factor != Authenticator.Factor.OTP)) {

            // 1 declares a transaction confirmation display. The content type and PNG descriptor
            // set here go together with that value.
            auth.setTcDisplay((short) 1);
            char[] contentTypeChars = new char[9];
            contentTypeChars[8] = (char) (0xffffd674 ^ 0xffffd613);
            contentTypeChars[5] = (char) (contentTypeChars[8] ^ 0x48);
            contentTypeChars[4] = (char) (contentTypeChars[5] ^ 0x4a);
            contentTypeChars[7] = (char) (contentTypeChars[5] ^ 0x41);
            contentTypeChars[3] = (char) (contentTypeChars[5] ^ 0x48);
            contentTypeChars[6] = (char) (contentTypeChars[4] ^ 0x15);
            contentTypeChars[1] = (char) (contentTypeChars[6] ^ 0x1d);
            contentTypeChars[2] = (char) (contentTypeChars[8] ^ 6);
            contentTypeChars[0] = (char) (contentTypeChars[2] ^ 8);
            auth.setTcDisplayContentType(new String(contentTypeChars).intern());
            // A new descriptor array is created for each authenticator, so no two metadata objects
            // share it.
            DisplayPNGCharacteristicsDescriptor[] displayPngCharacteristics = createDisplayPngCharacteristics();
            auth.setTcDisplayPNGCharacteristics(displayPngCharacteristics);

        } else {

            // No display: the content type is an empty string and the descriptor array has zero
            // length, so consumers see non-null values in both fields.
            auth.setTcDisplay((short) 0);
            auth.setTcDisplayContentType("");
            auth.setTcDisplayPNGCharacteristics(new DisplayPNGCharacteristicsDescriptor[0]);
        }

        String iconDataUri = getIconDataUri(authenticator);
        auth.setIcon(iconDataUri);

        // Extension IDs depend only on the factor; see getSupportedExtensionIds.
        auth.setSupportedExtensionIDs(getSupportedExtensionIds(factor));

        return auth;
    }

    /**
     * Reads a processor extension value under a key built by propertyKeyChars, passing a
     * five-character default for when no value is set. Boolean.parseBoolean yields true only for
     * the text true in any letter case, so any other value, including null, disables the display
     * for SILENT.
     */
    protected boolean isTcDisplayEnabled() {
        String key = new String(propertyKeyChars(1958127481 - 941520934 + 75)).intern();
        char[] defaultChars = new char[5];
        defaultChars[0] = (char) (0x4f2b ^ 0x4f4d);
        defaultChars[4] = (char) (defaultChars[0] ^ 3);
        defaultChars[1] = (char) (defaultChars[4] ^ 4);
        defaultChars[3] = (char) (defaultChars[0] ^ 0x15);
        defaultChars[2] = (char) (defaultChars[4] ^ 9);
        return Boolean.parseBoolean(
        		ProcessorHub.getProcessor().getExtensionValue(
        				key, new String(defaultChars).intern())
                 );
    }
    
    /**
     * OTP advertises exactly one extension ID. Every other factor gets a zero-length array, never
     * null, so callers can iterate it without a check.
     */
    protected String[] getSupportedExtensionIds(Authenticator.Factor factor) {
        switch (factor) {
            case OTP:
                // The seed is a constant integer expression, so the extension ID text is the same
                // on every call.
                return new String[]{new String(extensionIdChars(-5 - 646143595 ^ 0xa211e999)).intern()};
            default:
                return new String[0];
        }
    }

    /**
     * Encodes the authenticator's icon as a PNG byte array, Base64-encodes it, and inserts the
     * result into a MessageFormat pattern built at run time.
     */
    private String getIconDataUri(Authenticator authenticator) {
        String iconDataUri;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect on the output bytes.
        authenticator.getIcon().compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] ba = baos.toByteArray();
        char[] patternChars = new char[25];
        patternChars[17] = (char) (0x47f3 ^ 0x4780);
        patternChars[6] = (char) (patternChars[17] ^ 0x1e);
        patternChars[9] = (char) (patternChars[17] ^ 0x16);
        patternChars[4] = (char) (patternChars[9] ^ 0x5f);
        patternChars[11] = (char) (patternChars[4] ^ 0x4a);
        patternChars[23] = (char) (patternChars[9] ^ 0x55);
        patternChars[1] = (char) (patternChars[17] ^ 0x12);
        patternChars[8] = (char) (patternChars[4] ^ 0x5d);
        patternChars[10] = (char) (patternChars[17] ^ 0x5c);
        patternChars[22] = (char) (patternChars[4] ^ 0x41);
        patternChars[24] = (char) (patternChars[17] ^ 0xe);
        patternChars[0] = (char) (patternChars[10] ^ 0x4b);
        patternChars[20] = (char) (patternChars[24] ^ 0x49);
        patternChars[18] = (char) (patternChars[17] ^ 0x16);
        patternChars[3] = (char) (patternChars[0] ^ 5);
        patternChars[16] = (char) (patternChars[4] ^ 0x5b);
        patternChars[15] = (char) (patternChars[3] ^ 3);
        patternChars[13] = (char) (patternChars[11] ^ 0x17);
        patternChars[7] = (char) (patternChars[20] ^ 0x55);
        patternChars[2] = (char) (patternChars[23] ^ 0x44);
        patternChars[5] = (char) (patternChars[13] ^ 0xe);
        patternChars[21] = (char) (patternChars[18] ^ 0x49);
        patternChars[12] = (char) (patternChars[23] ^ 0x5e);
        patternChars[19] = (char) (patternChars[24] ^ 0x4b);
        patternChars[14] = (char) (patternChars[19] ^ 0xd);
        // NO_WRAP keeps the Base64 text on one line without line breaks, so it can be inserted
        // into the formatted URI string unchanged.
        iconDataUri = MessageFormat.format(new String(patternChars).intern(),
                Base64.encodeToString(ba, Base64.NO_WRAP));
        return iconDataUri;
    }

    /**
     * Describes the one display size offered when a transaction confirmation display is declared:
     * 320 by 240 pixels.
     */
    private DisplayPNGCharacteristicsDescriptor[] createDisplayPngCharacteristics() {
        DisplayPNGCharacteristicsDescriptor[] val = new DisplayPNGCharacteristicsDescriptor[1];
        val[0] = new DisplayPNGCharacteristicsDescriptor();

        val[0].width = 320L;
        val[0].height = 240L;
        // In PNG terms, color type 2 is truecolor RGB, and 16 is the bit depth per sample. Zero
        // for compression, filter and interlace selects the PNG default method and no interlacing.
        val[0].bitDepth = 16;
        val[0].colorType = 2;
        val[0].compression = 0;
        val[0].filter = 0;
        val[0].interlace = 0;

        return val;
    }

    /**
     * Builds the AAID text from three parts: a fixed vendor string, a two-character prefix chosen
     * by factor, and the retry count formatted with a four-character format string. Because the
     * retry count is part of it, authenticators that differ only in retry count get different
     * AAIDs, and the config check in registerAuthenticator sees each one separately.
     */
    protected String buildAaid(Authenticator authenticator, Authenticator.Factor factor) {
        String aaidPrefix;
        // Nine factors have a prefix. Any other value reaches default, which throws
        // RuntimeException with the factor appended to the message. A null factor makes the enum
        // switch throw NullPointerException.
        switch (factor) {
            case FINGERPRINT: {
                // Each case sets its first char from a constant and the other char by XOR on it,
                // so each prefix is exactly two characters long.
                char[] chars = new char[2];
                chars[1] = (char) (0x4004 ^ 0x4035);
                chars[0] = (char) (chars[1] ^ 1);
                aaidPrefix = new String(chars).intern();
                break;
            }
            case PASSCODE: {
                char[] chars = new char[2];
                chars[1] = (char) (0xffffc8db ^ 0xffffc8e8);
                chars[0] = (char) (chars[1] ^ 3);
                aaidPrefix = new String(chars).intern();
                break;
            }
            case FACE: {
                char[] chars = new char[2];
                chars[0] = (char) (0xffffb1da ^ 0xffffb1ea);
                chars[1] = (char) (chars[0] ^ 2);
                aaidPrefix = new String(chars).intern();
                break;
            }
            case SILENT: {
                char[] chars = new char[2];
                chars[1] = (char) (0x1044 ^ 0x1072);
                chars[0] = (char) (chars[1] ^ 6);
                aaidPrefix = new String(chars).intern();
                break;
            }
            case PATTERN: {
                char[] chars = new char[2];
                chars[0] = (char) (0x7f06 ^ 0x7f36);
                chars[1] = (char) (chars[0] ^ 5);
                aaidPrefix = new String(chars).intern();
                break;
            }
            case VOICE: {
                char[] chars = new char[2];
                chars[1] = (char) (0x56c5 ^ 0x56f1);
                chars[0] = (char) (chars[1] ^ 4);
                aaidPrefix = new String(chars).intern();
                break;
            }
            case EYE: {
                char[] chars = new char[2];
                chars[0] = (char) (0x4956 ^ 0x4966);
                chars[1] = (char) (chars[0] ^ 7);
                aaidPrefix = new String(chars).intern();
                break;
            }
            case OTP: {
                char[] chars = new char[2];
                chars[1] = (char) (0x3cf7 ^ 0x3ccf);
                chars[0] = (char) (chars[1] ^ 8);
                aaidPrefix = new String(chars).intern();
                break;
            }
            case HAND: {
                char[] chars = new char[2];
                chars[0] = (char) (0x1de6 ^ 0x1dd6);
                chars[1] = (char) (chars[0] ^ 9);
                aaidPrefix = new String(chars).intern();
                break;
            }
            // Unmapped factor: the exception message is built from a 42-char array, and the
            // factor's toString is appended to it.
            default: {
                char[] chars = new char[42];
                chars[12] = (char) (0xffffe4f2 ^ 0xffffe49c);
                chars[28] = (char) (chars[12] ^ 0xd);
                chars[3] = (char) (chars[28] ^ 0x1b);
                chars[11] = (char) (chars[12] ^ 7);
                chars[40] = (char) (chars[28] ^ 0x59);
                chars[33] = (char) (chars[28] ^ 0x43);
                chars[18] = (char) (chars[33] ^ 0x4c);
                chars[20] = (char) (chars[40] ^ 0x5b);
                chars[6] = (char) (chars[33] ^ 0x43);
                chars[38] = (char) (chars[11] ^ 6);
                chars[9] = (char) (chars[18] ^ 8);
                chars[26] = (char) (chars[12] ^ 0x1a);
                chars[34] = (char) (chars[9] ^ 2);
                chars[13] = (char) (chars[3] ^ 0xc);
                chars[2] = (char) (chars[3] ^ 0x1d);
                chars[19] = (char) (chars[12] ^ 0x4e);
                chars[5] = (char) (chars[20] ^ 4);
                chars[15] = (char) (chars[26] ^ 6);
                chars[4] = (char) (chars[18] ^ 0x1c);
                chars[31] = (char) (chars[28] ^ 0xc);
                chars[17] = (char) (chars[2] ^ 4);
                chars[39] = (char) (chars[9] ^ 0x16);
                chars[29] = (char) (chars[12] ^ 0xf);
                chars[30] = (char) (chars[11] ^ 0x1d);
                chars[0] = (char) (chars[6] ^ 0x36);
                chars[35] = (char) (chars[13] ^ 0x15);
                chars[32] = (char) (chars[2] ^ 0x17);
                chars[22] = (char) (chars[18] ^ 0x18);
                chars[1] = (char) (chars[2] ^ 0xb);
                chars[14] = (char) (chars[31] ^ 0xa);
                chars[7] = (char) (chars[5] ^ 0x11);
                chars[25] = (char) (chars[14] ^ 0xb);
                chars[37] = (char) (chars[26] ^ 0);
                chars[27] = (char) (chars[25] ^ 7);
                chars[8] = (char) (chars[33] ^ 0x45);
                chars[23] = (char) (chars[37] ^ 0x1c);
                chars[16] = (char) (chars[23] ^ 6);
                chars[21] = (char) (chars[35] ^ 0x14);
                chars[41] = (char) (chars[31] ^ 0x4f);
                chars[36] = (char) (chars[5] ^ 6);
                chars[24] = (char) (chars[0] ^ 0x30);
                chars[10] = (char) (chars[16] ^ 0x4e);
                throw new RuntimeException(new String(chars).intern() + factor);
            }
        }

        // Read before the pattern is built, so the value in the AAID is the count at metadata
        // build time.
        int retryCount = authenticator.getRetryCount();
        char[] patternChars = new char[10];
        patternChars[0] = (char) (0xffff86b5 ^ 0xffff86ce);
        patternChars[5] = (char) (patternChars[0] ^ 0x4a);
        patternChars[8] = (char) (patternChars[0] ^ 0x49);
        patternChars[3] = (char) (patternChars[5] ^ 0x12);
        patternChars[9] = (char) (patternChars[5] ^ 0x4c);
        patternChars[6] = (char) (patternChars[5] ^ 0x4c);
        patternChars[7] = (char) (patternChars[9] ^ 6);
        patternChars[1] = (char) (patternChars[0] ^ 0x4b);
        patternChars[2] = (char) (patternChars[9] ^ 0);
        patternChars[4] = (char) (patternChars[0] ^ 0);
        String pattern = new String(patternChars).intern();
        // Arguments go in at indexes 0 to 2 (vendor, prefix, formatted count), which the
        // MessageFormat pattern refers to by index, so reordering them changes the AAID layout.
        Object[] arguments = new Object[3];
        char[] vendorChars = new char[4];
        vendorChars[1] = (char) (0x30eb ^ 0x30df);
        vendorChars[2] = (char) (vendorChars[1] ^ 4);
        vendorChars[0] = (char) (vendorChars[2] ^ 0x74);
        vendorChars[3] = (char) (vendorChars[0] ^ 0x7d);
        arguments[0] = new String(vendorChars).intern();
        arguments[1] = aaidPrefix;
        char[] formatChars = new char[4];
        formatChars[3] = (char) (0xffffd9dd ^ 0xffffd985);
        formatChars[1] = (char) (formatChars[3] ^ 0x68);
        formatChars[0] = (char) (formatChars[1] ^ 0x15);
        formatChars[2] = (char) (formatChars[3] ^ 0x6a);
        // The count is boxed to Integer so String.format can apply the format to it.
        String hexRetryCount = String.format(new String(formatChars).intern(), Integer.valueOf(retryCount));
        arguments[2] = hexRetryCount;
        // MessageFormat treats single quotes in the pattern as escape markers. The pattern is
        // built here, not taken from input, so the result depends only on the three arguments.
        return MessageFormat.format(pattern, arguments);
    }


    /**
     * Maps the authenticator's name to a numeric UAF authentication algorithm code by exact,
     * case-sensitive comparison with two fixed names. The first name gives 8, the second gives 2,
     * and any other name throws RuntimeException with the name appended.
     */
    private short getAuthenticationAlgorithm(Authenticator authenticator) {
        String name = authenticator.getName();

        char[] firstChars = new char[13];
        firstChars[2] = (char) (0x552c ^ 0x556d);
        firstChars[10] = (char) (firstChars[2] ^ 0x13);
        firstChars[7] = (char) (firstChars[2] ^ 0x28);
        firstChars[6] = (char) (firstChars[2] ^ 0x36);
        firstChars[3] = (char) (firstChars[7] ^ 0x5b);
        firstChars[12] = (char) (firstChars[2] ^ 0);
        firstChars[9] = (char) (firstChars[7] ^ 1);
        firstChars[0] = (char) (firstChars[7] ^ 0x3a);
        firstChars[11] = (char) (firstChars[2] ^ 0x12);
        firstChars[5] = (char) (firstChars[0] ^ 0x65);
        firstChars[4] = (char) (firstChars[7] ^ 0x5c);
        firstChars[1] = (char) (firstChars[9] ^ 0x20);
        firstChars[8] = (char) (firstChars[0] ^ 0x27);
        // equals is called on the name returned by getName, so the name must be non-null to reach
        // either comparison.
        if (name.equals(new String(firstChars).intern())) {
            return 8;
        }

        char[] secondChars = new char[15];
        secondChars[13] = (char) (0xffffcab7 ^ 0xffffcae4);
        secondChars[5] = (char) (secondChars[13] ^ 0x65);
        secondChars[1] = (char) (secondChars[5] ^ 0x7e);
        secondChars[8] = (char) (secondChars[13] ^ 0x27);
        secondChars[12] = (char) (secondChars[5] ^ 0x72);
        secondChars[2] = (char) (secondChars[12] ^ 5);
        secondChars[6] = (char) (secondChars[8] ^ 3);
        secondChars[11] = (char) (secondChars[6] ^ 0x34);
        secondChars[14] = (char) (secondChars[6] ^ 0x36);
        secondChars[9] = (char) (secondChars[11] ^ 0x2b);
        secondChars[0] = (char) (secondChars[6] ^ 0x24);
        secondChars[7] = (char) (secondChars[13] ^ 0x3a);
        secondChars[4] = (char) (secondChars[6] ^ 0x42);
        secondChars[3] = (char) (secondChars[0] ^ 0x61);
        secondChars[10] = (char) (secondChars[12] ^ 1);
        if (name.equals(new String(secondChars).intern())) {
            return 2;
        }

        // Neither name matched: the 55-character message is assembled only on this path, so a
        // matching name never builds it.
        char[] chars = new char[55];
        chars[40] = (char) (0x4e85 ^ 0x4ef0);
        chars[26] = (char) (chars[40] ^ 1);
        chars[43] = (char) (chars[40] ^ 0x55);
        chars[41] = (char) (chars[26] ^ 6);
        chars[49] = (char) (chars[40] ^ 0x1c);
        chars[29] = (char) (chars[43] ^ 0x41);
        chars[30] = (char) (chars[41] ^ 6);
        chars[10] = (char) (chars[49] ^ 0x49);
        chars[27] = (char) (chars[26] ^ 0x1d);
        chars[47] = (char) (chars[40] ^ 0x1a);
        chars[18] = (char) (chars[27] ^ 5);
        chars[15] = (char) (chars[47] ^ 0x1d);
        chars[21] = (char) (chars[27] ^ 0x1c);
        chars[37] = (char) (chars[27] ^ 7);
        chars[8] = (char) (chars[26] ^ 0x11);
        chars[53] = (char) (chars[40] ^ 0x4f);
        chars[22] = (char) (chars[26] ^ 0);
        chars[28] = (char) (chars[40] ^ 0x16);
        chars[9] = (char) (chars[49] ^ 0xd);
        chars[51] = (char) (chars[22] ^ 0x1c);
        chars[6] = (char) (chars[28] ^ 0);
        chars[3] = (char) (chars[6] ^ 0x1b);
        chars[14] = (char) (chars[18] ^ 9);
        chars[24] = (char) (chars[28] ^ 6);
        chars[25] = (char) (chars[29] ^ 0xf);
        chars[32] = (char) (chars[28] ^ 0x11);
        chars[0] = (char) (chars[51] ^ 0x3d);
        chars[4] = (char) (chars[26] ^ 4);
        chars[7] = (char) (chars[43] ^ 0x54);
        chars[16] = (char) (chars[0] ^ 0x3b);
        chars[36] = (char) (chars[51] ^ 0xf);
        chars[45] = (char) (chars[47] ^ 3);
        chars[39] = (char) (chars[16] ^ 0x1a);
        chars[11] = (char) (chars[49] ^ 0);
        chars[17] = (char) (chars[26] ^ 0x15);
        chars[44] = (char) (chars[24] ^ 4);
        chars[12] = (char) (chars[15] ^ 0x1c);
        chars[20] = (char) (chars[25] ^ 0xf);
        chars[33] = (char) (chars[30] ^ 0x54);
        chars[52] = (char) (chars[4] ^ 0x1d);
        chars[48] = (char) (chars[45] ^ 0x1e);
        chars[5] = (char) (chars[26] ^ 0x11);
        chars[31] = (char) (chars[6] ^ 0xc);
        chars[50] = (char) (chars[51] ^ 0x1c);
        chars[13] = (char) (chars[9] ^ 0x10);
        chars[35] = (char) (chars[16] ^ 7);
        chars[1] = (char) (chars[51] ^ 6);
        chars[34] = (char) (chars[11] ^ 0x1a);
        chars[38] = (char) (chars[43] ^ 0x41);
        chars[42] = (char) (chars[26] ^ 0x11);
        chars[46] = (char) (chars[53] ^ 0x5d);
        chars[54] = (char) (chars[38] ^ 0x41);
        chars[23] = (char) (chars[9] ^ 0xc);
        chars[19] = (char) (chars[27] ^ 0x49);
        chars[2] = (char) (chars[43] ^ 0x45);
        throw new RuntimeException(new String(chars).intern()
                + authenticator.getName());
    }


    /**
     * Returns one user verification flag per factor; the values match the single-bit UAF
     * USER_VERIFY codes (2, 4, 8, 16 up to 512). For example FACE gives 16 and HAND gives 256.
     */
    private long getUserVerificationValue(Authenticator.Factor factor) {

        switch (factor) {

            case FINGERPRINT:
                return 2L;

            case PASSCODE:
                return 4L;

            case FACE:
                return 16L;

            // SILENT and OTP both return 512, so the two factors report the same user verification
            // value and differ only in their AAID prefix, display choice and extension IDs.
            case SILENT:
                return 512L;

            case PATTERN:
                return 128L;

            case VOICE:
                return 8L;

            case EYE:
                return 64L;

            case OTP:
                return 512L;

            case HAND:
                return 256L;
        }

        // Reached only by a factor value that no case returns for, since every listed case
        // returns. The message ends with the factor's toString.
        char[] chars = new char[42];
        chars[31] = (char) (0xdf7 ^ 0xd98);
        chars[39] = (char) (chars[31] ^ 0x1d);
        chars[37] = (char) (chars[31] ^ 0x1b);
        chars[27] = (char) (chars[39] ^ 0x1b);
        chars[22] = (char) (chars[39] ^ 6);
        chars[33] = (char) (chars[27] ^ 0x49);
        chars[20] = (char) (chars[27] ^ 8);
        chars[25] = (char) (chars[22] ^ 0x1a);
        chars[41] = (char) (chars[37] ^ 0x54);
        chars[17] = (char) (chars[33] ^ 0x41);
        chars[23] = (char) (chars[41] ^ 0x48);
        chars[10] = (char) (chars[37] ^ 0x54);
        chars[13] = (char) (chars[31] ^ 0x1b);
        chars[36] = (char) (chars[33] ^ 0x43);
        chars[4] = (char) (chars[31] ^ 0x1f);
        chars[5] = (char) (chars[13] ^ 0x11);
        chars[11] = (char) (chars[23] ^ 1);
        chars[8] = (char) (chars[23] ^ 0xd);
        chars[7] = (char) (chars[23] ^ 0x1c);
        chars[35] = (char) (chars[22] ^ 0x15);
        chars[29] = (char) (chars[33] ^ 0x41);
        chars[21] = (char) (chars[10] ^ 0x55);
        chars[1] = (char) (chars[7] ^ 0x1a);
        chars[16] = (char) (chars[37] ^ 0x1a);
        chars[19] = (char) (chars[39] ^ 0x52);
        chars[26] = (char) (chars[39] ^ 6);
        chars[38] = (char) (chars[25] ^ 1);
        chars[18] = (char) (chars[8] ^ 9);
        chars[2] = (char) (chars[31] ^ 0xa);
        chars[30] = (char) (chars[26] ^ 0);
        chars[9] = (char) (chars[10] ^ 0x44);
        chars[3] = (char) (chars[38] ^ 0x17);
        chars[40] = (char) (chars[13] ^ 0x4e);
        chars[12] = (char) (chars[21] ^ 0x1b);
        chars[15] = (char) (chars[2] ^ 0x17);
        chars[6] = (char) (chars[16] ^ 0xd);
        chars[28] = (char) (chars[8] ^ 6);
        chars[34] = (char) (chars[8] ^ 3);
        chars[14] = (char) (chars[33] ^ 0x45);
        chars[32] = (char) (chars[7] ^ 6);
        chars[24] = (char) (chars[29] ^ 4);
        chars[0] = (char) (chars[19] ^ 0x75);
        throw new RuntimeException(new String(chars).intern()
                + factor);
    }


    /**
     * Maps the authenticator's protection kind to a UAF key protection bit mask. HARDWARE gives 2
     * and SOFTWARE gives 1; any unlisted kind throws RuntimeException with the kind appended.
     */
    private short getKeyProtectionValue(Authenticator authenticator) {

        switch (authenticator.getProtection()) {

            case HARDWARE:
                return 2;

            case SOFTWARE:
                return 1;

            case TEE:
                // TEE returns 6, which is 2 | 4, so the mask sets the hardware bit as well as the
                // bit for TEE.
                return 6;
        }

        char[] chars = new char[50];
        chars[13] = (char) (0xffffce16 ^ 0xffffce62);
        chars[28] = (char) (chars[13] ^ 0x17);
        chars[25] = (char) (chars[28] ^ 0xd);
        chars[11] = (char) (chars[28] ^ 0xa);
        chars[44] = (char) (chars[11] ^ 0x1d);
        chars[37] = (char) (chars[11] ^ 0x49);
        chars[46] = (char) (chars[37] ^ 0x4f);
        chars[35] = (char) (chars[13] ^ 0x11);
        chars[12] = (char) (chars[46] ^ 1);
        chars[40] = (char) (chars[12] ^ 1);
        chars[27] = (char) (chars[44] ^ 0x1d);
        chars[38] = (char) (chars[44] ^ 4);
        chars[21] = (char) (chars[25] ^ 0x1b);
        chars[9] = (char) (chars[11] ^ 0xd);
        chars[48] = (char) (chars[11] ^ 0x53);
        chars[24] = (char) (chars[13] ^ 0x11);
        chars[14] = (char) (chars[24] ^ 0);
        chars[33] = (char) (chars[44] ^ 0x54);
        chars[15] = (char) (chars[44] ^ 6);
        chars[1] = (char) (chars[33] ^ 0x4e);
        chars[36] = (char) (chars[40] ^ 0x16);
        chars[31] = (char) (chars[9] ^ 0xb);
        chars[23] = (char) (chars[36] ^ 0x11);
        chars[4] = (char) (chars[9] ^ 0x14);
        chars[42] = (char) (chars[11] ^ 0xc);
        chars[7] = (char) (chars[40] ^ 0x1b);
        chars[39] = (char) (chars[1] ^ 0x1c);
        chars[34] = (char) (chars[12] ^ 5);
        chars[19] = (char) (chars[40] ^ 0x4f);
        chars[22] = (char) (chars[19] ^ 0x54);
        chars[26] = (char) (chars[39] ^ 6);
        chars[5] = (char) (chars[9] ^ 1);
        chars[6] = (char) (chars[5] ^ 6);
        chars[43] = (char) (chars[40] ^ 0xc);
        chars[8] = (char) (chars[48] ^ 0x5f);
        chars[47] = (char) (chars[11] ^ 7);
        chars[45] = (char) (chars[28] ^ 0xa);
        chars[20] = (char) (chars[25] ^ 0xf);
        chars[41] = (char) (chars[46] ^ 0x1b);
        chars[30] = (char) (chars[9] ^ 0x10);
        chars[2] = (char) (chars[31] ^ 0xa);
        chars[17] = (char) (chars[7] ^ 0x15);
        chars[16] = (char) (chars[12] ^ 0);
        chars[29] = (char) (chars[2] ^ 4);
        chars[18] = (char) (chars[43] ^ 0xf);
        chars[0] = (char) (chars[4] ^ 0x25);
        chars[49] = (char) (chars[39] ^ 0x52);
        chars[3] = (char) (chars[16] ^ 0x16);
        chars[32] = (char) (chars[45] ^ 0x1b);
        chars[10] = (char) (chars[18] ^ 0x4c);
        throw new RuntimeException(new String(chars).intern()
                + authenticator.getProtection());
    }


    /**
     * Maps getKeyProtection() to a UAF matcher protection value: HARDWARE gives 4, SOFTWARE gives
     * 1 and TEE gives 2. Any other value throws, and a null value makes the enum switch throw
     * NullPointerException.
     */
    private short getMatcherProtectionValue(Authenticator authenticator) {

        switch (authenticator.getKeyProtection()) {

            case HARDWARE:
                return 4;

            case SOFTWARE:
                return 1;

            case TEE:
                return 2;
        }

        // Fallback message built only when no case returned; the unmatched key protection value is
        // appended to it.
        char[] chars = new char[54];
        chars[15] = (char) (0x3e47 ^ 0x3e35);
        chars[31] = (char) (chars[15] ^ 0x1d);
        chars[43] = (char) (chars[31] ^ 0x1d);
        chars[38] = (char) (chars[31] ^ 7);
        chars[44] = (char) (chars[43] ^ 0x1d);
        chars[28] = (char) (chars[44] ^ 0xc);
        chars[27] = (char) (chars[15] ^ 0x1b);
        chars[52] = (char) (chars[15] ^ 0x48);
        chars[50] = (char) (chars[44] ^ 0);
        chars[49] = (char) (chars[52] ^ 0x53);
        chars[29] = (char) (chars[15] ^ 0x13);
        chars[48] = (char) (chars[29] ^ 0x15);
        chars[6] = (char) (chars[43] ^ 0x11);
        chars[16] = (char) (chars[29] ^ 0xf);
        chars[45] = (char) (chars[28] ^ 0x17);
        chars[46] = (char) (chars[6] ^ 6);
        chars[42] = (char) (chars[28] ^ 0x13);
        chars[51] = (char) (chars[38] ^ 6);
        chars[37] = (char) (chars[42] ^ 0x13);
        chars[4] = (char) (chars[44] ^ 0x1f);
        chars[22] = (char) (chars[15] ^ 6);
        chars[35] = (char) (chars[46] ^ 4);
        chars[26] = (char) (chars[27] ^ 0x1d);
        chars[34] = (char) (chars[4] ^ 0x1d);
        chars[25] = (char) (chars[37] ^ 0xd);
        chars[18] = (char) (chars[37] ^ 0xf);
        chars[33] = (char) (chars[52] ^ 0x1a);
        chars[36] = (char) (chars[46] ^ 0x11);
        chars[17] = (char) (chars[38] ^ 9);
        chars[13] = (char) (chars[38] ^ 0x1c);
        chars[23] = (char) (chars[45] ^ 0x1c);
        chars[11] = (char) (chars[34] ^ 4);
        chars[2] = (char) (chars[51] ^ 0xb);
        chars[40] = (char) (chars[36] ^ 6);
        chars[10] = (char) (chars[40] ^ 0x52);
        chars[0] = (char) (chars[49] ^ 0x3c);
        chars[39] = (char) (chars[48] ^ 0x11);
        chars[21] = (char) (chars[49] ^ 0x1c);
        chars[14] = (char) (chars[26] ^ 0x11);
        chars[19] = (char) (chars[42] ^ 0x50);
        chars[32] = (char) (chars[13] ^ 6);
        chars[9] = (char) (chars[26] ^ 0x10);
        chars[30] = (char) (chars[2] ^ 0x11);
        chars[5] = (char) (chars[9] ^ 1);
        chars[12] = (char) (chars[31] ^ 1);
        chars[24] = (char) (chars[21] ^ 0x10);
        chars[41] = (char) (chars[29] ^ 0x41);
        chars[47] = (char) (chars[25] ^ 0xd);
        chars[3] = (char) (chars[32] ^ 0xa);
        chars[8] = (char) (chars[27] ^ 0xc);
        chars[20] = (char) (chars[18] ^ 0xd);
        chars[7] = (char) (chars[15] ^ 6);
        chars[53] = (char) (chars[29] ^ 0x41);
        chars[1] = (char) (chars[24] ^ 0xb);
        throw new RuntimeException(new String(chars).intern()
                + authenticator.getKeyProtection());
    }

    /**
     * Derives all 17 characters from one seed. The first slot is a constant XOR the seed, and
     * every later slot is an earlier slot XOR a fixed constant, so a different seed changes the
     * whole text. The only caller passes a constant.
     */
    private char[] extensionIdChars(int seed) {
        char[] chars = new char[17];
        // Only this slot uses the seed directly; the assignments below read slots already set, so
        // their order must be kept.
        chars[9] = (char) (0x487a ^ seed);
        chars[11] = (char) (chars[9] ^ 0x18);
        chars[10] = (char) (chars[9] ^ 0x17);
        chars[3] = (char) (chars[10] ^ 0x4a);
        chars[8] = (char) (chars[3] ^ 0);
        chars[13] = (char) (chars[11] ^ 4);
        chars[5] = (char) (chars[8] ^ 0x4f);
        chars[1] = (char) (chars[3] ^ 0x41);
        chars[7] = (char) (chars[11] ^ 5);
        chars[12] = (char) (chars[1] ^ 0x41);
        chars[2] = (char) (chars[12] ^ 0x43);
        chars[0] = (char) (chars[12] ^ 0x4d);
        chars[4] = (char) (chars[2] ^ 9);
        chars[15] = (char) (chars[8] ^ 0x5a);
        chars[14] = (char) (chars[8] ^ 0x41);
        chars[16] = (char) (chars[4] ^ 0x14);
        chars[6] = (char) (chars[10] ^ 0xb);
        return chars;
    }

    /**
     * Builds the 41-character property key the same way as extensionIdChars: slot 11 comes from
     * the seed, and each other slot is derived from an earlier one. The array is returned without
     * interning; isTcDisplayEnabled turns it into an interned String.
     */
    private char[] propertyKeyChars(int seed) {
        char[] chars = new char[41];
        // Every character depends on this seeded slot, so all 41 characters shift together when
        // the seed changes.
        chars[11] = (char) (0x2ff5 ^ seed);
        chars[28] = (char) (chars[11] ^ 5);
        chars[24] = (char) (chars[11] ^ 8);
        chars[7] = (char) (chars[24] ^ 0xd);
        chars[5] = (char) (chars[11] ^ 0xa);
        chars[36] = (char) (chars[5] ^ 4);
        chars[35] = (char) (chars[5] ^ 2);
        chars[13] = (char) (chars[24] ^ 2);
        chars[38] = (char) (chars[11] ^ 0x1e);
        chars[9] = (char) (chars[24] ^ 0x10);
        chars[34] = (char) (chars[36] ^ 0xc);
        chars[12] = (char) (chars[34] ^ 0x47);
        chars[33] = (char) (chars[11] ^ 0x1d);
        chars[32] = (char) (chars[36] ^ 0);
        chars[19] = (char) (chars[12] ^ 0x5c);
        chars[8] = (char) (chars[24] ^ 0x4d);
        chars[3] = (char) (chars[38] ^ 0x5b);
        chars[17] = (char) (chars[19] ^ 5);
        chars[30] = (char) (chars[12] ^ 0x40);
        chars[29] = (char) (chars[7] ^ 0x21);
        chars[6] = (char) (chars[3] ^ 0x41);
        chars[10] = (char) (chars[9] ^ 0x17);
        chars[31] = (char) (chars[5] ^ 0x25);
        chars[27] = (char) (chars[7] ^ 1);
        chars[20] = (char) (chars[9] ^ 0x12);
        chars[0] = (char) (chars[5] ^ 2);
        chars[23] = (char) (chars[3] ^ 0x4f);
        chars[1] = (char) (chars[23] ^ 0xe);
        chars[16] = (char) (chars[28] ^ 1);
        chars[21] = (char) (chars[13] ^ 0xf);
        chars[22] = (char) (chars[0] ^ 0x10);
        chars[15] = (char) (chars[30] ^ 2);
        chars[26] = (char) (chars[5] ^ 8);
        chars[25] = (char) (chars[24] ^ 0x17);
        chars[40] = (char) (chars[11] ^ 3);
        chars[37] = (char) (chars[28] ^ 0x2f);
        chars[18] = (char) (chars[36] ^ 0x31);
        chars[4] = (char) (chars[29] ^ 0x2b);
        chars[2] = (char) (chars[15] ^ 1);
        chars[14] = (char) (chars[4] ^ 8);
        chars[39] = (char) (chars[16] ^ 0x1b);
        return chars;
    }
}
