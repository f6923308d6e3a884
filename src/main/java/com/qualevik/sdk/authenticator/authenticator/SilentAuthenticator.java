/*
 * Implements an authenticator with the SILENT factor and software key protection. A boolean flag
 * in the request bundle decides whether the base class flow runs or this class runs its own. The
 * single-user path (authenticate) records the request, starts the elapsed timer and clears a
 * storage prefix. A worker thread then resets a lock, registers through a CryptoSession and fills
 * resultBundle with the algorithm, the signature and an optional key id. The multi-key path
 * (authenticateAll) keeps only the name/value pairs whose names are already registered. Both paths
 * end in notifyResult, which stamps and stores resultBundle and then passes the outcome to the
 * callback on the main thread through dispatchResult.
 */
package com.qualevik.sdk.authenticator.authenticator;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.util.Log;

import com.qualevik.sdk.authenticator.Authenticator;
import com.qualevik.sdk.authenticator.ClassProvider;
import com.qualevik.sdk.authenticator.R;
import com.qualevik.sdk.authenticator.capture.SilentFragment;
import com.qualevik.sdk.authenticator.exception.FragmentInitializationException;
import com.qualevik.sdk.authenticator.util.BundleUtils;
import com.qualevik.sdk.authenticator.util.ElapsedTimer;
import com.qualevik.sdk.crypto.CryptoSession;
import com.qualevik.sdk.crypto.SecurityFactoryProvider;
import com.ixdario.uaf.offlineauth.SecureStorageFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * Per-request state lives in instance fields, so one instance serves one request at a time.
 * Starting a second request before the first finishes replaces requestBundle, resultBundle and
 * callback, which the worker thread and notifyResult still read.
 */
public class SilentAuthenticator extends BaseAuthenticator {

    /**
     * Set only by startAuthenticating. It is the account name for registration and key id lookup,
     * and it is passed to onMessage on success. The multi-key path never sets it, so there it
     * keeps the value from the last single-user request.
     */
    private String userName;

    /**
     * Holds the most recent request given to authenticate or authenticateAll. reset() and
     * prepareSigningData read it later instead of taking it as an argument, so they always see the
     * latest request. It is null before any request has been made.
     */
    private Bundle requestBundle;
    /**
     * A new bundle is created for each request. It collects the key id, algorithm, signature,
     * timestamp, elapsed time and any error code and message. notifyResult writes it to secure
     * storage, and getResultBundle hands out this same object.
     */
    private Bundle resultBundle;
    /**
     * Names from the candidate pairs whose sessions report them as registered. It stays null when
     * filtering fails, and authenticateAll reads null as meaning an error was already sent.
     */
    protected String[] matchedKeys;

    /**
     * Receives onMessage, onChoices or onError. It is replaced on every request, so a result
     * always goes to the latest caller's callback.
     */
    private Authenticator.AuthCallback callback;

    /**
     * Started at the beginning of each local request. notifyResult later asks it to write the
     * elapsed time into resultBundle, so the measured span runs from request start to
     * notification.
     */
    private ElapsedTimer resultStore;

    /**
     * The timer name comes from decodeTimerName with a computed int argument. Each decoded entry
     * is cast to char, so only the low 16 bits of the XOR result affect the name. intern() makes
     * repeated constructions share one String instance.
     */
    public SilentAuthenticator(Context context, ClassProvider classProvider) {
        super(context, classProvider);
        char[] timerNameChars = decodeTimerName((0x291e0695 ^ 0x1012d92c) + 60);
        String timerName = new String(timerNameChars).intern();
        resultStore = new ElapsedTimer(timerName);
    }

    /**
     * Both activity getters return SilentFragment. Whichever branch the base class takes based on
     * shouldUseAlternateActivity, the same UI class is used.
     */
    @Override
    protected Class<?> getStandardActivityClass() {
        return SilentFragment.class;
    }

    /**
     * Returns the same class as getStandardActivityClass; shouldUseAlternateActivity always
     * returns true, so this getter is the one that matters when the base class chooses.
     */
    @Override
    protected Class<?> getAlternateActivityClass() {
        return SilentFragment.class;
    }

    /**
     * Fixed factor for this class; nothing in the request changes it.
     */
    @Override
    public Authenticator.Factor getFactor() {
        return Authenticator.Factor.SILENT;
    }

    /**
     * Fixed to SOFTWARE regardless of the request or the device.
     */
    @Override
    public Authenticator.Protection getKeyProtection() {
        return Authenticator.Protection.SOFTWARE;
    }

    @Override
    public Bitmap getIcon() {
        // Decodes the drawable resource on every call without caching, so each caller receives a
        // newly decoded Bitmap.
        return BitmapFactory.decodeResource(getContext().getResources(),
                R.drawable.ic_authenticator_silent);
    }

    @Override
    protected String[] getExemptFiles() {
        // No files are exempt. A new empty array is allocated on each call rather than shared.
        return new String[0];
    }

    @Override
    public void reset() {
        // Only a request flagged for the base class flow reaches super.reset(); in the local flow
        // this method does nothing. The flag comes from the stored requestBundle, meaning the most
        // recent request rather than one passed in.
        if (readFirstOptionalString(requestBundle)) {
            super.reset();
        }
    }

    @Override
    public void authenticate(String userName, Bundle requestBundle, final Authenticator.AuthCallback callback) throws Exception {
        // Chooses between the flows per call. When the flag is absent, BundleUtils is given a
        // default of false, so the local flow runs.
        if (readFirstOptionalString(requestBundle)) {
            super.authenticate(userName, requestBundle, callback);
        } else {
            // Runs synchronously on the caller's thread. A failure while clearing the storage
            // prefix therefore propagates to the caller as an exception instead of reaching the
            // callback.
            startAuthenticating(userName, requestBundle, callback);
            // Returns immediately. The outcome arrives later, once the worker thread finishes and
            // calls notifyResult.
            runInBackground();
        }
    }

    // Reads a boolean flag from the request; when set, the base class flow is used.
    protected boolean readFirstOptionalString(Bundle requestBundle) {
        // The key has two characters. The second is the first XOR 0x1c, a nonzero mask, so the two
        // characters always differ.
        char[] keyChars = new char[2];
        keyChars[0] = (char) (0x6689 ^ 0x66fc);
        keyChars[1] = (char) (keyChars[0] ^ 0x1c);
        return BundleUtils.getBoolean(requestBundle, new String(keyChars).intern(), false);
    }

    /**
     * Prepares state for the single-user path. It stores the caller's arguments, replaces
     * resultBundle, starts the timer and clears a storage prefix. runInBackground must run after
     * this, because prepareSigningData reads userName and requestBundle and notifyResult writes
     * into resultBundle.
     */
    protected void startAuthenticating(String userName, Bundle requestBundle, Authenticator.AuthCallback callback) {

        this.userName = userName;
        this.requestBundle = requestBundle;
        this.callback = callback;

        // A new bundle per request keeps a previous request's key id, signature or error out of
        // this request's stored result.
        this.resultBundle = new Bundle();
        // Starting the timer before the storage clear and the background work means the recorded
        // elapsed time covers both.
        resultStore.start();

        Context context = getContext();
        // Builds a 10-character prefix. Entries under that prefix are removed from secure storage
        // before this request produces new data.
        char[] prefixChars = new char[10];
        prefixChars[1] = (char) (0x744f ^ 0x7437);
        prefixChars[2] = (char) (prefixChars[1] ^ 0xc);
        prefixChars[4] = (char) (prefixChars[2] ^ 0x1a);
        prefixChars[6] = (char) (prefixChars[2] ^ 0x1d);
        prefixChars[5] = (char) (prefixChars[6] ^ 0x1a);
        prefixChars[3] = (char) (prefixChars[2] ^ 0x11);
        prefixChars[9] = (char) (prefixChars[6] ^ 0x1a);
        prefixChars[7] = (char) (prefixChars[4] ^ 1);
        prefixChars[8] = (char) (prefixChars[4] ^ 0);
        prefixChars[0] = (char) (prefixChars[6] ^ 0xc);
        SecureStorageFactory.clearPrefix(context, new String(prefixChars).intern());
    }

    /**
     * Does the slow work on a new, unpooled thread and always ends with exactly one notifyResult
     * call that has innocuous set to true. Each call starts its own thread, so overlapping
     * requests run concurrently against the shared fields.
     */
    protected void runInBackground() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The lock is reset under getDescription(), the same key fetchSignature later
                    // uses to read the stored value. Changing getDescription affects both.
                    SecureStorageFactory
                            .getFactory(getContext())
                            .resetLock(getDescription());
                    // Runs only after the lock reset succeeds. Any exception from either call
                    // skips the success notification and goes to the catch below.
                    prepareSigningData();
                } catch(Exception e) {
                    // Builds a 4-character log tag and a 31-character message prefix, then logs
                    // them with the exception's message and stack trace.
                    char[] tagChars = new char[4];
                    tagChars[2] = (char) (0xffffe643 ^ 0xffffe60c);
                    tagChars[0] = (char) (tagChars[2] ^ 0xb);
                    tagChars[3] = (char) (tagChars[2] ^ 1);
                    tagChars[1] = (char) (tagChars[2] ^ 0xe);
                    String tag = new String(tagChars).intern();
                    char[] messageChars = new char[31];
                    messageChars[2] = (char) (0x42a9 ^ 0x42c5);
                    messageChars[8] = (char) (messageChars[2] ^ 9);
                    messageChars[9] = (char) (messageChars[2] ^ 0xb);
                    messageChars[27] = (char) (messageChars[9] ^ 8);
                    messageChars[4] = (char) (messageChars[2] ^ 2);
                    messageChars[12] = (char) (messageChars[8] ^ 0x11);
                    messageChars[28] = (char) (messageChars[9] ^ 9);
                    messageChars[11] = (char) (messageChars[9] ^ 0x14);
                    messageChars[20] = (char) (messageChars[12] ^ 0x11);
                    messageChars[16] = (char) (messageChars[8] ^ 0xc);
                    messageChars[1] = (char) (messageChars[9] ^ 0xe);
                    messageChars[0] = (char) (messageChars[2] ^ 0x3f);
                    messageChars[26] = (char) (messageChars[16] ^ 0);
                    messageChars[18] = (char) (messageChars[4] ^ 0);
                    messageChars[23] = (char) (messageChars[0] ^ 0x36);
                    messageChars[17] = (char) (messageChars[20] ^ 0xa);
                    messageChars[29] = (char) (messageChars[26] ^ 0x53);
                    messageChars[6] = (char) (messageChars[16] ^ 0x49);
                    messageChars[19] = (char) (messageChars[12] ^ 0x54);
                    messageChars[15] = (char) (messageChars[17] ^ 0x1b);
                    messageChars[13] = (char) (messageChars[15] ^ 6);
                    messageChars[10] = (char) (messageChars[16] ^ 0);
                    messageChars[30] = (char) (messageChars[13] ^ 0x52);
                    messageChars[22] = (char) (messageChars[19] ^ 0x43);
                    messageChars[24] = (char) (messageChars[10] ^ 0x19);
                    messageChars[25] = (char) (messageChars[29] ^ 0x4e);
                    messageChars[21] = (char) (messageChars[19] ^ 0x58);
                    messageChars[14] = (char) (messageChars[24] ^ 0x11);
                    messageChars[7] = (char) (messageChars[19] ^ 0x52);
                    messageChars[5] = (char) (messageChars[11] ^ 7);
                    messageChars[3] = (char) (messageChars[16] ^ 0xc);
                    Log.e(tag, new String(messageChars).intern() + e.getMessage(), e);
                    // Reports code 2002 with innocuous set to true. Because the result is nonzero,
                    // dispatchResult routes it to onError with the exception's localized message.
                    notifyResult(true, 2002, e.getLocalizedMessage());
                    // This return keeps the success notification below from also being sent for a
                    // failed run.
                    return;
                }
                // Reached only when both steps completed. Result 0 with innocuous set to true
                // makes dispatchResult call onMessage with userName.
                notifyResult(true, 0, null);
            }
        }).start();
    }

    @Override
    public void authenticateAll(Authenticator.NameValuePair2[] names, Bundle requestBundle, final Authenticator.AuthCallback callback) throws Exception {
        // Uses the same flag test as authenticate, so one request bundle drives both entry points
        // the same way.
        if (readFirstOptionalString(requestBundle)) {
            super.authenticateAll(names, requestBundle, callback);
        } else {
            // Failures inside this call are already reported through notifyResult with innocuous
            // set to false. Only the storage-clearing step can throw out to the caller.
            startAuthenticatingWithKeys(names, requestBundle, callback);
            // startAuthenticatingWithKeys sets matchedKeys to null before filtering and has
            // already sent an error if filtering failed. This check stops a second, success
            // notification for the same request.
            if (matchedKeys != null) {
                // Result 0 with innocuous set to false routes dispatchResult to
                // onChoices(matchedKeys). Unlike authenticate, there is no worker thread:
                // filtering runs on the caller's thread and only the dispatch is posted.
                notifyResult(false, 0, null);
            }
        }
    }

    /**
     * Prepares the multi-key path. It stores the request and callback but not a user name,
     * replaces resultBundle, starts the timer, clears a storage prefix and then filters the pairs.
     * Errors from filtering are reported here with innocuous set to false and leave matchedKeys
     * null.
     */
    protected void startAuthenticatingWithKeys(Authenticator.NameValuePair2[] names, Bundle requestBundle, Authenticator.AuthCallback callback) {

        this.requestBundle = requestBundle;
        this.callback = callback;

        this.resultBundle = new Bundle();
        // The timer starts before filtering, so the elapsed time written by notifyResult includes
        // all isRegistered checks.
        resultStore.start();

        Context context = getContext();
        char[] prefixChars = new char[10];
        prefixChars[9] = (char) (0xffffd102 ^ 0xffffd171);
        prefixChars[6] = (char) (prefixChars[9] ^ 0x1a);
        prefixChars[0] = (char) (prefixChars[9] ^ 0x16);
        prefixChars[7] = (char) (prefixChars[0] ^ 0xa);
        prefixChars[8] = (char) (prefixChars[7] ^ 1);
        prefixChars[1] = (char) (prefixChars[7] ^ 0x17);
        prefixChars[5] = (char) (prefixChars[9] ^ 0);
        prefixChars[3] = (char) (prefixChars[5] ^ 0x16);
        prefixChars[2] = (char) (prefixChars[8] ^ 0x1a);
        prefixChars[4] = (char) (prefixChars[7] ^ 1);
        // Runs outside the try block, so an exception from clearing the prefix propagates out of
        // authenticateAll and is not turned into a callback.
        SecureStorageFactory.clearPrefix(context, new String(prefixChars).intern());

        // Clearing the field first means a failed filter cannot leave matched keys from an earlier
        // request in place, which the null check in authenticateAll depends on.
        this.matchedKeys = null;
        try {
            this.matchedKeys = filterKeys(names);
        } catch(FragmentInitializationException e) {
            // Builds a 4-character log tag and a 33-character message prefix for logging the
            // initialization failure along with its stack trace.
            char[] tagChars = new char[4];
            tagChars[2] = (char) (0x1c1a ^ 0x1c55);
            tagChars[3] = (char) (tagChars[2] ^ 1);
            tagChars[1] = (char) (tagChars[2] ^ 0xe);
            tagChars[0] = (char) (tagChars[2] ^ 0xb);
            String tag = new String(tagChars).intern();
            char[] messageChars = new char[33];
            messageChars[0] = (char) (0xffff91e9 ^ 0xffff91ba);
            messageChars[21] = (char) (messageChars[0] ^ 0x73);
            messageChars[19] = (char) (messageChars[21] ^ 0x4f);
            messageChars[2] = (char) (messageChars[21] ^ 0x4c);
            messageChars[16] = (char) (messageChars[19] ^ 0xe);
            messageChars[1] = (char) (messageChars[21] ^ 0x49);
            messageChars[3] = (char) (messageChars[21] ^ 0x45);
            messageChars[7] = (char) (messageChars[1] ^ 8);
            messageChars[25] = (char) (messageChars[21] ^ 0x45);
            messageChars[15] = (char) (messageChars[2] ^ 0xf);
            messageChars[17] = (char) (messageChars[15] ^ 0x17);
            messageChars[12] = (char) (messageChars[21] ^ 0x4e);
            messageChars[5] = (char) (messageChars[0] ^ 0x27);
            messageChars[14] = (char) (messageChars[2] ^ 5);
            messageChars[24] = (char) (messageChars[12] ^ 0xd);
            messageChars[4] = (char) (messageChars[21] ^ 0x4e);
            messageChars[8] = (char) (messageChars[17] ^ 1);
            messageChars[13] = (char) (messageChars[12] ^ 0x1a);
            messageChars[10] = (char) (messageChars[25] ^ 0xd);
            messageChars[27] = (char) (messageChars[14] ^ 0x1d);
            messageChars[29] = (char) (messageChars[3] ^ 0xa);
            messageChars[28] = (char) (messageChars[2] ^ 5);
            messageChars[11] = (char) (messageChars[15] ^ 6);
            messageChars[6] = (char) (messageChars[24] ^ 0x43);
            messageChars[26] = (char) (messageChars[24] ^ 0x13);
            messageChars[22] = (char) (messageChars[7] ^ 4);
            messageChars[18] = (char) (messageChars[25] ^ 0xc);
            messageChars[9] = (char) (messageChars[13] ^ 0);
            messageChars[30] = (char) (messageChars[16] ^ 0xf);
            messageChars[20] = (char) (messageChars[21] ^ 0x4e);
            messageChars[32] = (char) (messageChars[14] ^ 0x49);
            messageChars[31] = (char) (messageChars[18] ^ 0x53);
            messageChars[23] = (char) (messageChars[8] ^ 0xd);
            Log.e(tag, new String(messageChars).intern() + e.getMessage(), e);
            // Reports with innocuous set to false and the exception's own code, which
            // dispatchResult turns into onError.
            notifyResult(false, e.getCode(), e.getLocalizedMessage());
            return;
        } catch(Throwable t) {
            char[] tagChars = new char[4];
            tagChars[2] = (char) (0x69ce ^ 0x6981);
            tagChars[0] = (char) (tagChars[2] ^ 0xb);
            tagChars[3] = (char) (tagChars[2] ^ 1);
            tagChars[1] = (char) (tagChars[0] ^ 5);
            String tag = new String(tagChars).intern();
            char[] messageChars = new char[33];
            messageChars[10] = (char) (0x71fa ^ 0x7192);
            messageChars[11] = (char) (messageChars[10] ^ 0xd);
            messageChars[20] = (char) (messageChars[10] ^ 6);
            messageChars[0] = (char) (messageChars[11] ^ 0x36);
            messageChars[19] = (char) (messageChars[10] ^ 7);
            messageChars[16] = (char) (messageChars[0] ^ 0x32);
            messageChars[2] = (char) (messageChars[19] ^ 3);
            messageChars[27] = (char) (messageChars[11] ^ 0x11);
            messageChars[9] = (char) (messageChars[16] ^ 0x15);
            messageChars[31] = (char) (messageChars[11] ^ 0x5f);
            messageChars[15] = (char) (messageChars[19] ^ 0xc);
            messageChars[3] = (char) (messageChars[10] ^ 0xd);
            messageChars[23] = (char) (messageChars[9] ^ 0xc);
            messageChars[7] = (char) (messageChars[16] ^ 0);
            messageChars[14] = (char) (messageChars[9] ^ 0x1d);
            messageChars[24] = (char) (messageChars[11] ^ 6);
            messageChars[17] = (char) (messageChars[0] ^ 0x27);
            messageChars[13] = (char) (messageChars[7] ^ 0x15);
            messageChars[29] = (char) (messageChars[13] ^ 0x1b);
            messageChars[4] = (char) (messageChars[14] ^ 7);
            messageChars[32] = (char) (messageChars[15] ^ 0x43);
            messageChars[8] = (char) (messageChars[13] ^ 1);
            messageChars[26] = (char) (messageChars[32] ^ 0x50);
            messageChars[5] = (char) (messageChars[16] ^ 0x15);
            messageChars[22] = (char) (messageChars[10] ^ 0xd);
            messageChars[25] = (char) (messageChars[13] ^ 0x11);
            messageChars[6] = (char) (messageChars[32] ^ 0);
            messageChars[30] = (char) (messageChars[14] ^ 7);
            messageChars[18] = (char) (messageChars[3] ^ 0xc);
            messageChars[28] = (char) (messageChars[7] ^ 8);
            messageChars[1] = (char) (messageChars[8] ^ 0x1c);
            messageChars[21] = (char) (messageChars[1] ^ 0x49);
            messageChars[12] = (char) (messageChars[28] ^ 7);
            Log.e(tag, new String(messageChars).intern() + t.getMessage(), t);
            // Reports code 2001 with innocuous set to false, so dispatchResult routes it to
            // onError with the throwable's localized message.
            notifyResult(false, 2001, t.getLocalizedMessage());
            return;
        }
    }

    /**
     * Runs on the worker thread. It builds provider options, creates a CryptoSession, registers
     * userName and fills resultBundle. The key id entries are written only when the request
     * carried a key hint. The algorithm and signature entries are always written. Any exception
     * propagates to runInBackground, which reports code 2002.
     */
    private void prepareSigningData() throws Exception {
        Bundle localBundle = new Bundle();

        // The provider option key comes from a helper called with a computed int, and its
        // 2-character value is built inline. The option is set on every request.
        char[] optionKeyChars = decodeProviderOptionKey((0x6d38e5dd ^ 0x7aa5ac50) + 108);
        String optionKey = new String(optionKeyChars).intern();
        char[] optionValueChars = new char[2];
        optionValueChars[0] = (char) (0xffffa618 ^ 0xffffa65d);
        optionValueChars[1] = (char) (optionValueChars[0] ^ 6);
        localBundle.putString(optionKey, new String(optionValueChars).intern());

        char[] algorithmKeyChars = new char[13];
        algorithmKeyChars[4] = (char) (0x5857 ^ 0x5823);
        algorithmKeyChars[0] = (char) (algorithmKeyChars[4] ^ 0x1f);
        algorithmKeyChars[9] = (char) (algorithmKeyChars[0] ^ 0x19);
        algorithmKeyChars[10] = (char) (algorithmKeyChars[4] ^ 0x10);
        algorithmKeyChars[1] = (char) (algorithmKeyChars[4] ^ 0x11);
        algorithmKeyChars[7] = (char) (algorithmKeyChars[4] ^ 0x11);
        algorithmKeyChars[6] = (char) (algorithmKeyChars[0] ^ 0x19);
        algorithmKeyChars[8] = (char) (algorithmKeyChars[4] ^ 0x3b);
        algorithmKeyChars[5] = (char) (algorithmKeyChars[1] ^ 0xa);
        algorithmKeyChars[11] = (char) (algorithmKeyChars[4] ^ 0x11);
        algorithmKeyChars[12] = (char) (algorithmKeyChars[8] ^ 0x3d);
        algorithmKeyChars[3] = (char) (algorithmKeyChars[5] ^ 0x3c);
        algorithmKeyChars[2] = (char) (algorithmKeyChars[3] ^ 0x2a);
        // Reads an optional string from the request, with null as the default when the key is
        // absent.
        String requestKeyAlgorithm = BundleUtils.getString(requestBundle,
                new String(algorithmKeyChars).intern(), null);

        // Copied into the provider options only when present. Otherwise the option is left out of
        // localBundle entirely.
        if (requestKeyAlgorithm != null) {
            char[] algorithmOptionChars = new char[13];
            algorithmOptionChars[1] = (char) (0xc24 ^ 0xc41);
            algorithmOptionChars[7] = (char) (algorithmOptionChars[1] ^ 0);
            algorithmOptionChars[9] = (char) (algorithmOptionChars[7] ^ 0x17);
            algorithmOptionChars[11] = (char) (algorithmOptionChars[1] ^ 0);
            algorithmOptionChars[10] = (char) (algorithmOptionChars[1] ^ 1);
            algorithmOptionChars[5] = (char) (algorithmOptionChars[10] ^ 0xb);
            algorithmOptionChars[2] = (char) (algorithmOptionChars[5] ^ 0x16);
            algorithmOptionChars[4] = (char) (algorithmOptionChars[5] ^ 0x1b);
            algorithmOptionChars[8] = (char) (algorithmOptionChars[1] ^ 0x2a);
            algorithmOptionChars[3] = (char) (algorithmOptionChars[4] ^ 0x27);
            algorithmOptionChars[0] = (char) (algorithmOptionChars[1] ^ 0xe);
            algorithmOptionChars[6] = (char) (algorithmOptionChars[1] ^ 0x17);
            algorithmOptionChars[12] = (char) (algorithmOptionChars[5] ^ 0x1d);
            localBundle.putString(new String(algorithmOptionChars).intern(), requestKeyAlgorithm);
        }

        // The session is created from localBundle only, so nothing else from the request reaches
        // the provider except the copied algorithm string.
        CryptoSession manager = SecurityFactoryProvider.createProvider(getContext(), localBundle);

        Bundle registrationBundle = new Bundle();
        // Reads an optional key hint from the request. The argument 1583762426 - 547010833 - 112
        // evaluates to 1036751481, which stays within int range.
        char[] keyHintKeyChars = decodeRequestKeyHintKey(1583762426 - 547010833 - 112);
        String requestKeyHint = BundleUtils.getString(requestBundle,
                new String(keyHintKeyChars).intern(), null);

        if (requestKeyHint != null) {
            char[] keyHintOptionChars = decodeRegistrationKeyHintKey((0x3b89eb88 ^ 0xf2bcfb7) - 15);
            // Base64.decode with flags 0 (DEFAULT) turns the hint into bytes. Malformed input
            // makes it throw IllegalArgumentException, which aborts the run and is reported as
            // 2002.
            registrationBundle.putByteArray(new String(keyHintOptionChars).intern(), Base64.decode(requestKeyHint, 0));
        }

        // The registration bundle is empty when there was no key hint.
        manager.register(userName, registrationBundle);

        // The key id is looked up only when a hint was supplied. Without a hint, resultBundle has
        // neither the key id entry nor the missing-key marker.
        if (requestKeyHint != null) {
            String thisKeyId = manager.getKeyId(userName);

            // When the session has a key id for userName, it is stored under the key id result
            // key.
            if (thisKeyId != null) {
                char[] keyIdKeyChars = decodeKeyIdResultKey(601845956 + 6531993 + 11);
                resultBundle.putString(new String(keyIdKeyChars).intern(), thisKeyId);
            } else {
                // When no key id comes back, a different key is stored with a fixed one-character
                // value, so readers can tell "hint given but no key id" apart from "no hint".
                char[] missingKeyChars = decodeMissingKeyIdResultKey(1520917789 + 251440127 + 119);
                String missingKey = new String(missingKeyChars).intern();
                char[] missingValueChars = {(char) (0xffffb949 ^ 0xffffb939)};
                resultBundle.putString(missingKey, new String(missingValueChars).intern());
            }
        }

        // Builds a 12-character result key for the algorithm. manager.getAlgorithm() is stored
        // under it whether or not the request supplied an algorithm.
        char[] algorithmResultChars = new char[12];
        algorithmResultChars[7] = (char) (0x4fbb ^ 0x4fde);
        algorithmResultChars[8] = (char) (algorithmResultChars[7] ^ 0x31);
        algorithmResultChars[0] = (char) (algorithmResultChars[7] ^ 0xe);
        algorithmResultChars[3] = (char) (algorithmResultChars[8] ^ 7);
        algorithmResultChars[9] = (char) (algorithmResultChars[8] ^ 0x2d);
        algorithmResultChars[5] = (char) (algorithmResultChars[7] ^ 0xa);
        algorithmResultChars[10] = (char) (algorithmResultChars[7] ^ 0x15);
        algorithmResultChars[2] = (char) (algorithmResultChars[5] ^ 0x16);
        algorithmResultChars[11] = (char) (algorithmResultChars[9] ^ 0x1c);
        algorithmResultChars[4] = (char) (algorithmResultChars[7] ^ 0x11);
        algorithmResultChars[1] = (char) (algorithmResultChars[7] ^ 0);
        algorithmResultChars[6] = (char) (algorithmResultChars[5] ^ 0x1d);
        resultBundle.putString(new String(algorithmResultChars).intern(), manager.getAlgorithm());

        // Builds a 13-character result key for the signature, whose value comes from
        // fetchSignature.
        char[] signatureResultChars = new char[13];
        signatureResultChars[12] = (char) (0xffffee3c ^ 0xffffee59);
        signatureResultChars[10] = (char) (signatureResultChars[12] ^ 0x1c);
        signatureResultChars[8] = (char) (signatureResultChars[12] ^ 0);
        signatureResultChars[7] = (char) (signatureResultChars[8] ^ 0x17);
        signatureResultChars[9] = (char) (signatureResultChars[10] ^ 0x2d);
        signatureResultChars[2] = (char) (signatureResultChars[8] ^ 0x11);
        signatureResultChars[11] = (char) (signatureResultChars[2] ^ 4);
        signatureResultChars[4] = (char) (signatureResultChars[8] ^ 0x36);
        signatureResultChars[1] = (char) (signatureResultChars[7] ^ 0x13);
        signatureResultChars[3] = (char) (signatureResultChars[7] ^ 0x13);
        signatureResultChars[0] = (char) (signatureResultChars[12] ^ 1);
        signatureResultChars[5] = (char) (signatureResultChars[10] ^ 0xd);
        signatureResultChars[6] = (char) (signatureResultChars[2] ^ 0x1b);
        // The signature is stored last, after registration and the key id lookup.
        resultBundle.putString(new String(signatureResultChars).intern(), fetchSignature());
    }

    /**
     * Keeps, in input order, the names of pairs that are already registered. For example, with
     * pairs (a,x), (b,y), (c,z) where only b is registered under session y, the result is ["b"].
     * Duplicate matching names are kept as duplicates. An empty or all-unmatched input throws code
     * 2005 instead of returning an empty array.
     */
    private String[] filterKeys(Authenticator.NameValuePair2[] names) throws Exception {

        List<String> matchedKeysList = new ArrayList<String>();
        // A null names array throws NullPointerException here, which startAuthenticatingWithKeys
        // reports as 2001.
        for (Authenticator.NameValuePair2 pair : names)	{
            // Each pair's value selects the session and its name is the user checked. An exception
            // from any one session aborts the whole filter rather than skipping that pair.
            if (openCryptoSession(pair.getValue()).isRegistered(pair.getName())) {
                matchedKeysList.add(pair.getName());
            }
        }
        // toArray receives an array sized exactly to the list, so the returned array has no unused
        // slots.
        if (!matchedKeysList.isEmpty()) {
            return matchedKeysList.toArray(new String[matchedKeysList.size()]);
        }

        char[] messageChars = new char[7];
        messageChars[4] = (char) (0xfffff8ec ^ 0xfffff889);
        messageChars[1] = (char) (messageChars[4] ^ 0xa);
        messageChars[0] = (char) (messageChars[4] ^ 0x2b);
        messageChars[6] = (char) (messageChars[0] ^ 0x3d);
        messageChars[5] = (char) (messageChars[1] ^ 0x16);
        messageChars[2] = (char) (messageChars[4] ^ 0x45);
        messageChars[3] = (char) (messageChars[5] ^ 0x12);
        String message = new String(messageChars).intern();
        // Code 2005 reaches the caller through the FragmentInitializationException catch, with a
        // 7-character message.
        throw new FragmentInitializationException(2005, message);
    }

    /**
     * Finishes a request. It adds a timestamp and the elapsed time, adds the code and message on
     * failure, stores resultBundle, and posts dispatchResult to the main thread. It can be called
     * from the worker thread (innocuous true) or the caller's thread (innocuous false). If any
     * step throws, onError is called directly instead.
     */
    protected void notifyResult(final boolean innocuous, int result, final String error) {

        try {
            char[] timestampKeyChars = new char[5];
            timestampKeyChars[1] = (char) (0xffffa7b2 ^ 0xffffa7dd);
            timestampKeyChars[0] = (char) (timestampKeyChars[1] ^ 0x1b);
            timestampKeyChars[3] = (char) (timestampKeyChars[0] ^ 0x11);
            timestampKeyChars[2] = (char) (timestampKeyChars[3] ^ 0xe);
            timestampKeyChars[4] = (char) (timestampKeyChars[0] ^ 0x1a);
            // The timestamp is stored as a decimal string of System.currentTimeMillis(), not as a
            // long.
            resultBundle.putString(new String(timestampKeyChars).intern(), String.valueOf(System.currentTimeMillis()));

            // Written before storage, so the stored copy includes the elapsed time.
            resultStore.recordElapsed(resultBundle);

            // Zero means success. Only a nonzero result adds the int code and the error string,
            // and the error string may be null.
            if (result != 0) {
                char[] errorCodeKeyChars = decodeErrorCodeResultKey((0x3fd30d59 ^ 0x225f7df3) - 6);
                resultBundle.putInt(new String(errorCodeKeyChars).intern(), result);
                char[] errorMessageKeyChars = decodeErrorMessageResultKey(469498065 - -1333307810 - 93);
                resultBundle.putString(new String(errorMessageKeyChars).intern(), error);
            }

            Context context = getContext();
            char[] storeKeyChars = new char[10];
            storeKeyChars[2] = (char) (0x1a1 ^ 0x1d5);
            storeKeyChars[5] = (char) (storeKeyChars[2] ^ 7);
            storeKeyChars[0] = (char) (storeKeyChars[2] ^ 0x11);
            storeKeyChars[1] = (char) (storeKeyChars[2] ^ 0xc);
            storeKeyChars[8] = (char) (storeKeyChars[5] ^ 0x1d);
            storeKeyChars[3] = (char) (storeKeyChars[0] ^ 0);
            storeKeyChars[4] = (char) (storeKeyChars[3] ^ 0xb);
            storeKeyChars[7] = (char) (storeKeyChars[0] ^ 0xa);
            storeKeyChars[6] = (char) (storeKeyChars[4] ^ 7);
            storeKeyChars[9] = (char) (storeKeyChars[8] ^ 0x1d);
            // Storage happens before the dispatch is posted, so by the time a callback runs the
            // result is already in secure storage under the 10-character key.
            SecureStorageFactory.putBundle(context, new String(storeKeyChars).intern(), resultBundle);

            // Posting to the main looper delivers onMessage, onChoices and onError on the main
            // thread, whichever thread called notifyResult.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // result is captured by the anonymous class, so it must stay effectively
                    // final; reassigning it would stop this from compiling.
                    dispatchResult(result, error, innocuous);
                }
            });
        } catch(Exception e) {
            // The logged message text depends on innocuous (12 or 14 characters), and it is
            // wrapped in an 11-character prefix and an 8-character separator before the
            // exception's message.
            String message;
            if (innocuous) {
                char[] messageChars = new char[12];
                messageChars[8] = (char) (0x794c ^ 0x7938);
                messageChars[5] = (char) (messageChars[8] ^ 0);
                messageChars[3] = (char) (messageChars[5] ^ 0x1d);
                messageChars[2] = (char) (messageChars[3] ^ 0xe);
                messageChars[0] = (char) (messageChars[3] ^ 0x1b);
                messageChars[10] = (char) (messageChars[8] ^ 0x1b);
                messageChars[1] = (char) (messageChars[8] ^ 0x11);
                messageChars[7] = (char) (messageChars[3] ^ 8);
                messageChars[4] = (char) (messageChars[5] ^ 7);
                messageChars[11] = (char) (messageChars[7] ^ 0xf);
                messageChars[6] = (char) (messageChars[0] ^ 0);
                messageChars[9] = (char) (messageChars[10] ^ 6);
                message = new String(messageChars).intern();
            } else {
                char[] messageChars = new char[14];
                messageChars[11] = (char) (0xffffa6c2 ^ 0xffffa6ab);
                messageChars[1] = (char) (messageChars[11] ^ 0x1c);
                messageChars[7] = (char) (messageChars[1] ^ 0x1c);
                messageChars[4] = (char) (messageChars[1] ^ 0x10);
                messageChars[9] = (char) (messageChars[11] ^ 8);
                messageChars[13] = (char) (messageChars[9] ^ 0xf);
                messageChars[8] = (char) (messageChars[11] ^ 0xa);
                messageChars[10] = (char) (messageChars[11] ^ 0x1d);
                messageChars[5] = (char) (messageChars[10] ^ 0x1a);
                messageChars[3] = (char) (messageChars[13] ^ 6);
                messageChars[6] = (char) (messageChars[10] ^ 0);
                messageChars[12] = (char) (messageChars[11] ^ 6);
                messageChars[0] = (char) (messageChars[3] ^ 9);
                messageChars[2] = (char) (messageChars[9] ^ 0x15);
                message = new String(messageChars).intern();
            }

            // Maps the failure to the path that called: 2002 for the single-user path and 2001 for
            // the multi-key path, matching the codes those paths use for their own failures.
            int code = innocuous ? 2002 : 2001;

            char[] tagChars = new char[4];
            tagChars[3] = (char) (0xffffb294 ^ 0xffffb2da);
            tagChars[0] = (char) (tagChars[3] ^ 0xa);
            tagChars[2] = (char) (tagChars[3] ^ 1);
            tagChars[1] = (char) (tagChars[3] ^ 0xf);
            String tag = new String(tagChars).intern();
            char[] prefixChars = new char[11];
            prefixChars[5] = (char) (0xffff95b2 ^ 0xffff95d7);
            prefixChars[10] = (char) (prefixChars[5] ^ 0x45);
            prefixChars[3] = (char) (prefixChars[5] ^ 0x1d);
            prefixChars[7] = (char) (prefixChars[5] ^ 0x11);
            prefixChars[6] = (char) (prefixChars[7] ^ 0x17);
            prefixChars[4] = (char) (prefixChars[10] ^ 0x50);
            prefixChars[2] = (char) (prefixChars[6] ^ 6);
            prefixChars[9] = (char) (prefixChars[10] ^ 0x44);
            prefixChars[0] = (char) (prefixChars[4] ^ 0x25);
            prefixChars[8] = (char) (prefixChars[2] ^ 0);
            prefixChars[1] = (char) (prefixChars[6] ^ 0xd);
            String prefix = new String(prefixChars).intern();
            char[] separatorChars = new char[8];
            separatorChars[0] = (char) (0xffffc50e ^ 0xffffc52e);
            separatorChars[1] = (char) (separatorChars[0] ^ 0x45);
            separatorChars[2] = (char) (separatorChars[0] ^ 0x52);
            separatorChars[6] = (char) (separatorChars[0] ^ 0x1a);
            separatorChars[7] = (char) (separatorChars[6] ^ 0x1a);
            separatorChars[3] = (char) (separatorChars[0] ^ 0x52);
            separatorChars[4] = (char) (separatorChars[6] ^ 0x55);
            separatorChars[5] = (char) (separatorChars[7] ^ 0x52);

            Log.e(tag, prefix + message
                    + new String(separatorChars).intern() + e.getMessage(), e);

            // Called directly on the current thread rather than posted, and passes the storage
            // exception's message instead of the original error. On the single-user path this
            // onError therefore runs on the worker thread.
            callback.onError(this, code, e.getLocalizedMessage());
        }
    }

    /**
     * Runs on the main thread. A zero result with innocuous set to true calls onMessage(userName)
     * for the single-user path. A zero result with innocuous set to false calls
     * onChoices(matchedKeys) for the multi-key path. Any nonzero result calls onError with the
     * code and message.
     */
    private void dispatchResult(int result, String error, boolean innocuous) {

        if (result == 0) {
            if (innocuous) {
                callback.onMessage(this, userName);
            } else {
                callback.onChoices(this, matchedKeys);
            }
        } else {
            callback.onError(this, result, error);
        }
    }

    private String fetchSignature() throws Exception {

        // Reads under getDescription(), the key runInBackground reset the lock for.
        String thisSignature = SecureStorageFactory.readValue(getContext(), getDescription());

        // When nothing is stored, a fixed 4-character value is returned, so the signature entry in
        // resultBundle is never null.
        if (thisSignature == null) {
            char[] fallbackChars = new char[4];
            fallbackChars[2] = (char) (0xffffb441 ^ 0xffffb42f);
            fallbackChars[0] = (char) (fallbackChars[2] ^ 0x20);
            fallbackChars[3] = (char) (fallbackChars[0] ^ 0x2b);
            fallbackChars[1] = (char) (fallbackChars[2] ^ 1);
            return new String(fallbackChars).intern();
        } else {
            return thisSignature;
        }
    }

    protected Bundle getResultBundle() {
        // Returns the live field, not a copy, so callers see later changes and may change it. It
        // is null before the first local request, and it may still be filling on the worker
        // thread.
        return resultBundle;
    }

    @Override
    public boolean isReady() {
        // Always true, so the base class never sees this authenticator as unavailable.
        return true;
    }

    @Override
    public String getDescription() {
        // The 36-character result is rebuilt on every call, and intern() returns one shared
        // instance. The same string keys the lock reset and the stored signature read, so changing
        // it would stop previously stored values from being found.
        char[] chars = new char[36];
        chars[0] = (char) (0xffffa9bf ^ 0xffffa9dc);
        chars[25] = (char) (chars[0] ^ 2);
        chars[10] = (char) (chars[25] ^ 0x58);
        chars[34] = (char) (chars[0] ^ 5);
        chars[17] = (char) (chars[34] ^ 0x51);
        chars[2] = (char) (chars[10] ^ 0x5d);
        chars[30] = (char) (chars[2] ^ 7);
        chars[32] = (char) (chars[10] ^ 0x58);
        chars[31] = (char) (chars[0] ^ 6);
        chars[28] = (char) (chars[30] ^ 0x56);
        chars[3] = (char) (chars[2] ^ 0x51);
        chars[24] = (char) (chars[25] ^ 0x52);
        chars[26] = (char) (chars[31] ^ 0x50);
        chars[23] = (char) (chars[26] ^ 0x18);
        chars[5] = (char) (chars[31] ^ 3);
        chars[19] = (char) (chars[5] ^ 7);
        chars[21] = (char) (chars[28] ^ 5);
        chars[8] = (char) (chars[26] ^ 0x18);
        chars[29] = (char) (chars[32] ^ 2);
        chars[27] = (char) (chars[23] ^ 0x14);
        chars[1] = (char) (chars[25] ^ 0x55);
        chars[33] = (char) (chars[23] ^ 0x1d);
        chars[12] = (char) (chars[25] ^ 0x53);
        chars[13] = (char) (chars[0] ^ 0x4e);
        chars[18] = (char) (chars[0] ^ 0x4e);
        chars[20] = (char) (chars[5] ^ 0x5e);
        chars[16] = (char) (chars[3] ^ 4);
        chars[11] = (char) (chars[32] ^ 0x50);
        chars[9] = (char) (chars[30] ^ 7);
        chars[7] = (char) (chars[0] ^ 0x53);
        chars[6] = (char) (chars[11] ^ 8);
        chars[35] = (char) (chars[31] ^ 3);
        chars[14] = (char) (chars[1] ^ 0);
        chars[22] = (char) (chars[13] ^ 0x4c);
        chars[15] = (char) (chars[2] ^ 7);
        chars[4] = (char) (chars[21] ^ 0x53);
        return new String(chars).intern();
    }

    @Override
    public String getAttestation() {
        // Builds an 11-character value on every call and interns it, so all calls return the same
        // String instance.
        char[] chars = new char[11];
        chars[6] = (char) (0xffffb3eb ^ 0xffffb382);
        chars[7] = (char) (chars[6] ^ 5);
        chars[8] = (char) (chars[6] ^ 0xc);
        chars[1] = (char) (chars[6] ^ 8);
        chars[9] = (char) (chars[1] ^ 0xf);
        chars[2] = (char) (chars[1] ^ 0xe);
        chars[4] = (char) (chars[6] ^ 0x49);
        chars[5] = (char) (chars[4] ^ 0x73);
        chars[10] = (char) (chars[1] ^ 0x15);
        chars[3] = (char) (chars[9] ^ 0);
        chars[0] = (char) (chars[8] ^ 0x21);
        return new String(chars).intern();
    }

    @Override
    public String getSubject() {
        // Builds a 25-character value on every call and interns it, so all calls return the same
        // String instance.
        char[] chars = new char[25];
        chars[22] = (char) (0xffffa2fd ^ 0xffffa289);
        chars[5] = (char) (chars[22] ^ 0x27);
        chars[4] = (char) (chars[22] ^ 0x54);
        chars[20] = (char) (chars[4] ^ 0x43);
        chars[8] = (char) (chars[22] ^ 0x11);
        chars[18] = (char) (chars[8] ^ 0x11);
        chars[21] = (char) (chars[4] ^ 0x41);
        chars[10] = (char) (chars[5] ^ 0x27);
        chars[16] = (char) (chars[10] ^ 0x11);
        chars[3] = (char) (chars[20] ^ 0xd);
        chars[23] = (char) (chars[3] ^ 1);
        chars[14] = (char) (chars[23] ^ 0x1b);
        chars[6] = (char) (chars[5] ^ 0x3a);
        chars[2] = (char) (chars[3] ^ 1);
        chars[9] = (char) (chars[18] ^ 0x1a);
        chars[1] = (char) (chars[4] ^ 0x41);
        chars[0] = (char) (chars[6] ^ 0x2d);
        chars[15] = (char) (chars[6] ^ 1);
        chars[11] = (char) (chars[4] ^ 0);
        chars[7] = (char) (chars[15] ^ 4);
        chars[17] = (char) (chars[8] ^ 0xb);
        chars[12] = (char) (chars[10] ^ 0x35);
        chars[19] = (char) (chars[17] ^ 7);
        chars[24] = (char) (chars[22] ^ 6);
        chars[13] = (char) (chars[14] ^ 1);
        return new String(chars).intern();
    }

    @Override
    public int getRetryCount() {
        // Fixed retry count of 2, independent of the request.
        return 2;
    }

    @Override
    protected boolean shouldUseAlternateActivity() throws Exception {
        // Always true, but both activity getters return SilentFragment, so the choice does not
        // change the class used.
        return true;
    }

    /**
     * Each decode helper seeds one entry as key XOR a constant and derives every other entry by
     * XOR from entries already set. Changing the key or any mask changes every character that
     * follows from it in the chain. A mask of 0 copies its source, so here positions 0 and 6
     * always hold the same character.
     */
    private static char[] decodeTimerName(int key) {
        char[] decoded = new char[9];
        decoded[6] = (char) (key ^ 0xffffdf9c);
        decoded[0] = (char) (decoded[6] ^ 0);
        decoded[4] = (char) (decoded[6] ^ 0x47);
        decoded[5] = (char) (decoded[0] ^ 0x1d);
        decoded[8] = (char) (decoded[5] ^ 0x11);
        decoded[2] = (char) (decoded[6] ^ 0xf);
        decoded[7] = (char) (decoded[8] ^ 8);
        decoded[3] = (char) (decoded[8] ^ 0xa);
        decoded[1] = (char) (decoded[4] ^ 0x40);
        return decoded;
    }

    /**
     * Returns the 18 characters of the key under which notifyResult stores the error message. The
     * call-site argument 469498065 - -1333307810 - 93 evaluates to 1802805782, within int range.
     */
    private char[] decodeErrorMessageResultKey(int key) {
        char[] decoded = new char[18];
        decoded[0] = (char) (key ^ 0xffffa27f);
        decoded[11] = (char) (decoded[0] ^ 4);
        decoded[4] = (char) (decoded[0] ^ 0x47);
        decoded[6] = (char) (decoded[11] ^ 0x1f);
        decoded[8] = (char) (decoded[0] ^ 6);
        decoded[13] = (char) (decoded[6] ^ 1);
        decoded[17] = (char) (decoded[8] ^ 0xa);
        decoded[9] = (char) (decoded[8] ^ 0x1d);
        decoded[1] = (char) (decoded[11] ^ 3);
        decoded[15] = (char) (decoded[0] ^ 8);
        decoded[3] = (char) (decoded[1] ^ 1);
        decoded[12] = (char) (decoded[15] ^ 4);
        decoded[14] = (char) (decoded[0] ^ 0x1a);
        decoded[7] = (char) (decoded[13] ^ 1);
        decoded[10] = (char) (decoded[17] ^ 0x4b);
        decoded[2] = (char) (decoded[17] ^ 3);
        decoded[5] = (char) (decoded[12] ^ 0);
        decoded[16] = (char) (decoded[13] ^ 0x14);
        return decoded;
    }

    /**
     * Returns the 15 characters of the key under which notifyResult stores the nonzero result code
     * as an int. Positions 9 and 6 are equal because of a zero mask.
     */
    private char[] decodeErrorCodeResultKey(int key) {
        char[] decoded = new char[15];
        decoded[5] = (char) (key ^ 0x70c1);
        decoded[3] = (char) (decoded[5] ^ 0xa);
        decoded[0] = (char) (decoded[3] ^ 6);
        decoded[6] = (char) (decoded[5] ^ 0x17);
        decoded[11] = (char) (decoded[0] ^ 0xa);
        decoded[4] = (char) (decoded[0] ^ 0x47);
        decoded[8] = (char) (decoded[11] ^ 0xc);
        decoded[9] = (char) (decoded[6] ^ 0);
        decoded[1] = (char) (decoded[6] ^ 0x1c);
        decoded[2] = (char) (decoded[3] ^ 9);
        decoded[14] = (char) (decoded[4] ^ 0x4b);
        decoded[10] = (char) (decoded[9] ^ 0x5c);
        decoded[13] = (char) (decoded[6] ^ 0x16);
        decoded[7] = (char) (decoded[13] ^ 0x16);
        decoded[12] = (char) (decoded[5] ^ 0xa);
        return decoded;
    }

    /**
     * Returns the 15 characters of the key under which prepareSigningData stores the key id.
     * Positions 5, 9 and 11 all equal position 14 XOR 0x1a, so they are always the same character.
     */
    private char[] decodeKeyIdResultKey(int key) {
        char[] decoded = new char[15];
        decoded[14] = (char) (key ^ 0x1c06);
        decoded[9] = (char) (decoded[14] ^ 0x1a);
        decoded[7] = (char) (decoded[9] ^ 0x11);
        decoded[5] = (char) (decoded[14] ^ 0x1a);
        decoded[13] = (char) (decoded[14] ^ 1);
        decoded[4] = (char) (decoded[9] ^ 0x15);
        decoded[6] = (char) (decoded[7] ^ 0x11);
        decoded[2] = (char) (decoded[7] ^ 0x1c);
        decoded[11] = (char) (decoded[14] ^ 0x1a);
        decoded[10] = (char) (decoded[4] ^ 0);
        decoded[8] = (char) (decoded[13] ^ 0x1c);
        decoded[1] = (char) (decoded[2] ^ 0x1c);
        decoded[3] = (char) (decoded[5] ^ 0x5a);
        decoded[0] = (char) (decoded[14] ^ 5);
        decoded[12] = (char) (decoded[7] ^ 0xc);
        return decoded;
    }

    /**
     * Returns the 22 characters of the provider option key set in localBundle before the
     * CryptoSession is created. Position 1 copies position 8 through a zero mask.
     */
    private char[] decodeProviderOptionKey(int key) {
        char[] decoded = new char[22];
        decoded[18] = (char) (key ^ 0x4990);
        decoded[8] = (char) (decoded[18] ^ 0xc);
        decoded[3] = (char) (decoded[18] ^ 0x47);
        decoded[15] = (char) (decoded[3] ^ 0x49);
        decoded[13] = (char) (decoded[3] ^ 0x4f);
        decoded[17] = (char) (decoded[13] ^ 0x13);
        decoded[10] = (char) (decoded[17] ^ 6);
        decoded[0] = (char) (decoded[17] ^ 0x19);
        decoded[11] = (char) (decoded[3] ^ 0x57);
        decoded[2] = (char) (decoded[0] ^ 0x12);
        decoded[9] = (char) (decoded[15] ^ 0x15);
        decoded[21] = (char) (decoded[17] ^ 0x1f);
        decoded[16] = (char) (decoded[11] ^ 0x16);
        decoded[19] = (char) (decoded[2] ^ 0xd);
        decoded[1] = (char) (decoded[8] ^ 0);
        decoded[14] = (char) (decoded[9] ^ 0x1e);
        decoded[4] = (char) (decoded[21] ^ 0x1d);
        decoded[7] = (char) (decoded[1] ^ 0x15);
        decoded[12] = (char) (decoded[7] ^ 0x5e);
        decoded[6] = (char) (decoded[18] ^ 6);
        decoded[5] = (char) (decoded[8] ^ 0x17);
        decoded[20] = (char) (decoded[11] ^ 0x11);
        return decoded;
    }

    /**
     * Returns the 34 characters of the key under which the decoded key hint bytes go into the
     * registration bundle. Positions 3 and 24 are equal, as are positions 15 and 18, because of
     * zero masks.
     */
    private char[] decodeRegistrationKeyHintKey(int key) {
        char[] decoded = new char[34];
        decoded[25] = (char) (key ^ 0x2453);
        decoded[0] = (char) (decoded[25] ^ 8);
        decoded[23] = (char) (decoded[25] ^ 0xd);
        decoded[5] = (char) (decoded[23] ^ 0x1c);
        decoded[6] = (char) (decoded[0] ^ 4);
        decoded[16] = (char) (decoded[23] ^ 0xb);
        decoded[13] = (char) (decoded[6] ^ 0xe);
        decoded[19] = (char) (decoded[0] ^ 0xa);
        decoded[11] = (char) (decoded[19] ^ 0x18);
        decoded[12] = (char) (decoded[19] ^ 0x4f);
        decoded[7] = (char) (decoded[16] ^ 0x15);
        decoded[4] = (char) (decoded[5] ^ 2);
        decoded[24] = (char) (decoded[6] ^ 0x41);
        decoded[3] = (char) (decoded[24] ^ 0);
        decoded[2] = (char) (decoded[5] ^ 0xb);
        decoded[31] = (char) (decoded[19] ^ 0xf);
        decoded[21] = (char) (decoded[25] ^ 0xa);
        decoded[15] = (char) (decoded[16] ^ 0x11);
        decoded[32] = (char) (decoded[3] ^ 0x49);
        decoded[10] = (char) (decoded[5] ^ 6);
        decoded[33] = (char) (decoded[19] ^ 4);
        decoded[1] = (char) (decoded[25] ^ 6);
        decoded[27] = (char) (decoded[5] ^ 0x13);
        decoded[9] = (char) (decoded[2] ^ 0xb);
        decoded[30] = (char) (decoded[15] ^ 0x11);
        decoded[17] = (char) (decoded[24] ^ 0x5d);
        decoded[18] = (char) (decoded[15] ^ 0);
        decoded[14] = (char) (decoded[3] ^ 0x5a);
        decoded[28] = (char) (decoded[9] ^ 0x1e);
        decoded[29] = (char) (decoded[6] ^ 3);
        decoded[8] = (char) (decoded[2] ^ 0x1c);
        decoded[22] = (char) (decoded[21] ^ 6);
        decoded[20] = (char) (decoded[0] ^ 0x1f);
        decoded[26] = (char) (decoded[15] ^ 0x1c);
        return decoded;
    }

    /**
     * Returns the 25 characters of the request key read for the optional key hint. Positions 1 and
     * 7 are equal because of a zero mask.
     */
    private char[] decodeRequestKeyHintKey(int key) {
        char[] decoded = new char[25];
        decoded[4] = (char) (key ^ 0xffff9218);
        decoded[22] = (char) (decoded[4] ^ 0xf);
        decoded[11] = (char) (decoded[4] ^ 0x15);
        decoded[20] = (char) (decoded[4] ^ 0xd);
        decoded[14] = (char) (decoded[11] ^ 0x1a);
        decoded[1] = (char) (decoded[11] ^ 0x11);
        decoded[21] = (char) (decoded[14] ^ 0xb);
        decoded[12] = (char) (decoded[21] ^ 0xc);
        decoded[15] = (char) (decoded[20] ^ 0x42);
        decoded[8] = (char) (decoded[4] ^ 0x12);
        decoded[3] = (char) (decoded[4] ^ 0x4f);
        decoded[5] = (char) (decoded[12] ^ 0x1d);
        decoded[16] = (char) (decoded[3] ^ 0x4d);
        decoded[0] = (char) (decoded[3] ^ 0x45);
        decoded[18] = (char) (decoded[12] ^ 8);
        decoded[10] = (char) (decoded[14] ^ 0xf);
        decoded[13] = (char) (decoded[10] ^ 0xe);
        decoded[2] = (char) (decoded[18] ^ 0x18);
        decoded[19] = (char) (decoded[5] ^ 0x18);
        decoded[6] = (char) (decoded[1] ^ 0x11);
        decoded[23] = (char) (decoded[4] ^ 6);
        decoded[9] = (char) (decoded[14] ^ 0x1a);
        decoded[17] = (char) (decoded[4] ^ 9);
        decoded[7] = (char) (decoded[1] ^ 0);
        decoded[24] = (char) (decoded[17] ^ 0xd);
        return decoded;
    }

    /**
     * Returns the 15 characters of the key used when a key hint was given but no key id came back.
     * The call-site argument 1520917789 + 251440127 + 119 evaluates to 1772358035, within int
     * range.
     */
    private char[] decodeMissingKeyIdResultKey(int key) {
        char[] decoded = new char[15];
        decoded[2] = (char) (key ^ 0x9ea);
        decoded[1] = (char) (decoded[2] ^ 0x1c);
        decoded[12] = (char) (decoded[1] ^ 0xc);
        decoded[6] = (char) (decoded[1] ^ 0x11);
        decoded[0] = (char) (decoded[12] ^ 2);
        decoded[4] = (char) (decoded[0] ^ 0xa);
        decoded[3] = (char) (decoded[12] ^ 0x47);
        decoded[9] = (char) (decoded[3] ^ 0x5a);
        decoded[5] = (char) (decoded[0] ^ 0x1f);
        decoded[13] = (char) (decoded[3] ^ 0x41);
        decoded[10] = (char) (decoded[13] ^ 0xe);
        decoded[14] = (char) (decoded[4] ^ 0xf);
        decoded[11] = (char) (decoded[4] ^ 0x15);
        decoded[8] = (char) (decoded[5] ^ 7);
        decoded[7] = (char) (decoded[9] ^ 0x11);
        return decoded;
    }
}
