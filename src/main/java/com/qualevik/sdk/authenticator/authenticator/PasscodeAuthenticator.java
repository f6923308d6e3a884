/*
 * A passcode authenticator built on BaseAuthenticator. It supplies a registration fragment and an
 * authentication fragment as its two screen classes, and reports a passcode factor with software
 * key protection. It adds storage checks on top of the base class's enable, initialize and
 * key-update steps. Each storage query opens an AuthStorage through SecureStorageFactory with
 * getDescription() as the second argument, so that value must stay stable for stored state to be
 * found again. Key names, the description, the attestation and the subject are assembled at
 * runtime from XOR chains in private helpers and inline char arrays.
 */
package com.qualevik.sdk.authenticator.authenticator;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.qualevik.sdk.authenticator.Authenticator;
import com.qualevik.sdk.authenticator.ClassProvider;
import com.qualevik.sdk.authenticator.R;
import com.qualevik.sdk.authenticator.capture.AuthenticatePasscodeFragment;
import com.qualevik.sdk.authenticator.capture.RegisterPasscodeFragment;
import com.qualevik.sdk.authenticator.util.MessageHelper;
import com.ixdario.uaf.offlineauth.AuthStorage;
import com.ixdario.uaf.offlineauth.SecureStorageFactory;

/**
 * Retry count, readiness, factor and key protection are fixed values; only screen selection and
 * enablement consult storage.
 */
public class PasscodeAuthenticator extends BaseAuthenticator {

    public PasscodeAuthenticator(Context context, ClassProvider classProvider) {
        super(context, classProvider);
    }

    @Override
    protected Class<?> getStandardActivityClass() {
        // Despite the method name, the returned class is a fragment: the passcode registration
        // screen serves as the standard one.
        return RegisterPasscodeFragment.class;
    }

    @Override
    protected Class<?> getAlternateActivityClass() {
        // Paired with shouldUseAlternateActivity, which returns true once either of two keys
        // exists in storage.
        return AuthenticatePasscodeFragment.class;
    }

    @Override
    protected boolean shouldUseAlternateActivity() throws Exception {
        boolean retVal = false;
        // Any exception from loading the storage propagates to the caller, because the method
        // declares throws Exception.
        AuthStorage storage = SecureStorageFactory.loadFactory(getContext(), getDescription());
        // The two keys are probed in turn, and the second is checked only when the first is
        // absent. Either one suffices for true; if neither exists, retVal stays false.
        if (storage.hasKey(new String(decodeCharsAlternate(778076749)).intern())) {
            retVal = true;
        } else if (storage.hasKey(new String(decodeCharsB(282696466)).intern())) {
            retVal = true;
        }
        return retVal;
    }

    @Override
    public boolean isEnabled(String key) throws Exception {
        // The base class's verdict gates the rest: if it reports disabled, storage is never opened
        // and false is returned.
        boolean retVal = super.isEnabled(key);
        if (retVal) {
            AuthStorage storage = SecureStorageFactory.loadFactory(getContext(), getDescription());
            // When the base says enabled, the result narrows to whether storage reports either of
            // two entries enabled. If neither is, false is returned even though the base said
            // true.
            if (storage.isEnabled(new String(decodeCharsU(85933041)).intern())) {
                return true;
            } else if (storage.isEnabled(new String(decodeCharsR(1965878455)).intern())) {
                return true;
            }
            return false;
        }
        return retVal;
    }

    @Override
    public void initialize() throws Exception {
        // Base initialization runs first, before storage is opened and the message entry is
        // removed.
        super.initialize();
        AuthStorage storage = SecureStorageFactory.loadFactory(getContext(), getDescription());
        storage.isEnabled(new String(decodeCharsA(898042520)).intern());
        storage.isEnabled(new String(decodeCharsY(326201206)).intern());
        storage.isEnabled(new String(decodeCharsF(707905804)).intern());
        // Builds a 26-character name at runtime. chars[14] comes from an XOR of two constants, and
        // every other slot is an already-set slot XORed with a small constant. Statements can only
        // be reordered if each slot is still assigned before it is read.
        char[] chars = new char[26];
        chars[14] = (char) (49190 ^ 49237);
        chars[11] = (char) (chars[14] ^ 35);
        chars[15] = (char) (chars[14] ^ 16);
        chars[1] = (char) (chars[11] ^ 2);
        chars[7] = (char) (chars[11] ^ 17);
        chars[12] = (char) (chars[1] ^ 51);
        chars[8] = (char) (chars[7] ^ 14);
        chars[9] = (char) (chars[8] ^ 1);
        chars[4] = (char) (chars[15] ^ 48);
        chars[3] = (char) (chars[1] ^ 20);
        chars[23] = (char) (chars[7] ^ 53);
        chars[10] = (char) (chars[15] ^ 60);
        chars[17] = (char) (chars[10] ^ 59);
        chars[0] = (char) (chars[3] ^ 22);
        chars[21] = (char) (chars[8] ^ 58);
        chars[6] = (char) (chars[23] ^ 48);
        chars[20] = (char) (chars[17] ^ 11);
        chars[16] = (char) (chars[6] ^ 43);
        chars[24] = (char) (chars[3] ^ 35);
        chars[13] = (char) (chars[14] ^ 0);
        chars[5] = (char) (chars[7] ^ 30);
        chars[18] = (char) (chars[21] ^ 16);
        chars[19] = (char) (chars[13] ^ 48);
        chars[22] = (char) (chars[21] ^ 27);
        chars[25] = (char) (chars[17] ^ 22);
        chars[2] = (char) (chars[4] ^ 22);
        // Removes the MessageHelper entry under that name for this context.
        MessageHelper.remove(getContext(), new String(chars).intern());
    }

    @Override
    public boolean updateKey(String passcode, String authenticatorData, boolean isAlphaNumeric) throws Exception {
        // The storage queries run only for alphanumeric passcodes; the message removal and the
        // base update below happen in both cases.
        if (isAlphaNumeric) {
            AuthStorage storage = SecureStorageFactory.loadFactory(getContext(), getDescription());
            storage.isEnabled(new String(decodeCharsL(1241304768)).intern());
            storage.isEnabled(new String(decodeCharsX(1052982560)).intern());
        }
        // Same runtime construction as in initialize, anchored at chars[12] with its own
        // constants.
        char[] chars = new char[26];
        chars[12] = (char) (18800 ^ 18705);
        chars[24] = (char) (chars[12] ^ 4);
        chars[14] = (char) (chars[24] ^ 22);
        chars[20] = (char) (chars[24] ^ 10);
        chars[11] = (char) (chars[20] ^ 63);
        chars[8] = (char) (chars[24] ^ 42);
        chars[3] = (char) (chars[11] ^ 22);
        chars[5] = (char) (chars[11] ^ 15);
        chars[16] = (char) (chars[8] ^ 32);
        chars[23] = (char) (chars[12] ^ 21);
        chars[19] = (char) (chars[14] ^ 48);
        chars[10] = (char) (chars[11] ^ 15);
        chars[13] = (char) (chars[23] ^ 7);
        chars[25] = (char) (chars[19] ^ 49);
        chars[4] = (char) (chars[11] ^ 3);
        chars[22] = (char) (chars[24] ^ 11);
        chars[15] = (char) (chars[11] ^ 51);
        chars[18] = (char) (chars[14] ^ 22);
        chars[0] = (char) (chars[8] ^ 31);
        chars[21] = (char) (chars[5] ^ 42);
        chars[2] = (char) (chars[22] ^ 43);
        chars[9] = (char) (chars[21] ^ 59);
        chars[17] = (char) (chars[5] ^ 59);
        chars[1] = (char) (chars[19] ^ 17);
        chars[6] = (char) (chars[10] ^ 27);
        chars[7] = (char) (chars[0] ^ 17);
        // The removal comes before the base update, so it happens even if super.updateKey later
        // throws or returns false.
        MessageHelper.remove(getContext(), new String(chars).intern());
        // The base class's result is returned unchanged.
        return super.updateKey(passcode, authenticatorData, isAlphaNumeric);
    }

    @Override
    public Authenticator.Factor getFactor() {
        return Authenticator.Factor.PASSCODE;
    }

    @Override
    public Authenticator.Protection getKeyProtection() {
        return Authenticator.Protection.SOFTWARE;
    }

    @Override
    public Bitmap getIcon() {
        // Decodes the drawable afresh on every call, so each caller gets a new Bitmap.
        // BitmapFactory.decodeResource returns null if the resource cannot be decoded.
        return BitmapFactory.decodeResource(this.getContext().getResources(), R.drawable.ic_authenticator_pin);
    }

    @Override
    public String getDescription() {
        // Assembled in a 36-char array anchored at c[22]. This value is passed to
        // SecureStorageFactory.loadFactory throughout the class, so altering any constant here
        // changes which storage every check reads.
        char[] c = new char[36];
        c[22] = (char) (29292 ^ 29268);
        c[34] = (char) (c[22] ^ 1);
        c[8] = (char) (c[22] ^ 21);
        c[32] = (char) (c[22] ^ 93);
        c[3] = (char) (c[34] ^ 11);
        c[15] = (char) (c[8] ^ 21);
        c[11] = (char) (c[32] ^ 6);
        c[23] = (char) (c[15] ^ 21);
        c[6] = (char) (c[8] ^ 75);
        c[18] = (char) (c[11] ^ 78);
        c[17] = (char) (c[3] ^ 7);
        c[4] = (char) (c[18] ^ 76);
        c[19] = (char) (c[34] ^ 1);
        c[21] = (char) (c[22] ^ 89);
        c[1] = (char) (c[22] ^ 9);
        c[5] = (char) (c[15] ^ 12);
        c[9] = (char) (c[22] ^ 10);
        c[12] = (char) (c[15] ^ 8);
        c[27] = (char) (c[9] ^ 6);
        c[20] = (char) (c[3] ^ 1);
        c[29] = (char) (c[3] ^ 1);
        c[35] = (char) (c[19] ^ 91);
        c[0] = (char) (c[27] ^ 82);
        c[14] = (char) (c[20] ^ 7);
        c[2] = (char) (c[9] ^ 7);
        c[30] = (char) (c[17] ^ 4);
        c[16] = (char) (c[35] ^ 6);
        c[28] = (char) (c[8] ^ 25);
        c[31] = (char) (c[19] ^ 15);
        c[26] = (char) (c[12] ^ 8);
        c[25] = (char) (c[1] ^ 83);
        c[7] = (char) (c[23] ^ 20);
        c[33] = (char) (c[21] ^ 88);
        c[10] = (char) (c[2] ^ 5);
        c[24] = (char) (c[9] ^ 6);
        c[13] = (char) (c[31] ^ 26);
        // intern() returns the pooled instance, so repeated calls yield the same String reference.
        return new String(c).intern();
    }

    @Override
    public String getAttestation() {
        // Every slot derives from c[6]; for example c[3] = c[4] ^ 78 = c[6] ^ 65 ^ 78 = c[6] ^ 15.
        char[] c = new char[13];
        c[6] = (char) (1552 ^ 1649);
        c[4] = (char) (c[6] ^ 65);
        c[3] = (char) (c[4] ^ 78);
        c[12] = (char) (c[4] ^ 69);
        c[7] = (char) (c[12] ^ 22);
        c[0] = (char) (c[6] ^ 37);
        c[8] = (char) (c[7] ^ 0);
        c[10] = (char) (c[12] ^ 10);
        c[2] = (char) (c[0] ^ 43);
        c[1] = (char) (c[12] ^ 4);
        c[11] = (char) (c[0] ^ 32);
        c[9] = (char) (c[1] ^ 2);
        c[5] = (char) (c[9] ^ 51);
        return new String(c).intern();
    }

    @Override
    public boolean isReady() {
        // Always reports ready, with no storage check, unlike isEnabled.
        return true;
    }

    @Override
    public String getSubject() {
        // Anchored at c[19]. c[25] and c[2] are both c[15] ^ 26, so those two positions always
        // hold the same character.
        char[] c = new char[27];
        c[19] = (char) (54732 ^ 54690);
        c[15] = (char) (c[19] ^ 27);
        c[13] = (char) (c[15] ^ 85);
        c[9] = (char) (c[15] ^ 22);
        c[8] = (char) (c[15] ^ 6);
        c[3] = (char) (c[8] ^ 29);
        c[1] = (char) (c[19] ^ 15);
        c[25] = (char) (c[15] ^ 26);
        c[2] = (char) (c[15] ^ 26);
        c[17] = (char) (c[19] ^ 6);
        c[21] = (char) (c[15] ^ 28);
        c[20] = (char) (c[15] ^ 1);
        c[0] = (char) (c[25] ^ 43);
        c[7] = (char) (c[21] ^ 26);
        c[24] = (char) (c[2] ^ 27);
        c[6] = (char) (c[1] ^ 0);
        c[14] = (char) (c[8] ^ 50);
        c[26] = (char) (c[14] ^ 51);
        c[16] = (char) (c[6] ^ 21);
        c[11] = (char) (c[17] ^ 12);
        c[22] = (char) (c[11] ^ 7);
        c[5] = (char) (c[8] ^ 35);
        c[18] = (char) (c[5] ^ 53);
        c[23] = (char) (c[24] ^ 21);
        c[12] = (char) (c[17] ^ 13);
        c[10] = (char) (c[17] ^ 7);
        c[4] = (char) (c[26] ^ 82);
        return new String(c).intern();
    }

    @Override
    protected String[] getExemptFiles() {
        // Each call builds a fresh array of three names, so a caller that modifies it does not
        // affect later calls.
        return new String[] {
                new String(decodeCharsE(1325277391)).intern(),
                new String(decodeCharsP(679123446)).intern(),
                new String(decodeCharsC(1550039460)).intern() };
    }

    @Override
    public int getRetryCount() {
        // Fixed at 2 regardless of stored state.
        return 2;
    }

    // Each helper rebuilds an obfuscated string from the given seed; only the low 16 bits of the seed matter.
    private char[] decodeCharsA(int seed) {
        // Every slot is the seed-derived c[0] XORed with a constant accumulated along its chain.
        // For example, c[10] = c[3] ^ 1 = c[0] ^ 10 ^ 1 = c[0] ^ 11, so a different seed shifts
        // all 13 characters by the same XOR.
        char[] c = new char[13];
        c[0] = (char) (2812 ^ seed);
        c[3] = (char) (c[0] ^ 10);
        c[10] = (char) (c[3] ^ 1);
        c[5] = (char) (c[10] ^ 31);
        c[1] = (char) (c[5] ^ 17);
        c[4] = (char) (c[0] ^ 74);
        c[9] = (char) (c[10] ^ 12);
        c[12] = (char) (c[4] ^ 75);
        c[2] = (char) (c[3] ^ 1);
        c[7] = (char) (c[0] ^ 23);
        c[11] = (char) (c[4] ^ 74);
        c[6] = (char) (c[11] ^ 5);
        c[8] = (char) (c[0] ^ 23);
        return c;
    }

    private char[] decodeCharsB(int seed) {
        // c[7] = c[8] ^ 0 copies c[8], and c[2] and c[10] are both c[7] ^ 28, so each of those
        // pairs holds equal characters whatever the seed.
        char[] c = new char[14];
        c[8] = (char) (39777 ^ seed);
        c[13] = (char) (c[8] ^ 65);
        c[7] = (char) (c[8] ^ 0);
        c[0] = (char) (c[8] ^ 23);
        c[12] = (char) (c[7] ^ 22);
        c[11] = (char) (c[13] ^ 86);
        c[6] = (char) (c[13] ^ 83);
        c[3] = (char) (c[12] ^ 11);
        c[9] = (char) (c[8] ^ 16);
        c[2] = (char) (c[7] ^ 28);
        c[5] = (char) (c[9] ^ 19);
        c[10] = (char) (c[7] ^ 28);
        c[4] = (char) (c[10] ^ 65);
        c[1] = (char) (c[0] ^ 5);
        return c;
    }

    private char[] decodeCharsAlternate(int seed) {
        // Used only by shouldUseAlternateActivity for its first key. c[2] and c[10] are both c[6]
        // ^ 14, and c[7] and c[8] are both c[1] ^ 18.
        char[] c = new char[13];
        c[6] = (char) (33324 ^ seed);
        c[2] = (char) (c[6] ^ 14);
        c[5] = (char) (c[6] ^ 17);
        c[9] = (char) (c[6] ^ 2);
        c[1] = (char) (c[2] ^ 14);
        c[4] = (char) (c[2] ^ 65);
        c[3] = (char) (c[5] ^ 30);
        c[10] = (char) (c[6] ^ 14);
        c[8] = (char) (c[1] ^ 18);
        c[0] = (char) (c[2] ^ 11);
        c[11] = (char) (c[10] ^ 11);
        c[7] = (char) (c[1] ^ 18);
        c[12] = (char) (c[8] ^ 22);
        return c;
    }

    private char[] decodeCharsC(int seed) {
        // A 10-char result anchored at c[4]. Chains fold into one constant; for example c[3] =
        // c[1] ^ 14 = c[4] ^ 75 ^ 14 = c[4] ^ 69.
        char[] c = new char[10];
        c[4] = (char) (47498 ^ seed);
        c[9] = (char) (c[4] ^ 93);
        c[0] = (char) (c[4] ^ 89);
        c[1] = (char) (c[4] ^ 75);
        c[5] = (char) (c[4] ^ 77);
        c[2] = (char) (c[0] ^ 22);
        c[8] = (char) (c[2] ^ 4);
        c[7] = (char) (c[8] ^ 1);
        c[6] = (char) (c[5] ^ 12);
        c[3] = (char) (c[1] ^ 14);
        return c;
    }

    private char[] decodeCharsE(int seed) {
        // Used for the first exempt file name. c[11] = c[0] ^ 0 repeats c[0] exactly.
        char[] c = new char[13];
        c[9] = (char) (8364 ^ seed);
        c[3] = (char) (c[9] ^ 13);
        c[12] = (char) (c[9] ^ 6);
        c[0] = (char) (c[9] ^ 7);
        c[5] = (char) (c[3] ^ 30);
        c[4] = (char) (c[0] ^ 74);
        c[6] = (char) (c[9] ^ 2);
        c[7] = (char) (c[3] ^ 29);
        c[11] = (char) (c[0] ^ 0);
        c[2] = (char) (c[12] ^ 10);
        c[1] = (char) (c[12] ^ 4);
        c[10] = (char) (c[5] ^ 31);
        c[8] = (char) (c[11] ^ 23);
        return c;
    }

    private char[] decodeCharsF(int seed) {
        // c[8] = c[7] ^ 1 = c[0] ^ 19 ^ 1 = c[0] ^ 18, and c[1] = c[8] ^ 0 copies it, so positions
        // 1 and 8 match.
        char[] c = new char[10];
        c[0] = (char) (51579 ^ seed);
        c[7] = (char) (c[0] ^ 19);
        c[5] = (char) (c[7] ^ 7);
        c[8] = (char) (c[7] ^ 1);
        c[2] = (char) (c[0] ^ 22);
        c[9] = (char) (c[8] ^ 22);
        c[6] = (char) (c[0] ^ 24);
        c[1] = (char) (c[8] ^ 0);
        c[4] = (char) (c[5] ^ 77);
        c[3] = (char) (c[5] ^ 8);
        return c;
    }

    private char[] decodeCharsL(int seed) {
        // Feeds the first storage query in updateKey's alphanumeric branch. c[7] and c[8] are both
        // c[4] ^ 93, so they are always equal.
        char[] c = new char[13];
        c[3] = (char) (52910 ^ seed);
        c[6] = (char) (c[3] ^ 15);
        c[12] = (char) (c[6] ^ 4);
        c[11] = (char) (c[12] ^ 1);
        c[1] = (char) (c[11] ^ 5);
        c[4] = (char) (c[1] ^ 79);
        c[0] = (char) (c[1] ^ 5);
        c[7] = (char) (c[4] ^ 93);
        c[8] = (char) (c[4] ^ 93);
        c[10] = (char) (c[0] ^ 11);
        c[9] = (char) (c[3] ^ 13);
        c[5] = (char) (c[0] ^ 20);
        c[2] = (char) (c[6] ^ 14);
        return c;
    }

    private char[] decodeCharsP(int seed) {
        // Anchored at c[10]; c[2] = c[10] ^ 0 makes positions 2 and 10 identical.
        char[] c = new char[14];
        c[10] = (char) (39321 ^ seed);
        c[3] = (char) (c[10] ^ 1);
        c[9] = (char) (c[10] ^ 12);
        c[0] = (char) (c[10] ^ 11);
        c[13] = (char) (c[9] ^ 81);
        c[7] = (char) (c[10] ^ 28);
        c[5] = (char) (c[13] ^ 66);
        c[12] = (char) (c[3] ^ 11);
        c[2] = (char) (c[10] ^ 0);
        c[8] = (char) (c[13] ^ 65);
        c[4] = (char) (c[8] ^ 93);
        c[6] = (char) (c[0] ^ 5);
        c[1] = (char) (c[13] ^ 83);
        c[11] = (char) (c[4] ^ 74);
        return c;
    }

    private char[] decodeCharsR(int seed) {
        // Supplies the fallback entry checked in isEnabled. c[11] = c[0] ^ 0 and c[10] = c[2] ^ 0
        // each duplicate an earlier slot.
        char[] c = new char[14];
        c[0] = (char) (60627 ^ seed);
        c[4] = (char) (c[0] ^ 74);
        c[12] = (char) (c[0] ^ 1);
        c[2] = (char) (c[0] ^ 11);
        c[1] = (char) (c[4] ^ 79);
        c[13] = (char) (c[0] ^ 86);
        c[10] = (char) (c[2] ^ 0);
        c[11] = (char) (c[0] ^ 0);
        c[5] = (char) (c[2] ^ 31);
        c[8] = (char) (c[0] ^ 23);
        c[9] = (char) (c[4] ^ 77);
        c[7] = (char) (c[11] ^ 23);
        c[6] = (char) (c[9] ^ 2);
        c[3] = (char) (c[9] ^ 13);
        return c;
    }

    private char[] decodeCharsU(int seed) {
        // Supplies the first entry checked in isEnabled. c[0] and c[11] are both c[1] ^ 5, so they
        // are always equal.
        char[] c = new char[13];
        c[1] = (char) (15248 ^ seed);
        c[4] = (char) (c[1] ^ 79);
        c[10] = (char) (c[1] ^ 14);
        c[0] = (char) (c[1] ^ 5);
        c[12] = (char) (c[4] ^ 75);
        c[3] = (char) (c[4] ^ 64);
        c[8] = (char) (c[0] ^ 23);
        c[11] = (char) (c[1] ^ 5);
        c[2] = (char) (c[8] ^ 28);
        c[5] = (char) (c[8] ^ 3);
        c[9] = (char) (c[3] ^ 13);
        c[7] = (char) (c[11] ^ 23);
        c[6] = (char) (c[9] ^ 2);
        return c;
    }

    private char[] decodeCharsX(int seed) {
        // c[0] = c[12] ^ 1 = c[11] ^ 1 ^ 1, which reduces to c[11], so the first character repeats
        // position 11.
        char[] c = new char[14];
        c[5] = (char) (15696 ^ seed);
        c[7] = (char) (c[5] ^ 3);
        c[11] = (char) (c[5] ^ 20);
        c[9] = (char) (c[7] ^ 16);
        c[13] = (char) (c[11] ^ 86);
        c[1] = (char) (c[13] ^ 83);
        c[6] = (char) (c[7] ^ 18);
        c[12] = (char) (c[11] ^ 1);
        c[0] = (char) (c[12] ^ 1);
        c[2] = (char) (c[13] ^ 93);
        c[4] = (char) (c[11] ^ 74);
        c[8] = (char) (c[6] ^ 18);
        c[10] = (char) (c[7] ^ 28);
        c[3] = (char) (c[10] ^ 1);
        return c;
    }

    private char[] decodeCharsY(int seed) {
        // c[6] = c[2] ^ 14 = c[1] ^ 14 ^ 14, which reduces to c[1], so positions 1 and 6 always
        // match.
        char[] c = new char[14];
        c[13] = (char) (28484 ^ seed);
        c[7] = (char) (c[13] ^ 65);
        c[3] = (char) (c[7] ^ 29);
        c[1] = (char) (c[7] ^ 18);
        c[5] = (char) (c[13] ^ 66);
        c[4] = (char) (c[5] ^ 94);
        c[11] = (char) (c[4] ^ 74);
        c[12] = (char) (c[1] ^ 4);
        c[2] = (char) (c[1] ^ 14);
        c[6] = (char) (c[2] ^ 14);
        c[8] = (char) (c[2] ^ 28);
        c[10] = (char) (c[11] ^ 11);
        c[9] = (char) (c[2] ^ 12);
        c[0] = (char) (c[12] ^ 1);
        return c;
    }
}
