/*
 * Holds the SDK's one shared set of initialization results and drives how they are set. init
 * resets every flag, runs SdkInitializer and reads the cipher settings from the Bundle. It then
 * either finishes directly or, when the detected library and API 23 allow it, first waits for
 * HyprTrustManager's offline-auth setup. finishInit probes key generation through
 * verifyHardwareKey, marks the SDK initialized, re-encrypts key files and fires the caller's
 * callback, so the getters report the latest init only once that callback has run.
 * deleteStoredFiles separately removes private files matched by suffix or exact name, plus two
 * default-preference keys built by the xorChars helpers.
 */
package com.qualevik.sdk.crypto;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyInfo;
import android.util.Log;

import com.qualevik.sdk.crypto.provider.AndroidVersion;
import com.qualevik.sdk.crypto.provider.SdkInitializer;
import com.ixdario.uaf.offlineauth.KeyFileReencryptor;
import com.ixdario.uaf.offlineauth.LibraryDetector;
import com.ixdario.uaf.offlineauth.HyprTrustManager;

import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.spec.ECGenParameterSpec;
import java.util.UUID;

/**
 * Class responsible for initialising the SDK
 */
public class KeyManager {

    /**
     * Callback which is called once initialisation is complete
     */
    public interface ResultCallback {
        /**
         * Method called once initialization is complete
         *
         * @param error a Throwable if an exception occured, otherwise null
         */
        void onComplete(Throwable error);
    }

    /**
     * Default symmetric key cipher algorithm, used when none is given in the init parameters.
     */
    public static String CIPHER_ALGORITHM = "AES";

    /**
     * Bundle keys read by loadFromBundle; callers must use exactly these names in the init
     * parameters.
     */
    private static String KEY_CIPHER_ALGORITHM = "cipherAlgorithm";
    /**
     * Read with getBoolean in loadFromBundle, so only a boolean stored under this exact name
     * changes cacheEnabled; the value read is what isCacheEnabled reports.
     */
    private static String KEY_CIPHER_KEY_CACHED = "cipherKeyCached";

    /**
     * Created eagerly when the class loads; the private constructor makes this the only instance,
     * and its state is shared by all callers.
     */
    private static KeyManager INSTANCE = new KeyManager();

    /**
     * True only after finishInit got through the hardware probe with no offline-auth error; init
     * puts it back to false first, so it reads false for the whole time a new init is running.
     */
    private boolean initialized;
    /**
     * Holds the probe result from the latest init whose offline-auth step reported no error. It
     * stays false below API 23, when offline auth failed, and whenever verifyHardwareKey caught an
     * Exception.
     */
    private boolean hardwareBacked;
    /**
     * Only verifyHardwareKey sets this true, and only init sets it back to false; a run below API
     * 24, or one that needed the retry without the challenge, leaves it false.
     */
    private boolean attestationPassed;
    /**
     * Written only inside the HyprTrustManager callback in init, from isAvailable(); when the
     * library is missing or the API level is below 23 it keeps the false set at the start of init.
     */
    private boolean offlineAuthReady;
    /**
     * Starts true, the same default that init and loadFromBundle restore, so isCacheEnabled
     * returns true even before the first init.
     */
    private boolean cacheEnabled = true;
    /**
     * Static fields initialize in textual order, so CIPHER_ALGORITHM is already set when INSTANCE
     * is constructed and this copy starts as that default rather than null; declaring INSTANCE
     * above CIPHER_ALGORITHM would make it start as null.
     */
    private String cipherAlgorithm = CIPHER_ALGORITHM;

    /**
     * Private, so INSTANCE is the only object; the field initializers above run here once, while
     * the class loads.
     */
    private KeyManager(){}

    /**
     * @return The singleton KeyManager instance
     */
    public static KeyManager getInstance() {
        // Returns the same object on every call with no lazy creation or locking, so all callers
        // read and write one shared set of flags.
        return INSTANCE;
    }

    /**
     * Initialization procedure. Resets the SDK state, reads the configuration from the
     * parameters and, where available, initialises offline authentication.
     *
     * @param context  application context (not null)
     * @param params   optional configuration parameters
     * @param callback callback object called once initialization is complete
     */
    public void init(Context context, Bundle params, final ResultCallback callback) {

        // Every flag and setting returns to its default before anything runs. A repeated init
        // therefore never keeps hardwareBacked, attestationPassed or a cipher setting from a
        // previous call, including when the new Bundle is null.
        this.initialized = false;
        this.hardwareBacked = false;
        this.attestationPassed = false;
        this.offlineAuthReady = false;
        this.cacheEnabled = true;
        // Copies the static default as it is at this moment; reassigning CIPHER_ALGORITHM affects
        // only later init calls.
        this.cipherAlgorithm = CIPHER_ALGORITHM;

        // Runs before the Bundle is read and before any keystore or offline-auth work, so those
        // steps see the initializer's effects.
        SdkInitializer.initialize();

        // Must follow the reset above, or the defaults would overwrite the values read from
        // params.
        loadFromBundle(params);

        // If the library is available ...
        boolean available = LibraryDetector.isLibraryAvailable();
        // Four chars for the log tag are filled from one constant: slot 2 comes first and every
        // later line XORs a slot already set with a small constant, so the lines must keep this
        // order or a slot would read the char zero of a fresh array.
        char[] tagChars = new char[4];
        // Both constants share the high byte 0x28, so it cancels and only the low byte survives;
        // the char cast then keeps the low 16 bits of the int result.
        tagChars[2] = (char) (0x28b1 ^ 0x28fe);
        tagChars[3] = (char) (tagChars[2] ^ 1);
        tagChars[0] = (char) (tagChars[3] ^ 0xa);
        tagChars[1] = (char) (tagChars[0] ^ 5);
        // Nine chars for the log message, assigned in dependency order rather than index order;
        // slot 6 is the root every other slot derives from, directly or through another slot.
        char[] messageChars = new char[9];
        // Both operands share the same 0xffff high half, which cancels in the XOR; the char cast
        // keeps only the low 16 bits.
        messageChars[6] = (char) (0xffffb5cb ^ 0xffffb58e);
        messageChars[1] = (char) (messageChars[6] ^ 0x3d);
        messageChars[4] = (char) (messageChars[6] ^ 0x11);
        messageChars[8] = (char) (messageChars[6] ^ 0x65);
        // Slot 0 is derived through slot 8, so slot 8 must already be assigned; slots 7 and 5 in
        // turn read slot 0.
        messageChars[0] = (char) (messageChars[8] ^ 0x65);
        messageChars[2] = (char) (messageChars[1] ^ 0xc);
        messageChars[3] = (char) (messageChars[2] ^ 0x54);
        messageChars[7] = (char) (messageChars[0] ^ 0x7a);
        // XOR with 0 copies slot 0, so slots 5 and 0 always hold the same char.
        messageChars[5] = (char) (messageChars[0] ^ 0);
        // The boolean is appended to the message, so the log shows whether the library was
        // detected.
        Log.d(new String(tagChars).intern(), new String(messageChars).intern() + available);
        // Offline auth needs both the detected library and API 23 or later. Otherwise init
        // completes directly with no error and offlineAuthReady stays false.
        if (available && AndroidVersion.isMarshmallowOrLater()) {

            // Initialize the offline auth
            HyprTrustManager.getInstance().initialize(context, params, new ResultCallback() {
                // Anonymous ResultCallback handed to HyprTrustManager; everything after the
                // offline-auth step, including the caller's callback, runs from inside onComplete,
                // on whatever thread HyprTrustManager invokes it, and runs again each time it is
                // invoked.
                @Override
                public void onComplete(Throwable tr) {
                    // A non-null tr is only logged here; control still falls through to update
                    // offlineAuthReady and to finishInit, which forwards tr to the caller.
                    if (tr != null) {
                        // Built only on the error path, so a successful offline-auth init never
                        // constructs these strings.
                        char[] errorTagChars = new char[4];
                        // Four-char error log tag; slot 3 is the root and slots 0, 1 and 2 each
                        // XOR it directly, so those three lines may run in any order after it.
                        errorTagChars[3] = (char) (0xffff8f03 ^ 0xffff8f4d);
                        errorTagChars[0] = (char) (errorTagChars[3] ^ 0xa);
                        errorTagChars[1] = (char) (errorTagChars[3] ^ 0xf);
                        errorTagChars[2] = (char) (errorTagChars[3] ^ 1);
                        // Forty-two chars for the error message, slot 31 first; each line reads
                        // only slots assigned on earlier lines, so the lines can be reordered only
                        // if that dependency order is kept.
                        char[] errorMessageChars = new char[42];
                        errorMessageChars[31] = (char) (0xffffb031 ^ 0xffffb058);
                        errorMessageChars[13] = (char) (errorMessageChars[31] ^ 8);
                        errorMessageChars[1] = (char) (errorMessageChars[31] ^ 0x2c);
                        errorMessageChars[17] = (char) (errorMessageChars[13] ^ 0xe);
                        errorMessageChars[24] = (char) (errorMessageChars[17] ^ 3);
                        errorMessageChars[5] = (char) (errorMessageChars[1] ^ 0x37);
                        errorMessageChars[16] = (char) (errorMessageChars[1] ^ 0x32);
                        errorMessageChars[32] = (char) (errorMessageChars[13] ^ 0xf);
                        errorMessageChars[8] = (char) (errorMessageChars[16] ^ 3);
                        errorMessageChars[21] = (char) (errorMessageChars[17] ^ 9);
                        errorMessageChars[29] = (char) (errorMessageChars[16] ^ 0x18);
                        // XOR with 0 copies slot 13, so slot 36 always equals slot 13; slot 30
                        // further down likewise equals slot 3.
                        errorMessageChars[36] = (char) (errorMessageChars[13] ^ 0);
                        errorMessageChars[0] = (char) (errorMessageChars[5] ^ 0x26);
                        errorMessageChars[25] = (char) (errorMessageChars[1] ^ 0x20);
                        errorMessageChars[23] = (char) (errorMessageChars[32] ^ 7);
                        errorMessageChars[3] = (char) (errorMessageChars[29] ^ 0x4f);
                        errorMessageChars[12] = (char) (errorMessageChars[8] ^ 6);
                        errorMessageChars[9] = (char) (errorMessageChars[21] ^ 9);
                        errorMessageChars[33] = (char) (errorMessageChars[13] ^ 8);
                        errorMessageChars[19] = (char) (errorMessageChars[0] ^ 0x3f);
                        errorMessageChars[35] = (char) (errorMessageChars[21] ^ 0xf);
                        errorMessageChars[38] = (char) (errorMessageChars[19] ^ 2);
                        errorMessageChars[6] = (char) (errorMessageChars[36] ^ 0x18);
                        errorMessageChars[7] = (char) (errorMessageChars[3] ^ 0x50);
                        errorMessageChars[4] = (char) (errorMessageChars[12] ^ 0x11);
                        errorMessageChars[26] = (char) (errorMessageChars[13] ^ 5);
                        errorMessageChars[41] = (char) (errorMessageChars[19] ^ 0x45);
                        errorMessageChars[2] = (char) (errorMessageChars[12] ^ 0x37);
                        errorMessageChars[14] = (char) (errorMessageChars[16] ^ 0x1a);
                        errorMessageChars[22] = (char) (errorMessageChars[5] ^ 0x13);
                        errorMessageChars[18] = (char) (errorMessageChars[2] ^ 0x37);
                        errorMessageChars[11] = (char) (errorMessageChars[35] ^ 0xf);
                        errorMessageChars[28] = (char) (errorMessageChars[3] ^ 0x54);
                        errorMessageChars[20] = (char) (errorMessageChars[24] ^ 0x4c);
                        errorMessageChars[40] = (char) (errorMessageChars[13] ^ 4);
                        errorMessageChars[30] = (char) (errorMessageChars[3] ^ 0);
                        errorMessageChars[39] = (char) (errorMessageChars[1] ^ 0x3f);
                        errorMessageChars[10] = (char) (errorMessageChars[18] ^ 0x52);
                        errorMessageChars[27] = (char) (errorMessageChars[24] ^ 0x4c);
                        errorMessageChars[34] = (char) (errorMessageChars[22] ^ 0x15);
                        errorMessageChars[15] = (char) (errorMessageChars[18] ^ 0x17);
                        errorMessageChars[37] = (char) (errorMessageChars[26] ^ 8);
                        // intern() returns the pooled String with the same content, so repeated
                        // calls reuse one instance; passing tr as the third argument makes Log.e
                        // append its stack trace to the message.
                        Log.e(new String(errorTagChars).intern(), new String(errorMessageChars).intern(), tr);
                    }
                    // Read even when tr is non-null, so isOfflineAuthReady() reflects whatever
                    // HyprTrustManager reports after a failed initialize rather than staying at the
                    // false set at the start of init.
                    offlineAuthReady = HyprTrustManager.getInstance().isAvailable();
                    // Passing tr on means a failed offline-auth init skips the hardware probe and
                    // reaches the caller as the completion error.
                    finishInit(context, callback, tr);
                }
            });
        } else {
            // No offline auth step here, so finishInit always runs the hardware probe on this
            // path.
            finishInit(context, callback, null);
        }
    }

    /**
     * Deletes the files and preference entries stored by the SDK
     *
     * @param context application context
     */
    public void deleteStoredFiles(Context context) throws Exception {

        // fileList() covers only this app's private files directory; entries in other directories
        // are not touched.
        for (String file : context.fileList()) {
            // Both suffix strings are rebuilt on every loop pass; their values never change
            // between iterations.
            char[] firstSuffixChars = new char[7];
            // Seven chars of the first file-name suffix, rooted at slot 2; slots 0, 3 and 4 XOR
            // the root and slots 1, 5 and 6 XOR slot 0, so slot 0 must be set before those three.
            firstSuffixChars[2] = (char) (0x573a ^ 0x574f);
            firstSuffixChars[0] = (char) (firstSuffixChars[2] ^ 0x5b);
            firstSuffixChars[1] = (char) (firstSuffixChars[0] ^ 0x5e);
            firstSuffixChars[4] = (char) (firstSuffixChars[2] ^ 0x19);
            firstSuffixChars[3] = (char) (firstSuffixChars[2] ^ 0x17);
            firstSuffixChars[6] = (char) (firstSuffixChars[0] ^ 0x4d);
            firstSuffixChars[5] = (char) (firstSuffixChars[0] ^ 0x47);
            // Eight chars of the second suffix, rooted at slot 0 and mostly derived through slot
            // 7, which must therefore be assigned before slots 5, 3 and 2; slot 4 reads slot 6,
            // which reads slot 5.
            char[] secondSuffixChars = new char[8];
            // The shared 0xffffad high bits cancel in the XOR, leaving a value below 0x100 before
            // the char cast.
            secondSuffixChars[0] = (char) (0xffffad14 ^ 0xffffad3a);
            secondSuffixChars[7] = (char) (secondSuffixChars[0] ^ 0x4b);
            secondSuffixChars[5] = (char) (secondSuffixChars[7] ^ 4);
            secondSuffixChars[1] = (char) (secondSuffixChars[0] ^ 0x5e);
            secondSuffixChars[3] = (char) (secondSuffixChars[7] ^ 0xc);
            secondSuffixChars[6] = (char) (secondSuffixChars[5] ^ 0x15);
            secondSuffixChars[2] = (char) (secondSuffixChars[7] ^ 0x17);
            secondSuffixChars[4] = (char) (secondSuffixChars[6] ^ 2);
            // The two suffix tests are alternatives, so each file is deleted at most once by this
            // block.
            if (file.endsWith(new String(firstSuffixChars).intern())) {
                // endsWith is case-sensitive and also matches a name equal to the suffix itself;
                // deleteFile takes the bare name from fileList, not a path.
                context.deleteFile(file);
            } else if (file.endsWith(new String(secondSuffixChars).intern())) {
                // Reached only when the first suffix test failed; both branches perform the same
                // deleteFile, so the split only decides which test is tried first.
                context.deleteFile(file);
            }
            // This chain is an independent if, not an else branch of the suffix checks. A name
            // matching both a suffix and an exact name gets deleteFile twice; the second call just
            // finds nothing to delete, and the returned boolean is ignored.
            if (file.equals(new String(this.xorCharsB((0x5d66f78e ^ 0x286ef0d8) - 83)).intern())) {
                // equals needs an exact, case-sensitive match of the whole name. The argument to
                // xorCharsB is a constant expression evaluated in int arithmetic, and only its low
                // 16 bits matter once the helper casts to char.
                context.deleteFile(file);
            } else if (file.equals(new String(this.xorCharsA((0x728d48ac ^ 0x4f143478) + 63)).intern())) {
                // Same exact-name test with xorCharsA; the + 63 is applied after the XOR of the
                // two hex constants because the parentheses group them first.
                context.deleteFile(file);
            } else if (file.equals(new String(this.xorCharsE(43 - 1208447574 ^ 0x8c12e6c5)).intern())) {
                // Binary minus binds tighter than ^, so the argument is (43 - 1208447574) ^
                // 0x8c12e6c5, not 43 - (1208447574 ^ 0x8c12e6c5); changing that grouping would
                // change every char xorCharsE builds.
                context.deleteFile(file);
            }
        }

        // Only the default SharedPreferences file is edited; entries written to any other
        // preferences file remain.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Removals only queue in the editor; nothing reaches the preferences file until commit.
        SharedPreferences.Editor editor = prefs.edit();

        // Key name from xorCharsC; removing a key that is absent has no effect when committed.
        editor.remove(new String(this.xorCharsC((0x5e6cde6b ^ 0x448c634e) - 78)).intern());
        // Second key, from the 21-char xorCharsD result; both removals are written together by the
        // single commit that follows.
        editor.remove(new String(this.xorCharsD((0x3222cfa4 ^ 0x433db212) - 34)).intern());

        // commit() writes synchronously, so both keys are gone when this method returns; its
        // boolean result is ignored.
        editor.commit();
    }

    /**
     * @return true if state of SDK is initialized, false otherwise
     */
    public boolean isInitialized() {
        // Plain field read with no synchronization; it returns false from the start of any init
        // until finishInit sets it, and stays false after an offline-auth failure.
        return initialized;
    }

    /**
     * @return true if a test key pair generated during initialization was inside secure hardware
     */
    public boolean isHardwareBacked() { return hardwareBacked; }

    /**
     * @return true when offline auth is initialized and ready for use
     */
    public boolean isOfflineAuthReady() { return offlineAuthReady; }

    /**
     * Returns the configured cipher algorithm.
     *
     */
    public String getCipherAlgorithm() { return cipherAlgorithm; }

    /**
     * Returns value of attestationPassed.
     *
     */
    public boolean isAttestationPassed() { return attestationPassed; }

    /**
     * Completes init and fires the callback exactly once. The hardware probe and key-file
     * re-encryption run only when offline auth reported no error; with an error, initialized stays
     * false and that error is what the callback receives.
     */
    private void finishInit(Context context, final ResultCallback callback, Throwable offlineAuthInitError) {
        // Get the hardware-backed flag
        if (offlineAuthInitError == null){
            // initialized is set before re-encryption, so if reencryptKeyFiles throws,
            // isInitialized() already returns true while the callback receives that throwable and
            // the trailing onComplete(null) is skipped.
            try {
                // verifyHardwareKey catches every Exception itself and returns false, so a
                // keystore failure leaves hardwareBacked false but does not stop initialization;
                // only Errors or a re-encryption failure reach the catch below.
                hardwareBacked = verifyHardwareKey();
                // Assigned right after hardwareBacked, so whenever isInitialized returns true the
                // probe result is already stored.
                initialized = true;
                // Runs only once the SDK is marked initialized; any Throwable from it, Errors
                // included, goes to the catch below instead of to the trailing onComplete.
                KeyFileReencryptor.reencryptKeyFiles(context);
            } catch (Throwable tr) {
                // catch (Throwable) also takes Errors that verifyHardwareKey does not catch, since
                // that method catches only Exception.
                callback.onComplete(tr);
                // Returning here keeps the callback from firing a second time with null.
                return;
            }
        }

        // Reached on success with null, or with the offline-auth error, in which case
        // hardwareBacked and initialized keep the false values init reset them to.
        callback.onComplete(offlineAuthInitError);
    }

    /**
     * A null Bundle leaves the defaults just restored by init. A missing key, or a null value for
     * the algorithm, also falls back to the defaults: "AES" and caching enabled.
     */
    private void loadFromBundle(Bundle params) {

        // A null Bundle skips both reads, so the defaults set by init remain.
        if (params != null) {
            // The string is taken as given with no check against available ciphers: a Bundle
            // holding cipherAlgorithm = "AES/GCM/NoPadding" makes getCipherAlgorithm return
            // exactly that string, while a Bundle without the key yields CIPHER_ALGORITHM.
            this.cipherAlgorithm = params.getString(KEY_CIPHER_ALGORITHM, CIPHER_ALGORITHM);
            // A value stored under this key with a non-boolean type also yields the default true.
            this.cacheEnabled = params.getBoolean(KEY_CIPHER_KEY_CACHED, true);
        }
    }

    /**
     * @return value set for caching cipher keys. Default is true
     */
    public boolean isCacheEnabled() {
        // Returns the value loadFromBundle read, or the default true when init received no Bundle
        // or no boolean under the key.
        return cacheEnabled;
    }

    /**
     * Creates a throwaway EC key pair in the keystore, reads whether its private key is inside
     * secure hardware, then deletes it. Below API 23 it returns false without touching the
     * keystore. Every Exception is logged and turned into false.
     */
    private boolean verifyHardwareKey() {
        // KeyGenParameterSpec and KeyInfo exist only from API 23, so the whole probe is skipped on
        // older releases.
        if (AndroidVersion.isMarshmallowOrLater()) {
            // A random UUID alias keeps the test key from overwriting any existing keystore entry.
            String keystoreAlias = UUID.randomUUID().toString();

            // The catch (Exception) below covers every step up to the return, but an Error thrown
            // here is not caught and reaches finishInit's catch (Throwable).
            try {
                // Create the asymmetric key pair
                char[] typeChars = new char[2];
                // Two chars for the algorithm name given to KeyPairGenerator.getInstance; slot 1
                // is the root and slot 0 is slot 1 XOR 6.
                typeChars[1] = (char) (0xffffe18e ^ 0xffffe1cd);
                typeChars[0] = (char) (typeChars[1] ^ 6);
                // Interned and used only for this generator; the fallback generator and the
                // KeyFactory build their own algorithm-name strings.
                String type = new String(typeChars).intern();
                // Fifteen chars for the provider name, rooted at slot 7; slot 13 and slot 3 are
                // both slot 7 XOR 0x39 and therefore always equal.
                char[] providerChars = new char[15];
                providerChars[7] = (char) (0x70de ^ 0x7095);
                providerChars[3] = (char) (providerChars[7] ^ 0x39);
                providerChars[13] = (char) (providerChars[7] ^ 0x39);
                providerChars[9] = (char) (providerChars[13] ^ 0xb);
                providerChars[2] = (char) (providerChars[13] ^ 0x16);
                providerChars[8] = (char) (providerChars[9] ^ 0x1c);
                providerChars[11] = (char) (providerChars[7] ^ 0x3f);
                providerChars[0] = (char) (providerChars[3] ^ 0x33);
                providerChars[1] = (char) (providerChars[3] ^ 0x1c);
                providerChars[4] = (char) (providerChars[11] ^ 0x1b);
                providerChars[6] = (char) (providerChars[1] ^ 0xa);
                providerChars[10] = (char) (providerChars[11] ^ 0x27);
                providerChars[12] = (char) (providerChars[1] ^ 1);
                providerChars[5] = (char) (providerChars[11] ^ 0x1d);
                providerChars[14] = (char) (providerChars[2] ^ 1);
                // Requesting a named provider throws NoSuchProviderException when it is not
                // installed, which the outer catch turns into false.
                KeyPairGenerator kpg = KeyPairGenerator.getInstance(type, new String(providerChars).intern());
                // Nine chars for the curve name passed to ECGenParameterSpec, rooted at slot 8;
                // slot 3 reads slot 4 and slot 5 reads slot 3, so those three keep this order.
                char[] curveChars = new char[9];
                curveChars[8] = (char) (0xffff9ec0 ^ 0xffff9ef1);
                curveChars[4] = (char) (curveChars[8] ^ 3);
                curveChars[3] = (char) (curveChars[4] ^ 0x42);
                curveChars[1] = (char) (curveChars[8] ^ 0x54);
                curveChars[5] = (char) (curveChars[3] ^ 0x45);
                curveChars[2] = (char) (curveChars[8] ^ 0x52);
                curveChars[6] = (char) (curveChars[8] ^ 7);
                curveChars[0] = (char) (curveChars[6] ^ 0x45);
                curveChars[7] = (char) (curveChars[5] ^ 0x47);
                // Seven chars for the single digest name given to setDigests, rooted at slot 2;
                // slots 5 and 3 depend on slots 4 and 0, which must be set first.
                char[] digestChars = new char[7];
                digestChars[2] = (char) (0xffffe1d7 ^ 0xffffe196);
                digestChars[4] = (char) (digestChars[2] ^ 0x73);
                digestChars[1] = (char) (digestChars[2] ^ 9);
                digestChars[6] = (char) (digestChars[2] ^ 0x77);
                digestChars[0] = (char) (digestChars[1] ^ 0x1b);
                digestChars[3] = (char) (digestChars[0] ^ 0x7e);
                digestChars[5] = (char) (digestChars[4] ^ 7);
                // purposes: PURPOSE_DECRYPT | PURPOSE_SIGN
                KeyGenParameterSpec.Builder builder = new KeyGenParameterSpec.Builder(
                        keystoreAlias,
                        6)
                        .setAlgorithmParameterSpec(new ECGenParameterSpec(new String(curveChars).intern()))
                        .setDigests(new String[] { new String(digestChars).intern() })
                        .setUserAuthenticationRequired(false);

                // setAttestationChallenge exists only from API 24, so the challenge is added only
                // on Nougat or later.
                if (AndroidVersion.isNougatOrLater()) {
                    // Four-char tag for the debug line logged before the challenge is attached;
                    // slot 3 is the root.
                    char[] challengeTagChars = new char[4];
                    challengeTagChars[3] = (char) (0xffffc700 ^ 0xffffc74e);
                    challengeTagChars[2] = (char) (challengeTagChars[3] ^ 1);
                    challengeTagChars[0] = (char) (challengeTagChars[2] ^ 0xb);
                    challengeTagChars[1] = (char) (challengeTagChars[3] ^ 0xf);
                    // Forty chars for that debug message, rooted at slot 38; the message is only
                    // logged and plays no part in the key generation that follows.
                    char[] challengeMessageChars = new char[40];
                    challengeMessageChars[38] = (char) (0x4037 ^ 0x4058);
                    challengeMessageChars[11] = (char) (challengeMessageChars[38] ^ 1);
                    challengeMessageChars[23] = (char) (challengeMessageChars[38] ^ 0x16);
                    challengeMessageChars[17] = (char) (challengeMessageChars[11] ^ 0x18);
                    challengeMessageChars[26] = (char) (challengeMessageChars[23] ^ 0x1c);
                    challengeMessageChars[33] = (char) (challengeMessageChars[17] ^ 5);
                    challengeMessageChars[15] = (char) (challengeMessageChars[11] ^ 0xc);
                    challengeMessageChars[3] = (char) (challengeMessageChars[26] ^ 0x17);
                    challengeMessageChars[14] = (char) (challengeMessageChars[23] ^ 0x18);
                    challengeMessageChars[32] = (char) (challengeMessageChars[11] ^ 0xb);
                    challengeMessageChars[22] = (char) (challengeMessageChars[23] ^ 0xb);
                    challengeMessageChars[8] = (char) (challengeMessageChars[17] ^ 0x38);
                    challengeMessageChars[1] = (char) (challengeMessageChars[15] ^ 0xc);
                    challengeMessageChars[12] = (char) (challengeMessageChars[38] ^ 0xb);
                    challengeMessageChars[37] = (char) (challengeMessageChars[11] ^ 7);
                    challengeMessageChars[34] = (char) (challengeMessageChars[3] ^ 6);
                    challengeMessageChars[29] = (char) (challengeMessageChars[34] ^ 0x15);
                    challengeMessageChars[18] = (char) (challengeMessageChars[14] ^ 4);
                    challengeMessageChars[24] = (char) (challengeMessageChars[14] ^ 0x41);
                    challengeMessageChars[39] = (char) (challengeMessageChars[14] ^ 0xf);
                    challengeMessageChars[4] = (char) (challengeMessageChars[26] ^ 0xa);
                    challengeMessageChars[9] = (char) (challengeMessageChars[1] ^ 0x4e);
                    challengeMessageChars[30] = (char) (challengeMessageChars[29] ^ 0x15);
                    challengeMessageChars[2] = (char) (challengeMessageChars[15] ^ 6);
                    challengeMessageChars[19] = (char) (challengeMessageChars[15] ^ 0x58);
                    challengeMessageChars[36] = (char) (challengeMessageChars[38] ^ 0x1b);
                    challengeMessageChars[28] = (char) (challengeMessageChars[26] ^ 0x45);
                    challengeMessageChars[6] = (char) (challengeMessageChars[28] ^ 0x44);
                    challengeMessageChars[31] = (char) (challengeMessageChars[32] ^ 0x11);
                    challengeMessageChars[20] = (char) (challengeMessageChars[38] ^ 0x4f);
                    challengeMessageChars[35] = (char) (challengeMessageChars[26] ^ 4);
                    challengeMessageChars[0] = (char) (challengeMessageChars[18] ^ 0x24);
                    challengeMessageChars[21] = (char) (challengeMessageChars[8] ^ 0x1a);
                    challengeMessageChars[16] = (char) (challengeMessageChars[14] ^ 0xe);
                    challengeMessageChars[25] = (char) (challengeMessageChars[11] ^ 5);
                    challengeMessageChars[13] = (char) (challengeMessageChars[6] ^ 0x44);
                    challengeMessageChars[10] = (char) (challengeMessageChars[30] ^ 0x15);
                    challengeMessageChars[5] = (char) (challengeMessageChars[31] ^ 0x1d);
                    challengeMessageChars[27] = (char) (challengeMessageChars[18] ^ 0x1c);
                    challengeMessageChars[7] = (char) (challengeMessageChars[33] ^ 0x53);
                    // Logged on every API 24 or later run, before setAttestationChallenge, so it
                    // appears even when generation later fails.
                    Log.d(new String(challengeTagChars).intern(), new String(challengeMessageChars).intern());

                    // Eight fixed bytes, 0x01 through 0x08; the same challenge is sent on every
                    // run.
                    byte[] attestationChallenge = {0x01, 0x02, 0x03, 0x04, 0x05, 0x06, 0x07, 0x08};
                    // The challenge stays on the builder until the fallback below clears it with
                    // setAttestationChallenge(null) and builds again.
                    builder.setAttestationChallenge(attestationChallenge);
                }

                // The builder carries the random alias, purposes 6 (2 | 4, decrypt plus sign as
                // noted above), the curve, one digest, and no user-authentication requirement, so
                // generation needs no unlocked screen.
                kpg.initialize(builder.build());
                // Declared outside the inner try so both the first attempt and the fallback can
                // assign it and getKeySpec can read it afterwards.
                KeyPair keyPair = null;
                try {
                    // If this succeeds, keyPair is non-null. Every failure path below either
                    // replaces it with a new pair or throws, so keyPair is never null at
                    // getKeySpec.
                    keyPair = kpg.generateKeyPair();

                    // Same API 24 test that added the challenge, so reaching the inside means the
                    // key was generated with the challenge attached.
                    if (AndroidVersion.isNougatOrLater()) {
                        // Four-char tag for the success log; slot 0 is the root, slot 1 derives
                        // from it, and slots 2 and 3 from slot 1.
                        char[] generatedTagChars = new char[4];
                        generatedTagChars[0] = (char) (0x384f ^ 0x380b);
                        generatedTagChars[1] = (char) (generatedTagChars[0] ^ 5);
                        generatedTagChars[2] = (char) (generatedTagChars[1] ^ 0xe);
                        generatedTagChars[3] = (char) (generatedTagChars[1] ^ 0xf);
                        // Eighty-eight chars for the success message, rooted at slot 45; each line
                        // reads only slots assigned earlier, and XOR with 0, as for slots 87, 7
                        // and 29, copies another slot unchanged.
                        char[] generatedMessageChars = new char[88];
                        generatedMessageChars[45] = (char) (0xffff8f9f ^ 0xffff8ffa);
                        generatedMessageChars[12] = (char) (generatedMessageChars[45] ^ 1);
                        generatedMessageChars[64] = (char) (generatedMessageChars[12] ^ 0x4a);
                        generatedMessageChars[87] = (char) (generatedMessageChars[64] ^ 0);
                        generatedMessageChars[86] = (char) (generatedMessageChars[45] ^ 1);
                        generatedMessageChars[51] = (char) (generatedMessageChars[86] ^ 0x44);
                        generatedMessageChars[47] = (char) (generatedMessageChars[87] ^ 0x4f);
                        generatedMessageChars[52] = (char) (generatedMessageChars[47] ^ 0x12);
                        generatedMessageChars[19] = (char) (generatedMessageChars[45] ^ 0x5f);
                        generatedMessageChars[14] = (char) (generatedMessageChars[52] ^ 0x12);
                        generatedMessageChars[1] = (char) (generatedMessageChars[14] ^ 0xf);
                        generatedMessageChars[26] = (char) (generatedMessageChars[1] ^ 7);
                        generatedMessageChars[73] = (char) (generatedMessageChars[12] ^ 0x10);
                        generatedMessageChars[62] = (char) (generatedMessageChars[87] ^ 0x42);
                        generatedMessageChars[50] = (char) (generatedMessageChars[64] ^ 0x4a);
                        generatedMessageChars[39] = (char) (generatedMessageChars[12] ^ 0xb);
                        generatedMessageChars[46] = (char) (generatedMessageChars[87] ^ 0x5c);
                        generatedMessageChars[43] = (char) (generatedMessageChars[51] ^ 0x45);
                        generatedMessageChars[61] = (char) (generatedMessageChars[39] ^ 3);
                        generatedMessageChars[70] = (char) (generatedMessageChars[46] ^ 1);
                        generatedMessageChars[27] = (char) (generatedMessageChars[47] ^ 0x15);
                        generatedMessageChars[59] = (char) (generatedMessageChars[45] ^ 3);
                        generatedMessageChars[13] = (char) (generatedMessageChars[70] ^ 0x53);
                        generatedMessageChars[8] = (char) (generatedMessageChars[14] ^ 0x2f);
                        generatedMessageChars[85] = (char) (generatedMessageChars[27] ^ 0x11);
                        generatedMessageChars[55] = (char) (generatedMessageChars[50] ^ 7);
                        generatedMessageChars[42] = (char) (generatedMessageChars[8] ^ 0x29);
                        generatedMessageChars[33] = (char) (generatedMessageChars[59] ^ 3);
                        generatedMessageChars[21] = (char) (generatedMessageChars[26] ^ 0x22);
                        generatedMessageChars[79] = (char) (generatedMessageChars[43] ^ 0x10);
                        generatedMessageChars[17] = (char) (generatedMessageChars[27] ^ 2);
                        generatedMessageChars[31] = (char) (generatedMessageChars[46] ^ 6);
                        generatedMessageChars[53] = (char) (generatedMessageChars[51] ^ 0x55);
                        generatedMessageChars[36] = (char) (generatedMessageChars[85] ^ 4);
                        generatedMessageChars[28] = (char) (generatedMessageChars[45] ^ 0xd);
                        generatedMessageChars[4] = (char) (generatedMessageChars[55] ^ 0xc);
                        generatedMessageChars[11] = (char) (generatedMessageChars[14] ^ 0xf);
                        generatedMessageChars[74] = (char) (generatedMessageChars[45] ^ 0xc);
                        generatedMessageChars[16] = (char) (generatedMessageChars[50] ^ 0xb);
                        generatedMessageChars[40] = (char) (generatedMessageChars[62] ^ 2);
                        generatedMessageChars[41] = (char) (generatedMessageChars[8] ^ 0x6e);
                        generatedMessageChars[18] = (char) (generatedMessageChars[8] ^ 0x2b);
                        generatedMessageChars[3] = (char) (generatedMessageChars[70] ^ 1);
                        generatedMessageChars[30] = (char) (generatedMessageChars[16] ^ 0xe);
                        generatedMessageChars[83] = (char) (generatedMessageChars[79] ^ 7);
                        generatedMessageChars[5] = (char) (generatedMessageChars[46] ^ 0x1b);
                        generatedMessageChars[32] = (char) (generatedMessageChars[52] ^ 7);
                        generatedMessageChars[67] = (char) (generatedMessageChars[40] ^ 0x1a);
                        generatedMessageChars[58] = (char) (generatedMessageChars[16] ^ 0x1c);
                        generatedMessageChars[66] = (char) (generatedMessageChars[46] ^ 0x33);
                        generatedMessageChars[24] = (char) (generatedMessageChars[79] ^ 0x55);
                        generatedMessageChars[75] = (char) (generatedMessageChars[73] ^ 0x1b);
                        generatedMessageChars[22] = (char) (generatedMessageChars[4] ^ 0xa);
                        generatedMessageChars[44] = (char) (generatedMessageChars[32] ^ 0x1a);
                        generatedMessageChars[78] = (char) (generatedMessageChars[32] ^ 7);
                        generatedMessageChars[35] = (char) (generatedMessageChars[14] ^ 0x15);
                        generatedMessageChars[82] = (char) (generatedMessageChars[1] ^ 1);
                        generatedMessageChars[25] = (char) (generatedMessageChars[67] ^ 3);
                        generatedMessageChars[56] = (char) (generatedMessageChars[24] ^ 0x45);
                        generatedMessageChars[49] = (char) (generatedMessageChars[19] ^ 0x5f);
                        generatedMessageChars[34] = (char) (generatedMessageChars[33] ^ 0x16);
                        generatedMessageChars[69] = (char) (generatedMessageChars[19] ^ 0x5f);
                        generatedMessageChars[81] = (char) (generatedMessageChars[51] ^ 0x50);
                        generatedMessageChars[23] = (char) (generatedMessageChars[27] ^ 0xd);
                        generatedMessageChars[2] = (char) (generatedMessageChars[11] ^ 0xa);
                        generatedMessageChars[57] = (char) (generatedMessageChars[36] ^ 0x12);
                        generatedMessageChars[37] = (char) (generatedMessageChars[2] ^ 0x10);
                        generatedMessageChars[38] = (char) (generatedMessageChars[57] ^ 0x1a);
                        generatedMessageChars[68] = (char) (generatedMessageChars[66] ^ 0x35);
                        generatedMessageChars[10] = (char) (generatedMessageChars[62] ^ 0xd);
                        generatedMessageChars[15] = (char) (generatedMessageChars[35] ^ 0x16);
                        generatedMessageChars[7] = (char) (generatedMessageChars[24] ^ 0);
                        generatedMessageChars[84] = (char) (generatedMessageChars[41] ^ 0x54);
                        generatedMessageChars[54] = (char) (generatedMessageChars[68] ^ 0x17);
                        generatedMessageChars[48] = (char) (generatedMessageChars[38] ^ 0x1d);
                        generatedMessageChars[71] = (char) (generatedMessageChars[41] ^ 0x54);
                        generatedMessageChars[0] = (char) (generatedMessageChars[85] ^ 0x24);
                        generatedMessageChars[60] = (char) (generatedMessageChars[64] ^ 0x5b);
                        generatedMessageChars[65] = (char) (generatedMessageChars[8] ^ 0x6e);
                        generatedMessageChars[80] = (char) (generatedMessageChars[4] ^ 0x1f);
                        generatedMessageChars[20] = (char) (generatedMessageChars[46] ^ 0x52);
                        generatedMessageChars[77] = (char) (generatedMessageChars[30] ^ 0x41);
                        generatedMessageChars[76] = (char) (generatedMessageChars[51] ^ 0x4e);
                        generatedMessageChars[63] = (char) (generatedMessageChars[87] ^ 0x57);
                        generatedMessageChars[9] = (char) (generatedMessageChars[81] ^ 0x50);
                        generatedMessageChars[6] = (char) (generatedMessageChars[75] ^ 0xb);
                        generatedMessageChars[72] = (char) (generatedMessageChars[56] ^ 4);
                        generatedMessageChars[29] = (char) (generatedMessageChars[77] ^ 0);
                        Log.d(new String(generatedTagChars).intern(), new String(generatedMessageChars).intern());
                        // Set only when the key with the challenge was generated without an
                        // exception on API 24 or later; the fallback path below never sets it.
                        attestationPassed = true;
                    }

                } catch (Exception ex) {
                    // Four-char tag for the generation-failure log; slot 3 is the root, and slots
                    // 2, 1 and 0 form a chain each reading the one before.
                    char[] generateErrorTagChars = new char[4];
                    generateErrorTagChars[3] = (char) (0x78a ^ 0x7c4);
                    generateErrorTagChars[2] = (char) (generateErrorTagChars[3] ^ 1);
                    generateErrorTagChars[1] = (char) (generateErrorTagChars[2] ^ 0xe);
                    generateErrorTagChars[0] = (char) (generateErrorTagChars[1] ^ 5);
                    // Twenty-two chars for the failure message, rooted at slot 10; slots 16 and 13
                    // are XOR 0 copies, so both equal slot 10.
                    char[] generateErrorMessageChars = new char[22];
                    generateErrorMessageChars[10] = (char) (0xffffb8eb ^ 0xffffb88e);
                    generateErrorMessageChars[16] = (char) (generateErrorMessageChars[10] ^ 0);
                    generateErrorMessageChars[13] = (char) (generateErrorMessageChars[16] ^ 0);
                    generateErrorMessageChars[12] = (char) (generateErrorMessageChars[13] ^ 0x45);
                    generateErrorMessageChars[11] = (char) (generateErrorMessageChars[13] ^ 0x1c);
                    generateErrorMessageChars[8] = (char) (generateErrorMessageChars[11] ^ 0x59);
                    generateErrorMessageChars[5] = (char) (generateErrorMessageChars[11] ^ 0x18);
                    generateErrorMessageChars[14] = (char) (generateErrorMessageChars[12] ^ 0x58);
                    generateErrorMessageChars[1] = (char) (generateErrorMessageChars[5] ^ 4);
                    generateErrorMessageChars[15] = (char) (generateErrorMessageChars[12] ^ 0x43);
                    generateErrorMessageChars[7] = (char) (generateErrorMessageChars[15] ^ 6);
                    generateErrorMessageChars[3] = (char) (generateErrorMessageChars[12] ^ 0x45);
                    generateErrorMessageChars[19] = (char) (generateErrorMessageChars[14] ^ 0x11);
                    generateErrorMessageChars[17] = (char) (generateErrorMessageChars[12] ^ 0x50);
                    generateErrorMessageChars[18] = (char) (generateErrorMessageChars[17] ^ 4);
                    generateErrorMessageChars[20] = (char) (generateErrorMessageChars[12] ^ 0x4f);
                    generateErrorMessageChars[6] = (char) (generateErrorMessageChars[8] ^ 0x54);
                    generateErrorMessageChars[0] = (char) (generateErrorMessageChars[19] ^ 0x2e);
                    generateErrorMessageChars[4] = (char) (generateErrorMessageChars[8] ^ 0x52);
                    generateErrorMessageChars[21] = (char) (generateErrorMessageChars[11] ^ 0x17);
                    generateErrorMessageChars[2] = (char) (generateErrorMessageChars[13] ^ 0xb);
                    generateErrorMessageChars[9] = (char) (generateErrorMessageChars[15] ^ 8);
                    // Logged with ex on every failure of the first attempt, before the version
                    // test decides between rethrow and retry.
                    Log.e(new String(generateErrorTagChars).intern(), new String(generateErrorMessageChars).intern(), ex);

                    // Below API 24 no challenge was set, so a retry without one would repeat the
                    // same request. The exception is rethrown and ends in the outer catch, which
                    // returns false.
                    if (!AndroidVersion.isNougatOrLater()) {
                        // Four-char tag for the line logged just before the rethrow, rooted at
                        // slot 1.
                        char[] rethrowTagChars = new char[4];
                        rethrowTagChars[1] = (char) (0x50e5 ^ 0x50a4);
                        rethrowTagChars[2] = (char) (rethrowTagChars[1] ^ 0xe);
                        rethrowTagChars[3] = (char) (rethrowTagChars[1] ^ 0xf);
                        rethrowTagChars[0] = (char) (rethrowTagChars[3] ^ 0xa);
                        // Fifteen chars for that message, rooted at slot 9; this branch runs only
                        // below API 24, where no challenge was set.
                        char[] rethrowMessageChars = new char[15];
                        rethrowMessageChars[9] = (char) (0xffffc04a ^ 0xffffc02f);
                        rethrowMessageChars[14] = (char) (rethrowMessageChars[9] ^ 0xb);
                        rethrowMessageChars[13] = (char) (rethrowMessageChars[9] ^ 0xa);
                        rethrowMessageChars[6] = (char) (rethrowMessageChars[14] ^ 0xb);
                        rethrowMessageChars[1] = (char) (rethrowMessageChars[13] ^ 7);
                        rethrowMessageChars[10] = (char) (rethrowMessageChars[13] ^ 0x1f);
                        rethrowMessageChars[3] = (char) (rethrowMessageChars[14] ^ 1);
                        rethrowMessageChars[0] = (char) (rethrowMessageChars[6] ^ 0x31);
                        rethrowMessageChars[4] = (char) (rethrowMessageChars[6] ^ 0x12);
                        rethrowMessageChars[11] = (char) (rethrowMessageChars[0] ^ 0x20);
                        rethrowMessageChars[7] = (char) (rethrowMessageChars[13] ^ 0x17);
                        rethrowMessageChars[12] = (char) (rethrowMessageChars[4] ^ 0x1e);
                        rethrowMessageChars[2] = (char) (rethrowMessageChars[13] ^ 0x1d);
                        rethrowMessageChars[5] = (char) (rethrowMessageChars[3] ^ 0x4f);
                        rethrowMessageChars[8] = (char) (rethrowMessageChars[5] ^ 0x43);
                        // Logged without a throwable, since ex was already logged with its stack
                        // trace above.
                        Log.e(new String(rethrowTagChars).intern(), new String(rethrowMessageChars).intern());
                        // Rethrown inside the outer try, so the caller sees false rather than the
                        // exception.
                        throw ex;
                    } else {
                        // Four-char tag for the retry notice; slot 3 is the root and slots 2, 1
                        // and 0 each XOR it directly.
                        char[] fallbackTagChars = new char[4];
                        fallbackTagChars[3] = (char) (0x1617 ^ 0x1659);
                        fallbackTagChars[2] = (char) (fallbackTagChars[3] ^ 1);
                        fallbackTagChars[1] = (char) (fallbackTagChars[3] ^ 0xf);
                        fallbackTagChars[0] = (char) (fallbackTagChars[3] ^ 0xa);
                        // Ninety chars for the retry notice, rooted at slot 89; the lines follow
                        // dependency order, and slots 12, 33, 44 and 27 are XOR 0 copies of slots
                        // 60, 42, 73 and 73.
                        char[] fallbackMessageChars = new char[90];
                        fallbackMessageChars[89] = (char) (0xffff978a ^ 0xffff97e4);
                        fallbackMessageChars[61] = (char) (fallbackMessageChars[89] ^ 0x40);
                        fallbackMessageChars[8] = (char) (fallbackMessageChars[89] ^ 0x20);
                        fallbackMessageChars[70] = (char) (fallbackMessageChars[8] ^ 0x26);
                        fallbackMessageChars[66] = (char) (fallbackMessageChars[8] ^ 0x6e);
                        fallbackMessageChars[79] = (char) (fallbackMessageChars[70] ^ 9);
                        fallbackMessageChars[60] = (char) (fallbackMessageChars[66] ^ 0x44);
                        fallbackMessageChars[76] = (char) (fallbackMessageChars[70] ^ 0xd);
                        fallbackMessageChars[64] = (char) (fallbackMessageChars[79] ^ 0x13);
                        fallbackMessageChars[56] = (char) (fallbackMessageChars[60] ^ 5);
                        fallbackMessageChars[5] = (char) (fallbackMessageChars[79] ^ 8);
                        fallbackMessageChars[1] = (char) (fallbackMessageChars[64] ^ 0x1c);
                        fallbackMessageChars[2] = (char) (fallbackMessageChars[89] ^ 0xa);
                        fallbackMessageChars[10] = (char) (fallbackMessageChars[1] ^ 0xf);
                        fallbackMessageChars[71] = (char) (fallbackMessageChars[2] ^ 0xb);
                        fallbackMessageChars[83] = (char) (fallbackMessageChars[66] ^ 0x53);
                        fallbackMessageChars[16] = (char) (fallbackMessageChars[56] ^ 0xe);
                        fallbackMessageChars[68] = (char) (fallbackMessageChars[61] ^ 0x47);
                        fallbackMessageChars[15] = (char) (fallbackMessageChars[10] ^ 3);
                        fallbackMessageChars[49] = (char) (fallbackMessageChars[60] ^ 5);
                        fallbackMessageChars[73] = (char) (fallbackMessageChars[49] ^ 0x15);
                        fallbackMessageChars[58] = (char) (fallbackMessageChars[5] ^ 5);
                        fallbackMessageChars[38] = (char) (fallbackMessageChars[89] ^ 0x4e);
                        fallbackMessageChars[3] = (char) (fallbackMessageChars[58] ^ 0x1e);
                        fallbackMessageChars[20] = (char) (fallbackMessageChars[83] ^ 0x53);
                        fallbackMessageChars[42] = (char) (fallbackMessageChars[56] ^ 0x41);
                        fallbackMessageChars[26] = (char) (fallbackMessageChars[58] ^ 0xd);
                        fallbackMessageChars[67] = (char) (fallbackMessageChars[38] ^ 0x57);
                        fallbackMessageChars[78] = (char) (fallbackMessageChars[68] ^ 0x49);
                        fallbackMessageChars[52] = (char) (fallbackMessageChars[2] ^ 0xb);
                        fallbackMessageChars[57] = (char) (fallbackMessageChars[67] ^ 0x1e);
                        fallbackMessageChars[84] = (char) (fallbackMessageChars[79] ^ 0x15);
                        fallbackMessageChars[45] = (char) (fallbackMessageChars[89] ^ 0x1a);
                        fallbackMessageChars[50] = (char) (fallbackMessageChars[38] ^ 0x54);
                        fallbackMessageChars[37] = (char) (fallbackMessageChars[10] ^ 9);
                        fallbackMessageChars[46] = (char) (fallbackMessageChars[26] ^ 4);
                        fallbackMessageChars[81] = (char) (fallbackMessageChars[52] ^ 0x1b);
                        fallbackMessageChars[13] = (char) (fallbackMessageChars[49] ^ 0x41);
                        fallbackMessageChars[75] = (char) (fallbackMessageChars[64] ^ 0x19);
                        fallbackMessageChars[25] = (char) (fallbackMessageChars[70] ^ 0x1a);
                        fallbackMessageChars[21] = (char) (fallbackMessageChars[16] ^ 0x28);
                        fallbackMessageChars[77] = (char) (fallbackMessageChars[45] ^ 0xd);
                        fallbackMessageChars[48] = (char) (fallbackMessageChars[58] ^ 0x18);
                        fallbackMessageChars[6] = (char) (fallbackMessageChars[38] ^ 0x44);
                        fallbackMessageChars[80] = (char) (fallbackMessageChars[58] ^ 0x18);
                        fallbackMessageChars[39] = (char) (fallbackMessageChars[57] ^ 2);
                        fallbackMessageChars[14] = (char) (fallbackMessageChars[25] ^ 0x13);
                        fallbackMessageChars[12] = (char) (fallbackMessageChars[60] ^ 0);
                        fallbackMessageChars[24] = (char) (fallbackMessageChars[1] ^ 0xb);
                        fallbackMessageChars[59] = (char) (fallbackMessageChars[80] ^ 0x11);
                        fallbackMessageChars[72] = (char) (fallbackMessageChars[26] ^ 0x14);
                        fallbackMessageChars[22] = (char) (fallbackMessageChars[84] ^ 0x11);
                        fallbackMessageChars[69] = (char) (fallbackMessageChars[57] ^ 0x1d);
                        fallbackMessageChars[65] = (char) (fallbackMessageChars[25] ^ 0xb);
                        fallbackMessageChars[19] = (char) (fallbackMessageChars[52] ^ 0x55);
                        fallbackMessageChars[43] = (char) (fallbackMessageChars[42] ^ 0x41);
                        fallbackMessageChars[51] = (char) (fallbackMessageChars[71] ^ 6);
                        fallbackMessageChars[55] = (char) (fallbackMessageChars[77] ^ 0x1f);
                        fallbackMessageChars[9] = (char) (fallbackMessageChars[16] ^ 0x4f);
                        fallbackMessageChars[82] = (char) (fallbackMessageChars[80] ^ 0x11);
                        fallbackMessageChars[63] = (char) (fallbackMessageChars[56] ^ 0x35);
                        fallbackMessageChars[17] = (char) (fallbackMessageChars[56] ^ 0x17);
                        fallbackMessageChars[11] = (char) (fallbackMessageChars[58] ^ 2);
                        fallbackMessageChars[88] = (char) (fallbackMessageChars[67] ^ 0x18);
                        fallbackMessageChars[87] = (char) (fallbackMessageChars[78] ^ 0x49);
                        fallbackMessageChars[86] = (char) (fallbackMessageChars[24] ^ 0x11);
                        fallbackMessageChars[62] = (char) (fallbackMessageChars[51] ^ 0x49);
                        fallbackMessageChars[33] = (char) (fallbackMessageChars[42] ^ 0);
                        fallbackMessageChars[54] = (char) (fallbackMessageChars[50] ^ 0x54);
                        fallbackMessageChars[30] = (char) (fallbackMessageChars[63] ^ 0x3f);
                        fallbackMessageChars[0] = (char) (fallbackMessageChars[37] ^ 0x29);
                        fallbackMessageChars[32] = (char) (fallbackMessageChars[83] ^ 0xa);
                        fallbackMessageChars[29] = (char) (fallbackMessageChars[8] ^ 0x6e);
                        fallbackMessageChars[7] = (char) (fallbackMessageChars[16] ^ 0x4f);
                        fallbackMessageChars[41] = (char) (fallbackMessageChars[58] ^ 0x15);
                        fallbackMessageChars[44] = (char) (fallbackMessageChars[73] ^ 0);
                        fallbackMessageChars[53] = (char) (fallbackMessageChars[16] ^ 1);
                        fallbackMessageChars[34] = (char) (fallbackMessageChars[77] ^ 0xe);
                        fallbackMessageChars[23] = (char) (fallbackMessageChars[12] ^ 0xa);
                        fallbackMessageChars[18] = (char) (fallbackMessageChars[70] ^ 0xd);
                        fallbackMessageChars[27] = (char) (fallbackMessageChars[73] ^ 0);
                        fallbackMessageChars[40] = (char) (fallbackMessageChars[26] ^ 4);
                        fallbackMessageChars[36] = (char) (fallbackMessageChars[68] ^ 0x1d);
                        fallbackMessageChars[28] = (char) (fallbackMessageChars[77] ^ 0x1c);
                        fallbackMessageChars[4] = (char) (fallbackMessageChars[80] ^ 0x1b);
                        fallbackMessageChars[47] = (char) (fallbackMessageChars[10] ^ 0x12);
                        fallbackMessageChars[74] = (char) (fallbackMessageChars[25] ^ 0x52);
                        fallbackMessageChars[85] = (char) (fallbackMessageChars[83] ^ 0x12);
                        fallbackMessageChars[31] = (char) (fallbackMessageChars[47] ^ 0x16);
                        fallbackMessageChars[35] = (char) (fallbackMessageChars[33] ^ 0x49);
                        // Logged on API 24 or later only, after the first attempt with the
                        // challenge failed.
                        Log.d(new String(fallbackTagChars).intern(), new String(fallbackMessageChars).intern());

                        // Retry without the attestation challenge
                        builder.setAttestationChallenge(null);
                        // A separate try, so a failure of the retry is logged with its own
                        // exception ex2 before being rethrown to the outer catch.
                        try {
                            // Two-char algorithm name for the fallback generator, built the same
                            // way as typeChars, with slot 1 as the root and slot 0 equal to slot 1
                            // XOR 6.
                            char[] fallbackTypeChars = new char[2];
                            fallbackTypeChars[1] = (char) (0x13e4 ^ 0x13a7);
                            fallbackTypeChars[0] = (char) (fallbackTypeChars[1] ^ 6);
                            // Fifteen-char provider name for the fallback generator, rooted at
                            // slot 1; it is rebuilt here rather than reused from providerChars.
                            char[] fallbackProviderChars = new char[15];
                            fallbackProviderChars[1] = (char) (0xfc0 ^ 0xfae);
                            fallbackProviderChars[6] = (char) (fallbackProviderChars[1] ^ 0xa);
                            fallbackProviderChars[5] = (char) (fallbackProviderChars[1] ^ 7);
                            fallbackProviderChars[4] = (char) (fallbackProviderChars[1] ^ 1);
                            fallbackProviderChars[12] = (char) (fallbackProviderChars[5] ^ 6);
                            fallbackProviderChars[13] = (char) (fallbackProviderChars[6] ^ 0x16);
                            fallbackProviderChars[10] = (char) (fallbackProviderChars[5] ^ 0x3a);
                            fallbackProviderChars[8] = (char) (fallbackProviderChars[5] ^ 0xc);
                            fallbackProviderChars[3] = (char) (fallbackProviderChars[6] ^ 0x16);
                            fallbackProviderChars[0] = (char) (fallbackProviderChars[10] ^ 0x12);
                            fallbackProviderChars[2] = (char) (fallbackProviderChars[1] ^ 0xa);
                            fallbackProviderChars[11] = (char) (fallbackProviderChars[3] ^ 6);
                            fallbackProviderChars[14] = (char) (fallbackProviderChars[12] ^ 0xa);
                            fallbackProviderChars[7] = (char) (fallbackProviderChars[14] ^ 0x2e);
                            fallbackProviderChars[9] = (char) (fallbackProviderChars[6] ^ 0x1d);
                            // A fresh generator is initialised with the rebuilt spec; kpg still
                            // holds the spec that failed.
                            KeyPairGenerator kpgFallback = KeyPairGenerator.getInstance(
                                    new String(fallbackTypeChars).intern(), new String(fallbackProviderChars).intern());
                            // build() is called again after the challenge was cleared, so the new
                            // spec repeats the alias, purposes, curve, digest and authentication
                            // setting without the challenge.
                            kpgFallback.initialize(builder.build());
                            // On success keyPair becomes this pair, which the KeyFactory step
                            // below inspects exactly as if the first attempt had succeeded.
                            keyPair = kpgFallback.generateKeyPair();
                        } catch (Exception ex2) {
                            // Four-char tag for the retry-failure log, rooted at slot 2.
                            char[] fallbackErrorTagChars = new char[4];
                            fallbackErrorTagChars[2] = (char) (0x448 ^ 0x407);
                            fallbackErrorTagChars[3] = (char) (fallbackErrorTagChars[2] ^ 1);
                            fallbackErrorTagChars[1] = (char) (fallbackErrorTagChars[2] ^ 0xe);
                            fallbackErrorTagChars[0] = (char) (fallbackErrorTagChars[3] ^ 0xa);
                            // Forty-two chars for that message, rooted at slot 38; slots 32, 17
                            // and 3 are XOR 0 copies of slots 12, 30 and 10.
                            char[] fallbackErrorMessageChars = new char[42];
                            fallbackErrorMessageChars[38] = (char) (0xfffff144 ^ 0xfffff130);
                            fallbackErrorMessageChars[7] = (char) (fallbackErrorMessageChars[38] ^ 0x11);
                            fallbackErrorMessageChars[12] = (char) (fallbackErrorMessageChars[38] ^ 0x54);
                            fallbackErrorMessageChars[0] = (char) (fallbackErrorMessageChars[38] ^ 0x33);
                            fallbackErrorMessageChars[32] = (char) (fallbackErrorMessageChars[12] ^ 0);
                            fallbackErrorMessageChars[24] = (char) (fallbackErrorMessageChars[32] ^ 0x45);
                            fallbackErrorMessageChars[39] = (char) (fallbackErrorMessageChars[0] ^ 0x2e);
                            fallbackErrorMessageChars[4] = (char) (fallbackErrorMessageChars[39] ^ 0x1b);
                            fallbackErrorMessageChars[35] = (char) (fallbackErrorMessageChars[7] ^ 6);
                            fallbackErrorMessageChars[23] = (char) (fallbackErrorMessageChars[32] ^ 0x54);
                            fallbackErrorMessageChars[25] = (char) (fallbackErrorMessageChars[35] ^ 0x10);
                            fallbackErrorMessageChars[26] = (char) (fallbackErrorMessageChars[0] ^ 0x33);
                            fallbackErrorMessageChars[30] = (char) (fallbackErrorMessageChars[39] ^ 6);
                            fallbackErrorMessageChars[41] = (char) (fallbackErrorMessageChars[12] ^ 0x4e);
                            fallbackErrorMessageChars[22] = (char) (fallbackErrorMessageChars[25] ^ 7);
                            fallbackErrorMessageChars[16] = (char) (fallbackErrorMessageChars[26] ^ 0x1c);
                            fallbackErrorMessageChars[2] = (char) (fallbackErrorMessageChars[7] ^ 0xb);
                            fallbackErrorMessageChars[33] = (char) (fallbackErrorMessageChars[41] ^ 0xb);
                            fallbackErrorMessageChars[21] = (char) (fallbackErrorMessageChars[23] ^ 0x15);
                            fallbackErrorMessageChars[10] = (char) (fallbackErrorMessageChars[32] ^ 0x45);
                            fallbackErrorMessageChars[11] = (char) (fallbackErrorMessageChars[25] ^ 0xa);
                            fallbackErrorMessageChars[6] = (char) (fallbackErrorMessageChars[24] ^ 0x11);
                            fallbackErrorMessageChars[8] = (char) (fallbackErrorMessageChars[10] ^ 0x45);
                            fallbackErrorMessageChars[27] = (char) (fallbackErrorMessageChars[7] ^ 4);
                            fallbackErrorMessageChars[18] = (char) (fallbackErrorMessageChars[4] ^ 7);
                            fallbackErrorMessageChars[29] = (char) (fallbackErrorMessageChars[11] ^ 0x10);
                            fallbackErrorMessageChars[5] = (char) (fallbackErrorMessageChars[29] ^ 8);
                            fallbackErrorMessageChars[20] = (char) (fallbackErrorMessageChars[27] ^ 0x41);
                            fallbackErrorMessageChars[34] = (char) (fallbackErrorMessageChars[29] ^ 0x11);
                            fallbackErrorMessageChars[14] = (char) (fallbackErrorMessageChars[7] ^ 0xc);
                            fallbackErrorMessageChars[9] = (char) (fallbackErrorMessageChars[23] ^ 0x1f);
                            fallbackErrorMessageChars[31] = (char) (fallbackErrorMessageChars[21] ^ 0xf);
                            fallbackErrorMessageChars[17] = (char) (fallbackErrorMessageChars[30] ^ 0);
                            fallbackErrorMessageChars[37] = (char) (fallbackErrorMessageChars[41] ^ 0x1e);
                            fallbackErrorMessageChars[13] = (char) (fallbackErrorMessageChars[27] ^ 0x16);
                            fallbackErrorMessageChars[15] = (char) (fallbackErrorMessageChars[39] ^ 0x1d);
                            fallbackErrorMessageChars[40] = (char) (fallbackErrorMessageChars[22] ^ 0x1b);
                            fallbackErrorMessageChars[3] = (char) (fallbackErrorMessageChars[10] ^ 0);
                            fallbackErrorMessageChars[36] = (char) (fallbackErrorMessageChars[40] ^ 0xa);
                            fallbackErrorMessageChars[19] = (char) (fallbackErrorMessageChars[10] ^ 0x11);
                            fallbackErrorMessageChars[1] = (char) (fallbackErrorMessageChars[25] ^ 0x16);
                            fallbackErrorMessageChars[28] = (char) (fallbackErrorMessageChars[16] ^ 0x1c);
                            // Logged with ex2, the retry's own exception; ex from the first
                            // attempt was logged earlier.
                            Log.e(new String(fallbackErrorTagChars).intern(), new String(fallbackErrorMessageChars).intern(), ex2);
                            // Reaches the outer catch, so a failed retry also makes the method
                            // return false and leaves attestationPassed false.
                            throw ex2;
                        }

                        // Reached only when the retry generated a key; the four-char tag is rooted
                        // at slot 1.
                        char[] fallbackDoneTagChars = new char[4];
                        fallbackDoneTagChars[1] = (char) (0x1f11 ^ 0x1f50);
                        fallbackDoneTagChars[2] = (char) (fallbackDoneTagChars[1] ^ 0xe);
                        fallbackDoneTagChars[0] = (char) (fallbackDoneTagChars[1] ^ 5);
                        fallbackDoneTagChars[3] = (char) (fallbackDoneTagChars[0] ^ 0xa);
                        // Ninety-five chars for the retry-success message, rooted at slot 11;
                        // several XOR 0 lines, such as those for slots 27, 70, 72, 80, 60, 90, 18
                        // and 2, copy other slots unchanged.
                        char[] fallbackDoneMessageChars = new char[95];
                        fallbackDoneMessageChars[11] = (char) (0xffffbc43 ^ 0xffffbc2d);
                        fallbackDoneMessageChars[65] = (char) (fallbackDoneMessageChars[11] ^ 2);
                        fallbackDoneMessageChars[88] = (char) (fallbackDoneMessageChars[11] ^ 0x1e);
                        fallbackDoneMessageChars[61] = (char) (fallbackDoneMessageChars[65] ^ 0x1f);
                        fallbackDoneMessageChars[46] = (char) (fallbackDoneMessageChars[61] ^ 0x16);
                        fallbackDoneMessageChars[20] = (char) (fallbackDoneMessageChars[88] ^ 0x50);
                        fallbackDoneMessageChars[9] = (char) (fallbackDoneMessageChars[65] ^ 0x4c);
                        fallbackDoneMessageChars[14] = (char) (fallbackDoneMessageChars[20] ^ 0x41);
                        fallbackDoneMessageChars[47] = (char) (fallbackDoneMessageChars[9] ^ 0x4e);
                        fallbackDoneMessageChars[25] = (char) (fallbackDoneMessageChars[47] ^ 0x19);
                        fallbackDoneMessageChars[43] = (char) (fallbackDoneMessageChars[88] ^ 0x1e);
                        fallbackDoneMessageChars[35] = (char) (fallbackDoneMessageChars[11] ^ 0x1a);
                        fallbackDoneMessageChars[76] = (char) (fallbackDoneMessageChars[65] ^ 0x18);
                        fallbackDoneMessageChars[57] = (char) (fallbackDoneMessageChars[65] ^ 0xf);
                        fallbackDoneMessageChars[44] = (char) (fallbackDoneMessageChars[11] ^ 0x4e);
                        fallbackDoneMessageChars[93] = (char) (fallbackDoneMessageChars[76] ^ 0x10);
                        fallbackDoneMessageChars[77] = (char) (fallbackDoneMessageChars[93] ^ 0xd);
                        fallbackDoneMessageChars[56] = (char) (fallbackDoneMessageChars[77] ^ 0x1c);
                        fallbackDoneMessageChars[62] = (char) (fallbackDoneMessageChars[43] ^ 8);
                        fallbackDoneMessageChars[5] = (char) (fallbackDoneMessageChars[62] ^ 0xf);
                        fallbackDoneMessageChars[31] = (char) (fallbackDoneMessageChars[47] ^ 0x1a);
                        fallbackDoneMessageChars[17] = (char) (fallbackDoneMessageChars[56] ^ 3);
                        fallbackDoneMessageChars[83] = (char) (fallbackDoneMessageChars[43] ^ 0x1a);
                        fallbackDoneMessageChars[32] = (char) (fallbackDoneMessageChars[46] ^ 0x45);
                        fallbackDoneMessageChars[59] = (char) (fallbackDoneMessageChars[88] ^ 0x15);
                        fallbackDoneMessageChars[53] = (char) (fallbackDoneMessageChars[65] ^ 8);
                        fallbackDoneMessageChars[45] = (char) (fallbackDoneMessageChars[93] ^ 3);
                        fallbackDoneMessageChars[6] = (char) (fallbackDoneMessageChars[31] ^ 0x10);
                        fallbackDoneMessageChars[66] = (char) (fallbackDoneMessageChars[77] ^ 0x10);
                        fallbackDoneMessageChars[7] = (char) (fallbackDoneMessageChars[61] ^ 0x53);
                        fallbackDoneMessageChars[4] = (char) (fallbackDoneMessageChars[66] ^ 0x16);
                        fallbackDoneMessageChars[3] = (char) (fallbackDoneMessageChars[57] ^ 0x11);
                        fallbackDoneMessageChars[36] = (char) (fallbackDoneMessageChars[61] ^ 0x16);
                        fallbackDoneMessageChars[68] = (char) (fallbackDoneMessageChars[3] ^ 0x52);
                        fallbackDoneMessageChars[64] = (char) (fallbackDoneMessageChars[53] ^ 8);
                        fallbackDoneMessageChars[21] = (char) (fallbackDoneMessageChars[76] ^ 0x3f);
                        fallbackDoneMessageChars[67] = (char) (fallbackDoneMessageChars[35] ^ 0x5a);
                        fallbackDoneMessageChars[75] = (char) (fallbackDoneMessageChars[17] ^ 0x17);
                        fallbackDoneMessageChars[27] = (char) (fallbackDoneMessageChars[31] ^ 0);
                        fallbackDoneMessageChars[94] = (char) (fallbackDoneMessageChars[21] ^ 0x65);
                        fallbackDoneMessageChars[91] = (char) (fallbackDoneMessageChars[68] ^ 0x54);
                        fallbackDoneMessageChars[70] = (char) (fallbackDoneMessageChars[27] ^ 0);
                        fallbackDoneMessageChars[78] = (char) (fallbackDoneMessageChars[11] ^ 1);
                        fallbackDoneMessageChars[49] = (char) (fallbackDoneMessageChars[68] ^ 0x52);
                        fallbackDoneMessageChars[86] = (char) (fallbackDoneMessageChars[49] ^ 7);
                        fallbackDoneMessageChars[79] = (char) (fallbackDoneMessageChars[31] ^ 0x1a);
                        fallbackDoneMessageChars[63] = (char) (fallbackDoneMessageChars[94] ^ 0x5b);
                        fallbackDoneMessageChars[0] = (char) (fallbackDoneMessageChars[63] ^ 0x34);
                        fallbackDoneMessageChars[92] = (char) (fallbackDoneMessageChars[9] ^ 0x45);
                        fallbackDoneMessageChars[54] = (char) (fallbackDoneMessageChars[61] ^ 0x53);
                        fallbackDoneMessageChars[74] = (char) (fallbackDoneMessageChars[93] ^ 0x10);
                        fallbackDoneMessageChars[37] = (char) (fallbackDoneMessageChars[4] ^ 0x1c);
                        fallbackDoneMessageChars[80] = (char) (fallbackDoneMessageChars[9] ^ 0);
                        fallbackDoneMessageChars[72] = (char) (fallbackDoneMessageChars[59] ^ 0);
                        fallbackDoneMessageChars[24] = (char) (fallbackDoneMessageChars[31] ^ 0x54);
                        fallbackDoneMessageChars[41] = (char) (fallbackDoneMessageChars[9] ^ 0x49);
                        fallbackDoneMessageChars[15] = (char) (fallbackDoneMessageChars[83] ^ 0x16);
                        fallbackDoneMessageChars[10] = (char) (fallbackDoneMessageChars[74] ^ 0x15);
                        fallbackDoneMessageChars[18] = (char) (fallbackDoneMessageChars[46] ^ 0);
                        fallbackDoneMessageChars[87] = (char) (fallbackDoneMessageChars[61] ^ 3);
                        fallbackDoneMessageChars[60] = (char) (fallbackDoneMessageChars[37] ^ 0);
                        fallbackDoneMessageChars[19] = (char) (fallbackDoneMessageChars[66] ^ 0x43);
                        fallbackDoneMessageChars[33] = (char) (fallbackDoneMessageChars[67] ^ 0x4f);
                        fallbackDoneMessageChars[42] = (char) (fallbackDoneMessageChars[37] ^ 0x1c);
                        fallbackDoneMessageChars[40] = (char) (fallbackDoneMessageChars[18] ^ 0x11);
                        fallbackDoneMessageChars[69] = (char) (fallbackDoneMessageChars[43] ^ 0x2f);
                        fallbackDoneMessageChars[34] = (char) (fallbackDoneMessageChars[10] ^ 0x15);
                        fallbackDoneMessageChars[39] = (char) (fallbackDoneMessageChars[19] ^ 0x5b);
                        fallbackDoneMessageChars[22] = (char) (fallbackDoneMessageChars[32] ^ 0x45);
                        fallbackDoneMessageChars[51] = (char) (fallbackDoneMessageChars[4] ^ 0x1b);
                        fallbackDoneMessageChars[71] = (char) (fallbackDoneMessageChars[14] ^ 0x15);
                        fallbackDoneMessageChars[90] = (char) (fallbackDoneMessageChars[3] ^ 0);
                        fallbackDoneMessageChars[23] = (char) (fallbackDoneMessageChars[42] ^ 0x16);
                        fallbackDoneMessageChars[55] = (char) (fallbackDoneMessageChars[94] ^ 0x5d);
                        fallbackDoneMessageChars[52] = (char) (fallbackDoneMessageChars[17] ^ 0x13);
                        fallbackDoneMessageChars[28] = (char) (fallbackDoneMessageChars[49] ^ 0x1a);
                        fallbackDoneMessageChars[16] = (char) (fallbackDoneMessageChars[19] ^ 0x55);
                        fallbackDoneMessageChars[2] = (char) (fallbackDoneMessageChars[53] ^ 0);
                        fallbackDoneMessageChars[26] = (char) (fallbackDoneMessageChars[14] ^ 8);
                        fallbackDoneMessageChars[8] = (char) (fallbackDoneMessageChars[16] ^ 0x21);
                        fallbackDoneMessageChars[29] = (char) (fallbackDoneMessageChars[54] ^ 0x4f);
                        fallbackDoneMessageChars[85] = (char) (fallbackDoneMessageChars[33] ^ 0x12);
                        fallbackDoneMessageChars[12] = (char) (fallbackDoneMessageChars[90] ^ 0x16);
                        fallbackDoneMessageChars[13] = (char) (fallbackDoneMessageChars[91] ^ 0x54);
                        fallbackDoneMessageChars[84] = (char) (fallbackDoneMessageChars[39] ^ 0x41);
                        fallbackDoneMessageChars[81] = (char) (fallbackDoneMessageChars[51] ^ 0x1a);
                        fallbackDoneMessageChars[58] = (char) (fallbackDoneMessageChars[47] ^ 0xd);
                        fallbackDoneMessageChars[73] = (char) (fallbackDoneMessageChars[39] ^ 0x12);
                        fallbackDoneMessageChars[1] = (char) (fallbackDoneMessageChars[7] ^ 0x4e);
                        fallbackDoneMessageChars[30] = (char) (fallbackDoneMessageChars[60] ^ 6);
                        fallbackDoneMessageChars[38] = (char) (fallbackDoneMessageChars[9] ^ 0x54);
                        fallbackDoneMessageChars[48] = (char) (fallbackDoneMessageChars[47] ^ 0xb);
                        fallbackDoneMessageChars[82] = (char) (fallbackDoneMessageChars[20] ^ 0x4f);
                        fallbackDoneMessageChars[50] = (char) (fallbackDoneMessageChars[57] ^ 2);
                        fallbackDoneMessageChars[89] = (char) (fallbackDoneMessageChars[26] ^ 6);
                        // attestationPassed is not touched on this path, so after a successful
                        // retry the probe can still return true while isAttestationPassed stays
                        // false.
                        Log.d(new String(fallbackDoneTagChars).intern(), new String(fallbackDoneMessageChars).intern());
                    }
                }

                // KeyInfo can be obtained only through a KeyFactory of the provider that owns the
                // key, so the type and provider built here must match those used to create the key
                // pair.
                char[] factoryTypeChars = new char[2];
                // Two-char algorithm name for the KeyFactory, slot 1 first and slot 0 equal to
                // slot 1 XOR 6.
                factoryTypeChars[1] = (char) (0xfffff70a ^ 0xfffff749);
                factoryTypeChars[0] = (char) (factoryTypeChars[1] ^ 6);
                // Fifteen-char provider name for the KeyFactory, rooted at slot 3; slot 13 depends
                // on slot 7 and slots 12, 10 and 0 on slot 13 in a chain, so those lines keep this
                // order.
                char[] factoryProviderChars = new char[15];
                factoryProviderChars[3] = (char) (0x6fe4 ^ 0x6f96);
                factoryProviderChars[4] = (char) (factoryProviderChars[3] ^ 0x1d);
                factoryProviderChars[7] = (char) (factoryProviderChars[4] ^ 0x24);
                factoryProviderChars[8] = (char) (factoryProviderChars[3] ^ 0x17);
                factoryProviderChars[2] = (char) (factoryProviderChars[4] ^ 0xb);
                factoryProviderChars[14] = (char) (factoryProviderChars[4] ^ 0xa);
                factoryProviderChars[9] = (char) (factoryProviderChars[7] ^ 0x32);
                factoryProviderChars[5] = (char) (factoryProviderChars[4] ^ 6);
                factoryProviderChars[13] = (char) (factoryProviderChars[7] ^ 0x39);
                factoryProviderChars[11] = (char) (factoryProviderChars[4] ^ 0x1b);
                factoryProviderChars[1] = (char) (factoryProviderChars[4] ^ 1);
                factoryProviderChars[6] = (char) (factoryProviderChars[14] ^ 1);
                factoryProviderChars[12] = (char) (factoryProviderChars[13] ^ 0x1d);
                factoryProviderChars[10] = (char) (factoryProviderChars[12] ^ 0x3c);
                factoryProviderChars[0] = (char) (factoryProviderChars[12] ^ 0x2e);
                // An unknown algorithm or provider makes getInstance throw
                // NoSuchAlgorithmException or NoSuchProviderException into the outer catch.
                KeyFactory factory = KeyFactory.getInstance(
                        new String(factoryTypeChars).intern(), new String(factoryProviderChars).intern());
                // getKeySpec with KeyInfo.class reads the key's metadata without exporting key
                // material; a provider that cannot supply KeyInfo throws InvalidKeySpecException.
                KeyInfo keyInfo = factory.getKeySpec(keyPair.getPrivate(), KeyInfo.class);
                // This local shadows the field; the field is updated only by finishInit from the
                // return value.
                boolean hardwareBacked = keyInfo.isInsideSecureHardware();
                // Four-char tag for the result log; slot 0 is the root and slot 2 is read from
                // slot 3, which must be set first.
                char[] resultTagChars = new char[4];
                resultTagChars[0] = (char) (0x5fab ^ 0x5fef);
                resultTagChars[1] = (char) (resultTagChars[0] ^ 5);
                resultTagChars[3] = (char) (resultTagChars[0] ^ 0xa);
                resultTagChars[2] = (char) (resultTagChars[3] ^ 1);
                // Twenty-two chars for the result message, rooted at slot 7, to which the boolean
                // result is appended.
                char[] resultMessageChars = new char[22];
                resultMessageChars[7] = (char) (0x49cf ^ 0x49b6);
                resultMessageChars[16] = (char) (resultMessageChars[7] ^ 0xe);
                resultMessageChars[18] = (char) (resultMessageChars[16] ^ 5);
                resultMessageChars[9] = (char) (resultMessageChars[7] ^ 0x10);
                resultMessageChars[10] = (char) (resultMessageChars[7] ^ 0x17);
                resultMessageChars[1] = (char) (resultMessageChars[9] ^ 0x1a);
                resultMessageChars[17] = (char) (resultMessageChars[9] ^ 8);
                resultMessageChars[14] = (char) (resultMessageChars[7] ^ 0xb);
                resultMessageChars[5] = (char) (resultMessageChars[7] ^ 0x12);
                resultMessageChars[19] = (char) (resultMessageChars[14] ^ 0x17);
                resultMessageChars[11] = (char) (resultMessageChars[10] ^ 0x4e);
                resultMessageChars[20] = (char) (resultMessageChars[10] ^ 0x54);
                resultMessageChars[3] = (char) (resultMessageChars[7] ^ 0x14);
                resultMessageChars[6] = (char) (resultMessageChars[16] ^ 0x12);
                resultMessageChars[15] = (char) (resultMessageChars[14] ^ 0x16);
                resultMessageChars[12] = (char) (resultMessageChars[1] ^ 0x1b);
                resultMessageChars[8] = (char) (resultMessageChars[18] ^ 0x52);
                resultMessageChars[4] = (char) (resultMessageChars[14] ^ 0x52);
                resultMessageChars[21] = (char) (resultMessageChars[18] ^ 0x52);
                resultMessageChars[0] = (char) (resultMessageChars[15] ^ 0x25);
                resultMessageChars[13] = (char) (resultMessageChars[10] ^ 0xf);
                resultMessageChars[2] = (char) (resultMessageChars[17] ^ 0x18);
                // The hardware flag is appended to the message, so the log records the probe
                // result.
                Log.d(new String(resultTagChars).intern(), new String(resultMessageChars).intern() + hardwareBacked);

                // Remove the test key
                char[] keyStoreTypeChars = new char[15];
                // Fifteen chars for the KeyStore type, rooted at slot 14; slots 3, 8 and 4 are XOR
                // 0 copies of slots 13, 14 and 12.
                keyStoreTypeChars[14] = (char) (0x2628 ^ 0x264d);
                keyStoreTypeChars[5] = (char) (keyStoreTypeChars[14] ^ 0xc);
                keyStoreTypeChars[13] = (char) (keyStoreTypeChars[14] ^ 0x17);
                keyStoreTypeChars[9] = (char) (keyStoreTypeChars[14] ^ 0x1c);
                keyStoreTypeChars[0] = (char) (keyStoreTypeChars[14] ^ 0x24);
                keyStoreTypeChars[6] = (char) (keyStoreTypeChars[9] ^ 0x1d);
                keyStoreTypeChars[3] = (char) (keyStoreTypeChars[13] ^ 0);
                keyStoreTypeChars[8] = (char) (keyStoreTypeChars[14] ^ 0);
                keyStoreTypeChars[10] = (char) (keyStoreTypeChars[0] ^ 0x12);
                keyStoreTypeChars[7] = (char) (keyStoreTypeChars[5] ^ 0x22);
                keyStoreTypeChars[12] = (char) (keyStoreTypeChars[14] ^ 0xa);
                keyStoreTypeChars[1] = (char) (keyStoreTypeChars[0] ^ 0x2f);
                keyStoreTypeChars[4] = (char) (keyStoreTypeChars[12] ^ 0);
                keyStoreTypeChars[11] = (char) (keyStoreTypeChars[8] ^ 0x11);
                keyStoreTypeChars[2] = (char) (keyStoreTypeChars[14] ^ 1);
                // The test key is removed through a KeyStore of the type built here, which must be
                // the store the key was generated into.
                KeyStore keyStore = KeyStore.getInstance(new String(keyStoreTypeChars).intern());
                // A KeyStore must be loaded before deleteEntry, or the call throws
                // KeyStoreException; null means no input stream and no password.
                keyStore.load(null);

                // Runs only after getKeySpec succeeded; any earlier exception skips this deletion.
                keyStore.deleteEntry(keystoreAlias);

                // The result is read before deletion, so removing the key does not affect the
                // returned value.
                return hardwareBacked;
            } catch (Exception tr) {
                // Any Exception from generation, retry, inspection or deletion ends here and is
                // reported as not hardware-backed.
                char[] errorTagChars = new char[4];
                // Four-char tag for the probe-failure log, rooted at slot 1.
                errorTagChars[1] = (char) (0x5db9 ^ 0x5df8);
                errorTagChars[2] = (char) (errorTagChars[1] ^ 0xe);
                errorTagChars[0] = (char) (errorTagChars[2] ^ 0xb);
                errorTagChars[3] = (char) (errorTagChars[2] ^ 1);
                // Forty-four chars for that message, rooted at slot 33; slots 19 and 31 are both
                // slot 33 XOR 0x45 and so always equal, and slots 15 and 28 are XOR 0 copies of
                // slots 6 and 35.
                char[] errorMessageChars = new char[44];
                errorMessageChars[33] = (char) (0xffffedf3 ^ 0xffffed96);
                errorMessageChars[43] = (char) (errorMessageChars[33] ^ 0x4b);
                errorMessageChars[19] = (char) (errorMessageChars[33] ^ 0x45);
                errorMessageChars[0] = (char) (errorMessageChars[43] ^ 0x68);
                errorMessageChars[31] = (char) (errorMessageChars[33] ^ 0x45);
                errorMessageChars[22] = (char) (errorMessageChars[31] ^ 0x52);
                errorMessageChars[41] = (char) (errorMessageChars[0] ^ 0x34);
                errorMessageChars[1] = (char) (errorMessageChars[33] ^ 4);
                errorMessageChars[8] = (char) (errorMessageChars[31] ^ 0x4f);
                errorMessageChars[10] = (char) (errorMessageChars[31] ^ 0x43);
                errorMessageChars[36] = (char) (errorMessageChars[41] ^ 1);
                errorMessageChars[14] = (char) (errorMessageChars[36] ^ 0x18);
                errorMessageChars[27] = (char) (errorMessageChars[1] ^ 4);
                errorMessageChars[26] = (char) (errorMessageChars[14] ^ 0x19);
                errorMessageChars[25] = (char) (errorMessageChars[31] ^ 0x41);
                errorMessageChars[9] = (char) (errorMessageChars[41] ^ 0x52);
                errorMessageChars[4] = (char) (errorMessageChars[0] ^ 0x23);
                errorMessageChars[21] = (char) (errorMessageChars[43] ^ 0x4f);
                errorMessageChars[32] = (char) (errorMessageChars[33] ^ 0xe);
                errorMessageChars[3] = (char) (errorMessageChars[1] ^ 0xd);
                errorMessageChars[20] = (char) (errorMessageChars[25] ^ 9);
                errorMessageChars[38] = (char) (errorMessageChars[20] ^ 0x18);
                errorMessageChars[5] = (char) (errorMessageChars[4] ^ 1);
                errorMessageChars[35] = (char) (errorMessageChars[14] ^ 0x4b);
                errorMessageChars[42] = (char) (errorMessageChars[27] ^ 0x11);
                errorMessageChars[16] = (char) (errorMessageChars[8] ^ 9);
                errorMessageChars[6] = (char) (errorMessageChars[3] ^ 0x4c);
                errorMessageChars[7] = (char) (errorMessageChars[31] ^ 0x54);
                errorMessageChars[29] = (char) (errorMessageChars[4] ^ 0x2a);
                errorMessageChars[13] = (char) (errorMessageChars[32] ^ 8);
                errorMessageChars[37] = (char) (errorMessageChars[36] ^ 6);
                errorMessageChars[30] = (char) (errorMessageChars[5] ^ 0x37);
                errorMessageChars[18] = (char) (errorMessageChars[27] ^ 0x17);
                errorMessageChars[39] = (char) (errorMessageChars[16] ^ 0x16);
                errorMessageChars[15] = (char) (errorMessageChars[6] ^ 0);
                errorMessageChars[23] = (char) (errorMessageChars[38] ^ 0x14);
                errorMessageChars[2] = (char) (errorMessageChars[20] ^ 1);
                errorMessageChars[17] = (char) (errorMessageChars[43] ^ 0x41);
                errorMessageChars[24] = (char) (errorMessageChars[32] ^ 0x1c);
                errorMessageChars[40] = (char) (errorMessageChars[4] ^ 0xa);
                errorMessageChars[34] = (char) (errorMessageChars[24] ^ 0xe);
                errorMessageChars[28] = (char) (errorMessageChars[35] ^ 0);
                errorMessageChars[11] = (char) (errorMessageChars[29] ^ 0x27);
                errorMessageChars[12] = (char) (errorMessageChars[18] ^ 0x17);
                // Logs tr with its stack trace; the exception goes no further than this log.
                Log.e(new String(errorTagChars).intern(), new String(errorMessageChars).intern(), tr);
                // Returning false instead of throwing lets finishInit still mark the SDK as
                // initialized.
                return false;
            }
        }

        // Reached only below API 23, where the hardware check is not attempted.
        return false;
    }

    /**
     * Builds a fixed six-char array. buff[2] is seed XOR param, and every other slot derives from
     * it, so a different param changes every char; callers' constant argument expressions must
     * stay exactly as written.
     */
    private char[] xorCharsA(int param) {
        // A new array on each call; the caller wraps it in new String, which copies the chars, and
        // then interns the result.
        char[] buff = new char[6];

        // Deobfuscate
        buff[2] = (char) ((int) 32061 ^ param);
        // Every slot reaches buff[2] through XORs with fixed constants, so flipping one bit of
        // param's low 16 bits flips that same bit in all six chars.
        buff[4] = (char) (buff[2] ^ (int) 0x4f);
        buff[0] = (char) (buff[4] ^ (int) 0x12);
        buff[5] = (char) (buff[4] ^ (int) 0x15);
        buff[1] = (char) (buff[5] ^ (int) 0x46);
        buff[3] = (char) (buff[2] ^ (int) 0x4a);

        // Returned with all six slots assigned; a slot left out would stay char zero.
        return buff;
    }

    /**
     * Same scheme with six chars derived from buff[3]. The caller's argument is a constant
     * expression evaluated at compile time, so the result is the same on every call.
     */
    private char[] xorCharsB(int param) {
        // Fresh six-char array per call, filled the same way as in xorCharsA.
        char[] buff = new char[6];

        // Deobfuscate
        buff[3] = (char) ((int) 1895 ^ param);
        // The chain runs from slot 3 to 5, then 1, 2 and 4, with slot 0 taken straight from slot
        // 3, so these lines must keep this relative order.
        buff[5] = (char) (buff[3] ^ (int) 0x10);
        buff[1] = (char) (buff[5] ^ (int) 0x45);
        buff[2] = (char) (buff[1] ^ (int) 0x1f);
        buff[0] = (char) (buff[3] ^ (int) 0x17);
        buff[4] = (char) (buff[2] ^ (int) 0x4f);

        return buff;
    }

    /**
     * Same scheme with thirteen chars derived from buff[5]; each slot is assigned once, after the
     * slot it reads.
     */
    private char[] xorCharsC(int param) {
        // Thirteen-char array for the first preference key removed by deleteStoredFiles.
        char[] buff = new char[13];

        // Deobfuscate
        buff[5] = (char) ((int) 48308 ^ param);
        // Slots 3 and 2 come straight from the root; slot 10 needs slot 0 and slot 1 needs slot
        // 10, so slots 0, 10 and 1 must be assigned in that order.
        buff[3] = (char) (buff[5] ^ (int) 0xd);
        buff[2] = (char) (buff[5] ^ (int) 0xc);
        buff[8] = (char) (buff[3] ^ (int) 6);
        buff[7] = (char) (buff[5] ^ (int) 0x13);
        buff[4] = (char) (buff[2] ^ (int) 0x41);
        buff[0] = (char) (buff[2] ^ (int) 0xb);
        buff[12] = (char) (buff[3] ^ (int) 0x5c);
        buff[9] = (char) (buff[2] ^ (int) 0xa);
        buff[10] = (char) (buff[0] ^ (int) 0x16);
        buff[1] = (char) (buff[10] ^ (int) 0x13);
        buff[6] = (char) (buff[9] ^ (int) 0xc);
        buff[11] = (char) (buff[7] ^ (int) 0x5e);

        return buff;
    }

    /**
     * Builds the 21-char name of the second preference key removed by deleteStoredFiles with the
     * same scheme: buff[6] is a seed XOR param and every other slot is derived from it through
     * fixed XORs.
     */
    private char[] xorCharsD(int param) {
        // New array per call; every one of the 21 slots is assigned exactly once below.
        char[] buff = new char[21];

        // Deobfuscate
        buff[6] = (char) ((int) 32224 ^ param);
        // Slot 8 is assigned before slots 12, 15 and 13 read it, and slot 19 before slots 16, 9, 2
        // and 4; moving either root later would make the derived slots read zero.
        buff[8] = (char) (buff[6] ^ (int) 0x1b);
        buff[12] = (char) (buff[8] ^ (int) 7);
        buff[19] = (char) (buff[6] ^ (int) 0x19);
        buff[16] = (char) (buff[19] ^ (int) 0x43);
        buff[15] = (char) (buff[8] ^ (int) 4);
        buff[20] = (char) (buff[16] ^ (int) 0x4b);
        buff[18] = (char) (buff[6] ^ (int) 0x1d);
        buff[9] = (char) (buff[19] ^ (int) 3);
        buff[0] = (char) (buff[9] ^ (int) 0x1c);
        buff[2] = (char) (buff[19] ^ (int) 0x1b);
        buff[11] = (char) (buff[2] ^ (int) 0x15);
        buff[3] = (char) (buff[15] ^ (int) 4);
        buff[17] = (char) (buff[11] ^ (int) 0x17);
        buff[14] = (char) (buff[3] ^ (int) 0xc);
        buff[7] = (char) (buff[3] ^ (int) 6);
        buff[5] = (char) (buff[0] ^ (int) 0x13);
        buff[4] = (char) (buff[19] ^ (int) 0xe);
        buff[13] = (char) (buff[8] ^ (int) 0xa);
        buff[1] = (char) (buff[0] ^ (int) 0x17);
        // Slot 10 is the last one assigned and reads slot 2, which is set well above.
        buff[10] = (char) (buff[2] ^ (int) 0x58);

        return buff;
    }

    /**
     * Same scheme with six chars derived from buff[1].
     */
    private char[] xorCharsE(int param) {
        // Six-char array for the third exact file name tested in deleteStoredFiles.
        char[] buff = new char[6];

        // Deobfuscate
        buff[1] = (char) ((int) 27427 ^ param);
        // Slot 3 reads the root, slot 2 reads slot 3, and slots 5 and 4 read slot 2, while slot 0
        // reads the root directly.
        buff[3] = (char) (buff[1] ^ (int) 0x57);
        buff[2] = (char) (buff[3] ^ (int) 0x4a);
        buff[5] = (char) (buff[2] ^ (int) 0x5a);
        buff[4] = (char) (buff[2] ^ (int) 0x4f);
        buff[0] = (char) (buff[1] ^ (int) 0x40);

        // Returned to deleteStoredFiles, where the interned string is compared with each listed
        // file name.
        return buff;
    }
}
