/*
 * Runs a two-stage FIDO UAF registration and collects the results into one FioRegResponse. The
 * constructor fills in the device and app fields. process then copies the server's ids into that
 * response and starts the silent stage. When the silent stage completes, the regular stage starts
 * with the same request object, and only when that stage completes does onSuccess receive the
 * filled response. A failure in either stage, or a null request, is reported through onError, and
 * the later steps are not run.
 */
package com.telletro.boc.authapp.task;

import android.os.Build;

import com.qualevik.fido.client.sdk.core.IChooseAuthenticatorCallback;
import com.qualevik.fido.client.sdk.core.IUafRegistrationCallback;
import com.qualevik.fido.client.sdk.model.Authenticator;
import com.qualevik.fido.client.sdk.ui.PagedUIAuthenticators;
import com.ixdario.uaf.offlineauth.UafSdkManager;
import com.ixdario.uaf.offlineauth.FioUafHelper;
import com.telletro.boc.authapp.model.Error;
import com.telletro.boc.authapp.model.FioRegRequestResponse;
import com.telletro.boc.authapp.model.FioRegResponse;
import com.telletro.boc.authapp.model.Platform;

/**
 * Each instance holds one registration attempt: the FioRegResponse it builds up, plus the success
 * and error callbacks it reads when results arrive.
 */
public class RegistrationRequestTask {

    /**
     * AAIDs the silent stage will accept; set once in the static initializer and shared by every
     * instance.
     */
    private static final String[] silentAaids;
    /**
     * AAIDs the regular stage accepts, used only when the device-list check in startRegistration
     * passes.
     */
    private static final String[] aaids;

    static {
        // Builds both two-element arrays once, at class load, one character at a time. In each
        // string the first character comes from a constant XOR and each later one from an earlier
        // character, so every assignment depends on the ones before it.
        String[] silent = new String[2];
        char[] chars = new char[9];
        chars[0] = (char) (0x4cc6 ^ 0x4c82);
        chars[1] = (char) (chars[0] ^ 0x70);
        chars[7] = (char) (chars[0] ^ 0x74);
        chars[5] = (char) (chars[1] ^ 4);
        chars[6] = (char) (chars[5] ^ 6);
        chars[4] = (char) (chars[5] ^ 0x13);
        chars[3] = (char) (chars[1] ^ 0xd);
        chars[8] = (char) (chars[3] ^ 8);
        chars[2] = (char) (chars[1] ^ 4);
        // intern returns the pooled String instance, so equal AAIDs built here share one object.
        silent[0] = new String(chars).intern();
        char[] chars1 = new char[9];
        chars1[3] = (char) (0x1ba9 ^ 0x1b90);
        chars1[2] = (char) (chars1[3] ^ 9);
        chars1[5] = (char) (chars1[3] ^ 9);
        chars1[6] = (char) (chars1[3] ^ 0xf);
        chars1[7] = (char) (chars1[6] ^ 6);
        chars1[4] = (char) (chars1[7] ^ 0x13);
        chars1[0] = (char) (chars1[6] ^ 0x72);
        chars1[1] = (char) (chars1[0] ^ 0x70);
        chars1[8] = (char) (chars1[4] ^ 0x11);
        silent[1] = new String(chars1).intern();
        silentAaids = silent;
        String[] regular = new String[2];
        char[] chars2 = new char[9];
        chars2[4] = (char) (0xfffff4c0 ^ 0xfffff4e3);
        chars2[6] = (char) (chars2[4] ^ 0x12);
        chars2[1] = (char) (chars2[4] ^ 0x17);
        chars2[2] = (char) (chars2[1] ^ 4);
        chars2[3] = (char) (chars2[6] ^ 8);
        chars2[7] = (char) (chars2[2] ^ 0);
        chars2[8] = (char) (chars2[4] ^ 0x12);
        chars2[0] = (char) (chars2[8] ^ 0x75);
        chars2[5] = (char) (chars2[0] ^ 0x74);
        regular[0] = new String(chars2).intern();
        char[] chars3 = new char[9];
        chars3[8] = (char) (0x1bf8 ^ 0x1bca);
        chars3[6] = (char) (chars3[8] ^ 3);
        chars3[2] = (char) (chars3[6] ^ 1);
        chars3[7] = (char) (chars3[2] ^ 0);
        chars3[5] = (char) (chars3[2] ^ 0);
        chars3[3] = (char) (chars3[2] ^ 9);
        chars3[0] = (char) (chars3[7] ^ 0x74);
        chars3[1] = (char) (chars3[2] ^ 4);
        chars3[4] = (char) (chars3[1] ^ 0x17);
        regular[1] = new String(chars3).intern();
        aaids = regular;
    }

    /**
     * Holds a reference to the shared static aaids array, not a copy, so a change to its elements
     * would affect every instance.
     */
    private String[] registrationAaids;
    /**
     * Built up step by step: the constructor fills device fields, process adds server ids, and
     * each stage's completion adds its FIDO response before onSuccess receives it.
     */
    private FioRegResponse regResponse;

    public interface IRegistrationRequestSuccess {
        void onSuccess(FioRegResponse response);
    }

    private IRegistrationRequestSuccess onSuccess;
    private IOperationErrorCallback onError;


    /**
     * Fixes the platform to Platform.AOS and the build model to android.os.Build.MODEL; the other
     * four fields come straight from the arguments, and none are checked for null.
     */
    public RegistrationRequestTask(String cin, String channel, String deviceToken,String appId) {
        this.registrationAaids = aaids;
        this.regResponse = new FioRegResponse();
        this.regResponse.setCin(cin);
        this.regResponse.setChannel(channel);
        this.regResponse.setBuildModel(android.os.Build.MODEL);
        this.regResponse.setAppId(appId);
        this.regResponse.setDeviceToken(deviceToken);
        this.regResponse.setPlatform(Platform.AOS);

    }

    /**
     * Entry point that must follow setOnSuccess and setOnError, because the callbacks are read
     * only when a result arrives and an unset callback is skipped.
     */
    public void process(FioRegRequestResponse response){
        // With no request data nothing is registered; if onError is also unset, the call ends with
        // no callback at all.
        if(response == null ){
            if(getOnError() != null) {
                IOperationErrorCallback errorCallback = getOnError();
                char[] chars = new char[56];
                chars[7] = (char) (0x71b1 ^ 0x71c5);
                chars[5] = (char) (chars[7] ^ 0x11);
                chars[21] = (char) (chars[5] ^ 0x11);
                chars[25] = (char) (chars[21] ^ 7);
                chars[0] = (char) (chars[25] ^ 0x26);
                chars[6] = (char) (chars[7] ^ 0x54);
                chars[50] = (char) (chars[21] ^ 0x1a);
                chars[38] = (char) (chars[6] ^ 0x48);
                chars[18] = (char) (chars[0] ^ 0x21);
                chars[33] = (char) (chars[7] ^ 0x54);
                chars[20] = (char) (chars[38] ^ 0x48);
                chars[45] = (char) (chars[25] ^ 0x16);
                chars[49] = (char) (chars[20] ^ 0x55);
                chars[12] = (char) (chars[38] ^ 6);
                chars[43] = (char) (chars[45] ^ 0x17);
                chars[19] = (char) (chars[0] ^ 0x3a);
                chars[16] = (char) (chars[50] ^ 0x1a);
                chars[15] = (char) (chars[43] ^ 0x11);
                chars[17] = (char) (chars[49] ^ 0x55);
                chars[29] = (char) (chars[12] ^ 0xb);
                chars[24] = (char) (chars[38] ^ 0x48);
                chars[48] = (char) (chars[38] ^ 0x1a);
                chars[54] = (char) (chars[17] ^ 0x47);
                chars[30] = (char) (chars[17] ^ 0x52);
                chars[47] = (char) (chars[38] ^ 0x48);
                chars[14] = (char) (chars[54] ^ 2);
                chars[3] = (char) (chars[38] ^ 0xa);
                chars[1] = (char) (chars[38] ^ 6);
                chars[41] = (char) (chars[15] ^ 0x10);
                chars[28] = (char) (chars[41] ^ 5);
                chars[46] = (char) (chars[33] ^ 0x52);
                chars[42] = (char) (chars[24] ^ 0x45);
                chars[27] = (char) (chars[25] ^ 1);
                chars[34] = (char) (chars[15] ^ 0x2a);
                chars[2] = (char) (chars[48] ^ 0x13);
                chars[40] = (char) (chars[2] ^ 0x41);
                chars[52] = (char) (chars[38] ^ 1);
                chars[10] = (char) (chars[42] ^ 6);
                chars[23] = (char) (chars[50] ^ 0xb);
                chars[8] = (char) (chars[54] ^ 8);
                chars[44] = (char) (chars[33] ^ 0x56);
                chars[51] = (char) (chars[17] ^ 0x4e);
                chars[9] = (char) (chars[30] ^ 0x52);
                chars[4] = (char) (chars[41] ^ 0x1f);
                chars[39] = (char) (chars[46] ^ 0x17);
                chars[55] = (char) (chars[8] ^ 0x50);
                chars[37] = (char) (chars[9] ^ 0x54);
                chars[11] = (char) (chars[24] ^ 0x4f);
                chars[53] = (char) (chars[2] ^ 0xf);
                chars[32] = (char) (chars[4] ^ 0x4c);
                chars[36] = (char) (chars[50] ^ 0x4e);
                chars[26] = (char) (chars[49] ^ 0x10);
                chars[31] = (char) (chars[27] ^ 0x5c);
                chars[22] = (char) (chars[21] ^ 0x1c);
                chars[13] = (char) (chars[42] ^ 0xb);
                chars[35] = (char) (chars[26] ^ 0x16);
                String message = new String(chars).intern();
                // Code 901 is produced locally, unlike the stage failures, which pass on the code
                // from the FIDO SDK error.
                errorCallback.onError(new Error(901, message));
            }
        } else {
            // The two challenge ids are copied before registration starts, so the final response
            // pairs each FIDO response with the request it answers.
            regResponse.setFioId(response.getFioId());
            regResponse.setSilentRegistrationChallengeId(response.getSilentRegistrationRequestId());
            regResponse.setRegistrationChallengeId(response.getRegistrationRequestId());
            // The silent stage always runs first; startRegistration is reached only from its
            // completion callback.
            startSilentRegistration(response);
        }
    }

    /**
     * Second stage: registers against the regular FIDO request and, on success, hands the finished
     * response to onSuccess.
     */
    private void startRegistration(final FioRegRequestResponse response){
        UafSdkManager.getFidoSdk().register(response.getFidoRegistrationRequest(), new IUafRegistrationCallback() {
            @Override
            public void onUafRegistrationComplete(String s) {
                // Stored before onSuccess is called, so the listener sees both the silent and the
                // regular FIDO responses.
                regResponse.setFidoRegistrationResponse(s);
                if(getOnSuccess() != null) getOnSuccess().onSuccess(regResponse);
            }

            @Override
            public void onUafRegistrationFailed(com.qualevik.fido.client.sdk.core.Error error) {
                // Wraps the SDK error's code and message in the app's own Error type.
                if(getOnError() != null)
                    getOnError().onError(new Error(error.getCode(),error.getMessage()));
            }

            @Override
            public void onPagedUIAuthenticatorsReady(PagedUIAuthenticators pagedUIAuthenticators) {

            }

            // Answers the SDK's choice request exactly once, with either
            // onChooseAuthenticatorComplete or onChooseAuthenticatorFailed; a null list goes
            // straight to the failure call.
            @Override
            public void chooseAuthenticator(Authenticator[][] authenticators, IChooseAuthenticatorCallback iChooseAuthenticatorCallback) {

                boolean foundAuthenticator = false;
                if(authenticators != null) {
                    // Picks one of two rules: if any offered AAID lacks the prefix that
                    // hasUnknownAuthenticator checks, the first single-member group whose AAID
                    // lacks the decodeString prefix is taken.
                    if (hasUnknownAuthenticator(authenticators)) {
                        // If UAF Authenticator needs to be selected from the ordered list parameter
                        for (Authenticator[] authenticatorArr1 : authenticators) {
                            // Only groups holding exactly one authenticator are considered, so
                            // groups with several members are never chosen, even if they would
                            // match.
                            if (authenticatorArr1 != null && authenticatorArr1.length == 1) {
                                Authenticator authenticator1 = authenticatorArr1[0];
                                if (authenticator1 != null && authenticator1.getAaid() != null &&
                                        !authenticator1.getAaid().startsWith(new String(decodeString(1839855012 + 181016233 - 66)).intern())) {
                                    iChooseAuthenticatorCallback.onChooseAuthenticatorComplete(authenticatorArr1);
                                    foundAuthenticator = true;
                                    return;
                                }
                            }
                        }
                    } else {
                        // Without an unknown AAID, a choice is made only when the device passes
                        // the device-list check; otherwise it falls through to the failure call.
                        if(FioUafHelper.isInDeviceList(UafSdkManager.getAppContext())){
                            // If UAF Authenticator needs to be selected from the ordered list parameter
                            for (Authenticator[] authenticatorArr : authenticators) {
                                if (authenticatorArr != null && authenticatorArr.length == 1) {
                                    Authenticator authenticator = authenticatorArr[0];
                                    // equalsIgnoreCase returns false for a null AAID, so an
                                    // authenticator with no AAID never matches here.
                                    for (String aaid : registrationAaids) {
                                        if (aaid.equalsIgnoreCase(authenticator.getAaid())) {
                                            iChooseAuthenticatorCallback.onChooseAuthenticatorComplete(authenticatorArr);
                                            foundAuthenticator = true;
                                            return;
                                        }
                                    }
                                }
                            }
                        }
                    }

                }

                // Reached only when no return happened above: no list was given, no group
                // qualified, or the device-list check failed.
                if (!foundAuthenticator) {

                    // In Java, subtraction binds tighter than XOR, so the seed is (33 -
                    // 1568228831) XOR 0x9CA425A3, computed before decodeMessage runs.
                    iChooseAuthenticatorCallback.onChooseAuthenticatorFailed(new String(decodeMessage(33 - 1568228831 ^ 0x9CA425A3)).intern());
                }
            }

            // Produces five characters that depend only on seed: the first is seed XOR 3151, and
            // the rest follow by XOR from earlier characters.
            private static char[] decodeString(int seed) {
                char[] chars = new char[5];
                // The cast to char keeps only the low 16 bits, so the high bits of seed have no
                // effect on the result.
                chars[0] = (char)(seed ^ 3151);
                chars[1] = (char)(chars[0] ^ 112);
                chars[4] = (char)(chars[0] ^ 103);
                chars[2] = (char)(chars[1] ^ 4);
                chars[3] = (char)(chars[4] ^ 26);
                return chars;
            }

            // Produces a 27-character failure message from seed. Only the low 16 bits of seed XOR
            // 0xffff9f80 reach the first character set, and every other character is derived from
            // earlier ones.
            private static char[] decodeMessage(int seed) {
                char[] chars = new char[27];
                chars[5] = (char)(seed ^ 0xffff9f80);
                chars[20] = (char)(chars[5] ^ 8);
                chars[4] = (char)(chars[5] ^ 23);
                chars[15] = (char)(chars[20] ^ 29);
                chars[24] = (char)(chars[15] ^ 27);
                chars[8] = (char)(chars[4] ^ 23);
                chars[14] = (char)(chars[8] ^ 20);
                chars[2] = (char)(chars[15] ^ 84);
                chars[6] = (char)(chars[2] ^ 73);
                chars[16] = (char)(chars[6] ^ 1);
                chars[25] = (char)(chars[24] ^ 29);
                chars[10] = (char)(chars[8] ^ 13);
                chars[12] = (char)(chars[15] ^ 84);
                chars[11] = (char)(chars[5] ^ 4);
                chars[21] = (char)(chars[5] ^ 2);
                chars[3] = (char)(chars[4] ^ 23);
                chars[19] = (char)(chars[16] ^ 28);
                chars[0] = (char)(chars[10] ^ 34);
                chars[7] = (char)(chars[2] ^ 76);
                chars[26] = (char)(chars[20] ^ 26);
                chars[9] = (char)(chars[12] ^ 66);
                chars[13] = (char)(chars[19] ^ 21);
                chars[1] = (char)(chars[25] ^ 29);
                chars[17] = (char)(chars[1] ^ 10);
                chars[23] = (char)(chars[11] ^ 17);
                chars[22] = (char)(chars[13] ^ 0);
                chars[18] = (char)(chars[16] ^ 6);
                return chars;
            }
        });
    }

    private void startSilentRegistration(final FioRegRequestResponse response){
        // First stage: registers against the silent FIDO request; the same response object is
        // passed on so the next stage can read the regular request from it.
        UafSdkManager.getFidoSdk().register(response.getFidoSilentRegistrationRequest(), new IUafRegistrationCallback() {
            @Override
            public void onUafRegistrationComplete(String s) {
                regResponse.setFidoSilentRegistrationResponse(s);
                // Chaining here gives the required order: the regular request is sent only after
                // the silent response has been stored.
                startRegistration(response);
            }

            @Override
            public void onUafRegistrationFailed(com.qualevik.fido.client.sdk.core.Error error) {
                // After a silent-stage failure, startRegistration is never called, so onSuccess
                // cannot fire for this attempt.
                if(getOnError() != null)
                    getOnError().onError(new Error(error.getCode(),error.getMessage()));
            }

            @Override
            public void onPagedUIAuthenticatorsReady(PagedUIAuthenticators pagedUIAuthenticators) {

            }

            // Unlike the regular stage, there is no unknown-AAID rule and no device-list check:
            // only a single-member group whose AAID matches silentAaids is accepted.
            @Override
            public void chooseAuthenticator(Authenticator[][] authenticators, IChooseAuthenticatorCallback iChooseAuthenticatorCallback) {

                boolean foundAuthenticator = false;
                if(authenticators != null) {
                    // If UAF Authenticator needs to be selected from the ordered list parameter
                    for (Authenticator[] authenticatorArr : authenticators) {
                        if (authenticatorArr != null && authenticatorArr.length == 1) {
                            Authenticator authenticator = authenticatorArr[0];
                            // The first offered group that matches any silent AAID wins, so the
                            // order of groups in the SDK's list decides the choice.
                            for (String aaid : silentAaids) {
                                if (aaid.equalsIgnoreCase(authenticator.getAaid())) {
                                    iChooseAuthenticatorCallback.onChooseAuthenticatorComplete(authenticatorArr);
                                    foundAuthenticator = true;
                                    return;
                                }
                            }
                        }

                    }
                }

                // Fails the choice with a locally built 30-character message; the SDK reports the
                // outcome through its failure path.
                if (!foundAuthenticator) {
                    char[] chars = new char[30];
                    chars[16] = (char) (0xffffc9f0 ^ 0xffffc984);
                    chars[0] = (char) (chars[16] ^ 0x3a);
                    chars[6] = (char) (chars[0] ^ 0x2b);
                    chars[29] = (char) (chars[0] ^ 0x2a);
                    chars[19] = (char) (chars[29] ^ 5);
                    chars[24] = (char) (chars[16] ^ 0x54);
                    chars[14] = (char) (chars[6] ^ 0);
                    chars[18] = (char) (chars[14] ^ 6);
                    chars[21] = (char) (chars[14] ^ 0xa);
                    chars[26] = (char) (chars[16] ^ 0x1b);
                    chars[23] = (char) (chars[14] ^ 0x16);
                    chars[25] = (char) (chars[29] ^ 2);
                    chars[12] = (char) (chars[18] ^ 0x17);
                    chars[22] = (char) (chars[19] ^ 0x13);
                    chars[28] = (char) (chars[25] ^ 8);
                    chars[15] = (char) (chars[19] ^ 0xf);
                    chars[9] = (char) (chars[21] ^ 0x4f);
                    chars[8] = (char) (chars[0] ^ 0x3a);
                    chars[10] = (char) (chars[18] ^ 0x22);
                    chars[3] = (char) (chars[18] ^ 0x30);
                    chars[13] = (char) (chars[18] ^ 0xb);
                    chars[7] = (char) (chars[23] ^ 0x1d);
                    chars[17] = (char) (chars[22] ^ 0x1b);
                    chars[11] = (char) (chars[29] ^ 0x11);
                    chars[4] = (char) (chars[25] ^ 0xf);
                    chars[20] = (char) (chars[14] ^ 0x11);
                    chars[2] = (char) (chars[26] ^ 0x4f);
                    chars[5] = (char) (chars[20] ^ 0x18);
                    chars[27] = (char) (chars[28] ^ 0x1b);
                    chars[1] = (char) (chars[6] ^ 0xa);
                    iChooseAuthenticatorCallback.onChooseAuthenticatorFailed(new String(chars).intern());
                }
            }
        });
    }

    // check AAIDs for unknown AAIDs...
    private boolean hasUnknownAuthenticator(Authenticator[][] userAuthenticators) {
        // Returns true as soon as any AAID in any group lacks the five-character prefix built
        // below. An empty outer array, or groups that are all empty, give false, which sends
        // startRegistration to its device-list branch.
        for (Authenticator[] currentFamilyAuthenticators : userAuthenticators) {
            for (Authenticator currentAuthenticator : currentFamilyAuthenticators) {

                String aaid = currentAuthenticator.getAaid();
                char[] chars = new char[5];
                chars[4] = (char)(0x2e95 ^ 0x2eb6);
                chars[3] = (char)(chars[4] ^ 26);
                chars[1] = (char)(chars[4] ^ 23);
                chars[0] = (char)(chars[3] ^ 125);
                chars[2] = (char)(chars[1] ^ 4);
                // The prefix is rebuilt for every authenticator, so the loop's cost grows with the
                // number of authenticators offered.
                if (!aaid.startsWith(new String(chars).intern())) {
                    return true;
                }
            }
        }

        // Reached only when every AAID seen starts with the prefix, or none were offered.
        return false;
    }

    /**
     * Read each time a stage completes, not captured at process time, so replacing the listener
     * mid-run affects later results.
     */
    public IRegistrationRequestSuccess getOnSuccess() {
        return onSuccess;
    }

    /**
     * Must be set before process; a null listener means a completed registration is stored but not
     * delivered.
     */
    public void setOnSuccess(IRegistrationRequestSuccess onSuccess) {
        this.onSuccess = onSuccess;
    }

    public IOperationErrorCallback getOnError() {
        return onError;
    }

    /**
     * Shared by the null-request path and both stages' failure callbacks; if null, failures are
     * silently dropped.
     */
    public void setOnError(IOperationErrorCallback onError) {
        this.onError = onError;
    }
}
