/*
 * Chooses which authenticators, or groups of authenticators, can satisfy a policy's accepted
 * criteria, then trims that result. selectAuthenticators checks the policy and builds an ordered
 * chain of AuthenticatorCheck objects seeded with the user id. It then matches in one of two
 * modes: AAID mode gives one group per accepted row whose every criterion found an authenticator,
 * and property mode gives one single-authenticator group per match of a lone criterion. The groups
 * then go through registration filtering, the preference filter and disallowed exclusion, in that
 * order. Other entry points turn authenticators into AuthenticatorReg records marked against the
 * shared AuthenticatorStore, or drop groups by UAF version; setStore must run before createChecks
 * or either registration method, since both read the store.
 */
package com.qualevik.fido.client.sdk.matching;

import android.os.Bundle;

import com.qualevik.fido.client.sdk.core.IFidoSdk;
import com.qualevik.fido.client.sdk.exception.UafProcessingException;
import com.qualevik.fido.client.sdk.model.Authenticator;
import com.qualevik.fido.client.sdk.model.AuthenticatorReg;
import com.qualevik.fido.client.sdk.model.MatchCriteria;
import com.qualevik.fido.client.sdk.model.Policy;
import com.qualevik.fido.client.sdk.model.UafProtocolMessageBase;
import com.qualevik.fido.client.sdk.model.Version;
import com.qualevik.fido.client.sdk.uaf.intent.UafIntents;
import com.ixdario.uaf.offlineauth.AuthenticatorRegistry;
import com.ixdario.uaf.offlineauth.AuthenticatorRecord;
import com.ixdario.uaf.offlineauth.AuthenticatorStore;
import com.ixdario.uaf.offlineauth.SdkLogger;
import com.ixdario.uaf.offlineauth.SdkSession;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Selects authenticators that match a policy
 */
public class DefaultAuthenticatorSelector implements AuthenticatorSelector {

    /**
     * Applied to the group list after registration filtering and before disallowed exclusion; it
     * is replaced only by editing this initializer, as no setter exists.
     */
    private AuthenticatorGroupFilter combinationFilter = new AuthenticatorPreferenceFilter();
    /**
     * Starts null and is filled only by setStore; KeyIdFilter, toRegistrations and
     * toRegistrationsForAccount all read it, so a missing store surfaces as a NullPointerException
     * there.
     */
    private AuthenticatorStore store;

    /**
     * Returns the groups that satisfy the policy for userId, or throws UafProcessingException with
     * PROTOCOL_ERROR when the policy's shape is invalid. A null policy fails at validatePolicy
     * with a NullPointerException. Matching uses one fresh check list for both accepted and
     * disallowed criteria, and groups keep the index of the accepted row that produced them (0 in
     * property mode).
     */
    @Override
    public AuthenticatorGroups selectAuthenticators(Authenticator[] registeredAuthenticators, Policy policy, String userId, IFidoSdk.AuthenticatorFilter filter, Bundle extras) throws UafProcessingException {
        // The argument is a constant expression that combines with selectStartText's built-in seed
        // to yield the first character, so the log line is the same on every call.
        SdkLogger.debug(new String(selectStartText(-41 - 115545095 ^ 0xbfa0d8ed)).intern());

        // Must run before the mode test below, which dereferences policy.accepted without a null
        // check.
        validatePolicy(policy);

        Bundle bundle = new Bundle();
        // The key string comes from userIdKeyText; a check that reads the user id from its init
        // bundle has to use this same key.
        bundle.putString(new String(userIdKeyText((0x1387ea36 ^ 0x4a9a2a25) - 48)).intern(), userId);

        // A new list is built per call, so state set by init does not leak between selections; the
        // order in createChecks decides which check rejects first.
        List<AuthenticatorCheck> checks = createChecks();
        // Every check is initialised before any matching, because passesAllChecks may call any of
        // them during the loops below.
        for (AuthenticatorCheck check : checks){
            check.init(bundle);
        }

        // A null registeredAuthenticators array is treated as empty, so matching runs over zero
        // authenticators and yields no groups instead of throwing.
        List<Authenticator> authenticators = new ArrayList<Authenticator>();
        if (registeredAuthenticators != null){
           authenticators.addAll(Arrays.asList(registeredAuthenticators));
        }
        SdkLogger.debug(new String(authenticatorListText(108860108 - -1714726233 + 15)).intern());
        // Logs each AAID after the header line above, before any filtering, so the log shows the
        // full candidate set.
        logAuthenticators(authenticators);

        // Null unless the filter is UnregisteredEmbedded; the value is passed as extras to every
        // check during accepted matching, but not during disallowed exclusion.
        Bundle filterBundle = buildFilterBundle(filter);

        // Holds the candidate groups from whichever matching mode runs; every later stage starts
        // from this list.
        List<AuthenticatorGroup> combinations = new ArrayList<AuthenticatorGroup>();
        // The mode is decided by the first criterion of the first row alone: a non-empty aaid
        // there selects AAID mode. For example, accepted = [[{aaid:[A]}], [{aaid:[B]},
        // {aaid:[C]}]] runs AAID mode over both rows, and any later criterion lacking aaid is
        // rejected by validateAaidCriteria. An empty accepted array falls to the else branch and
        // is rejected there.
        if (policy.accepted.length > 0 && policy.accepted[0].length > 0 &&
                policy.accepted[0][0].aaid != null && policy.accepted[0][0].aaid.length > 0) {
            //CASE 1: Using AAID values to match
            for (int i = 0; i < policy.accepted.length; i++) {
                // Collects at most one authenticator per criterion in row i; it is rebuilt for
                // each row so rows never share matches.
                List<Authenticator> matched = new ArrayList<Authenticator>();

                for (MatchCriteria c : policy.accepted[i]) {
                    // Validation happens per criterion as the loop reaches it, so a bad criterion
                    // in a later row throws only after earlier rows have been matched.
                    validateAaidCriteria(c);

                    // The list is scanned in the caller's order, and the break takes the first
                    // authenticator that passes, so earlier array entries win when several
                    // qualify.
                    for (Authenticator a : authenticators) {
                        if (passesAllChecks(checks, a, c, filterBundle)) {
                            SdkLogger.debug(new String(aaidMatchText(61 - 1005010326 ^ 0xe5acec73)).intern() + a.getAaid());
                            // Throws if this same authenticator object already satisfied an
                            // earlier criterion in the row, so one authenticator cannot fill two
                            // slots of a group.
                            addAuthenticator(a, matched, i);
                            break;
                        }
                    }
                }

                // A row becomes a group only when every criterion found a match; for a row of two
                // criteria where only one matched, size 1 differs from length 2 and the row is
                // dropped.
                if (matched.size() == policy.accepted[i].length) {
                    // Skipped when an earlier row already produced a group with the same set of
                    // AAIDs, so the earlier row index is the one kept.
                    addCombination(i, matched, combinations);
                }
            }
        } else {
            // Property mode accepts only one row holding exactly one criterion; everything else
            // goes to the rejection branch.
            if (policy.accepted.length == 1 && policy.accepted[0].length == 1) {
                MatchCriteria criteria = policy.accepted[0][0];

                //There might be some scenarios where the MatchCriteria only includes "userVerification" in the hopes of matching ALL authenticators that support that.
                boolean skipChecks = isUserVerificationOnly(criteria);

                if (!skipChecks) {
                    // Throws if the criterion carries an aaid or lacks assertionSchemes or
                    // authenticationAlgorithms.
                    validateAuthCriteria(criteria);
                }

                // With skipChecks true the checks are not consulted at all, so every supplied
                // authenticator becomes a candidate group.
                for (Authenticator a : authenticators) {
                    if (skipChecks || passesAllChecks(checks, a, criteria, filterBundle)) {
                        SdkLogger.debug(new String(propertyMatchText(326393795 + 1141425580 + 3)).intern() + a.getAaid());
                        // Each match forms its own one-member group with row index 0; unlike AAID
                        // mode there is no duplicate test, so two authenticators with the same
                        // AAID give two groups.
                        combinations.add(new AuthenticatorGroup(0, new Authenticator[]{a}));
                    }
                }
            } else {
                //unsupported
                String msg = new String(unsupportedPolicyText(687276507 + 551625812 - 39)).intern();
                // Reached for more than one row, a row with several criteria, or an empty accepted
                // array, in each case when the first criterion has no aaid; the error is logged
                // before being thrown.
                SdkLogger.error(msg);
                throw new UafProcessingException(com.qualevik.fido.client.sdk.core.Error.PROTOCOL_ERROR);
            }
        }

        // Returns the input list unchanged when the filter is null or None; otherwise drops groups
        // that lack stored registrations for userId.
        List<AuthenticatorGroup> filteredByReg = filterByRegistration(combinations, userId, filter);

        // The verbose lines around the preference filter log the group list before and after it,
        // so its effect can be compared in logs.
        SdkLogger.verbose(new String(beforePreferenceText(-34 - 1040852189 ^ 0xd66621ec)).intern());
        SdkLogger.verbose(new AuthenticatorGroups(filteredByReg).toString());
        // The preference filter sees only groups that survived registration filtering.
        List<AuthenticatorGroup> afterCombinationFilter = combinationFilter.filter(filteredByReg);
        SdkLogger.verbose(new String(afterPreferenceText(710756994 - 690933249 + 2)).intern());
        SdkLogger.verbose(new AuthenticatorGroups(afterCombinationFilter).toString());

        // Disallowed exclusion runs last, so a preferred group can still be removed here and the
        // result can end up empty.
        List<AuthenticatorGroup> afterExclusion = applyDisallowed(afterCombinationFilter, policy, checks);

        // The final list is wrapped without further checks; an empty list is returned as an empty
        // AuthenticatorGroups rather than raising an error.
        AuthenticatorGroups retVal = new AuthenticatorGroups(afterExclusion);
        SdkLogger.debug(new String(finalResultText(1816979014 - -22960909 - 54)).intern());
        SdkLogger.debug(retVal.toString());

        return retVal;
    }

    /**
     * Produces one AuthenticatorReg per input, in the same order, and marks it registered when any
     * stored record's model equals its AAID. The store is read once via getAll before the loop, so
     * every comparison uses the same snapshot; a null input array throws on length.
     */
    @Override
    public AuthenticatorReg[] toRegistrations(Authenticator[] authenticators) {
        AuthenticatorReg[] authenticatorRegs = new AuthenticatorReg[authenticators.length];

        AuthenticatorRecord[] authenticatorRecords = getStore().getAll();

        for (int i = 0; i < authenticators.length; i++) {
            // The AuthenticatorReg is created first so markRegistered can set its flag in place.
            authenticatorRegs[i] = new AuthenticatorReg(authenticators[i]);
            markRegistered(authenticatorRegs[i], authenticatorRecords);
        }

        return authenticatorRegs;
    }

    /**
     * Returns null for every filter except UnregisteredEmbedded; in that case it returns a bundle
     * holding one boolean true under a 37-character key assembled below.
     */
    private Bundle buildFilterBundle(IFidoSdk.AuthenticatorFilter filter) {
        Bundle filterBundle = null;

        if (filter == IFidoSdk.AuthenticatorFilter.UnregisteredEmbedded) {
            filterBundle = new Bundle();
            // Each entry is derived by XOR from an entry already filled, starting from cs[4], so
            // reordering these assignments would read unset characters and change the key.
            char[] cs = new char[37];
            cs[4] = (char) (0xffff95ad ^ 0xffff95da);
            cs[13] = (char) (cs[4] ^ 0x12);
            cs[29] = (char) (cs[4] ^ 3);
            cs[5] = (char) (cs[29] ^ 0x21);
            cs[11] = (char) (cs[5] ^ 0x26);
            cs[2] = (char) (cs[11] ^ 0x1f);
            cs[30] = (char) (cs[2] ^ 5);
            cs[16] = (char) (cs[29] ^ 0x10);
            cs[0] = (char) (cs[29] ^ 0x35);
            cs[6] = (char) (cs[11] ^ 0x1d);
            cs[24] = (char) (cs[16] ^ 0x11);
            cs[12] = (char) (cs[13] ^ 0x11);
            cs[1] = (char) (cs[29] ^ 0x18);
            cs[31] = (char) (cs[30] ^ 0xa);
            cs[33] = (char) (cs[4] ^ 3);
            cs[32] = (char) (cs[5] ^ 0x34);
            cs[35] = (char) (cs[12] ^ 6);
            cs[36] = (char) (cs[11] ^ 0);
            cs[27] = (char) (cs[4] ^ 0x12);
            cs[15] = (char) (cs[1] ^ 9);
            cs[19] = (char) (cs[30] ^ 0x1d);
            cs[7] = (char) (cs[29] ^ 6);
            cs[34] = (char) (cs[2] ^ 3);
            cs[17] = (char) (cs[32] ^ 0x2f);
            cs[22] = (char) (cs[34] ^ 0xa);
            cs[25] = (char) (cs[35] ^ 6);
            cs[9] = (char) (cs[4] ^ 0x10);
            cs[14] = (char) (cs[22] ^ 0x17);
            cs[26] = (char) (cs[4] ^ 0x1f);
            cs[21] = (char) (cs[31] ^ 0x15);
            cs[20] = (char) (cs[11] ^ 0x1a);
            cs[10] = (char) (cs[21] ^ 0x1f);
            cs[23] = (char) (cs[26] ^ 0x29);
            cs[28] = (char) (cs[7] ^ 0x1c);
            cs[8] = (char) (cs[2] ^ 9);
            cs[3] = (char) (cs[29] ^ 0x1b);
            cs[18] = (char) (cs[33] ^ 0x15);
            // The key is interned and mapped to true; checks that look for this key in extras see
            // it only for UnregisteredEmbedded.
            filterBundle.putBoolean(new String(cs).intern(), true);
        }

        return filterBundle;
    }

    /**
     * True only when userVerification is non-null and equal to 1023 and every other listed
     * criterion field is null. For example, userVerification 1023 with all else null gives true,
     * 1023 with vendorID set gives false, and any other value gives false. The null test comes
     * first because comparing a null Long with a long would throw during unboxing.
     */
    protected boolean isUserVerificationOnly(MatchCriteria criteria){
        return criteria.userVerification != null && criteria.userVerification == 1023L &&
                    criteria.aaid == null && criteria.vendorID == null && criteria.keyIDs == null &&
                criteria.keyProtection == null && criteria.matcherProtection == null &&
                criteria.attachmentHint == null && criteria.tcDisplay == null &&
                criteria.authenticationAlgorithms == null && criteria.assertionSchemes == null &&
                criteria.attestationTypes == null && criteria.authenticatorVersion == null &&
                criteria.exts == null;
    }

    /**
     * Builds a jagged array with the same shape as the input, row by row, and marks each entry
     * registered when a record found for accountName has the matching vendor, description and
     * model. Records are fetched once before the loops, so every entry is checked against one
     * lookup result.
     */
    @Override
    public AuthenticatorReg[][] toRegistrationsForAccount(Authenticator[][] authenticators,
            String companyName, String accountName) {
        AuthenticatorReg[][] authenticatorRegs = new AuthenticatorReg[authenticators.length][] ;
        AuthenticatorRecord[] authenticatorRecords = getStore().findByUserId(accountName);
        for (int i = 0; i < authenticators.length; i++) {
            // Each inner array is sized to its own input row, so rows of different lengths keep
            // their lengths.
            authenticatorRegs[i] = new AuthenticatorReg[authenticators[i].length] ;
            for (int j = 0; j < authenticators[i].length; j++) {
                authenticatorRegs[i][j] = new AuthenticatorReg(authenticators[i][j]);
                markRegisteredForAccount(authenticatorRegs[i][j], authenticatorRecords, companyName, accountName);
            }
        }
        return authenticatorRegs ;
    }

    /**
     * Marks reg registered on the first record whose vendor equals companyName, whose description
     * equals accountName and whose model equals the reg's AAID, then returns. With no such record
     * the reg keeps the state it was built with.
     */
    private void markRegisteredForAccount(AuthenticatorReg reg, AuthenticatorRecord[] authenticatorRecords,
           String companyName, String accountName) {
        for (AuthenticatorRecord a : authenticatorRecords) {
            if (a.getVendor().equals(companyName) && a.getDescription().equals(accountName)) {
                if (a.getModel().equals(reg.getAaid())) {
                    reg.setRegistered(true);
                    return;
                }
            }
        }
    }

    /**
     * Marks reg registered on the first record whose model equals its AAID; unlike the account
     * variant, vendor and description are not compared, so a record for any account counts.
     */
    private void markRegistered(AuthenticatorReg reg, AuthenticatorRecord[] authenticatorRecords) {
        for (AuthenticatorRecord a : authenticatorRecords) {
            if (a.getModel().equals(reg.getAaid())) {
                reg.setRegistered(true);
                return;
            }
        }
    }

    /**
     * For a filter other than null or None, a group is kept only if every authenticator that needs
     * a registration has at least one config entry for its AAID and userId. Local types need one
     * under any such filter; with Unregistered, every authenticator needs one. When no filtering
     * happens, the caller's list object itself is returned, not a copy.
     */
    protected List<AuthenticatorGroup> filterByRegistration(List<AuthenticatorGroup> combinations, String userId, IFidoSdk.AuthenticatorFilter filter) {
        List<AuthenticatorGroup> filteredCombos;

        if (filter != null && filter != IFidoSdk.AuthenticatorFilter.None) {
            filteredCombos = new ArrayList<AuthenticatorGroup>();
            //we have registrations, whitelist to only registered Authenticators
            for (AuthenticatorGroup combo : combinations) {
                boolean match = true;

                for (Authenticator a : combo.getAuthenticators()) {
                    // The registry test and the filter test are joined by OR, so the config lookup
                    // runs for local-type authenticators under every active filter and for all
                    // authenticators under Unregistered.
                    if (AuthenticatorRegistry.getInstance().isLocalTypeFor(a) || filter == IFidoSdk.AuthenticatorFilter.Unregistered) {
                        // A zero-length result counts as no registration; the first such
                        // authenticator rejects the whole group and the break skips its remaining
                        // members.
                        if (SdkSession.getInstance().getConfig().findByAaidAndKey(a.getAaid(), userId).length == 0) {
                            //User hasn't registered for this aaid
                            match = false;
                            break;
                        }
                    }
                }

                // Kept groups keep their original order; rejected ones are only logged.
                if (match) {
                    filteredCombos.add(combo);
                } else {
                    // The rejection log line is a 52-character prefix assembled here by XOR from
                    // cs[28], followed by the rejected group's toString.
                    char[] cs = new char[52];
                    cs[28] = (char) (0xffffda78 ^ 0xffffda1f);
                    cs[2] = (char) (cs[28] ^ 0xa);
                    cs[20] = (char) (cs[2] ^ 0xb);
                    cs[26] = (char) (cs[2] ^ 0x1f);
                    cs[7] = (char) (cs[2] ^ 0x1d);
                    cs[3] = (char) (cs[7] ^ 0x1f);
                    cs[5] = (char) (cs[7] ^ 0x15);
                    cs[9] = (char) (cs[5] ^ 9);
                    cs[19] = (char) (cs[9] ^ 0x4c);
                    cs[43] = (char) (cs[7] ^ 4);
                    cs[25] = (char) (cs[19] ^ 0x4e);
                    cs[44] = (char) (cs[3] ^ 6);
                    cs[40] = (char) (cs[7] ^ 0x18);
                    cs[33] = (char) (cs[28] ^ 0x15);
                    cs[6] = (char) (cs[5] ^ 0x45);
                    cs[50] = (char) (cs[26] ^ 0x48);
                    cs[32] = (char) (cs[44] ^ 0xc);
                    cs[23] = (char) (cs[9] ^ 0x4c);
                    cs[17] = (char) (cs[6] ^ 0x43);
                    cs[22] = (char) (cs[33] ^ 0);
                    cs[15] = (char) (cs[7] ^ 0x11);
                    cs[4] = (char) (cs[43] ^ 2);
                    cs[10] = (char) (cs[9] ^ 5);
                    cs[30] = (char) (cs[6] ^ 0x53);
                    cs[37] = (char) (cs[40] ^ 9);
                    cs[46] = (char) (cs[43] ^ 0x15);
                    cs[13] = (char) (cs[19] ^ 0);
                    cs[47] = (char) (cs[43] ^ 0);
                    cs[45] = (char) (cs[37] ^ 2);
                    cs[48] = (char) (cs[47] ^ 0x1b);
                    cs[8] = (char) (cs[37] ^ 0xe);
                    cs[24] = (char) (cs[17] ^ 0x16);
                    cs[18] = (char) (cs[25] ^ 6);
                    cs[36] = (char) (cs[45] ^ 0x43);
                    cs[1] = (char) (cs[3] ^ 0xa);
                    cs[21] = (char) (cs[15] ^ 0xe);
                    cs[14] = (char) (cs[43] ^ 0x19);
                    cs[29] = (char) (cs[13] ^ 0x49);
                    cs[41] = (char) (cs[14] ^ 8);
                    cs[11] = (char) (cs[14] ^ 0xe);
                    cs[31] = (char) (cs[30] ^ 7);
                    cs[42] = (char) (cs[18] ^ 6);
                    cs[51] = (char) (cs[8] ^ 0x4f);
                    cs[0] = (char) (cs[50] ^ 0x68);
                    cs[35] = (char) (cs[24] ^ 0x11);
                    cs[16] = (char) (cs[5] ^ 0x11);
                    cs[38] = (char) (cs[45] ^ 0x16);
                    cs[49] = (char) (cs[35] ^ 0x16);
                    cs[12] = (char) (cs[42] ^ 0x17);
                    cs[34] = (char) (cs[17] ^ 6);
                    cs[27] = (char) (cs[11] ^ 6);
                    cs[39] = (char) (cs[4] ^ 2);
                    SdkLogger.debug(new String(cs).intern() + combo.toString());
                }
            }
        } else {
            // The same list instance flows on to the preference filter.
            filteredCombos = combinations;
        }
        return filteredCombos;
    }

    /**
     * Adds a group for row i unless an existing group of the same size has every one of its AAIDs
     * present among matched. For example, with [A,B] already stored, matched [B,A] is a duplicate
     * and is skipped, while [A,C] is added because B is not found. Only AAIDs are compared and
     * order is ignored.
     */
    private void addCombination(int i, List<Authenticator> matched, List<AuthenticatorGroup> combinations) {
        boolean add = true;

        //before adding this match to the list, make sure it isn't a duplicate
        for (AuthenticatorGroup combo : combinations) {
            // Groups of a different size cannot be duplicates, which also stops a smaller group
            // from counting as a duplicate of a larger one.
            if (combo.getAuthenticators().length == matched.size()) {
                boolean allCombo = true;
                for (Authenticator comboAuth : combo.getAuthenticators()) {
                    boolean foundMatch = false;
                    for (Authenticator auth : matched) {
                        if (comboAuth.getAaid().equals(auth.getAaid())) {
                            foundMatch = true;
                            break;
                        }
                    }
                    if (!foundMatch) {
                        allCombo = false;
                        break;
                    }
                }

                if (allCombo) {
                    add = false;
                    break;
                }
            }
        }

        if (add) {
            // The array is sized to matched, so the group holds exactly the authenticators in
            // criterion order.
            combinations.add(new AuthenticatorGroup(i, matched.toArray(new Authenticator[matched.size()])));
        }
    }

    /**
     * Appends auth to matched unless that exact object is already present, in which case it logs
     * and throws PROTOCOL_ERROR. The test is reference identity, so two distinct objects with the
     * same AAID are both accepted.
     */
    private void addAuthenticator(Authenticator auth, List<Authenticator> matched, int policyIndex) throws UafProcessingException {
        for (Authenticator match : matched){
            if (auth == match){
                char[] cs = new char[45];
                cs[11] = (char) (0xffff8560 ^ 0xffff8517);
                cs[13] = (char) (cs[11] ^ 0x13);
                cs[17] = (char) (cs[11] ^ 3);
                cs[43] = (char) (cs[11] ^ 0x12);
                cs[24] = (char) (cs[43] ^ 0);
                cs[2] = (char) (cs[17] ^ 0x18);
                cs[6] = (char) (cs[43] ^ 0x45);
                cs[25] = (char) (cs[11] ^ 5);
                cs[9] = (char) (cs[24] ^ 9);
                cs[19] = (char) (cs[2] ^ 4);
                cs[20] = (char) (cs[43] ^ 0x26);
                cs[44] = (char) (cs[6] ^ 0x58);
                cs[28] = (char) (cs[44] ^ 0x58);
                cs[18] = (char) (cs[2] ^ 0xf);
                cs[22] = (char) (cs[43] ^ 0xc);
                cs[29] = (char) (cs[17] ^ 0x15);
                cs[38] = (char) (cs[44] ^ 0x10);
                cs[7] = (char) (cs[20] ^ 0x22);
                cs[3] = (char) (cs[19] ^ 1);
                cs[40] = (char) (cs[17] ^ 0x1d);
                cs[27] = (char) (cs[13] ^ 5);
                cs[39] = (char) (cs[18] ^ 0x43);
                cs[37] = (char) (cs[22] ^ 0x1d);
                cs[31] = (char) (cs[39] ^ 0x52);
                cs[5] = (char) (cs[22] ^ 0x10);
                cs[33] = (char) (cs[20] ^ 0x3a);
                cs[14] = (char) (cs[13] ^ 0x44);
                cs[15] = (char) (cs[24] ^ 0x28);
                cs[32] = (char) (cs[27] ^ 0);
                cs[35] = (char) (cs[37] ^ 3);
                cs[10] = (char) (cs[19] ^ 7);
                cs[30] = (char) (cs[44] ^ 0xa);
                cs[23] = (char) (cs[29] ^ 0x15);
                cs[42] = (char) (cs[44] ^ 0x1c);
                cs[21] = (char) (cs[19] ^ 0x1a);
                cs[36] = (char) (cs[43] ^ 0xc);
                cs[16] = (char) (cs[21] ^ 0x13);
                cs[4] = (char) (cs[27] ^ 2);
                cs[1] = (char) (cs[21] ^ 0x1d);
                cs[41] = (char) (cs[18] ^ 0xd);
                cs[0] = (char) (cs[35] ^ 0x27);
                cs[26] = (char) (cs[0] ^ 0x39);
                cs[34] = (char) (cs[2] ^ 0x4c);
                cs[8] = (char) (cs[37] ^ 0x18);
                cs[12] = (char) (cs[13] ^ 1);
                // The message is the prefix, then policyIndex, then a second fixed fragment, then
                // the offending AAID, so the log names both the row and the authenticator.
                String prefix = new String(cs).intern();
                char[] cs1 = new char[54];
                cs1[22] = (char) (0xffffbe43 ^ 0xffffbe26);
                cs1[42] = (char) (cs1[22] ^ 0xa);
                cs1[14] = (char) (cs1[22] ^ 4);
                cs1[34] = (char) (cs1[42] ^ 0x1d);
                cs1[49] = (char) (cs1[42] ^ 0x2e);
                cs1[38] = (char) (cs1[49] ^ 0x29);
                cs1[2] = (char) (cs1[42] ^ 0xe);
                cs1[28] = (char) (cs1[34] ^ 6);
                cs1[10] = (char) (cs1[2] ^ 9);
                cs1[50] = (char) (cs1[38] ^ 0x21);
                cs1[9] = (char) (cs1[34] ^ 6);
                cs1[52] = (char) (cs1[10] ^ 0x52);
                cs1[23] = (char) (cs1[38] ^ 6);
                cs1[27] = (char) (cs1[49] ^ 0x20);
                cs1[53] = (char) (cs1[50] ^ 0x69);
                cs1[7] = (char) (cs1[34] ^ 1);
                cs1[51] = (char) (cs1[14] ^ 0x25);
                cs1[45] = (char) (cs1[49] ^ 0x24);
                cs1[17] = (char) (cs1[22] ^ 0x45);
                cs1[18] = (char) (cs1[53] ^ 0x41);
                cs1[19] = (char) (cs1[10] ^ 0x1d);
                cs1[5] = (char) (cs1[51] ^ 0x2c);
                cs1[41] = (char) (cs1[2] ^ 0x41);
                cs1[43] = (char) (cs1[52] ^ 0x54);
                cs1[6] = (char) (cs1[14] ^ 4);
                cs1[4] = (char) (cs1[7] ^ 0x10);
                cs1[40] = (char) (cs1[6] ^ 0xb);
                cs1[8] = (char) (cs1[41] ^ 0);
                cs1[16] = (char) (cs1[8] ^ 0x45);
                cs1[0] = (char) (cs1[27] ^ 0x41);
                cs1[20] = (char) (cs1[38] ^ 0x1c);
                cs1[31] = (char) (cs1[19] ^ 0x55);
                cs1[35] = (char) (cs1[17] ^ 0x45);
                cs1[13] = (char) (cs1[20] ^ 7);
                cs1[15] = (char) (cs1[0] ^ 0x4d);
                cs1[21] = (char) (cs1[23] ^ 6);
                cs1[36] = (char) (cs1[16] ^ 0x45);
                cs1[24] = (char) (cs1[42] ^ 0x1b);
                cs1[1] = (char) (cs1[20] ^ 0x19);
                cs1[3] = (char) (cs1[21] ^ 0x1c);
                cs1[33] = (char) (cs1[7] ^ 0x1c);
                cs1[46] = (char) (cs1[23] ^ 0x40);
                cs1[37] = (char) (cs1[13] ^ 7);
                cs1[29] = (char) (cs1[15] ^ 2);
                cs1[25] = (char) (cs1[42] ^ 6);
                cs1[26] = (char) (cs1[5] ^ 0xb);
                cs1[32] = (char) (cs1[50] ^ 0x24);
                cs1[12] = (char) (cs1[1] ^ 0x4d);
                cs1[47] = (char) (cs1[8] ^ 0);
                cs1[11] = (char) (cs1[14] ^ 4);
                cs1[48] = (char) (cs1[33] ^ 0x2e);
                cs1[30] = (char) (cs1[33] ^ 0x1d);
                cs1[39] = (char) (cs1[50] ^ 0x28);
                cs1[44] = (char) (cs1[29] ^ 0xc);
                String msg = prefix + policyIndex + new String(cs1).intern() + auth.getAaid();
                SdkLogger.error(msg);
                throw new UafProcessingException(com.qualevik.fido.client.sdk.core.Error.PROTOCOL_ERROR);
            }
        }
        //Not a dup, add it.
        matched.add(auth);
    }

    /**
     * A group is dropped when any of its authenticators passes every check against any disallowed
     * criterion. For example, a group [A,B] with one disallowed criterion matching B is removed
     * whole, while [A] is kept. A null disallowed array returns the input list unchanged; an empty
     * one keeps every group in a new list.
     */
    private List<AuthenticatorGroup> applyDisallowed(List<AuthenticatorGroup> preferenceFiltered, Policy policy, List<AuthenticatorCheck> authCheckers) {
        List<AuthenticatorGroup> results = new ArrayList<AuthenticatorGroup>();

        if (policy.disallowed == null){
           return preferenceFiltered;
        }

        for (AuthenticatorGroup existing : preferenceFiltered){
            boolean skip = false;
            for (MatchCriteria criteria : policy.disallowed){
                for (Authenticator disallowed : existing.getAuthenticators()){
                    // Extras are null here, so the UnregisteredEmbedded flag from
                    // buildFilterBundle plays no part in disallowed matching.
                    if (passesAllChecks(authCheckers, disallowed, criteria, null)){
                        SdkLogger.debug(new String(disallowedAuthenticatorText(652863933 - -290360871 + 62)).intern() + disallowed.getAaid());
                        SdkLogger.debug(new String(disallowedGroupText(638363652 - -1392215491 + 97)).intern() + existing.toString());
                        //This source is disallowed
                        skip = true;
                        break;
                    }
                }
                // Stops scanning further criteria once the group is known to be excluded; each
                // group is logged at most once.
                if (skip){
                    break;
                }
            }
            if (!skip){
                //None of the authenticators in this group are disallowed, keep it
                results.add(existing);
            }
        }

        return results;
    }

    /**
     * Returns twelve checks in a fixed order; passesAllChecks stops at the first failure, so this
     * order decides which check rejects an authenticator. The capacity of 2 is only an initial
     * size. KeyIdFilter receives the store when it is created, so setStore must be called before
     * selection.
     */
    protected List<AuthenticatorCheck> createChecks() {
        List<AuthenticatorCheck> authMatchers = new ArrayList<AuthenticatorCheck>(2);
        authMatchers.add(new PresenceCheck());
        KeyIdFilter keyIdFilter = new KeyIdFilter();
        keyIdFilter.setStore(getStore());
        authMatchers.add(keyIdFilter);
        authMatchers.add(new AttachmentCheck());
        authMatchers.add(new VendorIdMatcher());
        authMatchers.add(new UserVerificationMatcher());
        authMatchers.add(new AssertionSchemeCheck());
        authMatchers.add(new AttachmentHintFilter());
        authMatchers.add(new UserVerificationCheck());
        authMatchers.add(new ExtensionCheck());
        authMatchers.add(new RegistrationCheck());
        authMatchers.add(new VersionCheck());

        authMatchers.add(new KeyProtectionFilter());

        return authMatchers;
    }

    /**
     * Returns true only when every check matches; an empty list gives true. Any
     * UafProcessingException from a check propagates and ends the whole selection.
     */
    protected boolean passesAllChecks(List<AuthenticatorCheck> authCheckers, Authenticator auth, MatchCriteria criteria, Bundle extras) throws UafProcessingException {
        for (AuthenticatorCheck checker : authCheckers){
            if (!checker.matches(auth, criteria, extras)){
                return false;
            }
        }
        return true;
   }

    /**
     * Writes one debug line: a 7-character header assembled from cs[1], then each AAID followed by
     * a one-character separator, in list order.
     */
    protected void logAuthenticators(List<Authenticator> authenticators) {
        StringBuilder authenticatorLog = new StringBuilder();
        char[] cs = new char[7];
        cs[1] = (char) (0xffffa09b ^ 0xffffa0da);
        cs[2] = (char) (cs[1] ^ 8);
        cs[4] = (char) (cs[1] ^ 0x32);
        cs[5] = (char) (cs[2] ^ 0x73);
        cs[6] = (char) (cs[4] ^ 0x53);
        cs[3] = (char) (cs[5] ^ 0x7e);
        cs[0] = (char) (cs[5] ^ 0x7b);
        authenticatorLog.append(new String(cs).intern());
        for (Authenticator a : authenticators) {
            authenticatorLog.append(a.getAaid()).append(new String(new char[]{(char) (0x7dd7 ^ 0x7df7)}).intern());
        }
        SdkLogger.debug(authenticatorLog.toString());
    }

    /**
     * Only the null case is caught here; an empty accepted array passes and is rejected later by
     * selectAuthenticators' else branch.
     */
    protected void validatePolicy(Policy policy) throws UafProcessingException {
        if (policy.accepted == null) {
            // The error text is assembled from cs[23] and logged before PROTOCOL_ERROR is thrown,
            // so the log records the reason.
            char[] cs = new char[57];
            cs[23] = (char) (0xffff9668 ^ 0xffff961c);
            cs[20] = (char) (cs[23] ^ 0x17);
            cs[2] = (char) (cs[23] ^ 0x32);
            cs[49] = (char) (cs[23] ^ 0x10);
            cs[39] = (char) (cs[2] ^ 0x34);
            cs[44] = (char) (cs[39] ^ 0x11);
            cs[27] = (char) (cs[44] ^ 0x43);
            cs[6] = (char) (cs[44] ^ 0xf);
            cs[5] = (char) (cs[20] ^ 0xc);
            cs[34] = (char) (cs[27] ^ 0x4e);
            cs[40] = (char) (cs[34] ^ 0x17);
            cs[48] = (char) (cs[49] ^ 1);
            cs[13] = (char) (cs[34] ^ 0xb);
            cs[7] = (char) (cs[20] ^ 0xa);
            cs[9] = (char) (cs[6] ^ 0x15);
            cs[56] = (char) (cs[40] ^ 0x57);
            cs[47] = (char) (cs[44] ^ 0x17);
            cs[17] = (char) (cs[5] ^ 0);
            cs[32] = (char) (cs[6] ^ 1);
            cs[37] = (char) (cs[9] ^ 0xd);
            cs[53] = (char) (cs[39] ^ 0x17);
            cs[3] = (char) (cs[49] ^ 0x44);
            cs[28] = (char) (cs[5] ^ 0x1b);
            cs[41] = (char) (cs[32] ^ 0x4d);
            cs[19] = (char) (cs[7] ^ 0x49);
            cs[51] = (char) (cs[56] ^ 0x48);
            cs[25] = (char) (cs[23] ^ 0x1d);
            cs[21] = (char) (cs[40] ^ 0x16);
            cs[1] = (char) (cs[19] ^ 0x61);
            cs[54] = (char) (cs[40] ^ 0x15);
            cs[14] = (char) (cs[34] ^ 0x1d);
            cs[22] = (char) (cs[39] ^ 0x1c);
            cs[43] = (char) (cs[23] ^ 0x17);
            cs[10] = (char) (cs[28] ^ 0x54);
            cs[29] = (char) (cs[37] ^ 0x1c);
            cs[33] = (char) (cs[10] ^ 0x41);
            cs[36] = (char) (cs[21] ^ 0xe);
            cs[50] = (char) (cs[25] ^ 0x49);
            cs[26] = (char) (cs[29] ^ 6);
            cs[42] = (char) (cs[7] ^ 8);
            cs[12] = (char) (cs[14] ^ 0x1c);
            cs[31] = (char) (cs[50] ^ 0);
            cs[18] = (char) (cs[23] ^ 0);
            cs[55] = (char) (cs[48] ^ 1);
            cs[52] = (char) (cs[56] ^ 0x47);
            cs[46] = (char) (cs[7] ^ 0x19);
            cs[0] = (char) (cs[50] ^ 0x75);
            cs[38] = (char) (cs[39] ^ 0x1d);
            cs[4] = (char) (cs[27] ^ 0x50);
            cs[8] = (char) (cs[17] ^ 0xc);
            cs[16] = (char) (cs[42] ^ 0xf);
            cs[24] = (char) (cs[5] ^ 0xe);
            cs[30] = (char) (cs[37] ^ 0x11);
            cs[35] = (char) (cs[0] ^ 0x31);
            cs[45] = (char) (cs[46] ^ 0x15);
            cs[11] = (char) (cs[12] ^ 0xb);
            cs[15] = (char) (cs[37] ^ 0x54);
            String msg = new String(cs).intern();
            SdkLogger.error(msg);
            throw new UafProcessingException(com.qualevik.fido.client.sdk.core.Error.PROTOCOL_ERROR);
        }
    }

    /**
     * In AAID mode a criterion must carry a non-empty aaid and must leave eight other fields null.
     * keyIDs, keyProtection, attachmentHint and authenticatorVersion are not tested, so they may
     * appear beside aaid.
     */
    protected void validateAaidCriteria(MatchCriteria criteria) throws UafProcessingException {
        // A null array and a zero-length array are rejected alike, each with the same logged
        // message and PROTOCOL_ERROR.
        if (criteria.aaid == null || criteria.aaid.length == 0) {
            char[] cs = new char[65];
            cs[22] = (char) (0xffffc7f8 ^ 0xffffc7d8);
            cs[8] = (char) (cs[22] ^ 0x4d);
            cs[43] = (char) (cs[8] ^ 0x4d);
            cs[60] = (char) (cs[22] ^ 0x4c);
            cs[15] = (char) (cs[22] ^ 0x52);
            cs[49] = (char) (cs[8] ^ 0x24);
            cs[59] = (char) (cs[15] ^ 0x1d);
            cs[3] = (char) (cs[22] ^ 0x4f);
            cs[7] = (char) (cs[3] ^ 0x4f);
            cs[24] = (char) (cs[49] ^ 0x28);
            cs[51] = (char) (cs[24] ^ 0x4c);
            cs[42] = (char) (cs[43] ^ 0x4e);
            cs[20] = (char) (cs[7] ^ 0x49);
            cs[41] = (char) (cs[22] ^ 0x49);
            cs[53] = (char) (cs[49] ^ 0x28);
            cs[61] = (char) (cs[7] ^ 0x49);
            cs[55] = (char) (cs[53] ^ 4);
            cs[36] = (char) (cs[60] ^ 0x19);
            cs[23] = (char) (cs[51] ^ 0x45);
            cs[30] = (char) (cs[20] ^ 7);
            cs[12] = (char) (cs[60] ^ 4);
            cs[57] = (char) (cs[42] ^ 0x4e);
            cs[63] = (char) (cs[53] ^ 0x18);
            cs[26] = (char) (cs[43] ^ 0);
            cs[56] = (char) (cs[49] ^ 0x2d);
            cs[14] = (char) (cs[57] ^ 0x43);
            cs[62] = (char) (cs[3] ^ 0xc);
            cs[16] = (char) (cs[57] ^ 0x49);
            cs[40] = (char) (cs[62] ^ 0x43);
            cs[39] = (char) (cs[23] ^ 0xc);
            cs[18] = (char) (cs[22] ^ 0x45);
            cs[46] = (char) (cs[42] ^ 0x4e);
            cs[4] = (char) (cs[30] ^ 0x1e);
            cs[54] = (char) (cs[20] ^ 0x1a);
            cs[33] = (char) (cs[16] ^ 7);
            cs[11] = (char) (cs[8] ^ 0xe);
            cs[47] = (char) (cs[56] ^ 0x25);
            cs[2] = (char) (cs[56] ^ 0x44);
            cs[28] = (char) (cs[22] ^ 0x45);
            cs[10] = (char) (cs[43] ^ 0x54);
            cs[21] = (char) (cs[4] ^ 0x11);
            cs[1] = (char) (cs[46] ^ 0x4e);
            cs[35] = (char) (cs[28] ^ 9);
            cs[27] = (char) (cs[43] ^ 0x42);
            cs[44] = (char) (cs[47] ^ 0x20);
            cs[5] = (char) (cs[23] ^ 0xd);
            cs[64] = (char) (cs[16] ^ 0x47);
            cs[0] = (char) (cs[21] ^ 0x20);
            cs[25] = (char) (cs[14] ^ 0x10);
            cs[50] = (char) (cs[35] ^ 0x28);
            cs[38] = (char) (cs[57] ^ 0x45);
            cs[29] = (char) (cs[25] ^ 0x16);
            cs[6] = (char) (cs[21] ^ 0xf);
            cs[9] = (char) (cs[64] ^ 0x4f);
            cs[52] = (char) (cs[21] ^ 3);
            cs[58] = (char) (cs[55] ^ 0x15);
            cs[17] = (char) (cs[52] ^ 0x16);
            cs[48] = (char) (cs[46] ^ 0x61);
            cs[45] = (char) (cs[26] ^ 0x4e);
            cs[19] = (char) (cs[6] ^ 0x1c);
            cs[34] = (char) (cs[42] ^ 0xd);
            cs[37] = (char) (cs[59] ^ 0xb);
            cs[31] = (char) (cs[59] ^ 0x4f);
            cs[32] = (char) (cs[4] ^ 0x19);
            cs[13] = (char) (cs[3] ^ 0x4f);
            String msg = new String(cs).intern();
            SdkLogger.error(msg);
            throw new UafProcessingException(com.qualevik.fido.client.sdk.core.Error.PROTOCOL_ERROR);
        }
        // Any single one of these eight fields being non-null is enough to reject the criterion,
        // even when its aaid is valid.
        if (criteria.assertionSchemes != null ||
                criteria.attestationTypes != null ||
                criteria.authenticationAlgorithms != null ||
                criteria.exts != null ||
                criteria.matcherProtection != null ||
                criteria.tcDisplay != null ||
                criteria.vendorID != null ||
                criteria.userVerification != null) {
            char[] cs = new char[56];
            cs[33] = (char) (0x3394 ^ 0x33e7);
            cs[37] = (char) (cs[33] ^ 0x53);
            cs[24] = (char) (cs[37] ^ 0x41);
            cs[8] = (char) (cs[33] ^ 0x16);
            cs[40] = (char) (cs[37] ^ 0x53);
            cs[5] = (char) (cs[40] ^ 0x11);
            cs[42] = (char) (cs[8] ^ 0x15);
            cs[6] = (char) (cs[24] ^ 0);
            cs[12] = (char) (cs[33] ^ 0x12);
            cs[4] = (char) (cs[24] ^ 0x4c);
            cs[52] = (char) (cs[40] ^ 0x16);
            cs[50] = (char) (cs[4] ^ 0x4b);
            cs[45] = (char) (cs[24] ^ 0x13);
            cs[46] = (char) (cs[6] ^ 0x15);
            cs[36] = (char) (cs[6] ^ 0xf);
            cs[49] = (char) (cs[52] ^ 0x45);
            cs[32] = (char) (cs[4] ^ 0x43);
            cs[41] = (char) (cs[5] ^ 0x17);
            cs[2] = (char) (cs[12] ^ 0x28);
            cs[38] = (char) (cs[12] ^ 0x14);
            cs[15] = (char) (cs[45] ^ 0x1a);
            cs[47] = (char) (cs[5] ^ 7);
            cs[43] = (char) (cs[49] ^ 0x50);
            cs[0] = (char) (cs[12] ^ 0x20);
            cs[25] = (char) (cs[36] ^ 0x4e);
            cs[53] = (char) (cs[33] ^ 0x1f);
            cs[34] = (char) (cs[53] ^ 0x4c);
            cs[10] = (char) (cs[36] ^ 0x4e);
            cs[35] = (char) (cs[5] ^ 3);
            cs[7] = (char) (cs[32] ^ 0x1d);
            cs[3] = (char) (cs[43] ^ 0x34);
            cs[11] = (char) (cs[34] ^ 0x4d);
            cs[1] = (char) (cs[43] ^ 0x31);
            cs[48] = (char) (cs[41] ^ 0x11);
            cs[44] = (char) (cs[38] ^ 0x1a);
            cs[28] = (char) (cs[50] ^ 8);
            cs[27] = (char) (cs[3] ^ 0x2b);
            cs[18] = (char) (cs[47] ^ 0x17);
            cs[23] = (char) (cs[35] ^ 8);
            cs[29] = (char) (cs[18] ^ 6);
            cs[16] = (char) (cs[8] ^ 0x45);
            cs[30] = (char) (cs[6] ^ 0);
            cs[20] = (char) (cs[44] ^ 0x1b);
            cs[14] = (char) (cs[25] ^ 0x43);
            cs[21] = (char) (cs[5] ^ 7);
            cs[13] = (char) (cs[2] ^ 0x3d);
            cs[39] = (char) (cs[20] ^ 0x1a);
            cs[19] = (char) (cs[10] ^ 0x49);
            cs[26] = (char) (cs[6] ^ 2);
            cs[55] = (char) (cs[37] ^ 0xe);
            cs[54] = (char) (cs[25] ^ 0x44);
            cs[17] = (char) (cs[28] ^ 0xd);
            cs[51] = (char) (cs[10] ^ 0x49);
            cs[31] = (char) (cs[50] ^ 0xf);
            cs[22] = (char) (cs[45] ^ 0);
            cs[9] = (char) (cs[36] ^ 0xa);
            String msg = new String(cs).intern();
            SdkLogger.error(msg);
            throw new UafProcessingException(com.qualevik.fido.client.sdk.core.Error.PROTOCOL_ERROR);
        }
    }

    /**
     * In property mode a criterion must not carry a non-empty aaid and must list at least one
     * assertion scheme and one authentication algorithm. For example, assertionSchemes [x] with
     * authenticationAlgorithms null fails the second test. An aaid array that is present but empty
     * passes the first test.
     */
    protected void validateAuthCriteria(MatchCriteria criteria) throws UafProcessingException {
        if (criteria.aaid != null && criteria.aaid.length > 0) {
            char[] cs = new char[66];
            cs[61] = (char) (0xffffc1ee ^ 0xffffc182);
            cs[0] = (char) (cs[61] ^ 0x2d);
            cs[26] = (char) (cs[0] ^ 0);
            cs[41] = (char) (cs[26] ^ 0x22);
            cs[63] = (char) (cs[0] ^ 0x22);
            cs[38] = (char) (cs[0] ^ 0x61);
            cs[16] = (char) (cs[63] ^ 0x43);
            cs[8] = (char) (cs[41] ^ 0);
            cs[4] = (char) (cs[63] ^ 0x17);
            cs[53] = (char) (cs[61] ^ 0x4c);
            cs[50] = (char) (cs[8] ^ 0x43);
            cs[51] = (char) (cs[8] ^ 2);
            cs[14] = (char) (cs[38] ^ 0x49);
            cs[40] = (char) (cs[51] ^ 0xf);
            cs[25] = (char) (cs[16] ^ 0x61);
            cs[46] = (char) (cs[41] ^ 7);
            cs[55] = (char) (cs[14] ^ 0x19);
            cs[60] = (char) (cs[51] ^ 0xe);
            cs[39] = (char) (cs[8] ^ 0xa);
            cs[47] = (char) (cs[61] ^ 0x4c);
            cs[13] = (char) (cs[41] ^ 0x11);
            cs[19] = (char) (cs[47] ^ 0x54);
            cs[59] = (char) (cs[46] ^ 0x14);
            cs[32] = (char) (cs[50] ^ 0x53);
            cs[24] = (char) (cs[4] ^ 0x54);
            cs[12] = (char) (cs[26] ^ 0x24);
            cs[37] = (char) (cs[13] ^ 0x1c);
            cs[29] = (char) (cs[16] ^ 0);
            cs[65] = (char) (cs[53] ^ 0xe);
            cs[56] = (char) (cs[40] ^ 0xb);
            cs[44] = (char) (cs[47] ^ 0x44);
            cs[34] = (char) (cs[13] ^ 0x10);
            cs[18] = (char) (cs[50] ^ 0x49);
            cs[27] = (char) (cs[65] ^ 0x67);
            cs[17] = (char) (cs[61] ^ 0x1b);
            cs[2] = (char) (cs[50] ^ 0x4d);
            cs[33] = (char) (cs[40] ^ 0x4e);
            cs[64] = (char) (cs[59] ^ 9);
            cs[49] = (char) (cs[34] ^ 0xc);
            cs[45] = (char) (cs[34] ^ 7);
            cs[62] = (char) (cs[26] ^ 0x28);
            cs[28] = (char) (cs[41] ^ 0x27);
            cs[3] = (char) (cs[13] ^ 0x13);
            cs[58] = (char) (cs[25] ^ 0x61);
            cs[20] = (char) (cs[12] ^ 0xd);
            cs[43] = (char) (cs[58] ^ 0x55);
            cs[10] = (char) (cs[19] ^ 0x1d);
            cs[1] = (char) (cs[44] ^ 0x44);
            cs[48] = (char) (cs[13] ^ 0x1b);
            cs[52] = (char) (cs[17] ^ 0x19);
            cs[36] = (char) (cs[24] ^ 0x45);
            cs[5] = (char) (cs[41] ^ 0);
            cs[7] = (char) (cs[10] ^ 0x49);
            cs[6] = (char) (cs[44] ^ 0xc);
            cs[11] = (char) (cs[61] ^ 0x18);
            cs[57] = (char) (cs[17] ^ 0x19);
            cs[30] = (char) (cs[51] ^ 9);
            cs[35] = (char) (cs[36] ^ 0);
            cs[22] = (char) (cs[5] ^ 2);
            cs[31] = (char) (cs[60] ^ 0xe);
            cs[9] = (char) (cs[36] ^ 0x17);
            cs[21] = (char) (cs[48] ^ 0x49);
            cs[15] = (char) (cs[20] ^ 9);
            cs[23] = (char) (cs[22] ^ 0xf);
            cs[42] = (char) (cs[41] ^ 0xf);
            cs[54] = (char) (cs[42] ^ 3);
            String msg = new String(cs).intern();
            SdkLogger.error(msg);
            throw new UafProcessingException(com.qualevik.fido.client.sdk.core.Error.PROTOCOL_ERROR);
        }
        // Null and empty are treated alike for both arrays, and the tests short-circuit in the
        // order written.
        if (criteria.assertionSchemes == null ||
                criteria.assertionSchemes.length == 0 ||
                criteria.authenticationAlgorithms == null ||
                criteria.authenticationAlgorithms.length == 0) {

            // A 105-character error text is assembled from cs[74] and logged before PROTOCOL_ERROR
            // is thrown.
            char[] cs = new char[105];
            cs[74] = (char) (0xffff873b ^ 0xffff8752);
            cs[62] = (char) (cs[74] ^ 0xb);
            cs[17] = (char) (cs[62] ^ 0xc);
            cs[67] = (char) (cs[74] ^ 6);
            cs[36] = (char) (cs[62] ^ 0xc);
            cs[58] = (char) (cs[74] ^ 0x1c);
            cs[13] = (char) (cs[67] ^ 0x1d);
            cs[0] = (char) (cs[62] ^ 0x23);
            cs[4] = (char) (cs[74] ^ 0xc);
            cs[99] = (char) (cs[13] ^ 0x52);
            cs[65] = (char) (cs[67] ^ 0x1f);
            cs[21] = (char) (cs[99] ^ 0x48);
            cs[103] = (char) (cs[13] ^ 0x36);
            cs[41] = (char) (cs[103] ^ 0x30);
            cs[61] = (char) (cs[21] ^ 0x48);
            cs[38] = (char) (cs[74] ^ 0);
            cs[32] = (char) (cs[0] ^ 0x34);
            cs[79] = (char) (cs[65] ^ 4);
            cs[55] = (char) (cs[99] ^ 0x53);
            cs[63] = (char) (cs[58] ^ 0x10);
            cs[20] = (char) (cs[79] ^ 0x17);
            cs[104] = (char) (cs[20] ^ 0x4d);
            cs[69] = (char) (cs[41] ^ 0x1d);
            cs[51] = (char) (cs[79] ^ 0x1d);
            cs[53] = (char) (cs[65] ^ 0x18);
            cs[1] = (char) (cs[38] ^ 0x1d);
            cs[66] = (char) (cs[58] ^ 7);
            cs[48] = (char) (cs[63] ^ 2);
            cs[47] = (char) (cs[65] ^ 0x1c);
            cs[5] = (char) (cs[1] ^ 0x15);
            cs[33] = (char) (cs[62] ^ 0x16);
            cs[28] = (char) (cs[51] ^ 7);
            cs[93] = (char) (cs[55] ^ 0x1a);
            cs[88] = (char) (cs[93] ^ 0x1b);
            cs[37] = (char) (cs[4] ^ 0x11);
            cs[6] = (char) (cs[74] ^ 0x1a);
            cs[85] = (char) (cs[53] ^ 1);
            cs[10] = (char) (cs[67] ^ 0x1c);
            cs[57] = (char) (cs[67] ^ 2);
            cs[95] = (char) (cs[48] ^ 0xf);
            cs[50] = (char) (cs[10] ^ 1);
            cs[18] = (char) (cs[48] ^ 0x47);
            cs[54] = (char) (cs[103] ^ 0x29);
            cs[2] = (char) (cs[85] ^ 0x49);
            cs[3] = (char) (cs[28] ^ 2);
            cs[44] = (char) (cs[54] ^ 3);
            cs[15] = (char) (cs[67] ^ 6);
            cs[73] = (char) (cs[103] ^ 0x64);
            cs[72] = (char) (cs[36] ^ 0xa);
            cs[87] = (char) (cs[99] ^ 0x45);
            cs[64] = (char) (cs[104] ^ 0xe);
            cs[45] = (char) (cs[72] ^ 0x44);
            cs[9] = (char) (cs[1] ^ 0x15);
            cs[26] = (char) (cs[6] ^ 0x53);
            cs[19] = (char) (cs[4] ^ 0x16);
            cs[89] = (char) (cs[63] ^ 0xc);
            cs[75] = (char) (cs[13] ^ 0x1c);
            cs[94] = (char) (cs[63] ^ 0x11);
            cs[96] = (char) (cs[44] ^ 0x4e);
            cs[34] = (char) (cs[5] ^ 9);
            cs[49] = (char) (cs[53] ^ 7);
            cs[70] = (char) (cs[3] ^ 8);
            cs[84] = (char) (cs[72] ^ 0x16);
            cs[78] = (char) (cs[41] ^ 0x15);
            cs[14] = (char) (cs[64] ^ 0x54);
            cs[8] = (char) (cs[4] ^ 0x45);
            cs[31] = (char) (cs[88] ^ 0x13);
            cs[100] = (char) (cs[55] ^ 0x32);
            cs[97] = (char) (cs[89] ^ 7);
            cs[101] = (char) (cs[103] ^ 5);
            cs[91] = (char) (cs[36] ^ 0x4e);
            cs[16] = (char) (cs[58] ^ 0x1a);
            cs[52] = (char) (cs[58] ^ 1);
            cs[42] = (char) (cs[32] ^ 0x1c);
            cs[77] = (char) (cs[14] ^ 0x19);
            cs[27] = (char) (cs[53] ^ 9);
            cs[12] = (char) (cs[9] ^ 4);
            cs[56] = (char) (cs[44] ^ 0x4e);
            cs[29] = (char) (cs[47] ^ 8);
            cs[92] = (char) (cs[3] ^ 0x1b);
            cs[43] = (char) (cs[41] ^ 0x1b);
            cs[22] = (char) (cs[33] ^ 0x11);
            cs[98] = (char) (cs[101] ^ 0x2e);
            cs[90] = (char) (cs[93] ^ 8);
            cs[102] = (char) (cs[70] ^ 0x2d);
            cs[35] = (char) (cs[93] ^ 0xc);
            cs[81] = (char) (cs[55] ^ 0x1b);
            cs[25] = (char) (cs[34] ^ 0x1b);
            cs[46] = (char) (cs[87] ^ 4);
            cs[71] = (char) (cs[88] ^ 0x17);
            cs[24] = (char) (cs[81] ^ 0xd);
            cs[80] = (char) (cs[38] ^ 0xa);
            cs[83] = (char) (cs[79] ^ 0x17);
            cs[86] = (char) (cs[94] ^ 0);
            cs[68] = (char) (cs[29] ^ 0x12);
            cs[76] = (char) (cs[64] ^ 0);
            cs[23] = (char) (cs[15] ^ 4);
            cs[60] = (char) (cs[29] ^ 0x10);
            cs[40] = (char) (cs[77] ^ 0xc);
            cs[7] = (char) (cs[92] ^ 3);
            cs[59] = (char) (cs[100] ^ 0x32);
            cs[82] = (char) (cs[101] ^ 0x61);
            cs[39] = (char) (cs[51] ^ 0xa);
            cs[11] = (char) (cs[25] ^ 0);
            cs[30] = (char) (cs[69] ^ 0x49);
            String msg = new String(cs).intern();
            SdkLogger.error(msg);
            throw new UafProcessingException(com.qualevik.fido.client.sdk.core.Error.PROTOCOL_ERROR);
        }
    }

    /**
     * For a message whose version is 1.0 while UafIntents.isFeatureEnabled is false, the input
     * groups are returned as they are. Otherwise only groups whose every authenticator lists
     * exactly the message version survive. For example, for version 1.1, a group of A supporting
     * 1.0 and 1.1 plus B supporting only 1.0 is dropped.
     */
    @Override
    public AuthenticatorGroups filterByUafVersion(AuthenticatorGroups groups,
            UafProtocolMessageBase msg) {
        AuthenticatorGroups retVal;
        // The version comes from the message header; a message without header or upv throws before
        // any filtering.
        Version messageVersion = msg.header.upv;

        if (messageVersion.major == 1 && messageVersion.minor == 0 && !UafIntents.isFeatureEnabled()) {
            retVal = groups;
        } else {
            List<AuthenticatorGroup> valid = new ArrayList<AuthenticatorGroup>();

            // Surviving groups keep their order, and a new AuthenticatorGroups is built even if
            // none were removed.
            for (AuthenticatorGroup group : groups.getGroups()) {
                if(supportsVersion(group.getAuthenticators(), messageVersion)) {
                    valid.add(group);
                }
            }

            retVal = new AuthenticatorGroups(valid);
        }

        return retVal;
   }

    /**
     * Returns true when every authenticator lists a Version equal to messageVersion; the first one
     * lacking it ends the scan with false. An empty array yields true, so an empty group passes
     * the version filter.
     */
    protected boolean supportsVersion(Authenticator[] authenticators, Version messageVersion) {
        boolean match = true;
        for(Authenticator a : authenticators) {
            boolean found = false;

            for(Version v : a.getSupportedUAFVersions()) {
                // Matching relies on Version.equals, so the supported and requested versions must
                // compare equal, not just be similar.
                if(v.equals(messageVersion)) {
                    found = true;
                    break;
                }
            }

            if(!found) {
                match = false;
                break;
            }
        }

        return match;
    }

    /**
     * Returns whatever setStore last supplied, possibly null.
     */
    public AuthenticatorStore getStore() {
        return store;
    }

    /**
     * Must be called before createChecks or the registration methods, which read the store when
     * they run.
     */
    public void setStore(AuthenticatorStore store) {
        this.store = store;
    }

    /**
     * Builds the 31-character debug prefix logged before each AAID matched in AAID mode. Every
     * character comes from cs[23], which is the seed XORed with i, so the text depends on the
     * constant the caller passes.
     */
    private char[] aaidMatchText(int i) {
        char[] cs = new char[31];
        cs[23] = (char) (0x2ebc ^ i);
        cs[25] = (char) (cs[23] ^ 0x29);
        cs[22] = (char) (cs[23] ^ 0x1c);
        cs[11] = (char) (cs[22] ^ 0x1a);
        cs[2] = (char) (cs[22] ^ 0x18);
        cs[17] = (char) (cs[23] ^ 7);
        cs[7] = (char) (cs[23] ^ 0x1d);
        cs[16] = (char) (cs[11] ^ 0x1a);
        cs[19] = (char) (cs[25] ^ 0x61);
        cs[20] = (char) (cs[11] ^ 0x19);
        cs[29] = (char) (cs[22] ^ 0x4e);
        cs[15] = (char) (cs[22] ^ 0x15);
        cs[9] = (char) (cs[17] ^ 7);
        cs[18] = (char) (cs[15] ^ 0x13);
        cs[4] = (char) (cs[2] ^ 0x1b);
        cs[27] = (char) (cs[2] ^ 0x25);
        cs[0] = (char) (cs[11] ^ 0x2f);
        cs[30] = (char) (cs[7] ^ 0x55);
        cs[8] = (char) (cs[7] ^ 1);
        cs[12] = (char) (cs[0] ^ 0x35);
        cs[28] = (char) (cs[16] ^ 0x30);
        cs[6] = (char) (cs[9] ^ 9);
        cs[14] = (char) (cs[7] ^ 0x16);
        cs[26] = (char) (cs[4] ^ 0x36);
        cs[13] = (char) (cs[18] ^ 0x1b);
        cs[10] = (char) (cs[19] ^ 0x45);
        cs[21] = (char) (cs[27] ^ 0x20);
        cs[5] = (char) (cs[14] ^ 0x43);
        cs[24] = (char) (cs[14] ^ 0x43);
        cs[1] = (char) (cs[20] ^ 0x1b);
        cs[3] = (char) (cs[5] ^ 0x4f);
        return cs;
    }

    /**
     * Builds the 68-character error logged when property mode meets an unsupported policy shape;
     * all entries derive from cs[6], itself the seed XORed with i.
     */
    private char[] unsupportedPolicyText(int i) {
        char[] cs = new char[68];
        cs[6] = (char) (0x2666 ^ i);
        cs[37] = (char) (cs[6] ^ 0x1d);
        cs[5] = (char) (cs[6] ^ 0xb);
        cs[8] = (char) (cs[37] ^ 3);
        cs[41] = (char) (cs[6] ^ 0x1c);
        cs[46] = (char) (cs[6] ^ 0xf);
        cs[58] = (char) (cs[41] ^ 0x52);
        cs[29] = (char) (cs[58] ^ 0);
        cs[21] = (char) (cs[6] ^ 0xb);
        cs[38] = (char) (cs[29] ^ 0);
        cs[43] = (char) (cs[38] ^ 0);
        cs[61] = (char) (cs[21] ^ 0xc);
        cs[26] = (char) (cs[38] ^ 0x45);
        cs[53] = (char) (cs[43] ^ 0x4d);
        cs[40] = (char) (cs[58] ^ 0x4f);
        cs[31] = (char) (cs[21] ^ 0xa);
        cs[24] = (char) (cs[37] ^ 0x15);
        cs[12] = (char) (cs[58] ^ 0x43);
        cs[17] = (char) (cs[31] ^ 0xc);
        cs[7] = (char) (cs[6] ^ 0x4e);
        cs[25] = (char) (cs[37] ^ 0x1a);
        cs[45] = (char) (cs[40] ^ 7);
        cs[30] = (char) (cs[31] ^ 0xc);
        cs[13] = (char) (cs[46] ^ 0x18);
        cs[23] = (char) (cs[25] ^ 0x49);
        cs[44] = (char) (cs[53] ^ 0x19);
        cs[60] = (char) (cs[29] ^ 0x52);
        cs[16] = (char) (cs[43] ^ 0x43);
        cs[9] = (char) (cs[40] ^ 0);
        cs[28] = (char) (cs[24] ^ 2);
        cs[2] = (char) (cs[45] ^ 0x48);
        cs[4] = (char) (cs[17] ^ 0x13);
        cs[35] = (char) (cs[26] ^ 0xc);
        cs[0] = (char) (cs[17] ^ 0x22);
        cs[66] = (char) (cs[6] ^ 0xf);
        cs[56] = (char) (cs[31] ^ 0xc);
        cs[18] = (char) (cs[44] ^ 0x11);
        cs[1] = (char) (cs[46] ^ 0xf);
        cs[27] = (char) (cs[30] ^ 0xf);
        cs[15] = (char) (cs[0] ^ 0x20);
        cs[49] = (char) (cs[28] ^ 0xb);
        cs[55] = (char) (cs[9] ^ 0x1b);
        cs[64] = (char) (cs[41] ^ 0);
        cs[20] = (char) (cs[41] ^ 6);
        cs[19] = (char) (cs[18] ^ 0x15);
        cs[33] = (char) (cs[58] ^ 0x54);
        cs[51] = (char) (cs[28] ^ 1);
        cs[10] = (char) (cs[26] ^ 9);
        cs[50] = (char) (cs[33] ^ 0x1a);
        cs[54] = (char) (cs[15] ^ 0);
        cs[59] = (char) (cs[38] ^ 0x43);
        cs[11] = (char) (cs[31] ^ 6);
        cs[22] = (char) (cs[15] ^ 5);
        cs[52] = (char) (cs[5] ^ 0x45);
        cs[14] = (char) (cs[0] ^ 0x61);
        cs[3] = (char) (cs[52] ^ 0x4f);
        cs[42] = (char) (cs[1] ^ 0xb);
        cs[63] = (char) (cs[64] ^ 0x17);
        cs[36] = (char) (cs[29] ^ 0x4e);
        cs[34] = (char) (cs[20] ^ 0x15);
        cs[65] = (char) (cs[55] ^ 0x1d);
        cs[57] = (char) (cs[42] ^ 0xd);
        cs[67] = (char) (cs[30] ^ 0x4d);
        cs[32] = (char) (cs[53] ^ 3);
        cs[47] = (char) (cs[9] ^ 1);
        cs[48] = (char) (cs[28] ^ 0x44);
        cs[39] = (char) (cs[57] ^ 5);
        cs[62] = (char) (cs[58] ^ 0x54);
        return cs;
    }

    /**
     * Builds the 21-character debug header logged just before the final groups; the chain starts
     * from cs[14], the seed XORed with i.
     */
    private char[] finalResultText(int i) {
        char[] cs = new char[21];
        cs[14] = (char) (0x417c ^ i);
        cs[18] = (char) (cs[14] ^ 4);
        cs[3] = (char) (cs[14] ^ 0);
        cs[4] = (char) (cs[18] ^ 9);
        cs[5] = (char) (cs[14] ^ 0x41);
        cs[15] = (char) (cs[14] ^ 0x15);
        cs[16] = (char) (cs[18] ^ 6);
        cs[8] = (char) (cs[15] ^ 0x18);
        cs[2] = (char) (cs[8] ^ 2);
        cs[0] = (char) (cs[4] ^ 0x2a);
        cs[9] = (char) (cs[0] ^ 0x2f);
        cs[7] = (char) (cs[2] ^ 1);
        cs[19] = (char) (cs[14] ^ 0x12);
        cs[6] = (char) (cs[14] ^ 0x11);
        cs[1] = (char) (cs[2] ^ 7);
        cs[10] = (char) (cs[8] ^ 0xf);
        cs[12] = (char) (cs[2] ^ 0x4e);
        cs[20] = (char) (cs[18] ^ 0x4b);
        cs[13] = (char) (cs[1] ^ 4);
        cs[17] = (char) (cs[16] ^ 0xb);
        cs[11] = (char) (cs[6] ^ 9);
        return cs;
    }

    /**
     * Builds the 45-character verbose header logged before the group list that comes out of the
     * preference filter, derived from cs[1].
     */
    private char[] afterPreferenceText(int i) {
        char[] cs = new char[45];
        cs[1] = (char) (0x7cec ^ i);
        cs[35] = (char) (cs[1] ^ 6);
        cs[41] = (char) (cs[35] ^ 7);
        cs[22] = (char) (cs[35] ^ 0x3a);
        cs[10] = (char) (cs[22] ^ 0x30);
        cs[24] = (char) (cs[10] ^ 0x28);
        cs[40] = (char) (cs[35] ^ 0);
        cs[28] = (char) (cs[41] ^ 0x1e);
        cs[37] = (char) (cs[41] ^ 0x1a);
        cs[36] = (char) (cs[22] ^ 0x3f);
        cs[32] = (char) (cs[10] ^ 0x17);
        cs[43] = (char) (cs[37] ^ 0x5d);
        cs[2] = (char) (cs[24] ^ 0x27);
        cs[34] = (char) (cs[40] ^ 0xf);
        cs[33] = (char) (cs[36] ^ 0x4c);
        cs[13] = (char) (cs[41] ^ 0x1d);
        cs[14] = (char) (cs[10] ^ 0x43);
        cs[5] = (char) (cs[37] ^ 0xd);
        cs[6] = (char) (cs[10] ^ 0x43);
        cs[4] = (char) (cs[35] ^ 0xa);
        cs[20] = (char) (cs[2] ^ 0x1e);
        cs[18] = (char) (cs[22] ^ 0x27);
        cs[38] = (char) (cs[20] ^ 0x17);
        cs[39] = (char) (cs[40] ^ 0x1b);
        cs[9] = (char) (cs[14] ^ 0x54);
        cs[23] = (char) (cs[41] ^ 0x2a);
        cs[42] = (char) (cs[41] ^ 9);
        cs[11] = (char) (cs[5] ^ 0x11);
        cs[16] = (char) (cs[9] ^ 0x15);
        cs[25] = (char) (cs[22] ^ 0x73);
        cs[0] = (char) (cs[2] ^ 0x3c);
        cs[3] = (char) (cs[33] ^ 0x49);
        cs[15] = (char) (cs[33] ^ 8);
        cs[21] = (char) (cs[41] ^ 0x4e);
        cs[17] = (char) (cs[18] ^ 0x12);
        cs[30] = (char) (cs[22] ^ 0x3c);
        cs[26] = (char) (cs[5] ^ 0xa);
        cs[29] = (char) (cs[26] ^ 3);
        cs[27] = (char) (cs[15] ^ 0x5d);
        cs[7] = (char) (cs[43] ^ 0x44);
        cs[19] = (char) (cs[32] ^ 0x11);
        cs[8] = (char) (cs[32] ^ 0x15);
        cs[12] = (char) (cs[5] ^ 0x1c);
        cs[31] = (char) (cs[1] ^ 0x1d);
        cs[44] = (char) (cs[16] ^ 0x5b);
        return cs;
    }

    /**
     * Builds the 5-character key under which selectAuthenticators stores the user id in the init
     * bundle; since each entry derives from cs[1], changing the caller's constant changes the key.
     */
    private char[] userIdKeyText(int i) {
        char[] cs = new char[5];
        cs[1] = (char) (0xffffbf93 ^ i);
        cs[4] = (char) (cs[1] ^ 0x14);
        cs[2] = (char) (cs[1] ^ 0);
        cs[0] = (char) (cs[4] ^ 5);
        cs[3] = (char) (cs[2] ^ 0x39);
        return cs;
    }

    /**
     * Builds the 46-character verbose header logged before the group list handed to the preference
     * filter, derived from cs[4].
     */
    private char[] beforePreferenceText(int i) {
        char[] cs = new char[46];
        cs[4] = (char) (0xfffffa8e ^ i);
        cs[28] = (char) (cs[4] ^ 0x16);
        cs[7] = (char) (cs[28] ^ 0x18);
        cs[41] = (char) (cs[7] ^ 4);
        cs[10] = (char) (cs[4] ^ 0);
        cs[1] = (char) (cs[41] ^ 6);
        cs[39] = (char) (cs[1] ^ 0xa);
        cs[19] = (char) (cs[39] ^ 0xa);
        cs[30] = (char) (cs[4] ^ 0x13);
        cs[3] = (char) (cs[4] ^ 0xa);
        cs[29] = (char) (cs[10] ^ 0x13);
        cs[13] = (char) (cs[1] ^ 0x1c);
        cs[12] = (char) (cs[1] ^ 0xa);
        cs[45] = (char) (cs[28] ^ 0x4f);
        cs[20] = (char) (cs[19] ^ 0x1d);
        cs[5] = (char) (cs[19] ^ 0x16);
        cs[38] = (char) (cs[45] ^ 0x4e);
        cs[23] = (char) (cs[20] ^ 0x21);
        cs[44] = (char) (cs[5] ^ 0x50);
        cs[42] = (char) (cs[30] ^ 0x1e);
        cs[2] = (char) (cs[42] ^ 2);
        cs[33] = (char) (cs[19] ^ 0x1b);
        cs[15] = (char) (cs[23] ^ 0x7b);
        cs[14] = (char) (cs[30] ^ 0x50);
        cs[22] = (char) (cs[41] ^ 0x49);
        cs[16] = (char) (cs[28] ^ 0x17);
        cs[21] = (char) (cs[33] ^ 0x11);
        cs[8] = (char) (cs[16] ^ 3);
        cs[32] = (char) (cs[12] ^ 0x17);
        cs[17] = (char) (cs[19] ^ 0xa);
        cs[31] = (char) (cs[21] ^ 0xa);
        cs[35] = (char) (cs[31] ^ 9);
        cs[37] = (char) (cs[41] ^ 5);
        cs[11] = (char) (cs[38] ^ 0x1c);
        cs[26] = (char) (cs[14] ^ 0);
        cs[43] = (char) (cs[3] ^ 0xe);
        cs[0] = (char) (cs[33] ^ 0x24);
        cs[40] = (char) (cs[23] ^ 0x21);
        cs[6] = (char) (cs[31] ^ 0x4f);
        cs[27] = (char) (cs[3] ^ 0x1a);
        cs[25] = (char) (cs[27] ^ 0x38);
        cs[18] = (char) (cs[40] ^ 0x14);
        cs[9] = (char) (cs[14] ^ 0x54);
        cs[36] = (char) (cs[15] ^ 0x41);
        cs[24] = (char) (cs[11] ^ 0x2c);
        cs[34] = (char) (cs[30] ^ 0x50);
        return cs;
    }

    /**
     * Builds the 22-character debug prefix placed before a group's toString when that group is
     * excluded by a disallowed criterion.
     */
    private char[] disallowedGroupText(int i) {
        char[] cs = new char[22];
        cs[21] = (char) (0x2e08 ^ i);
        cs[10] = (char) (cs[21] ^ 0x4c);
        cs[19] = (char) (cs[21] ^ 0x48);
        cs[13] = (char) (cs[21] ^ 0x59);
        cs[18] = (char) (cs[19] ^ 0xb);
        cs[17] = (char) (cs[19] ^ 0x1c);
        cs[9] = (char) (cs[21] ^ 0x4f);
        cs[5] = (char) (cs[10] ^ 0x1e);
        cs[14] = (char) (cs[9] ^ 0x4f);
        cs[3] = (char) (cs[19] ^ 0xb);
        cs[12] = (char) (cs[13] ^ 0x1a);
        cs[7] = (char) (cs[19] ^ 0x48);
        cs[8] = (char) (cs[14] ^ 0x50);
        cs[2] = (char) (cs[17] ^ 7);
        cs[0] = (char) (cs[9] ^ 0x2b);
        cs[1] = (char) (cs[0] ^ 0x2d);
        cs[16] = (char) (cs[3] ^ 2);
        cs[20] = (char) (cs[18] ^ 0x59);
        cs[4] = (char) (cs[14] ^ 0x41);
        cs[6] = (char) (cs[4] ^ 5);
        cs[11] = (char) (cs[8] ^ 0x19);
        cs[15] = (char) (cs[1] ^ 4);
        return cs;
    }

    /**
     * Builds the 25-character debug line logged just before logAuthenticators writes the candidate
     * AAIDs, derived from cs[6].
     */
    private char[] authenticatorListText(int i) {
        char[] cs = new char[25];
        cs[6] = (char) (0xffffb856 ^ i);
        cs[12] = (char) (cs[6] ^ 0x16);
        cs[17] = (char) (cs[6] ^ 0xb);
        cs[16] = (char) (cs[17] ^ 0x1d);
        cs[24] = (char) (cs[6] ^ 0x58);
        cs[8] = (char) (cs[16] ^ 0x11);
        cs[4] = (char) (cs[6] ^ 0xe);
        cs[22] = (char) (cs[4] ^ 0x1e);
        cs[14] = (char) (cs[4] ^ 9);
        cs[13] = (char) (cs[17] ^ 1);
        cs[18] = (char) (cs[17] ^ 0xa);
        cs[9] = (char) (cs[16] ^ 0x54);
        cs[7] = (char) (cs[24] ^ 0x56);
        cs[11] = (char) (cs[4] ^ 0x19);
        cs[3] = (char) (cs[6] ^ 0xb);
        cs[2] = (char) (cs[14] ^ 4);
        cs[0] = (char) (cs[8] ^ 0x24);
        cs[15] = (char) (cs[4] ^ 2);
        cs[1] = (char) (cs[9] ^ 0x56);
        cs[23] = (char) (cs[16] ^ 7);
        cs[10] = (char) (cs[14] ^ 4);
        cs[5] = (char) (cs[16] ^ 0x15);
        cs[21] = (char) (cs[0] ^ 0x2e);
        cs[20] = (char) (cs[2] ^ 0x15);
        cs[19] = (char) (cs[4] ^ 0xd);
        return cs;
    }

    /**
     * Builds the 34-character debug prefix placed before the AAID of an authenticator that matched
     * a disallowed criterion, derived from cs[18].
     */
    private char[] disallowedAuthenticatorText(int i) {
        char[] cs = new char[34];
        cs[18] = (char) (0x7843 ^ i);
        cs[20] = (char) (cs[18] ^ 0xe);
        cs[3] = (char) (cs[20] ^ 0xe);
        cs[17] = (char) (cs[3] ^ 2);
        cs[24] = (char) (cs[3] ^ 8);
        cs[9] = (char) (cs[3] ^ 0);
        cs[10] = (char) (cs[3] ^ 0x14);
        cs[30] = (char) (cs[9] ^ 0x28);
        cs[27] = (char) (cs[10] ^ 0x55);
        cs[21] = (char) (cs[10] ^ 7);
        cs[25] = (char) (cs[24] ^ 0x1d);
        cs[22] = (char) (cs[20] ^ 0x4f);
        cs[5] = (char) (cs[20] ^ 3);
        cs[4] = (char) (cs[9] ^ 0xd);
        cs[29] = (char) (cs[24] ^ 0x28);
        cs[2] = (char) (cs[22] ^ 0x53);
        cs[31] = (char) (cs[2] ^ 0x37);
        cs[32] = (char) (cs[2] ^ 0x49);
        cs[26] = (char) (cs[31] ^ 0x2c);
        cs[28] = (char) (cs[24] ^ 0x28);
        cs[33] = (char) (cs[27] ^ 0);
        cs[6] = (char) (cs[29] ^ 0x2e);
        cs[8] = (char) (cs[21] ^ 0x52);
        cs[16] = (char) (cs[31] ^ 0x2d);
        cs[12] = (char) (cs[21] ^ 0x1a);
        cs[19] = (char) (cs[30] ^ 0x3d);
        cs[1] = (char) (cs[8] ^ 0x49);
        cs[7] = (char) (cs[5] ^ 0x1b);
        cs[0] = (char) (cs[27] ^ 0x64);
        cs[14] = (char) (cs[21] ^ 0x1c);
        cs[15] = (char) (cs[17] ^ 0x17);
        cs[23] = (char) (cs[12] ^ 0x1f);
        cs[11] = (char) (cs[15] ^ 0);
        cs[13] = (char) (cs[10] ^ 0x10);
        return cs;
    }

    /**
     * Builds the 45-character debug line logged at the start of selectAuthenticators; every entry
     * traces back to cs[7], the seed XORed with i.
     */
    private char[] selectStartText(int i) {
        char[] cs = new char[45];
        cs[7] = (char) (0x335c ^ i);
        cs[3] = (char) (cs[7] ^ 0x15);
        cs[16] = (char) (cs[7] ^ 0x41);
        cs[18] = (char) (cs[16] ^ 0x55);
        cs[33] = (char) (cs[18] ^ 6);
        cs[31] = (char) (cs[16] ^ 0);
        cs[12] = (char) (cs[16] ^ 0x41);
        cs[29] = (char) (cs[3] ^ 6);
        cs[26] = (char) (cs[18] ^ 0x14);
        cs[25] = (char) (cs[26] ^ 2);
        cs[28] = (char) (cs[33] ^ 0x1c);
        cs[23] = (char) (cs[26] ^ 0x15);
        cs[21] = (char) (cs[33] ^ 0x16);
        cs[36] = (char) (cs[12] ^ 6);
        cs[0] = (char) (cs[26] ^ 0x27);
        cs[44] = (char) (cs[7] ^ 0x5b);
        cs[27] = (char) (cs[28] ^ 0x1b);
        cs[20] = (char) (cs[33] ^ 0x1b);
        cs[8] = (char) (cs[3] ^ 2);
        cs[41] = (char) (cs[27] ^ 0x1d);
        cs[11] = (char) (cs[0] ^ 0x2a);
        cs[32] = (char) (cs[21] ^ 0x10);
        cs[9] = (char) (cs[23] ^ 0x15);
        cs[34] = (char) (cs[11] ^ 5);
        cs[22] = (char) (cs[20] ^ 6);
        cs[1] = (char) (cs[26] ^ 8);
        cs[40] = (char) (cs[25] ^ 0xf);
        cs[6] = (char) (cs[31] ^ 0);
        cs[17] = (char) (cs[33] ^ 0x12);
        cs[19] = (char) (cs[17] ^ 0x15);
        cs[13] = (char) (cs[6] ^ 0x42);
        cs[2] = (char) (cs[17] ^ 0xd);
        cs[4] = (char) (cs[23] ^ 0x11);
        cs[35] = (char) (cs[40] ^ 2);
        cs[38] = (char) (cs[3] ^ 4);
        cs[30] = (char) (cs[20] ^ 0x1b);
        cs[43] = (char) (cs[26] ^ 0x18);
        cs[39] = (char) (cs[38] ^ 0x1f);
        cs[14] = (char) (cs[35] ^ 2);
        cs[15] = (char) (cs[22] ^ 0xb);
        cs[5] = (char) (cs[40] ^ 0x1e);
        cs[37] = (char) (cs[27] ^ 0x54);
        cs[42] = (char) (cs[6] ^ 0x43);
        cs[10] = (char) (cs[12] ^ 8);
        cs[24] = (char) (cs[33] ^ 0x1a);
        return cs;
    }

    /**
     * Builds the 31-character debug prefix logged before each AAID that matches in property mode,
     * including the case where checks are skipped.
     */
    private char[] propertyMatchText(int i) {
        char[] cs = new char[31];
        cs[18] = (char) (0x2500 ^ i);
        cs[15] = (char) (cs[18] ^ 0x13);
        cs[8] = (char) (cs[15] ^ 0x15);
        cs[14] = (char) (cs[8] ^ 0x17);
        cs[2] = (char) (cs[14] ^ 0xf);
        cs[10] = (char) (cs[14] ^ 6);
        cs[23] = (char) (cs[2] ^ 4);
        cs[7] = (char) (cs[14] ^ 0x16);
        cs[30] = (char) (cs[7] ^ 0x55);
        cs[1] = (char) (cs[15] ^ 0xd);
        cs[9] = (char) (cs[18] ^ 0x1a);
        cs[24] = (char) (cs[18] ^ 0x52);
        cs[20] = (char) (cs[2] ^ 0x1b);
        cs[4] = (char) (cs[20] ^ 0);
        cs[6] = (char) (cs[23] ^ 9);
        cs[29] = (char) (cs[9] ^ 0x52);
        cs[0] = (char) (cs[24] ^ 0x61);
        cs[5] = (char) (cs[4] ^ 0x57);
        cs[3] = (char) (cs[5] ^ 0x4f);
        cs[25] = (char) (cs[9] ^ 0x29);
        cs[12] = (char) (cs[8] ^ 0);
        cs[17] = (char) (cs[14] ^ 0xc);
        cs[19] = (char) (cs[7] ^ 0x55);
        cs[11] = (char) (cs[17] ^ 1);
        cs[22] = (char) (cs[19] ^ 0x54);
        cs[28] = (char) (cs[30] ^ 0x64);
        cs[27] = (char) (cs[10] ^ 0x2c);
        cs[26] = (char) (cs[12] ^ 0x35);
        cs[16] = (char) (cs[19] ^ 0x54);
        cs[21] = (char) (cs[4] ^ 0x1e);
        cs[13] = (char) (cs[18] ^ 0x1b);
        return cs;
    }
}
