/*
 * Narrows a list of candidate authenticator groups by a configured preference between two kinds of
 * authenticator, where the kind is whatever AuthenticatorRegistry.isLocalTypeFor reports. filter
 * reads the preference and builds a per-AAID map of clashing authenticators: those of the other
 * kind that share at least one user-verification bit. It then drops any group that another
 * candidate group strictly dominates under that preference. Dominance is decided pairwise, between
 * groups of equal size, by covering every member of one group with a member of the other through
 * the dominates rule. The ConfigStore is captured once at construction and supplies the preference
 * on every filter call.
 */
package com.qualevik.fido.client.sdk.matching;

import com.qualevik.fido.client.sdk.attestation.ConfigStore;
import com.qualevik.fido.client.sdk.attestation.ProcessorHub;
import com.qualevik.fido.client.sdk.exception.UafProcessingException;
import com.qualevik.fido.client.sdk.model.Authenticator;
import com.ixdario.uaf.offlineauth.AuthenticatorRegistry;
import com.ixdario.uaf.offlineauth.SdkLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AuthenticatorPreferenceFilter implements AuthenticatorGroupFilter {
    /**
     * Set by the instance initializer when the filter is constructed and only read afterwards,
     * through getConfigStore.
     */
    private ConfigStore configStore;
    
    {
        // Runs before any constructor body, so getConfigStore already returns the hub's processor
        // by the time filter is first called.
        configStore = ProcessorHub.getProcessor();
    }


    /**
     * Returns the input list itself when both kinds are allowed, otherwise a new list holding the
     * kept groups in their original order; a configured value that is not recognised makes
     * getPreference throw UafProcessingException out of this method.
     */
    @Override
    public List<AuthenticatorGroup> filter(List<AuthenticatorGroup> matches) {
        // Assembles a fixed verbose log message one character at a time; each entry is XORed from
        // one assigned before it, so the order of these assignments matters.
        char[] chars = new char[21];
        chars[17] = (char) (0xffff9e82 ^ 0xffff9ef6);
        chars[16] = (char) (chars[17] ^ 0x15);
        chars[9] = (char) (chars[17] ^ 0);
        chars[7] = (char) (chars[17] ^ 0x15);
        chars[20] = (char) (chars[7] ^ 0x12);
        chars[1] = (char) (chars[9] ^ 0x1d);
        chars[15] = (char) (chars[16] ^ 2);
        chars[0] = (char) (chars[1] ^ 0x2f);
        chars[11] = (char) (chars[17] ^ 0x11);
        chars[13] = (char) (chars[15] ^ 0x17);
        chars[3] = (char) (chars[17] ^ 0);
        chars[5] = (char) (chars[3] ^ 6);
        chars[14] = (char) (chars[13] ^ 0x1d);
        chars[2] = (char) (chars[20] ^ 0x1f);
        chars[18] = (char) (chars[2] ^ 3);
        chars[19] = (char) (chars[0] ^ 0x34);
        chars[4] = (char) (chars[17] ^ 0x11);
        chars[10] = (char) (chars[15] ^ 0xb);
        chars[8] = (char) (chars[11] ^ 0x10);
        chars[12] = (char) (chars[19] ^ 0x1c);
        chars[6] = (char) (chars[10] ^ 0x48);
        SdkLogger.verbose(new String(chars).intern());
        
        // Read on every call, so a changed configuration value takes effect on the next filter
        // call without building a new filter.
        Preference pref = getPreference();

        // With no preference between kinds nothing is dropped, so the list is returned as is and
        // the registry is not consulted.
        if (pref == Preference.EmbeddedAndNative) {
            return matches;
        }
        
        // build counterpart map that has authenticators that could block the given authenticator from being usable
        Authenticator[] authenticators = AuthenticatorRegistry.getInstance().getAllAuthenticators();
        // Keyed by AAID; if the registry holds two authenticators with the same AAID, the later
        // one's counterpart list replaces the earlier one.
        Map<String, List<Authenticator>> counterpartCache = new HashMap<>();
        // A null registry array leaves the cache empty.
        if (authenticators != null) {
            for (Authenticator authenticator : authenticators) {
                counterpartCache.put(authenticator.getAaid(), findCounterparts(authenticator, authenticators));
            }
        }

        List<AuthenticatorGroup> retVal = new ArrayList<>();
        
        for (AuthenticatorGroup match : matches) {
            // A group with no member that has a counterpart cannot lose to another group, so the
            // quadratic dominance check is skipped for it.
            if (hasAlternatives(match, counterpartCache)) {
                // Checked against the full input list rather than retVal, so a group that has
                // itself been dropped can still cause other groups to be dropped.
                if (isDominated(match, matches, counterpartCache, pref) == false) {
                    retVal.add(match);
                }
            } else {
                retVal.add(match);
            }
        }

        return retVal;
    }

    /**
     * Returns true as soon as one member of the group has at least one counterpart; a group with
     * no members returns false.
     */
    private boolean hasAlternatives(AuthenticatorGroup match, Map<String, List<Authenticator>> counterpartCache) {
        for (Authenticator authenticator : match.getAuthenticators()) {
            List<Authenticator> counterparts = counterpartCache.get(authenticator.getAaid());
            
            if (counterparts.size() > 0) {
                return true;
            }
        }
        
        return false;
    }

    /**
     * True when some other group in matches covers authGroup1 while authGroup1 does not cover it
     * back; the identity check skips only the same object, so an equal but distinct group is still
     * compared and, covering both ways, never counts.
     */
    private boolean isDominated(AuthenticatorGroup authGroup1, List<AuthenticatorGroup> matches, Map<String, List<Authenticator>> counterpartCache, Preference pref) {
        for (AuthenticatorGroup authGroup2 : matches) {
            if (authGroup1 == authGroup2) {
                continue;
            }
            
            // Both directions are needed: when two groups cover each other, for example because
            // they hold the same AAIDs, neither is preferred and both are kept.
            if (isDominatedBy(authGroup2, authGroup1, counterpartCache, pref)
                    && isDominatedBy(authGroup1, authGroup2, counterpartCache, pref) == false) {
                return true;
            }
        }

        return false;
    }

    /**
     * Returns true when authGroup1 covers authGroup2, meaning every authenticator of authGroup2 is
     * dominated by some authenticator of authGroup1; the first argument is the dominating side,
     * and two empty groups cover each other.
     */
    private boolean isDominatedBy(AuthenticatorGroup authGroup1, AuthenticatorGroup authGroup2, Map<String, List<Authenticator>> counterpartCache, Preference pref) {
        // sizes should be the same
        if (authGroup1.getAuthenticators().length != authGroup2.getAuthenticators().length) {
            // Groups of different sizes are never compared, so a one-member group cannot displace
            // a two-member one.
            return false;    
        }
        
        // for authGroup1 to dominate authGroup2 we must have an authenticator in authGroup1 to match each one of them in authGroup2
        for (Authenticator authenticator2 : authGroup2.getAuthenticators()) {
            // One authenticator of authGroup1 may cover several of authGroup2; no one-to-one
            // pairing is enforced.
            if (hasDominatingAuthenticator(authGroup1, authenticator2, counterpartCache, pref) == false) {
                return false;
            }    
        }

        return true;
    }

    /**
     * Linear search that stops at the first authenticator of authGroup1 that dominates
     * authenticator2.
     */
    private boolean hasDominatingAuthenticator(AuthenticatorGroup authGroup1, Authenticator authenticator2, Map<String, List<Authenticator>> counterpartCache, Preference pref) {
        for (Authenticator authenticator1 : authGroup1.getAuthenticators()) {
            if (dominates(authenticator1, authenticator2, counterpartCache, pref)) {
                return true;
            }            
        }
        
        return false;
    }

    /**
     * Example under EmbeddedOnly: A is not local, B is local, and both have user-verification bit
     * 0x2, so findCounterparts gives A→[B] and B→[A]. dominates(B, A) passes both early checks
     * because A is not local, finds B in A's counterparts, and B is local, so it returns true.
     * dominates(A, B) returns false at once because B is local. A group [B] therefore removes [A].
     */
    private boolean dominates(Authenticator authenticator1, Authenticator authenticator2, Map<String, List<Authenticator>> counterpartCache, Preference pref) {
        // A matching AAID dominates whatever the preference is, which is what makes identical
        // groups cover each other.
        if (authenticator1.getAaid().equals(authenticator2.getAaid())) {
            return true;
        }

        // check if authenticator2 will block authenticator1 from being used
        boolean isLocal = AuthenticatorRegistry.getInstance().isLocalTypeFor(authenticator2);

        // Under EmbeddedOnly a local authenticator2 is already of the favoured kind and cannot be
        // displaced; the next check applies the same rule for NativeOnly and non-local
        // authenticators.
        if (isLocal && pref == Preference.EmbeddedOnly) {
            return false;
        } 
        
        if (isLocal == false && pref == Preference.NativeOnly) {
            return false;
        }

        // By construction in findCounterparts, these are of the other kind from authenticator2 and
        // share a user-verification bit with it.
        List<Authenticator> counterparts = counterpartCache.get(authenticator2.getAaid());

        // check if authenticator1 is in the list    
        for (Authenticator counterpart : counterparts) {
            if (authenticator1.getAaid().equals(counterpart.getAaid())) {
                isLocal = AuthenticatorRegistry.getInstance().isLocalTypeFor(authenticator1);
                       
                // authenticator1 wins only if it is of the kind the preference favours; being a
                // counterpart, it is always of the opposite kind to authenticator2 here.
                if (isLocal && pref == Preference.EmbeddedOnly ||
                    isLocal == false && pref == Preference.NativeOnly) {
                    return true;
                }
            }
        }
        
        return false;
    }

    /**
     * Maps the configured string to a Preference by exact, case-sensitive comparison with three
     * fixed values, tried in the order EmbeddedAndNative, EmbeddedOnly, NativeOnly.
     */
    private Preference getPreference() {
        ConfigStore configStore = getConfigStore();
        
        // The lookup key comes from decodeChars with a constant seed expression, so the same key
        // is used on every call.
        String key = new String(decodeChars(16057592 - -1951957068 + 4 + 100)).intern();
        char[] defaultChars = new char[11];
        defaultChars[9] = (char) (0xffff9fea ^ 0xffff9fa6);
        defaultChars[8] = (char) (defaultChars[9] ^ 2);
        defaultChars[6] = (char) (defaultChars[9] ^ 0x13);
        defaultChars[7] = (char) (defaultChars[9] ^ 3);
        defaultChars[5] = (char) (defaultChars[8] ^ 0xb);
        defaultChars[1] = (char) (defaultChars[8] ^ 0xf);
        defaultChars[2] = (char) (defaultChars[5] ^ 0x11);
        defaultChars[3] = (char) (defaultChars[6] ^ 0x16);
        defaultChars[10] = (char) (defaultChars[5] ^ 0x1c);
        defaultChars[4] = (char) (defaultChars[5] ^ 0x13);
        defaultChars[0] = (char) (defaultChars[1] ^ 0xf);
        // The second argument is the fallback that getExtensionValue is given for when the store
        // holds no value under the key.
        String preferenceKey = configStore.getExtensionValue(key, new String(defaultChars).intern());
        
        char[] candidate = new char[19];
        candidate[10] = (char) (0xfffffb3e ^ 0xfffffb70);
        candidate[7] = (char) (candidate[10] ^ 0xa);
        candidate[4] = (char) (candidate[10] ^ 0xa);
        candidate[9] = (char) (candidate[4] ^ 5);
        candidate[3] = (char) (candidate[4] ^ 1);
        candidate[8] = (char) (candidate[7] ^ 0x1b);
        candidate[0] = (char) (candidate[9] ^ 4);
        candidate[11] = (char) (candidate[3] ^ 1);
        candidate[2] = (char) (candidate[8] ^ 0x1d);
        candidate[16] = (char) (candidate[4] ^ 0xd);
        candidate[18] = (char) (candidate[16] ^ 0xc);
        candidate[17] = (char) (candidate[7] ^ 0x12);
        candidate[14] = (char) (candidate[8] ^ 0x1e);
        candidate[6] = (char) (candidate[0] ^ 0);
        candidate[5] = (char) (candidate[2] ^ 6);
        candidate[13] = (char) (candidate[18] ^ 0xb);
        candidate[12] = (char) (candidate[0] ^ 0x1a);
        candidate[1] = (char) (candidate[10] ^ 3);
        candidate[15] = (char) (candidate[10] ^ 0x1a);
        // The first value that matches decides the result, and the remaining comparisons are
        // skipped.
        if (preferenceKey.equals(new String(candidate).intern())) {
            return Preference.EmbeddedAndNative;
        }
        
        candidate = new char[13];
        candidate[3] = (char) (0xffffd50f ^ 0xffffd54a);
        candidate[11] = (char) (candidate[3] ^ 9);
        candidate[2] = (char) (candidate[11] ^ 0xe);
        candidate[1] = (char) (candidate[2] ^ 0xf);
        candidate[9] = (char) (candidate[3] ^ 0xa);
        candidate[12] = (char) (candidate[2] ^ 0x1b);
        candidate[5] = (char) (candidate[9] ^ 0xb);
        candidate[4] = (char) (candidate[3] ^ 1);
        candidate[8] = (char) (candidate[1] ^ 0x12);
        candidate[7] = (char) (candidate[12] ^ 0x1d);
        candidate[0] = (char) (candidate[1] ^ 8);
        candidate[6] = (char) (candidate[0] ^ 0);
        candidate[10] = (char) (candidate[9] ^ 1);
        if (preferenceKey.equals(new String(candidate).intern())) {
            return Preference.EmbeddedOnly;
        }
        
        candidate = new char[11];
        candidate[10] = (char) (0xffffafad ^ 0xffffaff4);
        candidate[6] = (char) (candidate[10] ^ 6);
        candidate[0] = (char) (candidate[10] ^ 0x17);
        candidate[3] = (char) (candidate[0] ^ 7);
        candidate[7] = (char) (candidate[3] ^ 6);
        candidate[4] = (char) (candidate[3] ^ 0x1f);
        candidate[1] = (char) (candidate[4] ^ 0x17);
        candidate[8] = (char) (candidate[4] ^ 0x18);
        candidate[2] = (char) (candidate[0] ^ 0x1a);
        candidate[9] = (char) (candidate[3] ^ 5);
        candidate[5] = (char) (candidate[1] ^ 4);
        if (preferenceKey.equals(new String(candidate).intern())) {
            return Preference.NativeOnly;
        }
        
        // invalid configuration
        char[] errorChars = new char[82];
        errorChars[63] = (char) (0xfffff30b ^ 0xfffff32b);
        errorChars[81] = (char) (errorChars[63] ^ 0);
        errorChars[75] = (char) (errorChars[63] ^ 0x56);
        errorChars[77] = (char) (errorChars[63] ^ 0x4c);
        errorChars[70] = (char) (errorChars[63] ^ 0x41);
        errorChars[69] = (char) (errorChars[75] ^ 0);
        errorChars[53] = (char) (errorChars[77] ^ 9);
        errorChars[21] = (char) (errorChars[81] ^ 0xe);
        errorChars[10] = (char) (errorChars[21] ^ 0x41);
        errorChars[27] = (char) (errorChars[75] ^ 4);
        errorChars[39] = (char) (errorChars[75] ^ 0x13);
        errorChars[13] = (char) (errorChars[70] ^ 5);
        errorChars[72] = (char) (errorChars[77] ^ 5);
        errorChars[8] = (char) (errorChars[53] ^ 0x45);
        errorChars[80] = (char) (errorChars[21] ^ 0x14);
        errorChars[51] = (char) (errorChars[70] ^ 0x19);
        errorChars[14] = (char) (errorChars[27] ^ 0x13);
        errorChars[46] = (char) (errorChars[75] ^ 0x19);
        errorChars[54] = (char) (errorChars[10] ^ 1);
        errorChars[19] = (char) (errorChars[70] ^ 5);
        errorChars[55] = (char) (errorChars[63] ^ 0x53);
        errorChars[26] = (char) (errorChars[51] ^ 0x17);
        errorChars[30] = (char) (errorChars[70] ^ 0);
        errorChars[9] = (char) (errorChars[72] ^ 0xa);
        errorChars[79] = (char) (errorChars[30] ^ 4);
        errorChars[11] = (char) (errorChars[63] ^ 0x4d);
        errorChars[37] = (char) (errorChars[69] ^ 2);
        errorChars[49] = (char) (errorChars[79] ^ 0x45);
        errorChars[73] = (char) (errorChars[63] ^ 0x44);
        errorChars[76] = (char) (errorChars[37] ^ 0x15);
        errorChars[38] = (char) (errorChars[9] ^ 0xb);
        errorChars[22] = (char) (errorChars[51] ^ 0xb);
        errorChars[59] = (char) (errorChars[9] ^ 0x43);
        errorChars[50] = (char) (errorChars[14] ^ 4);
        errorChars[74] = (char) (errorChars[46] ^ 0x4f);
        errorChars[65] = (char) (errorChars[50] ^ 0xb);
        errorChars[60] = (char) (errorChars[74] ^ 0x48);
        errorChars[66] = (char) (errorChars[27] ^ 0x52);
        errorChars[5] = (char) (errorChars[79] ^ 0x45);
        errorChars[4] = (char) (errorChars[30] ^ 4);
        errorChars[78] = (char) (errorChars[21] ^ 0x5b);
        errorChars[68] = (char) (errorChars[69] ^ 0x18);
        errorChars[48] = (char) (errorChars[50] ^ 0x16);
        errorChars[56] = (char) (errorChars[59] ^ 0x49);
        errorChars[20] = (char) (errorChars[79] ^ 0xe);
        errorChars[45] = (char) (errorChars[55] ^ 7);
        errorChars[12] = (char) (errorChars[60] ^ 0x46);
        errorChars[15] = (char) (errorChars[8] ^ 0x4f);
        errorChars[43] = (char) (errorChars[51] ^ 0x1b);
        errorChars[29] = (char) (errorChars[76] ^ 0x2f);
        errorChars[32] = (char) (errorChars[76] ^ 8);
        errorChars[58] = (char) (errorChars[5] ^ 0x4e);
        errorChars[17] = (char) (errorChars[72] ^ 0x47);
        errorChars[41] = (char) (errorChars[15] ^ 0x1b);
        errorChars[31] = (char) (errorChars[38] ^ 0x1c);
        errorChars[33] = (char) (errorChars[65] ^ 0x18);
        errorChars[61] = (char) (errorChars[70] ^ 0);
        errorChars[28] = (char) (errorChars[31] ^ 0);
        errorChars[36] = (char) (errorChars[39] ^ 0x10);
        errorChars[35] = (char) (errorChars[12] ^ 0x6f);
        errorChars[23] = (char) (errorChars[48] ^ 6);
        errorChars[42] = (char) (errorChars[72] ^ 0);
        errorChars[67] = (char) (errorChars[59] ^ 0x49);
        errorChars[7] = (char) (errorChars[15] ^ 9);
        errorChars[44] = (char) (errorChars[73] ^ 5);
        errorChars[34] = (char) (errorChars[35] ^ 0x24);
        errorChars[25] = (char) (errorChars[14] ^ 0x11);
        errorChars[57] = (char) (errorChars[15] ^ 0);
        errorChars[18] = (char) (errorChars[66] ^ 0x53);
        errorChars[6] = (char) (errorChars[60] ^ 7);
        errorChars[3] = (char) (errorChars[57] ^ 0x1a);
        errorChars[1] = (char) (errorChars[14] ^ 0);
        errorChars[52] = (char) (errorChars[10] ^ 0x1b);
        errorChars[16] = (char) (errorChars[52] ^ 0x1a);
        errorChars[0] = (char) (errorChars[3] ^ 0x23);
        errorChars[40] = (char) (errorChars[65] ^ 0);
        errorChars[47] = (char) (errorChars[73] ^ 0x16);
        errorChars[62] = (char) (errorChars[25] ^ 3);
        errorChars[24] = (char) (errorChars[5] ^ 0x50);
        errorChars[2] = (char) (errorChars[37] ^ 0x18);
        errorChars[71] = (char) (errorChars[73] ^ 8);
        errorChars[64] = (char) (errorChars[79] ^ 4);
        // Any other value, including one that differs only in letter case, is logged with the raw
        // configured value appended and then rejected.
        SdkLogger.error(new String(errorChars).intern() + preferenceKey);
        // The exception leaves filter as well, so no filtered list is produced while this
        // configuration is in place.
        throw new UafProcessingException(com.qualevik.fido.client.sdk.core.Error.PROTOCOL_ERROR);
    }

    /**
     * EmbeddedOnly favours authenticators for which isLocalTypeFor is true, NativeOnly those for
     * which it is false, and EmbeddedAndNative turns filtering off.
     */
    private enum Preference {
        NativeOnly,
        EmbeddedOnly,
        EmbeddedAndNative
    }
    
    /**
     * Returns the other authenticators in the array that are of the opposite kind and share at
     * least one user-verification bit with the given one; the list may be empty but is never null,
     * and the method is protected so a subclass can redefine what counts as a clash.
     */
    protected List<Authenticator> findCounterparts(Authenticator authenticator, Authenticator[] authenticators) {
        List<Authenticator> list = new ArrayList<>();

        boolean isLocal = AuthenticatorRegistry.getInstance().isLocalTypeFor(authenticator);

        // go through list collecting all authenticators that have a clash with this one
        for (Authenticator globber : authenticators) {
            // ignore ourself
            if (authenticator.getAaid().equals(globber.getAaid())) {
                // Compares by AAID, so every entry with the same AAID is skipped, not only the
                // same object.
                continue;
            }

            // A clash needs a shared bit: user-verification values 0x2 and 0x6 AND to 0x2 and
            // clash, while 0x2 and 0x4 AND to 0 and do not.
            boolean isOtherLocal = AuthenticatorRegistry.getInstance().isLocalTypeFor(globber);

            // if they don't share any user verification methods then they can't block this one
            if ( (globber.getUserVerification() & authenticator.getUserVerification()) != 0) {
                // only count authenticators of the other type
                if (isLocal != isOtherLocal) {
                    // Same-kind authenticators are never counterparts, so dominance only ever
                    // moves between the two kinds.
                    list.add(globber);
                }
            }
        }

        return list;
    }

    /**
     * getPreference reads the store through this getter rather than the field, so a subclass that
     * overrides it changes where the preference comes from.
     */
    public ConfigStore getConfigStore() {
        return configStore;
    }


    /**
     * Builds a 40-character array that depends only on x: c[21] is x XORed with a fixed mask, and
     * every other entry is XORed from an entry set before it; the cast to char keeps only the low
     * 16 bits, so higher bits of x have no effect.
     */
    private char[] decodeChars(int x) {
        char[] c = new char[40];
        c[21] = (char) (x ^ 0xffff85cd);
        c[9] = (char) (c[21] ^ 0x12);
        c[8] = (char) (c[9] ^ 0x5d);
        c[20] = (char) (c[21] ^ 0x2f);
        c[34] = (char) (c[20] ^ 0x2d);
        c[22] = (char) (c[20] ^ 0x3a);
        c[14] = (char) (c[9] ^ 0x6);
        c[17] = (char) (c[21] ^ 0xe);
        c[23] = (char) (c[22] ^ 0x1d);
        c[12] = (char) (c[22] ^ 0x5a);
        c[36] = (char) (c[22] ^ 0x0);
        c[38] = (char) (c[9] ^ 0x1);
        c[15] = (char) (c[21] ^ 0x11);
        c[31] = (char) (c[9] ^ 0x1d);
        c[11] = (char) (c[14] ^ 0x1e);
        c[2] = (char) (c[38] ^ 0x1f);
        c[35] = (char) (c[8] ^ 0x4f);
        c[37] = (char) (c[35] ^ 0xe);
        c[5] = (char) (c[31] ^ 0xf);
        c[30] = (char) (c[9] ^ 0x16);
        c[29] = (char) (c[9] ^ 0x1b);
        c[18] = (char) (c[37] ^ 0x1d);
        c[19] = (char) (c[18] ^ 0x6);
        c[32] = (char) (c[21] ^ 0x15);
        c[24] = (char) (c[8] ^ 0x58);
        c[7] = (char) (c[8] ^ 0x40);
        c[0] = (char) (c[8] ^ 0x4d);
        c[26] = (char) (c[0] ^ 0x22);
        c[4] = (char) (c[11] ^ 0xf);
        c[6] = (char) (c[29] ^ 0x7);
        c[1] = (char) (c[12] ^ 0x41);
        c[13] = (char) (c[17] ^ 0x1c);
        c[39] = (char) (c[29] ^ 0x1b);
        c[3] = (char) (c[1] ^ 0x41);
        c[33] = (char) (c[35] ^ 0x8);
        c[27] = (char) (c[2] ^ 0x18);
        c[16] = (char) (c[29] ^ 0x18);
        c[25] = (char) (c[14] ^ 0x10);
        c[10] = (char) (c[9] ^ 0x17);
        c[28] = (char) (c[4] ^ 0x10);
        return c;
    }
}
