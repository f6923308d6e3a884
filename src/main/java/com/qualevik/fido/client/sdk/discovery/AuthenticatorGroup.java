/*
 * Groups the listed authenticators by the client that manages them and orders the groups by that
 * client's type value. For transaction operations it marks one AAID, whose authenticator has a
 * transaction confirmation display, as preferred. groupAuthenticators looks each AAID up in the
 * shared AuthenticatorRegistry and builds one group per client id. It then sorts the groups, runs
 * selectPreferredAaids when needed, and logs each group's description before returning the list.
 * Only that factory fills the private fields.
 */
package com.qualevik.fido.client.sdk.discovery;

import com.qualevik.fido.client.sdk.model.Authenticator;
import com.ixdario.uaf.offlineauth.AuthenticatorRegistry;
import com.ixdario.uaf.offlineauth.SdkLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AuthenticatorGroup {

    /**
     * Despite its name, this holds the UafClient that manages every AAID in the group; it is set
     * once when the group is created.
     */
    private UafClient authenticatorInfo;
    /**
     * AAIDs in input order; an AAID given twice in the input is added twice.
     */
    private List<String> aaids = new ArrayList<>();
    /**
     * Stays null unless selectPreferredAaids sets it.
     */
    private String preferredAaid;

    public UafClient getAuthenticatorInfo() {

        return authenticatorInfo;
    }

    public String[] getAaids() {
        // Returns a new array, so callers cannot change the group's list through it.
        return aaids.toArray(new String[aaids.size()]);
    }

    public String getPreferredAaid() {
        return preferredAaid;
    }

    public enum OperationType {
        NonTransactionOperation,
        TransactionOperation
    }

    @Override
    public String toString() {

        // Builds one line: a fixed text, the client id, a second fixed text, then each AAID
        // followed by one separator character, and finally a closing character. The preferred AAID
        // also gets a marker text after it. All fixed texts are assembled from character codes at
        // run time.
        StringBuilder sb = new StringBuilder();
        char[] head = new char[24];
        head[13] = (char) (0x6e30 ^ 0x6e42);
        head[12] = (char) (head[13] ^ 0x1d);
        head[4] = (char) (head[13] ^ 0x1a);
        head[16] = (char) (head[13] ^ 0x13);
        head[0] = (char) (head[4] ^ 0x33);
        head[9] = (char) (head[0] ^ 0x38);
        head[8] = (char) (head[13] ^ 0x1b);
        head[10] = (char) (head[8] ^ 8);
        head[11] = (char) (head[16] ^ 0x15);
        head[15] = (char) (head[10] ^ 0x2c);
        head[19] = (char) (head[4] ^ 0xf);
        head[2] = (char) (head[10] ^ 0x14);
        head[23] = (char) (head[0] ^ 0x7b);
        head[14] = (char) (head[4] ^ 0x48);
        head[3] = (char) (head[11] ^ 0);
        head[21] = (char) (head[0] ^ 0x29);
        head[6] = (char) (head[15] ^ 0x23);
        head[18] = (char) (head[8] ^ 8);
        head[7] = (char) (head[11] ^ 0);
        head[17] = (char) (head[18] ^ 0xf);
        head[20] = (char) (head[2] ^ 0x10);
        head[22] = (char) (head[3] ^ 0x4e);
        head[1] = (char) (head[19] ^ 0x26);
        head[5] = (char) (head[22] ^ 0x5f);
        sb.append(new String(head).intern());
        sb.append(authenticatorInfo.getId());
        char[] label = new char[9];
        label[5] = (char) (0x37ce ^ 0x378a);
        label[4] = (char) (label[5] ^ 0xd);
        label[6] = (char) (label[5] ^ 0x37);
        label[8] = (char) (label[4] ^ 0x69);
        label[0] = (char) (label[6] ^ 0x5d);
        label[2] = (char) (label[4] ^ 8);
        label[3] = (char) (label[5] ^ 5);
        label[7] = (char) (label[6] ^ 0x49);
        label[1] = (char) (label[8] ^ 0);
        sb.append(new String(label).intern());

        for (String aaid : aaids) {
            sb.append(aaid);
            char[] sep = {(char) (0x2d1f ^ 0x2d3f)};
            sb.append(new String(sep).intern());
            // Marks every occurrence of the preferred AAID, so an AAID given twice is marked
            // twice.
            if (preferredAaid != null && aaid.equals(preferredAaid)) {
                char[] mark = new char[22];
                mark[16] = (char) (0xffffece0 ^ 0xffffec94);
                mark[15] = (char) (mark[16] ^ 0x17);
                mark[19] = (char) (mark[16] ^ 0x1a);
                mark[10] = (char) (mark[19] ^ 0x1c);
                mark[18] = (char) (mark[16] ^ 0x1b);
                mark[8] = (char) (mark[16] ^ 0x54);
                mark[12] = (char) (mark[15] ^ 0xd);
                mark[2] = (char) (mark[12] ^ 0xf);
                mark[7] = (char) (mark[8] ^ 0x53);
                mark[9] = (char) (mark[2] ^ 0x15);
                mark[6] = (char) (mark[15] ^ 6);
                mark[4] = (char) (mark[8] ^ 0x44);
                mark[1] = (char) (mark[18] ^ 7);
                mark[21] = (char) (mark[7] ^ 0x53);
                mark[20] = (char) (mark[2] ^ 0x48);
                mark[0] = (char) (mark[21] ^ 8);
                mark[13] = (char) (mark[8] ^ 0x53);
                mark[3] = (char) (mark[10] ^ 0x1c);
                mark[11] = (char) (mark[19] ^ 0xf);
                mark[5] = (char) (mark[21] ^ 0x4c);
                mark[14] = (char) (mark[9] ^ 0x15);
                mark[17] = (char) (mark[20] ^ 0x40);
                sb.append(new String(mark).intern());
            }
        }

        char[] tail = {(char) (0xffffe110 ^ 0xffffe14d)};
        return sb.append(new String(tail).intern()).toString();
    }

    public static List<AuthenticatorGroup> groupAuthenticators(Authenticator[] aaids, OperationType operation) {

        // Raw map keyed by client id; clients with equal ids fall into one group.
        Map groups = new HashMap<String, AuthenticatorGroup>();
        // A null array gives an empty list, which is still sorted and logged.
        if (aaids != null) {
            for (Authenticator aaid : aaids) {

                SessionEntry<AuthenticatorMetadata> entry =
                    AuthenticatorRegistry.getInstance().getEntry(aaid.getAaid());
                AuthenticatorGroup group = (AuthenticatorGroup) groups.get(entry.getManager().getId());

                // The first AAID of a client creates its group. For example, A1(client x),
                // B1(client y), A2(client x) gives group x with [A1, A2] and group y with [B1].
                if (group == null) {
                    group = new AuthenticatorGroup();
                    group.authenticatorInfo = entry.getManager();
                    groups.put(entry.getManager().getId(), group);
                }

                group.aaids.add(aaid.getAaid());
            }
        }

        List<AuthenticatorGroup> list = new ArrayList<>();
        list.addAll(groups.values());
        // Groups are ordered by the order value of their client type
        Collections.sort(list, new Comparator() {
            // Collections.sort is stable, so groups with equal type values keep the order that
            // came from the hash map.
            @Override
            public int compare(Object o1, Object o2) {

                AuthenticatorGroup group1 = (AuthenticatorGroup) o1;
                AuthenticatorGroup group2 = (AuthenticatorGroup) o2;
                return Integer.valueOf(group1.getAuthenticatorInfo().getType().getValue()).compareTo(group2.getAuthenticatorInfo().getType().getValue());
            }
        });

        // For other operations every group's preferredAaid stays null.
        if (operation == OperationType.TransactionOperation) {
            selectPreferredAaids(list);
        }

        // The log line is a fixed header, then each group's description followed by a separator
        // character, all built at run time.
        StringBuilder sb = new StringBuilder();
        char[] head = new char[26];
        head[8] = (char) (0xfffff38e ^ 0xfffff3fb);
        head[7] = (char) (head[8] ^ 0x14);
        head[16] = (char) (head[8] ^ 0x14);
        head[2] = (char) (head[7] ^ 0xe);
        head[20] = (char) (head[7] ^ 0x41);
        head[24] = (char) (head[8] ^ 0x4f);
        head[9] = (char) (head[16] ^ 0x15);
        head[6] = (char) (head[7] ^ 0x41);
        head[18] = (char) (head[7] ^ 0xe);
        head[15] = (char) (head[24] ^ 0x59);
        head[0] = (char) (head[9] ^ 0x37);
        head[23] = (char) (head[20] ^ 0x54);
        head[1] = (char) (head[8] ^ 0x1d);
        head[19] = (char) (head[7] ^ 0x13);
        head[22] = (char) (head[8] ^ 0x10);
        head[3] = (char) (head[15] ^ 0x10);
        head[13] = (char) (head[18] ^ 0x1b);
        head[21] = (char) (head[7] ^ 0x12);
        head[14] = (char) (head[6] ^ 0x49);
        head[12] = (char) (head[16] ^ 0xf);
        head[10] = (char) (head[1] ^ 0);
        head[17] = (char) (head[12] ^ 0x1a);
        head[4] = (char) (head[24] ^ 0x5f);
        head[5] = (char) (head[6] ^ 0x4e);
        head[25] = (char) (head[15] ^ 0x43);
        head[11] = (char) (head[5] ^ 0xb);
        sb.append(new String(head).intern());

        for (AuthenticatorGroup group : list) {
            sb.append(group.toString());
            char[] sep = {(char) (0xffffaec6 ^ 0xffffaee6)};
            sb.append(new String(sep).intern());
        }

        SdkLogger.debug(sb.toString());

        return list;
    }

    // Picks, from the last group backwards, the last aaid whose authenticator has a transaction confirmation display
    private static void selectPreferredAaids(List<AuthenticatorGroup> list) {

        // Example: groups [a1, a2] then [b1, b2], where only a2 and b1 have a display. b1 is
        // chosen, and the first group keeps a null preferred AAID.
        for (int i = list.size() - 1 ; i >= 0; i--) {
            AuthenticatorGroup group = list.get(i);
            for (int j = group.aaids.size() - 1; j >= 0; j--) {
                String aaid = group.aaids.get(j);
                // Any nonzero display value counts.
                if (AuthenticatorRegistry.getInstance().getAuthenticator(aaid).getTcDisplay() != 0) {
                    group.preferredAaid = aaid;
                    break;
                }
            }
            // Leaving the outer loop here means at most one group in the list is marked.
            if (group.getPreferredAaid() != null)
                break;
        }
    }
}
