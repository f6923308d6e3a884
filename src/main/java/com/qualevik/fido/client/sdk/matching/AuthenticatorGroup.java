/*
 * Holds one group of authenticators under an integer index and renders the group as text. The
 * index is whatever the caller passes in. It is not checked against the array or any list, and
 * AuthenticatorGroups.findGroupIndex returns it as the group's identifier. The array is kept and
 * handed back by reference, so changes a caller makes to it show up in the group.
 */
package com.qualevik.fido.client.sdk.matching;

import com.qualevik.fido.client.sdk.model.Authenticator;

public class AuthenticatorGroup {

    /**
     * Identifier that findGroupIndex reports for this group; it need not equal the group's
     * position in an AuthenticatorGroups array.
     */
    private int index;
    /**
     * Order matters: AuthenticatorGroups.sameAaids compares this array position by position
     * against a candidate array.
     */
    private Authenticator[] authenticators;

    /**
     * Stores both values as given, with no copy and no null check; toString and sameAaids iterate
     * the array, so they need it to be non-null.
     */
    public AuthenticatorGroup(int index, Authenticator[] authenticators) {
        this.index = index;
        this.authenticators = authenticators;
    }

    public int getIndex() {
        return index;
    }

    /**
     * Returns the stored array itself, so a caller that writes into it changes this group.
     */
    public Authenticator[] getAuthenticators() {
        return authenticators;
    }

    /**
     * Builds a fixed prefix, then the index, then a fixed label, then each authenticator's AAID
     * followed by a one-character separator, then a one-character suffix. The separator follows
     * every AAID including the last: three authenticators give three separators, and an empty
     * array gives only the prefix, index, label and suffix.
     */
    @Override
    public String toString() {
        /*
         * Generates a string from the object
         */
        final char[] prefixChars = new char[24];
        // Entry 12 is seeded from a constant and each later entry is an XOR of one already set, so
        // these assignments must keep this order; reading an entry before it is assigned would use
        // the array's default zero char.
        prefixChars[12] = (char) (0x1f33 ^ 0x1f43);
        prefixChars[23] = (char) (prefixChars[12] ^ 0x50);
        prefixChars[0] = (char) (prefixChars[23] ^ 0x7b);
        prefixChars[7] = (char) (prefixChars[23] ^ 0);
        prefixChars[20] = (char) (prefixChars[23] ^ 0x45);
        prefixChars[8] = (char) (prefixChars[0] ^ 0x3a);
        prefixChars[10] = (char) (prefixChars[8] ^ 2);
        prefixChars[21] = (char) (prefixChars[23] ^ 0x58);
        prefixChars[2] = (char) (prefixChars[10] ^ 0xc);
        prefixChars[15] = (char) (prefixChars[21] ^ 0x1c);
        prefixChars[9] = (char) (prefixChars[12] ^ 0x13);
        prefixChars[22] = (char) (prefixChars[15] ^ 0x5e);
        prefixChars[3] = (char) (prefixChars[8] ^ 0xd);
        prefixChars[18] = (char) (prefixChars[3] ^ 2);
        prefixChars[6] = (char) (prefixChars[15] ^ 0x1d);
        prefixChars[16] = (char) (prefixChars[22] ^ 0x1a);
        prefixChars[11] = (char) (prefixChars[16] ^ 0x45);
        prefixChars[14] = (char) (prefixChars[3] ^ 9);
        prefixChars[17] = (char) (prefixChars[0] ^ 0x32);
        prefixChars[5] = (char) (prefixChars[0] ^ 0x38);
        prefixChars[13] = (char) (prefixChars[12] ^ 4);
        prefixChars[1] = (char) (prefixChars[15] ^ 0x34);
        prefixChars[4] = (char) (prefixChars[17] ^ 0);
        prefixChars[19] = (char) (prefixChars[7] ^ 0x44);
        // The prefix and label are appended before the loop, so they come out even when the array
        // is empty.
        StringBuilder sb = new StringBuilder();
        sb.append(new String(prefixChars).intern());
        sb.append(index);

        // Same scheme as the prefix: entry 16 comes from a constant and every other entry is
        // chained from one assigned above it.
        final char[] labelChars = new char[27];
        labelChars[16] = (char) (0xffffbeb0 ^ 0xffffbede);
        labelChars[24] = (char) (labelChars[16] ^ 0x1d);
        labelChars[17] = (char) (labelChars[16] ^ 0x1a);
        labelChars[25] = (char) (labelChars[24] ^ 0x49);
        labelChars[0] = (char) (labelChars[25] ^ 0x14);
        labelChars[18] = (char) (labelChars[25] ^ 0x53);
        labelChars[12] = (char) (labelChars[16] ^ 0x1b);
        labelChars[14] = (char) (labelChars[16] ^ 6);
        labelChars[11] = (char) (labelChars[18] ^ 8);
        labelChars[6] = (char) (labelChars[17] ^ 0x1c);
        labelChars[22] = (char) (labelChars[0] ^ 0x41);
        labelChars[15] = (char) (labelChars[6] ^ 0xd);
        labelChars[13] = (char) (labelChars[11] ^ 0x15);
        labelChars[23] = (char) (labelChars[6] ^ 0x1a);
        labelChars[10] = (char) (labelChars[18] ^ 0x49);
        labelChars[7] = (char) (labelChars[17] ^ 0x1d);
        labelChars[1] = (char) (labelChars[18] ^ 0x49);
        labelChars[4] = (char) (labelChars[16] ^ 0x1a);
        labelChars[2] = (char) (labelChars[14] ^ 0x25);
        labelChars[5] = (char) (labelChars[15] ^ 6);
        labelChars[3] = (char) (labelChars[18] ^ 8);
        labelChars[26] = (char) (labelChars[25] ^ 0x1a);
        labelChars[21] = (char) (labelChars[4] ^ 0);
        labelChars[8] = (char) (labelChars[22] ^ 1);
        labelChars[20] = (char) (labelChars[15] ^ 4);
        labelChars[9] = (char) (labelChars[0] ^ 0x49);
        labelChars[19] = (char) (labelChars[23] ^ 0x11);
        sb.append(new String(labelChars).intern());

        for (Authenticator authenticator : authenticators) {
            sb.append(authenticator.getAaid());
            // The separator array is rebuilt on each pass, and intern hands back the single shared
            // String instance for that content.
            final char[] separatorChars = new char[] {(char) (0x3a9d ^ 0x3abd)};
            sb.append(new String(separatorChars).intern());
        }

        final char[] suffixChars = new char[] {(char) (0xffffc315 ^ 0xffffc348)};
        sb.append(new String(suffixChars).intern());
        return sb.toString();
    }
}
