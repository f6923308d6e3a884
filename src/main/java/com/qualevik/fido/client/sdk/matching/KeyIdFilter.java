/*
 * Filters authenticators against the key IDs in the match criteria, using key records that belong
 * to one user. init reads a user id from the bundle and loads that user's records from the
 * SdkSession configuration, or throws when there is none. matches depends on those records, so
 * init must complete successfully before matches is called.
 */
package com.qualevik.fido.client.sdk.matching;

import android.os.Bundle;

import com.qualevik.fido.client.sdk.model.Authenticator;
import com.qualevik.fido.client.sdk.model.MatchCriteria;
import com.ixdario.uaf.offlineauth.AuthenticatorRecord;
import com.ixdario.uaf.offlineauth.AuthenticatorRegistry;
import com.ixdario.uaf.offlineauth.AuthenticatorStore;
import com.ixdario.uaf.offlineauth.SdkSession;

/**
 * Matches an authenticator against the key IDs in the match criteria
 */
public class KeyIdFilter implements AuthenticatorCheck {

    /**
     * Assigned only in init, from findByUserId for the user id given in the bundle; matches loops
     * over it.
     */
    private AuthenticatorRecord[] keyRecords;
    private AuthenticatorStore store;

    @Override
    public void init(Bundle keyData) {

        // Stays null when the bundle is null or has no value under the key, and either case leads
        // to the exception below.
        String userId = null;
        if (keyData != null) {
            // The bundle key is built at run time by an XOR chain that starts from a constant;
            // each entry depends on one assigned before it, so the order must stay fixed.
            final char[] userKeyChars = new char[5];
            userKeyChars[3] = (char) (0xffffa316 ^ 0xffffa35f);
            userKeyChars[1] = (char) (userKeyChars[3] ^ 0x39);
            userKeyChars[4] = (char) (userKeyChars[3] ^ 0x2d);
            userKeyChars[2] = (char) (userKeyChars[3] ^ 0x39);
            userKeyChars[0] = (char) (userKeyChars[4] ^ 5);
            userId = keyData.getString(new String(userKeyChars).intern(), null);
        }

        // A non-null user id replaces any records loaded by an earlier init call.
        if (userId != null) {
            keyRecords = SdkSession.getInstance().getConfig().findByUserId(userId);
        } else {
            // The exception message is assembled the same way, from a constant at entry 28 and a
            // chain of XORs over entries assigned earlier.
            final char[] messageChars = new char[29];
            messageChars[28] = (char) (0xffff8901 ^ 0xffff892f);
            messageChars[17] = (char) (messageChars[28] ^ 0x41);
            messageChars[6] = (char) (messageChars[28] ^ 0x5e);
            messageChars[24] = (char) (messageChars[6] ^ 0x1c);
            messageChars[18] = (char) (messageChars[17] ^ 0x1b);
            messageChars[15] = (char) (messageChars[17] ^ 0x4f);
            messageChars[22] = (char) (messageChars[28] ^ 0x5e);
            messageChars[25] = (char) (messageChars[22] ^ 0x19);
            messageChars[8] = (char) (messageChars[28] ^ 0x5c);
            messageChars[11] = (char) (messageChars[28] ^ 0x4b);
            messageChars[27] = (char) (messageChars[15] ^ 0x44);
            messageChars[23] = (char) (messageChars[8] ^ 2);
            messageChars[2] = (char) (messageChars[11] ^ 0x15);
            messageChars[19] = (char) (messageChars[23] ^ 0x50);
            messageChars[9] = (char) (messageChars[2] ^ 0x11);
            messageChars[26] = (char) (messageChars[25] ^ 0xc);
            messageChars[5] = (char) (messageChars[11] ^ 0x45);
            messageChars[3] = (char) (messageChars[8] ^ 0x3b);
            messageChars[7] = (char) (messageChars[2] ^ 0x11);
            messageChars[10] = (char) (messageChars[27] ^ 9);
            messageChars[14] = (char) (messageChars[24] ^ 0x1e);
            messageChars[1] = (char) (messageChars[24] ^ 0x1c);
            messageChars[12] = (char) (messageChars[23] ^ 4);
            messageChars[4] = (char) (messageChars[15] ^ 0x44);
            messageChars[16] = (char) (messageChars[8] ^ 0x1c);
            messageChars[0] = (char) (messageChars[1] ^ 0x11);
            messageChars[21] = (char) (messageChars[18] ^ 1);
            messageChars[20] = (char) (messageChars[1] ^ 3);
            messageChars[13] = (char) (messageChars[27] ^ 1);
            throw new RuntimeException(new String(messageChars).intern());
        }
    }

    /**
     * @param authenticator the authenticator to match against
     * @param matchCriteria the match criteria that must be matched
     * @return true if the authenticator matches the criteria
     */
    @Override
    public boolean matches(Authenticator authenticator,
            MatchCriteria matchCriteria,
            Bundle extras) {

        // A null keyIDs list means the criteria do not restrict key IDs, so every authenticator
        // passes; an empty list instead falls through to the return false below.
        if (matchCriteria.keyIDs == null) {
            return true;
        }

        // Defaults to false when extras is null or holds no boolean under the key.
        boolean skipLocal = false;
        if (extras != null) {
            // The seed is evaluated at run time and passed to buildChars, which derives the whole
            // key from it.
            final char[] flagChars = buildChars((0x21c4f75f ^ 0x174b3337) - 2);
            skipLocal = extras.getBoolean(new String(flagChars).intern(), false);
        }

        // With the flag set, an authenticator whose AAID the registry does not report as a local
        // type passes without any key ID check.
        if (skipLocal && !AuthenticatorRegistry.getInstance().isLocalType(authenticator.getAaid())) {
            return true;
        }

        // Passes when some record's model equals the authenticator's AAID and that same record's
        // getAaid value equals one of the requested key IDs. For example, keyIDs [K1] and a record
        // with model equal to the authenticator's AAID and getAaid K1 returns true.
        for (String keyID : matchCriteria.keyIDs) {
            for (AuthenticatorRecord keyRecord : keyRecords) {
                if (keyRecord.getModel().equals(authenticator.getAaid())) {
                    if (keyRecord.getAaid().equals(keyID)) {
                        return true;
                    }
                }
            }
        }

        // Reached when the list is non-empty but no record for this authenticator carries any of
        // the requested key IDs.
        return false;
    }

    public void setStore(AuthenticatorStore store) {
        this.store = store;
    }

    /**
     * Entry 19 is the only one that reads the seed; every other entry is an XOR of an entry
     * assigned above it, so a different seed changes every char and the assignments must keep this
     * order.
     */
    private static char[] buildChars(int seed) {
        char[] chars = new char[37];
        chars[19] = (char) (0xffffc412 ^ seed);
        chars[35] = (char) (chars[19] ^ 6);
        chars[2] = (char) (chars[19] ^ 0x18);
        chars[21] = (char) (chars[35] ^ 4);
        chars[13] = (char) (chars[35] ^ 0x17);
        chars[17] = (char) (chars[13] ^ 0x2b);
        chars[22] = (char) (chars[2] ^ 9);
        chars[1] = (char) (chars[21] ^ 0x1a);
        chars[29] = (char) (chars[19] ^ 0);
        chars[9] = (char) (chars[1] ^ 0xb);
        chars[16] = (char) (chars[29] ^ 0x10);
        chars[23] = (char) (chars[21] ^ 0x37);
        chars[30] = (char) (chars[21] ^ 0x1f);
        chars[18] = (char) (chars[1] ^ 0xd);
        chars[4] = (char) (chars[35] ^ 5);
        chars[26] = (char) (chars[18] ^ 9);
        chars[14] = (char) (chars[21] ^ 4);
        chars[12] = (char) (chars[14] ^ 6);
        chars[24] = (char) (chars[12] ^ 1);
        chars[8] = (char) (chars[26] ^ 0xd);
        chars[36] = (char) (chars[30] ^ 0x1a);
        chars[11] = (char) (chars[12] ^ 7);
        chars[0] = (char) (chars[26] ^ 0x29);
        chars[34] = (char) (chars[22] ^ 0xa);
        chars[32] = (char) (chars[18] ^ 0);
        chars[28] = (char) (chars[26] ^ 6);
        chars[5] = (char) (chars[32] ^ 0x34);
        chars[31] = (char) (chars[0] ^ 0x22);
        chars[6] = (char) (chars[35] ^ 0x1c);
        chars[10] = (char) (chars[34] ^ 6);
        chars[27] = (char) (chars[9] ^ 2);
        chars[3] = (char) (chars[1] ^ 3);
        chars[7] = (char) (chars[35] ^ 0);
        chars[15] = (char) (chars[35] ^ 0x17);
        chars[33] = (char) (chars[10] ^ 0x1d);
        chars[25] = (char) (chars[35] ^ 6);
        chars[20] = (char) (chars[4] ^ 0x1e);
        return chars;
    }

}
