/*
 * Validates the authenticator groups of a matching result before they are used: every group must
 * hold the same number of authenticators, and every authenticator must be registered as Embedded
 * or ADoS. checkUniformAuthenticatorCounts runs the size check first and then hands the same
 * groups to rejectNonStandardAuthenticators, so callers of it get both checks in that order. Both
 * methods read the groups through getGroupAuthenticators and consult the AuthenticatorRegistry
 * singleton. A failed check is logged through SdkLogger and reported as a UafProcessingException
 * carrying the PROTOCOL_ERROR code. Neither method returns a value.
 */
package com.ixdario.uaf.offlineauth;

import com.qualevik.fido.client.sdk.core.Error;
import com.qualevik.fido.client.sdk.exception.UafProcessingException;
import com.qualevik.fido.client.sdk.model.Authenticator;

/**
 * Stateless holder of static checks; nothing here keeps data between calls.
 */
public class AuthenticatorChecks {
    /**
     * Returns normally only when each authenticator in each group maps to Embedded or ADoS in the
     * registry; the first one that does not stops the scan at once, so later groups are never
     * looked at.
     */
    public static void rejectNonStandardAuthenticators(com.qualevik.fido.client.sdk.matching.AuthenticatorGroups groups) throws UafProcessingException {

        // An empty outer array, or groups with no members, give no iterations and the method
        // returns without error.
        Authenticator[][] aaids = groups.getGroupAuthenticators();
        for (Authenticator[] group : aaids) {
            for (Authenticator aaid : group) {
                // The registry is queried twice for the same authenticator, once per allowed type,
                // and the result is the same either way; a type the registry reports as anything
                // else, null included, fails both comparisons and rejects the authenticator.
                if (AuthenticatorRegistry.getInstance().getEntryTypeFor(aaid) != com.qualevik.fido.client.sdk.discovery.UafClient.ClientType.Embedded &&
                        AuthenticatorRegistry.getInstance().getEntryTypeFor(aaid) != com.qualevik.fido.client.sdk.discovery.UafClient.ClientType.ADoS) {

                    // The error text is assembled at run time into a 51-char array and is only
                    // built on the failure path.
                    char[] chars1 = new char[51];
                    chars1[6] = (char) (11349 ^ 11264);
                    chars1[31] = (char) (chars1[6] ^ 33);
                    chars1[20] = (char) (chars1[31] ^ 22);
                    chars1[13] = (char) (chars1[20] ^ 1);
                    chars1[42] = (char) (chars1[20] ^ 22);
                    chars1[3] = (char) (chars1[6] ^ 48);
                    chars1[11] = (char) (chars1[6] ^ 33);
                    chars1[29] = (char) (chars1[31] ^ 26);
                    chars1[47] = (char) (chars1[31] ^ 27);
                    chars1[32] = (char) (chars1[47] ^ 6);
                    chars1[50] = (char) (chars1[11] ^ 90);
                    chars1[12] = (char) (chars1[3] ^ 69);
                    chars1[4] = (char) (chars1[31] ^ 16);
                    chars1[10] = (char) (chars1[31] ^ 27);
                    chars1[9] = (char) (chars1[42] ^ 26);
                    chars1[22] = (char) (chars1[3] ^ 0);
                    chars1[2] = (char) (chars1[10] ^ 8);
                    chars1[25] = (char) (chars1[9] ^ 7);
                    chars1[45] = (char) (chars1[4] ^ 5);
                    chars1[16] = (char) (chars1[4] ^ 20);
                    chars1[49] = (char) (chars1[22] ^ 22);
                    chars1[14] = (char) (chars1[13] ^ 12);
                    chars1[48] = (char) (chars1[3] ^ 23);
                    chars1[46] = (char) (chars1[32] ^ 29);
                    chars1[28] = (char) (chars1[2] ^ 71);
                    chars1[23] = (char) (chars1[6] ^ 117);
                    chars1[35] = (char) (chars1[9] ^ 78);
                    chars1[21] = (char) (chars1[13] ^ 15);
                    chars1[27] = (char) (chars1[49] ^ 27);
                    chars1[33] = (char) (chars1[20] ^ 20);
                    chars1[24] = (char) (chars1[49] ^ 4);
                    chars1[15] = (char) (chars1[9] ^ 3);
                    chars1[44] = (char) (chars1[16] ^ 19);
                    chars1[17] = (char) (chars1[23] ^ 65);
                    chars1[40] = (char) (chars1[31] ^ 17);
                    chars1[43] = (char) (chars1[33] ^ 31);
                    chars1[38] = (char) (chars1[48] ^ 6);
                    chars1[37] = (char) (chars1[2] ^ 18);
                    chars1[7] = (char) (chars1[12] ^ 105);
                    chars1[30] = (char) (chars1[31] ^ 21);
                    chars1[34] = (char) (chars1[35] ^ 69);
                    chars1[0] = (char) (chars1[35] ^ 112);
                    chars1[26] = (char) (chars1[6] ^ 33);
                    chars1[8] = (char) (chars1[34] ^ 69);
                    chars1[36] = (char) (chars1[34] ^ 4);
                    chars1[5] = (char) (chars1[23] ^ 0);
                    chars1[41] = (char) (chars1[14] ^ 1);
                    chars1[1] = (char) (chars1[38] ^ 21);
                    chars1[19] = (char) (chars1[0] ^ 57);
                    chars1[39] = (char) (chars1[43] ^ 1);
                    chars1[18] = (char) (chars1[43] ^ 29);
                    // Interning gives the same String instance each time this message is produced,
                    // and the one value feeds both the log and the exception.
                    final String ERROR_MESSAGE = new String(chars1).intern();
                    // Logging happens before the throw so the reason is recorded even if the
                    // caller swallows the exception.
                    SdkLogger.error(ERROR_MESSAGE);
                    // The SDK Error pairs the generic PROTOCOL_ERROR code with this check's own
                    // message, so callers can tell the cause from the text while matching on the
                    // usual code.
                    throw new UafProcessingException(new Error(Error.PROTOCOL_ERROR.getCode(), ERROR_MESSAGE));
                }
            }
        }
    }

    /**
     * Requires equal group sizes and then runs the type check; a size mismatch throws before any
     * authenticator type is looked at.
     */
    public static void checkUniformAuthenticatorCounts(com.qualevik.fido.client.sdk.matching.AuthenticatorGroups groups) throws UafProcessingException {
        //Check that all groups in the array contain the same amount of Authenticators.

        Authenticator[][] aaids = groups.getGroupAuthenticators();
        // -1 marks that no group has been seen yet; a real array length can never be negative, so
        // the sentinel cannot clash with a group size.
        int groupsSize = -1;
        for (Authenticator[] group : aaids) {
            // The first group fixes the expected size. For sizes 2, 2, 3 the baseline becomes 2,
            // the second group passes and the third throws; a single group always passes.
            if (groupsSize == -1) {
                groupsSize = group.length;
            } else {
                // Each later group is compared only against the first group's size, which is
                // enough because equality to one shared baseline makes all sizes equal.
                if (group.length != groupsSize) {

                    // The mismatch message is built into a 79-char array the same way as the other
                    // error text, again only when the check fails.
                    char[] chars1 = new char[79];
                    chars1[47] = (char) (-13370 ^ -13388);
                    chars1[61] = (char) (chars1[47] ^ 82);
                    chars1[4] = (char) (chars1[61] ^ 68);
                    chars1[73] = (char) (chars1[47] ^ 82);
                    chars1[45] = (char) (chars1[47] ^ 6);
                    chars1[28] = (char) (chars1[45] ^ 17);
                    chars1[63] = (char) (chars1[61] ^ 70);
                    chars1[20] = (char) (chars1[4] ^ 45);
                    chars1[25] = (char) (chars1[28] ^ 16);
                    chars1[0] = (char) (chars1[73] ^ 112);
                    chars1[15] = (char) (chars1[45] ^ 29);
                    chars1[21] = (char) (chars1[63] ^ 70);
                    chars1[38] = (char) (chars1[45] ^ 28);
                    chars1[12] = (char) (chars1[47] ^ 49);
                    chars1[67] = (char) (chars1[28] ^ 0);
                    chars1[11] = (char) (chars1[28] ^ 69);
                    chars1[22] = (char) (chars1[47] ^ 0);
                    chars1[1] = (char) (chars1[11] ^ 65);
                    chars1[3] = (char) (chars1[12] ^ 38);
                    chars1[6] = (char) (chars1[61] ^ 109);
                    chars1[2] = (char) (chars1[20] ^ 46);
                    chars1[57] = (char) (chars1[20] ^ 38);
                    chars1[56] = (char) (chars1[47] ^ 6);
                    chars1[13] = (char) (chars1[0] ^ 56);
                    chars1[65] = (char) (chars1[57] ^ 27);
                    chars1[40] = (char) (chars1[11] ^ 78);
                    chars1[49] = (char) (chars1[13] ^ 15);
                    chars1[18] = (char) (chars1[73] ^ 0);
                    chars1[37] = (char) (chars1[18] ^ 84);
                    chars1[29] = (char) (chars1[63] ^ 21);
                    chars1[70] = (char) (chars1[1] ^ 0);
                    chars1[60] = (char) (chars1[0] ^ 53);
                    chars1[69] = (char) (chars1[38] ^ 27);
                    chars1[34] = (char) (chars1[37] ^ 84);
                    chars1[55] = (char) (chars1[56] ^ 84);
                    chars1[59] = (char) (chars1[73] ^ 66);
                    chars1[9] = (char) (chars1[21] ^ 84);
                    chars1[16] = (char) (chars1[37] ^ 23);
                    chars1[19] = (char) (chars1[60] ^ 48);
                    chars1[33] = (char) (chars1[65] ^ 24);
                    chars1[7] = (char) (chars1[6] ^ 56);
                    chars1[74] = (char) (chars1[12] ^ 48);
                    chars1[51] = (char) (chars1[4] ^ 11);
                    chars1[17] = (char) (chars1[37] ^ 17);
                    chars1[23] = (char) (chars1[13] ^ 13);
                    chars1[26] = (char) (chars1[18] ^ 73);
                    chars1[53] = (char) (chars1[38] ^ 24);
                    chars1[41] = (char) (chars1[47] ^ 6);
                    chars1[78] = (char) (chars1[65] ^ 90);
                    chars1[58] = (char) (chars1[60] ^ 69);
                    chars1[42] = (char) (chars1[1] ^ 8);
                    chars1[46] = (char) (chars1[2] ^ 8);
                    chars1[8] = (char) (chars1[34] ^ 76);
                    chars1[62] = (char) (chars1[17] ^ 10);
                    chars1[43] = (char) (chars1[6] ^ 46);
                    chars1[10] = (char) (chars1[7] ^ 28);
                    chars1[39] = (char) (chars1[58] ^ 69);
                    chars1[24] = (char) (chars1[49] ^ 22);
                    chars1[31] = (char) (chars1[9] ^ 21);
                    chars1[54] = (char) (chars1[16] ^ 16);
                    chars1[72] = (char) (chars1[69] ^ 22);
                    chars1[68] = (char) (chars1[65] ^ 84);
                    chars1[77] = (char) (chars1[72] ^ 0);
                    chars1[14] = (char) (chars1[45] ^ 27);
                    chars1[66] = (char) (chars1[46] ^ 7);
                    chars1[36] = (char) (chars1[11] ^ 85);
                    chars1[52] = (char) (chars1[9] ^ 1);
                    chars1[48] = (char) (chars1[14] ^ 79);
                    chars1[30] = (char) (chars1[66] ^ 72);
                    chars1[75] = (char) (chars1[56] ^ 29);
                    chars1[50] = (char) (chars1[20] ^ 59);
                    chars1[27] = (char) (chars1[46] ^ 29);
                    chars1[44] = (char) (chars1[19] ^ 52);
                    chars1[32] = (char) (chars1[29] ^ 31);
                    chars1[76] = (char) (chars1[47] ^ 8);
                    chars1[5] = (char) (chars1[16] ^ 67);
                    chars1[71] = (char) (chars1[44] ^ 12);
                    chars1[35] = (char) (chars1[9] ^ 21);
                    chars1[64] = (char) (chars1[44] ^ 65);
                    final String ERROR_MESSAGE = new String(chars1).intern();
                    SdkLogger.error(ERROR_MESSAGE);
                    // Thrown with the same code as the type check; only the message tells the two
                    // failures apart.
                    throw new UafProcessingException(new Error(Error.PROTOCOL_ERROR.getCode(), ERROR_MESSAGE));
                }
            }
        }
        // Runs only after every group has passed the size check, so a caller of this method gets
        // both rules enforced.
        rejectNonStandardAuthenticators(groups);
    }
}
