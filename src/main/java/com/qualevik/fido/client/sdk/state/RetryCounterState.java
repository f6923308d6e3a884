/*
 * Variant of AuthStateBase that selects AAIDs from context.retryKeys and reads the stored list
 * named with its own tag. For each matching assertion, it bumps the record's version and passes
 * the record to the config's remove call.
 */
package com.qualevik.fido.client.sdk.state;

import com.qualevik.fido.client.sdk.discovery.AuthContext;
import com.ixdario.uaf.offlineauth.AuthenticatorRecord;
import com.ixdario.uaf.offlineauth.SdkLogger;
import com.ixdario.uaf.offlineauth.SdkSession;

public class RetryCounterState extends AuthStateBase {

    /**
     * Increments the version by one before handing the same record to the session config's remove
     * call, then logs a fixed debug message. For example, a record at version 3 is passed on at
     * version 4.
     */
    @Override
    protected void updateRecord(AuthenticatorRecord record) {
        record.setVersion(record.getVersion() + 1);
        SdkSession.getInstance().getConfig().remove(record);

        char[] chars = new char[23];
        chars[1] = (char) (0xffffeeb9 ^ 0xffffeed7);
        chars[21] = (char) (chars[1] ^ 0xa);
        chars[5] = (char) (chars[1] ^ 5);
        chars[3] = (char) (chars[5] ^ 4);
        chars[16] = (char) (chars[5] ^ 0x1b);
        chars[19] = (char) (chars[1] ^ 0x1a);
        chars[9] = (char) (chars[5] ^ 0x1e);
        chars[20] = (char) (chars[3] ^ 0xa);
        chars[7] = (char) (chars[21] ^ 7);
        chars[10] = (char) (chars[1] ^ 0);
        chars[2] = (char) (chars[5] ^ 7);
        chars[4] = (char) (chars[21] ^ 7);
        chars[0] = (char) (chars[19] ^ 0x21);
        chars[11] = (char) (chars[1] ^ 0x1a);
        chars[8] = (char) (chars[20] ^ 0xa);
        chars[15] = (char) (chars[10] ^ 0x1b);
        chars[6] = (char) (chars[1] ^ 0x4e);
        chars[13] = (char) (chars[1] ^ 0x1c);
        chars[18] = (char) (chars[9] ^ 0x14);
        chars[12] = (char) (chars[9] ^ 0x10);
        chars[14] = (char) (chars[6] ^ 0);
        chars[22] = (char) (chars[8] ^ 0x41);
        chars[17] = (char) (chars[22] ^ 0x4a);
        SdkLogger.debug(new String(chars).intern());
    }

    @Override
    protected boolean isListed(String aaid, AuthContext context) {
        // Membership is decided by contains on context.retryKeys, so the collection's own equality
        // test on the AAID string applies.
        return context.retryKeys.contains(aaid);
    }

    /**
     * Returns a constant eleven-character tag that is appended to the stored list name in
     * processRequest. Changing it changes which list this state reads.
     */
    @Override
    protected String getLogTag() {
        char[] chars = new char[11];
        chars[10] = (char) (0xffff85ae ^ 0xffff85c5);
        chars[4] = (char) (chars[10] ^ 0xe);
        chars[0] = (char) (chars[4] ^ 3);
        chars[6] = (char) (chars[4] ^ 0xb);
        chars[1] = (char) (chars[6] ^ 1);
        chars[5] = (char) (chars[0] ^ 0x33);
        chars[3] = (char) (chars[10] ^ 8);
        chars[2] = (char) (chars[10] ^ 0x19);
        chars[7] = (char) (chars[3] ^ 0xf);
        chars[8] = (char) (chars[3] ^ 0xc);
        chars[9] = (char) (chars[10] ^ 8);
        return new String(chars).intern();
    }
}
