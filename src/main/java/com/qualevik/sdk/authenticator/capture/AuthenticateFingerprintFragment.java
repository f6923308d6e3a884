/*
 * Runs fingerprint verification on top of the registration fragment it extends.
 * startFingerprintCapture hands off to the inherited capture flow when an account id is present or
 * a key is already registered. Otherwise it builds a flag word and a key-options Bundle from the
 * fragment's extras, then either creates a DeviceKeyStore through startCapture (when
 * shouldRegister() is true) or runs a FingerprintAuthenticator whose callback reports back through
 * the inherited fields pending, started and lastStatus. Key data and encryption results go into
 * bundles from getResultBundle, and the overridden showStatus turns a status code into a message.
 * Option names, bundle keys, log text and a few values are assembled at runtime from XOR-ed char
 * constants, inline and in the private helpers at the end.
 */
package com.qualevik.sdk.authenticator.capture;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.qualevik.sdk.authenticator.R;
import com.qualevik.sdk.authenticator.authenticator.AuthenticatorSettings;
import com.qualevik.sdk.authenticator.util.MessageHelper;
import com.qualevik.sdk.device.DeviceCallback;
import com.qualevik.sdk.device.DeviceKeyStore;
import com.qualevik.sdk.device.FingerprintAuthenticator;
import com.ixdario.uaf.offlineauth.DeviceUtils;

import java.security.UnrecoverableKeyException;

/**
 * Reuses the parent's capture machinery (failAfter, getResultBundle, extras getters, the
 * authenticator field) and overrides only view creation, the capture entry point and status
 * display.
 */
public class AuthenticateFingerprintFragment extends RegisterFingerprintFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The false argument leaves attaching the inflated view to the container to the fragment
        // framework, which the onCreateView contract requires.
        return inflater.inflate(R.layout.daon_fingerprint, container, false);
    }

    /**
     * Picks between the inherited capture flow and a verify-only flow. Every failure ends in
     * failAfter with a zero delay rather than escaping as an exception.
     */
    @Override
    protected void startFingerprintCapture() {
        // Stays false unless the account or registered-key check below succeeds; it alone selects
        // between the inherited flow and the local one.
        boolean useKey = false;
        // Set before any check can fail, so the pre-Lollipop onStatus branch, which acts only
        // while started is true, handles callbacks from either flow.
        started = true;
        try {
            // The || short-circuits, so checkKeyRegistered() runs only when there is no account
            // id, and only then can the key-store exceptions below arise.
            if (getAccountId() != null || checkKeyRegistered()) {
                useKey = true;
            }
        } catch (UnrecoverableKeyException ex) {
            // An UnrecoverableKeyException from the key check ends with code 1007 and a
            // keys-invalidated message. The return keeps capture from starting on such a key.
            failAfter(1007, getString(R.string.error_keys_invalidated), 0L);
            return;
        } catch (Exception ex) {
            // Any other failure of the check reports code 2 with an empty message and stops, so
            // neither flow starts.
            failAfter(2, new String(), 0L);
            return;
        }
        if (useKey) {
            // Each character of the debug tag is an XOR of two int constants, or of an earlier
            // character and a small constant. The cast keeps the low 16 bits, so the statements
            // must run in this order.
            char[] tagChars = new char[4];
            tagChars[0] = (char) (0x7765 ^ 0x7721);
            tagChars[1] = (char) (tagChars[0] ^ 5);
            tagChars[2] = (char) (tagChars[0] ^ 0xb);
            tagChars[3] = (char) (tagChars[1] ^ 0xf);
            String tag = new String(tagChars).intern();
            // The message slots are filled out of index order, and every slot after the first is
            // derived from a slot assigned before it.
            char[] messageChars = new char[6];
            messageChars[4] = (char) (0xffffe642 ^ 0xffffe603);
            messageChars[5] = (char) (messageChars[4] ^ 0xc);
            messageChars[1] = (char) (messageChars[5] ^ 0x22);
            messageChars[3] = (char) (messageChars[5] ^ 1);
            messageChars[0] = (char) (messageChars[4] ^ 0x2f);
            messageChars[2] = (char) (messageChars[3] ^ 0xa);
            Log.d(tag, new String(messageChars).intern());
            // With a usable key the parent class performs the whole capture, and none of the local
            // flag and option logic below runs.
            super.startFingerprintCapture();
        } else {
            // This branch is entered only after getAccountId() returned null and
            // checkKeyRegistered() returned false. Every exception thrown inside, including those
            // from startCapture, is turned into a failAfter call by the two catches at the end.
            try {
                char[] tagChars = new char[4];
                tagChars[1] = (char) (0xd52 ^ 0xd13);
                tagChars[3] = (char) (tagChars[1] ^ 0xf);
                tagChars[2] = (char) (tagChars[3] ^ 1);
                tagChars[0] = (char) (tagChars[3] ^ 0xa);
                String tag = new String(tagChars).intern();
                char[] messageChars = new char[4];
                messageChars[0] = (char) (0xffffddec ^ 0xffffddaa);
                messageChars[1] = (char) (messageChars[0] ^ 0xa);
                messageChars[2] = (char) (messageChars[0] ^ 7);
                messageChars[3] = (char) (messageChars[0] ^ 0xb);
                Log.d(tag, new String(messageChars).intern());
                // With no enrolled fingerprint the flow stops with code 1001 before any key object
                // is built.
                if (!FingerprintAuthenticator.hasEnrolledFingerprints(getContext())) {
                    failAfter(1001, getString(R.string.error_no_prints), 0L);
                    return;
                }
                // Below Lollipop an extra flag bit is set
                int flags = 16;
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    flags = 17;
                }
                // Names the key both the DeviceKeyStore and the FingerprintAuthenticator are built
                // with. It is the account id when one exists, else a fixed name from
                // defaultKeyNameChars.
                String deviceKeyName;
                if (getAccountId() == null) {
                    // The seed is a constant expression. The helper XORs it with its own constant
                    // to get the first character and chains the rest from that one.
                    char[] defaultNameChars = defaultKeyNameChars(1544627361 - 971769166 - 123);
                    deviceKeyName = new String(defaultNameChars).intern();
                } else {
                    deviceKeyName = getAccountId();
                }
                // Carries the optional binary data and caption into the key constructor. It stays
                // empty when neither extra is supplied.
                Bundle extraKeyData = new Bundle();
                char[] dataOptionChars = encodedDataOptionChars((0xa15b807 ^ 0x217389a9) + 110);
                // Null when the option is absent. The same value later decides whether an
                // encrypted account value is written to the result bundle.
                String keyName = getExtraString(new String(dataOptionChars).intern(), null);
                if (keyName != null) {
                    char[] dataKeyChars = encodedDataKeyChars(987223514 - -77377626 - 111);
                    // The extra is expected to be Base64 text. Base64.decode throws
                    // IllegalArgumentException on malformed input, which the generic catch turns
                    // into code 2, not 1002.
                    byte[] binaryKeyData = Base64.decode(keyName, Base64.DEFAULT);
                    extraKeyData.putByteArray(new String(dataKeyChars).intern(), binaryKeyData);
                }
                // Builds the 13-character option name for the caption. The slot order is fixed
                // because each slot reads one set earlier.
                char[] captionOptionChars = new char[13];
                captionOptionChars[3] = (char) (0x5cdf ^ 0x5c8c);
                captionOptionChars[11] = (char) (captionOptionChars[3] ^ 0x36);
                captionOptionChars[9] = (char) (captionOptionChars[11] ^ 0x17);
                captionOptionChars[4] = (char) (captionOptionChars[9] ^ 6);
                captionOptionChars[10] = (char) (captionOptionChars[3] ^ 0x37);
                captionOptionChars[2] = (char) (captionOptionChars[9] ^ 0xb);
                captionOptionChars[12] = (char) (captionOptionChars[10] ^ 0x16);
                captionOptionChars[1] = (char) (captionOptionChars[11] ^ 0);
                captionOptionChars[7] = (char) (captionOptionChars[9] ^ 0x17);
                captionOptionChars[5] = (char) (captionOptionChars[2] ^ 0x16);
                captionOptionChars[6] = (char) (captionOptionChars[2] ^ 0xb);
                captionOptionChars[0] = (char) (captionOptionChars[5] ^ 4);
                captionOptionChars[8] = (char) (captionOptionChars[12] ^ 0x3d);
                // A caption is optional. Null skips the putString below and leaves it out of the
                // key data.
                String caption = getExtraString(new String(captionOptionChars).intern(), null);
                if (caption != null) {
                    // The caption is stored under a separate, runtime-built 13-character key in
                    // extraKeyData, not under the option name that was read.
                    char[] captionKeyChars = new char[13];
                    captionKeyChars[9] = (char) (0xffff9e77 ^ 0xffff9e05);
                    captionKeyChars[7] = (char) (captionKeyChars[9] ^ 0x17);
                    captionKeyChars[8] = (char) (captionKeyChars[7] ^ 0x2a);
                    captionKeyChars[10] = (char) (captionKeyChars[9] ^ 0x16);
                    captionKeyChars[0] = (char) (captionKeyChars[10] ^ 0xf);
                    captionKeyChars[6] = (char) (captionKeyChars[8] ^ 0x3d);
                    captionKeyChars[2] = (char) (captionKeyChars[8] ^ 0x36);
                    captionKeyChars[11] = (char) (captionKeyChars[10] ^ 1);
                    captionKeyChars[5] = (char) (captionKeyChars[9] ^ 0x1d);
                    captionKeyChars[3] = (char) (captionKeyChars[10] ^ 0x37);
                    captionKeyChars[1] = (char) (captionKeyChars[10] ^ 1);
                    captionKeyChars[12] = (char) (captionKeyChars[5] ^ 0x1d);
                    captionKeyChars[4] = (char) (captionKeyChars[12] ^ 6);
                    extraKeyData.putString(new String(captionKeyChars).intern(), caption);
                }
                // Builds the name of a boolean option. When it is true, bit 0x20 is added to
                // flags.
                char[] class3OptionChars = new char[15];
                class3OptionChars[5] = (char) (0xffffc988 ^ 0xffffc9e7);
                class3OptionChars[14] = (char) (class3OptionChars[5] ^ 0x16);
                class3OptionChars[11] = (char) (class3OptionChars[5] ^ 0x20);
                class3OptionChars[4] = (char) (class3OptionChars[5] ^ 9);
                class3OptionChars[13] = (char) (class3OptionChars[4] ^ 0xa);
                class3OptionChars[1] = (char) (class3OptionChars[5] ^ 3);
                class3OptionChars[12] = (char) (class3OptionChars[5] ^ 1);
                class3OptionChars[7] = (char) (class3OptionChars[5] ^ 2);
                class3OptionChars[8] = (char) (class3OptionChars[5] ^ 0x2e);
                class3OptionChars[9] = (char) (class3OptionChars[11] ^ 0x3f);
                class3OptionChars[0] = (char) (class3OptionChars[5] ^ 0x1f);
                class3OptionChars[10] = (char) (class3OptionChars[9] ^ 0x19);
                class3OptionChars[3] = (char) (class3OptionChars[10] ^ 0x1d);
                class3OptionChars[2] = (char) (class3OptionChars[10] ^ 8);
                class3OptionChars[6] = (char) (class3OptionChars[10] ^ 0x1b);
                if (getExtraBoolean(new String(class3OptionChars).intern(), false)) {
                    flags |= 0x20;
                }
                // The seed expression mixes subtraction and XOR. Java evaluates the subtraction
                // first, since - binds tighter than ^.
                char[] extraFlagsOptionChars = extraFlagsOptionChars(50 - 1045567115 ^ 0xd18808b1);
                if (getExtraBoolean(new String(extraFlagsOptionChars).intern(), false)) {
                    // A true option adds 0x40 and 0x08 together. Both bits are set, or neither is.
                    flags = flags | 0x40 | 8;
                }
                // Bit 0x80 reflects isRegistered(), which is a separate question from
                // shouldRegister() below.
                if (isRegistered()) {
                    flags |= 0x80;
                }
                // The Boolean is unboxed by !thirdFlag, so a null value throws
                // NullPointerException, and the generic catch reports it as code 2. Example on API
                // 28 with neither option set, registered and thirdFlag false: 0x10 | 0x80 | 0x100
                // = 0x190 (400).
                Boolean thirdFlag = AuthenticatorSettings.getInstance().getThirdFlag();
                if (DeviceUtils.isAtLeastPie() && !thirdFlag) {
                    flags |= 0x100;
                }
                // When registering, a DeviceKeyStore is created and its key data recorded, then
                // scheduleAfter(0) continues at once. No fingerprint authenticate call is made on
                // this path.
                if (shouldRegister()) {
                    startCapture(deviceKeyName, flags, extraKeyData, keyName);
                    scheduleAfter(0);
                } else {
                    // Stored in the inherited authenticator field, so the callbacks and parent
                    // methods act on this same instance. The null third argument matches the
                    // DeviceKeyStore call in startCapture.
                    authenticator = new FingerprintAuthenticator(getActivity(), deviceKeyName, null, flags, extraKeyData);
                    setupAuthenticator(authenticator);
                    // In headless mode the authenticator is given R.id.fragment as the container
                    // id for its UI, and the id is logged first.
                    if (isHeadless()) {
                        char[] containerTagChars = new char[4];
                        containerTagChars[3] = (char) (0xfffff209 ^ 0xfffff247);
                        containerTagChars[2] = (char) (containerTagChars[3] ^ 1);
                        containerTagChars[0] = (char) (containerTagChars[3] ^ 0xa);
                        containerTagChars[1] = (char) (containerTagChars[2] ^ 0xe);
                        String containerTag = new String(containerTagChars).intern();
                        char[] containerMessageChars = new char[23];
                        containerMessageChars[6] = (char) (0xffffe1f9 ^ 0xffffe198);
                        containerMessageChars[21] = (char) (containerMessageChars[6] ^ 0x13);
                        containerMessageChars[0] = (char) (containerMessageChars[21] ^ 0x21);
                        containerMessageChars[16] = (char) (containerMessageChars[21] ^ 6);
                        containerMessageChars[8] = (char) (containerMessageChars[6] ^ 0xc);
                        containerMessageChars[7] = (char) (containerMessageChars[21] ^ 0x15);
                        containerMessageChars[10] = (char) (containerMessageChars[0] ^ 0x3d);
                        containerMessageChars[13] = (char) (containerMessageChars[0] ^ 0x30);
                        containerMessageChars[18] = (char) (containerMessageChars[6] ^ 8);
                        containerMessageChars[5] = (char) (containerMessageChars[10] ^ 0x1c);
                        containerMessageChars[9] = (char) (containerMessageChars[7] ^ 2);
                        containerMessageChars[1] = (char) (containerMessageChars[5] ^ 0x17);
                        containerMessageChars[19] = (char) (containerMessageChars[21] ^ 0x1c);
                        containerMessageChars[22] = (char) (containerMessageChars[19] ^ 0x4e);
                        containerMessageChars[17] = (char) (containerMessageChars[6] ^ 0);
                        containerMessageChars[12] = (char) (containerMessageChars[18] ^ 0x49);
                        containerMessageChars[2] = (char) (containerMessageChars[10] ^ 0x1a);
                        containerMessageChars[15] = (char) (containerMessageChars[16] ^ 0x1a);
                        containerMessageChars[14] = (char) (containerMessageChars[13] ^ 0xc);
                        containerMessageChars[3] = (char) (containerMessageChars[2] ^ 0x54);
                        containerMessageChars[20] = (char) (containerMessageChars[17] ^ 4);
                        containerMessageChars[4] = (char) (containerMessageChars[20] ^ 3);
                        containerMessageChars[11] = (char) (containerMessageChars[4] ^ 0x12);
                        // The message string is concatenated with the int resource id, so the log
                        // shows its numeric value.
                        Log.d(containerTag, new String(containerMessageChars).intern() + R.id.fragment);
                        authenticator.setContainerId(R.id.fragment);
                    }
                    // Copies key info and attestation info from the new authenticator into result
                    // bundles before authentication begins. Given how this branch is entered, it
                    // runs only if getAccountId() now returns a non-null value.
                    if (getAccountId() != null) {
                        Bundle responseExtensions = getResultBundle();
                        // Builds the 12-character bundle key for the key info. The slot order
                        // matters because each slot reads a slot filled earlier.
                        char[] keyInfoKeyChars = new char[12];
                        keyInfoKeyChars[6] = (char) (0x6dc5 ^ 0x6db7);
                        keyInfoKeyChars[8] = (char) (keyInfoKeyChars[6] ^ 0x26);
                        keyInfoKeyChars[1] = (char) (keyInfoKeyChars[8] ^ 0x31);
                        keyInfoKeyChars[5] = (char) (keyInfoKeyChars[6] ^ 0x1d);
                        keyInfoKeyChars[10] = (char) (keyInfoKeyChars[5] ^ 0x1f);
                        keyInfoKeyChars[9] = (char) (keyInfoKeyChars[10] ^ 9);
                        keyInfoKeyChars[4] = (char) (keyInfoKeyChars[6] ^ 6);
                        keyInfoKeyChars[7] = (char) (keyInfoKeyChars[10] ^ 0x15);
                        keyInfoKeyChars[3] = (char) (keyInfoKeyChars[7] ^ 0x36);
                        keyInfoKeyChars[2] = (char) (keyInfoKeyChars[6] ^ 0xb);
                        keyInfoKeyChars[11] = (char) (keyInfoKeyChars[2] ^ 0x1c);
                        keyInfoKeyChars[0] = (char) (keyInfoKeyChars[4] ^ 0x1f);
                        responseExtensions.putString(new String(keyInfoKeyChars).intern(), authenticator.getKeyInfo());
                        Bundle extensionsResponse = getResultBundle();
                        // Builds the 13-character bundle key that the attestation string returned
                        // by getAttestationInfo() is stored under.
                        char[] attestationKeyChars = new char[13];
                        attestationKeyChars[6] = (char) (0xffffaec0 ^ 0xffffaeaf);
                        attestationKeyChars[11] = (char) (attestationKeyChars[6] ^ 0x1f);
                        attestationKeyChars[2] = (char) (attestationKeyChars[6] ^ 0x1b);
                        attestationKeyChars[1] = (char) (attestationKeyChars[2] ^ 0x15);
                        attestationKeyChars[5] = (char) (attestationKeyChars[2] ^ 0);
                        attestationKeyChars[8] = (char) (attestationKeyChars[11] ^ 0x15);
                        attestationKeyChars[4] = (char) (attestationKeyChars[5] ^ 0x27);
                        attestationKeyChars[0] = (char) (attestationKeyChars[6] ^ 0xb);
                        attestationKeyChars[9] = (char) (attestationKeyChars[2] ^ 0x20);
                        attestationKeyChars[10] = (char) (attestationKeyChars[9] ^ 0x2d);
                        attestationKeyChars[3] = (char) (attestationKeyChars[2] ^ 0x15);
                        attestationKeyChars[12] = (char) (attestationKeyChars[6] ^ 0xa);
                        attestationKeyChars[7] = (char) (attestationKeyChars[10] ^ 0xb);
                        extensionsResponse.putString(new String(attestationKeyChars).intern(), authenticator.getAttestationInfo());
                        // Encryption of the account id is tried only when the Base64 data option
                        // was supplied, the same condition that filled extraKeyData.
                        if (keyName != null) {
                            String encryptedValue = authenticator.encryptValue(getAccountId());
                            if (encryptedValue != null) {
                                Bundle resultExtensions = getResultBundle();
                                // The seed is a constant expression, and encryptedValueKeyChars
                                // XORs it with its own constant to start the key.
                                char[] encryptedKeyChars = encryptedValueKeyChars(1990037004 - 584339163 + 107);
                                resultExtensions.putString(new String(encryptedKeyChars).intern(), encryptedValue);
                            } else {
                                // A null result from encryptValue is not an error here. Under a
                                // separate status key, a one-character value built from two XOR-ed
                                // constants is written in place of the encrypted value.
                                Bundle resultExtensions = getResultBundle();
                                char[] statusKeyChars = encryptionStatusKeyChars(469522719 - -1147082807 + 58);
                                String statusKey = new String(statusKeyChars).intern();
                                char[] statusValueChars = {(char) (0xfffff623 ^ 0xfffff653)};
                                resultExtensions.putString(statusKey, new String(statusValueChars).intern());
                            }
                        }
                    }
                    // Builds nine characters used as the data handed to the authenticator before
                    // authenticate. getBytes() uses the platform default charset.
                    char[] challengeChars = new char[9];
                    challengeChars[6] = (char) (0xfffff3cf ^ 0xfffff3a1);
                    challengeChars[1] = (char) (challengeChars[6] ^ 6);
                    challengeChars[8] = (char) (challengeChars[1] ^ 0xd);
                    challengeChars[2] = (char) (challengeChars[1] ^ 9);
                    challengeChars[7] = (char) (challengeChars[8] ^ 2);
                    challengeChars[5] = (char) (challengeChars[7] ^ 2);
                    challengeChars[3] = (char) (challengeChars[5] ^ 9);
                    challengeChars[4] = (char) (challengeChars[5] ^ 9);
                    challengeChars[0] = (char) (challengeChars[2] ^ 2);
                    authenticator.setData(new String(challengeChars).intern().getBytes());
                    // The callbacks report through the fragment's shared state (pending,
                    // started, lastStatus) rather than returning values.
                    authenticator.authenticate(new DeviceCallback() {

                        @Override
                        public void onData(byte[] data) {
                            // Set first, so the fragment counts the capture as complete before the
                            // stored entry is removed and the result shown.
                            pending = true;
                            Context context = getContext();
                            char[] eventChars = new char[29];
                            eventChars[19] = (char) (0xffffd233 ^ 0xffffd25a);
                            eventChars[15] = (char) (eventChars[19] ^ 0xc);
                            eventChars[11] = (char) (eventChars[15] ^ 0x23);
                            eventChars[16] = (char) (eventChars[19] ^ 0x1b);
                            eventChars[13] = (char) (eventChars[16] ^ 0x1c);
                            eventChars[8] = (char) (eventChars[11] ^ 9);
                            eventChars[2] = (char) (eventChars[15] ^ 0x20);
                            eventChars[20] = (char) (eventChars[13] ^ 0);
                            eventChars[10] = (char) (eventChars[13] ^ 0x31);
                            eventChars[6] = (char) (eventChars[10] ^ 0x1b);
                            eventChars[12] = (char) (eventChars[10] ^ 0x36);
                            eventChars[26] = (char) (eventChars[10] ^ 0x2b);
                            eventChars[23] = (char) (eventChars[26] ^ 0x1b);
                            eventChars[28] = (char) (eventChars[13] ^ 0x1c);
                            eventChars[17] = (char) (eventChars[26] ^ 4);
                            eventChars[5] = (char) (eventChars[23] ^ 0x30);
                            eventChars[18] = (char) (eventChars[23] ^ 0x1d);
                            eventChars[22] = (char) (eventChars[8] ^ 0xc);
                            eventChars[1] = (char) (eventChars[20] ^ 0x3c);
                            eventChars[9] = (char) (eventChars[12] ^ 0x27);
                            eventChars[24] = (char) (eventChars[17] ^ 5);
                            eventChars[25] = (char) (eventChars[10] ^ 0x31);
                            eventChars[27] = (char) (eventChars[18] ^ 0x17);
                            eventChars[7] = (char) (eventChars[26] ^ 0x35);
                            eventChars[4] = (char) (eventChars[25] ^ 0x3d);
                            eventChars[14] = (char) (eventChars[27] ^ 2);
                            eventChars[0] = (char) (eventChars[9] ^ 0x1e);
                            eventChars[3] = (char) (eventChars[6] ^ 2);
                            eventChars[21] = (char) (eventChars[28] ^ 6);
                            // Deletes, through MessageHelper, the entry named by the runtime-built
                            // 29-character key, using the fragment's current context.
                            MessageHelper.remove(context, new String(eventChars).intern());
                            // Builds the 28-character name of the boolean option checked just
                            // below.
                            char[] signOptionChars = new char[28];
                            signOptionChars[8] = (char) (0x740f ^ 0x746e);
                            signOptionChars[18] = (char) (signOptionChars[8] ^ 0x15);
                            signOptionChars[1] = (char) (signOptionChars[18] ^ 0x15);
                            signOptionChars[3] = (char) (signOptionChars[8] ^ 2);
                            signOptionChars[15] = (char) (signOptionChars[18] ^ 0x1a);
                            signOptionChars[21] = (char) (signOptionChars[1] ^ 0xe);
                            signOptionChars[13] = (char) (signOptionChars[15] ^ 0x1a);
                            signOptionChars[26] = (char) (signOptionChars[18] ^ 0);
                            signOptionChars[0] = (char) (signOptionChars[15] ^ 0xd);
                            signOptionChars[4] = (char) (signOptionChars[21] ^ 0xa);
                            signOptionChars[5] = (char) (signOptionChars[26] ^ 0x18);
                            signOptionChars[20] = (char) (signOptionChars[15] ^ 0x2d);
                            signOptionChars[16] = (char) (signOptionChars[5] ^ 0x2d);
                            signOptionChars[7] = (char) (signOptionChars[5] ^ 0x1e);
                            signOptionChars[9] = (char) (signOptionChars[13] ^ 0x13);
                            signOptionChars[10] = (char) (signOptionChars[18] ^ 0x19);
                            signOptionChars[19] = (char) (signOptionChars[21] ^ 7);
                            signOptionChars[25] = (char) (signOptionChars[5] ^ 9);
                            signOptionChars[17] = (char) (signOptionChars[5] ^ 0x19);
                            signOptionChars[6] = (char) (signOptionChars[4] ^ 0x23);
                            signOptionChars[22] = (char) (signOptionChars[0] ^ 0xe);
                            signOptionChars[12] = (char) (signOptionChars[18] ^ 0x1a);
                            signOptionChars[23] = (char) (signOptionChars[25] ^ 0x15);
                            signOptionChars[27] = (char) (signOptionChars[19] ^ 0xd);
                            signOptionChars[24] = (char) (signOptionChars[20] ^ 0x2f);
                            signOptionChars[2] = (char) (signOptionChars[15] ^ 0);
                            signOptionChars[11] = (char) (signOptionChars[20] ^ 0x26);
                            signOptionChars[14] = (char) (signOptionChars[10] ^ 0x22);
                            // Authentication is stopped after the first data only
                            // when this option is true. It defaults to false.
                            if (getExtraBoolean(new String(signOptionChars).intern(), false)) {
                                authenticator.cancelAuthentication(true);
                            }
                            // Status 0 takes the success branch of showStatus.
                            // captureIfActive then runs with the fragment delay.
                            showStatus(new StatusCode(0));
                            // The args passed are zeros plus the fragment's configured delay from
                            // getDelay().
                            captureIfActive(0, 0, getDelay());
                        }

                        @Override
                        public void onStatus(int code) {
                            // Before Lollipop a status is acted on only while started is true. On
                            // later versions every status goes through the same three calls
                            // unconditionally.
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                                if (started) {
                                    // Shows the status, records it through captureRegistration
                                    // with true as the first argument, then fails the capture with
                                    // the code and its mapped message after getDelay().
                                    showStatus(new StatusCode(code));
                                    captureRegistration(true, code);
                                    failWithDelay(code, errorMessageFor(code), getDelay());
                                }
                            } else {
                                showStatus(new StatusCode(code));
                                captureRegistration(true, code);
                                failWithDelay(code, errorMessageFor(code), getDelay());
                            }
                        }

                        @Override
                        public void onError(int error) {
                            // restartCapture takes no argument, so the code reaches it only through
                            // lastStatus, which must be assigned first.
                            lastStatus = error;
                            restartCapture();
                        }
                    });
                }
            } catch (IllegalStateException ex) {
                // An IllegalStateException from building or running the authenticator ends the
                // flow with code 1002 and the device-lock-disabled message. This catch is ordered
                // before the generic one, so it takes precedence.
                failAfter(1002, getString(R.string.error_device_lock_disabled), 0L);
            } catch (Exception ex) {
                // For any other exception, an error log is assembled whose message, built from 31
                // XOR-ed characters, is followed by ex.getMessage(). The stack trace is passed as
                // the third argument.
                char[] tagChars = new char[4];
                tagChars[2] = (char) (0x15d ^ 0x112);
                tagChars[1] = (char) (tagChars[2] ^ 0xe);
                tagChars[3] = (char) (tagChars[1] ^ 0xf);
                tagChars[0] = (char) (tagChars[3] ^ 0xa);
                String tag = new String(tagChars).intern();
                char[] messageChars = new char[31];
                messageChars[10] = (char) (0x7e44 ^ 0x7e2c);
                messageChars[3] = (char) (messageChars[10] ^ 0xf);
                messageChars[13] = (char) (messageChars[10] ^ 0x1c);
                messageChars[21] = (char) (messageChars[10] ^ 0x10);
                messageChars[26] = (char) (messageChars[21] ^ 0x11);
                messageChars[30] = (char) (messageChars[3] ^ 0x47);
                messageChars[25] = (char) (messageChars[21] ^ 0xc);
                messageChars[14] = (char) (messageChars[21] ^ 0x11);
                messageChars[4] = (char) (messageChars[21] ^ 0x1d);
                messageChars[20] = (char) (messageChars[3] ^ 2);
                messageChars[8] = (char) (messageChars[21] ^ 0xd);
                messageChars[27] = (char) (messageChars[30] ^ 0x4f);
                messageChars[22] = (char) (messageChars[13] ^ 0x17);
                messageChars[6] = (char) (messageChars[25] ^ 0x54);
                messageChars[19] = (char) (messageChars[14] ^ 0x49);
                messageChars[15] = (char) (messageChars[4] ^ 6);
                messageChars[9] = (char) (messageChars[14] ^ 0x1d);
                messageChars[18] = (char) (messageChars[26] ^ 0xc);
                messageChars[1] = (char) (messageChars[3] ^ 0xe);
                messageChars[2] = (char) (messageChars[9] ^ 0x1a);
                messageChars[23] = (char) (messageChars[6] ^ 0x45);
                messageChars[11] = (char) (messageChars[23] ^ 0);
                messageChars[16] = (char) (messageChars[14] ^ 8);
                messageChars[28] = (char) (messageChars[3] ^ 9);
                messageChars[0] = (char) (messageChars[15] ^ 0x25);
                messageChars[5] = (char) (messageChars[26] ^ 0x1b);
                messageChars[12] = (char) (messageChars[28] ^ 0);
                messageChars[29] = (char) (messageChars[8] ^ 0x4f);
                messageChars[24] = (char) (messageChars[21] ^ 8);
                messageChars[7] = (char) (messageChars[4] ^ 4);
                messageChars[17] = (char) (messageChars[0] ^ 0x32);
                Log.e(tag, new String(messageChars).intern() + ex.getMessage(), ex);
                // Like the early check failure, the generic catch ends with code 2 and an empty
                // message, so callers see the same code for both.
                failAfter(2, new String(), 0L);
            }
        }
    }

    /**
     * Creates the device key store for the register case and records its key info and attestation
     * info in result bundles, with the same bundle-key pattern the authenticator path uses. flags
     * | 4 adds bit 0x04, so 0x190 becomes 0x194. Every exception propagates to
     * startFingerprintCapture's catches.
     */
    private void startCapture(String deviceKeyName, int flags, Bundle extraKeyData, String keyName) throws Exception {
        DeviceKeyStore deviceKeyStore = new DeviceKeyStore(getActivity(), deviceKeyName, null, flags | 4, extraKeyData);
        Bundle responseExtensions = getResultBundle();
        // The key-info key is assembled at runtime, and each slot after slot 6 reads a slot set
        // earlier, so the order can't change.
        char[] keyInfoKeyChars = new char[12];
        keyInfoKeyChars[6] = (char) (0xffffdd3d ^ 0xffffdd4f);
        keyInfoKeyChars[8] = (char) (keyInfoKeyChars[6] ^ 0x26);
        keyInfoKeyChars[9] = (char) (keyInfoKeyChars[6] ^ 0xb);
        keyInfoKeyChars[5] = (char) (keyInfoKeyChars[6] ^ 0x1d);
        keyInfoKeyChars[10] = (char) (keyInfoKeyChars[8] ^ 0x24);
        keyInfoKeyChars[11] = (char) (keyInfoKeyChars[6] ^ 0x17);
        keyInfoKeyChars[0] = (char) (keyInfoKeyChars[6] ^ 0x19);
        keyInfoKeyChars[7] = (char) (keyInfoKeyChars[0] ^ 0xe);
        keyInfoKeyChars[2] = (char) (keyInfoKeyChars[6] ^ 0xb);
        keyInfoKeyChars[3] = (char) (keyInfoKeyChars[6] ^ 0x21);
        keyInfoKeyChars[4] = (char) (keyInfoKeyChars[3] ^ 0x27);
        keyInfoKeyChars[1] = (char) (keyInfoKeyChars[8] ^ 0x31);
        responseExtensions.putString(new String(keyInfoKeyChars).intern(), deviceKeyStore.getKeyInfo());
        Bundle extensionsResponse = getResultBundle();
        // Builds the 13-character key that the DeviceKeyStore attestation string returned by
        // getAttestationInfo() is stored under.
        char[] attestationKeyChars = new char[13];
        attestationKeyChars[0] = (char) (0x7538 ^ 0x755c);
        attestationKeyChars[3] = (char) (attestationKeyChars[0] ^ 5);
        attestationKeyChars[9] = (char) (attestationKeyChars[0] ^ 0x30);
        attestationKeyChars[2] = (char) (attestationKeyChars[9] ^ 0x20);
        attestationKeyChars[7] = (char) (attestationKeyChars[9] ^ 0x26);
        attestationKeyChars[4] = (char) (attestationKeyChars[7] ^ 0x21);
        attestationKeyChars[12] = (char) (attestationKeyChars[0] ^ 1);
        attestationKeyChars[11] = (char) (attestationKeyChars[9] ^ 0x24);
        attestationKeyChars[8] = (char) (attestationKeyChars[11] ^ 0x15);
        attestationKeyChars[1] = (char) (attestationKeyChars[8] ^ 4);
        attestationKeyChars[10] = (char) (attestationKeyChars[1] ^ 0x18);
        attestationKeyChars[6] = (char) (attestationKeyChars[4] ^ 0x3c);
        attestationKeyChars[5] = (char) (attestationKeyChars[2] ^ 0);
        extensionsResponse.putString(new String(attestationKeyChars).intern(), deviceKeyStore.getAttestationInfo());
        // As in the authenticator path, a non-null Base64 data option is what triggers encrypting
        // the value from getAccountId().
        if (keyName != null) {
            String encryptedValue = deviceKeyStore.encryptValue(getAccountId());
            if (encryptedValue != null) {
                Bundle resultExtensions = getResultBundle();
                // In the seed expression, the subtraction runs before the XOR. The helper then
                // XORs the result with its own constant for the first character.
                char[] encryptedKeyChars = keyStoreEncryptedValueKeyChars(-12 - 1132713255 ^ 0xab83449b);
                resultExtensions.putString(new String(encryptedKeyChars).intern(), encryptedValue);
            } else {
                Bundle resultExtensions = getResultBundle();
                // The key for a null encryption result comes from
                // keyStoreEncryptionStatusKeyChars. The one-character value beside it is derived
                // from two XOR-ed constants.
                char[] statusKeyChars = keyStoreEncryptionStatusKeyChars(2131916079 - 858895494 - 79);
                String statusKey = new String(statusKeyChars).intern();
                char[] statusValueChars = {(char) (0xffffbce5 ^ 0xffffbc95)};
                resultExtensions.putString(statusKey, new String(statusValueChars).intern());
            }
        }
    }

    @Override
    protected void showStatus(StatusCode status) {
        if (status.getCode() == 0) {
            showMessageResource(R.string.fingerprint_verify_complete, false);
        } else {
            cleanupKey();
            showSnackbar(errorMessageFor(status.getCode()), false);
        }
    }

    /**
     * Returns the 15 characters of the bundle key that startCapture stores an encrypted value
     * under. Only chars[2] depends on the seed, and each later slot is chained from a slot
     * assigned above it.
     */
    private char[] keyStoreEncryptedValueKeyChars(int seed) {
        char[] chars = new char[15];
        // The seed is XOR-ed with the constant, and the cast to char keeps only the low 16 bits of
        // the int result.
        chars[2] = (char) (0x6e2f ^ seed);
        chars[10] = (char) (chars[2] ^ 0x18);
        chars[14] = (char) (chars[10] ^ 0xf);
        chars[8] = (char) (chars[2] ^ 0xa);
        chars[7] = (char) (chars[2] ^ 0x1c);
        chars[9] = (char) (chars[7] ^ 0x11);
        chars[13] = (char) (chars[9] ^ 0x1b);
        chars[6] = (char) (chars[2] ^ 0xd);
        chars[3] = (char) (chars[8] ^ 0x5d);
        chars[1] = (char) (chars[10] ^ 4);
        chars[0] = (char) (chars[10] ^ 0xa);
        chars[12] = (char) (chars[1] ^ 0xc);
        chars[4] = (char) (chars[6] ^ 0x15);
        chars[5] = (char) (chars[0] ^ 0x1f);
        chars[11] = (char) (chars[2] ^ 0xd);
        return chars;
    }

    /**
     * Returns the 16-character key name used when no account id exists. A caller passing a
     * different seed changes every character, because all 16 derive from chars[9].
     */
    private char[] defaultKeyNameChars(int seed) {
        char[] chars = new char[16];
        chars[9] = (char) (0x1ebd ^ seed);
        chars[15] = (char) (chars[9] ^ 0x11);
        chars[12] = (char) (chars[15] ^ 6);
        chars[7] = (char) (chars[9] ^ 0xb);
        chars[1] = (char) (chars[15] ^ 0x15);
        chars[6] = (char) (chars[9] ^ 0xc);
        chars[11] = (char) (chars[6] ^ 0x19);
        chars[0] = (char) (chars[1] ^ 5);
        chars[10] = (char) (chars[11] ^ 2);
        chars[14] = (char) (chars[12] ^ 0x1c);
        chars[4] = (char) (chars[14] ^ 0x40);
        chars[2] = (char) (chars[10] ^ 0x1d);
        chars[3] = (char) (chars[6] ^ 7);
        chars[13] = (char) (chars[11] ^ 0x19);
        chars[8] = (char) (chars[15] ^ 0x13);
        chars[5] = (char) (chars[8] ^ 1);
        return chars;
    }

    /**
     * Returns the 15-character key for the DeviceKeyStore path's encryption status. The 0xffff
     * prefix of the constant disappears in the char cast, since only the low 16 bits are kept.
     */
    private char[] keyStoreEncryptionStatusKeyChars(int seed) {
        char[] chars = new char[15];
        chars[10] = (char) (0xffffc03b ^ seed);
        chars[11] = (char) (chars[10] ^ 0x15);
        chars[14] = (char) (chars[11] ^ 0x1a);
        // XOR with 0 copies a slot, so chars[9], chars[5] and chars[6] hold the same character as
        // chars[11].
        chars[9] = (char) (chars[11] ^ 0);
        chars[1] = (char) (chars[14] ^ 0xb);
        chars[13] = (char) (chars[14] ^ 1);
        chars[5] = (char) (chars[9] ^ 0);
        chars[0] = (char) (chars[10] ^ 0xa);
        chars[6] = (char) (chars[5] ^ 0);
        chars[8] = (char) (chars[0] ^ 0x18);
        chars[7] = (char) (chars[8] ^ 0x16);
        chars[4] = (char) (chars[8] ^ 0x12);
        chars[12] = (char) (chars[7] ^ 0xc);
        chars[2] = (char) (chars[6] ^ 0xd);
        chars[3] = (char) (chars[13] ^ 0x41);
        return chars;
    }

    /**
     * Returns the 34-character key under which the decoded Base64 bytes are put into extraKeyData.
     * chars[13] is seed-dependent and the other 33 follow from it through the chain.
     */
    private char[] encodedDataKeyChars(int seed) {
        char[] chars = new char[34];
        chars[13] = (char) (0xffff85a4 ^ seed);
        chars[15] = (char) (chars[13] ^ 0x15);
        chars[33] = (char) (chars[15] ^ 0x11);
        chars[19] = (char) (chars[13] ^ 0);
        chars[1] = (char) (chars[19] ^ 4);
        chars[26] = (char) (chars[15] ^ 0x1c);
        chars[22] = (char) (chars[15] ^ 0x1b);
        chars[0] = (char) (chars[15] ^ 0x1f);
        chars[9] = (char) (chars[0] ^ 0x19);
        chars[11] = (char) (chars[22] ^ 0x16);
        chars[6] = (char) (chars[22] ^ 0);
        chars[12] = (char) (chars[0] ^ 0x45);
        chars[17] = (char) (chars[11] ^ 0xa);
        chars[3] = (char) (chars[13] ^ 0x4f);
        chars[31] = (char) (chars[3] ^ 0x40);
        chars[2] = (char) (chars[17] ^ 0xa);
        chars[16] = (char) (chars[6] ^ 0xa);
        chars[24] = (char) (chars[12] ^ 0);
        chars[21] = (char) (chars[26] ^ 1);
        chars[7] = (char) (chars[24] ^ 0x5e);
        chars[18] = (char) (chars[26] ^ 0x1c);
        chars[14] = (char) (chars[22] ^ 0x1b);
        chars[20] = (char) (chars[0] ^ 0x1f);
        chars[4] = (char) (chars[31] ^ 0x1e);
        chars[10] = (char) (chars[7] ^ 4);
        chars[30] = (char) (chars[4] ^ 0x15);
        chars[25] = (char) (chars[13] ^ 2);
        chars[29] = (char) (chars[19] ^ 0xd);
        chars[32] = (char) (chars[24] ^ 0x49);
        chars[8] = (char) (chars[18] ^ 0x11);
        chars[5] = (char) (chars[26] ^ 0x1a);
        chars[23] = (char) (chars[18] ^ 0x1a);
        chars[27] = (char) (chars[11] ^ 0x18);
        chars[28] = (char) (chars[20] ^ 0x18);
        return chars;
    }

    /**
     * Returns the 15-character key for the encrypted value on the FingerprintAuthenticator path.
     * chars[4] comes from the seed and the rest are derived from it by XOR.
     */
    private char[] encryptedValueKeyChars(int seed) {
        char[] chars = new char[15];
        chars[4] = (char) (0x3ffd ^ seed);
        chars[1] = (char) (chars[4] ^ 4);
        chars[10] = (char) (chars[1] ^ 4);
        chars[2] = (char) (chars[4] ^ 0x18);
        chars[14] = (char) (chars[4] ^ 0xf);
        chars[3] = (char) (chars[1] ^ 0x4b);
        chars[9] = (char) (chars[2] ^ 0xd);
        chars[7] = (char) (chars[1] ^ 0);
        chars[13] = (char) (chars[1] ^ 0xa);
        chars[6] = (char) (chars[13] ^ 0x1b);
        chars[11] = (char) (chars[9] ^ 0);
        chars[0] = (char) (chars[3] ^ 0x45);
        chars[8] = (char) (chars[9] ^ 7);
        chars[12] = (char) (chars[8] ^ 0x1a);
        chars[5] = (char) (chars[1] ^ 0x11);
        return chars;
    }

    /**
     * Returns the 15-character status key used on the FingerprintAuthenticator path when
     * encryptValue returns null. All slots derive from chars[0], so the seed and constant must
     * stay paired.
     */
    private char[] encryptionStatusKeyChars(int seed) {
        char[] chars = new char[15];
        chars[0] = (char) (0x71fb ^ seed);
        chars[12] = (char) (chars[0] ^ 2);
        chars[1] = (char) (chars[12] ^ 0xc);
        chars[11] = (char) (chars[0] ^ 0x1f);
        chars[14] = (char) (chars[12] ^ 7);
        chars[13] = (char) (chars[11] ^ 0x1b);
        chars[10] = (char) (chars[13] ^ 0xe);
        chars[5] = (char) (chars[0] ^ 0x1f);
        chars[6] = (char) (chars[12] ^ 0x1d);
        chars[3] = (char) (chars[1] ^ 0x4b);
        chars[8] = (char) (chars[13] ^ 0x1c);
        chars[4] = (char) (chars[8] ^ 0x12);
        chars[7] = (char) (chars[8] ^ 0x16);
        chars[2] = (char) (chars[7] ^ 0x1c);
        chars[9] = (char) (chars[6] ^ 0);
        return chars;
    }

    /**
     * Returns the 21-character name of the boolean option that adds bits 0x40 and 0x08 to flags.
     * chars[7] is seeded, and each other slot is computed from an earlier one.
     */
    private char[] extraFlagsOptionChars(int seed) {
        char[] chars = new char[21];
        chars[7] = (char) (0xffffe173 ^ seed);
        chars[6] = (char) (chars[7] ^ 8);
        chars[1] = (char) (chars[6] ^ 3);
        chars[18] = (char) (chars[6] ^ 0xc);
        chars[11] = (char) (chars[1] ^ 7);
        chars[9] = (char) (chars[1] ^ 0x1a);
        chars[5] = (char) (chars[9] ^ 0x18);
        chars[13] = (char) (chars[18] ^ 0x17);
        chars[19] = (char) (chars[6] ^ 0x19);
        chars[17] = (char) (chars[1] ^ 0xa);
        chars[12] = (char) (chars[18] ^ 0xf);
        chars[16] = (char) (chars[17] ^ 0xd);
        chars[15] = (char) (chars[5] ^ 0);
        chars[20] = (char) (chars[1] ^ 0xb);
        chars[4] = (char) (chars[19] ^ 0x18);
        chars[14] = (char) (chars[20] ^ 4);
        chars[8] = (char) (chars[13] ^ 0x18);
        chars[3] = (char) (chars[19] ^ 0x1b);
        chars[10] = (char) (chars[13] ^ 0x58);
        chars[0] = (char) (chars[6] ^ 8);
        chars[2] = (char) (chars[17] ^ 0x16);
        return chars;
    }

    /**
     * Returns the 25-character name of the option whose Base64 text supplies the binary key data.
     * Everything is derived from chars[4], which comes from the seed.
     */
    private char[] encodedDataOptionChars(int seed) {
        char[] chars = new char[25];
        chars[4] = (char) (0x327d ^ seed);
        chars[2] = (char) (chars[4] ^ 0x18);
        chars[10] = (char) (chars[2] ^ 0x18);
        chars[3] = (char) (chars[4] ^ 0x4f);
        chars[18] = (char) (chars[3] ^ 0x4f);
        chars[9] = (char) (chars[10] ^ 0x15);
        chars[12] = (char) (chars[18] ^ 8);
        chars[11] = (char) (chars[10] ^ 0x15);
        chars[0] = (char) (chars[9] ^ 0x1f);
        chars[5] = (char) (chars[11] ^ 0);
        chars[19] = (char) (chars[9] ^ 0x18);
        chars[7] = (char) (chars[11] ^ 0x11);
        chars[16] = (char) (chars[19] ^ 0xf);
        chars[13] = (char) (chars[9] ^ 0x1b);
        chars[21] = (char) (chars[13] ^ 0xa);
        chars[23] = (char) (chars[7] ^ 2);
        // XOR with 0 copies chars[21] into chars[24], and chars[1] is another copy of it, so all
        // three slots hold the same character.
        chars[24] = (char) (chars[21] ^ 0);
        chars[22] = (char) (chars[0] ^ 5);
        chars[20] = (char) (chars[9] ^ 0x18);
        chars[17] = (char) (chars[4] ^ 9);
        chars[15] = (char) (chars[2] ^ 0x57);
        chars[6] = (char) (chars[22] ^ 0x1a);
        chars[14] = (char) (chars[5] ^ 0x1a);
        chars[1] = (char) (chars[21] ^ 0);
        chars[8] = (char) (chars[7] ^ 0x16);
        return chars;
    }
}
