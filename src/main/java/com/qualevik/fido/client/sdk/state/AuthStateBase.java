/*
 * Walks a stored list of key entries for one counter state. For each entry, it checks whether the
 * authenticator is listed in the current AuthContext and whether the AAID and key ID match a
 * pending signed assertion; if so, it passes the stored AuthenticatorRecord to a subclass hook.
 * processRequest picks the list by a name made of fixed parts plus getLogTag(), splits each key
 * into fields and calls processKeyUpdate with the AAID and key ID fields. processKeyUpdate filters
 * with isListed, decodes and TLV-parses the pending assertions, and looks the record up in the
 * SdkSession config before calling updateRecord. Subclasses supply isListed, getLogTag and
 * updateRecord, and these three hooks decide which state is handled.
 */
package com.qualevik.fido.client.sdk.state;

import android.os.Bundle;

import com.qualevik.fido.client.sdk.attestation.ConfigStore;
import com.qualevik.fido.client.sdk.attestation.ProcessorHub;
import com.qualevik.fido.client.sdk.auth.AuthSessionEntry;
import com.qualevik.fido.client.sdk.core.Error;
import com.qualevik.fido.client.sdk.discovery.AuthContext;
import com.qualevik.fido.client.sdk.discovery.ResultHolder;
import com.qualevik.fido.client.sdk.exception.UafProcessingException;
import com.qualevik.fido.client.sdk.tlv.ByteInput;
import com.qualevik.fido.client.sdk.tlv.TlvParser;
import com.qualevik.fido.client.sdk.tlv.TlvRecord;
import com.qualevik.fido.client.sdk.tlv.TlvRecords;
import com.qualevik.fido.client.sdk.tlv.TlvTag;
import com.qualevik.fido.client.sdk.uaf.UafMessageUtils;
import com.ixdario.uaf.offlineauth.AuthenticatorRecord;
import com.ixdario.uaf.offlineauth.SdkLogger;
import com.ixdario.uaf.offlineauth.SdkSession;

import java.io.IOException;

/**
 * Abstract base class to handle both {@link RetryCounterState} and {@link SuccessCounterState}
 * requirements.
 */
public abstract class AuthStateBase implements StateProvider{

    /**
     * Store holding the per-state lists. It is obtained once, when the instance is created, and
     * read on every processRequest call through getMatchingBundle.
     */
    private ConfigStore stateRegistry = ProcessorHub.getProcessor();

    /**
     * Loops through the stored entries of the list that applies to this state and processes the
     * AAID and key ID of each entry. An entry that is not well formed ends processing with a
     * protocol error.
     *
     * @param context the authentication context.
     */
    @Override
    @SuppressWarnings("OverlyLongMethod")
    public Bundle processRequest(AuthContext context) {
        // List for check - might be for retries or successes
        char[] baseChars = decodeChars((0x71be03ac ^ 0x2c713864) - 1);
        // The fixed base of the list name comes from decodeChars. Its argument fully decides all
        // eight characters, so changing that constant changes the name passed to
        // getMatchingBundle.
        String base = new String(baseChars).intern();
        char[] searchChars = {(char) (0x79f8 ^ 0x79d6)};
        String search = new String(searchChars).intern();
        char[] replacementChars = new char[2];
        replacementChars[1] = (char) (0xffffe153 ^ 0xffffe17d);
        replacementChars[0] = (char) (replacementChars[1] ^ 0x72);
        // Every occurrence of the one-character search string in the base is replaced by the
        // two-character replacement. String.replace matches the text literally, not as a regular
        // expression.
        String replaced = base.replace(search, new String(replacementChars).intern());
        char[] prefixChars = {(char) (0x15bb ^ 0x15e5)};
        String prefix = new String(prefixChars).intern();
        char[] suffixChars = new char[10];
        suffixChars[8] = (char) (0xffffbfad ^ 0xffffbff1);
        suffixChars[3] = (char) (suffixChars[8] ^ 0x76);
        suffixChars[7] = (char) (suffixChars[8] ^ 0x76);
        suffixChars[2] = (char) (suffixChars[3] ^ 4);
        suffixChars[4] = (char) (suffixChars[7] ^ 0x76);
        suffixChars[6] = (char) (suffixChars[2] ^ 0);
        suffixChars[0] = (char) (suffixChars[2] ^ 0x72);
        suffixChars[5] = (char) (suffixChars[0] ^ 0x72);
        suffixChars[9] = (char) (suffixChars[0] ^ 0x72);
        suffixChars[1] = (char) (suffixChars[2] ^ 0);
        // The full list name is prefix + replaced base + ten-character suffix + getLogTag(). Each
        // subclass therefore reads its own list, as long as the subclass tags differ.
        String checkName = prefix + replaced + new String(suffixChars).intern() + getLogTag();

        // Only the keys of the returned Bundle are used; the values stored under them are never
        // read here.
        for (String keyLine : stateRegistry.getMatchingBundle(checkName).keySet()) {
            char[] separatorChars = new char[2];
            separatorChars[1] = (char) (0xa6b ^ 0xa45);
            separatorChars[0] = (char) (separatorChars[1] ^ 0x72);
            // split treats the two-character separator as a regular expression and drops trailing
            // empty fields. A key that ends in separators can therefore yield fewer than five
            // fields and be rejected.
            String fields[] = keyLine.split(new String(separatorChars).intern());
            // Exactly five fields are required, with fields[2] taken as the AAID and fields[3] as
            // the key ID. For example, a key shaped p0<sep>p1<sep>AAID<sep>KEYID<sep>p4 splits
            // into five parts and leads to processKeyUpdate("AAID", "KEYID", context).
            if (fields.length == 5) {
                processKeyUpdate(fields[2], fields[3], context);
            } else{
                char[] errorStartChars = new char[8];
                errorStartChars[7] = (char) (0x40f1 ^ 0x40d1);
                errorStartChars[3] = (char) (errorStartChars[7] ^ 0x41);
                errorStartChars[6] = (char) (errorStartChars[3] ^ 5);
                errorStartChars[2] = (char) (errorStartChars[3] ^ 0x17);
                errorStartChars[0] = (char) (errorStartChars[6] ^ 0x2d);
                errorStartChars[1] = (char) (errorStartChars[2] ^ 0x18);
                errorStartChars[5] = (char) (errorStartChars[7] ^ 0x49);
                errorStartChars[4] = (char) (errorStartChars[2] ^ 0x1a);
                String errorStart = new String(errorStartChars).intern();
                String logTag = getLogTag();
                char[] errorEndChars = new char[15];
                errorEndChars[1] = (char) (0xffff9e42 ^ 0xffff9e27);
                errorEndChars[4] = (char) (errorEndChars[1] ^ 0);
                errorEndChars[11] = (char) (errorEndChars[1] ^ 0x2c);
                errorEndChars[9] = (char) (errorEndChars[11] ^ 0x27);
                errorEndChars[14] = (char) (errorEndChars[1] ^ 0x45);
                errorEndChars[2] = (char) (errorEndChars[9] ^ 0x16);
                errorEndChars[0] = (char) (errorEndChars[11] ^ 0x69);
                errorEndChars[7] = (char) (errorEndChars[2] ^ 0x11);
                errorEndChars[5] = (char) (errorEndChars[1] ^ 0xb);
                errorEndChars[13] = (char) (errorEndChars[7] ^ 0x53);
                errorEndChars[8] = (char) (errorEndChars[14] ^ 0x4f);
                errorEndChars[10] = (char) (errorEndChars[8] ^ 0x4f);
                errorEndChars[3] = (char) (errorEndChars[2] ^ 0xc);
                errorEndChars[12] = (char) (errorEndChars[8] ^ 0x2b);
                errorEndChars[6] = (char) (errorEndChars[11] ^ 0x3a);
                // The error log carries the state tag and the whole offending key line, so the bad
                // entry can be found in the stored list.
                SdkLogger.error(errorStart + logTag + new String(errorEndChars).intern() + keyLine);
                // Thrown as a protocol error rather than skipping the entry, so one malformed key
                // aborts the whole request.
                throw new UafProcessingException(Error.PROTOCOL_ERROR);
            }
        }

        // No result bundle is produced. The effect of this method lies entirely in the record
        // updates made through updateRecord.
        return null;
    }

    /**
     * Checks whether the given AAID is in the list of the specified context that applies to
     * this state.
     *
     * @param aaid the AAID of the current authenticator.
     * @param context the current context.
     *
     * @return true if this AAID exists in the list, otherwise false.
     */
    protected abstract boolean isListed(String aaid, AuthContext context);

    /**
     * Provides the name of this state, used for the stored list name and for logging.
     *
     * @return the name of this state.
     */
    protected abstract String getLogTag();

    /**
     * Processes a key, if it exists in the state we are calling for.
     *
     * @param aaid         the AAID of this authenticator.
     * @param keyIdSw      the SW of the key id of this authenticator.
     * @param context      the current authentication context.
     */
    @SuppressWarnings("OverlyLongMethod")
    protected void processKeyUpdate(String aaid, String keyIdSw, AuthContext context) {
        // The debug message is built and written before the isListed check, so it appears for
        // every well-formed entry, whether listed or not.
        char[] startChars = new char[13];
        startChars[10] = (char) (0xffffaf22 ^ 0xffffaf51);
        startChars[5] = (char) (startChars[10] ^ 3);
        startChars[1] = (char) (startChars[10] ^ 0x1c);
        startChars[12] = (char) (startChars[5] ^ 0x50);
        startChars[11] = (char) (startChars[12] ^ 0x53);
        startChars[3] = (char) (startChars[1] ^ 0x1b);
        startChars[7] = (char) (startChars[11] ^ 0x1c);
        startChars[9] = (char) (startChars[11] ^ 0x16);
        startChars[6] = (char) (startChars[9] ^ 0x17);
        startChars[0] = (char) (startChars[7] ^ 0x3f);
        startChars[4] = (char) (startChars[10] ^ 0x53);
        startChars[2] = (char) (startChars[5] ^ 3);
        startChars[8] = (char) (startChars[5] ^ 0x13);
        String start = new String(startChars).intern();
        String logTag = getLogTag();
        char[] aaidLabelChars = new char[16];
        aaidLabelChars[9] = (char) (0xffffcde1 ^ 0xffffcdc1);
        aaidLabelChars[3] = (char) (aaidLabelChars[9] ^ 0x51);
        aaidLabelChars[12] = (char) (aaidLabelChars[3] ^ 0x38);
        aaidLabelChars[14] = (char) (aaidLabelChars[3] ^ 0x4b);
        aaidLabelChars[13] = (char) (aaidLabelChars[12] ^ 0xd);
        aaidLabelChars[15] = (char) (aaidLabelChars[9] ^ 0);
        aaidLabelChars[10] = (char) (aaidLabelChars[12] ^ 8);
        aaidLabelChars[11] = (char) (aaidLabelChars[12] ^ 8);
        aaidLabelChars[2] = (char) (aaidLabelChars[15] ^ 0x45);
        aaidLabelChars[4] = (char) (aaidLabelChars[13] ^ 0x31);
        aaidLabelChars[8] = (char) (aaidLabelChars[3] ^ 0x5f);
        aaidLabelChars[5] = (char) (aaidLabelChars[12] ^ 0x2c);
        aaidLabelChars[1] = (char) (aaidLabelChars[10] ^ 0x33);
        aaidLabelChars[6] = (char) (aaidLabelChars[11] ^ 0x32);
        aaidLabelChars[7] = (char) (aaidLabelChars[3] ^ 5);
        aaidLabelChars[0] = (char) (aaidLabelChars[9] ^ 0);
        String aaidLabel = new String(aaidLabelChars).intern();
        char[] keyIdLabelChars = new char[10];
        keyIdLabelChars[1] = (char) (0xffffcf9d ^ 0xffffcfbd);
        keyIdLabelChars[6] = (char) (keyIdLabelChars[1] ^ 0x69);
        keyIdLabelChars[0] = (char) (keyIdLabelChars[1] ^ 0xc);
        keyIdLabelChars[7] = (char) (keyIdLabelChars[1] ^ 0x64);
        keyIdLabelChars[2] = (char) (keyIdLabelChars[6] ^ 2);
        keyIdLabelChars[4] = (char) (keyIdLabelChars[2] ^ 0x32);
        keyIdLabelChars[3] = (char) (keyIdLabelChars[1] ^ 0x45);
        keyIdLabelChars[9] = (char) (keyIdLabelChars[0] ^ 0xc);
        keyIdLabelChars[8] = (char) (keyIdLabelChars[2] ^ 0x71);
        keyIdLabelChars[5] = (char) (keyIdLabelChars[7] ^ 0x64);
        // Logs the state tag, the AAID and the key ID exactly as they were split from the stored
        // key.
        SdkLogger.debug(start + logTag + aaidLabel + aaid + new String(keyIdLabelChars).intern()
                + keyIdSw);

        // Set inside the inner loop and checked after it, because a plain break only leaves the
        // inner loop and the outer loop must stop as well.
        boolean isFound = false;

        // Entries whose AAID is not in the subclass's context list are skipped without decoding or
        // parsing any assertion.
        if (!isListed(aaid, context)) {
            return;
        }

        // check the assertions for this AAID and key id, if found update the record
        TlvParser parser = new TlvParser();

        // Searches every pending holder and each of its entries in order, and stops at the first
        // assertion whose AAID and key ID both match. A single TlvParser instance is reused for
        // all of them.
        for (ResultHolder<AuthSessionEntry> holder: context.pendingItems) {
            for (AuthSessionEntry entry: holder.getItems()) {
                // Each assertion string is base64url-decoded into bytes before TLV parsing.
                byte[] data = UafMessageUtils.decodeBase64URL(entry.assertion.assertion);
                ByteInput assertion = new ByteInput(data);
                TlvRecords records;
                try {
                    // A parse failure is rethrown as an unchecked RuntimeException with the
                    // IOException as its cause. It is not converted into a UafProcessingException
                    // here.
                    records = parser.parse(assertion, false);
                } catch (IOException e) {
                    char[] messageChars = new char[35];
                    messageChars[10] = (char) (0xfffff911 ^ 0xfffff931);
                    messageChars[31] = (char) (messageChars[10] ^ 0x49);
                    messageChars[12] = (char) (messageChars[10] ^ 0x52);
                    messageChars[28] = (char) (messageChars[12] ^ 0x17);
                    messageChars[15] = (char) (messageChars[10] ^ 0x52);
                    messageChars[0] = (char) (messageChars[10] ^ 0x75);
                    messageChars[16] = (char) (messageChars[31] ^ 0x49);
                    messageChars[30] = (char) (messageChars[16] ^ 0x54);
                    messageChars[9] = (char) (messageChars[28] ^ 1);
                    messageChars[26] = (char) (messageChars[16] ^ 0x53);
                    messageChars[13] = (char) (messageChars[0] ^ 0x27);
                    messageChars[11] = (char) (messageChars[13] ^ 0x17);
                    messageChars[2] = (char) (messageChars[26] ^ 0x16);
                    messageChars[24] = (char) (messageChars[12] ^ 0x52);
                    messageChars[29] = (char) (messageChars[28] ^ 0x17);
                    messageChars[5] = (char) (messageChars[29] ^ 0x17);
                    messageChars[1] = (char) (messageChars[30] ^ 0x1a);
                    messageChars[23] = (char) (messageChars[24] ^ 0x47);
                    messageChars[27] = (char) (messageChars[1] ^ 0x1d);
                    messageChars[14] = (char) (messageChars[12] ^ 0x1d);
                    messageChars[17] = (char) (messageChars[24] ^ 0x50);
                    messageChars[25] = (char) (messageChars[11] ^ 4);
                    messageChars[33] = (char) (messageChars[2] ^ 0xb);
                    messageChars[19] = (char) (messageChars[26] ^ 1);
                    messageChars[4] = (char) (messageChars[30] ^ 4);
                    messageChars[7] = (char) (messageChars[1] ^ 0x1a);
                    messageChars[34] = (char) (messageChars[13] ^ 0x5c);
                    messageChars[32] = (char) (messageChars[1] ^ 1);
                    messageChars[3] = (char) (messageChars[16] ^ 0x58);
                    messageChars[22] = (char) (messageChars[7] ^ 0x1a);
                    messageChars[6] = (char) (messageChars[25] ^ 2);
                    messageChars[21] = (char) (messageChars[17] ^ 0x19);
                    messageChars[8] = (char) (messageChars[30] ^ 0x11);
                    messageChars[20] = (char) (messageChars[24] ^ 0x53);
                    messageChars[18] = (char) (messageChars[6] ^ 2);
                    String message = new String(messageChars).intern();
                    throw new RuntimeException(message, e);
                }

                // Looks up the AAID and key ID records by their tag ids. The AAID bytes become a
                // String using the platform default charset. The key ID bytes go through
                // uafEncodeKeyId so they can be compared with the string form taken from the
                // stored key.
                TlvRecord aaidRecord = records.getRecords().get(TlvTag.TAG_AAID.id);
                String aaidData = new String(aaidRecord.value);
                TlvRecord keyIdRecord = records.getRecords().get(Integer.valueOf(TlvTag.TAG_KEYID.id));
                String encodedKeyId = UafMessageUtils.uafEncodeKeyId(keyIdRecord.value);

                // Both values must match exactly; an AAID match with a different key ID does not
                // count.
                if (aaidData.equals(aaid) && encodedKeyId.equals(keyIdSw)) {
                    isFound = true;
                    break;
                }
            }
            if (isFound) {
                break;
            }
        }

        // When no pending assertion matched, nothing is updated and the method returns normally.
        if (isFound) {
            // The config record is looked up by the same AAID and key ID pair that matched the
            // assertion.
            AuthenticatorRecord record = SdkSession.getInstance().getConfig().findOne(aaid,
                    keyIdSw);

            // A matching assertion with no stored record is logged with the tag, AAID and key ID,
            // and then UNEXPECTED_ERROR is thrown. Later entries in processRequest are then not
            // processed.
            if (record == null) {
                char[] errorStartChars = new char[28];
                errorStartChars[13] = (char) (0xffffe6dc ^ 0xffffe6b8);
                errorStartChars[15] = (char) (errorStartChars[13] ^ 0xa);
                errorStartChars[18] = (char) (errorStartChars[15] ^ 0x1a);
                errorStartChars[27] = (char) (errorStartChars[15] ^ 0x4e);
                errorStartChars[2] = (char) (errorStartChars[13] ^ 0x1d);
                errorStartChars[5] = (char) (errorStartChars[13] ^ 0xb);
                errorStartChars[23] = (char) (errorStartChars[2] ^ 0xb);
                errorStartChars[25] = (char) (errorStartChars[2] ^ 0x1c);
                errorStartChars[20] = (char) (errorStartChars[2] ^ 0x59);
                errorStartChars[16] = (char) (errorStartChars[27] ^ 0x47);
                errorStartChars[12] = (char) (errorStartChars[27] ^ 0x4e);
                errorStartChars[9] = (char) (errorStartChars[13] ^ 0x17);
                errorStartChars[19] = (char) (errorStartChars[25] ^ 0xa);
                errorStartChars[6] = (char) (errorStartChars[25] ^ 0x17);
                errorStartChars[10] = (char) (errorStartChars[15] ^ 0x1e);
                errorStartChars[4] = (char) (errorStartChars[27] ^ 0x43);
                errorStartChars[22] = (char) (errorStartChars[2] ^ 0x1c);
                errorStartChars[17] = (char) (errorStartChars[12] ^ 0x4e);
                errorStartChars[24] = (char) (errorStartChars[23] ^ 4);
                errorStartChars[11] = (char) (errorStartChars[27] ^ 0x4f);
                errorStartChars[0] = (char) (errorStartChars[15] ^ 0x25);
                errorStartChars[3] = (char) (errorStartChars[2] ^ 0x59);
                errorStartChars[8] = (char) (errorStartChars[12] ^ 0xb);
                errorStartChars[21] = (char) (errorStartChars[8] ^ 0x16);
                errorStartChars[1] = (char) (errorStartChars[4] ^ 6);
                errorStartChars[26] = (char) (errorStartChars[17] ^ 0x52);
                errorStartChars[7] = (char) (errorStartChars[19] ^ 0x1d);
                errorStartChars[14] = (char) (errorStartChars[11] ^ 6);
                String errorStart = new String(errorStartChars).intern();
                String errorTag = getLogTag();
                char[] errorAaidChars = new char[28];
                errorAaidChars[13] = (char) (0x4854 ^ 0x4820);
                errorAaidChars[23] = (char) (errorAaidChars[13] ^ 0x35);
                errorAaidChars[4] = (char) (errorAaidChars[23] ^ 0x24);
                errorAaidChars[8] = (char) (errorAaidChars[23] ^ 0x2e);
                errorAaidChars[16] = (char) (errorAaidChars[23] ^ 0x2e);
                errorAaidChars[17] = (char) (errorAaidChars[8] ^ 0x1a);
                errorAaidChars[14] = (char) (errorAaidChars[23] ^ 0x61);
                errorAaidChars[6] = (char) (errorAaidChars[16] ^ 0x1c);
                errorAaidChars[27] = (char) (errorAaidChars[4] ^ 0x45);
                errorAaidChars[1] = (char) (errorAaidChars[8] ^ 0xa);
                errorAaidChars[11] = (char) (errorAaidChars[6] ^ 0x1d);
                errorAaidChars[5] = (char) (errorAaidChars[23] ^ 0x2f);
                errorAaidChars[18] = (char) (errorAaidChars[23] ^ 0x2f);
                errorAaidChars[15] = (char) (errorAaidChars[14] ^ 0x46);
                errorAaidChars[7] = (char) (errorAaidChars[18] ^ 7);
                errorAaidChars[2] = (char) (errorAaidChars[7] ^ 0x11);
                errorAaidChars[20] = (char) (errorAaidChars[14] ^ 0xe);
                errorAaidChars[10] = (char) (errorAaidChars[18] ^ 0x4e);
                errorAaidChars[3] = (char) (errorAaidChars[18] ^ 0x1a);
                errorAaidChars[12] = (char) (errorAaidChars[16] ^ 0);
                errorAaidChars[9] = (char) (errorAaidChars[3] ^ 0x1a);
                errorAaidChars[21] = (char) (errorAaidChars[9] ^ 0x4e);
                errorAaidChars[22] = (char) (errorAaidChars[16] ^ 0x2e);
                errorAaidChars[26] = (char) (errorAaidChars[22] ^ 0x7b);
                errorAaidChars[24] = (char) (errorAaidChars[18] ^ 0x27);
                errorAaidChars[0] = (char) (errorAaidChars[20] ^ 0xe);
                errorAaidChars[25] = (char) (errorAaidChars[11] ^ 0x2a);
                errorAaidChars[19] = (char) (errorAaidChars[27] ^ 0x44);
                String errorAaid = new String(errorAaidChars).intern();
                char[] errorKeyIdChars = new char[10];
                errorKeyIdChars[0] = (char) (0xffffdef3 ^ 0xffffdedd);
                errorKeyIdChars[4] = (char) (errorKeyIdChars[0] ^ 0x57);
                errorKeyIdChars[6] = (char) (errorKeyIdChars[0] ^ 0x67);
                errorKeyIdChars[5] = (char) (errorKeyIdChars[6] ^ 0x69);
                errorKeyIdChars[3] = (char) (errorKeyIdChars[0] ^ 0x4b);
                errorKeyIdChars[9] = (char) (errorKeyIdChars[5] ^ 0);
                errorKeyIdChars[2] = (char) (errorKeyIdChars[5] ^ 0x6b);
                errorKeyIdChars[1] = (char) (errorKeyIdChars[9] ^ 0);
                errorKeyIdChars[8] = (char) (errorKeyIdChars[9] ^ 0x1a);
                errorKeyIdChars[7] = (char) (errorKeyIdChars[6] ^ 0xd);
                SdkLogger.error(errorStart + errorTag + errorAaid + aaid
                        + new String(errorKeyIdChars).intern() + keyIdSw);
                throw new UafProcessingException(Error.UNEXPECTED_ERROR);
            }

            // The subclass decides how the found record changes.
            updateRecord(record);
        }
    }

    /**
     * Applies the retry/success policy rule to the authenticator record.
     *
     * @param record the record to update.
     */
    protected abstract void updateRecord(AuthenticatorRecord record);

    /**
     * Builds eight characters from one int. data[2] is 0x3baa XOR the argument, cast to char so
     * that only its low 16 bits count. Every other character is data[2], or a character already
     * derived from it, XOR a small constant. The same argument therefore always gives the same
     * array.
     */
    private char[] decodeChars(int iterationEquivalent) { char[] data = new char[8]; data[2] =
            (char)(0x3baa ^ iterationEquivalent); data[0] = (char)(data[2] ^ 0xe); data[1] =
            (char)(data[2] ^ 2); data[4] = (char)(data[2] ^ 9); data[3] = (char)(data[4] ^
            0x4a); data[7] = (char)(data[0] ^ 0xd); data[5] = (char)(data[2] ^ 0xc); data[6] =
            (char)(data[3] ^ 0x41); return data; }
}
