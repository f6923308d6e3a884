/*
 * Runs a device-key authentication gated by a biometric step and reports the outcome to a
 * DeviceCallback through a static Handler. authenticate installs a Handler for the caller's
 * callback and checks that the key exists. It then takes one of two paths. On Pie or later with
 * flag 0x100 set, it drives a BiometricAuthenticator directly through a listener. Otherwise it
 * shows a FingerprintDialogFragment, either as a dialog or inside a container view. Results reach
 * the callback only through postResult (what 1) and postError (what 2). MessageCallback forwards a
 * result of 0 to the parent's authenticate and any other value to onStatus.
 */
package com.qualevik.sdk.device;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.ixdario.uaf.offlineauth.AuthListener;
import com.ixdario.uaf.offlineauth.BiometricAuthenticator;
import com.ixdario.uaf.offlineauth.AuthenticatorFactory;
import com.ixdario.uaf.offlineauth.DeviceUtils;

/**
 *
 * Performs device authentications using Android devices keystore and fingerprint authenticator
  */
public class FingerprintAuthenticator extends DeviceKeyStore {

    /**
     * Created in the constructor and replaceable through setDialog; its isAuthenticating state
     * blocks overlapping authenticate calls.
     */
    private FingerprintDialogFragment dialog;
    /**
     * 0 means the dialog is shown as a window; any other value is a view id the dialog fragment is
     * placed into.
     */
    private int containerId = 0;
    /**
     * Static, so it is shared by all instances. Each authenticate call replaces it, so posts go
     * only to the latest caller's callback. While it is null, posts are dropped.
     */
    private static Handler callbackHandler;
    /**
     * A fresh empty Bundle handed to authenticate2 on the Pie path; it is not the extras passed to
     * the constructor, which go only to the parent.
     */
    private Bundle extras = new Bundle();

    /**
     * Constructor requires the application context and a key name
     * @param context The application Android {@link android.app.Activity}
     * @param keyName {@link String} A unique name for the key to be stored in the device key store
     * @param packageName {@link String} The package name
     * @param flags the flags to be used; 4 is added when {@link #isSupported(Context)} is false
     * @param extras an optional Bundle instance with more information
     * @throws Exception if was not possible to initialize the key store
     */
    public FingerprintAuthenticator(Activity context, String keyName, String packageName, int flags,
                                    Bundle extras) throws Exception {
        // isSupported must be static because it runs before super. When it is false, bit 4 is ORed
        // in, for example 0x108 becomes 0x10C.
        super(context, keyName, packageName,
                flags | (isSupported(context) ? 0 : 4), extras);
        // containerId is still 0 at this point, so the default dialog keeps showing as a window.
        setDialog(new FingerprintDialogFragment());
    }

    /**
     * 0 means the biometric step passed, so the parent's authenticate continues with the same
     * callback. Any other value, such as 1005 or 1001, goes straight to onStatus.
     */
    private void dispatchCallback(DeviceCallback callback, int status) {
        if (status == 0) {
            super.authenticate(callback);
        } else {
            callback.onStatus(status);
        }
    }

    /**
     * The int is boxed into message.obj. sendToTarget queues the message on the Looper of the
     * thread that created the Handler, so the callback never runs inside this call.
     */
    public static void postResult(int result) {
        if (null != callbackHandler) {
            Message message = callbackHandler.obtainMessage(1, result);
            if (null != message) {
                message.sendToTarget();
            }
        }
    }

    /**
     * Uses what 2, which MessageCallback routes to onError instead of dispatchCallback.
     */
    public static void postError(int error) {
        if (null != callbackHandler) {
            Message message = callbackHandler.obtainMessage(2, error);
            if (null != message) {
                message.sendToTarget();
            }
        }
    }

    /**
     * Sets the {@link FingerprintDialogFragment} to use during an authentication.
     * @param dialog the dialog to use
     */
    public void setDialog(FingerprintDialogFragment dialog) {
        this.dialog = dialog;
        // When a container is already set, the replacement must also be told not to show itself as
        // a window, because setContainerId only changed the previous dialog.
        if (containerId != 0) {
            this.dialog.setShowsDialog(false);
        }
    }

    /**
     * Cancels a fingerprint authentication in progress
     * @param cancel set to false whenever a fingerprint authentication has finished successfully or
     * raised an error, set to true in all other situations
     */
    public synchronized void cancelAuthentication(boolean cancel) {
        // Uses the same condition as startAuthentication's Pie branch and asks the factory for an
        // authenticator with the current flags to cancel.
        if (DeviceUtils.isAtLeastPie() && (0 != (getFlags() & 0x100))) {
            BiometricAuthenticator authenticator = AuthenticatorFactory.create(context, getFlags());
            if (null != authenticator) {
                authenticator.cancel();
            }
        } else if (null != dialog) {
            dialog.cancelAuthentication(cancel);
        }
    }

    /**
     * Returns whether an authenticator for the given flags exists and reports itself available
     * @param context the application Android {@link android.app.Activity}
     * @param flags the flags used to create the fingerprint authenticator
     */
    public static boolean isAvailable(Context context, int flags) {
        // Returns false when the factory yields null for these flags.
        BiometricAuthenticator authenticator = AuthenticatorFactory.create(context, flags);
        return (null != authenticator && authenticator.isAvailable());
    }

    /**
     * Returns whether the authenticator info of the device matches the expected value
     * @param context the application Android {@link android.app.Activity}
     */
    private static boolean isSupported(Context context) {
        // Compares a fixed 7-character name with getAuthInfo. equals is called on the fixed
        // string, so a null type name gives false instead of throwing.
        char[] chars = new char[7];
        chars[4] = (char) (0xffffc85e ^ 0xffffc82b);
        chars[0] = (char) (chars[4] ^ 6);
        chars[1] = (char) (chars[0] ^ 0x12);
        chars[3] = (char) (chars[1] ^ 0x12);
        chars[6] = (char) (chars[0] ^ 0x14);
        chars[5] = (char) (chars[6] ^ 9);
        chars[2] = (char) (chars[4] ^ 0x18);
        return new String(chars).intern().equals(getAuthInfo(context));
    }

    /**
     * Gets fingerprint authenticator info.
     * @param context the application Android {@link android.app.Activity}
     */
    public static String getAuthInfo(Context context) {
        // Flags 0 are used only to query the type name.
        BiometricAuthenticator authenticator = AuthenticatorFactory.create(context, 0);
        if (null != authenticator) {
            return authenticator.getTypeName();
        }
        // A two-character fallback value, returned when the factory yields no authenticator.
        char[] chars = new char[2];
        chars[1] = (char) (0xffffe03f ^ 0xffffe07e);
        chars[0] = (char) (chars[1] ^ 0xf);
        return new String(chars).intern();
    }

    /**
     * Returns {@code true} if at least one fingerprint is enrolled.
     * @param context the application Android {@link android.app.Activity}
     */
    public static boolean hasEnrolledFingerprints(Context context) {
        BiometricAuthenticator authenticator = AuthenticatorFactory.create(context, 0);
        // The result is isCryptoSupported, or false when the factory returns null.
        return (null != authenticator && authenticator.isCryptoSupported());
    }

    //NOTE: docs inherited from DeviceKeyStore#authenticate
    @Override
    public synchronized void authenticate(DeviceCallback callback) {
        // A repeat call while the dialog is authenticating returns with no callback and leaves the
        // current Handler in place.
        if (null != dialog && dialog.isAuthenticating()) {
            return;
        }

        // Must run on a thread with a Looper, such as the main thread. It is installed before the
        // key check so that the 1005 post has a target.
        callbackHandler = new Handler(new MessageCallback(callback));
        if (!keyExists()) {
            postResult(1005);
            return;
        }

        // Can be null. On the non-Pie path a null makes isCryptoSupported throw, which the catch
        // reports as 1007.
        BiometricAuthenticator bioAuthenticator = AuthenticatorFactory.create(context, getFlags());
        startAuthentication(bioAuthenticator);
    }

    /**
     * Any exception thrown in either branch becomes result 1007.
     */
    protected void startAuthentication(BiometricAuthenticator authenticator) {
        try {
            if (DeviceUtils.isAtLeastPie() && (0 != (getFlags() & 0x100))) {
                    // Loaded before the listener is attached so that authenticate2 receives it.
                    signature = keyHandler.getSignature(getKeyName());
                    if (null != authenticator) {
                        // onError posts its code as a result (onStatus), onSucceeded posts 0
                        // (parent authenticate), onFailedAttempts posts to onError, and help
                        // events are ignored.
                        authenticator.setListener(new AuthListener() {

                            @Override
                            public void onError(int i, CharSequence charSequence) {
                                //when Pie fingerprint error received
                                postResult(i);
                            }

                            @Override
                            public void onSucceeded() {
                                // when Pie fingerprint success
                                postResult(0);
                            }

                            @Override
                            public void onFailedAttempts(int i) {
                                //when Pie fingerprint Error
                                postError(i);
                            }

                            @Override
                            public void onHelp(int i, CharSequence charSequence) {

                            }
                        });
                        // If the authenticator was null, this branch posts nothing and the
                        // callback is never invoked.
                        authenticator.authenticate2(signature, extras);
                    }
            } else {
                if (authenticator.isCryptoSupported()) {
                    // Without flag 8, the signature field keeps whatever value it already held.
                    if (0 != (getFlags() & 8)) {
                        signature = keyHandler.getSignature(getKeyName());
                    }

                    if (0 == containerId) {
                        hasPublicKey();
                    } else {
                        isKeyAvailable();
                    }
                } else {
                    // With flag 0x40 and a registered key, hasKey is called and its result
                    // discarded; 1001 is posted either way.
                    if (((getFlags() & 0x40) != 0) &&
                            keyHandler.isRegistered(getKeyName())) {
                        keyHandler.hasKey(getKeyName());
                    }
                    postResult(1001);
                }
            }
        } catch (Exception e) {
            postResult(1007);
        }
    }

    /**
     * Clears any fragment under the previous tag, then shows the dialog with the signature and a
     * Bundle holding the flags and a true boolean. context must be an Activity, or the cast throws
     * and 1007 is reported.
     */
    private void hasPublicKey() {

        Activity activity = (Activity)context;
       FragmentTransaction fragmentTransaction = activity.getFragmentManager().beginTransaction();
       Fragment prev = activity.getFragmentManager().findFragmentByTag(
               new String(previousTagChars((0xeda469c ^ 0x1c291fb7) + 80)).intern());
       if (prev != null) {
           fragmentTransaction.remove(prev);
       }
       // commit only schedules the removal, so it runs asynchronously before the show transaction
       // below.
       fragmentTransaction.commit();
        if (null != dialog) {
            Bundle args = new Bundle();
            args.putInt(new String(flagsKeyChars((0x44ee368c ^ 0x5d74348d) - 79)).intern(),
                    getFlags());
            args.putBoolean(new String(booleanKeyChars(-83 - 399049328 ^ 0xc75b9e9a)).intern(), true);
            dialog.setSignature(signature);
            dialog.setArguments(args);
            dialog.show(activity.getFragmentManager(),
                    new String(dialogTagChars((0x28f14d70 ^ 0x173a7d40) + 121)).intern());
        }
    }

    /*
     * Sets the id of the view that hosts the dialog instead of showing it as a dialog.
     * @param containerId the view resource id
     */
    public void setContainerId(int containerId) {
        // A nonzero id routes the next authenticate call to the embedded path. Passing 0 restores
        // the window path but leaves setShowsDialog false on this dialog.
        this.containerId = containerId;
        dialog.setShowsDialog(false);
    }

    /**
     * Embeds the dialog in the container with only the flags, under a different key from
     * hasPublicKey's.
     */
    private void isKeyAvailable() {
        Activity activity = (Activity)context;
        if (null != dialog) {
            dialog.setSignature(signature);
            FragmentManager fragmentManager = activity.getFragmentManager();
            Bundle args = new Bundle();
            args.putInt(new String(embeddedFlagsKeyChars(569059310 - -1520643019 - 28)).intern(), getFlags());
            dialog.setArguments(args);
            // replace removes whatever fragment the container already holds.
            fragmentManager.beginTransaction().replace(containerId, dialog).commit();
        }
    }

    /**
     * Each builder derives its array by XOR from a seed computed at the call site, so the
     * call-site expression and these constants must change together. Altering either one changes
     * the key or tag.
     */
    private char[] booleanKeyChars(int seed) {
        char[] cs = new char[19];
        cs[14] = (char) (0x63c0 ^ seed);
        cs[12] = (char) (cs[14] ^ 0x15);
        cs[18] = (char) (cs[14] ^ 0x13);
        cs[16] = (char) (cs[12] ^ 0x17);
        cs[8] = (char) (cs[16] ^ 0xa);
        cs[10] = (char) (cs[18] ^ 0x5a);
        cs[2] = (char) (cs[14] ^ 6);
        cs[3] = (char) (cs[14] ^ 0x49);
        cs[17] = (char) (cs[2] ^ 0xf);
        cs[0] = (char) (cs[14] ^ 0xe);
        cs[15] = (char) (cs[12] ^ 0x1f);
        cs[9] = (char) (cs[12] ^ 0x15);
        cs[7] = (char) (cs[3] ^ 0x42);
        cs[1] = (char) (cs[17] ^ 0x16);
        cs[13] = (char) (cs[1] ^ 0x19);
        cs[5] = (char) (cs[1] ^ 0x11);
        cs[6] = (char) (cs[5] ^ 8);
        cs[11] = (char) (cs[7] ^ 0xa);
        cs[4] = (char) (cs[16] ^ 1);
        return cs;
    }

    /**
     * Builds the 22-character tag that hasPublicKey uses to find and remove a leftover fragment.
     */
    private char[] previousTagChars(int seed) {
        char[] cs = new char[22];
        cs[14] = (char) (0x591c ^ seed);
        cs[1] = (char) (cs[14] ^ 0x1f);
        cs[6] = (char) (cs[1] ^ 0x19);
        cs[0] = (char) (cs[14] ^ 0xe);
        cs[12] = (char) (cs[1] ^ 0x11);
        cs[16] = (char) (cs[14] ^ 0x15);
        cs[7] = (char) (cs[0] ^ 5);
        cs[3] = (char) (cs[16] ^ 0x5c);
        cs[13] = (char) (cs[7] ^ 2);
        cs[8] = (char) (cs[6] ^ 0xe);
        cs[18] = (char) (cs[14] ^ 0x15);
        cs[4] = (char) (cs[14] ^ 3);
        cs[15] = (char) (cs[8] ^ 0xa);
        cs[9] = (char) (cs[15] ^ 2);
        cs[21] = (char) (cs[15] ^ 0x11);
        cs[10] = (char) (cs[12] ^ 0x47);
        cs[20] = (char) (cs[9] ^ 9);
        cs[2] = (char) (cs[21] ^ 0x15);
        cs[19] = (char) (cs[0] ^ 0);
        cs[11] = (char) (cs[0] ^ 0xf);
        cs[17] = (char) (cs[18] ^ 2);
        cs[5] = (char) (cs[7] ^ 5);
        return cs;
    }

    /**
     * Builds the 11-character key under which isKeyAvailable stores the flags.
     */
    private char[] embeddedFlagsKeyChars(int seed) {
        char[] cs = new char[11];
        cs[1] = (char) (0x53e5 ^ seed);
        cs[0] = (char) (cs[1] ^ 0x11);
        cs[5] = (char) (cs[0] ^ 0x19);
        cs[3] = (char) (cs[5] ^ 0x5e);
        cs[6] = (char) (cs[0] ^ 0x1d);
        cs[4] = (char) (cs[3] ^ 0x41);
        cs[8] = (char) (cs[6] ^ 0x1b);
        cs[2] = (char) (cs[8] ^ 0xe);
        cs[10] = (char) (cs[1] ^ 0xb);
        cs[9] = (char) (cs[8] ^ 1);
        cs[7] = (char) (cs[5] ^ 0x19);
        return cs;
    }

    /**
     * Builds the 22-character tag under which hasPublicKey shows the dialog.
     */
    private char[] dialogTagChars(int seed) {
        char[] cs = new char[22];
        cs[14] = (char) (0x30ce ^ seed);
        cs[8] = (char) (cs[14] ^ 8);
        cs[20] = (char) (cs[8] ^ 1);
        cs[4] = (char) (cs[20] ^ 0xa);
        cs[9] = (char) (cs[20] ^ 9);
        cs[19] = (char) (cs[8] ^ 6);
        cs[18] = (char) (cs[19] ^ 0x1b);
        cs[7] = (char) (cs[18] ^ 0x1e);
        cs[12] = (char) (cs[7] ^ 5);
        cs[2] = (char) (cs[4] ^ 5);
        cs[17] = (char) (cs[20] ^ 0x1e);
        cs[21] = (char) (cs[18] ^ 6);
        cs[0] = (char) (cs[18] ^ 0x1b);
        cs[1] = (char) (cs[2] ^ 0x19);
        cs[10] = (char) (cs[12] ^ 0x47);
        cs[5] = (char) (cs[19] ^ 0);
        cs[6] = (char) (cs[9] ^ 6);
        cs[13] = (char) (cs[17] ^ 0x1e);
        cs[16] = (char) (cs[1] ^ 0xa);
        cs[11] = (char) (cs[19] ^ 0xf);
        cs[15] = (char) (cs[4] ^ 1);
        cs[3] = (char) (cs[11] ^ 0x48);
        return cs;
    }

    /**
     * Builds the 11-character key under which hasPublicKey stores the flags.
     */
    private char[] flagsKeyChars(int seed) {
        char[] cs = new char[11];
        cs[4] = (char) (0x1dd ^ seed);
        cs[2] = (char) (cs[4] ^ 0xe);
        cs[5] = (char) (cs[2] ^ 0x11);
        cs[0] = (char) (cs[2] ^ 8);
        cs[7] = (char) (cs[5] ^ 0x19);
        cs[6] = (char) (cs[7] ^ 0x1d);
        cs[10] = (char) (cs[6] ^ 7);
        cs[8] = (char) (cs[4] ^ 0);
        cs[3] = (char) (cs[0] ^ 0x47);
        cs[1] = (char) (cs[7] ^ 0x11);
        cs[9] = (char) (cs[8] ^ 1);
        return cs;
    }

    /**
     * An inner class, so dispatchCallback and the parent's authenticate run on the instance that
     * created the Handler.
     */
    class MessageCallback implements Handler.Callback {

        DeviceCallback callback;

        public MessageCallback(DeviceCallback callback) {
            this.callback = callback;
        }

        /**
         * Returns false for any other what value, which lets the Handler fall back to its own
         * handleMessage.
         */
        public boolean handleMessage(Message message) {
            boolean handled = false;
            switch (message.what) {
                case 1:
                    // message.obj holds the Integer boxed by obtainMessage; the cast unboxes it.
                    dispatchCallback(this.callback, (Integer) message.obj);
                    handled = true;
                    break;
                case 2:
                    this.callback.onError((Integer) message.obj);
                    handled = true;
                    break;
            }
            return handled;
        }
    }
}
