/*
 * Decides whether the authenticator keys registered for a facet can still be used. It does this by
 * opening a crypto session for each stored record and asking it to sign a fixed payload. For
 * fingerprint authenticators there is one more step: it works out a key alias and asks the session
 * for a signature object under that alias. The two boolean queries stop at the first usable record
 * and treat an empty lookup as valid. The two list queries run the same check on every record and
 * attach the result to each entry. All four read the app context and the authenticator store from
 * the SdkSession singleton, and they share the static payload.
 */
package com.qualevik.fido.client.sdk.state;

import com.ixdario.uaf.offlineauth.SdkLogger;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.qualevik.fido.client.sdk.uaf.UafMessageUtils;
import com.qualevik.fido.client.sdk.ui.UIHelper;
import com.qualevik.sdk.authenticator.Authenticator;
import com.qualevik.sdk.authenticator.util.MessageHelper;
import com.qualevik.sdk.crypto.CryptoSession;
import com.qualevik.sdk.crypto.SecurityFactoryProvider;
import com.qualevik.sdk.crypto.exception.SecurityFactoryException;
import com.ixdario.uaf.offlineauth.SdkSession;
import com.ixdario.uaf.offlineauth.AuthenticatorRegistry;
import com.ixdario.uaf.offlineauth.AuthenticatorRecord;
import com.ixdario.uaf.offlineauth.AuthenticatorStore;

public class KeyValidityChecker implements AuthenticatorRepository {

    /**
     * Payload for key verification
     */
    private static byte[] payload = new byte[] {
            (byte) 0x00, (byte) 0x01, (byte) 0x02, (byte) 0x03,
            (byte) 0x04, (byte) 0x05, (byte) 0x06, (byte) 0x07
    };

    /**
     * Returns true when no records match the facet, or when at least one record passes
     * isKeyUsable. It returns false only when every matching record fails.
     */
    @Override
    public boolean hasValidKey(String facetId) {

        // If the facetId is not specified, use the application facetId
        if (facetId == null || facetId.length() == 0) {
            // Only null and the empty string trigger this fallback. A blank but non-empty facet
            // such as " " is passed on unchanged.
            facetId = UafMessageUtils.getFacetId(SdkSession.getInstance().getAppContext());
        }
        // Retrieve all AADs, and validate the keys of each entry.
        AuthenticatorRecord[] aaidList =
                SdkSession.getInstance().getConfig().findByUserId(facetId);

        // If no AAIDs, then no entries have been registered, so automatically
        // return true.
        if (aaidList.length == 0) {
            // With no registrations, callers get the same true as they would for a working key.
            // They cannot tell "nothing registered" from "valid" through this method.
            return true;
        }

        // Records are checked in the order the store returns them. For example, with three records
        // where the second is usable, the third is never signed with.
        for (AuthenticatorRecord aaid : aaidList) {
            // For each authenticator with keys, use the key to sign a sample payload. If
            // successful return true.
            if (isKeyUsable(aaid)) {
                // Short-circuits on the first usable key, so a check can create as few as one
                // crypto session.
                return true;
            }
        }

        // Reached only after every record has thrown or failed to sign.
        return false;
    }

    /**
     * Same flow as hasValidKey, but the lookup is narrowed to one AAID through findByAaidAndKey.
     * Here the AAID is passed first and the facet second, which is the reverse of the order used
     * in getAuthenticatorsFor.
     */
    @Override
    public boolean hasValidKeyFor(String facetId, String aaid) {

        // If the facetId is not specified, use the application facetId
        if (facetId == null || facetId.length() == 0) {
            // Defaults an absent facet to the application's own facet, the same way as the other
            // three public methods.
            facetId = UafMessageUtils.getFacetId(SdkSession.getInstance().getAppContext());
        }
        // Retrieve all AADs, and validate the keys of each entry.
        AuthenticatorRecord[] aaidList = SdkSession.getInstance().getConfig().findByAaidAndKey(aaid, facetId);

        // If no AAIDs, then no entries have been registered, so automatically
        // return true.
        if (aaidList.length == 0) {
            // An AAID with no stored record counts as valid, just as an empty facet lookup does in
            // hasValidKey.
            return true;
        }

        // Each matching entry gets its own crypto session inside isKeyUsable.
        for (AuthenticatorRecord entry : aaidList) {
            // For each authenticator with keys, use the key to sign a sample payload. If
            // successful return true.
            if (isKeyUsable(entry)) {
                // The first entry that signs, and that passes the fingerprint step when that step
                // applies, ends the search.
                return true;
            }
        }

        // False means every record for this AAID failed the check.
        return false;
    }

    /**
     * Builds one AaidKey per record found for the facet. Unlike hasValidKey it never stops early,
     * so every record costs a signing attempt. No records gives an empty list, not null.
     */
    @Override
    public AaidKeyList getAuthenticators(String facetId) {

        // If the facetId is not specified, use the application facetId
        if (facetId == null || facetId.length() == 0) {
            // Applies the facet default before the store is queried, so an empty argument lists
            // the application's own registrations.
            facetId = UafMessageUtils.getFacetId(SdkSession.getInstance().getAppContext());
        }
        // Retrieve the AAIDs
        AuthenticatorStore store = SdkSession.getInstance().getConfig();

        // A fresh list is built on each call, so callers do not share entries between calls.
        AaidKeyList aaidKeyList = new AaidKeyList();

        // The store result is iterated directly, so each record's usability is recomputed at this
        // moment rather than cached.
        for (AuthenticatorRecord item : store.findByUserId(facetId)) {
            // Each conversion runs the full key check, which includes any fingerprint alias
            // resolution.
            AaidKey aaidKey = toAuthenticatorInfo(item);
            aaidKeyList.addEntry(aaidKey);
        }
        // Entries keep the order the store returned them in.
        return aaidKeyList;
    }

    /**
     * Like getAuthenticators, but restricted to one AAID through findByUserIdAndAaid, which takes
     * the facet first and the AAID second.
     */
    @Override
    public AaidKeyList getAuthenticatorsFor(String facetId, @NonNull String aaid) {

        // If the facetId is not specified, use the application facetId
        if (facetId == null || facetId.length() == 0) {
            // Null or empty facet falls back to the application facet taken from the session
            // context.
            facetId = UafMessageUtils.getFacetId(SdkSession.getInstance().getAppContext());
        }
        // Retrieve the AAIDs
        AuthenticatorStore store = SdkSession.getInstance().getConfig();

        // Starts empty. If the store finds nothing for this facet and AAID, the empty list is
        // returned as is.
        AaidKeyList aaidKeyList = new AaidKeyList();

        // Every matching record is checked, with no early exit.
        for (AuthenticatorRecord item : store.findByUserIdAndAaid(facetId, aaid)) {
            // The usability flag in each entry comes from the same isKeyUsable path that the
            // boolean queries use.
            AaidKey aaidKey = toAuthenticatorInfo(item);
            aaidKeyList.addEntry(aaidKey);
        }

        // Holds one entry per matching record, each with its own usability result.
        return aaidKeyList;
    }

    /**
     * Packs the record's model, its AAID and the live usability result into one AaidKey.
     */
    private AaidKey toAuthenticatorInfo(AuthenticatorRecord aaidConfig) {
        // isKeyUsable is evaluated here, so building the entry opens a crypto session and attempts
        // a signature.
        return new AaidKey(aaidConfig.getModel(), aaidConfig.getAaid(), isKeyUsable(aaidConfig));
    }

    /**
     * Returns true only if the record's token gives a session, that session can sign the payload
     * under the key name derived from the AAID, and, for fingerprint authenticators, the resolved
     * alias yields a signature object or no alias is found. Every exception on this path becomes
     * false.
     */
    private boolean isKeyUsable(AuthenticatorRecord aaid) {

        try {
            // A null token is allowed here; createCryptoHandle replaces it with a built-in
            // identifier.
            String token = aaid.getToken();
            String keyName;

            // A new session is created for every record checked. Sessions are not reused between
            // records or between calls.
            CryptoSession cryptoHandle = createCryptoHandle(token);

            // Verify if the key exists by using the key to sign some test data
            keyName = UafMessageUtils.uafDecodeKeyId(aaid.getAaid());

            // The signing test uses the key name derived from the AAID, not the alias that
            // resolveKeyAlias may return later.
            boolean valid = verifyKeyHandle(cryptoHandle, keyName);

            // Failing the signing test ends the check before the authenticator registry is
            // consulted.
            if (!valid) {
                return false;
            }

            // The factor is found by looking up the record's model in the AuthenticatorRegistry.
            // Only a FINGERPRINT factor triggers the extra alias step.
            if (UIHelper.getFactor(AuthenticatorRegistry.getInstance().getAuthenticator(aaid.getModel())) == Authenticator.Factor.FINGERPRINT) {

                 // For a fingerprint authenticator, the resolved key alias must
                 // also be usable.
                 keyName = resolveKeyAlias(cryptoHandle);
                 // A null alias means resolveKeyAlias found nothing registered. That case is
                 // skipped and the record still counts as usable. A non-null alias must pass
                 // unlockKey.
                 if (keyName != null && !unlockKey(cryptoHandle, keyName)) {
                     // The key can sign the payload, but its resolved alias failed to produce a
                     // signature object, so the record is reported unusable.
                     return false;
                 }
            }

            // If no error at this point, then return true
            return true;
        }
        catch (Exception e) {
            // Catches everything, including a SecurityFactoryException from session creation and
            // any exception rethrown by resolveKeyAlias, so callers only ever see a boolean.
            return false;
        }
    }

    // Finds the registered key alias to check, or null if none is registered.
    private String resolveKeyAlias(CryptoSession cryptoHandle) throws Exception {

        // Builds the start-of-resolution debug text one character at a time. Each character after
        // the first is an XOR of a character already set, so the assignments must keep this order.
        char[] startMessage = new char[30];
        startMessage[3] = (char) (0x3d81 ^ 0x3da1);
        startMessage[26] = (char) (startMessage[3] ^ 0x4c);
        startMessage[24] = (char) (startMessage[26] ^ 0x4c);
        startMessage[1] = (char) (startMessage[24] ^ 0x45);
        startMessage[27] = (char) (startMessage[1] ^ 0xc);
        startMessage[15] = (char) (startMessage[26] ^ 0x4c);
        startMessage[28] = (char) (startMessage[24] ^ 0x41);
        startMessage[23] = (char) (startMessage[24] ^ 0x59);
        startMessage[25] = (char) (startMessage[23] ^ 0x18);
        startMessage[18] = (char) (startMessage[24] ^ 0x54);
        startMessage[21] = (char) (startMessage[24] ^ 0x4b);
        startMessage[12] = (char) (startMessage[23] ^ 0x10);
        startMessage[0] = (char) (startMessage[18] ^ 0x33);
        startMessage[9] = (char) (startMessage[21] ^ 0x19);
        startMessage[14] = (char) (startMessage[24] ^ 0x54);
        startMessage[13] = (char) (startMessage[1] ^ 0xb);
        startMessage[8] = (char) (startMessage[23] ^ 0x1c);
        startMessage[7] = (char) (startMessage[23] ^ 0x1e);
        startMessage[19] = (char) (startMessage[1] ^ 0xd);
        startMessage[29] = (char) (startMessage[26] ^ 0x1f);
        startMessage[4] = (char) (startMessage[15] ^ 0x46);
        startMessage[17] = (char) (startMessage[18] ^ 1);
        startMessage[6] = (char) (startMessage[25] ^ 0xf);
        startMessage[10] = (char) (startMessage[21] ^ 0x1b);
        startMessage[16] = (char) (startMessage[3] ^ 0x41);
        startMessage[2] = (char) (startMessage[4] ^ 0x12);
        startMessage[11] = (char) (startMessage[12] ^ 0x1b);
        startMessage[20] = (char) (startMessage[9] ^ 0x52);
        startMessage[5] = (char) (startMessage[10] ^ 0x19);
        startMessage[22] = (char) (startMessage[28] ^ 4);
        // Logs the assembled text. intern() puts the resulting string in the shared string pool.
        SdkLogger.debug(new String(startMessage).intern());

        // Any exception from here on is logged by the catch below and rethrown to isKeyUsable,
        // which turns it into false.
        try {
            // The session's app context is used for the stored-preference lookups below.
            Context appContext = SdkSession.getInstance().getAppContext();

            // Builds the twelve-character key under which a previously saved alias is read.
            char[] aliasKey = new char[12];
            aliasKey[4] = (char) (0x5f3a ^ 0x5f71);
            aliasKey[0] = (char) (aliasKey[4] ^ 0xa);
            aliasKey[6] = (char) (aliasKey[4] ^ 0x32);
            aliasKey[9] = (char) (aliasKey[4] ^ 0x22);
            aliasKey[11] = (char) (aliasKey[0] ^ 0x32);
            aliasKey[2] = (char) (aliasKey[9] ^ 0x1d);
            aliasKey[5] = (char) (aliasKey[0] ^ 0x24);
            aliasKey[1] = (char) (aliasKey[6] ^ 0xc);
            aliasKey[3] = (char) (aliasKey[9] ^ 1);
            aliasKey[10] = (char) (aliasKey[0] ^ 0x20);
            aliasKey[7] = (char) (aliasKey[11] ^ 0x32);
            aliasKey[8] = (char) (aliasKey[2] ^ 0x18);
            // A null result sends control to the branch that uses a default alias or a saved
            // index. A non-null result is tried first.
            String storedAlias = MessageHelper.getString(appContext, new String(aliasKey).intern());

            String keyAlias;

            // A stored alias takes priority over every built-in alias.
            if (storedAlias != null) {

                // Builds a short prefix that is logged in front of the stored alias value.
                char[] aliasPrefix = new char[5];
                aliasPrefix[1] = (char) (0x30eb ^ 0x30a0);
                aliasPrefix[3] = (char) (aliasPrefix[1] ^ 0x71);
                aliasPrefix[4] = (char) (aliasPrefix[3] ^ 0x1a);
                aliasPrefix[2] = (char) (aliasPrefix[1] ^ 0xa);
                aliasPrefix[0] = (char) (aliasPrefix[4] ^ 0x61);
                // Writes the stored alias itself to the debug log.
                SdkLogger.debug(new String(aliasPrefix).intern() + storedAlias);

                // Checks whether the crypto session still has a key under the stored alias.
                if (cryptoHandle.isRegistered(storedAlias)) {
                    // Builds the suffix logged after a stored alias that is confirmed as
                    // registered.
                    char[] registeredSuffix = new char[21];
                    registeredSuffix[15] = (char) (0xffffaf0d ^ 0xffffaf3c);
                    registeredSuffix[5] = (char) (registeredSuffix[15] ^ 0x43);
                    registeredSuffix[19] = (char) (registeredSuffix[5] ^ 0x16);
                    registeredSuffix[4] = (char) (registeredSuffix[15] ^ 0x44);
                    registeredSuffix[8] = (char) (registeredSuffix[4] ^ 0x11);
                    registeredSuffix[20] = (char) (registeredSuffix[19] ^ 1);
                    registeredSuffix[6] = (char) (registeredSuffix[8] ^ 0xa);
                    registeredSuffix[17] = (char) (registeredSuffix[8] ^ 9);
                    registeredSuffix[0] = (char) (registeredSuffix[19] ^ 0x44);
                    registeredSuffix[11] = (char) (registeredSuffix[5] ^ 0x40);
                    registeredSuffix[16] = (char) (registeredSuffix[6] ^ 0x4e);
                    registeredSuffix[10] = (char) (registeredSuffix[6] ^ 0x4e);
                    registeredSuffix[2] = (char) (registeredSuffix[11] ^ 0x57);
                    registeredSuffix[7] = (char) (registeredSuffix[5] ^ 0x17);
                    registeredSuffix[13] = (char) (registeredSuffix[15] ^ 5);
                    registeredSuffix[3] = (char) (registeredSuffix[7] ^ 0x11);
                    registeredSuffix[9] = (char) (registeredSuffix[0] ^ 0xe);
                    registeredSuffix[12] = (char) (registeredSuffix[5] ^ 0x5c);
                    // An XOR with 0 copies the earlier character, so positions 9 and 14 end up
                    // holding the same character.
                    registeredSuffix[14] = (char) (registeredSuffix[9] ^ 0);
                    registeredSuffix[18] = (char) (registeredSuffix[17] ^ 2);
                    registeredSuffix[1] = (char) (registeredSuffix[17] ^ 0x1f);
                    // Logs the stored alias followed by the confirmation suffix.
                    SdkLogger.debug(storedAlias + new String(registeredSuffix).intern());
                    // Returns at once. The shared registration check near the end is not repeated
                    // for this path.
                    return storedAlias;
                }
                // Builds the suffix logged when a stored alias has no registered key.
                char[] missingSuffix = new char[20];
                missingSuffix[4] = (char) (0xffffee42 ^ 0xffffee62);
                missingSuffix[18] = (char) (missingSuffix[4] ^ 0x44);
                missingSuffix[1] = (char) (missingSuffix[18] ^ 0xa);
                missingSuffix[9] = (char) (missingSuffix[4] ^ 0x44);
                missingSuffix[7] = (char) (missingSuffix[9] ^ 0x11);
                missingSuffix[12] = (char) (missingSuffix[4] ^ 0x12);
                missingSuffix[10] = (char) (missingSuffix[12] ^ 0x1c);
                missingSuffix[15] = (char) (missingSuffix[1] ^ 0x4e);
                missingSuffix[11] = (char) (missingSuffix[18] ^ 0x44);
                missingSuffix[16] = (char) (missingSuffix[1] ^ 3);
                missingSuffix[6] = (char) (missingSuffix[16] ^ 2);
                missingSuffix[5] = (char) (missingSuffix[10] ^ 0x48);
                missingSuffix[2] = (char) (missingSuffix[9] ^ 0xb);
                missingSuffix[14] = (char) (missingSuffix[2] ^ 0x5d);
                missingSuffix[0] = (char) (missingSuffix[9] ^ 0x44);
                missingSuffix[13] = (char) (missingSuffix[1] ^ 0x40);
                missingSuffix[3] = (char) (missingSuffix[14] ^ 0x46);
                missingSuffix[8] = (char) (missingSuffix[13] ^ 0x40);
                missingSuffix[17] = (char) (missingSuffix[5] ^ 9);
                missingSuffix[19] = (char) (missingSuffix[10] ^ 0x4b);
                // Logs the stored alias followed by the not-found suffix, before a fallback alias
                // is chosen.
                SdkLogger.debug(storedAlias + new String(missingSuffix).intern());
                // The argument is a constant expression. decodeStringThree XORs it with a fixed
                // value and casts the result to char, so only its low 16 bits affect the
                // characters produced.
                char[] fallbackChars = decodeStringThree(571470968 - 380929251 + 106);
                // This fallback alias still has to pass the registration check that follows the
                // if/else.
                keyAlias = new String(fallbackChars).intern();
            } else {
                // No stored alias was found. Builds a six-character debug text that marks this
                // branch.
                char[] nullMessage = new char[6];
                nullMessage[0] = (char) (0x421c ^ 0x4252);
                nullMessage[2] = (char) (nullMessage[0] ^ 0x6e);
                nullMessage[1] = (char) (nullMessage[2] ^ 0x4f);
                nullMessage[5] = (char) (nullMessage[0] ^ 0xf);
                nullMessage[3] = (char) (nullMessage[1] ^ 0x2e);
                nullMessage[4] = (char) (nullMessage[1] ^ 0x24);
                // Logs the no-stored-alias marker.
                SdkLogger.debug(new String(nullMessage).intern());

                // Starts as false, so an exception from isRegistered below leaves the default
                // alias treated as unregistered.
                boolean regFlag = false;
                // Exceptions are swallowed here and do not reach the outer catch. Control then
                // moves on to the index-based alias.
                try {
                    // Builds the sixteen-character default alias whose registration is tested.
                    char[] defaultAliasChars = decodeStringSix(9448628 - -2106005533 - 71);
                    // Only the registration result is kept. The alias string itself is not stored.
                    regFlag = cryptoHandle.isRegistered(new String(defaultAliasChars).intern());
                } catch (Exception e) {
                    // treated as not registered
                }

                // When the default alias is registered, this branch returns before the saved index
                // is read.
                if (regFlag) {
                    // Builds the debug text logged when the default alias is registered.
                    char[] foundMessage = new char[53];
                    foundMessage[27] = (char) (0x5753 ^ 0x5726);
                    foundMessage[20] = (char) (foundMessage[27] ^ 7);
                    foundMessage[25] = (char) (foundMessage[27] ^ 0x13);
                    foundMessage[6] = (char) (foundMessage[25] ^ 0x48);
                    foundMessage[32] = (char) (foundMessage[6] ^ 0x40);
                    foundMessage[50] = (char) (foundMessage[20] ^ 0x1d);
                    foundMessage[22] = (char) (foundMessage[6] ^ 0x40);
                    foundMessage[18] = (char) (foundMessage[27] ^ 7);
                    foundMessage[17] = (char) (foundMessage[50] ^ 0xa);
                    foundMessage[19] = (char) (foundMessage[25] ^ 0x16);
                    foundMessage[5] = (char) (foundMessage[20] ^ 0x24);
                    foundMessage[33] = (char) (foundMessage[6] ^ 0x4a);
                    foundMessage[52] = (char) (foundMessage[20] ^ 0x17);
                    foundMessage[46] = (char) (foundMessage[19] ^ 0x5e);
                    foundMessage[4] = (char) (foundMessage[33] ^ 0x2f);
                    foundMessage[31] = (char) (foundMessage[33] ^ 5);
                    foundMessage[30] = (char) (foundMessage[31] ^ 0x41);
                    foundMessage[13] = (char) (foundMessage[4] ^ 0x2d);
                    foundMessage[49] = (char) (foundMessage[52] ^ 8);
                    foundMessage[47] = (char) (foundMessage[6] ^ 0x1c);
                    foundMessage[9] = (char) (foundMessage[20] ^ 0x13);
                    foundMessage[45] = (char) (foundMessage[32] ^ 0x5c);
                    foundMessage[8] = (char) (foundMessage[22] ^ 0xa);
                    foundMessage[43] = (char) (foundMessage[5] ^ 0x78);
                    foundMessage[23] = (char) (foundMessage[22] ^ 0x1a);
                    foundMessage[48] = (char) (foundMessage[17] ^ 0x45);
                    foundMessage[14] = (char) (foundMessage[18] ^ 0x1b);
                    foundMessage[51] = (char) (foundMessage[23] ^ 0x10);
                    foundMessage[24] = (char) (foundMessage[52] ^ 0x45);
                    foundMessage[21] = (char) (foundMessage[5] ^ 0x3f);
                    foundMessage[42] = (char) (foundMessage[22] ^ 0xa);
                    foundMessage[29] = (char) (foundMessage[5] ^ 0x32);
                    foundMessage[11] = (char) (foundMessage[27] ^ 0x1b);
                    foundMessage[37] = (char) (foundMessage[30] ^ 0x54);
                    foundMessage[40] = (char) (foundMessage[22] ^ 0);
                    foundMessage[2] = (char) (foundMessage[52] ^ 0x45);
                    foundMessage[12] = (char) (foundMessage[20] ^ 0x5c);
                    foundMessage[39] = (char) (foundMessage[9] ^ 0x13);
                    foundMessage[36] = (char) (foundMessage[45] ^ 0x57);
                    foundMessage[3] = (char) (foundMessage[12] ^ 0x6f);
                    foundMessage[15] = (char) (foundMessage[11] ^ 0);
                    foundMessage[1] = (char) (foundMessage[52] ^ 0xa);
                    foundMessage[16] = (char) (foundMessage[48] ^ 0x47);
                    foundMessage[44] = (char) (foundMessage[4] ^ 0x6b);
                    foundMessage[10] = (char) (foundMessage[45] ^ 0x5d);
                    foundMessage[35] = (char) (foundMessage[10] ^ 0x1d);
                    foundMessage[7] = (char) (foundMessage[48] ^ 0);
                    foundMessage[38] = (char) (foundMessage[30] ^ 0x55);
                    foundMessage[0] = (char) (foundMessage[2] ^ 0x6e);
                    foundMessage[28] = (char) (foundMessage[14] ^ 7);
                    foundMessage[34] = (char) (foundMessage[4] ^ 0x6b);
                    foundMessage[41] = (char) (foundMessage[5] ^ 0x33);
                    foundMessage[26] = (char) (foundMessage[16] ^ 8);
                    SdkLogger.debug(new String(foundMessage).intern());
                    // The alias returned here comes from decodeStringOne, a separate builder from
                    // the decodeStringSix call used in the registration test above. Its own
                    // registration is not checked again.
                    char[] resultAliasChars = decodeStringOne((0x5b364450 ^ 0x68274ae1) + 42);
                    // Returns early and skips the shared registration check at the end.
                    return new String(resultAliasChars).intern();
                }

                // Neither a stored alias nor a registered default alias was found, so a saved
                // integer index is consulted.
                Context currentContext = SdkSession.getInstance().getAppContext();
                // Builds the fourteen-character key for reading that index.
                char[] indexKey = new char[14];
                indexKey[2] = (char) (0xffff9960 ^ 0xffff9914);
                indexKey[0] = (char) (indexKey[2] ^ 0x35);
                indexKey[11] = (char) (indexKey[2] ^ 0x1d);
                indexKey[5] = (char) (indexKey[2] ^ 0x11);
                indexKey[10] = (char) (indexKey[5] ^ 0x16);
                indexKey[8] = (char) (indexKey[2] ^ 0x11);
                indexKey[3] = (char) (indexKey[5] ^ 0xd);
                indexKey[12] = (char) (indexKey[0] ^ 0x2e);
                indexKey[1] = (char) (indexKey[5] ^ 0x10);
                indexKey[6] = (char) (indexKey[10] ^ 0xa);
                indexKey[7] = (char) (indexKey[10] ^ 0x25);
                indexKey[9] = (char) (indexKey[11] ^ 0x1b);
                indexKey[4] = (char) (indexKey[2] ^ 0x3f);
                indexKey[13] = (char) (indexKey[7] ^ 0x38);
                // The index read from app preferences decides which alias family is tried next.
                int aliasIndex = MessageHelper.getInt(currentContext, new String(indexKey).intern());

                // An index of zero selects a fixed alias with no numeric suffix.
                if (aliasIndex == 0) {
                    // Builds the debug text for the zero-index case.
                    char[] zeroMessage = new char[16];
                    zeroMessage[6] = (char) (0xffffa796 ^ 0xffffa7b8);
                    zeroMessage[5] = (char) (zeroMessage[6] ^ 0x78);
                    zeroMessage[9] = (char) (zeroMessage[5] ^ 0x78);
                    zeroMessage[12] = (char) (zeroMessage[9] ^ 0x43);
                    zeroMessage[13] = (char) (zeroMessage[12] ^ 2);
                    zeroMessage[15] = (char) (zeroMessage[12] ^ 8);
                    zeroMessage[3] = (char) (zeroMessage[6] ^ 0x6f);
                    zeroMessage[8] = (char) (zeroMessage[6] ^ 0x1c);
                    zeroMessage[11] = (char) (zeroMessage[12] ^ 0x4d);
                    zeroMessage[1] = (char) (zeroMessage[11] ^ 0x4f);
                    zeroMessage[2] = (char) (zeroMessage[5] ^ 0x76);
                    zeroMessage[10] = (char) (zeroMessage[5] ^ 0x65);
                    zeroMessage[4] = (char) (zeroMessage[3] ^ 0xa);
                    zeroMessage[7] = (char) (zeroMessage[4] ^ 0x6b);
                    zeroMessage[0] = (char) (zeroMessage[9] ^ 0x60);
                    zeroMessage[14] = (char) (zeroMessage[0] ^ 0x2a);
                    SdkLogger.debug(new String(zeroMessage).intern());
                    // The constant argument only matters through its low 16 bits, after
                    // decodeStringFour XORs it and casts it to char.
                    char[] aliasChars = decodeStringFour(1836411305 - 1519745890 - 55);
                    // Assigned here but accepted only if the registration check after the branches
                    // succeeds.
                    keyAlias = new String(aliasChars).intern();
                } else {
                    // A non-zero index is appended to a fixed base alias. Builds the debug text
                    // logged together with the index.
                    char[] indexMessage = new char[15];
                    indexMessage[4] = (char) (0xfffffbf2 ^ 0xfffffbd2);
                    indexMessage[10] = (char) (indexMessage[4] ^ 0);
                    indexMessage[13] = (char) (indexMessage[10] ^ 0x44);
                    indexMessage[1] = (char) (indexMessage[4] ^ 0x6b);
                    indexMessage[11] = (char) (indexMessage[1] ^ 0x26);
                    indexMessage[5] = (char) (indexMessage[13] ^ 0x56);
                    indexMessage[12] = (char) (indexMessage[10] ^ 0x4f);
                    indexMessage[6] = (char) (indexMessage[5] ^ 0x1c);
                    indexMessage[14] = (char) (indexMessage[4] ^ 0x45);
                    indexMessage[8] = (char) (indexMessage[13] ^ 0x4a);
                    indexMessage[3] = (char) (indexMessage[1] ^ 0x65);
                    indexMessage[9] = (char) (indexMessage[4] ^ 0x10);
                    indexMessage[0] = (char) (indexMessage[9] ^ 0x71);
                    indexMessage[2] = (char) (indexMessage[11] ^ 0x3b);
                    indexMessage[7] = (char) (indexMessage[13] ^ 0x50);
                    // String concatenation renders the index in decimal, so the log shows the
                    // exact number read.
                    SdkLogger.debug(new String(indexMessage).intern() + aliasIndex);
                    // Builds the base alias that the index is appended to.
                    char[] aliasChars = decodeStringFive((0x5f086ec1 ^ 0x7edeb088) + 120);
                    // Java appends the int as decimal text. For example, an index of 3 appends
                    // "3", and an index of -2 appends "-2".
                    keyAlias = new String(aliasChars).intern() + aliasIndex;
                }
            }

            // Shared final check for the fallback, zero-index and indexed aliases. Only a
            // registered alias is returned.
            if (cryptoHandle.isRegistered(keyAlias)) {
                // Builds the suffix logged after an alias that passes the check.
                char[] registeredText = new char[10];
                registeredText[1] = (char) (0xfffffe6a ^ 0xfffffe18);
                registeredText[6] = (char) (registeredText[1] ^ 0x1c);
                registeredText[3] = (char) (registeredText[1] ^ 6);
                registeredText[7] = (char) (registeredText[3] ^ 0x11);
                registeredText[5] = (char) (registeredText[7] ^ 0x17);
                registeredText[4] = (char) (registeredText[1] ^ 7);
                registeredText[9] = (char) (registeredText[5] ^ 0x5c);
                registeredText[8] = (char) (registeredText[9] ^ 0x4a);
                registeredText[0] = (char) (registeredText[7] ^ 0x45);
                registeredText[2] = (char) (registeredText[5] ^ 0x17);
                // Logs the alias with the registered suffix.
                SdkLogger.debug(keyAlias + new String(registeredText).intern());
                // Returns the alias, which isKeyUsable then passes to unlockKey.
                return keyAlias;
            }
            // Builds the suffix logged when the chosen alias has no key in the session.
            char[] missingText = new char[23];
            missingText[13] = (char) (0x49e2 ^ 0x4987);
            missingText[8] = (char) (missingText[13] ^ 0xb);
            missingText[19] = (char) (missingText[13] ^ 0xb);
            missingText[10] = (char) (missingText[8] ^ 0x40);
            missingText[11] = (char) (missingText[10] ^ 0xe);
            missingText[9] = (char) (missingText[11] ^ 0x44);
            missingText[3] = (char) (missingText[13] ^ 0x11);
            missingText[6] = (char) (missingText[13] ^ 0xa);
            missingText[7] = (char) (missingText[8] ^ 0x1b);
            missingText[1] = (char) (missingText[19] ^ 0);
            missingText[22] = (char) (missingText[11] ^ 0x4c);
            missingText[17] = (char) (missingText[19] ^ 0);
            missingText[20] = (char) (missingText[3] ^ 1);
            missingText[18] = (char) (missingText[22] ^ 0x4c);
            missingText[5] = (char) (missingText[7] ^ 0x13);
            missingText[0] = (char) (missingText[9] ^ 0x44);
            missingText[14] = (char) (missingText[0] ^ 0x54);
            missingText[16] = (char) (missingText[20] ^ 7);
            missingText[15] = (char) (missingText[3] ^ 1);
            missingText[2] = (char) (missingText[11] ^ 0x4f);
            missingText[12] = (char) (missingText[18] ^ 0x72);
            missingText[21] = (char) (missingText[1] ^ 2);
            missingText[4] = (char) (missingText[8] ^ 0x4e);
            // Logs the unregistered alias with the not-found suffix.
            SdkLogger.debug(keyAlias + new String(missingText).intern());
            // Null tells isKeyUsable to skip the unlock step, so the record still counts as
            // usable.
            return null;

        }  catch (Exception e) {

            // Builds the prefix of the error log line. The exception's message is appended to it.
            char[] errorMessage = new char[36];
            errorMessage[2] = (char) (0xffffac8f ^ 0xffffacec);
            errorMessage[30] = (char) (errorMessage[2] ^ 0x43);
            errorMessage[33] = (char) (errorMessage[2] ^ 0x1a);
            errorMessage[10] = (char) (errorMessage[33] ^ 0xe);
            errorMessage[22] = (char) (errorMessage[2] ^ 0x43);
            errorMessage[24] = (char) (errorMessage[22] ^ 0x4f);
            errorMessage[5] = (char) (errorMessage[30] ^ 0x54);
            errorMessage[9] = (char) (errorMessage[2] ^ 0x43);
            errorMessage[8] = (char) (errorMessage[24] ^ 1);
            errorMessage[0] = (char) (errorMessage[8] ^ 0x2b);
            errorMessage[21] = (char) (errorMessage[24] ^ 8);
            errorMessage[18] = (char) (errorMessage[0] ^ 0x3c);
            errorMessage[25] = (char) (errorMessage[33] ^ 0x59);
            errorMessage[6] = (char) (errorMessage[30] ^ 0x49);
            errorMessage[17] = (char) (errorMessage[25] ^ 0x52);
            errorMessage[12] = (char) (errorMessage[2] ^ 0xa);
            errorMessage[16] = (char) (errorMessage[12] ^ 0x1d);
            errorMessage[26] = (char) (errorMessage[18] ^ 0x1f);
            errorMessage[3] = (char) (errorMessage[30] ^ 0x45);
            errorMessage[20] = (char) (errorMessage[8] ^ 0);
            errorMessage[15] = (char) (errorMessage[17] ^ 0x52);
            errorMessage[7] = (char) (errorMessage[21] ^ 8);
            errorMessage[28] = (char) (errorMessage[9] ^ 0x4e);
            errorMessage[27] = (char) (errorMessage[15] ^ 0x49);
            errorMessage[29] = (char) (errorMessage[8] ^ 0xa);
            errorMessage[14] = (char) (errorMessage[0] ^ 0x20);
            errorMessage[32] = (char) (errorMessage[16] ^ 0x11);
            errorMessage[13] = (char) (errorMessage[3] ^ 9);
            errorMessage[31] = (char) (errorMessage[15] ^ 0x4b);
            errorMessage[1] = (char) (errorMessage[9] ^ 0x58);
            errorMessage[19] = (char) (errorMessage[22] ^ 0x49);
            errorMessage[34] = (char) (errorMessage[21] ^ 0x49);
            errorMessage[4] = (char) (errorMessage[0] ^ 0x35);
            errorMessage[11] = (char) (errorMessage[8] ^ 6);
            errorMessage[23] = (char) (errorMessage[14] ^ 0x11);
            errorMessage[35] = (char) (errorMessage[34] ^ 0xe);
            // e.getMessage() may be null; string concatenation then appends the text "null".
            SdkLogger.debug(new String(errorMessage).intern() + e.getMessage());
            // Rethrows the same exception so the caller decides the outcome. isKeyUsable turns it
            // into false.
            throw e;
        }
    }

    /**
     * Returns true when sign2 gives a non-null result for the key name and the shared payload. Any
     * exception, or a null result, gives false. The signature bytes are not verified.
     */
    private boolean verifyKeyHandle(CryptoSession cryptoHandle, String keyName) {

        byte[] signature;
        // The exception is caught here, so a missing key shows up as false and not as a thrown
        // error.
        try {
            // If we are able to sign the test data with the key, then return true
            signature = cryptoHandle.sign2(keyName, payload);
        } catch (Exception e) {
            // Any failure while signing, such as the key being absent, reports the key as not
            // usable.
            return false;
        }
        // Only null is rejected. An empty signature array would still count as success.
        return signature != null;
    }

    /**
     * Treats the alias as usable when getSignature returns normally. The returned object is
     * discarded, and any exception gives false.
     */
    private boolean unlockKey(CryptoSession cryptoHandle, String keyName) {

        try {
            // The result is ignored; only whether the call throws matters.
            cryptoHandle.getSignature(keyName);
            // Normal return means a signature object could be obtained for the alias.
            return true;
        } catch (Exception e) {
            // Any exception makes isKeyUsable report the record as unusable.
            return false;
        }
    }

    /**
     * Creates a crypto provider from a Bundle holding three entries: a fixed two-character string
     * setting, the token, and a boolean flag set to true. The provider is created with the
     * session's app context. A SecurityFactoryException propagates to isKeyUsable, which turns it
     * into false.
     */
    private CryptoSession createCryptoHandle(String token) throws SecurityFactoryException {

        // Default identifier when the registration has no token
        if (token == null) {
            // Only null is replaced. An empty token string is passed to the provider unchanged.
            char[] defaultToken = new char[8];
            defaultToken[1] = (char) (0xffffa1d4 ^ 0xffffa1bb);
            defaultToken[3] = (char) (defaultToken[1] ^ 0x1b);
            defaultToken[0] = (char) (defaultToken[1] ^ 0x3c);
            defaultToken[5] = (char) (defaultToken[1] ^ 0xe);
            defaultToken[7] = (char) (defaultToken[3] ^ 0x11);
            defaultToken[6] = (char) (defaultToken[7] ^ 0x17);
            defaultToken[4] = (char) (defaultToken[1] ^ 0x18);
            defaultToken[2] = (char) (defaultToken[5] ^ 7);
            // The built-in identifier is interned and used as the token for the rest of the
            // method.
            token = new String(defaultToken).intern();
        }
        // A new Bundle is built for each session, so entries never carry over between checks.
        Bundle args = new Bundle();
        // The constant argument affects the twenty-two-character key only through its low 16 bits,
        // after XOR and the char cast in decodeStringTwo.
        char[] firstKeyChars = decodeStringTwo(1349314673 - 16197650 + 39);
        String firstKey = new String(firstKeyChars).intern();
        // Builds the two-character value stored under that first key.
        char[] firstValue = new char[2];
        firstValue[0] = (char) (0xffffd638 ^ 0xffffd67d);
        firstValue[1] = (char) (firstValue[0] ^ 6);
        // Stores the first setting; the key and value are both built at runtime.
        args.putString(firstKey, new String(firstValue).intern());
        // Builds the thirteen-character key under which the token is stored.
        char[] tokenKey = new char[13];
        tokenKey[7] = (char) (0xffff8c0d ^ 0xffff8c68);
        tokenKey[11] = (char) (tokenKey[7] ^ 0);
        tokenKey[3] = (char) (tokenKey[7] ^ 0x36);
        tokenKey[8] = (char) (tokenKey[7] ^ 0x2a);
        tokenKey[4] = (char) (tokenKey[8] ^ 0x3b);
        tokenKey[0] = (char) (tokenKey[3] ^ 0x38);
        tokenKey[5] = (char) (tokenKey[3] ^ 0x3c);
        tokenKey[6] = (char) (tokenKey[8] ^ 0x3d);
        tokenKey[2] = (char) (tokenKey[8] ^ 0x36);
        tokenKey[12] = (char) (tokenKey[5] ^ 0x1d);
        tokenKey[9] = (char) (tokenKey[2] ^ 0xb);
        tokenKey[10] = (char) (tokenKey[8] ^ 0x2b);
        tokenKey[1] = (char) (tokenKey[3] ^ 0x36);
        // Puts the caller's token, or the built-in identifier, into the arguments.
        args.putString(new String(tokenKey).intern(), token);
        // Builds the twenty-character key for the boolean flag.
        char[] flagKey = new char[20];
        flagKey[10] = (char) (0xffffd4d3 ^ 0xffffd4b6);
        flagKey[15] = (char) (flagKey[10] ^ 0x36);
        flagKey[1] = (char) (flagKey[10] ^ 0x16);
        flagKey[17] = (char) (flagKey[10] ^ 0xa);
        flagKey[14] = (char) (flagKey[17] ^ 0x16);
        flagKey[9] = (char) (flagKey[15] ^ 0x3a);
        flagKey[5] = (char) (flagKey[15] ^ 0x36);
        flagKey[2] = (char) (flagKey[1] ^ 0x16);
        flagKey[19] = (char) (flagKey[14] ^ 0x1c);
        flagKey[7] = (char) (flagKey[5] ^ 0xc);
        flagKey[3] = (char) (flagKey[17] ^ 0x3c);
        flagKey[12] = (char) (flagKey[7] ^ 0x22);
        flagKey[11] = (char) (flagKey[12] ^ 0x2f);
        flagKey[6] = (char) (flagKey[17] ^ 0xc);
        flagKey[13] = (char) (flagKey[1] ^ 0x16);
        flagKey[18] = (char) (flagKey[14] ^ 0xb);
        flagKey[16] = (char) (flagKey[15] ^ 0x27);
        flagKey[0] = (char) (flagKey[7] ^ 0x1c);
        flagKey[4] = (char) (flagKey[12] ^ 0x3b);
        flagKey[8] = (char) (flagKey[18] ^ 0x14);
        // The flag is always set to true for the sessions created here.
        args.putBoolean(new String(flagKey).intern(), true);
        // Each call asks the provider factory for a new session. The caller does not keep or reuse
        // it.
        return SecurityFactoryProvider.createProvider(SdkSession.getInstance().getAppContext(), args);
    }

    /**
     * Fills and returns a sixteen-character array. The first character comes from start XOR a
     * fixed constant, and every later slot is an XOR of an already-filled slot. Each of the
     * sixteen slots is assigned exactly once.
     */
    private char[] decodeStringOne(int start) {
        {
            char chars[] = new char[16];
            // The char cast keeps only the low 16 bits of the XOR, so higher bits of start have no
            // effect.
            char temp = (char) (start ^ 0xebc);
            chars[8] = temp;
            temp = (char) (chars[8] ^ 0x15);
            chars[10] = temp;
            temp = (char) (chars[10] ^ 0x16);
            chars[0] = temp;
            temp = (char) (chars[10] ^ 0x2);
            chars[11] = temp;
            temp = (char) (chars[0] ^ 0xa);
            chars[14] = temp;
            temp = (char) (chars[14] ^ 0x8);
            chars[5] = temp;
            temp = (char) (chars[10] ^ 0x1b);
            chars[6] = temp;
            temp = (char) (chars[5] ^ 0x12);
            chars[15] = temp;
            temp = (char) (chars[5] ^ 0x48);
            chars[4] = temp;
            // XOR with 0 copies slot 6 into slot 13, so the two positions hold the same character.
            temp = (char) (chars[6] ^ 0x0);
            chars[13] = temp;
            temp = (char) (chars[15] ^ 0x6);
            chars[12] = temp;
            temp = (char) (chars[0] ^ 0x1);
            chars[9] = temp;
            temp = (char) (chars[4] ^ 0x40);
            chars[3] = temp;
            temp = (char) (chars[11] ^ 0x1e);
            chars[7] = temp;
            temp = (char) (chars[14] ^ 0xf);
            chars[1] = temp;
            temp = (char) (chars[6] ^ 0x6);
            chars[2] = temp;
            // Returns a new array on each call, so callers can turn it into a String without
            // affecting other callers.
            return chars;
        }
    }
    /**
     * Fills a twenty-two-character array. It starts from start XOR a fixed constant, then derives
     * each slot from one already filled. Each of the twenty-two slots is assigned once.
     */
    private char[] decodeStringTwo(int start) {
        {
            char chars[] = new char[22];
            // The cast keeps only the low 16 bits of the XOR of start with the constant.
            char temp = (char) (start ^ 0xffffc0ff);
            chars[2] = temp;
            temp = (char) (chars[2] ^ 0x16);
            chars[16] = temp;
            temp = (char) (chars[16] ^ 0xe);
            chars[13] = temp;
            temp = (char) (chars[16] ^ 0xa);
            chars[8] = temp;
            // Slots 8 and 1 both come from slot 16 XOR the same value, so they hold equal
            // characters.
            temp = (char) (chars[16] ^ 0xa);
            chars[1] = temp;
            temp = (char) (chars[13] ^ 0xe);
            chars[6] = temp;
            temp = (char) (chars[6] ^ 0x4);
            chars[0] = temp;
            temp = (char) (chars[0] ^ 0x19);
            chars[9] = temp;
            temp = (char) (chars[1] ^ 0x1c);
            chars[11] = temp;
            temp = (char) (chars[6] ^ 0x1d);
            chars[17] = temp;
            temp = (char) (chars[0] ^ 0x2);
            chars[18] = temp;
            temp = (char) (chars[9] ^ 0x15);
            chars[15] = temp;
            temp = (char) (chars[13] ^ 0x4f);
            chars[12] = temp;
            temp = (char) (chars[1] ^ 0x4b);
            chars[3] = temp;
            temp = (char) (chars[13] ^ 0x9);
            chars[20] = temp;
            temp = (char) (chars[17] ^ 0x1f);
            chars[21] = temp;
            temp = (char) (chars[21] ^ 0x1d);
            chars[4] = temp;
            temp = (char) (chars[18] ^ 0x5);
            chars[14] = temp;
            temp = (char) (chars[15] ^ 0x17);
            chars[7] = temp;
            temp = (char) (chars[1] ^ 0x11);
            chars[19] = temp;
            temp = (char) (chars[3] ^ 0x5a);
            chars[10] = temp;
            temp = (char) (chars[16] ^ 0x1d);
            chars[5] = temp;
            // The array goes straight into a String used as a Bundle key.
            return chars;
        }
    }
    /**
     * Builds a sixteen-character array the same way, starting from start XOR a fixed constant.
     * Each slot is derived from an earlier one and assigned exactly once.
     */
    private char[] decodeStringThree(int start) {
        {
            char chars[] = new char[16];
            char temp = (char) (start ^ 0x6fd1);
            chars[4] = temp;
            temp = (char) (chars[4] ^ 0x47);
            chars[6] = temp;
            temp = (char) (chars[4] ^ 0x40);
            chars[7] = temp;
            temp = (char) (chars[4] ^ 0x5a);
            chars[15] = temp;
            temp = (char) (chars[15] ^ 0x1b);
            chars[2] = temp;
            temp = (char) (chars[7] ^ 0x1c);
            chars[12] = temp;
            temp = (char) (chars[4] ^ 0x5e);
            chars[11] = temp;
            // Slot 13 repeats the XOR that produced slot 6, so the two characters are equal.
            temp = (char) (chars[4] ^ 0x47);
            chars[13] = temp;
            temp = (char) (chars[13] ^ 0xc);
            chars[9] = temp;
            temp = (char) (chars[9] ^ 0x17);
            chars[10] = temp;
            temp = (char) (chars[9] ^ 0xb);
            chars[14] = temp;
            temp = (char) (chars[7] ^ 0x8);
            chars[5] = temp;
            temp = (char) (chars[6] ^ 0xd);
            chars[0] = temp;
            temp = (char) (chars[13] ^ 0xe);
            chars[8] = temp;
            temp = (char) (chars[2] ^ 0xe);
            chars[1] = temp;
            // XOR with 0 makes slot 3 a copy of slot 14.
            temp = (char) (chars[14] ^ 0x0);
            chars[3] = temp;
            // Returns a new array that resolveKeyAlias uses as the fallback alias.
            return chars;
        }
    }
    /**
     * Builds a seventeen-character array, starting from start XOR a fixed constant and deriving
     * each later slot from one already set. All seventeen slots are assigned once.
     */
    private char[] decodeStringFour(int start) {
        {
            char chars[] = new char[17];
            char temp = (char) (start ^ 0xffffee7e);
            chars[7] = temp;
            temp = (char) (chars[7] ^ 0x1);
            chars[2] = temp;
            temp = (char) (chars[2] ^ 0x1);
            chars[14] = temp;
            temp = (char) (chars[7] ^ 0xb);
            chars[9] = temp;
            temp = (char) (chars[7] ^ 0xf);
            chars[1] = temp;
            temp = (char) (chars[9] ^ 0x2);
            chars[8] = temp;
            temp = (char) (chars[9] ^ 0x3);
            chars[5] = temp;
            temp = (char) (chars[2] ^ 0x1d);
            chars[12] = temp;
            temp = (char) (chars[9] ^ 0x17);
            chars[10] = temp;
            temp = (char) (chars[8] ^ 0xe);
            chars[13] = temp;
            temp = (char) (chars[7] ^ 0xa);
            chars[0] = temp;
            temp = (char) (chars[8] ^ 0x49);
            chars[4] = temp;
            temp = (char) (chars[13] ^ 0x19);
            chars[11] = temp;
            temp = (char) (chars[8] ^ 0x13);
            chars[15] = temp;
            temp = (char) (chars[8] ^ 0x55);
            chars[16] = temp;
            temp = (char) (chars[0] ^ 0xa);
            chars[3] = temp;
            // Slot 6 copies slot 13 through an XOR with 0.
            temp = (char) (chars[13] ^ 0x0);
            chars[6] = temp;
            // resolveKeyAlias uses the result as the alias when the saved index is zero.
            return chars;
        }
    }
    /**
     * Builds a sixteen-character array, starting from start XOR a fixed constant and chaining each
     * slot from an earlier one. Every slot is assigned exactly once.
     */
    private char[] decodeStringFive(int start) {
        {
            char chars[] = new char[16];
            char temp = (char) (start ^ 0xffffdeb5);
            chars[15] = temp;
            temp = (char) (chars[15] ^ 0x13);
            chars[8] = temp;
            temp = (char) (chars[8] ^ 0x15);
            chars[10] = temp;
            temp = (char) (chars[8] ^ 0x8);
            chars[2] = temp;
            temp = (char) (chars[15] ^ 0x4);
            chars[11] = temp;
            temp = (char) (chars[2] ^ 0x41);
            chars[4] = temp;
            temp = (char) (chars[10] ^ 0x14);
            chars[5] = temp;
            temp = (char) (chars[5] ^ 0x2);
            chars[0] = temp;
            temp = (char) (chars[0] ^ 0xd);
            chars[6] = temp;
            temp = (char) (chars[2] ^ 0xe);
            chars[1] = temp;
            temp = (char) (chars[4] ^ 0x40);
            chars[3] = temp;
            temp = (char) (chars[3] ^ 0x1c);
            chars[12] = temp;
            temp = (char) (chars[5] ^ 0xf);
            chars[13] = temp;
            temp = (char) (chars[2] ^ 0x1);
            chars[7] = temp;
            temp = (char) (chars[13] ^ 0x7);
            chars[14] = temp;
            temp = (char) (chars[5] ^ 0x3);
            chars[9] = temp;
            // The returned characters are the base to which resolveKeyAlias appends the decimal
            // index.
            return chars;
        }
    }
    /**
     * Builds a sixteen-character array from start XOR a fixed constant, with each slot derived
     * from an already-filled one. All sixteen slots are set once.
     */
    private char[] decodeStringSix(int start) {
        {
            char chars[] = new char[16];
            char temp = (char) (start ^ 0x44ef);
            chars[9] = temp;
            temp = (char) (chars[9] ^ 0x4b);
            chars[4] = temp;
            temp = (char) (chars[9] ^ 0xa);
            chars[2] = temp;
            temp = (char) (chars[9] ^ 0x15);
            chars[11] = temp;
            temp = (char) (chars[2] ^ 0xb);
            chars[0] = temp;
            temp = (char) (chars[11] ^ 0x2);
            chars[12] = temp;
            temp = (char) (chars[0] ^ 0xd);
            chars[13] = temp;
            temp = (char) (chars[9] ^ 0x17);
            chars[10] = temp;
            temp = (char) (chars[10] ^ 0x1c);
            chars[7] = temp;
            // Slot 6 repeats the XOR that produced slot 13 from slot 0, so the two positions
            // match.
            temp = (char) (chars[0] ^ 0xd);
            chars[6] = temp;
            temp = (char) (chars[13] ^ 0x1d);
            chars[15] = temp;
            temp = (char) (chars[4] ^ 0x49);
            chars[8] = temp;
            temp = (char) (chars[2] ^ 0xe);
            chars[1] = temp;
            temp = (char) (chars[12] ^ 0x14);
            chars[5] = temp;
            temp = (char) (chars[11] ^ 0x1e);
            chars[14] = temp;
            temp = (char) (chars[5] ^ 0x8);
            chars[3] = temp;
            // resolveKeyAlias uses the returned array only as the name passed to isRegistered.
            return chars;
        }
    }
}
