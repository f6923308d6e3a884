/*
 * Provides a software-protected OTP authenticator on top of SilentAuthenticator. It reports
 * SOFTWARE protection, the OTP factor and a single retry, and shows OOTPFragment for both activity
 * variants. Key names, the description, the attestation and the subject are built at run time from
 * XOR chains over char arrays and then interned. Single authentication may store an option value
 * in secure storage, starts the inherited flow, merges codes from OfflineOtpCodeGenerator into the
 * result bundle and then runs in the background. Batch authentication either defers to the parent
 * or filters keys itself and merges challenge-based codes before reporting.
 */
package com.qualevik.sdk.authenticator.authenticator;

import android.content.Context;
import android.os.Bundle;

import com.qualevik.sdk.authenticator.Authenticator;
import com.qualevik.sdk.authenticator.ClassProvider;
import com.qualevik.sdk.authenticator.capture.OOTPFragment;
import com.qualevik.sdk.authenticator.util.BundleUtils;
import com.ixdario.uaf.offlineauth.SecureStorageFactory;
import com.ixdario.uaf.offlineauth.OfflineOtpCodeGenerator;

public class SoftwareOtpAuthenticator extends SilentAuthenticator {

    public SoftwareOtpAuthenticator(Context context, ClassProvider classProvider) {
        super(context, classProvider);
    }

    @Override
    public Authenticator.Protection getKeyProtection() {
        return Authenticator.Protection.SOFTWARE;
    }

    @Override
    protected Class<?> getStandardActivityClass() { return OOTPFragment.class; }

    @Override
    protected Class<?> getAlternateActivityClass() {
        return OOTPFragment.class;
    }

    @Override
    public Authenticator.Factor getFactor() {
        return Authenticator.Factor.OTP;
    }

    @Override
    protected String[] getExemptFiles() {
        // Always returns a one-element array; the seed is a constant expression, so the same name
        // is built on every call.
        String[] files = new String[1];
        char[] cArr = exemptFileChars(210262066 - -1113305533 - 47);
        files[0] = new String(cArr).intern();
        return files;
    }

    @Override
    protected boolean shouldUseAlternateActivity() throws Exception {
        // Loads the storage for getDescription() and reports whether the built key is present; any
        // storage exception propagates, including out of authenticate before anything is stored.
        char[] cArr = alternateActivityKeyChars(23996494 + 130648356 - 73);
        return SecureStorageFactory.loadFactory(getContext(), getDescription()).hasKey(new String(cArr).intern());
    }

    @Override
    public boolean updateKey(String serviceName, String aaid, boolean overwrite) throws Exception {

        // Only an overwriting update touches secure storage before delegating; the boolean
        // returned by isEnabled is not used.
        if (overwrite) {
            char[] cArr = overwriteKeyChars(63 - 1606391934 ^ 0xfa364d8a);
            SecureStorageFactory.loadFactory(getContext(), getDescription()).isEnabled(new String(cArr).intern());
        }
        // The parent's result is returned unchanged, whether or not overwrite was set.
        return super.updateKey(serviceName, aaid, overwrite);
    }

    @Override
    public void initialize() throws Exception {
        // The parent is initialized first; if super.initialize throws, the storage call below is
        // skipped.
        super.initialize();

        char[] cArr = initializeKeyChars((0x46f4c481 ^ 0x74647801) + 89);
        SecureStorageFactory.loadFactory(getContext(), getDescription()).isEnabled(new String(cArr).intern());
    }

    @Override
    public void authenticate(String description, Bundle options, Authenticator.AuthCallback callback) throws Exception {

        // This must be evaluated before storeValue, because the value is stored only when it
        // returns false.
        boolean shouldUseAlternateActivity = shouldUseAlternateActivity();

        if (!shouldUseAlternateActivity) {
            // The stored value comes from getArgumentValue(options); when the key checked above is
            // present, nothing is written.
            SecureStorageFactory.storeValue(getContext(), getDescription(), getArgumentValue(options));
        }

        // Runs after any storeValue, so the inherited flow starts with the value already in
        // storage.
        startAuthenticating(description, options, callback);

        // Bundle.putAll overwrites entries with the same key, so generated values replace any
        // already in the result bundle.
        getResultBundle().putAll(new OfflineOtpCodeGenerator().authenticate(getContext(), getDescription(), options));

        // Background work starts last, after the result bundle holds the generated entries.
        runInBackground();
    }

    @Override
    public void authenticateAll(Authenticator.NameValuePair2[] nameValuePairArray, Bundle options, Authenticator.AuthCallback authCallback) throws Exception {

        // A true flag hands the whole batch to the parent. A missing flag reads as false, so by
        // default this class handles the batch itself.
        boolean readFromCollector = readFirstOptionalString(options);

        if (readFromCollector) {
            super.authenticateAll(nameValuePairArray, options, authCallback);
        } else {
            // The null check below reads the inherited matchedKeys field as left by this call, so
            // the call must come first.
            startAuthenticatingWithKeys(nameValuePairArray, options, authCallback);
            // A failed key filter has already been reported through the callback.
            if (matchedKeys == null) {
                return;
            }

            // Passes null as the last argument to authenticateWithChallenge and merges its entries
            // before the result is reported.
            getResultBundle().putAll(new OfflineOtpCodeGenerator().authenticateWithChallenge(getContext(), getDescription(), options, null));

            // Completion is reported directly with false, 0 and null, without the runInBackground
            // step that authenticate uses.
            notifyResult(false, 0, null);
        }
    }

    @Override
    protected boolean readFirstOptionalString(Bundle options) {
        // Builds a 16-character option key, then reads it as a boolean that defaults to false. A
        // bundle that is null-free but lacks the key therefore keeps batch handling in this class.
        char[] cArr = new char[16];
        cArr[8] = (char) (0xffffd789 ^ 0xffffd7e8);
        cArr[13] = (char) (cArr[8] ^ 0xf);
        cArr[2] = (char) (cArr[8] ^ 0x11);
        cArr[6] = (char) (cArr[8] ^ 0xf);
        cArr[11] = (char) (cArr[8] ^ 8);
        cArr[12] = (char) (cArr[6] ^ 1);
        cArr[3] = (char) (cArr[8] ^ 0x35);
        cArr[1] = (char) (cArr[6] ^ 0x1a);
        cArr[9] = (char) (cArr[6] ^ 0xd);
        cArr[15] = (char) (cArr[3] ^ 0x1d);
        cArr[4] = (char) (cArr[3] ^ 0x26);
        cArr[5] = (char) (cArr[9] ^ 2);
        cArr[0] = (char) (cArr[15] ^ 0x26);
        cArr[10] = (char) (cArr[1] ^ 0);
        cArr[7] = (char) (cArr[15] ^ 0x3a);
        cArr[14] = (char) (cArr[5] ^ 0x34);
        String flagKey = new String(cArr).intern();

        boolean result = BundleUtils.getBoolean(options, flagKey, false);
        return result;
    }

    // Builds the characters of the key cleared when a key update overwrites.
    private char[] overwriteKeyChars(int seed) {
        // Each character is derived from the seed-based cArr[1] through a fixed XOR chain, so the
        // result depends only on the seed. cArr[10] equals cArr[1] and cArr[6] equals cArr[11],
        // because XOR with 0 leaves a value unchanged.
        char[] cArr = new char[13];
        cArr[1] = (char) (0x2a2a ^ seed);
        cArr[5] = (char) (cArr[1] ^ 0xe);
        cArr[8] = (char) (cArr[5] ^ 0x41);
        cArr[0] = (char) (cArr[8] ^ 0x4a);
        cArr[10] = (char) (cArr[1] ^ 0);
        cArr[11] = (char) (cArr[0] ^ 0x10);
        cArr[6] = (char) (cArr[11] ^ 0);
        cArr[3] = (char) (cArr[6] ^ 0x1a);
        cArr[12] = (char) (cArr[8] ^ 0x4f);
        cArr[9] = (char) (cArr[11] ^ 0x10);
        cArr[4] = (char) (cArr[11] ^ 0x5a);
        cArr[7] = (char) (cArr[11] ^ 4);
        cArr[2] = (char) (cArr[4] ^ 0x41);
        return cArr;
    }

    // Builds the characters of the exempt file name.
    private char[] exemptFileChars(int seed) {
        // Same pattern, seeded at cArr[7]. cArr[0] copies cArr[9], and cArr[10] and cArr[12] are
        // equal because both are cArr[9] ^ 5.
        char[] cArr = new char[13];
        cArr[7] = (char) (0x9b0 ^ seed);
        cArr[9] = (char) (cArr[7] ^ 0x14);
        cArr[10] = (char) (cArr[9] ^ 5);
        cArr[3] = (char) (cArr[7] ^ 0x1e);
        cArr[12] = (char) (cArr[9] ^ 5);
        cArr[4] = (char) (cArr[12] ^ 0x4f);
        cArr[6] = (char) (cArr[4] ^ 0x5a);
        cArr[2] = (char) (cArr[3] ^ 1);
        cArr[0] = (char) (cArr[9] ^ 0);
        cArr[8] = (char) (cArr[10] ^ 0x4f);
        cArr[5] = (char) (cArr[10] ^ 0xe);
        cArr[1] = (char) (cArr[7] ^ 0x11);
        cArr[11] = (char) (cArr[3] ^ 0x1a);
        return cArr;
    }

    // Builds the characters of the key cleared on initialize.
    private char[] initializeKeyChars(int seed) {
        // Seeded at cArr[10]. cArr[0] and cArr[9] are both cArr[10] ^ 5, cArr[1] and cArr[12] are
        // both cArr[5] ^ 0xe, and cArr[2] copies cArr[5].
        char[] cArr = new char[13];
        cArr[10] = (char) (0xffffbcb8 ^ seed);
        cArr[0] = (char) (cArr[10] ^ 5);
        cArr[9] = (char) (cArr[10] ^ 5);
        cArr[11] = (char) (cArr[0] ^ 0x10);
        cArr[5] = (char) (cArr[11] ^ 0x1b);
        cArr[3] = (char) (cArr[0] ^ 0xa);
        cArr[7] = (char) (cArr[10] ^ 0x11);
        cArr[6] = (char) (cArr[0] ^ 0x10);
        cArr[2] = (char) (cArr[5] ^ 0);
        cArr[8] = (char) (cArr[11] ^ 0x5a);
        cArr[1] = (char) (cArr[5] ^ 0xe);
        cArr[12] = (char) (cArr[5] ^ 0xe);
        cArr[4] = (char) (cArr[6] ^ 0x5a);
        return cArr;
    }

    // Builds the characters of the key checked to choose the alternate activity.
    private char[] alternateActivityKeyChars(int seed) {
        // Seeded at cArr[10]. Every index is written only after the index it reads, so reordering
        // these lines would read unset zero characters.
        char[] cArr = new char[13];
        cArr[10] = (char) (0xffffb148 ^ seed);
        cArr[3] = (char) (cArr[10] ^ 0xf);
        cArr[7] = (char) (cArr[3] ^ 0x1e);
        cArr[0] = (char) (cArr[10] ^ 5);
        cArr[2] = (char) (cArr[0] ^ 0xb);
        cArr[9] = (char) (cArr[2] ^ 0xb);
        cArr[12] = (char) (cArr[9] ^ 5);
        cArr[1] = (char) (cArr[2] ^ 0xe);
        cArr[4] = (char) (cArr[12] ^ 0x4f);
        cArr[8] = (char) (cArr[7] ^ 0x5e);
        cArr[11] = (char) (cArr[4] ^ 0x5a);
        cArr[6] = (char) (cArr[7] ^ 4);
        cArr[5] = (char) (cArr[6] ^ 0x1b);
        return cArr;
    }

    @Override
    public String getDescription() {
        // Builds a 36-character string with the same chained XOR scheme. It is the second argument
        // to every SecureStorageFactory and OfflineOtpCodeGenerator call in this class, so
        // changing it changes all of those calls together.
        char[] cArr = new char[36];
        cArr[3] = (char) (0x5ae8 ^ 0x5ad0);
        cArr[23] = (char) (cArr[3] ^ 0x15);
        cArr[24] = (char) (cArr[23] ^ 0x1d);
        cArr[26] = (char) (cArr[24] ^ 0x54);
        cArr[15] = (char) (cArr[3] ^ 9);
        cArr[17] = (char) (cArr[23] ^ 0x15);
        cArr[12] = (char) (cArr[15] ^ 9);
        cArr[29] = (char) (cArr[17] ^ 0);
        cArr[18] = (char) (cArr[12] ^ 0x15);
        cArr[21] = (char) (cArr[12] ^ 0xc);
        cArr[19] = (char) (cArr[29] ^ 0x5a);
        cArr[9] = (char) (cArr[29] ^ 9);
        cArr[33] = (char) (cArr[23] ^ 0x1c);
        cArr[22] = (char) (cArr[29] ^ 0xa);
        cArr[6] = (char) (cArr[26] ^ 0x56);
        cArr[32] = (char) (cArr[19] ^ 0x55);
        cArr[35] = (char) (cArr[15] ^ 0x53);
        cArr[10] = (char) (cArr[35] ^ 0x50);
        cArr[16] = (char) (cArr[26] ^ 1);
        cArr[34] = (char) (cArr[15] ^ 9);
        cArr[4] = (char) (cArr[32] ^ 0x55);
        cArr[2] = (char) (cArr[35] ^ 1);
        cArr[25] = (char) (cArr[10] ^ 0x57);
        cArr[28] = (char) (cArr[2] ^ 5);
        cArr[1] = (char) (cArr[21] ^ 0xd);
        cArr[14] = (char) (cArr[21] ^ 5);
        cArr[27] = (char) (cArr[19] ^ 0x57);
        cArr[31] = (char) (cArr[24] ^ 0x56);
        cArr[13] = (char) (cArr[2] ^ 0x4e);
        cArr[8] = (char) (cArr[13] ^ 0);
        cArr[7] = (char) (cArr[34] ^ 0xe);
        cArr[5] = (char) (cArr[8] ^ 0x1e);
        cArr[0] = (char) (cArr[17] ^ 0x5b);
        cArr[11] = (char) (cArr[0] ^ 0x50);
        cArr[30] = (char) (cArr[8] ^ 0x14);
        cArr[20] = (char) (cArr[10] ^ 4);
        return new String(cArr).intern();
    }

    @Override
    public String getAttestation() {
        // A new 16-character array is built on each call; intern() makes repeated calls return the
        // same String instance.
        char[] cArr = new char[16];
        cArr[13] = (char) (0x178 ^ 0x137);
        cArr[4] = (char) (cArr[13] ^ 0x6f);
        cArr[7] = (char) (cArr[4] ^ 0x46);
        cArr[14] = (char) (cArr[4] ^ 0x74);
        cArr[11] = (char) (cArr[7] ^ 3);
        cArr[12] = (char) (cArr[11] ^ 0x45);
        cArr[15] = (char) (cArr[4] ^ 0x70);
        cArr[6] = (char) (cArr[13] ^ 0x29);
        cArr[1] = (char) (cArr[11] ^ 4);
        cArr[0] = (char) (cArr[13] ^ 0xb);
        cArr[8] = (char) (cArr[13] ^ 0x23);
        cArr[9] = (char) (cArr[8] ^ 5);
        cArr[10] = (char) (cArr[13] ^ 0x21);
        cArr[5] = (char) (cArr[8] ^ 0x23);
        cArr[3] = (char) (cArr[8] ^ 2);
        cArr[2] = (char) (cArr[7] ^ 9);
        return new String(cArr).intern();
    }

    @Override
    public String getSubject() {
        // Builds a 30-character string from cArr[17] outward with the same scheme and interns it,
        // as the other getters do.
        char[] cArr = new char[30];
        cArr[17] = (char) (0x435a ^ 0x431b);
        cArr[19] = (char) (cArr[17] ^ 0x35);
        cArr[4] = (char) (cArr[19] ^ 0x54);
        cArr[10] = (char) (cArr[4] ^ 0x4e);
        cArr[16] = (char) (cArr[19] ^ 0x54);
        cArr[11] = (char) (cArr[19] ^ 0x11);
        cArr[7] = (char) (cArr[16] ^ 0x46);
        cArr[25] = (char) (cArr[19] ^ 0x17);
        cArr[21] = (char) (cArr[19] ^ 0x11);
        cArr[3] = (char) (cArr[21] ^ 0xb);
        cArr[2] = (char) (cArr[17] ^ 0x2e);
        cArr[0] = (char) (cArr[4] ^ 0x64);
        cArr[24] = (char) (cArr[25] ^ 0xa);
        cArr[26] = (char) (cArr[21] ^ 4);
        cArr[23] = (char) (cArr[21] ^ 0x11);
        cArr[29] = (char) (cArr[0] ^ 0x36);
        cArr[18] = (char) (cArr[25] ^ 0x16);
        cArr[20] = (char) (cArr[29] ^ 0x1a);
        cArr[14] = (char) (cArr[3] ^ 0x3a);
        cArr[22] = (char) (cArr[23] ^ 0x1a);
        cArr[6] = (char) (cArr[19] ^ 0x12);
        cArr[27] = (char) (cArr[26] ^ 0x15);
        cArr[13] = (char) (cArr[16] ^ 0x6f);
        cArr[9] = (char) (cArr[4] ^ 0x49);
        cArr[5] = (char) (cArr[23] ^ 0x3b);
        cArr[1] = (char) (cArr[25] ^ 2);
        cArr[15] = (char) (cArr[19] ^ 0x24);
        cArr[8] = (char) (cArr[24] ^ 5);
        cArr[12] = (char) (cArr[9] ^ 0x49);
        cArr[28] = (char) (cArr[22] ^ 1);
        return new String(cArr).intern();
    }

    @Override
    public int getRetryCount() {
        // A fixed retry count of one is reported, independent of any state.
        return 1;
    }
}
