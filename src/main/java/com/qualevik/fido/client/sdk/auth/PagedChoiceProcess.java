/*
 * Runs authenticator choice as a series of steps, one per entry of the first group in
 * request.getGroupAuthenticators(); each step offers single-authenticator groups to
 * context.chooser and records the pick in its own ChoiceState. After the first step, only groups
 * that contain an earlier pick (matched by aaid) take part, and those picks are removed from them.
 * stepIndex points into states, and getState is overridden so the inherited chooser logic reads
 * and writes the current step's state. selectAuthenticators starts the flow, each
 * onAuthenticatorsFound callback either requests the next step or, after the last one, merges
 * every step's chosen operation into one AuthContext and reports completion.
 */
package com.qualevik.fido.client.sdk.auth;

import com.qualevik.fido.client.sdk.attestation.SdkRegistry;
import com.qualevik.fido.client.sdk.core.Error;
import com.qualevik.fido.client.sdk.discovery.AuthContext;
import com.qualevik.fido.client.sdk.discovery.ResultHolder;
import com.qualevik.fido.client.sdk.exception.UafProcessingException;
import com.qualevik.fido.client.sdk.model.Authenticator;
import com.ixdario.uaf.offlineauth.AuthenticatorChecks;
import com.ixdario.uaf.offlineauth.SdkLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class PagedChoiceProcess extends AuthenticationChooser {

    /**
     * One entry per step, appended by requestChoice, so entry i holds step i's choice table,
     * chosen operation index and chosen authenticator.
     */
    private List<ChoiceState> states = new ArrayList<>();
    /**
     * Index of the current step into states; it is advanced before a new state is appended, so
     * states.get(stepIndex) is the state just added.
     */
    private int stepIndex;
    /**
     * Stays null until commitResult fills it; from then on getCurrentOperation returns it instead
     * of the parent's operation.
     */
    private AuthContext result = null;

    /**
     * Hands the parent the current step's state, so fields such as completed, currentIndex and
     * operations are kept separately for each step.
     */
    @Override
    protected ChooserState getState() {
        return performAuthentication();
    }

    @Override
    public void onAuthenticatorsFound(int result, ResultHolder<AuthSessionEntry> holder) {
        // Ignores repeated callbacks for a step already handled; the flag is set before any
        // processing, so a step that fails is not processed again either.
        if (performAuthentication().completed) {
            return;
        } else {
            performAuthentication().completed = true;
        }

        try {
            // currentIndex says which of this step's operations was chosen; commitResult later
            // reads operations[currentIndex] for each step.
            performAuthentication().currentIndex =
                    findMatchingSetIndex(holder.getItems().toArray(new AuthSessionEntry[holder.getItems().size()]));
            // The first found item's authenticator is recorded as this step's pick;
            // collectSelected gathers these picks to narrow the next step's candidates.
            performAuthentication().selected = holder.getItems().get(0).sessionEntry.getItem().getAuthenticatorInfo();
            // Before commitResult runs, result is null, so this queues the holder on the parent's
            // current operation.
            getCurrentOperation().pendingItems.add(holder);
            stepIndex++;
            // The step count is the first group's length. With groups of two authenticators: after
            // the first callback stepIndex is 1 < 2 and another choice is requested; after the
            // second it is 2, so the result is committed.
            if (stepIndex < request.getGroupAuthenticators()[0].length) {
                if (!requestChoice()) {
                    // requestChoice adds no state when it returns false, so stepIndex is moved
                    // back to the last existing state before failing; otherwise
                    // performAuthentication would index past the end of states.
                    stepIndex--;
                    throw new UafProcessingException(Error.PROTOCOL_ERROR);
                }
            } else {
                //all steps have been chosen - combine the chosen operations and finish
                commitResult();
                // The extension processor sees the merged operation before the completion notice
                // is sent.
                SdkRegistry.getExtensionProcessor().onOperationComplete(getCurrentOperation());
                notifyAuthenticationComplete();
            }
        } catch (UafProcessingException e) {
            // Builds a fixed log prefix; the logged line is that prefix, the error code and a
            // one-character suffix, and the callback then gets the same error.
            char[] chars = new char[75];
            chars[5] = (char) (0xffff8b1f ^ 0xffff8b6b);
            chars[45] = (char) (chars[5] ^ 4);
            chars[36] = (char) (chars[45] ^ 0x50);
            chars[40] = (char) (chars[36] ^ 0x43);
            chars[29] = (char) (chars[36] ^ 0x54);
            chars[59] = (char) (chars[36] ^ 0x52);
            chars[31] = (char) (chars[45] ^ 0x1e);
            chars[69] = (char) (chars[31] ^ 0x1c);
            chars[15] = (char) (chars[29] ^ 0x1a);
            chars[73] = (char) (chars[31] ^ 0x4e);
            chars[17] = (char) (chars[45] ^ 7);
            chars[51] = (char) (chars[15] ^ 0x4e);
            chars[20] = (char) (chars[40] ^ 0xf);
            chars[68] = (char) (chars[45] ^ 2);
            chars[54] = (char) (chars[69] ^ 0x1e);
            chars[33] = (char) (chars[68] ^ 0x52);
            chars[13] = (char) (chars[17] ^ 0x18);
            chars[49] = (char) (chars[40] ^ 0);
            chars[52] = (char) (chars[29] ^ 0x12);
            chars[14] = (char) (chars[52] ^ 0x11);
            chars[3] = (char) (chars[14] ^ 0x12);
            chars[32] = (char) (chars[17] ^ 0x10);
            chars[27] = (char) (chars[3] ^ 8);
            chars[67] = (char) (chars[54] ^ 0x29);
            chars[1] = (char) (chars[5] ^ 0xc);
            chars[66] = (char) (chars[14] ^ 0x57);
            chars[12] = (char) (chars[68] ^ 0);
            chars[58] = (char) (chars[27] ^ 0x4d);
            chars[42] = (char) (chars[27] ^ 0x1e);
            chars[53] = (char) (chars[33] ^ 0x49);
            chars[56] = (char) (chars[42] ^ 0x16);
            chars[41] = (char) (chars[68] ^ 0x17);
            chars[64] = (char) (chars[12] ^ 6);
            chars[74] = (char) (chars[33] ^ 0x7b);
            chars[4] = (char) (chars[67] ^ 0x35);
            chars[57] = (char) (chars[41] ^ 0x17);
            chars[21] = (char) (chars[32] ^ 2);
            chars[30] = (char) (chars[68] ^ 0x1b);
            chars[70] = (char) (chars[66] ^ 0x4f);
            chars[19] = (char) (chars[17] ^ 0x1e);
            chars[18] = (char) (chars[12] ^ 0x1a);
            chars[48] = (char) (chars[19] ^ 0);
            chars[6] = (char) (chars[64] ^ 0x1d);
            chars[37] = (char) (chars[52] ^ 0x16);
            chars[72] = (char) (chars[42] ^ 0x49);
            chars[47] = (char) (chars[17] ^ 0x1b);
            chars[7] = (char) (chars[27] ^ 2);
            chars[9] = (char) (chars[5] ^ 0x54);
            chars[2] = (char) (chars[64] ^ 0x17);
            chars[34] = (char) (chars[74] ^ 0x2f);
            chars[62] = (char) (chars[20] ^ 0x19);
            chars[0] = (char) (chars[66] ^ 0x65);
            chars[39] = (char) (chars[47] ^ 3);
            chars[65] = (char) (chars[30] ^ 0x47);
            chars[11] = (char) (chars[4] ^ 0x18);
            chars[26] = (char) (chars[17] ^ 0x12);
            chars[16] = (char) (chars[49] ^ 0x43);
            chars[38] = (char) (chars[32] ^ 0x15);
            chars[71] = (char) (chars[64] ^ 6);
            chars[63] = (char) (chars[69] ^ 0x1e);
            chars[44] = (char) (chars[63] ^ 0x4c);
            chars[22] = (char) (chars[32] ^ 0x47);
            chars[61] = (char) (chars[14] ^ 4);
            chars[24] = (char) (chars[48] ^ 0x1d);
            chars[55] = (char) (chars[39] ^ 0x1b);
            chars[28] = (char) (chars[59] ^ 2);
            chars[46] = (char) (chars[67] ^ 0x2a);
            chars[50] = (char) (chars[51] ^ 0x59);
            chars[8] = (char) (chars[6] ^ 7);
            chars[43] = (char) (chars[14] ^ 4);
            chars[60] = (char) (chars[58] ^ 0x45);
            chars[10] = (char) (chars[67] ^ 0x31);
            chars[23] = (char) (chars[74] ^ 0x3a);
            chars[25] = (char) (chars[34] ^ 0);
            chars[35] = (char) (chars[53] ^ 6);
            String prefix = new String(chars).intern();
            String errorCode = String.valueOf(e.getError());
            char[] suffixChars = {(char) (0x41ab ^ 0x41f6)};
            SdkLogger.error(prefix + errorCode + new String(suffixChars).intern());
            callback.onUafAuthenticationFailed(e.getError());
        } catch (Exception e) {
            // Any other failure logs a fixed message plus the stack trace and goes through onError
            // with UNEXPECTED_ERROR, not straight to the callback.
            char[] chars = new char[61];
            chars[54] = (char) (0x4ebb ^ 0x4ed8);
            chars[60] = (char) (chars[54] ^ 0x4d);
            chars[42] = (char) (chars[54] ^ 6);
            chars[23] = (char) (chars[42] ^ 4);
            chars[4] = (char) (chars[60] ^ 0x5e);
            chars[41] = (char) (chars[23] ^ 0xd);
            chars[55] = (char) (chars[60] ^ 0x4f);
            chars[7] = (char) (chars[4] ^ 0x1f);
            chars[8] = (char) (chars[54] ^ 0xd);
            chars[36] = (char) (chars[7] ^ 0x4f);
            chars[52] = (char) (chars[23] ^ 0x15);
            chars[20] = (char) (chars[52] ^ 0x18);
            chars[9] = (char) (chars[8] ^ 0x4e);
            chars[19] = (char) (chars[54] ^ 0xa);
            chars[27] = (char) (chars[9] ^ 0x4d);
            chars[6] = (char) (chars[20] ^ 5);
            chars[32] = (char) (chars[6] ^ 0xe);
            chars[26] = (char) (chars[8] ^ 0xb);
            chars[37] = (char) (chars[9] ^ 0x43);
            chars[13] = (char) (chars[8] ^ 1);
            chars[44] = (char) (chars[55] ^ 4);
            chars[56] = (char) (chars[37] ^ 0x17);
            chars[25] = (char) (chars[54] ^ 0x17);
            chars[30] = (char) (chars[55] ^ 8);
            chars[18] = (char) (chars[19] ^ 1);
            chars[1] = (char) (chars[37] ^ 0x1b);
            chars[16] = (char) (chars[25] ^ 0x54);
            chars[24] = (char) (chars[23] ^ 0x15);
            chars[12] = (char) (chars[27] ^ 0x1f);
            chars[46] = (char) (chars[37] ^ 2);
            chars[57] = (char) (chars[8] ^ 7);
            chars[50] = (char) (chars[13] ^ 0xa);
            chars[22] = (char) (chars[60] ^ 0xe);
            chars[33] = (char) (chars[19] ^ 0x49);
            chars[31] = (char) (chars[33] ^ 0x4e);
            chars[15] = (char) (chars[18] ^ 6);
            chars[3] = (char) (chars[55] ^ 4);
            chars[49] = (char) (chars[19] ^ 1);
            chars[43] = (char) (chars[16] ^ 0x54);
            chars[39] = (char) (chars[15] ^ 3);
            chars[5] = (char) (chars[19] ^ 0x1d);
            chars[51] = (char) (chars[7] ^ 1);
            chars[53] = (char) (chars[60] ^ 0x47);
            chars[58] = (char) (chars[49] ^ 7);
            chars[0] = (char) (chars[44] ^ 0x20);
            chars[59] = (char) (chars[53] ^ 7);
            chars[21] = (char) (chars[1] ^ 0x1d);
            chars[10] = (char) (chars[6] ^ 0x1d);
            chars[17] = (char) (chars[42] ^ 0x12);
            chars[2] = (char) (chars[56] ^ 0x17);
            chars[47] = (char) (chars[20] ^ 0x19);
            chars[40] = (char) (chars[54] ^ 0x13);
            chars[11] = (char) (chars[51] ^ 6);
            chars[35] = (char) (chars[12] ^ 0x1d);
            chars[28] = (char) (chars[11] ^ 0x18);
            chars[14] = (char) (chars[19] ^ 0x1e);
            chars[45] = (char) (chars[2] ^ 0x43);
            chars[38] = (char) (chars[39] ^ 2);
            chars[48] = (char) (chars[60] ^ 0x5a);
            chars[29] = (char) (chars[10] ^ 0);
            chars[34] = (char) (chars[3] ^ 0x11);
            SdkLogger.error(new String(chars).intern());
            SdkLogger.error(SdkLogger.getStackTrace(e));
            onError(Error.UNEXPECTED_ERROR);
        }
    }

    @Override
    protected void selectAuthenticators() {
        // The step count later comes only from the first group's length, so this check runs before
        // any choice is requested.
        AuthenticatorChecks.checkUniformAuthenticatorCounts(request);
        //initiate authenticator choice
        stepIndex = 0;
        // The return value is not checked here; when there are no candidates no state is added and
        // the chooser is not called.
        requestChoice();
    }

    /**
     * Returns false on an empty table without touching states; otherwise appends the new state
     * first, so getAuthenticatorSets hands the chooser this new table. buildChoiceGroups may throw
     * UafProcessingException, which reaches the caller.
     */
    private boolean requestChoice() {
        Authenticator[][] choiceTable = buildChoiceGroups();
        if (choiceTable.length == 0) {
            return false;
        }

        ChoiceState state = new ChoiceState();
        state.choices = choiceTable;
        states.add(state);
        context.chooser.chooseAuthenticator(getAuthenticatorSets(), this);
        return true;
    }

    /**
     * Throws IndexOutOfBoundsException while states has no entry at stepIndex, for example before
     * selectAuthenticators has run.
     */
    protected ChoiceState performAuthentication() {
        return states.get(stepIndex);
    }

    @Override
    protected Authenticator[][] getAuthenticatorSets() {
        return performAuthentication().choices;
    }

    @Override
    protected AuthContext getCurrentOperation() {
        return result == null ? super.getCurrentOperation() : result;
    }

    @Override
    protected boolean isTransactionOperation() {
        // Only the last step can be a transaction, and only if the parent agrees; with three
        // steps, only stepIndex 2 qualifies.
        return stepIndex == request.getGroupAuthenticators()[0].length - 1 && super.isTransactionOperation();
    }

    /**
     * Wraps each candidate in its own one-element group, so the chooser shows every authenticator
     * as a separate choice.
     */
    private Authenticator[][] buildChoiceGroups() {
        Authenticator[] selectedList = collectSelected();
        Authenticator[] availableAuthenticators = findAvailableAuthenticators(selectedList);
        Authenticator[][] groups = new Authenticator[availableAuthenticators.length][];
        for (int i = 0; i < availableAuthenticators.length; i++) {
            groups[i] = new Authenticator[1];
            groups[i][0] = availableAuthenticators[i];
        }
        return groups;
    }

    private Authenticator[] collectSelected() {
        // Picks of steps 0 to stepIndex-1 only; the current step has not chosen yet.
        Authenticator[] selected = new Authenticator[stepIndex];
        for (int i = 0; i < stepIndex; i++) {
            selected[i] = states.get(i).selected;
        }
        return selected;
    }

    /**
     * Collects the next candidates keyed by aaid. First step: nothing is excluded, so groups [A,B]
     * and [A,C] give A, B and C. Next step with A picked: the same groups give B and C, and a
     * group lacking A is skipped. A group whose members were all picked adds a fixed
     * four-character key with a null value.
     */
    private Authenticator[] findAvailableAuthenticators(Authenticator[] previouslySelected) {
        Map<String, Authenticator> resultBuffer = new HashMap<>();

        Authenticator[][] sets = request.getGroupAuthenticators();
        for (Authenticator[] next : sets) {
            // null means the group shares no aaid with earlier picks and takes no part; an empty
            // array means every member was already picked.
            Authenticator[] entries = excludeMatching(previouslySelected, next);
            if (entries != null) {
                if (entries.length == 0) {
                    putByAaid(null, resultBuffer);
                } else {
                    for (Authenticator entry : entries) {
                        putByAaid(entry, resultBuffer);
                    }
                }
            }
        }

        // The map is accepted when it has at most one entry or lacks isResolvable's fixed key;
        // otherwise a fixed message is logged and PROTOCOL_ERROR is thrown.
        if (isResolvable(resultBuffer)) {
            if (checkSingle(resultBuffer)) {
                // When the only entry is checkSingle's fixed key, the map is emptied, so an empty
                // array is returned and requestChoice reports no candidates.
                resultBuffer.clear();
            }
            // HashMap iteration order is unspecified, so the order of offered candidates is not
            // guaranteed.
            return resultBuffer.values().toArray(new Authenticator[resultBuffer.size()]);
        }

        char[] chars = new char[44];
        chars[16] = (char) (0x300 ^ 0x36f);
        chars[24] = (char) (chars[16] ^ 0x4f);
        chars[23] = (char) (chars[24] ^ 0x44);
        chars[3] = (char) (chars[16] ^ 0xe);
        chars[40] = (char) (chars[23] ^ 0x44);
        chars[33] = (char) (chars[23] ^ 0x44);
        chars[42] = (char) (chars[3] ^ 0x28);
        chars[34] = (char) (chars[16] ^ 0xc);
        chars[30] = (char) (chars[34] ^ 0x13);
        chars[10] = (char) (chars[40] ^ 0x4c);
        chars[37] = (char) (chars[16] ^ 6);
        chars[22] = (char) (chars[34] ^ 6);
        chars[4] = (char) (chars[30] ^ 0x1c);
        chars[12] = (char) (chars[16] ^ 0xc);
        chars[39] = (char) (chars[3] ^ 4);
        chars[13] = (char) (chars[39] ^ 0x1c);
        chars[11] = (char) (chars[39] ^ 0xc);
        chars[17] = (char) (chars[12] ^ 0x11);
        chars[1] = (char) (chars[3] ^ 0xf);
        chars[0] = (char) (chars[17] ^ 0x3b);
        chars[9] = (char) (chars[34] ^ 0xc);
        chars[20] = (char) (chars[17] ^ 0x13);
        chars[19] = (char) (chars[30] ^ 0);
        chars[36] = (char) (chars[4] ^ 3);
        chars[29] = (char) (chars[16] ^ 6);
        chars[8] = (char) (chars[3] ^ 0x11);
        chars[35] = (char) (chars[40] ^ 0x48);
        chars[38] = (char) (chars[11] ^ 0xa);
        chars[43] = (char) (chars[10] ^ 0x42);
        chars[31] = (char) (chars[16] ^ 3);
        chars[15] = (char) (chars[40] ^ 0x46);
        chars[14] = (char) (chars[10] ^ 0x4c);
        chars[26] = (char) (chars[23] ^ 0x11);
        chars[5] = (char) (chars[4] ^ 5);
        chars[41] = (char) (chars[20] ^ 0x34);
        chars[32] = (char) (chars[12] ^ 6);
        chars[6] = (char) (chars[34] ^ 7);
        chars[27] = (char) (chars[16] ^ 3);
        chars[21] = (char) (chars[16] ^ 8);
        chars[28] = (char) (chars[21] ^ 0x13);
        chars[18] = (char) (chars[0] ^ 0x69);
        chars[2] = (char) (chars[34] ^ 0x15);
        chars[7] = (char) (chars[32] ^ 0x45);
        chars[25] = (char) (chars[1] ^ 3);
        SdkLogger.error(new String(chars).intern());
        throw new UafProcessingException(Error.PROTOCOL_ERROR);
    }

    /**
     * Splits a group into already-picked and remaining members. A group with no picked member
     * returns null once something has been picked; on the first step previouslySelected is empty,
     * so the whole group is returned.
     */
    private Authenticator[] excludeMatching(Authenticator[] previouslySelected, Authenticator[] currentSet) {
        List<Authenticator> list = new ArrayList<>();
        boolean isContaining = false;
        for (Authenticator selected : currentSet) {
            // Matching is by aaid, so two entries with the same aaid count as the same
            // authenticator.
            if (containsAaid(selected, previouslySelected)) {
                isContaining = true;
            } else {
                list.add(selected);
            }
        }
        if (!isContaining && previouslySelected.length != 0) {
            return null;
        }
        return list.toArray(new Authenticator[list.size()]);
    }

    private boolean containsAaid(Authenticator authenticator, Authenticator[] selected) {
        for (Authenticator other : selected) {
            if (other.getAaid().equals(authenticator.getAaid())) {
                return true;
            }
        }
        return false;
    }

    private void putByAaid(Authenticator authenticator, Map<String, Authenticator> outMap) {
        // A null authenticator marks an exhausted group; it is stored under a fixed four-character
        // key so that isResolvable and checkSingle can look for it.
        if (authenticator == null) {
            char[] chars = new char[4];
            chars[0] = (char) (0xffffea03 ^ 0xffffea4d);
            chars[1] = (char) (chars[0] ^ 0x1b);
            chars[2] = (char) (chars[0] ^ 2);
            chars[3] = (char) (chars[0] ^ 2);
            putAaidIfAbsent(new String(chars).intern(), null, outMap);
        } else {
            putAaidIfAbsent(authenticator.getAaid(), authenticator, outMap);
        }
    }

    private void putAaidIfAbsent(String aaid, Authenticator entry, Map<String, Authenticator> outMap) {
        // The first insert wins, so for a repeated aaid the authenticator from the earliest group
        // is kept.
        if (!outMap.containsKey(aaid)) {
            outMap.put(aaid, entry);
        }
    }

    private boolean isResolvable(Map<String, Authenticator> result) {
        char[] chars = new char[4];
        chars[3] = (char) (0x4433 ^ 0x447f);
        chars[0] = (char) (chars[3] ^ 2);
        chars[1] = (char) (chars[0] ^ 0x1b);
        chars[2] = (char) (chars[0] ^ 2);
        return result.size() <= 1 || !result.containsKey(new String(chars).intern());
    }

    private boolean checkSingle(Map<String, Authenticator> result) {
        char[] chars = new char[4];
        chars[1] = (char) (0x1299 ^ 0x12cc);
        chars[2] = (char) (chars[1] ^ 0x19);
        chars[3] = (char) (chars[2] ^ 0);
        chars[0] = (char) (chars[1] ^ 0x1b);
        return result.size() == 1 && result.containsKey(new String(chars).intern());
    }

    /**
     * The first step's chosen operation is the base, and each later step's chosen operation is
     * merged into it in step order. result refers to the same object as the first state's
     * operations entry, and merge's return value is not used.
     */
    private void commitResult() {
        ChoiceState firstState = states.get(0);
        result = firstState.operations[firstState.currentIndex];
        for (int i = 1; i < states.size(); i++) {
            ChoiceState state = states.get(i);
            result.merge(state.operations[state.currentIndex]);
        }
    }

    /**
     * Per-step state: the inherited chooser state plus the choice table shown to the user and the
     * authenticator picked from it.
     */
    private class ChoiceState extends ChooserState {
        Authenticator[][] choices;
        Authenticator selected;
    }
}
