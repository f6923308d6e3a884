/*
 * Reads a match-criteria JSON value from the SDK configuration whenever an extension bundle is
 * requested. It checks that the value parses as a two-dimensional MatchCriteria array and then
 * saves it through MatchCriteriaPrefs. The ConfigStore is taken from ProcessorHub once, at
 * construction, and reused for every call. getExtensionBundle returns null on success, so its only
 * effect is the stored value. Any failure while reading, parsing or saving is logged through
 * SdkLogger and rethrown as a BundleException.
 */
package com.ixdario.uaf.offlineauth;

import android.os.Bundle;

import com.qualevik.fido.client.sdk.attestation.BundleException;
import com.qualevik.fido.client.sdk.attestation.BundleProvider;
import com.qualevik.fido.client.sdk.attestation.ConfigStore;
import com.qualevik.fido.client.sdk.attestation.ProcessorHub;
import com.qualevik.fido.client.sdk.discovery.OperationRequest;
import com.qualevik.fido.client.sdk.model.MatchCriteria;
import com.google.gson.Gson;

/**
 * Bundle provider. This class parses the configured match criteria and stores them
 * securely. It does not return a bundle.
 */

public class MatchCriteriaProvider implements BundleProvider {

    /**
     * Holds the reference obtained in the constructor, and every getExtensionBundle call uses that
     * same instance.
     */
    private ConfigStore sdkService;
    public MatchCriteriaProvider() {
        sdkService = ProcessorHub.getProcessor();

    }
    @Override
    public Bundle getExtensionBundle(OperationRequest operationRequest) {

        char[] initialValue = new char[9];
        initialValue[7] = (char) (0xffffad03 ^ 0xffffad66);
        initialValue[0] = (char) (initialValue[7] ^ 0x10);
        initialValue[2] = (char) (initialValue[0] ^ 0x11);
        initialValue[5] = (char) (initialValue[0] ^ 0x1c);
        initialValue[4] = (char) (initialValue[2] ^ 2);
        initialValue[6] = (char) (initialValue[2] ^ 0xa);
        initialValue[1] = (char) (initialValue[7] ^ 0xb);
        initialValue[8] = (char) (initialValue[4] ^ 2);
        initialValue[3] = (char) (initialValue[7] ^ 0);
        // This built value appears in the error message only if getExtensionValue itself throws;
        // otherwise it is replaced by the configured value or by null.
        String matchCriteria = new String(initialValue).intern();
        try {
             // The seed evaluates to 1646948689 without int overflow, and configKeyChars casts
             // each XOR result to char, so only the low 16 bits of the seed affect the key.
             char[] configKey = configKeyChars(1163821400 - -483127170 + 119);
             matchCriteria = sdkService.getExtensionValue(new String(configKey).intern(), null);
            // A missing value (the null default) saves nothing and leaves any earlier stored
            // criteria in place.
            if (null != matchCriteria) {
                Gson gson = new Gson();
                // Parsed only to validate the configured value before storing it
                MatchCriteria[][] matchCriteriaArray = gson.fromJson(matchCriteria, MatchCriteria[][].class);
                // Reached only after parsing succeeds, so malformed JSON never overwrites the
                // stored value; Gson's parse exception goes to the catch below instead.
                MatchCriteriaPrefs.saveSecureValue(matchCriteria);

            }

        }
        catch(Exception e) {
            // The logged and thrown message is this prefix, then the exception message, then a
            // separator, then the current matchCriteria value; a null exception message or a null
            // value shows up as the text "null".
            char[] prefix = new char[29];
            prefix[18] = (char) (0x6443 ^ 0x6417);
            prefix[7] = (char) (prefix[18] ^ 0x20);
            prefix[4] = (char) (prefix[7] ^ 0x11);
            prefix[28] = (char) (prefix[4] ^ 0x45);
            prefix[10] = (char) (prefix[18] ^ 0x27);
            prefix[15] = (char) (prefix[4] ^ 0x45);
            prefix[12] = (char) (prefix[15] ^ 0x4f);
            prefix[24] = (char) (prefix[7] ^ 0x1d);
            prefix[16] = (char) (prefix[10] ^ 0x3c);
            prefix[0] = (char) (prefix[24] ^ 0x2f);
            prefix[26] = (char) (prefix[16] ^ 0x36);
            prefix[17] = (char) (prefix[18] ^ 0x1b);
            prefix[23] = (char) (prefix[16] ^ 0x23);
            prefix[14] = (char) (prefix[10] ^ 0x16);
            prefix[21] = (char) (prefix[7] ^ 4);
            prefix[25] = (char) (prefix[0] ^ 0x25);
            prefix[19] = (char) (prefix[10] ^ 0x23);
            prefix[9] = (char) (prefix[14] ^ 0x45);
            prefix[11] = (char) (prefix[28] ^ 0x54);
            prefix[20] = (char) (prefix[14] ^ 0x45);
            prefix[3] = (char) (prefix[20] ^ 0x4c);
            prefix[22] = (char) (prefix[23] ^ 3);
            prefix[8] = (char) (prefix[4] ^ 0xa);
            prefix[27] = (char) (prefix[4] ^ 0x5f);
            prefix[6] = (char) (prefix[17] ^ 0x6f);
            prefix[1] = (char) (prefix[20] ^ 0x41);
            prefix[13] = (char) (prefix[19] ^ 0x22);
            prefix[5] = (char) (prefix[12] ^ 0xb);
            prefix[2] = (char) (prefix[15] ^ 0x49);
            String messagePrefix = new String(prefix).intern();
            String message = e.getMessage();
            char[] separator = new char[10];
            separator[3] = (char) (0xffffffd7 ^ 0xffffffb8);
            separator[1] = (char) (separator[3] ^ 0x4f);
            separator[6] = (char) (separator[3] ^ 0xc);
            separator[7] = (char) (separator[1] ^ 0x59);
            separator[9] = (char) (separator[3] ^ 0x4f);
            separator[2] = (char) (separator[6] ^ 0x33);
            separator[0] = (char) (separator[9] ^ 0xe);
            separator[4] = (char) (separator[0] ^ 0x42);
            separator[8] = (char) (separator[2] ^ 0x6a);
            separator[5] = (char) (separator[3] ^ 6);
            String errorMessage = messagePrefix + message + new String(separator).intern() + matchCriteria;
            SdkLogger.error(errorMessage);
            // The stack trace is logged as a second entry, and both entries are dropped while
            // SdkLogger is disabled.
            SdkLogger.error(SdkLogger.getStackTrace(e));
            // The caught exception is kept as the cause, so callers still see the original
            // failure.
            throw new BundleException(errorMessage, e);

        }


        // Returns null even after a successful save, so no bundle ever comes from this provider.
        return null;

    }

    /**
     * Builds the 23-character configuration key from the seed; each element is XORed from one
     * assigned before it, so reordering these lines changes the key.
     */
    private char[] configKeyChars(int seed) {
        char[] chars = new char[23];
        chars[1] = (char) (0x713e ^ seed);
        chars[18] = (char) (chars[1] ^ 0);
        chars[2] = (char) (chars[1] ^ 2);
        chars[4] = (char) (chars[18] ^ 0xb);
        chars[0] = (char) (chars[18] ^ 0xc);
        chars[8] = (char) (chars[18] ^ 0x41);
        chars[20] = (char) (chars[1] ^ 6);
        chars[13] = (char) (chars[0] ^ 0xc);
        chars[17] = (char) (chars[4] ^ 0x34);
        chars[21] = (char) (chars[1] ^ 0xc);
        chars[14] = (char) (chars[20] ^ 6);
        chars[16] = (char) (chars[21] ^ 0x13);
        chars[12] = (char) (chars[16] ^ 0x5e);
        chars[22] = (char) (chars[17] ^ 0x29);
        chars[9] = (char) (chars[0] ^ 0x10);
        chars[3] = (char) (chars[18] ^ 0x41);
        chars[15] = (char) (chars[18] ^ 0x1b);
        chars[5] = (char) (chars[2] ^ 0xc);
        chars[6] = (char) (chars[22] ^ 0x16);
        chars[7] = (char) (chars[16] ^ 0x1e);
        chars[10] = (char) (chars[21] ^ 7);
        chars[11] = (char) (chars[5] ^ 0xa);
        chars[19] = (char) (chars[22] ^ 0x15);
        return chars;
    }
}
