/*
 * Implements the pattern-drawing authenticator on top of BaseAuthenticator. It supplies a
 * registration fragment and an authentication fragment, and chooses between them by asking secure
 * storage whether either of two entries exists. It adds storage checks and a MessageHelper removal
 * around the inherited updateKey, isEnabled and initialize. Every AuthStorage here is opened under
 * the name returned by getDescription, so all storage queries share one store. The names, the
 * description, the attestation and the subject strings are rebuilt from XOR chains each time they
 * are used. The remaining metadata is fixed: PATTERN factor, SOFTWARE protection, two retries and
 * a drawable icon.
 */
package com.qualevik.sdk.authenticator.authenticator;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.qualevik.sdk.authenticator.Authenticator;
import com.qualevik.sdk.authenticator.ClassProvider;
import com.qualevik.sdk.authenticator.R;
import com.qualevik.sdk.authenticator.capture.AuthenticatePatternFragment;
import com.qualevik.sdk.authenticator.capture.RegisterPatternFragment;
import com.qualevik.sdk.authenticator.util.MessageHelper;
import com.ixdario.uaf.offlineauth.AuthStorage;
import com.ixdario.uaf.offlineauth.SecureStorageFactory;

public class PatternAuthenticator extends BaseAuthenticator {

    /**
     * Passes the context and class provider straight to the base class; this class keeps no fields
     * of its own.
     */
    public PatternAuthenticator(Context context, final ClassProvider classProvider) {
        super(context, classProvider);
    }

    @Override
    protected Class<?> getStandardActivityClass() {
        // Returned when shouldUseAlternateActivity reports that neither stored entry exists.
        return RegisterPatternFragment.class;
    }

    @Override
    protected Class<?> getAlternateActivityClass() {
        // Chosen when at least one of the two entries checked in shouldUseAlternateActivity is
        // present.
        return AuthenticatePatternFragment.class;
    }

    // Uses the authenticate fragment when either stored entry is present.
    @Override
    protected boolean shouldUseAlternateActivity() throws Exception {
        // The store is looked up by getDescription(), which rebuilds its 36-character name on
        // every call, so each query opens the same named store.
        final AuthStorage authStorage = SecureStorageFactory.loadFactory(getContext(), getDescription());
        // The || short-circuits: the second hasKey runs only when the first entry is missing. Any
        // exception from storage propagates, because the method declares throws Exception.
        return  authStorage.hasKey(new String(decodePrefsName(-94 - 306367274 ^ 0xad1cfcfc)).intern()) || authStorage.hasKey(new String(decodeCheckKey(-109 - 2109919022 ^ 0x94fe04a3)).intern());
    }

    @Override
    public boolean updateKey(final String username, final String keyHandle, final boolean isReset) throws Exception {

        // Only a reset checks these two entries. The boolean results of isEnabled are discarded,
        // so a failed check does not stop the update.
        if (isReset) {
            // The store is opened only inside the reset branch, so a plain update touches no
            // AuthStorage before the removal below.
            final AuthStorage authStorage = SecureStorageFactory.loadFactory(getContext(), getDescription());
            authStorage.isEnabled(new String(decodeFlagName((0x334be56f ^ 0x24d640b3) - 57)).intern());
            authStorage.isEnabled(new String(decodeKeyNameOne(1392909407 + 710476902 + 78)).intern());
        }

        final Context context = getContext();
        // The 25-character name comes from one constant placed in chars[1]. Every later slot XORs
        // a slot that is already set, so these statements cannot be reordered without reading a
        // zero character.
        final char[] chars = new char[25];
        chars[1] = (char) (0xffffc012 ^ 0xffffc040);
        chars[11] = (char) (chars[1] ^ 0x02);
        chars[7] = (char) (chars[1] ^ 0x13);
        chars[8] = (char) (chars[7] ^ 0x0e);
        chars[15] = (char) (chars[1] ^ 0x37);
        chars[24] = (char) (chars[7] ^ 0x33);
        chars[12] = (char) (chars[1] ^ 0x33);
        chars[19] = (char) (chars[24] ^ 0x1d);
        chars[22] = (char) (chars[1] ^ 0x26);
        chars[5] = (char) (chars[1] ^ 0x0d);
        chars[20] = (char) (chars[19] ^ 0x1a);
        chars[18] = (char) (chars[24] ^ 0x31);
        chars[10] = (char) (chars[19] ^ 0x30);
        chars[2] = (char) (chars[8] ^ 0x0a);
        chars[13] = (char) (chars[24] ^ 0x06);
        chars[3] = (char) (chars[20] ^ 0x33);
        chars[23] = (char) (chars[7] ^ 0x24);
        chars[21] = (char) (chars[12] ^ 0x0f);
        chars[17] = (char) (chars[13] ^ 0x1a);
        chars[6] = (char) (chars[12] ^ 0x25);
        chars[0] = (char) (chars[24] ^ 0x22);
        chars[14] = (char) (chars[11] ^ 0x24);
        chars[4] = (char) (chars[22] ^ 0x27);
        chars[16] = (char) (chars[21] ^ 0x1c);
        chars[9] = (char) (chars[15] ^ 0x2b);
        // The stored entry is removed on every update, with or without a reset, and before the base
        // update runs.
        MessageHelper.remove(context, new String(chars).intern());

        // The base result is returned unchanged. The MessageHelper entry is already gone even if
        // the base update fails or throws.
        return super.updateKey(username, keyHandle, isReset);
    }

    @Override
    public boolean isEnabled(final String username) throws Exception {
        // The base check goes first, and a false result returns at once without opening storage.
        final boolean enabled = super.isEnabled(username);
        if (enabled) {
            // The store is opened only after the base class reports the user as enabled.
            final AuthStorage authStorage = SecureStorageFactory.loadFactory(getContext(), getDescription());
            // When enabled, the result is true only if at least one of the two entries passes
            // isEnabled. The second check runs only when the first fails.
            return  authStorage.isEnabled(new String(decodeAuthKey(329783665 + 978845922 - 106)).intern()) || authStorage.isEnabled(new String(decodeKeyNameTwo(519729024 - -796397598 + 111)).intern());
        }
        // This line is reached only when the base returned false, so it always returns false.
        return enabled;
    }

    @Override
    public void initialize() throws Exception {
        // Base initialization runs first. If it throws, none of the storage checks or the removal
        // below take place.
        super.initialize();

        // Both isEnabled results are discarded here, as in the reset branch of updateKey. Only a
        // thrown exception can change the outcome of initialize.
        final AuthStorage authStorage = SecureStorageFactory.loadFactory(getContext(), getDescription());
        authStorage.isEnabled(new String(decodeRegisterKey((0x39d8f14f ^ 0x3f0e03bd) + 30)).intern());
        authStorage.isEnabled(new String(decodeStoreName(1426793868 - -218709834 + 126)).intern());

        final Context context = getContext();
        // This uses the same 25-character scheme as updateKey but is seeded from chars[24], so
        // chars[24] must be assigned first. The resulting entry is removed on every initialize
        // call.
        final char[] chars = new char[25];
        chars[24] = (char) (0xfffffd94 ^ 0xfffffde6);
        chars[17] = (char) (chars[24] ^ 0x1c);
        chars[7] = (char) (chars[17] ^ 0x2f);
        chars[22] = (char) (chars[7] ^ 0x35);
        chars[4] = (char) (chars[22] ^ 0x27);
        chars[1] = (char) (chars[4] ^ 0x01);
        chars[9] = (char) (chars[1] ^ 0x1c);
        chars[14] = (char) (chars[1] ^ 0x26);
        chars[8] = (char) (chars[22] ^ 0x3b);
        chars[16] = (char) (chars[14] ^ 0x06);
        chars[19] = (char) (chars[16] ^ 0x1d);
        chars[10] = (char) (chars[19] ^ 0x30);
        chars[21] = (char) (chars[7] ^ 0x2f);
        chars[13] = (char) (chars[1] ^ 0x26);
        chars[18] = (char) (chars[16] ^ 0x31);
        chars[20] = (char) (chars[22] ^ 0x01);
        chars[5] = (char) (chars[20] ^ 0x2a);
        chars[12] = (char) (chars[4] ^ 0x32);
        chars[6] = (char) (chars[16] ^ 0x36);
        chars[0] = (char) (chars[12] ^ 0x31);
        chars[23] = (char) (chars[5] ^ 0x3a);
        chars[15] = (char) (chars[5] ^ 0x3a);
        chars[2] = (char) (chars[23] ^ 0x20);
        chars[11] = (char) (chars[24] ^ 0x22);
        chars[3] = (char) (chars[24] ^ 0x34);
        MessageHelper.remove(context, new String(chars).intern());
    }

    @Override
    public Authenticator.Factor getFactor() {
        return Authenticator.Factor.PATTERN;
    }

    @Override
    public Authenticator.Protection getKeyProtection() {
        return Authenticator.Protection.SOFTWARE;
    }

    @Override
    public int getRetryCount() {
        // A constant that depends on neither the user nor the stored state.
        return 2;
    }

    @Override
    public Bitmap getIcon() {
        // Decodes the drawable afresh on each call with no caching. BitmapFactory.decodeResource
        // returns null if the resource cannot be decoded.
        return BitmapFactory.decodeResource(getContext().getResources(), R.drawable.ic_authenticator_pattern);
    }

    @Override
    protected String[] getExemptFiles() {
        // Builds a new two-element array on each call. Both names are interned, so repeated calls
        // return the same String instances.
        return new String[] {new String(decodeOptionName(1461145464 - 613762864 + 26)).intern(), new String(decodeDescriptionKey((0x68ecea95 ^ 0xcfacf94) + 117)).intern()};
	}

    // Each decoder rebuilds an obfuscated string from the given seed.
    private char[] decodeKeyNameOne(int param) {
        // Only the low 16 bits of constant XOR param reach the first slot; for example, an int of
        // 0x12345 casts to the char 0x2345. All other slots are chained from that slot, so the
        // seed alone fixes all 13 characters.
        char[] output = new char[13];
        output[5] = (char) (0x2163 ^ param);
        output[2] = (char) (output[5] ^ 0x1f);
        output[7] = (char) (output[5] ^ 0x04);
        output[1] = (char) (output[7] ^ 0x15);
        output[10] = (char) (output[2] ^ 0x1d);
        output[8] = (char) (output[5] ^ 0x04);
        output[4] = (char) (output[1] ^ 0x4f);
        output[11] = (char) (output[7] ^ 0x1a);
        output[6] = (char) (output[11] ^ 0x0f);
        output[0] = (char) (output[1] ^ 0x05);
        output[12] = (char) (output[2] ^ 0x5d);
        output[9] = (char) (output[7] ^ 0x11);
        output[3] = (char) (output[1] ^ 0x0f);
        return output;
    }

    /**
     * Seeds slot 12 first and chains every other slot from it. The array length of 13 must cover
     * the highest index assigned.
     */
    private char[] decodeKeyNameTwo(int param) {
        char[] output = new char[13];
        output[12] = (char) (0xffff803f ^ param);
        output[2] = (char) (output[12] ^ 0x5d);
        output[9] = (char) (output[12] ^ 0x57);
        output[5] = (char) (output[2] ^ 0x1f);
        output[10] = (char) (output[9] ^ 0x17);
        output[11] = (char) (output[5] ^ 0x1e);
        output[8] = (char) (output[12] ^ 0x46);
        output[4] = (char) (output[9] ^ 0x4b);
        output[3] = (char) (output[4] ^ 0x40);
        output[7] = (char) (output[2] ^ 0x1b);
        output[0] = (char) (output[12] ^ 0x56);
        output[6] = (char) (output[11] ^ 0x0f);
        output[1] = (char) (output[7] ^ 0x15);
        return output;
    }

    /**
     * This 12-character decoder starts at slot 9. Slots 1 and 6 both XOR slot 2 with 0x0e, so they
     * always hold the same character.
     */
    private char[] decodeFlagName(int param) {
        char[] output = new char[12];
        output[9] = (char) (0xffffa5c6 ^ param);
        output[8] = (char) (output[9] ^ 0x11);
        output[2] = (char) (output[8] ^ 0x1b);
        output[10] = (char) (output[9] ^ 0x17);
        output[7] = (char) (output[10] ^ 0x06);
        output[1] = (char) (output[2] ^ 0x0e);
        output[4] = (char) (output[2] ^ 0x41);
        output[6] = (char) (output[2] ^ 0x0e);
        output[5] = (char) (output[10] ^ 0x02);
        output[3] = (char) (output[1] ^ 0x0f);
        output[11] = (char) (output[8] ^ 0x1a);
        output[0] = (char) (output[6] ^ 0x05);
        return output;
    }

    /**
     * Starts at slot 2, and each step reads only slots that an earlier line assigned. Passing a
     * different seed shifts every character together, because the chain depends on the seed only
     * through slot 2.
     */
    private char[] decodeOptionName(int param) {
        char[] output = new char[12];
        output[2] = (char) (0x080d ^ param);
        output[6] = (char) (output[2] ^ 0x0e);
        output[10] = (char) (output[6] ^ 0x13);
        output[7] = (char) (output[10] ^ 0x06);
        output[3] = (char) (output[6] ^ 0x0f);
        output[11] = (char) (output[10] ^ 0x1c);
        output[1] = (char) (output[10] ^ 0x13);
        output[9] = (char) (output[3] ^ 0x0b);
        output[5] = (char) (output[10] ^ 0x02);
        output[0] = (char) (output[2] ^ 0x0b);
        output[8] = (char) (output[11] ^ 0x1a);
        output[4] = (char) (output[3] ^ 0x40);
        return output;
    }

    /**
     * Slot 6 is slot 1 XOR 0x00, so those two positions always match.
     */
    private char[] decodeRegisterKey(int param) {
        char[] output = new char[12];
        output[8] = (char) (0xfffff364 ^ param);
        output[3] = (char) (output[8] ^ 0x1a);
        output[4] = (char) (output[8] ^ 0x5a);
        output[10] = (char) (output[4] ^ 0x5c);
        output[11] = (char) (output[4] ^ 0x40);
        output[1] = (char) (output[8] ^ 0x15);
        output[6] = (char) (output[1] ^ 0x00);
        output[5] = (char) (output[4] ^ 0x5e);
        output[0] = (char) (output[5] ^ 0x14);
        output[9] = (char) (output[8] ^ 0x11);
        output[2] = (char) (output[3] ^ 0x01);
        output[7] = (char) (output[11] ^ 0x1a);
        return output;
    }

    /**
     * Here too slot 6 copies slot 1 through an XOR with zero. Slot 8 and slot 7 are both slot 0
     * XOR 0x10, so they are equal as well.
     */
    private char[] decodeAuthKey(int param) {
        char[] output = new char[12];
        output[1] = (char) (0x1988 ^ param);
        output[4] = (char) (output[1] ^ 0x4f);
        output[0] = (char) (output[4] ^ 0x4a);
        output[8] = (char) (output[0] ^ 0x10);
        output[6] = (char) (output[1] ^ 0x00);
        output[7] = (char) (output[0] ^ 0x10);
        output[9] = (char) (output[6] ^ 0x04);
        output[10] = (char) (output[4] ^ 0x5c);
        output[11] = (char) (output[6] ^ 0x0f);
        output[5] = (char) (output[7] ^ 0x04);
        output[2] = (char) (output[4] ^ 0x41);
        output[3] = (char) (output[6] ^ 0x0f);
        return output;
    }

    /**
     * Slot 11 copies slot 3 through XOR 0x00. Slots 1 and 6 both equal slot 3 XOR 0x0f.
     */
    private char[] decodePrefsName(int param) {
        char[] output = new char[12];
        output[3] = (char) (0xffffc8ea ^ param);
        output[6] = (char) (output[3] ^ 0x0f);
        output[11] = (char) (output[3] ^ 0x00);
        output[5] = (char) (output[11] ^ 0x1e);
        output[0] = (char) (output[6] ^ 0x05);
        output[1] = (char) (output[3] ^ 0x0f);
        output[7] = (char) (output[5] ^ 0x04);
        output[4] = (char) (output[6] ^ 0x4f);
        output[10] = (char) (output[0] ^ 0x16);
        output[8] = (char) (output[11] ^ 0x1a);
        output[9] = (char) (output[1] ^ 0x04);
        output[2] = (char) (output[11] ^ 0x01);
        return output;
    }

    /**
     * Starts from slot 6, giving 13 characters. Slots 2 and 4 derive directly from slot 6, and the
     * rest follow through slot 7 and onward.
     */
    private char[] decodeStoreName(int param) {
        char[] output = new char[13];
        output[6] = (char) (0x6535 ^ param);
        output[4] = (char) (output[6] ^ 0x4f);
        output[2] = (char) (output[6] ^ 0x0e);
        output[7] = (char) (output[6] ^ 0x15);
        output[1] = (char) (output[7] ^ 0x15);
        output[12] = (char) (output[7] ^ 0x46);
        output[0] = (char) (output[1] ^ 0x05);
        output[5] = (char) (output[7] ^ 0x04);
        output[3] = (char) (output[2] ^ 0x01);
        output[11] = (char) (output[5] ^ 0x1e);
        output[9] = (char) (output[0] ^ 0x01);
        output[10] = (char) (output[1] ^ 0x13);
        output[8] = (char) (output[5] ^ 0x04);
        return output;
    }

    /**
     * Slot 3 copies the seeded slot 11 through XOR 0x00. Slot 12 comes last in its chain via slot
     * 6.
     */
    private char[] decodeCheckKey(int param) {
        char[] output = new char[13];
        output[11] = (char) (0x34a8 ^ param);
        output[3] = (char) (output[11] ^ 0x00);
        output[2] = (char) (output[3] ^ 0x01);
        output[4] = (char) (output[2] ^ 0x41);
        output[10] = (char) (output[11] ^ 0x1c);
        output[8] = (char) (output[11] ^ 0x1a);
        output[6] = (char) (output[3] ^ 0x0f);
        output[0] = (char) (output[10] ^ 0x16);
        output[1] = (char) (output[2] ^ 0x0e);
        output[12] = (char) (output[6] ^ 0x53);
        output[5] = (char) (output[0] ^ 0x14);
        output[7] = (char) (output[1] ^ 0x15);
        output[9] = (char) (output[0] ^ 0x01);
        return output;
    }

    /**
     * Slot 11 copies the seeded slot 3. Slot 4 and slot 12 both come from slot 10 but with
     * different masks, so they differ.
     */
    private char[] decodeDescriptionKey(int param) {
        char[] output = new char[13];
        output[3] = (char) (0x2518 ^ param);
        output[2] = (char) (output[3] ^ 0x01);
        output[9] = (char) (output[3] ^ 0x0b);
        output[0] = (char) (output[3] ^ 0x0a);
        output[11] = (char) (output[3] ^ 0x00);
        output[1] = (char) (output[11] ^ 0x0f);
        output[7] = (char) (output[0] ^ 0x10);
        output[10] = (char) (output[1] ^ 0x13);
        output[8] = (char) (output[2] ^ 0x1b);
        output[4] = (char) (output[10] ^ 0x5c);
        output[12] = (char) (output[10] ^ 0x40);
        output[5] = (char) (output[2] ^ 0x1f);
        output[6] = (char) (output[9] ^ 0x04);
        return output;
    }

    @Override
    public boolean isReady() {
        // Always reports ready, with no check of storage or context.
        return true;
    }

    @Override
    public String getDescription() {
        // Besides naming the authenticator, this string names the AuthStorage opened by every
        // loadFactory call in this class. Changing any character therefore switches to a different
        // store.
        char[] chars = new char[36];
        chars[8] = (char) (0xffffc5fa ^ 0xffffc5d7);
        chars[10] = (char) (chars[8] ^ 29);
        chars[26] = (char) (chars[8] ^ 79);
        chars[12] = (char) (chars[10] ^ 8);
        chars[30] = (char) (chars[10] ^ 9);
        chars[21] = (char) (chars[12] ^ 12);
        chars[18] = (char) (chars[10] ^ 29);
        chars[17] = (char) (chars[30] ^ 13);
        chars[5] = (char) (chars[17] ^ 80);
        chars[4] = (char) (chars[18] ^ 29);
        chars[2] = (char) (chars[21] ^ 86);
        chars[35] = (char) (chars[2] ^ 91);
        chars[0] = (char) (chars[17] ^ 7);
        chars[32] = (char) (chars[10] ^ 83);
        chars[20] = (char) (chars[30] ^ 92);
        chars[34] = (char) (chars[26] ^ 1);
        chars[19] = (char) (chars[5] ^ 93);
        chars[33] = (char) (chars[34] ^ 84);
        chars[29] = (char) (chars[33] ^ 14);
        chars[14] = (char) (chars[34] ^ 87);
        chars[23] = (char) (chars[10] ^ 29);
        chars[3] = (char) (chars[23] ^ 24);
        chars[28] = (char) (chars[32] ^ 80);
        chars[24] = (char) (chars[35] ^ 14);
        chars[16] = (char) (chars[23] ^ 30);
        chars[7] = (char) (chars[18] ^ 28);
        chars[6] = (char) (chars[23] ^ 28);
        chars[25] = (char) (chars[23] ^ 72);
        chars[13] = (char) (chars[17] ^ 25);
        chars[27] = (char) (chars[29] ^ 9);
        chars[11] = (char) (chars[19] ^ 88);
        chars[15] = (char) (chars[3] ^ 83);
        chars[1] = (char) (chars[14] ^ 80);
        chars[9] = (char) (chars[32] ^ 6);
        chars[31] = (char) (chars[0] ^ 81);
        chars[22] = (char) (chars[15] ^ 95);
        // Interning makes every call return the same String instance, even though the characters
        // are rebuilt each time.
        return new String(chars).intern();
    }

    @Override
    public String getAttestation() {
        // The 12 characters are seeded at slot 8. Slot 7 is slot 8 XOR 0, so those two are
        // identical.
        char[] chars = new char[12];
        chars[8] = (char) (0x0de9 ^ 0x0d9d);
        chars[7] = (char) (chars[8] ^ 0);
        chars[10] = (char) (chars[7] ^ 6);
        chars[2] = (char) (chars[7] ^ 27);
        chars[6] = (char) (chars[10] ^ 19);
        chars[5] = (char) (chars[2] ^ 63);
        chars[9] = (char) (chars[8] ^ 17);
        chars[3] = (char) (chars[7] ^ 26);
        chars[0] = (char) (chars[6] ^ 37);
        chars[4] = (char) (chars[7] ^ 84);
        chars[1] = (char) (chars[10] ^ 19);
        chars[11] = (char) (chars[8] ^ 26);
        return new String(chars).intern();
    }

    @Override
    public String getSubject() {
        // The 26 characters are seeded at slot 7. Slots 15, 19 and 23 all resolve to slot 12 XOR
        // 84, so they hold the same character.
        char[] chars = new char[26];
        chars[7] = (char) (0x7de3 ^ 0x7d97);
        chars[6] = (char) (chars[7] ^ 21);
        chars[2] = (char) (chars[7] ^ 27);
        chars[0] = (char) (chars[7] ^ 48);
        chars[9] = (char) (chars[6] ^ 4);
        chars[12] = (char) (chars[7] ^ 84);
        chars[3] = (char) (chars[12] ^ 78);
        chars[23] = (char) (chars[12] ^ 84);
        chars[1] = (char) (chars[0] ^ 37);
        chars[8] = (char) (chars[6] ^ 21);
        chars[4] = (char) (chars[1] ^ 65);
        chars[17] = (char) (chars[2] ^ 10);
        chars[18] = (char) (chars[12] ^ 78);
        chars[15] = (char) (chars[23] ^ 0);
        chars[22] = (char) (chars[15] ^ 21);
        chars[19] = (char) (chars[12] ^ 84);
        chars[16] = (char) (chars[2] ^ 7);
        chars[13] = (char) (chars[22] ^ 32);
        chars[14] = (char) (chars[6] ^ 20);
        chars[11] = (char) (chars[9] ^ 11);
        chars[24] = (char) (chars[23] ^ 27);
        chars[5] = (char) (chars[12] ^ 112);
        chars[20] = (char) (chars[22] ^ 8);
        chars[25] = (char) (chars[9] ^ 23);
        chars[21] = (char) (chars[13] ^ 34);
        chars[10] = (char) (chars[16] ^ 26);
        // Interned like the description and attestation, so callers may compare the returned
        // references.
        return new String(chars).intern();
    }
}
