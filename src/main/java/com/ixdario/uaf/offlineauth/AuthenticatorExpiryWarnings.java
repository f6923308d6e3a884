/*
 * Turns entries of a configuration bundle into expiry warnings for authenticators.
 * getExpiryWarnings builds a lookup key from character arrays and fetches a Bundle from the store
 * held in the field. It splits each bundle key on a separator: a key with exactly five parts
 * becomes one warning through buildExpiryWarning, and any other key logs and aborts the whole
 * call. buildExpiryWarning needs three things: the name's entry type in AuthenticatorRegistry must
 * be Embedded or ADoS, SdkSession's config must hold a (name, id) match, and the value must parse
 * with the date pattern that decodeLong yields. It throws UafProcessingException on every other
 * path. decodeShort and decodeLong fill fixed-length char arrays from a seed by chains of XORs.
 */
package com.ixdario.uaf.offlineauth;

import android.os.Bundle;

import com.qualevik.fido.client.sdk.core.Error;
import com.qualevik.fido.client.sdk.core.INotifyUafResultCallback.ExpiryWarning;
import com.qualevik.fido.client.sdk.exception.UafProcessingException;
import com.qualevik.fido.client.sdk.model.Authenticator;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Implements ExpiryWarningProvider by reading every warning from a single bundle lookup per call;
 * the class holds no mutable state other than the store reference.
 */
public class AuthenticatorExpiryWarnings implements ExpiryWarningProvider {

    /**
     * Store obtained once, when the instance is constructed, from ProcessorHub.getProcessor();
     * every getExpiryWarnings call reads its bundle from this same object, so the data reflects
     * whatever the store holds at call time.
     */
    private com.qualevik.fido.client.sdk.attestation.ConfigStore bundleStore = com.qualevik.fido.client.sdk.attestation.ProcessorHub.getProcessor();

    /**
     * Returns one warning per well-formed bundle key, or an empty array when the bundle has no
     * keys; any malformed key or rejected entry makes the whole call throw, discarding warnings
     * already collected.
     */
    @Override
    public ExpiryWarning[] getExpiryWarnings() throws UafProcessingException {
        // decodeShort always returns an eight-char array; its argument is a compile-time constant
        // int expression, so the prefix is the same on every call.
        char[] buf = decodeShort(1875601996 - 392469365 + 42);
        // intern() returns the pooled String with equal content; it does not change the text, only
        // which instance is used.
        String prefix = new String(buf).intern();
        // Each char literal here comes from XORing two ints; the cast to char keeps only the low
        // 16 bits, so the matching 0xffff high halves of negative constants drop out.
        char[] cs1 = {(char) (0xfffff712 ^ 0xfffff73c)};
        String target = new String(cs1).intern();
        // Elements are assigned out of index order because each one is derived from one already
        // set; reordering these lines would read a default zero char and change the text.
        char[] cs2 = new char[2];
        cs2[1] = (char) (0x26d4 ^ 0x26fa);
        cs2[0] = (char) (cs2[1] ^ 0x72);
        // String.replace swaps every occurrence of the one-char target for the two-char string (a
        // literal, not a regex); if the prefix has no occurrence it is returned unchanged.
        String replaced = prefix.replace(target, new String(cs2).intern());
        char[] cs3 = {(char) (0xffff938b ^ 0xffff93d5)};
        String head = new String(cs3).intern();
        // Ten-char middle segment; as above, each element depends on elements assigned earlier,
        // e.g. cs4[7] and cs4[3] both derive from cs4[4], which is set first.
        char[] cs4 = new char[10];
        cs4[4] = (char) (0xffffaf4e ^ 0xffffaf12);
        cs4[7] = (char) (cs4[4] ^ 0x76);
        cs4[3] = (char) (cs4[4] ^ 0x76);
        cs4[1] = (char) (cs4[7] ^ 4);
        cs4[6] = (char) (cs4[7] ^ 4);
        cs4[2] = (char) (cs4[1] ^ 0);
        cs4[8] = (char) (cs4[1] ^ 0x72);
        cs4[0] = (char) (cs4[3] ^ 0x76);
        cs4[5] = (char) (cs4[4] ^ 0x72);
        cs4[9] = (char) (cs4[5] ^ 0);
        String middle = new String(cs4).intern();
        // Thirteen-char tail segment built the same way, rooted at cs5[1].
        char[] cs5 = new char[13];
        cs5[1] = (char) (0x30b ^ 0x373);
        cs5[10] = (char) (cs5[1] ^ 0x11);
        cs5[11] = (char) (cs5[1] ^ 0x16);
        cs5[2] = (char) (cs5[10] ^ 0x19);
        cs5[9] = (char) (cs5[11] ^ 0);
        cs5[5] = (char) (cs5[1] ^ 1);
        cs5[7] = (char) (cs5[11] ^ 0xf);
        cs5[12] = (char) (cs5[5] ^ 0x1e);
        cs5[8] = (char) (cs5[10] ^ 0x1b);
        cs5[4] = (char) (cs5[8] ^ 0);
        cs5[0] = (char) (cs5[4] ^ 0x17);
        cs5[3] = (char) (cs5[0] ^ 0xc);
        cs5[6] = (char) (cs5[5] ^ 0x2e);
        // The store key is the concatenation head, replaced prefix, middle, tail in that order;
        // getMatchingBundle receives exactly this text, so changing any segment or the order
        // changes which bundle is fetched.
        String storeKey = head + replaced + middle + new String(cs5).intern();

        // Accumulates warnings in keySet iteration order; the list is converted to an array only
        // after every key has been handled.
        List<ExpiryWarning> expiryWarnings = new ArrayList<ExpiryWarning>();

        Bundle bundle = bundleStore.getMatchingBundle(storeKey);
        // Each key in the bundle is treated as one candidate warning; the key itself carries the
        // name and id, and the mapped value carries the expiry text.
        for (String key : bundle.keySet()) {
            // The separator is rebuilt on each loop pass from two XOR-derived chars, the first
            // derived from the second.
            char[] cs6 = new char[2];
            cs6[1] = (char) (0x3e0f ^ 0x3e21);
            cs6[0] = (char) (cs6[1] ^ 0x72);
            // String.split treats the separator as a regular expression and drops trailing empty
            // strings, so a key that ends with separators yields fewer parts. Example: a key of
            // the form a SEP b SEP c SEP d SEP e gives five parts, with "c" as the name and "d" as
            // the id.
            String[] keySplit = key.split(new String(cs6).intern());
            // Only exactly five parts are accepted; parts 0, 1 and 4 are not read, and four or six
            // parts fall into the error branch.
            if (keySplit.length == 5) {
                // Bundle.getString returns null when the value is missing or not a String; such a
                // null reaches SimpleDateFormat.parse and ends in the PROTOCOL_ERROR branch there,
                // but only if the registry and config checks pass first.
                ExpiryWarning warning = buildExpiryWarning(keySplit[2], keySplit[3], bundle.getString(key));
                expiryWarnings.add(warning);
            } else {
                // Thirty-seven-char log prefix, rooted at cs7[3]; the offending key is appended to
                // it on the error line below.
                char[] cs7 = new char[37];
                cs7[3] = (char) (0x7d9b ^ 0x7dfa);
                cs7[10] = (char) (cs7[3] ^ 0x11);
                cs7[0] = (char) (cs7[10] ^ 0x39);
                cs7[34] = (char) (cs7[10] ^ 0x34);
                cs7[31] = (char) (cs7[3] ^ 0xf);
                cs7[25] = (char) (cs7[0] ^ 0x3d);
                cs7[12] = (char) (cs7[34] ^ 0x36);
                cs7[36] = (char) (cs7[34] ^ 0x64);
                cs7[19] = (char) (cs7[0] ^ 0x20);
                cs7[13] = (char) (cs7[10] ^ 9);
                cs7[7] = (char) (cs7[10] ^ 0x50);
                cs7[20] = (char) (cs7[3] ^ 0xf);
                cs7[14] = (char) (cs7[13] ^ 0x59);
                cs7[8] = (char) (cs7[36] ^ 0x45);
                cs7[16] = (char) (cs7[10] ^ 0x11);
                cs7[18] = (char) (cs7[13] ^ 0x17);
                cs7[2] = (char) (cs7[20] ^ 0x18);
                cs7[1] = (char) (cs7[14] ^ 0x4e);
                cs7[30] = (char) (cs7[14] ^ 0x4f);
                cs7[6] = (char) (cs7[34] ^ 0x20);
                cs7[26] = (char) (cs7[25] ^ 0x11);
                cs7[23] = (char) (cs7[18] ^ 0xb);
                cs7[24] = (char) (cs7[19] ^ 0x11);
                cs7[5] = (char) (cs7[10] ^ 0x19);
                cs7[29] = (char) (cs7[10] ^ 0x19);
                cs7[17] = (char) (cs7[12] ^ 0);
                cs7[22] = (char) (cs7[17] ^ 0x52);
                cs7[21] = (char) (cs7[34] ^ 0x23);
                cs7[11] = (char) (cs7[20] ^ 7);
                cs7[15] = (char) (cs7[7] ^ 0x57);
                cs7[27] = (char) (cs7[14] ^ 0x4e);
                cs7[9] = (char) (cs7[36] ^ 0x58);
                cs7[35] = (char) (cs7[2] ^ 0x4c);
                cs7[33] = (char) (cs7[24] ^ 0x31);
                cs7[32] = (char) (cs7[14] ^ 0);
                cs7[4] = (char) (cs7[36] ^ 0x4c);
                cs7[28] = (char) (cs7[30] ^ 0x1c);
                SdkLogger.error(new String(cs7).intern() + key);
                // One bad key aborts the whole call with PROTOCOL_ERROR; warnings built for
                // earlier keys are lost.
                throw new UafProcessingException(Error.PROTOCOL_ERROR);
            }
        }

        // Passing a correctly sized array lets toArray fill it in place; with no keys the result
        // is a zero-length array rather than null.
        return expiryWarnings.toArray(new ExpiryWarning[expiryWarnings.size()]);
    }

    /**
     * Validates one parsed key and returns its warning. The order of checks is fixed: registry
     * entry type for name first, then the config match on (name, id), then date parsing. Each
     * failure logs a message that includes name and id, or the expiry text, and throws. Only the
     * fully successful path returns.
     */
    private ExpiryWarning buildExpiryWarning(String name, String id, String expiry) throws UafProcessingException {
        // Thirty-char label placed before name in the debug line; the chain is rooted at cs[0].
        char[] cs = new char[30];
        cs[0] = (char) (0xffffeaaf ^ 0xffffeaff);
        cs[28] = (char) (cs[0] ^ 0x6a);
        cs[24] = (char) (cs[0] ^ 0x11);
        cs[8] = (char) (cs[0] ^ 0x35);
        cs[11] = (char) (cs[28] ^ 0x53);
        cs[27] = (char) (cs[24] ^ 5);
        cs[1] = (char) (cs[24] ^ 0x33);
        cs[3] = (char) (cs[8] ^ 6);
        cs[20] = (char) (cs[24] ^ 0x2f);
        cs[15] = (char) (cs[27] ^ 0x33);
        cs[16] = (char) (cs[3] ^ 2);
        cs[12] = (char) (cs[11] ^ 0x1b);
        cs[2] = (char) (cs[11] ^ 6);
        cs[5] = (char) (cs[27] ^ 0x37);
        cs[10] = (char) (cs[20] ^ 0x1e);
        cs[13] = (char) (cs[0] ^ 0x29);
        cs[17] = (char) (cs[11] ^ 0x1b);
        cs[23] = (char) (cs[13] ^ 0x59);
        cs[25] = (char) (cs[12] ^ 0x33);
        cs[6] = (char) (cs[2] ^ 0x1c);
        cs[14] = (char) (cs[6] ^ 0x53);
        cs[22] = (char) (cs[28] ^ 0x14);
        cs[9] = (char) (cs[12] ^ 0xa);
        cs[18] = (char) (cs[8] ^ 0xb);
        cs[4] = (char) (cs[24] ^ 0x24);
        cs[19] = (char) (cs[15] ^ 0x1e);
        cs[29] = (char) (cs[16] ^ 0x41);
        cs[26] = (char) (cs[17] ^ 0x3b);
        cs[7] = (char) (cs[29] ^ 0);
        cs[21] = (char) (cs[13] ^ 0x1e);
        String namePart = new String(cs).intern();
        // Ten-char label placed before id in the debug line, rooted at cs1[7].
        char[] cs1 = new char[10];
        cs1[7] = (char) (0x1837 ^ 0x1873);
        cs1[1] = (char) (cs1[7] ^ 0x64);
        cs1[2] = (char) (cs1[1] ^ 0x6b);
        cs1[6] = (char) (cs1[2] ^ 2);
        cs1[8] = (char) (cs1[2] ^ 0x71);
        cs1[9] = (char) (cs1[6] ^ 0x69);
        cs1[4] = (char) (cs1[9] ^ 0x59);
        cs1[5] = (char) (cs1[8] ^ 0x1a);
        cs1[3] = (char) (cs1[6] ^ 0x2c);
        cs1[0] = (char) (cs1[8] ^ 0x16);
        String idPart = new String(cs1).intern();
        // Fifteen-char label placed before the expiry text in the debug line, rooted at cs2[9].
        char[] cs2 = new char[15];
        cs2[9] = (char) (0xffff9a61 ^ 0xffff9a05);
        cs2[11] = (char) (cs2[9] ^ 0x10);
        cs2[0] = (char) (cs2[11] ^ 0x58);
        cs2[8] = (char) (cs2[11] ^ 0x54);
        cs2[4] = (char) (cs2[8] ^ 0x50);
        cs2[3] = (char) (cs2[8] ^ 0x58);
        cs2[5] = (char) (cs2[9] ^ 0xd);
        cs2[12] = (char) (cs2[8] ^ 0x45);
        cs2[1] = (char) (cs2[11] ^ 0x54);
        cs2[6] = (char) (cs2[1] ^ 0x52);
        cs2[14] = (char) (cs2[3] ^ 0x58);
        cs2[10] = (char) (cs2[6] ^ 0x13);
        cs2[7] = (char) (cs2[14] ^ 0x59);
        cs2[13] = (char) (cs2[6] ^ 0x48);
        cs2[2] = (char) (cs2[11] ^ 0x31);
        // Logged before any check, so the raw name, id and expiry appear in debug output even for
        // entries that are then rejected.
        SdkLogger.debug(namePart + name + idPart + id + new String(cs2).intern() + expiry);

        // The entry type is looked up by name alone; id plays no part until the config check
        // below.
        com.qualevik.fido.client.sdk.discovery.UafClient.ClientType embedded = AuthenticatorRegistry.getInstance().getEntryType(name);
        // A null type, meaning the registry returned no entry type for this name, skips the whole
        // block and reaches the UNEXPECTED_ERROR throw at the end of the method.
        if (embedded != null) {
            // Only the Embedded and ADoS client types pass; any other non-null type is rejected
            // before the config is consulted.
            if (embedded != com.qualevik.fido.client.sdk.discovery.UafClient.ClientType.Embedded && embedded != com.qualevik.fido.client.sdk.discovery.UafClient.ClientType.ADoS) {
                // Eighty-char message prefix; name and a ten-char separator label followed by id
                // are appended to it.
                char[] cs3 = new char[80];
                cs3[3] = (char) (0x540 ^ 0x528);
                cs3[41] = (char) (cs3[3] ^ 1);
                cs3[63] = (char) (cs3[3] ^ 1);
                cs3[7] = (char) (cs3[3] ^ 1);
                cs3[16] = (char) (cs3[41] ^ 0x1b);
                cs3[12] = (char) (cs3[16] ^ 0);
                cs3[13] = (char) (cs3[7] ^ 0x49);
                cs3[21] = (char) (cs3[7] ^ 6);
                cs3[4] = (char) (cs3[16] ^ 0x17);
                cs3[45] = (char) (cs3[4] ^ 0x12);
                cs3[39] = (char) (cs3[13] ^ 0x58);
                cs3[58] = (char) (cs3[12] ^ 1);
                cs3[69] = (char) (cs3[21] ^ 6);
                cs3[59] = (char) (cs3[12] ^ 0x1b);
                cs3[56] = (char) (cs3[16] ^ 0x17);
                cs3[64] = (char) (cs3[69] ^ 0x1a);
                cs3[36] = (char) (cs3[16] ^ 0);
                cs3[30] = (char) (cs3[39] ^ 0x58);
                cs3[17] = (char) (cs3[39] ^ 0xa);
                cs3[27] = (char) (cs3[13] ^ 0);
                cs3[26] = (char) (cs3[7] ^ 0xe);
                cs3[6] = (char) (cs3[7] ^ 0x1d);
                cs3[29] = (char) (cs3[30] ^ 0x4f);
                cs3[54] = (char) (cs3[39] ^ 0);
                cs3[75] = (char) (cs3[4] ^ 0x24);
                cs3[55] = (char) (cs3[29] ^ 0x1b);
                cs3[71] = (char) (cs3[69] ^ 0xc);
                cs3[50] = (char) (cs3[63] ^ 7);
                cs3[23] = (char) (cs3[29] ^ 0xb);
                cs3[32] = (char) (cs3[75] ^ 0x24);
                cs3[51] = (char) (cs3[59] ^ 0xe);
                cs3[33] = (char) (cs3[29] ^ 0x1d);
                cs3[22] = (char) (cs3[23] ^ 0xa);
                cs3[2] = (char) (cs3[30] ^ 0x54);
                cs3[20] = (char) (cs3[64] ^ 3);
                cs3[19] = (char) (cs3[6] ^ 7);
                cs3[44] = (char) (cs3[32] ^ 0x45);
                cs3[78] = (char) (cs3[22] ^ 0x54);
                cs3[66] = (char) (cs3[6] ^ 0x1a);
                cs3[9] = (char) (cs3[19] ^ 0x12);
                cs3[38] = (char) (cs3[6] ^ 0x11);
                cs3[24] = (char) (cs3[20] ^ 0x19);
                cs3[34] = (char) (cs3[44] ^ 0x56);
                cs3[1] = (char) (cs3[55] ^ 1);
                cs3[46] = (char) (cs3[63] ^ 8);
                cs3[62] = (char) (cs3[23] ^ 0x44);
                cs3[25] = (char) (cs3[21] ^ 1);
                cs3[14] = (char) (cs3[71] ^ 6);
                cs3[10] = (char) (cs3[9] ^ 0x15);
                cs3[35] = (char) (cs3[44] ^ 0x45);
                cs3[43] = (char) (cs3[39] ^ 1);
                cs3[73] = (char) (cs3[1] ^ 0x55);
                cs3[65] = (char) (cs3[6] ^ 0x54);
                cs3[77] = (char) (cs3[19] ^ 0x37);
                cs3[74] = (char) (cs3[71] ^ 0x24);
                cs3[72] = (char) (cs3[7] ^ 0x47);
                cs3[76] = (char) (cs3[39] ^ 0x31);
                cs3[61] = (char) (cs3[23] ^ 0xa);
                cs3[52] = (char) (cs3[26] ^ 0x47);
                cs3[67] = (char) (cs3[66] ^ 0xf);
                cs3[70] = (char) (cs3[23] ^ 0x12);
                cs3[68] = (char) (cs3[39] ^ 0xc);
                cs3[57] = (char) (cs3[32] ^ 0xb);
                cs3[49] = (char) (cs3[27] ^ 0x49);
                cs3[15] = (char) (cs3[43] ^ 0x16);
                cs3[28] = (char) (cs3[34] ^ 2);
                cs3[79] = (char) (cs3[49] ^ 0x49);
                cs3[60] = (char) (cs3[30] ^ 0x4f);
                cs3[0] = (char) (cs3[72] ^ 0x6f);
                cs3[40] = (char) (cs3[24] ^ 0x19);
                cs3[8] = (char) (cs3[20] ^ 0x13);
                cs3[31] = (char) (cs3[79] ^ 0x53);
                cs3[18] = (char) (cs3[13] ^ 0x45);
                cs3[48] = (char) (cs3[70] ^ 0x18);
                cs3[53] = (char) (cs3[62] ^ 0x45);
                cs3[5] = (char) (cs3[13] ^ 0x4e);
                cs3[42] = (char) (cs3[34] ^ 4);
                cs3[11] = (char) (cs3[33] ^ 0x1d);
                cs3[37] = (char) (cs3[18] ^ 0x45);
                cs3[47] = (char) (cs3[70] ^ 4);
                String message = new String(cs3).intern();
                char[] cs4 = new char[10];
                cs4[5] = (char) (0xffffb506 ^ 0xffffb526);
                cs4[1] = (char) (cs4[5] ^ 0);
                cs4[4] = (char) (cs4[5] ^ 0x59);
                cs4[9] = (char) (cs4[4] ^ 0x59);
                cs4[8] = (char) (cs4[4] ^ 0x43);
                cs4[3] = (char) (cs4[4] ^ 0x1c);
                cs4[0] = (char) (cs4[1] ^ 0xe);
                cs4[7] = (char) (cs4[5] ^ 0x64);
                cs4[6] = (char) (cs4[8] ^ 0x73);
                cs4[2] = (char) (cs4[4] ^ 0x32);
                SdkLogger.error(message + name + new String(cs4).intern() + id);
                // Rejection for an unsupported type uses UNEXPECTED_ERROR, unlike malformed keys
                // and dates, which use PROTOCOL_ERROR.
                throw new UafProcessingException(Error.UNEXPECTED_ERROR);
            }

            // The session config must return a non-null match for this exact (name, id) pair; a
            // name that is registered but has no matching id ends in the error after this block.
            if (SdkSession.getInstance().getConfig().findOne(name, id) != null) {
                // decodeLong always returns 26 chars; with this constant seed the pattern text is
                // fixed for every call.
                char[] formatChars = decodeLong(1550809047 + 303902949 - 108);
                String pattern = new String(formatChars).intern();
                // A new SimpleDateFormat is made per call, so no formatter is shared between
                // threads. It uses the default locale and time zone and is lenient, so
                // out-of-range fields roll over instead of failing; for example, a month field of
                // 13 becomes January of the next year.
                SimpleDateFormat sdf = new SimpleDateFormat(pattern);
                Date date;
                try {
                    // DateFormat.parse(String) reads from the start of the text and may stop
                    // before its end, so trailing characters after a matching date do not cause a
                    // failure.
                    date = sdf.parse(expiry);
                } catch (Exception e) {
                    // Sixty-two-char message prefix rooted at cs4[22]; the unparsable expiry text
                    // is appended.
                    char[] cs4 = new char[62];
                    cs4[22] = (char) (0xffffa88a ^ 0xffffa8ef);
                    cs4[9] = (char) (cs4[22] ^ 0x15);
                    cs4[5] = (char) (cs4[22] ^ 0x17);
                    cs4[28] = (char) (cs4[9] ^ 0x19);
                    cs4[36] = (char) (cs4[28] ^ 8);
                    cs4[41] = (char) (cs4[9] ^ 0x19);
                    cs4[24] = (char) (cs4[5] ^ 6);
                    cs4[61] = (char) (cs4[5] ^ 0x52);
                    cs4[42] = (char) (cs4[22] ^ 0xb);
                    cs4[20] = (char) (cs4[28] ^ 0xe);
                    cs4[6] = (char) (cs4[41] ^ 0x49);
                    cs4[53] = (char) (cs4[61] ^ 0x52);
                    cs4[47] = (char) (cs4[41] ^ 0xd);
                    cs4[0] = (char) (cs4[61] ^ 0x73);
                    cs4[48] = (char) (cs4[6] ^ 0);
                    cs4[14] = (char) (cs4[36] ^ 0x16);
                    cs4[21] = (char) (cs4[5] ^ 0x52);
                    cs4[16] = (char) (cs4[14] ^ 5);
                    cs4[60] = (char) (cs4[42] ^ 0x54);
                    cs4[27] = (char) (cs4[41] ^ 0x1a);
                    cs4[49] = (char) (cs4[21] ^ 0x45);
                    cs4[17] = (char) (cs4[41] ^ 7);
                    cs4[3] = (char) (cs4[28] ^ 0x1f);
                    cs4[54] = (char) (cs4[21] ^ 0x59);
                    cs4[51] = (char) (cs4[36] ^ 0x11);
                    cs4[45] = (char) (cs4[16] ^ 0x1e);
                    cs4[25] = (char) (cs4[61] ^ 0x45);
                    cs4[4] = (char) (cs4[25] ^ 0);
                    cs4[7] = (char) (cs4[22] ^ 0);
                    cs4[44] = (char) (cs4[20] ^ 6);
                    cs4[37] = (char) (cs4[27] ^ 0x1a);
                    cs4[33] = (char) (cs4[44] ^ 0xe);
                    cs4[18] = (char) (cs4[22] ^ 0xc);
                    cs4[1] = (char) (cs4[28] ^ 0xc);
                    cs4[10] = (char) (cs4[21] ^ 0x49);
                    cs4[34] = (char) (cs4[17] ^ 0);
                    cs4[11] = (char) (cs4[7] ^ 0x17);
                    cs4[19] = (char) (cs4[18] ^ 7);
                    cs4[52] = (char) (cs4[21] ^ 0x49);
                    cs4[58] = (char) (cs4[5] ^ 6);
                    cs4[30] = (char) (cs4[54] ^ 0x17);
                    cs4[2] = (char) (cs4[60] ^ 0x48);
                    cs4[23] = (char) (cs4[19] ^ 0x16);
                    cs4[15] = (char) (cs4[27] ^ 0x12);
                    cs4[56] = (char) (cs4[45] ^ 8);
                    cs4[12] = (char) (cs4[45] ^ 0x15);
                    cs4[29] = (char) (cs4[34] ^ 1);
                    cs4[43] = (char) (cs4[29] ^ 0x19);
                    cs4[13] = (char) (cs4[25] ^ 0x45);
                    cs4[55] = (char) (cs4[27] ^ 0x53);
                    cs4[39] = (char) (cs4[9] ^ 3);
                    cs4[32] = (char) (cs4[23] ^ 0x1b);
                    cs4[26] = (char) (cs4[20] ^ 9);
                    cs4[40] = (char) (cs4[53] ^ 0x52);
                    cs4[8] = (char) (cs4[5] ^ 0xa);
                    cs4[38] = (char) (cs4[47] ^ 0xa);
                    cs4[35] = (char) (cs4[61] ^ 0x54);
                    cs4[57] = (char) (cs4[28] ^ 8);
                    cs4[31] = (char) (cs4[26] ^ 0x4e);
                    cs4[46] = (char) (cs4[28] ^ 0);
                    cs4[59] = (char) (cs4[21] ^ 0x45);
                    cs4[50] = (char) (cs4[2] ^ 0xa);
                    SdkLogger.error(new String(cs4).intern() + expiry);
                    // Bad date text is treated as a protocol-level error, the same code used for
                    // malformed keys.
                    throw new UafProcessingException(Error.PROTOCOL_ERROR);
                }

                // Twenty-three-char debug message for the success path, rooted at cs4[17]; it
                // carries no variable data.
                char[] cs4 = new char[23];
                cs4[17] = (char) (0x319d ^ 0x31f8);
                cs4[13] = (char) (cs4[17] ^ 2);
                cs4[9] = (char) (cs4[13] ^ 0x15);
                cs4[10] = (char) (cs4[13] ^ 9);
                cs4[8] = (char) (cs4[10] ^ 0xf);
                cs4[3] = (char) (cs4[13] ^ 0xe);
                cs4[5] = (char) (cs4[9] ^ 0xb);
                cs4[0] = (char) (cs4[9] ^ 0x37);
                cs4[22] = (char) (cs4[5] ^ 0x57);
                cs4[19] = (char) (cs4[22] ^ 0x5a);
                cs4[11] = (char) (cs4[13] ^ 0xe);
                cs4[16] = (char) (cs4[3] ^ 0x1b);
                cs4[18] = (char) (cs4[22] ^ 0x4f);
                cs4[2] = (char) (cs4[22] ^ 0x5e);
                cs4[4] = (char) (cs4[0] ^ 0x37);
                cs4[15] = (char) (cs4[8] ^ 2);
                cs4[7] = (char) (cs4[19] ^ 3);
                cs4[14] = (char) (cs4[8] ^ 0x41);
                cs4[6] = (char) (cs4[5] ^ 0x59);
                cs4[20] = (char) (cs4[18] ^ 4);
                cs4[21] = (char) (cs4[7] ^ 0x13);
                cs4[1] = (char) (cs4[6] ^ 0x58);
                cs4[12] = (char) (cs4[7] ^ 0x19);
                SdkLogger.debug(new String(cs4).intern());
                // The Authenticator object is fetched by name only and paired with the parsed
                // date; the id has already served its purpose in the config check.
                Authenticator auth = AuthenticatorRegistry.getInstance().getAuthenticator(name);
                return new ExpiryWarning(auth, date);
            }

            // Reached when the type is Embedded or ADoS but the config has no (name, id) match; a
            // seventy-char prefix rooted at cs3[3] is followed by name, a separator label and id.
            char[] cs3 = new char[70];
            cs3[3] = (char) (0xffffe677 ^ 0xffffe657);
            cs3[61] = (char) (cs3[3] ^ 0x44);
            cs3[64] = (char) (cs3[61] ^ 0x25);
            cs3[47] = (char) (cs3[3] ^ 0x4e);
            cs3[57] = (char) (cs3[61] ^ 2);
            cs3[15] = (char) (cs3[64] ^ 0x2f);
            cs3[31] = (char) (cs3[61] ^ 0xd);
            cs3[62] = (char) (cs3[61] ^ 0x4a);
            cs3[50] = (char) (cs3[64] ^ 0x2e);
            cs3[9] = (char) (cs3[57] ^ 0x15);
            cs3[41] = (char) (cs3[31] ^ 0xe);
            cs3[19] = (char) (cs3[41] ^ 8);
            cs3[7] = (char) (cs3[31] ^ 0x1b);
            cs3[52] = (char) (cs3[3] ^ 0);
            cs3[17] = (char) (cs3[19] ^ 0x4f);
            cs3[26] = (char) (cs3[3] ^ 0x52);
            cs3[16] = (char) (cs3[50] ^ 8);
            cs3[1] = (char) (cs3[17] ^ 0x45);
            cs3[67] = (char) (cs3[50] ^ 0x2b);
            cs3[13] = (char) (cs3[41] ^ 3);
            cs3[51] = (char) (cs3[47] ^ 0);
            cs3[27] = (char) (cs3[64] ^ 0x61);
            cs3[69] = (char) (cs3[26] ^ 0x52);
            cs3[30] = (char) (cs3[7] ^ 2);
            cs3[49] = (char) (cs3[31] ^ 0);
            cs3[14] = (char) (cs3[52] ^ 0x49);
            cs3[33] = (char) (cs3[14] ^ 0x10);
            cs3[43] = (char) (cs3[17] ^ 0x45);
            cs3[68] = (char) (cs3[1] ^ 0x5f);
            cs3[48] = (char) (cs3[30] ^ 3);
            cs3[35] = (char) (cs3[17] ^ 0x57);
            cs3[39] = (char) (cs3[48] ^ 0x1a);
            cs3[59] = (char) (cs3[69] ^ 0x55);
            cs3[24] = (char) (cs3[1] ^ 0x13);
            cs3[66] = (char) (cs3[59] ^ 0x3c);
            cs3[34] = (char) (cs3[66] ^ 0x69);
            cs3[11] = (char) (cs3[62] ^ 0x41);
            cs3[36] = (char) (cs3[39] ^ 8);
            cs3[32] = (char) (cs3[7] ^ 0);
            cs3[22] = (char) (cs3[59] ^ 0x10);
            cs3[45] = (char) (cs3[19] ^ 0x1b);
            cs3[21] = (char) (cs3[66] ^ 0x3a);
            cs3[5] = (char) (cs3[66] ^ 0x26);
            cs3[38] = (char) (cs3[3] ^ 0x4e);
            cs3[23] = (char) (cs3[3] ^ 0x52);
            cs3[56] = (char) (cs3[9] ^ 0x53);
            cs3[37] = (char) (cs3[43] ^ 0x17);
            cs3[60] = (char) (cs3[47] ^ 0);
            cs3[25] = (char) (cs3[19] ^ 0xa);
            cs3[6] = (char) (cs3[57] ^ 0x14);
            cs3[28] = (char) (cs3[51] ^ 0xb);
            cs3[29] = (char) (cs3[52] ^ 0x58);
            cs3[63] = (char) (cs3[41] ^ 0x47);
            cs3[8] = (char) (cs3[36] ^ 4);
            cs3[4] = (char) (cs3[36] ^ 2);
            cs3[54] = (char) (cs3[33] ^ 0x16);
            cs3[40] = (char) (cs3[57] ^ 8);
            cs3[46] = (char) (cs3[56] ^ 0x45);
            cs3[42] = (char) (cs3[47] ^ 0x4e);
            cs3[58] = (char) (cs3[60] ^ 1);
            cs3[2] = (char) (cs3[50] ^ 0x16);
            cs3[18] = (char) (cs3[27] ^ 0x54);
            cs3[20] = (char) (cs3[37] ^ 0x52);
            cs3[53] = (char) (cs3[54] ^ 1);
            cs3[55] = (char) (cs3[33] ^ 0xd);
            cs3[65] = (char) (cs3[34] ^ 0x61);
            cs3[10] = (char) (cs3[48] ^ 3);
            cs3[12] = (char) (cs3[13] ^ 0xa);
            cs3[44] = (char) (cs3[49] ^ 0x11);
            cs3[0] = (char) (cs3[63] ^ 0x6b);
            String message = new String(cs3).intern();
            char[] cs4 = new char[10];
            cs4[8] = (char) (0xffffc356 ^ 0xffffc36c);
            cs4[4] = (char) (cs4[8] ^ 0x43);
            cs4[1] = (char) (cs4[4] ^ 0x59);
            cs4[7] = (char) (cs4[4] ^ 0x3d);
            cs4[2] = (char) (cs4[1] ^ 0x6b);
            cs4[6] = (char) (cs4[1] ^ 0x69);
            cs4[0] = (char) (cs4[2] ^ 0x65);
            cs4[3] = (char) (cs4[4] ^ 0x1c);
            cs4[9] = (char) (cs4[7] ^ 0x64);
            cs4[5] = (char) (cs4[8] ^ 0x1a);
            SdkLogger.error(message + name + new String(cs4).intern() + id);
            throw new UafProcessingException(Error.UNEXPECTED_ERROR);
        }

        // Reached only when the registry returned no entry type for name; the eighty-char prefix
        // is rooted at cs3[71] and the log line has the same name-then-id layout as the other
        // branches.
        char[] cs3 = new char[80];
        cs3[71] = (char) (0x29d1 ^ 0x29b5);
        cs3[55] = (char) (cs3[71] ^ 0x10);
        cs3[68] = (char) (cs3[71] ^ 0xb);
        cs3[36] = (char) (cs3[68] ^ 0x1d);
        cs3[22] = (char) (cs3[71] ^ 0xa);
        cs3[56] = (char) (cs3[68] ^ 0xa);
        cs3[20] = (char) (cs3[22] ^ 0x1e);
        cs3[46] = (char) (cs3[20] ^ 0x11);
        cs3[13] = (char) (cs3[55] ^ 0x54);
        cs3[42] = (char) (cs3[46] ^ 0x13);
        cs3[72] = (char) (cs3[22] ^ 0x40);
        cs3[30] = (char) (cs3[22] ^ 0x4e);
        cs3[24] = (char) (cs3[56] ^ 0xc);
        cs3[69] = (char) (cs3[46] ^ 0x14);
        cs3[60] = (char) (cs3[22] ^ 1);
        cs3[38] = (char) (cs3[36] ^ 0x17);
        cs3[26] = (char) (cs3[46] ^ 6);
        cs3[47] = (char) (cs3[55] ^ 6);
        cs3[21] = (char) (cs3[30] ^ 0x4f);
        cs3[1] = (char) (cs3[69] ^ 0);
        cs3[18] = (char) (cs3[72] ^ 0x4b);
        cs3[14] = (char) (cs3[20] ^ 0x13);
        cs3[25] = (char) (cs3[22] ^ 0);
        cs3[53] = (char) (cs3[56] ^ 0);
        cs3[75] = (char) (cs3[72] ^ 0x6f);
        cs3[76] = (char) (cs3[60] ^ 0x26);
        cs3[65] = (char) (cs3[72] ^ 0x5a);
        cs3[74] = (char) (cs3[69] ^ 0x34);
        cs3[12] = (char) (cs3[65] ^ 6);
        cs3[63] = (char) (cs3[46] ^ 0xf);
        cs3[41] = (char) (cs3[13] ^ 0x49);
        cs3[50] = (char) (cs3[46] ^ 0xf);
        cs3[31] = (char) (cs3[65] ^ 7);
        cs3[27] = (char) (cs3[56] ^ 0x45);
        cs3[17] = (char) (cs3[69] ^ 7);
        cs3[32] = (char) (cs3[30] ^ 0x45);
        cs3[9] = (char) (cs3[75] ^ 0x20);
        cs3[2] = (char) (cs3[47] ^ 6);
        cs3[73] = (char) (cs3[21] ^ 0x4f);
        cs3[78] = (char) (cs3[27] ^ 0x1a);
        cs3[51] = (char) (cs3[74] ^ 0x26);
        cs3[64] = (char) (cs3[12] ^ 0x1d);
        cs3[44] = (char) (cs3[69] ^ 0x55);
        cs3[77] = (char) (cs3[44] ^ 0x64);
        cs3[3] = (char) (cs3[72] ^ 0x46);
        cs3[57] = (char) (cs3[69] ^ 0x1b);
        cs3[52] = (char) (cs3[46] ^ 0x41);
        cs3[43] = (char) (cs3[68] ^ 0x16);
        cs3[6] = (char) (cs3[31] ^ 7);
        cs3[5] = (char) (cs3[21] ^ 1);
        cs3[37] = (char) (cs3[65] ^ 0x54);
        cs3[7] = (char) (cs3[63] ^ 7);
        cs3[39] = (char) (cs3[12] ^ 0xa);
        cs3[59] = (char) (cs3[22] ^ 7);
        cs3[54] = (char) (cs3[59] ^ 0x11);
        cs3[58] = (char) (cs3[57] ^ 0x1d);
        cs3[0] = (char) (cs3[65] ^ 0x35);
        cs3[48] = (char) (cs3[24] ^ 7);
        cs3[29] = (char) (cs3[27] ^ 0x4f);
        cs3[34] = (char) (cs3[27] ^ 0x56);
        cs3[40] = (char) (cs3[1] ^ 5);
        cs3[33] = (char) (cs3[31] ^ 1);
        cs3[23] = (char) (cs3[40] ^ 0x14);
        cs3[15] = (char) (cs3[1] ^ 0x1a);
        cs3[4] = (char) (cs3[23] ^ 1);
        cs3[35] = (char) (cs3[13] ^ 0x45);
        cs3[28] = (char) (cs3[40] ^ 4);
        cs3[79] = (char) (cs3[40] ^ 0x50);
        cs3[10] = (char) (cs3[2] ^ 0);
        cs3[70] = (char) (cs3[9] ^ 0xf);
        cs3[8] = (char) (cs3[3] ^ 0xb);
        cs3[62] = (char) (cs3[41] ^ 0x49);
        cs3[67] = (char) (cs3[70] ^ 8);
        cs3[19] = (char) (cs3[59] ^ 0x1a);
        cs3[11] = (char) (cs3[27] ^ 0x4f);
        cs3[45] = (char) (cs3[11] ^ 0x18);
        cs3[49] = (char) (cs3[73] ^ 0x49);
        cs3[16] = (char) (cs3[63] ^ 0x1c);
        cs3[61] = (char) (cs3[48] ^ 0);
        cs3[66] = (char) (cs3[51] ^ 0x47);
        String message = new String(cs3).intern();
        char[] cs4 = new char[10];
        cs4[4] = (char) (0x10da ^ 0x10a3);
        cs4[3] = (char) (cs4[4] ^ 0x1c);
        cs4[5] = (char) (cs4[4] ^ 0x59);
        cs4[8] = (char) (cs4[4] ^ 0x43);
        cs4[7] = (char) (cs4[3] ^ 0x21);
        cs4[9] = (char) (cs4[7] ^ 0x64);
        cs4[1] = (char) (cs4[4] ^ 0x59);
        cs4[6] = (char) (cs4[8] ^ 0x73);
        cs4[0] = (char) (cs4[6] ^ 0x67);
        cs4[2] = (char) (cs4[4] ^ 0x32);
        SdkLogger.error(message + name + new String(cs4).intern() + id);
        throw new UafProcessingException(Error.UNEXPECTED_ERROR);
    }

    /**
     * Builds a 26-char array from seed k. Only chars[7] reads k; every other element is an XOR of
     * an element already assigned, so the whole result follows from the low 16 bits of the seed
     * XOR. The casts keep the low 16 bits, e.g. (char) 0x12345678 is 0x5678.
     */
    private char[] decodeLong(int k) {
        char[] chars = new char[26];
        // This is the sole place k enters; changing the seed shifts chars[7] and therefore every
        // element derived from it.
        chars[7] = (char) (0xffffa87d ^ k);
        chars[15] = (char) (chars[7] ^ 0x17);
        chars[14] = (char) (chars[15] ^ 0x72);
        chars[23] = (char) (chars[7] ^ 0x7e);
        chars[18] = (char) (chars[14] ^ 0x72);

        chars[3] = (char) (chars[7] ^ 0x54);
        chars[11] = (char) (chars[3] ^ 0x2d);

        chars[10] = (char) (chars[23] ^ 0x74);
        chars[24] = (char) (chars[14] ^ 0x1b);

        // chars[0] depends on chars[11], which depends on chars[3]; these assignments must stay
        // after the ones they read, or the default zero char would be used instead.
        chars[0] = (char) (chars[11] ^ 0x2d);
        chars[1] = (char) (chars[14] ^ 0x31);

        chars[22] = (char) (chars[0] ^ 0x2a);
        chars[12] = (char) (chars[1] ^ 0x5e);

        chars[21] = (char) (chars[23] ^ 0x7d);
        chars[5] = (char) (chars[7] ^ 0x60);

        chars[20] = (char) (chars[21] ^ 0x5d);
        chars[2] = (char) (chars[22] ^ 0x2a);

        chars[13] = (char) (chars[10] ^ 0x6f);
        chars[17] = (char) (chars[11] ^ 0x39);

        chars[25] = (char) (chars[23] ^ 0x9);
        chars[4] = (char) (chars[15] ^ 0x17);

        chars[8] = (char) (chars[22] ^ 0x37);
        chars[16] = (char) (chars[7] ^ 0x40);

        chars[9] = (char) (chars[22] ^ 0x37);
        chars[19] = (char) (chars[3] ^ 0xa);

        // chars[6] is assigned last because it reads chars[24], which is set further up; all 26
        // indices are filled before the return.
        chars[6] = (char) (chars[24] ^ 0x1e);
        return chars;
    }

    /**
     * Builds an eight-char array from seed k the same way: chars[3] is the only element that reads
     * k, and the rest chain from it.
     */
    private char[] decodeShort(int k) {
        char[] chars = new char[8];
        // The cast keeps the low 16 bits of the XOR, so only the low half of the seed influences
        // the result.
        chars[3] = (char) (0xffffcf2f ^ k);
        chars[6] = (char) (chars[3] ^ 0x41);
        chars[7] = (char) (chars[6] ^ 1);
        chars[4] = (char) (chars[6] ^ 0xb);
        chars[0] = (char) (chars[6] ^ 0xc);
        chars[2] = (char) (chars[6] ^ 0x2);
        // chars[1] reads chars[4], so it must follow chars[4]'s assignment; likewise chars[5] must
        // follow chars[7].
        chars[1] = (char) (chars[4] ^ 0xb);
        chars[5] = (char) (chars[7] ^ 0xf);
        return chars;
    }
}
