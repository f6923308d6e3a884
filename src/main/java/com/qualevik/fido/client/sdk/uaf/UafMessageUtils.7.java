package com.qualevik.fido.client.sdk.uaf;

import com.qualevik.fido.client.sdk.exception.UafProcessingException;
import com.qualevik.fido.client.sdk.model.Authenticator;
import com.ixdario.uaf.offlineauth.SdkLogger;
import java.util.ArrayList;
import java.util.List;

/**
 * Checks the authenticator sets of a UAF message against the client's sets. Failures are logged
 * through SdkLogger and then thrown as UafProcessingException, so callers see only the error code,
 * never the logged text.
 */
public class UafMessageUtils {

    /**
     * Every server set must equal some client set, and no two server sets may claim the same
     * client set. Client sets left unclaimed are allowed. For example, server {A},{B} against
     * client {B},{A},{C} passes, with index 1, then 0, recorded. An empty server array fails with
     * NO_SUITABLE_AUTHENTICATOR. A non-empty server array against an empty client array fails with
     * PROTOCOL_ERROR. Either argument being null throws NullPointerException on its length.
     */
    public static void validateAuthenticatorSets(Authenticator[][] serverAuthenticators,
            Authenticator[][] clientAuthenticators) {
        // This is checked before any matching, so an empty server list gets a different error code
        // from a list that fails to match.
        if (serverAuthenticators.length == 0) {
            throw new UafProcessingException(com.qualevik.fido.client.sdk.core.Error.NO_SUITABLE_AUTHENTICATOR);
        }

        // Holds the index of each client set already claimed. The duplicate rule below depends on
        // this list.
        List<Integer> usedClientSets = new ArrayList<>();
        for (Authenticator[] serverSet : serverAuthenticators) {
            int matchingClientSet = -1;
            // Only the first equal client set is taken, because of the break. If client sets at
            // indexes 0 and 2 are identical and two server sets both equal them, the second server
            // set finds index 0 again and is rejected. Index 2 is never tried.
            for (int j = 0; j < clientAuthenticators.length; j++) {
                if (areAuthenticatorSetsEqual(serverSet, clientAuthenticators[j])) {
                    matchingClientSet = j;
                    break;
                }
            }
            if (matchingClientSet == -1) {
                // No client set matches this server set
                char[] chars = new char[53];
                chars[52] = (char) (0x47a6 ^ 0x4788);
                chars[23] = (char) (chars[52] ^ 0x5d);
                chars[20] = (char) (chars[23] ^ 0x1c);
                chars[29] = (char) (chars[52] ^ 0xe);
                chars[6] = (char) (chars[23] ^ 0x16);
                chars[33] = (char) (chars[52] ^ 0xe);
                chars[41] = (char) (chars[29] ^ 0);
                chars[27] = (char) (chars[23] ^ 0x1a);
                chars[37] = (char) (chars[6] ^ 0xa);
                chars[9] = (char) (chars[52] ^ 0x4f);
                chars[34] = (char) (chars[37] ^ 0xe);
                chars[40] = (char) (chars[20] ^ 0xb);
                chars[4] = (char) (chars[40] ^ 0xb);
                chars[51] = (char) (chars[20] ^ 0x24);
                chars[21] = (char) (chars[23] ^ 1);
                chars[43] = (char) (chars[34] ^ 0x18);
                chars[19] = (char) (chars[29] ^ 0x54);
                chars[49] = (char) (chars[19] ^ 0x27);
                chars[28] = (char) (chars[49] ^ 0x20);
                chars[48] = (char) (chars[41] ^ 0);
                chars[11] = (char) (chars[19] ^ 0);
                chars[16] = (char) (chars[29] ^ 0x49);
                chars[8] = (char) (chars[52] ^ 0xe);
                chars[30] = (char) (chars[51] ^ 0x25);
                chars[18] = (char) (chars[43] ^ 0x18);
                chars[26] = (char) (chars[40] ^ 0x44);
                chars[39] = (char) (chars[16] ^ 0xc);
                chars[0] = (char) (chars[19] ^ 0x35);
                chars[22] = (char) (chars[43] ^ 0x59);
                chars[42] = (char) (chars[8] ^ 0x42);
                chars[14] = (char) (chars[39] ^ 0xb);
                chars[17] = (char) (chars[41] ^ 0x43);
                chars[31] = (char) (chars[34] ^ 0xe);
                chars[2] = (char) (chars[4] ^ 0xc);
                chars[24] = (char) (chars[48] ^ 0x45);
                chars[1] = (char) (chars[34] ^ 0x41);
                chars[47] = (char) (chars[30] ^ 0xb);
                chars[7] = (char) (chars[39] ^ 0xb);
                chars[38] = (char) (chars[16] ^ 0x1e);
                chars[13] = (char) (chars[4] ^ 0xa);
                chars[3] = (char) (chars[49] ^ 0x3b);
                chars[46] = (char) (chars[3] ^ 0);
                chars[36] = (char) (chars[3] ^ 4);
                chars[25] = (char) (chars[4] ^ 0x1b);
                chars[15] = (char) (chars[7] ^ 0x1a);
                chars[5] = (char) (chars[0] ^ 0x32);
                chars[50] = (char) (chars[19] ^ 0x30);
                chars[35] = (char) (chars[27] ^ 5);
                chars[12] = (char) (chars[24] ^ 0xd);
                chars[32] = (char) (chars[13] ^ 0x11);
                chars[44] = (char) (chars[3] ^ 0x48);
                chars[10] = (char) (chars[8] ^ 0x55);
                chars[45] = (char) (chars[41] ^ 0x54);
                // The message is logged before the throw because the exception carries only the
                // error code.
                SdkLogger.logError(new String(chars).intern());
                throw new UafProcessingException(com.qualevik.fido.client.sdk.core.Error.PROTOCOL_ERROR);
            }
            // A server set whose first matching client set is already claimed is a protocol error.
            // This holds even when the two server sets are identical.
            if (usedClientSets.contains(Integer.valueOf(matchingClientSet))) {
                // The matching client set was already matched by an earlier server set
                char[] chars = new char[55];
                // The int result is narrowed to char, so only its low 16 bits count. Any high bits
                // in either constant drop out. The same chain-order rule as in the first message
                // applies, over indexes 0 to 54.
                chars[27] = (char) (0xffff97e3 ^ 0xffff9797);
                chars[22] = (char) (chars[27] ^ 0x1a);
                chars[31] = (char) (chars[22] ^ 0x1d);
                chars[9] = (char) (chars[27] ^ 0x54);
                chars[4] = (char) (chars[27] ^ 0x1d);
                chars[15] = (char) (chars[31] ^ 0x1d);
                chars[16] = (char) (chars[27] ^ 0x54);
                chars[37] = (char) (chars[27] ^ 4);
                chars[38] = (char) (chars[9] ^ 0x50);
                chars[54] = (char) (chars[22] ^ 0x40);
                chars[20] = (char) (chars[27] ^ 0x1c);
                chars[28] = (char) (chars[54] ^ 0x41);
                chars[47] = (char) (chars[9] ^ 0x54);
                chars[14] = (char) (chars[28] ^ 0xa);
                chars[10] = (char) (chars[54] ^ 0x4d);
                chars[13] = (char) (chars[14] ^ 0x16);
                chars[49] = (char) (chars[10] ^ 6);
                chars[35] = (char) (chars[9] ^ 0x53);
                chars[48] = (char) (chars[22] ^ 6);
                chars[8] = (char) (chars[54] ^ 0x4b);
                chars[46] = (char) (chars[22] ^ 0x4e);
                chars[29] = (char) (chars[47] ^ 6);
                chars[44] = (char) (chars[14] ^ 0x11);
                chars[24] = (char) (chars[8] ^ 0xc);
                chars[40] = (char) (chars[29] ^ 0x1b);
                chars[39] = (char) (chars[22] ^ 2);
                chars[11] = (char) (chars[10] ^ 0xb);
                chars[51] = (char) (chars[14] ^ 0x36);
                chars[2] = (char) (chars[16] ^ 0x50);
                chars[3] = (char) (chars[20] ^ 4);
                chars[5] = (char) (chars[22] ^ 0xd);
                chars[34] = (char) (chars[28] ^ 0x4f);
                chars[50] = (char) (chars[20] ^ 0x48);
                chars[12] = (char) (chars[4] ^ 6);
                chars[17] = (char) (chars[22] ^ 0xf);
                chars[7] = (char) (chars[2] ^ 4);
                chars[6] = (char) (chars[3] ^ 0xd);
                chars[53] = (char) (chars[3] ^ 0x27);
                chars[23] = (char) (chars[54] ^ 0x5a);
                chars[18] = (char) (chars[5] ^ 0x16);
                chars[30] = (char) (chars[3] ^ 0x4c);
                chars[41] = (char) (chars[3] ^ 9);
                chars[32] = (char) (chars[2] ^ 0x15);
                chars[52] = (char) (chars[7] ^ 0x30);
                chars[43] = (char) (chars[28] ^ 0x4f);
                chars[42] = (char) (chars[35] ^ 0x17);
                chars[0] = (char) (chars[32] ^ 0x21);
                chars[19] = (char) (chars[24] ^ 0x1d);
                chars[26] = (char) (chars[10] ^ 2);
                chars[45] = (char) (chars[35] ^ 0x1c);
                chars[21] = (char) (chars[7] ^ 0x11);
                chars[25] = (char) (chars[6] ^ 2);
                chars[33] = (char) (chars[19] ^ 0);
                chars[1] = (char) (chars[39] ^ 0x19);
                chars[36] = (char) (chars[22] ^ 0x1b);
                SdkLogger.logError(new String(chars).intern());
                throw new UafProcessingException(com.qualevik.fido.client.sdk.core.Error.PROTOCOL_ERROR);
            }
            // The index is recorded only after both checks pass, so a failing server set never
            // claims a client set.
            usedClientSets.add(Integer.valueOf(matchingClientSet));
        }

    }

    /**
     * The comparison is ordered and positional: [A,B] and [B,A] are not equal. Only AAIDs are
     * compared, so other authenticator fields are ignored. Two empty sets are equal.
     */
    private static boolean areAuthenticatorSetsEqual(Authenticator[] authenticatorsA,
            Authenticator[] authenticatorsB) {
        // The length check comes first so that the loop never indexes past the end of the shorter
        // array.
        if (authenticatorsA.length != authenticatorsB.length)
            return false;
        for (int i = 0; i < authenticatorsA.length; i++) {
            // getAaid() is called on both elements. A null element, or a null AAID on the
            // left-hand side, throws NullPointerException instead of returning false.
            if (!authenticatorsA[i].getAaid().equals(authenticatorsB[i].getAaid()))
                return false;
        }
        return true;
    }

    /**
     * Returns 23 chars computed from cntxt alone. Each entry equals the low 16 bits of cntxt XOR a
     * fixed constant. A different cntxt therefore shifts every char, and the same cntxt always
     * gives the same table.
     */
    private static char[] buildCharTableA(int cntxt) {
        char[] charTable = new char[23];
        charTable[12] = (char) (cntxt ^ 0x23d4);
        charTable[18] = (char) (charTable[12] ^ 0x19);
        charTable[21] = (char) (charTable[12] ^ 0xf);
        charTable[3] = (char) (charTable[21] ^ 0x58);
        charTable[14] = (char) (charTable[3] ^ 0x54);
        charTable[10] = (char) (charTable[21] ^ 0x1d);
        charTable[15] = (char) (charTable[14] ^ 0x1c);
        charTable[13] = (char) (charTable[21] ^ 0x11);
        charTable[22] = (char) (charTable[18] ^ 0x4e);
        charTable[7] = (char) (charTable[12] ^ 0x4);
        charTable[8] = (char) (charTable[10] ^ 0x4);
        charTable[11] = (char) (charTable[3] ^ 0x0);
        charTable[19] = (char) (charTable[7] ^ 0x17);
        charTable[5] = (char) (charTable[19] ^ 0x1);
        charTable[6] = (char) (charTable[14] ^ 0x7);
        charTable[4] = (char) (charTable[15] ^ 0x25);
        charTable[17] = (char) (charTable[7] ^ 0x1a);
        charTable[16] = (char) (charTable[19] ^ 0x44);
        charTable[20] = (char) (charTable[15] ^ 0xd);
        charTable[0] = (char) (charTable[14] ^ 0x21);
        charTable[2] = (char) (charTable[3] ^ 0x66);
        charTable[1] = (char) (charTable[4] ^ 0xc);
        charTable[9] = (char) (charTable[6] ^ 0x14);
        return charTable;
    }

    /**
     * Returns 27 chars derived only from cntxt, by the same seed-and-chain scheme as
     * buildCharTableA.
     */
    private static char[] buildCharTableB(int cntxt) {
        char[] charTable = new char[27];
        // The cast to char drops the upper 16 bits, so this equals (char) (cntxt ^ 0xc7e4). Entry
        // 16 is then cntxt ^ 0xc7e4 ^ 0xb = cntxt ^ 0xc7ef in the low 16 bits.
        charTable[8] = (char) (cntxt ^ 0xffffc7e4);
        charTable[16] = (char) (charTable[8] ^ 0xb);
        charTable[23] = (char) (charTable[16] ^ 0x1);
        charTable[21] = (char) (charTable[23] ^ 0x4d);
        charTable[22] = (char) (charTable[21] ^ 0x45);
        charTable[19] = (char) (charTable[22] ^ 0xa);
        charTable[15] = (char) (charTable[22] ^ 0x10);
        charTable[7] = (char) (charTable[19] ^ 0xe);
        charTable[0] = (char) (charTable[19] ^ 0x1a);
        charTable[24] = (char) (charTable[19] ^ 0x1f);
        charTable[4] = (char) (charTable[16] ^ 0x9);
        charTable[18] = (char) (charTable[19] ^ 0x4f);
        charTable[25] = (char) (charTable[18] ^ 0x54);
        charTable[14] = (char) (charTable[15] ^ 0x1b);
        charTable[2] = (char) (charTable[0] ^ 0x13);
        charTable[9] = (char) (charTable[24] ^ 0x15);
        charTable[5] = (char) (charTable[25] ^ 0x7);
        charTable[26] = (char) (charTable[21] ^ 0x59);
        charTable[20] = (char) (charTable[2] ^ 0x14);
        charTable[6] = (char) (charTable[8] ^ 0x14);
        charTable[3] = (char) (charTable[9] ^ 0x28);
        charTable[1] = (char) (charTable[21] ^ 0x41);
        charTable[10] = (char) (charTable[5] ^ 0x53);
        charTable[17] = (char) (charTable[10] ^ 0x4c);
        charTable[11] = (char) (charTable[14] ^ 0x7);
        charTable[12] = (char) (charTable[9] ^ 0x16);
        charTable[13] = (char) (charTable[3] ^ 0x6d);
        return charTable;
    }

    /**
     * Returns 39 chars derived only from cntxt. Entry 10 is the seed, and every later entry reads
     * only entries assigned before it.
     */
    private static char[] buildCharTableC(int cntxt) {
        char[] charTable = new char[39];
        charTable[10] = (char) (cntxt ^ 0xc71);
        charTable[18] = (char) (charTable[10] ^ 0x4);
        charTable[13] = (char) (charTable[10] ^ 0xd);
        charTable[4] = (char) (charTable[13] ^ 0x25);
        charTable[17] = (char) (charTable[13] ^ 0x48);
        charTable[7] = (char) (charTable[18] ^ 0x12);
        charTable[2] = (char) (charTable[17] ^ 0x66);
        charTable[27] = (char) (charTable[13] ^ 0xc);
        charTable[3] = (char) (charTable[18] ^ 0x41);
        charTable[38] = (char) (charTable[2] ^ 0x68);
        charTable[29] = (char) (charTable[13] ^ 0x1b);
        charTable[30] = (char) (charTable[3] ^ 0x54);
        charTable[11] = (char) (charTable[27] ^ 0x17);
        charTable[34] = (char) (charTable[2] ^ 0x32);
        charTable[32] = (char) (charTable[13] ^ 0x1d);
        charTable[37] = (char) (charTable[17] ^ 0x45);
        charTable[19] = (char) (charTable[32] ^ 0x1b);
        charTable[35] = (char) (charTable[37] ^ 0x10);
        charTable[26] = (char) (charTable[3] ^ 0x49);
        charTable[16] = (char) (charTable[18] ^ 0x4);
        charTable[22] = (char) (charTable[19] ^ 0x0);
        charTable[21] = (char) (charTable[38] ^ 0x47);
        charTable[20] = (char) (charTable[16] ^ 0x45);
        charTable[28] = (char) (charTable[32] ^ 0x55);
        charTable[12] = (char) (charTable[20] ^ 0x0);
        charTable[33] = (char) (charTable[16] ^ 0x6);
        charTable[24] = (char) (charTable[30] ^ 0x15);
        charTable[36] = (char) (charTable[28] ^ 0x52);
        charTable[1] = (char) (charTable[21] ^ 0x28);
        charTable[14] = (char) (charTable[21] ^ 0x8);
        charTable[31] = (char) (charTable[38] ^ 0x5c);
        charTable[23] = (char) (charTable[18] ^ 0x17);
        charTable[25] = (char) (charTable[36] ^ 0x1e);
        charTable[15] = (char) (charTable[33] ^ 0x15);
        charTable[9] = (char) (charTable[11] ^ 0x14);
        charTable[8] = (char) (charTable[32] ^ 0x14);
        charTable[6] = (char) (charTable[22] ^ 0x1d);
        charTable[0] = (char) (charTable[7] ^ 0x26);
        charTable[5] = (char) (charTable[27] ^ 0x1);

        return charTable;
    }

    /**
     * Returns 26 chars derived only from cntxt. Entry 18 is the seed. For example, entry 3 = cntxt
     * ^ 0x4646 ^ 0x43 = cntxt ^ 0x4605.
     */
    private static char[] buildCharTableD(int cntxt) {
        char[] charTable = new char[26];
        charTable[18] = (char) (cntxt ^ 0x4646);
        charTable[3] = (char) (charTable[18] ^ 0x43);
        charTable[8] = (char) (charTable[18] ^ 0x5e);
        charTable[25] = (char) (charTable[18] ^ 0x60);
        charTable[22] = (char) (charTable[25] ^ 0x9);
        charTable[20] = (char) (charTable[8] ^ 0x17);
        charTable[13] = (char) (charTable[25] ^ 0x12);
        charTable[24] = (char) (charTable[8] ^ 0x37);
        charTable[21] = (char) (charTable[22] ^ 0x7d);
        charTable[5] = (char) (charTable[8] ^ 0x29);
        charTable[4] = (char) (charTable[18] ^ 0x17);
        charTable[11] = (char) (charTable[20] ^ 0x27);
        charTable[2] = (char) (charTable[20] ^ 0xa);
        charTable[1] = (char) (charTable[20] ^ 0xa);
        charTable[7] = (char) (charTable[20] ^ 0x5e);
        charTable[19] = (char) (charTable[21] ^ 0x5d);
        charTable[16] = (char) (charTable[21] ^ 0x43);
        charTable[14] = (char) (charTable[2] ^ 0x31);
        charTable[6] = (char) (charTable[3] ^ 0x34);
        charTable[0] = (char) (charTable[24] ^ 0x2a);
        charTable[10] = (char) (charTable[25] ^ 0x7d);
        charTable[9] = (char) (charTable[7] ^ 0x49);
        charTable[12] = (char) (charTable[3] ^ 0x5e);
        charTable[15] = (char) (charTable[13] ^ 0x72);
        charTable[17] = (char) (charTable[1] ^ 0x14);
        charTable[23] = (char) (charTable[22] ^ 0x0);

        return charTable;
    }

    /**
     * Returns 43 chars derived only from cntxt. Entry 39 is the seed. Several entries are XORed
     * with 0 and so copy another entry exactly. Entry 37, for instance, always equals entry 41.
     */
    private static char[] buildCharTableE(int cntxt) {
        char[] charTable = new char[43];
        // Only the low 16 bits of cntxt survive the cast, so this is the same as (char) (cntxt ^
        // 0x8bdf).
        charTable[39] = (char) (cntxt ^ 0xffff8bdf);
        charTable[27] = (char) (charTable[39] ^ 0x17);
        charTable[41] = (char) (charTable[39] ^ 0x14);
        charTable[0] = (char) (charTable[41] ^ 0x26);
        charTable[30] = (char) (charTable[27] ^ 0x4);
        charTable[33] = (char) (charTable[30] ^ 0x54);
        charTable[14] = (char) (charTable[0] ^ 0x3b);
        charTable[36] = (char) (charTable[39] ^ 0x14);
        charTable[35] = (char) (charTable[0] ^ 0x30);
        charTable[22] = (char) (charTable[41] ^ 0x1c);
        charTable[4] = (char) (charTable[30] ^ 0x39);
        charTable[1] = (char) (charTable[39] ^ 0x26);
        charTable[2] = (char) (charTable[33] ^ 0x66);
        charTable[13] = (char) (charTable[39] ^ 0x8);
        charTable[11] = (char) (charTable[0] ^ 0x75);
        charTable[34] = (char) (charTable[13] ^ 0x2);
        charTable[8] = (char) (charTable[41] ^ 0x12);
        charTable[21] = (char) (charTable[41] ^ 0x1d);
        charTable[16] = (char) (charTable[0] ^ 0x34);
        charTable[31] = (char) (charTable[1] ^ 0x24);
        charTable[19] = (char) (charTable[35] ^ 0x16);
        charTable[12] = (char) (charTable[11] ^ 0x43);
        charTable[10] = (char) (charTable[4] ^ 0x28);
        charTable[24] = (char) (charTable[1] ^ 0x32);
        charTable[37] = (char) (charTable[41] ^ 0x0);
        charTable[9] = (char) (charTable[41] ^ 0x14);
        charTable[17] = (char) (charTable[35] ^ 0xc);
        charTable[40] = (char) (charTable[27] ^ 0x15);
        charTable[23] = (char) (charTable[35] ^ 0x45);
        charTable[29] = (char) (charTable[41] ^ 0x1);
        charTable[18] = (char) (charTable[30] ^ 0x1a);
        charTable[20] = (char) (charTable[13] ^ 0x4f);
        charTable[32] = (char) (charTable[17] ^ 0xd);
        charTable[15] = (char) (charTable[9] ^ 0x13);
        charTable[25] = (char) (charTable[2] ^ 0x33);
        charTable[7] = (char) (charTable[19] ^ 0x0);
        charTable[3] = (char) (charTable[33] ^ 0x0);
        charTable[6] = (char) (charTable[7] ^ 0x0);
        charTable[26] = (char) (charTable[13] ^ 0x1f);
        charTable[5] = (char) (charTable[15] ^ 0x11);
        charTable[28] = (char) (charTable[20] ^ 0x4f);
        charTable[42] = (char) (charTable[34] ^ 0x43);
        charTable[38] = (char) (charTable[13] ^ 0xe);

        return charTable;
    }

    /**
     * Returns 48 chars derived only from cntxt. Entry 36 is the seed. Statement order matters as
     * in the other builders, because each entry reads entries assigned above it.
     */
    private static char[] buildCharTableF(int cntxt) {
        char[] charTable = new char[48];
        // With the upper bits dropped by the char cast, this equals (char) (cntxt ^ 0xa401). Entry
        // 0 is then cntxt ^ 0xa401 ^ 0x3f = cntxt ^ 0xa43e.
        charTable[36] = (char) (cntxt ^ 0xffffa401);
        charTable[0] = (char) (charTable[36] ^ 0x3f);
        charTable[19] = (char) (charTable[36] ^ 0x4f);
        charTable[13] = (char) (charTable[0] ^ 0x39);
        charTable[42] = (char) (charTable[36] ^ 0x1c);
        charTable[26] = (char) (charTable[19] ^ 0x45);
        charTable[29] = (char) (charTable[19] ^ 0x41);
        charTable[20] = (char) (charTable[0] ^ 0x3d);
        charTable[9] = (char) (charTable[42] ^ 0x16);
        charTable[31] = (char) (charTable[26] ^ 0x16);
        charTable[32] = (char) (charTable[20] ^ 0x4);
        charTable[8] = (char) (charTable[0] ^ 0x37);
        charTable[45] = (char) (charTable[20] ^ 0x8);
        charTable[18] = (char) (charTable[20] ^ 0x2b);
        charTable[7] = (char) (charTable[20] ^ 0x4d);
        charTable[44] = (char) (charTable[13] ^ 0xe);
        charTable[23] = (char) (charTable[32] ^ 0x1a);
        charTable[25] = (char) (charTable[31] ^ 0x14);
        charTable[6] = (char) (charTable[36] ^ 0x2);
        charTable[28] = (char) (charTable[9] ^ 0x15);
        charTable[15] = (char) (charTable[32] ^ 0x49);
        charTable[46] = (char) (charTable[0] ^ 0x6a);
        charTable[40] = (char) (charTable[20] ^ 0x8);
        charTable[47] = (char) (charTable[31] ^ 0x53);
        charTable[16] = (char) (charTable[47] ^ 0x75);
        charTable[11] = (char) (charTable[28] ^ 0x15);
        charTable[24] = (char) (charTable[29] ^ 0x0);
        charTable[37] = (char) (charTable[23] ^ 0x1d);
        charTable[12] = (char) (charTable[0] ^ 0x22);
        charTable[3] = (char) (charTable[28] ^ 0x16);
        charTable[41] = (char) (charTable[46] ^ 0x49);
        charTable[35] = (char) (charTable[12] ^ 0x52);
        charTable[27] = (char) (charTable[18] ^ 0x66);
        charTable[21] = (char) (charTable[29] ^ 0x4);
        charTable[33] = (char) (charTable[3] ^ 0x8);
        charTable[34] = (char) (charTable[37] ^ 0x9);
        charTable[22] = (char) (charTable[3] ^ 0x15);
        charTable[10] = (char) (charTable[41] ^ 0x1d);
        charTable[43] = (char) (charTable[35] ^ 0x41);
        charTable[39] = (char) (charTable[18] ^ 0x2b);
        charTable[14] = (char) (charTable[29] ^ 0x2);
        charTable[2] = (char) (charTable[21] ^ 0x17);
        charTable[5] = (char) (charTable[19] ^ 0x52);
        charTable[38] = (char) (charTable[35] ^ 0x0);
        charTable[30] = (char) (charTable[40] ^ 0x17);
        charTable[1] = (char) (charTable[28] ^ 0x15);
        charTable[4] = (char) (charTable[25] ^ 0x8);
        charTable[17] = (char) (charTable[3] ^ 0x27);

        return charTable;
    }

}
