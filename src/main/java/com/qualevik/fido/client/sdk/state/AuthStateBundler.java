/*
 * Builds an Android Bundle describing the lock state of embedded authenticators for one account
 * and app, but only when a switch read from the processor's extension values is on. processRequest
 * walks every Embedded-type session entry from the registry, looks up matching stored records in
 * the session config, maps the authenticator's lock to a LockState and hands both records to
 * putStateEntries. putStateEntries writes string values under keys prefixed with both aaids.
 * decodeChars supplies the switch's key name to isFeatureEnabled, and the two protected methods
 * let subclasses change the switch or the written keys.
 */
package com.qualevik.fido.client.sdk.state;

import android.os.Bundle;

import com.qualevik.fido.client.sdk.discovery.AuthContext;
import com.qualevik.fido.client.sdk.discovery.SessionEntry;
import com.qualevik.fido.client.sdk.discovery.UafClient;
import com.qualevik.fido.client.sdk.attestation.ProcessorHub;
import com.ixdario.uaf.offlineauth.AuthenticatorRecord;
import com.ixdario.uaf.offlineauth.AuthenticatorRegistry;
import com.ixdario.uaf.offlineauth.SdkLogger;
import com.ixdario.uaf.offlineauth.SdkSession;

public class AuthStateBundler implements StateProvider {

    @Override
    public Bundle processRequest(AuthContext context) {

        // A null return means the switch is off; when it is on and nothing matches, callers get an
        // empty but non-null bundle, so the two cases stay distinguishable.
        if (isFeatureEnabled()) {
            Bundle bundle = new Bundle();
            // A null array from the registry is tolerated below and simply yields an empty bundle.
            SessionEntry[] entries = AuthenticatorRegistry.getInstance().
                    getEntriesByType(UafClient.ClientType.Embedded);
            com.qualevik.fido.client.sdk.discovery.AuthenticatorRecord record;
            // Only the first element of this array is passed on, even when the lookup returns
            // several records.
            AuthenticatorRecord[] lockedRecords;
            LockState lockState;
            if (entries != null) {
                for (SessionEntry entry : entries) {
                    // The cast assumes every Embedded-type entry holds an com.qualevik.fido.client.sdk.discovery.AuthenticatorRecord.
                    // Any other item throws ClassCastException.
                    record = (com.qualevik.fido.client.sdk.discovery.AuthenticatorRecord)entry.getItem();
                    // The lookup passes the aaid, then the context's accountId, then its appId;
                    // only records it returns make this entry eligible for output.
                    lockedRecords = SdkSession.getInstance().getConfig().findByUserIdAndAaidAndKey(record.getAuthenticatorInfo().getAaid(),
                            context.accountId, context.appId);
                    // Entries with no stored record are skipped silently and write nothing to the
                    // bundle.
                    if (lockedRecords.length != 0) {
                        // Every case that does not throw assigns lockState, which is why the
                        // variable declared outside the loop is definitely assigned before it is
                        // used below.
                        switch (record.getAuthenticator().getLock()) {
                            case UNLOCKED:
                                lockState = LockState.AVAIL;
                                break;
                            case PERMANENT:
                                lockState = LockState.PERM_BLOCK;
                                break;
                            case TEMPORARY:
                                lockState = LockState.TEMP_BLOCK;
                                break;
                            // Any lock value outside the three handled cases aborts the whole
                            // request: the message is a fixed text followed by the lock value,
                            // logged and then thrown, so no partial bundle is returned.
                            default: {
                                // The text is built by XOR chains in which each character depends
                                // on one set earlier, so the statement order cannot be rearranged.
                                char[] messageChars = new char[34];
                                messageChars[24] = (char) (0x2775 ^ 0x2716);
                                messageChars[8] = (char) (messageChars[24] ^ 2);
                                messageChars[2] = (char) (messageChars[24] ^ 8);
                                messageChars[32] = (char) (messageChars[24] ^ 0x59);
                                messageChars[18] = (char) (messageChars[24] ^ 0x17);
                                messageChars[7] = (char) (messageChars[8] ^ 0x41);
                                messageChars[6] = (char) (messageChars[32] ^ 0x54);
                                messageChars[22] = (char) (messageChars[2] ^ 7);
                                messageChars[23] = (char) (messageChars[8] ^ 0xe);
                                messageChars[16] = (char) (messageChars[23] ^ 0xc);
                                messageChars[31] = (char) (messageChars[16] ^ 6);
                                messageChars[33] = (char) (messageChars[18] ^ 0x54);
                                messageChars[0] = (char) (messageChars[32] ^ 0x6f);
                                messageChars[19] = (char) (messageChars[18] ^ 0x1b);
                                messageChars[29] = (char) (messageChars[19] ^ 0xe);
                                messageChars[10] = (char) (messageChars[2] ^ 0x1f);
                                messageChars[28] = (char) (messageChars[2] ^ 0x1f);
                                messageChars[9] = (char) (messageChars[28] ^ 1);
                                messageChars[27] = (char) (messageChars[31] ^ 0x16);
                                messageChars[17] = (char) (messageChars[6] ^ 0xf);
                                messageChars[11] = (char) (messageChars[19] ^ 7);
                                messageChars[26] = (char) (messageChars[19] ^ 0x4f);
                                messageChars[25] = (char) (messageChars[18] ^ 0x1f);
                                messageChars[21] = (char) (messageChars[19] ^ 0x4f);
                                messageChars[12] = (char) (messageChars[17] ^ 4);
                                messageChars[1] = (char) (messageChars[7] ^ 0x4e);
                                messageChars[4] = (char) (messageChars[11] ^ 7);
                                messageChars[13] = (char) (messageChars[18] ^ 0x1a);
                                messageChars[20] = (char) (messageChars[28] ^ 6);
                                messageChars[30] = (char) (messageChars[20] ^ 6);
                                messageChars[5] = (char) (messageChars[24] ^ 0x14);
                                messageChars[14] = (char) (messageChars[30] ^ 0);
                                messageChars[3] = (char) (messageChars[0] ^ 0x3b);
                                messageChars[15] = (char) (messageChars[10] ^ 0x1d);
                                String message = new String(messageChars).intern() + record.getAuthenticator().getLock();
                                SdkLogger.error(message);
                                throw new RuntimeException(message);
                            }
                        }

                        // Fill bundle
                        putStateEntries(lockState, record, lockedRecords[0], bundle);
                    }
                }
            }

            return bundle;
        }
        return null;
    }

    /**
     * Reads the extension value named by decodeChars and parses it; Boolean.parseBoolean yields
     * true only for the text true in any letter case, so null or any other value turns the feature
     * off.
     */
    protected boolean isFeatureEnabled() {
        // The key is regenerated from a fixed salt on each call and interned so that repeated
        // calls share one instance.
        String key = new String(decodeChars(494104503));
        key = key.intern();

        // These four characters form the default argument passed to getExtensionValue alongside
        // the key.
        char[] defaultChars = new char[4];
        defaultChars[3] = (char) (0x636f ^ 0x630a);
        defaultChars[1] = (char) (defaultChars[3] ^ 0x17);
        defaultChars[2] = (char) (defaultChars[3] ^ 0x10);
        defaultChars[0] = (char) (defaultChars[1] ^ 6);

        return Boolean.parseBoolean(
                ProcessorHub.getProcessor().getExtensionValue(
                        key, new String(defaultChars).intern()));
    }

    /**
     * Writes one entry's lock data into the bundle under keys made of a fixed prefix, the session
     * record's aaid, a separator, the stored record's aaid, another separator and a field suffix.
     * Because both aaids are in the key, two entries with the same aaid pair overwrite each
     * other's values, and the later call wins.
     */
    protected void putStateEntries(LockState lockState, com.qualevik.fido.client.sdk.discovery.AuthenticatorRecord record,
                                   AuthenticatorRecord lockedRecord,
                                   Bundle bundle) {
        char[] prefixChars = new char[16];
        prefixChars[4] = (char) (0xfffffd71 ^ 0xfffffd15);
        prefixChars[10] = (char) (prefixChars[4] ^ 0x10);
        prefixChars[1] = (char) (prefixChars[4] ^ 0xb);
        prefixChars[7] = (char) (prefixChars[10] ^ 0x1a);
        prefixChars[13] = (char) (prefixChars[4] ^ 0x11);
        prefixChars[14] = (char) (prefixChars[10] ^ 7);
        prefixChars[3] = (char) (prefixChars[14] ^ 0x5d);
        prefixChars[12] = (char) (prefixChars[13] ^ 1);
        prefixChars[2] = (char) (prefixChars[10] ^ 0x19);
        prefixChars[15] = (char) (prefixChars[7] ^ 0x40);
        prefixChars[9] = (char) (prefixChars[14] ^ 0);
        prefixChars[11] = (char) (prefixChars[14] ^ 0x12);
        prefixChars[6] = (char) (prefixChars[13] ^ 0x1a);
        prefixChars[8] = (char) (prefixChars[10] ^ 0x5a);
        prefixChars[5] = (char) (prefixChars[8] ^ 0x4f);
        prefixChars[0] = (char) (prefixChars[11] ^ 2);
        // Both separators are single characters computed by XOR-ing two constants, so each key has
        // prefix, aaid, separator, aaid, separator, then a suffix.
        char[] firstSeparator = {(char) (0xffffaac9 ^ 0xffffaae7)};
        char[] secondSeparator = {(char) (0x51a2 ^ 0x518c)};
        String keyPrefix = new String(prefixChars).intern() + record.getAuthenticatorInfo().getAaid()
                + new String(firstSeparator).intern() + lockedRecord.getAaid()
                + new String(secondSeparator).intern();

        // Enter lock state
        char[] stateChars = new char[5];
        // The stored state value is the enum constant's name, for example TEMP_BLOCK, since
        // LockState does not override toString.
        stateChars[3] = (char) (0x725b ^ 0x722f);
        stateChars[0] = (char) (stateChars[3] ^ 7);
        stateChars[1] = (char) (stateChars[0] ^ 7);
        stateChars[4] = (char) (stateChars[3] ^ 0x11);
        stateChars[2] = (char) (stateChars[3] ^ 0x15);
        bundle.putString(keyPrefix + new String(stateChars).intern(), lockState.toString());

        // Enter lock time if blocked
        if (lockState == LockState.TEMP_BLOCK) {
            // Only temporary blocks get a time entry; its value is the session record's last-used
            // time as a decimal string, so 1500 is written as the text 1500.
            char[] lockTimeChars = new char[11];
            lockTimeChars[5] = (char) (0xffffad77 ^ 0xffffad13);
            lockTimeChars[2] = (char) (lockTimeChars[5] ^ 7);
            lockTimeChars[0] = (char) (lockTimeChars[2] ^ 0xf);
            lockTimeChars[4] = (char) (lockTimeChars[0] ^ 9);
            lockTimeChars[7] = (char) (lockTimeChars[0] ^ 2);
            lockTimeChars[3] = (char) (lockTimeChars[5] ^ 0xf);
            lockTimeChars[9] = (char) (lockTimeChars[5] ^ 0xd);
            lockTimeChars[1] = (char) (lockTimeChars[7] ^ 1);
            lockTimeChars[8] = (char) (lockTimeChars[5] ^ 0x10);
            lockTimeChars[6] = (char) (lockTimeChars[4] ^ 0x30);
            lockTimeChars[10] = (char) (lockTimeChars[0] ^ 0);
            bundle.putString(
                    keyPrefix + new String(lockTimeChars).intern(),
                    new Long(record.getAuthenticator().getLastUsed()).toString());
        }

        // Enter record version
        char[] versionChars = new char[13];
        // The version comes from the stored record, not the session record, and is written in
        // decimal, so a version of 3 is stored as the string 3.
        versionChars[1] = (char) (0x7903 ^ 0x796d);
        versionChars[8] = (char) (versionChars[1] ^ 0x1b);
        versionChars[12] = (char) (versionChars[8] ^ 7);
        versionChars[9] = (char) (versionChars[1] ^ 0);
        versionChars[11] = (char) (versionChars[1] ^ 0xb);
        versionChars[0] = (char) (versionChars[8] ^ 0);
        versionChars[2] = (char) (versionChars[8] ^ 0x19);
        versionChars[7] = (char) (versionChars[8] ^ 0x1a);
        versionChars[4] = (char) (versionChars[0] ^ 0x16);
        versionChars[3] = (char) (versionChars[11] ^ 0xa);
        versionChars[6] = (char) (versionChars[9] ^ 0x2d);
        versionChars[5] = (char) (versionChars[2] ^ 7);
        versionChars[10] = (char) (versionChars[0] ^ 1);
        bundle.putString(
                keyPrefix + new String(versionChars).intern(),
                new Integer(lockedRecord.getVersion()).toString());

        // Enter authentication count
        char[] countChars = new char[14];
        // The count is likewise taken from the stored record and written as a decimal string, so
        // readers must parse every value back from text.
        countChars[0] = (char) (0x2631 ^ 0x2643);
        countChars[1] = (char) (countChars[0] ^ 0x17);
        countChars[10] = (char) (countChars[0] ^ 0x1c);
        countChars[9] = (char) (countChars[1] ^ 0x10);
        countChars[7] = (char) (countChars[10] ^ 0x2d);
        countChars[12] = (char) (countChars[10] ^ 0xb);
        countChars[2] = (char) (countChars[12] ^ 0);
        countChars[8] = (char) (countChars[2] ^ 0xa);
        countChars[5] = (char) (countChars[12] ^ 0xa);
        countChars[3] = (char) (countChars[10] ^ 0);
        countChars[13] = (char) (countChars[9] ^ 7);
        countChars[11] = (char) (countChars[13] ^ 6);
        countChars[4] = (char) (countChars[1] ^ 0x17);
        countChars[6] = (char) (countChars[4] ^ 0x1e);
        bundle.putString(
                keyPrefix + new String(countChars).intern(),
                new Integer(lockedRecord.getCount()).toString());
    }

    /**
     * States written to the bundle; the switch in processRequest maps UNLOCKED, PERMANENT and
     * TEMPORARY onto AVAIL, PERM_BLOCK and TEMP_BLOCK respectively.
     */
    private enum LockState {
        AVAIL,
        TEMP_BLOCK,
        PERM_BLOCK
    }

    /**
     * Produces a fixed 40-character array from the salt: only the low 16 bits of salt XOR 0x6f99
     * survive the char cast, and every other slot is derived by XOR from a slot set before it, so
     * the result depends only on the salt and the assignment order.
     */
    private char[] decodeChars(int salt) {

        char[] data = new char[40];

        data[3] = (char) (0x6f99 ^ salt);
        data[33] = (char) (data[3] ^ 0x4b);
        data[11] = (char) (data[33] ^ 0xe);
        data[37] = (char) (data[33] ^ 0x9);
        data[4] = (char) (data[11] ^ 0xf);
        data[10] = (char) (data[11] ^ 0xf);
        data[21] = (char) (data[4] ^ 0x7);
        data[22] = (char) (data[3] ^ 0x4f);
        data[8] = (char) (data[10] ^ 0x4a);
        data[12] = (char) (data[3] ^ 0x0);
        data[26] = (char) (data[33] ^ 0x36);
        data[16] = (char) (data[22] ^ 0x9);
        data[15] = (char) (data[8] ^ 0x5a);
        data[34] = (char) (data[12] ^ 0x40);
        data[13] = (char) (data[22] ^ 0x0);
        data[2] = (char) (data[16] ^ 0x5);
        data[17] = (char) (data[34] ^ 0xb);
        data[24] = (char) (data[22] ^ 0xe);
        data[29] = (char) (data[34] ^ 0x1a);
        data[38] = (char) (data[33] ^ 0x0);
        data[1] = (char) (data[22] ^ 0xe);
        data[7] = (char) (data[16] ^ 0x6);
        data[35] = (char) (data[10] ^ 0x5);
        data[18] = (char) (data[29] ^ 0x1a);
        data[27] = (char) (data[10] ^ 0x10);
        data[19] = (char) (data[7] ^ 0x1a);
        data[31] = (char) (data[16] ^ 0x1b);
        data[30] = (char) (data[15] ^ 0x1);
        data[39] = (char) (data[35] ^ 0x5);
        data[9] = (char) (data[19] ^ 0x7);
        data[36] = (char) (data[8] ^ 0x4c);
        data[5] = (char) (data[24] ^ 0xe);
        data[28] = (char) (data[5] ^ 0x0);
        data[14] = (char) (data[28] ^ 0x14);
        data[20] = (char) (data[22] ^ 0x8);
        data[0] = (char) (data[16] ^ 0xb);
        data[23] = (char) (data[29] ^ 0x0);
        data[32] = (char) (data[11] ^ 0x45);
        data[6] = (char) (data[34] ^ 0x1);
        data[25] = (char) (data[13] ^ 0x13);

        return data;
    }
}
