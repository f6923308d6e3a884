/*
 * Routes key operations of a CryptoSession to the trust commands of the HyprTrustManager
 * singleton. The constructor first checks the manager's state and then calls restoreState.
 * restoreState reads a debug flag, a key type and a curve from the optional Bundle and hands the
 * type and curve to configure, which validates them and, in its first type branch, turns the curve
 * name into curveId through toCurveId. keyType and curveId are the state shared by every later
 * call: toParamSpec reads them to turn a key id into a ParamSpec for register, getPublicKey3 and
 * sign2. Diagnostic text goes through log, which writes only while debugEnabled is true.
 */
package com.ixdario.uaf.offlineauth;

import android.os.Bundle;
import android.util.Log;

import com.qualevik.sdk.crypto.exception.CryptoImplementationNotAvailableException;
import com.hypr.crypto.ParamSpec;
import com.hypr.crypto.ParamSpecEC;
import com.hypr.crypto.ParamSpecRSA;
import com.hypr.crypto.TrustedCommandException;

import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;

/**
 * Key store that hands every key operation to the trust commands of the HyprTrustManager singleton
 * and names keys by id. The key type and curve set during construction decide the ParamSpec built
 * for each call. Signature objects, encryption and decryption are not supported and always throw.
 */
public class OfflineKeyStore implements com.qualevik.sdk.crypto.CryptoSession {
    /**
     * False until restoreState runs, so log writes nothing during the constructor's manager
     * checks. After that it holds the manager's debug setting, or the bundle flag when the manager
     * has debug off.
     */
    private boolean debugEnabled;
    /**
     * Read by toParamSpec on every call to pick the ParamSpec class. It starts as the
     * two-character string the constructor builds and afterwards changes only at the end of
     * configure, once the new type has passed its check.
     */
    private String keyType;
    /**
     * Curve name stored by configure in its first type branch, kept beside its numeric form
     * curveId.
     */
    private String curveName;
    /**
     * Curve number passed to ParamSpecEC. It starts at 1, and toCurveId also yields 1 for the one
     * name it accepts, so a bundle naming that curve leaves the value unchanged.
     */
    private int curveId;

    /**
     * Sets the default type and curve before any check, so the fields hold values even when the
     * bundle is null or lacks entries. An uninitialized manager and an initialized but unavailable
     * manager each lead to a CryptoImplementationNotAvailableException with its own message, and
     * then no instance is returned.
     */
    public OfflineKeyStore(Bundle bundle) throws CryptoImplementationNotAvailableException, NoSuchAlgorithmException {
        // Each string in this class is assembled in a char array: one element is seeded from an
        // XOR of two constants, every other element is XORed from an element already set, and the
        // result is interned.
        char[] chars = new char[2];
        chars[0] = (char) (43529 ^ 43596);
        chars[1] = (char) (chars[0] ^ 6);
        keyType = new String(chars).intern();
        // Default curve name, built the same way and written to curveName.
        chars = new char[9];
        chars[4] = (char) (28310 ^ 28324);
        chars[8] = (char) (chars[4] ^ 3);
        chars[7] = (char) (chars[8] ^ 67);
        chars[2] = (char) (chars[8] ^ 82);
        chars[6] = (char) (chars[7] ^ 68);
        chars[1] = (char) (chars[2] ^ 6);
        chars[0] = (char) (chars[2] ^ 16);
        chars[3] = (char) (chars[4] ^ 66);
        chars[5] = (char) (chars[4] ^ 7);
        curveName = new String(chars).intern();
        // Default applied before restoreState, so toParamSpec still has a curve when the bundle is
        // null and configure never runs.
        curveId = 1;
        // Construction finishes only when HyprTrustManager is both initialized and available. Both
        // other cases throw CryptoImplementationNotAvailableException.
        if (HyprTrustManager.getInstance().isInitialized()) {
            // Initialized but not available: this message is thrown and restoreState is never
            // reached.
            if (!HyprTrustManager.getInstance().isAvailable()) {
                chars = new char[65];
                chars[55] = (char) (23027 ^ 22965);
                chars[32] = (char) (chars[55] ^ 50);
                chars[3] = (char) (chars[32] ^ 7);
                chars[34] = (char) (chars[55] ^ 102);
                chars[62] = (char) (chars[3] ^ 1);
                chars[47] = (char) (chars[34] ^ 0);
                chars[42] = (char) (chars[62] ^ 23);
                chars[8] = (char) (chars[55] ^ 47);
                chars[38] = (char) (chars[3] ^ 83);
                chars[60] = (char) (chars[62] ^ 5);
                chars[39] = (char) (chars[8] ^ 12);
                chars[37] = (char) (chars[34] ^ 69);
                chars[10] = (char) (chars[39] ^ 0);
                chars[0] = (char) (chars[3] ^ 39);
                chars[57] = (char) (chars[8] ^ 8);
                chars[28] = (char) (chars[38] ^ 69);
                chars[18] = (char) (chars[32] ^ 84);
                chars[22] = (char) (chars[57] ^ 17);
                chars[36] = (char) (chars[57] ^ 9);
                chars[23] = (char) (chars[60] ^ 22);
                chars[2] = (char) (chars[18] ^ 73);
                chars[7] = (char) (chars[39] ^ 19);
                chars[30] = (char) (chars[23] ^ 22);
                chars[6] = (char) (chars[42] ^ 0);
                chars[51] = (char) (chars[3] ^ 3);
                chars[56] = (char) (chars[2] ^ 27);
                chars[1] = (char) (chars[18] ^ 72);
                chars[19] = (char) (chars[10] ^ 6);
                chars[21] = (char) (chars[23] ^ 12);
                chars[14] = (char) (chars[22] ^ 80);
                chars[40] = (char) (chars[14] ^ 88);
                chars[50] = (char) (chars[36] ^ 17);
                chars[13] = (char) (chars[0] ^ 39);
                chars[35] = (char) (chars[51] ^ 4);
                chars[20] = (char) (chars[40] ^ 23);
                chars[59] = (char) (chars[56] ^ 23);
                chars[44] = (char) (chars[62] ^ 28);
                chars[41] = (char) (chars[28] ^ 17);
                chars[45] = (char) (chars[3] ^ 18);
                chars[54] = (char) (chars[30] ^ 87);
                chars[15] = (char) (chars[40] ^ 22);
                chars[46] = (char) (chars[0] ^ 56);
                chars[24] = (char) (chars[19] ^ 23);
                chars[17] = (char) (chars[35] ^ 0);
                chars[25] = (char) (chars[30] ^ 30);
                chars[5] = (char) (chars[14] ^ 68);
                chars[4] = (char) (chars[37] ^ 69);
                chars[43] = (char) (chars[35] ^ 6);
                chars[49] = (char) (chars[62] ^ 0);
                chars[31] = (char) (chars[32] ^ 29);
                chars[52] = (char) (chars[25] ^ 29);
                chars[16] = (char) (chars[59] ^ 10);
                chars[63] = (char) (chars[31] ^ 2);
                chars[11] = (char) (chars[6] ^ 69);
                chars[64] = (char) (chars[24] ^ 90);
                chars[12] = (char) (chars[52] ^ 29);
                chars[27] = (char) (chars[8] ^ 5);
                chars[33] = (char) (chars[13] ^ 27);
                chars[9] = (char) (chars[60] ^ 20);
                chars[58] = (char) (chars[42] ^ 8);
                chars[26] = (char) (chars[5] ^ 6);
                chars[29] = (char) (chars[6] ^ 69);
                chars[48] = (char) (chars[18] ^ 67);
                chars[53] = (char) (chars[54] ^ 79);
                chars[61] = (char) (chars[50] ^ 22);
                throw new CryptoImplementationNotAvailableException(new String(chars).intern());
            }
            // Reached only with a ready manager. A NoSuchAlgorithmException from restoreState, for
            // an unknown type or curve in the bundle, passes out of the constructor unchanged.
            restoreState(bundle);
            // Without this return, control would fall through to the uninitialized-manager throw
            // below even on success.
            return;
        }
        // Reached only when HyprTrustManager has not been initialized.
        chars = new char[55];
        chars[11] = (char) (52243 ^ 52351);
        chars[43] = (char) (chars[11] ^ 5);
        chars[31] = (char) (chars[11] ^ 13);
        chars[4] = (char) (chars[31] ^ 4);
        chars[48] = (char) (chars[43] ^ 8);
        chars[14] = (char) (chars[4] ^ 23);
        chars[35] = (char) (chars[14] ^ 29);
        chars[37] = (char) (chars[35] ^ 79);
        chars[44] = (char) (chars[37] ^ 78);
        chars[0] = (char) (chars[37] ^ 116);
        chars[5] = (char) (chars[35] ^ 23);
        chars[33] = (char) (chars[35] ^ 79);
        chars[9] = (char) (chars[11] ^ 2);
        chars[23] = (char) (chars[44] ^ 3);
        chars[34] = (char) (chars[4] ^ 11);
        chars[38] = (char) (chars[37] ^ 66);
        chars[40] = (char) (chars[33] ^ 69);
        chars[18] = (char) (chars[23] ^ 2);
        chars[6] = (char) (chars[48] ^ 21);
        chars[24] = (char) (chars[23] ^ 8);
        chars[15] = (char) (chars[18] ^ 22);
        chars[10] = (char) (chars[4] ^ 4);
        chars[50] = (char) (chars[15] ^ 16);
        chars[42] = (char) (chars[9] ^ 78);
        chars[2] = (char) (chars[48] ^ 4);
        chars[30] = (char) (chars[10] ^ 9);
        chars[3] = (char) (chars[5] ^ 88);
        chars[22] = (char) (chars[44] ^ 15);
        chars[26] = (char) (chars[18] ^ 0);
        chars[39] = (char) (chars[48] ^ 4);
        chars[53] = (char) (chars[9] ^ 10);
        chars[20] = (char) (chars[22] ^ 39);
        chars[8] = (char) (chars[14] ^ 0);
        chars[49] = (char) (chars[26] ^ 3);
        chars[36] = (char) (chars[38] ^ 22);
        chars[47] = (char) (chars[43] ^ 0);
        chars[27] = (char) (chars[37] ^ 82);
        chars[52] = (char) (chars[42] ^ 69);
        chars[32] = (char) (chars[2] ^ 22);
        chars[51] = (char) (chars[52] ^ 31);
        chars[29] = (char) (chars[39] ^ 69);
        chars[54] = (char) (chars[26] ^ 65);
        chars[1] = (char) (chars[5] ^ 16);
        chars[45] = (char) (chars[11] ^ 5);
        chars[25] = (char) (chars[22] ^ 22);
        chars[13] = (char) (chars[1] ^ 11);
        chars[16] = (char) (chars[49] ^ 28);
        chars[12] = (char) (chars[33] ^ 0);
        chars[41] = (char) (chars[16] ^ 30);
        chars[46] = (char) (chars[16] ^ 4);
        chars[19] = (char) (chars[41] ^ 78);
        chars[21] = (char) (chars[43] ^ 27);
        chars[28] = (char) (chars[5] ^ 19);
        chars[17] = (char) (chars[30] ^ 28);
        chars[7] = (char) (chars[54] ^ 75);
        throw new CryptoImplementationNotAvailableException(new String(chars).intern());
    }

    /**
     * Writes to logcat under the manager's tag only while debugEnabled is set. Callers still build
     * their message strings when nothing gets written.
     */
    private void log(String str) {
        if (debugEnabled) {
            Log.d(HyprTrustManager.LOG_TAG, str);
        }
    }

    /**
     * Called once by the constructor, and protected, so subclasses can call or override it. With a
     * null bundle only debugEnabled is refreshed, and keyType, curveName and curveId keep the
     * constructor defaults.
     */
    protected void restoreState(Bundle bundle) throws NoSuchAlgorithmException {
        // Starts from the manager's current debug setting each time, before the bundle is
        // consulted.
        debugEnabled = HyprTrustManager.getInstance().isDebugEnabled();
        if (bundle != null) {
            // The bundle can switch debug logging on, but never off once HyprTrustManager reports it
            // enabled.
            if (!debugEnabled) {
                debugEnabled = bundle.getBoolean(HyprTrustManager.DEBUG_BUNDLE_KEY, false);
            }
            char[] chars;
            // Builds the bundle key for the type through keyTypeKeyChars. The argument there feeds
            // only the first character, and the other characters are derived from it.
            char[] chars2 = keyTypeKeyChars(96 - 1153962128 ^ -1983195256);
            String str = new String(chars2).intern();
            chars = new char[2];
            chars[1] = (char) (40834 ^ 40897);
            chars[0] = (char) (chars[1] ^ 6);
            // Bundle.getString with a default returns the default when the entry is missing or
            // null. So type is never null, and configure can call hashCode on it without a null
            // check.
            String type = bundle.getString(str, new String(chars).intern());
            // Same lookup for the curve entry, with its key built by curveKeyChars and a
            // nine-character default built just below.
            chars2 = curveKeyChars(927783944 - 812784147 + 53);
            str = new String(chars2).intern();
            chars2 = new char[9];
            chars2[5] = (char) (45142 ^ 45155);
            chars2[8] = (char) (chars2[5] ^ 4);
            chars2[6] = (char) (chars2[5] ^ 3);
            chars2[3] = (char) (chars2[5] ^ 69);
            chars2[4] = (char) (chars2[6] ^ 4);
            chars2[0] = (char) (chars2[4] ^ 65);
            chars2[2] = (char) (chars2[3] ^ 19);
            chars2[1] = (char) (chars2[4] ^ 87);
            chars2[7] = (char) (chars2[2] ^ 17);
            // Type and curve are checked together. configure throws for an unknown type, and in
            // its first type branch also for an unknown curve. The exception leaves restoreState
            // and then the constructor.
            configure(type, bundle.getString(str, new String(chars2).intern()));
        }
    }

    /**
     * Accepts exactly one curve name and maps it to 1. The hashCode test only pre-filters, and
     * equals decides, so another name with the same hash still falls to the default branch. Any
     * other name, the empty string included, throws NoSuchAlgorithmException. A null name cannot
     * come from restoreState, because getString there has a non-null default.
     */
    private int toCurveId(String name) throws NoSuchAlgorithmException {
        int i = -1;
        if (name.hashCode() == -845821773) {
            char[] chars = new char[9];
            chars[3] = (char) (51294 ^ 51246);
            chars[7] = (char) (chars[3] ^ 2);
            chars[6] = (char) (chars[7] ^ 68);
            chars[4] = (char) (chars[3] ^ 66);
            chars[0] = (char) (chars[3] ^ 3);
            chars[8] = (char) (chars[6] ^ 7);
            chars[5] = (char) (chars[4] ^ 7);
            chars[1] = (char) (chars[5] ^ 80);
            chars[2] = (char) (chars[6] ^ 85);
            if (name.equals(new String(chars).intern())) {
                i = 0;
            }
        }
        // i works like the index of a string switch: -1 means nothing matched, and 0 means the
        // accepted name.
        switch (i) {
            case 0:
                return 1;
            default:
                char[] chars = new char[18];
                chars[2] = (char) (40232 ^ 40259);
                chars[4] = (char) (chars[2] ^ 4);
                chars[5] = (char) (chars[4] ^ 24);
                chars[14] = (char) (chars[5] ^ 1);
                chars[0] = (char) (chars[2] ^ 62);
                chars[12] = (char) (chars[5] ^ 2);
                chars[3] = (char) (chars[4] ^ 1);
                chars[10] = (char) (chars[3] ^ 78);
                chars[8] = (char) (chars[2] ^ 46);
                chars[1] = (char) (chars[3] ^ 0);
                chars[11] = (char) (chars[3] ^ 13);
                chars[17] = (char) (chars[3] ^ 78);
                chars[6] = (char) (chars[3] ^ 0);
                chars[13] = (char) (chars[17] ^ 82);
                chars[7] = (char) (chars[5] ^ 87);
                chars[16] = (char) (chars[17] ^ 26);
                chars[15] = (char) (chars[17] ^ 69);
                chars[9] = (char) (chars[5] ^ 52);
                // The rejected name is appended to the message, so the exception shows what the
                // bundle carried.
                throw new NoSuchAlgorithmException(new String(chars).intern() + name);
        }
    }

    /**
     * Accepts two type values, each checked by hashCode and then equals. The first branch also
     * takes the curve; the second ignores the curve argument. keyType is assigned only after the
     * switch, so an unknown type throws and leaves the earlier keyType in place.
     */
    private void configure(String type, String curve) throws NoSuchAlgorithmException {
        int i = -1;
        // Example: a type whose hashCode is neither 2206 nor 81440 matches no case, i stays -1,
        // and the default branch throws with the type appended.
        switch (type.hashCode()) {
            case 2206: {
                char[] chars = new char[2];
                chars[0] = (char) (5113 ^ 5052);
                chars[1] = (char) (chars[0] ^ 6);
                if (type.equals(new String(chars).intern())) {
                    i = 0;
                }
                break;
            }
            case 81440: {
                char[] chars = new char[3];
                chars[0] = (char) (10171 ^ 10217);
                chars[2] = (char) (chars[0] ^ 19);
                chars[1] = (char) (chars[2] ^ 18);
                if (type.equals(new String(chars).intern())) {
                    i = 1;
                }
                break;
            }
        }
        switch (i) {
            case 0:
                // curveName is written before toCurveId runs. If the curve is then rejected,
                // curveName already holds the rejected name, while curveId and keyType keep their
                // earlier values.
                curveName = curve;
                curveId = toCurveId(curve);
                break;
            case 1:
                // The second type uses no curve, so curveName and curveId keep whatever they held,
                // and toParamSpec will not read them for this type.
                break;
            default:
                char[] chars2 = new char[25];
                chars2[5] = (char) (4781 ^ 4804);
                chars2[22] = (char) (chars2[5] ^ 13);
                chars2[12] = (char) (chars2[22] ^ 16);
                chars2[9] = (char) (chars2[12] ^ 84);
                chars2[19] = (char) (chars2[12] ^ 6);
                chars2[3] = (char) (chars2[5] ^ 6);
                chars2[4] = (char) (chars2[22] ^ 22);
                chars2[17] = (char) (chars2[4] ^ 2);
                chars2[14] = (char) (chars2[19] ^ 1);
                chars2[8] = (char) (chars2[12] ^ 25);
                chars2[2] = (char) (chars2[5] ^ 14);
                chars2[6] = (char) (chars2[4] ^ 6);
                chars2[23] = (char) (chars2[19] ^ 72);
                chars2[20] = (char) (chars2[14] ^ 7);
                chars2[10] = (char) (chars2[12] ^ 26);
                chars2[1] = (char) (chars2[8] ^ 1);
                chars2[24] = (char) (chars2[2] ^ 71);
                chars2[13] = (char) (chars2[6] ^ 84);
                chars2[18] = (char) (chars2[5] ^ 6);
                chars2[21] = (char) (chars2[1] ^ 9);
                chars2[16] = (char) (chars2[22] ^ 20);
                chars2[0] = (char) (chars2[21] ^ 36);
                chars2[15] = (char) (chars2[21] ^ 16);
                chars2[7] = (char) (chars2[18] ^ 7);
                chars2[11] = (char) (chars2[4] ^ 29);
                throw new NoSuchAlgorithmException(new String(chars2).intern() + type);
        }
        // Reached only when one of the two cases matched and, for the first, toCurveId returned.
        keyType = type;
    }

    @Override
    public PublicKey getPublicKey3(String str) throws Exception {
        // Never assigned again, so the catch branch always returns null.
        PublicKey publicKey = null;
        char[] chars = new char[23];
        chars[18] = (char) (8192 ^ 8289);
        chars[14] = (char) (chars[18] ^ 10);
        chars[22] = (char) (chars[14] ^ 75);
        chars[17] = (char) (chars[14] ^ 5);
        chars[19] = (char) (chars[14] ^ 6);
        chars[0] = (char) (chars[19] ^ 10);
        chars[21] = (char) (chars[17] ^ 84);
        chars[11] = (char) (chars[19] ^ 20);
        chars[2] = (char) (chars[22] ^ 84);
        chars[5] = (char) (chars[14] ^ 9);
        chars[6] = (char) (chars[11] ^ 21);
        chars[4] = (char) (chars[6] ^ 25);
        chars[16] = (char) (chars[19] ^ 20);
        chars[13] = (char) (chars[17] ^ 78);
        chars[15] = (char) (chars[4] ^ 16);
        chars[8] = (char) (chars[16] ^ 26);
        chars[10] = (char) (chars[2] ^ 17);
        chars[1] = (char) (chars[17] ^ 11);
        chars[7] = (char) (chars[22] ^ 73);
        chars[9] = (char) (chars[18] ^ 42);
        chars[12] = (char) (chars[19] ^ 87);
        chars[20] = (char) (chars[5] ^ 7);
        chars[3] = (char) (chars[8] ^ 51);
        // Logged before the call, so the id appears in the log even when the lookup fails.
        log(new String(chars).intern() + str);
        try {
            return HyprTrustManager.getInstance().getTrustCommands().getPublicKey(toParamSpec(str));
        } catch (TrustedCommandException e) {
            char[] chars2 = new char[30];
            chars2[4] = (char) (17204 ^ 17233);
            chars2[12] = (char) (chars2[4] ^ 17);
            chars2[15] = (char) (chars2[4] ^ 32);
            chars2[26] = (char) (chars2[12] ^ 17);
            chars2[5] = (char) (chars2[4] ^ 1);
            chars2[23] = (char) (chars2[15] ^ 38);
            chars2[24] = (char) (chars2[4] ^ 69);
            chars2[16] = (char) (chars2[15] ^ 0);
            chars2[10] = (char) (chars2[12] ^ 19);
            chars2[13] = (char) (chars2[4] ^ 69);
            chars2[11] = (char) (chars2[24] ^ 69);
            chars2[29] = (char) (chars2[16] ^ 101);
            chars2[8] = (char) (chars2[5] ^ 11);
            chars2[18] = (char) (chars2[15] ^ 53);
            chars2[2] = (char) (chars2[18] ^ 25);
            chars2[14] = (char) (chars2[10] ^ 51);
            chars2[17] = (char) (chars2[13] ^ 0);
            chars2[1] = (char) (chars2[26] ^ 4);
            chars2[3] = (char) (chars2[12] ^ 24);
            chars2[28] = (char) (chars2[4] ^ 95);
            chars2[20] = (char) (chars2[10] ^ 5);
            chars2[19] = (char) (chars2[14] ^ 33);
            chars2[27] = (char) (chars2[8] ^ 22);
            chars2[6] = (char) (chars2[8] ^ 79);
            chars2[21] = (char) (chars2[5] ^ 8);
            chars2[25] = (char) (chars2[20] ^ 9);
            chars2[9] = (char) (chars2[12] ^ 84);
            chars2[7] = (char) (chars2[20] ^ 22);
            chars2[0] = (char) (chars2[1] ^ 39);
            chars2[22] = (char) (chars2[5] ^ 13);
            // Only the exception's message is kept, and only with debug on. Callers learn of the
            // failure solely through the null result.
            log(new String(chars2).intern() + e.getMessage());
            return publicKey;
        }
    }

    @Override
    public void register(String keyId, Bundle args) throws Exception {
        char[] chars = new char[24];
        chars[19] = (char) (4710 ^ 4615);
        chars[16] = (char) (chars[19] ^ 4);
        chars[8] = (char) (chars[19] ^ 24);
        chars[15] = (char) (chars[16] ^ 14);
        chars[17] = (char) (chars[8] ^ 0);
        chars[11] = (char) (chars[8] ^ 16);
        chars[6] = (char) (chars[8] ^ 50);
        chars[18] = (char) (chars[11] ^ 7);
        chars[13] = (char) (chars[6] ^ 113);
        chars[20] = (char) (chars[16] ^ 8);
        chars[0] = (char) (chars[6] ^ 40);
        chars[2] = (char) (chars[6] ^ 46);
        chars[3] = (char) (chars[6] ^ 42);
        chars[4] = (char) (chars[18] ^ 26);
        chars[10] = (char) (chars[19] ^ 0);
        chars[5] = (char) (chars[4] ^ 17);
        chars[21] = (char) (chars[8] ^ 28);
        chars[14] = (char) (chars[10] ^ 65);
        chars[7] = (char) (chars[8] ^ 28);
        chars[1] = (char) (chars[18] ^ 28);
        chars[9] = (char) (chars[2] ^ 53);
        chars[23] = (char) (chars[10] ^ 65);
        chars[22] = (char) (chars[9] ^ 106);
        chars[12] = (char) (chars[20] ^ 31);
        log(new String(chars).intern() + keyId);
        // An existing key is left as it is
        if (!isRegistered(keyId)) {
            char[] chars2 = new char[21];
            chars2[8] = (char) (18997 ^ 18959);
            chars2[19] = (char) (chars2[8] ^ 0);
            chars2[18] = (char) (chars2[19] ^ 87);
            chars2[14] = (char) (chars2[18] ^ 31);
            chars2[10] = (char) (chars2[19] ^ 123);
            chars2[6] = (char) (chars2[14] ^ 0);
            chars2[1] = (char) (chars2[19] ^ 95);
            chars2[5] = (char) (chars2[1] ^ 10);
            chars2[4] = (char) (chars2[10] ^ 53);
            chars2[11] = (char) (chars2[10] ^ 45);
            chars2[9] = (char) (chars2[1] ^ 69);
            chars2[17] = (char) (chars2[4] ^ 28);
            chars2[2] = (char) (chars2[17] ^ 17);
            chars2[3] = (char) (chars2[11] ^ 31);
            chars2[12] = (char) (chars2[17] ^ 15);
            chars2[7] = (char) (chars2[19] ^ 95);
            chars2[16] = (char) (chars2[8] ^ 78);
            chars2[13] = (char) (chars2[18] ^ 2);
            chars2[20] = (char) (chars2[3] ^ 83);
            chars2[15] = (char) (chars2[6] ^ 27);
            chars2[0] = (char) (chars2[18] ^ 38);
            // Logs the key type that will decide the spec, before generation starts.
            log(new String(chars2).intern() + keyType);
            char[] chars3 = new char[2];
            chars3[0] = (char) (64377 ^ 64316);
            chars3[1] = (char) (chars3[0] ^ 6);
            // The curve number is logged only for the type whose spec uses it.
            if (keyType.equals(new String(chars3).intern())) {
                chars = new char[7];
                chars[0] = (char) (53172 ^ 53239);
                chars[3] = (char) (chars[0] ^ 53);
                chars[4] = (char) (chars[3] ^ 19);
                chars[2] = (char) (chars[3] ^ 4);
                chars[1] = (char) (chars[4] ^ 16);
                chars[5] = (char) (chars[0] ^ 121);
                chars[6] = (char) (chars[4] ^ 69);
                log(new String(chars).intern() + curveId);
            }
            // The returned value is not kept. The public key can then be read with getPublicKey3
            // for the same id, which builds the same ParamSpec as long as the type has not changed
            // in between.
            HyprTrustManager.getInstance().getTrustCommands().generateKeyPair(toParamSpec(keyId));
        }
    }

    /**
     * Turns a key id into the spec the trust commands expect. The first type gives ParamSpecEC
     * with curveId, the second gives ParamSpecRSA with a fixed size, and any other keyType throws.
     * keyType is read on every call, so the type last stored by configure governs every later
     * register, getPublicKey3 and sign2.
     */
    private ParamSpec toParamSpec(String keyId) throws NoSuchAlgorithmException {
        int i = -1;
        switch (keyType.hashCode()) {
            case 2206: {
                char[] chars = new char[2];
                chars[0] = (char) (9965 ^ 9896);
                chars[1] = (char) (chars[0] ^ 6);
                if (keyType.equals(new String(chars).intern())) {
                    i = 0;
                }
                break;
            }
            case 81440: {
                char[] chars = new char[3];
                chars[1] = (char) (55125 ^ 55046);
                chars[0] = (char) (chars[1] ^ 1);
                chars[2] = (char) (chars[0] ^ 19);
                if (keyType.equals(new String(chars).intern())) {
                    i = 1;
                }
                break;
            }
        }
        switch (i) {
            case 0:
                // curveId is taken as it is now; any curve change made by configure applies to
                // keys built afterwards.
                return new ParamSpecEC(keyId, curveId);
            case 1:
                // The RSA size is fixed at 2048 bits; neither the bundle nor configure can change
                // it.
                return new ParamSpecRSA(keyId, 2048);
            default:
                char[] chars2 = new char[25];
                chars2[8] = (char) (53374 ^ 53267);
                chars2[21] = (char) (chars2[8] ^ 8);
                chars2[11] = (char) (chars2[21] ^ 10);
                chars2[13] = (char) (chars2[11] ^ 79);
                chars2[0] = (char) (chars2[13] ^ 97);
                chars2[2] = (char) (chars2[11] ^ 8);
                chars2[22] = (char) (chars2[11] ^ 11);
                chars2[1] = (char) (chars2[13] ^ 76);
                chars2[18] = (char) (chars2[13] ^ 79);
                chars2[4] = (char) (chars2[18] ^ 29);
                chars2[20] = (char) (chars2[11] ^ 27);
                chars2[12] = (char) (chars2[0] ^ 53);
                chars2[19] = (char) (chars2[18] ^ 29);
                chars2[10] = (char) (chars2[11] ^ 1);
                chars2[17] = (char) (chars2[0] ^ 49);
                chars2[14] = (char) (chars2[17] ^ 3);
                chars2[23] = (char) (chars2[4] ^ 72);
                chars2[3] = (char) (chars2[11] ^ 0);
                chars2[6] = (char) (chars2[3] ^ 27);
                chars2[24] = (char) (chars2[8] ^ 77);
                chars2[15] = (char) (chars2[4] ^ 7);
                chars2[5] = (char) (chars2[18] ^ 6);
                chars2[16] = (char) (chars2[4] ^ 2);
                chars2[9] = (char) (chars2[17] ^ 80);
                chars2[7] = (char) (chars2[20] ^ 28);
                // The current keyType is appended, so the message shows which type was rejected.
                throw new NoSuchAlgorithmException(new String(chars2).intern() + keyType);
        }
    }

    @Override
    public Signature getSignature(String str) throws Exception {
        char[] chars = new char[86];
        chars[68] = (char) (45243 ^ 45266);
        chars[10] = (char) (chars[68] ^ 8);
        chars[67] = (char) (chars[10] ^ 50);
        chars[55] = (char) (chars[68] ^ 34);
        chars[28] = (char) (chars[10] ^ 5);
        chars[4] = (char) (chars[10] ^ 4);
        chars[84] = (char) (chars[67] ^ 60);
        chars[41] = (char) (chars[67] ^ 60);
        chars[3] = (char) (chars[4] ^ 69);
        chars[16] = (char) (chars[67] ^ 35);
        chars[63] = (char) (chars[3] ^ 14);
        chars[9] = (char) (chars[67] ^ 61);
        chars[66] = (char) (chars[67] ^ 39);
        chars[6] = (char) (chars[66] ^ 0);
        chars[24] = (char) (chars[10] ^ 0);
        chars[53] = (char) (chars[9] ^ 28);
        chars[39] = (char) (chars[3] ^ 80);
        chars[81] = (char) (chars[67] ^ 50);
        chars[69] = (char) (chars[41] ^ 8);
        chars[54] = (char) (chars[41] ^ 10);
        chars[58] = (char) (chars[84] ^ 60);
        chars[30] = (char) (chars[4] ^ 0);
        chars[31] = (char) (chars[41] ^ 28);
        chars[64] = (char) (chars[6] ^ 19);
        chars[38] = (char) (chars[64] ^ 18);
        chars[32] = (char) (chars[6] ^ 84);
        chars[50] = (char) (chars[67] ^ 54);
        chars[0] = (char) (chars[63] ^ 122);
        chars[29] = (char) (chars[58] ^ 60);
        chars[11] = (char) (chars[24] ^ 13);
        chars[25] = (char) (chars[67] ^ 33);
        chars[72] = (char) (chars[54] ^ 17);
        chars[78] = (char) (chars[41] ^ 31);
        chars[60] = (char) (chars[29] ^ 0);
        chars[18] = (char) (chars[58] ^ 60);
        chars[13] = (char) (chars[58] ^ 48);
        chars[2] = (char) (chars[9] ^ 11);
        chars[48] = (char) (chars[81] ^ 65);
        chars[35] = (char) (chars[29] ^ 27);
        chars[62] = (char) (chars[18] ^ 10);
        chars[42] = (char) (chars[30] ^ 23);
        chars[17] = (char) (chars[67] ^ 39);
        chars[82] = (char) (chars[48] ^ 84);
        chars[77] = (char) (chars[11] ^ 3);
        chars[23] = (char) (chars[55] ^ 57);
        chars[47] = (char) (chars[2] ^ 0);
        chars[49] = (char) (chars[62] ^ 54);
        chars[56] = (char) (chars[54] ^ 0);
        chars[37] = (char) (chars[54] ^ 22);
        chars[83] = (char) (chars[18] ^ 6);
        chars[33] = (char) (chars[83] ^ 7);
        chars[75] = (char) (chars[33] ^ 11);
        chars[80] = (char) (chars[62] ^ 23);
        chars[73] = (char) (chars[75] ^ 16);
        chars[27] = (char) (chars[25] ^ 82);
        chars[12] = (char) (chars[32] ^ 0);
        chars[65] = (char) (chars[62] ^ 0);
        chars[45] = (char) (chars[39] ^ 4);
        chars[79] = (char) (chars[31] ^ 22);
        chars[44] = (char) (chars[78] ^ 80);
        chars[7] = (char) (chars[33] ^ 11);
        chars[46] = (char) (chars[44] ^ 72);
        chars[57] = (char) (chars[64] ^ 30);
        chars[5] = (char) (chars[66] ^ 12);
        chars[52] = (char) (chars[53] ^ 7);
        chars[20] = (char) (chars[46] ^ 4);
        chars[51] = (char) (chars[37] ^ 16);
        chars[40] = (char) (chars[7] ^ 21);
        chars[8] = (char) (chars[24] ^ 19);
        chars[36] = (char) (chars[38] ^ 85);
        chars[15] = (char) (chars[37] ^ 10);
        chars[21] = (char) (chars[2] ^ 12);
        chars[70] = (char) (chars[63] ^ 64);
        chars[34] = (char) (chars[81] ^ 14);
        chars[71] = (char) (chars[67] ^ 50);
        chars[26] = (char) (chars[12] ^ 89);
        chars[19] = (char) (chars[56] ^ 69);
        chars[43] = (char) (chars[58] ^ 39);
        chars[1] = (char) (chars[82] ^ 28);
        chars[22] = (char) (chars[71] ^ 3);
        chars[61] = (char) (chars[22] ^ 16);
        chars[76] = (char) (chars[20] ^ 76);
        chars[14] = (char) (chars[5] ^ 10);
        chars[59] = (char) (chars[35] ^ 0);
        chars[85] = (char) (chars[4] ^ 11);
        chars[74] = (char) (chars[60] ^ 29);
        String intern = new String(chars).intern();
        throw new UnsupportedOperationException(intern);
    }

    @Override
    public byte[] sign2(String str, byte[] bArr) throws Exception {
        char[] chars = new char[15];
        chars[5] = (char) (35564 ^ 35532);
        chars[2] = (char) (chars[5] ^ 71);
        chars[0] = (char) (chars[2] ^ 20);
        chars[1] = (char) (chars[0] ^ 26);
        chars[4] = (char) (chars[1] ^ 83);
        chars[12] = (char) (chars[4] ^ 95);
        chars[13] = (char) (chars[12] ^ 95);
        chars[3] = (char) (chars[2] ^ 9);
        chars[9] = (char) (chars[0] ^ 29);
        chars[14] = (char) (chars[5] ^ 0);
        chars[10] = (char) (chars[9] ^ 15);
        chars[7] = (char) (chars[5] ^ 69);
        chars[11] = (char) (chars[10] ^ 12);
        chars[6] = (char) (chars[9] ^ 5);
        chars[8] = (char) (chars[14] ^ 89);
        // The id is logged before toParamSpec runs, so it is recorded even when the type check
        // then throws.
        log(new String(chars).intern() + str);
        return HyprTrustManager.getInstance().getTrustCommands().sign(toParamSpec(str), bArr);
    }

    @Override
    public byte[] encrypt(String str, byte[] bArr) throws Exception {
        char[] chars = new char[81];
        chars[10] = (char) (49955 ^ 49986);
        chars[79] = (char) (chars[10] ^ 14);
        chars[41] = (char) (chars[79] ^ 0);
        chars[8] = (char) (chars[79] ^ 29);
        chars[80] = (char) (chars[8] ^ 28);
        chars[25] = (char) (chars[10] ^ 19);
        chars[64] = (char) (chars[41] ^ 10);
        chars[34] = (char) (chars[79] ^ 0);
        chars[48] = (char) (chars[41] ^ 79);
        chars[17] = (char) (chars[64] ^ 17);
        chars[54] = (char) (chars[64] ^ 0);
        chars[56] = (char) (chars[34] ^ 10);
        chars[38] = (char) (chars[48] ^ 85);
        chars[15] = (char) (chars[56] ^ 28);
        chars[49] = (char) (chars[17] ^ 39);
        chars[6] = (char) (chars[15] ^ 13);
        chars[14] = (char) (chars[41] ^ 29);
        chars[61] = (char) (chars[10] ^ 19);
        chars[11] = (char) (chars[64] ^ 9);
        chars[51] = (char) (chars[49] ^ 48);
        chars[59] = (char) (chars[80] ^ 26);
        chars[78] = (char) (chars[8] ^ 27);
        chars[29] = (char) (chars[6] ^ 27);
        chars[53] = (char) (chars[11] ^ 30);
        chars[70] = (char) (chars[80] ^ 26);
        chars[69] = (char) (chars[38] ^ 5);
        chars[1] = (char) (chars[54] ^ 13);
        chars[2] = (char) (chars[53] ^ 23);
        chars[32] = (char) (chars[6] ^ 84);
        chars[67] = (char) (chars[29] ^ 29);
        chars[63] = (char) (chars[8] ^ 92);
        chars[60] = (char) (chars[8] ^ 29);
        chars[19] = (char) (chars[1] ^ 72);
        chars[39] = (char) (chars[38] ^ 5);
        chars[22] = (char) (chars[2] ^ 7);
        chars[45] = (char) (chars[51] ^ 23);
        chars[43] = (char) (chars[63] ^ 90);
        chars[42] = (char) (chars[39] ^ 2);
        chars[40] = (char) (chars[10] ^ 17);
        chars[18] = (char) (chars[41] ^ 0);
        chars[62] = (char) (chars[60] ^ 10);
        chars[9] = (char) (chars[19] ^ 78);
        chars[50] = (char) (chars[38] ^ 16);
        chars[12] = (char) (chars[56] ^ 69);
        chars[74] = (char) (chars[17] ^ 17);
        chars[31] = (char) (chars[79] ^ 28);
        chars[3] = (char) (chars[19] ^ 0);
        chars[77] = (char) (chars[79] ^ 27);
        chars[26] = (char) (chars[25] ^ 11);
        chars[76] = (char) (chars[25] ^ 19);
        chars[71] = (char) (chars[18] ^ 79);
        chars[0] = (char) (chars[80] ^ 58);
        chars[52] = (char) (chars[69] ^ 5);
        chars[47] = (char) (chars[40] ^ 21);
        chars[44] = (char) (chars[26] ^ 89);
        chars[13] = (char) (chars[14] ^ 17);
        chars[68] = (char) (chars[41] ^ 22);
        chars[28] = (char) (chars[25] ^ 22);
        chars[16] = (char) (chars[18] ^ 31);
        chars[72] = (char) (chars[1] ^ 7);
        chars[7] = (char) (chars[48] ^ 69);
        chars[24] = (char) (chars[48] ^ 65);
        chars[27] = (char) (chars[47] ^ 69);
        chars[57] = (char) (chars[80] ^ 23);
        chars[23] = (char) (chars[76] ^ 19);
        chars[30] = (char) (chars[78] ^ 12);
        chars[58] = (char) (chars[43] ^ 39);
        chars[36] = (char) (chars[43] ^ 84);
        chars[55] = (char) (chars[30] ^ 46);
        chars[46] = (char) (chars[55] ^ 35);
        chars[4] = (char) (chars[44] ^ 69);
        chars[20] = (char) (chars[10] ^ 13);
        chars[5] = (char) (chars[14] ^ 10);
        chars[75] = (char) (chars[70] ^ 6);
        chars[21] = (char) (chars[68] ^ 16);
        chars[37] = (char) (chars[4] ^ 22);
        chars[35] = (char) (chars[61] ^ 6);
        chars[33] = (char) (chars[72] ^ 1);
        chars[73] = (char) (chars[7] ^ 21);
        chars[66] = (char) (chars[31] ^ 16);
        chars[65] = (char) (chars[71] ^ 78);
        throw new UnsupportedOperationException(new String(chars).intern());
    }

    @Override
    public byte[] decrypt(String str, byte[] bArr) throws Exception {
        char[] chars = new char[77];
        chars[62] = (char) (57608 ^ 57707);
        chars[56] = (char) (chars[62] ^ 12);
        chars[23] = (char) (chars[62] ^ 17);
        chars[28] = (char) (chars[62] ^ 7);
        chars[73] = (char) (chars[23] ^ 6);
        chars[20] = (char) (chars[62] ^ 15);
        chars[18] = (char) (chars[73] ^ 27);
        chars[41] = (char) (chars[18] ^ 0);
        chars[46] = (char) (chars[23] ^ 23);
        chars[63] = (char) (chars[62] ^ 17);
        chars[42] = (char) (chars[63] ^ 0);
        chars[35] = (char) (chars[41] ^ 27);
        chars[33] = (char) (chars[62] ^ 13);
        chars[39] = (char) (chars[20] ^ 28);
        chars[66] = (char) (chars[33] ^ 26);
        chars[34] = (char) (chars[39] ^ 31);
        chars[59] = (char) (chars[35] ^ 90);
        chars[4] = (char) (chars[63] ^ 23);
        chars[8] = (char) (chars[63] ^ 0);
        chars[48] = (char) (chars[63] ^ 7);
        chars[6] = (char) (chars[20] ^ 24);
        chars[72] = (char) (chars[63] ^ 19);
        chars[26] = (char) (chars[23] ^ 11);
        chars[52] = (char) (chars[20] ^ 9);
        chars[71] = (char) (chars[35] ^ 6);
        chars[36] = (char) (chars[6] ^ 84);
        chars[75] = (char) (chars[35] ^ 27);
        chars[7] = (char) (chars[4] ^ 0);
        chars[40] = (char) (chars[33] ^ 30);
        chars[29] = (char) (chars[23] ^ 29);
        chars[3] = (char) (chars[18] ^ 79);
        chars[69] = (char) (chars[20] ^ 28);
        chars[50] = (char) (chars[41] ^ 10);
        chars[37] = (char) (chars[4] ^ 22);
        chars[70] = (char) (chars[41] ^ 10);
        chars[11] = (char) (chars[71] ^ 30);
        chars[22] = (char) (chars[6] ^ 22);
        chars[2] = (char) (chars[28] ^ 1);
        chars[0] = (char) (chars[36] ^ 116);
        chars[15] = (char) (chars[41] ^ 22);
        chars[17] = (char) (chars[36] ^ 84);
        chars[19] = (char) (chars[15] ^ 89);
        chars[57] = (char) (chars[37] ^ 1);
        chars[24] = (char) (chars[20] ^ 13);
        chars[32] = (char) (chars[6] ^ 84);
        chars[5] = (char) (chars[8] ^ 10);
        chars[16] = (char) (chars[20] ^ 28);
        chars[44] = (char) (chars[5] ^ 88);
        chars[9] = (char) (chars[66] ^ 26);
        chars[54] = (char) (chars[34] ^ 60);
        chars[67] = (char) (chars[23] ^ 82);
        chars[65] = (char) (chars[5] ^ 8);
        chars[53] = (char) (chars[62] ^ 26);
        chars[14] = (char) (chars[6] ^ 6);
        chars[68] = (char) (chars[37] ^ 28);
        chars[30] = (char) (chars[2] ^ 0);
        chars[10] = (char) (chars[54] ^ 50);
        chars[12] = (char) (chars[50] ^ 69);
        chars[1] = (char) (chars[15] ^ 17);
        chars[76] = (char) (chars[1] ^ 6);
        chars[13] = (char) (chars[63] ^ 17);
        chars[25] = (char) (chars[44] ^ 82);
        chars[21] = (char) (chars[16] ^ 25);
        chars[31] = (char) (chars[25] ^ 1);
        chars[27] = (char) (chars[13] ^ 67);
        chars[64] = (char) (chars[3] ^ 89);
        chars[38] = (char) (chars[9] ^ 27);
        chars[55] = (char) (chars[11] ^ 24);
        chars[45] = (char) (chars[73] ^ 39);
        chars[51] = (char) (chars[57] ^ 57);
        chars[74] = (char) (chars[70] ^ 12);
        chars[49] = (char) (chars[40] ^ 2);
        chars[61] = (char) (chars[41] ^ 10);
        chars[43] = (char) (chars[66] ^ 0);
        chars[47] = (char) (chars[22] ^ 1);
        chars[60] = (char) (chars[1] ^ 12);
        chars[58] = (char) (chars[4] ^ 0);
        throw new UnsupportedOperationException(new String(chars).intern());
    }

    @Override
    public boolean hasKey(String str) throws Exception {
        char[] chars = new char[20];
        chars[15] = (char) (27474 ^ 27443);
        chars[19] = (char) (chars[15] ^ 65);
        chars[13] = (char) (chars[19] ^ 89);
        chars[5] = (char) (chars[15] ^ 4);
        chars[14] = (char) (chars[5] ^ 11);
        chars[11] = (char) (chars[14] ^ 5);
        chars[1] = (char) (chars[11] ^ 14);
        chars[6] = (char) (chars[11] ^ 32);
        chars[18] = (char) (chars[13] ^ 67);
        chars[17] = (char) (chars[15] ^ 4);
        chars[12] = (char) (chars[17] ^ 0);
        chars[4] = (char) (chars[6] ^ 61);
        chars[9] = (char) (chars[12] ^ 95);
        chars[7] = (char) (chars[6] ^ 46);
        chars[8] = (char) (chars[6] ^ 50);
        chars[16] = (char) (chars[6] ^ 38);
        chars[10] = (char) (chars[8] ^ 89);
        chars[0] = (char) (chars[10] ^ 82);
        chars[3] = (char) (chars[5] ^ 10);
        chars[2] = (char) (chars[4] ^ 27);
        log(new String(chars).intern() + str);
        return HyprTrustManager.getInstance().getTrustCommands().delete(str);
    }

    @Override
    public boolean isRegistered(String str) throws Exception {
        char[] chars = new char[17];
        chars[10] = (char) (18882 ^ 18875);
        chars[15] = (char) (chars[10] ^ 67);
        chars[11] = (char) (chars[15] ^ 84);
        chars[1] = (char) (chars[15] ^ 91);
        chars[9] = (char) (chars[15] ^ 95);
        chars[7] = (char) (chars[11] ^ 78);
        chars[4] = (char) (chars[10] ^ 28);
        chars[12] = (char) (chars[1] ^ 0);
        chars[2] = (char) (chars[12] ^ 18);
        chars[16] = (char) (chars[10] ^ 89);
        chars[5] = (char) (chars[2] ^ 10);
        chars[6] = (char) (chars[4] ^ 95);
        chars[3] = (char) (chars[1] ^ 42);
        chars[13] = (char) (chars[9] ^ 8);
        chars[0] = (char) (chars[2] ^ 27);
        chars[8] = (char) (chars[10] ^ 18);
        chars[14] = (char) (chars[12] ^ 4);
        // The id is logged first, so each existence check, including the one register makes, shows
        // up when debug is on.
        log(new String(chars).intern() + str);
        return HyprTrustManager.getInstance().getTrustCommands().exists(str);
    }

    // Bundle key under which the key type is passed
    private char[] keyTypeKeyChars(int i) {
        char[] chars = new char[22];
        // Only this first character depends on i. Every other character is XORed from one set
        // before it, so a different i would change the whole key, and restoreState would read a
        // different bundle entry.
        chars[10] = (char) (i ^ 14380);
        chars[19] = (char) (chars[10] ^ 0);
        chars[8] = (char) (chars[10] ^ 17);
        chars[0] = (char) (chars[10] ^ 31);
        chars[4] = (char) (chars[19] ^ 4);
        chars[7] = (char) (chars[0] ^ 27);
        chars[5] = (char) (chars[0] ^ 25);
        chars[12] = (char) (chars[8] ^ 75);
        chars[20] = (char) (chars[7] ^ 24);
        chars[17] = (char) (chars[5] ^ 0);
        chars[15] = (char) (chars[8] ^ 2);
        chars[1] = (char) (chars[10] ^ 17);
        chars[9] = (char) (chars[0] ^ 25);
        chars[13] = (char) (chars[20] ^ 9);
        chars[6] = (char) (chars[5] ^ 29);
        chars[2] = (char) (chars[17] ^ 11);
        chars[3] = (char) (chars[19] ^ 90);
        chars[21] = (char) (chars[1] ^ 8);
        chars[11] = (char) (chars[0] ^ 18);
        chars[16] = (char) (chars[11] ^ 22);
        chars[14] = (char) (chars[15] ^ 11);
        chars[18] = (char) (chars[10] ^ 29);
        return chars;
    }

    // Bundle key under which the curve name is passed
    private char[] curveKeyChars(int i) {
        char[] chars = new char[18];
        // As in keyTypeKeyChars, i seeds this one character and the other seventeen are derived
        // from already set characters, so the argument restoreState passes fixes the whole key.
        chars[15] = (char) (49752 ^ i);
        chars[4] = (char) (chars[15] ^ 2);
        chars[11] = (char) (chars[4] ^ 9);
        chars[2] = (char) (chars[11] ^ 0);
        chars[14] = (char) (chars[11] ^ 12);
        chars[10] = (char) (chars[15] ^ 6);
        chars[1] = (char) (chars[14] ^ 16);
        chars[16] = (char) (chars[1] ^ 19);
        chars[5] = (char) (chars[14] ^ 7);
        chars[0] = (char) (chars[10] ^ 31);
        chars[17] = (char) (chars[16] ^ 19);
        chars[7] = (char) (chars[10] ^ 4);
        chars[3] = (char) (chars[15] ^ 92);
        chars[9] = (char) (chars[11] ^ 11);
        chars[6] = (char) (chars[14] ^ 26);
        chars[12] = (char) (chars[6] ^ 65);
        chars[13] = (char) (chars[3] ^ 77);
        chars[8] = (char) (chars[10] ^ 17);
        return chars;
    }

    @Override
    public String getAlgorithm() {
        char[] chars = new char[3];
        chars[1] = (char) (33561 ^ 33628);
        chars[2] = (char) (chars[1] ^ 0);
        chars[0] = (char) (chars[1] ^ 17);
        return new String(chars).intern();
    }

    @Override
    public String getKeyId(String str) throws Exception {
        return null;
    }
}
