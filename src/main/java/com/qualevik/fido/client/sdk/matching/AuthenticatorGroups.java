/*
 * Collects numbered authenticator groups so a caller can get each group's authenticator array or
 * look up a group by its authenticators. The constructor copies the list into an array once.
 * findGroupIndex compares AAIDs position by position through sameAaids and returns the stored
 * index of the first group that matches. toString joins each group's own toString output.
 */
package com.qualevik.fido.client.sdk.matching;

import com.qualevik.fido.client.sdk.model.Authenticator;

import java.util.List;

public class AuthenticatorGroups {

    private AuthenticatorGroup[] groups;

    /**
     * Copies the list into a new array, so later changes to the list are not seen here; the
     * AuthenticatorGroup objects themselves are shared, not copied.
     */
    public AuthenticatorGroups(List<AuthenticatorGroup> groups) {
        this.groups = groups.toArray(new AuthenticatorGroup[groups.size()]);
    }

    public AuthenticatorGroup[] getGroups() {
        return groups;
    }

    /**
     * Entry i is group i's own array, not a copy, so the result follows array order rather than
     * the groups' stored indexes.
     */
    public Authenticator[][] getGroupAuthenticators() {
        Authenticator[][] groupAuthenticators = new Authenticator[groups.length][];
        for (int i = 0; i < groups.length; i++) {
            groupAuthenticators[i] = groups[i].getAuthenticators();
        }
        return groupAuthenticators;
    }

    /**
     * Returns the stored index of the first group whose AAIDs match, or -1 when none do; with
     * duplicate groups the earlier one in the array wins.
     */
    public int findGroupIndex(Authenticator[] authenticators) {
        for (AuthenticatorGroup group : groups) {
            if (sameAaids(authenticators, group.getAuthenticators())) {
                return group.getIndex();
            }
        }
        return -1;
    }

    /**
     * Compares in order: [A, B] against [B, A] gives false, and [A] against [A, B] fails the
     * length check before any AAID is read.
     */
    private boolean sameAaids(Authenticator[] a1, Authenticator[] a2) {
        if (a1.length != a2.length) {
            return false;
        }
        // The counter i keeps a2 in step with the enhanced for-loop over a1; after the length
        // check it always stays within a2's bounds.
        int i = 0;
        for (Authenticator a : a1) {
            if (!a2[i].getAaid().equals(a.getAaid())) {
                return false;
            }
            i++;
        }
        return true;
    }

    @Override
    public String toString() {
        /*
         * Generates a string from the object
         */

        final char[] prefixChars = new char[17];
        // Entry 5 is seeded from a constant and each other entry is chained by XOR from one set
        // above it, so the order of these assignments matters.
        prefixChars[5] = (char) (0xffffb2b4 ^ 0xffffb2d7);
        prefixChars[14] = (char) (prefixChars[5] ^ 0x10);
        prefixChars[2] = (char) (prefixChars[5] ^ 0xc);
        prefixChars[1] = (char) (prefixChars[5] ^ 0x33);
        prefixChars[4] = (char) (prefixChars[5] ^ 0xa);
        prefixChars[10] = (char) (prefixChars[2] ^ 0x1b);
        prefixChars[11] = (char) (prefixChars[14] ^ 0x10);
        prefixChars[9] = (char) (prefixChars[5] ^ 2);
        prefixChars[16] = (char) (prefixChars[4] ^ 0x49);
        prefixChars[15] = (char) (prefixChars[11] ^ 0x59);
        prefixChars[7] = (char) (prefixChars[15] ^ 0x1a);
        prefixChars[12] = (char) (prefixChars[10] ^ 0x1c);
        prefixChars[0] = (char) (prefixChars[15] ^ 0x61);
        prefixChars[8] = (char) (prefixChars[10] ^ 0x19);
        prefixChars[6] = (char) (prefixChars[8] ^ 0x14);
        prefixChars[13] = (char) (prefixChars[14] ^ 0x16);
        prefixChars[3] = (char) (prefixChars[11] ^ 0xf);
        StringBuilder sb = new StringBuilder();
        sb.append(new String(prefixChars).intern());

        // A separator follows every group including the last, so with no groups only the prefix
        // and suffix remain.
        for (AuthenticatorGroup group : groups) {
            sb.append(group.toString());
            final char[] separatorChars = new char[] {(char) (0x41bd ^ 0x419d)};
            sb.append(new String(separatorChars).intern());
        }

        final char[] suffixChars = new char[] {(char) (0x2d9f ^ 0x2dc2)};
        sb.append(new String(suffixChars).intern());
        return sb.toString();
    }
}
