/*
 * Reads authentication parameters from an Intent, starts a FidoAuthThread or FingerprintAuthThread
 * (or a UiPoster step) picked by the action type, and blocks until a callback yields a TOTP or an
 * error. It then returns a Pair of success flag and result Intent. handleIntent has to run before
 * buildResult, because it fills the fields that buildResult reads. The two AuthCallback fields
 * share resultValue, lastError and resultLatch with buildResult: a callback writes a value or
 * error and releases the semaphore, and the waiting buildResult reads it. Small static helpers
 * rebuild fixed strings from integer seeds.
 */
package com.ixdario.ncb.task;

import android.app.Activity;
import android.content.Intent;

import com.ixdario.ncb.auth.FidoAuthThread;
import com.ixdario.ncb.auth.FingerprintAuthThread;
import com.ixdario.ncb.beans.Pair;
import com.ixdario.ncb.callback2.AuthCallback;
import com.ixdario.ncb.contract.Repository;
import com.ixdario.ncb.http.ErrorCode;
import com.ixdario.ncb.log.LogBuilder;
import com.ixdario.ncb.otp.TotpGenerator;
import com.ixdario.ncb.provider.ServiceLocator;
import com.ixdario.ncb.storage.OtpStore;

import java.util.concurrent.Semaphore;

/**
 * Fields carry state from the intent-reading step, through the worker threads, to the blocked
 * result step. They are public, so collaborators such as ForwardingListener reach them directly,
 * for example through poster.flow.offlineCallback.
 */
public class AuthFlow extends ResultActivityHandler {
    public String sessionToken;
    public String deviceId;
    public String challenge;
    public String otpKey;
    public String actionType;
    /**
     * True selects FidoAuthThread, which also receives sessionToken and challenge. False selects
     * FingerprintAuthThread and first requires a stored OtpStore entry with a positive count.
     */
    public boolean requireConfirm;

    public Activity activity;

    public String resultValue;
    /**
     * Only offlineCallback.onError sets this. When resultValue stays null and this is also null,
     * buildResult reports UNKNOW_ERROR instead.
     */
    public ErrorCode lastError;

    /**
     * It starts with zero permits, so the acquire in buildResult waits until some callback calls
     * release. Release and acquire also make the fields written on the worker thread visible to
     * the waiting thread.
     */
    public Semaphore resultLatch = new Semaphore(0);

    /**
     * Copies the launch Intent's extras into fields. Each key is an interned String built from a
     * char array, and a missing String extra leaves its field null.
     */
    @Override
    public void handleIntent(Intent intent) {
        // Extra names are assembled at runtime.
        char[] sessionTokenExtra = new char[11];
        // Only the first element set in each array comes from two constants. Every later element
        // XORs an element that is already set, so reordering these statements would read a zero
        // char and give a different key.
        sessionTokenExtra[7] = (char) (0xffffd43b ^ 0xffffd454);
        sessionTokenExtra[4] = (char) (sessionTokenExtra[7] ^ 0xc);
        sessionTokenExtra[5] = (char) (sessionTokenExtra[7] ^ 0xa);
        sessionTokenExtra[2] = (char) (sessionTokenExtra[5] ^ 0x13);
        sessionTokenExtra[10] = (char) (sessionTokenExtra[4] ^ 0xd);
        sessionTokenExtra[0] = (char) (sessionTokenExtra[7] ^ 0xb);
        sessionTokenExtra[6] = (char) (sessionTokenExtra[10] ^ 0x3a);
        sessionTokenExtra[9] = (char) (sessionTokenExtra[6] ^ 0x31);
        sessionTokenExtra[8] = (char) (sessionTokenExtra[10] ^ 5);
        sessionTokenExtra[1] = (char) (sessionTokenExtra[7] ^ 0xa);
        sessionTokenExtra[3] = (char) (sessionTokenExtra[2] ^ 0x1f);
        // getStringExtra returns null when the key is absent, so sessionToken may be null and is
        // passed on unchanged to FidoAuthThread.
        sessionToken = intent.getStringExtra(new String(sessionTokenExtra).intern());
        char[] deviceIdExtra = new char[10];
        deviceIdExtra[4] = (char) (0x3413 ^ 0x346b);
        deviceIdExtra[1] = (char) (deviceIdExtra[4] ^ 0xc);
        deviceIdExtra[9] = (char) (deviceIdExtra[1] ^ 0x15);
        deviceIdExtra[0] = (char) (deviceIdExtra[4] ^ 0x17);
        deviceIdExtra[8] = (char) (deviceIdExtra[4] ^ 0xc);
        deviceIdExtra[7] = (char) (deviceIdExtra[4] ^ 0x19);
        deviceIdExtra[3] = (char) (deviceIdExtra[1] ^ 0x20);
        deviceIdExtra[6] = (char) (deviceIdExtra[7] ^ 5);
        deviceIdExtra[2] = (char) (deviceIdExtra[3] ^ 0x24);
        deviceIdExtra[5] = (char) (deviceIdExtra[7] ^ 0xf);
        deviceId = intent.getStringExtra(new String(deviceIdExtra).intern());
        char[] otpKeyExtra = new char[8];
        otpKeyExtra[6] = (char) (0x735b ^ 0x7312);
        otpKeyExtra[1] = (char) (otpKeyExtra[6] ^ 0x3d);
        otpKeyExtra[7] = (char) (otpKeyExtra[6] ^ 0x2d);
        otpKeyExtra[5] = (char) (otpKeyExtra[6] ^ 0x26);
        otpKeyExtra[2] = (char) (otpKeyExtra[5] ^ 0x1f);
        otpKeyExtra[4] = (char) (otpKeyExtra[1] ^ 0x1d);
        otpKeyExtra[3] = (char) (otpKeyExtra[2] ^ 0x36);
        otpKeyExtra[0] = (char) (otpKeyExtra[2] ^ 0x3f);
        otpKey = intent.getStringExtra(new String(otpKeyExtra).intern());
        char[] actionTypeExtra = new char[11];
        actionTypeExtra[4] = (char) (0xffffcb80 ^ 0xffffcbf5);
        actionTypeExtra[5] = (char) (actionTypeExtra[4] ^ 1);
        actionTypeExtra[6] = (char) (actionTypeExtra[4] ^ 0x1d);
        actionTypeExtra[10] = (char) (actionTypeExtra[5] ^ 0x11);
        actionTypeExtra[7] = (char) (actionTypeExtra[10] ^ 0x31);
        actionTypeExtra[3] = (char) (actionTypeExtra[10] ^ 0x24);
        actionTypeExtra[0] = (char) (actionTypeExtra[3] ^ 0xe);
        actionTypeExtra[1] = (char) (actionTypeExtra[5] ^ 0);
        actionTypeExtra[2] = (char) (actionTypeExtra[7] ^ 0x24);
        actionTypeExtra[9] = (char) (actionTypeExtra[7] ^ 0x24);
        actionTypeExtra[8] = (char) (actionTypeExtra[5] ^ 0xd);
        actionType = intent.getStringExtra(new String(actionTypeExtra).intern());
        char[] fifthExtra = new char[12];
        fifthExtra[5] = (char) (0x29a ^ 0x2fb);
        fifthExtra[4] = (char) (fifthExtra[5] ^ 0x12);
        fifthExtra[8] = (char) (fifthExtra[4] ^ 0x30);
        fifthExtra[2] = (char) (fifthExtra[5] ^ 0x11);
        fifthExtra[6] = (char) (fifthExtra[4] ^ 0x14);
        fifthExtra[3] = (char) (fifthExtra[6] ^ 0x32);
        fifthExtra[1] = (char) (fifthExtra[6] ^ 0x13);
        fifthExtra[7] = (char) (fifthExtra[2] ^ 0x15);
        fifthExtra[0] = (char) (fifthExtra[8] ^ 0xc);
        fifthExtra[10] = (char) (fifthExtra[4] ^ 0x17);
        fifthExtra[9] = (char) (fifthExtra[7] ^ 0xa);
        fifthExtra[11] = (char) (fifthExtra[1] ^ 0x11);
        intent.getStringExtra(new String(fifthExtra).intern());
        char[] sixthExtra = new char[19];
        sixthExtra[10] = (char) (0x3d43 ^ 0x3d0a);
        sixthExtra[2] = (char) (sixthExtra[10] ^ 0x39);
        sixthExtra[7] = (char) (sixthExtra[10] ^ 0x25);
        sixthExtra[18] = (char) (sixthExtra[7] ^ 0x1e);
        sixthExtra[8] = (char) (sixthExtra[10] ^ 0x28);
        sixthExtra[6] = (char) (sixthExtra[8] ^ 0x11);
        sixthExtra[11] = (char) (sixthExtra[10] ^ 0x27);
        sixthExtra[17] = (char) (sixthExtra[7] ^ 3);
        sixthExtra[1] = (char) (sixthExtra[2] ^ 4);
        sixthExtra[3] = (char) (sixthExtra[1] ^ 0x30);
        sixthExtra[4] = (char) (sixthExtra[17] ^ 6);
        sixthExtra[12] = (char) (sixthExtra[1] ^ 0x10);
        sixthExtra[16] = (char) (sixthExtra[17] ^ 0x1b);
        sixthExtra[9] = (char) (sixthExtra[1] ^ 0xd);
        sixthExtra[0] = (char) (sixthExtra[3] ^ 0xb);
        sixthExtra[15] = (char) (sixthExtra[16] ^ 0x15);
        sixthExtra[14] = (char) (sixthExtra[8] ^ 2);
        sixthExtra[13] = (char) (sixthExtra[9] ^ 0x10);
        sixthExtra[5] = (char) (sixthExtra[0] ^ 0x3c);
        intent.getBooleanExtra(new String(sixthExtra).intern(), false);
        char[] requireConfirmExtra = new char[18];
        requireConfirmExtra[11] = (char) (0x46c1 ^ 0x46a5);
        requireConfirmExtra[6] = (char) (requireConfirmExtra[11] ^ 0xd);
        requireConfirmExtra[3] = (char) (requireConfirmExtra[6] ^ 0x26);
        requireConfirmExtra[13] = (char) (requireConfirmExtra[3] ^ 0x2c);
        requireConfirmExtra[10] = (char) (requireConfirmExtra[3] ^ 0x21);
        requireConfirmExtra[17] = (char) (requireConfirmExtra[13] ^ 0x11);
        requireConfirmExtra[12] = (char) (requireConfirmExtra[13] ^ 0xa);
        requireConfirmExtra[1] = (char) (requireConfirmExtra[6] ^ 0x1d);
        requireConfirmExtra[5] = (char) (requireConfirmExtra[10] ^ 2);
        requireConfirmExtra[0] = (char) (requireConfirmExtra[3] ^ 0);
        requireConfirmExtra[14] = (char) (requireConfirmExtra[6] ^ 8);
        requireConfirmExtra[2] = (char) (requireConfirmExtra[0] ^ 0x3f);
        requireConfirmExtra[9] = (char) (requireConfirmExtra[14] ^ 0x28);
        requireConfirmExtra[4] = (char) (requireConfirmExtra[13] ^ 0xd);
        requireConfirmExtra[15] = (char) (requireConfirmExtra[9] ^ 0x3d);
        requireConfirmExtra[7] = (char) (requireConfirmExtra[14] ^ 0xf);
        requireConfirmExtra[16] = (char) (requireConfirmExtra[9] ^ 0x26);
        requireConfirmExtra[8] = (char) (requireConfirmExtra[11] ^ 1);
        // The default is true, so an Intent without this extra takes the confirm branch and skips
        // the OtpStore check in buildResult.
        requireConfirm = intent.getBooleanExtra(new String(requireConfirmExtra).intern(), true);
        char[] eighthExtra = new char[11];
        eighthExtra[7] = (char) (0x5a2 ^ 0x5d5);
        eighthExtra[1] = (char) (eighthExtra[7] ^ 3);
        eighthExtra[4] = (char) (eighthExtra[7] ^ 0x1b);
        eighthExtra[10] = (char) (eighthExtra[1] ^ 0x27);
        eighthExtra[9] = (char) (eighthExtra[1] ^ 0x39);
        eighthExtra[5] = (char) (eighthExtra[10] ^ 0x3f);
        eighthExtra[0] = (char) (eighthExtra[5] ^ 0x23);
        eighthExtra[8] = (char) (eighthExtra[0] ^ 0x1c);
        eighthExtra[6] = (char) (eighthExtra[0] ^ 0x20);
        eighthExtra[3] = (char) (eighthExtra[7] ^ 0x36);
        eighthExtra[2] = (char) (eighthExtra[8] ^ 0x23);
        intent.getBooleanExtra(new String(eighthExtra).intern(), false);
        char[] ninthExtra = new char[19];
        ninthExtra[2] = (char) (0x390f ^ 0x397f);
        ninthExtra[10] = (char) (ninthExtra[2] ^ 0x39);
        ninthExtra[14] = (char) (ninthExtra[10] ^ 0x2a);
        ninthExtra[3] = (char) (ninthExtra[10] ^ 0x1e);
        ninthExtra[17] = (char) (ninthExtra[10] ^ 0x26);
        ninthExtra[8] = (char) (ninthExtra[10] ^ 0x27);
        ninthExtra[5] = (char) (ninthExtra[3] ^ 0x25);
        ninthExtra[9] = (char) (ninthExtra[3] ^ 0x30);
        ninthExtra[18] = (char) (ninthExtra[9] ^ 0x15);
        ninthExtra[4] = (char) (ninthExtra[8] ^ 1);
        ninthExtra[1] = (char) (ninthExtra[14] ^ 0x17);
        ninthExtra[13] = (char) (ninthExtra[2] ^ 0x19);
        ninthExtra[11] = (char) (ninthExtra[14] ^ 0xd);
        ninthExtra[7] = (char) (ninthExtra[9] ^ 0xe);
        ninthExtra[12] = (char) (ninthExtra[4] ^ 0xb);
        ninthExtra[6] = (char) (ninthExtra[2] ^ 0x14);
        ninthExtra[15] = (char) (ninthExtra[10] ^ 0x28);
        ninthExtra[16] = (char) (ninthExtra[5] ^ 6);
        ninthExtra[0] = (char) (ninthExtra[6] ^ 0x2b);
        intent.getStringExtra(new String(ninthExtra).intern());
        char[] tenthExtra = new char[23];
        tenthExtra[18] = (char) (0xfffff044 ^ 0xfffff027);
        tenthExtra[17] = (char) (tenthExtra[18] ^ 0xa);
        tenthExtra[11] = (char) (tenthExtra[18] ^ 0xa);
        tenthExtra[14] = (char) (tenthExtra[18] ^ 0x2a);
        tenthExtra[12] = (char) (tenthExtra[11] ^ 7);
        tenthExtra[3] = (char) (tenthExtra[17] ^ 0x3a);
        tenthExtra[1] = (char) (tenthExtra[11] ^ 0x1d);
        tenthExtra[21] = (char) (tenthExtra[11] ^ 6);
        tenthExtra[10] = (char) (tenthExtra[12] ^ 0xa);
        tenthExtra[9] = (char) (tenthExtra[14] ^ 0x3b);
        tenthExtra[0] = (char) (tenthExtra[1] ^ 0x3b);
        tenthExtra[7] = (char) (tenthExtra[9] ^ 0x25);
        tenthExtra[19] = (char) (tenthExtra[9] ^ 0x13);
        tenthExtra[16] = (char) (tenthExtra[17] ^ 0xd);
        tenthExtra[22] = (char) (tenthExtra[19] ^ 0x13);
        tenthExtra[8] = (char) (tenthExtra[17] ^ 6);
        tenthExtra[15] = (char) (tenthExtra[21] ^ 1);
        tenthExtra[6] = (char) (tenthExtra[11] ^ 0xa);
        tenthExtra[13] = (char) (tenthExtra[9] ^ 0x15);
        tenthExtra[20] = (char) (tenthExtra[16] ^ 0x10);
        tenthExtra[4] = (char) (tenthExtra[17] ^ 0x19);
        tenthExtra[2] = (char) (tenthExtra[6] ^ 0x13);
        tenthExtra[5] = (char) (tenthExtra[21] ^ 0xa);
        intent.getStringExtra(new String(tenthExtra).intern());
        char[] eleventhExtra = new char[8];
        eleventhExtra[6] = (char) (0xfeb ^ 0xf8a);
        eleventhExtra[3] = (char) (eleventhExtra[6] ^ 0x25);
        eleventhExtra[0] = (char) (eleventhExtra[6] ^ 0x2e);
        eleventhExtra[1] = (char) (eleventhExtra[6] ^ 0x15);
        eleventhExtra[2] = (char) (eleventhExtra[1] ^ 4);
        eleventhExtra[4] = (char) (eleventhExtra[6] ^ 0);
        eleventhExtra[7] = (char) (eleventhExtra[3] ^ 0x75);
        eleventhExtra[5] = (char) (eleventhExtra[7] ^ 0x45);
        intent.getStringExtra(new String(eleventhExtra).intern());
        char[] challengeExtra = new char[8];
        challengeExtra[7] = (char) (0x4e57 ^ 0x4e2e);
        challengeExtra[4] = (char) (challengeExtra[7] ^ 0xa);
        challengeExtra[5] = (char) (challengeExtra[7] ^ 0x32);
        challengeExtra[1] = (char) (challengeExtra[5] ^ 0x3f);
        challengeExtra[2] = (char) (challengeExtra[1] ^ 4);
        challengeExtra[6] = (char) (challengeExtra[1] ^ 0x11);
        challengeExtra[0] = (char) (challengeExtra[5] ^ 4);
        challengeExtra[3] = (char) (challengeExtra[5] ^ 0xa);
        // challenge is read here but only used when requireConfirm is true, as an argument to
        // FidoAuthThread.
        challenge = intent.getStringExtra(new String(challengeExtra).intern());
    }

    /**
     * Blocks the calling thread on resultLatch until a callback responds. It returns either
     * buildErrorResult's pair or a true flag with an Intent that carries the generated value under
     * one extra.
     */
    @Override
    public Pair<Boolean, Intent> buildResult(Activity activity) {
        // Kept in a field because postToUi, which onlineCallback.onError can trigger later from
        // another thread, needs the Activity.
        this.activity = activity;

        if (!requireConfirm) {
            Repository otpStore = ServiceLocator.getRepository();
            // The cast assumes the locator returns an OtpStore; any other Repository throws
            // ClassCastException. The lookup is keyed by otpKey, and a null result means no entry,
            // which is reported as PARAMETER_ERROR.
            Pair<String, Integer> pair = ((OtpStore) otpStore).find(activity, otpKey);

            if (pair == null) {
                return buildErrorResult(ErrorCode.PARAMETER_ERROR, activity);
            } else if (pair.getRight() <= 0) {
                return buildErrorResult(ErrorCode.MAX_OFFLINE_OTP, activity);
            } else {
                LogBuilder.newBuilder(new String(countLogPrefix(1952853409 - 471663954 - 86)).intern())
                        .append(pair.getRight()).toString();
            }
        }

        // uvt1 is true when actionType equals either of two one-char strings, whichever branch
        // below runs. It is forwarded to both thread types.
        boolean uvt1 = (new String(uvtActionType((0x530ddac1 ^ 0x35372c3d) - 48)).intern().equals(actionType)
                || new String(otherUvtActionType(1108526086 + 807703170 + 13)).intern().equals(actionType))
                ? true : false;

        // The action type decides the callback: the first string uses onlineCallback and the
        // second uses offlineCallback. Within each branch, requireConfirm picks the thread class.
        // Every protocol helper returns two identical chars.
        if (new String(firstActionType(1791497387 - 1463181706 + 23)).intern().equals(actionType)) {
            if (requireConfirm) {
                // Passes null for the argument after the protocol string, as the other three
                // thread constructions also do.
                new FidoAuthThread(activity, otpKey, sessionToken,
                        new String(firstFidoProtocol(699279355 - 180804533 - 127)).intern(), null, deviceId,
                        challenge, uvt1, onlineCallback
                ).start();
            } else {
                new FingerprintAuthThread(activity, otpKey,
                        new String(firstFingerprintProtocol(1742260205 + 193744274 - 86)).intern(), null, deviceId,
                        uvt1, onlineCallback
                ).start();
            }
        } else if (new String(secondActionType(663763789 - -256163998 - 81)).intern().equals(actionType)) {
            if (requireConfirm) {
                new FidoAuthThread(activity, otpKey, sessionToken,
                        new String(secondFidoProtocol(544915167 - 73558637 + 17)).intern(), null, deviceId,
                        challenge, uvt1, offlineCallback
                ).start();
            } else {
                new FingerprintAuthThread(activity, otpKey,
                        new String(secondFingerprintProtocol(1445551976 - -619123749 - 53)).intern(), null, deviceId,
                        uvt1, offlineCallback
                ).start();
            }
        } else {
            // Any other action type, including a null actionType, shows a UiPoster on the UI
            // thread. ForwardingListener is one route from that dialog into offlineCallback, which
            // releases the latch.
            activity.runOnUiThread(new UiPoster(this));
        }

        // Blocks until one of the callbacks delivers a value or an error.
        try {
            resultLatch.acquire();
        } catch (InterruptedException e) {
            // If interrupted, the stack trace is printed and the method goes on without a permit,
            // reading whatever the fields hold. A null resultValue then leads to the error branch.
            e.printStackTrace();
        }

        if (resultValue == null) {
            // For example, offlineCallback.onError(code) leaves resultValue null and sets
            // lastError to code, so the error result carries that code. If neither field is set,
            // UNKNOW_ERROR is used.
            ErrorCode errorCode = (lastError != null) ? lastError : ErrorCode.UNKNOW_ERROR;
            return buildErrorResult(errorCode, activity);
        }

        boolean success = true;
        String message = resultValue;
        Intent intent = new Intent();
        // The seed parses as (81 - 1283900741) ^ 0x97dfd141, because subtraction binds tighter
        // than XOR.
        intent.putExtra(new String(resultExtraName(81 - 1283900741 ^ 0x97dfd141)).intern(), message);
        return new Pair<>(success, intent);
    }

    /**
     * Posts a new UiPoster on each call. onlineCallback.onError uses this to show the UI step
     * again.
     */
    public final void postToUi() {
        activity.runOnUiThread(new UiPoster(this));
    }

    /**
     * Used for the first action type. Only onSuccess releases the latch here; onFailed and onReset
     * do nothing.
     */
    public AuthCallback onlineCallback = new AuthCallback() {
        @Override
        public void onSuccess(final byte[] key, final Long interval, final String otp) {
            // The TOTP is computed on a new thread, so onSuccess returns to its caller at once.
            // resultValue is written before release, so the waiting buildResult sees it.
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    resultValue = TotpGenerator.generateTotp(key, otp, interval);
                    resultLatch.release();
                }
            }.start();
        }

        @Override
        public void onFailed() {
        }

        @Override
        public void onError(ErrorCode code) {
            // Posts the UiPoster again instead of releasing, so buildResult keeps waiting until a
            // later callback releases the latch.
            postToUi();
        }

        @Override
        public void onReset() {
        }
    };

    /**
     * Used for the second action type and by ForwardingListener. Each onSuccess or onError call
     * releases one permit.
     */
    public AuthCallback offlineCallback = new AuthCallback() {
        @Override
        public void onSuccess(byte[] key, Long interval, String otp) {
            // Unlike the online path, this passes deviceId rather than the received otp to
            // generateTotp, and it runs on the calling thread.
            resultValue = TotpGenerator.generateTotp(key, deviceId, interval);
            resultLatch.release();
        }

        @Override
        public void onFailed() { }

        @Override
        public void onError(ErrorCode code) {
            // lastError is set before release, so buildResult reads the code after acquire
            // returns.
            lastError = code;
            resultLatch.release();
        }

        @Override
        public void onReset() { }
    };

    /**
     * Each helper XORs a constant with a seed computed at the call site. Here chars[0] is chars[1]
     * ^ 0, so both chars are equal.
     */
    private static char[] secondFingerprintProtocol(int seed) {
        char[] chars = new char[2];
        chars[1] = (char) (0x7368 ^ seed);
        chars[0] = (char) (chars[1] ^ 0);
        return chars;
    }

    private static char[] firstActionType(int seed) {
        // Returns one char; buildResult compares the resulting string with actionType to pick the
        // onlineCallback branch.
        return new char[]{(char) (0xffffb37a ^ seed)};
    }

    private static char[] firstFingerprintProtocol(int seed) {
        char[] chars = new char[2];
        chars[0] = (char) (0x1519 ^ seed);
        chars[1] = (char) (chars[0] ^ 0);
        return chars;
    }

    private static char[] secondFidoProtocol(int seed) {
        char[] chars = new char[2];
        chars[1] = (char) (0x54b3 ^ seed);
        chars[0] = (char) (chars[1] ^ 0);
        return chars;
    }

    private static char[] otherUvtActionType(int seed) {
        return new char[]{(char) (0x56d3 ^ seed)};
    }

    private static char[] resultExtraName(int seed) {
        char[] chars = new char[3];
        // The middle char comes from the seed; chars[2] and chars[0] differ from it by XOR 4 and
        // 0x1b.
        chars[1] = (char) (0xffffea39 ^ seed);
        chars[2] = (char) (chars[1] ^ 4);
        chars[0] = (char) (chars[1] ^ 0x1b);
        return chars;
    }

    private static char[] secondActionType(int seed) {
        return new char[]{(char) (0xfffffbdc ^ seed)};
    }

    private static char[] uvtActionType(int seed) {
        return new char[]{(char) (0xfffff68e ^ seed)};
    }

    private static char[] countLogPrefix(int seed) {
        char[] chars = new char[14];
        // Builds the 14-char log prefix. chars[9] copies chars[4] through ^ 0, and each later line
        // needs the element it reads to be set already.
        chars[4] = (char) (0x27b0 ^ seed);
        chars[6] = (char) (chars[4] ^ 0xc);
        chars[9] = (char) (chars[4] ^ 0);
        chars[3] = (char) (chars[9] ^ 5);
        chars[1] = (char) (chars[6] ^ 3);
        chars[2] = (char) (chars[4] ^ 0xf);
        chars[12] = (char) (chars[4] ^ 0x1d);
        chars[10] = (char) (chars[6] ^ 8);
        chars[0] = (char) (chars[6] ^ 0xa);
        chars[7] = (char) (chars[2] ^ 0x66);
        chars[8] = (char) (chars[7] ^ 0x6c);
        chars[11] = (char) (chars[2] ^ 0xf);
        chars[13] = (char) (chars[7] ^ 0x1a);
        chars[5] = (char) (chars[1] ^ 8);
        return chars;
    }

    private static char[] firstFidoProtocol(int seed) {
        char[] chars = new char[2];
        chars[0] = (char) (0x4bf7 ^ seed);
        chars[1] = (char) (chars[0] ^ 0);
        return chars;
    }
}
