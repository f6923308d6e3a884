/*
 * Process-wide holder that installs the Trust component and exposes its command interface to
 * storage code. initialize marks the manager initialized, reads the debug flag from the bundle,
 * logs a fixed message and starts Trust.install. Only the listener's installSuccess stores the
 * command interface, sets available and reports success through the callback. A throwable from
 * install becomes a CryptoImplementationNotAvailableException passed to the same callback.
 * TrustBackedStorage reads isInitialized, isAvailable, isDebugEnabled and getTrustCommands, so
 * initialize must run, and installation must succeed, before that storage can be built.
 */
package com.ixdario.uaf.offlineauth;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.qualevik.sdk.crypto.KeyManager;
import com.qualevik.sdk.crypto.exception.CryptoImplementationNotAvailableException;
import com.hypr.crypto.InstallListener;
import com.hypr.crypto.Trust;
import com.hypr.crypto.TrustCommandInterface;

/**
 * TrustManager to initialize the TrustCommandsInterface.
 */
public class HyprTrustManager {
    /**
     * Set from the bundle in initialize. TrustBackedStorage also reads it as its default logging
     * flag.
     */
    private boolean debugEnabled;
    /**
     * Becomes true only inside installSuccess, together with trustCommands. It stays false if
     * install throws or never reports success.
     */
    private boolean available;
    /**
     * Set at the start of initialize, before install is tried, so it is true even when
     * installation failed.
     */
    private boolean initialized;
    /**
     * Shared with TrustBackedStorage, which logs under the same tag and reads its flag from the
     * same bundle key.
     */
    public static String LOG_TAG = "DaonExtCrypto";
    public static String DEBUG_BUNDLE_KEY = "extCryptoLog";

    /**
     * Created eagerly when the class loads. Every caller shares this one instance and its state.
     */
    private static HyprTrustManager instance = new HyprTrustManager();
    private TrustCommandInterface trustCommands;

    public static HyprTrustManager getInstance() {
        return instance;
    }

    /**
     * Singleton
     */
    private HyprTrustManager() {
    }
    
    /**
     * Returns null until installSuccess has run.
     */
    public TrustCommandInterface getTrustCommands() {
        return trustCommands;
    }

    private void log(String msg) {
        if (debugEnabled) {
            Log.d(LOG_TAG, msg);
        }
    }

    /**
     * Success is reported by calling callback.onComplete(null) from the install listener. Failure is
     * reported by passing an exception. Nothing is thrown to the caller.
     */
    public void initialize(Context context, Bundle bundle, final KeyManager.ResultCallback callback) {
        // Set first, so a failed install still counts as initialized. Callers detect the failure
        // through isAvailable.
        this.initialized = true;

        // With a null bundle the previous flag is kept, so a later call without a bundle does not
        // turn logging off.
        if (bundle != null) {
            this.debugEnabled = bundle.getBoolean(HyprTrustManager.DEBUG_BUNDLE_KEY, false);
        }
        
        // Assembles a fixed 45-character message. Each entry is derived by XOR from one set
        // earlier, so the order of assignments matters. The message is logged only if
        // debugEnabled, which has just been read above.
        char[] decode = new char[45];
        decode[25] = (char) (0xfffff7a5 ^ 0xfffff7c0);
        decode[33] = (char) (decode[25] ^ 0x1c);
        decode[37] = (char) (decode[25] ^ 0x45);
        decode[29] = (char) (decode[37] ^ 0x4c);
        decode[36] = (char) (decode[37] ^ 0x4f);
        decode[17] = (char) (decode[29] ^ 0);
        decode[42] = (char) (decode[37] ^ 0x41);
        decode[16] = (char) (decode[17] ^ 0xd);
        decode[38] = (char) (decode[16] ^ 0xd);
        decode[20] = (char) (decode[42] ^ 4);
        decode[28] = (char) (decode[36] ^ 0xe);
        decode[41] = (char) (decode[16] ^ 0x13);
        decode[27] = (char) (decode[38] ^ 2);
        decode[4] = (char) (decode[20] ^ 8);
        decode[26] = (char) (decode[17] ^ 0x1e);
        decode[43] = (char) (decode[17] ^ 0x1e);
        decode[9] = (char) (decode[42] ^ 0xe);
        decode[39] = (char) (decode[26] ^ 0x1b);
        decode[10] = (char) (decode[29] ^ 0x4c);
        decode[22] = (char) (decode[28] ^ 4);
        decode[7] = (char) (decode[42] ^ 0x41);
        decode[12] = (char) (decode[17] ^ 2);
        decode[14] = (char) (decode[43] ^ 6);
        decode[3] = (char) (decode[29] ^ 9);
        decode[23] = (char) (decode[42] ^ 0x19);
        decode[18] = (char) (decode[20] ^ 0xc);
        decode[19] = (char) (decode[39] ^ 0x13);
        decode[15] = (char) (decode[16] ^ 8);
        decode[40] = (char) (decode[12] ^ 0xc);
        decode[30] = (char) (decode[40] ^ 0x42);
        decode[5] = (char) (decode[9] ^ 0x1f);
        decode[8] = (char) (decode[19] ^ 0xe);
        decode[6] = (char) (decode[18] ^ 0x1d);
        decode[0] = (char) (decode[23] ^ 0x39);
        decode[2] = (char) (decode[0] ^ 0x35);
        decode[34] = (char) (decode[8] ^ 4);
        decode[35] = (char) (decode[9] ^ 0x1b);
        decode[1] = (char) (decode[16] ^ 0x15);
        decode[44] = (char) (decode[16] ^ 0x18);
        decode[24] = (char) (decode[17] ^ 0x18);
        decode[13] = (char) (decode[12] ^ 7);
        decode[21] = (char) (decode[26] ^ 0x52);
        decode[32] = (char) (decode[23] ^ 0xa);
        decode[11] = (char) (decode[9] ^ 6);
        decode[31] = (char) (decode[16] ^ 2);
        log(new String(decode).intern());

        try {
            // The listener defines only installSuccess. Success reaches the caller through
            // callback.onComplete(null), at whatever point Trust invokes the listener.
            Trust.install(context, new InstallListener() {
                @Override
                public void installSuccess() {
                    // The command interface is stored before available is set and before the
                    // callback runs, so code reacting to the callback finds both already in place.
                    HyprTrustManager.this.trustCommands = Trust.getInstance().getTrustCommands();
                    HyprTrustManager.this.available = true;
                    callback.onComplete(null);
                }
            });
        } catch (Throwable ex) {
            // Catching Throwable also turns errors such as a missing class into the callback
            // exception instead of letting them escape initialize. The message prefix is assembled
            // with the same chained XOR steps.
            char[] decode1 = new char[55];
            decode1[26] = (char) (0xffffcdd5 ^ 0xffffcdb2);
            decode1[18] = (char) (decode1[26] ^ 0x13);
            decode1[7] = (char) (decode1[18] ^ 0x1b);
            decode1[50] = (char) (decode1[26] ^ 8);
            decode1[49] = (char) (decode1[26] ^ 0x10);
            decode1[53] = (char) (decode1[18] ^ 0x4e);
            decode1[13] = (char) (decode1[26] ^ 0xb);
            decode1[21] = (char) (decode1[49] ^ 0x1b);
            decode1[35] = (char) (decode1[18] ^ 0x18);
            decode1[33] = (char) (decode1[26] ^ 9);
            decode1[0] = (char) (decode1[35] ^ 0x29);
            decode1[37] = (char) (decode1[35] ^ 0xf);
            decode1[46] = (char) (decode1[35] ^ 0xd);
            decode1[38] = (char) (decode1[7] ^ 0x1d);
            decode1[52] = (char) (decode1[53] ^ 0x51);
            decode1[15] = (char) (decode1[53] ^ 0x1a);
            decode1[3] = (char) (decode1[33] ^ 0xb);
            decode1[32] = (char) (decode1[46] ^ 0x13);
            decode1[6] = (char) (decode1[33] ^ 7);
            decode1[17] = (char) (decode1[38] ^ 0x1c);
            decode1[45] = (char) (decode1[50] ^ 0x1d);
            decode1[47] = (char) (decode1[35] ^ 1);
            decode1[27] = (char) (decode1[49] ^ 0x57);
            decode1[29] = (char) (decode1[21] ^ 0x14);
            decode1[41] = (char) (decode1[46] ^ 0x15);
            decode1[30] = (char) (decode1[45] ^ 6);
            decode1[14] = (char) (decode1[46] ^ 4);
            decode1[12] = (char) (decode1[52] ^ 2);
            decode1[16] = (char) (decode1[3] ^ 0xc);
            decode1[9] = (char) (decode1[30] ^ 0x54);
            decode1[42] = (char) (decode1[3] ^ 0xa);
            decode1[44] = (char) (decode1[17] ^ 8);
            decode1[8] = (char) (decode1[6] ^ 7);
            decode1[4] = (char) (decode1[41] ^ 4);
            decode1[5] = (char) (decode1[32] ^ 6);
            decode1[28] = (char) (decode1[16] ^ 0xc);
            decode1[39] = (char) (decode1[28] ^ 0x1c);
            decode1[40] = (char) (decode1[6] ^ 0x19);
            decode1[23] = (char) (decode1[41] ^ 0xe);
            decode1[2] = (char) (decode1[18] ^ 0x17);
            decode1[19] = (char) (decode1[4] ^ 0x19);
            decode1[10] = (char) (decode1[47] ^ 0x1a);
            decode1[11] = (char) (decode1[3] ^ 0xd);
            decode1[1] = (char) (decode1[4] ^ 8);
            decode1[20] = (char) (decode1[3] ^ 4);
            decode1[25] = (char) (decode1[39] ^ 0x17);
            decode1[22] = (char) (decode1[6] ^ 0);
            decode1[24] = (char) (decode1[4] ^ 0x19);
            decode1[48] = (char) (decode1[9] ^ 0x45);
            decode1[54] = (char) (decode1[1] ^ 0x58);
            decode1[43] = (char) (decode1[27] ^ 0);
            decode1[31] = (char) (decode1[22] ^ 0xc);
            decode1[34] = (char) (decode1[1] ^ 0x19);
            decode1[36] = (char) (decode1[5] ^ 0x54);
            decode1[51] = (char) (decode1[40] ^ 2);
            
            // String concatenation appends the text "null" when the throwable has no message.
            final String errorMsg = new String(decode1).intern() + ex.getMessage();

            callback.onComplete(new CryptoImplementationNotAvailableException(errorMsg, ex));
        }
    }

    /**
     * True once initialize has been entered, whatever the install outcome.
     */
    public boolean isInitialized() {
        return initialized;
    }

    /**
     * True only after installSuccess, which makes it the check that the trust commands are usable.
     */
    public boolean isAvailable() {
        return available;
    }

    public boolean isDebugEnabled() {
        return this.debugEnabled;
    }
}
