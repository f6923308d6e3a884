/*
 * Variant of AuthStateBase that selects AAIDs from context.successKeys and reads the stored list
 * named with its own tag. For each matching assertion, it increments the record's count and passes
 * the record to the config's remove call.
 */
package com.qualevik.fido.client.sdk.state;

import com.qualevik.fido.client.sdk.discovery.AuthContext;
import com.ixdario.uaf.offlineauth.AuthenticatorRecord;
import com.ixdario.uaf.offlineauth.SdkLogger;
import com.ixdario.uaf.offlineauth.SdkSession;

public class SuccessCounterState extends AuthStateBase {

    /**
     * Raises the count by one before handing the same record to the session config's remove call,
     * then logs a fixed debug message. For example, a count of 0 becomes 1.
     */
    @Override
    protected void updateRecord(AuthenticatorRecord record) {
        record.setCount(record.getCount() + 1);
        SdkSession.getInstance().getConfig().remove(record);

        char[] chars = new char[24];
        chars[23] = (char) (0x63ed ^ 0x63c3);
        chars[7] = (char) (chars[23] ^ 0xe);
        chars[15] = (char) (chars[23] ^ 0xe);
        chars[20] = (char) (chars[7] ^ 0x54);
        chars[13] = (char) (chars[20] ^ 0x11);
        chars[11] = (char) (chars[13] ^ 0xb);
        chars[4] = (char) (chars[13] ^ 0x17);
        chars[3] = (char) (chars[15] ^ 0x4e);
        chars[1] = (char) (chars[7] ^ 0x45);
        chars[12] = (char) (chars[3] ^ 0x1a);
        chars[10] = (char) (chars[1] ^ 0x10);
        chars[8] = (char) (chars[11] ^ 0xd);
        chars[22] = (char) (chars[20] ^ 0x10);
        chars[6] = (char) (chars[8] ^ 0xf);
        chars[9] = (char) (chars[3] ^ 1);
        chars[18] = (char) (chars[4] ^ 0x16);
        chars[16] = (char) (chars[11] ^ 0x1b);
        chars[14] = (char) (chars[16] ^ 7);
        chars[5] = (char) (chars[22] ^ 0xb);
        chars[21] = (char) (chars[18] ^ 1);
        chars[19] = (char) (chars[11] ^ 0xf);
        chars[0] = (char) (chars[3] ^ 0x3c);
        chars[2] = (char) (chars[3] ^ 0xb);
        chars[17] = (char) (chars[23] ^ 0x5e);
        SdkLogger.debug(new String(chars).intern());
    }

    @Override
    protected boolean isListed(String aaid, AuthContext context) {
        // Membership is decided by contains on context.successKeys, using that collection's
        // equality test on the AAID string.
        return context.successKeys.contains(aaid);
    }

    /**
     * Returns a constant seven-character tag that is appended to the stored list name and used in
     * log lines. It must differ from the retry tag so the two states read separate lists.
     */
    @SuppressWarnings({"SpellCheckingInspection", "DuplicateStringLiteralInspection"})
    @Override
    protected String getLogTag() {
        char[] chars = new char[7];
        chars[2] = (char) (0x63e1 ^ 0x6384);
        chars[3] = (char) (chars[2] ^ 0xb);
        chars[1] = (char) (chars[2] ^ 0);
        chars[5] = (char) (chars[1] ^ 0xa);
        chars[4] = (char) (chars[1] ^ 0x17);
        chars[0] = (char) (chars[1] ^ 0x17);
        chars[6] = (char) (chars[0] ^ 0x1e);
        return new String(chars).intern();
    }
}
