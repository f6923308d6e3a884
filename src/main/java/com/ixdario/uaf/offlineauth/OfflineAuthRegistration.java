/*
 * Drives an offline FIDO UAF registration on Android. The constructor fills an AuthRequestParams
 * from caller values and device build fields. handleResult then takes the server's UafResponse,
 * copies its fields into that request and starts registration through the FIDO client SDK. When
 * the response asks for a fallback, a fallback registration runs first; on success its result is
 * stored as the nonce and the main registration follows, otherwise the main registration runs
 * directly. Each registration's chooser picks an authenticator group by AAID, main success stores
 * the SDK result as the callback URL and hands the request to the RegistrationListener, and
 * failures go to the IOperationErrorCallback.
 */
package com.ixdario.uaf.offlineauth;

import android.os.Build;

import com.qualevik.fido.client.sdk.core.IChooseAuthenticatorCallback;
import com.qualevik.fido.client.sdk.core.IUafRegistrationCallback;
import com.qualevik.fido.client.sdk.model.Authenticator;
import com.qualevik.fido.client.sdk.ui.PagedUIAuthenticators;
import com.telletro.boc.authapp.model.Platform;
import com.telletro.boc.authapp.task.IOperationErrorCallback;

public class OfflineAuthRegistration {

    /**
     * AAIDs that the fallback registration's chooser accepts for a single-authenticator group; two
     * nine-character entries built in the static block.
     */
    private static final String[] fallbackAaids;

    /**
     * AAIDs matched by the main registration when authType equals the single-type string; reached
     * through the aaids field.
     */
    private static final String[] defaultAaids;

    /**
     * AAIDs matched by the main registration when authType is neither the single-type nor the
     * pair-type string.
     */
    private static final String[] otherTypeAaids;

    // The AAID lists are assembled at class load time
    static {
        // Every entry is built the same way: one slot is seeded from the XOR of two constants, and
        // each later slot is XORed from a slot already set. Moving a line above the one that sets
        // its source would therefore read a zero char. intern() places each result in the JVM
        // string pool.
        String[] ids = new String[2];
        char[] chars = new char[9];
        chars[0] = (char) (0xffff9567 ^ 0xffff9523);
        chars[5] = (char) (chars[0] ^ 0x74);
        chars[6] = (char) (chars[5] ^ 6);
        chars[2] = (char) (chars[5] ^ 0);
        chars[4] = (char) (chars[6] ^ 0x15);
        chars[8] = (char) (chars[4] ^ 0x12);
        chars[1] = (char) (chars[4] ^ 0x17);
        chars[7] = (char) (chars[5] ^ 0);
        chars[3] = (char) (chars[8] ^ 8);
        ids[0] = new String(chars).intern();
        chars = new char[9];
        chars[0] = (char) (0x281c ^ 0x2858);
        chars[3] = (char) (chars[0] ^ 0x7d);
        chars[4] = (char) (chars[3] ^ 0x1a);
        chars[5] = (char) (chars[4] ^ 0x13);
        chars[8] = (char) (chars[4] ^ 0x11);
        chars[6] = (char) (chars[5] ^ 6);
        chars[7] = (char) (chars[4] ^ 0x13);
        chars[2] = (char) (chars[4] ^ 0x13);
        chars[1] = (char) (chars[2] ^ 4);
        ids[1] = new String(chars).intern();
        fallbackAaids = ids;

        ids = new String[2];
        chars = new char[9];
        chars[5] = (char) (0x3452 ^ 0x3462);
        chars[7] = (char) (chars[5] ^ 0);
        chars[2] = (char) (chars[7] ^ 0);
        chars[8] = (char) (chars[7] ^ 1);
        chars[3] = (char) (chars[8] ^ 8);
        chars[4] = (char) (chars[2] ^ 0x13);
        chars[0] = (char) (chars[4] ^ 0x67);
        chars[1] = (char) (chars[7] ^ 4);
        chars[6] = (char) (chars[5] ^ 1);
        ids[0] = new String(chars).intern();
        chars = new char[9];
        chars[1] = (char) (0xffff8e03 ^ 0xffff8e37);
        chars[5] = (char) (chars[1] ^ 4);
        chars[7] = (char) (chars[5] ^ 0);
        chars[0] = (char) (chars[5] ^ 0x74);
        chars[3] = (char) (chars[7] ^ 9);
        chars[6] = (char) (chars[5] ^ 1);
        chars[8] = (char) (chars[3] ^ 0xb);
        chars[4] = (char) (chars[0] ^ 0x67);
        chars[2] = (char) (chars[4] ^ 0x13);
        ids[1] = new String(chars).intern();
        defaultAaids = ids;

        ids = new String[2];
        chars = new char[9];
        chars[0] = (char) (0xffff87f9 ^ 0xffff87bd);
        chars[5] = (char) (chars[0] ^ 0x74);
        chars[6] = (char) (chars[0] ^ 0x77);
        chars[1] = (char) (chars[6] ^ 7);
        chars[8] = (char) (chars[5] ^ 1);
        chars[2] = (char) (chars[1] ^ 4);
        chars[3] = (char) (chars[5] ^ 9);
        chars[4] = (char) (chars[6] ^ 0x10);
        chars[7] = (char) (chars[4] ^ 0x13);
        ids[0] = new String(chars).intern();
        chars = new char[9];
        chars[1] = (char) (0x39e0 ^ 0x39d4);
        chars[2] = (char) (chars[1] ^ 4);
        chars[4] = (char) (chars[2] ^ 0x13);
        chars[7] = (char) (chars[4] ^ 0x13);
        chars[5] = (char) (chars[4] ^ 0x13);
        chars[8] = (char) (chars[2] ^ 2);
        chars[0] = (char) (chars[1] ^ 0x70);
        chars[6] = (char) (chars[5] ^ 3);
        chars[3] = (char) (chars[6] ^ 0xa);
        ids[1] = new String(chars).intern();
        otherTypeAaids = ids;
    }

    /**
     * List consulted by the single-type branch of the main chooser; nothing in this class
     * reassigns it, so it holds defaultAaids.
     */
    private String[] aaids = defaultAaids;

    /**
     * Set once by the constructor; it selects the chooser branch and is passed back to the
     * listener.
     */
    private String authType;

    /**
     * Created in the constructor and filled further by handleResult and the registration
     * callbacks, so one instance carries one registration's state; this same object reaches the
     * listener.
     */
    private AuthRequestParams request;

    /**
     * Optional; each failure path checks it for null first, so with no callback set, errors are
     * dropped without a report.
     */
    private IOperationErrorCallback errorCallback;

    /**
     * Optional; when null, a successful registration reports nothing.
     */
    private RegistrationListener listener;

    /**
     * Session id and session token both take Build.MODEL and device id takes Build.MANUFACTURER,
     * so these fields describe the device rather than a server session.
     */
    public OfflineAuthRegistration(String merchant, String orderNo,
                                   String notifyUrl, String returnUrl,
                                   String authType) {
        request = new AuthRequestParams();
        request.setMerchantId(merchant);
        request.setOrderNo(orderNo);
        request.setSessionId(Build.MODEL);
        request.setReturnUrl(returnUrl);
        request.setNotifyUrl(notifyUrl);
        request.setPlatform(Platform.AOS);
        request.setAuthData(new AuthData());
        // Reads the AuthData back from the request so the setters below act on the object the
        // request holds.
        AuthData authData = request.getAuthData();
        String userId = "";
        // With a null release string the user id stays empty; otherwise it is a three-char prefix
        // built below followed by the release, e.g. that prefix plus "11" on a device reporting
        // release 11.
        if (Build.VERSION.RELEASE != null) {
            char[] prefixChars = new char[3];
            // Same chaining as the static block, seeded in the last slot and worked backward to
            // slot 0.
            prefixChars[2] = (char) (0xfffffc4d ^ 0xfffffc1e);
            prefixChars[1] = (char) (prefixChars[2] ^ 0x1c);
            prefixChars[0] = (char) (prefixChars[1] ^ 0xe);
            userId = new String(prefixChars).intern() + Build.VERSION.RELEASE;
        }
        authData.setUserId(userId);
        authData.setDeviceId(Build.MANUFACTURER);
        authData.setSessionToken(Build.MODEL);
        this.authType = authType;
    }

    /**
     * Starts the main registration with the response's registration request. The callback reads
     * the listener and error callback through the getters when it fires, not when it is created.
     */
    private void registerAuthenticator(final UafResponse response) {
        IUafRegistrationCallback callback = new IUafRegistrationCallback() {
            @Override
            public void onUafRegistrationComplete(String data) {
                // The SDK's completion data is stored as the callback URL before the listener sees
                // the request.
                request.setCallbackUrl(data);
                if (getListener() != null) {
                    getListener().onRegistered(request, authType);
                }
            }

            @Override
            public void onUafRegistrationFailed(com.qualevik.fido.client.sdk.core.Error error) {
                if (getErrorCallback() != null) {
                    // SDK error code 5 maps to the app's AUTHENTICATOR_NOT_FOUND constant; any
                    // other code is copied with its message into a new app Error.
                    if (error.getCode() == 5) {
                        getErrorCallback().onError(com.telletro.boc.authapp.model.Error.AUTHENTICATOR_NOT_FOUND);
                    } else {
                        getErrorCallback().onError(new com.telletro.boc.authapp.model.Error(error.getCode(), error.getMessage()));
                    }
                }
            }

            @Override
            public void onPagedUIAuthenticatorsReady(PagedUIAuthenticators pagedUIAuthenticators) {

            }

            @Override
            public void chooseAuthenticator(Authenticator[][] authenticatorList, IChooseAuthenticatorCallback chooseAuthenticatorCallback) {
                // Dispatches on authType against one-character strings built by the helpers below.
                // Each branch hands the first acceptable group to onChooseAuthenticatorComplete
                // and returns. Every path that finds none, including a null list, reaches the
                // failure call at the end.
                if (authenticatorList != null) {
                    // Single type: takes the first group holding exactly one authenticator whose
                    // AAID equals an entry of aaids, ignoring case. Example: for groups [[A, B],
                    // [C]] with C matching, [A, B] is skipped for its length and [C] is chosen.
                    if (authType.equals(new String(singleTypeChars(1051397995 - 172734772 - 68)).intern())) {
                        for (Authenticator[] itemList : authenticatorList) {
                            if (itemList != null) {
                                if (itemList.length == 1) {
                                    Authenticator item = itemList[0];
                                    for (String aaid : aaids) {
                                        if (aaid.equalsIgnoreCase(item.getAaid())) {
                                            chooseAuthenticatorCallback.onChooseAuthenticatorComplete(itemList);
                                            return;
                                        }
                                    }
                                }
                            }
                        }
                    } else if (authType.equals(new String(pairTypeChars(2004033837 - 81550486 - 22)).intern())) {
                        // Prefer a pair that holds an authenticator outside the prefix, else take any pair
                        for (Authenticator[] itemList : authenticatorList) {
                            if (itemList != null) {
                                if (itemList.length == 2) {
                                    for (Authenticator item : itemList) {
                                        // The prefix is rebuilt for each item, and startsWith is
                                        // case-sensitive, unlike the equalsIgnoreCase matches in
                                        // the other branches.
                                        String prefix = new String(aaidPrefixChars(9 - 792514893 ^ 0xd0861a11)).intern();
                                        // One member outside the prefix is enough to choose the
                                        // whole pair.
                                        if (!item.getAaid().startsWith(prefix)) {
                                            chooseAuthenticatorCallback.onChooseAuthenticatorComplete(itemList);
                                            return;
                                        }
                                    }
                                }
                            }
                        }
                        // This second pass runs only when no pair qualified, for instance when
                        // both members of every pair start with the prefix; it takes the first
                        // non-null group of length two.
                        for (Authenticator[] itemList : authenticatorList) {
                            if (itemList != null && itemList.length == 2) {
                                chooseAuthenticatorCallback.onChooseAuthenticatorComplete(itemList);
                                return;
                            }
                        }
                    } else {
                        // Any other authType: same single-group search as the first branch, but
                        // against otherTypeAaids.
                        for (Authenticator[] itemList : authenticatorList) {
                            if (itemList != null) {
                                if (itemList.length == 1) {
                                    Authenticator item = itemList[0];
                                    for (String aaid : otherTypeAaids) {
                                        if (aaid.equalsIgnoreCase(item.getAaid())) {
                                            chooseAuthenticatorCallback.onChooseAuthenticatorComplete(itemList);
                                            return;
                                        }
                                    }
                                }
                            }
                        }
                    }

                }
                // The key expression is evaluated in int arithmetic at the call site before the
                // helper XORs it with its constant.
                chooseAuthenticatorCallback.onChooseAuthenticatorFailed(new String(failureMessageChars(919248254 - -494083694 + 87)).intern());
            }

            // Returns a one-char array; the cast keeps the low 16 bits of the XOR, so only those
            // bits of key affect the result.
            private char[] pairTypeChars(int key) {
                return new char[]{(char) (0xffffc4c3 ^ key)};
            }

            // Slot 1 comes from the key and the other four chain from it, directly or through slot
            // 0 or 2, so the order of assignments must stay.
            private char[] aaidPrefixChars(int key) {
                char[] chars = new char[5];
                chars[1] = (char) (0x3499 ^ key);
                chars[0] = (char) (chars[1] ^ 0x70);
                chars[3] = (char) (chars[0] ^ 0x7d);
                chars[2] = (char) (chars[1] ^ 4);
                chars[4] = (char) (chars[2] ^ 0x13);
                return chars;
            }

            // Same one-char construction as pairTypeChars with a different constant.
            private char[] singleTypeChars(int key) {
                return new char[]{(char) (0x55b5 ^ key)};
            }

            // Slot 3 is seeded from the key and the other 26 slots are derived from slots already
            // set, directly or through others.
            private char[] failureMessageChars(int key) {
                char[] chars = new char[27];
                chars[3] = (char) (0xffffbc22 ^ key);
                chars[8] = (char) (chars[3] ^ 0);
                chars[13] = (char) (chars[3] ^ 0);
                chars[26] = (char) (chars[3] ^ 0x12);
                chars[15] = (char) (chars[13] ^ 0x15);
                chars[22] = (char) (chars[26] ^ 0x12);
                chars[10] = (char) (chars[15] ^ 0x18);
                chars[11] = (char) (chars[26] ^ 0x16);
                chars[12] = (char) (chars[15] ^ 0x54);
                chars[23] = (char) (chars[26] ^ 7);
                chars[0] = (char) (chars[26] ^ 0x3d);
                chars[17] = (char) (chars[11] ^ 0);
                chars[7] = (char) (chars[8] ^ 0xd);
                chars[14] = (char) (chars[12] ^ 0x55);
                chars[24] = (char) (chars[13] ^ 0xe);
                chars[20] = (char) (chars[3] ^ 8);
                chars[5] = (char) (chars[3] ^ 0);
                chars[2] = (char) (chars[3] ^ 0x41);
                chars[16] = (char) (chars[10] ^ 4);
                chars[25] = (char) (chars[10] ^ 0x1e);
                chars[21] = (char) (chars[5] ^ 2);
                chars[6] = (char) (chars[16] ^ 1);
                chars[19] = (char) (chars[6] ^ 0x1d);
                chars[9] = (char) (chars[26] ^ 0x11);
                chars[1] = (char) (chars[13] ^ 0xe);
                chars[4] = (char) (chars[17] ^ 0x13);
                chars[18] = (char) (chars[13] ^ 0xf);
                return chars;
            }
        };
        // The SDK later calls chooseAuthenticator and then one of the completion methods on this
        // callback.
        UafSdkManager.getFidoSdk().register(response.getRegistrationRequest(), callback);
    }

    /**
     * Runs the fallback registration; only its success leads on to the main registration.
     */
    private void registerFallback(final UafResponse response) {
        IUafRegistrationCallback callback = new IUafRegistrationCallback() {
            @Override
            public void onUafRegistrationComplete(String data) {
                // The fallback step's completion data becomes the nonce, then the main
                // registration starts with the same response, so a successful fallback path runs
                // two SDK registrations in a row.
                request.setNonce(data);
                registerAuthenticator(response);
            }

            @Override
            public void onUafRegistrationFailed(com.qualevik.fido.client.sdk.core.Error error) {
                // Unlike the main registration, no error code is mapped to a special constant
                // here.
                if (getErrorCallback() != null) {
                    getErrorCallback().onError(new com.telletro.boc.authapp.model.Error(error.getCode(), error.getMessage()));
                }
            }

            @Override
            public void onPagedUIAuthenticatorsReady(PagedUIAuthenticators pagedUIAuthenticators) {

            }

            @Override
            public void chooseAuthenticator(Authenticator[][] authenticatorList, IChooseAuthenticatorCallback chooseAuthenticatorCallback) {
                // Accepts only single-authenticator groups whose AAID matches fallbackAaids,
                // ignoring case; groups of any other size are never chosen.
                if (authenticatorList != null) {
                    for (Authenticator[] itemList : authenticatorList) {
                        if (itemList != null) {
                            if (itemList.length == 1) {
                                Authenticator item = itemList[0];
                                for (String aaid : fallbackAaids) {
                                    if (aaid.equalsIgnoreCase(item.getAaid())) {
                                        chooseAuthenticatorCallback.onChooseAuthenticatorComplete(itemList);
                                        return;
                                    }
                                }
                            }
                        }
                    }

                }
                // Reached when no group matched or the list was null; the failure message is
                // assembled by the same chaining, seeded in slot 16.
                char[] chars = new char[30];
                chars[16] = (char) (0x35f3 ^ 0x3587);
                chars[13] = (char) (chars[16] ^ 0x1c);
                chars[4] = (char) (chars[13] ^ 1);
                chars[6] = (char) (chars[13] ^ 0xd);
                chars[10] = (char) (chars[13] ^ 0x29);
                chars[18] = (char) (chars[6] ^ 6);
                chars[7] = (char) (chars[16] ^ 0x1a);
                chars[23] = (char) (chars[13] ^ 0x1b);
                chars[2] = (char) (chars[6] ^ 0x45);
                chars[15] = (char) (chars[13] ^ 6);
                chars[17] = (char) (chars[10] ^ 0x28);
                chars[12] = (char) (chars[6] ^ 0x11);
                chars[20] = (char) (chars[12] ^ 0);
                chars[3] = (char) (chars[7] ^ 0x3d);
                chars[28] = (char) (chars[4] ^ 7);
                chars[19] = (char) (chars[12] ^ 0x15);
                chars[9] = (char) (chars[17] ^ 0x49);
                chars[5] = (char) (chars[7] ^ 2);
                chars[11] = (char) (chars[12] ^ 1);
                chars[0] = (char) (chars[10] ^ 0xf);
                chars[25] = (char) (chars[23] ^ 0x15);
                chars[29] = (char) (chars[10] ^ 0x25);
                chars[26] = (char) (chars[11] ^ 0x1a);
                chars[1] = (char) (chars[4] ^ 6);
                chars[27] = (char) (chars[12] ^ 1);
                chars[21] = (char) (chars[29] ^ 0xb);
                chars[22] = (char) (chars[29] ^ 0x16);
                chars[8] = (char) (chars[2] ^ 0x54);
                chars[24] = (char) (chars[15] ^ 0x4e);
                chars[14] = (char) (chars[1] ^ 0xa);
                chooseAuthenticatorCallback.onChooseAuthenticatorFailed(new String(chars).intern());
            }
        };
        // Uses the response's fallback registration request, not the one registerAuthenticator
        // sends.
        UafSdkManager.getFidoSdk().register(response.getFallbackRegistrationRequest(), callback);
    }

    /**
     * Entry point once the server has answered. It only adds fields, so the request still holds
     * the constructor's values.
     */
    public void handleResult(UafResponse response) {
        // A null response is reported as error 901 with the message built below, and nothing is
        // registered; without an error callback the call just returns.
        if (response == null) {
            if (getErrorCallback() != null) {
                IOperationErrorCallback callback = getErrorCallback();
                Object notYetRegistered = com.telletro.boc.authapp.model.Error.USER_NOT_YET_REGISTER;
                char[] chars = new char[56];
                chars[4] = (char) (0xffffd7a4 ^ 0xffffd7c8);
                chars[29] = (char) (chars[4] ^ 9);
                chars[42] = (char) (chars[4] ^ 9);
                chars[7] = (char) (chars[42] ^ 0x11);
                chars[34] = (char) (chars[7] ^ 0x3d);
                chars[13] = (char) (chars[7] ^ 0x1a);
                chars[18] = (char) (chars[13] ^ 0x1a);
                chars[54] = (char) (chars[18] ^ 0x13);
                chars[12] = (char) (chars[4] ^ 2);
                chars[23] = (char) (chars[29] ^ 0);
                chars[33] = (char) (chars[7] ^ 0x54);
                chars[9] = (char) (chars[23] ^ 0x45);
                chars[41] = (char) (chars[29] ^ 0x16);
                chars[52] = (char) (chars[54] ^ 0xe);
                chars[36] = (char) (chars[42] ^ 0x45);
                chars[14] = (char) (chars[42] ^ 0);
                chars[27] = (char) (chars[54] ^ 0x15);
                chars[19] = (char) (chars[36] ^ 0x4f);
                chars[30] = (char) (chars[19] ^ 0x1d);
                chars[38] = (char) (chars[54] ^ 0xf);
                chars[55] = (char) (chars[30] ^ 0x4d);
                chars[21] = (char) (chars[13] ^ 0x1a);
                chars[11] = (char) (chars[14] ^ 0xa);
                chars[32] = (char) (chars[12] ^ 0x4e);
                chars[44] = (char) (chars[42] ^ 0x13);
                chars[31] = (char) (chars[44] ^ 0x58);
                chars[2] = (char) (chars[27] ^ 0x13);
                chars[45] = (char) (chars[34] ^ 0x2c);
                chars[16] = (char) (chars[31] ^ 0x5a);
                chars[6] = (char) (chars[30] ^ 0x52);
                chars[28] = (char) (chars[21] ^ 2);
                chars[15] = (char) (chars[33] ^ 0x43);
                chars[40] = (char) (chars[28] ^ 0x56);
                chars[53] = (char) (chars[4] ^ 2);
                chars[20] = (char) (chars[31] ^ 0xe);
                chars[47] = (char) (chars[19] ^ 0x4f);
                chars[49] = (char) (chars[27] ^ 7);
                chars[3] = (char) (chars[34] ^ 0x2b);
                chars[35] = (char) (chars[52] ^ 0x1a);
                chars[48] = (char) (chars[32] ^ 0x52);
                chars[22] = (char) (chars[12] ^ 6);
                chars[1] = (char) (chars[15] ^ 0xd);
                chars[24] = (char) (chars[3] ^ 0x42);
                chars[39] = (char) (chars[45] ^ 0);
                chars[50] = (char) (chars[4] ^ 2);
                chars[25] = (char) (chars[22] ^ 0x1b);
                chars[8] = (char) (chars[27] ^ 0x1d);
                chars[37] = (char) (chars[9] ^ 0x54);
                chars[43] = (char) (chars[38] ^ 0x1a);
                chars[0] = (char) (chars[16] ^ 0x21);
                chars[51] = (char) (chars[8] ^ 1);
                chars[46] = (char) (chars[49] ^ 7);
                chars[17] = (char) (chars[42] ^ 0x45);
                chars[5] = (char) (chars[54] ^ 2);
                chars[10] = (char) (chars[19] ^ 0xc);
                chars[26] = (char) (chars[5] ^ 0);
                String message = new String(chars).intern();
                callback.onError(new com.telletro.boc.authapp.model.Error(901, message));
            }
            return;
        }
        // On the direct path the SDK is told the server's result first; shortValue narrows the
        // result code to the short the SDK takes. The fallback path skips this notification.
        if (!response.isFallbackRequired()) {
            UafSdkManager.getFidoSdk().notifyUafResult(response.getResultMessage(), response.getResultCode().shortValue());
        }
        request.setDescription(response.getDescription());
        // The sandbox flag mirrors isFallbackRequired, so it is true exactly when the fallback
        // registration runs.
        request.setSandbox(response.isFallbackRequired());
        request.setChannel(response.getChannel());
        request.setSignature(response.getSignature());
        // Fields are copied before either registration starts, so the request the listener
        // receives already carries them.
        if (response.isFallbackRequired()) {
            registerFallback(response);
        } else {
            registerAuthenticator(response);
        }
    }

    public RegistrationListener getListener() {
        return listener;
    }

    public void setListener(RegistrationListener listener) {
        this.listener = listener;
    }

    public IOperationErrorCallback getErrorCallback() {
        return errorCallback;
    }

    public void setErrorCallback(IOperationErrorCallback errorCallback) {
        this.errorCallback = errorCallback;
    }

    /**
     * Receives the filled request after the main registration completes, along with the authType
     * given to the constructor.
     */
    public interface RegistrationListener {
        void onRegistered(AuthRequestParams params, String authType);
    }

}
