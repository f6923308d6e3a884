/*
 * Runs one fingerprint step inside the capture flow. startFingerprintCapture either builds a
 * DeviceKeyStore with option bits and schedules the next step, or builds a
 * FingerprintAuthenticator, attaches an optional dialog and challenge bytes, and authenticates
 * through a DeviceCallback. Callback results pass through showStatus, captureRegistration and the
 * failure helpers, which fill result bundles and then either send an event or start another
 * capture. The lifecycle overrides share the started, ready, pending and resumed flags to decide
 * when a capture starts, restarts or is cancelled, so they depend on onCaptureStart or onResume
 * having run before pauses, stops and visibility changes.
 */
package com.qualevik.sdk.authenticator.capture;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.qualevik.sdk.authenticator.Authenticator;
import com.qualevik.sdk.authenticator.ClassProvider;
import com.qualevik.sdk.authenticator.SdkInitializer;
import com.qualevik.sdk.authenticator.R;
import com.qualevik.sdk.authenticator.authenticator.AuthenticatorSettings;
import static com.qualevik.sdk.authenticator.authenticator.FingerprintAuthenticator.generateUuid;
import static com.qualevik.sdk.authenticator.authenticator.FingerprintAuthenticator.getDeviceUuid;
import com.qualevik.sdk.authenticator.util.MessageHelper;
import com.qualevik.sdk.crypto.CryptoSession;
import com.qualevik.sdk.crypto.SecurityFactoryProvider;
import com.qualevik.sdk.crypto.exception.SecurityFactoryException;
import com.qualevik.sdk.device.FingerprintAuthenticator;
import com.qualevik.sdk.device.DeviceCallback;
import com.qualevik.sdk.device.DeviceKeyStore;
import com.qualevik.sdk.device.FingerprintDialogFragment;
import com.ixdario.uaf.offlineauth.DeviceUtils;

import java.security.InvalidAlgorithmParameterException;
import java.security.KeyStoreException;
import java.security.UnrecoverableKeyException;

/**
 * Fingerprint step of the capture fragment hierarchy. It inflates one layout, and most of its work
 * happens in startFingerprintCapture and the callback created there. Log tags, bundle keys and
 * extra names are built at run time from char arrays. In each array one element comes from XOR of
 * two constants, or of a constant with a seed argument, and every later element is an earlier one
 * XOR a small constant, so changing any single constant changes the whole resulting string.
 */
public class RegisterFingerprintFragment extends CaptureFragment {

    /**
     * Holds the status from the most recent onError callback. captureRegistration writes it into
     * both the result bundle and the capture bundle, so until the first error it keeps the int
     * default of 0.
     */
    protected int lastStatus;
    /**
     * This is null until startFingerprintCapture builds an authenticator. The registration path
     * never assigns it, so onVisibilityChanged and failAfter both check it for null.
     */
    protected FingerprintAuthenticator authenticator;

    /**
     * Marks a capture as running. onCaptureStart and onResume set it. onVisibilityChanged(false)
     * clears it, and so does onPause when ready is already false. While it is true neither start
     * path calls startFingerprintCapture again, and below API 21 the status callback also checks
     * it.
     */
    protected boolean started = false;
    /**
     * This is set when a registration is handed off or fingerprint data arrives, and cleared in
     * onCaptureStart. While it is true, onPause and onStop skip their key-related work.
     */
    protected boolean pending = false;

    /**
     * This is only set by onVisibilityChanged(true) and gates the headless restart in
     * onResume.
     */
    private boolean resumed = false;
    /**
     * Set in startFingerprintCapture to true only when an account id exists and checkKeyRegistered
     * reports no key. If that check throws UnrecoverableKeyException the assignment is skipped and
     * the previous value stays, which is false on a new instance. onStop and cleanupKey run their
     * key-store lookup only while it is true.
     */
    private boolean canUseKey;
    /**
     * Works with started to count pauses. A start sets it true, and the first onPause of a started
     * capture turns it false. A second onPause, while still started and not ready, clears started.
     * Example: onCaptureStart gives started true and ready true. onPause gives ready false.
     * Another onPause gives started false, and ready ends false, because the trailing assignment
     * still runs when the early return is not taken.
     */
    private boolean ready = true;
    /**
     * Returned by isRegistered. When it is true, bit 0x80 is added to the options, and those
     * options go to both DeviceKeyStore and FingerprintAuthenticator, because the bit is set
     * before the branch is chosen.
     */
    private boolean registered;

    /**
     * The delay handed to every failure, status and capture call through getDelay. Nothing in the
     * shown code reassigns it, so unless a subclass overrides getDelay every caller sees DEFAULT.
     */
    private CaptureFragment.Delay delay = CaptureFragment.Delay.DEFAULT;

    /**
     * Rebuilds the same 29-character key on each call by filling a char array in a fixed order.
     * Index 8 comes from two constants and every other index is derived from one already filled.
     * The result is interned, so repeated calls return one pooled String instance.
     */
    @Override
    protected String getAttemptsKey() {
        // The assignment order matters. Each right-hand side reads an index set earlier in the
        // sequence, and reading one not yet set would yield char 0 and change the key.
        char[] nameChars = new char[29];
        nameChars[8] = (char) (0xfffffe42 ^ 0xfffffe0d);
        nameChars[22] = (char) (nameChars[8] ^ 0xc);
        nameChars[0] = (char) (nameChars[22] ^ 0x13);
        nameChars[16] = (char) (nameChars[22] ^ 0x31);
        nameChars[19] = (char) (nameChars[16] ^ 0x1b);
        nameChars[12] = (char) (nameChars[8] ^ 0x26);
        nameChars[28] = (char) (nameChars[22] ^ 0x31);
        nameChars[26] = (char) (nameChars[28] ^ 6);
        nameChars[13] = (char) (nameChars[12] ^ 7);
        nameChars[18] = (char) (nameChars[22] ^ 0x31);
        nameChars[7] = (char) (nameChars[18] ^ 0x33);
        nameChars[17] = (char) (nameChars[28] ^ 2);
        nameChars[2] = (char) (nameChars[17] ^ 0x35);
        nameChars[20] = (char) (nameChars[0] ^ 0x3e);
        nameChars[15] = (char) (nameChars[13] ^ 0xb);
        nameChars[11] = (char) (nameChars[13] ^ 0x28);
        nameChars[21] = (char) (nameChars[20] ^ 0x1a);
        nameChars[25] = (char) (nameChars[16] ^ 0x1c);
        nameChars[27] = (char) (nameChars[21] ^ 0x11);
        nameChars[4] = (char) (nameChars[13] ^ 0x3d);
        nameChars[24] = (char) (nameChars[17] ^ 5);
        nameChars[5] = (char) (nameChars[22] ^ 0x1c);
        nameChars[1] = (char) (nameChars[2] ^ 0x17);
        nameChars[6] = (char) (nameChars[8] ^ 0xb);
        nameChars[3] = (char) (nameChars[22] ^ 5);
        nameChars[9] = (char) (nameChars[2] ^ 0xb);
        nameChars[14] = (char) (nameChars[20] ^ 9);
        nameChars[23] = (char) (nameChars[13] ^ 1);
        nameChars[10] = (char) (nameChars[13] ^ 0x31);
        return new String(nameChars).intern();
    }

    /**
     * Cache for checkKeyRegistered, where null means the key store has not yet been asked. Once a
     * lookup succeeds its answer is kept for the life of this fragment instance, so a key added or
     * removed later is not seen by canUseKey.
     */
    private Boolean keyPresent = null;

    /**
     * Decides whether startFingerprintCapture takes the key-store branch instead of
     * authenticating. It is true only when at least one of two boolean extras is set and
     * getAccountId is non-null. Example: first extra false and second true, with an account id,
     * gives true. Both extras false gives false without consulting the account id. First extra
     * true but no account id gives false.
     */
    public boolean shouldRegister() {
        // The first extra name comes from a helper with a constant seed. The second name is built
        // inline, and only when the first extra is false, so the second extra is never read when
        // the first one already allows registration.
        char[] firstKeyChars = registrationKeyChars(1551862530 - 1376771136 + 107);
        String firstKey = new String(firstKeyChars).intern();
        boolean shouldReg = false;
        if (!getExtraBoolean(firstKey, false)) {
            char[] secondKeyChars = new char[6];
            secondKeyChars[1] = (char) (0xfffff8de ^ 0xfffff8b7);
            secondKeyChars[4] = (char) (secondKeyChars[1] ^ 7);
            secondKeyChars[2] = (char) (secondKeyChars[1] ^ 5);
            secondKeyChars[3] = (char) (secondKeyChars[2] ^ 9);
            secondKeyChars[5] = (char) (secondKeyChars[1] ^ 0x1d);
            secondKeyChars[0] = (char) (secondKeyChars[1] ^ 0x1a);
            if (!getExtraBoolean(new String(secondKeyChars).intern(), false)) {
                return shouldReg;
            }
        }
        // Either extra alone is not enough: without an account id the method falls through and
        // returns the initial false.
        if (getAccountId() != null) {
            shouldReg = true;
        }
        return shouldReg;
    }

    /**
     * Exposes the registered flag. The same flag sets option bit 0x80 in startFingerprintCapture.
     */
    public boolean isRegistered() {
        return registered;
    }

    /**
     * Inflates the fingerprint layout with attachToRoot false, because the fragment framework adds
     * the returned view to the container itself.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.daon_fingerprint, container, false);
    }

    /**
     * Entry point from the capture flow. It first clears pending, so a step handed off by the
     * key-store branch or finished by onData no longer blocks onPause and onStop. It then starts a
     * capture only if none is running. started is set before startFingerprintCapture runs, so a
     * further onCaptureStart arriving during that call sees true and does not start a second
     * attempt.
     */
    @Override
    protected void onCaptureStart() {
        // The log tag and message are assembled per call from char arrays, and the current started
        // value is appended to the message.
        char[] tagChars = new char[14];
        tagChars[5] = (char) (0x5a8a ^ 0x5af8);
        tagChars[0] = (char) (tagChars[5] ^ 0x14);
        tagChars[11] = (char) (tagChars[5] ^ 0x17);
        tagChars[13] = (char) (tagChars[0] ^ 0x12);
        tagChars[2] = (char) (tagChars[0] ^ 8);
        tagChars[12] = (char) (tagChars[0] ^ 8);
        tagChars[9] = (char) (tagChars[12] ^ 9);
        tagChars[3] = (char) (tagChars[13] ^ 0x13);
        tagChars[7] = (char) (tagChars[3] ^ 0x15);
        tagChars[6] = (char) (tagChars[9] ^ 1);
        tagChars[8] = (char) (tagChars[5] ^ 0x13);
        tagChars[4] = (char) (tagChars[13] ^ 0x11);
        tagChars[10] = (char) (tagChars[3] ^ 0xa);
        tagChars[1] = (char) (tagChars[8] ^ 8);
        String tag = new String(tagChars).intern();
        char[] messageChars = new char[26];
        messageChars[8] = (char) (0xfffffb46 ^ 0xfffffb66);
        messageChars[5] = (char) (messageChars[8] ^ 8);
        messageChars[0] = (char) (messageChars[8] ^ 0x53);
        messageChars[1] = (char) (messageChars[5] ^ 0x5c);
        messageChars[14] = (char) (messageChars[1] ^ 0x1c);
        messageChars[18] = (char) (messageChars[5] ^ 0x41);
        messageChars[21] = (char) (messageChars[8] ^ 0x54);
        messageChars[2] = (char) (messageChars[21] ^ 0x15);
        messageChars[11] = (char) (messageChars[21] ^ 0x35);
        messageChars[20] = (char) (messageChars[14] ^ 9);
        messageChars[13] = (char) (messageChars[14] ^ 0x1c);
        messageChars[19] = (char) (messageChars[18] ^ 0xa);
        messageChars[16] = (char) (messageChars[0] ^ 0x1d);
        messageChars[25] = (char) (messageChars[21] ^ 0x54);
        messageChars[9] = (char) (messageChars[2] ^ 8);
        messageChars[10] = (char) (messageChars[1] ^ 7);
        messageChars[6] = (char) (messageChars[19] ^ 0x4a);
        messageChars[24] = (char) (messageChars[19] ^ 0x59);
        messageChars[22] = (char) (messageChars[11] ^ 0x24);
        messageChars[23] = (char) (messageChars[2] ^ 5);
        messageChars[17] = (char) (messageChars[25] ^ 0x54);
        messageChars[3] = (char) (messageChars[2] ^ 0x13);
        messageChars[12] = (char) (messageChars[1] ^ 1);
        messageChars[7] = (char) (messageChars[16] ^ 0x40);
        messageChars[4] = (char) (messageChars[1] ^ 0);
        messageChars[15] = (char) (messageChars[5] ^ 0x4d);
        Log.d(tag, new String(messageChars).intern() + started);
        // This is cleared before the started check, so a repeated onCaptureStart that does not
        // restart the capture still releases the pending state.
        pending = false;
        if (!started) {
            started = true;
            // ready goes back to true so that the next onPause counts as the first pause and only
            // clears ready, instead of ending the capture.
            ready = true;
            startFingerprintCapture();
        }
    }

    /**
     * The log line brackets the flag between a fixed prefix and a one-character suffix. Neither
     * branch touches pending or ready, so a pause that follows still sees the values left by the
     * last start or callback.
     */
    @Override
    protected void onVisibilityChanged(boolean success) {
        char[] tagChars = new char[14];
        tagChars[12] = (char) (0x7cab ^ 0x7cc5);
        tagChars[6] = (char) (tagChars[12] ^ 8);
        tagChars[8] = (char) (tagChars[6] ^ 7);
        tagChars[11] = (char) (tagChars[8] ^ 4);
        tagChars[2] = (char) (tagChars[12] ^ 0);
        tagChars[0] = (char) (tagChars[8] ^ 7);
        tagChars[3] = (char) (tagChars[12] ^ 9);
        tagChars[7] = (char) (tagChars[3] ^ 0x15);
        tagChars[10] = (char) (tagChars[2] ^ 3);
        tagChars[5] = (char) (tagChars[0] ^ 0x14);
        tagChars[4] = (char) (tagChars[5] ^ 0x17);
        tagChars[13] = (char) (tagChars[12] ^ 0x1a);
        tagChars[9] = (char) (tagChars[0] ^ 1);
        tagChars[1] = (char) (tagChars[12] ^ 7);
        String tag = new String(tagChars).intern();
        char[] messageChars = new char[10];
        messageChars[5] = (char) (0x5ef2 ^ 0x5e9b);
        messageChars[8] = (char) (messageChars[5] ^ 0xc);
        messageChars[3] = (char) (messageChars[5] ^ 0);
        messageChars[0] = (char) (messageChars[5] ^ 6);
        messageChars[6] = (char) (messageChars[5] ^ 0xb);
        messageChars[4] = (char) (messageChars[3] ^ 0x1a);
        messageChars[9] = (char) (messageChars[3] ^ 0x41);
        messageChars[7] = (char) (messageChars[6] ^ 0xe);
        messageChars[1] = (char) (messageChars[5] ^ 7);
        messageChars[2] = (char) (messageChars[9] ^ 0x7e);
        String message = new String(messageChars).intern();
        char[] suffixChars = {(char) (0x1cd1 ^ 0x1cf8)};
        Log.d(tag, message + success + new String(suffixChars).intern());
        // When the fragment is hidden, any running authentication is cancelled, and started and
        // resumed are cleared. The next onCaptureStart can then start again, but onResume will not
        // restart until the fragment is shown again and sets resumed.
        if (!success) {
            // Nothing in this class sets the field back to null. After one successful
            // construction, this cancel therefore runs on every hide, even when the latest start
            // went through the key-store branch.
            if (authenticator != null) {
                char[] cancelTagChars = new char[4];
                cancelTagChars[2] = (char) (0x4289 ^ 0x42c6);
                cancelTagChars[0] = (char) (cancelTagChars[2] ^ 0xb);
                cancelTagChars[3] = (char) (cancelTagChars[2] ^ 1);
                cancelTagChars[1] = (char) (cancelTagChars[2] ^ 0xe);
                String cancelTag = new String(cancelTagChars).intern();
                char[] cancelMessageChars = new char[18];
                cancelMessageChars[7] = (char) (0xfffffc45 ^ 0xfffffc23);
                cancelMessageChars[3] = (char) (cancelMessageChars[7] ^ 5);
                cancelMessageChars[12] = (char) (cancelMessageChars[3] ^ 0x11);
                cancelMessageChars[4] = (char) (cancelMessageChars[7] ^ 3);
                cancelMessageChars[14] = (char) (cancelMessageChars[4] ^ 0x17);
                cancelMessageChars[8] = (char) (cancelMessageChars[4] ^ 0xc);
                cancelMessageChars[11] = (char) (cancelMessageChars[4] ^ 0);
                cancelMessageChars[16] = (char) (cancelMessageChars[12] ^ 0x1c);
                cancelMessageChars[1] = (char) (cancelMessageChars[8] ^ 8);
                cancelMessageChars[5] = (char) (cancelMessageChars[3] ^ 0xf);
                cancelMessageChars[15] = (char) (cancelMessageChars[3] ^ 0xa);
                cancelMessageChars[9] = (char) (cancelMessageChars[14] ^ 0x1c);
                cancelMessageChars[2] = (char) (cancelMessageChars[7] ^ 8);
                cancelMessageChars[17] = (char) (cancelMessageChars[5] ^ 0x18);
                cancelMessageChars[6] = (char) (cancelMessageChars[4] ^ 0x45);
                cancelMessageChars[10] = (char) (cancelMessageChars[8] ^ 0xe);
                cancelMessageChars[0] = (char) (cancelMessageChars[7] ^ 0x25);
                cancelMessageChars[13] = (char) (cancelMessageChars[10] ^ 0x17);
                Log.d(cancelTag, new String(cancelMessageChars).intern());
                authenticator.cancelAuthentication(true);
            }
            resumed = false;
            started = false;
        } else {
            // Setting resumed only when shown is what allows the headless restart in onResume.
            resumed = true;
        }
    }

    /**
     * Logs the flags, lets the superclass resume first, then may restart a capture. Because
     * super.onResume runs before the check, isHeadless and isShown are read after the superclass
     * has finished its own resume work.
     */
    @Override
    public void onResume() {
        char[] tagChars = new char[14];
        tagChars[11] = (char) (0x7f93 ^ 0x7ff6);
        tagChars[7] = (char) (tagChars[11] ^ 0x17);
        tagChars[1] = (char) (tagChars[7] ^ 0x1b);
        tagChars[2] = (char) (tagChars[7] ^ 0x1c);
        tagChars[10] = (char) (tagChars[11] ^ 8);
        tagChars[3] = (char) (tagChars[1] ^ 0xe);
        tagChars[4] = (char) (tagChars[11] ^ 0);
        tagChars[13] = (char) (tagChars[1] ^ 0x1d);
        tagChars[0] = (char) (tagChars[10] ^ 0xb);
        tagChars[9] = (char) (tagChars[11] ^ 2);
        tagChars[6] = (char) (tagChars[7] ^ 0x14);
        tagChars[8] = (char) (tagChars[3] ^ 6);
        tagChars[12] = (char) (tagChars[10] ^ 3);
        tagChars[5] = (char) (tagChars[6] ^ 0x14);
        String tag = new String(tagChars).intern();
        // The debug line is five fixed pieces interleaved with pending, started, isHeadless(),
        // resumed and isShown(), in that order, each built from its own char array.
        char[] prefixChars = new char[38];
        prefixChars[35] = (char) (0x5adc ^ 0x5ab9);
        prefixChars[21] = (char) (prefixChars[35] ^ 0xc);
        prefixChars[3] = (char) (prefixChars[35] ^ 0);
        prefixChars[5] = (char) (prefixChars[3] ^ 0x10);
        prefixChars[15] = (char) (prefixChars[35] ^ 0x10);
        prefixChars[32] = (char) (prefixChars[3] ^ 9);
        prefixChars[29] = (char) (prefixChars[15] ^ 0x1a);
        prefixChars[25] = (char) (prefixChars[29] ^ 6);
        prefixChars[19] = (char) (prefixChars[32] ^ 2);
        prefixChars[7] = (char) (prefixChars[19] ^ 0xb);
        prefixChars[14] = (char) (prefixChars[15] ^ 0x34);
        prefixChars[2] = (char) (prefixChars[32] ^ 0x3e);
        prefixChars[33] = (char) (prefixChars[5] ^ 0x10);
        prefixChars[37] = (char) (prefixChars[5] ^ 0x55);
        prefixChars[24] = (char) (prefixChars[32] ^ 0x18);
        prefixChars[26] = (char) (prefixChars[24] ^ 0x1b);
        prefixChars[12] = (char) (prefixChars[2] ^ 0x3b);
        prefixChars[23] = (char) (prefixChars[26] ^ 0xe);
        prefixChars[11] = (char) (prefixChars[26] ^ 0x4f);
        prefixChars[1] = (char) (prefixChars[12] ^ 7);
        prefixChars[10] = (char) (prefixChars[7] ^ 0x4b);
        prefixChars[9] = (char) (prefixChars[7] ^ 0x4c);
        prefixChars[13] = (char) (prefixChars[1] ^ 0x1d);
        prefixChars[4] = (char) (prefixChars[37] ^ 0x53);
        prefixChars[8] = (char) (prefixChars[11] ^ 8);
        prefixChars[16] = (char) (prefixChars[7] ^ 0x11);
        prefixChars[31] = (char) (prefixChars[5] ^ 5);
        prefixChars[36] = (char) (prefixChars[1] ^ 0x54);
        prefixChars[6] = (char) (prefixChars[36] ^ 0x57);
        prefixChars[22] = (char) (prefixChars[10] ^ 0x4d);
        prefixChars[28] = (char) (prefixChars[33] ^ 0x26);
        prefixChars[27] = (char) (prefixChars[32] ^ 2);
        prefixChars[20] = (char) (prefixChars[37] ^ 0x54);
        prefixChars[34] = (char) (prefixChars[10] ^ 0x5a);
        prefixChars[0] = (char) (prefixChars[21] ^ 6);
        prefixChars[18] = (char) (prefixChars[36] ^ 0x5f);
        prefixChars[30] = (char) (prefixChars[18] ^ 8);
        prefixChars[17] = (char) (prefixChars[18] ^ 0xd);
        String prefix = new String(prefixChars).intern();
        char[] secondPartChars = new char[19];
        secondPartChars[10] = (char) (0xffffe9cc ^ 0xffffe9b8);
        secondPartChars[7] = (char) (secondPartChars[10] ^ 0x1c);
        secondPartChars[16] = (char) (secondPartChars[7] ^ 0xc);
        secondPartChars[5] = (char) (secondPartChars[10] ^ 1);
        secondPartChars[6] = (char) (secondPartChars[10] ^ 0);
        secondPartChars[3] = (char) (secondPartChars[10] ^ 7);
        secondPartChars[2] = (char) (secondPartChars[7] ^ 1);
        secondPartChars[0] = (char) (secondPartChars[6] ^ 0x58);
        secondPartChars[12] = (char) (secondPartChars[5] ^ 0x16);
        secondPartChars[9] = (char) (secondPartChars[12] ^ 0xd);
        secondPartChars[1] = (char) (secondPartChars[3] ^ 0x53);
        secondPartChars[17] = (char) (secondPartChars[1] ^ 0x1a);
        secondPartChars[18] = (char) (secondPartChars[7] ^ 0x48);
        secondPartChars[4] = (char) (secondPartChars[2] ^ 0x28);
        secondPartChars[8] = (char) (secondPartChars[6] ^ 0x11);
        secondPartChars[15] = (char) (secondPartChars[12] ^ 6);
        secondPartChars[11] = (char) (secondPartChars[18] ^ 0x49);
        secondPartChars[13] = (char) (secondPartChars[6] ^ 0x15);
        secondPartChars[14] = (char) (secondPartChars[5] ^ 1);
        String secondPart = new String(secondPartChars).intern();
        char[] thirdPartChars = new char[13];
        thirdPartChars[12] = (char) (0x7217 ^ 0x7237);
        thirdPartChars[4] = (char) (thirdPartChars[12] ^ 0x6d);
        thirdPartChars[5] = (char) (thirdPartChars[12] ^ 0x41);
        thirdPartChars[8] = (char) (thirdPartChars[12] ^ 0x47);
        thirdPartChars[7] = (char) (thirdPartChars[4] ^ 0x2c);
        thirdPartChars[6] = (char) (thirdPartChars[12] ^ 0x4e);
        thirdPartChars[11] = (char) (thirdPartChars[12] ^ 0x1a);
        thirdPartChars[1] = (char) (thirdPartChars[12] ^ 0);
        thirdPartChars[0] = (char) (thirdPartChars[6] ^ 0x42);
        thirdPartChars[3] = (char) (thirdPartChars[5] ^ 0x12);
        thirdPartChars[10] = (char) (thirdPartChars[6] ^ 0xa);
        thirdPartChars[2] = (char) (thirdPartChars[6] ^ 7);
        thirdPartChars[9] = (char) (thirdPartChars[3] ^ 0x16);
        String thirdPart = new String(thirdPartChars).intern();
        char[] fourthPartChars = new char[17];
        fourthPartChars[10] = (char) (0x5889 ^ 0x58fa);
        fourthPartChars[13] = (char) (fourthPartChars[10] ^ 0x1f);
        fourthPartChars[15] = (char) (fourthPartChars[13] ^ 0x56);
        fourthPartChars[5] = (char) (fourthPartChars[15] ^ 0x4f);
        fourthPartChars[9] = (char) (fourthPartChars[15] ^ 0x53);
        fourthPartChars[0] = (char) (fourthPartChars[15] ^ 0x16);
        fourthPartChars[4] = (char) (fourthPartChars[0] ^ 0x6d);
        fourthPartChars[6] = (char) (fourthPartChars[15] ^ 0x4e);
        fourthPartChars[3] = (char) (fourthPartChars[6] ^ 7);
        fourthPartChars[12] = (char) (fourthPartChars[6] ^ 0x16);
        fourthPartChars[14] = (char) (fourthPartChars[10] ^ 0x16);
        fourthPartChars[7] = (char) (fourthPartChars[9] ^ 1);
        fourthPartChars[16] = (char) (fourthPartChars[6] ^ 0x54);
        fourthPartChars[2] = (char) (fourthPartChars[3] ^ 0x1a);
        fourthPartChars[8] = (char) (fourthPartChars[0] ^ 0x7a);
        fourthPartChars[1] = (char) (fourthPartChars[7] ^ 0x48);
        fourthPartChars[11] = (char) (fourthPartChars[9] ^ 0);
        String fourthPart = new String(fourthPartChars).intern();
        char[] suffixChars = new char[22];
        suffixChars[3] = (char) (0xffffbe8a ^ 0xffffbef9);
        suffixChars[15] = (char) (suffixChars[3] ^ 0x10);
        suffixChars[12] = (char) (suffixChars[15] ^ 0x36);
        suffixChars[21] = (char) (suffixChars[3] ^ 0x53);
        suffixChars[20] = (char) (suffixChars[21] ^ 0x1a);
        suffixChars[4] = (char) (suffixChars[21] ^ 0x66);
        suffixChars[17] = (char) (suffixChars[4] ^ 0x2f);
        suffixChars[16] = (char) (suffixChars[17] ^ 0x1d);
        suffixChars[13] = (char) (suffixChars[20] ^ 0x73);
        suffixChars[0] = (char) (suffixChars[3] ^ 0x5f);
        suffixChars[2] = (char) (suffixChars[21] ^ 0x49);
        suffixChars[10] = (char) (suffixChars[21] ^ 0x4e);
        suffixChars[7] = (char) (suffixChars[4] ^ 0x21);
        suffixChars[6] = (char) (suffixChars[12] ^ 0x34);
        suffixChars[11] = (char) (suffixChars[2] ^ 0x1d);
        suffixChars[19] = (char) (suffixChars[0] ^ 0x49);
        suffixChars[5] = (char) (suffixChars[4] ^ 0x34);
        suffixChars[8] = (char) (suffixChars[17] ^ 4);
        suffixChars[9] = (char) (suffixChars[16] ^ 0x11);
        suffixChars[18] = (char) (suffixChars[17] ^ 0x1f);
        suffixChars[1] = (char) (suffixChars[11] ^ 0x54);
        suffixChars[14] = (char) (suffixChars[3] ^ 0x32);
        Log.d(tag, prefix + pending + secondPart + started + thirdPart + isHeadless() + fourthPart + resumed
                + new String(suffixChars).intern() + isShown());
        super.onResume();
        // A capture restarts here only for a headless, shown fragment whose last capture finished
        // successfully, and only when nothing is pending or running. Unlike onCaptureStart, started and
        // ready are set after the call, so during startFingerprintCapture started is still false.
        if (!pending && !started) {
            // A fragment that is not headless never restarts here, so only onCaptureStart can
            // start it again. resumed stays false from a hide until the next
            // onVisibilityChanged(true), so a resume while hidden never restarts.
            if (isHeadless() && isShown() && resumed) {
                startFingerprintCapture();
                ready = true;
                started = true;
            }
        }
    }

    /**
     * Logs started, ready, pending and isPending(), calls the superclass, then updates the pause
     * counters. With a capture running, the first pause only clears ready. A second pause while
     * still started clears started. If a boolean extra is also set and neither pending nor
     * isPending() is true, that pause reports status 5, which errorMessageFor maps to the cancel
     * text, and fails the step.
     */
    @Override
    public void onPause() {
        char[] tagChars = new char[14];
        tagChars[1] = (char) (0x6ae5 ^ 0x6a8c);
        tagChars[0] = (char) (tagChars[1] ^ 0xf);
        tagChars[3] = (char) (tagChars[0] ^ 1);
        tagChars[13] = (char) (tagChars[3] ^ 0x13);
        tagChars[4] = (char) (tagChars[13] ^ 0x11);
        tagChars[7] = (char) (tagChars[13] ^ 6);
        tagChars[8] = (char) (tagChars[3] ^ 6);
        tagChars[2] = (char) (tagChars[4] ^ 0xb);
        tagChars[10] = (char) (tagChars[4] ^ 8);
        tagChars[9] = (char) (tagChars[13] ^ 0x13);
        tagChars[5] = (char) (tagChars[13] ^ 6);
        tagChars[11] = (char) (tagChars[1] ^ 0xc);
        tagChars[12] = (char) (tagChars[8] ^ 0xf);
        tagChars[6] = (char) (tagChars[5] ^ 0x14);
        String tag = new String(tagChars).intern();
        char[] prefixChars = new char[28];
        prefixChars[24] = (char) (0x664e ^ 0x662b);
        prefixChars[14] = (char) (prefixChars[24] ^ 0x10);
        prefixChars[23] = (char) (prefixChars[14] ^ 1);
        prefixChars[11] = (char) (prefixChars[14] ^ 0x1c);
        prefixChars[12] = (char) (prefixChars[14] ^ 6);
        prefixChars[18] = (char) (prefixChars[23] ^ 0x1a);
        prefixChars[10] = (char) (prefixChars[23] ^ 0x54);
        prefixChars[13] = (char) (prefixChars[11] ^ 0x28);
        prefixChars[3] = (char) (prefixChars[11] ^ 8);
        prefixChars[19] = (char) (prefixChars[23] ^ 0);
        prefixChars[5] = (char) (prefixChars[24] ^ 0x16);
        prefixChars[0] = (char) (prefixChars[23] ^ 0x1b);
        prefixChars[17] = (char) (prefixChars[10] ^ 0x45);
        prefixChars[25] = (char) (prefixChars[12] ^ 0x17);
        prefixChars[9] = (char) (prefixChars[17] ^ 0x4b);
        prefixChars[15] = (char) (prefixChars[25] ^ 0x10);
        prefixChars[2] = (char) (prefixChars[13] ^ 0x11);
        prefixChars[6] = (char) (prefixChars[24] ^ 0);
        prefixChars[4] = (char) (prefixChars[9] ^ 0x5b);
        prefixChars[16] = (char) (prefixChars[18] ^ 6);
        prefixChars[22] = (char) (prefixChars[10] ^ 0x41);
        prefixChars[26] = (char) (prefixChars[17] ^ 0x5f);
        prefixChars[20] = (char) (prefixChars[9] ^ 0x47);
        prefixChars[27] = (char) (prefixChars[11] ^ 0x49);
        prefixChars[1] = (char) (prefixChars[19] ^ 0x1a);
        prefixChars[8] = (char) (prefixChars[17] ^ 0x4c);
        prefixChars[7] = (char) (prefixChars[9] ^ 6);
        prefixChars[21] = (char) (prefixChars[18] ^ 0xd);
        String prefix = new String(prefixChars).intern();
        char[] secondPartChars = new char[15];
        secondPartChars[14] = (char) (0x5c3f ^ 0x5c1f);
        secondPartChars[0] = (char) (secondPartChars[14] ^ 0xc);
        secondPartChars[12] = (char) (secondPartChars[0] ^ 0x49);
        secondPartChars[4] = (char) (secondPartChars[12] ^ 0xb);
        secondPartChars[5] = (char) (secondPartChars[14] ^ 0x4f);
        secondPartChars[13] = (char) (secondPartChars[0] ^ 0x16);
        secondPartChars[8] = (char) (secondPartChars[13] ^ 0x6a);
        secondPartChars[9] = (char) (secondPartChars[4] ^ 0xf);
        secondPartChars[3] = (char) (secondPartChars[0] ^ 0x4b);
        secondPartChars[7] = (char) (secondPartChars[4] ^ 0xb);
        secondPartChars[10] = (char) (secondPartChars[13] ^ 0x4f);
        secondPartChars[2] = (char) (secondPartChars[0] ^ 0x45);
        secondPartChars[6] = (char) (secondPartChars[7] ^ 0x17);
        secondPartChars[11] = (char) (secondPartChars[3] ^ 0x14);
        secondPartChars[1] = (char) (secondPartChars[13] ^ 0x1a);
        String secondPart = new String(secondPartChars).intern();
        char[] thirdPartChars = new char[28];
        thirdPartChars[2] = (char) (0x4dc8 ^ 0x4da1);
        thirdPartChars[9] = (char) (thirdPartChars[2] ^ 7);
        thirdPartChars[11] = (char) (thirdPartChars[9] ^ 7);
        thirdPartChars[3] = (char) (thirdPartChars[2] ^ 0x1a);
        thirdPartChars[13] = (char) (thirdPartChars[2] ^ 8);
        thirdPartChars[12] = (char) (thirdPartChars[13] ^ 2);
        thirdPartChars[21] = (char) (thirdPartChars[12] ^ 0x13);
        thirdPartChars[22] = (char) (thirdPartChars[3] ^ 0x1f);
        thirdPartChars[7] = (char) (thirdPartChars[21] ^ 0x18);
        thirdPartChars[16] = (char) (thirdPartChars[13] ^ 0xe);
        thirdPartChars[5] = (char) (thirdPartChars[2] ^ 0x1c);
        thirdPartChars[27] = (char) (thirdPartChars[12] ^ 0x43);
        thirdPartChars[0] = (char) (thirdPartChars[11] ^ 0x45);
        thirdPartChars[23] = (char) (thirdPartChars[27] ^ 0x45);
        thirdPartChars[6] = (char) (thirdPartChars[5] ^ 1);
        thirdPartChars[19] = (char) (thirdPartChars[3] ^ 0x1c);
        thirdPartChars[17] = (char) (thirdPartChars[27] ^ 0x4e);
        thirdPartChars[4] = (char) (thirdPartChars[3] ^ 0x32);
        thirdPartChars[1] = (char) (thirdPartChars[12] ^ 0x43);
        thirdPartChars[15] = (char) (thirdPartChars[12] ^ 0xa);
        thirdPartChars[14] = (char) (thirdPartChars[17] ^ 0x1a);
        thirdPartChars[20] = (char) (thirdPartChars[27] ^ 0x4d);
        thirdPartChars[24] = (char) (thirdPartChars[27] ^ 0x54);
        thirdPartChars[8] = (char) (thirdPartChars[16] ^ 0xa);
        thirdPartChars[25] = (char) (thirdPartChars[20] ^ 8);
        thirdPartChars[26] = (char) (thirdPartChars[25] ^ 0x5f);
        thirdPartChars[10] = (char) (thirdPartChars[2] ^ 0x1d);
        thirdPartChars[18] = (char) (thirdPartChars[3] ^ 0x30);
        String thirdPart = new String(thirdPartChars).intern();
        char[] suffixChars = new char[31];
        suffixChars[16] = (char) (0xffff9381 ^ 0xffff93e0);
        suffixChars[9] = (char) (suffixChars[16] ^ 0xd);
        suffixChars[18] = (char) (suffixChars[9] ^ 9);
        suffixChars[25] = (char) (suffixChars[16] ^ 0x17);
        suffixChars[8] = (char) (suffixChars[9] ^ 9);
        suffixChars[19] = (char) (suffixChars[9] ^ 2);
        suffixChars[27] = (char) (suffixChars[19] ^ 0x1a);
        suffixChars[2] = (char) (suffixChars[9] ^ 5);
        suffixChars[11] = (char) (suffixChars[25] ^ 0x13);
        suffixChars[26] = (char) (suffixChars[18] ^ 0xc);
        suffixChars[17] = (char) (suffixChars[9] ^ 0x1e);
        suffixChars[15] = (char) (suffixChars[18] ^ 0x35);
        suffixChars[13] = (char) (suffixChars[18] ^ 0x27);
        suffixChars[21] = (char) (suffixChars[26] ^ 0x28);
        suffixChars[10] = (char) (suffixChars[16] ^ 0xd);
        suffixChars[29] = (char) (suffixChars[8] ^ 0x5f);
        suffixChars[23] = (char) (suffixChars[27] ^ 0);
        suffixChars[24] = (char) (suffixChars[26] ^ 0);
        suffixChars[14] = (char) (suffixChars[11] ^ 0x1c);
        suffixChars[12] = (char) (suffixChars[15] ^ 0x34);
        suffixChars[20] = (char) (suffixChars[17] ^ 6);
        suffixChars[5] = (char) (suffixChars[14] ^ 0x18);
        suffixChars[0] = (char) (suffixChars[29] ^ 0x16);
        suffixChars[1] = (char) (suffixChars[21] ^ 0x61);
        suffixChars[7] = (char) (suffixChars[1] ^ 0x43);
        suffixChars[4] = (char) (suffixChars[20] ^ 0x37);
        suffixChars[6] = (char) (suffixChars[21] ^ 0x2f);
        suffixChars[30] = (char) (suffixChars[25] ^ 0x56);
        suffixChars[28] = (char) (suffixChars[27] ^ 0xd);
        suffixChars[3] = (char) (suffixChars[28] ^ 0xa);
        suffixChars[22] = (char) (suffixChars[12] ^ 7);
        Log.d(tag, prefix + started + secondPart + ready + thirdPart + pending
                + new String(suffixChars).intern() + isPending());
        super.onPause();
        // When no capture was started, the method only logs and delegates to the superclass, and
        // both flags keep their values.
        if (started) {
            // Reaching this with ready false means a pause already happened since the last start,
            // so the capture is treated as stopped. started is cleared and ready is reset before
            // the optional failure report.
            if (!ready) {
                started = false;
                ready = true;
                char[] keyChars = new char[17];
                keyChars[12] = (char) (0x7ba0 ^ 0x7be6);
                keyChars[3] = (char) (keyChars[12] ^ 0x25);
                keyChars[6] = (char) (keyChars[12] ^ 9);
                keyChars[4] = (char) (keyChars[3] ^ 6);
                keyChars[2] = (char) (keyChars[3] ^ 0xd);
                keyChars[5] = (char) (keyChars[3] ^ 0xf);
                keyChars[13] = (char) (keyChars[5] ^ 3);
                keyChars[9] = (char) (keyChars[13] ^ 0);
                keyChars[15] = (char) (keyChars[3] ^ 0x16);
                keyChars[10] = (char) (keyChars[4] ^ 0x16);
                keyChars[1] = (char) (keyChars[4] ^ 4);
                keyChars[7] = (char) (keyChars[15] ^ 0x1b);
                keyChars[11] = (char) (keyChars[10] ^ 0x16);
                keyChars[8] = (char) (keyChars[3] ^ 0x2f);
                keyChars[0] = (char) (keyChars[11] ^ 6);
                keyChars[14] = (char) (keyChars[7] ^ 0xd);
                keyChars[16] = (char) (keyChars[11] ^ 0x16);
                // The extra is read with default false, so without it this pause ends the capture
                // silently and falls through to the trailing assignment.
                if (getExtraBoolean(new String(keyChars).intern(), false)) {
                    // Both checks keep a step that already produced data, or was handed off, from
                    // being failed. pending is this class's flag and isPending() is whatever the
                    // superclass reports.
                    if (!pending) {
                        if (!isPending()) {
                            char[] cancelTagChars = new char[14];
                            cancelTagChars[5] = (char) (0xffffcafb ^ 0xffffca89);
                            cancelTagChars[10] = (char) (cancelTagChars[5] ^ 0x1f);
                            cancelTagChars[9] = (char) (cancelTagChars[5] ^ 0x15);
                            cancelTagChars[3] = (char) (cancelTagChars[5] ^ 0x15);
                            cancelTagChars[1] = (char) (cancelTagChars[10] ^ 4);
                            cancelTagChars[4] = (char) (cancelTagChars[5] ^ 0x17);
                            cancelTagChars[12] = (char) (cancelTagChars[1] ^ 7);
                            cancelTagChars[11] = (char) (cancelTagChars[4] ^ 0);
                            cancelTagChars[13] = (char) (cancelTagChars[9] ^ 0x13);
                            cancelTagChars[6] = (char) (cancelTagChars[10] ^ 0xb);
                            cancelTagChars[0] = (char) (cancelTagChars[3] ^ 1);
                            cancelTagChars[8] = (char) (cancelTagChars[1] ^ 8);
                            cancelTagChars[2] = (char) (cancelTagChars[0] ^ 8);
                            cancelTagChars[7] = (char) (cancelTagChars[0] ^ 0x14);
                            String cancelTag = new String(cancelTagChars).intern();
                            char[] cancelMessageChars = new char[15];
                            cancelMessageChars[11] = (char) (0xfffff405 ^ 0xfffff464);
                            cancelMessageChars[10] = (char) (cancelMessageChars[11] ^ 0x11);
                            cancelMessageChars[7] = (char) (cancelMessageChars[11] ^ 0xe);
                            cancelMessageChars[12] = (char) (cancelMessageChars[7] ^ 0x1a);
                            cancelMessageChars[8] = (char) (cancelMessageChars[7] ^ 1);
                            cancelMessageChars[9] = (char) (cancelMessageChars[7] ^ 0x4f);
                            cancelMessageChars[0] = (char) (cancelMessageChars[11] ^ 0x22);
                            cancelMessageChars[4] = (char) (cancelMessageChars[12] ^ 0x10);
                            cancelMessageChars[2] = (char) (cancelMessageChars[10] ^ 0x1e);
                            cancelMessageChars[14] = (char) (cancelMessageChars[4] ^ 0);
                            cancelMessageChars[3] = (char) (cancelMessageChars[12] ^ 0x16);
                            cancelMessageChars[6] = (char) (cancelMessageChars[4] ^ 0x45);
                            cancelMessageChars[5] = (char) (cancelMessageChars[8] ^ 2);
                            cancelMessageChars[1] = (char) (cancelMessageChars[11] ^ 0);
                            cancelMessageChars[13] = (char) (cancelMessageChars[1] ^ 0x12);
                            Log.d(cancelTag, new String(cancelMessageChars).intern());
                            // The order is showStatus, then captureRegistration, then
                            // failWithDelay. Because 5 is non-zero, showStatus runs cleanupKey and
                            // shows the cancel text. captureRegistration(true, 5) stores 5 under
                            // the pending key and sends the bundle as an event without counting an
                            // attempt. failWithDelay then fails with errorMessageFor(5) and the
                            // current delay.
                            showStatus(new StatusCode(5));
                            captureRegistration(true, 5);
                            int errorCode = 5;
                            failWithDelay(errorCode, errorMessageFor(errorCode), getDelay());
                            // Returning skips the trailing ready = false, so after this path ready
                            // stays true and started false.
                            return;
                        }
                    }
                }
            }
            // Runs on the first pause of a started capture and on a second pause that did not
            // report a failure, and leaves ready false in both cases.
            ready = false;
        }
    }

    /**
     * After the superclass stops, runs a key-store lookup for the device alias, but only when
     * canUseKey is set and pending is not. A KeyStoreException is logged as a warning that names
     * the alias, and any other exception as an error with its stack trace. Neither is rethrown, so
     * this lookup cannot make onStop throw.
     */
    @Override
    public void onStop() {
        char[] tagChars = new char[14];
        tagChars[9] = (char) (0x543d ^ 0x545a);
        tagChars[4] = (char) (tagChars[9] ^ 2);
        tagChars[13] = (char) (tagChars[9] ^ 0x13);
        tagChars[1] = (char) (tagChars[4] ^ 0xc);
        tagChars[5] = (char) (tagChars[1] ^ 0x1b);
        tagChars[11] = (char) (tagChars[5] ^ 0x17);
        tagChars[0] = (char) (tagChars[1] ^ 0xf);
        tagChars[12] = (char) (tagChars[13] ^ 0x1a);
        tagChars[3] = (char) (tagChars[5] ^ 0x15);
        tagChars[6] = (char) (tagChars[3] ^ 1);
        tagChars[2] = (char) (tagChars[4] ^ 0xb);
        tagChars[8] = (char) (tagChars[0] ^ 7);
        tagChars[7] = (char) (tagChars[12] ^ 0x1c);
        tagChars[10] = (char) (tagChars[9] ^ 0xa);
        String tag = new String(tagChars).intern();
        // The log line pairs pending with canUseKey, the two values that gate the lookup below.
        char[] prefixChars = new char[36];
        prefixChars[19] = (char) (0x2609 ^ 0x2660);
        prefixChars[2] = (char) (prefixChars[19] ^ 0x3a);
        prefixChars[6] = (char) (prefixChars[19] ^ 0x41);
        prefixChars[32] = (char) (prefixChars[2] ^ 0x27);
        prefixChars[8] = (char) (prefixChars[19] ^ 0x47);
        prefixChars[15] = (char) (prefixChars[32] ^ 0x1c);
        prefixChars[11] = (char) (prefixChars[19] ^ 0x1a);
        prefixChars[14] = (char) (prefixChars[6] ^ 0x5c);
        prefixChars[12] = (char) (prefixChars[11] ^ 0x32);
        prefixChars[27] = (char) (prefixChars[12] ^ 0x2e);
        prefixChars[35] = (char) (prefixChars[6] ^ 8);
        prefixChars[13] = (char) (prefixChars[35] ^ 0x55);
        prefixChars[3] = (char) (prefixChars[35] ^ 0x54);
        prefixChars[18] = (char) (prefixChars[12] ^ 0x35);
        prefixChars[30] = (char) (prefixChars[2] ^ 0x3f);
        prefixChars[33] = (char) (prefixChars[30] ^ 9);
        prefixChars[5] = (char) (prefixChars[6] ^ 0x58);
        prefixChars[17] = (char) (prefixChars[13] ^ 0x1b);
        prefixChars[25] = (char) (prefixChars[17] ^ 0);
        prefixChars[28] = (char) (prefixChars[13] ^ 0x18);
        prefixChars[9] = (char) (prefixChars[30] ^ 0x4c);
        prefixChars[4] = (char) (prefixChars[27] ^ 0);
        prefixChars[21] = (char) (prefixChars[11] ^ 0x12);
        prefixChars[1] = (char) (prefixChars[4] ^ 1);
        prefixChars[31] = (char) (prefixChars[30] ^ 9);
        prefixChars[20] = (char) (prefixChars[11] ^ 0x10);
        prefixChars[7] = (char) (prefixChars[5] ^ 0x59);
        prefixChars[22] = (char) (prefixChars[17] ^ 0x1a);
        prefixChars[26] = (char) (prefixChars[30] ^ 0x2f);
        prefixChars[10] = (char) (prefixChars[21] ^ 8);
        prefixChars[24] = (char) (prefixChars[31] ^ 0xa);
        prefixChars[29] = (char) (prefixChars[17] ^ 0x1e);
        prefixChars[23] = (char) (prefixChars[30] ^ 5);
        prefixChars[34] = (char) (prefixChars[27] ^ 0x55);
        prefixChars[0] = (char) (prefixChars[32] ^ 0x1b);
        prefixChars[16] = (char) (prefixChars[33] ^ 0);
        String prefix = new String(prefixChars).intern();
        char[] suffixChars = new char[14];
        suffixChars[12] = (char) (0x51e8 ^ 0x51d2);
        suffixChars[0] = (char) (suffixChars[12] ^ 0x16);
        suffixChars[9] = (char) (suffixChars[0] ^ 0x7e);
        suffixChars[2] = (char) (suffixChars[0] ^ 0x45);
        suffixChars[11] = (char) (suffixChars[0] ^ 0x4b);
        suffixChars[4] = (char) (suffixChars[9] ^ 0x3b);
        suffixChars[6] = (char) (suffixChars[11] ^ 0xe);
        suffixChars[3] = (char) (suffixChars[12] ^ 0x54);
        suffixChars[8] = (char) (suffixChars[4] ^ 5);
        suffixChars[5] = (char) (suffixChars[6] ^ 0x1d);
        suffixChars[13] = (char) (suffixChars[3] ^ 0x4e);
        suffixChars[7] = (char) (suffixChars[9] ^ 0x33);
        suffixChars[10] = (char) (suffixChars[0] ^ 0x49);
        suffixChars[1] = (char) (suffixChars[5] ^ 0x54);
        Log.d(tag, prefix + pending + new String(suffixChars).intern() + canUseKey);
        super.onStop();
        // The checks are nested so that the lookup needs both conditions. After onData or a
        // key-store handoff, pending stays true until the next onCaptureStart, so a stop in that
        // window skips the lookup.
        if (canUseKey) {
            if (!pending) {
                // getKeyManager builds a new parameter bundle and calls createProvider again here.
                // The alias is looked up at stop time instead of being stored, so it follows
                // whatever getDeviceUuid returns now, including after a generateUuid during
                // startFingerprintCapture.
                try {
                    getKeyManager().hasKey(getDeviceUuid(
                            getContext()));
                } catch (KeyStoreException e) {
                    char[] warnTagChars = new char[4];
                    warnTagChars[1] = (char) (0x554c ^ 0x550d);
                    warnTagChars[0] = (char) (warnTagChars[1] ^ 5);
                    warnTagChars[3] = (char) (warnTagChars[1] ^ 0xf);
                    warnTagChars[2] = (char) (warnTagChars[0] ^ 0xb);
                    String warnTag = new String(warnTagChars).intern();
                    char[] warnPrefixChars = new char[17];
                    warnPrefixChars[9] = (char) (0x74af ^ 0x748f);
                    warnPrefixChars[14] = (char) (warnPrefixChars[9] ^ 0x56);
                    warnPrefixChars[16] = (char) (warnPrefixChars[14] ^ 0x56);
                    warnPrefixChars[7] = (char) (warnPrefixChars[9] ^ 0x54);
                    warnPrefixChars[2] = (char) (warnPrefixChars[9] ^ 0x49);
                    warnPrefixChars[5] = (char) (warnPrefixChars[9] ^ 0x44);
                    warnPrefixChars[15] = (char) (warnPrefixChars[16] ^ 0x45);
                    warnPrefixChars[12] = (char) (warnPrefixChars[14] ^ 0x1b);
                    warnPrefixChars[8] = (char) (warnPrefixChars[9] ^ 0x4f);
                    warnPrefixChars[0] = (char) (warnPrefixChars[7] ^ 0x32);
                    warnPrefixChars[11] = (char) (warnPrefixChars[16] ^ 0x45);
                    warnPrefixChars[4] = (char) (warnPrefixChars[0] ^ 0x23);
                    warnPrefixChars[13] = (char) (warnPrefixChars[4] ^ 0xa);
                    warnPrefixChars[3] = (char) (warnPrefixChars[2] ^ 5);
                    warnPrefixChars[10] = (char) (warnPrefixChars[9] ^ 0x52);
                    warnPrefixChars[6] = (char) (warnPrefixChars[9] ^ 0);
                    warnPrefixChars[1] = (char) (warnPrefixChars[8] ^ 0xe);
                    String warnPrefix = new String(warnPrefixChars).intern();
                    // The warning text is the 17-character prefix, then the alias, then a fixed
                    // 51-character suffix.
                    String alias = getDeviceUuid(getContext());
                    char[] warnSuffixChars = new char[51];
                    warnSuffixChars[39] = (char) (0xffffe9dd ^ 0xffffe9b8);
                    warnSuffixChars[16] = (char) (warnSuffixChars[39] ^ 0);
                    warnSuffixChars[32] = (char) (warnSuffixChars[39] ^ 0x13);
                    warnSuffixChars[43] = (char) (warnSuffixChars[39] ^ 0x1c);
                    warnSuffixChars[29] = (char) (warnSuffixChars[16] ^ 0x45);
                    warnSuffixChars[44] = (char) (warnSuffixChars[16] ^ 0x45);
                    warnSuffixChars[27] = (char) (warnSuffixChars[29] ^ 0x45);
                    warnSuffixChars[8] = (char) (warnSuffixChars[27] ^ 0x1c);
                    warnSuffixChars[18] = (char) (warnSuffixChars[43] ^ 0x10);
                    warnSuffixChars[33] = (char) (warnSuffixChars[18] ^ 8);
                    warnSuffixChars[6] = (char) (warnSuffixChars[44] ^ 0x42);
                    warnSuffixChars[10] = (char) (warnSuffixChars[29] ^ 0x42);
                    warnSuffixChars[49] = (char) (warnSuffixChars[44] ^ 0x6f);
                    warnSuffixChars[0] = (char) (warnSuffixChars[27] ^ 0x45);
                    warnSuffixChars[26] = (char) (warnSuffixChars[39] ^ 0);
                    warnSuffixChars[7] = (char) (warnSuffixChars[26] ^ 9);
                    warnSuffixChars[2] = (char) (warnSuffixChars[0] ^ 0x52);
                    warnSuffixChars[11] = (char) (warnSuffixChars[26] ^ 0);
                    warnSuffixChars[3] = (char) (warnSuffixChars[44] ^ 0x4f);
                    warnSuffixChars[21] = (char) (warnSuffixChars[49] ^ 0x27);
                    warnSuffixChars[23] = (char) (warnSuffixChars[44] ^ 0x53);
                    warnSuffixChars[9] = (char) (warnSuffixChars[49] ^ 0x6f);
                    warnSuffixChars[22] = (char) (warnSuffixChars[26] ^ 4);
                    warnSuffixChars[40] = (char) (warnSuffixChars[21] ^ 0xc);
                    warnSuffixChars[46] = (char) (warnSuffixChars[39] ^ 0xd);
                    warnSuffixChars[37] = (char) (warnSuffixChars[29] ^ 0x41);
                    warnSuffixChars[28] = (char) (warnSuffixChars[32] ^ 0x18);
                    warnSuffixChars[25] = (char) (warnSuffixChars[46] ^ 0xa);
                    warnSuffixChars[24] = (char) (warnSuffixChars[3] ^ 0x4f);
                    warnSuffixChars[5] = (char) (warnSuffixChars[33] ^ 0);
                    warnSuffixChars[19] = (char) (warnSuffixChars[39] ^ 0x11);
                    warnSuffixChars[36] = (char) (warnSuffixChars[6] ^ 6);
                    warnSuffixChars[12] = (char) (warnSuffixChars[8] ^ 0x1a);
                    warnSuffixChars[30] = (char) (warnSuffixChars[27] ^ 0xc);
                    warnSuffixChars[38] = (char) (warnSuffixChars[12] ^ 0x17);
                    warnSuffixChars[20] = (char) (warnSuffixChars[27] ^ 0x45);
                    warnSuffixChars[50] = (char) (warnSuffixChars[29] ^ 0x73);
                    warnSuffixChars[1] = (char) (warnSuffixChars[22] ^ 0x11);
                    warnSuffixChars[17] = (char) (warnSuffixChars[18] ^ 0x49);
                    warnSuffixChars[47] = (char) (warnSuffixChars[11] ^ 0);
                    warnSuffixChars[41] = (char) (warnSuffixChars[1] ^ 0x50);
                    warnSuffixChars[13] = (char) (warnSuffixChars[47] ^ 4);
                    warnSuffixChars[34] = (char) (warnSuffixChars[7] ^ 0);
                    warnSuffixChars[14] = (char) (warnSuffixChars[38] ^ 1);
                    warnSuffixChars[45] = (char) (warnSuffixChars[2] ^ 6);
                    warnSuffixChars[15] = (char) (warnSuffixChars[11] ^ 0x16);
                    warnSuffixChars[4] = (char) (warnSuffixChars[3] ^ 0xd);
                    warnSuffixChars[42] = (char) (warnSuffixChars[28] ^ 0xc);
                    warnSuffixChars[31] = (char) (warnSuffixChars[25] ^ 0xc);
                    warnSuffixChars[35] = (char) (warnSuffixChars[40] ^ 0xd);
                    warnSuffixChars[48] = (char) (warnSuffixChars[41] ^ 0);
                    Log.w(warnTag, warnPrefix + alias + new String(warnSuffixChars).intern());
                } catch (Exception e) {
                    char[] errorTagChars = new char[4];
                    errorTagChars[3] = (char) (0x3f64 ^ 0x3f2a);
                    errorTagChars[2] = (char) (errorTagChars[3] ^ 1);
                    errorTagChars[1] = (char) (errorTagChars[2] ^ 0xe);
                    errorTagChars[0] = (char) (errorTagChars[3] ^ 0xa);
                    String errorTag = new String(errorTagChars).intern();
                    char[] errorPrefixChars = new char[17];
                    errorPrefixChars[1] = (char) (0x4dcc ^ 0x4dad);
                    errorPrefixChars[2] = (char) (errorPrefixChars[1] ^ 8);
                    errorPrefixChars[8] = (char) (errorPrefixChars[1] ^ 0xe);
                    errorPrefixChars[9] = (char) (errorPrefixChars[2] ^ 0x49);
                    errorPrefixChars[0] = (char) (errorPrefixChars[9] ^ 0x66);
                    errorPrefixChars[6] = (char) (errorPrefixChars[9] ^ 0);
                    errorPrefixChars[4] = (char) (errorPrefixChars[2] ^ 0xc);
                    errorPrefixChars[5] = (char) (errorPrefixChars[1] ^ 5);
                    errorPrefixChars[16] = (char) (errorPrefixChars[2] ^ 0x49);
                    errorPrefixChars[15] = (char) (errorPrefixChars[0] ^ 0x23);
                    errorPrefixChars[10] = (char) (errorPrefixChars[16] ^ 0x52);
                    errorPrefixChars[3] = (char) (errorPrefixChars[1] ^ 0xd);
                    errorPrefixChars[11] = (char) (errorPrefixChars[9] ^ 0x45);
                    errorPrefixChars[13] = (char) (errorPrefixChars[6] ^ 0x4f);
                    errorPrefixChars[12] = (char) (errorPrefixChars[0] ^ 0x2b);
                    errorPrefixChars[14] = (char) (errorPrefixChars[9] ^ 0x56);
                    errorPrefixChars[7] = (char) (errorPrefixChars[4] ^ 0x11);
                    String errorPrefix = new String(errorPrefixChars).intern();
                    String alias = getDeviceUuid(getContext());
                    char[] errorSuffixChars = {(char) (0x6272 ^ 0x625c)};
                    Log.e(errorTag, errorPrefix + alias + new String(errorSuffixChars).intern(), e);
                }
            }
        }
    }

    /**
     * Starts one attempt. The checks run in a fixed order, and each failure ends the attempt
     * through failAfter with no delay. No enrolled fingerprints gives 1001. An unexpected error
     * from the key check gives 2. IllegalStateException or InvalidAlgorithmParameterException
     * gives 1002. Any other exception in the main block gives 2. Otherwise the method either hands
     * off to the key store and schedules the next step, or starts authentication and leaves the
     * outcome to the callback.
     */
    protected void startFingerprintCapture() {
        // Each seed is a constant int expression, so every call passes the same value and builds
        // the same tag and message.
        char[] tagChars = startTagChars((0x5f9e6860 ^ 0x11eaf9c7) - 69);
        String tag = new String(tagChars).intern();
        char[] messageChars = startMessageChars(1559776457 + 312564077 + 30);
        Log.d(tag, new String(messageChars).intern());
        setLoggingEnabled(true);
        // The enrolment check is static and needs only the context. It runs before any key-store
        // work, so a device without enrolled prints fails at once with 1001.
        if (!FingerprintAuthenticator.hasEnrolledFingerprints(getContext())) {
            failAfter(1001, getString(R.string.error_no_prints), 0L);
            return;
        }
        try {
            // The && short-circuits: without an account id, checkKeyRegistered is never called and
            // canUseKey becomes false. With an account id, canUseKey is true only when no key is
            // registered for the device alias, and checkKeyRegistered asks the key store only on
            // the first call.
            canUseKey = getAccountId() != null && !checkKeyRegistered();
        } catch (UnrecoverableKeyException e) {
            char[] warnTagChars = keyWarningTagChars(2055619006 - 1318743909 - 91);
            String warnTag = new String(warnTagChars).intern();
            char[] warnMessageChars = keyWarningMessageChars(1748019384 - 302753949 - 94);
            Log.w(warnTag, new String(warnMessageChars).intern());
        } catch (Exception e) {
            char[] failureChars = keyCheckFailureChars((0x6319e85e ^ 0x4c7d9133) + 117);
            failAfter(2, new String(failureChars).intern(), 0L);
            return;
        }
        // Options start at 24, or 26 without an account id, and then gain bits: 1 below API 21,
        // 0x20 when the first option extra is true (default false), 0x40 when the second is true
        // (default true), 0x80 when registered, and 0x100 on Pie or later when getThirdFlag is
        // false. Example: no account id, API 28, neither extra present, not registered and third
        // flag false gives 26 | 0x40 | 0x100 = 346.
        int options = 24;
        if (getAccountId() == null) {
            options = 26;
        }
        int sdkVersion = Build.VERSION.SDK_INT;
        try {
            // The bit checks sit inside the outer try. An exception from getExtraBoolean or
            // AuthenticatorSettings is therefore handled by the catch clauses at the end and ends
            // the attempt with 1002 or 2.
            if (sdkVersion < Build.VERSION_CODES.LOLLIPOP) {
                options |= 1;
            }
            char[] firstOptionChars = firstOptionKeyChars(436935642 - -1247141703 + 51);
            if (getExtraBoolean(new String(firstOptionChars).intern(), false)) {
                options |= 0x20;
            }
            char[] secondOptionChars = secondOptionKeyChars((0x7b246047 ^ 0x28c4350b) + 2);
            // This extra defaults to true, so bit 0x40 is set unless the extra is present and
            // false.
            if (getExtraBoolean(new String(secondOptionChars).intern(), true)) {
                options |= 0x40;
            }
            if (registered) {
                options |= 0x80;
            }
            // isAtLeastPie is tested first, so the Boolean from getThirdFlag is unboxed only on
            // Pie or later. failAfter repeats the same test to decide whether to cancel.
            Boolean supportsUnlockedKeys = AuthenticatorSettings.getInstance().getThirdFlag();
            if (DeviceUtils.isAtLeastPie() && !supportsUnlockedKeys) {
                options |= 0x100;
            }
            // Key-store branch: the same bits plus 4 go to DeviceKeyStore. pending is then set and
            // scheduleAfter(0) moves the flow on. The authenticator field is not assigned on this
            // path.
            if (shouldRegister()) {
                int registrationOptions = options | 4;
                try {
                    new DeviceKeyStore(getActivity(), getDeviceUuid(getContext()), null,
                            registrationOptions, null);
                } catch (UnrecoverableKeyException e) {
                    generateUuid(getContext());
                    new DeviceKeyStore(getActivity(), getDeviceUuid(getContext()), null,
                            registrationOptions, null);
                }
                // pending is set only after construction succeeds, so a handoff that throws leaves
                // onPause and onStop free to do their work.
                pending = true;
                scheduleAfter(0);
                return;
            }
            try {
                // Authentication branch: the new authenticator is stored in the field so that
                // onVisibilityChanged, failAfter and the onData callback can cancel it later.
                authenticator = new FingerprintAuthenticator(getActivity(), getDeviceUuid(getContext()), null,
                        options, null);
            } catch (UnrecoverableKeyException e) {
                // Without an account id there is no retry, and the attempt fails with 1002. With
                // one, the alias is regenerated and construction is tried once more. A second
                // failure falls to the outer catch clauses.
                if (getAccountId() == null) {
                    failAfter(1002, getString(R.string.error_device_lock_disabled), 0L);
                    return;
                }
                generateUuid(getContext());
                authenticator = new FingerprintAuthenticator(getActivity(), getDeviceUuid(getContext()), null,
                        options, null);
            }
            // setupAuthenticator can throw, for example from newInstance or from the dialog cast.
            // Such exceptions land in the outer catch for Exception, which logs them and fails
            // with code 2.
            setupAuthenticator(authenticator);
            // Only in headless mode is the authenticator given the fragment container id.
            if (isHeadless()) {
                authenticator.setContainerId(R.id.fragment);
            }
            // The seed parses as (101 - 379626992) ^ 0x8634be34, because - binds tighter than ^.
            // getBytes() with no argument encodes the 9-character challenge in the platform
            // default charset.
            char[] challenge = challengeChars(101 - 379626992 ^ 0x8634be34);
            authenticator.setData(new String(challenge).intern().getBytes());
            // The callback runs after authenticate returns, and its methods read the fields at
            // callback time. Flags changed by lifecycle calls in between therefore affect the
            // outcome, for example the started check below API 21 in onStatus.
            authenticator.authenticate(new DeviceCallback() {
                @Override
                public void onData(byte[] data) {
                    char[] dataTagChars = new char[14];
                    dataTagChars[9] = (char) (0xffffac23 ^ 0xffffac44);
                    dataTagChars[10] = (char) (dataTagChars[9] ^ 0xa);
                    dataTagChars[8] = (char) (dataTagChars[10] ^ 0xc);
                    dataTagChars[2] = (char) (dataTagChars[10] ^ 3);
                    dataTagChars[3] = (char) (dataTagChars[9] ^ 0);
                    dataTagChars[4] = (char) (dataTagChars[10] ^ 8);
                    dataTagChars[1] = (char) (dataTagChars[2] ^ 7);
                    dataTagChars[6] = (char) (dataTagChars[2] ^ 8);
                    dataTagChars[7] = (char) (dataTagChars[8] ^ 0x13);
                    dataTagChars[11] = (char) (dataTagChars[6] ^ 3);
                    dataTagChars[5] = (char) (dataTagChars[8] ^ 0x13);
                    dataTagChars[13] = (char) (dataTagChars[10] ^ 0x19);
                    dataTagChars[12] = (char) (dataTagChars[8] ^ 0xf);
                    dataTagChars[0] = (char) (dataTagChars[8] ^ 7);
                    String dataTag = new String(dataTagChars).intern();
                    char[] dataMessageChars = new char[26];
                    dataMessageChars[24] = (char) (0x6d5b ^ 0x6d73);
                    dataMessageChars[25] = (char) (dataMessageChars[24] ^ 1);
                    dataMessageChars[21] = (char) (dataMessageChars[25] ^ 0x4c);
                    dataMessageChars[3] = (char) (dataMessageChars[21] ^ 0x10);
                    dataMessageChars[7] = (char) (dataMessageChars[24] ^ 0x46);
                    dataMessageChars[19] = (char) (dataMessageChars[25] ^ 0x59);
                    dataMessageChars[0] = (char) (dataMessageChars[21] ^ 0xa);
                    dataMessageChars[20] = (char) (dataMessageChars[19] ^ 0x1c);
                    dataMessageChars[4] = (char) (dataMessageChars[0] ^ 0x1b);
                    dataMessageChars[2] = (char) (dataMessageChars[19] ^ 0x31);
                    dataMessageChars[14] = (char) (dataMessageChars[3] ^ 0x1a);
                    dataMessageChars[23] = (char) (dataMessageChars[19] ^ 0x15);
                    dataMessageChars[11] = (char) (dataMessageChars[21] ^ 4);
                    dataMessageChars[12] = (char) (dataMessageChars[11] ^ 0x15);
                    dataMessageChars[9] = (char) (dataMessageChars[24] ^ 0x41);
                    dataMessageChars[22] = (char) (dataMessageChars[24] ^ 0x5c);
                    dataMessageChars[15] = (char) (dataMessageChars[21] ^ 0xb);
                    dataMessageChars[10] = (char) (dataMessageChars[23] ^ 6);
                    dataMessageChars[16] = (char) (dataMessageChars[20] ^ 0x2f);
                    dataMessageChars[17] = (char) (dataMessageChars[9] ^ 6);
                    dataMessageChars[13] = (char) (dataMessageChars[22] ^ 0x1d);
                    dataMessageChars[6] = (char) (dataMessageChars[17] ^ 0xa);
                    dataMessageChars[5] = (char) (dataMessageChars[14] ^ 7);
                    dataMessageChars[8] = (char) (dataMessageChars[21] ^ 0x11);
                    dataMessageChars[18] = (char) (dataMessageChars[3] ^ 0x18);
                    dataMessageChars[1] = (char) (dataMessageChars[20] ^ 2);
                    Log.d(dataTag, new String(dataMessageChars).intern());
                    // Setting pending before the later calls means a pause or stop triggered while
                    // they run already skips its key-related work.
                    pending = true;
                    Context context = getContext();
                    char[] preferenceKeyChars = new char[29];
                    preferenceKeyChars[27] = (char) (0x50ad ^ 0x50c8);
                    preferenceKeyChars[24] = (char) (preferenceKeyChars[27] ^ 0x10);
                    preferenceKeyChars[1] = (char) (preferenceKeyChars[27] ^ 0x37);
                    preferenceKeyChars[15] = (char) (preferenceKeyChars[27] ^ 0);
                    preferenceKeyChars[20] = (char) (preferenceKeyChars[24] ^ 0x1b);
                    preferenceKeyChars[22] = (char) (preferenceKeyChars[24] ^ 0x36);
                    preferenceKeyChars[3] = (char) (preferenceKeyChars[1] ^ 0x14);
                    preferenceKeyChars[10] = (char) (preferenceKeyChars[27] ^ 0x3a);
                    preferenceKeyChars[18] = (char) (preferenceKeyChars[10] ^ 0x2d);
                    preferenceKeyChars[4] = (char) (preferenceKeyChars[27] ^ 0x36);
                    preferenceKeyChars[28] = (char) (preferenceKeyChars[22] ^ 0x31);
                    preferenceKeyChars[14] = (char) (preferenceKeyChars[1] ^ 0x35);
                    preferenceKeyChars[5] = (char) (preferenceKeyChars[15] ^ 0x3a);
                    preferenceKeyChars[11] = (char) (preferenceKeyChars[15] ^ 0x23);
                    preferenceKeyChars[26] = (char) (preferenceKeyChars[14] ^ 0x13);
                    preferenceKeyChars[9] = (char) (preferenceKeyChars[26] ^ 0x3a);
                    preferenceKeyChars[25] = (char) (preferenceKeyChars[10] ^ 0x31);
                    preferenceKeyChars[8] = (char) (preferenceKeyChars[27] ^ 0x2a);
                    preferenceKeyChars[23] = (char) (preferenceKeyChars[18] ^ 0x1d);
                    preferenceKeyChars[19] = (char) (preferenceKeyChars[9] ^ 0x27);
                    preferenceKeyChars[21] = (char) (preferenceKeyChars[5] ^ 0x2b);
                    preferenceKeyChars[17] = (char) (preferenceKeyChars[21] ^ 4);
                    preferenceKeyChars[2] = (char) (preferenceKeyChars[5] ^ 0x1a);
                    preferenceKeyChars[7] = (char) (preferenceKeyChars[11] ^ 7);
                    preferenceKeyChars[0] = (char) (preferenceKeyChars[21] ^ 0x24);
                    preferenceKeyChars[12] = (char) (preferenceKeyChars[14] ^ 0xe);
                    preferenceKeyChars[6] = (char) (preferenceKeyChars[10] ^ 0x1b);
                    preferenceKeyChars[16] = (char) (preferenceKeyChars[2] ^ 0x37);
                    preferenceKeyChars[13] = (char) (preferenceKeyChars[0] ^ 0x3e);
                    MessageHelper.remove(context, new String(preferenceKeyChars).intern());
                    char[] cancelKeyChars = new char[28];
                    cancelKeyChars[2] = (char) (0xffff8ae1 ^ 0xffff8a8f);
                    cancelKeyChars[12] = (char) (cancelKeyChars[2] ^ 0);
                    cancelKeyChars[17] = (char) (cancelKeyChars[12] ^ 0x1b);
                    cancelKeyChars[23] = (char) (cancelKeyChars[12] ^ 0x1e);
                    cancelKeyChars[26] = (char) (cancelKeyChars[17] ^ 1);
                    cancelKeyChars[22] = (char) (cancelKeyChars[17] ^ 0x18);
                    cancelKeyChars[16] = (char) (cancelKeyChars[23] ^ 0x31);
                    cancelKeyChars[9] = (char) (cancelKeyChars[16] ^ 0x26);
                    cancelKeyChars[1] = (char) (cancelKeyChars[9] ^ 6);
                    cancelKeyChars[0] = (char) (cancelKeyChars[17] ^ 0x16);
                    cancelKeyChars[8] = (char) (cancelKeyChars[26] ^ 0x15);
                    cancelKeyChars[20] = (char) (cancelKeyChars[1] ^ 0x22);
                    cancelKeyChars[10] = (char) (cancelKeyChars[26] ^ 0x19);
                    cancelKeyChars[25] = (char) (cancelKeyChars[2] ^ 0xb);
                    cancelKeyChars[14] = (char) (cancelKeyChars[12] ^ 0x21);
                    cancelKeyChars[13] = (char) (cancelKeyChars[26] ^ 0);
                    cancelKeyChars[24] = (char) (cancelKeyChars[26] ^ 0x18);
                    cancelKeyChars[11] = (char) (cancelKeyChars[14] ^ 0x2a);
                    cancelKeyChars[4] = (char) (cancelKeyChars[9] ^ 2);
                    cancelKeyChars[18] = (char) (cancelKeyChars[12] ^ 0x1a);
                    cancelKeyChars[19] = (char) (cancelKeyChars[16] ^ 0x29);
                    cancelKeyChars[27] = (char) (cancelKeyChars[8] ^ 4);
                    cancelKeyChars[6] = (char) (cancelKeyChars[17] ^ 0x33);
                    cancelKeyChars[5] = (char) (cancelKeyChars[24] ^ 0);
                    cancelKeyChars[15] = (char) (cancelKeyChars[8] ^ 0xf);
                    cancelKeyChars[7] = (char) (cancelKeyChars[13] ^ 6);
                    cancelKeyChars[3] = (char) (cancelKeyChars[2] ^ 0xd);
                    cancelKeyChars[21] = (char) (cancelKeyChars[24] ^ 3);
                    // The extra defaults to false, so by default the authentication is left
                    // running after data arrives.
                    if (getExtraBoolean(new String(cancelKeyChars).intern(), false)) {
                        authenticator.cancelAuthentication(true);
                    }
                    // showStatus with code 0 shows the completion message and does not run
                    // cleanupKey.
                    showStatus(new StatusCode(0));
                    captureIfActive(0, 0, getDelay());
                }

                @Override
                public void onStatus(int status) {
                    char[] statusTagChars = new char[14];
                    statusTagChars[2] = (char) (0x334f ^ 0x3321);
                    statusTagChars[8] = (char) (statusTagChars[2] ^ 0xf);
                    statusTagChars[7] = (char) (statusTagChars[2] ^ 0x1c);
                    statusTagChars[9] = (char) (statusTagChars[8] ^ 6);
                    statusTagChars[6] = (char) (statusTagChars[8] ^ 7);
                    statusTagChars[5] = (char) (statusTagChars[7] ^ 0);
                    statusTagChars[10] = (char) (statusTagChars[2] ^ 3);
                    statusTagChars[4] = (char) (statusTagChars[5] ^ 0x17);
                    statusTagChars[12] = (char) (statusTagChars[8] ^ 0xf);
                    statusTagChars[3] = (char) (statusTagChars[4] ^ 2);
                    statusTagChars[11] = (char) (statusTagChars[8] ^ 4);
                    statusTagChars[1] = (char) (statusTagChars[4] ^ 0xc);
                    statusTagChars[0] = (char) (statusTagChars[10] ^ 0xb);
                    statusTagChars[13] = (char) (statusTagChars[1] ^ 0x1d);
                    String statusTag = new String(statusTagChars).intern();
                    char[] statusPrefixChars = new char[23];
                    statusPrefixChars[4] = (char) (0x7226 ^ 0x7252);
                    statusPrefixChars[5] = (char) (statusPrefixChars[4] ^ 0x1c);
                    statusPrefixChars[8] = (char) (statusPrefixChars[5] ^ 0x1c);
                    statusPrefixChars[6] = (char) (statusPrefixChars[5] ^ 0xd);
                    statusPrefixChars[19] = (char) (statusPrefixChars[6] ^ 9);
                    statusPrefixChars[15] = (char) (statusPrefixChars[4] ^ 0x1a);
                    statusPrefixChars[22] = (char) (statusPrefixChars[19] ^ 0x44);
                    statusPrefixChars[1] = (char) (statusPrefixChars[8] ^ 0x1a);
                    statusPrefixChars[14] = (char) (statusPrefixChars[5] ^ 7);
                    statusPrefixChars[17] = (char) (statusPrefixChars[5] ^ 9);
                    statusPrefixChars[21] = (char) (statusPrefixChars[8] ^ 0x10);
                    statusPrefixChars[9] = (char) (statusPrefixChars[4] ^ 0x1d);
                    statusPrefixChars[13] = (char) (statusPrefixChars[17] ^ 8);
                    statusPrefixChars[11] = (char) (statusPrefixChars[9] ^ 8);
                    statusPrefixChars[16] = (char) (statusPrefixChars[14] ^ 0x29);
                    statusPrefixChars[3] = (char) (statusPrefixChars[14] ^ 0x1a);
                    statusPrefixChars[7] = (char) (statusPrefixChars[8] ^ 0x1a);
                    statusPrefixChars[20] = (char) (statusPrefixChars[19] ^ 9);
                    statusPrefixChars[0] = (char) (statusPrefixChars[6] ^ 0xa);
                    statusPrefixChars[12] = (char) (statusPrefixChars[17] ^ 0x15);
                    statusPrefixChars[10] = (char) (statusPrefixChars[0] ^ 0xc);
                    statusPrefixChars[2] = (char) (statusPrefixChars[1] ^ 0x2f);
                    statusPrefixChars[18] = (char) (statusPrefixChars[6] ^ 0xc);
                    String statusPrefix = new String(statusPrefixChars).intern();
                    char[] statusSuffixChars = {(char) (0xffff84a8 ^ 0xffff8481)};
                    Log.d(statusTag, statusPrefix + status + new String(statusSuffixChars).intern());
                    // failWithAttempts is false only for a headless fragment receiving status 5,
                    // the code errorMessageFor maps to the cancel text. Example: headless with
                    // status 7 gives true, headless with status 5 gives false, and not headless
                    // with status 5 gives true.
                    boolean failWithAttempts = !isHeadless() ||
                            (status != 5);
                    // Below API 21, a status is reported only while started is true, so a status
                    // arriving after onPause or onVisibilityChanged(false) cleared started is dropped. From
                    // API 21 on, every status is reported.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                        if (started) {
                            showStatus(new StatusCode(status));
                            // The same status feeds all three calls, so the snackbar, the capture
                            // bundle and the failure message stay consistent.
                            captureRegistration(true, status);
                            reportFailure(status,
                                    errorMessageFor(status),
                                    getDelay(),
                                    failWithAttempts);
                        }
                    } else {
                        showStatus(new StatusCode(status));
                        captureRegistration(true, status);
                        reportFailure(status,
                                errorMessageFor(status),
                                getDelay(),
                                failWithAttempts);
                    }
                }

                @Override
                public void onError(int status) {
                    char[] errorTagChars = new char[14];
                    errorTagChars[3] = (char) (0xffffebf7 ^ 0xffffeb90);
                    errorTagChars[7] = (char) (errorTagChars[3] ^ 0x15);
                    errorTagChars[4] = (char) (errorTagChars[7] ^ 0x17);
                    errorTagChars[0] = (char) (errorTagChars[4] ^ 3);
                    errorTagChars[10] = (char) (errorTagChars[7] ^ 0x1f);
                    errorTagChars[11] = (char) (errorTagChars[10] ^ 8);
                    errorTagChars[1] = (char) (errorTagChars[10] ^ 4);
                    errorTagChars[2] = (char) (errorTagChars[3] ^ 9);
                    errorTagChars[9] = (char) (errorTagChars[2] ^ 9);
                    errorTagChars[12] = (char) (errorTagChars[3] ^ 9);
                    errorTagChars[13] = (char) (errorTagChars[12] ^ 0x1a);
                    errorTagChars[6] = (char) (errorTagChars[9] ^ 1);
                    errorTagChars[5] = (char) (errorTagChars[13] ^ 6);
                    errorTagChars[8] = (char) (errorTagChars[9] ^ 6);
                    String errorTag = new String(errorTagChars).intern();
                    char[] errorPrefixChars = new char[24];
                    errorPrefixChars[17] = (char) (0x202 ^ 0x276);
                    errorPrefixChars[15] = (char) (errorPrefixChars[17] ^ 0x1a);
                    errorPrefixChars[2] = (char) (errorPrefixChars[15] ^ 0x2f);
                    errorPrefixChars[21] = (char) (errorPrefixChars[17] ^ 4);
                    errorPrefixChars[4] = (char) (errorPrefixChars[2] ^ 0x35);
                    errorPrefixChars[6] = (char) (errorPrefixChars[15] ^ 0xb);
                    errorPrefixChars[7] = (char) (errorPrefixChars[15] ^ 0);
                    errorPrefixChars[19] = (char) (errorPrefixChars[17] ^ 0x11);
                    errorPrefixChars[1] = (char) (errorPrefixChars[4] ^ 0x1a);
                    errorPrefixChars[13] = (char) (errorPrefixChars[15] ^ 7);
                    errorPrefixChars[11] = (char) (errorPrefixChars[2] ^ 0x20);
                    errorPrefixChars[23] = (char) (errorPrefixChars[6] ^ 0x4d);
                    errorPrefixChars[20] = (char) (errorPrefixChars[21] ^ 0x1d);
                    errorPrefixChars[0] = (char) (errorPrefixChars[17] ^ 0x1b);
                    errorPrefixChars[14] = (char) (errorPrefixChars[19] ^ 0xa);
                    errorPrefixChars[3] = (char) (errorPrefixChars[4] ^ 1);
                    errorPrefixChars[16] = (char) (errorPrefixChars[20] ^ 0x2c);
                    errorPrefixChars[9] = (char) (errorPrefixChars[0] ^ 6);
                    errorPrefixChars[22] = (char) (errorPrefixChars[21] ^ 4);
                    errorPrefixChars[12] = (char) (errorPrefixChars[17] ^ 0);
                    errorPrefixChars[8] = (char) (errorPrefixChars[6] ^ 0x11);
                    errorPrefixChars[18] = (char) (errorPrefixChars[22] ^ 0);
                    errorPrefixChars[5] = (char) (errorPrefixChars[15] ^ 6);
                    errorPrefixChars[10] = (char) (errorPrefixChars[5] ^ 0xb);
                    String errorPrefix = new String(errorPrefixChars).intern();
                    char[] errorSuffixChars = {(char) (0x7ebd ^ 0x7e94)};
                    Log.d(errorTag, errorPrefix + status + new String(errorSuffixChars).intern());
                    // lastStatus must be set before restartCapture, because captureRegistration
                    // copies it into both bundles.
                    lastStatus = status;
                    restartCapture();
                }
            });
        } catch (IllegalStateException | InvalidAlgorithmParameterException e) {
            failAfter(1002, getString(R.string.error_device_lock_disabled), 0L);
        } catch (Exception e) {
            char[] errorTagChars = captureErrorTagChars(1487319602 - -141747293 + 83);
            String errorTag = new String(errorTagChars).intern();
            char[] errorMessageChars = captureErrorMessageChars(1382942352 - 1083874240 + 10);
            Log.e(errorTag, new String(errorMessageChars).intern() + e.getMessage(), e);
            char[] failureChars = captureFailureChars(714473733 - 149983800 - 53);
            failAfter(2, new String(failureChars).intern(), 0L);
        }
    }

    /**
     * Code 0 shows the completion message. Any other code first runs cleanupKey and then shows a
     * snackbar with the text from errorMessageFor, so every failure status also triggers the
     * key-store lookup when canUseKey is set.
     */
    protected void showStatus(StatusCode statusCode) {
        if (statusCode.getCode() == 0) {
            showMessageResource(R.string.fingerprint_enroll_complete, false);
        } else {
            cleanupKey();
            showSnackbar(errorMessageFor(statusCode.getCode()), false);
        }
    }

    /**
     * Runs the same key-store lookup and logging as onStop, but with no pending check, and only
     * when canUseKey is true. Exceptions are logged and never rethrown, so showStatus always
     * continues to its snackbar.
     */
    protected void cleanupKey() {
        if (canUseKey) {
            try {
                getKeyManager().hasKey(getDeviceUuid(getContext()));
            } catch (KeyStoreException e) {
                char[] warnTagChars = new char[4];
                warnTagChars[1] = (char) (0xfffff544 ^ 0xfffff505);
                warnTagChars[3] = (char) (warnTagChars[1] ^ 0xf);
                warnTagChars[0] = (char) (warnTagChars[1] ^ 5);
                warnTagChars[2] = (char) (warnTagChars[0] ^ 0xb);
                String warnTag = new String(warnTagChars).intern();
                char[] warnPrefixChars = new char[17];
                warnPrefixChars[6] = (char) (0xffffdf69 ^ 0xffffdf49);
                warnPrefixChars[5] = (char) (warnPrefixChars[6] ^ 0x44);
                warnPrefixChars[2] = (char) (warnPrefixChars[6] ^ 0x49);
                warnPrefixChars[12] = (char) (warnPrefixChars[5] ^ 9);
                warnPrefixChars[3] = (char) (warnPrefixChars[12] ^ 1);
                warnPrefixChars[15] = (char) (warnPrefixChars[3] ^ 9);
                warnPrefixChars[9] = (char) (warnPrefixChars[2] ^ 0x49);
                warnPrefixChars[10] = (char) (warnPrefixChars[5] ^ 0x16);
                warnPrefixChars[1] = (char) (warnPrefixChars[2] ^ 8);
                warnPrefixChars[11] = (char) (warnPrefixChars[5] ^ 1);
                warnPrefixChars[4] = (char) (warnPrefixChars[9] ^ 0x45);
                warnPrefixChars[13] = (char) (warnPrefixChars[6] ^ 0x4f);
                warnPrefixChars[8] = (char) (warnPrefixChars[13] ^ 0);
                warnPrefixChars[7] = (char) (warnPrefixChars[11] ^ 0x11);
                warnPrefixChars[14] = (char) (warnPrefixChars[5] ^ 0x12);
                warnPrefixChars[16] = (char) (warnPrefixChars[6] ^ 0);
                warnPrefixChars[0] = (char) (warnPrefixChars[6] ^ 0x66);
                String warnPrefix = new String(warnPrefixChars).intern();
                // The warning and error texts have the same shape as in onStop: a fixed prefix,
                // the alias read at this moment, then a fixed suffix.
                String alias = getDeviceUuid(getContext());
                char[] warnSuffixChars = new char[51];
                warnSuffixChars[15] = (char) (0x899 ^ 0x8ea);
                warnSuffixChars[31] = (char) (warnSuffixChars[15] ^ 0x1d);
                warnSuffixChars[1] = (char) (warnSuffixChars[31] ^ 0x1e);
                warnSuffixChars[16] = (char) (warnSuffixChars[15] ^ 0x16);
                warnSuffixChars[8] = (char) (warnSuffixChars[1] ^ 9);
                warnSuffixChars[17] = (char) (warnSuffixChars[31] ^ 0x4e);
                warnSuffixChars[22] = (char) (warnSuffixChars[8] ^ 0x18);
                warnSuffixChars[25] = (char) (warnSuffixChars[16] ^ 7);
                warnSuffixChars[26] = (char) (warnSuffixChars[16] ^ 0);
                warnSuffixChars[7] = (char) (warnSuffixChars[31] ^ 2);
                warnSuffixChars[44] = (char) (warnSuffixChars[26] ^ 0x45);
                warnSuffixChars[2] = (char) (warnSuffixChars[15] ^ 1);
                warnSuffixChars[37] = (char) (warnSuffixChars[7] ^ 0xd);
                warnSuffixChars[19] = (char) (warnSuffixChars[26] ^ 0x11);
                warnSuffixChars[20] = (char) (warnSuffixChars[2] ^ 0x52);
                warnSuffixChars[3] = (char) (warnSuffixChars[25] ^ 0xd);
                warnSuffixChars[35] = (char) (warnSuffixChars[19] ^ 0x1d);
                warnSuffixChars[48] = (char) (warnSuffixChars[3] ^ 0x4f);
                warnSuffixChars[28] = (char) (warnSuffixChars[44] ^ 0x4e);
                warnSuffixChars[24] = (char) (warnSuffixChars[20] ^ 0);
                warnSuffixChars[38] = (char) (warnSuffixChars[37] ^ 0x15);
                warnSuffixChars[4] = (char) (warnSuffixChars[37] ^ 3);
                warnSuffixChars[21] = (char) (warnSuffixChars[24] ^ 0x48);
                warnSuffixChars[30] = (char) (warnSuffixChars[7] ^ 5);
                warnSuffixChars[23] = (char) (warnSuffixChars[30] ^ 0x1a);
                warnSuffixChars[9] = (char) (warnSuffixChars[26] ^ 0x45);
                warnSuffixChars[40] = (char) (warnSuffixChars[4] ^ 6);
                warnSuffixChars[5] = (char) (warnSuffixChars[9] ^ 0x41);
                warnSuffixChars[43] = (char) (warnSuffixChars[20] ^ 0x59);
                warnSuffixChars[18] = (char) (warnSuffixChars[3] ^ 6);
                warnSuffixChars[41] = (char) (warnSuffixChars[20] ^ 0);
                warnSuffixChars[46] = (char) (warnSuffixChars[28] ^ 6);
                warnSuffixChars[36] = (char) (warnSuffixChars[28] ^ 0xa);
                warnSuffixChars[47] = (char) (warnSuffixChars[43] ^ 0x1c);
                warnSuffixChars[0] = (char) (warnSuffixChars[47] ^ 0x45);
                warnSuffixChars[27] = (char) (warnSuffixChars[20] ^ 0x45);
                warnSuffixChars[39] = (char) (warnSuffixChars[21] ^ 0xd);
                warnSuffixChars[49] = (char) (warnSuffixChars[15] ^ 0x3c);
                warnSuffixChars[34] = (char) (warnSuffixChars[26] ^ 9);
                warnSuffixChars[14] = (char) (warnSuffixChars[15] ^ 6);
                warnSuffixChars[50] = (char) (warnSuffixChars[19] ^ 0x27);
                warnSuffixChars[11] = (char) (warnSuffixChars[27] ^ 0);
                warnSuffixChars[32] = (char) (warnSuffixChars[1] ^ 6);
                warnSuffixChars[29] = (char) (warnSuffixChars[27] ^ 0x45);
                warnSuffixChars[45] = (char) (warnSuffixChars[29] ^ 0x54);
                warnSuffixChars[12] = (char) (warnSuffixChars[46] ^ 0xb);
                warnSuffixChars[6] = (char) (warnSuffixChars[4] ^ 0);
                warnSuffixChars[10] = (char) (warnSuffixChars[11] ^ 7);
                warnSuffixChars[13] = (char) (warnSuffixChars[23] ^ 0x12);
                warnSuffixChars[33] = (char) (warnSuffixChars[44] ^ 0x41);
                warnSuffixChars[42] = (char) (warnSuffixChars[11] ^ 7);
                Log.w(warnTag, warnPrefix + alias + new String(warnSuffixChars).intern());
            } catch (Exception e) {
                char[] errorTagChars = new char[4];
                errorTagChars[3] = (char) (0x4e13 ^ 0x4e5d);
                errorTagChars[1] = (char) (errorTagChars[3] ^ 0xf);
                errorTagChars[0] = (char) (errorTagChars[3] ^ 0xa);
                errorTagChars[2] = (char) (errorTagChars[0] ^ 0xb);
                String errorTag = new String(errorTagChars).intern();
                char[] errorPrefixChars = new char[17];
                errorPrefixChars[8] = (char) (0x4446 ^ 0x4429);
                errorPrefixChars[6] = (char) (errorPrefixChars[8] ^ 0x4f);
                errorPrefixChars[7] = (char) (errorPrefixChars[6] ^ 0x54);
                errorPrefixChars[11] = (char) (errorPrefixChars[8] ^ 0xa);
                errorPrefixChars[13] = (char) (errorPrefixChars[8] ^ 0);
                errorPrefixChars[2] = (char) (errorPrefixChars[7] ^ 0x1d);
                errorPrefixChars[9] = (char) (errorPrefixChars[11] ^ 0x45);
                errorPrefixChars[14] = (char) (errorPrefixChars[6] ^ 0x56);
                errorPrefixChars[5] = (char) (errorPrefixChars[9] ^ 0x44);
                errorPrefixChars[15] = (char) (errorPrefixChars[2] ^ 0xc);
                errorPrefixChars[10] = (char) (errorPrefixChars[13] ^ 0x1d);
                errorPrefixChars[0] = (char) (errorPrefixChars[7] ^ 0x32);
                errorPrefixChars[3] = (char) (errorPrefixChars[13] ^ 3);
                errorPrefixChars[16] = (char) (errorPrefixChars[2] ^ 0x49);
                errorPrefixChars[12] = (char) (errorPrefixChars[10] ^ 0x1f);
                errorPrefixChars[1] = (char) (errorPrefixChars[0] ^ 0x27);
                errorPrefixChars[4] = (char) (errorPrefixChars[9] ^ 0x45);
                String errorPrefix = new String(errorPrefixChars).intern();
                String alias = getDeviceUuid(getContext());
                char[] errorSuffixChars = {(char) (0x2613 ^ 0x263d)};
                Log.e(errorTag, errorPrefix + alias + new String(errorSuffixChars).intern(), e);
            }
        }
    }

    /**
     * Returns null when the fragment has no activity or is not added, because getString needs an
     * attached fragment. Callback codes and the codes this class raises map to string resources,
     * and unknown codes fall to the default text. Example: 1001 gives the no-prints text also used
     * by the enrolment check, while 2, used for unexpected errors, and 0x7d3 both give the
     * default.
     */
    protected String errorMessageFor(int status) {
        if (getActivity() == null || !isAdded()) return null;
        switch (status) {
            case 3:
                return getString(R.string.error_timeout);
            case 1:
                return getString(R.string.error_hw_unavailable);
            case 7:
                return getString(R.string.error_lockout);
            case 1001:
                return getString(R.string.error_no_prints);
            case 1002:
                return getString(R.string.error_device_lock_disabled);
            case 5:
                return getString(R.string.error_cancel);
            case 1006:
                return getString(R.string.error_sign);
            case 1009:
                return getString(R.string.error_permission_denied);
            case 1007:
                return getString(R.string.error_keys_invalidated);
            case 1005:
                return getString(R.string.error_no_keys);
            case 1004:
                return getString(R.string.error_no_challenge);
            case 1003:
                return getString(R.string.error_no_private_key);
            case 1008:
                return getString(R.string.error_user_not_authenticated);
            case 1010:
                return "";
            default:
                return getString(R.string.error_default);
        }
    }

    /**
     * Looks up an optional dialog class through the SDK class provider for the fingerprint factor,
     * the standard type and a name built by captureTypeChars. When getClassProvider returns null
     * or no class is found, setDialog is not called. Otherwise a new instance is set as the dialog
     * before authentication starts.
     */
    protected void setupAuthenticator(FingerprintAuthenticator authenticator) throws Exception {
        ClassProvider captureFactory = SdkInitializer.getInstance().getClassProvider();
        if (captureFactory != null) {
            Authenticator.Factor factor = Authenticator.Factor.FINGERPRINT;
            Authenticator.Type type = Authenticator.Type.STANDARD;
            // Only the name varies with the seed. The factor and type passed with it are fixed
            // constants.
            char[] typeChars = captureTypeChars((0x1531284 ^ 0x342ef020) + 5);
            Class captureClass = captureFactory.getClassForFactorNamed(factor, type, new String(typeChars).intern());
            if (captureClass != null) {
                // newInstance needs an accessible no-argument constructor. A class that is not a
                // FingerprintDialogFragment fails the cast, and that exception propagates to the caller.
                authenticator.setDialog((FingerprintDialogFragment) captureClass.newInstance());
            }
        }
    }

    public CaptureFragment.Delay getDelay() {
        return delay;
    }

    /**
     * Asks the key manager only once per fragment instance. If isRegistered throws, keyPresent
     * stays null and the exception propagates to startFingerprintCapture, so the next call asks
     * again.
     */
    protected boolean checkKeyRegistered() throws Exception {
        if (keyPresent == null) {
            keyPresent = getKeyManager().isRegistered(getDeviceUuid(getContext()));
        }
        return keyPresent;
    }

    /**
     * Builds a parameter Bundle with one string entry and calls
     * SecurityFactoryProvider.createProvider on every call. onStop, cleanupKey and
     * checkKeyRegistered therefore each go through the provider again instead of sharing a stored
     * session.
     */
    protected CryptoSession getKeyManager() throws SecurityFactoryException {
        Bundle params = new Bundle();
        char[] keyChars = providerParamKeyChars(211428706 - 156121474 + 20);
        String key = new String(keyChars).intern();
        // The value has two characters: index 1 comes from two constants and index 0 is derived
        // from it.
        char[] valueChars = new char[2];
        valueChars[1] = (char) (0xffffa2d0 ^ 0xffffa293);
        valueChars[0] = (char) (valueChars[1] ^ 6);
        params.putString(key, new String(valueChars).intern());
        return SecurityFactoryProvider
                .createProvider(getContext(), params);
    }

    /**
     * Records a non-pending capture with status 0. In this class only onError calls it, after
     * setting lastStatus.
     */
    protected void restartCapture() {
        captureRegistration(false, 0);
    }

    /**
     * Publishes the outcome of an attempt. lastStatus always goes into the result bundle. A new
     * capture bundle gets the status only when isPending, plus lastStatus and captureCount in
     * every case. captureCount grows by one only for non-pending calls while the count-skip extra
     * is false. Example: the onError path with that extra false increments the count and sends an
     * event. With the extra true and no account id, it instead starts a capture with the bundle.
     */
    protected void captureRegistration(boolean isPending,
                                       int status) {
        char[] countOptionChars = countOptionKeyChars(353597109 + 1602772012 + 68);
        boolean skipCount = getExtraBoolean(new String(countOptionChars).intern(), false);
        if (!isPending && !skipCount) {
            captureCount++;
        }
        Bundle resultBundle = getResultBundle();
        // The result-bundle key comes from statusKeyChars, separate from the three capture-bundle
        // keys built inline below, so the two bundles use their own names.
        char[] statusKey = statusKeyChars((0x4a2719cc ^ 0x44e1625d) + 72);
        resultBundle.putInt(new String(statusKey).intern(), lastStatus);
        Bundle captureBundle = new Bundle();
        if (isPending) {
            char[] pendingKeyChars = new char[9];
            pendingKeyChars[3] = (char) (0xffffbf22 ^ 0xffffbf4d);
            pendingKeyChars[2] = (char) (pendingKeyChars[3] ^ 0x1d);
            pendingKeyChars[7] = (char) (pendingKeyChars[3] ^ 0xb);
            pendingKeyChars[6] = (char) (pendingKeyChars[3] ^ 0);
            pendingKeyChars[0] = (char) (pendingKeyChars[2] ^ 0x17);
            pendingKeyChars[1] = (char) (pendingKeyChars[2] ^ 0);
            pendingKeyChars[5] = (char) (pendingKeyChars[3] ^ 0x2c);
            pendingKeyChars[8] = (char) (pendingKeyChars[3] ^ 0xa);
            pendingKeyChars[4] = (char) (pendingKeyChars[5] ^ 0x31);
            captureBundle.putInt(new String(pendingKeyChars).intern(), status);
        }
        char[] lastStatusKeyChars = new char[7];
        lastStatusKeyChars[0] = (char) (0xffffb74c ^ 0xffffb72d);
        lastStatusKeyChars[1] = (char) (lastStatusKeyChars[0] ^ 0x15);
        lastStatusKeyChars[4] = (char) (lastStatusKeyChars[0] ^ 0xc);
        lastStatusKeyChars[5] = (char) (lastStatusKeyChars[0] ^ 0x11);
        lastStatusKeyChars[6] = (char) (lastStatusKeyChars[4] ^ 0x19);
        lastStatusKeyChars[2] = (char) (lastStatusKeyChars[0] ^ 0x15);
        lastStatusKeyChars[3] = (char) (lastStatusKeyChars[5] ^ 0x15);
        captureBundle.putInt(new String(lastStatusKeyChars).intern(), lastStatus);
        char[] countKeyChars = new char[13];
        countKeyChars[8] = (char) (0xffff9497 ^ 0xffff94e3);
        countKeyChars[7] = (char) (countKeyChars[8] ^ 0);
        countKeyChars[9] = (char) (countKeyChars[7] ^ 0x11);
        countKeyChars[2] = (char) (countKeyChars[7] ^ 0x1b);
        countKeyChars[1] = (char) (countKeyChars[8] ^ 0x18);
        countKeyChars[4] = (char) (countKeyChars[7] ^ 0x15);
        countKeyChars[6] = (char) (countKeyChars[4] ^ 0x20);
        countKeyChars[0] = (char) (countKeyChars[2] ^ 8);
        countKeyChars[11] = (char) (countKeyChars[1] ^ 0x1c);
        countKeyChars[10] = (char) (countKeyChars[7] ^ 0x19);
        countKeyChars[12] = (char) (countKeyChars[7] ^ 0);
        countKeyChars[5] = (char) (countKeyChars[2] ^ 3);
        countKeyChars[3] = (char) (countKeyChars[11] ^ 0x12);
        captureBundle.putInt(new String(countKeyChars).intern(), captureCount);
        // Only the combination of no account id, a non-pending call and a set skip extra starts a
        // capture directly. Every other combination, including every pending call from onStatus
        // and onPause, sends the event with zero delay.
        if (getAccountId() == null && !isPending && skipCount) {
            startCaptureWithBundle(captureBundle, getDelay());
        } else {
            sendEvent(getEventName(), captureBundle, 0L);
        }
    }

    @Override
    protected void onStatusChanged(int status,
                                     boolean isPending) {
        if (isPending) {
            showMessageResource(R.string.fingerprint_verify_warning, false);
        }
    }

    @Override
    protected void failAfter(int errorCode, String errorText, long delay) {
        Boolean supportsUnlockedKeys = AuthenticatorSettings.getInstance().getThirdFlag();
        boolean unlockedKeysNotSupported = DeviceUtils.isAtLeastPie() && !supportsUnlockedKeys;
        if ((unlockedKeysNotSupported || isIgnorableError(errorCode)) && authenticator != null) {
            authenticator.cancelAuthentication(true);
        }
        super.failAfter(errorCode, errorText, delay);
    }

    /**
     * True only when a boolean extra, read with default false, is set and the code is 7 or 0x7d3
     * (2003). Example: extra set and code 7 gives true. Extra set and code 1002 gives false. With
     * the extra absent, every code gives false.
     */
    protected boolean isIgnorableError(int errorCode) {
        char[] keyChars = new char[28];
        keyChars[4] = (char) (0xffffc0e8 ^ 0xffffc08d);
        keyChars[7] = (char) (keyChars[4] ^ 0x17);
        keyChars[23] = (char) (keyChars[7] ^ 2);
        keyChars[12] = (char) (keyChars[4] ^ 0xb);
        keyChars[3] = (char) (keyChars[23] ^ 0x13);
        keyChars[19] = (char) (keyChars[4] ^ 0xd);
        keyChars[6] = (char) (keyChars[4] ^ 0x23);
        keyChars[16] = (char) (keyChars[3] ^ 0x22);
        keyChars[11] = (char) (keyChars[6] ^ 0x23);
        keyChars[21] = (char) (keyChars[7] ^ 0x1d);
        keyChars[8] = (char) (keyChars[16] ^ 0x20);
        keyChars[14] = (char) (keyChars[3] ^ 0x2c);
        keyChars[0] = (char) (keyChars[11] ^ 6);
        keyChars[13] = (char) (keyChars[11] ^ 0x11);
        keyChars[26] = (char) (keyChars[8] ^ 0x15);
        keyChars[18] = (char) (keyChars[11] ^ 0x11);
        keyChars[22] = (char) (keyChars[6] ^ 0x2b);
        keyChars[10] = (char) (keyChars[14] ^ 0x22);
        keyChars[24] = (char) (keyChars[6] ^ 0x2a);
        keyChars[2] = (char) (keyChars[22] ^ 3);
        keyChars[25] = (char) (keyChars[11] ^ 0);
        keyChars[1] = (char) (keyChars[11] ^ 4);
        keyChars[17] = (char) (keyChars[25] ^ 0x10);
        keyChars[27] = (char) (keyChars[10] ^ 8);
        keyChars[20] = (char) (keyChars[13] ^ 0x37);
        keyChars[9] = (char) (keyChars[7] ^ 0x15);
        keyChars[5] = (char) (keyChars[25] ^ 9);
        keyChars[15] = (char) (keyChars[19] ^ 6);
        return (getExtraBoolean(new String(keyChars).intern(), false) && (errorCode == 0x7 || errorCode == 0x7d3));
    }

    /**
     * Builds the 9-character challenge. Element 5 is a constant XOR the seed, and every other
     * element follows from it by XOR, so changing the seed expression at the call site changes the
     * whole challenge.
     */
    private static char[] challengeChars(int seed) {
        char[] chars = new char[9];
        chars[5] = (char) (0xffffe424 ^ seed);
        chars[0] = (char) (chars[5] ^ 6);
        chars[2] = (char) (chars[0] ^ 2);
        chars[7] = (char) (chars[0] ^ 4);
        chars[6] = (char) (chars[0] ^ 0xd);
        chars[1] = (char) (chars[7] ^ 0xf);
        chars[3] = (char) (chars[2] ^ 0xd);
        chars[8] = (char) (chars[5] ^ 0);
        chars[4] = (char) (chars[6] ^ 2);
        return chars;
    }

    /**
     * Builds the 30-character name passed to getClassForFactorNamed. Element 7 depends on the seed
     * and the rest follow in assignment order.
     */
    private char[] captureTypeChars(int seed) {
        char[] chars = new char[30];
        chars[7] = (char) (0xffffe2cf ^ seed);
        chars[11] = (char) (chars[7] ^ 3);
        chars[29] = (char) (chars[7] ^ 0x12);
        chars[2] = (char) (chars[7] ^ 0x15);
        chars[0] = (char) (chars[7] ^ 5);
        chars[18] = (char) (chars[0] ^ 0x16);
        chars[27] = (char) (chars[11] ^ 0);
        chars[17] = (char) (chars[18] ^ 1);
        chars[23] = (char) (chars[2] ^ 1);
        chars[6] = (char) (chars[0] ^ 0x4d);
        chars[16] = (char) (chars[2] ^ 3);
        chars[9] = (char) (chars[29] ^ 0x1a);
        chars[1] = (char) (chars[2] ^ 6);
        chars[8] = (char) (chars[6] ^ 0x47);
        chars[15] = (char) (chars[27] ^ 4);
        chars[5] = (char) (chars[18] ^ 0x18);
        chars[3] = (char) (chars[8] ^ 0x1d);
        chars[14] = (char) (chars[1] ^ 0x16);
        chars[22] = (char) (chars[6] ^ 0x48);
        chars[13] = (char) (chars[18] ^ 0x5b);
        chars[19] = (char) (chars[13] ^ 0x5c);
        chars[21] = (char) (chars[7] ^ 0x48);
        chars[28] = (char) (chars[6] ^ 0x40);
        chars[4] = (char) (chars[16] ^ 0x1f);
        chars[25] = (char) (chars[13] ^ 0x49);
        chars[20] = (char) (chars[6] ^ 0x4b);
        chars[10] = (char) (chars[25] ^ 0);
        chars[24] = (char) (chars[13] ^ 0x4f);
        chars[26] = (char) (chars[8] ^ 4);
        chars[12] = (char) (chars[6] ^ 0x5c);
        return chars;
    }

    private static char[] keyCheckFailureChars(int seed) {
        return new char[0];
    }

    private static char[] captureFailureChars(int seed) {
        return new char[0];
    }

    /**
     * Builds the 21-character extra name behind bit 0x40. The seed fixes element 18, and every
     * other element is reached from it through chains such as 18 to 19 to 2 to 0.
     */
    private static char[] secondOptionKeyChars(int seed) {
        char[] chars = new char[21];
        chars[18] = (char) (0x552f ^ seed);
        chars[19] = (char) (chars[18] ^ 0x15);
        chars[9] = (char) (chars[18] ^ 0x15);
        chars[8] = (char) (chars[18] ^ 0xf);
        chars[2] = (char) (chars[19] ^ 6);
        chars[6] = (char) (chars[19] ^ 0x19);
        chars[0] = (char) (chars[2] ^ 0x17);
        chars[15] = (char) (chars[0] ^ 9);
        chars[13] = (char) (chars[0] ^ 0x13);
        chars[4] = (char) (chars[13] ^ 0x1a);
        chars[20] = (char) (chars[13] ^ 0x13);
        chars[1] = (char) (chars[4] ^ 2);
        chars[3] = (char) (chars[18] ^ 0xe);
        chars[7] = (char) (chars[13] ^ 0x13);
        chars[17] = (char) (chars[6] ^ 9);
        chars[10] = (char) (chars[1] ^ 0x40);
        chars[11] = (char) (chars[19] ^ 0x1d);
        chars[14] = (char) (chars[19] ^ 0x15);
        chars[12] = (char) (chars[19] ^ 0x1a);
        chars[5] = (char) (chars[10] ^ 0x42);
        chars[16] = (char) (chars[19] ^ 0x1d);
        return chars;
    }

    /**
     * Builds the 31-character prefix of the error log in the last catch of
     * startFingerprintCapture. The exception message is appended after it.
     */
    private static char[] captureErrorMessageChars(int seed) {
        char[] chars = new char[31];
        chars[14] = (char) (0x6ab3 ^ seed);
        chars[5] = (char) (chars[14] ^ 0x1b);
        chars[11] = (char) (chars[14] ^ 0xc);
        chars[19] = (char) (chars[14] ^ 0x49);
        chars[24] = (char) (chars[14] ^ 0x19);
        chars[16] = (char) (chars[14] ^ 8);
        chars[22] = (char) (chars[14] ^ 0xa);
        chars[20] = (char) (chars[14] ^ 0xc);
        chars[15] = (char) (chars[16] ^ 2);
        chars[21] = (char) (chars[16] ^ 0x19);
        chars[0] = (char) (chars[16] ^ 0x27);
        chars[18] = (char) (chars[22] ^ 6);
        chars[26] = (char) (chars[24] ^ 0x19);
        chars[4] = (char) (chars[18] ^ 0);
        chars[27] = (char) (chars[14] ^ 6);
        chars[29] = (char) (chars[14] ^ 0x53);
        chars[12] = (char) (chars[26] ^ 7);
        chars[7] = (char) (chars[26] ^ 8);
        chars[17] = (char) (chars[22] ^ 0x17);
        chars[6] = (char) (chars[18] ^ 0x45);
        chars[13] = (char) (chars[18] ^ 0x11);
        chars[3] = (char) (chars[29] ^ 0x5d);
        chars[1] = (char) (chars[6] ^ 0x49);
        chars[30] = (char) (chars[0] ^ 0x66);
        chars[2] = (char) (chars[19] ^ 0x4e);
        chars[10] = (char) (chars[2] ^ 6);
        chars[9] = (char) (chars[12] ^ 0x1a);
        chars[25] = (char) (chars[29] ^ 0x4e);
        chars[8] = (char) (chars[25] ^ 1);
        chars[28] = (char) (chars[1] ^ 7);
        chars[23] = (char) (chars[14] ^ 0xc);
        return chars;
    }

    /**
     * Builds the 22-character Bundle key that getKeyManager pairs with its two-character value.
     * Element 8 comes from the seed, and indexes 10 and 19 act as further anchors for the rest.
     */
    private char[] providerParamKeyChars(int seed) {
        char[] chars = new char[22];
        chars[8] = (char) (0xffffeb91 ^ seed);
        chars[19] = (char) (chars[8] ^ 0x11);
        chars[20] = (char) (chars[19] ^ 0x1c);
        chars[11] = (char) (chars[8] ^ 0x1c);
        chars[15] = (char) (chars[8] ^ 2);
        chars[1] = (char) (chars[8] ^ 0);
        chars[10] = (char) (chars[20] ^ 0x1c);
        chars[16] = (char) (chars[19] ^ 0x1b);
        chars[7] = (char) (chars[8] ^ 0x15);
        chars[13] = (char) (chars[8] ^ 4);
        chars[6] = (char) (chars[10] ^ 0x1b);
        chars[18] = (char) (chars[7] ^ 0x19);
        chars[12] = (char) (chars[10] ^ 0x5a);
        chars[9] = (char) (chars[15] ^ 0x15);
        chars[21] = (char) (chars[10] ^ 0x19);
        chars[3] = (char) (chars[6] ^ 0x41);
        chars[14] = (char) (chars[8] ^ 9);
        chars[17] = (char) (chars[21] ^ 0x1f);
        chars[0] = (char) (chars[10] ^ 0x1f);
        chars[4] = (char) (chars[11] ^ 9);
        chars[2] = (char) (chars[10] ^ 0xd);
        chars[5] = (char) (chars[21] ^ 0x1f);
        return chars;
    }

    /**
     * Builds the 42-character warning logged when checkKeyRegistered throws
     * UnrecoverableKeyException. The seed sets element 31, which anchors every other element.
     */
    private static char[] keyWarningMessageChars(int seed) {
        char[] chars = new char[42];
        chars[31] = (char) (0xffffffcd ^ seed);
        chars[22] = (char) (chars[31] ^ 0x33);
        chars[37] = (char) (chars[31] ^ 3);
        chars[38] = (char) (chars[31] ^ 0x19);
        chars[1] = (char) (chars[31] ^ 0x11);
        chars[21] = (char) (chars[37] ^ 0x53);
        chars[0] = (char) (chars[22] ^ 0);
        chars[29] = (char) (chars[0] ^ 0x26);
        chars[16] = (char) (chars[21] ^ 0x50);
        chars[32] = (char) (chars[31] ^ 2);
        chars[7] = (char) (chars[0] ^ 0x28);
        chars[13] = (char) (chars[32] ^ 0);
        chars[36] = (char) (chars[37] ^ 0);
        chars[39] = (char) (chars[7] ^ 5);
        chars[28] = (char) (chars[37] ^ 6);
        chars[14] = (char) (chars[38] ^ 0x1b);
        chars[26] = (char) (chars[7] ^ 2);
        chars[30] = (char) (chars[22] ^ 0x63);
        chars[41] = (char) (chars[30] ^ 0xe);
        chars[11] = (char) (chars[28] ^ 0x16);
        chars[5] = (char) (chars[14] ^ 0xb);
        chars[20] = (char) (chars[5] ^ 0x57);
        chars[3] = (char) (chars[11] ^ 2);
        chars[9] = (char) (chars[26] ^ 0x10);
        chars[33] = (char) (chars[7] ^ 4);
        chars[2] = (char) (chars[1] ^ 0xf);
        chars[18] = (char) (chars[11] ^ 6);
        chars[17] = (char) (chars[2] ^ 0x1a);
        chars[6] = (char) (chars[3] ^ 0x41);
        chars[34] = (char) (chars[1] ^ 2);
        chars[27] = (char) (chars[21] ^ 0x4e);
        chars[4] = (char) (chars[33] ^ 0x1d);
        chars[40] = (char) (chars[14] ^ 0x15);
        chars[15] = (char) (chars[41] ^ 0x5b);
        chars[10] = (char) (chars[2] ^ 0x4e);
        chars[8] = (char) (chars[5] ^ 0x1c);
        chars[19] = (char) (chars[8] ^ 1);
        chars[23] = (char) (chars[39] ^ 1);
        chars[24] = (char) (chars[0] ^ 0x2d);
        chars[35] = (char) (chars[18] ^ 0);
        chars[25] = (char) (chars[6] ^ 0x54);
        chars[12] = (char) (chars[29] ^ 0xa);
        return chars;
    }

    /**
     * Builds the 15-character name of the extra behind option bit 0x20, which is read with default
     * false.
     */
    private static char[] firstOptionKeyChars(int seed) {
        char[] chars = new char[15];
        chars[8] = (char) (0xfffffb15 ^ seed);
        chars[5] = (char) (chars[8] ^ 0x2e);
        chars[2] = (char) (chars[8] ^ 0x20);
        chars[12] = (char) (chars[8] ^ 0x2f);
        chars[10] = (char) (chars[5] ^ 6);
        chars[11] = (char) (chars[5] ^ 0x20);
        chars[13] = (char) (chars[12] ^ 2);
        chars[14] = (char) (chars[5] ^ 0x16);
        chars[1] = (char) (chars[11] ^ 0x23);
        chars[6] = (char) (chars[11] ^ 0x3d);
        chars[3] = (char) (chars[8] ^ 0x35);
        chars[4] = (char) (chars[13] ^ 0xa);
        chars[9] = (char) (chars[1] ^ 0x1c);
        chars[7] = (char) (chars[4] ^ 0xb);
        chars[0] = (char) (chars[3] ^ 4);
        return chars;
    }

    /**
     * Builds the 14-character debug message logged at the start of each attempt. It is anchored at
     * element 13.
     */
    private static char[] startMessageChars(int seed) {
        char[] chars = new char[14];
        chars[13] = (char) (0xffffa67d ^ seed);
        chars[7] = (char) (chars[13] ^ 0x40);
        chars[0] = (char) (chars[13] ^ 0x48);
        chars[5] = (char) (chars[13] ^ 0x47);
        chars[4] = (char) (chars[0] ^ 4);
        chars[8] = (char) (chars[0] ^ 2);
        chars[3] = (char) (chars[5] ^ 6);
        chars[1] = (char) (chars[7] ^ 0x1c);
        chars[9] = (char) (chars[8] ^ 2);
        chars[11] = (char) (chars[0] ^ 4);
        chars[10] = (char) (chars[7] ^ 0x1d);
        chars[2] = (char) (chars[4] ^ 0x11);
        chars[12] = (char) (chars[10] ^ 0x5c);
        chars[6] = (char) (chars[4] ^ 0x11);
        return chars;
    }

    /**
     * Builds a 14-character log tag. The inline tags in the lifecycle methods and callbacks are
     * also 14 characters long and are built the same way.
     */
    private static char[] startTagChars(int seed) {
        char[] chars = new char[14];
        chars[11] = (char) (0xffff9107 ^ seed);
        chars[9] = (char) (chars[11] ^ 2);
        chars[13] = (char) (chars[11] ^ 0x11);
        chars[6] = (char) (chars[9] ^ 1);
        chars[5] = (char) (chars[13] ^ 6);
        chars[1] = (char) (chars[13] ^ 0x1d);
        chars[7] = (char) (chars[1] ^ 0x1b);
        chars[0] = (char) (chars[13] ^ 0x12);
        chars[8] = (char) (chars[11] ^ 4);
        chars[2] = (char) (chars[6] ^ 8);
        chars[4] = (char) (chars[5] ^ 0x17);
        chars[12] = (char) (chars[1] ^ 7);
        chars[10] = (char) (chars[6] ^ 0xb);
        chars[3] = (char) (chars[10] ^ 0xa);
        return chars;
    }

    /**
     * Builds the 19-character name of the first extra read by shouldRegister. Element 3 comes from
     * the seed.
     */
    private char[] registrationKeyChars(int seed) {
        char[] chars = new char[19];
        chars[3] = (char) (0xffffaf48 ^ seed);
        chars[17] = (char) (chars[3] ^ 0xa);
        chars[9] = (char) (chars[3] ^ 2);
        chars[6] = (char) (chars[3] ^ 0x4b);
        chars[11] = (char) (chars[3] ^ 0x16);
        chars[13] = (char) (chars[3] ^ 0x17);
        chars[12] = (char) (chars[11] ^ 7);
        chars[18] = (char) (chars[17] ^ 1);
        chars[0] = (char) (chars[11] ^ 0);
        chars[7] = (char) (chars[6] ^ 0x5c);
        chars[10] = (char) (chars[11] ^ 0x1a);
        chars[4] = (char) (chars[12] ^ 0x1a);
        chars[8] = (char) (chars[10] ^ 0xc);
        chars[15] = (char) (chars[12] ^ 0);
        chars[16] = (char) (chars[18] ^ 7);
        chars[14] = (char) (chars[10] ^ 8);
        chars[1] = (char) (chars[13] ^ 0x1b);
        chars[2] = (char) (chars[10] ^ 5);
        chars[5] = (char) (chars[9] ^ 0x13);
        return chars;
    }

    /**
     * Builds the 11-character extra name for the count-skip option. When that extra is true,
     * captureRegistration stops counting non-pending calls, and without an account id it starts a
     * capture instead of sending an event.
     */
    private char[] countOptionKeyChars(int seed) {
        char[] chars = new char[11];
        chars[8] = (char) (0xffffd34c ^ seed);
        chars[1] = (char) (chars[8] ^ 0xd);
        chars[9] = (char) (chars[1] ^ 0xa);
        chars[3] = (char) (chars[8] ^ 0x47);
        chars[2] = (char) (chars[1] ^ 0xf);
        chars[5] = (char) (chars[3] ^ 0x41);
        chars[7] = (char) (chars[8] ^ 2);
        chars[10] = (char) (chars[5] ^ 8);
        chars[4] = (char) (chars[8] ^ 5);
        chars[6] = (char) (chars[2] ^ 8);
        chars[0] = (char) (chars[2] ^ 0x18);
        return chars;
    }

    /**
     * Builds the 13-character key under which captureRegistration stores lastStatus in the result
     * bundle.
     */
    private char[] statusKeyChars(int seed) {
        char[] chars = new char[13];
        chars[4] = (char) (0x7bf7 ^ seed);
        chars[2] = (char) (chars[4] ^ 0x48);
        chars[0] = (char) (chars[2] ^ 0xf);
        chars[10] = (char) (chars[0] ^ 0x19);
        chars[12] = (char) (chars[0] ^ 0x1a);
        chars[11] = (char) (chars[4] ^ 0x5a);
        chars[9] = (char) (chars[0] ^ 4);
        chars[3] = (char) (chars[10] ^ 0x1f);
        chars[5] = (char) (chars[11] ^ 0x15);
        chars[6] = (char) (chars[5] ^ 0x15);
        chars[8] = (char) (chars[0] ^ 0xc);
        chars[1] = (char) (chars[11] ^ 0x1a);
        chars[7] = (char) (chars[1] ^ 0x1a);
        return chars;
    }

    /**
     * Builds the 4-character tag for the error log in startFingerprintCapture. Element 0 comes
     * from the seed, element 1 follows from it, and elements 3 and 2 follow in that order.
     */
    private static char[] captureErrorTagChars(int seed) {
        char[] chars = new char[4];
        chars[0] = (char) (0xffff96a6 ^ seed);
        chars[3] = (char) (chars[0] ^ 0xa);
        chars[2] = (char) (chars[3] ^ 1);
        chars[1] = (char) (chars[0] ^ 5);
        return chars;
    }

    /**
     * Builds the 4-character tag for the UnrecoverableKeyException warning. Element 3 is set from
     * the seed first, and the others follow in the order 0, 1, 2.
     */
    private static char[] keyWarningTagChars(int seed) {
        char[] chars = new char[4];
        chars[3] = (char) (0xffffd1b0 ^ seed);
        chars[0] = (char) (chars[3] ^ 0xa);
        chars[1] = (char) (chars[0] ^ 5);
        chars[2] = (char) (chars[1] ^ 0xe);
        return chars;
    }

}
